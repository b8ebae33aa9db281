/*
 * Fills the screen of a DealerOrderShipmentWholesaleDetailsActivity3 from a checkout response that
 * Retrofit delivers. onResponse closes the activity's dialog first. Then, only when code is 200
 * and data is present, it appends way_list to the activity's products, passes the fee to a
 * TextView and to productAdapter, and sets the remark, total price, discount and item-count views.
 * Any exception in that body is swallowed, so a failure part way keeps the earlier updates and
 * skips the later ones.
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

class GetPurcheckoutCallback1(private val activity: DealerOrderShipmentWholesaleDetailsActivity3) : Callback<GetpurcheckoutBean> {
    override fun onResponse(call: Call<GetpurcheckoutBean>, response: Response<GetpurcheckoutBean>) {
        // This runs before the try, so the dialog closes on every outcome, including an error code
        // or a null body.
        activity.onDialogEnd()
        try {
            // A null body makes this !! throw, which lands in the outer catch with no toast shown.
            if (response.body()!!.code != 200) {
                ToastUtils.showToast(activity, response.body()!!.msg)
                return
            }
            if (response.body()!!.data == null) return
            val data = response.body()!!.data
            if (null != data.way_list && data.way_list.size > 0) {
                // This appends rather than replaces, so each successful response adds to whatever
                // products already holds.
                activity.products.addAll(data.way_list)
            }
            activity.findViewById<TextView>(R.id.tv_fee).text = activity.getString(R.string.txt_fare_2) + data.format_cloud_storage_free
            activity.productAdapter.format_daan_pay_price= data.format_cloud_storage_free
            activity.productAdapter.updatalist(activity.products)
            activity.productAdapter.notifyDataSetChanged()
            if (!TextUtils.isEmpty(data.order_remark)) {
                activity.order_remark = data.order_remark
                activity.findViewById<EditText>(R.id.edit_re_content).setText(activity.order_remark)
            }
            val order_total = response.body()!!.data.order_total
            if (null != order_total) {
                if (!TextUtils.isEmpty(order_total.format_amount)) {
                    activity.findViewById<TextView>(R.id.tv_order_price).text = order_total.format_amount
                }
                //检测优惠券
                if (!TextUtils.isEmpty(order_total.discount)) {
                    try {
                        order_total.discount.toDouble()
                        // A non-numeric discount throws here, and the inner catch leaves
                        // tv_discount unchanged. For example, "0" shows txt_none, while "5" with
                        // format_discount "5.00" shows "-5.00".
                        if (order_total.discount.toDouble() <= 0) {
                            activity.findViewById<TextView>(R.id.tv_discount).text = activity.getString(R.string.txt_none)
                        } else {
                            if (!TextUtils.isEmpty(order_total.format_discount)) {
                                activity.findViewById<TextView>(R.id.tv_discount).text = "-" + order_total.format_discount
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            if(!TextUtils.isEmpty(data.total_number)){
                //设置商品总数
                activity.findViewById<TextView>(R.id.tv_total_number_of_goods).text=data.total_number
            }
        } catch (e: Exception) {
        }
    }

    override fun onFailure(call: Call<GetpurcheckoutBean>, t: Throwable) {
        // The failure path does nothing but close the dialog, and any error from that is ignored.
        try {
            activity.onDialogEnd()
        } catch (e: Exception) {
        }
    }

}
