package com.bradano.chuanqi.content

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bradano.chuanqi.config.Constant
import com.bradano.chuanqi.config.UrlConstant
import com.tencent.smtt.sdk.WebView
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.fromHomeMenu
import com.bradano.chuanqi.testutil.Screens.idle
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.CounterfeitingCheckActivity
import com.bradano.chuanqi.view.activity.CounterfeitingCheckDetailActivity
import com.bradano.chuanqi.view.activity.WebRewardViewActivity
import com.bradano.myliving.utils.SharePrefsUtils
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A typed product code is checked on the screen the home tab's menu opens: a stored code is genuine on its first check,
 * reported as checked before on the next, with the contact of the code's dealer; an unknown code is refused. The
 * check's detail of a lottery code leads to its reward page, which loads the reward server's lottery page of the code.
 */
@RunWith(RobolectricTestRunner::class)
class CounterfeitingCheckTest {
    @Before
    fun setUp() = loggedIn()

    @Test
    fun aTypedCodeIsCheckedOnceThenReportedAsCheckedBefore() {
        val a = fromHomeMenu("防伪查询", CounterfeitingCheckActivity::class.java)
        // A code stored on the test server.
        a.view<EditText>("et_code").setText("880001")
        a.view<View>("tv_query").performClick()
        assertTrue(waitFor { a.view<TextView>("tv_result").text.isNotEmpty() })
        assertEquals("正品，首次查询", a.view<TextView>("tv_result").text.toString())
        assertEquals("姓名：张三", a.view<TextView>("tv_name").text.toString())
        a.view<View>("tv_query").performClick()
        // The view keeps the first answer until the second one arrives, so the wait is for a
        // different, non-empty text.
        assertTrue(waitFor { a.view<TextView>("tv_result").text.toString().let { it.isNotEmpty() && it != "正品，首次查询" } })
        assertEquals("该码已被查询过，谨防假冒", a.view<TextView>("tv_result").text.toString())
        // Every check writes a row, the repeated one included, so two checks leave two rows.
        assertEquals(2, TestServer.server().store.where("code_checks", "barcode", "880001").size)
    }

    @Test
    fun anEmptyOrUnknownCodeGetsTheAppsMessage() {
        val a = fromHomeMenu("防伪查询", CounterfeitingCheckActivity::class.java)
        // With no code typed nothing is sent, so letting the main looper idle is enough before
        // checking the message.
        a.view<View>("tv_query").performClick()
        idle()
        assertTrue(shown(a, "请输入防伪码"))
        a.view<EditText>("et_code").setText("123")
        a.view<View>("tv_query").performClick()
        assertTrue(waitFor { a.view<TextView>("tv_result").text.isNotEmpty() })
        assertEquals("该码不存在，谨防假冒", a.view<TextView>("tv_result").text.toString())
        // An unknown code leaves no row.
        assertEquals(0, TestServer.server().store.where("code_checks", "barcode", "123").size)
    }

    @Test
    fun theDetailOfALotteryCodeLeadsToItsRewardPage() {
        // The value is stored before the detail screen is created.
        SharePrefsUtils.put(app, "user", "open_raffle_", "1")
        // the check's answer, as the check screen receives it, is what the detail screen is given
        val api = RetrofitUtilsDealer.getLiveInstanceC()!!.create(VCommonApi::class.java)
        // The same request and parameter helper the check screen uses, run synchronously so its
        // data can be handed over as the json extra.
        val checked = api.getNewBarcodeQuery(Constant.putAddConstantParams(mapOf("barcode" to "880001"))).execute().body()!!
        val d = start(CounterfeitingCheckDetailActivity::class.java, Intent(app, CounterfeitingCheckDetailActivity::class.java)
            .putExtra("json", Gson().toJson(checked.data)).putExtra("barcode", "880001"))
        assertEquals("张三", d.view<TextView>("cl_item_text1_3").text.toString())
        val reward = d.view<View>("iv_reward")
        // The reward button appears only after the screen finishes its own loading.
        assertTrue(waitFor { reward.visibility == View.VISIBLE })
        reward.performClick()
        // started gives the intent the tap launched; it is then started below as its own activity.
        val next = started(d)!!
        assertEquals(WebRewardViewActivity::class.java.name, next.component!!.className)
        assertEquals("880001", next.getStringExtra("barcode"))
        // the reward server's lottery page of the code, in the app's language
        val page = start(WebRewardViewActivity::class.java, next)
        // The number comes from the cxcs extra that the detail screen passed on, and lang is zh-cn
        // for the app's language.
        assertEquals(UrlConstant.BASE_URL_REWARD + "home/lottery/index?barcode=880001&lang=zh-cn&number=" + next.getStringExtra("cxcs"),
            page.view<WebView>("web_view").url)
    }
}
