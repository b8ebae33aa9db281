/*
 * A drawer filter panel lets the user pick one order type from two fixed entries and one goods
 * entry loaded from the server, then broadcasts the choice over EventBus. initParams finds the
 * views, fills the order type list, builds the API service, binds each list to its adapter and
 * starts the goods request. A tap on a row checks only that row and stores its id in order_type or
 * goods_ids. Confirm closes the drawer and posts a FilterThirdBean tagged
 * "FilterGoodFragmentCategory"; reset clears every choice and posts an empty bean with the same
 * tag. The fragment registers with EventBus in onActivityCreated and unregisters in onDestroy.
 */
package com.bradano.chuanqi.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.FilterFramgentThirdOrderGoodsAdapter
import com.bradano.chuanqi.adapter.FilterFramgentorderTypeAdapter
import com.bradano.chuanqi.entity.FilterThirdBean
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DeliverFromVirtualGoodsListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.OrderTypeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseFragment
import com.bradano.myliving.base.BaseRvAdapter

import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 选择商品
 */
class FilterGoodFragment3 : BaseFragment(), View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Both lists are looked up in the hosting activity, not in this fragment's view. If the
     * activity lacks them they stay null and the ?.run blocks skip their setup.
     */
    private var rv_order_type: RecyclerView? = null
    private var rv_good: RecyclerView? = null

    /**
     * Taken from the hosting activity; confirm closes mDrawerContent inside mDrawerLayout.
     */
    private var mDrawerLayout: DrawerLayout? = null
    private var mDrawerContent: FrameLayout? = null

    private var vCommonApi: VCommonApi? = null
    private lateinit var filterFramgentorderTypeAdapter: FilterFramgentorderTypeAdapter
    /**
     * Id of the checked order type, or "" when none is chosen. It is sent as
     * FilterThirdBean.order_type.
     */
    private var order_type: String = ""
    /**
     * Each adapter gets this same list object, so flipping isChecked on an entry and then
     * notifying the adapter is enough to redraw the row.
     */
    private var OrderTypeBeanList: MutableList<OrderTypeBean> = mutableListOf()//订单类型


    private lateinit var filterFramgentorderGoodsAdapter: FilterFramgentThirdOrderGoodsAdapter
    /**
     * goods_ids receives the goods_id of the tapped goods row; goods_name is only reset here and
     * is posted as it stands.
     */
    private var goods_name: String = ""
    private var goods_ids: String = ""
    /**
     * Appended to by the getGoodList callback and shared with the goods adapter.
     */
    private var goodIdList: MutableList<DeliverFromVirtualGoodsListBean.DataBean.ListBean> =
        mutableListOf()


    override fun getLayoutResource(): Int {
        return R.layout.fragment_patrol_filter_good3
    }

    /**
     * initView runs first so the RecyclerViews exist before adapters attach. getGoodList runs last
     * because its callback touches the lateinit goods adapter.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        initView()

        // The id in each fixed entry ("1" or "2") becomes order_type when that row is tapped.
        OrderTypeBeanList.add(OrderTypeBean("1", getString(R.string.txt_express_bill_1)))
        OrderTypeBeanList.add(OrderTypeBean("2", getString(R.string.txt_bill_of_lading_1)))

        // The !! throws if the Retrofit instance is null.
        val liveInstanceV = RetrofitUtilsDealer.getLiveInstanceV()!!
        vCommonApi = liveInstanceV.create(VCommonApi::class.java)

        filterFramgentorderTypeAdapter =
            FilterFramgentorderTypeAdapter(requireContext(), OrderTypeBeanList)
        filterFramgentorderTypeAdapter.setOnItemClickListener(this)
        // layoutManager 布局管理器
        rv_order_type?.run {
            layoutManager = GridLayoutManager(context, 1)
            adapter = filterFramgentorderTypeAdapter
        }

        filterFramgentorderGoodsAdapter =
            FilterFramgentThirdOrderGoodsAdapter(requireContext(), goodIdList)
        filterFramgentorderGoodsAdapter.setOnItemClickListener(this)
        // layoutManager 布局管理器
        rv_good?.run {
            layoutManager = GridLayoutManager(context, 1)
            adapter = filterFramgentorderGoodsAdapter
        }

        getGoodList()
    }

    /**
     * Sends only user_id. On code 200 with a non-null list, the returned entries are appended and
     * the adapter is refreshed. Failures and any thrown exception leave goodIdList unchanged.
     */
    private fun getGoodList() {
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId

        vCommonApi?.filterDeliverFromVirtualGoodsList(map)!!.enqueue(object : Callback<DeliverFromVirtualGoodsListBean> {
            override fun onFailure(call: Call<DeliverFromVirtualGoodsListBean>, t: Throwable) {
            }

            override fun onResponse(
                call: Call<DeliverFromVirtualGoodsListBean>,
                response: Response<DeliverFromVirtualGoodsListBean>
            ) {
                try {
                    // body()!! throws when the response has no body; the catch below absorbs it.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null && response.body()!!.data.list != null) {
                            // An empty list adds nothing, but the adapter is still refreshed.
                            if (response.body()!!.data.list != null && response.body()!!.data.list.size > 0) {
                                goodIdList.addAll(response.body()!!.data.list)
                            }

                            filterFramgentorderGoodsAdapter.updatalist(goodIdList)
                            filterFramgentorderGoodsAdapter.notifyDataSetChanged()
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // The isRegistered check keeps a second register call from throwing inside EventBus.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: java.lang.Exception) {
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    /**
     * The view!! calls need the fragment view to exist already, otherwise they throw.
     */
    private fun initView() {
        rv_order_type = lifecycleActivity?.findViewById(R.id.rv_order_type)
        rv_good = lifecycleActivity?.findViewById(R.id.rv_good)

        mDrawerLayout = lifecycleActivity?.findViewById(R.id.mDrawerLayoutPatrol)
        mDrawerContent = lifecycleActivity?.findViewById(R.id.mDrawerContentPatrol)

        view!!.findViewById<ImageView>(R.id.iv_sx_clear).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_right).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_reset).setOnClickListener(this)
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            // Reset posts the empty filter at once without closing the drawer, then unchecks every
            // row in both lists.
            R.id.btn_reset -> {
                try {
                    val amap = FilterThirdBean()
                    amap.goods_name = ""
                    amap.goods_id = ""
                    amap.order_type = ""
                    order_type = ""
                    goods_ids = ""
                    goods_name = ""
                    EventBus.getDefault().post(MessageEvent("FilterGoodFragmentCategory", amap))


                    if (OrderTypeBeanList != null) {
                        for (i in 0 until OrderTypeBeanList!!.size) {
                            OrderTypeBeanList!![i].isChecked = false
                        }
                        filterFramgentorderTypeAdapter.updatalist(OrderTypeBeanList)
                        filterFramgentorderTypeAdapter.notifyDataSetChanged()
                    }

                    if (goodIdList != null) {
                        for (i in 0 until goodIdList!!.size) {
                            goodIdList!![i].isChecked = false
                        }
                        filterFramgentorderGoodsAdapter.updatalist(goodIdList)
                        filterFramgentorderGoodsAdapter.notifyDataSetChanged()
                    }
                } catch (e: java.lang.Exception) {
                }
            }
            R.id.btn_confirm -> {
                // mDrawerContent!! throws if the drawer is found but its content view is not.
                mDrawerLayout?.closeDrawer(mDrawerContent!!)

                // Posts whatever was selected; fields never chosen go out as "".
                val amap = FilterThirdBean()
                amap.goods_name = goods_name
                amap.goods_id = goods_ids
                amap.order_type = order_type
                EventBus.getDefault().post(MessageEvent("FilterGoodFragmentCategory", amap))
            }
        }
    }

    /**
     * 接受activity传递过来的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: MessageEvent) {
        // Both known messages are matched, but neither branch changes any state.
        if (event.message != null) {
            when (event.message) {
                "fragmentSendVMRoleType" -> {
                }
                "fragmentSendrainRoleType" -> {
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onActivityCreated so the bus holds no reference after
        // destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemClick(itemView: View, position: Int) {
        when (itemView.id) {
            R.id.cl_filter_type_item -> {
                val toList: MutableList<OrderTypeBean> = ArrayList()
                for (i in 0 until OrderTypeBeanList!!.size) {
                    OrderTypeBeanList!![i].isChecked = false
                }
                for (i in OrderTypeBeanList!!.indices) {
                    if (position === i) {
                        OrderTypeBeanList!![i].isChecked = true
                        order_type = OrderTypeBeanList!![i].id
                    }
                }
                // Copying to toList, clearing and re-adding keeps the same entries in the same
                // order in the same list object, so the adapter's reference stays valid.
                toList.addAll(OrderTypeBeanList)
                OrderTypeBeanList.clear()
                OrderTypeBeanList.addAll(toList)
                filterFramgentorderTypeAdapter.notifyDataSetChanged()
            }
            // Works like the order type branch but stores the row's goods_id in goods_ids.
            R.id.cl_filter_goods_item -> {
                val toList: MutableList<DeliverFromVirtualGoodsListBean.DataBean.ListBean> = ArrayList()
                for (i in 0 until goodIdList!!.size) {
                    goodIdList!![i].isChecked = false
                }
                for (i in goodIdList!!.indices) {
                    if (position === i) {
                        goodIdList!![i].isChecked = true
                        goods_ids = goodIdList!![i].goods_id
                    }
                }
                toList.addAll(goodIdList)
                goodIdList.clear()
                goodIdList.addAll(toList)
                filterFramgentorderGoodsAdapter.notifyDataSetChanged()
            }

        }
    }

    /**
     * Clicks on child views inside rows are ignored.
     */
    override fun onItemChildClick(childView: View, position: Int) {
    }
}
