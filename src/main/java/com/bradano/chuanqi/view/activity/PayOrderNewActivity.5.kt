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

/**
 * Screen that confirms payment for a delivery order: it loads the order, address, goods and fees
 * from the server and fills in the layout.
 */
class PayOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    private var vCommonApi: VCommonApi? = null

    private var order_id: String = ""
    var da_order_id: String = ""
    private var shipping_free: String = "" //快递费
    private var insured_rate: String = "0.00" //保价费
    private var choose_way_id: String = ""
    private var goods_id = "" //商品id
    private var goods_number = "" //商品数量
    private val orders = ArrayList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean>()

    var shipping_way: String = ""
    var shipping_id: String = ""
    private var country: String = ""
    var consignee: String = ""
    var mobile: String = ""
    var province: String = ""
    var city: String = ""
    var district: String = ""
    var address: String = ""
    private var has_delivery_order: String = ""


    /**
     *
     *
     * 物流支付确认
     */
    private fun kuaidiPayConfirmNew(queryParams: TreeMap<String, String>) {
        // This sits outside any try block, so a null vCommonApi throws here rather than being
        // swallowed like the errors in onResponse.
        val call = vCommonApi?.GetkuaidiPayConfirmNew(queryParams)!!
        call.enqueue(object : Callback<GetkuaidiPayConfirmBean> {
            override fun onResponse(call: Call<GetkuaidiPayConfirmBean>, response: Response<GetkuaidiPayConfirmBean>) {
                // The dialog is closed before anything else, so each early return or caught
                // exception below still leaves it dismissed.
                onDialogEnd()
                // Any exception in this block, including the !! on a null body or on a null goods
                // id or goods number, is swallowed by the empty catch at the end. The screen then
                // stays as far as it got.
                try {
                    if (response.body()!!.getCode() != 200) {
                        onDialogEnd()
                        ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.getMsg())
                        return
                    }
                    if (response.body()!!.getData() == null) {
                        return
                    }
                    val data = response.body()!!.getData()

                    // A null value keeps whatever has_delivery_order held before, so an earlier
                    // response can still switch the insured section on.
                    if (data.getHas_delivery_order() != null) {
                        has_delivery_order = data.getHas_delivery_order()!!
                    }
                    // The insured block only runs when the flag is exactly "1" and an insured
                    // price is present. Otherwise the insured views keep their layout defaults.
                    if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                        if (data.getInsured_price() != null) {
                            insured_rate = data.getInsured_price()!!
                            //保价费
                            try {
                                val insuredPrice = insured_rate.toDouble()
                                try {
                                    if (insuredPrice <= 0.0) {
                                        findViewById<LinearLayout>(R.id.ll_insured).visibility = View.GONE
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_insured).visibility = View.VISIBLE

                                    }
                                } catch (e: Exception) {
                                }
                            } catch (e: Exception) {
                            }
                            //默认勾选
                            findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_selected, 0)
                            findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                            // The tag records the selection state: "1" means insured is ticked.
                            // The total-price code further down reads this tag.
                            findViewById<TextView>(R.id.tv_insured).tag = "1"
                            findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.VISIBLE
                            // The amount is filled in by the server and made non-editable, so the
                            // user cannot change the insured value.
                            findViewById<EditText>(R.id.edit_insured_amount).setText(data.getInsured_price())//保价费
                            findViewById<EditText>(R.id.edit_insured_amount).isClickable = false
                            findViewById<EditText>(R.id.edit_insured_amount).isFocusable = false
                            //隐藏确认按钮
                            findViewById<TextView>(R.id.tv_confirm).visibility = View.INVISIBLE
                        }
                    }

                    if (data.getShipping_id() != null) {
                        shipping_id = data.getShipping_id()!!
                    }
                    if (data.getShipping_way() != null) {
                        shipping_way = data.getShipping_way()!!
                    }
                    if (data.getChoose_way_id() != null) {
                        choose_way_id = data.getChoose_way_id()!!
                    }
                    if (data.getOrder_info() != null) {
                        if (!TextUtils.isEmpty(data.getOrder_info().getOrder_id())) {
                            setDeliver_order_id(data.getOrder_info().getOrder_id())
                        }
                        if (!TextUtils.isEmpty(data.getOrder_info().getSell_id())) {
                            setDeliver_user_id(data.getOrder_info().getSell_id())//sell_id
                        }
                    }
                    // Each response appends to orders without clearing it, so a second load shows
                    // the goods twice.
                    if (data.getOrder_way_goods() != null && data.getOrder_way_goods().size > 0) {
                        findViewById<RecyclerView>(R.id.rv_good).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility = View.GONE
                        orders.addAll(data.getOrder_way_goods())
                        orderAdapter.updatalist(orders)
                    }
                    findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                    // Null parts are rendered as the text "null", because string templates print
                    // null that way.
                    findViewById<TextView>(R.id.tv_address_content).setText("${response.body()?.getData()?.getProvince_name()}${response.body()?.getData()?.getCity_name()}${response.body()?.getData()?.getDistrict_name()}${response.body()?.getData()?.getAddress()}")
                    findViewById<TextView>(R.id.tv_consignee).setText("${response.body()?.getData()?.getConsignee()} ${response.body()?.getData()?.getMobile()}")
                    // These are cleared before being refilled below, so an empty field in the
                    // response leaves that value empty rather than keeping the old one.
                    province = ""
                    country = ""
                    city = ""
                    district = ""
                    address = ""
                    findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_insured).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_courier_information).visibility = View.VISIBLE

                    var countryName = ""
                    var provinceName = ""
                    var cityName = ""
                    var districtName = ""
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getCountry_name())) {
                        countryName = response.body()?.getData()?.getCountry_name()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getProvince_name())) {
                        provinceName = response.body()?.getData()?.getProvince_name()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getCity_name())) {
                        cityName = response.body()?.getData()?.getCity_name()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getDistrict_name())) {
                        districtName = response.body()?.getData()?.getDistrict_name()!!
                    }

                    if (!TextUtils.isEmpty(response.body()?.getData()?.getCountry())) {
                        country = response.body()?.getData()?.getCountry()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getProvince())) {
                        province = response.body()?.getData()?.getProvince()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getCity())) {
                        city = response.body()?.getData()?.getCity()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getDistrict())) {
                        district = response.body()?.getData()?.getDistrict()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getAddress())) {
                        address = response.body()?.getData()?.getAddress()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getConsignee())) {
                        consignee = response.body()?.getData()?.getConsignee()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getMobile())) {
                        mobile = response.body()?.getData()?.getMobile()!!
                    }

                    // consignee and mobile are not cleared above, so an empty value in the
                    // response keeps the previous one here.
                    val tvReceiverContent = consignee + " " + mobile
                    // The country name is read but is not part of the displayed address. For
                    // example, "Guangdong" + "Guangzhou" + "Tianhe" + "1 Road" shows as one
                    // unbroken string.
                    val tvAddressContext =
                        provinceName + cityName + districtName + address
                    findViewById<TextView>(R.id.tv_contact_details).text = tvReceiverContent
                    findViewById<TextView>(R.id.tv_address_context).text = tvAddressContext

                    getExpressDeliveryInformation()
                    // toString turns a null order id into the string "null" instead of throwing.
                    da_order_id = response.body()!!.getData()!!.getOrder_id().toString()

                    GlideUtils.loadImageView(this@PayOrderNewActivity, response.body()!!.getData()!!.getGoods_img(), findViewById<ImageView>(R.id.iv_img))
                    goods_id = response.body()!!.getData()!!.getGoods_id()!!
                    goods_number = response.body()!!.getData()!!.getGoods_number()!!

                    findViewById<TextView>(R.id.tv_order_title1).setText(this@PayOrderNewActivity.getString(R.string.txt_item_tip1) + "${response.body()?.getData()?.getGoods_number()}${response.body()?.getData()?.getInventory_unit()}")

                    findViewById<TextView>(R.id.tv_name).setText("${response.body()?.getData()?.getGoods_name()}")//商品名称
                    findViewById<TextView>(R.id.tv_merchandise_quantity).setText(this@PayOrderNewActivity.getString(R.string.txt_products_num_) + goods_number)//商品数量

                    if (!TextUtils.isEmpty(response.body()?.getData()?.getGoods_price())) {
                        // The yuan sign is only added when the server has not already included it.
                        // For example, "12.50" shows as "￥12.50", while "￥12.50" is shown
                        // unchanged.
                        if (response.body()?.getData()?.getGoods_price()!!.contains("￥")) {
                            findViewById<TextView>(R.id.tv_name_price).setText("${response.body()?.getData()?.getGoods_price()}")//商品单价/元
                        } else {
                            findViewById<TextView>(R.id.tv_name_price).setText("￥${response.body()?.getData()?.getGoods_price()}")//商品单价/元
                        }
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getShipping_free())) {
                        // The fee is passed through add with "0" to get a numeric form for
                        // display. The raw string is what gets stored in shipping_free.
                        val shippingFree = add(response.body()!!.getData()!!.getShipping_free(), "0")
                        findViewById<TextView>(R.id.tv_courier_price).setText(this@PayOrderNewActivity.getString(R.string.txt_express_fee_) + "￥${shippingFree.toString()}")//快递费/元

                        // The total is only written when the tag is "0". When insured is ticked
                        // ("1") or the tag was never set, tv_total_price is left untouched.
                        if (findViewById<TextView>(R.id.tv_insured).tag != "1") {
                            if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                val insuredPrice2 = add(response.body()!!.getData()!!.getShipping_free(), "0")
                                findViewById<TextView>(R.id.tv_total_price).setText(this@PayOrderNewActivity.getString(R.string.txt_total_cost_) + "￥${insuredPrice2.toString()}")
                            }
                        }

                        // shipping_free is only updated when the response carries a non-empty fee.
                        // Otherwise it keeps its previous value.
                        shipping_free = response.body()?.getData()?.getShipping_free()!!//快递费/元

                    }
                } catch (e: Exception) {
                }
            }

            // A network failure only closes the dialog. No message is shown and no fields change.
            override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }
}
