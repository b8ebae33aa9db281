/*
 * Shows a two-column grid of materials for one category, loaded page by page through ShopPresenter
 * into a list that the adapter shares. When the fragment is first visible it reads the category
 * id, wires pull-to-refresh, builds the presenter and the grid, and requests page one. Refresh and
 * load-more send the request again, and the presenter answers through onSuccess or onFailure,
 * which update the list, the empty view and the page counter. Tapping an item opens an image list
 * for that material, and tapping its collect child sends a collect request.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.PictureAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.chuanqi.entity.MaterialListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.activity.ImageListActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import kotlinx.android.synthetic.main.fragment_picture_library_list.*

import java.util.TreeMap

class PictureLibraryFragment : BaseLazyFragment(), BaseRefreshListener, HttpObserver,
    BaseRvAdapter.OnItemClickListener {
    private lateinit var shopPresenter: ShopPresenter
    /**
     * The adapter gets this same list instance in initList, so onSuccess changes it in place and
     * then notifies the adapter instead of replacing it.
     */
    private var pictures: MutableList<MaterialList> = arrayListOf()
    private lateinit var pictureAdapter: PictureAdapter
    private var catId = "0"
    /**
     * Page to request next: refresh resets it to 1, and only onSuccess advances it after a list
     * response, so loadMore does not change it itself.
     */
    private var page = 1
    private var pageSize = 10
    override fun getLayoutId(): Int {
        return R.layout.fragment_picture_library_list
    }

    override fun initView(view: View) {
    }

    /**
     * getMaterialList needs shopPresenter and onSuccess needs pictureAdapter, so both are created
     * before the first request.
     */
    override fun onFragmentFirstVisible() {
        catId = arguments!!.getString("cat_id", "0")
        pull_layout.setRefreshListener(this)
        shopPresenter = ShopPresenter(this)
        initList()
        getMaterialList()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    private fun getMaterialList() {
        // The user id is read again from preferences on each request and cached in
        // MyApplication.userId, which addCollect later sends. With no stored id the method returns
        // before the dialog starts, so nothing is requested and the pull indicators are not
        // finished here.
        MyApplication.userId = SharePrefsUtils.get(getLifecycleActivity(), "user", "userId", "")
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        onDialogStart()
        // TreeMap keeps the parameters sorted by key.
        val param = TreeMap<String, String>()
        param["user_id"] = MyApplication.userId
        param["cat_id"] = catId
        param["page_size"] = pageSize.toString()
        param["page"] = page.toString()
        if (!TextUtils.isEmpty("")) {
            param["keyword"] = ""
        }
        shopPresenter.getMaterialList(param)
    }

    private fun initList() {
        pictureAdapter = PictureAdapter(context!!, pictures)
        pictureAdapter.setOnItemClickListener(this)
        list.apply {
            adapter = pictureAdapter
            layoutManager = GridLayoutManager(context, 2)
        }
    }

    override fun refresh() {
        page = 1
        getMaterialList()
    }

    override fun loadMore() {
        getMaterialList()
    }

    /**
     * position indexes pictures directly, which is the list the adapter displays.
     */
    override fun onItemClick(itemView: View, position: Int) {
        val intent = Intent(context, ImageListActivity::class.java)
        intent.putExtra("material_id", pictures[position].material_id)
        startActivity(intent)
    }

    override fun onItemChildClick(childView: View, position: Int) {
        currentPosition = position
        when (childView.id) {
            R.id.collect -> {
                addCollect(pictures[position].material_id, "")
            }
        }
    }

    /**
     * onItemChildClick passes an empty material_file_id. The reply reaches onSuccess, which only
     * handles the list tag, so for a collect reply it just stops the indicators and the dialog.
     */
    private fun addCollect(material_id: String, material_file_id: String) {
        onDialogStart()
        shopPresenter.addLibraryCollect(MyApplication.userId, material_id, material_file_id, catId)
    }

    private var currentPosition = 0

    override fun onSuccess(value: BaseEntity?) {
        try {
            when (value!!.code) {
                200 -> {
                    when (value.tag) {
                        "new_material/material/getMaterialList" -> {
                            value as MaterialListEntity
                            // A first page replaces the list and later pages append to it.
                            if (page == 1) {
                                pictures.clear()
                            }
                            if (value.data!!.list.isNotEmpty())
                                pictures.addAll(value.data!!.list)
                            if (nothing_layout != null)
                                nothing_layout.visibility = if (pictures.isEmpty()) View.VISIBLE else View.GONE
                            // A page shorter than pageSize counts as the last one. With pageSize
                            // 10, getting 4 items on page 3 shows the no-data toast, while a short
                            // page 1 relies on the empty view. page is still advanced, so the next
                            // loadMore asks for page 4.
                            if (value.data!!.list.size < pageSize) {
                                if (page > 1)
                                    ToastUtils.showToast(context!!, getString(R.string.txt_no_data))
                            }
                            page += 1
                            pictureAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
            // Synthetic view references can be null once the view is gone. Both indicators are
            // finished because either a refresh or a load-more may be running.
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }
            onDialogEnd()
        } catch (e: Exception) {
        }
    }

    /**
     * page is left unchanged, so the next loadMore asks for the same page again.
     */
    override fun onFailure(message: String?) {
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        ToastUtils.showToast(context, message)
        onDialogEnd()
    }

    companion object {
        /**
         * Puts the category id under "cat_id", where onFragmentFirstVisible reads it.
         */
        fun getInstance(catId: String): PictureLibraryFragment {
            val fragment = PictureLibraryFragment()
            val params = Bundle()
            params.putString("cat_id", catId)
            fragment.arguments = params
            return fragment
        }
    }
}
