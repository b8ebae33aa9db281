/*
 * Shows one scanned code of a shipment: the barcode, its count and a label chosen by barcode
 * length. Taps on the iv_unlock icon go to onItemClickListener with the row position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeBean
import com.bradano.myliving.base.BaseRvAdapter

class ScanCodeShipmentAdapter(context: Context, mDatas: List<ScodeBean>) :
    BaseRvAdapter<ScodeBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_scan_code_shipment_layout
    }

    override fun convert(holder: ViewHolder, data: ScodeBean, position: Int) {
        // The bare prefix goes in first, so an empty barcode still shows it.
        holder.setText(R.id.tv_number, context.getString(R.string.code_number))
        if (!TextUtils.isEmpty(data.barcode)) {
            holder.setText(
                R.id.tv_number,
                context.getString(R.string.code_number) + data.barcode
            )
        }
        // Only a positive amount writes tv_number_amount; 0 or less leaves it untouched.
        if (data.amount > 0) {
            holder.setText(
                R.id.tv_number_amount,
                data.amount.toString() + context.getString(R.string.txt_total_nu_)
            )
        }


        val iv_unlock = holder.getView(R.id.iv_unlock)!!
        iv_unlock.visibility = View.VISIBLE

        // Because of !!, onItemClickListener must be set before a tap.
        holder.getView(R.id.iv_unlock)!!.setOnClickListener { view ->
            onItemClickListener!!.onItemChildClick(
                view,
                position
            )
        }
        // label depends on the barcode length
        if (!TextUtils.isEmpty(data.barcode)) {
            // A barcode of length 10 gets txt_mm_text_5, 11 or 13 gets txt_mm_text_6, and 12 gets
            // txt_mm_text_7; other lengths set no label.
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
