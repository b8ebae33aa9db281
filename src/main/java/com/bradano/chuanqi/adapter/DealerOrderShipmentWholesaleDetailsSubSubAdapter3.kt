/*
 * Fills one list row per goods entry of a purchase checkout and picks which fields to write from
 * the delivery way chooseWayId passed in at construction. convert first attaches a long-press that
 * copies the row's contact line and address to the clipboard. It then hides the address block and
 * writes the name and quantity for the chosen way. For self-pickup it also writes the address and
 * contact. For way "3" the box count and the item count go to two separate views.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetpurcheckoutBean
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.myliving.base.BaseRvAdapter

// 第一节点下面的item adapter（包括自提、快递、送货上门）
class DealerOrderShipmentWholesaleDetailsSubSubAdapter3(
    context: Context,
    mDatas: List<GetpurcheckoutBean.DataBean.WayListBean.GoodsListBean>,
    // 0=未选择 1=自提 2=物流 3=送货上门
    var chooseWayId: String
) :
    BaseRvAdapter<GetpurcheckoutBean.DataBean.WayListBean.GoodsListBean>(context, mDatas) {
    internal var format_daan_pay_price = ""

    fun getFormat_daan_pay_price(): String {
        return format_daan_pay_price
    }

    fun setFormat_daan_pay_price(format_daan_pay_price: String) {
        this.format_daan_pay_price = format_daan_pay_price
    }

    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout3_3
    }

    override fun convert(
        holder: ViewHolder,
        data: GetpurcheckoutBean.DataBean.WayListBean.GoodsListBean,
        position: Int
    ) {
        val tvAddressTitle = holder.getView(R.id.tv_address_title) as TextView
        val tvAddressContext = holder.getView(R.id.tv_address_context) as TextView
        val tvContactDetails = holder.getView(R.id.tv_contact_details) as TextView
        val llAddress = holder.getView(R.id.ll_address) as LinearLayout

        val mTvGoodName = holder.getView(R.id.m_good_name) as TextView
        val tvGoodCout = holder.getView(R.id.tv_good_cout) as TextView
        val tvGoodCoutMin = holder.getView(R.id.tv_good_cout_min) as TextView//用于显示箱子才有的拆分和箱子数量

        val llAddressInfo = holder.getView(R.id.ll_address_info) as LinearLayout
        // 长按复制联系方式和地址
        llAddressInfo.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val str: String =
                    tvContactDetails.text.toString() + "\n" + tvAddressContext.text.toString()
                FileUtils.CopyToClipboard(
                    context,
                    str,
                    context.getString(R.string.txt_replicated)
                )
                // Returning true marks the long press as consumed.
                return true
            }
        })
        // Hidden by default so a reused row never keeps an earlier address, and only way "1" shows
        // it again. For an empty or unknown way, no text is written at all.
        llAddress.setVisibility(View.GONE)

        if (!TextUtils.isEmpty(chooseWayId)) {
            when (chooseWayId) {
                "1" -> {
                    //自提
                    llAddress.visibility = View.VISIBLE
                    val layoutPosition = holder.getLayoutPosition()
                    mTvGoodName.text = data.goods_name
                    tvGoodCout.text =
                        context.getString(R.string.txt_product_quantity_2) + data.goods_number
                    // 地址和电话
                    tvAddressContext.text = data.address
                    // Consignee and mobile are joined by five spaces on one line. For example,
                    // consignee "A" and mobile "123" give "A     123".
                    tvContactDetails.text = data.consignee + "     " + data.mobile
                }

                "2" -> {
                    //快递
                    mTvGoodName.text = data.goods_name
                    tvGoodCout.text =
                        context.getString(R.string.txt_product_quantity_2) + data.goods_number
                }

                "3" -> {
                    //送货上门
                    mTvGoodName.text = data.goods_name
                    // For this way the main count shows box and the second line shows
                    // goods_number. For example, box "2" and goods_number "24" give the quantity
                    // label followed by 2 and the tip label followed by 24.
                    tvGoodCout.text =
                        context.getString(R.string.txt_product_quantity_2) + data.box
                    tvGoodCoutMin.text =
                        context.getString(R.string.txt_item_tip1) + data.goods_number
                }
            }
        }
    }
}
