package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter3
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import java.util.ArrayList
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity2 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter3
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2
    private var cCommonApi: VCommonApi? = null
    private var is_pass_cloud = ""
    var order_type = ""
    var payId = ""
    private var is_gift = ""
    private var is_new_order = ""
    private var shipping_id = ""

    private var selectedCourier1 = -1
    private var selectedCourier2 = -1

    //快递
    private var has_delivery_order = ""
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList()
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()

    private var rankList: MutableList<paymentListBean.DataBean> = ArrayList()

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.cl_item_content -> {
                payId = rankList[position].pay_id
                // Payment methods are single choice: every entry is unchecked before the tapped
                // one is checked, so one entry stays checked.
                for (i in rankList.indices) {
                    rankList[i].isChecked = false
                }
                rankList[position].isChecked = true
                itemPayIdListAdapter.notifyDataSetChanged()

                // For new orders the dispatch is the same as the general one below, and each
                // branch returns, so one order type triggers exactly one detail request per tap.
                if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                    if (order_type.equals("1")) {
                        getChangeOrderDetail()
                        return
                    } else if (order_type.equals("2")) {
                        getChangeOrderDetail2()
                        return
                    } else if (order_type.equals("3")) {
                        getChangeOrderDetail2()
                        return
                    }
                }

                if (order_type.equals("1")) {
                    getChangeOrderDetail()
                    return
                } else if (order_type.equals("2")) {
                    getChangeOrderDetail2()
                    return
                } else if (order_type.equals("3")) {
                    getChangeOrderDetail2()
                    return
                }

            }

            R.id.cl_item_content_pay1 -> {//快递1
                val llPayWay = findViewById<LinearLayout>(R.id.ll_pay_way)
                llPayWay.visibility = View.VISIBLE
                // When has_delivery_order is "1" the courier choice is locked: the tap only
                // reveals the pay-way panel and leaves the selection and shipping_id unchanged.
                if (!TextUtils.isEmpty(has_delivery_order)) {
                    if (has_delivery_order == "1") {
                        return
                    }
                }
                // 清空之前选中的快递项
                selectedCourier1 = -1
                selectedCourier2 = -1

                if (ordersList1 != null && ordersList1.size > 0) {

                    for (i in ordersList1.indices) {
                        ordersList1[i].isChecked = false
                    }
                    // 选中当前快递项并记录 shipping_id

                    try {
                        // If position is outside ordersList1, selectedCourier1 is still set but no
                        // item is checked and shipping_id keeps its previous value.
                        selectedCourier1 = position
                        ordersList1[position].isChecked = true
                        shipping_id = ordersList1[position].shipping_id
                    } catch (e: Exception) {
                    }

                }
                // Courier and to-pay options share one single choice, so picking from the first
                // list clears every check in the second.
                if (ordersList2 != null && ordersList2.size > 0) {
                    for (i in ordersList2.indices) {
                        ordersList2[i].isChecked = false
                    }
                }

                // 重要：通知 RecyclerView 更新布局，确保新的选中状态被应用
                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)
                calculateCost()

            }

            // Same as the first courier group but for the to-pay list; unlike the first group,
            // this choice also hides the pay-way panel.
            R.id.cl_item_content_pay2 -> {//快递2
                if (!TextUtils.isEmpty(has_delivery_order)) {
                    if (has_delivery_order == "1") {
                        return
                    }
                }
                // Both indices reset before either is set, so at most one of selectedCourier1 and
                // selectedCourier2 is not -1 afterwards.
                selectedCourier1 = -1
                selectedCourier2 = -1
                if (ordersList1 != null && ordersList1.size > 0) {
                    for (i in ordersList1.indices) {
                        ordersList1[i].isChecked = false
                    }
                }
                // Clearing this list before setting one item keeps exactly one to-pay entry
                // checked when position is valid.
                if (ordersList2 != null && ordersList2.size > 0) {
                    for (i in ordersList2.indices) {
                        ordersList2[i].isChecked = false
                    }

                    try {
                        // As in the first group, this index is recorded even when the position
                        // turns out to be out of range.
                        selectedCourier2 = position
                        ordersList2[position].isChecked = true
                        shipping_id = ordersList2[position].shipping_id
                    } catch (e: Exception) {
                    }
                }
                // 重要：通知 RecyclerView 更新布局，确保新的选中状态被应用
                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)
                calculateCost()

                try {
                    // 隐藏支付方式，并同步选中的支付项
                    val llPayWay = findViewById<LinearLayout>(R.id.ll_pay_way)
                    llPayWay.visibility = View.GONE

                    if (rankList != null && rankList.size > 0) {
                        // The tapped courier position is reused as an index into the payment list,
                        // so the payment entry at that same index becomes selected; an index past
                        // the end throws and the catch below leaves the earlier payId.
                        payId = rankList?.get(position)!!.pay_id

                        // 清空所有支付方式的选中状态
                        for (i in rankList.indices) {
                            rankList[i].isChecked = false
                        }
                        // 选中当前支付方式
                        rankList[position].isChecked = true
                        itemPayIdListAdapter.notifyDataSetChanged()

                    }
                } catch (e: Exception) {
                }
            }

        }
    }

    /**
     * Loads payment methods, then, by order_type, picks which layout blocks are visible and which
     * detail request to send next.
     */
    private fun getPayList() {
        // The request takes no parameters; a TreeMap keeps any added keys in sorted order.
        val params: MutableMap<String, String> = TreeMap()
        val call = cCommonApi?.GetPaymentList(params)
        // cCommonApi must be set before this runs, otherwise the !! here throws.
        call!!.enqueue(object : Callback<paymentListBean> {
            override fun onResponse(
                call: Call<paymentListBean>,
                response: Response<paymentListBean>
            ) {
                try {
                    if (response.body()!!.code == 200) {
                        // The list is cleared before the code check passes, so a null or empty
                        // data field leaves no payment methods.
                        rankList.clear()
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.size > 0) {
                                rankList.addAll(response.body()!!.data)
                            }
                        }

                        if (!TextUtils.isEmpty(is_pass_cloud)) {
                            if (is_pass_cloud == "1") {
                                // With an empty payment list this index throws, and the outer
                                // catch then skips the adapter update, the commit-button listener
                                // and the order-type layout below.
                                payId = rankList[0].pay_id
                            }
                        }

                        itemPayIdListAdapter.updatalist(rankList)
                        // The commit listener is attached only after a successful load, so
                        // committing is not possible before payment methods exist.
                        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this@PayOrderNewActivity2)

                        println("~~~~order_type~~~~~~~~~~~~~~~~~${order_type}")
                        println("~~~~is_gift~~~~~~~~~~~~~~~~~${is_gift()}")
                        // Type "1" shows the ri_ck block and hides both delivery blocks; types "2"
                        // and "3" do the reverse and differ only in nothing here.
                        if (order_type.equals("1")) {
                            OrdinaryOrderGetDetail()
                            val riCk = findViewById<RelativeLayout>(R.id.ri_ck)
                            riCk.visibility = View.VISIBLE
                            val riKuaid = findViewById<LinearLayout>(R.id.ll_kuaidi)
                            riKuaid.visibility = View.GONE
                            val riKuaid2 = findViewById<RelativeLayout>(R.id.rl_kuaid2)
                            riKuaid2.visibility = View.GONE
                        } else if (order_type.equals("2")) {
                            val riCk = findViewById<RelativeLayout>(R.id.ri_ck)
                            riCk.visibility = View.GONE
                            val riKuaid2 = findViewById<RelativeLayout>(R.id.rl_kuaid2)
                            riKuaid2.visibility = View.VISIBLE
                            val riKuaid = findViewById<LinearLayout>(R.id.ll_kuaidi)
                            riKuaid.visibility = View.VISIBLE

                            // Gift orders use a separate delivery-detail request; any other
                            // is_gift value, including empty, uses the normal one.
                            if (!TextUtils.isEmpty(is_gift()) && is_gift() == "1") {
                                kuaidiPayConfirmgGetDetailGift()
                            } else {
                                kuaidiPayConfirmgGetDetail()
                            }
                        } else if (order_type.equals("3")) {
                            val riCk = findViewById<RelativeLayout>(R.id.ri_ck)
                            riCk.visibility = View.GONE
                            val riKuaid2 = findViewById<RelativeLayout>(R.id.rl_kuaid2)
                            riKuaid2.visibility = View.VISIBLE
                            val riKuaid = findViewById<LinearLayout>(R.id.ll_kuaidi)
                            riKuaid.visibility = View.VISIBLE

                            if (!TextUtils.isEmpty(is_gift()) && is_gift() == "1") {
                                kuaidiPayConfirmgGetDetailGift()
                            } else {
                                kuaidiPayConfirmgGetDetail()
                            }

                        }

                    } else {
                        // Codes other than 200 only show the server message and leave the screen
                        // unset, with no commit listener.
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }

                } catch (e: java.lang.Exception) {
                }

            }

            // On network failure only the loading dialog is closed; no toast is shown and the list
            // keeps its old content.
            override fun onFailure(call: Call<paymentListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

}
