/*
 * Shows a paged, pull-to-refresh list of host entries that LivePresenter fetches and a
 * SelectorLiveAdapter draws from the shared hostList. initParams must run first: it creates the
 * presenter, registers on the bus, hooks the refresh listener, builds the list and asks for page
 * 1. Answers come back through onSuccess or onFailure as an HttpObserver. page is the shared
 * cursor: refresh resets it to 1, each successful "Channel/myLive" answer advances it, and
 * loadMore sends its current value. A "refresh_live_list" bus event triggers the same refresh, and
 * onDestroy unregisters from the bus.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.SelectorLiveAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.HostListData
import com.bradano.chuanqi.entity.HostListEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.LivePresenter
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectorLiveActivity : ToolbarActivity(), BaseRefreshListener, BaseRvAdapter.OnItemClickListener,
    HttpObserver {
    private lateinit var livePresenter: LivePresenter
    private lateinit var selectorLiveAdapter: SelectorLiveAdapter
    private val hostList: MutableList<HostListData> = ArrayList()
    /**
     * Next page to request; starts at 1, reset by refresh() and raised after each successful list
     * answer.
     */
    private var page = 1
    /**
     * Sent as the page size and compared with the returned count to tell whether more rows remain.
     */
    private var pageSize = 10
    /**
     * Set by checkChannelStatus and read when a channel-status answer builds its bundle.
     */
    private var roomId = "0"
    override fun getLayoutResource(): Int {
        return R.layout.activity_message_list
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_premiere_choice
    }

    override fun onItemChildClick(childView: View, position: Int) {}
    override fun onItemClick(itemView: View, position: Int) {}
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            when (value.tag) {
                "Channel/myLive" -> {
                    val entity = value as HostListEntity
                    // Page 1 replaces the list instead of appending to it, so a refresh drops
                    // stale entries.
                    if (page == 1) {
                        hostList.clear()
                    }
                    if (entity.data.isNotEmpty()) {
                        hostList.addAll(entity.data)
                    }
                    // Only later pages toast: a batch shorter than pageSize, e.g. 4 of 10 or 0 of
                    // 10, shows the no-data message, while a short first page does not.
                    if (page > 1) {
                        if (entity.data.size < pageSize) ToastUtils.showToast(
                            this,
                            getString(R.string.txt_no_data)
                        )
                    }
                    // The placeholder shows only when the whole list is still empty after this
                    // page is merged in.
                    if (findViewById<View>(R.id.nothing_layout) != null) {
                        findViewById<ConstraintLayout>(R.id.nothing_layout).visibility = if (hostList.isEmpty()) View.VISIBLE else View.GONE
                    }
                    if (findViewById<View>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    // Advances even after an empty batch, so after the first load page is 2 and
                    // the next loadMore asks for page 2.
                    page++
                    selectorLiveAdapter.notifyDataSetChanged()
                }
                "Channel/checkChannelStatus" -> {
                    val bundle = Bundle()
                    bundle.putString("room_id", roomId)

                }
            }
        } else if (findViewById<View>(R.id.pull_layout) != null) {
            // A non-200 answer stops both spinners too.
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        // Runs after every answer, whatever its code or tag.
        onDialogEnd()
    }

    /**
     * Failure leaves page and hostList untouched, so a retry asks for the same page again.
     */
    override fun onFailure(message: String?) {
        if (findViewById<View>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()
    }

    /**
     * Sends the current page, which onSuccess has already moved past the last loaded page.
     */
    override fun loadMore() {
        getHostList()
    }

    override fun refresh() {
        page = 1
        getHostList()
    }

    override fun initDatas(savedInstanceState: Bundle?) {}
    /**
     * Order matters: the presenter and adapter must exist before getHostList, because its answer
     * calls notifyDataSetChanged on the adapter.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        livePresenter = LivePresenter(this)
        EventBusManager.getInstance().Register(this)
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        initList()
        getHostList()
    }

    private fun initList() {
        // The adapter gets the same hostList instance, so changes made in onSuccess appear after
        // notifyDataSetChanged.
        selectorLiveAdapter = SelectorLiveAdapter(this, hostList)
        selectorLiveAdapter.setOnItemClickListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = selectorLiveAdapter
    }

    /**
     * page and pageSize go out as strings together with MyApplication.token.
     */
    private fun getHostList() {
        livePresenter.getHostList(
            MyApplication.token,
            page.toString(),
            pageSize.toString()
        )
    }

    private fun checkChannelStatus(roomId: String) {
        this.roomId = roomId
    }

    /**
     * Inflates the toolbar's stub and sends tv_shift clicks to this activity's onClick.
     */
    override fun onToolbarCreated() {
        viewStub.layoutResource = R.layout.view_stub_item
        viewStub.inflate()
        findViewById<TextView>(R.id.tv_shift).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Compares by identity with the tv_shift view found in this activity.
        if (v === findViewById<View>(R.id.tv_shift)) {
            ToastUtils.showToast(this, getString(R.string.shift))

        }
    }

    /**
     * Runs on the main thread; only the "refresh_live_list" target restarts from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        if (event.mTarget == "refresh_live_list") {
            refresh()
        }
    }

    /**
     * Matches the Register call in initParams.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
    }
}
