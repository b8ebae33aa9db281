/*
 * Shows type entries as rows that pair the type name with a left-hand icon marking checked or
 * unchecked. Clicks on the name are sent as child clicks, not item clicks, so the listener must
 * handle onItemChildClick to react.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.typeListBean
import com.bradano.myliving.base.BaseRvAdapter

class FilterFramgentTypeAdapter2(context: Context, mDatas: MutableList<typeListBean.DataBean>) : BaseRvAdapter<typeListBean.DataBean>(context, mDatas) {
    override fun getLayoutId(): Int =R.layout.item_filter_framgent_type2


    override fun convert(holder: ViewHolder, data: typeListBean.DataBean, position: Int) {
        val tvName=holder.getView(R.id.tv_name_id)as TextView
        if (data.checked){
            // Only the left compound drawable is set; the zeros clear the top, right and bottom
            // slots.
            tvName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected,0,0,0)

        }else{
            tvName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked,0,0,0)

        }
        if (!TextUtils.isEmpty(data.type_name)){
            val type_name=data.type_name
            holder?.setText(R.id.tv_name_id,type_name)
        }

        // The tapped text view and the bound position are passed on.
        tvName.setOnClickListener {
            onItemClickListener?.onItemChildClick(tvName, position)
        }
    }


}
