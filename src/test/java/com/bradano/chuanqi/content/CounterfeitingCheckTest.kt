package com.bradano.chuanqi.content

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.myliving.utils.SharePrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A typed product code is checked as ShoppingFragment opens the screen: a stored code is genuine on its first check,
 * reported as checked before on the next, with the contact of the code's dealer. Skipped while the screen is not built.
 */
@RunWith(RobolectricTestRunner::class)
class CounterfeitingCheckTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.start()
        MyApplication.userId = "2"
        MyApplication.token = "t2"
        SharePrefsUtils.put(app, "user", "user_id", "2")
        SharePrefsUtils.put(app, "user", "token", "t2")
        SharePrefsUtils.put(app, "user", "locale_language", "zh")
    }

    @Suppress("UNCHECKED_CAST")
    private fun screen(name: String): Class<out Activity> {
        val c = try {
            Class.forName("com.bradano.chuanqi.view.activity.$name")
        } catch (e: ClassNotFoundException) {
            null
        }
        assumeTrue("$name is not in the build yet", c != null)
        return c as Class<out Activity>
    }

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    private fun <T : View> Activity.view(name: String): T = findViewById(id(name))

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The ToastUtils overlay: a TextView with this text somewhere under the decor view. */
    private fun shows(v: View, text: String): Boolean = when (v) {
        is TextView -> v.text.toString() == text
        is ViewGroup -> (0 until v.childCount).any { shows(v.getChildAt(it), text) }
        else -> false
    }

    private fun open(): Activity {
        val cls = screen("CounterfeitingCheckActivity")
        return Robolectric.buildActivity(cls, Intent(app, cls)).setup().get()
    }

    @Test
    fun aTypedCodeIsCheckedOnceThenReportedAsCheckedBefore() {
        val a = open()
        a.view<EditText>("et_code").setText("880001")
        a.view<View>("tv_query").performClick()
        waitFor { a.view<TextView>("tv_result").text.isNotEmpty() }
        assertEquals("正品，首次查询", a.view<TextView>("tv_result").text.toString())
        assertEquals("地址：张三", a.view<TextView>("tv_name").text.toString())
        a.view<View>("tv_query").performClick()
        waitFor { a.view<TextView>("tv_result").text.isNotEmpty() }
        assertEquals("该码已被查询过，谨防假冒", a.view<TextView>("tv_result").text.toString())
        assertEquals(2, TestServer.server().store.where("code_checks", "barcode", "880001").size)
    }

    @Test
    fun anEmptyOrUnknownCodeGetsTheAppsMessage() {
        val a = open()
        a.view<View>("tv_query").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shows(a.window.decorView, "请输入防伪码"))
        a.view<EditText>("et_code").setText("123")
        a.view<View>("tv_query").performClick()
        waitFor { a.view<TextView>("tv_result").text.isNotEmpty() }
        assertEquals("该码不存在，谨防假冒", a.view<TextView>("tv_result").text.toString())
    }
}
