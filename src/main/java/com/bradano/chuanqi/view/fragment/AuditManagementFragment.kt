/*
 * Shows the current user's audit entries as a paged list and lets the user open an applicant or
 * delete a reviewer. VCommonApi.auditListDealer loads the entries for the type given in the
 * fragment arguments, and pull-to-refresh and load-more drive it through the shared fields page,
 * page_count and isrefresh. refresh, loadMore, a successful delete and certain EventBus events all
 * set those fields and then call getMyOrderList. Its callback either replaces or extends orders,
 * notifies the adapter and shows or hides the empty placeholder. Create it through getInstance so
 * the "type" argument exists, and note that setup runs in onFragmentFirstVisible, before any
 * request.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.AuditManagementFramgentAdapter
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
import com.bradano.chuanqi.view.activity.ApplicantDetailsActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the pull layout's refresh listener and as the adapter's click listener, so gestures and
 * row taps come back into the methods below.
 */
public class AuditManagementFragment : BaseLazyFragment(),
    BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener {
    /**
     * Stays null until onFragmentFirstVisible; both request methods force-unwrap the call built
     * from it, so requesting earlier throws NullPointerException.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Rows are changed in place and then followed by notifyDataSetChanged, and click handlers
     * index this list by adapter position.
     */
    private var orders = mutableListOf<AuditManagementBean.DataBean.ListBean>()
    private lateinit var orderAdapter: AuditManagementFramgentAdapter
    private var evaluateProducts: EvaluateProductListEntity? = null
    private var evaluateOrderDialog: EvaluateOrderDialog? = null

    private var type: String = "0"
    /**
     * When true, the next successful response replaces orders; when false, it appends the returned
     * page.
     */
    private var isrefresh: Boolean = true
    /**
     * One-based page requested next; loadMore moves it forward and onFailure moves it back.
     */
    private var page: Int = 1
    private var page_size: Int = 10
    /**
     * Upper bound for loadMore, taken from the server pager; starting at 1 means load-more before
     * any response stops at page 1.
     */
    private var page_count: Int = 1

    override fun getLayoutId(): Int = R.layout.fragment_audit_management

    override fun initView(view: View) {
    }

    override fun onFragmentFirstVisible() {
        EventBusManager.getInstance().Register(this)
        // Registers this fragment so that pulling down calls refresh and pulling up calls
        // loadMore.
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)

        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // Throws if the fragment has no arguments; a bundle without "type" falls back to "0".
        type = arguments!!.getString("type", "0")
        initList()
        // The empty placeholder shows until a response with rows hides it.
        requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility = View.VISIBLE
        // 初始化数据
        getMyOrderList()
    }

    /** 初始化列表 */
    private fun initList() {
        orderAdapter = AuditManagementFramgentAdapter(context!!, orders)
        orderAdapter.setOnItemClickListener(this)
        val rvList = requireView().findViewById<RecyclerView>(R.id.list)
        rvList.layoutManager = LinearLayoutManager(rvList.context)
        rvList.adapter = orderAdapter
        rvList.addItemDecoration(
            NormalLLRVDecoration(
                rvList.resources.getDimensionPixelSize(R.dimen.w_1),
                ColorDrawable(ContextCompat.getColor(lifecycleActivity!!, R.color.color_c3c2c3))
            )
        )
    }

    //获取订单列表
    fun getMyOrderList() {
        // With no user id nothing is requested and the pull indicators are left as they are.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val observable =
            vCommonApi?.auditListDealer(
                MyApplication.userId, type, page.toString(), page_size.toString()
            )
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread.
        observable!!.enqueue(object : Callback<AuditManagementBean?> {
            override fun onResponse(
                call: Call<AuditManagementBean?>,
                response: Response<AuditManagementBean?>
            ) {
                try {
                    // Stops both the refresh and load-more spinners, whichever gesture started the
                    // request.
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishLoadMore()
                    }
                    onDialogEnd()

                    // On any code other than 200 the server message is toasted and orders keeps
                    // its previous contents.
                    if (response.body()!!.code == 200) {
                        if (isrefresh) {
                            orders.clear()
                        }
                        // page_count arrives as a string; it replaces the stored bound only when
                        // it is numeric and positive, so "3" gives 3 while "0" or an empty value
                        // keeps the old bound.
                        if (TextUtils.isEmpty(response.body()!!.data!!.pager!!.page_count)) {

                        } else {
                            var isCount =
                                FileUtil
                                    .isNumber(response.body()!!.data!!.pager!!.page_count)

                            if (isCount) {
                                if (response.body()!!.data!!.pager!!.page_count.toInt() > 0) {
                                    page_count =
                                        response.body()!!.data!!.pager!!.page_count.toInt()
                                }
                            }

                        }
                        // An empty page leaves orders alone; on refresh the list was already
                        // cleared above, so an empty first page ends with no rows and the
                        // placeholder visible.
                        if (response.body()?.data?.list?.isNotEmpty()!!) {
                            if (isrefresh) {
                                orders.clear()
                                orders.addAll(response.body()?.data?.list!!)
                            } else {
                                orders.addAll(response.body()?.data?.list!!)
                            }
                        }
                        orderAdapter.notifyDataSetChanged()

                    } else {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
                // Uses the nullable view because the fragment's view may be gone when the response
                // arrives; this also runs after the try block returns early.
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

            override fun onFailure(call: Call<AuditManagementBean?>, t: Throwable) {
                // Undoes the increment made by loadMore so the next pull retries the same page;
                // for example, a failed request for page 3 leaves page at 2.
                if (!isrefresh && page > 1) {
                    page = page - 1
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

    override fun loadMore() {
        isrefresh = false

        // Example: with page_count 3 and page 3, the increment gives 4, which is past the bound,
        // so page returns to 3, the spinners stop and no request is sent.
        if (page_count > 0) {
            page += 1
            if (page > page_count) {
                page = page - 1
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
     * Starts over from the first page, and the response replaces all rows.
     */
    override fun refresh() {

        isrefresh = true

        page = 1
        getMyOrderList()
    }

    /** item子view点击事项 */
    override fun onItemChildClick(
        childView: View,
        position: Int
    ) {
        // position comes from the adapter and indexes orders directly.
        when (childView.id) {
            R.id.img_user, R.id.cl_pending_review -> {
                // The details screen opens only for rows with a non-empty status, and the row's
                // user_id is passed as "examine_id".
                if (!TextUtils.isEmpty(orders[position].status)) {
                    startActivity(
                        Intent(
                            context!!,
                            ApplicantDetailsActivity::class.java
                        ).putExtra("examine_id", orders[position].user_id)
                    )
                }
            }
            R.id.tv_delete_product -> {
                // Removes the reviewer on the server; on success the list reloads from page 1.
                getDeleteReviewer(orders[position].user_id)
            }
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

    /** 删除评审员 */
    fun getDeleteReviewer(examine_id: String) {
        // The progress dialog opens first; onDialogEnd in either callback closes it.
        onDialogStart()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(examine_id)) {
            return
        }
        // TreeMap keeps the keys sorted, so examine_id comes before user_id in the request map.
        var map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["examine_id"] = examine_id
        val observable =
            vCommonApi?.GetExamineDelete(
                map
            )
        observable!!.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(
                call: Call<BaseBean?>,
                response: Response<BaseBean?>
            ) {
                try {

                    onDialogEnd()
                    // After a successful delete, the list reloads from page 1 so the removed row
                    // disappears.
                    if (response.body()!!.code == 200) {
                        isrefresh = true
                        page = 1
                        getMyOrderList()
                    } else {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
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

    //在fragment中接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) {
        // Each matching event resets to page 1 and replaces the list, the same as refresh.
        if (busEvent.mTarget == "dealer_audit_agree") {
            isrefresh = true
            page = 1
            getMyOrderList()
        }
        //审核不通过
        if (busEvent.mTarget == "dealer_audit_disagree") {
            isrefresh = true
            page = 1
            getMyOrderList()
        }
        //审核不通过
        if (busEvent.mTarget == "dealer_audit_disagree") {
            isrefresh = true
            page = 1
            getMyOrderList()
        }

        //签收成功 OrderSuccessActivity_returnextsign
        if (busEvent.mTarget == "OrderSuccessActivity_returnextsign") {
            isrefresh = true
            page = 1
            getMyOrderList()
        }

    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code RESULT_OK with request code 2000 triggers the refresh event.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            if (requestCode == 2000) {
                refreshListData()
            }
        }
    }

    /** 刷新列表数据 */
    private fun refreshListData() {
        // Posts a "refresh_order_list" BusEvent; onEventMainThread here reacts to other targets,
        // so this fragment reloads nothing itself.
        val event = BusEvent()
        event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the Register call in onFragmentFirstVisible, so events stop reaching the
        // fragment once it is destroyed.
        EventBusManager.getInstance().Unregister(this)
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    companion object {
        /**
         * Stores type in the arguments bundle, which onFragmentFirstVisible reads back with a
         * default of "0".
         */
        fun getInstance(type: String): AuditManagementFragment {
            val fragment =
                AuditManagementFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onItemClick(
        itemView: View,
        position: Int
    ) {
    }
}
