/*
 * Lays out six collection tabs (product, live, article, picture, image-text, video) in a ViewPager
 * bound to a TabLayout. initParams fills titles and fragments in matching order. initDatas hands
 * both lists to CommonPageAdapter through initViewPager, so the lists must hold all six entries
 * before that call and stay the same length.
 */
package com.bradano.chuanqi.view.activity

import android.content.res.ColorStateList
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.view.fragment.CollecLiveFragment
import com.bradano.chuanqi.view.fragment.CollectArticleFragment
import com.bradano.chuanqi.view.fragment.CollectImageTextFragment
import com.bradano.chuanqi.view.fragment.CollectPictureFragment
import com.bradano.chuanqi.view.fragment.CollectProductFragment
import com.bradano.chuanqi.view.fragment.CollectVideoFragment
import kotlinx.android.synthetic.main.activity_my_order.*

/**
 * 我的收藏
 */
class MyCollectActivity : ToolbarActivity() {
    private val titles = mutableListOf<String>()
    private val fragments = mutableListOf<Fragment>()
    private lateinit var commonViewager: CommonPageAdapter
    override fun getLayoutResource(): Int = R.layout.activity_my_order

    override fun getToolBarTitle(): Int = R.string.txt_my_collect

    override fun initDatas(savedInstanceState: Bundle?) {
        initViewPager()
    }

    override fun initParams(savedInstanceState: Bundle?) {
        titles.add(getString(R.string.txt_collect_product))
        titles.add(getString(R.string.txt_collect_live))
        titles.add(getString(R.string.txt_collect_article))
        titles.add(getString(R.string.txt_collect_picture))
        titles.add(getString(R.string.txt_collect_image_text))
        titles.add(getString(R.string.txt_collect_video))
        // The Nth fragment belongs to the Nth title added above. Adding or moving a tab means
        // changing both lists at the same index.
        fragments.add(CollectProductFragment.getInstance())//商品
        fragments.add(CollecLiveFragment.getInstance())//直播
        fragments.add(CollectArticleFragment.getInstance())//文章
        fragments.add(CollectPictureFragment.getInstance())//图片
        fragments.add(CollectImageTextFragment.getInstance())//图文
        fragments.add(CollectVideoFragment.getInstance())//视频
    }

    /**
     * 设置
     */
    private fun initViewPager() {
        // Relies on titles and fragments already being filled by initParams, and on both lists
        // being the same length.
        commonViewager = CommonPageAdapter(supportFragmentManager,fragments,titles)
        viewPager.adapter = commonViewager
        tabLayout.setupWithViewPager(viewPager)
        viewPager.setCanScroll(false)
        // The tab ripple is set to plain white, read through ContextCompat.
        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.white)))
    }
}
