/*
 * Binds each delivery-way group of a wholesale order to a row with a delivery-method header and a
 * nested list of that group's goods. convert picks the header icon, title and fee row from
 * choose_way_id. It then hands the group's goods_list to a
 * DealerOrderShipmentWholesaleDetailsSubAdapter2 laid out by a vertical LinearLayoutManager. The
 * order_handle and format_daan_pay_price values on this adapter are passed into the sub-adapter
 * when the row is bound, so set them before the list binds. A click on any goods row is reported
 * upward with the group's position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerOrderShipmentWholesaleDetailsAdapter2(
    context: Context,
    mDatas: List<GetWSOrderInfoBean.DataBean.WayListBean>
) : BaseRvAdapter<GetWSOrderInfoBean.DataBean.WayListBean>(context, mDatas) {

    private var courseAdapter: DealerOrderShipmentWholesaleDetailsSubAdapter2? = null
    internal var order_handle: String = ""
    /**
     * Only the exact value "1" lets express groups show their delivery header. Any other value,
     * including the empty default, hides the header for those groups.
     */
    internal var expressIcon: String = ""

    /**
     * Preformatted fee text that is shown as-is in the third-party fee row and passed to the
     * sub-adapter. Nothing here parses it as a number.
     */
    internal var format_daan_pay_price: String = ""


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


    override fun convert(
        holder: ViewHolder,
        data: GetWSOrderInfoBean.DataBean.WayListBean,
        position: Int
    ) {
        val tv_shipping_method_info = holder.getView(R.id.tv_shipping_method_info) as TextView
        val list_shipping_method = holder.getView(R.id.list_shipping_method) as RecyclerView
        val iv_icon = holder.getView(R.id.iv_icon) as ImageView
        val rl_coul = holder.getView(R.id.rl_coul) as RelativeLayout
        val tv_coul_free = holder.getView(R.id.tv_coul_free) as TextView
        val ll_way = holder.getView(R.id.ll_way) as LinearLayout
        val rl_way_line = holder.getView(R.id.rl_way_line) as RelativeLayout

        //配送方式
        if (!TextUtils.isEmpty(data.choose_way_id)) {
            tv_shipping_method_info.text = data.choose_way_name
            ll_way.visibility = View.VISIBLE
            rl_way_line.visibility = View.VISIBLE
            when (data.choose_way_id) {
                //快递配送
                "1" -> {
                    // Express groups keep the header only when expressIcon is exactly "1".
                    // Otherwise the way row and its divider line are hidden, undoing the VISIBLE
                    // set just above.
                    if (TextUtils.isEmpty(expressIcon) || expressIcon != "1") {
                        ll_way.visibility = View.GONE
                        rl_way_line.visibility = View.GONE
                    } else {
                        ll_way.visibility = View.VISIBLE
                        rl_way_line.visibility = View.VISIBLE
                        rl_coul.visibility = View.GONE
                        iv_icon.setImageResource(R.mipmap.ic_express_delivery)
                        tv_shipping_method_info.text = context.getString(R.string.txt_express_delivery)

                    }
                }
                //到店自提
                "2" -> {
                    // In-store pickup has no delivery fee, so the fee row is hidden.
                    rl_coul.visibility = View.GONE
                    iv_icon.setImageResource(R.mipmap.ic_self_mention)
                    tv_shipping_method_info.text = context.getString(R.string.txt_since_mentioning)
                }
                //第三方配送
                "3" -> {
                    // Only third-party delivery shows the fee row, filled with
                    // format_daan_pay_price. The empty-string prefix only turns the value into
                    // text.
                    rl_coul.visibility = View.VISIBLE
                    iv_icon.setImageResource(R.mipmap.ic_third_part)
                    tv_shipping_method_info.text = context.getString(R.string.txt_third_)
                    tv_coul_free.text = "" + format_daan_pay_price
                }
            }
        }


        // Builds the nested goods list. The sub-adapter gets this group's goods_list and
        // choose_way_id, plus the adapter-level price text and order_handle as they stand at bind
        // time.
        if (courseAdapter == null) {
            val adapter = DealerOrderShipmentWholesaleDetailsSubAdapter2(
                context!!, data.goods_list,
                data.choose_way_id
            )
            adapter.setFormat_daan_pay_price(format_daan_pay_price)
            adapter.setorder_handle(order_handle)
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(itemView: View, pos: Int) {
                    // Forwards the outer position rather than the inner pos, so tapping any goods
                    // row reports the group's index. For example, the third goods item in the
                    // second group reports 1.
                    onItemClickListener?.onItemClick(itemView, position)
                }

                // Clicks on child views inside the goods rows are not passed on.
                override fun onItemChildClick(childView: View, position: Int) {}
            })
            // A vertical linear layout stacks the goods one per line inside the group's row.
            val mLayoutManager1: RecyclerView.LayoutManager = LinearLayoutManager(
                list_shipping_method.context
            )
            list_shipping_method.layoutManager = mLayoutManager1
            list_shipping_method.adapter = adapter


        } else {
            // Refresh path: pushes the current order_handle, fee text and the group's goods into
            // the existing sub-adapter, then redraws it in full.
            courseAdapter!!.setorder_handle(order_handle)
            courseAdapter!!.setFormat_daan_pay_price(format_daan_pay_price)
            courseAdapter!!.updatalist(data.goods_list)
            courseAdapter!!.notifyDataSetChanged()

        }


    }


    override fun getLayoutId(): Int {
        return R.layout.item_order_details_product_dealer_w_s2
    }

}
