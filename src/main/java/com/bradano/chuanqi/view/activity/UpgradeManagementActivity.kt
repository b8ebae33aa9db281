/*
 * Shows upgrade records in four tabs, each backed by an UpgradeManagementFragment created for one
 * type code. The tab titles and the type codes are two parallel lists, and the titles list is
 * handed to the page adapter along with the fragments. The toolbar gets an extra text button from
 * a ViewStub that opens the after-sales screen. When the activity receives a new intent, it posts
 * a refresh event on the event bus rather than rebuilding its pages.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.view.fragment.UpgradeManagementFragment
import kotlinx.android.synthetic.main.activity_upgrade_management.*
import kotlinx.android.synthetic.main.view_stub_shopcar_item.*

class UpgradeManagementActivity : ToolbarActivity() {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    // Order matters: the type at index i goes to the fragment whose tab title is at index i, so
    // "2" is paired with the "to be upgraded" tab and "1" with "upgraded".
    private val types = mutableListOf("-1", "0", "2", "1")
    private lateinit var commonPageAdapter: CommonPageAdapter

    override fun getLayoutResource(): Int = R.layout.activity_upgrade_management


    override fun getToolBarTitle(): Int = R.string.txt_upgrade_management

    override fun initParams(savedInstanceState: Bundle?) {
        initList()
    }


    override fun initDatas(savedInstanceState: Bundle?) {

    }

    private fun initList() {
        titles.add(getString(R.string.txt_all))
        titles.add(getString(R.string.txt_applying))
        titles.add(getString(R.string.txt_to_be_upgraded))
        titles.add(getString(R.string.txt_upgraded))
        for (type in types) {
            fragments.add(UpgradeManagementFragment.getInstance(type))
        }
        commonPageAdapter =
            CommonPageAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = commonPageAdapter
        // A limit equal to the page count (four) keeps every fragment alive, so switching tabs
        // does not recreate them.
        viewPager.offscreenPageLimit = fragments.size
        tabLayout.setupWithViewPager(viewPager)

        tabLayout.tabRippleColor =
            ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.white)
            )
    }

    override fun onToolbarCreated() {
        // The layout resource must be set before inflate(). A ViewStub can be inflated only once,
        // and tv_edit_product exists only after this call.
        viewStub.layoutResource = R.layout.view_stub_shopcar_item
        viewStub.inflate()

        //after sales
        tv_edit_product.text = getString(R.string.txt_order_after_sales)
        tv_edit_product.visibility = View.GONE
        tv_edit_product.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.gray_33)))
        tv_edit_product.setOnClickListener(this)


    }

    override fun onClick(v: View) {
        super.onClick(v)

        when (v) {
            //after sales
            tv_edit_product -> {
                openActivity(ApplyAfterSalesActivity::class.java)
            }
        }

    }


    // Only the event target "refresh_order_list" is set; whatever subscribes to that target does
    // the refreshing.
    private fun refreshOrderList() {
        val busEvent = BusEvent()
        busEvent.setMTarget("refresh_order_list")
        EventBusUtil.sendEvent(busEvent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        refreshOrderList()
    }

}
