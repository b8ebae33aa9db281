/*
 * Builds a three-tab contract screen, with one fragment per tab in a CustomViewPager that is
 * linked to a TabLayout. titles, types and fragments are matched by index. The sale contract tab
 * gets type "3" and DealerOrderContractFragment, the brand license tab gets "2" and
 * DealerOrderNewContractFragment2, and the platform registration tab gets "1" and
 * WebContractFragment. All of the setup happens in initParams.
 */
package com.bradano.chuanqi.view.activity

import android.content.res.ColorStateList
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.chuanqi.view.fragment.DealerOrderContractFragment
import com.bradano.chuanqi.view.fragment.DealerOrderNewContractFragment2
import com.bradano.chuanqi.view.fragment.WebContractFragment
import com.bradano.chuanqi.view.view.CustomViewPager

class WebViewDefaultContractActivity : ToolbarActivity() {
    private lateinit var commonPageAdapter: CommonPageAdapter
    private var fragments: MutableList<Fragment> = mutableListOf()
    override fun getLayoutResource(): Int {
        return R.layout.activity_default_contract_webview
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_space
    }
    private var webViewUtil: WebViewUtil? = null
    private var titles: MutableList<String> = mutableListOf()
    /**
     * Never assigned in this class, so every fragment receives "".
     */
    private var class_name: String = ""
    /**
     * Index-aligned with titles: types[0] goes to the first tab, and so on. The order is
     * "3","2","1", not ascending.
     */
    private var types: MutableList<String> = mutableListOf("3","2","1")
    override fun onToolbarCreated() {
        super.onToolbarCreated()
    }

    override fun initParams(savedInstanceState: Bundle?) {
        titles = mutableListOf(getString(R.string.txt_contract_of_sale),getString(R.string.txt_brand_license_agreement),getString(R.string.txt_platform_registration_agreement))


        // The list order here fixes the tab order, so it must stay matched with titles.
        fragments.add(DealerOrderContractFragment.getInstance(types[0],class_name))
        fragments.add(DealerOrderNewContractFragment2.getInstance(types[1],class_name))
        fragments.add(WebContractFragment.getInstance(types[2],class_name))
        commonPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        val viewPager = findViewById<CustomViewPager>(R.id.viewPager)
        viewPager.adapter = commonPageAdapter
        // A limit equal to the page count (3) keeps every fragment alive while the user switches
        // tabs, instead of recreating it.
        viewPager.offscreenPageLimit = fragments.size
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(findViewById(R.id.viewPager))
        // 去掉TabLayout选中后背景颜色
        tabLayout.tabRippleColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

}
