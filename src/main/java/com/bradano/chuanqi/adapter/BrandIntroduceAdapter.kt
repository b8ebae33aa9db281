/*
 * Binds a brand article into a row showing its thumbnail and a title chosen by the stored locale
 * language, and reports row taps through onItemClick. Each binding step sits in its own try, so a
 * failure in one still lets the rest run.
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

/**
 * 品牌馆适配器
 */
class BrandIntroduceAdapter(context: Context, mDatas: List<MyArticleList>) : BaseRvAdapter<MyArticleList>(context, mDatas) {

    override fun getLayoutId(): Int = R.layout.item_brand_introduce

    override fun convert(holder: ViewHolder, data: MyArticleList, position: Int) {
        var image_url: String? = data.thumbnail
        try {
            // A null thumbnail throws at !! and is caught, which leaves image_url null, so the
            // image step below also throws and is caught. A non-empty path without "http" gets
            // BASE_SHOP_URL_DEVELOP prepended.
            if (!TextUtils.isEmpty(image_url!!) && !image_url.contains("http")) {
                image_url = UrlConstant.BASE_SHOP_URL_DEVELOP + data.thumbnail
            }
        } catch (e: Exception) {

        }
        try {
            holder.setImageRes(image_url!!, R.id.iv_image)
        } catch (e: Exception) {

        }
        try {
            // Only a locale_language value of "zh" picks post_title; any other value shows
            // post_title_en, with "zh" passed as the last argument of the lookup.
            if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh") {
                holder.setText(R.id.tv_brand_title, data.post_title)
            } else {
                holder.setText(R.id.tv_brand_title, data.post_title_en)
            }


        } catch (e: Exception) {

        }

        // Unlike the audit adapters, a tap anywhere on itemView goes to onItemClick instead of
        // onItemChildClick.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(view!!, position)
                }
            }
        })
    }
}
