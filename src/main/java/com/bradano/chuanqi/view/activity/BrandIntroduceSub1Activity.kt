/*
 * Shows the full article list for a category from the launching intent, with pull-to-refresh and
 * load-more driven by pull_layout. initParams builds the adapter, creates the presenter and
 * registers this activity as the refresh listener, and the first request then goes out from
 * initDatas. Every response, success or failure, stops both pull indicators and dismisses the
 * loading dialog. Successful article pages replace or extend bottomItemList depending on page.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.BrandIntroductSub1Adapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MyArticleList
import com.bradano.chuanqi.entity.MyArticleListEntity
import com.bradano.chuanqi.entity.SettingArticleIdEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import kotlinx.android.synthetic.main.activity_brand_introduce_sub_1.*

class BrandIntroduceSub1Activity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener,HttpObserver,BaseRefreshListener {

    private lateinit var brandBottomAdapter: BrandIntroductSub1Adapter
    private var rightItemList           = mutableListOf<MyArticleList>()
    private var bottomItemList          = mutableListOf<MyArticleList>()
    private var cat_id                  = ""
    private var title                   = ""
    private var page                    = 1
    private lateinit var shopPresenter  : ShopPresenter

    override fun getLayoutResource(): Int {
        return R.layout.activity_brand_introduce_sub_1
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_no_title
    }

    override fun initParams(savedInstanceState: Bundle?) {
        initList()
        shopPresenter = ShopPresenter(this)
        // Without this registration, the pull layout would not call refresh and loadMore below.
        pull_layout.setRefreshListener(this)

    }

    private fun initList(){
        if(!TextUtils.isEmpty(intent.getStringExtra("cat_id"))){
            cat_id = intent.getStringExtra("cat_id")!!
        }
        if(!TextUtils.isEmpty(intent.getStringExtra("title"))){
            title = intent.getStringExtra("title")!!
        }
        brandBottomAdapter = BrandIntroductSub1Adapter(this,bottomItemList)
        brandBottomAdapter.setOnItemClickListener(this)
        listBrandIntroduct.adapter = brandBottomAdapter
    }

    override fun onToolbarCreated() {
        super.onToolbarCreated()
        if(!TextUtils.isEmpty(title)){
            setTvTitle(title)
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // Runs the first load, which relies on shopPresenter having been created in initParams.
        getBrandIntroductList()
    }

    private fun getBrandIntroductList(){
        onDialogStart()
        shopPresenter.getArticleList(cat_id, page.toString(), "", "")
    }

    override fun onClick(v: View) {
        super.onClick(v)
    }

    override fun onSuccess(value: BaseEntity?) {
        // Both indicators are stopped whichever gesture started the request, because the response
        // does not say which one it was.
        if (pull_layout != null) pull_layout.finishRefresh()
        if (pull_layout != null) pull_layout.finishLoadMore()
        if(value!!.code == 200) {
            if (value.tag == "/api/article/index") {
                // Page 1 comes from the first load or from a refresh, so old items are dropped;
                // later pages are appended.
                if (page == 1) {
                    bottomItemList.clear()
                }
                val entity = value as MyArticleListEntity
                // No cap is applied here: every article in the page is added.
                bottomItemList.addAll(entity.data.list)
                brandBottomAdapter.updatalist(bottomItemList)
                brandBottomAdapter.notifyDataSetChanged()
                if(!entity.data.list.isEmpty()){
                    // rightItemList is only ever appended to, even after a refresh, so it keeps
                    // every non-empty page it has received.
                    rightItemList.addAll(entity.data.list)
                }
            }

            if (value.tag == "/api/article/defaultCategory") {
                val entity = value as SettingArticleIdEntity
            }
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
        if (pull_layout != null) pull_layout.finishRefresh()
        if (pull_layout != null) pull_layout.finishLoadMore()
    }

    override fun loadMore() {
        // Example: after two load-more pulls, page is 3 and the request asks for page "3".
        page += 1
        shopPresenter.getArticleList(cat_id, page.toString(), "", "")
    }

    override fun refresh() {
        // Resetting to 1 makes onSuccess clear bottomItemList before it adds the fresh page.
        page = 1
        shopPresenter.getArticleList(cat_id, page.toString(), "", "")
    }

    override fun onItemClick(itemView: View, position: Int) {
        val intent = Intent(this, ArticleDetailsActivity::class.java)
        intent.putExtra("artile_id",bottomItemList.get(position).id)
        intent.putExtra("artile_no", "1")
        startActivity(intent)
    }

    override fun onItemChildClick(childView: View, position: Int) {
    }


}
