/*
 * Shows the article list of one category, with pull-to-refresh and load-more paging, and sets
 * itself up the first time it becomes visible. Each request goes through ShopPresenter with the
 * current page. The response arrives in onSuccess, which fills articles, toggles the empty view
 * and advances page, so page always holds the next page to fetch. onFailure only stops the
 * indicators and the dialog and leaves page unchanged, so the next load-more asks for the same
 * page again.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ArticleInfoAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MyArticleList
import com.bradano.chuanqi.entity.MyArticleListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.activity.ArticleDetailsActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

class ArticleInfoFragment : BaseLazyFragment(),BaseRefreshListener, BaseRvAdapter.OnItemClickListener,  HttpObserver {

    private lateinit var shopPresenter: ShopPresenter

    /**
     * Category sent with every request; it is read from the "cat_id" argument, with "1" as the
     * default.
     */
    private var catId = "1"

    private val articles = mutableListOf<MyArticleList>()
    private lateinit var articleInfoAdapter: ArticleInfoAdapter

    /**
     * Next page to request; onSuccess advances it after each article response.
     */
    private var page = 1
    private var pageSize = 10

    override fun initView(view: View) {
    }

    override fun onFragmentFirstVisible() {

        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)

        shopPresenter = ShopPresenter(this)

        // requireArguments throws if the fragment was built without arguments; getInstance always
        // sets them.
        catId = requireArguments().getString("cat_id", "1")

        initList()
        getArticleList()

    }

    private fun initList(){

        articleInfoAdapter = ArticleInfoAdapter(requireContext(), articles).apply {
            setOnItemClickListener(this@ArticleInfoFragment)
        }
        requireView().findViewById<RecyclerView>(R.id.list).apply {

            adapter = articleInfoAdapter
            layoutManager = LinearLayoutManager(context)

        }
    }

    private fun getArticleList(){

        // Opened for every request; onSuccess and onFailure both close it.
        onDialogStart()

        shopPresenter.getArticleList(catId, page.toString(), pageSize.toString(), "")

    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    /**
     * page is not changed here because onSuccess already moved it past the last loaded page.
     */
    override fun loadMore() {
        getArticleList()
    }

    override fun refresh() {
        // Example: page 1 is requested, then onSuccess clears the list, adds the items and sets
        // page to 2.
        page = 1
        getArticleList()
    }

    override fun onItemClick(itemView: View, position: Int) {

        val intent = Intent(requireContext(), ArticleDetailsActivity::class.java)
        // position indexes articles, the same list the adapter shows.
        intent.putExtra("artile_id", articles[position].id)
        startActivity(intent)

    }

    override fun onItemChildClick(childView: View, position: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reflesh_list
    }

    override fun onSuccess(value: BaseEntity?) {

        // value!! throws on a null result. Only code 200 with the "/api/article/index" tag touches
        // the list.
        when(value!!.code){

            200 ->{

                when(value.tag){

                    "/api/article/index" -> {

                        val entity = value as MyArticleListEntity

                        if(page == 1){
                            articles.clear()
                        }

                        if(entity.data.list.isNotEmpty())
                            articles.addAll(entity.data.list)

                        // The empty view shows only when no article is loaded at all, not when a
                        // later page comes back empty.
                        view?.findViewById<ConstraintLayout>(R.id.nothing_layout)?.apply {
                            visibility = if (articles.isEmpty()) View.VISIBLE else View.GONE
                        }
                        // Example with pageSize 10: page 2 returning 4 items shows the "no data"
                        // toast, but a short first page does not. The try swallows any exception,
                        // such as context!! failing after the fragment is detached.
                        if(entity.data.list.size < pageSize && page > 1)
                            try {
                                ToastUtils.showToast(context!!, getString(R.string.txt_no_data))
                            }catch (e: Exception){}

                        // page advances even after a short or empty page, so another load-more
                        // asks for the page after it.
                        page ++

                        articleInfoAdapter.notifyDataSetChanged()
                    }

                }

            }

        }

        // Runs for every successful callback whatever its code or tag, so pull indicators are
        // stopped. On failure they are stopped too.
        if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }

        onDialogEnd()

    }

    override fun onFailure(message: String?) {

        if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()

    }

    companion object {

        fun getInstance(catId: String) = ArticleInfoFragment().apply {
            val bundle = Bundle()
            bundle.putString("cat_id", catId)
            arguments = bundle
        }

    }

}
