/*
 * Shows the user's collected image-and-text materials as a paged, pull-to-refresh list, where each
 * item can be deleted from the collection or merged with its four pictures and title into one
 * bitmap to save to the gallery. A ShopPresenter does the network calls and reports back through
 * onSuccess and onFailure, which fill imageTexts, advance page and stop the refresh spinner. The
 * merge path fills an inflated layout with the item's pictures and title, waits 500 ms, and draws
 * that view into a bitmap. The bitmap is shown in a MergeImageDialog, which calls back onDownLoad
 * to save it.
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
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import kotlinx.android.synthetic.main.fragment_reflesh_list.*

class CollectImageTextFragment : BaseLazyFragment(), BaseRefreshListener, HttpObserver,
    MergeImageDialog.OnDownLoadListener, BaseRvAdapter.OnItemClickListener {

    // Created in onFragmentFirstVisible, so getCollectList and deleteCollectProduct must not run
    // before the fragment is first visible.
    private lateinit var shopPresenter: ShopPresenter

    /**集合*/
    private val imageTexts = mutableListOf<MaterialList>()

    /*当前页数*/
    private var page = 1

    /**每页数量*/
    private var pageSize = 10

    /**图文适配器*/
    private lateinit var imageTextAdapter: ImageTextAdapter

    /**当前点击的位置*/
    private var currentPosition = 0

    /**合成图片Dialog*/
    private var imageDialog: MergeImageDialog? = null

    // The presenter is created before getCollectList runs, because that method uses it to send the
    // first request.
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
        // Without a user id, no request is sent, and any pull animation in progress is finished so
        // it doesn't hang.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }
            return
        }
        onDialogStart()
        // Asks for collection type "3", where CollectPictureFragment passes "2". The page and size
        // go as strings, and the page counter itself only moves forward in onSuccess.
        shopPresenter.getCollectList(MyApplication.userId, "3", page.toString(), pageSize.toString())
    }

    /**
     * 初始化列表
     */
    private fun initList() {
        // The adapter holds the same imageTexts list that onSuccess changes, so
        // notifyDataSetChanged is enough to redraw. The context!! needs the fragment to be
        // attached.
        imageTextAdapter = ImageTextAdapter(context!!, imageTexts)
        imageTextAdapter.setOnItemClickListener(this)
        list.adapter = imageTextAdapter
        list.isFocusable = false
        list.layoutManager = LinearLayoutManager(list.context)
    }

    override fun onItemChildClick(childView: View, position: Int) {
        // Stores the tapped row's position for both child actions.
        currentPosition = position
        when(childView.id){
            R.id.tvDelete -> {
                deleteCollectProduct(imageTexts[position].material_id)
            }
            R.id.tv_merge -> {
                //图片合成
                //定义写入sdcard的权限
                if (Build.VERSION.SDK_INT < 29) { //29及以上不需要进行权限判断
                    // Below API 29, writing to shared storage needs WRITE_EXTERNAL_STORAGE. If it
                    // isn't granted, the code asks for it with request code READ_EXTERNAL_STATE
                    // and stops, so the user has to tap merge again after granting.
                    if (ActivityCompat.checkSelfPermission(
                            context!!,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            context as Activity, arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), READ_EXTERNAL_STATE
                        )
                        return
                    }
                }
                // The merge layout has exactly four image slots, so only items with exactly four
                // files are merged. Any other count shows a toast instead.
                if(imageTexts[position].files.size==4) {
                    onDialogStart()
                    val contentView =
                        layoutInflater.inflate(R.layout.item_merge_image, null)
                    // The files don't go to the slots in order: files[0] goes to ivImage01,
                    // files[3] to ivImage02, files[1] to ivImage03 and files[2] to ivImage04. A
                    // slot whose URL is empty is left unloaded.
                    if(!TextUtils.isEmpty(imageTexts[position].files[0].file_url)) {
                        GlideUtils.loadImageView(
                            context!!,
                            imageTexts[position].files[0].file_url,
                            contentView.findViewById(R.id.ivImage01)
                        )
                    }
                    if(!TextUtils.isEmpty(imageTexts[position].files[3].file_url)) {
                        GlideUtils.loadImageView(
                            context!!,
                            imageTexts[position].files[3].file_url,
                            contentView.findViewById(R.id.ivImage02)
                        )
                    }
                    if(!TextUtils.isEmpty(imageTexts[position].files[1].file_url)) {
                        GlideUtils.loadImageView(
                            context!!,
                            imageTexts[position].files[1].file_url,
                            contentView.findViewById(R.id.ivImage03)
                        )
                    }
                    if(!TextUtils.isEmpty(imageTexts[position].files[2].file_url)) {
                        GlideUtils.loadImageView(
                            context!!,
                            imageTexts[position].files[2].file_url,
                            contentView.findViewById(R.id.ivImage04)
                        )
                    }
                    (contentView.findViewById(R.id.tvContent) as TextView).text = imageTexts[position].title
                    // Waits 500 ms so the image loads started above have time to land before the
                    // view is drawn into a bitmap.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            onDialogEnd()
                            // If the fragment was detached during the delay, it stops here without
                            // a dialog, after the loading dialog has already been closed.
                            val ctx = context ?: return
                            val mBitmap = FileUtil.getViewBitmap(contentView)
                            // The dialog is built for each merge with the newly captured bitmap.
                            imageDialog = MergeImageDialog(ctx, mBitmap!!)
                            imageDialog!!.mListener = this@CollectImageTextFragment
                            imageDialog!!.showDialog()
                        }
                    }, 500)
                }else{
                    ToastUtils.showToast(context!!, getString(R.string.txt_mm_text_114))
                }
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

    override fun refresh() {
        page = 1
        getCollectList()
    }

    override fun loadMore() {
        getCollectList()
    }

    // Called by the MergeImageDialog that gets this fragment as mListener, and saves the merged
    // bitmap to the gallery.
    override fun onDownLoad(bitmap: Bitmap) {
        FileUtil.saveBmp2Gallery(context!!,bitmap,"image")
    }

    override fun onSuccess(value: BaseEntity?) {
        // Only a code of 200 with the collect-list tag changes the list. Any other response, such
        // as a delete result, only stops the spinner and closes the loading dialog.
        if (value!!.code == 200) {
            when (value.tag) {
                "/new_material/material_collect/getMaterialCollect" -> { // 收藏列表
                    value as MaterialListEntity
                    // A page of 1 means a first load or a refresh, so the old items are dropped
                    // before the new ones are added.
                    if(page == 1){
                        imageTexts.clear()
                    }
                    if (value.data.list.isNotEmpty()) {
                        imageTexts.addAll(value.data.list)
                    }
                    if (nothing_layout != null) {
                        nothing_layout.visibility = if (imageTexts.isEmpty()) View.VISIBLE else View.GONE
                    }
                    // A short page after the first one means the end was reached. For example, if
                    // page 3 returns 4 of 10 items, a toast shows and page becomes 4. A short
                    // first page shows no toast.
                    if (value.data.list.size < pageSize && page > 1 && context != null) {
                        ToastUtils.showToast(context!!, getString(R.string.txt_no_data))
                    }
                    // Moves forward after each successful list load, so the next loadMore asks for
                    // the following page.
                    page++
                    imageTextAdapter.notifyDataSetChanged()
                }
            }
        }
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    // On failure the pull layout is finished too, so no refresh spinner keeps showing.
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

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    // getInstance gives each new fragment an empty arguments Bundle. READ_EXTERNAL_STATE is the
    // request code used for the storage permission request.
    companion object {
        fun getInstance(): CollectImageTextFragment {
            val fragment = CollectImageTextFragment()
            fragment.arguments = Bundle()
            return fragment
        }

        //检查内存读写权限
        const val READ_EXTERNAL_STATE = 100
    }
}
