package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Details screen for a wholesale shipment order. It loads one order and sets every view, including
 * the bottom buttons, from the order's order_handle, status and gift data.
 */
class DealerOrderShipmentWholesaleDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener {

    companion object

    private var order_id: String? = null
    private var vCommonApi: VCommonApi? = null
    /**
     * This is assigned only inside a successful response. Reading it before the first successful
     * load throws UninitializedPropertyAccessException.
     */
    private lateinit var getWSOrderInfoBean: GetWSOrderInfoBean.DataBean
    /**
     * Holds the last order_handle parsed as an integer. It keeps its previous value when
     * order_handle is empty or not numeric.
     */
    private var status = 0
    private var products: MutableList<GetWSOrderInfoBean.DataBean.WayListBean> = ArrayList()
    private var gitfList: MutableList<GetWSOrderInfoBean.DataBean.GiftInfoBean.OrderWayGoodsBean> = ArrayList()
    private var buy_id: String = ""
    private var class_id: String? = null
    /**
     * "1" when the current order lets the user claim gifts, and otherwise "".
     */
    private var is_gift = ""
    private var is_system_contract = ""
    private var use_sign_system = ""
    //获取订单详情并刷新页面
    private fun getOrderDetails() {

        // With no logged-in user, no request is made. The dialog is closed so the screen does not
        // stay stuck loading.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        // Without an order id, nothing is fetched. The dialog is closed and the current content is
        // kept.
        if (TextUtils.isEmpty(order_id)) {
            onDialogEnd()
            return
        }

        // A TreeMap keeps the request parameters sorted by key. The result of putAddConstantParams
        // is cast back to TreeMap, so that call must keep returning a TreeMap or the cast throws
        // before any request is sent.
        var map: TreeMap<String, String> = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(order_id)){
            map["order_id"] = order_id!!
        }
        // Always "0" for this screen, for both endpoints.
        map["is_myorder"] = "0"
        // The stored is_new_order flag selects the endpoint. Only the exact value "1" uses
        // GetWSOrderInfoNew. Anything else, including the "" default, uses GetWSOrderInfo. Both
        // branches render the response the same way, except that only the new branch fills
        // is_system_contract and use_sign_system.
        var is_new_order = SharePrefsUtils.get(this,"user","is_new_order","") as String
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1"){
            map=UrlConstant.putAddConstantParams(map = map) as TreeMap<String, String>
            var call:Call<GetWSOrderInfoBean> ?=null
            // If vCommonApi is null, call stays null and the !! below throws outside any try
            // block.
            call = vCommonApi?.GetWSOrderInfoNew(map)
            call!!.enqueue(object :Callback<GetWSOrderInfoBean>{
                override fun onResponse(
                    call: Call<GetWSOrderInfoBean>,
                    response: Response<GetWSOrderInfoBean>
                ) {
                    // The loading dialog is closed before the body is parsed. It therefore closes
                    // even when parsing throws and the exception is swallowed below.
                    onDialogEnd()
                    try {
                        // Cleared before any check so that a failed or partial response cannot
                        // leave the previous order's value behind.
                        is_system_contract = ""
                        // A null body makes !! throw. The catch swallows it, so neither data nor a
                        // toast appears. A code other than 200 shows the server's msg instead.
                        if (response.body()!!.code==200) {
                            if (response.body()!!.data != null) {
                                var mData = response.body()!!.data
                                // The gift section is hidden at the start of every refresh. Only
                                // the is_gift and gift_info checks below can show it again.
                                findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.GONE
                                getWSOrderInfoBean = mData
                                //送货列表中礼品名称及数量
                                if (!TextUtils.isEmpty(mData.gift_number)) {
                                    findViewById<LinearLayout>(R.id.ll_gift_amount).visibility=View.VISIBLE
                                    findViewById<TextView>(R.id.tv_gift_amount).text=mData.gift_number
                                }
                                // Set again from data. An empty server value leaves it as "".
                                is_system_contract = ""
                                if (!TextUtils.isEmpty(mData.is_system_contract)){
                                    is_system_contract=mData.is_system_contract
                                }
                                // Same rule as is_system_contract: it is empty unless the server
                                // sends a value. The old-endpoint branch never touches it.
                                use_sign_system = ""
                                if (!TextUtils.isEmpty(mData.use_sign_system)){
                                    use_sign_system=mData.use_sign_system
                                }
                                //礼品送货地址信息
                                findViewById<LinearLayout>(R.id.ll_choose_address).visibility=View.GONE
                                // Cleared before refilling so that repeated refreshes do not
                                // append duplicate gift rows.
                                gitfList?.clear()
                                if (mData.gift_info != null && mData.gift_info.size > 0) {
                                    findViewById<LinearLayout>(R.id.ll_choose_address).visibility =
                                        View.VISIBLE
                                    // Only the first gift_info entry supplies the listed goods,
                                    // delivery method, consignee and address. Any later entries
                                    // feed only the choose_way_id check further down.
                                    gitfList?.addAll(mData.gift_info.get(0).order_way_goods)
                                    findViewById<TextView>(R.id.tv_delivery_method).text=mData.gift_info.get(0).choose_way_name

                                    // The parts are joined with no separator. In Kotlin string
                                    // concatenation, a null part appears as the text "null". For
                                    // example, a country, a province and a city, then a null
                                    // district, then "Road 1" reads as the first three names
                                    // followed by "nullRoad 1".
                                    var choose_address=mData.gift_info.get(0).country_name+mData.gift_info.get(0).province_name+
                                            mData.gift_info.get(0).city_name+mData.gift_info.get(0).district_name+mData.gift_info.get(0).address
                                    findViewById<TextView>(R.id.tv_consignee).text=mData.gift_info.get(0).consignee+" "+mData.gift_info.get(0).mobile
                                    findViewById<TextView>(R.id.tv_location).text=choose_address
                                }
                                gitfListAdapter.updatalist(gitfList)
                                // Reset on each load. is_gift becomes "1" only when the server
                                // sends exactly "1". "0", "3" and any other value leave it as "".
                                is_gift = ""
                                if (!TextUtils.isEmpty(mData.is_gift) && mData.is_gift == "0") {
                                    findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.GONE
                                }
                                if (!TextUtils.isEmpty(mData.is_gift) && mData.is_gift == "1") {
                                    //1用户领取赠品
                                    is_gift = "1"
                                    findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.GONE
                                }
                                if (!TextUtils.isEmpty(mData.is_gift) && mData.is_gift == "3") {
                                    //3 礼物重选
                                    findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.GONE
                                    findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.INVISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.VISIBLE
                                }
                                //礼品
                                if (mData.gift_info!=null && mData.gift_info.size>0){
                                    // Set to true when any gift entry uses choose_way_id "1". In
                                    // that case the gift address row is shown, and otherwise it is
                                    // hidden.
                                    var szgif = false
                                    for (item in mData.gift_info){
                                        if (item.choose_way_id=="1"){
                                            szgif=true
                                            break
                                        }
                                    }
                                    // Reached only when gift_info is non-empty. With no gifts,
                                    // rl_gifts_address keeps its previous visibility.
                                    if (szgif){
                                        findViewById<RelativeLayout>(R.id.rl_gifts_address).visibility=View.VISIBLE
                                    }else{
                                        findViewById<RelativeLayout>(R.id.rl_gifts_address).visibility=View.GONE
                                    }
                                }

                                // Runs after the is_gift blocks above and overrides them. For any
                                // order_handle other than 5, 6, 7 or 10, the three gift action
                                // rows are hidden. ll_is_gift is then shown only when gift_info is
                                // non-empty, whatever is_gift said. Moving this block above the
                                // is_gift checks would let those checks decide the final state
                                // instead.
                                if (mData.order_handle !="5" && mData.order_handle !="6" && mData.order_handle !="7" && mData.order_handle !="10" ){
                                    findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility = View.INVISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility = View.INVISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_gifts).visibility = View.INVISIBLE

                                    if (mData.gift_info != null && mData.gift_info.size > 0) {
                                        findViewById<LinearLayout>(R.id.ll_is_gift).visibility = View.VISIBLE
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_is_gift).visibility = View.GONE
                                    }
                                }
                                // Read on every response, so a change in the stored login role
                                // takes effect on the next refresh. "0" is the default when
                                // nothing is stored.
                                var is_admin_login = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity,"user","is_admin_login", "0") as String
                                // A second override for order_handle "1". Because "1" is not in
                                // 5/6/7/10, the block above has always run first and hidden the
                                // gift rows. For an admin login (is_admin_login == "1"), this
                                // restores the rows for is_gift "3" or "1". For any other login,
                                // it hides them again, with rl_no_gifts set to GONE rather than
                                // INVISIBLE.
                                if (!TextUtils.isEmpty(mData.order_handle) && (mData.order_handle.toString()=="1")){
                                    if (!TextUtils.isEmpty(is_admin_login) && is_admin_login == "1"){
                                        if (!TextUtils.isEmpty(mData.is_gift) && ( mData.is_gift == "3")){
                                            //3 礼物重选
                                            findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.GONE
                                            findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.INVISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.VISIBLE
                                        }else if (!TextUtils.isEmpty(mData.is_gift) && (mData.is_gift == "1")){
                                            //1用户领取赠品
                                            findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.GONE
                                        }
                                    }else{
                                        findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.GONE
                                        findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.INVISIBLE
                                        findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.INVISIBLE
                                    }
                                }
                                // Kept for later actions on this order. Each successful load
                                // overwrites it.
                                buy_id = response.body()!!.data.buy_id
                                findViewById<TextView>(R.id.tv_order_num).text = mData.order_sn+""
                                findViewById<TextView>(R.id.tv_order_status).text = mData.status_name
                                findViewById<TextView>(R.id.tv_order_add_time).text = mData.add_time+""
                                findViewById<TextView>(R.id.tv_order_buyer).text = mData.user_name + " " + mData.mobile

                                // The fare views are only ever shown here, never hidden. An empty
                                // price leaves them as they were, and tv_pay_price keeps its
                                // earlier text.
                                if (!TextUtils.isEmpty(mData.format_daan_pay_price)){
                                    findViewById<TextView>(R.id.tv_fare).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_fare_title).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_fare).text = mData.format_daan_pay_price
                                    findViewById<TextView>(R.id.tv_pay_price).text = mData.format_daan_pay_price
                                }
                                findViewById<TextView>(R.id.tv_total_price_).text = mData.format_goods_amount
                                findViewById<TextView>(R.id.tv_total_number).text = mData.total_number.toString()

                                // Cleared before refilling, so an empty or null way_list leaves
                                // the product list empty rather than stale.
                                products?.clear()
                                if (!TextUtils.isEmpty(mData.order_remark)){
                                    findViewById<TextView>(R.id.tv_re_content).text = mData.order_remark
                                }
                                if (mData.way_list != null && mData.way_list.size > 0) {
                                    products?.addAll(mData.way_list)
                                }
                                // The price, status and order_handle are set on the adapter
                                // alongside the new list. notifyDataSetChanged then redraws the
                                // rows, so they reflect the current order state.
                                productAdapter.format_daan_pay_price = mData.format_daan_pay_price
                                productAdapter.updatalist(products)
                                productAdapter.status = mData.status
                                productAdapter.setorder_handle(mData.order_handle)
                                productAdapter.notifyDataSetChanged()

                                findViewById<TextView>(R.id.tv_total_number_of_goods).text = mData.total_number.toString() + ""
                                if (!TextUtils.isEmpty(mData.format_shipping_free)) {
                                    findViewById<TextView>(R.id.tv_courier_fee).text = mData.format_shipping_free
                                }

                                // This runs after format_shipping_free is written and wins over
                                // it. For status "1" or "2", the courier fee always reads as "to
                                // be confirmed".
                                if (mData.status == "1" || mData.status == "2") {
                                    findViewById<TextView>(R.id.tv_courier_fee).text = getString(R.string.txt_to_be_confirmed)
                                }
                                if (mData.order_discounts != null) {
                                    if (!TextUtils.isEmpty(mData.order_discounts.format_total_price)) {
                                        findViewById<TextView>(R.id.tv_order_price).text = mData.order_discounts.format_total_price
                                    }
                                    if (!TextUtils.isEmpty(mData.order_discounts.format_discounts_price)) {
                                        // The discount is shown as a negative amount. For example,
                                        // "5.00" from the server is displayed as "-5.00". An empty
                                        // value keeps the previous text.
                                        findViewById<TextView>(R.id.tv_discount).text = "-" + mData.order_discounts.format_discounts_price
                                    }
                                }
                                if (!TextUtils.isEmpty(mData.order_handle)) {
                                    // Integer.valueOf throws NumberFormatException when
                                    // order_handle is not a plain integer. The catch below
                                    // swallows it, so the button switch, the shipped counts and
                                    // the retail rule are skipped and the screen is left half
                                    // updated.
                                    status = Integer.valueOf(mData.order_handle)
                                    // ll_scan is hidden for every order_handle, and only case "2"
                                    // shows it again. Handle values without a case, such as "3",
                                    // change no buttons, so buttons keep whatever state they had
                                    // before.
                                    findViewById<LinearLayout>(R.id.ll_scan).visibility = View.GONE
                                    //按订单处理状态切换底部按钮
                                    when (mData.order_handle) {
                                        "10" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "9"->{
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE

                                        }
                                        "8"->{
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_151)
                                        }
                                        "7"->{
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "6" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "5" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "4" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_confirmation_completed)
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                        }
                                        "2" -> {
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_payment_method).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_center_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_scan).visibility = View.VISIBLE
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.GONE
                                        }
                                        "1" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_payment_method).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_center_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_confirmed_paid)
                                        }
                                        "0" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_payment_method).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_center_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.GONE
                                        }
                                    }
                                }

                                // The shipped and not-shipped counts are written only if nothing
                                // above threw. Otherwise they keep their earlier text.
                                findViewById<TextView>(R.id.tv_total_orders).text = mData.total_number.toString() + ""
                                findViewById<TextView>(R.id.tv_shipped).text = mData.send_number.toString() + ""
                                findViewById<TextView>(R.id.tv_not_shipped).text = mData.no_send_number.toString() + ""

                                // Runs after the when block, which may have shown tv_left_btn.
                                // Retail orders always end with the left button hidden, whatever
                                // order_handle asked for.
                                if (!TextUtils.isEmpty(class_id) && class_id == "retail") {
                                    findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                }
                            }
                        }else{
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                        }
                    }catch (e:Exception){

                    }
                }

                // A network failure only closes the dialog. The screen keeps whatever the last
                // successful load displayed, and no message is shown.
                override fun onFailure(call: Call<GetWSOrderInfoBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    }catch (e:Exception){}
                }

            })
        }else{

            // This is the old endpoint. Parsing matches the branch above, except that
            // is_system_contract and use_sign_system are not updated here.
            map=UrlConstant.putAddConstantParams(map = map) as TreeMap<String, String>
            var call: Call<GetWSOrderInfoBean>? = null
            // A null vCommonApi leaves call null, and enqueue then fails on !! before any request
            // is made.
            call = vCommonApi?.GetWSOrderInfo(map)

            call!!.enqueue(object : Callback<GetWSOrderInfoBean> {
                override fun onResponse(call: Call<GetWSOrderInfoBean>, response: Response<GetWSOrderInfoBean>) {
                    // The dialog is closed first so that a parsing exception cannot leave it open.
                    onDialogEnd()
                    try {
                        // A null body throws here and is swallowed. A code other than 200 shows
                        // msg as a toast.
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                val mData = response.body()!!.data
                                // Reset at the start of each refresh, so the section shows only
                                // when the checks below ask for it.
                                findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.GONE
                                getWSOrderInfoBean = mData
                                //送货列表中礼品名称及数量
                                if (!TextUtils.isEmpty(mData.gift_number)) {
                                    findViewById<LinearLayout>(R.id.ll_gift_amount).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_gift_amount).text = mData.gift_number
                                }
                                //礼品送货地址信息
                                findViewById<LinearLayout>(R.id.ll_choose_address).visibility = View.GONE
                                // Cleared first so repeated loads do not accumulate rows.
                                gitfList?.clear()
                                if (mData.gift_info != null && mData.gift_info.size > 0) {
                                    findViewById<LinearLayout>(R.id.ll_choose_address).visibility = View.VISIBLE
                                    gitfList?.addAll(mData.gift_info.get(0).order_way_goods)
                                    findViewById<TextView>(R.id.tv_delivery_method).text = mData.gift_info.get(0).choose_way_name

                                    // Built from the first gift entry only, with no separators.
                                    // Null parts render as "null".
                                    val choose_address = mData.gift_info.get(0).country_name + mData.gift_info.get(0).province_name + mData.gift_info.get(0).city_name + mData.gift_info.get(0).district_name + mData.gift_info.get(0).address
                                    findViewById<TextView>(R.id.tv_consignee).text = mData.gift_info.get(0).consignee + " " + mData.gift_info.get(0).mobile
                                    findViewById<TextView>(R.id.tv_location).text = choose_address
                                }

                                gitfListAdapter?.updatalist(gitfList)
                                // Reset on every load. It becomes "1" only for server value "1".
                                is_gift = ""
                                if (!TextUtils.isEmpty(mData.is_gift) && mData.is_gift == "0") {
                                    findViewById<LinearLayout>(R.id.ll_is_gift).visibility = View.GONE
                                }
                                if (!TextUtils.isEmpty(mData.is_gift) && mData.is_gift == "1") {
                                    //1用户领取赠品
                                    is_gift = "1"
                                    findViewById<LinearLayout>(R.id.ll_is_gift).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_gifts).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility = View.GONE
                                }
                                if (!TextUtils.isEmpty(mData.is_gift) && mData.is_gift == "3") {
                                    //3 重选赠品
                                    findViewById<LinearLayout>(R.id.ll_is_gift).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility = View.GONE
                                    findViewById<RelativeLayout>(R.id.rl_gifts).visibility = View.INVISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility = View.VISIBLE
                                }
                                //送货地址礼品
                                if (mData.gift_info!=null && mData.gift_info.size>0){
                                    var szgif = false
                                    for (item in mData.gift_info){
                                        if (item.choose_way_id=="1"){
                                            szgif=true
                                            break
                                        }
                                    }
                                    if (szgif){
                                        findViewById<RelativeLayout>(R.id.rl_gifts_address).visibility=View.VISIBLE
                                    }else{
                                        findViewById<RelativeLayout>(R.id.rl_gifts_address).visibility=View.GONE
                                    }
                                }

                                // Same override as in the new-order branch. For order_handle
                                // outside 5, 6, 7 and 10, gift visibility depends only on whether
                                // gift_info has entries. It must stay after the is_gift blocks.
                                if (mData.order_handle !="5" && mData.order_handle !="6" && mData.order_handle !="7" && mData.order_handle !="10" ){
                                    findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility = View.INVISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility = View.INVISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_gifts).visibility = View.INVISIBLE

                                    if (mData.gift_info != null && mData.gift_info.size > 0) {
                                        findViewById<LinearLayout>(R.id.ll_is_gift).visibility = View.VISIBLE
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_is_gift).visibility = View.GONE
                                    }
                                }
                                // Re-read on every load. The default is "0".
                                var is_admin_login = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity,"user","is_admin_login", "0") as String
                                // Same order_handle "1" override as in the new-order branch. Admin
                                // logins get the gift rows back according to is_gift. Other logins
                                // have them hidden.
                                if (!TextUtils.isEmpty(mData.order_handle) && (mData.order_handle.toString()=="1")){
                                    if (!TextUtils.isEmpty(is_admin_login) && is_admin_login == "1"){
                                        if (!TextUtils.isEmpty(mData.is_gift) && ( mData.is_gift == "3")){
                                            //3 礼物重选
                                            findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.GONE
                                            findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.INVISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.VISIBLE
                                        }else if (!TextUtils.isEmpty(mData.is_gift) && (mData.is_gift == "1")){
                                            //1用户领取赠品
                                            findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.GONE
                                        }
                                    }else{
                                        findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.GONE
                                        findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.INVISIBLE
                                        findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.INVISIBLE
                                    }
                                }
                                buy_id = response.body()!!.data.buy_id
                                findViewById<TextView>(R.id.tv_order_num).text = mData.order_sn + ""
                                findViewById<TextView>(R.id.tv_order_status).text = mData.status_name
                                findViewById<TextView>(R.id.tv_order_add_time).text = mData.add_time + ""
                                findViewById<TextView>(R.id.tv_order_buyer).text = mData.user_name + " " + mData.mobile

                                // The fare views are shown only when a price exists. They are
                                // never hidden again during this refresh.
                                if (!TextUtils.isEmpty(mData.format_daan_pay_price)) {
                                    findViewById<TextView>(R.id.tv_fare).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_fare_title).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_fare).text = mData.format_daan_pay_price
                                    findViewById<TextView>(R.id.tv_pay_price).text = mData.format_daan_pay_price
                                }
                                findViewById<TextView>(R.id.tv_total_price_).text = mData.format_goods_amount
                                findViewById<TextView>(R.id.tv_total_number).text = mData.total_number.toString()

                                // Cleared first. A null or empty way_list then gives an empty
                                // list.
                                products?.clear()
                                if (!TextUtils.isEmpty(mData.order_remark)) {
                                    findViewById<TextView>(R.id.tv_re_content).text = mData.order_remark
                                }
                                if (mData.way_list != null && mData.way_list.size > 0) {
                                    products?.addAll(mData.way_list)
                                }
                                // The adapter fields are set together with the list, and the final
                                // notifyDataSetChanged redraws using all of them.
                                productAdapter.format_daan_pay_price = mData.format_daan_pay_price
                                productAdapter.updatalist(products)
                                productAdapter.status = mData.status
                                productAdapter.setorder_handle(mData.order_handle)
                                productAdapter.notifyDataSetChanged()

                                findViewById<TextView>(R.id.tv_total_number_of_goods).text = mData.total_number.toString() + ""
                                if (!TextUtils.isEmpty(mData.format_shipping_free)) {
                                    findViewById<TextView>(R.id.tv_courier_fee).text = mData.format_shipping_free
                                }
                                // Overrides the fee written just above whenever status is "1" or
                                // "2".
                                if (mData.status == "1" || mData.status == "2") {
                                    findViewById<TextView>(R.id.tv_courier_fee).text = getString(R.string.txt_to_be_confirmed)
                                }
                                if (mData.order_discounts != null) {
                                    if (!TextUtils.isEmpty(mData.order_discounts.format_total_price)) {
                                        findViewById<TextView>(R.id.tv_order_price).text = mData.order_discounts.format_total_price
                                    }
                                    if (!TextUtils.isEmpty(mData.order_discounts.format_discounts_price)) {
                                        // Prefixed with "-", so "5.00" becomes "-5.00".
                                        findViewById<TextView>(R.id.tv_discount).text = "-" + mData.order_discounts.format_discounts_price
                                    }
                                }
                                if (!TextUtils.isEmpty(mData.order_handle)) {
                                    // Same rule as the new-order branch: a non-numeric
                                    // order_handle throws here and the rest of the layout is
                                    // skipped silently.
                                    status = Integer.valueOf(mData.order_handle)
                                    // Hidden for all handles here, and re-shown only in case "2".
                                    findViewById<LinearLayout>(R.id.ll_scan).visibility = View.GONE
                                    //按订单处理状态切换底部按钮
                                    when (mData.order_handle) {
                                        "10"->{
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "9"->{
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                        }
                                        "8"->{
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_151)
                                        }
                                        "7"->{
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "6" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "5" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "4" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_confirmation_completed)
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                        }
                                        "2" -> {
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_payment_method).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_center_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_scan).visibility = View.VISIBLE
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.GONE
                                        }
                                        "1" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_payment_method).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_center_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_confirmed_paid)
                                        }
                                        "0" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_payment_method).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_center_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.GONE
                                        }
                                    }
                                }

                                findViewById<TextView>(R.id.tv_total_orders).text = mData.total_number.toString() + ""
                                findViewById<TextView>(R.id.tv_shipped).text = mData.send_number.toString() + ""
                                findViewById<TextView>(R.id.tv_not_shipped).text = mData.no_send_number.toString() + ""

                                // Must stay after the when block so that retail orders keep the
                                // left button hidden.
                                if (!TextUtils.isEmpty(class_id) && class_id == "retail") {
                                    findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {

                    }
                }

                // On failure, only the loading dialog is closed. The existing content stays on
                // screen.
                override fun onFailure(call: Call<GetWSOrderInfoBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    }catch (e:Exception){}
                }

            })
        }

    }
}
