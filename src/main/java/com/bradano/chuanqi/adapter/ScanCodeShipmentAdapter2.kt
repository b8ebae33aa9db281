/*
 * Lists products with their scanned counts. A positive count shows the count with txt_total_nu_
 * and hides tv_number_bu. A count of 0 or less hides the amount but keeps its space, and shows
 * tv_number_bu, whose tap goes to onItemClickListener with the row position. Rows whose
 * no_only_code is "1" get co_d3 text on both texts; all other rows are set back to black on every
 * bind.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBeanTip
import com.bradano.myliving.base.BaseRvAdapter

class ScanCodeShipmentAdapter2(context: Context, mDatas: List<ScodeTrcBeanTip>) :
    BaseRvAdapter<ScodeTrcBeanTip>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_scan_code_shipment_layout2
    }

    override fun convert(holder: ViewHolder, data: ScodeTrcBeanTip, position: Int) {
        // txt_product_name_1 is the fallback text when goods_name is empty.
        holder.setText(R.id.tv_number, context.getString(R.string.txt_product_name_1))
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_number, "" + data.goods_name)
        }
        // Example: a count of 4 shows "4" followed by txt_total_nu_. Both branches set the
        // visibility of both views, so recycled rows always match the current count.
        if (data.count > 0) {
            (holder.getView(R.id.tv_number_amount) as TextView).visibility = View.VISIBLE
            holder.setText(R.id.tv_number_amount,(data.count).toString() + context.getString(R.string.txt_total_nu_))
            (holder.getView(R.id.tv_number_bu) as TextView).visibility = View.GONE
        } else {
            (holder.getView(R.id.tv_number_amount) as TextView).visibility = View.INVISIBLE
            (holder.getView(R.id.tv_number_bu) as TextView).visibility = View.VISIBLE
            (holder.getView(R.id.tv_number_bu) as TextView).setOnClickListener {
                // This listener is attached only in the zero-count branch and checks for null, so
                // a missing listener makes the tap do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemChildClick(
                        it,
                        position
                    )
                }
            }
        }
        (holder.getView(R.id.tv_number_amount) as TextView)
            .setTextColor(ContextCompat.getColor(context, R.color.black))
        (holder.getView(R.id.tv_number) as TextView)
            .setTextColor(ContextCompat.getColor(context, R.color.black))
        // This runs after the black reset above, so only rows whose no_only_code is "1" keep the
        // co_d3 color.
        if (data.no_only_code == "1") {
            (holder.getView(R.id.tv_number_amount) as TextView)
                .setTextColor(ContextCompat.getColor(context, R.color.co_d3))
            (holder.getView(R.id.tv_number) as TextView)
                .setTextColor(ContextCompat.getColor(context, R.color.co_d3))

        }

    }
}
