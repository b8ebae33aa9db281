/*
 * Robolectric tests in which a logged-in user opens the personal-info screen from the "me" tab's
 * avatar and changes his nickname, avatar, phone and sex. personInfo() is the shared entry point,
 * and each test then drives a row or a child screen from it. Each change is checked in the
 * server-side user record returned by user(), and the nickname is also checked on the screen.
 * Tests poll with waitFor because the saves finish asynchronously.
 */
package com.bradano.chuanqi.me

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.mainOn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.startedScreen
import com.bradano.chuanqi.testutil.Screens.str
import com.bradano.chuanqi.testutil.Screens.user
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.PersonInfoActivity
import com.bradano.chuanqi.view.activity.UpdateNickNameActivity
import com.bradano.chuanqi.view.activity.UpdatePhoneActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The seeded dealer 2 changes his personal info, opened from the "me" tab by his avatar (stand-in server). */
@RunWith(RobolectricTestRunner::class)
class PersonInfoTest {

    /**
     * loggedIn() must run before mainOn builds the main screen. The avatar click only records an
     * intent, which startedScreen reads and open then builds into a live activity.
     */
    private fun personInfo(): PersonInfoActivity {
        loggedIn()
        val main = mainOn(Screens.id("tv_tab_mine"))
        main.view<View>("civ_user_header").performClick()
        return open(PersonInfoActivity::class.java, startedScreen(main, PersonInfoActivity::class.java))
    }

    @Test
    fun nicknameIsChanged() {
        val info = personInfo()
        info.view<View>("rl_update_nick_name").performClick()
        // The recorded intent is kept as ask, because the same intent has to be passed back with
        // the result further down.
        val ask = started(info)
        val a = open(UpdateNickNameActivity::class.java, ask)
        // Tapping save while the field is still empty must show the enter-nickname prompt rather
        // than save.
        a.view<View>("tv_update_nick_name").performClick()
        assertTrue(shown(a, str("txt_enter_nick_name")))
        a.view<EditText>("edit_nick_name").setText("小张")
        a.view<View>("tv_update_nick_name").performClick()
        // The screen finishing is the sign that the save was accepted.
        assertTrue(waitFor { a.isFinishing })
        // Robolectric does not deliver a finished activity's result to its caller, so the child's
        // result code and intent are handed to the info screen by hand, which lets it refresh its
        // name label.
        shadowOf(info).receiveResult(ask, shadowOf(a).resultCode, shadowOf(a).resultIntent)
        assertEquals("小张", info.view<TextView>("tv_user_name").text.toString())
        assertEquals("小张", user()["user_nicename"].asString)
    }

    @Test
    fun avatarIsChangedToThePickedPicture() {
        val info = personInfo()
        val row = info.view<View>("rl_take_photo")
        // performClick on a view with no listener just returns false, so the assertion keeps the
        // test from going on after a click that did nothing.
        assertTrue(row.hasOnClickListeners())
        row.performClick()
        // the gallery stand-in shows nothing: hand the screen the gallery's answer
        val picked = File(app.cacheDir, "me.png").apply { writeBytes(ByteArray(64)) }
        // The selection list goes in the result extra, and the single LocalMedia in it carries
        // only realPath.
        shadowOf(info).callOnActivityResult(188, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(
            PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(LocalMedia().apply { realPath = picked.path })))
        // The stored avatar name is matched only by its suffix, an underscore followed by the
        // picked file's name.
        assertTrue(waitFor { user()["avatar"].asString.endsWith("_me.png") })
    }

    @Test
    fun phoneIsChangedWithTheCodeSentToTheNewNumber() {
        val info = personInfo()
        info.view<View>("rl_mobile_phone").performClick()
        val a = open(UpdatePhoneActivity::class.java, started(info))
        a.view<EditText>("edit_area_code").setText("86")
        // Asking for a code with an area code but no number must show the new-phone prompt.
        a.view<View>("tv_get_code").performClick()
        assertTrue(shown(a, str("txt_new_phone")))
        a.view<EditText>("edit_phone").setText("13900000009")
        a.view<View>("tv_get_code").performClick()
        // Waits until the server has recorded an SMS code for the new number; that same code is
        // then typed in.
        assertTrue(waitFor { TestServer.lastSms("13900000009") != null })
        a.view<EditText>("edit_old_area_code").setText("86")
        a.view<EditText>("edit_old_phone").setText("13800000002")
        a.view<EditText>("edit_verification_code").setText(TestServer.lastSms("13900000009"))
        a.view<View>("tv_update_phone").performClick()
        assertTrue(waitFor { a.isFinishing })
        assertEquals("13900000009", user()["mobile"].asString)
    }

    @Test
    fun sexIsChanged() {
        val info = personInfo()
        // Tapping the radio button alone saves the change, with no confirm step.
        info.view<View>("rbWoMan").performClick()
        assertTrue(waitFor { user()["sex"].asString == "2" })
        // The nickname keeps its seeded value, so the sex update leaves the other fields alone.
        assertEquals("张三", user()["user_nicename"].asString)
    }
}
