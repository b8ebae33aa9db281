package com.bradano.chuanqi.view.activity

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerPayOrderGiveAwayNewAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter13
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.adapter.ShipWholesaleMentManagementFragmentSubAdapter2Erp
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter

class PayOrderNewActivity3 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {



    private lateinit var vCommonApi: VCommonApi
    private lateinit var cCommonApi: VCommonApi

    private lateinit var courseAdapter: ShipWholesaleMentManagementFragmentSubAdapter2Erp
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter13
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2
    private lateinit var orderAdapter: DealerPayOrderGiveAwayNewAdapter

    private var goodsPrice: Double = 0.0
    private var integralDatas: ChangeIntegralEntity? = null
    private var mDatas: EditOrderEntitiy? = null

    private var datas: MutableList<BuyGoodsBean.DataBean> = ArrayList()
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()
    private var courseLists: MutableList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean> = ArrayList()
    private var mListData: MutableList<String> = ArrayList()
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList()
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()
    private var rankList: MutableList<paymentListBean.DataBean> = ArrayList()


    var is_gift: String = ""
    var order_type: String = ""
    var payId: String = ""

    var deliver_order_id: String = ""
    var deliver_user_id: String = ""
    var deliver_order_type: String = ""

    //是否新订单
    var is_new_order: String = ""



    var shipping_way: String = ""


    var shipping_id: String = ""
    var courier: String = ""
    var to_pay: String = ""
    //订单字符串
    var order_list_str: String = ""


    var consignee: String = ""

    var mobile: String = ""
    var province: String = ""
    var city: String = ""
    var district: String = ""




    /**
     * -1 means no courier is selected yet. Indices from 0 up point into the courier list.
     */
    var selectedCourier1: Int = -1

    /**
     * -1 means no pay-on-delivery option is selected yet.
     */
    var selectedCourier2: Int = -1

    var address: String = ""


    private var is_pass_cloud: String = ""

    /* 订单详情 */
    private var order_id: String = ""
    /* 加控转订单id */
    private var da_order_id: String = ""
    /* 拆分的订单号 */
    private var ow_id: String = ""

    /* -----底部合计----- */

    /* 船币 */
    private var cloud_free: String = ""

    /* 物流费用 */
    private var shipping_free: String = ""

    /* 保价费 */
    private var insured_rate: String = "0.00"

    /* 合计费用 */
    private var total_free: String = ""

    /* 地址id */
    private var addressId: String = ""

    /* 选择的物流id */
    private var choose_way_id: String = ""

    private var goods_id: String = ""
    private var goods_number: String = ""
    /**
     * "0" is the default flag value.
     */
    private var is_myorder: String = "0"
    private var country: String = ""
    private var type_way: String = ""
    private var address_id: String = ""
    private var has_delivery_order: String = ""


    // Asks for confirmation before leaving; confirming notifies listeners and closes the page
    override fun back() {
        val mView = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_hnint_3_1, null, false)
        var view_cb_service_rules2: TextView
        var view_cb_service_rules: TextView
        var tv_hint_2: TextView
        var params2 = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // The dialog is built once and reused on later back presses. mView is inflated on every
        // call, but only the first inflation is passed to the dialog, so later calls look up views
        // in a tree that is never shown.
        if (Vdialog == null) {
            Vdialog = MainListItemDialog(this, mView, true, Gravity.CENTER, R.style.DialogCenterEnter)
            mView.bringToFront()
            // The dialog can be cancelled by the back key or by a touch outside it, and both leave
            // the page open like the cancel button.
            Vdialog!!.setCancelable(true)
            Vdialog!!.setCanceledOnTouchOutside(true)
        }
        try {
            Vdialog!!.show()
            // These lookups run after show() and inside the try, so a missing view id or a failure
            // to show is printed and swallowed. The page then stays open instead of crashing.
            view_cb_service_rules2 = mView.findViewById(R.id.cb_service_rules2)
            view_cb_service_rules = mView.findViewById(R.id.cb_service_rules)
            tv_hint_2 = mView.findViewById(R.id.tv_hint_2)
            view_cb_service_rules.setText(R.string.txt_mm_text_453)
            tv_hint_2.setText(R.string.txt_confirm)
            var tv_hint_1 = mView.findViewById<TextView>(R.id.tv_hint_1)
            // The cancel button only dismisses the dialog. The page stays open and no event is
            // sent.
            tv_hint_1.setOnClickListener {
                Vdialog!!.dismiss()
            }
            // The event is sent before finish(), so listeners for this target hear about the exit
            // even though the page is closing. Its target string must match what the receivers
            // compare against.
            tv_hint_2.setOnClickListener {
                var updatedBusEvent = BusEvent()
                updatedBusEvent.mTarget = "OrderSuccessActivity_returnsellextsign"
                EventBusUtil.sendEvent(updatedBusEvent)
                finish()
                Vdialog!!.dismiss()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }










    /**
     * Request codes used to tell the results of pages started from here apart, so each must stay
     * distinct.
     */
    companion object {
        const val ADDRESS_CODE: Int = 100
        const val COUPON_CODE: Int = 200
        const val INVOICE_CODE: Int = 300


    }



    /**
     * This is null until the first back press creates it, then it is kept for the life of the
     * activity.
     */
    private var Vdialog: MainListItemDialog? = null;








}
