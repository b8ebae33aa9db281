/*
 * Lets the user split each cart item's quantity across delivery ways (choose_way_id "1", "2" and
 * "3") and then submit the split for checkout. initParams reads preferences and launch extras,
 * then calls getPurchaseMethod and getAddressList. These fill the shared datas list, which the
 * adapter also shows, and the default address header. Counts are entered through a bottom-sheet
 * quantity dialog that posts a BusEvent. This same activity receives that event in Event, writes
 * the count into the matching datas row and recomputes the totals with Calculated. The unify
 * dialog instead puts each goods' whole quantity on one way. getPGetpurcheckout checks the split,
 * serialises it as SumSelBean JSON and opens the total-price screen on success. EventBus is
 * registered in initParams and unregistered in onDestroy, so events only arrive between those two
 * calls.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cretin.www.cretinautoupdatelibrary.utils.AppUtils
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ShipShopCarAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.AddProductCollectEntity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBeanPage
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetpurcheckoutBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GoodsWayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.PurchaseMethodBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SumSelBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.EditDialogUtils
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements HttpObserver for the base class's request callbacks and
 * BaseRvAdapter.OnItemClickListener for row taps. Clicks on its own views reach onClick because
 * each one is registered with setOnClickListener(this).
 */
class ShipShopCarActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    /**
     * Created in initList over the same datas instance, so edits to datas rows only appear after
     * updatalist or notifyDataSetChanged is called.
     */
    private lateinit var shopCarAdapter: ShipShopCarAdapter
    /**
     * Holds the row position of the last child-view tap, set in onItemChildClick.
     */
    private var currentPosition = 0

    /**
     * Set only in the linear_account branch of onClick; while true, onFailure sends the user to
     * the add-address page and closes this screen.
     */
    private var isBuyNow = false

    /**
     * Bottom sheet built by the six-argument ToastView for entering one goods' count for one
     * delivery way; each call replaces the reference.
     */
    private var MainDialog: MainListItemDialog? = null
    /**
     * Centred dialog from dAanToastView, shown when real-name verification is missing.
     */
    private var dAanAialog: MainListItemDialog? = null
    /**
     * Centred dialog from the one-argument ToastView that applies one delivery way to all goods at
     * once.
     */
    private var unifyDialog: MainListItemDialog? = null
    /**
     * Way picked in the unify dialog: 0 means nothing picked, while 1, 2 and 3 are compared as
     * strings with choose_way_id in changeList. It is never reset, so a later opening of the
     * dialog starts with the earlier pick.
     */
    var unifyTag = 0
    private var vCommonApi: VCommonApi? = null
    /**
     * Read from the launch bundle in initParams, with "0" when the key is missing.
     */
    private var goods_id = ""
    /**
     * This and the next two limits come from the "user" preferences as raw strings, empty when
     * unset, and are passed unparsed to EditDialogUtils.showEditDialogs5.
     */
    private var stock_number: String = ""
    private var minimum_quantity = ""
    private var limit_number = ""
    /**
     * Selection string from the launch bundle, sent unchanged as sel_goods to GetpurchaseMethod.
     */
    private var sel_goods = ""
    /**
     * Goods rows shared by reference with the adapter. In each row, choose_way_list holds a
     * per-way count string (mun) and an addressid. Calculated, changeList, Event and
     * getPGetpurcheckout all read and write these fields, and each GetpurchaseMethod response
     * replaces the rows in place.
     */
    private var datas: MutableList<PurchaseMethodBean.DataBean.GoodsListBean> = ArrayList()
    /**
     * Chosen delivery address id, with empty meaning none. It is set from the default address or
     * from the picker result and is copied into the rows for way "1".
     */
    private var addressId: String = ""
    /**
     * First page of the user's addresses, filled by getAddressList and searched by
     * isCorrectAddress.
     */
    private var addressDatas: MutableList<DealerGetMyAddressBeanPage.DataBean.ListBean> =
        ArrayList()
    private val df: DecimalFormat = DecimalFormat("#.00")
    var use_sign_system: String = ""
    /**
     * Loaded from preferences; the value "0" sends way 3 picks and checkout code 44003 to
     * daAnContract.
     */
    var is_daan_sign: String = ""
    private var shopCarNum = 1

    /**
     * Runs in order: EventBus registration, API client, preference values, toolbar button setup,
     * launch extras, then the list and the two requests. initList must come before the request
     * calls, because their callbacks use the lateinit shopCarAdapter, which throws if it is read
     * before assignment.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        // Pairs with Unregister in onDestroy. From here on, Event also receives the events this
        // screen posts itself from the quantity sheet.
        EventBusManager.getInstance().Register(this)
        val liveInstanceV = RetrofitUtilsDealer.liveInstanceV
        // The !! throws if liveInstanceV is null; every later request goes through vCommonApi.
        vCommonApi = liveInstanceV!!.create(VCommonApi::class.java)

        use_sign_system =
            SharePrefsUtils.get(this, "user", "use_sign_system_", "")
        is_daan_sign =
            SharePrefsUtils.get(this, "user", "is_daan_sign_", "")
        // Turns the toolbar action view into the unified-shipping button; its tap reaches onClick
        // and opens the unify dialog.
        findViewById<TextView>(R.id.tv_function).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_function).text = "统一发货"
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
        // setCompoundDrawables draws with the drawable's own bounds, unlike
        // setCompoundDrawablesWithIntrinsicBounds, so a 20dp square is set before the drawable is
        // attached.
        val drawable = ResourcesCompat.getDrawable(resources, R.mipmap.ic_u457, null)!!
        drawable.setBounds(0, 0, AppUtils.dp2px(20f), AppUtils.dp2px(20f))
        findViewById<TextView>(R.id.tv_function).setTextColor(Color.parseColor("#FC4141"))
        findViewById<TextView>(R.id.tv_function).compoundDrawablePadding = 6

        findViewById<TextView>(R.id.tv_function).setPadding(
            AppUtils.dp2px(10f),
            AppUtils.dp2px(5f),
            AppUtils.dp2px(10f),
            AppUtils.dp2px(5f)
        )
        findViewById<TextView>(R.id.tv_function).setCompoundDrawables(drawable, null, null, null)
        findViewById<TextView>(R.id.tv_function).setBackgroundResource(R.drawable.white_background_10r_1b_2)
        // initList later replaces this listener, because a view keeps only the last listener that
        // was set.
        findViewById<View>(R.id.linear_account).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delete_shop_car_product).setOnClickListener(this)
        df.setRoundingMode(RoundingMode.HALF_UP)
        goods_id = bundle!!.getString("goods_id", "0")
        // Defaults to empty and is passed as-is to the purchase-method request.
        sel_goods = bundle!!.getString("sel_goods", "")
        limit_number =
            SharePrefsUtils.get(this, "user", "limit_number_", "")
        stock_number =
            SharePrefsUtils.get(this, "user", "stock_number_", "")
        minimum_quantity = SharePrefsUtils.get(
            this,
            "user",
            "minimum_quantity_",
            ""
        )

        // Both requests run concurrently, so the address response may arrive before or after datas
        // is filled.
        initList()
        loadData()
        getPurchaseMethod()
        getAddressList()
    }


    /**
     * Requests page 1 (10 entries) of the user's addresses. If the first entry is marked default,
     * it fills the header, stores its id in addressId and writes it into the way-"1" rows that
     * have a count. It returns without a request when there is no user id.
     */
    private fun getAddressList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val params = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            params["page"] = 1.toString()
            params["page_size"] = 10.toString()
            params["user_id"] = MyApplication.userId.toString()
        } else {
            return
        }
        val params3: TreeMap<String, String> =
            UrlConstant.putAddConstantParams(params)
        val call: Call<DealerGetMyAddressBeanPage?>? =
            if (vCommonApi != null) vCommonApi!!.DealerGetMyAddressListPage(params3) as Call<DealerGetMyAddressBeanPage?> else null
        call!!.enqueue(object : Callback<DealerGetMyAddressBeanPage?> {
            override fun onResponse(
                call: Call<DealerGetMyAddressBeanPage?>,
                response: Response<DealerGetMyAddressBeanPage?>
            ) {
                try {
                    // A null body makes the !! throw; the empty catch swallows it and the header
                    // keeps its previous content.
                    if (response.body()!!.getCode() == 200) {
                        addressDatas.clear()
                        val data = response.body()?.getData()
                        // Only the first list entry is checked for is_default "1"; when the
                        // default address is elsewhere in the page, nothing is prefilled.
                        if (data != null && data.list.size > 0) {
                            addressDatas.addAll(data.list)
                            if (!TextUtils.isEmpty(addressDatas[0].address_id)
                                && !TextUtils.isEmpty(addressDatas[0].is_default)
                                && addressDatas[0].is_default == "1"
                            ) {
                                // The txt_name_phone format takes consignee then mobile, and
                                // txt_receive_address takes province, city, district and street in
                                // that order.
                                val gender = this@ShipShopCarActivity.getString(
                                    R.string.txt_name_phone
                                )
                                val gender2 = String.format(
                                    gender,
                                    addressDatas[0].consignee,
                                    addressDatas[0].mobile
                                )
                                val gender3 = this@ShipShopCarActivity.getString(
                                    R.string.txt_receive_address
                                )
                                val address = String.format(
                                    gender3,
                                    addressDatas[0].province_name,
                                    addressDatas[0].city_name,
                                    addressDatas[0].district_name,
                                    addressDatas[0].address
                                )
                                findViewById<TextView>(R.id.tv_consignee).text = gender2
                                findViewById<TextView>(R.id.tv_address_content).text = address
                                addressId = addressDatas[0].address_id
                                // An empty id shows the location prompt and hides the consignee
                                // and address texts; a non-empty id does the reverse.
                                if (TextUtils.isEmpty(addressId)) {
                                    findViewById<TextView>(R.id.tv_location).visibility = View.VISIBLE
                                    findViewById<View>(R.id.tv_consignee).visibility =
                                        View.INVISIBLE
                                    findViewById<TextView>(R.id.tv_address_tip).visibility =
                                        View.VISIBLE
                                    findViewById<TextView>(R.id.tv_address_content).visibility =
                                        View.INVISIBLE
                                } else {
                                    findViewById<TextView>(R.id.tv_location).setText("")
                                    findViewById<View>(R.id.tv_consignee).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_address_tip).visibility =
                                        View.INVISIBLE
                                    findViewById<TextView>(R.id.tv_address_content).visibility =
                                        View.VISIBLE
                                    // Only rows of way "1" whose mun is non-empty receive the id.
                                    // datas may still be empty here, but getPGetpurcheckout copies
                                    // addressId into the same rows before building the request, so
                                    // the request does not depend on which response came first.
                                    if (datas.size > 0) {
                                        for (i in datas.indices) {
                                            if (datas[i].choose_way_list.size > 0) {
                                                for (j in 0 until datas[i].choose_way_list.size) {
                                                    if (!TextUtils.isEmpty(datas[i].choose_way_list[j].mun)) {
                                                        if (datas[i].choose_way_list[j].choose_way_id.equals("1")) {
                                                            datas[i].choose_way_list[j].addressid =
                                                                addressId
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(
                call: Call<DealerGetMyAddressBeanPage?>,
                t: Throwable
            ) {
                // 联网失败
            }
        })
    }

    /**
     * Binds the adapter over datas in a vertical list and wires the address row.
     */
    private fun initList() {
        findViewById<View>(R.id.rl_choose_address).setOnClickListener(this)
        shopCarAdapter = ShipShopCarAdapter(
            this, datas
        )
        shopCarAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.shopCarList).adapter = shopCarAdapter
        findViewById<RecyclerView>(R.id.shopCarList).setLayoutManager(
            LinearLayoutManager(
                this, RecyclerView.VERTICAL, false
            ))
        val minimum: Int = if (
            !TextUtils.isEmpty(minimum_quantity)
            && MyUtil.checkNum(minimum_quantity)
        ) {
            minimum_quantity.toInt()
        } else {
            0
        }
        val limit: Int = if (
            !TextUtils.isEmpty(limit_number)
            && MyUtil.checkNum(limit_number)
        ) {
            limit_number.toInt()
        } else {
            0
        }
        val stock: Int = if (
            !TextUtils.isEmpty(stock_number)
            && MyUtil.checkNum(stock_number)
        ) {
            stock_number.toInt()
        } else {
            0
        }
        // This replaces the this-listener set in initParams, so a tap on the account bar goes
        // straight to getPGetpurcheckout instead of through onClick.
        findViewById<View>(R.id.linear_account).setOnClickListener { getPGetpurcheckout() }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_shop_car_ship
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_purchase_of_goods
    }

    override fun onToolbarCreated() {

    }


    override fun initDatas(arg0: Bundle?) {
    }

    override
    /**
     * Each branch compares the clicked view by reference with a freshly looked-up view, so only
     * these exact instances match.
     */
    fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            // Opens the address list in pick mode; request code 100 is the one onActivityResult
            // handles.
            findViewById<View>(R.id.rl_choose_address) -> {
                val bundle: Bundle = Bundle().apply {
                    putBoolean("is_select_address", true)
                }
                openActivityForResult(
                    DealerReceiveAddressActivity::class.java,
                    bundle,
                    100
                )
            }
            // The empty argument is not read by ToastView; the dialog opens with whatever unifyTag
            // was last picked.
            findViewById<View>(R.id.tv_function) -> {
                ToastView("")
            }
            findViewById<View>(R.id.linear_account) -> {
                // Marks a buy-now attempt so that a later onFailure redirects to the add-address
                // page.
                isBuyNow = true
                getProductInfo(getRecId())
            }
            findViewById<View>(R.id.tv_delete_shop_car_product) -> {
            }
        }
    }

    /**
     * Builds the unify dialog. Each of the three option views sets unifyTag to 1, 2 or 3 and
     * repaints through setView, tv_hint_6 applies the pick through changeList, and the close icon
     * dismisses the dialog without applying anything.
     */
    private fun ToastView(data: String) {
        val toastView = LayoutInflater.from(this).inflate(
            R.layout.dialog_tips_stock,
            null, false
        )
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        unifyDialog = MainListItemDialog(
            this, toastView, true,
            Gravity.CENTER,
            R.style.DialogCenterEnter
        )
        toastView.bringToFront()
        // Neither back nor an outside tap closes this dialog, so only the close icon or a
        // successful confirm removes it.
        unifyDialog!!.setCancelable(false)
        unifyDialog!!.setCanceledOnTouchOutside(false)
        try {
            // The dialog is shown before its child views are looked up; any failure in this block
            // is only logged.
            unifyDialog!!.show()
            val tv_1: TextView = toastView.findViewById(R.id.tv_hint_1)
            val tv_2: TextView = toastView.findViewById(R.id.tv_hint_2)
            val tv_3: TextView = toastView.findViewById(R.id.tv_hint_3)
            val tv_4: TextView = toastView.findViewById(R.id.tv_hint_4)
            val iv_close22: ImageView = toastView.findViewById(R.id.iv_close22)
            val tv_ok: TextView = toastView.findViewById(R.id.tv_hint_6)
            val tv_hint_5 = toastView.findViewById<TextView>(R.id.tv_hint_5)
            tv_1.setOnClickListener {
                unifyTag = 1
                setView(tv_1, tv_2, tv_3, tv_hint_5, unifyTag)
            }
            tv_2.setOnClickListener {
                unifyTag = 2
                setView(tv_1, tv_2, tv_3, tv_hint_5, unifyTag)
            }
            tv_3.setOnClickListener {
                unifyTag = 3
                setView(tv_1, tv_2, tv_3, tv_hint_5, unifyTag)
            }
            iv_close22.setOnClickListener { unifyDialog!!.dismiss() }
            tv_ok.setOnClickListener { changeList() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets all three options to the unselected white style, then highlights the one matching
     * unifyTag and copies its label into tv_hint_5. A tag outside 1–3 leaves every option
     * unselected and clears tv_hint_5.
     */
    private fun setView(
        tv_1: TextView,
        tv_2: TextView,
        tv_3: TextView,
        tv_hint_5: TextView,
        unifyTag: Int
    ) {
        tv_1.setBackgroundResource(R.drawable.white_background_5r_1b)
        tv_2.setBackgroundResource(R.drawable.white_background_5r_1b)
        tv_3.setBackgroundResource(R.drawable.white_background_5r_1b)
        tv_1.setTextColor(Color.parseColor("#000000"))
        tv_2.setTextColor(Color.parseColor("#000000"))
        tv_3.setTextColor(Color.parseColor("#000000"))
        var text = ""
        if (unifyTag == 3) {
            tv_3.setBackgroundResource(R.drawable.black_background_all_5r)
            tv_3.setTextColor(Color.parseColor("#FFFFFF"))
            text = tv_3.text.toString()
        } else if (unifyTag == 2) {
            tv_2.setBackgroundResource(R.drawable.black_background_all_5r)
            tv_2.setTextColor(Color.parseColor("#FFFFFF"))
            text = tv_2.text.toString()
        } else if (unifyTag == 1) {
            tv_1.setBackgroundResource(R.drawable.black_background_all_5r)
            tv_1.setTextColor(Color.parseColor("#FFFFFF"))
            text = tv_1.text.toString()
        }
        tv_hint_5.text = text
    }

    /**
     * For each goods, puts the full goods_number on the way whose choose_way_id equals unifyTag
     * and "0" on the others, clearing every addressid. For example, goods_number "12" with tag 2
     * and ways 1, 2, 3 gives mun "0", "12", "0". It then recomputes the totals and refreshes the
     * list.
     */
    private fun changeList() {
        if (datas != null
            && unifyTag != 0) {
            if (unifyTag == 3){
                // Way 3 is refused with a toast for rank_id "6" or "7" and is also left unapplied
                // when rank_id is empty. In both cases the totals are still recomputed and the
                // dialog still closes.
                val rankId =
                    SharePrefsUtils.get(this, "user", "rank_id_", "")
                if (!TextUtils.isEmpty(rankId)) {
                    if (rankId.equals("6") || rankId.equals("7")) {
                        ToastUtils.showToast(
                            this,
                            getString(R.string.txt_current_tip1)
                        )
                    } else {
                        for (i in datas.indices) {
                            for (j in 0 until datas[i].choose_way_list.size) {
                                if (datas[i].choose_way_list[j].choose_way_id == unifyTag.toString()) {
                                    datas[i].choose_way_list[j].mun = datas[i].goods_number
                                    // Clearing addressid is acceptable because getPGetpurcheckout
                                    // writes addressId back into the way-"1" rows before
                                    // submitting.
                                    datas[i].choose_way_list[j].addressid =
                                        ""
                                } else {
                                    datas[i].choose_way_list[j].mun = "0"
                                    datas[i].choose_way_list[j].addressid =
                                        ""
                                }
                            }
                        }
                    }
                }
            }else{
                for (i in datas.indices) {
                    for (j in 0 until datas[i].choose_way_list.size) {
                        if (datas[i].choose_way_list[j].choose_way_id == unifyTag.toString()) {
                            datas[i].choose_way_list[j].mun = datas[i].goods_number
                            datas[i].choose_way_list[j].addressid =
                                ""
                        } else {
                            datas[i].choose_way_list[j].mun = "0"
                            datas[i].choose_way_list[j].addressid =
                                ""
                        }
                    }
                }
            }
            Calculated()
            shopCarAdapter.updatalist(datas)
        }
        // With no pick the dialog stays open and shows a prompt; otherwise it closes after the
        // list is rewritten.
        if (unifyTag == 0) {
            ToastUtils.showToast(this, getString(R.string.txt_mm_text_190))
        } else {
            unifyDialog!!.dismiss()
        }
    }

    override
    fun onItemClick(itemView: View, position: Int) {
        when (itemView.id) {
        }
    }

    override fun onItemChildClick(childView: View, position: Int) {
        currentPosition = position
        when (childView.id) {
        }
    }

    override fun onSuccess(t: BaseEntity?) {
        // The !! throws on a null entity; only the addCollect tag produces a toast, and the
        // loading dialog is ended afterwards.
        if (t!!.code == 200)
            when (t.tag) {

                "/new_material/material_collect/addCollect" -> {
                    val res = t as AddProductCollectEntity
                    ToastUtils.showToast(this, res.data.message)
                }
            }
        onDialogEnd()
    }

    override
    fun onFailure(error: String?) {
        // While a buy-now attempt is pending, a request failure opens the add-address page with
        // edit-order flags and finishes this screen.
        if (isBuyNow) {

            val bundle: Bundle = Bundle().apply {
                putBoolean("is_update_address_page", false)
                putBoolean("isIntentEditOrderPage", true)
                putString("rec_id", getRecId())

            }
            openActivity(AddReceiveAddressActivity::class.java, bundle)
            finish()
        }
        onDialogEnd()
    }

    // 加
    fun add(v1: String, v2: String): Double {
        // Adding as BigDecimal before converting avoids binary rounding: "0.1" plus "0.2" gives
        // 0.3, not 0.30000000000000004. A non-numeric string throws NumberFormatException.
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.add(b2).toDouble()
    }

    private fun getProductInfo(recId: String) {
        onDialogStart()

    }

    private fun getRecId(): String {
        val rec_id_arr: MutableList<String> = ArrayList()
        for (i in datas.indices) {

        }
        val ids = StringBuilder()
        for (i in rec_id_arr.indices) {
            if (i == 0) {
                ids.append(rec_id_arr[i])
            } else {
                ids.append(",").append(rec_id_arr[i])
            }
        }
        return ids.toString()
    }

    override
    fun onDestroy() {
        // The dialogs are dismissed so they do not outlive the destroyed window; any exception
        // raised while dismissing is ignored.
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
        try {
            if (dAanAialog != null) {
                dAanAialog!!.dismiss()
            }
            if (unifyDialog != null) {
                unifyDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Posts user_id and sel_goods. On code 200 it shows the total count, resets the price text to
     * "0" and replaces datas with goods_list (left empty when the list is absent), then refreshes
     * the adapter. Any other code is shown as a toast of msg.
     */
    fun getPurchaseMethod() {
        onDialogStart()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["sel_goods"] = sel_goods
        val params3: TreeMap<String, String> =
            UrlConstant.putAddConstantParams(params)
        val call: Call<PurchaseMethodBean?>? =
            if (vCommonApi != null) vCommonApi!!.GetpurchaseMethod(params3) as Call<PurchaseMethodBean?> else null
        call!!.enqueue(object : Callback<PurchaseMethodBean?> {
            override fun onResponse(
                call: Call<PurchaseMethodBean?>,
                response: Response<PurchaseMethodBean?>
            ) {
                // The loading dialog is ended before parsing, so it closes even when the parsing
                // below throws into the empty catch.
                onDialogEnd()
                try {
                    if (response.body()!!.getCode() == 200) {
                        if (response.body()!!.data != null) {
                            val bean = response.body()!!.data

                            findViewById<TextView>(R.id.tv_zong).text =
                                getString(R.string.txt_mm_text_106) + ":" + bean.total_number
                            findViewById<TextView>(R.id.tv_zong_mun).text =
                                bean.total_number.toString()
                            // Calculated is not called here, so the total reads 0 until the first
                            // count is set.
                            findViewById<TextView>(R.id.tv_total_price).text = "0"
                            // Cleared and refilled in place rather than reassigned, so the adapter
                            // keeps pointing at the same list.
                            datas.clear()
                            if (bean.goods_list != null
                                && bean.goods_list.size > 0
                            ) {
                                datas.addAll(bean.goods_list)
                            }
                            shopCarAdapter.updatalist(datas)
                            shopCarAdapter.notifyDataSetChanged()
                        }
                    } else {
                        ToastUtils.showToast(
                            this@ShipShopCarActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(
                call: Call<PurchaseMethodBean?>,
                t: Throwable
            ) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 处理 EventBus 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // Runs on the main thread (ThreadMode.MAIN), so the UI and datas changes below do not
        // overlap with click handlers. Several tags simply close this screen, and an mTarget match
        // closes it as well.
        if (event.mTarget == "OrderSuccessActivity_returnextsign") {
            finish()
        }
        when (event.tag) {
            "PurchaseEditOrderActivity" -> {
                finish()
            }
            "GoodsWayBean" -> {
                // Opens the quantity sheet for the row whose goods_id matches, passing that row's
                // goods_number and the event's fee, unit and pack size. Ways 1 and 2 open it
                // directly.
                if (event.mMsg != null) {
                    val goodsWayBean = event.mMsg as GoodsWayBean
                    when (goodsWayBean.choose_way_id) {
                        "1" -> {
                            var bundle = Bundle().apply {
                                putBoolean("is_select_address", true)
                                putString("goods_id", goodsWayBean.getGoods_id())
                            }
                            // Every row with a matching goods_id opens its own sheet, and
                            // MainDialog keeps only the last one.
                            for (i in datas.indices) {
                                if (goodsWayBean.getGoods_id().equals(datas.get(i).getGoods_id())) {
                                    ToastView(
                                        "1",
                                        goodsWayBean.getGoods_id(),
                                        datas.get(i).getGoods_number(),
                                        goodsWayBean.getCloud_storage_free(),
                                        goodsWayBean.getInventory_unit(),
                                        goodsWayBean.goods_format
                                    )
                                }
                            }
                        }
                        "2" -> {
                            var bundle = Bundle().apply {
                                putBoolean("is_select_address", true)
                                putString("goods_id", goodsWayBean.getGoods_id())
                            }


                            for (i in datas.indices) {
                                if (goodsWayBean.getGoods_id().equals(datas.get(i).getGoods_id())) {
                                    ToastView(
                                        "2",
                                        goodsWayBean.getGoods_id(),
                                        datas.get(i).getGoods_number(),
                                        goodsWayBean.getCloud_storage_free(),
                                        goodsWayBean.getInventory_unit(),
                                        goodsWayBean.goods_format
                                    )
                                }
                            }

                        }
                        "3" -> {
                            // Way 3 first requires is_real_verification "1"; without it the
                            // verification dialog is shown instead. When is_daan_sign is "0",
                            // contract signing starts instead of the sheet.
                            val is_real_verification = SharePrefsUtils.get(
                                this,
                                "user",
                                "is_real_verification",
                                ""
                            )
                            if (TextUtils.isEmpty(is_real_verification)
                                || is_real_verification != "1"
                            ) {//没有实名认证
                                // This return ends the whole Event call, so no other branch runs.
                                dAanToastView("3")
                                return
                            } else {
                                if (!TextUtils.isEmpty(is_daan_sign)
                                    && is_daan_sign == "0"
                                ) {
                                    daAnContract()
                                    return
                                } else {
                                    var bundle = Bundle().apply {
                                        putBoolean("is_select_address", true)
                                        putString("goods_id", goodsWayBean.getGoods_id())
                                    }


                                    for (i in datas.indices) {
                                        if (goodsWayBean.getGoods_id().equals(datas.get(i).getGoods_id())) {
                                            ToastView(
                                                "3",
                                                goodsWayBean.getGoods_id(),
                                                datas.get(i).getGoods_number(),
                                                goodsWayBean.getCloud_storage_free(),
                                                goodsWayBean.getInventory_unit(),
                                                goodsWayBean.goods_format
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }

            "ShipShopCarAddressActivity_GoodsWayBean" -> {
                // Posted by the quantity sheet in this class. It writes the event's goods_number
                // and addressid into the way entry that matches both goods_id and choose_way_id,
                // then refreshes the list and the totals. A count of "0" here is how the sheet
                // clears a way.
                if (event.mMsg != null) {
                    var goodsWayBean = event.mMsg as GoodsWayBean

                    for (i in datas.indices) {
                        if (goodsWayBean.getGoods_id().equals(datas.get(i).getGoods_id())) {
                            for (j in 0 until datas.get(i).choose_way_list.size) {
                                if (goodsWayBean.getChoose_way_id().equals(datas.get(i)
                                        .choose_way_list[j].choose_way_id)
                                ) {
                                    datas.get(i)
                                        .choose_way_list[j].mun = goodsWayBean.getGoods_number()
                                    datas.get(i)
                                        .choose_way_list[j].addressid = goodsWayBean.getAddressid()
                                }
                            }
                        }
                    }
                }

                // The refresh is wrapped separately so Calculated still runs if the adapter
                // throws.
                try {
                    shopCarAdapter.updatalist(datas)
                    shopCarAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                }
                Calculated()

            }
            "dealer_return" -> {
                finish()
            }
            "DealerOrderShipmentWholesaleDetailsActivity" -> {
                finish()
            }



            "fdd_finish_buy" -> {
                finish()
            }

        }
    }

    /**
     * Bottom sheet for one goods and one way, where type is the choose_way_id. num1 is the running
     * count shared by the listeners through closure, starting at "1"; num is recomputed from num1
     * on each tap. Way 3 counts in packs of goods_format units and shows the storage fee; other
     * ways count single units.
     */
    private fun ToastView(
        type: String,
        goods_id: String,
        goods_number: String,
        cloud_storage_free: String,
        inventory_unit: String,
        goods_format: String
    ) {
        var num = 1
        var num1 = "1"
        val toastView = LayoutInflater.from(this).inflate(
            R.layout.dialog_check_mun,
            null, false
        )
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        MainDialog = MainListItemDialog(
            this, toastView, true,
            Gravity.BOTTOM,
            R.style.AnimationChooseImage
        )
        toastView.bringToFront()
        MainDialog!!.setCancelable(true)
        MainDialog!!.setCanceledOnTouchOutside(true)
        try {
            MainDialog!!.show()
            var tv_ccf: TextView = toastView.findViewById(R.id.tv_ccf)

            var tv_1: TextView = toastView.findViewById(R.id.tv_num)
            var iv_minus: ImageView = toastView.findViewById(R.id.iv_minus)
            var iv_add: ImageView = toastView.findViewById(R.id.iv_add)
            var tv_3_ck: TextView = toastView.findViewById(R.id.tv_3_ck)
            var tv_total_mun: TextView = toastView.findViewById(R.id.tv_total_)
            var tv_num2: TextView = toastView.findViewById(R.id.tv_num_2)
            var tv_zhi_3: TextView = toastView.findViewById(R.id.tv_num_zhi_3)
            var iv_add_commit: LinearLayout = toastView.findViewById(R.id.iv_add_commit)
            var image_container2 =
                toastView.findViewById<ConstraintLayout>(R.id.image_container2)
            var tv_num_4 = toastView.findViewById<TextView>(R.id.tv_num_4)
            // Pack size used when goods_format is missing or not an integer; the listeners
            // overwrite it from goods_format when it parses.
            var goods_format_int = 50
            // Only way 3 shows the fee line and the pack picture, and it labels the count with
            // txt_mm_text_103. For the other ways the count label shows inventory_unit when one is
            // given.
            if (type.equals("3")) {

                tv_ccf.visibility = View.VISIBLE
                tv_3_ck.visibility = View.VISIBLE
                image_container2.visibility = View.VISIBLE
                tv_num2.text = getString(R.string.txt_mm_text_103)
                if (!TextUtils.isEmpty(inventory_unit)) {
                    tv_zhi_3.text = inventory_unit
                }

                // The first fee shown is for 50 units, whatever goods_format is.
                calculateStorageFees(cloud_storage_free, 50, tv_ccf)

            } else {
                tv_ccf.visibility = View.GONE
                tv_3_ck.visibility = View.GONE
                image_container2.visibility = View.GONE
                if (!TextUtils.isEmpty(inventory_unit)) {
                    tv_num2.text = inventory_unit
                }
            }

            // The count never drops below 1: from "1", a minus tap computes 0 and resets it to 1.
            iv_minus.setOnClickListener {
                num = num1.toInt() - 1
                if (num <= 0) {
                    num = 1
                }
                num1 = num.toString()
                tv_1.text = num1
                if (type.equals("3")) {
                    try {
                        if (goods_format != null) {
                            goods_format_int = goods_format!!.toInt()
                        }
                    } catch (e: Exception) {
                    }
                    // Units equal packs times pack size. For example, goods_format "20" and num 3
                    // give 60 units, and the fee becomes cloud_storage_free × 60.
                    var total_number = num * goods_format_int
                    tv_num_4.text = "" + total_number
                    if (total_number < goods_format_int) {
                        val str = resources.getString(R.string.txt_mm_text_85)
                        var tip = String.format(str, goods_format_int, "")
                        ToastUtils.showToast(this, tip)
                        return@setOnClickListener
                    } else {
                        calculateStorageFees(cloud_storage_free, total_number, tv_ccf)
                    }

                }
            }
            // Plus has no upper bound here; stock and limit values are only passed to the
            // typed-entry dialog.
            iv_add.setOnClickListener {
                num = num1.toInt() + 1
                num1 = num.toString()
                tv_1.text = num1
                if (type.equals("3")) {
                    tv_num2.text = getString(R.string.txt_mm_text_103)
                    try {
                        if (goods_format != null) {
                            goods_format_int = goods_format!!.toInt()
                        }
                    } catch (e: Exception) {
                    }
                    var total_number = num * goods_format_int
                    tv_num_4.text = "" + total_number
                    if (total_number < goods_format_int) {
                        val str = resources.getString(R.string.txt_mm_text_85)
                        var tip = String.format(str, goods_format_int, "")
                        ToastUtils.showToast(this, tip)
                        return@setOnClickListener
                    } else {
                        calculateStorageFees(cloud_storage_free, total_number, tv_ccf)
                    }
                }
            }
            // Typed entry goes through EditDialogUtils with the current values and limits. Only
            // the single-String callback is handled: it stores the typed value in num1, so later
            // plus, minus and commit taps continue from it.
            tv_1.setOnClickListener {
                EditDialogUtils.showEditDialogs5(
                    this, tv_1,
                    num,
                    num1,
                    stock_number,
                    limit_number,
                    minimum_quantity,
                    "Ship", type,
                    goods_format_int, tv_num_4, cloud_storage_free, tv_ccf, object :
                        EditDialogUtils.OkButtonClick2 {
                        override
                        fun OkButtonClick(mun: String?, sum: Double) {
                        }

                        override
                        fun OkButtonClick(mun: String) {
                            num1 = mun


                        }

                        override fun OkButtonClick(
                            mun: Int,
                            mun1: String,
                            total_nuber: String
                        ) {

                        }
                    })
            }
            // Clears this way for this goods by posting a count of "0", then closes the sheet.
            tv_total_mun.setOnClickListener {
                var goodsWayBean = GoodsWayBean()
                var busEvent4 = BusEvent()
                goodsWayBean.setChoose_way_id(type)
                goodsWayBean.setGoods_id(goods_id)
                goodsWayBean.setGoods_number("0")
                busEvent4.tag = "ShipShopCarAddressActivity_GoodsWayBean"
                busEvent4.mMsg = goodsWayBean
                EventBusUtil.sendEvent(busEvent4)
                MainDialog!!.dismiss()
            }
            // For way 3 the posted count is num1 × pack size, so num1 "2" with goods_format "50"
            // posts "100". Other ways post num1 unchanged. The event goes back to Event in this
            // same activity.
            iv_add_commit.setOnClickListener {
                var goodsWayBean = GoodsWayBean()
                if (type.equals("3")) {

                    if (!TextUtils.isEmpty(num1)) {
                        try {
                            if (goods_format != null) {
                                goods_format_int = goods_format!!.toInt()
                            }
                        } catch (e: Exception) {
                        }
                        var total_number = num1.toInt() * goods_format_int
                        if (total_number < goods_format_int) {
                            ToastUtils.showToast(
                                this,
                                getString(R.string.txt_mm_text_85)
                            )
                            return@setOnClickListener
                        }
                        goodsWayBean.setGoods_number("" + total_number)
                    }
                }else{
                    goodsWayBean.setGoods_number(num1)
                }
                var busEvent4 = BusEvent()

                goodsWayBean.setChoose_way_id(type)
                goodsWayBean.setGoods_id(goods_id)
                busEvent4.tag = "ShipShopCarAddressActivity_GoodsWayBean"
                busEvent4.mMsg = goodsWayBean
                EventBusUtil.sendEvent(busEvent4)
                MainDialog!!.dismiss()
            }
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    /**
     * Fee = cloud_storage_free × total_number, rounded HALF_UP to two decimals. For example,
     * "0.015" × 3 = 0.045, shown as 0.05. An empty rate shows 0.00, and a rate BigDecimal cannot
     * parse falls back to "0.00".
     */
    fun calculateStorageFees(
        cloud_storage_free: String?,
        total_number: Int,
        tv_ccf: TextView
    ) {
        if (TextUtils.isEmpty(cloud_storage_free)) {
            tv_ccf.text = getString(R.string.txt_fare_) + "￥：0.00"
        } else {
            var money: String
            try {
                money = BigDecimal(
                    cloud_storage_free
                ).multiply(
                    BigDecimal(total_number)
                ).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            } catch (e: Exception) {
                money = "0.00"
            }

            tv_ccf.text = getString(R.string.txt_fare_) + "￥：" + money
        }
    }

    /**
     * Adds up every non-empty way count into the price text and, separately, the way-"1" counts.
     * For example, mun "4" (way 1), "6" (way 2) and "" (way 3) give a total of 10 and a way-1 sum
     * of 4, so the address row is shown. A way-1 sum of 0 hides the address row.
     */
    fun Calculated() {
        var sum = "0"
        var total_mun = "0"
        if (datas != null && datas.size > 0) {
            for (i in datas.indices) {
                if (datas != null &&
                    datas.get(i).choose_way_list.size > 0
                ) {
                    for (j in 0 until datas.get(i).choose_way_list.size) {
                        if (!TextUtils.isEmpty(datas.get(i).choose_way_list[j].mun)) {
                            if (datas.get(i).choose_way_list[j].choose_way_id.equals("1")) {
                                if (!TextUtils.isEmpty(datas.get(i).choose_way_list[j].mun)) {
                                    total_mun =
                                        add2(
                                            total_mun,
                                            datas.get(i).choose_way_list[j].mun
                                        )
                                }
                            }
                            sum =
                                add2(
                                    sum,
                                    datas.get(i).choose_way_list[j].mun
                                )
                        }
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tv_total_price).text = sum.toString()
        // total_mun comes from add2, which returns a whole-number string, so toInt can parse it.
        if (total_mun.toInt() > 0) {
            findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.GONE
        }

    }

    /**
     * Adds as BigDecimal, converts to Double and formats with pattern "0", which keeps no decimals
     * and rounds with DecimalFormat's default HALF_EVEN: "3" + "4" gives "7", and "2.5" + "0"
     * gives "2". getPGetpurcheckout compares these results as strings, so this whole-number form
     * matters.
     */
    fun add2(v1: String, v2: String): String {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        val v3: Double = b1.add(b2).toString().toDouble()
        return DecimalFormat("0").format(v3).toString()
    }

    /**
     * Validates the split and submits it in five steps. First, addressId is copied into the
     * way-"1" rows that have a count, and the address is checked. Second, a SumSelBean is built.
     * Third, each goods' way counts must sum to goods_number. Fourth, way-3 counts must be 0 or at
     * least one pack. Fifth, both JSON strings are posted; code 200 opens
     * ShipShopCarTotalPriceActivity with them. Each failed check shows a toast and returns without
     * a request.
     */
    fun getPGetpurcheckout() {

        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val sumSelBean = SumSelBean()
        if (datas != null && datas!!.size > 0) {
            var is_append_address = false
            for (i in datas!!.indices) {

                if (datas != null && datas!!.get(i).choose_way_list.size > 0) {
                    for (j in 0 until datas!!.get(i).choose_way_list.size) {
                        if (!TextUtils.isEmpty(datas!!.get(i).choose_way_list[j].mun)) {
                            if (datas!!.get(i).choose_way_list[j].choose_way_id.equals("1")) {
                                datas!!.get(i).choose_way_list[j].addressid = addressId
                                // Records that some row uses way "1", so the address check applies
                                // only then.
                                is_append_address = true
                            }

                        }
                    }
                }
            }


            // isCorrectAddress rejects the chosen address only in the mobile case it tests; any
            // other address passes.
            if (!isCorrectAddress(is_append_address)) {
                ToastUtils.showToast(
                    this,
                    getString(R.string.txt_mm_text_107)
                )
                return
            }
        }
        if (datas != null && datas!!.size > 0) {
            val goodsIdWaysList: MutableList<SumSelBean.GoodsListBean> = ArrayList()
            for (i in datas!!.indices) {
                val goodsIdWays = SumSelBean.GoodsListBean()
                if (datas!!.get(i).choose_way_list != null
                    && datas!!.get(i).choose_way_list.size > 0
                ) {
                    goodsIdWays.setGoods_id(datas!!.get(i).getGoods_id())
                    if (!TextUtils.isEmpty(datas!!.get(i).getGoods_number())) {
                        goodsIdWays.setGoods_number(
                            datas!!.get(i).getGoods_number().toInt()
                        )
                    }
                    val chooseWayList: MutableList<SumSelBean.GoodsListBean.ChooseWayListBean> =
                        ArrayList()
                    for (j in 0 until datas!!.get(i).choose_way_list.size) {
                        if (!TextUtils.isEmpty(datas!!.get(i).choose_way_list[j].mun)) {
                            // Ways with a count of zero or less are left out of the request; mun
                            // must parse as an integer here.
                            if (datas!!.get(i).choose_way_list[j].mun.toInt() > 0) {
                                val chooseWayListBean = SumSelBean.GoodsListBean.ChooseWayListBean()
                                chooseWayListBean.setChoose_way_id(
                                    datas!!.get(i)
                                        .choose_way_list[j].choose_way_id
                                )
                                chooseWayListBean.setCount(
                                    datas!!.get(i).choose_way_list[j].mun
                                )
                                // A way without an address is sent with address_id "0".
                                if (TextUtils.isEmpty(
                                        datas!!.get(i)
                                            .choose_way_list[j].addressid
                                    )
                                ) {
                                    chooseWayListBean.setAddress_id("0")
                                } else {
                                    chooseWayListBean.setAddress_id(
                                        datas!!.get(i)
                                            .choose_way_list[j].addressid
                                    )
                                }
                                chooseWayList.add(chooseWayListBean)
                            }
                        }
                    }
                    goodsIdWays.setChoose_way_list(chooseWayList)
                }
                // A row whose choose_way_list is empty still adds a GoodsListBean, with neither
                // goods_id nor ways set.
                goodsIdWaysList.add(goodsIdWays)
            }
            sumSelBean.goods_list = goodsIdWaysList
        }

        if (sumSelBean.getGoods_list().size > 0
            && datas != null && datas!!.size > 0
        ) {

            for (i in datas!!.indices) {
                for (j in 0 until sumSelBean.getGoods_list().size) {

                    if (sumSelBean.getGoods_list()[j].getGoods_id().equals(datas!!.get(i).getGoods_id())) {
                        if (!TextUtils.isEmpty(datas!!.get(i).getGoods_number())) {
                            if(    sumSelBean.getGoods_list()[j].getChoose_way_list() != null &&
                                sumSelBean.getGoods_list()[j].getChoose_way_list().size > 0){
                                var total = "0"
                                for (i2 in 0 until sumSelBean.getGoods_list()[j].getChoose_way_list().size) {
                                    var count = sumSelBean.getGoods_list()[j]
                                        .getChoose_way_list()[i2].count
                                    total = add2(total, count)
                                }
                                // For example, goods_number "10" with counts "4" and "6" totals
                                // "10" and passes, while "4" and "5" totals "9" and fails with the
                                // goods name plus txt_mm_text_104. The comparison is on strings,
                                // so a goods_number of "010" would not match "10".
                                if (total != datas!!.get(i).getGoods_number()) {
                                    ToastUtils.showToast(
                                        this,
                                        datas!!.get(i).getGoods_name() + getString(R.string.txt_mm_text_104)
                                    )
                                    return
                                }
                            }else{
                                ToastUtils.showToast(
                                    this,
                                    datas!!.get(i).getGoods_name() + getString(R.string.txt_mm_text_104)
                                )
                                return
                            }
                        }


                    }
                }

            }

            // Way-3 pack check: with goods_format "50", a count of 30 fails while 0 or 100 passes.
            // isQualified_text and goods_format_int are set per row before its check, so the toast
            // names the failing goods and its pack size.
            var isQualified = true
            var isQualified_text = " "
            var goods_format_int = 50
            for (i in datas!!.indices) {
                if (datas!!.get(i).choose_way_list.size > 0) {
                    if (datas!!.get(i).goods_name != null) {
                        isQualified_text = datas!!.get(i).goods_name
                    }
                    try {
                        if (datas!!.get(i).goods_format != null) {
                            goods_format_int = datas!!.get(i).goods_format.toInt()
                        } else {
                            goods_format_int = 50
                        }
                    } catch (e: Exception) {
                        goods_format_int = 50
                    }
                    for (j in 0 until sumSelBean.getGoods_list().size) {
                        if (sumSelBean.getGoods_list()[j].getGoods_id().equals(datas!!.get(i).getGoods_id())) {
                            if(    sumSelBean.getGoods_list()[j].getChoose_way_list() != null &&
                                sumSelBean.getGoods_list()[j].getChoose_way_list().size > 0){
                                for (i2 in 0 until sumSelBean.getGoods_list()[j]
                                    .getChoose_way_list().size) {
                                    if (sumSelBean.getGoods_list()[j].getChoose_way_list()[i2].choose_way_id.equals("3")
                                    ) {
                                        try {
                                            var count = sumSelBean.getGoods_list()[j]
                                                .getChoose_way_list()[i2].count
                                            val countInt = count.toInt()

                                            if (countInt != 0
                                                && countInt < goods_format_int
                                            ) {
                                                isQualified = false
                                                // break leaves only the innermost loop; the
                                                // isQualified checks below exit each outer loop in
                                                // turn.
                                                break
                                            }
                                        } catch (e: Exception) {
                                        }
                                    }

                                }
                                if (!isQualified) {
                                    break
                                }
                            }

                        }
                        if (!isQualified) {
                            break
                        }
                    }
                    if (!isQualified) {
                        break
                    }
                }
            }
            if (!isQualified) {
                val str = resources.getString(R.string.txt_mm_text_85)
                var tip = String.format(str, goods_format_int, isQualified_text)
                ToastUtils.showToast(
                    this,
                    tip
                )
                return
            }


        }

        var select_goods = ""
        var purchaseMethodBean = ""
        // The full datas rows travel to the next screen alongside the selection built from them.
        purchaseMethodBean = Gson().toJson(datas)
        select_goods = Gson().toJson(sumSelBean)
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["sel_goods"] = select_goods
        onDialogStart()
        var is_new_order = SharePrefsUtils.get(
            this, "user",
            "is_new_order", ""
        )
        if (!TextUtils.isEmpty("1")) {
            is_new_order = "1"
        }
        if (TextUtils.isEmpty(is_new_order) || is_new_order != "1") {

            val params3: TreeMap<String, String> =
                UrlConstant.putAddConstantParams(params)
            val call: Call<GetpurcheckoutBean?>? =
                if (vCommonApi != null) vCommonApi!!.Getpurcheckout(params3) as Call<GetpurcheckoutBean?> else null
            call!!.enqueue(object : Callback<GetpurcheckoutBean?> {
                override fun onResponse(
                    call: Call<GetpurcheckoutBean?>,
                    response: Response<GetpurcheckoutBean?>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.getCode() == 200) {


                            val bundle = Bundle().apply {
                                putString("sel_goods", select_goods)
                                putString("urchaseMethodBean", purchaseMethodBean)
                            }
                            openActivity(ShipShopCarTotalPriceActivity::class.java, bundle)
                        } else {
                            ToastUtils.showToast(
                                this@ShipShopCarActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(
                    call: Call<GetpurcheckoutBean?>,
                    t: Throwable
                ) {
                    // 联网失败
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        } else {

            val params3: TreeMap<String, String> =
                UrlConstant.putAddConstantParams(params)
            val call: Call<GetpurcheckoutBean?>? =
                if (vCommonApi != null) vCommonApi!!.GetpurcheckoutNew(params3) as Call<GetpurcheckoutBean?> else null
            call!!.enqueue(object : Callback<GetpurcheckoutBean?> {
                override fun onResponse(
                    call: Call<GetpurcheckoutBean?>,
                    response: Response<GetpurcheckoutBean?>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.getCode() == 200) {
                            val bundle = Bundle().apply {
                                putString("sel_goods", select_goods)
                                putString("urchaseMethodBean", purchaseMethodBean)
                            }
                            openActivity(ShipShopCarTotalPriceActivity::class.java, bundle)
                        } else {
                            // Code 44003 is handled like a way-3 pick in Event: it shows the
                            // verification dialog or starts contract signing. When neither
                            // condition holds, nothing is shown.
                            if (response.body()!!.code == 44003) {
                                val is_real_verification = SharePrefsUtils.get(
                                    this@ShipShopCarActivity,
                                    "user",
                                    "is_real_verification",
                                    ""
                                )
                                if (TextUtils.isEmpty(is_real_verification)
                                    || is_real_verification != "1"
                                ) {//没有实名认证
                                    dAanToastView("3")
                                    return
                                } else {
                                    if (!TextUtils.isEmpty(is_daan_sign)
                                        && is_daan_sign == "0"
                                    ) {
                                        daAnContract()
                                        return
                                    }
                                }
                            } else {
                                ToastUtils.showToast(
                                    this@ShipShopCarActivity,
                                    response.body()!!.msg
                                )
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(
                    call: Call<GetpurcheckoutBean?>,
                    t: Throwable
                ) {
                    // 联网失败
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })

        }

    }

    /**
     * Returns false only when way "1" is in use, an address is chosen, and the loaded entry with
     * that id has a non-empty mobile that MyUtil.checkNum rejects. An id that is not on the loaded
     * first page passes.
     */
    private fun isCorrectAddress(is_append_address: Boolean): Boolean {
        if (is_append_address
            && !TextUtils.isEmpty(addressId)
            && addressDatas.size > 0
        ) {
            for (i in addressDatas.indices) {
                if (!TextUtils.isEmpty(
                        addressDatas[i].mobile
                    ) && addressId == addressDatas[i].address_id && !TextUtils.isEmpty(
                        addressDatas[i].mobile
                    ) && addressId == addressDatas[i].address_id && (TextUtils.isEmpty(
                        addressDatas[i].mobile
                    ) || !MyUtil.checkNum(
                        addressDatas[i].mobile
                    ))
                ) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Handles the address picker started with code 100. It reads consignee, address and
     * address_id, then sets the same header visibility and way-"1" address ids as getAddressList.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // A missing extra makes a !! throw, which skips the remaining assignments;
                // addressId then keeps its earlier value.
                try {
                    findViewById<TextView>(R.id.tv_consignee).text =
                        data!!.getStringExtra("consignee")!!
                    findViewById<TextView>(R.id.tv_address_content).text =
                        data.getStringExtra("address")!!
                    addressId = data.getStringExtra("address_id")!!
                    data.getStringExtra("region")
                } catch (e: Exception) {
                }
                if (TextUtils.isEmpty(addressId)) {
                    findViewById<TextView>(R.id.tv_location).visibility = View.VISIBLE
                    findViewById<View>(R.id.tv_consignee).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_location).text = ""
                    findViewById<View>(R.id.tv_consignee).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                    if (datas != null && datas.size > 0) {
                        for (i in datas.indices) {
                            if (datas != null && datas.get(i).choose_way_list.size > 0) {
                                for (j in 0 until datas.get(i).choose_way_list.size) {
                                    if (!TextUtils.isEmpty(datas.get(i).choose_way_list[j].mun)) {
                                        if (datas.get(i).choose_way_list[j].choose_way_id.equals("1")) {
                                            datas.get(i).choose_way_list[j].addressid =
                                                addressId
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Verification prompt that neither back nor an outside tap can cancel. tv_hint_1 only closes
     * it; tv_hint_2 opens CompleteMaterialActivity3 with type_id "1" and this class name as
     * from_class, then closes it.
     */
    private fun dAanToastView(data: String) {
        val toastView = LayoutInflater.from(this).inflate(
            R.layout.dialog_layout_inter_hnint_35,
            null, false
        )
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        dAanAialog = MainListItemDialog(
            this, toastView, true,
            Gravity.CENTER,
            R.style.DialogCenterEnter
        )
        toastView.bringToFront()
        dAanAialog!!.setCancelable(false)
        dAanAialog!!.setCanceledOnTouchOutside(false)
        try {
            dAanAialog!!.show()
            var tv_1: TextView = toastView.findViewById(R.id.tv_hint_1)
            var tv_2: TextView = toastView.findViewById(R.id.tv_hint_2)
            tv_1.setOnClickListener(View.OnClickListener {
                dAanAialog!!.dismiss()
            })
            tv_2.setOnClickListener(View.OnClickListener {
                val intent = Intent(this, CompleteMaterialActivity3::class.java)
                intent.putExtra("type_id", "1")
                intent.putExtra("from_class", "ShipShopCarActivity")
                startActivity(intent)
                dAanAialog!!.dismiss()
            })
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    /**
     * 请求签署合同
     */
    private fun daAnContract() {

        // Requests contract signing for the user; no request is made without a user id. On code
        // 200 it opens WebViewContractActivity2 with the response's url, button and jump fields
        // and an empty order_id; any other code is shown as a toast of msg.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        onDialogStart()
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        val params3: TreeMap<String, String> =
            UrlConstant.putAddConstantParams(params)
        val call: Call<buySignContractBean?>? =
            if (vCommonApi != null) vCommonApi!!.DaAnSignContract(params3) as Call<buySignContractBean?> else null
        call!!.enqueue(object : Callback<buySignContractBean?> {
            override fun onResponse(
                call: Call<buySignContractBean?>,
                response: Response<buySignContractBean?>
            ) {
                // Ended before parsing, so the loading dialog closes even when reading the body
                // throws.
                onDialogEnd()
                try {
                    if (response.body()!!.getCode() == 200) {
                        SharePrefsUtils.get(
                            this@ShipShopCarActivity,
                            "user",
                            "nationcode_",
                            ""
                        )
                        val order_id = ""
                        val intent = Intent()
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("is_parent", "buySignContract")
                        intent.setClass(this@ShipShopCarActivity, WebViewContractActivity2::class.java)
                        intent.putExtra(
                            "is_show_botton",
                            response.body()!!.getData().getIs_show_botton()
                        )
                        intent.putExtra(
                            "jump_type",
                            response.body()!!.getData().getJump_type()
                        )
                        intent.putExtra(
                            "jump_status",
                            response.body()!!.getData().getJump_status()
                        )
                        intent.putExtra(
                            "parent_sign_id",
                            response.body()!!.getData().parent_sign_id
                        )
                        intent.putExtra(
                            "class_name",
                            "DealerOrderShipmentWholesaleDetailsActivity"
                        )
                        intent.putExtra(
                            "url",
                            response.body()!!.getData().url
                        )
                        intent.putExtra("order_id", order_id)

                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(
                            this@ShipShopCarActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(
                call: Call<buySignContractBean?>,
                t: Throwable
            ) {
                // 联网失败
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun loadData() {}
}
