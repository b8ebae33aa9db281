/*
 * Binds each gift goods entry to a row of the same item_incoming_goods_management_layout used by
 * IncomingGoodsManagementGiveAway2Adapter, but here every item can be selected and the name is
 * shown unchanged. The item's check flag picks the check icon and decides whether the count and
 * its neighbouring views are shown. Taps on the check icon go to onItemClick, and taps on the
 * count or iv_image1/iv_image2 go to onItemChildClick. Both calls carry the bound position and go
 * through the onItemClickListener inherited from BaseRvAdapter.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getOrderGiftInfoBean
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class IncomingGoodsManagementGiveAwayAdapter(context: Context, mDatas: List<getOrderGiftInfoBean.DataBean.GoodsListBean>) :BaseRvAdapter<getOrderGiftInfoBean.DataBean.GoodsListBean>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: getOrderGiftInfoBean.DataBean.GoodsListBean, position: Int) {
        val ivIscheck = holder.getView(R.id.iv_ischeck) as ImageView
        val ivImage1 = holder.getView(R.id.iv_image1) as ImageView
        val ivImage2 = holder.getView(R.id.iv_image2) as ImageView
        val tvGoodCount = holder.getView(R.id.tv_good_count) as TextView
        val tvNum = holder.getView(R.id.tv_num_) as TextView
        val tvNum2 = holder.getView(R.id.tv_num_2) as TextView
        val tvStock1 = holder.getView(R.id.tv_stock1) as TextView
        val tvStock2 = holder.getView(R.id.tv_stock2) as TextView
        // Stock labels are hidden first and made VISIBLE only when this item has stock values.
        tvStock1.visibility = View.GONE
        tvStock2.visibility = View.GONE
        // Without a stock object both labels stay hidden. Otherwise each label shows its prefix
        // string plus the value, but only when that value is non-empty.
        if (data.stock != null) {
            if (!TextUtils.isEmpty(data.stock.real_stock)) {
                tvStock1.visibility = View.VISIBLE
                tvStock1.text = (context.getString(R.string.txt_mm_text_188)
                    + data.stock.real_stock)
            }

            if (!TextUtils.isEmpty(data.stock.virtual_stock)) {
                tvStock2.visibility = View.VISIBLE
                tvStock2.text = (context.getString(R.string.txt_mm_text_189)
                    + data.stock.virtual_stock)
            }
        }
        tvGoodCount.text = data.goods_number
        // Unlike the ERP-filtered variant, the tap is forwarded for every item regardless of
        // erp_gift.
        ivIscheck.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }
        // INVISIBLE keeps the count views' space when unchecked, so toggling check does not shift
        // the rest of the row. The icon switches between ic_red_selected and ic_black_unchecked.
        if (data.check) {
            tvNum.visibility = View.VISIBLE
            tvNum2.visibility = View.VISIBLE
            ivImage1.visibility = View.VISIBLE
            ivImage2.visibility = View.VISIBLE
            tvGoodCount.visibility = View.VISIBLE
            ivIscheck.setImageResource(R.mipmap.ic_red_selected)
        } else {
            tvNum.visibility = View.INVISIBLE
            tvNum2.visibility = View.INVISIBLE
            ivImage1.visibility = View.INVISIBLE
            ivImage2.visibility = View.INVISIBLE
            tvGoodCount.visibility = View.INVISIBLE
            ivIscheck.setImageResource(R.mipmap.ic_black_unchecked)
        }

        if (!TextUtils.isEmpty(data.format_goods_price)) {
            holder.setText(R.id.tv_price, data.format_goods_price)
        }
        // inventory_unit is written into tv_num_2, which the check flag above shows or hides.
        if (!TextUtils.isEmpty(data.inventory_unit)) holder.setText(R.id.tv_num_2,
            data.inventory_unit)

        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_good_name, data.goods_name)
        }
        val ranl_name_user = SharePrefsUtils.get(
            context, "user",
            "parent_id_", ""
        )
        val ranl_name = SharePrefsUtils.get(
            context, "user",
            "rank_name_", ""
        )
        // The rank label is filled only when the stored parent_id_ is non-empty and not "0". For
        // example, "12" gives rank_name_ followed by the txt_price_text string.
        if (!TextUtils.isEmpty(ranl_name_user) && ranl_name_user != "0") {
            holder.setText(R.id.tv_level_type, ranl_name + context.getString(R.string.txt_price_text))
        }
        if (!TextUtils.isEmpty(ranl_name_user) && ranl_name_user == "0") {
            holder.getView(R.id.tv_price)!!.visibility = View.GONE
        } else holder.getView(R.id.tv_price)!!.visibility = View.GONE

        // goods_img is handed to the holder's setImageRes for the iv_good view.
        holder.setImageRes(data.goods_img, R.id.iv_good)
        var limit_numbers = 0
        var stock_numbers = 0
        val limit_number = SharePrefsUtils.get(
            context, "user",
            "limit_number_", ""
        )
        val stock_number = SharePrefsUtils.get(
            context, "user",
            "stock_number_", ""
        )
        if (!TextUtils.isEmpty(limit_number) && MyUtil.checkNum(limit_number)) {
            limit_numbers = Integer.valueOf(limit_number)
        }
        if (!TextUtils.isEmpty(stock_number) && MyUtil.checkNum(stock_number)) {
            stock_numbers = Integer.valueOf(stock_number)
        }

        // All three child views report the same position, so the listener must distinguish them by
        // the view it receives.
        tvGoodCount.setOnClickListener { v ->
            onItemClickListener?.onItemChildClick(
                v,
                position
            )
        }
        holder.getView(R.id.iv_image2)!!.setOnClickListener { v ->
            onItemClickListener?.onItemChildClick(
                v,
                position
            )
        }
        holder.getView(R.id.iv_image1)!!.setOnClickListener { v ->
            onItemClickListener?.onItemChildClick(
                v,
                position
            )
        }
    }

    override fun getLayoutId(): Int
        = R.layout.item_incoming_goods_management_layout
}
