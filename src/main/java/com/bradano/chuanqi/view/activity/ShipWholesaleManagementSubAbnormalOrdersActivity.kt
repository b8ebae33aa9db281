/*
 * Runs a dealer's abnormal-orders screen: status tabs built from a server list, cached stock
 * counts, a total-stock figure and a filter drawer. initParams registers this activity on
 * EventBus, shows the cached counts, creates vCommonApi, posts the event that loads the filter
 * fragment into the drawer, and fetches the barcode-register counts into SharePrefsUtils.
 * initDatas shows the cached counts again and calls getRankList, whose reply fills types and
 * titles and rebuilds the pager. Pull-to-refresh and load-more go through getCourseList, which
 * only updates the total-stock text. A BusEvent from the order-success flow calls
 * GetUpdateUserStatus, which rewrites the cached user fields and repaints the counts from them.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.FilterBean
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DefaultArticleBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.orderStatusListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.parentSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.CommonPresenter
import com.bradano.chuanqi.view.fragment.FilterGoodFragment2_2
import com.bradano.chuanqi.view.fragment.ShipDealerWholesaleManagementOrderAbnormalOrdersFragment
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import java.util.ArrayList
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_whole_sale_management_sub_ship_abnormal_orders.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The screen is the pull layout's refresh listener (refresh and loadMore), the CommonPresenter's
 * HttpObserver (onSuccess and onFailure) and the click listener for the toolbar icons and count
 * rows.
 */
class ShipWholesaleManagementSubAbnormalOrdersActivity : ToolbarActivity(), BaseRefreshListener, HttpObserver, View.OnClickListener {
    /**
     * Dismissed in onDestroy when it is non-null.
     */
    var Tdialog: MainListItemDialog? = null
    private lateinit var commonPageAdapter: CommonPageAdapter
    private var commonPresenter: CommonPresenter? = null
    private var vCommonApi: VCommonApi? = null
    /**
     * Request code that onActivityResult compares against before it checks for the reset-scan
     * result.
     */
    val REQUEST_STOCK_QUANTITY_W = 51258
    /**
     * Passed to every tab fragment in initList; nothing here changes it from "".
     */
    private var class_name = ""


    /**
     * One fragment per entry of types, in the same order, filled by initList.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    /**
     * Tab titles, parallel to types: getRankList fills both from the same response items, so index
     * i of each describes the same status.
     */
    var titles: MutableList<String> = ArrayList()
    var types: MutableList<String> = ArrayList()

    private var courseLists: MutableList<sellManageBean2.DataBean.ListBean>? = ArrayList()
    private var page = 1
    private var page_size = 10
    /**
     * Nothing here changes page_count from 1, so loadMore from page 1 steps to 2, falls back to 1
     * and stops the spinners without sending a request.
     */
    private var page_count = 1
    private var isRefresh = true
    var start_time = ""
    var end_time = ""
    var order_id = ""
    var goods_name = ""
    var goods_img = ""
    var goods_number = ""
    var send_number = ""
    var surplus_number = ""

    /**
     * Sent as order_status by getCourseList; the filter event copies the chosen rank_id into it.
     */
    var order_status = ""
    /**
     * Read from the launching bundle; getRankList and getCourseList send it, and getCourseList
     * sends nothing when it is empty.
     */
    private var order_type = ""
    private var keywords = ""
    private var pageSize = 10
    private var type_id = ""
    var rank_id = ""
    var relationship_id = ""
    private var goods_ids = ""

    private var search_type = ""
    private var isrefresh = true
    /**
     * Uses the bundle's "title" as the toolbar text only when it is non-empty, then builds the
     * pager from whatever types holds at this point, which may still be empty.
     */
    override fun onToolbarCreated() {
        super.onToolbarCreated()
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("title"))) {
                setTvTitle(bundle!!.getString("title")!!)
            }
        }
        initList()
    }

    override fun onResume() {
        super.onResume()
        // Hides both toolbar icons on every resume, so when this runs after initParams it
        // overrides the VISIBLE set there.
        iv_collect_image_text.visibility = View.GONE
        iv_function.visibility = View.GONE
    }

    override fun getToolBarTitle(): Int = R.string.txt_order_

    override fun getLayoutResource(): Int {
        return R.layout.activity_whole_sale_management_sub_ship_abnormal_orders
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Placeholder of 0 plus the unit string until a getCourseList reply brings a non-empty
        // stock_number.
        tv_total_inventory.text = "0" + getString(R.string.txt_support_)
        // Registration has to come before the "ShipMent_Sendinit" post below, because EventBus
        // only delivers to subscribers registered at post time; without it InitShow would not run
        // and the drawer would stay empty.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("order_type"))) {
                order_type = bundle!!.getString("order_type")!!
            }
        }

        // Both counts default to "0" when nothing is stored. The total is their integer sum, e.g.
        // "12" and "3" show 15; if either string is empty the total stays 0.
        val real_number=SharePrefsUtils[this,"user", "real_number_", "0"]
        val virtual_number=SharePrefsUtils[this,"user", "virtual_number_", "0"]

        var sumNumber= 0
        if (!TextUtils.isEmpty(real_number) && !TextUtils.isEmpty(virtual_number)){
            sumNumber =Integer.parseInt(real_number) + Integer.parseInt(virtual_number)
        }
        tv_zong_inventory.text = sumNumber.toString()


        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        // 加载侧边筛选页
        EventBus.getDefault().post(MessageEvent("ShipMent_Sendinit", ""))


        tv_reset.setOnClickListener(this)
        iv_function.setOnClickListener(this)

        iv_function.visibility = View.VISIBLE

        iv_function.setImageResource(R.mipmap.ic_right_search)

        iv_collect_image_text.setOnClickListener(this)
        iv_collect_image_text.visibility = View.VISIBLE

        iv_collect_image_text.setImageResource(R.mipmap.ic_u125)

        getBarcodeRegister()
    }

    //经销商获取条码注册地址
    fun getBarcodeRegister() {
        // Needs a user id and a stored account phone; if either is empty it returns without a
        // request. It uses liveInstanceC, not the liveInstanceV behind vCommonApi. The reply is
        // only written to preferences, so the views show it the next time initDatas or
        // GetUpdateUserStatus reads them back.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val mobile_phone = SharePrefsUtils[MyApplication.application, "user", "user_account", ""]
        if (TextUtils.isEmpty(mobile_phone)) {
            return
        }

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["mobile_phone"] = mobile_phone
        map["is_set"] = "0"
        val api = RetrofitUtilsDealer.liveInstanceC!!.create(VCommonApi::class.java)
        val call: Call<BaseBean>? = api?.GetBarcodeRegister(map)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                try {
                    if (response.body()!!.code == 200) {
                        val barcodeRegisterBean = response.body() as BaseBean
                        // The data object is turned into JSON and back into a JSONObject so its
                        // fields can be read by name. Indexing a missing key throws, and the catch
                        // below then ends the handler, so the keys after it are not stored.
                        val jsonObject = JSONObject(Gson().toJson(barcodeRegisterBean.data))
                        if (!TextUtils.isEmpty(jsonObject["real_number"].toString())) {
                            SharePrefsUtils.put(MyApplication.application, "user", "real_number_", jsonObject["real_number"].toString())
                        }

                        if (!TextUtils.isEmpty(jsonObject["virtual_number"].toString())) {
                            SharePrefsUtils.put(MyApplication.application, "user", "virtual_number_", jsonObject["virtual_number"].toString())
                        }

                        if (!TextUtils.isEmpty(jsonObject["order_number"].toString())) {
                            SharePrefsUtils.put(MyApplication.application, "user", "order_number_", jsonObject["order_number"].toString())
                        }

                        if (!TextUtils.isEmpty(jsonObject["later_number"].toString())) {
                            SharePrefsUtils.put(MyApplication.application, "user", "later_number_", jsonObject["later_number"].toString())
                        }

                        if (!TextUtils.isEmpty(jsonObject["delivery_number"].toString())) {
                            SharePrefsUtils.put(MyApplication.application, "user", "delivery_number_", jsonObject["delivery_number"].toString())
                        }

                        if (!TextUtils.isEmpty(jsonObject["order_title"].toString())) {
                            // A non-empty order_title is shown as a toast, which uses the
                            // application context and not this activity.
                            ToastUtils.showToast(MyApplication.application, jsonObject["order_title"].toString())
                        }
                    } else {
                        // Any non-200 code resets all five cached counts to "0"; a network failure
                        // below leaves the stored values as they were.
                        SharePrefsUtils.put(MyApplication.application, "user", "real_number_", "0")
                        SharePrefsUtils.put(MyApplication.application, "user", "virtual_number_", "0")
                        SharePrefsUtils.put(MyApplication.application, "user", "order_number_", "0")
                        SharePrefsUtils.put(MyApplication.application, "user", "later_number_", "0")
                        SharePrefsUtils.put(MyApplication.application, "user", "delivery_number_", "0")
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
            }
        })
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        //刷新跟加载更多
        pull_layout.setRefreshListener(this)

        // The total row and the three count rows each open DealerInventoryGoodsActivity; onClick
        // decides which tab it opens on.
        ll_zong.setOnClickListener(this)
        cl_item_all.setOnClickListener(this)
        cl_item_offline.setOnClickListener(this)
        cl_item_third_part.setOnClickListener(this)

        commonPresenter = CommonPresenter(this)

        // Each count falls back to "0" when nothing is stored yet; getBarcodeRegister and
        // GetUpdateUserStatus are what write these keys.
        val delivery_number =SharePrefsUtils[this,"user", "delivery_number_", "0"]
        val real_number= SharePrefsUtils[this,"user", "real_number_", "0"]
        val virtual_number=SharePrefsUtils[this,"user", "virtual_number_", "0"]

        tv_offline_inventory.text =real_number
        tv_third_party_inventory.text =virtual_number
        tv_order_in_delivery.text =delivery_number

        // Same sum as in initParams: for example, real "7" and virtual "5" give 12 in both the
        // total-stock field and the all-count field.
        var sumNumber= 0
        if (!TextUtils.isEmpty(real_number) && !TextUtils.isEmpty(virtual_number)){
            sumNumber =Integer.parseInt(real_number) + Integer.parseInt(virtual_number)
        }

        tv_zong_inventory.text = sumNumber.toString()

        tv_offline_count.text = real_number.toString()
        tv_third_part_count.text = virtual_number
        tv_zong_inventory.text = sumNumber.toString()
        tv_all_count.text = sumNumber.toString()

        tv_offline_inventory.text = real_number
        tv_third_party_inventory.text = virtual_number

        // Starts the request that replaces types and titles and rebuilds the tab pages when the
        // reply arrives.
        getRankList()

        page = 1
        isRefresh = true
    }


    /**
     * Page stays within 1..page_count. With page_count 3 and page 3, page becomes 4, is stepped
     * back to 3, and the spinners stop. Otherwise getCourseList requests the page.
     */
    override fun loadMore() {
        isRefresh = false
        // The upper bound is only checked while page_count is positive; with 0 or less, page keeps
        // growing and every call sends a request.
        if (page_count > 0) {
            page += 1
            if (page > page_count) {
                page -= 1
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                return
            }
        }
        isRefresh = false
        getCourseList()
    }

    override fun refresh() {
        // Refresh always restarts from the first page.
        page = 1
        isRefresh = true
        getCourseList()
    }

    // 初始化列表
    private fun initList() {
        // One fragment per status value, each given class_name and order_type. fragments is never
        // cleared here, so a call with a non-empty types appends to whatever earlier calls left.
        for (value in types) {
            fragments.add(ShipDealerWholesaleManagementOrderAbnormalOrdersFragment.getInstance(value, class_name, order_type))
        }
        commonPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = commonPageAdapter
        // Keeps one page on each side of the current tab alive when switching tabs.
        viewPager.offscreenPageLimit = 1
        tabLayout.setupWithViewPager(viewPager)

        tabLayout.tabRippleColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
    }

    /**
     *   订单管理列表
     */
    private fun getCourseList() {
        // Returns early when there is no user id; on that path the pull spinners are not stopped.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_type)) {
            // DealerFragment opens this screen with no order_type, so a pull ends here; no answer
            // will stop its spinners, so they are stopped now.
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }
            return
        }
        // TreeMap keeps the parameters sorted by key before putAddConstantParams adds the shared
        // fields. Optional filters are only sent when non-empty, so clearing a filter drops its
        // key instead of sending "".
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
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

        // update_stock=1 is sent only when is_admin_login is exactly "0"; an empty or any other
        // value leaves it out.
        if (!TextUtils.isEmpty(MyApplication.is_admin_login) && MyApplication.is_admin_login == "0") {
            map["update_stock"] = "1"
        }

        val jsonMap = UrlConstant.putAddConstantParams(map)
        val call: Call<sellManageBean2>? = vCommonApi?.sellManage(jsonMap)
        call!!.enqueue(object : Callback<sellManageBean2> {
            override fun onResponse(call: Call<sellManageBean2>, response: Response<sellManageBean2>) {
                // The dialog and both spinners are closed before the body is read, so a reply that
                // throws while being parsed still ends the loading state.
                onDialogEnd()
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                try {
                    if (response.body()!!.code == 200) {
                        // Only the total-stock text is taken from the reply; an empty stock_number
                        // leaves the previous text in place.
                        if (!TextUtils.isEmpty(response.body()!!.data.stock_number)) {
                            tv_total_inventory.text = response.body()!!.data.stock_number + getString(R.string.txt_support_)
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<sellManageBean2>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Both presenter callbacks only close the loading dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // tabId picks the inventory tab: "0" for the all row, "1" for offline, "2" for third
        // party. The total row and the collect icon start the same screen with no tabId.
        if (v==cl_item_all){
            val intent = Intent(this, DealerInventoryGoodsActivity::class.java)
            intent.putExtra("tabId", "0")
            startActivity(intent)
        }else if (v==cl_item_third_part){
            val intent = Intent(this, DealerInventoryGoodsActivity::class.java)
            intent.putExtra("tabId", "2")
            startActivity(intent)
        }else if(v==cl_item_offline){
            val intent = Intent(this, DealerInventoryGoodsActivity::class.java)
            intent.putExtra("tabId", "1")
            startActivity(intent)
        } else if (v == ll_zong) {
            startActivity(Intent(this, DealerInventoryGoodsActivity::class.java))
        } else if (v == iv_collect_image_text) {
            startActivity(Intent(this, DealerInventoryGoodsActivity::class.java))
        } else if (v == iv_function) {
            // The icon does not open the drawer directly: the posted event comes back to
            // Event(MessageEvent) below, which opens it, so other screens can open the drawer the
            // same way.
            EventBus.getDefault().post(MessageEvent("ShipMent_SendOpen"))
        } else if (v == tv_reset) {
            // Loads article type "5" while the loading dialog shows; the reply is not used beyond
            // closing the dialog.
            ToastView("5")
        } else if (v == ll_kucun) {
        }
    }

    /**
     *  接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        // Runs on the main thread. The message is force-unwrapped, so an event with a null message
        // throws here. Strings not matched below are ignored.
        when (messageEvent.message!!) {
            "ShipMent_SendOpen" -> {
                data_drawer_layout.openDrawer(data_drawer_content)
            }
            "ShipMent_SendClose" -> {
                data_drawer_layout.closeDrawer(data_drawer_content)
            }
            "ShipMent_Sendinit" -> {
                InitShow()
            }

            "FilterGoodFragmentCategory" -> {
                // Copies the filter into this screen's fields, with rank_id doubling as
                // order_status, resets to page 1 and clears the cached rows, then forwards the
                // same bean as "FilterGoodFragmentCategory2". No list request is started here.
                val filerbean =messageEvent.obj as FilterBean
                keywords =filerbean.keywords
                start_time =filerbean.start_time
                end_time =filerbean.end_time
                rank_id =filerbean.rank_id
                goods_ids =filerbean.goods_ids
                search_type =filerbean.search_type
                order_status = rank_id
                isrefresh =true
                page =1
                courseLists?.clear()
                EventBus.getDefault().post(MessageEvent("FilterGoodFragmentCategory2", filerbean))
            }
        }
    }

    /**
     * Replaces whatever fragment is in the drawer container with a new filter fragment whose
     * departmentName is "", so each init event gives a fresh filter.
     */
    fun InitShow() {
        val filterfragment2_ = FilterGoodFragment2_2()
        val fm: FragmentManager = supportFragmentManager
        val args = Bundle()
        args.putString("departmentName", "")
        filterfragment2_.arguments = args

        val transaction: FragmentTransaction = fm.beginTransaction()
        transaction.replace(R.id.data_drawer_content, filterfragment2_)
        transaction.commit()
    }

    /**
     * Unregisters first so no event reaches this destroyed activity, then tells listeners of
     * "UpAuthorizationActivity" and closes the dialog. Any exception in this block is swallowed.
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
        } catch (e: Exception) {
        }
    }


    /**
     * Runs on the main thread; the tag and mTarget checks are independent, so one event can both
     * finish the screen and start a status refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        event.tag?.let {
            when (it) {
                "dealer_return" -> {
                    finish()
                }
                else -> {
                }
            }
        }

        // After a successful order signing, page is reset to 1 and the cached user status is
        // reloaded, which also repaints the count views.
        if (event.mTarget == "OrderSuccessActivity_returnsellextsign") {
            page = 1
            isRefresh = true
            GetUpdateUserStatus()
        }
    }

    /**
     * Asks the server for the parent contract of buy_id and opens it. is_system_contract "1" picks
     * WebViewContractActivity4 and any other value picks WebViewContractActivity2; both get the
     * contract url, ids and flags as extras. A non-200 code shows the server msg, and a network
     * failure only closes the dialog.
     */
    private fun parentSign(buy_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId))
            return

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["buy_id"] = buy_id

        onDialogStart()

        val jsonMap = UrlConstant.putAddConstantParams(map)
        val call: Call<parentSignBean>? = vCommonApi?.parentSign(jsonMap)
        call!!.enqueue(object : Callback<parentSignBean> {
            override fun onResponse(call: Call<parentSignBean>, response: Response<parentSignBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode_ = SharePrefsUtils[this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "nationcode_", ""]

                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                        intent.putExtra("is_parent", "parentSign")
                        intent.putExtra("buy_id", buy_id)
                        intent.putExtra("contract_id", response.body()!!.data.contract_id)

                        if (response.body()!!.data.is_system_contract != null && response.body()!!.data.is_system_contract == "1") {
                            intent.setClass(this@ShipWholesaleManagementSubAbnormalOrdersActivity, WebViewContractActivity4::class.java)

                        } else {
                            intent.setClass(this@ShipWholesaleManagementSubAbnormalOrdersActivity, WebViewContractActivity2::class.java)
                        }

                        intent.putExtra("url", response.body()!!.data.url)
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(this@ShipWholesaleManagementSubAbnormalOrdersActivity, response.body()!!.msg)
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
     * Same flow and extras as parentSign, but through the parentSign2023 endpoint.
     */
    private fun parentSign2023(buy_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId))
            return

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["buy_id"] = buy_id

        onDialogStart()

        val jsonMap = UrlConstant.putAddConstantParams(map)
        val call: Call<parentSignBean>? = vCommonApi?.parentSign2023(jsonMap)
        call!!.enqueue(object : Callback<parentSignBean> {
            override fun onResponse(call: Call<parentSignBean>, response: Response<parentSignBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode_ = SharePrefsUtils[this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "nationcode_", ""]

                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                        intent.putExtra("is_parent", "parentSign")
                        intent.putExtra("buy_id", buy_id)
                        intent.putExtra("contract_id", response.body()!!.data.contract_id)

                        if (response.body()!!.data.is_system_contract != null && response.body()!!.data.is_system_contract == "1") {
                            intent.setClass(this@ShipWholesaleManagementSubAbnormalOrdersActivity, WebViewContractActivity4::class.java)

                        } else {
                            intent.setClass(this@ShipWholesaleManagementSubAbnormalOrdersActivity, WebViewContractActivity2::class.java)
                        }

                        intent.putExtra("url", response.body()!!.data.url)
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(this@ShipWholesaleManagementSubAbnormalOrdersActivity, response.body()!!.msg)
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On the reset-scan result it only resets the paging state; no request is started here.
        if (requestCode == REQUEST_STOCK_QUANTITY_W) {
            if (resultCode == ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE) {
                page = 1
                isRefresh = true
            }
        }
    }

    /**
     * An empty type returns before the dialog opens; otherwise the dialog stays up until either
     * callback closes it.
     */
    private fun ToastView(type: String) {
        if (TextUtils.isEmpty(type)) {
            return
        }
        onDialogStart()
        val call: Call<DefaultArticleBean>? = vCommonApi?.defaultArticle(type)
        call!!.enqueue(object : Callback<DefaultArticleBean> {
            override fun onResponse(call: Call<DefaultArticleBean>, response: Response<DefaultArticleBean>) {
                onDialogEnd()
            }

            override fun onFailure(call: Call<DefaultArticleBean>, t: Throwable) {
                onDialogEnd()
            }
        })
    }

    fun GetUpdateUserStatus() {
        // The map is built before the user-id check, so an empty id returns with nothing sent.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        val call: Call<updateUserStatusBean>? = vCommonApi!!.updateUserStatus(map)
        call!!.enqueue(object : Callback<updateUserStatusBean> {
            override fun onResponse(call: Call<updateUserStatusBean>, response: Response<updateUserStatusBean>) {
                onDialogEnd()
                try {
                    // Each field is stored only when non-empty, so an empty value keeps the cached
                    // one. The keys are written in order, so an exception partway through leaves
                    // the earlier ones stored and skips the rest.
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data.delivery_number)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "delivery_number_", response.body()!!.data.delivery_number)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.tencent_return_order_audit_number)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "tencent_return_order_audit_number", response.body()!!.data.tencent_return_order_audit_number)
                        }



                        if (!TextUtils.isEmpty(response.body()!!.data.is_daan_sign)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "is_daan_sign_", response.body()!!.data.is_daan_sign)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.use_sign_system)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "use_sign_system_", response.body()!!.data.use_sign_system)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.is_manage_dealers)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "is_manage_dealers", response.body()!!.data.is_manage_dealers)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.real_number)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "real_number_", response.body()!!.data.real_number)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.virtual_number)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "virtual_number_", response.body()!!.data.virtual_number)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.minimum_quantity)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "minimum_quantity_", response.body()!!.data.minimum_quantity)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.stock_number)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "stock_number_", response.body()!!.data.stock_number)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.limit_number)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "limit_number_", response.body()!!.data.limit_number)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.rank_id)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "rank_id_", response.body()!!.data.rank_id)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.user_id)) {
                            // Writes the user id from the reply into the "userId" preference.
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "userId", response.body()!!.data.user_id)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.status)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "status", response.body()!!.data.status)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.is_real_verification)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "is_real_verification", response.body()!!.data.is_real_verification)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.is_first_login)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "is_first_login", response.body()!!.data.is_first_login)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.is_parent_sign)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "is_parent_sign", response.body()!!.data.is_parent_sign)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.is_upload_auth)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "is_upload_auth", response.body()!!.data.is_upload_auth)
                        }


                        if (!TextUtils.isEmpty(response.body()!!.data.auth_file)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "auth_file", response.body()!!.data.auth_file)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.is_selling)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "is_selling", response.body()!!.data.is_selling)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.parent_id)) {
                            SharePrefsUtils.put(this@ShipWholesaleManagementSubAbnormalOrdersActivity, "user", "parent_id_", response.body()!!.data.parent_id)
                        }
                        if (response.body()!!.data.new_mess != null) {
                            // Posted 100 ms later through a Handler on the thread running this
                            // callback, which on Android is the main thread for Retrofit.
                            Handler().postDelayed({
                                EventBus.getDefault().post(MessageEvent("new_mess", response.body()!!.data.new_mess))
                            }, 100)
                        }

                        // Reads the counts back after storing them, so a field the reply left
                        // empty still shows its older cached value, defaulting to "0".
                        val delivery_number =SharePrefsUtils[this@ShipWholesaleManagementSubAbnormalOrdersActivity,"user", "delivery_number_", "0"]
                        val real_number= SharePrefsUtils[this@ShipWholesaleManagementSubAbnormalOrdersActivity,"user", "real_number_", "0"]
                        val virtual_number=SharePrefsUtils[this@ShipWholesaleManagementSubAbnormalOrdersActivity,"user", "virtual_number_", "0"]

                        tv_offline_inventory.text =real_number
                        tv_third_party_inventory.text =virtual_number
                        tv_order_in_delivery.text =delivery_number

                        // Same sum as initDatas: with real "4" and virtual "6" the total-stock and
                        // all-count fields both show 10.
                        var sumNumber= 0
                        if (!TextUtils.isEmpty(real_number) && !TextUtils.isEmpty(virtual_number)){
                            sumNumber =Integer.parseInt(real_number) + Integer.parseInt(virtual_number)
                        }

                        tv_zong_inventory.text = sumNumber.toString()

                        tv_offline_count.text = real_number.toString()
                        tv_third_part_count.text = virtual_number
                        tv_zong_inventory.text = sumNumber.toString()
                        tv_all_count.text = sumNumber.toString()

                        tv_offline_inventory.text = real_number
                        tv_third_party_inventory.text = virtual_number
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
     *  处理筛选状态码的请求
     */
    private fun getRankList() {
        // Empties both lists right away, so the tabs have no statuses until the reply arrives; a
        // failed or non-200 reply leaves them empty.
        if (types == null) {
            types = ArrayList()
        }
        types.clear()
        if (titles == null) {
            titles = ArrayList()
        }
        titles.clear()
        val map = TreeMap<String, String>()
        // order_type is sent even when it is empty; user_id is added only when there is one.
        map["order_type"] = order_type
        if (!TextUtils.isEmpty(MyApplication.userId)){
            map["user_id"] =MyApplication.userId
        }
        val jsonMap = UrlConstant.putAddConstantParams(map)
        val call: Call<orderStatusListBean>? = vCommonApi?.orderStatusListAbnormalOrders(jsonMap)
        call!!.enqueue(object : Callback<orderStatusListBean> {
            override fun onResponse(call: Call<orderStatusListBean>, response: Response<orderStatusListBean>) {
                try {
                    if (response.body()!!.code == 200) {
                        val statusTypes: MutableList<String> = ArrayList()
                        val statusTitles: MutableList<String> = ArrayList()
                        // value and name are added together, keeping the two lists parallel in the
                        // server's order.
                        for (item in response.body()!!.data) {
                            statusTypes.add(item.value)
                            statusTitles.add(item.name)
                        }
                        // Assigns new list objects.
                        types = statusTypes
                        titles = statusTitles
                        // The pager was built from the empty lists in onToolbarCreated: build its pages now.
                        initList()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<orderStatusListBean>, t: Throwable) {
            }
        })
    }
}
