/*
 * Binds one entry per row from the same bean as the delivery list, showing order number, product
 * name, expired_number as the quantity and third_expired_time under the time label, plus a status
 * line. The product, quantity and time lines start as bare labels and get the value appended only
 * when it is non-empty. The order number line is written only when order_sn is present. Taps on
 * the order container go to the listener's child click callback with the bound position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.DeliverFromVirtualBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerNewMyOrderPickUpAdapter2(context: Context, mDatas: MutableList<DeliverFromVirtualBean.DataBean.ListBean>) :
    BaseRvAdapter<DeliverFromVirtualBean.DataBean.ListBean>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: DeliverFromVirtualBean.DataBean.ListBean, position: Int) {
        val tvGoodSn = holder.getView(R.id.tv_good_sn) as TextView
        val tvProductName = holder.getView(R.id.tv_product_name) as TextView
        val tvGoodCount = holder.getView(R.id.tv_good_count) as TextView
        val tvDeliveryTime = holder.getView(R.id.tv_delivery_time) as TextView
        val tvStatus = holder.getView(R.id.tv_status) as TextView
        val order = holder.getView(R.id.order) as ConstraintLayout
        holder.setText(R.id.tv_product_name, context.getString(R.string.txt_product_name_1))
        holder.setText(R.id.tv_good_count, context.getString(R.string.txt_product_quantity_1))
        holder.setText(R.id.tv_delivery_time, context.getString(R.string.txt_mm_text_219))

        if (!TextUtils.isEmpty(data.order_sn)) {
            holder.setText(R.id.tv_good_sn, context.getString(R.string.txt_order_number_) + data.order_sn)
        }
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_product_name, context.getString(R.string.txt_product_name_1) + data.goods_name)
        }
        // The quantity line shows expired_number rather than goods_number, e.g. a value "2" is
        // appended to the quantity label.
        if (!TextUtils.isEmpty(data.expired_number)) {
            holder.setText(R.id.tv_good_count, context.getString(R.string.txt_product_quantity_1) + data.expired_number)
        }
        if (!TextUtils.isEmpty(data.third_expired_time)) {
            holder.setText(R.id.tv_delivery_time, context.getString(R.string.txt_mm_text_219) + data.third_expired_time)
        }
        // This fixed status text is a default: order_type "1" or "2" below overwrites it with the
        // express bill or bill of lading text, and any other value keeps it.
        holder.setText(R.id.tv_status, context.getString(R.string.txt_mm_text_218))
        order.setOnClickListener { view ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemChildClick(view, position)
            }
        }
        when (data.order_type) {
            "1" -> holder.setText(R.id.tv_status, context.getString(R.string.txt_express_bill_1))
            "2" -> holder.setText(R.id.tv_status, context.getString(R.string.txt_bill_of_lading_1))
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.item_whole_sale_ment_management_sub_layout_new2
    }
}
