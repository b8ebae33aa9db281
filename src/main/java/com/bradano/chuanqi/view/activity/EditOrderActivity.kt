/*
 * Confirms an order before payment. It reads a JSON order payload from the launch bundle and fills
 * the address, goods list, shipping options and coupon row from the first supplier entry. It then
 * keeps a running total from goods price, shipping fee, coupon value, discount and points value.
 * Coupon, address and invoice choices return through onActivityResult and update the matching
 * fields, while points conversion, shipping refresh and order creation go through ShopPresenter. A
 * successful order-creation response opens the payment-choice screen with the order id and current
 * total, then closes this one.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.EditOrderProductAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.InputScoreDialog
import com.bradano.chuanqi.entity.AddOrderEntity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.DataEditOrder
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.entity.GoodsEditOrder
import com.bradano.chuanqi.entity.InvoiceParmasEntity
import com.bradano.chuanqi.entity.Shipping
import com.bradano.chuanqi.entity.SupplierEditOrder
import com.bradano.chuanqi.entity.SupplierInvoiceParmas
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.ScreenUtils
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 *  ClassName : EditOrderActivity
 *  configure the order
 */
class EditOrderActivity : ToolbarActivity(), HttpObserver {
    private lateinit var shopPresenter: ShopPresenter
    private var mDatas: EditOrderEntitiy? = null
    /**
     * Comma-joined rec_id of every goods entry of the first supplier, built in bindDatas, for
     * example "3,7,9"; it is sent with points and order requests.
     */
    private var recId = ""
    /**
     * Stays "0" until the address screen returns an address_id.
     */
    private var addressId = "0"
    private lateinit var editOrderAdapter: EditOrderProductAdapter
    /**
     * Sent as the pay id in addOrder; nothing in this class changes it.
     */
    private var payId = "1"
    private var integral = ""
    /**
     * bonusPrice, discountPrice, goodsPrice, integralPrice and shippingFee are the inputs to
     * getTotalPrice.
     */
    private var bonusPrice=0.0
    private var discountPrice=0.0
    private var goodsPrice=0.0
    private var integralPrice=0.0
    private var invTitleType = ""
    private var invType = ""
    private var invPayee = ""
    private var invRegNo = ""
    private var invContent = ""
    private var shippingFee = 0.0
    /**
     * bonusId is parsed with toInt when the order is committed, so it must hold a numeric string;
     * the default "0" becomes 0.
     */
    private var bonusId = "0"
    private var bonusSn = "0"
    private var suppliers= mutableListOf<SupplierInvoiceParmas>()
    /**
     * The position of each entry matches the id of its RadioButton in rg_distribution, set in
     * shipping().
     */
    private var shippings= mutableListOf<Shipping>()
    private var supplierId = ""
    /**
     * Sent as the last argument of addOrder; nothing in this class assigns it.
     */
    private var surplus=""
    private var shippingId = ""
    private var inputScoreDialog: InputScoreDialog? = null
    private var integralDatas: ChangeIntegralEntity? = null
    override fun initParams(savedInstanceState: Bundle?) {

        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)
        // Checking enables the points row and, when integralDatas is present, takes its money
        // value and amount. Unchecking dims the row and zeroes both. The total label is refreshed
        // in both cases.
        findViewById<CheckBox>(R.id.cb_user_score).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<RelativeLayout>(R.id.rl_change_integral).alpha = 1f
                findViewById<TextView>(R.id.tv_input_score).isEnabled = true
                integralDatas?.run {
                    integralPrice=integralDatas!!.data.integral_money.toDouble()
                    integral=integralDatas!!.data.integral
                }
            } else {
                findViewById<RelativeLayout>(R.id.rl_change_integral).alpha = 0.5f
                findViewById<TextView>(R.id.tv_input_score).isEnabled = false
                integralPrice=0.0
                integral="0"
            }
            findViewById<TextView>(R.id.tv_total_price).text =String.format(getString(R.string.txt_price),getTotalPrice())
        }
        // checkedId is used as an index into shippings because shipping() gives each button its
        // list position as id; the fee label and total follow the chosen option.
        findViewById<RadioGroup>(R.id.rg_distribution).setOnCheckedChangeListener { _, checkedId ->
            shippingId = shippings[checkedId].shipping_id
            shippingFee=shippings[checkedId].shipping_fee.toDouble()
            findViewById<TextView>(R.id.tv_shipping_fee).text = String.format(getString(R.string.txt_price),shippingFee)
            findViewById<TextView>(R.id.tv_total_price).text =String.format(getString(R.string.txt_price),getTotalPrice())
        }
        // All network calls below go through this presenter, and its results arrive in onSuccess
        // or onFailure.
        shopPresenter = ShopPresenter(this)
    }

    /**
     * get change integral data
     */
    private fun getChangeIntegral(integral: String) {
        // Shows the loading dialog, which onSuccess and onFailure close.
        onDialogStart()
        // The current total is sent as a decimal string, for example "103.0".
        shopPresenter.getChangeIntegral(MyApplication.userId, recId, integral,getTotalPrice().toString())
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // The order payload arrives as JSON under "parcelable_data" in the launch bundle.
        mDatas = Gson().fromJson(
            bundle!!.getString(
                "parcelable_data",
                ""
            ), EditOrderEntitiy::class.java
        )
        bindDatas(mDatas!!.data)
    }

    /**
     * add order
     */
    private fun addOrder(supplier: String) {
        onDialogStart()
        // Points are submitted only while the checkbox is ticked; otherwise "0" is sent whatever
        // the field holds.
        val integral = if (findViewById<CheckBox>(R.id.cb_user_score).isChecked) this.integral else "0"
        shopPresenter.addOrder(
            MyApplication.userId,
            recId, "0", supplier, addressId,
            payId,
            integral,
            surplus
        )
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            // Passes the first supplier as JSON and the goods price as total_price, so the coupon
            // screen can filter against it. The choice returns under COUPON_CODE.
            findViewById<RelativeLayout>(R.id.rl_coupon_container) -> {
                mDatas?.run {
                    val bundle = Bundle()
                    bundle.putString(
                        "parcelable_data",
                        Gson().toJson(mDatas!!.data.supplier_list[0])
                    )
                    bundle.putDouble("total_price",goodsPrice)
                    openActivityForResult(
                        SelectCouponActivity::class.java, bundle,
                        COUPON_CODE
                    )
                }

            }
            findViewById<RelativeLayout>(R.id.rl_choose_address) -> {
                val bundle = Bundle()
                bundle.putBoolean("is_select_address", true)
                openActivityForResult(
                    ReceiveAddressActivity::class.java, bundle,
                    ADDRESS_CODE
                )
            }
            findViewById<TextView>(R.id.tv_commit_order) ->{
                // Maps invoice type "1" and "2" to their names; any other value, including the
                // empty default, gives an empty name.
                val invTypeName=when(invType){
                    "1" -> "normal_invoice"
                    "2" -> "vat_invoice"
                    else -> ""
                }
                val parmas=SupplierInvoiceParmas(bonusId.toInt(),bonusSn,invContent,
                    invPayee,invTitleType,invTypeName,findViewById<EditText>(R.id.edit_message).text.toString().trim(),
                    0,shippingId,supplierId,"","","","","",invRegNo)
                // Each tap replaces the list contents with the current SupplierInvoiceParmas.
                suppliers.clear()
                suppliers.add(parmas)
                val params=InvoiceParmasEntity(suppliers)
                // The JSON of the wrapper holding the suppliers list is passed to addOrder as the
                // supplier argument.
                addOrder(Gson().toJson(params).toString())
            }
            findViewById<RelativeLayout>(R.id.rl_invoice_container) -> {
                val intent=Intent(this, EditInvoiceActivity::class.java)
                intent.putExtra("invPayee",invPayee)
                intent.putExtra("invTitleType",invTitleType)
                intent.putExtra("inv_type",invType)
                intent.putExtra("invRegNo",invRegNo)
                intent.putExtra("invContent",invContent)
                startActivityForResult(intent, INVOICE_CODE)
            }
            findViewById<TextView>(R.id.tv_input_score) -> {
                // The dialog is built once with max_use_integral from the payload, and later taps
                // reuse the same instance.
                if (inputScoreDialog == null) {
                    inputScoreDialog = InputScoreDialog(this, mDatas!!.data.order_info.max_use_integral)
                    inputScoreDialog!!.mListener = object : InputScoreDialog.OnInputScoreListener {
                        override fun confirm(score: String) {
                            // The label shows the entered score before the server answers the
                            // conversion request.
                            findViewById<TextView>(R.id.tv_input_score).text = score
                            getChangeIntegral(score)
                        }
                    }
                }
                inputScoreDialog!!.showDialog()
            }
            else -> {

            }
        }
    }
    private fun getTotalPrice():Double{
        // Computes total = goods + shipping − coupon − discount − points. For goods 100 and
        // shipping 10, add gives 110.00; subtracting coupon 5, discount 0 and points 2 gives
        // 103.0.
        return subtract(subtract(subtract(add(goodsPrice.toString(),shippingFee.toString()),bonusPrice),discountPrice),integralPrice)
    }
    fun add(v1: String, v2: String): Double {
        // Adds the decimal string forms so values such as "99.9" and "10.0" sum to exactly 109.9
        // before converting back.
        val data=BigDecimal(v1).add(BigDecimal(v2)).toString().toDouble()
        // Rounds the sum to two decimals using DecimalFormat's default HALF_EVEN rounding.
        val df = DecimalFormat("0.00")
        return df.format(data).toDouble()
    }


    fun subtract(v1: Double, v2: Double): Double {
        // The BigDecimal(Double) constructor keeps each double's exact binary value, and the
        // result is not rounded to cents.
        return BigDecimal(v1).subtract(BigDecimal(v2)).toDouble()
    }
    override fun onSuccess(value: BaseEntity?) {
        // Any code other than 200 shows the server message. A 200 with another tag only closes the
        // dialog.
        when (value!!.code) {
            200 -> when(value.tag){
                "shop_product/Flow/done" -> {
                    val bundle = Bundle()
                    bundle.putString("order_id", (value as AddOrderEntity).data.order_id)
                    // The total is recomputed at this moment, so it reflects the coupon, shipping
                    // and points state at submission.
                    bundle.putString("total_price", getTotalPrice().toString())
                    openActivity(ChoosePayWayActivity::class.java, bundle)
                    // Finishing removes this screen, so Back from the payment screen does not
                    // return here.
                    finish()
                }
            }
            else -> ToastUtils.showToast(this, value.msg)
        }
        onDialogEnd()
    }

    /**
     * bind data
     */
    private fun bindDatas(datas: DataEditOrder){
        findViewById<TextView>(R.id.tv_consignee).text=String.format(getString(R.string.txt_name_phone),datas.def_addr.consignee,datas.def_addr.mobile)
        findViewById<TextView>(R.id.tv_address_content).text=String.format(getString(R.string.txt_receive_address),datas.def_addr.province_name,datas.def_addr.city_name,datas.def_addr.district_name,datas.def_addr.address)
        // Only the first supplier's goods are listed and priced.
        editOrderAdapter=EditOrderProductAdapter(this,datas.supplier_list[0].goods_list)
        val recyclerView=findViewById<RecyclerView>(R.id.listOrder)
        recyclerView.adapter=editOrderAdapter
        recyclerView.isNestedScrollingEnabled=false
        // For rec ids 3, 7 and 9 this yields "3,7,9", with no trailing comma. The string is
        // appended to, not reset.
        for (i in 0 until datas.supplier_list[0].goods_list.size){
            recId = if (i != datas.supplier_list[0].goods_list.size - 1) {
                recId + datas.supplier_list[0].goods_list[i].rec_id + ","
            }else{
                recId + datas.supplier_list[0].goods_list[i].rec_id
            }
        }
        goodsPrice=datas.order_total.goods_price.toDouble()
        discountPrice=datas.supplier_list[0].supplier_total.discount.toDouble()
        shipping(datas.supplier_list[0].shipping_list)
        // Points can be ticked by the user only when allow_use_integral is "1".
        findViewById<CheckBox>(R.id.cb_user_score).isClickable=datas.order_info.allow_use_integral=="1"
        findViewById<TextView>(R.id.tv_sales).text=datas.order_total.discount_name
        findViewById<TextView>(R.id.tv_total_price).text =String.format(getString(R.string.txt_price),getTotalPrice())
        findViewById<TextView>(R.id.tv_total_num).text =String.format(getString(R.string.txt_total_product),datas.order_total.real_goods_count)
        findViewById<TextView>(R.id.tv_offset).text =String.format(getString(R.string.txt_offset_money),0)
        findViewById<TextView>(R.id.tv_score_tips).text =String.format(getString(R.string.txt_most_score),datas.order_info.max_use_integral)
        this.supplierId=datas.supplier_list[0].supplier_id
        // The coupon row is clickable only when the first supplier has coupons. Otherwise its
        // label is dimmed and the arrow is removed.
        findViewById<RelativeLayout>(R.id.rl_coupon_container).isClickable=if(datas.supplier_list[0].bonus_list.isEmpty()){
            findViewById<TextView>(R.id.tv_coupon_price).text=""
            findViewById<TextView>(R.id.tv_coupon_title).alpha=0.5f
            setDrawableEnd(findViewById<TextView>(R.id.tv_coupon_price),0)
            false
        }else{
            findViewById<TextView>(R.id.tv_coupon_price).text=getString(R.string.txt_have_coupon)
            findViewById<TextView>(R.id.tv_coupon_title).alpha=1f
            setDrawableEnd(findViewById<TextView>(R.id.tv_coupon_price),R.mipmap.more_icon)
            true
        }

    }

    /**
     * set right drawable for textView
     * @param view the textView
     * @param resDrawable drawable resource
     */
    private fun setDrawableEnd(view: TextView, @DrawableRes resDrawable: Int) {
        // A resource id of 0 clears the end drawable.
        if (resDrawable != 0) {
            val drawable = resources.getDrawable(resDrawable)
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic minimum size first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view.setCompoundDrawables(null, null, drawable, null)
        }else{
            view.setCompoundDrawables(null, null, null, null)
        }
    }

    private fun shipping(datas:List<Shipping>){
        // The list is replaced so that positions match the button ids created below.
        shippings.clear()
        shippings.addAll(datas)
        // Old buttons are removed so that a new shipping list does not stack onto the previous
        // one.
        findViewById<RadioGroup>(R.id.rg_distribution).removeAllViews()
        for (i in 0 until shippings.size) {
            val radioButton = RadioButton(this)
            radioButton.setButtonDrawable(R.drawable.selector_choose_product)
            radioButton.setPadding(ScreenUtils.dp2px(this, 6f), 0, ScreenUtils.dp2px(this, 10f), 0)
            radioButton.text = shippings[i].shipping_name
            // The button id is its list position, which the rg_distribution listener reads back as
            // an index.
            radioButton.id = i
            // The first option is preselected, and its id and fee are applied immediately.
            if (i == 0) {
                radioButton.isChecked = true
                shippingId=shippings[0].shipping_id
                shippingFee=shippings[0].shipping_fee.toDouble()
                findViewById<TextView>(R.id.tv_shipping_fee).text = String.format(getString(R.string.txt_price),shippingFee)
            }
            findViewById<RadioGroup>(R.id.rg_distribution).addView(radioButton)
        }
    }

    /**
     * Failures only close the loading dialog, without showing any message.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or non-OK results leave every field unchanged.
        if (resultCode == Activity.RESULT_OK) when (requestCode) {
            COUPON_CODE -> {
                // The extra key "bouns_price" must match the key the coupon screen writes.
                bonusPrice= data!!.getDoubleExtra("bouns_price",0.0)
                bonusId = data.getStringExtra("bonus_id")!!
                bonusSn = data.getStringExtra("bonus_sn")!!
                findViewById<TextView>(R.id.tv_coupon_price).text=String.format(getString(R.string.txt_order_shipping_fee),bonusPrice)
                val price=getTotalPrice()
                findViewById<TextView>(R.id.tv_total_price).text =String.format(getString(R.string.txt_price),price)
            }
            ADDRESS_CODE -> {
                findViewById<TextView>(R.id.tv_consignee).text=data!!.getStringExtra("consignee")
                findViewById<TextView>(R.id.tv_address_content).text=data.getStringExtra("address")
                addressId = data.getStringExtra("address_id")!!
                val region=data.getStringExtra("region")
                var goods_id = ""
                var goods_num = ""
                // Builds comma-joined goods ids and quantities in the same order. Ids 5 and 8 with
                // quantities 1 and 2 give "5,8" and "1,2".
                for (i in 0 until mDatas!!.data.supplier_list[0].goods_list.size) {
                    if (i != mDatas!!.data.supplier_list[0].goods_list.size - 1) {
                        goods_id = goods_id + mDatas!!.data.supplier_list[0].goods_list[i].goods_id + ","
                        goods_num = goods_num + mDatas!!.data.supplier_list[0].goods_list[i].goods_number + ","
                    } else {
                        goods_id += mDatas!!.data.supplier_list[0].goods_list[i].goods_id
                        goods_num += mDatas!!.data.supplier_list[0].goods_list[i].goods_number
                    }
                }
                // Requests the shipping options for the newly chosen region.
                getShipping(goods_id,goods_num,region!!)
            }
            INVOICE_CODE -> {
                invTitleType=data!!.getStringExtra("invTitleType")!!
                invType=data.getStringExtra("inv_type")!!
                invPayee=data.getStringExtra("invPayee")!!
                invRegNo=data.getStringExtra("invRegNo")!!
                invContent=data.getStringExtra("invContent")!!

                // Title type "unit" selects one label; any other value selects the other.
                findViewById<TextView>(R.id.tv_invoice_content).text = if (invTitleType=="unit") {
                    getString(R.string.txt_mm_text_66)
                } else {
                    getString(R.string.txt_mm_text_67)
                }
            }
            else -> {
            }
        }
    }

    /**
     * get shipping list
     */
    private fun getShipping(goodsId:String,goodsNum:String,region:String) {
        onDialogStart()
        shopPresenter.getShipping(goodsId,goodsNum,region)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_order
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_edit_order
    }

    companion object {
        /**
         * Request codes that route each returning screen's result in onActivityResult.
         */
        const val COUPON_CODE = 200
        const val INVOICE_CODE = 300
        const val ADDRESS_CODE=100
    }
}
