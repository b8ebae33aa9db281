/*
 * Lists the signed-in user's after-sales refund orders, with pull-to-refresh and load-more paging.
 * All setup waits until the fragment is first visible: the presenter, the refresh listener and the
 * adapter are created, and page 1 is requested. Requests go through ShopPresenter, which reports
 * back through onSuccess or onFailure. The page and status fields are the shared state each
 * request uses, and refundListData is the list the adapter shows. Both callbacks stop the pull
 * indicators and close the loading dialog.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.AfterSalesProductAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.RefundList
import com.bradano.chuanqi.entity.RefundListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.activity.AfterSalesDetailsActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

class ApplyAfterSalesFragment : BaseLazyFragment(), HttpObserver, BaseRvAdapter.OnItemClickListener, BaseRefreshListener {

    companion object {

        fun getInstance(type: String): ApplyAfterSalesFragment {

            val f = ApplyAfterSalesFragment()

            val bundle = Bundle()

            bundle.putString("type", type)

            f.arguments = bundle

            return f
        }

    }

    /**
     * Filter sent with every request; it is taken from the "type" argument and defaults to "0".
     */
    private var status = "0"

    private var page = 1
    private var pageSize = 10

    private val refundListData = mutableListOf<RefundList>()
    private lateinit var afterSalesAdapter: AfterSalesProductAdapter

    private lateinit var shopPresenter: ShopPresenter
    override fun initView(view: View) {
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    /**
     * Setup happens here rather than in initView, so nothing is built or requested until the page
     * is first shown.
     */
    override fun onFragmentFirstVisible() {

        shopPresenter = ShopPresenter(this)

        status = arguments!!.getString("type", "0")

        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)

        initList()
        getRefundList()
    }

    private fun initList() {

        afterSalesAdapter = AfterSalesProductAdapter(context!!, refundListData).apply {
            setOnItemClickListener(this@ApplyAfterSalesFragment)
        }

        requireView().findViewById<RecyclerView>(R.id.list).apply {

            adapter = afterSalesAdapter
            layoutManager = LinearLayoutManager(context)

        }

    }

    private fun getRefundList() {

        // With no user id, or the id "0", no request is sent. The pull indicators are stopped so
        // they do not keep spinning. No dialog is opened either, since only onSuccess or onFailure
        // would close it.
        if (TextUtils.isEmpty(MyApplication.getUserId()) || MyApplication.getUserId() == "0") {
            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            return
        }

        // The dialog opened here is closed by onSuccess or onFailure.
        onDialogStart()

        shopPresenter.getRefundList(MyApplication.getUserId(), status, page.toString(), pageSize.toString())

    }

    override fun onItemClick(itemView: View, position: Int) {

        val intent = Intent(context, AfterSalesDetailsActivity::class.java)
        // refundListData is the same list the adapter shows, so position indexes it directly.
        intent.putExtra("back_id", refundListData[position].back_id)
        startActivity(intent)

    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    /**
     * Advances to the next page and requests it.
     */
    override fun loadMore() {
        page++
        getRefundList()
    }

    override fun refresh() {
        // Resetting to 1 makes onSuccess clear the list before adding, so a refresh replaces the
        // list instead of appending. Example: after two loadMore calls page is 3, and refresh
        // sends page 1.
        page = 1
        getRefundList()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reflesh_list
    }

    override fun onSuccess(value: BaseEntity?) {
        // Only a 200 response tagged with the refund list endpoint changes the data; value!!
        // throws if the callback gets null. Other codes or tags go straight to stopping the
        // indicators.
        if (value!!.code == 200 && value.tag == "api/User/backOrderList") {
            // Page 1 replaces the list and later pages append to it.
            if (page == 1) refundListData.clear()
            refundListData.addAll((value as RefundListEntity).data.list)
            afterSalesAdapter.notifyDataSetChanged()
        }
        view?.findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
        view?.findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()

        onDialogEnd()
    }

    override fun onFailure(message: String?) {

        // On failure the list and page are left as they were.
        view?.findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
        view?.findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
        onDialogEnd()
    }

}
