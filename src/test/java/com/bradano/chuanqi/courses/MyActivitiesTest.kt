package com.bradano.chuanqi.courses

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.fragment
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.view.activity.MyActivitysActivity
import com.bradano.chuanqi.view.fragment.MineFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * My activities from the me tab: the vote, lottery and quiz record pages, the vote page first (type 0). The pages'
 * presenter calls send no request and their answers are not read (see the report), so the pages stay empty.
 */
@RunWith(RobolectricTestRunner::class)
class MyActivitiesTest {
    @Test
    fun myActivitiesOpenOnTheVoteRecords() {
        Screens.loggedIn()
        val main = Screens.mainOn(R.id.tv_tab_mine)
        main.fragment<MineFragment>().requireView().findViewById<View>(R.id.tv_my_activitys).performClick()
        val next = started(main, MyActivitysActivity::class.java)
        assertEquals(0, next.getIntExtra("type", -1))
        val a = Robolectric.buildActivity(MyActivitysActivity::class.java, next).setup().get()
        val tabs = a.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf(a.getString(R.string.txt_vote), a.getString(R.string.txt_lottery_draw), a.getString(R.string.txt_answer)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(0, a.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }
}
