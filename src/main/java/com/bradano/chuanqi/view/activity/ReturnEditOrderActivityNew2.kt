/*
 * Shows a return confirmation screen for one goods item and its selected gifts, and submits the
 * return request. initParams reads the goods fields, the return way and a JSON gift list from the
 * launch bundle. It builds the list rows, the main goods first and then each selected gift flagged
 * as a gift, and hands them to ReturnEditOrderAdapter2. Tapping linear_account runs
 * getSubmitReturn, which sends goods_id, type_id, the number and, for type 1, the selected gifts
 * through VCommonApi. A code 200 reply opens a success dialog whose button posts a dealer_return
 * BusEvent and finishes the activity, while Event receives BusEvents on the main thread after the
 * EventBus registration in initParams.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.GiftSendBean
import com.bradano.chuanqi.adapter.ReturnEditOrderAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ReturnNumberChooseNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ReturnNumberChooseNewBean.DataBean.GiftListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

import kotlinx.android.synthetic.main.activity_edit_order_return_new2.*

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReturnEditOrderActivityNew2 : ToolbarActivity(), BaseRvAdapter.OnItemClickListener {
    /**
     * Rows shown by the adapter; after initParams index 0 is always the main goods, and any later
     * rows are selected gifts with is_gift "1".
     */
    private var datas: MutableList<BuyGoodsBean.DataBean> = mutableListOf()
    private var returnEditOrderAdapter: ReturnEditOrderAdapter2? = null

    /**
     * Quantity of the main goods; stays "1" when the bundle has none, and getSubmitReturn sends it
     * as the number parameter.
     */
    private var goods_number: String = "1"
    private var goods_id: String = ""
    /**
     * Return type code: "1" third-party, "2" offline, "3" registration, chosen in initParams from
     * the options1Items text or taken from the type_id extra.
     */
    private var type_id: String = ""
    private var goods_img: String = ""
    private var goods_name: String = ""
    var send_number: String = ""

    /**
     * 会员等级
     */
    var level_id: String = ""
    var aoumt = 0

    private var commdDialog: MainListItemDialog? = null

    var isTag = false


    /**
     * Total returned units including gifts, recomputed by calculateTheTotalQuantity and shown in
     * tv_merchandise_quantity.
     */
    var allMun = 0
    /**
     * Sum of goods_number times goods_format over selected rows; written as number for type 1 in
     * getSubmitReturn before that entry is replaced.
     */
    private var totalNumber = 0
    private var totalNumberOfGifts = 0  //赠品数量
    var surplus_number = ""
    var order_id = ""
    var code_str = ""
    var barcode = ""
    var order_sn: String = ""
    var class_name: String = "" //商品分类
    var inventory_unit = "" //商品单位
    var goods_format = "" //规格
    var real_stock = ""
    var virtual_stock = ""
    var gsonData: ReturnNumberChooseNewBean.DataBean = ReturnNumberChooseNewBean.DataBean()
    /**
     * Gifts parsed from the gson_data_list extra; only entries with selected true become rows or
     * are submitted, and selected must be non-null because it is read with !!.
     */
    private var giftLists: MutableList<GiftListBean> = mutableListOf()
    var shopCarNum = 1

    private var vCommonApi: VCommonApi? = null

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the success dialog window from outliving the activity.
        if (commdDialog != null) {
            commdDialog?.dismiss()
        }
    }


    override fun initParams(savedInstanceState: Bundle?) {
        setStatusBar(true, this)
        tv_code_recognition.setOnClickListener(this)
        tv_scann.setOnClickListener(this)
        iv_scan_code.setOnClickListener(this)
        tv_address_tip.visibility = View.VISIBLE

        level_id = SharePrefsUtils.get(this, "user", "rank_id_", "")
        // liveInstanceV must already exist; the !! throws a NullPointerException otherwise.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)

        // The check avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // bundle must be non-null here, since every read below uses !!.
        if (bundle!!.getString("gson_data_list") != null) {
            val gson_data_list = bundle!!.getString("gson_data_list")
            try {
                val fromJson = Gson()
                try {
                    if (!TextUtils.isEmpty(gson_data_list)) {

                        // Gson reports malformed JSON with its own runtime exceptions rather than
                        // JSONException, so those reach the outer catch and leave giftLists empty.
                        val returnGiftList: MutableList<GiftListBean>? = fromJson.fromJson(gson_data_list, object : TypeToken<List<GiftListBean?>?>() {
                        }.getType())
                        if (returnGiftList != null) {
                            if (returnGiftList.size > 0) {
                                giftLists.addAll(returnGiftList)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
            }
        }


        //退货类型
        if (bundle!!.getString("type_id") != null && !TextUtils.isEmpty(bundle!!.getString("type_id")!!)) {
            type_id = bundle!!.getString("type_id").toString()
        }


        if (bundle!!.getSerializable("BuyGoodsBean") != null) {
            // The passed list replaces datas but is cleared further down, so its contents never
            // reach the screen.
            datas = bundle!!.getSerializable("BuyGoodsBean") as MutableList<BuyGoodsBean.DataBean>
        }
        if (bundle!!.getString("inventory_unit") != null && !TextUtils.isEmpty(bundle!!.getString("inventory_unit")!!)) {
            inventory_unit = bundle!!.getString("inventory_unit").toString()
        }
        if (bundle!!.getString("real_stock") != null && !TextUtils.isEmpty(bundle!!.getString("real_stock")!!)) {
            real_stock = bundle!!.getString("real_stock").toString()
        }
        if (bundle!!.getString("virtual_stock") != null && !TextUtils.isEmpty(bundle!!.getString("virtual_stock")!!)) {
            virtual_stock = bundle!!.getString("virtual_stock").toString()
        }

        if (bundle!!.getString("goods_format") != null && !TextUtils.isEmpty(bundle!!.getString("goods_format")!!)) {
            goods_format = bundle!!.getString("goods_format").toString()
        }

        if (bundle!!.getString("goods_number") != null && !TextUtils.isEmpty(bundle!!.getString("goods_number")!!)) {
            goods_number = bundle!!.getString("goods_number").toString()
        }
        // A missing format counts as 1, so quantity times format equals the bare quantity.
        if (TextUtils.isEmpty(goods_format)) {
            goods_format = "1"
        }

        if (TextUtils.isEmpty(inventory_unit)) {
            inventory_unit = getString(R.string.txt_support_)
        }
        //退货方式
        if (bundle!!.getString("options1Items") != null && !TextUtils.isEmpty(bundle!!.getString("options1Items")!!)) {
            // The return way arrives as display text and is matched against string resources, so
            // it must equal the current locale's text exactly; text matching none of the three
            // leaves type_id as passed in.
            tv_way.text = bundle!!.getString("options1Items").toString()
            if (bundle!!.getString("options1Items") == getString(R.string.txt_third_)) { //第三方退货  默认退货
                type_id = "1"
                // Type 1 hides the offline scan panel and shows the third-party panel; type 2 does
                // the reverse, and type 3 matches type 1.
                ll_scan_code_offline.visibility = View.GONE
                ll_third_part.visibility = View.VISIBLE
                //退货方式
                tv_refund_method.text = getString(R.string.txt_third_)
            } else if (bundle!!.getString("options1Items") == getString(R.string.txt_offline_return)) { //离线退货
                type_id = "2"
                ll_scan_code_offline.visibility = View.VISIBLE
                ll_third_part.visibility = View.GONE

                //退货认证码
                tv_fare_price_title.text = getString(R.string.txt_return_tips)
                tv_way2.text = getString(R.string.txt_offline_return)
            } else if (bundle!!.getString("options1Items") == getString(R.string.txt_return_registration)) { //退货登记
                type_id = "3"
                ll_scan_code_offline.visibility = View.GONE
                ll_third_part.visibility = View.VISIBLE
            }
        }


        if (bundle!!.getString("goods_name") != null && !TextUtils.isEmpty(bundle!!.getString("goods_name")!!)) {
            goods_name = bundle!!.getString("goods_name").toString()
        }
        if (bundle!!.getString("goods_img") != null && !TextUtils.isEmpty(bundle!!.getString("goods_img")!!)) {
            goods_img = bundle!!.getString("goods_img").toString()
        }
        if (bundle!!.getString("goods_id") != null && !TextUtils.isEmpty(bundle!!.getString("goods_id")!!)) {
            goods_id = bundle!!.getString("goods_id").toString()
        }
        if (bundle!!.getString("is_myorder") != null && !TextUtils.isEmpty(bundle!!.getString("is_myorder")!!)) {
        }

        returnEditOrderAdapter = this.let { ReturnEditOrderAdapter2(it, datas) }
        returnEditOrderAdapter!!.setOnItemClickListener(this)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = returnEditOrderAdapter
        linear_account.setOnClickListener(this)

        // datas is rebuilt from the single-goods extras: one main row, then one row per selected
        // gift.
        datas.clear()
        var bean2 = BuyGoodsBean.DataBean()
        bean2.selected = false //商品选中状态
        bean2.goods_img = goods_img
        bean2.goods_id = goods_id
        bean2.goods_name = goods_name
        bean2.goods_number = goods_number
        bean2.type_id = type_id
        bean2.inventory_unit = inventory_unit
        bean2.goods_format = goods_format
        bean2.real_stock = real_stock
        bean2.virtual_stock = virtual_stock
        datas.add(bean2)
        if (giftLists != null && giftLists.size > 0) {
            val sizeGift = giftLists.size
            for (i in 0 until sizeGift) {
                // Unselected gifts are skipped; gift rows take their own goods_number and carry no
                // type_id or stock values.
                if (giftLists[i].selected!!) {
                    bean2 = BuyGoodsBean.DataBean()
                    bean2.selected = false //商品选中状态
                    bean2.goods_img = giftLists[i].goods_img
                    bean2.goods_id = giftLists[i].goods_id
                    bean2.goods_name = giftLists[i].goods_name
                    bean2.inventory_unit = giftLists[i].inventory_unit
                    bean2.goods_format = giftLists[i].goods_format
                    bean2.goods_number = giftLists[i].goods_number
                    bean2.is_gift = "1"
                    datas.add(bean2)
                }
            }
        }
        returnEditOrderAdapter?.updatalist(datas)
        // datas[0] is the main row just built, so this only reads back goods_number and goods_id
        // when they are non-empty.
        if (datas != null && datas.size > 0) {
            if (!TextUtils.isEmpty(datas[0].goods_number)) {
                goods_number = datas[0].goods_number.toString()
            }
            if (!TextUtils.isEmpty(datas[0].goods_id)) {
                goods_id = datas[0].goods_id.toString()
            }
        }

        //第三方退货
        tv_refund_method.text = getString(R.string.txt_third_)
        //申请人
        val user_nicename = SharePrefsUtils.get(this@ReturnEditOrderActivityNew2, "user", "user_nicename", "")
        val mobile = SharePrefsUtils.get(this@ReturnEditOrderActivityNew2, "user", "mobile", "")
        // Nickname and mobile are joined with no separator; either part is empty when not stored.
        tv_applicant.setText(user_nicename + mobile)
    }

    override fun onItemChildClick(childView: View, position: Int) {
        childView.id
    }

    /**
     * 计算退货数量
     */
    private fun calculateTheTotalQuantity() {
        // Both totals restart from zero so repeated calls do not accumulate.
        totalNumber = 0
        allMun = 0
        //退货商品数量
        if (datas != null && datas.size > 0) {
            val sizeDatas = datas.size
            for (i in 0 until sizeDatas) {
                if (datas[i].selected!!) {
                    var tts: Int = 0 //退货数量
                    var ttsNumber_format: Int = 1 //规格

                    // A missing or non-numeric goods_number counts as 0 and a bad goods_format as
                    // 1; for example number "3" with format "12" adds 36, while "abc" with "12"
                    // adds 0.
                    try { //退货数量
                        if (!TextUtils.isEmpty(datas[i].goods_number)) {
                            tts = datas[i].goods_number!!.toInt()
                        }
                    } catch (e: Exception) {
                    }
                    try { //规格
                        if (!TextUtils.isEmpty(datas[i].goods_format)) {
                            ttsNumber_format = datas[i].goods_format!!.toInt()
                        }
                    } catch (e: Exception) {
                    }
                    try {

                        totalNumber += (tts * ttsNumber_format)
                    } catch (e: Exception) {
                    }
                }
            }
        }
        // allMun starts from the goods total; selected gifts then add their goods_number without
        // any format multiplier, so 36 plus a gift of "2" gives 38.
        allMun += totalNumber

        // 计算赠品数量
        if (datas != null && giftLists.size > 0) {
            val sizeDatas1 = giftLists.size
            for (i in 0 until sizeDatas1) {
                if (giftLists[i].selected!!) {
                    try {
                        allMun += giftLists[i].goods_number!!.toInt()
                    } catch (e: Exception) {
                    }
                }
            }
        }

        // Label is resource prefix text, the count, then resource suffix text.
        tv_merchandise_quantity.text = getString(R.string.txt_item_tip1) + allMun + getString(R.string.txt_mm_text_143)

    }

    override fun onItemClick(itemView: View, position: Int) {

    }


    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_order_return_new2
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            tv_code_recognition -> {
            }

            iv_scan_code -> {
            }

            linear_account -> { //提交按钮
                getSubmitReturn()
            }

        }

    }

    // 浮点数相加
    fun add(v1: String, v2: String): Double {
        // Parses both strings exactly, so a non-numeric string throws NumberFormatException; the
        // sum is then rounded to two decimals through DecimalFormat, e.g. "1.111" and "2.222" give
        // 3.333, then 3.33.
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        val value = b1.add(b2).toString().toDouble()

        val format = DecimalFormat("0.00")
        return format.format(value).toDouble()
    }


    // 浮点数相减
    fun subtract(v1: Double, v2: Double): Double {
        // BigDecimal(Double) takes each double's exact binary value, so the result keeps the
        // inputs' binary error and, unlike add, is not rounded to two decimals.
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.subtract(b2).toDouble()
    }


    /**
     * 退货相关事件，当前各分支均不做处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.mTarget == "OrderSuccessActivity_returnextsign") {
        }
        if (event.tag != null) {
            when (event.tag) {
                "PurchaseEditOrderActivity" -> {
                }

                "dealer_return" -> {
                }
            }
        }
    }

    /**
     * 提交退货
     */
    private fun getSubmitReturn() {
        // Without a logged-in user id nothing is sent and no message is shown.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // TreeMap keeps the request parameters sorted by key.
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId!!
        //商品id号
        params["goods_id"] = goods_id
        //退货类型 1第三方 2 离线
        params["type_id"] = type_id
        if (!TextUtils.isEmpty(type_id)) {
            // Only type "1" adds gifts; types "2" and "3" send just user_id, goods_id, type_id and
            // number.
            when (type_id) {
                "1" -> {
                    //订单退货 退货数量
                    params["number"] = totalNumber.toString() + ""
                    //退货商品赠品集合
                    val al = mutableListOf<GiftSendBean>()
                    if (giftLists != null && giftLists.size > 0) {
                        val sizeOD = giftLists.size
                        for (j in 0 until sizeOD) {
                            if (giftLists[j].selected!!) {
                                val bean = GiftSendBean()
                                bean.goods_id = giftLists[j].goods_id
                                bean.number = giftLists[j].goods_number
                                al.add(bean)
                            }
                        }
                    }
                    // gift_goods_list is left out entirely when no gift is selected, rather than
                    // sent as an empty array; otherwise it is a JSON array of GiftSendBean
                    // objects, one per selected gift.
                    if (al.size > 0) {
                        val gson = Gson()
                        val toJson = gson.toJson(al)
                        params["gift_goods_list"] = toJson
                    }
                }
            }
        }
        // Runs for every type and replaces the number written in the type 1 branch, so the request
        // always carries goods_number.
        params["number"] = goods_number
        // The progress started here is ended in both onResponse and onFailure, which Retrofit
        // calls on the main thread.
        onDialogStart()
        if ("1" == "1") {
            val GetSubmitReturn = vCommonApi?.GetSubmitReturnNew(UrlConstant.putAddConstantParams(params))
            GetSubmitReturn!!.enqueue(object : Callback<BaseBean?> {
                override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                    onDialogEnd()
                    try {
                        val baseBean: BaseBean
                        // A null body throws here and is swallowed by the catch, so the user sees
                        // no message.
                        baseBean = response.body()!!
                        // Code 200 opens the success dialog; any other code shows the server's msg
                        // as a toast.
                        if (baseBean.code == 200) {
                            DToastView("")
                        } else {
                            ToastUtils.showToast(this@ReturnEditOrderActivityNew2, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })

        }

    }

    /**
     * 提交退货成功提示
     */
    private fun DToastView(url: String) {
        try {
            val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_shuoming3, null, false)
            // The dialog is created on the first call only and reused afterwards.
            if (commdDialog == null) {
                commdDialog = MainListItemDialog(this, inflate, true, Gravity.CENTER, R.style.DialogCenterEnter)
                inflate.bringToFront()
                // Neither back press nor an outside touch closes it, so the tv_hint_2 view is the
                // only way out.
                commdDialog!!.setCancelable(false)
                commdDialog!!.setCanceledOnTouchOutside(false)
            }
            try {
                commdDialog!!.show()

                val tv_context = inflate.findViewById<View>(R.id.tv_context) as TextView
                val tv_service = inflate.findViewById<View>(R.id.tv_hint_2) as TextView
                val tv_hint = inflate.findViewById<View>(R.id.tv_hint) as TextView
                tv_hint.text = getString(R.string.txt_hint)
                tv_context.text = getString(R.string.txt_mm_text_17)

                // The handler posts a BusEvent tagged dealer_return, then dismisses the dialog and
                // finishes the activity.
                tv_service.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val event = BusEvent()
                        event.tag = "dealer_return"
                        EventBusUtil.sendEvent(event)
                        commdDialog!!.dismiss()
                        finish()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_return_confirmation_page
    }

}
