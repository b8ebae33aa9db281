/*
 * Checks that a long material found by keyword is folded in its result row and can be unfolded and
 * folded again. Before the test, setUp writes a long text into material 302 on the test server.
 * The test then searches from MaterialLibrarySearchActivity2 and reads the ExpandTextView of the
 * single result. It taps the text's one clickable span through the tap helper, and after each tap
 * it checks how the text now ends.
 */
package com.bradano.chuanqi.content

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.idle
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.MaterialLibrarySearchActivity2
import com.bradano.chuanqi.view.view.expandtextview.ExpandTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A material found by keyword whose text is long: the row shows it folded with 展开; tapping 展开 shows it whole, 收起 folds it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as on a device, so a long text takes many lines
class FoundMaterialUnfoldTest {
    /**
     * The text is one heading followed by the same sentence repeated 20 times, so at device-like
     * text measurement it runs well past the folded length.
     */
    private val whole = "每日护肤三步：" + "早晚清洁之后先用爽肤水，再涂修护精华液，最后抹上保湿面霜，出门前记得防晒。".repeat(20)

    @Before
    fun setUp() {
        loggedIn()
        // The content is wrapped in a paragraph tag, yet the unfolded row must start with the bare
        // text, so the screen has to drop the tag when it shows it.
        TestServer.server().store.find("materials", "material_id", "302")!!.addProperty("content", "<p>$whole</p>")
    }

    private fun tap(v: ExpandTextView, label: String) {
        val text = v.text as Spanned
        // single() fails unless the text carries exactly one clickable span, so each state must
        // offer only one link, either 展开 or 收起.
        val span = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        // The span must cover exactly the label, which rules out a span that covers the whole
        // text.
        assertEquals(label, text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())
        // The span's onClick is called directly instead of a touch, and the ExpandTextView is
        // passed as the clicked view.
        span.onClick(v)
        idle()
    }

    @Test
    fun aLongFoundMaterialUnfoldsAndFolds() {
        val s = start(MaterialLibrarySearchActivity2::class.java,
            Intent(app, MaterialLibrarySearchActivity2::class.java).putExtra("type", "3"))
        s.view<EditText>("et_search").setText("护肤")
        s.view<View>("tv_search").performClick()
        val rv = s.view<RecyclerView>("list")
        // childCount is awaited as well as itemCount, because getChildAt(0) below needs the row to
        // be laid out and not only counted.
        assertTrue(waitFor { rv.adapter!!.itemCount == 1 && rv.childCount == 1 })
        val title = rv.getChildAt(0).findViewById<ExpandTextView>(id("tv_image_text_title"))
        assertTrue(title.text.toString().endsWith("...展开"))
        // The folded text must not hold the whole text, so the 展开 ending cannot just be appended
        // to the full text.
        assertFalse(title.text.toString().contains(whole))

        tap(title, "展开")
        // Unfolded, the text holds all of the material first and the 收起 link after it.
        assertTrue(title.text.toString().startsWith(whole))
        assertTrue(title.text.toString().endsWith("收起"))

        tap(title, "收起")
        // A second tap folds the text back to the same ending as at first.
        assertTrue(title.text.toString().endsWith("...展开"))
    }
}
