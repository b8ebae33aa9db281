/*
 * Shows the refund form for one order line and sends the refund request. initParams reads the
 * order, goods and product ids from the intent and wires the click listeners. initDatas sets up
 * both lists and asks the presenter for refund details. onSuccess then fills the header, the
 * refund-type radio buttons and the product list from the "api/User/backOrder" reply. The user
 * picks a reason from a popup, a type from the radio group and up to five voucher images.
 * Submitting needs loaded details (mDatas) and a chosen reason, and an "api/User/backOrderAct"
 * reply closes the screen with RESULT_OK.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton

import com.donkingliang.imageselector.utils.ImageSelector
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.RefundImageVoucherAdapter
import com.bradano.chuanqi.adapter.RefundOrderProductAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BackOrderEntity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.DataBackOrder
import com.bradano.chuanqi.entity.GoodsBackOrder
import com.bradano.chuanqi.entity.Reason
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.popupwindow.RefundReasonPopupwindow
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.ScreenUtils
import com.bradano.myliving.utils.SharePrefsUtils

import kotlinx.android.synthetic.main.activity_order_refund.*

import okhttp3.MultipartBody

import java.util.TreeMap

class MyOrderRefundActivity : ToolbarActivity(), HttpObserver {
    companion object {
        /**
         * Request code passed to the image selector and matched again in onActivityResult.
         */
        const val REQUEST_IMAGE_INTRO = 150
    }

    /**
     * Backing list shared with productAdapter, so it is changed in place and the adapter is then
     * notified.
     */
    private val orders = mutableListOf<GoodsBackOrder>()
    private lateinit var productAdapter: RefundOrderProductAdapter
    /**
     * Selected image paths, shared with voucherAdapter; on submit each one is sent as
     * back_imgs[index].
     */
    private val vouchers = mutableListOf<String>()
    private lateinit var voucherAdapter: RefundImageVoucherAdapter
    /**
     * Built on the first reason click after the details have loaded, then reused.
     */
    private var refundSeasonPop: RefundReasonPopupwindow? = null
    private var orderId = ""
    private var goodsId = ""
    private var productId = ""
    private lateinit var shopPresenter: ShopPresenter
    /**
     * Stays null until the backOrder reply arrives; the reason popup and the submit button both
     * wait on it.
     */
    private var mDatas: BackOrderEntity? = null
    /**
     * Holds the id of the checked radio button, which bindDatas sets to the server's type_id; it
     * stays 1 until the group reports a change.
     */
    private var typeId = 1
    /**
     * "0" means no reason has been picked yet, and submit is refused while it holds that value.
     */
    private var reasonId = "0"
    override fun getLayoutResource() = R.layout.activity_order_refund

    override fun getToolBarTitle() = R.string.txt_refund

    override fun initParams(savedInstanceState: Bundle?) {
        tv_season_content.setOnClickListener(this)
        iv_update_image.setOnClickListener(this)
        tv_refund.setOnClickListener(this)
        shopPresenter = ShopPresenter(this)
        // Each of the three extras is required: a missing one makes the !! throw during startup.
        orderId = intent!!.getStringExtra("order_id")!!
        goodsId = intent!!.getStringExtra("goods_id")!!
        productId = intent!!.getStringExtra("product_id")!!
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // Must run before the request so that productAdapter exists when onSuccess notifies it.
        initList()
        getRefundDetails()
        // i is the checked view's id, which is the back_type type_id.
        rg_refund_type.setOnCheckedChangeListener { radioGroup, i ->
            typeId = i
        }

    }

    private fun initList() {
        productAdapter = RefundOrderProductAdapter(this, orders)
        listProduct.adapter = productAdapter
        listProduct.isNestedScrollingEnabled = false
        voucherAdapter = RefundImageVoucherAdapter(this, vouchers)
        listVoucher.adapter = voucherAdapter
        listVoucher.isNestedScrollingEnabled = false
    }

    private fun getRefundDetails() {
        // The progress dialog is closed again in onSuccess or in onFailure.
        onDialogStart()
        shopPresenter.getBackOrder(MyApplication.userId, orderId, goodsId, productId)
    }

    override fun onSuccess(value: BaseEntity?) {
        // The response code is read but not otherwise acted on
        if (value!!.code == 200) when (value.tag) {
            "api/User/backOrder" -> {
                mDatas = value as BackOrderEntity
                bindDatas(value.data)
                // Appends rather than replaces, which works here because the details are requested
                // once per screen.
                orders.addAll(value.data.goods_list)
                productAdapter.notifyDataSetChanged()
            }
            "api/User/backOrderAct" -> {
                ToastUtils.showToast(this, value.msg)
                // Lets the calling screen know that a refund was submitted.
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else ToastUtils.showToast(this, value.msg)
        onDialogEnd()
    }


    /**
     * Each back_type entry becomes one radio button whose id is its type_id, so the group listener
     * reports the server id directly. An entry is pre-checked when its selected field is
     * non-empty.
     */
    private fun bindDatas(datas: DataBackOrder) {
        tv_order_num.text = String.format(getString(R.string.txt_order_number),datas.order_sn)
        tv_format_refund.text = String.format(getString(R.string.txt_price),datas.tui_goods_subtotal)
        datas.back_type.forEach {
            val radioButton = RadioButton(this)
            radioButton.setButtonDrawable(R.drawable.selector_choose_product)
            // Adds 6dp of padding on the left and 20dp on the right; top and bottom stay zero.
            radioButton.setPadding(ScreenUtils.dp2px(this, 6.0f), 0, ScreenUtils.dp2px(this, 20.0f), 0)
            radioButton.text = it.type_name
            radioButton.id = it.type_id
            radioButton.isChecked = !TextUtils.isEmpty(it.selected)
            rg_refund_type.addView(radioButton)
        }
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            tv_season_content -> {
                // Before the details load, no popup exists and the ?. call below does nothing.
                if (refundSeasonPop == null && mDatas != null) {
                    refundSeasonPop = RefundReasonPopupwindow(this, mDatas!!.data.reason_list as MutableList<Reason>)
                    refundSeasonPop!!.width = tv_season_content.width
                    refundSeasonPop!!.mListener = object : RefundReasonPopupwindow.OnRefundReasonListener {
                        override fun onRefundReason(reason_id: String, reason: String) {
                            // Qualified this, because a bare reference would resolve to the
                            // anonymous listener.
                            this@MyOrderRefundActivity.reasonId = reason_id
                            tv_season_content.text = reason
                        }
                    }
                }
                refundSeasonPop?.showAsDropDown(view_reason)
            }
            iv_update_image -> {
                // The chosen paths come back through onActivityResult under REQUEST_IMAGE_INTRO.
                ImageSelector.builder()
                    .useCamera(true) // 设置是否使用拍照
                    .setSingle(false) //设置是否单选
                    .setMaxSelectCount(5) // 图片的最大选择数量
                    .start(this, REQUEST_IMAGE_INTRO)
            }
            tv_refund -> {
                // Taps are ignored until the details have loaded.
                if (mDatas != null) {
                    if (reasonId != "0") {
                        commitRefundApply()
                    } else {
                        ToastUtils.showToast(this, getString(R.string.txt_select_logistic_status))
                    }
                }
            }
        }
    }

    /**
     * Builds the request as a key-sorted TreeMap; the price and quantity come from the loaded
     * details. For example, two vouchers add back_imgs[0] and back_imgs[1].
     */
    private fun commitRefundApply() {
        onDialogStart()
        val builder = MultipartBody.Builder()
        builder.addFormDataPart("order_id", orderId)
        builder.addFormDataPart("goods_id", goodsId)
        builder.addFormDataPart("product_id", productId)
        builder.addFormDataPart("reason_id", reasonId)
        builder.addFormDataPart("back_postscript", edit_remark.text.toString().trim())
        builder.addFormDataPart("back_type", typeId.toString())
        builder.addFormDataPart("tui_goods_price", mDatas!!.data.tui_goods_subtotal.toString())
        builder.addFormDataPart("tui_goods_number", mDatas!!.data.tui_goods_number.toString())
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["order_id"] = orderId
        params["goods_id"] = goodsId
        params["product_id"] = productId
        params["reason_id"] = reasonId
        params["back_postscript"] = edit_remark.text.toString().trim()
        params["back_type"] = typeId.toString()
        params["tui_goods_price"] = mDatas!!.data.tui_goods_subtotal.toString()
        params["tui_goods_number"] = mDatas!!.data.tui_goods_number.toString()
        vouchers.forEachIndexed { i, voucher ->
            params["back_imgs[$i]"] = voucher
        }
        // Defaults to "0" and becomes "1" only when the application reports an admin login of "1".
        params["is_admin_login"] = "0"
        if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login() == "1") {
            params["is_admin_login"] = MyApplication.is_admin_login()
        }
        // The stored language gets a region suffix: "zh" gives "zh-cn", and any other value, such
        // as "en", gives "en-us".
        if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh") {
            params["lang"] = SharePrefsUtils.get(
                MyApplication.application,
                "user",
                "locale_language",
                "zh"
            ) + "-cn"
        } else {
            params["lang"] = SharePrefsUtils.get(
                MyApplication.application,
                "user",
                "locale_language",
                "zh"
            ) + "-us"
        }

        val treemap = TreeMap<String, String>()
        // The finished map goes to the presenter, and its reply comes back to onSuccess under the
        // backOrderAct tag.
        val p = UrlConstant.putAddConstantParams(params)
        shopPresenter.commitRefundApply(p)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no returned intent, the current voucher list is left unchanged.
        if (data != null) {
            var paths = data.getStringArrayListExtra("select_result")
            when (requestCode) {
                REQUEST_IMAGE_INTRO -> {
                    // Each selection replaces the previous one rather than adding to it, so the
                    // list holds at most the selector's five images.
                    vouchers.clear()
                    vouchers.addAll(paths!!)
                    voucherAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
