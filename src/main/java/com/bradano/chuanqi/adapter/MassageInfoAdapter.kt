/*
 * Binds message types to item_article_infomation2 rows as selectable labels. Taps on the whole row
 * go to onItemClick with the position. The adapter reads isIscheck but never changes it.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean.DataBean.MessageTypeBean
import com.bradano.myliving.base.BaseRvAdapter

class MassageInfoAdapter(context: Context, mDatas: MutableList<MessageTypeBean>) : BaseRvAdapter<MessageTypeBean>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: MessageTypeBean, position: Int) {
       val txtArticleInfomation =  holder.getView(R.id.txt_article_infomation) as TextView

        txtArticleInfomation.text = data.type_name
        // Both branches set text color and background, so a recycled row never keeps the other
        // state's look. Selected rows get white text on shape_bg_b_border_5r_b1, and others get
        // black on shape_bg_w_border_5r_b1.
        if (data.isIscheck){
            txtArticleInfomation.setTextColor(ContextCompat.getColor(context,R.color.white))
            txtArticleInfomation.setBackgroundResource(R.drawable.shape_bg_b_border_5r_b1)
        }else{
            txtArticleInfomation.setTextColor(ContextCompat.getColor(context,R.color.black))
            txtArticleInfomation.setBackgroundResource(R.drawable.shape_bg_w_border_5r_b1)
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it,position)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_article_infomation2
    }
}
