/*
 * Lists wholesale orders of one status page by page from sellManage, with pull-to-refresh and
 * load-more. The arguments give the status (type), class_name and order_type. Filters and refresh
 * signals arriving on EventBus reset to page 1 and reload. A row opens the new or old details
 * screen, chosen by is_new_order. The operate button on a row whose order_handle is "1" confirms
 * payment and then reloads page 1. Setup waits for first visibility, so the event handlers check
 * vCommonApi before loading, and subclasses can swap the adapter and the loading.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.WholesaleMentManagementFragmentSubAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.FilterBean
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.confirmPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivity
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivityNew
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
 * 批发管理 -> 一个订单状态的订单列表（WholesaleManagementSubActivity 的一页）
 */
open class DealerWholesaleManagementOrderFragment : BaseLazyFragment(), BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener {

    /**
     * Null until first visibility. The event handlers check it, so an early event only stores
     * filters and does not start a load.
     */
    protected var vCommonApi: VCommonApi? = null
    /**
     * Handed to the adapter and refilled in place: page 1 replaces its contents and later pages
     * append.
     */
    protected var courseLists: MutableList<sellManageBean2.DataBean.ListBean> = mutableListOf()
    protected var page = 1
    private var page_size = 10
    /**
     * The server's page count. It stays 1 until a response carries pager.page_count, and loadMore
     * stops there.
     */
    private var page_count = 1
    protected lateinit var courseAdapter: BaseRvAdapter<sellManageBean2.DataBean.ListBean>
    protected var type = ""
    protected var class_name = ""
    protected var order_type = ""
    /**
     * Filter values stay empty until a filter event arrives; empty ones are left out of the
     * request.
     */
    private var keywords = ""
    private var start_time = ""
    private var end_time = ""
    private var goods_ids = ""
    private var search_type = ""
    /**
     * The order being confirmed; it is cleared after a successful confirm.
     */
    private var order_id = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_whole_sale_order_dealer_ship
    }

    override fun initView(view: View) {
    }

    override fun onFragmentFirstVisible() {
        type = requireArguments().getString("type", "")
        class_name = requireArguments().getString("class_name", "")
        order_type = requireArguments().getString("order_type", "")
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The !! throws if the dealer Retrofit instance has not been built.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        courseAdapter = createAdapter()
        courseAdapter.setOnItemClickListener(this)
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.list)
        mRecyclerView.visibility = View.VISIBLE
        mRecyclerView.layoutManager = LinearLayoutManager(lifecycleActivity)
        mRecyclerView.adapter = courseAdapter
        // The empty view shows until the first response decides otherwise.
        requireView().findViewById<LinearLayout>(R.id.nothing_layout).visibility = View.VISIBLE
        // The dialog is closed by getCourseList's early return or by either of its callbacks.
        onDialogStart()
        getCourseList()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    protected open fun createAdapter(): BaseRvAdapter<sellManageBean2.DataBean.ListBean> {
        return WholesaleMentManagementFragmentSubAdapter(requireActivity(), courseLists)
    }

    /** 订单详情：is_new_order 为 "1" 时进新版详情 */
    override fun onItemClick(itemView: View, position: Int) {
        // Ignores a position past the list, for example a tap after a reload shrank it.
        if (position >= courseLists.size) return
        val data = courseLists[position]
        // Saves is_new_order under "user" before the details screen opens, so that screen can pick
        // the order API from it.
        SharePrefsUtils.put(requireActivity(), "user", "is_new_order", data.is_new_order ?: "")
        val intent = Intent()
        // Only exactly "1" opens the new screen; null or any other value opens the old one.
        if (data.is_new_order == "1") {
            intent.setClass(requireActivity(), DealerOrderShipmentWholesaleDetailsActivityNew::class.java)
        } else {
            intent.setClass(requireActivity(), DealerOrderShipmentWholesaleDetailsActivity::class.java)
        }
        intent.putExtra("be_from", data.be_from)
        intent.putExtra("class_name", "WholesaleManagementSubActivity")
        intent.putExtra("order_id", data.order_id)
        startActivity(intent)
    }

    /** 确认已付款 */
    override fun onItemChildClick(childView: View, position: Int) {
        if (position >= courseLists.size) return
        // Any other child view, or the operate button on a row whose order_handle is not "1", acts
        // like a row tap.
        if (childView.id == R.id.tv_operating && courseLists[position].order_handle == "1") {
            order_id = courseLists[position].order_id
            postConfirmPay()
        } else {
            onItemClick(childView, position)
        }
    }

    override fun loadMore() {
        // With page_count 3, load-more on page 2 fetches page 3; on page 3 it only ends the pull
        // animation.
        if (page < page_count) {
            page += 1
            getCourseList()
        } else {
            finishPull()
        }
    }

    override fun refresh() {
        // The list is cleared when the page 1 response arrives, not here, so the old rows stay
        // visible while loading.
        page = 1
        getCourseList()
    }

    private fun finishPull() {
        // Returns quietly once the view is gone.
        val pull = view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) ?: return
        pull.finishRefresh()
        pull.finishLoadMore()
    }

    protected open fun getCourseList() {
        // Without a user id no request is sent, but the dialog and pull animation are still closed
        // so the UI does not stay waiting.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            finishPull()
            return
        }
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["page"] = page.toString()
        params["page_size"] = page_size.toString()
        // type is sent as order_status. An empty type, as UserOrdersActivity passes, leaves it out
        // so all statuses come back.
        if (!TextUtils.isEmpty(type)) params["order_status"] = type
        if (!TextUtils.isEmpty(order_type)) params["order_type"] = order_type
        if (!TextUtils.isEmpty(keywords)) params["keywords"] = keywords
        if (!TextUtils.isEmpty(start_time)) params["start_time"] = start_time
        if (!TextUtils.isEmpty(end_time)) params["end_time"] = end_time
        if (!TextUtils.isEmpty(goods_ids)) params["goods_ids"] = goods_ids
        if (!TextUtils.isEmpty(search_type)) params["search_type"] = search_type
        vCommonApi?.sellManage(params)?.enqueue(object : Callback<sellManageBean2> {
            override fun onResponse(call: Call<sellManageBean2>, response: Response<sellManageBean2>) {
                onDialogEnd()
                // A response that arrives after the view is gone leaves the list and the empty
                // view untouched.
                if (view == null) return
                finishPull()
                try {
                    // A null body makes !! throw, and the catch swallows it. A non-numeric
                    // page_count throws after page 1 has already been cleared.
                    if (response.body()!!.code == 200) {
                        if (page == 1) courseLists.clear()
                        val data = response.body()!!.data
                        if (data.pager != null && !TextUtils.isEmpty(data.pager.page_count)) {
                            // Updated only when pager has a non-empty page_count; otherwise the
                            // previous value stays.
                            page_count = data.pager.page_count.toInt()
                        }
                        if (data.list != null) courseLists.addAll(data.list)
                        courseAdapter.updatalist(courseLists)
                    } else {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
                // Runs even after a swallowed exception, so the empty view always matches the
                // current list.
                requireView().findViewById<LinearLayout>(R.id.nothing_layout).visibility =
                    if (courseLists.size > 0) View.GONE else View.VISIBLE
            }

            override fun onFailure(call: Call<sellManageBean2>, t: Throwable) {
                onDialogEnd()
                // A failed request leaves the list as it was and only ends the dialog and pull
                // animation.
                finishPull()
            }
        })
    }

    private fun postConfirmPay() {
        // Nothing happens and no dialog opens without both a user id and an order id.
        if (TextUtils.isEmpty(MyApplication.userId) || TextUtils.isEmpty(order_id)) {
            return
        }
        onDialogStart()
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        vCommonApi?.confirmPay(params)?.enqueue(object : Callback<confirmPayBean> {
            override fun onResponse(call: Call<confirmPayBean>, response: Response<confirmPayBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        order_id = ""
                        ToastUtils.showToast(lifecycleActivity, getString(R.string.txt_confirmed))
                        // Reloading page 1 shows the confirmed order in its new state.
                        page = 1
                        getCourseList()
                    } else {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<confirmPayBean>, t: Throwable) {
                onDialogEnd()
            }
        })
    }

    /** 筛选条件（WholesaleManagementSubActivity 转发） */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilter(messageEvent: MessageEvent) {
        // Only the message "FilterGoodFragmentCategory2" with a FilterBean applies. Each null
        // field becomes "", which drops it from the next request.
        if (messageEvent.message == "FilterGoodFragmentCategory2" && messageEvent.obj is FilterBean) {
            val mFilterBean = messageEvent.obj as FilterBean
            keywords = mFilterBean.keywords ?: ""
            start_time = mFilterBean.start_time ?: ""
            end_time = mFilterBean.end_time ?: ""
            goods_ids = mFilterBean.goods_ids ?: ""
            search_type = mFilterBean.search_type ?: ""
            page = 1
            // A filter that arrives before first visibility is only stored, and the first load
            // then uses it.
            if (vCommonApi != null) getCourseList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        // Any of these three signals reloads from page 1.
        if (event.mTarget == "refresh_order_list" || event.mTarget == "OrderSuccessActivity_returnsellextsign" || event.tag == "package_return") {
            page = 1
            if (vCommonApi != null) getCourseList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops event delivery once the view is gone, so the handlers no longer start loads for
        // this view.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Always builds the base class; a subclass can reuse args to build its own instance.
         */
        fun getInstance(type: String, class_name: String, order_type: String): DealerWholesaleManagementOrderFragment {
            val mFragment = DealerWholesaleManagementOrderFragment()
            mFragment.arguments = args(type, class_name, order_type)
            return mFragment
        }

        /**
         * The keys must match the ones onFragmentFirstVisible reads.
         */
        fun args(type: String, class_name: String, order_type: String): Bundle {
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("class_name", class_name)
            bundle.putString("order_type", order_type)
            return bundle
        }
    }
}
