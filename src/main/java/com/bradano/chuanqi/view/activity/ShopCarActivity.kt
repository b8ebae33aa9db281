/*
 * Shows the logged-in user's shopping cart as a list, lets them change quantities, delete items,
 * follow a product, select all and check out, and keeps a total line for the selected items in
 * step. Each server request goes through shopPresenter with a loading dialog started first.
 * Replies come back to onSuccess, which dispatches on the response tag and closes the dialog. The
 * flat datas list is the shared state: the cart response fills it, the adapter shows it, and
 * getRecId and setTotalPrice read its isSelected and goods_number fields. Quantity changes store
 * currentPosition and shopCarNum before the request so the reply can apply the new count locally.
 */
package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ShopCarAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.Goods
import com.bradano.chuanqi.entity.ShopCartListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.myliving.utils.SharePrefsUtils

import com.google.gson.Gson
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class ShopCarActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener,
    CompoundButton.OnCheckedChangeListener {

    private lateinit var shopPresenter: ShopPresenter
    private lateinit var shopCarAdapter: ShopCarAdapter
    /**
     * True while the bottom bar shows the edit (delete) controls instead of the total price and
     * checkout button; tv_edit_product toggles it.
     */
    private var isEditProduct = false
    private var mDatas: ShopCartListEntity? = null
    /**
     * Set when checkout is tapped; onFailure reads it to decide whether to send the user to the
     * add-address screen.
     */
    private var isBuyNow: Boolean = false
    private var datas: MutableList<Goods> = mutableListOf()
    /**
     * Formats totals with at most two decimals and no trailing zeros, e.g. 7.5 shows as "7.5" and
     * 8.0 as "8"; initParams sets its rounding to HALF_UP.
     */
    private val df = DecimalFormat("#.##")

    /**
     * Row index and target quantity of the pending changeNum request; onSuccess writes shopCarNum
     * into that row when the server confirms.
     */
    private var currentPosition: Int = 0
    private var shopCarNum: Int = 1
    override fun getLayoutResource(): Int {
        return R.layout.activity_shop_car
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_shopping_cart
    }

    override fun onToolbarCreated() {
        // The toolbar stub is filled with the cart layout that holds tv_edit_product, so it must
        // be inflated before that view's click listener is attached.
        viewStub.layoutResource = R.layout.view_stub_shopcar_item
        viewStub.inflate()
        findViewById<TextView>(R.id.tv_edit_product).setOnClickListener(this)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.linear_account).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delete_shop_car_product).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cbSelectAll).setOnCheckedChangeListener(this)
        df.roundingMode = RoundingMode.HALF_UP
        // The presenter reports back through this activity's HttpObserver callbacks, onSuccess and
        // onFailure.
        shopPresenter = ShopPresenter(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getShopCarList()


    }


    private fun initList() {
        // Every item starts selected, so a fresh load shows the full cart total and checkout
        // covers all items.
        for (goods in datas) {
            goods.isSelected = true
        }
        // A new adapter is built on each cart load, so the reload after a delete replaces the
        // whole list.
        shopCarAdapter = ShopCarAdapter(this, datas)
        shopCarAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.shopCarList).adapter = shopCarAdapter
        findViewById<RecyclerView>(R.id.shopCarList).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

    }

    private fun getShopCarList() {
        // The stored token is read again on each load; with no token no request is sent and the
        // list stays empty.
        MyApplication.token = SharePrefsUtils.get(
            this,
            "user", "token", ""
        )
        if (TextUtils.isEmpty(MyApplication.token)) {//未登录购物车数据没有
            return
        }
        onDialogStart()
        shopPresenter.getShopCartList(MyApplication.userId)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Toggling edit mode swaps the bottom bar between the delete controls and the total and
        // checkout views.
        if (v == findViewById<TextView>(R.id.tv_edit_product)) {
            if (isEditProduct) {
                findViewById<LinearLayout>(R.id.linear_edit_container).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.linear_account).visibility = View.VISIBLE
                isEditProduct = false
            } else {
                findViewById<LinearLayout>(R.id.linear_edit_container).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linear_account).visibility = View.GONE
                isEditProduct = true
            }
        } else if (v == findViewById<LinearLayout>(R.id.linear_account)) {//去结算
            //提交订单
            this.isBuyNow = true
            // Checkout sends the selected rec_ids; the server's reply is handled in onSuccess
            // under the Flow/checkout tag.
            getProductInfo(getRecId())
        } else if (v == findViewById<TextView>(R.id.tv_delete_shop_car_product)) {
            deleteShopCartProduct(getRecId())
        }
    }

    private fun getProductInfo(recId: String) {
        onDialogStart()
        shopPresenter.accountProduct(MyApplication.userId, recId, "0")
    }

    /**
     * Builds a comma-separated list of the selected rec_id values, e.g. selected ids 11 and 15
     * give "11,15"; with nothing selected it returns an empty string.
     */
    private fun getRecId(): String {
        val productIds = mutableListOf<String>()
        for (index in 0 until datas.size) {
            if (datas[index].isSelected) {
                productIds.add(datas[index].rec_id)
            }
        }
        var recId = ""
        for (i in 0 until productIds.size) {
            if (i == 0)
                recId = productIds[i]
            else
                recId += "," + productIds[i]
        }
        return recId
    }

    /**
     * Dispatches on the request tag; a non-200 code only shows the server message, and a
     * successful dropCart reloads the whole cart.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            when (value.tag) {
                "shop_product/Cart/cartList" -> {
                    datas.clear()
                    (value as ShopCartListEntity).data.supplier_list.forEach { datas.addAll(it.goods_list) }
                    initList()
                    setTotalPrice()
                }
                "shop_product/Cart/changeNum" -> {
                    // Applies the quantity stored before the request instead of reloading the
                    // cart.
                    datas[currentPosition].goods_number = shopCarNum.toString()
                    shopCarAdapter.notifyDataSetChanged()
                    setTotalPrice()
                }
                "shop_product/Cart/dropCart" -> getShopCarList()
                "shop_product/Flow/checkout" -> {
                    val bundle = Bundle()
                    // The whole checkout response is passed to EditOrderActivity as JSON under
                    // parcelable_data.
                    bundle.putString("parcelable_data", Gson().toJson(value))
                    openActivity(EditOrderActivity::class.java, bundle)
                }
            }
        } else ToastUtils.showToast(this, value.msg)
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        // Once checkout has been tapped, a failed request sends the user to add a delivery
        // address, passing the selected rec_ids and a flag to go on to the order page, and closes
        // the cart.
        if (isBuyNow) {
            val bundle = Bundle()
            bundle.putBoolean("is_update_address_page", false)
            bundle.putBoolean("isIntentEditOrderPage", true)
            bundle.putString("rec_id", getRecId())
            openActivity(AddReceiveAddressActivity::class.java, bundle)
            finish()
        }
        onDialogEnd()
    }


    /**
     * Adds two decimal strings exactly with BigDecimal and returns the sum as a double, e.g.
     * add("0.1", "0.2") returns 0.3; a non-numeric string throws NumberFormatException.
     */
    fun add(v1: String, v2: String): Double {
        var b1: BigDecimal = BigDecimal(v1)
        var b2: BigDecimal = BigDecimal(v2)
        return b1.add(b2).toDouble()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only user taps act; changes made in code, such as setCheckAll, leave the items alone
        // because isPressed is false then.
        if (!buttonView!!.isPressed) {
            return
        }
        for (goods in datas) {
            goods.isSelected = isChecked
        }
        // The adapter does not exist until the cart has loaded.
        if (::shopCarAdapter.isInitialized) shopCarAdapter.notifyDataSetChanged()
    }

    fun setCheckAll(check: Boolean) {
        findViewById<CheckBox>(R.id.cbSelectAll).isChecked = check
    }

    @SuppressLint("SetTextI18n")
    fun setTotalPrice() {
        var totalPrice = 0.0
        var totalNum = 0
        for (goods in datas) {
            if (goods.isSelected) {
                // Sums price times quantity over selected items, e.g. 12.5 × 2 plus 3 × 1 gives
                // 28.0, shown as "28", with a count of 3; a non-numeric price or quantity throws.
                totalPrice += goods.goods_price.toDouble() * goods.goods_number.toInt()
                totalNum += goods.goods_number.toInt()
            }
        }
        findViewById<TextView>(R.id.tv_total_price).text =
            String.format(getString(R.string.txt_product_total_price), df.format(totalPrice))
        findViewById<TextView>(R.id.tv_total_num).text =
            String.format(getString(R.string.txt_total_num), totalNum)

    }

    override fun onItemClick(view: View, position: Int) {

    }

    override fun onItemChildClick(view: View, position: Int) {
        currentPosition = position
        when (view.id) {
            R.id.iv_add -> {//加数量
                // The new count is kept in shopCarNum so onSuccess can apply it; no lower limit is
                // checked here, so subtracting from a count of 1 sends 0.
                shopCarNum = datas[position].goods_number.toInt() + 1
                updateShopCartNum(position, (datas[position].goods_number.toInt() + 1))
            }
            R.id.iv_subtract -> {//减数量
                shopCarNum = datas[position].goods_number.toInt() - 1
                updateShopCartNum(position, (datas[position].goods_number.toInt() - 1))
            }
            R.id.tv_delete -> {//删除购物车商品
                // Deleting one row uses the same call as the bulk delete, with one rec_id instead
                // of a comma-separated list.
                deleteShopCartProduct(datas[position].rec_id)
            }
            R.id.tv_attention -> {//关注
                addProductCollect(datas[position].goods_id)
            }

        }
    }

    private fun addProductCollect(goodsId: String) {
        onDialogStart()
        shopPresenter.addProductCollect(MyApplication.userId, goodsId)
    }


    private fun updateShopCartNum(position: Int, shopNum: Int) {
        onDialogStart()
        // Sends the new quantity with the row's rec_id and goods_id; the reply arrives under the
        // changeNum tag.
        shopPresenter.updateShopCartNum(MyApplication.userId, datas[position].rec_id, shopNum.toString(),datas[position].goods_id,"","0")
    }


    private fun deleteShopCartProduct(rec_id: String) {
        onDialogStart()
        shopPresenter.deleteShopCarProduct(MyApplication.userId, rec_id)
    }

}
