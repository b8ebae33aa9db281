/*
 * Shows a web page, named by the launching Intent, inside the Tencent X5 WebView from the smtt
 * SDK, under a toolbar whose title also comes from the Intent. initParams reads the "url" and
 * "title" extras and builds the VCommonApi client. onToolbarCreated then sets the title,
 * configures the WebView and loads url. Separately, GetUpdateUserStatus asks the server for the
 * current user's status, once during setup and again when back is tapped, and copies each
 * non-empty field of the reply into the "user" shared preferences.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.utils.SharePrefsUtils
import com.tencent.smtt.sdk.WebSettings
import kotlinx.android.synthetic.main.activity_webview.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

class WebViewActivity : ToolbarActivity() {

    /**
     * Retrofit service built in initParams; GetUpdateUserStatus dereferences it with !!, so no
     * status request may be made before initParams has run.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Page address from the "url" extra; it stays empty when the extra is missing or empty, and
     * that empty value is still passed to loadUrl.
     */
    internal var url: String = ""
    internal var title_webview: String = ""
    /**
     * Toolbar title from the "title" extra; when it is empty, onToolbarCreated never calls
     * setTvTitle.
     */
    internal var title: String = ""

    override fun getToolBarTitle(): Int {
        return R.string.txt_space
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_webview
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // The instance is nullable by its type; the !! makes a null fail here during setup rather
        // than at the first request.
        val retrofit = RetrofitUtilsDealer.getLiveInstanceV()
        vCommonApi = retrofit!!.create(VCommonApi::class.java)

        // isEmpty is true for both a missing extra (null) and an empty string, so the !! on the
        // next line cannot fail.
        if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
            url = intent.getStringExtra("url")!!
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title")!!
        }
        // First status refresh, sent as soon as the API exists and independent of the page load.
        GetUpdateUserStatus()
    }

    override fun initDatas(savedInstanceState: Bundle?) {}


    override fun onToolbarCreated() {
        super.onToolbarCreated()
        if (!TextUtils.isEmpty(title)) {
            setTvTitle(title)
        }

        // Back refreshes the status again before closing; the call is only enqueued, so finish
        // does not wait for it and the callback may run while the activity is finishing.
        ib_back.setOnClickListener { v: View? ->
            GetUpdateUserStatus()
            finish()
        }
        // JavaScript and DOM storage are both enabled here, so pages that use scripts and local
        // storage can run.
        web_view.getSettings().setJavaScriptEnabled(true)
        // 设置可以支持缩放
        web_view.getSettings().setSupportZoom(true)
        // 设置出现缩放工具
        web_view.getSettings().setBuiltInZoomControls(true)
        // Pinch zoom stays active while the on-screen zoom buttons are hidden.
        web_view.getSettings().setDisplayZoomControls(false)

        //自适应屏幕
        web_view.getSettings().setUseWideViewPort(true)
        web_view.getSettings().setDomStorageEnabled(true)
        // Wide viewport plus overview mode fit the page to the screen width on first load;
        // NARROW_COLUMNS rewraps text columns to that width.
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        web_view.getSettings().setLoadWithOverviewMode(true)

        // Loaded last, after every setting above, so the settings apply to this first page.
        web_view.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (web_view != null) {
            // clearCache(true) removes disk-cached files as well as memory cache when the activity
            // is destroyed.
            web_view.clearCache(true)
        }

    }


    //更新用户信息
    private fun GetUpdateUserStatus() {
        // The request body is a sorted map that holds only user_id.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        // With no logged-in user id, no request is sent and the saved preferences stay as they
        // are.
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        val call = vCommonApi!!.updateUserStatus(map)
        call!!.enqueue(object : Callback<updateUserStatusBean> {
            override fun onResponse(call: Call<updateUserStatusBean>, response: Response<updateUserStatusBean>) {
                // The progress dialog is ended before the body is read, so it closes even if
                // reading throws.
                onDialogEnd()
                try {
                    // Preferences are only updated when the body's code is 200. A null body or
                    // null data throws here; the catch below swallows it, and any fields already
                    // written before the throw stay saved.
                    if (response.body()!!.code == 200) {
                        //保存用户信息
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_daan_sign)) {
                            // Each field is stored only when non-empty, so an empty or null value
                            // in the reply keeps the previously saved one. Keys use the exact
                            // spelling written here, some with a trailing underscore, and code
                            // reading them must match it.
                            SharePrefsUtils.put(this@WebViewActivity, "user", "is_daan_sign_", response.body()!!.data!!.is_daan_sign)
                        }
                        //是否使用钱包1仓库2
                        if (!TextUtils.isEmpty(response.body()!!.data!!.use_sign_system)) {
                            SharePrefsUtils.put(this@WebViewActivity, "user", "use_sign_system_", response.body()!!.data!!.use_sign_system)
                        }
                        //物流编码
                        if (!TextUtils.isEmpty(response.body()!!.data!!.delivery_number)) {
                            SharePrefsUtils.put(this@WebViewActivity, "user", "delivery_number_", response.body()!!.data!!.delivery_number)
                        }
                        //我是否是经销商：1是经销商，2不是
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_manage_dealers)) {
                            SharePrefsUtils.put(this@WebViewActivity, "user", "is_manage_dealers", response.body()!!.data!!.is_manage_dealers)
                        }

                        //实卡数量
                        if (!TextUtils.isEmpty(response.body()!!.data!!.real_number)) {
                            SharePrefsUtils.put(this@WebViewActivity, "user", "real_number_", response.body()!!.data!!.real_number)
                        }
                        /*虚卡数量*/
                        if (!TextUtils.isEmpty(response.body()!!.data!!.virtual_number)) {
                            SharePrefsUtils.put(this@WebViewActivity, "user", "virtual_number_", response.body()!!.data!!.virtual_number)
                        }
                        //现价额度
                        if (!TextUtils.isEmpty(response.body()!!.data!!.minimum_quantity)) {
                            SharePrefsUtils.put(this@WebViewActivity, "user", "minimum_quantity_", response.body()!!.data!!.minimum_quantity)
                        }
                        //分公司仓库
                        if (!TextUtils.isEmpty(response.body()!!.data!!.stock_number)) {
                            SharePrefsUtils.put(this@WebViewActivity, "user", "stock_number_", response.body()!!.data!!.stock_number)
                        }
                        //分利额度
                        if (!TextUtils.isEmpty(response.body()!!.data!!.limit_number)) {
                            SharePrefsUtils.put(this@WebViewActivity, "user", "limit_number_", response.body()!!.data!!.limit_number)
                        }
                        //用户id
                        if (!TextUtils.isEmpty(response.body()!!.data!!.user_id)) {
                            // The reply's user_id is saved under the key "userId", which differs
                            // from the field name.
                            SharePrefsUtils.put(this@WebViewActivity, "user", "userId", response.body()!!.data!!.user_id)
                        }
                        //用户是否禁用：1启用 2.禁用
                        if (!TextUtils.isEmpty(response.body()!!.data!!.status)) {
                            SharePrefsUtils.put(this@WebViewActivity, "user", "status", response.body()!!.data!!.status)
                        }
                        //判断用户是否上传实名认证：1是2否
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_real_verification)) {
                            SharePrefsUtils.put(this@WebViewActivity, "user", "is_real_verification", response.body()!!.data!!.is_real_verification)
                        }
                        //是不是第二次登录：1不是第一次，2是第一次
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_first_login)) {
                            SharePrefsUtils.put(this@WebViewActivity, "user", "is_first_login", response.body()!!.data!!.is_first_login)
                        }
                        //是否需要父账号签收：1是2否
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_parent_sign)) {
                            SharePrefsUtils.put(this@WebViewActivity, "user", "is_parent_sign", response.body()!!.data!!.is_parent_sign)
                        }

                        //是否上传授权证明：1是，2否（默认是 1第一次无上传授权）
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_upload_auth)) {
                            SharePrefsUtils.put(this@WebViewActivity, "user", "is_upload_auth", response.body()!!.data!!.is_upload_auth)
                        }
                        //授权证明图片
                        if (!TextUtils.isEmpty(response.body()!!.data!!.auth_file)) {
                            SharePrefsUtils.put(this@WebViewActivity, "user", "auth_file", response.body()!!.data!!.auth_file)
                        }
                        //获取快递下单时是否允许出售 1允许，2不允许
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_selling)) {
                            SharePrefsUtils.put(this@WebViewActivity, "user", "is_selling", response.body()!!.data!!.is_selling)
                        }
                        //父id
                        if (!TextUtils.isEmpty(response.body()!!.data!!.parent_id)) {
                            // parent_id is saved as "parent_id_", with the trailing underscore.
                            SharePrefsUtils.put(this@WebViewActivity, "user", "parent_id_", response.body()!!.data!!.parent_id)
                        }

                    }
                } catch (e: Exception) {

                }
            }

            // On a network failure only the dialog is ended; the preferences are left unchanged.
            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {
                try {
                    onDialogEnd()

                } catch (e: Exception) {
                }
            }
        })
    }


}
