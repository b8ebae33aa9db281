/*
 * Shows a two-column grid of entries for one category, fetched page by page with a direct Retrofit
 * call instead of through the presenter. When the fragment is first visible it reads the category
 * id, wires pull-to-refresh, builds the adapter and creates the VCommonApi service from
 * RetrofitUtilsDealer.liveInstanceW, then requests page one. refresh resets the page and empties
 * the shared list, and loadMore advances the page. Both go through getMaterialList, whose callback
 * appends the returned entries, hands the list to the adapter and stops the pull indicators.
 * Tapping an entry opens MaterialLibraryImageActivity with that entry's class id and category id.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.PictureSubAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MaterialClassBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MaterialClassBean.DataBean.ListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.activity.MaterialLibraryImageActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import kotlinx.android.synthetic.main.fragment_picture_library_list_sub.*

import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PictureLibrarySubFragment : BaseLazyFragment(), BaseRefreshListener, HttpObserver,
    BaseRvAdapter.OnItemClickListener {
    private lateinit var shopPresenter: ShopPresenter
    /**
     * The adapter shares this list and also gets it again through updatalist after each response.
     * The callback only appends to it, and only refresh empties it.
     */
    private var pictures: MutableList<ListBean> = arrayListOf()
    private lateinit var pictureAdapter: PictureSubAdapter
    private var catId = "0"
    /**
     * loadMore advances this before the request, not after a successful response as the
     * presenter-based fragment does.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * getMaterialList dereferences this with !!, so onFragmentFirstVisible must create it before
     * any request.
     */
    private var vCommonApi: VCommonApi? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_picture_library_list_sub
    }

    override fun initView(view: View) {
    }

    override fun onFragmentFirstVisible() {
        catId = requireArguments().getString("cat_id", "0")
        pull_layout.setRefreshListener(this)
        shopPresenter = ShopPresenter(this)
        initList()
        val retrofitUtilsW = RetrofitUtilsDealer.liveInstanceW
        // !! throws if liveInstanceW is null, before any request is made.
        vCommonApi = retrofitUtilsW!!.create(VCommonApi::class.java)
        onDialogStart()
        getMaterialList()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    private fun getMaterialList() {
        // The user id is taken as already cached in MyApplication.userId, with no reload or empty
        // check, and class_id is fixed at "0". No page size is sent, so the server decides how
        // many entries come back.
        val param = TreeMap<String, String>()
        onDialogStart()
        param["user_id"] = MyApplication.userId
        param["class_id"] = "0"
        param["cat_id"] = catId
        param["page"] = page.toString()
        val call=vCommonApi!!.getMaterialClass(param)
        call!!.enqueue(object : Callback<MaterialClassBean> {
            // The dialog and indicators end before the body is checked. A null body makes !!
            // throw, the catch ends processing, and the list stays as it was.
            override fun onResponse(call: Call<MaterialClassBean>, response: Response<MaterialClassBean>) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    // Only code 200 changes the list, and any other code shows the server's
                    // message as a toast.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.list != null) {
                                // Entries are appended whatever the page, so after refresh has
                                // cleared the list, page one rebuilds it. For example, pages 1 and
                                // 2 with 10 entries each leave 20 entries.
                                pictures.addAll(response.body()!!.data.list)
                            }
                        }
                        pictureAdapter.updatalist(pictures)
                        pictureAdapter.notifyDataSetChanged()

                    } else {
                        ToastUtils.showToast(getLifecycleActivity(), response.body()!!.message)

                    }
                } catch (e: Exception) {
                }
            }
            // No message is shown for a failed transport. The adapter is still notified, so a list
            // that refresh emptied is redrawn empty.
            override fun onFailure(call: Call<MaterialClassBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    pictureAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
        })

    }

    private fun initList() {
        pictureAdapter = PictureSubAdapter(requireContext(), pictures)
        pictureAdapter.setOnItemClickListener(this)
        list.apply {
            adapter = pictureAdapter
            layoutManager = GridLayoutManager(context, 2)
        }
    }

    override fun refresh() {
        page = 1
        // Clearing happens before the request, so the grid holds stale entries until
        // notifyDataSetChanged runs on the response or the failure.
        pictures?.clear()
        getMaterialList()
    }

    override fun loadMore() {
        // The next page is requested; the response callbacks stop the indicators
        page += 1
        getMaterialList()
    }

    override fun onItemClick(itemView: View, position: Int) {
        // position indexes the shared list that the adapter displays.
        startActivity(Intent(getLifecycleActivity(), MaterialLibraryImageActivity::class.java)
            .putExtra("class_id", pictures[position].class_id)
            .putExtra("catId", pictures[position].cat_id))
    }

    override fun onItemChildClick(childView: View, position: Int) {
        currentPosition = position
        when (childView.id) {
            R.id.collect -> {

            }
        }
    }

    private var currentPosition = 0

    /**
     * This fragment's own requests bypass the presenter, so onSuccess has no work and onFailure
     * only ends the dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    companion object {
        /**
         * Stores the category id under "cat_id", where onFragmentFirstVisible reads it through
         * requireArguments.
         */
        fun getInstance(catId: String): PictureLibrarySubFragment {
            val fragment = PictureLibrarySubFragment()
            val params = Bundle()
            params.putString("cat_id", catId)
            fragment.arguments = params
            return fragment
        }
    }
}
