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
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerPayOrderGiveAwayAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * Order payment confirmation screen.
 */
class PayOrderActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {


    private lateinit var vCommonApi : VCommonApi
    private var datas: List<BuyGoodsBean.DataBean> = ArrayList()

    private var is_pass_cloud = ""


    private lateinit var mDatas: EditOrderEntitiy

    private var payId = ""

    companion object {
        /*
        * 选择地址的请求码
        * */
        const val ADDRESS_CODE = 100

        /*
        * 选择优惠券的请求码
        * */
        const val COUPON_CODE = 200

        /*
        * 选择发票的请求码
        * */
        const val INVOICE_CODE = 300
    }


    private lateinit var cCommonApi: VCommonApi

    private var order_id = ""
    private var order_type = ""
    private var da_order_id = ""

    private var ow_id = ""


    private lateinit var orderAdapter: DealerPayOrderGiveAwayAdapter
    private var cloud_free = ""

    private var shipping_free = ""//运费

    /**
     * Insurance fee as a decimal string, "0.00" until a rate is chosen.
     */
    private var insured_rate = "0.00"// 保费

    private var total_free = ""
    private var addressId = ""//默认地址id
    private var choose_way_id = ""  //配送方式

    private var goods_id = ""
    private var goods_number = ""
    /**
     * "0" is used unless the caller passes a non-empty is_myorder.
     */
    private var is_myorder = "0"
    private var orders: List<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = java.util.ArrayList()
    var deliver_order_id = ""
    var deliver_user_id = ""
    var deliver_order_type = ""
    var is_gift = ""
    var is_new_order = ""
    var shipping_way = ""
    var shipping_id = ""
    var courier = ""
    var to_pay = ""

    override fun initDatas(savedInstanceState: Bundle?) {

        // bundle is dereferenced with !!, so a missing extras bundle fails here before any field
        // is read.
        bundle!!.getString("parcelable_data", "")!!

        // Each field keeps its default unless the extra is present and non-empty. So is_myorder
        // stays "0" and the ids stay empty when they are not passed.
        if (bundle!!.getString("order_id") != null && !TextUtils.isEmpty(bundle!!.getString("order_id"))) {
            order_id = bundle!!.getString("order_id")!!
        }
        if (bundle!!.getString("order_type") != null && !TextUtils.isEmpty(bundle!!.getString("order_type"))) {
            order_type = bundle!!.getString("order_type")!!
        }
        if (bundle!!.getString("ow_id") != null && !TextUtils.isEmpty(bundle!!.getString("ow_id"))) {
            ow_id = bundle!!.getString("ow_id")!!
        }
        if (bundle!!.getString("is_myorder") != null && !TextUtils.isEmpty(bundle!!.getString("is_myorder"))) {
            is_myorder = bundle!!.getString("is_myorder")!!
        }
        // Any exception while reading is_gift is swallowed, so is_gift stays empty and the
        // non-gift path is taken.
        try {
            if (bundle!!.getString("is_gift") != null && !TextUtils.isEmpty(
                    bundle!!.getString(
                        "is_gift"
                    )
                )
            ) {
                is_gift = bundle!!.getString("is_gift")!!
            }
        } catch (e: Exception) {
        }
        // order_type decides both the layout and which detail request runs. "1" shows ri_ck and
        // hides the courier rows. "2" and "3" are handled the same way. Any other value, including
        // the empty default, changes no visibility and loads nothing.
        if (order_type == "1") {
            OrdinaryOrderGetDetail()
            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.GONE
        } else if (order_type == "2") {
            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.VISIBLE
            // The gift detail request runs only when is_gift is exactly "1". An empty or other
            // value uses the regular courier detail.
            if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                kuaidiPayConfirmgGetDetailGift()
            } else {
                kuaidiPayConfirmgGetDetail()
            }
        } else if (order_type == "3") {
            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                kuaidiPayConfirmgGetDetailGift()
            } else {
                kuaidiPayConfirmgGetDetail()
            }
        }
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // The insurance toggle starts in state "0", matching the "0.00" default of insured_rate.
        findViewById<TextView>(R.id.tv_insured).tag = "0"
        // The stored is_new_order value replaces the field only when the preference is non-empty.
        val newOrder = SharePrefsUtils.get(this, "user", "is_new_order", "") as String
        if (!TextUtils.isEmpty(newOrder)) is_new_order = newOrder
        // The M instance backs cCommonApi. vCommonApi below comes from the V instance, so the two
        // reach different configurations.
        cCommonApi =
            RetrofitUtilsDealer.getLiveInstanceM()!!.create(VCommonApi::class.java)
        //默认隐藏收货人
        findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
        //默认显示请选择收货地址
        findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
        //默认隐藏地址内容
        findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // The activity is registered with the event bus here, once the API clients exist.
        EventBusManager.getInstance().Register(this)
        // The adapter is given rankList itself, so later changes to that list show up after the
        // adapter is notified.
        itemPayIdListAdapter = ItemInventoryPayIdListAdapter(this, rankList)
        itemPayIdListAdapter.setOnItemClickListener(this)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.adapter = itemPayIdListAdapter
        rv.layoutManager = LinearLayoutManager(this)

        //选择收货地址
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        // 提交订单
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        //选择优惠券
        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        //选择发票
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)


        //选择积分使用多少
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)
        //选择保险
        findViewById<TextView>(R.id.tv_insured).setOnClickListener(this)
        // Changes to the delivery checkbox are recorded only once initTag is 1, which is set right
        // after the listener is attached. Any check made before that point leaves choose_way_id
        // unchanged.
        var initTag = 0
        findViewById<CheckBox>(R.id.cb_distribution).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (initTag == 1) {
                    if (isChecked) {
                        // A checked box means delivery way "2". Unchecking clears the choice back
                        // to an empty string.
                        choose_way_id = "2"
                    } else {
                        choose_way_id = ""
                    }
                }
            }
        })
        initTag = 1
        // The goods adapter is built over orders, which is still empty at this point. Rows appear
        // only once orders holds data.
        orderAdapter = DealerPayOrderGiveAwayAdapter(this, orders)
        val rv_good = findViewById<RecyclerView>(R.id.rv_good)
        rv_good.layoutManager = LinearLayoutManager(rv_good.context)
        rv_good.adapter = orderAdapter


    }

    private var integralDatas: ChangeIntegralEntity? = null

    //商品单价
    private var goodsPrice: Double = 0.00


    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter

    /**
     * Starts empty and is the same list instance held by itemPayIdListAdapter.
     */
    private var rankList: MutableList<paymentListBean.DataBean> = ArrayList()
}
