/*
 * Screen with a configured WebView and a back button that requests agent query data through
 * `ShopPresenter`. `initParams` sets up the WebView, presenter and click listener before
 * `initDatas` opens the loading dialog and sends the request. Both callbacks close the dialog, and
 * neither changes any view.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.myliving.base.BaseActivity

import kotlinx.android.synthetic.main.activity_agent_query.*

class AgentQueryActivity : BaseActivity(), HttpObserver, View.OnClickListener {

    private lateinit var shopPresenter: ShopPresenter

    private lateinit var webViewUtil: WebViewUtil

    override fun getLayoutResource(): Int {
        return R.layout.activity_agent_query
    }

    // Runs before `initDatas`, so the presenter exists when the request is sent.
    override fun initParams(savedInstanceState: Bundle?) {
        webViewUtil = WebViewUtil(this, wb)
        webViewUtil.setWebView()
        shopPresenter = ShopPresenter(this)
        ib_back.setOnClickListener(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getAgentQuery()
    }

    private fun getAgentQuery() {
        onDialogStart()
        shopPresenter.getAgentQuery()
    }

    // `value!!` throws on a null reply; otherwise the dialog is closed whatever the code.
    override fun onSuccess(value: BaseEntity?) {
        when (value!!.code) {
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    // Only `ib_back` is handled; tapping it finishes the activity.
    override fun onClick(v: View?) {
        if (v === ib_back){
            finish()
        }
    }
}
