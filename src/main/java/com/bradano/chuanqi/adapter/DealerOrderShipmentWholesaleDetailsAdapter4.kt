/*
 * Binds each returned goods item to a row showing its image, name and return quantity, plus the
 * returned amount for one refund type. convert reads the item fields and the adapter-level
 * refund_type, which should be set before the list binds.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetreturnGoodsInfoBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerOrderShipmentWholesaleDetailsAdapter4(
    context: Context,
    mDatas: List<GetreturnGoodsInfoBean.DataBean>
) : BaseRvAdapter<GetreturnGoodsInfoBean.DataBean>(context, mDatas) {


    /**
     * Compared with "2" in convert to decide whether the return-amount line appears.
     */
    internal var refund_type: String = ""
    internal var order_handle: String = ""
    internal var format_daan_pay_price: String = ""

    fun getrefund_type(): String {
        return refund_type
    }


    fun setrefund_type(refund_type: String) {
        this.refund_type = refund_type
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


    override fun convert(
        holder: ViewHolder,
        data: GetreturnGoodsInfoBean.DataBean,
        position: Int
    ) {
        val tv_goods_money = holder.getView(R.id.tv_goods_money) as TextView
        // Image paths containing "http" are used as full URLs, while others are prefixed with
        // UrlConstant.BASE_URL_DEALER. For example, "upload/a.jpg" becomes BASE_URL_DEALER +
        // "upload/a.jpg". An empty goods_img sets no image.
        if (!TextUtils.isEmpty(data.goods_img)) {
            if (data.goods_img.contains("http")) {
                holder.setImageRes(data.goods_img, R.id.img_order_img)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.img_order_img)
            }
        }
        holder.setText(R.id.tv_name, data.goods_name)
        // Cleared first so a recycled row does not keep an earlier item's quantity when
        // return_number is empty.
        holder.setText(R.id.tv_type, "")
        if (!TextUtils.isEmpty(data.return_number)) {
            // Label, quantity and unit are joined with no separator. For example, return_number
            // "5" and inventory_unit "box" give the label followed by "5box".
            holder.setText(
                R.id.tv_type,
                context.getString(R.string.txt_return_quantity_) + data.return_number + data.inventory_unit
            )
        }


        // Hidden by default. It is shown only when refund_type is "2" and the item has a non-empty
        // formatted total, so a row without a total keeps it hidden.
        tv_goods_money.visibility = View.GONE
        //退款类型为 2 时才显示退货金额
        if (!TextUtils.isEmpty(refund_type) && refund_type == "2") {
            if (!TextUtils.isEmpty(data.format_total_money)) {
                tv_goods_money.visibility = View.VISIBLE
                holder.setText(
                    R.id.tv_goods_money,
                    context.getString(R.string.txt_return_amount_) + data.format_total_money
                )
            }
        }


    }


    override fun getLayoutId(): Int {
        return R.layout.item_order_details_product_dealer_w_s4
    }

}
