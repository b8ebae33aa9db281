/*
 * Fills one row of a meeting-application list from each record, using the item_my_meeting layout.
 * The order number, status and meeting details are written only when the record has them, and the
 * share cost falls back to a fixed string. The bottom buttons are then reset and shown. Clicks on
 * the buttons and on the whole row go to the base adapter's onItemClickListener with the row's
 * position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MyMeetingListBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerMyMeetingAdapter(context: Context, mDatas: List<MyMeetingListBean.DataBean.DataBeanX>) :
    BaseRvAdapter<MyMeetingListBean.DataBean.DataBeanX>(context, mDatas) {

    private var orders: List<MyMeetingListBean.DataBean.DataBeanX> = mDatas

    override fun getLayoutId(): Int = R.layout.item_my_meeting  //布局

    override fun convert(holder: ViewHolder, data: MyMeetingListBean.DataBean.DataBeanX, position: Int) {
        //状态栏
        if (!TextUtils.isEmpty(data.apply_sn)) {
            val string = String.format(context.getString(R.string.txt_order_number), data.apply_sn)  //订单号
            holder.setText(R.id.tv_order_number, string)
        }
        if (!TextUtils.isEmpty(data.status_name)) {
            holder.setText(R.id.tv_order_state, data.status_name)  //申请状态
        }

        holder.run {
            if (!TextUtils.isEmpty(data.allot_price) && data.allot_price.toDouble() >0){
                holder.setText(R.id.tv_cost, data.allot_price)  //分享费用
            }
            else{
                holder.setText(R.id.tv_cost, context.getString(R.string.txt_mm_text_133))  //分享费用
            }
        }

        // Skipped entirely when meeting_info is null; inside the block, bare names such as
        // meeting_title and thumb come from meeting_info.
        data.meeting_info?.run{
            holder.setText(R.id.tv_product_title, meeting_title)
            holder.setText(R.id.tv_product_content,context.getString(R.string.txt_mm_text_239) + format_meeting_start_time!!)
            holder.setImageRes(thumb, R.id.iv_product)
        }

        //底部按钮
        val  tvCoupon= holder.getView(R.id.tv_coupon) as TextView
        val  tvRegret = holder.getView(R.id.tv_regret)as TextView
        val  tvExchange= holder.getView(R.id.tv_exchange) as TextView

        tvCoupon.visibility = View.VISIBLE
        tvExchange.visibility = View.VISIBLE
        tvRegret.visibility = View.VISIBLE
        tvCoupon.visibility = View.GONE
        tvExchange.visibility = View.GONE
        tvRegret.visibility = View.GONE

        // Only this exact status literal shows the coupon button, and the exchange button stays
        // hidden for every record.
        if (data.status_name == "已完成") {
            tvCoupon.visibility = View.VISIBLE
        }

        // The regret button shows on every row, whatever the status.
        tvRegret.visibility = View.VISIBLE

        //底部点击事件
        tvCoupon.setOnClickListener{
            // All three buttons report through onItemChildClick, so the listener tells them apart
            // by the view it receives.
            onItemClickListener?.onItemChildClick(it, position)
        }
        tvRegret.setOnClickListener{
            onItemClickListener?.onItemChildClick(it, position)
        }
        tvExchange.setOnClickListener{
            onItemClickListener?.onItemChildClick(it, position)
        }

        //点击事件
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }
    }
}
