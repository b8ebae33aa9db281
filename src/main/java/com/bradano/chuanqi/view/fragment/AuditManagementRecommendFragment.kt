/*
 * Shows a paged, pull-to-refresh list of recommendation audit entries for the current user,
 * filtered by the type string given to getInstance. On first visibility the fragment registers for
 * bus events, creates the API, builds the list and loads page one. Refresh, loadMore, a successful
 * delete and the two audit bus events all end in getMyOrderList. The state they share is the
 * orders list passed to the adapter, plus page, page_count and isrefresh, which tell each response
 * whether to replace rows or append them. Row taps open the applicant details screen, and a delete
 * tap calls the delete endpoint and then reloads page one.
 */
package com.bradano.chuanqi.view.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.AuditManagementRecommendFramgentAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.EvaluateProductListEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.AuditManagementBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.activity.ApplicantDetailsRecommendActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuditManagementRecommendFragment : BaseLazyFragment(), BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener {

    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    private var evaluateProducts: EvaluateProductListEntity? = null
    private lateinit var orderAdapter: AuditManagementRecommendFramgentAdapter
    private var vCommonApi: VCommonApi? = null
    /**
     * Backing list handed to the adapter in initList; the shown code only changes it in place and
     * then calls notifyDataSetChanged.
     */
    private var orders: MutableList<AuditManagementBean.DataBean.ListBean> = mutableListOf()
    /**
     * Filter sent with every list request; it is read from the "type" argument and falls back to
     * "0" when the argument is absent.
     */
    private var type = "0"
    /**
     * True makes the next response replace orders, false makes it append; each load path sets it
     * before sending the request.
     */
    private var isrefresh = true
    private var page = 1
    private var page_size = 10
    /**
     * Upper bound for loadMore, starting at 1; a response replaces it only with a positive number.
     */
    private var page_count = 1
    override fun getLayoutId(): Int {
        return R.layout.fragment_audit_management_recommend
    }

    /**
     * Order matters here: vCommonApi and orderAdapter must exist before getMyOrderList, because it
     * calls the API and its response notifies the adapter. The empty view starts visible and is
     * hidden once a response leaves orders non-empty.
     */
    override fun onFragmentFirstVisible() {
        EventBusManager.getInstance().Register(this)
        (requireView().findViewById<View>(R.id.pull_layout) as PullToRefreshLayout).setRefreshListener(
            this
        )
        vCommonApi =
            RetrofitUtilsDealer.liveInstanceV!!.create<VCommonApi>(VCommonApi::class.java)
        // arguments!! throws if the fragment was created without arguments; getInstance always
        // sets them.
        type = arguments!!.getString("type", "0")
        initList()
        requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility = View.VISIBLE
        getMyOrderList()
    }

    private fun initList() {
        orderAdapter = AuditManagementRecommendFramgentAdapter(context!!, orders)
        orderAdapter.setOnItemClickListener(this)
        val list = requireView().findViewById<View>(R.id.list) as RecyclerView
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = orderAdapter
        // Divider thickness between rows, taken from the w_1 dimension.
        val lrDpSpace = list.getResources()
            .getDimensionPixelSize(R.dimen.w_1)
        list.addItemDecoration(
            NormalLLRVDecoration(
                lrDpSpace,
                ColorDrawable(
                    ContextCompat.getColor(lifecycleActivity!!, R.color.color_c3c2c3)
                )
            )
        )
    }

    /**
     * Requests the current page; it returns without a request when no user id is set.
     */
    fun getMyOrderList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // page and page_size are sent as strings; the callbacks run later and read isrefresh and
        // page as they are at that moment.
        vCommonApi?.recommendParentList(
            MyApplication.userId,
            type,
            page.toString() + "",
            page_size.toString() + ""
        )!!.enqueue(object : Callback<AuditManagementBean> {
            override fun onResponse(
                call: Call<AuditManagementBean>,
                response: Response<AuditManagementBean>
            ) {
                // A failed load-more rolls page back so the next loadMore asks for the same page
                // again; for example, requesting page 3 and getting code 500, or no body, leaves
                // page at 2.
                if (!isrefresh && response.body()?.code != 200) {
                    --page
                }
                // Any exception in this block, such as a null body or requireView throwing once
                // the view is gone, is caught and ignored, so the empty-view check below still
                // runs.
                try {
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishLoadMore()
                    }
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        if (isrefresh) {
                            orders.clear()
                        }
                        // Only take over a page count that is a positive number
                        if (!TextUtils.isEmpty(response.body()!!.data!!.pager!!.page_count) && FileUtil.isNumber(
                                response.body()!!.data!!.pager!!.page_count
                            ) && Integer.valueOf(response.body()!!.data!!.pager!!.page_count) > 0
                        ) {
                            // With a pager page_count of "5" this becomes 5; an empty string or
                            // "0" keeps the previous value.
                            page_count = Integer.valueOf(response.body()!!.data!!.pager!!.page_count)
                        }
                        // An empty page adds nothing, but on a refresh the clear above has already
                        // run, so an empty first page leaves the list empty.
                        if (!response.body()?.data?.list!!.isEmpty()) {
                            if (isrefresh) {
                                orders.clear()
                                orders.addAll(response.body()?.data?.list!!)
                            } else {
                                orders.addAll(response.body()?.data?.list!!)
                            }
                        }
                        orderAdapter.notifyDataSetChanged()
                    } else {
                        // Any code other than 200 shows the server's msg and leaves orders
                        // untouched.
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
                // Runs for every response, whether or not the code is 200, so the empty view
                // always matches orders; onFailure does not reach this check.
                if (view != null && requireView().findViewById<ConstraintLayout>(R.id.nothing_layout) != null) {
                    if (orders.size > 0) {
                        requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                            View.VISIBLE
                    }
                }
            }

            // Transport failure: undoes the load-more page increment and stops both indicators,
            // while orders and the empty view stay as they were.
            override fun onFailure(call: Call<AuditManagementBean>, t: Throwable) {
                if (!isrefresh) {
                    --page
                }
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

    /**
     * Moves to the next page unless that would pass page_count. For example, with page_count 3 and
     * page 3, page becomes 4, is set back to 3, the indicators stop, and no request is sent.
     */
    override fun loadMore() {
        isrefresh = false
        if (page_count > 0) {
            ++page
            if (page > page_count) {
                --page
                if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                        .finishRefresh()
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                        .finishLoadMore()
                }
                return
            }
        }
        getMyOrderList()
    }

    /**
     * Restarts from page one in replace mode, so the response clears the old rows.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getMyOrderList()
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            // Both the tv_top and cl_main children open the details screen for a row whose status
            // is non-empty, passing that row's user_id as examine_id; rows with an empty status
            // ignore the tap.
            R.id.tv_top, R.id.cl_main -> if (TextUtils.isEmpty(orders.get(position).status)) {
                return
            } else {

                startActivity(
                    Intent(
                        context!!,
                        ApplicantDetailsRecommendActivity::class.java
                    ).putExtra(
                        "examine_id",
                        orders[position].user_id
                    )
                )

            }
            // Deleting uses the same user_id field that the details screen receives as examine_id.
            R.id.tv_delete_product ->
                getDeleteReviewer(orders[position].user_id)
        }

    }

    private fun getEvaluateList(orderId: String) {
        onDialogStart()
    }

    private fun confirm(orderId: String) {
        onDialogStart()
    }

    private fun deleteOrder(orderId: String) {
    }


    /**
     * Deletes one reviewer entry on the server and, on code 200, reloads page one.
     */
    fun getDeleteReviewer(examine_id: String) {
        onDialogStart()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(examine_id)) {
            return
        }
        // A TreeMap keeps the parameters sorted by key, so examine_id comes before user_id.
        var audithttpHashMap: TreeMap<String, String>? = TreeMap<String, String>()
        audithttpHashMap!!.put("user_id", MyApplication.userId)
        audithttpHashMap!!.put("examine_id", examine_id)

        vCommonApi?.GetExamineDelete(audithttpHashMap!!)!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        // Replace mode with page one, so the reloaded list no longer shows the
                        // deleted row.
                        isrefresh = true
                        page = 1
                        getMyOrderList()
                    } else {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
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

    /**
     * Both audit outcomes reload page one in replace mode, and any other target is ignored;
     * ThreadMode.MAIN delivers the event on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) {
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

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2000 with RESULT_OK posts refresh_order_list instead of reloading this list
        // directly; this fragment's own subscriber does not react to that target.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            refreshListData()
        }
    }

    private fun refreshListData() {
        val busEvent = BusEvent()
        busEvent.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(busEvent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the Register call in onFragmentFirstVisible.
        EventBusManager.getInstance().Unregister(this)
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {}

    override fun initView(view: View) {}

    companion object {
        /**
         * Stores type in the arguments bundle, which onFragmentFirstVisible reads back under the
         * same "type" key.
         */
        fun getInstance(type: String): AuditManagementRecommendFragment {
            val fragment = AuditManagementRecommendFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
