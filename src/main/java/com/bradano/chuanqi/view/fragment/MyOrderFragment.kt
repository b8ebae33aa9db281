/*
 * Shows the user's orders as a paged list, filtered by a type string, and turns each row's button
 * taps into order actions chosen by the order's order_handle. Setup waits until the fragment is
 * first visible: it registers on the event bus, sets the refresh listener, creates the presenter
 * and adapter, and requests the first page. Presenter results come back to onSuccess and are
 * routed by their tag. List results go into the shared orders list, and page moves forward after
 * each 200 response. Cancel, confirm and evaluation paths don't reload the list directly; they
 * post a "refresh_order_list" bus event, and onEventMainThread turns that into refresh().
 */
package com.bradano.chuanqi.view.fragment

import android.app.Activity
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
import com.bradano.chuanqi.adapter.MyOrderAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.EvaluateProductListEntity
import com.bradano.chuanqi.entity.GoodsMyOrderList
import com.bradano.chuanqi.entity.MyOrderListEntity
import com.bradano.chuanqi.entity.Order
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.activity.ChoosePayWayActivity
import com.bradano.chuanqi.view.activity.EvaluateOrderActivity
import com.bradano.chuanqi.view.activity.MyOrderRefundActivity
import com.bradano.chuanqi.view.activity.OrderDetailsActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyOrderFragment : BaseLazyFragment(), BaseRefreshListener, BaseRvAdapter.OnItemClickListener,
    HttpObserver {

    companion object {
        /**
         * Stores the filter under "type", which onFragmentFirstVisible reads back; a fragment
         * built without it falls back to "0".
         */
        fun getInstance(type: String): MyOrderFragment {
            val myOrderFragment = MyOrderFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            myOrderFragment.arguments = bundle
            return myOrderFragment
        }
    }

    /**
     * Created in onFragmentFirstVisible. Because it is lateinit, a refresh, loadMore or row click
     * that reaches it before then throws.
     */
    private lateinit var shopPresenter: ShopPresenter
    private lateinit var orderAdapter: MyOrderAdapter
    /**
     * Passed to MyOrderAdapter in initList. The fragment changes this list in place and then calls
     * notifyDataSetChanged; it never hands the adapter a new list.
     */
    private var orders = mutableListOf<Order>()
    private var type = "0"
    /**
     * The next page to request, starting at 1. After a 10-row first load it becomes 2, so loadMore
     * asks for page 2; refresh sets it back to 1.
     */
    private var page = 1
    private var pageSize = 10

    override fun initView(view: View) {
    }

    override fun onFragmentFirstVisible() {
        // Paired with Unregister in onDestroy, so refresh events arrive from the first visible
        // moment until the fragment is destroyed.
        EventBusManager.instance.Register(this)
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        // Must come before getMyOrderList below, and initList must run before any response tries
        // to notify the adapter.
        shopPresenter = ShopPresenter(this)
        type = requireArguments().getString("type", "0")
        initList()
        // The empty placeholder stays shown until the first list response decides whether there
        // are rows.
        requireView().findViewById<LinearLayout>(R.id.nothing_layout).visibility = View.VISIBLE
        getMyOrderList()
    }

    private fun initList() {
        // Click callbacks come back to onItemClick and onItemChildClick with positions that index
        // into orders.
        orderAdapter = MyOrderAdapter(requireContext(), orders)
        orderAdapter.setOnItemClickListener(this)
        val list = requireView().findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = orderAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_order
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    fun getMyOrderList() {
        // Both paging values are sent as strings, built from the current page and the fixed page
        // size.
        shopPresenter.getMyOrderList(MyApplication.userId, type, page.toString(), pageSize.toString())
    }

    /**
     * No increment happens here: page was already moved past the last loaded page when that
     * response arrived.
     */
    override fun loadMore() {
        getMyOrderList()
    }

    override fun refresh() {
        // Setting page back to 1 makes onSuccess clear orders before it adds the reloaded first
        // page.
        page = 1
        getMyOrderList()
    }

    override fun onSuccess(value: BaseEntity?) {
        // Throws if value is null. The tag picks the branch, and a tag matching no branch only
        // ends the dialog.
        when (value!!.tag) {
            "api/User/myOrderList" -> {
                // A late response can arrive after the view is gone, and requireView would then
                // throw, so the view is checked first.
                if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                if (value.code == 200) {

                    value as MyOrderListEntity
                    // Page 1 means a fresh load, either the first or after refresh, so old rows
                    // are dropped; later pages are appended.
                    if (page == 1) orders.clear()
                    if (value.data!!.order_list != null && value.data!!.order_list!!.size > 0)
                        orders.addAll(value.data!!.order_list!!)

                    if (value.data!!.order_list == null || value.data!!.order_list!!.size == 0) {
                        // requireActivity throws once the fragment is detached; the empty catch
                        // keeps that from crashing the callback.
                        try {
                            ToastUtils.showToast(requireActivity(), getString(R.string.txt_no_data))
                        } catch (e: Exception) {
                        }
                    }
                    orderAdapter.notifyDataSetChanged()
                    // Moves forward after every 200 response, even one that returned no rows.
                    page++
                }

                // The placeholder depends on the total rows after merging, and this runs for
                // non-200 codes too. A failed refresh keeps the earlier rows, so the placeholder
                // stays hidden.
                if (view?.findViewById<LinearLayout>(R.id.nothing_layout) != null) {
                    if (orders.size <= 0) {
                        requireView().findViewById<LinearLayout>(R.id.nothing_layout).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.nothing_layout).visibility = View.GONE
                    }
                }
            }
            "api/User/cancelOrder", "api/User/comfirmReceipt" -> {
                if (value.code == 200) {
                    // A cancelled or received order is reloaded through the event bus, not by
                    // calling refresh directly. Every registered order fragment gets the event and
                    // restarts at page 1.
                    refreshListData()
                }
            }
            "api/User/commentGoodsList" -> {
                // The products still to evaluate; the one picked opens the evaluation form.
                if (value.code == 200) {
                    // Kept in a field along with the dialog. The dialog gets a mutable copy of the
                    // product list.
                    evaluateProducts = value as EvaluateProductListEntity
                    evaluateOrderDialog = EvaluateOrderDialog(requireContext(), value.data.list.toMutableList())
                    evaluateOrderDialog!!.mListener = object : EvaluateOrderDialog.OnClickItemListener {
                        override fun onConfirm(orderId: String, goodsId: String, recId: String) {
                            val bundle = Bundle()
                            bundle.putString("order_id", orderId)
                            bundle.putString("goods_id", goodsId)
                            bundle.putString("rec_id", recId)
                            // Request code 2000 is the one onActivityResult checks to reload the
                            // list on RESULT_OK.
                            openActivityForResult(EvaluateOrderActivity::class.java, bundle, 2000)
                        }
                    }
                    evaluateOrderDialog!!.show()
                } else ToastUtils.showToast(requireContext(), value.msg)
            }
        }
        // Runs for every tag, so the dialog started by confirm or getEvaluateList is closed here.
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        // Stops both spinners the same guarded way as in onSuccess, so a failed load or load-more
        // doesn't leave them running.
        if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()
    }

    /**
     * position indexes orders directly, so it must refer to a row that is still in the list.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            // The row's buttons (MyOrderAdapter): the second, the first and the third, as the
            // adapter labels them for each order_handle.
            R.id.tv_btn_second -> {
                // order_handle decides what each of the three buttons does. The same code can mean
                // different actions on each button.
                when (orders[position].order_handle) {
                    // Handle 1 is an unpaid order: this button cancels it, and the third button
                    // opens payment.
                    1 -> {
                        cancelOrder(orders[position].order_id)
                    }
                    // For these states, this button only shows a logistics toast and starts nothing.
                    3, 4, 5, 6, 7 -> {
                        ToastUtils.showToast(requireContext(), getString(R.string.txt_check_logistics))
                    }
                }
            }
            R.id.tv_btn_first -> {
                // On the first button, handles 3 and 10 open the refund screen and 5 and 12 show
                // an after-sales toast; any other handle does nothing.
                when (orders[position].order_handle) {
                    3 -> {
                        openRefundActivity(position)
                    }
                    5 -> {
                        ToastUtils.showToast(requireContext(), getString(R.string.txt_after_sales))
                    }
                    10 -> {
                        openRefundActivity(position)
                    }
                    12 -> {
                        ToastUtils.showToast(requireContext(), getString(R.string.txt_after_sales))
                    }
                }
            }
            R.id.tv_btn_third -> {
                // This branch covers every handle from 0 to 14; a value outside that range does
                // nothing.
                when (orders[position].order_handle) {
                    0 -> {
                        startActivity(Intent(requireContext(), OrderDetailsActivity::class.java).putExtra("order_id", orders[position].order_id))
                    }
                    1 -> {
                        val bundle = Bundle()
                        bundle.putString("order_id", orders[position].order_id)
                        // The order's total_fee is passed as "total_price" for the payment screen.
                        bundle.putString("total_price", orders[position].total_fee)
                        openActivity(ChoosePayWayActivity::class.java, bundle)
                    }
                    2 -> {
                        openRefundActivity(position)
                    }
                    6, 13 -> {
                        ToastUtils.showToast(requireContext(), getString(R.string.txt_after_sales))
                    }
                    8 -> {
                        ToastUtils.showToast(requireContext(), getString(R.string.txt_check_logistics))
                    }
                    3, 4, 10, 11 -> {
                        confirm(orders[position].order_id)
                    }
                    5, 7, 12, 14 -> {
                        getEvaluateList(orders[position].order_id)
                    }
                    9 -> {
                        deleteOrder(orders[position].order_id)
                    }
                }
            }
        }
    }

    private var evaluateProducts: EvaluateProductListEntity? = null
    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    /**
     * The product list comes back to onSuccess under "api/User/commentGoodsList", which builds the
     * selection dialog.
     */
    private fun getEvaluateList(orderId: String) {
        onDialogStart()
        shopPresenter.getEvaluateProductList(MyApplication.userId, orderId)
    }

    /**
     * The dialog opened here is closed in onSuccess or onFailure.
     */
    private fun confirm(orderId: String) {
        onDialogStart()
        shopPresenter.confirmReceiveProduct(MyApplication.userId, orderId)
    }

    private fun cancelOrder(orderId: String) {
        onDialogStart()
        // Cancelling uses a direct Retrofit call, not the presenter, so its result never passes
        // through onSuccess.
        CancelOrder2(orderId)
    }

    private fun CancelOrder2(order_id: String?) {
        // Without a user id, nothing is sent.
        if (TextUtils.isEmpty(MyApplication.userId)) return
        // TreeMap keeps the keys in sorted order when the map is passed through
        // UrlConstant.putAddConstantParams.
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        // order_id is left out when it is null or empty.
        if (!TextUtils.isEmpty(order_id)) {
            params["order_id"] = order_id!!
        }
        params["is_myorder"] = "0"

        onDialogStart()
        RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)!!
                .GetCancelOrder(UrlConstant.putAddConstantParams(params))
                .enqueue(object : Callback<BaseBean> {
                    override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {

                        onDialogEnd()
                        try {
                            // body()!! throws when the body is missing. The catch below swallows
                            // that, so neither toast appears.
                            if (response.body()!!.code == 200) {
                                val busEvent = BusEvent()
                                busEvent.mTarget = "refresh_order_list"
                                // This is the same event refreshListData posts, so every
                                // registered order fragment reloads from page 1.
                                EventBusUtil.sendEvent(busEvent)
                                ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                            } else {
                                ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                            }
                        } catch (e: Exception) {

                        }
                    }

                    override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                        try {
                            // A network failure only closes the dialog and shows no message.
                            onDialogEnd()
                        } catch (e: Exception) {
                        }

                    }
                })
    }

    override fun onItemClick(itemView: View, position: Int) {
        // A tap on the row itself opens order details, the same as the third button does for
        // handle 0.
        startActivity(Intent(requireContext(), OrderDetailsActivity::class.java).putExtra("order_id", orders[position].order_id))
    }

    private fun deleteOrder(orderId: String) {

    }

    private fun openRefundActivity(position: Int) {
        val intent = Intent(context, MyOrderRefundActivity::class.java)
        intent.putExtra("order_id", orders[position].order_id)
        // For an order with exactly one item, that item's goods and product ids are passed. With
        // several items or none, both extras are empty strings.
        if (orders[position].goods_list.size == 1) {
            intent.putExtra("goods_id", orders[position].goods_list[0].goods_id)
            intent.putExtra("product_id", orders[position].goods_list[0].product_id)
        } else {
            intent.putExtra("goods_id", "")
            intent.putExtra("product_id", "")
        }
        startActivity(intent)
    }

    /**
     * Delivered on the main thread, so refresh and the presenter call it starts both run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) {
        when (busEvent.mTarget) {
            "refresh_order_list" -> {
                refresh()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK with code 2000, from the evaluation screen, triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2000 -> {
                    refreshListData()
                }
            }
        }
    }

    /**
     * Posts the event instead of calling refresh, so this fragment and every other registered
     * order fragment reload through onEventMainThread.
     */
    private fun refreshListData() {
        val busEvent = BusEvent()
        busEvent.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(busEvent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.instance.Unregister(this)
    }
}
