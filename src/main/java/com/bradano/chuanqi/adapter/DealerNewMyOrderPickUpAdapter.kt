/*
 * Binds one delivery list entry per row into four labelled lines (order number, product name,
 * quantity and shipping time) and a status line chosen by order type. Each labelled line first
 * gets its bare label, and the value is then appended only when it is non-empty, so a blank field
 * shows just the label. Taps on the order container go to the listener's child click callback
 * rather than the item click one.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.DeliverFromVirtualBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerNewMyOrderPickUpAdapter(context: Context, mDatas: MutableList<DeliverFromVirtualBean.DataBean.ListBean>) :
    BaseRvAdapter<DeliverFromVirtualBean.DataBean.ListBean>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: DeliverFromVirtualBean.DataBean.ListBean, position: Int) {
        val tvGoodSn = holder.getView(R.id.tv_good_sn) as TextView
        val tvProductName = holder.getView(R.id.tv_product_name) as TextView
        val tvGoodCount = holder.getView(R.id.tv_good_count) as TextView
        val tvDeliveryTime = holder.getView(R.id.tv_delivery_time) as TextView
        val tvStatus = holder.getView(R.id.tv_status) as TextView
        val order = holder.getView(R.id.order) as ConstraintLayout
        holder.setText(R.id.tv_good_sn, context.getString(R.string.txt_order_number_))
        holder.setText(R.id.tv_product_name, context.getString(R.string.txt_product_name_1))
        holder.setText(R.id.tv_good_count, context.getString(R.string.txt_product_quantity_1))
        holder.setText(R.id.tv_delivery_time, context.getString(R.string.txt_shipping_time_1))

        if (!TextUtils.isEmpty(data.order_sn)) {
            holder.setText(R.id.tv_good_sn, context.getString(R.string.txt_order_number_) + data.order_sn)
        }
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_product_name, context.getString(R.string.txt_product_name_1) + data.goods_name)
        }
        // goods_number is appended as the bean holds it, e.g. a quantity of "3" shows as the
        // quantity label followed by "3".
        if (!TextUtils.isEmpty(data.goods_number)) {
            holder.setText(R.id.tv_good_count, context.getString(R.string.txt_product_quantity_1) + data.goods_number)
        }
        if (!TextUtils.isEmpty(data.add_time)) {
            holder.setText(R.id.tv_delivery_time, context.getString(R.string.txt_shipping_time_1) + data.add_time)
        }
        // The listener receives the tapped container view and the position captured when this row
        // was bound.
        order.setOnClickListener { view ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemChildClick(view, position)
            }
        }
        // order_type "1" shows the express bill text and "2" the bill of lading text; any other
        // value leaves tv_status as the view already has it.
        when (data.order_type) {
            "1" -> holder.setText(R.id.tv_status, context.getString(R.string.txt_express_bill_1))
            "2" -> holder.setText(R.id.tv_status, context.getString(R.string.txt_bill_of_lading_1))
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.item_whole_sale_ment_management_sub_layout_new
    }
}
