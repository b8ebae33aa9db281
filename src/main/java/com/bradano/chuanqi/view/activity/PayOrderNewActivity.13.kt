package com.bradano.chuanqi.view.activity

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

class PayOrderNewActivity : ToolbarActivity(),  HttpObserver , BaseRvAdapter.OnItemClickListener{


    private var orders :MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()
    private var goods_number=""
    private var ordersList1:MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> =ArrayList()
    private var ordersList2:MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> =ArrayList()





    /**
     * Recomputes the shipping fee, the item count and the grand total from the checked courier and
     * to-pay options, the goods list and the insured-amount field, and writes them to the summary
     * views.
     */
    private fun calculateCost() {
        var totalPrice = "0.00"
        var fareFee = "0.00"

        val tvFareFeeTitle = findViewById<TextView>(R.id.tv_fare_price_title)
        tvFareFeeTitle.visibility = View.GONE
        // If several options are checked, the last one found wins; the to-pay loop runs after this
        // one, so its checked option overrides a courier one.
        if (ordersList1 != null && ordersList1!!.size > 0) {
            val size = ordersList1!!.size
            for (i in 0 until size) {
                val isCk = ordersList1!![i].checked
                if (isCk) {
                    // A missing shipping_info or an empty total_price leaves the previous value,
                    // so with nothing checked the fee stays "0.00".
                    val isPrice = if (ordersList1!![i].shipping_info == null) false else !TextUtils.isEmpty(ordersList1!![i].shipping_info.total_price)
                    if (isPrice) {
                        totalPrice = ordersList1!![i].shipping_info.total_price
                    }
                    val isCouponFee = if (ordersList1!![i].shipping_info == null) false else !TextUtils.isEmpty(ordersList1!![i].shipping_info.insured_fee)
                    if (isCouponFee) {
                        fareFee = ordersList1!![i].shipping_info.insured_fee
                    }
                } }
        }
        if (ordersList2 != null && ordersList2!!.size > 0) {
            val size = ordersList2!!.size
            for (i in 0 until size) {
                val isCk = ordersList2!![i].checked
                if (isCk) {
                    val isPrice = if (ordersList2!![i].shipping_info == null) false else !TextUtils.isEmpty(ordersList2!![i].shipping_info.total_price)
                    if (isPrice) {
                        totalPrice = ordersList2!![i].shipping_info.total_price
                    }
                    val isCouponFee = if (ordersList2!![i].shipping_info == null) false else !TextUtils.isEmpty(ordersList2!![i].shipping_info.insured_fee)
                    if (isCouponFee) {
                        fareFee = ordersList2!![i].shipping_info.insured_fee
                    }

                } }
        }
        // A price that is not numeric is shown as received; the later sum then throws and leaves
        // the total untouched.
        try {
            totalPrice = java.math.BigDecimal(totalPrice).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toString()
        } catch (e: Exception) {
        }

        val str = getString(R.string.txt_express_fee) + "￥" + totalPrice
        val sB = SpannableString(str)
        // colour the text from index 3 to the end in red
        sB.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), 3, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_merchandise_quantity).setText(getString(R.string.txt_mm_text_121) + ":")
       findViewById<TextView>(R.id.tv_merchandise_quantity_mun).setText("0")
        findViewById<TextView>(R.id.tv_merchandise_quantity_mun).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_merchandise_quantity_).visibility = View.VISIBLE
        // The list size is shown first as a fallback and is replaced by the summed quantities
        // below.
        if (orders != null && orders!!.size > 0) {
           findViewById<TextView>(R.id.tv_merchandise_quantity_mun).setText("" + orders!!.size)
        }

        findViewById<TextView>(R.id.tv_courier_price).setText(sB)
        findViewById<TextView>(R.id.tv_total_price_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_total_price_title).setText(getString(R.string.txt_total_cost_))
        try {
            if (orders != null && orders!!.size > 0) {
                val size = orders!!.size
                var count = 0
                for (i in 0 until size) {
                    try {
                        val goods_number = orders!![i].goods_number
                        // Quantities that fail to parse are skipped, so one bad entry lowers the
                        // count instead of hiding it.
                        count += Integer.parseInt(goods_number)
                    } catch (e: Exception) {
                    }
                }
               findViewById<TextView>(R.id.tv_merchandise_quantity_mun).setText("" + count)
            }
            // A typed insured amount replaces the option's insured_fee rather than adding to it.
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edit_insured_amount).text)) {
                fareFee =findViewById<EditText>(R.id.edit_insured_amount).text.toString()
            }
            val total = add(totalPrice, fareFee)
            // Example: "12.5" plus "3" gives 15.5, shown as "￥15.50".
            totalPrice = java.math.BigDecimal(total.toString()).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toString()
           findViewById<TextView>(R.id.tv_total_price).setText("￥" + totalPrice)

        } catch (e: Exception) {

        }

    }



    companion object {


    }



    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_order_pay_new
    }

    override fun onItemClick(itemView: View, position: Int) {

    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_edit_order
    }
}
