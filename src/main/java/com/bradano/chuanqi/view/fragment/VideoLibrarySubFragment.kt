/*
 * Lists the material classes of one category in a single column, fetched page by page. The request
 * goes straight to VCommonApi.getMaterialClass with an asynchronous Retrofit enqueue, not through
 * the presenter, so the HttpObserver methods only close the dialog. page and videos are shared by
 * all steps: loadMore advances page before asking, refresh resets it to 1 and empties the list,
 * and every successful response appends. Tapping a row opens VideoListSubActivity with that
 * class's id, category and name.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.VideoLibrarysubAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MaterialClassBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.activity.VideoListSubActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import kotlinx.android.synthetic.main.fragment_picture_library_list.view.*

import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoLibrarySubFragment : BaseLazyFragment(), BaseRvAdapter.OnItemClickListener, BaseRefreshListener, HttpObserver {

    /**
     * The same list the adapter shows; responses only append to it, and only refresh clears it.
     */
    private var videos: MutableList<MaterialClassBean.DataBean.ListBean> = mutableListOf()
    private lateinit var videoAdapter: VideoLibrarysubAdapter
    private var catId = "0"
    private var page = 1
    private val pageSize = 10
    private lateinit var shopPresenter: ShopPresenter
    private lateinit var vCommonApi: VCommonApi

    companion object {
        fun getInstance(catId: String): VideoLibrarySubFragment {
            val fragment = VideoLibrarySubFragment()
            val bundle = Bundle()
            bundle.putString("cat_id", catId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_picture_library_list
    }

    override fun initView(view: View) {
    }

    override fun onFragmentFirstVisible() {
        requireView().pull_layout.setRefreshListener(this)
        // requireArguments throws if no arguments were set; getInstance always sets "cat_id".
        catId = requireArguments().getString("cat_id", "0")
        shopPresenter = ShopPresenter(this)
        initList()
        // vCommonApi must be built here before getVedioList, which calls it without a check.
        var vLiveInstance = RetrofitUtilsDealer.getLiveInstanceW()
        vCommonApi = vLiveInstance!!.create(VCommonApi::class.java)
        // The dialog is shown only for this first load; later loads rely on the pull indicators.
        onDialogStart()
        getVedioList()

    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }


    private fun initList() {
        videoAdapter = VideoLibrarysubAdapter(requireContext(), videos)
        videoAdapter.onItemClickListener = this
        requireView().list.adapter = videoAdapter
        requireView().list.apply {
            layoutManager = GridLayoutManager(requireContext(), 1)
        }
    }

    private fun getVedioList() {
        val map = TreeMap<String, String>()
        // Reads the user id already held in MyApplication without reloading it; `!!` throws if it
        // is null.
        map["user_id"] = MyApplication.userId!!
        // class_id is always sent as "0", and no page size is sent.
        map["class_id"] = "0"
        map["cat_id"] = catId
        map["page"] = page.toString()
        var modeType = vCommonApi.getMaterialClass(map)
        // enqueue runs the call in the background, and Retrofit on Android delivers these
        // callbacks on the main thread.
        modeType!!.enqueue(object : Callback<MaterialClassBean> {
            override fun onFailure(call: Call<MaterialClassBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    // The view may already be destroyed when the callback arrives, so it is
                    // checked before the indicators are stopped.
                    if (view?.pull_layout != null) {
                        requireView().pull_layout.finishRefresh()
                        requireView().pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onResponse(
                call: Call<MaterialClassBean>,
                response: Response<MaterialClassBean>
            ) {
                try {
                    // The indicators stop before the body is checked, so they also stop for
                    // responses that are not code 200.
                    onDialogEnd()
                    if (requireView().pull_layout != null) {
                        requireView().pull_layout.finishRefresh()
                        requireView().pull_layout.finishLoadMore()
                    }

                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.list != null) {
                                // Appends without clearing. For example, refresh empties the list
                                // and page 1 brings 10 items; loadMore then asks for page 2, which
                                // brings 10 more, making 20.
                                videos.addAll(response.body()!!.data.list)
                            }
                        }
                        // Passes the same backing list to the adapter and then redraws it.
                        videoAdapter.updatalist(videos)
                        videoAdapter.notifyDataSetChanged()
                    } else {
                        // For a response that is not code 200, the server's message is shown as a
                        // toast and the list stays as it was.
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.message)
                    }

                } catch (e: Exception) {
                }

            }

        })

    }


    /**
     * The receiving activity gets the class under the keys "class_id", "catId" and "title".
     */
    override fun onItemClick(itemView: View, position: Int) {
        startActivity(Intent(lifecycleActivity, VideoListSubActivity::class.java)
            .putExtra("class_id", videos[position].class_id).putExtra("catId", videos[position].cat_id)
            .putExtra("title", videos[position].class_name))
    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    /**
     * Left empty because this fragment's data arrives through the Retrofit callback, not the
     * presenter.
     */
    override fun onSuccess(value: BaseEntity?) {

    }


    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Load-more requests the next page; the response callbacks stop the indicators.
     */
    override fun loadMore() {
        // Moves to the next page before the request is sent.
        page++
        getVedioList()
    }

    override fun refresh() {
        page = 1
        // Clears the list and redraws right away, so old rows disappear before page 1 arrives.
        videos.clear()
        videoAdapter.notifyDataSetChanged()
        getVedioList()
    }
}
