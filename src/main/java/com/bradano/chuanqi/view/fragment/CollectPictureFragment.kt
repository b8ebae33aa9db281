/*
 * Shows the user's collected picture materials in a two-column grid that pages and refreshes by
 * pull, through a ShopPresenter whose results come back in onSuccess and onFailure. Tapping an
 * item opens ImageListActivity for that material, and its delete child sends a removal request.
 * Paging works as in CollectImageTextFragment: refresh resets page to 1, and each successful list
 * load adds the results and moves page forward.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.PictureAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.chuanqi.entity.MaterialListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.activity.ImageListActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import kotlinx.android.synthetic.main.fragment_reflesh_list.*

class CollectPictureFragment : BaseLazyFragment(), BaseRefreshListener, HttpObserver,
    BaseRvAdapter.OnItemClickListener {

    private lateinit var shopPresenter: ShopPresenter

    /**集合*/
    private val prictures = mutableListOf<MaterialList>()

    /*当前页数*/
    private var page = 1

    /**每页数量*/
    private var pageSize = 10

    /**相册适配器*/
    private lateinit var pictureAdapter: PictureAdapter

    /**当前点击的位置*/
    private var currentPosition = 0

    // The presenter has to exist before getCollectList, which uses it for the first request.
    override fun onFragmentFirstVisible() {
        pull_layout.setRefreshListener(this)
        shopPresenter = ShopPresenter(this)
        initList()
        getCollectList()
    }

    /**
     * 获取收藏列表
     */
    private fun getCollectList() {
        // With no user id, no request is made, and any pull-to-refresh or load-more animation is
        // finished.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }
            return
        }
        onDialogStart()
        // Requests collection type "2" with the current page and a page size of 10, both sent as
        // strings.
        shopPresenter.getCollectList(MyApplication.userId, "2", page.toString(), pageSize.toString())
    }

    /**
     * 初始化列表
     */
    private fun initList() {
        // The adapter shares the prictures list with onSuccess, and the grid shows two columns.
        pictureAdapter = PictureAdapter(context!!, prictures)
        pictureAdapter.setOnItemClickListener(this)
        list.adapter = pictureAdapter
        list.layoutManager = GridLayoutManager(list.context,2)
    }

    override fun refresh() {
        page = 1
        getCollectList()
    }

    // Doesn't change page itself, because onSuccess has already moved it past the last loaded
    // page.
    override fun loadMore() {
        getCollectList()
    }

    override fun onItemClick(itemView: View, position: Int) {
        // Passes the tapped item's material_id as the "material_id" extra.
        val intent =Intent(context,ImageListActivity::class.java)
        intent.putExtra("material_id",prictures[position].material_id)
        startActivity(intent)
    }

    override fun onItemChildClick(childView: View, position: Int) {
        currentPosition = position
        when (childView.id) {
            R.id.tvDelete -> {
                deleteCollectProduct(prictures[position].material_id)
            }
        }
    }

    /**
     * 删除收藏
     */
    private fun deleteCollectProduct(material_id: String) {
        onDialogStart()
        shopPresenter.deleteMaterialCollect(MyApplication.userId, material_id, "")
    }

    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            when (value.tag) {
                "/new_material/material_collect/getMaterialCollect" -> { // 收藏列表
                    value as MaterialListEntity
                    // A first or refreshed page replaces the list, and later pages are appended.
                    if(page == 1){
                        prictures.clear()
                    }
                    if (value.data.list.isNotEmpty()) {
                        prictures.addAll(value.data.list)
                    }
                    // The empty-state view shows only when no items are loaded in total.
                    nothing_layout.visibility = if (prictures.isEmpty()) View.VISIBLE else View.GONE
                    // Fewer than 10 items on a page after the first means no more data. Any
                    // exception from showing that toast is caught and ignored, including a null
                    // activity under !!, so the list still updates.
                    if (value.data.list.size < pageSize && page > 1) {
                        try {
                            ToastUtils.showToast(getLifecycleActivity()!!, getString(R.string.txt_no_data))
                        }catch (e:Exception){

                        }
                    }
                    // Each successful list response moves page forward by one, so loadMore asks
                    // for the next page.
                    page++
                    pictureAdapter.notifyDataSetChanged()
                }
            }
        }
        // Runs for every response, including delete results and non-200 codes, so the refresh
        // spinner and loading dialog always end.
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

    override fun getLayoutId(): Int {
        return R.layout.fragment_reflesh_list
    }

    override fun initView(view: View) {

    }


    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    companion object {
        fun getInstance(): CollectPictureFragment {
            val fragment = CollectPictureFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
