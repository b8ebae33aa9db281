/*
 * Shows one category's paged list of image-text materials and lets the user copy their text, merge
 * their four images into one picture, and collect or uncollect them. On first visibility it reads
 * the category arguments, wires the pull-to-refresh layout, builds the adapter over the shared
 * imageTexts list and requests page 1 through ShopPresenter. Results come back through the
 * HttpObserver callbacks, which fill the list and advance page. refresh resets page to 1, while
 * loadMore reuses the page that onSuccess already advanced. Collect toggling arrives as an
 * EventBus event and goes straight to VCommonApi through Retrofit callbacks that update the row's
 * is_collect flag.
 */
package com.bradano.chuanqi.view.fragment

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ImageTextSubSubAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.dialog.MergeImageDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.chuanqi.entity.MaterialListEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import java.util.TreeMap

import kotlinx.android.synthetic.main.fragment_picture_library_list_sub_sub.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ImageTextLibrarySubSubFragment : BaseLazyFragment(),
    HttpObserver,
    BaseRefreshListener,
    MergeImageDialog.OnDownLoadListener,
    BaseRvAdapter.OnItemClickListener {

    companion object {
        /**
         * Request code sent with the WRITE_EXTERNAL_STORAGE request in the merge branch of
         * onItemChildClick.
         */
        const val READ_EXTERNAL_STATE = 100
        /**
         * Stores only cat_id, so class_id falls back to "0" when onFragmentFirstVisible reads the
         * arguments.
         */
        fun getInstance(catId: String): ImageTextLibrarySubSubFragment {
            return ImageTextLibrarySubSubFragment().apply {
                val bundle = Bundle()
                bundle.putString("cat_id", catId)
                arguments = bundle
            }
        }

        /**
         * Also stores class_id, which getMaterialList sends as the class_id field of the list
         * request.
         */
        fun getInstance(catId: String, class_id: String): ImageTextLibrarySubSubFragment {
            return ImageTextLibrarySubSubFragment().apply {
                val bundle = Bundle()
                bundle.putString("cat_id", catId)
                bundle.putString("class_id", class_id)
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_picture_library_list_sub_sub
    }

    override fun initView(view: View) {
    }

    /**
     * The order matters: catId and class_id must be read and shopPresenter and the adapter built
     * before getMaterialList, because onSuccess writes to imageTextAdapter. Collect events reach
     * this fragment only after this runs, since this is where it registers on EventBus.
     */
    override fun onFragmentFirstVisible() {
        // Both reads default to "0" when the key is absent from the arguments.
        catId = requireArguments().getString("cat_id", "0")
        class_id = requireArguments().getString("class_id", "0")
        pull_layout.setRefreshListener(this)
        shopPresenter = ShopPresenter(this)
        // The check keeps a repeated first-visible call from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBusUtil.register(this)
        }
        initList()
        // The resulting API object is used only by getCollect, for the add and delete collect
        // calls.
        vCommonApi = RetrofitUtilsDealer.liveInstanceW!!.create(VCommonApi::class.java)
        getMaterialList()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    private val imgList = arrayListOf<String>()
    private lateinit var shopPresenter: ShopPresenter
    /**
     * The adapter holds this same list, which is changed in place and followed by notify calls, so
     * assigning a new list here would leave the adapter showing the old one.
     */
    private var imageTexts = mutableListOf<MaterialList>()
    private lateinit var imageTextAdapter: ImageTextSubSubAdapter
    private var catId = "0"
    private var class_id = "0"
    /**
     * Next 1-based page to request. onSuccess raises it after each list response and refresh sets
     * it back to 1.
     */
    private var page = 1
    /**
     * Sent as page_size, and also used by onSuccess as the threshold for the "no more data" toast.
     */
    private var pageSize = 10

    // 获取素材
    private fun getMaterialList() {
        // The user id is reloaded from shared prefs on every call. When it is empty the method
        // returns before showing the dialog, and the pull layout is not finished here.
        MyApplication.userId = SharePrefsUtils.get(
            lifecycleActivity,
            "user",
            "userId", ""
        )
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // Paired with the onDialogEnd calls in onSuccess and onFailure.
        onDialogStart()
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.userId
        treeMap["class_id"] = class_id
        treeMap["cat_id"] = catId
        treeMap["page_size"] = pageSize.toString()
        treeMap["page"] = page.toString()
        if (!TextUtils.isEmpty("")) {
            treeMap["keyword"] = ""
        }
        // Returns at once. The response arrives later through onSuccess or onFailure.
        shopPresenter.getMaterialList(treeMap)
    }

    // 数据
    private fun initList() {
        // The adapter is given the imageTexts reference itself, so later changes to the list
        // appear after a notify.
        imageTextAdapter = ImageTextSubSubAdapter(requireContext(), imageTexts)
        imageTextAdapter.setOnItemClickListener(this)
        list.adapter = imageTextAdapter
        list.isFocusable = false
        list.layoutManager = LinearLayoutManager(list.context)
    }

    /**
     * The view is checked because the synthetic lookup gives null once the fragment has no view.
     */
    override fun onFailure(message: String?) {
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    /**
     * Only a code-200 response tagged with the material-list endpoint changes the list. Any other
     * response only finishes the refresh and hides the dialog. For example, with a page size of
     * 10, page 1 returning 10 items replaces the list and sets page to 2. A loadMore that returns
     * 3 items then appends them, shows the toast because 3 < 10 and page > 1, and sets page to 3.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200 && value.tag == "new_material/material/getMaterialList") {
            val bean = value as MaterialListEntity
            // Clearing only on page 1 makes refresh replace the rows and loadMore append to them.
            if (page == 1) imageTexts.clear()
            if (bean.data.list.isNotEmpty()) {
                imageTexts.addAll(bean.data.list)
            }
            // The empty view is shown when the list as a whole is empty, not just this page.
            if (nothing_layout != null) {
                if (imageTexts.isEmpty()) {
                    nothing_layout.visibility = View.VISIBLE
                } else {
                    nothing_layout.visibility = View.GONE
                }
            }

            // A short first page shows no toast because page is still 1.
            if (bean.data.list.size < pageSize && page > 1) {
                try {
                    ToastUtils.showToast(
                        requireActivity(),
                        getString(R.string.txt_no_data)
                    )
                } catch (e: Exception) {
                }
            }

            // Raised even when the page came back empty, so the next loadMore asks for the page
            // after it.
            page++

            imageTextAdapter.notifyDataSetChanged()
        }
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    private var currentPosition = 0
    /**
     * Chooses an action by the id of the tapped child view. position indexes imageTexts.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        currentPosition = position
        when (childView.id) {
            // The HTML content is turned into plain text, using the flags overload from API 24 up.
            // If the conversion throws, text stays empty and an empty string is copied.
            R.id.tv_text_title -> {
                var text = ""
                try {
                    val dealText = imageTexts[position].content
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        text = Html.fromHtml(dealText, Html.FROM_HTML_MODE_LEGACY).toString()
                    } else {
                        text = Html.fromHtml(dealText).toString()
                    }
                } catch (e: Exception) {
                }

                // 复制文案
                FileUtils.CopyToClipboard(
                    lifecycleActivity,
                    text, getString(R.string.txt_copied_successfully)
                )
            }
            // Copies the content as stored, with any markup left in.
            R.id.tv_image_text_title -> {
                // 复制内容原文
                FileUtils.CopyToClipboard(
                    lifecycleActivity,
                    imageTexts[position].content, getString(R.string.txt_copied_successfully)
                )
            }
            R.id.tv_merge -> {
                // The permission is checked only below API 29. If it is missing, a request is made
                // and the method returns, so the user has to tap again once it is granted.
                if (
                    (android.os.Build.VERSION.SDK_INT < 29 && ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED)
                ) {
                    ActivityCompat.requestPermissions(
                        context as Activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        READ_EXTERNAL_STATE
                    )
                    return
                }

                // Only items with exactly four files are merged. Any other count shows a toast.
                if (imageTexts[position].files.size == 4) {
                    onDialogStart()
                    val view = layoutInflater.inflate(R.layout.item_merge_image, null)

                    // The files map to the slots in this order: files[0]→ivImage01,
                    // files[3]→ivImage02, files[1]→ivImage03, files[2]→ivImage04.
                    GlideUtils.loadImageView(
                        requireContext(),
                        imageTexts[position].files[0].file_url,
                        view.findViewById(R.id.ivImage01)
                    )
                    GlideUtils.loadImageView(
                        requireContext(),
                        imageTexts[position].files[3].file_url,
                        view.findViewById(R.id.ivImage02)
                    )
                    GlideUtils.loadImageView(
                        requireContext(),
                        imageTexts[position].files[1].file_url,
                        view.findViewById(R.id.ivImage03)
                    )
                    GlideUtils.loadImageView(
                        requireContext(),
                        imageTexts[position].files[2].file_url,
                        view.findViewById(R.id.ivImage04)
                    )
                    view.findViewById<TextView>(R.id.tvContent).text =
                        imageTexts[position].title

                    // 等待图片加载后再生成合成图
                    Handler().postDelayed({
                        onDialogEnd()
                        // If the fragment is detached during the delay, the dialog is still
                        // dismissed but no bitmap is built.
                        val ctx = context ?: return@postDelayed
                        val bitmap = FileUtil.getViewBitmap(view)
                        imageDialog = MergeImageDialog(ctx, bitmap!!)
                        // Setting the listener routes the dialog's download action to onDownLoad.
                        imageDialog!!.mListener = this@ImageTextLibrarySubSubFragment
                        imageDialog!!.showDialog()
                    }, 500)
                } else {
                    try {
                        ToastUtils.showToast(
                            requireContext(),
                            getString(R.string.txt_mm_text_114)
                        )
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Holds the dialog from the latest merge. Each merge replaces it.
     */
    private var imageDialog: MergeImageDialog? = null

    // 收藏
    private fun addCollect(material_id: String, material_file_id: String) {
        onDialogStart()
        shopPresenter.addLibraryCollect(MyApplication.userId, material_id, material_file_id, catId)
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    /**
     * Setting page back to 1 makes onSuccess clear the list before adding the results.
     */
    override fun refresh() {
        page = 1
        getMaterialList()
    }

    /**
     * Requests whatever page onSuccess set last, without changing it here.
     */
    override fun loadMore() {
        getMaterialList()
    }

    /**
     * Called by MergeImageDialog through mListener with the merged bitmap, which is saved to the
     * gallery under the name "image".
     */
    override fun onDownLoad(bitmap: Bitmap) {
        FileUtil.saveBmp2Gallery(requireContext(), bitmap, "image")
        ToastUtils.showToast(requireContext(), getString(R.string.txt_download_tipss))
    }

    /* ======================================================收藏=========================================================== */
    private var vCommonApi: VCommonApi? = null

    // 收藏或取消收藏
    private fun getCollect(data: MaterialList, num: Int) {
        if (data.`is_collect` == "1") {
            data.isSelect = false
        } else {
            data.isSelect = true
        }
        val treeMap = TreeMap<String, String>()
        treeMap["type"] = "1"//本素材收藏
        treeMap["user_id"] = MyApplication.userId
        treeMap["token"] = MyApplication.token
        var call: Call<BaseBean>? = null
        if (data.isSelect) {
            treeMap["ids"] = data.`material_id`
            vCommonApi?.let {
                call = it.getAddCollect(treeMap)
            }
            // Retrofit on Android runs these callbacks on the main thread, so the toast and
            // adapter calls can run directly.
            call!!.enqueue(object : Callback<BaseBean?> {
                override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                    try {
                        onDialogEnd()
                        if (response.body()!!.code == 200) {
                            // In the add branch, RefreshList is broadcast only when the code is
                            // 200.
                            val busEvent_ = BusEvent()
                            busEvent_.tag = "RefreshList"
                            EventBusUtil.sendEvent(busEvent_)
                            ToastUtils.showToast(
                                lifecycleActivity,
                                response.body()!!.msg
                            )
                            // Only the flag and that single row are updated. The list is not
                            // reloaded.
                            imageTexts[num].`is_collect` = "1"
                            imageTextAdapter.notifyItemChanged(num)
                        } else {
                            ToastUtils.showToast(
                                lifecycleActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        } else {
            treeMap["material_ids"] = data.`material_id`
            vCommonApi?.let {
                call = it.getDelCollect(treeMap)
            }
            call!!.enqueue(object : Callback<BaseBean?> {
                override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                    // In the delete branch, RefreshList is sent before the body is checked, so it
                    // goes out whatever code comes back.
                    val busEvent_ = BusEvent()
                    busEvent_.tag = "RefreshList"
                    EventBusUtil.sendEvent(busEvent_)
                    // A null body throws inside this block and is caught, so the row keeps its old
                    // flag.
                    try {
                        onDialogEnd()
                        if (response.body()!!.code == 200) {
                            ToastUtils.showToast(
                                lifecycleActivity,
                                response.body()!!.msg
                            )
                            imageTexts[num].`is_collect` = "0"
                            imageTextAdapter.notifyItemChanged(num)
                        } else {
                            ToastUtils.showToast(
                                lifecycleActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }
    }

    /**
     * Unregistering in onDestroy matches the guarded registration made on first visibility.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBusUtil.unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Runs on the main thread. Only "collect_image_text" events with a non-null mMsg are handled,
     * with mMsg cast to MaterialList and num used as its row index. A failed cast is caught and
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(tMsg: BusEvent) {
        if (tMsg.tag != null) {
            when (tMsg.tag) {
                "collect_image_text" -> {
                    if (tMsg.mMsg != null) {
                        try {
                            getCollect(tMsg.mMsg as MaterialList, tMsg.num)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

}
