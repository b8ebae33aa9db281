/*
 * Builds a two-tab pager of the user's courses. Two localized titles each yield a MyCourseFragment
 * created from the title text with "2" appended. The fragments and titles are passed together to
 * CommonPageAdapter, which backs the ViewPager that the tab strip is linked to. All setup runs
 * once from initParams.
 */
package com.bradano.chuanqi.view.activity

import android.content.res.ColorStateList
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.view.fragment.MyCourseFragment

import kotlinx.android.synthetic.main.activity_my_course.*

class MyCourseActivity : ToolbarActivity() {

    // fragments and titles are parallel lists: entry i of each is the page and tab label for tab
    // i, so they must be filled in the same order.
    private val fragments:MutableList<Fragment> = ArrayList()
    private val titles:MutableList<String> = ArrayList()//table首页标题
    private lateinit var commonPageAdapter: CommonPageAdapter


    override fun getLayoutResource() = R.layout.activity_my_course

    override fun initParams(savedInstanceState: Bundle?) {
        initFragment()
    }

    override fun getToolBarTitle() = R.string.txt_my_course_list

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    private fun initFragment(){

        titles.add(getString(R.string.txt_already_buy_course))
        titles.add(getString(R.string.txt_overdue_courses))
        // distinct yields one fragment per distinct title, so if both strings resolved to the same
        // text only one fragment would be created while titles kept two entries.
        titles.distinct().forEach {
            // For example, a title "X" gives the argument "X2".
            fragments.add(MyCourseFragment.getInstance("$it" + "2"))
        }

        commonPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = commonPageAdapter
        // With the limit equal to the page count (2 here), every page's fragment stays alive while
        // switching tabs.
        viewPager.offscreenPageLimit = fragments.size
        tabLayout.setupWithViewPager(viewPager)


        //设置tab的change color
        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.white)))

    }


}
