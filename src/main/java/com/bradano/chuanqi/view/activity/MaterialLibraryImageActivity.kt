/*
 * Loads the material items of one class and category and turns each item into a tab of image
 * fragments. initParams reads class_id and catId from the intent, then asks ShopPresenter for the
 * list. The answer comes back through the HttpObserver onSuccess callback, which matches on the
 * request tag, builds the titles and fragments, and only then calls initViewPager. As a result,
 * the pager exists only after a successful, non-empty response. The type field follows the
 * selected tab and is handed to MaterialLibrarySearchActivity2 when the search icon is tapped.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MaterialFile
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.chuanqi.entity.MaterialListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtils
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.fragment.ImageLibrarySubSubFragment
import com.bradano.myliving.base.BaseActivity
import com.bradano.myliving.utils.SharePrefsUtils
import kotlinx.android.synthetic.main.activity_material_library_image.*
import java.util.TreeMap

class MaterialLibraryImageActivity : BaseActivity(), View.OnClickListener,
    HttpObserver, TabLayout.OnTabSelectedListener {
    private lateinit var shopPresenter: ShopPresenter
    private var titles: MutableList<String> = mutableListOf()
    override fun getLayoutResource(): Int = R.layout.activity_material_library_image
    override fun initParams(saveInstanceState: Bundle?) {
        iv_left.setOnClickListener(this)
        linear_search.setOnClickListener(this)
        // Without a non-empty extra the defaults stay (class_id "0" and catId ""), and these are
        // still sent in the request.
        if (!TextUtils.isEmpty(intent.getStringExtra("class_id"))) {
            class_id = intent.getStringExtra("class_id")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("catId"))) {
            catId = intent.getStringExtra("catId")!!
        }
        // shopPresenter is lateinit and must be set here, before getMaterialList uses it.
        shopPresenter = ShopPresenter(this)
        vCommonApi = RetrofitUtils.getShopInstance()!!.create(VCommonApi::class.java)
        getMaterialList()
    }

    private fun getMaterialList() {
        // The user id is reread from preferences on every call. If it is empty, the method returns
        // before opening the dialog, so no request is made and the screen stays without tabs.
        MyApplication.userId = SharePrefsUtils.get(this, "user", "userId", "")
        if (TextUtils.isEmpty(MyApplication.userId)) return
        onDialogStart()
        val params: MutableMap<String, String> = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["class_id"] = class_id
        params["cat_id"] = catId
        // page starts at 1 and is incremented in onSuccess after each handled list response.
        params["page"] = page.toString()
        if (!TextUtils.isEmpty("")) {
            params["keyword"] = ""
        }
        shopPresenter.getMaterialList(params)


    }

    private fun initViewPager() {
        // Called from onSuccess once fragments and titles are filled, so the adapter and the
        // preload limit (one page per fragment) reflect the number of loaded items.
        viewPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        viewPager.offscreenPageLimit = fragments.size//设置viewpage的预加载数量
        viewPager.adapter = viewPageAdapter
        // Tab 0 here maps to "2" (see onTabSelected: 0→"2", 1→"3", 2→"4"). The initial value must
        // match position 0, because the listener is added after setup and no callback fires for the
        // initial tab.
        type = "2"
        // The listener is registered after setupWithViewPager, so type follows later tab changes.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(this)
        iv_function.setOnClickListener(this)
        iv_function.visibility = View.VISIBLE
        iv_function.setImageResource(R.mipmap.ic_right_search)


    }

    override fun initDatas(saveInstanceState: Bundle?) {
    }

    private var type = ""
    private var catId = ""
    private var class_id = "0"
    /**
     * When page is 1, onSuccess clears imageTexts before adding the new items.
     */
    private var page = 1

    override fun onClick(v: View?) {
        when (v) {
            iv_left -> {
                finish()
            }
            iv_function -> {
                startActivity(
                    Intent(this, MaterialLibrarySearchActivity2::class.java).putExtra(
                        "type",
                        type
                    )
                )
            }
            linear_search -> {


                startActivity(Intent(this, SearchActivity::class.java).putExtra("type", "1"))
            }
            else -> {

            }
        }
    }

    /**
     * Only the search icon reads type; a position above 2 leaves it unchanged.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (tab!!.position) {
            0 -> {
                type = "2"
            }
            1 -> {
                type = "3"
            }
            2 -> {
                type = "4"
            }
        }

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    private lateinit var viewPageAdapter: CommonPageAdapter
    private var fragments: MutableList<Fragment> = arrayListOf()

    private var vCommonApi: VCommonApi? = null
    private var isrefresh: Boolean = true//是否下拉
    private var images: MutableList<MaterialFile> = arrayListOf()

    private var imageTexts: MutableList<MaterialList> = arrayListOf()//图文


    override fun onSuccess(baseEntity: BaseEntity?) {
        // The dialog is closed after the when block whatever the code or tag, so a non-200 answer
        // only dismisses it, with no message.
        if (baseEntity!!.code == 200) {
            when (baseEntity.tag) {
                "new_material/material/getMaterialList" -> {
                    val result: MaterialListEntity = baseEntity as MaterialListEntity
                    if (page == 1) {
                        imageTexts.clear()
                    }
                    if (result.data.list.isNotEmpty()) {
                        imageTexts.addAll(result.data.list)
                    }
                    if (imageTexts.isNotEmpty()) {
                        // Each item adds its title and an ImageLibrarySubSubFragment built from
                        // its cat_id and material_id, in the same order, so tab i shows item i.
                        // For example, two items give two tabs and an offscreen limit of 2.
                        for (i in 0 until imageTexts.size) {
                            titles.add(imageTexts[i].title)
                            fragments.add(
                                ImageLibrarySubSubFragment.getInstance(
                                    imageTexts[i].cat_id,
                                    imageTexts[i].material_id
                                )
                            )

                        }
                        initViewPager()
                    }
                    // An empty list shows the no-data toast and skips initViewPager, leaving the
                    // pager without an adapter.
                    if (imageTexts.size <= 0) ToastUtils.showToast(
                        this@MaterialLibraryImageActivity,
                        getString(R.string.txt_no_data)
                    )
                    page++
                }
                else -> {
                }
            }
        }
        onDialogEnd()

    }

    override fun onFailure(message: String?) {
        // A failed request only closes the dialog; page is not advanced and no tabs are built.
        onDialogEnd()
    }


}
