/*
 * Shows an agreement article, fetched by the "type_id" intent extra, in a RecyclerView and offers
 * disagree and agree buttons. initParams reads type_id, wires the adapter and API, then calls
 * loadData, which refills courseLists in a Retrofit callback and hands it to the adapter. Type "1"
 * keeps the button bar hidden until the reader nears the end of the text, and type "2" hides it
 * for good. Agreeing opens UpAuthorizationActivity. An EventBus post tagged
 * "UpAuthorizationActivity" closes this screen, so the screen is registered on the bus in
 * initParams and unregistered in onDestroy.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.WebViewDefaultAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DefaultArticleBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.WebViewUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WebViewAuthorizationActivity : ToolbarActivity() {
    private var vCommonApi: VCommonApi? = null
    private lateinit var webViewDefaultAdapter: WebViewDefaultAdapter
    private var webViewUtil: WebViewUtil? = null
    /**
     * Stays "" unless the intent carries a non-empty "type_id". It picks the article to request
     * and the bottom-bar mode, and when empty no request is sent.
     */
    internal var type_id: String = ""

    /**
     * After a successful load it holds zero or one article, because loadData clears it before
     * adding.
     */
    private var courseLists: MutableList<DefaultArticleBean.DataBean> = ArrayList()
    override fun getLayoutResource(): Int {
        return R.layout.activity_webview_authorization
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_space
    }

    override fun onToolbarCreated() {
        super.onToolbarCreated()
        val title: String = resources.getString(R.string.txt_right_introduction)
        setTvTitle(title)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Must be matched by Unregister in onDestroy, or the bus keeps delivering to a finished
        // activity.
        EventBusManager.getInstance().Register(this)

        // An empty or missing extra keeps the default "", which later makes loadData return early.
        if (!TextUtils.isEmpty(intent.getStringExtra("type_id"))) {
            type_id = intent.getStringExtra("type_id").toString()
        }
        webViewDefaultAdapter = WebViewDefaultAdapter(this, courseLists)
        val list: RecyclerView = findViewById(R.id.list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = webViewDefaultAdapter
        // Must run before loadData, which reads vCommonApi to build the request.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        loadData()

        //拒绝
        findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            finish()
        }
        //同意
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // Always sends type "1" onward, whatever type this screen was opened with.
            val bundle = Intent(this, UpAuthorizationActivity::class.java)
            bundle.putExtra("type_id", "1")
            startActivity(bundle)
        }
        // Any type other than "1" or "2", or an empty one, leaves the bottom bar visible with no
        // touch listener.
        if (!TextUtils.isEmpty(type_id) && type_id.equals("1")) {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            // For type "1" the buttons start hidden and are shown on a touch when the child height
            // minus the viewport height is at most scrollY plus 10. Returning false passes the
            // touch on, so scrolling still works.
            findViewById<NestedScrollView>(R.id.ns_view).setOnTouchListener { v, event ->
                val scrollY = findViewById<NestedScrollView>(R.id.ns_view).getScrollY()
                if (findViewById<NestedScrollView>(R.id.ns_view).getChildAt(0).height - findViewById<NestedScrollView>(
                        R.id.ns_view
                    ).height <= findViewById<NestedScrollView>(
                        R.id.ns_view
                    ).getScrollY() + 10
                ) {
                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                }
                false
            }
        } else if (!TextUtils.isEmpty(type_id) && type_id.equals("2")) {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            // Removes any touch listener, so nothing can bring the hidden bar back.
            findViewById<NestedScrollView>(R.id.ns_view).setOnTouchListener(null);
        }
    }

    /**
     * Sends an asynchronous request for the article of type_id. The adapter is only touched from
     * the callback, so the list stays empty until a response arrives.
     */
    private fun loadData() {
        if (TextUtils.isEmpty(type_id)) {
            return
        }

        val drawImageStr: Call<DefaultArticleBean>? =
            vCommonApi?.defaultArticle(type_id)

        drawImageStr!!.enqueue(object : Callback<DefaultArticleBean> {
            override fun onResponse(
                call: Call<DefaultArticleBean>,
                response: Response<DefaultArticleBean>
            ) {
                try {
                    // A null body makes !! throw, and the catch below swallows it, leaving the
                    // list as it was.
                    val data = response.body()!!
                    // Codes other than 200 fall through the when, so the list is not changed.
                    when (data.getCode()) {
                        200 -> {
                            if(null == courseLists){
                                courseLists = java.util.ArrayList<DefaultArticleBean.DataBean>()
                            }
                            // Clearing first means an empty post_content still reaches the adapter
                            // as an empty list, which removes any article shown earlier.
                            courseLists.clear()
                            if (!TextUtils.isEmpty(response.body()!!.data!!.post_content)) {
                                courseLists.add(response.body()!!.data!!)
                            }
                            webViewDefaultAdapter.updatalist(courseLists)
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // On network failure nothing is shown or retried, and the list keeps its previous
            // content.
            override fun onFailure(call: Call<DefaultArticleBean>, t: Throwable) {
            }

        })
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * Delivered on the main thread. A null tag or any tag other than "UpAuthorizationActivity" is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        //处理事件
        if (event.getTag() != null) {
            when (event.getTag()) {
                "UpAuthorizationActivity" -> {
                    finish()
                }
            }
        }
    }

}
