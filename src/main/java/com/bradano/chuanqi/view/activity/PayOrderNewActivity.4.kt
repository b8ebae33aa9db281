package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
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

class PayOrderNewActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener, HttpObserver {
    private var vCommonApi: VCommonApi? = null
    private var order_id = ""
    var da_order_id = ""
    private var ow_id = ""
    private var shipping_free = ""
    private var goods_id = ""
    private var goods_number = ""
    private var is_myorder = "0"

    /**
     * 礼物快递支付确认
     */
    fun kuaidiPayConfirmgGetDetailGift() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // order_id is required on both paths, although only the new-order request actually sends
        // it.
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        // TreeMap keeps the query keys in sorted order whatever order they are inserted in.
        val queryParams = TreeMap<String, String>()
        queryParams["user_id"] = MyApplication.getUserId()
        queryParams["ow_id"] = ow_id
        queryParams["is_myorder"] = is_myorder
        // The dialog opens before the branch, so whichever request runs must close it. Here the
        // legacy callback closes it in onResponse and onFailure.
        onDialogStart()
        // Only the exact value "1" selects the new-order request. An empty or any other value
        // falls through to the gift request.
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            // order_id joins the parameters only on this path. The legacy gift request identifies
            // the order by ow_id alone.
            queryParams["order_id"] = order_id
            kuaidiPayConfirmNew(queryParams)
        } else {
            val end = vCommonApi?.GetGiftkuaidiPayConfirm(queryParams)
            // This throws when vCommonApi is null, and the dialog opened above is then left
            // showing.
            end!!.enqueue(object : Callback<GetkuaidiPayConfirmBean> {
                @SuppressLint("SetTextI18n")
                override fun onResponse(
                    call: Call<GetkuaidiPayConfirmBean>,
                    response: Response<GetkuaidiPayConfirmBean>
                ) {
                    onDialogEnd()
                    // Any exception here is swallowed, including a null body or null fields hit by
                    // the !! calls. The screen can then be left half filled with no message.
                    try {
                        if (response.body()!!.getCode() == 200) {
                            // The list is emptied on every successful response before refilling,
                            // so repeated calls do not pile up duplicate goods.
                            orders.clear()
                            if (response.body()!!.getData() != null) {
                                if (response.body()!!.getData()!!.getOrder_way_goods() != null) {
                                    // The goods list replaces the single-item info block only when
                                    // it has at least one entry.
                                    if (response.body()!!.getData()!!.getOrder_way_goods()!!.size > 0) {
                                        val recyclerView =
                                            findViewById<View>(R.id.rv_good) as RecyclerView
                                        recyclerView.visibility = View.VISIBLE
                                        val cl_In_fo =
                                            findViewById<View>(R.id.cl_in_fo) as ConstraintLayout
                                        cl_In_fo.visibility = View.GONE
                                        orders.addAll(response.body()!!.getData()!!.getOrder_way_goods())
                                        orderAdapter.updatalist(orders)
                                    }
                                }
                                val tv_consignee =
                                    findViewById<View>(R.id.tv_consignee) as TextView
                                tv_consignee.visibility = View.VISIBLE
                                val tv_address_tip =
                                    findViewById<View>(R.id.tv_address_tip) as TextView
                                tv_address_tip.visibility = View.INVISIBLE
                                val tv_address =
                                    findViewById<View>(R.id.tv_address_content) as TextView
                                tv_address.visibility = View.VISIBLE
                                // Province, city, district and street are joined with no separator
                                // between them.
                                tv_address.setText(
                                    response.body()!!.getData()!!.getProvince_name() + response.body()!!
                                        .getData()!!
                                        .getCity_name() + response.body()!!.getData()!!
                                        .getDistrict_name() + response.body()!!
                                        .getData()!!.getAddress()
                                )
                                tv_consignee.setText(
                                    response.body()!!.getData()!!.getConsignee() + " " + response.body()!!
                                        .getData()!!.getMobile()
                                )
                                // The server's order id is kept in a public field, separate from
                                // the order_id that was sent.
                                da_order_id = response.body()!!.getData()!!.getOrder_id().toString()
                                GlideUtils.loadImageView(
                                    this@PayOrderNewActivity,
                                    response.body()!!.getData()!!.getGoods_img(),
                                    findViewById<View>(R.id.iv_img) as ImageView
                                )
                                // goods_id and goods_number keep the values of the last successful
                                // response.
                                goods_id = response.body()!!.getData()!!.getGoods_id().toString()
                                goods_number =
                                    response.body()!!.getData()!!.getGoods_number().toString()
                                val tv_order_title1 =
                                    findViewById<View>(R.id.tv_order_title1) as TextView
                                tv_order_title1.text = getString(R.string.txt_item_tip1) + response.body()!!
                                    .getData()!!.getGoods_number() + response.body()!!
                                    .getData()!!.getInventory_unit()
                                val name = findViewById<View>(R.id.tv_name) as TextView
                                name.setText("" + response.body()!!.getData()!!.getGoods_name())
                                val tv_merchandise_quantity =
                                    findViewById<View>(R.id.tv_merchandise_quantity) as TextView
                                tv_merchandise_quantity.text =
                                    getString(R.string.txt_products_num_) + goods_number
                                // An empty price leaves the price view unchanged.
                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getGoods_price())) {
                                    val price = response.body()!!.getData()!!.getGoods_price()
                                    val tv_name_price =
                                        findViewById<View>(R.id.tv_name_price) as TextView
                                    // The currency sign is added only when the server has not
                                    // already included it, so it never shows twice.
                                    if (price.contains("￥")) tv_name_price.text =
                                        "" + response.body()!!.getData()!!
                                            .getGoods_price() else tv_name_price.text =
                                        "￥" + response.body()!!.getData()!!.getGoods_price()
                                }
                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getShipping_free())) {
                                    // The fee is passed through add with "0" before display.
                                    val shipping_free_pyt = add(
                                        response.body()!!.getData()!!.getShipping_free(),
                                        "0"
                                    )
                                    val tv_courier_price =
                                        findViewById<View>(R.id.tv_courier_price) as TextView
                                    tv_courier_price.text =
                                        getString(R.string.txt_express_fee_).toString() + "￥" + shipping_free_pyt
                                    // The total is rewritten only when the tv_insured tag is
                                    // exactly "0". Tag "1", null or any other value leaves the
                                    // total untouched.
                                    if (findViewById<View>(R.id.tv_insured).tag != "1") {
                                        if (findViewById<View>(R.id.tv_insured).tag == "0") {
                                            val b_total_price = add(
                                                response.body()!!.getData()!!
                                                    .getShipping_free(), "0"
                                            )
                                            (findViewById<View>(R.id.tv_total_price) as TextView).text =
                                                getString(R.string.txt_total_cost_).toString() + "￥" + b_total_price
                                        }
                                    }
                                    // shipping_free is updated only when the response has a
                                    // non-empty fee, so an empty fee keeps the previous value.
                                    shipping_free =
                                        response.body()!!.getData()!!.getShipping_free()
                                }
                            }
                        } else {
                            // The message shown comes from the response body.
                            onDialogEnd()
                            ToastUtils.showToast(
                                this@PayOrderNewActivity,
                                response.body()!!.getMsg()
                            )
                        }
                    } catch (_: Exception) {
                    }
                }

                // A network failure only closes the dialog. No message is shown, and the field
                // values and the order list keep their previous state.
                override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (_: Exception) {
                    }
                }
            })
        }
    }

    /**
     * This is declared after the method that uses it, but it is set when the activity is
     * constructed, so it is non-null before any call.
     */
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> =
        ArrayList()
    /**
     * An empty value means the legacy gift confirmation is used.
     */
    private var is_new_order = ""
    private var consignee = ""

    companion object
}
