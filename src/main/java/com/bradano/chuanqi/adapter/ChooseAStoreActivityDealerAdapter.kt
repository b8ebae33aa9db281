/*
 * Shows dealer stores as rows with collect state, distance, name, joined address, working hours
 * and an optional horizontal photo strip. Rows are recycled, so convert first resets every view:
 * the second icon is hidden, the background and uncollected icon are restored, the heights
 * collapse to 100dp/120dp and the photo list is hidden. Only then does it apply the current
 * record, so values from a previously bound store never leak through. Taps on the collect icon and
 * on the navigate area both go to onItemChildClick, and the caller tells them apart by the view
 * passed in.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.ShopAddressIndexBean
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter

class ChooseAStoreActivityDealerAdapter(context: Context, mDatas: List<ShopAddressIndexBean.DataBean.ListBean>) :
    BaseRvAdapter<ShopAddressIndexBean.DataBean.ListBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_choose_astore
    }
    override fun convert(holder: BaseRvAdapter.ViewHolder, data: ShopAddressIndexBean.DataBean.ListBean, position: Int) {
        var recycleView = holder.getView(R.id.list_img) as RecyclerView
        var iv_collect = holder.getView(R.id.iv_collect) as ImageView
        var ll_navigate = holder.getView(R.id.ll_navigate) as LinearLayout
        var cl_container = holder.getView(R.id.cl_container) as ConstraintLayout
        var llSelectParent=holder.getView(R.id.ll_select_parent) as LinearLayout

        var iv_collect2 = holder.getView(R.id.iv_collect_) as ImageView
        iv_collect2.setVisibility(View.INVISIBLE);
        cl_container.setBackgroundResource(R.drawable.white_background_8r);
        // The uncollected icon is set on every bind, and only is_collect equal to "1" switches it
        // to the collected one.
        iv_collect.setBackgroundResource(R.mipmap.ic_nearby_stores_2);//默认为未收藏
        if (!TextUtils.isEmpty(data.is_collect) && data.is_collect.equals("1"))
            iv_collect.setBackgroundResource(R.mipmap.ic_nearby_stores_2_1);
        holder.setText(R.id.tv_distance,"");
        var distance:String="";
        if(!TextUtils.isEmpty(data.distance))
            distance=  data.distance+" ";
        // A present distance gets a trailing space, so "1.2km" shows as the label followed by
        // "1.2km ". An empty distance shows only the label. The blank set on the line above is
        // always overwritten here.
        holder.setText(R.id.tv_distance,context.getString(R.string.txt_mm_text_22)+ distance);
        holder.setText(R.id.tv_shopname, "");
        if (!TextUtils.isEmpty(data.shop_name)) {
            holder.setText(R.id.tv_shopname, "" + data.shop_name);
        }
        holder.setText(R.id.tv_address, "");
        var adressStr: String = "";
        // Country, province, city and street are joined in that order with no separator. If all
        // four are empty, tv_address keeps the blank set just above and the label is not shown.
        if (!TextUtils.isEmpty(data?.country_name))
            adressStr = adressStr + data?.country_name;
        if (!TextUtils.isEmpty(data.province_name))
            adressStr = adressStr + data?.province_name;
        if (!TextUtils.isEmpty(data.city_name))
            adressStr = adressStr + data?.city_name;
        if (!TextUtils.isEmpty(data.address))
            adressStr = adressStr + data?.address;
        if (!TextUtils.isEmpty(adressStr))
            holder.setText(R.id.tv_address, context.getString(R.string.txt_mm_text_25)+"："+ adressStr);


        // These are the layout values for a store without photos: the list is hidden, the select
        // parent is 100dp and the container is 120dp. They must be applied on every bind, because
        // a recycled row may still carry the 160dp/180dp heights from a store that had photos.
        recycleView.setVisibility(View.GONE);
        var llp2: ViewGroup.LayoutParams = llSelectParent.getLayoutParams()
        llp2.width = LinearLayout.LayoutParams.MATCH_PARENT
        llp2.height = MyUtil.dip2px(context, 100f)
        llSelectParent?.setLayoutParams(llp2)
        var col_lp: ViewGroup.LayoutParams=cl_container.getLayoutParams()
        col_lp.width=ViewGroup.LayoutParams.MATCH_PARENT
        col_lp.height=MyUtil.dip2px(context, 120f)
        cl_container.setLayoutParams(col_lp)
        var list_img: MutableList<String> = mutableListOf();
        // Only a store with at least one photo gets the taller 160dp/180dp row and a visible photo
        // list. A new ImgAdapter is built over a fresh copy of the photo paths on each bind.
        if (data.photos != null && data.photos.size > 0){//只有该经销商有照片的情况下高度才不一样
            var llp: ViewGroup.LayoutParams = llSelectParent.getLayoutParams()
            llp.width = LinearLayout.LayoutParams.MATCH_PARENT
            llp.height = MyUtil.dip2px(context, 160f)
            llSelectParent?.setLayoutParams(llp)
            var col_lp: ViewGroup.LayoutParams=cl_container.getLayoutParams()
            col_lp.width=ViewGroup.LayoutParams.MATCH_PARENT
            col_lp.height=MyUtil.dip2px(context, 180f)
            cl_container.setLayoutParams(col_lp)
            recycleView.setVisibility(View.VISIBLE);
            list_img.addAll(data.photos);
            var adapter = ImgAdapter(context, list_img);
            // A row view that has never shown photos has no inner adapter yet, so the spacing
            // decoration is added only the first time. Adding it on every rebind would stack the
            // gaps. Both branches then install the new adapter.
            if (recycleView.getAdapter()  == null){//在Item复用的情况下，可能会重复添加ItemDecoration
                recycleView.addItemDecoration(
                    NormalLLRVDecoration(
                        context.getResources()
                            .getDimensionPixelSize(R.dimen.w_5),
                        ColorDrawable(ContextCompat.getColor(context!!, R.color.transparent))))
                recycleView.setAdapter(adapter);
            }else
                recycleView.setAdapter(adapter);
        }
        // Working hours are cleared first, so an empty value leaves no leftover text from a
        // recycled row.
        holder?.setText(R.id.tv_time, "")
        if (!TextUtils.isEmpty(data?.working))
            holder.setText(R.id.tv_time, context.getString(R.string.txt_mm_text_30)+"：" + data?.working);

        iv_collect.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                onItemClickListener?.onItemChildClick(view, position)
            }
        })

        ll_navigate.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                onItemClickListener?.onItemChildClick(view, position)
            }
        })
    }
}
