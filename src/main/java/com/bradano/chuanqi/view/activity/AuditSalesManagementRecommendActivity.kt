/*
 * Presents three pager tabs, each an AuditSalesManagementRecommendFragment created from one code
 * in types, labelled by titles added in the same sequence. All view wiring happens once in
 * initList, called from initParams. onToolbarCreated inflates an extra toolbar text view whose tap
 * opens ApplyAfterSalesActivity. When the activity is reused with a new intent it posts a refresh
 * event by target, and on destruction it posts two events by tag.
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
import com.bradano.chuanqi.view.fragment.AuditSalesManagementRecommendFragment
import com.bradano.chuanqi.view.view.CustomViewPager

/**
 * 页面描述：AuditSalesManagementRecommendActivity
 */
class AuditSalesManagementRecommendActivity : ToolbarActivity() {
    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()
    private lateinit var commonPageAdapter: CommonPageAdapter
    /**
     * Each code becomes one fragment argument; reordering it without reordering the titles in
     * initList would put labels on the wrong pages, since both lists are matched by position.
     */
    private val types = mutableListOf("0","1","2")

    override fun initParams(savedInstanceState: Bundle?) {
        initList()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_audit_sales_managenment_recommend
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
            fragments.add(AuditSalesManagementRecommendFragment.getInstance(i))
        }
        commonPageAdapter = CommonPageAdapter(supportFragmentManager,fragments,titles)
        findViewById<CustomViewPager>(R.id.viewPager).run {
            adapter = commonPageAdapter
            // With three pages and a limit of three, no page is ever dropped once built, so
            // fragments are not recreated when the user switches tabs.
            offscreenPageLimit = fragments.size
        }
        // Links tabs to the pager so each tab is created from the adapter and tapping a tab or
        // swiping keeps both in step.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabLayout).tabRippleColor =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
    }

    override fun onToolbarCreated() {
        // The layout must be assigned before inflate, and inflate works once only, since the stub
        // removes itself from the hierarchy.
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
        when (v) {
            // Equality against the found view means only taps on that text view take this branch;
            // anything else gets only the base handling.
            findViewById<TextView>(R.id.tv_edit_product) -> {

                //申请售后管理--售后无选择
                openActivity(ApplyAfterSalesActivity::class.java)

            }
        }
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Triggered when this existing instance is brought back with a new intent; subscribers
        // matching the target string reload their data.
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
            // Unlike refreshOrderList these events set tag instead of mTarget, so receivers must
            // check tag; failures while sending are caught and dropped so teardown is not
            // interrupted.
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
