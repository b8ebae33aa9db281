/*
 * Binds one MyArticleList entry to an item_article_infomation row. It sets the thumbnail, picks
 * the title according to the stored locale language, shows the published time, and reports a row
 * tap to onItemClickListener.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.MyArticleList
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class ArticleInfoAdapter(context: Context, mDatas: List<MyArticleList>) : BaseRvAdapter<MyArticleList>(context, mDatas) {

	override fun getLayoutId(): Int = R.layout.item_article_infomation

	override fun convert(holder: ViewHolder, data: MyArticleList, position: Int) {
		try {
			if(!TextUtils.isEmpty(data.thumbnail)) {
				when {
					// A thumbnail containing "http" is used as given. Any other non-empty value is
					// prefixed with BASE_SHOP_URL_DEVELOP, so "a/b.png" becomes
					// BASE_SHOP_URL_DEVELOP + "a/b.png".
					data.thumbnail.contains("http") -> {
						holder?.setImageRes(data.thumbnail,R.id.riv_image)
					}
					else -> {
						holder?.setImageRes(UrlConstant.BASE_SHOP_URL_DEVELOP +data.thumbnail,R.id.riv_image)
					}
				}

			}
		} catch (e: Exception) {

		}
		// Only the stored value "zh" shows post_title; any other language value shows
		// post_title_en.
		if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {

			holder?.setText(R.id.tv_acticle_title, data.post_title)
		} else {
			holder?.setText(R.id.tv_acticle_title, data.post_title_en)
		}

		try {
			holder?.setText(R.id.tv_article_content, data.published_time)
		}catch (e:Exception){}

		// The listener captures the position passed to this bind call.
		holder.itemView.setOnClickListener {
			onItemClickListener?.onItemClick(it,position)
		}

	}
}
