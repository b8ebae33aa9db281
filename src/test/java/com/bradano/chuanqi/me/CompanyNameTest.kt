package com.bradano.chuanqi.me

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.mainOn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.startedScreen
import com.bradano.chuanqi.testutil.Screens.user
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.view.activity.PersonInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A company dealer (user_type "2") renames his company from his personal info, opened from the "me" tab (stand-in server). */
@RunWith(RobolectricTestRunner::class)
class CompanyNameTest {

    /**
     * Finds a dialog's child by resource name, as Screens.view does for activities.
     */
    private fun <T : View> Dialog.view(name: String): T = findViewById(Screens.id(name))

    @Test
    fun companyDealerRenamesHisCompany() {
        loggedIn()
        // Set before any screen opens, so the profile answer marks him as a company dealer; the
        // company row depends on it.
        user().addProperty("user_type", "2")
        val main = mainOn(Screens.id("tv_tab_mine"))
        main.view<View>("civ_user_header").performClick()
        val info = open(PersonInfoActivity::class.java, startedScreen(main, PersonInfoActivity::class.java))
        // the company row shows once the profile says he is a company dealer, with the stored name
        assertTrue(waitFor { info.view<View>("rl_company_name").visibility == View.VISIBLE })
        assertEquals("张三商行", info.view<TextView>("tv_company_name").text.toString())

        info.view<View>("rl_company_name").performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("张三商行", dialog.view<EditText>("edit_message").text.toString())
        // The dialog's confirm button reuses the id tv_login and shows txt_mm_text_186.
        assertEquals(info.getString(R.string.txt_mm_text_186), dialog.view<TextView>("tv_login").text.toString())

        // an empty name is refused and the dialog stays open
        dialog.view<EditText>("edit_message").setText("")
        dialog.view<View>("tv_login").performClick()
        assertTrue(shown(info, info.getString(R.string.please_et_content)))
        assertTrue(dialog.isShowing)
        // The refused save must leave the stored name untouched.
        assertEquals("张三商行", user()["company_name"].asString)

        dialog.view<EditText>("edit_message").setText("张三贸易有限公司")
        dialog.view<View>("tv_login").performClick()
        // Polled, because the dialog closes only after the save goes through rather than on the
        // click itself.
        assertTrue(waitFor { !dialog.isShowing })
        assertEquals("张三贸易有限公司", user()["company_name"].asString)
        assertEquals("张三贸易有限公司", info.view<TextView>("tv_company_name").text.toString())
        assertTrue(shown(info, "修改成功"))

        // opened again, the dialog starts from the new name; cancel leaves the name as it is
        // (the profile is fetched again after the save and builds a new dialog; until then the row shows the old one)
        assertTrue(waitFor {
            // Each poll clicks the row again until a dialog other than the first is built.
            info.view<View>("rl_company_name").performClick()
            val d = ShadowDialog.getLatestDialog()
            // The stale dialog is dismissed, so it is not left showing under the next one.
            if (d === dialog) d.dismiss()
            d !== dialog
        })
        val again = ShadowDialog.getLatestDialog()
        assertTrue(again.isShowing)
        assertEquals("张三贸易有限公司", again.view<EditText>("edit_message").text.toString())
        // Cancel closes the dialog without sending the edited text.
        again.view<View>("tv_cancel_login").performClick()
        assertTrue(!again.isShowing)
        assertEquals("张三贸易有限公司", user()["company_name"].asString)
    }
}
