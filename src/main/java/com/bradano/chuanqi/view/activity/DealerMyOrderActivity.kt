/*
 * Shows a dealer's orders as eight tabs, one DealerMyOrderFragment per order status code, paired
 * by index with eight title strings. initParams registers the activity on the default EventBus and
 * builds the lists, the adapter and the custom tab views. onDestroy unregisters the activity.
 * Whenever the activity resumes, gets a new intent, or hears a BusEvent tagged "dealer_return",
 * "returnrealverify.html" or "IncomingGoodsManagementActivity", it broadcasts a
 * "refresh_order_list" event. The toolbar gets an inflated after-sales text view that opens
 * ApplyAfterSalesActivity when clicked, but the view starts hidden.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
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
import com.bradano.chuanqi.view.fragment.DealerMyOrderFragment

import kotlinx.android.synthetic.main.activity_my_order_dealer.*
import kotlinx.android.synthetic.main.view_stub_shopcar_item.tv_edit_product

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述: 经销商中心我的订单页
 */
class DealerMyOrderActivity : ToolbarActivity(), TabLayout.OnTabSelectedListener {

    private val fragments: MutableList<Fragment> = ArrayList()
    private val titles: MutableList<String> = ArrayList()
    /**
     * Status codes passed to the fragments, where index i must match titles[i] added in initList.
     * For example, index 3 is code "10" under txt_buyer_pending_payment_, so reordering one list
     * without the other mislabels the tabs.
     */
    private var types: MutableList<String> =
        mutableListOf("0", "1", "2", "10", "3", "5", "6", "9")
    private lateinit var commonPageAdapter: CommonPageAdapter
    /**
     * Filter read from the launch bundle. It stays empty when the bundle lacks a non-empty
     * "class_name", and each fragment receives it unchanged.
     */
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
     * Broadcasts a BusEvent with mTarget "refresh_order_list" through EventBusUtil for any
     * subscriber that checks that target; it runs on resume, on a new intent and for the tags
     * matched in Event.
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
    }

    private fun initList() {
        // The !! below is covered by the isEmpty check, which already rules out a null value.
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("class_name"))) {
            class_name = bundle!!.getString("class_name")!!
        }
        titles.add(getString(R.string.txt_order_all))
        titles.add(getString(R.string.txt_contract_signed))
        titles.add(getString(R.string.txt_order_wait_pay))
        titles.add(getString(R.string.txt_buyer_pending_payment_))
        titles.add(getString(R.string.txt_order_wait_deliver))
        titles.add(getString(R.string.txt_order_wait_receive_goods))
        titles.add(getString(R.string.txt_order_already_finish))
        titles.add(getString(R.string.txt_shi_c))
        // Builds one fragment per status code in types order, so page i lines up with titles[i].
        for (index in types.indices) {
            fragments.add(DealerMyOrderFragment.getInstance(types[index], class_name))
        }
        commonPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = commonPageAdapter
        // Keeps all eight pages retained, so switching tabs does not recreate their fragments.
        viewPager.offscreenPageLimit = fragments.size
        tabLayout.setupWithViewPager(viewPager) // 必须在setAdapter(adapter)方法下面
        tabLayout.tabRippleColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
        // This call must follow setupWithViewPager, which creates the tabs that setTabView fetches
        // by index.
        setTabView("")
        tabLayout.addOnTabSelectedListener(this)
    }

    private fun setTabView(name: String?) {
        val size: Int = titles.size
        for (i in 0 until size) {
            val tabAt: TabLayout.Tab? = tabLayout.getTabAt(i)
            // getTabAt(i)!! assumes the TabLayout has at least titles.size tabs, which holds once
            // setupWithViewPager has run with this adapter. Only tab 0 is styled as selected here;
            // later selections go through onTabSelected.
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

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_my_order_dealer
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_order
    }

    override fun onToolbarCreated() {
        viewStub.layoutResource = R.layout.view_stub_shopcar_item
        // The stub is inflated before tv_edit_product is touched, since that view exists only
        // after inflation.
        viewStub.inflate()
        tv_edit_product.text = getString(R.string.txt_order_after_sales)
        // The view starts hidden, so the after-sales branch in onClick is reached only once the
        // view is made visible.
        tv_edit_product.visibility = View.GONE
        tv_edit_product.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.gray_33)))
        tv_edit_product.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_edit_product) {
            openActivity(ApplyAfterSalesActivity::class.java)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val position = tab!!.position
        // Passes the selected position, titles and tabLayout to the adapter so it can update the
        // custom tab views.
        commonPageAdapter.setCustomTabView(
            position, this, titles,
            tabLayout
        )
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registration in initParams. Any exception here is swallowed so teardown
        // continues.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Runs on the main thread. Each of the three listed tags triggers the same refresh broadcast,
     * and any other or null tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag!=null){
            when (event.tag) {
                "dealer_return" -> {
                    refreshOrderList()
                }
                "returnrealverify.html" ->{
                    refreshOrderList()
                }
                "IncomingGoodsManagementActivity" ->{
                    refreshOrderList()
                }
            }
        }
    }

}
