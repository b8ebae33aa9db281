package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SelGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.TreeMap

class PayOrderNewActivity3 : ToolbarActivity(), HttpObserver,
    BaseRvAdapter.OnItemClickListener {
    companion object

    private var vCommonApi: VCommonApi? = null
    private var insured_rate: String = "0.00" //保值费率

    private var is_myorder: String = "0"//确认订单 是0 我的订单 是1

    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()

    private var deliver_user_id: String = ""//代发人ID


    private var shipping_way: String = ""//快递方式1，2
    private var courier: String = ""//快递公司
    private var to_pay: String = ""//预付方式
    private var country: String = ""
    private var type_way: String = ""
    private var address_id: String = ""
    private var province: String = ""
    private var city: String = ""
    private var district: String = ""

    private var mListData: MutableList<String> = ArrayList()

    private var has_delivery_order: String = ""//是否存在代发订单 0 否 1 是


    /**
     * 快递公司
     */
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList()

    /**
     * 运送方式
     */
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()

    /**
     * 获取快递列表，刷新快递公司和运送方式的列表及选中状态
     */
    private fun getShippingListNew() {


        // type_way is rebuilt from scratch on every call. Items are joined with a trailing comma,
        // then the edge commas are trimmed, e.g. ["1","3"] gives "1,3,", sent as "1,3". An empty
        // mListData sends no type_way key at all.
        type_way = ""
        if (mListData.size > 0) {
            for (i in 0..mListData.size - 1) {
                type_way += mListData.get(i) + ","
            }
        }
        if (!TextUtils.isEmpty(type_way)) {
            type_way = MyUtil.trimBothEndsChars(type_way, ",")
        }

        val map: TreeMap<String, String> = TreeMap<String, String>()
        // "1" means the list is for the user's own order, so the logged-in user id is sent; any
        // other value, including empty, sends deliver_user_id, which may be empty.
        if (!TextUtils.isEmpty(is_myorder) && is_myorder.equals("1")) {
            map["user_id"] = MyApplication.getUserId()
        } else {
            map["user_id"] = deliver_user_id
        }

        if (!TextUtils.isEmpty(type_way)) {
            map["type_way"] = type_way
        }
        if (!TextUtils.isEmpty(address_id)) {
            map["address_id"] = address_id
        }
        if (!TextUtils.isEmpty(country)) {
            map["country"] = country
        }
        if (!TextUtils.isEmpty(province)) {
            map["province"] = province
        }
        if (!TextUtils.isEmpty(city)) {
            map["city"] = city
        }
        if (!TextUtils.isEmpty(district)) {
            map["district"] = district
        }


        // Each selected goods line is sent as its id and quantity, serialized as a JSON array.
        // With no orders this is "[]", which is not empty, so sel_goods is always sent.
        var goodsListBeans: MutableList<SelGoodsBean> = ArrayList()
        goodsListBeans.clear()
        if (orders.size > 0) {
            for (i in 0..orders.size - 1) {
                goodsListBeans.add(SelGoodsBean(orders.get(i).getGoods_id(), orders.get(i).getGoods_number()))
            }
        }
        val gson = Gson()
        val sel_goods_json = gson.toJson(goodsListBeans)
        if (!TextUtils.isEmpty(sel_goods_json)) {
            map.put("sel_goods", sel_goods_json)
        }


        // The insured amount is read straight from the input field on every request; a blank field
        // sends "0". The text is sent as typed, without checking that it is a number.
        insured_rate = "0"
        val edit_insured_amount = findViewById<EditText>(R.id.edit_insured_amount)
        insured_rate = edit_insured_amount.text.toString()
        if (!TextUtils.isEmpty(insured_rate)) {
            map.put("insured_price", insured_rate)
        }else{
            map.put("insured_price", "0")
        }

        val call = vCommonApi?.shippingListNew(map)
        // The !! throws when vCommonApi has not been set, before any request is sent.
        call!!.enqueue(object : Callback<ShippingListNewBean> {
            override fun onResponse(call: Call<ShippingListNewBean>, response: Response<ShippingListNewBean>) {
                // The loading dialog is closed first, so it never stays open if parsing the reply
                // throws below.
                onDialogEnd()
                try {
                    ordersList1.clear()
                    ordersList2.clear()
                    // Both lists are cleared before the code check, so a non-200 reply or a
                    // missing data block still reaches the adapters below as empty lists, dropping
                    // the previous choices.
                    if (response!!.body()!!.code == 200) {
                        if (response!!.body()!!.data != null) {
                            val data = response!!.body()!!.data
                            if (data.total_weight != null) {
                                val tv_kg = findViewById<TextView>(R.id.tv_kg)
                                tv_kg.text = data.total_weight
                            }



                            // Only entries whose enabled field is exactly "1" are kept; an empty
                            // or other value hides the entry. Selection indices therefore refer to
                            // positions in this filtered list, not in the server list.
                            if (data.shipping_way != null && data.shipping_way.courier != null && data.shipping_way.courier.size > 0) {
                                for (i in 0..data.shipping_way.courier.size - 1) {
                                    val shipping_way_0 = data.shipping_way.courier.get(i)
                                    if (!TextUtils.isEmpty(shipping_way_0.enabled) && shipping_way_0.enabled.equals("1")) {
                                        ordersList1.add(shipping_way_0)
                                    }
                                }
                            }

                            if (data.shipping_way != null && data.shipping_way.to_pay != null && data.shipping_way.to_pay.size > 0) {
                                for (i in 0..data.shipping_way.to_pay.size - 1) {
                                    val to_pay_0 = data.shipping_way.to_pay.get(i)
                                    if (!TextUtils.isEmpty(to_pay_0.enabled) && to_pay_0.enabled.equals("1")) {
                                        ordersList2.add(to_pay_0)
                                    }
                                }
                            }



                        }
                    } else {
                        // Non-200 replies show the server message and fall through with empty
                        // lists.
                        ToastUtils.showToast(this@PayOrderNewActivity3, response!!.body()!!.msg)
                    }



                    // Every courier is unchecked first, so at most one stays checked: the one at
                    // getSelectedCourier1(), and only when that index falls inside the filtered
                    // list. An index of -1 or one past the end checks nothing.
                    if (ordersList1.size > 0) {
                        for (i in 0..ordersList1.size - 1) {
                            ordersList1.get(i).checked = false
                        }
                        try {
                            if (getSelectedCourier1() >= 0 && getSelectedCourier1() < ordersList1.size) {
                                ordersList1.get(getSelectedCourier1()).checked = true
                            }
                        } catch (e: Exception) {
                        }
                    }
                    if (ordersList2.size > 0) {
                        for (i in 0..ordersList2.size - 1) {
                            ordersList2.get(i).checked = false
                        }
                        try {
                            if (getSelectedCourier2() >= 0 && getSelectedCourier2() < ordersList2.size) {
                                ordersList2.get(getSelectedCourier2()).checked = true
                            }
                        } catch (e: Exception) {
                        }
                    }





                    // When a delivery order exists and a shipping id and way are already set, the
                    // choice is locked: way "1" keeps only the matching courier and empties the
                    // payment list, way "2" keeps only the matching payment entry and empties the
                    // courier list. Any other way value leaves both lists as built above.
                    if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order.equals("1")) {
                        if (!TextUtils.isEmpty(getShipping_id()) && !TextUtils.isEmpty(getShipping_way())) {

                            if (getShipping_way() == "1") {
                                ordersList2.clear()

                                var ordersList1_new: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList()
                                for (i in 0..ordersList1.size - 1) {
                                    ordersList1.get(i).checked = false
                                    if (getShipping_id() == ordersList1.get(i).shipping_id) {
                                        ordersList1.get(i).checked = true
                                        ordersList1_new.add(ordersList1.get(i))
                                    }
                                }

                                ordersList1.clear()
                                ordersList1.addAll(ordersList1_new)
                            } else if (getShipping_way() == "2") {
                                ordersList1.clear()
                                var ordersList2_new: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()
                                for (i in 0..ordersList2.size - 1) {
                                    ordersList2.get(i).checked = false
                                    if (getShipping_id() == ordersList2.get(i).shipping_id) {
                                        ordersList2.get(i).checked = true
                                        ordersList2_new.add(ordersList2.get(i))
                                    }
                                }

                                ordersList2.clear()
                                ordersList2.addAll(ordersList2_new)


                            }

                        }
                    }


                    // Cost is recalculated before the adapters get the lists, so the total
                    // reflects the final checked entries. Any exception inside this block is
                    // swallowed, leaving the lists and the screen partly updated.
                    calculateCost()
                    itemPayIdListAdapter1.updatalist(ordersList1)
                    itemPayIdListAdapter2.updatalist(ordersList2)
                } catch (e: Exception) {
                }


            }

            // A network failure only closes the dialog; the lists and the weight shown stay as
            // they were.
            override fun onFailure(call: Call<ShippingListNewBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (E: Exception) {
                }
            }
        })
    }
}
