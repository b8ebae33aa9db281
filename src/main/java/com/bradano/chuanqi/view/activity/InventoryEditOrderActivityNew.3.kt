package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.InventoryShipShopCarAdapter2New
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter1
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.view.view.EditShopCartDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * This screen edits an order's item quantities and picks a shipping way and a payment method.
 * Every selection is kept in isChecked flags on the list beans, which the adapters then display.
 */
class InventoryEditOrderActivityNew : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    private lateinit var shopCarAdapter: InventoryShipShopCarAdapter2New
    private var goods_id = ""
    private var datas: MutableList<BuyGoodsBean.DataBean> = ArrayList()//商品列表
    private var mListData: MutableList<String> = ArrayList()

    private var rankList: MutableList<paymentListBean.DataBean> = ArrayList()  // 支付方式
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter //支付方式适配器
    var payId: String = ""

    private var goods_number = "0"//商品数量
    private var goods_format = 1//商品属性
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter1 //快递适配器
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2 //凑合快递适配器
    private var sales_type: String = ""//销售属性类型
    private var shipping_id: String = ""//快递方式
    private var choose_way_id_new = ""

    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> =
        java.util.ArrayList() //店铺商品快递列表

    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> =
        java.util.ArrayList()

    private var shopCarNum = 1 //购物车数量

    override fun onItemChildClick(
        childView: View,
        position: Int
    ) {
        when (childView.id) {
            R.id.cl_item_content_pay1 -> {//商铺订单快递方式选择

                // The payment method section is shown only for the courier option. The to-pay
                // branch below hides it again.
                findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE

                // Both indexes are reset together, so at most one of the courier and to-pay lists
                // holds a selection at a time. choose_way_id_new records which list it is in.
                selectedCourier1 = -1
                selectedCourier2 = -1

                //快递方式选择重置
                if (ordersList1 != null && ordersList1.isNotEmpty()) {
                    for (i in ordersList1.indices) {
                        ordersList1[i].isChecked = false//先把适配器中所有快递信息设置为未选中状态，
                    }
                    // If position is outside ordersList1, the exception is swallowed.
                    // selectedCourier1 still equals position, but no row is checked and
                    // shipping_id keeps its previous value.
                    try {
                        // 保存选中的快递方式索引
                        selectedCourier1 = position
                        ordersList1[position].isChecked = true //保存当前选中的
                        shipping_id = ordersList1[position].shipping_id
                    } catch (e: java.lang.Exception) {
                    }
                }

                if (ordersList2 != null && ordersList2.isNotEmpty()) {
                    for (i in ordersList2.indices) {
                        ordersList2[i].isChecked = false//先把适配器中所有凑合快递信息设置为未选中状态，
                    }
                }
                // Both adapters are refreshed because both lists were just unchecked, not only the
                // one that was tapped.
                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)

                choose_way_id_new = "1"
                // This runs after shipping_id and choose_way_id_new are set, so the cost uses the
                // new courier choice.
                calculateCost()
            }

            R.id.cl_item_content_pay2 -> {//商铺订单凑合快递方式选择

                choose_way_id_new = "2"

                selectedCourier1 = -1
                selectedCourier2 = -1

                //快递方式选择重置
                if (ordersList1 != null && ordersList1.isNotEmpty()) {
                    for (i in ordersList1.indices) {
                        ordersList1[i].isChecked = false//先把适配器中所有快递信息设置为未选中状态，
                    }
                }

                if (ordersList2 != null && ordersList2.isNotEmpty()) {
                    for (i in ordersList2.indices) {
                        ordersList2[i].isChecked = false//先把适配器中所有快递信息设置为未选中状态，
                    }
                    // If position is outside ordersList2, this fails silently. shipping_id then
                    // keeps whatever the last successful pick set it to.
                    try {
                        selectedCourier2 = position
                        ordersList2[position].isChecked = true //保存当前选中的
                        shipping_id = ordersList2[position].shipping_id
                    } catch (e: java.lang.Exception) {
                    }
                }

                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)

                calculateCost()

                // The payment list is indexed with the same position as the tapped to-pay row, and
                // any out-of-range error is swallowed. The pay section stays hidden either way.
                try {
                    findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.GONE
                    //支付方式重置
                    if (rankList != null && rankList.isNotEmpty()) {
                        payId = rankList[position].pay_id
                        for (i in rankList.indices) {
                            rankList[i].isChecked = false//先把适配器中所有支付方式设置为未选中状态，
                        }
                        rankList[position].isChecked = true //保存当前选中的
                        itemPayIdListAdapter.notifyDataSetChanged()
                    }
                } catch (e: java.lang.Exception) {

                }


            }

            R.id.cl_item_content -> {//商铺订单支付方式选择

                payId = rankList[position].pay_id

                for (i in rankList.indices) {
                    rankList[i].isChecked = false//先把适配器中所有支付方式设置为未选中状态，
                }
                rankList[position].isChecked = true //保存当前选中的

                itemPayIdListAdapter.notifyDataSetChanged()
            }

            R.id.iv_increase -> {//加號

                if (!TextUtils.isEmpty(datas[position].goods_id))
                    goods_id = datas[position].goods_id
                if (!TextUtils.isEmpty(datas[position].sales_type))
                    sales_type = datas[position].sales_type

                //商品数量相加+1
                datas[position].isSelected = true
                // shopCarNum is taken from the count before it is written back. For example, "3"
                // gives shopCarNum 4 and goods_number "4". toInt throws NumberFormatException if
                // goods_number is not numeric.
                shopCarNum = datas[position].goods_number.toInt() + 1
                datas[position].goods_number = (datas[position].goods_number.toInt() + 1).toString()
                this.shopCarAdapter.updatalist(datas)

                goods_number = shopCarNum.toString()

                if (!TextUtils.isEmpty(goods_number)) {
                    goods_number.toInt()
                }

                // The shipping options are fetched again because they depend on goods_id,
                // sales_type and the new quantity.
                getShippingListNew()

            }

            R.id.iv_action_tax -> {//-
                if (!TextUtils.isEmpty(datas[position].goods_id))
                    goods_id = datas[position].goods_id
                if (!TextUtils.isEmpty(datas[position].sales_type))
                    sales_type = datas[position].sales_type

                //商品数量相减-1
                datas[position].isSelected = true
                // No lower bound is applied here, so a count of "1" becomes "0" and 0 is sent on
                // to the shipping request.
                shopCarNum = datas[position].goods_number.toInt() - 1
                datas[position].goods_number = (datas[position].goods_number.toInt() - 1).toString()
                this.shopCarAdapter.updatalist(datas)

                goods_number = shopCarNum.toString()

                if (!TextUtils.isEmpty(goods_number)) {
                    goods_number.toInt()
                }

                getShippingListNew()
            }

            R.id.tv_num -> {//修改购物车中商品数量

                if (!TextUtils.isEmpty(datas[position].goods_id))
                    goods_id = datas[position].goods_id
                if (!TextUtils.isEmpty(datas[position].sales_type))
                    sales_type = datas[position].sales_type

                //购物车对话框输入商品数量
                val tv_num = findViewById<TextView>(R.id.tv_num)
                val editShopCartDialog: EditShopCartDialog = EditShopCartDialog(this)
                editShopCartDialog.show()
                editShopCartDialog.setEditText(tv_num.text.toString()) //默认数字
                editShopCartDialog.setOnclickListener {

                    // Integer.valueOf throws NumberFormatException on empty or non-numeric input,
                    // and the dialog then stays open.
                    val num = Integer.valueOf(editShopCartDialog.editText)
                    // These settings are read as Strings with an empty default. The cast fails if
                    // the stored value has another type.
                    val minimum_quantity =
                        SharePrefsUtils.get(
                            this@InventoryEditOrderActivityNew, "user",
                            "minimum_quantity_", ""
                        ) as String
                    val limit_number =
                        SharePrefsUtils.get(
                            this@InventoryEditOrderActivityNew,
                            "user",
                            "limit_number_",
                            ""
                        ) as String

                    datas[position].isSelected = true
                    // If the value is zero or negative, the row keeps its old count. Shipping is
                    // still fetched, using the previous shopCarNum.
                    if (num > 0) {
                        shopCarNum = num
                        datas[position].goods_number = num.toString()
                        this.shopCarAdapter.updatalist(datas)
                    }


                    goods_number = shopCarNum.toString()

                    if (!TextUtils.isEmpty(goods_number)) {
                        goods_number.toInt()
                    }

                    getShippingListNew()
                    editShopCartDialog.dismiss()

                }

            }
        }
    }

    /**
     * -1 means no option has been chosen. Otherwise the value is an index into ordersList1 or
     * ordersList2.
     */
    private var selectedCourier1 = -1 // 初始值为-1，表示未选择任何选项
    private var selectedCourier2 = -1 // 初始值为-1，表示未选择任何选项

    /**
     * Only the exact value "1" shows the courier section. An empty value or any other value leaves
     * its visibility as it was.
     */
    private var courier = ""//开关是否显示配送快递
    private var to_pay = ""//开关是否显示凑合快递

    private fun getExpressDeliveryInformation() {

        // The list is cleared first so that repeated calls do not add "courier" or "to_pay" twice.
        mListData.clear()

        //开关是否显示配送快递
        if (!TextUtils.isEmpty(courier)) {
            if(courier == "1"){
                findViewById<RelativeLayout>(R.id.rl_courier_company).visibility = View.VISIBLE
                mListData.add("courier")
                // rl_insured is shown if either option is enabled. Nothing here hides it again.
                findViewById<RelativeLayout>(R.id.rl_insured).visibility = View.VISIBLE
            }
        }

        //开关是否显示凑合快递
        if (!TextUtils.isEmpty(to_pay)) {
            if(to_pay == "1"){
                mListData.add("to_pay")
                findViewById<RelativeLayout>(R.id.rl_choose_to_pay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_insured).visibility = View.VISIBLE
            }

        }

        // The shipping options are fetched only after the section visibility and mListData have
        // been set from the switches.
        getShippingListNew()
    }

}
