package com.bradano.chuanqi.view.activity

import android.os.Bundle
import com.google.gson.Gson
import com.bradano.chuanqi.adapter.InventoryShipShopCarAdapter2New
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter1
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.InputScoreDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.entity.Shipping
import com.bradano.chuanqi.entity.SupplierInvoiceParmas
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import io.reactivex.disposables.Disposable

class InventoryEditOrderActivityNew : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    companion object {
        /**
         * Request codes that tell apart which screen returned a result; the three must stay
         * distinct.
         */
        const val ADDRESS_CODE = 100
        const val COUPON_CODE = 200
        const val INVOICE_CODE = 300
    }

    private var goods_id = ""
    private var datas: List<BuyGoodsBean.DataBean> = ArrayList()
    private var mListData: List<String> = ArrayList()
    private lateinit var integralDatas: ChangeIntegralEntity
    private var rankList: List<paymentListBean.DataBean?> = ArrayList()
    private lateinit var cCommonApi: VCommonApi

    private lateinit var inputScoreDialog: InputScoreDialog
    private var recId = ""
    private var addressId = ""
    var payId = ""
    private var integral = ""
    private var invTitleType = ""
    private var invType = ""
    private var invPayee = ""
    private var invRegNo = ""
    private var invContent = ""
    private lateinit var shopCarAdapter: InventoryShipShopCarAdapter2New
    /**
     * Starts at "0" rather than empty, so this is the value held while no coupon is selected.
     */
    private var bonusId = "0"
    private var bonusSn = "0"
    private var suppliers: List<SupplierInvoiceParmas> = ArrayList()

    private var shippings: List<Shipping> = ArrayList()
    private var shippingFee = 0.0
    private lateinit var switchDialog: MainListItemDialog

    private lateinit var shopPresenter: ShopPresenter
    private var supplierId = ""
    private var surplus = ""
    var order_id = ""
    private var goodsPrice = 0.0
    private var discountPrice = 0.0
    private var bonusPrice = 0.0 // 优惠券的价格
    private var integralPrice = 0.0
    /**
     * lateinit: any access before initDatas assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDatas: EditOrderEntitiy
    private var goods_number = "0"
    private var choose_way_id = ""
    private var cloud_free = ""
    private var shipping_free = ""
    /**
     * Kept as a two-decimal string, not a number.
     */
    private var insured_rate = "0.00"
    private var total_free = ""
    var order_type = ""
    private var is_myorder = "0"
    private var goods_format = 1
    private var inventory_unit = ""
    private var is_pass_cloud = ""
    private var sales_type = ""
    private var shipping_id = ""
    private var country = ""
    private var type_way = ""
    private var choose_way_id_new = ""

    var consignee = ""
    var mobile = ""
    var province = ""
    var city = ""
    var district = ""

    /**
     * -1 means no courier chosen yet in the matching list; any other value is expected to be a
     * valid index into it.
     */
    var selectedCourier1:Int = -1
    var selectedCourier2 :Int = -1

    private lateinit var vCommonApi: VCommonApi

    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter1
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    private var is_new_order = ""
    var courier = ""
    var to_pay = ""
    var is_mobile = ""
    /**
     * Mutable so the courier options can be refilled in place after a shipping list is fetched;
     * ordersList2 holds the pay-on-delivery options the same way.
     */
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean>()
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean>()
    private var shopCarNum = 1


    override fun initDatas(savedInstanceState: Bundle?) {
        // Uses the non-null Bundle.getString overload with a default, so a missing key yields an
        // empty string rather than null; the bundle itself must be set before this runs or the !!
        // throws.
        val string: String = bundle!!.getString("parcelable_data", "")
        // Gson returns null for empty input, so when the extra was absent mDatas is left holding
        // null despite its non-null type, and the failure only surfaces where it is first read.
        // Malformed JSON throws JsonSyntaxException here instead.
        mDatas = Gson().fromJson(string, EditOrderEntitiy::class.java)

    }

}
