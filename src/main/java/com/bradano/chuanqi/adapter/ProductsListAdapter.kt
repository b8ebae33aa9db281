/*
 * Binds SShopProduct items into item_shopping_products rows in the same way as the index list, but
 * wraps the title and price steps in try blocks that swallow any exception. An image is loaded
 * only for a non-empty thumb. A thumb holding "http" is used as given, and any other thumb is
 * prefixed with BASE_SHOP_URL_DEVELOP. The "is_coming_soon_" value in the "user" preferences
 * decides whether prices or the stay-tuned text appear.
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

class ProductsListAdapter(context: Context, mDatas: List<SShopProduct>) :
    BaseRvAdapter<SShopProduct>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_shopping_products
    }

    override fun convert(holder: ViewHolder, data: SShopProduct, position: Int) {
        var tv_original_price = holder.getView(R.id.tv_original_price) as TextView
        var mTvOriginPrice = tv_original_price.paint
        // This replaces the paint's flags with strike-through alone, and it runs again on every
        // bind of the reused view.
        mTvOriginPrice.flags = Paint.STRIKE_THRU_TEXT_FLAG


        //商品图像
        if (!TextUtils.isEmpty(data.thumb)) {

            if (data.thumb!!.contains("http")) {
                holder.setImageRes(data.thumb, R.id.iv_shopping_icon)
            } else {
                holder.setImageRes(
                    UrlConstant.BASE_SHOP_URL_DEVELOP.plus(data.thumb),
                    R.id.iv_shopping_icon
                )
            }


        }




        //标题
        try {
            // If setting the title fails, the failure is ignored and binding goes on to the price
            // block.
            holder.setText(R.id.tv_product_title, data.title)
        } catch (ex: Exception) {


        }
        // If any step in this block throws, the remaining steps are skipped without notice, and
        // that includes attaching the click listener.
        try {
            //是否敬请期待
            val comingsentence =
                SharePrefsUtils.get(context, "user", "is_coming_soon_", "")
            // Only the exact string "1" selects stay-tuned mode, so the empty default shows
            // prices.
            if (comingsentence != "1") {


                holder.setText(R.id.tv_original_price, data.market_price_format)



                holder.setText(R.id.tv_product_price, data.shop_price_format)
                // The listener captures the position at bind time and does nothing until a
                // listener has been set on the adapter.
                holder.itemView.setOnClickListener {
                    if (onItemClickListener != null) {
                        onItemClickListener!!.onItemClick(it, position)
                    }
                }

            } else {//是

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
        } catch (ex: Exception) {

        }

    }


}
