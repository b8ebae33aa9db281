/*
 * Shows a wholesale purchase order that has not been placed yet, built from an order JSON passed
 * in the launch bundle, and turns the right-hand button into an order submission that sends the
 * user on to contract signing, a payment screen or a success screen. initList reads the bundle,
 * and getPGetpurcheckout fills the product list and the price views. The right button calls
 * GetbuySignContract, and its server reply chooses between the daAnContract, postContract and
 * postContract2023 requests and direct navigation. Those follow-up requests read the order_id
 * field that the addOrderNew reply writes, so they can only run after that reply has set it. Every
 * request goes through vCommonApi, which initDatas creates. Event-bus messages can close the
 * screen, and onDestroy broadcasts refresh_order_list.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerOrderShipmentWholesaleDetailsAdapter3
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.GoodsOrderDetails
import com.bradano.chuanqi.entity.OrderDetailsEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetpurcheckoutBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.addOrderBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.confirmPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.parentSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellSignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 待采购发货详情
 */
class DealerOrderShipmentWholesaleDetailsActivity3 : ToolbarActivity(), BaseRvAdapter.OnItemClickListener {
    /**
     * Request code compared in onActivityResult; a result with any other request code never
     * reaches the inner when.
     */
    val REQUEST_STOCK_QUANTITY_W = 51258 // 重置发货码
    /**
     * Order details read only by openRefundActivity, which dereferences them with !!, so they must
     * be assigned before that method runs or building the refund intent throws
     * NullPointerException.
     */
    private var mDatas: OrderDetailsEntity? = null
    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    private var vCommonApi: VCommonApi? = null
    /**
     * Starts empty and is written from the addOrderNew reply, taking data.id or data.order_id
     * depending on the branch. CancelOrder omits it from the request while it is empty, and
     * postConfirmPay, daAnContract, postContract and postContract2023 return without a request in
     * that case.
     */
    private var order_id: String = "" // 订单id
    private var buy_id: String = ""
    /**
     * Read by the centre button in onClick; with its starting value 0 the logistics toast does not
     * appear.
     */
    private var status:Int = 0
    private var logistic_code: String = ""
    private var totalPrice: String = "0"
    /**
     * logistics_number, shipping_name and goods_img, together with logistic_code, are copied into
     * the ShippingStatusActivity intent in onItemChildClick; a null value goes in as a null extra.
     */
    private var logistics_number: String? = null
    private var shipping_name: String? = null
    private var goods_img: String? = null
    /**
     * Backing list handed to the adapter in initList; getPGetpurcheckout appends the parsed
     * way_list to this same instance, so the field and the adapter see one list.
     */
    var products= mutableListOf<GetpurcheckoutBean.DataBean.WayListBean>()
    /**
     * Starts as the launch bundle's remark; getPGetpurcheckout replaces it with the JSON's
     * order_remark when that is non-empty, and GetbuySignContract sends it only when non-empty.
     */
    var order_remark: String = ""
    /**
     * Serialized GetpurcheckoutBean.DataBean from the launch bundle; while it is empty
     * getPGetpurcheckout leaves the list and every price view untouched.
     */
    private var  order_json: String = ""
    /**
     * Keeps the last parsed order JSON; it is assigned before any view is filled, so it is set
     * even if a later view update throws.
     */
    private var getpurcheckoutBean: GetpurcheckoutBean.DataBean? = null
    /**
     * Sent as sel_goods in the addOrderNew or addOrder request.
     */
    private var sel_goods: String = ""
    private  var is_sign_contact:String = ""
    /**
     * lateinit: initList sets it before calling getPGetpurcheckout, which feeds it; reading it
     * before initList runs throws UninitializedPropertyAccessException.
     */
    lateinit var productAdapter: DealerOrderShipmentWholesaleDetailsAdapter3

    override fun getLayoutResource(): Int {
        return  R.layout.activity_order_details_dealer_shipment_wholesale3
    }

    override fun getToolBarTitle(): Int {
        return  R.string.txt_shi_2
    }


    /**
     * Registers with the event bus so Event can receive finish messages, routes the three bottom
     * buttons to onClick and then builds and fills the product list through initList.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        setStatusBar(true, this)
        EventBusManager.getInstance().Register(this)
        // 顶部监听
        findViewById<TextView>(R.id.tv_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_center_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_btn).setOnClickListener(this)
        initList()
    }

    /**
     * Reads the three launch extras, attaches the adapter and a spacing decoration to
     * list_shipping, then calls getPGetpurcheckout. The adapter has to exist before that call
     * because getPGetpurcheckout writes to it. getBundle() is dereferenced with !!, so starting
     * without a bundle throws here; missing keys fall back to empty strings.
     */
    private fun initList() {
        order_remark =getBundle()!!.getString("order_remark","")
        sel_goods =getBundle()!!.getString("sel_goods","")
        order_json =getBundle()!!.getString("order_json","")
        // The adapter receives the products list that getPGetpurcheckout later appends to, and
        // this activity becomes its BaseRvAdapter.OnItemClickListener, whose callbacks are
        // onItemClick and onItemChildClick below.
        productAdapter = DealerOrderShipmentWholesaleDetailsAdapter3(this, products)
        productAdapter.onItemClickListener = this
        findViewById<RecyclerView>(R.id.list_shipping).apply {
            // Nested scrolling is switched off, so this RecyclerView does not take part in
            // nested-scroll dispatch with its parents.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = productAdapter
        }
        // The decoration gets the w_10 dimension in pixels and a ColorDrawable of the transparent
        // colour.
        findViewById<RecyclerView>(R.id.list_shipping).addItemDecoration((NormalLLRVDecoration(resources.getDimensionPixelSize(R.dimen.w_10), ColorDrawable(
            ContextCompat.getColor(this, R.color.transparent)))))
        getPGetpurcheckout()
        // The remark box is disabled after getPGetpurcheckout may already have written the JSON's
        // remark into it, so the remark can be shown but not edited here.
        findViewById<EditText>(R.id.edit_re_content).isEnabled = false
    }
    /**
     * Creates the VCommonApi client. Every request method calls vCommonApi?.…!!, so a request made
     * before this runs throws NullPointerException instead of being skipped.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
    }

    /**
     * The clicked view is compared with each button looked up by id; after super.onClick, any
     * other view matches no branch.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<TextView>(R.id.tv_left_btn) -> {
                CancelOrder()
            }
            findViewById<TextView>(R.id.tv_center_btn) -> {
                // Only status values 3 through 7 show the check-logistics toast; any other status,
                // including the starting 0, makes the tap do nothing.
                if (status == 3 || status == 4 || status == 5 || status == 6 || status == 7) {
                    ToastUtils.showToast(this, getString(R.string.txt_check_logistics))
                }
            }
            findViewById<TextView>(R.id.tv_right_btn) -> {
                // onDialogStart runs first; GetbuySignContract then calls it again, or returns
                // with no request when no user id is stored.
                onDialogStart()
                GetbuySignContract()
            }
        }
    }

    /**
     * 取消订单
     */
    private fun CancelOrder() {
        // Cancels with is_myorder set to 1 and does nothing at all without a user id. order_id is
        // left out of the map while the field is still empty, so the request then carries only
        // user_id and is_myorder.
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            val maps = TreeMap<String, String>()
            maps["user_id"] = MyApplication.getUserId()

            if (!TextUtils.isEmpty(order_id)) {
                maps["order_id"] = order_id
            }
            maps["is_myorder"] = "1"
            onDialogStart()
            // The TreeMap keeps its keys in sorted order before putAddConstantParams adds the
            // shared parameters. The call is enqueued, so the callbacks below run later, on the
            // Android main thread under Retrofit's default.
            vCommonApi?.GetCancelOrder(UrlConstant.putAddConstantParams(maps))!!.enqueue(object : Callback<BaseBean> {
                override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                    // The server msg is shown for every response that has a body. On non-200
                    // codes, the same msg is shown a second time below.
                    response.body()?.let { ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity3, it.msg) }
                    // onDialogEnd runs after the first toast. If the body is null, the first line
                    // shows nothing and the !! here throws into the empty catch.
                    onDialogEnd()
                    try {
                        if (response.body()!!.code != 200) {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity3,response.body()!!.msg)
                        }
                    } catch (ignored: Exception) {
                    }
                }
                // A network failure only runs onDialogEnd; no message reaches the user.
                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (ignored: Exception) {
                    }
                }
            })
        }

    }

    /**
     * Builds the refund screen intent. An order with exactly one item sends that item's goods_id
     * and product_id; any other count sends empty strings for both. Example: goods_list of size 1
     * sends its ids, size 0 or 3 sends "" and "".
     */
    private fun openRefundActivity() {
        val intent1 = Intent(this, MyOrderRefundActivity::class.java)
        intent1.putExtra("order_id", order_id)
        if (mDatas!!.data.goods_list.size == 1) {
            intent1.putExtra("goods_id", mDatas!!.data.goods_list[0].goods_id)
            intent1.putExtra("product_id", mDatas!!.data.goods_list[0].product_id)
        } else {
            intent1.putExtra("goods_id", "")
            intent1.putExtra("product_id", "")
        }
        startActivity(intent1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only REQUEST_STOCK_QUANTITY_W paired with
        // ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE is matched, and that branch holds
        // no statements, so each result ends with the super call.
        if (requestCode == REQUEST_STOCK_QUANTITY_W) {
            when (resultCode) {
                ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE -> {
                }
            }
        }
    }

    /**
     * Taps on a whole row start nothing; only child taps are handled, in onItemChildClick.
     */
    override fun onItemClick(itemView: View, position: Int) {
    }

    /**
     * Only the ll_jhu child opens ShippingStatusActivity, carrying the four logistics fields as
     * they stand at tap time; any exception while building or starting the intent is swallowed.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        if (childView.id == R.id.ll_jhu) {
            try {
                val intent = Intent(this, ShippingStatusActivity::class.java)
                intent.putExtra("goods_img", goods_img)
                intent.putExtra("logistics_number", logistics_number)
                intent.putExtra("shipping_name", shipping_name)
                intent.putExtra("logistic_code", logistic_code)
                startActivity(intent)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Requests the parent-sign contract for buy_id. On code 200 it opens WebViewContractActivity4
     * when is_system_contract is "1", and WebViewContractActivity2 for any other value or null. It
     * passes type_id 1, is_parent parentSign, the reply's ids and url and the reseller-agreement
     * title, then finishes. Other codes show the server msg.
     */
    private fun parentSign(buy_id: String) {
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            val maps = TreeMap<String, String>()
            maps["user_id"] = MyApplication.getUserId()
            maps["buy_id"] = buy_id
            onDialogStart()

            vCommonApi?.parentSign(UrlConstant.putAddConstantParams(maps))!!.enqueue(object : Callback<parentSignBean> {
                override fun onResponse(call: Call<parentSignBean>, response: Response<parentSignBean>) {
                    onDialogEnd()
                    try {
                        // A null body (for example after an HTTP error) makes !! throw, and the
                        // empty catch ends the callback with no message; onDialogEnd has already
                        // run above.
                        if (response.body()!!.code == 200) {
                            val nationcode = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "nationcode_", "")
                            val intent = Intent()
                            intent.putExtra("type_id", "1")
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                            intent.putExtra("is_parent", "parentSign")
                            intent.putExtra("buy_id", buy_id)
                            intent.putExtra("contract_id", response.body()!!.data.contract_id)
                            if (response.body()!!.data.is_system_contract != null) { // 判断是否是ds合同
                                if (response.body()!!.data.is_system_contract == "1") { // 是ds合同
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity4::class.java)
                                } else {          // 不是ds合同或没有该字段
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)
                                }
                            } else { // 不是ds合同或没有该字段
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)
                            }
                            intent.putExtra("url", response.body()!!.data.url)
                            intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                            startActivity(intent)
                            finish()
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity3, response.body()!!.msg)
                        }
                    } catch (ignored: Exception) {
                    }
                }

                override fun onFailure(call: Call<parentSignBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (ignored: Exception) {

                    }
                }
            })
        }
    }

    /**
     * Same flow as parentSign, extras and routing included, but the request goes to
     * parentSign2023; the reply is read into the same parentSignBean.
     */
    private fun parentSign2023(buy_id: String) {
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            val maps = TreeMap<String, String>()
            maps["user_id"] = MyApplication.getUserId()
            maps["buy_id"] = buy_id
            onDialogStart()

            vCommonApi?.parentSign2023(UrlConstant.putAddConstantParams(maps))!!.enqueue(object : Callback<parentSignBean> {
                override fun onResponse(call: Call<parentSignBean>, response: Response<parentSignBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationcode = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "nationcode_", "")
                            val intent = Intent()
                            intent.putExtra("type_id", "1")
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                            intent.putExtra("is_parent", "parentSign")
                            intent.putExtra("buy_id", buy_id)
                            intent.putExtra("contract_id", response.body()!!.data.contract_id)
                            if (response.body()!!.data.is_system_contract != null) { // 判断是否是ds合同
                                if (response.body()!!.data.is_system_contract == "1") { // 是ds合同
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity4::class.java)
                                } else {          // 不是ds合同或没有该字段
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)
                                }
                            } else { // 不是ds合同或没有该字段
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)
                            }
                            intent.putExtra("url", response.body()!!.data.url)
                            intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                            startActivity(intent)
                            finish()
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity3, response.body()!!.msg)
                        }
                    } catch (ignored: Exception) {
                    }
                }

                override fun onFailure(call: Call<parentSignBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (ignored: Exception) {

                    }
                }
            })
        }
    }

    /**
     * Confirms payment for order_id. It returns before onDialogStart when either the user id or
     * order_id is empty, so no request is made.
     */
    private fun postConfirmPay() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        if (TextUtils.isEmpty(order_id)) return
        onDialogStart()
        val maps = TreeMap<String, String>()
        maps["user_id"] = MyApplication.getUserId()
        maps["order_id"] = order_id

        vCommonApi?.confirmPay(UrlConstant.putAddConstantParams(maps))!!.enqueue(object : Callback<confirmPayBean> {
            override fun onResponse(call: Call<confirmPayBean>, response: Response<confirmPayBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity3, getString(R.string.txt_confirmed))
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity3, response.body()!!.msg)
                    }
                } catch (ignored: Exception) {
                }
                // finish() sits outside the try, so the screen closes after any response: success,
                // an error code, or a null body whose !! threw. Only onFailure leaves it open.
                finish()
            }

            override fun onFailure(call: Call<confirmPayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ignored: Exception) {
                }

            }
        })
    }

    // 获取签署采购相关合同
    private fun getSellSignContract(order_id: String) {
        // Fetches the sell-side contract for the order_id parameter, which hides the field of the
        // same name. Code 200 opens WebViewContractActivity4 for is_system_contract "1" and
        // WebViewContractActivity2 otherwise, with type_id 3, is_parent sellSignContract and no
        // title extra, then finishes; other codes show the server msg.
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            val maps = TreeMap<String, String>()
            maps["user_id"] = MyApplication.getUserId()
            maps["order_id"] = order_id
            onDialogStart()

            vCommonApi?.sellSignContract(UrlConstant.putAddConstantParams(maps))!!.enqueue(object : Callback<sellSignContractBean> {
                override fun onResponse(call: Call<sellSignContractBean>, response: Response<sellSignContractBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationcode = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "nationcode_", "")
                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                            intent.putExtra("is_parent", "sellSignContract")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("contract_id", response.body()!!.data.contract_id)
                            if (response.body()!!.data.is_system_contract != null) { // 判断是否是ds合同
                                if (response.body()!!.data.is_system_contract == "1") { // 是ds合同
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity4::class.java)

                                } else {          // 不是ds合同或没有该字段
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)

                                }
                            } else { // 不是ds合同或没有该字段
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)

                            }
                            intent.putExtra("url", response.body()!!.data.url)
                            startActivity(intent)
                            finish()
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity3, response.body()!!.msg)
                        }
                    } catch (ignored: Exception) {
                    }
                }

                override fun onFailure(call: Call<sellSignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (ignored: Exception) {

                    }
                }
            })
        }
    }

    // 获取签署采购相关合同
    private fun getSellSignContract2023(order_id: String) {
        // Same routing and extras as getSellSignContract, but the request goes to
        // sellSignContract2023.
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            val maps = TreeMap<String, String>()
            maps["user_id"] = MyApplication.getUserId()
            maps["order_id"] = order_id
            onDialogStart()

            vCommonApi?.sellSignContract2023(UrlConstant.putAddConstantParams(maps))!!.enqueue(object : Callback<sellSignContractBean> {
                override fun onResponse(call: Call<sellSignContractBean>, response: Response<sellSignContractBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationcode = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "nationcode_", "")
                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                            intent.putExtra("is_parent", "sellSignContract")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("contract_id", response.body()!!.data.contract_id)
                            if (response.body()!!.data.is_system_contract != null) { // 判断是否是ds合同
                                if (response.body()!!.data.is_system_contract == "1") { // 是ds合同
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity4::class.java)

                                } else {          // 不是ds合同或没有该字段
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)

                                }
                            } else { // 不是ds合同或没有该字段
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)

                            }
                            intent.putExtra("url", response.body()!!.data.url)
                            startActivity(intent)
                            finish()
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity3, response.body()!!.msg)
                        }
                    } catch (ignored: Exception) {
                    }
                }

                override fun onFailure(call: Call<sellSignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (ignored: Exception) {

                    }
                }
            })
        }
    }

    // 待采购发货
    private fun daAnContract() {
        // Runs the daAnContract step for order_id, which the addOrderNew branches assign just
        // before calling here. An empty order_id or user id returns before onDialogStart, so a
        // reply without that id silently ends the flow.
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        if (TextUtils.isEmpty(order_id)) return
        onDialogStart()
        val maps = TreeMap<String, String>()
        maps["user_id"] = MyApplication.getUserId()
        maps["order_id"] = order_id

        vCommonApi?.DaAnSignContract(UrlConstant.putAddConstantParams(maps))!!.enqueue(object : Callback<buySignContractBean> {
            override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {

                        val nationcode = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "nationcode_", "")
                        // The contract intent is filled in first, but it is only started when
                        // jump_status is not "3".
                        val intent = Intent()
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("is_parent", "buySignContract")
                        intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)
                        intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data.jump_type)
                        intent.putExtra("jump_status", response.body()!!.data.jump_status)
                        intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                        intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                        // jump_status "3" goes to payment instead: PayOrderNewActivity when the
                        // is_new_order preference is "1", PayOrderActivity otherwise, with the
                        // reply's order_id and order_type 1. It returns without finish(), so this
                        // screen stays underneath the payment screen.
                        if ("3" == response.body()!!.data.jump_status) {
                            val is_new_order = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "is_new_order", "")
                            val intent9 = Intent()
                            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                                intent9.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, PayOrderNewActivity::class.java)
                            } else {
                                intent9.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, PayOrderActivity::class.java)
                            }
                            intent9.putExtra("title", getString(R.string.txt_sign))
                            val b = Bundle()
                            b.putString("order_id", response.body()!!.data.order_id)
                            b.putString("order_type", "1")
                            intent9.putExtras(b)
                            startActivity(intent9)
                            return
                        }
                        // Any other jump_status opens the contract page with the reply's url, and
                        // this screen finishes.
                        intent.putExtra("url", response.body()!!.data.url)
                        intent.putExtra("order_id", order_id)
                        startActivity(intent)
                        finish()
                        // 去签署
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity3, response.body()!!.msg)
                    }
                } catch (ignored: Exception) {
                }
            }

            override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ignored: Exception) {
                }

            }
        })
    }

    /**
     * Every destruction, whether from a finish() after navigation or from the system, posts a
     * BusEvent whose mTarget is refresh_order_list.
     */
    override fun onDestroy() {
        super.onDestroy()
        val busEvent = BusEvent()
        busEvent.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(busEvent)
    }


    /**
     * ThreadMode.MAIN delivers this on the main thread, so finish() can be called directly. Either
     * check can close the screen: mTarget OrderSuccessActivity_returnextsign, or a tag equal to
     * one of the four values below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(busEvent: BusEvent) {
        if (busEvent.mTarget == "OrderSuccessActivity_returnextsign") {
            finish()
        }
        when (busEvent.tag) {
            "DealerOrderShipmentWholesaleDetailsActivity", "dealer_return_back" -> finish()
            "PurchaseEditOrderActivity", "fdd_finish_buy" -> {
                finish()
            }
        }

    }

    /**
     * Parses order_json into GetpurcheckoutBean.DataBean and fills the list and the price views.
     * Each text is written only when its source value is non-empty, so missing values keep what
     * the layout shows. Malformed JSON or any view error is caught by the outer try, which stops
     * the remaining steps. products is not cleared first, so a second call would append way_list
     * again.
     */
    fun getPGetpurcheckout() {
        try {
            if (!TextUtils.isEmpty(order_json)) {
                val json = order_json
                val resultBean = Gson().fromJson(json, GetpurcheckoutBean.DataBean::class.java)
                getpurcheckoutBean = resultBean
                // 给商品列表赋值
                if (resultBean.way_list != null && resultBean.way_list.size > 0) {
                    // A null or empty way_list leaves products as it was, but the adapter is still
                    // refreshed below.
                    products.addAll(resultBean.way_list)
                }
                // 云仓存储费
                findViewById<TextView>(R.id.tv_fee).setText(getString(R.string.txt_fare_2) + resultBean.format_cloud_storage_free)
                productAdapter.setFormat_daan_pay_price(resultBean.format_cloud_storage_free)
                productAdapter.updatalist(products)
                productAdapter.notifyDataSetChanged()
                // 买家备注
                if (!TextUtils.isEmpty(resultBean.order_remark)) {
                    order_remark = resultBean.order_remark
                    findViewById<EditText>(R.id.edit_re_content).setText(order_remark)
                }
                // 实际支付价格
                if (!TextUtils.isEmpty(resultBean.format_cloud_storage_free)) {
                    findViewById<TextView>(R.id.tv_pay_price).setText(resultBean.format_cloud_storage_free)
                }
                // 订单金额
                if (!TextUtils.isEmpty(resultBean.format_total_price)) {
                    findViewById<TextView>(R.id.tv_order_price).setText(resultBean.format_total_price)
                }
                if (resultBean.order_total != null && !TextUtils.isEmpty(resultBean.order_total.discount)) {
                    try {
                        // The discount is parsed as a number. "0" or "-2" show txt_none. "5.5"
                        // shows "-" plus format_discount, for example "-5.50" when format_discount
                        // is "5.50", or leaves the view as it was when format_discount is empty. A
                        // non-numeric value such as "abc" throws NumberFormatException into the
                        // inner catch, so tv_discount keeps its text.
                        val f = resultBean.order_total.discount.toDouble()
                        if (resultBean.order_total.discount.toDouble() <= 0) {
                            findViewById<TextView>(R.id.tv_discount).setText(getString(R.string.txt_none))
                        } else {
                            if (!TextUtils.isEmpty(resultBean.order_total.format_discount)) {
                                findViewById<TextView>(R.id.tv_discount).setText("-" + resultBean.order_total.format_discount)
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
                // total_number is shown as the text it arrives as, without any parsing.
                if (!TextUtils.isEmpty(resultBean.total_number)) {
                    findViewById<TextView>(R.id.tv_total_number_of_goods).setText(resultBean.total_number)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Submits the order with user_id, sel_goods and order_remark when that is non-empty, then
     * routes on the reply. Nothing is sent without a user id. On code 200, daan_sign_status ("1"
     * or "0") and jump_status choose between contract signing, daAnContract, payment and
     * OrderSuccessActivity. Any other daan_sign_status, or an empty one, ends with no navigation.
     * A non-200 code shows the server msg.
     */
    private fun GetbuySignContract() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        map["sel_goods"] = sel_goods
        if (!TextUtils.isEmpty(order_remark)) {
            map["order_remark"] = order_remark
        }
        onDialogStart()
        // 固定走新下单接口
        val single = "1" =="1"
        if (single) {
            // onDialogEnd runs first in the reply, so any later request made from here
            // (postContract, daAnContract) starts without the dialog from this submission.
            vCommonApi?.addOrderNew(UrlConstant.putAddConstantParams(map))!!.enqueue(object : Callback<addOrderBean> {
                override fun onResponse(call: Call<addOrderBean>, response: Response<addOrderBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            // 跳转合同界面
                            if (!TextUtils.isEmpty(response.body()!!.data.daan_sign_status)) {
                                // daan_sign_status "1": jump_status picks the route, and an empty
                                // jump_status ends the callback with nothing shown.
                                when (response.body()!!.data.daan_sign_status) {

                                    "1" -> {
                                        if (!TextUtils.isEmpty(response.body()!!.data.jump_status)) {
                                            when (response.body()!!.data.jump_status) {
                                                "1" ->
                                                {
                                                    val nationcode = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "nationcode_", "")
                                                    // contract_id and order_id both take data.id;
                                                    // order_id is put again below only when non-empty,
                                                    // and the second put under the same key replaces the
                                                    // first.
                                                    val intent = Intent()
                                                    intent.putExtra("jump_type", response.body()!!.data.jump_type)
                                                    intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                                                    intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                                                    intent.putExtra("order_id", response.body()!!.data.id)
                                                    intent.putExtra("contract_id", response.body()!!.data.id)

                                                    intent.putExtra("is_parent", "buySignContract")
                                                    if (response.body()!!.data.is_system_contract != null) { // 判断是否是ds合同
                                                        if (response.body()!!.data.is_system_contract == "1") { // 是ds合同
                                                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity4::class.java)

                                                        } else {          // 不是ds合同或没有该字段
                                                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)

                                                        }
                                                    } else { // 不是ds合同或没有该字段
                                                        intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)

                                                    }
                                                    // The field is updated here so that postContract and
                                                    // postContract2023, which read the field rather than
                                                    // a parameter, send this id.
                                                    order_id=response.body()!!.data.id
                                                    if (!TextUtils.isEmpty(order_id)) {
                                                        intent.putExtra("order_id", order_id)
                                                    }
                                                    intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                                                    intent.putExtra("url", response.body()!!.data.url)
                                                    intent.putExtra("back_tag", "DealerOrderShipmentWholesaleDetailsActivity3")
                                                    // 是否有合同,没有合同生成合同
                                                    if (TextUtils.isEmpty(response.body()!!.data.url)) {
                                                        if (response.body()!!.data.is_system_contract != null && response.body()!!.data.is_system_contract == "1") {
                                                            postContract2023(response.body()!!.data.is_system_contract)
                                                            return
                                                        }
                                                        postContract(response.body()!!.data.is_system_contract)
                                                    } else { // 去签署
                                                        startActivity(intent)
                                                        finish()
                                                    }
                                                }

                                                "2" -> {             // 调用达安接口
                                                    // Takes data.order_id, not data.id, before calling
                                                    // daAnContract, which makes no request if that value
                                                    // is empty.
                                                    order_id=response.body()!!.data.order_id
                                                    daAnContract()
                                                }

                                                "3" -> {             // 去支付，关闭当前页面
                                                    // Payment prefers data.order_id and falls back to
                                                    // data.id when it is empty. Example: order_id "" and
                                                    // id "88" sends 88 in the bundle, next to is_myorder
                                                    // 1 and order_type 1. The screen then finishes.
                                                    val bundle = Bundle()
                                                    if (TextUtils.isEmpty(response.body()!!.data.order_id)) {
                                                        order_id=response.body()!!.data.id
                                                    } else {
                                                        order_id=response.body()!!.data.order_id
                                                    }
                                                    bundle.putString("is_myorder", "1")
                                                    bundle.putString("order_id", order_id)
                                                    bundle.putString("order_type", "1")
                                                    val is_new_order = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "is_new_order", "")
                                                    if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                                                        openActivity(PayOrderNewActivity::class.java, bundle)
                                                    } else {
                                                        openActivity(PayOrderActivity::class.java, bundle)
                                                    }
                                                    finish()
                                                }

                                                else -> {
                                                    // Any other jump_status value is treated as a placed
                                                    // order: OrderSuccessActivity opens and this screen
                                                    // finishes.
                                                    val intent1 = Intent(this@DealerOrderShipmentWholesaleDetailsActivity3, OrderSuccessActivity::class.java)
                                                    startActivity(intent1)
                                                    finish()
                                                }
                                            }
                                        }
                                    }

                                    "0" ->                                     // 非达安合同
                                    {
                                        // With daan_sign_status "0", jump_type "3" takes
                                        // precedence over jump_status. data.id becomes order_id
                                        // and daAnContract runs; the return skips the switch
                                        // below.
                                        if (!TextUtils.isEmpty(response.body()!!.data.jump_type) && "3" == response.body()!!.data.jump_type) {
                                            order_id=response.body()!!.data.id
                                            daAnContract()
                                            return
                                        }
                                        if (!TextUtils.isEmpty(response.body()!!.data.jump_status)) {
                                            when (response.body()!!.data.jump_status) {
                                                "1" ->
                                                {
                                                    val nationcode = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "nationcode_", "")
                                                    // Unlike the "1" branch above, this always opens
                                                    // WebViewContractActivity2, with no system-contract
                                                    // or empty-url check, and does not finish this
                                                    // screen.
                                                    val intent = Intent()
                                                    intent.putExtra("jump_type", response.body()!!.data.jump_type)
                                                    intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                                                    intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                                                    intent.putExtra("order_id", response.body()!!.data.id)
                                                    intent.putExtra("is_parent", "buySignContract")
                                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)
                                                    order_id=response.body()!!.data.id
                                                    if (!TextUtils.isEmpty(order_id)) {
                                                        intent.putExtra("order_id", order_id)
                                                    }
                                                    intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                                                    intent.putExtra("url", response.body()!!.data.url)
                                                    intent.putExtra("back_tag", "DealerOrderShipmentWholesaleDetailsActivity3")
                                                    startActivity(intent)
                                                }

                                                "2" -> {             // 调用达安接口
                                                    // Same as the "2" case above: data.order_id becomes
                                                    // the field before daAnContract reads it.
                                                    order_id=response.body()!!.data.order_id
                                                    daAnContract()
                                                }

                                                "3" -> {             // 去支付
                                                    // Same order_id choice as the payment case above,
                                                    // but here the payment screen opens without
                                                    // finishing this one.
                                                    val bundle = Bundle()
                                                    if (TextUtils.isEmpty(response.body()!!.data.order_id)) {
                                                        order_id=response.body()!!.data.id
                                                    } else {
                                                        order_id=response.body()!!.data.order_id
                                                    }
                                                    bundle.putString("is_myorder", "1")
                                                    bundle.putString("order_id", order_id)
                                                    bundle.putString("order_type", "1")
                                                    val is_new_order = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "is_new_order", "")
                                                    if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                                                        openActivity(PayOrderNewActivity::class.java, bundle)
                                                    } else {
                                                        openActivity(PayOrderActivity::class.java, bundle)
                                                    }
                                                }

                                                else -> {
                                                    val intent1 = Intent(this@DealerOrderShipmentWholesaleDetailsActivity3, OrderSuccessActivity::class.java)
                                                    startActivity(intent1)
                                                    finish()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity3, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<addOrderBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (ignored: Exception) {
                    }
                }
            })
        } else {
            // The addOrder branch keeps the same routing with one difference: for daan_sign_status
            // "1", jump_status "1" opens WebViewContractActivity2 straight away, with no
            // system-contract or empty-url check and no finish(). Its payment cases don't finish
            // either.
            vCommonApi?.addOrder(UrlConstant.putAddConstantParams(map))!!.enqueue(object : Callback<addOrderBean> {
                override fun onResponse(call: Call<addOrderBean>, response: Response<addOrderBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            // 跳转合同界面
                            if (!TextUtils.isEmpty(response.body()!!.data.daan_sign_status)) {
                                when (response.body()!!.data.daan_sign_status) {

                                    "1" -> {
                                        if (!TextUtils.isEmpty(response.body()!!.data.jump_status)) {
                                            when (response.body()!!.data.jump_status) {
                                                "1" ->
                                                {
                                                    val nationcode = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "nationcode_", "")
                                                    val intent = Intent()
                                                    intent.putExtra("jump_type", response.body()!!.data.jump_type)
                                                    intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                                                    intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                                                    intent.putExtra("order_id", response.body()!!.data.id)
                                                    intent.putExtra("is_parent", "buySignContract")
                                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)
                                                    order_id=response.body()!!.data.id
                                                    if (!TextUtils.isEmpty(order_id)) {
                                                        intent.putExtra("order_id", order_id)
                                                    }
                                                    intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                                                    intent.putExtra("url", response.body()!!.data.url)
                                                    intent.putExtra("back_tag", "DealerOrderShipmentWholesaleDetailsActivity3")
                                                    startActivity(intent)
                                                }

                                                "2" -> {             // 调用达安接口
                                                    order_id=response.body()!!.data.order_id
                                                    daAnContract()
                                                }

                                                "3" -> {             // 去支付
                                                    val bundle = Bundle()
                                                    if (TextUtils.isEmpty(response.body()!!.data.order_id)) {
                                                        order_id=response.body()!!.data.id

                                                    } else {
                                                        order_id=response.body()!!.data.order_id
                                                    }
                                                    bundle.putString("is_myorder", "1")
                                                    bundle.putString("order_id", order_id)
                                                    bundle.putString("order_type", "1")
                                                    val is_new_order = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "is_new_order", "")
                                                    if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                                                        openActivity(PayOrderNewActivity::class.java, bundle)
                                                    } else {
                                                        openActivity(PayOrderActivity::class.java, bundle)
                                                    }
                                                }

                                                else -> {
                                                    val intent1 = Intent(this@DealerOrderShipmentWholesaleDetailsActivity3, OrderSuccessActivity::class.java)
                                                    startActivity(intent1)
                                                    finish()
                                                }
                                            }
                                        }
                                    }

                                    "0" ->                                     // 非达安合同
                                    {
                                        if (!TextUtils.isEmpty(response.body()!!.data.jump_type) && "3" == response.body()!!.data.jump_type) {
                                            order_id=response.body()!!.data.id
                                            daAnContract()
                                            return
                                        }
                                        if (!TextUtils.isEmpty(response.body()!!.data.jump_status)) {
                                            when (response.body()!!.data.jump_status) {
                                                "1" ->
                                                {
                                                    val nationcode = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "nationcode_", "")
                                                    val intent = Intent()
                                                    intent.putExtra("jump_type", response.body()!!.data.jump_type)
                                                    intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                                                    intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                                                    intent.putExtra("order_id", response.body()!!.data.id)
                                                    intent.putExtra("is_parent", "buySignContract")
                                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)
                                                    order_id=response.body()!!.data.id
                                                    if (!TextUtils.isEmpty(order_id)) {
                                                        intent.putExtra("order_id", order_id)
                                                    }
                                                    intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                                                    intent.putExtra("url", response.body()!!.data.url)
                                                    intent.putExtra("back_tag", "DealerOrderShipmentWholesaleDetailsActivity3")
                                                    startActivity(intent)
                                                }

                                                "2" -> {             // 调用达安接口
                                                    order_id=response.body()!!.data.order_id
                                                    daAnContract()
                                                }

                                                "3" -> {             // 去支付
                                                    val bundle = Bundle()
                                                    if (TextUtils.isEmpty(response.body()!!.data.order_id)) {
                                                        order_id=response.body()!!.data.id

                                                    } else {
                                                        order_id=response.body()!!.data.order_id
                                                    }
                                                    bundle.putString("is_myorder", "1")
                                                    bundle.putString("order_id", order_id)
                                                    bundle.putString("order_type", "1")
                                                    val is_new_order = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "is_new_order", "")
                                                    if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                                                        openActivity(PayOrderNewActivity::class.java, bundle)
                                                    } else {
                                                        openActivity(PayOrderActivity::class.java, bundle)
                                                    }
                                                }

                                                else -> {
                                                    val intent1 = Intent(this@DealerOrderShipmentWholesaleDetailsActivity3, OrderSuccessActivity::class.java)
                                                    startActivity(intent1)
                                                    finish()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity3, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<addOrderBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (ignored: Exception) {
                    }
                }
            })
        }

    }


    /**
     * Fetches the buy-side contract for the order_id field and opens it. It returns with no
     * request when the user id or order_id is empty. The argument only picks between two branches
     * that both send buySignContract with the same map. The page is chosen from the reply's
     * is_system_contract, and this activity is not finished.
     */
    private fun postContract(is_system_contract: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        if (TextUtils.isEmpty(order_id)) return
        val maps = TreeMap<String, String>()
        maps["user_id"] = MyApplication.getUserId()
        maps["order_id"] = order_id
        if (!TextUtils.isEmpty(is_system_contract) && "1" == is_system_contract) {
            vCommonApi?.buySignContract(UrlConstant.putAddConstantParams(maps))!!.enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationcode = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "nationcode_", "")
                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent", "buySignContract")
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            intent.putExtra("contract_id", response.body()!!.data.contract_id)
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                            intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity3")
                            // 是否是DS合同
                            if (response.body()!!.data.is_system_contract != null) { // 判断是否是ds合同
                                if (response.body()!!.data.is_system_contract == "1") { // 是ds合同
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity4::class.java)
                                    intent.putExtra("url", response.body()!!.data.url)
                                    intent.putExtra("order_id", order_id)
                                    startActivity(intent)
                                    return
                                }
                            }
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)
                            intent.putExtra("url", response.body()!!.data.url)
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity3, response.body()!!.msg)
                        }
                    } catch (ignored: Exception) {
                    }
                }

                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (ignored: Exception) {

                    }
                }
            })
        } else {
            // This branch sends the same buySignContract request and routes the reply the same way
            // as the branch above.
            vCommonApi?.buySignContract(UrlConstant.putAddConstantParams(maps))!!.enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationcode = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "nationcode_", "")
                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent", "buySignContract")
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                            intent.putExtra("contract_id", response.body()!!.data.contract_id)
                            intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity3")
                            // 是否是DS合同
                            if (response.body()!!.data.is_system_contract != null) { // 判断是否是ds合同
                                if (response.body()!!.data.is_system_contract == "1") { // 是ds合同
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity4::class.java)
                                    intent.putExtra("url", response.body()!!.data.url)
                                    intent.putExtra("order_id", order_id)
                                    startActivity(intent)
                                    return
                                }
                            }
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)
                            intent.putExtra("url", response.body()!!.data.url)
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity3, response.body()!!.msg)
                        }
                    } catch (ignored: Exception) {
                    }
                }

                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (ignored: Exception) {

                    }
                }
            })
        }
    }


    /**
     * An argument of "1" sends buySignContract2023; anything else, empty included, sends
     * buySignContract. Both replies pass class_name PurchaseEditOrderActivity, unlike
     * postContract, and the user id and order_id checks match postContract.
     */
    private fun postContract2023(is_system_contract: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        if (TextUtils.isEmpty(order_id)) return
        val maps = TreeMap<String, String>()
        maps["user_id"] = MyApplication.getUserId()
        maps["order_id"] = order_id
        if (!TextUtils.isEmpty(is_system_contract) && "1" == is_system_contract) {
            vCommonApi?.buySignContract2023(UrlConstant.putAddConstantParams(maps))!!.enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationcode = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "nationcode_", "")
                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent", "buySignContract")
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                            intent.putExtra("class_name", "PurchaseEditOrderActivity")
                            intent.putExtra("contract_id", response.body()!!.data.contract_id)
                            // WebViewContractActivity2 is the default target, replaced by
                            // WebViewContractActivity4 when the reply's is_system_contract is "1".
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)
                            // 是否是DS合同
                            if (response.body()!!.data.is_system_contract != null) { // 判断是否是ds合同
                                if (response.body()!!.data.is_system_contract == "1") { // 是ds合同
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity4::class.java)
                                }
                            }
                            intent.putExtra("url", response.body()!!.data.url)
                            // The page opens only when the reply carries both an order_id and a
                            // url; if either is empty, the callback ends with nothing shown and no
                            // message.
                            if (!TextUtils.isEmpty(response.body()!!.data.order_id)) {
                                if (!TextUtils.isEmpty(response.body()!!.data.url)) {
                                    intent.putExtra("url", response.body()!!.data.url)
                                    intent.putExtra("order_id", order_id)
                                    startActivity(intent)
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity3, response.body()!!.msg)
                        }
                    } catch (ignored: Exception) {
                    }
                }

                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (ignored: Exception) {

                    }
                }
            })
        } else {
            // For any argument other than "1", buySignContract is sent, and the reply's
            // is_system_contract still chooses between the two WebView screens.
            vCommonApi?.buySignContract(UrlConstant.putAddConstantParams(maps))!!.enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationcode = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity3, "user", "nationcode_", "")
                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent", "buySignContract")
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                            intent.putExtra("contract_id", response.body()!!.data.contract_id)
                            intent.putExtra("class_name", "PurchaseEditOrderActivity")
                            // 是否是DS合同
                            if (response.body()!!.data.is_system_contract != null) { // 判断是否是ds合同
                                // This path starts WebViewContractActivity4 without putting
                                // order_id again, but the order_id extra set earlier on the same
                                // intent is still carried.
                                if (response.body()!!.data.is_system_contract == "1") { // 是ds合同
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity4::class.java)
                                    intent.putExtra("url", response.body()!!.data.url)
                                    startActivity(intent)
                                    return
                                }
                            }
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity3, WebViewContractActivity2::class.java)
                            intent.putExtra("url", response.body()!!.data.url)
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity3, response.body()!!.msg)
                        }
                    } catch (ignored: Exception) {
                    }
                }

                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (ignored: Exception) {

                    }
                }
            })
        }
    }

    companion object {
        const val REFUND_ORDER = 1000
        const val EVALUATE_PRODUCT_CODE = 2000
    }
}
