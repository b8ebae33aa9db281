/*
 * Shows a paged, pull-to-refresh list of the dealer's contract items fetched from a remote API,
 * and opens an item's PDF link in a web view when the item is tapped. On first visibility the
 * fragment reads its arguments, builds the API client, wires the refresh listener and the adapter,
 * then loads page 1. refresh and loadMore set page and isrefresh before calling getMyOrderList2,
 * whose callback replaces or extends orders2 and redraws the adapter. The server's last_page sets
 * pageCount, which caps loadMore, and the empty-state layout stays visible until a successful
 * response leaves orders2 non-empty.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerInventoryGoodsNewFragmentListAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.EvaluateProductListEntity
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BrandSingListBean2
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.activity.WebViewActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.ArrayList
import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerOrderNewContractFragment2 : BaseLazyFragment(),
    BaseRefreshListener, BaseRvAdapter.OnItemClickListener {

    companion object {
        /**
         * Stores type and class_name in the fragment arguments; onFragmentFirstVisible reads them
         * back with the defaults "0" and "".
         */
        fun getInstance(type: String, class_name: String): DealerOrderNewContractFragment2 {
            val fg = DealerOrderNewContractFragment2()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("class_name", class_name)
            fg.arguments = bundle
            return fg
        }
    }

    /**
     * Assigned in initList2, which onFragmentFirstVisible runs before the first request, so the
     * response callback always finds it set.
     */
    private lateinit var dealerOrderContractbrandSingListAdapter: DealerInventoryGoodsNewFragmentListAdapter

    /**
     * Given to the adapter at construction; the response callback clears or appends to it in place
     * and then calls notifyDataSetChanged.
     */
    private var orders2: MutableList<BrandSingListBean2.DataBeanX.DataBean> = ArrayList()

    private var vCommonApi: VCommonApi? = null

    private var type: String = "0"


    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    private var evaluateProducts: EvaluateProductListEntity? = null

    /**
     * True means the next successful response replaces orders2; false means it is appended.
     */
    private var isrefresh: Boolean = true
    /**
     * page is 1-based; pageCount starts at 1, so loadMore refuses to go past page 1 until a
     * response reports last_page.
     */
    private var page = 1
    private var pageCount = 1
    private var pageSize = 10

    private var jumpType: String = "DealerMyOrderFragment"
    private var class_name: String = ""

    override fun refresh() {
        isrefresh = true
        page = 1
        getMyOrderList2()
    }

    /**
     * Example: with page 3 and pageCount 3, page becomes 4, is put back to 3, the indicators are
     * stopped and no request is sent.
     */
    override fun loadMore() {
        isrefresh = false
        page += 1
        if (page > pageCount) {
            page -= 1
            // Both indicators are finished here because no response will arrive to stop them.
            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                    .finishLoadMore()
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                    .finishRefresh()
            }
            return
        }
        getMyOrderList2()
    }

    override fun initView(view: View) {
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    override fun onFragmentFirstVisible() {
        type = arguments?.getString("type", "0")!!
        class_name = arguments?.getString("class_name", "")!!
        // vCommonApi is dereferenced with !! in getMyOrderList2, so this has to run before any
        // load.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(
            VCommonApi::class.java
        )
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
            .setRefreshListener(this)
        initList2()
        // The empty state is shown up front and hidden only once a successful response leaves
        // items in orders2.
        requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility = View.VISIBLE
        getMyOrderList2()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dealer_order_contract
    }


    private fun initList2() {
        dealerOrderContractbrandSingListAdapter =
            DealerInventoryGoodsNewFragmentListAdapter(context!!, orders2)
        dealerOrderContractbrandSingListAdapter.setOnItemClickListener(this)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.list)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = dealerOrderContractbrandSingListAdapter
    }

    fun getMyOrderList2() {
        // Without a user id no request is sent, so the pull indicators are not finished here.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        map["page"] = page.toString()
        // The page size is sent as a fixed "10" for every request.
        map["page_size"] = "10"
        val callBack = vCommonApi!!.getbrandSingList2(map)
        callBack.enqueue(object : Callback<BrandSingListBean2> {
            override fun onResponse(
                call: Call<BrandSingListBean2>,
                response: Response<BrandSingListBean2>
            ) {
                onDialogEnd()
                // The response can arrive after the fragment's view is destroyed; requireView
                // would throw then, so the callback stops here.
                if (view == null) return
                if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                        .finishLoadMore()
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                        .finishRefresh()
                }
                // An exception raised while reading the body, such as a null body or a last_page
                // that is not a number, is caught and dropped. Any changes made before it stay in
                // place.
                try {
                    if (response.body()!!.code == 200) {
                        // An empty page changes nothing on load-more, while a refresh always
                        // replaces the list, even with an empty page.
                        if (isrefresh || response.body()!!.data!!.data!!.isNotEmpty()) {
                            //是刷新
                            if (isrefresh) {
                                orders2.clear()
                                orders2.addAll(response.body()!!.data!!.data)
                            } else {
                                orders2.addAll(response.body()!!.data!!.data)
                            }
                        }
                        // The adapter is redrawn even when an empty load-more page left the list
                        // unchanged.
                        dealerOrderContractbrandSingListAdapter.notifyDataSetChanged()
                        //总页数
                        if (response.body()!!.data!!.last_page != null) {
                            // Only a positive last_page is kept. For example, "5" sets pageCount
                            // to 5, while "0" keeps the previous count.
                            val page2 = response.body()!!.data!!.last_page?.toInt()!!
                            if (page2 > 0) {
                                pageCount = page2
                            }
                        }

                        //有无数据
                        if (requireView().findViewById<ConstraintLayout>(R.id.nothing_layout) != null) {
                            if (orders2.size > 0) {
                                requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                                    View.GONE
                            } else {
                                requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                                    View.VISIBLE
                            }
                        }
                    } else {
                        // Shows the server's msg. A rejected load-more page is then stepped back,
                        // for example from 2 to 1, so the next loadMore asks for the same page
                        // again.
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                        if (!isrefresh && page > 1) page -= 1
                    }
                } catch (e: Exception) {
                }
            }

            // On network failure the indicators are reset and a load-more page is rolled
            // back so it is requested again.
            override fun onFailure(call: Call<BrandSingListBean2>, t: Throwable) {
                if (!isrefresh && page > 1) page -= 1
                try {
                    onDialogEnd()
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishLoadMore()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishRefresh()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun onItemClick(itemView: View, position: Int) {
        var viewpdf_url = ""
        // An empty list yields "", so no activity is started.
        viewpdf_url = if (orders2.isNotEmpty())
            orders2[position].viewpdf_url
        else
            ""
        // The item's viewpdf_url is passed to WebViewActivity as the "url" extra.
        if (TextUtils.isEmpty(viewpdf_url) == false) {
            startActivity(
                Intent(lifecycleActivity!!, WebViewActivity::class.java)
                    .putExtra("url", viewpdf_url)
            )
        }
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.order_comment_btn -> {
            }
        }
    }
}
