/*
 * Shows a paged list of contract entries for the logged-in user, fetched through VCommonApi, in a
 * RecyclerView with pull-to-refresh and load-more, and opens an entry's PDF URL in WebViewActivity
 * when it is tapped. onFragmentFirstVisible must run first, because it creates the API service and
 * the adapter that refresh, loadMore and the response callback rely on. The page, pageCount and
 * isrefresh fields are shared between the refresh and load-more handlers and the asynchronous
 * Retrofit callback. The callback uses them to decide whether to replace or append entries and
 * whether to roll the page back after a failure.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerInventoryGoodsFragmentListAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.EvaluateProductListEntity
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.brandSingListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.activity.WebViewActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerOrderContractFragment2 : BaseLazyFragment(), BaseRefreshListener, BaseRvAdapter.OnItemClickListener {
    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    /**
     * Backing list handed to the adapter; it is mutated in place and then notifyDataSetChanged is
     * called, so the adapter always reads this same instance.
     */
    private  var orders2:MutableList<brandSingListBean.DataBean.ListBean> = mutableListOf()
    private lateinit var dealerOrderContractbrandSingListAdapter: DealerInventoryGoodsFragmentListAdapter
    private var evaluateProducts: EvaluateProductListEntity? = null
    private var vCommonApi: VCommonApi? = null
    private var type="0"
    /**
     * Read in the callback to choose between replacing and appending results, and whether a failed
     * request should undo the page increment.
     */
    private var isrefresh=true
    private var page=1
    /**
     * Starts at 1, so loadMore stops after the first page until a response reports a positive
     * page_count.
     */
    private var pageCount=1
    private var pageSize=10
    private var jumpType = "DealerMyOrderFragment"
    private var class_name=""
companion object{
    /**
     * Stores type and class_name in the arguments Bundle, which onFragmentFirstVisible reads back
     * with defaults "0" and "".
     */
    fun getInstance(type: String,class_name: String):DealerOrderContractFragment2{
        val dealerMyOrderFragment= DealerOrderContractFragment2()
        val bundle=Bundle()
        bundle.putString("type",type)
        bundle.putString("class_name",class_name)
        dealerMyOrderFragment.arguments=bundle
        return dealerMyOrderFragment
    }
}
    override fun refresh() {
        isrefresh=true
        page=1
        getMyOrderList2()
    }

    /**
     * Example: with page 3 and pageCount 3, page becomes 4, exceeds pageCount, returns to 3, and
     * only the indicators are stopped with no request sent.
     */
    override fun loadMore() {
        isrefresh=false
        page+=1
        if (page> pageCount){
            // No more pages: undo the increment and stop the loading indicators
            page-=1
            view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout)?.let {
                it.finishLoadMore()
                it.finishRefresh()
            }
            return
        }
        getMyOrderList2()
    }

    /**
     * Setup order matters: the API service and adapter must exist before getMyOrderList2, which
     * dereferences both.
     */
    override fun onFragmentFirstVisible() {
        type= arguments!!.getString("type","0")
        class_name= arguments!!.getString("class_name","")
        vCommonApi= RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        view!!.findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        initList2()
        getMyOrderList2()
    }

    private fun initList2() {

       dealerOrderContractbrandSingListAdapter = DealerInventoryGoodsFragmentListAdapter(context!!, orders2)
        dealerOrderContractbrandSingListAdapter.setOnItemClickListener(this)
        view!!.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = dealerOrderContractbrandSingListAdapter
        }
    }
    /**
     * Does nothing if there is no user id; otherwise requests the current page with a fixed
     * page_size of 10.
     */
    fun getMyOrderList2(){
        if (TextUtils.isEmpty(MyApplication.userId)){ return }
        val map= TreeMap<String, String>()
        map["user_id"]= MyApplication.userId
        map["page"] = page.toString()
        map["page_size"] = "10"
        vCommonApi?.getbrandSingList(map)!!.enqueue(object:Callback<brandSingListBean>{
            override fun onResponse(call: Call<brandSingListBean>, response: Response<brandSingListBean>) {
                // The loading indicators are stopped before the body is parsed, so they stop even
                // if parsing throws.
                onDialogEnd()
                view?.findViewById<PullToRefreshLayout>(R.id.pull_layout)?.let {
                    it.finishLoadMore()
                    it.finishRefresh()
                }
                try {
                    if (response.body()!!.code==200){

                        // An empty page leaves orders2 untouched on load-more, while a refresh
                        // always replaces the list, even with an empty page.
                        if (isrefresh || response.body()!!.data!!.list!!.isNotEmpty()){
                            if (isrefresh){
                                orders2.clear()
                                orders2.addAll(response.body()!!.data!!.list)
                            }else{
                                orders2.addAll(response.body()!!.data!!.list)

                            }
                        }
                        dealerOrderContractbrandSingListAdapter!!.notifyDataSetChanged()
                        // pageCount keeps its previous value when the pager is missing or reports
                        // zero pages.
                        if (response.body()!!.data!!.pager!=null){
                            if (response.body()!!.data!!.pager!!.page_count>0){
                                pageCount=response.body()!!.data!!.pager!!.page_count
                            }
                        }
                    }else{
                        ToastUtils.showToast(getLifecycleActivity(), response.body()!!.msg)
                        // A non-200 load-more response rolls the page back, so the next loadMore
                        // asks for the same page again.
                        if (!isrefresh) page-=1
                    }
                }catch (e:Exception){

                }
            }

            override fun onFailure(call: Call<brandSingListBean>, t: Throwable) {
                // Network failure on load-more likewise restores the page; a failed refresh keeps
                // page at 1.
                if (!isrefresh) page-=1
                try {
                    onDialogEnd()
                    view?.findViewById<PullToRefreshLayout>(R.id.pull_layout)?.let {
                        it.finishLoadMore()
                        it.finishRefresh()
                    }
                }catch (e:Exception){

                }
            }
        })
    }

    /**
     * Opens the tapped entry's viewpdf_url; an empty list or an empty URL means nothing happens.
     */
    override fun onItemClick(itemView: View, position: Int) {
        var url=""
        if (orders2.isNotEmpty()) url= orders2[position].viewpdf_url
        if (!TextUtils.isEmpty(url)){
            var intent= Intent(getLifecycleActivity()!!, WebViewActivity::class.java)
            intent.putExtra("url",url)
            startActivity(intent)
        }
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when(childView.id){
        }
    }


    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }


    /**
     * The layout must provide the pull_layout and list views that this class looks up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_dealer_order_contract
    }

    override fun initView(view: View) {

    }

}
