/*
 * Downloads a PDF from the "url" intent extra into a file named by a timestamp, shows a loading
 * dialog while it downloads, and renders the file in a PDFView when the download finishes.
 * initParams runs this: it requests storage permissions, resolves SAVEPATH, creates the folder,
 * then starts DownloadUtil.download. The download listener dismisses the dialog and, on success,
 * hands the path to readPdf. The back button posts the user id to updateUserStatus, then either
 * copies the returned fields into the "user" preferences or opens the login screen. onDestroy
 * passes SAVEPATH to FileUtils.deleteDirectoryAllFile.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.github.barteksc.pdfviewer.PDFView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.Download.DownloadListener
import com.bradano.chuanqi.utils.Download.DownloadUtil
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.myliving.dialog.LoadingDialog
import com.bradano.myliving.utils.SharePrefsUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.util.TreeMap

class PdfViewActivity : ToolbarActivity() {
    /**
     * Created in initParams; GetUpdateUserStatus dereferences it with !!, so it must be set before
     * the back button is pressed.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Request code that getPermission passes to requestPermissions.
     */
    private val REQUEST_EXTERNAL_STORAGE = 1
    internal var title_webview = ""
    /**
     * This default is replaced in initParams by FileUtils.getSavePath(this) before any folder is
     * created or download is started. onDestroy clears the same path.
     */
    var SAVEPATH = Environment.getExternalStorageDirectory().absolutePath + File.separator + "gzfucheng/Download/";
    /**
     * Stays empty when the intent has no usable "url" extra, and is still passed to the download.
     */
    internal var url = "";
    internal var title = "";
    override fun getLayoutResource(): Int  = R.layout.activity_pdf_view

    override fun getToolBarTitle(): Int = R.string.txt_space

    override fun onToolbarCreated() {
        super.onToolbarCreated()
        // title is filled only in initParams, so it shows here only if the base class runs
        // initParams before this callback. Otherwise the toolbar keeps R.string.txt_space.
        if (!TextUtils.isEmpty(title)) {
            setTvTitle(title)
        }

        // The status request is only enqueued before finish(), so its callback can run after the
        // activity has begun closing.
        findViewById<ImageView>(R.id.ib_back).setOnClickListener {
            GetUpdateUserStatus()
            finish() // 点击返回按钮关闭当前 activity
        }
    }
    override fun initParams(savedInstanceState: Bundle?) {

        getPermission()

        // Assigned before createFolder and the download so that both use the same directory, and
        // onDestroy later clears that directory.
        SAVEPATH = FileUtils.getSavePath(this)

        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(
            VCommonApi::class.java
        )

        // A null or empty extra leaves the default "", so the !! on the next line is reached only
        // when the value is non-null.
        if(!TextUtils.isEmpty(intent.getStringExtra("url"))) {
            url = intent.getStringExtra("url")!!
        }

        if(!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title")!!
        }

        val dir = SAVEPATH

        FileUtils.createFolder(dir)

        // A millisecond timestamp keeps file names apart between openings; for example, a value of
        // 123 gives dir + "123.pdf".
        val fileName = System.currentTimeMillis()
        val file2 = dir + fileName.toString() + ".pdf"

        // The dialog is created once and reused if this runs again.
        if(loadingDialog == null){
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.show()

        // onStart and onProgress do nothing. Both onFinish and onFail dismiss the dialog, but only
        // onFinish loads the PDF, so a failed download leaves the view empty with no message.
        val downloadListener = object : DownloadListener {
            override fun onStart() {

            }

            override fun onProgress(progress: Int) {

            }

            override fun onFinish(path: String) {
                if(loadingDialog != null){
                    loadingDialog!!.dismiss()
                }
                // Renders the path that the downloader reports rather than file2.
                readPdf(path)
            }
            override fun onFail(errorInfo: String) {
                if(loadingDialog != null){
                    loadingDialog!!.dismiss()
                }
            }
        }
        DownloadUtil.download(url, file2, downloadListener)

    }

    private fun readPdf(path:String) {
        val file4 = File(path)

        // If the file is missing, the method returns quietly and the PDF view stays blank.
        if (!file4.exists()) return

        // Pages scroll vertically from page 0, without a password or scroll handle. load() starts
        // the rendering.
        return findViewById<PDFView>(com.bradano.chuanqi.R.id.pdfView).fromFile(file4)
            .enableSwipe(true) // allows to block changing pages using swipe
            .swipeHorizontal(false)
            .enableDoubletap(false) // 设置为 false 可以关闭双击缩放功能
            .defaultPage(0)
            .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
            .password(null)
            .scrollHandle(null)
            .enableAntialiasing(true) // improve rendering a little bit on low-res screens
            // spacing between pages in dp. To define spacing color, set view background
            .spacing(10)
            .load();
    }

    /**
     * Refreshes the stored user flags from the server. It does nothing when no user id is known.
     */
    private fun GetUpdateUserStatus() {
        val map: MutableMap<String, String> =
            TreeMap()
        // The map holds only this one key; the TreeMap keeps any keys in sorted order.
        map["user_id"] = MyApplication.getUserId()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // enqueue runs the request in the background; on Android, Retrofit delivers the callbacks
        // on the main thread.
        val call: Call<updateUserStatusBean> = vCommonApi!!.updateUserStatus(map)!!

        call.enqueue(object : Callback<updateUserStatusBean> {
            override fun onResponse(call: Call<updateUserStatusBean>, response: Response<updateUserStatusBean>) {
                onDialogEnd()
                try {
                    val body: updateUserStatusBean? = response.body()
                    // A null body throws at body!!. The empty catch below absorbs it, so nothing
                    // is stored and the login screen is not opened.
                    if (body!!.code == 200) {
                        val data: updateUserStatusBean.DataBean = body!!.data
                        // Each field is written only when it is non-empty, so an empty server
                        // value leaves the earlier preference in place. The preference keys are
                        // kept exactly as written, including the trailing underscores.
                        if (!TextUtils.isEmpty(data!!.tencent_return_order_audit_number)) {
                            SharePrefsUtils.put(this@PdfViewActivity,"user", "tencent_return_order_audit_number", data!!.tencent_return_order_audit_number)
                        }
                        if (!TextUtils.isEmpty(data.getIs_daan_sign())) {
                            SharePrefsUtils.put(this@PdfViewActivity,"user", "is_daan_sign_",data.getIs_daan_sign())
                        }
                        if (!TextUtils.isEmpty(data.getUse_sign_system())) {
                            SharePrefsUtils.put(this@PdfViewActivity,"user", "use_sign_system_",data.getUse_sign_system())
                        }
                        if (!TextUtils.isEmpty(data.getUser_id())) {
                            SharePrefsUtils.put(this@PdfViewActivity,"user", "userId", data.getUser_id())
                        }
                        if (!TextUtils.isEmpty(data.getIs_manage_dealers())) {
                            SharePrefsUtils.put(this@PdfViewActivity,"user", "is_manage_dealers",data.getIs_manage_dealers())
                        }
                        if (!TextUtils.isEmpty(data.getRank_name())) {
                            SharePrefsUtils.put(this@PdfViewActivity,"user", "rank_name_",data.getRank_name())
                        }
                        if (!TextUtils.isEmpty(data.getStatus())) {
                            SharePrefsUtils.put(this@PdfViewActivity,"user", "status", data.getStatus())
                        }
                        if (!TextUtils.isEmpty(data.getIs_real_verification())) {
                            SharePrefsUtils.put(this@PdfViewActivity,"user", "is_real_verification",data.getIs_real_verification())
                        }
                        if (!TextUtils.isEmpty(data.getIs_first_login())) {
                            SharePrefsUtils.put(this@PdfViewActivity,"user", "is_first_login", data.getIs_first_login())
                        }
                        if (!TextUtils.isEmpty(data.getIs_parent_sign())) {
                            SharePrefsUtils.put(this@PdfViewActivity,"user", "is_parent_sign", data.getIs_parent_sign())
                        }
                        if (!TextUtils.isEmpty(data!!.is_upload_auth)) {
                            SharePrefsUtils.put(this@PdfViewActivity,"user", "is_upload_auth", data!!.is_upload_auth)
                        }
                        if (!TextUtils.isEmpty(data!!.auth_file)) {
                            SharePrefsUtils.put(this@PdfViewActivity,"user", "auth_file", data!!.auth_file)
                        }
                        if (!TextUtils.isEmpty(data!!.is_selling)) {
                            SharePrefsUtils.put(this@PdfViewActivity,"user", "is_selling", data!!.is_selling)
                        }
                        if (!TextUtils.isEmpty(data.getParent_id())) {
                            SharePrefsUtils.put(this@PdfViewActivity,"user", "parent_id_", data.getParent_id())
                        }
                    } else {
                        // Any code other than 200 opens LoginActivity2 with from_class
                        // "DealerFragment". It then broadcasts a BusEvent whose target is
                        // "finish_login".
                        startActivity(
                            Intent(
                                this@PdfViewActivity,
                                LoginActivity2::class.java
                            ).putExtra("from_class", "DealerFragment")
                        )
                        val event =
                            BusEvent()
                        event.mTarget = "finish_login"
                        EventBusUtil.sendEvent(event)
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure only calls onDialogEnd; the stored preferences stay unchanged.
            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }
    /**
     * Shared by initParams and the download listener; null until the first download starts.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * The default permission list; getPermission replaces it to match the running Android version.
     */
    private var PERMISSIONS_STORAGE = arrayOf(
        android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.CAMERA
    )

    /**
     * 获取权限
     */
    private fun getPermission() {
        // On Android 13 (TIRAMISU) and later, the granular media read permissions take the place
        // of READ_EXTERNAL_STORAGE in the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS_STORAGE = arrayOf(
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA
            )
        } else {
            PERMISSIONS_STORAGE = arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA
            )
        }

        // Only READ_EXTERNAL_STORAGE decides whether a request is made. When it is already
        // granted, nothing in PERMISSIONS_STORAGE is requested, not even CAMERA.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {

            // We don't have permission so prompt the user
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
                )
            }
            ActivityCompat.requestPermissions(
                this,
                PERMISSIONS_STORAGE,
                REQUEST_EXTERNAL_STORAGE
            )
        }
        // The download is saved in the app's own folder (FileUtils.getSavePath), which needs no grant,
        // so initParams goes on without waiting for the answer.
    }
    /**
     * Removes the downloaded PDFs when the activity is destroyed. Any exception is swallowed so
     * that destruction always completes.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            FileUtils.deleteDirectoryAllFile(SAVEPATH)
        } catch ( e: Exception) {

        }
    }

    /**
     * Left empty because all the setup happens in initParams.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
    }
}
