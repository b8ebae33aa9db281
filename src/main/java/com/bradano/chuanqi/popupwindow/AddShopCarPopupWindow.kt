/*
 * Shows a product in a popup so it can be added to the cart. The init block fills the image,
 * price, title and brief from the product detail and hides the specification row. It also wires
 * the close, plus and minus buttons; plus and minus change the shared quantity counter num and
 * write it into tv_num. add sums two numeric strings through BigDecimal before converting the
 * result to Double.
 */
package com.bradano.chuanqi.popupwindow

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.DataProductDetail
import com.bradano.chuanqi.view.view.circleImage.RoundedImageView
import com.bradano.myliving.utils.GlideUtils
import java.math.BigDecimal

/**
 * 加入购物车
 */
class AddShopCarPopupWindow(context: Context, val productDatas: DataProductDetail,mListener: OnAddShopCartListener) : CommonPopupWindow(context) {
    private val parmas=ArrayList<String>()//规格
    private val prices=ArrayList<String>()//规格价格
    init {
        setAnimationStyle(R.style.AnimationChooseImage)
        view.findViewById<TextView>(R.id.tv_select_specification).visibility = View.GONE
        // The image URL is the shop base URL joined directly to the product's goods_img path.
        GlideUtils.loadImageView(context,UrlConstant.BASE_SHOP_URL_DEVELOP+productDatas.goods_img,view.findViewById<RoundedImageView>(R.id.riv_product_image))
        view.findViewById<TextView>(R.id.tv_price).text = productDatas.format_shop_price//price
        view.findViewById<TextView>(R.id.tv_product_title).text = productDatas.goods_name
        view.findViewById<TextView>(R.id.tv_product_brief).text = productDatas.goods_brief
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        // Each tap increments num and rewrites the quantity label.
        view.findViewById<ImageView>(R.id.tv_add_num).setOnClickListener { num++
            view.findViewById<TextView>(R.id.tv_num).text=num.toString()
        }
        view.findViewById<ImageView>(R.id.tv_decrease_num).setOnClickListener {
            // The quantity never drops below 1: a tap at 1 returns before num or the label
            // changes, so 1 stays 1, while 3 becomes 2.
            if(num==1){
                return@setOnClickListener
            }
            num--
            view.findViewById<TextView>(R.id.tv_num).text=num.toString()
        }
        view.findViewById<TextView>(R.id.tv_comfirm).setOnClickListener {
        }
    }
    /**
     * 是否选择商品规格
     */
    private fun isSelectParams():Boolean {
        parmas.clear()
        return false;
    }

    //规格价格
    private fun accountPrice():Double {
        var price=0.0;
        prices.clear()
        //计算规格价格
        for(priceStr in prices){
            price=add(price.toString(),priceStr)
        }
        price= add(productDatas.shop_price,price.toString())
        return price
    }
    fun add(v1:String, v2:String):Double {
        var b1=BigDecimal(v1)
        var b2=BigDecimal(v2)
        return b1.add(b2).toDouble()
    }

    /**
     * The quantity counter is shared by the plus and minus handlers. It is declared after init,
     * but the click lambdas only read it when tapped, after construction has set it to 1.
     */
    private var num=1
    override fun setLayoutId(): Int {
        return R.layout.popupwindow_add_shopcar
    }

    /**
     * 加入购物车listener
     */
    interface OnAddShopCartListener{
        fun onAddShopCart(spec:List<String>,number:String)
    }
}
