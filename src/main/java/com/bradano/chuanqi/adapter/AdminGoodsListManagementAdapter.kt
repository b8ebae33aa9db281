/*
 * Binds each GoodsAdminListBean.DataBean to a row of item_incoming_goods_management_layout2. On
 * every bind it reads parent_id_ and rank_name_ from the "user" preferences, and these decide
 * whether the price block is shown and how its label reads. Goods images are loaded from full URLs
 * or from paths prefixed with BASE_URL_DEALER, and a click on the row goes to onItemClick.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GoodsAdminListBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * Description  商品 - 管理
 */


class AdminGoodsListManagementAdapter(context: Context, mDatas: MutableList<GoodsAdminListBean.DataBean>) : BaseRvAdapter<GoodsAdminListBean.DataBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_incoming_goods_management_layout2
    }

    override fun convert(holder: ViewHolder, data: GoodsAdminListBean.DataBean, position: Int) {
        if (!TextUtils.isEmpty(data.goods_name)) {
            val goods_name = data.goods_name
            holder.setText(R.id.tv_goods_name, goods_name)
        }
        // The value under key parent_id_ is stored in role_id; both reads default to "" when the
        // key is missing.
        val role_id = SharePrefsUtils.get(context, "user", "parent_id_", "")
        val rank_name = SharePrefsUtils.get(context, "user", "rank_name_", "")
        // A non-empty value other than "0" labels the price as rank_name followed by the
        // txt_price_text string.
        if (!TextUtils.isEmpty(role_id) && role_id != "0") {
            holder.setText(R.id.tv_level_type, rank_name+context.getString(R.string.txt_price_text))
        }
        // Only exactly "0" hides the price block; "" or any other value shows it.
        if (!TextUtils.isEmpty(role_id) && role_id == "0") {
            holder.getView<View>(R.id.linear_goods_price).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.linear_goods_price).visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(data.goods_img)) {
            // An image path containing "http" is loaded as given; otherwise BASE_URL_DEALER is
            // prepended.
            if (data.goods_img.contains("http")) {
                holder.setImageRes(data.goods_img, R.id.iv_good)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_good)
            }
            if (data.goods_img.contains("http")) {
            } else {
            }
        }
        // The whole row is clickable and passes the position captured at bind time.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }
    }

}
