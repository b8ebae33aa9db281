/*
 * Binds country-level address entries to rows of a shared pick-list layout, highlights the
 * selected entry and reports taps by position. The host sets mListener after construction. A row's
 * highlight changes only after the host updates that entry's select flag and the row is bound
 * again, because the adapter only reads the flag.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean.DataBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerChooseCountryAddressAdapter : BaseRvAdapter<DataBean>{
    constructor(context: Context, mDatas: List<DataBean>) : super(context, mDatas)

    /**
     * Optional; while it is null, tapping a row does nothing.
     */
    var mListener:OnChooseCountryListener?=null
    interface OnChooseCountryListener{
        fun onChooseCountry(position:Int)
    }
    override fun getLayoutId(): Int {
        return R.layout.item_choose_address_in_popupwindow
    }

    override fun convert(holder: ViewHolder, data: DataBean, position: Int) {
        // An empty or null name skips setText, so a recycled view keeps the name it showed before.
        if (!TextUtils.isEmpty(data.region_name)) {
            holder.setText(R.id.tv_name_, data.region_name)
        }
        //是否选中
        val text = holder.getView(R.id.tv_name_) as TextView
        // A null select counts as not selected, so only an explicit true gets progress_color. The
        // colour is set on every bind so a recycled row never keeps an earlier highlight.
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
            // Sends the position captured when the row was last bound, as an index into the list
            // passed to the constructor.
            mListener?.onChooseCountry(position)
        }

    }

}
