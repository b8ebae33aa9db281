/*
 * Plays one material video from Intent extras and lets the user favourite it or save it to the
 * gallery. initParams registers for EventBus, measures the screen, shows a loading dialog and
 * starts a background frame probe. onToolbarCreated fills the title, description and favourite
 * icon. The player starts from whichever comes first: the "get_success_img" event or a 5-second
 * timer. The isVideoInit and Destroy flags keep the player from starting twice and keep callbacks
 * off a dead screen. Downloads go through a confirm dialog, and helpers map failures to retry
 * decisions and message resources.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.Html
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.palette.graphics.Palette

import cn.jzvd.Jzvd

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.ScreenUtils
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.TreeMap

import javax.net.ssl.SSLException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 描述:物料视频播放
 */
class MaterialVideoPlayActivity2 : ToolbarActivity() , View.OnClickListener {
    /**
     * Created each time initGSYVideoPlayer runs. The fullscreen and back handlers dereference it
     * with !!, which is safe there because they are only wired after it exists; onDestroy releases
     * its listener.
     */
    var orientationUtils: OrientationUtils? = null
    private var isVideoInit = 0 //1已初始化播放器 0未初始化
    private var isVideoSet = 0 //0横屏视频 1竖屏视频
    /**
     * Screen size in pixels, read once in initParams. The fullscreen branch of initGSYVideoPlayer
     * sizes the player from these values, swapping them for landscape videos.
     */
    var widthPixels: Int = 0
    var heightPixels: Int = 0
    var videoWidth: Int = 0
    var videoHeight: Int = 0
    val MSG_REFRESH_PROGRESS = 1001
    private var description = ""// 富文本描述
    var videoUrl: String = "" // 视频url
    private var coverUrl: String = ""
    private var file_url_html: String = "" //  描述文档

    /**
     * Built in initParams from RetrofitUtilsDealer.liveInstanceW, which must already be set.
     * getCollect reaches the add and remove favourite endpoints only through this.
     */
    private var vCommonApi: VCommonApi? = null
    private val BUILD_TAG = "downloadfix-20261113"
    /** true=日志输出完整URL，false=只输出?之前的部分 */
    val LOG_FULL_URL = false

    /**
     * Reads extras and applies them to the views. An empty or missing extra leaves the field's
     * default in place, so a missing is_collect stays "" and shows the not-collected icon.
     */
    override fun onToolbarCreated() {
        println("[DV] 页面启动 $BUILD_TAG, class=${this::class.java.simpleName}, sdk=${android.os.Build.VERSION.SDK_INT}")
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            setTvTitle(intent.getStringExtra("title")!!) //标题
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("description"))) {
            description = intent.getStringExtra("description")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("material_id"))) {
            material_id = intent.getStringExtra("material_id")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("material_id"))) {
            material_id = intent.getStringExtra("material_id")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("is_collect"))) {
            is_collect = intent.getStringExtra("is_collect")!!
        }
        // Only the exact string "1" selects ic_shoucang2; "0", "" or any other value selects
        // ic_shoucang1. getCollect keeps the same mapping when it flips the state.
        if (is_collect == "1") {
            findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_shoucang2)
        } else {
            findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_shoucang1)
        }
        // Fallback start. If the "get_success_img" event has not already started the player within
        // 5 seconds, this closes the loading dialog and starts playback. The Destroy/isFinishing
        // check stops it from touching views after the activity is gone, and isVideoInit stops a
        // second setUp when the event won.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (Destroy || isFinishing) return
                onDialogEnd()
                if (isVideoInit == 0) {
                    initGSYVideoPlayer(videoUrl)
                }
            }
        }, 5000)
        // The description extra is parsed as HTML, so tags in it are rendered rather than shown as
        // text.
        findViewById<TextView>(R.id.tv_desc).setText(Html.fromHtml(description))
    }


    // 是否收藏  接口 0未收藏  1已收藏
    private var is_collect: String = ""
    // 视频 素材id
    var material_id: String = ""
    var catId: String = ""

    // 视频 收藏
    private fun collectProduct() {
        // Opens the loading dialog; every getCollect callback, success or failure, closes it again
        // with onDialogEnd.
        onDialogStart()
        getCollect(material_id, 0)
    }


    // 收藏 / 取消收藏
    private fun getCollect(data: String, num: Int) {
        // The current state picks the request. is_collect "1" sends a remove with material_ids;
        // anything else sends an add with ids. Both carry the same user_id, token and fixed type
        // entry.
        var type = is_collect == "1"
        val map = TreeMap<String, String>()
        map["type"] = "2"
        map["user_id"] = MyApplication.userId
        map["token"] = MyApplication.token
        var call: Call<BaseBean>? = null
        if (type.equals(false)) {
            map["ids"] = material_id
            if (vCommonApi != null) {
                call = vCommonApi?.getAddCollect(map)
            }
            // Retrofit on Android delivers these callbacks on the main thread, so the icon and
            // toast updates here run on the UI thread. Any exception inside, including a null
            // body, is swallowed after the dialog is closed.
            call!!.enqueue(object : Callback<BaseBean> {
                override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                    try {
                        onDialogEnd()
                        // Only code 200 flips the local state. For example, with is_collect "0" a
                        // 200 reply sets the filled icon and is_collect "1", so the next tap sends
                        // a remove. A RefreshList bus event tells other screens to reload.
                        if (response.body()!!.code == 200) {
                            val event = BusEvent()
                            event.tag = "RefreshList"
                            EventBusUtil.sendEvent(event)
                            ToastUtils.showToast(this@MaterialVideoPlayActivity2, response.body()!!.msg)
                            if (is_collect == "0") {
                                findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_shoucang2)
                                is_collect = "1"
                            } else {
                                findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_shoucang1)
                                is_collect = "0"
                            }
                            if (is_collect == "1") {
                                findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_shoucang2)
                            } else {
                                findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_shoucang1)
                            }
                        } else {
                            ToastUtils.showToast(this@MaterialVideoPlayActivity2, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        } else {
            // The remove branch posts RefreshList before checking the code, so listeners reload
            // even when the server rejects the request. The state and icon flip only on 200.
            map["material_ids"] = material_id
            if (vCommonApi != null) {
                call = vCommonApi?.getDelCollect(map)
            }
            call!!.enqueue(object : Callback<BaseBean> {
                override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                    try {
                        onDialogEnd()
                        val event = BusEvent()
                        event.tag = "RefreshList"
                        EventBusUtil.sendEvent(event)
                        if (response.body()!!.code == 200) {
                            ToastUtils.showToast(this@MaterialVideoPlayActivity2, response.body()!!.msg)
                            if (is_collect == "0") {
                                findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_shoucang2)
                                is_collect = "1"
                            } else {
                                findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_shoucang1)
                                is_collect = "0"
                            }
                            if (is_collect == "1") {
                                findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_shoucang2)
                            } else {
                                findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_shoucang1)
                            }
                        } else {
                            ToastUtils.showToast(this@MaterialVideoPlayActivity2, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }
    }

    /**
     * Set in onDestroy and checked by the delayed start runnable and by showDownloadResult, which
     * can fire after the activity is gone.
     */
    var Destroy = false
    /**
     * Non-fullscreen player size restored when leaving fullscreen. It starts as screen width by
     * 250dp and is replaced by the player's measured size after its first layout.
     */
    var OriginalScreenWidth = 0
    var OriginalScreenHeight = 0
    /**
     * Tears down in a fixed order: mark destroyed, close the download dialog, leave EventBus so
     * Event is no longer called, release all GSY players, then drop the orientation listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        Destroy = true
        if (signDialog != null) {
            signDialog!!.dismiss()
        }
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }
        GSYVideoManager.releaseAllVideos()
        if (orientationUtils != null) orientationUtils!!.releaseListener()
    }

    /**
     * Created lazily by ToastView and reused for later download confirmations; onDestroy and the
     * dialog's buttons dismiss it.
     */
    var signDialog: MainListItemDialog? = null


    /**
     * Resumes the GSY player that onPause paused.
     */
    override fun onResume() {
        super.onResume()
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).onVideoResume()
    }

    /**
     * Runs setup that other methods rely on. EventBus registration lets Event receive
     * "get_success_img", the API instance serves getCollect, and the screen metrics feed
     * fullscreen sizing. The loading dialog opened here is closed by Event or by the 5-second
     * timer.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Fullscreen window with the screen kept on while this page is open.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        widthPixels = dm.widthPixels
        heightPixels = dm.heightPixels
        vCommonApi = RetrofitUtilsDealer.liveInstanceW!!.create(VCommonApi::class.java)

        this.OriginalScreenWidth = widthPixels
        // Default collapsed height before layout: 250dp at density 3 becomes 750 px.
        this.OriginalScreenHeight = ScreenUtils.dp2px(this@MaterialVideoPlayActivity2, 250f)

        try {
            if (!TextUtils.isEmpty(intent.getStringExtra("video_url"))) {
                videoUrl = intent.getStringExtra("video_url")!!
                println("[DV] videoUrl=${if (LOG_FULL_URL) videoUrl else videoUrl.substringBefore("?")}")
                // The download icon is shown only when a video URL extra is present, which matches
                // the empty check in DownloadClickListener.
                findViewById<ImageView>(R.id.iv_download).setVisibility(View.VISIBLE)
            }

            if (!TextUtils.isEmpty(intent.getStringExtra("cover_url"))) {
                coverUrl = intent.getStringExtra("cover_url")!!
            }

            if (!TextUtils.isEmpty(intent.getStringExtra("file_url_html"))) {
                file_url_html = intent.getStringExtra("file_url_html")!!
            }
//                    初始化收藏按钮
            findViewById<ImageView>(R.id.iv_collect_image_text).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_collect_image_text)?.setOnClickListener {
                collectProduct()
            }
            findViewById<StandardGSYVideoPlayer>(R.id.detail_player).iv_bg
            // Captures the player's real size after the first layout pass and removes itself, so
            // later fullscreen resizes do not overwrite the saved collapsed size.
            findViewById<StandardGSYVideoPlayer>(R.id.detail_player).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    try {
                        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).viewTreeObserver?.removeGlobalOnLayoutListener(this)
                        OriginalScreenWidth = findViewById<StandardGSYVideoPlayer>(R.id.detail_player).measuredWidth
                        OriginalScreenHeight = findViewById<StandardGSYVideoPlayer>(R.id.detail_player).measuredHeight
                    } catch (e: Exception) {
                    }
                }
            })
            onDialogStart()
        } catch (e: Exception) {

        }
        findViewById<ImageView>(R.id.iv_download)?.setOnClickListener(DownloadClickListener())
        // Probes the video's orientation and a sample frame off the main thread; see getPlayTime.
        if (!TextUtils.isEmpty(videoUrl)) {
//                    获取视频信息
            getPlayTime(videoUrl)
        }
    }
    /**
     * The dialog is created once and reused. The data argument is not read; the confirm action is
     * VideoDownloadClickListener (it closes the dialog and downloads the video).
     */
    internal fun ToastView(data: String) {
        val dialogViews = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_hnint, null, false)
        // Only the first call builds the dialog, so it keeps the first inflated view. Later calls
        // inflate a fresh view, and the listeners below are set on that new view.
        if (signDialog == null) {
            signDialog = MainListItemDialog(this, dialogViews, true, Gravity.CENTER, R.style.DialogCenterEnter)
            dialogViews.bringToFront()
            signDialog!!.setCancelable(true)
            signDialog!!.setCanceledOnTouchOutside(true)
        }
        try {
            signDialog!!.show()
            var cb_service_rules = dialogViews.findViewById<TextView>(R.id.cb_service_rules)
            // The ids are crossed over: the view with id tv_hint_2 gets the download action, and
            // the view with id tv_hint_1 only dismisses.
            var tv_hint_1 = dialogViews.findViewById<TextView>(R.id.tv_hint_2)
            var tv_hint_2 = dialogViews.findViewById<TextView>(R.id.tv_hint_1)
            cb_service_rules.setText(getString(R.string.txt_mm_text_77))
            tv_hint_1.setText(getString(R.string.txt_mm_text_132))
            tv_hint_1.setOnClickListener(VideoDownloadClickListener(this))
            tv_hint_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (signDialog != null) {
                        signDialog!!.dismiss()
                    }
                }
            })
        } catch (e: Exception) {
            println("[DV][E] 确认弹窗流程异常: type=${e.javaClass.simpleName}, msg=${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Ends a download: closes its loading dialog and shows a toast, either txt_mm_text_386 or the
     * given errorRes. It hops to the UI thread so it can be called from a worker, and does nothing
     * once the activity is finishing or destroyed.
     */
    fun showDownloadResult(loadingDialog: MainListItemDialog, success: Boolean, errorRes: Int) {
        // tip is used only in the log line; the toast text comes from string resources.
        val tip = if (success) "下载成功" else getString(errorRes)
        println("[DV] 下载结束: success=$success, tip=$tip")
        this@MaterialVideoPlayActivity2.runOnUiThread {
            if (Destroy || isFinishing() || isDestroyed()) return@runOnUiThread
            try {
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
                ToastUtils.showToast(
                    this@MaterialVideoPlayActivity2,
                    getString(if (success) R.string.txt_mm_text_386 else errorRes)
                )
            } catch (e: Exception) {
            println("[DV][E] 提示失败: ${e::class.java.simpleName}")
            }
        }
    }

    // 沿 cause 链查找可重试的网络异常
    fun shouldRetry(error: Throwable?): Boolean {
        // Walks the cause chain until null. For example, an IOException whose cause is
        // SocketTimeoutException returns true, while an SSLException anywhere in the chain does
        // not count here.
        var cur = error
        while (cur != null) {
            if (cur is java.net.SocketTimeoutException) return true
            if (cur is java.net.ConnectException) return true
            if (cur is UnknownHostException) return true
            if (cur is NetworkAddressException) return true
            cur = cur.cause
        }
        return false
    }

    /**
     * 公共目录写入，失败时回退私有目录，再用 MediaScannerConnection 通知相册
     */
    fun saveToLegacyGallery(sourceFile: File, fileName: String) {
        // Copies into a DCIM subfolder when it exists or can be created and is writable. Any
        // exception there is logged and falls through to the private copy.
        var savedFile: File? = null
        val publicDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            "gzfucheng"
        )
        try {
            if ((publicDir.exists() || publicDir.mkdirs()) && publicDir.canWrite()) {
                val target = File(publicDir, fileName)
                FileInputStream(sourceFile).use { input ->
                    FileOutputStream(target).use { output ->
                        input.copyTo(output)
                    }
                }
                savedFile = target
            }
        } catch (e: Exception) {
            println("[DV][W] 写公共目录失败，回退私有目录: ${e::class.java.simpleName}")
        }
        // Private fallback: the app's external Movies dir, or internal filesDir when external
        // storage is unavailable. Errors here are not caught and reach the caller.
        if (savedFile == null) {
            val privateDir = File(getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: filesDir, "gzfucheng")
            privateDir.mkdirs()
            val target = File(privateDir, fileName)
            FileInputStream(sourceFile).use { input -> FileOutputStream(target).use { output -> input.copyTo(output) } }
            savedFile = target
        }
        // The scan is always registered as video/mp4, whatever the file extension.
        MediaScannerConnection.scanFile(this@MaterialVideoPlayActivity2, arrayOf(savedFile.absolutePath), arrayOf("video/mp4"), null)
    }

    /** 通过 MediaStore 写入相册 gzfucheng 目录 */
    fun copyToGallery(context: Context, sourceFile: File, fileName: String) {
        // The MIME type comes only from the extension, ignoring case; any unlisted extension, such
        // as ".mp4" or none at all, gets video/mp4.
        val mimeType = when {
            fileName.endsWith(".mov", ignoreCase = true) -> "video/quicktime"
            fileName.endsWith(".3gp", ignoreCase = true) -> "video/3gpp"
            fileName.endsWith(".mkv", ignoreCase = true) -> "video/x-matroska"
            fileName.endsWith(".avi", ignoreCase = true) -> "video/x-msvideo"
            else -> "video/mp4"
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            // RELATIVE_PATH and VOLUME_EXTERNAL_PRIMARY belong to the MediaStore API from Android
            // 10 (API 29).
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/gzfucheng")
        }
        val resolver = context.contentResolver
        println("[DV] 开始保存到相册: name=$fileName, size=${sourceFile.length()}, mime=$mimeType")

        val targetUris = listOf<Uri>(
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        )

        var lastError: Throwable? = null
        for (collection in targetUris) {
            // Tries each collection first with IS_PENDING=1 and then without it. A null or failed
            // insert moves on to the next mode. A failed write deletes the half-made row and
            // breaks to the next collection. For example, if the write into the primary volume
            // throws, the row is deleted and EXTERNAL_CONTENT_URI is tried next.
            for (usePending in intArrayOf(1, 0)) {
                val pendingValues = ContentValues(values).apply {
                    if (usePending == 1) put(MediaStore.Video.Media.IS_PENDING, 1)
                }
                var uri: Uri? = null
                try {
                    uri = resolver.insert(collection, pendingValues)
                } catch (e: Exception) {
                    lastError = e
                    println("[DV][W] insert失败: ${e::class.java.simpleName}")
                }
                if (uri == null) continue
                try {
                    resolver.openOutputStream(uri, "w")?.use { output ->
                        sourceFile.inputStream().use { input -> input.copyTo(output) }
                    } ?: throw IOException("打开相册输出流失败")
                    // Clears the pending flag so the finished file becomes visible to other apps;
                    // a row inserted without the flag needs no update.
                    if (usePending == 1) {
                        resolver.update(uri, ContentValues().apply { put(MediaStore.Video.Media.IS_PENDING, 0) }, null, null)
                    }
                    println("[DV] 视频已保存到相册: $uri")
                    return
                } catch (e: Exception) {
                    lastError = e
                    println("[DV][W] 写入失败: ${e::class.java.simpleName}")
                    try { resolver.delete(uri, null, null) } catch (_: Exception) {}
                    break
                }
            }
        }
        // Reached only when every attempt failed. The last recorded error becomes the cause, or a
        // placeholder IOException when no insert or write ever threw.
        throw IOException("保存到相册失败", lastError ?: IOException("无可用媒体卷"))
    }

    // 网络类异常返回网络错误提示，其余返回保存失败提示
    fun downloadErrorRes(error: Throwable?): Int {
        // Same cause-chain walk as shouldRetry, but SSLException also counts as a network error.
        // For example, a RuntimeException wrapping UnknownHostException yields
        // txt_download_network_error, and a plain IOException from a disk write yields
        // txt_download_save_error.
        var cur = error
        while (cur != null) {
            if (cur is UnknownHostException || cur is ConnectException || cur is SocketTimeoutException
                || cur is SSLException || cur is NetworkAddressException) {
                return R.string.txt_download_network_error
            }
            cur = cur.cause
        }
        return R.string.txt_download_save_error
    }

    /**
     * Returns null when setDataSource or frame extraction throws. The retriever is released in
     * every case.
     */
    fun getVideoThumbnail(url: String): Bitmap? {
        var bitmap: Bitmap? = null
        //MediaMetadataRetriever 是android中定义好的一个类，提供了一种统一
        //的接口，用于从输入的媒体文件中取得帧和元数据；
        val retriever = MediaMetadataRetriever()
        try {
            //根据文件路径获取缩略图
            retriever.setDataSource(url, HashMap())
            //获得第一帧图片
            bitmap = retriever.frameAtTime
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } finally {
            try {
                retriever.release()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
        println("[DV] bitmap=$bitmap")
        return bitmap
    }


    override fun getLayoutResource(): Int {
        return R.layout.activity_material_video_play
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_video_playing//视频播放
    }

    /**
     * Marks the player as started so the 5-second fallback skips it. It then sets up the URL, the
     * custom fullscreen and back handlers, and starts playback.
     */
    private fun initGSYVideoPlayer(url: String) {
        isVideoInit = 1
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).setVisibility(View.VISIBLE)
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).setAutoFullWithSize(true)
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).setUp(url, true, "")
        orientationUtils = OrientationUtils(this as Activity?, findViewById(R.id.detail_player))
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).backButton.setVisibility(View.GONE)
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).fullscreenButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) { //直接横屏
                // The result of getmIsLand decides the direction. When it returns 1, the toolbar,
                // description and download icon come back and the player goes back to the saved
                // collapsed size. Any other value enters fullscreen.
                if (orientationUtils!!.getmIsLand() == 1) {
                    findViewById<FrameLayout>(R.id.layout_toolbar).setVisibility(View.VISIBLE)
                    findViewById<StandardGSYVideoPlayer>(R.id.detail_player).backButton.setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tv_desc).setVisibility(View.VISIBLE)
                    if (!TextUtils.isEmpty(coverUrl)) {
                        findViewById<ImageView>(R.id.iv_download).setVisibility(View.VISIBLE)
                    }

                    val player_params = findViewById<StandardGSYVideoPlayer>(R.id.detail_player).layoutParams
                    val params = player_params as ConstraintLayout.LayoutParams

                    params!!.width = OriginalScreenWidth
                    params!!.height = OriginalScreenHeight
                    findViewById<ImageView>(R.id.iv_download).setVisibility(View.VISIBLE)
                    findViewById<StandardGSYVideoPlayer>(R.id.detail_player).layoutParams = params
                    orientationUtils!!.resolveByClick()
                } else {
                    findViewById<StandardGSYVideoPlayer>(R.id.detail_player).backButton.setVisibility(View.VISIBLE)
                    findViewById<FrameLayout>(R.id.layout_toolbar).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tv_desc).setVisibility(View.GONE)
                    val player_params = findViewById<StandardGSYVideoPlayer>(R.id.detail_player).layoutParams
                    val params = player_params as ConstraintLayout.LayoutParams
                    // isVideoSet 0 (landscape video) swaps the stored dimensions because the
                    // screen is about to rotate. On a 1080x2340 screen the player becomes 2340
                    // wide by 1080 high; a portrait video keeps 1080x2340.
                    if (isVideoSet == 0) {
                        if (!TextUtils.isEmpty(coverUrl)) {
                            findViewById<ImageView>(R.id.iv_download).setVisibility(View.GONE)
                        }
                        params!!.width = heightPixels
                        params!!.height = widthPixels
                    } else {
                        if (!TextUtils.isEmpty(coverUrl)) {
                            findViewById<ImageView>(R.id.iv_download).setVisibility(View.GONE)
                        }
                        params!!.width = widthPixels
                        params!!.height = heightPixels
                    }
                    findViewById<StandardGSYVideoPlayer>(R.id.detail_player).layoutParams = params
                    orientationUtils!!.resolveByClick()
                }
            }
        })
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).setmProgressBarTag(0)
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).fullscreenButton.setVisibility(View.VISIBLE)
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).setIsTouchWiget(true)
        // The back button appears only in fullscreen, and its handler repeats the restore branch
        // of the fullscreen toggle.
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<FrameLayout>(R.id.layout_toolbar).setVisibility(View.VISIBLE)
                findViewById<StandardGSYVideoPlayer>(R.id.detail_player).backButton.setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_desc).setVisibility(View.VISIBLE)
                if (!TextUtils.isEmpty(coverUrl)) {
                    findViewById<ImageView>(R.id.iv_download).setVisibility(View.VISIBLE)
                }
                val player_params = findViewById<StandardGSYVideoPlayer>(R.id.detail_player).layoutParams
                val params = player_params as ConstraintLayout.LayoutParams
                params!!.width = OriginalScreenWidth
                params!!.height = OriginalScreenHeight
                findViewById<ImageView>(R.id.iv_download).setVisibility(View.VISIBLE)
                findViewById<StandardGSYVideoPlayer>(R.id.detail_player).layoutParams = params
                orientationUtils!!.resolveByClick()
            }
        })
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).startPlayLogic()
    }

    /**
     * Lets Jzvd consume back first; only when it returns false does the activity handle back
     * normally.
     */
    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Pauses the GSY player and also releases any Jzvd players.
     */
    override fun onPause() {
        super.onPause()
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).onVideoPause()
        Jzvd.releaseAllVideos()
    }
    /**
     * Runs on an IO thread. It reads the video's width and height to set isVideoSet, then takes a
     * frame at 1 s, or at 3 s if that fails. The frame goes to isSimpleColorImg on the main
     * thread. Any exception, including the !! on a null frame, ends in the empty onError, so iv_bg
     * keeps its layout visibility.
     */
    private fun getPlayTime(url: String) {
        Observable.create(object : ObservableOnSubscribe<Bitmap> {
            override fun subscribe(e: ObservableEmitter<Bitmap>) {
                val myRetriever = MediaMetadataRetriever()
                if (Build.VERSION.SDK_INT >= 14) {
                    myRetriever.setDataSource(url, HashMap())
                } else {
                    myRetriever.setDataSource(url)
                }
                val width = myRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val height = myRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                var bitmap = myRetriever.getFrameAtTime(1000 * 1000L, MediaMetadataRetriever.OPTION_CLOSEST)
                if (bitmap == null) {
                    bitmap = myRetriever.getFrameAtTime(3000 * 1000L, MediaMetadataRetriever.OPTION_CLOSEST)
                }
                // 1920x1080 gives a > b, so isVideoSet is 0 (landscape). 720x1280 gives 1
                // (portrait). Equal sides or missing metadata leave the previous value, which
                // defaults to 0.
                if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                    val a = width!!.toInt()
                    val b = height!!.toInt()
                    if (a > b) {
                        isVideoSet = 0
                    } else if (a < b) {
                        isVideoSet = 1
                    }
                }
                myRetriever.release()

                e.onNext(bitmap!!)
            }
        })
                .subscribeOn(Schedulers.io()) //call方法中的代码会在io线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //onNext方法中的代码会执行在ui线程中
                .subscribe(object : Observer<Bitmap> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: Bitmap) {
                        isSimpleColorImg(t, 0F)
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
    }

    fun isSimpleColorImg(bit: Bitmap?, percent: Float): Boolean {
        if (null != bit) {
            //Palette 有策略地从提供的位图中提取突出的颜色
            val p = Palette.from(bit)
            //生成
            p.generate()
            p.generate(object : Palette.PaletteAsyncListener {
                override fun onGenerated(palette: Palette?) {
                    // Every getter falls back to opaque black when its swatch is missing, so the
                    // chain is true only when all six colours match. One example is a frame that
                    // yields no swatches at all. Such a frame counts as a single colour and iv_bg
                    // is shown; otherwise it is hidden.
                    if (palette!!.getDarkMutedColor(0xFF000000.toInt()) == palette.getLightMutedColor(0xFF000000.toInt())
                            && palette.getLightMutedColor(0xFF000000.toInt()) == palette.getDarkVibrantColor(0xFF000000.toInt())
                            && palette.getDarkVibrantColor(0xFF000000.toInt()) == palette.getLightVibrantColor(0xFF000000.toInt())
                            && palette.getLightVibrantColor(0xFF000000.toInt()) == palette.getMutedColor(0xFF000000.toInt())
                            && palette.getMutedColor(0xFF000000.toInt()) == palette.getVibrantColor(0xFF000000.toInt())) {
                        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).iv_bg.setVisibility(View.VISIBLE)
                    } else {
                        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).iv_bg.setVisibility(View.GONE)
                    }
                }
            })
        }
        return false
    }

    /**
     * Runs on the main thread. "get_success_img" closes the loading dialog and starts the player;
     * other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "get_success_img" -> {
                    onDialogEnd()
                    initGSYVideoPlayer(videoUrl)
                }
            }
        }
    }

    /**
     * Dismisses signDialog and swallows any error from dismissing it.
     */
    inner class ToastViewClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            try {
                if (signDialog != null)
                    signDialog!!.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    private inner class DownloadClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            println("[DV] 点击下载: video_url 是否为空=${TextUtils.isEmpty(videoUrl)}, length=${videoUrl.length}")
            // Opens the confirm dialog only when a URL came in the extras; otherwise the tap only
            // logs.
            if (!TextUtils.isEmpty(videoUrl)) {
                ToastView(videoUrl)
            }
        }
    }

    /**
     * Marker IOException type that both shouldRetry and downloadErrorRes treat as a network
     * failure when it appears anywhere in a cause chain.
     */
    class NetworkAddressException : IOException()

}
