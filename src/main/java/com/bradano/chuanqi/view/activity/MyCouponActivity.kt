/*
 * Lists the user's coupons in a pull-to-refresh list fed page by page by ShopPresenter, with this
 * activity as its HttpObserver. initParams creates the presenter and the adapter before the first
 * request, because onSuccess uses couponAdapter. Refresh resets page to 1, each accepted answer
 * moves it on, and loadMore asks for the current value. Tapping an item's constraint_right child
 * posts an event and closes the screen.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.MyCouponAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MyCouponList
import com.bradano.chuanqi.entity.MyCouponListEntitiy
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import kotlinx.android.synthetic.main.activity_my_coupon.*

/**
 * 我的优惠券
 */
class MyCouponActivity : ToolbarActivity(),BaseRefreshListener,HttpObserver,BaseRvAdapter.OnItemClickListener {
    override fun getLayoutResource(): Int = R.layout.activity_my_coupon

    override fun getToolBarTitle(): Int = R.string.txt_select_coupon

    private val coupons = mutableListOf<MyCouponList>()
    // Starts at 1 and moves on only in onSuccess, never in loadMore, so a failed load asks for the
    // same page again.
    private var page = 1
    private var pageSize = 10
    private lateinit var couponAdapter: MyCouponAdapter
    private lateinit var shopPresenter: ShopPresenter

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun initParams(savedInstanceState: Bundle?) {
        shopPresenter = ShopPresenter(this)
        pull_layout.setRefreshListener(this)
        initList()
        getMyCouponList()
    }

    /**
     * 获取优惠券
     */
    private fun getMyCouponList(){
        // Without a user id nothing is requested and only the pull indicators are closed. The
        // dialog is not opened here, so no onDialogEnd is owed.
        if (TextUtils.isEmpty(MyApplication.userId)){
            if (pull_layout!=null){
                pull_layout.finishRefresh();
                pull_layout.finishLoadMore()
            }
            return
        }
        onDialogStart()
        shopPresenter.getMyCouponList(MyApplication.userId,page.toString(),pageSize.toString(),"0")
    }

    private fun initList(){
        couponAdapter = MyCouponAdapter(this,coupons)
        couponAdapter.setOnItemClickListener(this)
        list.adapter = couponAdapter
        list.layoutManager = LinearLayoutManager(this)
    }

    override fun onSuccess(value: BaseEntity?) {
        // Only a 200 answer tagged api/User/bonusList is used. Page 1 replaces the list and later
        // pages append to it: refresh loads page 1 and sets page to 2.
        if (value!!.code == 200 && value.tag == "api/User/bonusList") {
            if (page == 1) coupons.clear()
            coupons.addAll((value as MyCouponListEntitiy).data!!.list)
            couponAdapter.notifyDataSetChanged()
            page++
        }
        if (pull_layout!=null){
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        if (pull_layout!=null){
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    override fun loadMore() {
        getMyCouponList()
    }

    override fun refresh() {
        page = 1
        getMyCouponList()
    }

    override fun onItemChildClick(childView: View, position: Int) {
        // Only the constraint_right child reacts. It sends a BusEvent targeted at
        // intent_shopping_index through EventBusUtil and then finishes this activity.
        if (childView.id == R.id.constraint_right){
            var busEvent = BusEvent()
            busEvent.setMTarget("intent_shopping_index")
            EventBusUtil.sendEvent(busEvent)
            finish()
        }
    }

    override fun onItemClick(itemView: View, position: Int) {

    }
}
