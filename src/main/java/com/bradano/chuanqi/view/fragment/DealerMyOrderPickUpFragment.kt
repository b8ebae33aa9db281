/*
 * Shows a paged list of the logged-in dealer's pick-up orders and sends taps on an order to
 * detail, cancel, refund or contract-signing screens. On first visibility the fragment registers
 * for bus events, builds the adapter over the shared pickUporders list and fetches page 1.
 * refresh() resets page to 1, and loadMore() reuses the current page; each fetch whose body
 * reports code 200 appends to pickUporders and advances page. Actions that change an order do not
 * edit the list directly: they post a BusEvent with mTarget "refresh_order_list", and
 * onEventMainThread turns that into a reload from page 1. Most requests go through the Retrofit
 * VCommonApi built in initList, while ShopPresenter2 calls report back through onSuccess and
 * onFailure.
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

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerMyOrderPickUpAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.EvaluateProductListEntity
import com.bradano.chuanqi.entity.PickUpOrderListBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.FddVerifyUrlBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.subordinateSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter2
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivity2
import com.bradano.chuanqi.view.activity.MyOrderRefundActivity
import com.bradano.chuanqi.view.activity.UrlWebViewActivity
import com.bradano.chuanqi.view.activity.WebViewContractActivity2
import com.bradano.chuanqi.view.activity.WebViewContractActivity4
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

/**
 * Acts as its own pull-to-refresh listener, as the adapter's click listener and as the
 * HttpObserver that ShopPresenter2 reports results to, so all of those callbacks land in this
 * class.
 */
class DealerMyOrderPickUpFragment : BaseLazyFragment(), BaseRefreshListener, BaseRvAdapter.OnItemClickListener,
    HttpObserver {
    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    private var evaluateProducts: EvaluateProductListEntity? = null// 获取要评价的商品列表
    /**
     * Created in initList over the same list instance as pickUporders, and refreshed with
     * updatalist after each successful page; initList must run before any list response arrives.
     */
    private lateinit var orderAdapter: DealerMyOrderPickUpAdapter
    /**
     * Built in onFragmentFirstVisible with this fragment as its observer, so its replies come back
     * through onSuccess and onFailure.
     */
    private lateinit var shopPresenter: ShopPresenter2
    /**
     * Backing list for the adapter; the positions passed to the click callbacks index into it, so
     * it must stay in step with what the RecyclerView shows.
     */
    private var pickUporders: MutableList<PickUpOrderListBean.DataBean.ListBean> = ArrayList()
    /**
     * Sent to the server as order_status; it comes from the "type" argument and defaults to "0".
     */
    private var type = "0"
    /**
     * One-based number of the next page to request. A successful response increments it, and
     * refresh and the details-screen event reset it to 1. For example, after the first load it is
     * 2, so loadMore asks for page 2 and appends those rows.
     */
    private var page = 1
    /**
     * Sent as page_size on every list request.
     */
    private var pageSize = 10
    /**
     * Passed as the "jumpType" extra to the web view screens opened by verified and
     * getSubordinateSign.
     */
    private var jumpType = "DealerMyOrderFragment"
    /**
     * Created once in initList; the request methods dereference it with !!, so they depend on
     * initList having run first.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Taken from the "class_name" argument and forwarded to the contract screen only when it is
     * non-empty.
     */
    private var class_name: String = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_my_order_dealer
    }

    override fun initView(view: View) {}
    /**
     * Runs the one-time setup in a fixed order. Arguments are read before the first fetch because
     * type is sent with it, and initList builds the API and adapter that getMyOrderPickUpList and
     * its callback rely on.
     */
    override fun onFragmentFirstVisible() {
        EventBusManager.getInstance().Register(this)
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
            .setRefreshListener(this)
        shopPresenter = ShopPresenter2(this)
        // Bundle.getString with a default returns the default when the key is absent, so these
        // reads yield "0" and "" when no arguments were set by getInstance.
        type = requireArguments().getString("type", "0")!!
        class_name = requireArguments().getString("class_name", "")!!

        initList()
        // The empty-state view starts visible, and the first list response hides it if any orders
        // arrive.
        if (requireView().findViewById<ConstraintLayout>(R.id.nothing_layout) != null) {
            requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility = View.VISIBLE
        }
        getMyOrderPickUpList()
    }

    /**
     * Registers with the default EventBus only if not already registered, because EventBus rejects
     * a second registration of the same subscriber. Then it creates the API, adapter and layout
     * manager.
     */
    private fun initList() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // The adapter receives the fragment's own list object, so clearing or appending to
        // pickUporders changes the adapter's data before updatalist is called.
        orderAdapter = DealerMyOrderPickUpAdapter(requireContext(), pickUporders)
        orderAdapter.setOnItemClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = orderAdapter
        }
    }

    /**
     * 获取订单列表
     */
    fun getMyOrderList() {
        // Reloads the token from shared preferences on every call, so a token saved after login is
        // picked up without restarting the fragment.
        MyApplication.token = SharePrefsUtils.get(lifecycleActivity, "user", "token", "")
        // Without a user id nothing is requested. The pull-to-refresh spinners are stopped so the
        // layout does not stay in a loading state.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            return
        }
        // Goes through the presenter; the result arrives in onSuccess, which only stops the
        // spinners and the dialog for the "api/User/myOrderList" tag.
        shopPresenter.getMyOrderPickUpList(MyApplication.userId, type, page.toString(), pageSize.toString())
    }

    /**
     * 提货订单 判断是否登录、判断获本地数据中的用户
     */
    fun getMyOrderPickUpList() {
        // Refreshes the token from preferences before building the request, as getMyOrderList
        // does.
        MyApplication.token = SharePrefsUtils.get(lifecycleActivity, "user", "token", "")
        // Without a user id it stops both spinners and the loading dialog and returns, so page and
        // pickUporders stay as they were.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            onDialogEnd()
            return
        }
        // Parameters are collected in a TreeMap, which keeps the keys in sorted order. The map is
        // then passed to UrlConstant.putAddConstantParams, whose result is what the request sends.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_status"] = type
        map["page"] = page.toString()
        map["page_size"] = pageSize.toString()
        // The loading dialog opens here, and both onResponse and onFailure close it.
        onDialogStart()
        val params = UrlConstant.putAddConstantParams(map)
        val vCommonApi = vCommonApi
        val myPickUpOrderLists = vCommonApi?.getMyPickUpOrderLists(params)
        // Retrofit runs the call in the background and on Android delivers both callbacks on the
        // main thread, which lets them touch views and the adapter directly.
        myPickUpOrderLists!!.enqueue(object : Callback<PickUpOrderListBean?> {
            override fun onResponse(call: Call<PickUpOrderListBean?>, response: Response<PickUpOrderListBean?>) {
                // Everything in the callback sits in a try block, so any exception is discarded
                // and the list, page and adapter keep their previous state. That includes a null
                // body or data, and a requireView call after the view is gone.
                try {
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                    // A missing code or any code other than 200 only shows the server's msg as a
                    // toast; page is not advanced, so the next loadMore retries the same page.
                    if (response.body()!!.code == null || response.body()!!.code!!.toInt() != 200) {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    } else {
                        // Page 1 means a fresh load, so old rows are cleared first; later pages
                        // are appended.
                        if (page == 1) {
                            pickUporders.clear()
                        }
                        val list = response.body()!!.data!!.list
                        // An empty or null page adds nothing, but page is still incremented below.
                        // Example: page 3 returns no rows, the list keeps 20 items, and page
                        // becomes 4.
                        if (response.body()!!.data!!.list != null && list.size > 0) {
                            pickUporders.addAll(list)
                        }
                        // The empty-state view is driven by the total accumulated list, not by the
                        // latest page, so an empty later page keeps existing rows visible.
                        if (pickUporders.size > 0) {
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
                        // Advanced only after a 200 response, so it always points one past the
                        // last page loaded.
                        page++
                        orderAdapter.updatalist(pickUporders)
                    }
                } catch (e: Exception) {
                }
            }

            // On a network failure only the spinners and the dialog are closed; page is unchanged,
            // so pulling again retries the same page.
            override fun onFailure(call: Call<PickUpOrderListBean?>, t: Throwable) {
                try {
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Calls the same fetch without touching page, which already points to the next unloaded page
     * after the last success.
     */
    override fun loadMore() {
        getMyOrderPickUpList()
    }

    /**
     * Resetting page to 1 makes the response clear pickUporders before adding rows, so the list is
     * replaced rather than appended to.
     */
    override fun refresh() {
        page = 1
        getMyOrderPickUpList()
    }

    /**
     * Handles ShopPresenter2 results. Only a 200 result tagged as a receipt confirmation or
     * cancellation triggers refreshListData, which reloads through the event bus. Every result,
     * success or not, stops the spinners and the dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            if (value.tag == "api/User/myOrderList") {
            } else if (value.tag == "api/User/comfirmReceipt" || value.tag == "api/User/cancelOrder" || value.tag == "api/User/comfirmReceipt") {
                refreshListData()
            }
        }
        // Uses view?. here because the presenter can answer after the fragment's view has been
        // destroyed, when view is null.
        if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Chooses an action from the tapped child view's id and the row's order_handle value;
     * combinations not listed fall to the empty else branches and do nothing.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            // Handle values 0, 3, 4, 6, 7, 8 and 9 all open the wholesale details screen the same
            // way; other values ignore the tap.
            R.id.cl_pickup -> when (pickUporders[position].order_handle) {
                0 -> {
                    // The row's is_new_order flag is written to the "user" preferences before the
                    // details screen starts.
                    SharePrefsUtils.put(context, "user", "is_new_order", pickUporders[position].is_new_order)
                    val intent = Intent(lifecycleActivity, DealerOrderShipmentWholesaleDetailsActivity2::class.java)
                    intent.putExtra("class_name", "WholesaleManagementSubActivity")
                    intent.putExtra("order_id", pickUporders[position].order_id)
                    startActivity(intent)
                }

                3, 4 -> {
                    SharePrefsUtils.put(context, "user", "is_new_order", pickUporders[position].is_new_order)
                    val intent = Intent(lifecycleActivity, DealerOrderShipmentWholesaleDetailsActivity2::class.java)
                    intent.putExtra("class_name", "WholesaleManagementSubActivity")
                    intent.putExtra("order_id", pickUporders[position].order_id)
                    startActivity(intent)
                }
                6, 7, 8, 9 -> {
                    SharePrefsUtils.put(context, "user", "is_new_order", pickUporders[position].is_new_order)
                    val intent = Intent(lifecycleActivity, DealerOrderShipmentWholesaleDetailsActivity2::class.java)
                    intent.putExtra("class_name", "WholesaleManagementSubActivity")
                    intent.putExtra("order_id", pickUporders[position].order_id)
                    startActivity(intent)
                }
                else -> {
                }
            }
            // Handle 1 cancels the order; 3 to 7 only show a toast; everything else is ignored.
            R.id.tv_main_logistics -> when (pickUporders[position].order_handle) {
                1 -> {
                    val orderId = pickUporders[position].order_id
                    // Cancelling goes through cancelOrder, and on success the list reloads through
                    // the "refresh_order_list" event rather than by removing the row here.
                    cancelOrder(orderId)
                }
                3, 4, 5, 6, 7 -> ToastUtils.showToast(requireContext(), getString(R.string.txt_check_logistics))
                else -> {
                }
            }
            // Handles 3 and 10 open the refund screen, and 5 and 12 show a toast; any other value
            // ignores the tap.
            R.id.tv_main_return_commodity -> {
                when (pickUporders[position].order_handle) {
                    3, 10 -> openRefundActivity(position)
                    5, 12 -> ToastUtils.showToast(requireContext(), getString(R.string.txt_after_sales))
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun getEvaluateList(orderId: String) {
        onDialogStart()
        shopPresenter.getEvaluateProductList(MyApplication.userId, orderId)
    }

    /**
     * Passes the order id, plus goods_id and product_id only when the order has exactly one goods
     * item. With zero or several items both extras are empty strings; for example, a two-item
     * order sends "" and "".
     */
    private fun openRefundActivity(position: Int) {
        val intent = Intent(context, MyOrderRefundActivity::class.java)
        intent.putExtra("order_id", pickUporders[position].order_id)
        if (pickUporders[position].goods_list.size == 1) {
            intent.putExtra("goods_id", pickUporders[position].goods_list.get(0).goods_id)
            intent.putExtra("product_id", pickUporders[position].goods_list.get(0).product_id)
        } else {
            intent.putExtra("goods_id", "")
            intent.putExtra("product_id", "")
        }
        startActivity(intent)
    }

    /**
     * Handle 6 goes through the verification and signing checks below before requesting the
     * purchase contract; every other handle opens the details screen.
     */
    override fun onItemClick(itemView: View, position: Int) {
        if (pickUporders[position].order_handle == 6) {
            // An empty value skips all the checks below and falls straight through to
            // postContract.
            var is_real_verification = SharePrefsUtils.get(
                lifecycleActivity, "user",
                "is_real_verification", ""
            )
            if (!TextUtils.isEmpty(is_real_verification)) {
                // For "0", the rank decides whether verified() is called or the parent-sign check
                // runs.
                if (is_real_verification == "0") { // 还未实名认证
                    // rank_id_ is parsed only if MyUtil.checkNum accepts it; otherwise rankId
                    // stays 0. An empty or non-numeric value therefore counts as below 5.
                    val ranknum = SharePrefsUtils.get(lifecycleActivity, "user", "rank_id_", "")
                    var rankId = 0
                    if (MyUtil.checkNum(ranknum)) {
                        rankId = Integer.valueOf(ranknum)
                    }
                    // verified() does not end the method, so control continues to postContract
                    // below and both requests are sent. For rank 5 or above, a parent-sign value
                    // of "0" opens the subordinate agreement and returns without requesting the
                    // contract.
                    if (rankId < 5) {
                        verified()
                    } else {
                        val is_parent_sign = SharePrefsUtils.get(
                            lifecycleActivity, "user",
                            "is_parent_sign", ""
                        )
                        if (is_parent_sign == "0") {
                            getSubordinateSign()
                            return
                        }
                    }
                } else if (is_real_verification == "1") {
                    val is_parent_sign = SharePrefsUtils.get(
                        lifecycleActivity, "user",
                        "is_parent_sign", ""
                    )
                    if (is_parent_sign == "0") {
                        getSubordinateSign()
                        return
                    }
                }
            }
            // Reached whenever none of the branches above returned early.
            postContract(pickUporders[position].order_id)
        } else {
            SharePrefsUtils.put(context, "user", "is_new_order", pickUporders[position].is_new_order)
            val intent = Intent(lifecycleActivity, DealerOrderShipmentWholesaleDetailsActivity2::class.java)
            intent.putExtra("class_name", "WholesaleManagementSubActivity")
            intent.putExtra("order_id", pickUporders[position].order_id)
            startActivity(intent)
        }
    }

    /**
     * 确认收货
     * @param orderId
     */
    private fun confirm(orderId: String) {
        onDialogStart()
        shopPresenter.confirmReceiveProduct(MyApplication.userId, orderId)
    }

    /**
     * 取消订单
     * @param orderId
     */
    private fun cancelOrder(orderId: String) {
        onDialogStart()
        CancelOrder2(orderId)
    }

    /**
     * Returns without a request when no user id is stored. order_id is included only when
     * non-empty, and is_myorder is always "0". It builds its own VCommonApi from
     * RetrofitUtilsDealer instead of using the vCommonApi field.
     */
    private fun CancelOrder2(orderId: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(orderId)) {
            map["order_id"] = orderId
        }
        map["is_myorder"] = "0"
        onDialogStart()
        val mRetrofit = RetrofitUtilsDealer.getLiveInstanceV()!!
        val mStoreApi = mRetrofit.create(VCommonApi::class.java)
        val params = UrlConstant.putAddConstantParams(map)
        val GetCancelOrder = mStoreApi?.GetCancelOrder(params)
        // On code 200 it posts "refresh_order_list", which onEventMainThread turns into refresh(),
        // and shows the server msg. Other codes show only the msg. The dialog closes in either
        // case.
        GetCancelOrder!!.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val event = BusEvent()
                        event.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(event)
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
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

    private fun deleteOrder(orderId: String) {
    }

    /**
     * Reloads from page 1 for BusEvents whose mTarget is "refresh_order_list"; any other target is
     * ignored by this subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) {
        if (busEvent.mTarget == "refresh_order_list") {
            refresh()
        }
    }

    /**
     * Only a RESULT_OK result for requestCode 2000 triggers a reload; other codes and cancelled
     * results leave the list as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2000) {
                refreshListData()
            }
        }
    }

    /**
     * Reloads by posting the event rather than calling refresh directly; onEventMainThread
     * performs the reload when it receives the event.
     */
    private fun refreshListData() {
        val event = BusEvent()
        event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(event)
    }

    /**
     * Undoes the EventBusManager registration made in onFragmentFirstVisible.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {}

    /**
     * Asks for a verification URL and opens it in UrlWebViewActivity only when fdd_url contains
     * "http", checked case-sensitively. A 200 response without it does nothing. No loading dialog
     * is used, and a network failure is ignored.
     */
    private fun verified() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        val params = UrlConstant.putAddConstantParams(map)
        val fddVerifyUrlBeanCall = vCommonApi?.fddVerifyUrl(params)
        fddVerifyUrlBeanCall!!.enqueue(object : Callback<FddVerifyUrlBean?> {
            override fun onResponse(call: Call<FddVerifyUrlBean?>, response: Response<FddVerifyUrlBean?>) {
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data!!.fdd_url.contains(
                                "http",
                                false
                            )
                        ) {
                            val intent = Intent(lifecycleActivity, UrlWebViewActivity::class.java)
                            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing UrlWebViewActivity
                            // instance to the front instead of stacking a new one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            intent.putExtra("url", response.body()!!.data!!.fdd_url)
                            intent.putExtra("jumpType", jumpType)
                            intent.putExtra("type_url", "api202303/User/fddVerifyUrl")
                            startActivity(intent)
                        }
                    } else {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<FddVerifyUrlBean?>, t: Throwable) {}
        })
    }

    /**
     * 品牌经销商许可协议
     */
    private fun getSubordinateSign() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        onDialogStart()
        val params = UrlConstant.putAddConstantParams(map)
        val subordinateSignBeanCall = vCommonApi?.subordinateSign(params)
        subordinateSignBeanCall!!.enqueue(object : Callback<subordinateSignBean?> {
            override fun onResponse(call: Call<subordinateSignBean?>, response: Response<subordinateSignBean?>) {
                // The dialog is closed before the body is read, so it closes even if the body
                // cannot be parsed.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode = SharePrefsUtils.get(lifecycleActivity, "user", "nationcode_", "")
                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        intent.putExtra("is_parent", "subordinateSign")
                        intent.putExtra("is_system_contract", response.body()!!.data!!.is_system_contract)
                        intent.putExtra("contract_id", response.body()!!.data!!.contract_id)
                        if (response.body()!!.data!!.is_system_contract == null
                            || response.body()!!.data!!.is_system_contract != "1"
                        ) {
                            intent.setClass(lifecycleActivity!!, WebViewContractActivity2::class.java)
                        } else {
                            intent.setClass(lifecycleActivity!!, WebViewContractActivity4::class.java)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        // jumpType is forwarded only when non-empty, so the receiving screen sees
                        // no extra in that case.
                        if (!TextUtils.isEmpty(jumpType)) {
                            intent.putExtra("jumpType", jumpType)
                        }
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<subordinateSignBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 品牌经销商许可协议
     */
    private fun getSubordinateSign2023() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        onDialogStart()
        val params = UrlConstant.putAddConstantParams(map)
        val subordinateSignBeanCall = vCommonApi?.subordinateSign2023(params)
        subordinateSignBeanCall!!.enqueue(object : Callback<subordinateSignBean?> {
            override fun onResponse(call: Call<subordinateSignBean?>, response: Response<subordinateSignBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode = SharePrefsUtils.get(lifecycleActivity, "user", "nationcode_", "")
                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        intent.putExtra("is_parent", "subordinateSign")
                        intent.putExtra("is_system_contract", response.body()!!.data!!.is_system_contract)
                        intent.putExtra("contract_id", response.body()!!.data!!.contract_id)
                        if (response.body()!!.data!!.is_system_contract == null
                            || response.body()!!.data!!.is_system_contract != "1"
                        ) {
                            intent.setClass(lifecycleActivity!!, WebViewContractActivity2::class.java)
                        } else {
                            intent.setClass(lifecycleActivity!!, WebViewContractActivity4::class.java)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        if (!TextUtils.isEmpty(jumpType)) {
                            intent.putExtra("jumpType", jumpType)
                        }
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<subordinateSignBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 购货合同
     */
    private fun postContract(orderId: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = orderId
        onDialogStart()
        val params = UrlConstant.putAddConstantParams(map)
        val buySignContractBeanCall = vCommonApi?.buySignContract(params)
        buySignContractBeanCall!!.enqueue(object : Callback<buySignContractBean?> {
            override fun onResponse(call: Call<buySignContractBean?>, response: Response<buySignContractBean?>) {
                onDialogEnd()
                // Spinners are stopped outside the try block, immediately after the dialog closes.
                if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode = SharePrefsUtils.get(lifecycleActivity, "user", "nationcode_", "")
                        val intent = Intent()
                        intent.putExtra("type_id", "3")
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        intent.putExtra("is_parent", "buySignContract")
                        intent.putExtra("order_id", orderId)
                        intent.putExtra("contract_id", response.body()!!.data!!.contract_id)
                        intent.setClass(lifecycleActivity!!, WebViewContractActivity2::class.java)
                        // When is_system_contract is null or anything other than "1", the intent
                        // ends up targeting WebViewContractActivity2 with url, order_id and a
                        // non-empty class_name, and is started.
                        if (response.body()!!.data!!.is_system_contract == null
                            || response.body()!!.data!!.is_system_contract != "1"
                        ) {
                            intent.setClass(lifecycleActivity!!, WebViewContractActivity2::class.java)
                            if (!TextUtils.isEmpty(class_name)) {
                                intent.putExtra("class_name", class_name)
                            }
                        } else {
                            intent.setClass(lifecycleActivity!!, WebViewContractActivity4::class.java)
                            if (!TextUtils.isEmpty(class_name)) {
                                intent.putExtra("class_name", class_name)
                            }
                            return
                        }
                        intent.setClass(lifecycleActivity!!, WebViewContractActivity2::class.java)
                        if (!TextUtils.isEmpty(class_name)) {
                            intent.putExtra("class_name", class_name)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        intent.putExtra("order_id", orderId)
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // On a failure the dialog and spinners are closed and nothing else happens.
            override fun onFailure(call: Call<buySignContractBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 购货合同2023
     */
    private fun postContract2023(orderId: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = orderId
        onDialogStart()
        val params = UrlConstant.putAddConstantParams(map)
        val buySignContractBeanCall = vCommonApi?.buySignContract2023(params)
        buySignContractBeanCall!!.enqueue(object : Callback<buySignContractBean?> {
            override fun onResponse(call: Call<buySignContractBean?>, response: Response<buySignContractBean?>) {
                onDialogEnd()
                if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode = SharePrefsUtils.get(lifecycleActivity, "user", "nationcode_", "")
                        val intent = Intent()
                        intent.putExtra("type_id", "3")
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        intent.putExtra("is_parent", "buySignContract")
                        intent.putExtra("order_id", orderId)
                        intent.putExtra("contract_id", response.body()!!.data!!.contract_id)
                        intent.setClass(lifecycleActivity!!, WebViewContractActivity2::class.java)
                        if (response.body()!!.data!!.is_system_contract == null
                            || response.body()!!.data!!.is_system_contract != "1"
                        ) {
                            intent.setClass(lifecycleActivity!!, WebViewContractActivity2::class.java)
                            if (!TextUtils.isEmpty(class_name)) {
                                intent.putExtra("class_name", class_name)
                            }
                        } else {
                            intent.setClass(lifecycleActivity!!, WebViewContractActivity4::class.java)
                            if (!TextUtils.isEmpty(class_name)) {
                                intent.putExtra("class_name", class_name)
                            }
                            return
                        }
                        intent.setClass(lifecycleActivity!!, WebViewContractActivity2::class.java)
                        if (!TextUtils.isEmpty(class_name)) {
                            intent.putExtra("class_name", class_name)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        intent.putExtra("order_id", orderId)
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<buySignContractBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * A second subscriber for the same BusEvent type. This one matches on tag rather than mTarget,
     * reloads from page 1 for "DealerOrderShipmentWholesaleDetailsActivity", and ignores a null
     * tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "DealerOrderShipmentWholesaleDetailsActivity" -> {
                    // Setting page to 1 before fetching makes the response replace the list rather
                    // than append to it.
                    page = 1
                    getMyOrderPickUpList()
                }
            }
        }
    }

    companion object {
        /**
         * Stores type and class_name under the "type" and "class_name" keys that
         * onFragmentFirstVisible reads back.
         */
        fun getInstance(type: String, class_name: String): DealerMyOrderPickUpFragment {
            val fragment = DealerMyOrderPickUpFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("class_name", class_name)
            fragment.arguments = bundle
            return fragment
        }
    }
}
