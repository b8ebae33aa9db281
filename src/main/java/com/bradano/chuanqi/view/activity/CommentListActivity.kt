/*
 * Shows the comments for one product, page by page, with pull-to-refresh and load-more. initParams
 * reads the goods id, wires the refresh listener and builds the adapter over commentDatas.
 * initDatas then loads page 1. refresh() resets page to 1 and loadMore() advances it before asking
 * again. Each reply, good or bad, stops both pull indicators and the progress dialog.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ProductsCommentAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.Comment
import com.bradano.chuanqi.entity.CommentListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import kotlinx.android.synthetic.main.activity_my_comment.*

/**
 * 所有商品评论
 */
class CommentListActivity : ToolbarActivity(), BaseRefreshListener, HttpObserver {
    private lateinit var productsCommentAdapter: ProductsCommentAdapter
    private lateinit var shopPresenter: ShopPresenter
    private var commentDatas: MutableList<Comment> = ArrayList()
    private var goodsId: String = ""
    // The page number sent with each request; at 3 with pageSize 10 the request carries "3" and
    // "10".
    private var page = 1
    private var pageSize = 10
    override fun initParams(savedInstanceState: Bundle?) {
        pull_layout.setRefreshListener(this)
        // A missing "goods_id" falls back to "0"; the bundle itself must exist.
        goodsId = bundle!!.getString("goods_id", "0")
        shopPresenter = ShopPresenter(this)
        initList()
    }

    private fun initList() {
        productsCommentAdapter = ProductsCommentAdapter(this, commentDatas)
        // Nested scrolling is turned off on the list.
        list.isNestedScrollingEnabled = false
        list.adapter = productsCommentAdapter
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getCommentList()
    }

    private fun getCommentList() {
        onDialogStart()
        shopPresenter.getProductCommentList(
            goodsId, MyApplication.getUserId(),
            pageSize.toString() + "",
            page.toString() + "",
            "0"
        )
    }

    override fun onSuccess(value: BaseEntity?) {
        // The reply is force-unwrapped, so a null value throws before the progress dialog is
        // closed. Page 1 replaces the comments, a later page is added after them.
        if (value!!.code == 200) {
            if (page == 1) commentDatas.clear()
            commentDatas.addAll((value as CommentListEntity).data.comment_list)
            productsCommentAdapter.notifyDataSetChanged()
        }
        // The null check skips the indicator calls when the layout view can't be found.
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_my_comment
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_product_comment
    }

    override fun loadMore() {
        // Advanced before the request, so onSuccess sees a page above 1 and adds the new comments
        // after the old ones.
        page++
        getCommentList()
    }

    override fun refresh() {
        // Resetting to 1 makes the next successful reply clear the list before filling it.
        page = 1
        getCommentList()
    }
}
