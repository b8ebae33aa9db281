/*
 * Shows a dealer's reward records as tabbed pages, one DealerMyRewardFragment per status that the
 * server returns. Once the toolbar is built, loadData sends the user id, type and mobile to
 * getRecordList; the response refills titles and types, and initList then builds the fragments,
 * the pager adapter and the tab strip from those two lists. loadData depends on rCommonApi, which
 * initParams creates. The activity registers with EventBus in initParams and unregisters in
 * onDestroy, and it sends a "refresh_order_list" event on resume, on a new intent and on certain
 * incoming event tags.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter3
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.Constant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RecordListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.fragment.DealerMyRewardFragment
import com.bradano.chuanqi.view.view.CustomViewPager
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerMyRewardActivity : ToolbarActivity(), OnTabSelectedListener {

    private var rCommonApi: VCommonApi? = null

    private lateinit var commonPageAdapter: CommonPageAdapter3
    private var class_name = ""
    private var fragments: MutableList<Fragment> = ArrayList()
    private var titles: MutableList<String> = ArrayList()
    private var type = "0"
    private var mobile = ""
    /**
     * onResponse clears this list before refilling it, so these starting values are replaced
     * whenever a response arrives; onFailure leaves them in place but builds no pages.
     */
    private var types: MutableList<String> = mutableListOf("0", "1", "2", "10", "3", "5", "6", "9")
    /**
     * titles and types are filled from this list side by side, so titles[i], types[i] and fragment
     * i all come from the same status entry.
     */
    private var StatusList: MutableList<RecordListBean.DataBean.StatusListBean> = ArrayList()


    override fun getLayoutResource(): Int {
        return R.layout.activity_my_reward_dealer
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_393
    }

    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        if (getBundle() != null) {
            if (!TextUtils.isEmpty(getBundle()!!.getString("mobile"))) {
                // A mobile number passed in the bundle takes priority; loadData falls back to the
                // saved user mobile only when this is still empty.
                mobile = getBundle()!!.getString("mobile")!!
            }
        }
        rCommonApi =
            RetrofitUtilsDealer.getLiveInstanceR()!!.create(VCommonApi::class.java)
    }

    fun loadData() {
        // TreeMap keeps the request parameters sorted by key before putAddConstantParams receives
        // them.
        var map = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            map["user_id"] =
                MyApplication.getUserId()
        } else {
            // "0" is sent as the user id when no user is logged in.
            map["user_id"] = "0"
        }
        var user_mobile = SharePrefsUtils.get(this, "user", "mobile", "")
        if (TextUtils.isEmpty(mobile)) {
            mobile = user_mobile
        }
        map["type"] = type
        map["mobile"] = mobile
        var map2 = Constant.putAddConstantParams(map)
        val recordList = rCommonApi?.getRecordList(map2)
        recordList!!.enqueue(object : Callback<RecordListBean> {
            override fun onResponse(
                call: Call<RecordListBean>,
                response: Response<RecordListBean>
            ) {
                onDialogEnd()
                // Any exception while reading the body is swallowed, including a null body hitting
                // the !! operator. StatusList then stays empty, yet initList still runs below and
                // produces a pager with no pages.
                try {
                    // The lists are cleared before parsing so that a repeated response does not
                    // add duplicate titles or types.
                    titles.clear()
                    StatusList.clear()
                    types.clear()
                    if (response.body()!!.code == 1) {
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.status_list != null) {
                                StatusList.addAll(response.body()!!.data.status_list)
                            }
                        }
                    } else {
                        // When the code is not 1, only the server message is shown, and StatusList
                        // stays empty.
                        ToastUtils.showToast(this@DealerMyRewardActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
                // Each status entry adds one title and one type at the same index; for example,
                // three entries give three tabs whose fragments get the status values in the same
                // order.
                if (StatusList != null && StatusList.size > 0) {
                    for (i in 0 until StatusList.size) {
                        titles.add(StatusList!![i].status_name!!)
                        types!!.add(StatusList!![i].status!!)
                    }
                }
                // Runs on every response, even an empty or failed one, so the pager is always
                // attached after a reply.
                initList()
            }

            override fun onFailure(call: Call<RecordListBean>, t: Throwable) {
                try {
                    // On a network failure only the loading dialog is closed, and no tabs or
                    // fragments are created.
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            // when compares the clicked view with the view found by id, so only the toolbar button
            // opens the after-sales screen.
            findViewById<TextView>(R.id.tv_edit_product) -> {
                openActivity(ApplyAfterSalesActivity::class.java)
            }
        }
    }

    private fun initList() {
        if (getBundle() != null) {
            // class_name is read here and not in initParams, and the same value is passed to every
            // fragment.
            if (!TextUtils.isEmpty(getBundle()!!.getString("class_name"))) {
                class_name = getBundle()!!.getString("class_name")!!
            }
        }
        // One fragment per type, in the order the server sent the statuses, which matches the
        // order of titles used by the adapter.
        for (i in 0 until types.size) {
            fragments.add(DealerMyRewardFragment.getInstance(types[i], class_name, mobile))
        }
        commonPageAdapter =
            CommonPageAdapter3(supportFragmentManager, fragments, titles)
        val viewPager: CustomViewPager = findViewById(R.id.viewPager)
        viewPager.adapter = commonPageAdapter
        // Setting the limit to the page count keeps every fragment alive, so switching tabs does
        // not recreate a page.
        viewPager.offscreenPageLimit = fragments.size
        // setupWithViewPager builds the tabs from the adapter's page titles, which is why titles
        // must be filled before initList.
        findViewById<TabLayout>(R.id.tabLayout)!!.setupWithViewPager(
            findViewById<View>(R.id.viewPager) as CustomViewPager
        )
        findViewById<TabLayout>(R.id.tabLayout)!!.tabRippleColor =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
        findViewById<TabLayout>(R.id.tabLayout)!!.addOnTabSelectedListener(this)
    }

    private fun setTabView(type: String) {
        for (i in titles.indices) {
            val tabAt = findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(i)
            tabAt!!.customView = commonPageAdapter.getCustomTabView(i, this)
            if (i == 0) {
                val customView = tabAt.customView
                val textView = customView!!.findViewById<TextView>(R.id.tv_item)
                textView.setTextColor(ContextCompat.getColor(this, R.color.pink))
            }
        }
    }

    override fun onTabReselected(tab: Tab?) {
    }

    override fun onTabUnselected(tab: Tab?) {
    }

    override fun onTabSelected(tab: Tab?) {
    }

    override fun onToolbarCreated() {
        // The inflated stub supplies tv_edit_product, the button that onClick handles; it starts
        // hidden.
        viewStub.setLayoutResource(R.layout.view_stub_shopcar_item)
        viewStub.inflate()
        findViewById<TextView>(R.id.tv_edit_product).text =
            getString(R.string.txt_order_after_sales)
        findViewById<TextView>(R.id.tv_edit_product).visibility = View.GONE
        findViewById<TextView>(R.id.tv_edit_product).setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.gray_33
                )
            )
        )
        findViewById<TextView>(R.id.tv_edit_product).setOnClickListener(this)
        // The first data request is started only after the toolbar views exist.
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Checked and wrapped in a try block so that destroying the activity never fails over
            // the EventBus registration state.
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }
    }

    //刷新订单列表
    private fun refreshOrderList() {
        val busEvent =
            BusEvent()
        busEvent.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(busEvent)
    }

    override fun onResume() {
        super.onResume()
        // Every return to the foreground sends the refresh event again.
        refreshOrderList()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        refreshOrderList()
    }


    /**
     * The MAIN thread mode delivers events on the UI thread; only the three listed tags cause the
     * refresh event to be sent again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "IncomingGoodsManagementActivity", "dealer_return", "returnrealverify.html" ->
                    refreshOrderList()
            }
        }
    }


}
