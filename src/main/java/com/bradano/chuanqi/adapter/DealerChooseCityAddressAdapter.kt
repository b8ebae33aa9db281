/*
 * Binds city entries into rows of the address selection popup, using the same row layout as the
 * province list. Each row shows region_name and is colored by its select flag. A tap on the row
 * container passes the position to mListener, so the caller updates the select flags and rebinds
 * to move the highlight.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean.DataBean.ProvinceBean.CityBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerChooseCityAddressAdapter(context: Context, mDatas: MutableList<CityBean>) :
    BaseRvAdapter<CityBean>(context, mDatas) {
    interface OnChooseCityListener {
        fun onChooseCity(position: Int)
    }

    var mListener: OnChooseCityListener? = null
    override fun getLayoutId(): Int {
        return R.layout.item_choose_address_in_popupwindow
    }

    override fun convert(holder: ViewHolder, data: CityBean, position: Int) {
        if (!TextUtils.isEmpty(data.region_name)) {
            holder.setText(R.id.tv_address_name, data.region_name)
        }

        val tvAddressname = holder.getView(R.id.tv_address_name) as TextView
        // select is a nullable Boolean here; null is treated as not selected and gets the gray
        // color.
        if (data.select != null) {
            if (data.select) {
                tvAddressname.setTextColor(ContextCompat.getColor(context, R.color.progress_color))
            } else {
                tvAddressname.setTextColor(ContextCompat.getColor(context, R.color.gray_33))
            }
        } else {
            tvAddressname.setTextColor(ContextCompat.getColor(context, R.color.gray_33))
        }

        val llContainer = holder.getView(R.id.item_container)
        // The position is captured at bind time; while mListener is null, the tap is ignored.
        llContainer.setOnClickListener {
            if (mListener != null) {
                mListener!!.onChooseCity(position)
            }
        }
    }
}
