/*
 * Shows a screen with two lists: category tabs fetched through a Retrofit call, and a paged list
 * of video materials for the selected tab, loaded through ShopPresenter. initParams reads the
 * intent's class_id and catId and creates the adapters. initDatas then requests the categories;
 * that response selects the first tab, stores its ids in t_class_id and t_cat_id, and starts the
 * first page load. Material results arrive in onSuccess, which replaces or appends to `videos`
 * depending on `page` and then advances `page`. Tab clicks, pull-to-refresh and a "RefreshList"
 * bus event request again, and video clicks open the player screen with the chosen item's fields.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.VideoListSubAdapter
import com.bradano.chuanqi.adapter.VideoListSubTabAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.chuanqi.entity.MaterialListEntity
import com.bradano.chuanqi.entity.VideoItemBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MaterialClassBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_video_list_sub.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoListSubActivity : ToolbarActivity(), BaseRefreshListener, BaseRvAdapter.OnItemClickListener, HttpObserver {
    /**
     * Rows shown in list_tab; here is_collect marks which tab is selected.
     */
    private var titles: MutableList<VideoItemBean> =  ArrayList()
    private var videos: MutableList<MaterialList> = ArrayList()
    /**
     * Raw category entries filled together with titles, so a tab position also indexes its
     * class_id and cat_id here.
     */
    private var imageTexts: MutableList<MaterialClassBean.DataBean.ListBean> = ArrayList()
    /**
     * Next page to request; starts at 1 and is incremented after each handled list response.
     */
    private var page = 1
    private var pageSize = 10
    private var catId: String = ""
    /**
     * Stays "0" unless the intent supplies a non-empty class_id.
     */
    private var class_id: String = "0"
    /**
     * Ids of the selected tab; empty until the category response arrives, and materials are only
     * requested once both are set.
     */
    private var t_class_id: String = ""
    private var t_cat_id: String = ""
    private lateinit var shopPresenter: ShopPresenter
    private lateinit var videoAdapter: VideoListSubAdapter
    private lateinit var videoListSubTabAdapter: VideoListSubTabAdapter
    private var vCommonApi: VCommonApi? = null
    private var currentPosition: Int = 0


    override fun getLayoutResource(): Int {
        return R.layout.activity_video_list_sub
    }

    override fun onToolbarCreated() {
        // The title extra replaces the toolbar title only when present and non-empty.
        if (!TextUtils.isEmpty(intent.getStringExtra("title")))
            setTvTitle(intent.getStringExtra("title")!!)
        // 启动搜索页面
        iv_function.setOnClickListener{
            // Opens the search screen with type "4".
            startActivity(Intent(this@VideoListSubActivity, MaterialLibrarySearchActivity2::class.java).putExtra("type", "4"))
        }
        iv_function.visibility = View.VISIBLE
        iv_function.setImageResource(R.mipmap.ic_right_search)
    }

    override fun getToolBarTitle(): Int = R.string.txt_video_list


    override fun initParams(savedInstanceState: Bundle?) {
        pull_layout.setRefreshListener(this)
        shopPresenter = ShopPresenter(this)
        // liveInstanceW must already exist, because the !! throws on null.
        vCommonApi = RetrofitUtilsDealer.liveInstanceW!!.create(VCommonApi::class.java)

        if (!TextUtils.isEmpty(intent.getStringExtra("class_id"))) {
            class_id = intent.getStringExtra("class_id")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("catId"))) {
            catId = intent.getStringExtra("catId")!!
        }

        // The adapters are lateinit and must exist before the category response calls updatalist
        // on the tab adapter.
        initList()
    }

    private fun initList() {


        videoAdapter = VideoListSubAdapter(this@VideoListSubActivity, videos)
        videoListSubTabAdapter = VideoListSubTabAdapter(this, titles)
        videoAdapter.setOnItemClickListener(this)
        // Both adapters report to this activity, and onItemChildClick tells them apart by the
        // clicked view's id.
        videoListSubTabAdapter.setOnItemClickListener(this)


        // 视频分类列表
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = videoAdapter

        // 资料库分类列表
        list_tab.layoutManager = LinearLayoutManager(this)
        list_tab.adapter = videoListSubTabAdapter
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // 获取资料库分类的标题tab
        getMaterialClass()
    }

    /**
     * 根据标题类的id 展示图文类的列表
     */
    private fun getMaterialList() {
        // Reads the stored user id again on every request; with no stored user the request is
        // skipped, so no dialog opens and the list stays as it is.
        MyApplication.userId = SharePrefsUtils.get(this, "user", "userId", "")
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        onDialogStart()
        // TreeMap keeps the request parameters sorted by key.
        val map: TreeMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["class_id"] = t_class_id
        map["cat_id"] = t_cat_id
        map["page_size"] = pageSize.toString()
        map["page"] = page.toString()
        if (!TextUtils.isEmpty("")) {
            map["keyword"] = ""
        }
        shopPresenter.getMaterialList(map)
    }

    private fun getMaterialClass() {
        val map: TreeMap<String, String> = TreeMap()
        onDialogStart()
        map["class_id"] = class_id
        map["cat_id"] = catId
        // Uses MyApplication.userId as it currently stands, without reading preferences first.
        map["user_id"] = MyApplication.userId
        vCommonApi!!.getMaterialClass(map)!!.enqueue(object : Callback<MaterialClassBean> {
            override fun onResponse(
                call: Call<MaterialClassBean>,
                response: Response<MaterialClassBean>
            ) {
                try {
                    onDialogEnd()
                    // A body that is null or has a code other than 200 leaves tabs and videos
                    // unchanged; any exception in this block is swallowed.
                    if (response.body()?.code == 200) {
                        // Tabs are cleared before the null checks, so a response with no data list
                        // shows an empty tab list.
                        titles.clear()
                        if (response.body()!!.data != null && response.body()!!.data!!.list != null) {
                            imageTexts.clear()
                            imageTexts.addAll(
                                response.body()!!.data!!.list
                            )
                            // Builds one tab per category: for three entries, titles gets three
                            // rows, and only index 0 is selected and supplies t_class_id and
                            // t_cat_id.
                            for (i in 0 until  response.body()!!.data!!.list.size) {
                                val bean = VideoItemBean()
                                bean.title = response.body()!!.data!!.list[i].class_name
                                // 初始化默认id
                                if (i == 0) {
                                    bean.is_collect = true
                                    t_class_id = response.body()!!.data!!.list[i].class_id
                                    t_cat_id = response.body()!!.data!!.list[i].cat_id
                                }
                                titles.add(bean)
                            }
                        }

                        // 当找到当前的tab的id时候再根据id参数获取列表
                        if (!TextUtils.isEmpty(t_class_id) && !TextUtils.isEmpty(t_cat_id)) {
                            getMaterialList()
                        }

                        videoListSubTabAdapter.updatalist(titles)
                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<MaterialClassBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }
            }
        })

    }

    /**
     * Keeps `page`, which onSuccess already moved past the last loaded page.
     */
    override fun loadMore() {
        getMaterialList()
    }

    override fun refresh() {
        // Resetting to 1 makes onSuccess clear `videos` before it adds the fresh results.
        page = 1
        getMaterialList()
    }


    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            // Only the material list response changes data; other tags just close the dialog and
            // stop the refresh indicators below.
            if (value.tag == "new_material/material/getMaterialList") {
                val data = value as MaterialListEntity
                // Example: after a first page of 10 items, page is 2; a load-more that returns 4
                // items appends them, shows the no-data toast because 4 < 10 and page > 1, and
                // sets page to 3.
                if (page == 1) {
                    videos.clear()
                }
                if (!data.data.list.isEmpty()) {
                    videos.addAll(data.data.list)
                }
                // Checks that the view exists before the synthetic property is touched.
                if (findViewById<ConstraintLayout>(R.id.nothing_layout) != null) {
                    if (videos.isEmpty()) {
                        nothing_layout.visibility = View.VISIBLE
                    } else {
                        nothing_layout.visibility = View.GONE
                    }
                }
                if (data.data.list.size < pageSize && page > 1) {
                    try {
                        ToastUtils.showToast(this@VideoListSubActivity, getString(R.string.txt_no_data))
                    } catch (e: Exception) {
                    }
                }
                // Advances even when the returned list is empty.
                page++
                videoAdapter.notifyDataSetChanged()


                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
            }
        }
        onDialogEnd()
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    /**
     * A failure only stops the indicators and closes the dialog; `page` and `videos` stay
     * unchanged.
     */
    override fun onFailure(message: String?) {
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onItemChildClick(childView: View, position: Int) {
        // The same position indexes either the tab list or the video list, depending on which
        // child view was clicked.
        currentPosition = position
        when (childView.id) {
            R.id.tab_title -> {
                // Clears every flag and then marks the clicked tab, so exactly one tab is
                // selected.
                val size = titles.size
                for (i in 0 until size) {
                    titles[i].is_collect = false
                }
                titles[currentPosition].is_collect = true
                // imageTexts shares its indexes with titles because both are filled in the same
                // category loop.
                t_cat_id = imageTexts[currentPosition].cat_id
                t_class_id = imageTexts[currentPosition].class_id
                // A new tab starts from the first page, so its videos replace those of the
                // previous tab.
                page = 1
                videoListSubTabAdapter.updatalist(titles)
                getMaterialList()
            }

            R.id.ll_share -> { //打开视频详情内容

                // 介绍页面跳转
                try {
                    // Only the first file's URLs are passed; a missing file or a bad index throws,
                    // the exception is ignored, and the click does nothing.
                    val intent: Intent = Intent(this@VideoListSubActivity, MaterialVideoPlayActivity2::class.java)
                    intent.putExtra("video_url", videos[position].files[0]!!.file_url)
                    intent.putExtra("cover_url", videos[position].files[0]!!.cover_file)
                    intent.putExtra("title", videos[position].title)
                    intent.putExtra("description", videos[position].content)
                    intent.putExtra("file_url_html", videos[position].files[0]!!.file_url_html)
                    intent.putExtra("material_id", videos[position].material_id)
                    intent.putExtra("is_collect", videos[position].is_collect)
                    startActivity(intent)
                } catch (ignored: Exception) {
                }
            }
        }

    }

    private fun collect(material_id: String, material_file_id: String) {
        onDialogStart()
        shopPresenter.addLibraryCollect(MyApplication.userId, material_id, material_file_id, "4")
    }


    /**
     * Runs on the main thread; only the "RefreshList" tag acts, reloading the selected tab from
     * page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null)
            when (event.tag) {
                "RefreshList" -> {
                    //刷新数据列表
                    refresh()
                }
            }
    }
}
