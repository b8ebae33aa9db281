/*
 * Shows one category's materials in a three-column grid and loads them page by page through
 * ShopPresenter. The first load waits until the fragment first becomes visible. getVedioList sends
 * the request, and the presenter reports back through the HttpObserver callbacks onSuccess and
 * onFailure. The page counter is shared by these steps: refresh resets it to 1, onSuccess advances
 * it after each applied page, and loadMore simply repeats the request. Tapping a cell opens
 * VideoListActivity for that material.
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
import com.bradano.chuanqi.adapter.VideoLibraryAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.chuanqi.entity.MaterialListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.activity.VideoListActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import kotlinx.android.synthetic.main.fragment_picture_library_list.view.*

import java.util.ArrayList
import java.util.TreeMap

class VideoLibraryFragment : BaseLazyFragment(), BaseRvAdapter.OnItemClickListener, BaseRefreshListener, HttpObserver {
    private val videos: MutableList<MaterialList> = ArrayList()
    private lateinit var videoAdapter: VideoLibraryAdapter
    /**
     * Stays "0" until onFragmentFirstVisible reads the "cat_id" argument, which also falls back to
     * "0".
     */
    private var catId = "0"
    /**
     * The 1-based page sent with the next request; only onSuccess moves it forward.
     */
    private var page = 1
    private val pageSize = 10
    private lateinit var shopPresenter: ShopPresenter

    companion object {
        /**
         * Stores catId under "cat_id", the key that onFragmentFirstVisible reads back.
         */
        fun getInstance(catId: String): VideoLibraryFragment {
            val fragment = VideoLibraryFragment()
            val bundle = Bundle()
            bundle.putString("cat_id", catId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_picture_library_list
    }

    override fun initView(view: View) {
    }

    /**
     * The presenter and adapter are created before getVedioList because the request needs
     * shopPresenter and onSuccess updates videoAdapter.
     */
    override fun onFragmentFirstVisible() {
        requireView().pull_layout.setRefreshListener(this)
        catId = arguments!!.getString("cat_id", "0")
        shopPresenter = ShopPresenter(this)
        initList()
        getVedioList()

    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }


    private fun initList() {
        videoAdapter = VideoLibraryAdapter(context!!, videos)
        videoAdapter.onItemClickListener = this
        requireView().list.adapter = videoAdapter
        requireView().list.apply {
            layoutManager = GridLayoutManager(context, 3)
        }
    }

    private fun getVedioList() {
        // Reloads the user id from preferences on every call; if it is empty, the method returns
        // before the dialog appears and no request is sent.
        MyApplication.userId = SharePrefsUtils.get(lifecycleActivity, "user", "userId", "")
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        onDialogStart()
        // A TreeMap keeps the request parameters sorted by key.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId!!
        map["cat_id"] = catId
        map["page_size"] = pageSize.toString()
        map["page"] = page.toString()
        if (!TextUtils.isEmpty("")) {
            map["keyword"] = ""
        }
        shopPresenter.getMaterialList(map)
    }


    override fun onItemClick(itemView: View, position: Int) {
        val intent = Intent(context, VideoListActivity::class.java)
        intent.putExtra("material_id", videos[position].material_id)
        startActivity(intent)

    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    override fun onSuccess(value: BaseEntity?) {
        try {
            // Only a code-200 response carrying the getMaterialList tag changes the list; any
            // other response only closes the dialog and the pull indicators.
            if (value!!.code == 200) {
                if (value.tag == "new_material/material/getMaterialList") {
                    val materialListEntity = value as MaterialListEntity
                    // Page 1 replaces the list and later pages append to it. For example, page 1
                    // returns 10 items and page becomes 2. loadMore then asks for page 2; if that
                    // returns 4 items (fewer than 10, with page above 1), the no-data toast
                    // appears and page becomes 3.
                    if (page == 1) {
                        videos.clear()
                    }
                    if (materialListEntity.data.list.isNotEmpty()) {
                        videos.addAll(materialListEntity.data.list)
                    }
                    // Shows the empty-state layout whenever the combined list has no items.
                    requireView().nothing_layout.visibility = if (videos.isNullOrEmpty()) View.VISIBLE else View.GONE
                    if (materialListEntity.data.list.size < pageSize && page > 1) {
                        ToastUtils.showToast(lifecycleActivity!!, getString(R.string.txt_no_data))
                    }
                    page++
                    videoAdapter.notifyDataSetChanged()
                }
            }
            onDialogEnd()
            // Stops both indicators, since either refresh or load-more may have started the
            // request.
            if (requireView().pull_layout != null) {
                requireView().pull_layout.finishRefresh()
                requireView().pull_layout.finishLoadMore()
            }
        } catch (e: Exception) {
        }

    }


    override fun onFailure(message: String?) {
        onDialogEnd()
        if (view?.pull_layout != null) {
            requireView().pull_layout.finishRefresh()
            requireView().pull_layout.finishLoadMore()
        }
    }

    /**
     * Leaves page unchanged, because onSuccess already advanced it past the last page received.
     */
    override fun loadMore() {
        getVedioList()
    }

    override fun refresh() {
        page = 1
        getVedioList()
    }
}
