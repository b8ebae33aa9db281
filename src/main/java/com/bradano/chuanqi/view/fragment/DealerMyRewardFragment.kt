/*
 * Shows a dealer's reward records as a paged list in a RecyclerView, with pull-to-refresh and
 * load-more, loaded through a Retrofit call. On first visibility it reads type, class_name and
 * mobile from its arguments, builds the adapter and requests page 1. Refresh resets the page to 1,
 * and loadMore moves it forward unless it would pass page_total. Each response clears or appends
 * to the shared orders list, takes page and page_total from the server's paging data and shows or
 * hides an empty-state layout. Tapping a row opens DealerRewardDetailsActivity, and EventBus
 * events with a matching target or tag reload from page 1.
 */
package com.bradano.chuanqi.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerMyRewardAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.config.Constant
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.EvaluateProductListEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RecordListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.activity.DealerRewardDetailsActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerMyRewardFragment : BaseLazyFragment(), BaseRefreshListener, BaseRvAdapter.OnItemClickListener, HttpObserver {
    private lateinit var orderAdapter: DealerMyRewardAdapter //经销商的
    private var rCommonApi: VCommonApi? = null
    /**
     * The adapter gets this same list in its constructor, and every page is added to it. The list
     * is cleared only when a page-1 response arrives, so later pages append below the earlier
     * ones.
     */
    private var orders: MutableList<RecordListBean.DataBean.XRecordListBean.ListsBean> =
        mutableListOf() //经销商的
    /**
     * Total pages from the last response. It starts at 1, so a loadMore before any response goes
     * to page 2, finds 1 < 2 and steps back without a request.
     */
    private var page_total = 1
    /**
     * Page number sent with the next request. refresh, loadMore and the failure rollback change
     * it, and each successful response overwrites it with the server's pages_data.page.
     */
    private var page = 1
    private var pageSize = 10
    private var jumpType = "DealerMyRewardFragment"
    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    private var evaluateProducts: EvaluateProductListEntity? = null
    private var class_name = ""
    private var mobile = ""
    private var type = "0"
    companion object {
        /**
         * No mobile is put in the arguments here, so mobile stays empty and getMyOrderList uses
         * the number saved in shared preferences instead.
         */
        fun getInstance(type: String, class_name: String): DealerMyRewardFragment {
            val fragment = DealerMyRewardFragment()
            val args = Bundle()
            args.putString("type", type)
            args.putString("class_name", class_name)
            fragment.arguments = args
            return fragment
        }

        /**
         * A mobile given here is sent in every request in place of the saved number, unless it is
         * an empty string.
         */
        fun getInstance(type: String, class_name: String,mobile:String): DealerMyRewardFragment {
            val fragment = DealerMyRewardFragment()
            val args = Bundle()
            args.putString("type", type)
            args.putString("class_name", class_name)
            args.putString("mobile", mobile)
            fragment.arguments = args
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_my_order_dealer
    }


    override fun initView(view: View) {

    }

    override fun onFragmentFirstVisible() {
        EventBusManager.getInstance().Register(this) //注册event
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        // Must be set before getMyOrderList: if it were still null, the safe call would give null
        // and the !! on enqueue would throw.
        rCommonApi =
            RetrofitUtilsDealer.getLiveInstanceR()!!.create(VCommonApi::class.java) //经销商
        // Arguments are read before the first request because type and mobile go into its
        // parameters.
        type = requireArguments().getString("type", "0")
        class_name = requireArguments().getString("class_name", "")
        mobile = requireArguments().getString("mobile", "")
        initList()
        // The empty-state view stays visible until a response brings at least one row.
        requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
            View.VISIBLE
        getMyOrderList()
    }
    private fun initList() {
        // This registers with the default EventBus only if it is not registered yet, separately
        // from the EventBusManager registration above.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        orderAdapter = DealerMyRewardAdapter(requireContext(), orders)
        orderAdapter.setOnItemClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager=LinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.list).context)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = orderAdapter
        // Puts a transparent gap of w_10 pixels between rows. onFragmentFirstVisible is the only
        // caller, so the decoration is added just once.
        requireView().findViewById<RecyclerView>(R.id.list).addItemDecoration(
            NormalLLRVDecoration(
                resources.getDimensionPixelSize(R.dimen.w_10), ColorDrawable(
                    ContextCompat.getColor(
                        requireActivity(), R.color.transparent
                    )
                )
            )
        )
    }

    fun getMyOrderList() {
        // A TreeMap keeps the parameters sorted by key before Constant.putAddConstantParams adds
        // to them.
        val params = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            params["user_id"] = MyApplication.userId
        } else {
            params["user_id"] = "0"
        }

        val mobile_d = SharePrefsUtils.get(requireActivity(), "user", "mobile", "")

        // Once the stored number has been copied into the field, the field is no longer empty, so
        // later pages reuse it without reading preferences again.
        if (TextUtils.isEmpty(mobile)){
            mobile = mobile_d
        }

        params["page_size"] = pageSize.toString()
        params["page"] = page.toString()
        params["type"] = type
        params["mobile"] = mobile //这里是传手机号
            val earnInfos = rCommonApi?.getRecordList(Constant.putAddConstantParams(params))
            // The call is asynchronous, so page may change through refresh or loadMore before this
            // callback runs.
            earnInfos!!.enqueue(object : Callback<RecordListBean> {
                override fun onResponse(
                    call: Call<RecordListBean>,
                    response: Response<RecordListBean>
                ) {
                    onDialogEnd()
                    // The view may be destroyed before the response arrives, and requireView would
                    // then throw. This check returns early instead.
                    if (view == null) {
                        return
                    }
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishLoadMore()
                    }
                    // Any exception in here is swallowed, for example from a null body. Because
                    // page-1 clearing happens first, a page-1 response that fails to parse leaves
                    // the list empty and shows the empty state.
                    try {
                        if (orders == null) {
                            orders = ArrayList()
                        }
                        // Page 1 replaces the rows and any later page appends to them.
                        if (page == 1) {
                            orders.clear()
                        }
                        if (response.body()!!.code == 1) { //成功
                            val data=response.body()!!.data
                            if (data.record_list != null) { //返回的订单的list 数据
                                if (data.record_list.lists.size > 0) {
                                    orders.addAll(data.record_list.lists)
                                }
                            }
                            if (data.record_list.pages_data != null) { //返回的总业的数据
                                // The server's values win. For example, loadMore moves from page 2
                                // to 3, the server answers page 3 of 5, so the next loadMore asks
                                // for page 4.
                                page = data.record_list.pages_data.page
                                page_total = data.record_list.pages_data.total_pages
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // This runs even when the body was unusable, so the list always matches the
                    // current contents of orders.
                    orderAdapter.updatalist(orders)
                    orderAdapter.notifyDataSetChanged()
                    // Only the row count decides the empty state, whatever response code came
                    // back.
                    if (orders.size > 0) {
                        if (requireView().findViewById<ConstraintLayout>(R.id.nothing_layout) != null) {
                            requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                                View.GONE
                        }
                    } else {
                        if (requireView().findViewById<ConstraintLayout>(R.id.nothing_layout) != null) {
                            requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                                View.VISIBLE
                        }
                    }
                }

                // A network failure closes the loading dialog and both spinners. The list keeps
                // its rows, and a page advanced by loadMore goes back to the last loaded page.
                override fun onFailure(call: Call<RecordListBean>, t: Throwable) {
                    if (page > 1) {
                        page--
                    }
                    try {
                        onDialogEnd()
                        if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                                .finishRefresh()
                            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                                .finishLoadMore()
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * Example: with page 3 and page_total 3, page becomes 4, which is more than 3. It goes back to
     * 3, the spinners stop and no request is sent.
     */
    override fun loadMore() {
        page++
        if (page_total < page) {
            page--
            onDialogEnd()
            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                    .finishRefresh()
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                    .finishLoadMore()
            }
            return
        }
        getMyOrderList()
    }

    override fun refresh() {
        // Resetting to 1 makes the response clear the old rows before adding the new ones.
        page = 1
        getMyOrderList()
    }

    /**
     * This HttpObserver callback only closes the loading dialog and leaves the list and the page
     * unchanged.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onSuccess(value: BaseEntity?) {

    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

    override fun onItemChildClick(childView: View, position: Int) {
        childView.id
    }

    /**
     * position indexes orders, the same list the adapter shows. The row's id, barcode and mobile
     * go to the details screen, along with a fixed class_name string.
     */
    override fun onItemClick(itemView: View, position: Int) {
            val intent = Intent()
                intent.setClass(
                    getLifecycleActivity() as Context,
                    DealerRewardDetailsActivity::class.java
                )
                intent.putExtra("order_id", orders[position].id)
                intent.putExtra("class_name", "DealerRewardDetailsActivity")
                intent.putExtra("barcode", orders[position].barcode)
                intent.putExtra("mobile", orders[position].mobile)
                startActivity(intent)
    }
    /**
     * Every BusEvent arrives here on the main thread. Only the "refresh_order_list" target reloads
     * from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) {
        if (busEvent.mTarget == "refresh_order_list") {
            refresh()
        }
    }
    // 同步数据
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result for request code 2000 sends a broadcast event rather than reloading
        // directly. This fragment receives that event in onEventMainThread and refreshes itself,
        // as does any other subscriber for that target.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            refreshListData()
        }
    }

    private fun refreshListData() {
        val mBusEvent =
            BusEvent()
        mBusEvent.mTarget =
            "refresh_order_list"
        EventBusUtil.sendEvent(mBusEvent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the EventBusManager registration made in onFragmentFirstVisible.
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * This subscriber also gets every BusEvent, but it filters on tag instead of mTarget. A
     * matching tag reloads from page 1, just as refresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "DealerOrderShipmentWholesaleDetailsActivity" -> {
                    page = 1
                    getMyOrderList()
                }
            }
        }
    }
}
