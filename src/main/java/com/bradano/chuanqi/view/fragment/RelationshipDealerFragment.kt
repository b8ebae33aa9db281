/*
 * Shows a two-column staggered grid of course entries with pull-to-refresh and load-more, paging
 * by page and pageSize. Setup waits until BaseLazyFragment first reports the fragment visible, and
 * the first load starts there. Each onSuccess merges one page into courseLists and advances page.
 * refresh resets page to 1 so the next reply replaces the list, while loadMore keeps the page that
 * onSuccess already advanced.
 */
package com.bradano.chuanqi.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.RelationshipFragmentDealerAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.DataMyCourseList
import com.bradano.chuanqi.entity.MyCourseListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.CommonPresenter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

class RelationshipDealerFragment : BaseLazyFragment(), BaseRefreshListener, HttpObserver {
    private lateinit var commonPresenter: CommonPresenter
    private lateinit var courseAdapter: RelationshipFragmentDealerAdapter

    private var type: Int = 2
    private var courseLists: MutableList<DataMyCourseList> = mutableListOf()
    private var page: Int = 1
    private var pageSize: Int = 10

    companion object {
        /**
         * Packs type into the fragment arguments under the key "type", so it is kept when the
         * system recreates the fragment.
         */
        fun getInstance(type: String): RelationshipDealerFragment {
            val fragment = RelationshipDealerFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_relationship_dealer_list

    override fun initView(view: View) {


    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        Log.e("===>", "onFragmentVisibleChange")

    }

    override fun onFragmentFirstVisible() {
        Log.e("===>", "onFragmentFirstVisible")
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
            .setRefreshListener(this)

        commonPresenter = CommonPresenter(this)

        // initList runs before the first load so the lateinit courseAdapter is assigned before
        // onSuccess calls notifyDataSetChanged on it.
        initList()

        getCourseList()
    }

    private fun initList() {
        // The adapter is handed courseLists, which onSuccess changes in place before
        // notifyDataSetChanged.
        courseAdapter = RelationshipFragmentDealerAdapter(context!!, courseLists)
        val lineListLayout = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val dealerList: RecyclerView = requireView().findViewById(R.id.list)
        dealerList.layoutManager = lineListLayout
        dealerList.adapter = courseAdapter
    }

    private fun getCourseList() {
        onDialogStart()
    }

    override fun loadMore() {
        getCourseList()
    }

    override fun refresh() {
        // Resetting page to 1 makes the next onSuccess clear courseLists before adding, so a
        // refresh replaces rather than appends.
        page = 1
        getCourseList()
    }

    override fun onSuccess(value: BaseEntity?) {

        if (value!!.code == 200) {
            val entity = value as MyCourseListEntity
            if (page == 1) {
                courseLists.clear()
            }
            if (entity.data.isNotEmpty()) {
                courseLists.addAll(entity.data)
            }
            if (requireView().findViewById<ConstraintLayout>(R.id.nothing_layout) != null)
                requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                    if (courseLists.isEmpty()) View.VISIBLE else View.GONE
            // With pageSize 10, a page-3 reply of 4 items gives 4 < 10 and page > 1, so the
            // no-data toast shows; a short first page shows no toast.
            if (entity.data.size < pageSize && page > 1) {
                ToastUtils.showToast(context!!, getString(R.string.txt_no_data))
            }
            page++
            courseAdapter.notifyDataSetChanged()
        }
        // Both spinners are stopped whatever the response code, so a non-200 reply still ends the
        // pull gesture.
        if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }


}
