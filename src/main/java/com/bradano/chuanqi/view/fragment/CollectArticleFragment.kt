/*
 * Shows the user's collected articles, fetched ten at a time through ShopPresenter, and lets each
 * row open the article, copy its text or remove it from the collection. The first visible call
 * registers pull-to-refresh, gets the clipboard, creates the presenter, binds the adapter and
 * loads page 1. The page counter moves only in onSuccess, after a collection page arrives. So
 * loadMore repeats the request with the current page, while refresh first resets it to 1. Every
 * request opens a dialog, and onSuccess or onFailure closes it along with the pull indicators.
 */
package com.bradano.chuanqi.view.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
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
import com.bradano.chuanqi.adapter.ArticleLibraryAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.chuanqi.entity.MaterialListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.activity.ArticleLibraryDetailsActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

class CollectArticleFragment : BaseLazyFragment() , BaseRefreshListener, BaseRvAdapter.OnItemClickListener,HttpObserver{
    /**
     * This is the next page to request: 1 after refresh, then one higher after each collection
     * page is received. A value of 1 also means the next result replaces the list instead of
     * extending it.
     */
    private var page = 1
    private val pageSize = 10
    private val articles:MutableList<MaterialList> = mutableListOf()
    private lateinit var articleAdapter : ArticleLibraryAdapter
    private lateinit var shopPresenter: ShopPresenter
    private var currentPosition = 0
    private var clipboardManager: ClipboardManager? = null
    companion object{
        fun getInstance(): CollectArticleFragment {
            val fragment = CollectArticleFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_reflesh_list
    }

    override fun initView(view: View) {}

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    override fun onFragmentFirstVisible() {
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        shopPresenter = ShopPresenter(this)
        initList()
        getCollectList()

    }

    private fun getCollectList(){
        // Without a user id no request is sent, but the indicators are still finished so a pull
        // does not hang.
        if (TextUtils.isEmpty(MyApplication.userId)){
            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null){
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            return
        }
        onDialogStart()
        shopPresenter.getCollectList(MyApplication.userId,"1","$page","$pageSize")
    }

    private fun initList(){
        articleAdapter = ArticleLibraryAdapter(requireContext(),articles)
        articleAdapter.setOnItemClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.list).run {
            adapter = articleAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * The page is not changed here, because onSuccess already moved it past the last page loaded.
     */
    override fun loadMore() {
        getCollectList()
    }

    override fun refresh() {
        page = 1
        getCollectList()
    }

    /**
     * The position indexes articles directly, so the adapter must show that same list in the same
     * order.
     */
    override fun onItemClick(itemView: View, position: Int) {
        var intent = Intent(context, ArticleLibraryDetailsActivity::class.java)
        intent.putExtra("page_url", articles!![position].content_url)
        intent.putExtra("title", articles!![position].title)
        startActivity(intent)
    }

    override fun onItemChildClick(childView: View, position: Int) {
        currentPosition = position
        when(childView.id){
            R.id.tv_copy->{
                // The clipboard receives the title and description on two lines. The toast is
                // wrapped because requireActivity throws when the fragment is detached.
                val copy_txt = articles!![position].title + "\n" + articles!![position].description
                val mClipData = ClipData.newPlainText("text", copy_txt)
                clipboardManager?.setPrimaryClip(mClipData)
                try {
                    ToastUtils.showToast(requireActivity(), getString(R.string.txt_copied_successfully))
                }catch (e:Exception){
                }
            }
            R.id.ll_delete->{
                // Only material_id is sent, and articles is left unchanged here. The reply arrives
                // through onSuccess like any other response.
                deleteCollectProduct(articles!![position].material_id)
            }
        }
    }

    /**
     * 取消内容收藏
     */
    private fun deleteCollectProduct(material_id:String){
        onDialogStart()
        shopPresenter.deleteMaterialCollect(MyApplication.userId,material_id,"")
    }

    override fun onSuccess(value: BaseEntity?) {
        when(value!!.code){
            200 ->{
                // Only the collection-list tag changes the list. Any other 200 reply, and any
                // other code, goes straight to closing the indicators and the dialog.
                when(value.tag){
                    "/new_material/material_collect/getMaterialCollect" -> {
                        val entity = value as MaterialListEntity
                        // Worked example with pageSize 10: after refresh, page is 1, so a reply of
                        // 10 items clears and refills the list and page becomes 2. A loadMore
                        // reply of 4 items is then appended and shows the no-data toast, since 4 <
                        // 10 on page 2, and page becomes 3.
                        if (page == 1){
                            articles!!.clear()
                        }
                        if (entity.data.list.isNotEmpty()) {
                            articles!!.addAll(entity.data.list)
                        }
                        // This is checked after merging, so an empty first page shows the
                        // empty-state view and any later items hide it.
                        view?.findViewById<ConstraintLayout>(R.id.nothing_layout)?.visibility = if (articles!!.isEmpty())View.VISIBLE else View.GONE
                        if (entity.data.list.size < pageSize && page > 1) {
                            try {
                                ToastUtils.showToast(requireActivity(), getString(R.string.txt_no_data))
                            }catch (e:Exception){
                            }
                        }
                        page++
                        articleAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
        // The nullable view is checked because the reply may arrive after the view is gone.
        if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null){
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
}
