/*
 * A screen that picks a delivery address and a quantity for one good, then reports the choice on
 * the event bus and closes. initDatas reads the good's id, name and available total from the
 * bundle and starts the quantity at 1. The number field, its dialog and the decrease and increase
 * buttons keep shopCarNum, goods_number and both number views in step. The address comes back from
 * DealerReceiveAddressActivity through onActivityResult into addressId, which the confirm button
 * requires before it posts a GoodsWayBean and finishes. The activity is registered on
 * EventBusManager in initParams and unregistered in onDestroy, so Event can close it when other
 * screens post certain tags.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.AddProductCollectEntity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GoodsWayBean
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.view.view.EditShopCartDialog
import com.bradano.myliving.base.BaseRvAdapter

import io.reactivex.disposables.Disposable

import java.math.BigDecimal

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShipShopCarAddressActivity : ToolbarActivity(), HttpObserver,
    BaseRvAdapter.OnItemClickListener {
    /**
     * Holds the position passed to the last onItemChildClick call.
     */
    private var currentPosition = 0
    private var goods_id = ""
    private var goods_name = ""
    /**
     * Chosen quantity as a decimal string; the decrease and increase branches parse it with
     * Integer.parseInt, so it must stay numeric once initDatas has set it to "1".
     */
    private var goods_number = ""
    /**
     * Upper bound read from the bundle's "goods_number" key; if it stays empty or is not a
     * positive number, no upper limit is enforced.
     */
    private var tota_goods_number = ""
    /**
     * Stays empty until an address result arrives; the linear_account branch refuses to submit
     * while it is empty.
     */
    private var addressId = ""


    override fun initParams(savedInstanceState: Bundle?) {
        // Pairs with Unregister in onDestroy so that Event receives BusEvents only while this
        // screen exists.
        EventBusManager.getInstance().Register(this)
        initList()
        loadData()
        findViewById<TextView>(R.id.tv_function).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_function).setText(getString(R.string.txt_empty))
        findViewById<LinearLayout>(R.id.linear_account).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_decrease_num).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_add_num).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_num).setOnClickListener(this)

    }

    override fun onToolbarCreated() {


    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // Each key is copied only when present and non-empty, so a missing key leaves its field as
        // the empty string; bundle!! throws if the base class holds no bundle.
        if (bundle!!.getString("goods_id") != null && !TextUtils.isEmpty(bundle!!.getString("goods_id"))) {
            goods_id = bundle!!.getString("goods_id")!!
        }
        if (bundle!!.getString("goods_number") != null && !TextUtils.isEmpty(bundle!!.getString("goods_number"))) {
            tota_goods_number = bundle!!.getString("goods_number")!!
        }
        if (bundle!!.getString("goods_name") != null && !TextUtils.isEmpty(bundle!!.getString("goods_name"))) {
            goods_name = bundle!!.getString("goods_name")!!
        }
        findViewById<TextView>(R.id.tv_zong).setText(getString(R.string.txt_mm_text_106) + ":" + tota_goods_number)
        findViewById<TextView>(R.id.tv_name).setText(goods_name)
        findViewById<TextView>(R.id.tv_g_name).setText(goods_name)
        // The quantity always starts at 1 whatever the total; tv_total_price mirrors the quantity,
        // not a price.
        goods_number = "1"

        findViewById<TextView>(R.id.tv_total_price).setText("1")
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_shipping_address_
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_shop_car_ship_address
    }

    private fun initList() {
    }

    /**
     * Last accepted quantity as an Int; goods_number is rebuilt from it after every change.
     */
    private var shopCarNum = 1
    private fun loadData() {
    }

    override fun onClick(v: View) {
        super.onClick(v)

        // Views are matched by identity against fresh lookups, so each branch handles exactly one
        // clicked view.
        if (v == findViewById<TextView>(R.id.tv_num)) {
            val view = findViewById<TextView>(R.id.tv_num)
            val editShopCartDialog = EditShopCartDialog(this)
            editShopCartDialog.show()
            // The dialog opens prefilled with the quantity currently shown.
            editShopCartDialog.setEditText(view.text.toString())
            editShopCartDialog.setOnclickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Empty or non-integer dialog text is treated as 0.
                    val integer = editShopCartDialog.editText.toIntOrNull() ?: 0
                    // The lower bound is fixed at 1 and the upper bound comes from the bundle
                    // total.
                    val max_gou_num: String = tota_goods_number
                    val min_gou_num: String = "1"
                    var minNum = 0
                    if (!TextUtils.isEmpty(min_gou_num) && MyUtil.checkNum(min_gou_num)) {
                        minNum = min_gou_num.toInt()
                    }
                    var modeNum = 0
                    if (!TextUtils.isEmpty(max_gou_num) && MyUtil.checkNum(max_gou_num)) {
                        modeNum = max_gou_num.toInt()
                    }
                    // Both bounds apply only when the total parses to a positive number; with
                    // total "5", an entry of 7 shows a toast and keeps the old quantity, while 3
                    // becomes the new quantity. Without a usable total, any positive entry is
                    // accepted and 0 keeps the previous shopCarNum.
                    if (minNum > 0 && modeNum > 0) {
                        if (integer < minNum) {
                            ToastUtils.showToast(
                                this@ShipShopCarAddressActivity,
                                getString(R.string.txt_mm_text_122)
                            )
                            editShopCartDialog.dismiss()
                            return
                        }
                        if (integer > modeNum) {
                            ToastUtils.showToast(
                                this@ShipShopCarAddressActivity,
                                getString(R.string.txt_cannot_be_higher_)
                            )
                            editShopCartDialog.dismiss()
                            return
                        }
                        shopCarNum = integer
                    } else {
                        if (integer > 0) {
                            shopCarNum = integer
                        }
                    }

                    // Reached only when no bound check has returned early, so the views are
                    // rewritten from shopCarNum even when it did not change.
                    goods_number = shopCarNum.toString() + ""
                    findViewById<TextView>(R.id.tv_num).text = goods_number
                    val view = findViewById<TextView>(R.id.tv_total_price)
                    view.text = "" + goods_number
                    editShopCartDialog.dismiss()
                }
            })
        } else if (v == findViewById<ImageView>(R.id.tv_decrease_num)) {
            // The decrease button stops at 1; the increase button stops at tota_goods_number
            // when it is a positive number, as the dialog does.
            if (Integer.parseInt(goods_number) > 1) {
                // For example, "3" becomes 2; at "1" the branch does nothing.
                shopCarNum = Integer.parseInt(goods_number) - 1
                goods_number = shopCarNum.toString() + ""
                findViewById<TextView>(R.id.tv_num).text = goods_number
                val view = findViewById<TextView>(R.id.tv_total_price)
                view.text = "" + goods_number
            }

        } else if (v == findViewById<ImageView>(R.id.tv_add_num)) {
            // With total "5", a quantity of "5" shows the toast and stays, while "4" becomes "5".
            if (!TextUtils.isEmpty(tota_goods_number) && MyUtil.checkNum(tota_goods_number)
                && tota_goods_number.toInt() > 0
                && Integer.parseInt(goods_number) >= tota_goods_number.toInt()
            ) {
                ToastUtils.showToast(this, getString(R.string.txt_cannot_be_higher_))
                return
            }
            shopCarNum = Integer.parseInt(goods_number) + 1
            goods_number = shopCarNum.toString() + ""
            findViewById<TextView>(R.id.tv_num).text = goods_number
            val view = findViewById<TextView>(R.id.tv_total_price)
            view.text = "" + goods_number
        } else if (v == findViewById<RelativeLayout>(R.id.rl_choose_address)) {
            // This local bundle hides the activity's bundle property; the flag puts the address
            // screen in selection mode, and request code 100 is matched in onActivityResult.
            val bundle = Bundle()
            bundle.putBoolean("is_select_address", true)
            openActivityForResult(DealerReceiveAddressActivity::class.java, bundle, 100)
        } else if (v == findViewById<LinearLayout>(R.id.linear_account)) {
            if (TextUtils.isEmpty(addressId)) {
                ToastUtils.showToast(this, getString(R.string.txt_mm_text_144))
                return
            }
            // The tag string identifies this sender to subscribers; choose_way_id "1" is sent
            // together with the chosen quantity and address, and the screen closes right after
            // posting.
            val entity = GoodsWayBean()
            val busEvent = BusEvent()
            entity.choose_way_id = "1"
            entity.goods_id = goods_id
            entity.addressid = addressId
            entity.goods_number = goods_number
            busEvent.tag = "ShipShopCarAddressActivity_GoodsWayBean"
            busEvent.mMsg = entity
            EventBusUtil.sendEvent(busEvent)
            finish()

        } else if (v == findViewById<TextView>(R.id.tv_function)) {
            // Posts the same kind of event with quantity "0" and no address, skipping the address
            // check, then closes.
            val entity = GoodsWayBean()
            val busEvent = BusEvent()
            entity.choose_way_id = "1"
            entity.goods_id = goods_id
            entity.goods_number = "0"
            busEvent.tag = "ShipShopCarAddressActivity_GoodsWayBean"
            busEvent.mMsg = entity
            EventBusUtil.sendEvent(busEvent)
            finish()
        }
    }

    // 商品详情
    private fun getProductInfo(goods_id: String) {
        // The loading dialog started here is closed by onDialogEnd in onSuccess or onFailure.
        onDialogStart()

    }


    override fun onSuccess(value: BaseEntity?) {
        // value!! throws on a null result; only code 200 with the collect tag shows a toast, but
        // the dialog ends for every non-null value.
        if (value!!.code == 200) {
            when (value.tag) {
                "/new_material/material_collect/addCollect" -> {
                    // The cast relies on this tag always carrying an AddProductCollectEntity.
                    val entity = value as AddProductCollectEntity
                   
                    ToastUtils.showToast(this, entity.data.message)
                }
            }
        }
        onDialogEnd()
    }


    /**
     * The failure message is ignored; only the loading dialog is closed.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Sums two decimal strings exactly through BigDecimal before converting, so "0.1" and "0.2"
     * give 0.3; a non-numeric string throws NumberFormatException.
     */
    fun add(v1: String, v2: String): Double {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.add(b2).toDouble()
    }


    override fun onItemClick(itemView: View, position: Int) {
        when (itemView.id) {
        }
    }

    override fun onItemChildClick(childView: View, position: Int) {
        // Records the position before the view id is dispatched.
        currentPosition = position
        when (childView.id) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * This property and the observer callbacks below all forward to the superclass unchanged.
     */
    override var msg: Boolean
        get() = super.msg
        set(value) {
            super.msg = value
        }

    override fun onComplete() {
        super.onComplete()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }

    override fun onNext(value: BaseEntity) {
        super.onNext(value)
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // This target check and the tag check below both run for every event.
        if (event.mTarget == "OrderSuccessActivity_returnextsign") {
            finish()
        }

        // The tag this screen posts itself, "ShipShopCarAddressActivity_GoodsWayBean", differs
        // from "GoodsWayBean", so its own event matches no branch here.
        if (event.tag != null) {
            when (event.tag) {
                "dealer_return" -> {
                    finish()
                }

                "GoodsWayBean" -> {
                }

                "PurchaseEditOrderActivity" -> {
                    finish()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 100, the address picker, is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            try {
                // Each !! throws if an extra is missing, and the catch then skips the remaining
                // assignments, so addressId keeps its earlier value.
                findViewById<TextView>(R.id.tv_consignee).text = data!!.getStringExtra("consignee")!!
                findViewById<TextView>(R.id.tv_address_content).text = data.getStringExtra("address")!!
                addressId = data.getStringExtra("address_id")!!
                data.getStringExtra("region")
            } catch (e: java.lang.Exception) {

            }

            // An empty address shows the placeholder tip and location and hides the consignee and
            // address; a chosen address does the reverse and clears tv_location.
            if (TextUtils.isEmpty(addressId)) {
                findViewById<TextView>(R.id.tv_location).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.tv_location).text = ""
                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
            }
        }
    }
}
