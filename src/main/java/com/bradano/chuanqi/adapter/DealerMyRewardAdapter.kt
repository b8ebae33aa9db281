/*
 * Binds one reward record per list row: an image from the item's first thumbnail, a name line and
 * a creation time. A row tap is forwarded to the adapter's item click listener with the position
 * captured at bind time.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RecordListBean.DataBean.XRecordListBean.ListsBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerMyRewardAdapter(context: Context, mDatas: MutableList<ListsBean>) :
    BaseRvAdapter<ListsBean>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: ListsBean, position: Int) {
        var name= ""
        var img=""
        // A null item_info or an empty thumb_format list throws here; the catch leaves img empty,
        // so no image is set for that row.
        try {
            img=data.item_info.thumb_format[0]
        }catch (e:Exception){

        }
        if(!TextUtils.isEmpty(img)){
            if(img.contains("http")){
                holder.setImageRes(img,R.id.iv_product)
            }else{
                holder.setImageRes(UrlConstant.BASE_URL_REWARD+img,R.id.iv_product)
            }
        }
        // The name falls back to points plus the score label, e.g. point "50" gives "50" followed
        // by that label; a non-empty item title below replaces it entirely.
        if(!TextUtils.isEmpty(data.point)){
            name=data.point+context.getString(R.string.txt_score)
        }
        if(null!=data.item_info){
            if(!TextUtils.isEmpty(data.item_info.title)){
                name=data.item_info.title
            }
        }
        if(null!=data.create_time_format && !TextUtils.isEmpty(data.create_time_format)){
            holder.setText(R.id.tv_product_content,data.create_time_format)
        }
        holder.setText(R.id.tv_product_name,name)
        holder.itemView.setOnClickListener { v ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(v, position)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_my_reward_dealer
    }
}
