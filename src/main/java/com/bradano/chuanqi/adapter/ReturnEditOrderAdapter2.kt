/*
 * Binds each BuyGoodsBean.DataBean into a row of a return-edit list through BaseRvAdapter's
 * getLayoutId and convert pair. On each bind, convert fills in the price, quantity, unit and name,
 * and shows the quantity stepper only when the item's selected flag is set. Taps on the count,
 * minus and plus controls go to the listener as child clicks, and a tap on the row goes as an item
 * click, each carrying the bound position. The user's parent_id_ and rank_name_ preferences decide
 * whether the price and level label appear.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class ReturnEditOrderAdapter2(
    context: Context,
    mDatas: MutableList<BuyGoodsBean.DataBean>
) :
    BaseRvAdapter<BuyGoodsBean.DataBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_return_goods_management_layout_new2
    }

    override fun convert(holder: ViewHolder, data: BuyGoodsBean.DataBean, position: Int) {
        val ivCheckbox = holder.getView<ImageView>(R.id.iv_ischeck)
        val ivMinus = holder.getView<ImageView>(R.id.tv_decrease_num)
        val ivPlus = holder.getView<ImageView>(R.id.tv_add_num)
        val tvNum = holder.getView<TextView>(R.id.tv_num)
        val tvZhi2 = holder.getView<TextView>(R.id.tv_zhi2)
        val tvZhi = holder.getView<TextView>(R.id.tv_zhi)
        // The checkbox is hidden in this list, yet its image below still follows the selected
        // flag.
        ivCheckbox.visibility = View.GONE
        // The count, minus and plus controls all report through onItemChildClick with the same
        // position, so the handler tells them apart by the clicked view's id.
        tvNum.setOnClickListener { view ->
            onItemClickListener?.onItemChildClick(
                view,
                position
            )
        }
        holder.getView<View>(R.id.tv_decrease_num).setOnClickListener { view ->
            onItemClickListener?.onItemChildClick(
                view,
                position
            )
        }
        holder.getView<View>(R.id.tv_add_num).setOnClickListener { view ->
            onItemClickListener?.onItemChildClick(
                view,
                position
            )
        }
        if (!TextUtils.isEmpty(data.format_goods_price)) {
            holder.setText(R.id.tv_price, data.format_goods_price)
        }
        // The total line is written twice: first the prefix plus the count, then, if a unit is
        // present, overwritten with the unit appended; goods_number "3" with inventory_unit "box"
        // gives the prefix followed by "3box".
        if (!TextUtils.isEmpty(data.goods_number)) {
            tvNum.setText(data.goods_number)
            holder.setText(
                R.id.tv_num_all,
                context.getString(R.string.txt_return_quantity_) + data.goods_number
            )
            if (!TextUtils.isEmpty(data.inventory_unit)) {
                holder.setText(
                    R.id.tv_num_all,
                    context.getString(R.string.txt_return_quantity_) + data.goods_number + data.inventory_unit
                )
            }
        }
        // This condition always holds, so the branch runs on every bind: selected rows show the
        // stepper and count, unselected rows make them INVISIBLE so they keep their space, and
        // tv_zhi is GONE either way.
        if ("1" == "1") {
            var isIscheck = data.selected
            if (isIscheck) {
                ivMinus.visibility = View.VISIBLE
                ivPlus.visibility = View.VISIBLE
                tvNum.visibility = View.VISIBLE
                tvZhi2.visibility = View.INVISIBLE
                tvZhi.visibility = View.GONE
                ivCheckbox.setImageResource(R.mipmap.ic_checkbox_selected_red)
            } else {
                ivMinus.visibility = View.INVISIBLE
                ivPlus.visibility = View.INVISIBLE
                tvNum.visibility = View.INVISIBLE
                tvZhi2.visibility = View.INVISIBLE
                tvZhi.visibility = View.GONE
                ivCheckbox.setImageResource(R.mipmap.ic_checkbox_unselect_red)
            }
        }
        if (!TextUtils.isEmpty(data.inventory_unit)) {
            holder.setText(R.id.tv_zhi, data.inventory_unit)
        }
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_name, data.goods_name)
            // The giveaway suffix is appended only when is_gift is non-empty and differs from "1";
            // an empty is_gift leaves the plain name.
            if (!TextUtils.isEmpty(data.is_gift)) {
                if (data.is_gift != "1") {
                    holder.setText(
                        R.id.tv_name,
                        data.goods_name + context.getString(R.string.txt_giveaway_t)
                    )
                }
            }
        }
        // Both values come from the "user" preferences with an empty default; a non-empty
        // parent_id_ other than "0" fills the level label with the rank name plus price text,
        // exactly "0" hides the price, and an empty value leaves the label unwritten and the price
        // visible.
        val parent_id_ =
            SharePrefsUtils.get(context, "user", "parent_id_", "")
        val rank_name_ =
            SharePrefsUtils.get(context, "user", "rank_name_", "")
        if (!TextUtils.isEmpty(parent_id_) && !parent_id_.equals("0")) {
            holder.setText(R.id.tv_level_type, rank_name_ + context.getString(R.string.txt_price_text))
        }
        if (!TextUtils.isEmpty(parent_id_) && parent_id_.equals("0")) {
            holder.getView<View>(R.id.tv_price).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.tv_price).visibility = View.VISIBLE
        }
        holder.setImageRes(data.goods_img, R.id.iv_good)
        holder.itemView.setOnClickListener { v -> onItemClickListener?.onItemClick(v, position) }
    }
}
