/*
 * Shows return orders in tabs, one tab per return status fetched from the server. initParams
 * creates the API client and starts the status request. Its callback fills types and titles side
 * by side, then after 200 ms calls onToolbarCreated, which builds one ReturnAuditFragment per type
 * and binds the pages to the pager and tab strip. A new intent does not refetch; it only
 * broadcasts a refresh_order_list bus event.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.orderStatusListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.fragment.ReturnAuditFragment
import java.util.TreeMap
import kotlinx.android.synthetic.main.activity_return_audit.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReturnAuditActivity : ToolbarActivity() {

    private val fragments = mutableListOf<Fragment>()

    /**
     * Tab labels; index i pairs with types[i], because both lists are filled in the same loop.
     */
    internal var titles: MutableList<String> = mutableListOf()

    /**
     * Status codes, one per tab; each becomes the argument of one ReturnAuditFragment.
     */
    internal var types: MutableList<String> = mutableListOf()

    private lateinit var commonPageAdapter: CommonPageAdapter

    override fun getLayoutResource(): Int {
        return R.layout.activity_return_audit
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_return_audit_
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A reused activity keeps its tabs and only asks bus listeners to reload.
        refreshOrderList()
    }

    //刷新列表

    private fun refreshOrderList() {
        val event = BusEvent()
        event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(event)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        getRankList()
    }

    private fun initList() {
        for (value in types) {
            fragments.add(ReturnAuditFragment.getInstance(value))
        }

        // Pages come from fragments and labels from titles, so both lists must be the same length,
        // which the status loop provides.
        commonPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = commonPageAdapter
        // Keeps every tab's fragment alive instead of the default one page on each side.
        viewPager.offscreenPageLimit = fragments.size
        tabLayout.setupWithViewPager(viewPager)

        tabLayout.tabRippleColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
    }

    override fun onToolbarCreated() {
        initList()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            tv_edit_product -> {
                openActivity(ApplyAfterSalesActivity::class.java)
            }
        }
    }

    private var vCommonApi: VCommonApi? = null

    private fun getRankList() {
        if (types == null) {
            types = ArrayList<String>()
        }
        // Cleared so a repeat call replaces the previous status list rather than appending to it.
        types.clear()

        if (titles == null) {
            titles = ArrayList<String>()
        }
        titles.clear()

        // The base request parameters go into a TreeMap, so they are held in key order.
        val map = UrlConstant.putAddConstantParams(TreeMap<String, String>())

        run {
            vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
            val call: Call<orderStatusListBean>? = vCommonApi?.GetReturnStatusList(map)
            call!!.enqueue(object : Callback<orderStatusListBean> {
                override fun onResponse(call: Call<orderStatusListBean>, response: Response<orderStatusListBean>) {
                    try {
                        // Only a 200 code with a non-empty data list fills the lists and schedules
                        // tab creation; anything else, including a thrown exception, schedules
                        // nothing.
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data.size > 0) {
                                    for (i in 0 until response.body()!!.data.size) {

                                        types!!.add(response.body()!!.data!!.get(i)!!.status_code.toString())
                                        titles!!.add(response.body()!!.data!!.get(i)!!.status_name.toString())
                                    }
                                    val handler = Handler()
                                    // Tabs are built 200 ms later on the main thread; for example,
                                    // three statuses give three fragments and three tab titles.
                                    handler.postDelayed({ onToolbarCreated() }, 200)
                                }
                            }
                        }
                    } catch (e: Exception) {

                    }
                }

                override fun onFailure(call: Call<orderStatusListBean>, throwable: Throwable) {
                }
            })
        }

    }


}
