/*
 * Shows a dealer's paged stock-change log in a lazily loaded fragment, with two drop-down filters
 * (by goods and by change type) and stock totals posted over an event bus. getInstance stores a
 * stock type and a class name in the arguments. On first visibility the fragment reads them,
 * builds the list adapter over the shared orders list, loads the goods list that feeds the goods
 * popup, and starts both the log request and the stock-summary request. Pull-to-refresh, the
 * popups, bus events and an activity result all reset goods_id, change_type and page as needed and
 * then call getInventory and getInventory2 again. The change-type popup is built once, from the
 * first log response that carries a type list.
 */
package com.bradano.chuanqi.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerInventoryGoodsFragmentListAdapter2
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.EvaluateProductListEntity
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetDeliveryListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetStockLogBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.StockMessageBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.stockManagementBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter2
import com.bradano.chuanqi.view.view.TCommonPopupWindow
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import java.util.ArrayList
import java.util.TreeMap

import kotlinx.android.synthetic.main.fragment_my_order_dealer2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the pull layout's refresh and load-more listener, as the click listener of the list
 * adapter's items, and as the HttpObserver handed to ShopPresenter2.
 */
class DealerInventoryStogGoodsFragment : BaseLazyFragment(), BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener, HttpObserver {
    /**
     * ListView inside the goods popup, bound in that popup's initView.
     */
    var dataList: ListView? = null
    var dataList2: ListView? = null
    /**
     * Goods names shown by the goods popup, appended by getCourseList2 in courseLists order, so
     * that a tapped row position also indexes courseLists.
     */
    var dataListData: ArrayList<String>? = null
    /**
     * Change-type names for the second popup, rebuilt from each log response in orders_type order,
     * so that row i of the popup matches orders_type[i].
     */
    var dataListData2: ArrayList<String>? = null
    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    private var evaluateProducts: EvaluateProductListEntity? = null
    /**
     * Created in initList over the same orders list object, so callbacks only mutate orders and
     * call notifyDataSetChanged; orders must never be reassigned.
     */
    private lateinit var orderAdapter: DealerInventoryGoodsFragmentListAdapter2
    /**
     * Receives this fragment as its observer and is used only by getMyOrderList.
     */
    private lateinit var shopPresenter: ShopPresenter2
    /**
     * Assigned only when the goods list request succeeds; a tap on tv_name before that reads an
     * uninitialized lateinit, which throws and is swallowed by the click handler's catch, so
     * nothing is shown.
     */
    lateinit var tCommonPopupWindow: TCommonPopupWindow
    lateinit var tCommonPopupWindow2: TCommonPopupWindow

    /**
     * Created in initList; every request dereferences it with !!, so initList must run before any
     * load.
     */
    private var vCommonApi: VCommonApi? = null

    /**
     * Per-goods stock rows from getInventory2, replaced on each successful response and summed
     * into the posted totals.
     */
    private var orders2: MutableList<StockMessageBean.DataBean> = ArrayList()
    private var orders: MutableList<GetStockLogBean.DataBean.ListBean> = ArrayList() //库存日志表
    /**
     * Change types from the latest log response; the second popup indexes it by row position.
     */
    var orders_type: MutableList<GetStockLogBean.DataBean.TypeListBean> = ArrayList()
    /**
     * Stock type read from the arguments (default "0"); it is sent as stock_type, and "1" switches
     * which request posts the totals.
     */
    private var type: String = "0"

    /**
     * Goods from the stock management request; the goods popup maps a tapped row to goods_id
     * through this list.
     */
    var courseLists: MutableList<stockManagementBean.DataBean.ListBean> = ArrayList()

    /**
     * Used only by getMyOrderList; the log requests send a page_size of "10" directly.
     */
    private var pageSize = 10
    private var jumpType = "DealerMyOrderFragment"
    private var class_name = ""

    /**
     * 1-based page of the log; every filter change and reset sets it back to 1 before requesting.
     */
    var page = 1
    /**
     * Last positive page count from the log pager; it starts at 1 and is only overwritten with
     * values above 0.
     */
    private var page_count = 1
    var goods_id = ""//商品id
    var change_type = ""//变动类型

    /**
     * True until the first log response with a type list builds the change-type popup; cleared
     * afterwards so the popup is created once.
     */
    private var intag = true

    override fun onFragmentFirstVisible() {
        // Paired with the Unregister call in onDestroyView.
        EventBusManager.getInstance().Register(this)
        pull_layout.setRefreshListener(this)
        shopPresenter = ShopPresenter2(this)
        // Read before any request, because getInventory returns early without a type.
        type = requireArguments().getString("type", "0")
        class_name = requireArguments().getString("class_name", "")
        initList()
        // Stays shown until a log response with at least one row hides it.
        nothing_layout.visibility = View.VISIBLE//没有订单，全为空
        // Loads up to 1000 stocked goods and builds the goods popup when they arrive.
        getCourseList2(true)

        tv_name.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_arrow_down2,0)
        tv_name.compoundDrawablePadding = 10

        tv_not_shipped.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_arrow_down2,0)
        tv_not_shipped.compoundDrawablePadding = 10

        // Hidden again by either callback of the log request.
        layout_loading.visibility  = View.VISIBLE
        getInventory()
        getInventory2()
    }

    /**
     * Registers on the default EventBus, creates the API service, attaches the adapter to the
     * RecyclerView and wires the two filter headers. It must run before getCourseList2,
     * getInventory and getInventory2, which all dereference vCommonApi.
     */
    private fun initList() {
        // The @Subscribe handler needs this registration; the guard avoids the exception EventBus
        // throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this) //订阅事件
        }
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        orderAdapter = DealerInventoryGoodsFragmentListAdapter2(requireContext(), orders)
        orderAdapter.setOnItemClickListener(this)
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = orderAdapter


        tv_name.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    if (TextUtils.isEmpty(type)) {
                        if (type == "3") {
                            return
                        }
                    }
                    if (tCommonPopupWindow == null) {
                        return
                    }
                    if (tCommonPopupWindow!!.popupWindow == null) {
                        return
                    }
                    // Anchors the goods popup below linear_menu_container, 30 px right and 10 px
                    // down from its left edge.
                    tCommonPopupWindow!!.popupWindow.animationStyle = R.style.animAlpha
                    tCommonPopupWindow!!.showAsDropDown(linear_menu_container, 30, 10)
                    var lp: WindowManager.LayoutParams? = null
                    lp = requireActivity().window.attributes
                    // Dims the window while the popup is open; the popup's dismiss listener
                    // restores alpha 1.
                    lp!!.alpha = 0.8f //0.0-1.0
                    requireActivity().window.attributes = lp

                    // The arrow points up while the popup is open and is set back down by an item
                    // click or by dismissal.
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up2, 0)
                    tv_name.compoundDrawablePadding = 10
                } catch (e: Exception) {
                }
            }
        })

        tv_not_shipped.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    if (tCommonPopupWindow2 == null) {
                        return
                    }
                    if (tCommonPopupWindow2.popupWindow == null) {
                        return
                    }

                    // Places the change-type popup near the right edge: on a 1080 px wide screen
                    // at density 3, 170 dp is 510 px, the x offset becomes 570 px, and the 110 dp
                    // (330 px) popup ends at 900 px, leaving 60 dp free on the right.
                    val dm = DisplayMetrics()
                    requireActivity().windowManager.defaultDisplay.getMetrics(dm)

                    val dp = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        170f,
                        resources.displayMetrics
                    ).toInt()
                    val mwindow = dm.widthPixels
                    val popwindow = mwindow - dp


                    tCommonPopupWindow2.popupWindow.animationStyle = R.style.animAlpha
                    tCommonPopupWindow2.showAsDropDown(linear_menu_container, popwindow, 10)
                    var lp: WindowManager.LayoutParams? = null
                    lp = requireActivity().window.attributes
                    // Slightly lighter dimming than the goods popup; the dismiss listener again
                    // restores alpha 1.
                    lp!!.alpha = 0.9f //0.0-1.0
                    requireActivity().window.attributes = lp

                    tv_not_shipped.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up2, 0)
                    tv_not_shipped.compoundDrawablePadding = 10
                } catch (e: Exception) {
                }
            }
        })

    }

    companion object {
        /**
         * The "type" and "class_name" keys written here are the ones onFragmentFirstVisible reads
         * back.
         */
        fun getInstance(type: String, class_name: String): DealerInventoryStogGoodsFragment {
            val fragment = DealerInventoryStogGoodsFragment()
            val args = Bundle()
            args.putString("type", type)
            args.putString("class_name", class_name)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Requests orders through the presenter with the current page and pageSize as strings; with no
     * user id, or a user id of "0", it only stops the pull indicators and returns.
     */
    fun getMyOrderList() {
        if (TextUtils.isEmpty(MyApplication.userId) || MyApplication.userId == "0") {
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }
            return
        }
        shopPresenter.getMyOrderList(MyApplication.userId, type, page.toString(), pageSize.toString())
    }

    /**
     * page_count is never below 1, so each load-more advances page; if the log request then fails,
     * its onFailure steps page back. getInventory2 is not paged and simply reloads the summary.
     */
    override fun loadMore() {
        if (page_count > 0) {
            page++
        }
        getInventory()
        getInventory2()
    }

    /**
     * Stops the pull indicators at once instead of waiting for a response, clears both filters and
     * reloads the first page and the summary.
     */
    override fun refresh() {
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        goods_id = ""//商品id
        change_type = ""//变动类型
        page = 1
        getInventory()
        getInventory2()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    /**
     * Presenter failures only close the loading dialog; the list is left as it is.
     */
    override fun onFailure(message: String?) {

        onDialogEnd()
    }


    override fun onSuccess(entity: BaseEntity?) {

    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
        }
    }

    /**
     * Handles two triggers: an mTarget of "refresh_order_list" runs a full refresh, and the
     * case-sensitive tag "inventory_goods_all_reset" clears both filters and reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) {
        if (busEvent.mTarget == "refresh_order_list") {
            refresh()
        } else if (busEvent.tag.equals("inventory_goods_all_reset", false)) {
            goods_id="";change_type="";page = 1
            // This branch hides the loading overlay instead of showing it and does not touch the
            // pull indicators.
            layout_loading.visibility = View.GONE
            getInventory()
            getInventory2()
        }
    }

    /**
     * Only request code 2000 with RESULT_OK leads to a reload, and it goes through the event bus
     * rather than calling refresh directly.
     */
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

    /**
     * Resets the filters and page, then posts the same "refresh_order_list" target that
     * onEventMainThread turns into refresh().
     */
    private fun refreshListData() {
        goods_id="";change_type=""
        page = 1
        val event = BusEvent()
        event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(event)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the EventBusManager registration made in onFragmentFirstVisible.
        EventBusManager.getInstance().Unregister(this)
    }

    /**库存日志列表*/
    fun getInventory() {
        // Builds the request from a sorted TreeMap of user, page, page size, stock type and the
        // optional filters, passed through UrlConstant.putAddConstantParams. The response stops
        // the indicators, hides the overlay, fills orders, rebuilds the change-type list and, for
        // type "1", posts the total number.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        if (TextUtils.isEmpty(type)) {
            onDialogEnd()
            return
        }
        val tree = TreeMap<String, String>()
        tree["user_id"] = MyApplication.userId
        tree["page"] = page.toString()
        tree["page_size"] = "10"
        tree["stock_type"] = type
        // An empty filter is left out of the request rather than sent blank, so clearing goods_id
        // or change_type widens the query.
        if (!TextUtils.isEmpty(goods_id)) {
            tree["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(change_type)) {
            tree["change_type"] = change_type
        }
        val params = UrlConstant.putAddConstantParams(tree)
        val call: Call<GetStockLogBean> = vCommonApi!!.GetStockLog(params)
         // Retrofit on Android delivers these callbacks on the main thread, which the view updates
         // and the Handler below depend on.
         call.enqueue(object : Callback<GetStockLogBean> {
            override fun onResponse(
                call: Call<GetStockLogBean>,
                response: Response<GetStockLogBean>
            ) {

                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }

                layout_loading.visibility = View.GONE

                onDialogEnd()

                try {
                    // A missing body or data throws inside this try and is swallowed, after the
                    // indicators and overlay have already been cleared.
                    if (response.body()!!.code == 200) {
                        // Page 1 replaces the rows and later pages append; after a refresh and one
                        // load-more, page 2's rows follow the first 10.
                        if (page == 1) {
                            orders.clear()
                        }
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data!!.list != null) {
                                orders?.addAll(response.body()!!.data!!.list)
                            }
                        }

                        if (orders!!.size>0) {
                            nothing_layout?.visibility = View.GONE
                        } else {
                            nothing_layout?.visibility = View.VISIBLE
                        }

                        // A page count of 0 or a missing pager leaves the previous page_count in
                        // place.
                        if (response.body()!!.data!!.pager != null) {
                            if (response.body()!!.data!!.pager!!.page_count > 0) {
                                page_count = response.body()!!.data!!.pager!!.page_count
                            }
                        }

                        if (dataListData2 == null) {
                            dataListData2 = ArrayList()
                        }
                        if (orders_type == null) {
                            orders_type = ArrayList()
                        }
                        // Both lists are cleared and refilled together, in the same order; the
                        // change-type popup's ArrayAdapter was given this same dataListData2
                        // object, so its rows come from the latest response.
                        orders_type.clear()
                        dataListData2!!.clear()
                        if (response.body()!!.data!!.type_list != null) {
                            orders_type!!.addAll(response.body()!!.data!!.type_list)

                            for (i in 0..response.body()!!.data!!.type_list.size-1) {
                                dataListData2!!.add(response.body()!!.data!!.type_list[i].change_name)
                            }

                            // Only the first response with a type list builds the popup; later
                            // responses only refresh the two lists.
                            if (intag) {
                                initPopupWindow2()
                            }
                            intag = false
                        }

                        orderAdapter!!.notifyDataSetChanged()

                        // For type "1" the total comes from this log response: with a goods filter
                        // it is posted under tag "inventory_total_number1", otherwise under
                        // "inventory_total_number_", carrying the value in mTarget. For other
                        // types getInventory2 posts the totals instead.
                        if (type == "1") {

                            if (!TextUtils.isEmpty(goods_id)) {
                                if (!TextUtils.isEmpty(response.body()!!.data!!.total_number)) {
                                    // Handler() binds to the looper of this main-thread callback;
                                    // the event is sent 100 ms later, both through EventBusUtil
                                    // and wrapped in a MessageEvent on the default bus.
                                    Handler().postDelayed({
                                        val event = BusEvent()
                                        event.tag = "inventory_total_number1"
                                        event.mTarget = response.body()!!.data!!.total_number
                                        EventBusUtil.sendEvent(event)
                                        org.greenrobot.eventbus.EventBus.getDefault().post(
                                            MessageEvent(
                                                event
                                            )
                                        )
                                    }, 100)

                                }

                            } else {
                                if (!TextUtils.isEmpty(response.body()!!.data!!.total_number)) {
                                    Handler().postDelayed({
                                        val event = BusEvent()
                                        event.tag = "inventory_total_number_"
                                        event.mTarget = response.body()!!.data!!.total_number
                                        EventBusUtil.sendEvent(event)
                                        org.greenrobot.eventbus.EventBus.getDefault().post(
                                            MessageEvent(
                                                event
                                            )
                                        )
                                    }, 100)

                                }

                            }

                        }
                    }
                } catch (e: Exception) {
                }
            }

            // A failed call also calls onDialogEnd, like the success path, and a page advanced by
            // loadMore is stepped back so it can be requested again.
            override fun onFailure(call: Call<GetStockLogBean>, t: Throwable) {
                // Only pages above 1 are stepped back, so a failed first page stays at 1.
                if (page > 1) {
                    page--
                }
                layout_loading.visibility = View.GONE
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

    /**已发货列表*/
    private fun getShipping() {
        // Requests the delivery list with the same user, page and filter fields as getInventory
        // but without stock_type, and converts each delivery row into a stock-log row for the
        // shared adapter.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        if (TextUtils.isEmpty(type)) {
            onDialogEnd()
            return
        }
        val tree = TreeMap<String, String>()
        tree["user_id"] = MyApplication.userId
        tree["page"] = page.toString()
        tree["page_size"] = "10"
        if (!TextUtils.isEmpty(goods_id)) {
            tree["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(change_type)) {
            tree["change_type"] = change_type
        }
        val params = UrlConstant.putAddConstantParams(tree)
        val call: Call<GetDeliveryListBean> = vCommonApi!!.GetDeliveryList(params)
         call.enqueue(object : Callback<GetDeliveryListBean> {
            override fun onResponse(
                call: Call<GetDeliveryListBean>,
                response: Response<GetDeliveryListBean>
            ) {

                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }

                onDialogEnd()

                try {
                    if (response.body()!!.code == 200) {
                        if (page == 1) {
                            orders.clear()
                        }
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data!!.list != null) {

                                // Field mapping: status_name is shown as the change type,
                                // goods_number as the number and add_time as the change time, so
                                // the same adapter layout renders deliveries.
                                for (i in 0..response.body()!!.data!!.list!!.size-1) {
                                    val model = response.body()!!.data!!.list[i]
                                    //指定库存列表
                                    val model2 = GetStockLogBean.DataBean.ListBean()
                                    model2.goods_name = model.goods_name
                                    model2.type_name = model.status_name
                                    model2.number = model.goods_number
                                    model2.change_time = model.add_time
                                    orders.add(model2)
                                }

                            }
                        }

                        // The empty-state view follows the merged rows; unlike getInventory, this
                        // path leaves layout_loading unchanged.
                        if (orders!!.size>0) {
                            nothing_layout?.visibility = View.GONE
                        } else {
                            nothing_layout?.visibility = View.VISIBLE
                        }

                        if (response.body()!!.data!!.pager != null) {
                            if (response.body()!!.data!!.pager!!.page_count > 0) {
                                page_count = response.body()!!.data!!.pager!!.page_count
                            }
                        }


                        orderAdapter!!.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetDeliveryListBean>, t: Throwable) {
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
     * Loads stocked goods (is_stock "1", page size 1000, current page). refresh_ true replaces
     * courseLists and false appends; an empty result leaves it unchanged. Each success then
     * appends names and builds a new goods popup.
     */
    fun getCourseList2(refresh_: Boolean) {
        if (TextUtils.isEmpty(MyApplication.userId)) return
        val treeMap2 = TreeMap<String, String>()
        treeMap2["user_id"] = MyApplication.userId
        treeMap2["page"] = page.toString()
        treeMap2["page_size"] = 1000.toString()
        treeMap2["is_stock"] = "1"
        val params = UrlConstant.putAddConstantParams(treeMap2)
        val call2: Call<stockManagementBean> = vCommonApi!!.stockManagement(params)
        call2.enqueue(object : Callback<stockManagementBean> {
            override fun onResponse(
                call: Call<stockManagementBean>,
                response: Response<stockManagementBean>
            ) {
                try {
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        //数据集合
                        if (!response?.body()?.data?.list!!.isEmpty()
                        ) {

                            if (refresh_) {
                                courseLists.clear()
                                courseLists.addAll(
                                    response?.body()?.data?.list!!)
                            } else {
                                courseLists.addAll(
                                    response?.body()?.data?.list!!)
                            }
                        }
                        if (dataListData == null) {
                            dataListData = ArrayList()
                        }
                        // Names are appended in courseLists order, which keeps popup row i matched
                        // to courseLists[i] in the popup's item-click handler.
                        for (i in 0..courseLists.size-1) {
                            dataListData!!.add(courseLists[i].goods_name)
                        }
                        initPopupWindow()
                    }
                }catch (e:Exception) {
                }
            }

            override fun onFailure(call: Call<stockManagementBean>, t: Throwable) {
                try {
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                }catch (e: java.lang.Exception) {
                }
            }
        })
    }

    /**
     * Builds the goods filter popup, 210 dp wide with wrapped height, listing dataListData.
     * Picking a row sets goods_id, returns to page 1 and reloads both the log and the stock
     * summary; dismissal restores the window and the arrow.
     */
    private fun initPopupWindow() {
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val mScreenHeight = dm.heightPixels
        val dp = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            210f,
            resources.displayMetrics
        )
        // The cast passes the activity to the Context parameter of the TCommonPopupWindow
        // constructor.
        tCommonPopupWindow = object : TCommonPopupWindow(
            requireActivity() as Context,
            R.layout.popup_list, dp.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            override fun initView() {
                dataList = contentView.findViewById<View>(R.id.data_list) as ListView
                dataList!!.adapter = ArrayAdapter(lifecycleActivity!!, R.layout.item_popup_list, dataListData!!)
            }

            override fun initEvent() {
                dataList!!.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        goods_id= courseLists[position].goods_id
                        page = 1
                        onDialogStart()
                        getInventory()
                        // The summary is reloaded too, because getInventory2 narrows its totals to
                        // the selected goods_id.
                        getInventory2()


                        tCommonPopupWindow!!.popupWindow.dismiss()

                        tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down2, 0)
                        tv_name.compoundDrawablePadding = 10
                    }
            }

            override fun initWindow() {
                super.initWindow()
                popupWindow.setOnDismissListener {
                    // Changes to window attributes take effect only when the object is assigned
                    // back, so alpha is set to 1 and then written back, with the dim flag cleared.
                    lifecycleActivity!!.window.attributes.apply {
                        lifecycleActivity!!.window.attributes.alpha = 1f
                        lifecycleActivity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        lifecycleActivity!!.window.attributes = this
                        tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down2, 0)
                        tv_name.compoundDrawablePadding = 10
                    }
                }
            }
        }
    }

    /**
     * Builds the change-type popup, 110 dp wide, listing dataListData2. Picking a row sets
     * change_type and reloads page 1 of the log; dismissal restores the window alpha and the
     * tv_not_shipped arrow.
     */
    private fun initPopupWindow2() {
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val mScreenHeight = dm.heightPixels
        val dp = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            110f,
            resources.displayMetrics
        )
        tCommonPopupWindow2 = object : TCommonPopupWindow(
            lifecycleActivity as Context,
            R.layout.popup_list2, dp.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            override fun initView() {
                dataList2 = contentView.findViewById<View>(R.id.data_list) as ListView
                dataList2!!.adapter = ArrayAdapter(lifecycleActivity!!, R.layout.item_popup_list2, dataListData2!!)
            }

            override fun initEvent() {
                dataList2!!.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        change_type= orders_type[position].change_type
                        page = 1
                        onDialogStart()
                        // Only the log is reloaded, since getInventory2 filters by goods_id alone
                        // and its totals do not depend on the change type.
                        getInventory()


                        tCommonPopupWindow2!!.popupWindow.dismiss()

                        tv_not_shipped.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down2, 0)
                        tv_not_shipped.compoundDrawablePadding = 10

                    }
            }

            override fun initWindow() {
                super.initWindow()
                popupWindow.setOnDismissListener {
                    lifecycleActivity!!.window.attributes.apply {
                        lifecycleActivity!!.window.attributes.alpha = 1f
                        lifecycleActivity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        lifecycleActivity!!.window.attributes = this
                        tv_not_shipped.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down2, 0)
                        tv_not_shipped.compoundDrawablePadding = 10
                    }
                }
            }
        }
    }

    /**远程库存列1*/
    fun getInventory2() {
        // Fetches per-goods stock for the user and sums virtual_stock and frozen_virtual_stock.
        // With no goods filter every row is summed; with a filter only the first row whose
        // goods_id matches is used. Totals are posted only when type is not "1".
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        val tree = TreeMap<String, String>()
        tree["user_id"] = MyApplication.userId
        val params = UrlConstant.putAddConstantParams(tree)
        val call: Call<StockMessageBean> =  vCommonApi!!.getStockMessage(params)
        call.enqueue(object : Callback<StockMessageBean> {
            override fun onResponse(
                call: Call<StockMessageBean>,
                response: Response<StockMessageBean>
            ) {

                onDialogEnd()

                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // orders2 is replaced only when data is present; otherwise the
                            // previous rows are summed again.
                            orders2.clear()

                            if (response.body()!!.data != null) {
                                orders2.addAll(response.body()!!.data!!)
                            }

                        }

                        // An empty result returns here without posting any totals.
                        if (orders2.size>0) {
                        } else {
                            return
                        }

                        var total_stock_: Int = 0; var frozen_virtual_stock: Int = 0

                        // Each row has its own try, so a blank or non-numeric value skips that row
                        // only. For example, rows A (virtual 5, frozen 1) and B (virtual 3, frozen
                        // blank) give 8 and 1 unfiltered. With goods_id B they give 3 and 0: B's
                        // blank frozen value throws before the break, and no other row matches.
                        for (i in 0..orders2.size-1) {
                            try {
                                if (TextUtils.isEmpty(goods_id)) {

                                    if (!TextUtils.isEmpty(orders2[i].virtual_stock)) {
                                        total_stock_+=orders2[i].virtual_stock.toInt()

                                    }
                                } else {
                                    if (goods_id == orders2!![i].goods_id) {
                                        total_stock_ += orders2[i].virtual_stock.toInt()
                                        break
                                    }
                                }

                          }catch (e: Exception) {}
                        }
                        for (i in 0..orders2.size-1) {
                            try {
                                if (TextUtils.isEmpty(goods_id)) {

                                    if (!TextUtils.isEmpty(orders2[i].frozen_virtual_stock)) {
                                        frozen_virtual_stock+=orders2[i].frozen_virtual_stock.toInt()

                                    }
                                } else {
                                    if (goods_id == orders2!![i].goods_id) {
                                        frozen_virtual_stock += orders2[i].frozen_virtual_stock.toInt()
                                        break
                                    }
                                }
                            }catch (e: Exception) {}
                        }


                        // Posts under tag "inventory_total_number", with the available total in
                        // mTarget and the frozen total in mMsg, 100 ms later on both buses; type
                        // "1" gets its total from getInventory instead.
                        if (type != "1") {
                            Handler().postDelayed({
                                val event = BusEvent()
                                event.tag = "inventory_total_number"
                                event.mTarget = total_stock_.toString()
                                event.mMsg = frozen_virtual_stock.toString()
                                EventBusUtil.sendEvent(event)
                                org.greenrobot.eventbus.EventBus.getDefault().post(
                                    MessageEvent(
                                        event
                                    )
                                )


                            }, 100)


                        }

                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<StockMessageBean>, t: Throwable) {

            }
        })
    }

    /**
     * The synthetic view references imported at the top of the file (pull_layout, list, tv_name
     * and the rest) come from this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_my_order_dealer2
    }

    override fun initView(view: View) {
    }


}
