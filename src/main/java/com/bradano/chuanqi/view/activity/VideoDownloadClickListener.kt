/*
 * Handles the confirm click for a video download: it closes the confirmation dialog, shows a
 * progress dialog that cannot be cancelled, builds a safe file name from the activity's videoUrl
 * and downloads into a temporary file. OkHttpUtil.downloadFile reports progress to a
 * ProgressListener and completion to an okhttp3.Callback. The callback checks the written size
 * against the declared length, saves the file to the gallery for the running API level, deletes
 * the temporary file and reports through showDownloadResult. Either failure path may restart the
 * download once, sharing one retryCount.
 */
package com.bradano.chuanqi.view.activity

import android.os.Build
import android.os.Environment
import android.view.View
import com.bradano.chuanqi.R
import com.bradano.chuanqi.utils.OkHttpUtil
import com.bradano.chuanqi.utils.ProgressListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Reads its state and helpers from the activity: videoUrl, signDialog, Destroy, shouldRetry,
 * downloadErrorRes and showDownloadResult.
 */
internal class VideoDownloadClickListener(private val activity: MaterialVideoPlayActivity2) : View.OnClickListener {
    override fun onClick(v: View?) {
        val tagDv = "[DV]"
        val tagDvErr = "[DV][E]"
        println("$tagDv 确认下载，开始准备临时文件")
        // 关闭确认弹窗
        activity.signDialog?.dismiss()

        // 进度弹窗
        val loadingLayout = android.view.LayoutInflater.from(activity).inflate(R.layout.view_loading, null, false)
        val loadingDialog = com.bradano.chuanqi.view.view.MainListItemDialog(
            activity,
            loadingLayout,
            true,
            android.view.Gravity.CENTER,
            R.style.DialogCenterEnter
        )
        // Back presses and outside touches cannot close the dialog, so it stays up until it is
        // handed to showDownloadResult.
        loadingDialog.setCancelable(false)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.show()
        val tvPercent = loadingLayout.findViewById<View>(R.id.tv_percentage) as android.widget.TextView
        val srpStroke: com.bradano.chuanqi.utils.SimpleRoundProgress? =
            loadingLayout.findViewById<View>(R.id.srp_stroke_0) as com.bradano.chuanqi.utils.SimpleRoundProgress
        tvPercent.text = "0%"

        // 在主线程刷新百分比文字
        val handler = object : android.os.Handler() {
            override fun handleMessage(msg: android.os.Message) {
                super.handleMessage(msg)
                if (msg.what == activity.MSG_REFRESH_PROGRESS) {
                    tvPercent.text = "${msg.arg1}%"
                }
            }
        }

        // 生成文件名
        fun fileName(url: String): String {
            val raw = url.substring(url.lastIndexOf("/") + 1)
            // Cuts at the first '?' or '#', so the example becomes "clip%201.mp4".
            val idx = raw.indexOfAny(charArrayOf('?', '#'))
            var name = if (idx >= 0) raw.substring(0, idx) else raw
            if (name.isBlank()) name = "video_${System.currentTimeMillis()}.mp4"
            // A name without a dot gets ".mp4", e.g. "stream" becomes "stream.mp4".
            if (!name.contains(".")) name += ".mp4"
            // Any character outside letters, digits, dot, underscore and hyphen becomes '_', so
            // the example ends as "clip_201.mp4".
            name = name.replace(Regex("[^A-Za-z0-9._-]"), "_")
            return name
        }
        val name = fileName(activity.videoUrl)
        // Falls back to internal filesDir when external storage returns null; an existing
        // directory is fine.
        val tempDir = File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: activity.filesDir, "video_download").apply { mkdirs() }
        val tmpFile = File(tempDir, name)
        // 下载+保存+反馈，自动重试一次
        var retryCount = 0
        // The function is local, so retries can call it again while sharing retryCount, tmpFile
        // and loadingDialog.
        fun startDownload() {
            // The query string is dropped from the log unless LOG_FULL_URL is set.
            println("$tagDv 发起网络请求: retry=$retryCount, url=${if (activity.LOG_FULL_URL) activity.videoUrl else activity.videoUrl.substringBefore("?")}, temp=${tmpFile.absolutePath}")
            OkHttpUtil.downloadFile(activity.videoUrl, object : ProgressListener {
                override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                    // The math is done in Long to avoid overflow on large files: 512 of 2048 bytes
                    // gives 25; an unknown length (not positive) gives 0.
                    val percent =
                        if (contentLength > 0) (bytesRead * 100 / contentLength).toInt() else 0
                    srpStroke?.setProgress(percent)
                    // 通过 handler 更新 UI
                    val msg = android.os.Message()
                    msg.what = activity.MSG_REFRESH_PROGRESS
                    msg.arg1 = percent
                    handler.sendMessage(msg)
                }
            }, object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call?, e: IOException?) {
                    println("$tagDvErr 请求失败(未收到响应): type=${e?.javaClass?.simpleName}, msg=${e?.message}, retry=${retryCount}")
                    e?.printStackTrace()
                    // Retries only while retryCount is 0, so there are at most two attempts, and
                    // only if the activity is alive and shouldRetry accepts the error.
                    if (retryCount < 1 && !activity.Destroy && activity.shouldRetry(e)) {
                        retryCount++
                        tmpFile.delete()
                        startDownload()
                    } else {
                        tmpFile.delete()
                        activity.showDownloadResult(loadingDialog, false, activity.downloadErrorRes(e))
                    }
                }

                override fun onResponse(call: okhttp3.Call?, response: okhttp3.Response?) {
                    try {
                        println("$tagDv 收到响应: code=${response?.code()}, length=${response?.body()?.contentLength()}, protocol=${response?.protocol()}")
                        // A missing or non-2xx response is thrown so the catch below applies the
                        // same retry rule.
                        if (response == null || !response.isSuccessful) {
                            println("$tagDvErr HTTP 非成功响应, code=${response?.code()}")
                            throw MaterialVideoPlayActivity2.NetworkAddressException()
                        }
                        val body = response.body() ?: throw IOException("下载响应为空")
                        // This value is not positive when the server gives no length, and the size
                        // check below is then skipped.
                        val expected = body.contentLength()
                        // Clears any leftover from an earlier attempt before writing.
                        tmpFile.delete()
                        body.byteStream().use { input ->
                            FileOutputStream(tmpFile).use { output ->
                                val buf = ByteArray(DEFAULT_BUFFER_SIZE)
                                while (true) {
                                    val n = input.read(buf)
                                    if (n == -1) break
                                    output.write(buf, 0, n)
                                }
                                output.flush()
                            }
                        }
                        println("$tagDv 临时文件写入完成: size=${tmpFile.length()}, path=${tmpFile.absolutePath}")
                        val length = tmpFile.length()
                        if (length <= 0L) {
                            println("$tagDvErr 下载内容为空")
                            throw MaterialVideoPlayActivity2.NetworkAddressException()
                        }
                        // A partial body, e.g. 1000 of 2048 bytes, counts as failure.
                        if (expected > 0L && length != expected) {
                            println("$tagDvErr 文件不完整: $length/$expected")
                            throw MaterialVideoPlayActivity2.NetworkAddressException()
                        }

                        // Android Q and later use copyToGallery; older versions use
                        // saveToLegacyGallery.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            activity.copyToGallery(activity, tmpFile, name)
                        } else {
                            activity.saveToLegacyGallery(tmpFile, name)
                        }
                        tmpFile.delete()
                        activity.showDownloadResult(loadingDialog, true, 0)
                    } catch (e: Exception) {
                        println("$tagDvErr 处理失败: type=${e.javaClass.simpleName}, msg=${e.message}, retry=${retryCount}")
                        e.printStackTrace()
                        if (retryCount < 1 && !activity.Destroy && activity.shouldRetry(e)) {
                            retryCount++
                            tmpFile.delete()
                            startDownload()
                        } else {
                            tmpFile.delete()
                            activity.showDownloadResult(loadingDialog, false, activity.downloadErrorRes(e))
                        }
                    }
                }
            })
        }
        // This catches only errors thrown while starting the first request; later failures arrive
        // through the callback.
        try {
            startDownload()
        } catch (e: Exception) {
            println("$tagDvErr 发起下载失败: ${e.javaClass.simpleName}")
            activity.showDownloadResult(loadingDialog, false, R.string.txt_download_network_error)
        }
    }
}
