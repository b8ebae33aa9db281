/*
 * Shows the video files of one material as a paged list with pull-to-refresh and load-more, and
 * opens a player when a row is tapped. Each fetch goes through ShopPresenter, and its result comes
 * back to onSuccess or onFailure through HttpObserver. The videos list and the page counter are
 * shared by the fetch, the response handler and the adapter. initParams must run before any fetch,
 * because it creates the presenter and reads the material id that every request sends.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.VideoListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MaterialFile
import com.bradano.chuanqi.entity.MaterialFileEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import kotlinx.android.synthetic.main.activity_video_list.*
import java.util.TreeMap

class VideoListActivity : ToolbarActivity(), BaseRefreshListener, BaseRvAdapter.OnItemClickListener, HttpObserver {

    private lateinit var videoAdapter: VideoListAdapter
    /**
     * The adapter holds this same list object, so it is cleared and appended in place rather than
     * replaced, which lets notifyDataSetChanged pick up the changes.
     */
    private var videos: MutableList<MaterialFile> = mutableListOf()
    private var materialId: String = ""
    /**
     * Holds the next page to request: it starts at 1, goes up after each successful list response
     * and is set back to 1 by refresh.
     */
    private var page = 1
    private var pageSize = 10
    private lateinit var shopPresenter: ShopPresenter
    override fun getLayoutResource(): Int {
        return R.layout.activity_video_list
    }

    override fun initParams(savedInstanceState: Bundle?) {
        pull_layout.setRefreshListener(this)
        shopPresenter = ShopPresenter(this)
        initList()
    }

    private fun initList() {
        videoAdapter = VideoListAdapter(this, videos)
        videoAdapter.setOnItemClickListener(this)
        // Throws if the starting intent has no material_id extra.
        materialId = intent!!.getStringExtra("material_id")!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = videoAdapter
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getMaterialFile()
    }

    private fun getMaterialFile() {
        onDialogStart()
        // A TreeMap keeps the request parameters sorted by key.
        var map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["material_id"] = materialId
        map["page"] = page.toString()
        map["page_size"] = pageSize.toString()
        shopPresenter.getMaterialFileList(map)
    }

    /**
     * Asks for the current value of page, which the previous success has already moved forward.
     */
    override fun loadMore() {
        getMaterialFile()
    }

    override fun refresh() {
        page = 1
        getMaterialFile()
    }

    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            if (value.tag == "/new_material/material/getMaterialFiles") {
                var materialFileEntity: MaterialFileEntity = value as MaterialFileEntity
                // Example: refresh sets page to 1, so the list is cleared and page becomes 2. A
                // later load that returns 4 rows with pageSize 10 shows the no-data toast and sets
                // page to 3.
                if (page == 1) {
                    videos.clear()
                }
                if (materialFileEntity.data.list.isNotEmpty()) {
                    videos.addAll(materialFileEntity.data.list)
                }
                nothing_layout.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
                // A short page after the first one means there is nothing more to load
                if (materialFileEntity.data.list.size < pageSize && page > 1) {
                    ToastUtils.showToast(this, getString(R.string.txt_no_data))
                }
                page++
                videoAdapter.notifyDataSetChanged()
            }
        }
        // This runs for any response, including one from collect or one with a non-200 code, so
        // the indicators and the dialog always close.
        if (pull_layout != null) {
            pull_layout!!.finishRefresh()
            pull_layout!!.finishLoadMore()
        }
        onDialogEnd()
    }

    /**
     * A failure closes the pull indicators and the dialog and leaves page unchanged.
     */
    override fun onFailure(message: String?) {
        if (pull_layout != null) {
            pull_layout!!.finishRefresh()
            pull_layout!!.finishLoadMore()
        }
        onDialogEnd()
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_video_list
    }

    override fun onItemClick(itemView: View, position: Int) {
        var intent = Intent(this, MaterialVideoPlayActivity::class.java)
        intent.putExtra("video_url", videos[position].file_url)
        intent.putExtra("cover_url", videos[position].cover_file)
        startActivity(intent)
    }

    private var currentPosition: Int = 0
    override fun onItemChildClick(childView: View, position: Int) {
        // The position is only stored here; nothing in this class reads it.
        currentPosition = position
        when (childView.id) {
            R.id.collect -> {
                collect(materialId, videos[position].id)
            }
        }
    }

    private fun collect(material_id: String, material_file_id: String) {
        onDialogStart()
        shopPresenter.addLibraryCollect(MyApplication.userId, material_id, material_file_id, "4")
    }
}
