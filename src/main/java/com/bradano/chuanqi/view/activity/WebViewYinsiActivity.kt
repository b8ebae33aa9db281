/*
 * Shows one agreement or policy article, picked by the "type_id" intent extra, by fetching it with
 * Retrofit and feeding the article body to one RecyclerView adapter and its attached files to
 * another. initParams reads the extras and wires both lists before calling loadData, whose
 * callback clears and refills courseLists and FilesBeanLists and hands them to the adapters. The
 * agree button opens CompleteMaterialActivity2 only when the checkbox flag `type` is set and, if
 * files exist, when FilesSize, counted by EventBus "agreement_selected"/"agreement_not_selected"
 * events, equals the file count. When from_class is "LoginActivity2", leaving the page can reset
 * the stored user to tourist mode and/or post a "LoginActivity2" bus event, depending on which
 * exit is used. Bus registration made in initParams is undone in onDestroy.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.WebViewDefaultAdapter
import com.bradano.chuanqi.adapter.WebviewAgreementAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.LoginBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DefaultArticleBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**隐私政策页面*/
class WebViewYinsiActivity() : ToolbarActivity(), HttpObserver {

    /**
     * Checkbox state flipped by the iv_select click handler; while false, tv_agree only shows a
     * toast.
     */
    internal var type = false
    private lateinit var webViewUtil: WebViewUtil
    private val REQUEST_PERMISSION_CODE = 2
    /**
     * Created in initParams; loadData dereferences the call it builds with !!, so the request
     * needs this set first.
     */
    private var vCommonApi: VCommonApi? = null
    private lateinit var webviewAgreementAdapter: WebviewAgreementAdapter
    private lateinit var webViewDefaultAdapter: WebViewDefaultAdapter
    /**
     * Stays empty unless the intent supplies a non-empty extra; an empty value makes loadData
     * return without any request.
     */
    internal var type_id = ""
    /**
     * Only the value "LoginActivity2" changes behaviour, in the back, disagree and key handlers.
     */
    internal var from_class = ""

    /**
     * Copied into webViewDefaultAdapter.url at the end of every successful response callback.
     */
    var url: String = ""
    //内容列表
    private var courseLists: MutableList<DefaultArticleBean.DataBean> = mutableListOf()
    //协议列表
    private var FilesBeanLists: MutableList<DefaultArticleBean.DataBean.FilesBean> = mutableListOf()

    override fun getLayoutResource(): Int = R.layout.activity_default_webview

    override fun getToolBarTitle(): Int = R.string.txt_space

    /**
     * For a LoginActivity2 origin this clears the user id in MyApplication and prefs and sets
     * tourist_mode to "1", but unlike the toolbar back icon it posts no bus event.
     */
    override fun onBackPressed() {
        if (!TextUtils.isEmpty(from_class) && from_class== "LoginActivity2") {
            MyApplication.setUserId("")
            SharePrefsUtils.put(this, "user", "tourist_mode", "1")
            SharePrefsUtils.put(this, "user", "userId", "")
        }
        finish()
    }

    /**
     * Chooses the title by type_id; every matched id except "2" also hides ll_bottom, and an
     * unmatched id leaves the title from getToolBarTitle.
     */
    override fun onToolbarCreated() {
        super.onToolbarCreated()
        if (!TextUtils.isEmpty(type_id) && type_id == "2") {//经销商协议
            setTvTitle(getString(R.string.txt_reseller_agreement))
        } else if (!TextUtils.isEmpty(type_id) && type_id == "4") {//4: 用户注册协议
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            setTvTitle(getString(R.string.txt_user_agreement))
        } else if (!TextUtils.isEmpty(type_id) && type_id == "6") {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            setTvTitle(getString(R.string.txt_privacy_policy))//隐私
        } else if (!TextUtils.isEmpty(type_id) && type_id == "66") {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            setTvTitle(getString(R.string.txt_privacy_policy22))//隐私政策及子协议
        } else if (!TextUtils.isEmpty(type_id) && type_id == "8") {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            setTvTitle(getString(R.string.txt_mm_text_52))
        } else if (!TextUtils.isEmpty(type_id) && type_id == "14") {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            setTvTitle(getString(R.string.txt_mm_text_323))
        }

        // Toolbar back: posts the "LoginActivity2" event first, then performs the same
        // tourist-mode reset as onBackPressed, then finishes.
        findViewById<ImageView>(R.id.ib_back).setOnClickListener {
            if (!TextUtils.isEmpty(from_class) && from_class== "LoginActivity2") {
                val event = BusEvent()
                event.setTag("LoginActivity2")
                EventBusUtil.sendEvent(event)
            }
            if (!TextUtils.isEmpty(from_class) && from_class== "LoginActivity2") {
                MyApplication.setUserId("")
                SharePrefsUtils.put(this@WebViewYinsiActivity, "user", "tourist_mode", "1")
                SharePrefsUtils.put(this@WebViewYinsiActivity, "user", "userId", "")
            }
            finish()
        }
    }

    override fun initParams(savedInstanceState: Bundle?) {
        EventBusManager.getInstance().Register(this)
        val type_id_ = intent
        // The extra is read again only after the emptiness check, so the !! cannot meet null;
        // empty or absent extras keep the "" default.
        if (!TextUtils.isEmpty(type_id_.getStringExtra("type_id"))) {
            this.type_id = getIntent().getStringExtra("type_id")!!
        }

        val from_class_ = intent
        if (!TextUtils.isEmpty(from_class_.getStringExtra("from_class"))) {
            this.from_class = getIntent().getStringExtra("from_class")!!
        }

        // Both adapters get the same list instances that loadData later clears, refills and passes
        // to updatalist.
        webviewAgreementAdapter = WebviewAgreementAdapter(this@WebViewYinsiActivity,FilesBeanLists)
        webViewDefaultAdapter = WebViewDefaultAdapter(this@WebViewYinsiActivity,courseLists)

        val listView = findViewById<RecyclerView>(R.id.list_agreement)

        //创建布局管理
        listView.layoutManager = LinearLayoutManager(this)
        //设置Adapter
        listView.adapter = webviewAgreementAdapter

        val listView2 = findViewById<RecyclerView>(R.id.list)

        //创建布局管理
        listView2.layoutManager = LinearLayoutManager(this)
        //设置Adapter
        listView2.adapter = webViewDefaultAdapter

        // Throws if getLiveInstanceV returns null, before any request is made.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)

        if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
            url = getIntent().getStringExtra("url")!!
        }

        // Runs after type_id, both adapters, vCommonApi and url are assigned, because the request
        // and its callback read all of them.
        loadData()

        // Disagree only posts the event for a LoginActivity2 origin and finishes; it does not
        // reset the stored user.
        findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            if (!TextUtils.isEmpty(from_class) && from_class== "LoginActivity2") {
                val event = BusEvent()
                event.setTag("LoginActivity2")
                EventBusUtil.sendEvent(event)
            }
            finish()
        }

        findViewById<ImageView>(R.id.iv_select).setOnClickListener {
            if (!type) {
                type = true
                findViewById<ImageView>(R.id.iv_select).setImageResource(R.mipmap.ic_black_selected)
            } else if (type) {
                type = false
                findViewById<ImageView>(R.id.iv_select).setImageResource(R.mipmap.ic_black_unchecked)
            }
        }

        // Example: with 3 files and two "agreement_selected" events FilesSize is 2, so a toast
        // shows; a third event makes it 3 and the next tap opens CompleteMaterialActivity2 with
        // type_id "1". With no files, only the checkbox is checked.
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            if (!type) {
                ToastUtils.showToast(this@WebViewYinsiActivity,getString(R.string.txt_reseller_agreement_))
            } else {
                if (FilesBeanLists != null && FilesBeanLists!!.size > 0 && FilesBeanLists.size != FilesSize) {
                    ToastUtils.showToast(this@WebViewYinsiActivity,getString(R.string.txt_reseller_agreement_))
                } else {
                    val intent = Intent(this, CompleteMaterialActivity2::class.java)
                    intent.putExtra("type_id","1")
                    startActivity(intent)
                }
            }
        }


        // For "1" the bar starts hidden; each touch reveals it when content height minus viewport
        // height is at least scrollY minus 10, e.g. 2000 - 800 = 1200 >= 500 - 10. Returning false
        // lets the scroll view still handle the touch.
        if (!TextUtils.isEmpty(type_id) && type_id == "1") {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            findViewById<NestedScrollView>(R.id.ns_view).setOnTouchListener { v, event ->
                val scrollY = findViewById<NestedScrollView>(R.id.ns_view).scrollY
                if ((findViewById<NestedScrollView>(R.id.ns_view).getChildAt(0).height - findViewById<NestedScrollView>(R.id.ns_view).height) >= findViewById<NestedScrollView>(R.id.ns_view).scrollY - 10) {
                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                }
                false
            }
        } else if (!TextUtils.isEmpty(type_id) && type_id == "2") {
            // For "2" the bar is hidden and any touch listener is removed, so nothing here reveals
            // it.
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            findViewById<NestedScrollView>(R.id.ns_view).setOnTouchListener(null)
        }
    }
    /**
     * 加载数据
     */
    private fun loadData() {
        // Without a type_id no request is sent and both lists stay empty.
        if (TextUtils.isEmpty(type_id)) {
            return
        }
        // The sorted map holds only type_id and goes through UrlConstant.putAddConstantParams
        // before being sent.
        val map = TreeMap<String, String>()
        map["type_id"] = type_id

        val call: Call<DefaultArticleBean>?
        val map1 = UrlConstant.putAddConstantParams(map)
        call = vCommonApi?.defaultArticle(map1)
        call!!.enqueue(object : Callback<DefaultArticleBean> {
            override fun onResponse(call: Call<DefaultArticleBean>, response: Response<DefaultArticleBean>) {
                // Any exception, such as a null body or data hit by !!, is swallowed, leaving the
                // lists as far as they got.
                try {
                    if (courseLists == null) {
                        courseLists = ArrayList<DefaultArticleBean.DataBean>()
                    }
                    if (FilesBeanLists == null) {
                        FilesBeanLists = ArrayList<DefaultArticleBean.DataBean.FilesBean>()
                    }
                    // Both lists are cleared before the code check, so a non-200 reply empties
                    // them without calling updatalist, except for the "66" path below.
                    FilesBeanLists.clear()
                    courseLists.clear()//清空后再索引，避免重复添加
                    if (response!!.body()!!.code == 200) {//请求数据成功
                        // Any non-empty post_title sets the reseller title, which the type_id
                        // branches below then override for 4, 6 and 8.
                        if (!TextUtils.isEmpty(response!!.body()!!.data.post_title)){
                            setTvTitle(getString(R.string.txt_reseller_agreement))
                        }
                        if (!TextUtils.isEmpty(type_id) && type_id== "4") {
                            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                            setTvTitle(getString(R.string.txt_user_agreement))
                        } else if (!TextUtils.isEmpty(type_id) && type_id == "6") {
                            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                            setTvTitle(getString(R.string.txt_privacy_policy))
                        } else if (!TextUtils.isEmpty(type_id) && type_id == "8") {
                            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                            setTvTitle(getString(R.string.txt_mm_text_52))
                        }
                        // The article becomes a list item only when post_content is non-empty; for
                        // type_id "1" that item is tagged with type_id "1".
                        if (!TextUtils.isEmpty(response!!.body()!!.data!!.post_content)
                        ) {//内容不为空再塞进去，避免空数组
                            courseLists.add(response!!.body()!!.data!!)
                            if (!TextUtils.isEmpty(type_id) && type_id== "1"){
                                courseLists[0].type_id = "1"
                            }
                        }

                        // The number of files added here is the count FilesSize must reach before
                        // agree proceeds.
                        if (response!!.body()!!.data!!.files != null && response!!.body()!!.data!!.files.size > 0) {
                            FilesBeanLists.addAll(response!!.body()!!.data!!.files)
                        }

                        webviewAgreementAdapter.updatalist(FilesBeanLists)
                        webViewDefaultAdapter.updatalist(courseLists)
                    }

                    // For "66" a blank DataBean is appended after the article whatever the
                    // response code, so the adapter gets one more item.
                    if (!TextUtils.isEmpty(type_id) && type_id== "66") {//添加子页面，加载h5
                        courseLists.add(DefaultArticleBean.DataBean())//隐私政策后面增加子页面
                        webViewDefaultAdapter.updatalist(courseLists)
                    }
                    webViewDefaultAdapter.url = url
                } catch (e: Exception) {
                }
            }
            // Network failures are ignored; the lists and title keep their previous state.
            override fun onFailure(call: Call<DefaultArticleBean>, t: Throwable) {
            }
        })
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    /**
     * For request code 200 a toast shows if either of the first two permissions is denied; this
     * indexing needs at least two results.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 200) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(this,getString(R.string.txt_qx_1))

            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Throws on a null value; otherwise onDialogEnd runs after any tag, and the agentLogin branch
     * does nothing.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            when(value.tag){
                "api/Passport/agentLogin" ->{
                }

                "user/visitorsLogin" ->{
                    val loginBean = value as LoginBean
                    SharePrefsUtils.put(this, "user", "tourist_mode", "1")
                    // Each field of info[0] and the token is stored only when non-empty, so
                    // earlier stored values survive blank ones.
                    if (loginBean!!.info.isNotEmpty()) {
                        if (!TextUtils.isEmpty(loginBean!!.info.get(0)!!.id)) {
                            MyApplication.setTourist_userId(loginBean!!.info.get(0).id!!)
                            SharePrefsUtils.put(this, "user", "tourist_userId", loginBean!!.info.get(0).id!!)
                        }
                        if (!TextUtils.isEmpty(loginBean!!.token)) {
                            MyApplication.setToken(loginBean!!.token!!)
                            SharePrefsUtils.put(this, "user", "token", loginBean!!.token!!)
                        }
                        if (!TextUtils.isEmpty(loginBean!!.info[0].`is_host`)) {
                            SharePrefsUtils.put(this, "user", "is_host", loginBean!!.info[0].`is_host`!!)
                        }
                        if (!TextUtils.isEmpty(loginBean!!.info[0].avatar)) {
                            SharePrefsUtils.put(this, "user", "avatar", loginBean!!.info[0].avatar!!)
                        }
                        if (!TextUtils.isEmpty(loginBean!!.info[0].user_nicename)) {
                            SharePrefsUtils.put(this, "user", "user_nicename", loginBean!!.info[0].user_nicename)
                        }
                    }
                    // Handler() binds to the calling thread's Looper; the refresh event is posted
                    // 200 ms after the prefs writes.
                    Handler().postDelayed({
                        val event = BusEvent()
                        event.setTag("DealerFragment_refresh")
                        EventBusUtil.sendEvent(event)
                    }, 200)
                }
            }
        }

        onDialogEnd()
    }

    override fun onFailure(message: String?) {
    }

    /**
     * Back key posts the event for a LoginActivity2 origin and finishes, then still passes the key
     * to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(from_class) && from_class== "LoginActivity2") {
                val event = BusEvent()
                event.setTag("LoginActivity2")
                EventBusUtil.sendEvent(event)
            }
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)//解除注册
    }

    /**
     * Counts selected files from bus events; the decrement stops at zero, so extra "not selected"
     * events cannot drive it negative.
     */
    internal var FilesSize = 0
    /**
     * Delivered on the main thread; "finish_login" and "dealer_login" both close this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "finish_login" ->
                    finish()
                "dealer_login" ->
                    finish()
                "agreement_selected" -> //选择协议
                    FilesSize++
                "agreement_not_selected" -> //取消选择协议
                    if (FilesSize > 0) FilesSize--
            }
        }
    }
}
