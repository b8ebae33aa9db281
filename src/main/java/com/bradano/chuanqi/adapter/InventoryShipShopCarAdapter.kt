/*
 * Binds one replenishment cart row from a BuyGoodsBean entry: image, name, price, the current
 * goods_number and a swipe menu with two actions. The minimum order quantity and the limit
 * quantity are read from the "user" preferences on every bind and apply to all rows alike; they
 * gate the minus and plus buttons before a tap reaches onItemClickListener. The adapter never
 * changes goods_number itself, so the count shown changes only when the entry is updated and the
 * row is rebound.
 */
package com.bradano.chuanqi.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.cretin.www.cretinautoupdatelibrary.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.view.view.SwipeMenuLayout
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * 补货部分的购物车适配器
 */
class InventoryShipShopCarAdapter(context: Context, private val mDatas: MutableList<BuyGoodsBean.DataBean>) :
    BaseRvAdapter<BuyGoodsBean.DataBean>(context, mDatas) {


    /**
     * Returns the list given to the constructor, the same list that was handed to the base
     * adapter.
     */
    fun getMDatas(): List<BuyGoodsBean.DataBean> {
        return mDatas
    }


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseRvAdapter.ViewHolder, data: BuyGoodsBean.DataBean, position: Int) {
        if (!TextUtils.isEmpty(data.goods_img)){
            // Image paths containing "http" are used as they are; any other value is treated as
            // relative and prefixed with UrlConstant.BASE_URL_DEALER.
            if (data.goods_img.contains("http")){
                holder.setImageRes(data.goods_img, com.bradano.chuanqi.R.id.iv_image)
            }else{
                holder.setImageRes(UrlConstant.BASE_URL_DEALER+data.goods_img, com.bradano.chuanqi.R.id.iv_image)
            }
        }
        if (!TextUtils.isEmpty(data.goods_name)){
            val goods_name = data.goods_name
            holder.setText(R.id.tv_title, goods_name)
        }
        if (!TextUtils.isEmpty(data.format_goods_price)){
            val format_goods_price = data.format_goods_price
            holder.setText(com.bradano.chuanqi.R.id.tv_price, format_goods_price)
        }

        val swipeMenu = holder.getView(com.bradano.chuanqi.R.id.swipeMenu) as SwipeMenuLayout
        val tvChoose = holder.getView(com.bradano.chuanqi.R.id.tv_choose) as TextView
        tvChoose.text = data.goods_number
        //商品的起订量, 库存, 限制量
        val minimum_quantity_ = SharePrefsUtils.get(context, "user", "minimum_quantity_", "")
        val limit_number_ = SharePrefsUtils.get(context, "user", "limit_number_", "")
        val stock_number_ = SharePrefsUtils.get(context, "user", "stock_number_", "")
        // minNum and limitNum stay 0 when their preference is empty or fails MyUtil.checkNum, and
        // 0 turns that check off below.
        var minNum = 0
        var limitNum = 0
        var stockNum = 0
        if (!TextUtils.isEmpty(minimum_quantity_) && MyUtil.checkNum(minimum_quantity_)){
            minNum = Integer.valueOf(minimum_quantity_)
        }
        if (!TextUtils.isEmpty(limit_number_) && MyUtil.checkNum(limit_number_)){
            limitNum = Integer.valueOf(limit_number_)
        }
        if (!TextUtils.isEmpty(stock_number_) && MyUtil.checkNum(stock_number_)){
            stockNum = Integer.valueOf(stock_number_)
        }
        tvChoose.setOnClickListener {
            if (onItemClickListener!= null){
                onItemClickListener!!.onItemChildClick(it, position)
            }
        }
        holder.getView(com.bradano.chuanqi.R.id.tv_decreasing)!!.setOnClickListener {
            //数量不能低于起订量，未设置起订量时不能低于一
            if (minNum > 0){
                if (Integer.valueOf(data.goods_number) <= minNum){
                    return@setOnClickListener
                }
            }else{
                if (data.goods_number == "1"){
                    return@setOnClickListener
                }
            }

            if (onItemClickListener!= null){
                onItemClickListener!!.onItemChildClick(it, position)
            }
        }
        holder.getView(com.bradano.chuanqi.R.id.tv_increase)!!.setOnClickListener {
            //数量不能超过限制量
            if (limitNum > 0){
                if (Integer.valueOf(data.goods_number) >= limitNum){
                    return@setOnClickListener
                }
            }


            if (onItemClickListener!= null){
                onItemClickListener!!.onItemChildClick(it, position)
            }
        }
        holder.getView(com.bradano.chuanqi.R.id.tv_operation)!!.setOnClickListener {
            if (onItemClickListener!= null){
                onItemClickListener!!.onItemChildClick(it, position)
            }
            // The swipe menu closes after the tap is forwarded, whether or not a listener is set.
            swipeMenu.smoothClose()
        }
        holder.getView(com.bradano.chuanqi.R.id.tv_delete)!!.setOnClickListener {
            if (onItemClickListener!= null){
                onItemClickListener!!.onItemChildClick(it, position)
            }
            swipeMenu.smoothClose()
        }

        val cb_choose = holder.getView(com.bradano.chuanqi.R.id.cb_choose) as CheckBox
        //上级id为0时隐藏价格
        val parent_id_ = SharePrefsUtils.get(context, "user", "parent_id_", "")
        // The price is made INVISIBLE rather than GONE, so the row keeps its layout space when
        // parent_id_ is "0"; an empty parent_id_ shows the price.
        if (!TextUtils.isEmpty(parent_id_) && parent_id_ == "0"){
            holder.getView(com.bradano.chuanqi.R.id.tv_price)!!.visibility = View.INVISIBLE
        }else{
            holder.getView(com.bradano.chuanqi.R.id.tv_price)!!.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId()= com.bradano.chuanqi.R.layout.item_shopping_cart_ship_inventory
}
