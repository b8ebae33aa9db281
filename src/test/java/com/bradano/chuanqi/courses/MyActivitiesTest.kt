/*
 * Drives the my-activities screen under Robolectric against the test server. Each test logs in and
 * reaches the screen by tapping the me tab's entry. It then selects a pager page and waits for
 * that page's list to fill from the server. The lottery test goes on into the claim popup. It taps
 * claim first with only a name, which must be refused, and then with all fields filled. Finally it
 * checks both the stored turntable log and the row's status label.
 */
package com.bradano.chuanqi.courses

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.count
import com.bradano.chuanqi.testutil.Screens.fragment
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.MyActivitysActivity
import com.bradano.chuanqi.view.fragment.MineFragment
import com.bradano.chuanqi.view.fragment.MyLotteryFragment
import com.bradano.chuanqi.view.fragment.MyQuestionRecordFragment
import com.bradano.chuanqi.view.fragment.MyVoteFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.Store

/**
 * My activities from the me tab: the vote, lottery and quiz record pages (the vote page first, type 0) list the
 * dealer's stored records, and a physical prize not yet received is claimed from its row.
 */
@RunWith(RobolectricTestRunner::class)
class MyActivitiesTest {
    @Before
    fun setUp() = Screens.loggedIn()

    /**
     * Reaches the screen the way a user does, from the me tab, so the intent carries the extras
     * the tab puts in. Robolectric only records the start, so the recorded intent is then turned
     * into a real activity with setup().
     */
    private fun myActivities(): MyActivitysActivity {
        val main = Screens.mainOn(R.id.tv_tab_mine)
        main.fragment<MineFragment>().requireView().findViewById<View>(R.id.tv_my_activitys).performClick()
        val next = started(main, MyActivitysActivity::class.java)
        // The default of -1 makes a missing extra fail instead of passing as page 0.
        assertEquals(0, next.getIntExtra("type", -1))
        return Robolectric.buildActivity(MyActivitysActivity::class.java, next).setup().get()
    }

    /** The record list of the page the pager shows after choosing it. */
    private inline fun <reified F : Fragment> page(a: MyActivitysActivity, index: Int): RecyclerView {
        a.findViewById<ViewPager>(R.id.viewPager).currentItem = index
        // Draining the main looper lets the pager attach the fragment for the chosen page; without
        // it a.fragment<F>() may not find that fragment yet.
        Screens.idle()
        return a.fragment<F>().requireView().findViewById(R.id.list)
    }

    @Test
    fun myActivitiesOpenOnTheVoteRecords() {
        val a = myActivities()
        val tabs = a.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf(a.getString(R.string.txt_vote), a.getString(R.string.txt_lottery_draw), a.getString(R.string.txt_answer)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(0, a.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val votes = page<MyVoteFragment>(a, 0)
        // The records arrive from the server asynchronously, so the count is polled; asserting it
        // at once could see an empty list.
        assertTrue(waitFor { count(votes) == 2 })
        assertEquals("5号作品：天河体验店", row(votes, 0).findViewById<TextView>(R.id.tv_vote_item).text.toString())
        assertEquals("为「春季海报评选」投了1票", row(votes, 1).findViewById<TextView>(R.id.tv_voted).text.toString())
    }

    @Test
    fun aDrawnPrizeIsClaimedWithWhereToSendIt() {
        val a = myActivities()
        val draws = page<MyLotteryFragment>(a, 1)
        assertTrue(waitFor { count(draws) == 2 })
        val prize = row(draws, 0)
        assertEquals("周年庆大转盘", prize.findViewById<TextView>(R.id.tv_lottery_title).text.toString())
        // The status label shows while the prize is not yet received; the last assertion expects
        // it gone after the claim.
        assertEquals(View.VISIBLE, prize.findViewById<View>(R.id.tv_lottery_statue).visibility)

        prize.performClick()
        // Tapping the prize row opens a popup window, not an activity, so the popup is read from
        // the application's shadow.
        val pop = shadowOf(Screens.app).latestPopupWindow!!.contentView
        pop.findViewById<EditText>(R.id.edit_name).setText("张三")
        pop.findViewById<View>(R.id.tv_obtain).performClick()
        // With only the name filled, the claim is refused with the enter-phone prompt.
        assertTrue(Screens.shown(a, a.getString(R.string.txt_enter_phone)))
        pop.findViewById<EditText>(R.id.edit_phone).setText("13800000002")
        pop.findViewById<EditText>(R.id.edit_address).setText("天河路1号")
        // The second tap carries name, phone and address, which the server-side checks below
        // expect to find stored.
        pop.findViewById<View>(R.id.tv_obtain).performClick()

        // The claim is checked on the server: the turntable log with log_id 1 should reach status
        // "1" and hold the three typed fields.
        val log = TestServer.server().store.find("turntable_logs", "log_id", "1")
        assertTrue(waitFor { Store.s(log, "status") == "1" })
        assertEquals(listOf("张三", "13800000002", "天河路1号"), listOf("name", "mobile", "address").map { Store.s(log, it) })
        // Row 0 is looked up again on each poll because the list may rebind it after the update.
        assertTrue(waitFor { row(draws, 0).findViewById<View>(R.id.tv_lottery_statue).visibility == View.GONE })
    }

    @Test
    fun myQuizRecordsAreListed() {
        // Index 2 is the third tab, the quiz records.
        val quizzes = page<MyQuestionRecordFragment>(myActivities(), 2)
        assertTrue(waitFor { count(quizzes) == 1 })
        assertEquals("品牌知识问答", row(quizzes, 0).findViewById<TextView>(R.id.tv_lottery_score).text.toString())
        assertEquals("完成答题「品牌知识问答」", row(quizzes, 0).findViewById<TextView>(R.id.tv_lottery_title).text.toString())
    }
}
