/*
 * Shows the thumbnail of each review photo inside a review row. A thumb path that does not contain
 * "http" is resolved against BASE_SHOP_URL_DEVELOP.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.ShaidanImg
import com.bradano.myliving.base.BaseRvAdapter

class ProductsCommentImageAdapter(
    context: Context,
    mDatas: MutableList<ShaidanImg>
) : BaseRvAdapter<ShaidanImg>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: ShaidanImg, position: Int) {
        // An empty or null thumb skips loading, so a recycled cell keeps whatever image it showed
        // before.
        if(!TextUtils.isEmpty(data.thumb)){
            if(data.thumb.contains("http")){
                holder.setImageRes(data.thumb, R.id.iv_comment_iamge)
            }else{
                holder.setImageRes(UrlConstant.BASE_SHOP_URL_DEVELOP +data.thumb, R.id.iv_comment_iamge)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_comment_image
    }
}
