/*
 * Binds one level row of a relationship breakdown: a fixed category label, the rank name and the
 * count for that level.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.RelationshipInfoBean
import com.bradano.myliving.base.BaseRvAdapter

class PersonalRelationshipDetailsAdapter(
    context: Context,
    mDatas: MutableList<RelationshipInfoBean.DataBean.LeverListBean>
) : BaseRvAdapter<RelationshipInfoBean.DataBean.LeverListBean>(context, mDatas) {
    override fun convert(
        holder: ViewHolder,
        data: RelationshipInfoBean.DataBean.LeverListBean,
        position: Int
    ) {
        holder.setText(R.id.tv_name_,context.getString(R.string.txt_category)+":")
        // tv_number is written only when rank_name is non-empty. Otherwise it keeps whatever text
        // it already had.
        if (data.rank_name != null && !TextUtils.isEmpty(data.rank_name)) {
            val name = data.rank_name!!
            holder.setText(R.id.tv_number, name)
        }
        val count = data.count_number
        // count_number is shown through toString(), so 0 displays as "0".
        holder.setText(R.id.tv_rank, count.toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.item_personal_relationship_details
    }
}
