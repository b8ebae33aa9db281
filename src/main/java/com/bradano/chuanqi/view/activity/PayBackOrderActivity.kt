/*
 * Runs the payment screen for a return order. initDatas reads the order extras, and for order type
 * "3" it reveals the return sections and calls BackOrderGetDetail, which fills the goods, quantity
 * and fee views and stores ow_id, goods_id and goods_number. getPayList fills rankList with
 * payment methods, and tapping a row records payId and reloads the details. Committing runs
 * BackOrderSubmit, which sends payId and ow_id and on success hands off to getOrderPayAct2.
 * getWayFree and getInsuredPrice combine freight and premium through add() into the total text,
 * and initParams must run before initDatas because the API clients and adapter it builds are used
 * by those requests.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetBackChangePayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliverySubmitBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getInsuredPriceBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getWayFreeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_pay_back_order_pay.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the click listener for its own views (onClick overrides the base class handler), as the
 * HttpObserver whose onSuccess and onFailure close the dialog, and as the item listener of the
 * payment-method adapter.
 */
class PayBackOrderActivity : ToolbarActivity(),
    HttpObserver,
    BaseRvAdapter.OnItemClickListener {
    /**
     * Builds two Retrofit service objects from separate instances: cCommonApi serves the payment
     * list and order-pay calls, and vCommonApi serves return detail, submit, freight, premium and
     * address calls. It also hides the address views until an address exists, registers with
     * EventBus and wires the list and the click targets.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        // The "0"/"1" tag on tv_insured is the insurance on/off flag that onClick and getWayFree
        // compare against. It must start as "0", or neither toggle branch in onClick matches and
        // insurance can never be switched on.
        tv_insured.setTag("0")

        // The !! throws straight away if the instance getter returns null, so the screen cannot
        // start without it.
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceM()!!.create(VCommonApi::class.java)
        tv_consignee.visibility = View.INVISIBLE
        tv_address_tip.setVisibility(View.VISIBLE)
        tv_address_content.setVisibility(View.INVISIBLE)
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // Paired with Unregister in onDestroy; without registration the two @Subscribe methods
        // below never receive events.
        EventBusManager.getInstance().Register(this)
        // The adapter is given the same rankList object that getPayList refills and
        // onItemChildClick marks as checked, so changes to that list show up after a notify or
        // updatalist call.
        itemPayIdListAdapter =
            ItemInventoryPayIdListAdapter(this, rankList)
        itemPayIdListAdapter.setOnItemClickListener(this)
        rv.setAdapter(itemPayIdListAdapter)
        rv.setLayoutManager(LinearLayoutManager(this))
        // Every view below reports to onClick, which dispatches on which view was tapped, so a new
        // clickable view needs both a line here and a branch there.
        val listener: View.OnClickListener = this
        rl_choose_address.setOnClickListener(listener)
        tv_confirm.setOnClickListener(listener)
        rl_coupon_container.setOnClickListener(listener)
        tv_commit_order.setOnClickListener(listener)
        rl_invoice_container.setOnClickListener(listener)
        tv_input_score.setOnClickListener(listener)
       tv_insured.setOnClickListener(listener)
        // The listener captures this local var, so only check changes made after initTag becomes
        // true update choose_way_id.
        var initTag = false
        cb_distribution.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (initTag) {
                    if (isChecked) {
                        // Checked stores "2" and unchecked stores an empty string; no other value
                        // is ever assigned.
                        choose_way_id = "2"
                    } else {
                        choose_way_id = ""
                    }
                }
            }
        })
        initTag = true
    }

    /**
     * pay_id of the payment row the user tapped. It stays empty until a row is chosen and is sent
     * as it is in the submit and order-pay requests.
     */
    var payId: String = ""

    /**
     * Filled from the "order_id" extra and sent only as back_id in the detail request when
     * order_type is "3".
     */
    private var order_id: String = ""
    /**
     * Return id used by submit. It is seeded from the "ow_id" extra and replaced by back_id from
     * the detail response, and while it is empty BackOrderSubmit returns without a request.
     */
    var ow_id: String = ""

    /**
     * Request codes for result screens; onActivityResult acts only on ADDRESS_CODE.
     */
    companion object {
        const val ADDRESS_CODE = 100
        const val COUPON_CODE = 200
        const val INVOICE_CODE = 300
    }


    /**
     * Order kind taken from the extras; "3" is the only value for which details load and commit
     * submits.
     */
    private var order_type: String =""
    private  var cloud_free:String = ""
    /**
     * Last freight string returned by getWayFree, which getInsuredPrice adds to the premium.
     */
    private var shipping_free:String = ""
    /**
     * Premium as a numeric string. It defaults to "0.00" and is reset to "0.00" on every insurance
     * toggle, so freight-only totals computed after a toggle ignore any earlier premium.
     */
    private var insured_rate:String = "0.00"
    /**
     * Last computed payable amount as a string, written by both getWayFree and getInsuredPrice.
     */
    private var total_free:String = ""
    /**
     * Address chosen on the picker screen or taken as the default address; it is sent to the
     * freight request only when it is non-empty.
     */
    private var addressId: String ="";
    private var choose_way_id: String = ""
    /**
     * goods_id and goods_number come from the detail response and are optional parameters of the
     * freight and premium requests, which omit them while empty.
     */
    private var goods_id: String = ""
    private var goods_number: String = ""
    /**
     * Defaults to "0" unless the "is_myorder" extra is non-empty; it is sent with the premium
     * request.
     */
    private var is_myorder: String = "0"
    private var cCommonApi: VCommonApi? = null


    /**
     * Loads the return's detail for the current user and fills the goods, fee and quantity views.
     * initDatas calls it, and so does each payment-row tap for type "3". It returns before showing
     * the dialog when no user id is set.
     */
    fun BackOrderGetDetail() {
        if (TextUtils.isEmpty(MyApplication.userId)) return
        val param = TreeMap<String, String>()
        param["user_id"] = MyApplication.userId
        param["order_type"] = order_type
        // back_id is added only for type "3"; for other types the request carries just user_id and
        // order_type.
        if (!TextUtils.isEmpty(order_type) && order_type.equals("3")) {
            param["back_id"] = order_id
        }
        // Matched by onDialogEnd in both onResponse and onFailure, so the dialog closes whether or
        // not the request succeeds.
        onDialogStart()
        val areEqual = "1" == "1"
        var call: Call<GetBackChangePayBean>? = null
        if (areEqual) {
            vCommonApi?.let { vCommonApi ->
                call = vCommonApi.GetReturnChangePayNew(param)
            }
            // Runs asynchronously; Retrofit on Android delivers these callbacks on the main
            // thread, which is why the views can be touched directly.
            call!!.enqueue(object : Callback<GetBackChangePayBean?> {
                override fun onResponse(
                    call: Call<GetBackChangePayBean?>,
                    response: Response<GetBackChangePayBean?>
                ) {
                    // The dialog is closed before parsing, so an exception swallowed by the catch
                    // below still leaves it closed.
                    onDialogEnd()
                    try {
                        // Nothing is updated unless code is 200 and data is present; a null body
                        // throws here and the empty catch hides it.
                        if (response.body()!!.code == 200 && response.body()!!.data != null) {
                            if (!TextUtils.isEmpty(response.body()!!.data!!.total_cloud_storage)) {
                                findViewById<TextView>(R.id.tv_fare).setText(
                                    response.body()!!.data!!.total_cloud_storage
                                )
                                // Adding "0" only rounds to two decimals through add(): "7.126"
                                // becomes 7.13. Because the result is a Double, "12.50" shows as
                                // 12.5.
                                var total_cloud_storage =  add(response.body()!!.data!!.total_cloud_storage,"0")

                                findViewById<TextView>(R.id.tv_total_price).setText(
                                    getString(R.string.txt_total_cost_) + "￥" + total_cloud_storage.toString()
                                )
                                // The fare view ends up with the rounded fee preceded by "-",
                                // replacing the raw value set a few lines earlier.
                                findViewById<TextView>(R.id.tv_fare).setText("-" + total_cloud_storage.toString())
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.back_id)) {
                                // Replaces the id from the extras with the server's back_id, which
                                // BackOrderSubmit then sends.
                                ow_id = response.body()!!.data!!.back_id
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.return_number)
                            ) {
                                // The title puts return_number between the two tip strings.
                                findViewById<TextView>(R.id.tv_fare_price_title).setText(
                                    getString(R.string.txt_item_tip1) + response.body()!!.data!!.return_number +
                                            getString(R.string.txt_item_tip2)
                                )
                            }
                            GlideUtils.loadImageView(
                                this@PayBackOrderActivity,
                                response.body()!!.data!!.goods_img,
                                findViewById<ImageView>(R.id.iv_img)
                            )
                            // Kept so the freight and premium requests can send the same goods and
                            // quantity as the return.
                            goods_id = response.body()!!.data!!.goods_id.toString()
                            goods_number = response.body()!!.data!!.return_number.toString()
                            findViewById<TextView>(R.id.tv_order_title1).setText("x" + response.body()!!.data!!.return_number)
                            findViewById<TextView>(R.id.tv_name).setText("" + response.body()!!.data!!.goods_name)
                            findViewById<TextView>(R.id.tv_merchandise_quantity).setText(
                                getString(R.string.txt_products_num_) + goods_number
                            )

                        }
                    } catch (e: Exception) {
                    }
                }

                // Only closes the dialog; the user sees no message on a network failure.
                override fun onFailure(call: Call<GetBackChangePayBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        } else {
            vCommonApi?.let { vCommonApi ->
                call = vCommonApi.GetReturnChangePay(param)
            }
            call!!.enqueue(object : Callback<GetBackChangePayBean?> {
                override fun onResponse(
                    call: Call<GetBackChangePayBean?>,
                    response: Response<GetBackChangePayBean?>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200 && response.body()!!.data != null) {
                            if (!TextUtils.isEmpty(response.body()!!.data!!.total_cloud_storage)) {
                                findViewById<TextView>(R.id.tv_fare).setText(
                                    response.body()!!.data!!.total_cloud_storage
                                )
                                var total_cloud_storage =  add(response.body()!!.data!!.total_cloud_storage,"0")

                                findViewById<TextView>(R.id.tv_total_price).setText(
                                    getString(R.string.txt_total_cost_) + "￥" + total_cloud_storage.toString()
                                )
                                findViewById<TextView>(R.id.tv_fare).setText("-" + total_cloud_storage.toString())
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.back_id)) {
                                ow_id = response.body()!!.data!!.back_id
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.return_number)
                            ) {
                                findViewById<TextView>(R.id.tv_fare_price_title).setText(
                                    getString(R.string.txt_item_tip1) + response.body()!!.data!!.return_number +
                                            getString(R.string.txt_item_tip2)
                                )
                            }
                            GlideUtils.loadImageView(
                                this@PayBackOrderActivity,
                                response.body()!!.data!!.goods_img,
                                findViewById<ImageView>(R.id.iv_img)
                            )
                            goods_id = response.body()!!.data!!.goods_id.toString()
                            goods_number = response.body()!!.data!!.return_number.toString()
                            findViewById<TextView>(R.id.tv_order_title1).setText("x" + response.body()!!.data!!.return_number)
                            findViewById<TextView>(R.id.tv_name).setText("" + response.body()!!.data!!.goods_name)
                            findViewById<TextView>(R.id.tv_merchandise_quantity).setText(
                                getString(R.string.txt_products_num_) + goods_number
                            )

                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<GetBackChangePayBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }


    }


    /**
     * Submits the return with the chosen payment method. It needs a user id and a non-empty ow_id,
     * and payId is sent even if no row was picked. On code 200 with data it starts
     * getOrderPayAct2; on any other code it shows the server's msg.
     */
    fun BackOrderSubmit() {
        if (TextUtils.isEmpty(MyApplication.userId)) return
        if (TextUtils.isEmpty(ow_id)) return
        val param = TreeMap<String, String>()
        param["user_id"] = MyApplication.userId
        param["pay_id"] = payId
        param["back_id"] = ow_id
        // Closed in both callbacks below, before getOrderPayAct2 opens its own dialog.
        onDialogStart()
        val areEqual = "1" == "1"
        var call: Call<GetcloudDeliverySubmitBean>? = null
        if (areEqual) {
            vCommonApi?.let { vCommonApi ->
                call = vCommonApi.GetReturnSubmitNew(param)
            }
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean?> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean?>,
                    response: Response<GetcloudDeliverySubmitBean?>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {

                                // ow_id is passed as the order id, so the pay step targets the
                                // return record rather than order_id.
                                getOrderPayAct2(ow_id, MyApplication.userId, order_type)
                            }

                        } else {
                            ToastUtils.showToast(this@PayBackOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<GetcloudDeliverySubmitBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        } else {
            vCommonApi?.let { vCommonApi ->
                call = vCommonApi.GetReturnSubmit(param)
            }
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean?> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean?>,
                    response: Response<GetcloudDeliverySubmitBean?>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                getOrderPayAct2(ow_id, MyApplication.userId, order_type)
                            }

                        } else {
                            ToastUtils.showToast(this@PayBackOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<GetcloudDeliverySubmitBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }


    }

    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    private var vCommonApi: VCommonApi? = null

    private var datas: MutableList<BuyGoodsBean.DataBean> = arrayListOf()


    override fun onItemClick(itemView: View, position: Int) {

    }

    /**
     * Single selection: every row is cleared, then only the tapped row is marked, so exactly one
     * row stays checked. The whole list is redrawn and, for type "3", the details are reloaded.
     * position indexes rankList directly, so it must be within range.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.cl_item_content -> {
                    payId = rankList.get(position).pay_id

                    var size = rankList.size
                    for (i in 0 until size) {
                        rankList.get(i).checked = false
                    }
                    rankList.get(position).checked = true
                    itemPayIdListAdapter.notifyDataSetChanged()

                    if (order_type.equals("3")) {

                        BackOrderGetDetail()

                    }

            }

        }
    }

    /**
     * Payment methods shown in the list; getPayList clears and refills it in place so the adapter
     * keeps the same reference.
     */
    private var rankList: MutableList<paymentListBean.DataBean> = arrayListOf()


    /**
     * Runs the startup requests after the extras are read. The detail request happens only for
     * type "3", while the payment list is always loaded.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
//获取订单参数
        var pramaString = bundle!!.getString("parcelable_data", "")


        // Each extra overrides its default only when present and non-empty. bundle must not
        // be null, otherwise the !! throws before any request is made.
        if (null != bundle!!.getString("order_id") && !TextUtils.isEmpty(
                bundle!!.getString("order_id")
            )
        )
            order_id =
                bundle!!.getString("order_id")!!
        if (null != bundle!!.getString("order_type") && !TextUtils.isEmpty(
                bundle!!.getString("order_type")
            )
        ) order_type = bundle!!.getString("order_type")!!

        if (null != bundle!!.getString("ow_id") && !TextUtils.isEmpty(
                bundle!!.getString(
                    "ow_id"
                )
            )
        ) ow_id =
            bundle!!.getString("ow_id")!!

        if (null != bundle!!.getString("is_myorder") && !TextUtils.isEmpty(
                bundle!!.getString(
                    "is_myorder"
                )
            )
        ) is_myorder = bundle!!.getString("is_myorder")!!

        // Type "3" shows cl_in_fo, ri_ck and ll_kuaidi and hides rl_kuaid2; other types keep the
        // layout defaults.
        if (order_type.equals("3")) {
            cl_in_fo.setVisibility(View.VISIBLE)
            ri_ck.setVisibility(View.VISIBLE)
            rl_kuaid2.setVisibility(View.GONE)
            ll_kuaidi.setVisibility(View.VISIBLE)


            BackOrderGetDetail()

        }
        // Runs for every order type, using cCommonApi, which initParams must have created.
        getPayList()
    }

    /**
     * Sums exactly with BigDecimal, then rounds the sum to two places through a double and
     * DecimalFormat and parses it back. add("10", "2.5") returns 12.5, and add("1.005", "0")
     * returns a two-decimal value. Input that is empty or not a number throws
     * NumberFormatException, so callers check it with MyUtil.isNumber or catch the exception.
     */
    fun add(v1: String, v2: String): Double {
        var b1 = BigDecimal(v1)
        var b2 = BigDecimal(v2)
        var s = b1.add(b2).toString()
        var double = s.toDouble()
        var df = DecimalFormat("0.00")//格式化小数，不足的补0
        var filesize = df.format(double)//返回的是String类型的
        return filesize.toDouble()
    }


    /**
     * Fetches payment methods with an empty parameter map and shows no dialog. On code 200 it
     * replaces rankList's contents and pushes them to the adapter; any other code leaves the list
     * unchanged.
     */
    private fun getPayList() {

        var map = TreeMap<String, String>()
        var call = cCommonApi?.GetPaymentList(map)
        call!!.enqueue(object : Callback<paymentListBean> {
            override fun onResponse(
                call: Call<paymentListBean>,
                response: Response<paymentListBean>
            ) {
                try {
                    if (response.body()!!.code == 200) {
                        // The clear comes before the data check, so a 200 response with null or
                        // empty data empties the list.
                        rankList.clear()
                        if (null != response.body()!!.data) {
                            if (null != response.body()!!.data!!) {
                                if (response.body()!!.data!!.size > 0) {
                                    rankList.addAll(response.body()!!.data)
                                }
                            }
                        }
                        itemPayIdListAdapter.updatalist(rankList)
                    }
                } catch (e: java.lang.Exception) {

                }

            }

            override fun onFailure(call: Call<paymentListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {
                }
            }
        })

    }


    /**
     * super.onClick runs first, then the tapped view picks the action: tv_confirm asks for the
     * premium, tv_insured toggles insurance, and tv_commit_order submits only for type "3".
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            tv_confirm -> getInsuredPrice()
            rl_choose_address -> {
            }
            tv_insured -> {//勾选投保
                // Both toggle directions reset the premium and clear the amount field, so a total
                // is never built from a premium for a different amount.
                insured_rate = "0.00"
                findViewById<EditText>(R.id.edit_insured_amount).setText("")

                // == on the tag compares by equals, so the String "1" set below matches. "1"
                // switches insurance off and hides cl_insured; "0" switches it on and shows
                // cl_insured.
                if (tv_insured.getTag() == "1") {
                    tv_insured.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.ic_black_unchecked,
                        0
                    )
                    tv_insured.setCompoundDrawablePadding(8)
                    tv_insured.setTag("0")
                    cl_insured.visibility = View.GONE
                } else if (tv_insured.getTag() == "0") {
                    tv_insured.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.ic_black_selected,
                        0
                    )
                    tv_insured.setCompoundDrawablePadding(8)
                    tv_insured.setTag("1")
                    cl_insured.visibility = View.VISIBLE
                }


            }
            tv_commit_order -> {
                if (order_type.equals("3")) {
                    BackOrderSubmit()
                }
            }
        }
    }

    /**
     * HttpObserver callback: it only closes the dialog, and a null value throws at the !!.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            value.tag
        }
        onDialogEnd()
    }


    /**
     * Closes the dialog on HttpObserver failures.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Handles only RESULT_OK for ADDRESS_CODE. It fills the consignee and address text, stores
     * address_id and requests freight for it, then shows the address views only if the id is
     * non-empty. A null data or a missing "address_id" throws at the !!.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ADDRESS_CODE -> {
                    tv_consignee.text = data!!.getStringExtra("consignee")
                    tv_address_content.text = data.getStringExtra("address")
                    addressId = data.getStringExtra("address_id")!!

                    // Asynchronous, so the freight total arrives after the visibility changes
                    // below have been applied.
                    getWayFree("0")

                    val region = data.getStringExtra("region")
                    if (TextUtils.isEmpty(addressId)) {
                        tv_consignee.visibility = View.INVISIBLE
                        tv_address_tip.setVisibility(View.VISIBLE)
                        tv_address_content.setVisibility(View.INVISIBLE)
                    } else {
                        tv_consignee.visibility = View.VISIBLE
                        tv_address_tip.setVisibility(View.INVISIBLE)
                        tv_address_content.setVisibility(View.VISIBLE)
                    }
                }

            }
        }
    }

    /**
     * Delivered on the main thread. It finishes the screen only when mTarget equals the given
     * string and ignores all other events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        when (event.mTarget) {
            "OrderSuccessActivity_returnextsign" -> {
                finish()
            }
        }
    }

    /**
     * Receives the same BusEvent type but filters on tag, not mTarget, and finishes for either of
     * the two tags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (null != event.tag) {
            when (event.tag) {
                "dealer_return" -> {
                    finish()
                }
                "PurchaseEditOrderActivity" -> {
                    finish()
                }
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_back_order_pay

    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_edit_order
    }

    /**
     * Unregisters before posting, so this activity does not get the mTarget event it sends to
     * other subscribers.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
        val busEvent = BusEvent()
        busEvent.mTarget = "OrderSuccessActivity_returnsellextsign"
        EventBusUtil.sendEvent(busEvent)
    }

    /**
     * Requests freight for the current goods, quantity and address, each sent only if non-empty,
     * and returns without a request when no user id is set. On code 200 it stores shipping_free
     * and updates total_free and the total text according to the insurance tag. Any other code
     * clears both price texts and shows msg.
     */
    private fun getWayFree(tag: String) {
        // Local copies taken when the call starts; they shadow the fields of the same names.
        var goods_id: String = goods_id
        var address_id: String = addressId
        var goods_number: String = goods_number
        val map = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(goods_number)) {
            map["goods_number"] = goods_number
        }
        if (!TextUtils.isEmpty(address_id)) {
            map["address_id"] = address_id
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id
        }
        val call = vCommonApi?.GetWayFree(map)
        call!!.enqueue(object : Callback<getWayFreeBean> {
            override fun onResponse(
                call: Call<getWayFreeBean>,
                response: Response<getWayFreeBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data!!.shipping_free)) {
                            shipping_free = response.body()!!.data!!.shipping_free
                            // The total is computed only when the freight and the current premium
                            // both pass MyUtil.isNumber. For example, freight "8" with premium
                            // "1.5" gives add() = 9.5.
                            if (MyUtil.isNumber(response.body()!!.data!!.shipping_free)&& MyUtil.isNumber(
                                    insured_rate
                                )
                            ) {
                                var totalmoney: Double =
                                    add(response.body()!!.data!!.shipping_free, insured_rate)

                                // With insurance on, the text shows "￥9.5" for the example above;
                                // with it off, total_free is the freight alone and the text is set
                                // further down.
                                if (findViewById<TextView>(R.id.tv_insured).getTag() == "1") {
                                    findViewById<TextView>(R.id.tv_total_price).setText(
                                        getString(R.string.txt_total_cost_) + "￥" + totalmoney
                                    )
                                    total_free = totalmoney.toString()

                                } else if (findViewById<TextView>(R.id.tv_insured).getTag() == "0") {
                                    total_free = response.body()!!.data!!.shipping_free
                                }

                            }
                        }

                        // The courier line always shows the formatted freight. With insurance off,
                        // the total text is set to that formatted value without the "￥" prefix
                        // used in the insured branch.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.format_shipping_free)
                        ) {
                            findViewById<TextView>(R.id.tv_courier_price).setText(
                                getString(R.string.txt_express_fee_) + "￥" + response.body()?.data!!.format_shipping_free
                            )
                            if (findViewById<TextView>(R.id.tv_insured).getTag() != "1") {//未勾选投保
                                if (findViewById<TextView>(R.id.tv_insured).getTag() == "0") {
                                    findViewById<TextView>(R.id.tv_total_price).setText(
                                        getString(R.string.txt_total_cost_) + response.body()!!.data!!.format_shipping_free
                                    )
                                }
                            }
                        }
                    } else {
                        // On a non-200 code both price texts are cleared, but shipping_free and
                        // total_free keep their previous values.
                        findViewById<TextView>(R.id.tv_total_price).setText("")

                        findViewById<TextView>(R.id.tv_courier_price).setText("")
                        ToastUtils.showToast(this@PayBackOrderActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getWayFreeBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }


    //获取保费
    private fun getInsuredPrice() {
        // Requests the premium for the entered insured amount. The dialog opens before the user
        // check, so it stays open if there is no user id. On code 200 with a non-empty price it
        // stores insured_rate and shows freight plus premium; on any other code it shows msg.
        onDialogStart()
        var goods_id: String = goods_id
        var insured_amount: String = findViewById<EditText>(R.id.edit_insured_amount)
            .getText().toString()
        // Trimming lets a blank input count as empty, so insured_price is left out of the request.
        insured_amount = insured_amount.trim()
        var goods_number: String = goods_number


        var map = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(goods_number)) {
            map["goods_number"] = goods_number
        }
        if (!TextUtils.isEmpty(insured_amount)) {
            map["insured_price"] = insured_amount //投保金额
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id //购买商品id
        }
        // is_myorder always holds a value here ("0" or the extra), so in practice it is always
        // sent.
        if (!TextUtils.isEmpty(is_myorder)) {
            map["is_myorder"] = is_myorder
        }
        var call = vCommonApi?.GetInsuredPrice(map);
        call!!.enqueue(object : Callback<getInsuredPriceBean> {
            override fun onResponse(
                call: Call<getInsuredPriceBean>,
                response: Response<getInsuredPriceBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data!!.insured_rate_price)) {



                            insured_rate = response.body()!!.data!!.insured_rate_price


                            // The total changes only if the stored freight and the new premium
                            // both pass MyUtil.isNumber. Otherwise the premium is kept but the
                            // total text stays as it was.
                            if (MyUtil.isNumber(shipping_free) && MyUtil.isNumber(
                                    insured_rate
                                )
                            ) {

                                // Freight "8.00" plus premium "0.3" gives 8.3, shown as "￥8.3" and
                                // stored in total_free.
                                var totalmoney: Double = add(shipping_free, insured_rate)


                                findViewById<TextView>(R.id.tv_total_price).setText(
                                    getString(R.string.txt_total_cost_) + "￥" + totalmoney
                                )
                                total_free = totalmoney.toString()
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@PayBackOrderActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getInsuredPriceBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })



    }

    private var mDatas: EditOrderEntitiy? =null
    private var integralDatas: ChangeIntegralEntity? =null
    private var goodsPrice: Double = 0.0
    var deliver_order_id:String =""
    var deliver_user_id:String = ""
    var deliver_order_type:String = ""


    /**
     * Loads the user's addresses and applies each entry whose is_default is "1": it stores the id,
     * fills the consignee and address text and requests freight. If several entries are marked
     * default, the last one wins and freight is requested once for each.
     */
    private fun getAddressList() {
        if (TextUtils.isEmpty(MyApplication.userId)) return
        var param = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        param["user_id"] = MyApplication.userId
        var call = vCommonApi?.DealerGetMyAddressList(param)
        call!!.enqueue(object : Callback<DealerGetMyAddressBean> {
            override fun onResponse(
                call: Call<DealerGetMyAddressBean>,
                response: Response<DealerGetMyAddressBean>
            ) {
                onDialogEnd()
                try {
                    // A non-200 code returns after closing the dialog, which has already been
                    // closed above.
                    if (!response.body()!!.code.equals(200)) {
                        onDialogEnd()
                        return
                    }
                    if (null != response.body()!!
                            .data && response.body()!!.data.size > 0
                    ) {
                        var dataserLang: Int = response.body()!!
                            .data.size
                        for (i in 0 until dataserLang) {
                            if (!TextUtils.isEmpty(response.body()!!
                                    .data.get(i).is_default)
                            ) {
                                if (response.body()!!
                                        .data.get(i).is_default == "1"
                                ) {
                                    addressId =
                                        response.body()!!
                                            .data.get(i).address_id
                                    tv_consignee.visibility = View.VISIBLE
                                    tv_address_tip.setVisibility(View.INVISIBLE)
                                    tv_address_content.setVisibility(View.VISIBLE)
                                    // The address line joins province, city, district and street
                                    // with no separators.
                                    tv_address_content.text = response.body()!!
                                        .data.get(i).province_name +
                                            response.body()!!
                                                .data.get(i).city_name +
                                            response.body()!!
                                                .data.get(i).district_name +
                                            response.body()!!
                                                .data.get(i).address
                                    tv_consignee.text = response.body()!!
                                        .data.get(i).consignee + " " +
                                            response.body()!!
                                                .data.get(i).mobile
                                    getWayFree("1")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<DealerGetMyAddressBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Sends the pay action for the given order id and type, together with the payId held at call
     * time. OrderPayActCallback receives the activity, payId, ids and a source name, and handles
     * the response.
     */
    private fun getOrderPayAct2(
        order_id: String,
        user_id: String,
        order_type: String
    ) {
        onDialogStart()
        val map = TreeMap<String, String>()
        // The user id comes from the parameter rather than MyApplication, so the caller decides
        // which user is sent.
        map["user_id"] = user_id

        map["order_id"] = order_id

        map["pay_id"] = payId

        map["order_type"] = order_type
        var call = cCommonApi?.GetOrderPayAct(map)
        call!!.enqueue(OrderPayActCallback(this, payId, order_id, order_type, "PayBackOrderActivity"))

    }





}
