/*
 * Shows a paged list of audit applications for the current user, fetched through
 * VCommonApi.retailToResellerIndex and filtered by the "type" argument, and lets the user pass or
 * reject an application or delete a reviewer from a row. The first time the fragment is shown, it
 * registers on the event bus, builds the adapter and API, and loads page 1. After that, refresh
 * and loadMore set page and isrefresh, and getMyOrderList either replaces or appends orders and
 * updates page_count. A successful pass or reject posts a "refresh_order_list" event, which this
 * fragment also handles by reloading page 1. The fields status, examine_id and user_id are shared
 * state that onItemChildClick fills in before it calls submitReview.
 */
package com.bradano.chuanqi.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.AuditSalesManagementRecommendFramgentAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.EvaluateProductListEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.AuditSalesManagementBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import java.util.TreeMap

import kotlinx.android.synthetic.main.fragment_audit_sales_management_recommend.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as both the adapter's item click listener and the pull layout's refresh listener, and
 * registers itself for both in initList and onFragmentFirstVisible.
 */
class AuditSalesManagementRecommendFragment : BaseLazyFragment(), BaseRvAdapter.OnItemClickListener,
    BaseRefreshListener {

    companion object {
        /**
         * The type is stored in the arguments bundle, and onFragmentFirstVisible reads it back
         * with "0" as the default.
         */
        fun getInstance(type: String): AuditSalesManagementRecommendFragment {
            val fragment = AuditSalesManagementRecommendFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in initList, which must run before any list response arrives, because the callbacks
     * call notifyDataSetChanged on it.
     */
    private lateinit var orderAdapter: AuditSalesManagementRecommendFramgentAdapter
    /**
     * The same list instance is handed to the adapter, so every change made here must be followed
     * by notifyDataSetChanged.
     */
    private var orders = mutableListOf<AuditSalesManagementBean.DataBean.ListBean>()
    private var vCommonApi: VCommonApi? = null
    /**
     * True means the next successful response replaces the list, and false means it is appended.
     */
    private var isrefresh = true
    private var page = 1
    private var page_size = 10
    /**
     * Upper bound for loadMore, starting at 1 and only ever overwritten with positive values
     * parsed from a response.
     */
    private var page_count = 1
    /**
     * These three fields are set together by onItemChildClick and are read only by submitReview.
     */
    private var status = ""
    private var examine_id = ""
    private var user_id = ""
    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    private var evaluateProducts: EvaluateProductListEntity? = null
    private var type = "0"

    override fun getLayoutId(): Int {
        return R.layout.fragment_audit_sales_management_recommend
    }

    override fun initView(view: View) {

    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    /**
     * The order matters here: the API and the adapter must exist before getMyOrderList runs. The
     * empty layout stays visible until a response decides otherwise.
     */
    override fun onFragmentFirstVisible() {
        EventBusManager.getInstance().Register(this)
        pull_layout.setRefreshListener(this)
        val liveInstanceV = RetrofitUtilsDealer.getLiveInstanceV()
        // The !! throws if getLiveInstanceV returns null.
        vCommonApi = liveInstanceV!!.create(VCommonApi::class.java)
        type = arguments!!.getString("type", "0")
        initList()
        nothing_layout.visibility = View.VISIBLE
        onDialogStart()
        getMyOrderList()
    }

    private fun initList() {
        orderAdapter = AuditSalesManagementRecommendFramgentAdapter(context!!, orders)
        orderAdapter.setOnItemClickListener(this)
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = orderAdapter
        // The divider uses the w_1 dimension for its height and a solid color drawable for its
        // fill.
        val h = resources.getDimensionPixelSize(R.dimen.w_1)
        val color: Int = ContextCompat.getColor(lifecycleActivity as Context, R.color.color_c3c2c3)
        val mDivider: Drawable = ColorDrawable(color)
        list.addItemDecoration(NormalLLRVDecoration(h, mDivider))
    }

    /**
     * 获取审核列表
     */
    fun getMyOrderList() {
        // Without a user id no request is sent, and the loading dialog is closed so that it does
        // not stay on screen.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        // The !! after ?. throws if vCommonApi is still null, which is the case before
        // onFragmentFirstVisible has run.
        vCommonApi?.retailToResellerIndex(
            MyApplication.userId, type, page.toString(), page_size.toString()
        )!!
            .enqueue(object : Callback<AuditSalesManagementBean> {
                override fun onResponse(
                    call: Call<AuditSalesManagementBean>,
                    response: Response<AuditSalesManagementBean>
                ) {
                    // Any exception, such as a null body, data or list, is swallowed here, but the
                    // empty-layout update after the try block still runs.
                    try {
                        // Synthetic view lookups can be null if the view is gone by the time the
                        // response arrives.
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        onDialogEnd()
                        if (response.body()!!.code == 200) {
                            // The list is cleared before the new page is checked, so a refresh
                            // that returns an empty page leaves the list empty and the empty
                            // layout shown.
                            if (isrefresh) {
                                orders.clear()
                                orderAdapter.notifyDataSetChanged()
                            }

                            val ls = response.body()?.data?.list
                            // If the list is null, the !! throws, and the page count update below
                            // is skipped.
                            if (ls!!.isNotEmpty()) {
                                //刷新时先清空数据
                                if (isrefresh) {
                                    orders.clear()
                                    orders.addAll(response.body()?.data!!.list)
                                } else {
                                    orders.addAll(response.body()?.data!!.list)
                                }
                            }
                            orderAdapter.notifyDataSetChanged()

                            //总页数
                            if (!TextUtils.isEmpty(response.body()!!.data!!.last_page)) {
                                if (FileUtil.isNumber(response.body()!!.data!!.last_page)) {
                                    if (response.body()!!.data!!.last_page.toInt() > 0) {
                                        page_count = response.body()!!.data!!.last_page.toInt()
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.pager!!.page_count)) {
                                if (FileUtil.isNumber(response.body()!!.data!!.pager!!.page_count)) {
                                    if (response.body()!!.data!!.pager!!.page_count.toInt() > 0) {
                                        page_count = response.body()!!.data!!.pager!!.page_count.toInt()
                                    }
                                }
                            }
                        } else {
                            // For a non-200 code, the server's msg is shown and the list is left
                            // unchanged.
                            ToastUtils.showToast(lifecycleActivity as Context, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                    //设置空布局的显示
                    if (nothing_layout != null) {
                        if (orders.size > 0) {
                            nothing_layout.visibility = View.GONE
                        } else {
                            nothing_layout.visibility = View.VISIBLE
                        }
                    }
                }

                // On failure, only the refresh indicators and the dialog are stopped; orders and
                // page are untouched.
                override fun onFailure(call: Call<AuditSalesManagementBean>, t: Throwable) {
                    try {
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * The page is advanced before the request is made. For example, with page 2 and page_count 2,
     * page becomes 3, which is more than 2, so it is stepped back to 2, the indicators are
     * stopped, and no request is sent.
     */
    override fun loadMore() {
        isrefresh = false
        if (page_count > 0) {
            page++
            if (page > page_count) {
                page--
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                return
            }
        }
        getMyOrderList()
    }

    /**
     * Restarts from page 1 and replaces the list when the response arrives.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getMyOrderList()
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onItemChildClick(childView: View, position: Int) {
        // Both status buttons send the row's apply_id and auditor_id: tv_not_passed_status sends
        // status "1" and tv_not_passed_status2 sends status "2".
        when (childView.id) {
            R.id.tv_not_passed_status -> {
                status = "1"
                examine_id = orders[position].apply_id
                user_id = orders[position].auditor_id
                submitReview("")
            }
            R.id.tv_not_passed_status2 -> {
                status = "2"
                examine_id = orders[position].apply_id
                user_id = orders[position].auditor_id
                submitReview("")
            }
            //删除审核人
            R.id.tv_delete_product -> {
                // This local variable shadows the field, and the row's user_id is sent as the
                // examine_id of the delete request.
                val user_id = orders[position].user_id
                getDeleteReviewer(user_id)
            }
            R.id.call_service -> {
                TextUtils.isEmpty(orders[position].status)
            }
        }
    }

    private fun getEvaluateList(orderId: String) {
        onDialogStart()
    }

    /**
     * 删除审核人
     */
    fun getDeleteReviewer(examine_id: String) {
        // The dialog is started before the guards, and the map carries the current user id and the
        // id of the reviewer being deleted.
        onDialogStart()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(examine_id)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["examine_id"] = examine_id
        vCommonApi?.GetExamineDelete(map)!!.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                try {
                    onDialogEnd()
                    // On success, page 1 is reloaded directly here rather than through an event.
                    if (response.body()!!.code == 200) {
                        isrefresh = true
                        page = 1
                        getMyOrderList()
                    } else {
                        ToastUtils.showToast(lifecycleActivity as Context, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 收到审核或刷新事件后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) {
        // Runs on the main thread. Each of the three targets triggers the same reload of page 1 in
        // replace mode, and any other target is ignored.
        if (busEvent.mTarget == "dealer_audit_agree") {
            isrefresh = true
            page = 1
            getMyOrderList()
        }
        if (busEvent.mTarget == "dealer_audit_disagree") {
            isrefresh = true
            page = 1
            getMyOrderList()
        }
        if (busEvent.mTarget == "refresh_order_list") {
            isrefresh = true
            page = 1
            getMyOrderList()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2000 with RESULT_OK triggers a refresh broadcast.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2000 -> {
                    refreshListData()
                }
            }
        }
    }

    /**
     * 发送刷新列表事件
     */
    private fun refreshListData() {
        // This fragment handles "refresh_order_list" in onEventMainThread by reloading page 1, so
        // posting this event also refreshes this list.
        val busEvent = BusEvent()
        busEvent.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(busEvent)
    }

    private fun deleteOrder(orderId: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onFragmentFirstVisible.
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * 提交审核结果
     */
    private fun submitReview(data: String) {
        // Nothing is sent unless onItemChildClick has supplied both the reviewer id and the
        // application id.
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(examine_id)) {
            return
        }
        onDialogStart()
        // The request carries the reviewer id from the row, the chosen status ("1" or "2"), and
        // the application id as "id".
        val map = TreeMap<String, String>()
        map["user_id"] = user_id
        map["status"] = status
        map["id"] = examine_id
        vCommonApi?.retailToResellerChangeStatus(map)!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                // Unlike the other callbacks, this call sits outside the try block, so the dialog
                // is closed before the body is read.
                onDialogEnd()
                try {
                    // Whether the code is 200 or not, the server's msg is shown; only on success
                    // is the refresh event posted.
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(lifecycleActivity as Context, response.body()!!.msg)
                        refreshListData()
                    } else {
                        ToastUtils.showToast(lifecycleActivity as Context, response.body()!!.msg)
                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }
}
