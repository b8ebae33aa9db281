/*
 * Fills one meeting row of a RecyclerView list, with getLayoutId naming the item_dealer_meeting
 * layout and convert binding one entry to it. Taps on the cover and on six action labels all go to
 * the shared onItemClickListener's onItemChildClick with the tapped view and row position, so the
 * receiver tells the actions apart by view id. Which action labels show is decided at bind time
 * from the global MyApplication.userId. Every view is reset on each bind, so a reused row carries
 * nothing over from the entry it showed before.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingListBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bumptech.glide.Glide

class DealerMeetingAdapter constructor(
    context: Context,
    mDatas: MutableList<MeetingListBean.DataBean.DataBeanX>
) : BaseRvAdapter<MeetingListBean.DataBean.DataBeanX>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_dealer_meeting
    }

    override fun convert(holder: ViewHolder, data: MeetingListBean.DataBean.DataBeanX, position: Int) {
        // Listeners are set again on every bind because holders are reused, and each one captures
        // the position of the entry bound now.
        holder.getView(R.id.riv_cover).setOnClickListener {
            onItemClickListener!!.onItemChildClick(it, position)
        }

        holder.getView(R.id.tv_signup).setOnClickListener {
            onItemClickListener!!.onItemChildClick(it, position)
        }

        holder.getView(R.id.tv_management).setOnClickListener {
            onItemClickListener!!.onItemChildClick(it, position)
        }

        holder.getView(com.bradano.chuanqi.R.id.tv_signin).setOnClickListener {
            onItemClickListener!!.onItemChildClick(it, position)
        }

        holder.getView(R.id.tv_code).setOnClickListener {
            onItemClickListener!!.onItemChildClick(it, position)
        }

        holder.getView(R.id.tv_quota).setOnClickListener {
            onItemClickListener!!.onItemChildClick(it, position)
        }

        holder.getView(R.id.tv_statistics).setOnClickListener {
            onItemClickListener!!.onItemChildClick(it, position)
        }


        holder.setText(R.id.tv_title, data.meeting_title)

        // An empty or "0" userId shows only the management action. Any other id shows code, quota
        // and statistics instead. INVISIBLE rather than GONE keeps the row layout the same in both
        // cases.
        if (MyApplication.userId.isNullOrEmpty() || MyApplication.userId == "0"){
            holder.getView(R.id.tv_management).visibility = View.VISIBLE
            holder.getView(R.id.tv_code).visibility = View.INVISIBLE
            holder.getView(R.id.tv_quota).visibility = View.INVISIBLE
            holder.getView(R.id.tv_statistics).visibility = View.INVISIBLE
        }else{
            holder.getView(R.id.tv_management).visibility = View.INVISIBLE
            holder.getView(R.id.tv_code).visibility = View.VISIBLE
            holder.getView(R.id.tv_quota).visibility = View.VISIBLE
            holder.getView(R.id.tv_statistics).visibility = View.VISIBLE
        }

        // Meeting start time line, shown only when a start time is set
        holder.getView(R.id.tv_date).visibility = View.INVISIBLE
        // Starting from an empty string and hiding the view first clears a start time left over
        // from a reused row.
        var time = ""
        if (!TextUtils.isEmpty(data.format_meeting_start_time)) {
            holder.getView(R.id.tv_date).visibility = View.VISIBLE
            time =  context.getString(R.string.txt_mm_text_239)  + data.format_meeting_start_time
        }
        holder.setText(R.id.tv_date, time)

        // With no thumb, clearing the Glide request stops a reused row from showing the previous
        // entry's cover.
        if (!TextUtils.isEmpty(data.thumb)) holder.setImageRes(data.thumb, R.id.riv_cover)
        else Glide.with(context).clear(holder.getView(R.id.riv_cover))
        if (!TextUtils.isEmpty(data.meeting_abstract)) holder.setText(R.id.tv_describe, data.meeting_abstract)
        else holder.setText(R.id.tv_describe, "")
        // With start S and end E the text is "S " + txt_mm_text_238 + " E". With only E it starts
        // with a space, with only S it is just S, and with neither it is empty.
        var apply_time = ""
        if (!TextUtils.isEmpty(data.format_apply_start_time)) apply_time = "" + data.format_apply_start_time
        if (!TextUtils.isEmpty(data.format_apply_end_time)) apply_time = "$apply_time ${context.getString(R.string.txt_mm_text_238)} ${data.format_apply_end_time}"
        holder.setText(R.id.tv_start, apply_time)
    }
}
