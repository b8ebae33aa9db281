/*
 * Shows a dealer's stock change log as a paged list that can be narrowed by goods and by change
 * type. On first visibility it reads its arguments, builds the list, creates the API service, then
 * starts two requests: stockManagement loads up to 1000 stocked goods for the goods drop-down, and
 * GetStockLog loads one page of the log. Refresh, load-more, the two drop-downs and bus events
 * only change the shared fields page, goods_id and change_type and then call getInventory, which
 * reads those fields to build the next request. Each log response also replaces the change-type
 * choices, builds the second drop-down the first time they arrive, and, for stock type "1",
 * reports the stock total to other screens over the event buses.
 */
package com.bradano.chuanqi.view.fragment

import android.app.Activity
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
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetStockLogBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.StockMessageBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.stockManagementBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter2
import com.bradano.chuanqi.view.view.TCommonPopupWindow
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives pull-to-refresh callbacks, adapter item callbacks and HttpObserver callbacks; of these,
 * only onFailure, refresh and loadMore do any work.
 */
class DealerInventoryGoodsFragment : BaseLazyFragment(), BaseRefreshListener, BaseRvAdapter.OnItemClickListener, HttpObserver {

    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    private var evaluateProducts: EvaluateProductListEntity? = null
    private var shopPresenter: ShopPresenter2? = null

    private val orders2: MutableList<StockMessageBean.DataBean> = ArrayList()
    /**
     * Rows shown by orderAdapter, which is built with this same instance; the log response clears
     * and refills it in place and then notifies the adapter.
     */
    private var orders: MutableList<GetStockLogBean.DataBean.ListBean> = ArrayList()
    /**
     * Change types from the latest log response, in the same order as dataListData2, so a row
     * position in the second drop-down is used directly as an index here.
     */
    var orders_type: MutableList<GetStockLogBean.DataBean.TypeListBean> = ArrayList()
    /**
     * Sent as stock_type and read from the arguments with a default of "0". If it is empty, no log
     * request is made. The value "3" disables the goods drop-down, and "1" turns on the
     * stock-total events.
     */
    private var type = "0"

    private lateinit var orderAdapter: DealerInventoryGoodsFragmentListAdapter2
    private var vCommonApi: VCommonApi? = null

    var courseLists: MutableList<stockManagementBean.DataBean.ListBean> = ArrayList()
    /**
     * Rows requested per log page; the goods request ignores it and asks for 1000 at once.
     */
    private val pageSize = 10
    private val jumpType = "DealerMyOrderFragment"

    private var class_name = ""

    /**
     * One-based page number read by both getInventory and getCourseList2; it is set back to 1
     * whenever a filter changes or the list is reset.
     */
    var page = 1

    companion object {

        /**
         * 新建实例getInstance
         * @param type type
         * @param class_name class_name
         * @return DealerInventoryGoodsFragment
         */
        fun getInstance(type: String, class_name: String): DealerInventoryGoodsFragment {
            // The two values are stored under "type" and "class_name" and read back in
            // onFragmentFirstVisible, with defaults "0" and "" if they are missing.
            val fragment = DealerInventoryGoodsFragment()
            val args = Bundle()
            args.putString("type", type)
            args.putString("class_name", class_name)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_order_dealer2
    }

    override fun initView(view: View) {

    }

    /**
     * Order matters here: initList must create vCommonApi before either request runs, because both
     * requests call it with a non-null assertion. The empty-state layout is shown first and stays
     * up until a log response brings at least one row.
     */
    override fun onFragmentFirstVisible() { //可见时候初始化数据

        // Registers with the app's EventBusManager; initList also registers with the default
        // EventBus if needed, and onDestroyView undoes only this registration.
        EventBusManager.getInstance().Register(this)

        view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        shopPresenter = ShopPresenter2(this)

        type = requireArguments().getString("type", "0")
        class_name = requireArguments().getString("class_name", "")

        initList()

        view!!.findViewById<ConstraintLayout>(R.id.nothing_layout).visibility = View.VISIBLE
        getCourseList2(true)

        // A down arrow on each filter label marks its drop-down as closed; opening it switches to
        // the up arrow, and dismissing it or picking a row restores this one.
        view!!.findViewById<TextView>(R.id.tv_name).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.mipmap.ic_arrow_down2,
            0
        )
        view!!.findViewById<TextView>(R.id.tv_name).compoundDrawablePadding = 10
        view!!.findViewById<TextView>(R.id.tv_not_shipped).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.mipmap.ic_arrow_down2,
            0
        )
        view!!.findViewById<TextView>(R.id.tv_not_shipped).compoundDrawablePadding = 10

        view!!.findViewById<LinearLayout>(R.id.layout_loading).visibility = View.VISIBLE
        getInventory()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

    /**
     * Optional log filters; an empty value means the key is left out of the request. refresh,
     * refreshListData and the reset event all clear them.
     */
    var goods_id = ""
    var change_type = ""

    private fun initList() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Retrofit service used by both getInventory and getCourseList2.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(
            VCommonApi::class.java
        )
        orderAdapter = DealerInventoryGoodsFragmentListAdapter2(requireContext(), orders)
        orderAdapter.setOnItemClickListener(this)
        view!!.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = orderAdapter
        }

        // Opens the goods drop-down under the menu bar, offset 30 px right and 10 px down, and
        // dims the window to 0.8. Nothing happens for stock type "3". Before initPopupWindow has
        // run, reading the lateinit field throws, and the catch turns the click into a no-op.
        view?.findViewById<TextView>(R.id.tv_name)!!.setOnClickListener {
            try {
                if (!TextUtils.isEmpty(type) && type.equals("3")){
                    return@setOnClickListener
                }
                if (tCommonPopupWindow == null){
                    return@setOnClickListener
                }
                if (tCommonPopupWindow.getPopupWindow() == null){
                    return@setOnClickListener
                }
                tCommonPopupWindow.getPopupWindow().animationStyle = R.style.animAlpha
                tCommonPopupWindow.showAsDropDown(
                    view!!.findViewById<LinearLayout>(R.id.linear_menu_container),
                    30,
                    10
                )
                val lp: android.view.WindowManager.LayoutParams = requireActivity().window.attributes
                lp.alpha = 0.8f
                requireActivity().window.attributes = lp
                view!!.findViewById<TextView>(R.id.tv_name)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up2, 0)
                view!!.findViewById<TextView>(R.id.tv_name).compoundDrawablePadding = 10
            }catch (e:java.lang.Exception){

            }
        }

        // Opens the change-type drop-down. Until initPopupWindow2 has run after the first log
        // response with a type list, the lateinit read throws inside the try and the click does
        // nothing.
        view!!.findViewById<TextView>(R.id.tv_not_shipped).setOnClickListener {
            try {
                if (tCommonPopupWindow2 == null){
                    return@setOnClickListener
                }
                if (tCommonPopupWindow2.getPopupWindow() == null){
                    return@setOnClickListener
                }
                // The x offset is the screen width minus 170dp, measured from the anchor's left
                // edge. For example, on a 1080 px screen at density 3, 170dp is 510 px, so the
                // offset is 570 px, and the 110dp (330 px) popup ends 180 px from the right edge.
                val wm = requireActivity().windowManager
                val outMetrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(outMetrics)
                val sw = outMetrics.widthPixels
                val between = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    170f,
                    resources.displayMetrics
                ).toInt()
                val rightMargin = sw - between
                tCommonPopupWindow2.getPopupWindow().animationStyle = R.style.animAlpha
                tCommonPopupWindow2.showAsDropDown(
                    view!!.findViewById<LinearLayout>(R.id.linear_menu_container),
                    rightMargin,
                    10
                )
                val lp: android.view.WindowManager.LayoutParams = requireActivity().window.attributes
                lp.alpha = 0.9f
                requireActivity().window.attributes = lp
                view!!.findViewById<TextView>(R.id.tv_not_shipped)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up2, 0)
                view!!.findViewById<TextView>(R.id.tv_not_shipped).compoundDrawablePadding = 10
            }catch (e: java.lang.Exception){

            }
        }
    }

    override fun onSuccess(value: BaseEntity?) {

    }

    /**
     * A failed presenter request only closes the progress dialog.
     */
    override fun onFailure(message: String?) { //数据请求失败回调
        onDialogEnd()
    }

    /**
     * Page count from the last log response's pager. It starts at 1 and is only overwritten with
     * positive values.
     */
    private var page_count = 1

    /**
     * Because page_count can only hold positive values, this always moves to the next page; page
     * is not compared with page_count. A network failure in getInventory steps it back again.
     */
    override fun loadMore() {
        //fragment加载更多
        if (page_count > 0) {
            page++
        }
        getInventory()
    }

    /**
     * The indicators are stopped at once rather than when the response arrives. Both filters are
     * cleared and page 1 is reloaded, but the labels and drop-down selections are left as they
     * are.
     */
    override fun refresh() {
        //fragment下拉刷新
        if (view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        goods_id = ""
        change_type = ""
        page = 1
        getInventory()
    }

    override fun onItemClick(itemView: View, position: Int) {

    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {

            else -> {

            }
        }

    }

    /**
     * The target and the tag are checked separately, so one event carrying both the refresh target
     * and the reset tag starts two log requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) {
        when (busEvent.mTarget) {
            "refresh_order_list" -> {
                refresh()
            }
            else -> {
            }
        }

        when (busEvent.tag) {
            "inventory_goods_all_reset1" -> { //重置筛选
                goods_id = ""
                change_type = ""
                page = 1
                view!!.findViewById<LinearLayout>(R.id.layout_loading).visibility = View.VISIBLE
                getInventory()
            }
        }
    }

    /**
     * Only request code 2000 with RESULT_OK reloads the list, and it does so by way of the bus
     * event handled in onEventMainThread.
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
     * Clears the filters locally, then broadcasts "refresh_order_list", so this fragment and any
     * other registered listener end up in refresh.
     */
    private fun refreshListData() {
        goods_id = ""
        change_type = ""
        page = 1
        val event = BusEvent()
        event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(event)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusManager.getInstance().Unregister(this)
    }

    var dataList: ListView? = null
    var dataList2: ListView? = null

    /**
     * Goods names for the first drop-down, filled from courseLists in the same order so that a
     * drop-down position indexes courseLists.
     */
    var dataListData: ArrayList<String>? = null
    /**
     * Change-type names for the second drop-down; the log response clears and refills this same
     * instance.
     */
    var dataListData2: ArrayList<String>? = null

    lateinit var tCommonPopupWindow: TCommonPopupWindow
    lateinit var tCommonPopupWindow2: TCommonPopupWindow

    /**
     * 列表
     */
    fun getInventory() {
        // Without a user id or a stock type no request is sent; the progress dialog is closed so
        // it does not stay open.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        if (TextUtils.isEmpty(type)) {
            onDialogEnd()
            return
        }
        // Keys are kept sorted by name. goods_id and change_type are added only when set. For
        // example, page 2 with goods "7" gives user_id, page=2, page_size=10, stock_type,
        // goods_id=7.
        val map2 = TreeMap<String, String>()
        map2["user_id"] = MyApplication.userId
        map2["page"] = "" + page
        map2["page_size"] = "" + pageSize
        map2["stock_type"] = type
        if (!TextUtils.isEmpty(goods_id)) {
            map2["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(change_type)) {
            map2["change_type"] = change_type
        }
        val params = UrlConstant.putAddConstantParams(map2)
        vCommonApi?.GetStockLog(params)!!.enqueue(object : retrofit2.Callback<GetStockLogBean?> {
            override fun onResponse(
                call: retrofit2.Call<GetStockLogBean?>,
                response: retrofit2.Response<GetStockLogBean?>
            ) {
                // The response can arrive after the fragment's view has been destroyed; in that
                // case nothing is touched.
                if (view == null) {
                    return
                }
                if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }

                view!!.findViewById<LinearLayout>(R.id.layout_loading).visibility = View.GONE
                onDialogEnd()

                // Any exception here, such as a null body, is swallowed, and the list keeps its
                // previous rows.
                try {
                    if (response.body()!!.code == 200) {

                        // Page 1 replaces the rows and later pages append to them. For example,
                        // after page 2 of 10 rows the list holds 20 rows.
                        if (page == 1) {
                            orders.clear()
                        }

                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.list != null) {
                                orders.addAll(response.body()!!.data.list)
                            }
                        }

                        // The empty-state layout follows the total row count, not the size of this
                        // page, so an empty later page keeps it hidden.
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

                        if (response.body()!!.data.pager != null) {
                            if (response.body()!!.data!!.pager.page_count > 0) {
                                page_count = response.body()!!.data!!.pager.page_count
                            }
                        }

                        if (dataListData2 == null) {
                            dataListData2 = java.util.ArrayList()
                        }
                        if (orders_type == null) {
                            orders_type = java.util.ArrayList()
                        }
                        // The change-type choices are replaced from every successful response,
                        // even when type_list is absent, in which case they are left empty.
                        orders_type.clear()
                        dataListData2!!.clear()
                        if (response.body()!!.data.type_list != null) {
                            orders_type.addAll(response.body()!!.data.type_list)
                            for (i in 0 until response.body()!!.data.type_list.size) {
                                dataListData2!!.add(response.body()!!.data.type_list.get(i).change_name)
                            }
                            // The second drop-down is built only for the first response that
                            // carries a type list; later responses just refill dataListData2 and
                            // orders_type.
                            if(intag){
                                initPopupWindow2()
                            }
                            intag = false
                        }

                        orderAdapter.notifyDataSetChanged()


                        // For stock type "1", a non-empty total is posted after 100 ms on both
                        // buses. It uses tag "inventory_total_number1" when a goods filter is set
                        // and "inventory_total_number_" otherwise, with the total carried in
                        // mTarget.
                        if (type.equals("1")){
                            if(!TextUtils.isEmpty(goods_id)){
                                if(TextUtils.isEmpty(response.body()!!.data.getTotal_number())){
                                }else{
                                    Handler().postDelayed({
                                        val event = BusEvent()
                                        event.tag = "inventory_total_number1"
                                        event.mTarget = response.body()!!.data.getTotal_number() //库存总数
                                        EventBusUtil.sendEvent(event)
                                        EventBus.getDefault().post(MessageEvent(event))
                                    }, 100L)
                                }
                            }else{
                                if(TextUtils.isEmpty(response.body()!!.data.getTotal_number())){
                                }else{
                                    Handler().postDelayed({
                                        val event = BusEvent()
                                        event.tag = "inventory_total_number_"
                                        event.mTarget = response.body()!!.data.getTotal_number() //库存总数
                                        EventBusUtil.sendEvent(event)
                                        EventBus.getDefault().post(MessageEvent(event))
                                    }, 100L)
                                }
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {

                }
            }

            // On a network failure the indicators are stopped. The list and filters stay as they
            // were, and a page advanced by loadMore is stepped back so it can be requested again.
            override fun onFailure(call: retrofit2.Call<GetStockLogBean?>, t: Throwable) {
                if (page > 1) {
                    page--
                }
                view?.findViewById<LinearLayout>(R.id.layout_loading)?.visibility = View.GONE
                try {
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: java.lang.Exception) {

                }
            }
        })
    }

    /**
     * 获取库存商品列表
     */
    fun getCourseList2(refresh: Boolean) {
        // Loads stocked goods (is_stock=1) for the goods drop-down, up to 1000 in one page, using
        // the current page value. It does nothing without a user id.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["page"] = "" + page
        map["page_size"] = "" + 1000
        map["is_stock"] = "1"
        val params = UrlConstant.putAddConstantParams(map)
        vCommonApi?.stockManagement(params)!!.enqueue(object : retrofit2.Callback<stockManagementBean?> {
            override fun onResponse(
                call: retrofit2.Call<stockManagementBean?>,
                response: retrofit2.Response<stockManagementBean?>
            ) {
                try {
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()

                    if (response.body()!!.code == 200) {

                        // An empty list leaves courseLists unchanged. A missing list fails the
                        // assertion, the catch swallows it, and the drop-down is not built.
                        if (response.body()?.data?.list!!.isEmpty()) {

                        } else {
                            // With refresh set, the new goods replace courseLists; otherwise they
                            // are appended.
                            if (refresh) {
                                courseLists.clear()
                                courseLists.addAll(response.body()?.data?.list!!)
                            } else {
                                courseLists.addAll(response.body()?.data?.list!!)
                            }
                        }

                        if (dataListData == null) {
                            dataListData = java.util.ArrayList()
                        }

                        // Names are appended without clearing first, so they stay aligned with
                        // courseLists only while this list starts out empty.
                        for (i in 0 until courseLists.size) {
                            dataListData!!.add(courseLists.get(i).goods_name)
                        }

                        // A successful response rebuilds the goods drop-down from the names
                        // gathered above.
                        initPopupWindow()

                    }
                } catch (e: java.lang.Exception) {

                }
            }

            override fun onFailure(call: retrofit2.Call<stockManagementBean?>, t: Throwable) {
                try {
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: java.lang.Exception) {

                }
            }
        })
    }

    /**
     * Builds the goods drop-down, 210dp wide with height following its content (420 px at density
     * 2), showing dataListData and mapping a picked row to courseLists.
     */
    private fun initPopupWindow() {
        // 获取自身的长宽高
        val wm = requireActivity().windowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        val sh = outMetrics.heightPixels
        val between = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            210f,
            resources.displayMetrics
        ).toInt()
        val itemWidth = between
        val itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        tCommonPopupWindow = object : TCommonPopupWindow(
            requireActivity(), R.layout.popup_list, itemWidth, itemHeight
        ) {
            override fun initView() {
                dataList = contentView.findViewById(R.id.data_list)
                dataList!!.adapter = ArrayAdapter(
                    lifecycleActivity!!,
                    R.layout.item_popup_list, dataListData!!
                )
            }

            // Picking a goods row sets goods_id from courseLists at the same position, restarts at
            // page 1, shows the progress dialog, loads the log and closes the drop-down.
            override fun initEvent() {
                dataList!!.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, itemView, position, id ->
                        goods_id = courseLists.get(position).goods_id
                        page = 1
                        onDialogStart()
                        getInventory()
                        tCommonPopupWindow.getPopupWindow().dismiss()
                        this@DealerInventoryGoodsFragment.view!!.findViewById<TextView>(R.id.tv_name)
                            .setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.mipmap.ic_arrow_down2,
                                0
                            )
                        this@DealerInventoryGoodsFragment.view!!.findViewById<TextView>(R.id.tv_name).compoundDrawablePadding = 10
                    }
            }

            // Every dismissal, whether from a pick or a tap outside, restores full window alpha,
            // clears the dim flag and puts the down arrow back.
            override fun initWindow() {
                super.initWindow()
                popupWindow.setOnDismissListener(PopupWindow.OnDismissListener {
                    val lp: android.view.WindowManager.LayoutParams =
                        lifecycleActivity!!.window.attributes
                    lp.alpha = 1.0f
                    lifecycleActivity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    lifecycleActivity!!.window.attributes = lp
                    this@DealerInventoryGoodsFragment.view!!.findViewById<TextView>(R.id.tv_name)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down2, 0)
                    this@DealerInventoryGoodsFragment.view!!.findViewById<TextView>(R.id.tv_name).compoundDrawablePadding = 10
                })
            }
        }
    }

    /**
     * True until the first log response with a type list has built the second drop-down.
     */
    private var intag = true

    /**
     * Builds the change-type drop-down, 110dp wide with height following its content, showing
     * dataListData2 and mapping a picked row to orders_type.
     */
    private fun initPopupWindow2() {
        // 获取自身的长宽高
        val wm = requireActivity().windowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        val sh = outMetrics.heightPixels
        val between = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            110f,
            resources.displayMetrics
        ).toInt()
        val itemWidth = between
        val itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        tCommonPopupWindow2 = object : TCommonPopupWindow(
            lifecycleActivity, R.layout.popup_list2, itemWidth, itemHeight
        ) {
            override fun initView() {
                dataList2 = contentView.findViewById(R.id.data_list)
                dataList2!!.adapter = ArrayAdapter(
                    lifecycleActivity!!,
                    R.layout.item_popup_list2, dataListData2!!
                )
            }

            // Picking a row sets change_type from orders_type at the same position and reloads
            // from page 1. Two identical requests are sent; each page-1 response clears the rows
            // before adding, so the list is not doubled.
            override fun initEvent() {
                dataList2!!.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, itemView, position, id ->
                        change_type = orders_type.get(position).change_type
                        page = 1
                        onDialogStart()
                        getInventory()
                        getInventory()
                        tCommonPopupWindow2.getPopupWindow().dismiss()
                        this@DealerInventoryGoodsFragment.view!!.findViewById<TextView>(R.id.tv_not_shipped)
                            .setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.mipmap.ic_arrow_down2,
                                0
                            )
                        this@DealerInventoryGoodsFragment.view!!.findViewById<TextView>(R.id.tv_not_shipped).compoundDrawablePadding =
                            10
                    }
            }

            // Same dismissal handling as the goods drop-down, but it restores the arrow on the
            // change-type label.
            override fun initWindow() {
                super.initWindow()
                popupWindow.setOnDismissListener(PopupWindow.OnDismissListener {
                    val lp: android.view.WindowManager.LayoutParams =
                        lifecycleActivity!!.window.attributes
                    lp.alpha = 1.0f
                    lifecycleActivity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    lifecycleActivity!!.window.attributes = lp
                    this@DealerInventoryGoodsFragment.view!!.findViewById<TextView>(R.id.tv_not_shipped)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down2, 0)
                    this@DealerInventoryGoodsFragment.view!!.findViewById<TextView>(R.id.tv_not_shipped).compoundDrawablePadding = 10
                })
            }
        }
    }
}
