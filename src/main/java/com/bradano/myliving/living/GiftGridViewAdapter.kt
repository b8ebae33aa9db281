package com.bradano.myliving.living

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bradano.myliving.R
import com.bradano.myliving.utils.GlideUtils

/**
 * One page of the gift panel: icon, name and price of each gift; the selected one is highlighted.
 */
class GiftGridViewAdapter(private val context: Context, private val list: List<GiftModel>) : BaseAdapter() {
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    fun isChecked(position: Int): Boolean = list[position].isChecked

    /** Clears the selection of this page. */
    fun resetAll() {
        for (gift in list) gift.isChecked = false
        notifyDataSetChanged()
    }

    /** Selects (or clears) the gift at [position], clearing the others of this page. */
    fun updateStatus(position: Int, checked: Boolean) {
        // After this at most one gift of this page is checked, and none when checked is false;
        // other pages keep their own lists and are not touched.
        for (i in list.indices) list[i].isChecked = i == position && checked
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row keeps whatever it showed before, so every field below is set on each
        // call.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_gift_grid, parent, false)
        val gift = list[position]
        // A null icon is passed on as an empty string.
        GlideUtils.loadImageView(context, gift.gifticon ?: "", view.findViewById<ImageView>(R.id.gift_icon))
        view.findViewById<TextView>(R.id.gift_name).text = gift.giftname
        view.findViewById<TextView>(R.id.gift_coin).text = gift.needcoin
        // A resource of 0 removes the background, so a recycled row that was highlighted is
        // cleared.
        view.setBackgroundResource(if (gift.isChecked) R.color.grey_f6 else 0)
        return view
    }
}
