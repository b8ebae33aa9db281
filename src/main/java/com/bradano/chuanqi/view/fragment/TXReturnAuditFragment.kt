/*
 * Shows a paged, pull-to-refresh list of return applications filtered by the "type" argument,
 * which is sent as back_status, and opens a details screen when a row or its deleteOrder child
 * view is tapped. On first visibility it registers for bus events, builds the API client and the
 * adapter, then fetches page 1. refresh() and loadMore() set isrefresh and page before calling
 * getMyOrderList(), whose callback replaces or appends rows in the shared orders list and toggles
 * the empty-state view. Bus events and an OK result for request code 2000 lead back into
 * refresh(). MyApplyExamine and MyApplyApprove post a status for an apply_id and reload on code
 * 200, while daAnContract fetches signing data and opens a contract web view or a payment screen.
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
import com.bradano.chuanqi.adapter.TXReturnAuditFragmentAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.EvaluateProductListEntity
import com.bradano.chuanqi.entity.GetApplyReturnListTXBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivity5
import com.bradano.chuanqi.view.activity.PayOrderActivity
import com.bradano.chuanqi.view.activity.PayOrderNewActivity
import com.bradano.chuanqi.view.activity.WebViewContractActivity2
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import java.util.ArrayList
import java.util.TreeMap

import kotlinx.android.synthetic.main.fragment_return_audit_management.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TXReturnAuditFragment : BaseLazyFragment(), BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener {

    companion object {
        /**
         * Stores the type in the arguments bundle under "type"; onFragmentFirstVisible reads it
         * back with the same key and defaults to "0" when it is absent.
         */
        fun getInstance(type: String): TXReturnAuditFragment {
            val fragment = TXReturnAuditFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Built in initList() around the orders list; getMyOrderList() passes that list to it after
     * each code-200 response.
     */
    private lateinit var orderAdapter: TXReturnAuditFragmentAdapter

    /**
     * The single list behind the adapter and both click handlers, which index it directly with
     * adapter positions. It is changed only by the clear and addAll calls in the list response
     * handler.
     */
    private var orders: MutableList<com.bradano.chuanqi.entity.GetApplyReturnListTXBean.DataBean.ListBean> = ArrayList()
    /**
     * The back_status filter sent with every list request.
     */
    private var type = "0"

    /**
     * Decides whether a list response replaces or appends rows; refresh() and loadMore() set it
     * just before they fetch.
     */
    private var isrefresh: Boolean = true
    private var page = 1
    private var pageSize = 10
    /**
     * The last page the server reported, starting at 1. Only a positive numeric page_count
     * overwrites it, so a missing or invalid value keeps the previous figure. loadMore() uses it
     * to stop paging.
     */
    private var page_count = 1
    /**
     * Created on first visibility; each request method dereferences its call with !!, so
     * onFragmentFirstVisible must run before any of them.
     */
    private var vCommonApi: VCommonApi? = null

    /**
     * 评论弹框
     */
    private var evaluateOrderDialog: EvaluateOrderDialog? = null

    /**评论的商品*/
    private var evaluateProducts: EvaluateProductListEntity? = null

    /**
     * The order of steps matters: type must be read and the adapter built before getMyOrderList()
     * sends back_status and updates the adapter. The empty-state view is shown first and is hidden
     * only once a response brings rows.
     */
    override fun onFragmentFirstVisible() {
        EventBusManager.getInstance().Register(this)
        pull_layout!!.setRefreshListener(this)
        vCommonApi =
            RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        type = requireArguments().getString("type", "0")
        initList()
        nothing_layout!!.visibility = View.VISIBLE
        getMyOrderList()
    }




    private fun initList() {
        orderAdapter =
            TXReturnAuditFragmentAdapter(
                requireContext(),
                orders
            )
        // Routes row taps to onItemClick and child-view taps to onItemClickChild handling in
        // onItemChildClick.
        orderAdapter!!.setOnItemClickListener(this)
        run {
            list.layoutManager = LinearLayoutManager(list.context)
            list.adapter = orderAdapter
        }
    }

    /**
     * 获取我的订单
     */
    fun getMyOrderList() {
        // With no user id, nothing is requested, so orders and the empty view keep their current
        // state.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // TreeMap keeps the query parameters sorted by key.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["back_status"] = type
        map["page"] = page.toString()
        map["page_size"] = pageSize.toString()
        val call = vCommonApi?.GetApplyReturnListTx(map)
        call!!.enqueue(object : Callback<GetApplyReturnListTXBean> {
            override fun onResponse(
                call: Call<GetApplyReturnListTXBean>,
                response: Response<GetApplyReturnListTXBean>
            ) {
                try {
                    // The refresh and load-more indicators are closed before the body is read, so
                    // they stop even if the parsing below throws.
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // Example: page_count "3" sets page_count to 3, while "0", "" or a
                            // non-numeric string leaves the previous value.
                            if (!TextUtils.isEmpty(response.body()!!.data.pager.page_count)) {
                                if (FileUtil.isNumber(response.body()!!.data.pager.page_count)) {
                                    if (response.body()!!.data.pager.page_count.toInt() > 0) {
                                        page_count = response.body()!!.data.pager.page_count.toInt()
                                    }
                                }
                            }
                        }
                        // If data or its list is null, the !! here throws. The catch below
                        // swallows it, so control goes to the empty-view update with orders
                        // unchanged.
                        if (isrefresh && response.body()?.data?.list!!.isEmpty()) {
                            orders.clear()
                        }
                        if (!response.body()?.data?.list!!.isEmpty()) {
                            // A refresh replaces the list, while a load-more appends the next
                            // page. An empty load-more page leaves the list untouched, while an
                            // empty refresh result clears it.
                            if (isrefresh) {
                                orders.clear()
                                orders.addAll(response.body()?.data?.list!!)
                            } else {
                                orders.addAll(response.body()?.data?.list!!)
                            }
                        }
                        // Runs after either branch, including when an empty load-more page changed
                        // nothing.
                        orderAdapter!!.updatalist(orders)
                    } else {
                        // A non-200 code leaves orders untouched and only shows the server's
                        // message.
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
                // This runs after the try, so the empty view matches orders even when parsing
                // failed. The null check guards against the view no longer being available when
                // the callback arrives.
                if (nothing_layout != null) {
                    if (orders.size > 0) {
                        nothing_layout!!.visibility = View.GONE
                    } else {
                        nothing_layout!!.visibility = View.VISIBLE
                    }
                }
            }

            // A network failure only stops the indicators and the progress dialog; orders and the
            // empty view stay as they were.
            override fun onFailure(call: Call<GetApplyReturnListTXBean>, t: Throwable) {
                try {
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {}

    /**
     * Example: with page_count 3 and page 3, page becomes 4, which exceeds 3, so it goes back to 3
     * and the indicators close without a request. With page 2, it becomes 3, and page 3 is fetched
     * and appended.
     */
    override fun loadMore() {
        isrefresh = false
        if (page_count > 0) {
            page++
            if (page > page_count) {
                page--
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                return
            }
        }
        getMyOrderList()
    }

    /**
     * Going back to page 1 with isrefresh set makes the response replace every row.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getMyOrderList()
    }

    /**
     * Passes the row's return_id under the "order_id" key, together with an empty is_self extra.
     */
    override fun onItemClick(itemView: View, position: Int) {
        startActivity(
            Intent(
                requireActivity(),
                DealerOrderShipmentWholesaleDetailsActivity5::class.java
            ).putExtra("order_id", orders!![position].return_id).putExtra("is_self", "")
        )
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {

            // Opens the same detail screen as a row tap, with an extra class_name naming the
            // caller.
            R.id.deleteOrder -> {
                val intent = Intent(lifecycleActivity, DealerOrderShipmentWholesaleDetailsActivity5::class.java)
                val return_id = orders[position].return_id
                intent.putExtra("class_name", "WholesaleManagementSubActivity")
                intent.putExtra("order_id", return_id)
                intent.putExtra("is_self", "")
                startActivity(intent)
            }
        }
    }

    /**
     * Runs on the main thread. Each matching target or tag reloads from page 1, so an event that
     * matches both a target and the "dealer_return" tag triggers two reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) { //方法名可以任命，但是参数必须是BusEvent
        if (busEvent.mTarget == "refresh_order_list") {
            refresh()
        }

        if (busEvent.mTarget == "OrderSuccessActivity_returnextsign") {
            refresh()
        }
        if (busEvent.tag == "dealer_return") {
            refresh()
        }

    }

    // 返回成功且请求码为2000时通知列表刷新
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2000 -> {
                    refreshListData()
                }
            }
        }
    }

    // 发送'refresh_order_list'事件刷新列表
    private fun refreshListData() {
        // Broadcasts refresh_order_list instead of calling refresh() directly. This fragment's own
        // subscriber receives it, and so does any other subscriber that handles that target.
        var event = BusEvent()
        event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration made in onFragmentFirstVisible.
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * Posts the status for apply_id to applyExamine. A blank user id or apply_id returns before
     * the progress dialog opens. Both callbacks close the dialog, and both response branches show
     * the server's message.
     */
    fun MyApplyExamine(status: String, apply_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(apply_id)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["apply_id"] = apply_id
        map["status"] = status
        if (!TextUtils.isEmpty("")) {
            map["remark"] = ""
        }
        onDialogStart()
        val call = vCommonApi?.applyExamine(map)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                try {
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()

                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                        // On success the list is reloaded from page 1, replacing the current rows.
                        refresh()
                    } else {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }


    /**
     * Works like MyApplyExamine but posts to applyApprove; on code 200 it shows the message and
     * reloads the list from page 1.
     */
    fun MyApplyApprove(status: String, apply_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(apply_id)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["apply_id"] = apply_id
        map["status"] = status
        if (!TextUtils.isEmpty("")) {
            map["remark"] = ""
        }
        onDialogStart()
        val call = vCommonApi?.applyApprove(map)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                try {
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()

                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                        refresh()
                    } else {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun deleteOrder(orderId: String) {}




    /**
     * 签订合同
     */
    private fun daAnContract(order_id: String) {
        // Requests signing data for order_id with is_back_order set to "1"; nothing is sent when
        // the user id or the order id is blank.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        map["is_back_order"] = "1"
        onDialogStart()
        val call = vCommonApi?.DaAnSignContract(map)
        call!!.enqueue(object : Callback<buySignContractBean> {
            override fun onResponse(
                call1: Call<buySignContractBean>,
                response: Response<buySignContractBean>
            ) {
                // The dialog is closed before the body is read, so it ends even if parsing throws.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // This intent collects the extras for the contract web view, and it is
                        // started only when jump_status is not "3".
                        val intent = Intent()
                        intent.putExtra("jump_status", response.body()!!.data.jump_status)
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("is_parent", "buySignContract")
                        intent.setClass(lifecycleActivity!!, WebViewContractActivity2::class.java)
                        intent.putExtra(
                            "is_show_botton",
                            response.body()!!.data.is_show_botton
                        )
                        intent.putExtra("jump_type", response.body()!!.data.jump_type)
                        intent.putExtra(
                            "parent_sign_id",
                            response.body()!!.data.parent_sign_id
                        )
                        intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                        // jump_status "3" opens payment instead of the contract page. It uses
                        // PayOrderNewActivity when the stored is_new_order preference is "1", and
                        // PayOrderActivity otherwise. It passes the order_id from the response and
                        // order_type "1".
                        if (response.body()!!.data.jump_status == "3") {
                            var is_new_order: String? =
                                SharePrefsUtils.get(lifecycleActivity, "user", "is_new_order", "")
                            val intent9 = Intent()
                            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                                intent9.setClass(
                                    lifecycleActivity!!,
                                    PayOrderNewActivity::class.java
                                )
                            } else {
                                intent9.setClass(lifecycleActivity!!, PayOrderActivity::class.java)
                            }
                            intent9.putExtra("title", getString(R.string.txt_sign))
                            val bundle = Bundle()
                            bundle.putString("order_id", response.body()!!.data.order_id)
                            bundle.putString("order_type", "1")
                            intent9.putExtras(bundle)
                            startActivity(intent9)
                        } else {
                            // The url comes from the response; order_id is put again with the same
                            // value as before.
                            intent.putExtra("url", response.body()!!.data!!.url)
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)
                        }

                    } else {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }








    /**
     * Supplies pull_layout, list and nothing_layout, the views used throughout this fragment.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_return_audit_management
    }

    override fun initView(view: View) {}
}
