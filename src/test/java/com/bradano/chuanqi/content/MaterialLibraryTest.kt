package com.bradano.chuanqi.content

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.content.ContentScreens.app
import com.bradano.chuanqi.content.ContentScreens.id
import com.bradano.chuanqi.content.ContentScreens.loggedIn
import com.bradano.chuanqi.content.ContentScreens.shown
import com.bradano.chuanqi.content.ContentScreens.start
import com.bradano.chuanqi.content.ContentScreens.started
import com.bradano.chuanqi.content.ContentScreens.texts
import com.bradano.chuanqi.content.ContentScreens.view
import com.bradano.chuanqi.content.ContentScreens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.MaterialLibraryActivity
import com.bradano.chuanqi.view.activity.MaterialLibraryImageTextActivity
import com.bradano.chuanqi.view.activity.MaterialLibrarySearchActivity2
import com.bradano.chuanqi.view.activity.MyCollectActivity
import com.bradano.chuanqi.view.fragment.CollectImageTextFragment
import com.bradano.chuanqi.view.fragment.ImageTextLibrarySubFragment
import com.bradano.chuanqi.view.fragment.ImageTextLibrarySubSubFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The material library: its image-text classes, a class's materials, collecting one (the "me" centre's collection then
 * lists it), and the search from the library's search icon, which needs a keyword.
 */
@RunWith(RobolectricTestRunner::class)
class MaterialLibraryTest {
    @Before
    fun setUp() = loggedIn()

    private inline fun <reified F : androidx.fragment.app.Fragment> FragmentActivity.list(): RecyclerView {
        waitFor { supportFragmentManager.fragments.any { it is F && it.view != null } }
        return supportFragmentManager.fragments.filterIsInstance<F>().first { it.view != null }.requireView().findViewById(id("list"))
    }

    @Test
    fun aCollectedImageTextIsListedInMyCollection() {
        val lib = start(MaterialLibraryActivity::class.java)
        val classes = lib.list<ImageTextLibrarySubFragment>()
        assertTrue(waitFor { classes.adapter!!.itemCount == 2 && classes.childCount == 2 })
        assertTrue(texts(classes).contains("产品图文"))
        classes.getChildAt(0).performClick()
        val next = started(lib)!!
        assertEquals(MaterialLibraryImageTextActivity::class.java.name, next.component!!.className)

        val cls = start(MaterialLibraryImageTextActivity::class.java, next)
        assertTrue(waitFor { cls.view<TabLayout>("tabLayout").tabCount == 1 })
        val materials = cls.list<ImageTextLibrarySubSubFragment>()
        assertTrue(waitFor { materials.adapter!!.itemCount == 2 && materials.childCount == 2 })
        materials.getChildAt(0).findViewById<View>(id("ll_check")).performClick()
        val store = TestServer.server().store
        assertTrue(waitFor { store.find("material_collects", "user_id", "2", "material_id", "301") != null })
        assertEquals("3", store.find("material_collects", "user_id", "2", "material_id", "301").get("cat_id").asString)

        val mine = start(MyCollectActivity::class.java)
        mine.view<TabLayout>("tabLayout").getTabAt(4)!!.select()
        val collected = mine.list<CollectImageTextFragment>()
        assertTrue(waitFor { collected.adapter!!.itemCount == 2 })
        assertTrue(waitFor { texts(collected).any { it.contains("新品上市图文") } })
    }

    @Test
    fun materialsAreFoundByKeyword() {
        val s = start(MaterialLibrarySearchActivity2::class.java,
            Intent(app, MaterialLibrarySearchActivity2::class.java).putExtra("type", "3"))
        s.view<View>("tv_search").performClick()
        assertTrue(shown(s, s.getString(R.string.txt_please_enter_keywords)))
        s.view<EditText>("et_search").setText("护肤")
        s.view<View>("tv_search").performClick()
        val rv = s.view<RecyclerView>("list")
        assertTrue(waitFor { rv.adapter!!.itemCount == 1 && rv.childCount == 1 })
        assertTrue(texts(rv).any { it.contains("每日护肤三步") })
    }
}
