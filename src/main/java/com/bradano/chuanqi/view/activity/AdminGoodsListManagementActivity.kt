/*
 * Shows the admin goods list in a pull-to-refresh RecyclerView and opens a shipment-scanning
 * screen for a tapped item. initDatas builds the VCommonApi client and the adapter, then
 * getCourseList shows the loading dialog and requests the list. Pull-to-refresh and one event-bus
 * target call getMyOrderList directly, with page reset to 1. The isrefresh flag is set before each
 * request and decides whether the callback replaces courseLists or appends to it; the adapter
 * displays that same list. The activity registers on the event bus in initParams and unregisters
 * in onDestroy, and bus events can close it or reload the list.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.AdminGoodsListManagementAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GoodsAdminListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_admin_goods_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdminGoodsListManagementActivity : ToolbarActivity(), BaseRefreshListener, View.OnClickListener,
    BaseRvAdapter.OnItemClickListener {


    private var vCommonApi: VCommonApi? = null
    private var type = 2

    /**
     * The same list object is handed to the adapter in initList, and the callback only clears it
     * or adds to it before calling notifyDataSetChanged, so it must not be reassigned.
     */
    private var courseLists: MutableList<GoodsAdminListBean.DataBean> = java.util.ArrayList()
    private lateinit var courseAdapter: AdminGoodsListManagementAdapter
    private var goods_id = ""

    /**
     * Sent as the page parameter; refresh and the reload event reset it to 1, and no code here
     * increases it.
     */
    private var page = 1
    /**
     * Sent as page_size; nothing in this class changes it from 0.
     */
    private var pageSize = 0
    /**
     * True means the next successful non-empty response replaces courseLists; false, set by
     * loadMore, appends to it.
     */
    private var isrefresh = true
    override fun initParams(savedInstanceState: Bundle?) {
        try {
            // Exceptions from registering are ignored; Event receives BusEvent posts only while
            // registered, until onDestroy unregisters.
            EventBusManager.instance.Register(this)
        }catch(e:Exception){}
    }

    override fun onToolbarCreated() {
        // The order button is hidden, but its click listener is still set and would route to
        // onClick.
        tv_function!!.visibility = View.INVISIBLE
        tv_function!!.setOnClickListener(this)
        tv_function!!.setText(R.string.txt_order)
        tv_function!!.setTextColor(ContextCompat.getColor(this, R.color.progress_color))
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        pull_layout!!.setRefreshListener(this)
        val apiRetrofit = RetrofitUtilsDealer.getLiveInstanceV()
        // vCommonApi must exist before getCourseList runs, because getMyOrderList applies !! to
        // the call and would throw on a null client.
        vCommonApi = apiRetrofit!!.create(VCommonApi::class.java)
        initList()
        // Load-more is switched off, so only the initial call, pull-to-refresh and the reload
        // event fetch data.
        pull_layout!!.setCanLoadMore(false)
        getCourseList()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_admin_goods_list
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_choose_product
    }

    override fun loadMore() {
        isrefresh = false
        getMyOrderList()
    }

    override fun refresh() {
        isrefresh = true
        page = 1
        getMyOrderList()
    }

    private fun initList() {
        courseAdapter = AdminGoodsListManagementAdapter(this, courseLists!!)
        courseAdapter!!.setOnItemClickListener(this)

        list!!.layoutManager = LinearLayoutManager(this)
        list!!.adapter = courseAdapter
    }


    /**
     * Requests the goods list for the logged-in user and fills courseLists in the callback. When
     * MyApplication.userId is empty it returns at once, so no callback runs and an open dialog or
     * refresh spinner is not ended here.
     */
    fun getMyOrderList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // TreeMap sorts the keys, so the parameters go out as page, page_size, user_id; for
        // example, a refresh sends page=1 and page_size=0.
        val map = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(pageSize.toString())) {
            map["page_size"] = pageSize.toString()
        }
        if (!TextUtils.isEmpty(page.toString())) {
            map["page"] = page.toString()
        }

        vCommonApi?.GegoodeListIndex(map)!!.enqueue(object : Callback<GoodsAdminListBean> {
            override fun onResponse(call: Call<GoodsAdminListBean>, response: Response<GoodsAdminListBean>) {
                try {
                    // The layout is looked up first, so both spinners are stopped only while it
                    // can still be found.
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        pull_layout!!.finishRefresh()
                        pull_layout!!.finishLoadMore()

                    }
                    onDialogEnd()
                    // A null body throws here and the catch swallows it, leaving the list and
                    // adapter unchanged.
                    if (response.body()!!.code == 200) {
                        // Empty data changes nothing, even on refresh, so the old rows stay
                        // visible; the adapter is still notified.
                        if (response.body()?.data?.isNotEmpty()!!) {
                            if (isrefresh) {
                                courseLists!!.clear()
                                courseLists!!.addAll(response.body()!!.data)
                            } else {
                                courseLists!!.addAll(response.body()!!.data)
                            }
                        }

                        courseAdapter.notifyDataSetChanged()

                    } else {
                        ToastUtils.showToast(this@AdminGoodsListManagementActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GoodsAdminListBean>, t: Throwable) {
                try {
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        pull_layout!!.finishRefresh()
                        pull_layout!!.finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }

    private fun getCourseList() {
        // Only this first load shows the dialog; later reloads still call onDialogEnd in the
        // callback, which has no matching start.
        onDialogStart()
        getMyOrderList()
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            tv_function -> {
                val bundle = Bundle()
                bundle.putString("class_name", "IncomingGoodsManagementActivity")
                openActivity(DealerMyOrderActivity::class.java, bundle)
            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {
        // Copies the tapped row's fields into extras, adding each one only when it is non-empty,
        // so the next screen sees an absent key rather than an empty string; goods_id is also kept
        // in the field.
        goods_id = courseLists!![position].goods_id
        val goods_name = courseLists!![position].goods_name
        val goods_img = courseLists!![position].goods_img
        val goods_sn = courseLists!![position].goods_sn
        val intent = Intent(this, ScanAdminGoodListCodeShipmentActivity::class.java)
        if (!TextUtils.isEmpty(goods_name)) {
            intent.putExtra("goods_name", goods_name)
        }
        if (!TextUtils.isEmpty(goods_img)) {
            intent.putExtra("goods_img", goods_img)
        }
        if (!TextUtils.isEmpty(goods_sn)) {
            intent.putExtra("goods_sn", goods_sn)
        }
        if (!TextUtils.isEmpty(goods_id)) {
            intent.putExtra("goods_id", goods_id)
        }
        intent.putExtra("class_name", "WholesaleManagementSubActivity")

        startActivity(intent)
    }

    override fun onItemChildClick(childView: View, position: Int) {

    }

    //处理事件总线上的返回与刷新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // The checks are independent, so one event can match more than one of them. One target
        // closes this screen, the other reloads from page 1 as a refresh, and a dealer_return tag
        // also closes it.
        if (event.mTarget == "OrderSuccessActivity_returnextsign") {
            finish()
        }
        if (event.mTarget == "OrderSuccessActivity_returnsubordinatesign") {
            isrefresh = true
            page = 1
            getMyOrderList()
        }
        if (event.tag != null) {
            when (event.tag) {
                "dealer_return" -> {
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initParams, so Event receives no posts after the activity
        // is destroyed.
        EventBusManager.instance.Unregister(this)
    }
}
