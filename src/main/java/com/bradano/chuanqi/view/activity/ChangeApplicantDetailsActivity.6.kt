package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BindWechatBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.UnbindWechatBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.chuanqi.utils.CustomImageView
import com.bradano.chuanqi.utils.GlideEngine
import com.bradano.chuanqi.utils.ImageFileUtils
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.qifan.powerpermission.PowerPermission
import com.umeng.socialize.UMShareAPI
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangeApplicantDetailsActivity : ToolbarActivity(), HttpObserver,
    DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener {

    private var dialog: MainListItemDialog? = null
    private var imageViewDialog: MainListItemDialog? = null
    private var WxbingDialog: MainListItemDialog? = null
    private var currentSelect: Int = 1


    /**
     * An HttpObserver failure only closes the loading dialog. No message is shown here.
     */
    override fun onFailure(message: String) {
        onDialogEnd()
    }


    private fun openPicture() {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
            )
        }
        // The callback is empty, so the picker below opens right away without waiting for the user
        // to grant or deny these permissions.
        PowerPermission.init().requestPermissions(this, *permissions) { }


        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(9)    //最大选择数
            .setMinSelectNum(1)     //最小选择数
            .setImageSpanCount(4)     //每行显示个数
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


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to UMShareAPI first, so its login and share callbacks still fire
        // even when the request is not the picker's.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            //图片、视频结果回调
            val list: java.util.ArrayList<LocalMedia> = PictureSelector.obtainSelectorList(data)
            // The picked image is uploaded only when currentSelect is 2. With single mode, list[0]
            // is the one chosen file.
            if (currentSelect == 2) {
                var URL = list[0].realPath
                updateFile(URL)
            }
        }
    }

    /**
     * Shows the submission hint. Confirming shows data as a toast if it is non-empty, then
     * restarts MainActivity as a new task and closes this screen.
     */
    private fun ToastView(data: String) {

        val view: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_layout_i_want, null, false)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
        view.bringToFront()
        // Neither back nor an outside tap closes this dialog, so tv_txt_check_order is the only
        // way out.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()
            var txt_content: TextView = view.findViewById(R.id.txt_content)
            var tv_txt_check_order: TextView = view.findViewById(R.id.tv_txt_check_order)
            txt_content.text = ""
            txt_content.gravity = Gravity.LEFT
            txt_content.text = getString(R.string.txt_information_submission_hint)
            tv_txt_check_order.setOnClickListener {
                dialog!!.dismiss()
                if (!TextUtils.isEmpty(data)) {
                    ToastUtils.showToast(this@ChangeApplicantDetailsActivity, data)
                }
                // The posted runnable is empty, so the navigation below does not wait for it.
                Handler().postDelayed({ }, 100)

                // NEW_TASK with CLEAR_TASK removes every activity in the task, leaving
                // MainActivity alone on the back stack.
                startActivity(
                    Intent(
                        this@ChangeApplicantDetailsActivity,
                        MainActivity::class.java
                    ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Shows a full image from the URL or path in data. Unlike ToastView, it can be dismissed by
     * back or an outside tap.
     */
    private fun ToastImgView(data: String) {

        val view: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_tips_img, null, false)

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageViewDialog = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
        view.bringToFront()
        imageViewDialog!!.setCancelable(true)
        imageViewDialog!!.setCanceledOnTouchOutside(true)
        try {
            imageViewDialog!!.show()
            var img_close: ImageView = view.findViewById(R.id.img_close)
            var image: CustomImageView = view.findViewById(R.id.image)
            GlideUtils.loadImageView(this,data,image)
            img_close.setOnClickListener {
                imageViewDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private var contact_info: String = ""
    /**
     * Asks for contact info, then binds the WeChat account from name, head_img, vopenid and
     * vunionid.
     */
    private fun ToastBingWXView(name: String?,head_img:String?,vopenid: String?,vunionid: String?) {

        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_edit, null, false)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )


        // A new dialog is built only when none exists. Both buttons set WxbingDialog to null after
        // dismissing it, so the next call builds a fresh one.
        if (WxbingDialog == null) {
            WxbingDialog = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
            view.bringToFront()
            // The dialog cannot be cancelled, so tv_hint_1 or a successful tv_hint_2 tap are the
            // only ways to close it.
            WxbingDialog!!.setCancelable(false)
            WxbingDialog!!.setCanceledOnTouchOutside(false)
        }

        try {
            WxbingDialog!!.show()
            var ed_service_rules: EditText = view.findViewById(R.id.ed_service_rules)
            var tv_hint_1: TextView = view.findViewById(R.id.tv_hint_1)
            var tv_hint_2: TextView = view.findViewById(R.id.tv_hint_2)

            tv_hint_1.setOnClickListener {
                WxbingDialog!!.dismiss()
                WxbingDialog = null
            }
            tv_hint_2.setOnClickListener {
                // Blank input keeps the dialog open and only shows a toast.
                if (TextUtils.isEmpty(ed_service_rules.text.toString())) {
                    ToastUtils.showToast(this@ChangeApplicantDetailsActivity, "" + getString(R.string.txt_the_content_can_not_be_blank_))
                } else {
                    // contact_info is stored in the field before the call because getbindWx reads
                    // it from there, not from a parameter.
                    contact_info = ed_service_rules.text.toString()
                    getbindWx(name!!,head_img!!,vopenid!!,vunionid!!)
                    WxbingDialog!!.dismiss()
                    WxbingDialog = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * The dealer_audit_agree event is sent on every destroy, whatever the outcome on this screen,
     * and the open dialogs are closed.
     */
    override fun onDestroy() {
        super.onDestroy()
        val event = BusEvent()
        event.mTarget = "dealer_audit_agree"
        EventBusUtil.sendEvent(event)

        dialog?.dismiss()
        imageViewDialog?.dismiss()
        WxbingDialog?.dismiss()
    }



    /**
     * Returns without a request when there is no user id. On code 200 the list is reloaded.
     */
    fun getUnbindWx() { //解绑微信

        if (TextUtils.isEmpty(MyApplication.getUserId()))
            return
        // TreeMap sends the form keys in sorted order.
        var params: MutableMap<String, String> = TreeMap<String, String>()
        params["user_id"] = MyApplication.getUserId()!!
        onDialogStart()
        var call = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
            ?.GetUnbindWechat(params)
        call!!.enqueue(object : Callback<UnbindWechatBean> {
            override fun onResponse(
                call: Call<UnbindWechatBean>,
                response: Response<UnbindWechatBean>
            ) {
                // The loading dialog is closed before the body is read. A null body throws inside
                // the try and is swallowed without any toast.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@ChangeApplicantDetailsActivity, response.body()!!.msg)
                        initList()
                    } else {
                        ToastUtils.showToast(this@ChangeApplicantDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // On a network failure the loading dialog is closed and no message is shown.
            override fun onFailure(call: Call<UnbindWechatBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Returns without a request when there is no user id. contact_type is always "1", and
     * contact_info comes from the field set by the edit dialog.
     */
    fun getbindWx(wechat_name: String,head_img:String,vopenid: String,vunionid: String) { //绑定微信
        if (TextUtils.isEmpty(MyApplication.getUserId()))
            return
        var params: MutableMap<String, String> = TreeMap<String, String>()
        params["user_id"] = MyApplication.getUserId()!!
        // An empty name leaves wechat_name out of the request. The other fields are always sent,
        // even when empty.
        if (!TextUtils.isEmpty(wechat_name))
            params["wechat_name"] = wechat_name!!
        params["wechat_avatar"] = head_img
        params["contact_type"] = "1"
        params["contact_info"] = contact_info
        params["openid"] = vopenid
        params["unionid"] = vunionid
        onDialogStart()
        var call = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
            ?.GetbindWechat(params)
        call!!.enqueue(object : Callback<BindWechatBean> {
            override fun onResponse(
                call: Call<BindWechatBean>,
                response: Response<BindWechatBean>
            ) {
                onDialogEnd()
                try {
                    // On code 200 the list is reloaded before the server message is shown.
                    if (response.body()!!.code == 200) {
                        initList()
                        ToastUtils.showToast(this@ChangeApplicantDetailsActivity, response.body()!!.msg)

                    } else {
                        ToastUtils.showToast(this@ChangeApplicantDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BindWechatBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }
}
