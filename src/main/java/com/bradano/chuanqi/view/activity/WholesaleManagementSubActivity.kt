/*
 * Shows a dealer's inventory summary and a tabbed pager of order-list fragments, one tab per order
 * status that the server returns. initParams reads the order type from the launch bundle and the
 * cached stock counts from shared preferences, and it builds the API client. initDatas then
 * requests the status list; when that succeeds, onToolbarCreated runs again and builds the pager
 * from the status list. getCourseList only refreshes the total-stock label. Two EventBus
 * subscribers link this screen to the filter drawer and to other screens: filter results are
 * forwarded to the fragments, and a sign-off event triggers GetUpdateUserStatus, which rewrites
 * the cached counts and the labels.
 */
package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.orderStatusListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.CommonPresenter
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.chuanqi.view.fragment.DealerWholesaleManagementOrderFragment
import com.bradano.chuanqi.view.fragment.FilterGoodFragment2
import com.bradano.chuanqi.view.view.CustomViewPager
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.tencent.smtt.sdk.WebView
import java.util.TreeMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 经销商-进销存
 */
class WholesaleManagementSubActivity : ToolbarActivity(), BaseRefreshListener, HttpObserver, View.OnClickListener {

    /**
     * Holds the article dialog opened by ToastView, so that a later call and onDestroy can dismiss
     * it.
     */
    var Tdialog: MainListItemDialog? = null
    private var commonPageAdapter: CommonPageAdapter? = null
    private var commonPresenter: CommonPresenter? = null
    /**
     * Created in initParams; getRankList and getCourseList call it with !!, so they must not run
     * before initParams has set it.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Request code that onActivityResult checks before it looks at the result code.
     */
    val REQUEST_STOCK_QUANTITY_W = 51258
    override fun getLayoutResource(): Int = R.layout.activity_whole_sale_management_sub
    override fun getToolBarTitle(): Int = R.string.txt_order_
    /**
     * Passed unchanged to every order fragment that initList creates.
     */
    private val class_name=""

    private val fragments = mutableListOf<Fragment>() // 碎片集合
    /**
     * Filled in the same order as types, so tab title i belongs to status code types[i].
     */
    private var titles = mutableListOf<String>() // 标题集合
    /**
     * Status codes from orderStatusList; initList creates one fragment for each entry.
     */
    private var types = mutableListOf<String>()
    /**
     * Only cleared when a filter is applied; no request in this class fills it.
     */
    private var courseLists = mutableListOf<sellManageBean2.DataBean.ListBean>()
    /**
     * Starts at 1 and is sent as the page field of the sellManage request.
     */
    private var page = 1 // 当前页
    private val page_size = 10 // 每页请求个数
    /**
     * Fixed at 1, so loadMore can never move past the first page.
     */
    private val page_count = 1 // 总页数
    private var isRefresh = true // 是否刷新
    var start_time: String=""
    var end_time: String=""
    var order_id: String=""
    var goods_name: String=""
    var goods_img: String=""
    var goods_number: String=""
    var send_number: String=""
    var surplus_number: String=""
    var order_status: String=""
    /**
     * Set only from the launch bundle; while it is empty, getCourseList sends no request.
     */
    private var order_type = ""
    private var keywords=""
    private val pageSize = 10
    private val type_id = ""
    var rank_id: String=""
    var relationship_id: String=""
    private var isrefresh = true
    private var goods_ids = ""
    private var search_type = ""



    /**
     * Can run more than once: once from the toolbar setup and again 200 ms after getRankList
     * succeeds. The first run usually sees an empty types list and builds an empty pager; the
     * later run adds the fragments.
     */
    override fun onToolbarCreated() {
        super.onToolbarCreated()
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("title"))) {
                val title = bundle!!.getString("title")
                tvTitle.text = title!!
            }
        }
        // initList reads types and titles, so the tabs match whatever getRankList has stored by
        // the time this runs.
        initList()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // ll_zong is hidden for every user. Only ll_inventory depends on the admin flag: it stays
        // visible unless is_admin_login is "1".
        findViewById<LinearLayout>(R.id.ll_zong).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.ll_inventory).setVisibility(View.VISIBLE)
        if (MyApplication.is_admin_login == "1") { //是否是超级管理员
            findViewById<LinearLayout>(R.id.ll_zong).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_inventory).setVisibility(View.GONE)
        }
        // Shows a zero total until the sellManage response in getCourseList supplies stock_number.
        findViewById<TextView>(R.id.tv_total_inventory).setText("0" + getString(R.string.txt_support_))
        // Registration must come before the post below. The subscriber runs on the main thread, so
        // a post from the main thread is delivered to this activity at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this) //注册eventbus
        }
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("order_type"))) {
                order_type = bundle!!.getString("order_type")!!
            }
        }
        // The three counts come from preferences that GetUpdateUserStatus writes, with "0" as the
        // default when nothing is stored yet.
        val delivery_number = SharePrefsUtils.get(this@WholesaleManagementSubActivity, "user", "delivery_number_", "0")
        val real_number = SharePrefsUtils.get(this@WholesaleManagementSubActivity, "user", "real_number_", "0")
        val virtual_number= SharePrefsUtils.get(this@WholesaleManagementSubActivity, "user", "virtual_number_", "0")
        var shukucun = 0
        if (!TextUtils.isEmpty(real_number) && !TextUtils.isEmpty(virtual_number)) {
            // Both values must parse as Int. For example, real "3" and virtual "5" give 8, and 8
            // is shown in both total labels. If either string is empty, the sum stays 0.
            shukucun = Integer.parseInt(real_number) + Integer.parseInt(virtual_number) //线下库存与第三方库存之和
        }
        findViewById<TextView>(R.id.tv_offline_count).setText(real_number)
        findViewById<TextView>(R.id.tv_third_part_count).setText(virtual_number)
        findViewById<TextView>(R.id.tv_zong_inventory).setText(shukucun.toString())
        findViewById<TextView>(R.id.tv_all_count).setText(shukucun.toString())
        findViewById<TextView>(R.id.tv_offline_inventory).setText(real_number)
        findViewById<TextView>(R.id.tv_third_party_inventory).setText(virtual_number)
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // This activity receives the event itself and runs InitShow, which places the filter
        // fragment in the drawer.
        EventBus.getDefault().post(MessageEvent("ShipMent_Sendinit", "")) //发货单 初始化筛选
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_function).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.iv_function).setImageResource(R.mipmap.ic_right_search)
        // The search icon posts ShipMent_SendOpen through onClick, and the event handler then
        // opens the drawer.
        findViewById<ImageView>(R.id.iv_function).setOnClickListener(this)
        getBarcodeRegister()
    }

    fun getBarcodeRegister() {
        // Makes no request when there is no user id or no stored account.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val user_account = SharePrefsUtils[MyApplication.application, "user", "user_account", ""]
        if (TextUtils.isEmpty(user_account)) {
            return
        }
        // A TreeMap keeps the request keys in sorted order.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId!!
        map["mobile_phone"] = user_account
        map["is_set"] = "0"
        // Uses the client from getLiveInstanceC instead of the shared vCommonApi field, which
        // comes from getLiveInstanceV.
        val vCommonApi: VCommonApi? = RetrofitUtilsDealer.getLiveInstanceC()!!.create(VCommonApi::class.java)
        val call = vCommonApi?.GetBarcodeRegister(map)
        call!!.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                try {
                    // Reads the code inside a try, so a null body is swallowed. The response does
                    // not change any state in this class.
                    response.body()!!.code
                } catch (e: Exception) {
                }
            }

            // Network failures are ignored here.
            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {}
        })
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // This activity is the refresh listener, so pulls call refresh and loadMore.
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        findViewById<LinearLayout>(R.id.ll_zong).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_item_all).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_item_offline).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_item_third_part).setOnClickListener(this)
        // The presenter reports back through onSuccess and onFailure on this activity.
        commonPresenter = CommonPresenter(this)
        // getRankList clears types and titles before the request, and the pager is only rebuilt
        // after the response arrives.
        getRankList() //当前页面筛选
        page = 1
        isRefresh = true
        getCourseList()
    }

    /**
     * Sends no request. Because page_count is 1, the first increment takes page from 1 to 2, which
     * is above page_count, so page goes back to 1 and both spinners stop.
     */
    override fun loadMore() {
        isRefresh = false
        if (page_count <= 0 || ++page <= page_count) {
            isRefresh = false
        } else {
            page--
            if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
        }
    }

    /**
     * Resets the paging state and requests the list again; the request's callbacks finish the
     * pull spinner.
     */
    override fun refresh() {
        // This path does not reload the status tabs; only the total-stock label comes back from
        // the request.
        page = 1
        isRefresh = true
        getCourseList()
    }

    /**
     * 初始化列表
     */
    private fun initList() {
        // Adds one fragment per status code, each given the same class_name and order_type; only
        // the status differs between tabs.
        for (tyoe in types) {
            fragments.add(DealerWholesaleManagementOrderFragment.getInstance(tyoe, class_name,order_type)) //最后一个参数是列表分页传递的值
        }
        // Reads titles by position, so titles must have the same size and order as fragments.
        commonPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        findViewById<CustomViewPager>(R.id.viewPager).adapter = commonPageAdapter
        // Keeps one page on each side of the current tab in memory.
        findViewById<CustomViewPager>(R.id.viewPager).offscreenPageLimit = 1
        // Takes the tab labels from the adapter's titles.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabLayout).setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
    }


    /**
     * 获取商品列表
     */
    private fun getCourseList() {
        // Both guards return before any request, so the spinner is not finished here. With no
        // order_type in the launch bundle, the total stays at "0" plus the suffix.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_type)) {
            return
        }
        // Optional filters are added only when they are non-empty, so a cleared filter drops its
        // key completely instead of sending an empty value.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId!!
        map["page"] = page.toString()
        map["page_size"] = page_size.toString()
        if (!TextUtils.isEmpty(start_time)) {
            map["start_time"] = start_time
        }
        if (!TextUtils.isEmpty(end_time)) {
            map["end_time"] = end_time
        }
        if (!TextUtils.isEmpty(keywords)) {
            map["keywords"] = keywords
        }
        if (!TextUtils.isEmpty(order_status)) {
            map["order_status"] = order_status
        }
        if (!TextUtils.isEmpty(order_type)) {
            map["order_type"] = order_type
        }
        if (!TextUtils.isEmpty(order_type)) {
            map["order_type"] = order_type
        }
        // update_stock is sent only when the flag is exactly "0"; the value "1" or any other value
        // leaves it out.
        if (!TextUtils.isEmpty(MyApplication.is_admin_login) && MyApplication.is_admin_login == "0") { //超级管理员不需要
            map["update_stock"] = "1" //商品列表：更新经销商库存里的拥有数量（库存同步）
        }
        // The request runs asynchronously; with Retrofit on Android, the callbacks below run on
        // the main thread, so they can touch views directly.
        val call = vCommonApi?.sellManage(map)
        call!!.enqueue(object : Callback<sellManageBean2?> {
            override fun onResponse(call: Call<sellManageBean2?>, response: Response<sellManageBean2?>) {
                // The loading dialog and both spinners are closed before the body is read, so a
                // null or malformed body still stops them.
                onDialogEnd()
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    val code = response.body()!!.code
                    if (code == 200) {
                        val data = response.body()!!.data
                        // For example, stock_number "120" gives "120" followed by the support
                        // suffix. An empty value, or a code other than 200, leaves the label
                        // unchanged.
                        if (!TextUtils.isEmpty(data.stock_number)) {
                            findViewById<TextView>(R.id.tv_total_inventory).setText(data.stock_number + getString(R.string.txt_support_)) //总库存
                        }
                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<sellManageBean2?>, t: Throwable) {
                // Does the same cleanup as a successful response, but leaves the labels as they
                // were.
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: java.lang.Exception) {
                }

            }
        })
    }

    /**
     * Presenter callbacks only close the loading dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }


    /**
     * Compares views by identity with the result of findViewById, so each branch matches only the
     * exact view that was clicked.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v === findViewById<View>(R.id.cl_item_all)) { //全部库存
            val intent = Intent(this@WholesaleManagementSubActivity, DealerInventoryGoodsActivity::class.java)
            // The tab id is passed as a String, not an Int.
            intent.putExtra("tabId", "0") //0=所有库存 1=线下库存 2=第三方库存
            startActivity(intent)
        } else if (v === findViewById<View>(R.id.cl_item_third_part)) { //第三方库存
            val intent = Intent(this@WholesaleManagementSubActivity, DealerInventoryGoodsActivity::class.java)
            intent.putExtra("tabId", "2") //0=所有库存 1=线下库存 2=第三方库存
            startActivity(intent)
        } else if (v === findViewById<View>(R.id.cl_item_offline)) { //线下库存
            val intent = Intent(this@WholesaleManagementSubActivity, DealerInventoryGoodsActivity::class.java)
            intent.putExtra("tabId", "1") //0=所有库存 1=线下库存 2=第三方库存
            startActivity(intent)
        } else if (v === findViewById<View>(R.id.ll_zong)) { //全部库存
            // Sends no tabId, unlike the three card branches.
            val intent = Intent(this@WholesaleManagementSubActivity, DealerInventoryGoodsActivity::class.java)
            startActivity(intent)
        } else if (v === findViewById<View>(R.id.iv_function)) {
            EventBus.getDefault().post(MessageEvent("ShipMent_SendOpen"))
        }else if (v === findViewById<View>(R.id.tv_reset)) {
            // Opens the article with this id in a dialog through ToastView.
            ToastView("5")
        }
        else if (v === findViewById<View>(R.id.ll_kucun)) {
        }
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        // The !! means a MessageEvent with a null message throws before any branch runs. Messages
        // that match no branch are ignored.
        when (messageEvent.message!!) {
            "ShipMent_Sendinit" -> InitShow()
            "FilterGoodFragmentCategory"->{
                // obj must be a FilterBean, and each field read below must be non-null, or the !!
                // throws.
                val mFilterBean=messageEvent.obj as FilterBean
                keywords = mFilterBean.keywords!!
                start_time = mFilterBean.start_time!!
                end_time = mFilterBean.end_time!!
                rank_id = mFilterBean.rank_id!!
                goods_ids = mFilterBean.goods_ids!!
                search_type = mFilterBean.search_type!!
                // The rank chosen in the filter is used as the order_status sent by getCourseList.
                order_status = rank_id
                isrefresh = true
                page = 1
                if (courseLists != null) {
                    courseLists!!.clear()
                }
                // Sends the same FilterBean on to the order fragments; this activity does not
                // request the list itself.
                EventBus.getDefault().post(MessageEvent("FilterGoodFragmentCategory2",mFilterBean)) //通知DealerWholesaleManagementOrderFragment 刷新
            }

            "ShipMent_SendOpen" ->
                findViewById<DrawerLayout>(R.id.data_drawer_layout).openDrawer(findViewById<View>(R.id.data_drawer_content))

            "ShipMent_SendClose" ->
                findViewById<DrawerLayout>(R.id.data_drawer_layout).closeDrawer(findViewById<View>(R.id.data_drawer_content))

        }
    }


    /**
     * Replaces the drawer content each time it runs, so repeated init events leave a single filter
     * fragment in place. The fragment gets an empty departmentName argument.
     */
    fun InitShow() {
        val myUnitShopFragment: Fragment =FilterGoodFragment2()
        val bundle = Bundle()
        val departmentName = ""
        bundle.putString("departmentName", departmentName)
        myUnitShopFragment.arguments = bundle
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.data_drawer_content, myUnitShopFragment)
            .commit()
    }

    /**
     * Unregisters before sending the closing BusEvent, then dismisses any open article dialog.
     * Every step is inside one try, so any exception is swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                //注销eventbus
                EventBus.getDefault().unregister(this)
            }
            val event = BusEvent()
            event.tag = "UpAuthorizationActivity"
            EventBusUtil.sendEvent(event)
            if (Tdialog != null) {
                Tdialog!!.dismiss()
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Handles two independent checks on the same event: the tag check and the mTarget check can
     * both match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) { //进销存关闭
            when (event.tag) {
                "dealer_return" ->
                    finish()
            }
        }
        // Resets paging and reloads the user status, which rewrites the cached counts and the
        // inventory labels.
        if (event.mTarget == "OrderSuccessActivity_returnsellextsign") { //发货单  电子合同 签收 退出主页面刷新一下
            page = 1
            isRefresh = true
            GetUpdateUserStatus() //获取用户基础状态 等信息
        }
    }

    /**
     * A return from the reset-scan screen only resets the paging fields. Any other request code or
     * result code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_STOCK_QUANTITY_W) {
            if (resultCode == ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE) { //退货
                page = 1
                isRefresh = true
            }
        }
    }

    //获取文章内容并弹窗显示
    private fun ToastView(article_id:String) {
        // An empty id returns before the loading dialog opens. Otherwise the dialog opens now and
        // closes in either callback.
        if (TextUtils.isEmpty(article_id)) {
            return
        }
        onDialogStart()
        val call = vCommonApi?.defaultArticle(article_id)
        call!!.enqueue(object : Callback<DefaultArticleBean?> {
            override fun onResponse(call: Call<DefaultArticleBean?>, response: Response<DefaultArticleBean?>) {
                onDialogEnd()
                try {
                    val code = response.body()!!.code
                    if (code == 200) {
                        val mInflater: LayoutInflater? = LayoutInflater.from(this@WholesaleManagementSubActivity)
                        // Inflated with no parent; the dialog gets this view, and all later view
                        // lookups go through mLinearLayout.
                        @SuppressLint("InflateParams") val mLinearLayout = mInflater!!.inflate(R.layout.dialog_layout_inter_shuoming, null, false)
                        val da_layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        // Any earlier dialog is dismissed and replaced, so the dialog on screen
                        // always holds the newly inflated layout whose views are filled in below.
                        Tdialog?.dismiss()
                        Tdialog = null
                        if (Tdialog == null) { //判断弹窗是否存在
                            // The dialog is centered, uses the center-enter style, and can be
                            // cancelled by a tap outside it.
                            Tdialog = MainListItemDialog(
                                this@WholesaleManagementSubActivity,
                                mLinearLayout, true,
                                Gravity.CENTER, R.style.DialogCenterEnter
                            )
                            mLinearLayout.bringToFront()
                            Tdialog!!.setCancelable(true)
                            Tdialog!!.setCanceledOnTouchOutside(true) //点击屏幕外可关闭弹窗
                        }
                        try {
                            // Shown before the views are filled in, so any error while filling
                            // them is caught here and leaves a visible but partly empty dialog.
                            Tdialog!!.show()
                            val tv_buy_goods = mLinearLayout.findViewById<TextView>(R.id.tv_hint_2)
                            // The content view is a WebView, not a TextView; it renders the
                            // article's post_content as HTML.
                            val tv_content = mLinearLayout.findViewById<WebView>(R.id.webView)
                            val spannableStringBuilder = SpannableStringBuilder()
                            spannableStringBuilder.append(getString(R.string.txt_privacy_tips_2))
                            val mWebViewUtil = WebViewUtil(this@WholesaleManagementSubActivity, tv_content)
                            mWebViewUtil.setWebView()
                            // These settings are applied after setWebView, so they hold no matter
                            // what setWebView set for the same options.
                            tv_content.settings.allowContentAccess=true
                            tv_content.settings.setAllowFileAccess(true)
                            tv_content.settings.javaScriptEnabled=true
                            tv_content.settings.domStorageEnabled=true
                            val data = response.body()!!.data
                            val goodsDetailsVideoUrl = data.post_content
                            // Passing a null base URL and a null history URL loads the HTML
                            // produced by getHtmlData as inline data.
                            tv_content.loadDataWithBaseURL(null, mWebViewUtil.getHtmlData(goodsDetailsVideoUrl), "text/html", "utf-8", null)
                            tv_buy_goods.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    // The button in the dialog opens the reset-scan screen and
                                    // then closes the dialog.
                                    val intent = Intent(this@WholesaleManagementSubActivity, ResetScanCodeShipmentActivity::class.java)
                                    startActivity(intent)
                                    Tdialog!!.dismiss()
                                }
                            })
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<DefaultArticleBean?>, t: Throwable) {
                onDialogEnd()
            }
        })
    }

    // 列表筛选
    private fun getRankList() {
        // Both lists are cleared before the request, so a repeated call replaces the tabs instead
        // of adding to them.
        if (types == null) {
            types = mutableListOf()
        }
        types.clear()
        if (titles == null) {
            titles = mutableListOf()
        }
        titles.clear()
        val map: MutableMap<String, String> = TreeMap()
        // Always requests statuses for order_type "1", whatever order_type came in the launch
        // bundle.
        map["order_type"] = "1"
        val call = vCommonApi?.orderStatusList(map)
        call!!.enqueue(object : Callback<orderStatusListBean?> {
            override fun onResponse(call: Call<orderStatusListBean?>, response: Response<orderStatusListBean?>) {
                try {
                    val code = response.body()!!.code
                    if (code == 200) {
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data!!.size > 0) {
                                // An empty or null status list adds nothing and does not schedule
                                // the pager rebuild.
                                val categories: List<orderStatusListBean.DataBean> = response.body()!!.data!!
                                val size = categories.size
                                // Each status adds its code and its name at the same index. For
                                // example, three statuses give three types, three titles and,
                                // after the rebuild, three tabs.
                                for (i in 0 until size) {
                                    types.add(categories[i].status_code.toString())
                                    titles.add(categories[i].status_name.toString())
                                }
                                //延迟初始化列表
                                Handler().postDelayed({ onToolbarCreated() },200)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
            // On failure the lists stay empty, so the pager keeps no tabs.
            override fun onFailure(call: Call<orderStatusListBean?>, t: Throwable) {
                //request error
            }
        })
    }

    //获取用户基础状态 等信息
    private fun GetUpdateUserStatus() {
        // Needs vCommonApi from initParams and a user id in MyApplication.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId!!
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val call = vCommonApi!!.updateUserStatus(map)
        call.enqueue(object : Callback<updateUserStatusBean?> {
            override fun onResponse(call: Call<updateUserStatusBean?>, response: Response<updateUserStatusBean?>) {
                onDialogEnd()
                try {
                    // A null body, or a code other than 200, stores nothing and leaves the labels
                    // as they were.
                    val code = response.body()!!.code
                    if (code == 200) {
                        val data = response.body()!!.data
                        // Each value is stored only when it is non-empty, so an empty field in the
                        // response keeps the value stored earlier under that key.
                        if (!TextUtils.isEmpty(data.tencent_return_order_audit_number)) { //强制签收权限（腾讯版本）使用，0没有，1带审核权限
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "tencent_return_order_audit_number", data.tencent_return_order_audit_number)
                        }
                        if (!TextUtils.isEmpty(data.is_daan_sign)) { //是否开启电子签名（0-否 1-是）
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "is_daan_sign_", data.is_daan_sign)
                        }
                        if (!TextUtils.isEmpty(data.use_sign_system)) { //是否走电子签名（0-否 1-是）
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "use_sign_system_", data.use_sign_system)
                        }
                        if (!TextUtils.isEmpty(data.delivery_number)) { //发货单笔数
                            // The key names written here, delivery_number_, real_number_ and
                            // virtual_number_, are the same keys that initParams and the refresh
                            // below read back.
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "delivery_number_", data.delivery_number)
                        }
                        if (!TextUtils.isEmpty(data.rank_name)) { //级别名称
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "rank_name_", data.rank_name)
                        }
                        if (!TextUtils.isEmpty(data.is_manage_dealers)) { //是否管理经销商  0-否 1-是
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "is_manage_dealers", data.is_manage_dealers)
                        }
                        if (!TextUtils.isEmpty(data.real_number)) { //线下库存
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "real_number_", data.real_number)
                        }
                        if (!TextUtils.isEmpty(data.virtual_number)) { //第三方库存
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "virtual_number_", data.virtual_number)
                        }
                        if (!TextUtils.isEmpty(data.minimum_quantity)) { //不动库存
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "minimum_quantity_", data.minimum_quantity)
                        }
                        if (!TextUtils.isEmpty(data.stock_number)) { //总库存
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "stock_number_", data.stock_number)
                        }
                        if (!TextUtils.isEmpty(data.limit_number)) { //可出库存
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "limit_number_", data.limit_number)
                        }
                        if (!TextUtils.isEmpty(data.rank_id)) { //级别id
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "rank_id_", data.rank_id)
                        }
                        if (!TextUtils.isEmpty(data.user_id)) {
                            // Stored under userId, without the trailing underscore that most other
                            // keys here use.
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "userId", data.user_id)
                        }
                        if (!TextUtils.isEmpty(data.status)) { //用户状态（0-未填写信息 1-审核不通过 2-待审核 3-正常使用）
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "status", data.status)
                        }
                        if (!TextUtils.isEmpty(data.is_real_verification)) { //是否提交实名认证（0-否 1-是）
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "is_real_verification", data.is_real_verification)
                        }
                        if (!TextUtils.isEmpty(data.is_first_login)) { //是否第一次登陆 登陆显示授权弹窗后传 0
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "is_first_login", data.is_first_login)
                        }
                        if (!TextUtils.isEmpty(data.is_parent_sign)) { //上级是否走授权书（0否/1是）
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "is_parent_sign", data.is_parent_sign)
                        }
                        if (!TextUtils.isEmpty(data.is_upload_auth)) { //是否上传授权书
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "is_upload_auth", data.is_upload_auth)
                        }
                        if (!TextUtils.isEmpty(data.auth_file)) { //授权文书地址
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "auth_file", data.auth_file)
                        }
                        if (!TextUtils.isEmpty(data.is_selling)) { //是否经销商
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "is_selling", data.is_selling)
                        }
                        if (!TextUtils.isEmpty(data.parent_id)) { //上级id
                            SharePrefsUtils.put(this@WholesaleManagementSubActivity, "user", "parent_id_", data.parent_id)
                        }
                        // Any non-null new_mess schedules the update-prompt event 100 ms later,
                        // and the message is read from the response again when the event is sent.
                        if (data.new_mess != null) { //是否显示弹窗 null不显示 不为空表示显示
                            //延迟发送更新提示事件
                            Handler().postDelayed({
                                val event = BusEvent()
                                event.tag = "prompt_for_update"
                                val data: updateUserStatusBean.DataBean = response.body()!!.data
                                event.mMsg = data.new_mess
                                EventBusUtil.sendEvent(event)
                            }, 100)
                        }
                        //设置初始值
                        val delivery_number = SharePrefsUtils.get(this@WholesaleManagementSubActivity, "user", "delivery_number_", "0")
                        // Reads back the values just stored, falling back to "0", so a field the
                        // server left empty shows its last cached value.
                        val real_number = SharePrefsUtils.get(this@WholesaleManagementSubActivity, "user", "real_number_", "0")
                        val virtual_number= SharePrefsUtils.get(this@WholesaleManagementSubActivity, "user", "virtual_number_", "0")
                        findViewById<TextView>(R.id.tv_offline_inventory).setText(real_number)
                        findViewById<TextView>(R.id.tv_third_party_inventory).setText(virtual_number)
                        // Only this refresh fills the in-delivery count; initParams never sets
                        // this label.
                        findViewById<TextView>(R.id.tv_order_in_delivery).setText(delivery_number)
                        findViewById<TextView>(R.id.tv_offline_count).setText(real_number)
                        findViewById<TextView>(R.id.tv_third_part_count).setText(virtual_number)
                        // Same sum as in initParams; for example, real "10" and virtual "2" give
                        // 12 in both total labels.
                        var shukucun = 0
                        if (!TextUtils.isEmpty(real_number) && !TextUtils.isEmpty(virtual_number)) {
                            shukucun = Integer.parseInt(real_number) + Integer.parseInt(virtual_number) //线下库存与第三方库存之和
                        }
                        findViewById<TextView>(R.id.tv_zong_inventory).setText(shukucun.toString())
                        findViewById<TextView>(R.id.tv_all_count).setText(shukucun.toString())
                    }
                } catch (e: Exception) {
                }
            }

            // On failure only the loading dialog is closed; the cached counts and the labels stay
            // as they were.
            override fun onFailure(call: Call<updateUserStatusBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }
}
