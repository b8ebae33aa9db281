package com.bradano.chuanqi.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.MyVoteAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.VoteRecordList
import com.bradano.chuanqi.entity.VoteRecordListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import kotlinx.android.synthetic.main.fragment_reflesh_list.*

class MyVoteFragment : BaseLazyFragment(), BaseRefreshListener, HttpObserver {

    // Paging fields mirror the question record screen, but the vote request sends only the user
    // id, so page and pageSize never reach it: the answer holds all the records on one page.
    private lateinit var shopPresenter: ShopPresenter
    private  var page = 1
    private val pageSize = 10
    private var page_count = 1
    private lateinit var voteAdapter: MyVoteAdapter

    private var votes: MutableList<VoteRecordList> = mutableListOf()

    companion object {
        fun getInstance(): MyVoteFragment {
            val fragment = MyVoteFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun onFragmentFirstVisible() {
        pull_layout.setRefreshListener(this)
        shopPresenter=ShopPresenter(this)
        initList()
        getVoteRecordList()


    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

    private fun getVoteRecordList(){
        // Reading the token again each time means an empty token skips the request and only stops
        // both indicators, which would otherwise keep spinning.
        MyApplication.token = SharePrefsUtils[lifecycleActivity, "user", "token", ""]
        if (TextUtils.isEmpty(MyApplication.token)) {
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }

            return
        }
        // The dialog opened here is closed by onSuccess or onFailure.
        onDialogStart()
        shopPresenter.getVoteRecordList(MyApplication.userId)
    }

    private fun initList() {
        voteAdapter = MyVoteAdapter(context!!, votes)
        list.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = voteAdapter

        }

    }
    override fun loadMore() {
        // page_count is the answer's page count (1, see above), so loadMore steps page to 2, rolls
        // it back to 1 and shows the no-data toast instead of requesting.
        if (page_count > 0) {
            page += 1
            if (page > page_count) {
                // past the last page: step back and stop the loading indicators
                page -= 1
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }

                ToastUtils.showToast(context!!, getString(R.string.txt_no_data))
                return
            }
        }
        getVoteRecordList()
    }

    override fun refresh() {
        // Resetting page has no effect on the request itself, which carries no page number.
        page = 1
        getVoteRecordList()
    }


    override fun getLayoutId(): Int =R.layout.fragment_reflesh_list

    override fun initView(view: View) {

    }

    override fun onFailure(message: String?) {
        pull_layout?.finishRefresh()
        pull_layout?.finishLoadMore()
        onDialogEnd()
    }

    override fun onSuccess(value: BaseEntity?) {
        // The records replace the list on page 1 and are added after it on later pages; a null
        // value throws here.
        when (value!!.code) {
            200 -> {
                value as VoteRecordListEntity
                if (page == 1) votes.clear()
                votes.addAll(value.data.list)
                page_count = value.data.pager.page_count
                voteAdapter.notifyDataSetChanged()
            }
        }
        pull_layout?.finishRefresh()
        pull_layout?.finishLoadMore()
        onDialogEnd()
    }

}
