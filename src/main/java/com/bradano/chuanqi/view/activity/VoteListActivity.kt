/*
 * Shows a two-column, paged grid of vote options and submits a vote when one is tapped. The
 * activity acts as the refresh listener, the item click listener and the ShopPresenter's
 * HttpObserver, so page loads and vote submissions all report back through onSuccess or onFailure.
 * page and pageSize are sent as strings: refresh resets page to 1 and loadMore increases it. Each
 * request opens a loading dialog, and both callbacks close it and stop the pull-to-refresh
 * indicators. The votes list is passed by reference to the adapter.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ActivitysVoteAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.VoteData
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

class VoteListActivity : ToolbarActivity(),BaseRefreshListener,BaseRvAdapter.OnItemClickListener,HttpObserver {

    private lateinit var shopPresenter: ShopPresenter

    /**
     * The adapter is given this same list instance in initList, so its contents are what the grid
     * draws.
     */
    private val votes : MutableList<VoteData> = mutableListOf()

    private lateinit var voteAdapter: ActivitysVoteAdapter

    /**
     * Index of the most recently tapped item, set in onItemClick.
     */
    private var saveCurrentPosition = 0

    /**
     * Pages count from 1, the value refresh restores.
     */
    private var page = 1
    private var pageSize = 10

    override fun getLayoutResource(): Int = R.layout.activity_vote_list
    override fun getToolBarTitle(): Int = R.string.txt_voting_activity

    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        shopPresenter = ShopPresenter(this)
        initList()
    }

    override fun initDatas(savedInstanceState: Bundle?) = getVoteList()

    private fun getVoteList() {
        onDialogStart()
        // Example: after one loadMore from the start, this sends page "2" and pageSize "10".
        shopPresenter.getActivitysVoteList(page.toString(),pageSize.toString())
    }

    /**
     * This moves on to the next page before asking for it.
     */
    override fun loadMore() {
        page++
        getVoteList()
    }

    override fun refresh() {
        page = 1
        getVoteList()
    }

    override fun onSuccess(value: BaseEntity?) {
        value!!.code
        // Both indicators are stopped because the callback does not record whether a refresh or a
        // load-more started the request.
        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        onDialogEnd()
    }

    override fun onItemClick(itemView: View, position: Int) {
        saveCurrentPosition = position
        // position indexes votes directly, so it must fall within the list's current size.
        commitVote(votes[position].vote_id,votes[position].option_id)
    }

    /**
     * Clicks on child views inside an item are ignored.
     */
    override fun onItemChildClick(childView: View, position: Int) {}


    private fun initList() {
        voteAdapter = ActivitysVoteAdapter(this,votes)
        voteAdapter.setOnItemClickListener(this)
        // Two items per row.
        val gridLayoutManager = GridLayoutManager(this,2)
        findViewById<RecyclerView>(R.id.listVotes).apply {
            layoutManager = gridLayoutManager
            adapter = voteAdapter
        }
    }

    private fun commitVote(vote_id: String, option_id: String) {
        onDialogStart()
        // The vote is cast for MyApplication.userId; its result arrives through the same
        // onSuccess/onFailure as page loads.
        shopPresenter.commitVote(MyApplication.userId,vote_id,option_id)
    }

}
