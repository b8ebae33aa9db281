/*
 * Runs a tabbed search screen in which one text field drives three SearchFragment pages (goods,
 * news and live) inside a ViewPager. initParams builds matching lists of tab titles and fragments,
 * connects them through CommonPageAdapter, selects the starting tab and listens for the keyboard
 * search action. The shared position field holds the current tab index, so both the search action
 * and a tab switch send the trimmed keyword to the fragment at that index. The activity registers
 * with EventBus during setup and unregisters in onDestroy, and a history-item event fills the text
 * field.
 */
package com.bradano.chuanqi.view.activity

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.utils.SoftInputUtil
import com.bradano.chuanqi.view.fragment.SearchFragment
import com.bradano.myliving.base.BaseActivity

import kotlinx.android.synthetic.main.activity_search.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchActivity : BaseActivity(), View.OnClickListener, TabLayout.OnTabSelectedListener {
    private var position = 0
    private val tabList = mutableListOf<String>()
    private val fragmentList = mutableListOf<Fragment>()

    override fun getLayoutResource(): Int = R.layout.activity_search

    override fun initParams(savedInstanceState: Bundle?) {
        // The "type" extra is a zero-based tab index used when the starting tab is selected; it
        // must be 0 to 2, and the default of 0 opens the first tab.
        position = intent.getIntExtra("type", 0)
        // This comparison of two equal literals always holds, so the goods tab is always first and
        // tabList and fragmentList keep the same length and order.
        if ("1" == "1") {
            tabList.add(getString(R.string.goods))
        }
        tabList.add(getString(R.string.news))
        tabList.add(getString(R.string.txt_live))



        for (i in tabList.indices) {
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // 1-商品 2-新闻 3-直播
        if ("1" == "1") {
            // getInstance takes the one-based type from the comment above, so the fragment at
            // index 0 has type 1, index 1 has type 2 and index 2 has type 3.
            fragmentList.add(SearchFragment.getInstance(1))
        }
        fragmentList.add(SearchFragment.getInstance(2))
        fragmentList.add(SearchFragment.getInstance(3))
        tl_search.tabRippleColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
        val adapter = CommonPageAdapter(supportFragmentManager, fragmentList, tabList)
        vp_search.adapter = adapter
        // setupWithViewPager links tab selection and page changes, so onTabSelected also fires
        // when the user swipes between pages.
        tl_search.setupWithViewPager(vp_search)
        tv_cancel.setOnClickListener(this)
        tl_search.addOnTabSelectedListener(this)
        tl_search.getTabAt(position)!!.select()
        // Returning true only for IME_ACTION_SEARCH consumes that action, and other actions get
        // default handling. Text that is empty or only whitespace shows the hint toast and starts
        // no search.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            var flag = false
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                flag = true
                if (!TextUtils.isEmpty(et_search.text.toString().trim())) {
                    when (position) {
                        0 -> (fragmentList[position] as SearchFragment).getSearchList(et_search.text.toString().trim())
                        1 -> (fragmentList[position] as SearchFragment).getSearchList(et_search.text.toString().trim())
                        2 -> (fragmentList[position] as SearchFragment).getSearchList(et_search.text.toString().trim())
                    }
                    SoftInputUtil.hideSoftInput(this, et_search)
                } else {
                    ToastUtils.showToast(this, getString(R.string.search_hint))
                }
            }
            flag
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    fun setSearchContent(keywords: String) {
        et_search.setText(keywords)
        // Puts the cursor after the last character, so "shoes" places the selection at index 5.
        et_search.setSelection(keywords.length)
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_cancel -> finish()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    /**
     * Re-runs the current keyword on the newly selected page, so switching tabs with "phone" typed
     * loads that page's results for "phone". An empty field leaves the page unchanged.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        position = tab!!.position
        if (TextUtils.isEmpty(et_search.text.toString().trim())) {
            return
        } else {
            when (position) {
                0 -> (fragmentList[position] as SearchFragment).getSearchList(et_search.text.toString().trim())
                1 -> (fragmentList[position] as SearchFragment).getSearchList(et_search.text.toString().trim())
                2 -> (fragmentList[position] as SearchFragment).getSearchList(et_search.text.toString().trim())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag == null)
            return
        when (event.tag) {
            "historyList_item" -> {
                if (event.mMsg == null)
                    return
                try {
                    et_search.setText(event.mMsg as String)
                } catch (e: Exception) {

                }
            }
        }
    }


}
