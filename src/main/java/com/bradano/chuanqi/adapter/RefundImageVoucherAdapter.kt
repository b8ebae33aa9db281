/*
 * Shows each refund voucher as an image: the row's string is passed to setImageRes as the source
 * for riv_voucher_image, and no clicks are handled.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.myliving.base.BaseRvAdapter

class RefundImageVoucherAdapter(context: Context, mDatas: MutableList<String>) :
    BaseRvAdapter<String>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_refund_image_voucher
    }

    override fun convert(holder: ViewHolder, data: String, position: Int) {
        holder.setImageRes(data, R.id.riv_voucher_image)
    }
}
