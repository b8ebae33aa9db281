/*
 * Binds shipping shopping-cart rows from PurchaseMethodBean.DataBean.GoodsListBean entries. Each
 * row holds the goods image, name, quantity and a nested list of that goods' choose_way_list
 * options. The nested RecyclerView gets a ShipShopCarSubAdapter once per row view. When the row
 * view is rebound to another entry, the existing sub-adapter is reused and given the new entry's
 * goods id, number, unit, cloud_storage_free flag and list.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.PurchaseMethodBean
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class ShipShopCarAdapter(context: Context, val mDatas: MutableList<PurchaseMethodBean.DataBean.GoodsListBean>) :
    BaseRvAdapter<PurchaseMethodBean.DataBean.GoodsListBean>(context, mDatas) {

    /**
     * Holds the sub-adapter found on the row being bound. It is reassigned on every convert call,
     * so it refers only to the last row bound.
     */
    private var courseAdapter: ShipShopCarSubAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.item_shopping_cart_ship
    }

    override fun convert(holder: ViewHolder, data: PurchaseMethodBean.DataBean.GoodsListBean, position: Int) {
        val rv_chack_way = holder.getView(R.id.rv_chack_way) as RecyclerView
        if (!TextUtils.isEmpty(data.goods_img)) {
            val goods_img = data.goods_img
            if (goods_img.contains("http")) {
                holder.setImageRes(goods_img, R.id.iv_product)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_product)
            }
        }
        val goods_name = data.goods_name
        holder.setText(R.id.tv_title, goods_name)
        // Quantity reads "x" + goods_number + inventory_unit, so 2 and "kg" give "x2kg".
        holder.setText(
            R.id.tv_face_value,
            "x" + data.goods_number + data.inventory_unit
        )
        // Reads parent_id_ from the "user" preferences, defaulting to an empty string.
        val parent_id = SharePrefsUtils.get(context, "user", "parent_id_", "")
        if (!TextUtils.isEmpty(parent_id) && parent_id.equals("0")) {
            val tv_face_value = holder.getView(R.id.tv_face_value)!!
            tv_face_value.visibility = View.VISIBLE
        } else {
            val tv_face_value = holder.getView(R.id.tv_face_value)!!
            tv_face_value.visibility = View.VISIBLE
        }
        // The as? cast yields null when no ShipShopCarSubAdapter is attached to the nested list
        // yet, which is the first bind of this row view.
        courseAdapter = rv_chack_way.adapter as? ShipShopCarSubAdapter
        if (courseAdapter == null) {
            val adapter = ShipShopCarSubAdapter(
                context!!,
                data.choose_way_list
            )
            adapter.setgood_mun(data.goods_number.toString())
            adapter.setgoods_id(data.goods_id.toString())
            adapter.setcloud_storage_free(data.cloud_storage_free)
            adapter.setinventory_unit(data.inventory_unit)

            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemChildClick(childView: View, position: Int) {
                }

                override fun onItemClick(itemView: View, pos: Int) {
                }
            })
            // The divider decoration and layout manager are added only in this first-bind branch.
            // Adding them on every rebind would stack another divider each time.
            val color_1 = ContextCompat.getColor(rv_chack_way.getContext(), R.color.gray2)
            val item_decoration = rv_chack_way.getResources()
                .getDimensionPixelSize(R.dimen.w_0_5)
            val colorDrawable: Drawable = ColorDrawable(color_1)
            rv_chack_way.addItemDecoration(NormalLLRVDecoration(item_decoration, colorDrawable))
            rv_chack_way.setLayoutManager(LinearLayoutManager(rv_chack_way.getContext()))
            rv_chack_way.setAdapter(adapter)
        } else {
            // The setters run before updatalist and notifyDataSetChanged, so the redraw uses this
            // entry's values rather than the previous entry's.
            courseAdapter!!.setinventory_unit(data.inventory_unit)
            courseAdapter!!.setgoods_id(data.goods_id.toString())
            courseAdapter!!.setcloud_storage_free(data.cloud_storage_free)
            courseAdapter!!.updatalist(data.choose_way_list)
            courseAdapter!!.setgood_mun(data.goods_number.toString())
            courseAdapter!!.notifyDataSetChanged()
        }
    }
}
