/*
 * Searches a material library by keyword and shows one of three result kinds in a single
 * RecyclerView: image-text items (type "3"), pictures ("2") or videos ("4"). The "type" intent
 * extra picks the starting kind. initViewPager binds that kind's adapter and selects its tab, and
 * later tab selections switch the type and rebind. A search from the keyboard action or the search
 * button resets page to 1, clears the current list and calls loadData. loadData sends pictures
 * through getMaterialList over Retrofit and the other kinds through ShopPresenter, whose results
 * come back in onSuccess or onFailure. A page-1 response replaces a list and later pages append to
 * it; child clicks add favourites, copy text, build a merged picture for MergeImageDialog or open
 * viewers.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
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
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ImageTextSubSubAdapter
import com.bradano.chuanqi.adapter.PictureSubSearchAdapter
import com.bradano.chuanqi.adapter.VideoListSubAdapter
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.dialog.MergeImageDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.Files
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.chuanqi.entity.MaterialListEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MaterialImageBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.imagebrowser.ImageBrowserAcitvity
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.chuanqi.utils.SoftInputUtil
import com.bradano.myliving.base.BaseActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import java.util.TreeMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Response

/**
 * Implements the listeners itself: clicks, pull-to-refresh, HttpObserver results from
 * ShopPresenter, adapter item clicks, the merge dialog's download and tab changes. All of them
 * share the fields page, type, keyword and the three result lists below.
 */
class MaterialLibrarySearchActivity2 : BaseActivity(), View.OnClickListener,
    BaseRefreshListener, HttpObserver,
    BaseRvAdapter.OnItemClickListener, MergeImageDialog.OnDownLoadListener,
    TabLayout.OnTabSelectedListener {

    /**
     * Tab labels in the order the tabs are added. Tab index 0 is image-text (type "3"), 1 is
     * pictures ("2") and 2 is videos ("4"); onTabSelected and initViewPager both rely on this
     * mapping.
     */
    private val titles: MutableList<String> = java.util.ArrayList()
    private val fragments: MutableList<Fragment> = java.util.ArrayList()
    /**
     * Last merged-image dialog built in the tv_merge branch; its listener is this activity, which
     * receives the bitmap in onDownLoad.
     */
    private var imageDialog: MergeImageDialog? = null
    private lateinit var shopPresenter: ShopPresenter
    private var viewPageAdapter: CommonPageAdapter? = null
    /**
     * Stays false until initParams has finished, so onTabSelected ignores the tab select() made
     * during the first initViewPager call instead of starting a load.
     */
    private var init = false
    private var itemPosition = 0
    /**
     * Last trimmed search text. loadData and getMaterialList overwrite it only when the field is
     * non-empty, and it is added to a request only when non-empty.
     */
    private var keyword = ""
    /**
     * Current result kind; it decides which adapter, list and request path the methods below use.
     * It is set from the intent, then by onTabSelected.
     */
    private var type = "2"//2:图片列表, 3:图文, 4：视频

    //图片
    private var pictures: MutableList<MaterialImageBean.DataBean.ListBean> = mutableListOf()
    /**
     * Created by initViewPager only when type is "2", like the other two lateinit adapters, so
     * code that touches an adapter must run after its type has passed through initViewPager.
     */
    private lateinit var pictureAdapter: PictureSubSearchAdapter
    /**
     * Set to the type string by loadData and getMaterialList, so it equals the kind last loaded.
     * It is sent as cat_id for non-picture searches and with each favourite request.
     */
    private var catId: String = "0"
    /**
     * 1-based page number. Searches, refresh and tab switches set it to 1, which makes the
     * response handlers clear the list before adding; loadMore increments it so results append.
     */
    private var page = 1
    /**
     * loadData resets this to 10 on each call, then lowers it to 5 just before taking the picture
     * path. Picture requests therefore ask for 5 items and the other kinds for 10.
     */
    private var pageSize = 10//每页显示10条数据

    private lateinit var imageTextAdapter: ImageTextSubSubAdapter
    /**
     * Backing list shared with each ImageTextSubSubAdapter that initViewPager builds, so a rebuilt
     * adapter still sees the items already loaded.
     */
    private var imageTexts: MutableList<MaterialList> = java.util.ArrayList()

    /**
     * Retrofit service built in initParams; only getMaterialList uses it, for the picture search.
     */
    private lateinit var vCommonApi: VCommonApi

    private lateinit var videoAdapter: VideoListSubAdapter
    /**
     * Video results, filled in onSuccess and read by onItemClick for material_id and by the
     * ll_share branch for playback data.
     */
    private var videos: MutableList<MaterialList> = java.util.ArrayList()


    /**
     * Wires the views, creates the API service and the presenter, adds the three tabs and binds
     * the starting adapter. The order matters: the tab listener is attached before initViewPager
     * selects a tab, and init is set only at the end.
     */
    override fun initParams(savedInstanceState: Bundle?) {

        // Requires a "type" extra, and the !! throws when it is missing. The handled values are
        // "2", "3" and "4"; any other value leaves the list without an adapter.
        type = intent.getStringExtra("type")!!

        // The !! throws if RetrofitUtilsDealer returns no instance.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(VCommonApi::class.java)
        findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        // The presenter reports back through this activity's HttpObserver methods onSuccess and
        // onFailure.
        shopPresenter = ShopPresenter(this)

        titles.add(getString(R.string.txt_image_text))
        titles.add(getString(R.string.txt_picture))
        titles.add(getString(R.string.txt_video))

        // Tabs are added in titles order, which fixes index 0, 1 and 2 to image-text, pictures and
        // videos.
        findViewById<TabLayout>(R.id.tabLayout).addTab(
            findViewById<TabLayout>(R.id.tabLayout).newTab().setText(titles[0])
        )
        findViewById<TabLayout>(R.id.tabLayout).addTab(
            findViewById<TabLayout>(R.id.tabLayout).newTab().setText(titles[1])
        )
        findViewById<TabLayout>(R.id.tabLayout).addTab(
            findViewById<TabLayout>(R.id.tabLayout).newTab().setText(titles[2])
        )

        // Registered before initViewPager so that user selections reach onTabSelected. The
        // select() inside initViewPager reaches it too, but returns early because init is still
        // false.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)

        initViewPager()

        // From here on, tab selections switch the type and load data.
        init = true
    }

    /**
     * Creates a fresh adapter for the current type over that type's retained list, binds it to the
     * single RecyclerView with a layout manager, and selects the matching tab. An empty or
     * unrecognised type binds nothing.
     */
    private fun initViewPager() {

        if (!TextUtils.isEmpty(type)) {
            when (type) {
                //图片
                "2" -> {
                    pictureAdapter = PictureSubSearchAdapter(
                        this,
                        pictures
                    )
                    pictureAdapter.setOnItemClickListener(this)
                    findViewById<RecyclerView>(R.id.list).adapter = pictureAdapter
                    // Two-column grid for pictures; the other kinds use a vertical list.
                    findViewById<RecyclerView>(R.id.list).layoutManager =
                        GridLayoutManager(this@MaterialLibrarySearchActivity2, 2)
                    // When this runs from onTabSelected, the tab is already the selected one, so
                    // TabLayout reports a reselection. onTabReselected ignores it, and no second
                    // selection follows.
                    findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
                }

                //图文
                "3" -> {
                    imageTextAdapter = ImageTextSubSubAdapter(
                        this,
                        imageTexts
                    )
                    imageTextAdapter.setOnItemClickListener(this)
                    findViewById<RecyclerView>(R.id.list).adapter = imageTextAdapter
                    findViewById<RecyclerView>(R.id.list).isFocusable = false
                    findViewById<RecyclerView>(R.id.list).layoutManager =
                        LinearLayoutManager(this@MaterialLibrarySearchActivity2)
                    findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
                }

                //视频
                "4" -> {
                    videoAdapter = VideoListSubAdapter(
                        this,
                        videos
                    )
                    videoAdapter.setOnItemClickListener(this)
                    findViewById<RecyclerView>(R.id.list).adapter = videoAdapter
                    findViewById<RecyclerView>(R.id.list).layoutManager =
                        LinearLayoutManager(this@MaterialLibrarySearchActivity2)
                    findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
                }
            }
        }
    }

    /**
     * Shared entry point for searches, refresh, load-more and tab switches. It needs a stored user
     * id and non-empty search text, and stops without a request otherwise. It builds the query map
     * for the presenter path, or for pictures hands over to getMaterialList, which builds its own
     * map.
     */
    private fun loadData(type: String) {
        // The argument is the type string, so catId ends up equal to it, e.g. "4" for videos.
        catId = type
        // Re-reads the user id from shared preferences on each load; an empty id returns without a
        // request or a message.
        MyApplication.userId = SharePrefsUtils.get(this, "user", "userId", "")
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // The untrimmed text decides here. A field of only spaces passes this check and trims to
        // "", so the keyword entry is left out of the map below.
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_search).getText().toString())) {
            keyword = findViewById<EditText>(R.id.et_search).getText().toString().trim()
        } else {
            // Without text no response will arrive, so the pull indicators are stopped here
            // directly.
            if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            ToastUtils.showToast(
                this,
                getString(R.string.txt_please_enter_keywords)
            )
            return
        }
        // Shows the progress dialog; each response path calls onDialogEnd.
        onDialogStart()
        pageSize=10
        // TreeMap keeps the keys sorted: cat_id, keyword, page, page_size, user_id.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["cat_id"] = catId
        map["page_size"] = pageSize.toString()
        map["page"] = page.toString()
        if (!TextUtils.isEmpty(keyword)) {
            map["keyword"] = keyword
        }
        // Pictures use a separate API, and the map built above is not sent. pageSize drops to 5
        // and getMaterialList builds its own map, e.g. page 2 of a picture search asks for page
        // "2" with page_size "5".
        if (type == "2") {
            pageSize = 5
            getMaterialList()
        } else {
            shopPresenter.getMaterialList(map)
        }

    }

    //获取图片列表
    private fun getMaterialList() {
        // Reads the type field rather than a parameter, so it only fits while type is "2". It
        // repeats the user-id check, and the picture map carries no cat_id.
        catId = type
        MyApplication.userId = SharePrefsUtils.get(this, "user", "userId", "")
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // Unlike loadData, empty text keeps the previous keyword here instead of stopping.
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_search).getText().toString())) {
            keyword = findViewById<EditText>(R.id.et_search).getText().toString().trim()
        }
        onDialogStart()
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["page_size"] = pageSize.toString()
        map["page"] = page.toString()
        if (!TextUtils.isEmpty(keyword)) {
            map["keyword"] = keyword
        }
        // The !! throws if the service returns no call. enqueue runs the request off the main
        // thread, and Retrofit on Android delivers the callbacks on the main thread, so the views
        // can be touched directly.
        val materialImage = vCommonApi.getMaterialImage(map)
        materialImage!!.enqueue(object : retrofit2.Callback<MaterialImageBean> {
            override fun onResponse(
                call: Call<MaterialImageBean>,
                response: Response<MaterialImageBean>
            ) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    // Only code 200 changes the list; any other code leaves it as it is. Page 1
                    // replaces the list, later pages append, and the adapter is handed the same
                    // list instance.
                    if (response.body()?.code == 200) {
                        if (response.body()?.data != null) {
                            if (page == 1) {
                                pictures.clear()
                            }
                            if (response.body()?.data?.list != null) {
                                pictures.addAll(response.body()?.data?.list!!)
                            }
                        }

                        pictureAdapter.updatalist(pictures)
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure only ends the dialog and the indicators; the list and page keep
            // their values.
            override fun onFailure(call: Call<MaterialImageBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }

                } catch (e: Exception) {
                }
            }
        })
    }


    /**
     * Sets up the keyboard search action, which mirrors the tv_search branch of onClick.
     */
    override fun initDatas(savedInstanceState: Bundle?) {

        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                // Only the search action is handled, and it is consumed by returning true; other
                // actions return false so the default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_search).getText()
                            .toString().trim())
                    ) {
                        // A new search restarts at page 1 and empties the current list at once, so
                        // old results disappear before the response arrives.
                        page = 1
                        if (!TextUtils.isEmpty(type)) {
                            when (type) {
                                //图片
                                "2" -> {
                                    if (pictures != null) {
                                        pictures.clear()
                                        pictureAdapter.notifyDataSetChanged()
                                    }
                                }
                                //图文
                                "3" -> {
                                    if (imageTexts != null) {
                                        imageTexts.clear()
                                        imageTextAdapter.notifyDataSetChanged()
                                    }

                                }
                                //视频
                                "4" -> {
                                    if (videos != null) {
                                        videos.clear()
                                        videoAdapter.notifyDataSetChanged()
                                    }

                                }
                            }
                        }
                        // loadData reads the field again. The soft keyboard is hidden whether or
                        // not a request is sent.
                        loadData(type)
                        SoftInputUtil.hideSoftInput(
                            this@MaterialLibrarySearchActivity2,
                            findViewById(R.id.et_search)
                        )
                    } else {

                        ToastUtils.showToast(
                            this@MaterialLibrarySearchActivity2,
                            getString(R.string.txt_please_enter_keywords)
                        )
                    }
                    return true
                }
                return false
            }
        })


    }



    override fun getLayoutResource(): Int {
        return R.layout.activity_material_library_search2
    }

    /**
     * Views are matched by identity against findViewById, so only iv_left and tv_search react;
     * iv_left closes the screen.
     */
    override fun onClick(v: View?) {
        if (v === findViewById<ImageView>(R.id.iv_left)) {
            finish()
        } else if (v === findViewById<TextView>(R.id.tv_search)) {
            // The trimmed text must be non-empty. A blank field only shows the prompt and leaves
            // the list untouched.
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_search).getText().toString().trim())) {
                page = 1
                if (!TextUtils.isEmpty(type)) {
                    when (type) {
                        //图片
                        "2" -> {
                            pictures?.clear()
                            pictureAdapter.notifyDataSetChanged()
                        }
                        //图文
                        "3" -> {
                            imageTexts?.clear()
                            imageTextAdapter.notifyDataSetChanged()
                        }
                        //视频
                        "4" -> {
                            videos?.clear()
                            videoAdapter.notifyDataSetChanged()
                        }
                    }
                }
                loadData(type)
                SoftInputUtil.hideSoftInput(this, findViewById(R.id.et_search))

            } else {
                ToastUtils.showToast(
                    this,
                    getString(R.string.txt_please_enter_keywords)
                )
            }
        }
    }

    /**
     * Handles results of the presenter requests, both list searches and favourites. The dialog and
     * pull indicators are ended first. After that, only entities tagged with the getMaterialList
     * path update a list, and other tags fall through to the end. A null entity throws inside the
     * try and is swallowed.
     */
    override fun onSuccess(baseEntity: BaseEntity?) {
        onDialogEnd()
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        try {
            if (baseEntity!!.code == 200) {
                if (!TextUtils.isEmpty(type)) {
                    when (type) {
                        //图片
                        "2" -> {
                            // In this branch the pictures list is only cleared on page 1 and the
                            // empty view toggled; picture items themselves are added in
                            // getMaterialList's callback.
                            if (baseEntity.tag == "new_material/material/getMaterialList") {
                                val entity = baseEntity as MaterialListEntity
                                if (page == 1) {
                                    pictures!!.clear()
                                }
                                // nothing_layout is shown when the list is empty after this page
                                // is merged, e.g. page 1 returning no items, and hidden otherwise.
                                if (findViewById<ConstraintLayout?>(R.id.nothing_layout) != null) {
                                    if (pictures.isEmpty()) {
                                        findViewById<ConstraintLayout?>(R.id.nothing_layout).visibility =
                                            View.VISIBLE
                                    } else {
                                        findViewById<ConstraintLayout?>(R.id.nothing_layout).visibility =
                                            View.GONE
                                    }
                                }

                                pictureAdapter.notifyDataSetChanged()
                            }

                        }
                        //图文
                        "3" -> {
                            if (baseEntity.tag == "new_material/material/getMaterialList") {
                                val entity = baseEntity as MaterialListEntity
                                // Page 1 replaces the image-text list; later pages append to what
                                // is already there.
                                if (page == 1) {
                                    imageTexts!!.clear()
                                }
                                // An empty page adds nothing, but it still reaches the empty-view
                                // check below.
                                if (!entity!!.data.list.isEmpty()) {
                                    imageTexts!!.addAll(entity!!.data.list)
                                }
                                if (findViewById<ConstraintLayout?>(R.id.nothing_layout) != null) {
                                    if (imageTexts.isEmpty()) {
                                        findViewById<ConstraintLayout?>(R.id.nothing_layout).visibility =
                                            View.VISIBLE
                                    } else {
                                        findViewById<ConstraintLayout?>(R.id.nothing_layout).visibility =
                                            View.GONE
                                    }
                                }
                                imageTextAdapter.notifyDataSetChanged()
                                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                                }
                            }
                        }
                        //视频
                        "4" -> {
                            if (baseEntity.tag == "new_material/material/getMaterialList") {
                                val entity = baseEntity as MaterialListEntity
                                // Same handling as image-text: clear on page 1, append non-empty
                                // pages, then toggle the empty view.
                                if (page == 1) {
                                    videos!!.clear()
                                }
                                if (!entity!!.data.list.isEmpty()) {
                                    videos!!.addAll(entity!!.data.list)
                                }
                                if (findViewById<ConstraintLayout?>(R.id.nothing_layout) != null) {
                                    if (videos.isEmpty()) {
                                        findViewById<ConstraintLayout?>(R.id.nothing_layout).visibility =
                                            View.VISIBLE
                                    } else {
                                        findViewById<ConstraintLayout?>(R.id.nothing_layout).visibility =
                                            View.GONE
                                    }
                                }
                                videoAdapter.notifyDataSetChanged()

                            }
                        }
                    }
                }
            }

            // Repeated here so the indicators stop for every successful response, including tags
            // that match no branch.
            if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            onDialogEnd()
        } catch (e: Exception) {
        }
    }


    /**
     * Only resets the UI; the lists and page keep their values.
     */
    override fun onFailure(msg: String?) {
        onDialogEnd()
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
    }


    /**
     * Pull-down restarts at page 1. loadData needs non-empty search text, so without it only the
     * prompt appears.
     */
    override fun refresh() {
        page = 1
        loadData(type)
    }

    /**
     * page is raised before the request so that the response appends; e.g. after page 1, the next
     * load asks for page 2.
     */
    override fun loadMore() {
        page++
        loadData(type)
    }

    /**
     * A picture tap opens the image browser with every picture URL and the tapped position. An
     * image-text tap does nothing. A video tap opens VideoListActivity for that material.
     */
    override fun onItemClick(itemView: View, position: Int) {
        if (!TextUtils.isEmpty(type)) {
            when (type) {
                "2" -> {
                    //图片
                    val imgUrl = java.util.ArrayList<String>()
                    // Collects the file_url of each loaded picture in list order, so the position
                    // passed below lines up with the same index in this array.
                    for (i in pictures?.indices!!) {
                        imgUrl.add(
                           pictures!![i].file_url )
                    }

                    val intent = Intent(
                        this,
                        ImageBrowserAcitvity::class.java
                    )
                    intent.putExtra("item_position", position)
                    // The tapped item itself is passed as JSON under "datasx".
                    intent.putExtra("datasx", Gson().toJson(pictures!![position]))
                    intent.putExtra("img_url", imgUrl.toTypedArray())
                    intent.putExtra("Class", "ImageTextItemAdapter")
                    startActivity(intent)
                }
                "3" -> {
                    //图文
                }
                "4" -> {
                    //视频
                    val intent = Intent(
                        this,
                        VideoListActivity::class.java
                    )
                    intent.putExtra(
                        "material_id",
                        videos!![position].material_id
                    )
                    startActivity(intent)
                }
            }

        }

    }

    /**
     * Handles clicks on views inside a row, and itemPosition records the row. What a view does
     * depends on type: favourite for pictures and image-text; copy text, copy title and merge for
     * image-text; and play for videos.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        itemPosition = position
        if (!TextUtils.isEmpty(type)) {
            when (type) {
                "2" -> {
                    //图片
                    if (childView.id == R.id.iv_collect) {

                        addCollect(
                            pictures!![position].material_id,
                            ""
                        )

                    }
                }
                "3" -> {
                    //图文
                    when (childView.id) {

                        // A favourite sends the row's material_id with an empty file id.
                        R.id.iv_collect ->//收藏
                            addCollect(imageTexts!![position].material_id, "")

                        // Copies the content as plain text: Html.fromHtml drops the markup, using
                        // FROM_HTML_MODE_LEGACY on Android N and later and the single-argument
                        // form before that. If anything throws, an empty string is copied with the
                        // same success message.
                        R.id.tv_text_title -> //文本复制
                            try {
                                var htmlString = imageTexts!![position].content
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    htmlString =
                                        Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY)
                                            .toString();
                                } else {
                                    htmlString = Html.fromHtml(htmlString).toString();
                                }
                                FileUtils.CopyToClipboard(
                                    this,
                                    htmlString,
                                    getString(R.string.txt_copied_successfully)
                                )
                            } catch (e: java.lang.Exception) {
                                FileUtils.CopyToClipboard(
                                    this,
                                    "",
                                    getString(R.string.txt_copied_successfully)
                                )
                            }

                        // Copies the title as it is, without HTML conversion.
                        R.id.tv_image_text_title->FileUtils.CopyToClipboard(
                               this,
                               imageTexts!![position].title,
                               getString(R.string.txt_copied_successfully)
                           )

                        R.id.tv_merge -> {//合成图片
                            // Below Android Q the merge is gated on WRITE_EXTERNAL_STORAGE. If it
                            // is not granted, the permission is requested with code 100 and this
                            // click returns without merging.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                if (ActivityCompat.checkSelfPermission(
                                        this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    //未开启读写权限,去开启
                                    ActivityCompat.requestPermissions(
                                        this,
                                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                        100
                                    )
                                    return
                                }
                            }
                            // The merge layout has four image slots, so only rows with exactly
                            // four files are merged; any other count shows a message instead.
                            if (imageTexts!![position].files!!.toMutableList()?.size == 4) {
                                onDialogStart()
                                // Inflated without a parent and never attached; it is only
                                // rendered into a bitmap.
                                val mergeView =
                                    layoutInflater.inflate(
                                        R.layout.item_merge_image,
                                        null
                                    )
                                // The slots are filled out of file order: ivImage01 gets file 0,
                                // ivImage02 file 3, ivImage03 file 1 and ivImage04 file 2.
                                GlideUtils.loadImageView(
                                    this,
                                    (imageTexts!![position].files!![0])!!.file_url,
                                    mergeView.findViewById(R.id.ivImage01)
                                )
                                GlideUtils.loadImageView(
                                    this,
                                    (imageTexts!![position].files!![3])!!.file_url,
                                    mergeView.findViewById(R.id.ivImage02)
                                )
                                GlideUtils.loadImageView(
                                    this,
                                    (imageTexts!![position].files!![1])!!.file_url,
                                    mergeView.findViewById(R.id.ivImage03)
                                )
                                GlideUtils.loadImageView(
                                    this,
                                    (imageTexts!![position].files!![2])!!.file_url,
                                    mergeView.findViewById(R.id.ivImage04)
                                )
                                mergeView.findViewById<TextView>(R.id.tvContent).text =
                                    imageTexts!![position].title

                                // Waits 500 ms on the main thread so the four Glide loads have
                                // time to fill the slots before the view is captured into a
                                // bitmap.
                                Handler().postDelayed({
                                    onDialogEnd()
                                    val imageBitmap = FileUtil.getViewBitmap(mergeView!!)!!
                                    imageDialog =
                                        MergeImageDialog(
                                            this,
                                            imageBitmap
                                        )
                                    // Setting the listener routes the dialog's download action to
                                    // onDownLoad.
                                    imageDialog!!.mListener = this
                                    imageDialog!!.showDialog()

                                }, 500)

                            } else {
                                try {
                                    ToastUtils.showToast(
                                        this,
                                        getString(R.string.txt_mm_text_114)
                                    )

                                } catch (e: java.lang.Exception) {
                                }
                            }
                        }
                    }
                }
                "4" -> {
                    //视频
                    when (childView.id) {
                        // The first file of a video item is treated as the playable video and
                        // supplies the cover and the HTML URL. Any exception here is swallowed and
                        // nothing opens. ll_share is the one view VideoListSubAdapter's rows report.
                        R.id.ll_share -> try {
                            val intent = Intent(this, MaterialVideoPlayActivity2::class.java)
                            intent.putExtra(
                                "video_url",
                                videos!![position].files!![0]!!.file_url
                            )
                            intent.putExtra(
                                "cover_url",
                                videos!![position].files!![0]!!.cover_file
                            )
                            intent.putExtra("title", videos!![position].title)
                            intent.putExtra("description", videos!![position].content)
                            intent.putExtra(
                                "file_url_html",
                                videos!![position].files!![0]!!.file_url_html
                            )
                            intent.putExtra("material_id", videos!![position].material_id)
                            intent.putExtra("is_collect", videos!![position].is_collect)
                            startActivity(intent)
                        } catch (e: java.lang.Exception) {
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加收藏
     */
    private fun addCollect(material_id: String, material_file_id: String) {
        // Uses the user id last read by loadData and the catId of the last load. The reply comes
        // through onSuccess or onFailure, and in onSuccess only getMaterialList-tagged replies
        // touch the lists.
        onDialogStart()
        shopPresenter.addLibraryCollect(MyApplication.userId, material_id, material_file_id, catId)
    }

    /**
     * Called by MergeImageDialog with the bitmap captured in the tv_merge branch; it saves the
     * bitmap through FileUtil.saveBmp2Gallery and confirms with a toast.
     */
    override fun onDownLoad(bitmap: Bitmap) {
        FileUtil.saveBmp2Gallery(this, bitmap, "image")
        ToastUtils.showToast(this, getString(R.string.txt_download_tipss))
    }

    //TabLayout切换监听
    override fun onTabSelected(tab: TabLayout.Tab?) {

        // Ignores selections made during initParams, including the one from the first
        // initViewPager call.
        if (!init) {
            return
        }
        // The tab index maps to type: 0 to "3", 1 to "2" and 2 to "4", the same order as titles.
        val index = tab!!.position
        when (index) {
            0 -> {
                page = 1
                type = "3"

                // The adapter is cleared, initViewPager builds a new adapter over the retained
                // list and binds it, and the next line binds that same instance again. Because the
                // list is kept, earlier results of this type show until the page-1 response clears
                // them. With an empty search field, loadData only prompts and those results stay.
                findViewById<RecyclerView>(R.id.list).adapter = null
                initViewPager()
                findViewById<RecyclerView>(R.id.list).adapter = imageTextAdapter
                loadData(type)
            }
            1 -> {
                page = 1
                type = "2"

                findViewById<RecyclerView>(R.id.list).adapter = null
                initViewPager()
                findViewById<RecyclerView>(R.id.list).adapter = pictureAdapter
                loadData(type)

            }
            2 -> {
                type = "4"
                page = 1

                findViewById<RecyclerView>(R.id.list).adapter = null
                initViewPager()
                findViewById<RecyclerView>(R.id.list).adapter = videoAdapter
                loadData(type)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    /**
     * EventBus subscriber run on the main thread. A BusEvent tagged "RefreshList" reloads from
     * page 1 with the current search text; other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {

        if (null != event.tag) {
            when (event.tag) {
                "RefreshList" -> refresh()

            }
        }
    }

}
