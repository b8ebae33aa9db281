/*
 * Shows one vote's details and leads on to the voting list. initParams builds a ShopPresenter that
 * reports back to this activity as its HttpObserver, sets up the WebView through WebViewUtil, and
 * makes the activity the enter button's click listener. initDatas opens a loading dialog and asks
 * the presenter for the details; the reply arrives in onSuccess or onFailure, which end that
 * dialog. bindDatas fills the title, intro and start-time views and renders the HTML content in
 * the WebView.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.DataVoteDetails
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.WebViewUtil
import com.tencent.smtt.sdk.WebView

class VoteDetailsActivity : ToolbarActivity(),HttpObserver {

    private lateinit var webViewUtil : WebViewUtil

    private lateinit var shopPresenter: ShopPresenter

    override fun getLayoutResource(): Int = R.layout.activity_vote_details

    override fun getToolBarTitle(): Int = R.string.txt_voting_activity

    override fun initParams(savedInstanceState: Bundle?) {

        shopPresenter = ShopPresenter(this)
        // webViewUtil must be created here before bindDatas runs, since bindDatas calls
        // getHtmlData on it.
        webViewUtil = WebViewUtil(this, findViewById(R.id.webView))
        webViewUtil.setWebView()
        findViewById<TextView>(R.id.tv_enter_activitys).setOnClickListener(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) = getVoteDetails()

    private fun getVoteDetails() {
        onDialogStart()
        shopPresenter.getVoteDetails()
    }

    override fun onSuccess(value: BaseEntity?) {

        // A null value throws here.
        value!!.code
        onDialogEnd()
    }

    private fun bindDatas(datas: DataVoteDetails) {
        findViewById<TextView>(R.id.tv_vote_title).text = datas.vote_name
        findViewById<TextView>(R.id.tv_vote_content).text = datas.intro
        findViewById<TextView>(R.id.tv_vote_time).text = datas.start_time
        // The body is handed over as an HTML string with no base or history URL, after getHtmlData
        // wraps the raw content.
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
            null,
            webViewUtil.getHtmlData(datas.content),
            "text/html",
            "utf-8",
            null
        )
    }

    override fun onFailure(message: String?) = onDialogEnd()

    override fun onClick(v: View) {
        super.onClick(v)
        // The clicked view is matched by equality against the looked-up TextView, so any other
        // view gets only the superclass handling.
        when(v){
            findViewById<TextView>(R.id.tv_enter_activitys) -> openActivity(VoteListActivity::class.java)
        }
    }

}
