/*
 * Hosts a material search screen whose list layout depends on the "type" extra: "2" shows a
 * two-column grid, "3" a single-column list and "4" a three-column grid, each with its own list
 * and adapter. Every fetch goes through loadData, which sends the type as cat_id to ShopPresenter
 * together with the user id, page, page size and any keyword. Results come back through onSuccess
 * or onFailure, which fill the matching list and close the loading dialog and the pull-to-refresh
 * states. The shared page counter is reset to 1 by refresh and by a new search, and it goes up by
 * one after each successful list response, so load-more asks for the next page. Row taps open a
 * detail screen, and child taps add a favourite or, for type "3", combine four images and a title
 * into a bitmap that MergeImageDialog can save.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ImageTextAdapter
import com.bradano.chuanqi.adapter.PictureAdapter
import com.bradano.chuanqi.adapter.VideoLibraryAdapter
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.dialog.MergeImageDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.Files
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.chuanqi.entity.MaterialListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.utils.SoftInputUtil
import com.bradano.myliving.base.BaseActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

/**
 * 素材库搜索活动类
 * 主要实现以下功能：
 * 1. 根据素材类型（图片、图文、视频）展示不同的列表。
 * 2. 实现下拉刷新、上拉加载更多功能。
 * 3. 支持搜索功能，根据关键词过滤素材。
 * 4. 实现图片合成和下载功能。
 * 5. 支持素材收藏功能。
 */
class MaterialLibrarySearchActivity : BaseActivity(), View.OnClickListener, BaseRefreshListener,
    HttpObserver, BaseRvAdapter.OnItemClickListener, MergeImageDialog.OnDownLoadListener {

    private var titles: MutableList<String> = ArrayList<String>()

    private var fragments: MutableList<Fragment> =
        ArrayList<Fragment>()
    private var viewPageAdapter: CommonPageAdapter? = null

    /**
     * Keeps its value between loads. loadData overwrites it only when the search box is non-empty,
     * so an emptied box still sends the previous keyword.
     */
    private var keyword = ""
    /**
     * Replaced in initParams by the launching Intent's "type" extra. It decides which adapter
     * exists and which branch every callback takes.
     */
    private var type = "2"

    /**
     * Only the adapter that matches type is ever created. Any code that touches these adapters
     * first switches on type, because reading an uninitialised one throws.
     */
    private lateinit var pictureAdapter: PictureAdapter
    private lateinit var imageTextAdapter: ImageTextAdapter
    private lateinit var videoAdapter: VideoLibraryAdapter
    /**
     * The same instance is handed to PictureAdapter. It is mutated in place and followed by
     * notifyDataSetChanged, so it must never be reassigned.
     */
    private var pictures: MutableList<MaterialList> =
        ArrayList()

    /**
     * Set to type on every load. addCollect later sends it as the category of the favourite.
     */
    private var catId = "0"
    private var currentPosition = 0
    private var imageDialog: MergeImageDialog? = null  // 对话框（用于显示合成图片）
    /**
     * Holds the next page to request, starting at 1. Only refresh, a new search and each
     * successful list response change it.
     */
    private var page = 1
    /**
     * Number of items asked for per request. It is sent as "page_size".
     */
    private var pageSize = 10
    private var imageTexts: MutableList<MaterialList> =
        ArrayList()

    private var videos: MutableList<MaterialList> =
        ArrayList()

    private lateinit var shopPresenter: ShopPresenter

    /**
     * 初始化参数
     */
    override fun initParams(savedInstanceState: Bundle?) {
        // The launching Intent must carry a "type" string extra. Both !! operators throw if the
        // Intent or the extra is absent.
        type = intent!!.getStringExtra("type")!!
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener(this)
        val ivLeft = findViewById<ImageView>(R.id.iv_left)
        ivLeft.setOnClickListener(this)
        val pullLayout = findViewById<PullToRefreshLayout>(R.id.pull_layout)
        pullLayout.setRefreshListener(this)
        // The presenter is given this activity as its HttpObserver, so its responses arrive in
        // onSuccess or onFailure.
        shopPresenter = ShopPresenter(this)
        // Builds the adapter for the current type and triggers the first page load.
        initViewPager()
    }

    /**
     * 初始化视图页面
     * 根据素材类型设置不同的适配器和布局
     */
    private fun initViewPager() {
        // With an empty type no adapter is created and nothing is loaded.
        if (TextUtils.isEmpty(type)) {
            return
        }
        // Each branch hands its adapter the list instance that onSuccess later fills. A type other
        // than "2", "3" or "4" creates no adapter, but loadData still runs below.
        when (type) {
            "2" -> {
                pictureAdapter =
                    PictureAdapter(
                        this,
                        pictures
                    )
                pictureAdapter.setOnItemClickListener(this)
                val list = findViewById<RecyclerView>(R.id.list)
                list.adapter = pictureAdapter
                list.layoutManager = GridLayoutManager(this, 2)
            }
            "3" -> {
                imageTextAdapter =
                    ImageTextAdapter(
                        this,
                        imageTexts
                    )
                imageTextAdapter.setOnItemClickListener(this)
                val list = findViewById<RecyclerView>(R.id.list)
                list.adapter = imageTextAdapter
                list.isFocusable = false
                list.layoutManager = LinearLayoutManager(this)
            }
            "4" -> {
                videoAdapter =
                    VideoLibraryAdapter(
                        this,
                        videos
                    )
                videoAdapter.setOnItemClickListener(this)
                val list = findViewById<RecyclerView>(R.id.list)
                list.adapter = videoAdapter
                list.layoutManager = GridLayoutManager(this, 3)
            }
        }

        // 加载数据
        loadData(type)
    }

    /**
     * 加载数据
     * 根据搜索关键词和分页参数加载数据
     */
    private fun loadData(type: String) {
        // 赋值
        catId = type

        // Re-read from shared preferences on each load and stored in MyApplication.userId, which
        // addCollect also reads. With no stored user id, no request is sent and no dialog is
        // shown.
        MyApplication.userId = SharePrefsUtils.get(this, "user", "userId", "")
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }


        //获取关键词
        val etSearch = findViewById<EditText>(R.id.et_search)
        // An empty box leaves keyword unchanged rather than clearing it.
        if (!TextUtils.isEmpty(etSearch.text.toString())) {
            keyword = findViewById<EditText>(R.id.et_search).text.toString().trim()
        }

        // Starts the loading dialog; onSuccess and onFailure end it.
        onDialogStart()
        // TreeMap iterates its keys in sorted order, so the parameters always appear as cat_id,
        // keyword, page, page_size, user_id.
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["cat_id"] = catId
        params["page_size"] = pageSize.toString()
        params["page"] = page.toString()
        // The keyword parameter is sent only when a keyword exists, so a first load before any
        // search lists the whole category.
        if (!TextUtils.isEmpty(keyword)) {
            params["keyword"] = keyword
        }

        shopPresenter.getMaterialList(params)
    }

    /**
     * 初始化数据
     * 设置搜索框的回车事件监听
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        // Only the IME search action is handled here; other actions return false and keep their
        // default behaviour.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keywords = findViewById<EditText>(R.id.et_search).text.toString()
                if (TextUtils.isEmpty(keywords.trim())) {
                    ToastUtils.showToast(this, getString(R.string.search_hint))
                } else {
                    // A new search starts again from page 1. The visible list is cleared and its
                    // adapter notified first, so old results disappear before the new ones arrive.
                    page = 1
                    // 加载数据
                    if (!TextUtils.isEmpty(type)) {
                        when (type) {
                            "2" -> {
                                pictures.clear()
                                pictureAdapter.notifyDataSetChanged()
                            }
                            "3" -> {
                                imageTexts.clear()
                                imageTextAdapter.notifyDataSetChanged()
                            }
                            "4" -> {
                                videos.clear()
                                videoAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                    // loadData re-reads the box and, because it is non-empty here, replaces
                    // keyword with the trimmed text.
                    loadData(type)
                    SoftInputUtil.hideSoftInput(this, findViewById<EditText>(R.id.et_search))
                }
                // Returning true consumes the search action, including when it only showed the
                // empty-input toast.
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_material_library_search
    }

    /**
     * 点击事件监听
     */
    override fun onClick(v: View?) {
        // Compares the clicked view by identity with the views looked up by id. Both the back icon
        // and the cancel text close the screen.
        when (v) {
            findViewById<ImageView>(R.id.iv_left) -> {
                finish()
            }
            findViewById<TextView>(R.id.tv_cancel) -> {
                finish()
            }
        }
    }

    /**
     * 处理数据回调
     */
    override fun onSuccess(value: BaseEntity?) {
        // The dialog and pull states are ended before anything else, so they close even when
        // parsing below throws.
        onDialogEnd()
        val pullLayout = findViewById<PullToRefreshLayout>(R.id.pull_layout)
        if (pullLayout != null) {
            pullLayout.finishRefresh()
            pullLayout.finishLoadMore()
        }
        try {
            // Responses with a code other than 200 skip the list update but still reach the
            // refresh cleanup below.
            if (value!!.code == 200) {
                if (!TextUtils.isEmpty(type)) {
                    when (type) {
                        "2" -> {
                            // Only responses tagged as the material list are cast to
                            // MaterialListEntity. Responses with any other tag leave the lists
                            // untouched.
                            if (value.tag == "new_material/material/getMaterialList") {
                                val materialListEntity = value as MaterialListEntity
                                // page is still the number that was requested. For example, a
                                // refresh sets page to 1, this branch clears the list and appends
                                // the 10 results, and page becomes 2.
                                if (page == 1) {
                                    pictures.clear()
                                }
                                if (!materialListEntity.data.list.isEmpty()) {
                                    pictures.addAll(materialListEntity.data.list)
                                }
                                val nothingLayout = findViewById<ConstraintLayout>(R.id.nothing_layout)
                                if (nothingLayout != null) {
                                    // The empty-state view reflects the accumulated list rather
                                    // than this page, so an empty later page keeps earlier rows
                                    // visible.
                                    nothingLayout.visibility = if (pictures.isEmpty()) View.VISIBLE else View.GONE
                                }
                                // After page 2 arrives, page becomes 3, so the next loadMore
                                // requests page 3.
                                page++
                                pictureAdapter.notifyDataSetChanged()
                            }
                        }
                        "3" -> {
                            if (value.tag == "new_material/material/getMaterialList") {
                                val materialListEntity = value as MaterialListEntity
                                if (page == 1) {
                                    imageTexts.clear()
                                }
                                if (!materialListEntity.data.list.isEmpty()) {
                                    imageTexts.addAll(materialListEntity.data.list)
                                }
                                val nothingLayout = findViewById<ConstraintLayout>(R.id.nothing_layout)
                                if (nothingLayout != null) {
                                    if (imageTexts.isEmpty()) {
                                        nothingLayout.visibility = View.VISIBLE
                                    } else {
                                        nothingLayout.visibility = View.GONE
                                    }
                                }
                                // The same advance as in the other branches. The pull layout is
                                // finished here as well as above and below.
                                page++
                                imageTextAdapter.notifyDataSetChanged()
                                val pullLayoutPageSize =
                                    findViewById<PullToRefreshLayout>(R.id.pull_layout)
                                if (pullLayoutPageSize != null) {
                                    pullLayoutPageSize.finishRefresh()
                                    pullLayoutPageSize.finishLoadMore()
                                }
                            }
                        }
                        "4" -> {
                            if (value.tag == "new_material/material/getMaterialList") {
                                val materialListEntity = value as MaterialListEntity
                                if (page == 1) {
                                    videos.clear()
                                }
                                if (!materialListEntity.data.list.isEmpty()) {
                                    videos.addAll(materialListEntity.data.list)
                                }
                                val nothingLayout = findViewById<ConstraintLayout>(R.id.nothing_layout)
                                if (nothingLayout != null) {
                                    nothingLayout.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
                                }
                                page++
                                videoAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
            // 刷新
            val pullLayoutPageSize =
                findViewById<PullToRefreshLayout>(R.id.pull_layout)
            // Ends refresh and load-more after every parsed response, whatever its type or tag.
            if (pullLayoutPageSize != null) {
                pullLayoutPageSize.finishRefresh()
                pullLayoutPageSize.finishLoadMore()
            }
            onDialogEnd()
        } catch (e: Exception) {
        }
    }

    /**
     * On failure the lists and page stay as they were, so repeating the pull retries the same
     * page.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
        val pullLayout = findViewById<PullToRefreshLayout>(R.id.pull_layout)
        if (pullLayout != null) {
            pullLayout.finishRefresh()
            pullLayout.finishLoadMore()
        }
    }

    /**
     * 下拉刷新
     */
    override fun refresh() {
        // Resetting to 1 makes onSuccess clear the list before adding the fresh first page.
        page = 1
        // 加载数据
        loadData(type)
    }

    /**
     * 上拉加载
     */
    override fun loadMore() {
        // page is not changed here. It already points past the last page that loaded successfully.
        loadData(type)
    }

    /**
     * 列表点击事件监听
     * 处理图片、视频等不同类型列表项的点击事件
     */
    override fun onItemClick(itemView: View, position: Int) {
        // Type "3" has no branch here, so whole-row taps on that list open nothing. Its actions
        // come through onItemChildClick.
        if (!TextUtils.isEmpty(type)) {
            when (type) {
                "2" -> {
                    val intent = Intent(this, ImageListActivity::class.java)
                    // position indexes the same list the adapter displays, and the detail screen
                    // receives only the material id.
                    intent.putExtra("material_id", pictures[position].material_id)
                    startActivity(intent)
                }
                "4" -> {
                    val intent = Intent(this, VideoListActivity::class.java)
                    intent.putExtra("material_id", videos[position].material_id)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * 列表项子视图点击事件监听
     * 处理收藏和图片合成按钮的点击事件
     */
    override fun onItemChildClick(childView: View, position: Int) {
        currentPosition = position
        if (!TextUtils.isEmpty(type)) {
            when (type) {
                "2" -> {
                    when (childView.id) {
                        R.id.ivCollect -> {
                            addCollect(pictures[position].material_id, "")
                        }
                    }
                }
                "3" -> {
                    when (childView.id) {
                        R.id.tv_merge -> {
                            // 当前安卓版本
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                if (ActivityCompat.checkSelfPermission(
                                        this@MaterialLibrarySearchActivity,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                    != PackageManager.PERMISSION_GRANTED
                                ) {
                                    // Request code 100. The method returns without merging, so the
                                    // merge runs only on a later tap once the permission is
                                    // granted.
                                    ActivityCompat.requestPermissions(
                                        this@MaterialLibrarySearchActivity,
                                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                        100
                                    )
                                    return
                                }
                            }

                            // Merging needs exactly four files. Any other count shows a toast
                            // instead.
                            if (imageTexts[position].files.size == 4) {
                                onDialogStart()
                                // 拼图
                                val view = layoutInflater.inflate(R.layout.item_merge_image, null)
                                // The slots are filled out of order: slot 1 takes files[0], slot 2
                                // takes files[3], slot 3 takes files[1] and slot 4 takes files[2].
                                val fileUrl = imageTexts[position].files[0].file_url
                                val ivImage01 = view.findViewById<ImageView>(R.id.ivImage01)
                                GlideUtils.loadImageView(this, fileUrl, ivImage01)

                                val fileUrl2 = imageTexts[position].files[3].file_url
                                val ivImage02 = view.findViewById<ImageView>(R.id.ivImage02)
                                GlideUtils.loadImageView(this, fileUrl2, ivImage02)

                                val fileUrl3 = imageTexts[position].files[1].file_url
                                val ivImage03 = view.findViewById<ImageView>(R.id.ivImage03)
                                GlideUtils.loadImageView(this, fileUrl3, ivImage03)

                                val fileUrl4 = imageTexts[position].files[2].file_url
                                val ivImage04 = view.findViewById<ImageView>(R.id.ivImage04)
                                GlideUtils.loadImageView(this, fileUrl4, ivImage04)

                                val title = view.findViewById<TextView>(R.id.tvContent)
                                title.text = imageTexts[position].title

                                // 延时等待图片加载后再生成合成图
                                Handler().postDelayed({
                                    // Runs 500 ms later on the Handler of the current thread,
                                    // which gives the Glide loads time to fill the inflated view
                                    // before it is captured. The inflated view is never attached
                                    // to the window.
                                    onDialogEnd()
                                    val bitmap = FileUtil.getViewBitmap(view)
                                    // Throws if FileUtil.getViewBitmap returns null.
                                    imageDialog = MergeImageDialog(this, bitmap!!)
                                    // Registers this activity as the dialog's OnDownLoadListener,
                                    // whose onDownLoad saves the bitmap.
                                    imageDialog!!.mListener = this@MaterialLibrarySearchActivity
                                    imageDialog!!.showDialog()
                                }, 500)

                            } else {
                                try {
                                    ToastUtils.showToast(this, getString(R.string.txt_mm_text_114))
                                } catch (e: Exception) {
                                }
                            }
                        }
                        // Applies to type "3" rows. For type "2", the branch above handles only
                        // ivCollect.
                        R.id.ivCollect -> {
                            addCollect(imageTexts[position].material_id, "")
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加收藏
     */
    private fun addCollect(
        material_id: String,
        material_file_id: String
    ) {
        onDialogStart()
        // Favourites a whole material with an empty file id, and uses the user id and catId left
        // by the last loadData call.
        shopPresenter.addLibraryCollect(
            MyApplication.userId,
            material_id,
            material_file_id, catId
        )
    }

    /**
     * 下载图片回调
     */
    override fun onDownLoad(bitmap: Bitmap) {
        // Writes the merged bitmap to the gallery under the name "image", then shows a download
        // toast.
        FileUtil.saveBmp2Gallery(this, bitmap, "image")
        ToastUtils.showToast(this, getString(R.string.txt_download_tipss))
    }
}
