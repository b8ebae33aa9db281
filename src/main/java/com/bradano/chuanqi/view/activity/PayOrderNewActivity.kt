package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.adapter.DealerPayOrderGiveAwayNewAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter1
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter

/**
 * The activity itself receives network callbacks and list item clicks, so both interfaces route
 * back into this one class.
 */
class PayOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    /**
     * These request codes are distinct so a returned result can be matched to the screen that
     * produced it.
     */
    companion object {
        // 选择地址码
        const val ADDRESS_CODE = 100

        //优惠券返回码
        const val COUPON_CODE = 200

        // 发票码
        const val INVOICE_CODE = 300
    }

    /**
     * Stays null until order data is loaded, so every read has to handle null.
     */
    private var mDatas: EditOrderEntitiy? = null


    private var integralDatas: ChangeIntegralEntity? = null
    /**
     * Must be assigned before first use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderAdapter: DealerPayOrderGiveAwayNewAdapter
    private var goodsPrice = 0.0
    /**
     * Starts as an empty list rather than null, so it can be iterated before any response arrives.
     */
    private var datas: List<BuyGoodsBean.DataBean> = ArrayList()


    private var vCommonApi: VCommonApi? = null
    private var is_pass_cloud: String = ""
    var order_type: String = ""
    var payId: String = ""
    private var order_id: String = ""

    var da_order_id: String = ""
    private var ow_id: String = ""
    private var cloud_free: String = ""
    private var shipping_free: String = ""
    /**
     * Unlike the other amount strings, this starts at a formatted zero rather than an empty
     * string.
     */
    private var insured_rate: String = "0.00"
    private var total_free: String = ""

    /**
     * A separate nullable VCommonApi field, held apart from vCommonApi.
     */
    private var cCommonApi: VCommonApi? = null
    private var addressId: String = ""
    private var choose_way_id: String = ""
    private var goods_id: String = ""
    private var goods_number: String = ""
    /**
     * A string flag that defaults to "0" rather than empty.
     */
    private var is_myorder: String = "0"
    private var orders: List<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()


    var deliver_order_id: String = ""
    var deliver_user_id: String ="" // 接单用户id
    var deliver_order_type = ""
    var is_gift: String = ""
    var is_new_order: String = ""
    var shipping_way: String = ""
    var shipping_id: String = ""
    var courier: String = ""
    var to_pay: String = ""

    private var country: String = ""
    private var type_way: String = ""
    private var address_id: String = ""
    var consignee: String = ""
    var mobile: String = ""
    var province: String = ""
    var city: String = ""
    var district: String = ""

    private var mListData: List<String> = ArrayList()
    // -1 means no courier selected
    var selectedCourier1 = -1
    /**
     * Uses the same -1 convention as selectedCourier1 for "nothing selected".
     */
    var selectedCourier2 = -1
    var address: String = ""
    private var has_delivery_order: String = ""


    private var ordersList1: List<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList()
    private var ordersList2: List<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()

    /**
     * Each of these lateinit adapters must be assigned before first access, or the read throws.
     */
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter1
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2

    private var rankList: List<paymentListBean.DataBean> = ArrayList()

}
