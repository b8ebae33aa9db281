/*
 * Sets a user-level badge drawable as the background of a TextView or ImageView, with one overload
 * for each view type.
 */
package com.bradano.chuanqi.utils

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bradano.chuanqi.R

object FunctionUtile {
    /**
     * Levels 1 to 4 each pick their own mipmap. Any other value, such as 0, 5 or a negative
     * number, falls back to the level 1 drawable.
     */
    fun setLevel(context: Context,v : TextView,level: Int) {
        if (level == 1) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_1)
        } else if (level == 2) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_2)
        } else if (level == 3) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_3)
        } else if (level == 4) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_4)
        }else{
            v.background = context.resources.getDrawable(R.mipmap.user_level_1)
        }
    }

    /**
     * Uses the same mapping as the TextView overload, so a level change must be made in both.
     */
    fun setLevel(context: Context,v : ImageView,level: Int) {
        if (level == 1) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_1)
        } else if (level == 2) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_2)
        } else if (level == 3) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_3)
        } else if (level == 4) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_4)
        }else{
            v.background = context.resources.getDrawable(R.mipmap.user_level_1)
        }
    }
}
