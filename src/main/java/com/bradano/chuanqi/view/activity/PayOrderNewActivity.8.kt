package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter1
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity : ToolbarActivity(), HttpObserver , BaseRvAdapter.OnItemClickListener{
    var order_type=""
    var user_money="0.00"
    var pay_points="0.00"
    var ispayspot=false
    var try_point="0.00"
    var payId="" //支付id
    var cartIds=""
    var shipping_id="";//快递id
    private var selectedCourier1 = -1
    private var selectedCourier2 = -1

    private var has_delivery_order:String="";//是否配送单，1需要


    private var strPayPrice=""
    private var addId_one = ""
    private var addId_two = ""
    private var addId_three = ""
    private var addId_four = ""

    private var shifId = ""
    private var nowprice=0.0
    private var nowTotalprice=0.0
    private var is_pass_cloud = ""
    private var is_gift = ""
    private var is_new_order="";
    private var total_pospice = ""//应付金额不减余额
    private var total_pos_pric="";//原价格含邮费
    private var cCommonApi: VCommonApi? = null
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList() //快递
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()
    private var rankList: MutableList<paymentListBean.DataBean> = ArrayList()
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter1
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.cl_item_content -> { //支付方式选择
                // Only one payment entry stays checked: all flags are cleared and then the tapped
                // one is set.
                payId=rankList[position].pay_id;
                for (i in rankList.indices) {
                    rankList[i].checked = false;
                }
                rankList[position].checked = true;
                itemPayIdListAdapter.notifyDataSetChanged();
                // Both branches call the same detail refresh per order type, so is_new_order has
                // no effect on the outcome here; order types other than 1, 2 or 3 trigger no
                // refresh.
                if (!TextUtils.isEmpty(is_new_order)&&is_new_order=="1"){
                    if (order_type=="1"){//商品
                        getChangeOrderDetail()
                    }else if (order_type=="2"){//柜子
                        getChangeOrderDetail2()
                    }else if (order_type=="3"){//寄存
                        getChangeOrderDetail2()
                    }
                }else{
                    if (order_type=="1"){//商品
                        getChangeOrderDetail()
                    }else if (order_type=="2"){//柜子
                        getChangeOrderDetail2()
                    }else if (order_type=="3"){//寄存
                        getChangeOrderDetail2()
                    }
                }


            }
            R.id.cl_item_content_pay1-> {
                findViewById<LinearLayout>(R.id.ll_pay_way).visibility=View.VISIBLE

                // Delivery orders ("1") keep whatever courier state they have: the method returns
                // before any selection is reset or cost recalculated, although the payment-way
                // section has already been made visible.
                if (!TextUtils.isEmpty(has_delivery_order)&&has_delivery_order=="1"){//是配送单
                    return
                }

                // 重置已选快递
                selectedCourier1 = -1
                selectedCourier2 = -1


                // 设置普通快递为选中状态
                if (ordersList1 != null && ordersList1!!.size > 0) {
                    for (i in ordersList1!!.indices) {
                        ordersList1!![i].checked = false
                    }

                    try {

                        // The tapped position is recorded before it is used to index the list, so
                        // an out-of-range position still leaves selectedCourier1 set even though
                        // the catch skips marking the row and updating shipping_id.
                        selectedCourier1= position
                        ordersList1!![position].checked = true

                        shipping_id = ordersList1!![position].shipping_id
                    } catch (e: Exception) {
                    }
                }

                // 设置到付为未选中状态
                if (ordersList2 != null && ordersList2!!.size > 0) {
                    for (i in ordersList2!!.indices) {
                        ordersList2!![i].checked = false
                    }
                }

                // Both adapters are refreshed because the tap changes checked flags in both lists.
                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)
                // Runs after shipping_id and the checked flags are updated, so the cost reflects
                // the new courier.
                calculateCost()
            }
            R.id.cl_item_content_pay2->{
                // Same early return for delivery orders; unlike the pay1 branch, nothing has been
                // changed yet when it returns.
                if (!TextUtils.isEmpty(has_delivery_order)&&has_delivery_order=="1"){//是配送单
                    return
                }

                // 重置已选快递

                selectedCourier1 = -1
                selectedCourier2 = -1


                // 设置普通快递未选中
                if (ordersList1 != null && ordersList1!!.size > 0) {
                    for (i in ordersList1!!.indices) {
                        ordersList1!![i].checked = false
                    }
                }

                // 设置到付为选中状态
                if (ordersList2 != null && ordersList2!!.size > 0) {
                    for (i in ordersList2!!.indices) {
                        ordersList2!![i].checked = false
                    }
                    try {

                        // As with the regular courier branch, selectedCourier2 is set before the
                        // index is checked, so a bad position leaves it set while shipping_id
                        // keeps its previous value.
                        selectedCourier2 = position
                        ordersList2!![position].checked = true

                        shipping_id = ordersList2!![position].shipping_id
                    } catch (e: Exception) {
                    }
                }

                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)
                // 重新计算费用并更新UI
                calculateCost()

                try {
                    // Choosing the pay-on-delivery option hides the payment-way section and
                    // selects a payment entry in place of a user choice.
                    findViewById<LinearLayout>(R.id.ll_pay_way).visibility=View.GONE
                    if (rankList.size>0){

                        // The row position that was tapped in the delivery list is reused to index
                        // rankList; an out-of-range position throws and is swallowed by the catch,
                        // leaving the payment choice unchanged.
                        payId=rankList[position].pay_id
                        for (i in rankList.indices) {
                            rankList[i].checked = false;
                        }
                        rankList[position].checked = true;
                        itemPayIdListAdapter.notifyDataSetChanged()
                    }
                }catch (e:Exception){

                }
            }
        }
    }



    /**
     * Loads payment methods, then shows the sections for the order type and starts its detail
     * request; the details load only after this list arrives.
     */
    private fun getPayList() {
        val param = TreeMap<String, String>()

        val doGift = cCommonApi?.GetPaymentList(param)

        // Throws if cCommonApi is null, because the safe call yields null and the !! dereferences
        // it.
        doGift!!.enqueue(object : Callback<paymentListBean> {
            override fun onResponse(call: Call<paymentListBean>, response: Response<paymentListBean>) {
                try {

                    // Any non-200 code shows the server message and leaves rankList and the view
                    // as they were.
                    if (response.body()!!.code == 200) {
                        // The list is cleared only on success, so a failed reply never empties a
                        // list already shown.
                        rankList.clear()

                        if (response.body()!!.data != null) {
                            if (response.body()!!.data!!.size > 0) {
                                rankList.addAll(response.body()!!.data);
                            }
                        }

                        if (!TextUtils.isEmpty(is_pass_cloud) && is_pass_cloud == "1"){
                            // Taking the first entry assumes the list is non-empty; an empty list
                            // throws here, and the catch around the whole handler then skips the
                            // adapter update and the per-order-type loading below.
                            payId = rankList[0].pay_id;
                        }

                        itemPayIdListAdapter.updatalist(rankList)
                        // The commit button becomes clickable only after a successful payment list
                        // response, so an order cannot be submitted before the payment options
                        // exist.
                        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this@PayOrderNewActivity)

                        // Type 1 (goods) shows ri_ck and hides the courier sections; types 2 and 3
                        // show the courier sections and pick the gift or normal courier detail
                        // call from is_gift().
                        if (order_type=="1"){//商品
                            OrdinaryOrderGetDetail()
                            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.GONE //快递
                            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.GONE

                        }else if (order_type=="2"){//柜子
                            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.VISIBLE

                            //柜子快递
                            if (!TextUtils.isEmpty(is_gift())&&is_gift()=="1"){//是与赠礼品压膜结束
                                kuaidiPayConfirmgGetDetailGift()
                            }else{
                                kuaidiPayConfirmgGetDetail()
                            }

                        }else if (order_type=="3"){//寄存
                            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.VISIBLE
                            if (!TextUtils.isEmpty(is_gift())&&is_gift()=="1"){//是与赠礼品压膜结束
                                kuaidiPayConfirmgGetDetailGift()
                            }else{
                                kuaidiPayConfirmgGetDetail()
                            }
                        }

                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.msg)
                    }

                } catch (e: Exception) {
                }
            }

            // Network failure only ends the loading dialog; no error message is shown and the
            // commit button stays without a listener.
            override fun onFailure(call: Call<paymentListBean>, t: Throwable) {
                try {
                    onDialogEnd()

                } catch (e: Exception) {
                }

            }
        })

    }



}
