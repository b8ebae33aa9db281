/*
 * Shows an article fetched by type id in two lists, one holding the article body and one holding
 * its attached files, and for type "1" makes a continue button depend on an agreement checkbox.
 * initParams reads the "type_id" and "from_class" extras, builds both adapters over the shared
 * lists, registers for bus events and calls loadData. The loadData callback clears and refills
 * those lists and pushes them to the adapters. The checkbox, the agreement bus events and the
 * agree button share the type flag and the FilesSize counter, which must equal the file count
 * before the next screen opens.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.WebViewDefaultAdapter
import com.bradano.chuanqi.adapter.WebviewAgreementAdapter
import com.bradano.chuanqi.common.ToolbarActivity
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

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WebViewDefaultActivity : ToolbarActivity(),HttpObserver {
    private var webViewUtil: WebViewUtil? = null
    /**
     * Article type from the "type_id" extra. When it is empty, loadData sends no request. The
     * values "1", "2", "4", "6" and "8" select different titles and bottom-bar behaviour.
     */
    internal var type_id:String=""
    /**
     * Caller marker from the "from_class" extra. Only the value "LoginActivity2" changes what
     * closing the screen does.
     */
    internal var from_class:String=""
    /**
     * Both lists are handed to the adapters in initParams. loadData later clears and refills them
     * in place, then passes them again through updatalist.
     */
    private var courseLists: MutableList<DefaultArticleBean.DataBean> = ArrayList()
    private var FilesBeanLists: MutableList<DefaultArticleBean.DataBean.FilesBean> = ArrayList()
    private val permissionsLists = arrayOf(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Checkbox state toggled by iv_select. The agree button refuses to continue while it is false.
     */
    internal var type = false
    /**
     * Compared with FilesBeanLists.size by the agree button. Checking the box copies the full file
     * count into it, and bus events add or subtract one without going below zero. Example: with 3
     * files, checking gives 3 and one "agreement_not_selected" gives 2, so agree then shows the
     * toast.
     */
    internal var FilesSize=0

    private lateinit var webViewDefaultAdapter: WebViewDefaultAdapter
    private lateinit var webviewAgreementAdapter: WebviewAgreementAdapter
    private var vCommonApi: VCommonApi? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_default_webview
    }

    /**
     * Picks the title from type_id: "2" gives the reseller agreement, "4" the user agreement, "6"
     * the privacy policy and "8" txt_mm_text_52. The last three also hide the bottom bar. Any
     * other value keeps getToolBarTitle's text, and loadData applies the same choice again once a
     * response arrives.
     */
    override fun onToolbarCreated() {
        super.onToolbarCreated()
        if(!TextUtils.isEmpty(type_id)&&type_id=="2"){
            setTvTitle(getString(R.string.txt_reseller_agreement))
        }else if(!TextUtils.isEmpty(type_id)&&type_id=="4"){
            findViewById<LinearLayout>(R.id.ll_bottom).visibility=View.GONE
            setTvTitle(getString(R.string.txt_user_agreement))
        }else if(!TextUtils.isEmpty(type_id)&&type_id=="6"){
            findViewById<LinearLayout>(R.id.ll_bottom).visibility=View.GONE
            setTvTitle(getString(R.string.txt_privacy_policy))
        }else if(!TextUtils.isEmpty(type_id)&&type_id=="8"){
            findViewById<LinearLayout>(R.id.ll_bottom).visibility=View.GONE
            setTvTitle(getString(R.string.txt_mm_text_52))
        }
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The toolbar back icon does both things that onKeyDown and onBackPressed do
                // separately: it posts the "LoginActivity2" event and resets the stored user to
                // tourist mode with an empty user id.
                if(!TextUtils.isEmpty(from_class)&&from_class=="LoginActivity2"){
                    var event = BusEvent()
                    event.tag = "LoginActivity2"
                    EventBusUtil.sendEvent(event)
                }
                if(!TextUtils.isEmpty(from_class)&&from_class=="LoginActivity2"){
                    MyApplication.setUserId("")
                    SharePrefsUtils.put(this@WebViewDefaultActivity, "user", "tourist_mode", "1")
                    SharePrefsUtils.put(this@WebViewDefaultActivity, "user", "userId", "")
                }
                this@WebViewDefaultActivity.finish()
            }
        })
    }

    /**
     * Must run before loadData and before the click handlers, because it fills type_id, creates
     * the adapters that loadData updates, and creates vCommonApi, which loadData dereferences with
     * !!.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        EventBusManager.getInstance().Register(this)
        if(!TextUtils.isEmpty(intent.getStringExtra("type_id"))){
            type_id=intent.getStringExtra("type_id")!!
        }
        if(!TextUtils.isEmpty(intent.getStringExtra("from_class"))){
            from_class=intent.getStringExtra("from_class")!!
        }
        webviewAgreementAdapter = WebviewAgreementAdapter(this,FilesBeanLists)
        webViewDefaultAdapter = WebViewDefaultAdapter(this,courseLists)
        val list = findViewById<RecyclerView>(R.id.list_agreement)
        val listss = findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = webviewAgreementAdapter
        listss.layoutManager = LinearLayoutManager(this)
        listss.adapter = webViewDefaultAdapter
        // Only runs on API levels above 21, and getPermission itself acts only from API 23.
        if (Build.VERSION.SDK_INT > 21) {
            getPermission()
        }
        // The !! throws if getLiveInstanceV returns null. It has to come before loadData, which
        // uses vCommonApi.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        loadData()
        // Disagree posts the "LoginActivity2" event for that caller but, unlike the toolbar back
        // icon, leaves the stored user data unchanged.
        findViewById<TextView>(R.id.tv_disagree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if(!TextUtils.isEmpty(from_class)&&from_class=="LoginActivity2"){
                    var event = BusEvent()
                    event.tag = "LoginActivity2"
                    EventBusUtil.sendEvent(event)
                }
                finish()
            }
        })
        findViewById<ImageView>(R.id.iv_select).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Checking the box marks every file loaded so far as accepted by copying the list
                // size into FilesSize. Unchecking only clears the flag and leaves FilesSize as it
                // was.
                if(!type){
                    type=true
                    FilesSize=FilesBeanLists.size
                    findViewById<ImageView>(R.id.iv_select).setImageResource(R.mipmap.ic_black_selected)
                }else if(type){
                    type=false
                    findViewById<ImageView>(R.id.iv_select).setImageResource(R.mipmap.ic_black_unchecked)
                }
            }
        })
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Continuing needs the checkbox set and, when files exist, a counter equal to the
                // file count; with no files only the checkbox matters. On success it opens
                // CompleteMaterialActivity2 with type_id "1" and keeps this screen open.
                if(!type){
                    ToastUtils.showToast(this@WebViewDefaultActivity,getString(R.string.txt_reseller_agreement_))
                    return
                }
                if (FilesBeanLists != null && FilesBeanLists.size > 0) {
                    if(FilesBeanLists.size!=FilesSize){
                        ToastUtils.showToast(this@WebViewDefaultActivity,getString(R.string.txt_reseller_agreement_))
                        return
                    }
                }
                val intent2 = Intent(this@WebViewDefaultActivity, CompleteMaterialActivity2::class.java)
                intent2.putExtra("type_id", "1")
                startActivity(intent2)
            }
        })
        // Type "1" shows the bottom bar, hides the file list, and replaces the list with tappable
        // links in tv_select.
        if(!TextUtils.isEmpty(type_id)&&type_id=="1"){
            findViewById<LinearLayout>(R.id.ll_bottom).visibility=View.VISIBLE
            findViewById<NestedScrollView>(R.id.ns_view).setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // Shows the bar whenever content height minus viewport height is at least
                    // scrollY minus 10. Example: content 2000, viewport 800 and scrollY 500 give
                    // 1200 >= 490, so the bar is visible. Returning false lets the scroll view
                    // still handle the touch.
                    val y = findViewById<NestedScrollView>(R.id.ns_view).scrollY
                    if(findViewById<NestedScrollView>(R.id.ns_view).getChildAt(0).height - findViewById<NestedScrollView>(R.id.ns_view).height >= findViewById<NestedScrollView>(R.id.ns_view).scrollY - 10){
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility=View.VISIBLE
                    }
                    return false
                }
            })
            // The spans below sit at fixed character offsets into txt_mm_text_138. That text must
            // be at least 69 characters long in every locale, or setSpan throws, and the offsets
            // must move whenever the text changes.
            val file_case3= getString(R.string.txt_mm_text_138)
            var spannableStrings = SpannableStringBuilder()
            val tv_select = findViewById<RecyclerView>(R.id.list_agreement)
            tv_select.setVisibility(View.GONE)
            spannableStrings.append(file_case3)


            // Each of the three spans opens PdfViewActivity with the url of the file at its own
            // index (0, 1 or 2). A span does nothing while the list has too few entries, for
            // example before loadData has responded.
            val clickableSpan1 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (FilesBeanLists != null && FilesBeanLists.size > 0) {
                        if(FilesBeanLists.size>=1){
                            var intent = Intent(this@WebViewDefaultActivity, PdfViewActivity::class.java)
                            intent.putExtra("url",FilesBeanLists.get(0).url)
                            startActivity(intent)
                        }
                    }

                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ds.linkColor// 设置点击后的颜色为链接颜色
                    ds.isUnderlineText = false// 超链接形式的下划线，false 表示不显示下划线，true表示显示
                }
            }
            val clickableSpan2 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (FilesBeanLists != null && FilesBeanLists.size > 0) {
                        if(FilesBeanLists.size>=2){
                            var intent = Intent(this@WebViewDefaultActivity, PdfViewActivity::class.java)
                            intent.putExtra("url",FilesBeanLists.get(1).url)
                            startActivity(intent)
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ds.linkColor// 设置点击后的颜色为链接颜色
                    ds.isUnderlineText = false// 超链接形式的下划线，false 表示不显示下划线，true表示显示
                }
            }
            val clickableSpan3 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (FilesBeanLists != null && FilesBeanLists.size > 0) {
                        if(FilesBeanLists.size>=3){
                            var intent = Intent(this@WebViewDefaultActivity, PdfViewActivity::class.java)
                            intent.putExtra("url",FilesBeanLists.get(2).url)
                            startActivity(intent)
                        }
                    }
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ds.linkColor// 设置点击后的颜色为链接颜色
                    ds.isUnderlineText = false// 超链接形式的下划线，false 表示不显示下划线，true表示显示
                }

            }
            // Ranges are end-exclusive. The first link covers characters 18 to 32, leaving
            // character 33 unlinked between it and the second.
            spannableStrings.setSpan(clickableSpan1, 18, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(clickableSpan2, 34, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(clickableSpan3, 50, 69, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            //改变这段文本的前景色
            val foregroundColorSpan1 = ForegroundColorSpan(Color.parseColor("#FF0000"))
            val foregroundColorSpan2 = ForegroundColorSpan(Color.parseColor("#FF0000"))
            val foregroundColorSpan3 = ForegroundColorSpan(Color.parseColor("#FF0000"))
            // The colour spans use exactly the same ranges as the clickable spans, so each
            // coloured run matches one link.
            spannableStrings.setSpan(foregroundColorSpan1, 18, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(foregroundColorSpan2, 34, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(foregroundColorSpan3, 50, 69, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // LinkMovementMethod routes taps on tv_select to the ClickableSpans. Without it the
            // spans draw but do not respond.
            findViewById<TextView>(R.id.tv_select).setMovementMethod(LinkMovementMethod.getInstance())
            findViewById<TextView>(R.id.tv_select).setText(spannableStrings)
        }else if(!TextUtils.isEmpty(type_id)&&type_id=="2"){
            // Type "2" hides the bottom bar and removes any touch listener from the scroll view.
            findViewById<LinearLayout>(R.id.ll_bottom).visibility=View.GONE
            findViewById<NestedScrollView>(R.id.ns_view).setOnTouchListener(null)
        }
    }

    override fun initDatas(savedInstanceState: Bundle?){
    }

    /**
     * Requests the article for type_id. The response callback refreshes both lists and re-applies
     * the title rules from onToolbarCreated.
     */
    private fun loadData() {
        if(TextUtils.isEmpty(type_id)){
            return
        }
        // The !! throws if vCommonApi is null, which depends on initParams having created it
        // first.
        vCommonApi?.defaultArticle(type_id)!!.enqueue(object : Callback<DefaultArticleBean>{
            override fun onResponse(call: Call<DefaultArticleBean>, response: Response<DefaultArticleBean>) {
                try {
                    // All handling sits inside the try. Any exception, including a null body hit
                    // by !!, ends the handling and leaves the lists as they were. A code other
                    // than 200 changes nothing.
                    if (response.body()!!.code == 200) {
                        if (courseLists == null) {
                            courseLists = ArrayList()
                        }
                        if (FilesBeanLists == null) {
                            FilesBeanLists = ArrayList()
                        }
                        // Clearing before refilling makes a repeated load replace the list
                        // contents rather than append to them.
                        FilesBeanLists.clear()
                        courseLists.clear()
                        // Any non-empty post_title sets the reseller title. The type checks below
                        // then override it for types 4, 6 and 8.
                        if(!TextUtils.isEmpty(response.body()!!.data.post_title)){
                            setTvTitle(getString(R.string.txt_reseller_agreement))
                        }
                        if(!TextUtils.isEmpty(type_id)&&type_id=="4"){
                            findViewById<LinearLayout>(R.id.ll_bottom).visibility=View.GONE
                            setTvTitle(getString(R.string.txt_user_agreement))
                        }else if(!TextUtils.isEmpty(type_id)&&type_id=="6"){
                            findViewById<LinearLayout>(R.id.ll_bottom).visibility=View.GONE
                            setTvTitle(getString(R.string.txt_privacy_policy))
                        }else if(!TextUtils.isEmpty(type_id)&&type_id=="8"){
                            findViewById<LinearLayout>(R.id.ll_bottom).visibility=View.GONE
                            setTvTitle(getString(R.string.txt_mm_text_52))
                        }
                        // The article is added only when its content is non-empty, so the body
                        // list holds zero or one entry. For type "1", that entry's type_id is set
                        // to "1" before the adapter receives it.
                        if(!TextUtils.isEmpty(response.body()!!.data.post_content)){
                            courseLists.add(response.body()!!.data)
                            if(!TextUtils.isEmpty(type_id)&&type_id=="1"){
                                courseLists.get(0).type_id = "1"
                            }
                        }
                        if (response.body()!!.data.files != null&&response.body()!!.data.files.size>0) {
                            FilesBeanLists.addAll(response.body()!!.data.files)
                        }
                        // Both adapters are refreshed even when the lists are empty, which clears
                        // previously shown content.
                        webviewAgreementAdapter.updatalist(FilesBeanLists)
                        webViewDefaultAdapter.updatalist(courseLists)
                    }
                } catch (e: Exception) {
                }
            }
            // A network failure leaves the screen unchanged.
            override fun onFailure(call: Call<DefaultArticleBean>, t: Throwable) {
            }
        })
    }

    /**
     * Asks for all three permissions in one request as soon as any one of them is missing. The
     * break keeps it to a single request. Code 200 is the value onRequestPermissionsResult
     * matches.
     */
    private fun getPermission() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            for (i in permissionsLists.indices) {
                if (ContextCompat.checkSelfPermission(this,
                                permissionsLists[i]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            permissionsLists, 200)
                    break
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 200) {
            // A toast appears only when the camera or read-storage result was denied. The
            // write-storage result is not checked, and a result array with fewer than two entries
            // shows nothing.
            if (grantResults.size > 1 && (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                ToastUtils.showToast(this, getString(R.string.txt_qx_1))
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * HttpObserver success callback. For tag "user/visitorsLogin" it casts to LoginBean, so any
     * other type under that tag throws. It then stores tourist mode, the tourist id, the token and
     * profile fields in preferences and MyApplication. onDialogEnd runs for every non-null value,
     * whatever its code.
     */
    override fun onSuccess(value: BaseEntity?) {
        if(value!!.code==200){
            if(value.tag=="api/Passport/agentLogin"){
            }else if(value.tag=="user/visitorsLogin"){
                val entity = value as LoginBean
                SharePrefsUtils.put(this@WebViewDefaultActivity, "user", "tourist_mode", "1")
                // Only the first info entry is read. Each field is written only when it is
                // non-empty, so an empty field leaves the previously stored value in place.
                if(entity.info.size>0){
                    if(!TextUtils.isEmpty(entity.info.get(0).id)) {
                        MyApplication.setTourist_userId(entity.info.get(0).id!!)
                        SharePrefsUtils.put(this@WebViewDefaultActivity, "user", "tourist_userId", entity.info.get(0).id!!)
                    }
                    if(!TextUtils.isEmpty(entity.token)) {
                        MyApplication.setToken(entity.token!!)
                        SharePrefsUtils.put(this@WebViewDefaultActivity, "user", "token", entity.token!!)
                    }
                    if(!TextUtils.isEmpty(entity.info.get(0).is_host())){
                        SharePrefsUtils.put(this@WebViewDefaultActivity, "user", "is_host", entity.info.get(0).is_host()!!)
                    }
                    if(!TextUtils.isEmpty(entity.info.get(0).avatar)){
                        SharePrefsUtils.put(this@WebViewDefaultActivity, "user", "avatar", entity.info.get(0).avatar!!)
                    }
                    if(!TextUtils.isEmpty(entity.info.get(0).user_nicename)){
                        SharePrefsUtils.put(this@WebViewDefaultActivity, "user", "user_nicename", entity.info.get(0).user_nicename)
                    }
                }
                // The refresh event goes out 200 ms later through a Handler bound to the looper of
                // the calling thread.
                Handler().postDelayed({
                    var event = BusEvent()
                    event.tag = "DealerFragment_refresh"
                    EventBusUtil.sendEvent(event)
                }, 200)
            }
        }
        onDialogEnd()
    }

    /**
     * Failures from HttpObserver are not handled.
     */
    override fun onFailure(message: String?) {
    }
    /**
     * On the back key it posts the "LoginActivity2" event for that caller, finishes, and then
     * still passes the key to the superclass. It does not reset the stored user data itself.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!TextUtils.isEmpty(from_class)&&from_class=="LoginActivity2"){
                var event = BusEvent()
                event.tag = "LoginActivity2"
                EventBusUtil.sendEvent(event)
            }
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Resets the stored user to tourist mode for the "LoginActivity2" caller, then finishes
     * directly without calling the superclass.
     */
    override fun onBackPressed() {
        if(!TextUtils.isEmpty(from_class)&&from_class=="LoginActivity2"){
            MyApplication.setUserId("")
            SharePrefsUtils.put(this@WebViewDefaultActivity, "user", "tourist_mode", "1")
            SharePrefsUtils.put(this@WebViewDefaultActivity, "user", "userId", "")
        }
        finish()
    }

    /**
     * Default title text. onToolbarCreated and loadData replace it for known types.
     */
    override fun getToolBarTitle(): Int {
        return R.string.txt_space
    }

    /**
     * Paired with the Register call in initParams so the bus stops delivering to a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
    }
    /**
     * Receives bus events on the main thread. "agreement_selected" and "agreement_not_selected"
     * move the FilesSize counter checked by the agree button, "finish_login" and "dealer_login"
     * close the screen, and any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "agreement_selected"-> {
                    FilesSize+=1
                }
                "agreement_not_selected"->{
                    if(FilesSize>0){
                        FilesSize-=1
                    }
                }
                "finish_login"-> {
                    finish()
                }
                "dealer_login"-> {
                    finish()
                }
            }
        }
    }


}
