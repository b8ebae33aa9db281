/*
 * Shows the details of one reward record and the text block that goes with it. initParams sets up
 * the WebView and its list adapter and reads order_id, mobile and barcode from the Intent, and
 * initDatas opens the progress dialog. Each onResume sends two Retrofit requests: getRecordDetail
 * fills one of two layout sections chosen by item_type, and getFixedContent loads rich text into
 * the WebView. Both callbacks close the progress dialog. EventBus messages on the main thread can
 * open other screens, close this one or fetch the record again.
 */
package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerMyOrderProductAllAdapter
import com.bradano.chuanqi.adapter.DealerOrderShipmentWholesaleDetailsAdapter2
import com.bradano.chuanqi.adapter.WebViewDefaultAdapter3
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.Constant
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.OrderDetailsEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.FixedContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RecordDetailBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_reward_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The same instance handles HttpObserver callbacks (onSuccess/onFailure), adapter item clicks and
 * EventBus events, so all of them share the fields below.
 */
class DealerRewardDetailsActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    /**
     * Created in initParams; both request methods use it with a non-null assertion, so they must
     * not run before initParams.
     */
    private var rCommonApi: VCommonApi? = null
    private var mDatas: OrderDetailsEntity? = null
    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    private lateinit var productAdapter: DealerOrderShipmentWholesaleDetailsAdapter2
    /**
     * Request code matched in onActivityResult.
     */
    val REQUEST_STOCK_QUANTITY_W = 51258
    private var goods_img: String? = null
    private var logistics_number: String? = null
    private var shipping_name: String? = null
    private var status = 0

    /**
     * Holds at most one fixed-content item: getFixDetails clears it on each response and adds the
     * item only when content is non-null.
     */
    private var courseLists: MutableList<FixedContentBean.DataBean> = ArrayList()
    private lateinit var webViewDefaultAdapter: WebViewDefaultAdapter3
    private lateinit var webViewUtil: WebViewUtil
    /**
     * Lateinit: the EventBus handlers read order_id, goods_number, no_send_number and order_sn
     * from it.
     */
    private lateinit var getWSOrderInfoBean: GetWSOrderInfoBean.DataBean

    /**
     * Dismissed in onDestroy if it is not null.
     */
    private var cancel2GiveawayDialog: MainListItemDialog? = null
    private var productAdapterAll: DealerMyOrderProductAllAdapter? = null
    override fun getLayoutResource(): Int {
        return R.layout.activity_reward_details
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_423
    }

    /**
     * Clears the saved is_new_order flag, which the "PayOrderActivity_pay2" handler reads to
     * choose between the two payment screens.
     */
    override fun onDestroy() {
        super.onDestroy()
        SharePrefsUtils.put(this@DealerRewardDetailsActivity, "user", "is_new_order", "")
        if (cancel2GiveawayDialog != null) {
            cancel2GiveawayDialog!!.dismiss()
        }
    }

    /**
     * HttpObserver failure only closes the progress dialog and shows no message.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun initParams(savedInstanceState: Bundle?) {
        setStatusBar(true, this)
        // The API proxy must exist before onResume, because both requests dereference it with a
        // non-null assertion.
        rCommonApi = RetrofitUtilsDealer.getLiveInstanceR()!!.create(VCommonApi::class.java)
        // EventBus throws if the same subscriber registers twice, so the check stops a second
        // initParams call from failing.
        if (!EventBus.getDefault().isRegistered(this)) { //加上判断
            EventBus.getDefault().register(this)
        }
        webViewUtil = WebViewUtil(this, webView)
        webViewUtil.setWebView()

        // File, content, JavaScript and DOM storage access are turned on after
        // WebViewUtil.setWebView, so these values win if setWebView set them differently.
        webView.settings.allowContentAccess = true
        webView.settings.allowFileAccess = true
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Stays hidden until getOrderDetails receives a response with code 1.
        ll_top.visibility = View.INVISIBLE
        iv_cover.visibility = View.INVISIBLE
        // The adapter shares the courseLists object, so getFixDetails can fill it and then call
        // updatalist.
        webViewDefaultAdapter = WebViewDefaultAdapter3(this, courseLists)
        val linearLayoutManager = LinearLayoutManager(this)
        list_agreement.layoutManager = linearLayoutManager
        list_agreement.adapter = webViewDefaultAdapter
        // Any Intent extra that is missing leaves its field at the empty default; an exception
        // while reading is caught and ignored.
        try {
            if (intent.getStringExtra("order_id") != null) {
                order_id = intent.getStringExtra("order_id")!!
            }
            if (intent.getStringExtra("mobile") != null) {
                mobile = intent.getStringExtra("mobile")!!
            }
            if (intent.getStringExtra("barcode") != null) {
                barcode = intent.getStringExtra("barcode")!!
            }
        } catch (e: Exception) {
        }
        // Creates productAdapter but does not attach it to a view here; it only registers this
        // activity as its click listener.
        initList()
    }

    /**
     * The dialog opened here is closed by whichever request callback finishes first.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        onDialogStart()
    }

    /**
     * An empty barcode is left out of the request parameters.
     */
    private var barcode = ""
    /**
     * If empty, getOrderDetails fills it from the "mobile" value saved under "user", and it stays
     * set for later calls.
     */
    private var mobile = ""
    private var logistic_code = ""
    private var totalPrice = "0"
    private var order_id = ""
    private var buy_id = ""

    /*商品信息列表*/
    private var products: MutableList<GetWSOrderInfoBean.DataBean.WayListBean> = ArrayList()
    private var productsAllList: MutableList<GetWSOrderInfoBean.DataBean.OrderChooseWayBean.OrderChooseWayGoodsBean> = ArrayList()


    /**
     * Item clicks, including tv_age_status child clicks, come back to onItemClick and
     * onItemChildClick.
     */
    private fun initList() {
        productAdapter = DealerOrderShipmentWholesaleDetailsAdapter2(this, products)
        productAdapter.setOnItemClickListener(this)
    }

    private var is_sign_contact = ""
    private var expressIcon = "0"

    private var is_system_contract = ""
    private var use_sign_system = ""
    /**
     * Fetches the record through getRecordDetail. item_type "2" or "3" shows ll_item1 with coupon
     * text, code and expiry; item_type "1" shows ll_item2 with contact, address, image and title.
     * Other values show neither section.
     */
    private fun getOrderDetails() {
        // A TreeMap keeps the parameters sorted by key before Constant.putAddConstantParams adds
        // its own.
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.getUserId()
        // Example: Intent mobile "" and saved mobile "138..." means the request sends the saved
        // number; if both are empty, no mobile key is sent.
        val userPhone = SharePrefsUtils.get(this@DealerRewardDetailsActivity, "user", "mobile", "")
        if (TextUtils.isEmpty(mobile)) { //手机号
            mobile = userPhone
        }
        if (!TextUtils.isEmpty(mobile)) { //手机号
            params["mobile"] = mobile
        }
        if (!TextUtils.isEmpty(barcode)) {
            params["barcode"] = barcode
        }
        // Both sections are hidden before each request, so a refresh with a different item_type
        // leaves no stale section visible.
        ll_item1.visibility = View.GONE
        ll_item2.visibility = View.GONE

        var param = Constant.putAddConstantParams(params)
        var call = rCommonApi?.getRecordDetail(param)
        // The callback runs on the main thread (Retrofit's Android default), so it sets views
        // directly.
        call!!.enqueue(object : Callback<RecordDetailBean?> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<RecordDetailBean?>, response: Response<RecordDetailBean?>) {
                // Closes the dialog before the body is checked, so it closes on error codes too.
                onDialogEnd()
                try {
                    // A null body throws here; the outer catch swallows it, and the screen keeps
                    // the state set before the request.
                    if (response.body()!!.code == 1) {
                        // The header and cover appear for any code-1 response, even when data is
                        // null and the early return below fires.
                        ll_top.visibility = View.VISIBLE
                        iv_cover.visibility = View.VISIBLE
                        // A null data ends the callback here, leaving both sections hidden.
                        val dataBean: RecordDetailBean.DataBean = response.body()!!.data ?: return
                        // Builds the coupon line as point followed by item_type_name with no
                        // separator, e.g. "100" and "Points" become "100Points"; a missing part
                        // adds nothing.
                        var str = ""
                        if (dataBean.point != null) {
                            str = dataBean.point
                        }
                        if (dataBean.item_type_name != null) {
                            str = str + dataBean.item_type_name
                        }
                        if (dataBean.item_type != null) {
                            // Both "2" and "3" use ll_item1; only "3" gets the colours and the
                            // copy action below.
                            if (dataBean.item_type == "3" || dataBean.item_type == "2") {
                                ll_item1.visibility = View.VISIBLE
                                tv_order_num.text = str
                                // The code line uses the txt_mm_text_397 string as a prefix and
                                // shows its hint; without a code both stay as the layout defines
                                // them.
                                if (dataBean.redeem_code != null && !TextUtils.isEmpty(dataBean.redeem_code)) {
                                    tv_order_num2.text = getString(R.string.txt_mm_text_397) + dataBean.redeem_code
                                    tv_order_num2.visibility = View.VISIBLE
                                    tv_order_hint2.visibility = View.VISIBLE
                                }
                                if (dataBean.coupon_expire_time_format != null && !TextUtils.isEmpty(dataBean.coupon_expire_time_format)) {
                                    tv_order_hit.visibility = View.VISIBLE
                                    tv_order_hit.text = dataBean.coupon_expire_time_format
                                }
                                // A non-null item title replaces the point + name text set just
                                // above.
                                if (dataBean.item_info != null) {
                                    if (dataBean.item_info.title != null) {
                                        tv_order_num.setText(dataBean.item_info.title.toString())
                                    }
                                }
                                // Status "2" is checked first, so an item_type "3" record in that
                                // status gets the strike-through and no copy listener.
                                if (dataBean.status != null) {
                                    if (dataBean.status == "2") { //已过期
                                        tv_order.text = getString(R.string.txt_mm_text_394)
                                        tv_order_hint2.visibility = View.GONE
                                        // Removes the row's drawables and strikes through the code
                                        // text.
                                        tv_order_num2.setCompoundDrawables(null, null, null, null)
                                        tv_order_num2.paint.isStrikeThruText = true
                                    } else if (dataBean.item_type == "3") {//服务体验券
                                        // Runs only when status is not "2" and item_type is "3".
                                        tv_order.text = getString(R.string.txt_mm_text_395)
                                        tv_order_num2.setTextColor(ContextCompat.getColor(this@DealerRewardDetailsActivity, R.color.colorGrayFont2))
                                        tv_order.setTextColor(ContextCompat.getColor(this@DealerRewardDetailsActivity, R.color.FontDarkRed))
                                        // Tapping the code copies redeem_code through
                                        // FileUtils.CopyToClipboard, with txt_replicated as the
                                        // message text passed in.
                                        tv_order_num2.setOnClickListener {
                                            if (dataBean.redeem_code != null && !TextUtils.isEmpty(dataBean.redeem_code)) {
                                                FileUtils.CopyToClipboard(this@DealerRewardDetailsActivity, dataBean.redeem_code, getString(R.string.txt_replicated))
                                            }
                                        }
                                    }
                                }

                            } else if (dataBean.item_type == "1") { //产品兑换券
                                // item_type "1" shows the contact, address and product block
                                // instead of the coupon block.
                                ll_item2.visibility = View.VISIBLE
                                if (dataBean.contact != null && !TextUtils.isEmpty(dataBean.contact)) {
                                    tv_order_add1.text = dataBean.contact
                                }
                                if (dataBean.contact_mobile != null && !TextUtils.isEmpty(dataBean.contact_mobile)) {
                                    // Appends the phone directly after the contact text with no
                                    // separator; if contact was empty, it is appended to whatever
                                    // text the view already held.
                                    tv_order_add1.text = tv_order_add1.text.toString() + dataBean.contact_mobile
                                }
                                if (dataBean.address != null && !TextUtils.isEmpty(dataBean.address.toString())) {
                                    tv_order_add2.text = dataBean.address.toString()
                                }
                                // Stays empty when item_info is null or thumb_format has no
                                // entries, and the empty string is then passed to GlideUtils.
                                var img = ""
                                if (dataBean.item_info != null){
                                    // Only the first thumbnail is used.
                                    if (dataBean.item_info.thumb_format != null && dataBean.item_info.thumb_format.size > 0 ) {
                                        img = dataBean.item_info.thumb_format.get(0)
                                    }
                                }
                                //图片
                                GlideUtils.loadImageView(this@DealerRewardDetailsActivity, img, riv_product_image)
                                //标题
                                if (dataBean.item_info != null){
                                    if (dataBean.item_info.title != null) {
                                        tv_product_title.text = dataBean.item_info.title.toString()
                                    }
                                }
                                var title1 = ""
                                if (dataBean.item_info != null){
                                    title1 = dataBean.item_info.title
                                }
                                var title2 = ""
                                if (dataBean.item_info != null){
                                    title2 = dataBean.item_info.title
                                }
                                var coupon_expire_time_format = dataBean.coupon_expire_time_format
                            }
                        }

                    } else {
                        // Any code other than 1 shows the server's msg as a toast.
                        ToastUtils.showToast(this@DealerRewardDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure only closes the dialog; the sections stay hidden.
            override fun onFailure(call: Call<RecordDetailBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Fetches the "coupon_exchange" fixed content, shows it in the WebView and gives it to
     * list_agreement's adapter.
     */
    private fun getFixDetails() {
        val params = TreeMap<String, String>()
        // This type key is the only parameter set here before Constant.putAddConstantParams.
        params["type"] = "coupon_exchange"
        //   参数
        var param = Constant.putAddConstantParams(params)
        var call = rCommonApi?.getFixedContent(param)
        call!!.enqueue(object : Callback<FixedContentBean?> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<FixedContentBean?>, response: Response<FixedContentBean?>) {
                // Cleared before the body is checked, so an error response leaves the list empty
                // even though the adapter is not refreshed then.
                courseLists.clear()
                onDialogEnd()
                try {
                    if (response.body()!!.code == 1) {
                        var str = ""
                        // With null data or content, str stays "" and the WebView loads
                        // getHtmlData2("") while the adapter gets an empty list.
                        if (response.body()!!.data != null && response.body()!!.data.content != null) {
                            str = response.body()!!.data.content
                            courseLists.add(response.body()!!.data)
                        }
                        // A null base URL loads the HTML with no origin for relative links.
                        webView.loadDataWithBaseURL(null, WebViewUtil.getHtmlData2(str), "text/html", "utf-8", null)
                        // Passes the same list object the adapter was built with.
                        webViewDefaultAdapter.updatalist(courseLists)
                    }
                } catch (e: Exception) {
                }
            }

            // The failure path only closes the dialog, so the earlier WebView content stays.
            override fun onFailure(call: Call<FixedContentBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }


    /**
     * Both requests run on every resume, including the first, so data is fetched again each time
     * the user comes back to this screen.
     */
    override fun onResume() {
        super.onResume()
        getOrderDetails()
        getFixDetails()
    }

    /**
     * Adds nothing to ToolbarActivity's click handling.
     */
    override fun onClick(v: View) {
        super.onClick(v)
    }

    /**
     * Always calls super first so ToolbarActivity still gets every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_STOCK_QUANTITY_W -> {
                when (resultCode) {
                    ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE -> {
                    }
                }
            }
        }
    }

    /**
     * Plain item clicks are ignored; only the tv_age_status child view opens a screen.
     */
    override fun onItemClick(itemView: View, position: Int) {}
    /**
     * Passes goods_img, logistics_number, shipping_name and logistic_code to
     * ShippingStatusActivity; startActivity errors are caught and ignored.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        if (childView.id == R.id.tv_age_status) { //查看物流
            try {
                val intent = Intent(this@DealerRewardDetailsActivity, ShippingStatusActivity::class.java)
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
     * Runs on the main thread, so it can start activities and touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: com.bradano.chuanqi.eventbus.BusEvent) {
        // A null tag skips the when, but the refresh check at the end still tests mTarget.
        if (event.tag != null) {
            when (event.tag) {
                "ScanCodeWholesShipmentActivity" -> {
                    // mMsg must be a GoodsListBean; any other type makes the cast throw.
                    if (event.mMsg != null) {
                        val bean = event.mMsg
                        // Only the first owg_list entry is read, so the list must not be empty.
                        val goodsListBean: GoodsListBean? = bean as GoodsListBean
                        order_id = getWSOrderInfoBean.order_id.toString()
                        // send_number below is the txt_item_tip1 prefix followed by that first
                        // entry's goods_number.
                        val goods_name = goodsListBean!!.owg_list.get(0).goods_name
                        val goods_number = getWSOrderInfoBean.goods_number.toString()
                        val send_number = getString(R.string.txt_item_tip1) + goodsListBean!!.owg_list.get(0).goods_number
                        val surplus_number = getWSOrderInfoBean.no_send_number.toString()
                        val order_sn = getWSOrderInfoBean.order_sn.toString()
                        val ow_id = goodsListBean!!.owg_list.get(0).ow_id.toString()
                        val intent1 = Intent(this, DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity::class.java)
                        // Each extra is added only when non-empty, so the target screen gets no
                        // key instead of an empty string.
                        if (!TextUtils.isEmpty(goods_name)) {
                            intent1.putExtra("goods_name", goods_name)
                        }
                        if (!TextUtils.isEmpty(ow_id)) {
                            intent1.putExtra("ow_id", ow_id)
                        }
                        if (!TextUtils.isEmpty(goods_img)) {
                            intent1.putExtra("goods_img", goods_img)
                        }
                        if (!TextUtils.isEmpty(send_number)) {
                            intent1.putExtra("send_number", send_number)
                        }
                        if (!TextUtils.isEmpty(goods_number)) {
                            intent1.putExtra("goods_number", goods_number)
                        }
                        if (!TextUtils.isEmpty(surplus_number)) {
                            intent1.putExtra("surplus_number", surplus_number)
                        }
                        if (!TextUtils.isEmpty(order_id)) {
                            intent1.putExtra("order_id", order_id)
                        }
                        if (!TextUtils.isEmpty(order_sn)) {
                            intent1.putExtra("order_sn", order_sn)
                        }
                        // Always set, even when the other extras are skipped.
                        intent1.putExtra("class_name", "WholesaleManagementSubActivity")
                        startActivity(intent1)
                    }
                }

                "dealer_return" -> {
                    // Closes this screen when a "dealer_return" event is posted.
                    finish()
                }

                "PayOrderActivity_pay2" ->  //付款
                    if (event.mMsg != null) {
                        // Uses the same cast and order_id source as the first branch.
                        val bean = event.mMsg
                        val goodsListBean: GoodsListBean? = bean as GoodsListBean
                        order_id = getWSOrderInfoBean.order_id.toString()
                        // 1: 立即提货， 2：积分提货
                        val bundle1 = Bundle()
                        bundle1.putString("order_id", order_id)
                        bundle1.putString("order_type", "1")
                        // order_type defaults to "1" and becomes "2" only when is_deliver is "5".
                        if (!TextUtils.isEmpty(goodsListBean!!.is_deliver) && goodsListBean!!.is_deliver.equals("5")) {
                            bundle1.putString("order_type", "2")
                        }
                        if (!TextUtils.isEmpty(goodsListBean!!.is_gift)) {
                            bundle1.putString("is_gift", goodsListBean!!.is_gift)
                        }
                        bundle1.putString("ow_id", goodsListBean!!.ow_id)
                        bundle1.putString("is_myorder", "1")
                        // The flag is cleared in onDestroy, so a value left by an earlier screen
                        // only lasts while this one is alive.
                        val is_new_order = SharePrefsUtils.get(this@DealerRewardDetailsActivity, "user", "is_new_order", "")
                        // Only the exact value "1" chooses PayOrderNewActivity; empty or any other
                        // value opens PayOrderActivity.
                        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                            openActivity(PayOrderNewActivity::class.java, bundle1)
                        } else {
                            openActivity(PayOrderActivity::class.java, bundle1)
                        }
                    }

                /*看包裹信息*/
                "view_package" -> if (event.mMsg != null) {
                    // Builds the same order_id, order_type and ow_id bundle as the payment branch
                    // but without is_gift, and opens PackageInforListActivity.
                    val bean = event.mMsg
                    val goodsListBean: GoodsListBean? = bean as GoodsListBean
                    order_id = getWSOrderInfoBean.order_id.toString()
                    val bundle1 = Bundle()
                    bundle1.putString("order_id", order_id)
                    bundle1.putString("order_type", "1")
                    if (!TextUtils.isEmpty(goodsListBean!!.is_deliver) && goodsListBean!!.is_deliver.equals("5")) {
                        bundle1.putString("order_type", "2")
                    }
                    bundle1.putString("ow_id", goodsListBean!!.ow_id)
                    bundle1.putString("is_myorder", "1")
                    openActivity(PackageInforListActivity::class.java, bundle1)
                }
                else -> {}
            }
        }
        // Checked after the when, so a matching tag or mTarget fetches the record again whether or
        // not a branch above ran.
        if (event.tag == "DealerOrderShipmentWholesaleDetailsActivity" || event.mTarget == "OrderSuccessActivity_returnsellextsign") {
            getOrderDetails()
        }
    }

    /**
     * Non-null assertion: a null value throws before any check.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
        val event: BusEvent
        // Only code 200 is handled here; any other code shows value.message as a toast.
        if (value!!.code == 200) {
            if (value.tag == "api/User/orderInfo") {
            } else if (value.tag == "api/User/comfirmReceipt" || value.tag == "api/User/cancelOrder") { //确认收货，取消订单，状态改变后刷新订单列表
                // Fetches this record again, then posts "refresh_order_list" so subscribers that
                // match that target can reload their lists.
                getOrderDetails()
                event = BusEvent()
                event.mTarget = "refresh_order_list"
                EventBusUtil.sendEvent(event)
            }
        } else {
            ToastUtils.showToast(this@DealerRewardDetailsActivity, value.message)
        }
    }

    /**
     * Constants other screens can reference.
     */
    companion object {
        const val REFUND_ORDER = 1000
        const val EVALUATE_PRODUCT_CODE = 2000
    }
}
