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
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.FddVerifyUrlBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.chuanqi.utils.GlideEngine
import com.bradano.chuanqi.utils.ImageFileUtils
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.style.PictureSelectorStyle
import com.qifan.powerpermission.PowerPermission
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

class CompleteMaterialActivity2 : ToolbarActivity(), HttpObserver,
    DealerChooseAddressPopupWindow.OnSelectAddressListener,
    BaseRvAdapter.OnItemClickListener {
    private var dialog: MainListItemDialog? = null
    private var wCommonApi: VCommonApi? = null
    private var contact_type: String? = ""
    private var province_id: String? = ""
    private var city_id: String? = ""
    private var district_id: String? = ""
    private var business_license: String? = ""
    private var rank_id: String? = ""
    private var user_type: String? = "1"
    private var user_name: String? = ""
    private var wechat_name: String? = ""
    private var company_name: String?
        = ""
    private var contact_info: String?
        = ""
    private var com_password: String? = ""
    private var password: String? = ""
    private var wechat_avatar: String?
        = ""
    private var openid: String?
        = ""
    private var unionid: String?
        = ""
    private var country_id: String?
        = ""
    private var id_number: String? = ""
    private var company_type: String? = ""

    private fun submitReview() {
        wechat_name = findViewById<EditText>(R.id.edit_wx).text.toString()
        company_name = findViewById<EditText>(R.id.edit_company_name).text.toString()
        password = findViewById<EditText>(R.id.edit_new_password).text.toString()
        com_password = findViewById<EditText>(R.id.edit_confirm_password).text.toString()
        id_number = findViewById<EditText>(R.id.edit_credentials_name).text.toString()
        val map: TreeMap<String, String> = TreeMap()
        // Only "1" and "2" are handled here; for any other user_type, user_name keeps its previous
        // value, empty by default, and the check that follows fails.
        if (user_type == "2") {
            user_name = findViewById<EditText>(R.id.edit_full_name).text.toString()
        } else if (user_type == "1") {
            // For type "1" the full-name text is mirrored into the personal field first, so both
            // fields hold the same value and user_name is read from the personal one.
            findViewById<EditText>(R.id.edit_full_name_personal).setText(findViewById<EditText>(R.id.edit_full_name).text.toString())
            user_name = findViewById<EditText>(R.id.edit_full_name_personal).text.toString()
        }
        map["user_id"] = MyApplication.getUserId()
        if (TextUtils.isEmpty(user_name)) {
            ToastUtils.showToast(this, getString(R.string.txt_full_name_hint))
            return
        }
        if (TextUtils.isEmpty(rank_id)) {
            ToastUtils.showToast(this, getString(R.string.txt_select_type_hint2))
            return
        }
        // Rank "2" and "3" are accepted only when user_type is "2"; every other rank passes with
        // either type.
        if (rank_id == "2" || rank_id == "3") {
            if (user_type != "2") {
                ToastUtils.showToast(this, getString(R.string.txt_select_type_hint))
                return
            }
        }

        // The result is discarded, so this line has no effect on the request.
        findViewById<TextView>(R.id.tv_contact_name).text.toString()
        contact_info = findViewById<EditText>(R.id.edit_contact_name).text.toString()

        if (contact_type == "1" && TextUtils.isEmpty(wechat_name)) {
            ToastUtils.showToast(
                this,
                getString(R.string.txt_please_enter_) + getString(R.string.txt_wechat_name)
            )
            return
        }
        // The default message is shown when contact_type is empty or outside "1".."4"; each known
        // type swaps in its own prompt.
        if (TextUtils.isEmpty(contact_info)) {
            var msg: String? = getString(R.string.txt_enter_contact_information)
            when (contact_type) {
                "1" -> {
                    msg = getString(R.string.txt_input_we_chat_number)
                }

                "2" -> {
                    msg = getString(R.string.txt_input_we_facebook_number)
                }

                "3" -> {
                    msg = getString(R.string.txt_input_we_instagram_number)
                }

                "4" -> {
                    msg = getString(R.string.txt_input_we_twitter_number)
                }
            }
            ToastUtils.showToast(this, msg)
            return
        }
        // Company name and company type are required, and added to the map, only when user_type is
        // "2". For company_type "2" the detailed address is also required and sent as "address".
        if (user_type == "2") {
            if (TextUtils.isEmpty(company_name)) {
                ToastUtils.showToast(this, getString(R.string.txt_company_name))
                return
            }
            map["company_name"] = company_name!!
            if (TextUtils.isEmpty(company_type)) {
                ToastUtils.showToast(this, getString(R.string.txt_type_of_enterprise))
                return
            }
            map["company_type"] = company_type!!
            if (company_type == "2") {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_address_title_detail_com).text.toString())) {
                    ToastUtils.showToast(
                        this,
                        getString(R.string.txt_please_fill_in_the_id_address)
                    )
                    return
                }
                map["address"] = findViewById<EditText>(R.id.edit_address_title_detail_com).text.toString()
            }
        }
        // Both password fields must be non-empty, but nothing here compares them, so a mismatch is
        // still submitted.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(
                this,
                getString(R.string.txt_please_enter_) + getString(R.string.txt_new_passwrod)
            )
            return
        }

        if (TextUtils.isEmpty(com_password)) {
            ToastUtils.showToast(
                this,
                getString(R.string.txt_please_enter_) + getString(R.string.txt_confirm_password)
            )
            return
        }

        // Only non-empty values are put into the map, so an empty field leaves its key out
        // entirely rather than sending "". The !! is reached only after the isEmpty check, so it
        // cannot throw.
        if (!TextUtils.isEmpty(contact_info)) map["contact_info"] = contact_info!!
        if (!TextUtils.isEmpty(rank_id)) map["rank_id"] = rank_id!!
        if (!TextUtils.isEmpty(user_type)) map["user_type"] = user_type!!
        if (!TextUtils.isEmpty(user_name)) map["user_name"] = user_name!!
        if (!TextUtils.isEmpty(wechat_name)) map["wechat_name"] = wechat_name!!
        if (!TextUtils.isEmpty(contact_type)) map["contact_type"] = contact_type!!
        if (!TextUtils.isEmpty(country_id)) map["country_id"] = country_id!!
        if (!TextUtils.isEmpty(province_id)) map["province_id"] = province_id!!
        if (!TextUtils.isEmpty(city_id)) map["city_id"] = city_id!!
        if (!TextUtils.isEmpty(district_id)) map["district_id"] = district_id!!
        if (!TextUtils.isEmpty(password)) map["password"] = password!!
        if (!TextUtils.isEmpty(com_password)) map["com_password"] = com_password!!

        if (!TextUtils.isEmpty(unionid)) map["unionid"] = unionid!!
        if (!TextUtils.isEmpty(openid)) map["openid"] = openid!!
        if (!TextUtils.isEmpty(wechat_avatar)) map["wechat_avatar"] = wechat_avatar!!

        // "is_upload" is set to "1" only when a licence value is present; without one the key is
        // left out.
        if (!TextUtils.isEmpty(business_license)) {
            map["business_license"] = business_license!!
            map["is_upload"] = "1"
        }

        // Defaults to "0"; it is overridden only when the application reports exactly "1".
        map["is_admin_login"] = "0"

        if (!TextUtils.isEmpty(MyApplication.is_admin_login())) {
            if (MyApplication.is_admin_login() == "1") {
                map["is_admin_login"] = MyApplication.is_admin_login()
            }
        }

        // A stored language of "zh" (also the default when nothing is stored) gives "zh-cn". Any
        // other code, such as "en", gives "en-us".
        if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh") {
            map["lang"] =
                SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") + "-cn"
        } else {
            map["lang"] =
                SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") + "-us"
        }

        var params: TreeMap<String, String> = TreeMap()
        // Checked after all field validation, so a missing user id ends the method quietly with no
        // toast and no loading dialog.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // The loading dialog starts only once the request is certain to be sent; both callbacks
        // close it.
        onDialogStart()
        // The cast assumes putAddConstantParams returns a TreeMap, and a different map type throws
        // here. Sorted keys give the parameters a fixed order.
        params = (UrlConstant.putAddConstantParams(map) as TreeMap<String, String>)
        val call = wCommonApi?.agentSubmit(params)
        call!!.enqueue(object : Callback<FddVerifyUrlBean?> {
            override fun onResponse(
                call: Call<FddVerifyUrlBean?>,
                response: Response<FddVerifyUrlBean?>
            ) {
                onDialogEnd()
                try {
                    // A null body throws on !!, which the empty catch swallows, so the user sees
                    // nothing after the dialog closes.
                    if (response.body()!!.code == 200) {
                        // On code 200 the user status is refreshed and the confirmation dialog is
                        // shown. Any other code shows the server message as a toast instead.
                        GetUpdateUserStatus()
                        ToastView(response.body()!!.msg)
                    } else {
                        ToastUtils.showToast(this@CompleteMaterialActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure only closes the loading dialog and gives no message.
            override fun onFailure(call: Call<FddVerifyUrlBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Shows the blocking success dialog. It cannot be cancelled by back or an outside touch, so
     * the only way out is the button, which leads to MainActivity.
     */
    private fun ToastView(data: String) {
        val lruDialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_layout_i_want, null, false)
        val editParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog = MainListItemDialog(
            this,
            lruDialogView,
            true,
            Gravity.CENTER,
            R.style.DialogCenterEnter
        )
        lruDialogView!!.bringToFront()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()
            val tvLRULeftTitle = lruDialogView.findViewById<TextView>(R.id.tv_txt_hint)
            val tvLRULeftTitles = lruDialogView.findViewById<TextView>(R.id.tv_txt_check_order)
            tvLRULeftTitle!!.text = ""
            tvLRULeftTitle.gravity = Gravity.LEFT
            tvLRULeftTitle.text = getString(R.string.txt_information_submission_hint)

            tvLRULeftTitles.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The refresh event is posted 100 ms later from a Handler rather than right
                    // away, so it fires after this activity has finished and MainActivity has been
                    // started.
                    dialog!!.dismiss()
                    if (!TextUtils.isEmpty(data)) {
                        ToastUtils.showToast(
                            this@CompleteMaterialActivity2,
                            data + ""
                        )
                    }
                    val runnable: Runnable = object : Runnable {
                        override fun run() {
                            EventBusManager.getInstance().post("refresh_user_info")
                        }
                    }
                    val handler = Handler()
                    handler.postDelayed(runnable, 100)
                    // NEW_TASK together with CLEAR_TASK clears the whole back stack, so back
                    // cannot return to this form.
                    startActivity(
                        Intent(
                            this@CompleteMaterialActivity2,
                            MainActivity::class.java
                        ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    )
                    finish()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The permission callbacks are empty and the picker opens right away, without waiting for the
     * result of the request.
     */
    private fun openPicture() {
        // From Android 13 (TIRAMISU) media access is split into READ_MEDIA_* permissions. Earlier
        // versions use READ_EXTERNAL_STORAGE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PowerPermission.init().requestPermissions(
                this, *arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                )
            ) { }
        } else {
            PowerPermission.init().requestPermissions(
                this, *arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            ) { }
        }
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(PictureSelectorStyle())//自定义主题
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(9)  //最大可选择数量。
            .setMinSelectNum(1)  //最少选择数量。
            .setImageSpanCount(4) //列表图片每行显示数量
            .setSelectionMode(SelectModeConfig.SINGLE) //单选：SINGLE  多选：MULTIPLE
            .isPreviewImage(true) //是否可预览图片 true or false
            .isPreviewVideo(true) //是否可预览视频 true or false
            .isPreviewAudio(true) //是否可预览音频 true or false
            .isDisplayCamera(true) //是否显示拍照按钮 true or false
            .isSelectZoomAnim(true)  //开启选择预览图片缩放动画
            .setCompressEngine(ImageFileUtils.ImageFileCompressEngine())
            .setCropEngine(ImageFileUtils.ImageFileCropEngine())
            .isGif(false)//是否显示gif  true or  false
            .isOpenClickSound(false)//是否开启点击 声音 true or false
            .setFilterVideoMaxSecond(60)//查询多少秒以内的视频 int
            .forResult(188)//结果回调 requestCode
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The success dialog is dismissed here so it does not outlive the activity. Errors,
            // for example unregistering when not registered, are ignored.
            if (dialog != null) dialog!!.dismiss()
            EventBusManager.getInstance().Unregister(this)
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) {
        // A "finish_login" event closes this screen; every other target is ignored.
        when (busEvent.mTarget) {
            "finish_login" -> finish()
        }
    }

}
