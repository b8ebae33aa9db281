/*
 * Shows a server-loaded set of material categories as swipeable tabs, one fragment per category.
 * initParams reads the class_id and catId extras, creates the API client and starts
 * getMaterialList, whose callback fills the parallel titles and fragments lists and then calls
 * initViewPager to attach the adapter, tabs and listeners. After that, tab selection maps the tab
 * position to the type string that the top-right icon forwards to the search screen.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MaterialClassBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.fragment.ImageTextLibrarySubSubFragment
import com.bradano.myliving.base.BaseActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.TreeMap

/**
 * 素材库图文，文章推文等
 */
class MaterialLibraryImageTextActivity : BaseActivity(), View.OnClickListener,
        TabLayout.OnTabSelectedListener {
    /**
     * Nullable until initParams creates it, which must happen before getMaterialList dereferences
     * it with !!.
     */
    private var vCommonApi: VCommonApi? = null

    private lateinit var viewPageAdapter: CommonPageAdapter
    /**
     * Kept parallel with fragments: index i in both comes from the same list entry. Both are only
     * appended to.
     */
    private var titles: MutableList<String> = ArrayList()
    private var fragments = mutableListOf<Fragment>()

    private var type = "" //1推文 2图文 3文章 4图评定律

    override fun getLayoutResource(): Int {
        return R.layout.activity_material_library_image_text
    }

    /**
     * These defaults ("" and "0") remain whenever the matching extra is missing or empty.
     */
    private var catId = ""
    private var class_id = "0"

    override fun initParams(savedInstanceState: Bundle?) {

        findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linear_search).setOnClickListener(this)


        // TextUtils.isEmpty is true for both null and "", so the !! below is only reached with a
        // non-empty value.
        if (!TextUtils.isEmpty(intent.getStringExtra("class_id"))) {
            class_id = intent.getStringExtra("class_id")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("catId"))) {
            catId = intent.getStringExtra("catId")!!
        }

        vCommonApi = RetrofitUtilsDealer.liveInstanceW!!.create(
                VCommonApi::class.java)

        getMaterialList()
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }


    private fun getMaterialList() {
        // TreeMap keeps the parameters in key order: cat_id, class_id, user_id.
        val map: MutableMap<String, String> = TreeMap<String, String>()
        // The loading dialog opened here is closed in both onResponse and onFailure.
        onDialogStart()
        map["class_id"] = class_id
        map["cat_id"] = catId
        map["user_id"] = MyApplication.getUserId()
        vCommonApi!!.getMaterialClass(map)!!.enqueue(object : Callback<MaterialClassBean> {
            override fun onResponse(call: Call<MaterialClassBean>, response: Response<MaterialClassBean>) {
                try {
                    onDialogEnd()
                    // Any exception here, including a null body hitting !!, is swallowed by the
                    // catch below, so no tabs appear.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // If data is present but list is null, initViewPager still runs with
                            // empty lists and shows no tabs.
                            if (response.body()!!.data.list != null) {
                                for (i in 0 until response.body()!!.data.list.size) {
                                    titles.add(response.body()!!.data.list[i].class_name)
                                    // For example, an entry with class_name "A" becomes tab title
                                    // "A" and a fragment built from that entry's cat_id and
                                    // class_id.
                                    fragments.add(ImageTextLibrarySubSubFragment.getInstance(response.body()!!.data.list[i].cat_id, response.body()!!.data.list[i].class_id))
                                }
                            }
                            initViewPager()
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<MaterialClassBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })
    }

    private fun initViewPager() {
        viewPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        // Keeps every page alive. With 3 categories the limit is 3. A value below 1 is treated by
        // ViewPager as 1.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size
        findViewById<ViewPager>(R.id.viewPager).adapter = viewPageAdapter
        // Matches the mapping onTabSelected uses for tab 0, since no selection event fires for the
        // initial tab.
        type = "2"// 默认显示图文
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

        this.findViewById<TabLayout>(R.id.tabLayout).setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
        // The search icon only gets its listener after a successful load.
        findViewById<ImageView>(R.id.iv_function).setOnClickListener(this)

        this.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)

        findViewById<ImageView>(R.id.iv_function).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_function).setImageResource(R.mipmap.ic_right_search)
    }

    override fun onClick(v: View?) {
        // Matches the clicked view against each view looked up again by id.
        when (v) {
            findViewById<ImageView>(R.id.iv_left) -> finish()
            findViewById<ImageView>(R.id.iv_function) -> startActivity(Intent(this, MaterialLibrarySearchActivity2::class.java).putExtra("type", type))
            findViewById<LinearLayout>(R.id.linear_search) -> startActivity(Intent(this, SearchActivity::class.java).putExtra("type","1"))
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Positions above 2 match no branch, so type keeps its previous value.
        when (tab!!.position) {
            0 -> type = "2"
            1 -> type = "3"
            2 -> type = "4"
        }
    }


}
