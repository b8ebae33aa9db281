/*
 * Lists exception orders of one status from sellManage2 page by page, with pull-to-refresh and
 * load-more. Setup waits for first visibility: it reads the arguments, creates the API client and
 * adapter, and requests the first page. A row tap or child tap within the list opens
 * DealerOrderShipmentWholesaleDetailsActivityNewAbnormal for that order. Load-more uses no page
 * count. It asks for the next page and steps back when that page comes back empty.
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
import com.bradano.chuanqi.adapter.ShipWholesaleMentManagementFragmentSubAbnormalAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ExceptionOrderBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivityNewAbnormal
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 异常订单 -> 一个状态的订单列表（ShipWholesaleManagementSubAbnormalOrdersActivity 的一页）
 */
class ShipDealerWholesaleManagementOrderAbnormalOrdersFragment : BaseLazyFragment(), BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener {

    private var vCommonApi: VCommonApi? = null
    /**
     * Shared with the adapter: page 1 replaces its contents and later pages append.
     */
    private var courseLists: MutableList<ExceptionOrderBean.DataBean.ListBean> = mutableListOf()
    /**
     * Advanced before a load-more request and moved back when that page returns no rows, so it
     * rests on the last page that had data.
     */
    private var page = 1
    private var page_size = 10
    private lateinit var courseAdapter: ShipWholesaleMentManagementFragmentSubAbnormalAdapter
    /**
     * Sent as status; an empty value means no status filter.
     */
    private var type = ""
    private var order_type = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_whole_sale_order_dealer_ship
    }

    override fun initView(view: View) {
    }

    override fun onFragmentFirstVisible() {
        type = requireArguments().getString("type", "")
        order_type = requireArguments().getString("order_type", "")
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        // The !! throws if the dealer Retrofit instance has not been built.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        courseAdapter = ShipWholesaleMentManagementFragmentSubAbnormalAdapter(requireActivity(), courseLists)
        courseAdapter.setOnItemClickListener(this)
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.list)
        mRecyclerView.visibility = View.VISIBLE
        mRecyclerView.layoutManager = LinearLayoutManager(lifecycleActivity)
        mRecyclerView.adapter = courseAdapter
        // The empty view shows until the first response decides otherwise.
        requireView().findViewById<LinearLayout>(R.id.nothing_layout).visibility = View.VISIBLE
        onDialogStart()
        getCourseList()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    override fun onItemClick(itemView: View, position: Int) {
        if (position >= courseLists.size) return
        // class_id is always "retail" and class_name always "WholesaleManagementSubActivity" here,
        // whatever arguments the fragment got.
        val intent = Intent(requireActivity(), DealerOrderShipmentWholesaleDetailsActivityNewAbnormal::class.java)
        intent.putExtra("class_id", "retail")
        intent.putExtra("class_name", "WholesaleManagementSubActivity")
        intent.putExtra("order_id", courseLists[position].order_id)
        startActivity(intent)
    }

    override fun onItemChildClick(childView: View, position: Int) {
        // Each child view acts like a row tap.
        onItemClick(childView, position)
    }

    override fun loadMore() {
        // On page 2, load-more asks for page 3. If page 3 is empty the response sets page back to
        // 2, so the next load-more asks for page 3 again.
        page += 1
        getCourseList()
    }

    override fun refresh() {
        page = 1
        getCourseList()
    }

    private fun getCourseList() {
        // Without a user id no request is sent and only the dialog is closed.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["page"] = page.toString()
        params["page_size"] = page_size.toString()
        if (!TextUtils.isEmpty(type)) params["status"] = type
        vCommonApi?.sellManage2(params)?.enqueue(object : Callback<ExceptionOrderBean> {
            override fun onResponse(call: Call<ExceptionOrderBean>, response: Response<ExceptionOrderBean>) {
                onDialogEnd()
                // A response that arrives after the view is gone is dropped without changing the
                // list or the page.
                val v = view ?: return
                v.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                v.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                // A null body makes !! throw. The catch swallows it and leaves the list and the
                // page as they were.
                try {
                    if (response.body()!!.code == 200) {
                        // The list is cleared only once page 1 has arrived, so rows stay visible
                        // during a refresh.
                        if (page == 1) courseLists.clear()
                        val list = response.body()!!.data.list
                        // An empty or null list on page 1 leaves the list empty and the page at 1,
                        // because only pages above 1 step back.
                        if (list != null && list.size > 0) courseLists.addAll(list) else if (page > 1) page -= 1
                        courseAdapter.updatalist(courseLists)
                    } else {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
                // Runs after every handled response, so the empty view follows the list.
                v.findViewById<LinearLayout>(R.id.nothing_layout).visibility =
                    if (courseLists.size > 0) View.GONE else View.VISIBLE
            }

            override fun onFailure(call: Call<ExceptionOrderBean>, t: Throwable) {
                // A failure ends the dialog and the pull animation and leaves the list as it was.
                onDialogEnd()
                val v = view ?: return
                v.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                v.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
        })
    }

    companion object {
        /**
         * The keys must match those read in onFragmentFirstVisible.
         */
        fun getInstance(type: String, class_name: String, order_type: String): ShipDealerWholesaleManagementOrderAbnormalOrdersFragment {
            val mFragment = ShipDealerWholesaleManagementOrderAbnormalOrdersFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("class_name", class_name)
            bundle.putString("order_type", order_type)
            mFragment.arguments = bundle
            return mFragment
        }
    }
}
