package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.ArrayList
import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen that shows one wholesale order's details for shipping. It loads the order by order_id and
 * fills the header, the fees, the product lists and the action buttons from a single response.
 */
class DealerOrderShipmentWholesaleDetailsActivity2 : ToolbarActivity(), HttpObserver,
        BaseRvAdapter.OnItemClickListener {

    companion object

    /**
     * Starts empty. getOrderDetails makes no request while this is empty.
     */
    private var order_id: String? = ""
    /**
     * Set from the loaded order on every successful load.
     */
    private var buy_id: String? = ""

    /**
     * Holds order_handle parsed as an Int. It is updated only when order_handle is non-empty and
     * numeric.
     */
    private var status: Int = 0                                  //询单状态
    /**
     * Rows for productAdapter. It is cleared and refilled from way_list on each load, so reloading
     * never adds the same rows twice.
     */
    private lateinit var products: MutableList<GetWSOrderInfoBean.DataBean.WayListBean>                            //询单单产品集合

    /**
     * Rows for productAdapterAll. It holds only the goods that can still be shipped, in reverse
     * server order.
     */
    private lateinit var productsAllList: MutableList<GetWSOrderInfoBean.DataBean.OrderChooseWayBean.OrderChooseWayGoodsBean>

    /**
     * The last order data received. It is replaced on every successful load.
     */
    private var getWSOrderInfoBean: GetWSOrderInfoBean.DataBean? = null
    private var vCommonApi: VCommonApi? = null

    /**
     * Set to "0" when there are goods that can still be shipped and "1" when there are none. It is
     * handed to productAdapter, so it must be set before the adapter is refreshed.
     */
    private var expressIcon: String? = null
    /**
     * Reset to "" before each new-endpoint load, so a value from an earlier order is not carried
     * over.
     */
    private var is_system_contract: String? = null

    /**
     * Reset the same way as is_system_contract.
     */
    private var use_sign_system: String? = null

    /**
     * 获取询单详情
     */
    private fun getOrderDetails() {
        // With no user id no request is sent. The loading dialog is still closed so the screen
        // does not stay blocked.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            onDialogEnd()
            return
        }
        // Same early exit when there is no order to load.
        if (TextUtils.isEmpty(order_id)) {
            onDialogEnd()
            return
        }
        // A TreeMap keeps the request parameters in key order.
        var map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()!!  //用户id
        if (!TextUtils.isEmpty(order_id)) {
            map["order_id"] = order_id!!
        }
        // Fixed flag sent with every detail request from this screen.
        map["is_myorder"] = "1"


        // Reads the stored preference that picks the endpoint. It falls back to "" when the
        // preference is missing.
        val is_new_order: String =
                SharePrefsUtils.get(
                        this,
                        "user",
                        "is_new_order",
                        ""
                ) as String

        // Only the exact value "1" uses the new endpoint. An empty, missing or any other value
        // falls through to the older endpoint in the else branch.
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1"){
            //新接口

            map = UrlConstant.putAddConstantParams(map) as TreeMap<String, String>

            // The response parsing below differs from the else branch. Only this branch fills the
            // goods-that-can-still-be-shipped list, is_system_contract and use_sign_system.
            vCommonApi!!.GetWSOrderInfoNew(map).enqueue(object : Callback<GetWSOrderInfoBean> {
                override fun onResponse(
                        call: Call<GetWSOrderInfoBean>,
                        response: Response<GetWSOrderInfoBean>
                ) {
                    // The dialog is closed before any parsing. Anything that throws later is
                    // swallowed by the catch, so the dialog must already be gone.
                    onDialogEnd()
                    // Any exception in this block is caught silently. This covers a null body, a
                    // non-numeric order_handle or a non-numeric shipping fee. Everything after the
                    // failing line is skipped, including setShowAddress, and the fields set before
                    // it stay on screen.
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {

                                // From here on the screen is filled only when code is 200 and data
                                // is non-null.
                                val data = response.body()!!.data

                                getWSOrderInfoBean = data

                                buy_id = response.body()!!.data.buy_id.toString()

                                //询单编号
                                findViewById<TextView>(R.id.tv_order_num).text = data.order_sn

                                //询单状态
                                findViewById<TextView>(R.id.tv_order_status).text = data.status_name

                                //创建时间
                                findViewById<TextView>(R.id.tv_order_add_time).text = data.add_time

                                //询单人
                                findViewById<TextView>(R.id.tv_order_buyer).text =
                                        data.user_name + " " + data.mobile

                                //询单支付金额
                                //加密服务费
                                if (!TextUtils.isEmpty(data.format_cloud_free)) {
                                    // When format_cloud_free is empty, the payment text is left as
                                    // it was.
                                    findViewById<TextView>(R.id.tv_pay_price).text = data.format_cloud_free
                                }

                                //系统自营合同订单
                                is_system_contract = ""
                                // An empty value keeps the "" set just above.
                                if (!TextUtils.isEmpty(data.is_system_contract)) {
                                    is_system_contract = data.is_system_contract
                                }

                                //是否使用加密系统
                                use_sign_system = ""
                                if (!TextUtils.isEmpty(data.use_sign_system)) {
                                    use_sign_system = data.use_sign_system
                                }

                                // Defaults to "0.00" so the numeric parse further down always has
                                // a value. A non-empty but non-numeric shipping_free makes that
                                // parse throw and aborts the rest of the update.
                                var tempShippingFee = "0.00"
                                //运费
                                if (!TextUtils.isEmpty(data.shipping_free)) {
                                    tempShippingFee = data.shipping_free
                                }
                                // This formatted fee may be overwritten further down by the "to be
                                // confirmed" text.
                                if (!TextUtils.isEmpty(data.format_shipping_free)) {
                                    findViewById<TextView>(R.id.tv_courier_fee).text =
                                            data.format_shipping_free
                                }
                                //总商品数量
                                if (!TextUtils.isEmpty(data.total_number.toString())) {
                                    findViewById<TextView>(R.id.tv_total_number_of_goods).text =
                                            data.total_number.toString()
                                }

                                //产品总价
                                if (!TextUtils.isEmpty(data.format_goods_amount)) {
                                    findViewById<TextView>(R.id.tv_order_price).text =
                                            data.format_goods_amount
                                }

                                //处理单独可发货的
                                var list = ArrayList<GetWSOrderInfoBean.DataBean.OrderChooseWayBean.OrderChooseWayGoodsBean>()
                                // The list is freshly created, so this clear has no effect on its
                                // contents.
                                list.clear()

                                // Cleared before refilling, so an earlier load's rows are not
                                // kept.
                                productsAllList.clear()

                                // Collects goods only from shipping ways whose choose_way_id is
                                // "1". Within those, only goods whose no_send_number parses to
                                // more than 0 are kept. For example, with no_send_number values
                                // "2", "0" and "x", only the "2" item is added. "x" fails to parse
                                // and is skipped silently by the inner catch.
                                if (data.order_choose_way != null && data.order_choose_way.size > 0) {
                                    for (i in 0 until data.order_choose_way.size) {
                                        if (data.order_choose_way[i].choose_way_id == "1") {
                                            if (data.order_choose_way[i].order_choose_way_goods != null && data.order_choose_way[i].order_choose_way_goods.size > 0) {
                                                for (j in 0 until data.order_choose_way[i].order_choose_way_goods.size) {
                                                    val cartBean =
                                                            data.order_choose_way[i].order_choose_way_goods[j]

                                                    if (!TextUtils.isEmpty(cartBean.no_send_number)) {
                                                        try {
                                                            if (cartBean.no_send_number.toInt() > 0) {
                                                                list.add(cartBean)
                                                            }
                                                        } catch (e: Exception) {
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // The all-products section is shown only when at least one good
                                // still needs shipping. expressIcon records the same choice for
                                // productAdapter.
                                if (list.size > 0) {
                                    val view = findViewById<ConstraintLayout>(R.id.constraint_product_all)
                                    view.visibility = View.VISIBLE
                                    expressIcon = "0"
                                } else {
                                    expressIcon = "1"
                                    val view = findViewById<ConstraintLayout>(R.id.constraint_product_all)
                                    view.visibility = View.GONE
                                }

                                // The list is filled in server order and then reversed. For
                                // example, goods A, B, C come out as C, B, A.
                                productsAllList.addAll(list)
                                productsAllList.reverse()
                                productAdapterAll.updatalist(productsAllList)
                                //一单询单备注
                                if (!TextUtils.isEmpty(data.order_remark)) {
                                    findViewById<TextView>(R.id.tv_re_content).text =
                                            data.order_remark
                                }

                                //普通产品
                                products!!.clear()
                                // A null or empty way_list leaves the list empty, so the adapter
                                // shows no rows.
                                if (data.way_list != null && data.way_list.size > 0) {
                                    products.addAll(data.way_list)
                                }
                                productAdapter.updatalist(products!!)

                                //设置支付金额
                                productAdapter.setFormat_daan_pay_price(
                                        data.format_daan_pay_price
                                )

                                //设置订单操作状态
                                productAdapter.setorder_handle(data.order_handle)

                                // Must come after expressIcon is set above and before the refresh
                                // below, so the rows use this load's value.
                                productAdapter!!.setExpressIcon(expressIcon)

                                //显示单元格
                                productAdapter!!.updatalist(products!!)
                                // Forces a full redraw after the adapter state setters above.
                                productAdapter!!.notifyDataSetChanged()


                                //当前订单可操作的选项
                                findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_payment_method).visibility =
                                        View.GONE
                                findViewById<TextView>(R.id.tv_center_btn).visibility =
                                        View.GONE
                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                        View.GONE

                                //获取询单状态
                                if (!TextUtils.isEmpty(data.order_handle)) {
                                    // toInt throws on a non-numeric order_handle. The outer catch
                                    // then stops the update here, so the fee, discount and address
                                    // are not filled.
                                    status = data.order_handle.toInt()
                                    //同意询单
                                    if (data.order_status == 1) {
                                        // Matched on the raw string, so "01" matches no branch
                                        // even though it parses to 1.
                                        when (data.order_handle) {
                                            //未付款
                                            "0" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_payment_method).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_center_btn).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.GONE
                                            }

                                            //确认已付款
                                            "1" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_payment_method).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_center_btn).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_confirmed_paid)
                                            }
                                            //确认收货
                                            "4" -> {
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_confirm_receipt)
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                            }
                                            //取消并退款中
                                            "5" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                            //供应商取消并退款
                                            "6" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                            //供应商通过取消
                                            "7" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                            //供应商拒绝取消
                                            "8" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_151)
                                            }
                                            //取消完成
                                            "9" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                            }
                                            //再次购买
                                            "10" -> {
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                        }
                                    }
                                }

                                //状态为1或2且运费不大于0时，运费显示待确认
                                val type = data.status
                                // tempShippingFee is never empty, because it defaults to "0.00".
                                // This check always passes.
                                if (!TextUtils.isEmpty(tempShippingFee)) {
                                    val tempShippingFeeDouble = tempShippingFee.toDouble()
                                    if ((type == "1" || type == "2") && tempShippingFeeDouble <= 0) {
                                        findViewById<TextView>(R.id.tv_courier_fee).text =
                                                this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                        R.string.txt_to_be_confirmed
                                                )
                                    }
                                }

                                //设置优惠券金额
                                if (data.order_discounts != null) {
                                    if (!TextUtils.isEmpty(data.order_discounts.format_discounts_price)) {
                                        findViewById<TextView>(R.id.tv_discount).text =
                                                "-" + data.order_discounts.format_discounts_price
                                    } else {
                                        // With no formatted price, this shows "none" unless the
                                        // numeric check below can override it.
                                        findViewById<TextView>(R.id.tv_discount).text =
                                                this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                        R.string.txt_none
                                                )
                                    }
                                    // An empty discounts_price skips the override, so the text
                                    // from the first pass stays.
                                    if (!TextUtils.isEmpty(data.order_discounts.discounts_price)) {
                                        try {
                                            if (data.order_discounts.discounts_price.toDouble() <= 0) {
                                                findViewById<TextView>(R.id.tv_discount).text =
                                                        this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                                R.string.txt_none
                                                        )
                                            } else {
                                                //优惠不为0
                                                if (!TextUtils.isEmpty(data.order_discounts.format_discounts_price)) {
                                                    findViewById<TextView>(R.id.tv_discount).text =
                                                            "-" + data.order_discounts.format_discounts_price
                                                }
                                            }
                                        } catch (e: Exception) {
                                        }
                                    }
                                } else {
                                    findViewById<TextView>(R.id.tv_discount).text =
                                            this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                    R.string.txt_none
                                            )
                                }
                            }
                            // Runs for any 200 response, including one whose data is null. It is
                            // skipped when anything above throws.
                            setShowAddress(response.body()!!.data)
                        } else {
                            // For a non-200 code, the server message is shown and the screen is
                            // left unchanged.
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2,response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }

                }

                // On a network failure the dialog is only closed. No message is shown and the
                // screen keeps its previous contents.
                override fun onFailure(call: Call<GetWSOrderInfoBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }else{

            // The cast requires the returned map to be a TreeMap. Any other map type throws a
            // ClassCastException here, before the request is sent.
            map = UrlConstant.putAddConstantParams(map) as TreeMap<String, String>

            // Older endpoint. This branch does not build the goods-that-can-still-be-shipped list
            // and does not set is_system_contract or use_sign_system. expressIcon keeps whatever
            // value it already had, which is null unless a new-endpoint load set it earlier.
            vCommonApi!!.GetWSOrderInfo(map).enqueue(object : Callback<GetWSOrderInfoBean> {
                override fun onResponse(
                        call: Call<GetWSOrderInfoBean>,
                        response: Response<GetWSOrderInfoBean>
                ) {
                    // Closed before parsing for the same reason as in the new-endpoint branch.
                    onDialogEnd()
                    // As above, any exception is swallowed and the rest of the update, including
                    // setShowAddress, is skipped.
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {

                                val data = response.body()!!.data

                                getWSOrderInfoBean = data

                                buy_id = response.body()!!.data.buy_id.toString()

                                //询单编号
                                findViewById<TextView>(R.id.tv_order_num).text = data.order_sn

                                //询单状态
                                findViewById<TextView>(R.id.tv_order_status).text = data.status_name

                                //创建时间
                                findViewById<TextView>(R.id.tv_order_add_time).text = data.add_time

                                //询单人
                                findViewById<TextView>(R.id.tv_order_buyer).text =
                                        data.user_name + " " + data.mobile

                                //询单支付金额
                                //加密服务费
                                if (!TextUtils.isEmpty(data.format_cloud_free)) {
                                    findViewById<TextView>(R.id.tv_pay_price).text = data.format_cloud_free
                                }


                                // Defaults to "0.00" so the later parse has a value. A non-numeric
                                // shipping_free aborts the update.
                                var tempShippingFee = "0.00"
                                //运费
                                if (!TextUtils.isEmpty(data.shipping_free)) {
                                    tempShippingFee = data.shipping_free
                                }
                                if (!TextUtils.isEmpty(data.format_shipping_free)) {
                                    findViewById<TextView>(R.id.tv_courier_fee).text =
                                            data.format_shipping_free
                                }
                                //总商品数量
                                if (!TextUtils.isEmpty(data.total_number.toString())) {
                                    findViewById<TextView>(R.id.tv_total_number_of_goods).text =
                                            data.total_number.toString()
                                }

                                //产品总价
                                if (!TextUtils.isEmpty(data.format_goods_amount)) {
                                    findViewById<TextView>(R.id.tv_order_price).text =
                                            data.format_goods_amount
                                }

                                //一单询单备注
                                if (!TextUtils.isEmpty(data.order_remark)) {
                                    findViewById<TextView>(R.id.tv_re_content).text =
                                            data.order_remark
                                }

                                //普通产品
                                products!!.clear()
                                if (data.way_list != null && data.way_list.size > 0) {
                                    products.addAll(data.way_list)
                                }
                                productAdapter.updatalist(products!!)

                                //设置支付金额
                                productAdapter.setFormat_daan_pay_price(
                                        data.format_daan_pay_price
                                )

                                //设置订单操作状态
                                productAdapter.setorder_handle(data.order_handle)

                                // Passes the current expressIcon unchanged, because this branch
                                // never computes it.
                                productAdapter!!.setExpressIcon(expressIcon)

                                //显示单元格
                                productAdapter!!.updatalist(products!!)
                                productAdapter!!.notifyDataSetChanged()


                                //当前订单可操作的选项
                                findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_payment_method).visibility =
                                        View.GONE
                                findViewById<TextView>(R.id.tv_center_btn).visibility =
                                        View.GONE
                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                        View.GONE

                                //获取询单状态
                                if (!TextUtils.isEmpty(data.order_handle)) {
                                    // A non-numeric order_handle throws here and ends the update
                                    // through the outer catch.
                                    status = data.order_handle.toInt()
                                    //同意询单
                                    if (data.order_status == 1) {
                                        when (data.order_handle) {
                                            //未付款
                                            "0" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_payment_method).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_center_btn).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.GONE
                                            }

                                            //确认已付款
                                            "1" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_payment_method).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_center_btn).visibility =
                                                        View.GONE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_confirmed_paid)
                                            }
                                            //确认收货
                                            "4" -> {
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_confirm_receipt)
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                            }
                                            //取消并退款中
                                            "5" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                            //供应商取消并退款
                                            "6" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                            //供应商通过取消
                                            "7" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                            //供应商拒绝取消
                                            "8" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_151)
                                            }
                                            //取消完成
                                            "9" -> {
                                                findViewById<TextView>(R.id.tv_left_btn).visibility =
                                                        View.VISIBLE
                                            }
                                            //再次购买
                                            "10" -> {
                                                findViewById<TextView>(R.id.tv_right_btn).visibility =
                                                        View.VISIBLE
                                                findViewById<TextView>(R.id.tv_right_btn).text =
                                                        getString(R.string.txt_mm_text_150)
                                            }
                                        }
                                    }
                                }

                                //状态为1或2且运费不大于0时，运费显示待确认
                                val type = data.status
                                if (!TextUtils.isEmpty(tempShippingFee)) {
                                    val tempShippingFeeDouble = tempShippingFee.toDouble()
                                    if ((type == "1" || type == "2") && tempShippingFeeDouble <= 0) {
                                        findViewById<TextView>(R.id.tv_courier_fee).text =
                                                this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                        R.string.txt_to_be_confirmed
                                                )
                                    }
                                }

                                //设置优惠券金额
                                if (data.order_discounts != null) {
                                    if (!TextUtils.isEmpty(data.order_discounts.format_discounts_price)) {
                                        findViewById<TextView>(R.id.tv_discount).text =
                                                "-" + data.order_discounts.format_discounts_price
                                    } else {
                                        findViewById<TextView>(R.id.tv_discount).text =
                                                this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                        R.string.txt_none
                                                )
                                    }
                                    if (!TextUtils.isEmpty(data.order_discounts.discounts_price)) {
                                        try {
                                            if (data.order_discounts.discounts_price.toDouble() <= 0) {
                                                findViewById<TextView>(R.id.tv_discount).text =
                                                        this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                                R.string.txt_none
                                                        )
                                            } else {
                                                //优惠不为0
                                                if (!TextUtils.isEmpty(data.order_discounts.format_discounts_price)) {
                                                    findViewById<TextView>(R.id.tv_discount).text =
                                                            "-" + data.order_discounts.format_discounts_price
                                                }
                                            }
                                        } catch (e: Exception) {
                                        }
                                    }
                                } else {
                                    findViewById<TextView>(R.id.tv_discount).text =
                                            this@DealerOrderShipmentWholesaleDetailsActivity2.getString(
                                                    R.string.txt_none
                                            )
                                }
                            }

                            // Called for any 200 response, including one whose data is null. It is
                            // skipped if parsing threw.
                            setShowAddress(response.body()!!.data)
                        } else {
                            // For a non-200 code, only the server message is shown.
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2,response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }

                }

                // On failure, only the dialog is closed.
                override fun onFailure(call: Call<GetWSOrderInfoBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }

    }
}
