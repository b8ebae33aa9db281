/*
 * Shows the dealer management screen, with its layout and toolbar title supplied to the
 * ToolbarActivity base. initParams creates a ShopPresenter from this activity and wires the header
 * image, and tapping that image opens AuditManagementActivity. The loading dialog opened by
 * getAgentQuery is closed by both onSuccess and onFailure.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.WebViewUtil

import kotlinx.android.synthetic.main.activity_dealer.*

/**
 * 经销商管理
 */
class DealerActivity : ToolbarActivity(), HttpObserver, View.OnClickListener {

    // Built in initParams from this activity, which also implements the HttpObserver callbacks
    // below.
    private var shopPresenter: ShopPresenter? = null

    private var webViewUtil: WebViewUtil? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_dealer
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_dealer_management
    }

    override fun initParams(savedInstanceState: Bundle?) {
        shopPresenter = ShopPresenter(this)
        iv_header2_bg.setOnClickListener(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    private fun getAgentQuery() {
        // The dialog opened here relies on onSuccess or onFailure to close it.
        onDialogStart()
    }

    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()

    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Only iv_header2_bg gets this activity as its listener in initParams, so it is the only
        // view matched here.
        when (v) {
            iv_header2_bg -> {
                openActivity(AuditManagementActivity::class.java)
            }

        }
    }

}
