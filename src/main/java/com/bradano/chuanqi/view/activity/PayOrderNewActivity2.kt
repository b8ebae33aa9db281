package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.adapter.DealerErpOrderSubAdapterGiveaway
import com.bradano.chuanqi.adapter.DealerPayOrderGiveAwayNewAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter3
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter

/**
 * The activity itself is the HTTP callback and the list item click listener, so it must be able to
 * handle both kinds of event.
 */
class PayOrderNewActivity2 : ToolbarActivity(),
        HttpObserver,
        BaseRvAdapter.OnItemClickListener {

    /**
     * Request codes 100, 200 and 300 are distinct, so each result can be matched to the screen it
     * came from. A new code must not reuse one of these values.
     */
    companion object {
        /**
         * 选择地址code
         */
        const val ADDRESS_CODE = 100
        /**
         * 优惠券code
         */
        const val COUPON_CODE = 200
        /**
         * 发票code
         */
        const  val INVOICE_CODE = 300

    }

    /**
     * Both API holders start as null, so every use needs a null check or safe call until they are
     * assigned.
     */
    private var cCommonApi: VCommonApi? = null


    private var vCommonApi: VCommonApi? = null
    private var cancelGiveawayDialog: MainListItemDialog? = null
    private var cancel2GiveawayDialog: MainListItemDialog? = null

    private var resetGiveawayDialog: MainListItemDialog? = null
    private var status: Int = 0

    /**
     * lateinit adapters throw UninitializedPropertyAccessException if read before they are
     * assigned, so assign them before any list callback uses them.
     */
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter

    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2

    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter3


    private var datas: MutableList<BuyGoodsBean.DataBean> = arrayListOf()

    private var cloud_free = ""
    private var is_pass_cloud = ""
    private var shipping_free = ""

    /**
     * Starts as "0.00" instead of empty like the other amount strings, so it can be parsed as a
     * number before any server value replaces it.
     */
    private var insured_rate = "0.00"

    private var total_free = ""

    var address: String = ""
    private var goods_id: String = ""
    private var goods_number: String = ""


    var payId = ""
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = arrayListOf()


    var deliver_order_id: String = ""

    var deliver_user_id: String = ""

    var deliver_order_type: String = ""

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
    private var mListData: MutableList<String> = mutableListOf()
    /**
     * -1 means no courier is selected yet, because valid list indexes start at 0. Check for -1
     * before indexing ordersList1 or ordersList2.
     */
    var selectedCourier1: Int = -1 // 记录选中的索引
    var selectedCourier2: Int = -1 // 记录选中的索引
    private var has_delivery_order: String = ""
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = arrayListOf()
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = arrayListOf()
    private var rankList: MutableList<paymentListBean.DataBean> =  arrayListOf()
    private var mDatas: EditOrderEntitiy? = null

    private var integralDatas: ChangeIntegralEntity? = null
    private var goodsPrice = 0.0

    private var order_id: String = ""
    var da_order_id: String = ""
    private var ow_id: String = ""
    private var order_list_str: String = ""
    private var order_type: String = ""
    private var addressId: String = ""
    private var choose_way_id: String = ""

    private lateinit var gitfListAdapter: DealerErpOrderSubAdapterGiveaway
    /**
     * String flag that starts at "0". It is compared as text, not as a number.
     */
    private var is_myorder: String = "0"

    private lateinit var orderAdapter: DealerPayOrderGiveAwayNewAdapter

    private var gitfList: MutableList<GetkuaidiPayConfirmBean.DataBean.OrderWayGoodsBean> = arrayListOf()

}
