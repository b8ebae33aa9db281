/*
 * Runs an order screen for shipping stock goods: it reads the chosen goods from the launching
 * bundle, lets the user change row counts and pick an address, payment method, insurance, coupon
 * and invoice, then submits a pickup order. On start it loads common settings, which decide
 * whether the payment, insurance and total areas show and then load the payment methods, and the
 * address list, whose default address triggers a fee request. Shared fields such as goods_id,
 * goods_number, goods_format, addressId, payId and insured_rate feed every request, so each UI
 * change updates them first and then calls getWayFree for a new fee. The submit button gets its
 * listener only after the payment list has loaded. Submission goes through GetbuySignContract,
 * whose response leads to a success screen, a contract web page or the payment-type call.
 */
package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.InventoryShipShopCarAdapter2
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.PurchaseEditOrderProductAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.InputScoreDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.entity.Shipping
import com.bradano.chuanqi.entity.SupplierInvoiceParmas
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBeanPage
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getInsuredPriceBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getWayFreeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.submitPickUpGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.ScreenUtils
import com.bradano.chuanqi.view.view.EditShopCartDialog
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 编辑订单
 */
class
/**
 * Acts as the HttpObserver for ShopPresenter through onSuccess and onFailure. It is also the item
 * listener of both the goods adapter and the payment adapter, so onItemChildClick must tell the
 * two apart by child view id.
 */
InventoryEditOrderActivity : ToolbarActivity(), HttpObserver,
    BaseRvAdapter.OnItemClickListener {


    // Comma-separated ids of all goods rows. For example, rows with ids 12 and 15 give "12,15".
    // The fee, insurance and submit requests send it as goods_id.
    private var goods_id = ""

    //传递过来的购买商品集合
    private var datas: MutableList<BuyGoodsBean.DataBean> = ArrayList()

    // Payment methods from getPayList. The payment adapter is built on this same list, and
    // cl_item_content taps index into it.
    private var rankList: MutableList<paymentListBean.DataBean> = ArrayList()

    companion object {
        // Request codes that onActivityResult uses to route results from the address, coupon and
        // invoice screens.
        const val ADDRESS_CODE = 100
        const val COUPON_CODE = 200
        const val INVOICE_CODE = 300
    }

    private var recId: String = ""


    private lateinit var shopCarAdapter: InventoryShipShopCarAdapter2
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    // Empty until a default address loads or the address screen returns one. getWayFree sends it
    // only when it is non-empty, and GetbuySignContract refuses to submit while it is empty.
    private var addressId: String = ""
    // The chosen payment method id. A payment row tap sets it, or, when is_pass_cloud is "1", the
    // first method in the list. getOrderPayAct returns early while it is empty.
    var payId: String = ""
    private var integral: String = ""
    private var invTitleType: String = ""
    private var invType: String = ""
    private var invPayee: String = ""
    private var invRegNo: String = ""
    private var invContent: String = ""
    // Coupon identifiers start as "0" and are overwritten by the coupon screen's result.
    private var bonusId: String = "0"
    private var bonusSn: String = "0"

    private var suppliers: MutableList<SupplierInvoiceParmas> = ArrayList()

    private var shippings: MutableList<Shipping> = ArrayList()
    private var supplierId: String = ""
    private var surplus: String = ""
    private var shippingId: String = ""

    private lateinit var shopPresenter: ShopPresenter
    private var editOrderAdapter: PurchaseEditOrderProductAdapter? = null
    private var mDatas: EditOrderEntitiy? = null

    private var integralDatas: ChangeIntegralEntity? = null
    var order_id = ""
    private var inputScoreDialog: InputScoreDialog? = null

    // String total of all row counts before goods_format is applied. For example, rows of 2 and 3
    // give "5".
    private var goods_number = "0"
    // "2" while cb_distribution is checked, otherwise "". The listener in initParams sets it.
    private var choose_way_id = ""
    private var cloud_free = ""
    private var shipping_free = ""
    // Insurance fee from getInsuredPrice. getWayFree adds it to the shipping fee while
    // tv_insured's tag is "1", and it is reset to "0.00" whenever insurance is toggled.
    // MyUtil.isNumber must accept it before the sum is used.
    private var insured_rate = "0.00"
    // The fee string from the last getWayFree response: the shipping fee, or the shipping fee plus
    // insured_rate when insurance is on. It is copied into shippingFee.
    private var total_free = ""
    // Built from getLiveInstanceV. It serves the fee, insurance, address, common-content and
    // submit requests. cCommonApi, built from getLiveInstanceM, serves the payment list and the
    // payment-type call.
    private var vCommonApi: VCommonApi? = null
    // The confirm dialog shown before submitting when is_pass_cloud is "1". It is created once,
    // reused, and dismissed in onDestroy.
    private var switchDialog: MainListItemDialog? = null


    // Filled from the submit response and sent by getOrderPayAct and to the success screen.
    var order_type = ""
    // Stays "0" unless the bundle carries a non-empty is_myorder. Only the insurance request sends
    // it.
    private var is_myorder = "0"
    // Multiplier applied to goods_number for the quantity label and for every quantity sent to the
    // server. It is taken from the last goods row in initParams.
    private var goods_format = 1
    private var inventory_unit = ""
    // Set from GetcommonContent. When it is "1", the payment, insurance and total areas are
    // hidden, the first payment method is preselected, and submit goes through the confirm dialog.
    private var is_pass_cloud = ""
    private var sales_type = ""
    private var cCommonApi: VCommonApi? = null
    override fun initDatas(savedInstanceState: Bundle?) {
        // Parses the JSON under parcelable_data into mDatas. Two things read it: the coupon row,
        // which sends its first supplier, and the score dialog, which takes its maximum from it.
        val string = bundle!!.getString("parcelable_data", "")
        mDatas = Gson().fromJson(string, EditOrderEntitiy::class.java)
    }

    // Count of the row most recently changed by +, - or the edit dialog.
    private var shopCarNum = 1
    override fun initParams(savedInstanceState: Bundle?) {

        // The tag on tv_insured holds the insurance state as the string "0" (off) or "1" (on).
        // onClick flips it, and getWayFree reads it to choose how the total is shown.
        findViewById<TextView>(R.id.tv_insured).tag = "0"
        // The address area starts with the hint visible. A loaded default address or a chosen one
        // swaps in the consignee and address text.
        findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
        vCommonApi =
            RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        cCommonApi =
            RetrofitUtilsDealer.getLiveInstanceM()!!.create(VCommonApi::class.java)

        // This registration is paired with Unregister in onDestroy. Both @Subscribe methods below
        // receive every BusEvent while the screen lives.
        EventBusManager.getInstance().Register(this)
        //传递过来的购买商品集合
        datas = bundle!!.getSerializable("BuyGoodsBean") as MutableList<BuyGoodsBean.DataBean>

        // is_myorder keeps its default "0" unless the bundle value is non-empty.
        if (bundle!!.getString("is_myorder") != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("is_myorder"))) {
                is_myorder = bundle!!.getString("is_myorder")!!
            }
        }
        if (datas.size > 0) {
            // Each pass adds the row's count, overwrites goods_format and inventory_unit, and
            // appends the row's id. For example, rows {id 12, count 2} and {id 15, count 3} end
            // with goods_id "12,15," (trimmed below) and goods_number "5".
            var total_number = 0
            for (i in 0 until datas.size) {
                if (!TextUtils.isEmpty(datas[i].goods_number)) {
                    total_number += datas[i].goods_number.toInt()
                }
                // 商品的多种数量类型（全返版商品）
                if (datas[i].sales_type != null && !TextUtils.isEmpty(datas[i].sales_type)
                    && datas[i].sales_type != "1"
                ) {
                    // A row with a non-empty sales_type other than "1" counts as format 1.
                    // Otherwise the row's goods_format string is parsed, so sales_type "1" with
                    // goods_format "6" gives 6, and an empty goods_format gives 1.
                    goods_format = 1
                } else {
                    if (!TextUtils.isEmpty(datas[i].goods_format)) {
                        goods_format = datas[i].goods_format.toInt()
                    } else {
                        goods_format = 1
                    }
                }
                // Only a non-empty unit replaces the earlier one, so the label uses the last row
                // that has a unit.
                if (!TextUtils.isEmpty(datas[i].inventory_unit)) {
                    inventory_unit = datas[i].inventory_unit
                }

                goods_id = goods_id + (datas[i].goods_id + ",")
                // Rewritten on every pass, so after the loop it holds the total over all rows.
                goods_number = "" + total_number + ""
            }
            if (!TextUtils.isEmpty(goods_id)) {
                goods_id = MyUtil.trimBothEndsChars(goods_id, ",")
            }
            // The title shows the number of goods rows between two text resources.
            findViewById<TextView>(R.id.tv_fare_price_title).setText(
                getString(R.string.txt_item_tip1) + "" + datas.size + "" + getString(
                    R.string.txt_item_tip2
                )
            )

        }

        // The adapter is given the same datas list that onItemChildClick changes, and it calls
        // updatalist with that list after each change.
        shopCarAdapter =
            InventoryShipShopCarAdapter2(
                this,
                datas
            )
        shopCarAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.listOrder).adapter = shopCarAdapter
        // Nested scrolling is turned off so that the list scrolls together with the rest of the
        // page.
        findViewById<RecyclerView>(R.id.listOrder).isNestedScrollingEnabled = false
        // Starts the chain of common settings, then the payment list, which at the end attaches
        // the submit listener.
        GetcommonContent()

        // 选择优惠券
        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        // 选择收货地址
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(
            this
        )
        // 选择发票
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(
            this
        )
        // 输入积分
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(
            this
        )
        //保险
        findViewById<TextView>(R.id.tv_insured).setOnClickListener(
            this
        )
        //保险-确定
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(
            this
        )

        // A default address found here sets addressId and requests the delivery fee.
        getAddressList()


        shopPresenter = ShopPresenter(this)
        var initTag = 0
        findViewById<CheckBox>(R.id.cb_distribution).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (initTag == 1) {
                    if (isChecked) {
                        //是否自提
                        choose_way_id = "2"
                    } else {
                        choose_way_id = ""
                    }
                }
            }
        })
        initTag = 1

        // The payment adapter works on rankList and reports taps to the same listener as the goods
        // adapter.
        itemPayIdListAdapter = ItemInventoryPayIdListAdapter(this, rankList)
        itemPayIdListAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv).adapter = itemPayIdListAdapter
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)

        // Example: goods_number "5" with goods_format 6 shows 30 followed by inventory_unit.
        if (!TextUtils.isEmpty(goods_number)) {
            val num = goods_number.toInt() * goods_format
            findViewById<TextView>(R.id.tv_merchandise_quantity).text =
                getString(R.string.txt_products_num_) + "" + num.toString() + inventory_unit
        }
    }


    // Handles taps inside rows of both adapters. On goods rows, the +, - and count-edit controls
    // change that row's count, recompute goods_number as the sum of all rows, refresh the quantity
    // label and ask getWayFree for a new fee. On payment rows (cl_item_content), the tap selects
    // exactly one method.
    override fun onItemChildClick(childView: View, position: Int) {

        // On a goods row, goods_id is the joined list of every row's id, as initParams builds it.
        // A payment row (cl_item_content) leaves datas alone.
        if (childView.id != R.id.cl_item_content && !TextUtils.isEmpty(datas[position].goods_id)) {
            goods_id = datas.joinToString(",") { it.goods_id }
        }
        if (childView.id != R.id.cl_item_content && !TextUtils.isEmpty(datas[position].sales_type)) {
            sales_type = (datas[position].sales_type)
        }

        when (childView.id) {
            R.id.iv_add -> {
                //刷新选中状态
                datas[position].selected = true
                // After a +/- tap, goods_number is again the total of all rows, as initParams sums
                // it. The fee request that follows uses that value.
                shopCarNum = datas[position].goods_number.toInt() + 1

                // Example: a row count of "4" becomes "5". The adapter is then refreshed with the
                // same list.
                datas[position].goods_number = "" + (datas[position].goods_number.toInt() + 1) + ""
                shopCarAdapter.updatalist(datas)

                if (!TextUtils.isEmpty(shopCarNum.toString())) {
                    goods_number = datas.sumOf { it.goods_number?.toIntOrNull() ?: 0 }.toString()
                    val num = goods_number.toInt() * goods_format
                    findViewById<TextView>(R.id.tv_merchandise_quantity).text =
                        getString(R.string.txt_products_num_) + "" + num.toString() + inventory_unit
                }
                // The new fee uses the updated goods_number times goods_format, so a tap on +
                // changes the quantity sent to the server.
                getWayFree("0")
            }

            R.id.iv_sub -> {
                //刷新选中状态
                datas[position].selected = true
                // The count never drops below 1, so a count of "1" stays "1".
                shopCarNum = (datas[position].goods_number.toInt() - 1).coerceAtLeast(1)

                // Example: "3" becomes "2". A count of "1" is written back as "1".
                datas[position].goods_number = "" + shopCarNum + ""
                shopCarAdapter.updatalist(datas)

                if (!TextUtils.isEmpty(shopCarNum.toString())) {
                    goods_number = datas.sumOf { it.goods_number?.toIntOrNull() ?: 0 }.toString()
                    val num = goods_number.toInt() * goods_format
                    findViewById<TextView>(R.id.tv_merchandise_quantity).text =
                        getString(R.string.txt_products_num_) + "" + num.toString() + inventory_unit
                }
                getWayFree("0")
            }
            R.id.tv_num -> {
                // The dialog opens pre-filled with the row's current count text.
                val num1Text = childView as TextView
                val editShopCartDialog =
                    EditShopCartDialog(this)
                editShopCartDialog.show()
                editShopCartDialog.setEditText(num1Text.getText().toString())
                editShopCartDialog.setOnclickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Input that does not parse as a count (letters, a very long number) ends
                        // this click handler with nothing changed.
                        var editTextCount =
                            editShopCartDialog.getEditText().toIntOrNull() ?: return // 当前dialog 购买的数量

                        val minNum = SharePrefsUtils[this@InventoryEditOrderActivity, "user", "minimum_quantity_", ""]
                        val maxNum = SharePrefsUtils[this@InventoryEditOrderActivity, "user", "limit_number_", ""]
                        datas[position].selected = true
                        // A count of 0 or less is ignored. The row keeps its count, and the fee is
                        // requested again with the total of all rows.
                        if (editTextCount > 0) {
                            shopCarNum = editTextCount
                            datas[position].goods_number = "" + editTextCount + ""
                            shopCarAdapter.updatalist(datas)
                        }
                        goods_number = datas.sumOf { it.goods_number?.toIntOrNull() ?: 0 }.toString()
                        if (!TextUtils.isEmpty(goods_number)) {
                            val num = goods_number.toInt() * goods_format
                            findViewById<TextView>(R.id.tv_merchandise_quantity).text =
                                getString(R.string.txt_products_num_) + "" + num.toString() + inventory_unit
                        }
                        getWayFree("0")


                        // The dialog closes only here, so input that fails to parse, which returns
                        // earlier, leaves it open for another try.
                        editShopCartDialog.dismiss()
                    }
                })
            }

            R.id.cl_item_content -> {
                // position indexes rankList here, not datas. The rows of both adapters share this
                // callback; the datas lookups above skip this payment row.
                payId = rankList[position].pay_id
                // Clearing every flag before checking the tapped one keeps a single method
                // checked.
                for (i in 0 until rankList.size) {
                    rankList[i].isChecked = false
                }
                rankList[position].isChecked = true
                itemPayIdListAdapter.notifyDataSetChanged()
            }

        }


    }

    /**
     * 支付列表getPayment
     */
    private fun getPayList() {
        // The payment list request sends an empty map.
        val map: TreeMap<String, String> = TreeMap()

        // onDialogStart here is paired with onDialogEnd in both callbacks.
        onDialogStart()
        val call: Call<paymentListBean>? = cCommonApi?.GetPaymentList(
            map
        )
        call!!.enqueue(object : Callback<paymentListBean> {
            override fun onResponse(
                call: Call<paymentListBean>,
                response: Response<paymentListBean>
            ) {
                onDialogEnd()
                try {
                    // Only a 200 response refreshes the list and enables submit. Any other code
                    // leaves both as they were.
                    if (response.body()!!.code == 200) {
                        rankList.clear()
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data!!.size > 0) {
                                rankList.addAll(response.body()!!.data!!)
                            }
                        }
                        // When is_pass_cloud is "1", the first payment method becomes the default.
                        // An empty list leaves payId as it is.
                        if ((!TextUtils.isEmpty(is_pass_cloud)) && is_pass_cloud == "1" && rankList.size > 0) {
                            //默认选中第一个支付方式
                            payId = rankList[0].pay_id
                        }
                        itemPayIdListAdapter.updatalist(rankList)

                        // This is the only place the submit button gets its listener, so
                        // tv_commit_order does nothing until a payment list has loaded
                        // successfully.
                        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this@InventoryEditOrderActivity)
                    }
                } catch (e: Exception) {

                }


            }

            // On a network failure the pull layout, if present, stops its refresh and load-more
            // states, and the dialog ends.
            override fun onFailure(call: Call<paymentListBean>, t: Throwable) {
                try {

                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })


    }

    /**
     * 获取保价费用
     */
    private fun getInsuredPrice() {

        // Sends the typed insured amount together with the user, the quantity (goods_number times
        // goods_format), goods_id and is_myorder. Empty values are left out of the map.
        onDialogStart()
        val ids: String = goods_id

        val insured_price = findViewById<EditText>(R.id.edit_insured_amount).text.toString()
            .trim()

        val map: TreeMap<String, String> = TreeMap()

        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }


        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            map["user_id"] = MyApplication.getUserId()
        }
        // Example: goods_number "5" and goods_format 2 send goods_number "10".
        val total = if (!TextUtils.isEmpty(goods_number)) {
            (goods_number.toInt() * goods_format).toString()
        } else {
            ""
        }
        if (!TextUtils.isEmpty(total)) {
            map["goods_number"] = total
        }

        if (!TextUtils.isEmpty(insured_price)) {
            // A negative insured amount is sent as "0". Text that is not a number is sent as
            // typed, for the server to answer.
            val price: String = if ((insured_price.toFloatOrNull() ?: 0f) < 0) {
                "0"
            } else {
                insured_price
            }
            map["insured_price"] = price
        }

        if (!TextUtils.isEmpty(ids)) {
            map["goods_id"] = ids
        }
        if (!TextUtils.isEmpty(is_myorder)) {
            map["is_myorder"] = is_myorder
        }

        val call: Call<getInsuredPriceBean>? = vCommonApi?.GetInsuredPrice(
            map
        )
        call!!.enqueue(object : Callback<getInsuredPriceBean> {
            override fun onResponse(
                call: Call<getInsuredPriceBean>,
                response: Response<getInsuredPriceBean>
            ) {
                onDialogEnd()
                try {
                    // On success with a non-empty rate, insured_rate takes the new rate and
                    // getWayFree runs again, so the total now includes insurance. For example, a
                    // rate of "2.35" on a shipping fee of "10" shows 12.35.
                    if (response.body()!!.code == 200) {
                        //保险服务费率
                        if (!TextUtils.isEmpty(response.body()!!.data.insured_rate_price)) {
                            insured_rate = response.body()!!.data.insured_rate_price
                            getWayFree("0")
                        }
                    } else {
                        // Any other code clears the typed amount and shows the server's message.
                        findViewById<EditText>(R.id.edit_insured_amount).setText("")
                        ToastUtils.showToast(this@InventoryEditOrderActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getInsuredPriceBean>, t: Throwable) {
                try {

                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })


    }

    /***
     * 获取配送方式和价格
     */
    private fun getWayFree(delivery_way: String?) {
        // Builds the fee request from the shared fields. Quantity is goods_number times
        // goods_format, and address_id and goods_id are sent only when non-empty. Each caller
        // changes a shared field first, such as a count, address or insurance rate, and then calls
        // this.
        val total = if (!TextUtils.isEmpty(goods_number)) {
            (goods_number.toInt() * goods_format).toString()
        } else {
            ""
        }
        val ids: String = goods_id
        val add_id = addressId

        val map: TreeMap<String, String> = TreeMap()

        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }

        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            map["user_id"] = MyApplication.getUserId()
        }

        if (!TextUtils.isEmpty(total)) {
            map["goods_number"] = total
        }
        if (!TextUtils.isEmpty(add_id)) {
            map["address_id"] = add_id
        }
        if (!TextUtils.isEmpty(ids)) {
            map["goods_id"] = ids
        }

        val call: Call<getWayFreeBean>? = vCommonApi?.GetWayFree(
            map
        )
        call!!.enqueue(object : Callback<getWayFreeBean> {
            override fun onResponse(
                call: Call<getWayFreeBean>,
                response: Response<getWayFreeBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {

                        if (!TextUtils.isEmpty(response.body()!!.data.shipping_free)) {

                            // Both values must be numeric. Otherwise total_free and shippingFee
                            // keep their earlier values.
                            if (MyUtil.isNumber(response.body()!!.data.shipping_free) && MyUtil.isNumber(
                                    insured_rate
                                )
                            ) {
                                // Example: a shipping_free of "10" and an insured_rate of "2.35"
                                // give 12.35, rounded to two decimals by add.
                                val allmoney =
                                    add(response.body()!!.data.shipping_free, insured_rate)

                                // With insurance on, the total line shows the sum with a ￥ sign.
                                // With it off, total_free is the plain shipping fee, and the total
                                // line is filled from format_shipping_free below.
                                if (findViewById<TextView>(R.id.tv_insured).getTag() == "1") {
                                    //保险费用
                                    findViewById<TextView>(R.id.tv_total_price).text =
                                        getString(R.string.txt_total_cost_) + "￥" + allmoney
                                    total_free = allmoney.toString()
                                } else {
                                    if (findViewById<TextView>(R.id.tv_insured).getTag() == "0") {

                                        total_free = response.body()!!.data.shipping_free
                                    }
                                }
                                // The fee part of the total (with the insurance when on), which the
                                // coupon total of onActivityResult starts from.
                                shippingFee = total_free.toDouble()
                            }
                        }

                        // The courier fee line is always refreshed. The total line is overwritten
                        // with the same text only while insurance is off.
                        if (!TextUtils.isEmpty(response.body()!!.data.format_shipping_free)) {
                            findViewById<TextView>(R.id.tv_courier_price).text =
                                getString(R.string.txt_express_fee_) + response.body()!!.data.format_shipping_free
                            if (findViewById<TextView>(R.id.tv_insured).getTag() != "1"
                                && findViewById<TextView>(R.id.tv_insured).getTag() == "0"
                            ) {
                                findViewById<TextView>(R.id.tv_total_price).text =
                                    getString(R.string.txt_total_cost_) + response.body()!!.data.format_shipping_free
                            }
                        }
                    } else {
                        // A non-200 response clears both fee lines and shows the server's message.
                        findViewById<TextView>(R.id.tv_total_price).text = ""
                        findViewById<TextView>(R.id.tv_courier_price).text = ""
                        ToastUtils.showToast(this@InventoryEditOrderActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getWayFreeBean>, t: Throwable) {
                try {
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })


    }

    //获取支付类型
    private fun getOrderPayAct() {
        // Needs a user, an order_id from the submit response and a chosen payId. It sends these
        // with order_type.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        if (TextUtils.isEmpty(payId)) {
            return
        }
        val map: TreeMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()

        map["order_id"] = order_id
        map["pay_id"] = payId
        map["order_type"] = order_type

        val call: Call<GetOrderPayActBean>? = cCommonApi?.GetOrderPayAct(
            map
        )
        call!!.enqueue(object : Callback<GetOrderPayActBean> {
            override fun onResponse(
                call: Call<GetOrderPayActBean>,
                response: Response<GetOrderPayActBean>
            ) {
                try {
                    if (response.body()!!.code == 200) {


                    }

                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetOrderPayActBean>, t: Throwable) {
            }

        })
    }


    // Points are sent only while cb_user_score is checked. Otherwise "0" is sent. The presenter's
    // answer comes back through onSuccess or onFailure, and both end the dialog started here.
    private fun addOrder(orderNote: String) {
        onDialogStart()
        var suIntergal = "0"
        if (findViewById<CheckBox>(R.id.cb_user_score).isChecked) {
            suIntergal = integral
        }

        shopPresenter.addOrder(
            MyApplication.getUserId(),
            recId,
            "0",
            orderNote,
            addressId,
            payId,
            suIntergal,
            surplus
        )

    }


    // super.onClick runs first. Each branch compares v with a view looked up by id, and the first
    // one that matches runs.
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            //确定保险费用
            findViewById<TextView>(R.id.tv_confirm) -> {
                getInsuredPrice()

            }
            //是否购买保险
            findViewById<TextView>(R.id.tv_insured) -> {
                // The rate is reset and the amount cleared before the fee request. The tag below
                // flips in this same click, so when the response arrives later, getWayFree reads
                // the new state. Turning insurance on shows the plain fee until an amount is
                // confirmed through tv_confirm.
                insured_rate = "0.00"
                findViewById<EditText>(R.id.edit_insured_amount).setText("")
                getWayFree("0")
                if (findViewById<TextView>(R.id.tv_insured).getTag() == "1") {
                    findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.mipmap.ic_black_unchecked, 0
                    )
                    findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                    findViewById<TextView>(R.id.tv_insured).setTag("0")
                    findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.GONE
                } else {
                    if (findViewById<TextView>(R.id.tv_insured).getTag() == "0") {
                        findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, R.mipmap.ic_black_selected, 0
                        )
                        findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                        findViewById<TextView>(R.id.tv_insured).setTag("1")
                        findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.VISIBLE
                    }

                }

            }
            //点击优惠券
            findViewById<RelativeLayout>(R.id.rl_coupon_container) -> {

                // Opens coupon selection only when mDatas was parsed. It sends the first supplier
                // as JSON and goodsPrice as total_price, and the result returns under COUPON_CODE.
                if (mDatas != null) {
                    val bundle = Bundle().apply {
                        putString(
                            "parcelable_data",
                            Gson().toJson(mDatas!!.data.supplier_list[0])
                        )
                        putDouble("total_price", goodsPrice)
                    }
                    this@InventoryEditOrderActivity.openActivityForResult(
                        SelectCouponActivity::class.java,
                        bundle,
                        COUPON_CODE
                    )
                }
            }
            //选择收获地址
            findViewById<RelativeLayout>(R.id.rl_choose_address) -> {
                // Opens the address screen in selection mode. Its result returns under
                // ADDRESS_CODE.
                val bundle = Bundle().apply {
                    putBoolean("is_select_address", true)
                }
                this@InventoryEditOrderActivity.openActivityForResult(
                    DealerReceiveAddressActivity::class.java,
                    bundle,
                    ADDRESS_CODE
                )
            }
            //提交订单
            findViewById<TextView>(R.id.tv_commit_order) -> {

                // When is_pass_cloud is "1" a confirm dialog comes first and its confirm button
                // submits. Otherwise GetbuySignContract runs at once.
                if ((!TextUtils.isEmpty(is_pass_cloud)) && is_pass_cloud == "1") {
                    switchTipsToastView("")
                } else {
                    GetbuySignContract()
                }

            }
            //选择发票
            findViewById<RelativeLayout>(R.id.rl_invoice_container) -> {

                // Passes the current invoice values so the invoice screen opens with them. The
                // edited values return under INVOICE_CODE.
                val intent = Intent(
                    this@InventoryEditOrderActivity,
                    EditInvoiceActivity::class.java
                )
                intent.putExtra("invPayee", invPayee)
                intent.putExtra("invTitleType", invTitleType)
                intent.putExtra("inv_type", invType)
                intent.putExtra("invRegNo", invRegNo)
                intent.putExtra("invContent", invContent)
                startActivityForResult(intent, INVOICE_CODE)
            }
            // 积分输入弹出框
            findViewById<TextView>(R.id.tv_input_score) -> {
                // The dialog is built once, with the max_use_integral from mDatas, and reused on
                // later taps. The chosen score is written into tv_input_score.
                if (inputScoreDialog == null) {
                    inputScoreDialog = InputScoreDialog(
                        this@InventoryEditOrderActivity,
                        mDatas!!.data.order_info.max_use_integral
                    )
                    inputScoreDialog!!.mListener = object : InputScoreDialog.OnInputScoreListener {
                        override fun confirm(score: String) {
                            findViewById<TextView>(R.id.tv_input_score).text = score
                        }
                    }
                }
                inputScoreDialog!!.showDialog()
            }

        }
    }


    // Parts of the coupon-screen total. bonusPrice comes from the coupon result, shippingFee from
    // getWayFree or shipping(), and goodsPrice is what the coupon screen receives.
    private var bonusPrice = 0.00
    private var discountPrice = 0.00
    private var integralPrice = 0.00
    private var shippingFee = 0.00
    private var goodsPrice = 0.00

    /**
     * 获取总价格
     */
    private fun getTotalPrice(): Double {
        // Goods plus fee, then minus coupon, discount and points. For example, 100 + 12.5 - 20 - 0
        // - 0 gives 92.5.
        var totalPrice = add(goodsPrice.toString(), shippingFee.toString())
        totalPrice = subtract(totalPrice, bonusPrice)
        totalPrice = subtract(totalPrice, discountPrice)
        totalPrice = subtract(totalPrice, integralPrice)
        return totalPrice
    }



    // Parses both strings as BigDecimal, adds them and returns the sum rounded to two decimals by
    // DecimalFormat "0.00". For example, "10" and "2.35" give 12.35. A non-numeric string makes
    // the BigDecimal constructor throw NumberFormatException.
    fun add(v1: String, v2: String): Double {
        val d1 = BigDecimal(v1)
        val d2 = BigDecimal(v2)

        val res = d1.add(d2).toString().toDouble()
        val df = DecimalFormat("0.00") //保留两位小数
        return df.format(res).toDouble()
    }

    // Works on the exact binary values of the doubles and returns the difference without rounding.
    // Callers format the value when they display it.
    fun subtract(v1: Double, v2: Double): Double {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.subtract(b2).toDouble()
    }


    // Result of shopPresenter.addOrder. Whatever the code, it ends the dialog that addOrder
    // started.
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            value.tag
        }
        onDialogEnd()
    }

    // A resId of 0 removes the end drawable. Any other id is set at its minimum width and height.
    private fun setDrawableEnd(view: TextView, resId: Int) {
        if (resId != 0) {
            val drawable = resources.getDrawable(resId)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view.setCompoundDrawables(null, null, drawable, null)
        } else {
            view.setCompoundDrawables(null, null, null, null)
        }
    }


    /**
     * 配送方式
     */
    private fun shipping(datas: List<Shipping>) {
        // Replaces shippings and rebuilds the radio group with one button per method, each with
        // its index as id. The first button starts checked and sets shippingId and shippingFee,
        // and the fee is shown through the txt_price format.
        shippings.clear()
        shippings.addAll(datas)

        val tvDistributionType = findViewById<RadioGroup>(R.id.rg_distribution)
        tvDistributionType.removeAllViews()
        for (i in shippings.indices) {
            val radioButton = RadioButton(this)
            // 设置RadioButton图标
            radioButton.setButtonDrawable(R.drawable.selector_choose_product)
            radioButton.setPadding(ScreenUtils.dp2px(this, 6f), 0,
                ScreenUtils.dp2px(this, 10f), 0)

            radioButton.setText(shippings[i].shipping_name)
            radioButton.setId(i)
            // 如果是第一个，默认选中
            if (i == 0) {
                radioButton.setChecked(true)
                shippingId = shippings[i].shipping_id
                // 配送费用
                shippingFee = shippings[i].shipping_fee.toDouble()
                findViewById<TextView>(R.id.tv_shipping_fee).text =
                    java.lang.String.format(getString(R.string.txt_price), shippingFee)
            }
            findViewById<RadioGroup>(R.id.rg_distribution).addView(radioButton)
        }
    }


    // Failure result from the presenter, which only ends the dialog.
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    // Only RESULT_OK results are handled. A cancelled screen leaves every field unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // The result must carry data with an address_id. The new addressId is set before
                // getWayFree, so the fee is requested for the new address. An empty id brings back
                // the hint state.
                ADDRESS_CODE -> {
                    findViewById<TextView>(R.id.tv_consignee).text =
                        data!!.getStringExtra("consignee")
                    findViewById<TextView>(R.id.tv_address_content).text =
                        data!!.getStringExtra("address")
                    addressId = data.getStringExtra("address_id")!!
                    getWayFree("0")
                    val region = data.getStringExtra("region")
                    if (TextUtils.isEmpty(addressId)) {
                        findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_address_content).visibility =
                            View.INVISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_address_content).visibility =
                            View.VISIBLE
                    }

                }

                // 优惠券
                COUPON_CODE -> {
                    // 选择优惠券
                    bonusPrice = data!!.getDoubleExtra("bouns_price", 0.00)
                    // The result must carry bonus_id and bonus_sn. The coupon price itself
                    // defaults to 0.00 when missing.
                    bonusId = data.getStringExtra("bonus_id")!!
                    bonusSn = data.getStringExtra("bonus_sn")!!
                    findViewById<TextView>(R.id.tv_coupon_price).text =
                        java.lang.String.format(getString(R.string.txt_order_shipping_fee), bonusPrice)

                    // The total is recomputed from the stored parts. For example, goods 100, fee
                    // 12.5 and coupon 20 show 92.5 through txt_price.
                    val totalPrice: Double = getTotalPrice()
                    findViewById<TextView>(R.id.tv_total_price).text =
                        java.lang.String.format(getString(R.string.txt_price), totalPrice)

                }
                // 发票
                INVOICE_CODE -> {
                    // All five invoice extras must be present. An invTitleType of "unit" selects
                    // one label for tv_invoice_content, and any other value selects the other.
                    invTitleType = data!!.getStringExtra("invTitleType")!!
                    invType = data.getStringExtra("inv_type")!!
                    invPayee = data.getStringExtra("invPayee")!!
                    invRegNo = data.getStringExtra("invRegNo")!!
                    invContent = data.getStringExtra("invContent")!!
                    // 发票类型
                    findViewById<TextView>(R.id.tv_invoice_content).text =
                        if (invTitleType == ("unit")) {
                            getString(R.string.txt_mm_text_66)
                        } else {
                            getString(R.string.txt_mm_text_67)
                        }


                }

            }
        }
    }


    /**
     * 计算价格
     */
    fun setTotalPrice() {
        // Sums price times count over the rows flagged selected, which +, - and the count dialog
        // set. For example, a price of "12.5" with count 3 gives 37.5, shown as "37.50".
        // RoundingMode.DOWN cuts off any digits past the second.
        var memberPrice = 0.0
        var allNum = 0
        for (item in datas) {
            if (item.selected) {
                memberPrice += item.goods_price.toDouble() *
                        item.goods_number.toInt()
                allNum += item.goods_number.toInt()
            }
        }
        findViewById<TextView>(R.id.tv_total_price).text =
            getString(R.string.txt_product_total_price) + BigDecimal(memberPrice).setScale(
                2,
                RoundingMode.DOWN
            ).toString()

    }

/**
     * 提交审核服务端
     *
     */
    private fun GetbuySignContract() {
        //当前用户ID
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }

        if (TextUtils.isEmpty(goods_id)) {
            return
        }
        if (TextUtils.isEmpty(goods_number)) {
            return
        }


        // Builds the submit map with the user, goods_id, the quantity (goods_number times
        // goods_format), address_id and pay_id. An empty user, goods_id or goods_number returns
        // before any request is made.
        val map: TreeMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()

        map["goods_id"] = goods_id
        // Example: goods_number "5" and goods_format 6 send number "30".
        val total = if (!TextUtils.isEmpty(goods_number)) {
            (goods_number.toInt() * goods_format).toString()
        } else {
            ""
        }
        if (!TextUtils.isEmpty(total)) {
            map["number"] = total
        }

        map["address_id"] = addressId
        map["pay_id"] = payId

        // With no address, a toast asks for one and nothing is sent, and this happens before
        // onDialogStart.
        if (TextUtils.isEmpty(addressId)) {
            ToastUtils.showToast(
                this@InventoryEditOrderActivity,
                getString(R.string.txt_please_select_a_delivery_address)
            )
            return
        }

        onDialogStart()
        val call: Call<submitPickUpGoodsBean>? = vCommonApi?.submitPickUpGoods(
            map
        )

        call!!.enqueue(object : Callback<submitPickUpGoodsBean> {
            override fun onResponse(
                call: Call<submitPickUpGoodsBean>,
                response: Response<submitPickUpGoodsBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {

                        // The response is handled only when is_sign_contact is non-empty. order_id
                        // first takes data.order_id, and some branches below replace it with
                        // data.id.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_sign_contact)) {
                            var jump_status = ""
                            if (!TextUtils.isEmpty(response.body()!!.data!!.jump_status)) {
                                jump_status = response.body()!!.data!!.jump_status

                            }
                            //获取订单id，根据id获取支付方式
                            if (!TextUtils.isEmpty(response.body()!!.data!!.order_id)) {
                                order_id = response.body()!!.data!!.order_id
                            }
                            // For is_sign_contact "0": with jump_status "0", the success screen
                            // opens with order_id and order_type and this screen finishes. With
                            // jump_status "3", getOrderPayAct runs after order_id and order_type
                            // are updated.
                            when (response.body()!!.data!!.is_sign_contact) {
                                "0" -> {
                                    when (jump_status) {
                                        "0" -> {
                                            //跳转成功页面
                                            if (!TextUtils.isEmpty(response.body()!!.data!!.id)) {
                                                order_id = response.body()!!.data!!.id
                                            }
                                            if (!TextUtils.isEmpty(response.body()!!.data!!.order_type)) {
                                                order_type = response.body()!!.data!!.order_type
                                            }
                                            val intent = Intent(
                                                this@InventoryEditOrderActivity,
                                                OrderSuccessActivity::class.java
                                            )
                                            intent.putExtra(
                                                "tag_class",
                                                "InventoryEditOrderActivity"
                                            )
                                            intent.putExtra("order_id", order_id)
                                            intent.putExtra("order_type", order_type)
                                            startActivity(intent)
                                            finish()
                                        }
                                        "3" -> {
                                            //调起支付
                                            if (!TextUtils.isEmpty(response.body()!!.data!!.id)) {
                                                order_id = response.body()!!.data!!.id
                                            }
                                            if (!TextUtils.isEmpty(response.body()!!.data!!.order_type)) {
                                                order_type = response.body()!!.data!!.order_type
                                            }
                                            getOrderPayAct()

                                        }
                                    }
                                }
                                "1" -> {
                                    // For is_sign_contact "1": with jump_status "1" or "2" and a
                                    // non-empty url, the contract web page opens with order_id,
                                    // the url and a back_tag, and this screen stays open. With
                                    // jump_status "3", getOrderPayAct runs with only order_id
                                    // updated.
                                    when (jump_status) {
                                        "1" -> {
                                            //进行下一步签署合同
                                            if (!TextUtils.isEmpty(response.body()!!.data!!.url)) {
                                                val intent = Intent(
                                                    this@InventoryEditOrderActivity,
                                                    WebViewContractActivity2::class.java
                                                )
                                                intent.putExtra(
                                                    "order_id",
                                                    order_id
                                                )
                                                intent.putExtra(
                                                    "url",
                                                    response.body()!!.data!!.url
                                                )
                                                intent.putExtra(
                                                    "back_tag",
                                                    "PurchaseEditOrderActivity"
                                                )
                                                startActivity(intent)
                                            }
                                        }

                                        "2" -> {
                                            //进行下一步签署合同
                                            if (!TextUtils.isEmpty(response.body()!!.data!!.url)) {
                                                val intent = Intent(
                                                    this@InventoryEditOrderActivity,
                                                    WebViewContractActivity2::class.java
                                                )
                                                intent.putExtra(
                                                    "order_id",
                                                    order_id
                                                )
                                                intent.putExtra(
                                                    "url",
                                                    response.body()!!.data!!.url
                                                )
                                                intent.putExtra(
                                                    "back_tag",
                                                    "PurchaseEditOrderActivity"
                                                )
                                                startActivity(intent)
                                            }
                                        }

                                        "3" -> {
                                            //调起支付
                                            if (!TextUtils.isEmpty(response.body()!!.data!!.id)) {
                                                order_id = response.body()!!.data!!.id
                                            }
                                            getOrderPayAct()

                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        // A non-200 response shows the server's message.
                        onDialogEnd()
                        ToastUtils.showToast(this@InventoryEditOrderActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<submitPickUpGoodsBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })

    }

    /**
     * 地址列表
     */
    private fun getAddressList() {

        val map: TreeMap<String, String> = TreeMap()

        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }

        // Only the first page of up to ten addresses is requested.
        map["page"] = 1.toString()
        map["page_size"] = 10.toString()
        map["user_id"] = MyApplication.getUserId()

        val call: Call<DealerGetMyAddressBeanPage>? = vCommonApi?.DealerGetMyAddressListPage(
            map
        )
        call!!.enqueue(object : Callback<DealerGetMyAddressBeanPage> {
            override fun onResponse(
                call: Call<DealerGetMyAddressBeanPage>,
                response: Response<DealerGetMyAddressBeanPage>
            ) {
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data!!.list.size > 0) {
                                for (i in 0 until response.body()!!.data!!.list.size) {

                                    // Each address marked default overwrites addressId and the
                                    // shown address, and each one starts its own fee request. If
                                    // several are marked default, the last one in the list is what
                                    // stays.
                                    if (!TextUtils.isEmpty(response.body()!!.data!!.list[i].is_default)) {
                                        if (response.body()!!.data!!.list[i]
                                                .is_default == "1"
                                        ) {
                                            addressId =
                                                response.body()!!.data!!.list[i].address_id
                                            findViewById<TextView>(R.id.tv_consignee).visibility =
                                                View.VISIBLE
                                            findViewById<TextView>(R.id.tv_address_tip).visibility =
                                                View.INVISIBLE
                                            findViewById<TextView>(R.id.tv_address_content).visibility =
                                                View.VISIBLE
                                            // Province, city, district and street are joined
                                            // without separators. The consignee line is the name,
                                            // a space, then the mobile number.
                                            findViewById<TextView>(R.id.tv_address_content).text =
                                                response.body()!!.data!!.list[i].province_name + response.body()!!.data!!.list[i].city_name + response.body()!!.data!!.list[i].district_name + response.body()!!.data!!.list[i].address
                                            findViewById<TextView>(R.id.tv_consignee).text =
                                                response.body()!!.data!!.list[i].consignee + " " + response.body()!!.data!!.list[i].mobile

                                            //获取配送方式
                                            getWayFree("1")
                                        }
                                    }

                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<DealerGetMyAddressBeanPage>, t: Throwable) {
                try {

                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })


    }


    // Closes this screen when an event targets "OrderSuccessActivity_returnextsign".
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        val tag = event.mTarget
        if (tag == "OrderSuccessActivity_returnextsign") {
            finish()
        }
    }


    // Both subscriber methods receive each BusEvent. This one closes the screen on the tag
    // "dealer_return" or "PurchaseEditOrderActivity".
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.getTag() != null) {
            when (event.getTag()) {
                "dealer_return" -> {
                    finish()
                }
                "PurchaseEditOrderActivity" -> {
                    finish()
                }
            }
        }

    }

    // Unregistering here matches the Register call in initParams. The confirm dialog is dismissed
    // so that it does not outlive the activity.
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
        if (null != switchDialog)
            switchDialog!!.dismiss()
    }


    /**
     * 获取通用信息
     */
    private fun GetcommonContent() {

        // The language comes from the stored locale_language, which defaults to "zh". "zh" is sent
        // as "zh-cn", and any other value gets "-us", so "en" becomes "en-us".
        val map: TreeMap<String, String> = TreeMap()
        map["is_admin_login"] = 0.toString()
        if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
            map["lang"] = SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]
                .toString() + "-cn"
        } else {
            map["lang"] = SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]
                .toString() + "-us"
        }
        val new_Map2 = UrlConstant.putAddConstantParams(map)

        val call: Call<GetCommonContentBean> = vCommonApi!!.GetCommonContent(
            new_Map2
        )!!

        call.enqueue(object : Callback<GetCommonContentBean> {
            override fun onResponse(
                call: Call<GetCommonContentBean>,
                response: Response<GetCommonContentBean>
            ) {
                try {
                    if (response.body()!!.code == 200) {

                        if (response.body()!!.data != null) {
                            if (response.body()!!.data!!.is_pass_cloud != null
                                && !TextUtils.isEmpty(response.body()!!.data!!.is_pass_cloud)
                            ) {
                                is_pass_cloud = response.body()!!.data!!.is_pass_cloud
                            }
                        }
                        // A non-null is_pass_cloud of "1" hides the payment, total, insurance and
                        // courier-fee views and shows the billing tip. Any other value shows them
                        // and hides the tip.
                        if (response.body()!!.data != null
                            && response.body()!!.data!!.is_pass_cloud != null
                            && !TextUtils.isEmpty(response.body()!!.data!!.is_pass_cloud)
                            && response.body()!!.data!!.is_pass_cloud == "1"
                        ) {
                            findViewById<LinearLayout>(R.id.ll_pay_way).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.tv_billing_tips).visibility =
                                View.VISIBLE
                            //总计
                            findViewById<RelativeLayout>(R.id.linear_total_price).visibility =
                                View.GONE
                            //购买保险是否
                            findViewById<View>(R.id.rl_insured_v).visibility =
                                View.GONE
                            findViewById<RelativeLayout>(R.id.rl_insured).visibility =
                                View.GONE
                            //快递费
                            findViewById<TextView>(R.id.tv_courier_price).visibility =
                                View.INVISIBLE
                        } else {
                            findViewById<View>(R.id.rl_insured_v).visibility =
                                View.VISIBLE
                            findViewById<RelativeLayout>(R.id.rl_insured).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tv_billing_tips)
                                .visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_pay_way).visibility =
                                View.VISIBLE
                            findViewById<RelativeLayout>(R.id.linear_total_price).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tv_courier_price).visibility =
                                View.VISIBLE
                        }

                        // The payment list is loaded only after a 200 here, so if this request
                        // fails, the submit button never gets its listener.
                        getPayList()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {

            }

        })

    }

    // Shows the confirm dialog used before submitting when is_pass_cloud is "1". The dialog is
    // built on the first call, cancelable by touching outside it, and kept in switchDialog. Later
    // calls dismiss it and then show it again.
    private fun switchTipsToastView(data: String?) {

        val view1: View =
            LayoutInflater.from(this@InventoryEditOrderActivity).inflate(R.layout.dialog_layout_inter_hnint_4, null, false)
        @SuppressLint("WrongConstant") val layoutParams1 = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        if (switchDialog == null) {
            switchDialog =
                MainListItemDialog(
                    this@InventoryEditOrderActivity,
                    view1,
                    true,
                    Gravity.CENTER,
                    R.style.DialogCenterEnter
                )
            view1.bringToFront()
            switchDialog!!.setCancelable(true)
            switchDialog!!.setCanceledOnTouchOutside(true)
        } else {
            switchDialog!!.dismiss()
        }

        try {
            switchDialog!!.show()
            val tvQuit = view1.findViewById<View>(R.id.tv_hint_1) as TextView
            val tvConfirm = view1.findViewById<View>(R.id.tv_hint_2) as TextView
            val tvHint = view1.findViewById<View>(R.id.tv_hint) as TextView

            tvHint.text = getString(R.string.txt_mm_text_126)
            val tv_switch_tips_toast =
                view1.findViewById<View>(R.id.cb_service_rules) as TextView
            tv_switch_tips_toast.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tv_switch_tips_toast.setText(getString(R.string.txt_please_verify_again_pay))
            tvConfirm.text = getString(R.string.txt_confirm)

            tvQuit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    switchDialog!!.dismiss()
                }
            })
            // Confirm closes the dialog and then submits through GetbuySignContract. The other
            // button only closes it.
            tvConfirm.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    switchDialog!!.dismiss()
                    GetbuySignContract()
                }
            })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    // The layout that every findViewById in this class reads from.
    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_order_inventory
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_select_quantity
    }

    override fun onItemClick(itemView: View, position: Int) {

    }


}
