/*
 * Binds a MaterialList entry to an item_article_library row. It shows a two-line ExpandTextView
 * description sized to the screen, the title and the add time. The collect icon and label change
 * only when the adapter's context is a MaterialLibraryActivity. Taps on the row and the
 * description go to onItemClick, while taps on the collect icon and the copy button go to
 * onItemChildClick, each with the bound position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.chuanqi.utils.ScreenUtils
import com.bradano.chuanqi.view.activity.MaterialLibraryActivity
import com.bradano.chuanqi.view.view.expandtextview.ExpandTextView
import com.bradano.myliving.base.BaseRvAdapter

class ArticleLibraryAdapter(context: Context, mDatas: List<MaterialList>) : BaseRvAdapter<MaterialList>(context, mDatas) {

	override fun getLayoutId(): Int = R.layout.item_article_library

	override fun convert(holder: ViewHolder, data: MaterialList, position: Int) {
		// The binding and all listener setup share this one try, so an exception at any step, such
		// as a failed cast, skips every remaining step for that row.
		try {
			val expandTextView = holder.getView(R.id.tv_article_content) as ExpandTextView
			// The width given is the screen width minus the dp2px value for 28dp; on a 1080 px
			// screen where that value is 84, it is 996.
			expandTextView.initWidth(ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 28f))
			expandTextView.setMaxLines(2)
			expandTextView.setCloseText(data.description)

			holder.setText(R.id.tv_acticle_title, data.title)
			holder.setText(R.id.tv_article_content_more, data.add_time)

			val iv_collect_article = holder.getView(R.id.iv_collect_article) as ImageView
			val tv_cection_text=holder.getView(R.id.tv_cection_text) as TextView
            if(context is MaterialLibraryActivity){
				// Any is_collect other than "0", including an empty string, shows the collected
				// icon and the already-collected text.
				if (data.is_collect != "0") {
					iv_collect_article.setImageResource(R.mipmap.ic_collected_acticle_icon)
					tv_cection_text.text = context.getString(R.string.txt_already_collect)
				}else{
					iv_collect_article.setImageResource(R.mipmap.ic_collect_acticle_icon)
					tv_cection_text.text = context.getString(R.string.txt_collect)
				}
			}
		holder.itemView.setOnClickListener {
			onItemClickListener?.onItemClick(it,position)
		}

		holder.getView(R.id.tv_article_content)!!.setOnClickListener {
			onItemClickListener?.onItemClick(it,position)
		}

		holder.getView(R.id.iv_collect_article)!!.setOnClickListener {
			onItemClickListener?.onItemChildClick(it,position)
		}

		holder.getView(R.id.tv_copy)!!.setOnClickListener {
			onItemClickListener?.onItemChildClick(it,position)
		}
		} catch (e: Exception) {

		}
	}
}
