/*
 * Binds each SShopCategory to a header menu cell that shows only its thumbnail. A tap on the whole
 * cell is reported through onItemClickListener with the cell's position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.SShopCategory
import com.bradano.myliving.base.BaseRvAdapter

class ShopHeaderMenuIndexAdapter(context: Context, mDatas: MutableList<SShopCategory>) :
    BaseRvAdapter<SShopCategory>(
        context,
        mDatas
    ) {
    override fun convert(holder: ViewHolder, data: SShopCategory, position: Int) {
        if (!TextUtils.isEmpty(data.thumb)) {
            // An "http" address is used as it stands; otherwise the value is prefixed with
            // BASE_SHOP_URL_DEVELOP. An empty thumb leaves the image unset.
            if (data.thumb.contains("http")){
                holder.setImageRes(data.thumb, R.id.riv_menu_image)
            }else{
                holder.setImageRes(UrlConstant.BASE_SHOP_URL_DEVELOP+data.thumb, R.id.riv_menu_image)
            }
        }
        holder.itemView.setOnClickListener { v ->
            onItemClickListener?.onItemClick(v,position)

        }
    }

    override  fun getLayoutId(): Int{
        return R.layout.item_shop_header_menu
    }
}
