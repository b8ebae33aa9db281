/*
 * Shows the user's orders in five tabs, pairing each localized title with a MyOrderFragment built
 * from the type code at the same index in types. onToolbarCreated inflates a toolbar stub that
 * adds an after-sales button, and the button opens ApplyAfterSalesActivity. When the running
 * activity receives a new intent, it posts a "refresh_order_list" bus event instead of rebuilding
 * the pager.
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
import com.bradano.chuanqi.view.fragment.MyOrderFragment

import kotlinx.android.synthetic.main.activity_my_order.*
import kotlinx.android.synthetic.main.view_stub_shopcar_item.*

class MyOrderActivity : ToolbarActivity() {

    private val fragments: MutableList<Fragment> = ArrayList()
    private val titles: MutableList<String> = ArrayList()
    // One code per tab, matched to titles by index: the first tab gets "0" and the fifth "5". Both
    // lists hold five entries and must stay the same length.
    private val types: MutableList<String> = mutableListOf("0", "2", "3", "4", "5")
    private lateinit var commonPageAdapter: CommonPageAdapter

    // A delivered new intent does not rerun initParams, so the pages are not rebuilt; only the bus
    // event is posted.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        refreshOrderList()
    }

    private fun refreshOrderList(){
        val busEvent = BusEvent()
        // The target string is what receivers of the event match on, so it must equal the value
        // they check.
        busEvent.setMTarget("refresh_order_list")
        EventBusUtil.sendEvent(busEvent)
    }

    override fun getLayoutResource() = R.layout.activity_my_order

    override fun getToolBarTitle(): Int {
        return R.string.txt_my_order
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun initParams(savedInstanceState: Bundle?) {
        initList()
    }

    private fun initList() {

        titles.add(getString(R.string.txt_order_all))
        titles.add(getString(R.string.txt_order_wait_pay))
        titles.add(getString(R.string.txt_order_wait_deliver))
        titles.add(getString(R.string.txt_order_wait_receive_goods))
        titles.add(getString(R.string.txt_order_already_finish))

        types.forEach {
            fragments.add(MyOrderFragment.getInstance(it))
        }

        commonPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = commonPageAdapter
        // With the limit equal to the page count (5), every order tab's fragment stays alive while
        // swiping.
        viewPager.offscreenPageLimit = fragments.size
        tabLayout.setupWithViewPager(viewPager)
        //设置tab的change color
        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.white)))
    }

    override fun onToolbarCreated() {
        // The layout must be set before inflate, and tv_edit_product exists only after inflation,
        // so the text, color and listener lines must follow it.
        viewStub.layoutResource = R.layout.view_stub_shopcar_item
        viewStub.inflate()
        tv_edit_product.text = getString(R.string.txt_order_after_sales)
        tv_edit_product.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.gray_33
                )
            )
        )
        // The activity is the listener; onClick identifies the button by comparing the view
        // against tv_edit_product.
        tv_edit_product.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            tv_edit_product -> {
                openActivity(ApplyAfterSalesActivity::class.java)
            }
        }
    }

}
