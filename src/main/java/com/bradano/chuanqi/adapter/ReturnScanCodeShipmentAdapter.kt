/*
 * Shows one scanned code of a return shipment: the barcode, its count, the total price and a label
 * chosen by barcode length. Taps on the iv_unlock icon go to onItemClickListener with the row
 * position. It binds the same way as ScanCodeShipmentAdapter, except for its layout and the added
 * total-price field.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeBean
import com.bradano.myliving.base.BaseRvAdapter

class ReturnScanCodeShipmentAdapter(context: Context, mDatas: List<ScodeBean>) :
    BaseRvAdapter<ScodeBean>(context, mDatas) {


    override fun getLayoutId(): Int {
        return R.layout.item_scan_code_shipment_layout_return
    }

    override fun convert(holder: ViewHolder, data: ScodeBean, position: Int) {
        // The bare prefix is set first, so a row with an empty barcode still shows it and replaces
        // any text left by a recycled row.
        holder.setText(R.id.tv_number, context.getString(R.string.code_number))
        if (!TextUtils.isEmpty(data.barcode)) {
            holder.setText(
                R.id.tv_number,
                context.getString(R.string.code_number) + data.barcode
            )
        }
        // An amount of 0 or less leaves tv_number_amount untouched.
        if (data.amount > 0) {
            holder.setText(
                R.id.tv_number_amount,
                data.amount.toString() + context.getString(R.string.txt_total_nu_)
            )
        }

        if(!TextUtils.isEmpty(data.total_price)){

            var tt:String = data.total_price
            if(!tt.contains("\uffe5")){
                holder.setText(R.id.tv_zj, "\uffe5"+data.total_price)
            }else{
                holder.setText(R.id.tv_zj, ""+data.total_price)
            }


        }


        val iv_unlock = holder.getView(R.id.iv_unlock)!!
        iv_unlock.visibility = View.VISIBLE

        // Because of !!, a listener must be set before the icon is tapped.
        holder.getView(R.id.iv_unlock)!!.setOnClickListener { view ->
            onItemClickListener!!.onItemChildClick(
                view,
                position
            )
        }


        // label depends on the barcode length
        if (!TextUtils.isEmpty(data.barcode)) {
            // Lengths 10, 11 or 13, and 12 each pick a different label; any other length sets no
            // label here.
            if (data.barcode.length == 10) {
                holder.setText(R.id.tv_label, context.getString(R.string.txt_mm_text_5))
            }
            if (data.barcode.length == 11 || data.barcode.length == 13) {
                holder.setText(R.id.tv_label, context.getString(R.string.txt_mm_text_6))
            }
            if (data.barcode.length == 12) {
                holder.setText(R.id.tv_label, context.getString(R.string.txt_mm_text_7))
            }
        }
    }
}
