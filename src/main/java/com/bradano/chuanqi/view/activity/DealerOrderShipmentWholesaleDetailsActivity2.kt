/*
 * Shows one dealer wholesale order, loaded by its order_id, and starts the actions the order
 * allows next: confirming payment or receipt, cancelling, signing contracts and paying.
 * getOrderDetails runs on every resume and after most successful actions. It fills the header
 * texts and both product lists, and stores order_handle in status, which onClick reads to pick the
 * request behind the right button. The shared-preferences flag "is_new_order" set to "1" switches
 * loading and payment to their "New" variants. Other screens steer this one through EventBus tags,
 * and receipt confirmation reports back through the HttpObserver callbacks.
 */
package com.bradano.chuanqi.view.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerMyOrderProductAllAdapter
import com.bradano.chuanqi.adapter.DealerOrderShipmentWholesaleDetailsAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.OrderDetailsEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter2
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import org.greenrobot.eventbus.EventBus
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderGiftBean
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import androidx.constraintlayout.widget.ConstraintLayout
import com.bradano.chuangqi.utils.ToastUtils
import java.util.ArrayList
import android.content.Intent
import android.widget.RelativeLayout
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.confirmPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.parentSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellSignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.entity.BaseEntity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements HttpObserver so the ShopPresenter2 built in initParams can report back through
 * onSuccess and onFailure, and BaseRvAdapter.OnItemClickListener so the shipping list adapter can
 * forward child clicks, such as the logistics button, to onItemChildClick.
 */
class DealerOrderShipmentWholesaleDetailsActivity2: ToolbarActivity(),
    HttpObserver, BaseRvAdapter.OnItemClickListener{
    /**
     * Retrofit service created in initDatas; every direct request in this class goes through it,
     * so no request may be issued before initDatas has run.
     */
    private lateinit var vCommonApi: VCommonApi
    /**
     * Request code compared against requestCode in onActivityResult; results carrying any other
     * code are passed over.
     */
    val REQUEST_STOCK_QUANTITY_W=51258
    /**
     * Read only by openRefundActivity, which dereferences it with !!, so it must hold a loaded
     * entity before that method runs.
     */
    private var mDatas: OrderDetailsEntity? = null
    private lateinit var productAdapter: DealerOrderShipmentWholesaleDetailsAdapter2
    private lateinit var productAdapterAll: DealerMyOrderProductAllAdapter

    /**
     * Passed unchanged, together with goods_img, logistics_number and shipping_name, to
     * ShippingStatusActivity by onItemChildClick.
     */
    private var logistic_code:String=""
    private var totalPrice = "0"
    private var order_id: String = ""
    /**
     * Filled from each successful details response and sent as the buy_id parameter of parentSign
     * or parentSign2023 when the right button is pressed in status 10; stays empty until a
     * response arrives.
     */
    private var buy_id: String = ""
    /**
     * The same list instance is handed to productAdapter in initList; getOrderDetails clears and
     * refills it in place rather than assigning a new list, so the adapter and this field stay in
     * step.
     */
    private var products: MutableList<GetWSOrderInfoBean.DataBean.WayListBean> = ArrayList()
    /**
     * Separately shippable goods for the second list, also shared by instance with
     * productAdapterAll; rebuilt by the new-endpoint branch of getOrderDetails from choose-way
     * groups with choose_way_id "1" whose no_send_number is above zero.
     */
    private var productsAllList: MutableList<GetWSOrderInfoBean.DataBean.OrderChooseWayBean.OrderChooseWayGoodsBean> = ArrayList()

    private lateinit var shopPresenter: ShopPresenter2
    /**
     * Numeric copy of order_handle from the last details response; onClick switches on it to
     * choose the right button's request. It stays 0 until a response with a non-empty order_handle
     * arrives, and 0 matches no action case.
     */
    private var status = 0
    /**
     * Last successful details payload; Event reads order_id, goods_number, no_send_number and
     * order_sn from it. Being lateinit, reading it before the first successful load throws.
     */
    private lateinit var getWSOrderInfoBean: GetWSOrderInfoBean.DataBean
    private var goods_img: String? = null
    private var logistics_number: String? = null
    private var shipping_name: String? = null
    private var is_sign_contact =""

    /**
     * The one cancel-confirmation dialog; cancel2GiveawayToastView replaces it with a new instance
     * on each call, and onDestroy dismisses whichever instance it holds.
     */
    private var cancel2GiveawayDialog: MainListItemDialog? = null
    /**
     * "0" when the order has separately shippable goods, "1" when it has none; copied into
     * productAdapter.expressIcon on every refresh. Only the new-endpoint branch of getOrderDetails
     * recomputes it.
     */
    private var expressIcon="0"
    /**
     * "1" routes the status 5 and 6 right-button actions to the 2023 contract endpoints; reset to
     * "" and reread by each new-endpoint details response.
     */
    private var is_system_contract=""
    /**
     * "1" routes the status 10 right-button action to parentSign2023 instead of parentSign; set
     * only by the new-endpoint details response.
     */
    private var use_sign_system=""
    /**
     * Presenter failures only close the progress state; the message argument is not shown to the
     * user.
     */
    override fun onFailure(message: String?) {
      onDialogEnd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the "is_new_order" flag on teardown, so the endpoint choice made for this order
        // is not picked up by later screens that read the same key.
        SharePrefsUtils.put(this@DealerOrderShipmentWholesaleDetailsActivity2, "user", "is_new_order", "")
        // Dismissing here keeps the dialog from staying attached to the window of a destroyed
        // activity.
        if (cancel2GiveawayDialog != null) {
            cancel2GiveawayDialog!!.dismiss()
        }
    }
    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    override fun initParams(savedInstanceState: Bundle?) {
        // The presenter is created before the lists and before any click can reach confirm, which
        // calls it.
        setStatusBar(true, this)
        shopPresenter = ShopPresenter2(this)
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The activity is the listener for all three bottom buttons; onClick tells them apart by
        // comparing the clicked view with each view found by id.
        findViewById<TextView>(R.id.tv_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_center_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_btn).setOnClickListener(this)
        // Both adapters are lateinit and are used directly by getOrderDetails and OrderGift, so
        // the lists must be wired here before any response can arrive.
        initList()
        val is_new_order = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity2, "user", "is_new_order", "")
    }


    /**
     * Builds two vertical lists: the shipping-way cards with w_10 spacing and the separately
     * shippable goods with w_5 spacing. Nested scrolling is turned off on both so neither list
     * takes part in nested-scroll dispatch with its parent.
     */
    private fun initList() {
        productAdapter = DealerOrderShipmentWholesaleDetailsAdapter2(this@DealerOrderShipmentWholesaleDetailsActivity2, products)
        // Registers this activity for item and child clicks; only onItemChildClick acts on them.
        productAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list_shipping).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.list_shipping).setLayoutManager(LinearLayoutManager(findViewById<RecyclerView>(R.id.list_shipping).context))
        findViewById<RecyclerView>(R.id.list_shipping).setAdapter(productAdapter)
        // The decoration is drawn in transparent colour, so it only adds the w_10 gap between
        // cards and shows no divider.
        findViewById<RecyclerView>(R.id.list_shipping).addItemDecoration(NormalLLRVDecoration(resources.getDimensionPixelSize(R.dimen.w_10), ColorDrawable(ContextCompat.getColor(this@DealerOrderShipmentWholesaleDetailsActivity2, R.color.transparent))))

        productAdapterAll = DealerMyOrderProductAllAdapter(this@DealerOrderShipmentWholesaleDetailsActivity2, productsAllList)
        findViewById<RecyclerView>(R.id.list_shipping_good).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.list_shipping_good).setLayoutManager(LinearLayoutManager(findViewById<RecyclerView>(R.id.list_shipping_good).context))
        findViewById<RecyclerView>(R.id.list_shipping_good).setAdapter(productAdapterAll)
        // Same transparent-gap decoration as above, with the smaller w_5 spacing for the goods
        // rows.
        findViewById<RecyclerView>(R.id.list_shipping_good).addItemDecoration(NormalLLRVDecoration(resources.getDimensionPixelSize(R.dimen.w_5), ColorDrawable(ContextCompat.getColor(this@DealerOrderShipmentWholesaleDetailsActivity2, R.color.transparent))))
    }
    override fun initDatas(savedInstanceState: Bundle?) {
        // The !! turns a null Retrofit instance into an immediate crash here rather than a later
        // null failure at the first request.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // The order id must arrive as the "order_id" string extra; a missing extra throws here,
        // before any request is made.
        order_id = this@DealerOrderShipmentWholesaleDetailsActivity2.intent!!.getStringExtra("order_id")!!
        // Opens the progress state once; the load itself starts in onResume, and its callbacks
        // call onDialogEnd to close it.
        onDialogStart()
    }
    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the status and buttons after returning from the
        // contract, payment, package or logistics screens this activity opens.
        if (!TextUtils.isEmpty(order_id))
            getOrderDetails()
    }

    /**
     * Shows the confirmation dialog for cancelling the order
     */
    private fun cancel2GiveawayToastView(content: String) {
        // The layout is inflated again on each call, so the listeners below always bind to the
        // views of the dialog that is actually shown.
        val layoutInflater: LayoutInflater = LayoutInflater.from(this)
        val view1: View = layoutInflater.inflate(R.layout.dialog_layout_inter_hnint_cancel_t_gift, null, false)
        val matchP: ViewGroup.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
      
        // Both branches end with the same new dialog in the field; the field always holds the
        // latest instance, which is the one onDestroy dismisses.
        if (cancel2GiveawayDialog == null) {
            cancel2GiveawayDialog = MainListItemDialog(this, view1, true, Gravity.CENTER, R.style.DialogCenterEnter)
            view1.bringToFront()
            cancel2GiveawayDialog!!.setCancelable(true)
            cancel2GiveawayDialog!!.setCanceledOnTouchOutside(true)
        } else {
            cancel2GiveawayDialog = null
            cancel2GiveawayDialog = MainListItemDialog(this, view1, true, Gravity.CENTER, R.style.DialogCenterEnter)
            view1.bringToFront()
            cancel2GiveawayDialog!!.setCancelable(true)
            cancel2GiveawayDialog!!.setCanceledOnTouchOutside(true)
        }
        try {
            // Shown before the views are looked up; they already exist in the inflated layout, so
            // finding them after show still works.
            cancel2GiveawayDialog!!.show()
         
            val ts = view1.findViewById<View>(R.id.cb_service_rules) as TextView
            val tv2 = view1.findViewById<View>(R.id.tv_hint_2) as TextView
            val tv1 = view1.findViewById<View>(R.id.tv_hint_1) as TextView
            // The prompt and confirm texts come from string resources and do not depend on the
            // content argument.
            ts.setText(getString(R.string.txt_mm_text_152))
            tv2.setText(getString(R.string.txt_confirm_choose_language))
            // tv_hint_2 confirms: it starts CancelOrder, then closes the dialog at once without
            // waiting for the response.
            tv2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    CancelOrder()
                    cancel2GiveawayDialog!!.dismiss()
                }
            })
            // tv_hint_1 only closes the dialog; no request is sent.
            tv1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    cancel2GiveawayDialog!!.dismiss()
                }
            })
        } catch (e: Exception) {
            // Failures while showing or binding are only printed to the stack trace; nothing
            // reaches the user.
            e.printStackTrace()
        }
    }

  
    companion object {
        const val REFUND_ORDER  = 0x03E8
        const val EVALUATE_PRODUCT_CODE = 0x07D0
        /**
         * Simple class name, available for log tags.
         */
        private val TAG = DealerOrderShipmentWholesaleDetailsActivity2::class.java.simpleName
    }

    // Activity that shows wholesale order shipment details. It requests the order gift data
    // and refreshes the product list when that request fails.
    private fun OrderGift(
        products: MutableList<GetWSOrderInfoBean.DataBean.WayListBean>,
        data1: GetWSOrderInfoBean.DataBean
    ) {
        // Without a logged-in user it returns before building the map, so neither endpoint is
        // called and no adapter refresh happens.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val map: TreeMap<String, String> = TreeMap()

        map.put("user_id", MyApplication.userId)
        // order_id is added only when non-empty, so an empty id sends a map holding user_id alone.
        if (!TextUtils.isEmpty(order_id)) {
            map.put("order_id", order_id!!)
        }

        // "1" selects the new order gift endpoint
        val is_new = SharePrefsUtils.get(
            this, "user",
            "is_new_order",
            "" as String?
        ) as String
        // Only the exact string "1" selects GetOrderGiftNew; an empty flag or any other value
        // falls through to GetOrderGift.
        if (!TextUtils.isEmpty(is_new) && is_new.equals("1")) {
            var call: Call<GetOrderGiftBean>? = vCommonApi
                ?.GetOrderGiftNew(UrlConstant.putAddConstantParams(map))
            call!!.enqueue(object : Callback<GetOrderGiftBean> {

                override fun onResponse(
                    call: Call<GetOrderGiftBean>,
                    response: Response<GetOrderGiftBean>
                ) {
                    try {
                        // A null body throws on the !! and is swallowed by the empty catch.
                        if (response.body()!!.code == 200 && response.body()!!
                                .data != null
                        ) {
                            response.body()!!.data

                        }
                    } catch (e: Exception) {

                    }
                }

                // On failure it ends the progress state and refreshes the shipping list from data1
                // and from this@...products, the activity field rather than the same-named
                // parameter, so callers must have filled the field first.
                override fun onFailure(call: Call<GetOrderGiftBean>, t: Throwable) {
                    try {
                        this@DealerOrderShipmentWholesaleDetailsActivity2.onDialogEnd()
                        productAdapter.format_daan_pay_price = data1.getFormat_daan_pay_price()
                        productAdapter.setorder_handle(data1.getOrder_handle())
                        // The list is handed over before notifyDataSetChanged, so the redraw uses
                        // the refilled rows.
                        productAdapter.updatalist(this@DealerOrderShipmentWholesaleDetailsActivity2.products)
                        productAdapter.expressIcon = expressIcon
                        productAdapter.notifyDataSetChanged()
                    } catch (e: Exception) {

                    }
                }

            })
        } else {
            var call: Call<GetOrderGiftBean>? = vCommonApi
                ?.GetOrderGift(UrlConstant.putAddConstantParams(map))
            call!!.enqueue(object : Callback<GetOrderGiftBean> {

                override fun onResponse(
                    call: Call<GetOrderGiftBean>,
                    response: Response<GetOrderGiftBean>
                ) {
                    try {
                        if (response.body()!!.code == 200 && response.body()!!
                                .data != null
                        ) {
                            response.body()!!.data
                        }

                    } catch (e: Exception) {

                    }
                }

                // Same refresh as the new-endpoint branch; expressIcon is set before updatalist
                // here, and both are in place before notifyDataSetChanged redraws.
                override fun onFailure(call: Call<GetOrderGiftBean>, t: Throwable) {
                    try {
                        this@DealerOrderShipmentWholesaleDetailsActivity2.onDialogEnd()
                        productAdapter.format_daan_pay_price = data1.getFormat_daan_pay_price()
                        productAdapter.setorder_handle(data1.getOrder_handle())
                        productAdapter.expressIcon = expressIcon
                        productAdapter.updatalist(this@DealerOrderShipmentWholesaleDetailsActivity2.products)
                        productAdapter.notifyDataSetChanged()
                    } catch (e: Exception) {

                    }
                }

            })
        }
    }

    /**
     * 获取询单详情
     */
    private fun getOrderDetails() {
        // Both guards also end the progress state, because initDatas opened it before the first
        // load and no callback would otherwise close it.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            onDialogEnd()
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            onDialogEnd()
            return
        }
        var map = TreeMap<String, String>()
        // The !! satisfies the map's non-null type; the empty check above already ensured a user
        // id exists.
        map["user_id"] = MyApplication.getUserId()!!  //用户id
        if (!TextUtils.isEmpty(order_id)) {
            map["order_id"] = order_id!!
        }
        // is_myorder "1" is sent with every details request made here, on both endpoints.
        map["is_myorder"] = "1"


        val is_new_order: String =
                SharePrefsUtils.get(
                        this,
                        "user",
                        "is_new_order",
                        ""
                )

        // Exactly "1" selects GetWSOrderInfoNew; otherwise GetWSOrderInfo is used. Only the new
        // branch also sets is_system_contract, use_sign_system, the shippable goods list and
        // expressIcon.
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1"){
            //新接口

            map = UrlConstant.putAddConstantParams(map)

            // The map is passed through UrlConstant.putAddConstantParams just above, before this
            // request is built.
            vCommonApi!!.GetWSOrderInfoNew(map).enqueue(object : Callback<GetWSOrderInfoBean> {
                override fun onResponse(
                        call: Call<GetWSOrderInfoBean>,
                        response: Response<GetWSOrderInfoBean>
                ) {
                    // Progress ends before parsing, so any failure swallowed by the catch below
                    // still leaves the screen free of the progress state.
                    onDialogEnd()
                    try {
                        // Any exception from here on, such as a null body or a failed number
                        // parse, lands in the empty catch at the end and skips every remaining
                        // step, including setShowAddress.
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {

                                val data = response.body()!!.data

                                // Stored for the Event handlers, which read the order id and
                                // counts from it.
                                getWSOrderInfoBean = data

                                buy_id = response.body()!!.data.buy_id.toString()

                                //询单编号
                                findViewById<TextView>(R.id.tv_order_num).text = data.order_sn

                                //询单状态
                                findViewById<TextView>(R.id.tv_order_status).text = data.status_name

                                //创建时间
                                findViewById<TextView>(R.id.tv_order_add_time).text = data.add_time

                                //询单人
                                findViewById<TextView>(R.id.tv_order_buyer).text =
                                        data.user_name + " " + data.mobile

                                //询单支付金额
                                //加密服务费
                                if (!TextUtils.isEmpty(data.format_cloud_free)) {
                                    // When format_cloud_free is empty the view keeps whatever text
                                    // it already had.
                                    findViewById<TextView>(R.id.tv_pay_price).text = data.format_cloud_free
                                }

                                //系统自营合同订单
                                is_system_contract = ""
                                // is_system_contract was reset to "" just before, so a value from
                                // an earlier response cannot survive one that omits it.
                                if (!TextUtils.isEmpty(data.is_system_contract)) {
                                    is_system_contract = data.is_system_contract
                                }

                                //是否使用加密系统
                                use_sign_system = ""
                                // Same reset-then-read rule for use_sign_system, which onClick
                                // checks for status 10.
                                if (!TextUtils.isEmpty(data.use_sign_system)) {
                                    use_sign_system = data.use_sign_system
                                }

                                var tempShippingFee = "0.00"
                                //运费
                                if (!TextUtils.isEmpty(data.shipping_free)) {
                                    tempShippingFee = data.shipping_free
                                }
                                // The formatted fee shown here may be replaced by the
                                // to-be-confirmed text further down.
                                if (!TextUtils.isEmpty(data.format_shipping_free)) {
                                    findViewById<TextView>(R.id.tv_courier_fee).text =
                                            data.format_shipping_free
                                }
                                //总商品数量
                                if (!TextUtils.isEmpty(data.total_number.toString())) {
                                    findViewById<TextView>(R.id.tv_total_number_of_goods).text =
                                            data.total_number.toString()
                                }

                                //产品总价
                                if (!TextUtils.isEmpty(data.format_goods_amount)) {
                                    // The goods total is shown only when a formatted amount is
                                    // present.
                                    findViewById<TextView>(R.id.tv_order_price).text =
                                            data.format_goods_amount
                                }

                                //处理单独可发货的
                                var list = ArrayList<GetWSOrderInfoBean.DataBean.OrderChooseWayBean.OrderChooseWayGoodsBean>()
                                list.clear()

                                // Cleared before refilling so repeated loads do not pile up rows
                                // from earlier responses.
                                productsAllList.clear()

                                // Example: a way with choose_way_id "1" holding goods with
                                // no_send_number "3", "0" and "" keeps only the "3" item; "0"
                                // fails the > 0 test and "" is skipped. A non-numeric value throws
                                // inside the inner try and only that item is dropped.
                                if (data.order_choose_way != null && data.order_choose_way.size > 0) {
                                    for (i in 0 until data.order_choose_way.size) {
                                        if (data.order_choose_way[i].choose_way_id == "1") {
                                            if (data.order_choose_way[i].order_choose_way_goods != null && data.order_choose_way[i].order_choose_way_goods.size > 0) {
                                                for (j in 0 until data.order_choose_way[i].order_choose_way_goods.size) {
                                                    val cartBean =
                                                            data.order_choose_way[i].order_choose_way_goods[j]

                                                    if (!TextUtils.isEmpty(cartBean.no_send_number)) {
                                                        try {
                                                            if (cartBean.no_send_number.toInt() > 0) {
                                                                list.add(cartBean)
                                                            }
                                                        } catch (e: Exception) {
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // The goods section is shown, and expressIcon set to "0", only
                                // when at least one item survived the filter; otherwise the
                                // section is hidden and expressIcon becomes "1".
                                if (list.size > 0) {
                                    val view = findViewById<ConstraintLayout>(R.id.constraint_product_all)
                                    view.visibility = View.VISIBLE
                                    expressIcon = "0"
                                } else {
                                    expressIcon = "1"
                                    val view = findViewById<ConstraintLayout>(R.id.constraint_product_all)
                                    view.visibility = View.GONE
                                }

                                productsAllList.addAll(list)
                                // Reversed after adding, so rows appear in the opposite of the
                                // order collected above.
                                productsAllList.reverse()
                                productAdapterAll.updatalist(productsAllList)
                                //一单询单备注
                                if (!TextUtils.isEmpty(data.order_remark)) {
                                    findViewById<TextView>(R.id.tv_re_content).text =
                                            data.order_remark
                                }

                                //普通产品
                                products!!.clear()
                                // A null or empty way_list leaves products empty, so the shipping
                                // list shows no rows.
                                if (data.way_list != null && data.way_list.size > 0) {
                                    products.addAll(data.way_list)
                                }
                                // The adapter gets the refilled list here and again below, once
                                // the price, handle and icon fields are set.
                                productAdapter.updatalist(products!!)

                                //设置支付金额
                                productAdapter.setFormat_daan_pay_price(
                                        data.format_daan_pay_price
                                )

                                //设置订单操作状态
                                productAdapter.setorder_handle(data.order_handle)

                                // Set before notifyDataSetChanged so the rows draw with this
                                // response's value.
                                productAdapter!!.expressIcon = expressIcon

                                //显示单元格
                                productAdapter!!.updatalist(products!!)
                                // Full redraw once all adapter fields for this response are in
                                // place.
                                productAdapter!!.notifyDataSetChanged()


                                //当前订单可操作的选项
                                findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                // All four controls are hidden first, so only the when below can
                                // show them; an order_status other than 1, an empty order_handle,
                                // or handles "2" and "3" leave them all hidden.
                                findViewById<TextView>(R.id.tv_payment_method).visibility =
                                        View.GONE
                                findViewById<TextView>(R.id.tv_center_btn).visibility =
                                        View.GONE
                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                        View.GONE

                                //获取询单状态
                                if (!TextUtils.isEmpty(data.order_handle)) {
                                    // toInt throws on a non-numeric handle; the outer catch then
                                    // skips the button setup, fee, discount and address steps.
                                    status = data.order_handle.toInt()
                                    //同意询单
                                    if (data.order_status == 1) {
                                        // Button mapping: "1" shows left and right with
                                        // confirmed-paid text; "4" right only; "5" to "7" left and
                                        // right with one text; "8" left and right with another;
                                        // "9" left only; "10" right only. onClick reads status for
                                        // the action.
                                        when (data.order_handle) {
                                            //未付款
                                            "0" -> {
                                                // "0" restates the all-hidden state set above.
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_payment_method).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_center_btn).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.GONE
                                            }

                                            //确认已付款
                                            "1" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_payment_method).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_center_btn).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                // The label is set alongside visibility; the action
                                                // behind it comes from status in onClick, not from
                                                // the label.
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_confirmed_paid)
                                            }
                                            //确认收货
                                            "4" -> {
                                                // Only the right button is shown here; the left
                                                // stays hidden from the reset above.
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_confirm_receipt)
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                            }
                                            //取消并退款中
                                            "5" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                            //供应商取消并退款
                                            "6" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                            //供应商通过取消
                                            "7" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                            //供应商拒绝取消
                                            "8" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_151)
                                            }
                                            //取消完成
                                            "9" -> {
                                                // Only the left (cancel) button is shown for this
                                                // handle.
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                            }
                                            //再次购买
                                            "10" -> {
                                                // The right button shows alone, and onClick maps
                                                // status 10 to a parent-sign request.
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                        }
                                    }
                                }

                                //状态为1或2且运费不大于0时，运费显示待确认
                                val type = data.status
                                // Example: status "2" with shipping_free "0" parses to 0.0, so the
                                // fee reads to-be-confirmed; status "3" with the same fee keeps
                                // the formatted value. A non-numeric shipping_free throws here
                                // into the outer catch.
                                if (!TextUtils.isEmpty(tempShippingFee)) {
                                    val tempShippingFeeDouble = tempShippingFee.toDouble()
                                    if ((type == "1" || type == "2") && tempShippingFeeDouble <= 0) {
                                        findViewById<TextView>(R.id.tv_courier_fee).text =
                                                this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                        R.string.txt_to_be_confirmed
                                                )
                                    }
                                }

                                //设置优惠券金额
                                if (data.order_discounts != null) {
                                    // Example: discounts_price "0" with format "0.00" first shows
                                    // "-0.00", then the check below replaces it with the none
                                    // text; discounts_price "5" keeps "-" plus the formatted
                                    // price.
                                    if (!TextUtils.isEmpty(data.order_discounts.format_discounts_price)) {
                                        findViewById<TextView>(R.id.tv_discount).text =
                                                "-" + data.order_discounts.format_discounts_price
                                    } else {
                                        findViewById<TextView>(R.id.tv_discount).text =
                                                this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                        R.string.txt_none
                                                )
                                    }
                                    if (!TextUtils.isEmpty(data.order_discounts.discounts_price)) {
                                        try {
                                            // A parse failure is caught locally, so the address
                                            // step below still runs.
                                            if (data.order_discounts.discounts_price.toDouble() <= 0) {
                                                findViewById<TextView>(R.id.tv_discount).text =
                                                        this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                                R.string.txt_none
                                                        )
                                            } else {
                                                //优惠不为0
                                                if (!TextUtils.isEmpty(data.order_discounts.format_discounts_price)) {
                                                    findViewById<TextView>(R.id.tv_discount).text =
                                                            "-" + data.order_discounts.format_discounts_price
                                                }
                                            }
                                        } catch (e: Exception) {
                                        }
                                    }
                                } else {
                                    // A missing discount object shows the none text.
                                    findViewById<TextView>(R.id.tv_discount).text =
                                            this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                    R.string.txt_none
                                            )
                                }
                            }
                            // Runs even when data is null; the non-null parameter check then
                            // throws and the catch absorbs it. It must follow the tv_order_status
                            // update above, because setShowAddress reads that text.
                            setShowAddress(response.body()!!.data)
                        } else {
                            // A non-200 code shows the server's msg and leaves the screen as it
                            // was.
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2,response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }

                }

                // On a network failure only the progress state ends; the previous content stays.
                override fun onFailure(call: Call<GetWSOrderInfoBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }else{

            map = UrlConstant.putAddConstantParams(map)

            // The map went through UrlConstant.putAddConstantParams just above, as in the
            // new-endpoint branch.
            vCommonApi!!.GetWSOrderInfo(map).enqueue(object : Callback<GetWSOrderInfoBean> {
                override fun onResponse(
                        call: Call<GetWSOrderInfoBean>,
                        response: Response<GetWSOrderInfoBean>
                ) {
                    // Progress ends first here too, before any parsing that could throw.
                    onDialogEnd()
                    try {
                        // Unlike the new-endpoint branch, this one leaves is_system_contract,
                        // use_sign_system, productsAllList and expressIcon untouched, so they keep
                        // values from earlier responses or their initial "", "" and "0".
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {

                                val data = response.body()!!.data

                                // Stored for the Event handlers, as in the new-endpoint branch.
                                getWSOrderInfoBean = data

                                buy_id = response.body()!!.data.buy_id.toString()

                                //询单编号
                                findViewById<TextView>(R.id.tv_order_num).text = data.order_sn

                                //询单状态
                                findViewById<TextView>(R.id.tv_order_status).text = data.status_name

                                //创建时间
                                findViewById<TextView>(R.id.tv_order_add_time).text = data.add_time

                                //询单人
                                findViewById<TextView>(R.id.tv_order_buyer).text =
                                        data.user_name + " " + data.mobile

                                //询单支付金额
                                //加密服务费
                                if (!TextUtils.isEmpty(data.format_cloud_free)) {
                                    findViewById<TextView>(R.id.tv_pay_price).text = data.format_cloud_free
                                }


                                // "0.00" default keeps the fee parse below valid when
                                // shipping_free is empty.
                                var tempShippingFee = "0.00"
                                //运费
                                if (!TextUtils.isEmpty(data.shipping_free)) {
                                    tempShippingFee = data.shipping_free
                                }
                                if (!TextUtils.isEmpty(data.format_shipping_free)) {
                                    findViewById<TextView>(R.id.tv_courier_fee).text =
                                            data.format_shipping_free
                                }
                                //总商品数量
                                if (!TextUtils.isEmpty(data.total_number.toString())) {
                                    findViewById<TextView>(R.id.tv_total_number_of_goods).text =
                                            data.total_number.toString()
                                }

                                //产品总价
                                if (!TextUtils.isEmpty(data.format_goods_amount)) {
                                    findViewById<TextView>(R.id.tv_order_price).text =
                                            data.format_goods_amount
                                }

                                //一单询单备注
                                if (!TextUtils.isEmpty(data.order_remark)) {
                                    findViewById<TextView>(R.id.tv_re_content).text =
                                            data.order_remark
                                }

                                //普通产品
                                products!!.clear()
                                // A null or empty way_list leaves the shipping list with no rows.
                                if (data.way_list != null && data.way_list.size > 0) {
                                    products.addAll(data.way_list)
                                }
                                productAdapter.updatalist(products!!)

                                //设置支付金额
                                productAdapter.setFormat_daan_pay_price(
                                        data.format_daan_pay_price
                                )

                                //设置订单操作状态
                                productAdapter.setorder_handle(data.order_handle)

                                // expressIcon is not recomputed in this branch; the adapter
                                // receives the field's current value.
                                productAdapter!!.expressIcon = expressIcon

                                //显示单元格
                                productAdapter!!.updatalist(products!!)
                                productAdapter!!.notifyDataSetChanged()


                                //当前订单可操作的选项
                                findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                // All controls hidden first, as in the new-endpoint branch, before
                                // the handle mapping below.
                                findViewById<TextView>(R.id.tv_payment_method).visibility =
                                        View.GONE
                                findViewById<TextView>(R.id.tv_center_btn).visibility =
                                        View.GONE
                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                        View.GONE

                                //获取询单状态
                                if (!TextUtils.isEmpty(data.order_handle)) {
                                    // A non-numeric handle throws into the outer catch and skips
                                    // everything after this point.
                                    status = data.order_handle.toInt()
                                    //同意询单
                                    if (data.order_status == 1) {
                                        // Same handle-to-button mapping as the new-endpoint
                                        // branch.
                                        when (data.order_handle) {
                                            //未付款
                                            "0" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_payment_method).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_center_btn).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.GONE
                                            }

                                            //确认已付款
                                            "1" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_payment_method).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_center_btn).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_confirmed_paid)
                                            }
                                            //确认收货
                                            "4" -> {
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_confirm_receipt)
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                            }
                                            //取消并退款中
                                            "5" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                            //供应商取消并退款
                                            "6" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                            //供应商通过取消
                                            "7" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                            //供应商拒绝取消
                                            "8" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_151)
                                            }
                                            //取消完成
                                            "9" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                            }
                                            //再次购买
                                            "10" -> {
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                        }
                                    }
                                }

                                //状态为1或2且运费不大于0时，运费显示待确认
                                val type = data.status
                                // Same rule: status "1" or "2" with a fee of zero or less shows
                                // the to-be-confirmed text.
                                if (!TextUtils.isEmpty(tempShippingFee)) {
                                    val tempShippingFeeDouble = tempShippingFee.toDouble()
                                    if ((type == "1" || type == "2") && tempShippingFeeDouble <= 0) {
                                        findViewById<TextView>(R.id.tv_courier_fee).text =
                                                this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                        R.string.txt_to_be_confirmed
                                                )
                                    }
                                }

                                //设置优惠券金额
                                if (data.order_discounts != null) {
                                    if (!TextUtils.isEmpty(data.order_discounts.format_discounts_price)) {
                                        findViewById<TextView>(R.id.tv_discount).text =
                                                "-" + data.order_discounts.format_discounts_price
                                    } else {
                                        findViewById<TextView>(R.id.tv_discount).text =
                                                this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                        R.string.txt_none
                                                )
                                    }
                                    if (!TextUtils.isEmpty(data.order_discounts.discounts_price)) {
                                        try {
                                            // Parse failures stay local, so setShowAddress still
                                            // runs.
                                            if (data.order_discounts.discounts_price.toDouble() <= 0) {
                                                findViewById<TextView>(R.id.tv_discount).text =
                                                        this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                                R.string.txt_none
                                                        )
                                            } else {
                                                //优惠不为0
                                                if (!TextUtils.isEmpty(data.order_discounts.format_discounts_price)) {
                                                    findViewById<TextView>(R.id.tv_discount).text =
                                                            "-" + data.order_discounts.format_discounts_price
                                                }
                                            }
                                        } catch (e: Exception) {
                                        }
                                    }
                                } else {
                                    findViewById<TextView>(R.id.tv_discount).text =
                                            this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                    R.string.txt_none
                                            )
                                }
                            }

                            // Runs after tv_order_status is set, since setShowAddress compares
                            // that text.
                            setShowAddress(response.body()!!.data)
                        } else {
                            // Non-200 responses only show the server msg.
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2,response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }

                }

                override fun onFailure(call: Call<GetWSOrderInfoBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }

    }

    override fun onClick(v: View) {
        // super.onClick runs first; the when then compares v with each bottom button found by id.
        super.onClick(v)
        when (v) {
            findViewById<TextView>(R.id.tv_left_btn) -> {
                // The left button opens the cancel dialog whatever the current status.
                cancel2GiveawayToastView("")
            }
            findViewById<TextView>(R.id.tv_center_btn) -> {
                // The center button broadcasts "refresh_order_list", then only shows a toast for
                // statuses 3 to 7; no request is sent.
                val busEvent = BusEvent()
                busEvent.mTarget = "refresh_order_list"
                EventBusUtil.sendEvent(busEvent)
                //查看物流
                when (status) {
                    3, 4, 5,6, 7 -> {
                        ToastUtils.showToast(this, getString(R.string.txt_check_logistics))
                    }
                  else ->{}
                }
            }
            findViewById<TextView>(R.id.tv_right_btn) -> {
                // The refresh broadcast goes out before the action's request is sent, so listeners
                // refresh before this request completes.
                val busEvent = BusEvent()
                busEvent.mTarget = "refresh_order_list"
                EventBusUtil.sendEvent(busEvent)
                // Right button by status: 1 confirms payment, 4 confirms receipt, 5 requests the
                // sell contract, 6 the buy contract, 7 the contract from daAnContract, 8 opens
                // payment, 10 starts parent signing; any other status does nothing more.
                when (status) {
                    1 -> {
                        postConfirmPay()

                    }
                    10 -> {
                        // Only the exact string "1" picks the 2023 endpoint.
                        if (!TextUtils.isEmpty(use_sign_system) && use_sign_system.equals("1")) {
                            parentSign2023(buy_id)
                        } else{
                            parentSign(buy_id)
                        }
                    }
                    4 -> {
                        confirm(order_id)

                    }
                    5 -> {
                        // The 2023 endpoint is used only when is_system_contract is "1", which
                        // only new-endpoint loads set.
                        if (!TextUtils.isEmpty(is_system_contract) && is_system_contract.equals("1")) {
                            getSellSignContract2023(order_id)
                        } else{
                            getSellSignContract(order_id)
                        }
                    }
                    6 -> {
                        if (!TextUtils.isEmpty(is_system_contract) && is_system_contract.equals("1")) {
                            postContract2023()
                        } else{
                            postContract()
                        }
                    }
                    7 -> {

                        daAnContract()
                    }
                    8 -> {
                        daAnConfirmPay()

                    }

                }

            }
            else -> {
            }
        }
    }

    /***
     *  取消订单
     ***/
    private fun CancelOrder() {
        // Without a user it returns before the progress state opens, so nothing needs closing.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val paramsMap = TreeMap<String, String>()
        paramsMap["user_id"] = MyApplication.userId//用户id
        if (!TextUtils.isEmpty(order_id)) {
            paramsMap["order_id"] = order_id!!//订单id
        }
        // Sent with is_myorder "1", like the details request.
        paramsMap["is_myorder"] = "1"
        onDialogStart()
        // Map passed through putAddConstantParams before the cancel request is built.
        val map = UrlConstant.putAddConstantParams(paramsMap)
        val call = vCommonApi?.GetCancelOrder(map)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                // The refresh broadcast goes out on any HTTP response, including non-200 codes.
                val busEvent = BusEvent()
                busEvent.mTarget = "refresh_order_list"
                EventBusUtil.sendEvent(busEvent)
                onDialogEnd()
                try {
                    // On 200 the server msg is shown and the details reload, so the status and
                    // buttons reflect the cancellation.
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2, response.body()!!.msg)
                        getOrderDetails()

                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2, response.body()!!.msg)

                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    // Network failure only ends the progress state.
                    onDialogEnd()
                } catch (e: Exception) {
                }

            }
        })
    }

    /**
     * 发起退款
     */
    private fun openRefundActivity() {
        // order_id is always sent; goods_id and product_id are filled only when exactly one good
        // exists. Example: two goods send both as empty strings. mDatas must be set, or the !!
        // throws.
        val intent = Intent(this, MyOrderRefundActivity::class.java)
        intent.putExtra("order_id", order_id)
        if (mDatas!!.data.goods_list.size == 1) {
            intent.putExtra("goods_id", mDatas!!.data.goods_list[0].goods_id)
            intent.putExtra("product_id", mDatas!!.data.goods_list[0].product_id)
        } else {
            intent.putExtra("goods_id", "")
            intent.putExtra("product_id", "")
        }
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_STOCK_QUANTITY_W) {
            if (resultCode == ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE) {  //获取新码
            }
        }
    }

    override fun onItemChildClick(childView: View, position: Int) {
        // Only the tv_check_logistics child is handled; clicks on other children are ignored.
        if (childView.id == R.id.tv_check_logistics){
            //跳转查看物流信息
            try {
                // The four logistics fields are passed as they currently stand, null included; a
                // failure to start the screen is swallowed.
                val intent = Intent(this@DealerOrderShipmentWholesaleDetailsActivity2, ShippingStatusActivity::class.java)
                intent.putExtra("goods_img", goods_img)
                intent.putExtra("logistics_number",logistics_number)
                intent.putExtra("shipping_name", shipping_name)
                intent.putExtra("logistic_code", logistic_code)
                startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 设置收货地址
     * @param data
     * */
    fun setShowAddress(data: GetWSOrderInfoBean.DataBean) {
        // The address may show when the status text equals txt_contract_signed; this relies on
        // getOrderDetails having just set tv_order_status from status_name.
        var canShowAddress = if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tv_order_status).text))  findViewById<TextView>(R.id.tv_order_status).text == getString(R.string.txt_contract_signed) else false
        // Status "2" or "7" forces display; any other status keeps the text-based result. Example:
        // status "5" with a non-matching status text leaves the address hidden.
        canShowAddress =
            if (!TextUtils.isEmpty(data.status) && (data.status == "2" || data.status == "7")) true else canShowAddress

        // Hidden first so an address from an earlier load does not remain when none qualifies now.
        findViewById<RelativeLayout>(R.id.rl_address_item).visibility = View.GONE
        if (data.order_choose_way != null && data.order_choose_way.isNotEmpty()) {
            // The first choose way with id "1" that yields a non-empty address wins and returns;
            // country, province, city, district and street are joined with no separator.
            for (i in 0 until data.order_choose_way.size) {
                var address = ""
                if (!TextUtils.isEmpty(data.order_choose_way[i].choose_way_id)) {
                    // With canShowAddress false no way qualifies, so the row stays hidden.
                    if (data.order_choose_way[i].choose_way_id == "1" && canShowAddress) {
                        if (!TextUtils.isEmpty(data.order_choose_way[i].country_name)) {
                            address += data.order_choose_way[i].country_name
                        }
                        if (!TextUtils.isEmpty(data.order_choose_way[i].province_name)) {
                            address += data.order_choose_way[i].province_name
                        }
                        if (!TextUtils.isEmpty(data.order_choose_way[i].city_name)) {
                            address += data.order_choose_way[i].city_name
                        }
                        if (!TextUtils.isEmpty(data.order_choose_way[i].district_name)) {
                            address += data.order_choose_way[i].district_name
                        }
                        if (!TextUtils.isEmpty(data.order_choose_way[i].address)) {
                            address += data.order_choose_way[i].address
                        }
                        if (!TextUtils.isEmpty(address)) {
                            findViewById<RelativeLayout>(R.id.rl_address_item).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_order_address).text = address
                            return
                        }
                    }
                }
            }
        }
    }

    private fun parentSign(buy_id: String){
        // Without a user it returns before opening the progress state.
        if (TextUtils.isEmpty(MyApplication.userId)) return

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        // buy_id comes from the last details response and is empty if none has loaded.
        map["buy_id"] = buy_id

        onDialogStart()

        val call = vCommonApi?.parentSign(
            UrlConstant.putAddConstantParams(map)
        )
        call!!.enqueue(object : Callback<parentSignBean> {

            override fun onResponse(call: Call<parentSignBean>, response: Response<parentSignBean>) {
                onDialogEnd()
                try {
                    // A null code throws on the !! and is swallowed; progress has already ended
                    // above.
                    if (response.body()!!.code!! == 200) {
                        val api_voucher_code =
                            SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity2, "user", "nationcode_", "")

                        val intent = Intent()
                        // type_id "1" and is_parent "parentSign" tell the contract screen which
                        // signing flow started it.
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        intent.putExtra("is_parent", "parentSign")
                        intent.putExtra("buy_id",buy_id)
                        intent.putExtra("contract_id",response.body()!!.data!!.contract_id)
                        // System contracts open in WebViewContractActivity4, all others in WebViewContractActivity2
                        if (response.body()!!.data.is_system_contract != null){
                            if (response.body()!!.data.is_system_contract =="1"){
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity4::class.java)
                            }else{
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity2::class.java)
                            }
                        }else{
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity2::class.java)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        // Only the parent-sign flows pass a title; the sell and buy contract flows
                        // send none.
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2, response.body()!!.msg)
                } catch (e: Exception) {
                }

            }
            override fun onFailure(call: Call<parentSignBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })
    }

    /**
     * Same extras, checks and screen routing as parentSign; only the parentSign2023 endpoint
     * differs.
     */
    private fun parentSign2023(buy_id: String){
        if (TextUtils.isEmpty(MyApplication.userId)) return

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["buy_id"] = buy_id

        onDialogStart()

        val call = vCommonApi?.parentSign2023(
            UrlConstant.putAddConstantParams(map)
        )
        call!!.enqueue(object : Callback<parentSignBean> {

            override fun onResponse(call: Call<parentSignBean>, response: Response<parentSignBean>) {
                onDialogEnd()
                try {
                    // A null code throws on the !! and the catch swallows it.
                    if (response.body()!!.code!! == 200) {
                        val api_voucher_code =
                            SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity2, "user", "nationcode_", "")

                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        intent.putExtra("is_parent", "parentSign")
                        intent.putExtra("buy_id",buy_id)
                        intent.putExtra("contract_id",response.body()!!.data!!.contract_id)
                        // System contracts open in WebViewContractActivity4, all others in WebViewContractActivity2
                        if (response.body()!!.data.is_system_contract != null){
                            if (response.body()!!.data.is_system_contract =="1"){
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity4::class.java)
                            }else{
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity2::class.java)
                            }
                        }else{
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity2::class.java)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        // Title extra as in parentSign.
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2, response.body()!!.msg)
                } catch (e: Exception) {
                }

            }
            override fun onFailure(call: Call<parentSignBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })
    }

    private fun postConfirmPay() {
        // Both guards return before the progress state opens.
        if (TextUtils.isEmpty(MyApplication.userId)) return
        if (TextUtils.isEmpty(order_id)) return

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id!!

        onDialogStart()

        val call = vCommonApi?.confirmPay(
            UrlConstant.putAddConstantParams(map)
        )

        call!!.enqueue(object : Callback<confirmPayBean> {
            override fun onResponse(call: Call<confirmPayBean>, response: Response<confirmPayBean>) {
                onDialogEnd()
                try {
                    // On 200 it shows a local confirmed toast and reloads details so status and
                    // buttons move on.
                    if (response.body()!!.code!! == 200) {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            getString(R.string.txt_confirmed)
                        )
                        getOrderDetails()
                    } else
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2, response.body()!!.msg)
                } catch (e: Exception) {
                }
            }
            override fun onFailure(call: Call<confirmPayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })
    }

    /**
     * The order_id parameter shadows the field; onClick passes the field. Extras use type_id "3"
     * and is_parent "sellSignContract".
     */
    private fun getSellSignContract(order_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) return

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id

        onDialogStart()

        val call = vCommonApi?.sellSignContract(
            UrlConstant.putAddConstantParams(map)
        )
        call!!.enqueue(object : Callback<sellSignContractBean> {

            override fun onResponse(call: Call<sellSignContractBean>, response: Response<sellSignContractBean>) {
                onDialogEnd()
                try {
                    // A null code throws and is swallowed; no screen starts.
                    if (response.body()!!.code!! == 200) {
                        val api_voucher_code =
                            SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity2, "user", "nationcode_", "")

                        val intent = Intent()
                        intent.putExtra("type_id", "3")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        intent.putExtra("is_parent", "sellSignContract")
                        intent.putExtra("order_id",order_id)
                        intent.putExtra("contract_id",response.body()!!.data!!.contract_id)
                        // System contracts open in WebViewContractActivity4, all others in WebViewContractActivity2
                        if (response.body()!!.data.is_system_contract != null){
                            if (response.body()!!.data.is_system_contract =="1"){
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity4::class.java)
                            }else{
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity2::class.java)
                            }
                        }else{
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity2::class.java)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        // No title extra is passed in this flow.
                        startActivity(intent)
                    } else
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2, response.body()!!.msg)
                } catch (e: Exception) {
                }

            }
            override fun onFailure(call: Call<sellSignContractBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })
    }

    /**
     * Same extras as getSellSignContract via sellSignContract2023; a null or non-"1"
     * is_system_contract opens WebViewContractActivity2.
     */
    private fun getSellSignContract2023(order_id: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val data: MutableMap<String, String> = TreeMap()
        data["user_id"] = MyApplication.getUserId()
        data["order_id"] = order_id
        onDialogStart()

        val map = UrlConstant.putAddConstantParams(data)
        val call: Call<sellSignContractBean> = vCommonApi!!.sellSignContract2023(map)
        call?.enqueue(object : Callback<sellSignContractBean?> {
            override fun onResponse(
                call: Call<sellSignContractBean?>,
                response: Response<sellSignContractBean?>
            ) {
                onDialogEnd()
                try {
                    // On 200 the contract screen starts; otherwise the server msg is shown.
                    if (response.body()!!.code == 200) {
                        val nationcode = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            "user",
                            "nationcode_",
                            ""
                        )
                        val intent = Intent()
                        intent.putExtra("type_id", "3")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)

                        intent.putExtra("is_parent", "sellSignContract")
                        intent.putExtra("order_id", order_id)
                        intent.putExtra(
                            "contract_id",
                            response.body()!!.data!!.contract_id
                        )

                        if (response.body()!!.data!!.is_system_contract != null
                            && response.body()!!.data!!.is_system_contract == "1"
                        ) {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity2,
                                WebViewContractActivity4::class.java
                            )
                        } else {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity2,
                                WebViewContractActivity2::class.java
                            )
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<sellSignContractBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Buy-contract flow: sends user_id and order_id and opens a contract screen with is_parent
     * "buySignContract" and a fixed class_name extra.
     */
    private fun postContract() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val data: MutableMap<String, String> = TreeMap()
        data["user_id"] = MyApplication.getUserId()
        data["order_id"] = order_id!!
        onDialogStart()
        val map = UrlConstant.putAddConstantParams(data)
        val call: Call<buySignContractBean> = vCommonApi!!.buySignContract(map)
        call?.enqueue(object : Callback<buySignContractBean?> {
            override fun onResponse(
                call: Call<buySignContractBean?>,
                response: Response<buySignContractBean?>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            "user",
                            "nationcode_",
                            ""
                        )
                        val intent = Intent()
                        intent.putExtra("type_id", "3")
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("is_parent", "buySignContract")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                        intent.putExtra(
                            "contract_id",
                            response.body()!!.data!!.contract_id
                        )
                        // The WebViewContractActivity4 branch starts the screen and returns, so
                        // the url and order_id puts below apply only to WebViewContractActivity2.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_system_contract)
                            && response.body()!!.data!!.is_system_contract == "1"
                        ) {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity2,
                                WebViewContractActivity4::class.java
                            )
                            intent.putExtra(
                                "url",
                                response.body()!!.data!!.url
                            )
                            startActivity(intent)
                            return
                        } else {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity2,
                                WebViewContractActivity2::class.java
                            )
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        // Puts the same order_id again under the same key, overwriting it with an
                        // equal value.
                        intent.putExtra("order_id", order_id)
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<buySignContractBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Same flow and extras as postContract; only the buySignContract2023 endpoint differs.
     */
    private fun postContract2023() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val data: MutableMap<String, String> = TreeMap()
        data["user_id"] = MyApplication.getUserId()
        data["order_id"] = order_id!!
        onDialogStart()
        val map = UrlConstant.putAddConstantParams(data)
        val call: Call<buySignContractBean> = vCommonApi!!.buySignContract2023(map)
        call?.enqueue(object : Callback<buySignContractBean?> {
            override fun onResponse(
                call: Call<buySignContractBean?>,
                response: Response<buySignContractBean?>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            "user",
                            "nationcode_",
                            ""
                        )
                        val intent = Intent()
                        intent.putExtra("type_id", "3")
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("is_parent", "buySignContract")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                        intent.putExtra(
                            "contract_id",
                            response.body()!!.data!!.contract_id
                        )
                        // An empty or non-"1" is_system_contract falls to
                        // WebViewContractActivity2.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_system_contract)
                            && response.body()!!.data!!.is_system_contract == "1"
                        ) {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity2,
                                WebViewContractActivity4::class.java
                            )
                            intent.putExtra("url", response.body()!!.data!!.url)
                            startActivity(intent)
                            return
                        } else {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity2,
                                WebViewContractActivity2::class.java
                            )
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        intent.putExtra("order_id", order_id)
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<buySignContractBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Both guards return before the progress state opens.
     */
    private fun daAnContract(){
        if (TextUtils.isEmpty(MyApplication.userId)){
            return
        }
        if (TextUtils.isEmpty(order_id)){
            return
        }
        val params = TreeMap<String,String>()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id!!
        onDialogStart()
        // Unlike the other requests here, the map is sent as built, without passing through
        // putAddConstantParams.
        val call = vCommonApi?.DaAnSignContract(params)
        call!!.enqueue(object : Callback<buySignContractBean> {
            override fun onResponse(
                call: Call<buySignContractBean>,
                response: Response<buySignContractBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code==200) {
                        val nationCode = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            "user",
                            "nationcode_",
                            ""
                        )
                        // The contract-screen intent is built up front but only started when
                        // jump_status is not "3".
                        val bd = Intent()
                        bd.putExtra("jump_status", response.body()!!.data.jump_status)
                        bd.putExtra("order_id", order_id)
                        bd.putExtra("is_parent", "buySignContract")
                        bd.setClass(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            WebViewContractActivity2::class.java
                        )
                        bd.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                        bd.putExtra("jump_type", response.body()!!.data.jump_type)
                        bd.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                        bd.putExtra(
                            "class_name",
                            "DealerOrderShipmentWholesaleDetailsActivity"
                        )
                        // jump_status "3" opens a payment screen instead, using the order_id from
                        // the response data rather than the field.
                        if (response.body()!!.data.jump_status=="3"){
                            val is_new_order = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity2, "user", "is_new_order", "")
                            val intent= Intent()
                            // The "is_new_order" flag picks PayOrderNewActivity only for exactly
                            // "1"; empty or any other value opens PayOrderActivity.
                            if (!TextUtils.isEmpty(is_new_order)){
                                if (is_new_order=="1")
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2,PayOrderNewActivity::class.java)
                                else
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2,PayOrderActivity::class.java)

                            }else{
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2,PayOrderActivity::class.java)
                            }
                            intent.putExtra("title", getString(R.string.txt_sign))
                            val bundle = Bundle()
                            bundle.putString("order_id", response.body()!!.data.order_id)
                            bundle.putString("order_type", "1")
                            bundle.putString("is_myorder", "1")
                            intent.putExtras(bundle)
                            startActivity(intent)
                            return
                        }
                        // Non-"3" statuses open WebViewContractActivity2 with the response url.
                        bd.putExtra("url", response.body()!!.data!!.url)
                        bd.putExtra("order_id", order_id)
                        startActivity(bd)
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }
            override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * No request: it opens the payment screen directly with the field order_id, order_type "1" and
     * is_myorder "1".
     */
    private fun daAnConfirmPay(){
        if (TextUtils.isEmpty(MyApplication.userId)){
            return
        }
        if (TextUtils.isEmpty(order_id)){
            return
        }
        val bundle = Bundle()
        bundle.putString("order_id", order_id)
        val is_new_order = SharePrefsUtils.get(this, "user", "is_new_order", "")
        bundle.putString("order_type", "1")
        bundle.putString("is_myorder", "1")
        if (!TextUtils.isEmpty(is_new_order)){
            // Same flag rule as daAnContract for choosing the payment screen.
            if (is_new_order=="1")
                openActivity(PayOrderNewActivity::class.java, bundle)
            else
                openActivity(PayOrderActivity::class.java, bundle)

        }else{
            openActivity(PayOrderActivity::class.java, bundle)
        }
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the handler may start activities and
     * finish directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(msgEvent: BusEvent) {
        // A null tag skips the when but still reaches the reload check at the end.
        if (msgEvent.tag!=null){
            when(msgEvent.tag){
                "view_package"->{
                    if (msgEvent.mMsg!=null){
                        // mMsg must be a GoodsListBean; any other type throws a ClassCastException
                        // that is not caught here.
                        val bean : GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean = msgEvent.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
                        // order_id is replaced with the loaded order's id, which needs
                        // getWSOrderInfoBean to be set by a successful load.
                        order_id = "${getWSOrderInfoBean.order_id}"
                        val bundle = Bundle()
                        bundle.putString("order_id", order_id)
                        bundle.putString("order_type", "1")
                        // is_deliver "5" switches order_type to "2"; otherwise it stays "1".
                        if (!TextUtils.isEmpty(bean.is_deliver)){
                            if (bean.is_deliver=="5"){
                                bundle.putString("order_type", "2")
                            }
                        }
                        bundle.putString("ow_id", bean.ow_id)
                        bundle.putString("is_myorder", "1")
                        openActivity(PackageInforListActivity::class.java, bundle)
                    }

                }
                "PayOrderActivity_pay2"->{
                    if (msgEvent.mMsg!=null){
                        val bean : GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean = msgEvent.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
                        order_id = "${getWSOrderInfoBean.order_id}"
                        val bundle = Bundle()
                        bundle.putString("order_id", order_id)
                        bundle.putString("order_type", "1")
                        if (!TextUtils.isEmpty(bean.is_deliver)){
                            if (bean.is_deliver=="5"){
                                bundle.putString("order_type", "2")
                            }
                        }
                        // is_gift is passed only when present; the payment screen is then chosen
                        // by the "is_new_order" flag.
                        if (!TextUtils.isEmpty(bean.is_gift)){
                            bundle.putString("is_gift", bean.is_gift)
                        }
                        bundle.putString("ow_id", bean.ow_id)

                        bundle.putString("is_myorder", "1")
                        val is_new_order = SharePrefsUtils.get(this, "user", "is_new_order", "")
                        if (!TextUtils.isEmpty(is_new_order)){
                            if (is_new_order=="1")
                                openActivity(PayOrderNewActivity::class.java, bundle)
                            else
                                openActivity(PayOrderActivity::class.java, bundle)
                        }else{
                            openActivity(PayOrderActivity::class.java, bundle)
                        }
                    }
                }
                "ScanCodeWholesShipmentActivity"->{//选择物流方式
                    if (msgEvent.mMsg!=null){
                        val bean : GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean = msgEvent.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
                        order_id = "${getWSOrderInfoBean.order_id}"
                        // Uses the first entry of owg_list; an empty list throws here.
                        val goods_name = bean.getOwg_list()[0].goods_name
                        val goods_number = "${getWSOrderInfoBean.goods_number}"
                        // send_number is the txt_item_tip1 prefix followed by the first entry's
                        // goods_number.
                        val send_number =
                            getString(R.string.txt_item_tip1) + bean.owg_list[0].goods_number
                        val surplus_number = getWSOrderInfoBean.no_send_number.toString()
                        val order_sn = getWSOrderInfoBean.order_sn.toString()
                        val ow_id = bean.owg_list[0].ow_id.toString()
                        val intent =
                            Intent(this, DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity::class.java)
                        // Only non-empty values are added; class_name is always set.
                        if (!TextUtils.isEmpty(goods_name)) intent.putExtra("goods_name", goods_name)
                        if (!TextUtils.isEmpty(ow_id)) intent.putExtra("ow_id", ow_id)
                        if (!TextUtils.isEmpty(goods_img)) intent.putExtra("goods_img", goods_img)
                        if (!TextUtils.isEmpty(send_number)) intent.putExtra("send_number", send_number)
                        if (!TextUtils.isEmpty(goods_number)) intent.putExtra("goods_number", goods_number)
                        if (!TextUtils.isEmpty(surplus_number)) intent.putExtra("surplus_number", surplus_number)
                        if (!TextUtils.isEmpty(order_id)) intent.putExtra("order_id", order_id)
                        if (!TextUtils.isEmpty(order_sn)) intent.putExtra("order_sn", order_sn)
                        intent.putExtra("class_name", "WholesaleManagementSubActivity")
                        startActivity(intent)
                    }

                }
                "dealer_return"->{
                    // "dealer_return" simply closes this screen.
                    finish()
                }

            }
        }
        // Checked after the when and independent of it; either the tag or the mTarget match
        // reloads details.
        if (msgEvent.tag == "DealerOrderShipmentWholesaleDetailsActivity"||msgEvent.mTarget == "OrderSuccessActivity_returnsellextsign") {
            getOrderDetails()
        }
    }

    private fun confirm(order_id: String?) {

        onDialogStart()
        // The result comes back through onSuccess or onFailure, which close the progress opened
        // above; the !! on order_id throws if it is null.
        shopPresenter.confirmReceiveProduct(MyApplication.userId, order_id!!)
    }

    override fun onSuccess(value: BaseEntity?) {
        // Progress ends before the checks; a null value throws on the !!.
        onDialogEnd()
        if (value!!.code == 200) {
            if (value.tag == "api/User/orderInfo") {
            } else if (value.tag == "api/User/comfirmReceipt" || value.tag == "api/User/cancelOrder") {
                // A successful receipt confirmation or cancel reloads details and broadcasts
                // "refresh_order_list" so order lists can refresh.
                getOrderDetails()
                val event =
                    BusEvent()
                event.mTarget = "refresh_order_list"
                EventBusUtil.sendEvent(event)
            }
        } else {
            // Non-200 results show the entity's message.
            ToastUtils.showToast(this, value.message)
        }
    }

    override fun getLayoutResource(): Int {
        // Layout holding the views this class finds by id.
        return R.layout.activity_order_details_dealer_shipment_wholesale2
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_order_details
    }
}
