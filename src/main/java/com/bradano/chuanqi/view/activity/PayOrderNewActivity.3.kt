package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.CommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import java.math.BigDecimal
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//提交支付订单
class PayOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    companion object

    private var vCommonApi: VCommonApi? = null


    private var order_id: String = ""//订单id
    private var da_order_id: String = ""//订单id
    private var ow_id: String = ""
    private var shipping_free: String = ""//运费
    private var goods_id: String = ""//商品id


    var payType = ""//支付方式
    var payMoney: String = ""
    var txtPricePost = ""//总价格
    var payTopUpMoney = "0"
    var payType2: String = ""//支付方式名称
    private var goods_number: String = ""//商品数量
    var is_myorder = "0"
    var is_new_order = ""//由此字段区别 新旧版本支付订单

    private var consignee: String = ""//默认收货人

    fun kuaidiPayConfirmgGetDetail() {
        // No request is made without both a user id and an order_id, even though only the new flow
        // sends order_id.
        if (TextUtils.isEmpty(MyApplication.userId)) return
        if (TextUtils.isEmpty(order_id)) return
        val mAaiParames = TreeMap<String, String>()
        mAaiParames["user_id"] = MyApplication.userId
        mAaiParames["ow_id"] = ow_id
        mAaiParames["is_myorder"] = is_myorder
        // The new flow calls onDialogStart again itself, so one more start than end can occur on
        // that path.
        onDialogStart()
        // Only is_new_order == "1" selects the new flow, which also sends order_id; every other
        // value, including empty, uses the old request without order_id.
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            mAaiParames["order_id"] = order_id
            val layoutInfo = findViewById<RelativeLayout>(R.id.rl_address_info)
            layoutInfo.visibility = View.VISIBLE
            kuaidiPayConfirmNew(mAaiParames)
        } else {
            // The !! throws a NullPointerException here if vCommonApi is still null, while the
            // new-order path below uses ?. and silently skips the request.
            vCommonApi?.GetkuaidiPayConfirm(mAaiParames)!!.enqueue(object : Callback<GetkuaidiPayConfirmBean> {
                override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (ignored: Exception) {
                    }
                }

                override fun onResponse(call: Call<GetkuaidiPayConfirmBean>, response: Response<GetkuaidiPayConfirmBean>) {
                    onDialogEnd()
                    try {
                        // The common-content request starts before the code check, so it runs on
                        // every response that reaches onResponse, success or not.
                        GetcommonContent()
                        // body() is null for non-2xx responses, so the !! throws; the surrounding
                        // catch swallows that and the screen keeps its previous content with no
                        // message.
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                                findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_content).text = response.body()!!.data!!.province_name + response.body()!!.data!!.city_name + response.body()!!.data!!.district_name + response.body()!!.data!!.address
                                findViewById<TextView>(R.id.tv_consignee).text = response.body()!!.data!!.consignee + " " + response.body()!!.data!!.mobile
                                da_order_id = response.body()!!.data!!.order_id.toString()
                                GlideUtils.loadImageView(this@PayOrderNewActivity, response.body()!!.data!!.goods_img!!, findViewById<ImageView>(R.id.iv_img))
                                goods_id = response.body()!!.data!!.goods_id!!
                                goods_number = response.body()!!.data!!.goods_number!!

                                findViewById<TextView>(R.id.tv_order_title1).text = getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_number + response.body()!!.data!!.inventory_unit
                                findViewById<TextView>(R.id.tv_name).text = "" + response.body()!!.data!!.goods_name
                                findViewById<TextView>(R.id.tv_merchandise_quantity).text = getString(R.string.txt_products_num_) + goods_number
                                if (!TextUtils.isEmpty(response.body()!!.data!!.goods_price)) {
                                    if (response.body()!!.data!!.goods_price!!.contains("￥")) {
                                        findViewById<TextView>(R.id.tv_name_price).text = "" + response.body()!!.data!!.goods_price
                                    } else {
                                        findViewById<TextView>(R.id.tv_name_price).text = "￥" + response.body()!!.data!!.goods_price
                                    }
                                }
                                if (!TextUtils.isEmpty(response.body()!!.data!!.shipping_free)) {
                                    // Adding "0" only normalises the fee through BigDecimal, e.g.
                                    // "￥8" becomes "8" and "5.0" stays "5.0"; a non-numeric fee
                                    // throws and the rest of this block is skipped.
                                    val add = add(response.body()!!.data!!.shipping_free!!, "0")
                                    findViewById<TextView>(R.id.tv_courier_price)
                                            .text =
                                            (getString(R.string.txt_express_fee_)
                                                    + "￥" + add.toString())
                                    // The total is rewritten only when the insured view's tag is
                                    // exactly "0"; a null or any other tag leaves the total text
                                    // unchanged.
                                    if (findViewById<TextView>(R.id.tv_insured).tag != "1") {
                                        if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                            val total_price = add(response.body()!!.data!!.shipping_free!!, "0")
                                            findViewById<TextView>(R.id.tv_total_price)
                                                    .text =
                                                    (getString(R.string.txt_total_cost_)
                                                            + "￥" + total_price.toString())
                                        }
                                    }
                                    // Stored only after the views are updated, so a parse failure
                                    // above leaves the previous shipping_free in place.
                                    shipping_free = response.body()!!.data!!.shipping_free!!
                                }
                            }
                        } else {
                            onDialogEnd()
                            ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.msg)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            })
        }
    }


    //创建 新支付订单
    var orderId = ""

    //新的支付 走无支付信息数据
    private fun kuaidiPayConfirmNew(queryParams: TreeMap<String, String>) {
        // Each of the two requests here and in GetcommonContent calls onDialogEnd once on either
        // outcome; the error branch calls it a second time.
        onDialogStart()
        vCommonApi?.GetkuaidiPayConfirmNew(queryParams)?.enqueue(object : Callback<GetkuaidiPayConfirmNewBean> {
            override fun onFailure(call: Call<GetkuaidiPayConfirmNewBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ignored: Exception) {
                }
            }

            override fun onResponse(call: Call<GetkuaidiPayConfirmNewBean>, response: Response<GetkuaidiPayConfirmNewBean>) {
                onDialogEnd()
                try {
                    GetcommonContent()
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // In the new flow the address views are hidden and cleared, and the
                            // address tip is shown instead.
                            val data = response.body()!!.data!!
                            orderId = data.order_id.toString()
                            findViewById<TextView>(R.id.tv_consignee).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_address_content).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_address_content).text = ""
                            findViewById<TextView>(R.id.tv_consignee).text = ""
                            // da_order_id always mirrors orderId in the new flow, while the old
                            // flow takes it from the response data directly.
                            da_order_id = orderId

                            // At most the first two item names are shown; with one item the second
                            // title is hidden, and with an empty list the image and titles are
                            // left as they were.
                            if (data.goods_list != null && data.goods_list!!.size > 0) {
                                GlideUtils.loadImageView(this@PayOrderNewActivity, data.goods_list[0].goods_img, findViewById<ImageView>(R.id.iv_img))
                                if ((data.goods_list!!.size) > 1) {
                                    findViewById<TextView>(R.id.tv_order_title1).text = "" + data.goods_list[0].goods_name
                                    findViewById<TextView>(R.id.tv_order_title2).text = "" + data.goods_list[1].goods_name
                                } else {
                                    findViewById<TextView>(R.id.tv_order_title1).text = "" + data.goods_list[0].goods_name
                                    findViewById<TextView>(R.id.tv_order_title2).visibility = View.GONE
                                }
                            }
                            // Quantity is the total over all items, taken from count_goods_number
                            // rather than any single item.
                            goods_number = data.count_goods_number.toString()
                            findViewById<TextView>(R.id.tv_name).text = ""
                            findViewById<TextView>(R.id.tv_merchandise_quantity).text = ""
                            if (!TextUtils.isEmpty(data.order_price)) {
                                if (data.order_price!!.contains("￥")) {
                                    findViewById<TextView>(R.id.tv_name_price).text = "" + data.order_price
                                } else {
                                    findViewById<TextView>(R.id.tv_name_price).text = "￥" + data.order_price
                                }
                            }

                            if (!TextUtils.isEmpty(data.order_price)) {
                                // The sum is computed but not shown; its only visible effect is
                                // that a non-numeric price or fee throws and skips the fee and
                                // total update.
                                val add = add(data.order_price!!, data.shipping_fee.toString())
                                findViewById<TextView>(R.id.tv_courier_price)
                                        .text =
                                        (getString(R.string.txt_express_fee_)
                                                + "￥" + data.shipping_fee)
                                if (findViewById<TextView>(R.id.tv_insured).tag != "1") {
                                    if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                        findViewById<TextView>(R.id.tv_total_price)
                                                .text =
                                                (getString(R.string.txt_total_cost_)
                                                        + "￥" + data.order_amount)
                                    }
                                }
                            }
                        }
                    } else {
                        onDialogEnd()
                        ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.msg)
                    }
                } catch (ignored: Exception) {
                }
            }
        })
    }

    //加法
    fun add(v1: String, v2: String): String {
        // Amounts may arrive with a "￥" prefix, which is stripped from v1 only; v2 must already be
        // a plain number or BigDecimal throws NumberFormatException. Example: add("￥12.50", "3")
        // gives "15.50", and toPlainString keeps it out of exponent form.
        if (v1.contains("￥")) {
            val v1b = v1.replace("￥", "")
            val b1 = BigDecimal(v1b)
            val b2 = BigDecimal(v2)
            return b1.add(b2).toPlainString()
        }
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.add(b2).toPlainString()
    }


    private var commonContentBean: CommonContentBean? = null

    //获取通用的 词条
    private fun GetcommonContent() {
        // Without a logged-in user no request is made and commonContentBean keeps its previous
        // value, possibly null.
        if (TextUtils.isEmpty(MyApplication.userId)) return
        val submitParams = TreeMap<String, String>()
        submitParams["user_id"] = MyApplication.userId
        onDialogStart()
        vCommonApi?.GetcommonContent(submitParams)?.enqueue(object : retrofit2.Callback<CommonContentBean> {
            override fun onResponse(call: Call<CommonContentBean>, response: Response<CommonContentBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // The bean is kept only for code 200; any other code leaves the earlier
                        // value.
                        commonContentBean = response.body()!!
                    }
                } catch (e: Exception) {
                }

            }

            override fun onFailure(call: Call<CommonContentBean>, t: Throwable) {
                onDialogEnd()
            }
        })
    }


}
