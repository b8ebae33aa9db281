package com.bradano.chuanqi.view.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter
import kotlinx.android.synthetic.main.activity_edit_order_inventory_new.*
import java.math.BigDecimal
import java.util.ArrayList

class InventoryEditOrderActivityNew : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    /**
     * 订单商品
     */
    var datas : MutableList<BuyGoodsBean.DataBean> = ArrayList()

    /**
     * 订单地址id
     */
    var addressId = ""

    /**
     * 商品数量
     */
    var goods_number = "0"

    /**
     * 手机号
     */
    var is_mobile : String = ""

    /**
     * 快递配送方式
     */
    var ordersList1 : List<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList()

    /**
     * 到付配送方式
     */
    var ordersList2: List<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()

    /**
     * 计算运费与总价
     */
    private fun calculateCost() {

        tv_fare_price_title.visibility = View.GONE

        var total_price = "0.00"
        var insured_fee = "0.00"

        if (ordersList1 != null && ordersList1.size > 0) {
            var size = ordersList1.size
            // Each checked courier entry overwrites the fee, so the last checked entry wins. An
            // entry with no shipping_info or an empty price keeps the previous value.
            for (i in 0..(size - 1)) {
                val b = ordersList1[i].checked
                if (b) {
                    if (ordersList1[i].shipping_info != null && !TextUtils.isEmpty(ordersList1[i].shipping_info.total_price)) {
                        total_price = ordersList1[i].shipping_info.total_price
                    }
                    if (ordersList1[i].shipping_info != null && !TextUtils.isEmpty(ordersList1[i].shipping_info.insured_fee)) {
                        insured_fee = ordersList1[i].shipping_info.insured_fee
                    }
                }
            }
        }

        if (ordersList2 != null && ordersList2.size > 0) {
            var size = ordersList2.size
            // This loop runs after the courier loop, so a checked to-pay entry overrides any
            // courier fee picked above.
            for (i in 0..(size - 1)) {
                val b = ordersList2[i].checked
                if (b) {
                    if (ordersList2[i].shipping_info != null && !TextUtils.isEmpty(ordersList2[i].shipping_info.total_price)) {
                        total_price = ordersList2[i].shipping_info.total_price
                    }
                    if (ordersList2[i].shipping_info != null && !TextUtils.isEmpty(ordersList2[i].shipping_info.insured_fee)) {
                        insured_fee = ordersList2[i].shipping_info.insured_fee
                    }
                }
            }
        }



        // 保留两位小数点，四舍五入
        try {
            // If total_price is not a number, the exception is swallowed and the unrounded string
            // is shown as the express fee.
            val b1 = BigDecimal(total_price)
            // HALF_UP rounds to two places, for example 12.345 becomes 12.35 and 12.344 becomes
            // 12.34.
            val setScale = b1.setScale(2, BigDecimal.ROUND_HALF_UP)
            total_price = setScale.toString()
        } catch (e: Exception) {
        }


        // The fee label is followed by a full-width yen sign and the rounded fee.
        var freightFreePrices = getString(R.string.txt_express_fee) + "\uffe5" + total_price

        // 创建一个 SpannableString对象
        val sb: SpannableString = SpannableString(freightFreePrices)
        // 设置样式（字体颜色）
        sb.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.red
                )
            ),
            3,
            freightFreePrices.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tv_merchandise_quantity.text = getString(R.string.txt_mm_text_121) + ":"
        // The quantity shows "0" when there are no goods. It is later replaced by the summed
        // quantity.
        tv_merchandise_quantity_mun.text = "0"
        tv_merchandise_quantity_mun.visibility = View.VISIBLE
        tv_merchandise_quantity_.visibility = View.VISIBLE
        if (datas != null && datas.size > 0) {
            // This item count is overwritten below by the sum of goods_number whenever datas is
            // not empty.
            tv_merchandise_quantity_mun.text = datas.size.toString()
        }

        tv_courier_price.text = sb
        tv_total_price_title.visibility = View.VISIBLE
        tv_total_price_title.text = getString(R.string.txt_total_cost_)

        // Any failure in this block leaves tv_total_price with its previous text.
        try {

            if (datas != null && datas.size > 0) {

                var quantity = 0

                var size = datas.size
                for (i in 0..(size - 1)) {
                    try {
                        // An entry whose goods_number is not an integer is skipped, so it adds
                        // nothing to the quantity.
                        quantity+= datas[i].goods_number.toInt()

                    } catch (e: Exception) {
                    }

                }

                tv_merchandise_quantity_mun.text = quantity.toString() //数量

            }

            var insuredAmount = edit_insured_amount.text

            if (TextUtils.isEmpty(insuredAmount)) {
                // The shown total is the shipping fee plus the insured fee, rounded HALF_UP to two
                // places and prefixed with a yen sign.
                var add = add(total_price, insured_fee)
                // 保留两位小数点，四舍五入
                val b1 = BigDecimal(add.toString())
                val setScale = b1.setScale(2, BigDecimal.ROUND_HALF_UP)
                total_price = setScale.toString()
                tv_total_price.text = "\uffe5" + total_price
            } else {
                var add = add(total_price, insured_fee)
                // 保留两位小数点，四舍五入
                val b1 = BigDecimal(add.toString())
                val setScale = b1.setScale(2, BigDecimal.ROUND_HALF_UP)
                total_price = setScale.toString()
                tv_total_price.text = "\uffe5" + total_price
            }

        } catch (e: Exception) {
        }
    }

    /**
     * 手机号或地址id为空，或手机号通过 MyUtil.checkNum 检查时返回 true
     */
    private fun isCorrectAddress(): Boolean {
        return TextUtils.isEmpty(is_mobile) || TextUtils.isEmpty(addressId) ||
                MyUtil.checkNum(is_mobile)
    }

    override fun onItemClick(itemView: View, position: Int) {

    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_order_inventory_new
    }

    override fun getToolBarTitle(): Int {
       return R.string.txt_select_quantity//"选择数量"
    }

    companion object
}
