/*
 * Shows a dealer's pick-up order history as tabs whose status codes and titles come from the
 * server instead of a fixed list. initParams registers on the default EventBus, reads the
 * class_name filter and creates the VCommonApi. getRankList then requests the status list with
 * order_type "1". On a 200 reply with data, the codes and names fill types and titles in matching
 * order. 200 ms later onToolbarCreated builds one DealerMyOrderPickUpFragment per code, plus the
 * adapter and the tabs. Resume and new intents broadcast a "refresh_order_list" BusEvent, and
 * onDestroy unregisters from EventBus.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.orderStatusListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.fragment.DealerMyOrderPickUpFragment

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_my_order_pick_up_dealer.*
import kotlinx.android.synthetic.main.view_stub_shopcar_item.tv_edit_product

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 描述: 经销商部中心-提货记录
 */
class DealerMyOrderPickUpActivity : ToolbarActivity(), TabLayout.OnTabSelectedListener {

    private val fragments: MutableList<Fragment> = ArrayList()
    var titles: MutableList<String> = ArrayList()
    /**
     * getRankList clears these eight default codes before its request, so the tabs show only codes
     * from the response.
     */
    var types: MutableList<String> =mutableListOf("0", "1", "2", "10", "3", "5", "6", "9")
    private lateinit var commonPageAdapter: CommonPageAdapter

    /**
     * Created in initList. getRankList dereferences the resulting call with !!, so initList has to
     * run first.
     */
    private var vCommonApi: VCommonApi? = null

    private var class_name: String = ""

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        refreshOrderList()
    }

    override fun onResume() {
        super.onResume()
        refreshOrderList()
    }

    /**
     * Broadcasts a BusEvent with mTarget "refresh_order_list" through EventBusUtil for subscribers
     * that check that target.
     */
    private fun refreshOrderList(){
        val event = BusEvent()
        event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(event)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // The check is needed because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initList()
        // Runs after initList because the request needs vCommonApi and the fragments need
        // class_name.
        getRankList()
    }

    private fun initList() {
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("class_name"))) {
            class_name = bundle!!.getString("class_name")!!
        }

        // The !! throws if the dealer Retrofit instance is unavailable, which aborts initParams.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)

    }

    private fun setTabView(name: String?) {
        val size: Int = titles.size
        for (i in 0 until size) {
            val tabAt: TabLayout.Tab? = tabLayout.getTabAt(i)
            // Uses the same styling as the order page: custom views come from the adapter, and tab
            // 0 is shown as selected. It needs commonPageAdapter initialised and at least one tab
            // per title.
            tabAt!!.setCustomView(commonPageAdapter.getCustomTabView(i, this))
            if (i == 0) {
                tabAt.customView!!.findViewById<ImageView>(R.id.iv_item)
                    .setImageResource(R.mipmap.ic_tab_alls) // 缺省的时候显示第一个为被选中状态
                tabAt.customView!!.findViewById<TextView>(R.id.tv_item).setTextColor(
                    ContextCompat.getColor(this, R.color.pink)
                )
            }
        }
    }

    override fun onToolbarCreated() {
        // Builds one fragment per code in types at call time, in order, so fragment i pairs with
        // titles[i] from the same response entry.
        for (index in types.indices) {
            fragments.add(DealerMyOrderPickUpFragment.getInstance(types[index], class_name))
        }
        commonPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = commonPageAdapter
        // All pages are retained, so switching tabs keeps their fragments.
        viewPager.offscreenPageLimit = fragments.size
        tabLayout.setupWithViewPager(viewPager) // 必须在setAdapter(adapter)方法下面
        tabLayout.tabRippleColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
        tabLayout.addOnTabSelectedListener(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_my_order_pick_up_dealer
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_historical_pickup_order
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // super.onClick runs first, and a click on tv_edit_product opens ApplyAfterSalesActivity.
        if (v == tv_edit_product) {
            openActivity(ApplyAfterSalesActivity::class.java)
        }
    }

    /**
     * Tab selection needs no extra handling here, and all three listener methods are left empty.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registration in initParams. Any exception is swallowed so teardown
        // continues.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // No tags are matched, so every event delivered here is ignored.
        if (event.tag!=null){
            when (event.tag) {
            }
        }
    }

    // 获取订单状态列表，作为标签页的类型和标题
    private fun getRankList() {
        if (types==null){
            types = ArrayList()
        }
        // Both lists are emptied before the request, so until a successful reply there are no
        // codes or titles to build tabs from.
        types.clear()
        if (titles==null){
            titles = ArrayList()
        }
        titles.clear()

        val paramsMap: MutableMap<String, String> = TreeMap()
        // The only filter sent to orderIndexStatusList. The TreeMap keeps keys sorted.
        paramsMap["order_type"] = "1"
        val call: Call<orderStatusListBean>? = vCommonApi?.orderIndexStatusList(paramsMap)
        // Retrofit on Android delivers this callback on the main thread, so the lists and the
        // Handler below are used on that thread.
        call!!.enqueue(object : Callback<orderStatusListBean> {
            override fun onResponse(
                call: Call<orderStatusListBean?>,
                response: Response<orderStatusListBean?>
            ) {
                try {
                    // Only a code of 200 with a non-empty data list fills the tabs. Any other
                    // reply, or an exception such as a null body, leaves both lists empty.
                    if (response.body()!!.code == 200 &&
                        response.body()!!.data != null && response.body()!!.data.size > 0
                    ) {
                        // Each entry adds its status_code to types and its status_name to titles.
                        // For example, a reply with three entries yields three tabs in reply
                        // order.
                        val size = response.body()!!.data.size
                        for (index in 0 until size) {
                            types.add(
                                response.body()!!.data[index].status_code.toString()
                            )
                            titles.add(
                                response.body()!!.data[index].status_name.toString()
                            )
                        }
                        // Handler() binds the current main looper. After the 200 ms delay,
                        // onToolbarCreated runs with the filled lists.
                        Handler().postDelayed({
                            onToolbarCreated()
                        }, 200)
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            // A network failure is ignored, and no tabs are built.
            override fun onFailure(call: Call<orderStatusListBean?>, t: Throwable) {
            }
        })
    }

}
