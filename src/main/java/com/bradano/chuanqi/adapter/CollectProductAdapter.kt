/*
 * Binds collected products into swipe rows that show an image, title and formatted price. A tap on
 * the row is reported as onItemClick, and the delete button is reported as onItemChildClick before
 * the swipe menu closes. It uses the same item layout as CollectLiveAdapter.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.MyCollectList
import com.bradano.chuanqi.view.view.SwipeMenuLayout
import com.bradano.myliving.base.BaseRvAdapter

class CollectProductAdapter(context: Context,mDatas: MutableList<MyCollectList>)
    : BaseRvAdapter<MyCollectList>(context,mDatas){

    override fun convert(holder: ViewHolder, data: MyCollectList, position: Int) {
        // Only the image and text binding sit inside the try; a failure there is ignored, and the
        // listeners below are still attached.
        try{
            if (!TextUtils.isEmpty(data.thumb)) {
                // A thumb containing "http" is used as a full URL; otherwise it is joined to the
                // shop base, e.g. "img/a.jpg" becomes UrlConstant.BASE_SHOP_URL_DEVELOP +
                // "img/a.jpg". An empty thumb sets no image.
                if (data.thumb.contains("http")) {
                    holder.setImageRes(data.thumb,R.id.iv_product_iamge)
                } else {
                    holder.setImageRes(UrlConstant.BASE_SHOP_URL_DEVELOP+data.thumb,R.id.iv_product_iamge)
                }
            }

            holder.setText(R.id.tv_product_name, data.title)
            holder.setText(R.id.tv_product_price, data.shop_price_format)
        }catch (e: Exception){

        }

        val smCollageProductSwipeMenuLayout = holder.getView(R.id.swipeMenu) as SwipeMenuLayout

        holder.itemView.setOnClickListener {
            if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(it,position)
                }
        }

        val tvDelete = holder.getView(R.id.tv_delete_product)
        tvDelete.setOnClickListener{
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemChildClick(it,position)
            }
            smCollageProductSwipeMenuLayout.smoothClose()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.item_collect_product
    }

}
