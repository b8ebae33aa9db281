/*
 * Lists the user's lottery records in a vertical list, paged through ShopPresenter, and lets the
 * user claim a prize from a popup opened on a row. Setup waits until the fragment is first
 * visible, then wires the pull layout, creates the presenter and adapter, and requests page 1.
 * Record and claim requests both report to onSuccess, which tells them apart by the response tag.
 * Together, page, page_count and loadedPage keep load-more within the server's page count and roll
 * back after a failed request. A claim result updates the clicked row through currentPosition and
 * mobile, which are saved when the popup submits.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.MyLotteryAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.LotteryRecordList
import com.bradano.chuanqi.entity.LotteryRecordListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.popupwindow.LotteryResultInRecordPopupwindow
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

class MyLotteryFragment : BaseLazyFragment(), BaseRefreshListener, BaseRvAdapter.OnItemClickListener, HttpObserver {
    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    /**
     * Holds the popup from the moment it is built until the user submits or closes it; both
     * listener callbacks set it back to null.
     */
    private var lotteryResult: LotteryResultInRecordPopupwindow? = null

    private lateinit var shopPresenter: ShopPresenter
    private val votes = mutableListOf<LotteryRecordList>()
    private var page = 1
    private var pageSize = 10
    private lateinit var lotteryAdapter: MyLotteryAdapter
    /**
     * Phone number and row of the pending claim, kept so the lotteryReceive response can update
     * that row.
     */
    private var mobile = ""
    private var currentPosition = 0

    companion object {
        fun getInstance(): MyLotteryFragment {
            val fragment = MyLotteryFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onFragmentFirstVisible() {
        view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout)
                .setRefreshListener(this)
        shopPresenter = ShopPresenter(this)
        initList()
        getAnswerQuestionRecord()
    }

    /**
     * The saved token only decides whether to send the request. When it is empty, the indicators
     * are stopped and nothing is sent; the request itself carries MyApplication.userId.
     */
    private fun getAnswerQuestionRecord() {
        MyApplication.token = SharePrefsUtils.get(lifecycleActivity as Context, "user", "token", "")
        if (TextUtils.isEmpty(MyApplication.token)) {
            if (view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            return
        }

        onDialogStart()
        // The dialog opened just above is closed by onSuccess or onFailure.
        shopPresenter.getLotteryRecord(MyApplication.userId, page.toString(), pageSize.toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reflesh_list
    }

    override fun initView(view: View) {
    }

    private fun initList() {
        lotteryAdapter = MyLotteryAdapter(context!!, votes)
        lotteryAdapter.setOnItemClickListener(this)
        val list = view!!.findViewById<RecyclerView>(R.id.list)
        val context = list.context
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = lotteryAdapter
    }

    override fun loadMore() {
        // page_count starts at 1 and is then taken from each record response; a value of 0 or less
        // skips the bound check. With page_count 3 and page 3, page becomes 4 > 3, so it goes back
        // to 3, the indicators stop, and the toast shows without a request.
        if (page_count > 0) {
            page++
            if (page > page_count) {
                page--

                if (view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                ToastUtils.showToast(context!!, getString(R.string.txt_no_data))
                return
            }
        }
        getAnswerQuestionRecord()
    }

    override fun refresh() {
        // If this refresh fails, page goes back to loadedPage rather than staying at 1.
        page = 1
        getAnswerQuestionRecord()
    }

    private var page_count = 1

    /**
     * Last page whose records were loaded. page returns to it when a record request fails.
     */
    private var loadedPage = 1

    override fun onSuccess(value: BaseEntity?) {
        // Only a successful record response changes the list and page_count. It also records the
        // loaded page so later failures can roll back to it.
        if (value!!.code == 200 && value.tag == "api/Activity/lotteryRecord") {
            value as LotteryRecordListEntity
            if (page == 1) votes.clear()
            votes.addAll(value.data.list)
            page_count = value.data.pager.page_count
            loadedPage = page
            lotteryAdapter.notifyDataSetChanged()
        } else if (value.tag == "api/Activity/lotteryRecord") {
            page = loadedPage
        } else if (value.tag == "api/Activity/lotteryReceive") {
            // The claimed prize now has a phone number, so its row no longer shows it unreceived.
            if (value.code == 200) {
                votes[currentPosition].mobile = mobile
                lotteryAdapter.notifyDataSetChanged()
            }
            ToastUtils.showToast(context, value.msg)
        }
        view?.findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
        view?.findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        // Any failure, whether from a record request or a claim, resets page. For example, with
        // loadedPage 2, loadMore moves page to 3; a failure sets it back to 2, so the next
        // load-more asks for 3 again.
        page = loadedPage
        view?.findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
        view?.findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
        onDialogEnd()
    }

    /**
     * A new popup is built only when none is held; otherwise the one already held is shown again.
     */
    override fun onItemClick(itemView: View, position: Int) {
        if (lotteryResult == null) {
            lotteryResult = LotteryResultInRecordPopupwindow(context!!, votes[position])
            lotteryResult!!.mListener = object : LotteryResultInRecordPopupwindow.OnLotteryResultListener {
                override fun onLotteryResult(logId: String, name: String, phone: String, address: String) {
                    // Saved before the claim is sent so the lotteryReceive branch of onSuccess
                    // knows which row and phone number to update.
                    currentPosition = position
                    mobile = phone

                    onDialogStart()
                    shopPresenter.getCallBackLottery(logId, MyApplication.userId, name, phone, address)
                    lotteryResult = null
                }

                override fun onClose() {
                    lotteryResult = null
                }
            }
        }
        lotteryResult!!.showAtLocation(itemView, Gravity.CENTER, 0, 0)
    }
}
