/*
 * Builds rows for a list of brand articles. For each row it resolves the thumbnail to a full image
 * URL, loads it, and chooses the Chinese or English title from the saved locale. Row taps go to
 * the shared item-click listener. Each step has its own try block, so an exception in one step
 * still lets the later steps run.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.MyArticleList
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class BrandIntroductBottomAdapter(context: Context, mDatas: MutableList<MyArticleList>) : BaseRvAdapter<MyArticleList>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_brand_introduct_bottom;
    }

    override fun convert(holder: ViewHolder, data: MyArticleList, position: Int) {
        var url: String = ""
        try {
            url = data.thumbnail
            // A thumbnail without "http" is treated as a relative path, so "a.jpg" becomes
            // BASE_SHOP_URL_DEVELOP + "a.jpg". An empty thumbnail stays empty.
            if (!TextUtils.isEmpty(url) && !url.contains("http"))
                url = UrlConstant.BASE_SHOP_URL_DEVELOP + data.thumbnail
        } catch (e: Exception) {
        }

        try {
            holder.setImageRes(url, R.id.iv_brand)
        } catch (e: Exception) {
        }

        try {
            val language = SharePrefsUtils.get(getContext(), "user", "locale_language", "")
            // The Chinese title is used when no language is saved or the saved value is "zh". Any
            // other value selects post_title_en.
            holder.setText(R.id.tv_brand_title, if (TextUtils.isEmpty(language) or (language.equals("zh"))) data.post_title else data.post_title_en)
        } catch (e: Exception) {
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The position reported is the one captured when the row was bound.
                onItemClickListener?.onItemClick(view, position)
            }
        })

    }

}
