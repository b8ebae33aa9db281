/*
 * Loads article categories and shows each one as a tab holding an ArticleInfoFragment. initParams
 * sends the category request through ShopPresenter and opens a progress dialog. The reply arrives
 * in onSuccess. For a successful reply tagged with the default-category path, onSuccess casts it
 * to SettingArticleIdEntity and builds the pager with initViewPager2 from its nested data list.
 * The fragments and titles lists are filled in step, so the adapter can pair them by position.
 */
package com.bradano.chuanqi.view.activity

import android.content.res.ColorStateList
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ArticleCategory
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.EvaluateProductListX
import com.bradano.chuanqi.entity.SettingArticleIdEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.fragment.ArticleInfoFragment

class ArticleInfoListActivity : ToolbarActivity(), HttpObserver {

    private lateinit var shopPresenter: ShopPresenter
    private val categorys = mutableListOf<ArticleCategory>()
    private val titles = mutableListOf<String>()
    private lateinit var commonPageAdapter: CommonPageAdapter
    private val fragments = mutableListOf<Fragment>()
    private lateinit var vCommonApi: VCommonApi

    override fun initParams(savedInstanceState: Bundle?) {
        shopPresenter = ShopPresenter(this)
        // The !! requires RetrofitUtilsDealer.liveInstanceV to exist before this screen starts; if
        // it is null, an exception is thrown.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        getCategoryList()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_article_info_list
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_article_info
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    private fun getCategoryList(){
        onDialogStart()
        // The request starts from initParams, so initDatas has nothing left to do. Either callback
        // closes the dialog.
        shopPresenter.getSettingArticleId("","2")
    }

    private fun initViewPager(){
        // Both lists are appended to and never cleared, so new pages go after any that already
        // exist.
        for (category in categorys){
            fragments.add(ArticleInfoFragment.getInstance(category.id))
            titles.add(category.name)
        }
        commonPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        findViewById<ViewPager>(R.id.viewPager).adapter = commonPageAdapter
        // Setting the limit to the page count keeps every created fragment alive. For example,
        // with 4 categories the limit is 4, so switching tabs never rebuilds a page.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabLayout).setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
    }

    /**
     * This builds the same pager as initViewPager, but takes each page's id and tab name from the
     * response items.
     */
    private fun initViewPager2(data: List<EvaluateProductListX>){
        for (x in data) {
            fragments.add(ArticleInfoFragment.getInstance(x.id))
            titles.add(x.name)
        }
        commonPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        findViewById<ViewPager>(R.id.viewPager).adapter = commonPageAdapter
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabLayout).setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))

    }

    override fun onSuccess(value: BaseEntity?) {
        // The observer may receive replies from other calls, so only a code-200 reply whose tag is
        // the default-category path builds the pager. The cast depends on that tag.
        if (value!!.code == 200 && value.tag == "/api/article/defaultCategory") {
            val entity = value as SettingArticleIdEntity
            // Both the wrapper and its inner list are checked. A reply without data leaves the
            // pager empty but still closes the dialog.
            if (entity.data != null && entity.data.data != null)
                initViewPager2(entity.data.data)
        }
        // The dialog closes for every reply, whether it matched or not.
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }
}
