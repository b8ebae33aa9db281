/*
 * Shows one category's articles as a paged list with pull-to-refresh, loading the rows through a
 * presenter when the fragment first becomes visible. The first visibility reads the category from
 * the arguments, attaches the refresh listener, builds the list and requests page 1. Refresh
 * resets the page to 1, while loadMore requests whatever page is current. The presenter answers
 * through onSuccess or onFailure, which fill the list, move the page counter on and close the pull
 * indicators and the loading dialog. Tapping a row's child view either sends a collect request or
 * copies the article's text.
 */
package com.bradano.chuanqi.view.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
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
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import java.util.ArrayList
import java.util.TreeMap

class ArticleLibratyFragment : BaseLazyFragment(), BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener, HttpObserver {
    private var articles: MutableList<MaterialList> = ArrayList()
    private lateinit var articleAdapter: ArticleLibraryAdapter
    private var catId = "0"
    /**
     * The next page to request. It starts at 1 and is advanced only in onSuccess.
     */
    private var page = 1
    private var pageSize = 10
    private lateinit var shopPresenter: ShopPresenter
    private var clipboardManager: ClipboardManager? = null
    private var currentPosition = 0

    companion object {
        /**
         * Stores the category under "cat_id". onFragmentFirstVisible reads it back and falls back
         * to "0" when the key is absent.
         */
        fun getInstance(catId: String): ArticleLibratyFragment {
            val fragment = ArticleLibratyFragment()
            val args = Bundle()
            args.putString("cat_id", catId)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onFragmentFirstVisible() {
        catId = requireArguments().getString("cat_id", "0")
        clipboardManager =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        // The presenter and the adapter must exist before getMaterialList runs, because the reply
        // reaches onSuccess, which calls notifyDataSetChanged on the lateinit adapter.
        shopPresenter = ShopPresenter(this)
        initList()
        getMaterialList()
    }

    private fun getMaterialList() {
        // The user id is reloaded from shared preferences on every request. When it is empty, the
        // method returns before the dialog is shown and no request is sent.
        MyApplication.userId =
            SharePrefsUtils.get(lifecycleActivity, "user", "userId", "")
        if (TextUtils.isEmpty(MyApplication.userId)) return
        onDialogStart()
        // TreeMap keeps the parameters sorted by key.
        val params: MutableMap<String, String> = TreeMap()
        params.put("user_id", MyApplication.userId)
        params.put("cat_id", catId)
        params.put("page_size", pageSize.toString())
        params.put("page", page.toString())
        if (!TextUtils.isEmpty("")) params.put("keyword", "")
        shopPresenter.getMaterialList(params)
    }

    private fun initList() {
        articleAdapter = ArticleLibraryAdapter(requireContext(), articles)
        articleAdapter.setOnItemClickListener(this)
        val list = requireView().findViewById<RecyclerView>(R.id.list)
        list.adapter = articleAdapter
        list.layoutManager = LinearLayoutManager(list.context)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reflesh_list
    }

    override fun initView(view: View) {

    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

    override fun onItemClick(itemView: View, position: Int) {

    }

    override fun refresh() {
        page = 1
        getMaterialList()
    }

    override fun loadMore() {
        getMaterialList()
    }

    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            when (value.tag) {
                "new_material/material/getMaterialList" -> {
                    val entity = value as MaterialListEntity
                    // A page-1 reply replaces the rows, and any later page appends to them. For
                    // example, refresh sets page to 1, the reply replaces the list and moves page
                    // to 2, and the next loadMore then appends page 2.
                    if (page == 1) articles.clear()
                    if (entity.data.list.isNotEmpty()) articles.addAll(entity.data.list)
                    // This checks that the view still exists, so a reply that arrives after the
                    // view is gone does not make requireView throw.
                    if (view?.findViewById<ConstraintLayout>(R.id.nothing_layout) != null)
                        requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                            if (articles.isEmpty()) {
                                View.VISIBLE
                            } else View.GONE
                    // With pageSize 10, a page-3 reply holding 4 items shows the no-data toast.
                    // Page still advances to 4.
                    if (entity.data.list.size < pageSize && page > 1 && context != null)
                        ToastUtils.showToast(requireContext(), getString(R.string.txt_no_data))
                    page++
                    articleAdapter.notifyDataSetChanged()
                }
            }
        }
        // The pull indicators are closed whatever the response code, so a non-200 reply also stops
        // the refresh and load-more spinners.
        if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()
    }

    /**
     * On failure the pull indicators and the dialog are closed; page is left unchanged, so the
     * next refresh or loadMore retries the same page.
     */
    override fun onFailure(message: String?) {
        if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()
    }

    override fun onItemChildClick(childView: View, position: Int) {
        currentPosition = position
        when (childView.id) {
            // Collecting sends an empty file id together with the fragment's category.
            R.id.iv_collect -> collect(articles[position].material_id, "")
            R.id.tv_copy -> {
                // The copied text is the title and the description, joined by a newline.
                val copyText =
                    articles[position].title + "\n" + articles[position].description
                val clipData = ClipData.newPlainText("text", copyText)
                clipboardManager?.setPrimaryClip(clipData)
                ToastUtils.showToast(requireContext(), getString(R.string.txt_replicated))
            }
        }
    }

    /**
     * The reply arrives through onSuccess, whose when has no branch for this request, so the reply
     * only closes the indicators and the dialog.
     */
    private fun collect(material_id: String, material_file_id: String) {
        onDialogStart()
        shopPresenter.addLibraryCollect(
            MyApplication.userId,
            material_id,
            material_file_id,
            catId
        )
    }

}
