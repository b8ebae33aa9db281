/*
 * Shows the details of an upcoming live broadcast for the room id passed in the intent. initParams
 * reads room_id, creates the LivePresenter with this activity as its HttpObserver and prepares the
 * WebView. initDatas then shows the loading dialog and asks the presenter for the room info. The
 * result comes back through onSuccess or onFailure, and each one ends the dialog.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.EnterLiveRoomEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.LivePresenter
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.myliving.utils.GlideUtils

import kotlinx.android.synthetic.main.activity_advance_details.*

class AdvanceDetailsActivity : ToolbarActivity(), HttpObserver {


    private lateinit var livePresenter: LivePresenter
    private var roomId = "0"
    private lateinit var webViewUtil: WebViewUtil

    override fun getLayoutResource(): Int {
        return R.layout.activity_advance_details
    }

    override fun getToolBarTitle(): Int {
        return R.string.live_preview
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // room_id must be present in the intent; a missing extra throws here before the presenter
        // or the WebView is set up.
        roomId = intent.getStringExtra("room_id")!!
        livePresenter = LivePresenter(this)
        webViewUtil = WebViewUtil(this, webView)
        // The WebView is configured here, before onSuccess can call loadUrl on it.
        webViewUtil.setWebView()
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getAdvanceDetail()
    }

    private fun getAdvanceDetail() {
        onDialogStart()
        livePresenter.getEnterLiveRoomInfo(MyApplication.token, roomId)
    }

    override fun onSuccess(value: BaseEntity?) {
        // Only code 200 fills the views. With any other code, or a value that is not an
        // EnterLiveRoomEntity (the cast throws and the catch swallows it), the screen stays as
        // laid out. A null value throws here, before the dialog is ended.
        if (value!!.code == 200) {
            try {
                val entity = value as EnterLiveRoomEntity
                tv_live_status.text = entity.data.channel_status_desc
                tv_advance_time.text = String.format(getString(R.string.txt_live_time), entity.data.last_begin_time)
                tvLiveName.text = entity.data.true_name
                tv_live_price.text = entity.data.price
                tv_advance_title.text = entity.data.channel_title
                tv_like.text = entity.data.channel_like
                tv_visitor_num.text = entity.data.due_num
                tv_advance_tips_time.text =
                    String.format(getString(R.string.txt_advance_live_time), entity.data.duration)
                tv_live_name.text = String.format(getString(R.string.txt_advance_live_name), entity.data.true_name)
                GlideUtils.loadImageView(this, entity.data.thumb, civ_cover)
                GlideUtils.loadImageView(this, entity.data.avatar, cir_live_header)
                webView.loadUrl(entity.data.channel_notice)
            } catch (e: Exception) {

            }
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }
}
