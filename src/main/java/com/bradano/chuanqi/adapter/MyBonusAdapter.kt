/*
 * Lists bonus point records, each showing its change description, its time and a signed point
 * amount.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.XMyBounsPoints
import com.bradano.myliving.base.BaseRvAdapter

/**
 * @ClassName: MyBonusAdapter
 * @Description: 积分
 */
class MyBonusAdapter(context: Context, mDatas: List<XMyBounsPoints>) : BaseRvAdapter<XMyBounsPoints>(context, mDatas) {
    override fun getLayoutId(): Int = R.layout.item_my_bonus_points

    override fun convert(holder: BaseRvAdapter.ViewHolder, data: XMyBounsPoints, position: Int) {
        holder.setText(R.id.tv_exchange_title, data.change_desc)//积分操作记录
        holder.setText(R.id.tv_exchange_time, data.change_time)//积分操作时间

        // Only type 1 gets a plus sign. Any other type, for example 2 with pay_points 50, shows
        // "-50".
        if (data.type == 1) {
            holder.setText(R.id.tv_bonus_num, "+" + data.pay_points)
        } else {
            holder.setText(R.id.tv_bonus_num, "-" + data.pay_points)
        }
    }

}
