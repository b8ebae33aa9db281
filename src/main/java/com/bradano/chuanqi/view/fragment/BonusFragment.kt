/*
 * Requests one user's "pay_points" bonus list from ShopPresenter page by page, passing the type
 * given to getInstance. Nothing happens until onFragmentFirstVisible, which registers
 * pull-to-refresh, creates the presenter, reads the type, binds the adapter to bouns and sends the
 * first request. refresh and loadMore only move the page counter and call getBonusPointsList. Both
 * result callbacks stop the pull indicators and close the dialog opened for the request.
 */
package com.bradano.chuanqi.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.MyBonusAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.XMyBounsPoints
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

/**
 * Paged list of bonus points for one user, filtered by the "type" argument; refresh restarts at
 * page 1 and load-more requests the next page.
 */
class BonusFragment : BaseLazyFragment() , HttpObserver, BaseRefreshListener{

    /**
     * It is created with this fragment as its HttpObserver, so results come back through onSuccess
     * and onFailure. Being lateinit, it must exist before any request, which means not before
     * onFragmentFirstVisible.
     */
    private lateinit var shopPresenter: ShopPresenter
    private val bouns:MutableList<XMyBounsPoints> = mutableListOf()
    private lateinit var bonusAdapter: MyBonusAdapter
    /**
     * This is the 1-based page sent with each request: refresh resets it to 1, and loadMore
     * advances it before asking.
     */
    private var page = 1
    private val pageSize = 20
    /**
     * It is replaced from the arguments on first visibility and falls back to "0" when the key is
     * missing.
     */
    private var type = "0"

    companion object{
        fun getInstance(type:String): BonusFragment {
            val fragment = BonusFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_reflesh_list
    }

    override fun initView(view: View) {
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    override fun onFragmentFirstVisible() {
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        shopPresenter = ShopPresenter(this)
        // The !! means the fragment must have arguments, as getInstance provides.
        type = arguments!!.getString("type","0")
        initList()
        getBonusPointsList()
    }
    private fun initList(){
        bonusAdapter = MyBonusAdapter(context!!,bouns)
        requireView().findViewById<RecyclerView>(R.id.list).run {
            layoutManager = LinearLayoutManager(context)
            adapter = bonusAdapter
        }
    }
    private fun getBonusPointsList() {
        // An empty user id, or "0", sends no request, but the pull layout is still told to finish
        // so the gesture does not keep spinning.
        if (TextUtils.isEmpty(MyApplication.userId) || MyApplication.userId == "0") {
            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null){
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            return
        }
        onDialogStart()
        // Numbers go out as strings; for example, page 3 with pageSize 20 is sent as "3" and "20".
        shopPresenter.getMyBonusPointList(MyApplication.userId,"${type}","pay_points","${page}","${pageSize}")
    }
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200){
        }
        if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null){
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null){
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
       onDialogEnd()
    }

    override fun loadMore() {
        // The page moves forward before the request, whatever its outcome, so the first loadMore
        // asks for page 2.
        page++
        getBonusPointsList()
    }

    override fun refresh() {
        page = 1
        getBonusPointsList()
    }
}
