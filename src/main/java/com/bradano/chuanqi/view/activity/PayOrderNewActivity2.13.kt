package com.bradano.chuanqi.view.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import java.math.BigDecimal
import java.util.ArrayList
import java.util.TreeMap
import retrofit2.Response

class PayOrderNewActivity2 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    private var vCommonApi: VCommonApi? = null
    private var order_id: String = ""
    private var goods_number: String = ""
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()

    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> =
        ArrayList()
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> =
        ArrayList()


    private fun calculateCost() {
        val tvFarePriceTitle = findViewById<TextView>(R.id.tv_fare_price_title)
        tvFarePriceTitle.visibility = View.GONE


        // 计算运费
        var price = "0.00"
        var fee = "0.00"
        // When several entries are checked, each later checked entry overwrites price and fee. The
        // last checked courier wins, and then a checked to-pay entry overrides any courier value,
        // because this loop runs before the ordersList2 loop.
        if (ordersList1 != null && ordersList1.size > 0) {
            for (i in ordersList1.indices) {
                val checked = ordersList1[i].checked
                if (checked) {
                    val shippingInfo: ShippingListNewBean.DataBean.ShippingWayBean.CourierBean.ShippingInfoBean? =
                        ordersList1[i].shipping_info
                    if (shippingInfo != null) {
                        val totalPrice: String? = shippingInfo.total_price
                        // An empty or missing total_price keeps the previous value, which is
                        // "0.00" if no checked entry supplied one.
                        if (!TextUtils.isEmpty(totalPrice)) {
                            price = totalPrice!!
                        }
                    }
                    if (shippingInfo != null) {
                        val insuredFee: String? = shippingInfo.insured_fee
                        if (!TextUtils.isEmpty(insuredFee)) {
                            fee = insuredFee!!
                        }
                    }
                }
            }
        }
        if (ordersList2 != null && ordersList2.size > 0) {
            for (i in ordersList2.indices) {
                val checked = ordersList2[i].checked
                if (checked) {
                    val shippingInfo: ShippingListNewBean.DataBean.ShippingWayBean.CourierBean.ShippingInfoBean? =
                        ordersList2[i].shipping_info
                    if (shippingInfo != null) {
                        val totalPrice: String? = shippingInfo.total_price
                        if (!TextUtils.isEmpty(totalPrice)) {
                            price = totalPrice!!
                        }
                    }
                    if (shippingInfo != null) {
                        val insuredFee: String? = shippingInfo.insured_fee
                        if (!TextUtils.isEmpty(insuredFee)) {
                            fee = insuredFee!!
                        }
                    }
                }
            }
        }

        // A non-numeric price makes BigDecimal throw, and the raw string is then shown
        // unformatted. For example "12.345" becomes "12.35" under HALF_UP, and "5" becomes "5.00".
        var res1: BigDecimal?
        try {
            res1 = BigDecimal(price)
            // 设置结果保留两位小数，使用四舍五入方式
            res1 = res1.setScale(2, BigDecimal.ROUND_HALF_UP)
            price = res1.toString()
        } catch (ignored: Exception) {
        }
        // The span starts at index 3 on the assumption that the txt_express_fee string is exactly
        // 3 characters long, so everything from "￥" on is red. If the string's length changes in
        // another locale, the colour boundary moves with it, and a string shorter than 3
        // characters makes setSpan throw.
        val priceText = getString(R.string.txt_express_fee) + "￥" + price
        val spannableString = SpannableString(priceText)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)),
            3,
            priceText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Before the sum below is computed, the quantity label is reset to "0" when there are no
        // orders, or set to the line count otherwise.
        findViewById<TextView>(R.id.tv_merchandise_quantity).text =
            getString(R.string.txt_mm_text_121) + ":"
        findViewById<TextView>(R.id.tv_merchandise_quantity_mun).text = "0"
        findViewById<TextView>(R.id.tv_merchandise_quantity_mun).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_merchandise_quantity_).visibility = View.VISIBLE

        if (orders != null && orders.size > 0) {
            findViewById<TextView>(R.id.tv_merchandise_quantity_mun).text =
                orders.size.toString() + ""
        }
        findViewById<TextView>(R.id.tv_courier_price).text = spannableString
        findViewById<TextView>(R.id.tv_total_price_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_total_price_title).text =
            getString(R.string.txt_total_cost_)

        try {
            if (orders != null && orders.size > 0) {
                // The quantity shown is the sum of goods_number, not the number of lines. A
                // goods_number that fails to parse adds nothing, so lines "2", "x" and "3" give 5.
                var total = 0
                for (i in orders.indices) {
                    try {
                        total += orders.get(i).goods_number.toInt()
                    } catch (ignored: java.lang.Exception) {
                    }
                }
                findViewById<TextView>(R.id.tv_merchandise_quantity_mun).text =
                    "" + total.toString()
            }

            // 计算保价费用
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edit_insured_amount).text)) {
                fee = findViewById<EditText>(R.id.edit_insured_amount).text.toString()
            }


            // If add() or BigDecimal throws, for example on bad insured-amount input,
            // tv_total_price keeps whatever it last showed. For example price "10.00" plus fee
            // "1.5" displays "￥11.50".
            var price2 = add(price, fee)
            // 设置结果保留两位小数，使用四舍五入方式
            res1 = BigDecimal(price2.toString())
            res1 = res1.setScale(2, BigDecimal.ROUND_HALF_UP)
            price2 = res1.toString()
            findViewById<TextView>(R.id.tv_total_price).text = "￥" + price2

        } catch (ignored: Exception) {
        }
    }

    private var cancelGiveawayDialog: MainListItemDialog? = null
    private fun cancelGiveawayToastView(pro: String) {
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_layout_inter_hnint_cancel_gift, null, false)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // The dialog is built only once, around the first inflated contentView. Later calls
        // inflate a new view that is never attached to the dialog, so the listeners set below go
        // onto views that are not on screen. Only the first show gets working buttons.
        if (cancelGiveawayDialog == null) {
            cancelGiveawayDialog =
                MainListItemDialog(this, contentView, true, Gravity.CENTER, R.style.DialogCenterEnter)
            contentView.bringToFront()

            // 设置dialog属性
            cancelGiveawayDialog!!.setCancelable(true)
            cancelGiveawayDialog!!.setCanceledOnTouchOutside(true)
        }

        try {
            cancelGiveawayDialog!!.show()
            val tv2 = contentView.findViewById<TextView>(R.id.tv_hint_2)
            val tv1 = contentView.findViewById<TextView>(R.id.tv_hint_1)

            // tv_hint_2 confirms the action and tv_hint_1 only closes the dialog.
            tv2.setOnClickListener {
                cancelGiveawayDialog!!.dismiss()
                cancelGiveaway(pro)
            }
            tv1.setOnClickListener { cancelGiveawayDialog!!.dismiss() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var resetGiveawayDialog: MainListItemDialog? = null
    private fun resetGiveawayToastView() {
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_layout_inter_hnint_reset_gift, null, false)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // This works the same way as the cancel dialog: the dialog is created once and keeps its
        // first contentView.
        if (resetGiveawayDialog == null) {
            resetGiveawayDialog =
                MainListItemDialog(this, contentView, true, Gravity.CENTER, R.style.DialogCenterEnter)
            contentView.bringToFront()

            // 设置dialog属性
            resetGiveawayDialog!!.setCancelable(true)
            resetGiveawayDialog!!.setCanceledOnTouchOutside(true)
        }

        try {
            resetGiveawayDialog!!.show()
            val tv2 = contentView.findViewById<TextView>(R.id.tv_hint_2)
            val tv1 = contentView.findViewById<TextView>(R.id.tv_hint_1)

            tv2.setOnClickListener {
                resetGiveawayDialog!!.dismiss()
                resetGiveaway()
            }
            tv1.setOnClickListener { resetGiveawayDialog!!.dismiss() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun cancelGiveaway(pro: String) {
        // Without a user id or order id the request is silently not sent, and no message is shown.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }

        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        // The cast relies on putAddConstantParams returning a TreeMap. If it returns another Map
        // type, a ClassCastException is thrown.
        val map = UrlConstant.putAddConstantParams(params) as TreeMap<String, String>
        val call = vCommonApi?.GetCancelErpGift(map)
        // If vCommonApi is still null, this throws a NullPointerException before the request is
        // sent.
        call!!.enqueue(object : retrofit2.Callback<BaseBean?> {
            override fun onResponse(call: retrofit2.Call<BaseBean?>, response: Response<BaseBean?>) {
                // The loading state ends before the body is read, so it is cleared even when
                // parsing fails.
                onDialogEnd()
                try {
                    // A null body (a non-2xx response) throws here, and the exception is
                    // swallowed, so no message is shown. Only code 200 counts as success: it
                    // broadcasts "refresh_order_list" and reloads the gift details.
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                        val event = BusEvent()
                        event.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(event)
                        kuaidiPayConfirmgGetDetailGift()
                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }
                } catch (ignored: Exception) {
                }
            }

            // A network failure only ends the loading state, and the user gets no message.
            override fun onFailure(call: retrofit2.Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ignored: Exception) {
                }
            }
        })
    }

    /**
     * This mirrors cancelGiveaway and uses the same guards, but calls GetResetErpGift instead.
     */
    private fun resetGiveaway() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }

        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        val map = UrlConstant.putAddConstantParams(params) as TreeMap<String, String>
        val call = vCommonApi?.GetResetErpGift(map)
        // The call fails with a NullPointerException if vCommonApi has not been set.
        call!!.enqueue(object : retrofit2.Callback<BaseBean?> {
            override fun onResponse(call: retrofit2.Call<BaseBean?>, response: Response<BaseBean?>) {
                onDialogEnd()
                try {
                    // Code 200 refreshes the order list and the gift details. Any other code only
                    // shows the server's message.
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)

                        val event = BusEvent()
                        event.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(event)
                        kuaidiPayConfirmgGetDetailGift()
                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }
                } catch (ignored: Exception) {
                }
            }

            override fun onFailure(call: retrofit2.Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ignored: Exception) {
                }
            }
        })
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_order_pay_new2
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_edit_order
    }

    override fun onItemClick(itemView: View, position: Int) {}

    companion object
}
