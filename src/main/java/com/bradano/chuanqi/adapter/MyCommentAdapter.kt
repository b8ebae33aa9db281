/*
 * Shows the user's comments, each with a star rating, the time, the text, and the commented goods'
 * name and formatted price.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.XMyCommentList
import com.bradano.chuanqi.view.view.StarBar
import com.bradano.myliving.base.BaseRvAdapter

/**
 * @ClassName: MyCommentAdapter
 */
class MyCommentAdapter(context: Context, mDatas: List<XMyCommentList>) : BaseRvAdapter<XMyCommentList>(context, mDatas) {
    override fun getLayoutId(): Int   = R.layout.item_my_comment

    override fun convert(holder: ViewHolder, data: XMyCommentList, position: Int) {

        val starBar = holder.getView<View>(R.id.star_bar_evalute) as StarBar
        // Turning off touch keeps the rating display-only. starMark is comment_rank converted to
        // Float, so a rank of 4 fills four stars' worth.
        starBar.isTouch = false
        starBar.starMark = data.comment_rank.toFloat()

        holder.setText(R.id.tv_comment_time,data.add_time)
        holder.setText(R.id.tv_comment_content,data.content)
        holder.setText(R.id.tv_goods_title,data.goods_info.goods_name)
        // txt_price is a format string filled with shop_price, and goods_info must be non-null
        // here or binding fails.
        holder.setText(R.id.tv_goods_price,String.format(context.getString(R.string.txt_price),data.goods_info.shop_price))
    }
}
