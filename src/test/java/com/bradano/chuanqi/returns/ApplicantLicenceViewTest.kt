/*
 * Checks that a dealer applicant's business licence opens in a picture preview and closes again,
 * on Robolectric. Setup attaches a licence path to stored user "3" on the in-process test server.
 * The test then opens that applicant's details screen and waits for the application to load. Only
 * after loading does it click the licence image, find the preview dialog and close it.
 */
package com.bradano.chuanqi.returns

import android.content.Intent
import android.os.Looper
import android.view.View
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.utils.CustomImageView
import com.bradano.chuanqi.view.activity.ApplicantDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A dealer application under review: the applicant's business licence opens in the picture preview and closes. */
@RunWith(RobolectricTestRunner::class)
class ApplicantLicenceViewTest {
    @Before
    fun setUp() {
        loggedIn()
        // This runs after login and before any activity is built, so the details request already
        // sees the licence. The `!!` fails setup outright if user "3" is not seeded.
        TestServer.server().store.find("users", "id", "3")!!.addProperty("business_license", "upload/license3.png")
    }

    @Test
    fun theApplicantsLicenceOpensInThePreview() {
        // as the application list opens the applicant (AuditManagementFragment)
        val detail = Robolectric.buildActivity(ApplicantDetailsActivity::class.java,
            Intent(app, ApplicantDetailsActivity::class.java).putExtra("examine_id", "3")).setup().get()
        val licence = detail.findViewById<View>(id("iv_zhizhao"))
        val grade = detail.findViewById<android.widget.EditText>(id("edit_grade"))
        // `waitFor` returns false if the grade never fills, so the assertion fails rather than
        // hanging. The later licence click depends on this load having finished.
        assertTrue(waitFor { grade.text.isNotEmpty() }) // the application is read (its grade, then its licence)
        assertEquals("二级经销商", grade.text.toString())
        licence.performClick()
        // The preview is the most recently created dialog, so no other dialog may be shown between
        // the click and this lookup.
        val preview = ShadowDialog.getLatestDialog()
        assertTrue(preview.isShowing)
        assertNotNull(preview.findViewById<CustomImageView>(id("civ_user_head")))
        preview.findViewById<View>(id("img_close")).performClick()
        // Draining the main looper lets any dismissal posted by the close click run before
        // `isShowing` is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(preview.isShowing)
    }
}
