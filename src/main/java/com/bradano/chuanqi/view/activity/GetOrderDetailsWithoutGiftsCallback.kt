/*
 * Binds a return-order detail response without gift rows onto
 * DealerOrderShipmentWholesaleDetailsActivity4, writing activity fields as well as views. The
 * fields it writes are is_new_order, choose_way_id, back_id, status_back, refund_type and status.
 * Control runs through fixed stages: delivery choice and picker, header and remark, a one-row
 * product list, refund_type label rules, status 9 buttons, adapter refresh, refund panel, pay and
 * address buttons, logistics, then the status 5 edit mode. Later stages test the activity's
 * status_back and is_self rather than the entity, so status_back must be assigned before them, and
 * later stages may overwrite visibility set earlier. Unlike the gift variant, any failure here
 * shows a retry toast.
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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetreturnGoodsInfoBean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetOrderDetailsWithoutGiftsCallback(
    // Reference to the outer activity
    val activity: DealerOrderShipmentWholesaleDetailsActivity4
) : Callback<GetreturnGoodsInfoBean> {
    /**
     * Invoked for a received HTTP response.
     *
     *
     * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
     * Call [Response.isSuccessful] to determine if the response indicates success.
     */
    override fun onResponse(
        call: Call<GetreturnGoodsInfoBean>,
        response: Response<GetreturnGoodsInfoBean>
    ) {
        // The loading dialog is closed first, before the body is read, so it goes away even when
        // parsing or view updates throw.
        activity.onDialogEnd()

        // Any exception thrown below, including the NullPointerException from a null body, a null
        // data entity or a null ChooseWayBeanEntity, is caught at the end, which asks the user to
        // try again; the screen is left partly filled in up to the failing step.
        try {
            if (response.body()!!.code == 200) {

                // A 200 response with null data changes nothing on screen and shows no message.
                if (response.body()!!.data != null) {
                    val getreturnGoodsInfoDataEntity =
                        response.body()!!.data
                    // Both names refer to the same entity. The rest of the method uses
                    // ordersBackgoodsInfoDataEntity.
                    val ordersBackgoodsInfoDataEntity =
                        getreturnGoodsInfoDataEntity

                    // is_new_order is copied only when present, so a null value keeps the
                    // activity's previous setting. The gift variant forces "1" instead.
                    if (response.body()!!.data!!.is_new_order != null) {
                        activity.is_new_order = response.body()!!.data!!.is_new_order

                    }
                    // A null or empty choose_way leaves the list, picker, choose_way_id and style
                    // label unchanged.
                    if (response.body()!!.data!!.choose_way != null && response.body()!!.data!!
                            .choose_way!!.size > 0
                    ) {
                        if (activity.ChooseWayBeanEntity != null) {
                            activity.ChooseWayBeanEntity!!.clear()
                        }
                        // If ChooseWayBeanEntity is null the clear is skipped but this addAll
                        // throws, which aborts the rest of the update through the outer catch.
                        activity.ChooseWayBeanEntity!!.addAll(
                            response.body()!!.data!!.choose_way!!
                        )
                        // The picker is rebuilt from the fresh list before the first entry is used
                        // as the default, so the picker and the chosen id start out on the same
                        // entry.
                        activity.initScaleOptionPicker(activity.ChooseWayBeanEntity!!)
                        // The first choose_way entry is the default; an empty id or name keeps
                        // whatever choose_way_id or label the activity already had.
                        if (!TextUtils.isEmpty(activity.ChooseWayBeanEntity!![0].choose_way_id)) {
                            activity.choose_way_id =
                                activity.ChooseWayBeanEntity!![0].choose_way_id
                        }
                        // Example: a first entry with id "2" and an empty name sets choose_way_id
                        // to "2" but leaves the old label text.
                        if (!TextUtils.isEmpty(activity.ChooseWayBeanEntity!![0].choose_way_name)) {
                            activity.findViewById<TextView>(R.id.tv_id_style)
                                .text = activity.ChooseWayBeanEntity!![0].choose_way_name
                        }
                    }
                    // back_id is set on every response with data. The status "0" and "4" blocks
                    // below assign the same value again.
                    activity.back_id = ordersBackgoodsInfoDataEntity!!.back_id
                    //TODO 订单号
                    activity.findViewById<TextView>(R.id.tv_order_num)
                        .text = activity.getString(R.string.txt_add_order_time_title1) + "   " + ordersBackgoodsInfoDataEntity!!.return_sn
                    //TODO 订单状态
                    activity.findViewById<TextView>(R.id.tv_order_status)
                        .text = ordersBackgoodsInfoDataEntity!!.status_name
                    //TODO 下单时间
                    activity.findViewById<TextView>(R.id.tv_order_add_time)
                        .text = activity.getString(R.string.txt_add_order_time_title1) + "   " + ordersBackgoodsInfoDataEntity!!.add_time
                    //TODO 下单用户
                    activity.findViewById<TextView>(R.id.tv_order_buyer)
                        .text = ordersBackgoodsInfoDataEntity!!.user_name + " (" + ordersBackgoodsInfoDataEntity!!.u_mobile + ")"


                    // The remark box is cleared first so a remark from an earlier response does
                    // not remain when this one has none.
                    activity.findViewById<EditText>(R.id.edit_d_content)
                        .setText("")
                    if (!TextUtils.isEmpty(ordersBackgoodsInfoDataEntity!!.remark)) {
                        activity.findViewById<EditText>(R.id.edit_d_content)
                            .setText(ordersBackgoodsInfoDataEntity!!.remark)
                    }

                    // The list is cleared first, so rows from a previous response, including gift
                    // rows added by the gift variant into the same list, do not remain.
                    activity.products.clear()
                    // The list always holds exactly one entry, the return record itself, which the
                    // product adapter renders.
                    activity.products.add(ordersBackgoodsInfoDataEntity!!)
                    // The purchase-record link is hidden by default. Only refund_type "3" with
                    // back_handle "1" and is_self "0" shows it again.
                    activity.findViewById<TextView>(R.id.tv_purchase_record)
                        .visibility = View.GONE

                    // status_back is stored on the activity before the refund_type branches,
                    // because they compare activity.status_back rather than the entity.
                    activity!!.status_back =
                        ordersBackgoodsInfoDataEntity!!.status_back
                    // A null or empty refund_type skips all three branches and keeps the
                    // activity's previous refund_type value.
                    if (!TextUtils.isEmpty(ordersBackgoodsInfoDataEntity!!.refund_type)) {
                        activity.refund_type =
                            ordersBackgoodsInfoDataEntity!!.refund_type
                        // The refund_type branches only set the style label, its click handling
                        // and the remark and bottom bar visibility; any other value leaves those
                        // views as they were.
                        when (ordersBackgoodsInfoDataEntity!!.refund_type) {
                            "1" -> {
                                activity.findViewById<TextView>(R.id.tv_id_style)
                                    .text = activity.getString(R.string.txt_third_)
                                // Clicking the style label is disabled by default in every branch;
                                // only type "2" with status_back "5" and is_self "0" turns it back
                                // on.
                                activity.findViewById<TextView>(R.id.tv_id_style)
                                    .setOnClickListener(null)
                                if (ordersBackgoodsInfoDataEntity!!.status_back.equals(
                                        "0"
                                    )
                                ) {
                                }
                                // Type "1" hides the remark box unless status "5" with is_self "0"
                                // shows it again together with the bottom bar.
                                activity.findViewById<EditText>(R.id.edit_d_content)
                                    .visibility = View.GONE

                                if (activity.status_back.equals("5") && activity.is_self.equals(
                                        "0"
                                    )
                                ) {
                                    activity.findViewById<EditText>(R.id.edit_d_content)
                                        .visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.ll_bottom)
                                        .visibility = View.VISIBLE
                                }

                            }
                            "2" -> {
                                activity.findViewById<TextView>(R.id.tv_id_style)
                                    .setOnClickListener(null)
                                // Example: with choose_way_id "2" the label ends as self-pickup,
                                // even though the express text is written here first.
                                activity.findViewById<TextView>(R.id.tv_id_style)
                                    .text = activity.getString(R.string.txt_express_delivery)
                                if (activity.status_back.equals("5") && activity.is_self.equals(
                                        "0"
                                    )
                                ) {
                                    activity.findViewById<EditText>(R.id.edit_d_content)
                                        .visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.ll_bottom)
                                        .visibility = View.VISIBLE
                                    activity.findViewById<TextView>(R.id.tv_id_style)
                                        .setOnClickListener(activity)
                                }
                                if (!TextUtils.isEmpty(ordersBackgoodsInfoDataEntity!!.choose_way_id)) {
                                    // The label set above is overridden by choose_way_id: "1"
                                    // keeps the express label, "2" shows the self-pickup label,
                                    // other values keep the express label.
                                    if (ordersBackgoodsInfoDataEntity!!.choose_way_id == "1")
                                        activity.findViewById<TextView>(R.id.tv_id_style)
                                            .text = activity.getString(R.string.txt_express_delivery)
                                    else if (ordersBackgoodsInfoDataEntity!!.choose_way_id == "2")
                                        activity.findViewById<TextView>(R.id.tv_id_style)
                                            .text = activity.getString(R.string.txt_since_mentioning)
                                }
                            }
                            "3" -> {

                                // Type "3" uses the return-registration label and rechecks the
                                // purchase-record link against back_handle and is_self.
                                activity.findViewById<TextView>(R.id.tv_id_style)
                                    .setOnClickListener(null)
                                activity.findViewById<TextView>(R.id.tv_id_style)
                                    .text = activity.getString(R.string.txt_return_registration)
                                activity.findViewById<TextView>(R.id.tv_purchase_record)
                                    .visibility = View.GONE
                                if (!TextUtils.isEmpty(
                                        ordersBackgoodsInfoDataEntity!!.back_handle
                                    )
                                ) {
                                    if (ordersBackgoodsInfoDataEntity!!.back_handle.equals("1") && activity.is_self.equals(
                                            "0"
                                        )
                                    ) {
                                        activity.findViewById<TextView>(R.id.tv_purchase_record)
                                            .visibility = View.VISIBLE
                                    }
                                }
                                activity.findViewById<EditText>(R.id.edit_d_content)
                                    .visibility = View.GONE
                                // Same status "5" / is_self "0" rule as the other types. The
                                // remark box and bottom bar are shown only in that case.
                                if (activity.status_back.equals("5") && activity.is_self.equals(
                                        "0"
                                    )
                                ) {
                                    activity.findViewById<EditText>(R.id.edit_d_content)
                                        .visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.ll_bottom)
                                        .visibility = View.VISIBLE
                                }

                            }
                        }
                    }


                    // Status "9" with is_self "0" hides the agree, disagree and pay buttons and
                    // shows only the rollover button, so the order can be handled again by its
                    // order status.
                    if (activity.status_back.equals("9") && activity.is_self.equals("0")) {
                        //售后拒绝后再以订单状态重新操作
                        activity.findViewById<LinearLayout>(R.id.ll_bottom)
                            .visibility = View.VISIBLE
                        // These three buttons are only hidden in this method. tv_agree and
                        // tv_disagree are never shown again here, while tv_pay can be shown by
                        // statuses "0" and "4".
                        activity.findViewById<TextView>(R.id.tv_agree).visibility = View.GONE
                        activity.findViewById<TextView>(R.id.tv_disagree).visibility = View.GONE
                        activity.findViewById<TextView>(R.id.tv_pay).visibility = View.GONE
                        activity.findViewById<TextView>(R.id.tv_rollover).visibility = View.VISIBLE
                        // tv_rollover gets its listener only here, and this method never clears
                        // it.
                        activity.findViewById<TextView>(R.id.tv_rollover)
                            .setOnClickListener(activity)
                    }

                    // The handle state and refund type are pushed to the adapter alongside the
                    // list, and notifyDataSetChanged redraws all rows with the new values.
                    activity.productAdapter
                        .setorder_handle(ordersBackgoodsInfoDataEntity!!.back_handle)
                    activity.productAdapter.updatalist(activity.products)
                    // The adapter gets the entity's raw refund_type even when it is empty.
                    // activity.refund_type keeps its previous value in that case, so the two can
                    // differ.
                    activity.productAdapter
                        .setrefund_type(ordersBackgoodsInfoDataEntity!!.refund_type)
                    activity.productAdapter.notifyDataSetChanged()

                    //根据退货单状态,操作退货单
                    activity.findViewById<TextView>(R.id.tv_left_btn).visibility =
                        View.GONE
                    // The generic order buttons and the payment-method text are hidden for every
                    // return order, regardless of status.
                    activity.findViewById<TextView>(R.id.tv_payment_method).visibility =
                        View.GONE
                    activity.findViewById<TextView>(R.id.tv_center_btn).visibility =
                        View.GONE
                    activity.findViewById<TextView>(R.id.tv_right_btn).visibility =
                        View.GONE
                    if (!TextUtils.isEmpty(ordersBackgoodsInfoDataEntity!!.back_handle)) {
                        // Integer.valueOf throws on a non-numeric back_handle, which ends the
                        // whole update through the outer catch.
                        activity.status =
                            Integer.valueOf(ordersBackgoodsInfoDataEntity!!.back_handle)
                    }
                    //判断是否有退款金额
                    if (!TextUtils.isEmpty(ordersBackgoodsInfoDataEntity!!.back_handle) && !TextUtils.isEmpty(
                            ordersBackgoodsInfoDataEntity!!.format_total_money
                        ) && ordersBackgoodsInfoDataEntity!!.back_handle != "1"
                    ) {
                        // The refund block needs a back_handle other than "1" and a formatted
                        // amount; the raw total_money then decides whether the block stays
                        // visible.
                        activity.findViewById<ConstraintLayout>(R.id.cl_return_money)
                            .visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tv_return_money).visibility =
                            View.VISIBLE
                        // The text is the refund title, a full-width colon and format_total_money
                        // unchanged, for example title + "：" + "12.50".
                        activity.findViewById<TextView>(R.id.tv_return_money)
                            .text =
                            activity.getString(R.string.txt_refund_amount_title) + "：" + ordersBackgoodsInfoDataEntity!!.format_total_money
                        // An empty total_money skips the parse, so the block stays visible based
                        // on format_total_money alone.
                        if (!TextUtils.isEmpty(ordersBackgoodsInfoDataEntity!!.total_money)) {
                            // A total_money that fails to parse counts as 0.00 and hides the
                            // refund block; for example "0.00" or "abc" hide it and "12.50" shows
                            // it.
                            var total_money = 0.00
                            try {
                                total_money =
                                    java.lang.Double.parseDouble(ordersBackgoodsInfoDataEntity!!.total_money)
                            } catch (e: Exception) {
                            }

                            // Example: "-3" parses to -3.0, which is not above 0, so the block is
                            // hidden as well.
                            if (total_money > 0) {
                                activity.findViewById<ConstraintLayout>(R.id.cl_return_money)
                                    .visibility = View.VISIBLE
                            } else {
                                activity.findViewById<ConstraintLayout>(R.id.cl_return_money)
                                    .visibility = View.GONE
                            }

                        }

                    }
                    //等待客户发货
                    if (!TextUtils.isEmpty(activity.is_self) && !TextUtils.isEmpty(activity.status_back) && activity.status_back.equals(
                            "0"
                        ) && activity.is_self.equals("0")
                    ) {
                        // Status "0" shows both the pay button and the address chooser. Status "4"
                        // below shows only the pay button.
                        activity.findViewById<TextView>(R.id.tv_pay).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.ll_choose_address)
                            .visibility = View.VISIBLE
                        // back_id was already set from the same entity earlier, so this assignment
                        // repeats that value.
                        activity.back_id = ordersBackgoodsInfoDataEntity!!.back_id
                    }

                    //左边按钮支付买家差价,4是 等待客户补款
                    if (!TextUtils.isEmpty(activity.is_self) && !TextUtils.isEmpty(activity.status_back) && activity.status_back.equals(
                            "4"
                        ) && activity.is_self.equals("0")
                    ) {
                        // Example: status_back "4" with is_self "1" fails the is_self test, so
                        // tv_pay keeps whatever visibility an earlier response left.
                        activity.findViewById<TextView>(R.id.tv_pay).visibility = View.VISIBLE
                        activity.back_id = ordersBackgoodsInfoDataEntity!!.back_id
                    }


                    //退货单状态处理
                    if (!TextUtils.isEmpty(activity.is_self) && !TextUtils.isEmpty(activity.status_back)) {
                        if (activity.status_back.equals("2") && activity.is_self.equals("0")) {
                            // With status "2" and is_self "0" the logistics view is filled and the
                            // second right button is shown, with its click handled by
                            // GetOrderDetailsWithoutGiftsReceiptReturnGoodsClickListener, which receives this callback.
                            activity.viewLogistics(ordersBackgoodsInfoDataEntity!!)
                            activity.findViewById<TextView>(R.id.tv_right_btn2).visibility =
                                View.VISIBLE
                            activity.findViewById<TextView>(R.id.tv_right_btn2)
                                .setOnClickListener(GetOrderDetailsWithoutGiftsReceiptReturnGoodsClickListener(this))
                        }

                        //等待供货商审核
                        if (activity.status_back.equals("1") && activity.is_self.equals("1")) {
                            // is_self "1" at status "1" or "2" only fills the logistics view, with
                            // no extra button. The three pairs never overlap, so viewLogistics
                            // runs at most once.
                            activity.viewLogistics(ordersBackgoodsInfoDataEntity!!)
                        }

                        //供货商已发货
                        if (activity.status_back.equals("2") && activity.is_self.equals("1")) {
                            activity.viewLogistics(ordersBackgoodsInfoDataEntity!!)
                        }

                    }

                    //等待分销商发货
                    if (!TextUtils.isEmpty(activity.is_self) && activity.status_back.equals("5")) {
                        // For status "5" the refund block is hidden here no matter what the amount
                        // checks above decided, because these checks run later.
                        activity.findViewById<ConstraintLayout>(R.id.cl_return_money).visibility =
                            View.GONE
                    }


                    //发运退款出货描述 操作
                    if (!TextUtils.isEmpty(activity.is_self) && activity.is_self.equals("0") && !TextUtils.isEmpty(
                            activity.is_self
                        ) && activity.status_back.equals("5")
                    ) {
                        // With status "5" and is_self "0" the delivery section is shown and focus
                        // moves to the remark box so it can be typed into at once.
                        activity.findViewById<ConstraintLayout>(R.id.cl_delivery_information).visibility =
                            View.VISIBLE
                        // Delivery information is shown here for every refund_type, unlike the
                        // gift variant, which hides it for type "2". Both focus flags are set
                        // before requestFocus, which has no effect on a view that cannot take
                        // focus.
                        activity.findViewById<EditText>(R.id.edit_d_content).isFocusableInTouchMode =
                            true
                        activity.findViewById<EditText>(R.id.edit_d_content).isFocusable = true
                        activity.findViewById<EditText>(R.id.edit_d_content).requestFocus()
                        activity.findViewById<LinearLayout>(R.id.ll_bottom).visibility =
                            View.VISIBLE
                        // For refund_type "2" the address picker is shown and the refund block
                        // stays hidden.
                        if (ordersBackgoodsInfoDataEntity!!.refund_type.equals("2")) {
                            activity.findViewById<LinearLayout>(R.id.ll_choose_address)
                                .visibility = View.VISIBLE
                            activity.findViewById<ConstraintLayout>(R.id.cl_return_money).visibility =
                                View.GONE
                        }
                    }
                }


            } else {
                // A non-200 code only shows the server message; no fields or views are reset, so
                // earlier values stay on screen.
                ToastUtils.showToast(activity, response.body()!!.msg)
            }
        } catch (e: Exception) {
            // getString runs inside the catch block, so the toast text is resolved only when an
            // exception has already occurred.
            ToastUtils.showToast(activity, activity.getString(R.string.txt_please_try_again))
        }

    }

    /**
     * Invoked when a network exception occurred talking to the server or when
     * an unexpected exception occurred creating the request or processing the
     * response.
     */
    override fun onFailure(call: Call<GetreturnGoodsInfoBean>, t: Throwable) {
        // The failure path only closes the dialog; nothing is shown to the user, and any exception
        // from closing it is ignored.
        try {

            activity.onDialogEnd()
        } catch (e: Exception) {
        }
    }
}
