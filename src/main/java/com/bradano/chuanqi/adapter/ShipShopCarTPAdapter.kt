/*
 * Binds the goods rows of a cart price summary: image, name, quantity with unit and formatted
 * price. Each row takes its data straight from one GetsumGoodsPriceBean goods entry. The user's
 * rank is read from shared preferences on every bind and decides whether the price shows.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetsumGoodsPriceBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class ShipShopCarTPAdapter(context: Context, val mDatas: List<GetsumGoodsPriceBean.DataBean.GoodsListBean>) :
    BaseRvAdapter<GetsumGoodsPriceBean.DataBean.GoodsListBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_shopping_cart_ship_t_p
    }

    override fun convert(holder: ViewHolder, data: GetsumGoodsPriceBean.DataBean.GoodsListBean, position: Int) {
        val rv_chack_way: RecyclerView = holder.getView<RecyclerView>(R.id.rv_chack_way)
        // A path containing "http" is used as-is, and any other path is prefixed with
        // UrlConstant.BASE_URL_DEALER. An empty path sets no image, so a recycled holder keeps its
        // old picture.
        if (!TextUtils.isEmpty(data.goods_img)) {
            if (data.goods_img.contains("http")) {
                holder.setImageRes(data.goods_img, R.id.iv_img)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_img)
            }
        }
        val title = data.goods_name
        holder.setText(R.id.tv_title, title)
        // For example, goods_number 2 with unit "box" shows "x2box".
        holder.setText(R.id.tv_product_mun, "x" + data.goods_number + data.inventory_unit)
        // Any exception while reading or showing price_format is swallowed, and the view keeps its
        // earlier text.
        try {
            val product_count = data.price_format
            holder.setText(R.id.tv_product_count, product_count)
        } catch (e: Exception) {
        }
        // Rank "2" hides the price, and every other value, empty included, shows it. Both branches
        // set visibility, so recycled rows are reset.
        val level = SharePrefsUtils.get(context, "user", "rank_id_", "")
        if (!TextUtils.isEmpty(level) && level == "2") {
            holder.getView<TextView>(R.id.tv_product_count).visibility = View.GONE
        }else{
            holder.getView<TextView>(R.id.tv_product_count).visibility = View.VISIBLE

        }
    }
}
