/*
 * Shows a paged list of images for one material id, where the user can open them in a full-screen
 * browser or switch to a selection mode and save the chosen ones to the gallery. Pull-to-refresh
 * callbacks set page and isrefresh and then call getData, which sends the request through
 * ShopPresenter. The reply comes back in onSuccess or onFailure, which merge the result into
 * images, the list given to the adapter, and stop the spinners. editState, toggled by tv_edit,
 * decides whether an item click opens the browser or toggles that item's select flag. An EventBus
 * "RefreshList" event reloads from page one.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ImageListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MaterialFile
import com.bradano.chuanqi.entity.MaterialFileEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.imagebrowser.ImageBrowserAcitvity
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ImageListActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener,
    BaseRefreshListener {
    companion object {
        /**
         * Request code passed to requestPermissions when asking for write-storage access before a
         * download.
         */
        const val READ_EXTERNAL_STATE = 100
    }

    private lateinit var shopPresenter: ShopPresenter
    private var images: MutableList<MaterialFile> = arrayListOf()
    /**
     * When true, the next successful result replaces images; when false, it is appended after the
     * rows already loaded.
     */
    private var isrefresh = true
    private var materialId = ""
    private lateinit var imageAdapter: ImageListAdapter
    /**
     * One-based page number sent as the "page" parameter; refresh resets it to 1 and loadMore
     * raises it before each fetch.
     */
    private var page = 1
    private var pageCount = 1
    /**
     * Rebuilt from images on every browse click, so it always matches the current list order.
     */
    private val imgList = mutableListOf<String>()
    /**
     * While true, item clicks open the image browser; while false, clicks toggle selection and the
     * bottom bar is shown.
     */
    private var editState = true  // true编辑 false 取消

    override fun refresh() {
        isrefresh = true
        page = 1
        getData()
    }

    override fun loadMore() {
        isrefresh = false
        // Incremented before the fetch, so getData sends the next page, for example 2 after the
        // first load.
        page++
        getData()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_image_list
    }


    override fun getToolBarTitle(): Int {
        return R.string.txt_image_list
    }

    override fun initParams(savedInstanceState: Bundle?) {
        shopPresenter = ShopPresenter(this)
        // The "material_id" extra is required: both non-null assertions throw if the intent lacks
        // it.
        materialId = intent!!.getStringExtra("material_id")!!
        findViewById<TextView>(R.id.tv_download_image).setOnClickListener(this)
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        initList()
        findViewById<CheckBox>(R.id.cb_select).setOnCheckedChangeListener { compoundButton, b ->
            // only react to the user's own taps, not to programmatic changes
            if (!compoundButton.isPressed) {
                return@setOnCheckedChangeListener
            } else {
                // Marks every loaded item with the box's new state, then redraws so each row shows
                // it.
                setSelect(b)
                imageAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onToolbarCreated() {
        // tv_edit only exists after this inflation, so its click listener must be set here and not
        // in initParams.
        viewStub.layoutResource = R.layout.view_stub_edit_item
        viewStub.inflate()
        findViewById<TextView>(R.id.tv_edit).setOnClickListener(this)
    }

    private fun setSelect(isTrue: Boolean) {
        for (item in images) {
            item.select = isTrue
        }
    }

    private fun initList() {
        imageAdapter = ImageListAdapter(this, images)
        imageAdapter.setOnItemClickListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.listImage)
        recyclerView.adapter = imageAdapter
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        onDialogStart()
        onDialogStart()
        getData()
    }

    /**
     * The page size is fixed at 5, and only page changes between calls, so the same material is
     * paged through.
     */
    fun getData() {
        val treeMap = TreeMap<String, String>()
        treeMap.put("user_id", MyApplication.userId)
        treeMap.put("material_id", materialId)
        treeMap.put("page", page.toString())
        treeMap.put("page_size", "5")
        shopPresenter.getMaterialFileList(treeMap)
    }

    override fun onSuccess(value: BaseEntity?) {
        // value!! throws on a null response; codes other than 200 and other tags skip the merge
        // but still reach the cleanup below.
        if (value!!.code == 200) {
            if (value.tag == "/new_material/material/getMaterialFiles") {
                val entity = value as MaterialFileEntity
                // A refresh clears the old rows only once new data has arrived, so a failed
                // refresh leaves the list as it was.
                if (isrefresh) {
                    images.clear()
                }
                if (entity.data.list.isNotEmpty()) {
                    images.addAll(entity.data.list)
                } else {
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    }
                }
                // The empty view depends on the whole merged list, not on this page, so an empty
                // later page keeps it hidden.
                if (findViewById<ConstraintLayout>(R.id.nothing_layout) != null) {
                    findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                        if (images.isNotEmpty()) View.GONE else View.VISIBLE
                }

                imageAdapter.notifyDataSetChanged()
            }
        }
        // Runs for every response, including non-200 codes, so the spinners and the dialog never
        // stay open after a reply.
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
        }
        onDialogEnd()
    }


    override fun onItemClick(itemView: View, position: Int) {
        if (editState) {
            // The URL array is built in the same order as images, so the clicked position indexes
            // the same picture in the browser.
            imgList.clear()
            for (item in images) {
                imgList.add(item.file_url)
            }
            val intent = Intent(this, ImageBrowserAcitvity::class.java)
            intent.putExtra("item_position", position)
            intent.putExtra("img_url", imgList.toTypedArray())
            startActivity(intent)
        } else {
            images[position].select = !images[position].select
            // Setting isChecked in code does not re-run setSelect, because the checkbox listener
            // ignores changes where the button is not pressed.
            findViewById<CheckBox>(R.id.cb_select).isChecked = isSelectAll()
            imageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns true for an empty list, since no item fails the check.
     */
    private fun isSelectAll():Boolean{
        for (item in images){
            if (!item.select){
                return  false
            }
        }
        return true
    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Each branch compares the clicked view with the view found by its id, so only those two
        // views are handled here.
        when (v) {
            findViewById<TextView>(R.id.tv_download_image) -> {
                // Below API 29, saving needs WRITE_EXTERNAL_STORAGE; if it is missing, the request
                // is shown and this tap ends without saving, so the user must tap again after
                // granting.
                if (Build.VERSION.SDK_INT < 29) {
                    if (ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            READ_EXTERNAL_STATE
                        )
                        return
                    }
                }
                downLoadImage()
            }

            findViewById<TextView>(R.id.tv_edit) -> {
                // The label is chosen before editState flips, so entering selection mode shows the
                // cancel text and leaving it shows edit.
                findViewById<TextView>(R.id.tv_edit).text =
                    if (editState) getString(R.string.txt_cancel) else getString(R.string.txt_edit)
                if (editState) {
                    findViewById<RelativeLayout>(R.id.rl_bottom_bar).visibility = View.VISIBLE
                    editState = false
                } else {
                    findViewById<RelativeLayout>(R.id.rl_bottom_bar).visibility = View.GONE
                    editState = true
                    // Leaving selection mode clears every selection, so a later download starts
                    // with nothing chosen.
                    setSelect(false)
                    imageAdapter.notifyDataSetChanged()
                }

            }
        }

    }


    /**
     * Runs on a plain background thread, so the UI thread never waits on the fetches and saves. It
     * reads a copy of `images` taken before it starts, so a refresh on the main thread does not
     * change the loop. Only items with `select` set and a non-empty `file_url` are saved.
     */
    private fun downLoadImage() {
        val snapshot = images.toList()
        Thread(object : Runnable {
            override fun run() {
                for (image in snapshot) {
                    if (image.select) {
                        if (!TextUtils.isEmpty(image.file_url)) {
                            // A null bitmap skips only this image; the loop goes on with the rest.
                            val imgPath = FileUtil.getViewBitmap(image.file_url) ?: continue
                            // The file name is the text after the last slash, e.g. "x/y/pic.jpg"
                            // gives "pic.jpg"; with no slash, lastIndexOf gives -1, so the whole
                            // URL is kept.
                            val imgName =
                                image.file_url.substring(image.file_url.lastIndexOf("/") + 1)
                            FileUtil.saveBmp2Gallery(
                                this@ImageListActivity,
                                imgPath,
                                imgName
                            )
                        }
                    }
                }

            }
        }).start()
    }
    /**
     * Delivered on the main thread, so refresh and the UI updates that follow it run where views
     * may be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "RefreshList" ->
                    refresh()
            }
        }
    }
}
