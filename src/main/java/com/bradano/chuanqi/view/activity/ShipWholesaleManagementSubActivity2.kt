/*
 * Drives a dealer's shipment and wholesale order screen: it shows inventory counts read from the
 * "user" shared preferences, a pager of order fragments, a filter drawer and a bar for paying for
 * selected orders in one batch. Rows from the sellManageERP request are kept in courseLists, and
 * their is_checked flags are changed by the select-all box and by "checked_is_good_p" bus events.
 * After each change, getTotal rebuilds order_list and the selected-count labels. Committing sends
 * order_list to GetkuaidiBatchPayConfirmNewErp and, on code 200, opens
 * PayBatchErpOrderNewActivity. The filter drawer and the header buttons talk to this activity
 * through EventBus messages, so registration in initParams has to happen before the
 * "ShipMent_Sendinit" post that fills the drawer.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.FilterBean
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DefaultArticleBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.orderStatusListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.parentSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2Erp
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.CommonPresenter
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.view.fragment.FilterGoodFragment2_2
import com.bradano.chuanqi.view.fragment.ShipDealerWholesaleManagementOrderFragment2
import com.bradano.chuanqi.view.view.CustomViewPager
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * One onClick serves every view wired to this listener, and the refresh and load-more callbacks
 * come from the PullToRefreshLayout in initDatas.
 */
class ShipWholesaleManagementSubActivity2:ToolbarActivity(), BaseRefreshListener,
    HttpObserver,View.OnClickListener {
    /**
     * Dismissed in onDestroy when non-null, together with Vdialog.
     */
    internal var Tdialog: MainListItemDialog? = null
    private lateinit var commonPageAdapter: CommonPageAdapter
    private var commonPresenter: CommonPresenter? = null
    private var vCommonApi: VCommonApi? = null
    /**
     * Request code that onActivityResult checks together with
     * ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE before resetting paging.
     */
    val REQUEST_STOCK_QUANTITY_W = 51258
    private var class_name: String = ""
    private var Vdialog: MainListItemDialog? = null
    /**
     * Holds one ShipDealerWholesaleManagementOrderFragment2 per entry of types, in the same order.
     * That order has to match titles, because CommonPageAdapter receives both lists.
     */
    private var fragments: MutableList<Fragment> = java.util.ArrayList()
    /**
     * Tab titles passed to CommonPageAdapter. getRankList empties both titles and types before it
     * asks for the order status list.
     */
    internal var titles: MutableList<String>? = java.util.ArrayList()
    internal var types: MutableList<String>? = java.util.ArrayList()
    /**
     * Rows from the latest successful sellManageERP response; each response replaces them rather
     * than appending. is_checked 1 marks a row selected and 0 unselected, and getTotal reads only
     * this list.
     */
    private var courseLists:  MutableList<sellManageBean2Erp.OrderListBean>? = java.util.ArrayList()
    /**
     * Rebuilt by getTotal as one map per selected row with int "order_id" and "ow_id" keys. Gson
     * serializes it on commit and again when the payment screen opens.
     */
    var order_list: MutableList<MutableMap<String, Int>> = mutableListOf()
    /**
     * One-based page number sent to sellManageERP. refresh, the filter event and the reset paths
     * set it back to 1.
     */
    private var page: Int = 1
    private var page_size: Int = 10
    /**
     * Upper bound for loadMore. It changes only when a response carries a positive numeric
     * page_count, so it keeps its last good value otherwise.
     */
    private var page_count: Int = 1
    private var isRefresh: Boolean = true
    var start_time: String = ""
    var end_time: String = ""
    var order_id: String = ""
    var goods_name: String = ""
    var goods_img: String = ""
    var goods_number: String = ""
    var send_number: String = ""
    var surplus_number: String = ""
    /**
     * Set from the filter's rank_id when a "FilterGoodFragmentCategory" message arrives.
     */
    var order_status: String = ""
    /**
     * Taken from the "order_type" extra when present. It is sent with the status-list request and
     * handed to every order fragment.
     */
    internal var order_type: String = ""

    private var keywords: String = ""

    private var pageSize: Int = 10
    private var type_id: String = ""

    var rank_id: String = ""
    var relationship_id: String = ""
    private var goods_ids: String = ""
    private var search_type: String = ""
    override fun getLayoutResource(): Int = R.layout.activity_whole_sale_management_sub_ship2

    override fun getToolBarTitle(): Int = R.string.txt_mm_text_431
    /**
     * A separate flag from isRefresh. In this class it is written only by the filter message
     * handler.
     */
    private var isrefresh:Boolean = true


    /**
     * A non-empty "title" extra replaces the toolbar title. initList then builds the pager from
     * whatever types holds at this moment.
     */
    override fun onToolbarCreated() {
        super.onToolbarCreated()
        if (bundle != null && !TextUtils.isEmpty(bundle?.getString("title"))) {
            setTvTitle(bundle?.getString("title")!!)
        }
        initList()
    }
    /**
     * Runs on every resume, so these header icons and the tab strip stay hidden even though
     * initList links the tab strip to the pager.
     */
    override fun onResume() {
        super.onResume()
        findViewById<ImageView>(R.id.iv_collect_image_text).visibility =
            View.GONE
        findViewById<ImageView>(R.id.iv_function).visibility =
            View.INVISIBLE
        findViewById<TabLayout>(R.id.tabLayout).visibility =
            View.GONE
    }
    /**
     * Sets up the header, the inventory blocks, the select-all box and the EventBus subscription,
     * then starts the barcode registration request.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_total_inventory).text =
            "0" + getString(R.string.txt_support_)
        findViewById<LinearLayout>(R.id.ll_zong).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_inventory).visibility = View.VISIBLE
        // When is_admin_login returns "1", the inventory block is hidden as well; otherwise only
        // ll_zong is hidden.
        if (MyApplication.is_admin_login() == "1") {
            findViewById<LinearLayout>(R.id.ll_zong).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_inventory).visibility = View.GONE
        }
        findViewById<CheckBox>(R.id.cbSelectAll).isChecked = false
        // Sets the same flag on every loaded row, broadcasts an all-check or all-uncheck tag for
        // other subscribers, then lets getTotal recount. For example, with 3 rows loaded, ticking
        // the box makes getTotal report 3.
        findViewById<CheckBox>(R.id.cbSelectAll).setOnCheckedChangeListener { button, isChecked ->
            val busEvent = BusEvent()
            if (isChecked) {
                if (courseLists != null && courseLists!!.size > 0) {
                    for (i in courseLists!!.indices) {
                        courseLists!![i].is_checked = 1
                    }
                }
                busEvent.tag = "checked_is_good_p_all_check"
            } else {
                if (courseLists != null && courseLists!!.size > 0) {
                    for (i in courseLists!!.indices) {
                        courseLists!![i].is_checked = 0
                    }
                }
                busEvent.tag = "checked_is_good_p_all_un_check"
            }
            EventBusUtil.sendEvent(busEvent)
            getTotal()
        }
        // EventBus throws if a subscriber registers twice, so registration happens only when this
        // instance is not registered yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // An empty or missing extra leaves order_type as an empty string.
        if (bundle != null && !TextUtils.isEmpty(bundle?.getString("order_type"))) {
            order_type = bundle!!.getString("order_type")!!
        }
        // Both counts are stored as strings and default to "0" when the key is absent.
        val real_number = SharePrefsUtils.get(
            this,
            "user",
            "real_number_",
            "0"
        )
        val virtual_number = SharePrefsUtils.get(
            this,
            "user",
            "virtual_number_",
            "0"
        )

        var total_number = 0
        // The sum is used only when both strings are non-empty; text that is not numeric makes
        // toInt throw. For example, "5" and "3" display 8, and an empty value displays 0.
        if (!TextUtils.isEmpty(real_number) && !TextUtils.isEmpty(virtual_number)) {
            total_number = real_number.toInt() + virtual_number.toInt()
        }
        findViewById<TextView>(R.id.tv_zong_inventory).text = total_number.toString()
        // Every later request in this class that uses vCommonApi, such as getCourseList,
        // ToastView, parentSign and getRankList, depends on this assignment having run first.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        // This activity receives the message itself, through the MAIN-thread Event subscriber
        // registered above, and responds by placing the filter fragment in the drawer with
        // InitShow.
        EventBus.getDefault().post(MessageEvent("ShipMent_Sendinit", ""))

        //未执行订单
        findViewById<TextView>(R.id.tv_collect_image_2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_function).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_function).visibility =
            View.INVISIBLE
        findViewById<ImageView>(R.id.iv_function).setImageResource(
            R.mipmap.ic_right_search
        )
        findViewById<ImageView>(R.id.iv_collect_image_text).visibility =
            View.GONE
        // onClick matches this icon by comparing the clicked view with the result of findViewById.
        findViewById<ImageView>(R.id.iv_collect_image_text).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(
            R.mipmap.ic_u125

        )
        // The cast requires the icon's parent to be a ConstraintLayout. The 130 value is in pixels
        // and sets the right margin.
        val layoutParams = findViewById<ImageView>(R.id.iv_collect_image_text).layoutParams as
                ConstraintLayout.LayoutParams
        layoutParams.setMargins(0, 0, 130, 0)
        findViewById<ImageView>(R.id.iv_collect_image_text).layoutParams = layoutParams

        getBarcodeRegister()
    }

    /**
     * Sends user_id, the stored "user_account" value as mobile_phone, and is_set "0" to
     * GetBarcodeRegister through liveInstanceC rather than liveInstanceV. It returns silently when
     * the user id or the account is empty, and GetBarcodeRegisterCallback handles the reply.
     */
    fun getBarcodeRegister() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        var mobile_phone: String =
            SharePrefsUtils.get(MyApplication.getApplication(), "user", "user_account", "")
        if (TextUtils.isEmpty(mobile_phone)) {
            return
        }
        // TreeMap keeps the keys in sorted order, so the form fields are is_set, mobile_phone,
        // user_id.
        val map = java.util.TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        map["mobile_phone"] = mobile_phone
        map["is_set"] = "0"

        val retrofit: Retrofit = RetrofitUtilsDealer.liveInstanceC!!
        val vCommonApi = retrofit.create(VCommonApi::class.java)
        val call: Call<BaseBean>? = vCommonApi?.GetBarcodeRegister(map)
        call!!.enqueue(GetBarcodeRegisterCallback())
    }

    /**
     * Wires the refresh listener and the inventory card clicks, fills every count label from the
     * stored preferences, then requests the order status list for the tabs.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(
            this
        )
        findViewById<LinearLayout>(R.id.ll_zong).setOnClickListener(this@ShipWholesaleManagementSubActivity2)
        findViewById<ConstraintLayout>(R.id.cl_item_all).setOnClickListener(this@ShipWholesaleManagementSubActivity2)
        findViewById<ConstraintLayout>(R.id.cl_item_offline).setOnClickListener(this@ShipWholesaleManagementSubActivity2)
        findViewById<ConstraintLayout>(R.id.cl_item_third_part).setOnClickListener(this@ShipWholesaleManagementSubActivity2)
        commonPresenter = CommonPresenter(this)
        // Despite its name, this value holds delivery_number_ and fills the orders-in-delivery
        // label. The other two values feed the offline, third-party and total labels.
        val real_number = SharePrefsUtils.get(this, "user", "delivery_number_", "0")
        val real_number_ = SharePrefsUtils.get(this, "user", "real_number_", "0")
        val virtual_number_ = SharePrefsUtils.get(this, "user", "virtual_number_", "0")
        findViewById<TextView>(R.id.tv_offline_inventory).text = real_number_
        findViewById<TextView>(R.id.tv_third_party_inventory).text = virtual_number_
        findViewById<TextView>(R.id.tv_order_in_delivery).text = real_number
        // Same rule as in initParams: for example, real "4" and virtual "6" show 10 in the total,
        // all-count and summary labels.
        var total_inventory=0
        if (!TextUtils.isEmpty(real_number_) && !TextUtils.isEmpty(virtual_number_)) {
            total_inventory = real_number_.toInt() + virtual_number_.toInt()
        }
        findViewById<TextView>(R.id.tv_zong_inventory).text = total_inventory.toString()
        findViewById<TextView>(R.id.tv_offline_count).text = real_number_
        findViewById<TextView>(R.id.tv_third_part_count).text = virtual_number_
        findViewById<TextView>(R.id.tv_zong_inventory).text = total_inventory.toString()
        findViewById<TextView>(R.id.tv_all_count).text = total_inventory.toString()
        findViewById<TextView>(R.id.tv_offline_inventory).text = real_number_
        findViewById<TextView>(R.id.tv_third_party_inventory).text = virtual_number_
        // getRankList clears types and titles, so the tab lists start empty until
        // GetRankListCallback handles the reply.
        getRankList()
        page=1
        isRefresh=true


    }

    override fun loadMore() {
        isRefresh = false
        // Paging is clamped to page_count. With page_count = 3 and page = 3, page goes to 4 and
        // back to 3, and the spinners are stopped because no request follows. Otherwise page stays
        // advanced and nothing is fetched either: the tab fragments page the orders, and this
        // screen's rows only mirror their first page for the selection. So the spinner stops here.
        if (page_count > 0) {
            page += 1
            if (page > page_count) {
                page -= 1

                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }

                return
            }
        }
        isRefresh = false
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
    }



     /**
      * Starts again at page 1 and refetches. Both getCourseList callbacks stop the pull spinner,
      * so a failed request still ends the refresh animation.
      */
     override fun refresh() {
        page = 1
        isRefresh = true
        getCourseList()
    }

    /**
     * Creates one order fragment per entry of types, each given the type, class_name and
     * order_type, and binds them with titles to the pager.
     */
    private fun initList() {
        for (i in types!!.indices) {
            if (TextUtils.isEmpty(types!![i]) && types!![i] == getString(R.string.txt_order_wait_pay)) {
                types!![i] = getString(R.string.txt_by_the_buyer)
            }
        }
        for (type in types!!) {
            fragments.add(ShipDealerWholesaleManagementOrderFragment2.getInstance(type, class_name,order_type))
        }
        commonPageAdapter = CommonPageAdapter(
                supportFragmentManager,
                fragments,
                titles!!
        )
        findViewById<CustomViewPager>(R.id.viewPager).adapter = commonPageAdapter
        // Keeps one neighbouring page on each side alive, so swiping to an adjacent tab does not
        // recreate its fragment.
        findViewById<CustomViewPager>(R.id.viewPager).offscreenPageLimit = 1
        // The tab strip takes its labels from the adapter's page titles, which come from titles.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<CustomViewPager>(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabLayout).tabRippleColor = ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.white)
        )
    }






    /**
     * Posts user_id, page and page_size to sellManageERP. On code 200 it replaces courseLists,
     * updates page_count and recounts the selection; an empty user id skips the request entirely.
     */
    internal fun getCourseList() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }

        val map = java.util.TreeMap<String, String>()
        map["user_id"] = com.bradano.chuanqi.MyApplication.getUserId()
        map["page"] = page.toString()
        map["page_size"] = page_size.toString()
        val call: Call<sellManageBean2Erp>? = vCommonApi?.sellManageERP(map)
        call!!.enqueue(object : Callback<sellManageBean2Erp> {
            override fun onResponse(call: Call<sellManageBean2Erp>, response: Response<sellManageBean2Erp>) {
                // The dialog and spinners are stopped before the body is parsed, so a body that
                // fails to parse still ends the loading state.
                onDialogEnd()
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    // A null anywhere in the body chain throws and is swallowed by the catch
                    // below. A non-200 code leaves the current rows untouched.
                    if (response.body()!!.code == 200 ) {

                        if (courseLists == null){
                            courseLists = java.util.ArrayList()
                        }

                        // Clearing first makes each response replace the rows instead of
                        // appending. Any selections made on earlier rows are dropped, and new rows
                        // keep whatever is_checked they arrived with.
                        courseLists!!.clear()
                        if (response.body()!!.data!!.list!!.size > 0) {
                            courseLists!!.addAll(response.body()!!.data!!.list!!)
                        }

                        // page_count changes only for a non-empty, numeric, positive value. For
                        // example, "4" sets it to 4, while "0", "" or non-numeric text keeps the
                        // previous value.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.pager!!.page_count) && FileUtil.isNumber(response.body()!!.data!!.pager!!.page_count) && Integer.valueOf(response.body()!!.data!!.pager!!.page_count) > 0) {
                            page_count = Integer.valueOf(response.body()!!.data!!.pager!!.page_count)
                        }
                        // Recounts from the new rows, so the selected-count labels and order_list
                        // match what was just loaded.
                        getTotal()

                    }
                } catch (e: Exception) {

                }
            }

            // On failure the rows and page_count stay as they were; only the dialog and spinners
            // are stopped.
            override fun onFailure(call: Call<sellManageBean2Erp>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * Callbacks for requests made through CommonPresenter; both only close the loading dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Each branch matches by comparing the clicked view with the one findViewById returns for that
     * id, so only the exact wired view triggers it. The superclass handler runs first for every
     * click.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<ConstraintLayout>(R.id.cl_item_all)) {
            val intent = Intent(this, DealerInventoryGoodsActivity::class.java)
            // The cards pass tabId "0", "1" or "2" to DealerInventoryGoodsActivity. The ll_zong
            // block opens the same screen without a tabId.
            intent.putExtra("tabId", "0")
            startActivity(intent)

        }  else if (v == findViewById<ConstraintLayout>(R.id.cl_item_third_part)) {
            val intent = Intent(this, DealerInventoryGoodsActivity::class.java)
            intent.putExtra("tabId", "2")
            startActivity(intent)
        } else if (v == findViewById<ConstraintLayout>(R.id.cl_item_offline)) {
            val intent = Intent(this, DealerInventoryGoodsActivity::class.java)
            intent.putExtra("tabId", "1")
            startActivity(intent)
        } else if (v == findViewById<LinearLayout>(R.id.ll_zong)) {
            val intent = Intent(this, DealerInventoryGoodsActivity::class.java)
            startActivity(intent)
        }
        else if (v == findViewById<ImageView>(R.id.iv_collect_image_text)) {
            // The header icon and the tv_collect_image_2 text both open the abnormal-orders
            // screen.
            startActivity(
                Intent(this, ShipWholesaleManagementSubAbnormalOrdersActivity::class.java))
        } else if (v == findViewById<TextView>(R.id.tv_collect_image_2)) {
            startActivity(
                Intent(this, ShipWholesaleManagementSubAbnormalOrdersActivity::class.java))
        } else if (v == findViewById<ImageView>(R.id.iv_function)) {
            // Opening goes through EventBus; this activity's own Event subscriber handles
            // "ShipMent_SendOpen" and opens the drawer.
            EventBus.getDefault().post(MessageEvent("ShipMent_SendOpen"))
        } else if (v == findViewById<TextView>(R.id.tv_reset)) {
            // Requests the default article of type "5"; ToastViewCallback handles the reply.
            ToastView("5")
        } else if (v == findViewById<LinearLayout>(R.id.ll_kucun)) {

        } else if (v == findViewById<TextView>(R.id.tv_commit_order)) {
            // Serializes the selection as getTotal last built it; with nothing selected this is
            // "[]".
            val order_list_str = Gson().toJson(order_list)
            kuaidiPayConfirmgGetDetailTips(order_list_str)
        }
    }
    /**
     * Sends the selected orders as a JSON body to GetkuaidiBatchPayConfirmNewErp. On code 200 it
     * opens PayBatchErpOrderNewActivity with order_type "2" and the order list; on another code it
     * shows the server's msg.
     */
    fun kuaidiPayConfirmgGetDetailTips(order_list_str:String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map = java.util.TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        map["order_list"] = order_list_str
        // Parsing the string back into maps makes order_list a nested JSON array rather than a
        // quoted string. A string that fails to parse falls back to an empty list.
        var orderList: List<Map<String, Int>> = try {
            Gson().fromJson(order_list_str, object : TypeToken<List<Map<String, Int>>>() {}.type)
        } catch (e: Exception) {
            emptyList()
        }
        // For one selected row the body becomes
        // {"user_id":"…","order_list":[{"order_id":12,"ow_id":3}]}, with keys in the order they
        // are written here and, inside each row, in the TreeMap's sorted order.
        val requestBodyMap = mapOf(
            "user_id" to MyApplication.getUserId(),
            "order_list" to orderList
        )
        val jsonRequestBody = Gson().toJson(requestBodyMap)
        // MediaType.parse returns null for text it cannot parse. The body is then created with no
        // content type instead of failing.
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        var csdfBody: RequestBody? = null
        try {
            csdfBody = if (mediaType != null) RequestBody.create(mediaType, jsonRequestBody)
            else RequestBody.create(null, jsonRequestBody)
        } catch (e: Exception) {

        }
        val vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        // The dialog opens before the request is sent, and both callbacks close it.
        onDialogStart()
        val call: Call<GetkuaidiPayConfirmBeanErp>? = vCommonApi?.GetkuaidiBatchPayConfirmNewErp(csdfBody!!)
        call!!.enqueue(object : Callback<GetkuaidiPayConfirmBeanErp> {
            override fun onResponse(call: Call<GetkuaidiPayConfirmBeanErp>, response: Response<GetkuaidiPayConfirmBeanErp>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200 ) {
                        var bundle = Bundle()
                        bundle.putString("order_id", "")
                        bundle.putString("order_type", "2")
                        // order_list is serialized again when the response arrives, so it reflects
                        // the selection at that moment rather than order_list_str.
                        bundle.putString("order_list", Gson().toJson(order_list))
                        bundle.putString("ow_id","")
                        openActivity(PayBatchErpOrderNewActivity::class.java, bundle)

                    } else {
                        onDialogEnd()
                        ToastUtils.showToast(this@ShipWholesaleManagementSubActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {

                }
            }
            override fun onFailure(call: Call<GetkuaidiPayConfirmBeanErp>, t: Throwable) {
                onDialogEnd()
            }
        })
    }

    /**
     * Dispatches on the message text. A null message throws because of the non-null assertion, and
     * unknown texts are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(mMessageEvent: MessageEvent) {
        when (mMessageEvent.message!!) {
            "FilterGoodFragmentCategory" -> {
                // Stores the filter fields, resets paging, empties the rows and re-posts the same
                // FilterBean as "FilterGoodFragmentCategory2" for other subscribers. No request is
                // made here.
                val filterBean = mMessageEvent.obj as FilterBean
                keywords = filterBean.keywords
                start_time = filterBean.start_time
                end_time = filterBean.end_time
                rank_id = filterBean.rank_id
                goods_ids = filterBean.goods_ids
                search_type = filterBean.search_type
                order_status = rank_id
                isrefresh = true
                page = 1
                courseLists?.clear()
                EventBus.getDefault().post(MessageEvent("FilterGoodFragmentCategory2",filterBean))
            }
            "ShipMent_SendOpen" ->findViewById<DrawerLayout>(R.id.data_drawer_layout).openDrawer(findViewById<FrameLayout>(R.id.data_drawer_content))
            "ShipMent_Sendinit" -> InitShow()
            "ShipMent_SendClose" ->findViewById<DrawerLayout>(R.id.data_drawer_layout).closeDrawer(findViewById<FrameLayout>(R.id.data_drawer_content))
        }
    }
    /**
     * replace swaps out whatever is in the drawer container, so repeated "ShipMent_Sendinit"
     * messages leave a single filter fragment, with an empty departmentName argument.
     */
    fun InitShow() {
        val fragment2_ = FilterGoodFragment2_2()
        val fragmentManager = supportFragmentManager
        val bundle = Bundle()
        bundle.putString("departmentName", "")
        fragment2_.arguments = bundle
        fragmentManager.beginTransaction().replace(R.id.data_drawer_content, fragment2_).commit()
    }
    /**
     * Unsubscribes, broadcasts "UpAuthorizationActivity", dismisses either dialog and resets the
     * header icon. Everything is inside one try, so an exception skips the remaining steps without
     * a message.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            val event = BusEvent()
            event.tag = "UpAuthorizationActivity"
            EventBusUtil.sendEvent(event)
            if (Tdialog != null) {
                Tdialog!!.dismiss()
            }
            if (Vdialog != null) {
                Vdialog!!.dismiss()
            }
            findViewById<ImageView>(R.id.iv_collect_image_text).visibility =
                View.GONE
            findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(
                R.mipmap.ic_u125)
            findViewById<ImageView>(R.id.iv_collect_image_text).setPadding(0, 0, 0, 0)
        } catch (e: Exception) {

        }
    }



    /**
     * Handles tag-based selection messages, and separately checks mTarget, so a single event can
     * match both checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "checked_is_good_p" ->{
                    // Flips the row at the given position between 0 and 1. A position past the
                    // last row changes nothing, but getTotal still runs. For example, with 2 rows,
                    // position 5 leaves both rows as they are.
                    val position = event.position
                    if (courseLists != null && courseLists!!.size > 0 && position <= courseLists!!.size - 1) {
                        if (courseLists!![position].is_checked == 0) {
                            courseLists!![position].is_checked = 1
                        } else {
                            courseLists!![position].is_checked = 0
                        }
                    }
                    getTotal()
                }
                "dealer_return" -> finish()
                "checked_is_good_refresh" ->{
                    if (courseLists != null && courseLists!!.size > 0) {
                        for (i in courseLists!!.indices) {
                            courseLists!![i].is_checked
                        }
                    }
                    // Recomputes order_list and the count labels from the current flags.
                    getTotal()
                }
            }
        }
        // After an order-success return, paging is reset and the user status is fetched again to
        // refresh the stored counts and inventory labels.
        if (event.mTarget == "OrderSuccessActivity_returnsellextsign") {
            page = 1
            isRefresh = true

            GetUpdateUserStatus()
        }
    }

    /**
     * Rebuilds order_list from scratch, adding one map for every row whose is_checked is 1, and
     * shows the count. For example, checked rows (order 12, ow 3) and (order 15, ow 3) give a
     * count of 2 and two maps. order_id and ow_id go through toInt, so non-numeric ids throw.
     */
    private fun getTotal() {
        var totalnum = 0

        // Assigning a new list rather than clearing it means any earlier reference to the old list
        // keeps its contents.
        order_list = mutableListOf()
        if (courseLists != null && courseLists!!.size > 0) {
            for (i in courseLists!!.indices) {
                if (courseLists!![i].is_checked == 1) {
                    totalnum++
                    var map = TreeMap<String, Int>()
                    map["order_id"]=courseLists!![i].order_id.toInt()
                    map["ow_id"]=courseLists!![i].ow_id.toInt()
                    order_list.add(map)
                }
            }
        }

        findViewById<TextView>(R.id.tv_merchandise_quantity).text = "共" + totalnum + "张订单"
        findViewById<TextView>(R.id.tv_merchandise_quantity2_2).text = "" + totalnum
        // The sentence label is filled but then hidden; the visible count is
        // tv_merchandise_quantity2_2 inside cl_merchandise_quantity.
        findViewById<TextView>(R.id.tv_merchandise_quantity).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.cl_merchandise_quantity).visibility = View.VISIBLE
    }


    /**
     * Posts user_id and buy_id to parentSign. On code 200 it opens a contract web view with the
     * returned ids and url: WebViewContractActivity4 when is_system_contract is "1", otherwise
     * WebViewContractActivity2. Another code shows the server's msg.
     */
    private fun parentSign(buy_id: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }

        val map = java.util.TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        map["buy_id"] = buy_id
        onDialogStart()
        val call: Call<parentSignBean>? = vCommonApi?.parentSign(map)
        call!!.enqueue(object : Callback<parentSignBean> {
            override fun onResponse(call: Call<parentSignBean>, response: Response<parentSignBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode = SharePrefsUtils.get(this@ShipWholesaleManagementSubActivity2, "user", "nationcode_", "")
                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        intent.putExtra("is_parent", "parentSign")
                        intent.putExtra("buy_id", buy_id)
                        intent.putExtra("contract_id", response.body()!!.data!!.contract_id)

                        if (response.body()!!.data!!.is_system_contract != null && response.body()!!.data!!.is_system_contract == "1") {
                            intent.setClass(this@ShipWholesaleManagementSubActivity2, WebViewContractActivity4::class.java)
                        } else {
                            intent.setClass(this@ShipWholesaleManagementSubActivity2, WebViewContractActivity2::class.java)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(this@ShipWholesaleManagementSubActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<parentSignBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }

            }


        })
    }

    /**
     * Same flow and intent extras as parentSign, but calls the parentSign2023 endpoint.
     */
    private fun parentSign2023(buy_id: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }

        val map = java.util.TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        map["buy_id"] = buy_id
        onDialogStart()
        val call: Call<parentSignBean>? = vCommonApi?.parentSign2023(map)
        call!!.enqueue(object : Callback<parentSignBean> {
            override fun onResponse(call: Call<parentSignBean>, response: Response<parentSignBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode = SharePrefsUtils.get(this@ShipWholesaleManagementSubActivity2, "user", "nationcode_", "")
                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        intent.putExtra("is_parent", "parentSign")
                        intent.putExtra("buy_id", buy_id)
                        intent.putExtra("contract_id", response.body()!!.data!!.contract_id)

                        if (response.body()!!.data!!.is_system_contract != null && response.body()!!.data!!.is_system_contract == "1") {
                            intent.setClass(this@ShipWholesaleManagementSubActivity2, WebViewContractActivity4::class.java)
                        } else {
                            intent.setClass(this@ShipWholesaleManagementSubActivity2, WebViewContractActivity2::class.java)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(this@ShipWholesaleManagementSubActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<parentSignBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }

            }


        })
    }

    /**
     * Only resets page and isRefresh after the scan-code reset screen returns; it does not start a
     * request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_STOCK_QUANTITY_W && resultCode == ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE) {
            page = 1
            isRefresh = true
        }
    }
    /**
     * An empty type returns before the dialog opens. Otherwise the dialog opens and
     * ToastViewCallback receives the reply.
     */
    private fun ToastView(type: String) {
        if (TextUtils.isEmpty(type)) {
            return
        }
        onDialogStart()
        val call: Call<DefaultArticleBean>? = vCommonApi?.defaultArticle(type)
        call!!.enqueue(ToastViewCallback(this))
    }

    /**
     * Posts user_id to updateUserStatus. On code 200 it copies each non-empty field into the
     * "user" preferences, then redraws the inventory labels from the stored values. It does not
     * open a dialog, though both callbacks close one.
     */
    internal fun GetUpdateUserStatus() {
        var map = java.util.TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val call = vCommonApi!!.updateUserStatus(map)
        call!!.enqueue(object : Callback<updateUserStatusBean> {
            override fun onResponse(call: Call<updateUserStatusBean>, response: Response<updateUserStatusBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // Each field is written only when non-empty, so a blank value from the
                        // server keeps what was stored before. Some keys end in an underscore and
                        // others do not, and readers must use the exact key.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.delivery_number)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "delivery_number_", response.body()!!.data!!.delivery_number)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_daan_sign)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "is_daan_sign_", response.body()!!.data!!.is_daan_sign)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.use_sign_system)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "use_sign_system_", response.body()!!.data!!.use_sign_system)
                        }
                        if(!TextUtils.isEmpty(response.body()!!.data!!.tencent_return_order_audit_number)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2,"user","tencent_return_order_audit_number",
                                response.body()!!.data!!.tencent_return_order_audit_number)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_manage_dealers)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "is_manage_dealers", response.body()!!.data!!.is_manage_dealers)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.real_number)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "real_number_", response.body()!!.data!!.real_number)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.virtual_number)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "virtual_number_", response.body()!!.data!!.virtual_number)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.minimum_quantity)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "minimum_quantity_", response.body()!!.data!!.minimum_quantity)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.stock_number)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "stock_number_", response.body()!!.data!!.stock_number)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.limit_number)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "limit_number_", response.body()!!.data!!.limit_number)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.rank_id)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "rank_id_", response.body()!!.data!!.rank_id)
                        }

                        // The user id is stored under "userId", not under a key matching the field
                        // name.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.user_id)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "userId", response.body()!!.data!!.user_id)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.status)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "status", response.body()!!.data!!.status)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_real_verification)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "is_real_verification", response.body()!!.data!!.is_real_verification)

                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_first_login)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "is_first_login", response.body()!!.data!!.is_first_login)

                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_parent_sign)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "is_parent_sign", response.body()!!.data!!.is_parent_sign)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_upload_auth)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "is_upload_auth", response.body()!!.data!!.is_upload_auth)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.auth_file)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "auth_file", response.body()!!.data!!.auth_file)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_selling)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "is_selling", response.body()!!.data!!.is_selling)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.parent_id)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubActivity2, "user", "parent_id_", response.body()!!.data!!.parent_id)
                        }
                        if (response.body()!!.data!!.new_mess != null) {
                            Handler().postDelayed({
                                try {
                                    if (!TextUtils.isEmpty(response.body()!!.data!!.new_mess!!.son_dealer)) {
                                    } else if (!TextUtils.isEmpty(response.body()!!.data!!.new_mess!!.parent_dealer)) {
                                    }
                                } catch (e: Exception) {

                                }
                            }, 100)

                        }

                        // Reading back after the writes makes the labels show the new values, or
                        // the old ones when the server sent blanks. The label updates match those
                        // in initDatas.
                        val real_number = SharePrefsUtils.get(this@ShipWholesaleManagementSubActivity2, "user", "delivery_number_", "0")
                        val real_number_ = SharePrefsUtils.get(this@ShipWholesaleManagementSubActivity2, "user", "real_number_", "0")
                        val virtual_number_ = SharePrefsUtils.get(this@ShipWholesaleManagementSubActivity2, "user", "virtual_number_", "0")
                        findViewById<TextView>(R.id.tv_offline_inventory).text = real_number_
                        findViewById<TextView>(R.id.tv_third_party_inventory).text = virtual_number_
                        findViewById<TextView>(R.id.tv_order_in_delivery).text = real_number
                        var total_inventory=0
                        // For example, stored "7" and "2" show 9 in the total and all-count
                        // labels.
                        if (!TextUtils.isEmpty(real_number_) && !TextUtils.isEmpty(virtual_number_)) {
                            total_inventory = real_number_.toInt() + virtual_number_.toInt()
                        }
                        findViewById<TextView>(R.id.tv_zong_inventory).text = total_inventory.toString()
                        findViewById<TextView>(R.id.tv_offline_count).text = real_number_.toString()
                        findViewById<TextView>(R.id.tv_third_part_count).text = virtual_number_
                        findViewById<TextView>(R.id.tv_zong_inventory).text = total_inventory.toString()
                        findViewById<TextView>(R.id.tv_all_count).text = total_inventory.toString()
                        findViewById<TextView>(R.id.tv_offline_inventory).text = real_number_
                        findViewById<TextView>(R.id.tv_third_party_inventory).text = virtual_number_
                    }
                } catch (e: Exception) {

                }

            }

            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }

            }
        })
    }


    /**
     * Resets types and titles to empty lists, then asks orderStatusList for the tabs of the
     * current order_type; GetRankListCallback receives the reply. vCommonApi has to be set before
     * this runs.
     */
    private fun getRankList() {

        if(types==null){
            types = java.util.ArrayList()
        }
        types!!.clear()
        if(titles==null){
            titles = java.util.ArrayList()
        }
        titles!!.clear()
        val map = java.util.TreeMap<String, String>()
        map["order_type"] = order_type
        val call: Call<orderStatusListBean>? = vCommonApi?.orderStatusList(map)
        call!!.enqueue(GetRankListCallback(this))
    }
}
