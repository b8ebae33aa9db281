/*
 * Shows one gift record per row, with the gift reward time in tv_copy and a description built from
 * the user name, WeChat name and mobile. There are no click listeners, so rows only display data.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.CodeListgiftRecordBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerMeetingCodeGiftAdapter constructor(
    context: Context,
    mDatas: MutableList<CodeListgiftRecordBean.DataBean.DataBeanX>
) : BaseRvAdapter<CodeListgiftRecordBean.DataBean.DataBeanX>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_dealer_meeting_code2
    }

    override fun convert(holder: ViewHolder, data: CodeListgiftRecordBean.DataBean.DataBeanX, position: Int) {
        // Each non-null part is added in order, with "/" before the second and third. "A", "B",
        // "C" give "A/B/C", and a null user_name with "B" and "C" gives "/B/C".
        var wechatDes = ""
        wechatDes = if (data.user_name != null) wechatDes + data.user_name else wechatDes
        wechatDes = if (data.wechat_name != null) wechatDes + "/" + data.wechat_name else wechatDes
        wechatDes = if (data.mobile != null) wechatDes + "/" + data.mobile else wechatDes

        holder.setText(R.id.tv_copy, data.format_gift_reward_time)
        holder.setText(R.id.tv_title, wechatDes)
    }
}
