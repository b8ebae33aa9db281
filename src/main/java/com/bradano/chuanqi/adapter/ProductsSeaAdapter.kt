/*
 * Binds search-result entries into item_shopping_products rows, showing the image and title and
 * attaching a click handler. The "is_coming_soon_" preference decides whether tv_product_price
 * gets the stay-tuned text. No price text is written in the other branch.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SearchBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class ProductsSeaAdapter(context: Context, mDatas: List<SearchBean.DataBean.ListBean>) :
    BaseRvAdapter<SearchBean.DataBean.ListBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_shopping_products
    }

    override fun convert(holder: ViewHolder, data: SearchBean.DataBean.ListBean, position:Int) {
        var tv_original_price = holder.getView(R.id.tv_original_price) as TextView
        var mTvOriginPrice = tv_original_price.paint
        // Strike-through becomes the only paint flag on the original-price view.
        mTvOriginPrice.flags = Paint.STRIKE_THRU_TEXT_FLAG
        //商品图像
        if (!TextUtils.isEmpty(data.thumb)) {

            // A thumb with "http" anywhere in it loads as given, and any other thumb gets
            // BASE_SHOP_URL_DEVELOP prefixed.
            if (data.thumb.contains("http")) {
                holder.setImageRes(data.thumb, R.id.iv_shopping_icon)
            } else {
                holder.setImageRes(
                    UrlConstant.BASE_SHOP_URL_DEVELOP.plus(data.thumb),
                    R.id.iv_shopping_icon
                )
            }
        }
        val title: String = data.title
        //标题
        holder.setText(R.id.tv_product_title, title)
        //是否敬请期待
        val comingsentence = SharePrefsUtils.get(context, "user", "is_coming_soon_", "")
        // Only the click listener is set in this branch, and neither price view is written.
        if (comingsentence != "1") {


            holder.itemView.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(it, position)
                }
            }

        } else {//是

            holder.setText(R.id.tv_product_price, "" + context.getString(R.string.txt_stay_tuned))
            // Both branches attach the same listener, so items stay clickable in stay-tuned mode.
            holder.itemView.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(it, position)
                }
            }
        }

    }
}
