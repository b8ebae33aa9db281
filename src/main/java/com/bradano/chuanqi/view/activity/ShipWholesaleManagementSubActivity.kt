/*
 * Runs a wholesale shipment management screen: a tabbed pager of order fragments, inventory
 * counters read from the "user" shared preferences, and a side drawer that hosts a filter
 * fragment. Setup runs through the ToolbarActivity hooks (onToolbarCreated, initParams,
 * initDatas), which build the pager, register with EventBus, create the Retrofit API and fill the
 * counters. The filter and the drawer are driven by EventBus messages: this activity posts
 * "ShipMent_Sendinit" and "ShipMent_SendOpen" and also receives them itself, and filter results
 * arrive as "FilterGoodFragmentCategory" and are stored in the query fields that getCourseList
 * sends. GetUpdateUserStatus refreshes the stored user values and redraws the counters, and the
 * other calls (parentSign, ToastView, getRankList, getBarcodeRegister) each enqueue one request
 * whose callback does the follow-up work.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.parentSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.CommonPresenter
import com.bradano.chuanqi.view.fragment.FilterGoodFragment2_2
import com.bradano.chuanqi.view.fragment.ShipDealerWholesaleManagementOrderFragment
import com.bradano.chuanqi.view.view.CustomViewPager
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own pull-to-refresh listener, HTTP observer and click listener. Paging state, query
 * filters and the pager's lists are all fields shared between the lifecycle hooks, the EventBus
 * handlers and the Retrofit callbacks, all of which run on the main thread.
 */
class ShipWholesaleManagementSubActivity : ToolbarActivity(), BaseRefreshListener, HttpObserver,
    View.OnClickListener {
    /**
     * Default toolbar title; onToolbarCreated replaces it when the launching bundle carries a
     * non-empty "title".
     */
    override fun getToolBarTitle(): Int = R.string.txt_retail_sales_management

    override fun getLayoutResource(): Int {
        return R.layout.activity_whole_sale_management_sub_ship
    }
    
    override fun onToolbarCreated() {
        super.onToolbarCreated()
        // The bundle title wins only when present and non-empty, so an empty string keeps the
        // default resource title.
        if (bundle != null&&!TextUtils.isEmpty(bundle!!.getString("title"))) {
            val title = bundle!!.getString("title")
            setTvTitle(title!!)
        }
        // The pager is built here from whatever types, titles and order_type hold at the moment
        // this runs, and one fragment is created per entry of types.
        initList()
    }

    override fun onResume() {
        super.onResume()
        // Visibility is set again on every resume, so the header icons return to this layout
        // whenever the screen comes back to the foreground.
        findViewById<ImageView>(R.id.iv_collect_image_text).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_function2).visibility=View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_collect_image_2).visibility=View.VISIBLE

    }

    override fun initParams(savedInstanceState: Bundle?) {

        // Placeholder total shown until a sellManage response supplies stock_number; for example
        // "0" plus the support suffix string.
        findViewById<TextView>(R.id.tv_total_inventory).setText("0" + getString(R.string.txt_support_))
        findViewById<LinearLayout>(R.id.ll_zong).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_inventory).visibility = View.VISIBLE

        // For an admin login ("1") both counter blocks stay hidden, which overrides the two
        // visibility lines just above.
        if (MyApplication.is_admin_login.equals("1")) {
            findViewById<LinearLayout>(R.id.ll_zong).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_inventory).visibility = View.GONE
        }

        // EventBus refuses a second registration of the same subscriber, so the check keeps
        // repeated initParams calls from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // order_type comes only from the launching bundle; while it stays empty getCourseList
        // returns without a request, and getRankList sends it empty.
        if (bundle != null&&!TextUtils.isEmpty(bundle!!.getString("order_type"))) {
            order_type = bundle!!.getString("order_type")!!
        }
        // Counters are stored as strings in the "user" preferences and default to "0" when the
        // keys are absent.
        val real_number = SharePrefsUtils.get(this, "user", "real_number_", "0")
        val virtual_number = SharePrefsUtils.get(this, "user", "virtual_number_", "0")

        // Total is the sum of the two stored counts, for example "3" and "5" give 8; it stays 0
        // when either string is empty, and each string has to hold a decimal integer for toInt()
        // to succeed.
        var result: Int = 0
        if (!TextUtils.isEmpty(real_number) && !TextUtils.isEmpty(virtual_number)) {
            result = real_number.toInt() + virtual_number.toInt()
        }

        findViewById<TextView>(R.id.tv_zong_inventory).setText(result.toString())
        // Creates the API instance used by getCourseList, parentSign, ToastView,
        // GetUpdateUserStatus and getRankList; those methods dereference the call with !!, so this
        // must run before any of them.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // Posted after the registration above, so this activity's own Event handler receives it
        // and InitShow places the filter fragment into the drawer.
        EventBus.getDefault().post(MessageEvent("ShipMent_Sendinit", ""))
        findViewById<ConstraintLayout>(R.id.cl_collect_image_2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_function2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_function2).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.iv_function2).setImageResource(R.mipmap.ic_right_search)
        findViewById<ImageView>(R.id.iv_collect_image_text).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_collect_image_text).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_u125)
        // Pushes the hidden icon away from the right edge; setMargins takes pixels, so the right
        // margin is 130 px whatever the screen density.
        val params_rig =
            findViewById<ImageView>(R.id.iv_collect_image_text).layoutParams as ConstraintLayout.LayoutParams
        params_rig.setMargins(0, 0, 130, 0)
        findViewById<ImageView>(R.id.iv_collect_image_text).setLayoutParams(params_rig)

        // Sends the barcode registration request once parameters are set up; it is skipped
        // silently when no user id or account is known.
        getBarcodeRegister()
    }
   fun getBarcodeRegister(){
       // Both the logged-in user id and the stored "user_account" are required; either one missing
       // means no request is sent.
       if (TextUtils.isEmpty(MyApplication.userId)) {
           return
       }
       val user_account = SharePrefsUtils.get(
           MyApplication.application,
           "user",
           "user_account",
           ""
       )
       if (TextUtils.isEmpty(user_account)) {
           return
       }
       // TreeMap keeps the parameters in key order; "is_set" is always sent as "0" from this
       // screen.
       val maps = TreeMap<String, String>()
       maps["user_id"] = MyApplication.userId
       maps["mobile_phone"] = user_account
       maps["is_set"] = "0"
       // Uses the getLiveInstanceC client, not the getLiveInstanceV one stored in vCommonApi, and
       // hands the result to BarcodeRegisterCallback.
       val call = RetrofitUtilsDealer.getLiveInstanceC()!!.create(VCommonApi::class.java)
           ?.GetBarcodeRegister(
               maps
           )
       call!!.enqueue(BarcodeRegisterCallback())
   }
    /**
     * Wires the refresh listener and the inventory tiles, shows the cached counters, and starts
     * the order-status list request.
     */
    override fun initDatas(savedInstanceState: Bundle?) {

        // Registering this activity routes pull-down gestures to refresh() and pull-up gestures to
        // loadMore().
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        findViewById<LinearLayout>(R.id.ll_zong).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_item_all).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_item_offline).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_item_third_part).setOnClickListener(this)
        commonPresenter = CommonPresenter(this)
        // "delivery_number_" is written by GetUpdateUserStatus, so these values are whatever the
        // last successful status response stored, or "0".
        val delivery_number =
            SharePrefsUtils.get(this, "user", "delivery_number_", "0")
        val real_number = SharePrefsUtils.get(this, "user", "real_number_", "0")
        val virtual_number = SharePrefsUtils.get(this, "user", "virtual_number_", "0")

        findViewById<TextView>(R.id.tv_offline_inventory).setText(real_number)
        findViewById<TextView>(R.id.tv_third_party_inventory).setText(virtual_number)
        findViewById<TextView>(R.id.tv_order_in_delivery).setText(delivery_number)

        // Same total as in initParams, for example "3" + "5" = 8, shown in both tv_zong_inventory
        // and tv_all_count below.
        var result: Int = 0
        if (!TextUtils.isEmpty(real_number) && !TextUtils.isEmpty(virtual_number)) {
            result = real_number.toInt() + virtual_number.toInt()
        }

        findViewById<TextView>(R.id.tv_zong_inventory).setText(result.toString())

        findViewById<TextView>(R.id.tv_offline_count).setText(real_number)
        findViewById<TextView>(R.id.tv_third_part_count).setText(virtual_number)
        findViewById<TextView>(R.id.tv_zong_inventory).setText(result.toString())
        findViewById<TextView>(R.id.tv_all_count).setText(result.toString())

        findViewById<TextView>(R.id.tv_offline_inventory).setText(real_number)
        findViewById<TextView>(R.id.tv_third_party_inventory).setText(virtual_number)

        // Needs vCommonApi from initParams, because getRankList dereferences the call with !!.
        getRankList()
        // Resets paging so the next list request starts from the first page.
        page = 1
        isRefresh = true
    }

    /**
     * Advances the page counter for a pull-up, bounded by page_count. With page_count = 1 and page
     * = 1 the counter becomes 2, exceeds the bound, is set back to 1, and the loading indicators
     * are closed.
     */
    override fun loadMore() {
        isRefresh = false
        // A page_count of 0 or less skips the bound check entirely.
        if (page_count > 0) {
            page += 1
            // page_count is already an Int, so the comparison is a plain integer check; going one
            // past the last page is undone before returning.
            if (page > page_count.toInt()) {
                page -= 1
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                return
            }
        }
        isRefresh = false
    }

    /**
     * Pull-to-refresh resets the paging state and reloads the list.
     */
    override fun refresh() {
        // Refresh always restarts from page 1.
        page = 1
        isRefresh = true
        // Does nothing when the user id or order_type is empty; in that case the pull indicator is
        // not closed by a response callback.
        getCourseList()
    }

    /**
     * Passed to every order fragment created in initList.
     */
    private var class_name: String = ""


    /**
     * Builds the fragments, the pager adapter and the tab strip; the tab labels come from titles,
     * which needs one entry per fragment.
     */
    private fun initList() {
        for (i in types.indices) {
            if (TextUtils.isEmpty(types[i]) && types[i].equals(getString(R.string.txt_order_wait_pay))) {
                types[i] = getString(R.string.txt_by_the_buyer)
            }
        }
        // One fragment per type string, each given the same class_name and order_type.
        for (s in types) {
            fragments!!.add(
                ShipDealerWholesaleManagementOrderFragment.getInstance(
                    s, class_name, order_type
                )
            )
        }

        // The adapter gets these list objects, which getRankList later clears and refills in
        // place.
        commonPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        val v = findViewById<CustomViewPager>(R.id.viewPager)
        v.adapter = commonPageAdapter
        // Keeps one page on each side of the current tab alive.
        v.offscreenPageLimit = 1
        // Links tab selection and pager scrolling; the white ripple color applies to every tab.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<CustomViewPager>(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabLayout).tabRippleColor =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
    }

    /**
     * Fragments shown by the pager, filled only by initList.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    private lateinit var commonPageAdapter: CommonPageAdapter
    /**
     * Tab titles and order-status types; internal, so code elsewhere in this module can read and
     * fill them after getRankList clears them.
     */
    internal var titles: MutableList<String> = ArrayList()
    internal var types: MutableList<String> = ArrayList()
    private var vCommonApi: VCommonApi? = null
    /**
     * List rows; emptied when a new filter is applied.
     */
    private var courseLists: MutableList<sellManageBean2.DataBean.ListBean> = ArrayList()

    /**
     * Paging state: page is 1-based, page_size is sent as the request size, and page_count bounds
     * loadMore.
     */
    private var page: Int = 1
    private var page_size: Int = 10
    private var page_count: Int = 1

    /**
     * True for a full reload (refresh, filter, returned result), false for a pull-up.
     */
    private var isRefresh = true

    /**
     * Query filters: start_time and end_time are set from the filter drawer and sent by
     * getCourseList only when non-empty.
     */
    var start_time: String = ""
    var end_time: String = ""
    var order_id: String = ""
    var goods_name: String = ""
    var goods_img: String = ""
    var goods_number: String = ""
    var send_number: String = ""
    var surplus_number: String = ""
    var order_status: String = ""
    /**
     * Order category sent with both the list request and the order-status request; taken from the
     * launching bundle.
     */
    internal var order_type: String = ""
    private var keywords: String = ""

    /**
     * Requests one page of orders with the current filters and updates the total stock label from
     * the response.
     */
    internal fun getCourseList() {
        // No request is sent without a user id or an order_type.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_type)) {
            return
        }
        val maps = TreeMap<String, String>()
        maps["user_id"] = MyApplication.userId
        maps["page"] = page.toString()
        maps["page_size"] = page_size.toString()
        // Each optional filter is added only when non-empty, so clearing a field removes it from
        // the request.
        if (!TextUtils.isEmpty(start_time)) {
            maps["start_time"] = start_time
        }
        if (!TextUtils.isEmpty(end_time)) {
            maps["end_time"] = end_time
        }
        if (!TextUtils.isEmpty(keywords)) {
            maps["keywords"] = keywords
        }
        if (!TextUtils.isEmpty(order_status)) {
            maps["order_status"] = order_status
        }
        if (!TextUtils.isEmpty(order_type)) {
            maps["order_type"] = order_type
        }
        // Non-admin logins ("0") also ask for "update_stock" set to "1"; admin or unknown logins
        // omit the key.
        if (!TextUtils.isEmpty(MyApplication.is_admin_login) && MyApplication.is_admin_login.equals(
                "0"
            )
        ) {
            maps["update_stock"] = "1"
        }
        // The !! on the next line throws if vCommonApi was not created yet in initParams.
        val call = vCommonApi?.sellManage(maps)
        // The callback runs on the main thread and updates the views directly.
        call!!.enqueue(object : Callback<sellManageBean2> {
            override fun onResponse(call: Call<sellManageBean2>, response: Response<sellManageBean2>) {
                onDialogEnd()
                // The progress dialog and both pull indicators are closed before the body is read,
                // so they close even when parsing fails.
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    // A null body or data throws inside the try and is ignored, leaving the label
                    // unchanged.
                    if (response.body()!!.code == 200) {
                        // An empty stock_number keeps the previous label; otherwise the label
                        // shows the value plus the support suffix, for example "12" plus the
                        // suffix.
                        if (!TextUtils.isEmpty(response.body()!!.data.stock_number)) {
                            findViewById<TextView>(R.id.tv_total_inventory).setText(
                                response.body()!!.data.stock_number + getString(
                                    R.string.txt_support_
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                }

            }

            // Network failure only closes the dialog and the indicators; no message is shown.
            override fun onFailure(call: Call<sellManageBean2>, t: Throwable) {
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
     * HttpObserver callbacks used by the presenter only close the progress dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
    }

    override fun onFailure(err: String?) {
        onDialogEnd()
    }

    /**
     * Matches the clicked view by identity against each known view, so only the first matching
     * branch runs.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        // The three inventory tiles open the same goods screen with "tabId" "0" (all), "2" (third
        // party) or "1" (offline); the total block opens it with no tab extra.
        if (v === findViewById<ConstraintLayout>(R.id.cl_item_all)) {
            val intent = Intent(this, DealerInventoryGoodsActivity::class.java)
            intent.putExtra("tabId","0")
            startActivity(intent)
        } else if (v === findViewById<ConstraintLayout>(R.id.cl_item_third_part)) {
            val intent = Intent(this, DealerInventoryGoodsActivity::class.java)
            intent.putExtra("tabId","2")
            startActivity(intent)
        } else if (v === findViewById<ConstraintLayout>(R.id.cl_item_offline)) {
            val intent = Intent(this, DealerInventoryGoodsActivity::class.java)
            intent.putExtra("tabId","1")
            startActivity(intent)
        } else if (v === findViewById<LinearLayout>(R.id.ll_zong)) {
            val intent = Intent(this, DealerInventoryGoodsActivity::class.java)
            startActivity(intent)
        } else if (v === findViewById<LinearLayout>(R.id.ll_kucun)) {
        } else if (v === findViewById<ImageView>(R.id.iv_collect_image_text)) {
            // Reached from the header icon that initParams hides, so this opens only if the icon
            // is made visible again.
            val intent = Intent(this, ShipWholesaleManagementSubAbnormalOrdersActivity::class.java)
            startActivity(intent)
        } else if (v === findViewById<ConstraintLayout>(R.id.cl_collect_image_2)) {
            // The second header action opens the companion screen
            // ShipWholesaleManagementSubActivity2.
            val intent = Intent(this, ShipWholesaleManagementSubActivity2::class.java)
            startActivity(intent)
        }else if (v===findViewById<ImageView>(R.id.iv_function2)){
            EventBus.getDefault().post(MessageEvent("ShipMent_SendOpen"))
        }else{
            // The reset text requests the default article of type "5" through ToastView.
            if (v===findViewById<TextView>(R.id.tv_reset)){
                ToastView("5")
            }
        }
    }

    /**
     * Handles MessageEvent posts on the main thread; BusEvent posts go to the other Event
     * overload, because EventBus dispatches by parameter type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        // A null message throws here; unknown messages fall through to the empty else.
        when (messageEvent.message!!) {
            "ShipMent_Sendinit" -> {
                InitShow( )
            }
            "FilterGoodFragmentCategory" -> {
                // The event object has to be a FilterBean, otherwise the cast throws
                // ClassCastException.
                val filterBean = messageEvent.obj as FilterBean
                keywords = filterBean.keywords
                start_time = filterBean.start_time
                end_time = filterBean.end_time
                rank_id = filterBean.rank_id
                goods_ids = filterBean.goods_ids
                search_type = filterBean.search_type

                // The rank chosen in the filter becomes the order_status sent by getCourseList.
                order_status = rank_id
                isrefresh = true
                page = 1
                // Paging restarts and the stored rows are dropped so the next list starts fresh
                // under the new filter.
                courseLists.clear()
                // Forwarded under a different name, which this handler has no branch for, so it
                // does not loop back into this case.
                EventBus.getDefault().post(MessageEvent("FilterGoodFragmentCategory2", filterBean))
            }
            "ShipMent_SendOpen" -> {
                // Both drawer messages name the same content frame that InitShow fills.
                findViewById<DrawerLayout>(R.id.data_drawer_layout).openDrawer(findViewById<FrameLayout>(R.id.data_drawer_content))
            }
            "ShipMent_SendClose" -> {
                findViewById<DrawerLayout>(R.id.data_drawer_layout).closeDrawer(findViewById<FrameLayout>(R.id.data_drawer_content))
            }
            else -> {
            }
        }
    }

    /**
     * Places a new filter fragment into the drawer frame, replacing any earlier one, with an empty
     * "departmentName" argument.
     */
    fun InitShow() {
        val fragmentCategoryFirst = FilterGoodFragment2_2()
        val fm = getSupportFragmentManager()
        val bundle = Bundle()
        bundle.putString("departmentName", "")
        fragmentCategoryFirst.setArguments(bundle)
        // Uses commit(), so the replacement runs asynchronously after this call returns.
        fm.beginTransaction().replace(R.id.data_drawer_content, fragmentCategoryFirst).commit()
    }

    /**
     * Request code matched in onActivityResult together with
     * ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE.
     */
    val REQUEST_STOCK_QUANTITY_W = 51258

    private var pageSize = 10
    /**
     * Dialog dismissed in onDestroy when one has been set.
     */
    internal var Tdialog: MainListItemDialog? = null

    private var commonPresenter: CommonPresenter? = null
    private var type_id: String = ""
    /**
     * Last rank chosen in the filter drawer; also copied into order_status.
     */
    var rank_id: String = ""

    var relationship_id: String = ""
    private var goods_ids: String = ""
    private var search_type: String = ""
    private var isrefresh = true


    /**
     * Teardown: leaves EventBus, notifies "UpAuthorizationActivity" listeners, dismisses the
     * dialog and resets the header icon.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            // Unregistering first means this activity does not receive the BusEvent it posts
            // below.
            if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
                org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
            // The BusEvent tag is the only data set before it is sent through EventBusUtil.
            var messageEvent = BusEvent()
            messageEvent.tag = "UpAuthorizationActivity"
            EventBusUtil.sendEvent(messageEvent)
            if (Tdialog != null) {
                Tdialog!!.dismiss()
            }
            findViewById<ImageView>(R.id.iv_collect_image_text).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_u125)
            // Any exception in these steps is swallowed, so a failure in one step skips the rest
            // without crashing teardown.
            findViewById<ImageView>(R.id.iv_collect_image_text).setPadding(0, 0, 0, 0)
        } catch (e: Exception) {
        }

    }

    /**
     * Handles BusEvent posts on the main thread: "dealer_return" closes the screen, and a success
     * target reloads user status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event != null) {
            // The tag and mTarget checks are independent, so one event can match both and also
            // trigger the status reload while finishing.
            when (event!!.tag) {
                "dealer_return" -> {
                    finish()
                }
                else -> {
                }
            }
        }
        // After a successful signing this resets paging and refreshes the cached user status and
        // counters.
        if (event.mTarget == "OrderSuccessActivity_returnsellextsign") {
            page = 1
            isRefresh = true
            GetUpdateUserStatus()
        }
    }
    /**
     * Requests the parent signing for a purchase and opens the contract web page from the
     * response.
     */
    private fun parentSign(buy_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val maps = TreeMap<String, String>()
        maps["user_id"] = MyApplication.userId
        maps["buy_id"] = buy_id
        // The dialog shown here is closed in both onResponse and onFailure.
        onDialogStart()

        val call = vCommonApi?.parentSign( maps)
        // On code 200 the intent carries the signing ids, "is_parent" = "parentSign", the buy_id
        // and the contract url.
        call!!.enqueue(object : Callback<parentSignBean> {
            override fun onResponse(
                call: Call<parentSignBean>,
                response: Response<parentSignBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode =
                            SharePrefsUtils.get(this@ShipWholesaleManagementSubActivity, "user", "nationcode_", "")
                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                        intent.putExtra("is_parent", "parentSign")
                        intent.putExtra("buy_id", buy_id)
                        intent.putExtra("contract_id", response.body()!!.data.contract_id)
                        // "1" for is_system_contract selects WebViewContractActivity4; null or any
                        // other value selects WebViewContractActivity2.
                        if (response.body()!!.data.is_system_contract!=null&&response.body()!!.data.is_system_contract.equals("1")){
                            intent.setClass(this@ShipWholesaleManagementSubActivity, WebViewContractActivity4::class.java)
                        }else{

                            intent.setClass(this@ShipWholesaleManagementSubActivity, WebViewContractActivity2::class.java)
                        }

                        intent.putExtra("url", response.body()!!.data.url)
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else {
                        // Non-200 responses show the server message; a null body throws inside the
                        // try and is ignored.
                        ToastUtils.showToast(this@ShipWholesaleManagementSubActivity, response.body()!!.msg)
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
     * Same flow and extras as parentSign, but calls the parentSign2023 endpoint.
     */
    private fun parentSign2023(buy_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val maps = TreeMap<String, String>()
        maps["user_id"] = MyApplication.userId
        maps["buy_id"] = buy_id
        onDialogStart()

        val call = vCommonApi?.parentSign2023( maps)
        call!!.enqueue(object : Callback<parentSignBean> {
            override fun onResponse(
                call: Call<parentSignBean>,
                response: Response<parentSignBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode =
                            SharePrefsUtils.get(this@ShipWholesaleManagementSubActivity, "user", "nationcode_", "")
                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                        intent.putExtra("is_parent", "parentSign")
                        intent.putExtra("buy_id", buy_id)
                        intent.putExtra("contract_id", response.body()!!.data.contract_id)
                        if (response.body()!!.data.is_system_contract!=null&&response.body()!!.data.is_system_contract.equals("1")){
                            intent.setClass(this@ShipWholesaleManagementSubActivity, WebViewContractActivity4::class.java)
                        }else{

                            intent.setClass(this@ShipWholesaleManagementSubActivity, WebViewContractActivity2::class.java)
                        }

                        intent.putExtra("url", response.body()!!.data.url)
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(this@ShipWholesaleManagementSubActivity, response.body()!!.msg)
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
     * Only a reset-scan result for the stock quantity request resets paging; other results are
     * passed to the superclass only.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_STOCK_QUANTITY_W &&
            resultCode == ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE) {
            // Sets the paging state for a full reload; no request is made here.
            page = 1
            isRefresh = true
        }
    }

    /**
     * Fetches a default article by type string; an empty type sends nothing and shows no dialog.
     */
    private fun ToastView(type: String) {
        if (TextUtils.isEmpty(type)) {
            return
        }
        onDialogStart()

        // The dialog started above is left for DefaultArticleCallback, which receives this
        // activity.
        val call = vCommonApi?.defaultArticle(type)
        call!!.enqueue(DefaultArticleCallback(this))
    }

    /**
     * Refreshes the user's cached status from the server, copies each non-empty field into the
     * "user" preferences, and redraws the inventory counters.
     */
    internal fun GetUpdateUserStatus() {
        val maps = TreeMap<String, String>()
        maps["user_id"] = MyApplication.userId
        // The map is built before this check but discarded when there is no user id, so nothing is
        // sent.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val call = vCommonApi!!.updateUserStatus(
            maps
        )
        // All writes below run on the main thread inside one try, so an exception stops the
        // remaining writes and the view updates.
        call!!.enqueue(object : Callback<updateUserStatusBean> {
            override fun onResponse(
                call: Call<updateUserStatusBean>,
                response: Response<updateUserStatusBean>
            ) {
                onDialogEnd()
                try {
                    // Only code 200 updates anything; other codes just close the dialog.
                    if (response.body()!!.code == 200) {
                        // An empty field keeps the earlier stored value instead of erasing it; the
                        // same rule applies to each key below.
                        if (!TextUtils.isEmpty(response.body()!!.data.delivery_number)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "delivery_number_",
                                response.body()!!.data.delivery_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.is_daan_sign)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "is_daan_sign_",
                                response.body()!!.data.is_daan_sign
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.use_sign_system)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "use_sign_system_",
                                response.body()!!.data.use_sign_system
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.tencent_return_order_audit_number)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "tencent_return_order_audit_number",
                                response.body()!!.data.tencent_return_order_audit_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.is_manage_dealers)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "is_manage_dealers",
                                response.body()!!.data.is_manage_dealers
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.real_number)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "real_number_",
                                response.body()!!.data.real_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.virtual_number)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "virtual_number_",
                                response.body()!!.data.virtual_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.minimum_quantity)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "minimum_quantity_",
                                response.body()!!.data.minimum_quantity
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.stock_number)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "stock_number_",
                                response.body()!!.data.stock_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.limit_number)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "limit_number_",
                                response.body()!!.data.limit_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.rank_id)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "rank_id_",
                                response.body()!!.data.rank_id
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.user_id)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "userId",
                                response.body()!!.data.user_id
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.status)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "status",
                                response.body()!!.data.status!!
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.is_real_verification)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "is_real_verification",
                                response.body()!!.data.is_real_verification!!
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.is_first_login)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "is_first_login",
                                response.body()!!.data.is_first_login!!
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.is_parent_sign)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "is_parent_sign",
                                response.body()!!.data.is_parent_sign!!
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.is_upload_auth)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "is_upload_auth",
                                response.body()!!.data.is_upload_auth!!
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.auth_file)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "auth_file",
                                response.body()!!.data.auth_file!!
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.is_selling)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "is_selling",
                                response.body()!!.data.is_selling!!
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.parent_id)) {
                            SharePrefsUtils.put(
                                this@ShipWholesaleManagementSubActivity,
                                "user",
                                "parent_id_",
                                response.body()!!.data.parent_id!!
                            )
                        }
                        // A non-null new_mess schedules GetUpdateUserStatusResponseTask with the
                        // full response 100 ms later on the current looper.
                        if (response.body()!!.data.new_mess != null) {
                            Handler().postDelayed(GetUpdateUserStatusResponseTask(response), 100)
                        }
                        // Values are read back from preferences, so a field missing in this
                        // response shows the previously stored count.
                        val delivery_number = SharePrefsUtils.get(
                            this@ShipWholesaleManagementSubActivity,
                            "user",
                            "delivery_number_",
                            "0"
                        )
                        val real_number = SharePrefsUtils.get(
                            this@ShipWholesaleManagementSubActivity,
                            "user",
                            "real_number_",
                            "0"
                        )
                        val virtual_number = SharePrefsUtils.get(
                            this@ShipWholesaleManagementSubActivity,
                            "user",
                            "virtual_number_",
                            "0"
                        )

                        findViewById<TextView>(R.id.tv_offline_inventory).setText(real_number)
                        findViewById<TextView>(R.id.tv_third_party_inventory).setText(
                            virtual_number
                        )
                        findViewById<TextView>(R.id.tv_order_in_delivery).setText(delivery_number)

                        // Same sum as in initDatas: stored "3" and "5" put 8 in the total and
                        // all-count labels; a non-numeric value throws and is swallowed by the
                        // try.
                        var result: Int = 0
                        if (!TextUtils.isEmpty(real_number) && !TextUtils.isEmpty(virtual_number)) {
                            result = real_number.toInt() + virtual_number.toInt()
                        }

                        findViewById<TextView>(R.id.tv_zong_inventory).setText(result.toString())

                        findViewById<TextView>(R.id.tv_offline_count).setText(real_number.toString())
                        findViewById<TextView>(R.id.tv_third_part_count).setText(virtual_number)
                        findViewById<TextView>(R.id.tv_zong_inventory).setText(result.toString())
                        findViewById<TextView>(R.id.tv_all_count).setText(result.toString())

                        findViewById<TextView>(R.id.tv_offline_inventory).setText(real_number)
                        findViewById<TextView>(R.id.tv_third_party_inventory).setText(virtual_number)

                    }
                } catch (e: Exception) {
                }

            }

            // Failure only closes the dialog; stored values and the counters stay as they were.
            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }

            }
        })
    }
    /**
     * Empties the tab types and titles and requests the order statuses for the current order_type.
     */
    private fun getRankList() {

        if (types == null) {
            types = ArrayList()
        }
        // The lists are cleared in place, so the adapter built in initList still holds the same
        // list objects.
        types.clear()
        if (titles == null) {
            titles = ArrayList()
        }
        titles.clear()
        val maps = TreeMap<String, String>()
        // Sent even when order_type is empty.
        maps["order_type"] = order_type

        val call = vCommonApi?.orderStatusList(maps)
        // The !! throws if vCommonApi has not been created in initParams; the response is handled
        // by RankListCallback, which receives this activity.
        call!!.enqueue(RankListCallback(this))

    }
}
