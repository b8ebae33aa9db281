/*
 * Shows one agent row per entry for meeting quota allocation: name, rank, WeChat, mobile, applied
 * and allotted counts, and an avatar. When isShow is non-empty it also shows an allotment
 * percentage as text and as a progress bar. Each text is cleared before it is filled, so reused
 * rows keep no old values. A tap on the row container goes to onItemChildClick with the row
 * position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingAllotAgentListBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerMeetingQuotaAdapter constructor(
    context: Context,
    mDatas: MutableList<MeetingAllotAgentListBean.DataBean.DataBeanX>
) : BaseRvAdapter<MeetingAllotAgentListBean.DataBean.DataBeanX>(context, mDatas) {

    /**
     * Any non-empty value turns on the percentage block for every row. It is read in convert, so
     * it has to be set before rows are bound or refreshed.
     */
    var isShow: String = ""

    override fun getLayoutId(): Int {
        return R.layout.item_dealer_meeting_auotall
    }

    override fun convert(holder: ViewHolder, data: MeetingAllotAgentListBean.DataBean.DataBeanX, position: Int) {
        val cl_dealer_item = holder.getView(R.id.cl_dealer) as ConstraintLayout
        val bar = holder.getView(R.id.bar) as ProgressBar
        val cl_dealer_percentage = holder.getView(R.id.cl_dealer_percentage) as ConstraintLayout
        // The block is hidden by default and shown again only further down, when isShow is
        // non-empty.
        cl_dealer_percentage.visibility = View.GONE

        holder.setText(R.id.tv_name_dealer, "")
        if (!TextUtils.isEmpty(data.user_name)) holder.setText(R.id.tv_name_dealer, data.user_name!!)

        holder.setText(R.id.tv_level_dealer, "")
        if (!TextUtils.isEmpty(data.rank_name)) holder.setText(R.id.tv_level_dealer, data.rank_name!!)

        holder.setText(R.id.tv_level_dealer, "")
        if (!TextUtils.isEmpty(data.rank_name)) holder.setText(R.id.tv_level_dealer, data.rank_name!!)

        holder.setText(R.id.tv_wx_dealer, "")
        if (!TextUtils.isEmpty(data.wechat_name)) holder.setText(R.id.tv_wx_dealer, context.getString(R.string.txt_WeChat)+":"+data.wechat_name)

        holder.setText(R.id.tv_phone_dealer, "")
        if (!TextUtils.isEmpty(data.mobile)) holder.setText(R.id.tv_phone_dealer, context.getString(R.string.txt_mobile_title)+":"+data.mobile)

        holder.setText(R.id.tv_registered, "")
        if (!TextUtils.isEmpty(data.meeting_apply_num)) holder.setText(R.id.tv_registered, data.meeting_apply_num)

        holder.setText(R.id.tv_allocated, "")
        if (!TextUtils.isEmpty(data.meeting_allot_num)) holder.setText(R.id.tv_allocated, data.meeting_allot_num)

        // With no head_img the avatar is not reset, so a reused row can keep the image it had
        // before.
        if (!TextUtils.isEmpty(data.head_img)) holder.setImageRes(data.head_img, R.id.civ_header_dealer)

        if (isShow.isNullOrEmpty().not()) {
            bar.progress = 0
            cl_dealer_percentage.visibility = View.VISIBLE
            var percentage = 0
            // "45%" becomes 45. A value without "%" stays at 0, and one like "12.5%" makes toInt
            // throw, which leaves 0.
            try {
                if (data.allot_percentage.contains("%")) {
                    percentage = data.allot_percentage.replace("%", "").toInt()
                }
            } catch (e: Exception) {
                // an unparsable percentage leaves the bar at 0
            }
            // A max of 100 makes the progress equal to the parsed percentage. A value over 100
            // fills the bar.
            bar.max = 100
            bar.progress = percentage
            holder.setText(R.id.tv_percentage_dealer, data.allot_percentage!!)
        }


        // The safe call drops taps when no listener is set.
        cl_dealer_item.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }
    }
}
