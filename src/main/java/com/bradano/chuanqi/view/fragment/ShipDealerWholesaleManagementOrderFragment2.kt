/*
 * Shows a paged list of orders fetched with sellManageERP in a pull-to-refresh RecyclerView, and
 * keeps a per-row is_checked flag in step with other screens through EventBus. The first time the
 * fragment becomes visible, it reads its arguments, registers for events, builds the adapter over
 * courseLists and requests page 1. Pull-down resets to page 1 and load-more advances page, capped
 * by page_count. Each response either replaces or extends courseLists depending on page. A
 * cancel-gift dialog stores order_id, then cancelGiveaway and postConfirmPay run in that order and
 * end by reloading page 1.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ShipWholesaleMentManagementFragmentSubAdapter2
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.confirmPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2Erp
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.view.MainListItemDialog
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

class ShipDealerWholesaleManagementOrderFragment2:BaseLazyFragment(), BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener, HttpObserver {

    /**
     * Created in initList. getCourseList, postConfirmPay and cancelGiveaway all dereference its
     * calls with !!, so none of them may run before onFragmentFirstVisible.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * The same list object is handed to the adapter, so toggling is_checked here changes what the
     * adapter draws once it is notified.
     */
    private var courseLists :MutableList<sellManageBean2Erp.OrderListBean> = mutableListOf()
    /**
     * One-based page number sent to the server. Reset to 1 by refresh, by some events and after a
     * confirmed payment.
     */
    private var page = 1
    /**
     * Sent as page_size, and also the threshold that decides whether another page is assumed to
     * exist.
     */
    private var page_size = 10
    /**
     * Highest page load-more may request. It is recomputed from each successful response.
     */
    private var page_count = 1
    private var isRefresh = true
    var start_time = ""
    var end_time = ""
    /**
     * Order id carried from the cancel dialog to cancelGiveaway and postConfirmPay. It is cleared
     * after a successful confirm.
     */
    var order_id = ""
    var goods_name = ""
    var goods_img = ""
    var goods_number = ""
    var send_number = ""
    var surplus_number = ""
    private lateinit var courseAdapter: ShipWholesaleMentManagementFragmentSubAdapter2
    private var order_type = ""
    private var keywords = ""
    private var pageSize = 10
    private var type_id = ""
    var rank_id = ""
    var relationship_id = ""
    private var isrefresh = true
    private var type = ""
    /**
     * Created lazily on the first cancel prompt and reused afterwards. It is dismissed in
     * onDestroyView.
     */
    private var cancel2GiveawayDialog: MainListItemDialog? = null
    private var class_name = ""
    private var goods_ids = ""

    private var search_type = ""

    private var be_from = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_whole_sale_order_dealer_ship
    }

    override fun initView(view: View) {

    }

    /**
     * Setup and the first request happen here rather than in initView. The empty-state layout
     * starts visible until a response decides otherwise.
     */
    override fun onFragmentFirstVisible() {
        var mView = requireView();
        mView.findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this);
        // These keys match the ones written by getInstance. Missing values fall back to "0" for
        // type and "" for the others.
        type = requireArguments().getString("type", "0")
        class_name = requireArguments().getString("class_name", "")
        order_type = requireArguments().getString("order_type", "")
        initList()
        mView.findViewById<LinearLayout>(R.id.nothing_layout).setVisibility(View.VISIBLE)
        // The loading dialog opened here is closed by onDialogEnd in either callback of
        // getCourseList.
        onDialogStart()
        getCourseList()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

    private fun initList() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded. The
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        courseAdapter = ShipWholesaleMentManagementFragmentSubAdapter2(requireActivity(), courseLists)
        courseAdapter.setOnItemClickListener(this)

        var mView = requireView();
        mView.findViewById<RecyclerView>(R.id.list).setVisibility(View.VISIBLE)
        val mRecyclerView = mView.findViewById<RecyclerView>(R.id.list)
        mRecyclerView.setLayoutManager(LinearLayoutManager(lifecycleActivity))
        mRecyclerView.adapter = courseAdapter
    }

    /**
     * Posts checked_is_good_p with the position first, then flips that row between 0 and 1. For
     * example, is_checked 0 becomes 1 and the whole list is redrawn. An out-of-range position
     * still sends the event but changes no row.
     */
    override fun onItemClick(itemView: View, position: Int) {
        try{
            val eventC = BusEvent()
            eventC.tag = "checked_is_good_p"
            eventC.position = position
            EventBusUtil.sendEvent(eventC)
            if (!courseLists.isNullOrEmpty() && courseLists!!.size > 0 && position <= courseLists!!.size - 1) {
                if (courseLists!!.get(position).is_checked==0)
                    courseLists!!.get(position).is_checked = 1
                else
                    courseLists!!.get(position).is_checked = 0
            }


            courseAdapter.notifyDataSetChanged()
        }
        catch (e:Exception){

        }

    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {

        }
    }

    /**
     * Worked case with page_size 10. Page 1 returns 10 rows, so page_count is 2 and load-more
     * fetches page 2. If page 2 returns 4 rows, page_count stays 2, so the next load-more computes
     * 3, rolls back to 2 and only stops the spinners.
     */
    override fun loadMore() {
        isRefresh = false
        // Steps page forward but rolls back when it passes page_count, and only then stops the
        // spinners; otherwise the next page is requested.
        if (page_count> 0) {
            page += 1
            if (page > page_count) {
                page -= 1
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
            } else {
                getCourseList()
            }
        }
    }

    /**
     * Requests page 1 again. The response then clears courseLists before adding the new rows.
     */
    override fun refresh() {
        page = 1
        isRefresh = true
        getCourseList()
    }

    override fun onSuccess(value: BaseEntity?) {

    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /*******************************数据请求封装方法*****************************/

    private fun getCourseList() {
        // Without a logged-in user no request is made. The dialog and both pull-layout spinners
        // are still closed so the UI does not stay busy.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            if( requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)!=null){
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            return
        }
        // TreeMap keeps the parameters ordered by key.
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["page"] = page.toString()
        params["page_size"] = page_size.toString()

        var call =vCommonApi?.sellManageERP(params)
        call!!.enqueue(object : Callback<sellManageBean2Erp> {
            override fun onResponse(call: Call<sellManageBean2Erp>, response: Response<sellManageBean2Erp>) {
                onDialogEnd()
                // The response can arrive after the view is gone, and the requireView calls below
                // would then throw.
                if (view == null) return
                if( requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)!=null){
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    if (response.body()!!.code == 200) {
                        if (courseLists == null) {
                            courseLists = mutableListOf()
                        }
                        // Page 1 replaces the list; any later page appends to it.
                        if (page == 1) {
                            courseLists!!.clear()
                        }
                        if (response.body()!!.data.list.size > 0) {
                            courseLists!!.addAll(response.body()!!.data.list)
                        }
                        // A full page means another page may exist, so load-more is allowed one
                        // step further. A short page marks the current page as the last. For
                        // example, 10 rows on page 3 give page_count 4, while 7 rows give 3.
                        page_count = if (response.body()!!.data.list.size >= page_size) page + 1 else page

                        if (courseAdapter == null) {
                            courseAdapter = ShipWholesaleMentManagementFragmentSubAdapter2(
                                lifecycleActivity!!,
                                courseLists
                            )
                            courseAdapter.setOnItemClickListener(this@ShipDealerWholesaleManagementOrderFragment2);
                            val mRecyclerView =requireView(). findViewById<RecyclerView>(R.id.list)
                            mRecyclerView.layoutManager = LinearLayoutManager(lifecycleActivity)
                            mRecyclerView.adapter = courseAdapter
                        } else {
                            courseAdapter.updatalist(courseLists)
                        }
                        // Tells listeners the list content changed. The matching bulk check and
                        // uncheck requests come back through onEventThread.
                        val eventP = BusEvent()
                        eventP.tag = "checked_is_good_refresh"
                        EventBusUtil.sendEvent(eventP)
                    }
                } catch (e: Exception) {

                }
                // This runs even when the code was not 200 or parsing threw. In that case the
                // empty state reflects whatever courseLists already held.
                if(requireView().findViewById<LinearLayout>(R.id.nothing_layout)!=null) {
                    if (courseLists!!.size > 0) {
                        requireView().findViewById<LinearLayout>(R.id.nothing_layout)
                            .setVisibility(View.GONE)
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.nothing_layout)
                            .setVisibility(View.VISIBLE)
                    }
                }
            }

            // On network failure the list and the page counter are left unchanged, and only the
            // dialog and spinners are closed.
            override fun onFailure(call: Call<sellManageBean2Erp>, t: Throwable) {
                try {
                    onDialogEnd()
                    if( requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)!=null){
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {

                }
            }

        })
    }



    /**
     * Posts refresh_order_list, which onEventThread handles by resetting the paging state.
     */
    private fun refreshListData() {
        val eventcc = BusEvent()
        eventcc.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(eventcc)
    }


    /**
     * Delivered on the main thread, so the list and adapter can be touched directly. Some events
     * are matched on mTarget and others on tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        // This only resets to page 1. Nothing is fetched until the next refresh or load-more,
        // whose response then clears the list.
        if (event.mTarget.equals("refresh_order_list")) {
            page = 1
            isRefresh = true
        }
        // This case resets the paging state and reloads immediately.
        if (event.mTarget.equals("OrderSuccessActivity_returnsellextsign")) {
            page = 1
            isRefresh = true
            getCourseList()
        }
        if (event.tag.equals("package_return")) {
            page = 1
            isRefresh = true
        }
        // Marks every loaded row as checked. Rows from pages not yet loaded are unaffected, and a
        // row fetched later keeps whatever flag the server sent.
        if (event.tag.equals("checked_is_good_p_all_check")) {
            if (!courseLists.isNullOrEmpty() && courseLists!!.size > 0) {
                val p = courseLists!!.size
                for (index in 0 until p) {
                    courseLists!!.get(index).is_checked = 1
                }
            }
            courseAdapter.updatalist(courseLists)
        }
        if (event.tag.equals("checked_is_good_p_all_un_check")) {
            if (!courseLists.isNullOrEmpty() && courseLists!!.size > 0) {
                val p = courseLists!!.size
                for (index in 0 until p) {
                    courseLists!!.get(index).is_checked = 0
                }
            }
            courseAdapter.updatalist(courseLists)
        }

    }

    companion object {
        /**
         * Builds the fragment with the three strings that onFragmentFirstVisible reads back from
         * its arguments.
         */
        fun getInstance(type: String, class_name: String, order_type: String): ShipDealerWholesaleManagementOrderFragment2 {
            val mFragment = ShipDealerWholesaleManagementOrderFragment2()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("class_name", class_name)
            bundle.putString("order_type", order_type)
            mFragment.arguments = bundle
            return mFragment
        }
    }

    /**
     * Requires both a user and an order_id; otherwise it returns without showing the dialog.
     */
    private fun postConfirmPay() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        onDialogStart()
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        var call =vCommonApi?.confirmPay(params)
        call!!.enqueue(object : Callback<confirmPayBean> {
            override fun onResponse(call: Call<confirmPayBean>, response: Response<confirmPayBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // Clearing order_id makes a repeated call return early until a new order
                        // is chosen. The list is then reloaded from page 1 to show the change.
                        order_id = ""
                        ToastUtils.showToast(lifecycleActivity, getString(R.string.txt_confirmed))
                        page = 1
                        isRefresh = true
                        getCourseList()
                    } else {
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<confirmPayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }
            }
        })
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * The dialog is dismissed together with the view it was shown over.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (null != cancel2GiveawayDialog) {
            cancel2GiveawayDialog!!.dismiss()
        }
    }

    /**
     * Unregistering here pairs with the registration in initList. After this, no further events
     * reach the fragment.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Asks the user to confirm cancelling the gift for the row at position. tv_hint_2 proceeds and
     * tv_hint_1 only closes the dialog.
     */
    private fun cancel2GiveawayToastView(position: Int) {
        val vipOpen2Layout = LayoutInflater.from(lifecycleActivity).inflate(R.layout.dialog_layout_inter_hnint_cancel_t_gift, null, false)
        val layoutParamswidgetx = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The dialog is built once around the first inflated layout and then reused.
        if (cancel2GiveawayDialog == null) {
            cancel2GiveawayDialog = MainListItemDialog(lifecycleActivity, vipOpen2Layout, true, Gravity.CENTER, R.style.DialogCenterEnter)
            vipOpen2Layout.bringToFront()
            cancel2GiveawayDialog!!.setCancelable(true)
            cancel2GiveawayDialog!!.setCanceledOnTouchOutside(true)
        }
        try {
            cancel2GiveawayDialog!!.show()
            val txtHint1111 = vipOpen2Layout.findViewById<TextView>(R.id.tv_hint_2)
            val txtHint2222 = vipOpen2Layout.findViewById<TextView>(R.id.tv_hint_1)
            txtHint1111.setOnClickListener {
                cancel2GiveawayDialog!!.dismiss()
                // order_id must be set before cancelGiveaway runs, because both that method and
                // postConfirmPay read it.
                order_id = courseLists!![position].order_id.toString()
                cancelGiveaway("1")
            }
            txtHint2222.setOnClickListener {
                cancel2GiveawayDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends GetCancelOrderGift for order_id. On success, s equal to "1" continues into
     * postConfirmPay; any other s posts refresh_order_list instead. Any code other than 200 shows
     * the server message.
     */
    private fun cancelGiveaway(s: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        // The is_new_order preference chooses a branch, and both branches send GetCancelOrderGift
        // with the same parameters.
        val sF_UE = SharePrefsUtils.get(lifecycleActivity, "user", "is_new_order", "")
        if (!TextUtils.isEmpty(sF_UE) && sF_UE.equals("1")) {
            var call =vCommonApi?.GetCancelOrderGift(params)
            call!!.enqueue(object : Callback<BaseBean> {
                override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (!TextUtils.isEmpty(s) && s.equals("1")) {
                                // Chains the confirm step only after the gift cancel succeeded. It
                                // reuses the same order_id.
                                postConfirmPay()
                            } else {
                                val eventcc = BusEvent()
                                eventcc.mTarget = "refresh_order_list"
                                EventBusUtil.sendEvent(eventcc)
                            }
                        } else {
                            ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {

                    }
                }

                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {

                    }
                }
            })
        } else {
            var call =vCommonApi?.GetCancelOrderGift(params)
            call!!.enqueue(object : Callback<BaseBean> {
                override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (!TextUtils.isEmpty(s) && s.equals("1")) {
                                // Same chaining as in the branch above. Confirm payment follows
                                // only a successful cancel.
                                postConfirmPay()
                            } else {
                                val eventcc = BusEvent()
                                eventcc.mTarget = "refresh_order_list"
                                EventBusUtil.sendEvent(eventcc)
                            }
                        } else {
                            ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {

                    }
                }

                // A failed request only closes the dialog. No toast is shown and order_id stays
                // set.
                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {

                    }
                }
            })
        }
    }

}
