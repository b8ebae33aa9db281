/*
 * Shows after-sales orders in tabs, one TXReturnAuditFragment per status fetched from the server.
 * initParams creates the Retrofit API and requests the status list. On a 200 reply with data, the
 * status codes and names are appended to types and titles, and onToolbarCreated is posted 200 ms
 * later to build the fragments and tabs from them. When the activity is relaunched through
 * onNewIntent, it posts an event with target refresh_order_list on the event bus.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.orderStatusListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.fragment.TXReturnAuditFragment
import com.bradano.chuanqi.view.view.CustomViewPager

import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TXReturnAuditActivity : ToolbarActivity() {
    private lateinit var commonPageAdapter: CommonPageAdapter
    /**
     * Created in initParams before getRankList runs, which needs it.
     */
    private var vCommonApi: VCommonApi? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_return_audit
    }

    override fun getToolBarTitle(): Int = R.string.txt_order_after_sales

    private val fragments = mutableListOf<Fragment>()

    /**
     * Parallel lists: types[i] is the status code given to tab i's fragment and titles[i] is that
     * tab's label.
     */
    private var titles = mutableListOf<String>()
    private var types = mutableListOf<String>()

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A relaunch does not rebuild the tabs; it only posts the refresh event.
        refreshOrderList()
    }

    private fun refreshOrderList() {
        val event = BusEvent()
        event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(event)
    }
    override fun initParams(savedInstanceState: Bundle?) {
        vCommonApi =
            RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        getRankList()
    }

    private fun initList() {
        // Appends one fragment per status code; fragments is not cleared here, so each call adds
        // to it.
        for (i in 0 until types.size) {
            fragments.add(TXReturnAuditFragment.getInstance(types[i]))
        }
        commonPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        findViewById<CustomViewPager>(R.id.viewPager).apply {
            adapter = commonPageAdapter
            // Keeping every page alive means each status tab stays loaded when the user switches
            // tabs.
            offscreenPageLimit = fragments.size
        }
        // Tab labels come from the adapter's titles, so titles must be filled before this runs.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<CustomViewPager>(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabLayout).tabRippleColor = ColorStateList.valueOf(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        );

    }


    override fun onToolbarCreated() {
        initList()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Tapping tv_edit_product opens the screen for applying for after-sales service.
        if (v == findViewById<TextView>(R.id.tv_edit_product)) {
            openActivity(ApplyAfterSalesActivity::class.java)
        }
    }

    private fun getRankList() {
        if(types==null){
            types= mutableListOf()
        }
        // Both lists are emptied before the request so that a response replaces their contents
        // instead of extending them.
        types.clear()
        if(titles==null){
            titles= mutableListOf()
        }
        titles.clear()
        // TreeMap keeps the request parameters sorted by key.
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        val call = vCommonApi?.GetReturnStatusListTx(params)
        call!!.enqueue(object : Callback<orderStatusListBean> {
            override fun onResponse(
                call: Call<orderStatusListBean>,
                response: Response<orderStatusListBean>
            ) {
                try {
                    // Only a 200 code with a non-empty data list fills the lists and builds the
                    // tabs; any other reply, or a thrown exception, leaves the screen without
                    // tabs.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.size > 0) {
                                for (h in 0 until response.body()!!.data.size) {
                                    types.add(response.body()!!.data.get(h).status_code.toString())
                                    titles.add(response.body()!!.data.get(h).status_name.toString())

                                }

                                // Build the tabs once the status list has arrived
                                val handler = Handler()
                                // The tabs are built 200 ms later through a Handler bound to the
                                // looper of the thread that runs this callback.
                                handler.postDelayed(object : Runnable {
                                    override fun run() {
                                        onToolbarCreated()
                                    }
                                }, 200)

                            }
                        }
                    }
                } catch (e: Exception) {


                }
            }

            // A network failure is ignored, leaving the screen without tabs.
            override fun onFailure(call: Call<orderStatusListBean>, t: Throwable) {

            }

        })
    }

    /**
     * Nothing is loaded here; the status request starts in initParams.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
    }

}
