/*
 * Shows the current user's signed contracts as a paged list with pull-to-refresh and load-more,
 * and opens a row's PDF link in WebViewActivity when the row is tapped. On first visibility it
 * reads its arguments, builds the API service and the adapter, and then requests page 1. refresh
 * and loadMore set isrefresh and page before calling getMyOrderList. The callback then replaces or
 * appends rows in the orders list, which the adapter also holds, and takes pageCount from the
 * server's pager. If a load-more fails, the callback rolls page back.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerOrderContractAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.EvaluateProductListEntity
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.activity.WebViewActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import java.util.TreeMap

import kotlinx.android.synthetic.main.fragment_dealer_order_contract.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerOrderContractFragment : BaseLazyFragment(), BaseRefreshListener, BaseRvAdapter.OnItemClickListener {

    /**
     * Created in onFragmentFirstVisible, and getMyOrderList dereferences it with !!, so no request
     * may start before first visibility.
     */
    private var vCommonApi: VCommonApi? = null
    private lateinit var orderAdapter: DealerOrderContractAdapter
    /**
     * The adapter holds this same list instance, so it is only mutated in place and is never
     * reassigned.
     */
    private var orders: MutableList<buySignListBean.DataBean.ListBean>  = mutableListOf()
    private var type : String = "0"
    /**
     * True makes the next response replace orders, and false makes it append.
     */
    private var isrefresh: Boolean = true
    private var page: Int = 1
    /**
     * Starts at 1, so loadMore requests nothing beyond page 1 until a response reports a larger
     * positive page_count.
     */
    private var pageCount: Int = 1
    private var pageSize: Int = 10
    private var evaluateProducts: EvaluateProductListEntity?=null
    private var jumpType: String = "DealerMyOrderFragment"
    private var class_name: String = ""
    private var evaluateOrderDialog: EvaluateOrderDialog? = null


    companion object {
        /**
         * Stores the arguments that onFragmentFirstVisible reads back, defaulting to "0" and "".
         */
        fun getInstance(type: String,class_name: String): DealerOrderContractFragment {
            val fragment = DealerOrderContractFragment()
            val args = Bundle()
            args.putString("type", type)
            args.putString("class_name", class_name)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dealer_order_contract
    }

    override fun initView(view: View) {

    }



    /**
     * Restarts from page 1, and the response then clears the old rows.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getMyOrderList()

    }

    /**
     * 上拉加载
     */
    override fun loadMore() {
        isrefresh = false
        // With pageCount 3 and page 3, page becomes 4 and exceeds the limit, so it drops back to 3
        // and the spinners stop without a request.
        page++
        if (page > pageCount) {
            page--
            pull_layout?.finishLoadMore()
            pull_layout?.finishRefresh()
            return
        }
        getMyOrderList()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    override fun onFragmentFirstVisible() {
        type = requireArguments().getString("type", "0")
        class_name = requireArguments().getString("class_name","")
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        pull_layout.setRefreshListener(this)
        initList()
        // The empty view stays visible until the first response shows whether any rows exist.
        nothing_layout.visibility = View.VISIBLE
        getMyOrderList()
    }


    private fun initList() {
        orderAdapter = DealerOrderContractAdapter(requireContext(), orders)
        orderAdapter.setOnItemClickListener(this)
        list.setLayoutManager(LinearLayoutManager(list.context))
        list.setAdapter(orderAdapter)
    }

    fun getMyOrderList() {
        // With no user id, nothing is requested and any running refresh spinner is not stopped
        // here.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // The parameters go into a TreeMap, so they are kept in sorted key order.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
       map["page"] = page.toString()
        map["page_size"] = "10"
        val getbuySignList = vCommonApi!!.getbuySignList(map)
        getbuySignList.enqueue(object : Callback<buySignListBean> {
            override fun onResponse(
                call: Call<buySignListBean>,
                response: Response<buySignListBean>
            ) {
                // The dialog and spinners are stopped before the body is parsed, so they end even
                // when parsing throws.
                onDialogEnd()
                pull_layout?.finishLoadMore()
                pull_layout?.finishRefresh()
                try {
                    // response.body() is null for non-2xx HTTP replies, so the !! throws into the
                    // catch, and a load-more then rolls back.
                    if (response.body()!!.code == 200) {
                        // An empty page leaves the list untouched on load-more, while a refresh
                        // always replaces the rows, even with an empty page.
                        if (isrefresh || response.body()!!.data.list.isNotEmpty()) {
                            if (isrefresh) {
                                orders.clear()
                                orders.addAll(response.body()!!.data.list)
                            } else {
                                orders.addAll(response.body()!!.data.list)
                            }
                        }
                        orderAdapter.notifyDataSetChanged()

                        // A missing pager or a page_count of zero keeps the previous pageCount.
                        if (response.body()!!.data.pager != null && response.body()!!.data.pager.page_count > 0) {
                            pageCount = response.body()!!.data.pager.page_count
                        }
                    } else {
                        ToastUtils.showToast(
                            lifecycleActivity,
                            response.body()!!.msg
                        )
                        // Stepping page back lets the next loadMore ask for the same page again.
                        if (!isrefresh) page--
                    }
                } catch (e: Exception) {
                    if (!isrefresh) page--
                }
                // The view may be gone when the reply arrives, so the synthetic reference can be
                // null.
                if (nothing_layout != null) {
                    if (orders.size > 0) {
                        nothing_layout.visibility = View.GONE
                    } else {
                        nothing_layout.visibility = View.VISIBLE
                    }
                }
            }

            override fun onFailure(call: Call<buySignListBean>, t: Throwable) {
                // The rollback runs before the UI calls, so it still happens if those calls throw.
                if (!isrefresh) page--
                try {
                    onDialogEnd()
                    pull_layout?.finishLoadMore()
                    pull_layout?.finishRefresh()
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun onItemClick(itemView: View, position: Int) {
        // position indexes orders directly, and an empty list or a blank viewpdf_url opens
        // nothing.
        val url: String = if (orders.isNotEmpty()) orders[position].viewpdf_url else ""
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent(lifecycleActivity!!, WebViewActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
        }
    }

    override fun onItemChildClick(childView: View, position: Int) {
        childView.id
    }



}
