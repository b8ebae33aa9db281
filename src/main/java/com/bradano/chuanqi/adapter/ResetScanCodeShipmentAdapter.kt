/*
 * Binds each scanned code entry into one row of the shipment reset list. convert writes the code
 * number with its barcode, shows a count line when the amount is positive, and picks a label
 * string from the barcode length. Taps on the unlock icon go to the adapter's listener as child
 * clicks that carry the row position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeBean
import com.bradano.myliving.base.BaseRvAdapter

class ResetScanCodeShipmentAdapter(context: Context, mDatas: List<ScodeBean>) : BaseRvAdapter<ScodeBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_scan_code_shipment_order_reset_layout
    }


    override fun convert(holder: ViewHolder, data: ScodeBean, position: Int) {
        var string = context.getString(R.string.code_number)
        // The bare prefix is written first, so a row with an empty barcode still has its number
        // text replaced.
        holder.setText(R.id.tv_number, string)
        if (!TextUtils.isEmpty(data.barcode)) {
            string = context.getString(R.string.code_number)

            holder.setText(R.id.tv_number, string + data.barcode)
        }
        if (data.amount > 0) {
            var amount = context.getString(R.string.txt_total_nu_)
            holder.setText(R.id.tv_number_amount, "${data.amount}$amount")
        }
        var ivUnlock = holder.getView(R.id.iv_unlock)!!
        ivUnlock.visibility = View.VISIBLE
        var ivDelete = holder.getView(R.id.iv_unlock)!!
        ivDelete.setOnClickListener {
            onItemClickListener!!.onItemChildClick(it, position)
        }

        // The label depends on the barcode length
        if (!TextUtils.isEmpty(data.barcode)) {
            // Lengths 10, 11 or 13, and 12 each pick their own label; a 12-character barcode, for
            // example, shows txt_mm_text_7, while any other length leaves tv_label as it was.
            if (data.barcode.length == 10) {
                string = context.getString(R.string.txt_mm_text_5)
                holder.setText(R.id.tv_label, string)
            }
            if (data.barcode.length == 11 || data.barcode.length == 13) {
                string = context.getString(R.string.txt_mm_text_6)
                holder.setText(R.id.tv_label, string)
            }
            if (data.barcode.length == 12) {
                string = context.getString(R.string.txt_mm_text_7)
                holder.setText(R.id.tv_label, string)
            }

        }

    }
}
