/*
 * Shows one return order, identified by the "order_id" intent extra and sent to the server as
 * back_id, and lets the user agree, disagree, confirm receipt of the returned goods or transfer
 * the order to the cloud warehouse. Each onResume calls getOrderDetails, which fills the views and
 * stores refund_type, status_back, is_new_order and the choose_way list that feeds the option
 * picker. The agree and disagree buttons set is_agree, check the inputs and open the
 * cancel2GiveawayToastView confirmation. That dialog calls ExamineReturn directly, or first goes
 * through ToastView or the quantity prompt in ToastViewTips. ExamineReturn sends the shared
 * fields: is_agree, choose_way_id, addressId and the address fields from onActivityResult, and
 * receive_number. It then reloads the details or jumps to payment or to contract signing through
 * daAnContract. Each action that changes the order broadcasts a "refresh_order_list" BusEvent.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerOrderShipmentWholesaleDetailsAdapter4
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ExamineReturnBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetreturnGoodsInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter2
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter

import java.util.ArrayList
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_order_details_dealer_shipment_wholesale4.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is the click handler for its own views through the onClick override. It also takes
 * ShopPresenter2 results through HttpObserver and adapter item clicks through
 * BaseRvAdapter.OnItemClickListener.
 */
class DealerOrderShipmentWholesaleDetailsActivity4 : ToolbarActivity(),HttpObserver,BaseRvAdapter.OnItemClickListener{
    /**
     * Created in initList from the products list. After each successful detail load it is
     * refreshed through updatalist.
     */
    lateinit var productAdapter: DealerOrderShipmentWholesaleDetailsAdapter4
    /**
     * Holds the dialog most recently built by ToastViewTips. Each call replaces it, and onDestroy
     * dismisses whatever it holds last.
     */
    private var CToastdialog: MainListItemDialog? = null

    /**
     * Created in initParams. Its results come back through onSuccess and onFailure, which compare
     * the request tag.
     */
    private lateinit var shopPresenter: ShopPresenter2

    /**
     * Holds the disagree confirmation dialog. ToastView builds a new one on every call.
     */
    private var Toastdialog: MainListItemDialog? = null
    /**
     * Holds the first confirmation dialog shown after tapping agree or disagree. Its confirm
     * button decides which request or follow-up dialog comes next.
     */
    private var cancel2GiveawayDialog: MainListItemDialog? = null
    /**
     * Set in initDatas. Every request is made as vCommonApi?.x(...)!!.enqueue, so a request made
     * while this is null throws NullPointerException at the `!!`.
     */
    private var vCommonApi: VCommonApi? = null

    companion object{
        const val REFUND_ORDER = 1000
        const val EVALUATE_PRODUCT_CODE = 2000
    }
    /**
     * Stays null until a detail response carries a non-empty choose_way list. Until then the
     * `?.show()` in onClick does nothing when tv_id_style is tapped.
     */
    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null
    var status = 0
    val REQUEST_STOCK_QUANTITY_W = 51258
    /**
     * Read from the intent in initDatas and sent as back_id. ExamineReturn can overwrite it with
     * the back_id from its response before opening payment or contract signing.
     */
    private var order_id = ""
    var products: MutableList<GetreturnGoodsInfoBean.DataBean>//商品列表
        = ArrayList()
    /**
     * Keeps the last non-empty remark that ExamineReturn was called with.
     */
    private var remark = ""//备注
    /**
     * Set to "1" by tv_agree and to "2" by tv_disagree before the confirm dialog opens. It selects
     * that dialog's message and its routing, and ExamineReturn sends it as is_agree.
     */
    private var is_agree = ""//是否同意
    /**
     * Copied from order_id on every successful detail load. Payment and the purchase record screen
     * use it, so before the first load it is "".
     */
    var back_id = ""//退单编号
    /**
     * Taken from the optional "is_self" extra, and stays "" when the extra is absent. The receipt
     * and transfer buttons only appear when it is "0".
     */
    var is_self = ""//是否自营
    /**
     * Read from each detail response, with null turned into "". A value of "2" reveals the
     * confirm-receipt button and "9" reveals the transfer button.
     */
    var status_back = ""
    /**
     * Filled from the address picker result in onActivityResult. It must be non-empty before a
     * refund_type "2" review with choose_way_id "1" is sent.
     */
    private var addressId = ""//收货地址id
    /**
     * Overwritten from every detail response. Agreeing with type "2" needs no remark, while types
     * "3" and the rest require the remark box to be filled.
     */
    var refund_type = ""//退款类型  1 只退款 2退货退款 3换货
    /**
     * consignee, mobile, address and the four region ids below all come from the address picker
     * result. ExamineReturn sends them only when refund_type is "2".
     */
    private var consignee = ""//收货人
    private var mobile = ""//收货人联系电话
    private var address = ""//详细地址
    private var country = ""//国家id
    private var city = ""//城市id
    private var district = ""//区域id
    private var province = ""//省份id
    /**
     * Set by the choose_way picker from the selected entry. "1" shows ll_choose_address and makes
     * an address mandatory for refund_type "2".
     */
    var choose_way_id = ""//选择售后服务列表id   1 客户退货，我们换货 2 本地自行更换
    /**
     * Taken from the quantity EditText in ToastViewTips. ExamineReturn sends it as receive_number
     * only when it is non-empty.
     */
    private var receive_number = ""//退货数量

    /**
     * Filled only when the detail status is 0 or 1. It selects the transfer endpoint in
     * GetTransferCloud, while every other request checks MyApplication.isNewOrder instead.
     */
    var is_new_order = ""// 是否新旧订单, 0旧订单, 1新订单
    /**
     * Wires the header, agree, disagree, address and handling-method views to onClick, then sets
     * up the product list.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        shopPresenter = ShopPresenter2(this)
        // EventBus throws if the same subscriber registers twice, so registration only happens
        // when the activity is not already registered. Without registration, Event never receives
        // the sign-completion target.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        //头部控件（返回）
        tv_left_btn.setOnClickListener(this)
        //头部控件（标题文字）
        tv_center_btn.setOnClickListener(this)
        //头部控件（标题图标）
        tv_right_btn.setOnClickListener(this)

        //不同意
        tv_disagree.setOnClickListener(this)
        //同意
        tv_agree.setOnClickListener(this)
        // rl_choose_address opens the address picker for a result, and tv_id_style opens the
        // handling-method option picker.
        rl_choose_address.setOnClickListener(this)
        tv_id_style.setOnClickListener(this)
        initList()
    }
    /**
     * Attaches the adapter to the current products list, with a thin gray divider between rows.
     */
    private fun initList() {
        // At this point products is still the empty list. getOrderDetails later points products at
        // the server list and passes it to updatalist.
        productAdapter = DealerOrderShipmentWholesaleDetailsAdapter4(this, products)
        productAdapter.setOnItemClickListener(this)
        list_shipping.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            // The divider thickness is the w_1 dimension and its colour is gray_f8.
            addItemDecoration(
                NormalLLRVDecoration(
                    resources.getDimensionPixelSize(R.dimen.w_1),
                    ColorDrawable(ContextCompat.getColor(this@DealerOrderShipmentWholesaleDetailsActivity4, R.color.gray_f8))
                )
            )
            adapter = productAdapter
        }
    }
    /**
     * Dismisses any of the three dialogs still held so none stays attached to the destroyed
     * window. Exceptions from dismiss are swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            CToastdialog?.dismiss()
            Toastdialog?.dismiss()
            cancel2GiveawayDialog?.dismiss()
        } catch (e: Exception) {
        }
    }
    /**
     * Inflates the shared confirmation layout and shows it as a centred, cancelable dialog. Its
     * confirm button routes on is_agree and refund_type as they are when it is pressed.
     */
    private fun cancel2GiveawayToastView(title: String) {
        //加载自定义布局
        val view: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_hnint_cancel_t_gift, null, false)
        val lp_alert = FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        // Both branches build a new dialog around the freshly inflated view. Each call therefore
        // shows a dialog whose buttons belong to that view.
        if (cancel2GiveawayDialog == null) {
            cancel2GiveawayDialog = MainListItemDialog(
                this,
                view,
                true,
                Gravity.CENTER,
                R.style.DialogCenterEnter
            )
            view.bringToFront()
            cancel2GiveawayDialog!!.setCancelable(true)
            cancel2GiveawayDialog!!.setCanceledOnTouchOutside(true)
        } else {
            cancel2GiveawayDialog = null
            cancel2GiveawayDialog = MainListItemDialog(
                this,
                view,
                true,
                Gravity.CENTER,
                R.style.DialogCenterEnter
            )
            view.bringToFront()
            cancel2GiveawayDialog!!.setCancelable(true)
            cancel2GiveawayDialog!!.setCanceledOnTouchOutside(true)
        }
        try {
            // The dialog is shown before the buttons are looked up. The lookups go through the
            // inflated view, so they do not depend on the dialog being attached.
            cancel2GiveawayDialog!!.show()
            //提示文字
            val cb_service_rules = view.findViewById<View>(R.id.cb_service_rules) as TextView
            //确定
            val tv_hint_2 = view.findViewById<View>(R.id.tv_hint_2) as TextView
            //取消
            val tv_hint_1 = view.findViewById<View>(R.id.tv_hint_1) as TextView
            // The message depends on is_agree: "1" and "2" each pick their own string, and any
            // other value leaves the layout's default text.
            if(!TextUtils.isEmpty(is_agree) && is_agree == "1"){
                cb_service_rules.text = getString(R.string.txt_mm_text_153)
            }else if(!TextUtils.isEmpty(is_agree) && is_agree == "2"){
                cb_service_rules.text = getString(R.string.txt_mm_text_154)
            }
            tv_hint_2.text = this.getString(R.string.txt_confirm)
                //确定提交
                tv_hint_2.setOnClickListener(object : View.OnClickListener {
                    // Agree with refund_type "2" sends ExamineReturn("") with no remark. Agree
                    // with "3" checks the remark, then asks for a quantity through ToastViewTips.
                    // Agree with any other non-empty type falls through to the remark check below.
                    // Disagree with "2" checks the address, then opens ToastView. Disagree with
                    // any other type checks the remark, then opens ToastView.
                    override fun onClick(v: View) {
                        if(!TextUtils.isEmpty(is_agree) && is_agree == "1"){
                            if(!TextUtils.isEmpty(refund_type)){
                                //退货退款
                                if (refund_type.equals("2")) {
                                    cancel2GiveawayDialog?.dismiss()
                                    // An empty string means ExamineReturn adds no remark key, so
                                    // this review carries only the decision and the
                                    // handling-method fields.
                                    ExamineReturn("")
                                    return
                                }else if (refund_type.equals("3")) {//换货
                                    if (TextUtils.isEmpty(edit_d_content.text.toString())) {
                                        ToastUtils.showToast(
                                            this@DealerOrderShipmentWholesaleDetailsActivity4,
                                            getString(R.string.txt_return_information_tips)
                                        )
                                        return
                                    }
                                    cancel2GiveawayDialog?.dismiss()
                                    // Passing tv_disagree as the target makes the prompt's confirm
                                    // button read the quantity and call ExamineReturn. is_agree
                                    // stays "1" for that request.
                                    ToastViewTips("", getString(R.string.txt_fill_in_quantity),tv_disagree)
                                    return
                                }
                            }
                            // Reached when agreeing with refund_type "1", an empty type or any
                            // value other than "2" and "3". The remark is required there.
                            if (TextUtils.isEmpty(edit_d_content.text)) {
                                ToastUtils.showToast(
                                    this@DealerOrderShipmentWholesaleDetailsActivity4,
                                    getString(R.string.txt_return_information_tips)
                                )
                                return
                            }
                            // The remark in edit_d_content is sent as is. Only the disagree path
                            // through ToastView trims it.
                            cancel2GiveawayDialog?.dismiss()
                            ExamineReturn(
                                edit_d_content!!.text.toString())
                        }else if(!TextUtils.isEmpty(is_agree) && is_agree == "2"){
                            //退货退款
                            if(!TextUtils.isEmpty(refund_type) && refund_type.equals("2")){
                                // Repeats the check from onClick because the handling method and
                                // address can change while this dialog is open. With choose_way_id
                                // "1" and no addressId, the dialog stays up with a toast.
                                if(!TextUtils.isEmpty(choose_way_id) && choose_way_id == "1" &&
                                    TextUtils.isEmpty(addressId)){
                                    ToastUtils.showToast(
                                        this@DealerOrderShipmentWholesaleDetailsActivity4,
                                        getString(R.string.txt_please_select_a_delivery_address)
                                    )
                                    return
                                }
                                cancel2GiveawayDialog?.dismiss()
                                // The remark may be empty here. ToastView accepts an empty remark
                                // when refund_type is "2".
                                ToastView(edit_d_content.text.toString())
                                return
                            }else{
                                // Disagreeing with any type other than "2" needs a remark before
                                // the second confirmation.
                                if (TextUtils.isEmpty(edit_d_content.text)) {
                                    ToastUtils.showToast(
                                        this@DealerOrderShipmentWholesaleDetailsActivity4,
                                        getString(R.string.txt_return_information_tips)
                                    )
                                    return
                                }
                                cancel2GiveawayDialog?.dismiss()
                                ToastView(edit_d_content!!.text.toString())
                            }
                        }
                        // Reached after the agree path sends its review, after the disagree path
                        // for types other than "2", or when is_agree is neither value. The `?.`
                        // makes a second dismiss harmless.
                        cancel2GiveawayDialog?.dismiss()
                    }
                })
            //取消
            tv_hint_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Cancel only closes the dialog. is_agree keeps its value until the next agree
                    // or disagree tap overwrites it.
                    cancel2GiveawayDialog?.dismiss()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs before the first onResume, so vCommonApi and order_id are ready when getOrderDetails
     * first runs.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // The "order_id" extra is required: the `!!` throws if it is missing.
        order_id = intent!!.getStringExtra("order_id")!!
        try{
            // The "is_self" extra is optional. A missing value throws inside the try and leaves
            // is_self as "".
            is_self = intent!!.getStringExtra("is_self")!!
        }catch (e:Exception){}

        tv_purchase_record.setOnClickListener(this)
        //去支付
        tv_pay.setOnClickListener(this)
    }
    override fun onResume() {
        super.onResume()

        // Reloading on each resume updates the screen after returning from the address picker,
        // payment, contract signing or the purchase record screen.
        getOrderDetails()

    }
    /**
     * 订单详情
     */
    private fun getOrderDetails() {

        // Without a user id no request is made and no loading dialog is shown.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }

        // TreeMap keeps the parameter keys in sorted order before UrlConstant.putAddConstantParams
        // adds its constant parameters.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(order_id)) {
            map["back_id"] = order_id
        }
        // is_self is always sent, as "" when the intent did not carry it.
        map["is_self"] = is_self
        // Paired with onDialogEnd in onResponse and onFailure.
        onDialogStart()
        (if (MyApplication.isNewOrder == "1") {
            var constantParams =
                UrlConstant.putAddConstantParams(map)
            vCommonApi?.GetreturnGoodsInfoNew(constantParams)
        }else{
            var constantParams =
                UrlConstant.putAddConstantParams(map)
            vCommonApi?.GetreturnGoodsInfo(constantParams)
        })!!.enqueue(object : Callback<GetreturnGoodsInfoBean> {
                override fun onResponse(
                    call: Call<GetreturnGoodsInfoBean>,
                    response: Response<GetreturnGoodsInfoBean>
                ) {
                    // Ends the loading dialog before parsing, so a parse failure inside the try
                    // still leaves the screen usable.
                    onDialogEnd()
                    // The whole fill-in is one try block with an empty catch. A null body or a
                    // null forced field stops the fill-in at that point, and views filled before
                    // it keep their new values.
                    try {
                        if (response.body()!!.code == 200) {

                            if (response.body()!!.data != null) {

                                tv_order_status.text = response.body()!!.data.status_text
                                // Used by the payment and purchase record buttons.
                                // receiptReturnGoodsOrder also requires it to be non-empty.
                                back_id = order_id
                                tv_order_number.text = getString(R.string.txt_return_number) + response.body()!!.data.back_number
                                tv_order_time.text = getString(R.string.txt_place_order_time) + response.body()!!.data.add_time

                                // Type 1 to 4 map to their order type labels. Any other value
                                // appends nothing after the order_type prefix.
                                var type = when (response.body()!!.data.type) {
                                    1 -> getString(R.string.txt_purchase_order)
                                    2 -> getString(R.string.txt_mm_text_344)
                                    3 -> getString(R.string.txt_service_orders)
                                    4 -> getString(R.string.order_type_4)
                                    else -> ""
                                }
                                tv_order_type.text = getString(R.string.order_type) + type

                                // The refund amount is shown without the ff6 prefix that the four
                                // amounts below carry.
                                tv_order_money.text = response.body()!!.data.price_refund.toString()

                                tv_shipping_fee.text =
                                    getString(R.string.ff6) + response.body()!!.data.goods_amount.toString()

                                tv_order_tax.text =
                                    getString(R.string.ff6) + response.body()!!.data.total_amount.toString()

                                tv_order_synchronization_fee.text =
                                    getString(R.string.ff6) + response.body()!!.data.return_shipping.toString()

                                tv_order_preferential_fee.text =
                                    getString(R.string.ff6) + response.body()!!.data.discount_amount.toString()

                                // viewLogistics runs before refund_type is read. A null data would
                                // already have been excluded by the check above.
                                viewLogistics(response.body()!!.data)
                                // A null refund_type throws here. The catch then skips everything
                                // below, including the adapter refresh.
                                refund_type = response.body()!!.data.refund_type!!
                                val goods_info = response.body()!!.data.goods_info
                                //商品列表
                                products = goods_info

                                tv_order_delivery_code.text = getString(R.string.txt_different_state_10)
                                if (!TextUtils.isEmpty(response.body()!!.data.refund_reason)) {
                                    tv_open_order_hint.text = response.body()!!.data.refund_reason
                                    tv_open_order_hint.visibility = View.VISIBLE
                                } else {
                                    tv_open_order_hint.visibility = View.GONE
                                }
                                if (!TextUtils.isEmpty(response.body()!!.data.refund_reason)) {
                                    tv_open_order_hint.text = response.body()!!.data.refund_reason
                                    tv_open_order_hint.visibility = View.VISIBLE
                                } else {
                                    tv_open_order_hint.visibility = View.GONE
                                }
                                //按钮显示
                                when (response.body()!!.data.status) {
                                    0 -> {
                                        //退款中
                                        ll_bottom.visibility = View.VISIBLE
                                        is_new_order = response.body()!!.data.is_new_order.toString()
                                    }
                                    1 -> {
                                        //退款中
                                        ll_bottom.visibility = View.VISIBLE
                                        is_new_order = response.body()!!.data.is_new_order.toString()
                                        //吧上面刷新界面,其他地出用的到
                                        val event = BusEvent()
                                        event.mTarget = "TEST1"
                                        event.mMsg = "1"
                                        EventBusUtil.sendEvent(event)
                                    }
                                    2 -> {
                                    }
                                    3 -> {
                                        //流程中是拒绝退货字段，面改成换货状态
                                        ll_bottom.visibility = View.GONE
                                    }
                                    4 -> {
                                        //退款中
                                        ll_bottom.visibility = View.GONE
                                    }
                                    5 -> {
                                    }
                                    6 -> {
                                        //取消完成
                                        ll_bottom.visibility = View.GONE
                                    }

                                }
                                // 收货 / 转云仓 (as GetOrderDetailsWithGiftsCallback shows them)
                                status_back = response.body()!!.data.status_back ?: ""
                                // Only shows the receipt button. Nothing here hides it again: a
                                // successful receiptReturnGoodsOrder does that.
                                if (status_back == "2" && is_self == "0") {
                                    tv_right_btn2.visibility = View.VISIBLE
                                    tv_right_btn2.setOnClickListener { receiptReturnGoodsOrder() }
                                }
                                // A status_back of "9" turns the bottom bar into the
                                // transfer-to-cloud action alone: agree, disagree and pay are
                                // hidden, and tv_rollover is shown and wired to onClick.
                                if (status_back == "9" && is_self == "0") {
                                    ll_bottom.visibility = View.VISIBLE
                                    tv_agree.visibility = View.GONE
                                    tv_disagree.visibility = View.GONE
                                    tv_pay.visibility = View.GONE
                                    tv_rollover.visibility = View.VISIBLE
                                    tv_rollover.setOnClickListener(this@DealerOrderShipmentWholesaleDetailsActivity4)
                                }


                                // For new orders a non-empty supply_serve_status of "1", "2" or
                                // "3" picks one of three labels. Any other non-empty value shows
                                // the row with the layout's default text.
                                if (MyApplication.isNewOrder == "1") {
                                    if(!response.body()!!.data.supply_serve_status.isNullOrEmpty()){
                                        condition_container.visibility = View.VISIBLE
                                        tv_supply_serve_status.visibility = View.VISIBLE
                                        if(response.body()!!.data.supply_serve_status == "1"){
                                            tv_supply_serve_status.text = getString(R.string.ac_supply_not_supply)
                                        }else if(response.body()!!.data.supply_serve_status == "2"){
                                            tv_supply_serve_status.text = getString(R.string.ac_supply_wait_supply)
                                        }else if(response.body()!!.data.supply_serve_status == "3"){
                                            tv_supply_serve_status.text = getString(R.string.ac_supply_finish_supply)
                                        }
                                    }else{
                                        condition_container.visibility = View.GONE
                                    }
                                }

                            }
                            // Runs for every 200 response. If data was null, products is unchanged
                            // and the list shows its previous contents.
                            productAdapter.updatalist(products)

                            //退货备注
                            if (!TextUtils.isEmpty(response.body()!!.data.remark)) {
                                tv_freight_notes.text = response.body()!!.data!!.remark
                            }
                            // The contact line is rebuilt from the label on each load. With
                            // consignee C and mobile M it reads "<label>  C  M", and a missing
                            // part is simply left out.
                            tv_mm_text_344.text =  getString(R.string.txt_contact_information)
                            //客户
                            if(!TextUtils.isEmpty(response.body()!!.data.consignee)){
                                tv_mm_text_344.text = tv_mm_text_344.text.toString() + "  " +response.body()!!.data.consignee
                            }
                            //电话
                            if(!TextUtils.isEmpty(response.body()!!.data.mobile)){
                                tv_mm_text_344.text = tv_mm_text_344.text.toString() + "  " +response.body()!!.data.mobile
                            }
                            //订单号
                            if(!TextUtils.isEmpty(response.body()!!.data.replace_order_number)){
                                // The replace_* fields below are only written when the response
                                // value is non-empty. An empty value leaves the text from the
                                // layout or from an earlier load.
                                replace_order_number.text = response.body()!!.data.replace_order_number
                            }
                            //快递单号
                            if(!TextUtils.isEmpty(response.body()!!.data.replace_logistics_number)){
                                replace_logistics_number.text = response.body()!!.data.replace_logistics_number
                            }
                            //处理方式
                            if(!TextUtils.isEmpty(response.body()!!.data.replace_way)){
                                replace_way.text = response.body()!!.data.replace_way
                            }
                            //联系人
                            if(!TextUtils.isEmpty(response.body()!!.data.replace_consignee)){
                                replace_consignee.text = response.body()!!.data.replace_consignee
                            }
                            //联系电话
                            if(!TextUtils.isEmpty(response.body()!!.data.replace_mobile)){
                                replace_mobile.text = response.body()!!.data.replace_mobile
                            }
                            //运输服务
                            if(!TextUtils.isEmpty(response.body()!!.data.replace_delivery_service)){
                                replace_delivery_service.text = response.body()!!.data.replace_delivery_service
                            }
                            //更换地址
                            if(!TextUtils.isEmpty(response.body()!!.data.replace_address)){
                                replace_address.text = response.body()!!.data.replace_address
                            }

                            //收货信息
                            if (!TextUtils.isEmpty(response.body()!!.data.shipping_address_text)) {
                                tv_receiving_information.text = response.body()!!.data.shipping_address_text
                            }
                            // The payment time text goes into tv_sss_2 only when status is 0. The
                            // orderPayment row below is shown whenever that text exists.
                            if(!TextUtils.isEmpty(response.body()!!.data.payment_time_text)&&response.body()!!.data.status==0){
                                tv_sss_2.text = response.body()!!.data.payment_time_text
                            }
                            if(!TextUtils.isEmpty(response.body()!!.data.payment_time_text)){
                                orderPayment.visibility = View.VISIBLE
                            }else{
                                orderPayment.visibility = View.GONE
                            }

                            //标题
                            if(response.body()!!.data.code==0 ||response.body()!!.data.code==1 ||response.body()!!.data.code==2 ||response.body()!!.data.code==3
                                ||response.body()!!.data.code==10 ||response.body()!!.data.code==11 ||response.body()!!.data.code==12){
                                tv_order_status_ss.text = getString(R.string.orders_details)
                            }else if(response.body()!!.data.code==4 ||response.body()!!.data.code==5 ||response.body()!!.data.code==6 ||response.body()!!.data.code==7
                                ||response.body()!!.data.code==8 ||response.body()!!.data.code==9){
                                tv_order_status_ss.text = getString(R.string.text_091914_return_order_details)
                            }
                            if(!TextUtils.isEmpty(response.body()!!.data.code_text)){
                                tvOrderStatus.text = response.body()!!.data.code_text
                            }
                            //订单完成
                            if(response.body()!!.data.code==0 ){
                                tvOrderDonetime.text = response.body()!!.data.payment_info
                                tv_order_payment_time.visibility = View.GONE
                            }else if (response.body()!!.data.code==1 ){//等待分拣中
                                tvOrderDonetime.text = response.body()!!.data.payment_info
                                tv_order_payment_time.visibility = View.GONE
                            }else if (response.body()!!.data.code==10 ){//待发货
                                tvOrderDonetime.text = response.body()!!.data.payment_info
                                tv_order_payment_time.visibility = View.GONE
                            }else if (response.body()!!.data.code==11 ){//配货中
                                tvOrderDonetime.text = response.body()!!.data.payment_info
                                tv_order_payment_time.visibility = View.GONE
                            }
                            else{
                                tvOrderDonetime.visibility = View.GONE
                                if(!TextUtils.isEmpty(response.body()!!.data.payment_info) && (MyApplication.isNewOrder == "1")){
                                    tvOrderDonetime.visibility = View.VISIBLE
                                    tvOrderDonetime.text = response.body()!!.data.payment_info
                                }
                                if(!TextUtils.isEmpty(response.body()!!.data.payment_time)&&response.body()!!.data.status==0){
                                    tv_order_payment_time.text = response.body()!!.data.payment_time
                                }
                            }
                            // For new orders this runs after the branch above. It makes
                            // tvOrderDonetime visible again and replaces any payment_info text
                            // with complete_time.
                            if (MyApplication.isNewOrder == "1") {
                                tvOrderDonetime.visibility = View.VISIBLE
                                tvOrderDonetime.text = response.body()!!.data.complete_time
                                if(!TextUtils.isEmpty(response.body()!!.data.payment_time)&&response.body()!!.data.status==0){
                                    tv_order_payment_time.text = response.body()!!.data.payment_time
                                    tv_order_payment_time.visibility = View.VISIBLE
                                }
                            }

                            //取消状态，显示取消时间
                            if(!TextUtils.isEmpty(response.body()!!.data.cancel_time)&&response.body()!!.data.status==5){
                                tv_order_cancellation_time.text = getString(R.string.txt_different_state_6)+":"+response.body()!!.data.cancel_time
                                tv_order_cancellation_time.visibility = View.VISIBLE
                            }else{
                                tv_order_cancellation_time.visibility = View.GONE
                            }
                            //取消状态，显示取消完成时间
                            if(!TextUtils.isEmpty(response.body()!!.data.cancel_complete_time)&&response.body()!!.data.status==6){
                                tv_order_cancellation_completion_time.text = getString(R.string.txt_different_state_8)+":"+response.body()!!.data.cancel_complete_time
                                tv_order_cancellation_completion_time.visibility = View.VISIBLE
                            }else{
                                tv_order_cancellation_completion_time.visibility = View.GONE
                            }

                            //是新订单
                            if(MyApplication.isNewOrder == "1"){
                                ss_info.visibility = View.VISIBLE
                                if(!response.body()!!.data.gold.isNullOrEmpty()){
                                    tv_jinbi.text = response.body()!!.data.gold
                                }else{
                                    tv_jinbi.text = "0"
                                }
                                if(!response.body()!!.data.integral.isNullOrEmpty()){
                                    tv_jifen.text = response.body()!!.data.integral
                                }else{
                                    tv_jifen.text = "0"
                                }
                                if(!response.body()!!.data.red_envelopes.isNullOrEmpty()){
                                    tv_hongbao.text = response.body()!!.data.red_envelopes
                                }else{
                                    tv_hongbao.text = "0"
                                }
                                if(!response.body()!!.data.balance_gold.isNullOrEmpty()){
                                    tv_jinxue.text = response.body()!!.data.balance_gold
                                }else{
                                    tv_jinxue.text = "0"
                                }
                                if(!response.body()!!.data.balance_money.isNullOrEmpty()){
                                    tv_jinqi.text = response.body()!!.data.balance_money
                                }else{
                                    tv_jinqi.text = "0"
                                }
                                if(!response.body()!!.data.credit_amount.isNullOrEmpty()){
                                    tv_jinxin.text = response.body()!!.data.credit_amount
                                }else{
                                    tv_jinxin.text = "0"
                                }
                                //交易状态
                                if(!response.body()!!.data.payment_way.isNullOrEmpty()){
                                    tv_payment_way.text = response.body()!!.data.payment_way
                                }
                                if(!response.body()!!.data.pledge_status.isNullOrEmpty()){
                                    tv_pledge_status.text = response.body()!!.data.pledge_status
                                }
                                if(!response.body()!!.data.pay_status_name.isNullOrEmpty()){
                                    tv_pay_status.text = response.body()!!.data.pay_status_name
                                }

                            }else{
                                ss_info.visibility = View.GONE
                            }
                            // The option picker is rebuilt from this list on every load. A null
                            // list keeps the picker from the previous load, if there was one.
                            ChooseWayBeanEntity = response.body()!!.data.choose_way
                            if(null != ChooseWayBeanEntity){
                                initScaleOptionPicker(ChooseWayBeanEntity!!)
                            }
                        } else {
                            // For a non-200 code only the server message is shown. The screen
                            // keeps whatever it showed before.
                            ToastUtils.showToast(baseContext!!, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                // A network failure only closes the loading dialog. No message is shown and the
                // screen is left unchanged.
                override fun onFailure(call: Call<GetreturnGoodsInfoBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * Fills the delivery section from the detail data and wires the logistics button. data must be
     * non-null: the `!!` on the first field read throws otherwise.
     */
    fun viewLogistics(data: GetreturnGoodsInfoBean.DataBean?) {

        cl_delivery_information.visibility = View.VISIBLE
            constraint_product.visibility = View.VISIBLE
            //配送时间
            tv_order_delivery_time.text = getString(R.string.txt_delivery_time)
            // The delivery time and courier labels are reset to the bare prefix first, so an empty
            // value does not leave text from a previous load.
            if (!TextUtils.isEmpty(data!!.shipping_time)) {
                tv_order_delivery_time.text =
                    getString(R.string.txt_delivery_time) + " " + data.shipping_time
            }

            //配送快递
            tv_order_delivery_express.text = getString(R.string.txt_delivery_express)
            if (!TextUtils.isEmpty(data.logistics_name)) {
                tv_order_delivery_express.text =
                    getString(R.string.txt_delivery_express) + " " + data.logistics_name
            }

            //关联单
            if (!TextUtils.isEmpty(data.return_number)) {
                // The related-document text is a leading space, then return_number and
                // inventory_unit joined without a gap. For "12" and "box" it reads " 12box".
                tv_order_shipments_related.text = " "+data.return_number  + data.inventory_unit
            }

        // The listener is replaced on each load and holds that load's data. ShippingStatusActivity
        // receives the goods image, tracking number, courier name and logistic code from it.
        tv_logistics_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                        var intent = Intent(
                            this@DealerOrderShipmentWholesaleDetailsActivity4,
                            ShippingStatusActivity::class.java
                        )
                        intent.putExtra("goods_img", data!!.goods_img)
                        intent.putExtra("logistics_number", data!!.logistics_number)
                        intent.putExtra("shipping_name", data!!.logistics_name)
                        intent.putExtra("logistic_code", data!!.logistic_code)
                        startActivity(intent)
                } catch (e: Exception) {
                }
            }
        })
    }

    //点击确认收货
    fun receiptReturnGoodsOrder(){
        // Confirms receipt of the returned goods. On success it hides the receipt button,
        // broadcasts "refresh_order_list" and reloads the details. The endpoint follows
        // MyApplication.isNewOrder as in getOrderDetails.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        // The key is added only after a detail load has set back_id. The value sent is order_id,
        // which back_id was copied from.
        if (!TextUtils.isEmpty(back_id)) {
            map["back_id"] = order_id!!
        }
        onDialogStart()
        (if (MyApplication.isNewOrder == "1") {
            var constantParams =
                UrlConstant.putAddConstantParams(map)
            vCommonApi?.receiptReturnGoodsNew(constantParams)
        }else{
            var constantParams =
                UrlConstant.putAddConstantParams(map)
            vCommonApi?.receiptReturnGoods(constantParams)
        })!!.enqueue(object : Callback<BaseBean> {
                override fun onResponse(
                    call: Call<BaseBean>,
                    response: Response<BaseBean>
                ) {
                    // onDialogEnd is inside the try, so a failure in it is swallowed along with
                    // any parsing failure.
                    try {
                        onDialogEnd()
                        if (response.body()!!.code == 200) {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity4, response.body()!!.msg)
                            // Hides the receipt button after success so the same return cannot be
                            // confirmed twice from this screen.
                            val tv_right_btn2 = findViewById<TextView>(R.id.tv_right_btn2)
                            tv_right_btn2.visibility = View.GONE
                            //吧上面刷新界面,其他地出用的到
                            val event = BusEvent()
                            event.mTarget = "refresh_order_list"
                            EventBusUtil.sendEvent(event)
                         // Reloading brings in the new status_back, which decides whether the
                         // transfer button appears.
                         getOrderDetails()
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity4, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * super.onClick runs first for the base toolbar handling. The branches below compare the
     * clicked view by identity with the synthetic view references.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_rollover){
            // The message goes in as data with an empty title. Passing tv_rollover makes the
            // prompt's confirm button call GetTransferCloud.
            ToastViewTips(getString(R.string.txt_mm_text_160), "",tv_rollover)
        }else if (v == tv_id_style){
            //处理方式  1 客户退货，我们换货 2 本地自行更换
            try {
                // Does nothing until initScaleOptionPicker has built the picker. Any exception
                // from show is swallowed.
                SettingmScaleHobbyPickerView?.show()
            } catch (e: Exception) {
            }
        }else if (v == rl_choose_address){
            val bundle = Bundle()
            bundle.putBoolean("is_select_address", true)

            // Request code 100 is the one onActivityResult checks before reading the chosen
            // address extras.
            openActivityForResult(DealerReceiveAddressActivity::class.java, bundle, 100)
        }else if (v == tv_pay){
            //支付
            val bundle = Bundle()
            // Payment is opened with back_id and order_type "3", and this screen is finished.
            // onResume will not reload it afterwards.
            bundle.putString("order_id", back_id)
            bundle.putString("order_type", "3")
            openActivity(PayBackOrderActivity::class.java, bundle)
            finish()
        }else if (v == tv_purchase_record) {
            val bundle = Bundle()
            bundle.putString("order_id", back_id)
            openActivity(WordsDetailsActivity::class.java, bundle)
        } else if (v == tv_disagree) {
            //不同意
            if (MyUtil.isFastClick()) {
                return
            }
            // Disagreeing with refund_type "2" needs an address when the handling method is "1",
            // but no remark. Any other type needs a remark. Both then open the shared
            // confirmation.
            is_agree = "2"
            if(!TextUtils.isEmpty(refund_type) && refund_type.equals("2")){
                if(!TextUtils.isEmpty(choose_way_id) && choose_way_id == "1" &&
                    TextUtils.isEmpty(addressId)){
                    ToastUtils.showToast(
                        this,
                        getString(R.string.txt_please_select_a_delivery_address)
                    )
                    return
                }
                cancel2GiveawayToastView("")
            }else{
                if (TextUtils.isEmpty(edit_d_content.text.toString())) {
                    ToastUtils.showToast(
                        this,
                        getString(R.string.txt_return_information_tips)
                    )
                    return
                }
                cancel2GiveawayToastView("")
            }
        } else if (v == tv_agree) {
            //同意
            if (MyUtil.isFastClick()) {
                return
            }
            // Agreeing with refund_type "3" or a type other than "2" needs a remark, and "2" needs
            // nothing. With an empty refund_type, for example before the details have loaded, only
            // is_agree changes.
            is_agree = "1"
            if(!TextUtils.isEmpty(refund_type)){
                if (refund_type.equals("3")) {
                    if (TextUtils.isEmpty(edit_d_content.text.toString())) {
                        ToastUtils.showToast(
                            this,
                            getString(R.string.txt_return_information_tips)
                        )
                        return
                    }
                    cancel2GiveawayToastView("")

                }else if (refund_type.equals("2")) {
                    cancel2GiveawayToastView("")
                }else{
                    //只退款
                    if (TextUtils.isEmpty(edit_d_content.text.toString())) {
                        ToastUtils.showToast(
                            this,
                            getString(R.string.txt_return_information_tips)
                        )
                        return
                    }
                    cancel2GiveawayToastView("")
                }
            }
        } else if (v == tv_left_btn) {
        } else if (v == tv_center_btn) {
        } else if (v == tv_right_btn) {
        }
    }


    /**
     * Sends the review decision. The map always has user_id, and adds back_id, is_agree, remark,
     * choose_way_id, address_id and receive_number when each is non-empty. The region and contact
     * fields are added only for refund_type "2". For example, disagreeing with type "2", method
     * "1" and a chosen address sends the decision, the method, the address id and all non-empty
     * address fields.
     */
    private fun ExamineReturn(data: String) {

        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(order_id)) {
            map["back_id"] = order_id!!
        }
        if (!TextUtils.isEmpty(is_agree)) {
            map["is_agree"] = is_agree!!
        }
        // The address guard is checked again because ExamineReturn is reached from several
        // dialogs. A missing address aborts before the loading dialog starts.
        if(!TextUtils.isEmpty(refund_type) && refund_type.equals("2")){
            if(!TextUtils.isEmpty(choose_way_id) && choose_way_id == "1" &&
                TextUtils.isEmpty(addressId)){
                ToastUtils.showToast(
                    this,
                    getString(R.string.txt_please_select_a_delivery_address)
                )
                return
            }
            if(!TextUtils.isEmpty(country)){
                map["country"] = country
            }
            if(!TextUtils.isEmpty(district)){
                map["district"] = district
            }
            if(!TextUtils.isEmpty(city)){
                map["city"] = city
            }
            if(!TextUtils.isEmpty(province)){
                map["province"] = province
            }
            if(!TextUtils.isEmpty(mobile)){
                map["mobile"] = mobile
            }
            if(!TextUtils.isEmpty(consignee)){
                map["consignee"] = consignee
            }
        }
        if (!TextUtils.isEmpty(data)) {
            // The remark is kept in the field only when one is actually sent.
            remark = data!!
            map["remark"] = data
        }
        if (!TextUtils.isEmpty(choose_way_id)) {
            map["choose_way_id"] = choose_way_id!!
        }
        if (!TextUtils.isEmpty(addressId)) {
            map["address_id"] = addressId!!
        }
        if (!TextUtils.isEmpty(receive_number)) {
            map["receive_number"] = receive_number!!
        }

        // Unlike the detail and receipt requests, this map is sent without
        // UrlConstant.putAddConstantParams.
        onDialogStart()
        (if (MyApplication.isNewOrder == "1") {
            // The endpoint follows MyApplication.isNewOrder, not the is_new_order value read from
            // the details.
            vCommonApi?.GetexamineReturnNew(map)
        }else{
            vCommonApi?.GetexamineReturn(map)
        })!!.enqueue(object : Callback<ExamineReturnBean> {
                // The refresh event goes out before the result is checked, so other screens reload
                // even after a rejected review.
                override fun onResponse(
                    call: Call<ExamineReturnBean>,
                    response: Response<ExamineReturnBean>
                ) {
                    //吧上面刷新界面,其他地出用的到
                    val event = BusEvent()
                    event.mTarget = "refresh_order_list"
                    EventBusUtil.sendEvent(event)
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            // On success the bottom bar and address chooser are hidden, and the
                            // reload shows the new status.
                            ll_bottom.visibility = View.GONE
                            ll_choose_address.visibility = View.GONE
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity4, response.body()!!.msg)
                            getOrderDetails()
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity4, response.body()!!.msg)
                        }
                        //判断是去跳转去支付页面
                        if (response.body()!!.data!!.jump_status!!.equals("3")) {
                            val bundle = Bundle()
                            order_id = response.body()!!.data.back_id
                            bundle.putString("order_id", order_id)
                            bundle.putString("order_type", "3")
                            openActivity(PayBackOrderActivity::class.java, bundle)
                            finish()
                        }else if (response.body()!!.data!!.jump_status!!.equals("2")){//去签署合同
                            val bundle = Bundle()
                            order_id = response.body()!!.data.back_id
                            daAnContract(order_id)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<ExamineReturnBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })

    }


    //不同意确认提示
    private fun ToastView(data: String) {
        // Second confirmation for a disagree. A new dialog is built on every call, and its confirm
        // button sends the remark given here to ExamineReturn.
        val view: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_tips_reason_return, null, false)
        Toastdialog = MainListItemDialog(
            this,
            view,
            true,
            Gravity.CENTER,
            R.style.DialogCenterEnter
        )
        view.bringToFront()
        Toastdialog!!.setCancelable(true)
        Toastdialog!!.setCanceledOnTouchOutside(true)

        try {
            Toastdialog!!.show()

            //取消
            val dialog_hint_1 =
                view.findViewById<View>(R.id.dialog_hint_1) as TextView
            //确定
            val dialog_hint_2 =
                view.findViewById<View>(R.id.dialog_hint_2) as TextView

            //不同意取消
            dialog_hint_1.setOnClickListener { Toastdialog!!.dismiss() }
            //不同意确定
            dialog_hint_2.setOnClickListener { view ->
                if(!refund_type.equals("2") && TextUtils.isEmpty(data)){
                    // An empty remark is refused unless refund_type is "2". The dialog stays open
                    // so the user can cancel.
                    ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity4, getString(R.string.txt_mm_text_145))
                    return@setOnClickListener
                }
                Toastdialog!!.dismiss()
                // The remark is trimmed before sending. "  ok " becomes "ok", and a remark of only
                // spaces becomes "", which ExamineReturn then leaves out.
                ExamineReturn(data.trim())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //转云仓提示   @param Tview 分别是不同意按钮 和 转云仓按钮
    private fun ToastViewTips(data: String, title: String, Tview: View) {
        // Serves two prompts. With a message in data and tv_rollover as Tview it confirms the
        // cloud transfer. With the fill-in-quantity title and tv_disagree as Tview it asks for a
        // return quantity and then sends the agree review.
        val view: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_tips_reason_common, null, false)
        val lp_alert = FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        CToastdialog = MainListItemDialog(
            this,
            view,
            true,
            Gravity.CENTER,
            R.style.DialogCenterEnter
        )
        view.bringToFront()
        CToastdialog!!.setCancelable(true)
        CToastdialog!!.setCanceledOnTouchOutside(true)

        try {
            CToastdialog!!.show()
            val tv_title = view.findViewById<View>(R.id.tv_title) as TextView
            val content = view.findViewById<View>(R.id.content) as TextView
            //取消
            val dialog_hint_1 =
                view.findViewById<View>(R.id.dialog_hint_1) as TextView
            //确定
            val dialog_hint_2 =
                view.findViewById<View>(R.id.dialog_hint_2) as TextView
            val et_content = view.findViewById<View>(R.id.et_content) as EditText
            if (!TextUtils.isEmpty(title)) {
                // The mode is chosen by comparing the title with the fill-in-quantity string. Only
                // that title swaps the message text for the quantity input, and other titles just
                // set the heading.
                if (title.equals(getString(R.string.txt_fill_in_quantity))) {
                    content.visibility = View.GONE
                    et_content.visibility = View.VISIBLE
                }
                tv_title.text = title
            }
            if (!TextUtils.isEmpty(data)) {
                content.text = data
            }

            //不转云仓取消
            dialog_hint_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    CToastdialog!!.dismiss()
                }
            })
            //转云仓确定
            dialog_hint_2.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The dialog closes before validation. An empty quantity shows a toast and
                        // sends nothing, and the user has to start again from the agree button.
                        CToastdialog!!.dismiss()
                        //判断是 转云仓还是不同意  Tview 分别是不同意按钮 和 转云仓按钮
                        if (Tview != null) {
                            // The target is compared by identity with the two buttons. Any other
                            // view just closes the dialog.
                            if (Tview == tv_rollover) {
                                GetTransferCloud("")
                            } else if (Tview == tv_disagree) {
                                // receive_number is stored before the empty check. An empty value
                                // stays "" and ExamineReturn skips it anyway.
                                receive_number = et_content.getText().toString()
                                if (TextUtils.isEmpty(receive_number)) {
                                    ToastUtils.showToast(
                                        this@DealerOrderShipmentWholesaleDetailsActivity4,
                                        getString(R.string.txt_return_quantity_tip)
                                    )
                                    return
                                }
                                // The remark is read from the main edit box at confirm time, so
                                // edits made while the dialog was open are included.
                                ExamineReturn( edit_d_content!!.text.toString())
                            }
                        }

                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the address picker result. Each extra is forced with `!!` in a fixed order, so a
     * missing extra stops the assignments there. For example, a missing "mobile" keeps the new
     * consignee and addressId but the old mobile, address and region fields.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == REQUEST_STOCK_QUANTITY_W){
            ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE
        }
        // Only an OK result for request code 100 is handled. A cancelled picker leaves the
        // previous address in place.
        if(resultCode == Activity.RESULT_OK && requestCode == 100){
            try{
                tv_consignee.text = data!!.getStringExtra("consignee")!!
                tv_address_content.text = data.getStringExtra("address")!!
                addressId = data.getStringExtra("address_id")!!
                consignee = data.getStringExtra("consignee")!!
                mobile = data.getStringExtra("mobile")!!
                address = data.getStringExtra("address")!!
                province = data.getStringExtra("province")!!
                country = data.getStringExtra("country")!!
                city = data.getStringExtra("city")!!
                district = data.getStringExtra("district")!!
                data.getStringExtra("region")
            }catch (e:Exception){}
            // The display follows addressId: an empty id shows the selection hint, otherwise the
            // consignee and address text show.
            if(TextUtils.isEmpty(addressId)){
                tv_consignee.visibility = View.INVISIBLE
                tv_address_tip.visibility = View.VISIBLE
                tv_address_content.visibility = View.INVISIBLE
            }else{
                tv_consignee.visibility = View.VISIBLE
                tv_address_tip.visibility = View.INVISIBLE
                tv_address_content.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The display names for the option picker. They are cleared and refilled each time
     * initScaleOptionPicker builds a new picker.
     */
    var modelBeanListStr = ArrayList<String>()
    /**
     * Replaced by the choose_way list of every successful detail response, and rebuilt into the
     * picker when non-null.
     */
    var ChooseWayBeanEntity: MutableList<GetreturnGoodsInfoBean.DataBean.ChooseWayBean> ?= ArrayList()

    /**
     * Builds the handling-method picker. An empty list builds nothing and keeps any earlier
     * picker. A selection at index i stores scale[i].choose_way_id and shows its name: "1" reveals
     * the address chooser, another non-empty id hides it, and an empty id leaves it as it was.
     */
    fun  initScaleOptionPicker(scale: List<GetreturnGoodsInfoBean.DataBean.ChooseWayBean>){

        if(!scale.isEmpty()){
            modelBeanListStr.clear()
            // Names are added for indices 0 up to the number of distinct entries minus one. With
            // three distinct entries that is indices 0, 1 and 2.
            val num = scale.distinct().size
            for (i in 0..num -1 ){
                modelBeanListStr.add(scale[i].choose_way_name)
            }
            // 条件选择器（规则的选择）
            SettingmScaleHobbyPickerView = OptionsPickerBuilder(  this@DealerOrderShipmentWholesaleDetailsActivity4, OnOptionsSelectListener { options1, option2, options3, v ->
                val tx = scale[options1].choose_way_name
                choose_way_id =scale[options1].choose_way_id
                tv_id_style.setText(tx)
                if(!TextUtils.isEmpty(choose_way_id)){
                    if(choose_way_id.equals("1")){
                        ll_choose_address.visibility = View.VISIBLE
                    }else{
                        ll_choose_address.visibility = View.GONE
                    }
                }
            }).apply {
                // The picker is attached inside the view with id rl in this activity's layout, so
                // that layout must contain a RelativeLayout with that id.
                setDecorView(
                    this@DealerOrderShipmentWholesaleDetailsActivity4.findViewById<View>(R.id.rl) as RelativeLayout
                )
                setTitleText("")
                setTitleSize(14)//标题文字大小
                setTitleColor(Color.parseColor("#C2C4CD"))
                setCancelText(getString(R.string.cancel))//取消按钮文字
                setCancelColor(android.graphics.Color.parseColor("#2478be"))//取消按钮文字颜色
                setSubmitText(getString(R.string.txt_confirm_choose_language))//确认按钮文字
                setSubmitColor(android.graphics.Color.parseColor("#2478be"))//确定按钮文字颜色
                setContentTextSize(16)//滚轮文字大小
                setTextColorCenter(android.graphics.Color.parseColor("#000000"))//设置选中项文字颜色
                setLineSpacingMultiplier(2f)
                setDividerColor(Color.parseColor("#eaeaea"))
                //默认选中项
                setSelectOptions(0)
            }.build<String>()

            // The wheel shows the names in scale order, so the selected index options1 also
            // indexes scale in the listener above.
            SettingmScaleHobbyPickerView!!.setPicker(modelBeanListStr)
        }
    }

    /**
     * Handles ShopPresenter2 results by tag. The confirm-receipt and cancel-order tags reload the
     * details and broadcast "refresh_order_list", and the order-info tag does nothing. value must
     * be non-null, and the loading dialog is ended in every case.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200){

            if (value.tag == "api/User/orderInfo") {

            }else if ((value.tag == "api/User/comfirmReceipt") || value.tag == "api/User/cancelOrder"){
                getOrderDetails()
                val event = BusEvent()
                event.mTarget = "refresh_order_list"
                EventBusUtil.sendEvent(event)
            }
        }else {
            ToastUtils.showToast(this,value.message)
        }
        onDialogEnd()
    }

    /**
     * A failure only ends the loading dialog and shows no message.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Asks the server for a contract-signing link for the given return order, flagged with
     * is_back_order "1". A missing user id or order id returns before the loading dialog starts.
     */
    private fun daAnContract(order_id: String) {

        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        map["order_id"] = order_id
        map["is_back_order"] = "1"
        onDialogStart()
        vCommonApi?.DaAnSignContract(map)!!.enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(
                    call: Call<buySignContractBean>,
                    response: Response<buySignContractBean>
                ) {
                    onDialogEnd()
                    try {
                        // On success it either opens payment for the response's order_id and
                        // finishes, or opens WebViewContractActivity2 with the url and the extras
                        // built above. A non-200 code only shows the server message.
                        if (response.body()!!.code == 200) {
                            // This intent opens the contract screen unless jump_status is "3",
                            // in which case payment opens instead.
                            val intent  = Intent();
                            intent.putExtra("jump_status", response.body()!!.data.jump_status);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("is_parent", "buySignContract");
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity4, WebViewContractActivity2::class.java);
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            //父订单id
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)

                            // class_name tells the contract screen which screen started it. The
                            // value given lacks this class's trailing 4.
                            intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                            //合同签署完成跳转支付
                            if (response.body()!!.data.jump_status == "3") {
                                val intent2 = Intent(this@DealerOrderShipmentWholesaleDetailsActivity4, PayBackOrderActivity::class.java)
                                intent2.putExtra("title", getString(R.string.txt_sign))
                                val bundle = Bundle()
                                // Payment uses the order_id from the signing response, not the
                                // order_id argument, with order_type "3".
                                bundle.putString("order_id", response.body()!!.data.order_id)
                                bundle.putString("order_type", "3")
                                intent2.putExtras(bundle)
                                startActivity(intent2)
                                finish()
                            } else {
                                intent.putExtra("url", response.body()!!.data.url)
                                startActivity(intent)
                            }
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity4, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
    }
    /**
     * Asks the server to transfer this return order to the cloud warehouse. On success it hides
     * the bottom bar and address chooser and reloads the details.
     */
    private fun GetTransferCloud(data: String) {

        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        var map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        // back_id is taken from order_id, which is set in initDatas or by an earlier ExamineReturn
        // response.
        if (!TextUtils.isEmpty(order_id)) {
            map["back_id"] = order_id!!
        }

        onDialogStart()

        (if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            vCommonApi?.transferCloudNew(map)
        }else{
            vCommonApi?.transferCloud(map)
        })!!.enqueue(object : Callback<BaseBean> {
                override fun onResponse(
                    call: Call<BaseBean>,
                    response: Response<BaseBean>
                ) {
                    //吧上面刷新界面,其他地出用的到
                    val event = BusEvent()
                    event.mTarget = "refresh_order_list"
                    EventBusUtil.sendEvent(event)
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            ll_bottom.visibility = View.GONE
                            ll_choose_address.visibility = View.GONE
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity4, response.body()!!.msg)
                            getOrderDetails()
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity4, response.body()!!.msg)
                        }

                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })

    }
    /**
     * The synthetic view references used throughout come from this layout.
     */
    override fun getLayoutResource(): Int = R.layout.activity_order_details_dealer_shipment_wholesale4

    override fun getToolBarTitle(): Int = R.string.txt_order_details

    /**
     * Taps on product rows are not handled.
     */
    override fun onItemClick(itemView: View, position: Int) {

    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {


        }
    }



    /**
     * Runs on the main thread, since it touches views through getOrderDetails. Only the
     * "OrderSuccessActivity_returnextsign" target triggers a reload, and all other targets are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.mTarget == "OrderSuccessActivity_returnextsign") {
            getOrderDetails()
        }

    }
}
