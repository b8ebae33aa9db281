/*
 * Displays the detail of one message. initParams copies the url, title and l_id extras from the
 * launching intent, binds TextAdapter to rankList in rv_context_msg and starts the detail request,
 * whose callback fills the title, content and time text views. initDatas loads whatever url holds
 * at that moment into the web view, so it relies on initParams having already copied the extra.
 * onToolbarCreated applies the title and wires the back button, and onDestroy broadcasts a refresh
 * event. calculationDisplay splits a string into rows sized to the list's measured width.
 */
package com.bradano.chuanqi.view.activity

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.TextAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.MessageListDetailBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.MyUtil
import com.tencent.smtt.sdk.WebView
import java.util.ArrayList
import java.util.TreeMap
import kotlinx.android.synthetic.main.activity_webview_detail.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WebViewDetailActivity:ToolbarActivity(){
    
    internal var title_webview:String=""
    private var vCommonApi: VCommonApi? = null
    /**
     * Backing list shared by reference with textAdapter; calculationDisplay refills it in place
     * rather than replacing it.
     */
    private var rankList:MutableList<String> = ArrayList()
    private var rankList_str:MutableList<String> = ArrayList()
    private lateinit var textAdapter: TextAdapter
     /**
      * Id of the message to fetch; while it is empty, GetUpdateUserStatus sends no request.
      */
     internal var l_id: String = ""


     override fun getLayoutResource(): Int {
        return R.layout.activity_webview_detail
    }

    internal var url: String = ""
    override fun initDatas(savedInstanceState: Bundle?) {
        var webView: WebView = findViewById(R.id.web_view)
        webView.loadUrl(url)
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_space
    }

    internal var title: String = ""
    override fun onToolbarCreated() {
        super.onToolbarCreated()
        // An empty title leaves the toolbar showing the txt_space resource from getToolBarTitle.
        if (!TextUtils.isEmpty(title)) {
            setTvTitle(title)
        }
        val back_view: ImageView = findViewById(R.id.ib_back)
        back_view.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // The event is posted 100 ms after the activity is destroyed, on the looper of the calling
        // thread, so listeners of the msg_list_refresh tag can reload their list.
        var handler = Handler()
        handler.postDelayed(Runnable {
            run {
                var  event= BusEvent()
                event.setTag("msg_list_refresh")
                EventBusUtil.sendEvent(event)
            }
        }, 100)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        val retrofit = RetrofitUtilsDealer.getLiveInstanceV()!!
        vCommonApi = retrofit.create(VCommonApi::class.java)

        // Each extra is copied only when present and non-empty, so a missing extra leaves the
        // field at "".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            url = getIntent().getStringExtra("url").toString()
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            title = getIntent().getStringExtra("title").toString()
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("l_id"))) {
            l_id = getIntent().getStringExtra("l_id").toString()
        }


        // The adapter holds the rankList instance itself, so later clear and addAll calls on
        // rankList change what it shows.
        textAdapter = TextAdapter(this, rankList)
        val rv_context_msg = findViewById<RecyclerView>(R.id.rv_context_msg)
        rv_context_msg.setAdapter(textAdapter)
        val rvCont = rv_context_msg.getContext()
        rv_context_msg.setLayoutManager(LinearLayoutManager(rvCont))

        GetUpdateUserStatus()
    }

    //获取消息详情
    private fun GetUpdateUserStatus() {
        // TreeMap keeps the request parameters sorted by key. user_id is added before the checks,
        // but an empty user id or l_id returns before any dialog or request starts.
        val maps: TreeMap<String, String> = TreeMap()
        maps.put("user_id", MyApplication.getUserId())
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        if (TextUtils.isEmpty(l_id)) return

        maps.put("l_id", l_id)
        // Both callbacks call onDialogEnd, so the dialog is closed whether the call succeeds or
        // fails.
        onDialogStart()
        val messageListDateil = vCommonApi!!.getMessageListDateil(maps)!!
        messageListDateil.enqueue(object : Callback<MessageListDetailBean> {
            override fun onResponse(call: Call<MessageListDetailBean>, response: Response<MessageListDetailBean>) {
                onDialogEnd()
                try{
                    // Only code 200 updates the views. A null body or data throws, and the empty
                    // catch swallows it, leaving the views unchanged.
                    if (response?.body()!!.code == 200) {
                        // Content text is built from the member message, then the order number
                        // with its label is appended. For example, message "Paid" and order_sn
                        // "A1" give "Paid,<label>:A1"; with no message it becomes "<label>:A1".
                        var str_msg:String=""

                        if (response?.body()!!.getData()!!.member_message!= null) {

                            if(!TextUtils.isEmpty(response?.body()!!.getData()!!.member_message!!.message)){

                                tv_context_msg.setText(response?.body()!!.getData()!!.member_message!!.message)

                            }
                            if(!TextUtils.isEmpty(response?.body()!!.getData()!!.member_message!!.message)){
                                str_msg=""+ response?.body()!!.getData()!!.member_message!!.message
                            }
                            if(!TextUtils.isEmpty(response?.body()!!.getData()!!.member_message!!.title)){
                                tv_title_msg.setText(response?.body()!!.getData()!!.member_message!!.title)
                            }


                        }

                        if (response?.body()!!.getData()!!.order_info!= null) {

                            if(!TextUtils.isEmpty(response?.body()!!.getData()!!.order_info!!.order_sn)){

                                if(!TextUtils.isEmpty(str_msg)){
                                    str_msg =str_msg + ","+getString(R.string.txt_mm_text_139) +":"+response?.body()!!.getData()!!.order_info!!.order_sn
                                }else{
                                    str_msg =str_msg +getString(R.string.txt_mm_text_139) +":"+response?.body()!!.getData()!!.order_info!!.order_sn
                                }

                            }

                        }
                        // Replaces the text set from the member message above; if neither part is
                        // present, the view is set to an empty string.
                        tv_context_msg.setText(str_msg)

                        if(!TextUtils.isEmpty(response?.body()!!.getData()!!.message)){

                        }
                        // A non-empty top-level title overrides the member message title set
                        // earlier.
                        if(!TextUtils.isEmpty(response?.body()!!.getData()!!.title)){
                            tv_title_msg.setText(response?.body()!!.getData()!!.title)
                        }

                        if(!TextUtils.isEmpty(response?.body()!!.getData()!!.receive_time)){
                            tv_time_msg.setText(response?.body()!!.getData()!!.receive_time)
                        }

                    }
                }catch (e:Exception){

                }
            }

            // A failed request only closes the dialog, and the views keep their layout text.
            override fun onFailure(call: Call<MessageListDetailBean>, t: Throwable) {
                try{
                    onDialogEnd()
                }catch (e:Exception){

                }

            }

        })
    }


    //按列表宽度把内容拆分成多行显示
    private fun calculationDisplay(content_str:String){
        val rangDividerLine = Rect()
        var width_info=0
        var itemWidth = 0
        var calculationNum = 0
        val calculationText: TextPaint = tv_context_msg.getPaint()
        // width_info is the pixel width of the whole string drawn on one line with the content
        // view's paint.
        calculationText.getTextBounds(content_str, 0, content_str.length, rangDividerLine)
        width_info= rangDividerLine.width()
        val vto = rv_context_msg.viewTreeObserver
        // Waits for the next pre-draw so that measuredWidth is set. The listener removes itself
        // first so it runs only once.
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                vto.removeOnPreDrawListener(this)
                itemWidth = rv_context_msg.measuredWidth
                try{
                    if(itemWidth!=0){
                        // calculationNum is the row count, rounded up and at least 1. For example,
                        // width 1000 and itemWidth 300 give 3 with remainder 100, so 4.
                        if(width_info>itemWidth){
                            if(width_info%itemWidth==0){
                                calculationNum= width_info/itemWidth
                            }else{
                                calculationNum= width_info/itemWidth
                                calculationNum++
                            }
                        }else{
                            calculationNum=1
                        }

                        var nums:Int=1
                        var length =content_str.length
                        // nums is the number of characters per row. For example, 40 characters
                        // over 4 rows give 40/4+1 = 11 when the pixel width leaves a remainder, or
                        // 10 when it does not.
                        if(content_str.length>calculationNum){

                            if(width_info%itemWidth==0){
                                nums=length/calculationNum
                            }else{
                                nums=length/calculationNum+1
                            }
                        }

                        rankList.clear()
                        // The string and nums are passed to MyUtil.getStrList. Its result replaces
                        // the shared list, and the adapter is then told to refresh.
                        rankList.addAll(MyUtil.getStrList(content_str,nums))

                        textAdapter.updatalist(rankList)

                    }
                }catch (e:Exception){

                }
                // Returning true lets the current draw go ahead.
                return true
            }

        })

    }
}
