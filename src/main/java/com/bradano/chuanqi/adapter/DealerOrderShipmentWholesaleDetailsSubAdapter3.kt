/*
 * Binds one row per goods entry of a purchase checkout, showing address, contact, box and quantity
 * details according to a single delivery mode passed in when the adapter is built. Because the
 * mode comes from the constructor's chooseWayId rather than from each entry, every row of one
 * adapter takes the same branch. Goods name and quantity are filled for every row whatever the
 * mode.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetpurcheckoutBean
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.myliving.base.BaseRvAdapter

class DealerOrderShipmentWholesaleDetailsSubAdapter3(
    context: Context,
    mDatas: List<GetpurcheckoutBean.DataBean.WayListBean.GoodsListBean>,
    var chooseWayId: String
) : BaseRvAdapter<GetpurcheckoutBean.DataBean.WayListBean.GoodsListBean>(context, mDatas) {


    internal var format_daan_pay_price = "";

    fun getFormat_daan_pay_price(): String {
        return format_daan_pay_price
    }

    fun setFormat_daan_pay_price(format_daan_pay_price: String) {
        this.format_daan_pay_price = format_daan_pay_price
    }


    /**
     * The layout must provide every id looked up in convert, including tv_address_count2 and
     * rl_kuaidi.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout2_2
    }

    override fun convert(
        holder: ViewHolder,
        data: GetpurcheckoutBean.DataBean.WayListBean.GoodsListBean,
        position: Int
    ) {
        val tvAddressTitle = holder.getView(R.id.tv_address_title) as TextView;//标识
        val tvAddressCount = holder.getView(R.id.tv_address_count) as TextView;//数量
        val tvAddressContext = holder.getView(R.id.tv_address_context) as TextView;//地址
        val tvCoulFree = holder.getView(R.id.tv_coul_free) as TextView;
        val tvContactDetails = holder.getView(R.id.tv_contact_details) as TextView;
        val tvContactGName = holder.getView(R.id.tv_contact_gname) as TextView;
        val layout1 = holder.getView(R.id.initNull) as LinearLayout;
        val tvAddressCount2 = holder.getView(R.id.tv_address_count2) as TextView;
        val initKD = holder.getView(R.id.rl_kuaidi) as RelativeLayout;
        val listShippingMethodSub =
            holder.getView(R.id.list_shipping_method_sub) as androidx.recyclerview.widget.RecyclerView
        var llAddressInfo = holder.getView(R.id.ll_address_info) as LinearLayout;
        // Long-press copies the contact line and the address joined by a newline and returns true,
        // so the press is consumed.
        llAddressInfo.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val text =
                    tvContactDetails.text.toString() + "\n" + tvAddressContext.text.toString()
                FileUtils.CopyToClipboard(
                    context,
                    text,
                    context!!.getString(R.string.txt_replicated)
                )
                return true
            }

        })

        // An empty or unmatched chooseWayId leaves visibility as the layout or a previous binding
        // set it.
        if (TextUtils.isEmpty(chooseWayId)) {
        } else {
            when (chooseWayId) {
                //物流  1  自提 2/3 自拿包裹
                "1" -> {
                    // Labels are 1-based: layout position 2 gives the txt_mm_text_25 string, then
                    // 3 and a full-width colon.
                    val layoutPosition = holder.getLayoutPosition() + 1
                    tvAddressCount2.visibility = View.GONE
                    tvAddressTitle.text =
                        context!!.getString(R.string.txt_mm_text_25) + layoutPosition + "："
                    layout1.visibility = View.VISIBLE
                    initKD.visibility = View.VISIBLE
                    tvCoulFree.visibility = View.GONE
                    tvAddressContext.setText(data!!.address)
                    // Consignee and mobile are joined by five spaces, which is the same text the
                    // long-press copies together with the address.
                    tvContactDetails.setText(data!!.consignee + "     " + data!!.mobile)
                }
                "2" -> {
                    // Mode 2 keeps the address block but hides the title, contact line, courier
                    // row and box count; the title text is also cleared.
                    initKD.visibility = View.GONE
                    tvAddressTitle.visibility = View.GONE
                    tvAddressCount2.visibility = View.GONE
                    tvContactDetails.visibility = View.GONE
                    tvAddressTitle.setText("")
                    tvCoulFree.visibility = View.GONE
                    layout1.visibility = View.VISIBLE
                }
                "3" -> {
                    // Mode 3 hides the whole address block and the courier row, and shows only the
                    // box count set below.
                    initKD.visibility = View.GONE
                    tvAddressCount2.visibility = View.VISIBLE
                    tvAddressTitle.setText("")
                    tvContactDetails.visibility = View.GONE
                    tvAddressTitle.visibility = View.GONE
                    layout1.visibility = View.GONE
                    tvCoulFree.visibility = View.GONE
                }
            }
        }

        // Runs for every mode but only shows in mode 3. An empty box clears the text.
        if (!TextUtils.isEmpty(data!!.box)) {
            tvAddressCount2.setText(data!!.box)
        } else {
            tvAddressCount2.setText("")
        }
        tvContactGName.setText("" + data.goods_name)
        // The quantity line is the txt_product_quantity_2 string followed directly by
        // goods_number, e.g. a goods_number of 5 puts 5 right after that string.
        tvAddressCount.setText(context!!.getString(R.string.txt_product_quantity_2) + data.goods_number)


    }


}
