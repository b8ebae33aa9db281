package com.bradano.chuanqi.view.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerErpOrderSubAdapterGiveaway
import com.bradano.chuanqi.adapter.DealerPayOrderGiveAwayNewAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter3
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetchangePayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity2 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    private lateinit var gitfListAdapter: DealerErpOrderSubAdapterGiveaway
    private lateinit var orderAdapter: DealerPayOrderGiveAwayNewAdapter

    private lateinit var cCommonApi: VCommonApi

    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter  //支付方式
    private lateinit  var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter3  //快递公司
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2  //选择付款方式


    private var vCommonApi: VCommonApi? = null
    var order_type = ""
    private var order_id: String = ""
    var da_order_id: String = ""
    private var ow_id: String = ""
    private var choose_way_id: String = "" //发货方式 2经销商配送
    private var is_myorder: String = "0"
    private val orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()

    private var is_gift: String = ""
    private var is_new_order = ""
    private val gitfList: MutableList<GetkuaidiPayConfirmBean.DataBean.OrderWayGoodsBean> = ArrayList()
    private val ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList()
    private val ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()
    private val rankList: MutableList<paymentListBean.DataBean> = ArrayList()

    override fun initParams(savedInstanceState: Bundle?) {
        setStatusBar(true, this)
        // The tag starts as the string "0" so code that reads tv_insured's tag always finds a
        // value, even before the first click.
        findViewById<TextView>(R.id.tv_insured).tag = "0"
        // An empty stored value keeps is_new_order as "", so it is never set to an empty
        // preference value by accident.
        val isNewOrder = SharePrefsUtils[this, "user", "is_new_order", ""] as String
        if (!TextUtils.isEmpty(isNewOrder)) {
            is_new_order = isNewOrder
        }
        // cCommonApi and vCommonApi are built from two different Retrofit instances, M and V. The
        // order detail request below goes through vCommonApi only.
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceM()!!.create(VCommonApi::class.java)
        (findViewById<View>(R.id.tv_consignee) as TextView).visibility = View.INVISIBLE
        (findViewById<View>(R.id.tv_address_tip) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.tv_address_content) as TextView).visibility = View.INVISIBLE

        // This throws if getLiveInstanceV returns null, so the activity needs that instance before
        // it can start.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // The activity registers itself with the event bus here.
        EventBusManager.getInstance().Register(this)

        itemPayIdListAdapter = ItemInventoryPayIdListAdapter(this, rankList)   //支付方式
        itemPayIdListAdapter.setOnItemClickListener(this)
        (findViewById<View>(R.id.rv) as RecyclerView).adapter = itemPayIdListAdapter
        (findViewById<View>(R.id.rv) as RecyclerView).layoutManager = LinearLayoutManager(this)

        itemPayIdListAdapter1 = ItemInventoryPayIdListAdapter3(this, ordersList1)   //快递公司
        itemPayIdListAdapter1!!.setOnItemClickListener(this)
        (findViewById<View>(R.id.rv_courier_company) as RecyclerView).adapter = itemPayIdListAdapter1
        (findViewById<View>(R.id.rv_courier_company) as RecyclerView).layoutManager = LinearLayoutManager(this)

        itemPayIdListAdapter2 = ItemInventoryPayIdListAdapter2(this, ordersList2)   //选择支付方式
        itemPayIdListAdapter2!!.setOnItemClickListener(this)
        (findViewById<View>(R.id.rv_choose_to_pay) as RecyclerView).adapter = itemPayIdListAdapter2
        (findViewById<View>(R.id.rv_choose_to_pay) as RecyclerView).layoutManager = LinearLayoutManager(this)

        gitfListAdapter = DealerErpOrderSubAdapterGiveaway(
                this,
                gitfList,
                ""
        )
        gitfListAdapter!!.setOnItemClickListener(this)

        val list_gift = findViewById<RecyclerView>(R.id.list_gift)
        // Nested scrolling is off so this list scrolls with its parent instead of on its own.
        list_gift.isNestedScrollingEnabled = false //不开启嵌套滚动
        list_gift.layoutManager = LinearLayoutManager(list_gift.context)
        list_gift.addItemDecoration(
                NormalLLRVDecoration(
                        list_gift.resources.getDimensionPixelSize(R.dimen.w_0_5),
                        ColorDrawable(ContextCompat.getColor(this, R.color.white))
                )
        )
        list_gift.adapter = gitfListAdapter
        findViewById<View>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<View>(R.id.tv_confirm).setOnClickListener(this)
        //优惠劵
        findViewById<View>(R.id.rl_coupon_container).setOnClickListener(this)
        findViewById<View>(R.id.tv_gifts).setOnClickListener(this)
        findViewById<View>(R.id.tv_reset_gifts).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_no_gifts).setOnClickListener(this)
        findViewById<View>(R.id.rl_invoice_container).setOnClickListener(this)
        findViewById<View>(R.id.tv_input_score).setOnClickListener(this)
        findViewById<View>(R.id.tv_insured).setOnClickListener(this)
        var initTag = 0
        findViewById<CheckBox>(R.id.cb_distribution).setOnCheckedChangeListener(object :
                CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // initTag is 0 until the listener is attached and the setup below it has run, so
                // any change fired during that setup leaves choose_way_id untouched.
                if (initTag == 1) {
                    if (isChecked) {
                        //选中了配送
                        choose_way_id = "2"
                    } else {
                        //未选中配送
                        choose_way_id = ""
                    }
                }
            }
        })
        // Only after this line does the checkbox listener start changing choose_way_id; a
        // check-state change while initTag is still 0 is ignored.
        initTag = 1

        // The adapter gets this same list instance, so later changes to orders show up after the
        // adapter is notified.
        orders.clear()
         orderAdapter = DealerPayOrderGiveAwayNewAdapter(this, orders)
        val orderRecyclerView = findViewById<RecyclerView>(R.id.rv_good)
        orderRecyclerView.layoutManager = LinearLayoutManager(orderRecyclerView.context)
        orderRecyclerView.adapter = orderAdapter
        val editText = findViewById<EditText>(R.id.edit_insured_amount)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // The result is dropped; this call only fails if bundle is null.
        bundle!!.getString("parcelable_data", "")
        // Each key is read only when it is present and not empty, so a missing extra keeps the
        // field's default: "" for the ids and type, "0" for is_myorder.
        if (bundle!!.getString("order_id") != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("order_id"))) {
                order_id = bundle!!.getString("order_id")!!
            }
        }
        if (bundle!!.getString("order_type") != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("order_type"))) {
                order_type = bundle!!.getString("order_type")!!
            }
        }
        if (bundle!!.getString("ow_id") != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("ow_id"))) {
                ow_id = bundle!!.getString("ow_id")!!
            }
        }
        if (bundle!!.getString("is_myorder") != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("is_myorder"))) {
                is_myorder = bundle!!.getString("is_myorder")!!
            }
        }
        // A failure while reading is_gift is swallowed, and is_gift stays "".
        try {
            if (bundle!!.getString("is_gift") != null) {
                if (!TextUtils.isEmpty(bundle!!.getString("is_gift"))) {
                    is_gift = bundle!!.getString("is_gift")!!
                }
            }
        } catch (e: Exception) {
        }
        // GetcommonContent runs before the address click is bound.
        GetcommonContent()
        // The address block can be clicked only when is_myorder is exactly "1".
        if (!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
            findViewById<View>(R.id.rl_address_info).setOnClickListener(this)
        }
    }

    /**
     * 获取订单支付详情
     */
    fun OrdinaryOrderGetDetail() {
        // Nothing is sent without a user id or an order id, and no loading dialog is shown in that
        // case.
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        if (order_id.isNullOrEmpty()) return
        // A TreeMap keeps the request parameters sorted by key, so they always go out in the same
        // order.
        val parames: MutableMap<String, String> = TreeMap()
        parames["user_id"] = MyApplication.getUserId()
        parames["order_id"] = order_id
        parames["order_type"] = order_type

        onDialogStart()
        // If vCommonApi were null, call would be null and the !! on the next line would throw
        // after the dialog was already shown.
        val call = vCommonApi?.GetchangePay(parames)
        call!!.enqueue(object : Callback<GetchangePayBean> {
            override fun onResponse(call: Call<GetchangePayBean>, response: Response<GetchangePayBean>) {
                // The dialog is closed before the body is read, so a failed parse cannot leave it
                // open.
                onDialogEnd()
                try {
                    // The body is read only when code is 200; a null body or other error is
                    // swallowed by the catch below, and the screen is left as it was.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // The fare and the total are updated only when the formatted price is
                            // present. The total is daan_pay_price plus "0", so a price of 12.5
                            // shows as the total-cost label followed by ￥12.5.
                            if (!TextUtils.isEmpty(response.body()!!.data!!.format_daan_pay_price)) {
                                (findViewById<View>(R.id.tv_fare) as TextView).text =
                                        response.body()!!.data!!.format_daan_pay_price
                                val total_price = add(
                                        response.body()!!.data!!.daan_pay_price,
                                        "0"
                                )
                                (findViewById<View>(R.id.tv_total_price) as TextView).text = getString(R.string.txt_total_cost_) + "￥" + total_price.toString()
                            }
                            // da_order_id keeps its last value when the response has no order id.
                            if (!TextUtils.isEmpty(response.body()!!.data!!.order_id)) {
                                da_order_id = response.body()!!.data!!.order_id
                            }
                            // The item count goes between two string resources, for example tip1 +
                            // "3" + tip2.
                            if (!TextUtils.isEmpty(response.body()!!.data!!.goods_count)) {
                                (findViewById<View>(R.id.tv_fare_price_title) as TextView).text =
                                        getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_count + getString(R.string.txt_item_tip2)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetchangePayBean>, t: Throwable) {
                // A network failure only closes the dialog, and any error from doing so is
                // ignored.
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
