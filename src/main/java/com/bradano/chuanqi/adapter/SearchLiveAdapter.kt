/*
 * Binds LiveListData rows into item_search_live for a searchable live list. For each row, convert
 * fills the title, price, online count and like count, and forwards item clicks to the shared
 * onItemClickListener. It then switches view visibility, the status label and the image source on
 * channel_status. Because rows are recycled, every view is first reset to visible before the
 * status decides what to hide.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.LiveListData
import com.bradano.myliving.base.BaseRvAdapter

import de.hdodenhof.circleimageview.CircleImageView

class SearchLiveAdapter(context: Context, mDatas: List<LiveListData>) :
    BaseRvAdapter<LiveListData>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: LiveListData, position: Int) {
        holder?.setText(R.id.txt_live_title, data.channel_title)
        holder?.setText(R.id.txt_price, data.price)
        holder?.setText(R.id.txt_num, data.online_num)
        holder?.setText(R.id.txt_list_live_like, data.channel_like)
        holder?.itemView!!.setOnClickListener() {
            onItemClickListener?.onItemClick(it, position)
        }

        // txhShop and imageM are fetched by the same ids as txtNum and imageIcon, so they are the
        // same views.
        val txtLiveSTatus: TextView =holder.getView(R.id.txt_live_status)as TextView
        val txtChannelTitle:TextView = holder.getView(R.id.txt_live_title)as TextView
        val txtPrice:TextView = holder.getView(R.id.txt_price)as TextView
        val txtNum:TextView = holder.getView(R.id.txt_num)as TextView
        val imageIcon:ImageView = holder.getView(R.id.image_icon)as ImageView
        val txhShop:TextView = holder.getView(R.id.txt_num)as TextView
        val imageM:ImageView = holder.getView(R.id.image_icon)as ImageView
        // Resetting first matters because a recycled row last bound with status "1" would
        // otherwise keep its status, title and price hidden.
        txtLiveSTatus.visibility =View.VISIBLE
        txtChannelTitle.visibility =View.VISIBLE
        txtPrice.visibility =View.VISIBLE
        txtNum.visibility =View.VISIBLE
        imageIcon.visibility =View.VISIBLE
        txhShop.visibility =View.VISIBLE
        imageM.visibility =View.VISIBLE

        // Only "1" and "2" change anything here: "1" hides status, title and price and loads
        // thumb, and "2" keeps them visible and loads avatar. "4" and any other value leave the
        // image as the recycled row had it.
        when (data.channel_status) {
            "1" -> {
                txtLiveSTatus.visibility =View.GONE
                txtChannelTitle.visibility =View.GONE
                txtPrice.visibility =View.GONE
                holder.setImageRes(data.thumb,R.id.image_icon)
            }
            "2" -> {
                txtLiveSTatus.visibility =View.VISIBLE
                txtChannelTitle.visibility =View.VISIBLE
                txtPrice.visibility =View.VISIBLE
                txtLiveSTatus.text = context.getString(R.string.txt_mm_text_4)
                holder.setImageRes(data.avatar,R.id.image_icon)
            }
            "4" -> {
            }

        }
        // Overrides the label set in the when block: "1" yields txt_mm_text_3 and every other
        // status yields txt_mm_text_4. For "1" the label is hidden anyway.
        txtLiveSTatus.text = if (data.channel_status == "1") context.getString(
            R.string.txt_mm_text_3) else context.getString(R.string.txt_mm_text_4)

    }

    override fun getLayoutId(): Int {
       return R.layout.item_search_live
    }
}
