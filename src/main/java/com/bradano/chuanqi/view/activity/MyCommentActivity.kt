/*
 * Loads the user's own comments page by page into a pull-to-refresh list. initParams wires up the
 * refresh listener, a ShopPresenter with this activity as its HttpObserver, and the adapter;
 * initDatas then asks for the first page. Every request goes through getMyCommentList. The answer
 * comes back in onSuccess or onFailure, and both close the pull indicators and the progress dialog
 * that was opened before the request.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.MyCommentAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MyCommentListEntity
import com.bradano.chuanqi.entity.XMyCommentList
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import kotlinx.android.synthetic.main.activity_my_comment.*

/**
 * 我的评论
 */
class MyCommentActivity : ToolbarActivity(), BaseRefreshListener,HttpObserver {
    private val comments = mutableListOf<XMyCommentList>()
    // Pages start at 1; refresh resets to 1, and each answered page moves it on, so loadMore asks
    // for the next one.
    private var page = 1
    private var pageSize = 10
    private lateinit var commentAdapter: MyCommentAdapter
    private lateinit var shopPresenter: ShopPresenter
    override fun getLayoutResource(): Int = R.layout.activity_my_comment

    override fun getToolBarTitle(): Int = R.string.txt_comment

    override fun initDatas(savedInstanceState: Bundle?) {
        getMyCommentList()
    }

    override fun initParams(savedInstanceState: Bundle?) {
        pull_layout.setRefreshListener(this)
        shopPresenter = ShopPresenter(this)
        initList()
    }

    private fun initList(){
        commentAdapter = MyCommentAdapter(this,comments)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = commentAdapter
    }

    private fun getMyCommentList(){
        // The token is read again from preferences on every call and stored in MyApplication. With
        // no token, nothing is requested and only the indicators are closed, so the dialog is
        // never opened.
        MyApplication.token = SharePrefsUtils[this, "user", "token", ""]
        if (TextUtils.isEmpty(MyApplication.token)){

            if (pull_layout!=null){
                pull_layout.finishRefresh();
                pull_layout.finishLoadMore()
            }
            return
        }
        onDialogStart()
        // The request sends the user id, not the token, with page and pageSize as strings and an
        // empty last argument.
        shopPresenter.getMyCommentList(MyApplication.userId,page.toString(),pageSize.toString(),"")
    }

    override fun loadMore() {
        getMyCommentList()
    }

    override fun refresh() {
        page = 1
        getMyCommentList()
    }

    override fun onSuccess(value: BaseEntity?) {
        // Only a 200 answer tagged with the comment-list path changes the list. On page 1 the old
        // rows are dropped first: refresh replaces the list and sets page to 2, and the next
        // load-more appends and sets page to 3.
        if (value!!.code == 200 && value.tag == "api/User/myCommentList") {
            if (page == 1) comments.clear()
            comments.addAll((value as MyCommentListEntity).data.list)
            commentAdapter.notifyDataSetChanged()
            page++
        }
        if (pull_layout!=null){
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    // On failure the pull indicators and the dialog are closed.
    override fun onFailure(message: String?) {
        if (pull_layout!=null){
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }
}
