/*
 * Binds each delivery-way group of a purchase checkout to a row with a delivery-method header and
 * a nested goods list built by DealerOrderShipmentWholesaleDetailsSubSubAdapter3. convert sets the
 * header from choose_way_id and shows the fee row only for third-party delivery. It then attaches
 * the goods list with a vertical LinearLayoutManager. The fee text comes from
 * format_daan_pay_price, which is also handed to the sub-adapter, so set it before binding. Clicks
 * on goods rows surface as clicks on the group's position.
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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetpurcheckoutBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerOrderShipmentWholesaleDetailsAdapter3(
    context: Context,
    mDatas: List<GetpurcheckoutBean.DataBean.WayListBean>
) : BaseRvAdapter<GetpurcheckoutBean.DataBean.WayListBean>(context, mDatas) {

    private var courseAdapter: DealerOrderShipmentWholesaleDetailsSubSubAdapter3? = null


    /**
     * Preformatted fee text that is shown in the third-party fee row and passed unchanged to the
     * sub-adapter.
     */
    internal var format_daan_pay_price: String = ""

    fun getFormat_daan_pay_price(): String {
        return format_daan_pay_price
    }


    fun setFormat_daan_pay_price(format_daan_pay_price: String) {
        this.format_daan_pay_price = format_daan_pay_price
    }


    override fun convert(
        holder: ViewHolder,
        data: GetpurcheckoutBean.DataBean.WayListBean,
        position: Int
    ) {
        val tv_shipping_method_info = holder.getView(R.id.tv_shipping_method_info) as TextView
        val list_shipping_method = holder.getView(R.id.list_shipping_method) as RecyclerView
        val iv_icon = holder.getView(R.id.iv_icon) as ImageView
        val rl_coul = holder.getView(R.id.rl_coul) as RelativeLayout
        val tv_coul_free = holder.getView(R.id.tv_coul_free) as TextView

        //配送方式
        rl_coul.visibility = View.GONE
        // The fee row has just been hidden, so only the "3" case below shows it. This reset keeps
        // a recycled row that last showed a third-party group from keeping its fee for another
        // method.
        if (!TextUtils.isEmpty(data.choose_way_id)) {
            tv_shipping_method_info.text = data.choose_way_name
            // Ids "1" to "3" replace the way name with fixed strings and icons. Any other
            // non-empty id keeps choose_way_name as the title.
            when (data.choose_way_id) {
                //快递配送
                "1" -> {
                    iv_icon.setImageResource(R.mipmap.ic_express_delivery)
                    tv_shipping_method_info.text = context.getString(R.string.txt_express_delivery)
                }
                //到店自提
                "2" -> {
                    iv_icon.setImageResource(R.mipmap.ic_self_mention)
                    tv_shipping_method_info.text = context.getString(R.string.txt_since_mentioning)
                }
                //第三方配送
                "3" -> {
                    iv_icon.setImageResource(R.mipmap.ic_third_part)
                    tv_shipping_method_info.text = context.getString(R.string.txt_third_)
                    // Third-party delivery is the only case that reveals the fee row and fills it
                    // with format_daan_pay_price.
                    rl_coul.visibility = View.VISIBLE
                    tv_coul_free.text = "" + format_daan_pay_price
                }
            }
        }


        // The sub-adapter receives the group's goods and choose_way_id plus the current fee text.
        // No order handle is passed to it.
        if (courseAdapter == null) {
            val adapter = DealerOrderShipmentWholesaleDetailsSubSubAdapter3(
                context!!, data.goods_list,
                data.choose_way_id
            )
            adapter.setFormat_daan_pay_price(format_daan_pay_price)
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(itemView: View, pos: Int) {
                    // Reports the outer group position, not the inner pos, so every goods row in a
                    // group gives the same index.
                    onItemClickListener?.onItemClick(itemView, position)
                }

                override fun onItemChildClick(childView: View, position: Int) {}
            })
            val mLayoutManager1: RecyclerView.LayoutManager =
                LinearLayoutManager(list_shipping_method.context)
            list_shipping_method.layoutManager = mLayoutManager1
            list_shipping_method.adapter = adapter


        } else {
            // Refresh path: updates the fee text and goods on the existing sub-adapter, then
            // redraws every row.
            courseAdapter!!.setFormat_daan_pay_price(format_daan_pay_price)
            courseAdapter!!.updatalist(data.goods_list)
            courseAdapter!!.notifyDataSetChanged()
        }


    }


    override fun getLayoutId(): Int {
        return R.layout.item_order_details_product_dealer_w_s3
    }

}
