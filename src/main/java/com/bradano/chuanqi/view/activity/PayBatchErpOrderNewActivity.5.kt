package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ShipWholesaleMentManagementFragmentSubAdapter2ErpPayBacth
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SumSelGiftBean2
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getWayFreeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type
import java.util.TreeMap

class PayBatchErpOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    companion object

    private var vCommonApi: VCommonApi? = null
    private var goods_id: String = ""
    private var shipping_free: String = ""
    private var insured_rate: String = "0.00"
    private var total_free: String = ""
    private var addressId: String = ""
    private var goods_number: String = ""
    private lateinit var courseAdapter: ShipWholesaleMentManagementFragmentSubAdapter2ErpPayBacth
    private var courseLists: List<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean> = ArrayList()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        //支付成功
        if (event.mTarget == "OrderSuccessActivity_returnextsign") {
            // Closing on payment success is checked on mTarget, apart from the tag switch, so both
            // can fire for one event.
            finish()
        }
        if (event.tag != null) {
            when (event.tag) {
                "batch_delete_data" -> { //选择赠品插屏 (不需要赠品 - 删除)
                    if (event.mMsg == null) return  //防误传导致死
                    val treeMap: TreeMap<*, *> = event.mMsg as TreeMap<*, *>
                    if (treeMap == null) return  //防误传导致死
                    var ow_id: String = treeMap["ow_id"]?.toString() ?: ""
                    var order_id: String = treeMap["order_id"]?.toString() ?: ""
                    var list_sub_bean: GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean =
                        GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean()
                    try {
                        if (treeMap?.get("list_sub_bean") != null) {
                            // If parsing fails, list_sub_bean keeps its freshly built default, and
                            // the removal loop still runs with that bean's goods_id.
                            list_sub_bean = Gson().fromJson<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean>(
                                treeMap?.get("list_sub_bean")?.toString() ?: "",
                                GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean::class.java
                            )
                        }
                    } catch (e: Exception) {
                    }
                    // The event is ignored unless both ow_id and order_id are non-empty and the
                    // list has orders. A missing key in the map becomes "" through the elvis
                    // fallback and fails this check.
                    if (ow_id != null && ow_id.length > 0 && order_id != null && order_id.length > 0 && courseLists?.size ?: 0 > 0) {
                        for (i in 0 until (courseLists?.size ?: 0)) {
                            try {
                                // An order matches only when both ow_id and order_id agree. Both
                                // sides are compared as strings, so numeric and text ids compare
                                // the same way.
                                if (ow_id.toString() == courseLists.get(i).ow_id.toString() && order_id == courseLists.get(
                                        i
                                    ).order_id.toString()
                                ) {
                                    var order_way_goods = courseLists.get(i).order_way_goods
                                    if (order_way_goods == null) {
                                        order_way_goods =
                                            ArrayList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean>()
                                    }
                                    if (list_sub_bean != null) {
                                        for (j in 0 until (order_way_goods?.size ?: 0)) {
                                            // The match needs both the same goods_id and is_gift
                                            // == 1, so a normal goods line with the same goods_id
                                            // is never removed.
                                            if (order_way_goods.get(j).goods_id == list_sub_bean!!.goods_id && order_way_goods.get(
                                                    j
                                                ).is_gift == 1
                                            ) { //说明要删除赠品
                                                // Only the first gift entry with this goods_id is
                                                // removed. The loop breaks at once, so it never
                                                // reads indexes shifted by the removal, and
                                                // duplicate gift rows need one delete event each.
                                                order_way_goods.remove(order_way_goods.get(j))
                                                break
                                            }
                                        }
                                    }
                                    // This writes the list back, so an order whose order_way_goods
                                    // was null now holds the new list.
                                    courseLists.get(i).order_way_goods = order_way_goods
                                }
                            } catch (e: Exception) {
                            }
                        }
                        // The adapter is refreshed whenever the ids pass the check, even if no
                        // order matched.
                        courseAdapter.updatalist(courseLists)
                    }
                }

                "check_gift_data" -> { //(不能删除-商品赠品插屏)（但是可以选择赠品 - 请选择赠品）【商品本身带有赠品的插屏】
                    if (event.mMsg == null) return  //防误传导致死
                    val treeMap: TreeMap<*, *> = event.mMsg as TreeMap<*, *>
                    if (treeMap == null) return  //防误传导致死
                    var list_sub_bean: GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean =
                        GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean()
                    try {
                        if (treeMap?.get("bean") != null) {
                            list_sub_bean = Gson().fromJson<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>(
                                treeMap?.get("bean")?.toString() ?: "",
                                GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean::class.java
                            )
                        }
                    } catch (e: Exception) {
                    }
                    if (list_sub_bean != null) {
                        // Opens gift selection for one order. is_batch is "1" and gift_amount is
                        // the order's gift_number.
                        val intent = Intent(this, IncomingGoodsManagementActivityGiveAway2::class.java)
                        intent.putExtra("order_id", list_sub_bean!!.order_id.toString())
                        intent.putExtra("ow_id", list_sub_bean!!.ow_id.toString())
                        intent.putExtra("gift_amount", list_sub_bean!!.gift_number.toString())
                        intent.putExtra("is_batch", "1")
                        startActivity(intent)
                    }
                }

                "batch_data" -> { //选择赠品插屏 (不需要赠品 - 选择赠品)
                    if (event.mMsg == null) return  //防误传导致死
                    val treeMap: TreeMap<*, *> = event.mMsg as TreeMap<*, *>
                    if (treeMap == null) return  //防误传导致死
                    var ow_id: String = treeMap["ow_id"]?.toString() ?: ""
                    var order_id: String = treeMap["order_id"]?.toString() ?: ""
                    var list_sub_bean: List<SumSelGiftBean2.GoodsListBean2> =
                        java.util.ArrayList<SumSelGiftBean2.GoodsListBean2>()
                    try {
                        if (treeMap?.get("erp_gift_list_sub") != null) {
                            // A TypeToken is needed so Gson builds a list of GoodsListBean2,
                            // because a plain class token loses the element type.
                            val type: Type =
                                object : com.google.common.reflect.TypeToken<List<SumSelGiftBean2.GoodsListBean2?>?>() {}.type
                            list_sub_bean = Gson().fromJson<List<SumSelGiftBean2.GoodsListBean2>>(
                                treeMap?.get("erp_gift_list_sub")?.toString() ?: "", type
                            )
                        }
                    } catch (e: Exception) {
                    }
                    if (ow_id != null && ow_id.length > 0 && order_id != null && order_id.length > 0 && courseLists?.size ?: 0 > 0) {
                        for (i in 0 until (courseLists?.size ?: 0)) {
                            try {
                                if (ow_id.toString() == courseLists.get(i).ow_id.toString() && order_id == courseLists.get(
                                        i
                                    ).order_id.toString()
                                ) {
                                    var order_way_goods = courseLists.get(i).order_way_goods
                                    if (order_way_goods == null) {
                                        order_way_goods =
                                            ArrayList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean>()
                                    }
                                    // Each event appends every gift in the list, so the same event
                                    // sent twice adds the gifts twice.
                                    if (list_sub_bean != null && list_sub_bean!!.size > 0) {
                                        for (j in 0 until (list_sub_bean?.size ?: 0)) {
                                            val list_bean: GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean =
                                                GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean()
                                            list_bean.goods_name = list_sub_bean!!.get(j).goods_name
                                            // toInt() throws on a non-numeric goods_id or number.
                                            // The catch below then skips the rest of this order,
                                            // but rows already added to an existing
                                            // order_way_goods list stay in it.
                                            list_bean.goods_id = list_sub_bean!!.get(j).goods_id.toInt()
                                            list_bean.goods_number = list_sub_bean!!.get(j).number.toInt()
                                            list_bean.inventory_unit = list_sub_bean!!.get(j).inventory_unit
                                            // is_gift = 1 marks these rows as gifts, which is what
                                            // the "batch_delete_data" branch looks for when it
                                            // removes them.
                                            list_bean.is_gift = 1
                                            order_way_goods.add(list_bean)
                                        }
                                    } //说明是：配赠
                                    courseLists.get(i).order_way_goods = order_way_goods
                                }
                            } catch (e: Exception) {
                            }
                        }
                        courseAdapter.updatalist(courseLists)
                    }
                }

                "PurchaseEditOrderActivity" -> {
                    finish()
                }

                "dealer_return" -> {
                    finish()
                }

                // 支付完成的回调
                "OrderSuccessActivity_returnsellextsign" -> {
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusEvent().mTarget = "OrderSuccessActivity_returnsellextsign"
        //解绑事件
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * 获取运费(新)
     */
    private fun getWayFree(string: String) {
        var goods_id: String = this.goods_id
        var address_id: String = this.addressId
        var goods_number: String = this.goods_number
        var map: Map<String, String> = TreeMap<String, String>()
        // Without a user id no request is sent. getWayFree then returns before any dialog-ending
        // call.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            (map as TreeMap).put("user_id", MyApplication.userId)
        }
        if (!TextUtils.isEmpty(goods_number)) {
            (map as TreeMap).put("goods_number", goods_number)
        }
        if (!TextUtils.isEmpty(address_id)) {
            (map as TreeMap).put("address_id", address_id)
        }
        if (!TextUtils.isEmpty(goods_id)) {
            (map as TreeMap).put("goods_id", goods_id)
        }
        val call: Call<getWayFreeBean>? = vCommonApi?.GetWayFree(map)
        // call!! throws if vCommonApi is still null, before any network work starts.
        call!!.enqueue(object : Callback<getWayFreeBean> {
            override fun onResponse(call: Call<getWayFreeBean>, response: Response<getWayFreeBean>) {
                // The dialog is ended first, so the spinner closes even when parsing below throws
                // and the catch swallows the error.
                onDialogEnd()
                try {
                    // A null body or data throws here. The catch swallows it, so the fee views
                    // keep their earlier text.
                    if (response!!.body()!!.code == 200) {
                        //1. 赋值给全局变量
                        //2. 展示在界面上
                        //3. 去掉转圈

                        if (!TextUtils.isEmpty(response!!.body()!!.data.shipping_free) && MyUtil.isNumber(
                                response!!.body()!!.data.shipping_free
                            ) && MyUtil.isNumber(this@PayBatchErpOrderNewActivity.insured_rate)
                        ) { //不为空
                            //算出总成本
                            var total: String = add(
                                response!!.body()!!.data.shipping_free,
                                this@PayBatchErpOrderNewActivity.insured_rate
                            )

                            //1-已经投保，将存储总配置的数据修改掉（界面只展示，项目上采用业务规则）
                            if (findViewById<TextView>(R.id.tv_insured).getTag() == "1"
                            ) { //是否投保
                                // With insurance (tag "1"), total is shipping_free + insured_rate.
                                // For example, 12.00 + 0.00 gives "￥12.00", since insured_rate
                                // starts at "0.00". The same total is stored in total_free.
                                findViewById<TextView>(R.id.tv_total_price).setText(
                                    getString(R.string.txt_total_cost_) + "￥" + total
                                )
                                // If the tag is neither "1" nor "0", total_free is left at its
                                // previous value.
                                total_free = total.toString()
                            } else if (findViewById<TextView>(R.id.tv_insured).getTag() == "0"
                            ) { //2-未投保，总成本即运费
                                //总成本
                                total_free = response!!.body()!!.data.shipping_free
                            }
                        }

                        //界面展示格式化：纯运费
                        if (!TextUtils.isEmpty(response.body()!!.data.format_shipping_free)) { //不为空
                            //设置运费
                            findViewById<TextView>(R.id.tv_courier_price).setText(
                                getString(R.string.txt_express_fee_) + "￥" + response.body()!!.data.format_shipping_free
                            )

                            //格式化是 总成本展示
                            if (findViewById<TextView>(R.id.tv_insured).getTag() != "1"
                            ) {   //是否投保
                                //设置对应的格式化
                                if (findViewById<TextView>(R.id.tv_insured).getTag() == "0"
                                ) {   //是否投保
                                    // For the uninsured case the formatted shipping fee is shown
                                    // as the total, with no "￥" added here, unlike the insured
                                    // branch.
                                    findViewById<TextView>(R.id.tv_total_price).setText(
                                        getString(R.string.txt_total_cost_) + response.body()!!.data.format_shipping_free
                                    )
                                }
                            }
                        }
                    } else {
                        //清空对应数据
                        findViewById<TextView>(R.id.tv_total_price).setText("")
                        // On a non-200 code both fee views are cleared, but total_free keeps its
                        // last value.
                        findViewById<TextView>(R.id.tv_courier_price).setText("")

                        //弹框提示
                        ToastUtils.showToast(this@PayBatchErpOrderNewActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getWayFreeBean>, t: Throwable) {
                // Only the dialog is closed on network failure. The fee views and total_free stay
                // unchanged.
                try { //可能会空指针异常捕获一下
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })
    }
}
