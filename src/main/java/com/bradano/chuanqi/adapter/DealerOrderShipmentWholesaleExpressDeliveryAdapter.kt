/*
 * Binds one row per goods line of a wholesale express shipment, showing the name with an optional
 * gift suffix, a quantity, a unit and an editable ship-quantity field. The owner first pushes
 * order-level flags through the setters, and convert reads them on every bind to decide whether
 * the edit field and its labels are shown. Edits are clamped to no_send_number, written back into
 * the row's ed_number, and reported by posting a "statistics_shipping_data" MessageEvent through
 * EventBusUtil with the row item and position. operate_position picks the one row whose field
 * keeps focus across rebinds, and each field keeps its live TextWatcher as a view tag so the next
 * bind can detach it.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 订单详情 商品详情
 */
class DealerOrderShipmentWholesaleExpressDeliveryAdapter(context: Context, mDatas: List<GetWSOrderInfoBean.DataBean.OrderChooseWayBean.OrderChooseWayGoodsBean>) :
    BaseRvAdapter<GetWSOrderInfoBean.DataBean.OrderChooseWayBean.OrderChooseWayGoodsBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_order_details_product_dealer_express_delivery
    }
    /**
     * Fposition is sent as obj2 only by the text watcher's events; the editor-action events do not
     * set obj2.
     */
    internal var Fposition = ""
    internal var status = ""
    /**
     * pay_status and is_deliver are compared only against "2" and "0" in convert, and their
     * setters just assign, so a change shows only after the rows are bound again.
     */
    internal var pay_status = ""
    internal var is_deliver = ""
    internal var format_daan_pay_price = ""
    internal var order_handle = ""
    private val EDIT_OK = 1000

    fun getStatus(): String {
        return status
    }

    fun getpay_status(): String {
        return pay_status
    }

    fun setpay_status(pay_status: String) {
        this.pay_status = pay_status
    }

    fun setFposition(Fposition: String) {
        this.Fposition = Fposition
    }

    fun setStatus(status: String) {
        this.status = status
    }

    fun getIs_deliver(): String {
        return is_deliver
    }

    fun setIs_deliver(is_deliver: String) {
        this.is_deliver = is_deliver
    }

    fun getorder_handle(): String {
        return order_handle
    }

    fun setorder_handle(order_handle: String) {
        this.order_handle = order_handle
    }

    fun getFormat_daan_pay_price(): String {
        return format_daan_pay_price
    }

    fun setFormat_daan_pay_price(format_daan_pay_price: String) {
        this.format_daan_pay_price = format_daan_pay_price
    }

    /**
     * Runs on each bind of a possibly recycled holder, so every view state it touches is reset
     * first (visibility, texts, the old watcher, the field content) before this row's values are
     * applied.
     */
    override fun convert(holder: BaseRvAdapter.ViewHolder, data: GetWSOrderInfoBean.DataBean.OrderChooseWayBean.OrderChooseWayGoodsBean,
        position: Int) {
        val tv_shipping_method_info = holder.getView(R.id.tv_shipping_method_info) as TextView
        val amount_of_goods_mun = holder.getView(R.id.amount_of_goods_mun) as TextView
        val tv_goods_unit = holder.getView(R.id.tv_goods_unit) as TextView
        val et_goods_mun = holder.getView(R.id.et_goods_mun) as EditText
        // The phone keypad can enter characters other than digits; Integer.parseInt then throws
        // and the surrounding catch drops the edit without saving or posting.
        et_goods_mun.inputType = InputType.TYPE_CLASS_PHONE
        val tv_goods_ = holder.getView(R.id.tv_goods_) as TextView

        // Hidden by default; only pay_status "2" with is_deliver "2" or "0" makes them visible, so
        // for example pay_status "1" keeps the row read-only. INVISIBLE keeps their space in the
        // layout.
        tv_goods_.visibility = INVISIBLE
        tv_goods_unit.visibility = INVISIBLE
        et_goods_mun.visibility = INVISIBLE

        // 已支付，你有商品
        // 可操作,编辑
        if (!TextUtils.isEmpty(pay_status) && pay_status == "2") {
            if (!TextUtils.isEmpty(is_deliver) && is_deliver == "2") {
                tv_goods_.visibility = VISIBLE
                tv_goods_unit.visibility = VISIBLE
                et_goods_mun.visibility = VISIBLE
            } else if (!TextUtils.isEmpty(is_deliver) && is_deliver == "0") {
                tv_goods_.visibility = VISIBLE
                tv_goods_unit.visibility = VISIBLE
                et_goods_mun.visibility = VISIBLE
            }
        }

        // 初始化
        tv_shipping_method_info!!.text = ""
        // Cleared so a recycled row does not show the previous item's unit or quantity when this
        // item's value is empty.
        tv_goods_unit.text = ""
        amount_of_goods_mun.text = ""

        // 快递规格商品名称
        if (!TextUtils.isEmpty(data.goods_name)) {
            // 赠品标签
            var goods_name: String
            // The gift suffix is appended only when is_gift equals "1"; any other or empty value
            // shows the plain name.
            goods_name = if (!TextUtils.isEmpty(data!!.is_gift) && data.is_gift == "1") {
                data.goods_name + context.getString(R.string.txt_giveaway_t)
            } else {
                data.goods_name
            }
            // Both spans cover the whole string, from 0 to its length, suffix included.
            val span = SpannableString(goods_name)

            // 设置字号（sp）
            span.setSpan(AbsoluteSizeSpan(16, true), 0, goods_name.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            // 设置常规字体
            span.setSpan(StyleSpan(Typeface.NORMAL), 0, goods_name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_shipping_method_info!!.text = span
        }

        // 待付款
        if (!TextUtils.isEmpty(data.send_number)) {
            // When both counts are non-empty, no_send_number below overwrites this, so the label
            // shows no_send_number.
            amount_of_goods_mun.text = data.send_number
        }

        // 待发货
        if (!TextUtils.isEmpty(data.no_send_number)) {
            amount_of_goods_mun.text = data.no_send_number
        }

        // 商品单位
        if (!TextUtils.isEmpty(data.inventory_unit)) {
            tv_goods_unit.text = data.inventory_unit
        }

        (et_goods_mun.getTag(R.id.et_goods_mun) as? TextWatcher)?.let { et_goods_mun.removeTextChangedListener(it) }
        // Cleared after the old watcher is detached and before the new one is attached, so this
        // reset and the restore below post no event, and a recycled field never keeps a previous
        // item's digits.
        et_goods_mun.setText("")

        // 待发货状态下的商品，处于收货状态的商品没数量
        if (!TextUtils.isEmpty(data.ed_number)) {
            // Only a positive whole number is restored; "0", empty or non-numeric input leaves the
            // field empty, and a parse failure is swallowed.
            try {
                // 已填的
                val item_number = data.ed_number
                if (!TextUtils.isEmpty(item_number)) {
                    if (Integer.parseInt(item_number) > 0) {
                        et_goods_mun.setText(item_number)
                    }
                }
            } catch (e: Exception) {
            }
        }
        try {
            // Moves the cursor to the end of the restored text, e.g. offset 2 after "12".
            val length: Int = et_goods_mun.getText().length
            et_goods_mun.setSelection(length)

            // Only the row whose position equals operate_position takes focus; a non-numeric
            // operate_position throws here, so neither focus call runs, though setSelection
            // already has.
            if (!TextUtils.isEmpty(operate_position) && Integer.parseInt(operate_position) == position) {
                et_goods_mun.requestFocus()
            } else {
                et_goods_mun.clearFocus()
            }
        } catch (e: Exception) {
        }
        et_goods_mun.imeOptions = EditorInfo.IME_ACTION_DONE
        // Set again on each bind, replacing the previous listener, so it always captures the
        // current data and position.
        et_goods_mun.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Focus is dropped for any editor action, before the action id is checked.
                et_goods_mun.clearFocus()
                // Only Done is consumed by returning true; other actions return false and are left
                // to the system.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 已经点击了完成
                    try {
                        val et_text = et_goods_mun.getText().toString()
                        if (!TextUtils.isEmpty(et_text)) {
                            // Nothing is saved or posted when the typed value is negative or
                            // no_send_number is empty or negative.
                            if (Integer.parseInt(et_text) >= 0 && !TextUtils.isEmpty(data.no_send_number)
                                    && Integer.parseInt(data.no_send_number) >= 0) {

                                // 在范围
                                if (Integer.parseInt(et_text) >= 0 && Integer.parseInt(et_text) <= Integer.parseInt(data.no_send_number)) {
                                    // Worked case: with no_send_number "5", entering "3" stores
                                    // "3"; entering "8" resets the field to "5" and stores "5".
                                    data.ed_number = et_text
                                } else { // 超出范围
                                    // This setText is also seen by the attached text watcher,
                                    // which re-runs the same range check on the capped value and
                                    // posts its own event.
                                    et_goods_mun.setText(data.no_send_number)
                                    data.ed_number = data.no_send_number
                                }

//                              保存
                                val messageEvent = MessageEvent()
                                messageEvent.message = "statistics_shipping_data"
                                messageEvent.setObj(data)
                                messageEvent.obj3 = position
                                EventBusUtil.sendMessageEvent(messageEvent)
                            }
                        } else {
                            // An empty field is stored as "0" and still posted, so the listener
                            // receives the zero too.
                            data.ed_number = "0"
                            //统计数据
                            val messageEvent = MessageEvent()
                            messageEvent.message = "statistics_shipping_data"
                            messageEvent.setObj(data)
                            messageEvent.obj3 = position
                            EventBusUtil.sendMessageEvent(messageEvent)
                        }
                    } catch (e: Exception) {
                    }

                    return true
                }
                return false
            }
        })
        // addTextChangedListener adds rather than replaces, so the watcher from the previous bind
        // is removed above and only this row's data and position are used.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {


//              可以输入的
                try {
                    val et_text = s.toString()
                    if (!TextUtils.isEmpty(et_text)) {
                        // Same clamp as the Done handler, but run after every change to the text;
                        // these events also carry Fposition as obj2.
                        if (Integer.parseInt(et_text) >= 0 && !TextUtils.isEmpty(data.no_send_number)
                                && Integer.parseInt(data.no_send_number) >= 0) {

                            // 在范围
                            if (Integer.parseInt(et_text) >= 0 && Integer.parseInt(et_text) <= Integer.parseInt(data.no_send_number)) {
                                data.ed_number = et_text
                            } else { // 超出范围
                                // setText re-enters this watcher while it is still attached; the
                                // inner pass sees the capped value, which is in range, stores it
                                // and posts, then this outer pass stores it again and posts a
                                // second event.
                                et_goods_mun.setText(data.no_send_number)
                                data.ed_number = data.no_send_number
                            }

                            //统计数据
                            val messageEvent = MessageEvent()
                            messageEvent.message = "statistics_shipping_data"
                            messageEvent.setObj(data)
                            messageEvent.setObj2(Fposition)
                            messageEvent.setObj3(position)
                            EventBusUtil.sendMessageEvent(messageEvent)
                        }
                    } else {
                        // Deleting all digits stores "0" and posts it, the same as the Done
                        // handler.
                        data.ed_number = "0"
                        //统计数据
                        val messageEvent = MessageEvent()
                        messageEvent.message = "statistics_shipping_data"
                        messageEvent.setObj(data)
                        messageEvent.setObj2(Fposition)
                        messageEvent.setObj3(position)
                        EventBusUtil.sendMessageEvent(messageEvent)
                    }

                    // et_goods_mun 自动获取了焦点
                    if (TextUtils.isEmpty(operate_position) || Integer.parseInt(operate_position) != position) {
                        // Focus is dropped unless this row is the operate_position row, including
                        // when operate_position is empty.
                        et_goods_mun.clearFocus()
                    }
                } catch (e: Exception) {
                }
            }
        }
        // Attached last, after the field has been filled, so binding itself never fires it.
        et_goods_mun.addTextChangedListener(watcher)
        // Kept under the field's own id as key, so the next convert on this holder can find and
        // remove it.
        et_goods_mun.setTag(R.id.et_goods_mun, watcher)
    }

    /**
     * Holds a row position as a string; convert and the watcher parse it and compare it with each
     * row's position.
     */
    var operate_position: String = ""

    fun setoperate_position(operate_position: String) {
        this.operate_position = operate_position
    }
}
