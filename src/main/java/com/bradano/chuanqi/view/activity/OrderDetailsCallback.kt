/*
 * Handles the return-goods detail response for the dealer wholesale order detail screen and writes
 * the result into DealerOrderShipmentWholesaleDetailsActivity5. It stores ids, the order number,
 * logistics fields and the product list on the activity's public fields, fills, shows or hides its
 * views, and picks the bottom buttons from back_status. onResponse and onFailure both call
 * onDialogEnd to close the loading dialog. A ReceiptReturnGoodsClickListener built from this
 * callback reaches the activity later through outerActivity. Any exception inside onResponse is
 * swallowed, so a failure partway leaves the screen updated only up to that step.
 */
package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetreturnGoodsInfoTXBean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * outerActivity is a public val because ReceiptReturnGoodsClickListener reads it to call back into
 * the activity.
 */
class OrderDetailsCallback(val outerActivity: DealerOrderShipmentWholesaleDetailsActivity5) :
    Callback<GetreturnGoodsInfoTXBean> {
    override fun onResponse(
        call: Call<GetreturnGoodsInfoTXBean?>,
        response: Response<GetreturnGoodsInfoTXBean?>
    ) {
        outerActivity.onDialogEnd()
        try {
            // body() is null for a non-2xx response, so the !! throws and the outer catch swallows
            // it: no views change and no toast appears. Any code other than 200 goes to the toast
            // branch below.
            if (response.body()!!.code == 200) {
                // A 200 response with null data leaves the screen unchanged and shows no message.
                if (response.body()!!.data != null) {
                    outerActivity.is_new_order  ="1"


                    val bean = response.body()!!.data
                        try {
                            outerActivity.getreturnGoodsInfoTXBean = response.body()!!.data
                        } catch (e: java.lang.Exception) {
                        }
                        if (!TextUtils.isEmpty(bean.back_type_name)) {
                            outerActivity.findViewById<TextView>(R.id.tv_id_style).text = bean.back_type_name
                        }

                        // The row is hidden first and shown only when refund_money is non-empty,
                        // so an amount from an earlier response does not stay visible.
                        outerActivity.findViewById<ConstraintLayout>(R.id.cl_return_money).visibility = View.GONE
                        if (!TextUtils.isEmpty(bean.refund_money)) {
                            outerActivity.findViewById<ConstraintLayout>(R.id.cl_return_money).visibility = View.VISIBLE
                            outerActivity.findViewById<TextView>(R.id.tv_return_money).text = outerActivity.getString(R.string.txt_product_total_price) + bean.refund_money
                        }


                        // return_id and back_id always receive the same value.
                        outerActivity.return_id = bean.return_id.toString()

                        outerActivity.back_id = bean.return_id.toString()

                        outerActivity.t_order_sn = bean.t_order_sn

                        // copy_content is reset, then each non-empty piece is appended with a "-"
                        // separator. With order sn "A1", apply time "T", user "U", shipping name
                        // "S" and logistic_no "N" the result is "A1-T-U-S-N". If t_order_sn is
                        // empty, the string starts with "-".
                        outerActivity.copy_content = ""
                        outerActivity.findViewById<ConstraintLayout>(R.id.cl_order_copy).visibility = View.VISIBLE
                        if (!TextUtils.isEmpty(bean.t_order_sn)) {
                            outerActivity.copy_content = (outerActivity.copy_content + bean.t_order_sn)
                        }
                        if (!TextUtils.isEmpty(bean.apply_time)) {
                            outerActivity.copy_content = (outerActivity.copy_content + "-" + bean.apply_time)
                        }
                        if (bean.apply_user != null) {
                            if (!TextUtils.isEmpty(bean.apply_user.user_name)) {
                                outerActivity.copy_content = (outerActivity.copy_content + "-" + bean.apply_user.user_name)
                            }
                        }
                        // Only the first logistics entry is read. The three checks on it are
                        // independent, so each field is set only when its own value is non-empty.
                        if (bean.order_logistics != null && bean.order_logistics.size > 0) {
                            if (!TextUtils.isEmpty(bean.order_logistics[0].shipping_name)) {

                                outerActivity.copy_content =
                                    (outerActivity.copy_content + "-" + bean.order_logistics[0].shipping_name)
                                outerActivity.findViewById<TextView>(R.id.tv_order_wuliu_name).text =
                                    bean.order_logistics[0].shipping_name
                            }
                        }

                        if (bean.order_logistics != null && bean.order_logistics.size > 0) {
                            if (!TextUtils.isEmpty(bean.order_logistics[0].shipping_code)) {

                                    // shipping_name is stored here whenever shipping_code is
                                    // non-empty, even if the name itself is empty.
                                    outerActivity.shipping_code = bean.order_logistics[0].shipping_code
                                    outerActivity.shipping_name = bean.order_logistics[0].shipping_name
                                outerActivity.findViewById<TextView>(R.id.tv_order_wuliu_name).text =
                                    bean.order_logistics[0].shipping_name
                            }
                        }

                        if (bean.order_logistics != null && bean.order_logistics.size > 0) {
                            if (!TextUtils.isEmpty(bean.order_logistics[0].logistics_number)) {

                                outerActivity.logistics_number = bean.order_logistics[0].logistics_number
                            }
                        }

                        // A non-empty logistic_no shows the logistics row and the button that
                        // sends clicks to the activity. Note that tv_order_wuliu_sn receives
                        // back_status_name rather than the number, which is kept in logistics_sn.
                        if (!TextUtils.isEmpty(bean.logistic_no)) {

                            outerActivity.logistics_sn = bean.logistic_no
                            outerActivity.findViewById<TextView>(R.id.tv_order_wuliu_sn).text = bean.back_status_name
                            outerActivity.findViewById<TextView>(R.id.tv_order_wuliu_sn).visibility = View.VISIBLE
                            outerActivity.findViewById<TextView>(R.id.tv_order_wuliu_name).visibility = View.VISIBLE
                            outerActivity.findViewById<TextView>(R.id.tv_order_wuliu_btn).visibility = View.VISIBLE
                            outerActivity.findViewById<TextView>(R.id.tv_order_wuliu_btn)
                                .setOnClickListener(outerActivity)
                            outerActivity.copy_content = outerActivity.copy_content + "-" + bean.logistic_no
                        }

                        outerActivity.findViewById<TextView>(R.id.tv_order_num).text =
                            outerActivity.getString(R.string.txt_order_number_title1) + "   " + bean.t_order_sn
                        outerActivity.findViewById<TextView>(R.id.tv_order_status).text =
                            bean.back_status_name
                        // If apply_user is null, the mobile line throws and this inner catch
                        // absorbs it, leaving the add time already set and the later steps still
                        // running.
                        try {
                            outerActivity.findViewById<TextView>(R.id.tv_order_add_time).text =
                                outerActivity.getString(R.string.txt_add_order_time_title1) + "   " + bean.apply_time
                                outerActivity.findViewById<TextView>(R.id.tv_order_buyer).setText(" " + bean.apply_user.mobile)

                        } catch (e: java.lang.Exception) {
                        }
                        // Cleared before the refuse_reason check so that a reason from an earlier
                        // response does not remain in the field.
                        outerActivity.findViewById<EditText>(R.id.edit_d_content).setText("")
                        if (!TextUtils.isEmpty(bean.refuse_reason)) {

                            outerActivity.findViewById<EditText>(R.id.edit_d_content).setText(bean.refuse_reason)
                        }
                        // The activity's list is emptied and refilled in place. The same list is
                        // then handed to the adapter below.
                        outerActivity.products.clear()
                        if (bean.return_product != null) {
                            outerActivity.products.addAll(bean.return_product)
                            if (outerActivity.products.size > 0) {

                                // goods_img comes only from the first product. When that product
                                // has no image, the activity keeps its previous goods_img.
                                if (outerActivity.products[0].goods_info != null) {
                                    if (outerActivity.products[0].goods_info.goods_img != null) {
                                        outerActivity.goods_img =
                                            outerActivity.products[0].goods_info.goods_img
                                    }
                                }
                            }
                        }
                        outerActivity.findViewById<TextView>(R.id.tv_purchase_record).visibility =
                            View.GONE


                        try {
                            // status_back and back_type both come from back_status. The branches
                            // below compare status_back as a string.
                            outerActivity.status_back = bean.back_status.toString()
                            outerActivity.back_type = bean.back_status.toString()
                        } catch (e: java.lang.Exception) {
                        }
                        //申请中
                        if (outerActivity.status_back.equals("0")) {
                            outerActivity.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                            outerActivity.findViewById<TextView>(R.id.tv_agree).visibility = View.VISIBLE
                            outerActivity.findViewById<TextView>(R.id.tv_disagree).visibility =
                                View.VISIBLE
                            outerActivity.findViewById<TextView>(R.id.tv_pay).visibility = View.GONE
                            // tv_pay is hidden in this status but still gets a listener that calls
                            // receiptReturnGoodsOrder. The listener fires only if the view becomes
                            // visible.
                            outerActivity.findViewById<TextView>(R.id.tv_pay)
                                .setOnClickListener(ReceiptReturnGoodsClickListener(this))
                        }

                        // The status checks are independent ifs. A status other than "0", "8" or
                        // "3" leaves the bottom bar and its buttons as they were. For "8", tv_ruku
                        // is the only button shown.
                        if (outerActivity.status_back.equals("8")) {
                            outerActivity.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                            outerActivity.findViewById<TextView>(R.id.tv_agree).visibility = View.GONE
                            outerActivity.findViewById<TextView>(R.id.tv_disagree).visibility =
                                View.GONE
                            outerActivity.findViewById<TextView>(R.id.tv_pay).visibility = View.GONE
                            outerActivity.findViewById<TextView>(R.id.tv_ruku).visibility = View.VISIBLE
                        }
                        //同意
                        if (outerActivity.status_back.equals("3")) {
                            outerActivity.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                            outerActivity.findViewById<TextView>(R.id.tv_agree).visibility = View.GONE
                            outerActivity.findViewById<TextView>(R.id.tv_disagree).visibility =
                                View.GONE
                            // For status "3", tv_pay is relabelled as confirm receipt. tv_rollover
                            // is hidden but still routes clicks to the activity.
                            outerActivity.findViewById<TextView>(R.id.tv_pay).visibility = View.VISIBLE
                            outerActivity.findViewById<TextView>(R.id.tv_pay).text = outerActivity.getString(R.string.txt_confirm_receipt)
                            outerActivity.findViewById<TextView>(R.id.tv_rollover).visibility =
                                View.GONE
                            outerActivity.findViewById<TextView>(R.id.tv_rollover)
                                .setOnClickListener(outerActivity)
                        }
                        // The list and back_status are given to the adapter before
                        // notifyDataSetChanged, so the redraw uses both.
                        outerActivity.productAdapter
                            .updatalist(outerActivity.products)
                        outerActivity.productAdapter
                            .setrefund_type(bean.back_status)
                        outerActivity.productAdapter
                            .notifyDataSetChanged()


                        // These order-action views are hidden whatever the status.
                        outerActivity.findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                        outerActivity.findViewById<TextView>(R.id.tv_payment_method).visibility =
                            View.GONE
                        outerActivity.findViewById<TextView>(R.id.tv_center_btn).visibility = View.GONE
                        outerActivity.findViewById<TextView>(R.id.tv_right_btn).visibility = View.GONE
                        outerActivity.findViewById<ConstraintLayout>(R.id.cl_delivery_information).visibility =
                            View.GONE

                }

            } else {
                // The server's msg is shown as a toast, and the screen is left untouched.
                ToastUtils.showToast(outerActivity, response.body()!!.msg)
            }

        } catch (e: Exception) {
        }

    }

    /**
     * On a network or conversion failure, the dialog is closed and no message is shown to the
     * user.
     */
    override fun onFailure(call: Call<GetreturnGoodsInfoTXBean?>, t: Throwable) {
        try {
            outerActivity.onDialogEnd()
        } catch (e: java.lang.Exception) {

        }
    }

}
