/*
 * Shows a dealer's orders of one order type in a pull-to-refresh list and sends taps on an order
 * or its buttons to detail, refund, cancel, identity-verification and contract-signing screens.
 * The list is loaded page by page through ShopPresenter2, whose results come back through the
 * HttpObserver callbacks onSuccess and onFailure. Cancel, verification and signing requests go
 * straight to VCommonApi through Retrofit callbacks. The fragment shares the orders list with
 * DealerMyOrderAdapter and keeps the next page number in page: refresh resets it to 1, and each
 * successful list response advances it. Setup in onFragmentFirstVisible creates the presenter, the
 * adapter and the API interface, so it must run before any tap or request. After a cancel, a
 * receipt or a result from another screen, a BusEvent with target refresh_order_list is posted for
 * onEventMainThread, which reloads from the first page.
 */
package com.bradano.chuanqi.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerMyOrderAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.EvaluateProductListEntity
import com.bradano.chuanqi.entity.GoodsMyOrderList
import com.bradano.chuanqi.entity.MyOrderListEntity
import com.bradano.chuanqi.entity.OrderDealer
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

import java.util.TreeMap

import kotlinx.android.synthetic.main.fragment_my_order_dealer.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 经销商我的订单页面
 */
class DealerMyOrderFragment : BaseLazyFragment(), BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener, HttpObserver {
    /**
     * Created in onFragmentFirstVisible with this fragment as its HttpObserver. List, receipt and
     * evaluation requests made through it answer in onSuccess or onFailure, so it must exist
     * before getMyOrderList is called.
     */
    private lateinit var shopPresenter: ShopPresenter2
    /**
     * Built in initList over the orders list itself, not a copy of it.
     */
    private lateinit var orderAdapter: DealerMyOrderAdapter
    private var evaluateOrderDialog: EvaluateOrderDialog? = null

    /**
     * The adapter receives this same list instance in initList, so loading changes it in place
     * with clear and addAll and then calls notifyDataSetChanged. Positions passed to the click
     * callbacks index straight into it.
     */
    private var orders: MutableList<OrderDealer> = mutableListOf()
    /**
     * Overwritten from the "type" argument on first visibility and sent unchanged with every list
     * request; "0" is used when the argument is absent.
     */
    private var type = "0" //订单类型
    private var evaluateProducts: EvaluateProductListEntity? = null


    /**
     * Next page to request. It starts at 1 and is reset to 1 by refresh and by the detail-page
     * event. It goes up by one after each successful list response, so loadMore just asks for the
     * current value. After the first load it is 2; the next loadMore requests page 2 and leaves it
     * at 3. A failed request leaves it unchanged, so a retry asks for the same page.
     */
    private var page = 1 // 请求数据页码
    /**
     * Sent as the page size of each list request and compared with the size of the page returned.
     */
    private var pageSize = 10 //每页请求数量

    //传给签约页面，标识跳转来源
    private var jumpType: String = DealerMyOrderFragment::class.java.simpleName

    /**
     * Read from the "class_name" argument and forwarded to the contract pages opened by
     * postContract and postContract2023, but only when it is non-empty.
     */
    private var class_name: String = ""

    /**
     * The layout supplies pull_layout, list and nothing_layout, which the code reaches through the
     * synthetic view properties imported above.
     */
    override fun getLayoutId(): Int
        = R.layout.fragment_my_order_dealer

    override fun initView(view: View) {
    }

    /**
     * Runs the one-time setup in a fixed order: the bus registration and the refresh listener
     * first, then the presenter, then the arguments. This way initList and the first request
     * already see the right type.
     */
    override fun onFragmentFirstVisible() {
        // Registration through EventBusManager; onDestroy undoes it through the same manager.
        EventBusManager.getInstance().Register(this)
        pull_layout.setRefreshListener(this)
        shopPresenter = ShopPresenter2(this)

        type = requireArguments().getString("type", "0")
        class_name = requireArguments().getString("class_name", "")
        initList()
        // The empty view stays visible until a response with code 200 leaves at least one order in
        // the list.
        nothing_layout.visibility = View.VISIBLE
        getMyOrderList()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    /**
     * Created in initList. verified, getSubordinateSign and the signing requests dereference it
     * with !!, so they throw if called before the fragment has first become visible.
     */
    private var vCommonApi: VCommonApi? = null //页面的接口

    private fun initList() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        // liveInstanceV is dereferenced with !!, so it must already be set up when the fragment
        // first becomes visible.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(
            VCommonApi::class.java
        ) //页面的接口

        orderAdapter = DealerMyOrderAdapter(requireContext(), orders)
        orderAdapter.setOnItemClickListener(this)

        // LinearLayoutManager with only a context lays orders out in one vertical column.
        list.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = orderAdapter
        }
    }


    /*
    * 获取我的订单列表
    * */
    fun getMyOrderList() {

        // Reloads the stored token into MyApplication before every list request, then asks the
        // presenter for page page of type type. Without a user id no request is made, and both
        // spinners are stopped so the pull layout does not stay busy.
        MyApplication.token = SharePrefsUtils.get(
            lifecycleActivity,
            "user",
            "token",
            ""
        )

        if (TextUtils.isEmpty(MyApplication.userId)) {

            // The synthetic view can be null once the view is gone, hence the check before
            // stopping the spinners.
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }
            return
        }
        // page and pageSize are sent as strings; for example, page 2 and size 10 become "2" and
        // "10".
        shopPresenter.getMyOrderList(
            MyApplication.userId,
            type,
            page.toString() + "",
            pageSize.toString() + ""
        )
    }


    /**
     * Loads the page held in page, which the previous successful response has already advanced.
     */
    override fun loadMore() {
        getMyOrderList()
    }

    /**
     * Resetting page first makes the next successful response clear the list before it adds the
     * first page.
     */
    override fun refresh() {
        page = 1
        getMyOrderList()
    }

    /**
     * Handles every presenter result, and the tag names the endpoint that answered. Only code 200
     * changes data or the empty view, but the spinners are stopped and the loading dialog is ended
     * for any code. A null entity makes the !! throw.
     */
    override fun onSuccess(mShopEntity: BaseEntity?) {


        if (mShopEntity!!.code == 200) {
            if (mShopEntity.tag == "api/User/myOrderList") {
                // A list response is cast to MyOrderListEntity. For example, page 1 returning 10
                // orders shows 10 and sets page to 2; page 2 then returning 4 orders shows 14 and
                // sets page to 3.
                val entity: MyOrderListEntity = mShopEntity as MyOrderListEntity
                if (orders == null) {
                    orders = mutableListOf()
                }
                // On page 1 the old orders are dropped first, so a refresh replaces the list
                // instead of appending to it.
                if (page == 1) {
                    orders.clear()
                }
                if (entity.data.list != null && entity.data.list.size > 0) {
                    orders.addAll(entity.data.list)
                }
                if (entity.data.list.size < pageSize) {
                }
                // Must come after the clear and addAll, since the adapter reads the shared list
                // directly.
                orderAdapter.notifyDataSetChanged()

                page++

            } else if (mShopEntity.tag == "api/User/comfirmReceipt") {
                // Receipt and cancel results don't touch the list here. They post the refresh
                // event, so the list reloads from page 1.
                refreshListData()
            } else if (mShopEntity.tag == "api/User/cancelOrder") {
                refreshListData()
            } else if (mShopEntity.tag == "api/User/comfirmReceipt") {
                refreshListData()
            }


            // The empty view follows the shared list after any code-200 result, not only after
            // list responses.
            if (orders.size > 0) {
                if (nothing_layout != null) {
                    nothing_layout.visibility = View.GONE
                }
            } else {
                if (nothing_layout != null) {
                    nothing_layout.visibility = View.VISIBLE
                }
            }
        }
        // Runs for every result, so neither the refresh spinner nor the load-more spinner stays
        // active.
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }

        onDialogEnd()
    }

    /**
     * A failed request only stops the spinners and the dialog; orders and page stay as they were.
     */
    override fun onFailure(msg: String?) {
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }


    /**
     * Routes taps on an order's buttons first by view id and then by the order's order_handle, so
     * the same button acts differently per order state. For example, tv_left on an order with
     * order_handle 1 cancels it, with 5 only shows the logistics toast, and with 2 does nothing.
     */
    override fun onItemChildClick(viewId: View, position: Int) {
        when (viewId.id) {
            R.id.tv_left -> {

                // position is used directly on orders, so it must match the adapter's current
                // data.
                when (orders.get(position).order_handle) {
                    1 -> {
                        cancelOrder(orders.get(position).order_id)
                    }

                    3, 4, 5, 6, 7 -> {
                        ToastUtils.showToast(
                            requireContext(),
                            getString(R.string.txt_check_logistics)
                        )
                    }

                    else -> {
                    }
                }


            }

            // order_handle 3 or 10 opens the refund screen; 5 and 12 only show the after-sales
            // toast; every other state ignores the tap.
            R.id.tv_exchange -> {

                when (orders.get(position).order_handle) {
                    3, 10 -> {
                        openRefundActivity(position)
                    }

                    5 -> {
                        ToastUtils.showToast(
                            requireContext(),
                            getString(R.string.txt_after_sales)
                        )
                    }

                    12 -> {
                        ToastUtils.showToast(
                            requireContext(),
                            getString(R.string.txt_after_sales)
                        )
                    }

                    else -> {

                    }
                }
            }

            // States 0 and 3, 4, 6, 7, 8 or 9 are handled the same way. The code stores the
            // order's is_new_order under the "user" preferences, then opens the wholesale detail
            // screen with that order id and the fixed class_name "WholesaleManagementSubActivity".
            // Other states do nothing.
            R.id.tv_regret -> {

                when (orders.get(position).order_handle) {
                    0 -> {
                        SharePrefsUtils.put(
                            context,
                            "user",
                            "is_new_order",
                            orders.get(position).is_new_order
                        )
                        val intent = Intent(
                            lifecycleActivity,
                            DealerOrderShipmentWholesaleDetailsActivity2::class.java
                        )
                        val order_id = orders.get(position).order_id
                        intent.putExtra(
                            "class_name",
                            "WholesaleManagementSubActivity"
                        )
                        intent.putExtra("order_id", order_id)
                        startActivity(intent)
                    }

                    3, 4, 6, 7, 8, 9 -> {

                        SharePrefsUtils.put(
                            context,
                            "user",
                            "is_new_order",
                            orders.get(position).is_new_order
                        )
                        val intent = Intent(
                            lifecycleActivity,
                            DealerOrderShipmentWholesaleDetailsActivity2::class.java
                        )
                        val order_id = orders.get(position).order_id
                        intent.putExtra(
                            "class_name",
                            "WholesaleManagementSubActivity"
                        )
                        intent.putExtra("order_id", order_id)
                        startActivity(intent)
                    }

                    else -> {

                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Shows the loading dialog and asks the presenter for the order's products to evaluate; the
     * answer arrives in onSuccess or onFailure, which end the dialog.
     */
    private fun getEvaluateList(orderId: String) {
        onDialogStart()
        shopPresenter.getEvaluateProductList(MyApplication.userId, orderId)
    }

    /**
     * Passes goods_id and product_id only when the order holds exactly one item. With one item the
     * refund screen gets that item's ids; with three items it gets "" for both.
     */
    private fun openRefundActivity(position: Int) {
        val intent = Intent(context, MyOrderRefundActivity::class.java)
        intent.putExtra("order_id", orders.get(position).order_id)
        if (orders.get(position).goods_list.size == 1) {
            intent.putExtra(
                "goods_id",
                orders.get(position).goods_list.get(0).goods_id
            )
            intent.putExtra(
                "product_id",
                orders.get(position).goods_list.get(0).product_id
            )
        } else {
            intent.putExtra("goods_id", "")
            intent.putExtra("product_id", "")
        }
        startActivity(intent)
    }


    /**
     * A tap on an order in state 6 goes through identity and contract checks, read from the "user"
     * preferences, before a contract or detail page opens. Any other state stores is_new_order and
     * opens the detail screen directly.
     */
    override fun onItemClick(view: View, position: Int) {

        if (orders.get(position).order_handle == 6) {

            // Read as a string: "0" takes the unverified branch and "1" the verified branch. An
            // empty or any other value skips every check and goes straight to postContract.
            val is_real_verification = SharePrefsUtils.get(
                lifecycleActivity,
                "user",
                "is_real_verification",
                ""
            )

            val rank_id_ = SharePrefsUtils.get(lifecycleActivity, "user", "rank_id_", "")

            if (!TextUtils.isEmpty(is_real_verification)) {
                if (is_real_verification.equals("0")) {

                    //未实名

                    var rank_id_int = 0
                    // rank_id_ is parsed only when MyUtil.checkNum accepts it; otherwise the rank
                    // stays 0 and counts as below 5.
                    if (MyUtil.checkNum(rank_id_)) {
                        rank_id_int = Integer.parseInt(rank_id_)
                    }
                    // For example, rank "3" starts the verification request, while rank "7" goes
                    // on to the signing checks.
                    if (rank_id_int < 5) {
                        //未实名 等级小于5
                        verified()
                    } else {
                        //判断个人协议是否签署
                        if (orders.get(position).is_sign_contact != null && orders.get(
                                position
                            ).is_sign_contact.equals("1")
                        ) {
                            // An order whose is_sign_contact is "1" counts as signed. Its detail
                            // screen opens, and the method returns before any signing request.
                            SharePrefsUtils.put(
                                context,
                                "user",
                                "is_new_order",
                                orders.get(position).is_new_order
                            )
                            val intent = Intent(
                                lifecycleActivity,
                                DealerOrderShipmentWholesaleDetailsActivity2::class.java
                            )
                            val order_id = orders.get(position).order_id

                            intent.putExtra(
                                "class_name",
                                "WholesaleManagementSubActivity"
                            )
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)

                            return
                        }

                        //未签署 判断上级是否签署
                        val is_parent_sign =
                            SharePrefsUtils.get(lifecycleActivity, "user", "is_parent_sign", "")
                        // Only "0" starts the subordinate contract flow and returns. Any other
                        // value, including an empty one, falls through to postContract.
                        if (is_parent_sign == "0") {
                            //上级未签署
                            getSubordinateSign()
                            return
                        }
                    }
                } else if (is_real_verification.equals("1")) {

                    //实名认证了


                    if (orders.get(position).is_sign_contact != null && orders.get(position).is_sign_contact.equals(
                            "1"
                        )
                    ) {
                        // Same signed-order shortcut as in the unverified branch: store
                        // is_new_order, open details, return.
                        SharePrefsUtils.put(
                            context,
                            "user",
                            "is_new_order",
                            orders.get(position).is_new_order
                        )
                        val intent = Intent(
                            lifecycleActivity,
                            DealerOrderShipmentWholesaleDetailsActivity2::class.java
                        )
                        val order_id = orders.get(position).order_id

                        intent.putExtra(
                            "class_name",
                            "WholesaleManagementSubActivity"
                        )
                        intent.putExtra("order_id", order_id)
                        startActivity(intent)

                        return
                    }


                    val is_parent_sign =
                        SharePrefsUtils.get(lifecycleActivity, "user", "is_parent_sign", "")
                    // As in the unverified branch, only "0" leads to getSubordinateSign; other
                    // values continue to postContract.
                    if (is_parent_sign.equals("0")) {
                        //上级未签署
                        getSubordinateSign()
                        return
                    }
                }
            }

            // Reached by every state-6 path that did not return above. Examples are a verified
            // user whose order is unsigned and whose parent has signed, or an empty verification
            // flag.
            postContract(orders.get(position).order_id)

        } else {

            // Orders in any state other than 6 open the detail screen directly, after their
            // is_new_order is stored.
            SharePrefsUtils.put(
                context,
                "user",
                "is_new_order",
                orders.get(position).is_new_order
            )
            val intent = Intent(
                lifecycleActivity,
                DealerOrderShipmentWholesaleDetailsActivity2::class.java
            )
            val order_id = orders.get(position).order_id
            intent.putExtra(
                "class_name",
                "WholesaleManagementSubActivity"
            )
            intent.putExtra("order_id", order_id)
            startActivity(intent)
        }
    }

    /**
     * Shows the loading dialog and asks the presenter to confirm receipt. A code-200 answer tagged
     * api/User/comfirmReceipt posts the refresh event in onSuccess.
     */
    private fun confirm(orderId: String) {
        onDialogStart()
        shopPresenter.confirmReceiveProduct(MyApplication.userId, orderId)
    }

    /**
     * Starts the loading dialog and hands off to CancelOrder2, which builds and sends the request
     * itself.
     */
    private fun cancelOrder(orderId: String) {
        onDialogStart()
        CancelOrder2(orderId)
    }

    /*
               * 取消订单
               * */
    private fun CancelOrder2(order_id: String) {
        // Sends the cancel request through a newly created VCommonApi rather than through the
        // presenter. The parameters go in a TreeMap, which keeps them sorted by key. order_id is
        // left out when empty, and is_myorder is always "0".
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return; // 判断用户id
        }

        var map: TreeMap<String, String> = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(order_id)) {
            map["order_id"] = order_id
        }
        map["is_myorder"] = "0"

        //加载中
        onDialogStart()

        RetrofitUtilsDealer.liveInstanceV!!.create(
            VCommonApi::class.java
        )
            ?.GetCancelOrder(UrlConstant.putAddConstantParams(map))!!
            .enqueue(object : Callback<BaseBean> {
                // The dialog is ended first. Both outcomes show the server's msg, and only code
                // 200 posts refresh_order_list so the list reloads. A null body makes !! throw,
                // and the empty catch drops it with nothing shown.
                override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                    //结束加载
                    onDialogEnd()
                    try {

                        if (response.body()!!.code == 200) {
                            // 发送消息给订单列表，刷新数据
                            val bus_event = BusEvent()
                            bus_event.mTarget = "refresh_order_list"
                            EventBusUtil.sendEvent(bus_event)

                            ToastUtils.showToast(
                                lifecycleActivity,
                                response.body()!!.msg
                            )


                        } else {

                            ToastUtils.showToast(
                                lifecycleActivity,
                                response.body()!!.msg
                            )

                        }
                    } catch (e: Exception) {

                    }

                }

                // A transport failure only ends the dialog; no message is shown and the list stays
                // as it is.
                override fun onFailure(call: Call<BaseBean>, t: Throwable) {

                    try {
                        //结束加载
                        onDialogEnd()
                    } catch (e: Exception) {

                    }

                }
            })
    }

    /**
     * Any BusEvent whose mTarget is refresh_order_list restarts the list from page 1, including
     * the ones posted after a cancel or receipt; other targets are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mEventBusCarBean: BusEvent) {

        if (mEventBusCarBean.mTarget == "refresh_order_list") {
            refresh()
        }

    }

    /**
     * Only a RESULT_OK result for request code 2000 reloads the list, through the same event a
     * cancel posts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            refreshListData()
        }
    }

    /**
     * Posts the refresh event instead of calling refresh directly, so the reload takes the same
     * path as one triggered from another screen.
     */
    private fun refreshListData() {
        val bus_event = BusEvent()
        bus_event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(bus_event)
    }

    /**
     * Undoes the EventBusManager registration made in onFragmentFirstVisible.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
    }


    public
    companion object {


        /**
         * 创建订单列表页面
         *
         * @return
         */
        fun getInstance(type: String, class_name: String): DealerMyOrderFragment {
            // Factory that stores type and class_name in the arguments. onFragmentFirstVisible
            // reads them back, using "0" and "" when they are missing.
            val sf = DealerMyOrderFragment()
            val b = Bundle()
            b.putString("type", type)
            b.putString("class_name", class_name)
            sf.arguments = b
            return sf
        }
    }

    /**
     * Asks for an identity-verification URL and opens it in UrlWebViewActivity, with jumpType and
     * the endpoint path in type_url as extras. No loading dialog is shown, and a failed call is
     * ignored.
     */
    private fun verified() {

        if (TextUtils.isEmpty(MyApplication.userId)) {
            return; // 判断用户id
        }

        var map: TreeMap<String, String> = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId

        vCommonApi!!.fddVerifyUrl(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<FddVerifyUrlBean> {
                override fun onResponse(
                    call: Call<FddVerifyUrlBean>,
                    response: Response<FddVerifyUrlBean>
                ) {
                    try {
                        if (response.body()!!.code == 200) {
                            // The page opens only when fdd_url contains "http"; any other value on
                            // code 200 does nothing.
                            if (response.body()!!.data!!.fdd_url.contains("http")) {
                                val intent = Intent(
                                    lifecycleActivity,
                                    UrlWebViewActivity::class.java
                                )
                                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
                                // UrlWebViewActivity in the task forward instead of starting
                                // another instance.
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                intent.putExtra("url", response.body()!!.data!!.fdd_url)
                                intent.putExtra("jumpType", jumpType)
                                intent.putExtra("type_url", "api202303/User/fddVerifyUrl")
                                startActivity(intent)


                            }
                        } else {
                            // A non-200 response shows the server's message. A null body or data
                            // makes !! throw, and the empty catch ends the callback silently.
                            ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {

                    }

                }

                override fun onFailure(call: Call<FddVerifyUrlBean>, t: Throwable) {


                }
            })
    }

    /**
     * 签署合同
     */
    private fun getSubordinateSign() {


        // Requests a subordinate contract for the user and opens it in a contract web page, with
        // type_id "1" and is_parent "subordinateSign". The page class depends on
        // is_system_contract: "1" picks WebViewContractActivity4, and any other value or null
        // picks WebViewContractActivity2. For example, "0" opens WebViewContractActivity2.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return; // 判断用户id
        }

        var map: TreeMap<String, String> = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId

        onDialogStart()
        vCommonApi!!.subordinateSign(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<subordinateSignBean> {
                override fun onResponse(
                    call: Call<subordinateSignBean>,
                    response: Response<subordinateSignBean>
                ) {
                    // The dialog is ended before the body is parsed, so a body that makes !! throw
                    // still leaves no dialog on screen.
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {


                            val nationcode_ = SharePrefsUtils.get(
                                lifecycleActivity,
                                "user",
                                "nationcode_",
                                ""
                            )

                            // All extras come from the response data before the target class is
                            // chosen; the title is the reseller-agreement string.
                            val intent = Intent()
                            intent.putExtra("type_id", "1")
                            //合同id
                            intent.putExtra(
                                "contract_id",
                                response.body()!!.data!!.contract_id
                            )
                            //跳转类型
                            intent.putExtra(
                                "jump_type",
                                response.body()!!.data!!.jump_type
                            )
                            //是否显示底部
                            intent.putExtra(
                                "is_show_botton",
                                response.body()!!.data!!.is_show_botton
                            )

                            //上级签署id
                            intent.putExtra(
                                "parent_sign_id",
                                response.body()!!.data!!.parent_sign_id
                            )

                            // Marks which request produced the contract; postContract puts
                            // "buySignContract" in the same extra.
                            intent.putExtra(
                                "is_parent",
                                "subordinateSign"
                            )

                            if (response.body()!!.data!!.is_system_contract != null) {

                                if (response.body()!!.data!!.is_system_contract.equals("1")) {
                                    intent.setClass(
                                        lifecycleActivity!!,
                                        WebViewContractActivity4::class.java
                                    )

                                } else {
                                    intent.setClass(
                                        lifecycleActivity!!,
                                        WebViewContractActivity2::class.java
                                    )
                                }
                            } else {
                                intent.setClass(
                                    lifecycleActivity!!,
                                    WebViewContractActivity2::class.java
                                )

                            }

                            intent.putExtra(
                                "url",
                                response.body()!!.data!!.url
                            )

                            if (!TextUtils.isEmpty(jumpType)) {
                                intent.putExtra(
                                    "jumpType",
                                    jumpType
                                )
                            }
                            intent.putExtra(
                                "title",
                                getString(com.bradano.chuanqi.R.string.txt_brand_reseller_agreement)
                            )
                            startActivity(intent)
                        } else {

                            ToastUtils.showToast(
                                lifecycleActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {

                    }

                }

                override fun onFailure(call: Call<subordinateSignBean>, t: Throwable) {

                    try {
                        onDialogEnd()
                    } catch (e: Exception) {

                    }


                }
            })
    }

    /**
     * 签署合同
     */
    private fun getSubordinateSign2023() {


        // Same flow as getSubordinateSign but through the subordinateSign2023 endpoint. The
        // extras, the title and the choice between WebViewContractActivity4 and
        // WebViewContractActivity2 are identical.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return; // 判断用户id
        }

        var map: TreeMap<String, String> = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId

        onDialogStart()

        vCommonApi!!.subordinateSign2023(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<subordinateSignBean> {
                override fun onResponse(
                    call: Call<subordinateSignBean>,
                    response: Response<subordinateSignBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {


                            val nationcode_ = SharePrefsUtils.get(
                                lifecycleActivity,
                                "user",
                                "nationcode_",
                                ""
                            )

                            val intent = Intent()
                            intent.putExtra("type_id", "1")
                            //合同id
                            intent.putExtra(
                                "contract_id",
                                response.body()!!.data!!.contract_id
                            )
                            //跳转类型
                            intent.putExtra(
                                "jump_type",
                                response.body()!!.data!!.jump_type
                            )
                            //是否显示底部
                            intent.putExtra(
                                "is_show_botton",
                                response.body()!!.data!!.is_show_botton
                            )

                            //上级签署id
                            intent.putExtra(
                                "parent_sign_id",
                                response.body()!!.data!!.parent_sign_id
                            )

                            intent.putExtra(
                                "is_parent",
                                "subordinateSign"
                            )

                            if (response.body()!!.data!!.is_system_contract != null) {

                                if (response.body()!!.data!!.is_system_contract.equals("1")) {
                                    intent.setClass(
                                        lifecycleActivity!!,
                                        WebViewContractActivity4::class.java
                                    )

                                } else {
                                    intent.setClass(
                                        lifecycleActivity!!,
                                        WebViewContractActivity2::class.java
                                    )
                                }
                            } else {
                                intent.setClass(
                                    lifecycleActivity!!,
                                    WebViewContractActivity2::class.java
                                )

                            }

                            intent.putExtra(
                                "url",
                                response.body()!!.data!!.url
                            )

                            if (!TextUtils.isEmpty(jumpType)) {
                                intent.putExtra(
                                    "jumpType",
                                    jumpType
                                )
                            }
                            intent.putExtra(
                                "title",
                                getString(com.bradano.chuanqi.R.string.txt_brand_reseller_agreement)
                            )
                            startActivity(intent)
                        } else {

                            ToastUtils.showToast(
                                lifecycleActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {

                    }

                }

                override fun onFailure(call: Call<subordinateSignBean>, t: Throwable) {

                    try {
                        onDialogEnd()
                    } catch (e: Exception) {

                    }


                }
            })
    }

    /**
     * 接口签署
     * @param orderId 订单id
     */
    private fun postContract(orderId: String) {


        // Requests the purchase contract for one order and opens it for signing with type_id "3",
        // is_parent "buySignContract" and the order id. Nothing is sent when the user id or the
        // order id is empty. For example, is_system_contract "1" opens WebViewContractActivity4
        // with the url and returns. "0" or null ends on WebViewContractActivity2 with the url and
        // the order id.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return; // 判断用户id
        }
        if (TextUtils.isEmpty(orderId)) {
            return; // 判断订单id
        }
        var map: TreeMap<String, String> = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = orderId

        onDialogStart()


        vCommonApi!!.buySignContract(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(
                    call: Call<buySignContractBean>,
                    response: Response<buySignContractBean>
                ) {
                    // Besides ending the dialog, stops both pull layout spinners before the body
                    // is read, whatever its code.
                    onDialogEnd()

                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }

                    try {
                        if (response.body()!!.code == 200) {

                            val nationcode_ = SharePrefsUtils.get(
                                lifecycleActivity,
                                "user",
                                "nationcode_",
                                ""
                            )

                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            //跳转类型
                            intent.putExtra(
                                "jump_type",
                                response.body()!!.data!!.jump_type
                            )
                            //是否显示底部
                            intent.putExtra(
                                "is_show_botton",
                                response.body()!!.data!!.is_show_botton
                            )

                            //上级签署id
                            intent.putExtra(
                                "parent_sign_id",
                                response.body()!!.data!!.parent_sign_id
                            )
                            intent.putExtra(
                                "is_parent",
                                "buySignContract"
                            )
                            intent.putExtra("order_id", orderId)
                            intent.putExtra(
                                "contract_id",
                                response.body()!!.data!!.contract_id
                            )

                            // WebViewContractActivity2 is the default target; the system-contract
                            // check below may replace it before the page starts.
                            intent.setClass(
                                lifecycleActivity!!,
                                WebViewContractActivity2::class.java
                            )

                            if (response.body()!!.data!!.is_system_contract != null) {
                                if (response.body()!!.data!!.is_system_contract.equals("1")) {
                                    intent.setClass(
                                        lifecycleActivity!!,
                                        WebViewContractActivity4::class.java
                                    )

                                    // class_name is forwarded only when non-empty, in both the
                                    // system and the non-system branch.
                                    if (!TextUtils.isEmpty(class_name)) {
                                        intent.putExtra(
                                            "class_name",
                                            class_name
                                        )
                                    }

                                    // In the system-contract branch the url is added and the
                                    // page is opened here, then the method returns.
                                    intent.putExtra(
                                        "url",
                                        response.body()!!.data!!.url
                                    )
                                    startActivity(intent)
                                    return
                                }
                            }

                            // Resets the target for the non-system case and adds the url and
                            // order id.
                            intent.setClass(
                                lifecycleActivity!!,
                                WebViewContractActivity2::class.java
                            )

                            if (!TextUtils.isEmpty(class_name)) {
                                intent.putExtra(
                                    "class_name",
                                    class_name
                                )
                            }

                            //需要打开的url
                            intent.putExtra(
                                "url",
                                response.body()!!.data!!.url
                            )
                            intent.putExtra("order_id", orderId)

                            startActivity(intent)
                        } else {

                            // A non-200 response shows the server's message and opens nothing.
                            ToastUtils.showToast(
                                lifecycleActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {

                    }

                }

                // A transport failure ends the dialog and stops the spinners without showing a
                // message.
                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()

                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }

                    } catch (e: Exception) {

                    }
                }
            })
    }

    /**
     * 接口签署
     * @param orderId 订单id
     */
    private fun postContract2023(orderId: String) {


        // Same as postContract but calls buySignContract2023. The response gets identical extras,
        // the same target choice and the same early return for system contracts.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return; // 判断用户id
        }
        if (TextUtils.isEmpty(orderId)) {
            return; // 判断订单id
        }
        var map: TreeMap<String, String> = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = orderId

        onDialogStart()


        vCommonApi!!.buySignContract2023(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(
                    call: Call<buySignContractBean>,
                    response: Response<buySignContractBean>
                ) {
                    // As in postContract, the dialog and both spinners are stopped before the body
                    // is read.
                    onDialogEnd()

                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }

                    try {
                        if (response.body()!!.code == 200) {

                            val nationcode_ = SharePrefsUtils.get(
                                lifecycleActivity,
                                "user",
                                "nationcode_",
                                ""
                            )

                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            //跳转类型
                            intent.putExtra(
                                "jump_type",
                                response.body()!!.data!!.jump_type
                            )
                            //是否显示底部
                            intent.putExtra(
                                "is_show_botton",
                                response.body()!!.data!!.is_show_botton
                            )

                            //上级签署id
                            intent.putExtra(
                                "parent_sign_id",
                                response.body()!!.data!!.parent_sign_id
                            )
                            intent.putExtra(
                                "is_parent",
                                "buySignContract"
                            )
                            intent.putExtra("order_id", orderId)
                            intent.putExtra(
                                "contract_id",
                                response.body()!!.data!!.contract_id
                            )

                            intent.setClass(
                                lifecycleActivity!!,
                                WebViewContractActivity2::class.java
                            )

                            if (response.body()!!.data!!.is_system_contract != null) {
                                if (response.body()!!.data!!.is_system_contract.equals("1")) {
                                    intent.setClass(
                                        lifecycleActivity!!,
                                        WebViewContractActivity4::class.java
                                    )

                                    if (!TextUtils.isEmpty(class_name)) {
                                        intent.putExtra(
                                            "class_name",
                                            class_name
                                        )
                                    }

                                    intent.putExtra(
                                        "url",
                                        response.body()!!.data!!.url
                                    )
                                    startActivity(intent)
                                    return
                                }
                            }

                            intent.setClass(
                                lifecycleActivity!!,
                                WebViewContractActivity2::class.java
                            )

                            if (!TextUtils.isEmpty(class_name)) {
                                intent.putExtra(
                                    "class_name",
                                    class_name
                                )
                            }

                            //需要打开的url
                            intent.putExtra(
                                "url",
                                response.body()!!.data!!.url
                            )
                            intent.putExtra("order_id", orderId)

                            startActivity(intent)
                        } else {

                            ToastUtils.showToast(
                                lifecycleActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {

                    }

                }

                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()

                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }

                    } catch (e: Exception) {

                    }
                }
            })
    }

    /**
     * 刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // Reloads from page 1 when the event's tag is
        // "DealerOrderShipmentWholesaleDetailsActivity"; events with no tag or another tag are
        // ignored. This method checks tag while onEventMainThread checks mTarget, so one posted
        // BusEvent can trigger either reload, both or neither.
        if (event.tag != null) {
            when (event.tag) {
                "DealerOrderShipmentWholesaleDetailsActivity" -> {
                    //刷新订单列表
                    page = 1
                    // Calls getMyOrderList right after the reset, the same two steps refresh
                    // performs.
                    getMyOrderList()

                }
            }

        }
    }

    private fun deleteOrder(orderId: String) {

    }


}
