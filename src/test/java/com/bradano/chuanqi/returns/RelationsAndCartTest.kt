/*
 * Drives the team screen (RelationshipActivity) through Robolectric, with user "2" logged in, and
 * follows each screen into the activity it starts. The three paths are a member's detail to the
 * recommend confirmation, the details card to the ranks and dealer lists, and the filter drawer's
 * level, reset and confirm. Each step waits with waitFor for the server's asynchronous answer
 * before it clicks or asserts. Results are checked both on the views and in the TestServer store,
 * where a refused submit must leave the recommends table the same size.
 */
package com.bradano.chuanqi.returns

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.count
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.texts
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.CustomerDetailsActivity
import com.bradano.chuanqi.view.activity.PersonalRelationshipDetailsActivity
import com.bradano.chuanqi.view.activity.RecommendConfirmActivity
import com.bradano.chuanqi.view.activity.RelationshipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.Store

/**
 * My team (the workbench's dealer management, RelationshipActivity): a member's recommendation and the team's
 * customer details, each opened as the team screen opens it, against the stand-in server (seed-returns.json).
 */
@RunWith(RobolectricTestRunner::class)
class RelationsAndCartTest {
    /**
     * A getter with no backing field, so every read calls TestServer.server() again and sees the
     * store of the server running at that moment.
     */
    private val store get() = TestServer.server().store

    /**
     * A member of the team, his detail, its recommend button: the confirmation shows the member and his parent (the
     * dealer); the member is already the dealer's own, so the submit is refused and nothing is stored.
     */
    @Test
    fun aMemberIsRecommendedFromHisDetail() {
        // The login comes before start, so the team screen's first requests are made as user 2.
        loggedIn("2")
        val team = start(RelationshipActivity::class.java)
        // Clicking before the rows exist would find no row 0, so the test waits until the list
        // holds both members.
        assertTrue(waitFor { count(team.view("list")) == 2 })
        row(team.view("list"), 0).performClick()
        // started returns the intent the team screen launched, so the detail screen gets exactly
        // the extras the app put in it.
        val detail = open(PersonalRelationshipDetailsActivity::class.java, started(team, PersonalRelationshipDetailsActivity::class.java))
        // The expected values come from the store row named by the relationship_id extra, so the
        // test follows whichever member the list placed first.
        val member = store.find("users", "id", detail.intent.getStringExtra("relationship_id"))
        assertTrue(waitFor { detail.view<TextView>("tv_wx").text.toString() == Store.s(member, "user_name") })
        detail.view<View>("tv_tuijian").performClick()
        val confirm = open(RecommendConfirmActivity::class.java, started(detail, RecommendConfirmActivity::class.java))
        // The confirmation fills in asynchronously, so the test waits on the parent's name before
        // it reads the other fields.
        assertTrue(waitFor { confirm.view<TextView>("tv_name_right").text.toString() == "张三" })
        assertEquals(Store.s(member, "user_name"), confirm.view<TextView>("tv_name_left").text.toString())
        // Only the end of the text is compared, because the shown phone text starts with more than
        // the number.
        assertTrue(confirm.view<TextView>("tv_phone_left").text.endsWith(Store.s(member, "mobile")))
        assertEquals("微信:zhangsan", confirm.view<TextView>("tv_wx_right").text.toString())
        // The count is taken before the submit, so the later equality shows that the refusal added
        // no row.
        val before = store.table("recommends").size
        confirm.view<View>("tv_commit_q").performClick()
        assertTrue(waitFor { shown(confirm, "该成员已是您的下级") })
        assertEquals(before, store.table("recommends").size)
        // After the refusal the confirmation stays open instead of finishing.
        assertFalse(confirm.isFinishing)
    }

    /** The team's details card: members by rank, then the dealer tab with each direct member's dealers and retailers. */
    @Test
    fun teamDetailsShowRanksThenDealers() {
        loggedIn("2")
        val team = start(RelationshipActivity::class.java)
        team.view<View>("cl_details").performClick()
        val details = open(CustomerDetailsActivity::class.java, started(team, CustomerDetailsActivity::class.java))
        val ranks = details.view<RecyclerView>("list")
        // Three rank rows are expected; row 1's first two non-empty texts are the rank name and
        // its count.
        assertTrue(waitFor { count(ranks) == 3 })
        assertEquals(listOf("二级经销商", "1"), texts(row(ranks, 1)).filter { it.isNotEmpty() }.take(2))
        details.view<View>("tv_dealer_").performClick()
        val dealers = details.view<RecyclerView>("list_dealer")
        assertTrue(waitFor { count(dealers) == 2 })
        // Both dealer rows are searched, because the test does not fix the order they come back
        // in.
        assertTrue((0..1).map { texts(row(dealers, it)) }.any { r -> r.any { it.startsWith("王六(二级经销商)") } })
    }

    /** The team's filter drawer: a level narrows the list; reset, then confirm, shows the whole team again. */
    @Test
    fun theFilterResetShowsTheWholeTeamAgain() {
        loggedIn("2")
        val team = start(RelationshipActivity::class.java)
        val list = team.view<RecyclerView>("list")
        assertTrue(waitFor { count(list) == 2 })
        team.view<View>("iv_function").performClick()
        val levels = team.view<RecyclerView>("rv_level")
        assertTrue(waitFor { count(levels) == 3 })
        // The retail level is found by its text rather than its position; first throws if no row
        // shows it.
        val retail = (0 until count(levels)).first { texts(row(levels, it)).contains("零售商") }
        // The click goes to the row's cl_filter_level_item view and not to the row itself.
        row(levels, retail).findViewById<View>(Screens.id("cl_filter_level_item")).performClick()
        team.view<View>("btn_confirm").performClick()
        assertTrue(waitFor { count(list) == 1 })
        // Reset and confirm are both clicked before the count is checked, so the list is expected
        // to return to two only after confirm.
        team.view<View>("btn_reset").performClick()
        team.view<View>("btn_confirm").performClick()
        assertTrue(waitFor { count(list) == 2 })
    }
}
