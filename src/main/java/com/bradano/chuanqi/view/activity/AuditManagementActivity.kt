/*
 * Shows three audit-status pages in a swipeable tab strip, each an AuditManagementFragment built
 * from one code in types, with tab labels added in the same order. Setup runs from initParams
 * through initList. onToolbarCreated adds a toolbar text view whose click opens
 * ApplyAfterSalesActivity. Reusing this activity with a new intent broadcasts a refresh event by
 * target, and destroying it broadcasts two events by tag.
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
import com.bradano.chuanqi.view.fragment.AuditManagementFragment
import com.bradano.chuanqi.view.view.CustomViewPager

/**
 * 页面描述：AuditManagementActivity
 */
class AuditManagementActivity : ToolbarActivity() {
    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()
    private lateinit var commonPageAdapter: CommonPageAdapter
    /**
     * Codes handed to each fragment; list order is tab order, so index i here must stay aligned
     * with title i in initList (for example "-1" pairs with the pending-review title).
     */
    private val types = mutableListOf("-1","1","0")

    override fun initParams(savedInstanceState: Bundle?) {
        initList()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_audit_managenment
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
            fragments.add(AuditManagementFragment.getInstance(i))
        }
        commonPageAdapter = CommonPageAdapter(supportFragmentManager,fragments,titles)
        findViewById<CustomViewPager>(R.id.viewPager).run {
            adapter = commonPageAdapter
            // A limit equal to the page count (3) keeps every built page alive, so switching tabs
            // never recreates a fragment.
            offscreenPageLimit = fragments.size
        }
        // Tabs are generated from the pager's adapter and stay in sync with page selection in both
        // directions.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabLayout).tabRippleColor =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
    }

    override fun onToolbarCreated() {
        // The layout must be set before inflate; a ViewStub can be inflated only once, so this
        // must not run twice.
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
        // The branch matches only when v equals a fresh lookup of that text view; other taps get
        // only super's handling.
        when (v) {
            findViewById<TextView>(R.id.tv_edit_product) -> {

                //申请售后管理--售后无选择
                openActivity(ApplyAfterSalesActivity::class.java)

            }
        }
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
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
            // These events set tag, not mTarget as refreshOrderList does, so subscribers must
            // match on the field each sender fills; any send failure is swallowed so destruction
            // completes.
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
