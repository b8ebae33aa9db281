/*
 * Binds product reviews: reviewer avatar, name, time, text, a star rating, a nested grid of review
 * photos, and the review's tags joined into one line. Each bind builds a new
 * ProductsCommentImageAdapter for that row's nested RecyclerView. The two fields are reused across
 * bindings and are overwritten each time.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.Comment
import com.bradano.chuanqi.entity.ShaidanImg
import com.bradano.chuanqi.view.view.StarBar
import com.bradano.myliving.base.BaseRvAdapter

class ProductsCommentAdapter(
    context: Context,
    mDatas: List<Comment>
) : BaseRvAdapter<Comment>(context, mDatas) {

    /**
     * Holds only the adapter created by the most recent bind. Each row's RecyclerView keeps its
     * own instance.
     */
    private lateinit var commentImageAdapter: ProductsCommentImageAdapter

    /**
     * Scratch buffer for joining tags. It is reset at the start of every bind so text from the
     * previous row does not carry over.
     */
    private var tags:String=""

    override fun convert(holder: ViewHolder, data: Comment, position: Int) {

        val recyclerView = holder.getView(R.id.listCommentImage) as RecyclerView

        // shaidan_imgs is cast to MutableList to satisfy the image adapter's constructor.
        commentImageAdapter = ProductsCommentImageAdapter(context, data.shaidan_imgs as MutableList<ShaidanImg>)
        recyclerView.adapter = commentImageAdapter
        if(!TextUtils.isEmpty(data.headimg)){
            // Avatar paths containing "http" are used as given. Others are treated as relative and
            // prefixed with BASE_SHOP_URL_DEVELOP. When headimg is empty, no image is set.
            if(data.headimg.contains("http")){
                holder.setImageRes(data.headimg, R.id.cir_header)
            }else{
                holder.setImageRes(UrlConstant.BASE_SHOP_URL_DEVELOP +data.headimg, R.id.cir_header)
            }

        }
        holder.setText(R.id.tv_name, data.user_name)
        holder.setText(R.id.tv_send_time, data.add_time_str)
        holder.setText(R.id.tv_comment_content, data.content)

        val star = holder.getView(R.id.star1) as StarBar

        // The bar is set with isTouch off, so it only displays the review's rank.
        star.isTouch = false

        star.starMark = data.comment_rank.toFloat()

        tags=""
        // Joins tags with "/": ["red", "XL"] gives "red/XL", a single tag stays as is, and an
        // empty list leaves an empty string.
        for(i in 0 until data.tags.size){
            tags=if(i==0){
                data.tags[i]
            }else{
                tags+"/"+data.tags[i]
            }
        }
        holder.setText(R.id.tv_specification_content, tags)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_products_comment
    }

}
