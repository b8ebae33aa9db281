/*
 * Shows district entries, the lowest level of the address data, in the same pick-list row layout
 * as the country and province lists, and highlights the entry whose select flag is true. Taps go
 * to mListener as a position, and the host maps that position back to a district in its own list.
 * The adapter never changes select itself.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean.DataBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerChooseDistrictAddressAdapter : BaseRvAdapter<DataBean.ProvinceBean.CityBean.DistrictBean>{
    constructor(context: Context, mDatas: List<DataBean.ProvinceBean.CityBean.DistrictBean>) : super(context, mDatas)

    /**
     * Stays null until the host assigns it; the safe call below then turns taps into no-ops.
     */
    var mListener:OnChooseDistrictListener?=null
    interface OnChooseDistrictListener{
        fun onChooseDistrict(position:Int)
    }
    override fun getLayoutId(): Int {
        return R.layout.item_choose_address_in_popupwindow
    }

    override fun convert(holder: ViewHolder, data: DataBean.ProvinceBean.CityBean.DistrictBean, position: Int) {
        // Blank names are skipped rather than cleared, so a reused row can still show the previous
        // district's name.
        if (!TextUtils.isEmpty(data.region_name)) {
            holder.setText(R.id.tv_name_, data.region_name)
        }

        //是否选中
        val text = holder.getView(R.id.tv_name_) as TextView
        // Three cases give two colours. select true gives progress_color, while false and null
        // both give gray_33. Every bind sets a colour, which resets recycled rows.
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
            // The lambda holds the bind-time position, not the holder's current position.
            mListener?.onChooseDistrict(position)
        }

    }

}
