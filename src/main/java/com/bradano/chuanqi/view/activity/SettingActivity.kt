package com.bradano.chuanqi.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils
import com.cretin.www.cretinautoupdatelibrary.utils.AppUtils
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.ShareBoardDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.LoginBean
import com.bradano.chuanqi.entity.SettingArticleIdEntity
import com.bradano.chuanqi.entity.ShareConfigEntity
import com.bradano.chuanqi.entity.UploadDataBean
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.CommonPresenter
import com.bradano.chuanqi.presenter.LoginPresenter
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.FileCacheUtils
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.utils.SharePrefsUtils
import com.pgyer.pgyersdk.PgyerSDKManager
import com.pgyer.pgyersdk.callback.CheckoutVersionCallBack
import com.pgyer.pgyersdk.model.CheckSoftModel
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import io.reactivex.disposables.Disposable

import java.io.File
import java.util.Calendar

/**
 * 设置
 */
class SettingActivity : ToolbarActivity(), HttpObserver , ShareBoardDialog.OnClickShareItemListener{
    /**
     * These members forward to HttpObserver's own implementations, with super<HttpObserver> naming
     * the interface so each call resolves to it rather than to the activity superclass.
     */
    override var msg: Boolean
        get() = super<HttpObserver>.msg
        set(z) {
            super<HttpObserver>.msg = z
        }

    override fun onComplete() {
        super<HttpObserver>.onComplete()
    }

    override fun onError(e: Throwable) {
        super<HttpObserver>.onError(e)
    }

    override fun onNext(value: BaseEntity) {
        super<HttpObserver>.onNext(value)
    }

    override fun onSubscribe(d: Disposable) {
        super<HttpObserver>.onSubscribe(d)
    }


    /**
     * Set by the help-center click before the article-id request goes out. When the
     * /api/article/defaultCategory answer arrives, onSuccess reads it: 1 opens HelpCenterActivity
     * and any other value opens ArticleDetailsActivity.
     */
    private var typeId = 0
    /**
     * Holds the last formatted cache size, shown in tv_clear_cache and passed to the clear-cache
     * dialog. After a clear it is replaced only when the new measurement is non-null.
     */
    private var CacheSize = ""
    /**
     * Holds the user-id edit dialog. cancelToastView2 puts a new instance here on every call, and
     * onDestroy dismisses it.
     */
    private var awayDialog2: MainListItemDialog? = null
    /**
     * Filled by the launch/getShareConfig response. shareApp dereferences it with !!, so it must
     * be set before a board item is chosen; onSuccess stores it before showing the board.
     */
    private var  shareInfo : ShareConfigEntity? = null

    /**
     * Created on the first share-config response and reused afterwards, with this activity as its
     * item listener.
     */
    private var shareBoardDialog: ShareBoardDialog? = null
    /**
     * The lateinit presenters are assigned at the start of initParams. Any request made before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var shopPresenter: ShopPresenter
    /**
     * Both of its buttons set this back to null after dismissing; onDestroy dismisses it if one is
     * still held.
     */
    private var ShowDownloadDialog: MainListItemDialog? = null
    private lateinit var loginPresenter: LoginPresenter
    private lateinit var commonPresenter: CommonPresenter
    override fun getLayoutResource(): Int = R.layout.activity_setting

    override fun getToolBarTitle(): Int = R.string.txt_setting


    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun initParams(savedInstanceState: Bundle?) {
        loginPresenter = LoginPresenter(this)
        shopPresenter = ShopPresenter(this)
        commonPresenter= CommonPresenter(this)
        findViewById<LinearLayout>(R.id.ll_account).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_invoice).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_logout).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_help_center).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_copyright_title).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_about_us).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_platform).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_hot_line).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_advice).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_share_app).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_new_version_update).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_set_user_id).setOnClickListener(this)
        // The as String cast throws if the helper returns null or another type. The same value is
        // kept in CacheSize for the clear dialog.
        CacheSize = FileCacheUtils.getTotalCacheSize(this) as String
        findViewById<TextView>(R.id.tv_clear_cache).text = CacheSize
        findViewById<RelativeLayout>(R.id.lr_clear).setOnClickListener(this)
        var tourist_mode = SharePrefsUtils[this, "user", "tourist_mode", "0"]
        // The logout row shows only for a non-empty user id other than "0". INVISIBLE rather than
        // GONE keeps its space in the layout.
        if (!TextUtils.isEmpty(MyApplication.userId)  && !MyApplication.userId.equals("0")){
            findViewById<TextView>(R.id.tv_logout).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_logout).visibility = View.INVISIBLE
        }
        // The user-id row starts hidden and becomes visible only when the stored userId139 value
        // equals that exact string. The default "0" never matches.
        findViewById<RelativeLayout>(R.id.rl_set_user_id).visibility = View.GONE
        MyApplication.userId_139 = SharePrefsUtils[this, "user", "userId139", "0"]
        if (!TextUtils.isEmpty(MyApplication.userId_139) && MyApplication.userId_139.equals("13900000000")){
            findViewById<RelativeLayout>(R.id.rl_set_user_id).visibility = View.VISIBLE
        }

        // userId is read again from preferences after the logout check above used the in-memory
        // value, so the row text shows the stored id, which is empty by default.
        MyApplication.userId = SharePrefsUtils[this, "user", "userId", ""]
        findViewById<TextView>(R.id.tv_set_user_id).text = MyApplication.userId

        val yearNumber = Calendar.getInstance().get(Calendar.YEAR).toString()
        var language = SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh")

        var nationality = "示例品牌 brand.example 版权所有"
        // Any stored language other than "zh" picks the English text, and that includes an empty
        // value. A missing key falls back to "zh".
        if (language!="zh"){
            nationality = "brand.example. All rights reserved"
        }

        findViewById<TextView>(R.id.tv_logout2).text = "Copyright@"+yearNumber+nationality

        val appVersionName = MyUtil.getAppVersionName(this)
        findViewById<TextView>(R.id.tv_version_number).text = "v"+appVersionName
        // Only shows or hides the iv_update badge. No dialog or toast comes from this call.
        onUpadateTips(0)
    }

    /**
     * Each row is found again with findViewById and compared to the clicked view. The first match
     * wins, and a view that matches none does nothing beyond super.onClick.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<RelativeLayout>(R.id.rl_set_user_id)){
            cancelToastView2(findViewById<TextView>(R.id.tv_set_user_id).text.toString())
        }else if (v == findViewById<LinearLayout>(R.id.ll_account)){
            startActivity(Intent(this, AccountSettingActivity::class.java))
        }else if (v == findViewById<RelativeLayout>(R.id.lr_clear)){
            // Opens the confirm dialog with the size measured at setup or after the last clear.
            // The updater library's stored data is cleared right away, before the user confirms,
            // and any exception from that is ignored.
            clearCacheBox(CacheSize)
            try {
                AppUpdateUtils.getInstance().clearAllData()
            }catch (e : Exception){
            }
        }else if (v == findViewById<TextView>(R.id.tv_invoice)){
            startActivity(Intent(this, InvoiceActivity::class.java))
        }else if (v == findViewById<TextView>(R.id.tv_new_version_update)){
            // Tag 1 makes the check interactive: a newer build is handed to MyUtil.update, and
            // otherwise a toast says there is none.
            onUpadate(1)
        }else if (v == findViewById<TextView>(R.id.tv_share_app)){
            // Only sends the request. The share board opens in onSuccess when the config arrives,
            // so a failed request shows nothing.
            getShareInfo()
        }else if (v == findViewById<TextView>(R.id.tv_logout)){
            // Local logout clears the in-memory credentials and wipes the "user" preferences
            // except locale_language. It marks tourist mode with an empty userId, then opens login
            // in a cleared new task so Back cannot return here.
            MyApplication.userId = ""
            MyApplication.token = ""
            // Read before the clear, because clear removes it as well. A missing value is written
            // back as an empty string.
            var locale_language = SharePrefsUtils.get(this, "user", "locale_language", "")
            SharePrefsUtils.clear(this, "user")
            SharePrefsUtils.put(this, "user", "locale_language", locale_language)
            SharePrefsUtils.put(this, "user", "tourist_mode", "1")
            SharePrefsUtils.put(this, "user", "userId","")
            startActivity(Intent(this, LoginActivity2::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("from_class","SettingActivity"))
        }else if (v == findViewById<TextView>(R.id.tv_help_center)){
            // typeId is set before the request so that onSuccess opens HelpCenterActivity for this
            // answer.
            typeId = 1
            getSettingId(1,1)
        }else if (v == findViewById<TextView>(R.id.tv_copyright_title)){
            typeId = 3
            // Passes fixed article id "10". The platform and hotline rows below send the same two
            // extras with "11" and "12".
            var intent = Intent(this, ArticleDetailsActivity::class.java)
            intent.putExtra("artile_id","10")
            intent.putExtra("is_article_delte_page",3)
            startActivity(intent)

        }else if (v == findViewById<TextView>(R.id.tv_about_us)){
            startActivity(Intent(this, BrandIntroduceActivity::class.java))
        }else if (v == findViewById<TextView>(R.id.tv_platform)){
            var intent = Intent(this, ArticleDetailsActivity::class.java)
            intent.putExtra("artile_id","11")
            intent.putExtra("is_article_delte_page",3)
            startActivity(intent)
        }else if (v == findViewById<TextView>(R.id.tv_hot_line)){
            var intent = Intent(this, ArticleDetailsActivity::class.java)
            intent.putExtra("artile_id","12")
            intent.putExtra("is_article_delte_page",3)
            startActivity(intent)
        }else if (v == findViewById<TextView>(R.id.tv_advice)){
            // Guests, meaning an empty id or "0", are sent to login instead, and the return skips
            // the advice screen.
            if (TextUtils.isEmpty(MyApplication.userId) || MyApplication.userId.equals("0")){
                startActivity(Intent(this, LoginActivity2::class.java))
                return
            }
            openActivity(CommitAdviceActivity::class.java)
        }else if (v == findViewById<TextView>(R.id.tv_user_agreement)){
            // type_id "4" selects the agreement page. The privacy row below also passes a title
            // and a url.
            val intent = Intent(this, WebViewYinsiActivity::class.java)
            intent.putExtra("type_id", "4")
            startActivity(intent)
        }else if (v == findViewById<TextView>(R.id.tv_privacy_policy)){
            val intent = Intent(this, WebViewYinsiActivity::class.java)
            intent.putExtra("title", getString(R.string.txt_privacy_policy))
            intent.putExtra("type_id","6")
            intent.putExtra("url", "http://site.example/privacy/index2.htm")
            startActivity(intent)
        }
    }

    // 设置用户ID弹框
    private fun cancelToastView2(user_id:String){
        // A new view is inflated on every call, and both branches build a new dialog around it.
        // Each opening therefore starts with the id passed in, taken from the row text.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_edit2, null, false)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        if (awayDialog2 == null) {
            awayDialog2 = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
            view.bringToFront()
            awayDialog2!!.setCancelable(true)
            awayDialog2!!.setCanceledOnTouchOutside(true)
        }else{
            awayDialog2=null
            awayDialog2 = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
            view.bringToFront()
            awayDialog2!!.setCancelable(true)
            awayDialog2!!.setCanceledOnTouchOutside(true)
        }
        try {
            awayDialog2!!.show()
            val cb_service_rules = view.findViewById<EditText>(R.id.cb_service_rules)
            val tv_hint_2 = view.findViewById<TextView>(R.id.tv_hint_2)
            // Here tv_hint_1 is the confirm button and tv_hint_2 is cancel; DownloadAppToastView
            // assigns those labels the other way round.
            val tv_confirm = view.findViewById<TextView>(R.id.tv_hint_1)
            val tv_service_rules = view.findViewById<TextView>(R.id.tv_service_rules)
            cb_service_rules.setHint(R.string.txt_mm_text_215)
            tv_service_rules.visibility =View.VISIBLE
            tv_hint_2.setText(getString(R.string.cancel))
            tv_confirm.setText(getString(R.string.txt_confirm))
            cb_service_rules.setText(user_id)
            tv_confirm.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // An empty entry keeps the dialog open and shows a toast. Otherwise the id
                    // goes to preferences, MyApplication and the row text before the dialog
                    // closes, so all three match.
                    if (TextUtils.isEmpty(cb_service_rules.text.toString())){
                        ToastUtils.showToast(this@SettingActivity, getString(R.string.txt_return_information_tips))
                        return
                    }
                    SharePrefsUtils.put(this@SettingActivity, "user", "userId", cb_service_rules.text.toString())
                    MyApplication.userId = cb_service_rules.text.toString()
                    findViewById<TextView>(R.id.tv_set_user_id).text = MyApplication.userId
                    if (awayDialog2 != null)  awayDialog2!!.dismiss()
                }
            })
            tv_hint_2.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    if (awayDialog2 != null)  awayDialog2!!.dismiss()

                }
            })
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }


    /**
     * Dismisses any dialog still held so it does not outlive this activity's window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (ShowDownloadDialog != null)  ShowDownloadDialog!!.dismiss()
        if (awayDialog2 != null)  awayDialog2!!.dismiss()
    }


    // 检查是否有新版本，显示更新提示
    fun onUpadateTips(tag:Int){
        // Takes the build number from the check and parses it as an integer. An empty value
        // returns without change, and a non-numeric one parses as 0 and hides the badge. Only
        // numbers above 685 show iv_update: "700" shows it and "685" hides it. Any other exception
        // is ignored.
        PgyerSDKManager.checkSoftwareUpdate(this,object :CheckoutVersionCallBack{
            override fun onSuccess(model: CheckSoftModel) {
                try {
                    val versionCode = model.buildVersionNo
                    if (TextUtils.isEmpty(versionCode)) return
                    var buildVersionNoInteger = 0
                    try {
                        buildVersionNoInteger = Integer.parseInt(versionCode)
                    }catch (e:Exception){
                    }
                    if (buildVersionNoInteger > 685){
                        findViewById<ImageView>(R.id.iv_update).visibility = View.VISIBLE
                    }else{
                        findViewById<ImageView>(R.id.iv_update).visibility = View.INVISIBLE
                    }
                }catch (e:Exception){
                }

            }
            // On failure the badge stays as the layout defines it.
            override fun onFail(s: String) {
            }

        })
    }




    /**
     * Runs the same check as onUpadateTips but acts on the result. Above 685 with tag 1, it fills
     * an UploadDataBean and passes its Gson JSON to MyUtil.update; at or below 685 with tag 1, it
     * shows a no-update toast. Other tags produce nothing visible.
     */
    private fun onUpadate(tag: Int){
        PgyerSDKManager.checkSoftwareUpdate(this,object :CheckoutVersionCallBack{
            override fun onSuccess(model: CheckSoftModel) {
                try {
                    val versionCode = model.buildVersionNo
                    if (TextUtils.isEmpty(versionCode)) return
                    var buildVersionNoInteger = 0
                    try {
                        buildVersionNoInteger = Integer.parseInt(versionCode)
                    }catch (e:Exception){
                    }
                    if (buildVersionNoInteger > 685){
                        var data= UploadDataBean()
                        data.versionCode=buildVersionNoInteger
                        if (tag==1){
                            // Each field is overwritten only when the SDK gives a non-empty value,
                            // so missing ones keep the bean defaults.
                            if (!TextUtils.isEmpty(model.buildVersion))
                                data.versionName=model.buildVersion
                            if (!TextUtils.isEmpty(model.downloadURL))
                                data.downurl=model.downloadURL
                            // Starts from a fixed log text and replaces it with the build
                            // description when one is present.
                            data.updateLog=getString(R.string.txt_mm_text_20)

                            if (!TextUtils.isEmpty(model.buildUpdateDescription))
                                data.updateLog=model.buildUpdateDescription
                            // size starts as a fixed byte count. If a local file exists for this
                            // version name with a non-zero length, that length replaces it: a
                            // 5000000-byte file sets "5000000". Any error there keeps the fixed
                            // value.
                            data.size="79328437"
                            try{
                                val path = AppUtils.getAppLocalPath(this@SettingActivity,data.versionName)
                                var file= File(path)
                                if (file.exists()) {
                                    val length = file.length()
                                    if (length>0){
                                        data.size=length.toString()
                                    }
                                }
                            }catch (e :Exception){
                            }
                            data.isForceUpdate = 0
                            MyUtil.update(Gson().toJson(data))
                        }
                    }else{
                        if (tag==1){
                            ToastUtils.showToast(this@SettingActivity, getString(R.string.txt_mm_text_21))
                        }
                    }
                }catch (e:Exception){
                }

            }

            override fun onFail(s: String) {
            }

        })
    }


    // 是否弹框
    private fun DownloadAppToastView(url :String,version_name:String) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_update, null, false)
        if (ShowDownloadDialog == null) {
            ShowDownloadDialog = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
            view.bringToFront()
            ShowDownloadDialog!!.setCancelable(true)
            ShowDownloadDialog!!.setCanceledOnTouchOutside(true)
        }
        try {
            ShowDownloadDialog!!.show()
            val tv_hint = view.findViewById<TextView>(R.id.tv_hint)
            val cb_service_rules = view.findViewById<TextView>(R.id.cb_service_rules)
            val tv_hint_2 = view.findViewById<TextView>(R.id.tv_hint_2)
            val tv_confirm = view.findViewById<TextView>(R.id.tv_hint_1)
            tv_hint.setText(getString(R.string.txt_hint))
            tv_confirm.setText(getString(R.string.cancel))
            tv_hint_2.setText(getString(R.string.txt_confirm))
            tv_hint.setTextColor(ContextCompat.getColor(this, R.color.black))
            // The message is the version name placed between two string resources.
            cb_service_rules.setText(getString(R.string.txt_upload_tip1) + version_name + getString(R.string.txt_upload_tip2))
            tv_confirm.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ShowDownloadDialog!!.dismiss()
                    ShowDownloadDialog = null
                }
            })

            // Opens url with ACTION_VIEW. A bad url or a missing handler is swallowed, and the
            // dialog is dismissed and cleared in both cases.
            tv_hint_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try{
                        val intent =  Intent()
                        intent.setAction(Intent.ACTION_VIEW)
                        intent.setData( Uri.parse(url))
                        startActivity(intent)
                    }catch (e:Exception){
                    }
                    ShowDownloadDialog!!.dismiss()
                    ShowDownloadDialog = null

                }
            })
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Positions 1 and 2 share to WeChat chat and WeChat moments, 3 and 4 show a no-account toast,
     * and any other position does nothing.
     */
    override fun onShare(position: Int) {
        when(position){
            1->{
                shareApp(SHARE_MEDIA.WEIXIN)
            }
            2->{
                shareApp(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
            3->{
                ToastUtils.showToast(this, getString(R.string.txt_no_account_tips))
            }
            4->{
                ToastUtils.showToast(this, getString(R.string.txt_no_account_tips))
            }
        }
    }

    private fun shareApp(tag:SHARE_MEDIA){
        // Shares only the configured image, scaled down by SCALE compression. shareInfo!! throws
        // if this runs before the share config has arrived.
        val image = UMImage(this, shareInfo!!.info.share_img)
        image.compressStyle = UMImage.CompressStyle.SCALE
        ShareAction(this).withMedia(image).setPlatform(tag) //传入平台
            .setCallback(umShareListener)//回调监听器
            .share()
    }

    /**
     * Shows the loading dialog before the request; onSuccess or onFailure closes it.
     */
    private fun getSettingId(type:Int,id:Int){
        onDialogStart()
        shopPresenter.getSettingArticleId(type.toString(),id.toString())

    }

    /**
     * Picks the branch from the response tag, and value!! throws on a null response. A code other
     * than 200 skips every branch and only ends the loading dialog. The user/logout branch keeps
     * locale_language but, unlike the local logout, sets no tourist flag.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            if (value.tag == "user/logout") {
                var locale_language = SharePrefsUtils.get(this, "user", "locale_language", "")
                SharePrefsUtils.clear(this, "user")
                SharePrefsUtils.put(this, "user", "locale_language", locale_language)
                startActivity(Intent(this, LoginActivity2::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            }else if (value.tag == "/api/article/defaultCategory") {
                // The cast throws ClassCastException for any other type. The screen is then chosen
                // from typeId alone.
                value as SettingArticleIdEntity
                if (typeId==1){
                    startActivity(Intent(this, HelpCenterActivity::class.java))
                }else{
                    startActivity(Intent(this, ArticleDetailsActivity::class.java))
                }
            }else if (value.tag == "launch/getShareConfig") {
                shareInfo = value as ShareConfigEntity
                // Built once and reused. mListener = this routes item taps to onShare.
                if (shareBoardDialog == null) {
                    shareBoardDialog = ShareBoardDialog(this)
                    shareBoardDialog!!.mListener = this
                }
                shareBoardDialog!!.showDialog()
            }
            // This check stands outside the else-if chain above, so it is tested for every 200
            // response, whatever the other branches did.
            if (value.tag == "user/visitorsLogin") {// 游客登陆
                value as LoginBean
                SharePrefsUtils.put(this, "user", "tourist_mode", "1")
                // Only the first info entry is used. Each field is stored only when non-empty, so
                // an empty one leaves the previously stored value in place.
                if (value.info.size > 0) {
                    if (!TextUtils.isEmpty(value.info[0].id)) {
                        MyApplication.tourist_userId = value.info[0].id!!
                        SharePrefsUtils.put(this, "user", "tourist_userId", value.info[0].id!!)
                    }
                    if (!TextUtils.isEmpty(value.token)) {
                        MyApplication.token = value.token!!
                        SharePrefsUtils.put(this, "user", "token", value.token!!)
                    }
                    if (!TextUtils.isEmpty(value.info[0].is_host()) ) {
                        SharePrefsUtils.put(this, "user", "is_host", value.info[0].is_host()!!)
                    }
                    if (!TextUtils.isEmpty(value.info[0].avatar)) {
                        SharePrefsUtils.put(this, "user", "avatar", value.info[0].avatar!!)
                    }
                    if (!TextUtils.isEmpty(value.info[0].user_nicename)) {
                        SharePrefsUtils.put(this, "user", "user_nicename", value.info[0].user_nicename)
                    }
                }
            }
        }
        // Runs for every response, including non-200 codes, so the loading dialog never stays open
        // after an answer.
        onDialogEnd()
    }

    /**
     * Failures only end the loading dialog; no message is shown.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * A finished share stays silent. Errors show a toast with the throwable's message appended,
     * which appears as "null" when there is none.
     */
    private val umShareListener: UMShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {}
        override fun onResult(platform: SHARE_MEDIA) {}
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            ToastUtils.showToast(this@SettingActivity, getString(R.string.txt_sharing_failure) + t.message)
        }
        override fun onCancel(platform: SHARE_MEDIA) {
            ToastUtils.showToast(this@SettingActivity, getString(R.string.txt_share_cancel))
        }
    }

    /**
     * Forwards results to UMShareAPI so the share SDK can finish flows that return through an
     * activity result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val share = UMShareAPI.get(this)
        share.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Builds a new dialog on each call, titled with the size passed in. Confirm clears the cache,
     * measures again, shows the new size and resets region_ver_ to empty. An error skips the
     * remaining steps, but the dialog still closes.
     */
    private fun clearCacheBox(cacheSize:String){
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_clean_cache, null, false)
        val dialog = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
        dialog.setCanceledOnTouchOutside(true)
        try {
            dialog.show()
        } catch (ignored: Exception) {
        }
        val tv_title2 = view.findViewById<TextView>(R.id.tv_title2)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tv_entry = view.findViewById<TextView>(R.id.tv_entry)
        tv_title2.text = cacheSize
        tv_cancel.setOnClickListener { dialog.dismiss() }
        tv_entry.setOnClickListener {
            try{
                FileCacheUtils.clearAllCache(this@SettingActivity)
                val totalCacheSize = FileCacheUtils.getTotalCacheSize(this@SettingActivity)
                findViewById<TextView>(R.id.tv_clear_cache).text = totalCacheSize
                if (totalCacheSize != null) CacheSize = totalCacheSize
                SharePrefsUtils.put(this@SettingActivity, "sys_app", "region_ver_", "")
            }catch (e:Exception){
            }
            dialog.dismiss()
        }

    }



    private fun getShareInfo(){
        // Sends the in-memory token as it is right now. After a local logout that is an empty
        // string. The answer arrives in onSuccess under launch/getShareConfig.
        commonPresenter.getShareConfig(MyApplication.token)
    }

}
