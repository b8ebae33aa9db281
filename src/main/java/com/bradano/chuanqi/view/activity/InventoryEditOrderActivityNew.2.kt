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
import com.bradano.chuanqi.adapter.InventoryShipShopCarAdapter2New
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter1
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter

class InventoryEditOrderActivityNew : ToolbarActivity(),HttpObserver, BaseRvAdapter.OnItemClickListener {
    companion object

    // 购买的商品id
    private var goods_id = ""
    private var datas: MutableList<BuyGoodsBean.DataBean> = ArrayList()
    private lateinit var shopCarAdapter: InventoryShipShopCarAdapter2New
    private var shopPresenter: ShopPresenter? = null
    private var vCommonApi: VCommonApi? = null
    private var cCommonApi: VCommonApi? = null
    private var rankList: MutableList<paymentListBean.DataBean> = ArrayList()
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter1
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2
    private var goods_number: String = "0"
    private var choose_way_id: String = ""
    private var is_myorder: String = "0"
    private var goods_format: Int = 1
    private var inventory_unit: String = ""
    private var is_new_order: String = ""
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList()
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()

    override fun initParams(savedInstanceState: Bundle?) {
        // The insured toggle starts in state "0"; the click handler reads this tag, so it must be
        // set before that listener is attached further down.
        findViewById<TextView>(R.id.tv_insured).tag = "0"

        var tv_consignee = findViewById<TextView>(R.id.tv_consignee)
        tv_consignee.visibility = View.INVISIBLE
        var tv_address_tip = findViewById<TextView>(R.id.tv_address_tip)
        tv_address_tip.visibility = View.VISIBLE
        var tv_address_content = findViewById<TextView>(R.id.tv_address_content)
        tv_address_content.visibility = View.INVISIBLE
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceM()!!.create(VCommonApi::class.java)
        if (!TextUtils.isEmpty("1")) {
            is_new_order = "1"
        }
        // Registered before the rest of setup, so events can arrive while later views are still
        // being bound.
        EventBusManager.getInstance().Register(this);
        // The launching intent must put a serializable list under "BuyGoodsBean"; a missing bundle
        // or a missing key fails at this point, before any view is bound.
        datas = bundle!!.getSerializable("BuyGoodsBean") as MutableList<BuyGoodsBean.DataBean>
        // is_myorder keeps its default "0" unless the caller passes a non-empty value.
        if (bundle!!.getString("is_myorder") != null && !TextUtils.isEmpty(bundle!!.getString("is_myorder"))) {
            is_myorder = bundle!!.getString("is_myorder")!!
        }
        if (datas != null && datas!!.size > 0) {
            var a = 0
            val size = datas!!.size
            for (i in 0 until size) {
                if (!TextUtils.isEmpty(datas!![i].goods_number)) {
                    // Quantities are summed across all items; an item with an empty goods_number
                    // adds nothing. A non-numeric value makes toInt throw and stops setup.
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
                // When several items carry a unit, the last non-empty one wins.
                if (!TextUtils.isEmpty(datas!![i].inventory_unit)) {
                    inventory_unit = datas!![i].inventory_unit!!
                }
                // Builds a comma-joined id list with a trailing comma, trimmed after the loop. For
                // ids 12 and 15 this gives "12,15," and then "12,15".
                goods_id = goods_id + datas!![i].goods_id + ","
                // Overwritten on every pass with the running total, so after the loop it holds the
                // full sum, e.g. 2 + 3 gives "5".
                goods_number = a.toString()
            }
            if (!TextUtils.isEmpty(goods_id)) {
                goods_id = MyUtil.trimBothEndsChars(goods_id, ",")
            }
            // The title shows the number of distinct item rows, not the summed quantity.
            findViewById<TextView>(R.id.tv_fare_price_title).text = getString(R.string.txt_item_tip1) + datas!!.size + getString(R.string.txt_item_tip2)
        }

        shopCarAdapter = InventoryShipShopCarAdapter2New(this, datas!!)
        // This activity is the click listener for all four lists, so its handler has to tell the
        // adapters apart.
        shopCarAdapter!!.setOnItemClickListener(this)
        // listOrder
        findViewById<RecyclerView>(R.id.listOrder).adapter = shopCarAdapter
        findViewById<RecyclerView>(R.id.listOrder).isNestedScrollingEnabled = false
        itemPayIdListAdapter1 = ItemInventoryPayIdListAdapter1(this, ordersList1)
        itemPayIdListAdapter1!!.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_courier_company).adapter = itemPayIdListAdapter1
        // Each list needs a layout manager as well as an adapter, or it renders no rows.
        findViewById<RecyclerView>(R.id.rv_courier_company).layoutManager = LinearLayoutManager(this)
        itemPayIdListAdapter2 = ItemInventoryPayIdListAdapter2(this, ordersList2)
        itemPayIdListAdapter2!!.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_choose_to_pay).adapter = itemPayIdListAdapter2
        findViewById<RecyclerView>(R.id.rv_choose_to_pay).layoutManager = LinearLayoutManager(this)
        // Starts the content request only after both APIs have been created above, since the
        // request depends on them.
        GetcommonContent()
        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_insured).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        shopPresenter = ShopPresenter(this)
        // stays 0 while the listener is being attached, so only later changes count
        var initTag = 0
        findViewById<CheckBox>(R.id.cb_distribution).setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (initTag == 1) {
                    if (isChecked) {
                        // Checking the box selects way "2"; unchecking clears the choice, so no
                        // delivery way is set.
                        choose_way_id = "2"
                    } else {
                        choose_way_id = ""
                    }
                }
            }
        })
        // Set only after the listener is attached, so the flag separates user toggles from any
        // callback fired while the view is being set up.
        initTag = 1

        itemPayIdListAdapter = ItemInventoryPayIdListAdapter(this, rankList)
        itemPayIdListAdapter!!.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv).adapter = itemPayIdListAdapter
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)

        if (!TextUtils.isEmpty(goods_number)) {
            // The displayed quantity is the summed count times goods_format with the unit
            // appended, e.g. 5 items at format 1 with unit "box" shows "5box". goods_number is
            // only ever a decimal string here, so toInt holds.
            var inventory_goods_number = (goods_number.toInt())*goods_format
            findViewById<TextView>(R.id.tv_merchandise_quantity).text = getString(R.string.txt_products_num_)+inventory_goods_number.toString() + inventory_unit
        }
        findViewById<EditText>(R.id.edit_insured_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }


}
