/*
 * Applies a checkout result to a DealerOrderShipmentWholesaleDetailsActivity3 with the same steps
 * as GetPurcheckoutCallback1. After the dialog closes, a non-200 code shows msg as a toast and
 * stops. Otherwise the activity's products list and productAdapter are refreshed together, so the
 * adapter gets the whole accumulated list rather than just the new way_list. The order total,
 * discount and item count are each written only when their strings are non-empty, so the earlier
 * text stays otherwise.
 */
package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetpurcheckoutBean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetPurcheckoutCallback2(private val activity: DealerOrderShipmentWholesaleDetailsActivity3) : Callback<GetpurcheckoutBean> {
    override fun onResponse(
        call: Call<GetpurcheckoutBean>,
        response: Response<GetpurcheckoutBean>
    ) {
        activity.onDialogEnd()
        try {
            if (response.body()!!.code != 200) {
                ToastUtils.showToast(activity, response.body()!!.msg)
                return
            }
            // A 200 response with no data returns quietly, since the dialog is already closed by
            // then.
            if (response.body()!!.data == null) return
            val data = response.body()!!.data
            if (null != data.way_list && data.way_list.size > 0) {
                activity.products.addAll(data.way_list)
            }
            activity.findViewById<TextView>(R.id.tv_fee).text =
                activity.getString(R.string.txt_fare_2) + data.format_cloud_storage_free
            // The adapter gets format_cloud_storage_free as format_daan_pay_price, the same value
            // shown in tv_fee, before its list is replaced and redrawn.
            activity.productAdapter.format_daan_pay_price = data.format_cloud_storage_free
            activity.productAdapter.updatalist(activity.products)
            activity.productAdapter.notifyDataSetChanged()

            if (!TextUtils.isEmpty(data.order_remark)) {
                // The remark is kept on the activity and also put into edit_re_content; an empty
                // or null remark leaves both as they were.
                activity.order_remark = data.order_remark

                activity.findViewById<EditText>(R.id.edit_re_content).setText(activity.order_remark)
            }
            val order_total = response.body()!!.data.order_total
            // Without order_total, tv_order_price and tv_discount keep their previous text.
            if (null != order_total) {
                if (!TextUtils.isEmpty(order_total.format_amount)) {
                    activity.findViewById<TextView>(R.id.tv_order_price).text =
                        order_total.format_amount
                }
                //检测优惠券
                if (!TextUtils.isEmpty(order_total.discount)) {
                    try {
                        order_total.discount.toDouble()
                        if (order_total.discount.toDouble() <= 0) {
                            activity.findViewById<TextView>(R.id.tv_discount).text =
                                activity.getString(R.string.txt_none)
                        } else {
                            if (!TextUtils.isEmpty(order_total.format_discount)) {
                                activity.findViewById<TextView>(R.id.tv_discount).text =
                                    "-" + order_total.format_discount
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            if (!TextUtils.isEmpty(data.total_number)) {
                //设置商品总数
                activity.findViewById<TextView>(R.id.tv_total_number_of_goods).text =
                    data.total_number
            }
        } catch (e: Exception) {
        }
    }

    override fun onFailure(call: Call<GetpurcheckoutBean>, t: Throwable) {
        try {
            // Only the dialog is closed here; the throwable t is not reported anywhere.
            activity.onDialogEnd()
        } catch (e: Exception) {
        }
    }

}
