/*
 * Lists provinces for the middle step of address selection, using the shared pick-list row. Each
 * row's name colour follows the entry's select flag. A tap on the item_container view is passed to
 * mListener with the row's position, and the caller then decides the selection and rebinds.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean.DataBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerChooseProvinceAddressAdapter : BaseRvAdapter<DataBean.ProvinceBean>{
    constructor(context: Context, mDatas: List<DataBean.ProvinceBean>) : super(context, mDatas)

    /**
     * Assigned by the caller; with no listener, clicks are silently dropped.
     */
    var mListener:OnChooseProvinceListener?=null
    interface OnChooseProvinceListener{
        fun onChooseProvince(position:Int)
    }
    override fun getLayoutId(): Int {
        return R.layout.item_choose_address_in_popupwindow
    }

    override fun convert(holder: ViewHolder, data: DataBean.ProvinceBean, position: Int) {
        // Empty or null region_name leaves the view's existing text unchanged.
        if (!TextUtils.isEmpty(data.region_name)) {
            holder.setText(R.id.tv_name_, data.region_name)
        }
        //是否选中
        val text = holder.getView(R.id.tv_name_) as TextView
        // Null select is treated as unselected. progress_color is used only when select is true,
        // otherwise gray_33, and the colour is reapplied on each bind.
        if (data.select!=null) {
            if (data.select!!){
                text.setTextColor(ContextCompat.getColor(context,R.color.progress_color))
            }else{
                text.setTextColor(ContextCompat.getColor(context,R.color.gray_33))
            }
        }else{
            text.setTextColor(ContextCompat.getColor(context,R.color.gray_33))
        }

        val linear = holder.getView(R.id.item_container)
        linear!!.setOnClickListener {
            // Reports the position fixed at bind time.
            mListener?.onChooseProvince(position)
        }

    }

}
