/*
 * Shows a paged two-column grid of course entries requested with type 2, plus a filter drawer.
 * initParams registers the activity on the default EventBus and posts an event to itself that
 * installs FilterFragment in the drawer. It then sets up the grid and requests page 1. Each
 * successful response appends to courseLists and advances page, so pull-to-refresh resets page to
 * 1 and load-more simply requests the current page. The search icon opens the drawer by posting an
 * event that the activity itself receives, so registration must come before those posts; it is
 * undone in onDestroy.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ScanCodeShipmentOrderAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.DataMyCourseList
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.entity.MyCourseListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.CommonPresenter
import com.bradano.chuanqi.view.fragment.FilterFragment
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import kotlinx.android.synthetic.main.activity_scan_code_shipment_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 扫码发货Activity
 */

class ScanCodeShipmentOrderActivity : ToolbarActivity(), HttpObserver, BaseRefreshListener, View.OnClickListener {
    override fun getLayoutResource(): Int {
        return R.layout.activity_scan_code_shipment_order
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_order_
    }

    /**
     * Sent as a string with every list request; it is never changed here.
     */
    private var type = 2

    private val courseLists = mutableListOf<DataMyCourseList>()

    /**
     * Next page to request, starting at 1; it is advanced only after a 200 response, so a failed
     * request is retried with the same number.
     */
    private var page = 1

    /**
     * After page 1, a page shorter than this counts as the end of the data.
     */
    private var pageSize = 10

    private lateinit var courseAdapter: ScanCodeShipmentOrderAdapter

    private lateinit var commonPresenter: CommonPresenter

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Guarded so a second initParams call does not register twice, which EventBus rejects with
        // an exception; registering first lets the following init post reach this activity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //只是初始化
        EventBus.getDefault().post(MessageEvent("Sendinit_ScanCode", ""))
        iv_function.visibility = View.VISIBLE
        iv_function.setImageResource(R.mipmap.ic_right_search)
        iv_function.setOnClickListener(this)
        pull_layout.setRefreshListener(this)
        commonPresenter = CommonPresenter(this)
        initList()
        getCourseList()
    }

    override fun onSuccess(value: BaseEntity?) {
        // A non-200 code skips the list update and the page advance but still falls through to
        // stop the spinners and the dialog.
        if (value!!.code == 200) {
            val entity = value as MyCourseListEntity
            // Refresh sets page to 1, so the first page replaces the list instead of appending to
            // it.
            if (page == 1) {
                courseLists.clear()
            }
            if (entity.data.isNotEmpty()) {
                courseLists.addAll(entity.data)
            }

            if (nothing_layout != null) {

                // The empty-state view shows only when the whole list is empty, not just this
                // page.
                nothing_layout.visibility = if (!courseLists.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            // Example: page 2 returns 4 of 10 items, so the no-more-data toast appears; page still
            // advances to 3.
            if (entity.data.size < pageSize && page > 1) {
                ToastUtils.showToast(this, getString(R.string.txt_no_data))
            }
            page++
            courseAdapter.notifyDataSetChanged()
        }
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    /**
     * Page is left unchanged, so the next load-more asks for the same page again.
     */
    override fun onFailure(message: String?) {
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    private fun initList() {
        courseAdapter = ScanCodeShipmentOrderAdapter(this@ScanCodeShipmentOrderActivity, courseLists)
        list.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        list.adapter = courseAdapter
    }


    /**
     * 获取已学课程
     */
    private fun getCourseList() {
        onDialogStart()
        // The token comes from MyApplication, and each paging value is sent as a string.
        commonPresenter.getMyCourseList(MyApplication.token, type.toString(), page.toString(), pageSize.toString())
    }

    override fun loadMore() {
        // Requests the current page, which onSuccess has already moved past the last one loaded.
        getCourseList()
    }

    override fun refresh() {
        page = 1
        getCourseList()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            iv_function -> {
                // Posted instead of opening the drawer directly; this activity's own SendOpen
                // handler opens it.
                EventBus.getDefault().post(MessageEvent("SendOpen"))
            }
        }
    }




    //事件接收方法,需要添加注解
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        // Delivered on the main thread, so the drawer and fragment calls here run there whichever
        // thread posted.
        when (messageEvent.message!!) {
            "Sendinit_ScanCode" -> {
                InitShow()

            }
            "SendOpen" -> {

                data_drawer_layout.openDrawer(data_drawer_content)

            }
            "SendClose" -> {
                data_drawer_layout.closeDrawer(data_drawer_content)
            }
        }
    }

    //显示筛选侧栏
    fun InitShow() {
        // Replaces any earlier filter fragment in the drawer container, so repeated init events
        // leave only one.
        var fragment =FilterFragment()
        val args = Bundle()
        args.putString("departmentName", "")
        fragment.arguments = args
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.data_drawer_content, fragment)
            .commit()




    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so the destroyed activity stops receiving events; any exception raised here
        // is swallowed.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {

        }
    }
}
