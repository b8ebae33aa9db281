/*
 * Shows a two-column grid of articles for a category passed in the launching intent, and requests
 * page one through ShopPresenter as soon as the screen's parameters are set up. Results arrive in
 * onSuccess as a tagged BaseEntity, and only the article-list tag is handled. Each response adds
 * at most six articles to bottomItemList, which the adapter shares. Tapping a grid cell opens
 * ArticleDetailsActivity for that article.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.BrandIntroductSub0Adapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MyArticleList
import com.bradano.chuanqi.entity.MyArticleListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.NormalVerGLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import kotlinx.android.synthetic.main.activity_brand_introduce_sub_0.*

class BrandIntroduceSub0Activity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener,HttpObserver,BaseRefreshListener {

    private lateinit var brandBottomAdapter: BrandIntroductSub0Adapter
    private var rightItemList           = mutableListOf<MyArticleList>()
    private var bottomItemList          = mutableListOf<MyArticleList>()
    private var cat_id                  = ""
    private var title                   = ""
    // One-based page number sent to the server; a value of 1 makes onSuccess replace the list
    // instead of appending to it.
    private var page                    = 1
    private lateinit var shopPresenter  : ShopPresenter

    override fun getLayoutResource(): Int {
        return R.layout.activity_brand_introduce_sub_0
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_no_title
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // initList runs first so cat_id is read from the intent before the request below uses it.
        initList()
        shopPresenter = ShopPresenter(this)
        // The presenter must be assigned before this call, because shopPresenter is lateinit and
        // would throw if read earlier.
        getBrandIntroductList()
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    private fun initList(){
        // An empty or missing extra leaves the default empty string, which is then sent as the
        // category id.
        if(!TextUtils.isEmpty(intent.getStringExtra("cat_id"))){
            cat_id = intent.getStringExtra("cat_id")!!
        }
        if(!TextUtils.isEmpty(intent.getStringExtra("title"))){
            title = intent.getStringExtra("title")!!
        }
        val context = this
        brandBottomAdapter = BrandIntroductSub0Adapter(context,bottomItemList)
        brandBottomAdapter.setOnItemClickListener(this)
        listBrandIntroduct.adapter = brandBottomAdapter
        listBrandIntroduct.addItemDecoration(
            NormalVerGLRVDecoration(
                resources.getDimensionPixelSize(R.dimen.w_4),
                ColorDrawable(ContextCompat.getColor(context, R.color.transparent))
            )
        )
        // Two columns, vertical, with reverseLayout set to true, so items are laid out starting
        // from the bottom end.
        listBrandIntroduct.layoutManager = GridLayoutManager(context,2,GridLayoutManager.VERTICAL, true)
    }

    override fun onToolbarCreated() {
        super.onToolbarCreated();
        // An empty title keeps the toolbar text that getToolBarTitle supplies.
        if(!TextUtils.isEmpty(title)){
            setTvTitle(title)
        }
    }

    private fun getBrandIntroductList(){
        onDialogStart()
        shopPresenter.getArticleList(cat_id, page.toString(), "", "")
    }

    override fun onClick(v: View) {
        super.onClick(v)
    }

    override fun onSuccess(value: BaseEntity?) {
        // Responses with any other code still reach onDialogEnd below, so the loading dialog is
        // dismissed either way.
        if(value!!.code == 200) {
            if (value.tag == "/api/article/index") {
                if (page == 1) {
                    bottomItemList.clear()
                }
                val entity = value as MyArticleListEntity
                // Show at most six articles
                if(entity.data.list.size > 6){
                    bottomItemList.addAll(entity.data.list.subList(0,6))
                }else {
                    bottomItemList.addAll(entity.data.list)
                }
                // The adapter gets the same list object it was built with, and then redraws
                // everything.
                brandBottomAdapter.updatalist(bottomItemList)
                brandBottomAdapter.notifyDataSetChanged()
            }
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun loadMore() {
        // Incremented before the request so the server gets the next page; the result is appended
        // because page is no longer 1.
        page += 1
        shopPresenter.getArticleList(cat_id, page.toString(), "", "")
    }

    override fun refresh() {
        page = 1
        shopPresenter.getArticleList(cat_id, page.toString(), "", "")
    }

    override fun onItemClick(itemView: View, position: Int) {
        val intent = Intent(this, ArticleDetailsActivity::class.java)
        // The position indexes bottomItemList directly, so the list order must match the adapter's
        // order.
        intent.putExtra("artile_id",bottomItemList.get(position).id)
        intent.putExtra("artile_no", "1")
        startActivity(intent)
    }

    override fun onItemChildClick(childView: View, position: Int) {
    }
}
