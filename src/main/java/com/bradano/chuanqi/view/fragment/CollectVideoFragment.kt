/*
 * Shows the signed-in user's collected videos in a paged pull-to-refresh list and opens a player
 * for a tapped item. Setup happens in onFragmentFirstVisible: refresh listener, ShopPresenter,
 * adapter, then the first page request. Each request shows the progress dialog, and onSuccess and
 * onFailure stop the refresh indicators and end it. Only responses tagged with the collected-video
 * list path change the videos list; any other tag just ends the loading state.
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
import com.bradano.chuanqi.adapter.VideoListAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MaterialCollectListEntity
import com.bradano.chuanqi.entity.MaterialFile
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.activity.MaterialVideoPlayActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_reflesh_list.*

/**
 * 描述: 我的收藏 → 视频
 */
class CollectVideoFragment : BaseLazyFragment(), BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener, HttpObserver {

    override fun getLayoutId(): Int = R.layout.fragment_reflesh_list

    override fun initView(view: View) {

    }

    override fun onFragmentFirstVisible() {
        pull_layout.setRefreshListener(this)
        // Created before initList and the first request, since getCollectVideoList calls it.
        shopPresenter = ShopPresenter(this)
        initList()
        getCollectVideoList()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

    companion object {
        fun getInstance() = CollectVideoFragment().apply {
            arguments = Bundle()
        }
    }

    private lateinit var shopPresenter: ShopPresenter
    private lateinit var videoAdapter: VideoListAdapter
    // Shared with VideoListAdapter and changed in place, so every edit needs an adapter
    // notification.
    private val videos: MutableList<MaterialFile> = mutableListOf()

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


    // Advances by one after each list response; after a refresh loads page 1, loadMore requests
    // page 2.
    private var page = 1 // 默认第一页开始
    private var pageSize = 10 // 默认每页10条

    private fun getCollectVideoList() {
        // Without a user id the indicators are stopped and nothing is requested.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }
            return
        }
        onDialogStart()
        // Argument order differs from the product request: user id, the literal "4", then page and
        // page size.
        shopPresenter.getMaterialCollectList(
            MyApplication.userId,
            "4",
            page.toString(),
            pageSize.toString()
        )
    }

    private fun initList() {
        videoAdapter = VideoListAdapter(context!!, videos).apply {
            setOnItemClickListener(this@CollectVideoFragment)
        }
        list.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = videoAdapter
        }
    }

    override fun loadMore() {
        getCollectVideoList()
    }

    override fun refresh() {
        page = 1
        getCollectVideoList()
    }

    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            when {
                value.tag.equals("/new_material/material_collect/getMaterialFileCollect") -> {
                    val instance = value as MaterialCollectListEntity
                    // Page 1 replaces the contents; later pages are appended.
                    if (page == 1) {
                        videos.clear()
                    }
                    if (instance.data.list.isNotEmpty()) {
                        videos.addAll(instance.data.list)
                    }
                    if (nothing_layout != null) {
                        nothing_layout.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
                    }
                    // Page is advanced only after this test, so a short page 1 stays silent while
                    // a short later page, e.g. 3 items against 10, shows the no-data toast.
                    if (instance.data.list.size < pageSize && page > 1) {
                        // Caught so that a detached fragment, where context!! or getString throws,
                        // does not crash.
                        try {
                            // 说明没数据了
                            ToastUtils.showToast(context!!, getString(R.string.txt_no_data))
                        } catch (e: Exception) {

                        }
                    }
                    page += 1
                    videoAdapter.notifyDataSetChanged()
                }
            }
        }
        // Reached for every response, whether or not the code is 200.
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
        val intent = Intent(context!!, MaterialVideoPlayActivity::class.java)
        // Passes the tapped item's file and cover URLs straight to the player activity.
        intent.putExtra("video_url", videos[position].file_url)
        intent.putExtra("cover_url", videos[position].cover_file)
        startActivity(intent)
    }

    // Sends both ids of the item; the dialog opened here is closed in onSuccess or onFailure.
    private fun deleteCollectProduct(material_id: String, collectionId: String) {
        onDialogStart()
        shopPresenter.deleteMaterialCollect(MyApplication.userId, material_id, collectionId)
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.tv_delete_product -> {
                // Reads both ids from the tapped row; any other child view id is ignored.
                deleteCollectProduct(videos[position].material_id, videos[position].collection_id)
            }
        }
    }
}
