/*
 * Binds one return-order detail response, the order row plus any gift rows, onto
 * DealerOrderShipmentWholesaleDetailsActivity4 in fixed stages. The stages run in this order:
 * default delivery choice and picker, header texts and remark, product list, refund_type label
 * rules, status 9 buttons, adapter refresh, refund panel, pay buttons, logistics, then the status
 * 5 edit mode. Later stages test the activity fields status_back and is_self rather than the
 * response, so status_back must be stored before them. A stage can also overwrite visibility that
 * an earlier stage set. The status 2 receipt button gets this callback, whose public activity
 * property the listener uses.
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

/**
 * Retrofit callback that fills the wholesale return-order details screen of
 * DealerOrderShipmentWholesaleDetailsActivity4 from one GetreturnGoodsInfoBean response. It writes
 * fields on the activity as well as views.
 */
class GetOrderDetailsWithGiftsCallback(val activity: DealerOrderShipmentWholesaleDetailsActivity4) : Callback<GetreturnGoodsInfoBean> {

    /**
     * The whole binding runs inside one try. The early return for null data and the non-200 toast
     * both leave without touching any view.
     */
    override fun onResponse(call: Call<GetreturnGoodsInfoBean>, response: Response<GetreturnGoodsInfoBean>) {
        // The loading dialog is closed before the body is read, so it also closes when the body is
        // null or the binding below throws.
        activity.onDialogEnd()
        // Any exception from here on is swallowed. Views already set stay as they are and the
        // steps after the throwing line are skipped.
        try {
            // A null body throws at the !! and is swallowed, so nothing changes and no toast
            // appears.
            if (response.body()!!.code == 200) {
                // Inside run, unqualified names such as products, status_back and findViewById
                // resolve to the activity. Reaching the callback itself needs
                // this@GetOrderDetailsWithGiftsCallback.
                activity.run {
                    // run is inline, so this return leaves onResponse itself. Nothing on the
                    // screen changes when data is null.
                    if (response.body()?.data == null) {
                        // 数据为空时不处理
                        return
                    }

                    // 更新UI显示数据
                    is_new_order = "1"
                    // is_new_order is forced to "1" for every response that has data, whatever the
                    // body says. data then holds the entity already checked as non-null.
                    val data = response.body()!!.data
                    // The first choose_way entry becomes the default id and label. An empty or
                    // missing list leaves the previous picker contents and choose_way_id
                    // untouched.
                    if (response.body()?.data?.choose_way != null && response.body()?.data?.choose_way!!.size > 0) {
                        // When ChooseWayBeanEntity is null, the ?.clear() is skipped, but the !!
                        // on the next line throws and the outer catch ends the whole update.
                        ChooseWayBeanEntity?.clear()
                        ChooseWayBeanEntity!!.addAll(response.body()?.data?.choose_way!!)
                        // The picker is rebuilt from the refreshed list before index 0 is read, so
                        // its first option matches the default id chosen next.
                        initScaleOptionPicker(ChooseWayBeanEntity!!)
                        if (!TextUtils.isEmpty(ChooseWayBeanEntity?.get(0)?.choose_way_id)) {
                            choose_way_id = ChooseWayBeanEntity!![0].choose_way_id
                        }
                        if(!TextUtils.isEmpty(ChooseWayBeanEntity?.get(0)?.choose_way_name)){
                            findViewById<TextView>(R.id.tv_id_style).text = ChooseWayBeanEntity!![0].choose_way_name
                        }
                    }
                    // back_id is set on every response with data. The status "0" and "4" blocks
                    // further down assign the same value again.
                    back_id = data.back_id

                    // String concatenation turns a null return_sn, add_time, user_name or u_mobile
                    // into the literal text "null" on screen. A null status_name instead shows as
                    // empty.
                    findViewById<TextView>(R.id.tv_order_num).text = getString(R.string.txt_order_number_title1) + "   " + data?.return_sn
                    findViewById<TextView>(R.id.tv_order_status).text = data?.status_name
                    findViewById<TextView>(R.id.tv_order_add_time).text = getString(R.string.txt_add_order_time_title1) + "   " + data?.add_time
                    findViewById<TextView>(R.id.tv_order_buyer).text = data?.user_name + " (" + data?.u_mobile + ")"
                    // The box is cleared first, so a remark from an earlier response does not
                    // remain when this one has none.
                    findViewById<EditText>(R.id.edit_d_content).setText("")

                    if (!TextUtils.isEmpty(data?.remark)) {
                        findViewById<EditText>(R.id.edit_d_content).setText(data?.remark)
                    }

                    // The list is rebuilt on every response. The order row is always first, and
                    // each gift follows as its own row.
                    products.clear()
                    products.add(data!!)
                    if (data?.gift_goods != null && data?.gift_goods!!.isNotEmpty()) {
                        // Example: an order with two gifts gives three rows, the order first, then
                        // gift 0 and gift 1 in server order.
                        for (i in 0 until data.gift_goods.size) {
                            // Gift rows are tagged with the giveaway suffix on the name and an
                            // empty money string, so the adapter can show them without a price.
                            val bean = GetreturnGoodsInfoBean.DataBean()
                            // Only image, quantity, unit and name are copied. Every other field of
                            // the new DataBean keeps its default.
                            bean.goods_img = data.gift_goods[i].goods_img
                            bean.return_number = data.gift_goods[i].return_number
                            bean.inventory_unit = data.gift_goods[i].inventory_unit
                            bean.goods_name = data.gift_goods[i].goods_name + getString(R.string.txt_giveaway_t)
                            bean.format_total_money = ""
                            products.add(bean)
                        }
                    }
                    // 更新采购记录隐藏
                    findViewById<TextView>(R.id.tv_purchase_record).visibility = View.GONE

                    // status_back is stored before the refund_type branches because they read it
                    // through the activity field.
                    status_back = data.status_back

                    // An empty refund_type skips all three branches and keeps the activity's
                    // previous refund_type field and label.
                    if (!TextUtils.isEmpty(data.refund_type)) {
                        refund_type = data.refund_type
                        // Values other than "1", "2" and "3" leave tv_id_style and the edit box as
                        // they were.
                        when (data.refund_type) {
                            "1" -> {
                                // Type "1" gets a fixed, non-clickable label. The remark box is
                                // hidden unless status "5" with is_self "0" shows it together with
                                // the bottom bar.
                                findViewById<TextView>(R.id.tv_id_style).text = getString(R.string.txt_third_)
                                findViewById<TextView>(R.id.tv_id_style).setOnClickListener(null)

                                data.status_back.equals("0")
                                findViewById<EditText>(R.id.edit_d_content).visibility = View.GONE

                                // is_self is never assigned in this callback, so every is_self
                                // test here uses whatever value the activity held before the
                                // response.
                                if (status_back == "5" && is_self == "0") {
                                    findViewById<EditText>(R.id.edit_d_content).visibility = View.VISIBLE
                                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                                }
                            }
                            "2" -> {
                                findViewById<TextView>(R.id.tv_id_style).setOnClickListener(null)
                                findViewById<TextView>(R.id.tv_id_style).text = getString(R.string.txt_express_delivery)
                                if (status_back == "5" && is_self == "0") {
                                    findViewById<EditText>(R.id.edit_d_content).visibility = View.VISIBLE
                                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                                    // tv_id_style is clickable only for refund_type "2" when
                                    // status_back is "5" and is_self is "0". The other branches
                                    // clear its listener.
                                    findViewById<TextView>(R.id.tv_id_style).setOnClickListener(activity)
                                }
                                // A choose_way_id of "1" or "2" replaces the label set above. Any
                                // other value keeps the express-delivery text.
                                if (!TextUtils.isEmpty(data.choose_way_id)) {
                                    if (data.choose_way_id == "1") {
                                        findViewById<TextView>(R.id.tv_id_style).text = getString(R.string.txt_express_delivery)
                                    } else if (data.choose_way_id == "2") {
                                        findViewById<TextView>(R.id.tv_id_style).text = getString(R.string.txt_since_mentioning)
                                    }
                                }
                            }
                            "3" -> {
                                // Type "3" uses the return-registration label and hides the
                                // purchase-record link before deciding whether to show it again.
                                findViewById<TextView>(R.id.tv_id_style).setOnClickListener(null)
                                findViewById<TextView>(R.id.tv_id_style).text = getString(R.string.txt_return_registration)
                                findViewById<TextView>(R.id.tv_purchase_record).visibility = View.GONE
                                // Example: back_handle "1" with is_self "1" fails the test, so the
                                // link stays hidden.
                                if (!TextUtils.isEmpty(data.back_handle) && data.back_handle == "1" && is_self == "0") {
                                    findViewById<TextView>(R.id.tv_purchase_record).visibility = View.VISIBLE
                                }
                                findViewById<EditText>(R.id.edit_d_content).visibility = View.GONE
                                if (status_back == "5" && is_self == "0") {
                                    findViewById<EditText>(R.id.edit_d_content).visibility = View.VISIBLE
                                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                    // 隐藏[同意] [拒绝] [付款]，只显示 tv_rollover
                    if (status_back == "9" && is_self == "0") {
                        // This block only hides and shows buttons. tv_agree and tv_disagree are
                        // never made visible again by this callback.
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_agree).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_disagree).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_pay).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_rollover).visibility = View.VISIBLE
                        // tv_rollover gets its listener only in this case, and nothing here clears
                        // it afterwards.
                        findViewById<TextView>(R.id.tv_rollover).setOnClickListener(activity)
                    }

                    // The handle and refund type are set before the list is swapped, so rows are
                    // bound with the new values when notifyDataSetChanged runs.
                    productAdapter.setorder_handle(data.back_handle)
                    productAdapter.updatalist(products!!)
                    // The adapter gets the entity's refund_type even when it is empty. The
                    // activity field is only updated for a non-empty value, so the two can differ.
                    productAdapter.setrefund_type(data.refund_type)
                    productAdapter.notifyDataSetChanged()
                    // The four generic order buttons and the payment-method text are hidden for
                    // every return order, whatever its status.
                    findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_payment_method).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_center_btn).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_right_btn).visibility = View.GONE

                    if (!TextUtils.isEmpty(data?.back_handle)) {
                        // A non-numeric back_handle makes Integer.valueOf throw. The outer catch
                        // then skips every step below.
                        status = Integer.valueOf(data?.back_handle!!)
                    }
                    // The refund panel appears only when back_handle is set and is not "1", and
                    // format_total_money is not empty.
                    if (!TextUtils.isEmpty(data?.back_handle)
                            && !TextUtils.isEmpty(data?.format_total_money)
                            && data?.back_handle != "1"
                    ) {
                        findViewById<ConstraintLayout>(R.id.cl_return_money).visibility = View.VISIBLE

                        // The label is the refund title, a full-width colon and format_total_money
                        // unchanged, for example title + "：" + "12.50".
                        findViewById<TextView>(R.id.tv_return_money).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_return_money).text = getString(R.string.txt_refund_amount_title) + "：" + data.format_total_money
                        // A total_money that fails to parse counts as 0, which hides the panel.
                        // For example, "0.00" or "abc" hides it, while "12.5" keeps it shown. An
                        // empty total_money leaves it visible.
                        if (!TextUtils.isEmpty(data.total_money)) {
                            var money = 0.0
                            try {
                                money = data.total_money.toDouble()
                            } catch (e: Exception) {
                            }
                            // Example: "-1" parses to -1.0, which is not above 0, so the panel is
                            // hidden.
                            if (money > 0) {
                                findViewById<ConstraintLayout>(R.id.cl_return_money).visibility = View.VISIBLE
                            } else {
                                findViewById<ConstraintLayout>(R.id.cl_return_money).visibility = View.GONE
                            }
                        }
                    }

                    // 显示[付款]按钮
                    if (!TextUtils.isEmpty(is_self) && !TextUtils.isEmpty(status_back) && status_back == "0" && is_self == "0") {
                        // Status "0" with is_self "0" shows both the pay button and the address
                        // chooser.
                        findViewById<TextView>(R.id.tv_pay).visibility = View.VISIBLE
                        // 显示退款地址
                        findViewById<LinearLayout>(R.id.ll_choose_address).visibility = View.VISIBLE
                        // This repeats the earlier back_id assignment from the same entity, so the
                        // value does not change.
                        back_id = data.back_id
                    }

                    // 显示[付款]按钮
                    if (!TextUtils.isEmpty(is_self) && !TextUtils.isEmpty(status_back) && status_back == "4" && is_self == "0") {
                        // Status "4" shows the pay button but, unlike status "0", leaves the
                        // address chooser as it was.
                        findViewById<TextView>(R.id.tv_pay).visibility = View.VISIBLE
                        back_id = data.back_id
                    }

                    // 显示物流信息
                    if (!TextUtils.isEmpty(is_self) && !TextUtils.isEmpty(status_back)) {
                        // The three status and is_self pairs never overlap, so viewLogistics runs
                        // at most once per response, always with the same entity.
                        if (status_back == "2" && is_self == "0") {
                            viewLogistics(data)
                            findViewById<TextView>(R.id.tv_right_btn2).visibility = View.VISIBLE
                            // Only the is_self "0" case at status "2" gets the extra button. The
                            // is_self "1" cases show logistics alone.
                            findViewById<TextView>(R.id.tv_right_btn2).setOnClickListener(GetOrderDetailsWithGiftsReceiptReturnGoodsClickListener(this@GetOrderDetailsWithGiftsCallback))
                        }
                        if (status_back == "1" && is_self == "1") {
                            viewLogistics(data)
                        }
                        if (status_back == "2" && is_self == "1") {
                            viewLogistics(data)
                        }
                    }

                    // Status "5" always hides the refund panel, even after the money check above
                    // showed it.
                    if (!TextUtils.isEmpty(is_self) && status_back == "5") {
                        findViewById<ConstraintLayout>(R.id.cl_return_money).visibility = View.GONE
                    }

                    if (!TextUtils.isEmpty(is_self)) {
                        // For is_self "0" at status "5", the remark box becomes editable and
                        // focused, and the action bar is shown. Delivery info is hidden only for
                        // refund_type "2", which instead shows the address picker.
                        if (is_self == "0" && !TextUtils.isEmpty(is_self) && status_back == "5") {
                            if (!TextUtils.isEmpty(data.refund_type) && data.refund_type == "2") {
                                findViewById<ConstraintLayout>(R.id.cl_delivery_information).visibility = View.GONE
                            } else {
                                findViewById<ConstraintLayout>(R.id.cl_delivery_information).visibility = View.VISIBLE
                            }
                            // Both focus flags are set before requestFocus, because requestFocus
                            // does nothing for a view that cannot take focus.
                            findViewById<EditText>(R.id.edit_d_content).isFocusableInTouchMode = true
                            findViewById<EditText>(R.id.edit_d_content).isFocusable = true
                            findViewById<EditText>(R.id.edit_d_content).requestFocus()
                            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                            // refund_type is read with !!, so a null value throws here and is
                            // swallowed by the outer catch after the views above were already set.
                            if (data.refund_type!!.equals("2")) {
                                findViewById<LinearLayout>(R.id.ll_choose_address).visibility = View.VISIBLE
                                findViewById<ConstraintLayout>(R.id.cl_return_money).visibility = View.GONE
                            }
                        }
                    }
                }
            } else {
                // Any non-200 code shows the server message and leaves the screen unchanged.
                activity.run {
                    // Reached only when the body exists but its code is not 200. The screen and
                    // activity fields stay as the previous response left them.
                    ToastUtils.showToast(activity, response.body()!!.msg)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Failure only closes the dialog. No message is shown and no data changes.
     */
    override fun onFailure(call: Call<GetreturnGoodsInfoBean>, t: Throwable) {
        try {
            // Any exception thrown by onDialogEnd is dropped here, so this failure path never
            // throws.
            activity.onDialogEnd()
        } catch (e: Exception) {

        }
    }
}
