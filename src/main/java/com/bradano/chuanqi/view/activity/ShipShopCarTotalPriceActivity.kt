/*
 * Runs the checkout-summary screen for the goods selected in a shopping cart: it asks the server
 * to total the selected goods, shows the prices and item list, and submits the order when the user
 * taps the account button. The selection string passed in the launch bundle as sel_goods is the
 * shared input of the totalling, checkout and order-page steps. Network calls go through Retrofit
 * callbacks that start a loading dialog with onDialogStart and close it with onDialogEnd. Other
 * screens steer this one through EventBus messages, which can open an address screen, a quantity
 * dialog or close the activity. Account checks on checkout can lead to a verification prompt or a
 * contract-signing web page.
 */
package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ShipShopCarTPAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.AddProductCollectEntity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetpurcheckoutBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetsumGoodsPriceBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GoodsWayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.PurchaseMethodBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SumSelBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.view.EditShopCartDialog
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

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
 * Screen controller that is also an HttpObserver (onSuccess/onFailure) and the item-click listener
 * for its own list adapter.
 */
class ShipShopCarTotalPriceActivity : ToolbarActivity(), HttpObserver,
    BaseRvAdapter.OnItemClickListener {
    /**
     * Created in initList; the totals response later hands it the refreshed datas list, so
     * initList has to run before any response arrives.
     */
    private lateinit var shopCarAdapter: ShipShopCarTPAdapter
    /**
     * Last position passed to onItemChildClick.
     */
    private var currentPosition = 0
    /**
     * Bottom quantity dialog built in ToastView; kept so onDestroy can dismiss it.
     */
    private var MainDialog: MainListItemDialog? = null
    /**
     * Retrofit service for every request here; built in initParams and built again at each
     * checkout.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Read from the launch bundle, with "0" when the key is absent.
     */
    private var goods_id = ""
    /**
     * This and the two fields below are loaded as strings from the "user" preferences in
     * initParams and may be empty or non-numeric.
     */
    private var stock_number = ""
    private var minimum_quantity = ""
    private var limit_number = ""
    /**
     * Read only in onFailure: when true, a failed request sends the user to the add-address screen
     * and closes this one.
     */
    private var isBuyNow = false;
    /**
     * Selected goods sent unchanged as the sel_goods parameter of the totalling and checkout
     * requests and forwarded to the order-detail page.
     */
    private var sel_goods = ""//入參
    /**
     * The same list object is handed to the adapter, so clearing and refilling it in the totals
     * response changes what the adapter shows.
     */
    private var datas = mutableListOf<GetsumGoodsPriceBean.DataBean.GoodsListBean>() //商品列表集合
    /**
     * Parsed from the bundle's "urchaseMethodBean" JSON string; stays an empty list when that
     * string is missing.
     */
    private var puData = mutableListOf<PurchaseMethodBean.DataBean.GoodsListBean>()
    var sumSelBean = SumSelBean()

    @SuppressLint("SetTextI18n")
    override fun initParams(savedInstanceState: Bundle?) {
        // Registering with the event bus here pairs with the unregister in onDestroy; without it
        // the Event handler never receives messages.
        setStatusBar(true, this)
        EventBusManager.instance?.Register(this)
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        findViewById<LinearLayout>(R.id.linear_account).setOnClickListener(this)
        // Sets round-half-up on the shared "#.00" formatter declared further down.
        df.setRoundingMode(RoundingMode.HALF_UP);
        // bundle!! throws if the activity was launched without extras.
        goods_id = bundle!!.getString("goods_id", "0")
        sel_goods = bundle!!.getString("sel_goods", "")
        if (!TextUtils.isEmpty(bundle!!.getString("urchaseMethodBean", ""))) {
            val string = bundle!!.getString("urchaseMethodBean", "")
            // Gson builds an ArrayList for a List type token, so the cast to a mutable list holds.
            puData = Gson().fromJson<Any>(
                string,
                object : TypeToken<List<PurchaseMethodBean.DataBean.GoodsListBean>>() {}.type
            ) as MutableList<PurchaseMethodBean.DataBean.GoodsListBean>
        }


        limit_number =
            SharePrefsUtils.get(this, "user", "limit_number_", "")
        stock_number =
            SharePrefsUtils.get(this, "user", "stock_number_", "")
        minimum_quantity =
            SharePrefsUtils.get(this, "user", "minimum_quantity_", "")
        // The list and adapter are set up before the totals request so its response can update the
        // adapter.
        initList()
        loadData()
        // Fetches the price summary and item list for sel_goods; nothing is shown until this
        // returns.
        getPGetpurcheckout()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_shop_car_ship_t_p
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_shi_
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun onToolbarCreated() {
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initList() {
        // The second account button only closes the screen; it does not submit.
        findViewById<LinearLayout>(R.id.linear_account2).setOnClickListener { finish() }
        shopCarAdapter = ShipShopCarTPAdapter(this, datas)
        shopCarAdapter!!.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.shopCarList).apply {
            this.adapter = shopCarAdapter
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(
                this@ShipShopCarTotalPriceActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
        }
        // Adds a transparent divider of w_0_5 height between rows, so rows are spaced but no line
        // is drawn.
        findViewById<RecyclerView>(R.id.shopCarList).addItemDecoration(
            NormalLLRVDecoration(
                resources.getDimensionPixelSize(R.dimen.w_0_5),
                ColorDrawable(ContextCompat.getColor(this, R.color.transparent))
            )
        )
        var minimum_quantit = 0
        if (!TextUtils.isEmpty(minimum_quantity)) {
            if (MyUtil.checkNum(minimum_quantity)) {
                minimum_quantit = Integer.valueOf(minimum_quantity)
            }
        }
        var limit = 0
        if (!TextUtils.isEmpty(limit_number)) {
            if (MyUtil.checkNum(limit_number)) {
                limit = Integer.valueOf(limit_number)
            }
        }
        var stok = 0
        if (!TextUtils.isEmpty(stock_number)) {
            if (MyUtil.checkNum(stock_number)) {
                stok = Integer.valueOf(stock_number)
            }
        }
    }

    /**
     * Clicks other than linear_account only reach the base class handler.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            //下一步，提交结算
            findViewById<LinearLayout>(R.id.linear_account) -> {
                val bundle = Bundle()
                bundle.putString("sel_goods", sel_goods)
                // The remark is trimmed and kept in the order_remark field because getCheckOut
                // reads it from there.
                order_remark =
                    findViewById<EditText>(R.id.edit_re_content).text.toString().trim()
                bundle.putString("order_remark", order_remark)
                getCheckOut()
            }
        }
    }

    @SuppressLint("SuspiciousIndentation")
    private fun getCheckOut() {
        // The loading dialog is started before the user-id check, so an empty user id returns with
        // the dialog still showing.
        onDialogStart()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        val sumSelBean = SumSelBean()
        // A TreeMap keeps the request parameters in sorted key order.
        val mObjectMap = TreeMap<String, String>()
        mObjectMap["user_id"] = MyApplication.userId

        mObjectMap["sel_goods"] = sel_goods
        // The remark is sent only when the user typed something.
        if (!TextUtils.isEmpty(order_remark)) {
            mObjectMap["order_remark"] = order_remark
        }
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)

        var is_new_order: String =
            SharePrefsUtils.get(this, "user", "is_new_order", "")
        is_new_order =
            (if (TextUtils.isEmpty("1")) is_new_order else "1")
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            vCommonApi?.GetpurcheckoutNew(UrlConstant.putAddConstantParams(mObjectMap))!!
                .enqueue(object : Callback<GetpurcheckoutBean> {
                    override fun onResponse(
                        call: Call<GetpurcheckoutBean>,
                        response: Response<GetpurcheckoutBean>
                    ) {
                        // The dialog is closed before the body is read, so it closes even when
                        // parsing fails below.
                        onDialogEnd()
                        try {
                            // Every body access uses !!; a null body throws and the empty catch
                            // below drops it without any message to the user.
                            if (response.body()!!.code == 200) {
                                if (response.body()!!.data != null) {
                                    val getpurcheckout =
                                        response.body()!!.data
                                    val bundle = Bundle()
                                    bundle.putString("sel_goods", sel_goods)
                                    // The whole checkout data object travels to the next screen as
                                    // a JSON string under "order_json".
                                    bundle.putString("order_json", Gson().toJson(getpurcheckout))
                                    openActivity(
                                        DealerOrderShipmentWholesaleDetailsActivity3::class.java,
                                        bundle
                                    )
                                }
                            } else {
                                // Code 44003 means the account must first pass two local checks: a
                                // real-name flag of "1" and then the contract-sign flag.
                                if (response.body()!!.code == 44003 || response.body()!!.code == 44003) {
                                    val is_r: String =
                                        SharePrefsUtils.get(
                                            this@ShipShopCarTotalPriceActivity,
                                            "user",
                                            "is_real_verification",
                                            ""
                                        )
                                    // Missing or not "1" verification shows the verification
                                    // prompt and stops here.
                                    if (TextUtils.isEmpty(is_r) || is_r != "1") {
                                        dAanToastView("3")
                                        return
                                    }
                                    val is_daan: String =
                                        SharePrefsUtils.get(
                                            this@ShipShopCarTotalPriceActivity,
                                            "user",
                                            "is_daan_sign_",
                                            ""
                                        )
                                    // A sign flag of exactly "0" requests a contract to sign; any
                                    // other value, including empty, ends the branch with no
                                    // message.
                                    if (!TextUtils.isEmpty(is_daan) && is_daan == "0") {
                                        daAnContract()
                                        return
                                    }
                                } else {
                                    // For any other error code the server's message is shown as a
                                    // toast.
                                    ToastUtils.showToast(
                                        this@ShipShopCarTotalPriceActivity,
                                        response.body()!!.msg
                                    )
                                }

                            }
                        } catch (e: Exception) {
                        }
                    }

                    // On network failure only the loading dialog is closed; no message is shown.
                    override fun onFailure(call: Call<GetpurcheckoutBean>, t: Throwable) {
                        try {
                            onDialogEnd()
                        } catch (e: Exception) {
                        }
                    }
                })
        } else {
            vCommonApi?.Getpurcheckout(UrlConstant.putAddConstantParams(mObjectMap))!!
                .enqueue(object : Callback<GetpurcheckoutBean> {
                    override fun onResponse(
                        call: Call<GetpurcheckoutBean>,
                        response: Response<GetpurcheckoutBean>
                    ) {
                        // Same handling as the branch above, except every non-200 code only shows
                        // the server message.
                        onDialogEnd()
                        try {
                            if (response.body()!!.code == 200) {
                                if (response.body()!!.data != null) {
                                    val getpurcheckout =
                                        response.body()!!.data
                                    val bundle = Bundle()
                                    bundle.putString("sel_goods", sel_goods)
                                    bundle.putString("order_json", Gson().toJson(getpurcheckout))
                                    openActivity(
                                        DealerOrderShipmentWholesaleDetailsActivity3::class.java,
                                        bundle
                                    )
                                }
                            } else {
                                ToastUtils.showToast(
                                    this@ShipShopCarTotalPriceActivity,
                                    response.body()!!.msg
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }

                    override fun onFailure(call: Call<GetpurcheckoutBean>, t: Throwable) {
                        try {
                            onDialogEnd()
                        } catch (e: Exception) {
                        }
                    }
                })
        }
    }

    private fun getRecId(): String {
        var rec_id = ""
        val checkList = ArrayList<String>()
        for (i in datas.indices) {
        }
        if (checkList.size > 0) {
            for (i in checkList.indices) {
                rec_id = if (i == 0) {
                    checkList[i]
                } else {
                    "$rec_id,${checkList[i]}"
                }
            }
        }
        return rec_id
    }

    /**
     * An HttpObserver success callback; entity!! throws on null, and a toast appears only for a
     * 200 reply tagged with the add-to-collection path.
     */
    override fun onSuccess(entity: BaseEntity?) {
        if (entity!!.code == 200) {
            val tag = entity.tag
            if (tag != null && tag == "/new_material/material_collect/addCollect") {
                // The cast assumes replies with that tag are AddProductCollectEntity; any other
                // type would throw here.
                val vdata = entity as AddProductCollectEntity
                ToastUtils.showToast(this, vdata.data.message)
            }
        }
        // The loading dialog closes for every reply, not only the tagged one.
        onDialogEnd()
    }

    /**
     * When isBuyNow is set, a failure opens the add-address screen in edit-order mode with the ids
     * from getRecId and closes this screen.
     */
    override fun onFailure(message: String?) {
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
     * 高精度加法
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

    /**
     * Records the tapped row position before dispatching on the child view id.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        currentPosition = position
        when (childView.id) {
        }
    }

    // 接收事件总线消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // This mTarget closes the screen even if the same message also has a tag.
        if (event.mTarget == "OrderSuccessActivity_returnextsign") {
            finish()
        }
        if (event.tag != null) {
            when (event.tag) {
                "GoodsWayBean" -> {
                    if (event.mMsg != null) {
                        // The cast assumes any "GoodsWayBean" message carries a GoodsWayBean
                        // payload.
                        val getGoodsWayBean = event.mMsg as GoodsWayBean
                        if (getGoodsWayBean.choose_way_id != null) {
                            // The chosen way picks the next step: "1" opens the address picker,
                            // "2" and "3" open the quantity dialog.
                            when (getGoodsWayBean.choose_way_id) {
                                "1" -> {
                                    val bundle = Bundle()
                                    bundle.putBoolean("is_select_address", true)
                                    bundle.putString("goods_id", getGoodsWayBean.goods_id)
                                    // If several rows share the goods_id, the last matching row's
                                    // name and number win in the bundle.
                                    for (i in 0 until datas.size) {
                                        if (getGoodsWayBean.goods_id.equals(datas[i].goods_id)) {
                                            bundle.putString(
                                                "goods_name",
                                                datas[i].goods_name
                                            )
                                            bundle.putString(
                                                "goods_number",
                                                datas[i].goods_number.toString()
                                            )
                                        }
                                    }
                                    bundle.putString("is_myorder", "1")
                                    // Request code 100 identifies the address picker's result.
                                    openActivityForResult(ShipShopCarAddressActivity::class.java, bundle, 100)
                                }
                                "2" -> {
                                    val bundle = Bundle()
                                    bundle.putBoolean("is_select_address", true)
                                    bundle.putString("goods_id", getGoodsWayBean.goods_id)
                                    // A dialog opens for each row matching the goods_id, with that
                                    // row's goods_number as the upper limit for typed quantities.
                                    for (i in 0 until datas.size) {
                                        if (getGoodsWayBean.goods_id.equals(datas[i].goods_id)) {
                                            ToastView(
                                                "2",
                                                getGoodsWayBean.goods_id,
                                                datas[i].goods_number.toString()
                                            )
                                        }
                                    }
                                }
                                "3" -> {
                                    // Same as "2", but ToastView also shows the extra tv_3_ck view
                                    // when called with "3".
                                    val bundle = Bundle()
                                    bundle.putBoolean("is_select_address", true)
                                    bundle.putString("goods_id", getGoodsWayBean.goods_id)
                                    for (i in 0 until datas.size) {
                                        if (getGoodsWayBean.goods_id.equals(datas[i].goods_id)) {
                                            ToastView(
                                                "3",
                                                getGoodsWayBean.goods_id,
                                                datas[i].goods_number.toString()
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                "dealer_return" -> finish()
                "fdd_finish_buy" -> finish()
                "DealerOrderShipmentWholesaleDetailsActivity" -> finish()
                "PurchaseEditOrderActivity" -> finish()
            }
        }
    }

    // 销毁时注销事件订阅并关闭弹窗
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops bus messages from reaching a destroyed activity.
        EventBusManager.instance?.Unregister(this)
        // Both dialogs are dismissed so they are not left attached to a finished window; errors
        // during dismissal are ignored.
        try {
            MainDialog?.dismiss()
            dAanAialog?.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Non-cancelable verification prompt built by dAanToastView.
     */
    private var dAanAialog: MainListItemDialog? = null
    /**
     * Shows a bottom-sheet quantity picker for one goods id and sends the result as a GoodsWayBean
     * bus event tagged "ShipShopCarAddressActivity_GoodsWayBean"; tota_goods_number is the upper
     * limit for typed quantities.
     */
    private fun ToastView(idEType: String, goods_ids: String, tota_goods_number: String) {
        // This local count shadows the field of the same name; the plus, minus and typed paths all
        // update it together with goods_number.
        var shopCarNum = 1
        // goods_number starts at "1" whatever the view shows, so the first plus tap yields 2.
        var goods_number = "1"
        val DialogLayoutView =
            LayoutInflater.from(this!!)
                .inflate(R.layout.dialog_check_mun, null, false)
        val Params =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        MainDialog = MainListItemDialog(this, DialogLayoutView, true, Gravity.BOTTOM, R.style.AnimationChooseImage)
        DialogLayoutView.bringToFront()
        MainDialog!!.setCancelable(true)
        MainDialog!!.setCanceledOnTouchOutside(true)
        try {
            MainDialog!!.show()
            val edit: TextView = DialogLayoutView.findViewById(R.id.edit_text)
            val jia: ImageView = DialogLayoutView.findViewById(R.id.add_goods_number_iv)
            val jian: ImageView = DialogLayoutView.findViewById(R.id.reduce_goods_number_iv)
            val tv_3_ck: TextView = DialogLayoutView.findViewById(R.id.tv_3_ck)
            val tv_total_: TextView = DialogLayoutView.findViewById(R.id.tv_total_)
            val tv_top_add_: LinearLayout = DialogLayoutView.findViewById(R.id.tv_top_add_)

            // Only way "3" shows the tv_3_ck view.
            if (idEType.equals("3")) {
                tv_3_ck.visibility = View.VISIBLE
            } else {
                tv_3_ck.visibility = View.GONE
            }
            jian.setOnClickListener {
                // The minus button stops at 1. Only the typed-entry path checks the upper range.
                shopCarNum = maxOf(Integer.parseInt(goods_number) - 1, 1)
                goods_number = shopCarNum.toString()
                edit.text = goods_number
            }
            jia.setOnClickListener {
                // Plus has no upper cap; 5 taps from 1 give 6 even if the goods total is 4.
                shopCarNum = Integer.parseInt(goods_number) + 1
                goods_number = shopCarNum.toString()
                edit.text = goods_number
            }
            edit.setOnClickListener { v ->

                val dialog = EditShopCartDialog(this!!)
                dialog.show()
                dialog.setEditText(edit.text.toString())
                dialog.setOnclickListener {
                    // Empty or non-numeric input is ignored and the dialog stays open.
                    val num = dialog.getEditText().toString().toIntOrNull() ?: return@setOnclickListener
                    // 弹窗内最小起订量固定为 1，上限为该商品总数
                    val minimum_quantity = "1"
                    // The row's total goods number sets the upper limit; if it is empty or not
                    // numeric, limit stays 0.
                    val limit_number = tota_goods_number
                    var minimum_quantit = 0
                    var limit = 0
                    if (!TextUtils.isEmpty(minimum_quantity)) {
                        if (MyUtil.checkNum(minimum_quantity)) {
                            minimum_quantit = Integer.valueOf(minimum_quantity)
                        }
                    }

                    if (!TextUtils.isEmpty(limit_number)) {
                        if (MyUtil.checkNum(limit_number)) {
                            limit = Integer.valueOf(limit_number)
                        }
                    }

                    //最小起订量
                    if (minimum_quantit > 0 && limit > 0) {
                        if (num < minimum_quantit) {
                            ToastUtils.showToast(
                                this,
                                getString(R.string.txt_mm_text_122)
                            )
                            // After an out-of-range toast the edit dialog closes and the previous
                            // quantity is kept.
                            dialog.dismiss()
                            return@setOnclickListener
                        } else if (num > limit) {
                            ToastUtils.showToast(
                                this,
                                getString(R.string.txt_cannot_be_higher_)
                            )
                            dialog.dismiss()
                            return@setOnclickListener
                        } else {
                            shopCarNum = num
                        }
                    } else {

                        // With no usable limit, any positive number is taken as is; 0 or a
                        // negative number keeps the previous count but still closes the dialog.
                        if (num > 0) {
                            shopCarNum = num
                        }

                    }

                    goods_number = shopCarNum.toString()
                    edit.text = goods_number
                    dialog.dismiss()
                }
            }

            // This button sends goods_number "0" instead of the chosen quantity.
            tv_total_.setOnClickListener {
                val bean = GoodsWayBean()
                val busEvent = BusEvent()
                bean.choose_way_id = idEType
                bean.goods_id = goods_ids
                bean.goods_number = "0"
                busEvent.tag = "ShipShopCarAddressActivity_GoodsWayBean"
                busEvent.mMsg = bean
                EventBusUtil.sendEvent(busEvent)
                MainDialog!!.dismiss()
            }

            //添加采购单
            tv_top_add_.setOnClickListener {
                val bean = GoodsWayBean()
                val busEvent = BusEvent()
                bean.choose_way_id = idEType;
                bean.goods_id = goods_ids
                // This button sends the quantity currently chosen through plus, minus or typing.
                bean.goods_number = goods_number
                busEvent.tag = "ShipShopCarAddressActivity_GoodsWayBean"
                busEvent.mMsg = bean
                EventBusUtil.sendEvent(busEvent)
                MainDialog!!.dismiss()
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    //进位加法
    fun add2(v1: String, v2: String):String{
        val data3 = BigDecimal(v1).add(BigDecimal(v2)).toString().toDouble()
        var df = DecimalFormat("0")
        return df.format(data3).toString()
    }

    /**
     * Pattern "#.00" always shows two decimals and no leading zero, so 0.5 prints as ".50";
     * initParams sets it to round half up.
     */
    private val df = DecimalFormat("#.00")
    /**
     * Set from the remark field on each submit and read by getCheckOut.
     */
    private var order_remark = ""
    private var shopCarNum = 1
    /**
     * Requests the price summary for sel_goods and fills the payment, total, discount and
     * item-count views and the item list; like getCheckOut, it returns with the loading dialog
     * still shown when there is no user id.
     */
    fun getPGetpurcheckout() {
        onDialogStart()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val sumSelBean = SumSelBean()
        val mObjectMap = TreeMap<String, String>()
        mObjectMap["user_id"] = MyApplication.userId
        mObjectMap["sel_goods"] = sel_goods

        // vCommonApi!! assumes initParams has already created the service.
        vCommonApi?.GetsumGoodsPrice(UrlConstant.putAddConstantParams(mObjectMap))!!.
        enqueue(object : Callback<GetsumGoodsPriceBean> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(
                call: Call<GetsumGoodsPriceBean>,
                response: Response<GetsumGoodsPriceBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            val addressEntity: GetsumGoodsPriceBean.DataBean = response.body()!!.data

                            // Each price view is set only when the server sends a non-empty
                            // formatted value; otherwise it keeps its current text.
                            if (!TextUtils.isEmpty(addressEntity.format_cloud_storage_free)) {
                                findViewById<TextView>(R.id.tv_pay_price).setText(addressEntity.format_cloud_storage_free)
                            }
                            //设置最终支付价格
                            if (!TextUtils.isEmpty(addressEntity.format_total_price)) {
                                findViewById<TextView>(R.id.tv_order_price).setText(addressEntity.format_total_price)
                            }
                            // This inner try keeps a non-numeric discount from skipping the list
                            // update below.
                            try {
                                val order_total: GetsumGoodsPriceBean.DataBean.OrderTotalBean? = response.body()!!.data.order_total
                                if (order_total != null && !TextUtils.isEmpty(order_total.discount)) {
                                    // Discount at or below zero shows the "none" text, e.g. "0" →
                                    // none; a positive one shows "-" and the server's formatted
                                    // discount.
                                    if (order_total.discount.toDouble() <= 0.toDouble()) {
                                        findViewById<TextView>(R.id.tv_discount)
                                            .setText(getString(R.string.txt_none))
                                    } else {
                                        if (!TextUtils.isEmpty(order_total.format_discount)) {
                                            findViewById<TextView>(R.id.tv_discount).setText("-" + order_total.format_discount)
                                        }
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                            }
                            // 设置商品集合
                            datas.clear()
                            // The goods count is updated only when the list has items; with an
                            // empty list the count view keeps its old number.
                            if (addressEntity.goods_list != null && addressEntity.goods_list?.size!! > 0) {
                                val address: MutableList<GetsumGoodsPriceBean.DataBean.GoodsListBean> = addressEntity.goods_list
                                datas.addAll(address)
                                var total_number_of_goods = 0
                                // The count is the sum of quantities, not the number of rows: rows
                                // with 3 and 4 show 7.
                                for (j in 0 until datas.size) {
                                    total_number_of_goods += datas[j].goods_number
                                }

                                findViewById<TextView>(R.id.tv_total_number_of_goods).setText(total_number_of_goods.toString())
                            }
                            // datas is the same list object the adapter was created with, and the
                            // full refresh redraws every row.
                            shopCarAdapter!!.updatalist(datas)
                            shopCarAdapter!!.notifyDataSetChanged()

                        }
                    } else {
                        ToastUtils.showToast(
                            this@ShipShopCarTotalPriceActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<GetsumGoodsPriceBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

    /**
     * Shows a centered prompt that back press and outside taps cannot close; only its two buttons
     * or onDestroy dismiss it.
     */
    private fun dAanToastView(selected: String) {
        val DialogLayoutView =
            LayoutInflater.from(this!!)
                .inflate(R.layout.dialog_layout_inter_hnint_35, null, false)
        val Params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dAanAialog = MainListItemDialog(
            this,
            DialogLayoutView,
            true,
            Gravity.CENTER,
            R.style.DialogCenterEnter
        )
        DialogLayoutView.bringToFront()
        dAanAialog!!.setCancelable(false)
        dAanAialog!!.setCanceledOnTouchOutside(false)
        try {
            dAanAialog!!.show()
            // Despite its name, this view is the prompt's close button.
            val userInfoBean: TextView = DialogLayoutView.findViewById(R.id.tv_hint_1)
            val tv_hint_2: TextView = DialogLayoutView.findViewById(R.id.tv_hint_2)
            userInfoBean.setOnClickListener({ v ->
                dAanAialog!!.dismiss()
            })
            // The second button opens the profile-completion screen with type_id "1" and names
            // this screen as the caller.
            tv_hint_2.setOnClickListener({ v ->
                val intent = Intent(
                    this@ShipShopCarTotalPriceActivity,
                    CompleteMaterialActivity3::class.java
                )
                intent.putExtra("type_id", "1")
                intent.putExtra("from_class", "ShipShopCarTotalPriceActivity")
                startActivity(intent)
                dAanAialog!!.dismiss()
            })

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks the server for a contract-signing page; here the user-id check comes before the loading
     * dialog, so no dialog is left open when the id is empty.
     */
    private fun daAnContract() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        onDialogStart()
        val mObjectMap = TreeMap<String, String>()
        mObjectMap["user_id"] = MyApplication.userId

        vCommonApi?.DaAnSignContract(UrlConstant.putAddConstantParams(mObjectMap))!!
            .enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(
                    call: Call<buySignContractBean>,
                    response: Response<buySignContractBean>
                ) {
                    onDialogEnd()
                    try {
                        // On 200 the contract web page opens with the server's display and jump
                        // flags and the signing URL; the page is told to return to the
                        // order-detail screen name.
                        if (response.body()!!.code == 200) {
                            var langue =
                                SharePrefsUtils.get(
                                    this@ShipShopCarTotalPriceActivity,
                                    "user",
                                    "nationcode_",
                                    ""
                                )
                            val intent = Intent()
                            intent.putExtra("order_id", "")
                            intent.putExtra("is_parent", "buySignContract")
                            intent.setClass(
                                this@ShipShopCarTotalPriceActivity,
                                WebViewContractActivity2::class.java
                            )
                            intent.putExtra(
                                "is_show_botton",
                                response.body()!!.data.is_show_botton
                            )
                            intent.putExtra(
                                "jump_type",
                                response.body()!!.data.jump_type
                            )
                            intent.putExtra(
                                "jump_status",
                                response.body()!!.data.jump_status
                            )
                            intent.putExtra(
                                "parent_sign_id",
                                response.body()!!.data.parent_sign_id
                            )
                            intent.putExtra(
                                "class_name",
                                "DealerOrderShipmentWholesaleDetailsActivity"
                            )
                            // data!! throws if a 200 reply has no data, and the empty catch below
                            // drops it silently.
                            intent.putExtra("url", response.body()!!.data!!.url)
                            intent.putExtra("order_id", "")
                            startActivity(intent)
                        } else {
                            // Other codes only show the server's message; no page opens.
                            ToastUtils.showToast(
                                this@ShipShopCarTotalPriceActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                // A failed call just closes the loading dialog.
                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: java.lang.Exception) {
                    }
                }
            })
    }

    private fun loadData() {
    }
}
