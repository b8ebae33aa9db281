/*
 * Shows a pull-to-refresh list bound to lives, which nothing in this fragment fills, and sends no
 * requests. onFragmentFirstVisible registers this fragment as the pull listener and binds the
 * adapter. Each visibility change shows nothing_layout. refresh and loadMore only stop the pull
 * indicators, so each gesture ends at once.
 */
package com.bradano.chuanqi.view.fragment

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.CollectLiveAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

/**
 * 直播收藏
 */
class CollecLiveFragment : BaseLazyFragment(),  BaseRefreshListener {

    /**
     * These strings are handed to CollectLiveAdapter. No code here adds to the list, so it stays
     * empty.
     */
    private val lives:MutableList<String> = mutableListOf()
    private lateinit var collectLiveAdapter: CollectLiveAdapter
    companion object{
        fun getInstance(): CollecLiveFragment {
            val fragment = CollecLiveFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reflesh_list
    }

    override fun initView(view: View) {
    }

    /**
     * This runs on every visibility change, whether showing or hiding, and always sets the
     * empty-state view visible. Because requireView throws without a view, the view must exist
     * when this fires.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (requireView().findViewById<ConstraintLayout>(R.id.nothing_layout) != null){
            requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility = View.VISIBLE
        }
    }

    override fun onFragmentFirstVisible() {
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        initList()
    }

    private fun initList(){
        collectLiveAdapter = CollectLiveAdapter(context!!,lives)
        requireView().findViewById<RecyclerView>(R.id.list).run {
            adapter = collectLiveAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * With nothing to load, both indicators are finished at once so neither the header nor the
     * footer keeps spinning.
     */
    override fun loadMore() {
        if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null){
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
    }

    override fun refresh() {
        if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null){
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
    }
}
