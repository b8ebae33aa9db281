package com.bradano.chuanqi.view.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.myliving.base.BaseRvAdapter
import java.math.BigDecimal

class PayOrderNewActivity3 : ToolbarActivity(),HttpObserver, BaseRvAdapter.OnItemClickListener {

    private var goods_number = ""
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean>? = ArrayList()
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean>? = ArrayList()
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean>? = ArrayList()

    //计算运费  
    private fun calculateCost() {
        findViewById<TextView>(R.id.tv_fare_price_title).visibility = View.GONE
        var price = "0.00"
        var feePrice = "0.00"
        //快递
        if (ordersList1 != null && ordersList1!!.size > 0) {
            // Courier and pay-on-delivery options are scanned in turn, and a later checked option
            // overwrites an earlier one, so the last checked entry with a non-empty value wins for
            // both price and insured fee.
            for (integer in ordersList1!!.indices) {
                if (ordersList1!![integer].checked) {
                    if (ordersList1!![integer].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList1!![integer].shipping_info.total_price)) {
                            price = ordersList1!![integer].shipping_info.total_price
                        }
                    }
                    if (ordersList1!![integer].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList1!![integer].shipping_info.insured_fee)) {
                            feePrice = ordersList1!![integer].shipping_info.insured_fee
                        }
                    }
                }
            }
        }
        //到付  
        if (ordersList2 != null && ordersList2!!.size > 0) {
            for (integer in ordersList2!!.indices) {
                if (ordersList2!![integer].checked) {
                    if (ordersList2!![integer].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList2!![integer].shipping_info.total_price)) {
                            price = ordersList2!![integer].shipping_info.total_price
                        }

                    }
                    if (ordersList2!![integer].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList2!![integer].shipping_info.insured_fee)) {
                            feePrice = ordersList2!![integer].shipping_info.insured_fee
                        }
                    }
                }

            }
        }

        // A price that BigDecimal cannot parse is shown as it came from the server; a parseable
        // one is rounded half-up to two places, e.g. "12.345" becomes "12.35".
        try {
            val bigDecimal = BigDecimal(price)
            price = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        } catch (e: java.lang.Exception) {
        }


        var str = getString(R.string.txt_express_fee) + "￥" + price
        var spannableString = SpannableString(str)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.red))
        // The red span starts at character 3, so it assumes the fee label is three characters
        // long; a label of another length colours the wrong text.
        spannableString.setSpan(
            colorSpan, 3, str.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        //商品数量  
        findViewById<TextView>(R.id.tv_merchandise_quantity)
            .text = getString(R.string.txt_mm_text_121) + ":"
        // The quantity shows "0" when there are no orders; with orders it first shows the line
        // count and is then replaced by the summed goods_number.
        findViewById<TextView>(R.id.tv_merchandise_quantity_mun)
            .text = "0"
        findViewById<TextView>(R.id.tv_merchandise_quantity_mun)
            .visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_merchandise_quantity_)
            .visibility = View.VISIBLE
        if (orders != null && orders!!.size > 0) {
            findViewById<TextView>(R.id.tv_merchandise_quantity_mun)
                .text = orders!!.size.toString()
        }
        findViewById<TextView>(R.id.tv_courier_price).text = spannableString
        //合计金额  
        findViewById<TextView>(R.id.tv_total_price_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_total_price_title)
            .text = getString(R.string.txt_total_cost_)

        // A failure anywhere in this block, such as add() or an unparseable total, leaves the
        // total price text unchanged rather than clearing it.
        try {
            var total = 0
            if (orders != null && orders!!.size > 0) {
                for (integer in orders!!.indices) {
                    try {
                        // A goods_number that is not an integer adds nothing, so the shown
                        // quantity counts only the parseable lines.
                        total += Integer.parseInt(orders!![integer].goods_number)
                    } catch (e: java.lang.Exception) {
                    }
                }
                findViewById<TextView>(R.id.tv_merchandise_quantity_mun)
                    .text = total.toString()
            }
            // Any non-empty text typed into the insured amount field replaces the insured fee
            // taken from the selected shipping option.
            if (!TextUtils.isEmpty((findViewById<EditText>(R.id.edit_insured_amount).text))) {
                feePrice = findViewById<EditText>(R.id.edit_insured_amount).text.toString()
            }
            var count = add(price, feePrice)
            // The sum is rounded half-up to two decimals, e.g. 10.5 plus 2 gives "12.50".
            val bigDecimal = BigDecimal(count.toString())
            count = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            findViewById<TextView>(R.id.tv_total_price)
                .text = "￥" + count.toString()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_order_pay_new3
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_edit_order
    }


    override fun onItemClick(itemView: View, position: Int) {

    }

    companion object
}
