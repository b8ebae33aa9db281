package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * This screen shows a dealer's wholesale shipment order. It reacts to EventBus events from its
 * list items by opening the scan, choose-way, logistics or pay screens.
 */
class DealerOrderShipmentWholesaleDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener {
    private lateinit var getWSOrderInfoBean: GetWSOrderInfoBean.DataBean
    private var goods_img: String? = null
    private var order_id: String? = null
    private var class_id: String? = null
    private var gift_ow_id: String? = null
    override fun getLayoutResource(): Int {

        return R.layout.activity_order_details_dealer_shipment_wholesale
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_order_details
    }


    companion object {
    }


    /***************
     * EventBus处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "ScanCodeWholesShipmentActivity_scan" -> {
                    if (event.mMsg != null) {
                        // The cast throws ClassCastException if mMsg holds any other type. The
                        // same applies to each cast on mMsg below.
                        val mdata = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean
                        val goods_name = mdata.goods_name.toString()
                        val type_id = event.mTarget.toString()

                        SharePrefsUtils.put(this, "user", "ExecutionTimes", "0");

                        // Reuses this activity's own intent as the launch intent
                        if (TextUtils.isEmpty(mdata.is_gift) || mdata.is_gift != "1") {
                            intent.setClass(this, ScanCodeWholesShipmentActivity::class.java)
                        }
                        if (goods_name.isNotEmpty()) {
                            intent.putExtra("goods_name", goods_name)
                        }
                        // This check is on a literal empty string, so it is always false and
                        // goods_img is never put here.
                        if (!TextUtils.isEmpty("")) {
                            intent.putExtra("goods_img", "")
                        }
                        if (!TextUtils.isEmpty(mdata.ow_id)) {
                            // The goods entry's ow_id is passed under the key "order_id".
                            intent.putExtra("order_id", mdata.ow_id)
                        }
                        intent.putExtra("class_name", "WholesaleManagementSubActivity")
                        startActivity(intent)
                    }
                }
                "ScanCodeWholesShipmentActivity" -> {

                    if (event.mMsg != null) {
                        val mdata = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
                        // owg_list[0] assumes the goods entry has at least one owg item. An empty
                        // list throws IndexOutOfBoundsException.
                        val goods_name = mdata.owg_list[0].goods_name
                        val type_id = event.mTarget.toString()
                        // getWSOrderInfoBean is lateinit. Reading it before the order details are
                        // loaded throws UninitializedPropertyAccessException.
                        val goods_number = getWSOrderInfoBean.goods_number.toString()
                        // The prefix from txt_item_tip1 is always joined in front of the count.
                        // That makes send_number non-empty whenever that string resource is
                        // non-empty, so the check below passes in that case.
                        val send_number = getString(R.string.txt_item_tip1) + mdata.owg_list[0].goods_number
                        val surplus_number = getWSOrderInfoBean.no_send_number.toString()
                        val order_sn = getWSOrderInfoBean.order_sn.toString()
                        val order_id = mdata.owg_list[0].ow_id.toString()

                        val intent = Intent()
                        // When is_gift is exactly "1", the give-away choose-way screen opens.
                        // Every other value, including null or empty, opens the regular one.
                        if (!TextUtils.isEmpty(mdata.is_gift) && mdata.is_gift == "1") {
                            intent.setClass(this, DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway::class.java)
                        } else {
                            intent.setClass(this, DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity::class.java)
                        }
                        if (!TextUtils.isEmpty(goods_name)) {
                            intent.putExtra("goods_name", goods_name)
                        }
                        if (order_id.isNotEmpty()) {
                            // The owg item's ow_id is passed as "ow_id". The parent order id goes
                            // separately as "order_id".
                            intent.putExtra("ow_id", order_id)
                        }

                        if (!TextUtils.isEmpty(mdata.ship_type)) {
                            intent.putExtra("ship_type", mdata.ship_type)
                        }
                        if (!TextUtils.isEmpty(goods_img)) {
                            intent.putExtra("goods_img", goods_img)
                        }
                        if (send_number.isNotEmpty()) {
                            intent.putExtra("send_number", send_number)
                        }
                        if (goods_number.isNotEmpty()) {
                            intent.putExtra("goods_number", goods_number)
                        }
                        if (surplus_number.isNotEmpty()) {
                            intent.putExtra("surplus_number", surplus_number)
                        }
                        // toString() on a null order_id yields the text "null". That is not empty,
                        // so the extra is still put.
                        if (!TextUtils.isEmpty(getWSOrderInfoBean.order_id.toString())) {
                            intent.putExtra("order_id", getWSOrderInfoBean.order_id.toString())
                        }
                        if (order_sn.isNotEmpty()) {
                            intent.putExtra("order_sn", order_sn)
                        }

                        if (!TextUtils.isEmpty(class_id)) {
                            intent.putExtra("class_id", class_id)
                        }
                        intent.putExtra("class_name", "WholesaleManagementSubActivity")
                        startActivity(intent)
                    }
                }
                "ScanCodeWholesShipmentActivity_S" -> {

                    if (event.mMsg != null) {
                        val mdata = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
                        val goods_name = mdata.owg_list[0].goods_name
                        val type_id = event.mTarget.toString()
                        val goods_number = getWSOrderInfoBean.goods_number.toString()
                        val send_number = getString(R.string.txt_item_tip1) + mdata.owg_list[0].goods_number
                        val surplus_number = getWSOrderInfoBean.no_send_number.toString()
                        val order_sn = getWSOrderInfoBean.order_sn.toString()
                        // Unlike the branch above, the ow_id comes from the goods entry itself,
                        // not from its first owg item.
                        val order_id = mdata.ow_id.toString()

                        val intent = Intent()
                        // ExecutionTimes is reset to "0" in shared prefs before the scan screen
                        // opens. It is also passed as an extra below.
                        SharePrefsUtils.put(this, "user", "ExecutionTimes", "0");

                        // A target class is set only for items that are not gifts. For a gift item
                        // this new Intent gets no class from this code.
                        if (TextUtils.isEmpty(mdata.is_gift) || mdata.is_gift != "1") {
                            intent.setClass(this, ScanCodeWholesShipmentActivity::class.java)
                        }

                        if (!TextUtils.isEmpty(goods_name)) {
                            intent.putExtra("goods_name", goods_name)
                        }
                        if (!TextUtils.isEmpty(mdata.ship_type)) {
                            intent.putExtra("ship_type", mdata.ship_type)
                        }
                        if (!TextUtils.isEmpty(goods_img)) {
                            intent.putExtra("goods_img", goods_img)
                        }
                        if (send_number.isNotEmpty()) {
                            intent.putExtra("send_number", send_number)
                        }
                        if (surplus_number.isNotEmpty()) {
                            intent.putExtra("surplus_number", surplus_number)
                        }
                        if (order_id.isNotEmpty()) {
                            intent.putExtra("order_id", order_id)
                        }
                        if (order_sn.isNotEmpty()) {
                            intent.putExtra("order_sn", order_sn)
                        }
                        if (!TextUtils.isEmpty(class_id)) {
                            intent.putExtra("class_id", class_id)
                        }
                        if (type_id.isNotEmpty()) {
                            intent.putExtra("type_id", type_id)
                        }
                        // This writes the same keys and values as the earlier puts, so the extras
                        // end up unchanged.
                        if (!TextUtils.isEmpty(goods_name)) {
                            intent.putExtra("goods_name", goods_name)
                        }
                        if (!TextUtils.isEmpty(mdata.ship_type)) {
                            intent.putExtra("ship_type", mdata.ship_type)
                        }
                        intent.putExtra("ExecutionTimes", "0")
                        intent.putExtra("class_name", "WholesaleManagementSubActivity")
                        startActivity(intent)
                    }
                }
                "dealer_return" ->{
                    finish()
                }
                "look_over_logistics" -> {
                    if (event.mMsg != null) {
                        var dataBean = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean

                        val bundle = Bundle()
                        // This uses this activity's own order_id field, not the order id inside
                        // the event bean.
                        bundle.putString("order_id", order_id)
                        bundle.putString("order_type", "1")
                        // is_deliver "5" switches order_type from "1" to "2". Any other value
                        // keeps "1".
                        if (!TextUtils.isEmpty(dataBean.is_deliver) && dataBean.is_deliver == "5") {
                            bundle.putString("order_type", "2")
                        }
                        if (!TextUtils.isEmpty(dataBean.is_gift)) {
                            bundle.putString("is_gift", dataBean.is_gift)
                        }
                        bundle.putString("ow_id", dataBean.ow_id)
                        bundle.putString("is_myorder", "1")
                        bundle.putString("is_superior", "1")
                        openActivity(PackageInforListActivity::class.java, bundle)
                    }
                }
                "make_up_logistics" -> {
                    if (event.mMsg != null) {
                        var dataBean = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean

                        val bundle = Bundle()
                        bundle.putString("order_id", order_id)
                        bundle.putString("order_type", "1")
                        if (!TextUtils.isEmpty(dataBean.is_deliver) && dataBean.is_deliver == "5") {
                            bundle.putString("order_type", "2")
                        }
                        if (!TextUtils.isEmpty(dataBean.is_gift)) {
                            bundle.putString("is_gift", dataBean.is_gift)
                        }
                        bundle.putString("ow_id", dataBean.ow_id)
                        bundle.putString("is_myorder", "1")
                        openActivity(PackageInfoLogisticsListActivity::class.java, bundle)
                    }
                }
                "transferCloud_scan_gift" -> {
                    if (event.mMsg != null) {
                        if (event.mTarget != null) {
                            // mTarget is stored as gift_ow_id before ToastView runs. A non-String
                            // target throws here.
                            var data = event.mTarget as String?
                            gift_ow_id = data as String

                        }
                        // An empty bean is the fallback. If the cast below fails, the exception is
                        // swallowed and ToastView receives this default.
                        var bean = GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean()
                        try {
                            if (event.mMsg != null) {
                                bean = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean
                            }
                        } catch (e: Exception) {
                        }

                        // The second argument "1" marks the gift path. The non-gift scan passes
                        // "".
                        ToastView(bean, "1")
                    }
                }
                "PayOrderActivity_pay" -> {
                    if (event.mMsg != null) {
                        val mdata = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
                        val bundle = Bundle()
                        // order_type is fixed at "2" here, and order_id comes from the loaded
                        // order bean.
                        bundle.putString("order_id", getWSOrderInfoBean.order_id.toString())
                        bundle.putString("order_type", "2")

                        if (!TextUtils.isEmpty(mdata.is_gift)) {
                            bundle.putString("is_gift", mdata.is_gift)
                        }
                        bundle.putString("ow_id", mdata.ow_id)

                        //为1时是 新下单订单
                        var strdata = "" as String?
                        strdata = SharePrefsUtils.get(this, "user", "is_new_order", "") as String
                        // Only the stored value "1" opens the new pay screen. A missing or other
                        // value opens the older one.
                        if (!TextUtils.isEmpty(strdata) && strdata == "1") {
                            openActivity(PayOrderNewActivity::class.java, bundle)
                        } else {
                            openActivity(PayOrderActivity::class.java, bundle)
                        }

                    }
                }
                "transferCloud_scan" -> {
                    if (event.mMsg != null) {
                        ToastView(event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean, "")
                    }
                }
            }
        }
        // This block runs for every event, after the tag switch above. "dealer_return" reaches
        // finish() from both blocks, and a null tag matches nothing here.
        when (event.tag) {
            "dealer_return" -> {
                finish()
            }
            "ShipEditOrderActivity_returnextsign" -> {
                finish()
            }
        }
        // This compares mTarget, not tag. Any event whose target equals this string reloads the
        // order details, whatever its tag.
        if (event.mTarget == "OrderSuccessActivity_returnsellextsign") {
            getOrderDetails()
        }
    }



    override fun onItemClick(itemView: View, position: Int) {

    }

    /**
     * This is a second subscriber for MessageEvent. Its tags duplicate the close tags handled for
     * BusEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        // The !! throws a NullPointerException when a MessageEvent arrives with a null message.
        when (messageEvent.message!!) {
            "dealer_return" -> {
                finish()
            }
            "ShipEditOrderActivity_returnextsign" -> {
                finish()
            }
        }
    }

}
