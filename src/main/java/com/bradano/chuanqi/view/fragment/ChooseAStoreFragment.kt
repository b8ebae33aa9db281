/*
 * Shows a paged server list of store addresses, either all of them or only the user's collected
 * ones, with pull-to-refresh, load-more, map navigation and a collect toggle per row.
 * Pull-to-refresh, load-more and bus events set page and isrefresh and then call
 * getAgentTeamAgent. That method posts the request, then replaces or extends relationshipList2 and
 * hands it to the adapter. A collect toggle goes through ShopAddressCollect, and on success posts
 * "refresh_the_store_list", which this fragment's own Event subscriber receives to reload page 1.
 * onFragmentFirstVisible must run first, because both request paths dereference vCommonApi and the
 * lateinit adapter.
 */
package com.bradano.chuanqi.view.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cretin.www.externalmaputilslibrary.OpenExternalMapAppUtils
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ChooseAStoreActivityDealerAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.entity.Order
import com.bradano.chuanqi.entity.ShopAddressIndexBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.activity.OrderDetailsActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

/**
 * Implements both listener interfaces so the fragment can pass itself to the pull layout and to
 * the adapter.
 */
class ChooseAStoreFragment : BaseLazyFragment(), BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener {
    /**
     * Created in initList, which onFragmentFirstVisible calls before the first request, so
     * response callbacks can rely on it being set.
     */
    private lateinit var customerDetailsActivityDealerAdapter: ChooseAStoreActivityDealerAdapter

    /**
     * Starts at 0; the first collect request with a user id shows the loading dialog and sets this
     * to 1, so later collect requests skip onDialogStart.
     */
    private var initTag = 0

    /**
     * Assigned in onFragmentFirstVisible; both request methods call enqueue through `!!`, so a
     * request before then throws.
     */
    private var vCommonApi: VCommonApi? = null

    private var orders: MutableList<Order> = mutableListOf()
    /**
     * Sent as the is_collect list parameter; replaced by the "type" argument on first visibility,
     * defaulting to "0".
     */
    private var type = "0" //0为全部 1收藏
    /**
     * True makes the next successful list response replace relationshipList2; false makes it
     * append, as load-more needs.
     */
    private var isrefresh = true
    /**
     * One-based page number sent with each list request; refresh and every bus event reset it to
     * 1, and loadMore advances it.
     */
    private var page = 1
    /**
     * Re-read from the "lo_province" preference at the start of every list request; an empty value
     * is sent as "0".
     */
    private var province = ""
    /**
     * Total page count from the server pager. It starts at 10 and is only replaced by positive
     * numeric values, so it stays above 0, and loadMore never requests past it.
     */
    private var page_count = 10
    private var pageSize = 10
    /**
     * The user's position, re-read from preferences on every list request and used as the
     * navigation origin.
     */
    private var longitude: String = ""
    private var latitude: String = ""
    /**
     * Search term set by the "search_key" event; sent only while non-empty.
     */
    private var keywords = ""

    /**
     * One list instance backs the adapter, both at construction and in updatalist, and child-click
     * positions index into it.
     */
    private var relationshipList2: MutableList<ShopAddressIndexBean.DataBean.ListBean> =
        mutableListOf()

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initView.
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * The order matters: the API is created, the type is read and the adapter is built before the
     * first request, which fetches page 1 in replace mode.
     */
    override fun onFragmentFirstVisible() {
        vCommonApi =
            RetrofitUtilsDealer.liveInstanceV!!.create(
                VCommonApi::class.java
            )
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        type = requireArguments().getString("type", "0")
        initList()
        requireView().findViewById<LinearLayout>(R.id.nothing_layout).visibility = View.GONE
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).autoRefresh()
        getAgentTeamAgent()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_order
    }

    override fun initView(view: View) {
        // The check is made against the default EventBus so that a repeated initView on the same
        // instance does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBusManager.getInstance().Register(this)
        }
    }

    private fun initList() {
        customerDetailsActivityDealerAdapter =
            ChooseAStoreActivityDealerAdapter(requireActivity(), relationshipList2)
        customerDetailsActivityDealerAdapter.setOnItemClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.list).adapter =
            customerDetailsActivityDealerAdapter
        // Each call adds another decoration; initList runs only from onFragmentFirstVisible.
        requireView().findViewById<RecyclerView>(R.id.list)
            .addItemDecoration(
                NormalLLRVDecoration(
                    resources.getDimensionPixelSize(R.dimen.w_0_5),
                    ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.line_color))
                )
            )
    }

    /**
     * Sends the new collect state for one store. If is_collect or the id is empty, or no user id
     * exists, it only ends the dialog and stops both refresh indicators, without making a request.
     * For example, a row whose is_collect is "1" arrives here with "0".
     */
    private fun ShopAddressCollect(shop_address_id: String, is_collect: String) {
        if (TextUtils.isEmpty(is_collect)) {
            onDialogEnd()
            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            return
        }
        if (TextUtils.isEmpty(shop_address_id)) {
            onDialogEnd()
            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            return
        }
        // TreeMap keeps the parameter keys in sorted order.
        val map = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = MyApplication.userId!!
            map["shop_address_id"] = shop_address_id
            map["is_collect"] = is_collect

            if (initTag == 0) {
                initTag = 1
                onDialogStart()
            }

            val call = vCommonApi?.getShopAddressCollect(map)
            call!!.enqueue(object : Callback<BaseBean> {
                override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                    initTag = 1
                    onDialogEnd()
                    try {
                        if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                                .finishRefresh()
                            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                                .finishLoadMore()
                        }
                        // A null body throws here and the catch swallows it. On code 200 the
                        // refresh event makes this fragment reload page 1, so the row shows the
                        // server's collect state; any other code shows the server's msg as a
                        // toast.
                        if (response.body()!!.code == 200) {
                            val event = BusEvent()
                            event.tag = "refresh_the_store_list"
                            EventBusUtil.sendEvent(event)
                        } else ToastUtils.showToast(
                            lifecycleActivity!!,
                            response.body()!!.msg
                        )
                    } catch (_: Exception) {
                    }
                }

                // A failure only stops the indicators and the dialog; the list and the row state
                // stay unchanged.
                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                    try {
                        if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                                .finishRefresh()
                            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                                .finishLoadMore()
                        }
                        onDialogEnd()
                    } catch (_: Exception) {
                    }
                }
            })
            return
        }
        onDialogEnd()
        if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
    }

    /**
     * Builds and sends one list request. On the first load the parameters are page=1,
     * page_size=10, is_collect=type and province from preferences, or "0" if empty. Nothing is
     * sent for user_id when none is stored.
     */
    private fun getAgentTeamAgent() {
        province = SharePrefsUtils.get(lifecycleActivity, "user", "lo_province", "")
        longitude = SharePrefsUtils.get(lifecycleActivity, "user", "longitude", "")
        latitude = SharePrefsUtils.get(lifecycleActivity, "user", "latitude", "")

        val map = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.userId)) map["user_id"] = MyApplication.userId!!
        // An empty province stops the indicators here, but the request below still goes out with
        // province "0".
        if (TextUtils.isEmpty(province)) {
            onDialogEnd()
            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
        }
        map["page"] = page.toString()
        map["page_size"] = pageSize.toString()
        map["is_collect"] = type
        if (!TextUtils.isEmpty(keywords)) map["keywords"] = keywords
        map["province"] = province
        if (TextUtils.isEmpty(province)) map["province"] = "0"
        val call = vCommonApi?.getShopAddressIndex(map)
        call!!.enqueue(object : Callback<ShopAddressIndexBean> {
            override fun onResponse(
                call: Call<ShopAddressIndexBean>,
                response: Response<ShopAddressIndexBean>
            ) {
                onDialogEnd()
                try {
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishLoadMore()
                    }
                    // On code 200 a refresh clears the list before appending. For example,
                    // refreshing with 3 returned rows leaves exactly those 3, while loading page 2
                    // adds its rows after page 1's.
                    if (response.body()!!.code == 200) {
                        if (isrefresh) {
                            relationshipList2.clear()
                        }
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.list != null && response.body()!!.data.list.size > 0) {
                                relationshipList2.addAll(response.body()!!.data.list)
                            }

                            // page_count changes only for a non-empty, numeric, positive value.
                            // "5" sets it to 5, while "0" or a non-number keeps the previous
                            // value. A null pager throws and skips this step.
                            if (!TextUtils.isEmpty(response.body()!!.data!!.pager!!.page_count) && FileUtil.isNumber(
                                    response.body()!!.data!!.pager!!.page_count
                                )
                            ) {
                                if (response.body()!!.data!!.pager!!.page_count.toInt() > 0) page_count =
                                    response.body()!!.data!!.pager!!.page_count.toInt()
                            }
                        }
                    }
                } catch (_: Exception) {
                }

                // This runs after the try block even if parsing threw, so the empty view and the
                // adapter always reflect the list's current contents.
                view?.findViewById<LinearLayout>(R.id.nothing_layout)?.visibility =
                    if (relationshipList2.isEmpty()) View.VISIBLE else View.GONE
                customerDetailsActivityDealerAdapter.updatalist(relationshipList2)
            }

            // On failure the list and page are left as they were; only the indicators and the
            // dialog are stopped.
            override fun onFailure(call: Call<ShopAddressIndexBean>, t: Throwable) {
                try {
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishRefresh()
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishLoadMore()
                    }
                    onDialogEnd()
                } catch (_: Exception) {
                }
            }
        })
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {}

    /**
     * For example, with page_count 3 and page 3, page becomes 4, is put back to 3, and the
     * indicators stop without a request. With page 2 it becomes 3, and page 3 is requested in
     * append mode.
     */
    override fun loadMore() {
        isrefresh = false
        if (page_count > 0) {
            page++
            if (page > page_count) {
                page--
                if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                return
            }
        }
        isrefresh = false
        getAgentTeamAgent()
    }

    /**
     * Restarts from page 1 in replace mode.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getAgentTeamAgent()
    }

    /**
     * getInstance stores type under the "type" argument that onFragmentFirstVisible reads, so the
     * value survives fragment recreation with its arguments.
     */
    companion object {
        /**
         * type 0为全部 1收藏
         */
        fun getInstance(type: String): ChooseAStoreFragment {
            val sf = ChooseAStoreFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            sf.arguments = bundle
            return sf
        }
    }

    /**
     * position indexes relationshipList2, the list the adapter shows.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.ll_navigate -> {
                // bdEncrypt runs only when both stored coordinates parse as doubles.
                val bDLatLng = if (latitude.toDoubleOrNull() != null && longitude.toDoubleOrNull() != null)
                    MyUtil.bdEncrypt(latitude.toDouble(), longitude.toDouble()) else null
                var wgLng = "0.0"
                var wgLat = "0.0"
                if (bDLatLng != null) {
                    if (bDLatLng["lon"] != null) {
                        wgLng = "" + bDLatLng["lon"]

                        if (bDLatLng["lat"] != null) wgLat = "" + bDLatLng["lat"]
                    }
                }
                // The origin is the raw stored longitude and latitude strings, and the destination
                // is the clicked store's coordinates and name.
                OpenExternalMapAppUtils.openMapDirection(
                    lifecycleActivity as Activity, longitude, latitude,
                    getString(R.string.txt_mm_text_112),
                    relationshipList2[position].longitude,
                    relationshipList2[position].latitude,
                    relationshipList2[position].shop_name, getString(R.string.txt_mm_text_120)
                )
            }

            // A stored "1" becomes "0", any other non-empty value becomes "1", and an empty value
            // stays empty, in which case ShopAddressCollect sends nothing.
            R.id.iv_collect -> {
                var is_collect = ""
                if (!TextUtils.isEmpty(relationshipList2[position].is_collect)) {
                    is_collect =
                        if (relationshipList2[position].is_collect == "1") "0"
                        else "1"
                }
                val shop_address_id = relationshipList2[position].shop_address_id
                ShopAddressCollect(shop_address_id, is_collect)
            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {
        // Ignores positions outside orders instead of throwing.
        if (position !in orders.indices) return
        startActivity(
            Intent(requireContext(), OrderDetailsActivity::class.java)
                .putExtra("order_id", orders[position].order_id)
        )
    }

    /**
     * Runs on the main thread. Every handled tag resets to page 1 in replace mode and reloads.
     * Exceptions, including those from requireView once the view is gone, are swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        try {
            when (event.tag) {
                "refresh_the_store_list" -> {
                    isrefresh = true
                    page = 1
                    requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).autoRefresh()
                    getAgentTeamAgent()
                }

                "search_key" -> {
                    // A null message is ignored. An empty string clears keywords, so the next
                    // request omits the parameter and skips the autoRefresh indicator.
                    if (event.mMsg != null) {
                        keywords = event.mMsg as String
                        isrefresh = true
                        page = 1
                        if (!TextUtils.isEmpty(keywords)) requireView().findViewById<PullToRefreshLayout>(
                            R.id.pull_layout
                        ).autoRefresh()
                        getAgentTeamAgent()
                    }
                }

                "select_province" -> {
                    if (event.mMsg != null) {
                        // Stores the event's province before reloading.
                        province = event.mMsg as String
                        isrefresh = true
                        page = 1
                        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).autoRefresh()
                        getAgentTeamAgent()
                    }
                }
            }
        } catch (_: Exception) {
        }
    }
}
