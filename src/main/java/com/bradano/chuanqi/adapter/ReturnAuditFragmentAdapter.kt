/*
 * Renders each return application as a card in the return audit list. convert fills the return
 * number, status, time and a refund-type badge, and nests a one-item
 * DealerOrderReturnProductAdapter inside the card. It chooses which action buttons appear from
 * back_handle, and shows the total only when it parses to a value above zero. Clicks on the card,
 * on the nested list and on the three buttons all reach this adapter's onItemClickListener with
 * the card's position, so the hosting screen tells actions apart by the clicked view.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.GetApplyReturnListBean
import com.bradano.chuanqi.entity.GetApplyReturnListBean.DataBean.ListBean
import com.bradano.myliving.base.BaseRvAdapter

class ReturnAuditFragmentAdapter(context: Context, mDatas: List<GetApplyReturnListBean.DataBean.ListBean>) : BaseRvAdapter<ListBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_return_audit_framgent
    }


    override fun convert(holder: ViewHolder, data: ListBean, position: Int) {
        if (!TextUtils.isEmpty(data.return_sn)) {
            var txt_order_number = context.getString(R.string.txt_order_number)

            // txt_order_number is a format string, and return_sn fills its placeholder.
            var message = String.format(txt_order_number, data.return_sn)
            holder.setText(R.id.tv_order_number, message)
        }

        if (!TextUtils.isEmpty(data.status_name)) {
            holder.setText(R.id.tv_order_status, data.status_name!!)
        }

        if (!TextUtils.isEmpty(data.add_time)) {
            holder.setText(R.id.tv_order_time, data.add_time!!)
        }


        var tvLiftChoose = holder.getView(R.id.tv_order_type) as TextView
        // The badge is hidden first, so a card without refund_type shows no badge; the values "1",
        // "2" and "3" each set their own text and background.
        tvLiftChoose.visibility = View.GONE
        if (!TextUtils.isEmpty(data.refund_type)) {
            tvLiftChoose.visibility = View.VISIBLE
            when (data.refund_type) {
                "1" -> {
                    tvLiftChoose.text = context.getString(R.string.txt_third_party)
                    tvLiftChoose.setBackgroundResource(R.drawable.yellow_background_5r)
                }
                "2" -> {
                    tvLiftChoose.text = context.getString(R.string.txt_express_delivery)
                    tvLiftChoose.setBackgroundResource(R.drawable.blue_background_5r)
                }
                "3" -> {
                    tvLiftChoose.text = context.getString(R.string.txt_registration)
                    tvLiftChoose.setBackgroundResource(R.drawable.green_background_5r)
                }
            }
        }

        // The nested adapter gets a list holding only this card's bean, so the inner list is built
        // from this card's data alone.
        val list = ArrayList<GetApplyReturnListBean.DataBean.ListBean>()
        list.add(data)

        val productRecyclerView = holder.getView(R.id.listOrderProduct) as RecyclerView
        val dealerOrderPorductAdapter = DealerOrderReturnProductAdapter(context, list)
        dealerOrderPorductAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(itemView: View, pos: Int) {
                //这里回调了itemclick事件,会再次调用当前adapter所设置的itemClick方法
                onItemClickListener?.onItemClick(itemView, position)
            }

            override fun onItemChildClick(childView: View, position: Int) {

            }
        })

        productRecyclerView.adapter = dealerOrderPorductAdapter
        productRecyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Touches on the nested list are handed to the card's own view, so presses there
                // drive the card's touch handling; the returned value tells the list whether the
                // event was consumed.
                return holder.itemView.onTouchEvent(event)
            }
        })

        var btn1 = holder.getView(R.id.btn_order_status_bar_left_3) as TextView
        var btn2 = holder.getView(R.id.btn_order_status_bar_left_1) as TextView
        var btn5 = holder.getView(R.id.btn_order_status_bar_right_1) as TextView

        btn1.visibility = View.VISIBLE
        btn2.visibility = View.VISIBLE
        btn5.visibility = View.VISIBLE

        // All three buttons start hidden on each bind, so a recycled card keeps none from an
        // earlier row; of the back_handle cases, only "0" and "1" leave a button showing, and in
        // both it is btn5.
        btn1.visibility = View.GONE
        btn2.visibility = View.GONE
        btn5.visibility = View.GONE
        when (data.back_handle) {
            "0" -> {
                btn1.visibility = View.GONE
                btn2.visibility = View.GONE
                btn5.visibility = View.VISIBLE
                btn5.text = context.getString(R.string.txt_order_details)

            }
            "1" -> {
                btn5.visibility = View.VISIBLE
                btn1.visibility = View.GONE
                btn2.text = context.getString(R.string.txt_cancel_order)
                btn5.text = context.getString(R.string.txt_confirmed_paid)
            }
            "2" -> {
                btn5.visibility = View.VISIBLE
                btn1.visibility = View.GONE
                btn2.visibility = View.GONE
                btn5.visibility = View.GONE
                btn5.text = context.getString(R.string.txt_scan_code_shipment)
            }

            "6" -> {
                btn1.visibility = View.GONE
                btn2.visibility = View.GONE
                btn5.visibility = View.GONE
                btn2.text = context.getString(R.string.txt_check_logistics)
                btn5.text = context.getString(R.string.txt_view_contract)
            }
        }

        // All three buttons report as child clicks with the same position, so the listener must
        // tell them apart by the view passed in.
        btn1.setOnClickListener {
            this.onItemClickListener?.onItemChildClick(it, position)
        }

        btn2.setOnClickListener {
            this.onItemClickListener?.onItemChildClick(it, position)
        }

        btn5.setOnClickListener {
            this.onItemClickListener?.onItemChildClick(it, position)
        }

        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }

        var tv_total_money = holder.getView(R.id.tv_total_money)!!
        tv_total_money.visibility = View.VISIBLE
        // The text is cleared first, so a card without format_total_money does not keep the amount
        // of a previously bound row.
        holder.setText(R.id.tv_total_money, "")
        if (!TextUtils.isEmpty(data.format_total_money)) {
            holder.setText(R.id.tv_total_money, data.format_total_money)
        }

        // total_money decides visibility: "12.50" shows both the total and tv_real_pay, while "0"
        // or an unparsable value, which leaves 0.0, hides both; an empty total_money leaves them
        // as set above.
        if (!TextUtils.isEmpty(data.total_money)) {
            var totalMoneyD = 0.0
            try {
                totalMoneyD = data.total_money.toDouble()
            } catch (e: Exception) {

            }
            if (totalMoneyD > 0) {
                holder.getView(R.id.tv_total_money)!!.visibility = View.VISIBLE
                holder.getView(R.id.tv_real_pay)!!.visibility = View.VISIBLE

            } else {
                holder.getView(R.id.tv_total_money)!!.visibility = View.GONE
                holder.getView(R.id.tv_real_pay)!!.visibility = View.GONE
            }
        }
    }
}
