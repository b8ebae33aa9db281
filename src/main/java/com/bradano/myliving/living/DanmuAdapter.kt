/*
 * Binds each DanmuModel of the list, by position, into an item_danmu row: the sender's name
 * followed by a full-width colon in one TextView, and the message text in the other. A convertView
 * handed back by the list is reused instead of being inflated again.
 */
package com.bradano.myliving.living

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.bradano.myliving.R

/**
 * The chat lines of the live room: "name: text" (system messages under their title).
 */
class DanmuAdapter(private val context: Context, private val list: List<DanmuModel>) : BaseAdapter() {
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_danmu, parent, false)
        val danmu = list[position]
        // A null userName still shows the colon on its own, as "：".
        view.findViewById<TextView>(R.id.danmu_username).text = (danmu.userName ?: "") + "："
        view.findViewById<TextView>(R.id.danmu_content).text = danmu.content
        return view
    }
}
