package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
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

class PayBatchErpOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {


    private var goods_number = ""

    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = java.util.ArrayList()


    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = java.util.ArrayList()

    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = java.util.ArrayList()

    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_batch_erp_order_pay_new
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_450
    }

    @SuppressLint("SetTextI18n")
    private fun calculateCost() {
        findViewById<TextView>(R.id.tv_fare_price_title).visibility = View.GONE

        var totalPrice: String = "0.00"
        var insuredFee: String = "0.00"
        // Only one price pair survives both loops: each checked courier or to-pay entry overwrites
        // the last, and a checked to-pay entry beats any courier entry. With nothing checked both
        // stay "0.00".
        if (ordersList1 != null && ordersList1.isNotEmpty()) {
            val size = ordersList1.size
            for (i in 0 until size) {
                if (ordersList1[i].checked) {
                    if (ordersList1[i].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList1[i].shipping_info.total_price)) {
                            totalPrice = ordersList1[i].shipping_info.total_price//运费
                        }
                    }

                    if (ordersList1[i].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList1[i].shipping_info.insured_fee)) {
                            insuredFee = ordersList1[i].shipping_info.insured_fee //保价费
                        }
                    }

                }
            }
        }

        if (ordersList2 != null && ordersList2.isNotEmpty()) {//到付
            val size = ordersList2.size
            for (i in 0 until size) {
                if (ordersList2[i].checked) {
                    if (ordersList2[i].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList2[i].shipping_info.total_price)) {
                            totalPrice = ordersList2[i].shipping_info.total_price//运费
                        }
                    }
                    if (ordersList2[i].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList2[i].shipping_info.insured_fee)) {
                            insuredFee = ordersList2[i].shipping_info.insured_fee //保价费
                        }
                    }
                }
            }
        }

        try {
            // A total_price that BigDecimal cannot parse is kept as the raw text and shown after
            // the currency sign unchanged; "12.345" becomes "12.35".
            totalPrice = BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        } catch (e: Exception) {

        }


        val mString = getString(R.string.txt_express_fee) + "￥" + totalPrice
        val builder = SpannableString(mString)
        // Characters from offset 3 to the end are painted red, so the span assumes the
        // txt_express_fee prefix is three characters long; a longer label gets its tail colored
        // red and a shorter one leaves part of the price uncolored.
        builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)),
                3,
                mString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(R.id.tv_merchandise_quantity).text = getString(R.string.txt_mm_text_121) + ":"
        // Starts at "0" so an empty orders list still shows a count.
        findViewById<TextView>(R.id.tv_merchandise_quantity_mun).text = "0"
        findViewById<TextView>(R.id.tv_merchandise_quantity_mun).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_merchandise_quantity_).visibility = View.VISIBLE
        if (orders != null && orders!!.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_merchandise_quantity_mun).text = "${orders!!.size}"
        }
        findViewById<TextView>(R.id.tv_courier_price).text = builder

        findViewById<TextView>(R.id.tv_total_price_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_total_price_title).text = getString(R.string.txt_total_cost_)
        // Any parse failure here, such as a non-numeric insured amount, skips the whole block, so
        // the quantity may already be updated while tv_total_price keeps its previous text.
        try {
            if (orders != null && orders!!.isNotEmpty()) {
                var shulian = 0
                val size = orders!!.size
                for (i in 0 until size) {
                    try {
                        // A goods_number that is not an integer counts as zero instead of aborting
                        // the sum; for example "2", "x" and "3" give 5.
                        shulian += orders!![i].goods_number.toInt()
                    } catch (e: Exception) {
                    }
                }
                findViewById<TextView>(R.id.tv_merchandise_quantity_mun).text = "${shulian}"
            }


            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edit_insured_amount).text)) {
                // A non-empty insured amount typed by the user replaces the insured_fee picked
                // from the selected shipping way, so the total then uses the typed value.
                insuredFee = findViewById<EditText>(R.id.edit_insured_amount).text.toString()
            }
            val total = add(totalPrice, insuredFee)

            // The sum is rounded half-up to two places, so 10.005 is shown as "￥10.01".
            val result = BigDecimal(total.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            findViewById<TextView>(R.id.tv_total_price).text = "￥$result"

        } catch (e: Exception) {
        }
    }

    override fun onItemClick(itemView: View, position: Int) {

    }

    companion object {
    }
}
