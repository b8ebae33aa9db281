/*
 * Home tab: shows a four-column grid of menu entries loaded from getIndex, and each entry's id
 * opens a screen. The nearby stores text asks for location permission first. The click and refresh
 * listeners are set in initView. The event-bus registration, API client and adapter are created on
 * first visibility, and a BusEvent tagged home_framgent_refresh reloads the menu.
 */
package com.bradano.chuanqi.view.fragment

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.MenuXAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.IndexBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.view.activity.AgentQueryActivity2
import com.bradano.chuanqi.view.activity.ArticleInfoListActivity
import com.bradano.chuanqi.view.activity.BrandIntroduceActivity
import com.bradano.chuanqi.view.activity.CounterfeitingCheckActivity
import com.bradano.chuanqi.view.activity.MaterialLibraryActivity
import com.bradano.chuanqi.view.activity.PriceAnnouncedActivity
import com.bradano.chuanqi.view.activity.ViolationNoticeActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.yanzhenjie.permission.AndPermission
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

/**
 * 首页：菜单、附近门店
 */
class HomeFragment : BaseLazyFragment(), View.OnClickListener {

    companion object {
        fun getInstance() = HomeFragment().apply {
            // An empty argument bundle is attached, so arguments is never null for this fragment.
            arguments = Bundle()
        }
    }

    private var vCommonApi: VCommonApi? = null
    /**
     * The adapter's backing list; getIndexHome refills it in place and notifies the adapter.
     */
    private val menus = mutableListOf<IndexBean.DataBean.AntiBean>()
    private var menuAdapter: MenuXAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initView(view: View) {
        view.findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(HomeFragmentRefreshListener(this))
        view.findViewById<TextView>(R.id.tv_nearby_stores).setOnClickListener(this)
    }

    override fun onFragmentFirstVisible() {
        EventBusManager.getInstance().Register(this)
        // The !! throws if the dealer Retrofit instance is missing.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        menuAdapter = MenuXAdapter(requireContext(), menus)
        menuAdapter!!.onItemClickListener = object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                // Dispatch goes by the entry's server id, not its grid position; ids outside 1 to
                // 7 do nothing.
                when (menus[position].id) {
                    1 -> openActivity(BrandIntroduceActivity::class.java)
                    2 -> openActivity(MaterialLibraryActivity::class.java)
                    3 -> openActivity(ArticleInfoListActivity::class.java)
                    4 -> openActivity(CounterfeitingCheckActivity::class.java)
                    5 -> openActivity(ViolationNoticeActivity::class.java)
                    6 -> openActivity(AgentQueryActivity2::class.java)
                    7 -> openActivity(PriceAnnouncedActivity::class.java)
                }
            }

            override fun onItemChildClick(childView: View, position: Int) {}
        }
        val rvMenu = requireView().findViewById<RecyclerView>(R.id.rv_menu)
        rvMenu.layoutManager = GridLayoutManager(requireContext(), 4)
        rvMenu.adapter = menuAdapter
        getIndexHome()
    }

    //首页数据
    fun getIndexHome() {
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        // While vCommonApi is still null the ?. skips the request entirely.
        vCommonApi?.getIndex(UrlConstant.putAddConstantParams(map))?.enqueue(object : Callback<IndexBean> {
            override fun onResponse(call: Call<IndexBean>, response: Response<IndexBean>) {
                onDialogEnd()
                try {
                    // The menu is replaced only on code 200 with the view still present. A null
                    // body throws inside the try and leaves the old menu.
                    if (response.body()!!.code == 200 && view != null) {
                        menus.clear()
                        menus.addAll(response.body()!!.data.anti)
                        menuAdapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<IndexBean>, t: Throwable) {
                onDialogEnd()
            }
        })
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_nearby_stores) {
            //附近门店需要定位权限
            AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .onGranted(NearbyStoresAction<Any>(this))
                .onDenied(PermissionDeniedAction<Any>(this))
                .start()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if ("home_framgent_refresh" == event.tag) {
            getIndexHome()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered in onDestroy rather than onDestroyView, so the refresh event can arrive
        // while the view is gone; the response then checks view before touching the list.
        EventBusManager.getInstance().Unregister(this)
    }
}
