/*
 * Shows one sign-in record per row, in the same layout and with the same description as the gift
 * rows, but with the sign reward time in tv_copy. Rows have no click listeners.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.CodeListsignRecordBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerMeetingCodeSignAdapter constructor(
    context: Context,
    mDatas: MutableList<CodeListsignRecordBean.DataBean.DataBeanX>
) : BaseRvAdapter<CodeListsignRecordBean.DataBean.DataBeanX>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_dealer_meeting_code2
    }

    override fun convert(holder: ViewHolder, data: CodeListsignRecordBean.DataBean.DataBeanX, position: Int) {
        // Joins user name, WeChat name and mobile with "/" and skips null parts. Only "B" and "C"
        // give "/B/C".
        var wechatDes = ""
        wechatDes = if (data.user_name != null) wechatDes + data.user_name else wechatDes
        wechatDes = if (data.wechat_name != null) wechatDes + "/" + data.wechat_name else wechatDes
        wechatDes = if (data.mobile != null) wechatDes + "/" + data.mobile else wechatDes

        holder.setText(R.id.tv_copy, data.format_sign_reward_time)
        holder.setText(R.id.tv_title, wechatDes)
    }
}
