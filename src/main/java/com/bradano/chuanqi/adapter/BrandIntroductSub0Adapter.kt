/*
 * Builds the cover-and-title rows for brand articles. It builds the image URL the same way the
 * bottom list does: a path without "http" gets BASE_SHOP_URL_DEVELOP prepended. Each step is
 * wrapped in its own try block. Row taps are forwarded with the bound position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.MyArticleList
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class BrandIntroductSub0Adapter(context: Context, mDatas: MutableList<MyArticleList>) : BaseRvAdapter<MyArticleList>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_brand_introduce_sub_0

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
            // The locale is read through MyApplication.application rather than the adapter
            // context. Its default is "zh", so a missing setting shows post_title, and any other
            // saved value shows post_title_en.
            if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh")
                // The title view id is taken from the update library's R class, not this app's.
                holder.setText(com.cretin.www.cretinautoupdatelibrary.R.id.tv_title, data.post_title)
            else
                holder.setText(com.cretin.www.cretinautoupdatelibrary.R.id.tv_title, data.post_title_en)
        } catch (e: Exception) {
        }



        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onItemClickListener?.onItemClick(view, position)
            }
        })

    }


}
