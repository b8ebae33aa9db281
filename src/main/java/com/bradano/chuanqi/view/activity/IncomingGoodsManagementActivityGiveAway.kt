/*
 * Lets the user pick gift goods from one order, set how many of each to claim, choose a delivery
 * method and address, and submit that choice to the server. initDatas reads the order id and
 * clears the "cache_order" preference when it belongs to another order, then initList builds the
 * adapters and getCourseList/getMyOrderList fill courseLists from that cache or from the server.
 * Each row toggle or count edit changes courseLists in place, totals the checked counts through
 * add, and writes the list back to "cache_order" as JSON, so reopening the same order restores the
 * edits. The delivery buttons set choose_way_id and clear the address fields, which getBuyAddress
 * or the address picker then fill. SubmitOrderGift sends the checked rows, and on success it posts
 * a bus event, clears the cache and closes the screen.
 */
package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.IncomingGoodsManagementGiveAwayAdapter
import com.bradano.chuanqi.adapter.IncomingIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyOrderAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DeliveryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SumSelGiftBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getOrderGiftInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.view.view.EditShopCartDialog
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_incoming_goods_management_give_away.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Both adapters register this activity as their item listener, so onItemClick receives taps from
 * the goods list and from the delivery grid, and it always indexes courseLists with the position
 * it gets. The pull layout reports to refresh and loadMore, and the buttons report to onClick.
 */
class IncomingGoodsManagementActivityGiveAway : ToolbarActivity(), BaseRefreshListener,
    View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Created in initList, which initDatas calls before getCourseList, so the loaders below can
     * use it without a lateinit failure.
     */
    private lateinit var courseAdapter: IncomingGoodsManagementGiveAwayAdapter
    /**
     * Shows the three DeliveryBean entries built in initList in a two-column grid.
     */
    private lateinit var incomingIdListAdapter: IncomingIdListAdapter
    /**
     * Built on the first call to synToastView and reused after that, so later calls only show it
     * again.
     */
    private var synGiveawayDialog: MainListItemDialog? = null
    /**
     * Set in initDatas from the dealer Retrofit instance; the network methods dereference it with
     * !!, so they must not run before initDatas.
     */
    private var vCommonApi: VCommonApi? = null
    private val type = 2
    /**
     * page, isrefresh and page_count drive loadMore and refresh; isrefresh true means a server
     * response replaces the rows, and false means it appends them.
     */
    private var page = 1
    private val pageSize = 10
    private var isrefresh = true
    private var page_count = 1
    /**
     * Stays empty unless the launching intent carries a non-empty "order_id"; every loader and
     * SubmitOrderGift return early while it is empty.
     */
    private var order_id = ""

    //商品列表 礼品添加的值
    private var goods_number = "0"
    /**
     * Filled once in initList with ids 1 to 3, in the same numbering as the choose_way_id values
     * that setDeliveryMethod sets.
     */
    private var deliveryList: MutableList<DeliveryBean> = ArrayList()

    //获取订单列表
    private var courseLists: MutableList<getOrderGiftInfoBean.DataBean.GoodsListBean> =
        mutableListOf()
    /**
     * A non-empty id makes SubmitOrderGift send address_id; an empty id makes it send the inline
     * fields below as address_info instead.
     */
    private var addressId = ""
    /**
     * "1" is express, "2" self pickup and "3" third party, as set in setDeliveryMethod; while it
     * is empty SubmitOrderGift only shows a toast.
     */
    private var choose_way_id = ""
    /**
     * These fields are copied from the getBuyAddress response and sent as address_info. Picking
     * any delivery method clears them, so an address synced for one method is not carried over to
     * another.
     */
    var address = ""
    var country = ""
    var province = ""
    var city = ""
    var district = ""
    var consignee = ""
    var mobile = ""

    //商品礼包总数
    var gift_number = ""
    override fun onToolbarCreated() {
        setTvTitle(
            getString(
                R.string.txt_mm_text_162
            )
        )
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_incoming_goods_management_give_away
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_incoming_goods_management
    }

    /**
     * Registration errors are swallowed, so the screen still opens if registration fails;
     * onDestroy does the matching unregister.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        try {
            EventBusManager.getInstance().Register(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Order matters here: the order id and the cache check must come before getCourseList, and
     * initList must build courseAdapter before any load writes into it.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        setStatusBar(true, this)
        pull_layout.setRefreshListener(this)
        // With both pull gestures switched off, the first load comes from getCourseList below and
        // not from the layout's refresh or loadMore callbacks.
        pull_layout.setCanRefresh(false)
        pull_layout.setCanLoadMore(false)
        tv_syn_gifts_address.setOnClickListener(this)
        tv_kuaidi.setOnClickListener(this)
        tv_third_part.setOnClickListener(this)
        tv_function.setOnClickListener(this)
        tv_new_gifts_address.setOnClickListener(this)
        tv_self_mention.setOnClickListener(this)
        // The !! throws at once if the dealer Retrofit instance is null, before any request can be
        // queued.
        val retrofit: Retrofit = RetrofitUtilsDealer.getLiveInstanceV()!!
        vCommonApi = retrofit.create(VCommonApi::class.java)
        // The extra is read twice, and the field is only overwritten when the value is present and
        // non-empty, so a missing extra leaves order_id as "".
        if (intent.getStringExtra("order_id") != null && !TextUtils.isEmpty(intent.getStringExtra("order_id"))) {
            order_id = intent.getStringExtra("order_id")!!
        }
        //缓存只属于当前订单
        if (SharePrefsUtils.get(this, "user", "cache_order_id", "") != order_id) {
            // The cached rows belong to exactly one order. Example: cache_order_id "A" and
            // order_id "B" wipe cache_order and store "B", so getMyOrderList will not restore
            // order A's rows; reopening order "B" keeps its cache.
            SharePrefsUtils.put(this, "user", "cache_order", "")
            SharePrefsUtils.put(this, "user", "cache_order_id", order_id)
        }
        //刚开始先隐藏邮寄配送
        ll_is_gift_btn_kuaidi.visibility = View.GONE
        //是否是新的订单提交方法
        val is_new = SharePrefsUtils.get(
            this@IncomingGoodsManagementActivityGiveAway, "user", "is_new_order", ""
        )

        //判断是否是零售商登陆
        val shipment_type =
            SharePrefsUtils.get(
                this@IncomingGoodsManagementActivityGiveAway,
                "user",
                "shipment_type_",
                ""
            )
        // When the stored shipment type equals the retail-sales string, the third-party option is
        // hidden with INVISIBLE, which keeps its space in the layout; any other value, or none,
        // shows it.
        if (!TextUtils.isEmpty(shipment_type)) {
            if (shipment_type.equals(getString(R.string.txt_retail_sales))) {
                tv_third_part.visibility = View.INVISIBLE
            } else {
                tv_third_part.visibility = View.VISIBLE
            }
        } else {
            tv_third_part.visibility = View.VISIBLE
        }
        // Only the exact value "1" hides the new-recipient button; an empty value or any other
        // value leaves its layout visibility unchanged.
        if (!TextUtils.isEmpty(is_new)) {
            if (is_new.equals("1")) {
                tv_new_gifts_address.visibility = View.INVISIBLE
            }
        }
        // initList must run first because getCourseList may call courseAdapter.updatalist on the
        // cache path.
        initList()
        getCourseList()
    }

    //弹出同步收货地址的提示
    private fun synToastView() {
        // Confirming with tv_hint_2 closes the prompt and loads the order's buyer address through
        // getBuyAddress; tv_hint_1 only closes it.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_layout_inter_hnint_syn_gift, null, false)
        val cartLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        // The dialog is cancellable by the back key and by touching outside, so leaving it that
        // way does not call getBuyAddress.
        if (synGiveawayDialog == null) {
            synGiveawayDialog = MainListItemDialog(
                this,
                view,
                true,
                Gravity.CENTER,
                R.style.DialogCenterEnter
            )
            view.bringToFront()
            synGiveawayDialog!!.setCancelable(true)
            synGiveawayDialog!!.setCanceledOnTouchOutside(true)
        }
        // Errors from showing the dialog or finding the two hint views are printed and not
        // rethrown, so a missing view only means no buttons respond.
        try {
            synGiveawayDialog!!.show()
            val tv_hint_2: TextView = view.findViewById(R.id.tv_hint_2)
            val tv_hint_1: TextView = view.findViewById(R.id.tv_hint_1)
            tv_hint_2.setOnClickListener {
                synGiveawayDialog!!.dismiss()
                getBuyAddress()
            }
            tv_hint_1.setOnClickListener {
                synGiveawayDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The base class handles the click first, then the match on the exact view picks the action.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            tv_commit_order -> { //提交订单
                // The order is submitted only when MyUtil.isFastClick() returns false, so a tap it
                // reports as too fast is dropped and does not queue a second submission.
                if (!MyUtil.isFastClick()) {
                    SubmitOrderGift()
                }
            }
            // Wiping the cache first makes getMyOrderList skip the stored rows and load the order
            // from the server again, which drops all local checks and counts.
            tv_function -> { //清除缓存并重新获取列表
                SharePrefsUtils.put(
                    this@IncomingGoodsManagementActivityGiveAway,
                    "user",
                    "cache_order",
                    ""
                )
                getCourseList()
            }
            // The address fields are reset before setDeliveryMethod so that SubmitOrderGift never
            // sends an address left over from an earlier method; the user has to sync or pick one
            // again for express.
            tv_self_mention, tv_third_part, tv_kuaidi -> { //配送方式
                addressId = ""
                address = ""
                country = ""
                province = ""
                city = ""
                district = ""
                consignee = ""
                mobile = ""
                setDeliveryMethod(v)
            }
            // Shows the sync prompt; the address is only loaded if the user confirms in that
            // dialog.
            tv_syn_gifts_address -> { //同步收货地址
                synToastView()
            }
            // Request code 100 is handled in onActivityResult, which reads consignee, address and
            // address_id from the result.
            tv_new_gifts_address -> { //为新收货人领取礼品
                val bundle = Bundle()
                bundle.putBoolean("is_select_address", true)
                openActivityForResult(DealerReceiveAddressActivity::class.java, bundle, 100)
            }
            else -> {
            }
        }
    }

    //获取订单列表
    fun getCourseList2(isrefresh: Boolean) {
        // Its only caller is loadMore, which passes false, so a non-empty server list is appended
        // after the current rows. Unlike getMyOrderList, it does not touch gift_number or the
        // quantity labels, and it does not end a progress dialog on its early returns.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        //先获取优先缓存的数据
        val cache_order =
            SharePrefsUtils.get(
                this@IncomingGoodsManagementActivityGiveAway,
                "user",
                "cache_order",
                ""
            )
        // A non-empty cache wins over the server: the JSON becomes a new courseLists list, and
        // updatalist hands that new list to the adapter, since it still holds the old reference.
        if (!TextUtils.isEmpty(cache_order)) {
            onDialogEnd()
            val gson = Gson()
            @Suppress("UNCHECKED_CAST")
            courseLists = gson.fromJson(
                cache_order,
                object :
                    TypeToken<MutableList<getOrderGiftInfoBean.DataBean.GoodsListBean>>() {}.type
            )
            courseAdapter.updatalist(courseLists)
            return
        }

        //是否是新的订单提交方法
        val is_new = SharePrefsUtils.get(
            this@IncomingGoodsManagementActivityGiveAway, "user", "is_new_order", ""
        )
        // Only the stored value "1" selects the newer endpoint; both branches handle the response
        // in the same way.
        if (!TextUtils.isEmpty(is_new) && is_new.equals("1")) {
            val call = vCommonApi!!.getOrderGiftInfoNew(
                MyApplication.getUserId(),
                order_id
            )
            call.enqueue(object : Callback<getOrderGiftInfoBean> {
                override fun onResponse(
                    call: Call<getOrderGiftInfoBean>,
                    response: Response<getOrderGiftInfoBean>
                ) {
                    try {
                        // The pull layout is only told to stop when its view is available, so a
                        // late callback does not fail on a missing view.
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        onDialogEnd()
                        // A null body makes the !! throw inside the try; the progress dialog has
                        // already been ended above, so the failure is only silent.
                        if (response.body()!!.code == 200) {
                            // An empty goods_list leaves the current rows as they are, but the
                            // adapter is still notified; a null list throws through the !! and is
                            // swallowed.
                            if (!response.body()?.data?.goods_list!!.isEmpty()) {
                                // The argument is copied into the field only when rows arrive, and
                                // the field then decides between replacing and appending.
                                this@IncomingGoodsManagementActivityGiveAway.isrefresh = isrefresh
                                if (this@IncomingGoodsManagementActivityGiveAway.isrefresh) {
                                    courseLists.clear()
                                    courseLists.addAll(response.body()?.data!!.goods_list)
                                } else {
                                    courseLists.addAll(response.body()?.data!!.goods_list)
                                }
                            }
                            courseAdapter.notifyDataSetChanged()
                        } else {
                            ToastUtils.showToast(
                                this@IncomingGoodsManagementActivityGiveAway,
                                response.body()!!.msg
                            )
                        }
                    } catch (exception: java.lang.Exception) {
                    }
                }

                override fun onFailure(call: Call<getOrderGiftInfoBean>, t: Throwable) {
                    try {
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        onDialogEnd()
                    } catch (exception: java.lang.Exception) {
                    }
                }
            })
        } else {
            // Older endpoint for the same request; the response handling matches the branch above.
            val call = vCommonApi!!.getOrderGiftInfo(
                MyApplication.getUserId(),
                order_id
            )
            call.enqueue(object : Callback<getOrderGiftInfoBean> {
                override fun onResponse(
                    call: Call<getOrderGiftInfoBean>,
                    response: Response<getOrderGiftInfoBean>
                ) {
                    try {
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        onDialogEnd()
                        if (response.body()!!.code == 200) {
                            if (!response.body()?.data?.goods_list!!.isEmpty()) {
                                this@IncomingGoodsManagementActivityGiveAway.isrefresh = isrefresh
                                if (this@IncomingGoodsManagementActivityGiveAway.isrefresh) {
                                    courseLists.clear()
                                    courseLists.addAll(response.body()?.data!!.goods_list)
                                } else {
                                    courseLists.addAll(response.body()?.data!!.goods_list)
                                }
                            }
                            courseAdapter.notifyDataSetChanged()
                        } else {
                            ToastUtils.showToast(
                                this@IncomingGoodsManagementActivityGiveAway,
                                response.body()!!.msg
                            )
                        }
                    } catch (exception: java.lang.Exception) {
                    }
                }

                override fun onFailure(call: Call<getOrderGiftInfoBean>, t: Throwable) {
                    try {
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        onDialogEnd()
                    } catch (exception: java.lang.Exception) {
                    }
                }
            })
        }
    }

    //提交订单
    fun SubmitOrderGift() {
        // Builds a SumSelGiftBean holding the checked rows and the delivery choice, serialises it
        // to JSON as sel_goods and posts it with the user and order ids. It needs a non-empty user
        // id, order id and choose_way_id, and for express an address.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val sumSelGiftBean = SumSelGiftBean()
        // When courseLists is empty, goods_list is never set on the bean, and the request is still
        // sent if a delivery method is chosen.
        if (courseLists.size > 0) {
            val lists: MutableList<SumSelGiftBean.GoodsListBean> = ArrayList()
            for (i in 0 until courseLists.size) {
                // Only checked rows with a count above zero are sent. Example: rows (checked,
                // "3"), (unchecked, "5") and (checked, "0") produce a goods_list with just the
                // first row.
                if (courseLists[i] != null && !TextUtils.isEmpty(courseLists[i].goods_number)) {
                    if (courseLists[i].check) {
                        if (courseLists[i].goods_number.toInt() > 0) {
                            val goodsListBean = SumSelGiftBean.GoodsListBean()
                            goodsListBean.goods_id = courseLists[i].goods_id
                            goodsListBean.goods_number = courseLists[i].goods_number
                            lists.add(goodsListBean)
                        }
                    }
                }
            }
            sumSelGiftBean.goods_list = lists
        }
        if (!TextUtils.isEmpty(choose_way_id)) {
            val choose_way = SumSelGiftBean.ChooseWayBean()
            choose_way.choose_way_id = choose_way_id
            // count carries goods_number, the total of checked rows that the click handlers last
            // computed, not a sum of the rows filtered above.
            choose_way.count = goods_number
            // Only express delivery needs an address; self pickup ("2") and third party ("3") send
            // a choose_way without one.
            if (choose_way_id == "1") {
                // With no address id, the synced inline fields are sent, and an empty address
                // string stops the submission with a toast before any request goes out.
                if (TextUtils.isEmpty(addressId)) {
                    val address_info = SumSelGiftBean.ChooseWayBean.AddressBean()
                    address_info.address = address
                    address_info.country = country
                    address_info.province = province
                    address_info.city = city
                    address_info.district = district
                    address_info.consignee = consignee
                    address_info.mobile = mobile
                    choose_way!!.address_info = address_info
                    if (TextUtils.isEmpty(address)) {
                        ToastUtils.showToast(
                            this@IncomingGoodsManagementActivityGiveAway,
                            getString(R.string.txt_please_select_the_gift_shipping_address)
                        )
                        return
                    }
                } else {
                    // An address id from the picker or from the sync is sent on its own, without
                    // address_info.
                    choose_way.address_id = addressId
                    if (TextUtils.isEmpty(addressId)) {
                        ToastUtils.showToast(
                            this@IncomingGoodsManagementActivityGiveAway,
                            getString(R.string.txt_please_select_the_gift_shipping_address)
                        )
                        return
                    }
                }
            }
            sumSelGiftBean.choose_way = choose_way
            // The TreeMap keeps its keys in sorted order, so the parameters go out as order_id,
            // sel_goods, user_id.
            val sel_goods = Gson().toJson(sumSelGiftBean)
            val params = TreeMap<String, String>()
            params["user_id"] = MyApplication.getUserId()
            params["sel_goods"] = sel_goods
            params["order_id"] = order_id
            // Each callback below ends this progress dialog.
            onDialogStart()
            //是否是新的订单提交方法
            val is_new = SharePrefsUtils.get(
                this@IncomingGoodsManagementActivityGiveAway, "user", "is_new_order", ""
            )
            // Only the stored value "1" selects the newer submit endpoint; the other branch posts
            // the same params to the older one.
            if (!TextUtils.isEmpty(is_new) && is_new.equals("1")) {
                val call = vCommonApi!!.getSubmitOrderGiftNew(params)
                call.enqueue(object : Callback<BaseBean?> {
                    override fun onResponse(
                        call: Call<BaseBean?>,
                        response: Response<BaseBean?>
                    ) {
                        // The dialog is ended before the body is read, so a null body, which
                        // throws inside the try, still clears the progress indicator.
                        onDialogEnd()
                        try {
                            if (response.body()!!.code == 200) {
                                ToastUtils.showToast(
                                    this@IncomingGoodsManagementActivityGiveAway,
                                    response.body()!!.msg
                                )

                                //提交成功后发送事件通知并关闭当前页面
                                val busEvent = BusEvent()
                                // After a code of 200, the event goes out first, then the cache is
                                // emptied so the next visit reloads from the server, and finally
                                // the screen closes.
                                busEvent.mTarget = "OrderSuccessActivity_returnsellextsign"
                                EventBusUtil.sendEvent(busEvent)
                                SharePrefsUtils.put(
                                    this@IncomingGoodsManagementActivityGiveAway,
                                    "user",
                                    "cache_order",
                                    ""
                                )
                                finish()
                            } else {
                                ToastUtils.showToast(
                                    this@IncomingGoodsManagementActivityGiveAway,
                                    response.body()!!.msg
                                )
                            }
                        } catch (exception: java.lang.Exception) {
                        }
                    }

                    // On a network failure only the dialog is closed; the selection and its cache
                    // stay, so the user can retry.
                    override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                        try {
                            onDialogEnd()
                        } catch (exception: java.lang.Exception) {
                        }
                    }
                })
            } else {
                // Older submit endpoint, handled exactly like the branch above.
                val call = vCommonApi!!.getSubmitOrderGift(params)
                call.enqueue(object : Callback<BaseBean?> {
                    override fun onResponse(
                        call: Call<BaseBean?>,
                        response: Response<BaseBean?>
                    ) {
                        onDialogEnd()
                        try {
                            if (response.body()!!.code == 200) {
                                ToastUtils.showToast(
                                    this@IncomingGoodsManagementActivityGiveAway,
                                    response.body()!!.msg
                                )

                                //提交成功后发送事件通知并关闭当前页面
                                val busEvent = BusEvent()
                                busEvent.mTarget = "OrderSuccessActivity_returnsellextsign"
                                EventBusUtil.sendEvent(busEvent)
                                SharePrefsUtils.put(
                                    this@IncomingGoodsManagementActivityGiveAway,
                                    "user",
                                    "cache_order",
                                    ""
                                )
                                finish()
                            } else {
                                ToastUtils.showToast(
                                    this@IncomingGoodsManagementActivityGiveAway,
                                    response.body()!!.msg
                                )
                            }
                        } catch (exception: java.lang.Exception) {
                        }
                    }

                    override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                        try {
                            onDialogEnd()
                        } catch (exception: java.lang.Exception) {
                        }
                    }
                })
            }
        } else {
            ToastUtils.showToast(
                this@IncomingGoodsManagementActivityGiveAway,
                getString(R.string.txt_mm_text_146)
            )
        }
    }

    /**
     * With page_count at 1, the first call bumps page to 2, finds it above 1, steps it back to 1,
     * stops the pull animation and returns without loading; only a page_count above the current
     * page reaches getCourseList2.
     */
    override fun loadMore() {
        isrefresh = false
        if (page_count > 0) {
            if (++page > page_count) {
                page--
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                return
            }
        }
        // The false argument makes getCourseList2 append the rows it loads after the current list.
        isrefresh = false
        getCourseList2(false)
    }

    /**
     * Resets paging and reloads through getMyOrderList, which reads the isrefresh field set here
     * to replace the rows; unlike getCourseList, this does not start a progress dialog.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getMyOrderList()
    }

    /**
     * Sets the inventory label, attaches the goods and delivery adapters, and wires the submit
     * button. The label shows real plus virtual stock: "5" and "3" give 8, an empty value for
     * either gives 0, and a non-numeric value makes toInt throw.
     */
    private fun initList() {
        val stock_number =
            SharePrefsUtils.get(
                this,
                "user",
                "stock_number_",
                "0"
            ) //总库存可领取数量
        val real_number =
            SharePrefsUtils.get(
                this, "user", "real_number_",
                "0"
            ) //真实库存可领取数量
        val virtual_number =
            SharePrefsUtils.get(
                this, "user", "virtual_number_",
                "0"
            ) //虚拟库存可领取数量
        var tVcount: Int = 0
        if (!TextUtils.isEmpty(real_number) && !TextUtils.isEmpty(virtual_number)) {
            tVcount = real_number.toInt() + virtual_number.toInt()
        }
        tv_kucun.text = "${getString(R.string.txt_your_current_inventory_)}${tVcount.toString()}"
        // The adapter is given the current courseLists reference; the cache paths later swap in a
        // new list and pass it through updatalist.
        courseAdapter = IncomingGoodsManagementGiveAwayAdapter(this, courseLists)
        courseAdapter.setOnItemClickListener(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = courseAdapter
        // The third-party entry also uses id 3, the same value that setDeliveryMethod assigns for
        // tv_third_part.
        deliveryList.add(DeliveryBean(1, getString(R.string.txt_express_delivery), false))
        deliveryList.add(DeliveryBean(2, getString(R.string.txt_since_mentioning), false))
        deliveryList.add(DeliveryBean(3, getString(R.string.txt_yuncang), false))
        incomingIdListAdapter =
            IncomingIdListAdapter(this, deliveryList)
        // A tap in this grid also arrives at onItemClick, where its position is used against
        // courseLists.
        incomingIdListAdapter.setOnItemClickListener(this)
        rv_shipping.adapter = incomingIdListAdapter
        rv_shipping.layoutManager = androidx.recyclerview.widget.GridLayoutManager(
            rv_shipping.context, 2
        )
        // The submit button gets its listener here, not with the other buttons in initDatas, and
        // onClick passes it through the isFastClick check.
        tv_commit_order.setOnClickListener(this)
    }

    //获取订单列表
    fun getMyOrderList() {
        // The early returns end the progress dialog because getCourseList opened it before calling
        // here.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            onDialogEnd()
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            onDialogEnd()
            return
        }
        //先获取优先缓存的数据
        val cache_order =
            SharePrefsUtils.get(
                this@IncomingGoodsManagementActivityGiveAway,
                "user",
                "cache_order",
                ""
            )
        System.out.println(cache_order)
        // On the cache path the total is rebuilt from the cached checks. Example: checked rows "2"
        // and "3" give goods_number "5". gift_number is not restored here, so it keeps its last
        // value, empty on a fresh screen.
        if (!TextUtils.isEmpty(cache_order)) {
            onDialogEnd()
            val gson = Gson()
            @Suppress("UNCHECKED_CAST")
            courseLists = gson.fromJson(
                cache_order,
                object :
                    TypeToken<MutableList<getOrderGiftInfoBean.DataBean.GoodsListBean>>() {}.type
            )
            courseAdapter.updatalist(courseLists)
            goods_number = "0"
            for (i in 0 until courseLists.size) {
                if (courseLists[i].check) {
                    goods_number = add(goods_number, courseLists[i].goods_number)
                }
            }
            tv_merchandise_quantity_count.text = "$goods_number"
            return
        }

        //是否是新的订单提交方法
        val is_new = SharePrefsUtils.get(
            this@IncomingGoodsManagementActivityGiveAway, "user", "is_new_order", ""
        )
        if (!TextUtils.isEmpty(is_new) && is_new.equals("1")) {
            val call = vCommonApi!!.getOrderGiftInfoNew(
                MyApplication.getUserId(),
                order_id
            )
            call.enqueue(object : Callback<getOrderGiftInfoBean> {
                override fun onResponse(
                    call: Call<getOrderGiftInfoBean>,
                    response: Response<getOrderGiftInfoBean>
                ) {
                    try {
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        onDialogEnd()
                        if (response.body()!!.code == 200) {
                            // The package total starts at "0" and takes the server's gift_number
                            // only when that is non-empty; the selected quantity label is reset to
                            // "0" whatever check flags the loaded rows carry.
                            gift_number = "0"
                            //礼包总数
                            try {
                                if (!TextUtils.isEmpty(response.body()?.data?.gift_number)) {
                                    gift_number = "${response.body()?.data?.gift_number}"
                                }
                                tv_merchandise_zong.text = gift_number
                                tv_merchandise_quantity_count.text = "0"
                            } catch (e: Exception) {
                            }
                            if (!response.body()?.data?.goods_list!!.isEmpty()) {
                                // The isrefresh field is true by default and after refresh, so
                                // rows are replaced; after loadMore it is false, so rows are
                                // appended.
                                if (isrefresh) {
                                    courseLists.clear()
                                    courseLists.addAll(response.body()?.data!!.goods_list)
                                } else {
                                    courseLists.addAll(response.body()?.data!!.goods_list)
                                }
                            }
                            courseAdapter.notifyDataSetChanged()
                        } else {
                            ToastUtils.showToast(
                                this@IncomingGoodsManagementActivityGiveAway,
                                response.body()!!.msg
                            )
                        }
                    } catch (exception: java.lang.Exception) {
                    }
                }

                override fun onFailure(call: Call<getOrderGiftInfoBean>, t: Throwable) {
                    try {
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        onDialogEnd()
                    } catch (exception: java.lang.Exception) {
                    }
                }
            })
        } else {
            // Older endpoint, with the same gift_number and list handling as the branch above.
            val call = vCommonApi!!.getOrderGiftInfo(
                MyApplication.getUserId(),
                order_id
            )
            call.enqueue(object : Callback<getOrderGiftInfoBean> {
                override fun onResponse(
                    call: Call<getOrderGiftInfoBean>,
                    response: Response<getOrderGiftInfoBean>
                ) {
                    try {
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        onDialogEnd()
                        if (response.body()!!.code == 200) {
                            gift_number = "0"
                            //礼包总数
                            try {
                                if (!TextUtils.isEmpty(response.body()?.data?.gift_number)) {
                                    gift_number = "${response.body()?.data?.gift_number}"
                                }
                                tv_merchandise_zong.text = gift_number
                                tv_merchandise_quantity_count.text = "0"
                            } catch (e: Exception) {
                            }
                            if (!response.body()?.data?.goods_list!!.isEmpty()) {
                                if (isrefresh) {
                                    courseLists.clear()
                                    courseLists.addAll(response.body()?.data!!.goods_list)
                                } else {
                                    courseLists.addAll(response.body()?.data!!.goods_list)
                                }
                            }
                            courseAdapter.notifyDataSetChanged()
                        } else {
                            ToastUtils.showToast(
                                this@IncomingGoodsManagementActivityGiveAway,
                                response.body()!!.msg
                            )
                        }
                    } catch (exception: java.lang.Exception) {
                    }
                }

                override fun onFailure(call: Call<getOrderGiftInfoBean>, t: Throwable) {
                    try {
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        onDialogEnd()
                    } catch (exception: java.lang.Exception) {
                    }
                }
            })
        }
    }

    /**
     * Opens the progress dialog and then loads. getMyOrderList closes it on its early returns, on
     * the cache path and in both network callbacks.
     */
    private fun getCourseList() {
        onDialogStart()
        //获取订单列表
        getMyOrderList()
    }

    /**
     * Resets all three options to the unchecked icon, hides the express area and the address box,
     * and then marks only the tapped option. That keeps a single highlighted method and hides any
     * address display whose fields onClick has just cleared.
     */
    private fun setDeliveryMethod(v: View) {
        ll_is_gift_btn_kuaidi.visibility = View.GONE
        tv_self_mention.setCompoundDrawablesWithIntrinsicBounds(
            R.mipmap.ic_black_unchecked,
            0,
            0,
            0
        )
        tv_self_mention.compoundDrawablePadding = 8
        tv_kuaidi.setCompoundDrawablesWithIntrinsicBounds(
            R.mipmap.ic_black_unchecked,
            0,
            0,
            0
        )
        tv_kuaidi.compoundDrawablePadding = 8
        tv_third_part.setCompoundDrawablesWithIntrinsicBounds(
            R.mipmap.ic_black_unchecked,
            0,
            0,
            0
        )
        tv_third_part.compoundDrawablePadding = 8
        rl_choose_address.visibility = View.GONE
        when (v) {
            tv_self_mention -> { //自提方式
                // The id is stored as a String because SubmitOrderGift compares it with "1" and
                // sends it as text.
                choose_way_id = 2.toString()
                tv_self_mention.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ic_red_selected,
                    0,
                    0,
                    0
                )
            }
            tv_kuaidi -> { //快递配送方式
                choose_way_id = 1.toString()
                // Only express shows the address area, and with it the sync and new-recipient
                // buttons.
                ll_is_gift_btn_kuaidi.visibility = View.VISIBLE
                tv_kuaidi.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ic_red_selected,
                    0,
                    0,
                    0
                )

                //管理员账号登陆时隐藏为新收货人领取礼品按钮
                val is_admin_login =
                    SharePrefsUtils.get(
                        this@IncomingGoodsManagementActivityGiveAway,
                        "user",
                        "is_admin_login",
                        "0"
                    )
                // When "is_admin_login" is "1", the new-recipient row is hidden with INVISIBLE;
                // any other value, including the default "0", shows it.
                if (!TextUtils.isEmpty(is_admin_login) && is_admin_login.equals("1")) {
                    rl_new_gifts.visibility = View.INVISIBLE
                } else {
                    rl_new_gifts.visibility = View.VISIBLE
                }
            }
            tv_third_part -> { //第三方配送服务
                choose_way_id = 3.toString()
                tv_third_part.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ic_red_selected,
                    0,
                    0,
                    0
                )
            }
        }
    }

    /**
     * Flips the tapped row's check flag, recomputes the total over all checked rows, refreshes
     * both labels and caches the whole list. Example: rows (checked "2") and (unchecked "4");
     * tapping row 1 checks it and the total becomes "6".
     */
    override fun onItemClick(itemView: View, position: Int) {
        val selGoodsList: getOrderGiftInfoBean.DataBean.GoodsListBean = courseLists[position]
        val isCheck: Boolean = selGoodsList.check
        if (isCheck) {
            courseLists[position].check = false
        } else {
            courseLists[position].check = true
        }
        courseAdapter.updatalist(courseLists)
        goods_number = "0"
        for (i in 0 until courseLists.size) {
            if (courseLists[i].check) {
                goods_number = add(goods_number, courseLists[i].goods_number)
            }
        }
        tv_merchandise_zong.text = gift_number
        tv_merchandise_quantity_count.text = "$goods_number"
        // The whole list, including counts and flags, is cached so that getMyOrderList restores
        // this exact state for the same order.
        SharePrefsUtils.put(
            this@IncomingGoodsManagementActivityGiveAway,
            "user",
            "cache_order",
            Gson().toJson(courseLists)
        )
    }

    /**
     * Holds the last count written by a child click; the dialog path below falls back to it when
     * the entered number is not positive.
     */
    private var shopCarNum = 1
    /**
     * Handles the plus and minus buttons and the count field of a row. Every branch also checks
     * the row, so editing a count always selects that row, and the total is rebuilt from all
     * checked rows afterwards.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.iv_image1 -> { //加号
                courseLists[position].check =true
                // Example: a row at "2" becomes "3"; a non-numeric stored count makes toInt throw
                // here.
                shopCarNum = courseLists[position].goods_number.toInt() + 1
                courseLists[position].goods_number = "${courseLists[position].goods_number.toInt() + 1}"
                courseAdapter.updatalist(courseLists)
                goods_number = shopCarNum.toString()
                goods_number = "0"
                for (i in 0 until courseLists.size) {
                    if (courseLists[i].check) {
                        goods_number = add(goods_number, courseLists[i].goods_number)
                    }
                }
                tv_merchandise_zong.text = gift_number
                tv_merchandise_quantity_count.text = "$goods_number"
            }
            R.id.iv_image2 -> {  //减号
                courseLists[position].check =true
                // Example: "1" becomes "0", and a further tap gives "-1"; this branch sets no
                // lower bound, and SubmitOrderGift skips rows whose count is zero or below.
                shopCarNum = courseLists[position].goods_number.toInt() - 1
                courseLists[position].goods_number = "${courseLists[position].goods_number.toInt() - 1}"
                courseAdapter.updatalist(courseLists)
                goods_number = "0"
                for (i in 0 until courseLists.size) {
                    if (courseLists[i].check) {
                        goods_number = add(goods_number, courseLists[i].goods_number)
                    }
                }
                tv_merchandise_zong.text = gift_number
                tv_merchandise_quantity_count.text = "$goods_number"
            }
            R.id.tv_good_count -> { //代表商品列表的数量输入
                // The tapped view itself is tv_good_count, so this lookup finds it, and its text
                // pre-fills the edit dialog.
                val mCountView: TextView? = childView.findViewById(R.id.tv_good_count)
                val shopCartDialog: EditShopCartDialog =
                    EditShopCartDialog(this@IncomingGoodsManagementActivityGiveAway)
                shopCartDialog.show()
                shopCartDialog.editText = mCountView!!.text.toString()
                shopCartDialog.setOnclickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The dialog text is parsed as Int, and an empty or non-numeric entry
                        // counts as zero.
                        val shopCarNum = (shopCartDialog.editText)?.toIntOrNull() ?: 0

                        //最小起订量
                        val minimum_quantity = SharePrefsUtils.get(
                            this@IncomingGoodsManagementActivityGiveAway,
                            "user",
                            "minimum_quantity_",
                            ""
                        )

                        //累计限量
                        val limit_number = SharePrefsUtils.get(
                            this@IncomingGoodsManagementActivityGiveAway,
                            "user",
                            "limit_number_",
                            ""
                        )

                        //可领取总库存
                        val stock_number = SharePrefsUtils.get(
                            this@IncomingGoodsManagementActivityGiveAway,
                            "user",
                            "stock_number_",
                            ""
                        )
                        // The row is checked before the test, so even an entry of zero or below
                        // selects the row, while its count stays as it was.
                        courseLists[position].check =true
                        if (shopCarNum > 0) {
                            this@IncomingGoodsManagementActivityGiveAway.shopCarNum = shopCarNum
                            courseLists[position].goods_number = shopCarNum.toString()
                            courseAdapter.updatalist(courseLists)
                        }
                        goods_number = "${this@IncomingGoodsManagementActivityGiveAway.shopCarNum}"
                        goods_number = "0"
                        for (i in 0 until courseLists.size) {
                            if (courseLists[i].check) {
                                goods_number = add(goods_number, courseLists[i].goods_number)
                            }
                        }
                        tv_merchandise_zong.text = gift_number
                        tv_merchandise_quantity_count.text = "$goods_number"
                        shopCartDialog.dismiss()
                    }
                })
            }
        }
        // This runs on every child click, including tv_good_count before its dialog is confirmed. The
        // cache written at that point holds the row as it was before the dialog edit.
        SharePrefsUtils.put(
            this@IncomingGoodsManagementActivityGiveAway,
            "user",
            "cache_order",
            Gson().toJson(courseLists)
        )
    }

    /**
     * Loads the order's buyer address into the display and into the address fields that
     * SubmitOrderGift sends as address_info. The progress dialog starts before the id checks, so
     * the early returns end it.
     */
    @SuppressLint("SetTextI18n")
    fun getBuyAddress() {
        onDialogStart()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            onDialogEnd()
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            onDialogEnd()
            return
        }
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.getUserId()
        params["order_id"] = order_id
        //是否是新的订单提交方法
        val is_new = SharePrefsUtils.get(
            this@IncomingGoodsManagementActivityGiveAway, "user", "is_new_order", ""
        )
        // Only the stored value "1" selects the newer endpoint. That branch also takes address_id
        // from the response, while the older branch leaves addressId empty, so the inline fields
        // are sent.
        if (!TextUtils.isEmpty(is_new) && is_new.equals("1")) {
            val call = vCommonApi!!.getBuyOrderAddressNew(params)
            call.enqueue(object : Callback<BuyOrderAddressBean?> {
                override fun onResponse(
                    call: Call<BuyOrderAddressBean?>,
                    response: Response<BuyOrderAddressBean?>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            // Any earlier picked address id is cleared first, so a synced address
                            // replaces a picked one even when the response holds no address.
                            addressId = ""
                            val addressRefund: BuyOrderAddressBean.DataBean?
                            addressRefund = response.body()!!.data
                            //收货地址
                            rl_choose_address.visibility = View.VISIBLE
                            tv_address_content.visibility = View.VISIBLE
                            tv_consignee.visibility = View.VISIBLE
                            // With no address in the data, the box is shown but keeps its earlier
                            // text, and the address fields keep their earlier values.
                            if (addressRefund != null && addressRefund.address != null) {
                                //获取省市区信息
                                val region =
                                    addressRefund.address.country_name + " " + addressRefund.address.province_name + " " + addressRefund.address.city_name + " " + addressRefund.address.district_name + " " + addressRefund.address.address
                                tv_consignee.text =
                                    addressRefund.address.consignee + " " + addressRefund.address.mobile
                                tv_address_content.text = region
                                mobile = addressRefund.address.mobile
                                consignee = addressRefund.address.consignee
                                country = addressRefund.address.country
                                city = addressRefund.address.city
                                province = addressRefund.address.province
                                district = addressRefund.address.district
                                address = addressRefund.address.address
                                addressId = ""
                                // The id is kept only when the server gives one; otherwise
                                // addressId stays empty and submission falls back to the inline
                                // fields.
                                if (!TextUtils.isEmpty(addressRefund.address.address_id)) {
                                    addressId = addressRefund.address.address_id
                                }
                            }
                        } else {
                            // When the code is not 200, the box is hidden and the server message
                            // is shown, but the address fields keep whatever they held before.
                            rl_choose_address.visibility = View.GONE
                            ToastUtils.showToast(
                                this@IncomingGoodsManagementActivityGiveAway,
                                response.body()!!.msg
                            )
                        }
                    } catch (exception: java.lang.Exception) {
                    }
                }

                override fun onFailure(call: Call<BuyOrderAddressBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (exception: java.lang.Exception) {
                    }
                }
            })
        } else {
            val call = vCommonApi!!.getBuyOrderAddress(params)
            call.enqueue(object : Callback<BuyOrderAddressBean?> {
                override fun onResponse(
                    call: Call<BuyOrderAddressBean?>,
                    response: Response<BuyOrderAddressBean?>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            // addressId is cleared and never set from this response, so a
                            // submission after this sync always sends address_info.
                            addressId = ""
                            val addressRefund: BuyOrderAddressBean.DataBean?
                            addressRefund = response.body()!!.data
                            //收货地址
                            rl_choose_address.visibility = View.VISIBLE
                            tv_address_content.visibility = View.VISIBLE
                            tv_consignee.visibility = View.VISIBLE
                            if (addressRefund != null && addressRefund.address != null) {
                                //获取省市区信息
                                val region =
                                    addressRefund.address.country_name + " " + addressRefund.address.province_name + " " + addressRefund.address.city_name + " " + addressRefund.address.district_name + " " + addressRefund.address.address
                                tv_consignee.text =
                                    addressRefund.address.consignee + " " + addressRefund.address.mobile
                                tv_address_content.text = region
                                mobile = addressRefund.address.mobile
                                consignee = addressRefund.address.consignee
                                country = addressRefund.address.country
                                city = addressRefund.address.city
                                province = addressRefund.address.province
                                district = addressRefund.address.district
                                address = addressRefund.address.address
                            }
                        } else {
                            rl_choose_address.visibility = View.GONE
                            ToastUtils.showToast(
                                this@IncomingGoodsManagementActivityGiveAway,
                                response.body()!!.msg
                            )
                        }
                    } catch (exception: java.lang.Exception) {
                    }
                }

                override fun onFailure(call: Call<BuyOrderAddressBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (exception: java.lang.Exception) {
                    }
                }
            })
        }
    }

    ///////////////////////EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(busEvent: BusEvent) {
        // Events without a tag are ignored. Each of the three listed tags closes this screen, and
        // the handler runs on the main thread because of ThreadMode.MAIN.
        busEvent.tag ?: return
        when (busEvent.tag) {
            "dealer_return" -> {//返回
                finish()
            }
            "DealerOrderShipmentWholesaleDetailsActivity" -> {
                finish()
            }
            "PurchaseEditOrderActivity" -> {
                finish()
            }
        }
    }

    /**
     * Takes the address chosen in DealerReceiveAddressActivity for request 100. Only RESULT_OK is
     * handled, so backing out of the picker changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> { //为新收货人领取礼包
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Any missing extra makes a !! throw, and the catch skips the remaining
                        // assignments; if address_id is missing, addressId keeps its previous
                        // value.
                        tv_consignee.text = data!!.getStringExtra("consignee")!!
                        tv_address_content.text = data.getStringExtra("address")!!
                        val region = data.getStringExtra("region")
                        addressId = data.getStringExtra("address_id")!!
                    } catch (e: Exception) {
                    }
                    // An empty id hides the address box and shows tv_location; a non-empty id
                    // shows the box with the picked consignee and address, and clears tv_location.
                    if (TextUtils.isEmpty(addressId)) {
                        rl_choose_address.visibility = View.GONE
                        tv_location.visibility = View.VISIBLE
                        tv_consignee.visibility = View.INVISIBLE
                    } else {
                        rl_choose_address.visibility = View.VISIBLE
                        tv_location.text = ""
                        tv_consignee.visibility = View.VISIBLE
                        tv_address_content.visibility = View.VISIBLE
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Pairs with the registration in initParams, so the activity receives no bus events after it
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * Adds two numeric strings. BigDecimal makes an empty or non-numeric argument throw
     * NumberFormatException. The sum passes through a Double and is formatted with the pattern
     * "0", which drops decimals using DecimalFormat's default half-even rounding. Example: "2" and
     * "3" give "5", and "1.5" and "1" give 2.5, which formats as "2".
     */
    fun add(v1: String, v2: String): String {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        val data = b1.add(b2).toString().toDouble()
        return DecimalFormat("0").format(data).toString()

    }
}
