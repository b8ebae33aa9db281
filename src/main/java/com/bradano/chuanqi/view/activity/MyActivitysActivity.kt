/*
 * Shows the user's vote, lottery draw and answer records as three fragment tabs in a ViewPager
 * linked to a TabLayout. It opens on the tab index passed as "type" in the bundle. initParams
 * reads that index, sets the back button and builds the pager. titles and fragments are filled in
 * the same order, so index i of each belongs to the same tab. initDatas does nothing.
 */
package com.bradano.chuanqi.view.activity

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.view.fragment.MyLotteryFragment
import com.bradano.chuanqi.view.fragment.MyQuestionRecordFragment
import com.bradano.chuanqi.view.fragment.MyVoteFragment
import com.bradano.myliving.base.BaseActivity

import kotlinx.android.synthetic.main.activity_my_activitys.*

class MyActivitysActivity : BaseActivity(), View.OnClickListener {

    private lateinit var commonPageAdapter: CommonPageAdapter
    private var position = 0
    private val titles = mutableListOf<String>()
    private val fragments = mutableListOf<Fragment>()
    override fun getLayoutResource(): Int = R.layout.activity_my_activitys

    override fun initParams(savedInstanceState: Bundle?) {
        // A bundle must be present: a null bundle makes the expression null and !! throws. A
        // missing "type" key gives 0, the vote tab.
        position = bundle?.getInt("type", 0)!!
        iv_left.setOnClickListener(this)
        initViewPager()
    }


    private fun initViewPager() {
        titles.add(getString(R.string.txt_vote))
        titles.add(getString(R.string.txt_lottery_draw))
        titles.add(getString(R.string.txt_answer))
        fragments.add(MyVoteFragment.getInstance())
        fragments.add(MyLotteryFragment.getInstance())
        fragments.add(MyQuestionRecordFragment.getInstance())
        commonPageAdapter = CommonPageAdapter(this.supportFragmentManager, fragments, titles)
        viewPager.adapter = commonPageAdapter
        // With three fragments the limit is 3, so every tab stays alive and none is recreated when
        // switching tabs.
        viewPager.offscreenPageLimit = fragments.size
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.setTabRippleColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
        )
        // This is set after the adapter is attached so the index maps onto real pages. For
        // example, 1 opens the lottery draw tab.
        viewPager.currentItem = position
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun onClick(v: View?) {
        // Only the back arrow is handled, and it closes the screen.
        when (v) {
            iv_left -> finish()
        }

    }
}
