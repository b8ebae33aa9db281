/*
 * Dealer login screen that offers password login and SMS-code login, switched by isCodeLogin,
 * which showLoginWay reflects in the layout. onClick checks the fields and sends the request
 * through loadData or worthMentioning1. Both call VCommonApi.loginDealer and, on code 200, store
 * the session with saveSession, post a set of runnables to the main looper and route onward with
 * goNext. changeLogin adds the saved credentials for the password path. Leaving by the back key or
 * iv_back goes through backToTourist. The activity registers with EventBusManager in initParams,
 * and onDestroy unregisters it and cancels the SMS countdown.
 */
package com.bradano.chuanqi.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerLoginBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getSmsCodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseActivity
import com.bradano.myliving.utils.SharePrefsUtils
import com.google.gson.Gson
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

/**
 * 登录：账号密码登录、验证码登录
 */
class LoginActivity2 : BaseActivity(), View.OnClickListener {
    /**
     * Stays empty unless the launching intent passes a non-empty "from_class" extra.
     */
    private var from_class = ""
    /**
     * Created in initParams; every request method dereferences it with !!, so none may run before
     * initParams.
     */
    private var vCommonApi: VCommonApi? = null
    // false 密码登录，true 验证码登录
    private var isCodeLogin = false

    /**
     * Counts 60 seconds in 1-second ticks to lock the get-code button. It is started only after
     * the SMS request returns code 200.
     */
    private val mTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates the remaining time, so 59400 ms shows as "59". The button
            // stays disabled until onFinish restores its text and enables it.
            findViewById<TextView>(R.id.tv_get_code).text = String.format(getString(R.string.txt_time_down), (millisUntilFinished / 1000).toString())
            findViewById<TextView>(R.id.tv_get_code).isEnabled = false
        }

        override fun onFinish() {
            findViewById<TextView>(R.id.tv_get_code).setText(R.string.txt_login_get_code)
            findViewById<TextView>(R.id.tv_get_code).isEnabled = true
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_login2

    override fun initParams(savedInstanceState: Bundle?) {
        EventBusManager.getInstance().Register(this)
        if (!TextUtils.isEmpty(intent.getStringExtra("from_class"))) {
            // The !! cannot fail here because the isEmpty check above already rejected null.
            from_class = intent.getStringExtra("from_class")!!
        }
        // Throws at startup if RetrofitUtilsDealer returns null, because of the !!.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        for (id in intArrayOf(R.id.iv_back, R.id.tv_login, R.id.tv_get_code, R.id.tv_change_login, R.id.tv_register,
                R.id.tv_forget_password, R.id.tv_user_agreement, R.id.tv_privacy_policy)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        // 进入登录页时尚未登录，按游客处理
        if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
            // No user id, or the placeholder "0", counts as not signed in. The else branches below
            // are reached only with a real id and split on the stored tourist_mode flag, which
            // defaults to "1".
            Handler().post(LoginActivity2NoUserMineTouristRunnable)
        } else if ("1" == SharePrefsUtils.get(this, "user", "tourist_mode", "1")) {
            Handler().post(LoginActivity2TouristModeMineTouristRunnable)
        } else {
            Handler().post(LoginActivity2SignedInMineLoginRunnable)
        }
    }

    /**
     * Prefills the account from the "TemporaryAccount" value that saveSession writes, then applies
     * the current login mode to the layout.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        // 上次登录的账号
        val temporaryAccount = getSharedPreferences("Sysini1", Context.MODE_PRIVATE).getString("TemporaryAccount", "")
        if (!TextUtils.isEmpty(temporaryAccount)) {
            findViewById<EditText>(R.id.edit_account).setText(temporaryAccount)
        }
        showLoginWay()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> backToTourist()
            R.id.tv_change_login -> {
                // Toggling only swaps which input block is visible. Text already typed in the
                // hidden block is kept.
                isCodeLogin = !isCodeLogin
                showLoginWay()
            }
            R.id.tv_get_code -> getSmsCode()
            R.id.tv_login -> {
                // Checks run in order: account, then password or code depending on mode, then the
                // agreement checkbox. The first failure shows a toast and stops the login. The
                // password is not trimmed, but the account and code are.
                val account = findViewById<EditText>(R.id.edit_account).text.toString().trim()
                if (TextUtils.isEmpty(account)) {
                    toast(getString(if (isCodeLogin) R.string.txt_enter_phone else R.string.txt_enter_account))
                    return
                }
                if (!isCodeLogin && TextUtils.isEmpty(findViewById<EditText>(R.id.edit_password).text.toString())) {
                    toast(getString(R.string.txt_enter_password))
                    return
                }
                if (isCodeLogin && TextUtils.isEmpty(findViewById<EditText>(R.id.edit_code).text.toString().trim())) {
                    toast(getString(R.string.edit_code_hint))
                    return
                }
                if (!findViewById<CheckBox>(R.id.cb_agree).isChecked) {
                    toast(getString(R.string.txt_first_agree))
                    return
                }
                // Both paths send the typed account as the "mobile" parameter.
                if (isCodeLogin) worthMentioning1(account) else loadData(account)
            }
            R.id.tv_register -> startActivity(Intent(this, DealeRegisterPhoneActvity::class.java))
            R.id.tv_forget_password -> startActivity(Intent(this, DealerVerifyPhoneActvity::class.java).putExtra("bind_phone_page", false))
            R.id.tv_user_agreement -> startActivity(Intent(this, WebViewYinsiActivity::class.java)
                .putExtra("type_id", "4").putExtra("from_class", "LoginActivity2"))
            R.id.tv_privacy_policy -> startActivity(Intent(this, WebViewYinsiActivity::class.java)
                .putExtra("type_id", "6").putExtra("title", getString(R.string.txt_privacy_policy))
                .putExtra("from_class", "LoginActivity2"))
        }
    }

    /**
     * The toggle label always names the other mode, the one a tap would switch to.
     */
    private fun showLoginWay() {
        findViewById<LinearLayout>(R.id.ll_password).visibility = if (isCodeLogin) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_code).visibility = if (isCodeLogin) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_change_login).setText(if (isCodeLogin) R.string.txt_password_login else R.string.txt_code_login)
    }

    //获取验证码
    private fun getSmsCode() {
        // Reuses the account field as the phone number, so it must hold a mobile in code-login
        // mode.
        val mobile = findViewById<EditText>(R.id.edit_account).text.toString().trim()
        if (TextUtils.isEmpty(mobile)) {
            toast(getString(R.string.txt_enter_phone))
            return
        }
        // TreeMap keeps the parameter keys in sorted order before they go to
        // UrlConstant.putAddConstantParams.
        val params = TreeMap<String, String>()
        params["mobile"] = mobile
        params["send_type"] = "2"
        onDialogStart()
        // The loading dialog is dismissed on every outcome. A null body or a network failure ends
        // silently, without a toast or the countdown.
        vCommonApi!!.getSmsCode(UrlConstant.putAddConstantParams(params)).enqueue(object : Callback<getSmsCodeBean> {
            override fun onResponse(call: Call<getSmsCodeBean>, response: Response<getSmsCodeBean>) {
                onDialogEnd()
                if (response.body() == null) return
                if (response.body()!!.code == 200) mTimer.start()
                // The server message is shown whether or not the code was 200.
                toast(response.body()!!.msg ?: "")
            }

            override fun onFailure(call: Call<getSmsCodeBean>, t: Throwable) {
                onDialogEnd()
            }
        })
    }

    //账号密码登录
    private fun loadData(account: String) {
        val params = TreeMap<String, String>()
        params["mobile"] = account
        // The raw password is read again here and looked up from params on success so that
        // changeLogin stores exactly what was sent.
        params["password"] = findViewById<EditText>(R.id.edit_password).text.toString()
        onDialogStart()
        vCommonApi!!.loginDealer(UrlConstant.putAddConstantParams(params)).enqueue(object : Callback<DealerLoginBean> {
            override fun onResponse(call: Call<DealerLoginBean>, response: Response<DealerLoginBean>) {
                onDialogEnd()
                val body = response.body() ?: return
                if (body.code == 200) {
                    changeLogin(account, params["password"]!!, body.data)
                    // Handler() binds to the main looper because Retrofit delivers Android
                    // callbacks there. Posted runnables run in posting order only after this
                    // callback returns, which means after goNext has already started the next
                    // screen and possibly finished this one.
                    Handler().post(LoginActivity2PasswordLoginCourseRefreshRunnable)
                    Handler().post(LoginActivity2PasswordLoginActivityFinishRunnable)
                    goNext(body.data)
                } else {
                    toast(body.msg ?: "")
                }
            }

            override fun onFailure(call: Call<DealerLoginBean>, t: Throwable) {
                onDialogEnd()
            }
        })
    }

    //验证码登录
    private fun worthMentioning1(mobile: String) {
        val params = TreeMap<String, String>()
        params["mobile"] = mobile
        params["mobile_code"] = findViewById<EditText>(R.id.edit_code).text.toString().trim()
        onDialogStart()
        // Same endpoint as password login, but "mobile_code" takes the place of "password". Only
        // saveSession runs here, so no account or password is stored.
        vCommonApi!!.loginDealer(UrlConstant.putAddConstantParams(params)).enqueue(object : Callback<DealerLoginBean> {
            override fun onResponse(call: Call<DealerLoginBean>, response: Response<DealerLoginBean>) {
                onDialogEnd()
                val body = response.body() ?: return
                if (body.code == 200) {
                    saveSession(mobile, body.data)
                    Handler().post(LoginActivity2CodeLoginActivityFinishRunnable)
                    Handler().post(LoginActivity2CodeLoginSettingInitRunnable)
                    Handler().post(LoginActivity2CodeLoginMineLoginRunnable)
                    Handler().post(LoginActivity2CodeLoginDealerInitRunnable)
                    goNext(body.data)
                } else {
                    toast(body.msg ?: "")
                }
            }

            override fun onFailure(call: Call<DealerLoginBean>, t: Throwable) {
                onDialogEnd()
            }
        })
    }

    // 保存登录信息并通知各页面
    private fun changeLogin(account: String, password: String, data: DealerLoginBean.DataBean) {
        // Stores the session first, then the account and password, then posts four runnables.
        // These are queued before the two posted by loadData.
        saveSession(account, data)
        SharePrefsUtils.put(this, "user", "user_account", account)
        SharePrefsUtils.put(this, "user", "user_password", password)
        Handler().post(LoginActivity2PasswordLoginSettingInitRunnable)
        Handler().post(LoginActivity2PasswordLoginMineLoginRunnable)
        Handler().post(LoginActivity2PasswordLoginDealerInitRunnable)
        Handler().post(LoginActivity2PasswordLoginDealerRefreshRunnable)
    }

    private fun saveSession(account: String, data: DealerLoginBean.DataBean) {
        // Null fields become empty strings, so MyApplication never holds null for the user id or
        // token.
        MyApplication.userId = data.user_id ?: ""
        MyApplication.token = data.token ?: ""
        // Any value other than "1" is normalised to "0".
        MyApplication.set_admin_login(if ("1" == data.is_admin_login) "1" else "0")
        SharePrefsUtils.put(this, "user", "userId", MyApplication.userId)
        SharePrefsUtils.put(this, "user", "token", MyApplication.token)
        SharePrefsUtils.put(this, "user", "is_admin_login", MyApplication.is_admin_login)
        // Marks the user as signed in, so the next initParams takes a non-tourist branch.
        SharePrefsUtils.put(this, "user", "tourist_mode", "0")
        // Optional profile fields are written only when non-empty, so values stored by an earlier
        // login survive when the server omits them.
        if (!TextUtils.isEmpty(data.mobile)) SharePrefsUtils.put(this, "user", "mobile", data.mobile)
        if (!TextUtils.isEmpty(data.rank_id)) SharePrefsUtils.put(this, "user", "rank_id_", data.rank_id)
        if (!TextUtils.isEmpty(data.status)) SharePrefsUtils.put(this, "user", "status", data.status)
        if (!TextUtils.isEmpty(data.user_type)) SharePrefsUtils.put(this, "user", "user_type", data.user_type)
        // 我的页面、个人信息、完善资料读取的用户资料
        if (!TextUtils.isEmpty(data.user_name)) {
            SharePrefsUtils.put(this, "user", "user_nicename", data.user_name)
            SharePrefsUtils.put(this, "user", "user_name_", data.user_name)
        }
        if (!TextUtils.isEmpty(data.head_img)) SharePrefsUtils.put(this, "user", "avatar", data.head_img)
        if (!TextUtils.isEmpty(data.rank_name)) SharePrefsUtils.put(this, "user", "rank_name_", data.rank_name)
        // The whole response object is also saved as JSON, covering fields that are not stored one
        // by one above.
        SharePrefsUtils.put(this, "user", "temporary_user_data", Gson().toJson(data))
        // This is the account initDatas prefills next time. apply() writes it asynchronously.
        getSharedPreferences("Sysini1", Context.MODE_PRIVATE).edit().putString("TemporaryAccount", account).apply()
    }

    private fun goNext(data: DealerLoginBean.DataBean) {
        // Sub-accounts get a fresh task, with FLAG_ACTIVITY_CLEAR_TASK removing every activity in
        // the old one. The finish() below still runs.
        if ("1" == data.is_admin_login) {
            //子账号
            startActivity(Intent(this, AdminAccountActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else if ("1" == data.is_first_login) {
            //首次登录先同意经销协议，再完善资料
            startActivity(Intent(this, WebViewDefaultActivity::class.java).putExtra("type_id", "1").putExtra("from_class", "LoginActivity2"))
            // Returning skips finish(), so this activity stays on the back stack under the
            // agreement page and can still receive the BusEvent handled in Event.
            return
        } else if (isTaskRoot) {
            // MainActivity is launched only when this screen is the task root. Otherwise finishing
            // reveals whatever screen opened the login.
            startActivity(Intent(this, MainActivity::class.java).putExtra("from_class", "LoginActivity2"))
        }
        finish()
    }

    //返回游客模式
    private fun backToTourist() {
        // Tourist mode is set only when no real user id exists, so backing out after a login
        // leaves the stored flag alone.
        if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
            SharePrefsUtils.put(this, "user", "tourist_mode", "1")
        }
        Handler().post(LoginActivity2BackToTouristRunnable)
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java).putExtra("from_class", "LoginActivity2"))
        }
        finish()
    }

    /**
     * The back key is fully consumed and routed through backToTourist instead of the default
     * finish.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToTourist()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    //不同意协议，回到游客模式
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // Only events tagged "LoginActivity2" are handled. They clear the in-memory and stored
        // user id and the in-memory token, and switch back to tourist mode.
        if ("LoginActivity2" == event.tag) {
            MyApplication.setUserId("")
            MyApplication.setToken("")
            SharePrefsUtils.put(this, "user", "userId", "")
            SharePrefsUtils.put(this, "user", "tourist_mode", "1")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks from calling findViewById on a destroyed activity.
        // Unregistering pairs with the Register call in initParams.
        mTimer.cancel()
        EventBusManager.getInstance().Unregister(this)
    }
}
