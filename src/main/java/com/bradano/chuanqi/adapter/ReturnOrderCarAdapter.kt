/*
 * Shows each cart line of a return order as a swipe-to-delete row and passes every button tap to
 * onItemClickListener with the row position, so the adapter itself never changes goods_number.
 * Quantity rules come from the "user" shared preferences: limit_number_ caps the increase button,
 * while the decrease button stops at one unit. Rows with type_id "1" also show goods_format times
 * goods_number with inventory_unit. getMDatas returns the same list the base adapter renders, so
 * the caller can read quantities after it changes them.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.view.view.SwipeMenuLayout
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * mDatas is kept as a property and also handed to BaseRvAdapter, which is what lets getMDatas
 * return the rendered list.
 */
class ReturnOrderCarAdapter(context: Context, private val mDatas: List<BuyGoodsBean.DataBean>) :
    BaseRvAdapter<BuyGoodsBean.DataBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_shopping_cart_ship_return
    }

    /**
     * Runs on every bind, so all listeners are set again each time and capture this bind's
     * position.
     */
    override fun convert(holder: ViewHolder, data: BuyGoodsBean.DataBean, position: Int) {
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(com.cretin.www.cretinautoupdatelibrary.R.id.tv_title, data.goods_name)
        }


        val swipeMenuLayout = holder.getView(R.id.swipeMenu) as SwipeMenuLayout


        val tv_number: TextView = holder.getView(R.id.tv_number) as TextView
        val tv_zhi: TextView = holder.getView(R.id.tv_zhi) as TextView
        val tv_zhi2: TextView = holder.getView(R.id.tv_zhi2) as TextView
        val tv_zhi_3: TextView = holder.getView(R.id.tv_zhi_3) as TextView
        val iv_good: ImageView = holder.getView(R.id.iv_good) as ImageView
        tv_number.setText(data.goods_number)

        // The preferences hold these limits as strings, and an empty string is the default when a
        // key is missing.
        val minimum_quantity_: String =
            SharePrefsUtils.get(context, "user", "minimum_quantity_", "")
        val limit_number_: String =
            SharePrefsUtils.get(context, "user", "limit_number_", "")
        val s: String = SharePrefsUtils.get(context, "user", "stock_number_", "")

        // A value of 0 here means the click handlers below apply no bound.
        var minimum_quantity = 0
        var limit_number = 0
        var stock_number = 0


        // A path containing "http" anywhere is loaded as given; any other path gets
        // BASE_URL_DEALER in front. A null goods_img loads nothing.
        if (data.goods_img != null) {
            if (data.goods_img.contains("http")) {

                GlideUtils.loadImageView(context, data.goods_img, iv_good)

            } else {
                GlideUtils.loadImageView(context, UrlConstant.BASE_URL_DEALER + data.goods_img, iv_good)
            }

        }


        // Integer.valueOf is reached only for non-empty text that MyUtil.checkNum accepts, so
        // unparsable preference values leave the limit at 0.
        if (!TextUtils.isEmpty(minimum_quantity_) && MyUtil.checkNum(minimum_quantity_)) {
            minimum_quantity = Integer.valueOf(minimum_quantity_)
        }
        if (!TextUtils.isEmpty(limit_number_) && MyUtil.checkNum(limit_number_)) {
            limit_number = Integer.valueOf(limit_number_)
        }
        if (!TextUtils.isEmpty(s) && MyUtil.checkNum(s)) {
            stock_number = Integer.valueOf(s)
        }
        // This runs after the parsing above, so the decrease handler always works with a floor of
        // 1.
        minimum_quantity = 1


        // Taps on the quantity text are forwarded with no check, leaving any editing to the
        // listener.
        tv_number.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }
        // btn_decrease forwards only while goods_number is above the floor: with the floor of 1, a
        // count of 3 forwards and a count of 1 does nothing. Integer.valueOf throws if
        // goods_number is not numeric.
        val tv_jia = holder.getView(R.id.btn_decrease)!!
        tv_jia.setOnClickListener {

            if (minimum_quantity > 0) {
                if (Integer.valueOf(data.goods_number) > minimum_quantity) {
                    onItemClickListener?.onItemChildClick(it, position)
                }
            } else {
                // Taken only when the floor is 0 or less, and it compares the text with "1"
                // instead of parsing it.
                if (data.goods_number != "1") {
                    onItemClickListener?.onItemChildClick(it, position)
                }
            }


        }
        // With limit_number 0 every tap on btn_increase is forwarded; with a limit of 5, a count
        // of 4 forwards and a count of 5 does nothing.
        val tv_jian = holder.getView(R.id.btn_increase)!!
        tv_jian.setOnClickListener {
            if (limit_number > 0) {
                if (Integer.valueOf(data.goods_number) < limit_number) {
                    onItemClickListener?.onItemChildClick(it, position)
                }
            } else {
                onItemClickListener?.onItemChildClick(it, position)
            }
        }
        // Both delete views first forward the tap and then close the swipe menu, so the row does
        // not stay open after the listener acts.
        val tvDelete = holder.getView(R.id.tv_delete)!!
        tvDelete.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
            swipeMenuLayout.smoothClose()
        }

        val iv_delete = holder.getView(R.id.iv_delete)!!
        iv_delete.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
            swipeMenuLayout.smoothClose()
        }
        val cb_choose: CheckBox = holder.getView(R.id.cb_choose) as CheckBox
        var parent_id: String = SharePrefsUtils.get(context, "user", "parent_id_", "")

        // Whatever parent_id_ holds, ll_fx ends up INVISIBLE, so it still takes up layout space.
        if (!TextUtils.isEmpty(parent_id) && parent_id.equals("0")) {
            val ll_fx = holder.getView(R.id.ll_fx)!!
            ll_fx.visibility = View.INVISIBLE
        } else {
            val ll_fx = holder.getView(R.id.ll_fx)!!
            ll_fx.visibility = View.INVISIBLE
        }
        // Reset to GONE on each bind so that a recycled row from a type_id "1" item does not keep
        // showing them.
        tv_zhi2.visibility = View.GONE
        tv_zhi_3.visibility = View.GONE
        if (!TextUtils.isEmpty(data.type_id)) {
            if (data.type_id .equals("1")) {
                tv_zhi_3.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(data.goods_number) && !TextUtils.isEmpty(data.goods_format)) {
                    try {
                        // Example: goods_format "12" and goods_number "3" give 36, shown as
                        // txt_item_tip1 + "36" + inventory_unit. If either field is not numeric,
                        // toInt throws, and the empty catch leaves the text unchanged.
                        val i1 = data.goods_format.toInt()
                        val i2 = data.goods_number.toInt()
                        val i3 = i1 * i2

                        tv_zhi_3.text = context.getString(R.string.txt_item_tip1) + i3
                            .toString() + data.inventory_unit
                    } catch (e: Exception) {
                    }
                }
            }

        }

    }

    /**
     * Returns the list that was passed to the constructor.
     */
    fun getMDatas(): List<BuyGoodsBean.DataBean> {
        return mDatas
    }
}
