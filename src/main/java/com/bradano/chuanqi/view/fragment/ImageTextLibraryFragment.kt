/*
 * Shows a paged list of image-text materials for one category and class, requested through
 * ShopPresenter and returned to this fragment through the HttpObserver callbacks. Setup waits for
 * first visibility: arguments are read, the presenter and adapter are built, then the first page
 * is requested. Pull-to-refresh resets the page number to 1, while load-more reuses the number
 * left by the last successful response. A child click either adds a collection entry or renders a
 * four-image merge view into a bitmap for MergeImageDialog, whose download callback saves that
 * bitmap to the gallery.
 */
package com.bradano.chuanqi.view.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ImageTextAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.dialog.MergeImageDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.chuanqi.entity.MaterialListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import kotlinx.android.synthetic.main.fragment_picture_library_list.*

import java.util.ArrayList
import java.util.TreeMap

class ImageTextLibraryFragment: BaseLazyFragment(), BaseRefreshListener, HttpObserver, MergeImageDialog.OnDownLoadListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter sees
     * every change.
     */
    private var imageTexts: MutableList<MaterialList> = ArrayList()
    private var currentPosition: Int = 0
    private lateinit var shopPresenter : ShopPresenter
    private lateinit var imageTextAdapter: ImageTextAdapter
    private var catId: String = "0"
    private var class_id: String = "0"
    /**
     * Next page to request; after the first successful load it is 2, so the next load-more asks
     * for page 2.
     */
    private var page: Int = 1
    /**
     * Sent as page_size and also compared with the returned row count to detect the last page.
     */
    private var pageSize: Int = 10

    companion object {
        /**
         * Request code passed to requestPermissions when asking for storage access.
         */
        const val READ_EXTERNAL_STATE = 100
        fun getInstance(catId: String) = ImageTextLibraryFragment().apply {
            arguments = Bundle().apply {
                putString("cat_id", catId)
            }
        }
        /**
         * Unlike the one-argument overload, this also stores class_id; without it
         * onFragmentFirstVisible falls back to "0".
         */
        fun getInstance(catId: String, class_id: String) = ImageTextLibraryFragment().apply {
            arguments = Bundle().apply {
                putString("cat_id", catId)
                putString("class_id", class_id)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_picture_library_list

    override fun initView(view: View) {

    }

    override fun onFragmentFirstVisible() {
        // Requires arguments set by getInstance; "0" is used when a key is absent.
        catId = arguments!!.getString("cat_id", "0")
        class_id = arguments!!.getString("class_id", "0")
        pull_layout.setRefreshListener(this)
        // The presenter and adapter must exist before getMaterialList runs, because the request
        // uses shopPresenter and onSuccess notifies imageTextAdapter.
        shopPresenter = ShopPresenter(this)
        initList()
        getMaterialList()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

    private fun getMaterialList(){
        // The user id is reloaded from shared preferences on every request; when it is empty the
        // method returns before the loading dialog is shown and nothing is requested.
        MyApplication.userId = SharePrefsUtils[lifecycleActivity, "user", "userId", ""]
        if (TextUtils.isEmpty(MyApplication.userId)){
            return
        }
        onDialogStart()
        // TreeMap keeps the request parameters ordered by key.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["class_id"] = class_id
        map["cat_id"] = catId
        map["page_size"] = pageSize.toString()
        map["page"] = page.toString()
        if (!TextUtils.isEmpty("")) {
            map["keyword"] = ""
        }
        shopPresenter.getMaterialList(map)
    }


    override fun onFailure(message: String?) {

        // The safe call skips this when the view is already gone; both refresh and load-more
        // indicators are stopped because either may have started the request.
        pull_layout?.apply {
            finishRefresh()
            finishLoadMore()
        }
        onDialogEnd()
    }

    private fun initList() {
        imageTextAdapter = ImageTextAdapter(context!!, imageTexts)
        imageTextAdapter.setOnItemClickListener(this)
        list.adapter = imageTextAdapter
        list.isFocusable = false
        list.layoutManager = LinearLayoutManager(list.context)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onSuccess(value: BaseEntity?) {
        // Throws if the response is null.
        value!!
        if (value.code == 200) {
            // The tag separates the list response from other responses on the same observer, such
            // as the collection request, which only stops the indicators and dialog here.
            if ("new_material/material/getMaterialList" == value.tag) {
                val entity = value as MaterialListEntity
                // Page 1 replaces the contents; later pages append.
                if (page == 1) {
                    imageTexts.clear()
                }
                if (entity.data.list.isNotEmpty()){
                    imageTexts.addAll(entity.data.list)
                }
                nothing_layout?.apply {
                    if (imageTexts.isEmpty()){
                        visibility = View.VISIBLE
                    }else{
                        visibility = View.GONE
                    }
                }
                // With pageSize 10, page 3 returning 4 rows shows the no-more-data toast; a short
                // first page shows only the empty layout or rows.
                if (entity.data.list.size < pageSize && page > 1) {
                    try {
                        ToastUtils.showToast(lifecycleActivity!!, getString(R.string.txt_no_data))
                    } catch (e: Exception) {
                    }
                }
                // Advances even when the returned list is empty.
                page++
                imageTextAdapter.notifyDataSetChanged()
            }
        }
        pull_layout?.apply {
            finishRefresh()
            finishLoadMore()
        }
        onDialogEnd()
    }

    /**
     * 子条目点击回调
     *
     * @param childView
     * @param position
     */
    override fun onItemChildClick(childView: View, position: Int) {
        currentPosition = position
        when (childView.id) {
            R.id.tv_collection -> {
                addCollect(imageTexts[position].material_id, "")
            }
            R.id.tv_merge -> {
                // Below API 29 writing to storage needs WRITE_EXTERNAL_STORAGE; when it is
                // missing, the permission is requested and the tap ends without merging.
                if (Build.VERSION.SDK_INT < 29) {
                    if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), READ_EXTERNAL_STATE)
                        return
                    }
                }
                // Merging needs exactly four files; they are placed in order 0, 3, 1, 2 into
                // ivImage01 to ivImage04.
                if (imageTexts[position].files.size == 4) {
                    onDialogStart()
                    val viewMerge = layoutInflater.inflate(R.layout.item_merge_image, null)
                    GlideUtils.loadImageView(context!!, imageTexts[position].files[0].file_url, viewMerge.findViewById(R.id.ivImage01))
                    GlideUtils.loadImageView(context!!, imageTexts[position].files[3].file_url, viewMerge.findViewById(R.id.ivImage02))
                    GlideUtils.loadImageView(context!!, imageTexts[position].files[1].file_url, viewMerge.findViewById(R.id.ivImage03))
                    GlideUtils.loadImageView(context!!, imageTexts[position].files[2].file_url, viewMerge.findViewById(R.id.ivImage04))
                    viewMerge.findViewById<TextView>(R.id.tvContent).text = imageTexts[position].title
                    // The 500 ms delay gives Glide time to fill the inflated views before they are
                    // drawn to a bitmap; if the fragment has lost its context by then, nothing is
                    // shown.
                    Handler().postDelayed({
                        onDialogEnd()
                        val ctx = context ?: return@postDelayed
                        val image = FileUtil.getViewBitmap(viewMerge)
                        // Throws if getViewBitmap returns null.
                        imageDialog = MergeImageDialog(ctx, image!!)
                        // Routes the dialog's download action back to onDownLoad here.
                        imageDialog!!.mListener = this@ImageTextLibraryFragment
                        imageDialog!!.showDialog()
                    }, 500L)
                } else {
                    try {
                        ToastUtils.showToast(context!!, getString(R.string.txt_mm_text_114))
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Uses the user id cached by the last getMaterialList call.
     */
    private fun addCollect(material_id: String, material_file_id: String) {
        onDialogStart()
        shopPresenter.addLibraryCollect(MyApplication.userId, material_id, material_file_id, catId)
    }

    private var imageDialog: MergeImageDialog? = null

    /**
     * 刷新监听
     */
    override fun refresh() {
        // Resetting to 1 makes the next successful response clear the list.
        page = 1
        getMaterialList()
    }

    /**
     * 加载更多
     */
    override fun loadMore() {
        // Requests whatever page the last successful response left in page.
        getMaterialList()
    }

    /**
     * ItemView点击
     *
     * @param itemView
     * @param position
     */
    override fun onItemClick(itemView: View, position: Int) {
    }

    /**
     * 保存图片监听
     *
     * @param bitmap
     */
    override fun onDownLoad(bitmap: Bitmap) {
        // Saves the bitmap passed back by MergeImageDialog, then confirms with a toast.
        FileUtil.saveBmp2Gallery(context!!, bitmap, "image")
        ToastUtils.showToast(context!!, getString(R.string.txt_download_tipss))
    }
}
