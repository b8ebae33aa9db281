/*
 * Binds each gift goods entry to a row of item_incoming_goods_management_layout, showing stock
 * labels, the goods count with its related views, and the user's rank price label. The item's
 * check flag decides whether the count views show. Items whose erp_gift is not "1" get a grey name
 * with a suffix, and their check icon ignores taps. Taps on the check icon go to onItemClick, and
 * taps on the count or either image go to onItemChildClick. Both calls carry the bound position
 * and go through the onItemClickListener inherited from BaseRvAdapter.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getOrderGiftInfoBean
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class IncomingGoodsManagementGiveAway2Adapter(context: Context, mDatas: List<getOrderGiftInfoBean.DataBean.GoodsListBean>) :BaseRvAdapter<getOrderGiftInfoBean.DataBean.GoodsListBean>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: getOrderGiftInfoBean.DataBean.GoodsListBean, position: Int) {
        val ivIscheck = holder.getView(R.id.iv_ischeck) as ImageView
        val ivImage1 = holder.getView(R.id.iv_image1) as ImageView
        val ivImage2 = holder.getView(R.id.iv_image2) as ImageView
        val tvGoodCount = holder.getView(R.id.tv_good_count) as TextView
        val tvNum = holder.getView(R.id.tv_num_) as TextView
        val tvNum2 = holder.getView(R.id.tv_num_2) as TextView
        val tvStock1 = holder.getView(R.id.tv_stock1) as TextView
        val tvGoodName = holder.getView(R.id.tv_good_name) as TextView
        val tvStock2 = holder.getView(R.id.tv_stock2) as TextView
        // Stock labels are hidden first and only switched to VISIBLE when this item has stock text,
        // so a recycled row does not keep the previous item's stock text.
        tvStock1.visibility = View.GONE
        tvStock2.visibility = View.GONE
        // With no stock object both labels stay GONE. Otherwise each label shows only if its own
        // value is non-empty; for example, real_stock "5" with an empty virtual_stock shows only
        // tvStock1.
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
        // The listener is set on every bind so it captures this row's data and position. When
        // erp_gift is null or anything but "1", the tap is dropped, which keeps those items from
        // being selected.
        ivIscheck.setOnClickListener {
            if (data.erp_gift != null && data.erp_gift == "1") {
                onItemClickListener?.onItemClick(it, position)
            }
        }

        // The name is reset to black before the non-ERP check below may grey it, so a reused row
        // does not keep the grey colour of an earlier item.
        tvGoodName.setTextColor(ContextCompat.getColor(context, R.color.black))
        // Unchecked rows hide the count views with INVISIBLE rather than GONE, so they keep their
        // space and the row layout does not shift when check changes.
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
        // 非ERP赠品显示为不可选
        if (data.erp_gift == null || data.erp_gift != "1") {
            ivIscheck.setImageResource(R.mipmap.ic_black_unchecked2)
            tvGoodName.setTextColor(ContextCompat.getColor(context, R.color.color_69))
        }
        if (!TextUtils.isEmpty(data.format_goods_price)) {
            holder.setText(R.id.tv_price, data.format_goods_price)
        }
        if (!TextUtils.isEmpty(data.inventory_unit)) holder.setText(R.id.tv_num_2,
            data.inventory_unit)

        if (!TextUtils.isEmpty(data.goods_name)) {
            // Non-ERP items get the txt_mm_text_449 string appended in full-width parentheses,
            // matching the greyed icon set above.
            if (data.erp_gift != null && data.erp_gift == "1") {
                holder.setText(R.id.tv_good_name, data.goods_name)
            } else {
                holder.setText(
                    R.id.tv_good_name, data.goods_name
                            + "（" + context.getString(R.string.txt_mm_text_449) + "）"
                )
            }
        }
        val ranl_name_user = SharePrefsUtils.get(
            context, "user",
            "parent_id_", ""
        )
        val ranl_name = SharePrefsUtils.get(
            context, "user",
            "rank_name_", ""
        )
        // parent_id_ and rank_name_ come from the "user" preferences with an empty default. Only a
        // non-empty parent id other than "0" fills tv_level_type with the rank name followed by
        // the price text.
        if (!TextUtils.isEmpty(ranl_name_user) && ranl_name_user != "0") {
            holder.setText(R.id.tv_level_type, ranl_name + context.getString(R.string.txt_price_text))
        }
        if (!TextUtils.isEmpty(ranl_name_user) && ranl_name_user == "0") {
            holder.getView(R.id.tv_price)!!.visibility = View.GONE
        } else holder.getView(R.id.tv_price)!!.visibility = View.GONE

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

        // The count and both images all report onItemChildClick with the same position, so the
        // receiver tells them apart by the view passed in.
        tvGoodCount.setOnClickListener { v ->
            onItemClickListener?.onItemChildClick(v, position)
        }
        holder.getView(R.id.iv_image2)!!.setOnClickListener { v ->
            onItemClickListener?.onItemChildClick(v, position)
        }
        holder.getView(R.id.iv_image1)!!.setOnClickListener { v ->
            onItemClickListener?.onItemChildClick(v, position)
        }
    }


    override fun getLayoutId(): Int
        = R.layout.item_incoming_goods_management_layout
}
