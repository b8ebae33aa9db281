/*
 * Lets a signed-in user pick a business license image and submit it for review. Tapping the upload
 * area requests media and camera permissions and opens a single-image gallery picker. The chosen
 * path, whether it arrives through onActivityResult or the photo popup callback, is kept in
 * ImgPath and previewed. Tapping agree sends ImgPath with the user id, an admin flag and a
 * language tag through uploadLicense. On code 200 it refreshes the user's status into the "user"
 * preferences, posts an event, then shows a toast or opens a web page before closing; a
 * "dealer_login" bus event also closes the screen.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DefaultArticleBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.uploadLicenseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.http.RetrofitUtilsF
import com.bradano.chuanqi.popupwindow.TakePhotoPopupWindow
import com.bradano.chuanqi.utils.GlideEngine
import com.bradano.chuanqi.utils.ImageFileUtils
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.style.PictureSelectorStyle
import com.qifan.powerpermission.PowerPermission
import com.qifan.powerpermission.data.hasAllGranted
import com.qifan.powerpermission.data.hasPermanentDenied
import com.qifan.powerpermission.data.hasRational

import okhttp3.MultipartBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

import java.util.TreeMap

/**
 * Implements the popup's image-path listener so that a photo taken through TakePhotoPopupWindow
 * lands in the same ImgPath state as a gallery pick.
 */
class UpAuthorizationActivity : ToolbarActivity(), TakePhotoPopupWindow.OnCallBackImagePathListener {
    private var takePhotoPopupWindow: TakePhotoPopupWindow? = null
    /**
     * Created once in initParams from the dealer Retrofit instance and used by
     * GetUpdateUserStatus; submitReview builds its own local VCommonApi from a different Retrofit
     * instance instead.
     */
    private var vCommonApi: VCommonApi? = null
    private var webViewUtil: WebViewUtil? = null
    internal var type_id = ""
    private val courseLists: List<DefaultArticleBean.DataBean> = ArrayList()
    /**
     * onActivityResult only applies a gallery pick while this is 2, which is its initial value
     * here.
     */
    var currentSelect = 2
    /**
     * Local path of the license image to submit; written by both the gallery result and the popup
     * callback, so the latest pick wins, and an empty value means nothing has been chosen yet.
     */
    internal var ImgPath = ""

    /**
     * Fills in the visible title and the hint text under it from string resources once the toolbar
     * exists.
     */
    override fun onToolbarCreated() {
        super.onToolbarCreated()
        setTvTitle(getString(R.string.txt_business_license_2))
        findViewById<TextView>(R.id.tv_hit).text = getString(R.string.txt_business_license_3)
    }

    /**
     * Registers with the event bus before anything else so Event can receive "dealer_login"; the
     * matching Unregister is in onDestroy.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        EventBusManager.getInstance().Register(this)
        val retrofitLive = RetrofitUtilsDealer.getLiveInstanceW()
        // The !! throws if the dealer Retrofit instance is null, so this screen cannot start
        // without it.
        vCommonApi = retrofitLive!!.create(VCommonApi::class.java)

        // Disagree closes the screen without sending anything.
        findViewById<TextView>(R.id.tv_disagree).setOnClickListener{
            finish()
        }

        findViewById<TextView>(R.id.tv_agree).setOnClickListener{
            submitReview()
        }

        findViewById<ConstraintLayout>(R.id.cl_upload_area).setOnClickListener{
            openPicture()
        }

    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_up_authorization
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_space
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * Runs on the main thread for every BusEvent; only the "dealer_login" tag acts, closing this
     * screen, and a null or any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag == null) {
        } else {
            when (event.tag) {
                "dealer_login" -> {
                    finish()
                }

            }
        }
    }


    /**
     * Forwards every result to the photo popup first when one exists, then handles the gallery
     * picker's own result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (takePhotoPopupWindow != null) {
            takePhotoPopupWindow!!.onActivityResult(requestCode, resultCode, data)
        }
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // In single-selection mode the list holds one item, so only index 0 is read.
            val selectList = PictureSelector.obtainSelectorList(data)
            if (currentSelect == 2) {
                val media = selectList[0]
                // Prefers the compressed file, then the cropped one, then the original; a picked
                // image that was both cropped and compressed yields compressPath.
                ImgPath = if (media.isCompressed) media.compressPath
                else if (media.isCut) media.cutPath else media.realPath
                GlideUtils.loadImageView(this, ImgPath, findViewById(R.id.iv_zhizhao))
            }
        }
    }

    /**
     * Called by TakePhotoPopupWindow with the chosen image's path; it stores and previews it
     * exactly as the gallery branch of onActivityResult does.
     */
    override fun onSelectImagePath(path: String) {
        ImgPath = path
        GlideUtils.loadImageView(this, path, findViewById(R.id.iv_zhizhao))
    }

    /**
     * Returns silently when no user id is set; otherwise it builds the request fields, shows the
     * loading dialog and sends them asynchronously.
     */
    private fun submitReview() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val builder = MultipartBody.Builder()
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId.toString()
        // Defaults to "0" and becomes "1" only when the stored flag is exactly "1", so any other
        // stored value still sends "0".
        map["is_admin_login"] = "0"
        if (!TextUtils.isEmpty(MyApplication.is_admin_login)) {
            if (MyApplication.is_admin_login == "1") {
                map["is_admin_login"] = MyApplication.is_admin_login.toString()
            }
        }
        // The stored language, default "zh", gets a region suffix: "zh" becomes "zh-cn" and any
        // other code such as "en" becomes "en-us".
        if (SharePrefsUtils[MyApplication.getApplication(), "user", "locale_language", "zh"] == "zh") {
            map["lang"] = "${SharePrefsUtils[MyApplication.getApplication(), "user", "locale_language", "zh"]}-cn"
        } else {
            map["lang"] = "${SharePrefsUtils[MyApplication.getApplication(), "user", "locale_language", "zh"]}-us"
        }
        val map1 = TreeMap<String, String>()
        builder.addFormDataPart("user_id", MyApplication.userId.toString())
        if (!TextUtils.isEmpty(ImgPath)) {
            map["business_license"] = ImgPath
        } else {
            ToastUtils.showToast(this, getString(R.string.txt_please_upload_business_license2))
        }

        // The sorted field map is passed through UrlConstant.putAddConstantParams, and its result
        // is what uploadLicense receives.
        val finalParams = UrlConstant.putAddConstantParams(map)
        onDialogStart()

        val retrofitLive: Retrofit = RetrofitUtilsF.getLiveInstanceF()!!
        val vCommonApi: VCommonApi = retrofitLive.create(VCommonApi::class.java)
        val call = vCommonApi!!.uploadLicense(finalParams)
        call!!.enqueue(object : Callback<uploadLicenseBean?> {
            override fun onResponse(call: Call<uploadLicenseBean?>, response: Response<uploadLicenseBean?>) {
                // The dialog is closed before the body is examined, so it goes away even when
                // parsing below throws.
                onDialogEnd()
                try {
                    // A null body or null data makes the !! throw; the catch below absorbs it, and
                    // in that case nothing further happens on screen.
                    if (response.body()!!.code == 200) {
                        // Starts the status refresh asynchronously; its callback can run after
                        // this activity has finished, and it still writes the preferences through
                        // this context.
                        GetUpdateUserStatus()
                        // A missing user_type is read as "1", which selects the toast branch
                        // below.
                        val userType = SharePrefsUtils.get(this@UpAuthorizationActivity, "user", "user_type", "1")
                        val event = BusEvent()
                        event.tag = "UpAuthorizationActivity"
                        // Posts a BusEvent tagged "UpAuthorizationActivity" before the screen
                        // closes, so subscribers elsewhere learn that an upload succeeded.
                        EventBusUtil.sendEvent(event)
                        if (!TextUtils.isEmpty(userType) && userType == "1") {
                            ToastUtils.showToast(this@UpAuthorizationActivity, this@UpAuthorizationActivity.getString(R.string.txt_mm_text_13))
                        } else {
                            val intent = Intent(this@UpAuthorizationActivity, WebViewActivity::class.java)
                            // Users whose type is not "1" are sent to a web page at the url
                            // returned in the response data, titled with the power-of-attorney
                            // string.
                            intent.putExtra("url", response.body()!!.data!!.url)
                            intent.putExtra("title", this@UpAuthorizationActivity.getString(R.string.txt_power_of_attorney))
                            startActivity(intent)
                        }
                        finish()
                    } else {
                        ToastUtils.showToast(this@UpAuthorizationActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // On a network failure only the dialog is closed; no message is shown and the screen
            // stays open.
            override fun onFailure(call: Call<uploadLicenseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    @SuppressLint("InlinedApi")
    private fun openPicture() {
        // From Android 13 (TIRAMISU) the granular media-read permissions are requested alongside
        // write storage and camera, while older versions ask for read and write external storage
        // plus camera.
        val runtimePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        }
        // The callback branches for granted, rationale and permanently denied take no action, and
        // the picker below is launched in the same call.
        PowerPermission.init()
            .requestPermissions(this, *runtimePermissions, result = { result ->
                when {
                    result.hasAllGranted() -> {
                  }
                    result.hasRational() -> {
                  }
                    result.hasPermanentDenied() -> {
                  }
                }
            })

        // 全局主题
        val mPictureParameterStyle = PictureSelectorStyle()
        // Configures an image-only gallery in single-selection mode with a camera tile, preview,
        // and the project's compress and crop engines; the pick is delivered to onActivityResult
        // with CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(mPictureParameterStyle)
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(9)
            .setMinSelectNum(1)
            .setImageSpanCount(4)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isPreviewImage(true)
            .isPreviewVideo(true)
            .isPreviewAudio(true)
            .isDisplayCamera(true)
            .isSelectZoomAnim(true)
            .setCompressEngine(ImageFileUtils.ImageFileCompressEngine())
            .setCropEngine(ImageFileUtils.ImageFileCropEngine())
            .isGif(false)
            .isOpenClickSound(false)
            .setFilterVideoMaxSecond(60)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Fetches the current user status and mirrors it into the "user" preferences; it uses the
     * vCommonApi field, so initParams must have run first.
     */
    private fun GetUpdateUserStatus() {
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId.toString()
        // The map is built before this check, but a blank user id still returns without any
        // request.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val replyCall = vCommonApi!!.updateUserStatus(map)
        replyCall!!.enqueue(object : Callback<updateUserStatusBean?> {
            override fun onResponse(call: Call<updateUserStatusBean?>, response: Response<updateUserStatusBean?>) {
                // Also closes the loading dialog, which is harmless if submitReview already closed
                // it.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // Each field is written only when it is non-empty, so a blank or missing
                        // value leaves the previously stored one in place; several keys carry a
                        // trailing underscore, such as "rank_id_" and "parent_id_", and readers
                        // must use those exact names.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.rank_id)) {
                            SharePrefsUtils.put(this@UpAuthorizationActivity, "user", "rank_id_", response.body()!!.data!!.rank_id)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.tencent_return_order_audit_number)) {
                            SharePrefsUtils.put(this@UpAuthorizationActivity, "user", "tencent_return_order_audit_number", response.body()!!.data!!.tencent_return_order_audit_number)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_daan_sign)) {
                            SharePrefsUtils.put(this@UpAuthorizationActivity, "user", "is_daan_sign_", response.body()!!.data!!.is_daan_sign)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.use_sign_system)) {
                            SharePrefsUtils.put(this@UpAuthorizationActivity, "user", "use_sign_system_", response.body()!!.data!!.use_sign_system)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.rank_name)) {
                            SharePrefsUtils.put(this@UpAuthorizationActivity, "user", "rank_name_", response.body()!!.data!!.rank_name)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_manage_dealers)) {
                            SharePrefsUtils.put(this@UpAuthorizationActivity, "user", "is_manage_dealers", response.body()!!.data!!.is_manage_dealers)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.user_id)) {
                            SharePrefsUtils.put(this@UpAuthorizationActivity, "user", "userId", response.body()!!.data!!.user_id)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.status)) {
                            SharePrefsUtils.put(this@UpAuthorizationActivity, "user", "status", response.body()!!.data!!.status)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_real_verification)) {
                            SharePrefsUtils.put(this@UpAuthorizationActivity, "user", "is_real_verification", response.body()!!.data!!.is_real_verification)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_first_login)) {
                            SharePrefsUtils.put(this@UpAuthorizationActivity, "user", "is_first_login", response.body()!!.data!!.is_first_login)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_parent_sign)) {
                            SharePrefsUtils.put(this@UpAuthorizationActivity, "user", "is_parent_sign", response.body()!!.data!!.is_parent_sign)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_upload_auth)) {
                            SharePrefsUtils.put(this@UpAuthorizationActivity, "user", "is_upload_auth", response.body()!!.data!!.is_upload_auth)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.auth_file)) {
                            SharePrefsUtils.put(this@UpAuthorizationActivity, "user", "auth_file", response.body()!!.data!!.auth_file)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_selling)) {
                            SharePrefsUtils.put(this@UpAuthorizationActivity, "user", "is_selling", response.body()!!.data!!.is_selling)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.parent_id)) {
                            SharePrefsUtils.put(this@UpAuthorizationActivity, "user", "parent_id_", response.body()!!.data!!.parent_id)
                        }
                    } else {
                        // Any code other than 200 opens LoginActivity2 marked as coming from
                        // "DealerFragment" and then sends an event whose mTarget is
                        // "finish_login".
                        startActivity(Intent(this@UpAuthorizationActivity, LoginActivity2::class.java).putExtra("from_class", "DealerFragment"))
                        val eventBus = BusEvent()
                        eventBus.mTarget = "finish_login"
                        EventBusUtil.sendEvent(eventBus)
                    }
                } catch (e: Exception) {
                }
            }

            // A failed status refresh only closes the dialog and leaves the stored preferences
            // unchanged.
            override fun onFailure(call: Call<updateUserStatusBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

}
