package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter13
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BatchOrderWayErpFreeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

/**
 * Screen for a batch of orders: the user picks a payment method and a courier or to-pay shipping
 * option, sets an address, and then submits every order in one request.
 */
class PayBatchErpOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter13
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2

    private var vCommonApi: VCommonApi? = null
    private var order_type: String = ""
    var payId = ""

    lateinit var PbeanS: GetkuaidiPayConfirmBeanErp.DataBean

    private var addressId = ""
    private var is_myorder: String = "0"
    private var courseLists: MutableList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean> = mutableListOf()

    private var is_new_order: String = ""
    private var shipping_id: String = ""
    private var address_id: String = ""
    private var selectedCourier1: Int = -1
    private var selectedCourier2: Int = -1
    private var has_delivery_order: String = ""
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = mutableListOf()

    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = mutableListOf()

    private var rankList: MutableList<paymentListBean.DataBean> = mutableListOf()
    /**
     * The meaning of position depends on the clicked view. It indexes rankList for payment rows,
     * ordersList1 for courier rows, ordersList2 for to-pay rows, and courseLists for tv_get_more.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.cl_item_content -> {
                this.payId = this.rankList[position].pay_id
                this.rankList.forEach {
                    it.checked = false
                }
                this.rankList[position].checked = true
                itemPayIdListAdapter.notifyDataSetChanged()
                // Both branches make the same calls, so is_new_order does not change what a
                // payment click does.
                if (TextUtils.isEmpty(is_new_order) || is_new_order != "1") {
                    if (order_type == "1") {
                        getChangeOrderDetail()
                    } else if (order_type == "2") {
                        getChangeOrderDetail2()
                    }
                    else if (order_type == "3") {
                        getChangeOrderDetail2()
                    }
                } else {
                    if (order_type == "1") {
                        getChangeOrderDetail()
                    } else if (order_type == "2") {
                        getChangeOrderDetail2()
                    }
                    else if (order_type == "3") {
                        getChangeOrderDetail2()
                    }
                }

            }
            R.id.cl_item_content_pay1 -> {
                val payWayView = findViewById<LinearLayout>(R.id.ll_pay_way)
                payWayView.visibility = View.GONE
                // When has_delivery_order is "1", the shipping choice is locked, so the click
                // leaves every selection as it is.
                if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                    return
                }
                // Clearing both indexes first means at most one option across the two shipping
                // lists stays selected.
                selectedCourier1 = -1
                selectedCourier2 = -1
                if (ordersList1 != null && ordersList1.size > 0) {
                    for (i in ordersList1.indices) {
                        ordersList1[i].checked = false
                    }
                    // If position is out of range, the exception is swallowed. Every courier is
                    // then unchecked and shipping_id keeps its previous value.
                    try {
                        selectedCourier1 = position
                        ordersList1[position].checked = true
                        shipping_id = ordersList1[position].shipping_id
                    } catch (e: Exception) {
                    }
                }
                if (ordersList2 != null && ordersList2.size > 0) {
                    for (i in ordersList2.indices) {
                        ordersList2[i].checked = false
                    }
                }
                // Both adapters are refreshed because the click may have unchecked an item in the
                // other list.
                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)
                // The cost is recalculated only after the selection flags and shipping_id are
                // final.
                calculateCost()
            }
            R.id.cl_item_content_pay2 -> {
                if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                    return
                }
                selectedCourier1 = -1
                selectedCourier2 = -1
                if (ordersList1 != null && ordersList1.size > 0) {
                    for (i in ordersList1.indices) {
                        ordersList1[i].checked = false
                    }
                }
                if (ordersList2 != null && ordersList2.size > 0) {
                    for (i in ordersList2.indices) {
                        ordersList2[i].checked = false
                    }
                    try {
                        selectedCourier2 = position
                        ordersList2[position].checked = true
                        shipping_id = ordersList2[position].shipping_id
                    } catch (e: Exception) {
                    }
                }
                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)
                calculateCost()

                // The same position is also applied to rankList, which selects the payment method
                // at that index. An out-of-range index is caught and the payment choice is left
                // unchanged.
                try {
                    val payWayView = findViewById<LinearLayout>(R.id.ll_pay_way)
                    payWayView.visibility = View.GONE
                    if (rankList != null && rankList.size > 0) {
                        payId = this.rankList[position].pay_id
                        rankList.forEach {
                            it.checked = false
                        }
                        rankList[position].checked = true

                        itemPayIdListAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {

                }


            }


            R.id.tv_get_more -> {
                val intent = Intent(
                    this,
                    IncomingGoodsManagementActivityGiveAway2::class.java
                )
                intent.putExtra("order_id", this.courseLists[position].order_id)
                intent.putExtra("ow_id", this.courseLists[position].ow_id)
                intent.putExtra("gift_amount", this.courseLists[position].gift_number)

                intent.putExtra("is_batch", "1")
                startActivity(intent)
            }
        }


    }

    override fun onClick(v: View) {
        super.onClick(v)
        // The confirm button does nothing while a delivery order exists. Otherwise is_new_order
        // decides which shipping flow is requested.
        if (v == findViewById<TextView>(R.id.tv_confirm)) {
            if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                return
            }
            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                getShippingListNew()
            } else {
                getInsuredPrice()
            }
        } else if (v == findViewById<RelativeLayout>(R.id.rl_choose_address)) {

        } else if (v == findViewById<RelativeLayout>(R.id.rl_address_info)) {
            val bundle = Bundle()
            bundle.putBoolean("is_select_address", true)
            // Request code 100 is matched in onActivityResult to read back the chosen address.
            openActivityForResult(DealerReceiveAddressActivity::class.java, bundle, 100)
        }
        else if (v == findViewById<TextView>(R.id.tv_commit_order)) {
            getEstimatedBatchPrice("")
        }
    }


    /**
     * Sends all orders in one JSON request. The data argument is not read. Nothing is sent without
     * a logged-in user id.
     */
    fun getEstimatedBatchPrice(data: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // This is a typed, empty list of maps. The single placeholder map is removed right away.
        val orderList =
            mutableListOf(mutableMapOf<String, Any?>()).apply { clear() }


        if (courseLists.size > 0) {
            for (i in courseLists.indices) {

                var order_id = courseLists[i].order_id

                var ow_id = courseLists[i].ow_id


                // TreeMap sorts the keys, so each order serializes as erp_gift_list, order_id,
                // ow_id in a fixed order.
                val hashMapOf = TreeMap<String, Any?>()
                hashMapOf["order_id"] = courseLists[i].order_id
                hashMapOf["ow_id"] = courseLists[i].ow_id

                val erpGiftList = mutableListOf(mutableMapOf<String, Any?>()).apply { clear() }
                if (courseLists[i].order_way_goods != null && courseLists[i].order_way_goods.size > 0) {
                    for (j in courseLists[i].order_way_goods.indices) {

                        // Only goods flagged is_gift == 1 go into erp_gift_list. For example, an
                        // order with one normal item and one gift with goods_number 2 produces a
                        // single entry {goods_id, number: 2}. An order with no gifts sends an
                        // empty list.
                        if (courseLists[i].order_way_goods[j].is_gift == 1) {
                            val hashMapOf2 = TreeMap<String, Any?>()
                            hashMapOf2["goods_id"] =
                                courseLists[i].order_way_goods[j].goods_id
                            hashMapOf2["number"] =
                                courseLists[i].order_way_goods[j].goods_number
                            erpGiftList.add(hashMapOf2)
                        }
                    }

                }
                // The gift list is attached even when empty, so every order carries the key.
                hashMapOf["erp_gift_list"] = erpGiftList
                orderList.add(hashMapOf)


            }
        }


        val gson = Gson()
        val listio = try {
            gson.fromJson<MutableList<Map<String, Any>>>(
                Gson().toJson(orderList),
                object : TypeToken<MutableList<Map<String, Any>>>() {}.type
            )
        } catch (e: Exception) {
            emptyList()
        }


        // order_list holds one map per entry of courseLists, in the same order. With an empty
        // courseLists it is sent as an empty array.
        val params = mapOf(
            "user_id" to MyApplication.userId,

            "order_list" to orderList
        )

        val jsonString = Gson().toJson(params)
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        // If the media type cannot be parsed, the body is built with no content type. If building
        // the body fails, requestBody becomes null.
        val requestBody: RequestBody? = try {
            mediaType?.let { RequestBody.create(it, jsonString) }
                ?: RequestBody.create(null, jsonString)
        } catch (e: Exception) {
            null
        }

        // The progress dialog is closed in both onResponse and onFailure.
        onDialogStart()

        // Both the API and the body are force-unwrapped here, so a null in either throws before
        // the request is sent.
        val call = vCommonApi?.GetcloudDeliverySubmitNewErpBatchFree(requestBody!!)
        call!!.enqueue(object :
            Callback<BatchOrderWayErpFreeBean> {
            override fun onResponse(
                call: Call<BatchOrderWayErpFreeBean>,
                response: Response<BatchOrderWayErpFreeBean>
            ) {
                onDialogEnd()
                val body = response.body()
                if (body != null) {
                    // Only code 200 moves on to payment. Any other code shows the server message
                    // and keeps this screen open.
                    if (body.code == 200) {

                        val intent = Intent(
                            this@PayBatchErpOrderNewActivity,
                            PayOrderNewActivityErpBatch::class.java
                        )

                        intent.putExtra(
                            "bean",
                            body
                        )
                        intent.putExtra(
                            "payId",
                            payId
                        )
                        // PbeanS is lateinit, so reading it before it is assigned throws.
                        intent.putExtra(
                            "order_sn",
                            PbeanS.order_sn
                        )
                        intent.putExtra(
                            "order_id",
                            PbeanS.order_id
                        )
                        intent.putExtra("is_myorder", is_myorder)
                        intent.putExtra("type", "0")
                        intent.putExtra("type1", "0")
                        intent.putExtra(
                            "is_new_order",
                            is_new_order
                        )
                        // The next screen is started first. The same intent is then returned as
                        // this screen's result before it closes.
                        startActivity(
                            intent
                        )
                        setResult(Activity.RESULT_OK, intent)
                        finish()

                    } else {
                        showToast(body.msg)
                    }
                } else {
                    showToast("获取支付配置失败")
                }
            }

            override fun onFailure(call: Call<BatchOrderWayErpFreeBean>, t: Throwable) {
                onDialogEnd()
                showToast(getString(R.string.try_again_later))
            }
        })
    }

    override fun onSuccess(value: BaseEntity?) {
        // A null value throws here. Every tag currently falls through, and the dialog is closed
        // afterwards in all cases.
        when (value!!.code) {
            200 -> {
                when (value.tag) {
                    else -> {
                    }
                }
            }
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {


                    val textView = findViewById<TextView>(R.id.tv_consignee)
                    // This branch expects the picker to return consignee, address and address_id.
                    // A missing address_id throws on the !!.
                    textView.text = data!!.getStringExtra("consignee")
                    val textViewAddress =
                        findViewById<TextView>(R.id.tv_address_content)
                    textViewAddress.text =
                        data.getStringExtra("address")
                    addressId =
                        data.getStringExtra("address_id")!!

                    val region =
                        data.getStringExtra("region")

                    // Shipping fees are requested again for the newly chosen address.
                    getWayFree("0")

                    // An empty address id hides the consignee and address text and shows the tip
                    // in their place.
                    if (TextUtils.isEmpty(addressId)) {
                        findViewById<TextView>(R.id.tv_consignee).visibility =
                            View.INVISIBLE
                        findViewById<TextView>(R.id.tv_address_tip).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_address_content).visibility =
                            View.INVISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_consignee).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_address_tip).visibility =
                            View.INVISIBLE
                        findViewById<TextView>(R.id.tv_address_content).visibility =
                            View.VISIBLE
                    }
                    // Only new orders that belong to the user copy the address into the contact
                    // views and reload the delivery info and shipping list.
                    if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                        if (!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
                            val consignee =
                                findViewById<TextView>(R.id.tv_consignee).text
                            val address =
                                findViewById<TextView>(R.id.tv_address_content).text
                            address_id = addressId
                            findViewById<TextView>(R.id.tv_contact_details).text =
                                consignee
                            findViewById<TextView>(R.id.tv_address_context).text =
                                address
                            getExpressDeliveryInformation()
                            getShippingListNew()
                        }
                    }

                }


                else -> {

                }
            }
        }
    }
}
