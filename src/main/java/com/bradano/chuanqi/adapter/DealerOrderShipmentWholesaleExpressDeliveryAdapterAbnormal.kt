/*
 * Binds one read-only product row for the abnormal-order case of the express shipment screen,
 * using the same view ids as the editable adapter. The owner sets order-level flags through the
 * setters before binding; convert uses only pay_status and is_deliver to show or hide the unit and
 * the quantity field, then fills the name. No listeners are attached and no events are posted, and
 * the unit, count and edit field are only cleared, never filled from the item.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoAbnormalBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 订单详情 商品详情
 */
class DealerOrderShipmentWholesaleExpressDeliveryAdapterAbnormal(context: Context, mDatas: List<GetWSOrderInfoAbnormalBean.DataBean.OrderProductBean>) :
    BaseRvAdapter<GetWSOrderInfoAbnormalBean.DataBean.OrderProductBean>(context, mDatas) {

    /**
     * convert looks up five ids in this layout: tv_shipping_method_info, amount_of_goods_mun,
     * tv_goods_unit, et_goods_mun and tv_goods_.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_order_details_product_dealer_express_delivery_abnormal
    }
    /**
     * Only pay_status and is_deliver are read in convert; the other fields are just stored and
     * returned by their accessors.
     */
    internal var Fposition = ""
    internal var status = ""
    internal var pay_status = ""
    internal var is_deliver = ""
    internal var format_daan_pay_price = ""
    internal var order_handle = ""
    private val EDIT_OK = 1000

    fun getStatus(): String {
        return status
    }

    fun getpay_status(): String {
        return pay_status
    }

    fun setpay_status(pay_status: String) {
        this.pay_status = pay_status
    }

    fun setFposition(Fposition: String) {
        this.Fposition = Fposition
    }

    fun setStatus(status: String) {
        this.status = status
    }

    fun getIs_deliver(): String {
        return is_deliver
    }

    fun setIs_deliver(is_deliver: String) {
        this.is_deliver = is_deliver
    }

    fun getorder_handle(): String {
        return order_handle
    }

    fun setorder_handle(order_handle: String) {
        this.order_handle = order_handle
    }

    fun getFormat_daan_pay_price(): String {
        return format_daan_pay_price
    }

    fun setFormat_daan_pay_price(format_daan_pay_price: String) {
        this.format_daan_pay_price = format_daan_pay_price
    }

    override fun convert(holder: BaseRvAdapter.ViewHolder, data: GetWSOrderInfoAbnormalBean.DataBean.OrderProductBean,
        position: Int) {
        val tv_shipping_method_info = holder.getView(R.id.tv_shipping_method_info) as TextView
        val amount_of_goods_mun = holder.getView(R.id.amount_of_goods_mun) as TextView
        val tv_goods_unit = holder.getView(R.id.tv_goods_unit) as TextView
        val et_goods_mun = holder.getView(R.id.et_goods_mun) as EditText
        et_goods_mun.inputType = InputType.TYPE_CLASS_PHONE
        val tv_goods_ = holder.getView(R.id.tv_goods_) as TextView

        // Same rule as the editable adapter: visible only for pay_status "2" with is_deliver "2"
        // or "0", otherwise hidden while keeping its layout space.
        tv_goods_.visibility = INVISIBLE
        tv_goods_unit.visibility = INVISIBLE
        et_goods_mun.visibility = INVISIBLE

        // 已支付，你有商品
        // 可操作,编辑
        if (!TextUtils.isEmpty(pay_status) && pay_status == "2") {
            if (!TextUtils.isEmpty(is_deliver) && is_deliver == "2") {
                tv_goods_.visibility = VISIBLE
                tv_goods_unit.visibility = VISIBLE
                et_goods_mun.visibility = VISIBLE
            } else if (!TextUtils.isEmpty(is_deliver) && is_deliver == "0") {
                tv_goods_.visibility = VISIBLE
                tv_goods_unit.visibility = VISIBLE
                et_goods_mun.visibility = VISIBLE
            }
        }
        // Reset on every bind so a recycled row shows an empty unit and count; nothing below fills
        // those two again.
        tv_shipping_method_info!!.text = ""
        tv_goods_unit.text = ""
        amount_of_goods_mun.text = ""

        if (!TextUtils.isEmpty(data.goods_name)) {
            // No gift suffix is added here; the name is styled as it comes.
            val goods_name: String = data.goods_name
            // Both spans cover the whole name, from 0 to its length; an empty name skips this
            // block and leaves the cleared text.
            val span = SpannableString(goods_name)
            // 设置字号（sp）
            span.setSpan(AbsoluteSizeSpan(16, true), 0, goods_name.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            // 设置常规字体
            span.setSpan(StyleSpan(Typeface.NORMAL), 0, goods_name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_shipping_method_info!!.text = span
        }
    }
}
