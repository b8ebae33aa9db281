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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SelGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InventoryEditOrderActivityNew:ToolbarActivity()
    ,HttpObserver,BaseRvAdapter.OnItemClickListener{
    private var cCommonApi: VCommonApi? = null
    private var vCommonApi: VCommonApi? = null
    private var datas = mutableListOf<BuyGoodsBean.DataBean>()
    private var mListData = mutableListOf<String>()
    private var rankList = mutableListOf<paymentListBean.DataBean>()
    private var addressId =""
    private var payId =""
    private var insured_rate ="0.00"
    private var is_myorder ="0"
    private var is_pass_cloud ="";
    private var shipping_id = ""
    private var country = ""
    private var type_way = ""
    private var province = ""
    private var city = ""
    private var district = ""
    private var courier = ""
    private var to_pay = ""
    private var ordersList1  = mutableListOf<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean>();
    private var  ordersList2 = mutableListOf<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean>();
    private fun getShippingListNew(){
        // type_way is rebuilt from scratch each call, e.g. ["a","b"] gives "a,b," and the trailing
        // comma is then trimmed to "a,b".
        type_way = ""
        if (mListData!=null&&mListData.size>0){
            for (i in mListData.indices) {
                type_way += mListData[i] + ","
            }
        }
        if (!TextUtils.isEmpty(type_way)) {
            type_way = MyUtil.trimBothEndsChars(type_way, ",")
        }
        // TreeMap keeps the request parameters sorted by key.
        val map = TreeMap<String, String>()
        // user_id is only sent when is_myorder is "1".
        if (!TextUtils.isEmpty(is_myorder)&&is_myorder=="1"){
            map["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(type_way)){
            map["type_way"] = type_way
        }
        if (!TextUtils.isEmpty(addressId)){
            map["address_id"] = addressId
        }
        if (!TextUtils.isEmpty(country)){
            map["country"] = country
        }
        if (!TextUtils.isEmpty(province)){
            map["province"] = province
        }
        if (!TextUtils.isEmpty(city)){
            map["city"] = city
        }
        if (!TextUtils.isEmpty(district)){
            map["district"] = district
        }
        // selected goods are sent as a JSON array of id/number pairs
        val selGoodsList = mutableListOf<SelGoodsBean>()
        selGoodsList.clear()
        if (datas!=null&&datas.size>0){
            for (i in datas.indices){
                selGoodsList.add(SelGoodsBean(datas[i].goods_id,datas[i].goods_number));
            }
        }
        // Gson serialises an empty list as "[]", which is not empty, so sel_goods is sent even
        // when no goods are selected.
        val welcome_string_list = Gson().toJson(selGoodsList);
        if (!TextUtils.isEmpty(welcome_string_list)){
            map["sel_goods"] = welcome_string_list
        }
        insured_rate = "0"
        // The also block overwrites insured_rate with the field text even when it is empty, so an
        // empty field leaves insured_rate as "" while "0" is sent as insured_price.
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edit_insured_amount).text.toString().also { insured_rate = it })){
            map["insured_price"] = insured_rate
        }else{
            map["insured_price"] = "0"
        }
        // A null vCommonApi makes the !! below throw outside any catch.
        val call = vCommonApi?.shippingListNew(map)
        call!!.enqueue(object : Callback<ShippingListNewBean> {
            override fun onResponse(call: Call<ShippingListNewBean>, response: Response<ShippingListNewBean>){
                // The loading dialog is closed before parsing so it ends even if handling the body
                // throws.
                onDialogEnd()
                try {
                    // Both lists and shipping_id are reset before the code is checked, so a
                    // non-200 reply still clears any earlier shipping choice and the weight falls
                    // back to "0KG".
                    ordersList1.clear();
                    ordersList2.clear();
                    shipping_id = ""
                    findViewById<TextView>(R.id.tv_kg).text = "0KG"
                    // A null body throws here; the catch swallows it, so calculateCost and the
                    // adapter refreshes are skipped for that response.
                    val code = response.body()!!.code
                    if (code == 200) {
                        if (response.body()?.data != null) {
                            val data = response.body()?.data!!
                            if (data.total_weight != null) {
                                findViewById<TextView>(R.id.tv_kg).text = data.total_weight
                            }
                            if (data.shipping_way!=null&&data.shipping_way.courier!=null&&data.shipping_way.courier.size>0){
                                for (i in data.shipping_way.courier.indices) {
                                    val bean = data.shipping_way.courier[i];
                                    // Only options whose enabled flag is exactly "1" are offered;
                                    // the index-based selection refers to this filtered list, not
                                    // the raw server list.
                                    if (!TextUtils.isEmpty(bean.enabled)&&bean.enabled=="1"){
                                        ordersList1.add(bean)
                                    }
                                }
                            }
                            if (data.shipping_way!=null&&data.shipping_way.to_pay!=null&&data.shipping_way.to_pay.size>0){
                                for (i in data.shipping_way.to_pay.indices) {
                                    val bean = data.shipping_way.to_pay[i];
                                    if (!TextUtils.isEmpty(bean.enabled)&&bean.enabled=="1"){
                                        ordersList2.add(bean)
                                    }
                                }
                            }
                            // Every option is unchecked first, then the previous selection index
                            // is re-applied only if it still fits the new, filtered list; an index
                            // that is now out of range leaves nothing checked.
                            if (ordersList1!=null&&ordersList1.size>0){
                                for (i in ordersList1.indices) {
                                    ordersList1[i].isChecked = false
                                }
                                try {
                                    if (selectedCourier1 >= 0 && selectedCourier1 < ordersList1.size) {
                                        ordersList1[selectedCourier1].isChecked = true
                                    }
                                } catch (e: Exception) {

                                }

                            }
                            if (ordersList2!=null&&ordersList2.size>0){
                                for (i in ordersList2.indices) {
                                    ordersList2[i].isChecked = false
                                }
                                try {
                                    if (selectedCourier2 >= 0 && selectedCourier2 < ordersList2.size) {
                                        ordersList2[selectedCourier2].isChecked = true
                                    }
                                } catch (e: Exception) {

                                }

                            }
                        }
                    }else{
                        ToastUtils.showToast(this@InventoryEditOrderActivityNew, response.body()!!.msg)
                    }
                    // Cost is recalculated and both adapters refreshed on every response,
                    // including non-200 ones, so the screen matches the just-cleared lists.
                    calculateCost()
                    itemPayIdListAdapter1.updatalist(ordersList1)
                    itemPayIdListAdapter2.updatalist(ordersList2)
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<ShippingListNewBean>, t: Throwable) {
                try {
                    // Failures only close the dialog; the previous shipping lists stay as they
                    // were.
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })


    }

    private fun getPayList() {
        val map = TreeMap<String, String>()
        onDialogStart()
        val call = cCommonApi!!.GetPaymentList(map)
        call.enqueue(object : Callback<paymentListBean> {

            override fun onResponse(
                call: Call<paymentListBean>,
                response: Response<paymentListBean>
            ) {
                onDialogEnd()
                try {
                    // The address list is requested from inside this callback, before the response
                    // code is checked, so it is fetched whether or not the payment list succeeds.
                    getAddressList();
                    if (response.body()!!.code == 200) {
                        rankList.clear()
                        if (response.body()?.data != null
                        ) {
                            if (response.body()?.data?.size!! > 0) {
                                rankList.addAll(response.body()?.data!!)
                            }
                        }
                        if (!TextUtils.isEmpty(is_pass_cloud)&&is_pass_cloud=="1"){
                            // Only runs when is_pass_cloud is "1"; an empty payment list makes
                            // rankList[0] throw, which the surrounding catch swallows, so the
                            // adapter is not updated and the commit button gets no click listener.
                            payId =rankList[0].pay_id
                        }
                        itemPayIdListAdapter.updatalist(rankList)

                        // The commit button is only wired after a 200 payment-list response, so a
                        // failed or non-200 call leaves it without this listener.
                        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this@InventoryEditOrderActivityNew)
                    }
                } catch (e: Exception) {
                }
            }


            override fun onFailure(call: Call<paymentListBean>, t: Throwable) {
                try {
                    // Ending refresh and load-more here stops the pull layout from spinning after
                    // a failed request.
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }

    companion object {

    }
}
