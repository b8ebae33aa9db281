/*
 * Robolectric test of filling in a new shipping address from pasted text. It opens the address
 * list, follows the add button's recorded intent to the add screen, and waits until the region
 * tree has been saved to shared preferences. It then puts an address line on the system clipboard
 * and pastes it into the note field, after which the consignee and phone fields must hold the
 * parts taken from that text.
 */
package com.bradano.chuanqi.meetings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.Screens.bindPermissionService
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.utils.PasteEditText
import com.bradano.chuanqi.view.activity.DealerAddReceiveAddressActivity
import com.bradano.chuanqi.view.activity.DealerReceiveAddressActivity
import com.bradano.myliving.utils.SharePrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A new shipping address from a pasted text: the address screen fills the consignee and the phone from it. */
@RunWith(RobolectricTestRunner::class)
class PasteShippingAddressTest {
    @Before
    fun setUp() {
        loggedIn()
        // The permission service is bound before any screen starts.
        bindPermissionService()
    }

    @Test
    fun aPastedAddressFillsTheConsigneeAndPhone() {
        // The list screen is built from an explicit intent carrying an empty extras bundle, and
        // setup() runs it through to resumed.
        val list = Robolectric.buildActivity(DealerReceiveAddressActivity::class.java,
            Intent(app, DealerReceiveAddressActivity::class.java).putExtras(android.os.Bundle())).setup().get()
        list.findViewById<TextView>(id("tv_add_address")).performClick()
        // The add button only records an intent; its target is asserted, then that same intent
        // builds the add screen.
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(DealerAddReceiveAddressActivity::class.java.name, intent.component!!.className)
        val add = Robolectric.buildActivity(DealerAddReceiveAddressActivity::class.java, intent).setup().get()
        // the region tree is read first (the paste is parsed against it)
        assertTrue(waitFor { SharePrefsUtils.get(add, "sys_app", "region_json_", "") != "" })

        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("address", "中国 张三 13900000001 广东省广州市天河区体育西路2号"))
        val note = add.findViewById<PasteEditText>(id("note"))
        // The field is given focus and then pasted through the context-menu paste item, the same
        // path a user's paste takes, so PasteEditText's own handling runs.
        note.requestFocus()
        note.onTextContextMenuItem(android.R.id.paste)
        // Idling the main looper runs any work posted by the paste before the fields are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("张三", add.findViewById<EditText>(id("edit_consignee")).text.toString())
        assertEquals("13900000001", add.findViewById<EditText>(id("edit_phone")).text.toString())
    }
}
