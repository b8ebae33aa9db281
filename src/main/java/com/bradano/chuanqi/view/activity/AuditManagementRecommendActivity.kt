/*
 * Builds a three-tab pager of AuditManagementRecommendFragment pages, one per code in types, with
 * matching titles added in the same order. initParams triggers initList, which fills both lists
 * and wires the adapter, pager and tabs together. onToolbarCreated inflates a toolbar text view
 * that opens ApplyAfterSalesActivity on click. A new intent to the running instance broadcasts a
 * refresh target, and onDestroy broadcasts two tagged events.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.view.fragment.AuditManagementRecommendFragment
import com.bradano.chuanqi.view.view.CustomViewPager

/**
 * 页面描述：AuditManagementRecommendActivity
 *
 * 审核推荐   0 审核中 1 已通过 2 未通过
 */
class AuditManagementRecommendActivity : ToolbarActivity() {
    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()
    private lateinit var commonPageAdapter: CommonPageAdapter
    /**
     * Position matters: code "0" goes to the first tab and must line up with the first title added
     * in initList, and likewise for "1" and "2".
     */
    private val types = mutableListOf("0","1","2")

    override fun initParams(savedInstanceState: Bundle?) {
        initList()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_audit_managenment_recommend
    }
    override fun getToolBarTitle(): Int {
        return R.string.txt_audit_management
    }
    override fun initDatas(savedInstanceState: Bundle?) {

    }

    private fun initList(){

        titles.add(getString(R.string.txt_pending_review))
        titles.add(getString(R.string.txt_passed))
        titles.add(getString(R.string.txt_did_not_pass))

        for (i in types){
            fragments.add(AuditManagementRecommendFragment.getInstance(i))
        }
        commonPageAdapter = CommonPageAdapter(supportFragmentManager,fragments,titles)
        findViewById<CustomViewPager>(R.id.viewPager).run {
            adapter = commonPageAdapter
            // Setting the limit to fragments.size keeps all three pages in memory once created, so
            // each keeps its state across tab switches.
            offscreenPageLimit = fragments.size
        }
        // The tab strip reads its tabs from the pager's adapter, so the adapter must be set first,
        // as the block above does.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabLayout).tabRippleColor =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
    }

    override fun onToolbarCreated() {
        // Order matters here: the stub needs its layout before inflate, and a second inflate would
        // fail because the stub is gone after the first.
        viewStub.setLayoutResource(R.layout.view_stub_shopcar_item)
        viewStub.inflate()
        findViewById<TextView>(R.id.tv_edit_product).text = this.getString(R.string.txt_order_after_sales)

        findViewById<TextView>(R.id.tv_edit_product).visibility = View.GONE
        findViewById<TextView>(R.id.tv_edit_product).setTextColor(
            ColorStateList.valueOf(ContextCompat.getColor(
                this,
                R.color.gray_33
            ))
        )
        findViewById<TextView>(R.id.tv_edit_product).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Compares v against the text view found by id, so only that view's taps open the
        // after-sales screen.
        when (v) {
            findViewById<TextView>(R.id.tv_edit_product) -> {

                //申请售后管理--售后无选择
                openActivity(ApplyAfterSalesActivity::class.java)

            }
        }
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Runs when this instance receives another intent instead of being recreated, and asks
        // subscribers to reload through an event instead of rebuilding the pages.
        refreshOrderList()
    }
    private fun refreshOrderList(){
        val eventBus = BusEvent()
        eventBus.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(eventBus)
    }
    override fun onDestroy() {
        super.onDestroy()
        try {
            // The two events carry tag rather than mTarget, so only subscribers checking tag
            // react; an exception from either send is caught and ignored so onDestroy still
            // returns.
            var eventBus = BusEvent()
            eventBus.tag = "UpAuthorizationActivity"
            EventBusUtil.sendEvent(eventBus)
            eventBus = BusEvent()
            eventBus.tag = "acc_update"
            EventBusUtil.sendEvent(eventBus)
        } catch (e: Exception) {
        }
    }
}
