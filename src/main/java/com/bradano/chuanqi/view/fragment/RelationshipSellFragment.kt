/*
 * Shows a two-column staggered grid of course entries, requested page by page through
 * CommonPresenter.getMyCourseList with the token from MyApplication and type 2. Setup waits until
 * BaseLazyFragment first reports the fragment visible, and the first request is sent there.
 * Replies arrive through HttpObserver: onSuccess merges a page into courseLists and advances page,
 * while onFailure only closes the dialog and spinners. refresh restarts at page 1 so the next
 * reply replaces the list, and loadMore reuses the page that onSuccess already advanced.
 */
package com.bradano.chuanqi.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.RelationshipFragmentSellAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.DataMyCourseList
import com.bradano.chuanqi.entity.MyCourseListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.CommonPresenter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

class RelationshipSellFragment : BaseLazyFragment(), BaseRefreshListener, HttpObserver {
    private lateinit var commonPresenter: CommonPresenter
    private lateinit var courseAdapter: RelationshipFragmentSellAdapter

    private var type: Int = 2
    private var courseLists: MutableList<DataMyCourseList> = mutableListOf()
    private var page: Int = 1
    private var pageSize: Int = 10

    companion object {
        fun getInstance(type: String): RelationshipSellFragment {
            val fragment = RelationshipSellFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_relationship_sell_list

    override fun initView(view: View) {


    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        Log.e("===>", "onFragmentVisibleChange")

    }

    override fun onFragmentFirstVisible() {
        Log.e("===>", "onFragmentFirstVisible")
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
            .setRefreshListener(this)

        // Must be assigned before getCourseList below, which reads this lateinit presenter and
        // would throw if it were unset.
        commonPresenter = CommonPresenter(this)

        initList()

        getCourseList()
    }

    private fun initList() {
        courseAdapter = RelationshipFragmentSellAdapter(context!!, courseLists)
        val lineListLayout = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val dealerList: RecyclerView = requireView().findViewById(R.id.list)
        dealerList.layoutManager = lineListLayout
        dealerList.adapter = courseAdapter
    }

    /**
     * Every paging value is sent as a string: with page 1 and pageSize 10 the call passes "2", "1"
     * and "10" after the token. onDialogEnd in both reply callbacks closes the dialog opened here.
     */
    private fun getCourseList() {
        onDialogStart()
        commonPresenter.getMyCourseList(
            MyApplication.token, type.toString(), page.toString(),
            pageSize.toString()
        )
    }

    override fun loadMore() {
        getCourseList()
    }

    override fun refresh() {
        page = 1
        getCourseList()
    }

    override fun onSuccess(value: BaseEntity?) {

        if (value!!.code == 200) {
            val entity = value as MyCourseListEntity
            // Page 1 means a first load or a refresh, so the old entries are dropped and this
            // reply replaces them.
            if (page == 1) {
                courseLists.clear()
            }
            if (entity.data.isNotEmpty()) {
                courseLists.addAll(entity.data)
            }
            // view is null once the fragment's view is gone, so this check skips the requireView
            // call that would then throw.
            if (view?.findViewById<ConstraintLayout>(R.id.nothing_layout) != null)
                requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                    if (courseLists.isEmpty()) View.VISIBLE else View.GONE
            // With pageSize 10, a page-3 reply of 4 items signals the end and the toast shows; a
            // short first page shows none. The context check skips the toast once the fragment is
            // detached.
            if (entity.data.size < pageSize && page > 1 && context != null) {
                ToastUtils.showToast(context!!, getString(R.string.txt_no_data))
            }
            // page advances after every code-200 reply, even an empty one, so it already names the
            // next page when loadMore runs.
            page++
            courseAdapter.notifyDataSetChanged()
        }
        // This runs whatever the response code, so a non-200 reply still stops both spinners.
        if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()
    }

    /**
     * The dialog and both pull-to-refresh spinners are closed here, and the page stays the same.
     */
    override fun onFailure(message: String?) {
        if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()
    }


}
