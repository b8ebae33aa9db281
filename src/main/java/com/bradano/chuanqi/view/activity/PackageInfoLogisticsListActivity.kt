/*
 * Shows the logistics packages of one order and opens a detail screen for the package the user
 * taps. initParams copies the launch extras into fields, registers for bus events and builds the
 * list, then initDatas runs PackageList. PackageList sends user_id, ow_id and is_myorder to
 * GetPackageList and, on code 200, replaces the whole list. Pull-to-refresh, load-more and a
 * "package_return" bus event all rerun the same request. Bus registration in initParams is paired
 * with unregistration in onDestroy.
 */
package com.bradano.chuanqi.view.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.PackageOrderLogisticsListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetPackageListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_package_info_logisticslist.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PackageInfoLogisticsListActivity : ToolbarActivity(), BaseRefreshListener, BaseRvAdapter.OnItemClickListener, HttpObserver {

    private lateinit var logisticsAdapter: PackageOrderLogisticsListAdapter
    /**
     * Backing list shared with the adapter; onItemClick indexes into it by adapter position, so it
     * must match what the adapter shows.
     */
    private val logistics = mutableListOf<GetPackageListBean.DataBean.ListBean>()
    private var vCommonApi: VCommonApi? = null
    private var is_gift = ""
   private var materialId = ""
   /**
    * Set back to 1 by refresh and the bus event but not changed elsewhere here, and not put in the
    * request map.
    */
   private var page = 1
   private var pageSize = 10
   private var ow_id = ""
   /**
    * Sent as is unless the launch bundle carries a non-empty is_myorder.
    */
   private var is_myorder = "is_myorder"
    private var order_id = ""
    private var be_from = ""
    private var order_type = ""

   private var currentPosition: Int = 0


    override fun getLayoutResource(): Int {
        return R.layout.activity_package_info_logisticslist
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_package_information
    }

    override fun initParams(savedInstanceState: Bundle?) {

        try {
            // Wrapped in try so a registration exception does not stop the rest of setup.
            EventBusManager.getInstance().Register(this)
        } catch (e: java.lang.Exception) {

        }
        pull_layout.setRefreshListener(this)
        // With load-more off, loadMore is not triggered by the pull layout.
        pull_layout.setCanLoadMore(false)


        // The !! throws if no Retrofit instance is returned.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)

        // Each key is copied only when present and non-empty, so a missing or empty extra keeps
        // the field's default; a null bundle throws at the first !!.
        if (bundle!!.getString("order_id")!=null&&!TextUtils.isEmpty(bundle!!.getString("order_id"))){
            bundle!!.getString("order_id").let {
            order_id = it!!
            }
        }
        if (bundle!!.getString("be_from")!=null&&!TextUtils.isEmpty(bundle!!.getString("be_from"))){
            bundle!!.getString("be_from").let {
            be_from = it!!
            }
        }
        if (bundle!!.getString("order_type")!=null&&!TextUtils.isEmpty(bundle!!.getString("order_type"))){
            bundle!!.getString("order_type").let {
            order_type = it!!
            }
        }

        if (bundle!!.getString("ow_id")!=null&&!TextUtils.isEmpty(bundle!!.getString("ow_id"))){
            bundle!!.getString("ow_id").let {
            ow_id = it!!
            }
        }

        if (bundle!!.getString("is_myorder")!=null&&!TextUtils.isEmpty(bundle!!.getString("is_myorder"))){
            bundle!!.getString("is_myorder").let {
            is_myorder = it!!
            }
        }



        if (bundle!!.getString("is_gift")!=null&&!TextUtils.isEmpty(bundle!!.getString("is_gift"))){
           bundle!!.getString("is_gift").let {
            is_gift = it!!
           }
        }

        initList()
    }

    /**
     * 初始化列表
     */
    private fun initList() {
        logisticsAdapter =  PackageOrderLogisticsListAdapter(this, logistics)
        logisticsAdapter.setOnItemClickListener(this)

        list.layoutManager = LinearLayoutManager(list.context)
        list.addItemDecoration(NormalLLRVDecoration(list.resources.getDimensionPixelSize(R.dimen.w_5), ColorDrawable(ContextCompat.getColor(this, R.color.gray_f8))))
        list.adapter = logisticsAdapter

    }



    override fun initDatas(savedInstanceState: Bundle?) {
        PackageList()
    }


/**
 * With no user id it returns before showing the dialog, so a pending refresh indicator is left
 * running. TreeMap keeps the parameters ordered by key.
 */
private fun PackageList() {
    if (TextUtils.isEmpty(MyApplication.userId)) {
        return
    }
    val map = TreeMap<String,String>()
    map["user_id"] = MyApplication.userId
    if (!TextUtils.isEmpty(ow_id)){
        map["ow_id"] = ow_id
    }
    if (!TextUtils.isEmpty(is_myorder)){
        map["is_myorder"] = is_myorder
    }

        onDialogStart()
        this.vCommonApi!!.GetPackageList(map).enqueue(object : Callback<GetPackageListBean> {
            override fun onResponse(call: Call<GetPackageListBean>, response: Response<GetPackageListBean>) {
                onDialogEnd()
                try {
                    // A non-2xx response has a null body, so the !! throws into the empty catch
                    // and only the indicators below are finished.
                    if (response.body()!!.code == 200) {
                        if (page == 1) {
                            logistics.clear()
                        }
                        // This clear runs whatever page is, so each successful response replaces
                        // the list rather than appending to it.
                        logistics.clear()
                        if (response.body()!!.data.list  != null)
                            logistics.addAll(response.body()!!.data.list)
                        // The adapter receives the same list instance and is then told to redraw
                        // everything.
                        logisticsAdapter.updatalist(logistics)
                        logisticsAdapter.notifyDataSetChanged()
                    } else {
                        ToastUtils.showToast(this@PackageInfoLogisticsListActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
                pull_layout.finishLoadMore()
                pull_layout.finishRefresh()

            }

            // On a network failure the existing list is left as it was; the dialog and indicators
            // are still closed.
            override fun onFailure(call: Call<GetPackageListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    pull_layout.finishLoadMore()
                    pull_layout.finishRefresh()
                } catch (e: java.lang.Exception) {

                }
            }
        })
    }

    override fun loadMore() {

        PackageList()
    }

    override fun refresh() {
        page = 1
            PackageList()

    }

    /**
     * Callback from HttpObserver; the matched tag has an empty branch, so in effect it only ends
     * the indicators and dialog. A null value throws at the !!.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            when (value.tag) {
                "/new_material/material/getMaterialFiles" -> {

                }
            }
        }
        // Checks that the synthetic view was found before finishing its indicators.
        if (pull_layout != null) {

            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {

        onDialogEnd()
    }




    /**
     * Later puts replace earlier ones under the same key. For example, with order_type "2" and a
     * tapped item whose ow_id is "9", the detail screen receives order_type "1", ow_id "9" and
     * is_myorder "1".
     */
    override fun onItemClick(itemView: View, position: Int) {
       val  bundle = Bundle()
        bundle.putString("order_id",order_id)
        bundle.putString("order_type",order_type)
        bundle.putString("ow_id",ow_id)
        bundle.putString("is_myorder","1")
        bundle.putString("package_id",logistics[position].package_id)
        bundle.putString("order_id",order_id)
        bundle.putString("order_type","1")
        bundle.putString("ow_id",logistics[position].ow_id)
        bundle.putString("is_myorder","1")
        bundle.putString("be_from",be_from)
        openActivity(PackageInfoLogisticsListItemDetailActivity::class.java,bundle)


    }

    override fun onItemChildClick(childView: View, position: Int) {

    }


    /**
     * Delivered on the main thread because PackageList shows the dialog and later updates the
     * adapter and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "package_return" -> {
                    // Reloads from the first page when a package return is announced.
                    page = 1
                    PackageList()

                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the subscription so bus events no longer reach this destroyed activity.
        EventBusManager.getInstance().Unregister(this)

    }

}
