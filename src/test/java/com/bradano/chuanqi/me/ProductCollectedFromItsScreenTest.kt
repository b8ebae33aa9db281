/*
 * One Robolectric test follows a product from the course tab's search to the "me" tab's collection
 * list. It searches on the goods tab, opens the single hit, collects it, checks that the server
 * store has the collection row, and then reads the product back from the collection list. Each
 * screen change is only a recorded intent, which started/open turns into the next activity. The
 * same main activity is reused at the end, so the tab switch happens in place.
 */
package com.bradano.chuanqi.me

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens.count
import com.bradano.chuanqi.testutil.Screens.fragment
import com.bradano.chuanqi.testutil.Screens.idle
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.mainOn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.texts
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.MyCollectActivity
import com.bradano.chuanqi.view.activity.ProductsDetailsActivity
import com.bradano.chuanqi.view.activity.SearchActivity
import com.bradano.chuanqi.view.fragment.CollectProductFragment
import com.bradano.chuanqi.view.fragment.NewLivingFragment2
import com.bradano.chuanqi.view.fragment.SearchFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A shop product found by the course tab's search and collected on its screen is listed in the "me" tab's collections. */
@RunWith(RobolectricTestRunner::class)
class ProductCollectedFromItsScreenTest {

    @Test
    fun aProductCollectedOnItsScreenIsListedInMyCollections() {
        loggedIn()
        val main = mainOn(R.id.tv_tab_course)
        // The search button belongs to the course fragment's view, not to the activity's layout.
        main.fragment<NewLivingFragment2>().requireView().findViewById<View>(R.id.tv_search).performClick()
        val search = open(SearchActivity::class.java, started(main, SearchActivity::class.java))
        search.findViewById<TabLayout>(R.id.tl_search).getTabAt(0)!!.view.performClick() // goods
        // Idling lets the tab switch settle before the query is typed.
        idle()
        // Sending IME_ACTION_SEARCH runs the search the same way the keyboard's search key would.
        search.findViewById<EditText>(R.id.et_search).apply { setText("面霜") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Several SearchFragments can exist at once; the one whose "type" argument is 1 holds the
        // goods results, and exactly one hit is expected there.
        val goods = search.fragment<SearchFragment> { it.requireArguments().getInt("type") == 1 }.requireView().findViewById<RecyclerView>(R.id.list)
        assertTrue(waitFor { count(goods) == 1 })
        row(goods, 0).performClick()
        val product = open(ProductsDetailsActivity::class.java, started(search, ProductsDetailsActivity::class.java))
        // Waits for the detail title to load before collecting, so the collect tap has the
        // product's data behind it.
        assertTrue(waitFor { product.view<TextView>("tv_product_content_1").text.toString() == "保湿面霜" })
        product.view<View>("linear_collect_container").performClick()
        assertTrue(waitFor { TestServer.server().store.find("goods_collects", "user_id", "2", "goods_id", "102") != null })

        main.view<View>("tv_tab_mine").performClick()
        idle()
        main.view<View>("linear_collect_container").performClick()
        val collections = open(MyCollectActivity::class.java, started(main, MyCollectActivity::class.java))
        // list is set inside the polling lambda because the fragment's view may not exist yet; the
        // lambda returns false until both the view exists and it shows two rows.
        var list: RecyclerView? = null
        assertTrue(waitFor {
            list = (collections as FragmentActivity).fragment<CollectProductFragment>().view?.findViewById(R.id.list)
            list?.let { count(it) } == 2
        })
        // Two rows means one other entry beside the new one; the collected product is expected at
        // position 1, with its title and price.
        assertTrue(texts(row(list!!, 1)).containsAll(listOf("保湿面霜", "¥129.00")))
    }
}
