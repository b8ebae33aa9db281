package com.bradano.chuanqi.view.activity

import android.os.Bundle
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
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerPayOrderGiveAwayNewAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter1
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetchangePayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity : ToolbarActivity(), HttpObserver,
    BaseRvAdapter.OnItemClickListener {

    companion object

    private var vCommonApi: VCommonApi? = null

    private lateinit var cCommonApi: VCommonApi

    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter1
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2
    private lateinit var orderAdapter: DealerPayOrderGiveAwayNewAdapter
    private val rankList: MutableList<paymentListBean.DataBean> = ArrayList()
    private val ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList()
    private val ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()

    var order_type = ""
    private var order_id = ""
    var da_order_id = ""
    private var ow_id = ""
    private var choose_way_id = "" /*配送方式ID*/
    private var is_myorder = "0"
    private var is_gift = ""
    private var is_new_order = ""

    private val orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()

    override fun initParams(savedInstanceState: Bundle?) {
        setStatusBar(true, this)
        /*是否保价  0：不保价*/
        findViewById<TextView>(R.id.tv_insured).tag = "0"
        // The stored value replaces the field only when non-empty, so a missing preference leaves
        // is_new_order as "".
        val is_new_order = SharePrefsUtils.get(
            this, "user", "is_new_order",
            ""
        ) as String
        if (!TextUtils.isEmpty(is_new_order)) {
            this.is_new_order = is_new_order
        }
        //---------------------支付方式Api---------------------
        val cRetrofitM =RetrofitUtilsDealer.liveInstanceM
        // Two API instances are built from different Retrofit clients: cCommonApi from
        // liveInstanceM and vCommonApi from liveInstanceV; the order detail request goes through
        // vCommonApi.
        cCommonApi = cRetrofitM!!.create(VCommonApi::class.java)
        //--------------------用户名和地址---------------------
        findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
        val vRetrofitM =RetrofitUtilsDealer.liveInstanceV
        vCommonApi =  vRetrofitM!!.create(VCommonApi::class.java)
        // Registers this activity with EventBusManager; each Register needs a matching unregister
        // when the activity is torn down.
        EventBusManager.getInstance().Register(this)
        //--------------------支付方式列表适配器---------------------
        itemPayIdListAdapter = ItemInventoryPayIdListAdapter(this, rankList)
        itemPayIdListAdapter.setOnItemClickListener(this)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.adapter = itemPayIdListAdapter
        rv.layoutManager = LinearLayoutManager(this)
        //---------------------快递列表Adapter---------------------
        itemPayIdListAdapter1 = ItemInventoryPayIdListAdapter1(this, ordersList1)
        itemPayIdListAdapter1.setOnItemClickListener(this)
        val rv_courier_company = findViewById<RecyclerView>(R.id.rv_courier_company)
        rv_courier_company.adapter = itemPayIdListAdapter1
        rv_courier_company.layoutManager = LinearLayoutManager(this)
        //-----------------------线上提货adapter-----------------------
        itemPayIdListAdapter2 = ItemInventoryPayIdListAdapter2(this, ordersList2)
        itemPayIdListAdapter2.setOnItemClickListener(this)
        val rv_choose_to_pay = findViewById<RecyclerView>(R.id.rv_choose_to_pay)
        rv_choose_to_pay.adapter = itemPayIdListAdapter2
        rv_choose_to_pay.layoutManager = LinearLayoutManager(this)

        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_insured).setOnClickListener(this)

        // 是否要配送和自取
        var initTag = 0
        findViewById<CheckBox>(R.id.cb_distribution).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // initTag is still 0 while the listener is being attached and only becomes 1
                // after, so choose_way_id changes only for checks the user makes later, not for
                // anything during setup.
                if (initTag == 1) {
                    if (isChecked) {     //需要配送
                        // "2" is the delivery way id sent when delivery is checked; unchecking
                        // clears it to an empty string rather than naming a pick-up id.
                        choose_way_id = "2"
                    }else  {    //不要配送
                        choose_way_id = ""
                    }
                }
            }
        })
        // Set after the listener is attached; moving this above the setOnCheckedChangeListener
        // call would let setup-time check changes overwrite choose_way_id.
        initTag = 1

        /*商品列表*/
        orderAdapter = DealerPayOrderGiveAwayNewAdapter(this, orders)
        val rv_good = findViewById<RecyclerView>(R.id.rv_good)
        rv_good.layoutManager = LinearLayoutManager(rv_good.context)
        rv_good.adapter = orderAdapter

        findViewById<EditText>(R.id.edit_insured_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        bundle!!.getString("parcelable_data", "")
        // Each bundle value overrides its default only when present and non-empty, so is_myorder
        // stays "0" and the other ids stay "" otherwise.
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
        // A failure while reading is_gift is swallowed and is_gift stays "".
        try {
            if (bundle!!.getString("is_gift") != null && !TextUtils.isEmpty(bundle!!.getString("is_gift"))) {
                is_gift = bundle!!.getString("is_gift")!!
            }
        } catch (e: Exception) {
        }
        GetcommonContent()
        // The address row reacts to taps only when is_myorder is exactly "1".
        if (!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
            findViewById<RelativeLayout>(R.id.rl_address_info).setOnClickListener(this)
        }
    }

    //订单详情接口
    fun OrdinaryOrderGetDetail() {
        // No request is sent without a user id or an order id; neither branch shows a dialog, so
        // there is nothing to close.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        // TreeMap keeps the parameters sorted by key, e.g. order_id, order_type, user_id.
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        params["order_type"] = order_type
        // Every path after this point must call onDialogEnd: onResponse calls it first, and
        // onFailure calls it inside its own try.
        onDialogStart()
        val call = vCommonApi?.GetchangePay(params)
        call!!.enqueue(object : Callback<GetchangePayBean> {
            override fun onResponse(call: Call<GetchangePayBean>, response: Response<GetchangePayBean>) {
                onDialogEnd()
                try {
                    // Any null body or null data field throws inside this try and is swallowed,
                    // leaving the screen unchanged.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // Fare and total are updated together and only when the formatted
                            // price is present.
                            if (!TextUtils.isEmpty(response.body()!!.data!!.format_daan_pay_price)) {
                                findViewById<TextView>(R.id.tv_fare).text = response.body()!!.data!!.format_daan_pay_price
                                // Adding "0" turns the raw price string into a number; e.g.
                                // "12.50" gives the total text "￥12.50", assuming add keeps the
                                // scale.
                                val daan_pay_price = add(response.body()!!.data!!.daan_pay_price, "0")
                                findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "￥" + daan_pay_price.toString()
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.order_id)) {
                                // da_order_id keeps its last value when the response has no order
                                // id.
                                da_order_id = response.body()!!.data!!.order_id
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.goods_count)) {
                                findViewById<TextView>(R.id.tv_fare_price_title).text =
                                    getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_count + getString(
                                        R.string.txt_item_tip2
                                    )
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetchangePayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

}
