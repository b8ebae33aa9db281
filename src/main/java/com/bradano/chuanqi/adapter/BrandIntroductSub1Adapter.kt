/*
 * Builds brand article rows with a cover image and title. The image URL gets BASE_SHOP_URL_DEVELOP
 * prepended when the path lacks "http". Each step runs in its own try block. Row taps reach the
 * shared item-click listener with the position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.MyArticleList
import com.bradano.myliving.base.BaseRvAdapter

class BrandIntroductSub1Adapter(context: Context, mDatas: MutableList<MyArticleList>) : BaseRvAdapter<MyArticleList>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_brand_introduce_sub_1
    }

    override fun convert(holder: ViewHolder, data: MyArticleList, position: Int) {
        var url: String = ""
        try {
            url = data.thumbnail
            if (!TextUtils.isEmpty(url) && !url.contains("http"))
                url = UrlConstant.BASE_SHOP_URL_DEVELOP + data.thumbnail
        } catch (e: Exception) {
        }

        try {
            holder.setImageRes(url, R.id.riv_cover)
        } catch (e: Exception) {
        }

        try {
            // This adapter always shows post_title and never checks the saved language.
            holder.setText(com.cretin.www.cretinautoupdatelibrary.R.id.tv_title, data.post_title)
        } catch (e: Exception) {
        }



        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onItemClickListener?.onItemClick(view, position)
            }
        })


    }


}
