/*
 * Binds invoice list entries, each showing an order amount, an order number, a selection mark and
 * an invoicing status. Taps on the mark go to onItemChildClick, and row taps go to onItemClick.
 * The inv_status value chooses the status text and background, and whether the row stays
 * selectable.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.InvoiceListBean
import com.bradano.myliving.base.BaseRvAdapter

class InvoiceFragmentSubAdapter constructor(context: Context, mDatas: List<InvoiceListBean.DataBean.ListBean>) : BaseRvAdapter<InvoiceListBean.DataBean.ListBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_invoice_sub_layout
    }

    override fun convert(holder: ViewHolder, data: InvoiceListBean.DataBean.ListBean, position: Int) {
        val tvStautsView=holder.getView<TextView>(R.id.tv_confirm_staut)
        val checkView=holder.getView<TextView>(R.id.tv_check)
        val tvCostView=holder.getView<TextView>(R.id.tv_cost)


        // The label is written first without a value, so an empty order_amount still shows the
        // bare label; amount "12.5" gives the label plus "：12.5".
        holder.setText(R.id.tv_cost,context.getString(R.string.txt_mm_text_38)+"：")
        if(!TextUtils.isEmpty(data.order_amount)){
            holder.setText(R.id.tv_cost,context.getString(R.string.txt_mm_text_38)+"："+data.order_amount)
        }

        // The icon only reflects the item's check flag. The click below just notifies the
        // listener, so the icon changes only when the row is bound again after check changes.
        if(data.check){
            checkView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
        }else{
            checkView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
        }
        checkView.setOnClickListener {

            onItemClickListener?.onItemChildClick(checkView, position)

        }
        // Like the cost line, the order number label is set bare first, then with order_sn
        // appended when it is present.
        holder.setText(R.id.tv_order_number, context.getString(R.string.txt_order_number_))

        if(!TextUtils.isEmpty(data.order_sn)){
            holder.setText(R.id.tv_order_number, context.getString(R.string.txt_order_number_)+data.order_sn)
        }


        // This default row click is set before the status switch. Statuses "1" and "3" replace it
        // with an empty listener. Any status outside "0", "1" and "3" keeps it, and also keeps
        // whatever mark visibility and status text the view already had.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }

        when (data.inv_status) {
            "0" -> {
                // Status "0" is the only selectable case: the mark is shown, row taps are
                // reported, and the status gets the green bordered background.
                checkView.setVisibility(View.VISIBLE)
                tvStautsView.setText(context.getString(R.string.txt_mm_text_39))
                holder.itemView.setOnClickListener {

                    onItemClickListener?.onItemClick(it, position)

                }
                tvStautsView.setBackgroundResource(R.drawable.green_bg_tr_border_10r_b1_w)
            }
            "1" -> {
                // For "1" and "3" the mark is removed from the layout, and row taps are swallowed
                // by an empty listener.
                checkView.setVisibility(View.GONE)
                tvStautsView.setText(context.getString(R.string.txt_mm_text_40))
                holder.itemView.setOnClickListener {
                }
                tvStautsView.setBackgroundResource(R.drawable.white_background_5r)
            }

            "3" -> {
                checkView.setVisibility(View.GONE)
                tvStautsView.setText(context.getString(R.string.txt_mm_text_9))
                holder.itemView.setOnClickListener {
                }
                tvStautsView.setBackgroundResource(R.drawable.white_background_5r)
            }
        }
    }
}
