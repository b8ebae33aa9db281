/*
 * Shows the signed-in user's collected products in a paged pull-to-refresh list, loading them
 * through ShopPresenter and removing one when its delete request succeeds. Nothing is set up until
 * onFragmentFirstVisible registers the refresh listener, creates the presenter, builds the adapter
 * and requests page 1, so the lateinit fields are unset before then. Each request opens the
 * progress dialog, and onSuccess or onFailure stops both refresh indicators and ends it. The
 * products list is shared with the adapter, so every change to it is followed by an adapter
 * notification.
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
import com.bradano.chuanqi.adapter.CollectProductAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MyCollectList
import com.bradano.chuanqi.entity.MyCollectProductListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.activity.ProductsDetailsActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_reflesh_list.*

/**
 * 描述: 我的收藏 → 产品
 */
class CollectProductFragment : BaseLazyFragment(), HttpObserver, BaseRvAdapter.OnItemClickListener,
    BaseRefreshListener {

    override fun getLayoutId(): Int = R.layout.fragment_reflesh_list

    override fun initView(view: View) {

    }

    // Order matters: the presenter and adapter must exist before getCollectProductList runs, since
    // the request and the response handling use both.
    override fun onFragmentFirstVisible() {
        pull_layout.setRefreshListener(this)
        shopPresenter = ShopPresenter(this)
        initList()
        getCollectProductList()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

    companion object {
        /**
         * arguments is set to an empty Bundle; no extras are put in it.
         */
        fun getInstance() = CollectProductFragment().apply {
            arguments = Bundle()
        }
    }

    private lateinit var shopPresenter: ShopPresenter
    private lateinit var productAdapter: CollectProductAdapter
    // This same list instance is handed to CollectProductAdapter, so it is changed in place and
    // never replaced.
    private val products: MutableList<MyCollectList> = mutableListOf()

    override var msg: Boolean
        get() = super.msg
        set(msg) {
            super.msg = msg
        }

    override fun onComplete() {
        super.onComplete()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }

    override fun onNext(value: BaseEntity) {
        super.onNext(value)
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
    }


    private fun initList() {
        productAdapter = CollectProductAdapter(context!!, products).apply {
            setOnItemClickListener(this@CollectProductFragment)
        }

        list.apply {
            adapter = productAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    // Next page to request; refresh resets it to 1 and every list response advances it, so after
    // the first load it is 2 and loadMore asks for page 2.
    private var page = 1 // 默认第一页开始
    // Also the last-page threshold: a page beyond the first with fewer than 10 items shows the
    // no-data toast.
    private var pageSize = 10 // 默认每页10条

    private fun getCollectProductList() {
        // With no user id no request is sent, but the indicators are still stopped so a pull
        // gesture does not keep spinning.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }
            return
        }
        onDialogStart()
        // All arguments are sent as strings; the trailing "3" is passed unchanged.
        shopPresenter.getCollectProductList(
            MyApplication.userId,
            page.toString(),
            pageSize.toString(),
            "3"
        )
    }

    override fun loadMore() {
        getCollectProductList()
    }

    override fun refresh() {
        page = 1
        getCollectProductList()
    }

    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            when {
                value.tag.equals("shop_product/Shop/collectList") -> {
                    val instance = value as MyCollectProductListEntity
                    // Page 1 replaces the list and later pages append to it, so a refresh drops
                    // rows loaded earlier.
                    if (page == 1) {
                        products.clear()
                    }
                    if (instance.data.list.isNotEmpty()) {
                        products.addAll(instance.data.list)
                    }
                    // The empty-state view follows the whole accumulated list, not just this page.
                    if (nothing_layout != null) {
                        nothing_layout.visibility = if (products.isEmpty()) View.VISIBLE else View.GONE
                    }
                    // Tested before page is advanced, so page > 1 means this response was a second
                    // or later page; a short first page shows no toast.
                    if (instance.data.list.size < pageSize && page > 1) {
                        // 说明没数据了
                        try {
                            // Wrapped because context!! or getString throws if the fragment is
                            // detached when the response arrives.
                            ToastUtils.showToast(context!!, getString(R.string.txt_no_data))
                        } catch (e: Exception) {

                        }
                    }
                    page += 1
                    productAdapter.notifyDataSetChanged()
                }

                value.tag.equals("/new_material/material_collect/dropCollect") -> {
                    try {
                        ToastUtils.showToast(context!!, getString(R.string.txt_delete_success_tips))
                    } catch (e: Exception) {

                    }
                    // currentPosition was stored in onItemChildClick when delete was tapped, so
                    // the removed row is the one whose button was pressed.
                    products.removeAt(currentPosition)
                    if (products.size == 0) {
                        // An emptied list triggers a reload from page 1, which also updates the
                        // empty-state view.
                        refresh()
                    } else {
                        productAdapter.notifyItemRemoved(currentPosition)
                        productAdapter.notifyItemRangeChanged(currentPosition, products.size)
                    }
                }
            }

        }
        // Runs for every response, including non-200 codes and unmatched tags.
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    override fun onItemClick(itemView: View, position: Int) {
        // Read from the "user" preferences with "0" as default; only the value "1" blocks opening
        // the details screen.
        val touristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
        if (!TextUtils.isEmpty(touristMode) && touristMode == "1") {
            ToastUtils.showToast(lifecycleActivity, getString(R.string.txt_please_log_in_first))
            return
        }
        val intent: Intent = Intent(context, ProductsDetailsActivity::class.java)
        // position indexes the shared products list, so it has to match the adapter's current
        // rows.
        intent.putExtra("goods_id", products[position].product_id)
        startActivity(intent)
    }

    private var currentPosition: Int = 0
    override fun onItemChildClick(childView: View, position: Int) {
        currentPosition = position
        if (childView.id == R.id.tv_delete_product) {
            deleteCollectProduct(products[position].rec_id)
        }
    }

    private fun deleteCollectProduct(collection_id: String) {
        onDialogStart()
        shopPresenter.deleteCollectProduct(MyApplication.userId, collection_id)
    }
}
