package com.bradano.chuanqi.view.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerOrderShipmentWholesaleDetailsAdapter
import com.bradano.chuanqi.adapter.DealerOrderShipmentWholesaleDetailsSubSubAdapter4Giveaway
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.OrderDetailsEntity
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import org.greenrobot.eventbus.EventBus

// Shipment details screen of a wholesale dealer order.
class DealerOrderShipmentWholesaleDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener {

    companion object {
        const val EVALUATE_PRODUCT_CODE = 2000
        const val REFUND_ORDER = 1000
    }

    val REQUEST_STOCK_QUANTITY_W = 51258
    private lateinit var vCommonApi: VCommonApi

    private var order_id : String = ""
    private var buy_id : String = ""
    private lateinit var productAdapter: DealerOrderShipmentWholesaleDetailsAdapter
    /*赠品列表*/
    private var gitfList : List<GetWSOrderInfoBean.DataBean.GiftInfoBean.OrderWayGoodsBean> = ArrayList()
    private var products : List<GetWSOrderInfoBean.DataBean.WayListBean> = ArrayList()
    private lateinit var gitfListAdapter: DealerOrderShipmentWholesaleDetailsSubSubAdapter4Giveaway
    private var mDatas : OrderDetailsEntity? = null
    private lateinit var getWSOrderInfoBean: GetWSOrderInfoBean.DataBean
    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    private var cancelGiveawayDialog: MainListItemDialog? = null
    private var cancel2GiveawayDialog: MainListItemDialog? = null
    private var resetGiveawayDialog: MainListItemDialog? = null
    private var status  = 0
    private var tDialog: MainListItemDialog? = null
    private var goods_img: String? = null
    private var logistics_number: String? = null
    private var shipping_name: String? = null

    /**
     * Kept as a string, starting at "0".
     */
    private var totalPrice = "0"

    override fun initParams(savedInstanceState: Bundle?) {

        setStatusBar(true, this)

        // The isRegistered check keeps a second register call from throwing if initParams runs
        // again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        findViewById<TextView>(R.id.tv_no_gifts).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_gifts).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_center_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reset_gifts).setOnClickListener(this)

        // The extra is read twice; the non-null and non-empty checks guard the !! so class_name
        // keeps its "" default when the extra is absent or empty.
        if(intent.getStringExtra("class_name") != null && !TextUtils.isEmpty(intent.getStringExtra("class_name"))){
            class_name = intent.getStringExtra("class_name")!!
        }
        if(intent.getStringExtra("class_id") != null && !TextUtils.isEmpty(intent.getStringExtra("class_id"))){
            class_id = intent.getStringExtra("class_id")!!
        }
        initList()
    }

    override fun onDestroy() {

        super.onDestroy()
        // Both cached order flags are reset to an empty string when the screen is destroyed, so
        // they do not carry over to the next order opened.
        SharePrefsUtils.put(this, "user", "cache_order", "")
        // Each dialog is dismissed if it was ever created, so no dialog window stays attached to
        // the destroyed activity.
        if (cancelGiveawayDialog != null) {
            cancelGiveawayDialog!!.dismiss()
        }
        if (cancel2GiveawayDialog != null) {
            cancel2GiveawayDialog!!.dismiss()
        }
        if (resetGiveawayDialog != null) {
            resetGiveawayDialog!!.dismiss()
        }
        if (tDialog != null) {
            tDialog!!.dismiss()
        }

        SharePrefsUtils.put(this, "user", "is_new_order", "")
    }

    override fun onResume() {

        super.onResume()
        // Details are reloaded on every resume, so returning from another screen shows the current
        // order state instead of a stale copy.
        getOrderDetails()
    }

    /**
     * 初始化列表
     */
    private fun initList() {
        // The adapter is given the current products list; replacing the products field later does
        // not change what this adapter already holds.
        productAdapter = DealerOrderShipmentWholesaleDetailsAdapter(this, products)
        productAdapter.setOnItemClickListener(this)
        val list_shipping = findViewById<RecyclerView>(R.id.list_shipping)
        // Nested scrolling is off so the list scrolls with the surrounding page instead of on its
        // own.
        list_shipping.isNestedScrollingEnabled = false
        list_shipping.layoutManager = LinearLayoutManager(list_shipping.context)
        list_shipping.adapter = productAdapter
        list_shipping.addItemDecoration(
            NormalLLRVDecoration(
                resources.getDimensionPixelSize(R.dimen.w_10),
                ColorDrawable(ContextCompat.getColor(this, R.color.transparent))
            )
        )

        // The gift list starts empty and uses the same item click listener as the product list.
        gitfListAdapter = DealerOrderShipmentWholesaleDetailsSubSubAdapter4Giveaway(this, gitfList, "")
        gitfListAdapter.setOnItemClickListener(this)
        val list_gift = findViewById<RecyclerView>(R.id.list_gift)
        list_gift.isNestedScrollingEnabled = false
        list_gift.layoutManager = LinearLayoutManager(list_gift.context)
        // Gift rows are split by a white half-unit gap, while product rows use a transparent
        // ten-unit gap.
        list_gift.addItemDecoration(
            NormalLLRVDecoration(
                list_gift.resources.getDimensionPixelSize(R.dimen.w_0_5),
                ColorDrawable(ContextCompat.getColor(this, R.color.white))
            )
        )
        list_gift.adapter = gitfListAdapter
    }

    override fun initDatas(savedInstanceState: Bundle?) {

        // vCommonApi must be assigned here before any request runs, since it is lateinit and
        // reading it earlier throws.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // Throws if the launching intent carries no "order_id" extra; this screen has no fallback
        // order to show.
        order_id = intent!!.getStringExtra("order_id")!!

        onDialogStart()
    }

    private var is_sign_contact: String = ""
    private var logistic_code: String = ""//物流编号
    private var ow_id: String = ""
    private var class_id: String = ""
    private var class_name: String = ""
    private var is_gift = ""
    private var gift_ow_id = ""

    private var is_system_contract : String = ""
    /*是否能使用电子合同*/
    private var use_sign_system : String = ""

}
