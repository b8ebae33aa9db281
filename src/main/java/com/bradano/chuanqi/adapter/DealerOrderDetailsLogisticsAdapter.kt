/*
 * Binds one delivery record per row: shipping time, carrier name and tracking number, plus a
 * button whose visibility follows the record's status. The time and carrier lines start as bare
 * labels and get a space and the value appended when it is non-empty. The dealer text and the
 * button both report taps through the listener's child click callback. Each passes the tapped
 * view, so the handler can tell them apart, along with the bound position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.DeliveryList
import com.bradano.myliving.base.BaseRvAdapter

class DealerOrderDetailsLogisticsAdapter  constructor(  context: Context,  mDatas:MutableList<DeliveryList>):
        BaseRvAdapter<DeliveryList>(context,mDatas){
    override fun convert(holder: ViewHolder, data: DeliveryList, position: Int) {
        val tvOrderDetailsLogisticsDealer=holder.getView(R.id.tv_order_details_logistics_dealer) as TextView
        val tvOrderDetailsLogisticsTime=holder.getView(R.id.tv_order_details_logistics_time) as TextView
        val tvOrderDetailsLogisticsCode=holder.getView(R.id.tv_order_details_logistics_code) as TextView
        val tvOrderDetailsLogisticsCompany=holder.getView(R.id.tv_order_details_logistics_company) as TextView
        val btnOrderDetailsLogisticsWhere=holder.getView(R.id.btn_order_details_logistics_where) as TextView

        // Status "0" shows the button and "1" hides it; an empty or any other status leaves its
        // visibility as the view already has it.
        if(!TextUtils.isEmpty(data.status)){
            if(data.status=="0"){
                btnOrderDetailsLogisticsWhere.visibility=View.VISIBLE
            }else if(data.status=="1"){
                btnOrderDetailsLogisticsWhere.visibility=View.GONE
            }
        }
        tvOrderDetailsLogisticsTime.text=context.getString(R.string.txt_delivery_time)
        if(!TextUtils.isEmpty(data.add_time)){
        tvOrderDetailsLogisticsTime.text = context.getString(R.string.txt_delivery_time) + " " + data.add_time
        }
        tvOrderDetailsLogisticsCompany.text = context.getString(R.string.txt_delivery_express)
        if(!TextUtils.isEmpty(data.shipping_name)){
            tvOrderDetailsLogisticsCompany.setText(context.getString(R.string.txt_delivery_express) +" "+ data.shipping_name)
        }
        if(!TextUtils.isEmpty(data.send_number)){
        // The tracking number gets a leading space and no label, e.g. "SF123" shows as " SF123".
        tvOrderDetailsLogisticsCode.text = " " + data.send_number
        }
        tvOrderDetailsLogisticsDealer.setOnClickListener { view ->
            if (onItemClickListener != null) {
                onItemClickListener?.onItemChildClick(view, position)
            }
        }
        btnOrderDetailsLogisticsWhere.setOnClickListener { view ->
            if (onItemClickListener != null) {
                onItemClickListener?.onItemChildClick(view, position)
            }
        }
    }
    override fun getLayoutId(): Int {
    return R.layout.item_order_details_logistics_dealer
    }
}
