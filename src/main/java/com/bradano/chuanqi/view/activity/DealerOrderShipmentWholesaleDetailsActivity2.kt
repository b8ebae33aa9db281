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

class DealerOrderShipmentWholesaleDetailsActivity2: ToolbarActivity(),
    HttpObserver, BaseRvAdapter.OnItemClickListener{
    private lateinit var vCommonApi: VCommonApi
    val REQUEST_STOCK_QUANTITY_W=51258
    private lateinit var mDatas: OrderDetailsEntity
    private lateinit var productAdapter: DealerOrderShipmentWholesaleDetailsAdapter2
    private lateinit var productAdapterAll: DealerMyOrderProductAllAdapter

    private var logistic_code:String=""
    private var totalPrice = "0"
    private var order_id: String = ""
    private var buy_id: String = ""
    private var products: List<GetWSOrderInfoBean.DataBean.WayListBean> = ArrayList()
    private var productsAllList: List<GetWSOrderInfoBean.DataBean.OrderChooseWayBean.OrderChooseWayGoodsBean> = ArrayList()

    private lateinit var shopPresenter: ShopPresenter2
    private var status = 0
    private lateinit var getWSOrderInfoBean: GetWSOrderInfoBean.DataBean
    private lateinit var goods_img: String
    private lateinit var logistics_number: String
    private lateinit var shipping_name: String
    private var is_sign_contact =""

    private var cancel2GiveawayDialog: MainListItemDialog? = null
    private var expressIcon="0"
    private var is_system_contract=""
    private var use_sign_system=""
    /**
     * Any request failure only ends the loading dialog; the lists keep whatever data they held.
     */
    override fun onFailure(message: String?) {
      onDialogEnd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the "is_new_order" flag in the "user" preferences whenever this screen is
        // destroyed, so the flag lasts only while the screen exists.
        SharePrefsUtils.put(this@DealerOrderShipmentWholesaleDetailsActivity2, "user", "is_new_order", "")
        // Dismisses a still-showing cancel dialog so it does not outlive the activity window.
        if (cancel2GiveawayDialog != null) {
            cancel2GiveawayDialog!!.dismiss()
        }
    }
    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    override fun initParams(savedInstanceState: Bundle?) {
        setStatusBar(true, this)
        shopPresenter = ShopPresenter2(this)
        // Registration is guarded because EventBus rejects a second register of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        findViewById<TextView>(R.id.tv_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_center_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_btn).setOnClickListener(this)
        initList()
        val is_new_order = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity2, "user", "is_new_order", "") as String
    }


    private fun initList() {
        // The adapters receive the initial empty lists; later data must reach the adapters for
        // either list to show rows.
        productAdapter = DealerOrderShipmentWholesaleDetailsAdapter2(this@DealerOrderShipmentWholesaleDetailsActivity2, products)
        productAdapter.setOnItemClickListener(this)
        // Nested scrolling is off so the list scrolls with its parent rather than on its own; the
        // same holds for list_shipping_good.
        findViewById<RecyclerView>(R.id.list_shipping).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.list_shipping).setLayoutManager(LinearLayoutManager(findViewById<RecyclerView>(R.id.list_shipping).context))
        findViewById<RecyclerView>(R.id.list_shipping).setAdapter(productAdapter)
        // Transparent dividers act as pure spacing: w_10 between shipment rows, w_5 between goods
        // rows.
        findViewById<RecyclerView>(R.id.list_shipping).addItemDecoration(NormalLLRVDecoration(resources.getDimensionPixelSize(R.dimen.w_10), ColorDrawable(ContextCompat.getColor(this@DealerOrderShipmentWholesaleDetailsActivity2, R.color.transparent))))

        productAdapterAll = DealerMyOrderProductAllAdapter(this@DealerOrderShipmentWholesaleDetailsActivity2, productsAllList)
        findViewById<RecyclerView>(R.id.list_shipping_good).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.list_shipping_good).setLayoutManager(LinearLayoutManager(findViewById<RecyclerView>(R.id.list_shipping_good).context))
        findViewById<RecyclerView>(R.id.list_shipping_good).setAdapter(productAdapterAll)
        findViewById<RecyclerView>(R.id.list_shipping_good).addItemDecoration(NormalLLRVDecoration(resources.getDimensionPixelSize(R.dimen.w_5), ColorDrawable(ContextCompat.getColor(this@DealerOrderShipmentWholesaleDetailsActivity2, R.color.transparent))))
    }
    override fun initDatas(savedInstanceState: Bundle?) {
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // Both !! throw if the intent is null or lacks "order_id", so this screen must be started
        // with that extra.
        order_id = this@DealerOrderShipmentWholesaleDetailsActivity2.intent!!.getStringExtra("order_id")!!
        // The loading dialog opened here is closed in onFailure; the request itself starts in
        // onResume.
        onDialogStart()
    }
    override fun onResume() {
        super.onResume()
        // Re-fetches the order each time the screen resumes, so changes made on other screens show
        // up on return; an empty id skips the request.
        if (!TextUtils.isEmpty(order_id))
            getOrderDetails()
    }

    /**
     * Shows the confirmation dialog for cancelling the order
     */
    private fun cancel2GiveawayToastView(content: String) {
        val layoutInflater: LayoutInflater = LayoutInflater.from(this)
        val view1: View = layoutInflater.inflate(R.layout.dialog_layout_inter_hnint_cancel_t_gift, null, false)
        val matchP: ViewGroup.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
      
        // Both branches build an identical dialog, so each call shows a new instance bound to the
        // current view1.
        if (cancel2GiveawayDialog == null) {
            cancel2GiveawayDialog = MainListItemDialog(this, view1, true, Gravity.CENTER, R.style.DialogCenterEnter)
            view1.bringToFront()
            cancel2GiveawayDialog!!.setCancelable(true)
            cancel2GiveawayDialog!!.setCanceledOnTouchOutside(true)
        } else {
            // The previous dialog is discarded without dismiss, so a new one is always built
            // around the freshly inflated view1.
            cancel2GiveawayDialog = null
            cancel2GiveawayDialog = MainListItemDialog(this, view1, true, Gravity.CENTER, R.style.DialogCenterEnter)
            view1.bringToFront()
            cancel2GiveawayDialog!!.setCancelable(true)
            cancel2GiveawayDialog!!.setCanceledOnTouchOutside(true)
        }
        // show() runs before the lookups; if a hint view is missing or not a TextView, the cast
        // throws and the dialog stays open without click handlers.
        try {
            cancel2GiveawayDialog!!.show()
         
            val ts = view1.findViewById<View>(R.id.cb_service_rules) as TextView
            val tv2 = view1.findViewById<View>(R.id.tv_hint_2) as TextView
            val tv1 = view1.findViewById<View>(R.id.tv_hint_1) as TextView
            ts.setText(getString(R.string.txt_mm_text_152))
            tv2.setText(getString(R.string.txt_confirm_choose_language))
            tv2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The order is cancelled first, then the dialog closes; tv_hint_1 only closes
                    // the dialog.
                    CancelOrder()
                    cancel2GiveawayDialog!!.dismiss()
                }
            })
            tv1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    cancel2GiveawayDialog!!.dismiss()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

  
    companion object {
        /**
         * 0x03E8 is 1000 and 0x07D0 is 2000 as request codes.
         */
        const val REFUND_ORDER  = 0x03E8
        const val EVALUATE_PRODUCT_CODE = 0x07D0
    }
}
