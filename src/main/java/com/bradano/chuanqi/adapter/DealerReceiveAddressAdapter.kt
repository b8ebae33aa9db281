/*
 * Shows the dealer's saved delivery addresses and lets a checkbox pick one default. Edit, delete
 * and checkbox taps all go to onItemChildClick with the tapped view, so the listener tells them
 * apart by view, and row taps go to onItemClick. Choosing a default clears is_default on every
 * bean in mDatas, sets "1" on the tapped one and redraws all rows.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.CheckBox
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBeanPage
import com.bradano.myliving.base.BaseRvAdapter

class DealerReceiveAddressAdapter(
        context: Context,
        val mDatas: List<DealerGetMyAddressBeanPage.DataBean.ListBean>
) : BaseRvAdapter<DealerGetMyAddressBeanPage.DataBean.ListBean>(context, mDatas) {
    /**
     * A value of -1 means no checkbox has been tapped yet.
     */
    private var lastPosition = -1   //记录上一次点击位置

    override fun convert(
        holder: ViewHolder,
        data: DealerGetMyAddressBeanPage.DataBean.ListBean,
        position: Int
    ) {
        if (!TextUtils.isEmpty(data.consignee)) {
            holder.setText(R.id.tv_receive_name, data.consignee)
        }
        if (!TextUtils.isEmpty(data.mobile)) {
            holder.setText(R.id.tv_receive_phone, data.mobile)
        }

        //拼接 国家 省份 城市 区县 详细地址
        holder.setText(R.id.tv_receive_address, data.country_name + data.province_name + data.city_name + data.district_name + data.address)

        val cbDefaultAddress = holder.getView(R.id.cb_default_address) as CheckBox
        //设置子条目控件点击事件
        holder.getView(R.id.tv_edit_address)!!.setOnClickListener { onItemClickListener?.onItemChildClick(it, position) }
        holder.getView(R.id.tv_delete_address)!!.setOnClickListener { onItemClickListener?.onItemChildClick(it, position) }

        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, position) }

        // Any value other than "0", null included, shows as checked.
        cbDefaultAddress.isChecked = data.is_default != "0" //判断是否选中
        cbDefaultAddress.setOnCheckedChangeListener { view, isChecked ->
            if (!view.isPressed) {
                return@setOnCheckedChangeListener
            }
            //如果当前position之前点击过，就不需要更新
            if (lastPosition == position && data.is_default != "0") {
                view.isChecked = true
                return@setOnCheckedChangeListener
            }

            // For example, with row 0 as default, tapping row 2 sets every bean to "0", then row 2
            // to "1" and lastPosition to 2, and the redraw leaves only row 2 checked.
            setAllUnSelected()  //先全数据源设置为未选中，然后在将已选中的CheckBox选中
            if (isChecked) {    //已经选中
                onItemClickListener?.onItemChildClick(view, position)
                data.is_default = "1"
            }
            lastPosition = position
            notifyDataSetChanged()
        }
    }

    /**
     * 将所有条目标记为未选中
     */
    private fun setAllUnSelected() {
        for (bean in mDatas) {
            bean.is_default = "0"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_receive_address
    }

}
