/*
 * Shows a paged list of meeting records loaded from the dealer API, filtered by a status passed in
 * the fragment arguments. On first visibility the fragment reads its arguments, wires the adapter
 * to the shared `orders` list and requests the first page. Pull-to-refresh resets `page` to 1, so
 * the response replaces the list, while load-more requests the already advanced `page`, so the
 * response is appended. Row taps either broadcast a delete event or open the details screen, and
 * both send the user to login first when no user id is set. Bus events and activity results can
 * also trigger a reload from page 1.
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

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerMyMeetingAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.EvaluateProductListEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MyMeetingListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.activity.DealerMyMeetingDetailsActivity
import com.bradano.chuanqi.view.activity.LoginActivity2
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the refresh listener for the pull layout and as the adapter's click listener, so both
 * list gestures and row taps come back to this class.
 */
class DealerMyMeetingFragment : BaseLazyFragment(), BaseRefreshListener, BaseRvAdapter.OnItemClickListener {
    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    private var vCommonApi: VCommonApi? = null
    private lateinit var orderAdapter: DealerMyMeetingAdapter
    /**
     * The same list instance is handed to the adapter in initList and changed in place by each
     * response.
     */
    private var orders = mutableListOf<MyMeetingListBean.DataBean.DataBeanX>()

    /**
     * Sent as the "status" filter; the default "0" is replaced from the arguments on first
     * visibility.
     */
    private var type = "0"
    private var evaluateProducts: EvaluateProductListEntity? = null
    /**
     * `page` is the next page to request and `last_page` is the page count last reported by the
     * server.
     */
    private var last_page = 1
    private var page = 1
    private var pageSize = 10
    private var jumpType = "DealerMyMeetingFragment"
    private var class_name = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_my_order_meeting
    }

    override fun initView(view: View) {

    }

    /**
     * The empty layout is shown before the first request and is hidden only when a non-empty page
     * arrives.
     */
    override fun onFragmentFirstVisible() {
        EventBusManager.getInstance().Register(this)
        val pullToRefreshLayout = requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
        pullToRefreshLayout.setRefreshListener(this)
        type = requireArguments().getString("type", "0")
        class_name = requireArguments().getString("class_name", "")
        initList()
        requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility = View.VISIBLE
        getMyOrderList()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

    private fun initList() {

        // The guard avoids registering twice, because EventBus rejects a subscriber that is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        orderAdapter = DealerMyMeetingAdapter(requireContext(), orders!!)
        orderAdapter.setOnItemClickListener(this)
        val rv = requireView().findViewById<RecyclerView>(R.id.list)
        rv.layoutManager =
            LinearLayoutManager(rv.context)
        rv.adapter = orderAdapter
    }

    /**
     * Request keys come out alphabetically from the sorted map; for example, type "1" on page 2
     * gives page=2, page_size=10, status=1 and user_id when one is set, and an empty user id or
     * type drops that key.
     */
    fun getMyOrderList() {
        val map = sortedMapOf<String, String>()
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(type)) {
            map["status"] = type
        }
        map["page"] = "" + page
        map["page_size"] = "" + pageSize
        // onDialogStart is paired with onDialogEnd in both the success and failure callbacks.
        onDialogStart()
        val call = vCommonApi!!.myMeetingList(map)
        call.enqueue(object : Callback<MyMeetingListBean?> {
            override fun onResponse(
                call: Call<MyMeetingListBean?>,
                response: Response<MyMeetingListBean?>
            ) {
                try {
                    onDialogEnd()
                    // Only code 200 with non-null data changes the list; in every other case the
                    // list stays as it was, but the spinners below are still stopped.
                    if (response.body()!!.code == 200 && response.body()!!.data != null) {
                        val data = response.body()!!.data
                        if (orders == null) {
                            orders = ArrayList()
                        }
                        // Page 1 means a refresh, so old rows are cleared; later pages are
                        // appended.
                        if (page == 1) {
                            orders!!.clear()
                        }
                        // An empty page leaves the empty layout as it is; it is never shown again
                        // once hidden.
                        if (data!!.data!! != null && data.data!!.size > 0) {
                            requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility = View.GONE
                            orders!!.addAll(data.data!!)
                        }
                        try {
                            if (data.last_page!! != null) {
                                last_page = data.last_page!!.toInt()
                            }
                            // For example, with `last_page` 3 and `page` 3 the value becomes 4;
                            // after that the condition fails, so further load-more calls keep
                            // requesting page 4.
                            if (page <= last_page) {
                                page++
                            }
                        } catch (e: Exception) {
                        }
                        orderAdapter.updatalist(orders)
                    }
                } catch (ignored: Exception) {
                }
                onDialogEnd()
                // Safe calls are used because the async response can arrive after the fragment's
                // view is gone.
                if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    view?.findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
                    view?.findViewById<PullToRefreshLayout>(R.id.pull_layout)
                        ?.finishLoadMore()
                }
            }

            // requireView throws when the view is gone, and the catch swallows that.
            override fun onFailure(call: Call<MyMeetingListBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishLoadMore()
                    }
                } catch (ignored: Exception) {
                }
            }
        })
    }

    override fun onItemClick(itemView: View, position: Int) {
        // The whole row goes through the child-click handler, which acts only when the view id is
        // `go_detail` or `llt2`.
        onItemChildClick(itemView, position) // the row is go_detail (item_my_meeting)
    }

    override fun loadMore() {
        // No reset here: `page` was already advanced by the previous response.
        getMyOrderList()
    }

    override fun refresh() {
        refreshListData()
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.llt2 -> {
                // An empty user id or "0" counts as logged out, and the login screen opens with
                // "HomeFragment" as its origin.
                if (TextUtils.isEmpty(MyApplication.userId) || MyApplication.userId.equals("0")) {
                    startActivity(
                        Intent(
                            requireActivity(), LoginActivity2::class.java
                        ).putExtra("from_class", "HomeFragment")
                    )
                } else {
                    // The delete is not done here; the record's apply_id is broadcast under the
                    // tag "myMeetingDel" for another subscriber.
                    val event = BusEvent()
                    event.tag = "myMeetingDel"
                    event.mMsg = orders!![position].apply_id
                    EventBusUtil.sendEvent(event)
                }
            }

            R.id.go_detail -> {                if (TextUtils.isEmpty(MyApplication.userId) || MyApplication.userId.equals("0")) {
            startActivity(
                Intent(
                    requireActivity(), LoginActivity2::class.java
                ).putExtra("from_class", "HomeFragment")
            )
        } else {
            // The details screen gets only the apply_id of the tapped row.
            startActivity(
                Intent(
                    requireActivity(),
                    DealerMyMeetingDetailsActivity::class.java
                ).putExtra("apply_id", orders!![position].apply_id)
            )


        }
            }
            else -> {

            }
        }
    }

    /**
     * Runs on the main thread, and only an event whose `mTarget` is "refresh_order_list" reloads;
     * every other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) {
        if (busEvent.mTarget == "refresh_order_list") {
            refreshListData()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 2000 reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2000) {
                refreshListData()
            }
        }
    }

    private fun refreshListData() {
        // Setting the page to 1 makes the response clear `orders` before adding the rows.
        page = 1
        getMyOrderList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the EventBusManager registration made in onFragmentFirstVisible.
        EventBusManager.getInstance().Unregister(this)
    }

    companion object {

        /**
         * The "type" and "class_name" values stored here are read when the fragment first becomes
         * visible.
         */
        fun getInstance(type: String, class_name: String): DealerMyMeetingFragment {
            val fragment = DealerMyMeetingFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("class_name", class_name)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun cancelOrder(orderId: String) {
    }
}
