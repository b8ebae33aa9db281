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

class PayBatchErpOrderNewActivity : ToolbarActivity() ,HttpObserver, BaseRvAdapter.OnItemClickListener{

    companion object

    private var mListData: MutableList<String> = ArrayList()

    private var vCommonApi : VCommonApi? = null

    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()

    private var address_id=""
    private var deliver_user_id=""
    private var shipping_way=""
    private var courier=""
    private var to_pay=""
    private var country=""
    private var province=""
    private var city=""
    private var district=""

    private var insured_rate = "0.00"
    private var type_way = ""//选中的配送方式id，多个以,号分隔
    private var has_delivery_order: String=""//是否已经存在配送单 0：不存在；1：存在


    private var is_myorder : String = "0" //是否是我的订单 0否 1是
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList()
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()

    private fun getShippingListNew(){
        // type_way is rebuilt from mListData on every call, for example ["3","5"] becomes "3,5,"
        // and then "3,5" once the trailing comma is trimmed.
        type_way = ""
        if(mListData!=null&&mListData!!.size>0){
            for(i in mListData!!.indices){
                var item=mListData!![i]
                type_way=type_way+item+","
            }
        }
        if(!TextUtils.isEmpty(type_way)){
            type_way=MyUtil.trimBothEndsChars(type_way,",")!!

        }
        // A TreeMap keeps the parameters sorted by key, so the same inputs always give the same
        // order when the map is encrypted or signed.
        val encryptParams: MutableMap<String, String> = TreeMap()
        // The request's user_id is the signed-in user only when is_myorder is "1"; in every other
        // case it is deliver_user_id, which may be empty.
        if(!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
            encryptParams.put("user_id", MyApplication.getUserId())
        }else{
            encryptParams.put("user_id", deliver_user_id)
        }
        // Empty optional fields are left out of the map rather than sent as empty strings.
        if(!TextUtils.isEmpty(type_way)){
            encryptParams.put("type_way", type_way)
        }
        if(!TextUtils.isEmpty(address_id)) {
            encryptParams.put("address_id", address_id)
        }
        if(!TextUtils.isEmpty(country)) {
            encryptParams.put("country", country)
        }
        if(!TextUtils.isEmpty(province)) {
            encryptParams.put("province", province)
        }
        if(!TextUtils.isEmpty(city)) {
            encryptParams.put("city", city)
        }
        if(!TextUtils.isEmpty(district)) {
            encryptParams.put("district", district)
        }
        val selGoodsList: MutableList<SelGoodsBean> = ArrayList()
        selGoodsList.clear()
        if(orders!=null&&orders.size>0){
            for(k in orders.indices){
                // Each goods line is sent only as its goods_id and goods_number, in the same order
                // as orders.
                var selGoodsBean = SelGoodsBean(orders[k].goods_id,orders[k].goods_number)
                selGoodsList.add(selGoodsBean)
            }
        }
        // An empty orders list serializes to "[]", which is not empty, so sel_goods is sent with
        // every request.
        var json = Gson().toJson(selGoodsList)
        if(!TextUtils.isEmpty(json)){
            encryptParams.put("sel_goods",json)
        }
        // This reset matters only if reading the field throws before the assignment below.
        insured_rate = "0"
        val edit_insured_amount = findViewById<EditText>(R.id.edit_insured_amount)
        // insured_rate takes the raw field text through also; an empty field sends "0", so
        // insured_price is always present in the request.
        if(!TextUtils.isEmpty(edit_insured_amount.text.toString().also { insured_rate = it })) {
            encryptParams.put("insured_price",  insured_rate)
        }else{
            encryptParams.put("insured_price",  "0")
        }
        // The call is made with !!, so if vCommonApi has not been set yet this throws before any
        // request is sent.
        val cartInfoCall = vCommonApi?.shippingListNew(encryptParams)
        // Both callbacks run on the main thread with Retrofit on Android, so the views and
        // adapters can be updated directly.
        cartInfoCall!!.enqueue(object : Callback<ShippingListNewBean>{


            override fun onResponse(call: Call<ShippingListNewBean>, response: Response<ShippingListNewBean>) {
                // The loading dialog is closed first, so it goes away even when parsing the body
                // fails below.
                onDialogEnd();
                try {
                    // Both lists are cleared before the code check, so a non-200 response or a
                    // thrown exception still ends with both adapters getting empty or partial
                    // lists instead of the previous results.
                    ordersList1.clear()
                    ordersList2.clear()
                    if (response.body()!!.code == 200) {
                        if(response.body()!!.data != null){
                            if (response.body()!!.data!!.total_weight != null) {
                                findViewById<TextView>(R.id.tv_kg).text = response.body()!!.data!!.total_weight
                            }
                            if (response.body()!!.data!!.shipping_way != null) {
                                if (response.body()!!.data!!.shipping_way!!.courier != null
                                    && response.body()!!.data!!.shipping_way!!.courier!!.size > 0
                                ) {
                                    for (i in 0 until response.body()!!.data!!.shipping_way!!.courier!!.size) {
                                        var bean: ShippingListNewBean.DataBean.ShippingWayBean.CourierBean =response.body()!!.data!!.shipping_way!!.courier!!.get(i)
                                        // Only entries with enabled exactly "1" are kept, so
                                        // indexes into ordersList1 and ordersList2 count enabled
                                        // entries only, not positions in the server's list.
                                        if (!TextUtils.isEmpty(bean.enabled) && bean.enabled.equals("1")) {
                                            ordersList1.add(bean)
                                        }
                                    }
                                }

                                if (response.body()!!.data!!.shipping_way!!.to_pay != null
                                    && response.body()!!.data!!.shipping_way!!.to_pay!!.size > 0
                                ) {
                                    for (i in 0 until response.body()!!.data!!.shipping_way!!.to_pay!!.size) {
                                        var bean: ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean = response.body()!!.data!!.shipping_way!!.to_pay!!.get(i)
                                        if (!TextUtils.isEmpty(bean.enabled) && bean.enabled.equals("1")) {
                                            ordersList2.add(bean)
                                        }
                                    }
                                }
                            }
                            //只勾选已选中的快递配送项
                            if (ordersList1 != null && ordersList1!!.size > 0) {
                                for(i in  0 until ordersList1!!.size){
                                    ordersList1!!.get(i).checked =false
                                }
                                try {
                                    if (getSelectedCourier1() >= 0 && getSelectedCourier1() < ordersList1!!.size) {
                                        ordersList1!!.get(getSelectedCourier1()).checked = true
                                    }
                                }catch (e:java.lang.Exception){}
                            }
                            if (ordersList2 != null && ordersList2!!.size > 0) {
                                for(i in  0 until ordersList2!!.size){
                                    ordersList2!!.get(i).checked =false
                                }
                                try {
                                    if (getSelectedCourier2() >= 0 && getSelectedCourier2() < ordersList2!!.size) {
                                        ordersList2!!.get(getSelectedCourier2()).checked = true
                                    }
                                }catch (e:java.lang.Exception){}
                            }
                            // When a delivery order already exists, each list is cut down to the
                            // entry whose shipping_id matches getShipping_id(), and the other list
                            // is emptied. Shipping way "1" keeps only a courier entry and "2"
                            // keeps only a to-pay entry; any other value leaves both lists as
                            // filtered above.
                            if(!TextUtils.isEmpty(has_delivery_order) && has_delivery_order.equals("1") && !TextUtils.isEmpty(getShipping_id()) && !TextUtils.isEmpty(getShipping_way())){
                                if(getShipping_way() == "1"){
                                    //Shipping_way=1 快递配送
                                    ordersList2.clear()
                                    var toPayList: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = java.util.ArrayList()
                                    for(i in ordersList1!!.indices){
                                        ordersList1!!.get(i).checked=false
                                        if(getShipping_id() == ordersList1!!.get(i).shipping_id){
                                            ordersList1!!.get(i).checked = true
                                            toPayList.add(ordersList1!!.get(i))
                                        }
                                    }
                                    ordersList1.clear()
                                    ordersList1.addAll(toPayList)
                                }else if(getShipping_way() == "2"){
                                    ordersList1.clear()
                                    var toPayList: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = java.util.ArrayList()
                                    for(i in ordersList2!!.indices){
                                        ordersList2!!.get(i).checked=false
                                        if(getShipping_id() == ordersList2!!.get(i).shipping_id){
                                            ordersList2!!.get(i).checked = true
                                            toPayList.add(ordersList2!!.get(i))
                                        }
                                    }
                                    ordersList2.clear()
                                    ordersList2.addAll(toPayList)
                                }
                            }
                        }


                    }  else {
                        ToastUtils.showToast(this@PayBatchErpOrderNewActivity, response.body()!!.msg)


                    }
                    // calculateCost and the adapter refreshes run after either branch, so the
                    // shown cost and lists always follow the lists as they stand after this
                    // response.
                    calculateCost()
                    itemPayIdListAdapter1.updatalist(ordersList1)
                    itemPayIdListAdapter2.updatalist(ordersList2)

                } catch (e: java.lang.Exception) {
                }
            }

            // On network failure the lists and adapters keep their previous contents, and only the
            // dialog is closed.
            override fun onFailure(call: Call<ShippingListNewBean>, t: Throwable) {
                try {
                    onDialogEnd();
                }catch (e:java.lang.Exception){}
            }

        })

    }
}
