/*
 * Binds each returned-product entry of a return-goods response into one list row: the goods image,
 * a package marker, the name and the return quantity. The money text stays hidden. Three string
 * fields are filled from outside through plain setters, and convert reads only refund_type.
 * BaseRvAdapter calls convert for each position, using the layout that getLayoutId names.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetreturnGoodsInfoTXBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerOrderShipmentWholesaleDetailsAdapter5(context: Context, mDatas: List<GetreturnGoodsInfoTXBean.DataBean.ReturnProductBean>) : BaseRvAdapter<GetreturnGoodsInfoTXBean.DataBean.ReturnProductBean>(context, mDatas) {
    /**
     * Refund type code, empty until setrefund_type is called; convert compares it with "2".
     */
    internal var refund_type = ""
    internal var order_handle = ""
    internal var format_daan_pay_price = ""


    public fun getrefund_type(): String {
        return refund_type
    }

    public fun setrefund_type(refund_type: String) {
        this.refund_type = refund_type
    }

    public fun getorder_handle(): String {
        return order_handle
    }

    public fun setorder_handle(order_handle: String) {
        this.order_handle = order_handle
    }

    public fun getFormat_daan_pay_price(): String {
        return format_daan_pay_price
    }

    public fun setFormat_daan_pay_price(format_daan_pay_price: String) {
        this.format_daan_pay_price = format_daan_pay_price
    }

    override fun convert(holder: BaseRvAdapter.ViewHolder, data: GetreturnGoodsInfoTXBean.DataBean.ReturnProductBean, position: Int) {
        val TvGoodsMoney = holder.getView(R.id.tv_goods_money) as TextView
        // Any exception while reading goods_info or loading the image is swallowed, so the name
        // and quantity below are still bound.
        try {
            if (!TextUtils.isEmpty(data.goods_info.goods_img)) {
                // A path that already contains "http" is used as is; "img/a.jpg" would instead
                // load BASE_URL_DEALER + "img/a.jpg".
                if (data.goods_info.goods_img.contains("http")) {
                    holder.setImageRes(data.goods_info.goods_img, R.id.iv_goods_logo)
                } else {
                    // relative image paths are served from the dealer base URL
                    holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_info.goods_img, R.id.iv_goods_logo)
                }
            }
        } catch (e: Exception) {
        }
        // Hidden first because a recycled holder may still show the package row from an earlier
        // item; only is_package "1" shows it.
        holder.getView<View>(R.id.ll_is_package)!!.visibility = View.GONE
        if (!TextUtils.isEmpty(data.is_package) && data.is_package == "1") {
            holder.getView<View>(R.id.ll_is_package)!!.visibility = View.VISIBLE
        }
        holder.setText(R.id.tv_goods_title, data.goods_name)

        // Cleared first for the same recycling reason, before the quantity label is set.
        holder.setText(R.id.tv_gift_price, "")
        if (!TextUtils.isEmpty(data.number.toString())) {
            holder.setText(R.id.tv_gift_price, context.getString(R.string.txt_return_quantity_) + data.number)
        }

        // Nothing later in convert makes this view visible again.
        TvGoodsMoney.visibility = View.GONE
        if (!TextUtils.isEmpty(this.refund_type) && this.refund_type == "2") {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_order_details_product_dealer_w_s4
    }
}
