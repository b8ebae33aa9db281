/*
 * Runs a phone check screen with two modes: it either verifies a number before a password reset or
 * binds a number to an account that came from a third-party login. Tapping the get-code button
 * shows a web captcha page. The page calls back through a JavaScript bridge, which posts an
 * EventBus event; its handler pulls out ticket and randstr and requests the SMS code, and a
 * 60-second countdown then locks the button. Tapping verify sends the code through the bind
 * presenter or a direct Retrofit call, and presenter results return through onSuccess and
 * onFailure, routed by request tag.
 */
package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ThirdLoginEntity
import com.bradano.chuanqi.entity.VphoneEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getSmsCodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.validatePhoneBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.CommonInterceptor
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsF
import com.bradano.chuanqi.presenter.LoginPresenter
import com.bradano.chuanqi.presenter.PersionalInfoPresenter
import com.bradano.chuanqi.presenter.ShopPresenter2
import com.bradano.chuanqi.presenter.VerifyPhonePresenter
import com.bradano.chuanqi.utils.MD5SingUtil
import com.bradano.myliving.utils.SharePrefsUtils
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebViewClient

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_verify_phone.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements HttpObserver so the presenters built in initParams report back to onSuccess and
 * onFailure; the click listeners set to this rely on the onClick override below.
 */
class DealerVerifyPhoneActvity : ToolbarActivity() ,HttpObserver{

    /**
     * Only one of verifyPhonePresenter and bindPhonePresenter is assigned, chosen by
     * isBindPhonePage; reading the other throws UninitializedPropertyAccessException.
     */
    private lateinit var verifyPhonePresenter: VerifyPhonePresenter
    private lateinit var bindPhonePresenter: PersionalInfoPresenter
    private lateinit var loginPresenter: LoginPresenter
    /**
     * Filled only on the bind page; its data id, token and avatar are what get saved when binding
     * succeeds.
     */
    private var mDatas: ThirdLoginEntity? = null
    /**
     * Read once in initParams; false means password-reset mode.
     */
    private var isBindPhonePage: Boolean = false
    /**
     * Created in initParams and dereferenced with !! by getVerifyPhone and getSmsCode, so those
     * must not run before initParams.
     */
    private var vCommonApi: VCommonApi? = null

    override fun initParams(savedInstanceState: Bundle?) {
        // Pairs with Unregister in onDestroy; the Event handler receives webview callbacks only
        // while registered.
        EventBusManager.getInstance().Register(this)
        tv_verify_phone.setOnClickListener(this)
        tv_get_code.setOnClickListener(this)
        shopPresenter = ShopPresenter2(this)
        vCommonApi = RetrofitUtilsF.getLiveInstanceF()!!.create(VCommonApi::class.java)
        isBindPhonePage = bundle?.getBoolean("bind_phone_page", false)!!
        if (isBindPhonePage) {
            tv_verify_phone.text = getString(R.string.txt_bind_phone)
            // The login entity arrives as a JSON string, not a Parcelable, and is decoded with
            // Gson.
            var datas: String? = bundle!!.getString("parcelable_data", "")
            mDatas = Gson().fromJson(datas, ThirdLoginEntity::class.java)
            bindPhonePresenter = PersionalInfoPresenter(this)
        } else {
            tv_verify_phone.text = getString(R.string.txt_verify_phone)
            verifyPhonePresenter = VerifyPhonePresenter(this)
        }
        loginPresenter = LoginPresenter(this)
        initWebView()
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // Prefills the phone field from a stored temporary account; nothing changes when the
        // stored value is empty or absent.
        var temporary_account = getSharedPreferences("Sysini1", Context.MODE_PRIVATE).getString("TemporaryAccount", "")
        if (!TextUtils.isEmpty(temporary_account)) {
            edit_phone.setText(temporary_account)
            // Puts the cursor after the prefilled number so typing continues from the end.
            edit_phone.setSelection(edit_phone.text.length)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            tv_verify_phone -> {
                // Both modes require area code, phone and code; in bind mode the update goes
                // through the presenter, whose result comes back tagged "user/BindingMobile".
                if (checkInput()) {
                    onDialogStart()
                    if (isBindPhonePage) {
                        bindPhonePresenter.updatePhone(MyApplication.token, "", "", edit_phone.text.toString().trim(), edit_area_code.text.toString().trim(), edit_verification_code.text.toString().trim())
                    } else {
                        getVerifyPhone(edit_phone.text.toString().trim(), edit_verification_code.text.toString().trim())
                    }
                }
            }
            tv_get_code -> {
                // The SMS request is not sent here; it waits until the captcha page reports a
                // result through the JavaScript bridge.
                webview.visibility = View.VISIBLE
                // 拼接地址
                var v1 = "${UrlConstant.BASE_URL_DEALER}" + "shop/user/appTencentCaptchaView"
                println(v1)
                webview.loadUrl(v1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * Counts down 60 s in 1 s ticks; for example, with 42000 ms left the label shows 42. The
     * button stays disabled until onFinish re-enables it.
     */
    private val mTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            tv_get_code.text = String.format(getString(R.string.txt_time_down), (millisUntilFinished / 1000).toString())
            tv_get_code.isEnabled = false
        }

        override fun onFinish() {
            tv_get_code.text = getString(R.string.txt_retrieve_code)
            tv_get_code.isEnabled = true
        }

    }

    /**
     * This initializer runs at construction, before initParams assigns the presenter, so that
     * assignment is not overwritten.
     */
    private var shopPresenter: ShopPresenter2? = null

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    fun initWebView() {
        val webSetting: WebSettings = webview.settings
        //自适应屏幕
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true

        // 不使用缓存:
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE


        // An empty client keeps page loads inside this view instead of handing them to an external
        // browser.
        webview.webViewClient = object : WebViewClient() {}
        //设置web支持调用js
        webSetting.setJavaScriptEnabled(true);

        // Hidden until the get-code button is tapped; both bridge callbacks hide it again.
        webview.visibility = View.GONE

        // 供网页回调的js接口
        class JsBridge {
            @JavascriptInterface
            fun getData(data: String) = EventBusManager.getInstance().Post(BusEvent("webview_data2", data))

            @JavascriptInterface
            fun close() = EventBusManager.getInstance().Post(BusEvent("webview_close"))
        }

        //调用本地js方法
        webview.addJavascriptInterface(JsBridge(), "android")

    }

    /**
     * 验证短信验证码
     */
    fun getVerifyPhone(mobile: String, mobile_code: String) {

        // TreeMap keeps keys in sorted order, so the parameters are handed on alphabetically.
        var map = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.userId)) {
        }
        if (!TextUtils.isEmpty(mobile)) {
            map.put("mobile", mobile)
        }
        if (!TextUtils.isEmpty(mobile_code)) {
            map.put("mobile_code", mobile_code)
        }
        // Defaults to "0" and is overwritten only when the app reports exactly "1".
        map.put("is_admin_login","0")
        if (!TextUtils.isEmpty((MyApplication.is_admin_login())) && MyApplication.is_admin_login().equals("1")) {
            map.put("is_admin_login", MyApplication.is_admin_login())
        }

        // The stored locale defaults to "zh"; "zh" becomes "zh-cn" and any other value gets "-us",
        // so "en" becomes "en-us".
        if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
            map.put(
                "lang",
                SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"].toString() + "-cn"
            )
        } else {
            map.put(
                "lang",
                SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"].toString() + "-us"
            )
        }
        // The area code is sent only when the trimmed field is non-empty.
        if (!TextUtils.isEmpty(edit_area_code.text.toString().trim())) {
            map.put("nationcode", edit_area_code.text.toString().trim())
        }
        onDialogStart()
        // The call is asynchronous; Retrofit on Android runs these callbacks on the main thread,
        // so the views can be touched inside them.
        vCommonApi!!.validatePhone(UrlConstant.putAddConstantParams(map)).enqueue(object :
            Callback<validatePhoneBean> {
            override fun onResponse(
                call: Call<validatePhoneBean>,
                response: Response<validatePhoneBean>
            ) {
                // The dialog closes before the body is read, so it closes even when parsing throws
                // below.
                onDialogEnd()
                // A null body or null data makes the !! throw, and the empty catch absorbs it, so
                // no message appears.
                try {
                    // On code 200 the verify_code issued by the server is forwarded to the reset
                    // screen with the phone and area code, and finish removes this screen from the
                    // back stack.
                    if (response.body()!!.code == 200) {
                        var bundle = Bundle()
                        bundle.putString("verification_code", response.body()!!.data!!.verify_code)
                        bundle.putString("mobile_phone", edit_phone.text.toString().trim())
                        bundle.putString("mobile_code", edit_area_code.text.toString().trim())
                        openActivity(DealerResetPasswordActivity::class.java, bundle)
                        finish()
                    } else {
                        ToastUtils.showToast(this@DealerVerifyPhoneActvity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // A transport failure only closes the dialog; no message is shown.
            override fun onFailure(call: Call<validatePhoneBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }


    /**
     * 获取短信验证码
     */
    fun getSmsCode(mobile: String, send_type: String, token: String, randstr: String, ticket: String) {

        // Empty arguments are left out of the map, so a failed captcha parse sends no randstr,
        // ticket or token at all.
        var map = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            map.put("user_id", MyApplication.userId)
        }
        if (!TextUtils.isEmpty(randstr)) {
            map.put("randstr", randstr)
        }
        if (!TextUtils.isEmpty(ticket)) {
            map.put("ticket", ticket)
        }
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token)
        }
        if (!TextUtils.isEmpty(mobile)) {
            map.put("mobile", mobile)
        }
        if (!TextUtils.isEmpty(send_type)) {
            map.put("send_type", send_type)
        }
        if (!TextUtils.isEmpty(edit_area_code.text.toString().trim())) {
            map.put("nationcode", edit_area_code.text.toString().trim())
        }
        map.put("is_admin_login","0")
        if (!TextUtils.isEmpty((MyApplication.is_admin_login())) && MyApplication.is_admin_login().equals("1")) {
            map.put("is_admin_login", MyApplication.is_admin_login())
        }
        if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
            map.put(
                "lang",
                SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"].toString() + "-cn"
            )
        } else {
            map.put(
                "lang",
                SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"].toString() + "-us"
            )
        }
        onDialogStart()
        vCommonApi!!.getSmsCode(UrlConstant.putAddConstantParams(map)).enqueue(object :
            Callback<getSmsCodeBean> {
            override fun onResponse(
                call: Call<getSmsCodeBean>,
                response: Response<getSmsCodeBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {

                        // The set-cookie header is handed to CommonInterceptor before the
                        // countdown starts.
                        CommonInterceptor.setCookie(response.headers()["set-cookie"].toString())

                        // The countdown starts only on code 200, so a rejected send leaves the
                        // button enabled for another try.
                        mTimer.start()
                        ToastUtils.showToast(this@DealerVerifyPhoneActvity, response.body()!!.msg)
                    } else {
                        ToastUtils.showToast(this@DealerVerifyPhoneActvity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getSmsCodeBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }


    /**
     * Fields are checked in order: area code, phone, code. The first empty one shows its hint and
     * stops; whitespace-only text counts as filled here, although the values sent are trimmed.
     */
    private fun checkInput(): Boolean {
        if (TextUtils.isEmpty(edit_area_code.text.toString())) {
            ToastUtils.showToast(this, getString(R.string.txt_area_code))
            return false
        } else if (TextUtils.isEmpty(edit_phone.text.toString())) {
            ToastUtils.showToast(this, getString(R.string.edit_phone_hint))
            return false
        }
        if (TextUtils.isEmpty(edit_verification_code.text.toString())) {
            ToastUtils.showToast(this, getString(R.string.edit_code_hint))
            return false
        }
        return true
    }

    /**
     * Same as checkInput but without the code, since it guards the SMS request that produces the
     * code.
     */
    private fun checkCodeInput(): Boolean {
        if (TextUtils.isEmpty(edit_area_code.text.toString())) {
            ToastUtils.showToast(this, getString(R.string.txt_area_code))
            return false
        } else if (TextUtils.isEmpty(edit_phone.text.toString())) {
            ToastUtils.showToast(this, getString(R.string.edit_phone_hint))
            return false
        }
        return true
    }


    private fun getCode() {
        onDialogStart()
        loginPresenter.getCode(edit_phone.text.toString(), edit_area_code.text.toString())
    }

    override fun getLayoutResource(): Int = R.layout.activity_verify_phone

    /**
     * Picks the bind title in bind mode, otherwise the change-password title.
     */
    override fun getToolBarTitle(): Int = if (isBindPhonePage) R.string.txt_bind_phone else R.string.txt_change_pwc

    /**
     * Acts only on code 200 and branches on the request tag; any other code just closes the dialog
     * without a message. A null value throws at the !!.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
        if (value!!.code == 200) {
            if (value.tag == "api/Verify/getSmsCode") {
                mTimer.start()
                ToastUtils.showToast(this, value.msg)
            } else if (value.tag == "api/Passport/validatePhone") {
                // Casts for the branch below; a value with this tag that is not a VphoneEntity
                // throws ClassCastException.
                value as VphoneEntity
                var bundle = Bundle()
                bundle.putString("verification_code", value.data!!.verify_code)
                bundle.putString("mobile_phone", edit_phone.text.toString().trim())
                bundle.putString("mobile_code", edit_area_code.text.toString().trim())
                openActivity(DealerResetPasswordActivity::class.java, bundle)
                finish()
            } else if (value.tag == "user/check_varcode_public") {
                val bundle = Bundle()
                bundle.putString(
                    "verification_code",
                    edit_verification_code.text.toString().trim()
                )
                bundle.putString("mobile_phone", edit_phone.text.toString().trim())
                bundle.putString("mobile_code", edit_area_code.text.toString().trim())
                openActivity(DealerResetPasswordActivity::class.java, bundle)
                finish()
            } else if (value.tag == "user/sendSMS") {
                // Only starts the countdown; unlike the getSmsCode branch it shows no toast.
                mTimer.start()
            } else if (value.tag == "user/BindingMobile") {
                // Writes the bound account's session into preferences and the MyApplication
                // globals, with tourist_mode and is_host reset to "0".
                SharePrefsUtils.put(this, "user", "tourist_mode", "0")
                SharePrefsUtils.put(this, "user", "userId", mDatas?.data!!.id)
                SharePrefsUtils.put(this, "user", "token", mDatas?.data!!.token)
                SharePrefsUtils.put(this, "user", "is_host", "0")
                SharePrefsUtils.put(this, "user", "avatar", mDatas?.data!!.avatar)

                MyApplication.token = mDatas?.data!!.token
                MyApplication.userId = mDatas?.data!!.id
                MyApplication.host = "0"
                // NEW_TASK with CLEAR_TASK empties the back stack, so neither this screen nor
                // earlier ones remain under MainActivity.
                startActivity(Intent(this, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        }
        onDialogEnd()
    }


    /**
     * Failures reported by the presenters close the dialog and show the given message.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
        ToastUtils.showToast(this, message)
    }

    /**
     * ThreadMode.MAIN runs this on the main thread whatever thread the bridge call came from,
     * which the view changes below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag == null) {
            return
        }
        when (event.tag) {
            "webview_close" -> {
                webview.visibility = View.GONE
            }
            "webview_data2" -> {
                // 验证结果 {"ret":0,"ticket":"...","randstr":"..."}
                webview.visibility = View.GONE
                // A null payload only hides the page and sends nothing.
                if (event.mMsg != null) {
                    var ticket: String = ""
                    var randStr: String = ""
                    // All three start empty so that a parse failure still reaches the input check
                    // with empty values.
                    var md5_ticket_randStr: String = ""
                    try {
                        var resultObj: JsonObject =
                            Gson().fromJson<JsonElement>(
                                event.mMsg.toString(),
                                JsonElement::class.java
                            ).asJsonObject
                        // A missing key makes get return null and asString throw; the catch logs
                        // it and leaves the empty values.
                        ticket = resultObj.get("ticket").asString
                        randStr = resultObj.get("randstr").asString
                        // The token is the MD5 of ticket followed by randstr; ticket "t1" and
                        // randstr "r9" give the digest of "t1r9".
                        md5_ticket_randStr = MD5SingUtil.getMD5String(ticket + randStr)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Area code and phone must be filled before the SMS request goes out;
                    // otherwise a hint toast is shown and the captcha result is dropped.
                    if (checkCodeInput()) {
                        getSmsCode(edit_phone.text.toString().trim(), "2", md5_ticket_randStr, randStr, ticket)
                    }
                }
            }
        }
    }
}
