/*
 * Shows the details of one live room: it reads a room id and title from the launching intent, asks
 * `LivePresenter` for the room info, and fills the header views and an HTML body in a WebView from
 * the reply. `initDatas` wires the clicks, builds the presenter and WebView helper, reads the
 * extras, opens the loading dialog and sends the request. The reply comes back through the
 * `HttpObserver` callbacks, and each of them closes the dialog. `roomId`, `channelTitle` and
 * `thumb` are shared with the play button, which forwards whatever values they hold at tap time.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.EnterLiveRoomEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.LivePresenter
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.myliving.base.BaseActivity
import com.bradano.myliving.utils.GlideUtils

import kotlinx.android.synthetic.main.activity_advance_new_details.*

class AdvanceNewDetailsActivity : BaseActivity(), HttpObserver, View.OnClickListener {

    // Assigned inside the try block of `initDatas` and used by `getAdvanceDetail` right after, so
    // it must be set before that call.
    private lateinit var livePresenter: LivePresenter

    private lateinit var webViewUtil: WebViewUtil

    // Cover image URL, filled only by a successful room-info reply and forwarded to the player as
    // "video_bg"; before a reply it keeps its initial value.
    private var thumb = ""

    // 直播标题
    private var channelTitle = ""

    // 直播间id
    private  var roomId = "0"


    override fun getLayoutResource(): Int {
        return R.layout.activity_advance_new_details
    }

    override fun initParams(savedInstanceState: Bundle?) {

    }

    override fun initDatas(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener(this)

        try {
            // The listener reads the fields when tapped, not when set, so a tap after the reply
            // also carries the loaded `thumb`.
            tv_live.setOnClickListener {
                val intent = Intent(this, VideoPlayActivity::class.java)
                intent.putExtra("room_id",roomId)
                intent.putExtra("channel_title",channelTitle)
                intent.putExtra("video_bg",thumb)
                startActivity(intent)
            }
            livePresenter = LivePresenter(this)
            webViewUtil = WebViewUtil(this, webView)
            webViewUtil.setWebView()
            // An extra replaces a field only when non-empty; with no "room_id" extra, the request
            // goes out with "0".
            if (intent != null) {
                if (!TextUtils.isEmpty(intent.getStringExtra("room_id"))) {
                    roomId = intent.getStringExtra("room_id")!!
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("channel_title"))) {
                    channelTitle = intent.getStringExtra("channel_title")!!
                }
            }
        } catch (e: Exception) {
        }
        // The dialog opened here is closed by whichever callback runs first, `onSuccess` or
        // `onFailure`.
        onDialogStart()
        getAdvanceDetail()
    }

    // 获取详情
    private fun getAdvanceDetail() {
        // Returns at once; the result arrives later in `onSuccess` or `onFailure`.
        livePresenter.getNewEnterLiveRoomInfo(MyApplication.getUserId(), roomId)
    }

    override fun onSuccess(value: BaseEntity?) {
        // Views change only for code 200 with the tag "Channel/getLiveDetails"; any other reply
        // just closes the dialog below.
        if (value!!.code == 200) {
            when (value.tag) {
                "Channel/getLiveDetails" -> try {
                    val entity = value as EnterLiveRoomEntity
                    if (entity.data != null) {
                        if (!TextUtils.isEmpty(entity.data.channel_hits)) {
                            tv_mun_look.text = entity.data.channel_hits
                        }
                        if (!TextUtils.isEmpty(entity.data.channel_title)) {
                            // When a title is present, the description view is hidden, so the text
                            // set below stays invisible in that case.
                            tv_description.visibility = View.GONE
                            tv_name.text = entity.data.channel_title
                        }
                        if (!TextUtils.isEmpty(entity.data.channel_description)) {
                            tv_description.text = entity.data.channel_description
                        }
                        GlideUtils.loadImageView(this,entity.data.thumb,civ_cover)
                        thumb = entity.data.thumb
                        // Body HTML is passed through `getHtmlData2` and loaded as UTF-8 text/html
                        // with a null base URL.
                        webView.loadDataWithBaseURL(null, WebViewUtil.getHtmlData2(entity.data.channel_detail), "text/html", "utf-8", null);
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }
        // Runs for every reply, whatever its code or tag.
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    // Only the back button is handled; it closes this screen.
    override fun onClick(v: View?) {
        if (v === iv_back) {
            finish()
        }
    }



}
