/*
 * Shows a paged list of orders fetched with sellManage and filtered through a drawer fragment, and
 * sends each row tap either to contract signing or to a scan-shipment screen. initParams registers
 * on EventBus and posts ShipMent_Sendinit so the drawer fragment is placed, and initDatas builds
 * the adapter and loads page 1. Pull-to-refresh, load-more, filter events, confirmations and
 * returns from other screens all lead back into getCourseList. The fields page, page_count,
 * isRefresh and courseLists carry paging state between calls, and order_id is written just before
 * postConfirmPay or the contract requests read it.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.WholesaleMentManagementSubAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.FilterBean
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.confirmPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.parentSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellSignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.CommonPresenter
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.view.fragment.FilterGoodFragment
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own listener for refresh, item clicks, view clicks and presenter callbacks, so most
 * of those paths end by stopping the PullToRefreshLayout spinners and the progress dialog.
 */
class WholesaleManagementSubAdminActivity : ToolbarActivity(), BaseRefreshListener, HttpObserver,
    View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Created in initDatas with this activity as its HttpObserver; results of its requests arrive
     * in onSuccess and onFailure.
     */
    private var commonPresenter: CommonPresenter? = null

    /**
     * Wraps courseLists itself, so the list is changed in place and then notifyDataSetChanged is
     * called instead of handing over a new list; it is set in initList and must exist before any
     * list response arrives.
     */
    private lateinit var courseAdapter: WholesaleMentManagementSubAdapter

    /**
     * Built from getLiveInstanceV in initParams; every request method calls it through ?. followed
     * by !!, so a request made while it is still null throws.
     */
    private var vCommonApi: VCommonApi? = null

    /**
     * Replaces the toolbar title with the launch bundle's "title" when that is non-empty;
     * otherwise the resource from getToolBarTitle stays.
     */
    override fun onToolbarCreated() {
        super.onToolbarCreated()
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("title"))) {
                tvTitle.text = bundle!!.getString("title")!!
            }
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_whole_sale_management_sub_admin

    override fun getToolBarTitle(): Int = R.string.txt_order_

    /**
     * Backing list for courseAdapter; a refresh clears it and then adds the new page, while
     * load-more only appends.
     */
    private var courseLists = mutableListOf<sellManageBean2.DataBean.ListBean>()
    /**
     * Next page to request, starting at 1.
     */
    private var page = 1
    private var page_size = 10
    /**
     * Last page reported by the server; it is only overwritten with positive values, so it stays
     * at least 1 and the page_count > 0 check in loadMore always passes.
     */
    private var page_count = 1
    /**
     * Tells the sellManage handler whether to clear courseLists before appending; refresh,
     * confirm, reset-return and event paths set it true, loadMore sets it false.
     */
    private var isRefresh = true
    var start_time: String = ""
    var end_time: String = ""
    var order_id: String = ""
    var goods_name: String = ""
    var goods_img: String = ""
    var goods_number: String = ""
    var send_number: String = ""
    var surplus_number: String = ""
    /**
     * Sent as order_status on every list request while non-empty; starts at "0" and is replaced by
     * the filter's rank_id.
     */
    var order_status: String = "0"
    /**
     * Read once from the launch bundle; while empty, getCourseList returns before building any
     * request, so the list stays empty.
     */
    private var order_type = ""
    private var keywords: String = ""
    private var pageSize = 10
    private var type_id: String = ""
    var rank_id: String = ""
    var relationship_id: String = ""
    private var goods_ids: String = ""
    private var search_type: String = ""
    /**
     * Separate from isRefresh: the filter handler sets this one and clears courseLists by hand
     * instead.
     */
    private var isrefresh = true

    override fun initParams(savedInstanceState: Bundle?) {
        // The inventory label starts at 0 plus the unit string until a response supplies
        // stock_number.
        findViewById<TextView>(R.id.tv_total_inventory).text = "0"+ getString(R.string.txt_support_)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("order_type"))) {
                order_type = bundle!!.getString("order_type")!!
            }
        }
        // Client for the list, confirm and contract requests; getBarcodeRegister builds its own
        // from getLiveInstanceC.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // Handled by this activity's own Event method, which calls InitShow; it only arrives
        // because registration happened just above, and since it is posted on the main thread to a
        // MAIN subscriber it is handled before this method continues.
        EventBus.getDefault().post(MessageEvent("ShipMent_Sendinit", ""))
        // The search icon posts ShipMent_SendOpen, which comes back to Event and opens the filter
        // drawer.
        findViewById<ImageView>(R.id.iv_function).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_function).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_function).setImageResource(R.mipmap.ic_right_search)
        getBarcodeRegister()
    }

    /**
     * Sends user_id and the saved account phone number to GetBarcodeRegister; both callbacks are
     * empty, so the reply changes nothing on this screen.
     */
    fun getBarcodeRegister() {
        if (TextUtils.isEmpty(MyApplication.userId)) return

        val mobile_phone: String =
            SharePrefsUtils.get(
                MyApplication.application,
                "user",
                "user_account",
                ""
            )

        // Without a saved "user_account" value no request is made.
        if (TextUtils.isEmpty(mobile_phone)) return

        // TreeMap keeps the parameters ordered by key, the same map type every request in this
        // class builds.
        val params: MutableMap<String, String> = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["mobile_phone"] = mobile_phone
        val vCommonApi: VCommonApi? =
            RetrofitUtilsDealer.getLiveInstanceC()!!.create(VCommonApi::class.java)
        vCommonApi?.GetBarcodeRegister(params)!!
            .enqueue(object : Callback<BaseBean> {
                override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                }

                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                }
            })
    }

    /**
     * Loads page 1 with the dialog shown; initList has to run first because the response handler
     * calls courseAdapter.notifyDataSetChanged.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        commonPresenter = CommonPresenter(this)
        initList()
        onDialogStart()
        getCourseList()
    }

    /**
     * Moves to the next page unless that would pass page_count. Example: page 3 with page_count 3
     * becomes 4, is put back to 3, and the spinners are stopped with no request; with page_count 5
     * it stays at 4 and page 4 is requested and appended.
     */
    override fun loadMore() {
        isRefresh = false
        if (page_count > 0) {
            page++
            if (page > page_count) {
                page--
                if ((findViewById<PullToRefreshLayout>(R.id.pull_layout)) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                return
            }
        }
        // Set again for the path where page_count is not positive, so the later response appends
        // instead of clearing.
        isRefresh = false
        getCourseList()
    }

    /**
     * Restarts from page 1 and marks the reload so the response replaces the list instead of
     * appending.
     */
    override fun refresh() {
        page = 1
        isRefresh = true
        getCourseList()
    }

    /**
     * Hands courseLists to the adapter by reference and routes item and child clicks back to
     * onItemClick and onItemChildClick.
     */
    private fun initList() {
        courseAdapter = WholesaleMentManagementSubAdapter(this, courseLists)

        courseAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = courseAdapter
    }

    /**
     * Requests one page from sellManage using page and the filter fields, then merges it into
     * courseLists. Both guards stop the dialog and spinners before returning, so no path leaves
     * the screen in a loading state.
     */
    private fun getCourseList() {

        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            if ((findViewById<PullToRefreshLayout>(R.id.pull_layout)) != null) {
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()

            }
            return
        }
        if (TextUtils.isEmpty(order_type)) {
            onDialogEnd()
            if ((findViewById<PullToRefreshLayout>(R.id.pull_layout)) != null) {
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            }
            return
        }
        // Only non-empty filters are sent, so a cleared filter field drops its parameter instead
        // of sending an empty value. Example: with keywords "abc" and no dates, search_type or
        // goods_ids, the map holds keywords, order_status, order_type, page, page_size and
        // user_id.
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["page"] = page.toString() + ""
        params["page_size"] = page_size.toString() + ""
        if (!TextUtils.isEmpty(start_time)) {
            params["start_time"] = start_time
        }
        if (!TextUtils.isEmpty(end_time)) {
            params["end_time"] = end_time
        }
        if (!TextUtils.isEmpty(keywords)) {
            params["keywords"] = keywords
        }
        if (!TextUtils.isEmpty(order_status)) {
            params["order_status"] = order_status
        }
        if (!TextUtils.isEmpty(order_type)) {
            params["order_type"] = order_type
        }
        if (!TextUtils.isEmpty(search_type)) {
            params["search_type"] = search_type
        }
        if (!TextUtils.isEmpty(goods_ids)) {
            params["goods_ids"] = goods_ids
        }
        // Retrofit on Android runs these callbacks on the main thread, so views and courseLists
        // are touched directly here.
        vCommonApi?.sellManage(params)!!.enqueue(object : Callback<sellManageBean2> {
            override fun onResponse(
                call: Call<sellManageBean2>,
                response: Response<sellManageBean2>
            ) {
                // Indicators are stopped before the body is read, so they stop even when parsing
                // below throws.
                onDialogEnd()
                if ((findViewById<PullToRefreshLayout>(R.id.pull_layout)) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                }

                // Any exception in this block, including a null body from a non-2xx HTTP status
                // meeting the !!, is caught and dropped after the indicators were already stopped.
                try {
                    val mCode = response.body()

                    if (mCode!!.code == 200) {
                        val stockBean = mCode!!.data

                        // stock_number is shown with the unit string appended; an empty value
                        // leaves the previous total on screen.
                        if (!TextUtils.isEmpty(stockBean.stock_number)) {
                            findViewById<TextView>(R.id.tv_total_inventory).text = stockBean.stock_number + getString(R.string.txt_support_)
                        }

                        if (courseLists == null) {
                            courseLists = ArrayList()
                        }
                        // Refresh clears before adding, load-more skips this so pages accumulate;
                        // an empty page only leads to the notify below.
                        if (isRefresh) {
                            courseLists.clear()
                        }

                        if (stockBean.list.size > 0) {
                            courseLists.addAll(stockBean.list)
                        }

                        courseAdapter.notifyDataSetChanged()
                        // page_count is taken from last_page and then from pager.page_count, each
                        // only when numeric and positive; when both are valid the pager value
                        // wins. Example: last_page "5" and pager.page_count "4" leave page_count
                        // at 4, so loadMore stops after page 4.
                        if (!TextUtils.isEmpty(stockBean.last_page)) {
                            if (FileUtil.isNumber(stockBean.last_page)) {
                                if (Integer.valueOf(stockBean.last_page) > 0) {
                                    page_count = Integer.valueOf(stockBean.last_page)
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(stockBean.pager.page_count)) {
                            if (FileUtil.isNumber(stockBean.pager.page_count)) {
                                if (Integer.valueOf(stockBean.pager.page_count) > 0) {
                                    page_count = Integer.valueOf(stockBean.pager.page_count)
                                }
                            }
                        }
                    } else {
                        // A non-200 code shows the server's msg and leaves the list and paging as
                        // they were.
                        ToastUtils.showToast(this@WholesaleManagementSubAdminActivity, mCode.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure only stops the indicators; courseLists and page keep their values.
            override fun onFailure(call: Call<sellManageBean2>, t: Throwable) {
                try {
                    onDialogEnd()
                    if ((findViewById<PullToRefreshLayout>(R.id.pull_layout)) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Callbacks for requests made through commonPresenter; both only stop the spinners and the
     * dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        if ((findViewById<PullToRefreshLayout>(R.id.pull_layout)) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        if ((findViewById<PullToRefreshLayout>(R.id.pull_layout)) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
        }
        onDialogEnd()
    }

    /**
     * super.onClick is called first, then the two views registered in initParams are matched by
     * identity: the search icon opens the drawer through an event round trip, and reset opens
     * ResetScanCodeShipmentActivity with a request code that onActivityResult checks.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<ImageView>(R.id.iv_function)) {
            EventBus.getDefault().post(MessageEvent("ShipMent_SendOpen"))
        } else if (v == findViewById<TextView>(R.id.tv_reset)) {
            startActivityForResult(
                Intent(this, ResetScanCodeShipmentActivity::class.java),
                REQUEST_STOCK_QUANTITY_W
            )
        }
    }

    /**
     * Request code paired with ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE in
     * onActivityResult; only that pair reloads the list.
     */
    val REQUEST_STOCK_QUANTITY_W = 51258

    /**
     * Runs on the main thread for every MessageEvent; message must be non-null because of the !!,
     * and unmatched messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.message!!) {
            "ShipMent_SendOpen" -> {
                findViewById<DrawerLayout>(R.id.data_drawer_layout).openDrawer(findViewById<FrameLayout>(R.id.data_drawer_content))
            }

            "ShipMent_Sendinit" -> {
                InitShow()
            }

            "ShipMent_SendClose" -> {
                findViewById<DrawerLayout>(R.id.data_drawer_layout).closeDrawer(findViewById<FrameLayout>(R.id.data_drawer_content))
            }

            "FilterGoodFragmentCategory" -> {
                // obj must be a FilterBean for this message or the cast throws. The filter's
                // rank_id is copied into order_status below, so the list request filters by it.
                val filterBean = messageEvent.obj as FilterBean

                keywords = filterBean.keywords
                start_time = filterBean.start_time
                end_time = filterBean.end_time
                rank_id = filterBean.rank_id
                type_id = filterBean.type_id
                goods_ids = filterBean.goods_ids
                search_type = filterBean.search_type

                order_status = rank_id
                isrefresh = true
                // The list is cleared here and page reset to 1, so the next response shows only
                // the filtered page 1 whatever value isRefresh holds.
                page = 1
                if (courseLists != null) {
                    courseLists?.clear()
                }
                courseAdapter.notifyDataSetChanged()
                onDialogStart()
                getCourseList()
            }

            else -> {}
        }
    }

    /**
     * Puts a fresh FilterGoodFragment into the drawer container, replacing any earlier one, with
     * an empty departmentName argument.
     */
    fun InitShow() {
        val filterGoodFragment = FilterGoodFragment()
        val fragmentTransaction = supportFragmentManager
        val bundle = Bundle()
        bundle.putString("departmentName", "")
        filterGoodFragment.arguments = bundle
        fragmentTransaction.beginTransaction().replace(R.id.data_drawer_content, filterGoodFragment)
            .commit()
    }

    /**
     * Checks the row's status strings in order and stops at the first rule that applies:
     * order_status "3" or shipping_status "1" do nothing, sign_status "0" shows a toast, then the
     * parent-sign and seller-contract checks run, and only a row passing all of them opens the
     * scan-shipment screen.
     */
    override fun onItemClick(itemView: View, position: Int) {

        if (courseLists[position].order_status == "3") {
            return
        }

        if (courseLists[position].shipping_status == "1") {
            return
        }

        // Only a toast is shown here; no request is sent.
        if (courseLists[position].sign_status == "0") {
            ToastUtils.showToast(this, getString(R.string.txt_contract_to_be_signed_by_buyer_))
            return
        }

        // Parent-sign rules apply only when order_handle is not "1". Example: order_handle "2"
        // with is_parent_sign "0" requests the parent contract for buy_id; with is_parent_sign "1"
        // the row falls through to the checks below.
        if (courseLists[position].order_handle != "1") {

            if (courseLists[position].is_parent_sign == "2") {
                ToastUtils.showToast(
                    this,
                    getString(R.string.txt_subordinates_have_not_signed_a_contract)
                )
                return
            }

            if (courseLists[position].is_parent_sign == "0") {
                val buy_id = courseLists[position].buy_id
                parentSign(buy_id)
                return
            }
        }

        // order_handle "5" opens the seller contract instead of shipping; the local order_id
        // shadows the field, so the field keeps its earlier value.
        if (courseLists[position].order_handle == "5") {
            val order_id = courseLists[position].order_id
            getSellSignContract(order_id)
            return
        }

        // Only order_id is written to the field; the following locals shadow the same-named
        // fields, which this method leaves unchanged.
        order_id = courseLists[position].order_id
        val goods_name = courseLists[position].goods_name
        val goods_img = courseLists[position].goods_img
        val goods_number = courseLists[position].goods_number
        val send_number = courseLists[position].send_number
        val surplus_number = courseLists[position].surplus_number
        val order_sn = courseLists[position].order_sn

        // Each extra is added only when non-empty, so the scan screen gets no key at all for a
        // missing value; class_name is always sent as a fixed string.
        val intent = Intent(this, ScanAdminCodeShipmentActivity::class.java)
        if (!TextUtils.isEmpty(goods_name)) {
            intent.putExtra("goods_name", goods_name)
        }
        if (!TextUtils.isEmpty(goods_img)) {
            intent.putExtra("goods_img", goods_img)
        }
        if (!TextUtils.isEmpty(send_number)) {
            intent.putExtra("send_number", send_number)
        }
        if (!TextUtils.isEmpty(goods_number)) {
            intent.putExtra("goods_number", goods_number)
        }
        if (!TextUtils.isEmpty(surplus_number)) {
            intent.putExtra("surplus_number", surplus_number)
        }
        if (!TextUtils.isEmpty(order_id)) {
            intent.putExtra("order_id", order_id)
        }
        if (!TextUtils.isEmpty(order_sn)) {
            intent.putExtra("order_sn", order_sn)
        }
        intent.putExtra("class_name", "WholesaleManagementSubActivity")
        startActivity(intent)

    }

    /**
     * tv_contract opens the contract viewer when the row has both order_id and viewpdf_url; the
     * other two views confirm the order. Each branch writes the row's order_id into the field
     * first, because postConfirmPay reads the field and takes no parameter.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.tv_contract -> {

                order_id = courseLists[position].order_id
                val viewpdf_url = courseLists[position].viewpdf_url
                if (!TextUtils.isEmpty(order_id)) {
                    if (!TextUtils.isEmpty(viewpdf_url)) {
                        val nationcode: String = SharePrefsUtils.get(
                            this,
                            "user",
                            "nationcode_",
                            ""
                        )
                        // The viewer gets the row's own button, jump and parent-sign values, with
                        // viewpdf_url as its url.
                        val intent = Intent()
                        intent.putExtra("is_show_botton", courseLists[position].is_show_botton)
                        intent.putExtra("jump_type", courseLists[position].jump_type)
                        intent.putExtra("parent_sign_id", courseLists[position].parent_sign_id)
                        intent.setClass(this, WebViewContractActivity2::class.java)
                        intent.putExtra("url", viewpdf_url)
                        intent.putExtra("order_id", order_id)
                        startActivity(intent)
                    }
                }
            }
            R.id.tv_confirm_staut -> {//确认收货
                order_id = courseLists[position].order_id
                postConfirmPay()
            }
            R.id.tv_confirm_receipt -> {//确认收货
                order_id = courseLists[position].order_id
                postConfirmPay()
            }
            else -> {}
        }
    }

    /**
     * Sends the order_id field to confirmPay with the dialog shown; on code 200 it shows the
     * confirmation toast and reloads from page 1 so the row's new state is fetched.
     */
    private fun postConfirmPay() {

        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        onDialogStart()
        val params: MutableMap<String, String> = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        vCommonApi?.confirmPay(params)!!.enqueue(object : Callback<confirmPayBean> {
            override fun onResponse(
                call: Call<confirmPayBean>,
                response: Response<confirmPayBean>
            ) {
                onDialogEnd()
                try {
                    val mCode = response.body()
                    if (mCode!!.code == 200) {
                        ToastUtils.showToast(
                            this@WholesaleManagementSubAdminActivity,
                            getString(R.string.txt_confirmed)
                        )
                        // onDialogStart is called again because getCourseList ends the dialog in
                        // both of its callbacks.
                        page = 1
                        isRefresh = true
                        onDialogStart()
                        getCourseList()

                    } else {
                        ToastUtils.showToast(this@WholesaleManagementSubAdminActivity, mCode.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<confirmPayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Requests the buyer contract for the order_id field and opens a contract viewer with the
     * returned data. It does not call onDialogStart itself, yet both callbacks end the dialog and
     * the spinners.
     */
    private fun postContract() {

        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val params: MutableMap<String, String> = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        vCommonApi?.buySignContract(params)!!.enqueue(object : Callback<buySignContractBean> {
            override fun onResponse(
                call: Call<buySignContractBean>,
                response: Response<buySignContractBean>
            ) {
                onDialogEnd()
                if ((findViewById<PullToRefreshLayout>(R.id.pull_layout)) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    val mCode = response.body()
                    if (mCode!!.code == 200) {
                        val nationcode: String = SharePrefsUtils.get(
                            this@WholesaleManagementSubAdminActivity,
                            "user",
                            "nationcode_",
                            ""
                        )
                        val intent = Intent()
                        intent.putExtra("type_id", "3")
                        intent.putExtra("is_show_botton", mCode!!.data.is_show_botton)
                        intent.putExtra("jump_type", mCode!!.data.jump_type)
                        intent.putExtra("parent_sign_id", mCode!!.data.parent_sign_id)
                        intent.putExtra("is_parent", "buySignContract")
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("contract_id", mCode.data.contract_id)

                        intent.setClass(
                            this@WholesaleManagementSubAdminActivity,
                            WebViewContractActivity2::class.java
                        )
                        // WebViewContractActivity4 is used only when is_system_contract is "1";
                        // the return keeps the setClass below from replacing it, so null or any
                        // other value ends in WebViewContractActivity2.
                        if (mCode.data.is_system_contract != null) {
                            if (mCode.data.is_system_contract == "1") {
                                intent.setClass(
                                    this@WholesaleManagementSubAdminActivity,
                                    WebViewContractActivity4::class.java
                                )
                                intent.putExtra("url", mCode.data.url)
                                intent.putExtra("order_id", order_id)
                                startActivity(intent)
                                return
                            }
                        }

                        intent.setClass(
                            this@WholesaleManagementSubAdminActivity,
                            WebViewContractActivity2::class.java
                        )
                        intent.putExtra("url", mCode.data.url)
                        intent.putExtra("order_id", order_id)
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(this@WholesaleManagementSubAdminActivity, mCode.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if ((findViewById<PullToRefreshLayout>(R.id.pull_layout)) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Same checks, extras and viewer choice as postContract, sent to buySignContract2023 instead.
     */
    private fun postContract2023() {

        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val params: MutableMap<String, String> = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        vCommonApi?.buySignContract2023(params)!!
            .enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(
                    call: Call<buySignContractBean>,
                    response: Response<buySignContractBean>
                ) {
                    onDialogEnd()
                    if ((findViewById<PullToRefreshLayout>(R.id.pull_layout)) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    try {
                        val mCode = response.body()
                        if (mCode!!.code == 200) {
                            val nationcode: String = SharePrefsUtils.get(
                                this@WholesaleManagementSubAdminActivity,
                                "user",
                                "nationcode_",
                                ""
                            )
                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("is_show_botton", mCode!!.data.is_show_botton)
                            intent.putExtra("jump_type", mCode!!.data.jump_type)
                            intent.putExtra("parent_sign_id", mCode!!.data.parent_sign_id)
                            intent.putExtra("is_parent", "buySignContract")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("contract_id", mCode.data.contract_id)

                            intent.setClass(
                                this@WholesaleManagementSubAdminActivity,
                                WebViewContractActivity2::class.java
                            )
                            if (mCode.data.is_system_contract != null) {
                                if (mCode.data.is_system_contract == "1") {
                                    intent.setClass(
                                        this@WholesaleManagementSubAdminActivity,
                                        WebViewContractActivity4::class.java
                                    )
                                    intent.putExtra("url", mCode.data.url)
                                    intent.putExtra("order_id", order_id)
                                    startActivity(intent)
                                    return
                                }
                            }

                            intent.setClass(
                                this@WholesaleManagementSubAdminActivity,
                                WebViewContractActivity2::class.java
                            )
                            intent.putExtra("url", mCode.data.url)
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(this@WholesaleManagementSubAdminActivity, mCode.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                        if ((findViewById<PullToRefreshLayout>(R.id.pull_layout)) != null) {
                            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * Unregisters before posting acc_update, so this activity does not receive its own BusEvent;
     * exceptions from either step are caught and dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }

            val myEvent = BusEvent()
            myEvent.tag = "acc_update"
            EventBusUtil.sendEvent(myEvent)
        } catch (e: Exception) {

        }
    }

    /**
     * Both this method and onEventThread receive every BusEvent: this one matches tag, the other
     * matches mTarget, and dealer_return closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "dealer_return" -> {
                    finish()
                }
                else -> {}
            }
        }
    }

    /**
     * Requests the parent contract for a row's buy_id and opens a viewer titled with the reseller
     * agreement string. is_system_contract "1" selects WebViewContractActivity4, anything else
     * including null selects WebViewContractActivity2. Unlike postContract it sends type_id "1"
     * and buy_id, with no order_id or is_parent extra.
     */
    private fun parentSign(buy_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val params: MutableMap<String, String> = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["buy_id"] = buy_id
        onDialogStart()
        vCommonApi?.parentSign(params)!!.enqueue(object : Callback<parentSignBean> {
            override fun onResponse(
                call: Call<parentSignBean>,
                response: Response<parentSignBean>
            ) {
                onDialogEnd()
                try {
                    val mCode = response.body()
                    if (mCode!!.code == 200) {
                        val nationcode: String = SharePrefsUtils.get(
                            this@WholesaleManagementSubAdminActivity,
                            "user",
                            "nationcode_",
                            ""
                        )
                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", mCode.data.is_show_botton)
                        intent.putExtra("jump_type", mCode.data.jump_type)
                        intent.putExtra("parent_sign_id", mCode.data.parent_sign_id)
                        intent.putExtra("buy_id", buy_id)

                        intent.putExtra("contract_id", mCode.data.contract_id)
                        if (mCode.data.is_system_contract != null) {
                            if (mCode.data.is_system_contract == "1") {
                                intent.setClass(
                                    this@WholesaleManagementSubAdminActivity,
                                    WebViewContractActivity4::class.java
                                )

                            } else {
                                intent.setClass(
                                    this@WholesaleManagementSubAdminActivity,
                                    WebViewContractActivity2::class.java
                                )

                            }
                        } else {
                            intent.setClass(
                                this@WholesaleManagementSubAdminActivity,
                                WebViewContractActivity2::class.java
                            )

                        }
                        intent.putExtra("url", mCode.data.url)
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)

                    } else {
                        ToastUtils.showToast(this@WholesaleManagementSubAdminActivity, mCode.msg)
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
     * Same request and navigation as parentSign, sent to parentSign2023.
     */
    private fun parentSign2023(buy_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val params: MutableMap<String, String> = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["buy_id"] = buy_id
        onDialogStart()
        vCommonApi?.parentSign2023(params)!!.enqueue(object : Callback<parentSignBean> {
            override fun onResponse(
                call: Call<parentSignBean>,
                response: Response<parentSignBean>
            ) {
                onDialogEnd()
                try {
                    val mCode = response.body()
                    if (mCode!!.code == 200) {
                        val nationcode: String = SharePrefsUtils.get(
                            this@WholesaleManagementSubAdminActivity,
                            "user",
                            "nationcode_",
                            ""
                        )
                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", mCode.data.is_show_botton)
                        intent.putExtra("jump_type", mCode.data.jump_type)
                        intent.putExtra("parent_sign_id", mCode.data.parent_sign_id)
                        intent.putExtra("buy_id", buy_id)

                        intent.putExtra("contract_id", mCode.data.contract_id)
                        if (mCode.data.is_system_contract != null) {
                            if (mCode.data.is_system_contract == "1") {
                                intent.setClass(
                                    this@WholesaleManagementSubAdminActivity,
                                    WebViewContractActivity4::class.java
                                )

                            } else {
                                intent.setClass(
                                    this@WholesaleManagementSubAdminActivity,
                                    WebViewContractActivity2::class.java
                                )

                            }
                        } else {
                            intent.setClass(
                                this@WholesaleManagementSubAdminActivity,
                                WebViewContractActivity2::class.java
                            )

                        }
                        intent.putExtra("url", mCode.data.url)
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)

                    } else {
                        ToastUtils.showToast(this@WholesaleManagementSubAdminActivity, mCode.msg)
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
     * Requests the seller contract for the given order_id, marks the viewer with is_parent
     * sellSignContract and type_id "3", and picks the viewer class by is_system_contract as
     * parentSign does; the parameter, not the order_id field, is what gets sent.
     */
    private fun getSellSignContract(order_id: String) {

        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val params: MutableMap<String, String> = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        onDialogStart()
        vCommonApi?.sellSignContract(params)!!.enqueue(object : Callback<sellSignContractBean> {
            override fun onResponse(
                call: Call<sellSignContractBean>,
                response: Response<sellSignContractBean>
            ) {
                onDialogEnd()
                try {
                    val mCode = response.body()
                    if (mCode!!.code == 200) {
                        val nationcode: String = SharePrefsUtils.get(
                            this@WholesaleManagementSubAdminActivity,
                            "user",
                            "nationcode_",
                            ""
                        )
                        val intent = Intent()
                        intent.putExtra("type_id", "3")
                        intent.putExtra("is_show_botton", mCode.data.is_show_botton)
                        intent.putExtra("jump_type", mCode.data.jump_type)
                        intent.putExtra("parent_sign_id", mCode.data.parent_sign_id)
                        intent.putExtra("is_parent", "sellSignContract")
                        intent.putExtra("order_id", order_id)

                        intent.putExtra("contract_id", mCode.data.contract_id)
                        if (mCode.data.is_system_contract != null) {
                            if (mCode.data.is_system_contract == "1") {
                                intent.setClass(
                                    this@WholesaleManagementSubAdminActivity,
                                    WebViewContractActivity4::class.java
                                )

                            } else {
                                intent.setClass(
                                    this@WholesaleManagementSubAdminActivity,
                                    WebViewContractActivity2::class.java
                                )

                            }
                        } else {
                            intent.setClass(
                                this@WholesaleManagementSubAdminActivity,
                                WebViewContractActivity2::class.java
                            )

                        }
                        intent.putExtra("url", mCode.data.url)
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(this@WholesaleManagementSubAdminActivity, mCode.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<sellSignContractBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Same flow and extras as getSellSignContract, sent to sellSignContract2023.
     */
    private fun getSellSignContract2023(order_id: String) {

        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val params: MutableMap<String, String> = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        onDialogStart()
        vCommonApi?.sellSignContract2023(params)!!
            .enqueue(object : Callback<sellSignContractBean> {
                override fun onResponse(
                    call: Call<sellSignContractBean>,
                    response: Response<sellSignContractBean>
                ) {
                    onDialogEnd()
                    try {
                        val mCode = response.body()
                        if (mCode!!.code == 200) {
                            val nationcode: String = SharePrefsUtils.get(
                                this@WholesaleManagementSubAdminActivity,
                                "user",
                                "nationcode_",
                                ""
                            )
                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("is_show_botton", mCode.data.is_show_botton)
                            intent.putExtra("jump_type", mCode.data.jump_type)
                            intent.putExtra("parent_sign_id", mCode.data.parent_sign_id)
                            intent.putExtra("is_parent", "sellSignContract")
                            intent.putExtra("order_id", order_id)

                            intent.putExtra("contract_id", mCode.data.contract_id)
                            if (mCode.data.is_system_contract != null) {
                                if (mCode.data.is_system_contract == "1") {
                                    intent.setClass(
                                        this@WholesaleManagementSubAdminActivity,
                                        WebViewContractActivity4::class.java
                                    )

                                } else {
                                    intent.setClass(
                                        this@WholesaleManagementSubAdminActivity,
                                        WebViewContractActivity2::class.java
                                    )

                                }
                            } else {
                                intent.setClass(
                                    this@WholesaleManagementSubAdminActivity,
                                    WebViewContractActivity2::class.java
                                )

                            }
                            intent.putExtra("url", mCode.data.url)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(this@WholesaleManagementSubAdminActivity, mCode.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<sellSignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * Reloads page 1 without showing the dialog when a BusEvent targets
     * OrderSuccessActivity_returnsellextsign.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        when (event.mTarget) {
            "OrderSuccessActivity_returnsellextsign" -> {
                page = 1
                isRefresh = true
                getCourseList()
            }

            else -> {}
        }
    }

    /**
     * Reloads from page 1 only for the reset screen's request code together with its reset result
     * code; any other result leaves the list as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_STOCK_QUANTITY_W && resultCode == ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE) {
            page = 1
            isRefresh = true
            onDialogStart()
            getCourseList()
        }
    }
}
