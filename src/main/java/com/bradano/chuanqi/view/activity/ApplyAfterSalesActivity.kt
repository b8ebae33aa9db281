/*
 * Hosts a three-tab after-sales screen: a ViewPager with one ApplyAfterSalesFragment per title,
 * and a TabLayout linked to that pager. All setup runs from initParams, and initDatas does
 * nothing.
 */
package com.bradano.chuanqi.view.activity

import android.content.res.ColorStateList
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.view.fragment.ApplyAfterSalesFragment

class ApplyAfterSalesActivity : ToolbarActivity() {

    /**
     * The list is lazy so that getString runs only when initViewPager first reads it, once the
     * activity has a context. A plain initializer would run at construction, before resources can
     * be read.
     */
    private val titles by lazy { mutableListOf(
        getString(R.string.txt_all),
        getString(R.string.txt_mm_text_10),
        getString(R.string.txt_order_already_finish  )
    ) }
    private val fragments = mutableListOf<Fragment>()
    private lateinit var commonPager: CommonPageAdapter


    override fun initParams(savedInstanceState: Bundle?) {
        initViewPager()
    }

    override fun getLayoutResource(): Int {
        // This layout is shared with another screen, and it must provide the viewPager and
        // tabLayout ids used below.
        return R.layout.activity_my_course
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_after_sales_server
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    private fun initViewPager(){
        for (i in titles.indices){
            // Each fragment gets its position as a string, so the three tabs receive "0", "1" and
            // "2" in title order.
            fragments.add(ApplyAfterSalesFragment.getInstance(i.toString()))
        }
        // The fragments and titles lists go in side by side, so the adapter matches them by
        // position.
        commonPager = CommonPageAdapter(supportFragmentManager, fragments, titles)
        findViewById<ViewPager>(R.id.viewPager).adapter = commonPager
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabLayout).setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
    }
}
