/*
 * Admin screen that shows a grid of menu entries chosen by the server for a sub-account and routes
 * each entry to another screen or to a barcode scan. On start it either replays the stored
 * sub-account name with the password held in memory, or opens a login dialog that cannot be
 * cancelled; a successful menu request fills the grid and then refreshes the main user's status.
 * That refresh re-runs the dealer login with the stored main credentials and updates the user id,
 * the admin flag and the two unread-count badges. A scan result is turned into a barcode and sent
 * to the unlock endpoint. Event-bus registration in initParams is paired with unregistration in
 * onDestroy.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.AdminIconListManagementAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.LoginBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerLoginBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MenuListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getStockNumberBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.LoginPresenter
import com.bradano.chuanqi.utils.AndroidTool
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.zxinglibrary.bean.ZxingConfig
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.yanzhenjie.permission.AndPermission

import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Also acts as the HttpObserver for presenter callbacks and as the click listener for the menu
 * grid adapter.
 */
class AdminAccountActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    override fun getLayoutResource(): Int {
        return R.layout.activity_admin_account
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_administrator
    }

    /**
     * Marks the session as admin mode, wires the fixed rows and the grid, and then either requests
     * the menu or asks for a login.
     */
    override fun onToolbarCreated() {
        super.onToolbarCreated()

        // The admin flag is set both in MyApplication and in the stored "user" settings, so code
        // reading either source sees admin mode.
        MyApplication.set_admin_login("1")
        SharePrefsUtils.put(this, "user", "is_admin_login", "1")

        MyApplication.userId = SharePrefsUtils.get(this, "user", "userId", "")
        SharePrefsUtils.put(this,"user","is_admin_login","1")
        // Logout: the whole "user" settings group is cleared, but locale_language is read first
        // and written back so the chosen language survives. The new task flags drop this screen
        // from the back stack.
        findViewById<ImageView>(R.id.iv_function).setOnClickListener {
            SharePrefsUtils.put(this, "user", "tourist_mode", "1")
            MyApplication.set_admin_login("0")
            var locale_language = SharePrefsUtils.get(this, "user", "locale_language", "")
            SharePrefsUtils.clear(this, "user")
            SharePrefsUtils.put(this, "user", "locale_language", locale_language)
            startActivity(Intent(this, LoginActivity2::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("from_class", "SettingActivity"))
            // These keys are written after the clear, so they remain stored with these explicit
            // values rather than being absent.
            SharePrefsUtils.put(this,"user","is_admin_login","0")
            SharePrefsUtils.put(this, "user", "admin_account", "")
            SharePrefsUtils.put(this, "user", "admin_password", "")
            SharePrefsUtils.put(this, "user", "role_user_id", "")
        }

        findViewById<LinearLayout>(R.id.ll_wholesale_sales_management).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("order_type", "1")
            bundle.putString("title", getString(R.string.txt_wholesale_management))
            openActivity(WholesaleManagementSubActivity::class.java, bundle)
        }

        findViewById<LinearLayout>(R.id.scan_code_to_ship).setOnClickListener {
            val bundle = Bundle()
            openActivity(AdminGoodsListManagementActivity::class.java)
        }

        findViewById<LinearLayout>(R.id.ll_dealer_management).setOnClickListener {
            val bundle = Bundle()
            openActivity(UpgradeManagementActivity::class.java)
        }

        // The four fixed rows start hidden; the server menu in the grid takes their place, and its
        // ids "1" to "4" open the same targets.
        findViewById<LinearLayout>(R.id.ll_wholesale_sales_management).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_dealer_management).visibility = View.GONE
        findViewById<LinearLayout>(R.id.scan_code_to_ship).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_update_inventory).visibility = View.GONE

        findViewById<LinearLayout>(R.id.ll_update_inventory).setOnClickListener {
            // Android 13 (TIRAMISU) replaced READ_EXTERNAL_STORAGE with per-media read
            // permissions, so the requested set depends on the SDK level; the camera is needed in
            // both cases.
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA)
            else
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            AndPermission.with(this)
                    .runtime()
                    .permission(permissions)
                    .onGranted {
                        val intent = Intent(this, WeChatQRCodeActivity::class.java)
                        val config = ZxingConfig()
                        config.isPlayBeep = false
                        config.isShake = false
                        // The beep and vibration flags are passed through the config extra. The
                        // result comes back in onActivityResult under REQUEST_CODE_SCAN.
                        intent.putExtra(INTENT_ZXING_CONFIG, config)
                        intent.putExtra("isNoBack", "0")
                        intent.putExtra("user_id", MyApplication.userId)
                        startActivityForResult(intent, REQUEST_CODE_SCAN)
                    }
                    .onDenied {
                        // On denial the app's system settings page opens so the user can grant the
                        // permissions by hand, and a toast explains why.
                        val packageURI = Uri.parse("package:$packageName")
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        ToastUtils.showToast(this, getString(R.string.txt_mm_text_57))
                    }
                    .start()
        }
        // Grid of three columns backed by courseLists; GetData later replaces the list contents
        // and calls updatalist.
        courseAdapter = AdminIconListManagementAdapter(this, courseLists)
        courseAdapter?.onItemClickListener = this
        findViewById<RecyclerView>(R.id.list).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.list).adapter = courseAdapter
        courseLists.clear()
        var menudata = SharePrefsUtils.get(this, "user", "admin_login_menu", "")
        var admin_account = SharePrefsUtils.get(this, "user", "admin_account", "")
        // adminPassword lives only in the companion object, so after a fresh process start it is
        // empty and the login dialog below is shown even if admin_account is still stored.
        var admin_password = adminPassword

        if (!TextUtils.isEmpty(admin_account) && !TextUtils.isEmpty(admin_password)) {
            GetData(admin_account, admin_password)
        } else {
            XToastView("")
        }

    }

    /**
     * Builds two API clients from separate Retrofit instances: cCommonApi serves the unlock call
     * and vCommonApi the stock-number call. It also loads the user id and the badge counts passed
     * by the caller.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        cCommonApi = RetrofitUtilsDealer.liveInstanceC!!.create(VCommonApi::class.java)

        // Registration must happen before any "acc_update" event can reach Event; onDestroy
        // unregisters it.
        EventBusManager.getInstance().Register(this)
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        MyApplication.userId = SharePrefsUtils.get(this, "user", "userId", "")
        loginPresenter = LoginPresenter(this)

        // Extras that are missing or empty leave the counts as "", which isShowPonit treats as
        // hidden.
        if (!TextUtils.isEmpty(intent.getStringExtra("agent_order_mess_count"))) {
            agent_order_mess_count = intent.getStringExtra("agent_order_mess_count")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("examine_mess_count"))) {
            examine_mess_count = intent.getStringExtra("examine_mess_count")!!
        }
        isShowPonit(findViewById<TextView>(R.id.tv_point_agent_order_mess_count), agent_order_mess_count)
        isShowPonit(findViewById<TextView>(R.id.tv_point_examine_mess_count), examine_mess_count)

        // Keeps the toolbar drawn above the content of the screen.
        findViewById<FrameLayout>(R.id.layout_toolbar).bringToFront()
        var nVersion = MyUtil.getAppVersionName(this)
        findViewById<TextView>(R.id.tv_left).text = "v" + nVersion

    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }


    /**
     * Handles presenter results by tag; when the code is not 200 nothing is stored, but the
     * progress dialog is still closed.
     */
    override fun onSuccess(entity: BaseEntity?) {
        if (entity!!.code == 200) {
            // After logout the settings are cleared except locale_language, and this screen is
            // restarted as a new task.
            if(entity.tag == "user/logout"){
                var ss = SharePrefsUtils.get(this,"user","locale_language","")
                SharePrefsUtils.clear(this,"user")
                SharePrefsUtils.put(this,"user","locale_language",ss)
                startActivity(Intent(this,AdminAccountActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }

            // Guest login: tourist_mode is set, and each returned field is stored only when it is
            // non-empty, so an empty value keeps the earlier stored one.
            if (entity.tag == "user/visitorsLogin") {
                entity as LoginBean
                SharePrefsUtils.put(this, "user", "tourist_mode", "1")
                if (entity.info.size > 0) {
                    if (!TextUtils.isEmpty(entity.info[0].id)) {
                        MyApplication.tourist_userId = entity.info[0].id!!
                        SharePrefsUtils.put(this, "user", "tourist_userId", entity.info[0].id!!)
                    }
                    if (!TextUtils.isEmpty(entity.token)) {
                        MyApplication.token = entity.token!!
                        SharePrefsUtils.put(this, "user", "token", entity.token!!)
                    }
                    if (!TextUtils.isEmpty(entity.info[0].is_host)) {
                        SharePrefsUtils.put(this, "user", "is_host", entity.info[0].is_host!!)
                    }
                    if (!TextUtils.isEmpty(entity.info[0].avatar)) {
                        SharePrefsUtils.put(this, "user", "avatar", entity.info[0].avatar!!)
                    }
                    if (!TextUtils.isEmpty(entity.info[0].user_nicename)) {
                        SharePrefsUtils.put(this, "user", "user_nicename", entity.info[0].user_nicename)
                    }

                }
            }
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Unregisters from the event bus and dismisses the login dialog, if one was created, so it
     * does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance()!!.Unregister(this)
        if (null != TcommdDialog) {
            TcommdDialog!!.dismiss()
        }
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private var mLastBackClickTime: Long = 0
    /**
     * Double-press exit: with mExitInterval at 2000 ms, a press at t=0 shows the hint, a second
     * press at t=1500 exits, and a press at t=2500 only shows the hint again and restarts the
     * window.
     */
    override fun onBackPressed() {
        if (doubleBack2) {
            if (System.currentTimeMillis() - mLastBackClickTime > mExitInterval) {
                toast(getString(R.string.txt_mm_text_26))
                mLastBackClickTime = System.currentTimeMillis()
            } else {
                //点击两下后退出app
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    private var loginPresenter: LoginPresenter? = null
    private var vCommonApi: VCommonApi? = null
    private var cCommonApi: VCommonApi? = null
    private var courseAdapter: AdminIconListManagementAdapter? = null


    /**
     * Intent extra key under which the scanner screen receives the ZxingConfig.
     */
    val INTENT_ZXING_CONFIG = "zxingConfig"
    /**
     * Same value as Activity.RESULT_OK, the result code the scanner returns on success.
     */
    private val RESULT_OK = -1
    /**
     * Request code linking startActivityForResult in the scan flows to the check in
     * onActivityResult.
     */
    var REQUEST_CODE_SCAN = 111

    companion object {
        // The sub-account's password is kept for this run of the app only, never in the stored settings:
        // a new start asks for it again.
        private var adminPassword = ""
    }

    /**
     * Shadowed by the local barcode in onActivityResult; the scan path there does not write this
     * field.
     */
    var barcode: String = ""
    /**
     * Badge counts as strings, taken first from intent extras and later from the dealer login
     * response.
     */
    var agent_order_mess_count: String = ""
    var examine_mess_count: String = ""
    private var system_version: String = ""
    private var app_version: String = ""

    /**
     * Runs on the main thread because the handler may lead to view updates; only the "acc_update"
     * tag is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "acc_update" -> {
                    GetUpdateUserStatus()
                }
            }
        }
    }

    /**
     * Re-logs in with the stored main-user credentials to refresh the user id, mobile number,
     * admin flag and badge counts. It does nothing unless both user_account and user_password are
     * stored.
     */
    private fun GetUpdateUserStatus() {
        // Version lookups are optional; if either throws, the empty string is sent instead.
        try {
            system_version = AndroidTool.getAndroidSystemVERSION()
            app_version = MyUtil.getAppVersionName(this)
        } catch (e: Exception) {
        }
        var userAccount = SharePrefsUtils.get(this, "user", "user_account", "")
        var userPwd = SharePrefsUtils.get(this, "user", "user_password", "")
        if (!TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(userPwd)) {
            var sCommonApi: VCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
            val params = TreeMap<String, String>()
            params["mobile"] = userAccount
            params["password"] = userPwd
            params["system_version"] = system_version
            params["app_version"] = app_version
            // A network failure is ignored, so the stored state stays as it was.
            sCommonApi.loginDealer(UrlConstant.putAddConstantParams(params)).enqueue(object : Callback<DealerLoginBean> {
                override fun onFailure(call: Call<DealerLoginBean>, t: Throwable) {
                }

                override fun onResponse(call: Call<DealerLoginBean>, response: Response<DealerLoginBean>) {
                    onDialogEnd()
                    try {
                        // Fields are applied only when both the HTTP status and the body code are
                        // 200; any exception from a null body or data ends the update silently
                        // through the catch.
                        if (response.code() == 200) {
                            if (response.body()!!.code == 200) {
                                SharePrefsUtils.put(this@AdminAccountActivity, "user", "tourist_mode", "0")
                                var user_id = response.body()!!.data!!.user_id
                                if (user_id != null && !TextUtils.isEmpty(user_id)) {
                                    MyApplication.userId = user_id
                                    SharePrefsUtils.put(this@AdminAccountActivity, "user", "userId", user_id)
                                }

                                var mobile = response.body()!!.data!!.mobile
                                if (!TextUtils.isEmpty(mobile)) {
                                    SharePrefsUtils.put(this@AdminAccountActivity, "user", "mobile", mobile)
                                }
                                // The admin flag is passed to MyApplication even when empty.
                                // Settings, badges and credentials are written only when it equals
                                // "1".
                                if (response.body()!!.data!!.is_admin_login != null) {
                                    MyApplication.set_admin_login(response.body()!!.data!!.is_admin_login!!)
                                    if (!TextUtils.isEmpty(response.body()!!.data!!.is_admin_login)) {
                                        if (response.body()!!.data!!.is_admin_login == "1") {
                                            SharePrefsUtils.put(this@AdminAccountActivity, "user", "is_admin_login", "1")
                                            if (response.body()!!.data!!.mess_count != null) {
                                                var agent_order_mess_count = response.body()!!.data!!.mess_count.agent_order_mess_count
                                                // Each badge is updated in three places: the field,
                                                // its TextView and the adapter, so the grid and the
                                                // header counters stay in step.
                                                if (agent_order_mess_count.isNotEmpty() && agent_order_mess_count.length > 0) {
                                                    this@AdminAccountActivity.agent_order_mess_count = agent_order_mess_count
                                                    isShowPonit(findViewById<TextView>(R.id.tv_point_agent_order_mess_count), agent_order_mess_count)
                                                    courseAdapter!!.setAgent_order_mess_count(agent_order_mess_count)
                                                }
                                                var examine_mess_count = response.body()!!.data!!.mess_count.examine_mess_count
                                                if (examine_mess_count.isNotEmpty() && examine_mess_count.length > 0) {
                                                    this@AdminAccountActivity.examine_mess_count = examine_mess_count
                                                    isShowPonit(findViewById<TextView>(R.id.tv_point_examine_mess_count), examine_mess_count)
                                                    courseAdapter!!.setExamine_mess_count(examine_mess_count)
                                                }
                                            }
                                            if (!TextUtils.isEmpty(userAccount)) {
                                                SharePrefsUtils.put(this@AdminAccountActivity, "user", "user_account", userAccount)
                                            }
                                            if (!TextUtils.isEmpty(userPwd)) {
                                                SharePrefsUtils.put(this@AdminAccountActivity, "user", "user_password", userPwd)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            })


        }

    }


    /**
     * Asks for the stock number of the current user and shows the server message as a toast. The
     * message is shown whatever the body code is, and it returns at once without a user id.
     */
    private fun getGeneralHeadquartersStockNumber() {
        if (TextUtils.isEmpty(MyApplication.userId)) return
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId ?: ""
        onDialogStart()
        vCommonApi!!.getStockNumber(UrlConstant.putAddConstantParams(params)).enqueue(object : Callback<getStockNumberBean> {
            override fun onFailure(call: Call<getStockNumberBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

            override fun onResponse(call: Call<getStockNumberBean>, response: Response<getStockNumberBean>) {
                onDialogEnd()
                try {

                    val body = response.body()!!
                    if (body.code == 200) {
                        ToastUtils.showToast(this@AdminAccountActivity, body.msg)
                    } else {
                        ToastUtils.showToast(this@AdminAccountActivity, body.msg)
                    }
                } catch (e: Exception) {

                }
            }
        })

    }

    /**
     * Badge rule: a numeric value from 1 to 99 is shown as text ("5" shows "5"); above 99 ("120")
     * the text is cleared and the view shrinks to a plain 20 by 20 pixel dot; 0, negatives, empty
     * or non-numeric values (by MyUtil.checkNum) hide the view and keep its space.
     */
    private fun isShowPonit(tv: TextView, num: String?) {
        if (MyUtil.checkNum(num)) {
            val i = num!!.toInt()
            if (i > 0 && i <= 99) {
                tv.text = num
                tv.visibility = View.VISIBLE
            } else if (i > 99) {
                tv.text = ""
                val layoutParams = tv.layoutParams
                layoutParams.width = 20
                layoutParams.height = 20
                tv.layoutParams = layoutParams
                tv.visibility = View.VISIBLE
            } else {
                tv.visibility = View.INVISIBLE
            }
        } else {
            tv.visibility = View.INVISIBLE
        }
    }

    /**
     * Turns a successful scan into an unlock request. A purely numeric code is sent as is, and a
     * URL on the detail host is cut down to its path part.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_CODE_SCAN == requestCode) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    val content = data.getStringExtra("codedContent")
                    if (!TextUtils.isEmpty(content.toString())) {
                        if (MyUtil.isNumeric(content)) {
                            val s = "http://detail.vendor-one.example/" + content
                            getUnlock(content!!, s, "1")
                        } else {
                            // Content matching only the other listed hosts passes this check but
                            // leads to no request, because just the detail host is handled inside.
                            if (content!!.contains("main.vendor-two.example") || content.contains("detail.vendor-one.example") || content.contains("shop.vendor-two.example") || content.contains("shop.vendor-three.example")) {
                                if (content.contains("detail.vendor-one.example")) {
                                    try {
                                        // The barcode is the text after the first ".cn/"; any
                                        // substring exception is absorbed by the catch.
                                        val idex = content.indexOf(".cn/", 0)
                                        val barcode = content.substring(idex + 4)
                                        if (!TextUtils.isEmpty(barcode) && !TextUtils.isEmpty(barcode)) {
                                            getUnlock(barcode, content, "1")
                                        }
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a scanned barcode to the unlock endpoint: type "0" sends it as "barcode", type "1" as
     * "new_barcode", and any other type sends only user_id. Both callers here pass "1".
     */
    private fun getUnlock(barcode: String, content: String, type: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) return
        if (TextUtils.isEmpty(barcode)) return
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId ?: ""
        if (!TextUtils.isEmpty(type)) {
            if (type == "0") {
                params["barcode"] = barcode
            } else if (type == "1") {
                params["new_barcode"] = barcode
            }
        }
        // Unlike the other requests in this class, the parameters are sent without
        // UrlConstant.putAddConstantParams.
        cCommonApi!!.GetUnlockNew(params)
                .enqueue(object : Callback<BaseBean> {
                    override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                        try {
                            onDialogEnd()
                        } catch (e: Exception) {
                        }
                    }

                    // Whatever the outcome, the server's message is shown as a toast; a null body
                    // is absorbed by the catch.
                    override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                        onDialogEnd()
                        try {
                            val body = response.body()!!
                            ToastUtils.showToast(this@AdminAccountActivity, body.message)
                        } catch (e: Exception) {
                        }
                    }
                })
    }

    /**
     * Login dialog; it stays non-null after being dismissed, which GetData relies on to avoid
     * opening a second one.
     */
    private var TcommdDialog: MainListItemDialog? = null
    /**
     * Builds and shows the sub-account login dialog. The dialog cannot be closed by back or
     * outside touches, so the user must log in or log out through its icon.
     */
    private fun XToastView(data: String) { //登录
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_login, null, false)
        val layout_params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        TcommdDialog = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
        view.bringToFront()
        TcommdDialog!!.setCancelable(false)
        TcommdDialog!!.setCanceledOnTouchOutside(false)
        try {
            TcommdDialog!!.show()
            val editPhone = view.findViewById<EditText>(R.id.et_phone)
            val editPassword = view.findViewById<EditText>(R.id.et_password)
            val bt_login = view.findViewById<TextView>(R.id.bt_login)
            // Logout from the dialog works like the toolbar icon: the "user" settings are cleared
            // while keeping locale_language, and LoginActivity2 starts in a new task.
            view.findViewById<ImageView>(R.id.iv_function).setOnClickListener {
                SharePrefsUtils.put(this, "user", "tourist_mode", "1")
                MyApplication.set_admin_login("0")
                var locale_language = SharePrefsUtils.get(this, "user", "locale_language", "")
                SharePrefsUtils.clear(this, "user")
                SharePrefsUtils.put(this, "user", "locale_language", locale_language)
                startActivity(Intent(this, LoginActivity2::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("from_class", "SettingActivity"))
                SharePrefsUtils.put(this, "user", "is_admin_login", "0")
            }
            // Empty fields are ignored by GetData, so tapping with a blank name or password sends
            // nothing.
            bt_login.setOnClickListener {
                GetData(editPhone.text.toString(), editPassword.text.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests the menu for a sub-account. It returns without a request when either argument is
     * empty; a network failure is silently ignored.
     */
    private fun GetData(username: String, password: String) {
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            var sCommonApi: VCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
            val params = TreeMap<String, String>()
            params["user_id"] = MyApplication.userId ?: ""
            params["username"] = username
            params["password"] = password
            sCommonApi.getMenuList(UrlConstant.putAddConstantParams(params)).enqueue(object : Callback<MenuListBean> {
                override fun onFailure(call: Call<MenuListBean>, t: Throwable) {
                }

                override fun onResponse(call: Call<MenuListBean>, response: Response<MenuListBean>) {
                    onDialogEnd()
                    try {
                        if (response.code() == 200) {
                            if (response.body()!!.code == 200) {
                                // Success closes the login dialog before the grid is filled.
                                if (TcommdDialog != null) {
                                    TcommdDialog!!.dismiss()
                                }
                                var entity = response.body()!!.data
                                var aa: String = ""
                                if (entity != null) {
                                    // aa holds the JSON of the data but is not read further in
                                    // this method.
                                    aa = Gson().toJson(entity)
                                    SharePrefsUtils.put(this@AdminAccountActivity, "user", "admin_account", "")
                                    SharePrefsUtils.put(this@AdminAccountActivity, "user", "admin_password", "")

                                    // The account name is stored, while the password stays only in
                                    // memory (see adminPassword).
                                    SharePrefsUtils.put(this@AdminAccountActivity, "user", "admin_account", username)
                                    adminPassword = password

                                    // The role id is stored in its own "role_user_id" settings
                                    // group, so clearing the "user" group on logout leaves it in
                                    // place.
                                    SharePrefsUtils.put(this@AdminAccountActivity, "role_user_id", "role_user_id", entity!!.id)
                                    var bb = response.body()!!.data!!.menu
                                    // An empty menu leaves the grid and rows as they were, but the
                                    // user status refresh below still runs.
                                    if (bb.isNotEmpty()) { //加载UI

                                        findViewById<LinearLayout>(R.id.ll_dealer_management).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.ll_wholesale_sales_management).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.ll_update_inventory).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.scan_code_to_ship).visibility = View.GONE

                                        // The list is replaced rather than appended, so repeated
                                        // logins do not duplicate entries.
                                        if (!courseLists.isEmpty()) {
                                            courseLists.clear()
                                        }
                                        courseLists.addAll(bb)
                                        courseAdapter!!.updatalist(courseLists)
                                    }
                                }
                                // After a successful menu load the main user's status and badges
                                // are refreshed.
                                GetUpdateUserStatus()
                            } else {
                                ToastUtils.showToast(this@AdminAccountActivity, response.body()!!.msg)
                                // When GetData ran from stored credentials no dialog exists yet,
                                // so a rejected login opens one. Once a dialog exists it is not
                                // recreated; the user retries in it.
                                if (TcommdDialog == null) {
                                    XToastView("")
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            })
        }
    }

    /**
     * Window in milliseconds within which a second back press exits.
     */
    private val mExitInterval: Long = 2000
    /**
     * When false, back leaves at once without the hint.
     */
    private var doubleBack2 = true
    /**
     * Menu entries shown in the grid; onItemClick reads ids from here by position, so it must
     * match the adapter's list.
     */
    private var courseLists: MutableList<MenuListBean.DataBean.MenuBean> = ArrayList()
    override fun onItemChildClick(childView: View, position: Int) {
    }

    /**
     * Dispatches on the server menu id rather than on position: "1" wholesale, "2" upgrade
     * management, "3" scan after permissions, "4" goods list, "5" return audit, "6" dealer
     * meeting. Any other id does nothing.
     */
    override fun onItemClick(itemView: View, position: Int) {
        when (courseLists[position].id) {
            "1" -> {
                val bundle = Bundle()
                bundle.putString("order_type", "1")
                bundle.putString("title", getString(R.string.txt_wholesale_management))
                openActivity(WholesaleManagementSubActivity::class.java, bundle)
            }
            "2" -> {
                val bundle = Bundle()
                openActivity(UpgradeManagementActivity::class.java)
            }
            "3" -> {
                // Same permission and scan flow as the update-inventory row; the result is handled
                // in onActivityResult.
                val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA)
                else
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                AndPermission.with(this)
                        .runtime()
                        .permission(permissions)
                        .onGranted {
                            val intent = Intent(this, WeChatQRCodeActivity::class.java)
                            val config = ZxingConfig()
                            config.isPlayBeep = false
                            config.isShake = false
                            intent.putExtra(INTENT_ZXING_CONFIG, config)
                            intent.putExtra("isNoBack", "0")
                            intent.putExtra("user_id", MyApplication.userId)
                            startActivityForResult(intent, REQUEST_CODE_SCAN)
                        }
                        .onDenied {
                            val packageURI = Uri.parse("package:$packageName")
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            ToastUtils.showToast(this, getString(R.string.txt_mm_text_57))
                        }
                        .start()
            }
            "4" -> {
                val bundle = Bundle()
                openActivity(AdminGoodsListManagementActivity::class.java)
            }
            "5" -> {
                openActivity(ReturnAuditActivity::class.java)
            }
            "6" -> {
                openActivity(AdminDealerMeetingActivity::class.java)
            }
        }
    }
}
