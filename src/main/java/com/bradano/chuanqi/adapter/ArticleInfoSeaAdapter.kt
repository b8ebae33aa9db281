/*
 * Binds a search-result ListBean to the same item_article_infomation row that ArticleInfoAdapter
 * uses, setting the thumbnail, title and published time, and reporting a row tap with its
 * position. Unlike that adapter, it always shows post_title and never checks the locale.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SearchBean
import com.bradano.myliving.base.BaseRvAdapter

class ArticleInfoSeaAdapter(context: Context, mDatas: List<SearchBean.DataBean.ListBean>) : BaseRvAdapter<SearchBean.DataBean.ListBean>(context, mDatas) {

	override fun getLayoutId(): Int = R.layout.item_article_infomation

	override fun convert(holder: ViewHolder, data: SearchBean.DataBean.ListBean, position: Int) {
		try {
			if (!TextUtils.isEmpty(data.thumbnail)) {
				when {
					// Full URLs are used as given; other non-empty values get
					// BASE_SHOP_URL_DEVELOP prepended.
					data.thumbnail.contains("http") -> {
						holder?.setImageRes(data.thumbnail, R.id.riv_image)
					}
					else -> {
						holder?.setImageRes(UrlConstant.BASE_SHOP_URL_DEVELOP+data.thumbnail, R.id.riv_image)
					}
				}

			}
		} catch (e: Exception) {

		}
		// Each field has its own try, so a failure while setting the title still lets the
		// published time and the click listener be set.
		try {
			holder?.setText(R.id.tv_acticle_title, data.post_title)
		} catch (e: Exception) {

		}

		try {
			holder?.setText(R.id.tv_article_content, data.published_time)
		}catch (e:Exception){}

		holder.itemView.setOnClickListener {
			onItemClickListener?.onItemClick(it,position)
		}

	}
}
