/*
 * Robolectric test that logs in, opens the agent query screen from the home menu and runs two
 * queries through the local helper. It checks that the three result fields are filled for a known
 * WeChat name, then that the not-found message appears for an unknown one.
 */
package com.bradano.chuanqi.content

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bradano.chuanqi.testutil.Screens.fromHomeMenu
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.utils.CodeUtils
import com.bradano.chuanqi.view.activity.AgentQueryActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The authorised-agent query of the home tab's menu: a stored agent is found by his WeChat name, an unknown one is not. */
@RunWith(RobolectricTestRunner::class)
class AgentQueryTest {
    @Test
    fun anAuthorisedAgentIsFoundAndAnUnknownOneIsNot() {
        loggedIn()
        val a = fromHomeMenu("代理查询", AgentQueryActivity2::class.java)
        // Each query types the keywords and the picture code currently held by CodeUtils, then
        // clicks query, so the code check passes on both runs.
        fun query(keywords: String) {
            a.view<EditText>("edit_input_f4").setText(keywords)
            a.view<EditText>("edit_input").setText(CodeUtils.getInstance().code) // the picture's code, as the user reads it
            a.view<View>("tv_txt_query").performClick()
        }
        query("bradano_gz01")
        // The reply arrives asynchronously, so the test waits for the name to appear before
        // comparing the three fields.
        assertTrue(waitFor { a.view<TextView>("tv_name").text.isNotEmpty() })
        assertEquals("姓名：王五", a.view<TextView>("tv_name").text.toString())
        assertEquals("微信：bradano_gz01", a.view<TextView>("tv_wx").text.toString())
        assertEquals("手机：13900000011", a.view<TextView>("tv_phone").text.toString())

        query("someone_else")
        assertTrue(waitFor { shown(a, "查无此代理，谨防假冒") })
        // After the failed second query the name field is empty again, so the first agent's result
        // does not stay on screen.
        assertEquals("", a.view<TextView>("tv_name").text.toString())
    }
}
