/*
 * Shows one wholesale dealer shipment order and lets the user choose how it ships, then sends them
 * on to scanning, payment or contract screens. initParams wires six buttons to onClick and binds
 * DealerOrderNewAdapter to the shared orders list. initDatas reads the intent extras, builds
 * vCommonApi and loads the order through getOrderDetails, whose Retrofit callback fills the list,
 * button labels and panel visibility and initialises getorderChooseWayBean. onClick routes each
 * tap: the two storage options open a confirm dialog that sets type_id before getOrderelivery
 * posts it, tv_maijia starts the scan screen, tv_maijia3 posts a batch payment confirm, and the
 * footer buttons act on status. Fields such as order_id, ow_id, type_id and is_system_contract are
 * shared state written by the intent, by responses and by clicks, and read by later requests.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerOrderNewAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliveryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetorderChooseWayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.OrderWayErpFreeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.confirmPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.parentSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellSignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.TreeMap

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Taps reach onClick through setOnClickListener(this) on each button; the two adapter item
 * callbacks near the end take no action.
 */
class DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew : ToolbarActivity(), BaseRvAdapter.OnItemClickListener {
    override fun onToolbarCreated() {
        val tvTitle = getString(R.string.txt_mm_text_156)
        setTvTitle(tvTitle)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_order_details_dealer_shipment_wholesale_o_c_w
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_order_details
    }

    /**
     * Request code passed to startActivityForResult when either sell-contract preview opens;
     * onActivityResult matches it together with
     * ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE.
     */
    val REQUEST_STOCK_QUANTITY_W = 51258
    /**
     * Built in initDatas. Every request method except kuaidiPayConfirmgGetDetail dereferences it
     * with !!, so none of them may run before initDatas.
     */
    private var vCommonApi: VCommonApi? = null

    /**
     * Drives the footer buttons in onClick: values 3 to 7 make the center button show a logistics
     * toast, and 1, 5, 6, 7, 8 and 10 each pick an action for the right button.
     */
    private var status = 0

    override fun initParams(savedInstanceState: Bundle?) {
        // The isRegistered check stops a second initParams call from registering this object
        // again, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Only the goods list is shown on this screen; the divider and info block of the layout
        // stay hidden.
        findViewById<View>(R.id.view_2).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_center_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_maijia).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cangchu2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cangchu1).setOnClickListener(this)
        // The adapter holds the same orders list object that getOrderDetails clears and refills
        // before calling updatalist.
        orderAdapter = DealerOrderNewAdapter(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew, orders)
        findViewById<RecyclerView>(R.id.rv).let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = orderAdapter
        }
    }

    private var tGiftDialog: MainListItemDialog? = null
    private var tDialog: MainListItemDialog? = null
    private var tDialogX: MainListItemDialog? = null
    /**
     * One instance for the activity's lifetime, refilled from order_way_goods on each successful
     * detail load; a missing or empty order_way_goods leaves it empty.
     */
    private var orders: MutableList<GetorderChooseWayBean.DataBean.GoodsListBean> = ArrayList<GetorderChooseWayBean.DataBean.GoodsListBean>()
    private lateinit var orderAdapter: DealerOrderNewAdapter
    private var totalPrice = "0"
    /**
     * Starts as the intent extra, but tapping tv_maijia replaces it with the order_id from the
     * loaded details; later cancel, pay and contract calls send whichever value is current.
     */
    private var order_id = ""
    /**
     * Delivery choice sent by getOrderelivery and getOrdereliveryErp. ToastView and ToastGiftView
     * set it to "1" or "3", and tv_maijia sets "2"; an empty value is left out of the request.
     */
    private var type_id = ""
    private var buy_id = ""
    /**
     * Keeps "0" unless a details response carries a non-empty goods_number.
     */
    private var goods_number = "0"
    private var is_sign_contact = ""
    /**
     * lateinit: assigned only by a getOrderDetails response with code 200 and non-null data.
     * onClick checks isInitialized before the three choice buttons read it.
     */
    private lateinit var getorderChooseWayBean: GetorderChooseWayBean.DataBean

    private var ow_id = ""
    private var is_gift = ""
    /**
     * The order_id found under order_info in the details response; tv_maijia passes it to the scan
     * screen as that screen's order_id extra.
     */
    private var ow_order_id = ""
    private var ship_type = ""
    private var class_id = ""
    /**
     * Only the exact string "1" counts as set; ToastView then opens the gift confirm dialog
     * instead of posting the delivery choice directly.
     */
    private var is_pass_cloud = ""

    override fun initDatas(savedInstanceState: Bundle?) {
        // Must run before the two loads below, since both dereference vCommonApi with !!; a null
        // instance from getLiveInstanceV throws here instead.
        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        val intent = intent
        // Each extra is copied only when present and non-empty, so a missing one keeps the field's
        // empty default rather than null.
        if (!TextUtils.isEmpty(intent.getStringExtra("ship_type"))) {
            ship_type = intent.getStringExtra("ship_type") ?: ""
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("order_id"))) {
            order_id = intent.getStringExtra("order_id") ?: ""
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("ow_id"))) {
            ow_id = intent.getStringExtra("ow_id") ?: ""
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("is_gift"))) {
            is_gift = intent.getStringExtra("is_gift") ?: ""
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("class_id"))) {
            class_id = intent.getStringExtra("class_id") ?: ""
        }


        // Both calls are asynchronous, so their callbacks may complete in either order.
        GetcommonContent()
        getOrderDetails()
    }

    /**
     * Loads order, goods and choice labels, and is also the refresh path after a cancel, a
     * confirmed payment or the reload bus target.
     */
    private fun getOrderDetails() {
        // With no signed-in user there is no request and no loading dialog.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // Ids that are still empty are omitted, so the request carries only the ids this screen
        // has.
        val treeMap = TreeMap<String,String>()
        treeMap["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(order_id)) {
            treeMap["order_id"] = order_id
        }
        if (!TextUtils.isEmpty(ow_id)) {
            treeMap["ow_id"] = ow_id
        }
        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogStart()
        val params =
            UrlConstant.putAddConstantParams(treeMap)
        val call: Call<GetorderChooseWayBean> =
            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.vCommonApi!!.GetorderChooseWayNew(params)
        // Retrofit on Android delivers enqueue callbacks on the main thread, so the handlers below
        // update views directly.
        call!!.enqueue(object : Callback<GetorderChooseWayBean> {
            @Override
            public override fun onResponse(
                call: Call<GetorderChooseWayBean>,
                response: Response<GetorderChooseWayBean>
            ) {
                // The loading dialog closes before parsing starts, so it also closes when parsing
                // throws.
                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogEnd()
                try {
                    // A null body makes `!!` throw. The catch below then drops the response and
                    // asks the user to try again.
                    val data = response.body()!!
                    // Any code other than 200 shows the server's message and leaves the current
                    // list and labels as they are.
                    if (data.getCode() == 200) {
                        if (data.getData() != null) {
                            val mData = data.getData()
                            // tv_package starts hidden on every load and is shown only when
                            // ten_is_package is exactly "1".
                            findViewById<TextView>(R.id.tv_package).visibility = View.GONE
                            if (mData.ten_is_package != null) {
                                if (mData.ten_is_package == "1") {
                                    findViewById<TextView>(R.id.tv_package).visibility = View.VISIBLE
                                }
                            }

                            // Reset first so a reload without is_system_contract does not keep an
                            // earlier "1"; onClick reads it to choose the 2023 contract endpoints.
                            is_system_contract = ""
                            if (mData.is_system_contract != null) {
                                is_system_contract = mData.is_system_contract
                            }
                            // clear then addAll keeps the list object the adapter holds; a null or
                            // empty order_way_goods leaves the list empty.
                            orders.clear()
                            getorderChooseWayBean = data.getData()
                            if (getorderChooseWayBean.order_way_goods != null && getorderChooseWayBean.order_way_goods.size > 0) {
                                orders.addAll(getorderChooseWayBean.order_way_goods)
                            }
                            if (getorderChooseWayBean.order_info != null) {
                                val order_info = getorderChooseWayBean.order_info
                                if (!TextUtils.isEmpty(order_info.order_id)) {
                                    ow_order_id = order_info.order_id.toString()
                                }
                            }

                            if (getorderChooseWayBean.order_info != null) {
                                val order_info = getorderChooseWayBean.order_info
                                if (!TextUtils.isEmpty(order_info.order_id)) {
                                    ow_order_id = order_info.order_id.toString()
                                }
                            }

                            orderAdapter.updatalist(orders)

                            if (getorderChooseWayBean.refund_type != null) {
                                val stringArrayList = getorderChooseWayBean.refund_type
                                val size = stringArrayList.size
                                // Each refund_type entry relabels one choice button by its
                                // type_id: "1" goes to tv_cangchu2, "2" to tv_maijia, "3" to
                                // tv_cangchu1; null and other ids are skipped. For entries {1,"A"}
                                // and {3,"B"}, tv_cangchu2 reads A, tv_cangchu1 reads B and
                                // tv_maijia keeps its layout text.
                                for (i in 0..size - 1) {
                                    run {
                                        if (getorderChooseWayBean.refund_type[i].type_id != null) {
                                            val type_id = getorderChooseWayBean.refund_type[i].type_id
                                            if (type_id != null) {
                                                when (type_id) {
                                                    "1" -> {
                                                        findViewById< TextView>(R.id.tv_cangchu2).text = getorderChooseWayBean.refund_type[i].type_name
                                                    }
                                                    "2" -> {
                                                        findViewById<TextView>(R.id.tv_maijia).text = getorderChooseWayBean.refund_type[i].type_name
                                                    }
                                                    "3" -> {
                                                        findViewById<TextView>(R.id.tv_cangchu1).text = getorderChooseWayBean.refund_type[i].type_name
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }

                            // order_info is read without a null check here; if it is null, the
                            // catch below shows the retry toast after the list has already been
                            // updated.
                            val order_info = getorderChooseWayBean.order_info
                            // tv_maijia3 is shown and given this activity as click listener only
                            // when order_info.type_id is "3".
                            if (order_info.type_id == "3") {
                                findViewById<TextView>(R.id.tv_maijia3).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_maijia3)
                                    .setOnClickListener(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew)
                            }
                            // The delivery panel's final visibility comes from three checks in
                            // order: admin login hides it and otherwise it is shown, one of the
                            // listed province names then hides it, and class_id "retail" hides it
                            // last. It stays visible only when all three pass.
                            if (MyApplication.is_admin_login().equals("1")){
                                findViewById<LinearLayout>(R.id.cl_delivery_information1).visibility =
                                    View.GONE
                            }else{
                                findViewById<LinearLayout>(R.id.cl_delivery_information1).visibility =
                                    View.VISIBLE
                            }
                            // Any of the three listed province names hides the panel even for a
                            // non-admin user.
                            if (mData.province_name.equals("香港") || mData.province_name.equals("澳门") || mData.province_name.equals("台湾")){
                                findViewById<LinearLayout>(R.id.cl_delivery_information1).visibility =
                                    View.GONE
                            }

                        }
                        // Runs for every 200 response, including one without data; if details
                        // never loaded, reading the lateinit field throws and the catch shows the
                        // retry toast.
                        if (!TextUtils.isEmpty(getorderChooseWayBean.goods_number)) {
                            goods_number = getorderChooseWayBean.goods_number
                        }
                        if (!TextUtils.isEmpty(class_id) && class_id == "retail") {
                            findViewById<LinearLayout>(R.id.cl_delivery_information1).visibility =
                                View.GONE
                        }
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            data.getMsg()
                        )
                    }
                } catch (e: Exception) {
                    // Also catches exceptions from view lookups and from response fields read
                    // without null checks.
                    e.printStackTrace()
                    ToastUtils.showToast(
                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                        getString(R.string.txt_please_try_again)
                    )
                }
            }

            @Override
            public override fun onFailure(
                call: Call<GetorderChooseWayBean>,
                t: Throwable
            ) {
                // A failed request only closes the dialog; no message is shown and the screen
                // keeps its previous contents.
                try {
                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogEnd()
                } catch (ee: Exception) {
                }
            }
        })
    }

    private var getcloudDeliveryBean: GetcloudDeliveryBean.DataBean? = null

    /**
     * Posts type_id with ow_id and order_id to the ERP delivery endpoint; it is reached from the
     * fee confirm dialog in ToastViewX. On success it sends the target that Event(BusEvent) below
     * reloads on and opens PayOrderNewActivity2 with the ow_id from the response, while this
     * screen stays open.
     */
    private fun getOrdereliveryErp() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            // Closes any loading dialog still open before giving up without a user.
            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogEnd()
            return
        }
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(type_id)) {
            treeMap["type_id"] = type_id
        }
        if (!TextUtils.isEmpty(ow_id)) {
            treeMap["ow_id"] = ow_id
        }
        if (!TextUtils.isEmpty(order_id)) {
            treeMap["order_id"] = order_id
        }
        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogStart()
        // Unlike getOrderDetails, this map goes out without putAddConstantParams.
        val call: Call<GetcloudDeliveryBean> =
            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.vCommonApi!!.GetcloudDeliveryNewErp(
                treeMap
            )
        call!!.enqueue(object : Callback<GetcloudDeliveryBean> {
            @Override
            public override fun onResponse(
                call: Call<GetcloudDeliveryBean>,
                response: Response<GetcloudDeliveryBean>
            ) {
                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogEnd()
                try {
                    // A null body or a code 200 with null data ends silently: the first lands in
                    // the empty catch, the second skips the success block.
                    val data = response.body()!!
                    if (data.getCode() == 200) {
                        if (data.getData() != null) {
                            val mData = data.getData()
                            // The reload target is sent before the payment screen opens.
                            val args = BusEvent()
                            args .mTarget = "OrderSuccessActivity_returnsellextsign"
                            EventBusUtil.sendEvent(args)
                            val bundle = Bundle()
                            bundle.putString("order_id", order_id.toString())
                            bundle.putString("order_type", "2")
                            bundle.putString("ow_id", mData.ow_id)
                            openActivity(PayOrderNewActivity2::class.java, bundle)
                        }
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            data.getMsg()
                        )
                    }
                } catch (e: Exception) {
                }
            }

            @Override
            public override fun onFailure(
                call: Call<GetcloudDeliveryBean>,
                t: Throwable
            ) {
                try {
                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogEnd()
                } catch (ee: Exception) {
                }
            }
        })
    }

    /**
     * Posts the delivery choice; what happens after a 200 depends on type_id at response time, and
     * only "1" and "3" lead anywhere. Any other value, such as "2", ends with the dialog closed
     * and nothing else.
     */
    private fun getOrderelivery() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogEnd()
            return
        }
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(type_id)) {
            treeMap["type_id"] = type_id
        }
        if (!TextUtils.isEmpty(ow_id)) {
            treeMap["ow_id"] = ow_id
        }
        if (!TextUtils.isEmpty(order_id)) {
            treeMap["order_id"] = order_id
        }
        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogStart()
        val call: Call<GetcloudDeliveryBean> =
            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.vCommonApi!!.GetcloudDeliveryNew(
                treeMap
            )
        call!!.enqueue(object : Callback<GetcloudDeliveryBean> {
            @Override
            public override fun onResponse(
                call: Call<GetcloudDeliveryBean>,
                response: Response<GetcloudDeliveryBean>
            ) {
                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogEnd()
                try {
                    val data = response.body()!!
                    if (data.getCode() == 200) {
                        if (data.getData() != null) {
                            // "3" sends the reload target and closes this screen; "1" sends it,
                            // opens PayOrderNewActivity with order_id, order_type "2" and ow_id,
                            // then closes this screen.
                            if (!TextUtils.isEmpty(type_id) && type_id == "3") {
                                val args = BusEvent ()
                                args .mTarget = "OrderSuccessActivity_returnsellextsign"
                                EventBusUtil.sendEvent(args)
                                finish()
                            } else if (!TextUtils.isEmpty(type_id) && type_id == "1") {
                                val args = BusEvent()
                                args .mTarget = "OrderSuccessActivity_returnsellextsign"
                                EventBusUtil.sendEvent(args)
                                val bundle = Bundle()
                                bundle.putString("order_id", order_id.toString())
                                bundle.putString("order_type", "2")
                                // is_gift is added only when the intent supplied a non-empty
                                // value.
                                if (!TextUtils.isEmpty(is_gift)) {
                                    bundle.putString("is_gift", is_gift)
                                }
                                bundle.putString("ow_id", ow_id)
                                openActivity(PayOrderNewActivity::class.java, bundle)
                                finish()
                            }
                        }
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            data.getMsg()
                        )
                    }
                } catch (e: Exception) {
                }
            }

            @Override
            public override fun onFailure(
                call: Call<GetcloudDeliveryBean>,
                t: Throwable
            ) {
                try {
                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogEnd()
                } catch (ee: Exception) {
                }
            }
        })
    }

    @Override
    public override fun onClick(v: View) {
        // The base class handles every tap first, before this screen's own routing.
        super.onClick(v)
        // The three choice buttons read getorderChooseWayBean, so taps on them before the first
        // successful load are dropped; other buttons pass through.
        if (!::getorderChooseWayBean.isInitialized && (v.id == R.id.tv_cangchu2 || v.id == R.id.tv_cangchu1 || v.id == R.id.tv_maijia)) {
            return
        }
        // tv_cangchu2 maps to type id "1", the same id whose refund_type label it shows. A country
        // of "1" opens the confirm dialog; any other value shows txt_mm_text_157 and posts
        // nothing.
        if (v == findViewById<TextView>(R.id.tv_cangchu2)) {
            var boolean = false
            if (!TextUtils.isEmpty(is_pass_cloud)){
                if (is_pass_cloud == "1") {
                    boolean = true
                }
            }
            if (getorderChooseWayBean.getCountry().equals("1")) {
                ToastView("1")
            } else {
                ToastUtils.showToast(
                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.getString(
                        R.string.txt_mm_text_157
                    )
                )
            }
        } else if (v == findViewById<TextView>(R.id.tv_cangchu1)) {
            var boolean = false
            if (!TextUtils.isEmpty(is_pass_cloud)){
                if (is_pass_cloud == "1") {
                    boolean = true
                }
            }
            // tv_cangchu1 uses the same country check but passes type id "3", which on success
            // closes this screen instead of opening payment.
            if (getorderChooseWayBean.getCountry().equals("1")) {
                ToastView("3")
            } else {
                ToastUtils.showToast(
                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.getString(
                        R.string.txt_mm_text_157
                    )
                )
            }
        } else if (v == findViewById<TextView>(R.id.tv_maijia3)) {
            // Builds a one-element list from the current order_id and ow_id, so order ids "A1" and
            // "W9" give [{"order_id":"A1","ow_id":"W9"}], and posts it to the batch payment
            // confirm.
            val bundle = Bundle()
            bundle.putString("order_id", "")
            bundle.putString("order_type", "2")
            val list = ArrayList<HashMap<String, String>>()
            val map = HashMap<String, String>()
            map["order_id"] = order_id
            map["ow_id"] = ow_id
            list.add(map)
            bundle.putString("order_list", Gson().toJson(list))
            bundle.putString("ow_id", "")
            val order_list_str = Gson().toJson(list)
            kuaidiPayConfirmgGetDetail(order_list_str)
        } else if (v == findViewById<TextView>(R.id.tv_maijia)) {
            // Sets the shared type_id to "2" and order_id to the server's value before starting
            // the scan screen; both stay changed for later requests from this screen.
            type_id = "2"
            order_id = getorderChooseWayBean.getOrder_id().toString()
            val type_id_name: String = type_id
            val tip: String = this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.getString(
                R.string.txt_item_tip1)
            val country = getorderChooseWayBean.getCountry()
            var inventory_unit: String? = getorderChooseWayBean.getInventory_unit()

            // Stores "0" under ExecutionTimes in the user preferences before the scan screen
            // opens.
            SharePrefsUtils.put(
                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                "user",
                "ExecutionTimes",
                "0"
            )
            val intent = Intent(
                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                ScanCodeWholesShipmentActivityNew::class.java
            )
            if (!TextUtils.isEmpty(type_id_name)) {
                intent.putExtra("type_id", type_id_name)
            }
            if (!TextUtils.isEmpty("")) {
                intent.putExtra("goods_name", "")
            }
            if (!TextUtils.isEmpty("")) {
                intent.putExtra("goods_name", "")
            }
            if (!TextUtils.isEmpty("")) {
                intent.putExtra("goods_img", "")
            }
            // The scan screen gets ow_order_id from order_info as its order_id, while its ow_id
            // comes from the top level of the details; when order_info had no order_id, an empty
            // string is sent.
            intent.putExtra("order_id", ow_order_id)
            intent.putExtra("ow_id", getorderChooseWayBean.getOw_id().toString())
            if (!TextUtils.isEmpty(ship_type)) {
                intent.putExtra("ship_type", ship_type)
            }
            intent.putExtra("choose_way_id", "1")
            intent.putExtra("class_name", "WholesaleManagementSubActivity")
            startActivity(intent)
        } else if (v == findViewById<TextView>(R.id.tv_left_btn)) {
            CancelOrder() //取消订单
        } else if (v == findViewById<TextView>(R.id.tv_center_btn)) {
            // Only statuses 3 to 7 react, with the txt_check_logistics toast; any other status
            // makes the center button do nothing.
            if (status == 3 || status == 4 || status == 5 || status == 6 || status == 7) {
                ToastUtils.showToast(
                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.getString(R.string.txt_check_logistics))
            }
        } else if (v == findViewById<TextView>(R.id.tv_right_btn)) {
            // Statuses 5, 6 and 10 branch on is_system_contract from the last load: "1" selects
            // the 2023 endpoint, any other value the older one.
            when (status) {
                1 -> postConfirmPay() //确认付款
                5 -> if (!TextUtils.isEmpty(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.is_system_contract) && this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.is_system_contract == "1") {
                    getSellSignContract2023(order_id)
                } else {
                    getSellSignContract(order_id)
                }
                6 -> if (!TextUtils.isEmpty(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.is_system_contract) && this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.is_system_contract == "1") {
                    postContract2023()
                } else {
                    postContract()
                }

                // 7 starts the DaAn contract request; 8 opens the cashier directly without any
                // request.
                7 -> daAnContract()
                8 -> daAnConfirmPay()
                10 -> if (!TextUtils.isEmpty(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.is_system_contract) && this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.is_system_contract == "1") {
                    parentSign2023(buy_id)
                } else {
                    parentSign(buy_id)
                }
            }
        }
    }


    /**
     * Takes a JSON array of order maps, parses it back into a list and posts it inside a JSON
     * body, so order_list goes out as a nested array, not a quoted string. For
     * [{"order_id":"A1","ow_id":"W9"}] the body is
     * {"user_id":…,"order_list":[{"order_id":"A1","ow_id":"W9"}]}. On code 200 it opens
     * PayBatchErpOrderNewActivity with a list rebuilt from the same fields.
     */
    fun kuaidiPayConfirmgGetDetail(order_list_str: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.getUserId()
        treeMap["order_list"] = order_list_str.toString()
        val gson = Gson()
        var orderList: List<Map<String, String>> = listOf()
        try {
            // If the string does not parse, orderList stays empty and the request goes out with an
            // empty array.
            orderList = gson.fromJson(order_list_str, object : TypeToken<List<Map<String, String>>>() {}.type)
        } catch (e: Exception) {
        }
        val mapX = mapOf(
            "user_id" to MyApplication.getUserId(),
            "order_list" to orderList
        )

        val json = Gson().toJson(mapX)
        // MediaType.parse returns null for a malformed type string; the else branch then builds
        // the body with no content type.
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        var body: RequestBody? = null
        try {
            if (mediaType != null) {
                body = RequestBody.create(mediaType, json)
            } else {
                body = RequestBody.create(null, json)
            }
        } catch (e: Exception) {
        }
        // Uses a fresh VCommonApi instance instead of the field, and the body is sent without
        // putAddConstantParams extras.
        val call: Call<GetkuaidiPayConfirmBeanErp> = RetrofitUtilsDealer.getLiveInstanceV()!!
            .create(VCommonApi::class.java).GetkuaidiBatchPayConfirmNewErp(
                body!!
            )
        // The dialog opens only after the call object is built, so a throw from create or from
        // body!! happens before any dialog shows.
        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogStart()
        call.enqueue(object : Callback<GetkuaidiPayConfirmBeanErp> {
            override fun onResponse(
                call: Call<GetkuaidiPayConfirmBeanErp>,
                response: Response<GetkuaidiPayConfirmBeanErp>
            ) {
                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogEnd()
                try {
                    val data = response.body()!!
                    if (data.code == 200) {
                        // The payment screen gets empty order_id and ow_id extras, with the real
                        // pair carried inside order_list.
                        val bundle = Bundle()
                        bundle.putString("order_id", "")
                        bundle.putString("order_type", "2")
                        val list = ArrayList<HashMap<String, String>>()
                        val map = HashMap<String, String>()
                        map["order_id"] = order_id
                        map["ow_id"] = ow_id
                        list.add(map)
                        bundle.putString("order_list", Gson().toJson(list))
                        bundle.putString("ow_id", "")
                        openActivity(PayBatchErpOrderNewActivity::class.java, bundle)
                    } else {
                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogEnd()
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            data.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            @Override
            override fun onFailure(call: Call<GetkuaidiPayConfirmBeanErp>, t: Throwable) {
                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogEnd()
            }
        })
    }


    /**
     * 取消订单CancelOrder
     */
    private fun CancelOrder() {
        // Cancels with is_myorder fixed at "0". On 200 it shows the server message and reloads the
        // details so the screen shows the new state; on any other code it only shows the message.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(order_id)) {
            treeMap["order_id"] = order_id
        }
        treeMap["is_myorder"] = "0"
        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogStart()
        val call: Call<BaseBean> =
            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.vCommonApi!!.GetCancelOrder(
                treeMap
            )
        call!!.enqueue(object : Callback<BaseBean> {
            @Override
            public override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogEnd()
                try {
                    val data = response.body()!!
                    if (data.getCode() == 200) {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            data.getMsg()
                        )
                        getOrderDetails()
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            data.getMsg()
                        )
                    }
                } catch (e: Exception) {
                }
            }

            @Override
            public override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.onDialogEnd()
                } catch (ee: Exception) {
                }
            }
        })
    }


    /**
     * Second confirm step, used when is_pass_cloud is "1": it sets type_id, shows txt_billing_tips
     * and posts the choice through getOrderelivery on confirm, while cancel only dismisses. The
     * dialog is non-cancelable, so back and outside taps do not close it.
     */
    private fun ToastGiftView(data: String) {
        type_id = data
        val content = this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew
        val configView =
            LayoutInflater.from(content).inflate(R.layout.dialog_layout_inter_hnint_4, null)
        val configParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // A dialog from an earlier call is shown again instead of a new one being built.
        if (tGiftDialog != null) {
            tGiftDialog!!.setCancelable(false)
            tGiftDialog!!.setCanceledOnTouchOutside(false)
            tGiftDialog!!.show()
        } else {
            tGiftDialog = MainListItemDialog(
                content,
                configView,
                true,
                Gravity.CENTER,
                R.style.DialogCenterEnter
            )
            configView.bringToFront()
            tGiftDialog!!.setCancelable(false)
            tGiftDialog!!.setCanceledOnTouchOutside(false)
            tGiftDialog!!.show()
        }
        try {
            // The lookups sit inside try, so a layout missing these ids logs the error after the
            // dialog shows instead of crashing.
            val cb_service_rules = configView.findViewById<TextView>(R.id.cb_service_rules)
            cb_service_rules.text =
                getString(R.string.txt_billing_tips)
            val tv_hint_1 = configView.findViewById<TextView>(R.id.tv_hint_1)
            val tv_hint_2 = configView.findViewById<TextView>(R.id.tv_hint_2)
            tv_hint_1.setOnClickListener(object : View.OnClickListener {
                @Override
                override fun onClick(v: View) {
                    tGiftDialog!!.dismiss()
                }
            })
            tv_hint_2.setOnClickListener(object : View.OnClickListener {
                @Override
                override fun onClick(v: View?) {
                    tGiftDialog!!.dismiss()
                    getOrderelivery()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_STOCK_QUANTITY_W, ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE -> {
            }
        }
    }

    @Override
    override fun onItemChildClick(childView: View, position: Int) {
        val itemId = childView.id
    }

    @Override
    override fun onItemClick(itemView: View, position: Int) {
    }


    companion object {
        const val REFUND_ORDER = 1000
        const val EVALUATE_PRODUCT_CODE = 2000
    }

    /**
     * Loads the parent signing contract for buy_id and opens a contract web view with its url, ids
     * and the title txt_brand_reseller_agreement. is_system_contract "1" in the response picks
     * WebViewContractActivity4; null or any other value picks WebViewContractActivity2. Null data
     * throws at the !! and the empty catch swallows it.
     */
    private fun parentSign(buy_id: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.getUserId()
        treeMap["buy_id"] = buy_id
        onDialogStart()
        val call: Call<parentSignBean> =
            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.vCommonApi!!.parentSign(
                treeMap
            )
        call!!.enqueue(object : Callback<parentSignBean> {
            @Override
            public override fun onResponse(
                call: Call<parentSignBean>,
                response: Response<parentSignBean>
            ) {
                onDialogEnd()
                try {
                    val data = response.body()!!
                    if (data.getCode() == 200) {
                        val nationCode = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            "user",
                            "nationcode_",
                            ""
                        )
                        val mbBuyBean: parentSignBean.DataBean? = data.getData()
                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", mbBuyBean!!.is_show_botton)
                        intent.putExtra("jump_type", mbBuyBean.jump_type)
                        intent.putExtra("parent_sign_id", mbBuyBean.parent_sign_id)
                        intent.putExtra("is_parent", "parentSign")
                        intent.putExtra(
                            "buy_id",
                            buy_id
                        )
                        intent.putExtra("contract_id", mbBuyBean.contract_id)
                        if (mbBuyBean.is_system_contract != null) {
                            if (mbBuyBean.is_system_contract == "1") {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                    WebViewContractActivity4::class.java
                                )
                            } else {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                    WebViewContractActivity2::class.java
                                )
                            }
                        } else {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                WebViewContractActivity2::class.java
                            )
                        }
                        intent.putExtra("url", mbBuyBean.url)
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            data.getMsg()
                        )
                    }
                } catch (e: Exception) {
                }
            }

            @Override
            public override fun onFailure(call: Call<parentSignBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ee: Exception) {
                }
            }
        })
    }

    /**
     * Written on each details load and read by onClick for statuses 5, 6 and 10; an empty value
     * selects the older contract endpoints.
     */
    private var is_system_contract = ""
    /**
     * Same request and screen choice as parentSign, but against the parentSign2023 endpoint;
     * onClick picks it when the loaded details had is_system_contract "1".
     */
    private fun parentSign2023(buy_id: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.getUserId()
        treeMap["buy_id"] = buy_id
        onDialogStart()
        val call: Call<parentSignBean> =
            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.vCommonApi!!.parentSign2023(
                treeMap
            )
        call!!.enqueue(object : Callback<parentSignBean> {
            @Override
            public override fun onResponse(
                call: Call<parentSignBean>,
                response: Response<parentSignBean>
            ) {
                onDialogEnd()
                try {
                    val data = response.body()!!
                    if (data.getCode() == 200) {
                        val nationCode = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            "user",
                            "nationcode_",
                            ""
                        )
                        val mbBuyBean: parentSignBean.DataBean? = data.getData()
                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", mbBuyBean!!.is_show_botton)
                        intent.putExtra("jump_type", mbBuyBean.jump_type)
                        intent.putExtra("parent_sign_id", mbBuyBean.parent_sign_id)
                        intent.putExtra("is_parent", "parentSign")
                        intent.putExtra(
                            "buy_id", buy_id
                        )
                        intent.putExtra("contract_id", mbBuyBean.contract_id)
                        if (mbBuyBean.is_system_contract != null) {
                            if (mbBuyBean.is_system_contract == "1") {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                    WebViewContractActivity4::class.java
                                )
                            } else {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                    WebViewContractActivity2::class.java
                                )
                            }
                        } else {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                WebViewContractActivity2::class.java
                            )
                        }
                        intent.putExtra("url", mbBuyBean.url)
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            data.getMsg()
                        )
                    }
                } catch (e: Exception) {
                }
            }

            @Override
            public override fun onFailure(call: Call<parentSignBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ee: Exception) {
                }
            }
        })
    }

    /**
     * postConfirmPay 确认付款
     */
    private fun postConfirmPay() {
        // Needs both a user and an order_id; if either is missing it returns before the dialog
        // opens. A 200 shows txt_confirmed and reloads the details.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        onDialogStart()
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.getUserId()
        treeMap["order_id"] = order_id
        val call: Call<confirmPayBean> =
            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.vCommonApi!!.confirmPay(
                treeMap
            )
        call!!.enqueue(object : Callback<confirmPayBean> {
            @Override
            public override fun onResponse(
                call: Call<confirmPayBean>,
                response: Response<confirmPayBean>
            ) {
                onDialogEnd()
                try {
                    val data = response.body()!!
                    if (data.getCode() == 200) {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            getString(R.string.txt_confirmed)
                        )
                        getOrderDetails()
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            data.getMsg()
                        )
                    }
                } catch (e: Exception) {
                }
            }

            @Override
            public override fun onFailure(call: Call<confirmPayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ee: Exception) {
                }
            }
        })
    }

    /**
     * 批发销售合同预览
     */
    private fun getSellSignContract(order_id: String) {
        // Previews the wholesale sell contract for the given order_id and opens the web view for a
        // result under REQUEST_STOCK_QUANTITY_W, with type_id "3" and is_parent
        // "sellSignContract".
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.getUserId()
        treeMap["order_id"] = order_id
        onDialogStart()
        val call = this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.vCommonApi!!.sellSignContract(treeMap)
        call!!.enqueue(object : Callback<sellSignContractBean?> {
            @Override
            public override fun onResponse(call: Call<sellSignContractBean?>, response: Response<sellSignContractBean?>) {
                onDialogEnd()
                try {
                    val data = response.body()!!
                    if (data.getCode() == 200) {
                        val nationCode = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            "user",
                            "nationcode_",
                            ""
                        )
                        val mbBuyBean = data.getData()
                        val intent = Intent()
                        intent.putExtra("type_id", "3")
                        // data is used without a null check; null data throws here and the empty
                        // catch hides it, leaving the dialog closed and no screen opened.
                        intent.putExtra("is_show_botton", mbBuyBean.is_show_botton)
                        intent.putExtra("jump_type", mbBuyBean.jump_type)
                        intent.putExtra("parent_sign_id", mbBuyBean.parent_sign_id)
                        intent.putExtra("is_parent", "sellSignContract")
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("contract_id", mbBuyBean.contract_id)
                        // is_system_contract "1" means WebViewContractActivity4; null or any other
                        // value means WebViewContractActivity2.
                        if (mbBuyBean.is_system_contract != null) {
                            if (mbBuyBean.is_system_contract == "1") {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                    WebViewContractActivity4::class.java
                                )
                            } else {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                    WebViewContractActivity2::class.java
                                )
                            }
                        } else {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                WebViewContractActivity2::class.java
                            )
                        }
                        intent.putExtra("url", mbBuyBean.url)
                        startActivityForResult(intent, REQUEST_STOCK_QUANTITY_W)
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            data.getMsg()
                        )
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            @Override
            public override fun onFailure(call: Call<sellSignContractBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ee: java.lang.Exception) {
                }
            }
        })
    }

    /**
     * Same intent and screen choice as getSellSignContract, but calls sellSignContract2023;
     * onClick uses it for status 5 when the loaded details had is_system_contract "1".
     */
    private fun getSellSignContract2023(order_id: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.getUserId()
        treeMap["order_id"] = order_id
        onDialogStart()
        val call = this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.vCommonApi!!.sellSignContract2023(
            treeMap
        )
        call!!.enqueue(object : Callback<sellSignContractBean?> {
            @Override
            public override fun onResponse(
                call: Call<sellSignContractBean?>,
                response: Response<sellSignContractBean?>
            ) {
                onDialogEnd()
                try {
                    val data = response.body()!!
                    if (data.getCode() == 200) {
                        val nationCode = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            "user",
                            "nationcode_",
                            ""
                        )
                        val mbBuyBean = data.getData()
                        val intent = Intent()
                        intent.putExtra("type_id", "3")
                        intent.putExtra("is_show_botton", mbBuyBean.is_show_botton)
                        intent.putExtra("jump_type", mbBuyBean.jump_type)
                        intent.putExtra("parent_sign_id", mbBuyBean.parent_sign_id)
                        intent.putExtra("is_parent", "sellSignContract")
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("contract_id", mbBuyBean.contract_id)
                        if (mbBuyBean.is_system_contract != null) {
                            if (mbBuyBean.is_system_contract == "1") {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                    WebViewContractActivity4::class.java
                                )
                            } else {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                    WebViewContractActivity2::class.java
                                )
                            }
                        } else {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                WebViewContractActivity2::class.java
                            )
                        }
                        intent.putExtra("url", mbBuyBean.url)
                        startActivityForResult(intent, REQUEST_STOCK_QUANTITY_W)
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            data.getMsg()
                        )
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            @Override
            public override fun onFailure(call: Call<sellSignContractBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ee: java.lang.Exception) {
                }
            }
        })
    }

    /**
     * 签合同
     * postContract
     */
    private fun postContract() {
        // Fetches the buyer contract for order_id and opens it. The intent targets
        // WebViewContractActivity2 first; a response with is_system_contract "1" retargets it to
        // WebViewContractActivity4 and returns early, so each path starts exactly one activity.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.getUserId()
        treeMap["order_id"] = order_id
        val call =
            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.vCommonApi!!.buySignContract(
                treeMap
            )
        call!!.enqueue(object : Callback<buySignContractBean?> {
            @Override
            public override fun onResponse(
                call: Call<buySignContractBean?>,
                response: Response<buySignContractBean?>
            ) {
                onDialogEnd()
                try {
                    val data = response.body()!!
                    if (data.getCode() == 200) {
                        val nationCode = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            "user",
                            "nationcode_",
                            ""
                        )
                        // Carries type_id "3", is_parent "buySignContract" and the fixed
                        // class_name string set below.
                        val intent = Intent()
                        intent.putExtra("type_id", "3")

                        intent.putExtra("order_id", order_id)
                        intent.putExtra("is_parent", "buySignContract")

                        intent.setClass(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            WebViewContractActivity2::class.java
                        )
                        val mbBuyBean = data.getData()
                        intent.putExtra("is_show_botton", mbBuyBean!!.is_show_botton)
                        intent.putExtra("jump_type", mbBuyBean.jump_type)
                        intent.putExtra("parent_sign_id", mbBuyBean.parent_sign_id)
                        intent.putExtra("contract_id", mbBuyBean.contract_id)
                        intent.putExtra(
                            "class_name",
                            "DealerOrderShipmentWholesaleDetailsActivity"
                        )
                        // A null is_system_contract falls through to the WebViewContractActivity2
                        // path, the same as any value other than "1".
                        if (mbBuyBean.is_system_contract != null) {
                            if (mbBuyBean.is_system_contract == "1") {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                    WebViewContractActivity4::class.java
                                )

                                intent.putExtra("url", mbBuyBean.url)
                                intent.putExtra("order_id", order_id)
                                startActivity(intent)
                                return
                            }
                        }
                        intent.setClass(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            WebViewContractActivity2::class.java
                        )
                        intent.putExtra("url", mbBuyBean.url)
                        intent.putExtra("order_id", order_id)
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            data.getMsg()
                        )
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            @Override
            public override fun onFailure(call: Call<buySignContractBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ee: java.lang.Exception) {
                }
            }
        })
    }

    /**
     * 签合同
     * postContract2023
     */
    private fun postContract2023() {
        // Same request shape as postContract but against buySignContract2023. It always targets
        // WebViewContractActivity2 and sends no contract_id extra.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.getUserId()
        treeMap["order_id"] = order_id
        val call =
            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.vCommonApi!!.buySignContract2023(
                treeMap
            )
        call!!.enqueue(object : Callback<buySignContractBean?> {
            @Override
            public override fun onResponse(
                call: Call<buySignContractBean?>,
                response: Response<buySignContractBean?>
            ) {
                onDialogEnd()
                try {
                    val data = response.body()!!
                    if (data.getCode() == 200) {
                        val nationCode = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            "user",
                            "nationcode_",
                            ""
                        )
                        val intent = Intent()
                        intent.putExtra("type_id", "3")

                        intent.putExtra("order_id", order_id)
                        intent.putExtra("is_parent", "buySignContract")

                        intent.setClass(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            WebViewContractActivity2::class.java
                        )

                        val mbBuyBean = data.getData()
                        intent.putExtra("is_show_botton", mbBuyBean!!.is_show_botton)
                        intent.putExtra("jump_type", mbBuyBean.jump_type)
                        intent.putExtra("parent_sign_id", mbBuyBean.parent_sign_id)

                        intent.putExtra(
                            "class_name",
                            "DealerOrderShipmentWholesaleDetailsActivity"
                        )
                        // The screen opens only when the response has both a non-empty order_id
                        // and a non-empty url; otherwise a 200 ends with no visible change.
                        if (!TextUtils.isEmpty(mbBuyBean.order_id)) {
                            if (!TextUtils.isEmpty(mbBuyBean.url)) {
                                intent.putExtra("url", mbBuyBean.url)
                                intent.putExtra("order_id", order_id)
                                startActivity(intent)
                            }
                        }
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            data.getMsg()
                        )
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            @Override
            public override fun onFailure(call: Call<buySignContractBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ee: java.lang.Exception) {
                }
            }
        })
    }

    /**
     * Asks DaAnSignContract about order_id. A jump_status of "3" skips the contract and goes to a
     * cashier screen for the response's order_id with order_type "1"; any other jump_status opens
     * the contract web view at the response url.
     */
    private fun daAnContract() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.getUserId()
        treeMap["order_id"] = order_id

        val call =
            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew.vCommonApi!!.DaAnSignContract(
                treeMap
            )
        call!!.enqueue(object : Callback<buySignContractBean?> {
            @Override
            public override fun onResponse(
                call: Call<buySignContractBean?>,
                response: Response<buySignContractBean?>
            ) {
                onDialogEnd()
                try {
                    val data = response.body()!!
                    if (data.getCode() == 200) {
                        val nationCode = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            "user",
                            "nationcode_",
                            ""
                        )
                        val intent = Intent()
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("is_parent", "buySignContract")
                        intent.setClass(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            WebViewContractActivity2::class.java
                        )
                        val mbBuyBean = data.getData()
                        intent.putExtra("is_show_botton", mbBuyBean!!.is_show_botton)
                        intent.putExtra("jump_type", mbBuyBean.jump_type)
                        intent.putExtra("parent_sign_id", mbBuyBean.parent_sign_id)
                        intent.putExtra(
                            "class_name",
                            "DealerOrderShipmentWholesaleDetailsActivity"
                        )
                        if (mbBuyBean.jump_status == "3") {
                            val is_new_order = SharePrefsUtils.get(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                "user",
                                "is_new_order",
                                ""
                            )
                            val intentX = Intent()
                            // The is_new_order preference picks the cashier: exactly "1" means
                            // PayOrderNewActivity, an empty or any other value means
                            // PayOrderActivity.
                            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                                intentX.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                    PayOrderNewActivity::class.java
                                )
                            } else {
                                intentX.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                                    PayOrderActivity::class.java
                                )
                            }
                            // The cashier intent gets its id through a bundle plus the title
                            // txt_sign; on this branch the contract intent built above is not
                            // started.
                            intentX.putExtra("title", getString(R.string.txt_sign))
                            val bundle = Bundle()
                            bundle.putString("order_id", mbBuyBean.order_id)
                            bundle.putString("order_type", "1")
                            intentX.putExtras(bundle)
                            startActivity(intentX)
                        } else {
                            intent.putExtra("url", mbBuyBean.url)
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)
                        }
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
                            data.getMsg()
                        )
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            @Override
            public override fun onFailure(call: Call<buySignContractBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ee: java.lang.Exception) {
                }
            }
        })
    }

    /**
     * Makes no request: it opens the cashier for the current order_id with order_type "2",
     * choosing the screen by is_new_order the same way daAnContract does.
     */
    private fun daAnConfirmPay() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val bundle = Bundle()
        bundle.putString("order_id", order_id)
        bundle.putString("order_type", "2")
        //跳转到收银台
        val is_new_order = SharePrefsUtils.get(
            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew,
            "user",
            "is_new_order",
            ""
        )
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            openActivity(PayOrderNewActivity::class.java, bundle)
        } else {
            openActivity(PayOrderActivity::class.java, bundle)
        }

    }

    /**
     * Sends refresh_order_list after the base teardown, then dismisses whichever of the three
     * dialogs is still referenced; a dialog left showing past its activity would leak its window.
     */
    @Override
    override fun onDestroy() {
        super.onDestroy()
        val args = BusEvent()
        args .mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(args)
        if (tDialog != null) {
            tDialog!!.dismiss()
        }
        if (tDialogX != null) {
            tDialogX!!.dismiss()
        }
        if (tGiftDialog != null) {
            tGiftDialog!!.dismiss()
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread. message!! throws on a null message;
     * ShipEditOrderActivity_returnextsign and dealer_return close this screen, and other messages
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.message!!) {
            "ShipEditOrderActivity_returnextsign" -> finish()
            "dealer_return" -> finish()
        }
    }

    /**
     * args.tag is matched for the two closing events; args.mTarget is checked separately for the
     * reload target.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(args: BusEvent) {
        when (args.tag) {
            "ShipEditOrderActivity_returnextsign" -> finish()
            "dealer_return" -> finish()
        }
        when (args.tag) {
            "dealer_return" -> finish()
        }
        // This is the target getOrderelivery and getOrdereliveryErp send on success; receiving it
        // here refreshes the list and labels.
        if (args.mTarget == "OrderSuccessActivity_returnsellextsign") {
            getOrderDetails()
        }
    }

    // 预计运费
    private fun getEstimatedPrice(country: String) {

        // Requests the estimated ERP freight for ow_id and order_id without a loading dialog. On
        // 200 with a non-empty erp_free.format_total_fee it opens the fee confirm dialog;
        // otherwise, and on failure, nothing is shown.
        val params = TreeMap<String,String>()
        params["ow_id"] = ow_id
        params["order_id"] = order_id
        val params3 = UrlConstant.putAddConstantParams(params)
        val call: Call<OrderWayErpFreeBean> = vCommonApi!!.GetOrderWayErpFree(params3)
        call!!.enqueue(object : Callback<OrderWayErpFreeBean> {
            @Override
            override fun onResponse(
                call: Call<OrderWayErpFreeBean>,
                response: Response<OrderWayErpFreeBean>
            ) {
                try {
                    val data = response.body()!!
                    if (data.getCode() == 200) {
                        if (data.getData() == null) return
                        if (data.getData().erp_free != null) {
                            val erpFreeBean = data.getData().erp_free
                            if (!TextUtils.isEmpty(erpFreeBean.format_total_fee)) {
                                ToastViewX(erpFreeBean.format_total_fee)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            @Override
            override fun onFailure(call: Call<OrderWayErpFreeBean>, t: Throwable) {
            }
        })
    }

    /**
     * Fee confirm dialog, built anew on each call and stored in tDialogX. Its second line is
     * txt_mm_text_446, then the fee, then txt_mm_text_447, so a fee of "36.50" appears between
     * those two strings. Confirm posts getOrdereliveryErp before dismissing.
     */
    private fun ToastViewX(data: String) {
        val content = this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew
        val configView =
            LayoutInflater.from(content).inflate(R.layout.dialog_layout_inter_hnint_2, null)
        val configParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        tDialogX = MainListItemDialog(
            content,
            configView,
            true,
            Gravity.CENTER,
            R.style.DialogCenterEnter
        )
        configView.bringToFront()
        // Neither back nor an outside tap closes it; only the two hint buttons do.
        tDialogX!!.setCancelable(false)
        tDialogX!!.setCanceledOnTouchOutside(false)
        try {
            tDialogX!!.show()
            val cb_service_rules = configView.findViewById<TextView>(R.id.cb_service_rules)
            val cb_service_rules2 = configView.findViewById<TextView>(R.id.cb_service_rules2)
            val tv_hint_1 = configView.findViewById<TextView>(R.id.tv_hint_1)
            val tv_hint_2 = configView.findViewById<TextView>(R.id.tv_hint_2)
            cb_service_rules.text =
                getString(R.string.txt_mm_text_438)
            val s2 = getString(R.string.txt_mm_text_446) + data + getString(
                R.string.txt_mm_text_447
            )
            cb_service_rules2.text = s2
            cb_service_rules2.visibility = View.VISIBLE
            tv_hint_1.setOnClickListener(object : View.OnClickListener {
                @Override
                override fun onClick(v: View) {
                    tDialogX!!.dismiss()
                }
            })
            tv_hint_2.setOnClickListener(object : View.OnClickListener {
                @Override
                override fun onClick(v: View) {
                    getOrdereliveryErp()
                    tDialogX!!.dismiss()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * First confirm step for a storage choice: data is the type id ("1" or "3" from onClick) and
     * is written to type_id at once. A new non-cancelable dialog is built on each call; confirm
     * hands off to ToastGiftView when is_pass_cloud is "1", otherwise it posts the choice with
     * getOrderelivery.
     */
    private fun ToastView(data: String) {
        type_id = data
        val content = this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityNew
        val configView =
            LayoutInflater.from(content).inflate(R.layout.dialog_layout_inter_hnint_2, null)
        val configParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        tDialog = MainListItemDialog(
            content,
            configView,
            true,
            Gravity.CENTER,
            R.style.DialogCenterEnter
        )
        configView.bringToFront()
        tDialog!!.setCancelable(false)
        tDialog!!.setCanceledOnTouchOutside(false)
        try {
            tDialog!!.show()
            val tv_hint_1 = configView.findViewById<TextView>(R.id.tv_hint_1)
            val tv_hint_2 = configView.findViewById<TextView>(R.id.tv_hint_2)
            // Cancelling only dismisses, so type_id keeps this dialog's value until something
            // writes it again.
            tv_hint_1.setOnClickListener(object : View.OnClickListener {
                @Override
                override fun onClick(v: View) {
                    tDialog!!.dismiss()
                }
            })
            tv_hint_2.setOnClickListener(object : View.OnClickListener {
                @Override
                override fun onClick(v: View?) {
                    tDialog!!.dismiss()
                    var boolean = false
                    if (!TextUtils.isEmpty(is_pass_cloud)){
                        if (is_pass_cloud == "1") {
                            boolean = true
                        }
                    }
                    if (boolean) {
                        ToastGiftView(data)
                    } else {
                        // type_id is set from this dialog's data again right before the post, so
                        // the request carries this dialog's choice.
                        type_id = data
                        getOrderelivery()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends is_admin_login "0" and a lang built from the saved locale_language, which defaults to
     * "zh": "zh" becomes "zh-cn", and any other value gets "-us", so "en" becomes "en-us". Neither
     * response callback takes any action.
     */
    private fun GetcommonContent() {
        val treeMap = TreeMap<String, String>()
        treeMap["is_admin_login"] = "0"
        if (SharePrefsUtils.get(
                MyApplication.application,
                "user",
                "locale_language",
                "zh"
            ) == "zh"
        ) {
            treeMap["lang"] = SharePrefsUtils.get(
                MyApplication.application,
                "user",
                "locale_language",
                "zh"
            ).toString() + "-cn"
        } else {
            treeMap["lang"] = SharePrefsUtils.get(
                MyApplication.application,
                "user",
                "locale_language",
                "zh"
            ).toString() + "-us"
        }
        val params = UrlConstant.putAddConstantParams(treeMap)
        val call: retrofit2.Call<GetCommonContentBean> =
            vCommonApi!!.GetCommonContent(params)
        call!!.enqueue(object : Callback<GetCommonContentBean> {
            override fun onResponse(
                call: Call<GetCommonContentBean>,
                response: Response<GetCommonContentBean>
            ) {
            }

            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
            }
        })
    }
}
