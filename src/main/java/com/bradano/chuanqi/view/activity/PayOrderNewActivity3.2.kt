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
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerPayOrderGiveAwayNewAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter13
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.adapter.ShipWholesaleMentManagementFragmentSubAdapter2Erp
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class PayOrderNewActivity3 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    override fun initParams(savedInstanceState: Bundle?) {
        setStatusBar(true, this)
        // The insured toggle starts with tag "0", so its state can be read from the tag before the
        // first click.
        findViewById<TextView>(R.id.tv_insured).tag = "0"
        // The stored value is cast to String, so a preference of another type under this key
        // throws ClassCastException.
        val isNewOrder = SharePrefsUtils.get(this, "user", "is_new_order", "") as String
        // An empty stored value leaves is_new_order at its empty default.
        if (!TextUtils.isEmpty(isNewOrder)) {
            is_new_order = isNewOrder
        }
        val instanceM = RetrofitUtilsDealer.liveInstanceM
        // Throws NullPointerException if liveInstanceM is null; cCommonApi and vCommonApi come
        // from two different Retrofit instances.
        cCommonApi = instanceM!!.create(VCommonApi::class.java)
        // The consignee and address text stay hidden and only the tip shows until an address is
        // filled in.
        val tv_consignee = findViewById<TextView>(R.id.tv_consignee)
        tv_consignee.visibility = View.INVISIBLE
        val tv_address_tip = findViewById<TextView>(R.id.tv_address_tip)
        tv_address_tip.visibility = View.VISIBLE
        val tv_address_content = findViewById<TextView>(R.id.tv_address_content)
        tv_address_content.visibility = View.INVISIBLE
        val instanceV = RetrofitUtilsDealer.liveInstanceV
        vCommonApi = instanceV!!.create(VCommonApi::class.java)
        EventBusManager.getInstance().Register(this)
        // Each adapter is built over the list field it renders, so changes to rankList,
        // ordersList1, ordersList2 and courseLists reach the screen only through these adapters.
        itemPayIdListAdapter = ItemInventoryPayIdListAdapter(this, rankList)
        itemPayIdListAdapter.setOnItemClickListener(this)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.adapter = itemPayIdListAdapter
        rv.layoutManager = LinearLayoutManager(this)
        itemPayIdListAdapter1 = ItemInventoryPayIdListAdapter13(this, ordersList1)
        itemPayIdListAdapter1.setOnItemClickListener(this)
        val rv_courier_company = findViewById<RecyclerView>(R.id.rv_courier_company)
        rv_courier_company.adapter = itemPayIdListAdapter1
        rv_courier_company.layoutManager = LinearLayoutManager(this)
        itemPayIdListAdapter2 = ItemInventoryPayIdListAdapter2(this, ordersList2)
        itemPayIdListAdapter2.setOnItemClickListener(this)
        val rv_choose_to_pay = findViewById<RecyclerView>(R.id.rv_choose_to_pay)
        rv_choose_to_pay.adapter = itemPayIdListAdapter2
        rv_choose_to_pay.layoutManager = LinearLayoutManager(this)
        courseAdapter = ShipWholesaleMentManagementFragmentSubAdapter2Erp(this, courseLists)
        courseAdapter.setOnItemClickListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.list)
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = courseAdapter
        // These views pass the activity itself as listener, so clicks go to the activity's
        // onClick.
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_insured).setOnClickListener(this)
        // Ignore check changes until the listener setup below is finished
        var initTag = 0
        val cb_distribution = findViewById<CheckBox>(R.id.cb_distribution)
        cb_distribution.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // A checked box selects delivery way "2"; unchecking clears the selection to an
                // empty string.
                if (initTag == 1) {
                    if (isChecked) {
                        choose_way_id = "2"
                    } else {
                        choose_way_id = ""
                    }
                }
            }
        })
        // From here on, check changes update choose_way_id; listener calls made before this line
        // are ignored.
        initTag = 1
        orderAdapter = DealerPayOrderGiveAwayNewAdapter(this, orders)
        val rvGood = findViewById<RecyclerView>(R.id.rv_good)
        rvGood.setLayoutManager(LinearLayoutManager(rvGood.context))
        rvGood.adapter = orderAdapter
        // The watcher's callbacks are empty, so typing an insured amount triggers nothing here.
        val edit_insured_amount = findViewById<EditText>(R.id.edit_insured_amount) //保价金额
        edit_insured_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // The returned value is discarded, so this call has no effect on state; bundle must be
        // non-null here or the !! throws.
        bundle!!.getString("parcelable_data", "")
        // Each extra is copied only when present and non-empty, so a missing or blank extra keeps
        // the field's default, e.g. is_myorder stays "0".
        if (bundle!!.getString("order_list") != null && !TextUtils.isEmpty(bundle!!.getString("order_list"))) {
            order_list_str = bundle!!.getString("order_list")!!
        }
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
        // A failure while reading is_gift is swallowed and is_gift keeps its empty default; the
        // extras read above are unaffected.
        try {
            if (bundle!!.getString("is_gift") != null && !TextUtils.isEmpty(bundle!!.getString("is_gift"))) {
                is_gift = bundle!!.getString("is_gift")!!
            }
        } catch (e: Exception) {
        }
        // Runs after all extras are copied, so it sees order_id, order_type, ow_id and the other
        // fields already set from the bundle.
        GetcommonContent()
        // The address block becomes clickable only for is_myorder "1"; for any other value it gets
        // no click listener here.
        if (!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
            val rl_address_info = findViewById<RelativeLayout>(R.id.rl_address_info)
            rl_address_info.setOnClickListener(this)
        }
    }

    /**
     * Defaults to empty and is overwritten only by a non-empty stored preference.
     */
    private var is_new_order: String? = ""

    companion object

    private var cCommonApi: VCommonApi? = null
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    private lateinit var courseAdapter: ShipWholesaleMentManagementFragmentSubAdapter2Erp
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter13
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2
    private var vCommonApi: VCommonApi? = null
    private lateinit var orderAdapter: DealerPayOrderGiveAwayNewAdapter
    var order_type = ""
    private var order_id = ""
    private var ow_id = ""
    /**
     * Empty means no delivery way chosen; the checkbox sets "2".
     */
    private var choose_way_id = ""
    /**
     * Defaults to "0", so the address click handler stays off unless the extras set "1".
     */
    private var is_myorder = "0"
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()
    private var courseLists: MutableList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean> = ArrayList()
    private var is_gift = ""
    private var order_list_str = ""
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList()
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()
    private var rankList: MutableList<paymentListBean.DataBean> = ArrayList()

}
