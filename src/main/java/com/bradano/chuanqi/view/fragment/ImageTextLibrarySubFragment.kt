/*
 * Shows one category's material items in a paged two-column grid and opens a detail activity when
 * an item is tapped. On first visibility it reads cat_id from the arguments, sets up
 * pull-to-refresh, builds the adapter and the Retrofit API, and then loads page 1 behind a
 * progress dialog. getMaterialList sends user_id, class_id "0", cat_id and page. Each response
 * appends its items to the shared imageTexts list and pushes that list into the adapter, so
 * refresh must reset page and clear the list before it asks again, while loadMore only moves page
 * forward. Both Retrofit callbacks close the dialog, stop the pull layout's spinners and swallow
 * any exception they raise.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ImageTextSubAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.dialog.MergeImageDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MaterialClassBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.activity.MaterialLibraryImageTextActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ImageTextLibrarySubFragment : BaseLazyFragment(), BaseRefreshListener, HttpObserver,
    MergeImageDialog.OnDownLoadListener, BaseRvAdapter.OnItemClickListener{

    /**
     * Created in onFragmentFirstVisible with this fragment as its HttpObserver, so onSuccess here
     * closes the dialog.
     */
    private var shopPresenter: ShopPresenter? = null
    /**
     * Holds the items of every page loaded so far. It is set in init, so the !! uses never see
     * null, and the adapter gets this same instance.
     */
    private var imageTexts: MutableList<MaterialClassBean.DataBean.ListBean>? = null
    private lateinit var imageTextAdapter: ImageTextSubAdapter
    /**
     * Stays "0" until onFragmentFirstVisible reads the "cat_id" argument.
     */
    private var catId = "0"
    private var currentPosition = 0
    /**
     * One-based page number sent with each request. refresh resets it to 1 and loadMore raises it.
     */
    private var page = 1
    private var pageSize: Int =10
    private var imageDialog: MergeImageDialog? = null
    companion object {
        const val READ_EXTERNAL_STATE = 100
        /**
         * Stores catId under "cat_id", the key that onFragmentFirstVisible reads back, with "0"
         * when it is absent.
         */
        fun getInstance(catId: String): ImageTextLibrarySubFragment {
            val fragment = ImageTextLibrarySubFragment()
            val bundle = Bundle()
            bundle.putString("cat_id", catId)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Built in initList. getMaterialList dereferences it with !!, so initList has to run before
     * the first request.
     */
    private var vCommonApi: VCommonApi? = null
    init {
        imageTexts=ArrayList()
    }

    override fun onFailure(message: String?) {
    }

    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
    }

    override fun initView(view: View){
    }

    private fun getMaterialList(){
        // A TreeMap keeps the parameters sorted by key: cat_id, class_id, page, user_id.
        var map  =  TreeMap<String, String>()
        map.set("user_id",MyApplication.getUserId())
        map.set("class_id","0")
        map.set("cat_id", catId)
        map.set("page",page.toString()) //当前页数

        var getMaterialClass = vCommonApi!!.getMaterialClass(map)!!
        getMaterialClass.enqueue(object : Callback<MaterialClassBean?> {
            override fun onResponse(
                call: Call<MaterialClassBean?>,
                response: Response<MaterialClassBean?>
            ) {
                // requireView throws if the fragment's view is gone when the response arrives, and
                // a null body makes the !! calls throw. The catch swallows both, and onDialogEnd
                // has already run by then.
                try {
                    onDialogEnd()
                    // Both spinners are stopped no matter whether a refresh or a load-more started
                    // the request.
                    if(requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)!=null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    // Only code 200 adds data. Any other code shows the server's message as a
                    // toast.
                    if(response.body()!!.code==200){
                        if(response.body()!!.data!=null){
                            if(response.body()!!.data.list!=null){
                                // Appends rather than replaces: after page 1 returns 10 items and
                                // page 2 returns 10 more, the list holds 20.
                                imageTexts!!.addAll(response.body()!!.data.list)
                            }
                        }
                        imageTextAdapter.updatalist(imageTexts!!)
                        imageTextAdapter.notifyDataSetChanged()
                    }else{
                        ToastUtils.showToast(getLifecycleActivity() as Context,response.body()!!.message)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<MaterialClassBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    // Unlike onResponse, this checks view with a safe call first, so a destroyed
                    // view just skips the spinner calls.
                    if(view?.findViewById<PullToRefreshLayout>(R.id.pull_layout)!=null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                }catch (e: Exception) {
                }
            }
        })
    }

    private fun initList() {
        // The adapter shares imageTexts, so items that getMaterialList appends show up after the
        // next notify.
        imageTextAdapter = ImageTextSubAdapter(requireContext(), imageTexts!!)
        imageTextAdapter.setOnItemClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.list).setAdapter(imageTextAdapter)
        requireView().findViewById<RecyclerView>(R.id.list).setFocusable(false)
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager =
            GridLayoutManager(requireView().findViewById<RecyclerView>(R.id.list).getContext(), 2)
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(VCommonApi::class.java)
    }

    /**
     * position indexes imageTexts directly. The tapped item's class_id and cat_id go to the detail
     * activity.
     */
    override fun onItemClick(itemView: View, position: Int) {
        startActivity(
            Intent(getLifecycleActivity() as Context, MaterialLibraryImageTextActivity::class.java)
                .putExtra("class_id",imageTexts!![position].class_id)
                .putExtra("catId",imageTexts!![position].cat_id)
        )
    }

    override fun onItemChildClick(childView: View, position: Int) {
        // The tapped position is recorded before branching, but every branch is empty.
        currentPosition = position
        when (childView.id) {
            R.id.iv_icon -> {}
            R.id.iv_download -> {}
            R.id.ll_copy -> {}
            R.id.ll_code -> {}
            R.id.ll_share -> {}
            else -> {}
        }
    }

    override fun onDownLoad(bitmap: Bitmap) {
    }

    override fun refresh() {
        // The reset and the clear must come before the request. Otherwise page 1 would be appended
        // after the items already shown.
        page=1
        if(imageTexts!=null) {
            imageTexts!!.clear()
        }
        getMaterialList()
    }
    override fun loadMore() {
        // The next page is requested; the response callbacks stop the spinners.
        page=page+1
        getMaterialList()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_picture_library_list_sub
    }

    override fun onFragmentFirstVisible() {
        //获取bundle数据
        catId = (requireArguments().getString("cat_id", "0"))
        (requireView().findViewById<View>(R.id.pull_layout) as PullToRefreshLayout).setRefreshListener(this)

        // The presenter and initList, which builds vCommonApi, must be set up before
        // getMaterialList dereferences the API.
        shopPresenter = ShopPresenter(this)
        initList()
        // The dialog opened here is closed by either Retrofit callback.
        onDialogStart()
        getMaterialList()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

}
