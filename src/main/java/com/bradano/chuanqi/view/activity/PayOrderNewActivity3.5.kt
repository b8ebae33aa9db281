package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity3 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    private var vCommonApi: VCommonApi? = null
    private var order_id = ""

    @JvmField
    var da_order_id = ""

    private var shipping_free = ""
    private var insured_rate = "0.00"
    private var choose_way_id = ""
    private var goods_id = ""
    private var goods_number = ""
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()
    var shipping_way = ""
    var shipping_id = ""
    private var country = ""
    var consignee = ""
    var mobile = ""
    var province = ""
    var city = ""
    var district = ""
    var address = ""
    private var has_delivery_order = ""


    private fun kuaidiPayConfirmNew(queryParams: TreeMap<String, String?>) {
        vCommonApi?.GetkuaidiPayConfirmNewErp(queryParams)!!.enqueue(object :  Callback<GetkuaidiPayConfirmBean> {
            override fun onResponse(call: Call<GetkuaidiPayConfirmBean>, response: Response<GetkuaidiPayConfirmBean>) {
                onDialogEnd()
                try {
                    // A null body throws here and is swallowed by the outer catch, so a failed
                    // parse shows no message to the user.
                    when (response.body()!!.code) {
                        200 -> {
                            // A 200 reply with no data ends quietly with no toast; the loading
                            // dialog was already closed above.
                            if (null == response.body()!!.data) return
                            val data = response.body()!!.data

                            //是否可以选择保价
                            if (null != data.has_delivery_order) {
                                has_delivery_order = data.has_delivery_order

                            }
                            // has_delivery_order keeps its previous value when the response omits
                            // it, so an earlier "1" still enables the insured block here.
                            if (!TextUtils.isEmpty(has_delivery_order)) {
                                //可以
                                if (has_delivery_order == "1" && null != data
                                        .insured_price) {
                                    insured_rate = data.insured_price
                                    //没有保价配置
                                    try {
                                        // A non-numeric insured_price throws here; the empty catch
                                        // then leaves ll_insured at its previous visibility and
                                        // execution continues to the default-selection block.
                                        if (insured_rate.toDouble() <= 0) {
                                            findViewById<LinearLayout>(R.id.ll_insured).visibility = View.GONE
                                        } else {
                                            findViewById<LinearLayout>(R.id.ll_insured).visibility = View.VISIBLE
                                        }
                                    } catch (e: java.lang.Exception) {

                                    }
                                    //显示默认值 是
                                    try {
                                        findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_selected, 0)
                                        findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                                        // The tag "1" marks insurance as selected; the fee code
                                        // below reads this tag and only writes the total price
                                        // when it is "0".
                                        findViewById<TextView>(R.id.tv_insured).tag = "1"
                                        findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.VISIBLE

                                        findViewById<EditText>(R.id.edit_insured_amount).setText(data.insured_price)
                                        findViewById<EditText>(R.id.edit_insured_amount).isClickable = false
                                        findViewById<EditText>(R.id.edit_insured_amount).isFocusable = false

                                        findViewById<TextView>(R.id.tv_confirm).visibility = View.INVISIBLE
                                    } catch (e: java.lang.Exception) {
                                        // Any failure while setting up the insured views returns
                                        // from onResponse, so shipping ids, address, goods and
                                        // fees below are never applied for this response.
                                        return
                                    }
                                }
                            }


                            // Any exception in this block is swallowed, so the screen can be left
                            // with only part of the fields and views updated.
                            try {
                                if (null != data.shipping_id) {
                                    shipping_id = data.shipping_id.toString()
                                }
                                if (null != data.shipping_way) {
                                    shipping_way = data.shipping_way.toString()
                                }
                                if (null != data.choose_way_id) {
                                    choose_way_id = data.choose_way_id.toString()
                                }
                                if (data.order_info != null) {
                                    if (!TextUtils.isEmpty(data.order_info.order_id)) {
                                        deliver_order_id = data.order_info.order_id.toString()
                                    }
                                    if (!TextUtils.isEmpty(data.order_info.sell_id)) {
                                        deliver_user_id = data.order_info.sell_id.toString()
                                    }
                                }

                                if (null != data.order_way_goods && data.order_way_goods.size > 0) {
                                    findViewById<RecyclerView>(R.id.rv_good).visibility = View.VISIBLE
                                    findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility = View.GONE
                                    // Goods are appended, not replaced, so a second successful
                                    // response adds the same goods again to the list.
                                    orders.addAll(data.order_way_goods)
                                    orderAdapter.updatalist(orders)

                                }

                                findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                                findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_content).text = response.body()!!.data.province_name + response.body()!!.data.city_name + response.body()!!.data.district_name + response.body()!!.data.address
                                findViewById<TextView>(R.id.tv_consignee).text = response.body()!!.data.consignee + " " + response.body()!!.data.mobile


                                // Location fields are cleared first so values from an earlier
                                // response do not survive when this response leaves a field empty;
                                // consignee and mobile are not cleared and can keep older values.
                                province = ""
                                country = ""
                                city = ""
                                district = ""
                                address = ""
                                findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl_insured).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl_courier_information).visibility = View.VISIBLE
                                var cy_name = ""
                                if (!TextUtils.isEmpty(response.body()!!.data.country_name)) {
                                    cy_name = response.body()!!.data.country_name
                                }

                                var hk_pv_name = ""
                                if (!TextUtils.isEmpty(response.body()!!.data.province_name)) {
                                    hk_pv_name = response.body()!!.data.province_name
                                }
                                var hk_city_name = ""

                                if (!TextUtils.isEmpty(response.body()!!.data.city_name)) {
                                    hk_city_name = response.body()!!.data.city_name
                                }
                                var hk_dis_name = ""
                                if (!TextUtils.isEmpty(response.body()!!.data.district_name)) {
                                    hk_dis_name = response.body()!!.data.district_name
                                }

                                if (!TextUtils.isEmpty(response.body()!!.data.country)) {
                                    country = response.body()!!.data.country
                                }

                                if (!TextUtils.isEmpty(response.body()!!.data.province)) {
                                    province = response.body()!!.data.province
                                }

                                if (!TextUtils.isEmpty(response.body()!!.data.city)) {
                                    city = response.body()!!.data.city
                                }
                                if (!TextUtils.isEmpty(response.body()!!.data.district)) {
                                    district = response.body()!!.data.district
                                }
                                if (!TextUtils.isEmpty(response.body()!!.data.address)) {
                                    address = response.body()!!.data.address
                                }
                                if (!TextUtils.isEmpty(response.body()!!.data.consignee)) {
                                    consignee = response.body()!!.data.consignee.toString()
                                }
                                if (!TextUtils.isEmpty(response.body()!!.data.mobile)) {
                                    mobile = response.body()!!.data.mobile.toString()
                                }

                                val embracingName = consignee + " " + mobile
                                // This local shadows the address field; the field was just filled
                                // from data.address, so the text is province + city + district +
                                // street without the country name.
                                val address =
                                        hk_pv_name + hk_city_name + hk_dis_name + address
                                findViewById<TextView>(R.id.tv_contact_details).text = embracingName
                                findViewById<TextView>(R.id.tv_address_context).text = address
                                // The delivery-method request is sent before da_order_id, goods_id
                                // and goods_number are set below, so it cannot rely on those
                                // values from this response.
                                getExpressDeliveryInformation() //获取配送方式
                                da_order_id = response.body()!!.data.order_id.toString()

                                GlideUtils.loadImageView(this@PayOrderNewActivity3, response.body()!!.data.goods_img, findViewById<ImageView>(R.id.iv_img))

                                goods_id = response.body()!!.data.goods_id
                                goods_number = response.body()!!.data.goods_number
                                findViewById<TextView>(R.id.tv_order_title1).text =
                                        getString(R.string.txt_item_tip1) + response.body()!!.data.goods_number + response.body()!!.data.inventory_unit
                                findViewById<TextView>(R.id.tv_name).text = response.body()!!.data.goods_name + ""
                                // goods_number is shown as the server string with no parsing, so
                                // an empty value prints only the label.
                                findViewById<TextView>(R.id.tv_merchandise_quantity).text = getString(R.string.txt_products_num_) + goods_number
                                if (!TextUtils.isEmpty(response.body()!!.data.goods_price)) {
                                    val goods_price = response.body()!!.data.goods_price
                                    // The price is shown unchanged if it already holds the ￥ sign;
                                    // otherwise the sign is prefixed, e.g. "30.00" becomes
                                    // "￥30.00", so the symbol never appears twice.
                                    if (goods_price.contains("￥")) {
                                        findViewById<TextView>(R.id.tv_name_price).text = response.body()!!.data.goods_price + ""

                                    } else {
                                        findViewById<TextView>(R.id.tv_name_price).text = "￥" + response.body()!!.data.goods_price

                                    }
                                }
                                if (!TextUtils.isEmpty(response.body()!!.data.shipping_free)) {
                                    // Adding "0" runs the string through add, so the shown fee
                                    // uses add's number format, e.g. "12" may display as a
                                    // formatted amount rather than the raw string.
                                    val sum = add(response.body()!!.data.shipping_free.toString(), "0")
                                    findViewById<TextView>(R.id.tv_courier_price).text =
                                            getString(R.string.txt_express_fee_) + "￥" + sum.toString()
                                    // With insurance selected ("1") the total price is left
                                    // untouched here; only the "0" case shows shipping_free alone
                                    // as the total.
                                    if (findViewById<TextView>(R.id.tv_insured).tag == "1") {

                                    } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                        val sum = add(response.body()!!.data.shipping_free.toString(), "0")
                                        findViewById<TextView>(R.id.tv_total_price).text =
                                                getString(R.string.txt_total_cost_) + "￥" + sum.toString()

                                    }

                                    shipping_free = response.body()!!.data.shipping_free.toString()
                                }

                            } catch (e: java.lang.Exception) {

                            }

                        }
                        else -> {

                            // onDialogEnd already ran at the start of onResponse; this second call
                            // repeats it before the server message is shown.
                            onDialogEnd()
                            ToastUtils.showToast(this@PayOrderNewActivity3, response.body()!!.msg)
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            // Network failures only close the dialog; no message is shown and no field is changed.
            override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

}
