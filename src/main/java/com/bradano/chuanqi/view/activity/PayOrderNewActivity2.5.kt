package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import java.util.TreeMap
import kotlinx.android.synthetic.main.activity_pay_order_new2.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity2 : ToolbarActivity(), HttpObserver,
        BaseRvAdapter.OnItemClickListener {

    private var status = 0
    private var vCommonApi: VCommonApi? = null
    private var order_id = ""
    var da_order_id = ""
    private var shipping_free = ""
    private var insured_rate = "0.00"
    private var choose_way_id = ""
    private var goods_id = ""
    private var goods_number = ""
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()
    private var shipping_way = ""
    private var shipping_id = ""
    private var country = ""
    private var consignee = ""
    private var mobile = ""
    private var province = ""
    private var city = ""
    private var district = ""
    private var address = ""
    private var has_delivery_order = ""
    private var gitfList: MutableList<GetkuaidiPayConfirmBean.DataBean.OrderWayGoodsBean> = ArrayList()

    // Requests the courier pay confirmation and fills in delivery, address, insurance and goods views.
    private fun kuaidiPayConfirmNew(queryParams: TreeMap<String, String>) {
        val call: Call<GetkuaidiPayConfirmBean>? = vCommonApi?.GetkuaidiPayConfirmNewErp(queryParams)
        call!!.enqueue(object : Callback<GetkuaidiPayConfirmBean> {

            override fun onResponse(call: Call<GetkuaidiPayConfirmBean>, response: Response<GetkuaidiPayConfirmBean>) {

                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data == null) {
                            return
                        }


                        // Runs only when the server sends a formatted total fee; otherwise the
                        // courier list keeps its visibility, shipping_free keeps its previous
                        // value and no total is shown.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.erp_free.format_total_fee)) {
                            // The result of this add call is discarded, so it has no visible
                            // effect unless add itself has side effects.
                            add(response.body()!!.data!!.erp_free.total_shipping_fee.toString(), "0")


                            // The total is written here only while insurance is unselected (tag
                            // "0"); with tag "1" or no tag set yet, tv_total_price is left as it
                            // was.
                            if (tv_insured.getTag() != "1" && tv_insured.getTag() == "0") {
                                val totalPrice = add(response.body()!!.data!!.erp_free.total_fee.toString(), "0")
                                tv_total_price.text = getString(R.string.txt_total_cost_) + "￥" + totalPrice.toString()
                            }
                            // Keeps the raw total_fee string, not the value returned by add, for
                            // later use.
                            shipping_free = response.body()!!.data!!.erp_free.total_fee.toString()
                            rv_courier_company.visibility = View.GONE
                            cl_icon_wuliu.visibility = View.VISIBLE
                            val totalPrice = add(response.body()!!.data!!.erp_free.total_fee.toString(), "0")
                            tv_icon_wuliu_2.text = getString(R.string.txt_total_cost_) + "￥" + totalPrice.toString()


                        }

                        if (response.body()!!.data!!.has_delivery_order != null) {
                            has_delivery_order = response.body()!!.data!!.has_delivery_order
                        }

                        if (response.body()!!.data!!.order_info != null) {

                            if (response.body()!!.data!!.order_info.is_erp_gift != null) {
                                try {
                                    // A non-numeric is_erp_gift is swallowed by the catch and
                                    // status keeps its previous value, which starts at 0.
                                    status = response.body()!!.data!!.order_info.is_erp_gift.toInt()
                                } catch (e: Exception) {

                                }

                            }
                        }

                        if (response.body()!!.data!!.gift_number != null) {//可用赠送额度
                            tv_gift_amount.text = response.body()!!.data!!.gift_number
                        }


                        if (response.body()!!.data!!.total_weight != null) {//总重量
                            tv_weight.text = response.body()!!.data!!.total_weight
                        }
                        // The gift list is cleared first, so a response without gift_info leaves
                        // the adapter showing an empty list rather than stale gifts.
                        gitfList.clear()
                        if(response.body()!!.data!!.gift_info!=null&&response.body()!!.data!!.gift_info.size>0){
                            gitfList.addAll(response.body()!!.data!!.gift_info)
                        }


                        gitfListAdapter.updatalist(gitfList)

                        // has_delivery_order is only overwritten when the server sends a value, so
                        // "1" from an earlier response can still trigger this branch.
                        if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1" && response.body()!!.data!!.insured_price != null) {


                            insured_rate = response.body()!!.data!!.insured_price

                            try {
                                // A non-numeric insured_price throws here and leaves ll_insured as
                                // it was, but the steps after the catch still run.
                                if (insured_rate.toDouble() <= 0) {
                                    ll_insured.visibility = View.GONE
                                } else {
                                    ll_insured.visibility = View.VISIBLE
                                }
                            } catch (e: Exception) {

                            }

                            tv_insured.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_selected, 0);
                            tv_insured.setCompoundDrawablePadding(8);
                            // Tag "1" marks insurance as selected, which stops the total-price
                            // update above from running on later responses.
                            tv_insured.setTag("1")
                            cl_insured.visibility = View.VISIBLE
                            edit_insured_amount.setText(response.body()!!.data!!.insured_price)
                            // With clicking and focus turned off, the server-set insured amount
                            // cannot be edited, and the confirm button is hidden.
                            edit_insured_amount.setClickable(false)
                            edit_insured_amount.setFocusable(false)
                            tv_confirm.setVisibility(View.INVISIBLE)

                        }

                        if (null != response.body()!!.data!!.shipping_id) {
                            setShipping_id(response.body()!!.data!!.shipping_id)
                        }

                        if (null != response.body()!!.data!!.shipping_way) {
                            setShipping_way(response.body()!!.data!!.shipping_way)
                        }

                        if (null != response.body()!!.data!!.choose_way_id) {
                            choose_way_id = response.body()!!.data!!.choose_way_id
                        }

                        if (response.body()!!.data!!.order_info != null) {
                            if (!TextUtils.isEmpty(response.body()!!.data!!.order_info.order_id)) {
                                setDeliver_order_id(response.body()!!.data!!.order_info.order_id)
                            }

                            if (!TextUtils.isEmpty(response.body()!!.data!!.order_info.sell_id)) {
                                setDeliver_user_id(response.body()!!.data!!.order_info.sell_id)
                            }
                        }


                        if (response.body()!!.data!!.order_way_goods != null) {
                            if (response.body()!!.data!!.order_way_goods.size > 0) {

                                rv_good.visibility = View.VISIBLE
                                cl_in_fo.visibility = View.GONE
                                // orders is never cleared, so a repeated request appends duplicate
                                // rows to the list and to the count shown below.
                                orders.addAll(response.body()!!.data!!.order_way_goods)
                                orderAdapter.updatalist(orders)
                            }
                        }

                        rl_kuaid2.visibility = View.VISIBLE
                        tv_merchandise_quantity.text = getString(R.string.txt_mm_text_121) + ":"
                        tv_merchandise_quantity_mun.text = "0"
                        tv_merchandise_quantity_mun.visibility = View.VISIBLE
                        tv_merchandise_quantity_.visibility = View.VISIBLE

                        if (orders != null && orders.size > 0) {
                            // Shows the number of rows rather than the sum of quantities; the text
                            // stays "0" when there are no rows.
                            tv_merchandise_quantity_mun.text = orders.size.toString()
                        }


                        rl_choose_address.visibility = View.GONE
                        tv_consignee.visibility = View.VISIBLE
                        tv_address_tip.visibility = View.INVISIBLE
                        tv_address_content.visibility = View.VISIBLE
                        // String concatenation turns any null part into the text "null" here,
                        // unlike the null-checked fields built further down.
                        tv_address_content.text = response.body()!!.data!!.province_name + response.body()!!.data!!.city_name + response.body()!!.data!!.district_name + response.body()!!.data!!.address
                        tv_consignee.text = response.body()!!.data!!.consignee + " " + response.body()!!.data!!.mobile
                        // Clears the stored address fields first, so a field the response leaves
                        // empty ends up blank instead of keeping an earlier value.
                        setProvince("")
                        country = ""
                        setCity("")
                        setDistrict("")
                        setAddress("")
                        ll_pay_way.visibility = View.VISIBLE
                        rl_insured.visibility = View.GONE
                        rl_courier_information.visibility = View.VISIBLE
                        // These locals shadow the city and district properties; only the setters
                        // below change the stored values.
                        var country_name = ""
                        var provin = ""
                        var city = ""
                        var district = ""
                        if (!TextUtils.isEmpty(response.body()!!.data!!.country_name)) {
                            country_name = response.body()!!.data!!.country_name
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.province_name)) {
                            provin = response.body()!!.data!!.province_name
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.city_name)) {
                            city = response.body()!!.data!!.city_name
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.district_name)) {
                            district = response.body()!!.data!!.district_name
                        }



                        if (!TextUtils.isEmpty(response.body()!!.data!!.country)) {
                            country = response.body()!!.data!!.country
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.province)) {
                            setProvince(response.body()!!.data!!.province)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.city)) {
                            setCity(response.body()!!.data!!.city)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.district)) {
                            setDistrict(response.body()!!.data!!.district)
                        }


                        if (!TextUtils.isEmpty(response.body()!!.data!!.address)) {
                            setAddress(response.body()!!.data!!.address)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.consignee)) {
                            setConsignee(response.body()!!.data!!.consignee)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.mobile)) {
                            setMobile(response.body()!!.data!!.mobile)
                        }



                        var contact_details_ = getConsignee() + " " + getMobile()
                        // Uses the display names for province, city and district but the stored
                        // address, and leaves out the country name.
                        var merchandis_address_ = provin + city + district + getAddress()
                        tv_contact_details.text = contact_details_
                        tv_address_context.text = merchandis_address_
                        // Called after the address fields are set, so it sees the values from this
                        // response.
                        getExpressDeliveryInformation()

                        // A null order_id becomes the text "null" here rather than raising an
                        // error.
                        da_order_id = response.body()!!.data!!.order_id.toString()

                        GlideUtils.loadImageView(this@PayOrderNewActivity2, response.body()!!.data!!.goods_img, findViewById(R.id.iv_img))
                        // A null goods_id or goods_number throws; the outer catch then ends the
                        // handler, skipping the title, name and price below.
                        goods_id = response.body()!!.data!!.goods_id!!
                        goods_number = response.body()!!.data!!.goods_number!!

                        tv_order_title1.text = getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_number + response.body()!!.data!!.inventory_unit
                        tv_name.text = "" + response.body()!!.data!!.goods_name
                        // Overwrites the quantity label set earlier with the goods-number label.
                        tv_merchandise_quantity.text = getString(R.string.txt_products_num_) + goods_number

                        if (!TextUtils.isEmpty(response.body()!!.data!!.goods_price)) {
                            // Adds the currency sign only when the server did not already include
                            // it, so it never appears twice.
                            if (response.body()!!.data!!.goods_price.contains("￥")) {
                                tv_name_price.text = "" + response.body()!!.data!!.goods_price
                            } else {
                                tv_name_price.text = "￥" + response.body()!!.data!!.goods_price
                            }


                        }
                    } else {
                        // onDialogEnd was already called at the top of onResponse, so this call
                        // runs it a second time.
                        onDialogEnd()
                        // A null body throws at the code check, and the empty catch drops it, so
                        // no message is shown in that case.
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                try {


                    // The dialog is closed on network failure too, but the user is not told about
                    // the error.
                    onDialogEnd()


                } catch (e: Exception) {

                }
            }

        })
    }
}
