/*
 * Binds the gift entries of a return-quantity choice into RecyclerView rows through
 * BaseRvAdapter's getLayoutId and convert. Unlike the goods list, the checkbox here is visible and
 * clickable. Taps on the checkbox and on the count, minus and plus controls go out as child clicks
 * carrying the bound position, and a tap on the row goes out as an item click. The selected flag
 * switches the stepper and unit views, and the user's parent_id_ preference decides whether the
 * price and level label show.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ReturnNumberChooseNewBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class ReturnEditOrderGiftAdapter(
    context: Context,
    mDatas: MutableList<ReturnNumberChooseNewBean.DataBean.GiftListBean>
) :
    BaseRvAdapter<ReturnNumberChooseNewBean.DataBean.GiftListBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_return_goods_management_layout_gift_new
    }

    override fun convert(
        holder: ViewHolder,
        data: ReturnNumberChooseNewBean.DataBean.GiftListBean,
        position: Int
    ) {
        val ivCheckbox = holder.getView<ImageView>(R.id.iv_ischeck)
        val ivMinus = holder.getView<ImageView>(R.id.tv_decrease_num_gift)
        val ivPlus = holder.getView<ImageView>(R.id.tv_add_num_gift)
        val tvNum = holder.getView<TextView>(R.id.tv_num_gift)
        val tvZhi2 = holder.getView<TextView>(R.id.tv_zhi2)
        val tvZhi = holder.getView<TextView>(R.id.tv_zhi_gift)
        // The checkbox stays visible here because it is the control a user taps to pick a gift.
        ivCheckbox.visibility = View.VISIBLE


        // The checkbox, count, minus and plus all go to onItemChildClick with this row's position,
        // so the handler tells them apart by the clicked view's id.
        ivCheckbox.setOnClickListener { view ->
            onItemClickListener?.onItemChildClick(
                view,
                position
            )
        }
        tvNum.setOnClickListener { view ->
            onItemClickListener?.onItemChildClick(
                view,
                position
            )
        }
        holder.getView<View>(R.id.tv_decrease_num_gift).setOnClickListener { view ->
            onItemClickListener?.onItemChildClick(
                view,
                position
            )
        }
        holder.getView<View>(R.id.tv_add_num_gift).setOnClickListener { view ->
            onItemClickListener?.onItemChildClick(
                view,
                position
            )
        }


        // An empty goods_number skips the write, so the count view keeps whatever text it already
        // held.
        if (!TextUtils.isEmpty(data.goods_number)) {
            tvNum.setText(data.goods_number)
        }

        // This condition always holds; selected gifts show the stepper, count and both unit views,
        // while unselected ones make the stepper and count INVISIBLE, keeping their space, and set
        // tv_zhi_gift to GONE.
        if ("1" == "1") {
            var isIscheck = data.selected
            if (isIscheck) {
                ivMinus.visibility = View.VISIBLE
                ivPlus.visibility = View.VISIBLE
                tvNum.visibility = View.VISIBLE
                tvZhi2.visibility = View.VISIBLE
                tvZhi.visibility = View.VISIBLE
                ivCheckbox.setImageResource(R.mipmap.ic_black_selected)
            } else {
                ivMinus.visibility = View.INVISIBLE
                ivPlus.visibility = View.INVISIBLE
                tvNum.visibility = View.INVISIBLE
                tvZhi2.visibility = View.INVISIBLE
                tvZhi.visibility = View.GONE
                ivCheckbox.setImageResource(R.mipmap.ic_black_unchecked)
            }
        }
        if (!TextUtils.isEmpty(data.inventory_unit)) {
            holder.setText(R.id.tv_zhi_gift, data.inventory_unit)
        }
        // Gift names are shown as given, with no giveaway suffix added.
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_name, data.goods_name)
        }

        // Read from the "user" preferences with an empty default; a non-empty parent_id_ other
        // than "0" fills the level label with the rank name plus price text, exactly "0" hides the
        // price, and an empty value keeps the price visible.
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
