/*
 * Binds meeting invoice allot entries into rows showing user_name, the nested rank name, sex_name,
 * and a reward time text of one or two lines. Every field is cleared before it is set, so recycled
 * rows do not show stale values. Row taps are reported through onItemClick.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingSetInvoiceAllotNumBean
import com.bradano.myliving.base.BaseRvAdapter

class CustomerDetailsActivityDealerAdapter3(
    context: Context,
    mDatas: MutableList<MeetingSetInvoiceAllotNumBean.DataBean.DataBeanX>
) :
    BaseRvAdapter<MeetingSetInvoiceAllotNumBean.DataBean.DataBeanX>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_customer_details_meeting
    }

    override fun convert(
        holder: ViewHolder,
        data: MeetingSetInvoiceAllotNumBean.DataBean.DataBeanX,
        position: Int
    ) {
        holder.setText(R.id.tv_stay, "")
        if (!TextUtils.isEmpty(data.user_name)) {
            holder.setText(R.id.tv_stay, "" + data.user_name)
        }
        holder.setText(R.id.tv_r_name, "")
        // self_rank_data may be null and is checked first; TextUtils.isEmpty also treats a null
        // rank_name as empty.
        if (data.self_rank_data != null) {
            if (data.self_rank_data.rank_name != null) {
                if (!TextUtils.isEmpty(data.self_rank_data.rank_name)) {
                    holder.setText(R.id.tv_r_name, "" + data.self_rank_data.rank_name)
                }
            }
        }

        holder.setText(R.id.tv_n1, "")
        if (!TextUtils.isEmpty(data.sex_name)) {
            holder.setText(R.id.tv_n1, "" + data.sex_name)
        }

        holder.setText(R.id.tv_n2, "")
        // The gift time comes first and the sign time follows on a new line. Both present gives
        // "<334> G\n<335> S", only the sign time gives "<335> S", and neither leaves "", so the
        // field stays blank.
        var time = ""
        if (!TextUtils.isEmpty(data.format_gift_reward_time)) {
            time = context.getString(R.string.txt_mm_text_334) + " " + data.format_gift_reward_time
        }
        if (!TextUtils.isEmpty(data.format_sign_reward_time)) {
            time = if (TextUtils.isEmpty(time)) {
                context.getString(R.string.txt_mm_text_335) + " " + data.format_sign_reward_time
            } else {
                time + "\n" + context.getString(R.string.txt_mm_text_335) + " " + data.format_sign_reward_time
            }
        }

        holder.setText(R.id.tv_n2, time)

        holder.itemView.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener?.onItemClick(it, position)
            }
        }
    }
}
