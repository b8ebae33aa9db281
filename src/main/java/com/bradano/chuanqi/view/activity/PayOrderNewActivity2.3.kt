package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity2 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    companion object {

    }
    private var vCommonApi: VCommonApi? = null
    private var order_id = ""
    var da_order_id = ""
    private var ow_id = ""
    private var shipping_free = ""
    private var goods_id = ""
    private var goods_number = ""
    private var is_myorder = "0"
    private var is_new_order = ""
    private var consignee = ""

    // Loads the courier payment confirmation and fills the order views with the result.
    fun kuaidiPayConfirmgGetDetail() {
        // Both guards return before onDialogStart, so no progress dialog is left open when the
        // user or order id is missing.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }

        if (TextUtils.isEmpty(order_id)){
            return
        }

        // TreeMap keeps the request parameters sorted by key name, so they always go out in the
        // same order.
        val getResPriceParams = TreeMap<String, String>()
        getResPriceParams["user_id"] = MyApplication.getUserId()
        getResPriceParams["ow_id"] = ow_id
        getResPriceParams["is_myorder"] = is_myorder
        onDialogStart()
        // Only the new-order path sends order_id and shows the address and gift blocks; the older
        // path queries by ow_id and is_myorder alone.
        if(!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            getResPriceParams["order_id"] = order_id
            findViewById<RelativeLayout>(R.id.rl_address_info).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.rl_gift).visibility = View.VISIBLE
            kuaidiPayConfirmNew(getResPriceParams)
        } else {
            vCommonApi?.GetkuaidiPayConfirm(getResPriceParams)!!
                .enqueue(object : Callback<GetkuaidiPayConfirmBean> {
                    override fun onResponse(
                        call: Call<GetkuaidiPayConfirmBean>,
                        response: Response<GetkuaidiPayConfirmBean>
                    ) {
                        // The dialog is closed before the body is read, so a parse failure further
                        // down cannot leave it showing.
                        onDialogEnd()
                        // Any exception here, such as a null body or a missing goods_id, is
                        // swallowed. Views already set stay filled and the remaining ones keep
                        // their previous content.
                        try {
                            // GetcommonContent runs on every response, whatever the result code.
                            GetcommonContent()
                            if (response.body()!!.code == 200) {

                                if (response.body()!!.data != null) {
                                    findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                                    findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_address_content).text =
                                        response.body()!!.data.province_name + response.body()!!.data.city_name + response.body()!!.data.district_name + response.body()!!.data.address
                                    findViewById<TextView>(R.id.tv_consignee).text = response.body()!!.data.consignee + " " + response.body()!!.data.mobile

                                    // If order_id is null, toString yields the text "null" rather
                                    // than an empty string.
                                    da_order_id = response.body()!!.data?.order_id.toString()
                                    GlideUtils.loadImageView(
                                        this@PayOrderNewActivity2,
                                        response.body()!!.data?.goods_img,
                                        findViewById<ImageView>(R.id.iv_img)
                                    )
                                    // The !! throws when goods_id or goods_number is null. That
                                    // ends the update at this point, so the title, name and prices
                                    // are not refreshed.
                                    goods_id = response.body()!!.data?.goods_id!!
                                    goods_number = response.body()!!.data?.goods_number!!
                                    findViewById<TextView>(R.id.tv_order_title1).text =
                                        getString(R.string.txt_item_tip1) + response.body()!!.data?.goods_number + response.body()!!.data?.inventory_unit
                                    findViewById<TextView>(R.id.tv_name).text =
                                        "" + response.body()!!.data?.goods_name
                                    findViewById<TextView>(R.id.tv_merchandise_quantity).text =
                                        getString(R.string.txt_products_num_) + goods_number

                                    if (!TextUtils.isEmpty(response.body()!!.data?.goods_price)) {
                                        if (response.body()!!.data?.goods_price!!.contains("\uffe5")) {
                                            findViewById<TextView>(R.id.tv_name_price).text =
                                                "" + response.body()!!.data?.goods_price
                                        } else {
                                            findViewById<TextView>(R.id.tv_name_price).text =
                                                "\uffe5" + response.body()!!.data?.goods_price
                                        }
                                    }
                                    if (!TextUtils.isEmpty(response.body()!!.data?.shipping_free)) {

                                        var allPrice = add(response.body()!!.data?.shipping_free!!, "0")
                                        findViewById<TextView>(R.id.tv_courier_price).text =
                                            getString(R.string.txt_express_fee_) + "\uffe5" + allPrice.toString()
                                        // The total is rewritten only when the insured tag is
                                        // exactly "0". A tag of "1", or any other value, leaves
                                        // the total as it was, for example one already including
                                        // the insured amount.
                                        if (findViewById<TextView>(R.id.tv_insured).tag != "1") {
                                            if (findViewById<TextView>(R.id.tv_insured).tag == "0") {

                                                allPrice = add(response.body()!!.data?.shipping_free!!, "0")
                                                findViewById<TextView>(R.id.tv_total_price).text =
                                                    getString(R.string.txt_total_cost_) + "\uffe5" + allPrice.toString()
                                            }
                                        }
                                        // shipping_free is stored only when the response has a
                                        // non-empty value; otherwise the earlier value is kept.
                                        shipping_free = response.body()!!.data?.shipping_free!!
                                    }
                                }
                            } else {
                                // The dialog was already closed above, so this second call repeats
                                // that step before the server message is shown.
                                onDialogEnd()
                                ToastUtils.showToast(
                                    this@PayOrderNewActivity2,
                                    response.body()!!.msg
                                )
                            }
                        }catch (e:Exception){
                        }
                    }

                    // A network failure only closes the dialog; no message is shown and the views
                    // keep their earlier content.
                    override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                        try {
                            onDialogEnd()
                        }catch (e:Exception){

                        }
                    }
                })
        }
    }
}
