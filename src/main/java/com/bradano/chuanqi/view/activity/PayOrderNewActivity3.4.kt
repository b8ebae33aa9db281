package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity3 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    companion object

    private var vCommonApi: VCommonApi? = null

    private var order_id: String = ""
    private var ow_id: String = ""
    private var goods_id: String = ""
    private var goods_number: String = ""
    private var is_myorder = "0"
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> =
        mutableListOf()


    private var shipping_free: String = ""
    private var is_new_order: String = ""
    private var consignee: String = ""


    var da_order_id: String = ""

    // 礼物单
    fun kuaidiPayConfirmgGetDetailGift() {
        // Without a user id there is nothing to query, so the method returns quietly and opens no
        // dialog.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // order_id is checked here even though the gift request sends only ow_id, so the gift path
        // also needs an order_id set.
        if (TextUtils.isEmpty(order_id)) {
            return
        }

        val queryParams = TreeMap<String, String>()
        queryParams["user_id"] = MyApplication.getUserId()
        queryParams["ow_id"] = ow_id//订单ID
        queryParams["is_myorder"] = is_myorder
        // The loading dialog opens before the branch, so both the new-order path and the callback
        // below must close it.
        onDialogStart()
        // Only orders flagged "1" go to kuaidiPayConfirmNew. Only that path adds order_id to the
        // query; the gift endpoint gets user_id, ow_id and is_myorder.
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            queryParams["order_id"] = order_id
            kuaidiPayConfirmNew(queryParams)
        } else {
            vCommonApi?.GetGiftkuaidiPayConfirm(queryParams)!!.enqueue(object :
                Callback<GetkuaidiPayConfirmBean> {
                override fun onResponse(
                    call: Call<GetkuaidiPayConfirmBean>,
                    response: Response<GetkuaidiPayConfirmBean>
                ) {
                    // The dialog closes before the body is read, so a throw in the try block below
                    // cannot leave it open.
                    onDialogEnd()
                    // Any exception, such as a null body, is swallowed here. Views already updated
                    // stay as they are, and later ones keep their old values.
                    try {
                        if (response.body()!!.code == 200) {
                            // The list is cleared on every 200 reply. The adapter is refreshed,
                            // the list shown and the info block hidden only when order_way_goods
                            // has items.
                            orders.clear()
                            if (response.body()!!.data != null) {
                                //礼物单
                                if (response.body()!!.data.order_way_goods != null && response.body()!!.data.order_way_goods.size > 0) {
                                    findViewById<RecyclerView>(R.id.rv_good).visibility = View.VISIBLE
                                    findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility =
                                        View.GONE
                                    orders.addAll(response.body()!!.data.order_way_goods)
                                    orderAdapter.updatalist(orders)
                                }

                                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_tip).visibility =
                                    View.INVISIBLE
                                findViewById<TextView>(R.id.tv_address_content).visibility =
                                    View.VISIBLE
                                // The address parts are joined with no separator, for example
                                // "Province" + "City" + "District" + "Street 1" becomes one run of
                                // text.
                                findViewById<TextView>(R.id.tv_address_content).text =
                                    response.body()!!.data.province_name +
                                            response.body()!!.data.city_name +
                                            response.body()!!.data.district_name +
                                            response.body()!!.data.address
                                findViewById<TextView>(R.id.tv_consignee).text =
                                    response.body()!!.data.consignee + " " +
                                            response.body()!!.data.mobile

                                // The public da_order_id takes the order id from this reply.
                                da_order_id = response.body()!!.data!!.order_id.toString()

                                GlideUtils.loadImageView(
                                    this@PayOrderNewActivity3, response.body()!!.data!!.goods_img,
                                    findViewById<ImageView>(R.id.iv_img)
                                )//这是商品的图片
                                goods_id =response.body()!!.data!!.goods_id.toString()
                                goods_number =response.body()!!.data!!.goods_number.toString()//数量
                                findViewById<TextView>(R.id.tv_order_title1).text =
                                    getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_number +
                                            response.body()!!.data!!.inventory_unit
                                findViewById<TextView>(R.id.tv_name).text = "" + response.body()!!.data!!.goods_name
                                findViewById<TextView>(R.id.tv_merchandise_quantity).text =getString(R.string.txt_products_num_)+goods_number
                                if (!TextUtils.isEmpty(response.body()!!.data!!.goods_price)) {//单价
                                    // The ￥ sign is added only when the price lacks it, so a price
                                    // given as "￥12" is not shown as "￥￥12".
                                    if (response.body()!!.data!!.goods_price.contains("￥")) {
                                        findViewById<TextView>(R.id.tv_name_price).text = "" + response.body()!!.data!!.goods_price
                                    } else {
                                        findViewById<TextView>(R.id.tv_name_price).text = "￥" + response.body()!!.data!!.goods_price
                                    }

                                }
                                if (!TextUtils.isEmpty(response.body()!!.data!!.shipping_free)) {//运费
                                    // The fee goes through add(..., "0"), and that same result is
                                    // used for both the fee line and the total.
                                    val price =
                                        add(response.body()!!.data!!.shipping_free, "0").toString()
                                    findViewById<TextView>(R.id.tv_courier_price).text =getString(R.string.txt_express_fee_)+"￥"+price
                                    // The tv_insured tag decides the total. With "1" the total is
                                    // left untouched. With "0" the total is set to the shipping
                                    // fee alone. With any other tag the total is not changed.
                                    if (findViewById<TextView>(R.id.tv_insured).tag == "1") {//勾选了
                                    } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {//没有勾选
                                        //总价
                                        findViewById<TextView>(R.id.tv_total_price).text =
                                            getString(R.string.txt_total_cost_) + "￥" +
                                                    add(response.body()!!.data!!.shipping_free, "0").toString()
                                    }
                                    // shipping_free is only stored when the reply has a value, so
                                    // an empty fee keeps the earlier value.
                                    shipping_free =response.body()!!.data.shipping_free
                                }
                            }
                        } else {
                            // On a non-200 code the server's msg is shown as a toast.
                            onDialogEnd()
                            ToastUtils.showToast(this@PayOrderNewActivity3, response.body()!!.msg)

                        }
                    } catch (_: Exception) {
                    }
                }

                // On failure only the dialog is closed, and the user sees no message.
                override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {//失败的回调
                    try {
                        onDialogEnd()
                    } catch (_: Exception) {
                    }
                }
            })
        }
    }

}
