/*
 * Exercises the me tab and the screens it leads to. These are log-in from the tab, the settings
 * actions (cache, share, log-out, account, hotline) and the product and picture tabs of my
 * collections. Most tests call loggedIn and build a screen with start. The first test instead
 * starts logged out, logs in through the LoginActivity2 opened from the tab, and checks that the
 * same MainActivity updates. Screens opened by a click are checked through the intent recorded by
 * started or startedScreen, and are built with open when their content matters. Server-side
 * effects are read from TestServer's store.
 */
package com.bradano.chuanqi.me

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.dialog.ShareBoardDialog
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.logIn
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.loggedOut
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.startedScreen
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.AccountSettingActivity
import com.bradano.chuanqi.view.activity.AdminAccountActivity
import com.bradano.chuanqi.view.activity.ArticleDetailsActivity
import com.bradano.chuanqi.view.activity.DealerLogoutAccountActivity
import com.bradano.chuanqi.view.activity.DealerVerifyPhoneActvity
import com.bradano.chuanqi.view.activity.LoginActivity2
import com.bradano.chuanqi.view.activity.MainActivity
import com.bradano.chuanqi.view.activity.MyCollectActivity
import com.bradano.chuanqi.view.activity.PersonInfoActivity
import com.bradano.chuanqi.view.activity.SettingActivity
import com.bradano.chuanqi.view.fragment.CollectProductFragment
import com.bradano.myliving.utils.SharePrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The "me" tab of the main screen and what it opens, with the seeded dealer 2 (stand-in server). */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {

    /** After the log-in the "me" tab shows the dealer's name and rank; his avatar opens his personal info with his number. */
    @Test
    fun meTabShowsTheDealerAndOpensHisInfo() {
        // Starting logged out makes the tab offer the log-in button that is clicked below.
        loggedOut()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.view<View>("tv_tab_mine").performClick()
        Screens.idle()
        main.view<View>("tv_login").performClick()
        val login = open(LoginActivity2::class.java, startedScreen(main, LoginActivity2::class.java))
        // The log-in screen is told its origin through the from_class extra.
        assertEquals("MineFragment", login.intent.getStringExtra("from_class"))
        logIn(login)
        // The tab updates in place after log-in, so the wait is on the rank text of the same
        // MainActivity.
        assertTrue(waitFor { main.view<TextView>("tv_vip_level").text.toString() == "一级经销商" })
        assertEquals(View.VISIBLE, main.view<View>("tv_username").visibility)
        assertEquals("张三", main.view<TextView>("tv_username").text.toString())
        // The log-in button is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.view<View>("tv_login").visibility)
        main.view<View>("civ_user_header").performClick()
        val info = open(PersonInfoActivity::class.java, startedScreen(main, PersonInfoActivity::class.java))
        assertTrue(waitFor { info.view<TextView>("tv_mobile_phone").text.toString() == "13800000002" })
        assertEquals("张三", info.view<TextView>("tv_user_name").text.toString())
    }

    /** Settings: the cache size is shown and cleared, the version is shown. */
    @Test
    fun settingsClearTheCache() {
        loggedIn()
        // A 4096-byte file in the cache dir makes the shown cache size non-zero before clearing.
        val junk = File(app.cacheDir, "pictures.bin").apply { writeBytes(ByteArray(4096)) }
        val a = start(SettingActivity::class.java)
        val before = a.view<TextView>("tv_clear_cache").text.toString()
        assertNotEquals("0B", before)
        assertTrue(a.view<TextView>("tv_version_number").text.startsWith("v"))
        a.view<View>("lr_clear").performClick()
        // Clearing asks for confirmation in a dialog, and tv_entry confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(Screens.id("tv_entry")).performClick()
        Screens.idle()
        assertFalse(junk.exists())
        // After the clear, the cache file is gone and the shown size differs from the earlier
        // value.
        assertNotEquals(before, a.view<TextView>("tv_clear_cache").text.toString())
    }

    /** Share the app from the settings: the share board shows; WeChat (the stand-in) answers cancel and the app says so. */
    @Test
    fun settingsShareTheAppIsCancelled() {
        loggedIn()
        val a = start(SettingActivity::class.java)
        a.view<View>("tv_share_app").performClick()
        // The safe cast keeps the wait going while the latest dialog is some other dialog.
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? ShareBoardDialog)?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(Screens.id("linear_share_wx")).performClick()
        assertTrue(waitFor { Screens.shown(a, a.getString(R.string.txt_share_cancel)) })
    }

    /** Log out from the settings: the session is gone, the language stays, the log-in screen opens. */
    @Test
    fun logOutClearsTheSession() {
        loggedIn()
        val a = start(SettingActivity::class.java)
        assertEquals(View.VISIBLE, a.view<View>("tv_logout").visibility)
        a.view<View>("tv_logout").performClick()
        // Log-out empties the user id in memory and in preferences; the "x" default makes a
        // missing key fail.
        assertEquals("", MyApplication.userId)
        assertEquals("", SharePrefsUtils[app, "user", "userId", "x"])
        // Tourist mode is switched on and the language preference is kept.
        assertEquals("1", SharePrefsUtils[app, "user", "tourist_mode", ""])
        assertEquals("zh", SharePrefsUtils[app, "user", "locale_language", ""])
        val next = started(a)!!
        assertEquals(LoginActivity2::class.java.name, next.component!!.className)
        assertEquals("SettingActivity", next.getStringExtra("from_class"))
        // an admin sub-account logs out from its workspace's top-right button
        loggedIn()
        val admin = start(AdminAccountActivity::class.java)
        assertEquals("1", MyApplication.is_admin_login)
        admin.view<View>("iv_function").performClick()
        // The top-right button resets the admin flag to "0" both in memory and in preferences,
        // keeps the language and opens the log-in screen.
        assertEquals("0", MyApplication.is_admin_login)
        assertEquals("0", SharePrefsUtils[app, "user", "is_admin_login", ""])
        assertEquals("zh", SharePrefsUtils[app, "user", "locale_language", ""])
        assertEquals(LoginActivity2::class.java.name, startedScreen(admin, LoginActivity2::class.java)!!.component!!.className)
    }

    /** Account settings (from the settings): WeChat not bound, password change and closing the account open their screens. */
    @Test
    fun accountSettingsOpenTheirSteps() {
        loggedIn()
        val settings = start(SettingActivity::class.java)
        settings.view<View>("ll_account").performClick()
        val a = open(AccountSettingActivity::class.java, started(settings))
        // The WeChat row shows the not-bound text once the account data arrives.
        assertTrue(waitFor { a.view<TextView>("tv_wechat_login_text").text.toString() == app.getString(R.string.txt_item_bing_) })
        a.view<View>("tv_change_pwc").performClick()
        val verify = started(a)!!
        assertEquals(DealerVerifyPhoneActvity::class.java.name, verify.component!!.className)
        // A default of true means only an explicit false passes.
        assertFalse(verify.getBooleanExtra("bind_phone_page", true))
        a.view<View>("tv_logout_account").performClick()
        assertEquals(DealerLogoutAccountActivity::class.java.name, started(a)!!.component!!.className)
    }

    /** My collections: the collected product is listed and removed from the collection. */
    @Test
    fun collectedProductIsRemoved() {
        loggedIn()
        val a = start(MyCollectActivity::class.java)
        var list: RecyclerView? = null
        assertTrue(waitFor {
            list = (a as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CollectProductFragment>()
                .firstOrNull()?.view?.findViewById(Screens.id("list"))
            list?.adapter?.itemCount == 1
        })
        // Unspecified specs plus a manual layout create the view holders so row 0 can be read.
        list!!.measure(0, 0)
        list!!.layout(0, 0, 1000, 2000)
        val row = list!!.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(Screens.texts(row).contains("精华液"))
        // The delete button is clicked directly, without a swipe.
        row.findViewById<View>(Screens.id("tv_delete_product")).performClick()
        assertTrue(waitFor { TestServer.server().store.where("goods_collects", "user_id", "2").isEmpty() })
        assertTrue(waitFor { list!!.adapter!!.itemCount == 0 })
    }

    /** Settings: the hotline opens its article from the server. */
    @Test
    fun hotlineShowsItsArticle() {
        loggedIn()
        val settings = start(SettingActivity::class.java)
        settings.view<View>("tv_hot_line").performClick()
        val a = open(ArticleDetailsActivity::class.java, started(settings))
        assertTrue(waitFor { a.view<TextView>("tv_title").text.toString() == "客服热线" })
        assertEquals(1, a.view<RecyclerView>("list_agreement").adapter!!.itemCount)
    }

    /** My collections, pictures tab: the collected poster is listed and opens its pictures. */
    @Test
    fun collectedPictureOpensItsImages() {
        loggedIn()
        val a = start(MyCollectActivity::class.java)
        // Index 3 is the pictures tab; its fragment is looked up inside the wait below.
        a.view<androidx.viewpager.widget.ViewPager>("viewPager").currentItem = 3
        var list: RecyclerView? = null
        assertTrue(waitFor {
            list = (a as FragmentActivity).supportFragmentManager.fragments
                .filterIsInstance<com.bradano.chuanqi.view.fragment.CollectPictureFragment>()
                .firstOrNull()?.view?.findViewById(Screens.id("list"))
            list?.adapter?.itemCount == 1
        })
        list!!.measure(0, 0)
        list!!.layout(0, 0, 1000, 2000)
        val row = list!!.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(Screens.texts(row).contains("产品海报"))
        row.performClick()
        val next = started(a)!!
        // The target class is compared by its full name as a string.
        assertEquals("com.bradano.chuanqi.view.activity.ImageListActivity", next.component!!.className)
        // The poster's material id goes out as a string extra.
        assertEquals("2", next.getStringExtra("material_id"))
    }
}
