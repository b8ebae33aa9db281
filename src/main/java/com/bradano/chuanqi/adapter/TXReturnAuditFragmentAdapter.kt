/*
 * Binds a return or refund application to a card showing the order number, status, application
 * time, refund amount, delivery-type badge, applicant mobile, and a nested list of returned
 * products. Taps on the card or on the nested list reach the listener as item clicks with the
 * outer row position. The three action buttons report child clicks instead. Some views are reset
 * on every bind before the conditional updates, because recycled rows keep their earlier state.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.GetApplyReturnListTXBean
import com.bradano.myliving.base.BaseRvAdapter

class TXReturnAuditFragmentAdapter(
    context: Context,
    mDatas: List<GetApplyReturnListTXBean.DataBean.ListBean>
) : BaseRvAdapter<GetApplyReturnListTXBean.DataBean.ListBean>(context, mDatas) {
    override fun getLayoutId(): Int
        = R.layout.item_return_audit_framgent_tx

    override fun convert(
        holder: ViewHolder,
        data: GetApplyReturnListTXBean.DataBean.ListBean,
        position: Int
    ) {
        if (!TextUtils.isEmpty(data.t_order_sn)) {
            holder.setText(
                R.id.txt_order_number,
                context.getString(R.string.txt_return_Number_) + data.t_order_sn
            )
        }
        if (!TextUtils.isEmpty(data.back_status_name)) {
            val back_status_name: String? = data.back_status_name
            holder.setText(R.id.txt_process_status, back_status_name!!)
        }
        if (!TextUtils.isEmpty(data.apply_time)) {
            holder.setText(
                R.id.tv_order_time,
                context.getString(R.string.txt_purchase_details_date) + ":  " + "" + data.apply_time!!
            )
        }
        // The amount view is made visible and cleared first, so a record with an empty
        // refund_money shows an empty amount instead of the one left from an earlier bind.
        val tv_refund_money: View? = holder.getView(R.id.tv_refund_money)
        tv_refund_money!!.visibility = View.VISIBLE
        holder.setText(R.id.tv_refund_money, "")
        if (!TextUtils.isEmpty(data.refund_money)) {
            holder.setText(R.id.tv_refund_money, "\uffe5" + data.refund_money)
            // A value that already contains the fullwidth yen sign is shown as it is. Otherwise
            // the sign is added in front, so "12.50" becomes "¥12.50".
            if (data.refund_money.contains("\uffe5")) {
                holder.setText(R.id.tv_refund_money, data.refund_money)
            } else {
                holder.setText(R.id.tv_refund_money, "\uffe5" + data.refund_money)
            }
            var money = 0.0
            try {
                // Strips the sign and parses the number. Text that cannot be parsed leaves money
                // at 0.0, so "¥0" and "abc" both hide the amount and the real-pay view, while
                // "¥12.50" gives 12.5 and shows both.
                money = data.refund_money.replace("\uffe5", "").trim().toDouble()
            } catch (e: Exception) {
            }
            if (money > 0.0) {
                var tv_refund_money1: View? = holder.getView(R.id.tv_refund_money)
                tv_refund_money1!!.visibility = View.VISIBLE
                tv_refund_money1 = holder.getView(R.id.tv_real_pay)
                tv_refund_money1!!.visibility = View.VISIBLE
            } else {
                var tv_refund_money1: View? = holder.getView(R.id.tv_refund_money)
                tv_refund_money1!!.visibility = View.GONE
                tv_refund_money1 = holder.getView(R.id.tv_real_pay)
                tv_refund_money1!!.visibility = View.GONE
            }
        }
        //处理是否是分销商的商品
        val tv_order_type: View? = holder.getView(R.id.tv_order_type)
        // The badge is reset on every bind to the express-delivery label on a blue background.
        // Only is_erp equal to "1" switches it to the other label on a yellow background.
        var tv: TextView = tv_order_type as TextView
        tv.setText(context.getString(R.string.txt_express_delivery))
        tv.setBackgroundResource(R.drawable.blue_background_5r)
        tv.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(data.is_erp)) {
            if (data.is_erp == "1") {
                tv.setText(context.getString(R.string.txt_mm_text_443))
                tv.setBackgroundResource(R.drawable.yellow_background_5r)
            }
        }

        //联系人处理
        try {
            // A null apply_user throws inside this try, the exception is ignored, and the
            // applicant text is left unchanged.
            if (!TextUtils.isEmpty(data.apply_user!!.mobile)) {
                holder.setText(
                    R.id.tv_apply_name,
                    context.getString(R.string.txt_applicant_) + data.apply_user!!.mobile
                )
            }
        } catch (e: java.lang.Exception) {
        }
        if (data.return_product != null) {
            // The products are copied into a new list for the nested adapter, and a new nested
            // adapter is built on every bind.
            val mDatas: MutableList<GetApplyReturnListTXBean.DataBean.ListBean.ReturnProductBean> =
                ArrayList<GetApplyReturnListTXBean.DataBean.ListBean.ReturnProductBean>()
            val list: List<GetApplyReturnListTXBean.DataBean.ListBean.ReturnProductBean> =
                data.return_product
            mDatas.addAll(list)
            val listOrderProduct: View? = holder.getView(R.id.listOrderProduct)
            val recyclerView: RecyclerView = listOrderProduct as RecyclerView
            val mOrderProductAdapter = DealerOrderReturnProductTXAdapter(context, mDatas)
            mOrderProductAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(itemView: View, pos: Int) {
                    // Taps on a nested product report the outer row position, not the product
                    // index, so the caller treats them as a tap on the whole application.
                    onItemClickListener?.onItemClick(itemView, position)
                }

                override fun onItemChildClick(childView: View, position: Int) {}
            })
            recyclerView.adapter = mOrderProductAdapter

            //RecyclerView的触摸事件交给条目处理
            recyclerView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Forwards touches on the nested list to the row's own touch handling, so
                    // presses on the product area can trigger the row's click listener. The row's
                    // result decides whether the event counts as consumed.
                    return holder.itemView.onTouchEvent(event)
                }
            })
        }
        val txt_btn_return_operate: View? = holder.getView(R.id.txt_btn_return_operate)
        val txt_btn_approve: TextView = txt_btn_return_operate as TextView
        val txt_btn_agree_returns: View? = holder.getView(R.id.txt_btn_agree_returns)
        val txt_btn_agree_returns1: TextView = txt_btn_agree_returns as TextView
        val txt_btn_refuse_return: View? = holder.getView(R.id.txt_btn_refuse_return)
        val txt_btn_refuse_return1: TextView = txt_btn_refuse_return as TextView
        // After these lines all three action buttons are hidden on every bind. Their listeners
        // below take effect only once other code makes them visible.
        txt_btn_approve.visibility = View.VISIBLE
        txt_btn_agree_returns1.visibility = View.VISIBLE
        txt_btn_refuse_return1.visibility = View.VISIBLE
        txt_btn_approve.visibility = View.GONE
        txt_btn_agree_returns1.visibility = View.GONE
        txt_btn_refuse_return1.visibility = View.GONE

        //设置点击事件
        // 审核
        txt_btn_approve.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each button reports a child click with the row position. Callers tell the
                // buttons apart by the view passed in.
                onItemClickListener?.onItemChildClick(v!!, position)
            }
        })
        // 批准退款
        txt_btn_agree_returns1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onItemClickListener?.onItemChildClick(v!!, position)
            }
        })
        // 拒绝退货
        txt_btn_refuse_return1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onItemClickListener?.onItemChildClick(v!!, position)
            }
        })
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onItemClickListener?.onItemClick(v!!, position)
            }
        })
    }
}
