/*
 * Binds each SShopProduct into an item_shopping_products row of a RecyclerView, filling the image,
 * title, prices and a click handler. The base adapter supplies the holder, the context and
 * onItemClickListener. convert runs on every bind, so each view it touches is rewritten whenever a
 * recycled row is reused. The stored "is_coming_soon_" preference switches every row between
 * showing prices and showing the stay-tuned text.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.SShopProduct
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class ProductsIndexAdapter(context: Context, mDatas: List<SShopProduct>) :
    BaseRvAdapter<SShopProduct>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_shopping_products
    }

    override fun convert(holder: ViewHolder, data: SShopProduct, position: Int) {
        var tv_original_price = holder.getView(R.id.tv_original_price) as TextView
        var mTvOriginPrice = tv_original_price.paint
        // Assigning rather than OR-ing leaves strike-through as the only flag on the
        // original-price paint.
        mTvOriginPrice.flags = Paint.STRIKE_THRU_TEXT_FLAG
        //商品图像
        if (!TextUtils.isEmpty(data.thumb)) {

            // The test matches "http" anywhere in the string, and any other thumb is treated as a
            // relative path.
            if (data.thumb!!.contains("http")) {
                holder.setImageRes(data.thumb, R.id.iv_shopping_icon)
            } else {
                // String.plus never returns null, so this let block always runs; a thumb of
                // "img/a.jpg" becomes BASE_SHOP_URL_DEVELOP followed by "img/a.jpg".
                UrlConstant.BASE_SHOP_URL_DEVELOP.plus(data.thumb)?.let {
                    holder.setImageRes(
                        it,
                        R.id.iv_shopping_icon
                    )
                }
            }


        }
        //标题
        holder.setText(R.id.tv_product_title, data.title)
        //是否敬请期待
        val comingsentence =
            SharePrefsUtils.get(context, "user", "is_coming_soon_", "")
        // Any value other than the exact string "1" shows prices, including the empty default
        // passed above.
        if (comingsentence != "1") {
            holder.setText(R.id.tv_original_price, data.market_price_format)
            holder.setText(R.id.tv_product_price, data.shop_price_format)
            holder.itemView.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(it, position)
                }
            }

        } else {//是
            holder.setText(R.id.tv_product_price, "")
            holder.setText(
                R.id.tv_product_price,
                "" + context.getString(R.string.txt_stay_tuned)
            )
            holder.itemView.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(it, position)
                }
            }
        }
    }
}
