package com.bradano.chuanqi.content

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bradano.chuanqi.content.ContentScreens.idle
import com.bradano.chuanqi.content.ContentScreens.loggedIn
import com.bradano.chuanqi.content.ContentScreens.shown
import com.bradano.chuanqi.content.ContentScreens.start
import com.bradano.chuanqi.content.ContentScreens.view
import com.bradano.chuanqi.content.ContentScreens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.CounterfeitingCheckActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A typed product code is checked as ShoppingFragment opens the screen: a stored code is genuine on its first check,
 * reported as checked before on the next, with the contact of the code's dealer; an unknown code is refused.
 */
@RunWith(RobolectricTestRunner::class)
class CounterfeitingCheckTest {
    @Before
    fun setUp() = loggedIn()

    @Test
    fun aTypedCodeIsCheckedOnceThenReportedAsCheckedBefore() {
        val a = start(CounterfeitingCheckActivity::class.java)
        a.view<EditText>("et_code").setText("880001")
        a.view<View>("tv_query").performClick()
        waitFor { a.view<TextView>("tv_result").text.isNotEmpty() }
        assertEquals("正品，首次查询", a.view<TextView>("tv_result").text.toString())
        assertEquals("地址：张三", a.view<TextView>("tv_name").text.toString())
        a.view<View>("tv_query").performClick()
        waitFor { a.view<TextView>("tv_result").text.toString() != "正品，首次查询" }
        assertEquals("该码已被查询过，谨防假冒", a.view<TextView>("tv_result").text.toString())
        assertEquals(2, TestServer.server().store.where("code_checks", "barcode", "880001").size)
    }

    @Test
    fun anEmptyOrUnknownCodeGetsTheAppsMessage() {
        val a = start(CounterfeitingCheckActivity::class.java)
        a.view<View>("tv_query").performClick()
        idle()
        assertTrue(shown(a, "请输入防伪码"))
        a.view<EditText>("et_code").setText("123")
        a.view<View>("tv_query").performClick()
        waitFor { a.view<TextView>("tv_result").text.isNotEmpty() }
        assertEquals("该码不存在，谨防假冒", a.view<TextView>("tv_result").text.toString())
        assertEquals(0, TestServer.server().store.where("code_checks", "barcode", "123").size)
    }
}
