package com.bradano.chuanqi.purchase

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.DealerInventoryGoodsActivity
import com.bradano.chuanqi.view.fragment.DealerInventoryGoodsFragment
import com.bradano.myliving.utils.SharePrefsUtils
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The stock log of the cloud stock screen narrowed to one goods through the goods drop-down. */
@RunWith(RobolectricTestRunner::class)
class StockLogByGoodsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.start()
        SharePrefsUtils.clear(app, "user")
        SharePrefsUtils.put(app, "user", "locale_language", "zh")
        MyApplication.userId = "2"
        MyApplication.token = "t2"
        MyApplication.is_admin_login = "0"
        SharePrefsUtils.put(app, "user", "userId", "2")
        SharePrefsUtils.put(app, "user", "tourist_mode", "0")
        TestServer.server().store.insert("stock_log", JsonObject().apply {
            addProperty("user_id", "2"); addProperty("goods_id", "3"); addProperty("goods_name", "旧版洁面乳")
            addProperty("third_expired_product", "0"); addProperty("change_type", "1"); addProperty("type_name", "进货入库")
            addProperty("number", "4"); addProperty("change_time", "2026-11-12 10:00:00"); addProperty("date", "2026-11-12")
        })
    }

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun names(rv: RecyclerView): List<String> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id("tvWayBillNumber")).text.toString() }
    }

    @Test
    fun theStockLogIsNarrowedToOneGoods() {
        val a: Activity = Robolectric.buildActivity(DealerInventoryGoodsActivity::class.java, Intent(app, DealerInventoryGoodsActivity::class.java)).setup().get()
        a.findViewById<ViewPager>(id("viewPager")).currentItem = 1 // the offline stock tab: its log
        shadowOf(Looper.getMainLooper()).idle()
        val log = (a as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DealerInventoryGoodsFragment>().first()
        val list = log.requireView().findViewById<RecyclerView>(id("list"))
        waitFor("the log of both goods") { list.adapter!!.itemCount == 3 }
        assertEquals(setOf("修护精华液", "旧版洁面乳"), names(list).toSet())

        waitFor("the goods of the drop-down") { runCatching { log.tCommonPopupWindow }.isSuccess }
        log.requireView().findViewById<View>(id("tv_name")).performClick()
        val popup = log.tCommonPopupWindow.getPopupWindow()
        assertTrue(popup.isShowing)
        val goods = log.tCommonPopupWindow.getContentView().findViewById<ListView>(id("data_list"))
        val pos = (0 until goods.adapter.count).first { goods.adapter.getItem(it) == "旧版洁面乳" }
        goods.performItemClick(goods.adapter.getView(pos, null, goods), pos, goods.adapter.getItemId(pos))

        waitFor("the log of that goods") { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("旧版洁面乳"), names(list))
        assertTrue(!popup.isShowing)
    }
}
