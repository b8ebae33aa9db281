/*
 * Binds one meeting entry to a row of item_admin_dealer_meeting. It shows the title, an optional
 * start date with a prefix string, a cover image, and an apply-period line built from start and
 * end times. Eight child views each pass their clicks to onItemChildClick with the row position,
 * so the listener decides what to do from the clicked view's id.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingListBean
import com.bradano.myliving.base.BaseRvAdapter

class AdminDealerMeetingAdapter(context: Context, mDatas: MutableList<MeetingListBean.DataBean.DataBeanX>) : BaseRvAdapter<MeetingListBean.DataBean.DataBeanX>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: MeetingListBean.DataBean.DataBeanX, position: Int) {
        // Each of these eight views forwards to onItemChildClick with the same position. The
        // listener must be set before any click, or the !! throws.
        holder.getView<View>(R.id.cl_contentx).setOnClickListener {

            onItemClickListener!!.onItemChildClick(it, position)
        }

        holder.getView<View>(R.id.riv_cover).setOnClickListener {


            onItemClickListener!!.onItemChildClick(it, position)
        }
        holder.getView<View>(R.id.tv_management).setOnClickListener {

            onItemClickListener!!.onItemChildClick(it, position)
        }
        holder.getView<View>(R.id.tv_ticket_check_in).setOnClickListener {


            onItemClickListener!!.onItemChildClick(it, position)
        }
        holder.getView<View>(R.id.tv_code).setOnClickListener {

            onItemClickListener!!.onItemChildClick(it, position)
        }
        holder.getView<View>(R.id.tv_quota).setOnClickListener {

            onItemClickListener!!.onItemChildClick(it, position)
        }

        holder.getView<View>(R.id.tv_statistics).setOnClickListener {

            onItemClickListener!!.onItemChildClick(it, position)
        }
        holder.getView<View>(R.id.tv_type).setOnClickListener {

            onItemClickListener!!.onItemChildClick(it, position)
        }

        // The title is set even when it is empty or null, which overwrites any text left from a
        // recycled row.
        var meeting_title = data.meeting_title
        holder.setText(R.id.tv_title, meeting_title)

        // Hidden first on every bind, so a recycled row never keeps a date from an earlier
        // meeting.
        holder.getView<View>(R.id.tv_date).visibility = View.INVISIBLE
        var dataText = ""
        if (!TextUtils.isEmpty(data.format_meeting_start_time)) {
            holder.getView<View>(R.id.tv_date).visibility = View.VISIBLE
            // For example, a start time of T gives the txt_mm_text_239 string followed directly by
            // T, with no separator added.
            dataText = context.getString(R.string.txt_mm_text_239)  + data.format_meeting_start_time
        }
        // With no start time the text is set to "", so the invisible view holds no stale date.
        holder.setText(R.id.tv_date, dataText)

        // The thumb is passed to setImageRes as is, with no base URL prefix; with an empty thumb
        // the cover keeps whatever image it already had.
        if (!TextUtils.isEmpty(data.thumb)) {
            holder.setImageRes(data.thumb, R.id.riv_cover)
        }

        // With start S and end E the text is "S <txt_mm_text_238> E". With only E it begins with a
        // space, and with neither it is "".
        var meetingTimeText=""
        if (!TextUtils.isEmpty(data.format_apply_start_time)) {
            meetingTimeText = meetingTimeText + data.format_apply_start_time
        }

        if (!TextUtils.isEmpty(data.format_apply_end_time)) {
            meetingTimeText = meetingTimeText + " " +  context.getString(R.string.txt_mm_text_238) + " " + data.format_apply_end_time
        }

        holder.setText(R.id.tv_meeting_time,meetingTimeText)


    }

    override fun getLayoutId(): Int {
        return R.layout.item_admin_dealer_meeting
    }
}
