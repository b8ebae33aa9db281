/*
 * Loads an existing order by its order_id from the server and lets the user pick how to pay for
 * it. initParams sets up the network API, the product list, the payment-method grid and the click
 * handlers, and initDatas reads the bundle and then calls GetDatas, which relies on that API and
 * those adapters already existing. The response fills the address, the first product, the shipping
 * fee and the payment methods. Tapping a method stores its pay_id, and the commit button sends
 * user, order and pay_id to the pay endpoint. Coupon, address and invoice screens return their
 * results through onActivityResult, and event-bus messages close the screen.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ItemPayIdListAdapter
import com.bradano.chuanqi.adapter.PurchaseEditOrderProductAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.InputScoreDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.entity.Shipping
import com.bradano.chuanqi.entity.SupplierInvoiceParmas
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetDeliveryOrderBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InventoryPayEditOrderActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    /**
     * Passed as "total_price" to the coupon screen.
     */
    private var goodsPrice: Double = 0.0
    private var discountPrice: Double = 0.0
    private var shippingFee: Double = 0.0
    private var integralPrice: Double = 0.0
    private var bonusPrice: Double = 0.0
    /**
     * Parsed from the bundle's "parcelable_data" JSON; read by the coupon and score-input clicks,
     * which return early while it is null.
     */
    private var mDatas: EditOrderEntitiy? = null
    private var goods_id: String = ""
    private var datas: MutableList<BuyGoodsBean.DataBean> = mutableListOf()
    private lateinit var editOrderAdapter: PurchaseEditOrderProductAdapter
    private lateinit var shopPresenter: ShopPresenter
    private var recId = ""
    private var addressId = ""
    /**
     * Set only by tapping a payment method; GetbuySignContract does nothing while it is empty.
     */
    private var payId = ""
    private var integral = ""
    private var invTitleType = ""
    private var invType = ""
    private var invPayee = ""
    private var invRegNo = ""
    private var invContent = ""
    private var bonusId = "0"
    private var bonusSn = "0"
    private var suppliers: MutableList<SupplierInvoiceParmas> = mutableListOf()
    private var shippings: MutableList<Shipping> = mutableListOf()
    private var supplierId = ""
    private var surplus = ""
    private var shippingId = ""
    /**
     * Taken from the bundle; both network calls return early while it is empty.
     */
    private var order_id = ""
    private var goods_number = ""
    private var goods_img = ""
    /**
     * Set by the distribution checkbox listener: "2" when checked, "" when unchecked.
     */
    private var choose_way_id = ""
    private var inputScoreDialog: InputScoreDialog? = null
    private var integralDatas: ChangeIntegralEntity? = null
    private var vCommonApi: VCommonApi? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_order_inventory_pay
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_edit_order
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Until an address is chosen, only the tip line is shown; onActivityResult switches these
        // three views when an address comes back.
        findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
        // The create call is force-unwrapped, so a missing Retrofit instance throws here.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceM()!!.create(VCommonApi::class.java)
        EventBusManager.getInstance().Register(this)
        // goods_number and goods_id are taken only from the first entry, and only when that
        // entry's value is non-empty.
        if (datas.isNotEmpty()) {
            val datasBean = datas[0]
            if (!TextUtils.isEmpty(datasBean.goods_number)) {
                goods_number = datasBean.goods_number
            }
            if (!TextUtils.isEmpty(datasBean.goods_id)) {
                goods_id = datasBean.goods_id
            }
        }

        // Payment methods are shown two per row, and child taps come back to onItemChildClick.
        itemPayIdListAdapter = ItemPayIdListAdapter(this, rankList).apply { setOnItemClickListener(this@InventoryPayEditOrderActivity) }
        findViewById<RecyclerView>(R.id.rv).apply {
            adapter = itemPayIdListAdapter
            layoutManager = GridLayoutManager(context, 2)
        }

        editOrderAdapter = PurchaseEditOrderProductAdapter(this, datas)
        findViewById<RecyclerView>(R.id.listOrder).apply {
            adapter = editOrderAdapter
            isNestedScrollingEnabled = false
        }

        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)

        shopPresenter = ShopPresenter(this)

        var initTag = 0
        // Listener events are ignored until initTag is 1; the lambda captures initTag and sees the
        // change made just after registration.
        findViewById<CheckBox>(R.id.cb_distribution).setOnCheckedChangeListener { buttonView, isChecked ->
            if (initTag == 1) {
                choose_way_id = if (isChecked) {
                    "2"
                } else {
                    ""
                }
            }
        }
        initTag = 1
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // A missing "parcelable_data" key gives the empty-string default, which Gson turns into
        // null, so mDatas can be null afterwards; the coupon and score input clicks check for that.
        mDatas = Gson().fromJson(getBundle()!!.getString("parcelable_data", ""), EditOrderEntitiy::class.java)
        // Each key is read only when present and non-empty, so the field keeps its "" default
        // otherwise.
        if (getBundle()!!.getString("order_id") != null) {
            if (!TextUtils.isEmpty(getBundle()!!.getString("order_id"))) {
                order_id = getBundle()!!.getString("order_id")!!
            }
        }
        if (getBundle()!!.getString("goods_img") != null) {
            if (!TextUtils.isEmpty(getBundle()!!.getString("goods_img"))) {
                goods_img = getBundle()!!.getString("goods_img")!!
            }
        }
        GetDatas()
    }

    private var rankList: MutableList<GetDeliveryOrderBean.DataBean.PaymentListBean> = ArrayList()
    private lateinit var itemPayIdListAdapter: ItemPayIdListAdapter
    override fun onItemClick(itemView: View, position: Int) {

    }

    /**
     * Keeps exactly one method checked: with three methods, tapping position 1 clears all three
     * flags, checks position 1, and makes payId its pay_id.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        if (childView.id == R.id.cl_item_content) {
            payId = rankList[position].pay_id
            for (i in rankList.indices) {
                rankList[i].isChecked = false
            }
            rankList[position].isChecked = true
            itemPayIdListAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Returns silently when no user is logged in or no order_id was passed, so nothing is shown
     * and no dialog opens.
     */
    private fun GetDatas() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        onDialogStart()
        // TreeMap keeps the request parameters in key order.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        map["order_id"] = order_id
        val call: Call<GetDeliveryOrderBean>? = vCommonApi?.GetDeliveryOrder(map)
        call!!.enqueue(object : Callback<GetDeliveryOrderBean> {
            override fun onResponse(call: Call<GetDeliveryOrderBean>, response: Response<GetDeliveryOrderBean>) {
                onDialogEnd()
                try {
                    // A null body throws inside the try and is swallowed by the empty catch, like
                    // any other parse error here.
                    val baseBean: GetDeliveryOrderBean = response.body()!!
                    if (baseBean.code == 200) {
                        if (response.body()!!.data == null) {
                            return
                        }
                        val data = response.body()!!.data
                        if (!TextUtils.isEmpty(data!!.user_address)) {
                            findViewById<TextView>(R.id.tv_address_tip).text = data.user_address
                        }
                        // Only the first entry of goods_list is shown; its image comes from the
                        // bundle's goods_img, not from the response.
                        if (data.goods_list != null) {
                            val goodsDatas: MutableList<BuyGoodsBean.DataBean> = ArrayList()
                            val goodsData = BuyGoodsBean.DataBean()
                            goodsData.goods_id = data.goods_list[0].goods_id
                            goodsData.goods_price = data.goods_list[0].goods_price
                            goodsData.goods_name = data.goods_list[0].goods_name
                            goodsData.goods_number = data.goods_list[0].goods_number
                            goodsData.goods_img = goods_img
                            val goodsNumber = data.goods_list[0].goods_number
                            goodsDatas.add(goodsData)
                            editOrderAdapter.updatalist(goodsDatas)
                            // The count text joins two string resources around the first product's
                            // goods_number.
                            findViewById<TextView>(R.id.tv_total_goods).text = "${getString(R.string.txt_item_tip1)}$goodsNumber${getString(R.string.goods)}"
                        }
                        if (!TextUtils.isEmpty(data.shipping_fee_format)) {
                            // The fee string is shown with a leading "-" on the fare line and
                            // unchanged as the total.
                            findViewById<TextView>(R.id.tv_fare).text = "-" + data.shipping_fee_format
                            findViewById<TextView>(R.id.tv_total_price).text = "" + (data.shipping_fee_format)
                        }
                        if (data.payment_list != null) {
                            // Methods are appended to rankList, not replacing it, and the adapter
                            // is given the same list.
                            rankList.addAll(data.payment_list)
                            itemPayIdListAdapter.updatalist(rankList)
                        }
                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<GetDeliveryOrderBean>, t: Throwable) {
                try {
                    // The pull layout is finished only when this layout contains one; the dialog
                    // is closed either way.
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 提交订单
     */
    private fun addOrder(supplier: String) {
        // The loading dialog opened here is closed by onSuccess or onFailure when the presenter
        // reports back through HttpObserver.
        onDialogStart()
        val free_shipment = findViewById<CheckBox>(R.id.cb_user_score).isChecked
        val user_integral: String
        // Points are sent only when the cb_user_score box is checked; otherwise "0" is sent.
        user_integral = if (free_shipment) {
            integral
        } else {
            "0"
        }
        shopPresenter.addOrder(MyApplication.getUserId(), recId, "0", supplier, addressId, payId, user_integral, surplus)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Views are matched by identity with the ones looked up from the layout.
        if (v === findViewById<View>(R.id.rl_coupon_container)) {
            if (mDatas == null) {
                return
            }
            val bundle = Bundle()
            val gson = Gson()
            // Only the first supplier is serialized and handed to the coupon screen.
            val data = mDatas!!.data.supplier_list[0]
            bundle.putString("parcelable_data", gson.toJson(data))
            bundle.putDouble("total_price", goodsPrice)
            openActivityForResult(SelectCouponActivity::class.java, bundle, COUPON_CODE)
        } else if (v === findViewById<View>(R.id.rl_choose_address)) {
            val bundle = Bundle()
            bundle.putBoolean("is_select_address", true)
            openActivityForResult(DealerReceiveAddressActivity::class.java, bundle, ADDRESS_CODE)
        } else if (v === findViewById<View>(R.id.tv_commit_order)) {
            GetbuySignContract()
        } else if (v === findViewById<View>(R.id.rl_invoice_container)) {
            val intent = Intent(this, EditInvoiceActivity::class.java)
            intent.putExtra("invPayee", invPayee)
            intent.putExtra("invTitleType", invTitleType)
            intent.putExtra("inv_type", invType)
            intent.putExtra("invRegNo", invRegNo)
            intent.putExtra("invContent", invContent)
            startActivityForResult(intent, INVOICE_CODE)
        } else if (v === findViewById<View>(R.id.tv_input_score)) {
            if (mDatas == null) {
                return
            }
            // The dialog is built once with the order's max_use_integral and reused; a confirmed
            // score only changes the label text.
            if (inputScoreDialog == null) {
                inputScoreDialog = InputScoreDialog(this, mDatas!!.data.order_info.max_use_integral)
                inputScoreDialog!!.mListener = object : InputScoreDialog.OnInputScoreListener {
                    override fun confirm(score: String) {
                        findViewById<TextView>(R.id.tv_input_score).text = score
                    }
                }
            }
            inputScoreDialog!!.showDialog()
        }
    }

    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            value.tag
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, so a cancelled screen leaves earlier choices
        // in place.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ADDRESS_CODE -> {
                    findViewById<TextView>(R.id.tv_consignee).text = data!!.getStringExtra("consignee")
                    findViewById<TextView>(R.id.tv_address_content).text = data.getStringExtra("address")
                    // A null address_id throws here, because of the non-null assertion.
                    addressId = data.getStringExtra("address_id")!!
                    val detailAddress = data.getStringExtra("region")
                    // An empty address_id brings back the tip line and hides the consignee and
                    // address views.
                    if (TextUtils.isEmpty(addressId)) {
                        findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                    }
                }
                INVOICE_CODE -> {
                    invTitleType = data!!.getStringExtra("invTitleType")!!
                    invType = data.getStringExtra("inv_type")!!
                    invPayee = data.getStringExtra("invPayee")!!
                    invRegNo = data.getStringExtra("invRegNo")!!
                    invContent = data.getStringExtra("invContent")!!
                    // The label says which invoice title type was chosen: "unit" picks one string
                    // and any other value picks the other.
                    findViewById<TextView>(R.id.tv_invoice_content).text = if (invTitleType == "unit") getString(R.string.txt_mm_text_66) else getString(R.string.txt_mm_text_67)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Sums price times quantity over selected items; selected must be non-null or the assertion
     * throws.
     */
    fun setTotalPrice() {
        var total_price = 0.0
        for (i in datas.indices) {
            if (datas[i].selected!!) {
                total_price += datas[i].goods_price.toDouble() * datas[i].goods_number.toInt()
                val number = datas[i].goods_number.toInt()
            }
        }

        // Example: 12.5 × 2 plus 3.333 × 1 gives 28.333, which is cut (not rounded) to "28.33".
        var total_price_str = BigDecimal(total_price).setScale(2, RoundingMode.DOWN).toString()
        findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_product_total_price) + total_price_str
    }

    /**
     * 提交支付方案
     */
    private fun GetbuySignContract() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        // Nothing is sent, and no message is shown, until a payment method has been tapped.
        if (TextUtils.isEmpty(payId)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        map["order_id"] = order_id
        map["pay_id"] = payId
        onDialogStart()
        val call: Call<GetOrderPayActBean>? = vCommonApi?.GetOrderPayAct(map)
        call!!.enqueue(object : Callback<GetOrderPayActBean> {
            override fun onResponse(call: Call<GetOrderPayActBean>, response: Response<GetOrderPayActBean>) {
                onDialogEnd()
                try {
                    val baseBean: GetOrderPayActBean = response.body()!!
                    // A code of 200 leaves the screen as it is; any other code shows the server's
                    // msg as a toast.
                    if (baseBean.code == 200) {
                    } else {
                        ToastUtils.showToast(this@InventoryPayEditOrderActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<GetOrderPayActBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Runs on the main thread and closes the screen when the target is
     * "OrderSuccessActivity_returnextsign".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        when (event.mTarget) {
            "OrderSuccessActivity_returnextsign" -> {
                finish()
            }
        }
    }

    /**
     * A second subscriber for the same event type that checks the tag, not the target; either
     * listed tag closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (null != event.tag) {
            when (event.tag) {
                "dealer_return" -> finish()
                "PurchaseEditOrderActivity" -> finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the Register call in initParams so the bus stops delivering to a destroyed
        // screen.
        EventBusManager.getInstance().Unregister(this)
    }

    companion object {
        /**
         * Request codes that onActivityResult uses to tell which screen returned.
         */
        const val ADDRESS_CODE = 100
        const val COUPON_CODE = 200
        const val INVOICE_CODE = 300
    }
}
