/*
 * Shows one status tab of after-sale return applications as a paged list, loaded from the server
 * and refreshed by pull gestures, bus events and successful actions. onFragmentFirstVisible sets
 * everything up and must run first: it creates the API client and the adapter that every later
 * call depends on. Each request fills the shared orders list that the adapter displays, and page,
 * page_count and isrefresh decide whether a response replaces or extends it. Tapping a row or its
 * button reads that row's owner and status fields to choose which screen to open, and one case
 * starts a contract-signing request instead.
 */
package com.bradano.chuanqi.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ReturnAuditFragmentAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.EvaluateProductListEntity
import com.bradano.chuanqi.entity.GetApplyReturnListBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivity4
import com.bradano.chuanqi.view.activity.PayBackOrderActivity
import com.bradano.chuanqi.view.activity.PayOrderActivity
import com.bradano.chuanqi.view.activity.PayOrderNewActivity
import com.bradano.chuanqi.view.activity.ScanCodeReturnOrderActivity
import com.bradano.chuanqi.view.activity.ShipEditReturnOrderActivity
import com.bradano.chuanqi.view.activity.WebViewContractActivity2
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes itself both as the pull layout's refresh listener and as the adapter's click listener, so
 * refresh, loadMore, onItemClick and onItemChildClick are all driven by those views.
 */
class ReturnAuditFragment : BaseLazyFragment(),
    BaseRefreshListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Assigned only in initList. Any use before onFragmentFirstVisible runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderAdapter: ReturnAuditFragmentAdapter
    /**
     * The adapter holds this same list instance. It is only changed in place with clear and
     * addAll, so the adapter keeps seeing it. The positions passed to the click handlers are
     * indexes into it.
     */
    private var orders: MutableList<GetApplyReturnListBean.DataBean.ListBean> = ArrayList()
    /**
     * Null until onFragmentFirstVisible creates it. Every request dereferences it with !!, so a
     * request made before then throws NullPointerException.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Sent as the "status" request parameter to pick which applications this tab lists. It is read
     * from the "type" argument, with "0" as the default.
     */
    private var type = "0"
    /**
     * True means the next successful non-empty response replaces the list, and false means it is
     * appended. refresh() and loadMore() set it before each request.
     */
    private var isrefresh = true
    /**
     * A 1-based page number, sent as "page". refresh() resets it to 1 and loadMore() moves it
     * forward.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * The total number of pages reported by the server. It is only overwritten with a positive
     * number, so it starts at 1 and never drops below 1. loadMore() uses it as the upper bound for
     * page.
     */
    private var page_count = 1
    private var evaluateOrderDialog: EvaluateOrderDialog? = null

    private val evaluateProducts: EvaluateProductListEntity? = null

    companion object {
        /**
         * Stores the tab's status under "type" in the arguments bundle, which keeps it across
         * re-creation. onFragmentFirstVisible reads it back with "0" as the fallback.
         */
        fun getInstance(type: String): ReturnAuditFragment {
            val fragment = ReturnAuditFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The layout must contain views with the ids pull_layout, list and nothing_layout, because the
     * other methods look them up through requireView().
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_return_audit_management
    }

    override fun initView(view: View) {

    }

    /**
     * The setup order matters. The API client, the status type and the adapter must all exist
     * before getMyOrderList runs, because that method uses them without null checks. The first
     * request asks for page 1 in replace mode, since page starts at 1 and isrefresh starts true.
     */
    override fun onFragmentFirstVisible() {
        EventBusManager.getInstance().Register(this)
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        // getLiveInstanceV() is asserted non-null. If it returns null, setup throws here before
        // any list is shown.
        vCommonApi =
            RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        type = requireArguments().getString("type", "0")
        initList()
        // The empty-state view is shown before the first response. The list callback hides it
        // again once orders holds at least one row.
        requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
            View.VISIBLE
        getMyOrderList()
    }


    /**
     * The adapter wraps orders by reference rather than a copy. Registering this fragment as its
     * listener routes row and child-view taps back to onItemClick and onItemChildClick with
     * adapter positions.
     */
    private fun initList() {
        orderAdapter = ReturnAuditFragmentAdapter(requireContext(), orders)
        orderAdapter.setOnItemClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = orderAdapter
        }
    }

    /**
     * Does nothing when no user id is set. Otherwise it sends user_id, status, page and page_size
     * as strings, for example page "3" and page_size "10" on the third load. The call is enqueued,
     * so the list changes only later, inside the callback.
     */
    fun getMyOrderList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["status"] = type
        map["page"] = page.toString() + ""
        map["page_size"] = pageSize.toString() + ""

        val isNew = "1" == "1"
        if (isNew) {
            // Retrofit's Callback on Android runs on the main thread, which lets the handlers
            // below touch views and the adapter directly.
            vCommonApi!!.GetApplyReturnListNew(map)
                .enqueue(object : Callback<GetApplyReturnListBean?> {
                    override fun onResponse(
                        call: Call<GetApplyReturnListBean?>,
                        response: Response<GetApplyReturnListBean?>
                    ) {
                        // Any exception inside this block, such as a null body or a destroyed
                        // view, skips the rest of it without a message. The empty-state update
                        // after the block still runs.
                        try {
                            // Both spinners are stopped whichever gesture started the request,
                            // since one callback serves both refresh and load-more. requireView()
                            // throws if the view is gone, and the catch below absorbs that.
                            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                                    .finishRefresh()
                                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                                    .finishLoadMore()
                            }
                            onDialogEnd()

                            // The list response carries code as a string, so it is compared with
                            // "200". The action responses further down compare an integer code.
                            if (response.body()!!.code == "200") {
                                if (response.body()!!.data != null) {
                                    // page_count changes only for a non-empty value that
                                    // FileUtil.isNumber accepts and that is above zero. For
                                    // example, "0" or an empty string leaves the previous bound in
                                    // place.
                                    if (!TextUtils.isEmpty(response.body()!!.data.pager.page_count)
                                        && FileUtil.isNumber(
                                            response.body()!!.data.pager.page_count
                                        )
                                        && response.body()!!.data.pager.page_count.toInt() > 0
                                    ) {
                                        page_count =
                                            response.body()!!.data.pager.page_count.toInt()
                                    }
                                }
                                // An empty page leaves the current list untouched on a load-more;
                                // on a refresh it empties the list.
                                if (!response.body()!!.data.list.isEmpty()) {
                                    // On a refresh, clearing before adding makes page 1 replace
                                    // the old rows. On a load-more, the new page is appended after
                                    // the existing rows.
                                    if (isrefresh) {
                                        orders.clear()
                                    }
                                    orders.addAll(response.body()!!.data.list)
                                } else if (isrefresh) {
                                    orders.clear()
                                }
                                // The list was changed in place, so the whole adapter is told to
                                // rebind.
                                orderAdapter.notifyDataSetChanged()
                            } else {
                                // For any non-200 code, the server's msg is shown and the current
                                // list is left as it is.
                                ToastUtils.showToast(getLifecycleActivity(), response.body()!!.msg)
                            }
                        } catch (e: Exception) {
                        }

                        // This uses the nullable view property instead of requireView(), so a
                        // destroyed view skips the block instead of throwing outside the try. The
                        // empty state then follows the list size after every response, including
                        // error codes.
                        if (view?.findViewById<ConstraintLayout>(R.id.nothing_layout) != null) {
                            if (orders.size > 0) {
                                requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                                    View.GONE
                            } else {
                                requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                                    View.VISIBLE
                            }
                        }
                    }

                    // On a transport failure, orders, page and page_count are all left unchanged.
                    // Only the spinners are stopped.
                    override fun onFailure(
                        call: Call<GetApplyReturnListBean?>,
                        t: Throwable
                    ) {
                        try {
                            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                                    .finishRefresh()
                                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                                    .finishLoadMore()
                            }
                            onDialogEnd()
                        } catch (e: Exception) {
                        }
                    }
                })
        } else {
            vCommonApi!!.GetApplyReturnList(map)
                .enqueue(object : Callback<GetApplyReturnListBean?> {
                    override fun onResponse(
                        call: Call<GetApplyReturnListBean?>,
                        response: Response<GetApplyReturnListBean?>
                    ) {
                        try {
                            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                                    .finishRefresh()
                                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                                    .finishLoadMore()
                            }
                            onDialogEnd()
                            if (response.body()!!.code == "200") {
                                if (response.body()!!.data != null) {
                                    if (!TextUtils.isEmpty(response.body()!!.data.pager.page_count)
                                        && FileUtil.isNumber(
                                            response.body()!!.data.pager.page_count
                                        )
                                        && response.body()!!.data.pager.page_count.toInt() > 0
                                    ) {
                                        page_count =
                                            response.body()!!.data.pager.page_count.toInt()
                                    }
                                }
                                if (!response.body()!!.data.list.isEmpty()) {
                                    if (isrefresh) {
                                        orders.clear()
                                    }
                                    orders.addAll(response.body()!!.data.list)
                                }
                                orderAdapter.notifyDataSetChanged()
                            } else {
                                ToastUtils.showToast(getLifecycleActivity(), response.body()!!.msg)
                            }
                        } catch (e: Exception) {
                        }
                    }

                    override fun onFailure(
                        call: Call<GetApplyReturnListBean?>,
                        t: Throwable
                    ) {
                        try {
                            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                                    .finishRefresh()
                                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                                    .finishLoadMore()
                            }
                            onDialogEnd()
                        } catch (e: Exception) {
                        }
                    }
                })
        }
    }

    /**
     * Switches to append mode and advances the page, stepping back when the page would pass
     * page_count. For example, with page_count 3 and page 3, page becomes 4, is reset to 3, and no
     * request is sent. Because page_count is always at least 1, the bound check always applies.
     */
    override fun loadMore() {
        isrefresh = false
        //推上来的时候获取下一页
        if (page_count > 0) {
            page++
            if (page > page_count) {
                page--

                if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                        .finishLoadMore()
                }
                return
            }
        }
        getMyOrderList()
    }

    /**
     * Resets to the first page in replace mode. It is reached from the pull gesture, from the bus
     * events handled below, and after a successful examine or approve call.
     */
    override fun refresh() {
        isrefresh = true
        page = 1

        getMyOrderList()
    }

    /**
     * Only the after-sale button inside a row is handled. Here my_isself is "0" when the row's
     * user_id equals the current user, "1" when it differs, and "" when either id is empty. This
     * is the opposite encoding from the one onItemClick uses.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            //申请售后
            R.id.tv_go_apply_after_sale -> {
                var my_isself = ""
                if (!TextUtils.isEmpty(orders[position].user_id) && !TextUtils.isEmpty(
                        MyApplication.userId
                    )
                ) {
                    my_isself =
                        if (orders[position].user_id == MyApplication.userId)//如果是自己订单，则自营订单
                            "0"
                        else
                            "1"
                }
                // The choice depends on back_handle. The values "0", "9", "3", "4", "6" and "8"
                // all open the same details screen, with back_id as order_id and the computed
                // is_self. "7" is split by ownership below, and any other value does nothing.
                when (orders[position].back_handle) {
                    "0" -> {
                        val intent =
                            Intent(
                                getLifecycleActivity(),
                                DealerOrderShipmentWholesaleDetailsActivity4::class.java
                            )
                        intent.putExtra(
                            "class_name",
                            "WholesaleManagementSubActivity"
                        )
                        val id = orders[position].back_id
                        intent.putExtra("order_id", id)
                        intent.putExtra("is_self", my_isself)
                        startActivity(intent)
                    }
                    "9" -> {
                        val intent =
                            Intent(
                                getLifecycleActivity(),
                                DealerOrderShipmentWholesaleDetailsActivity4::class.java
                            )
                        intent.putExtra(
                            "class_name",
                            "WholesaleManagementSubActivity"
                        )
                        val id = orders[position].back_id
                        intent.putExtra("order_id", id)
                        intent.putExtra("is_self", my_isself)
                        startActivity(intent)
                    }
                    "3" -> {
                        val intent =
                            Intent(
                                getLifecycleActivity(),
                                DealerOrderShipmentWholesaleDetailsActivity4::class.java
                            )
                        intent.putExtra(
                            "class_name",
                            "WholesaleManagementSubActivity"
                        )
                        val id = orders[position].back_id
                        intent.putExtra("order_id", id)
                        intent.putExtra("is_self", my_isself)
                        startActivity(intent)
                    }
                    "4" -> {
                        val intent =
                            Intent(
                                getLifecycleActivity(),
                                DealerOrderShipmentWholesaleDetailsActivity4::class.java
                            )
                        intent.putExtra(
                            "class_name",
                            "WholesaleManagementSubActivity"
                        )
                        val id = orders[position].back_id
                        intent.putExtra("order_id", id)
                        intent.putExtra("is_self", my_isself)
                        startActivity(intent)
                    }
                    "6" -> {
                        val intent =
                            Intent(
                                getLifecycleActivity(),
                                DealerOrderShipmentWholesaleDetailsActivity4::class.java
                            )
                        intent.putExtra(
                            "class_name",
                            "WholesaleManagementSubActivity"
                        )
                        val id = orders[position].back_id
                        intent.putExtra("order_id", id)
                        intent.putExtra("is_self", my_isself)
                        startActivity(intent)
                    }//售后重新签合同
                    "7" -> {

                        // Only an own order, "0" in this method's encoding, opens the details
                        // screen. Both "1" and "" start contract signing for back_id, which
                        // daAnContract skips when that id is empty.
                        if (my_isself == "0") {//经销商自营订单
                            val intent =
                                Intent(
                                    getLifecycleActivity(),
                                    DealerOrderShipmentWholesaleDetailsActivity4::class.java
                                )
                            intent.putExtra(
                                "class_name",
                                "WholesaleManagementSubActivity"
                            )
                            val id = orders[position].back_id
                            intent.putExtra("order_id", id)
                            intent.putExtra("is_self", my_isself)
                            startActivity(intent)
                        } else {
                            val id = orders[position].back_id
                            daAnContract(id)
                        }


                    }
                    "8" -> {
                        val intent =
                            Intent(
                                getLifecycleActivity(),
                                DealerOrderShipmentWholesaleDetailsActivity4::class.java
                            )
                        intent.putExtra(
                            "class_name",
                            "WholesaleManagementSubActivity"
                        )
                        val id = orders[position].back_id
                        intent.putExtra("order_id", id)
                        intent.putExtra("is_self", my_isself)
                        startActivity(intent)
                    }


                }
            }
        }
    }

    /**
     * Here my_isself is "1" for the current user's own row, "0" for another user's row, and ""
     * when either id is empty. The checks then run in order, and the first match returns. A
     * non-own row with status_back "1" goes to the scan screen, an own row with "4" goes to the
     * edit screen, and a non-own row with "0" goes to the payment screen. Every other case,
     * including an empty status_back or empty ownership, falls through to the details screen.
     */
    override fun onItemClick(itemView: View, position: Int) {
        var my_isself = ""
        if (!TextUtils.isEmpty(orders[position].user_id) && !TextUtils.isEmpty(
                MyApplication.userId
            )
        ) {
            my_isself =
                if (orders[position].user_id == MyApplication.userId)//如果是自己订单，则自营订单
                    "1"
                else
                    "0"
        }
        val status_back = orders[position].status_back
        if (!TextUtils.isEmpty(status_back)) {
            if (!TextUtils.isEmpty(my_isself) && my_isself == "0" && orders[position].status_back == "1") {
                val context = getLifecycleActivity()
                val intent =
                    Intent(
                        context,
                        ScanCodeReturnOrderActivity::class.java
                    )
                // Each extra is added only when its value is non-empty, so the scan screen sees a
                // missing key instead of an empty string. back_id is sent both as "back_id" and as
                // "order_id".
                if (!TextUtils.isEmpty(orders[position].goods_name)) {
                    intent.putExtra(
                        "goods_name",
                        orders[position].goods_name
                    )
                }
                if (!TextUtils.isEmpty(
                        orders[position].goods_img
                    )
                ) {
                    intent.putExtra(
                        "goods_img",
                        orders[position].goods_img
                    )
                }
                if (!TextUtils.isEmpty(
                        orders[position].back_id
                    )
                ) {
                    intent.putExtra(
                        "back_id",
                        orders[position].back_id
                    )
                }
                if (!TextUtils.isEmpty(
                        orders[position].back_id
                    )
                ) {
                    intent.putExtra(
                        "order_id",
                        orders[position].back_id
                    )
                }
                if (!TextUtils.isEmpty(
                        orders[position].return_sn
                    )
                ) {
                    intent.putExtra(
                        "order_sn",
                        orders[position].return_sn
                    )
                }
                if (!TextUtils.isEmpty(
                        orders[position].user_id
                    )
                ) {
                    intent.putExtra(
                        "back_user_id",
                        orders[position].user_id
                    )
                }
                if (!TextUtils.isEmpty(my_isself)) {
                    intent.putExtra(
                        "is_self",
                        my_isself
                    )
                }
                // The caller is tagged as "ScanCodeReturnOrderActivity", which differs from the
                // "WholesaleManagementSubActivity" tag used for the button-driven launches.
                intent.putExtra(
                    "class_name",
                    "ScanCodeReturnOrderActivity"
                )
                startActivity(intent)
                return
            }
            if (!TextUtils.isEmpty(my_isself) && my_isself == "1" && orders[position].status_back == "4") {
                val context = getLifecycleActivity()

                val intent =
                    Intent(
                        context,
                        ShipEditReturnOrderActivity::class.java
                    )
                // The edit screen gets its values through a Bundle. Both order_id and back_id
                // carry the row's back_id.
                val bundle = Bundle()
                val order_id = orders[position].back_id
                bundle.putString("order_id", order_id)
                bundle.putString("back_id", order_id)
                bundle.putString("is_self", my_isself)
                intent.putExtras(bundle)
                startActivity(intent)
                return
            }
            // Example: a row owned by another user with status_back "0" lands here. It is opened
            // with order_type "3" through the base class's openActivity.
            if (!TextUtils.isEmpty(my_isself) && my_isself == "0" && orders[position].status_back == "0") {
                val bundle = Bundle()
                bundle.putString("order_id", orders[position].back_id)
                bundle.putString("back_id", orders[position].back_id)
                bundle.putString("order_type", "3")
                openActivity(PayBackOrderActivity::class.java, bundle)
                return
            }
        }
        // This fallback launch sends no class_name extra. getLifecycleActivity()!! throws if the
        // fragment is no longer attached.
        startActivity(
            Intent(
                getLifecycleActivity()!!,
                DealerOrderShipmentWholesaleDetailsActivity4::class.java
            ).putExtra(
                "order_id",
                orders[position].back_id
            ).putExtra(
                "is_self",
                my_isself
            )
        )
    }

    /**
     * Three different event markers all lead to the same first-page reload. An event whose mTarget
     * and tag both match calls refresh() twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//UI线程（MAIN）
    fun onEventMainThread(busEvent: BusEvent) {
        if (busEvent.mTarget == "refresh_order_list") {
            refresh()
        }
        if (busEvent.mTarget == "OrderSuccessActivity_returnextsign") {
            refresh()
        }
        if (busEvent.tag == "dealer_return") {
            refresh()
        }
    }

    /**
     * Only RESULT_OK with request code 2000 reacts. It broadcasts a refresh event instead of
     * calling refresh() directly, so every registered subscriber reloads, this fragment included.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            refreshListData() //刷新列表的方法
        }
    }

    /**
     * Builds the "refresh_order_list" event, which onEventMainThread answers with refresh().
     */
    private fun refreshListData() {
        val event = BusEvent()
        event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(event)
    }

    /**
     * Pairs with the Register call in onFragmentFirstVisible, so a destroyed fragment stops
     * receiving refresh events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

    /**
     * Returns silently when either the user id or apply_id is empty. Otherwise it sends the new
     * status for apply_id to the examine endpoint, with the progress dialog bracketing the call.
     * The list is only reloaded when the server answers 200.
     */
    fun MyApplyExamine(status: String, apply_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(apply_id)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["apply_id"] =
            apply_id
        map["status"] =
            status
        if (!TextUtils.isEmpty("")) {
            map["remark"] =
                ""
        }
        onDialogStart()
        vCommonApi!!.applyExamine(map).enqueue(object : Callback<BaseBean?> {
            override fun onResponse(
                call: Call<BaseBean?>,
                response: Response<BaseBean?>
            ) {
                try {
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()

                    // BaseBean's code is compared as an integer. A null body throws, and the empty
                    // catch absorbs it, so no toast is shown in that case.
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(getLifecycleActivity(), response.body()!!.msg)
                        // On success the list is reloaded from the first page.
                        refresh()
                    } else {
                        ToastUtils.showToast(getLifecycleActivity(), response.body()!!.msg)
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            // A failed call only closes the dialog and stops the spinners, and the list is not
            // reloaded.
            override fun onFailure(
                call: Call<BaseBean?>,
                t: Throwable
            ) {
                try {
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

    /**
     * Follows the same flow as MyApplyExamine, with the same guards and the same reload on code
     * 200. The only difference is that the request goes to the approve endpoint.
     */
    fun MyApplyApprove(status: String, apply_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(apply_id)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["apply_id"] =
            apply_id
        map["status"] =
            status
        if (!TextUtils.isEmpty("")) {
            map["remark"] =
                ""
        }
        onDialogStart()
        vCommonApi!!.applyApprove(map)
            .enqueue(object : Callback<BaseBean?> {
                override fun onResponse(
                    call: Call<BaseBean?>,
                    response: Response<BaseBean?>
                ) {
                    try {
                        if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                        }
                        onDialogEnd()

                        if (response.body()!!.code == 200) {
                            ToastUtils.showToast(getLifecycleActivity(), response.body()!!.msg)
                            // On success the list is reloaded from the first page.
                            refresh()
                        } else {
                            ToastUtils.showToast(getLifecycleActivity(), response.body()!!.msg)
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                override fun onFailure(
                    call: Call<BaseBean?>,
                    t: Throwable
                ) {
                    try {
                        if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                        }
                        onDialogEnd()
                    } catch (e: java.lang.Exception) {
                    }
                }
            })
    }

    /**
     * Requests a contract signature for an after-sale order, marked with is_back_order "1". The
     * response's jump_status decides which screen opens. A value of "3" opens a payment screen,
     * and any other value opens the contract web page. Only one of the two is ever started.
     */
    private fun daAnContract(orderId: String) {
        if (TextUtils.isEmpty(
                MyApplication.userId
            )
        ) return
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["order_id"] = orderId
        map["is_back_order"] = "1"//表示售后订单重新签合同
        onDialogStart()
        vCommonApi!!.DaAnSignContract(map).enqueue(object : Callback<buySignContractBean> {
            override fun onResponse(
                call: Call<buySignContractBean>,
                response: Response<buySignContractBean>
            ) {
                // The dialog is closed before the try block, so it closes even when reading the
                // body throws.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // This intent is only started when jump_status is not "3". In the payment
                        // branch it is built but never launched.
                        val intent = Intent()
                        intent.putExtra(
                            "jump_status",
                            response.body()!!.data.jump_status
                        )
                        intent.putExtra(
                            "order_id",
                            orderId
                        )
                        intent.putExtra("is_parent", "buySignContract")
                        intent.setClass(
                            getLifecycleActivity()!!,
                            WebViewContractActivity2::class.java
                        )
                        intent.putExtra(
                            "is_show_botton",
                            response.body()!!.data.is_show_botton
                        )
                        intent.putExtra(
                            "jump_type",
                            response.body()!!.data.jump_type
                        )
                        intent.putExtra(
                            "parent_sign_id",
                            response.body()!!.data.parent_sign_id
                        )
                        intent.putExtra(
                            "class_name",
                            "DealerOrderShipmentWholesaleDetailsActivity"
                        )
                        if (response.body()!!.data.jump_status == "3") {
                            // Reads "is_new_order" from the "user" preferences, with "" as the
                            // default. Only the exact value "1" selects PayOrderNewActivity, and
                            // any other value selects PayOrderActivity.
                            val is_new_order = SharePrefsUtils.get(
                                getLifecycleActivity(),
                                "user",
                                "is_new_order",
                                ""
                            )
                            //跳转订单支付页面
                            val intent2 = Intent()
                            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1")
                                intent2.setClass(getLifecycleActivity()!!, PayOrderNewActivity::class.java)
                            else
                                intent2.setClass(getLifecycleActivity()!!, PayOrderActivity::class.java)
                            intent2.putExtra(
                                "title",
                                getString(R.string.txt_sign)
                            )
                            val bundle = Bundle()
                            // The payment screen receives the order_id returned by the server, not
                            // the back_id passed into this method, along with order_type "1".
                            bundle.putString("order_id",
                                response.body()!!.data.order_id
                            )
                            bundle.putString(
                                "order_type",
                                "1"
                            )
                            intent2.putExtras(bundle)
                            startActivity(intent2)
                        } else {
                            // The web page address comes from the response's url field.
                            intent.putExtra(
                                "url",
                                response.body()!!.data.url
                            )
                            intent.putExtra(
                                "order_id",
                                orderId
                            )
                            startActivity(intent)
                        }
                    } else {
                        ToastUtils.showToast(getLifecycleActivity(), response.body()!!.msg)
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(
                call: Call<buySignContractBean>,
                t: Throwable
            ) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

    private fun deleteOrder(orderId: String) {
    }


}
