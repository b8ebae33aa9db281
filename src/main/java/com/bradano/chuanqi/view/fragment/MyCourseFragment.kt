/*
 * Shows the signed-in user's courses in a two-column staggered grid, loading them page by page
 * from CommonPresenter. Setup waits until the fragment is first visible. At that point the pull
 * layout's listener, the presenter and the adapter are created, and page 1 is requested.
 * Pull-to-refresh resets page to 1, and load-more asks for the current page. Results come back
 * through onSuccess or onFailure, which fill courseLists, advance page, stop the pull indicators
 * and close the loading dialog. The adapter is built on the courseLists instance itself, so it
 * reflects the changes once notifyDataSetChanged runs.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.MyCourseAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.DataMyCourseList
import com.bradano.chuanqi.entity.MyCourseListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.CommonPresenter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

class MyCourseFragment : BaseLazyFragment(), BaseRefreshListener, HttpObserver {

    private lateinit var commonPresenter: CommonPresenter

    /**
     * Sent to getMyCourseList as the string "2" on every request.
     */
    private var type = 2

    private val courseLists = mutableListOf<DataMyCourseList>()
    /**
     * Next page to request; onSuccess advances it after each 200 response, so it stays one past
     * the last page that was loaded.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Created in initList and used by onSuccess, so initList must run before any response arrives,
     * which onFragmentFirstVisible ensures by calling it before getCourseList.
     */
    private lateinit var courseAdapter: MyCourseAdapter

    companion object {
        fun getInstance(type: String): MyCourseFragment {
            val fragment = MyCourseFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        Log.e("===>", "onFragmentVisibleChange")
    }

    /**
     * The order matters: getCourseList needs commonPresenter, and the response handler needs
     * courseAdapter from initList.
     */
    override fun onFragmentFirstVisible() {
        Log.e("===>", "onFragmentFirstVisible")
        view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout)
                .setRefreshListener(this)
        commonPresenter = CommonPresenter(this)
        initList()
        getCourseList()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_list
    }

    override fun initView(view: View) {
    }

    private fun initList() {
        courseAdapter = MyCourseAdapter(context!!, courseLists)
        val list = view!!.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        list.adapter = courseAdapter
    }

    private fun getCourseList() {
        // The token is read again on each request. An empty token means no request is sent, and
        // only the pull indicators are stopped so they do not keep spinning.
        MyApplication.token = SharePrefsUtils.get(lifecycleActivity as Context, "user", "token", "")
        if (TextUtils.isEmpty(MyApplication.token)) {
            if (view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            return
        }
        // The dialog opened here is closed in onSuccess or onFailure.
        onDialogStart()
        commonPresenter.getMyCourseList(MyApplication.token, type.toString(), page.toString(), pageSize.toString())
    }

    /**
     * Page is not changed here because it already points past the last loaded page, so a load-more
     * after a failure asks for the same page again.
     */
    override fun loadMore() {
        getCourseList()
    }

    override fun refresh() {
        page = 1
        getCourseList()
    }

    /**
     * value!! throws on a null response. Codes other than 200 leave the list and page untouched,
     * but still stop the indicators and close the dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            val entity = value as MyCourseListEntity
            // Page 1 means a first load or a refresh, so the old rows are replaced instead of
            // appended.
            if (page == 1) {
                courseLists.clear()
            }

            if (entity.data != null && entity.data.size > 0) {
                courseLists.addAll(entity.data)
            }

            // The empty-state panel is visible only when no rows at all remain after this
            // response.
            if (view?.findViewById<ConstraintLayout>(R.id.nothing_layout) != null) {
                if (courseLists.isEmpty()) {
                    view!!.findViewById<ConstraintLayout>(R.id.nothing_layout).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<ConstraintLayout>(R.id.nothing_layout).visibility = View.GONE
                }
            }

            // With pageSize 10 and 23 courses, pages 1 and 2 return 10 each and page 3 returns 3,
            // so 3 < 10 with page 3 > 1 shows the no-more-data toast. A short first page shows no
            // toast.
            if (entity.data != null && entity.data.size < pageSize && page > 1) {
                try {
                    ToastUtils.showToast(context!!, getString(R.string.txt_no_data))
                } catch (e: Exception) {
                }
            }

            page++
            courseAdapter.notifyDataSetChanged()
        }

        if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()
    }

    /**
     * Page stays as it was, so the next refresh or load-more repeats the failed request.
     */
    override fun onFailure(message: String?) {
        if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()
    }
}
