/*
 * Shows the user's answered-question records as a paged list with pull-to-refresh and load-more.
 * When the fragment is first visible it wires the pull layout, builds a presenter that reports
 * back to this fragment, binds the adapter to the shared record list and asks for page 1. A
 * request goes out only when a stored token exists. Answers arrive in onSuccess or onFailure,
 * which update the list and stop the refresh indicators and the dialog.
 */
package com.bradano.chuanqi.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.MyQuestionRecordAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.AnswerQuestionRecordList
import com.bradano.chuanqi.entity.AnswerQuestionRecordListEntity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import kotlinx.android.synthetic.main.fragment_reflesh_list.*

class MyQuestionRecordFragment : BaseLazyFragment(),BaseRefreshListener, HttpObserver {
    // Paging state: page is the page to request, starting at 1; page_count caps loadMore and is
    // taken from each answer's pager.
    private lateinit var questionAdapter: MyQuestionRecordAdapter
    // onSuccess changes this list in place and then calls notifyDataSetChanged on the adapter
    // built from it.
    private var votes: MutableList<AnswerQuestionRecordList> = mutableListOf()
    private lateinit var shopPresenter: ShopPresenter
    private  var page = 1
    private val pageSize = 10
    private var page_count = 1

    companion object {
        /**
         * The arguments bundle is set but left empty.
         */
        fun getInstance(): MyQuestionRecordFragment {
            val fragment = MyQuestionRecordFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int =R.layout.fragment_reflesh_list

    override fun initView(view: View) {

    }
    // The presenter and adapter are set up before the first request because onSuccess uses
    // questionAdapter, which is lateinit and throws if still unset.
    override fun onFragmentFirstVisible() {
        pull_layout.setRefreshListener(this)
        shopPresenter=ShopPresenter(this)
        initList()
        getAnswerQuestionRecord()

    }

    private fun getAnswerQuestionRecord(){
        // The token is reread from the "user" prefs on each call. When it is empty, nothing is
        // requested and no dialog is started, so only the indicators are stopped.
        MyApplication.token = SharePrefsUtils[lifecycleActivity, "user", "token", ""]
        if (TextUtils.isEmpty(MyApplication.token)) {
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }

            return
        }
        onDialogStart()
        // page and pageSize are sent as strings, for example "2" and "10".
        shopPresenter.getAnswerQuestionRecordList(MyApplication.userId,page.toString(),pageSize.toString())
    }



    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

    private fun initList() {
        questionAdapter = MyQuestionRecordAdapter(context!!, votes)
        list.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = questionAdapter

        }

    }
    // When page_count is 0 or less, the bound check is skipped and the current page is requested
    // again without advancing.
    override fun loadMore() {
        // Past the last page nothing is requested: with page_count 1, page goes 1→2, exceeds 1,
        // returns to 1 and the no-data toast shows.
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
        getAnswerQuestionRecord()
    }

    override fun refresh() {
        // Setting page to 1 makes onSuccess clear the old records before adding the new ones.
        page = 1
        getAnswerQuestionRecord()
    }


    // Leaves the records and page as they were and only ends the indicators and the dialog.
    override fun onFailure(message: String?) {
        pull_layout?.finishRefresh()
        pull_layout?.finishLoadMore()
        onDialogEnd()
    }

    override fun onSuccess(value: BaseEntity?) {
        // Page 1 replaces the records, later pages are added after them; value must be non-null or
        // this throws.
        when (value!!.code) {
            // Any other code leaves the records and page_count unchanged, but the indicators and
            // dialog still end below.
            200 -> {
                value as AnswerQuestionRecordListEntity
                if (page == 1) votes.clear()
                votes.addAll(value.data.list)
                page_count = value.data.pager.page_count
                questionAdapter.notifyDataSetChanged()
            }
        }
        pull_layout?.finishRefresh()
        pull_layout?.finishLoadMore()
        onDialogEnd()
    }

}
