/*
 * Shows the dealer returns hub, where three header images each open a separate returns screen.
 * initParams registers this activity as the click listener for all three images, and onClick
 * dispatches by view id. On every resume the screen rebuilds its panels and decides whether to
 * show a pending-count badge, using a count stored under the "user" preferences. Closing the
 * screen posts a bus event tagged "UpAuthorizationActivity". Network callbacks only close the
 * progress dialog.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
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

import kotlinx.android.synthetic.main.activity_dealer_refunds.*

class DealerRefundsActivity:ToolbarActivity(),HttpObserver, View.OnClickListener {
    // Created in initParams and given this activity, which implements HttpObserver.
    private var shopPresenter:ShopPresenter?=null
    private var webViewUtil:WebViewUtil?=null
    override fun initParams(savedInstanceState: Bundle?) {
        shopPresenter= ShopPresenter(this)
        // The activity itself handles clicks for all three header images.
        iv_header2_bg.setOnClickListener(this)
        iv_header1_bg.setOnClickListener(this)
        iv_header3_bg.setOnClickListener(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        val isAgent = SharePrefsUtils.get(this, "user", "rank_id_", "")
        // Item 1 and its companion view are made visible every time data is initialised.
        cl_item_1.visibility = View.VISIBLE
        v_item_1.visibility = View.VISIBLE

    }

    override fun onResume() {
        super.onResume()
        cl_tx.visibility = View.GONE

        if("1"=="1"){
            cl_tx.visibility = View.VISIBLE
        }

        // The badge count is re-read on every resume, so it reflects changes made on the screens
        // opened from here. A stored "0" hides the badge with INVISIBLE, which keeps its layout
        // space; a value such as "3" shows it. A non-numeric value makes toInt() throw, the catch
        // swallows it, and the badge keeps its previous visibility.
        try {
            val txCount =
                SharePrefsUtils.get(this@DealerRefundsActivity, "user", "tencent_return_order_audit_number", "0")

            if (txCount.toInt() > 0) {
                tv_returns_management_count.visibility = View.VISIBLE
            } else {
                tv_returns_management_count.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_dealer_refunds
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_return_management_
    }

    private fun getAgentQuery() {
        onDialogStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            try {

                // Posted after super.onDestroy so any subscriber registered for this tag hears
                // that the screen closed; any exception while sending is swallowed.
                val busEvent = BusEvent()
                busEvent.tag ="UpAuthorizationActivity"
                EventBusUtil.sendEvent(busEvent)

            } catch (e: java.lang.Exception) {

            }
        } catch (e: java.lang.Exception) {
        }
    }

    // Both callbacks only close the progress dialog; no response data is read here.
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()

    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Header 1 builds its Intent directly, while headers 2 and 3 go through openActivity from
        // the base class; any other id is ignored.
        when (v.id) {
            R.id.iv_header1_bg
            -> startActivity(Intent(
                this@DealerRefundsActivity,
                ReturnGoodsManagementActivity::class.java
            ))
            R.id.iv_header2_bg -> {
                openActivity(ReturnAuditActivity::class.java)
            }
            R.id.iv_header3_bg -> {

                openActivity(TXReturnAuditActivity::class.java)
            }
            else -> {
            }
        }
    }
}
