package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import java.math.BigDecimal
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Order payment screen. It loads a courier pay confirmation for order_id and fills the address,
 * goods and fee views from the reply.
 */
class PayOrderActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    companion object {
    }

    private var vCommonApi: VCommonApi? = null

    private var order_id = ""

    var da_order_id = ""

    private var ow_id = ""
    private var shipping_free = ""
    private var goods_id = ""
    private var goods_number = ""
    /**
     * Sent to the server as given. It defaults to "0" unless set elsewhere.
     */
    private var is_myorder = "0"
    /**
     * Selects between the two confirmation endpoints. Only "1" picks the newer one.
     */
    private var is_new_order = ""

    // Requests the courier pay confirmation and fills the order screen from the server reply.
    fun kuaidiPayConfirmgGetDetail() {

        // Both guards return before the dialog is started, so an early exit never leaves a
        // progress dialog open.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }

        if (TextUtils.isEmpty(order_id)) {
            return
        }

        // A TreeMap keeps the request parameters sorted by key, so they always iterate in the same
        // order whatever order they are put in.
        var map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        map["ow_id"] = ow_id
        map["is_myorder"] = is_myorder

        // The dialog is started before either request is queued. Both onFailure and onResponse end
        // it, so every finished request closes it.
        onDialogStart()

        // Only the exact value "1" selects the newer endpoint, and only this branch adds order_id
        // to the request. Any other value, including empty, falls through to the older endpoint
        // with user_id, ow_id and is_myorder only.
        if (TextUtils.isEmpty(is_new_order).not() && is_new_order == "1") {
            map["order_id"] = order_id

            vCommonApi?.GetkuaidiPayConfirmNew(map)!!.enqueue(object :
                Callback<GetkuaidiPayConfirmBean> {
                override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {

                    }
                }

                @SuppressLint("SetTextI18n")
                override fun onResponse(
                    call: Call<GetkuaidiPayConfirmBean>,
                    response: Response<GetkuaidiPayConfirmBean>
                ) {
                    onDialogEnd()

                    try {

                        // This runs for every reply that reaches onResponse, including non-200
                        // codes, before the code is checked.
                        GetcommonContent()
                        // A null body makes the !! throw. The empty catch below then swallows it,
                        // and the screen keeps whatever it showed before.
                        if (response.body()!!.code == 200) {

                            if (response.body()!!.data != null) {

                                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                // INVISIBLE rather than GONE keeps the tip's space in the layout,
                                // so the address rows do not shift.
                                findViewById<TextView>(R.id.tv_address_tip).visibility =
                                    View.INVISIBLE
                                findViewById<TextView>(R.id.tv_address_content).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_content).setText(
                                    response.body()!!.data.province_name + response.body()!!.data.city_name + response.body()!!.data.district_name + response.body()!!.data.address
                                )

                                findViewById<TextView>(R.id.tv_consignee).setText(
                                    response.body()!!.data.consignee + " " + response.body()!!.data.mobile
                                )

                                // The order id returned by the server is kept separately from the
                                // order_id that was sent. It is exposed publicly for use after
                                // this screen is filled.
                                da_order_id = response.body()!!.data.order_id.toString()
                                GlideUtils.loadImageView(
                                    this@PayOrderActivity,
                                    response.body()!!.data.goods_img, findViewById<ImageView>(R.id.iv_img)
                                )

                                //商品ID
                                goods_id = response.body()!!.data.goods_id
                                //商品数量
                                goods_number = response.body()!!.data.goods_number

                                findViewById<TextView>(R.id.tv_order_title1).setText(
                                    getString(R.string.txt_item_tip1) + response.body()!!.data.goods_number +
                                            response.body()!!.data.inventory_unit
                                )

                                findViewById<TextView>(R.id.tv_name).text =
                                    "" + response.body()!!.data.goods_name
                                findViewById<TextView>(R.id.tv_merchandise_quantity).text =
                                    getString(R.string.txt_products_num_) + goods_number

                                if (TextUtils.isEmpty(response.body()!!.data.goods_price).not()) {

                                    // This avoids a doubled currency sign when the server already
                                    // includes ￥ in the price. When the price is empty,
                                    // tv_name_price is left as it was.
                                    if (response.body()!!.data.goods_price.contains("￥")) {
                                        findViewById<TextView>(R.id.tv_name_price).text =
                                            "" + response.body()!!.data.goods_price
                                    } else {
                                        findViewById<TextView>(R.id.tv_name_price).text =
                                            "￥" + response.body()!!.data.goods_price
                                    }

                                }


                                if (TextUtils.isEmpty(response.body()!!.data.shipping_free)
                                        .not()
                                ) {
                                    var kuaidiPriceStr = add(
                                        response.body()!!.data.shipping_free,
                                        "0"
                                    )

                                    // The courier fee label is always updated when a fee is
                                    // present, whether or not the total is recomputed.
                                    findViewById<TextView>(R.id.tv_courier_price).text =
                                        getString(R.string.txt_express_fee_) + "￥" + kuaidiPriceStr.toString()
                                    //运费保险没选中
                                    if (findViewById<TextView>(R.id.tv_insured).getTag() != "1") {
                                        if (findViewById<TextView>(R.id.tv_insured).getTag() == "0") {

                                            //总价计算
                                            var totalPriceStr = add(
                                                response.body()!!.data.shipping_free,
                                                "0"
                                            )

                                            // The total is shown with two decimals, rounding half
                                            // up. For example, "12.345" becomes 12.35 and "8"
                                            // becomes 8.00.
                                            val roundedNumber =
                                                BigDecimal(totalPriceStr.toString()).setScale(
                                                    2,
                                                    BigDecimal.ROUND_HALF_UP
                                                )
                                            var costs = roundedNumber.toString();

                                            findViewById<TextView>(R.id.tv_total_price).text =
                                                getString(R.string.txt_total_cost_) + "￥" + costs.toString()

                                        }
                                    }

                                    // The fee is stored only when the server sent a non-empty
                                    // value. Otherwise the value from an earlier reply or the
                                    // empty default stays.
                                    shipping_free = response.body()!!.data.shipping_free
                                }
                            }
                        } else {
                            // The dialog was already ended at the start of onResponse. On a
                            // non-200 code the server's msg is shown as a toast and no view is
                            // changed.
                            onDialogEnd()
                            ToastUtils.showToast(
                                this@PayOrderActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {

                    }
                }

            })

        } else {

            // This request carries no order_id even though an empty order_id still stops the
            // method above. The reply is handled the same way as in the newer branch.
            vCommonApi?.GetkuaidiPayConfirm(map)!!.enqueue(object :
                Callback<GetkuaidiPayConfirmBean> {
                override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {

                    }
                }

                @SuppressLint("SetTextI18n")
                override fun onResponse(
                    call: Call<GetkuaidiPayConfirmBean>,
                    response: Response<GetkuaidiPayConfirmBean>
                ) {
                    onDialogEnd()

                    try {

                        GetcommonContent()
                        // Same handling as the newer branch. Keep the two callbacks in step when
                        // editing either one.
                        if (response.body()!!.code == 200) {


                            if (response.body()!!.data != null) {

                                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_tip).visibility =
                                    View.INVISIBLE
                                findViewById<TextView>(R.id.tv_address_content).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_content).setText(
                                    response.body()!!.data.province_name + response.body()!!.data.city_name + response.body()!!.data.district_name + response.body()!!.data.address
                                )

                                findViewById<TextView>(R.id.tv_consignee).setText(
                                    response.body()!!.data.consignee + " " + response.body()!!.data.mobile
                                )

                                da_order_id = response.body()!!.data.order_id.toString()


                                GlideUtils.loadImageView(
                                    this@PayOrderActivity,
                                    response.body()!!.data.goods_img, findViewById<ImageView>(R.id.iv_img)
                                )

                                //商品ID
                                goods_id = response.body()!!.data.goods_id

                                //商品数量
                                goods_number = response.body()!!.data.goods_number

                                findViewById<TextView>(R.id.tv_order_title1).setText(
                                    getString(R.string.txt_item_tip1) + response.body()!!.data.goods_number +
                                            response.body()!!.data.inventory_unit
                                )

                                findViewById<TextView>(R.id.tv_name).text =
                                    "" + response.body()!!.data.goods_name
                                findViewById<TextView>(R.id.tv_merchandise_quantity).text =
                                    getString(R.string.txt_products_num_) + goods_number


                                if (TextUtils.isEmpty(response.body()!!.data.goods_price).not()) {

                                    if (response.body()!!.data.goods_price.contains("￥")) {
                                        findViewById<TextView>(R.id.tv_name_price).text =
                                            "" + response.body()!!.data.goods_price
                                    } else {
                                        findViewById<TextView>(R.id.tv_name_price).text =
                                            "￥" + response.body()!!.data.goods_price
                                    }

                                }


                                if (TextUtils.isEmpty(response.body()!!.data.shipping_free)
                                        .not()
                                ) {
                                    var kuaidiPriceStr = add(
                                        response.body()!!.data.shipping_free,
                                        "0"
                                    )

                                    findViewById<TextView>(R.id.tv_courier_price).text =
                                        getString(R.string.txt_express_fee_) + "￥" + kuaidiPriceStr.toString()
                                    //运费保险没选中
                                    if (findViewById<TextView>(R.id.tv_insured).getTag() != "1") {
                                        if (findViewById<TextView>(R.id.tv_insured).getTag() == "0") {

                                            //总价计算
                                            var totalPriceStr = add(
                                                response.body()!!.data.shipping_free,
                                                "0"
                                            )

                                            val roundedNumber =
                                                BigDecimal(totalPriceStr.toString()).setScale(
                                                    2,
                                                    BigDecimal.ROUND_HALF_UP
                                                )
                                            var costs = roundedNumber.toString();

                                            findViewById<TextView>(R.id.tv_total_price).text =
                                                getString(R.string.txt_total_cost_) + "￥" + costs.toString()

                                        }
                                    }

                                    shipping_free = response.body()!!.data.shipping_free
                                }
                            }
                        } else {
                            onDialogEnd()
                            ToastUtils.showToast(
                                this@PayOrderActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {

                    }
                }

            })

        }

    }


}
