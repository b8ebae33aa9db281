/*
 * Starts WebViewActivity with a url and a title, as the power-of-attorney entry does, and checks
 * three things: the WebView received that url, the title appears in the window, and the dealer's
 * stored status is filled in again.
 */
package com.bradano.chuanqi.content

import android.content.Intent
import com.tencent.smtt.sdk.WebView
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.texts
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.view.activity.WebViewActivity
import com.bradano.myliving.utils.SharePrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The generic web page as MineFragment opens the power of attorney: the page is loaded under its title, and the
 * screen refreshes the dealer's stored status from the server.
 */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    @Test
    fun thePageIsLoadedUnderItsTitleAndTheStatusRefreshed() {
        loggedIn()
        // status is emptied first, so a non-empty value afterwards can only come from this
        // screen's own request.
        SharePrefsUtils.put(app, "user", "status", "")
        val url = UrlConstant.BASE_URL_DEALER + "user/index/showauth/id/2.html"
        val a = start(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java)
            .putExtra("url", url).putExtra("title", "授权书"))
        assertEquals(url, a.view<WebView>("web_view").url)
        // The title is looked for among all the texts under the window's decor view, not in one
        // particular view.
        assertTrue(texts(a.window.decorView).contains("授权书"))
        assertTrue(waitFor { SharePrefsUtils[app, "user", "status", ""].isNotEmpty() })
    }
}
