/*
 * Feeds the room's online UserModel list to a list widget, one item_online_user view per user,
 * showing only the avatar image.
 */
package com.bradano.myliving.living

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bradano.myliving.R
import com.bradano.myliving.utils.GlideUtils

/**
 * The avatars of the users online in the live room.
 */
class OnlineUserAdapter(private val context: Context, private val list: List<UserModel>) : BaseAdapter() {
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_online_user, parent, false)
        // A null avatar is passed as an empty string, so GlideUtils always gets a non-null
        // address.
        GlideUtils.loadImageView(context, list[position].avatar ?: "", view.findViewById<ImageView>(R.id.online_user_avatar))
        return view
    }
}
