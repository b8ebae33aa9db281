/*
 * Runs the host side of a live broadcast: it sets up a camera streamer with a beauty filter, asks
 * the server to start a room, and pushes video to the returned URL. Once the push opens, it joins
 * the room's chat conversation and starts polling for viewers and for remaining time. Chat traffic
 * travels as DanmuModel objects turned into JSON text. Outgoing messages go through an EventBus
 * event that this activity also subscribes to, and incoming ones are routed by their type field to
 * the comment list, the viewer list, the two gift slots or a popup. The required order is
 * startLive, then the streamer's open-success info, then pushCallBack and initData; onDestroy ends
 * polling through the destroyed flag and by removing the handler callbacks.
 */
package com.bradano.myliving.living.ui

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.core.app.ActivityCompat
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import cn.leancloud.chatkit.LCChatKit
import cn.leancloud.chatkit.event.LCIMIMTypeMessageEvent
import cn.leancloud.chatkit.event.LCIMInputBottomBarTextEvent
import cn.leancloud.chatkit.utils.LCIMNotificationUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.avos.avoscloud.im.v2.AVIMClient
import com.avos.avoscloud.im.v2.AVIMConversation
import com.avos.avoscloud.im.v2.AVIMException
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage
import com.bradano.myliving.R
import com.bradano.myliving.base.BaseActivity
import com.bradano.myliving.intf.OnCustomClickListener
import com.bradano.myliving.intf.OnRequestDataListener
import com.bradano.myliving.living.CameraHintView
import com.bradano.myliving.living.DanmuAdapter
import com.bradano.myliving.living.DanmuModel
import com.bradano.myliving.living.GiftFrameLayout
import com.bradano.myliving.living.GiftModel
import com.bradano.myliving.living.GiftSendModel
import com.bradano.myliving.living.OnlineUserAdapter
import com.bradano.myliving.living.PublishStopActivity
import com.bradano.myliving.living.UserModel
import com.bradano.myliving.utils.Api
import com.bradano.myliving.utils.DialogEnsureUtiles
import com.bradano.myliving.utils.GlideUtils
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase
import com.ksyun.media.streamer.kit.KSYStreamer
import com.ksyun.media.streamer.logstats.StatsLogReport
import com.smart.androidutils.utils.LogUtils
import com.smart.androidutils.utils.SharePrefsUtils
import com.smart.androidutils.utils.SoftKeyboardUtils
import com.smart.androidutils.utils.StringUtils

import kotlinx.android.synthetic.main.activity_publish.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Declared open so subclasses can override IntentPublishStopActivity, close and
 * intentGiftActivity; camera and audio permission checks begin in startCameraPreviewWithPermCheck.
 */
open class PublishActivity : BaseActivity(), ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Torch state flipped by onFlashClick; it starts off, so the first flash tap turns the torch
     * on.
     */
    private var isFlashOpened: Boolean = false
    /**
     * Created in onCreate and released in onDestroy; other methods dereference it with !!, so they
     * must run between those two calls.
     */
    var mStreamer: KSYStreamer? = null
    /**
     * Set by startStream and cleared by stopStream; the back key and the close dialog act only
     * while it is true.
     */
    private var mRecording: Boolean = false
    private var cameraTouchHelper: CameraTouchHelper? = null
    var mMainHandler: Handler? = null
    /**
     * Login token read in onCreate with an empty default; initData finishes the activity when it
     * is empty.
     */
    private var token: String? = null
    /**
     * Null until joinChat's callback fetches the conversation; every send checks it first, so no
     * message is sent before the chat opens.
     */
    private var mSquareConversation: AVIMConversation? = null
    /**
     * The msg array from startLive's response; initData turns each entry into a type 3 entry at
     * the top of the comment list.
     */
    private var sysMessage: JSONArray? = null
    /**
     * Backs the comment list; it is created in initData, so until then sendMessage's null check
     * skips the local echo.
     */
    private var mDanmuItems: ArrayList<DanmuModel>? = null
    /**
     * Viewer list shown in the horizontal list; each online-user poll replaces it completely, and
     * join (type 6) and leave (type 5) chat messages patch it in between.
     */
    private var mUserItems: ArrayList<UserModel>? = null
    /**
     * Data object from startLive that supplies push_rtmp, room_id and leancloud_room; several
     * methods read it with !!, so they must run only after startLive has succeeded.
     */
    private var liveInfo: JSONObject? = null
    /**
     * Time of the last accepted camera switch, used by the one-second debounce in
     * onSwitchCamClick.
     */
    private var lastClickTime: Long = 0

    lateinit var mDanmuadapter: DanmuAdapter
    lateinit var mOnlineUserAdapter: OnlineUserAdapter

    /**
     * Last remaining-time value from the status poll; a value of zero or less sends the host to
     * the stop screen.
     */
    private var timeRemaining: Int = 0


    override fun getLayoutResource(): Int {
        return R.layout.activity_publish
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun initParams(savedInstanceState: Bundle?) {

    }

    /**
     * Mirrors the danmu checkbox; when true, liveBtnSend sends a type 7 popup message instead of a
     * plain type 1 comment.
     */
    private var danmuChecked = false
    /**
     * Builds the streamer before onResume runs, because onResume calls
     * startCameraPreviewWithPermCheck and mStreamer.onResume with !!; streaming itself waits for
     * startLive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listeners bind to synthetic view properties, so the layout must already be in place
        // when super.onCreate returns.
        initListener()
        token = SharePrefsUtils.get(this, "user", "token", "")

        // The translucent status bar needs API 19 or above; full-screen is applied on every
        // version.
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // 此界面禁止锁屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mMainHandler = Handler()

        // init streamer
        mStreamer = KSYStreamer(this)
        // Preview and encoded frame rates are kept equal at 15.
        mStreamer!!.setPreviewFps(15f)
        mStreamer!!.setTargetFps(15f)
        mStreamer!!.setVideoBitrate(600000, 800000, 200000)
        mStreamer!!.setAudioBitrate(48000)
        mStreamer!!.setPreviewResolution(1)
        mStreamer!!.setTargetResolution(1);
        mStreamer!!.setEncodeMethod(3)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The preview view must be attached here, before onResume starts the camera preview.
        mStreamer!!.setDisplayPreview(camera_preview)
        mStreamer!!.enableDebugLog(true)

        // 设置 镜像
        mStreamer!!.setFrontCameraMirror(true)

        mStreamer!!.setMuteAudio(false)

        mStreamer!!.setEnableAudioPreview(false)

        // Listeners are registered before any stream starts; mOnInfoListener triggers pushCallBack
        // when the push opens.
        mStreamer!!.setOnInfoListener(mOnInfoListener)
        mStreamer!!.setOnErrorListener(mOnErrorListener)
        mStreamer!!.setOnLogEventListener(mOnLogEventListener)
        // 23: beauty filter, 0: no filter
        mStreamer!!.imgTexFilterMgt.setFilter(mStreamer!!.glRender, 23)
        // If the device cannot run the chosen filter, this callback switches to filter 0; the
        // filter field taken below is not updated, so the seek bars keep writing to the earlier
        // filter object.
        mStreamer!!.imgTexFilterMgt.setOnErrorListener(object : ImgFilterBase.OnErrorListener {
            override fun onError(imgFilterBase: ImgTexFilterBase, i: Int) {
                toast("当前机型不支持该滤镜")
                mStreamer!!.imgTexFilterMgt.setFilter(mStreamer!!.glRender, 0)
            }
        })
        // Captured once, right after the beauty filter is set; the three seek bars write their
        // ratios to filter, the first entry of this list.
        filters = mStreamer!!.imgTexFilterMgt.getFilter()
        filter = filters[0]
        // The touch helper gets the camera capture from the streamer and reports gestures to the
        // hint view; onDestroy removes its listeners.
        cameraTouchHelper = CameraTouchHelper()
        cameraTouchHelper!!.setCameraCapture(mStreamer!!.getCameraCapture())

        camera_preview.setOnTouchListener(cameraTouchHelper)
        cameraTouchHelper!!.setCameraHintView(findViewById(R.id.camera_hint) as CameraHintView)
        val live_share = findViewById<ImageView>(R.id.live_share)
        live_share.visibility = View.GONE
        // Tapping the top layer while the input bar is open swaps back to the button bar; liveSend
        // does the reverse.
        live_top_layer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (live_bottom_send.visibility == View.VISIBLE) {
                    live_bottom_send.visibility = View.GONE
                    live_bottom_btn.visibility = View.VISIBLE
                }
            }
        })
        // All three seek bars share one listener, which tells them apart by identity.
        sb_hongrun.setOnSeekBarChangeListener(seekBarChangeListener);
        sb_meibai.setOnSeekBarChangeListener(seekBarChangeListener);
        sb_mopi.setOnSeekBarChangeListener(seekBarChangeListener);
        // Only records the checkbox state; liveBtnSend reads it when the message is sent.
        danmu_check_box.setOnCheckedChangeListener(object :  CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                val checkBox = buttonView as CheckBox
                danmuChecked = checkBox.isChecked
            }

        })
    }

    /**
     * Routes eight buttons through one MyClickListener, which dispatches by view id.
     */
    private fun initListener() {
        // Alpha 127 out of 255 leaves the gift button background about half opaque.
        live_sidou.getBackground().setAlpha(127)
        listener = MyClickListener()
        meiyan_value_close.setOnClickListener(listener)
        live_sidou.setOnClickListener(listener)
        live_meiyan.setOnClickListener(listener)
        live_close.setOnClickListener(listener)
        live_send.setOnClickListener(listener)
        camera_reverse.setOnClickListener(listener)
        live_btn_send.setOnClickListener(listener)
        camera_onoff.setOnClickListener(listener)

    }


    /**
     * Called from pushCallBack after the push opens, whether that report succeeded or failed. It
     * seeds the comment list with system messages, binds both adapters and loads the cached
     * profile. It then either finishes for a missing login or joins the chat and fetches channel
     * info. Polling starts only in the channel-info success callback, and each call creates new
     * lists and adapters.
     */
    private fun initData() {
        mDanmuItems = ArrayList()
        mUserItems = ArrayList()
        // sysMessage is null when startLive's response carried no msg array, in which case the
        // list starts empty.
        if (sysMessage != null) {
            for (i in 0 until sysMessage!!.size) {
                val danmuModel = DanmuModel()
                danmuModel.type = "3"
                danmuModel.userName = sysMessage!!.getJSONObject(i).getString("title")
                danmuModel.content = sysMessage!!.getJSONObject(i).getString("msg")
                mDanmuItems!!.add(danmuModel)
            }
        }
        mDanmuadapter = DanmuAdapter(this@PublishActivity, mDanmuItems!!)
        (living_danmu as ListView).adapter = mDanmuadapter

        mOnlineUserAdapter = OnlineUserAdapter(this@PublishActivity, mUserItems!!)
        (HorizontalListView as com.bradano.myliving.horizontalListView.HorizontalListView).adapter = mOnlineUserAdapter
        (living_danmu as ListView).adapter = mDanmuadapter

        // Profile fields come from the same preferences as the token and are empty when absent;
        // they fill outgoing message models later.
        userId = SharePrefsUtils.get(this@PublishActivity, "user", "userId", "")
        user_nicename = SharePrefsUtils.get(this@PublishActivity, "user", "user_nicename", "")
        user_level = SharePrefsUtils.get(this@PublishActivity, "user", "user_level", "")
        avatar = SharePrefsUtils.get(this@PublishActivity, "user", "avatar", "")
        // If either value is empty, the activity ends before any chat or polling starts.
        if (StringUtils.isEmpty(token as CharSequence?) || StringUtils.isEmpty(userId as CharSequence?)) {
            toast("请重新登录")
            finish()
        } else {
            // Joins the chat room named in liveInfo; the conversation itself arrives later, in
            // joinChat's callback.
            joinChat(userId, liveInfo!!.getString("leancloud_room"))
            val params = JSONObject()
            params["room_id"] = liveInfo!!.getString("room_id")
            params["token"] = token
            Api.getChannleInfo(this@PublishActivity, params, object : OnRequestDataListener {
                override fun requestSuccess(code: Int, data: JSONObject) {
                    // The response is applied only while isActive holds.
                    if (isActive) {
                        val dd = data.getJSONObject("data")
                        live_user_nicename.text = dd.getString("true_name")
                        live_gift_total.text = dd.getString("gift_num")
                        GlideUtils.loadImageView(this@PublishActivity, dd.getString("avatar")!!, live_user_avatar)
                        // getOnlineUsers is called directly and dataRunnable is also posted at
                        // once; each run reposts dataRunnable 10 s after it completes, so two
                        // refresh cycles run side by side.
                        getOnlineUsers()
                        dataHandler.post(dataRunnable)
                        // The first remaining-time check comes 3 s later; liveStatus then
                        // reschedules itself.
                        dataHandler.postDelayed(liveStatusRunnable, 3000L)
                    }
                }

                // On failure only a toast appears, so neither poll starts.
                override fun requestFailure(code: Int, msg: String) {
                    toast(msg)
                }
            });
        }
    }

    private var userId: String? = null
    private var user_nicename: String? = null
    private var user_level: String? = null
    private var avatar: String? = null
    /**
     * 直播时长检测
     */
    internal var liveInfoStatus: JSONObject? = null
    /**
     * Posted on dataHandler; liveStatus reposts it after every reply.
     */
    internal var liveStatusRunnable: Runnable? = object : Runnable {
        override fun run() {
            liveStatus()
        }
    }

    /**
     * Polls the room status every 3 s: it applies a changed push URL, acts on the remaining time
     * and refreshes the gift total. Both callbacks repost the runnable unless destroyed is set, so
     * the cycle survives failures and inactive periods and ends only in onDestroy.
     */
    private fun liveStatus() {
        val params = JSONObject()
        params.put("room_id", liveInfo!!.getString("room_id"))
        params.put("token", token)
        Api.liveStatus(this@PublishActivity, params, object : OnRequestDataListener {
            override fun requestSuccess(code: Int, data: JSONObject) {
                if (isActive) {
                    liveInfoStatus = data.getJSONObject("data")
                    if (liveInfoStatus != null ) {
                        // Compares the polled URL with the one from startLive and passes a
                        // different value to setUrl; liveInfo is not updated, so every later poll
                        // that returns the new URL sets it again.
                        if( liveInfoStatus!!.getString("push_rtmp")!= liveInfo!!.getString("push_rtmp")){
                            mStreamer!!.setUrl(liveInfoStatus!!.getString("push_rtmp"))
                        }
                        //剩余多长时间
                        timeRemaining = Integer.parseInt(liveInfoStatus!!.getString("time_remaining"))
                        // parseInt throws on a missing or non-numeric value. At 0 or below the
                        // host goes to the stop screen. From 1 to 300 a toast appears, and it
                        // repeats on every 3 s poll while the value stays in that range.
                        if (timeRemaining <= 0) {
                            IntentPublishStopActivity()
                        } else if (timeRemaining <= 300) {
                            toast("直播时间剩下5分钟")
                        }
                        live_gift_total.text = liveInfoStatus!!.getString("gift_num")
                    }

                }
                // The runnable is reposted even when isActive is false, so polling continues while
                // the activity is inactive.
                if (!destroyed) dataHandler.postDelayed(liveStatusRunnable, 3000L)

            }

            override fun requestFailure(code: Int, msg: String) {
                if (!destroyed) dataHandler.postDelayed(liveStatusRunnable, 3000L)
            }
        });
    }


    /**
     * Opens the stop screen and finishes; finishing leads to onDestroy, which announces the end in
     * chat and releases the streamer.
     */
    open fun IntentPublishStopActivity() {
        openActivity(PublishStopActivity::class.java)
        finish()
    }

    /**
     * Created on the UI thread when the activity is constructed; both polls run on it, so their
     * callbacks touch views on the main thread.
     */
    private val dataHandler = Handler()
    /**
     * Set at the start of onDestroy; the callbacks check it before reposting, so a reply that
     * arrives after removeCallbacks cannot restart a poll.
     */
    private var destroyed = false
    private val dataRunnable = object : Runnable {
        override fun run() {
            getOnlineUsers()
        }
    }

    /**
     * Asks the server to start the room. On success it stores liveInfo and the system messages,
     * sets the push URL and starts streaming, and the rest of the setup waits for the streamer's
     * open-success info. A null data object shows an error toast, and a failed request does
     * nothing.
     */
    fun startLive(room_id: String) {
        val params = JSONObject()
        params.put("token", token)
        params.put("room_id", room_id)
        Log.e(javaClass.simpleName, params.toJSONString())
        Api.startLive(this, params, object : OnRequestDataListener {
            override fun requestSuccess(code: Int, data: JSONObject) {
                if (isActive) {
                    live_viewflipper.visibility = View.VISIBLE
                    liveInfo = data.getJSONObject("data")
                    sysMessage = data.getJSONArray("msg")
                    if (liveInfo != null) {
                        mStreamer!!.setUrl(liveInfo!!.getString("push_rtmp"))
                        startStream()
                    } else
                        toast("数据异常")
                }
            }

            override fun requestFailure(code: Int, msg: String) {
            }
        });
    }

    /**
     * Replaces the viewer list with the server's array and updates the count. On success or
     * failure it reposts dataRunnable 10 s later (10 * 1000 ms) unless destroyed. The data field
     * is a JSON string that is parsed separately, and the sort relies on UserModel's own ordering.
     */
    private fun getOnlineUsers() {
        val params = JSONObject()
        params["token"] = token
        params["room_id"] = liveInfo!!.getString("room_id")
        Api.getOnlineUsers(this, params, object : OnRequestDataListener {
            override fun requestSuccess(code: Int, data: JSONObject) {
                val array = JSON.parseArray(data.getString("data"))
                mUserItems!!.clear()
                for (i in 0 until array.size) {
                    val danmuModel = UserModel()
                    danmuModel.avatar = array.getJSONObject(i).getString("avatar")
                    danmuModel.id = array.getJSONObject(i).getString("id")
                    danmuModel.user_nicename = array.getJSONObject(i).getString("user_nicename")
                    danmuModel.level = array.getJSONObject(i).getString("user_level")
                    mUserItems!!.add(danmuModel)

                    mUserItems!!.sort()
                    mOnlineUserAdapter.notifyDataSetChanged()

                }
                live_user_online_num.text = mUserItems!!.size.toString()

                if (!destroyed) dataHandler.postDelayed(dataRunnable, (10 * 1000).toLong())
            }

            override fun requestFailure(code: Int, msg: String) {
                if (!destroyed) dataHandler.postDelayed(dataRunnable, (10 * 1000).toLong())
            }
        })
    }

    fun meiyanValueClose() {
        meiyan_container.visibility = View.GONE
    }

    /**
     * Toggles the beauty panel; meiyanValueClose only hides it.
     */
    fun meiyan() {
        if (meiyan_container.visibility == View.VISIBLE) {
            meiyan_container.visibility = View.GONE
        } else {
            meiyan_container.visibility = View.VISIBLE
        }
    }

    /**
     * @event back-关闭
     */
    open fun close() {
        // Asks for confirmation. On confirm it leaves through IntentPublishStopActivity only while
        // recording; otherwise nothing happens and the activity stays.
        DialogEnsureUtiles.showConfirm(this@PublishActivity, "确定退出直播间吗",
                object : OnCustomClickListener {
                    override fun onClick(value: String?) {
                        if (mRecording) {
                            IntentPublishStopActivity()
                        }
                    }
                })
    }

    /**
     * Registers for EventBus events; this must pair with the unregister in onPause, because
     * EventBus throws when an object registers twice. It then restarts the preview if permissions
     * allow, resumes the streamer and, once the chat is joined, tells the room the host is back
     * with a type 6 message.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        startCameraPreviewWithPermCheck()
        mStreamer!!.onResume()
        if (mStreamer!!.isRecording()) {
            mStreamer!!.setAudioOnly(false)
        }
        if (mSquareConversation != null) {
            val danmuModel = DanmuModel()
            danmuModel.type = "6"
            danmuModel.userName = "系统消息"
            danmuModel.avatar = avatar
            danmuModel.userId = userId
            danmuModel.content = "主播回来啦，视频即将恢复"

            // The model is sent as JSON text, the same format onEvent parses on the receiving
            // side.
            val msg = AVIMTextMessage()
            msg.setText(JSONObject.toJSONString(danmuModel))
            mSquareConversation!!.sendMessage(msg, object : AVIMConversationCallback() {
                override fun done(e: AVIMException?) {
                    // send result is not handled
                }
            })
        }
    }

    /**
     * Stops receiving EventBus events, pauses the streamer and the preview, hides the watermarks,
     * and posts a type 6 notice if the chat is open. While paused, events posted by sendMessage do
     * not reach this activity's subscriber, so they are not forwarded.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        mStreamer!!.onPause()
        //离开
        val danmuModel = DanmuModel()
        danmuModel.type = "6"
        danmuModel.userName = "系统消息"
        danmuModel.avatar = avatar
        danmuModel.userId = userId
        danmuModel.content = "主播离开一下，精彩不中断，不要走开哦"

        val msg = AVIMTextMessage()
        msg.setText(JSONObject.toJSONString(danmuModel))
        if (mSquareConversation != null) {
            mSquareConversation!!.sendMessage(msg, object : AVIMConversationCallback() {
                override fun done(e: AVIMException?) {
                    // send result is not handled
                }
            })
        }
        // The preview stops here and restarts in onResume through startCameraPreviewWithPermCheck.
        mStreamer!!.stopCameraPreview()

        if (mStreamer!!.isRecording()) {
            mStreamer!!.setAudioOnly(false);
        }
        hideWaterMark()
    }

    /***
     * 聊天app  开始
     */

    protected fun filterException(e: Exception?): Boolean {
        // Returns true when e is null; otherwise it prints the trace, shows the message as a toast
        // and returns false. joinSquare ignores the return value.
        if (null != e) {
            e.printStackTrace()
            toast(e.message!!)
        }
        return null == e
    }

    /**
     * Second half of sending: sendMessage posts this event, and this handler forwards the content
     * to the conversation when the event tag equals the conversation id. It runs only while
     * registered, between onResume and onPause, and only after joinChat has set the conversation.
     */
    @Subscribe
    fun onEvent(event: LCIMInputBottomBarTextEvent?) {
        if (null != mSquareConversation && null != event && !TextUtils.isEmpty(event.sendContent) && mSquareConversation!!.conversationId == event.tag) {
            Log.e("---->", "主播接受消息2")
            val msg = AVIMTextMessage()
            msg.setText(event.sendContent)
            mSquareConversation!!.sendMessage(msg, object : AVIMConversationCallback() {
                override fun done(e: AVIMException?) {
                    // send result is not handled
                }
            })
        }
    }

    /**
     * Handles messages that arrive in this room's conversation. Non-text messages and text that is
     * not valid JSON are dropped. Types 5 and 6 skip the comment list; all others are appended and
     * the list scrolls to the end before the type-specific handling runs.
     */
    @Subscribe
    fun onEvent(event: LCIMIMTypeMessageEvent?) {
        if (null != mSquareConversation && null != event && mSquareConversation!!.conversationId == event.conversation.conversationId) {
            Log.e("---->", "主播接受消息1")

            val message = event.message as? AVIMTextMessage ?: return
            val jsonObject = try {
                JSON.parseObject(message.getText())
            } catch (err: Exception) {
                null
            } ?: return
            val danmuModel = DanmuModel()
            danmuModel.type = jsonObject.getString("type")
            danmuModel.userName = jsonObject.getString("userName")
            danmuModel.userLevel = jsonObject.getString("userLevel")
            danmuModel.content = jsonObject.getString("content")
            danmuModel.userId = jsonObject.getString("userId")
            danmuModel.avatar = jsonObject.getString("avatar")

            if ("6" != danmuModel.type && "5" != danmuModel.type) {
                mDanmuItems!!.add(danmuModel)
                mDanmuadapter.notifyDataSetChanged()
                (living_danmu as ListView).setSelection(mDanmuadapter.count - 1)
            }
            // Type 2 runs the gift animation, 7 shows the popup, 6 adds a viewer and 5 removes
            // one; any other type only appears in the list.
            when (danmuModel.type) {
                "2" -> {
                    // A gift message without other.giftInfo stops here, after it has already been
                    // added to the comment list; a missing or non-numeric continuousNum counts as
                    // 1.
                    val giftInfo = (jsonObject["other"] as? JSONObject)?.get("giftInfo") as? JSONObject ?: return
                    val giftModel = GiftModel()
                    giftModel.gifticon = giftInfo.getString("gifticon")
                    giftModel.giftname = giftInfo.getString("giftname")
                    giftModel.giftid = giftInfo.getString("giftid")
                    giftModel.continuous = giftInfo.getString("continuous")
                    showGiftAnim1(
                            this@PublishActivity,
                            danmuModel,
                            giftModel,
                            giftInfo.getString("continuousNum")?.toIntOrNull() ?: 1
                    )
                }
                "7" -> showDanmuAnim(this@PublishActivity, danmuModel)
                "6" -> {
                    // A join adds the sender to the viewer list locally; the next poll replaces
                    // the whole list with the server's copy.
                    val userModel = UserModel()
                    userModel.avatar = danmuModel.avatar
                    userModel.id = danmuModel.userId
                    userModel.user_nicename = danmuModel.userName
                    userModel.level = danmuModel.userLevel
                    mUserItems!!.add(userModel)
                    mUserItems!!.sort()
                    mOnlineUserAdapter.notifyDataSetChanged()
                    live_user_online_num.text = mUserItems!!.size.toString()
                    showShanguangAnim(danmuModel)
                }
                "5" -> {
                    // Removal builds a model with only id set, so whether an entry is found
                    // depends on how UserModel compares itself.
                    val userModel = UserModel()
                    userModel.id = danmuModel.userId
                    mUserItems!!.remove(userModel)
                    mOnlineUserAdapter.notifyDataSetChanged()
                    live_user_online_num.text = mUserItems!!.size.toString() + ""
                    danmuModel.content = danmuModel.content
                    showShanguangAnim(danmuModel)
                }

            }
        }
    }


    /**
     * Slides the content text in on the overlay container, then removes that view 2000 ms later
     * through a post on the view itself.
     */
    private fun showShanguangAnim(danmuModel: DanmuModel) {
        val enterAva = View.inflate(this@PublishActivity, R.layout.shangguan, null)
        val giftUserName = enterAva.findViewById<View>(R.id.enter_room_name) as TextView
        giftUserName.text = danmuModel.content
        val shootEnter = AnimationUtils.loadAnimation(this@PublishActivity, R.anim.in_leftright)
        enterAva.startAnimation(shootEnter)
        (shanguan_container as FrameLayout).addView(enterAva)
        enterAva.postDelayed({ (shanguan_container as FrameLayout).removeView(enterAva) }, 2000)
    }

    //动画播放队列
    var giftSendModelList: MutableList<GiftSendModel> = ArrayList<GiftSendModel>()
    /**
     * Each slot's animator set is assigned when the slot first starts, and its end listener pulls
     * the next waiting gift; the waiting list is read from its end, so the most recently queued
     * gift plays first.
     */
    private lateinit var animatorSet1: AnimatorSet
    private lateinit var animatorSet2: AnimatorSet

    /**
     * The model currently shown in slot 1 or slot 2; it is null until the slot first starts, and
     * sendGiftAnimation1 or 2 compares it against the next model for that slot.
     */
    var mGiftSendModel1: GiftSendModel? = null
    var mGiftSendModel2: GiftSendModel? = null
    /**
     * Gift count captured when the slot started; starGiftAnimation subtracts it to get the
     * remaining repeats, and it is read only when the slot is showing, which requires an earlier
     * start.
     */
    private lateinit var mTempGiftSendModel1: GiftSendModel
    private lateinit var mTempGiftSendModel2: GiftSendModel


    /**
     * 开始礼物动画
     *
     * @param model
     */
    private fun starGiftAnimation(model: GiftSendModel) {
        // Routes a gift to a slot. If a showing slot already plays the same gift from the same
        // user and the new count exceeds its repeatCount, that slot's repeats are raised instead
        // of restarting it: a slot started at 3 that receives count 7 gets repeatCount 4.
        // Otherwise a free slot starts, slot 1 before slot 2. With both busy the gift is queued,
        // or a queued entry for the same gift and user takes the new count.
        LogUtils.i("delong", model.giftCount.toString())

        if ((gift_layout1 as GiftFrameLayout).isShowing &&
                (gift_layout1 as GiftFrameLayout).sendModel.gift_id == model.gift_id && (gift_layout1 as GiftFrameLayout).sendModel.userId == model.userId
                && model.giftCount > (gift_layout1 as GiftFrameLayout).repeatCount) {
            LogUtils.i("delong", model.giftCount.toString() + "------" + mTempGiftSendModel1.giftCount);
            (gift_layout1 as GiftFrameLayout).repeatCount = model.giftCount - mTempGiftSendModel1.giftCount
            mGiftSendModel1!!.giftCount = model.giftCount
            return
        }

        if ((gift_layout2 as GiftFrameLayout).isShowing &&
                (gift_layout2 as GiftFrameLayout).sendModel.gift_id == model.gift_id && (gift_layout2 as GiftFrameLayout).sendModel.userId == model.userId
                && model.giftCount > (gift_layout2 as GiftFrameLayout).repeatCount) {
            (gift_layout2 as GiftFrameLayout).repeatCount = model.giftCount - mTempGiftSendModel2.giftCount
            mGiftSendModel2!!.giftCount = model.giftCount
            return
        }

        if (!(gift_layout1 as GiftFrameLayout).isShowing) {
            sendGiftAnimation1((gift_layout1 as GiftFrameLayout), model)
            mGiftSendModel1 = model
            mTempGiftSendModel1 = GiftSendModel(model.giftCount)
            mTempGiftSendModel1.giftCount = model.giftCount
        } else if (!(gift_layout2 as GiftFrameLayout).isShowing) {
            mTempGiftSendModel2 = GiftSendModel(model.giftCount)
            mTempGiftSendModel2.giftCount = model.giftCount
            sendGiftAnimation2((gift_layout2 as GiftFrameLayout), model)
            mGiftSendModel2 = model
        } else {
            //以上条件都不满足，进行缓存
            //判断集合内有没有相同类型礼物
            //没有就添加，有就修改数量
            for (i in giftSendModelList.indices) {
                // Entries match on gift id and user id together; the queued count is overwritten
                // with the newer count rather than added to it.
                if (giftSendModelList[i].gift_id == model.gift_id && giftSendModelList[i].userId == model.userId) {
                    giftSendModelList[i].giftCount = model.giftCount
                    return
                }
            }
            giftSendModelList.add(model)
        }
    }

    /**
     * Starts slot 1 for model. When the previous slot-1 model was the same gift from the same
     * user, the star number continues from the previous count plus one, and the extra repeats are
     * the new count minus the previous count minus one, floored at 0: previous 3 and new 6 give
     * star 4 and repeatCount 2. Every other case starts at star 1. When called from the end
     * listener, mGiftSendModel1 has just been set to the same model, so index is -1 and
     * repeatCount becomes 0.
     */
    private fun sendGiftAnimation1(velocityLayout: GiftFrameLayout, model: GiftSendModel) {
        var index = 0
        velocityLayout.setModel(model)
        if (mGiftSendModel1 != null) {
            if (mGiftSendModel1!!.gift_id == model.gift_id) {
                if (mGiftSendModel1!!.userId == model.userId) {
                    if (model.giftCount > 1)
                        velocityLayout.setStarNum(mGiftSendModel1!!.giftCount + 1)
                    index = model.giftCount - mGiftSendModel1!!.giftCount - 1
                    velocityLayout.repeatCount = if (index <= 0) 0 else index
                    animatorSet1 = velocityLayout.startAnimation()
                } else {
                    velocityLayout.setStarNum(1)
                    animatorSet1 = velocityLayout.startAnimation()
                }
            } else {
                velocityLayout.setStarNum(1)
                animatorSet1 = velocityLayout.startAnimation()
            }
        } else {
            velocityLayout.setStarNum(1)
            animatorSet1 = velocityLayout.startAnimation()
        }
        // Runs inside a lock on the queue: when the animation ends, the last queued model becomes
        // current, plays in this same slot and is then removed.
        animatorSet1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                synchronized(giftSendModelList) {
                    if (giftSendModelList.size > 0) {
                        mGiftSendModel1 = giftSendModelList[giftSendModelList.size - 1]
                        sendGiftAnimation1(velocityLayout, giftSendModelList[giftSendModelList.size - 1])
                        giftSendModelList.removeAt(giftSendModelList.size - 1)
                    }
                }

            }
        })
    }

    /**
     * Mirror of sendGiftAnimation1 for slot 2, with its own current model and animator set; both
     * slots drain the same queue.
     */
    private fun sendGiftAnimation2(velocityLayout: GiftFrameLayout, model: GiftSendModel) {
        var index = 0
        velocityLayout.setModel(model)
        if (mGiftSendModel2 != null) {
            if (mGiftSendModel2!!.gift_id == model.gift_id) {
                if (mGiftSendModel2!!.userId == model.userId) {
                    if (model.giftCount > 1)
                        velocityLayout.setStarNum(mGiftSendModel2!!.giftCount + 1)
                    index = model.giftCount - mGiftSendModel2!!.giftCount - 1
                    velocityLayout.repeatCount = if (index <= 0) 0 else index
                    animatorSet2 = velocityLayout.startAnimation()
                } else {
                    velocityLayout.setStarNum(1)
                    animatorSet2 = velocityLayout.startAnimation()
                }
            } else {
                velocityLayout.setStarNum(1)
                animatorSet2 = velocityLayout.startAnimation()
            }
        } else {
            velocityLayout.setStarNum(1)
            animatorSet2 = velocityLayout.startAnimation()
        }
        animatorSet2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                synchronized(giftSendModelList) {
                    if (giftSendModelList.size > 0) {
                        mGiftSendModel2 = giftSendModelList[giftSendModelList.size - 1]
                        sendGiftAnimation2(velocityLayout, giftSendModelList[giftSendModelList.size - 1])
                        giftSendModelList.removeAt(giftSendModelList.size - 1)
                    }
                }

            }
        })
    }

    /**
     * 显示礼物动画
     */
    private fun showGiftAnim1(temp: PublishActivity, danmu: DanmuModel, gift: GiftModel, count: Int) {
        // Packs the sender from the chat message and the gift details into a GiftSendModel whose
        // count is the continuous number, then hands it to starGiftAnimation on the given
        // activity.
        val sendGiftModel = GiftSendModel(count)
        sendGiftModel.giftCount = count
        sendGiftModel.gift_id = gift.giftid
        sendGiftModel.userId = danmu.userId
        sendGiftModel.nickname = danmu.userName
        sendGiftModel.sig = danmu.content
        sendGiftModel.userAvatarRes = danmu.avatar
        sendGiftModel.giftRes = gift.gifticon
        temp.starGiftAnimation(sendGiftModel)

    }

    /**
     * Sets destroyed and removes both poll runnables before anything else, so late replies cannot
     * repost them. It then sends the end-of-broadcast message, leaves the conversation, detaches
     * the touch listeners, clears mMainHandler and releases the streamer.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        dataHandler.removeCallbacks(dataRunnable)
        val liveStatusRunnable1 = liveStatusRunnable
        if (liveStatusRunnable1 != null)
            dataHandler.removeCallbacks(liveStatusRunnable1)

        // Type 20 announces the end of the broadcast before leaving the conversation;
        // user_nicename is loaded by initData and may still be unset here.
        val danmuModel = DanmuModel()
        danmuModel.type = "20"
        danmuModel.userName = "系统消息"
        danmuModel.avatar = avatar
        danmuModel.userId = userId
        danmuModel.content = (user_nicename ?: "") + "结束直播"

        val msg = AVIMTextMessage()
        msg.setText(JSONObject.toJSONString(danmuModel))
        if (mSquareConversation != null) {
            mSquareConversation!!.sendMessage(msg, object : AVIMConversationCallback() {
                override fun done(e: AVIMException?) {
                    // send result is not handled
                }
            })
            // The quit is issued right after the send, without waiting for the send callback.
            mSquareConversation!!.quit(object : AVIMConversationCallback() {
                override fun done(e: AVIMException?) {
                    // quit result is not handled
                }
            })
        }
        cameraTouchHelper!!.removeAllTouchListener()
        if (null != mMainHandler) {
            mMainHandler!!.removeCallbacksAndMessages(null)
            mMainHandler = null
        }
        // Released last; nothing in the activity may use mStreamer after this.
        mStreamer!!.release()
    }

    /**
     * Called by startLive once the URL is set; setting mRecording turns on the back-key
     * confirmation.
     */
    fun startStream() {
        mStreamer!!.startStream()
        mRecording = true
    }

    /**
     * Clears mRecording, after which the back key uses its default handling and confirming close
     * does nothing.
     */
    fun stopStream() {
        mStreamer!!.stopStream()
        mRecording = false
    }

    private fun hideWaterMark() {
        mStreamer!!.hideWaterMarkLogo()
        mStreamer!!.hideWaterMarkTime()
    }

    /**
     * Runs on a worker thread started by cameraOnOff; it flips the torch and records the new
     * state.
     */
    private fun onFlashClick() {
        if (isFlashOpened) {
            mStreamer!!.toggleTorch(false)
            isFlashOpened = false
        } else {
            mStreamer!!.toggleTorch(true)
            isFlashOpened = true
        }
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Starts the preview only when camera and audio permissions are both granted. Below Android M
     * it only logs and shows a toast. From M on it requests camera, audio and storage with
     * PERMISSION_REQUEST_CAMERA_AUDIOREC, and the preview does not start in this call.
     */
    fun startCameraPreviewWithPermCheck() {
        val cameraPerm = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
        val audioPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        if (cameraPerm != PackageManager.PERMISSION_GRANTED || audioPerm != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Log.e(TAG, "No CAMERA or AudioRecord permission, please check")
                Toast.makeText(this, "应用需要相机或录音的权限", Toast.LENGTH_LONG).show()
            } else {
                val perm = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                ActivityCompat.requestPermissions(this, perm, PublishActivity.PERMISSION_REQUEST_CAMERA_AUDIOREC)
            }
        } else {
            mStreamer!!.startCameraPreview()
        }
    }


    /**
     * Reports the opened push for the room, then runs initData whether the report succeeds or
     * fails, so chat and polling start either way; it runs on every open-success info event.
     */
    private fun pushCallBack() {
        val params = JSONObject()
        params.put("token", token)
        params.put("room_id", liveInfo!!.getString("room_id"))
        Api.pushCallback(
                this@PublishActivity,
                params, object : OnRequestDataListener {
            override fun requestSuccess(code: Int, data: JSONObject) {
                initData()
            }

            override fun requestFailure(code: Int, msg: String) {
                initData()
            }
        })
    }

    /**
     * Reacts to streamer info codes: 0, logged as open-stream success, starts pushCallBack, and
     * 3001 shows a network warning. The bandwidth codes divide msg1 by 1000 for the log, so 600000
     * shows as 600.
     */
    private val mOnInfoListener = KSYStreamer.OnInfoListener { what, msg1, msg2 ->
        when (what) {
            0 -> {
                Log.d(TAG, "KSY_STREAMER_OPEN_STREAM_SUCCESS 推流成功")
                pushCallBack()
            }
            1000 -> Log.d(TAG, "KSY_STREAMER_CAMERA_INIT_DONE")
            3001 -> {
                Log.d(TAG, "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms")
                toast("网络状态不好!")
            }
            3002 -> Log.d(TAG, "BW raise to " + msg1 / 1000 + "kbps")
            3003 -> Log.d(TAG, "BW drop to " + msg1 / 1000 + "kpbs")
            else ->
                Log.d(TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2)
        }
    }

    /**
     * Errors are only logged.
     */
    private val mOnErrorListener = KSYStreamer.OnErrorListener { what, msg1, msg2 ->
        Log.e(TAG, "OnError: " + what + " msg1: " + msg1 + " msg2: " + msg2)
    }

    /**
     * Parses each stats line as JSON; a streaming_stat of fail shows a network toast only once
     * liveInfo exists, so failures before startLive succeeds show nothing. A line that is not JSON
     * makes parseObject throw.
     */
    private val mOnLogEventListener = object : StatsLogReport.OnLogEventListener {
        override fun onLogEvent(singleLogContent: StringBuilder) {
            Log.i(TAG, "***onLogEvent : $singleLogContent")
            val json = JSON.parseObject(singleLogContent.toString())
            if (json.getString("streaming_stat") == "fail") {
                if (liveInfo != null)
                    toast("网络出现问题，请退出重试")
            }

        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && mRecording) {
            close()
            return true
        }
        // While the stream runs the back key only opens the confirm dialog; before it starts, and
        // for other keys, the default handling runs.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Opens the chat client for clientId. When a client exists, it fetches the conversation by id,
     * adds the id as a notification tag and joins the conversation. An exception there is caught
     * and ignored, so mSquareConversation may stay null.
     */
    fun joinChat(clientId: String?, conversationId: String) {
        LCChatKit.getInstance().open(clientId, object : AVIMClientCallback() {
            override fun done(avimClient: AVIMClient?, e: AVIMException?) {
                if (LCChatKit.getInstance().getClient() != null) {
                    try {
                        mSquareConversation = LCChatKit.getInstance().getClient().getConversation(conversationId)
                        LCIMNotificationUtils.addTag(conversationId)
                        joinSquare()
                    } catch (err: Exception) {

                    }
                } else {
                    // If the chat client did not come up, retries with the stored user id; this
                    // repeats for as long as no client exists.
                    joinChat(userId, conversationId)
                }
            }
        })
    }

    /**
     * Needs the mSquareConversation set by joinChat; a join error is shown as a toast through
     * filterException.
     */
    private fun joinSquare() {
        mSquareConversation!!.join(object : AVIMConversationCallback() {
            override fun done(e: AVIMException?) {
                filterException(e)
            }
        })
    }

    /**
     * Allows one switch per second: taps at 0 ms and 600 ms switch once, and a tap at 1200 ms
     * switches again. It runs on the worker thread started by cameraReverse.
     */
    private fun onSwitchCamClick() {
        val curTime = System.currentTimeMillis()
        if (curTime - lastClickTime < 1000)
            return
        lastClickTime = curTime
        mStreamer!!.switchCamera()

    }


    /**
     * Empty here; the gift button calls it, so subclasses supply the behavior.
     */
    open fun intentGiftActivity() {
    }


    /**
     * The log tag is taken from LivingActivity's class name, not from this class.
     */
    val TAG = LivingActivity::class.java.name

    private lateinit var filters: List<ImgFilterBase>
    private lateinit var filter: ImgFilterBase
    private var slight = false

    /**
     * Only user moves count. Smoothing and whitening use progress divided by 100, so 40 gives 0.4.
     * Ruddiness on ImgBeautyProFilter uses progress / 50 - 1, so 40 gives -0.2, 0 gives -1 and 100
     * gives 1; other filters use progress / 100.
     */
    private var seekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            if (!fromUser) return
            val progressValue = progress.toFloat()
            var value = progressValue / 100f

            if (seekBar === sb_mopi) {
                filter.grindRatio = value
            } else if (seekBar === sb_meibai) {
                filter.whitenRatio = value
            } else if (seekBar === sb_hongrun) {
                if (filter is ImgBeautyProFilter) {
                    value = progressValue / 50f - 1
                }
                filter.ruddyRatio = value
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {

        }
    }

    /**
     * Created in initListener and shared by all eight buttons.
     */
    private var listener: MyClickListener? = null

    /**
     * An inner class, so it can call the activity's handlers directly.
     */
    inner class MyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.meiyan_value_close -> {
                    meiyanValueClose()
                }
                R.id.live_sidou -> {
                    intentGiftActivity()
                }
                R.id.live_meiyan -> {
                    meiyan()
                }
                R.id.live_close -> {
                    close()
                }
                R.id.live_send -> {
                    liveSend()
                }
                R.id.camera_reverse -> {
                    cameraReverse()
                }
                R.id.camera_onoff -> {
                    cameraOnOff()
                }
                R.id.live_btn_send -> {
                    liveBtnSend()
                }

            }
        }
    }

    companion object {
        /**
         * Request code passed with the permission request in startCameraPreviewWithPermCheck.
         */
        private var PERMISSION_REQUEST_CAMERA_AUDIOREC = 1
    }

    /**
     * 1 显示 2 礼物 3 系统 5. 下掉 6. 上掉 7. 主播弹幕
     */

    fun liveSend() {
        // Swaps the button bar for the input bar, shows the keyboard and requests focus on the
        // input field; sendMessage and a tap on the top layer swap back.
        live_bottom_btn.visibility = View.GONE
        live_bottom_send.visibility = View.VISIBLE

        val imm = live_edit_input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        live_edit_input.isFocusable = true
        live_edit_input.isFocusableInTouchMode = true
        live_edit_input.findFocus()
        live_edit_input.requestFocus()
    }


    /**
     * 切换镜头
     */
    fun cameraReverse() {
        // Each tap starts a new thread; the debounce in onSwitchCamClick limits how many switches
        // reach the camera.
        Thread(Runnable { onSwitchCamClick() }).start()
    }

    /**
     * 聚光灯
     */
    fun cameraOnOff() {
        // Ignored on the front camera; otherwise the torch toggles on a new thread.
        if (mStreamer!!.isFrontCamera)
            return
        slight = !slight

        Thread { onFlashClick() }.start()
    }

    /**
     * Sends the typed text as a chat message, and empty text only shows a toast. With the danmu
     * box checked, the message is type 7 and the popup also shows locally; otherwise it goes out
     * as a plain type 1 comment.
     */
    fun liveBtnSend() {
        val text = live_edit_input.text.toString()
        if (StringUtils.isEmpty(text)) {
            toast("请先输入内容")
            return
        }
        val danmuModel = DanmuModel()
        if (danmuChecked) {
            danmuModel.userName = user_nicename
            danmuModel.userLevel = user_level
            danmuModel.userId = userId
            danmuModel.type = "7"
            danmuModel.avatar = avatar
            danmuModel.content = text
            sendMessage(danmuModel)
            val temp = this@PublishActivity
            showDanmuAnim(temp, danmuModel)
        } else {
            danmuModel.type = "1"
            danmuModel.userName = user_nicename
            danmuModel.userLevel = user_level
            danmuModel.content = text
            danmuModel.userId = userId
            danmuModel.avatar = avatar
            sendMessage(danmuModel)
        }
    }


    /**
     * Echoes the message into the local list, clears the input and returns to the button bar,
     * except when inactive, when the list does not exist yet, or for types 100, 21 and 22. It then
     * posts the JSON in every case as an input-bar event tagged with the room id, which onEvent
     * forwards to the conversation, so liveInfo must be set.
     */
    private fun sendMessage(danmuModel: DanmuModel) {
        if (isActive) {
            if (null != mDanmuItems && "100" != danmuModel.type && "21" != danmuModel.type && "22" != danmuModel.type) {
                mDanmuItems!!.add(danmuModel)
                mDanmuadapter.notifyDataSetChanged()
                (living_danmu as ListView).setSelection(mDanmuadapter.count - 1);
                live_edit_input.setText("")
                live_bottom_btn.visibility = View.VISIBLE
                live_bottom_send.visibility = View.GONE
                SoftKeyboardUtils.closeSoftInputMethod(live_edit_input);
            }
        }
        val s: String = JSONObject.toJSONString(danmuModel)
        // 3: text message
        EventBus.getDefault().post(LCIMInputBottomBarTextEvent(3, s, liveInfo!!.getString("leancloud_room")))

    }

    /**
     * 显示弹幕动画
     */
    private fun showDanmuAnim(temp: PublishActivity, danmuModel: DanmuModel) {
        // Inflates a popup with avatar, name and content, adds it to the danmu container and plays
        // the enter animation; an empty string is passed when no avatar is set.
        val enterContent = View.inflate(temp, R.layout.item_danmu_pop, null)
        val giftAvatar = enterContent.findViewById<View>(R.id.gift_pop_avatar) as ImageView
        val giftUserName = enterContent.findViewById<View>(R.id.gift_pop_username) as TextView
        val giftContent = enterContent.findViewById<View>(R.id.gift_pop_content) as TextView
        GlideUtils.loadImageView(temp, danmuModel.avatar ?: "", giftAvatar)
        giftUserName.text = danmuModel.userName
        giftContent.text = danmuModel.content
        temp.danmu_container.addView(enterContent)
        val inAnimation = AnimationUtils.loadAnimation(temp, R.anim.danmu_enter)
        enterContent.startAnimation(inAnimation)
        inAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            // Removal goes through post, so it runs after this callback returns rather than inside
            // it.
            override fun onAnimationEnd(animation: Animation?) {
                // remove the popup once its animation has finished
                temp.danmu_container.post { temp.danmu_container.removeView(enterContent) }
            }
        })
    }


}
