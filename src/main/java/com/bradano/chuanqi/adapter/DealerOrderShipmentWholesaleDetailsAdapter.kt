/*
 * Binds each delivery way of a merchant's wholesale order detail, showing its icon and label and a
 * nested list of the goods sent that way. The caller sets status, format_daan_pay_price and
 * order_handle through the setters. convert reads them at bind time and copies them into a
 * DealerOrderShipmentWholesaleDetailsSubAdapter built for every row, together with that row's
 * goods_list and choose_way_id. Clicks on any nested goods item are reported upward as clicks on
 * the enclosing delivery-way row.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 我是商户
 * 商家端订单详情(待发货>>配送方式)
 * 配送方式适配器
 */
class DealerOrderShipmentWholesaleDetailsAdapter(context: Context, mDatas: List<GetWSOrderInfoBean.DataBean.WayListBean>) : BaseRvAdapter<GetWSOrderInfoBean.DataBean.WayListBean>(context, mDatas) {

    /**
     * Order-level values shared by all rows and handed to each nested adapter;
     * format_daan_pay_price is also shown as the third-party fee. A change reaches only the rows
     * bound after it is set.
     */
    internal var status = ""
    internal var format_daan_pay_price = ""
    internal var order_handle = ""

    fun getStatus(): String {
        return status
    }

    fun setStatus(status: String) {
        this.status = status
    }

    fun getFormat_daan_pay_price(): String {
        return format_daan_pay_price
    }

    fun setFormat_daan_pay_price(format_daan_pay_price: String) {
        this.format_daan_pay_price = format_daan_pay_price
    }

    fun getorder_handle(): String {
        return order_handle
    }

    fun setorder_handle(order_handle: String) {
        this.order_handle = order_handle
    }

    override fun convert(holder: ViewHolder, data: GetWSOrderInfoBean.DataBean.WayListBean, position: Int) {

        // These casts fail if the row layout lacks any of these ids or holds a different view type
        // there.
        val tvShippingMethod = holder.getView(R.id.tv_shipping_method_info) as TextView//方式
        val listShippingMethod = holder.getView(R.id.list_shipping_method) as RecyclerView//快递列表

        val imageView = holder.getView(R.id.iv_icon) as ImageView//图标
        val rlCoul = holder.getView(R.id.rl_coul) as RelativeLayout
        val tvCoulFree = holder.getView(R.id.tv_coul_free) as TextView
        //配送方式
        if (!TextUtils.isEmpty(data.choose_way_id)) {
            tvShippingMethod.setText(data.choose_way_name)
            when (data.choose_way_id) {
                "1" -> {
                    rlCoul.setVisibility(View.GONE)
                    imageView.setImageResource(R.mipmap.ic_express_delivery)
                    tvShippingMethod.setText(context.getString(R.string.txt_express_delivery))//"快递配送"
                }
                "2" -> {
                    rlCoul.setVisibility(View.GONE)
                    imageView.setImageResource(R.mipmap.ic_self_mention)
                    tvShippingMethod.setText(context.getString(R.string.txt_since_mentioning))//"到店领取"
                }
                "3" -> {
                    rlCoul.setVisibility(View.VISIBLE)
                    imageView.setImageResource(R.mipmap.ic_third_part)
                    tvShippingMethod.setText(context.getString(R.string.txt_third_))//"第三方配货"
                    tvCoulFree.setText(format_daan_pay_price + "")
                }
                else -> {
                }
            }
        }
        val adapter = DealerOrderShipmentWholesaleDetailsSubAdapter(context!!, data.goods_list, data.choose_way_id)

        adapter.setFormat_daan_pay_price(format_daan_pay_price)
        adapter.setorder_handle(order_handle)
        adapter.setStatus(status)
        adapter.chooseWayId = data.choose_way_id//配送方式ID

        // The nested click passes the outer position, not the nested pos, so tapping any goods
        // item reports its delivery-way row.
        adapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(itemView: View, pos: Int) {
                if (onItemClickListener != null) onItemClickListener!!.onItemClick(itemView, position)
            }

            override fun onItemChildClick(childView: View, position: Int) {}
        }
        // The layout manager is set only the first time this RecyclerView gets an adapter. On
        // later binds the new sub-adapter is filled again through updatalist and replaces the old
        // one via setAdapter.
        if (listShippingMethod.getAdapter() == null) {
            listShippingMethod.setLayoutManager(LinearLayoutManager(listShippingMethod.getContext()))
            listShippingMethod.setAdapter(adapter)
        } else {
            adapter.setStatus(status)
            adapter.setorder_handle(order_handle)
            adapter.setFormat_daan_pay_price(format_daan_pay_price)
            adapter.updatalist(data.goods_list)
            adapter.notifyDataSetChanged()
            listShippingMethod.setAdapter(adapter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_order_details_product_dealer_w_s
    }

}
