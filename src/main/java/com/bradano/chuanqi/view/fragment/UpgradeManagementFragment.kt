/*
 * Loads pages of upgrade applications for one apply_status through VCommonApi.applyList and shows
 * them in a RecyclerView with an empty-state view. All setup waits until the fragment is first
 * visible. At that point it registers on the event bus, hooks up pull-to-refresh, creates the API,
 * reads the tab's type, attaches the adapter and requests page 1. refresh, loadMore and the bus
 * event only set page and call getList. The response callback then either replaces or extends the
 * shared orders list. onDestroy undoes the bus registration.
 */
package com.bradano.chuanqi.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.UpgradeManagementFramgentAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.UpgradeManagementBean2
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One tab of the upgrade management: the team's upgrade applications with the apply_status of the
 * tab ("-1" all, "0" applying, "2" to be upgraded, "1" upgraded).
 */
class UpgradeManagementFragment : BaseLazyFragment(), BaseRefreshListener {
    /**
     * Created in onFragmentFirstVisible; getList dereferences it with !!, so getList must not run
     * before that.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned.
     */
    private val orders = mutableListOf<UpgradeManagementBean2.DataBeanX.DataBean>()
    private lateinit var orderAdapter: UpgradeManagementFramgentAdapter
    private var type: String = "-1"
    /**
     * Page 1 replaces the list and any higher page appends to it.
     */
    private var page: Int = 1
    private var page_size: Int = 10

    override fun getLayoutId(): Int = R.layout.fragment_audit_management

    override fun initView(view: View) {
    }

    override fun onFragmentFirstVisible() {
        // Registration happens here, not at creation, and is paired with Unregister in onDestroy.
        EventBusManager.getInstance().Register(this)
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // A tab created without a "type" argument falls back to "-1", all statuses.
        type = requireArguments().getString("type", "-1")
        orderAdapter = UpgradeManagementFramgentAdapter(requireContext(), orders)
        val rvList = requireView().findViewById<RecyclerView>(R.id.list)
        rvList.layoutManager = LinearLayoutManager(rvList.context)
        rvList.adapter = orderAdapter
        getList()
    }

    /** 获取升级申请列表 */
    private fun getList() {
        // Without a user id no request is sent and nothing on screen changes.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // The TreeMap sends the parameters ordered by key.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["apply_status"] = type
        map["page"] = page.toString()
        map["page_size"] = page_size.toString()
        vCommonApi!!.applyList(map).enqueue(object : Callback<UpgradeManagementBean2> {
            override fun onResponse(call: Call<UpgradeManagementBean2>, response: Response<UpgradeManagementBean2>) {
                try {
                    // Both spinners are finished on every response, whichever of refresh or
                    // load-more started it.
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    // A null body makes body()!! throw; the empty catch swallows it and the list
                    // stays as it was.
                    if (response.body()!!.code == 200) {
                        // For example, after a refresh with page 1 the old rows are dropped; a
                        // later loadMore asks for page 2 and its rows are appended after the first
                        // ten.
                        if (page == 1) {
                            orders.clear()
                        }
                        orders.addAll(response.body()!!.data.data)
                        orderAdapter.notifyDataSetChanged()
                    } else {
                        // A non-200 code shows the server's msg and leaves the list untouched.
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                    // The empty view follows the list after every response, including one with an
                    // error code.
                    requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                        if (orders.isEmpty()) View.VISIBLE else View.GONE
                } catch (e: Exception) {
                }
            }

            // A failed call only ends the spinners; the list keeps its rows.
            override fun onFailure(call: Call<UpgradeManagementBean2>, t: Throwable) {
                try {
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun refresh() {
        page = 1
        getList()
    }

    override fun loadMore() {
        // For example, page goes from 1 to 2 and the response is appended.
        page++
        getList()
    }

    /** The activity's refresh_order_list event reloads the first page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) {
        // Events are told apart only by this target string; all other events are ignored.
        if (busEvent.mTarget == "refresh_order_list") {
            refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
    }

    companion object {
        /**
         * The "type" stored here is read back in onFragmentFirstVisible.
         */
        fun getInstance(type: String): UpgradeManagementFragment {
            val fragment = UpgradeManagementFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
