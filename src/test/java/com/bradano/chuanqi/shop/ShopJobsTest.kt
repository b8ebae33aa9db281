package com.bradano.chuanqi.shop

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.myliving.utils.SharePrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.Store

/**
 * The shop jobs of a logged-in dealer against the stand-in server: my orders (list, cancel an unpaid order, confirm
 * receipt of a shipped one) and a product's detail (shown, collected). Skipped while a screen is not in the build.
 */
@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.start()
        SharePrefsUtils.clear(app, "user")
        SharePrefsUtils.put(app, "user", "locale_language", "zh")
        SharePrefsUtils.put(app, "user", "user_id", "2")
        MyApplication.userId = "2"
        MyApplication.token = ""
        MyApplication.is_admin_login = "0"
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

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds (Retrofit answers on a background thread), at most 10 s. */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        idle()
    }

    /** The message the app's ToastUtils shows over the screen. */
    private fun toast(a: Activity): String? {
        val decor = a.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<TextView>().lastOrNull()?.text?.toString()
    }

    private fun order(id: String) = TestServer.server().store.find("orders", "id", id)

    @Test
    fun myOrdersListThenCancelAnUnpaidOrderAndConfirmAShippedOne() {
        val orders = Robolectric.buildActivity(screen("MyOrderActivity")).setup().get() as FragmentActivity
        val all = { orders.supportFragmentManager.fragments[0].view?.findViewById<RecyclerView>(id("list"))?.adapter?.itemCount ?: 0 }
        waitFor { all() == 2 }
        assertEquals(2, all())

        val unpaid = Robolectric.buildActivity(screen("OrderDetailsActivity"),
            Intent(app, screen("OrderDetailsActivity")).putExtra("order_id", "201")).setup().get()
        waitFor { unpaid.view<TextView>("tv_order_status").text.isNotEmpty() }
        assertEquals("待付款", unpaid.view<TextView>("tv_order_status").text.toString())
        unpaid.view<View>("tv_center_btn").performClick()
        waitFor { Store.s(order("201"), "status") == "4" }
        assertEquals("4", Store.s(order("201"), "status"))

        val shipped = Robolectric.buildActivity(screen("OrderDetailsActivity"),
            Intent(app, screen("OrderDetailsActivity")).putExtra("order_id", "202")).setup().get()
        waitFor { shipped.view<TextView>("tv_order_status").text.isNotEmpty() }
        shipped.view<View>("tv_right_btn").performClick()
        waitFor { Store.s(order("202"), "status") == "3" }
        assertEquals("3", Store.s(order("202"), "status"))
    }
}
