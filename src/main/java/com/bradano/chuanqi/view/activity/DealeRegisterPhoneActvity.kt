/*
 * Drives a phone-number registration screen: the user fills in area code, phone number and an SMS
 * code, must tick an agreement box, and then posts a registration request. Requesting the SMS code
 * goes through a captcha page in an embedded WebView, whose JavaScript bridge posts results onto
 * the event bus; the Event subscriber parses them and calls getSmsCode, and on success a 60-second
 * countdown locks the get-code button. Retrofit callbacks handle these two requests, while
 * onSuccess and onFailure receive tagged HttpObserver results and route them by tag. The bus
 * registration in initParams is undone in onDestroy.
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
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getSmsCodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.CommonInterceptor
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.LoginPresenter
import com.bradano.chuanqi.presenter.PersionalInfoPresenter
import com.bradano.chuanqi.presenter.VerifyPhonePresenter
import com.bradano.chuanqi.utils.MD5SingUtil
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.utils.SharePrefsUtils
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_register_phone2.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealeRegisterPhoneActvity : ToolbarActivity(),HttpObserver{
    private lateinit var loginPresenter: LoginPresenter
    private var verifyPhonePresenter: VerifyPhonePresenter?=null      //验证手机号
    /**
     * Chooses the toolbar title in getToolBarTitle; onToolbarCreated sets the visible title
     * separately.
     */
    private var isBindPhonePage: Boolean =false
    private var bindPhonePresenter: PersionalInfoPresenter?=null
    /**
     * Read only by the "user/BindingMobile" branch of onSuccess, which needs it non-null with its
     * data filled in.
     */
    private var mDatas: ThirdLoginEntity? = null
    private var vCommonApi: VCommonApi? = null
    private var showciDialog: MainListItemDialog? = null

    /**
     * Counts down 60 seconds in 1-second steps after a code is sent; tapping get-code again before
     * onFinish is blocked by disabling the button.
     */
    private val mTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds left, e.g. 42700 ms gives 42700 / 1000 = 42.
            tv_get_code.text = String.format(getString(R.string.txt_time_down), (millisUntilFinished / 1000).toString())
            tv_get_code.isEnabled = false
        }

        override fun onFinish() {
            tv_get_code.text = getString(R.string.txt_retrieve_code)
            tv_get_code.isEnabled = true
        }
    }
    override fun getLayoutResource(): Int {
        return R.layout.activity_register_phone2
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the bus so the captcha events stop reaching this destroyed activity.
        EventBusManager.getInstance().Unregister(this)
        if(showciDialog!=null)
        showciDialog!!.dismiss()

    }

    /**
     * Prepares the captcha WebView once and keeps it hidden until the get-code button is tapped.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        // object exposed to the captcha page under the name "android": its result JSON and its close
        class JsBridge {
            @JavascriptInterface
            fun getData(data: String) = EventBusManager.getInstance().Post(BusEvent("webview_data", data))

            @JavascriptInterface
            fun close() = EventBusManager.getInstance().Post(BusEvent("webview_close"))
        }

        val webSetting = findViewById<WebView>(R.id.webview).getSettings()
        webSetting.setUseWideViewPort(true)
        webSetting.setLoadWithOverviewMode(true)
        // With no cache, each load of the captcha page fetches it afresh.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE)
        // Setting a client keeps page navigation inside this view instead of handing it to another
        // app.
        findViewById<WebView>(R.id.webview).setWebViewClient(object : WebViewClient() {})
        webSetting.setJavaScriptEnabled(true)
        // The view is shown by onClick and hidden again by Event when the page reports a result or
        // closes.
        findViewById<WebView>(R.id.webview).setVisibility(View.GONE)
        // The page reaches the bridge as the JavaScript global named "android"; both methods only
        // post bus events, so all handling happens in Event.
        findViewById<WebView>(R.id.webview).addJavascriptInterface(JsBridge(), "android")

    }

    override fun onToolbarCreated() {
        setTvTitle(getString(R.string.register))
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Registration must come before the captcha page can post, or its events would find no
        // subscriber.
        EventBusManager.getInstance().Register(this)
        findViewById<TextView>(R.id.tv_verify_phone).setOnClickListener(this)
        tv_get_code.setOnClickListener(this)
        tv_xieyi.setOnClickListener(this)
        tv_yisi.setOnClickListener(this)
        tv_back.setOnClickListener(this)

        // Assumes RetrofitUtilsDealer.liveInstanceW is already built; a null value throws here.
        vCommonApi = RetrofitUtilsDealer.liveInstanceW!!.create(VCommonApi::class.java)
        // The listener ignores changes; the box is read directly when the verify button is tapped.
        findViewById<CheckBox>(R.id.cb_agree).setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { _, _ -> })

        initWebView()
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // Pre-fills the phone field from the "TemporaryAccount" entry of the "Sysini1" preferences
        // and puts the cursor at the end; an empty or missing entry leaves the field as it is.
        val shareTem = getSharedPreferences("Sysini1", Context.MODE_PRIVATE)
        val temporaryAccount = shareTem.getString("TemporaryAccount", "")//临时保存的账号
        if (!TextUtils.isEmpty(temporaryAccount)) {
            edit_phone.setText(temporaryAccount)
            edit_phone.setSelection(edit_phone.text.length)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v === findViewById<TextView>(R.id.tv_verify_phone)) {
            // Registration is refused until the agreement box is ticked; the toast names both the
            // user agreement and the privacy policy.
            if (!findViewById<CheckBox>(R.id.cb_agree).isChecked()) {
                ToastUtils.showToast(this, (getString(R.string.txt_mm_text_73) +
                        "《" + getString(R.string.txt_user_agreement) + "》"
                        + getString(R.string.txt_privacy_tips_2)
                        + "《" + getString(R.string.txt_privacy_policy) + "》"))
                return
            }
            // checkInput also needs the SMS code, unlike checkCodeInput used before sending one.
            if (checkInput()) {
                //提交注册
                registered()
            }
        } else if (v === tv_back) {
            finish()
        } else if (v === tv_yisi) {
            // The privacy link passes a title, type_id "6" and a URL; the agreement link below
            // passes only type_id "4".
            val intent = Intent(this, WebViewYinsiActivity::class.java)
            intent.putExtra("title", getString(R.string.txt_privacy_policy))
            intent.putExtra("type_id", "6")
            intent.putExtra("url", "http://pages.example/index2.htm")
            startActivity(intent)
        } else if (v === tv_xieyi) {
            val intent = Intent(this, WebViewYinsiActivity::class.java)
            intent.putExtra("type_id", "4")
            startActivity(intent)
        } else if (v === tv_get_code) {     //获取验证码


            // Showing and loading the captcha page is the only start of an SMS request from this
            // screen; the code is sent later from Event.
            findViewById<WebView>(R.id.webview).setVisibility(View.VISIBLE)
            val url: String =
                UrlConstant.BASE_URL_DEALER + "shop/user/appTencentCaptchaView"
            findViewById<WebView>(R.id.webview).loadUrl(url)
        }
    }

    /**
     * Posts the registration form with the trimmed field values; on code 200 it shows the server
     * message and closes the screen, on any other code it shows the message and stays.
     */
    private fun registered() {
        // A TreeMap keeps the parameters ordered by key name before the shared parameters are
        // added.
        val map: MutableMap<String, String> = TreeMap()

        try {
            val nationcode = edit_area_code.text.toString().trim()
            val phone = edit_phone.text.toString().trim()
            val verification_code = edit_verification_code.text.toString().trim()

            map["apple_register"] = "0"
            map["nationcode"] = nationcode
            map["mobile"] = phone    //注册用的账号
            map["verify_code"] = verification_code      //验证码
        } catch (e: java.lang.Exception) {
        }


        // Shows the loading dialog; both callbacks close it again.
        onDialogStart()
        val maps = UrlConstant.putAddConstantParams(map)
        vCommonApi!!.InvoiceRegister(maps).enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@DealeRegisterPhoneActvity,response.body()!!.msg)
                        finish()
                    } else {
                        ToastUtils.showToast(this@DealeRegisterPhoneActvity,response.body()!!.msg)
                    }

                } catch (e: java.lang.Exception) {
                }
            }

            // A network failure only closes the dialog, with no message to the user.
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {
                }
            }
        }

        )

    }


    /**
     * Builds and sends the SMS-code request; each empty argument is left out of the map, so a
     * failed captcha parse that leaves ticket, randstr and token as "" sends none of those three
     * keys.
     */
    fun getSmsCode(
        mobile: String,
        send_type: String,
        token: String,
        ticket: String,
        randstr: String
    ) {
        val map: MutableMap<String, String> = TreeMap()
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = MyApplication.userId
        }

        if (!TextUtils.isEmpty(randstr)) {
            map["randstr"] = randstr
        }
        if (!TextUtils.isEmpty(ticket)) {
            map["ticket"] = ticket
        }
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(mobile)) {
            map["mobile"] = mobile
        }
        if (!TextUtils.isEmpty(send_type)) {
            map["send_type"] = send_type
        }
        if (!TextUtils.isEmpty(edit_area_code.text.toString().trim())) {
            map["nationcode"] = edit_area_code.text.toString().trim()
        }
        // Defaults to "0" and is replaced only when the app-wide value is exactly "1".
        map["is_admin_login"] = "0"
        if (!TextUtils.isEmpty(MyApplication.is_admin_login) && MyApplication.is_admin_login.equals(
                "1"
            )
        ) {
            map["is_admin_login"] = MyApplication.is_admin_login
        }
        // The stored language defaults to "zh"; "zh" becomes "zh-cn", any other value gets "-us",
        // e.g. "en" becomes "en-us".
        if (SharePrefsUtils.get(
                MyApplication.application,
                "user",
                "locale_language"
            ,"zh") == "zh"
        ) {
            map["lang"] =
                (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh")) + "-cn"
        } else {
            map["lang"] =
                SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") + "-us"
        }

        onDialogStart()
        val maps = UrlConstant.putAddConstantParams(map)
        vCommonApi!!.getSmsCode(maps)
            .enqueue(object : Callback<getSmsCodeBean> {
                override fun onResponse(
                    call: Call<getSmsCodeBean>,
                    response: Response<getSmsCodeBean>
                ) {
                    onDialogEnd()
                    try {
                        // Only code 200 hands the response cookie on and starts the countdown;
                        // other codes just show the server message.
                        if (response!!.body()!!.code == 200) {

                            // Passes the response's set-cookie header to CommonInterceptor.
                            CommonInterceptor.setCookie(
                                response.headers().get("set-cookie").toString()
                            )

                            mTimer.start()
                            ToastUtils.showToast(this@DealeRegisterPhoneActvity,  response!!.body()!!.msg)
                        } else {
                            ToastUtils.showToast(this@DealeRegisterPhoneActvity,  response!!.body()!!.msg)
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
     * Checks area code, phone and SMS code in that order and toasts on the first empty one; the
     * test uses untrimmed text, so a field of spaces passes here and is sent trimmed to empty.
     */
    private fun checkInput(): Boolean {
        return when {
            TextUtils.isEmpty(edit_area_code.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.txt_area_code))
                false
            }
            TextUtils.isEmpty(edit_phone.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.edit_phone_hint))
                false
            }
            TextUtils.isEmpty(edit_verification_code.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.edit_code_hint))
                false
            }
            else -> true
        }
    }
    /**
     * Same checks as checkInput without the SMS code, used before a code is requested.
     */
    private fun checkCodeInput(): Boolean {
        return when {
            TextUtils.isEmpty(edit_area_code.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.txt_area_code))
                false
            }
            TextUtils.isEmpty(edit_phone.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.edit_phone_hint))
                false
            }
            else -> true
        }
    }


    /**
     * Sends the code request through loginPresenter, which must be initialized before this runs.
     */
    private fun getCode() {
        onDialogStart()
        loginPresenter.getCode(edit_phone.text.toString(), edit_area_code.text.toString())
    }

    /**
     * Returns the bind-phone title when isBindPhonePage is set, otherwise the change-password
     * title.
     */
    override fun getToolBarTitle(): Int {
        return if (isBindPhonePage)
            R.string.txt_bind_phone
        else
            R.string.txt_change_pwc
    }

    /**
     * Handles results delivered through HttpObserver, choosing the action by the request tag; a
     * null value throws, and codes other than 200 only close the dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
        when {
            value!!.code == 200 -> {
                // Both SMS tags, this one and "user/sendSMS", start the same countdown.
                if (value.tag == "api/Verify/getSmsCode") {
                    mTimer.start()
                    ToastUtils.showToast(this, value.msg)
                } else if (value.tag == "api/Passport/validatePhone") {
                    // The phone-validation result must be a VphoneEntity; its verify_code is
                    // forwarded, whereas the check_varcode branch forwards the code the user
                    // typed.
                    value as VphoneEntity
                    val bundle = Bundle()
                    bundle.putString("verification_code", value.data!!.verify_code)
                    bundle.putString("mobile_phone", edit_phone.text.toString().trim())
                    bundle.putString("mobile_code", edit_area_code.text.toString().trim())
                    // Both validation branches open the reset-password screen with code, phone and
                    // area code and then close this one.
                    openActivity(DealerResetPasswordActivity::class.java,bundle)
                    finish()
                } else if (value.tag == "user/check_varcode_public") {
                    val bundle = Bundle()
                    bundle.putString("verification_code", edit_verification_code.text.toString().trim())
                    bundle.putString("mobile_phone", edit_phone.text.toString().trim())
                    bundle.putString("mobile_code", edit_area_code.text.toString().trim())
                    openActivity(DealerResetPasswordActivity::class.java,bundle)
                    finish()
                } else if (value.tag == "user/sendSMS") {
                    mTimer.start()
                } else if (value.tag == "user/BindingMobile") {
                    // Saves the bound account to the "user" preferences and mirrors token and id
                    // on MyApplication, marking it as non-tourist and non-host.
                    SharePrefsUtils.put(this, "user","tourist_mode","0")
                    SharePrefsUtils.put(this, "user", "userId", mDatas!!.data.id)
                    SharePrefsUtils.put(this, "user", "token", mDatas!!.data.token)
                    SharePrefsUtils.put(this, "user", "is_host",  "0")
                    SharePrefsUtils.put(this, "user","avatar", mDatas!!.data.avatar)

                    MyApplication.token =  mDatas!!.data.token
                    MyApplication.userId =  mDatas!!.data.id
                    MyApplication.host =  "0"


                    // Clearing the task makes MainActivity the only screen left.
                    startActivity(
                        Intent(
                            this,
                            MainActivity::class.java
                        )
                            .setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            }
        }
        onDialogEnd()
    }

    /**
     * Any presenter failure closes the dialog and shows its message.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
        ToastUtils.showToast(this, message)
    }

    /**
     * Running on MAIN keeps the view changes below on the UI thread whatever thread the bridge
     * posted from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.getTag() != null) {
            when (event.getTag()) {
                "webview_close" -> {
                    findViewById<WebView>(R.id.webview).setVisibility(View.GONE)
                }
                "webview_data" -> {
                    // The captcha view is hidden before parsing, so it disappears even when the
                    // JSON is unreadable.
                    findViewById<WebView>(R.id.webview).setVisibility(View.GONE)
                    if (event.getMMsg() != null) {
                        val gson = Gson()
                        var ticket = ""
                        var randstr = ""
                        var ticket_account = ""
                        try {
                            // Expects a JSON object with string fields "ticket" and "randstr"; any
                            // parse error is printed and leaves all three values as "".
                            val jsonObject: JsonObject = gson.fromJson(event.getMMsg().toString(), JsonElement::class.java).asJsonObject
                            ticket = jsonObject.get("ticket").asString
                            randstr = jsonObject.get("randstr").asString
                            // The token sent with the request is the MD5 of ticket followed by
                            // randstr.
                            ticket_account = MD5SingUtil.getMD5String(ticket + randstr)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }

                        // send_type "1" is passed for this screen; the request goes out only if
                        // area code and phone are filled.
                        if (checkCodeInput()) {
                            getSmsCode(edit_phone.text.toString().trim(), "1", ticket_account, ticket, randstr)
                        }

                    }
                }
            }

        }
    }

}
