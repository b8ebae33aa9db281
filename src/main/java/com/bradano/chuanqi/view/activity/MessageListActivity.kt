package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.MessageAdapter
import com.bradano.chuanqi.adapter.NewMessageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MessagelistBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_message_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Lists the user's messages one page at a time, with an unread tab (read = "2") and a read tab
 * (read = "1").
 */
class MessageListActivity : ToolbarActivity(), HttpObserver, BaseRefreshListener {
    private var vCommonApi: VCommonApi? = null
    private var messageAdapter: MessageAdapter? = null
    private var newMessageAdapter: NewMessageAdapter? = null
    private var mssageLists: MutableList<MessagelistBean.DataBeanX.ListBean> = arrayListOf()
    private var newMssageLists: MutableList<MessagelistBean.DataBeanX.DataBean> = arrayListOf()
    /**
     * When true, the next request loads without the blocking dialog, because pull-to-refresh and
     * load-more already show their own indicator.
     */
    private var no_dialog = false
    private var read = "2"
    /**
     * This is the next page to fetch. It goes up by one after each successful response and is set
     * back to 1 on a tab switch or refresh.
     */
    private var page = 1
    private var pageSize = 10

    override fun getLayoutResource(): Int = R.layout.activity_message_list

    override fun getToolBarTitle(): Int = R.string.txt_message_list

    private lateinit var shopPresenter: ShopPresenter
    override fun initParams(savedInstanceState: Bundle?) {
        EventBusManager.getInstance().Register(this)
        pull_layout.setRefreshListener(this)
        shopPresenter = ShopPresenter(this)
        tv_read.setTextColor(ContextCompat.getColor(this, R.color.black))
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        // Switching tabs starts again from page 1, so rows from the other read state are cleared
        // in the response handler.
        tv_read.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                no_dialog = false
                page = 1
                read = "2"
                tv_readed.setTextColor(ContextCompat.getColor(this@MessageListActivity, R.color.color_53))
                tv_read.setTextColor(ContextCompat.getColor(this@MessageListActivity, R.color.black))
                getNewMessageList()
            }
        })
        tv_readed.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                no_dialog = false
                page = 1
                read = "1"
                tv_read.setTextColor(ContextCompat.getColor(this@MessageListActivity, R.color.color_53))
                tv_readed.setTextColor(ContextCompat.getColor(this@MessageListActivity, R.color.black))
                getNewMessageList()
            }
        })
    }

    /**
     * This sends an "UpAuthorizationActivity" event when the screen closes, then unregisters from
     * the event bus. Errors from either step are ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            val busEvent = BusEvent()
            busEvent.tag = "UpAuthorizationActivity"
            EventBusUtil.sendEvent(busEvent)
            EventBusManager.getInstance().Unregister(this)
        } catch (e: Exception) {
        }

    }

    override fun initDatas(savedInstanceState: Bundle?) {

        getNewMessageList()


    }

    private fun getNewMessageList() {
        // Without a logged-in user id no request is sent, so the refresh and load-more indicators
        // stay active.
        if (TextUtils.isEmpty(MyApplication.userId)) return
        // A TreeMap sends the query parameters in key order.
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["read"] = read
        params["page"] = page.toString()
        params["page_size"] = pageSize.toString()
        if (!no_dialog) {
            onDialogStart()
        }
        var messageList = vCommonApi?.getMessageList(params)
        messageList!!.enqueue(object : Callback<MessagelistBean> {
            override fun onResponse(
                call: Call<MessagelistBean>,
                response: Response<MessagelistBean>
            ) {
                // This is reset so that later requests show the dialog unless the caller sets it
                // again.
                no_dialog = false
                try {
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }

                    onDialogEnd()

                    if (response.body()!!.code == 200) {
                        val data = response.body()!!.data
                        // Page 1 replaces the lists and any later page appends to them. The notify
                        // calls right after this tell the adapters the lists were emptied.
                        if (page == 1) {
                            newMssageLists.clear()
                        }
                        if (page == 1) {
                            mssageLists.clear()
                        }
                        if (newMessageAdapter != null) {
                            newMessageAdapter?.notifyDataSetChanged()
                        }
                        if (messageAdapter != null) {
                            messageAdapter?.notifyDataSetChanged()
                        }
                        // The response can fill two separate lists. Whichever adapter is created
                        // last becomes the one attached to the RecyclerView.
                        if (data.list != null && !data.list.isEmpty()) {
                            mssageLists.addAll(data.list)
                            // Each adapter is created only once and keeps a reference to its
                            // backing list, so later pages reach it through addAll and notify.
                            if (messageAdapter == null) {
                                messageAdapter = MessageAdapter(
                                    this@MessageListActivity,
                                    mssageLists
                                )
                                list.setAdapter(messageAdapter)
                                list.setLayoutManager(
                                    LinearLayoutManager(
                                        this@MessageListActivity
                                    )
                                )
                            }
                        }
                        if (data.data != null && !data.data.isEmpty()) {
                            newMssageLists.addAll(data.data)
                            if (newMessageAdapter == null) {
                                newMessageAdapter =
                                    NewMessageAdapter(this@MessageListActivity, newMssageLists)
                                list.setAdapter(newMessageAdapter)
                                list.setLayoutManager(
                                    LinearLayoutManager(
                                        this@MessageListActivity
                                    )
                                )
                            }
                        }



                        // The page counter goes up even when both lists come back empty, so a
                        // later load-more asks for the next page number anyway.
                        page++
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        if (newMessageAdapter != null) {
                            newMessageAdapter?.notifyDataSetChanged()
                        }
                        if (messageAdapter != null) {
                            messageAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        ToastUtils.showToast(
                            this@MessageListActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            // After a network failure the page number stays the same, so the next load-more tries
            // the same page again.
            override fun onFailure(call: Call<MessagelistBean>, t: Throwable) {
                try {
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })
    }

    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
    }

    /**
     * Loads the next page with the page value the last success left behind.
     */
    override fun loadMore() {
        no_dialog = true
        getNewMessageList()
    }

    /**
     * Starting again at page 1 makes the response handler clear both lists before it adds the new
     * rows.
     */
    override fun refresh() {
        no_dialog = true
        page = 1
        getNewMessageList()
    }


    /**
     * Other screens post "msg_list_refresh" to reload page 1 quietly. EventBus runs this on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "msg_list_refresh" -> try {
                    no_dialog = true
                    page = 1
                    getNewMessageList()
                } catch (e: Exception) {
                }
            }
        }
    }
}
