package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter13
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetSubmitPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity3 : ToolbarActivity(), HttpObserver,
    BaseRvAdapter.OnItemClickListener {

    companion object

    private var payId: String = ""
    var order_type: String = ""
    private var order_id: String = ""
    private var is_myorder: String = "0"
    var is_gift = ""
    private var is_new_order: String = ""

    private var shipping_id: String = ""

    /**
     * -1 means no courier is selected in that list. At most one of the two indexes is set at a
     * time, because each courier click resets both.
     */
    private var selectedCourier1: Int = -1
    private var selectedCourier2: Int = -1

    private var has_delivery_order = ""

    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean>? = ArrayList()
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean>? = ArrayList()
    private var rankList: MutableList<paymentListBean.DataBean> = ArrayList()

    fun getChangeOrderDetail() {
        onDialogStart()
        // These early returns come after onDialogStart, so when either id is empty no request is
        // made and onDialogEnd is not called from here.
        if (TextUtils.isEmpty(MyApplication.userId)) return
        if (TextUtils.isEmpty(order_id)) return
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        map["pay_id"] = payId
        map["is_myorder"] = is_myorder
        map["order_type"] = order_type
        // TreeMap keeps the request parameters sorted by key, so they are always sent in the same
        // order.
        vCommonApi?.GetSubmitPay(map)!!.enqueue(object : Callback<GetSubmitPayBean> {
            override fun onResponse(
                call: Call<GetSubmitPayBean>,
                response: Response<GetSubmitPayBean>
            ) {
                onDialogEnd()
                try {
                    // A null body throws at the !! and is swallowed by the catch, so a malformed
                    // reply does nothing beyond ending the dialog.
                    if (response.body()!!.code == 200) {
                        response.body()!!.data
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetSubmitPayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    private var cCommonApi: VCommonApi? = null
    private var vCommonApi: VCommonApi? = null

    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter13
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2

    private var is_pass_cloud: String = ""

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.cl_item_content -> {
                payId = rankList[position].pay_id
                // Clearing every row before checking one keeps exactly one payment method checked.
                for (i in 0 until rankList!!.size) {
                    rankList!![i].isChecked = false
                }
                rankList!![position].isChecked = true
                itemPayIdListAdapter.notifyDataSetChanged()
                // Both branches dispatch the same way: "1" goes to getChangeOrderDetail, while "2"
                // and "3" go to getChangeOrderDetail2. Any other order_type only updates the
                // checked payment row.
                if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                    if (order_type == "1") {
                        getChangeOrderDetail()
                    } else if (order_type == "2") {
                        getChangeOrderDetail2()
                    } else if (order_type == "3") {
                        getChangeOrderDetail2()
                    }
                } else {
                    if (order_type == "1") {
                        getChangeOrderDetail()
                    } else if (order_type == "2") {
                        getChangeOrderDetail2()
                    } else if (order_type == "3") {
                        getChangeOrderDetail2()
                    }
                }
            }

            R.id.cl_item_content_pay1 -> {
                // The pay-way panel is shown before the has_delivery_order check, so it appears
                // even when the selection below is skipped.
                findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                // When has_delivery_order is "1", the courier choice is locked and the lists and
                // cost stay as they are.
                if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                    return
                }
                // Unchecking both lists makes the two courier lists behave as one single-choice
                // group, so shipping_id always comes from the last row picked.
                selectedCourier1 = -1
                selectedCourier2 = -1
                if (ordersList1 != null && ordersList1!!.size > 0) {
                    for (i in 0 until ordersList1!!.size) {
                        ordersList1!![i].isChecked = false
                    }
                    // An out-of-range position is swallowed here. selectedCourier1 has already
                    // taken the position, but no row is checked and shipping_id keeps its previous
                    // value.
                    try {
                        selectedCourier1 = position
                        ordersList1!![selectedCourier1].isChecked = true
                        shipping_id = ordersList1!![selectedCourier1].shipping_id
                    } catch (e: Exception) {
                    }
                }
                if (ordersList2 != null && ordersList2!!.size > 0) {
                    for (i in 0 until ordersList2!!.size) {
                        ordersList2!![i].isChecked = false
                    }
                }
                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)
                // The cost is recalculated only after the adapters hold the new checked state and
                // shipping_id.
                calculateCost()

            }

            R.id.cl_item_content_pay2 -> {
                if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                    return
                }
                selectedCourier1 = -1
                selectedCourier2 = -1
                if (ordersList1 != null && ordersList1!!.size > 0) {
                    for (i in 0 until ordersList1!!.size) {
                        ordersList1!![i].isChecked = false
                    }
                }
                if (ordersList2 != null && ordersList2!!.size > 0) {
                    for (i in 0 until ordersList2!!.size) {
                        ordersList2!![i].isChecked = false
                    }
                    try {
                        selectedCourier2 = position
                        ordersList2!![selectedCourier2].isChecked = true
                        shipping_id = ordersList2!![selectedCourier2].shipping_id
                    } catch (e: Exception) {
                    }
                }
                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)
                calculateCost()

                // The same position is also used to index the payment list. If that list is
                // shorter, the exception is swallowed and the payment choice is left unchanged.
                try {
                    // This option hides the pay-way panel, so the payment method is set here
                    // rather than by the user.
                    findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.GONE
                    if (rankList != null && rankList!!.size > 0) {
                        payId = rankList[position].pay_id
                        for (i in 0 until rankList!!.size) {
                            rankList!![i].isChecked = false
                        }
                        rankList!![position].isChecked = true
                        itemPayIdListAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun getPayList() {
        val map = TreeMap<String, String>()
        cCommonApi?.GetPaymentList(map)!!.enqueue(object : Callback<paymentListBean> {
            override fun onResponse(
                call: Call<paymentListBean>,
                response: Response<paymentListBean>
            ) {
                try {
                    if (response.body()!!.code == 200) {
                        // The list is cleared before refilling so repeated loads do not duplicate
                        // methods. An empty or null data leaves it empty.
                        rankList!!.clear()
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data!!.size > 0) {
                                rankList.addAll(response.body()!!.data)
                            }
                        }
                        // With is_pass_cloud "1", the first method is preselected. If the list is
                        // empty, rankList[0] throws and the catch skips everything below,
                        // including the adapter update and the commit listener.
                        if (!TextUtils.isEmpty(is_pass_cloud) && is_pass_cloud == "1") {
                            payId = rankList[0].pay_id
                        }
                        itemPayIdListAdapter.updatalist(rankList)

                        // The commit button gets its listener only after a successful payment-list
                        // load, so it does nothing until then.
                        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this@PayOrderNewActivity3)

                        // Order type "1" shows the ri_ck block and loads the ordinary order
                        // detail. Types "2" and "3" show the courier sections and pick the gift or
                        // normal detail by is_gift.
                        if (order_type == "1") {
                            OrdinaryOrderGetDetail()
                            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.GONE
                        } else if (order_type == "2") {
                            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.VISIBLE
                            if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                                kuaidiPayConfirmgGetDetailGift()
                            } else {
                                kuaidiPayConfirmgGetDetail()
                            }

                        } else if (order_type == "3") {
                            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.VISIBLE
                            if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                                kuaidiPayConfirmgGetDetailGift()
                            } else {
                                kuaidiPayConfirmgGetDetail()
                            }

                        }

                    } else {
                        ToastUtils.showToast(
                            this@PayOrderNewActivity3,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            // On failure only the dialog is closed. The list, the commit listener and the detail
            // load are all left untouched.
            override fun onFailure(call: Call<paymentListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

}
