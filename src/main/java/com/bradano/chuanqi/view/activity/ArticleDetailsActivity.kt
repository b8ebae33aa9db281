/*
 * Shows a single text item chosen by the integer intent extra "is_article_delte_page": an article,
 * a price announcement, or one of several agreement texts. Some loaders go through ShopPresenter,
 * whose results come back to onSuccess or onFailure through HttpObserver. The others call
 * VCommonApi through Retrofit and handle the reply in an inline callback. Each successful path
 * ends in bindData, which puts the single entry into the RecyclerView adapter, sets the toolbar
 * title and loads the HTML. Every load opens a dialog with onDialogStart and closes it with
 * onDialogEnd. For articles, the collect icon toggles the favourite state through getCollect.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.WebViewDefaultAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ArticleDetailsEntity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.DataArticleDetails
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ArticleDDetailsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.WebViewUtil
import com.tencent.smtt.sdk.WebView

import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * initParams sets up the API, presenter, adapter and ids, and initDatas then uses them to start
 * the load picked by isArticlePage.
 */
class ArticleDetailsActivity : ToolbarActivity(), HttpObserver {
    private lateinit var shopPresenter: ShopPresenter
    private var vCommonApi: VCommonApi? = null
    private lateinit var webViewUtil: WebViewUtil
    private lateinit var webViewDefaultAdapter: WebViewDefaultAdapter2
    /**
     * Holds the last non-empty post title so that onToolbarCreated can show it again.
     */
    private var title1: String = ""
    /**
     * When this is "1", the in-page title and time views are hidden and the post title goes into
     * the toolbar instead.
     */
    private var artile_no: String = ""
    /**
     * Only pages 1 and 3 read this from the intent; every other page keeps "0", and page 4 still
     * sends it as type_id.
     */
    private var artileId: String = "0"
    /**
     * Selects the loader in initDatas and defaults to 1, the article page.
     */
    private var isArticlePage: Int = 1
    /**
     * Holds at most one entry, because bindData clears it before adding.
     */
    private val courseLists = ArrayList<DataArticleDetails>()
    /**
     * "1" shows the collected icon; clicks toggle the value between "1" and "2" before it is sent
     * to getCollect.
     */
    var is_collect = "0"
    /**
     * "0" hides the collect icon after an article loads; any other value leaves it visible.
     */
    var is_collect_show = "1"

    /**
     * Reads the intent extras and builds the helpers that initDatas and the callbacks depend on.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        isArticlePage = intent.getIntExtra("is_article_delte_page", 1)

        // If "artile_id" is missing, getStringExtra gives null and `!!` throws; the catch then
        // leaves artileId at "0".
        try {
            if (isArticlePage == 1) {
                artileId = intent.getStringExtra("artile_id")!!
            }
            if (isArticlePage == 3) {
                artileId = intent.getStringExtra("artile_id")!!
            }
        } catch (e: Exception) {
        }

        // These two extras replace the field defaults only when they are present and non-empty.
        if (!TextUtils.isEmpty(intent.getStringExtra("is_collect_show")))
            is_collect_show = intent.getStringExtra("is_collect_show")!!
        if (!TextUtils.isEmpty(intent.getStringExtra("artile_no")))
            artile_no = intent.getStringExtra("artile_no")!!

        // The `!!` throws here if getLiveInstanceW returns null, so the activity cannot start
        // without a Retrofit instance.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(
            VCommonApi::class.java
        )
        shopPresenter = ShopPresenter(this)
        //================webView================================
        webViewUtil = WebViewUtil(this, findViewById(R.id.webView))
        // The WebView stays hidden, but bindData still loads HTML into it while the adapter gets
        // the same entry.
        findViewById<WebView>(R.id.webView).visibility = View.GONE

        //======itemList=========
        webViewDefaultAdapter = WebViewDefaultAdapter2(this, courseLists)
        findViewById<RecyclerView>(R.id.list_agreement).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list_agreement).adapter = webViewDefaultAdapter

        //=============EventBus===============================

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBusUtil.register(this)
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // For example, an extra of 3 loads the privacy/service text with type_id = artileId, and
        // any value outside 1..5, such as 0, falls to the registration agreement.
        when(isArticlePage){
            1 -> {
                getArticleDetails()  //文章详情--景区详情简介
            }
            2 -> {
                getPriceAnnounced()  //交易单价公告--首页单价公告
            }
            3 -> {
                getArticleDDetails() //隐私政策，服务协议--首页
            }
            4 -> {
                getArticleketails() //景区简介协议
            }
            5 -> {
                getCloseUserDetails()  //注销协议
            }
            else -> {
                getArgeementDetails()   //注册协议--登陆注册
            }
        }
    }

    //==================getArticleDetails 景区详情简介===============================================


    /**
     *  文章详情
     */
    private fun getArticleDetails() {
        // onDialogStart is paired with onDialogEnd in onSuccess or onFailure once the presenter
        // answers with tag "/api/article/detail".
        onDialogStart()
        // A user who is not logged in is sent as "0" rather than an empty id.
        var userId = if (!TextUtils.isEmpty(MyApplication.userId)) {
            MyApplication.userId
        } else {
            "0"
        }
        shopPresenter.getArticleDetails(artileId, userId)
    }
    /**
     *  文章详情 - 隐私-服务协议
     */
    private fun getArticleDDetails() {
        onDialogStart()
        // A TreeMap keeps the parameters in key order, so type_id comes before user_id.
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["type_id"] = artileId
        // `!!` throws if vCommonApi is null or if getARTICLED returns null, and then the dialog
        // opened above is never closed.
        val call: Call<ArticleDDetailsBean> = vCommonApi?.getARTICLED(params)!!
        //3调用异步执行方法
        call.enqueue(object : Callback<ArticleDDetailsBean> {
            override fun onResponse(
                call: Call<ArticleDDetailsBean>,
                response: Response<ArticleDDetailsBean>
            ) {
                // The dialog is closed first, so it ends even when a null body makes
                // `response.body()!!` throw into the empty catch.
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        //==隐藏文章标题==
                        findViewById<TextView>(R.id.tv_article_title).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_add_time).visibility = View.GONE

                        if (null != response.body()!!.data){
                            var articleDDetails = response.body()!!.data!!
                            // These are positional arguments: the id, title, content and English
                            // content come from the response, and the other slots are empty
                            // strings.
                            var articleLIsT = DataArticleDetails(
                                articleDDetails.id.toString(),"",
                                articleDDetails.post_title,"",
                                articleDDetails.post_content,
                                articleDDetails.post_content_en,
                                "",
                                ""
                            )
                            // A null body keeps the list and WebView unchanged, but a non-empty
                            // title is still set below.
                            if (null != articleDDetails.post_content){
                                bindData(articleLIsT)
                            }
                            if (!TextUtils.isEmpty(articleDDetails.post_title)) {
                                title1 = articleDDetails.post_title
                                setTvTitle(title1)
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@ArticleDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure only closes the dialog and shows no message.
            override fun onFailure(call: Call<ArticleDDetailsBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }
    /**
     *  关闭用户协议
     */
    private fun getCloseUserDetails() {
        // The account-closure text is requested by user_id alone, with no type_id.
        onDialogStart()
        //1获取网络访问接口
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        val call: Call<ArticleDDetailsBean> = vCommonApi?.getCloseUserAgreement(params)!!
        call.enqueue(object : Callback<ArticleDDetailsBean> {
            override fun onResponse(
                call: Call<ArticleDDetailsBean>,
                response: Response<ArticleDDetailsBean>
            ) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        //==隐藏文章标题==
                        findViewById<TextView>(R.id.tv_article_title).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_add_time).visibility = View.GONE

                        if (null != response.body()!!.data){
                            var articleDDetails = response.body()!!.data!!
                            // Unlike the privacy loader, the id slot is left empty here.
                            var articleLIsT = DataArticleDetails(
                                "","",
                                articleDDetails.post_title,"",
                                articleDDetails.post_content,
                                articleDDetails.post_content_en,
                                "",
                                ""
                            )
                            if (null != articleDDetails.post_content){
                                bindData(articleLIsT)
                            }
                            if (!TextUtils.isEmpty(articleDDetails.post_title)) {
                                title1 = articleDDetails.post_title
                                setTvTitle(title1)
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@ArticleDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<ArticleDDetailsBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }
    /**
     *  景区简介协议
     */
    private fun getArticleketails() {
        // This follows the same steps as getArticleDDetails but calls getProtocolX, and it sends
        // artileId, which is "0" on this page.
        onDialogStart()
        //1获取网络访问接口
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["type_id"] = artileId
        val call: Call<ArticleDDetailsBean> = vCommonApi?.getProtocolX(params)!!
        call.enqueue(object : Callback<ArticleDDetailsBean> {
            override fun onResponse(
                call: Call<ArticleDDetailsBean>,
                response: Response<ArticleDDetailsBean>
            ) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        //==隐藏文章标题==
                        findViewById<TextView>(R.id.tv_article_title).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_add_time).visibility = View.GONE

                        if (null != response.body()!!.data){
                            var articleDDetails = response.body()!!.data!!
                            var articleLIsT = DataArticleDetails(
                                "","",
                                articleDDetails.post_title,"",
                                articleDDetails.post_content,
                                articleDDetails.post_content_en,
                                "",
                                ""
                            )
                            if (articleDDetails.post_content != null){
                                bindData(articleLIsT)
                            }
                            if (!TextUtils.isEmpty(articleDDetails.post_title)) {
                                title1 = articleDDetails.post_title
                                setTvTitle(title1)
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@ArticleDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }
            override fun onFailure(call: Call<ArticleDDetailsBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     *  注册协议详情  - 登陆注册页
     */
    private fun getArgeementDetails() {
        // The result comes back through onSuccess or onFailure from ShopPresenter.
        onDialogStart()
        shopPresenter.getAgreementDetails()
    }
    /**
     *  交易单价公告详情  - 首页
     */
    private fun getPriceAnnounced() {
        // Only the tags "/api/contribution/getPrize " and "/api/contribution/getSetting " are
        // bound in onSuccess, and they must match exactly.
        onDialogStart()
        shopPresenter.getPriceAnnounced()
    }

    /**
     * Routes presenter results by tag. A null value, a failed cast or a non-200 code is caught or
     * skipped, and the dialog is closed either way.
     */
    override fun onSuccess(value: BaseEntity?) {
        try {
            if (value!!.tag == "/api/article/detail") {
                if (value.code == 200) {
                    // A value that is not an ArticleDetailsEntity throws here, and the outer catch
                    // skips the rest.
                    val articleEntity = value as ArticleDetailsEntity
                    bindData(articleEntity.data)
                    // The icon is made visible first and then hidden again when is_collect_show is
                    // "0".
                    findViewById<ImageView>(R.id.iv_collect_image_text).visibility = View.VISIBLE

                    if (!TextUtils.isEmpty(is_collect_show) && is_collect_show == "0") {
                        findViewById<ImageView>(R.id.iv_collect_image_text).visibility = View.GONE
                    }

                    //详情结束进入收藏词条
                    is_collect = articleEntity.data.`is_collect`
                    if (is_collect == "1") {
                        findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_shoucang2)
                    } else {
                        findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_shoucang1)
                    }

                    //==================点击收藏=====================================================

                    findViewById<ImageView>(R.id.iv_collect_image_text).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                if (is_collect == "1") {
                                    is_collect = "2"
                                } else {
                                    is_collect = "1"
                                }
                                getCollect(articleEntity.data.id.toString(), is_collect)
                            }
                        })

                }
            //交易单价公告
            } else if (
                value.tag == "/api/contribution/getPrize " || value.tag == "/api/contribution/getSetting "
            ) {
                // Price announcements are only bound, with no collect icon logic.
                if (value.code == 200) {
                    val articleEntity = value as ArticleDetailsEntity
                    bindData(articleEntity.data)
                }
            }
        } catch (e: Exception) {
        }
        // This sits outside the try, so the dialog closes even when parsing fails.
        onDialogEnd()
    }


    /**
     * Runs when the toolbar is built. If no title has arrived yet, title1 is empty and the default
     * article-details string is shown.
     */
    override fun onToolbarCreated() {
        if (!TextUtils.isEmpty(artile_no) && artile_no == "1") {
            findViewById<TextView>(R.id.tv_article_title).visibility = View.GONE
            findViewById<TextView>(R.id.tv_add_time).visibility = View.GONE

            if (!TextUtils.isEmpty(title1)) {
                setTvTitle(title1)
            } else {
                setTvTitle(getString(R.string.txt_article_details))
            }

        } else {
           setTvTitle(getString(R.string.txt_article_details))
        }
    }

    /**
     * Replaces the displayed content with one entry, so earlier steps stay applied if a later step
     * throws into the empty catch.
     */
    private fun bindData(datas: DataArticleDetails) {
        try {
                // Clearing before adding keeps the adapter at exactly one item, even after several
                // loads.
                courseLists.clear()
                courseLists.add(datas)
                webViewDefaultAdapter.updatalist(courseLists)


                // The in-page text views are always blanked, because the title is shown in the
                // toolbar.
                findViewById<TextView>(R.id.tv_article_title).setText("")
                if (!TextUtils.isEmpty(datas.post_title)) {
                    title1 = datas.post_title
                    setTvTitle(title1)
                }

                findViewById<TextView>(R.id.tv_add_time).setText("")

                if (!TextUtils.isEmpty(artile_no) && artile_no == "1") {
                    findViewById<TextView>(R.id.tv_article_title).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_add_time).visibility = View.GONE
                    if (!TextUtils.isEmpty(datas.post_title)) {
                        setTvTitle(datas.post_title)
                    }
                }

                // A null base URL means relative links in the HTML have no base. The markup comes
                // from WebViewUtil.getHtmlData wrapping post_content.
                findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                    null, webViewUtil.getHtmlData(datas.post_content), "text/html", "utf-8",
                    null
                )
        } catch (e: Exception) {
        }
    }

    override fun getToolBarTitle(): Int {
        // This placeholder title is replaced by setTvTitle once a title is known.
        return R.string.txt_no_title
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_article_details
    }

    /**
     * A failure reported by the presenter only closes the dialog.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    //=====收藏-取消收藏=================================================================
    private fun getCollect(data: String, isCollect: String) {
        //1获取网络访问接口
        val params: MutableMap<String, String> = TreeMap()
        // type carries the already-toggled state, and ids holds the single article id as a string.
        params["type"] = isCollect
        params["user_id"] = MyApplication.userId
        params["ids"] = data
        val call: Call<BaseBean> = vCommonApi?.getActionCollect(params)!!
        call.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                try {
                        // The dialog is closed here even though getCollect does not open one.
                        onDialogEnd()
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@ArticleDetailsActivity, response.body()!!.msg)
                        // The icon follows is_collect as it stands when the reply arrives, and it
                        // is updated only after a 200 code.
                        if (is_collect == "1") {
                            findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_shoucang2)
                        } else {
                            findViewById<ImageView>(R.id.iv_collect_image_text).setImageResource(R.mipmap.ic_shoucang1)
                        }
                    } else {
                        ToastUtils.showToast(this@ArticleDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    //===========EventBus=======================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // Runs on the main thread, and only the tag "collect_image_text" is matched.
        if (event!!.tag != null) {
            when (event!!.tag) {
                "collect_image_text" -> {
                    val recommendText = event!!.mMsg

                }

            }
        }
    }
}
