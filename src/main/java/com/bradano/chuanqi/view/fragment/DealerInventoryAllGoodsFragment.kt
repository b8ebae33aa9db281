/*
 * Shows a dealer's stock list in a pull-to-refresh RecyclerView and reports the summed stock count
 * to the rest of the app over EventBus. The fragment is built through getInstance, whose "type"
 * and "class_name" arguments are read on first visibility. Setup then registers the bus
 * subscribers, builds the Retrofit API and adapter, and loads the first page. Refresh, load-more,
 * bus events and a returning activity all reset or advance the shared page and goods_id state and
 * call getInventory. getInventory fills the shared orders list behind the adapter and then posts
 * the computed total.
 */
package com.bradano.chuanqi.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ListView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerInventoryAllGoodsFragmentListAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.StockMessageBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter2
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.ArrayList
import java.util.TreeMap

import kotlinx.android.synthetic.main.fragment_my_order_dealer_all.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerInventoryAllGoodsFragment : BaseLazyFragment(), BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener, HttpObserver {

    private var vCommonApi: VCommonApi? = null
    private lateinit var orderAdapter: DealerInventoryAllGoodsFragmentListAdapter
    private var orders: MutableList<StockMessageBean.DataBean> = ArrayList()
    /**
     * A value of "3" turns every request path in this fragment into a no-op, so the list stays on
     * the empty view.
     */
    private var type = "0"
    private var pageSize = 10
    private var jumpType = "DealerMyOrderFragment"
    private var class_name = ""
    private var page = 1
    /**
     * Starts at 1 and is never reassigned here, so load-more never gets past the first page.
     */
    private var page_count = 1
    private var goods_id = ""
    private var change_type = ""

    /**
     * Runs once, when the lazy base fragment first becomes visible. pull_layout and list must
     * already be inflated here, and shopPresenter and the adapter are created before any callback
     * can use them.
     */
    override fun onFragmentFirstVisible() {
        EventBusManager.getInstance().Register(this)
        pull_layout.setRefreshListener(this)
        shopPresenter = ShopPresenter2(this)
        type = requireArguments().getString("type", "0")
        class_name = requireArguments().getString("class_name", "")
        initList()
        val constraintLayout_nothing = nothing_layout
        // The empty view starts visible and is hidden only after getInventory receives at least
        // one item.
        constraintLayout_nothing.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(type) && type.equals("3")) {
            //类型为"3"时不请求库存接口
        } else {
            getInventory()
        }
    }

    companion object {
        /**
         * Stores both values in the arguments bundle so they survive recreation;
         * onFragmentFirstVisible reads them back with defaults of "0" and "".
         */
        fun getInstance(type: String, class_name: String): DealerInventoryAllGoodsFragment {
            val fragment = DealerInventoryAllGoodsFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("class_name", class_name)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var intag = true


    private var dataList: ListView? = null
    private var dataList2: ListView? = null
    private var dataListData: ArrayList<String>? = null
    private lateinit var shopPresenter: ShopPresenter2

    /**
     * 初始化recyclerview
     */
    private fun initList() {
        // greenrobot EventBus throws if the same subscriber is registered twice, so the check
        // guards the default-bus registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // The adapter holds the same orders list that getInventory clears and appends to, so
        // notifyDataSetChanged is enough to show new data.
        orderAdapter = DealerInventoryAllGoodsFragmentListAdapter(requireContext(), orders)
        orderAdapter.setOnItemClickListener(this)
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = orderAdapter
    }

    /**
     * 获取数据
     */
    fun getMyOrderList() {
        if (!TextUtils.isEmpty(MyApplication.getUserId())
            && MyApplication.getUserId() != "0") {
            shopPresenter.getMyOrderList(MyApplication.getUserId(), type, page.toString(), pageSize.toString())
        } else {
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }
        }
    }


    /**
     * 滑动刷新加载更多
     */
    override fun loadMore() {
        // With page_count 1, page becomes 2, which exceeds 1, so it goes back to 1. The layout is
        // finished and the method returns without a request.
        if (page_count > 0) {
            if (++page > page_count) {
                --page
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                return
            }
        }
        if (!TextUtils.isEmpty(type) && type.equals("3")) {
            //类型为"3"时不请求库存接口
        } else {
            getInventory()
        }
    }

    /**
     * Finishes the pull animation at once and shows the dialog instead. It then reloads from page
     * 1 with no goods filter, and getInventory clears the list because page is 1.
     */
    override fun refresh() {
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        goods_id = ""
        change_type = ""
        page = 1
        if (!TextUtils.isEmpty(type) && type.equals("3")) {
            //类型为"3"时不请求库存接口
        } else {
            onDialogStart()
            getInventory()
        }
    }

    override fun onSuccess(value: BaseEntity?) {}
    /**
     * Only closes the loading dialog; onSuccess ignores presenter results.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) {
        // refreshListData posts this target, so a result returning to this fragment reaches
        // refresh through the bus.
        if (busEvent.mTarget == "refresh_order_list") {//刷新订单列表
            refresh()
        }
        // For type "3" only the paging state is reset. For other types autoRefresh starts the pull
        // layout, whose listener calls refresh and reloads.
        if (busEvent.tag.equals("inventory_goods_all_reset0")) {
            if (!TextUtils.isEmpty(type) && type.equals("3")) {
                goods_id = ""
                change_type = ""
                page = 1
            } else {
                goods_id = ""
                change_type = ""
                page = 1
                onDialogStart()
                pull_layout.autoRefresh()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result for request 2000 triggers a reload; other codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2000 -> refreshListData()
            }
        }
    }

    /**
     * 刷新显示数据
     */
    private fun refreshListData() {
        goods_id = ""
        change_type = ""
        page = 1
        val busEvent = BusEvent()
        busEvent.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(busEvent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters only through EventBusManager. The default-bus registration made in initList
        // is not undone here.
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * 老板库存
     */
    private fun getInventory() {
        // A missing user id or type ends the dialog and skips the request, so the list keeps its
        // previous contents.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            onDialogEnd()
            return
        }
        if (TextUtils.isEmpty(type)) {
            onDialogEnd()
            return
        }
        // Only user_id is sent; page and pageSize are not part of this request.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        vCommonApi!!.getStockMessage(map).enqueue(object : Callback<StockMessageBean> {
            override fun onResponse(call: Call<StockMessageBean?>, response: Response<StockMessageBean?>) {
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                onDialogEnd()
                try {
                    // A missing body or a code other than 200 leaves the current list unchanged,
                    // after the spinners and dialog have already been closed.
                    if (response == null || response.body() == null || response.body()!!.code != 200) {
                        return
                    }
                    if (page == 1) {
                        orders.clear()
                    }
                    if (response.body()!!.data != null && response.body()!!.data != null) {
                        orders.addAll(response.body()!!.data as List<StockMessageBean.DataBean>)
                    }
                    if (orders.size > 0) {
                        if (nothing_layout != null) {
                            nothing_layout.visibility = View.GONE
                        }
                    } else {
                        if (nothing_layout != null) {
                            nothing_layout.visibility = View.VISIBLE
                        }
                    }
                    var total = 0
                    orderAdapter!!.notifyDataSetChanged()
                    // With no goods_id, every non-empty total_stock is added, so "5", "3" and ""
                    // give 8. With a goods_id, only the first matching item counts and the loop
                    // stops there. A value that is not a number throws NumberFormatException,
                    // which the inner catch swallows, so that item is skipped.
                    for (i in orders.indices) {
                        try {
                            if (TextUtils.isEmpty(goods_id)) {
                                if (!TextUtils.isEmpty(orders[i].total_stock))
                                    total += orders[i].total_stock.toInt()
                            } else {
                                if (goods_id == orders[i].goods_id) {
                                    total += orders[i].total_stock.toInt()
                                    break
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // Retrofit delivers Android callbacks on the main thread, so this Handler
                    // posts to the main looper. The event goes out 100 ms later with tag
                    // "inventory_total_number0" and the total as text in mTarget.
                    Handler().postDelayed({
                        val busEvent = BusEvent()
                        busEvent.tag = "inventory_total_number0"
                        busEvent.mTarget = total.toString()
                        EventBusUtil.sendEvent(busEvent)
                    },100)
                } catch (e: Exception) {
                }
            }

            // The failure path finishes the pull layout and calls onDialogEnd.
            override fun onFailure(call: Call<StockMessageBean?>, t: Throwable) {
                // The dialog is closed before the layout calls, so it closes even if the view
                // access throws.
                onDialogEnd()
                try {
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                else -> {

                }
            }
        }
    }

    /**
     * Supplies the layout whose views back the synthetic properties pull_layout, list and
     * nothing_layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_my_order_dealer_all
    }

    override fun initView(view: View) {

    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

}
