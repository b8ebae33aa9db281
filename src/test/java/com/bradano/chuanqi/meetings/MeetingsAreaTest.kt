package com.bradano.chuanqi.meetings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.myliving.utils.SharePrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Meetings area jobs against the stand-in server, as dealer 2 (张三) after log-in: apply to attend a meeting,
 * shipping addresses, invoice titles. Skipped while a screen is not in the build.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingsAreaTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.start()
        MyApplication.userId = "2"
        MyApplication.token = "t2"
        MyApplication.is_admin_login = "0"
        SharePrefsUtils.put(app, "user", "userId", "2")
        SharePrefsUtils.put(app, "user", "token", "t2")
        SharePrefsUtils.put(app, "user", "is_admin_login", "0")
        SharePrefsUtils.put(app, "user", "tourist_mode", "0")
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

    private fun open(name: String, intent: Intent.() -> Unit = {}): Activity =
        Robolectric.buildActivity(screen(name), Intent(app, screen(name)).apply(intent)).setup().get()

    /** Whether a TextView under the view shows the text (ToastUtils shows its message as an overlay on the screen). */
    private fun shows(v: View, text: String): Boolean = when (v) {
        is android.widget.TextView -> v.text.toString() == text
        is android.view.ViewGroup -> (0 until v.childCount).any { shows(v.getChildAt(it), text) }
        else -> false
    }

    private fun rows(table: String) = TestServer.server().store.table(table)

    @Test
    fun applyToAttendAMeeting() {
        val a = open("DealerMeetingApplicationActivity") {
            putExtra("meeting_id", "1")
            putExtra("title", "2027 春季经销商大会")
        }
        a.view<View>("tv_commit").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, shows(a.window.decorView, "请输入姓名"))
        a.view<EditText>("et_contact_name").setText("王小明")
        a.view<EditText>("et_mobile").setText("13900000009")
        a.view<View>("tv_commit").performClick()
        waitFor { rows("meeting_applies").size == 2 }
        val apply = rows("meeting_applies")[1]
        assertEquals("王小明", apply.get("contact_name").asString)
        assertEquals("2", apply.get("allot_user_id").asString)
        waitFor { a.isFinishing }
        assertEquals(true, a.isFinishing)
    }

    @Test
    fun shippingAddressesListTheDealersOwn() {
        val a = open("DealerReceiveAddressActivity") { putExtras(android.os.Bundle()) }
        val list = a.view<RecyclerView>("list")
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun invoiceTitlesListTheDealersOwn() {
        val a = open("DealerInvoiceTitleActivity") { putExtras(android.os.Bundle()) }
        val list = a.view<RecyclerView>("list")
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
    }
}
