/*
 * Shows the points screen: a total written in from outside through setTotalBounsPoint, an exchange
 * button that opens ProductListActivity, and three tabs (all, income, disburse) in a ViewPager
 * tied to a TabLayout. initParams fills mTitles before it builds the pager. getFragments makes one
 * BonusFragment per title, and the adapter gets the same title list, so both must already hold all
 * three entries.
 */
package com.bradano.chuanqi.view.activity

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.view.fragment.BonusFragment
import kotlinx.android.synthetic.main.activity_my_points.*

/**
 * 积分
 */
class MyBonusPointsActivity : ToolbarActivity() {
    private val mTitles  = mutableListOf<String>()
    private lateinit var bounsAdapter: CommonPageAdapter
    override fun getLayoutResource(): Int = R.layout.activity_my_points

    override fun getToolBarTitle(): Int = R.string.txt_my_points

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun initParams(savedInstanceState: Bundle?) {
        tv_exchange.setOnClickListener(this)
        mTitles.add(getString(R.string.txt_all))
        mTitles.add(getString(R.string.txt_income))
        mTitles.add(getString(R.string.txt_disburse))
        initViewPage()
    }

    // Ignores resId and always hands the left arrow to the base class.
    override fun setLeftIcon(resId: Int) {
        super.setLeftIcon(R.mipmap.ic_left_arrow)
    }

    private fun initViewPage() {
        bounsAdapter =
            CommonPageAdapter(
                supportFragmentManager,
                getFragments(),
                mTitles
            )
        viewPager.adapter = bounsAdapter
        // The limit equals the page count (3), so every tab's fragment is kept once it is created.
        viewPager.offscreenPageLimit = mTitles.size
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.setTabRippleColor(ColorStateList.valueOf(resources.getColor(R.color.white)))
    }

    /**
     * 设置总的积分
     */
    fun setTotalBounsPoint(bouns:String){
        tv_bonus_points.setText(bouns)
    }

    private fun getFragments():MutableList<Fragment>{
        var list = mutableListOf<Fragment>()

        // Each fragment gets its tab index as a string, so tabs 0, 1 and 2 pass "0", "1" and "2"
        // to BonusFragment.getInstance.
        for (index in 0 until mTitles.size){
            list.add(BonusFragment.getInstance(index.toString()))
        }
        return list
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_exchange){
            openActivity(ProductListActivity::class.java)
        }
    }
}
