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
import java.util.ArrayList
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity2 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    companion object {
    }

    private var vCommonApi: VCommonApi? = null

    private var orders:MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()
    private var deliver_user_id:String=""

    var shipping_way:String=""
    var courier:String=""
    var to_pay:String=""

    private var address_id:String=""
    private var country:String=""
    private var province:String=""
    private var city:String=""
    private var district:String=""

    private var is_myorder:String="0"//我的订单发货传1
    private var insured_rate:String="0.00"//保费

    private var type_way:String=""
    private var ordersList1 = mutableListOf<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean>()
    private var ordersList2 = mutableListOf<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean>()

    private var mListData:MutableList<String> = ArrayList()
    private var has_delivery_order:String=""



    // Requests the shipping options for the selected goods and address, then fills both option lists
    private fun getShippingListNew() {

        type_way=""

        // Joins the selected types with commas and then trims the ends, e.g. ["a", "b"] -> "a,b,";
        // the trim is meant to remove the trailing separator, giving "a,b". An empty mListData
        // leaves type_way empty, so the parameter is not sent.
        if (mListData != null && mListData.size > 0) {
            for (j in mListData.indices) {
                type_way += mListData[j] + ","
            }
        }
        if (!TextUtils.isEmpty(type_way)) {
            type_way = MyUtil.trimBothEndsChars(type_way,",")
        }


        val map = TreeMap<String, String>()
        // Deliveries from the user's own orders (is_myorder == "1") are priced for the logged-in
        // user; otherwise for deliver_user_id, which may still be empty.
        if (!TextUtils.isEmpty(is_myorder) && is_myorder=="1") {
            map["user_id"] = MyApplication.userId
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



        val gson4 = Gson()
        val list: MutableList<SelGoodsBean> = ArrayList()
        list.clear()
        // Each goods line is sent as goods_id plus goods_number in a JSON array. With no orders
        // Gson gives "[]", which is not empty, so sel_goods is always sent.
        if (orders != null && orders.size > 0) {
            for (j in orders.indices) {
                list.add(SelGoodsBean(orders[j].goods_id, orders[j].goods_number))
            }
        }
        val jsonArray4: String = gson4.toJson(list)
        if (!TextUtils.isEmpty(jsonArray4)) {
            map["sel_goods"] = jsonArray4
        }


        insured_rate="0"
        // The insured amount is taken from the input field each time, overwriting the "0" set just
        // before; an empty field is sent as "0".
        insured_rate = findViewById<EditText>(R.id.edit_insured_amount).text.toString()
        if (!TextUtils.isEmpty(insured_rate)){
            map["insured_price"] = insured_rate
        }else{
            map["insured_price"] ="0"
        }

        // If vCommonApi is null the !! below throws before any request is made.
        val call = vCommonApi?.shippingListErp(map)
        call!!.enqueue(object : Callback<ShippingListNewBean> {
            override fun onResponse(call: Call<ShippingListNewBean>, response: Response<ShippingListNewBean>) {
                // The progress dialog is closed before the body is read, so it ends even when the
                // body turns out to be null and the try block swallows the exception.
                onDialogEnd()
                try {
                    // Both lists are emptied on every response, including non-200 ones, so a
                    // failed request leaves no options from an earlier call.
                    ordersList1.clear()
                    ordersList2.clear()
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            val data = response.body()!!.data
                            if (data.total_weight  != null) {
                                findViewById<TextView>(R.id.tv_kg).text = data.total_weight
                            }

                            if (data.shipping_way  != null) {
                                if(data.shipping_way .courier != null) {
                                    if(data.shipping_way .courier.size > 0) {
                                        for (j in data.shipping_way.courier.indices) {
                                            val bean=data.shipping_way.courier[j]
                                            // Only entries whose enabled is exactly "1" are
                                            // offered; a null or empty enabled drops the entry.
                                            if (!TextUtils.isEmpty(bean.enabled) && bean.enabled=="1"){
                                                bean.setChecked(true)
                                                ordersList1.add(bean)
                                            }
                                        }
                                    }
                                }
                                if(data.shipping_way .to_pay != null) {
                                    if(data.shipping_way .to_pay.size > 0) {
                                        for (j in data.shipping_way.to_pay.indices) {
                                            val bean=data.shipping_way.to_pay[j]
                                            if (!TextUtils.isEmpty(bean.enabled) && bean.enabled=="1"){
                                                ordersList2.add(bean)
                                            }
                                        }
                                    }
                                }
                            }

                            // Every courier entry was marked checked while filtering, so all marks
                            // are cleared first. Then only the index from getSelectedCourier1() is
                            // re-checked, if it is within 0 until size. An out-of-range or
                            // throwing index leaves nothing checked.
                            if (ordersList1 != null && ordersList1.size > 0) {
                                for (j in ordersList1.indices) {
                                    ordersList1[j].setChecked(false)
                                }
                                try {
                                    if (getSelectedCourier1()>=0 && getSelectedCourier1()<ordersList1.size) {
                                        ordersList1[getSelectedCourier1()].setChecked(true)
                                    }
                                }catch (e:Exception){
                                }
                            }

                            // Same rule for the to_pay list, using getSelectedCourier2(); entries
                            // here were never pre-checked, but they are cleared anyway before the
                            // one selected index is marked.
                            if (ordersList2 != null && ordersList2.size > 0) {
                                for (j in ordersList2.indices) {
                                    ordersList2[j].setChecked(false)
                                }

                                try {
                                    if (getSelectedCourier2()>=0 && getSelectedCourier2()<ordersList2.size) {
                                        ordersList2[getSelectedCourier2()].setChecked(true)
                                    }
                                }catch (e:Exception){
                                }
                            }


                            if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order=="1"){
                                // When the activity already has a delivery order
                                // (has_delivery_order == "1") and a shipping_id plus shipping_way
                                // are set, only the matching option is kept. Way "1" empties
                                // ordersList2 and keeps the courier entries whose shipping_id
                                // matches; way "2" does the reverse for to_pay. Any other
                                // shipping_way value leaves both lists as built above.
                                if (!TextUtils.isEmpty(shipping_id)  && !TextUtils.isEmpty(shipping_way)){
                                    if (shipping_way=="1"){
                                        ordersList2.clear()
                                        var list1:MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean>
                                                = mutableListOf()
                                        for (j in ordersList1.indices) {
                                            ordersList1[j].setChecked(false)
                                            if (shipping_id==ordersList1[j].shipping_id){
                                                ordersList1[j].setChecked(true)
                                                list1.add(ordersList1[j])
                                            }
                                        }
                                        ordersList1.clear()
                                        ordersList1.addAll(list1)
                                    }else if (shipping_way=="2"){
                                        ordersList1.clear()
                                        var list2:MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean>
                                                = mutableListOf()
                                        for (j in ordersList2.indices) {
                                            ordersList2[j].setChecked(false)
                                            if (shipping_id==ordersList2[j].shipping_id){
                                                ordersList2[j].setChecked(true)
                                                list2.add(ordersList2[j])
                                            }
                                        }
                                        ordersList2.clear()
                                        ordersList2.addAll(list2)
                                    }
                                }
                            }

                        }
                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }

                    findViewById<TextView>(R.id.tv_icon_wuliu).text=getString(R.string.txt_mm_text_442)

                    itemPayIdListAdapter2.updatalist(ordersList2)
                } catch (e: Exception) {
                }
                // This runs outside the try block, so the courier adapter is refreshed even when
                // the body is null or a step above throws. The to_pay adapter is only refreshed if
                // everything before it succeeded.
                itemPayIdListAdapter1.updatalist(ordersList1)
            }

            // A network failure only closes the dialog; both option lists keep their previous
            // contents.
            override fun onFailure(call: Call<ShippingListNewBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

}
