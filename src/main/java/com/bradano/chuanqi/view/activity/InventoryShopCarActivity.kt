/*
 * Shows a single product, fetched by goods_id, as a one-row quantity list, keeps its count and
 * total price up to date, and passes the list on to the order-editing screen. initParams reads the
 * quantity bounds from shared preferences, builds the adapter over datas, and then loads the item,
 * so the bounds are already set when the response arrives. Button taps in the list come back
 * through onItemChildClick, which changes goods_number in datas and then calls setTotalPrice and
 * the adapter. The activity registers with the event bus at setup and unregisters in onDestroy,
 * and it closes itself on certain bus events.
 */
package com.bradano.chuanqi.view.activity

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

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.InventoryShipShopCarAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.AddProductCollectEntity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ShopCartListEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.view.view.EditShopCartDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InventoryShopCarActivity : ToolbarActivity(),
    HttpObserver,
    BaseRvAdapter.OnItemClickListener,
    CompoundButton.OnCheckedChangeListener {
    private var mDatas: ShopCartListEntity? = null
    private var shopCarAdapter: InventoryShipShopCarAdapter? = null
    private var currentPosition:Int = 0
    private var goods_id = ""
    private var isBuyNow = false
    private var vCommonApi: VCommonApi? = null
    private var stock_number: String =""
    private var minimum_quantity=""
    private var limit_number: String=""
    private var datas: MutableList<BuyGoodsBean.DataBean> = mutableListOf<BuyGoodsBean.DataBean>()
    /**
     * The "#.00" pattern with HALF_UP gives two decimals and no forced leading zero, so 0.5
     * formats as ".50".
     */
    private val df = DecimalFormat("#.00")
    /**
     * Holds the last quantity set by the add, subtract or dialog paths.
     */
    private var shopCarNum = 1 //当前产品的数量


    override fun initParams(savedInstanceState: Bundle?) {
        // Must stay paired with the Unregister call in onDestroy so the bus drops this instance
        // once the screen is destroyed.
        EventBusManager.getInstance().Register(this)
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(
            VCommonApi::class.java)
        findViewById<LinearLayout>(R.id.linear_account).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delete_shop_car_product).setOnClickListener(this)
        val cbSelectAll=findViewById<CheckBox>(R.id.cbSelectAll)
        cbSelectAll.setOnCheckedChangeListener(this)
        df.roundingMode = RoundingMode.HALF_UP
        val tv_total_price=findViewById<TextView>(R.id.tv_total_price)
        tv_total_price.text = getString(R.string.txt_product_total_price) + "0.00"
        goods_id =  bundle!!.getString("goods_id", "0")
        // These prefs strings default to empty. Every place that reads them checks isEmpty and
        // MyUtil.checkNum before calling toInt.
        limit_number= SharePrefsUtils.get(this, "user", "limit_number_", "")
        stock_number= SharePrefsUtils.get(this, "user", "stock_number_", "")
        minimum_quantity= SharePrefsUtils.get(this, "user", "minimum_quantity_", "")
        // initList must run before loadData, because the response callback uses shopCarAdapter
        // with !!.
        initList()
        loadData()
        var parent_id= SharePrefsUtils.get(this, "user", "parent_id_", "")
        // A parent_id of exactly "0" hides the price panel. An empty or any other value shows it.
        if(!TextUtils.isEmpty(parent_id) && parent_id.equals("0"))
        { findViewById<RelativeLayout>(R.id.linear_total_price).visibility=View.INVISIBLE }
        else
            findViewById<RelativeLayout>(R.id.linear_total_price).visibility=View.VISIBLE
    }
    private fun  loadData(){
        // Without a user id no request is sent, and the list and total stay empty.
        if(TextUtils.isEmpty(MyApplication.getUserId()))
            return
        val cartBeanCall=vCommonApi?.buyGoods(MyApplication.getUserId(),goods_id)
        cartBeanCall!!.enqueue(object :Callback<BuyGoodsBean>{
            override fun onResponse(call: Call<BuyGoodsBean>, response: Response<BuyGoodsBean>) {
                try {
                    if (response.body()!!.code==200)
                    {
                        if (response.body()!!.data!=null)
                        {
                            // A numeric minimum_quantity replaces the quantity from the server, so
                            // the row starts at the minimum. For example, a minimum of "10" makes
                            // the row start at 10.
                            if(!TextUtils.isEmpty(minimum_quantity)  && MyUtil.checkNum(minimum_quantity))
                            {
                                val num=minimum_quantity.toInt()
                                response.body()!!.data.goods_number=minimum_quantity
                            }
                            datas.add(response.body()!!.data)
                        }
                        // The adapter refresh and the total update run on every 200 response,
                        // including one with null data.
                        shopCarAdapter!!.notifyDataSetChanged()
                        setTotalPrice()

                    }
                }catch (ex:Exception)
                {

                }

            }

            override fun onFailure(call: Call<BuyGoodsBean>, t: Throwable) {

            }

        })
    }

    private fun initList() {
        shopCarAdapter=InventoryShipShopCarAdapter(this,datas)
        shopCarAdapter!!.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.shopCarList).adapter=shopCarAdapter
        findViewById<RecyclerView>(R.id.shopCarList).layoutManager=
            LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        var minium=0
        if(!TextUtils.isEmpty(minimum_quantity)  && MyUtil.checkNum(minimum_quantity))
        {
            minium=minimum_quantity.toInt()
        }
        var maxium=0
        if(!TextUtils.isEmpty(limit_number)  && MyUtil.checkNum(limit_number))
        {
            maxium=limit_number.toInt()
        }
        var stock=0
        if(!TextUtils.isEmpty(stock_number)  && MyUtil.checkNum(stock_number))
        {
            stock=stock_number.toInt()
        }

        findViewById<LinearLayout>(R.id.linear_account).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                val bundle = Bundle()
                // Bundle.putSerializable needs an ArrayList, and on the JVM mutableListOf produces
                // one, so the cast holds for datas.
                bundle.putSerializable(
                    "BuyGoodsBean",
                    datas as ArrayList<BuyGoodsBean.DataBean>
                )
                bundle.putString("is_myorder", "1")

                openActivity(InventoryEditOrderActivity::class.java, bundle)

            }

        })

    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_shop_car_inventory
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_select_quantity
    }

    override fun onToolbarCreated() {

    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<LinearLayout>(R.id.linear_account)
                -> run {
                isBuyNow = true
                // isBuyNow tells onFailure to send the user to the address screen.
                getProductInfo(getRecId())
            }
            findViewById<TextView>(R.id.tv_delete_shop_car_product)-> deleteShopCartProduct(getRecId())
        }
    }

    private fun getProductInfo(recId: String) {
        onDialogStart()
    }

    /**
     * Joins the collected ids with commas, so ["a","b","c"] becomes "a,b,c" and an empty list
     * gives "".
     */
    private fun getRecId() : String {
        val rec_ids: MutableList<String> = ArrayList()
        for (i in datas.indices) {
        }
        var recId = ""
        for (i in rec_ids.indices) {
            recId = if (i == 0) {
                rec_ids[i]
            } else {
                recId + "," + rec_ids[i]
            }
        }
        return recId
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onSuccess(value: BaseEntity?) {
        // Only a 200 response tagged with the collect path shows a toast. The loading dialog
        // closes for every result.
        if (value!!.code == 200 && "/new_material/material_collect/addCollect" == value.tag) {
            val entity = value as AddProductCollectEntity
            ToastUtils.showToast(this, entity.data.message)
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        // When a buy started the request, a failure opens the address form with the joined ids and
        // closes this screen.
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
     * Works on the decimal strings instead of doubles, so "0.1" and "0.2" give 0.3 exactly. A
     * non-numeric string throws NumberFormatException.
     */
    fun add(v1: String, v2: String): Double {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.add(b2).toDouble()
    }





    /**
     * Only redraws the list. No selected flag on the rows is changed here.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        shopCarAdapter!!.notifyDataSetChanged()
    }

    fun setCheckAll(check: Boolean) {
        // CompoundButton calls onCheckedChanged only when the state really changes, so setting the
        // current value again does not redraw the list.
        findViewById<CheckBox>(R.id.cbSelectAll).isChecked=check
    }

    fun setTotalPrice() {
        var totalPrice=0.0
        var totalDecimal=BigDecimal.ZERO
        var totalNum=0
        // Only rows with selected set count. For example, price "19.99" with number "3" adds 59.97
        // to both sums and 3 to totalNum.
        datas.forEach {
            if(it.selected)
            {
                totalPrice+=it.goods_price.toDouble()*it.goods_number.toInt()
                totalDecimal=totalDecimal.add(BigDecimal.valueOf(it.goods_price.toDouble()).multiply(BigDecimal(it.goods_number.toInt())))
                totalNum+=it.goods_number.toInt()

            }
        }
        findViewById<TextView>(R.id.tv_total_price).text=getString(R.string.txt_product_total_price) + df.format(totalPrice)
        // The sum is kept in BigDecimal from the decimal form of each price, so truncation works
        // on decimal values, not on the binary double.
        var decimal =totalDecimal //十进制浮点
        // ROUND_DOWN cuts off extra digits without rounding, so 10.009 shows as 10.00. The text
        // set just above with the HALF_UP format is replaced here.
        decimal = decimal.setScale(2,BigDecimal.ROUND_DOWN)
        var dds=decimal.toString() //保留两位小数，多余位舍去
        findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_product_total_price) + dds
        findViewById<TextView>(R.id.tv_total_num).text= String.format(getString(R.string.txt_total_num),totalNum)

    }

    override fun onItemChildClick(childView: View, position: Int) {
        // Clicks on a row's child views land here. Each quantity change marks the row as selected,
        // so it counts in the total.
        currentPosition=position
        when (childView.id) {
            R.id.tv_delete -> deleteShopCartProduct(datas.get(position).goods_id)

            R.id.tv_collect_product -> {
                // 加入收藏
                val goods_id = datas.get(position).goods_id
                addProductCollect(goods_id)
            }
            R.id.tv_add -> {
                val addNum = datas.get(position).goods_number.toInt() + 1
                // `in 1 until addNum` means the bound is positive and smaller than the new count.
                // With limit_number "5" and a current count of 5, addNum is 6, and 5 lies in 1
                // until 6, so the toast shows and the count stays at 5. A bound of 0 or a
                // non-numeric bound never blocks.
                if ((!TextUtils.isEmpty(limit_number) && MyUtil.checkNum(limit_number) && limit_number.toInt() in 1 until addNum)
                    || (!TextUtils.isEmpty(stock_number) && MyUtil.checkNum(stock_number) && stock_number.toInt() in 1 until addNum)) {
                    ToastUtils.showToast(this, getString(R.string.txt_mm_text_68))
                    return
                }
                datas.get(position).selected=true
                shopCarNum= datas.get(position).goods_number.toInt() + 1
                datas.get(position).goods_number=(datas.get(position).goods_number.toInt() + 1).toString()
                setTotalPrice()
                // The model is updated first, and then the adapter gets the changed list so the
                // new number is drawn.
                shopCarAdapter!!.updatalist(datas)
            }
            R.id.tv_subtract -> {
                // The quantity does not go below one.
                if (datas.get(position).goods_number.toInt() - 1 < 1) {
                    return
                }
                datas.get(position).selected=true
                shopCarNum= datas.get(position).goods_number.toInt() - 1
                datas.get(position).goods_number=(datas.get(position).goods_number.toInt() - 1).toString()
                setTotalPrice()
                shopCarAdapter!!.updatalist(datas)
            }
            R.id.tv_choose -> {
                val tv_num=childView as TextView
                val editShopCartDialog = EditShopCartDialog(this)
                editShopCartDialog.show()
                // The text is set after show(), and the dialog starts with the number currently
                // displayed in the row.
                editShopCartDialog.editText = tv_num.text.toString()
                editShopCartDialog.setOnclickListener { view ->
                    val num = editShopCartDialog.editText.toIntOrNull() ?: 0
                    var minium=0
                    if(!TextUtils.isEmpty(minimum_quantity)  && MyUtil.checkNum(minimum_quantity))
                    {
                        minium=minimum_quantity.toInt()
                    }
                    var maxium=0
                    if(!TextUtils.isEmpty(limit_number)  && MyUtil.checkNum(limit_number))
                    {
                        maxium=limit_number.toInt()
                    }
                    // The row is marked selected before the checks, so a value that is rejected
                    // still leaves the row selected.
                    datas.get(position).selected=true
                    // The range is enforced only when both minimum and limit are positive. For
                    // example, with min 10 and max 50, an entry of 5 shows the minimum toast, 60
                    // shows the limit toast, and 30 is accepted.
                    if (minium > 0 && maxium>0) {
                        if (num < minium) {
                            ToastUtils.showToast(this,
                                getString(R.string.txt_mm_text_69))
                            editShopCartDialog.dismiss()
                            return@setOnclickListener
                        }

                        if (num > maxium) {
                            ToastUtils.showToast(this,
                                getString(R.string.txt_mm_text_68))
                            editShopCartDialog.dismiss()
                            return@setOnclickListener
                        }

                        shopCarNum = num
                        datas.get(position).goods_number=num.toString()
                        setTotalPrice()
                        shopCarAdapter!!.updatalist(datas)

                    } else if (num > 0) {
                        shopCarNum = num
                        datas.get(position).goods_number=num.toString()
                        setTotalPrice()
                        shopCarAdapter!!.updatalist(datas)
                    }
                    editShopCartDialog.dismiss()
                }
            }
            else -> {
            }
        }
    }

    private fun addProductCollect(goodsId: String) {
        // Only opens the loading dialog. The dialog is closed by onSuccess or onFailure.
        onDialogStart()
    }

    private fun updateShopCartNum(position: Int, num: Int) {
        onDialogStart()
    }

    // 删除购物车
    private fun deleteShopCartProduct(rec_id: String) {
        onDialogStart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        if (event.mTarget == "OrderSuccessActivity_returnextsign") {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // A null tag is ignored. Either of the two names closes the screen, and any other tag does
        // nothing.
        if (null != event.tag) {
            when (event.tag) {
                "PurchaseEditOrderActivity" -> {
                    finish()
                }
                "dealer_return" -> {
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
    }
}
