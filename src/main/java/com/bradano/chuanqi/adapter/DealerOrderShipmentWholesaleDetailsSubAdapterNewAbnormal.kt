/*
 * Binds each way-list entry of an abnormal wholesale order into a row with a consignee contact
 * line, a delivery address and a nested goods list. Every row reads its contact and address from
 * the adapter's own public fields, not from the bound item, so all rows show the same address. The
 * caller fills those fields before the rows bind. On each bind, convert sets the item's way id to
 * "1", fills the address block for that case and attaches a fresh goods sub-adapter.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoAbnormalBean
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.myliving.base.BaseRvAdapter

class DealerOrderShipmentWholesaleDetailsSubAdapterNewAbnormal(
    context: Context,
    mDatas: MutableList<GetWSOrderInfoAbnormalBean.DataBean.WayListBean>,
    var chooseWayId: String
) :
    BaseRvAdapter<GetWSOrderInfoAbnormalBean.DataBean.WayListBean>(context, mDatas) {

    /**
     * These fields default to empty strings and are read only at bind time, so they must be set
     * before the list binds or is refreshed, or the rows show blanks.
     */
    var consignee=""
    var mobile=""
    var country_name=""
    var province_name=""
    var city_name=""
    var district_name=""
    var address=""
    internal var status=""
    internal var order_handle=""
    internal var format_daan_pay_price=""

    fun getStatus(): String {
        return status
    }

    fun setStatus(status: String) {
        this.status = status
    }

    fun getorder_handle(): String {
        return order_handle
    }

    fun setorder_handle(order_handle: String) {
        this.order_handle = order_handle
    }

    fun getFormat_daan_pay_price(): String {
        return format_daan_pay_price
    }

    fun setFormat_daan_pay_price(format_daan_pay_price: String) {
        this.format_daan_pay_price = format_daan_pay_price
    }

    /**
     * Each way entry inflates this row layout, which holds the address block and both nested
     * lists.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout2_abnormal
    }

    override fun convert(
        holder: ViewHolder,
        data: GetWSOrderInfoAbnormalBean.DataBean.WayListBean,
        position: Int
    ) {
        val llAddressInfo = holder.getView(R.id.ll_address_info) as LinearLayout
        //配送地址标题
        val tvAddressTitle = holder.getView(R.id.tv_address_title) as TextView
        //配送地址具体信息
        val tvAddressContext = holder.getView(R.id.tv_address_context) as TextView
        val tvCoulFree = holder.getView(R.id.tv_coul_free) as TextView
        //配送地址联系方式
        val tvContactDetails = holder.getView(R.id.tv_contact_details) as TextView
        val tvStatus2 = holder.getView(R.id.tv_status2) as TextView
        val tvStatus3 = holder.getView(R.id.tv_status3) as TextView
        val tvStatus4 = holder.getView(R.id.tv_status4) as TextView
        val llWayInfo = holder.getView(R.id.ll_consignee_status) as LinearLayout
        val llAddressBackground = holder.getView(R.id.ll_consignee_information) as LinearLayout
        //先行配送/代客下单
        val tvBehalfOf = holder.getView(R.id.tv_behalf_of) as TextView
        // The title size is reset to 12sp on every bind, so a recycled row never keeps a different
        // size.
        tvAddressTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        //转增【赠品】
        val tvTurnGift = holder.getView(R.id.tv_transfer_gift) as TextView
        val tvTransfer = holder.getView(R.id.tv_transfer) as TextView
        val tvTransferExtra = holder.getView(R.id.tv_amount) as TextView
        val tvAmountGift = holder.getView(R.id.tv_amount_gift) as TextView
        //转增【起送价】
        val tvTurn = holder.getView(R.id.tv_turn) as TextView

        //赠品列表
        val listGiveaway = holder.getView(R.id.list_giveaway) as RecyclerView
        //商品列表
        val listShippingMethodSub = holder.getView(R.id.list_shipping_method_sub) as RecyclerView

        // Long press copies the contact line and the address to the clipboard
        llAddressInfo.setOnLongClickListener {
            // Reads the text views as they stand, so it copies whatever the last bind of this
            // holder put there, with the contact line first and the address after a newline.
            val addressContactText = tvContactDetails.getText().toString() + "\n" + tvAddressContext.getText().toString()
            FileUtils.CopyToClipboard(context, addressContactText, context.getString(R.string.txt_replicated))
            // Returning true consumes the long press, so no regular click fires after it.
            true
        }

        // The item's way id is overwritten with "1" on every bind, so the empty check passes, the
        // "1" branch runs and the goods sub-adapter also receives "1".
        data.setChoose_way_id("1")
        if (!TextUtils.isEmpty(data.getChoose_way_id())) {
            // The behalf-of label is hidden for any non-empty way id.
            tvBehalfOf.setVisibility(View.GONE)
            when (data.getChoose_way_id()) {
                "1" -> {
                    // This local string shadows the title TextView above. Name and mobile are
                    // joined by one space, e.g. "A 123". The four address parts are joined with no
                    // separator, e.g. "P", "C", "D", "X" gives "PCDX".
                    val tvAddressTitle = "$consignee $mobile"
                    tvAddressContext.setText("$province_name$city_name$district_name$address")
                    tvContactDetails.setText(tvAddressTitle)
                    llAddressBackground.setBackgroundResource(R.drawable.grey_f6_background_10r)
                }
            }
        }
        // A new sub-adapter is built on every bind, even when the nested list already has one.
        val goodsAdapter = DealerOrderShipmentWholesaleDetailsSubSubAdapterAbnormal(
            context!!,
            data.getGoods_list(),
            data.getChoose_way_id()
        )
        // A null adapter means this holder's nested list is bound for the first time, so its
        // layout manager is set only once. Recycled holders keep that manager. They get the new
        // adapter, which is first passed the same goods list its constructor already received.
        if (listShippingMethodSub.getAdapter() == null) {
            listShippingMethodSub.setLayoutManager(LinearLayoutManager(listShippingMethodSub.getContext()))
            listShippingMethodSub.setAdapter(goodsAdapter)
        } else {
            goodsAdapter.updatalist(data.getGoods_list())

            listShippingMethodSub.setAdapter(goodsAdapter)
        }

    }
}
