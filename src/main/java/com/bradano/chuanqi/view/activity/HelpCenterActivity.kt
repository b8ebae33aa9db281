/*
 * Builds a tabbed help center with one ArticleInfoFragment per category returned by the server,
 * shown in a ViewPager linked to a TabLayout. initParams reads an optional category id and creates
 * the presenter. initDatas requests the category list behind a progress dialog. onSuccess turns a
 * reply tagged "/api/article/defaultCategory" into fragments and titles at matching positions
 * before building the page adapter, and both callbacks close the dialog.
 */
package com.bradano.chuanqi.view.activity

import android.content.res.ColorStateList
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.SettingArticleIdEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.fragment.ArticleInfoFragment

import kotlinx.android.synthetic.main.activity_my_course.*

/**
 * 帮助中心
 * */
class HelpCenterActivity : ToolbarActivity(), HttpObserver {

    // Stays "0" when the "cat_id" extra is absent, because the exception thrown by !! is caught
    // and discarded.
    private var catId = "0"
    // Filled in step with titles in onSuccess, so index i of each list describes the same tab.
    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()
    private lateinit var shopPresenter: ShopPresenter
    private lateinit var commonPageAdapter: CommonPageAdapter

    override fun getLayoutResource(): Int {
        return R.layout.activity_my_course
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_help_center
    }

    override fun initParams(savedInstanceState: Bundle?) {
        try {
            catId = intent!!.getStringExtra("cat_id")!!
        } catch (e: Exception) {
        }
        shopPresenter = ShopPresenter(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getSettingClassyify()
    }

    private fun getSettingClassyify() {
        onDialogStart()
        shopPresenter.getSettingArticleId("", "3")
    }

    override fun onSuccess(value: BaseEntity?) {
        // The response code is not checked here; the tag alone selects this branch.
        if (value!!.tag == "/api/article/defaultCategory") {
            val entity = value as SettingArticleIdEntity
            if (!entity.data.data.isNullOrEmpty()) {
                entity.data.data.forEach {
                    // Each category id becomes the argument of its own article page, and its name
                    // becomes the tab title.
                    fragments.add(ArticleInfoFragment.getInstance(it.id))
                    titles.add(it.name)
                }
            }
            // This runs even when the category list is empty, which leaves a pager with no pages
            // and no tabs.
            commonPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
            viewPager.adapter = commonPageAdapter
            tabLayout.setupWithViewPager(viewPager)
            // A white ripple color is set after the tabs are linked to the pager.
            tabLayout.tabRippleColor= ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }
}
