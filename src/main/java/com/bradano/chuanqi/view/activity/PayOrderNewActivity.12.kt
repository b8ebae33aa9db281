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
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    private var vCommonApi: VCommonApi? = null
    private var insured_rate: String = "0.00"
    private var is_myorder: String = "0"
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()
    private var deliver_user_id: String = ""
    var shipping_way: String = ""
    var courier: String = ""
    var to_pay: String = ""
    private var country: String = ""
    private var type_way: String = ""
    private var address_id: String = ""
    private var province: String = ""
    private var city: String = ""
    private var district: String = ""
    private var mListData: MutableList<String> = ArrayList()
    private var has_delivery_order: String = ""
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList()
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()

    // Loads the shipping options, keeps the enabled courier and to-pay entries,
    // marks the selected ones and refreshes both adapters.
    private fun getShippingListNew() {
        // type_way is rebuilt on every call from mListData, for example ["1","2"] gives "1,2," and
        // then the trailing comma is trimmed to "1,2".
        type_way = ""
        if (mListData != null && mListData.size > 0) {
            for (j in mListData.indices) {
                type_way += mListData[j] + ","
            }
        }
        if (!TextUtils.isEmpty(type_way)) {
            type_way = MyUtil.trimBothEndsChars(type_way, ",")
        }
        // A TreeMap keeps the parameters sorted by key, so the map always iterates in the same
        // order.
        val treeMap = TreeMap<String, String>()
        // With is_myorder "1" the logged-in user's id is sent; otherwise deliver_user_id, which
        // may be empty, is sent as user_id.
        if (!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
            treeMap["user_id"] = MyApplication.userId
        } else {
            treeMap["user_id"] = deliver_user_id
        }
        // Optional filters are added only when non-empty, so the server never receives blank keys
        // for them.
        if (!TextUtils.isEmpty(type_way)) {
            treeMap["type_way"] = type_way
        }
        if (!TextUtils.isEmpty(address_id)) {
            treeMap["address_id"] = address_id
        }

        if (!TextUtils.isEmpty(country)) {
            treeMap["country"] = country
        }
        if (!TextUtils.isEmpty(province)) {
            treeMap["province"] = province
        }
        if (!TextUtils.isEmpty(city)) {
            treeMap["city"] = city
        }
        if (!TextUtils.isEmpty(district)) {
            treeMap["district"] = district
        }
        // Each order line becomes one goods_id and goods_number pair for the sel_goods parameter.
        val listBeanss = ArrayList<SelGoodsBean>()
        listBeanss.clear()
        if (orders != null && orders.size > 0) {
            for (i in orders.indices) {
                listBeanss.add(SelGoodsBean(orders[i].goods_id, orders[i].goods_number))
            }
        }
        // Gson writes an empty list as "[]", so sel_goods is always sent, even with no orders.
        val selGoodsJson = Gson().toJson(listBeanss)
        if (!TextUtils.isEmpty(selGoodsJson)) {
            treeMap["sel_goods"] = selGoodsJson
        }
        insured_rate = "0"
        // insured_rate takes the current text of the insured amount field through also; an empty
        // field sends "0", and the text is passed on without numeric checks.
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edit_insured_amount).text.toString().also { insured_rate = it })) {
            treeMap["insured_price"] = insured_rate
        } else {
            treeMap.put("insured_price", "0")

        }
        // If vCommonApi is null, call is null and the !! on the next line throws before any
        // request is sent.
        val call = if (vCommonApi != null) vCommonApi!!.shippingListNew(treeMap) else null
        call!!.enqueue(object : Callback<ShippingListNewBean> {
            override fun onResponse(call: Call<ShippingListNewBean>, response: Response<ShippingListNewBean>) {
                onDialogEnd()
                try {
                    // Both lists are cleared before the code check, so an error response or
                    // missing data leaves the adapters empty rather than showing stale options.
                    ordersList1.clear()
                    ordersList2.clear()
                    if (response.body()!!.code != 200) {
                        ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.msg)
                    } else {
                        if (response.body()!!.data != null) {
                            val data: ShippingListNewBean.DataBean = response.body()!!.data!!
                            if (data.total_weight != null) {
                                findViewById<TextView>(R.id.tv_kg).text = data.total_weight
                            }
                            if (data.shipping_way != null) {
                                if (data.getShipping_way().courier != null && data.getShipping_way().courier.size > 0) {
                                    for (i in data.getShipping_way().courier.indices) {
                                        val item = data.getShipping_way().courier[i]
                                        // Only entries with enabled exactly "1" are shown; empty
                                        // or any other value hides the option.
                                        if (!TextUtils.isEmpty(item.enabled) && item.enabled == "1") {
                                            ordersList1.add(item)
                                        }
                                    }
                                }
                                if (data.getShipping_way().to_pay != null && data.getShipping_way().to_pay.size > 0) {
                                    for (i in data.getShipping_way().to_pay.indices) {
                                        val item = data.getShipping_way().to_pay[i]
                                        if (!TextUtils.isEmpty(item.enabled) && item.enabled == "1") {
                                            ordersList2.add(item)
                                        }
                                    }
                                }
                            }

                            // Every entry is unchecked first, then the remembered index is
                            // rechecked only if it is still within the freshly filtered list, so a
                            // shorter list drops the selection instead of throwing.
                            if (ordersList1 != null && ordersList1.size > 0) {
                                for (i in ordersList1.indices) {
                                    ordersList1[i].checked = false
                                }
                                try {
                                    if (selectedCourier1 >= 0 && selectedCourier1 < ordersList1.size) {
                                        ordersList1[selectedCourier1].checked = true
                                    }
                                } catch (e: Exception) {

                                }
                            }

                            if (ordersList2 != null && ordersList2.size > 0) {
                                for (i in ordersList2.indices) {
                                    ordersList2[i].checked = false
                                }
                                try {
                                    if (selectedCourier2 >= 0 && selectedCourier2 < ordersList2.size) {
                                        ordersList2[selectedCourier2].checked = true
                                    }
                                } catch (e: Exception) {

                                }
                            }
                            // Runs only when has_delivery_order is "1" and both shipping_id and
                            // shipping_way are set; it narrows the list of the chosen way to
                            // entries matching shipping_id and empties the other list, so the user
                            // can no longer switch shipping method.
                            if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1" && !TextUtils.isEmpty(shipping_id) && !TextUtils.isEmpty(shipping_way)) {

                                // Way "1" keeps only courier entries; ordersList2 is emptied so
                                // the to-pay adapter shows nothing.
                                if (shipping_way == "1") {//送货上门
                                    ordersList2.clear()
                                    val list: ArrayList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean>()
                                    for (i in ordersList1.indices) {
                                        ordersList1[i].checked = false
                                        if (shipping_id == ordersList1[i].shipping_id) {
                                            ordersList1[i].checked = true
                                            list.add(ordersList1[i])
                                        }
                                    }
                                    ordersList1.clear()
                                    ordersList1.addAll(list)
                                } else if (shipping_way == "2") {//到付
                                    ordersList1.clear()
                                    val list: ArrayList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean>()
                                    for (i in ordersList2.indices) {
                                        ordersList2[i].checked = false
                                        if (shipping_id == ordersList2[i].shipping_id) {
                                            ordersList2[i].checked = true
                                            list.add(ordersList2[i])
                                        }
                                    }
                                    ordersList2.clear()
                                    ordersList2.addAll(list)
                                }

                            }
                        }
                    }
                    // Cost and both adapters refresh on every successful callback, including error
                    // codes, so totals always match what the lists now hold.
                    calculateCost()
                    itemPayIdListAdapter1.updatalist(ordersList1)
                    itemPayIdListAdapter2.updatalist(ordersList2)

                } catch (e: Exception) {

                }
            }

            // On network failure only the dialog is closed; the lists and adapters keep their
            // previous contents.
            override fun onFailure(call: Call<ShippingListNewBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }

            }
        })
    }


    companion object {
    }
}
