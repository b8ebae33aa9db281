/*
 * Lists delivery addresses, each with name and phone, short address, edit and delete actions, and
 * a default-address checkbox. Taps on edit or delete are reported as child clicks and a tap on the
 * row as an item click, each with the row position. Checking the box clears def_addr on every
 * address, sets it on the tapped one, reports that row as a child click and redraws the list.
 * lastPosition remembers the row toggled last, so a second tap on the current default cannot clear
 * it.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.XMyReceiveAddress
import com.bradano.myliving.base.BaseRvAdapter

class ReceiveAddressAdapter(context: Context, val mDatas: MutableList<XMyReceiveAddress>) :
    BaseRvAdapter<XMyReceiveAddress>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_receive_address
    }

    override fun convert(holder: ViewHolder, data: XMyReceiveAddress, position: Int) {
        holder.setText(
            R.id.tv_name_tel,
            String.format(context.getString(R.string.txt_name_phone), data.consignee, data.mobile)
        )
        holder.setText(R.id.tv_detail_addr, data.address_short_name)

        val checkBox = holder.getView<View>(R.id.cb_default_address) as CheckBox
        val tvEdite = holder.getView<View>(R.id.tv_edit_address)
        tvEdite!!.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }

        val tvDelete = holder.getView<View>(R.id.tv_delete_address)
        tvDelete!!.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }

        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }

        // Any non-zero def_addr counts as the default.
        checkBox.isChecked = data.def_addr != 0
        checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // A change made from code, such as the isChecked assignment during bind, is not
                // pressed and is ignored here, so only a user tap updates the data.
                if (!buttonView!!.isPressed) {
                    return
                }
                // Tapping the current default again would uncheck it. Forcing it back keeps one
                // default selected; once it was unchecked, a tap sets it again below.
                if (lastPosition == position && data.def_addr != 0) {
                    buttonView.isChecked = true
                    return
                }
                // Clearing every address first leaves at most one def_addr set. If the tap
                // unchecked the box, the list ends up with no default and no callback is made.
                setAllUnSelected()
                if (isChecked) {
                    // The listener hears only about a newly chosen default, never about an
                    // uncheck.
                    onItemClickListener?.onItemChildClick(buttonView, position)
                    data.def_addr = 1
                }
                lastPosition = position
                // A full refresh rebinds every checkbox from def_addr, so the previously checked
                // row now shows as unchecked.
                notifyDataSetChanged()
            }
        })
    }

    /**
     * Starts at -1, which matches no row. So the first tap on the row that loaded as default
     * passes the guard and unchecks it, and the next tap on that row checks it again.
     */
    private var lastPosition = -1;
    private fun setAllUnSelected() {
        for (address in mDatas) {
            address.def_addr = 0
        }
    }
}
