package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerPayOrderGiveAwayNewAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter13
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.adapter.ShipWholesaleMentManagementFragmentSubAdapter2ErpPayBacth
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class PayBatchErpOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    private lateinit var cCommonApi : VCommonApi
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    private lateinit var orderAdapter: DealerPayOrderGiveAwayNewAdapter
    private var rankList: MutableList<paymentListBean.DataBean> = arrayListOf()
    private var datas: MutableList<BuyGoodsBean.DataBean> = arrayListOf()
    lateinit var Vdialog: MainListItemDialog
    private var is_pass_cloud = ""
    private var order_type = ""
    private var payId = ""
    private var order_id = ""
    private var da_order_id = ""
    private var ow_id = ""
    private var cloud_free = ""
    private var shipping_free = ""//运费金额
    /**
     * Kept as a two-decimal string; "0.00" is the starting rate until one is chosen.
     */
    private var insured_rate = "0.00"//保价费率
    private var total_free = ""//实际支付金额
    private var addressId = ""
    private var choose_way_id = ""//是否代发快递单
    private var goods_id = ""//商品信息
    private var goods_number = ""
    /**
     * "0" is the starting value, distinct from the empty string used by the other flags.
     */
    private var is_myorder = "0"
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = arrayListOf()
    private lateinit var courseAdapter: ShipWholesaleMentManagementFragmentSubAdapter2ErpPayBacth
    private var mDatas: EditOrderEntitiy? = null
    var address = ""

    companion object {
        const val ADDRESS_CODE: Int = 100
        const val COUPON_CODE: Int = 200
        const val INVOICE_CODE: Int = 300
    }

    private var integralDatas: ChangeIntegralEntity? = null

    var deliver_order_id = ""//是否代发货小票
        get() = field
        set(value) {
            field = value
        }
    var deliver_user_id = ""
    var deliver_order_type = ""

    var is_gift = ""//是否有赠品

    var is_new_order = ""
    var shipping_way = ""
    var shipping_id = ""
    var courier = ""
    var to_pay = ""

    //结算商品
    var order_list_str = ""
    private var goodsPrice = 0.00

    //地址信息
    private var country = ""
    private var type_way = ""
    private var address_id = ""
    var consignee = ""
    var mobile = ""
    var province = ""
    var city = ""
    var district = ""
    private var mListData: MutableList<String> = arrayListOf()
    /**
     * -1 means no courier option chosen yet in that list.
     */
    var selectedCourier1 = -1
    var selectedCourier2 = -1
    private var has_delivery_order = ""
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = arrayListOf()
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = arrayListOf()
    private var courseLists: MutableList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean> = arrayListOf()
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter13
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2
    private lateinit var vCommonApi : VCommonApi

    @SuppressLint("CheckResult", "MissingInflatedId", "WrongViewCast")
    override fun initParams(savedInstanceState: Bundle?) {
        setStatusBar(true, this)
        // The tag starts at "0" before the click listener is attached, so code reading it on
        // tv_insured always finds a string value.
        findViewById<TextView>(R.id.tv_insured).tag = "0"
        // The flag is written and then read straight back, so is_new_order ends up "1" here unless
        // the stored read returns an empty string.
        SharePrefsUtils.put(this, "user", "is_new_order", "1")
        val newOrderFlag = SharePrefsUtils.get(this, "user", "is_new_order", "") as String
        if (!TextUtils.isEmpty(newOrderFlag)) {
            is_new_order = newOrderFlag
        }
        // The double-bang throws if liveInstanceM has not been created yet; the same holds for
        // liveInstanceV below.
        cCommonApi =
            RetrofitUtilsDealer.liveInstanceM!!.create(VCommonApi::class.java)
        //加载地址
        findViewById<TextView>(R.id.tv_consignee).visibility=View.INVISIBLE
        //加载地址
        findViewById<TextView>(R.id.tv_address_tip).visibility=View.VISIBLE
        //加载地址
        findViewById<TextView>(R.id.tv_address_content).visibility=View.INVISIBLE
        // A second API client built on a different Retrofit instance from cCommonApi; the two are
        // kept in separate fields and are not interchangeable.
        vCommonApi =
            RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        // The activity registers itself on the event bus here, so it stays reachable from the bus
        // until it is unregistered.
        EventBusManager.getInstance().Register(this)

        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)
        // Each adapter wraps the activity's own list object, so later changes to rankList,
        // ordersList1, ordersList2, courseLists and orders must mutate these lists in place, not
        // replace them, to reach the screen.
        itemPayIdListAdapter = ItemInventoryPayIdListAdapter(this, rankList)
        // The same activity handles item clicks from all three payment and courier lists, so its
        // handler has to tell the adapters apart.
        itemPayIdListAdapter.setOnItemClickListener(this)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.adapter = itemPayIdListAdapter
        rv.layoutManager = LinearLayoutManager(this)
        itemPayIdListAdapter1 = ItemInventoryPayIdListAdapter13(this, ordersList1)
        itemPayIdListAdapter1.setOnItemClickListener(this)
        val rvCourierCompany = findViewById<RecyclerView>(R.id.rv_courier_company)
        rvCourierCompany.adapter = itemPayIdListAdapter1
        rvCourierCompany.layoutManager = LinearLayoutManager(this)
        itemPayIdListAdapter2 = ItemInventoryPayIdListAdapter2(this, ordersList2)
        itemPayIdListAdapter2.setOnItemClickListener(this)
        val rvChooseToPay = findViewById<RecyclerView>(R.id.rv_choose_to_pay)
        rvChooseToPay.adapter = itemPayIdListAdapter2
        rvChooseToPay.layoutManager = LinearLayoutManager(this)
        this.courseAdapter = ShipWholesaleMentManagementFragmentSubAdapter2ErpPayBacth(this, courseLists)
        val list = findViewById<RecyclerView>(R.id.list)
        list.visibility = View.VISIBLE
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = this.courseAdapter
        //选择收货地址
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        //选择优惠券
        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        //选择发票
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_insured).setOnClickListener(this)
        // Ignores check changes fired before setup has finished
        var initTag = 0
        findViewById<CheckBox>(R.id.cb_distribution).setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (initTag == 1) {
                if (isChecked) {
                    choose_way_id = "2"
                } else {
                    choose_way_id = ""
                }
            }
        })
        // Must come after the listener is attached and before any user interaction; until this
        // runs, check changes on cb_distribution are dropped.
        initTag = 1
        orderAdapter = DealerPayOrderGiveAwayNewAdapter(this, orders)
        val rvGood = findViewById<RecyclerView>(R.id.rv_good)
        // Uses the RecyclerView's own context, which here is this activity.
        rvGood.layoutManager = LinearLayoutManager(rvGood.context)
        rvGood.adapter = orderAdapter
        //调整金额添加，编辑监听
        findViewById<EditText>(R.id.edit_insured_amount).addTextChangedListener(InsuredAmountTextWatcher())
    }

}
