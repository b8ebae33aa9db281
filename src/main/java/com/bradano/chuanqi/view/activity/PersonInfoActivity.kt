/*
 * Lets the signed-in user view and edit their profile: avatar, shown name, phone, sex and (for
 * user type "2") a company name, and opens the screens for password, address, phone, nickname,
 * identity and real-name checks. Loading starts with a progress dialog and two Retrofit calls on
 * vCommonApi (user status and agent info), whose callbacks fill the views. Sex and avatar changes
 * go through PersionalInfoPresenter, whose results come back to onSuccess and onFailure.
 * vCommonApi and minePresenter are set in initParams and dereferenced with !! by the request code,
 * so initParams must run before any request. Tdialog and user_type are set by agentInfo's callback
 * and read by the click handler and mToastView.
 */
package com.bradano.chuanqi.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.PersonInfo
import com.bradano.chuanqi.entity.PersonInfoEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ExamineInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetResFddVerifyUrlBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.popupwindow.TakePhotoPopupWindow
import com.bradano.chuanqi.presenter.PersionalInfoPresenter
import com.bradano.chuanqi.utils.GlideEngine
import com.bradano.chuanqi.utils.ImageFileUtils
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.style.PictureSelectorStyle

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.util.TreeMap

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PersonInfoActivity : ToolbarActivity(), HttpObserver, TakePhotoPopupWindow.OnCallBackImagePathListener,
    RadioGroup.OnCheckedChangeListener {
    /**
     * Company-name edit dialog; it is built by mToastView only after agentInfo sees user type "2",
     * so until then a click on the company row does nothing.
     */
    private var Tdialog: MainListItemDialog? = null
    private var vCommonApi: VCommonApi? = null
    /**
     * False until the first "user/change_userinfo" success, which shows no toast; later successes
     * do. Checking a radio button in bindDatas also fires onCheckedChanged and so sends an update.
     */
    private var isFirstIn = false
    private var realNameDialog: MainListItemDialog? = null
    private lateinit var minePresenter: PersionalInfoPresenter
    /**
     * Sex code sent to the server: 0 for rbSecket, 1 for rbMan, 2 for rbWoMan, matching the values
     * bindDatas reads from PersonInfo.sex.
     */
    private var sex = 0
    private val event = BusEvent()
    /**
     * onActivityResult uses a gallery result (request 188) as the new avatar only while this is 2.
     */
    var currentSelect = 2

    companion object {
        /**
         * Request code for the nickname screen; its result must carry a "nick_name" extra, since
         * onActivityResult reads it with data!!.
         */
        const val UPDATE_PERSION_INFO = 1000
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_person_info
    }

    private var takePhotoPopupWindow: TakePhotoPopupWindow? = null
    override fun onDestroy() {
        super.onDestroy()
        // Both dialogs are dismissed here so their windows do not outlive the activity; either may
        // still be null if its builder never ran.
        if (realNameDialog != null) {
            realNameDialog!!.dismiss()
        }
        if (Tdialog != null) {
            Tdialog!!.dismiss()
        }
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_personal_info
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // The Retrofit service used by every request method here; they call it through !!, so it
        // must be created before them.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        minePresenter = PersionalInfoPresenter(this)
        findViewById<View>(R.id.rl_update_login_password).setOnClickListener(this)
        findViewById<View>(R.id.tv_receive_address).setOnClickListener(this)
        findViewById<View>(R.id.rl_social_real_name).setOnClickListener(this)
        findViewById<View>(R.id.rl_identity_settings).setOnClickListener(this)
        findViewById<View>(R.id.rl_company_name).setOnClickListener(this)
        findViewById<View>(R.id.rl_update_nick_name).setOnClickListener(this)
        findViewById<View>(R.id.rl_take_photo).setOnClickListener(this)
        findViewById<View>(R.id.rl_mobile_phone).setOnClickListener(this)
        findViewById<RadioGroup>(R.id.rg_sex).setOnCheckedChangeListener(this)
        // Authorization code and contact account come straight from the "user" prefs and are shown
        // as is; an absent key shows an empty string.
        val sCode = SharePrefsUtils[this, "user", "auth_code_", ""]
        val social_account = SharePrefsUtils[this, "user", "contact_info_", ""]
        val id_social_account = findViewById<TextView>(R.id.id_social_account)
        id_social_account.text = social_account
        val tv_authorization_code = findViewById<TextView>(R.id.tv_authorization_code)
        tv_authorization_code.text = sCode
        // Starting value from prefs; agentInfo replaces it with the server's user_type, and
        // mToastView reads it to pick button labels.
        user_type = SharePrefsUtils[this, "user", "user_type", ""]
        val rl_company_name = findViewById<RelativeLayout>(R.id.rl_company_name)
        // Hidden at start; agentInfo makes it visible only when the server reports user type "2".
        rl_company_name.visibility = View.GONE
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getPersonInfo()
    }

    private fun getPersonInfo() {
        // One progress dialog covers both requests. GetUpdateUserStatus closes it on response or
        // failure, but agentInfo's success path does not, so its closing depends on the status
        // request.
        onDialogStart()
        GetUpdateUserStatus()
        agentInfo()
    }

    /**
     * 查询用户 认证状态
     */
    private fun GetUpdateUserStatus() {
        // The user_id entry is written before the empty check, but when the id is empty the method
        // only closes the dialog and sends nothing.
        val treeMap: MutableMap<String, String> = TreeMap()
        treeMap["user_id"] = MyApplication.userId
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        val call = vCommonApi!!.updateUserStatus(treeMap)
        call!!.enqueue(object : Callback<updateUserStatusBean?> {
            override fun onResponse(
                call: Call<updateUserStatusBean?>,
                response: Response<updateUserStatusBean?>
            ) {
                // Closes the dialog opened by getPersonInfo before the body is parsed, so a
                // malformed body still leaves the screen usable.
                onDialogEnd()
                try {
                    // A null body or missing data throws inside the try and is swallowed, leaving
                    // the views unchanged.
                    if (response.body()!!.code == 200) {
                        val bean = response.body()!!.data
                        if (bean != null) {
                            GlideUtils.loadImageView(
                                this@PersonInfoActivity, bean.head_img,
                                findViewById<View>(R.id.riv_header_image) as CircleImageView
                            )
                            // The name is first set from the server's user_name, then set again
                            // below from the "user_name_" pref, so the stored value is what stays
                            // on screen.
                            val tv_user_name = findViewById<TextView>(R.id.tv_user_name)
                            tv_user_name.text = bean.user_name
                            val users_mobile =
                                SharePrefsUtils[this@PersonInfoActivity, "user", "mobile", ""]
                            val u_name =
                                SharePrefsUtils[this@PersonInfoActivity, "user", "user_name_", ""]
                            // The phone row shows "TemporaryAccount" from the "Sysini1" prefs
                            // file, not a field of the response.
                            val sharedPreferences =
                                this@PersonInfoActivity.getSharedPreferences("Sysini1", MODE_PRIVATE)
                            val TemporaryAccount = sharedPreferences.getString(
                                "TemporaryAccount",
                                ""
                            ) as String
                            val tv_mobile_phone = findViewById<TextView>(R.id.tv_mobile_phone)
                            tv_mobile_phone.text = TemporaryAccount
                            val tv_user_name1 = findViewById<TextView>(R.id.tv_user_name)
                            tv_user_name1.text = u_name
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<updateUserStatusBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun updateSex(sex: Int) {
        onDialogStart()
        // Only the sex field carries a value; the other fields go as empty strings. For example
        // sex 2 is sent as "2". The reply comes to onSuccess with tag "user/change_userinfo", and
        // onSuccess closes the dialog.
        minePresenter.updatePersonInfo(MyApplication.token, "", sex.toString() + "", "")
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Any change, including an unknown id in the else branch, still triggers updateSex with
        // the current value, so an unknown id resends the previous code.
        when (checkedId) {
            R.id.rbMan -> {
                this.sex = 1
            }
            R.id.rbWoMan -> {
                this.sex = 2
            }
            R.id.rbSecket -> {
                this.sex = 0
            }
            else -> {
            }
        }
        updateSex(sex)
    }

    /**
     * Handles presenter replies by their tag. Only code 200 is acted on, any exception (including
     * a null t) is swallowed, and onDialogEnd always runs afterwards to close the dialog opened by
     * updateSex or updateUserHeaderIcon.
     */
    override fun onSuccess(t: BaseEntity?) {
        try {
            if (t!!.code == 200) {
                if (t.tag == "user/get_userinfo") {
                    val entity = t as PersonInfoEntity
                    val personInfo = entity.info
                    bindDatas(personInfo)
                } else if (t.tag == "user/change_userinfo") {
                    // The first success passes silently and sets the flag, so only later sex
                    // changes show the server's message.
                    if (isFirstIn) {
                        ToastUtils.showToast(this, t.descrp)
                    }
                    isFirstIn = true
                } else if (t.tag == "update_user_image") {
                    ToastUtils.showToast(this, t.descrp)
                    // After a new avatar is stored, other screens are told through the event bus
                    // to reload the profile.
                    refreshInfo()
                }
            }
        } catch (e: Exception) {
        }
        onDialogEnd()
    }

    /**
     * Each view is written twice: first from PersonInfo, then from the "user" prefs (name from
     * "user_name_", phone from "mobile", avatar from "avatar"), so the stored values are what end
     * up shown.
     */
    private fun bindDatas(personInfo: PersonInfo) {
        GlideUtils.loadImageView(
            this@PersonInfoActivity, personInfo.avatar,
            findViewById<View>(R.id.riv_header_image) as CircleImageView
        )
        val tv_user_name = findViewById<TextView>(R.id.tv_user_name)
        tv_user_name.text = personInfo.user_nicename
        val users_mobile =
            SharePrefsUtils[this@PersonInfoActivity, "user", "mobile", ""]
        val u_name =
            SharePrefsUtils[this@PersonInfoActivity, "user", "user_name_", ""]
        val tv_mobile_phone = findViewById<TextView>(R.id.tv_mobile_phone)
        tv_mobile_phone.text = personInfo.mobile
        val tv_mobile_phone1 = findViewById<TextView>(R.id.tv_mobile_phone)
        tv_mobile_phone1.text = users_mobile
        val tv_user_name1 = findViewById<TextView>(R.id.tv_user_name)
        tv_user_name1.text = u_name
        // Checking a button that was not yet checked fires onCheckedChanged, which calls updateSex
        // and sends the same value back to the server. isFirstIn mutes the toast of the first such
        // reply.
        when (personInfo.sex) {
            0 -> {
                val rbSecket = findViewById<RadioButton>(R.id.rbSecket)
                rbSecket.isChecked = true
                sex = 0
            }
            1 -> {
                val rbMan = findViewById<RadioButton>(R.id.rbMan)
                rbMan.isChecked = true
                sex = 1
            }
            2 -> {
                val rbWoMan = findViewById<RadioButton>(R.id.rbWoMan)
                rbWoMan.isChecked = true
                sex = 2
            }
            else -> {
            }
        }
        // A second load from the stored "avatar" URL goes into the same image view after the
        // server avatar, so the stored image is the one left showing.
        var users_lxbPicImg = SharePrefsUtils[this, "user", "avatar", ""]
        GlideUtils.loadImageView(
            this,
            users_lxbPicImg,
            findViewById<View>(R.id.riv_header_image) as CircleImageView,
            false
        )
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Views are matched by identity against fresh findViewById lookups; each target was
        // registered for clicks in initParams.
        if (v === findViewById<View>(R.id.rl_identity_settings)) {
            // A missing user id or "0" ends the click with no navigation.
            if (TextUtils.isEmpty(MyApplication.userId) || MyApplication.userId == "0") {
                return
            } else {
                val tourist_mode =
                    SharePrefsUtils[this, "user", "tourist_mode", "0"]
                if (!TextUtils.isEmpty(MyApplication.userId) && !MyApplication.userId.equals(
                        "0"
                    )
                ) {
                    // The user id is passed as "examine_id" to the details screen.
                    startActivity(
                        Intent(this, ChangeApplicantDetailsActivity::class.java).putExtra(
                            "examine_id",
                            MyApplication.userId
                        )
                    )
                } else {
                    startActivity(
                        Intent(
                            this,
                            LoginActivity2::class.java
                        ).putExtra("from_class", "MineFragment")
                    )
                }
            }
        } else if (v === findViewById<View>(R.id.rl_social_real_name)) {
            // Shows the real-name prompt; its confirm button fetches the verify URL in
            // getResFddVerifyUrl.
            ToastView()
        } else if (v === findViewById<View>(R.id.rl_update_nick_name)) {
            // The nickname screen's result returns under UPDATE_PERSION_INFO and is handled in
            // onActivityResult.
            openActivityForResult(UpdateNickNameActivity::class.java, UPDATE_PERSION_INFO)
        } else if (v === findViewById<View>(R.id.rl_take_photo)) {
            // Opens the gallery in single-select mode with the camera tile, compression and crop
            // engines, and GIFs excluded; the pick returns to onActivityResult under request code
            // 188, where result[0] is the chosen item.
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll())
                .setSelectorUIStyle(PictureSelectorStyle())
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
                .forResult(188)
        } else if (v === findViewById<View>(R.id.rl_update_login_password)) {
            val bundle = Bundle()
            // Opens the phone-verify screen with bind_phone_page false.
            bundle.putBoolean("bind_phone_page", false)
            openActivity(
                DealerVerifyPhoneActvity::class.java,
                bundle
            )
        } else if (v === findViewById<View>(R.id.rl_company_name)) {
            if (Tdialog != null) Tdialog!!.show()
        } else if (v === findViewById<View>(R.id.tv_receive_address)) {
            val bundle = Bundle()
            // Address list opens in browse mode, not selection mode, via is_select_address false.
            bundle.putBoolean("is_select_address", false)
            openActivity(DealerReceiveAddressActivity::class.java, bundle)
        } else if (v === findViewById<View>(R.id.rl_mobile_phone)) {
            openActivity(UpdatePhoneActivity::class.java)
        }
    }

    /**
     * Builds a new company-name dialog and stores it in Tdialog, replacing any earlier one; it is
     * not shown here, only when the company row is clicked. The edit box starts with the given
     * company name.
     */
    private fun mToastView(content: String) {
        val view = LayoutInflater.from(this).inflate(
            R.layout.dialog_tips_edit,
            null, false
        )
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        Tdialog = MainListItemDialog(
            this, view, true,
            Gravity.CENTER, R.style.DialogCenterEnter
        )
        view.bringToFront()
        // Back presses and outside touches do not close it; only the close icon, cancel button, or
        // a successful save in setAddressContent do.
        Tdialog!!.setCancelable(false)
        Tdialog!!.setCanceledOnTouchOutside(false)
        try {
            val tv_close_dialog = view.findViewById<View>(R.id.tv_close_dialog) as ImageView
            val editContent = view.findViewById<View>(R.id.edit_message) as EditText
            val tv_cancel_login = view.findViewById<View>(R.id.tv_cancel_login) as TextView
            val tv_login = view.findViewById<View>(R.id.tv_login) as TextView
            val tv_hint_login = view.findViewById<View>(R.id.tv_hint_login) as TextView
            tv_hint_login.visibility = View.VISIBLE
            editContent.setText(content)
            // For user type "2" the confirm label is txt_mm_text_185 when no company name exists
            // yet and txt_mm_text_186 when one does.
            if (!TextUtils.isEmpty(user_type) && user_type == "2") {
                tv_login.text = getString(R.string.txt_mm_text_185)
                if (!TextUtils.isEmpty(content)) {
                    tv_login.text = getString(R.string.txt_mm_text_186)
                }
            }
            tv_close_dialog.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    Tdialog!!.dismiss()
                }
            })
            tv_cancel_login.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    Tdialog!!.dismiss()
                }
            })
            tv_login.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Sends the typed text as the new company name; the dialog stays open unless
                    // the save returns code 200.
                    setAddressContent(editContent.text.toString())
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the company name to the server. An empty user id only closes the progress dialog; an
     * empty name shows a toast and keeps the edit dialog open.
     */
    private fun setAddressContent(companyName: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.showToast(this, getString(R.string.please_et_content))
            return
        }
        val treeMap: MutableMap<String, String> = TreeMap()
        treeMap["is_admin_login"] = "0"
        treeMap["company_name"] = companyName
        // The lang value is the stored locale plus a region: "zh" gives "zh-cn", any other value
        // such as "en" gives "en-us". A missing pref counts as "zh".
        if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
            treeMap["lang"] =
                "${SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]}-cn"
        } else {
            treeMap["lang"] =
                "${SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]}-us"
        }
        treeMap["user_id"] = MyApplication.userId
        // The request is built from the map after UrlConstant.putAddConstantParams processes it.
        val mTreeMap = UrlConstant.putAddConstantParams(treeMap)
        onDialogStart()
        var call: Call<BaseBean>? = null
        if (vCommonApi != null) {
            call = vCommonApi!!.getUpdateUserInfo(mTreeMap)
        }
        call!!.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                onDialogEnd()
                try {
                    // On code 200 the row shows the new name, agentInfo is re-run, and the current
                    // edit dialog is dismissed. agentInfo's reply comes later and builds a fresh
                    // Tdialog with the saved name.
                    if (response.body()!!.code == 200) {
                        val tv_company_name = findViewById<TextView>(R.id.tv_company_name)
                        tv_company_name.text = companyName
                        agentInfo()
                        Tdialog!!.dismiss()
                    }
                    // The server message is toasted whatever the code, so failures show their
                    // reason too; a null body is swallowed by the catch.
                    ToastUtils.showToast(this@PersonInfoActivity, response.body()!!.msg)
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result is passed on to takePhotoPopupWindow when one exists, before this activity's
        // own handling.
        if (takePhotoPopupWindow != null) {
            takePhotoPopupWindow!!.onActivityResult(requestCode, resultCode, data)
        }
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                188 -> {
                    val result = PictureSelector.obtainSelectorList(data)
                    if (currentSelect == 2) {
                        val localMedia = result[0]
                        // Picks the most processed file: the compressed path if compression ran,
                        // else the cropped path, else the original. For example a cropped but
                        // uncompressed image uses cutPath.
                        val imageUrl = if (localMedia.isCompressed) localMedia.compressPath
                        else if (localMedia.isCut) localMedia.cutPath else localMedia.realPath
                        // The local file is shown at once, before the upload finishes.
                        GlideUtils.loadImageView(
                            this@PersonInfoActivity,
                            imageUrl,
                            findViewById<View>(R.id.riv_header_image) as CircleImageView
                        )
                        updateUserHeaderIcon(imageUrl)
                    }
                }
                UPDATE_PERSION_INFO -> {
                    //重新获取个人信息，在个人页面显示
                    refreshInfo()
                    // data!! assumes the nickname screen always returns an Intent with RESULT_OK;
                    // the name shown is its "nick_name" extra, which may be null.
                    val name = data!!.getStringExtra("nick_name")
                    val tv_user_name = findViewById<TextView>(R.id.tv_user_name)
                    tv_user_name.text = name
                }
            }
        }
    }

    /**
     * Reuses the single event instance, setting its target to "update_person_info" before each
     * send, so listeners can tell which refresh is asked for.
     */
    private fun refreshInfo() {
        event.mTarget = "update_person_info"
        EventBusUtil.sendEvent(event)
    }

    /**
     * Callback for a path chosen through TakePhotoPopupWindow; it follows the same
     * show-then-upload steps as the gallery result.
     */
    override fun onSelectImagePath(path: String) {
        GlideUtils.loadImageView(
            this@PersonInfoActivity, path,
            findViewById<View>(R.id.riv_header_image) as CircleImageView
        )
        updateUserHeaderIcon(path)
    }

    /**
     * 更新用户头像
     */
    private fun updateUserHeaderIcon(path: String) {
        // Opens the progress dialog that onSuccess or onFailure closes when the presenter replies
        // with tag "update_user_image".
        onDialogStart()
        val builder = MultipartBody.Builder()
        val file = File(path)
        val requestBody =
            RequestBody.create(MediaType.parse("multipart/form-dataCollection"), file)
        val postName = "avatar"
        // Form fields: the file under "avatar" with its own file name, and the session token under
        // "token". Only the part list is passed to the presenter.
        builder.addFormDataPart(postName, file.name, requestBody)
        builder.addFormDataPart("token", MyApplication.token)
        val parts = builder.build().parts()
        minePresenter.updateUserImage(parts)
    }

    /**
     * Builds and shows a new real-name prompt on each click, replacing realNameDialog; unlike the
     * company dialog it can be cancelled by back or an outside touch.
     */
    private fun ToastView() {
        val view = LayoutInflater.from(this).inflate(
            R.layout.dialog_layout_real_name,
            null, false
        )
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        realNameDialog = MainListItemDialog(
            this, view, true,
            Gravity.CENTER, R.style.DialogCenterEnter
        )
        view.bringToFront()
        realNameDialog!!.setCancelable(true)
        realNameDialog!!.setCanceledOnTouchOutside(true)
        try {
            realNameDialog!!.show()
            val tv_submit = view.findViewById<View>(R.id.tv_hint_2) as TextView
            val tv_cancel = view.findViewById<View>(R.id.tv_hint_1) as TextView
            // The tv_hint_2 view acts as confirm: it closes the prompt and then requests the
            // verify URL.
            tv_submit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    realNameDialog!!.dismiss()
                    getResFddVerifyUrl()
                }
            })
            tv_cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    realNameDialog!!.dismiss()
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Empty until set from prefs in initParams or from the server in agentInfo; "2" is the only
     * value the code acts on.
     */
    private var user_type: String = ""

    /**
     * 获取法大大返回跳转链接
     */
    private fun getResFddVerifyUrl() {
        // No progress dialog is opened here; onDialogEnd is called on return, response and failure
        // so that any open dialog is closed.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        val treeMap: MutableMap<String, String> = TreeMap()
        treeMap["is_admin_login"] = "0"
        if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
            treeMap["lang"] =
                "${SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]}-cn"
        } else {
            treeMap["lang"] =
                "${SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]}-us"
        }
        treeMap["user_id"] = MyApplication.userId
        val mTreeMap = UrlConstant.putAddConstantParams(treeMap)
        var call: Call<GetResFddVerifyUrlBean>? = null
        if (vCommonApi != null) {
            call = vCommonApi!!.GetResFddVerifyUrl(mTreeMap)
        }
        call!!.enqueue(object : Callback<GetResFddVerifyUrlBean?> {
            override fun onResponse(
                call: Call<GetResFddVerifyUrlBean?>,
                response: Response<GetResFddVerifyUrlBean?>
            ) {
                try {
                    onDialogEnd()
                    // The server message is toasted before the code is checked, so every reply,
                    // success or not, shows it.
                    ToastUtils.showToast(this@PersonInfoActivity, response.body()!!.msg)
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            val urlBean = response.body()!!.data!!
                            // The web page opens only for code 200 with a non-empty fdd_url;
                            // otherwise the user sees just the toast.
                            if (!TextUtils.isEmpty(urlBean.fdd_url)) {
                                val intent =
                                    Intent(this@PersonInfoActivity, UrlWebViewActivity::class.java)
                                // REORDER_TO_FRONT brings an already running UrlWebViewActivity
                                // forward instead of stacking a second copy.
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                intent.putExtra("url", response.body()!!.data!!.fdd_url)
                                startActivity(intent)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetResFddVerifyUrlBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Fetches the agent record that decides whether the company row is shown. Called on load and
     * after each company-name save, and on success it rebuilds Tdialog through mToastView.
     */
    private fun agentInfo() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        val treeMap: MutableMap<String, String> = TreeMap()
        treeMap["is_admin_login"] = "0"
        if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
            treeMap["lang"] =
                "${SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]}-cn"
        } else {
            treeMap["lang"] =
                "${SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]}-us"
        }
        treeMap["user_id"] = MyApplication.userId
        val mTreeMap = UrlConstant.putAddConstantParams(treeMap)
        // If vCommonApi were null, call stays null and the !! below throws before anything is
        // sent; initParams sets it first.
        var call: Call<ExamineInfoBean>? = null
        if (vCommonApi != null) {
            call = vCommonApi!!.GetAgentInfo(mTreeMap)
        }
        call!!.enqueue(object : Callback<ExamineInfoBean?> {
            override fun onResponse(
                call: Call<ExamineInfoBean?>,
                response: Response<ExamineInfoBean?>
            ) {
                try {
                    // Success does not close the progress dialog; only onFailure does, and the
                    // status request in getPersonInfo closes it.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (!TextUtils.isEmpty(response.body()!!.data.toString())) {
                                // The server value replaces the pref-loaded user_type, so
                                // mToastView and later dialogs use the current type.
                                user_type = response.body()!!.data.user_type
                                // For type "2" the row is made visible and filled; for other types
                                // nothing is changed, so the row stays as it was (hidden after
                                // initParams).
                                if (!TextUtils.isEmpty(user_type) && user_type == "2") {
                                    val rl_company_name =
                                        findViewById<RelativeLayout>(R.id.rl_company_name)
                                    rl_company_name.visibility = View.VISIBLE
                                    // A missing or empty company_name becomes "", which makes
                                    // mToastView show the txt_mm_text_185 label and an empty edit
                                    // box.
                                    var company_name = ""
                                    if (!TextUtils.isEmpty(response.body()!!.data.company_name)) {
                                        company_name = response.body()!!.data.company_name
                                    }
                                    mToastView(company_name)
                                    val tv_company_name =
                                        findViewById<TextView>(R.id.tv_company_name)
                                    tv_company_name.text = company_name
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure closes the progress dialog; the company row and Tdialog stay as
            // they were.
            override fun onFailure(call: Call<ExamineInfoBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }
}
