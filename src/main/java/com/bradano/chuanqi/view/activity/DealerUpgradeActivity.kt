/*
 * Shows the dealer upgrade hub, where three header images open the upgrade request, upgrade
 * management and recommendation-audit screens. In initParams the top image and the first header
 * block are shown by default and hidden when the stored rank_id_ is "2". Closing the screen posts
 * an "UpAuthorizationActivity" bus event. Network callbacks only close the progress dialog.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.myliving.utils.SharePrefsUtils

import kotlinx.android.synthetic.main.activity_dealer_upgrade.*

class DealerUpgradeActivity: ToolbarActivity(),HttpObserver, View.OnClickListener {
    private var shopPresenter: ShopPresenter? = null
    private var webViewUtil:WebViewUtil?=null
    override fun initParams(savedInstanceState: Bundle?) {
        // All three header images share this activity as listener; onClick tells them apart by id.
        iv_header3_bg.setOnClickListener(this)
        shopPresenter = ShopPresenter(this)
        iv_header2_bg.setOnClickListener(this)
        iv_header1_bg.setOnClickListener(this)
        val isAgent = SharePrefsUtils.get(this, "user", "rank_id_", "")
        // Shown first so that a screen reached by a rank other than "2" always displays them.
        iv_top.visibility = View.VISIBLE
        cl_header1_bg.visibility = View.VISIBLE

        // This is a plain string match: only a stored "2" hides both views, and any other stored
        // value leaves them visible.
        if("2"==isAgent){
            iv_top.visibility = View.GONE
            cl_header1_bg.visibility = View.GONE
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_dealer_upgrade
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_dealer_upgrade
    }

    private fun getAgentQuery() {
        onDialogStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            try {

                // Sent after super.onDestroy; exceptions from building or sending the event are
                // caught and ignored.
                val busEvent = BusEvent()
                busEvent.tag ="UpAuthorizationActivity"
                EventBusUtil.sendEvent(busEvent)

            } catch (e: java.lang.Exception) {

            }
        } catch (e: java.lang.Exception) {
        }
    }

    // Both callbacks only end the progress dialog and read nothing from the response.
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Each registered header opens its screen through the base-class openActivity; other ids
        // do nothing.
        when (v.id) {
            R.id.iv_header2_bg -> openActivity(UpgradeManagementActivity::class.java)
            R.id.iv_header1_bg -> {
                openActivity(IWantToUpgradeActivity::class.java)
            }
            R.id.iv_header3_bg -> {

                openActivity(AuditManagementRecommendActivity::class.java)
            }
            else -> {
            }
        }
    }
}
