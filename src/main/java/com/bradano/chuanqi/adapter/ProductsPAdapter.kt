/*
 * Binds product-detail info entries into item_shopping_products rows. Each row gets an image, a
 * title, a description, either prices or the stay-tuned text, and a click handler. The image,
 * title and description steps each sit in their own try block, so a failure in one is swallowed
 * without stopping the others. The price and click steps run unguarded.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ProductDetailBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class ProductsPAdapter(
    context: Context,
    mDatas: List<ProductDetailBean.DataBean.InfoBean>
) : BaseRvAdapter<ProductDetailBean.DataBean.InfoBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_shopping_products
    }

    override fun convert(holder: ViewHolder, data: ProductDetailBean.DataBean.InfoBean, position: Int) {
        var tv_original_price = holder.getView(R.id.tv_original_price) as TextView
        var mTvOriginPrice = tv_original_price.paint
        // Sets strike-through as the only flag on the original-price paint.
        mTvOriginPrice.flags = Paint.STRIKE_THRU_TEXT_FLAG
        //商品图像
        try {

            if (!TextUtils.isEmpty(data.thumb)) {

                // This is reached only for a non-empty thumb; a thumb without "http", such as
                // "p/1.png", is loaded from BASE_SHOP_URL_DEVELOP followed by "p/1.png".
                if (data.thumb.contains("http")) {
                    holder.setImageRes(data.thumb, R.id.iv_shopping_icon)
                } else {
                    holder.setImageRes(
                        UrlConstant.BASE_SHOP_URL_DEVELOP.plus(data.thumb),
                        R.id.iv_shopping_icon
                    )
                }


            }
        } catch (ex: Exception) {

        }

        try {

            //标题
            holder.setText(R.id.tv_product_title, data.title)
        } catch (ex: Exception) {

        }
        try {


            // Unlike the other product adapters here, this one fills tv_product_content, using the
            // entry's description.
            holder.setText(R.id.tv_product_content, data.description)


        } catch (ex: Exception) {

        }
        //是否敬请期待
        val comingsentence = SharePrefsUtils.get(context, "user", "is_coming_soon_", "")
        // The preference is read on every bind, so a change to it takes effect when rows are next
        // rebound.
        if (comingsentence != "1") {

            holder.setText(R.id.tv_original_price, data.market_price_format)
            holder.setText(R.id.tv_product_price, data.shop_price_format)
            // Forwards the clicked view and the bind-time position to onItemClickListener when one
            // is set.
            holder.itemView.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(it, position)
                }
            }

        } else {//是
            holder.setText(R.id.tv_product_price, "" + context.getString(R.string.txt_stay_tuned))
            holder.itemView.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(it, position)
                }
            }
        }
    }
}
