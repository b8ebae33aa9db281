/*
 * Checks that opening a message marks it read on the server and moves it from the unread list to
 * the read list. The test opens the message list from the me tab, opens its one unread message in
 * WebViewDetailActivity, then switches between the unread and read tabs.
 */
package com.bradano.chuanqi.courses

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.count
import com.bradano.chuanqi.testutil.Screens.fragment
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.MessageListActivity
import com.bradano.chuanqi.view.activity.WebViewDetailActivity
import com.bradano.chuanqi.view.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Messages (the me tab's message button): the unread list, a message opened turns read on the server. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    @Before
    fun setUp() = Screens.loggedIn()

    @Test
    fun anOpenedMessageLeavesTheUnreadListForTheReadOne() {
        val main = Screens.mainOn(R.id.tv_tab_mine)
        // rl_right on the me tab is the button that opens the message list.
        main.fragment<MineFragment>().requireView().findViewById<View>(R.id.rl_right).performClick()
        val messages = Robolectric.buildActivity(MessageListActivity::class.java, started(main, MessageListActivity::class.java))
            .setup().get()
        val list = messages.findViewById<RecyclerView>(R.id.list)
        // At first exactly one message is unread.
        assertTrue(waitFor { count(list) == 1 })
        assertEquals(1, count(list))

        row(list, 0).performClick()
        val open = started(messages, WebViewDetailActivity::class.java)
        // The detail screen is given the message id in l_id.
        assertEquals("1", open.getStringExtra("l_id"))
        val detail = Robolectric.buildActivity(WebViewDetailActivity::class.java, open).setup().get()
        assertTrue(waitFor { detail.findViewById<TextView>(R.id.tv_title_msg).text.toString() == "订单通知" })
        assertEquals("订单通知", detail.findViewById<TextView>(R.id.tv_title_msg).text.toString())
        assertTrue(detail.findViewById<TextView>(R.id.tv_context_msg).text.toString().startsWith("您有一笔新订单待发货"))
        // After the detail has loaded, the server's copy of message 1 has readed set to 1.
        assertEquals("1", TestServer.server().store.find("messages", "l_id", "1")!!.get("readed").asString)

        messages.findViewById<View>(R.id.tv_read).performClick()
        // Re-selecting the unread tab reloads the list, which is now empty because its only
        // message was read.
        assertTrue(waitFor { count(list) == 0 })
        assertEquals(0, count(list))
        messages.findViewById<View>(R.id.tv_readed).performClick()
        // The read tab then lists two messages, including the one just opened.
        assertTrue(waitFor { count(list) == 2 })
        assertEquals(2, count(list))
    }
}
