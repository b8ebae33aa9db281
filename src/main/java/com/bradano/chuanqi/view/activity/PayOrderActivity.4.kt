package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils

import java.math.BigDecimal
import java.util.ArrayList
import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback

// This file is one part of the PayOrderActivity class. It shows the order-payment
// confirmation request: it fills the address, goods, price and shipping views from
// the server response, for both the new-order and the gift-order paths.
// Members declared in other parts that this part uses:
//   fun add(v1: String, v2: String): Double
//   private fun GetcommonContent()
//   private val orderAdapter: DealerPayOrderGiveAwayAdapter
class PayOrderActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    companion object

    private var vCommonApi: VCommonApi? = null

    private var order_id = ""
    private var ow_id = ""
    private var da_order_id = ""
    private var shipping_free = ""
    private var goods_id = ""
    private var goods_number = ""
    private var is_myorder = "0"
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()
    private var is_new_order = "" // "1" 时使用新的支付确认接口


    //查询确认收货的新礼品寄件详情接口
    fun kuaidiPayConfirmgGetDetailGift() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["ow_id"] = "${ow_id}"
        map["is_myorder"] = is_myorder
        // The loading dialog is started before the endpoint is chosen, and both callbacks close it
        // on success and on failure.
        onDialogStart()

        var call: Call<GetkuaidiPayConfirmBean>? = null
        // Only the exact value "1" picks the new confirmation endpoint, and only that request
        // carries order_id. Any other value, including empty, goes to the gift endpoint with just
        // user_id, ow_id and is_myorder.
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            map["order_id"] = order_id
            call = vCommonApi?.GetkuaidiPayConfirmNew(map)
            call!!.enqueue(object : Callback<GetkuaidiPayConfirmBean> {
                override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                    try {
                        // Closing the dialog can throw if the screen is already gone, so the
                        // failure callback ignores any error here.
                        onDialogEnd()
                    } catch (e: Exception) {

                    }
                }

                override fun onResponse(call: Call<GetkuaidiPayConfirmBean>, response: retrofit2.Response<GetkuaidiPayConfirmBean>) {
                    onDialogEnd()
                    // Any exception, such as a null body, is dropped here. Views filled before it
                    // stay filled, and the rest are left unchanged.
                    try {
                        // This runs on every successful HTTP response, before the business code is
                        // checked.
                        GetcommonContent()
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                findViewById<TextView>(R.id.tv_consignee).visibility =
                                    View.VISIBLE
                                // INVISIBLE rather than GONE keeps the tip's space, so the layout
                                // does not shift when the address appears.
                                findViewById<TextView>(R.id.tv_address_tip).visibility =
                                    View.INVISIBLE
                                findViewById<TextView>(R.id.tv_address_content).visibility =
                                    View.VISIBLE

                                findViewById<TextView>(R.id.tv_address_content).text =
                                    response.body()!!.data!!.province_name + response.body()!!.data!!.city_name + response.body()!!.data!!.district_name + response.body()!!.data!!.address
                                findViewById<TextView>(R.id.tv_consignee).text =
                                    response.body()!!.data!!.consignee + " " + response.body()!!.data!!.mobile

                                // Kept for later steps on this screen that refer to the order the
                                // server returned.
                                da_order_id = response.body()!!.data!!.order_id.toString()

                                GlideUtils.loadImageView(
                                    this@PayOrderActivity,
                                    response.body()!!.data!!.goods_img,
                                    findViewById<ImageView>(R.id.iv_img)
                                )
                                // goods_id and goods_number are stored as well as shown, because
                                // other members of the class read them.
                                goods_id = response.body()!!.data!!.goods_id
                                goods_number = response.body()!!.data!!.goods_number
                                findViewById<TextView>(R.id.tv_order_title1).text = getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_number + response.body()!!.data!!.inventory_unit
                                findViewById<TextView>(R.id.tv_name).text =
                                    "" + response.body()!!.data!!.goods_name
                                findViewById<TextView>(R.id.tv_merchandise_quantity).text = getString(R.string.txt_products_num_) + "" + goods_number
                                if (!TextUtils.isEmpty(response.body()!!.data!!.goods_price)) {
                                    // The price may already carry the currency sign. It is added
                                    // only when missing, so it never appears twice.
                                    if (response.body()!!.data!!.goods_price.contains("￥")) {
                                        findViewById<TextView>(R.id.tv_name_price).text = "" + response.body()!!.data!!.getGoods_price()
                                    } else {
                                        findViewById<TextView>(R.id.tv_name_price).text = "￥" + response.body()!!.data!!.getGoods_price()
                                    }
                                }

                                if (!TextUtils.isEmpty(response.body()!!.data!!.shipping_free)) {
                                    // Adding "0" turns the fee string into a Double and back into
                                    // text, so "8" is shown as "8.0".
                                    var sum = add(response.body()!!.data!!.shipping_free, "0").toString()
                                    findViewById<TextView>(R.id.tv_courier_price).text = getString(R.string.txt_express_fee_) + "￥" + sum

                                    // The tag on tv_insured decides whether the total is written
                                    // here. Only the tag "0" writes it. With the tag "1" or no
                                    // tag, tv_total_price keeps whatever it showed before.
                                    if (findViewById<TextView>(R.id.tv_insured).getTag() != "1") {
                                        if (findViewById<TextView>(R.id.tv_insured).getTag() == "0") {
                                            sum = add(response.body()!!.data!!.shipping_free, "0").toString()
                                            // The total is rounded half-up to two places, so a sum
                                            // of "12.5" is shown as "12.50" and "3.456" as "3.46".
                                            val b1 = BigDecimal(sum)
                                            val s = b1.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                                            findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "￥" + s
                                        }
                                    }

                                    // The fee is stored only when the response has one, so an
                                    // empty fee keeps the previous value.
                                    shipping_free = response.body()!!.data!!.shipping_free
                                }
                            }
                        } else {
                            onDialogEnd()
                            ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {

                    }

                }
            })
        } else {
            call = vCommonApi?.GetGiftkuaidiPayConfirm(map)
            call!!.enqueue(object : Callback<GetkuaidiPayConfirmBean> {
                override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {

                    }
                }

                override fun onResponse(call: Call<GetkuaidiPayConfirmBean>, response: retrofit2.Response<GetkuaidiPayConfirmBean>) {
                    onDialogEnd()
                    // As in the new-order path, an exception stops filling the views partway and
                    // is not reported.
                    try {
                        if (response.body()!!.code == 200) {
                            // The list is cleared before it is refilled, so repeated responses do
                            // not stack goods. It is also cleared when data is null, which leaves
                            // the adapter's last list on screen.
                            orders.clear()
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data.order_way_goods != null) {
                                    // A non-empty goods list switches from the single-goods block
                                    // to the recycler view. An empty or null list leaves both
                                    // views as they were.
                                    if (response.body()!!.data.order_way_goods.size > 0) {
                                        findViewById<RecyclerView>(R.id.rv_good).visibility = View.VISIBLE
                                        findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility = View.GONE
                                        orders.addAll(response.body()!!.data.order_way_goods)
                                        orderAdapter.updatalist(orders)
                                    }
                                }



                                findViewById<TextView>(R.id.tv_consignee).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_tip).visibility =
                                    View.INVISIBLE
                                findViewById<TextView>(R.id.tv_address_content).visibility =
                                    View.VISIBLE

                                findViewById<TextView>(R.id.tv_address_content).text =
                                    response.body()!!.data!!.province_name + response.body()!!.data!!.city_name + response.body()!!.data!!.district_name + response.body()!!.data!!.address
                                findViewById<TextView>(R.id.tv_consignee).text =
                                    response.body()!!.data!!.consignee + " " + response.body()!!.data!!.mobile

                                da_order_id = response.body()!!.data!!.order_id.toString()

                                GlideUtils.loadImageView(
                                    this@PayOrderActivity,
                                    response.body()!!.data!!.goods_img,
                                    findViewById<ImageView>(R.id.iv_img)
                                )
                                // The gift bean's values are converted with toString, so a null
                                // becomes the text "null" instead of failing.
                                goods_id = response.body()!!.data!!.goods_id.toString()
                                goods_number = response.body()!!.data!!.goods_number.toString()
                                findViewById<TextView>(R.id.tv_order_title1).text = getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_number + response.body()!!.data!!.inventory_unit

                                findViewById<TextView>(R.id.tv_name).text =
                                    "" + response.body()!!.data!!.goods_name
                                findViewById<TextView>(R.id.tv_merchandise_quantity).text = getString(R.string.txt_products_num_) + goods_number
                                if (!TextUtils.isEmpty(response.body()!!.data!!.goods_price)) {
                                    if (response.body()!!.data!!.goods_price.contains("￥")) {
                                        findViewById<TextView>(R.id.tv_name_price).text = "" + response.body()!!.data!!.getGoods_price()
                                    } else {
                                        findViewById<TextView>(R.id.tv_name_price).text = "￥" + response.body()!!.data!!.getGoods_price()
                                    }
                                }

                                if (!TextUtils.isEmpty(response.body()!!.data!!.shipping_free)) {
                                    var sum = add(response.body()!!.data!!.shipping_free, "0").toString()
                                    findViewById<TextView>(R.id.tv_courier_price).text = getString(R.string.txt_express_fee_) + "￥" + sum

                                    if (findViewById<TextView>(R.id.tv_insured).getTag() != "1") {
                                        if (findViewById<TextView>(R.id.tv_insured).getTag() == "0") {
                                            sum = add(response.body()!!.data!!.shipping_free, "0").toString()
                                            // Unlike the new-order path, this total is not
                                            // rounded, so a fee of "12.5" shows as "12.5".
                                            findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "￥" + sum
                                        }
                                    }
                                    // As above, shipping_free keeps its earlier value when this
                                    // response has no fee.
                                    shipping_free = response.body()!!.data!!.shipping_free
                                }
                            }
                        } else {
                            onDialogEnd()
                            ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {

                    }

                }
            })
        }
    }
}
