package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.adapter.DealerOrderShipmentWholesaleDetailsAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderGiftBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Activity that shows wholesale order shipment details. It requests the order gift data
// and refreshes the product list when that request fails.
class DealerOrderShipmentWholesaleDetailsActivity2 : ToolbarActivity(), HttpObserver,
    BaseRvAdapter.OnItemClickListener {
    companion object

    private var vCommonApi: VCommonApi? = null

    private var order_id: String? = null

    private var products: MutableList<GetWSOrderInfoBean.DataBean.WayListBean>? = null
    private var expressIcon: String? = null

    private fun OrderGift(
        products: MutableList<GetWSOrderInfoBean.DataBean.WayListBean>,
        data1: GetWSOrderInfoBean.DataBean
    ) {
        // With no logged-in user id no request is sent, so neither callback runs and the product
        // list is not refreshed here.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // A TreeMap keeps the parameters sorted by key, so the same inputs always produce the same
        // parameter order.
        val map: TreeMap<String, String> = TreeMap()

        map.put("user_id", MyApplication.userId)
        // order_id is sent only when set; otherwise the request carries just user_id and the added
        // constant parameters.
        if (!TextUtils.isEmpty(order_id)) {
            map.put("order_id", order_id!!)
        }

        // "1" selects the new order gift endpoint
        val is_new = SharePrefsUtils.get(
            this, "user",
            "is_new_order",
            "" as String?
        ) as String
        // Only the exact string "1" picks GetOrderGiftNew; an empty, missing or any other stored
        // value falls back to GetOrderGift.
        if (!TextUtils.isEmpty(is_new) && is_new.equals("1")) {
            var call: Call<GetOrderGiftBean>? = vCommonApi
                ?.GetOrderGiftNew(UrlConstant.putAddConstantParams(map) as TreeMap<String, String>)
            // The call is forced non-null, so a null vCommonApi throws here before any callback is
            // registered.
            call!!.enqueue(object : Callback<GetOrderGiftBean> {

                override fun onResponse(
                    call: Call<GetOrderGiftBean>,
                    response: Response<GetOrderGiftBean>
                ) {
                    try {
                        // A missing body throws on the forced access and the catch swallows it; a
                        // successful response reads data but updates nothing on screen.
                        if (response.body()!!.code == 200 && response.body()!!
                                .data != null
                        ) {
                            response.body()!!.data

                        }
                    } catch (e: Exception) {

                    }
                }

                // The list is refreshed only on failure, using the products field of this activity
                // rather than the products parameter.
                override fun onFailure(call: Call<GetOrderGiftBean>, t: Throwable) {
                    try {
                        this@DealerOrderShipmentWholesaleDetailsActivity2.onDialogEnd()
                        // Price and handle come from data1 and are set before updatalist and
                        // notifyDataSetChanged, so the redraw shows them.
                        productAdapter.format_daan_pay_price = data1.getFormat_daan_pay_price()
                        productAdapter.setorder_handle(data1.getOrder_handle())
                        productAdapter.updatalist(this@DealerOrderShipmentWholesaleDetailsActivity2.products)
                        productAdapter.expressIcon = expressIcon
                        productAdapter.notifyDataSetChanged()
                    } catch (e: Exception) {

                    }
                }

            })
        } else {
            var call: Call<GetOrderGiftBean>? = vCommonApi
                ?.GetOrderGift(UrlConstant.putAddConstantParams(map) as TreeMap<String, String>)
            call!!.enqueue(object : Callback<GetOrderGiftBean> {

                override fun onResponse(
                    call: Call<GetOrderGiftBean>,
                    response: Response<GetOrderGiftBean>
                ) {
                    try {
                        if (response.body()!!.code == 200 && response.body()!!
                                .data != null
                        ) {
                            response.body()!!.data
                        }

                    } catch (e: Exception) {

                    }
                }

                // Same refresh as the new-endpoint branch, except expressIcon is set before
                // updatalist instead of after.
                override fun onFailure(call: Call<GetOrderGiftBean>, t: Throwable) {
                    try {
                        this@DealerOrderShipmentWholesaleDetailsActivity2.onDialogEnd()
                        productAdapter.format_daan_pay_price = data1.getFormat_daan_pay_price()
                        productAdapter.setorder_handle(data1.getOrder_handle())
                        productAdapter.expressIcon = expressIcon
                        productAdapter.updatalist(this@DealerOrderShipmentWholesaleDetailsActivity2.products)
                        productAdapter.notifyDataSetChanged()
                    } catch (e: Exception) {

                    }
                }

            })
        }
    }

}
