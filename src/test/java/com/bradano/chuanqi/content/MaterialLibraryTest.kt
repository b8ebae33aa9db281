/*
 * Robolectric tests that log in before each test and drive the material library screens against
 * the data held by TestServer's store. A typical step starts a screen, waits through the list
 * helper for its fragment's RecyclerView to fill, clicks a row or icon, and takes the intent that
 * the click started. That intent is then passed to start, so the next screen gets the same extras
 * the app would give it. Results are checked in three ways: by the rows the store gains or loses,
 * by the messages shown, and by the content resolver's recorded inserts. Two tests add ten classes
 * to a category first, so the class list needs a second page.
 */
package com.bradano.chuanqi.content

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.imagebrowser.ImageBrowserAcitvity
import com.bradano.chuanqi.view.activity.ImageListActivity
import com.bradano.chuanqi.view.activity.MaterialLibraryActivity
import com.bradano.chuanqi.view.activity.MaterialLibraryImageActivity
import com.bradano.chuanqi.view.activity.MaterialLibraryImageTextActivity
import com.bradano.chuanqi.view.activity.MaterialLibrarySearchActivity2
import com.bradano.chuanqi.view.activity.MaterialVideoPlayActivity
import com.bradano.chuanqi.view.activity.MaterialVideoPlayActivity2
import com.bradano.chuanqi.view.activity.VideoListSubActivity
import com.bradano.chuanqi.view.activity.MyCollectActivity
import com.bradano.chuanqi.view.fragment.CollectImageTextFragment
import com.bradano.chuanqi.view.fragment.CollectVideoFragment
import com.bradano.chuanqi.view.fragment.ImageTextLibrarySubFragment
import com.bradano.chuanqi.view.fragment.ImageLibrarySubSubFragment
import com.bradano.chuanqi.view.fragment.ImageTextLibrarySubSubFragment
import com.bradano.chuanqi.view.fragment.PictureLibrarySubFragment
import com.bradano.chuanqi.view.fragment.VideoLibrarySubFragment
import android.os.Looper
import cn.jzvd.JzvdStd
import android.provider.MediaStore
import com.bradano.chuanqi.dialog.MergeImageDialog
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.texts
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The material library: its image-text classes, a class's materials, collecting one (the "me" centre's collection then
 * lists it); a picture class's files, viewed and collected in the image browser; and the search from the library's
 * search icon, which needs a keyword; a video class's videos, one played, collected (its file, which my collection's
 * videos then list), dropped and downloaded; a video of my collection played, a picture of a collected material chosen
 * and saved to the gallery; an image-text of four pictures merged into one, which is saved to the gallery.
 */
@RunWith(RobolectricTestRunner::class)
class MaterialLibraryTest {
    /**
     * Runs before every test, and the collection rows the tests look up later carry user_id "2".
     */
    @Before
    fun setUp() = loggedIn()

    /**
     * Reified F lets the `is F` check work at run time. The helper waits until a fragment of that
     * type has a view, because the fragments attach after the activity starts, and only then takes
     * the first such fragment's "list".
     */
    private inline fun <reified F : androidx.fragment.app.Fragment> FragmentActivity.list(): RecyclerView {
        assertTrue(waitFor { supportFragmentManager.fragments.any { it is F && it.view != null } })
        return supportFragmentManager.fragments.filterIsInstance<F>().first { it.view != null }.requireView().findViewById(id("list"))
    }

    /** Ten more classes of the category, so its classes fill more than one page. */
    private fun tenMoreClasses(catId: String) {
        // Class ids are catId, then 9, then i. For catId "3" they run 391 to 3910, and every added
        // class shares the cover "upload/c31.png".
        for (i in 1..10) TestServer.server().store.insert("material_classes", JsonObject().apply {
            addProperty("cat_id", catId); addProperty("class_id", "${catId}9$i"); addProperty("class_name", "分类$i")
            addProperty("class_name_en", "Class $i"); addProperty("class_cover", "upload/c${catId}1.png"); addProperty("cat_desc", "")
        })
    }

    @Test
    fun aCollectedImageTextIsListedInMyCollection() {
        val lib = start(MaterialLibraryActivity::class.java)
        val classes = lib.list<ImageTextLibrarySubFragment>()
        // Waiting on childCount as well as itemCount makes sure the rows are laid out before
        // getChildAt reads them.
        assertTrue(waitFor { classes.adapter!!.itemCount == 2 && classes.childCount == 2 })
        assertTrue(texts(classes).contains("产品图文"))
        classes.getChildAt(0).performClick()
        // started gives the intent that the click launched, and it is checked before any screen is
        // built from it.
        val next = started(lib)!!
        assertEquals(MaterialLibraryImageTextActivity::class.java.name, next.component!!.className)

        // Starting the screen with that intent hands it the class's extras, just as the click
        // would.
        val cls = start(MaterialLibraryImageTextActivity::class.java, next)
        assertTrue(waitFor { cls.view<TabLayout>("tabLayout").tabCount == 1 })
        val materials = cls.list<ImageTextLibrarySubSubFragment>()
        assertTrue(waitFor { materials.adapter!!.itemCount == 2 })
        row(materials, 0).findViewById<View>(id("ll_check")).performClick()
        val store = TestServer.server().store
        // The collect request is asynchronous, so the test polls the store until the row exists.
        assertTrue(waitFor { store.find("material_collects", "user_id", "2", "material_id", "301") != null })
        // cat_id "3" is also the category that imageTextClassesLoadTheirSecondPage grows, so it is
        // the image-text category.
        assertEquals("3", store.find("material_collects", "user_id", "2", "material_id", "301").get("cat_id").asString)

        val mine = start(MyCollectActivity::class.java)
        // Tab 4 of my collection holds the image-text collections.
        mine.view<TabLayout>("tabLayout").getTabAt(4)!!.select()
        val collected = mine.list<CollectImageTextFragment>()
        // Two rows are expected, so the material collected above has joined the row that was
        // already there.
        assertTrue(waitFor { collected.adapter!!.itemCount == 2 })
        assertTrue(waitFor { texts(collected).any { it.contains("新品上市图文") } })
    }

    /** The image-text classes pulled up at the list's end: the second page follows the first. */
    @Test
    fun imageTextClassesLoadTheirSecondPage() {
        tenMoreClasses("3")
        val lib = start(MaterialLibraryActivity::class.java)
        val classes = lib.list<ImageTextLibrarySubFragment>()
        // 2 seeded classes plus the 10 added make 12, and the first page stops at 10.
        assertTrue(waitFor { classes.adapter!!.itemCount == 10 })
        // The pull gesture is skipped and loadMore is called directly.
        lib.supportFragmentManager.fragments.filterIsInstance<ImageTextLibrarySubFragment>().first().loadMore() // what the pull layout calls on a pull up
        // The second page brings the other 2 rows, giving 10 + 2 = 12.
        assertTrue(waitFor { classes.adapter!!.itemCount == 12 })
    }

    @Test
    fun anImageTextOfFourPicturesIsMergedAndSaved() {
        val lib = start(MaterialLibraryActivity::class.java)
        val classes = lib.list<ImageTextLibrarySubFragment>()
        assertTrue(waitFor { classes.adapter!!.itemCount == 2 && classes.childCount == 2 })
        // The second class holds the one material with four pictures.
        classes.getChildAt(1).performClick()
        val cls = start(MaterialLibraryImageTextActivity::class.java, started(lib)!!)
        val materials = cls.list<ImageTextLibrarySubSubFragment>()
        assertTrue(waitFor { materials.adapter!!.itemCount == 1 && materials.childCount == 1 })
        assertTrue(texts(materials).any { it.contains("周年庆全场优惠") })
        materials.getChildAt(0).findViewById<View>(id("tv_merge")).performClick()
        // the screen snapshots the four pictures half a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is MergeImageDialog && dialog.isShowing)
        dialog.findViewById<View>(id("tv_download")).performClick()
        assertTrue(shown(cls, cls.getString(R.string.txt_download_tipss)))
        // Each recorded insert is paired with its target URI and display name.
        val saved = shadowOf(app.contentResolver).insertStatements.map { it.uri to it.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) }
        // Exactly one insert, into external images and named image.jpg, so the merged picture is
        // saved once.
        assertEquals(listOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI to "image.jpg"), saved)
    }

    @Test
    fun materialsAreFoundByKeyword() {
        // The "type" extra picks what is searched. Here it is "3", the same value as the
        // image-text category.
        val s = start(MaterialLibrarySearchActivity2::class.java,
            Intent(app, MaterialLibrarySearchActivity2::class.java).putExtra("type", "3"))
        // A click with an empty box only shows the keyword prompt.
        s.view<View>("tv_search").performClick()
        assertTrue(shown(s, s.getString(R.string.txt_please_enter_keywords)))
        s.view<EditText>("et_search").setText("护肤")
        s.view<View>("tv_search").performClick()
        val rv = s.view<RecyclerView>("list")
        // One material matches "护肤".
        assertTrue(waitFor { rv.adapter!!.itemCount == 1 && rv.childCount == 1 })
        assertTrue(texts(rv).any { it.contains("每日护肤三步") })
    }

    @Test
    fun aFoundVideoPlays() {
        // Type "4" searches videos.
        val s = start(MaterialLibrarySearchActivity2::class.java,
            Intent(app, MaterialLibrarySearchActivity2::class.java).putExtra("type", "4"))
        s.view<EditText>("et_search").setText("介绍")
        s.view<View>("tv_search").performClick()
        val rv = s.view<RecyclerView>("list")
        assertTrue(waitFor { rv.adapter!!.itemCount == 1 && rv.childCount == 1 })
        // On a found video, ll_share is what starts the player.
        rv.getChildAt(0).findViewById<View>(id("ll_share")).performClick()
        val play = started(s)!!
        // The search opens MaterialVideoPlayActivity2, while my collection's videos open
        // MaterialVideoPlayActivity.
        assertEquals(MaterialVideoPlayActivity2::class.java.name, play.component!!.className)
        assertEquals("新品介绍视频", play.getStringExtra("title"))
    }

    @Test
    fun aPictureIsViewedAndCollectedInTheBrowser() {
        val lib = start(MaterialLibraryActivity::class.java)
        // Tab 1 holds the picture classes.
        lib.view<TabLayout>("tabLayout").getTabAt(1)!!.select()
        val classes = lib.list<PictureLibrarySubFragment>()
        assertTrue(waitFor { classes.adapter!!.itemCount == 1 && classes.childCount == 1 })
        classes.getChildAt(0).performClick()
        val next = started(lib)!!
        assertEquals(MaterialLibraryImageActivity::class.java.name, next.component!!.className)

        val pictures = start(MaterialLibraryImageActivity::class.java, next)
        assertTrue(waitFor { pictures.view<TabLayout>("tabLayout").tabCount == 1 })
        assertEquals("新品海报", pictures.view<TabLayout>("tabLayout").getTabAt(0)!!.text.toString())
        val files = pictures.list<ImageLibrarySubSubFragment>()
        assertTrue(waitFor { files.adapter!!.itemCount == 2 && files.childCount == 2 })
        // The icon of the second of the two files is clicked.
        files.getChildAt(1).findViewById<View>(id("image_icon")).performClick()
        // The browser intent is read from the app's shadow, not through started.
        val view = shadowOf(app).nextStartedActivity
        assertEquals(ImageBrowserAcitvity::class.java.name, view.component!!.className)
        // Position 1 is zero-based, so the browser shows "2/2": index 1 + 1 over 2 files.
        assertEquals(1, view.getIntExtra("item_position", -1))

        val browser = start(ImageBrowserAcitvity::class.java, view)
        assertEquals("2/2", browser.view<android.widget.TextView>("imgpage_text").text.toString())
        browser.view<View>("iv_collect_image_text").performClick()
        val store = TestServer.server().store
        // The collect stores both the file id 2012 and its material id 201.
        assertTrue(waitFor { store.find("material_collects", "user_id", "2", "material_file_id", "2012") != null })
        assertEquals("201", store.find("material_collects", "user_id", "2", "material_file_id", "2012").get("material_id").asString)
    }

    @Test
    fun aFoundPictureOpensInTheBrowser() {
        val lib = start(MaterialLibraryActivity::class.java)
        lib.view<TabLayout>("tabLayout").getTabAt(1)!!.select()
        val classes = lib.list<PictureLibrarySubFragment>()
        assertTrue(waitFor { classes.adapter!!.itemCount == 1 && classes.childCount == 1 })
        classes.getChildAt(0).performClick()
        val pictures = start(MaterialLibraryImageActivity::class.java, started(lib)!!)
        assertTrue(waitFor { pictures.view<TabLayout>("tabLayout").tabCount == 1 }) // the classes answered; the search icon works
        // iv_function opens the search screen, and started hands its intent to the next start.
        pictures.view<View>("iv_function").performClick()
        val s = start(MaterialLibrarySearchActivity2::class.java, started(pictures)!!)
        s.view<EditText>("et_search").setText("海报")
        s.view<View>("tv_search").performClick()
        val rv = s.view<RecyclerView>("list")
        assertTrue(waitFor { rv.adapter!!.itemCount == 1 && rv.childCount == 1 })
        rv.getChildAt(0).performClick()
        val view = started(s)!!
        assertEquals(ImageBrowserAcitvity::class.java.name, view.component!!.className)
        val browser = start(ImageBrowserAcitvity::class.java, view) // the found picture, not a list of files
        // "1/1" shows that only the one found picture was passed, not the class's files.
        assertEquals("1/1", browser.view<android.widget.TextView>("imgpage_text").text.toString())
    }

    @Test
    fun aVideoIsPlayedCollectedDroppedAndDownloaded() {
        val lib = start(MaterialLibraryActivity::class.java)
        // Tab 2 holds the video classes.
        lib.view<TabLayout>("tabLayout").getTabAt(2)!!.select()
        val classes = lib.list<VideoLibrarySubFragment>()
        assertTrue(waitFor { classes.adapter!!.itemCount == 1 && classes.childCount == 1 })
        classes.getChildAt(0).performClick()
        val videos = start(VideoListSubActivity::class.java, started(lib)!!)
        val rv = videos.view<RecyclerView>("list")
        assertTrue(waitFor { rv.adapter!!.itemCount == 1 && rv.childCount == 1 })
        rv.getChildAt(0).findViewById<View>(id("ll_share")).performClick()
        val next = started(videos)!!
        assertEquals(MaterialVideoPlayActivity2::class.java.name, next.component!!.className)
        // The player gets the material id "401".
        assertEquals("401", next.getStringExtra("material_id"))

        val player = start(MaterialVideoPlayActivity2::class.java, next)
        player.view<View>("iv_collect_image_text").performClick()
        val store = TestServer.server().store
        // The collect row holds the file id 4011 of material 401.
        assertTrue(waitFor { store.find("material_collects", "user_id", "2", "material_file_id", "4011") != null })
        assertTrue(waitFor { shown(player, "收藏成功") })
        val mine = start(MyCollectActivity::class.java)
        mine.view<TabLayout>("tabLayout").getTabAt(5)!!.select()
        val collected = mine.list<CollectVideoFragment>()
        // Tab 5 lists two videos: the one seeded row plus this one.
        assertTrue(waitFor { collected.adapter!!.itemCount == 2 })
        // A second click on the same icon drops the collection, so no row for material 401
        // remains.
        player.view<View>("iv_collect_image_text").performClick()
        assertTrue(waitFor { store.find("material_collects", "user_id", "2", "material_id", "401") == null })
        assertTrue(waitFor { shown(player, "已取消收藏") })
        player.view<View>("iv_download").performClick()
        // The download click sets up signDialog, and the !! fails the test if it is still null.
        player.signDialog!!.findViewById<View>(id("tv_hint_2")).performClick()
        assertTrue(waitFor { shown(player, player.getString(R.string.txt_mm_text_386)) })
    }

    /** The video classes pulled up at the list's end: the second page follows the first. */
    @Test
    fun videoClassesLoadTheirSecondPage() {
        // Category 4 has 1 seeded class, so adding 10 makes 11.
        tenMoreClasses("4")
        val lib = start(MaterialLibraryActivity::class.java)
        lib.view<TabLayout>("tabLayout").getTabAt(2)!!.select()
        val classes = lib.list<VideoLibrarySubFragment>()
        // The first page holds 10 of the 11 classes.
        assertTrue(waitFor { classes.adapter!!.itemCount == 10 })
        lib.supportFragmentManager.fragments.filterIsInstance<VideoLibrarySubFragment>().first().loadMore()
        // The second page adds the last class, giving 11.
        assertTrue(waitFor { classes.adapter!!.itemCount == 11 })
    }

    @Test
    fun aVideoOfMyCollectionIsPlayed() {
        val mine = start(MyCollectActivity::class.java)
        mine.view<TabLayout>("tabLayout").getTabAt(5)!!.select()
        val collected = mine.list<CollectVideoFragment>()
        // The seeded data gives my collection exactly one video.
        assertTrue(waitFor { collected.adapter!!.itemCount == 1 && collected.childCount == 1 })
        collected.getChildAt(0).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MaterialVideoPlayActivity::class.java.name, next.component!!.className)
        val player = start(MaterialVideoPlayActivity::class.java, next)
        // The player's source is the stored relative path, used as it stands.
        assertEquals("upload/v41.mp4", player.view<JzvdStd>("jzVideo").jzDataSource.currentUrl.toString())
    }

    @Test
    fun aPictureOfACollectedMaterialIsChosenAndSaved() {
        // as my collection's pictures tab opens the material it lists
        val a = start(ImageListActivity::class.java, Intent(app, ImageListActivity::class.java).putExtra("material_id", "2"))
        val rv = a.view<RecyclerView>("listImage")
        assertTrue(waitFor { rv.adapter!!.itemCount == 2 && rv.childCount == 2 })
        // tv_edit comes first, so the row click after it marks the picture that tv_download_image
        // then saves.
        a.view<View>("tv_edit").performClick()
        rv.getChildAt(1).performClick()
        a.view<View>("tv_download_image").performClick()
        val gallery = shadowOf(app.contentResolver)
        assertTrue(waitFor { gallery.insertStatements.isNotEmpty() })
        // The single saved name is the file name "m2b.png" with ".jpg" added after it.
        assertEquals(listOf("m2b.png.jpg"), gallery.insertStatements.map { it.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) })
    }
}
