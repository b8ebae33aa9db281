/*
 * Shows a paged list of statements filtered by keywords and a start and end time taken from the
 * launching bundle. getArticleList sends the filters to VCommonApi.getSearchStatement with the
 * current page. Its Retrofit callback merges each page into violations, which the adapter shares.
 * After every 200 reply the page counter moves on. Pull-to-refresh resets the counter to 1 and
 * load-more requests the current counter. onSuccess applies the same merge rules to presenter
 * replies tagged "api/article/index". A row tap opens ArticleDetailsActivity for that item.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ViolationNoticeListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ViolationVoticeList
import com.bradano.chuanqi.entity.ViolationVoticeListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ViolationNoticeListActivity : ToolbarActivity(), HttpObserver,
    BaseRvAdapter.OnItemClickListener, BaseRefreshListener {

    private lateinit var shopPresenter: ShopPresenter
    private lateinit var violationNoticeAdapter: ViolationNoticeListAdapter
    private var violations: MutableList<ViolationVoticeList> = ArrayList()
    /**
     * The next page to request. It starts at 1 and is incremented after each reply with code 200.
     */
    private var page = 1
    /**
     * Sent as page_size and also used to detect a short, final page.
     */
    private var pageSize = 10
    private var startTime = ""
    private var keywords = ""
    private var endTime = ""
    private var vCommonApi: VCommonApi? = null

    override fun initParams(savedInstanceState: Bundle?) {
        // Throws if the Retrofit instance is null.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // All three keys are required, because !! throws when one is absent.
        // ViolationNoticeActivity always supplies them, with empty strings for unused filters.
        startTime = getBundle()!!.getString("s_time")!!
        endTime = getBundle()!!.getString("e_time")!!
        keywords = getBundle()!!.getString("keywords")!!
        shopPresenter = ShopPresenter(this)
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        onDialogStart()
        // enqueue is asynchronous, so the callback runs after initList below has created the
        // adapter it notifies.
        getArticleList()
        initList()
    }

    private fun initList() {
        violationNoticeAdapter = ViolationNoticeListAdapter(this, violations)
        violationNoticeAdapter.setOnItemClickListener(this)
        val rvNotice = findViewById<RecyclerView>(R.id.list)
        rvNotice.layoutManager = LinearLayoutManager(this)
        rvNotice.adapter = violationNoticeAdapter
    }

    private fun getViolationNoticeList() {
        onDialogStart()
        shopPresenter.getViolationNoticeList(
            keywords,
            startTime,
            endTime,
            page.toString(), pageSize.toString()
        )
    }

    private fun getArticleList() {
        onDialogStart()
        // A TreeMap keeps the query parameters in sorted key order.
        val param: MutableMap<String, String> = TreeMap()
        param["user_id"] = MyApplication.getUserId()
        param["keywords"] = keywords
        param["s_time"] = startTime
        param["e_time"] = endTime
        param["page"] = page.toString()
        param["page_size"] = pageSize.toString()

        // !! throws here if vCommonApi is still null.
        val call = vCommonApi?.getSearchStatement(param)!!
        call.enqueue(object : Callback<ViolationVoticeListEntity?> {
            override fun onResponse(
                call: Call<ViolationVoticeListEntity?>,
                response: Response<ViolationVoticeListEntity?>
            ) {
                // Any exception, including a null body hitting !!, is swallowed, and the list and
                // page counter stay unchanged.
                try {
                    onDialogEnd()
                    // findViewById returns null if the layout has no such view, so the refresh
                    // indicators are only stopped when it exists.
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    if (response.body()!!.code == 200) {
                        val entity = response.body()!!
                        // Page 1 means a first load or a refresh, so the old rows are replaced
                        // rather than extended.
                        if (page == 1)
                            violations.clear()
                        if (entity.data.list.isNotEmpty()) {
                            violations.addAll(entity.data.list)
                        }
                        // Shows the empty-state layout only when no rows remain after merging.
                        if (findViewById<ConstraintLayout>(R.id.nothing_layout) != null)
                            findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                                if (violations.isEmpty()) View.VISIBLE else View.GONE
                        // With pageSize 10, if page 3 returns 4 rows a "no data" toast appears. A
                        // short first page shows no toast and relies on the empty-state layout
                        // instead.
                        if (entity.data.list.size < pageSize && page > 1)
                            ToastUtils.showToast(
                                this@ViolationNoticeListActivity,
                                getString(R.string.txt_no_data)
                            )
                        // The counter advances even after a short page, so a later load-more asks
                        // for the following page.
                        page++

                        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                        }
                        // Required because violations was changed in place and the adapter holds
                        // the same list.
                        violationNoticeAdapter.notifyDataSetChanged()
                    } else
                        ToastUtils.showToast(this@ViolationNoticeListActivity, response.body()!!.msg)
                } catch (e: java.lang.Exception) {
                }
            }

            // A failure only stops the dialog and indicators. page is unchanged, so the next
            // load-more retries the same page.
            override fun onFailure(call: Call<ViolationVoticeListEntity?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Same merge, empty-state and paging rules as the Retrofit callback, applied to presenter
     * replies with this tag.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200 && value.tag == "api/article/index") {
            val entity = value as ViolationVoticeListEntity
            if (page == 1)
                violations.clear()
            if (entity.data.list.isNotEmpty()) {
                violations.addAll(entity.data.list)
            }
            if (findViewById<ConstraintLayout>(R.id.nothing_layout) != null)
                findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                    if (violations.isEmpty()) View.VISIBLE else View.GONE
            if (entity.data.list.size < pageSize && page > 1)
                ToastUtils.showToast(this, getString(R.string.txt_no_data))
            page++

            if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            violationNoticeAdapter.notifyDataSetChanged()
        }
        // The dialog closes whether or not the reply matched.
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onItemChildClick(childView: View, position: Int) {

    }

    /**
     * Requests the page that page currently points to.
     */
    override fun loadMore() {
        getArticleList()
    }

    /**
     * Resetting page to 1 makes the reply clear the list before adding rows.
     */
    override fun refresh() {
        page = 1
        getArticleList()
    }

    /**
     * Passes the tapped row's id together with fixed flag extras to the detail screen.
     */
    override fun onItemClick(itemView: View, position: Int) {
        val intent =  Intent(this, ArticleDetailsActivity::class.java)
        intent.putExtra("is_article_delte_page",1)
        intent.putExtra("artile_id",violations[position].id)
        intent.putExtra("is_collect_show", "0")
        startActivity(intent)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_violation_notice_list
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_brand_statement
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

}
