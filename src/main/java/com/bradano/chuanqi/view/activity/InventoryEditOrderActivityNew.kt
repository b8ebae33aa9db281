/*
 * Builds and submits an inventory goods order: it takes the chosen goods from the launching
 * bundle, lets the user change quantities, pick an address, a delivery option and a payment
 * method, then posts the order and routes to success, contract signing or payment. On start,
 * initParams calls GetcommonContent, and each response starts the next request: getPayList, then
 * getAddressList, then getExpressDeliveryInformation, then getShippingListNew. The delivery lists
 * ordersList1 and ordersList2, their selected indexes, shipping_id, rankList with payId, and
 * addressId are shared by the adapters, the click handlers and the request builders. Any change to
 * quantity, address or insurance fetches the shipping list again; its response restores the
 * selection by index and calls calculateCost to redraw the fees. GetbuySignContract submits the
 * order, and getOrderPayAct pays for it when the server asks for payment.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import com.google.gson.Gson
import com.bradano.chuanqi.adapter.InventoryShipShopCarAdapter2New
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter1
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.InputScoreDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.entity.Shipping
import com.bradano.chuanqi.entity.SupplierInvoiceParmas
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import io.reactivex.disposables.Disposable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.MyUtil
import android.widget.LinearLayout
import com.bradano.chuanqi.view.view.EditShopCartDialog
import com.bradano.myliving.utils.SharePrefsUtils
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SelGoodsBean
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.content.Intent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getInsuredPriceBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getWayFreeBean
import android.app.Activity
import androidx.constraintlayout.widget.ConstraintLayout
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.InventoryGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.submitPickUpGoodsBean
import java.util.ArrayList
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBeanPage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.activity_edit_order_inventory_new.*

class InventoryEditOrderActivityNew : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    // Request codes for the three screens opened for a result; onActivityResult matches on them to
    // decide which fields to update.
    companion object {
        const val ADDRESS_CODE = 100
        const val COUPON_CODE = 200
        const val INVOICE_CODE = 300
    }

    // 购买的商品id
    private var goods_id = ""
    /**
     * 订单商品
     */
    private var datas: MutableList<BuyGoodsBean.DataBean> = ArrayList()
    // Keys of the enabled delivery types ("courier", "to_pay"), rebuilt by
    // getExpressDeliveryInformation and joined with commas into type_way by getShippingListNew.
    private var mListData: MutableList<String> = ArrayList()
    private lateinit var integralDatas: ChangeIntegralEntity
    // Payment methods from GetPaymentList; the same list object is handed to itemPayIdListAdapter,
    // so isChecked changes made here show once notifyDataSetChanged runs.
    private var rankList: MutableList<paymentListBean.DataBean> = ArrayList()
    // Built from the "M" Retrofit instance in initParams and used for the payment list and order
    // payment; vCommonApi, from the "V" instance, serves every other request here.
    private lateinit var cCommonApi: VCommonApi

    private var inputScoreDialog: InputScoreDialog? = null
    private var recId = ""
    /**
     * 订单地址id
     */
    private var addressId = ""
    // pay_id of the chosen payment row. It is set by a row tap, kept (or defaulted to the first
    // row) when a to-pay delivery is chosen, and set to the first row when is_pass_cloud is "1".
    // GetbuySignContract sends it, and getOrderPayAct returns early while it is empty.
    var payId = ""
    // Sent by addOrder as the integral argument only while cb_user_score is checked; otherwise "0"
    // is sent.
    private var integral = ""
    private var invTitleType = ""
    private var invType = ""
    private var invPayee = ""
    private var invRegNo = ""
    private var invContent = ""
    private lateinit var shopCarAdapter: InventoryShipShopCarAdapter2New
    // Coupon id and serial, both replaced from the SelectCouponActivity result under COUPON_CODE.
    private var bonusId = "0"
    private var bonusSn = "0"
    private var suppliers: List<SupplierInvoiceParmas> = ArrayList()

    private var shippings: List<Shipping> = ArrayList()
    // Added to goodsPrice in getTotalPrice before the coupon, discount and integral amounts are
    // subtracted.
    private var shippingFee = 0.0
    private var switchDialog:MainListItemDialog? = null

    private lateinit var shopPresenter: ShopPresenter
    private var supplierId = ""
    private var surplus = ""
    // Filled from the submit response (order_id, then id when present) and required by
    // getOrderPayAct, which does nothing while it is empty.
    var order_id = ""
    // Amounts combined by getTotalPrice as goodsPrice + shippingFee - bonusPrice - discountPrice -
    // integralPrice; goodsPrice is also handed to the coupon screen as total_price.
    private var goodsPrice = 0.0
    private var discountPrice = 0.0
    private var bonusPrice = 0.0 // 优惠券的价格
    private var integralPrice = 0.0
    // Parsed in initDatas from the "parcelable_data" JSON. The coupon click reads supplier_list[0]
    // through a null check, and the score dialog reads order_info.max_use_integral with !!.
    private var mDatas: EditOrderEntitiy? = null
    /**
     * 商品数量
     */
    private var goods_number = "0"
    // "2" while the cb_distribution box is checked and "" once it is unchecked; changes made while
    // the listener is being attached are ignored.
    private var choose_way_id = ""
    private var cloud_free = ""
    private var shipping_free = ""
    // Carries two meanings. getShippingListNew stores the raw insured-amount text in it, and
    // getInsuredPrice stores the server's insured_rate_price in it. getWayFree adds it to the
    // shipping fee only when both values are numeric.
    private var insured_rate = "0.00"
    // Fee total last computed by getWayFree: shipping plus insured charge while tv_insured is
    // tagged "1", and shipping alone while it is tagged "0".
    private var total_free = ""
    // Order type taken from the submit response and sent as order_type by getOrderPayAct; it stays
    // "" if no response has supplied it.
    var order_type = ""
    // "1" when the launching bundle says so; in that case getShippingListNew adds user_id.
    // getInsuredPrice sends its value whatever it is.
    private var is_myorder = "0"
    // Multiplier applied to the summed goods count for the quantity label, and for the
    // goods_number sent by getInsuredPrice and getWayFree.
    private var goods_format = 1
    private var inventory_unit = ""
    // Taken from common content on the non-new-order branch; "1" makes getPayList preselect the
    // first payment method and hides the pay, total and insurance views.
    private var is_pass_cloud = ""
    private var sales_type = ""
    // shipping_id of the checked courier or to-pay row. Each shipping-list response clears it
    // before restoring the selection, and GetbuySignContract refuses to submit while it is empty.
    private var shipping_id = ""
    private var country = ""
    // Comma-joined delivery keys sent with the shipping-list request, for example
    // "courier,to_pay".
    private var type_way = ""
    // "1" after a courier row is tapped and "2" after a to-pay row is tapped; GetbuySignContract
    // sends it as shipping_way.
    private var choose_way_id_new = ""

    // Region parts that getShippingListNew sends only when they are non-empty; country works the
    // same way.
    var consignee = ""
    var mobile = ""
    var province = ""
    var city = ""
    var district = ""

    /**
     * -1 means no courier chosen yet in the matching list; any other value is expected to be a
     * valid index into it.
     * -1 means no option has been chosen. Otherwise the value is an index into ordersList1 or
     * ordersList2.
     */
    var selectedCourier1:Int = -1
    var selectedCourier2 :Int = -1

    // Retrofit service for common content, shipping list, insured price, way fee, address list and
    // order submission.
    private lateinit var vCommonApi: VCommonApi

    // Three list adapters: ...Adapter1 shows ordersList1 (courier), ...Adapter2 shows ordersList2
    // (to-pay), and the unsuffixed one shows rankList (payment). All three report child taps to
    // onItemChildClick.
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter1
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    // "1" selects the courier/to_pay branch in GetcommonContent and makes tv_confirm refetch the
    // shipping list instead of the insured price.
    private var is_new_order = ""
    // Delivery switches from common content; the value "1" turns the matching section on in
    // getExpressDeliveryInformation.
    var courier = ""
    var to_pay = ""
    /**
     * 手机号
     */
    var is_mobile = ""
    /**
     * Mutable so the courier options can be refilled in place after a shipping list is fetched;
     * ordersList2 holds the pay-on-delivery options the same way.
     * 快递配送方式
     */
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean>()
    /**
     * 到付配送方式
     */
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean>()
    // Count last computed for the tapped cart row. It starts at 1 and is copied into goods_number
    // after every quantity change, including a dialog entry that was rejected.
    private var shopCarNum = 1


    // A missing "parcelable_data" key is read as "", and mDatas is nullable so that callers must
    // handle having no parsed entity.
    override fun initDatas(savedInstanceState: Bundle?) {
        val string: String = bundle!!.getString("parcelable_data", "")
        mDatas = Gson().fromJson(string, EditOrderEntitiy::class.java)

    }

    // Order matters here. The Retrofit services must exist before GetcommonContent starts the
    // request chain, the adapters must be attached before any response refills their lists, and
    // datas must be read before the counts and adapter are built.
    override fun initParams(savedInstanceState: Bundle?) {
        // The tag "0" means insurance is off; onClick toggles it between "0" and "1", and
        // getWayFree reads it to decide whether the insured charge joins the total.
        findViewById<TextView>(R.id.tv_insured).tag = "0"

        // Until an address is known, only the prompt is shown; getAddressList and the ADDRESS_CODE
        // result switch these three views around.
        var tv_consignee = findViewById<TextView>(R.id.tv_consignee)
        tv_consignee.visibility = View.INVISIBLE
        var tv_address_tip = findViewById<TextView>(R.id.tv_address_tip)
        tv_address_tip.visibility = View.VISIBLE
        var tv_address_content = findViewById<TextView>(R.id.tv_address_content)
        tv_address_content.visibility = View.INVISIBLE
        // Both services are created here, because GetcommonContent, called a few steps later, uses
        // vCommonApi right away.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceM()!!.create(VCommonApi::class.java)
        if (!TextUtils.isEmpty("1")) {
            is_new_order = "1"
        }
        // Registration is paired with Unregister in onDestroy; the two @Subscribe methods below
        // receive BusEvents only in between.
        EventBusManager.getInstance().Register(this);
        // The cast is to a non-null list type, so a missing "BuyGoodsBean" extra throws here
        // rather than leaving datas empty.
        datas = bundle!!.getSerializable("BuyGoodsBean") as MutableList<BuyGoodsBean.DataBean>
        if (bundle!!.getString("is_myorder") != null && !TextUtils.isEmpty(bundle!!.getString("is_myorder"))) {
            is_myorder = bundle!!.getString("is_myorder")!!
        }
        // One pass sums the row counts and joins the goods ids. For rows (id 5, count 2) and (id
        // 9, count 3), goods_number becomes "5" and goods_id becomes "5,9," before the trailing
        // comma is trimmed. Rows with an empty count add nothing.
        if (datas != null && datas!!.size > 0) {
            var a = 0
            val size = datas!!.size
            for (i in 0 until size) {
                if (!TextUtils.isEmpty(datas!![i].goods_number)) {
                    a += datas!![i].goods_number!!.toInt()
                }
                if (datas!![i].sales_type != null && !TextUtils.isEmpty(datas!![i].sales_type) && datas!![i].sales_type != "1") {
                    goods_format = 1
                } else {
                    if (!TextUtils.isEmpty(datas!![i].goods_format)) {
                        goods_format = datas!![i].goods_format!!.toInt()
                    }
                    goods_format = 1
                }
                if (!TextUtils.isEmpty(datas!![i].inventory_unit)) {
                    inventory_unit = datas!![i].inventory_unit!!
                }
                goods_id = goods_id + datas!![i].goods_id + ","
                goods_number = a.toString()
            }
            if (!TextUtils.isEmpty(goods_id)) {
                goods_id = MyUtil.trimBothEndsChars(goods_id, ",")
            }
            // Title text is built as tip1 + row count + tip2, so two rows give tip1 + "2" + tip2.
            findViewById<TextView>(R.id.tv_fare_price_title).text = getString(R.string.txt_item_tip1) + datas!!.size + getString(R.string.txt_item_tip2)
        }

        // The adapter holds the same datas list, so count changes made in onItemChildClick show
        // after updatalist.
        shopCarAdapter = InventoryShipShopCarAdapter2New(this, datas!!)
        shopCarAdapter!!.setOnItemClickListener(this)
        // listOrder
        findViewById<RecyclerView>(R.id.listOrder).adapter = shopCarAdapter
        findViewById<RecyclerView>(R.id.listOrder).isNestedScrollingEnabled = false
        // The delivery lists are passed in while empty. getShippingListNew refills the same
        // objects in place, which keeps these adapters pointing at current data.
        itemPayIdListAdapter1 = ItemInventoryPayIdListAdapter1(this, ordersList1)
        itemPayIdListAdapter1!!.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_courier_company).adapter = itemPayIdListAdapter1
        findViewById<RecyclerView>(R.id.rv_courier_company).layoutManager = LinearLayoutManager(this)
        itemPayIdListAdapter2 = ItemInventoryPayIdListAdapter2(this, ordersList2)
        itemPayIdListAdapter2!!.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_choose_to_pay).adapter = itemPayIdListAdapter2
        findViewById<RecyclerView>(R.id.rv_choose_to_pay).layoutManager = LinearLayoutManager(this)
        // Starts the startup request chain; the payment list, default address and shipping options
        // each load only after the previous response arrives.
        GetcommonContent()
        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_insured).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        // The presenter reports back through this activity as HttpObserver, to onSuccess or
        // onFailure.
        shopPresenter = ShopPresenter(this)
        // stays 0 while the listener is being attached, so only later changes count
        var initTag = 0
        findViewById<CheckBox>(R.id.cb_distribution).setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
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

        // The payment adapter starts empty and is filled by getPayList.
        itemPayIdListAdapter = ItemInventoryPayIdListAdapter(this, rankList)
        itemPayIdListAdapter!!.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv).adapter = itemPayIdListAdapter
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)

        // Shows goods_number × goods_format with the unit appended, for example "5" × 1 → "5" +
        // inventory_unit. calculateCost later replaces this label text.
        if (!TextUtils.isEmpty(goods_number)) {
            var inventory_goods_number = (goods_number.toInt())*goods_format
            findViewById<TextView>(R.id.tv_merchandise_quantity).text = getString(R.string.txt_products_num_)+inventory_goods_number.toString() + inventory_unit
        }
        // The insured amount is read when a request is built (getShippingListNew,
        // getInsuredPrice), not while it is typed.
        findViewById<EditText>(R.id.edit_insured_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    // Handles taps inside rows of all four lists: courier and to-pay delivery rows, payment rows,
    // and the plus, minus and count controls of cart rows. Delivery taps re-render costs locally.
    // Quantity changes go back to the server through getShippingListNew.
    override fun onItemChildClick(
        childView: View,
        position: Int
    ) {
        when (childView.id) {
            R.id.cl_item_content_pay1 -> {//商铺订单快递方式选择

                // Choosing a courier shows the payment section again; choosing a to-pay row hides
                // it.
                findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE

                // Both indexes are cleared first, so after this tap only ordersList1 carries a
                // selection and the later shipping-list refresh restores only this one.
                selectedCourier1 = -1
                selectedCourier2 = -1

                //快递方式选择重置
                if (ordersList1 != null && ordersList1.isNotEmpty()) {
                    for (i in ordersList1.indices) {
                        ordersList1[i].isChecked = false//先把适配器中所有快递信息设置为未选中状态，
                    }
                    try {
                        // 保存选中的快递方式索引
                        selectedCourier1 = position
                        ordersList1[position].isChecked = true //保存当前选中的
                        shipping_id = ordersList1[position].shipping_id
                    } catch (e: java.lang.Exception) {
                    }
                }

                if (ordersList2 != null && ordersList2.isNotEmpty()) {
                    for (i in ordersList2.indices) {
                        ordersList2[i].isChecked = false//先把适配器中所有凑合快递信息设置为未选中状态，
                    }
                }
                // Both adapters are refreshed because rows in both lists were unchecked.
                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)

                // calculateCost reads the fees of the checked row, so the flag must be set before
                // this call.
                choose_way_id_new = "1"
                calculateCost()
            }

            // Mirrors the courier branch for the to-pay list. It also sets choose_way_id_new to
            // "2" and hides the payment section instead of showing it.
            R.id.cl_item_content_pay2 -> {//商铺订单凑合快递方式选择

                choose_way_id_new = "2"

                selectedCourier1 = -1
                selectedCourier2 = -1

                //快递方式选择重置
                if (ordersList1 != null && ordersList1.isNotEmpty()) {
                    for (i in ordersList1.indices) {
                        ordersList1[i].isChecked = false//先把适配器中所有快递信息设置为未选中状态，
                    }
                }

                if (ordersList2 != null && ordersList2.isNotEmpty()) {
                    for (i in ordersList2.indices) {
                        ordersList2[i].isChecked = false//先把适配器中所有快递信息设置为未选中状态，
                    }
                    try {
                        selectedCourier2 = position
                        ordersList2[position].isChecked = true //保存当前选中的
                        shipping_id = ordersList2[position].shipping_id
                    } catch (e: java.lang.Exception) {
                    }
                }

                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)

                calculateCost()

                // The payment entry already chosen stays selected (the first one when none is),
                // whatever the position of the tapped to-pay row. The pay section stays hidden.
                try {
                    findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.GONE
                    //支付方式重置
                    if (rankList != null && rankList.isNotEmpty()) {
                        // Worked case: with pay_ids ["4", "7"] and payId "7", chosen is 1; with
                        // payId "" no row matches, -1 is raised to 0, and payId becomes "4".
                        val chosen = rankList.indexOfFirst { it.pay_id == payId }.coerceAtLeast(0)
                        payId = rankList[chosen].pay_id
                        for (i in rankList.indices) {
                            rankList[i].isChecked = false//先把适配器中所有支付方式设置为未选中状态，
                        }
                        rankList[chosen].isChecked = true //保存当前选中的
                        itemPayIdListAdapter.notifyDataSetChanged()
                    }
                } catch (e: java.lang.Exception) {

                }


            }

            R.id.cl_item_content -> {//商铺订单支付方式选择

                // payId follows the tapped row, and exactly one row is left checked.
                payId = rankList[position].pay_id

                for (i in rankList.indices) {
                    rankList[i].isChecked = false//先把适配器中所有支付方式设置为未选中状态，
                }
                rankList[position].isChecked = true //保存当前选中的

                itemPayIdListAdapter.notifyDataSetChanged()
            }

            // The row's id replaces goods_id, so the comma-joined list built in initParams gives
            // way to this single id in later insured-price and fee requests.
            R.id.iv_add -> {//加號

                if (!TextUtils.isEmpty(datas[position].goods_id))
                    goods_id = datas[position].goods_id
                if (!TextUtils.isEmpty(datas[position].sales_type))
                    sales_type = datas[position].sales_type

                //商品数量相加+1
                datas[position].isSelected = true
                // Worked case: a row count of "3" gives shopCarNum 4, and the row stores "4".
                shopCarNum = datas[position].goods_number.toInt() + 1
                datas[position].goods_number = (datas[position].goods_number.toInt() + 1).toString()
                this.shopCarAdapter.updatalist(datas)

                // goods_number now holds this row's count rather than the sum over all rows
                // computed in initParams.
                goods_number = shopCarNum.toString()

                if (!TextUtils.isEmpty(goods_number)) {
                    goods_number.toInt()
                }

                // Fetches the shipping options again, because sel_goods carries every row's new
                // count and the fees depend on it.
                getShippingListNew()

            }

            R.id.iv_sub -> {//-
                if (!TextUtils.isEmpty(datas[position].goods_id))
                    goods_id = datas[position].goods_id
                if (!TextUtils.isEmpty(datas[position].sales_type))
                    sales_type = datas[position].sales_type

                //商品数量相减-1
                datas[position].isSelected = true
                // The count never drops below 1, so a count of "1" stays "1".
                shopCarNum = (datas[position].goods_number.toInt() - 1).coerceAtLeast(1)
                // Worked case: "3" becomes "2", and "1" stays "1".
                datas[position].goods_number = shopCarNum.toString()
                this.shopCarAdapter.updatalist(datas)

                goods_number = shopCarNum.toString()

                if (!TextUtils.isEmpty(goods_number)) {
                    goods_number.toInt()
                }

                // Refetches the shipping options with the updated sel_goods, as the plus button
                // does.
                getShippingListNew()
            }

            // Opens a numeric entry dialog preset to the row's current text; the new count is
            // applied only when the dialog's confirm listener runs.
            R.id.tv_num -> {//修改购物车中商品数量

                if (!TextUtils.isEmpty(datas[position].goods_id))
                    goods_id = datas[position].goods_id
                if (!TextUtils.isEmpty(datas[position].sales_type))
                    sales_type = datas[position].sales_type

                //购物车对话框输入商品数量
                val tv_num = childView as TextView
                val editShopCartDialog: EditShopCartDialog = EditShopCartDialog(this)
                editShopCartDialog.show()
                editShopCartDialog.setEditText(tv_num.text.toString()) //默认数字
                // Runs on dialog confirm. It updates the row only for a positive number, then
                // refetches the shipping options and closes the dialog.
                editShopCartDialog.setOnclickListener {

                    // Empty or non-numeric input is read as 0, so the row keeps its old count.
                    val num = editShopCartDialog.editText?.toIntOrNull() ?: 0
                    val minimum_quantity =
                        SharePrefsUtils.get(
                            this@InventoryEditOrderActivityNew, "user",
                            "minimum_quantity_", ""
                        )
                    val limit_number =
                        SharePrefsUtils.get(
                            this@InventoryEditOrderActivityNew,
                            "user",
                            "limit_number_",
                            ""
                        )

                    datas[position].isSelected = true
                    // Only a positive count reaches the row; for 0 the row and adapter stay as
                    // they were.
                    if (num > 0) {
                        shopCarNum = num
                        datas[position].goods_number = num.toString()
                        this.shopCarAdapter.updatalist(datas)
                    }


                    // This runs even when the entry was rejected. goods_number then takes whatever
                    // shopCarNum last held: 1 at start, or the last count set on any row.
                    goods_number = shopCarNum.toString()

                    if (!TextUtils.isEmpty(goods_number)) {
                        goods_number.toInt()
                    }

                    getShippingListNew()
                    editShopCartDialog.dismiss()

                }

            }
        }
    }

    // Turns the courier and to_pay switches from common content into visible sections and into the
    // key list sent as type_way. Worked case: courier "1" and to_pay "1" give mListData
    // ["courier", "to_pay"]. Sections whose switch is not "1" keep whatever visibility they
    // already had.
    private fun getExpressDeliveryInformation() {

        mListData.clear()

        //开关是否显示配送快递
        if (!TextUtils.isEmpty(courier)) {
            if(courier == "1"){
                findViewById<RelativeLayout>(R.id.rl_courier_company).visibility = View.VISIBLE
                mListData.add("courier")
                findViewById<RelativeLayout>(R.id.rl_insured).visibility = View.VISIBLE
            }
        }

        //开关是否显示凑合快递
        if (!TextUtils.isEmpty(to_pay)) {
            if(to_pay == "1"){
                mListData.add("to_pay")
                findViewById<RelativeLayout>(R.id.rl_choose_to_pay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_insured).visibility = View.VISIBLE
            }

        }

        // Called whatever the switches are, so an empty mListData still produces a request, just
        // without type_way.
        getShippingListNew()
    }

    // Posts the address, the region and every cart row's count, and gets back the enabled courier
    // and to-pay options with their fees. The response rebuilds both lists in place, restores the
    // previous selection by index and redraws costs. This is the common refresh point after
    // quantity, address or insurance changes.
    private fun getShippingListNew(){
        // Reset on each call; without this, repeated calls would keep appending keys to the
        // previous string.
        type_way = ""
        if (mListData!=null&&mListData.size>0){
            for (i in mListData.indices) {
                type_way += mListData[i] + ","
            }
        }
        if (!TextUtils.isEmpty(type_way)) {
            type_way = MyUtil.trimBothEndsChars(type_way, ",")
        }
        // A TreeMap keeps the parameters sorted by key.
        val map = TreeMap<String, String>()
        // user_id is added only for is_myorder "1".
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
                // One entry per cart row, in datas order, pairing the row's goods_id with its
                // current goods_number string.
                selGoodsList.add(SelGoodsBean(datas[i].goods_id,datas[i].goods_number));
            }
        }
        // Gson turns an empty list into "[]", so sel_goods is present even when datas is empty.
        val welcome_string_list = Gson().toJson(selGoodsList);
        if (!TextUtils.isEmpty(welcome_string_list)){
            map["sel_goods"] = welcome_string_list
        }
        // The also block copies the field text into insured_rate before the empty check. With
        // empty text, insured_rate becomes "" and insured_price is "0"; with "200", both become
        // "200".
        insured_rate = "0"
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edit_insured_amount).text.toString().also { insured_rate = it })){
            map["insured_price"] = insured_rate
        }else{
            map["insured_price"] = "0"
        }
        val call = vCommonApi?.shippingListNew(map)
        call!!.enqueue(object : Callback<ShippingListNewBean> {
            override fun onResponse(call: Call<ShippingListNewBean>, response: Response<ShippingListNewBean>){
                // Ends the progress dialog even though this method does not start one; that keeps
                // a dialog started by an earlier step from staying up.
                onDialogEnd()
                try {
                    // Everything is cleared before parsing, so if the request fails partway, no
                    // stale options or shipping_id survive to be submitted.
                    ordersList1.clear();
                    ordersList2.clear();
                    shipping_id = ""
                    findViewById<TextView>(R.id.tv_kg).text = "0KG"
                    val code = response.body()!!.code
                    if (code == 200) {
                        if (response.body()?.data != null) {
                            val data = response.body()?.data!!
                            if (data.total_weight != null) {
                                findViewById<TextView>(R.id.tv_kg).text = data.total_weight
                            }
                            // Only options whose enabled equals "1" are kept, so the indexes seen
                            // by the adapters count enabled options only.
                            if (data.shipping_way!=null&&data.shipping_way.courier!=null&&data.shipping_way.courier.size>0){
                                for (i in data.shipping_way.courier.indices) {
                                    val bean = data.shipping_way.courier[i];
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
                            // The previous choice is restored by position, not by id. Worked case:
                            // if selectedCourier1 is 2 and the new list has 2 rows, nothing is
                            // checked and shipping_id stays "" until the user taps again.
                            if (ordersList1!=null&&ordersList1.size>0){
                                for (i in ordersList1.indices) {
                                    ordersList1[i].isChecked = false
                                }
                                try {
                                    if (selectedCourier1 >= 0 && selectedCourier1 < ordersList1.size) {
                                        ordersList1[selectedCourier1].isChecked = true
                                        shipping_id = ordersList1[selectedCourier1].shipping_id
                                    }
                                } catch (e: Exception) {

                                }

                            }
                            // Runs after the courier restore. Because a tap in either list sets
                            // the other index to -1, at most one of the two restores applies.
                            if (ordersList2!=null&&ordersList2.size>0){
                                for (i in ordersList2.indices) {
                                    ordersList2[i].isChecked = false
                                }
                                try {
                                    if (selectedCourier2 >= 0 && selectedCourier2 < ordersList2.size) {
                                        ordersList2[selectedCourier2].isChecked = true
                                        shipping_id = ordersList2[selectedCourier2].shipping_id
                                    }
                                } catch (e: Exception) {

                                }

                            }
                        }
                    }else{
                        // Any code other than 200 shows the server message and leaves both lists
                        // empty.
                        ToastUtils.showToast(this@InventoryEditOrderActivityNew, response.body()!!.msg)
                    }
                    // Costs are recalculated before the adapters refresh. A null body makes the !!
                    // above throw, and the catch then skips this step.
                    calculateCost()
                    itemPayIdListAdapter1.updatalist(ordersList1)
                    itemPayIdListAdapter2.updatalist(ordersList2)
                } catch (e: Exception) {
                }
            }

            // Only ends the dialog; the lists keep their previous contents, because nothing was
            // cleared on this path.
            override fun onFailure(call: Call<ShippingListNewBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })


    }

    // Loads the payment methods and continues the startup chain into getAddressList. That call is
    // made before the code check, so the address still loads after a non-200 reply, but not after
    // a network failure.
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
                    getAddressList();
                    if (response.body()!!.code == 200) {
                        rankList.clear()
                        if (response.body()?.data != null
                        ) {
                            if (response.body()?.data?.size!! > 0) {
                                rankList.addAll(response.body()?.data!!)
                            }
                        }
                        // The is_pass_cloud value comes from GetcommonContent, which finishes
                        // before this request starts.
                        if (!TextUtils.isEmpty(is_pass_cloud)&&is_pass_cloud=="1"&&rankList.size>0){
                            // Only runs when is_pass_cloud is "1" and the list has a method.
                            payId =rankList[0].pay_id
                        }
                        itemPayIdListAdapter.updatalist(rankList)

                        // The submit button gets its listener only here, so taps on it before a
                        // successful payment list reach no listener set by this code.
                        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this@InventoryEditOrderActivityNew)
                    }
                } catch (e: Exception) {
                }
            }


            // On failure the chain stops here: neither the address nor the shipping options are
            // fetched.
            override fun onFailure(call: Call<paymentListBean>, t: Throwable) {
                try {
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

    // 获取保价金额
    private fun getInsuredPrice() {
        onDialogStart()
        val goods_id: String = this.goods_id
        var insured_price = findViewById<EditText>(R.id.edit_insured_amount).text.toString()
        insured_price = insured_price.trim()
        val goods_number: String = this.goods_number
        val map = TreeMap<String, String>()

        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        } else if (!TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = MyApplication.userId
        }
        var goods_number1 = ""
        if (!TextUtils.isEmpty(goods_number)) {
            // Worked case: goods_number "5" with goods_format 1 sends goods_number "5".
            goods_number1 = (goods_number.toInt() * goods_format).toString()
        }
        if (!TextUtils.isEmpty(goods_number1)) {
            map["goods_number"] = goods_number1
        }
        if (!TextUtils.isEmpty(insured_price)) {
            // A negative amount is sent as "0"; for example "-3" becomes "0", while "150" is sent
            // unchanged.
            insured_price = if (insured_price.toFloat() < 0) {
                "0"
            } else {
                insured_price
            }
            map["insured_price"] = insured_price
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(is_myorder)) {
            map["is_myorder"] = is_myorder
        }

        vCommonApi?.GetInsuredPrice(map)!!.enqueue(object : Callback<getInsuredPriceBean> {
            override fun onResponse(call: Call<getInsuredPriceBean>, response: Response<getInsuredPriceBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data.insured_rate_price)) {
                            insured_rate = response.body()!!.data.insured_rate_price
                            getWayFree("0")
                        }
                    } else {
                        // A rejected amount clears the field, so the next request sends no insured
                        // amount.
                        findViewById<EditText>(R.id.edit_insured_amount).setText("")
                        ToastUtils.showToast(this@InventoryEditOrderActivityNew, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getInsuredPriceBean>, t: Throwable) {
                try {
                    val pull_layout = findViewById<PullToRefreshLayout?>(R.id.pull_layout)
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }

    /**
     * 获取保价费用和快递费用
     */
    private fun getWayFree(tag: String) {
        var goods_number: String = this.goods_number
        if (!TextUtils.isEmpty(goods_number)) {
            goods_number = (goods_number.toInt() * goods_format).toString()
        }
        val goods_id: String = this.goods_id
        val addressId: String = this.addressId
        val map = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        } else if (!TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(goods_number)) {
            map["goods_number"] = goods_number
        }
        if (!TextUtils.isEmpty(addressId)) {
            map["address_id"] = addressId
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id
        }

        vCommonApi?.GetWayFree(map)!!.enqueue(object : Callback<getWayFreeBean> {
            override fun onResponse(call: Call<getWayFreeBean>, response: Response<getWayFreeBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // Worked case: shipping_free "12.5" and insured_rate "3" give 15.5. With
                        // tag "1" the total shows ￥15.5 and total_free is "15.5"; with tag "0",
                        // total_free is "12.5".
                        if (!TextUtils.isEmpty(response.body()!!.data.shipping_free) && MyUtil.isNumber(response.body()!!.data.shipping_free) && MyUtil.isNumber(insured_rate)) {
                            var num = add(response.body()!!.data.shipping_free, insured_rate)
                            if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                                findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "￥" + num.toString()
                                total_free = num.toString()
                            } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                total_free = response.body()!!.data.shipping_free
                            }
                        }
                        // The formatted fee always goes on the courier line, and it also becomes
                        // the total when insurance is tagged "0".
                        if (!TextUtils.isEmpty(response.body()!!.data.format_shipping_free)) {
                            findViewById<TextView>(R.id.tv_courier_price).text = getString(R.string.txt_express_fee_) + response.body()!!.data.format_shipping_free
                            if (findViewById<TextView>(R.id.tv_insured).tag != "1") {
                                if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                    findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + response.body()!!.data.format_shipping_free
                                }
                            }
                        }

                    } else {//清空
                        // A non-200 reply clears both fee lines, so no outdated amount stays
                        // visible.
                        findViewById<TextView>(R.id.tv_total_price).text = ""
                        findViewById<TextView>(R.id.tv_courier_price).text = ""
                        ToastUtils.showToast(this@InventoryEditOrderActivityNew, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getWayFreeBean>, t: Throwable) {
                try {
                    val pull_layout = findViewById<PullToRefreshLayout?>(R.id.pull_layout)
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }

    /**
     * 提交订单支付
     */
    private fun getOrderPayAct() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        } else if (TextUtils.isEmpty(order_id)) {
            return
        } else if (TextUtils.isEmpty(payId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        map["pay_id"] = payId
        // order_type may still be "" here, for example when the server chose payment under
        // is_sign_contact "1", where it is not read.
        map["order_type"] = order_type

        cCommonApi?.GetOrderPayAct(map)!!.enqueue(object : Callback<GetOrderPayActBean> {
            override fun onResponse(call: Call<GetOrderPayActBean>, response: Response<GetOrderPayActBean>) {
                try {
                    onDialogEnd()

                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.msg)) {
                            ToastUtils.showToast(this@InventoryEditOrderActivityNew, response.body()!!.msg)
                        }

                        startActivity(Intent(this@InventoryEditOrderActivityNew, PaymentSuccessActivityNew::class.java)
                                .putExtra("order_id", order_id)
                                .putExtra("bsn", if (response.body()!!.data != null) {
                                    response.body()!!.data.bsn
                                } else {
                                    ""
                                })
                                .putExtra("messgae_tag", if (response.body()!!.data != null) {
                                    response.body()!!.data.messgae_tag
                                } else {
                                    ""
                                })
                                .putExtra("type", 0))
                        finish()
                    } else {
                        ToastUtils.showToast(this@InventoryEditOrderActivityNew, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                    // Any exception while handling the reply, including a null body, ends in the
                    // generic error toast.
                    ToastUtils.showToast(this@InventoryEditOrderActivityNew, getString(R.string.txt_volley_ex_null))
                }
            }

            override fun onFailure(call: Call<GetOrderPayActBean>, t: Throwable) {
                t.printStackTrace()
                try {
                    onDialogEnd()
                    ToastUtils.showToast(this@InventoryEditOrderActivityNew, getString(R.string.txt_volley_error))
                } catch (e: Exception) {
                    ToastUtils.showToast(this@InventoryEditOrderActivityNew, getString(R.string.txt_volley_ex_null))
                }
            }
        })
    }

    /**
     * 提交订单
     */
    private fun addOrder(supplier: String) {
        onDialogStart()
        val integral = if (findViewById<CheckBox>(R.id.cb_user_score).isChecked) {
            this.integral
        } else {
            "0"
        }
        shopPresenter.addOrder(MyApplication.userId, recId, "0", supplier, addressId, payId, integral, surplus)
    }

    // Each branch compares v with a fresh findViewById lookup, so a view matches only by identity
    // with the inflated layout view.
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<TextView>(R.id.tv_confirm) -> {
                // tv_confirm refetches the shipping list in the new-order flow, and the insured
                // price otherwise.
                if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") getShippingListNew() else getInsuredPrice()
            }

            // Toggles insurance. The amount is cleared and the options are refetched with
            // insured_price "0" before the tag flips. Tag "1" becomes "0" and hides cl_insured;
            // tag "0" becomes "1" and shows it.
            findViewById<TextView>(R.id.tv_insured) -> {
                insured_rate = "0.00"
                findViewById<EditText>(R.id.edit_insured_amount).setText("")
                // getShippingListNew does not read the tag, so calling it before the flip does not
                // change the request.
                getShippingListNew()
                if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                    findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_unchecked, 0)
                    findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                    findViewById<TextView>(R.id.tv_insured).tag = "0"
                    findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.GONE
                } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                    findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_selected, 0)
                    findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                    findViewById<TextView>(R.id.tv_insured).tag = "1"
                    findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.VISIBLE
                }
            }

            // Nothing happens when mDatas is null. Otherwise the first supplier entry and
            // goodsPrice go to the coupon screen, whose result is handled under COUPON_CODE.
            findViewById<RelativeLayout>(R.id.rl_coupon_container) -> {
                mDatas?.let {
                    val bundle = Bundle()
                    val gson = Gson()
                    bundle.putString("parcelable_data", gson.toJson(it.data.supplier_list[0]))
                    bundle.putDouble("total_price", goodsPrice)
                    openActivityForResult(SelectCouponActivity::class.java, bundle, COUPON_CODE)
                }
            }

            // Opens the address list in selection mode; the picked address arrives under
            // ADDRESS_CODE and triggers a shipping refetch.
            findViewById<RelativeLayout>(R.id.rl_choose_address) -> {
                val bundle = Bundle()
                bundle.putBoolean("is_select_address", true)
                openActivityForResult(DealerReceiveAddressActivity::class.java, bundle, ADDRESS_CODE)
            }

            findViewById<TextView>(R.id.tv_commit_order) -> {
                GetbuySignContract()
            }

            // The current invoice fields are passed in so the editor opens prefilled; the edited
            // values return under INVOICE_CODE.
            findViewById<RelativeLayout>(R.id.rl_invoice_container) -> {
                val intent = Intent(this, EditInvoiceActivity::class.java)
                intent.putExtra("invPayee", invPayee)
                intent.putExtra("invTitleType", invTitleType)
                intent.putExtra("inv_type", invType)
                intent.putExtra("invRegNo", invRegNo)
                intent.putExtra("invContent", invContent)
                startActivityForResult(intent, INVOICE_CODE)
            }

            // The dialog is built once, with the max integral from mDatas, and reused. Its confirm
            // only writes the score into this TextView; it does not change the integral field.
            findViewById<TextView>(R.id.tv_input_score) -> {
                if (inputScoreDialog == null) {
                    inputScoreDialog = InputScoreDialog(this, mDatas!!.data.order_info.max_use_integral)
                    inputScoreDialog!!.mListener = object : InputScoreDialog.OnInputScoreListener {
                        override fun confirm(score: String) {
                            findViewById<TextView>(R.id.tv_input_score).text = score
                        }
                    }
                }
                inputScoreDialog!!.showDialog()
            }
        }
    }

    // Worked case: goods 100, shipping 10, coupon 5, discount 0, integral 2. add gives 110.0, and
    // the three subtractions give 105, 105 and 103.0.
    private fun getTotalPrice(): Double {
        return subtract(subtract(subtract(add(goodsPrice.toString(), shippingFee.toString()), bonusPrice), discountPrice), integralPrice)
    }

    // Parses both strings exactly, sums them, and rounds to two decimals with DecimalFormat's
    // default half-even mode. Locale.US forces a '.' separator so the formatted text parses back.
    // Worked cases: "12.5" + "3" → 15.5 and "10.126" + "0" → 10.13. Non-numeric text throws
    // NumberFormatException.
    fun add(v1: String, v2: String): Double {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(b1.add(b2).toString().toDouble()).toDouble()
    }

    // Unlike add, this does not round. BigDecimal(Double) takes the exact binary value of each
    // double, so results can carry tiny binary fractions.
    fun subtract(v1: Double, v2: Double): Double {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.subtract(b2).toDouble()
    }

    // The dialog is ended whatever code the presenter returns.
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            value.tag
        }
        onDialogEnd()
    }

    // setCompoundDrawables draws nothing unless bounds are set, so they are sized to the
    // drawable's minimum size. A resId of 0 clears the end drawable.
    private fun setDrawableEnd(view: TextView, resId: Int) {
        if (resId != 0) {
            val drawable = resources.getDrawable(resId)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view.setCompoundDrawables(null, null, drawable, null)
        } else {
            view.setCompoundDrawables(null, null, null, null)
        }
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    // Only RESULT_OK results are handled; a cancelled picker leaves every field as it was.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ADDRESS_CODE -> {
                    // address_id is read with !!, so a result without it throws. The new id is
                    // stored before getShippingListNew so the refetch uses it; an empty id puts
                    // back the prompt-only view.
                    data!!.let {
                        findViewById<TextView>(R.id.tv_consignee).text = it.getStringExtra("consignee")
                        findViewById<TextView>(R.id.tv_address_content).text = it.getStringExtra("address")
                        addressId = it.getStringExtra("address_id")!!
                        getShippingListNew()
                        it.getStringExtra("region")
                        if (TextUtils.isEmpty(addressId)) {
                            findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
                        } else {
                            findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                        }
                    }
                }

                // The coupon amount is shown, and the total is recomputed through getTotalPrice,
                // replacing any total set by calculateCost or getWayFree.
                COUPON_CODE -> {
                    data!!.let {
                        bonusPrice = it.getDoubleExtra("bouns_price", 0.0)
                        bonusId = it.getStringExtra("bonus_id")!!
                        bonusSn = it.getStringExtra("bonus_sn")!!
                        findViewById<TextView>(R.id.tv_coupon_price).text = String.format(getString(R.string.txt_order_shipping_fee), bonusPrice)
                        val totalPrice = getTotalPrice()
                        findViewById<TextView>(R.id.tv_total_price).text = String.format(getString(R.string.txt_price), totalPrice)
                    }
                }

                // An invTitleType of "unit" shows txt_mm_text_66; every other value shows
                // txt_mm_text_67.
                INVOICE_CODE -> {
                    invTitleType = data!!.getStringExtra("invTitleType")!!
                    invType = data.getStringExtra("inv_type")!!
                    invPayee = data.getStringExtra("invPayee")!!
                    invRegNo = data.getStringExtra("invRegNo")!!
                    invContent = data.getStringExtra("invContent")!!
                    findViewById<TextView>(R.id.tv_invoice_content).text = if (invTitleType == "unit") getString(R.string.txt_mm_text_66) else getString(R.string.txt_mm_text_67)
                }
            }
        }
    }

    // Sums price × count over selected rows and truncates (RoundingMode.DOWN) to two decimals.
    // Worked case: a row at 10.5 with count 2 gives "21.00". Rows with no price or count throw
    // through !!.
    fun setTotalPrice() {
        var price = 0.00
        for (i in datas) {
            if (i.selected) {
                price += i.goods_price?.toDouble()!! * i.goods_number?.toInt()!!
                i.goods_number.toInt()
            }
        }
        val formatPrice = BigDecimal(price).setScale(2, RoundingMode.DOWN).toString()
        findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_product_total_price) + formatPrice
    }

    /*
   * 库存 签署合同提交
   * */
    private fun GetbuySignContract() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        /*
         * address_id:地址ID
user_id:用户id
pay_id:支付方式id
shipping_id:物流方式id
  */
        //订单确认提交
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        map["address_id"] = addressId
        map["pay_id"] = payId
        /*
*
* shipping_id物流方式id
* sel_goods选中的商品信息
*
* */
        map["shipping_id"] = shipping_id
        if (TextUtils.isEmpty(addressId)) {
            ToastUtils.showToast(
                this,
                getString(R.string.txt_please_select_a_delivery_address)
            )
            return
        }
        //isCorrectAddress():判断地址是否正确
        if (!isCorrectAddress()) {
            ToastUtils.showToast(
                this,
                getString(R.string.txt_mm_text_107)
            )
            return
        }
        if (TextUtils.isEmpty(shipping_id)) {
            ToastUtils.showToast(
                this,
                getString(R.string.txt_mm_text_146)
            )
            return
        }
        val json_BuyChooseData_new = "1"

        // With the value "1", the submitPickUpGoodsNew request with the goods_list and choose_way
        // JSON is the one sent.
        if ("1" == json_BuyChooseData_new) {
            
            val inventoryGoodsBean = InventoryGoodsBean()
            val chooseWayBean = InventoryGoodsBean.ChooseWayBean()
            inventoryGoodsBean.goods_list =
                ArrayList<InventoryGoodsBean.GoodsListBean>()
            // Counts that fail to parse are skipped. Worked case: rows "2", "x" and "3" give count
            // "5".
            var goods_number = 0
            if (datas != null && datas.size > 0) {
                for (i in datas.indices) {
                    val goodsListBean = InventoryGoodsBean.GoodsListBean()
                    try {
                        goods_number =
                            goods_number + Integer.parseInt(datas[i].goods_number)
                    } catch (e: Exception) {

                    }
                    goodsListBean.goods_id = datas[i].goods_id
                    goodsListBean.goods_number = datas[i].goods_number
                    inventoryGoodsBean.goods_list.add(goodsListBean)
                }
            }
            chooseWayBean.address_id = addressId
            chooseWayBean.count = goods_number.toString()
            // choose_way_id inside the JSON is fixed at "1"; the user's courier or to-pay choice
            // travels separately as the shipping_way parameter.
            chooseWayBean.choose_way_id = "1"

            map["shipping_way"] = choose_way_id_new

            inventoryGoodsBean.choose_way = chooseWayBean
            val gson = Gson()
            val json = gson.toJson(inventoryGoodsBean)
            map["sel_goods"] = json
            onDialogStart()
            var call: Call<submitPickUpGoodsBean?>? = null
            if (vCommonApi != null) {
                call = vCommonApi!!.submitPickUpGoodsNew(map) as Call<submitPickUpGoodsBean?>
            }
            call!!.enqueue(object : Callback<submitPickUpGoodsBean?> {
                override fun onResponse(
                    call: Call<submitPickUpGoodsBean?>,
                    response: Response<submitPickUpGoodsBean?>
                ) {
                    try {
                        onDialogEnd()
                        // order_id is first taken from order_id. In the "0" branches and the "3"
                        // branches it is then replaced by id when present. Pairs not listed below
                        // do nothing more, and the screen stays open.
                        if (response.body()!!.code == 200) {

                            if (!TextUtils.isEmpty(response.body()!!.getData()!!.getIs_sign_contact())) {
                                val is_sign_contact =
                                    response.body()!!.getData()!!.getIs_sign_contact()
                                var jump_status = ""
                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getJump_status())) {
                                    jump_status =
                                        response.body()!!.getData()!!.getJump_status()!!
                                }
                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getOrder_id())) {
                                    order_id = response.body()!!.getData()!!.getOrder_id()!!
                                }
                                when (is_sign_contact) {
                                    "0" ->                             //是否签署  0否1是
                                        //jump_status  跳转状态 {0:跳转成功页面/3：直接去支付}
                                        when (jump_status) {
                                            "0" -> {
                                                //跳转成功页面
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getId())) {
                                                    order_id = response.body()!!.getData()!!.getId()!!
                                                }
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getOrder_type())) {
                                                    order_type =
                                                        response.body()!!.getData()!!.getOrder_type()!!
                                                }
                                                val intent = Intent(
                                                    this@InventoryEditOrderActivityNew,
                                                    OrderSuccessActivity::class.java
                                                )
                                                intent.putExtra(
                                                    "tag_class",
                                                    "InventoryEditOrderActivity"
                                                )
                                                intent.putExtra("order_id", order_id)
                                                intent.putExtra("order_type", order_type)
                                                startActivity(intent)
                                                finish()
                                            }

                                            "3" -> {
                                                //跳转支付页面
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getId())) {
                                                    order_id = response.body()!!.getData()!!.getId()!!
                                                }
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getOrder_type())) {
                                                    order_type =
                                                        response.body()!!.getData()!!.getOrder_type()!!
                                                }
                                                // order_id and order_type are both set just above,
                                                // so getOrderPayAct sees them.
                                                getOrderPayAct()
                                            }

                                            else -> {}
                                        }


                                    "1" ->                             //是否签署  0否1是
                                        //jump_status  跳转状态 {1、2：跳转网签页/3：直接去支付}
                                        when (jump_status) {
                                            "1" -> {
                                                // return@run leaves only this block; with an empty
                                                // url no screen opens and this activity stays.
                                                run {
                                                    if (TextUtils.isEmpty(
                                                            response.body()!!.getData()!!.getUrl()
                                                        )
                                                    ) {
                                                        return@run
                                                    }
                                                    val intent1 = Intent(
                                                        this@InventoryEditOrderActivityNew,
                                                        WebViewContractActivity2::class.java
                                                    )
                                                    intent1.putExtra(
                                                        "order_id",
                                                        order_id
                                                    )
                                                    intent1.putExtra(
                                                        "url",
                                                        response.body()!!.getData()!!.getUrl()
                                                    )
                                                    // A BusEvent tagged "PurchaseEditOrderActivity"
                                                    // finishes this activity through Event().
                                                    intent1.putExtra(
                                                        "back_tag",
                                                        "PurchaseEditOrderActivity"
                                                    )
                                                    startActivity(intent1)
                                                }
                                            }

                                            "2" -> {
                                                run {
                                                    if (TextUtils.isEmpty(
                                                            response.body()!!.getData()!!.getUrl()
                                                        )
                                                    ) {
                                                        return@run
                                                    }
                                                    val intent2 = Intent(
                                                        this@InventoryEditOrderActivityNew,
                                                        WebViewContractActivity2::class.java
                                                    )
                                                    intent2.putExtra(
                                                        "order_id",
                                                        order_id
                                                    )
                                                    intent2.putExtra(
                                                        "url",
                                                        response.body()!!.getData()!!.getUrl()
                                                    )
                                                    intent2.putExtra(
                                                        "back_tag",
                                                        "PurchaseEditOrderActivity"
                                                    )
                                                    startActivity(intent2)
                                                }
                                            }

                                            "3" -> {
                                                //跳转支付页面
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getId())) {
                                                    order_id = response.body()!!.getData()!!.getId()!!
                                                }
                                                // Only order_id is refreshed on this path, so
                                                // order_type keeps its previous value.
                                                getOrderPayAct()
                                            }

                                            else -> {}
                                        }


                                }

                            }
                        } else {
                            // The dialog was already ended above, so this second call repeats it
                            // before the server message is shown.
                            onDialogEnd()
                            ToastUtils.showToast(
                                this@InventoryEditOrderActivityNew,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                // A network failure only ends the dialog; no order id is stored, and the user can
                // submit again.
                override fun onFailure(call: Call<submitPickUpGoodsBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        } else {
            // Same routing as the branch above, but sends the map without sel_goods or
            // shipping_way and does not end the dialog on a 200 reply.
            onDialogStart()
            var call: Call<submitPickUpGoodsBean?>? = null
            if (vCommonApi != null) {
                call = vCommonApi!!.submitPickUpGoods(map) as Call<submitPickUpGoodsBean?>
            }
            call!!.enqueue(object : Callback<submitPickUpGoodsBean?> {
                override fun onResponse(
                    call: Call<submitPickUpGoodsBean?>,
                    response: Response<submitPickUpGoodsBean?>
                ) {
                    try {
                        if (response.body()!!.code == 200) {

                            if (!TextUtils.isEmpty(response.body()!!.getData()!!.getIs_sign_contact())) {
                                val is_sign_contact =
                                    response.body()!!.getData()!!.getIs_sign_contact()
                                var jump_status = ""
                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getJump_status())) {
                                    jump_status =
                                        response.body()!!.getData()!!.getJump_status()!!
                                }
                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getOrder_id())) {
                                    order_id = response.body()!!.getData()!!.getOrder_id()!!
                                }
                                when (is_sign_contact) {
                                    "0" ->                             //是否签署  0否1是
                                        //jump_status  跳转状态 {0:跳转成功页面/3：直接去支付}
                                        when (jump_status) {
                                            "0" -> {
                                                //跳转成功页面
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getId())) {
                                                    order_id = response.body()!!.getData()!!.getId()!!
                                                }
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getOrder_type())) {
                                                    order_type =
                                                        response.body()!!.getData()!!.getOrder_type()!!
                                                }
                                                val intent = Intent(
                                                    this@InventoryEditOrderActivityNew,
                                                    OrderSuccessActivity::class.java
                                                )
                                                intent.putExtra(
                                                    "tag_class",
                                                    "InventoryEditOrderActivity"
                                                )
                                                intent.putExtra("order_id", order_id)
                                                intent.putExtra("order_type", order_type)
                                                startActivity(intent)
                                                finish()
                                            }

                                            "3" -> {
                                                //跳转支付页面
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getId())) {
                                                    order_id = response.body()!!.getData()!!.getId()!!
                                                }
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getOrder_type())) {
                                                    order_type =
                                                        response.body()!!.getData()!!.getOrder_type()!!
                                                }
                                                getOrderPayAct()
                                            }

                                            else -> {}
                                        }


                                    "1" ->                             //是否签署  0否1是
                                        //jump_status  跳转状态 {1、2：跳转网签页/3：直接去支付}
                                        when (jump_status) {
                                            "1" -> {
                                                run {
                                                    if (TextUtils.isEmpty(
                                                            response.body()!!.getData()!!.getUrl()
                                                        )
                                                    ) {
                                                        return@run
                                                    }
                                                    val intent1 = Intent(
                                                        this@InventoryEditOrderActivityNew,
                                                        WebViewContractActivity2::class.java
                                                    )
                                                    intent1.putExtra(
                                                        "order_id",
                                                        order_id
                                                    )
                                                    intent1.putExtra(
                                                        "url",
                                                        response.body()!!.getData()!!.getUrl()
                                                    )
                                                    intent1.putExtra(
                                                        "back_tag",
                                                        "PurchaseEditOrderActivity"
                                                    )
                                                    startActivity(intent1)
                                                }
                                            }

                                            "2" -> {
                                                run {
                                                    if (TextUtils.isEmpty(
                                                            response.body()!!.getData()!!.getUrl()
                                                        )
                                                    ) {
                                                        return@run
                                                    }
                                                    val intent2 = Intent(
                                                        this@InventoryEditOrderActivityNew,
                                                        WebViewContractActivity2::class.java
                                                    )
                                                    intent2.putExtra(
                                                        "order_id",
                                                        order_id
                                                    )
                                                    intent2.putExtra(
                                                        "url",
                                                        response.body()!!.getData()!!.getUrl()
                                                    )
                                                    intent2.putExtra(
                                                        "back_tag",
                                                        "PurchaseEditOrderActivity"
                                                    )
                                                    startActivity(intent2)
                                                }
                                            }

                                            "3" -> {
                                                //跳转支付页面
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getId())) {
                                                    order_id = response.body()!!.getData()!!.getId()!!
                                                }
                                                getOrderPayAct()
                                            }

                                            else -> {}
                                        }


                                }

                            }
                        } else {
                            onDialogEnd()
                            ToastUtils.showToast(
                                this@InventoryEditOrderActivityNew,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<submitPickUpGoodsBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }
    }

    // Loads the first page (10 entries) of the user's addresses and shows the one with is_default
    // "1". If several entries are marked default, the last one wins; if none is, addressId stays
    // as it was. It then calls getExpressDeliveryInformation.
    private fun getAddressList(){
        val map = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        map["page"] = "1"
        map["page_size"] = "10"
        map["user_id"] = MyApplication.getUserId()
        vCommonApi?.DealerGetMyAddressListPage(map)!!.enqueue(object : Callback<DealerGetMyAddressBeanPage> {
            override fun onResponse(call: Call<DealerGetMyAddressBeanPage>, response: Response<DealerGetMyAddressBeanPage>) {
                try {
                    if (response.body()!!.getCode() == 200) {
                        if (response.body()!!.getData() != null) {
                            if (response.body()!!.getData()!!.getList().size>0) {
                                // Show the default address (is_default == "1") and keep its mobile number
                                for (i in 0 until response.body()!!.getData()!!.getList().size) {
                                    // Worked case: entries with is_default "0" and "1" select the
                                    // second. Its province, city, district and address are joined
                                    // with no separators for the content line.
                                    if (!TextUtils.isEmpty(response.body()!!.getData()!!.getList()[i].getIs_default()) && response.body()!!.getData()!!
                                            .getList()[i].getIs_default()
                                            .equals("1")
                                    ) {
                                        addressId = response.body()!!.getData()!!.getList()[i].getAddress_id()
                                        findViewById<TextView>(R.id.tv_consignee).setVisibility(View.VISIBLE)
                                        findViewById<TextView>(R.id.tv_address_tip).setVisibility(View.INVISIBLE)
                                        findViewById<TextView>(R.id.tv_address_content).setVisibility(View.VISIBLE)
                                        findViewById<TextView>(R.id.tv_address_content).setText(
                                            response.body()!!.getData()!!.getList()[i].getProvince_name() +
                                                    response.body()!!.getData()!!.getList()[i].getCity_name() +
                                                    response.body()!!.getData()!!.getList()[i].getDistrict_name() +
                                                    response.body()!!.getData()!!.getList()[i].getAddress()
                                        )
                                        findViewById<TextView>(R.id.tv_consignee).setText(
                                            response.body()!!.getData()!!.getList()[i].getConsignee() + " " +
                                                    response.body()!!.getData()!!.getList()[i].getMobile()
                                        )

                                        // is_mobile is kept only when non-empty; isCorrectAddress
                                        // checks it before submission.
                                        if (response.body()!!.getData()!!.getList()[i]!=null) {
                                            if (!TextUtils.isEmpty(response.body()!!.getData()!!.getList()[i].getMobile())) {
                                                is_mobile = response.body()!!.getData()!!.getList()[i].getMobile()
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }

                    // Runs after any reply that parses, including a non-200 code, so shipping
                    // options still load without a default address.
                    getExpressDeliveryInformation()
                } catch (e: Exception) {
                }

            }

            // On failure, getExpressDeliveryInformation is not called, so no shipping options
            // load.
            override fun onFailure(call: Call<DealerGetMyAddressBeanPage>, t: Throwable) {
                try {
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)!!.finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)!!.finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })
    }

    // Each subscriber gets every BusEvent. This one closes the screen for the
    // "OrderSuccessActivity_returnextsign" target, while Event checks the tag.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        if (event.getMTarget() == "OrderSuccessActivity_returnextsign") {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.getTag() != null) {
            val tag = event.getTag()
            when (tag) {
                "PurchaseEditOrderActivity","dealer_return"-> finish()
            }
        }
    }

    // Unregistering here stops BusEvents reaching a destroyed activity, and the confirm dialog is
    // dismissed so it does not outlive the window.
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
        if (null != switchDialog) {
            switchDialog!!.dismiss()
        }
    }

    /**
     * 获取通用配置信息
     */

    private fun GetcommonContent(){
        val prams = TreeMap<String, String>()
        prams["is_admin_login"] = "0"
        if(SharePrefsUtils.get(MyApplication.getApplication(),"user","locale_language","zh") == "zh"){
            prams["lang"] = SharePrefsUtils.get(MyApplication.getApplication(),"user","locale_language","zh") +"-cn"
        }else{
            prams["lang"] = SharePrefsUtils.get(MyApplication.getApplication(),"user","locale_language","zh") +"-us"
        }
        val params = UrlConstant.putAddConstantParams(prams)
        val call = vCommonApi!!.GetCommonContent(params)
        call!!.enqueue(object : Callback<GetCommonContentBean> {
            override fun onResponse(
                call: Call<GetCommonContentBean>,
                response: Response<GetCommonContentBean>
            ) {
                try {
                    if (response.body()!!.code == 200) {
                        // Both switches are reset, so a reply without shipping_way leaves both
                        // delivery sections off.
                        courier = ""
                        to_pay = ""
                        // With is_new_order "1", only the delivery switches are read. The
                        // is_pass_cloud flag and the visibility of the pay, total and insurance
                        // views are handled only on the other branch.
                        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1"){
                            if (response.body()!!.data != null){
                                if (response.body()!!.data.shipping_way != null){
                                    if (!TextUtils.isEmpty( response.body()!!.data.shipping_way.courier)){
                                        courier =response.body()!!.data.shipping_way.courier
                                    }
                                    if (!TextUtils.isEmpty(response.body()!!.data.shipping_way.to_pay)){
                                        to_pay =response.body()!!.data.shipping_way.to_pay
                                    }
                                }
                            }
                        }else{
                            if (response.body()!!.data != null){
                                if (response.body()!!.data.is_pass_cloud != null){
                                    if (!TextUtils.isEmpty(response.body()!!.data.is_pass_cloud)){
                                        is_pass_cloud =response.body()!!.data.is_pass_cloud
                                    }
                                }
                            }

                            if (response.body()!!.data != null){
                                if (response.body()!!.data.is_pass_cloud != null){
                                    if (!TextUtils.isEmpty(response.body()!!.data.is_pass_cloud)){
                                        // "1" hides payment, total and insurance and shows the
                                        // billing tip. Any other value, an empty one or a missing
                                        // one shows them, by the identical blocks below.
                                        if (response.body()!!.data.is_pass_cloud == "1"){
                                            findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_billing_tips).visibility = View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.GONE
                                            findViewById<View>(R.id.rl_insured_v).visibility = View.GONE
                                            findViewById<RelativeLayout>(R.id.rl_insured).visibility =View.GONE
                                            findViewById<TextView>(R.id.tv_courier_price).visibility = View.INVISIBLE
                                        }else{
                                            findViewById<View>(R.id.rl_insured_v).visibility = View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_insured).visibility =View.VISIBLE
                                            findViewById<TextView>(R.id.tv_billing_tips).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_courier_price).visibility = View.VISIBLE
                                        }
                                    }else{
                                        findViewById<View>(R.id.rl_insured_v).visibility = View.VISIBLE
                                        findViewById<RelativeLayout>(R.id.rl_insured).visibility =View.VISIBLE
                                        findViewById<TextView>(R.id.tv_billing_tips).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                                        findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_courier_price).visibility = View.VISIBLE
                                    }
                                }else{
                                    findViewById<View>(R.id.rl_insured_v).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_insured).visibility =View.VISIBLE
                                    findViewById<TextView>(R.id.tv_billing_tips).visibility = View.GONE
                                    findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_courier_price).visibility = View.VISIBLE
                                }
                            }else{
                                findViewById<View>(R.id.rl_insured_v).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl_insured).visibility =View.VISIBLE
                                findViewById<TextView>(R.id.tv_billing_tips).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_courier_price).visibility = View.VISIBLE
                            }
                        }
                        // A non-200 reply ends the chain here: no payment methods, address or
                        // shipping options load.
                        getPayList()
                    }
                } catch (e: Exception) {
                }
            }

            // Network failures show the error message. The fields and views keep their previous
            // state, and getPayList is still called.
            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
                try {
                    ToastUtils.showToast(this@InventoryEditOrderActivityNew, getString(R.string.txt_volley_error))
                    getPayList()
                } catch (e: Exception) {
                }
            }
        })
    }

    // Builds a confirm dialog whose confirm button dismisses it and calls GetbuySignContract; the
    // cancel button only dismisses. The dialog is created on the first call with the view inflated
    // then, and later calls reuse that dialog.
    @SuppressLint("InflateParams")
    private fun switchTipsToastView(data : String){
        val context: Context = this
        val settingToastView: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_layout_inter_hnint_4, null, false)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        if (switchDialog == null) {
            switchDialog = MainListItemDialog(
                context,
                settingToastView,
                true,
                Gravity.CENTER,
                R.style.DialogCenterEnter
            )
            // The dialog closes on back press and on touches outside it.
            settingToastView.bringToFront()
            switchDialog!!.setCancelable(true)
            switchDialog!!.setCanceledOnTouchOutside(true)
        } else {
            switchDialog!!.dismiss()
        }
        try {
            switchDialog!!.show()
            val cancelTxt = settingToastView.findViewById<View>(R.id.tv_hint_1) as TextView
            val confirmTxt = settingToastView.findViewById<View>(R.id.tv_hint_2) as TextView
            val tv_hint =  settingToastView.findViewById<View>(R.id.tv_hint) as TextView
            // The hint and body texts come from resources, and the body is set to 16sp.
            tv_hint.text = getString(R.string.txt_mm_text_126)
            val tv_service_rules = settingToastView.findViewById<View>(R.id.cb_service_rules) as TextView
            tv_service_rules.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
            tv_service_rules.text = getString(R.string.txt_please_verify_again_pay)
            confirmTxt.text = getString(R.string.txt_confirm)
            cancelTxt.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    switchDialog!!.dismiss()
                }
            })
            confirmTxt.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    switchDialog!!.dismiss()
                    GetbuySignContract()
                }
            })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 计算运费与总价
     */
    private fun calculateCost() {

        tv_fare_price_title.visibility = View.GONE

        var total_price = "0.00"
        var insured_fee = "0.00"

        if (ordersList1 != null && ordersList1.size > 0) {
            var size = ordersList1.size
            for (i in 0..(size - 1)) {
                val b = ordersList1[i].checked
                if (b) {
                    if (ordersList1[i].shipping_info != null && !TextUtils.isEmpty(ordersList1[i].shipping_info.total_price)) {
                        total_price = ordersList1[i].shipping_info.total_price
                    }
                    if (ordersList1[i].shipping_info != null && !TextUtils.isEmpty(ordersList1[i].shipping_info.insured_fee)) {
                        insured_fee = ordersList1[i].shipping_info.insured_fee
                    }
                }
            }
        }

        if (ordersList2 != null && ordersList2.size > 0) {
            var size = ordersList2.size
            for (i in 0..(size - 1)) {
                val b = ordersList2[i].checked
                if (b) {
                    if (ordersList2[i].shipping_info != null && !TextUtils.isEmpty(ordersList2[i].shipping_info.total_price)) {
                        total_price = ordersList2[i].shipping_info.total_price
                    }
                    if (ordersList2[i].shipping_info != null && !TextUtils.isEmpty(ordersList2[i].shipping_info.insured_fee)) {
                        insured_fee = ordersList2[i].shipping_info.insured_fee
                    }
                }
            }
        }



        // 保留两位小数点，四舍五入
        try {
            // Text that is not a number leaves total_price unrounded, because the exception is
            // swallowed.
            val b1 = BigDecimal(total_price)
            val setScale = b1.setScale(2, BigDecimal.ROUND_HALF_UP)
            total_price = setScale.toString()
        } catch (e: Exception) {
        }


        // The red span below starts at the fourth character, so which characters turn red depends
        // on the length of txt_express_fee.
        var freightFreePrices = getString(R.string.txt_express_fee) + "\uffe5" + total_price

        // 创建一个 SpannableString对象
        val sb: SpannableString = SpannableString(freightFreePrices)
        // 设置样式（字体颜色）
        sb.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.red
                )
            ),
            3,
            freightFreePrices.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Replaces the quantity label written in initParams with a plain title; the number goes in
        // the separate _mun view.
        tv_merchandise_quantity.text = getString(R.string.txt_mm_text_121) + ":"
        tv_merchandise_quantity_mun.text = "0"
        tv_merchandise_quantity_mun.visibility = View.VISIBLE
        tv_merchandise_quantity_.visibility = View.VISIBLE
        // The row count is shown first and then replaced by the summed count. Worked case: rows
        // "2" and "3" show "2" first and then "5".
        if (datas != null && datas.size > 0) {
            tv_merchandise_quantity_mun.text = datas.size.toString()
        }

        tv_courier_price.text = sb
        tv_total_price_title.visibility = View.VISIBLE
        tv_total_price_title.text = getString(R.string.txt_total_cost_)

        try {

            if (datas != null && datas.size > 0) {

                var quantity = 0

                var size = datas.size
                for (i in 0..(size - 1)) {
                    try {
                        quantity+= datas[i].goods_number.toInt()

                    } catch (e: Exception) {
                    }

                }

                tv_merchandise_quantity_mun.text = quantity.toString() //数量

            }

            var insuredAmount = edit_insured_amount.text

            if (TextUtils.isEmpty(insuredAmount)) {
                // add rounds to two decimals, and rounding again half-up gives the text shown.
                // Worked case: "12.35" + "1.20" gives "13.55".
                var add = add(total_price, insured_fee)
                // 保留两位小数点，四舍五入
                val b1 = BigDecimal(add.toString())
                val setScale = b1.setScale(2, BigDecimal.ROUND_HALF_UP)
                total_price = setScale.toString()
                tv_total_price.text = "\uffe5" + total_price
            } else {
                var add = add(total_price, insured_fee)
                // 保留两位小数点，四舍五入
                val b1 = BigDecimal(add.toString())
                val setScale = b1.setScale(2, BigDecimal.ROUND_HALF_UP)
                total_price = setScale.toString()
                tv_total_price.text = "\uffe5" + total_price
            }

        } catch (e: Exception) {
        }
    }

    /**
     * 手机号或地址id为空，或手机号通过 MyUtil.checkNum 检查时返回 true
     */
    private fun isCorrectAddress(): Boolean {
        // Returns true when is_mobile or addressId is empty. Otherwise it returns
        // MyUtil.checkNum's verdict on the number. GetbuySignContract blocks submission when this
        // is false.
        return TextUtils.isEmpty(is_mobile) || TextUtils.isEmpty(addressId) ||
                MyUtil.checkNum(is_mobile)
    }

    // Row taps are handled through onItemChildClick; a tap on the row itself does nothing.
    override fun onItemClick(itemView: View, position: Int) {

    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_order_inventory_new
    }

    override fun getToolBarTitle(): Int {
       return R.string.txt_select_quantity//"选择数量"
    }
}
