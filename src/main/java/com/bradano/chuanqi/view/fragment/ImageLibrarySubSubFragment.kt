/*
 * Shows one material's files as a lazily loaded two-column grid, fetched page by page through
 * ShopPresenter. On first visibility it reads cat_id and material_id from its arguments, registers
 * itself as the pull-to-refresh listener and requests the current page. onSuccess appends each
 * page to the shared videos list and advances page; refresh resets page to 1, and loadMore
 * requests whatever page onSuccess left. Child clicks copy a title, add a collection entry, or
 * draw four images plus a title into an offscreen view, whose bitmap a MergeImageDialog can save
 * to the gallery. A "RefreshList" bus event triggers a refresh.
 */
package com.bradano.chuanqi.view.fragment

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ImageSubSubAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.dialog.MergeImageDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MaterialFile
import com.bradano.chuanqi.entity.MaterialFileEntity
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.TreeMap

@Suppress("UNCHECKED_CAST")
class ImageLibrarySubSubFragment() :
    BaseLazyFragment(),
    BaseRefreshListener,
    HttpObserver,
    MergeImageDialog.OnDownLoadListener,
    BaseRvAdapter.OnItemClickListener {
    private  var currentPosition = 0
    private lateinit var shopPresenter: ShopPresenter
    private lateinit var imageTextAdapter: ImageSubSubAdapter
    /**
     * Holds every file loaded so far across pages; it is passed to the adapter at creation and
     * again after each load, and it is cleared only when a page-1 response arrives.
     */
    private var videos:MutableList<MaterialFile> = ArrayList()
    private var imageTexts: MutableList<MaterialList> = ArrayList()
    /**
     * Both ids default to "0" when the argument is absent; the one-argument getInstance never sets
     * material_id, so such fragments request material "0".
     */
    private var catId: String = "0"
    private var material_id: String = "0"
    /**
     * The 1-based page to request next; only a successful getMaterialFiles response moves it
     * forward, so after a failure loadMore asks for the same page again.
     */
    private var page = 1
    /**
     * Sent as page_size and also compared with the returned count to detect the last page.
     */
    private var pageSize = 10
    private var imgList: MutableList<String> = ArrayList()
    private var imageDialog: MergeImageDialog? = null

    override fun onFragmentFirstVisible() {
        // requireArguments throws if no bundle was set; both getInstance overloads always set one.
        catId = requireArguments().getString("cat_id", "0")
        material_id = requireArguments().getString("material_id", "0")
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
            .setRefreshListener(this@ImageLibrarySubSubFragment)
        shopPresenter = ShopPresenter(this)
        initList()
        getMaterialList()
    }

    private fun getMaterialList() {
        // The user id is re-read from preferences before each request; with no stored id the
        // method returns before the loading dialog or any request.
        MyApplication.userId =
            SharePrefsUtils.get(lifecycleActivity, "user", "userId", "")
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        onDialogStart()
        // TreeMap keeps the request parameters ordered by key.
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["material_id"] = material_id
        params["page"] = page.toString()
        params["page_size"] = pageSize.toString()
        shopPresenter.getMaterialFileList(params)
    }

    private fun initList() {
        imageTextAdapter = ImageSubSubAdapter(requireContext(), videos)
        imageTextAdapter.setOnItemClickListener(this)
        val rv = requireView().findViewById<RecyclerView>(R.id.list)
        rv.adapter = imageTextAdapter
        rv.isFocusable = false
        // Two items per row.
        rv.layoutManager = GridLayoutManager(rv.context, 2)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_picture_library_list_sub_sub_2
    }

    override fun initView(view: View) {

    }

    override fun onSuccess(entity: BaseEntity?) {
        // A null entity throws here. Only code 200 responses touch the list, but the pull layout
        // is finished and the dialog ended for every response.
        if (entity!!.code == 200) {
            when (entity.tag) {
                "/new_material/material/getMaterialFiles"->{
                    val realmList = entity as MaterialFileEntity
                    // Page 1 replaces the list and later pages append. For example, after refresh
                    // a 10-item reply clears and refills the list and page becomes 2, so the next
                    // loadMore requests page 2.
                    if (page == 1) {
                        videos.clear()
                    }
                    if (realmList.data.list.isNotEmpty()) {
                        videos.addAll(realmList.data.list)
                    }
                    imageTextAdapter.updatalist(videos)
                    imageTextAdapter.setFiles(videos)
                    // Exceptions are swallowed so that a detached fragment, where requireView or
                    // getString throws, still reaches page++ and the cleanup after it.
                    try {
                        requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility = if (videos.isEmpty()){
                            View.VISIBLE
                        }else{
                            View.GONE
                        }
                        // The end-of-data toast shows only past the first page. Page 3 returning 4
                        // items (4 < 10) shows it; a short page 1 relies on the empty layout
                        // instead.
                        if (realmList.data.list.size < pageSize && page > 1) {
                            ToastUtils.showToast(
                                lifecycleActivity,
                                getString(R.string.txt_no_data)
                            )
                        }
                    } catch (e: Exception) {
                    }
                    // page advances even when the returned list is empty, so every later loadMore
                    // asks for the next page number.
                    page++
                }
            }
        }
        // view is null if the view was destroyed before the response arrived, so the layout is
        // finished only while it exists.
        if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()
    }

    /**
     * A failure leaves page and the list unchanged; it only stops the animations and dialog and
     * shows the message.
     */
    override fun onFailure(msg: String?) {
        if (view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()
        ToastUtils.showToast(lifecycleActivity, msg)
    }

    override fun onItemChildClick(childView: View, position: Int) {
        currentPosition = position
        when (childView.id){
            // Tapping the image icon only empties imgList.
            R.id.image_icon->{
                imgList.clear()
            }

            // Copies the item's title to the clipboard and shows a confirmation text.
            R.id.tv_image_text_title->{
                FileUtils.CopyToClipboard(
                    lifecycleActivity,
                    imageTexts[position].title,
                    getString(R.string.txt_copied_successfully)
                )

            }
            R.id.iv_collect->  {
                // An empty file id is passed, so only the material id identifies the collection
                // entry.
                addCollect(imageTexts[position].material_id,"")
            }

            R.id.tv_merge->{
                // Below API 29 the gallery save needs WRITE_EXTERNAL_STORAGE. If it is missing,
                // the method requests it with code READ_EXTERNAL_STATE and stops, so the user has
                // to tap merge again after granting.
                if (Build.VERSION.SDK_INT < 29) {
                    // 判断是否获得权限
                    if (ActivityCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            (context as Activity),
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            READ_EXTERNAL_STATE
                        )
                        return
                    }
                }
                // Merging needs exactly four files; any other count shows a toast and stops.
                if (imageTexts[position].files.size != 4){
                    try {
                        ToastUtils.showToast(requireContext(),getString(R.string.txt_mm_text_114))
                    } catch (e: Exception) {
                    }
                    return
                }
                onDialogStart()
                // Inflated without a parent, so the view exists only to be drawn into a bitmap.
                val inflate = layoutInflater.inflate(R.layout.item_merge_image, null)
                // The files map to views as files[0]→ivImage01, files[3]→ivImage02,
                // files[1]→ivImage03 and files[2]→ivImage04; the local variable names don't follow
                // the view ids.
                val ivImage01 = inflate.findViewById<ImageView>(R.id.ivImage01)
                GlideUtils.loadImageView(requireContext(),imageTexts[position].files[0].file_url,ivImage01)
                val ivImage04 = inflate.findViewById<ImageView>(R.id.ivImage02)
                GlideUtils.loadImageView(requireContext(),imageTexts[position].files[3].file_url,ivImage04)
                val ivImage03 = inflate.findViewById<ImageView>(R.id.ivImage03)
                GlideUtils.loadImageView(requireContext(),imageTexts[position].files[1].file_url,ivImage03)
                val ivImage02 = inflate.findViewById<ImageView>(R.id.ivImage04)
                GlideUtils.loadImageView(requireContext(),imageTexts[position].files[2].file_url,ivImage02)
                val tvContent = inflate.findViewById<TextView>(R.id.tvContent)
                tvContent.text = imageTexts[position].title
                // The snapshot is taken 500 ms later because Glide loads the images
                // asynchronously; an image still loading at that moment is missing from the
                // bitmap.
                Handler().postDelayed({
                    onDialogEnd()
                    val bitmap = FileUtil.getViewBitmap(inflate)
                    // A null bitmap from getViewBitmap throws here.
                    imageDialog = MergeImageDialog(requireContext(),bitmap!!)
                    // The dialog calls back onDownLoad with the bitmap when the user chooses to
                    // save it.
                    imageDialog!!.mListener = this
                    imageDialog!!.showDialog()
                },500)
            }
        }
    }

    /**
     * Starts the loading dialog; onSuccess ends it when the presenter responds, whatever the
     * response tag.
     */
    private fun addCollect(material_id: String,material_file_id:String) {
        onDialogStart()
        shopPresenter.addLibraryCollect(MyApplication.userId, material_id,material_file_id, catId)
    }

    /**
     * Resetting to page 1 makes the next successful response replace the list instead of appending
     * to it.
     */
    override fun refresh() {
        page = 1
        getMaterialList()
    }

    /**
     * Uses the page that onSuccess already advanced, so no increment is done here.
     */
    override fun loadMore() {
        getMaterialList()
    }

    /**
     * Saves the merged bitmap to the gallery, then shows a download notice.
     */
    override fun onDownLoad(bitmap: Bitmap) {
        FileUtil.saveBmp2Gallery(requireContext(), bitmap, "image")
        ToastUtils.showToast(requireContext(), getString(R.string.txt_download_tipss))
    }

    /**
     * Handled on the main thread; only the "RefreshList" tag acts, reloading from page 1, and a
     * null tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag == null) {
            return
        }
        when (event.tag) {
            "RefreshList" -> {
                refresh()
            }

        }
    }

    companion object {
        /**
         * Request code passed to requestPermissions when storage permission is missing.
         */
        const val READ_EXTERNAL_STATE = 100
        /**
         * Sets only cat_id, so material_id falls back to "0" in onFragmentFirstVisible.
         */
        fun getInstance(catId: String): ImageLibrarySubSubFragment {
            val sf = ImageLibrarySubSubFragment()
            val bundle = Bundle()
            bundle.putString("cat_id", catId)
            sf.arguments = bundle
            return sf
        }

        fun getInstance(catId: String, material_id: String): ImageLibrarySubSubFragment {
            val sf = ImageLibrarySubSubFragment()
            val bundle = Bundle()
            bundle.putString("cat_id", catId)
            bundle.putString("material_id", material_id)
            sf.arguments = bundle
            return sf
        }
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    override fun onItemClick(itemView: View, position: Int) {
    }
}
