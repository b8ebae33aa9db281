/*
 * Shows the payment step for an order. It reads the order id, type, gift flag and related ids from
 * the launch bundle, loads the order's price or courier details, lets the user pick a payment
 * method and optional shipping insurance, and then submits. Every detail reply calls
 * GetcommonContent. Its reply decides which pricing views are visible and then calls getPayList,
 * which fills the payment list and attaches the commit button's listener. The is_new_order
 * preference switches most requests to their "New" endpoints and adds order_id to them. All
 * requests are asynchronous Retrofit calls whose callbacks update shared fields and views, and
 * some EventBus events close the screen.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerPayOrderGiveAwayAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetchangePayBean
import java.math.BigDecimal
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.annotation.SuppressLint
import android.widget.ImageView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.myliving.utils.GlideUtils
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.ArrayList
import android.content.Intent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliverySubmitBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetSubmitPayBean
import android.app.Activity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getWayFreeBean
import com.bradano.chuanqi.utils.MyUtil
import java.text.DecimalFormat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.widget.EditText
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getInsuredPriceBean
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import kotlinx.android.synthetic.main.activity_pay_order_pay.*

/**
 * Order payment confirmation screen.
 */
class PayOrderActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {


    // Client from RetrofitUtilsDealer.getLiveInstanceV(), assigned in initParams. The detail,
    // submit, fee, insurance, address and common-content requests all go through it, so none of
    // them may run before initParams.
    private lateinit var vCommonApi : VCommonApi
    private var datas: List<BuyGoodsBean.DataBean> = ArrayList()

    // Filled from the common content reply for orders that are not new. '1' hides the insurance,
    // payment-choice and total views and makes getPayList preselect the first payment method.
    private var is_pass_cloud = ""


    private lateinit var mDatas: EditOrderEntitiy

    // Set by a tap on a payment row, or by the preselection in getPayList, and sent as pay_id by
    // the submit and payment calls. getOrderPayAct does nothing while it is empty.
    var payId: String = "" //支付方式

    // Request codes for activity results. onActivityResult acts only on ADDRESS_CODE.
    companion object {
        /*
        * 选择地址的请求码
        * */
        const val ADDRESS_CODE = 100

        /*
        * 选择优惠券的请求码
        * */
        const val COUPON_CODE = 200

        /*
        * 选择发票的请求码
        * */
        const val INVOICE_CODE = 300
    }


    // Second client, from getLiveInstanceM(). It is used only for GetPaymentList and the two
    // GetOrderPayAct requests.
    private lateinit var cCommonApi: VCommonApi

    // Order id from the launch bundle. The detail loaders, both cloud delivery submits and
    // getChangeOrderDetail return early while it is empty, so a screen opened without it loads
    // nothing.
    private var order_id = ""
    // '1', '2' or '3' from the bundle. It picks the loader in initDatas, the reload after
    // insurance is switched off, the follow-up after a payment tap and the submit path. Any other
    // value makes all of those branches do nothing.
    var order_type: String = ""
    // Order id as returned by a detail reply, kept apart from order_id. getOrderPayAct sends it
    // and OrderSuccessActivity receives it.
    var da_order_id: String = ""

    // Sent as ow_id in the courier detail and cloud delivery requests. It is sent empty when the
    // bundle lacks it.
    private var ow_id = ""


    // Shows orders, the goods list from the gift confirmation reply.
    private lateinit var orderAdapter: DealerPayOrderGiveAwayAdapter
    private var cloud_free = ""

    // Raw shipping fee string from the latest courier detail reply. Only a non-empty fee replaces
    // it. getInsuredPrice adds insured_rate to it to build the total.
    private var shipping_free = ""//运费

    // Insurance fee as a decimal string. Each insurance toggle resets it to '0.00', and the
    // server's insured_rate_price replaces it. getWayFree and getInsuredPrice add it to the
    // shipping fee.
    private var insured_rate = "0.00"// 保费

    // Last computed total, kept as the text of the Double that add returns. For example it holds
    // '9.2' while the screen shows '9.20'.
    private var total_free = ""
    // Set from the address picker result or from the default entry in getAddressList. getWayFree
    // sends it when it is not empty.
    private var addressId = ""//默认地址id
    // '2' while cb_distribution is checked and empty once it is unchecked, set by the listener in
    // initParams.
    private var choose_way_id = ""  //配送方式

    // goods_id and goods_number are filled by the courier detail replies. getWayFree and
    // getInsuredPrice read them and leave them out of the request while they are empty.
    private var goods_id = ""
    private var goods_number = ""
    /**
     * "0" is used unless the caller passes a non-empty is_myorder.
     * Sent to the server as given. It defaults to "0" unless set elsewhere.
     */
    private var is_myorder = "0"
    // Backing list for orderAdapter. The gift confirmation reply clears it and refills it in
    // place.
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()
    // Ids of the order the server returns with jump_status '3' after a cloud delivery submit.
    // getOrderPayAct2 and getChangeOrderDetail2 use them, and until such a reply arrives they are
    // empty strings.
    var deliver_order_id = ""
    var deliver_user_id = ""
    var deliver_order_type = ""
    // '1' routes courier orders to the gift loader and the gift submit. Any other value, including
    // empty, uses the regular ones.
    var is_gift = ""
    // Copied from the 'is_new_order' preference in initParams. '1' switches the detail and submit
    // calls to the New endpoints, which also receive order_id.
    var is_new_order = ""
    // Sent as shipping_way and shipping_id by cloudDeliverySubmit, as empty strings unless
    // something assigns them.
    var shipping_way = ""
    var shipping_id = ""
    // courier and to_pay come from the shipping_way block of the common content reply for new
    // orders. Every 200 reply first resets both to empty.
    var courier = ""
    var to_pay = ""

    // Reads the launch extras, then shows the sections that order_type needs and starts its detail
    // request. The request uses vCommonApi from initParams and the views must already exist, so
    // the layout must be set and initParams must have run before this point.
    override fun initDatas(savedInstanceState: Bundle?) {

        bundle!!.getString("parcelable_data", "")!!

        // Each extra overwrites its field only when it is present and non-empty. For example, a
        // missing order_type stays '' and none of the loaders below runs.
        if (bundle!!.getString("order_id") != null && !TextUtils.isEmpty(bundle!!.getString("order_id"))) {
            order_id = bundle!!.getString("order_id")!!
        }
        if (bundle!!.getString("order_type") != null && !TextUtils.isEmpty(bundle!!.getString("order_type"))) {
            order_type = bundle!!.getString("order_type")!!
        }
        if (bundle!!.getString("ow_id") != null && !TextUtils.isEmpty(bundle!!.getString("ow_id"))) {
            ow_id = bundle!!.getString("ow_id")!!
        }
        if (bundle!!.getString("is_myorder") != null && !TextUtils.isEmpty(bundle!!.getString("is_myorder"))) {
            is_myorder = bundle!!.getString("is_myorder")!!
        }
        // Any exception while reading is_gift is swallowed. is_gift then stays empty, which
        // selects the non-gift loaders.
        try {
            if (bundle!!.getString("is_gift") != null && !TextUtils.isEmpty(
                    bundle!!.getString(
                        "is_gift"
                    )
                )
            ) {
                is_gift = bundle!!.getString("is_gift")!!
            }
        } catch (e: Exception) {
        }
        // Type '1' is priced by the GetchangePay request and hides both courier sections. Types
        // '2' and '3' show those sections and load the courier confirmation, gift or regular
        // depending on is_gift.
        if (order_type == "1") {
            OrdinaryOrderGetDetail()
            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.GONE
        } else if (order_type == "2") {
            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                kuaidiPayConfirmgGetDetailGift()
            } else {
                kuaidiPayConfirmgGetDetail()
            }
        } else if (order_type == "3") {
            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                kuaidiPayConfirmgGetDetailGift()
            } else {
                kuaidiPayConfirmgGetDetail()
            }
        }
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // The tag is the insurance flag: '0' off and '1' on. onClick toggles it, and the price
        // callbacks compare it with '0' and '1', so it has to hold one of those before any reply
        // arrives. A null tag would match neither.
        findViewById<TextView>(R.id.tv_insured).tag = "0"
        // The preference defaults to ''. In that case is_new_order keeps its empty value and the
        // old endpoints are used.
        val newOrder = SharePrefsUtils.get(this, "user", "is_new_order", "")
        if (!TextUtils.isEmpty(newOrder)) is_new_order = newOrder
        cCommonApi =
            RetrofitUtilsDealer.getLiveInstanceM()!!.create(VCommonApi::class.java)
        //默认隐藏收货人
        findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
        //默认显示请选择收货地址
        findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
        //默认隐藏地址内容
        findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // Registered here and unregistered in onDestroy. onEventThread and Event receive BusEvents
        // only between those two points.
        EventBusManager.getInstance().Register(this)
        // The adapter is given rankList itself, and getPayList refills that same list in place.
        itemPayIdListAdapter = ItemInventoryPayIdListAdapter(this, rankList)
        itemPayIdListAdapter.setOnItemClickListener(this)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.adapter = itemPayIdListAdapter
        rv.layoutManager = LinearLayoutManager(this)

        //选择收货地址
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        // 提交订单
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        //选择优惠券
        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        //选择发票
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)


        //选择积分使用多少
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)
        //选择保险
        findViewById<TextView>(R.id.tv_insured).setOnClickListener(this)
        var initTag = 0
        // The listener captures initTag, so it ignores any callback that runs before initTag
        // becomes 1. Only later changes update choose_way_id.
        findViewById<CheckBox>(R.id.cb_distribution).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (initTag == 1) {
                    if (isChecked) {
                        choose_way_id = "2"
                    } else {
                        choose_way_id = ""
                    }
                }
            }
        })
        initTag = 1
        // Built over orders, the list that the gift confirmation reply clears and refills.
        orderAdapter = DealerPayOrderGiveAwayAdapter(this, orders)
        val rv_good = findViewById<RecyclerView>(R.id.rv_good)
        rv_good.layoutManager = LinearLayoutManager(rv_good.context)
        rv_good.adapter = orderAdapter


    }

    private var integralDatas: ChangeIntegralEntity? = null

    //商品单价
    private var goodsPrice: Double = 0.00


    // Adapter over rankList. It reports row taps to onItemChildClick.
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter

    // Payment methods from the last 200 pay list reply. Each entry's checked flag marks the
    // selection made in onItemChildClick.
    private var rankList: MutableList<paymentListBean.DataBean> = ArrayList()

    //查询待付款状态
    fun OrdinaryOrderGetDetail() {
        // Loads the amount to pay for a type '1' order. onClick also calls it for types '1' and
        // '3' when insurance is switched off. Without a user id or order_id no request is made.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        map["order_type"] = order_type
        // Paired with onDialogEnd in both callbacks.
        onDialogStart()
        val call = vCommonApi?.GetchangePay(map)
        call!!.enqueue(object : Callback<GetchangePayBean> {
            override fun onResponse(
                call: Call<GetchangePayBean>,
                response: Response<GetchangePayBean>
            ) {
                onDialogEnd()
                try {
                    // Runs for every reply, even a non-200 one, before the body is read. It starts
                    // the chain that ends in getPayList, which fills the payment list and attaches
                    // the commit listener.
                    GetcommonContent()
                    // A null body throws here and the catch swallows it, so a failed reply only
                    // closes the dialog.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (!TextUtils.isEmpty(response.body()!!.data!!.format_daan_pay_price)) {
                                findViewById<TextView>(R.id.tv_fare).setText( response.body()!!.data!!.format_daan_pay_price)
                                // Worked example: daan_pay_price '12.5' gives 12.5 from add, and
                                // setScale(2, HALF_UP) turns it into '12.50' for the total text. A
                                // non-numeric price throws here, and because the whole block
                                // shares one try, the order_id and goods_count steps below are
                                // then skipped as well.
                                val add = add(response.body()!!.data!!.daan_pay_price,"0")

                                // 四舍五入，保留2位小数
                                val bg = BigDecimal(add.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                                findViewById<TextView>(R.id.tv_total_price).text =
                                    getString(R.string.txt_total_cost_) + getString(
                                            R.string.txt_total_cost_) + "￥" + bg.toString()
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.order_id)) {
                                // Only a non-empty order_id replaces da_order_id, so otherwise
                                // getOrderPayAct keeps the last known id.
                                da_order_id = response.body()!!.data!!.order_id
                            }

                            if (!TextUtils.isEmpty(response.body()!!.data!!.goods_count)) {
                                findViewById<TextView>(R.id.tv_fare_price_title).text = getString(R.string.txt_item_tip1) +response.body()!!.data!!.goods_count+getString(R.string.txt_item_tip2)
                            }

                        }
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure only closes the dialog. The user sees no message and the views
            // keep their previous values.
            override fun onFailure(call: Call<GetchangePayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Order payment screen. It loads a courier pay confirmation for order_id and fills the address,
     * goods and fee views from the reply.
     */
    // Requests the courier pay confirmation and fills the order screen from the server reply.
    fun kuaidiPayConfirmgGetDetail() {

        // Both branches below handle the reply the same way and differ only in the endpoint and in
        // whether order_id is sent. A change to one callback has to be copied to the other.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }

        if (TextUtils.isEmpty(order_id)) {
            return
        }

        // Without is_new_order '1' the request carries only user_id, ow_id and is_myorder.
        var map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        map["ow_id"] = ow_id
        map["is_myorder"] = is_myorder

        onDialogStart()

        if (TextUtils.isEmpty(is_new_order).not() && is_new_order == "1") {
            map["order_id"] = order_id

            vCommonApi?.GetkuaidiPayConfirmNew(map)!!.enqueue(object :
                Callback<GetkuaidiPayConfirmBean> {
                override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {

                    }
                }

                @SuppressLint("SetTextI18n")
                override fun onResponse(
                    call: Call<GetkuaidiPayConfirmBean>,
                    response: Response<GetkuaidiPayConfirmBean>
                ) {
                    onDialogEnd()

                    try {

                        // Starts the common-content chain on every reply, before the code is
                        // checked.
                        GetcommonContent()
                        if (response.body()!!.code == 200) {

                            if (response.body()!!.data != null) {

                                // When the reply has data, the placeholder tip is swapped for the
                                // address and consignee lines. The address is province, city,
                                // district and street joined without separators.
                                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_tip).visibility =
                                    View.INVISIBLE
                                findViewById<TextView>(R.id.tv_address_content).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_content).setText(
                                    response.body()!!.data.province_name + response.body()!!.data.city_name + response.body()!!.data.district_name + response.body()!!.data.address
                                )

                                findViewById<TextView>(R.id.tv_consignee).setText(
                                    response.body()!!.data.consignee + " " + response.body()!!.data.mobile
                                )

                                da_order_id = response.body()!!.data.order_id.toString()
                                GlideUtils.loadImageView(
                                    this@PayOrderActivity,
                                    response.body()!!.data.goods_img, findViewById<ImageView>(R.id.iv_img)
                                )

                                //商品ID
                                goods_id = response.body()!!.data.goods_id
                                //商品数量
                                goods_number = response.body()!!.data.goods_number

                                findViewById<TextView>(R.id.tv_order_title1).setText(
                                    getString(R.string.txt_item_tip1) + response.body()!!.data.goods_number +
                                            response.body()!!.data.inventory_unit
                                )

                                findViewById<TextView>(R.id.tv_name).text =
                                    "" + response.body()!!.data.goods_name
                                findViewById<TextView>(R.id.tv_merchandise_quantity).text =
                                    getString(R.string.txt_products_num_) + goods_number

                                // Adds the ￥ sign only when it is missing. For example, '25.00'
                                // shows as '￥25.00' and '￥25.00' stays as it is.
                                if (TextUtils.isEmpty(response.body()!!.data.goods_price).not()) {

                                    if (response.body()!!.data.goods_price.contains("￥")) {
                                        findViewById<TextView>(R.id.tv_name_price).text =
                                            "" + response.body()!!.data.goods_price
                                    } else {
                                        findViewById<TextView>(R.id.tv_name_price).text =
                                            "￥" + response.body()!!.data.goods_price
                                    }

                                }


                                if (TextUtils.isEmpty(response.body()!!.data.shipping_free)
                                        .not()
                                ) {
                                    // add returns a Double, so the courier line shows the Double's
                                    // plain text. For example, fee '8' shows as '￥8.0', while the
                                    // total below is rescaled to '8.00'.
                                    var kuaidiPriceStr = add(
                                        response.body()!!.data.shipping_free,
                                        "0"
                                    )

                                    findViewById<TextView>(R.id.tv_courier_price).text =
                                        getString(R.string.txt_express_fee_) + "￥" + kuaidiPriceStr.toString()
                                    //运费保险没选中
                                    if (findViewById<TextView>(R.id.tv_insured).getTag() != "1") {
                                        // The total is overwritten with the fee only while the tag
                                        // is exactly '0'. While insurance is on, the total set by
                                        // getInsuredPrice stays.
                                        if (findViewById<TextView>(R.id.tv_insured).getTag() == "0") {

                                            //总价计算
                                            var totalPriceStr = add(
                                                response.body()!!.data.shipping_free,
                                                "0"
                                            )

                                            val roundedNumber =
                                                BigDecimal(totalPriceStr.toString()).setScale(
                                                    2,
                                                    BigDecimal.ROUND_HALF_UP
                                                )
                                            var costs = roundedNumber.toString();

                                            findViewById<TextView>(R.id.tv_total_price).text =
                                                getString(R.string.txt_total_cost_) + "￥" + costs.toString()

                                        }
                                    }

                                    // Stored only when the reply has a fee, so an empty fee leaves
                                    // the previous value for getInsuredPrice.
                                    shipping_free = response.body()!!.data.shipping_free
                                }
                            }
                        } else {
                            // The dialog was already closed at the top of the callback. The
                            // server's msg is shown as a toast.
                            onDialogEnd()
                            ToastUtils.showToast(
                                this@PayOrderActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {

                    }
                }

            })

        } else {

            // Old endpoint. Its callback repeats the new-order callback field for field.
            vCommonApi?.GetkuaidiPayConfirm(map)!!.enqueue(object :
                Callback<GetkuaidiPayConfirmBean> {
                override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {

                    }
                }

                @SuppressLint("SetTextI18n")
                override fun onResponse(
                    call: Call<GetkuaidiPayConfirmBean>,
                    response: Response<GetkuaidiPayConfirmBean>
                ) {
                    onDialogEnd()

                    try {

                        GetcommonContent()
                        if (response.body()!!.code == 200) {


                            if (response.body()!!.data != null) {

                                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_tip).visibility =
                                    View.INVISIBLE
                                findViewById<TextView>(R.id.tv_address_content).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_content).setText(
                                    response.body()!!.data.province_name + response.body()!!.data.city_name + response.body()!!.data.district_name + response.body()!!.data.address
                                )

                                findViewById<TextView>(R.id.tv_consignee).setText(
                                    response.body()!!.data.consignee + " " + response.body()!!.data.mobile
                                )

                                da_order_id = response.body()!!.data.order_id.toString()


                                GlideUtils.loadImageView(
                                    this@PayOrderActivity,
                                    response.body()!!.data.goods_img, findViewById<ImageView>(R.id.iv_img)
                                )

                                //商品ID
                                goods_id = response.body()!!.data.goods_id

                                //商品数量
                                goods_number = response.body()!!.data.goods_number

                                findViewById<TextView>(R.id.tv_order_title1).setText(
                                    getString(R.string.txt_item_tip1) + response.body()!!.data.goods_number +
                                            response.body()!!.data.inventory_unit
                                )

                                findViewById<TextView>(R.id.tv_name).text =
                                    "" + response.body()!!.data.goods_name
                                findViewById<TextView>(R.id.tv_merchandise_quantity).text =
                                    getString(R.string.txt_products_num_) + goods_number


                                if (TextUtils.isEmpty(response.body()!!.data.goods_price).not()) {

                                    if (response.body()!!.data.goods_price.contains("￥")) {
                                        findViewById<TextView>(R.id.tv_name_price).text =
                                            "" + response.body()!!.data.goods_price
                                    } else {
                                        findViewById<TextView>(R.id.tv_name_price).text =
                                            "￥" + response.body()!!.data.goods_price
                                    }

                                }


                                if (TextUtils.isEmpty(response.body()!!.data.shipping_free)
                                        .not()
                                ) {
                                    var kuaidiPriceStr = add(
                                        response.body()!!.data.shipping_free,
                                        "0"
                                    )

                                    findViewById<TextView>(R.id.tv_courier_price).text =
                                        getString(R.string.txt_express_fee_) + "￥" + kuaidiPriceStr.toString()
                                    //运费保险没选中
                                    if (findViewById<TextView>(R.id.tv_insured).getTag() != "1") {
                                        if (findViewById<TextView>(R.id.tv_insured).getTag() == "0") {

                                            //总价计算
                                            var totalPriceStr = add(
                                                response.body()!!.data.shipping_free,
                                                "0"
                                            )

                                            val roundedNumber =
                                                BigDecimal(totalPriceStr.toString()).setScale(
                                                    2,
                                                    BigDecimal.ROUND_HALF_UP
                                                )
                                            var costs = roundedNumber.toString();

                                            findViewById<TextView>(R.id.tv_total_price).text =
                                                getString(R.string.txt_total_cost_) + "￥" + costs.toString()

                                        }
                                    }

                                    shipping_free = response.body()!!.data.shipping_free
                                }
                            }
                        } else {
                            onDialogEnd()
                            ToastUtils.showToast(
                                this@PayOrderActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {

                    }
                }

            })

        }

    }

    //查询确认收货的新礼品寄件详情接口
    fun kuaidiPayConfirmgGetDetailGift() {
        // Courier confirmation for gift orders. For new orders it calls the same
        // GetkuaidiPayConfirmNew endpoint as the regular loader. Otherwise it calls
        // GetGiftkuaidiPayConfirm, whose reply can also carry a list of goods.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["ow_id"] = "${ow_id}"
        map["is_myorder"] = is_myorder
        onDialogStart()

        var call: Call<GetkuaidiPayConfirmBean>? = null
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            map["order_id"] = order_id
            call = vCommonApi?.GetkuaidiPayConfirmNew(map)
            call!!.enqueue(object : Callback<GetkuaidiPayConfirmBean> {
                override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {

                    }
                }

                override fun onResponse(call: Call<GetkuaidiPayConfirmBean>, response: retrofit2.Response<GetkuaidiPayConfirmBean>) {
                    onDialogEnd()
                    try {
                        GetcommonContent()
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                findViewById<TextView>(R.id.tv_consignee).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_tip).visibility =
                                    View.INVISIBLE
                                findViewById<TextView>(R.id.tv_address_content).visibility =
                                    View.VISIBLE

                                findViewById<TextView>(R.id.tv_address_content).text =
                                    response.body()!!.data!!.province_name + response.body()!!.data!!.city_name + response.body()!!.data!!.district_name + response.body()!!.data!!.address
                                findViewById<TextView>(R.id.tv_consignee).text =
                                    response.body()!!.data!!.consignee + " " + response.body()!!.data!!.mobile

                                da_order_id = response.body()!!.data!!.order_id.toString()

                                GlideUtils.loadImageView(
                                    this@PayOrderActivity,
                                    response.body()!!.data!!.goods_img,
                                    findViewById<ImageView>(R.id.iv_img)
                                )
                                goods_id = response.body()!!.data!!.goods_id
                                goods_number = response.body()!!.data!!.goods_number
                                findViewById<TextView>(R.id.tv_order_title1).text = getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_number + response.body()!!.data!!.inventory_unit
                                findViewById<TextView>(R.id.tv_name).text =
                                    "" + response.body()!!.data!!.goods_name
                                findViewById<TextView>(R.id.tv_merchandise_quantity).text = getString(R.string.txt_products_num_) + "" + goods_number
                                if (!TextUtils.isEmpty(response.body()!!.data!!.goods_price)) {
                                    if (response.body()!!.data!!.goods_price.contains("￥")) {
                                        findViewById<TextView>(R.id.tv_name_price).text = "" + response.body()!!.data!!.getGoods_price()
                                    } else {
                                        findViewById<TextView>(R.id.tv_name_price).text = "￥" + response.body()!!.data!!.getGoods_price()
                                    }
                                }

                                if (!TextUtils.isEmpty(response.body()!!.data!!.shipping_free)) {
                                    var sum = add(response.body()!!.data!!.shipping_free, "0").toString()
                                    findViewById<TextView>(R.id.tv_courier_price).text = getString(R.string.txt_express_fee_) + "￥" + sum

                                    if (findViewById<TextView>(R.id.tv_insured).getTag() != "1") {
                                        if (findViewById<TextView>(R.id.tv_insured).getTag() == "0") {
                                            // The fee is recomputed and rounded half up. For
                                            // example, '8' gives 8.0 and then '8.00' in the total.
                                            sum = add(response.body()!!.data!!.shipping_free, "0").toString()
                                            val b1 = BigDecimal(sum)
                                            val s = b1.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                                            findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "￥" + s
                                        }
                                    }

                                    shipping_free = response.body()!!.data!!.shipping_free
                                }
                            }
                        } else {
                            onDialogEnd()
                            ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {

                    }

                }
            })
        } else {
            call = vCommonApi?.GetGiftkuaidiPayConfirm(map)
            call!!.enqueue(object : Callback<GetkuaidiPayConfirmBean> {
                override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {

                    }
                }

                // This callback does not call GetcommonContent, so this reply does not load the
                // payment list or attach the commit listener.
                override fun onResponse(call: Call<GetkuaidiPayConfirmBean>, response: retrofit2.Response<GetkuaidiPayConfirmBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            // Emptied on every 200 reply, before any of the null checks.
                            orders.clear()
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data.order_way_goods != null) {
                                    // When goods are present, the list replaces the single-item
                                    // block cl_in_fo. When there are none, both views keep their
                                    // current visibility.
                                    if (response.body()!!.data.order_way_goods.size > 0) {
                                        findViewById<RecyclerView>(R.id.rv_good).visibility = View.VISIBLE
                                        findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility = View.GONE
                                        orders.addAll(response.body()!!.data.order_way_goods)
                                        orderAdapter.updatalist(orders)
                                    }
                                }



                                findViewById<TextView>(R.id.tv_consignee).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_tip).visibility =
                                    View.INVISIBLE
                                findViewById<TextView>(R.id.tv_address_content).visibility =
                                    View.VISIBLE

                                findViewById<TextView>(R.id.tv_address_content).text =
                                    response.body()!!.data!!.province_name + response.body()!!.data!!.city_name + response.body()!!.data!!.district_name + response.body()!!.data!!.address
                                findViewById<TextView>(R.id.tv_consignee).text =
                                    response.body()!!.data!!.consignee + " " + response.body()!!.data!!.mobile

                                da_order_id = response.body()!!.data!!.order_id.toString()

                                GlideUtils.loadImageView(
                                    this@PayOrderActivity,
                                    response.body()!!.data!!.goods_img,
                                    findViewById<ImageView>(R.id.iv_img)
                                )
                                goods_id = response.body()!!.data!!.goods_id.toString()
                                goods_number = response.body()!!.data!!.goods_number.toString()
                                findViewById<TextView>(R.id.tv_order_title1).text = getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_number + response.body()!!.data!!.inventory_unit

                                findViewById<TextView>(R.id.tv_name).text =
                                    "" + response.body()!!.data!!.goods_name
                                findViewById<TextView>(R.id.tv_merchandise_quantity).text = getString(R.string.txt_products_num_) + goods_number
                                if (!TextUtils.isEmpty(response.body()!!.data!!.goods_price)) {
                                    if (response.body()!!.data!!.goods_price.contains("￥")) {
                                        findViewById<TextView>(R.id.tv_name_price).text = "" + response.body()!!.data!!.getGoods_price()
                                    } else {
                                        findViewById<TextView>(R.id.tv_name_price).text = "￥" + response.body()!!.data!!.getGoods_price()
                                    }
                                }

                                if (!TextUtils.isEmpty(response.body()!!.data!!.shipping_free)) {
                                    var sum = add(response.body()!!.data!!.shipping_free, "0").toString()
                                    findViewById<TextView>(R.id.tv_courier_price).text = getString(R.string.txt_express_fee_) + "￥" + sum

                                    if (findViewById<TextView>(R.id.tv_insured).getTag() != "1") {
                                        // Here the total uses the Double's text without rescaling.
                                        // Fee '8' shows as '￥8.0', while the branch above shows
                                        // '8.00'.
                                        if (findViewById<TextView>(R.id.tv_insured).getTag() == "0") {
                                            sum = add(response.body()!!.data!!.shipping_free, "0").toString()
                                            findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "￥" + sum
                                        }
                                    }
                                    shipping_free = response.body()!!.data!!.shipping_free
                                }
                            }
                        } else {
                            onDialogEnd()
                            ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {

                    }

                }
            })
        }
    }

    // Submits the cloud delivery request and, depending on jump_status, continues to a
    // follow-up payment step or opens the order-success screen.
    fun cloudDeliverySubmit() {
        // Returns without a request when the user id or order_id is empty. type_id is always '1',
        // and pay_id is sent even when it is empty.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val mHashMap = TreeMap<String, String>()
        mHashMap["user_id"] = MyApplication.userId
        mHashMap["type_id"] = "1"
        mHashMap["pay_id"] = payId//支付方式
        mHashMap["ow_id"] = ow_id
        mHashMap["is_myorder"] = is_myorder
        mHashMap["shipping_way"] = shipping_way
        mHashMap["shipping_id"] = shipping_id
        mHashMap["order_id"] = order_id
        onDialogStart()
        // Reads the preference again and shadows the is_new_order field. A preference change made
        // after initParams therefore takes effect here, but not in the other methods.
        val is_new_order: String = SharePrefsUtils.get(this, "user", "is_new_order", "")
        if(is_new_order.isNullOrEmpty() == false && is_new_order == "1"){
            mHashMap["order_id"] = order_id
            var cloudDeliverySubmitMainCall: Call<GetcloudDeliverySubmitBean>? = null
            if (vCommonApi != null)
                cloudDeliverySubmitMainCall = vCommonApi!!.GetcloudDeliverySubmitNew(mHashMap)
            cloudDeliverySubmitMainCall!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    this@PayOrderActivity.onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                // jump_status '3' stores the returned id, user_id and order_type
                                // in the deliver_ fields and starts getOrderPayAct2 with them
                                // right away. Later payment taps also use these fields through
                                // getChangeOrderDetail2.
                                if(response.body()!!.data.jump_status == "3"){
                                    this@PayOrderActivity.deliver_order_id = response.body()!!.data.id.toString()
                                    this@PayOrderActivity.deliver_user_id = response.body()!!.data.user_id.toString()
                                    this@PayOrderActivity.deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(this@PayOrderActivity.deliver_order_id, this@PayOrderActivity.deliver_user_id, this@PayOrderActivity.deliver_order_type)
                                }

                                // jump_status '0' opens OrderSuccessActivity with da_order_id and
                                // order_type and then closes this screen. Any other status only
                                // closes the dialog.
                                if (response.body()!!.data.jump_status == "0") {//成功
                                    val intent = Intent(
                                        this@PayOrderActivity,
                                        OrderSuccessActivity::class.java
                                    )
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            // On a non-200 reply only the server message is shown, and the screen
                            // stays open for another try.
                            ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {

                    }

                }

                override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                    try {
                        this@PayOrderActivity.onDialogEnd()
                    } catch (e: Exception) {

                    }
                }
            })
        }else{
            var cloudDeliverySubmitMainCall: Call<GetcloudDeliverySubmitBean>? = null
            if (vCommonApi != null)
                cloudDeliverySubmitMainCall = vCommonApi!!.GetcloudDeliverySubmit(mHashMap)
            // Old endpoint, with the same reply handling as the new-order branch.
            cloudDeliverySubmitMainCall!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    this@PayOrderActivity.onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                if(response.body()!!.data.jump_status == "3"){
                                    this@PayOrderActivity.deliver_order_id = response.body()!!.data.id.toString()
                                    this@PayOrderActivity.deliver_user_id = response.body()!!.data.user_id.toString()
                                    this@PayOrderActivity.deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(this@PayOrderActivity.deliver_order_id, this@PayOrderActivity.deliver_user_id, this@PayOrderActivity.deliver_order_type)
                                }

                                if (response.body()!!.data.jump_status == "0") {//成功
                                    val intent = Intent(
                                        this@PayOrderActivity,
                                        OrderSuccessActivity::class.java
                                    )
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {

                    }

                }

                override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                    try {
                        this@PayOrderActivity.onDialogEnd()
                    } catch (e: Exception) {

                    }
                }
            })
        }

    }

    // Handles taps on a payment row's cl_item_content. The chosen method becomes payId, exactly
    // one row stays checked, and the choice is reported to the server.
    override fun onItemChildClick(childView: View, position: Int) {
        if (childView.id == R.id.cl_item_content) {
            payId = rankList[position].pay_id

            // Clearing every flag before setting one keeps a single row checked.
            // notifyDataSetChanged then redraws all rows to match.
            for (i in rankList.indices) {
                rankList[i].setChecked(false)
            }
            rankList[position].setChecked(true)
            itemPayIdListAdapter.notifyDataSetChanged()

            // Type '1' reports the choice for order_id. Types '2' and '3' report it for the
            // deliver_ ids, which stay empty until a cloud delivery submit returns jump_status
            // '3'.
            if (order_type.equals("1")){
                getChangeOrderDetail()
            }else if (order_type.equals("2")){
                getChangeOrderDetail2()
            }
            else if (order_type.equals("3")){
                getChangeOrderDetail2()
            }
        }
    }

    // Gift variant of the cloud delivery submit. It reads the is_new_order field, sends no
    // shipping_way or shipping_id, and sends order_id only for new orders. Its reply is handled
    // the same way as in cloudDeliverySubmit.
    fun cloudDeliverySubmitGift() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId

        map["type_id"] = "1"
        map["pay_id"] = payId
        map["ow_id"] = ow_id
        map["is_myorder"] = is_myorder
        onDialogStart()

        var call: Call<GetcloudDeliverySubmitBean>? = null
        // An empty value or anything other than '1' goes to the gift endpoint, and '1' goes to the
        // shared new-order endpoint. The two branches cover every value.
        if (TextUtils.isEmpty(is_new_order) || !is_new_order.equals("1")){
            call = vCommonApi?.GetGiftCloudDeliverySubmit(map)
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code === 200) {
                            val res = response.body()!!
                            if (res.data != null) {

                                // '3' chains to getOrderPayAct2 with the returned ids and '0'
                                // opens the success screen. Both checks run on the same reply.
                                if (response.body()!!.data.jump_status.equals("3")) {
                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(deliver_order_id, deliver_user_id, deliver_order_type)
                                }

                                if (response.body()!!.data.jump_status.equals("0")) {
                                    val intent =
                                        Intent(this@PayOrderActivity, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }else if (is_new_order.equals("1")){
            map["order_id"] = order_id
            call = vCommonApi?.GetcloudDeliverySubmitNew(map)
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code === 200) {
                            val res = response.body()!!
                            if (res.data != null) {

                                if (response.body()!!.data.jump_status.equals("3")) {
                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(deliver_order_id, deliver_user_id, deliver_order_type)
                                }

                                if (response.body()!!.data.jump_status.equals("0")) {
                                    val intent =
                                        Intent(this@PayOrderActivity, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }
    }

    // Reports the picked payment method for a type '1' order. It is skipped without a user id or
    // order_id, and the request carries order_id, pay_id, is_myorder and order_type.
    fun getChangeOrderDetail() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        if (TextUtils.isEmpty(order_id)) {
            return
        }
        onDialogStart()
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId

        map["order_id"] = order_id
        map["pay_id"] = payId
        map["is_myorder"] = is_myorder
        map["order_type"] = order_type
        var call: Call<GetSubmitPayBean>? = vCommonApi?.GetSubmitPay(map)

        call!!.enqueue(object : Callback<GetSubmitPayBean> {
            override fun onResponse(call: Call<GetSubmitPayBean>, response: Response<GetSubmitPayBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code === 200) {
                        val res = response.body()!!
                        if (res.data != null) {

                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetSubmitPayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    // Fetches the payment methods through cCommonApi with an empty parameter map. It is called
    // only from a 200 common-content reply.
    private fun getPayList() {
        val map : MutableMap<String,String> = TreeMap()
        var call : Call<paymentListBean>? = cCommonApi?.GetPaymentList(map)
        call!!.enqueue(object : Callback<paymentListBean> {
            override fun onResponse(
                call: Call<paymentListBean>,
                response: retrofit2.Response<paymentListBean>
            ) {
                try {
                    if (response.body()!!.code == 200) {
                        // Emptied and refilled in place, because the adapter was built over this
                        // same list.
                        rankList.clear()
                        if (response.body()!!.data !=null &&  response.body()!!.data.size > 0){
                            rankList.addAll(response.body()!!.data)
                        }
                        // With is_pass_cloud "1", the first method is preselected without a tap.
                        // An empty list leaves payId as it is.
                        if (!TextUtils.isEmpty(is_pass_cloud) && is_pass_cloud == "1" && rankList.size > 0) {
                            payId = rankList[0].pay_id
                        }
                        itemPayIdListAdapter.updatalist(rankList)
                        // The commit button gets its listener here, after each 200 pay list reply.
                        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this@PayOrderActivity)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<paymentListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    // Compares the clicked view with the synthetic views of activity_pay_order_pay. tv_confirm
    // requests the insurance price, and rl_choose_address has no action here.
    override fun onClick(v: View) {
        super.onClick(v)

        if (v == tv_confirm) {
            getInsuredPrice()//提交投保
        } else if (v == rl_choose_address) {

        } else if (v == tv_insured) {
            // Every tap on tv_insured resets the insurance fee and clears the amount field,
            // whichever way the toggle goes.
            insured_rate = "0.00"
            edit_insured_amount.setText("")

            // Switching insurance off reloads the order detail so the total is rebuilt without the
            // fee. Type '2' uses the gift or regular courier loader, and types '1' and '3' use
            // OrdinaryOrderGetDetail.
            if (tv_insured.tag == "1") {
                tv_insured.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.ic_black_unchecked,
                    0
                )
                tv_insured.compoundDrawablePadding = 8
                tv_insured.tag = "0"

                cl_insured.visibility = View.GONE
                if (order_type.equals("2")) {
                    if (TextUtils.isEmpty(is_gift) || !is_gift.equals("1")) {
                        kuaidiPayConfirmgGetDetail()
                    } else {

                        kuaidiPayConfirmgGetDetailGift()
                    }
                } else if (order_type.equals("1")) {
                    OrdinaryOrderGetDetail()
                } else if (order_type.equals("3")) {
                    OrdinaryOrderGetDetail()
                }
            } else if (tv_insured.tag == "0") {
                tv_insured.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.ic_black_selected,
                    0
                )
                tv_insured.compoundDrawablePadding = 8
                tv_insured.tag = "1"

                cl_insured.visibility = View.VISIBLE

            }
        } else if (v == tv_commit_order) {
            // Types '1' and '3' pay directly through getOrderPayAct. Type '2' submits a cloud
            // delivery request, gift or regular depending on is_gift.
            if (order_type.equals("1")) {
                getOrderPayAct()
            } else if (order_type.equals("2")) {
                if (TextUtils.isEmpty(is_gift) || !is_gift.equals("1")) {
                    cloudDeliverySubmit()
                } else {

                    cloudDeliverySubmitGift()
                }
            } else if (order_type.equals("3")) {
                getOrderPayAct()
            }
        }
    }

    // The HttpObserver callbacks only dismiss the loading dialog.
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            value.tag
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    // Handles only a RESULT_OK reply to ADDRESS_CODE. The consignee and address extras are shown,
    // address_id is stored, and the shipping fee is requested again for the new address.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == ADDRESS_CODE) {
            tv_consignee.text = data!!.getStringExtra("consignee")
            tv_address_content.text = data!!.getStringExtra("address")
            // addressId has to be set before getWayFree runs, because getWayFree copies the field
            // into its request. A missing address_id extra throws here.
            addressId = data.getStringExtra("address_id")!!

            getWayFree("0")

            data.getStringExtra("region")

            // An empty address id switches the header back to the placeholder tip, even though the
            // texts were set above.
            if (TextUtils.isEmpty(addressId)) {
                tv_consignee.visibility = View.INVISIBLE
                tv_address_tip.visibility = View.VISIBLE
                tv_address_content.visibility = View.INVISIBLE

            } else {
                tv_consignee.visibility = View.VISIBLE
                tv_address_tip.visibility = View.INVISIBLE
                tv_address_content.visibility = View.VISIBLE

            }
        }
    }

    // Delivered on the main thread. Closes the screen when an event with mTarget
    // 'OrderSuccessActivity_returnextsign' arrives.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        if (event.mTarget == "OrderSuccessActivity_returnextsign") {
            finish()
        }
    }

    // Receives the same BusEvents as onEventThread. It closes the screen for tag
    // 'PurchaseEditOrderActivity' or 'dealer_return' and ignores null and other tags.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {

            when (event.tag) {

                "PurchaseEditOrderActivity" -> finish()
                "dealer_return" -> finish()
            }
        }
    }

    // Direct payment for types '1' and '3'. It needs a user id, da_order_id from a detail reply
    // and a chosen payId, and returns silently without a toast if any of them is missing.
    private fun getOrderPayAct() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(da_order_id)) {
            return
        }
        if (TextUtils.isEmpty(payId)) {
            return
        }

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = da_order_id
        map["pay_id"] = payId
        map["order_type"] = order_type

        onDialogStart()
        // The reply is handled by GetOrderPayActCallback, which receives this activity.
        val call: Call<GetOrderPayActBean>? = cCommonApi?.GetOrderPayAct(map)
        call!!.enqueue(GetOrderPayActCallback(this))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Posts mTarget 'OrderSuccessActivity_returnsellextsign' every time the screen is
        // destroyed, then unregisters. onEventThread checks a different mTarget, so it does not
        // react to this event.
        val event = BusEvent()
        event.mTarget = "OrderSuccessActivity_returnsellextsign"
        EventBusUtil.sendEvent(event)

        EventBusManager.getInstance().Unregister(this)
    }

    // Requests the shipping fee for the current goods, quantity and address. Only non-empty values
    // are sent, and nothing is sent without a user id. The locals copy the fields at call time.
    private fun getWayFree(type: String) {
        val goodsId = goods_id
        val addressId = addressId
        val goods_number = goods_number

        val `object` = TreeMap<String, String>()

        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        } else {
            if (!TextUtils.isEmpty(MyApplication.userId)) {
                `object`["user_id"] = MyApplication.userId
            }
            if (!TextUtils.isEmpty(goods_number)) {
                `object`["goods_number"] = goods_number
            }
            if (!TextUtils.isEmpty(addressId)) {
                `object`["address_id"] = addressId
            }
            if (!TextUtils.isEmpty(goodsId)) {
                `object`["goods_id"] = goodsId
            }
        }


        val call = vCommonApi?.GetWayFree(`object`)
        call!!.enqueue(object : Callback<getWayFreeBean> {
            override fun onResponse(call: Call<getWayFreeBean>, response: Response<getWayFreeBean>) {
                onDialogEnd()

                try {
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data.shipping_free)
                            && MyUtil.isNumber(response.body()!!.data.shipping_free)
                            && MyUtil.isNumber(insured_rate)
                        ) {
                            // Worked example: fee '10' and insured_rate '2.5' give 12.5. While
                            // insurance is on, the total shows '￥12.50' and total_free becomes
                            // '12.5'. While it is off, total_free takes the raw fee and the block
                            // below sets the total text.
                            val price = add(response.body()!!.data.shipping_free, insured_rate)
                            val mDecimalFormat1 = BigDecimal(price.toString()).setScale(
                                2,
                                BigDecimal.ROUND_HALF_UP
                            )

                            val data = mDecimalFormat1.toString()
                            if (tv_insured.tag == "1") {
                                tv_total_price.text = getString(R.string.txt_total_cost_) + "￥" + data
                                total_free = price.toString()

                            } else if (tv_insured.tag == "0") {
                                total_free = response.body()!!.data.shipping_free
                            }
                        }
                        // The server's formatted fee replaces the courier line. While insurance is
                        // off it also replaces the total, appended to the label without an added
                        // ￥.
                        if (!TextUtils.isEmpty(response.body()!!.data.format_shipping_free)) {
                            tv_courier_price.text = getString(R.string.txt_express_fee_) +
                                    "￥" +
                                    response.body()!!.data.format_shipping_free

                            if (tv_insured.tag != "1") {
                                if (tv_insured.tag == "0") {
                                    tv_total_price.text = getString(R.string.txt_total_cost_) +
                                            response.body()!!.data.format_shipping_free
                                }

                            }

                        }
                    } else {
                        // On a non-200 reply both price lines are blanked before the server
                        // message is shown.
                        tv_total_price.text = ""
                        tv_courier_price.text = ""
                        ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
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

    // Adds two decimal strings exactly with BigDecimal, rounds the sum to two places through
    // DecimalFormat and returns a Double. Empty or non-numeric input throws NumberFormatException,
    // which callers either prevent with checks or absorb in their try blocks.
    fun add(v1: String, v2: String): Double {
        val bd1 = BigDecimal(v1)
        val bd2 = BigDecimal(v2)
        val result = bd1.add(bd2).toString()

        // DecimalFormat rounds half to even by default, so '0.125' plus '0' gives 0.12, not 0.13.
        // The returned Double drops trailing zeros, so 12.50 comes back as 12.5. That is why
        // callers rescale with BigDecimal to show two places.
        val mDecimalFormat1 = DecimalFormat("0.00")
        val data = mDecimalFormat1.format(java.lang.Double.parseDouble(result))
        return java.lang.Double.parseDouble(data)
    }

    /**
     * 获取保价费
     */
    private fun getInsuredPrice() {
        // Prices the shipping insurance for the amount typed into edit_insured_amount. Empty
        // values, including a blank amount, are left out of the request.
        val goods_id = goods_id
        val insured_amount = findViewById<EditText>(R.id.edit_insured_amount)
        val insured_price = insured_amount.text.toString()
        val insured_price_ = insured_price.trim()
        val goods_num = goods_number
        val map = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (!TextUtils.isEmpty(MyApplication.getUserId())) map["user_id"] =
            MyApplication.getUserId()
        if (!TextUtils.isEmpty(goods_num)) map["goods_number"] = goods_num
        if (!TextUtils.isEmpty(insured_price_)) map["insured_price"] = insured_price_
        if (!TextUtils.isEmpty(goods_id)) map["goods_id"] = goods_id
        if (!TextUtils.isEmpty(is_myorder)) map["is_myorder"] = is_myorder
        onDialogStart()
        val call = vCommonApi?.GetInsuredPrice(map)
        call!!.enqueue(object : Callback<getInsuredPriceBean?> {
            override fun onResponse(call: Call<getInsuredPriceBean?>, response: Response<getInsuredPriceBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data.insured_rate_price)) {
                            // The returned fee is kept even when no total can be computed, so
                            // later getWayFree replies include it.
                            insured_rate = response.body()!!.data.insured_rate_price
                            if (MyUtil.isNumber(shipping_free) && MyUtil.isNumber(insured_rate)) {
                                // Worked example: shipping_free '8' and insured_rate '1.2' give
                                // 9.2, shown as '￥9.20', and total_free becomes '9.2'. If
                                // MyUtil.isNumber rejects either string, the total text is left as
                                // it is.
                                val total = add(shipping_free, insured_rate) // 总费用
                                val total_ = BigDecimal(total.toString()).setScale(
                                    2,
                                    BigDecimal.ROUND_HALF_UP
                                ).toString()
                                val tv_total_price = findViewById<TextView>(R.id.tv_total_price)
                                tv_total_price.text = getString(R.string.txt_total_cost_) + "￥" + total_
                                total_free = total.toString()
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getInsuredPriceBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 获取收货地址列表
     */
    private fun getAddressList() {
        // Loads the saved addresses and applies each one whose is_default is '1'. Its id becomes
        // addressId, it fills the address header, and the shipping fee is requested for it. With
        // several defaults, each one triggers a fee request and the last one listed stays on
        // screen.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        map["user_id"] = MyApplication.getUserId()
        val call = vCommonApi?.DealerGetMyAddressList(map)
        call!!.enqueue(object : Callback<DealerGetMyAddressBean?> {
            override fun onResponse(
                call: Call<DealerGetMyAddressBean?>,
                response: Response<DealerGetMyAddressBean?>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            val arrayList: List<DealerGetMyAddressBean.DataBean> =
                                response.body()!!.data
                            if (arrayList.size > 0) {
                                for (i in arrayList.indices) {
                                    if (!TextUtils.isEmpty(response.body()!!.data[i].is_default)) {
                                        if (response.body()!!.data[i].is_default == "1") {
                                            addressId = response.body()!!.data[i].address_id
                                            val tv_consignee =
                                                findViewById<TextView>(R.id.tv_consignee)
                                            tv_consignee.visibility = View.VISIBLE
                                            val tv_address_tip =
                                                findViewById<TextView>(R.id.tv_address_tip)
                                            tv_address_tip.visibility = View.INVISIBLE
                                            val tv_address_content =
                                                findViewById<TextView>(R.id.tv_address_content)
                                            tv_address_content.visibility = View.VISIBLE
                                            val tv_address_detail =
                                                findViewById<TextView>(R.id.tv_address_content)
                                            tv_address_detail.text =
                                                response.body()!!.data[i].province_name + response.body()!!.data[i].city_name + response.body()!!.data[i].district_name + response.body()!!.data[i].address
                                            val tv_consignee2 =
                                                findViewById<TextView>(R.id.tv_consignee)
                                            tv_consignee2.text =
                                                response.body()!!.data[i].consignee + " " + response.body()!!.data[i].mobile
                                            // addressId was assigned just above, so this fee
                                            // request prices the default address.
                                            getWayFree("1")
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        onDialogEnd()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<DealerGetMyAddressBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    // Pays the order returned by a cloud delivery submit with jump_status '3'. The parameters
    // shadow the order_id and order_type fields, so the reply's ids are sent. Unlike
    // getOrderPayAct it checks nothing, so an empty payId is sent as it is.
    private fun getOrderPayAct2(order_id: String, user_id: String, order_type: String) {
        onDialogStart()
        val map = TreeMap<String, String>()
        map["user_id"] = user_id
        map["order_id"] = order_id
        map["pay_id"] = payId
        map["order_type"] = order_type
        val call = cCommonApi?.GetOrderPayAct(map)
        // GetOrderPayAct2Callback receives the order_type from the reply, not the screen's own
        // order_type.
        call!!.enqueue(GetOrderPayAct2Callback(this, order_type))
    }

    /**
     * 变更提交
     */
    fun getChangeOrderDetail2() {
        // Reports the chosen payment method for the deliver_ order in a type '2' or '3' flow. The
        // deliver_ fields are sent unchecked, so before a jump_status '3' reply user_id and
        // order_id go out empty.
        onDialogStart()
        val map = TreeMap<String, String>()
        map["user_id"] = deliver_user_id
        map["order_id"] = deliver_order_id
        map["pay_id"] = payId
        map["is_myorder"] = is_myorder
        map["order_type"] = deliver_order_type

        val call = vCommonApi?.GetSubmitPay(map)
        call!!.enqueue(object : Callback<GetSubmitPayBean?> {
            override fun onResponse(
                call: Call<GetSubmitPayBean?>,
                response: Response<GetSubmitPayBean?>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        response.body()!!.data
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetSubmitPayBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    //获取公共内容参数
    private fun GetcommonContent() {
        // Fetches shared settings that decide how the payment section looks, then loads the
        // payment list. Each detail reply calls it, so it runs again after every reload caused by
        // switching insurance off.
        val apiMap: MutableMap<String, String> = TreeMap()
        onDialogStart()
        apiMap["is_admin_login"] = "0"

        //语言选择
        if (SharePrefsUtils.get(MyApplication.getApplication(), "user", "locale_language", "zh") == "zh") {
            // lang is the stored locale_language plus a suffix. 'zh', which is also the default
            // when nothing is stored, becomes 'zh-cn', and any other value, such as 'en', becomes
            // 'en-us'.
            apiMap["lang"] = SharePrefsUtils.get(MyApplication.getApplication(), "user", "locale_language", "zh") +
                    "-" + "cn"
        } else {
            apiMap["lang"] = SharePrefsUtils.get(MyApplication.getApplication(), "user", "locale_language", "zh") +
                    "-" + "us"
        }
        // The map returned by UrlConstant.putAddConstantParams is what gets sent.
        val params = UrlConstant.putAddConstantParams(apiMap)
        val call = vCommonApi!!.GetCommonContent(params)
        call!!.enqueue(object : Callback<GetCommonContentBean?> {
            override fun onResponse(call: Call<GetCommonContentBean?>, response: Response<GetCommonContentBean?>) {
                onDialogEnd()
                try {
                    // The fields are settled before getPayList is called at the end. Its
                    // preselection of the first payment method depends on is_pass_cloud already
                    // holding the new value.
                    if (response.body()!!.code == 200) {
                        // Both flags are cleared first, so a reply without shipping_way leaves
                        // them empty rather than holding old values.
                        courier = ""
                        to_pay = ""
                        // New orders read courier and to_pay. The is_pass_cloud layout switch
                        // below applies only to orders that are not new.
                        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                            if (response.body()!!.data != null && response.body()!!.data.shipping_way != null) {
                                if (!TextUtils.isEmpty(response.body()!!.data.shipping_way.courier)) {
                                    courier = response.body()!!.data.shipping_way.courier
                                }
                                if (!TextUtils.isEmpty(response.body()!!.data.shipping_way.to_pay)) {
                                    to_pay = response.body()!!.data.shipping_way.to_pay
                                }
                            }
                            getExpressDeliveryInformation()
                        } else {
                            // A non-empty is_pass_cloud is stored. '1' hides the insurance rows,
                            // payment choice and total, shows the billing tips and makes the
                            // courier price invisible, while other non-empty values change no
                            // visibility. A missing or empty value restores every one of those
                            // views.
                            if (response.body()!!.data != null && response.body()!!.data.is_pass_cloud != null &&
                                    !TextUtils.isEmpty(response.body()!!.data.is_pass_cloud)) {
                                is_pass_cloud = response.body()!!.data.is_pass_cloud
                                if (is_pass_cloud == "1" && is_new_order != "1") {
                                    rl_insured_v.visibility = View.GONE
                                    rl_insured.visibility = View.GONE
                                    tv_billing_tips.visibility = View.VISIBLE
                                    ll_pay_way.visibility = View.GONE
                                    linear_total_price.visibility = View.GONE
                                    tv_courier_price.visibility = View.INVISIBLE
                                }
                            } else {
                                rl_insured_v.visibility = View.VISIBLE
                                rl_insured.visibility = View.VISIBLE
                                tv_billing_tips.visibility = View.GONE
                                ll_pay_way.visibility = View.VISIBLE
                                linear_total_price.visibility = View.VISIBLE
                                tv_courier_price.visibility = View.VISIBLE
                            }
                        }

                        //获取支付列表
                        getPayList()
                    }
                } catch (e: Exception) {
                }
            }

            // A failure ends the chain here, so the payment list is not loaded and the commit
            // listener is not attached.
            override fun onFailure(call: Call<GetCommonContentBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun getExpressDeliveryInformation() {
        if (!TextUtils.isEmpty(to_pay) && to_pay == "1") {
        }
        if (!TextUtils.isEmpty(courier) && courier == "1") {
        }
    }

    // The synthetic view properties used in this class come from activity_pay_order_pay, so this
    // has to stay that layout.
    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_order_pay
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_edit_order
    }

    // Required by BaseRvAdapter.OnItemClickListener. Payment selection is handled in
    // onItemChildClick.
    override fun onItemClick(itemView: View, position: Int) {
    }
}
