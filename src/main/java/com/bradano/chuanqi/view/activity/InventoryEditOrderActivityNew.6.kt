package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.InputScoreDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.myliving.base.BaseRvAdapter
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

// This file shows part 6 of 10 of the InventoryEditOrderActivityNew class. This part handles
// the click routing of the screen, the results returned by the child screens, and the
// recalculation of the order totals.
// Members used here but declared in other parts:
//   private fun getShippingListNew()
//   private fun getInsuredPrice()
//   private fun GetbuySignContract()
class InventoryEditOrderActivityNew : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    private var mDatas: EditOrderEntitiy? = null
    private var datas: List<BuyGoodsBean.DataBean> = ArrayList()
    private var addressId = ""
    private var shippingFee = 0.0
    private var bonusPrice = 0.0
    private var bonusId = "0"
    private var bonusSn = "0"
    private var insured_rate = "0.00"
    private var inputScoreDialog: InputScoreDialog? = null
    private var invTitleType = ""
    private var invType = ""
    private var invPayee = ""
    private var invRegNo = ""
    private var invContent = ""
    private var integralPrice = 0.0
    private var discountPrice = 0.0
    private var goodsPrice = 0.0
    private var is_new_order = ""
    private var goods_number = "0"
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<TextView>(R.id.tv_confirm) -> {
                // A "1" order flag re-quotes shipping; any other value, including empty, only
                // fetches the insured price.
                if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") getShippingListNew() else getInsuredPrice()
            }

            findViewById<TextView>(R.id.tv_insured) -> {
                // The insured rate and amount are cleared before shipping is re-quoted, so the
                // quote never uses a stale insurance value whichever way the toggle goes.
                insured_rate = "0.00"
                findViewById<EditText>(R.id.edit_insured_amount).setText("")
                getShippingListNew()
                // The tag holds the checkbox state as "1" or "0". A tag with any other value
                // leaves the icon and panel unchanged.
                if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                    findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_unchecked, 0)
                    findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                    findViewById<TextView>(R.id.tv_insured).tag = "0"
                    findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.GONE
                } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                    findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_selected, 0)
                    findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                    findViewById<TextView>(R.id.tv_insured).tag = "1"
                    findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.VISIBLE
                }
            }

            findViewById<RelativeLayout>(R.id.rl_coupon_container) -> {
                // Nothing opens until order data has loaded. Only the first supplier is sent to
                // the coupon screen, priced against goods alone, without shipping.
                mDatas?.let {
                    val bundle = Bundle()
                    val gson = Gson()
                    bundle.putString("parcelable_data", gson.toJson(it.data.supplier_list[0]))
                    bundle.putDouble("total_price", goodsPrice)
                    openActivityForResult(SelectCouponActivity::class.java, bundle, 200)
                }
            }

            findViewById<RelativeLayout>(R.id.rl_choose_address) -> {
                val bundle = Bundle()
                bundle.putBoolean("is_select_address", true)
                openActivityForResult(DealerReceiveAddressActivity::class.java, bundle, 100)
            }

            findViewById<TextView>(R.id.tv_commit_order) -> {
                GetbuySignContract()
            }

            findViewById<RelativeLayout>(R.id.rl_invoice_container) -> {
                val intent = Intent(this, EditInvoiceActivity::class.java)
                intent.putExtra("invPayee", invPayee)
                intent.putExtra("invTitleType", invTitleType)
                intent.putExtra("inv_type", invType)
                intent.putExtra("invRegNo", invRegNo)
                intent.putExtra("invContent", invContent)
                startActivityForResult(intent, 300)
            }

            findViewById<TextView>(R.id.tv_input_score) -> {
                if (inputScoreDialog == null) {
                    // The dialog is built once with the points limit taken at first tap, and
                    // reused after that. Tapping before order data loads throws.
                    inputScoreDialog = InputScoreDialog(this, mDatas!!.data.order_info.max_use_integral)
                    inputScoreDialog!!.setMListener(object : InputScoreDialog.OnInputScoreListener {
                        override fun confirm(score: String) {
                            findViewById<TextView>(R.id.tv_input_score).text = score
                        }
                    })
                }
                inputScoreDialog!!.showDialog()
            }
        }
    }

    /**
     * Total = (goods + shipping) - coupon - discount - points. For example, goods 100.00 +
     * shipping 12.50 - coupon 10.00 - discount 0 - points 2.50 gives 100.00. Only the first sum is
     * rounded to two places, so the result can carry binary fraction digits from the later
     * subtractions.
     */
    private fun getTotalPrice(): Double {
        return subtract(subtract(subtract(add(goodsPrice.toString(), shippingFee.toString()), bonusPrice), discountPrice), integralPrice)
    }

    fun add(v1: String, v2: String): Double {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return DecimalFormat("0.00").format(b1.add(b2).toString().toDouble()).toDouble()
    }

    fun subtract(v1: Double, v2: Double): Double {
        // BigDecimal(Double) keeps the exact binary value of each operand, so 0.1 enters as
        // 0.1000000000000000055..., and the difference is returned without any rounding.
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.subtract(b2).toDouble()
    }

    override fun onSuccess(value: BaseEntity<*>?) {
        if (value!!.code == 200) {
            value.tag
        }
        onDialogEnd()
    }

    private fun setDrawableEnd(view: TextView, resId: Int) {
        // A zero resource id clears the end drawable instead of loading one. Bounds are set by
        // hand because setCompoundDrawables does not size the drawable itself.
        if (resId != 0) {
            val drawable = resources.getDrawable(resId)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view.setCompoundDrawables(null, null, drawable, null)
        } else {
            view.setCompoundDrawables(null, null, null, null)
        }
    }

    override fun onFailure(message: String?) {
        // The progress dialog closes on failure as well as on success.
        onDialogEnd()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled child screens leave every order field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {
                    data!!.let {
                        findViewById<TextView>(R.id.tv_consignee).text = it.getStringExtra("consignee")
                        findViewById<TextView>(R.id.tv_address_content).text = it.getStringExtra("address")
                        // A missing address_id throws. An empty one switches the panel to show the
                        // tip in place of consignee and address.
                        addressId = it.getStringExtra("address_id")!!
                        getShippingListNew()
                        it.getStringExtra("region")
                        if (TextUtils.isEmpty(addressId)) {
                            findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
                        } else {
                            findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                        }
                    }
                }

                200 -> {
                    data!!.let {
                        // The key is read as "bouns_price"; when it is absent, the coupon value
                        // falls back to 0.0. Coupon id and serial must be present or the result
                        // throws.
                        bonusPrice = it.getDoubleExtra("bouns_price", 0.0)
                        bonusId = it.getStringExtra("bonus_id")!!
                        bonusSn = it.getStringExtra("bonus_sn")!!
                        findViewById<TextView>(R.id.tv_coupon_price).text = String.format(getString(R.string.txt_order_shipping_fee), bonusPrice)
                        // The total is recalculated at once so the display reflects the new
                        // coupon.
                        val totalPrice = getTotalPrice()
                        findViewById<TextView>(R.id.tv_total_price).text = String.format(getString(R.string.txt_price), totalPrice)
                    }
                }

                300 -> {
                    // Every invoice field must come back non-null. Any title type other than
                    // "unit" shows the second label.
                    invTitleType = data!!.getStringExtra("invTitleType")!!
                    invType = data.getStringExtra("inv_type")!!
                    invPayee = data.getStringExtra("invPayee")!!
                    invRegNo = data.getStringExtra("invRegNo")!!
                    invContent = data.getStringExtra("invContent")!!
                    findViewById<TextView>(R.id.tv_invoice_content).text = if (invTitleType == "unit") getString(R.string.txt_mm_text_66) else getString(R.string.txt_mm_text_67)
                }
            }
        }
    }

    fun setTotalPrice() {
        var price = 0.00
        for (i in datas) {
            if (i.selected) {
                // Each selected line adds unit price times quantity. A null or non-numeric price
                // or quantity throws here, so every selected item must carry both values.
                price += i.goods_price?.toDouble()!! * i.goods_number?.toInt()!!
                i.goods_number.toInt()
            }
        }
        // RoundingMode.DOWN truncates toward zero, so a sum such as 19.999 shows as 19.99, never
        // 20.00.
        val formatPrice = BigDecimal(price).setScale(2, RoundingMode.DOWN).toString()
        findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_product_total_price) + formatPrice
    }
}
