/*
 * Maps a user level number to one of four badge images and sets it as the background of a TextView
 * or an ImageView. The two overloads have identical mapping logic, so any change to the mapping
 * must be made in both.
 */
package com.bradano.myliving.utils

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bradano.myliving.R

object FunctionUtile {

    /**
     * Levels 1 to 4 pick user_level_1 to user_level_4. Any other value, for example 0, 5 or a
     * negative number, falls into the else branch and gets user_level_1.
     */
    fun setLevel(context: Context, v: TextView, level: Int) {
        if (level == 1) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_1)
        } else if (level == 2) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_2)
        } else if (level == 3) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_3)
        } else if (level == 4) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_4)
        } else {
            v.background = context.resources.getDrawable(R.mipmap.user_level_1)
        }
    }

    /**
     * Sets the background rather than the image source, so a drawable the ImageView already shows
     * is drawn on top of the badge.
     */
    fun setLevel(context: Context, v: ImageView, level: Int) {
        if (level == 1) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_1)
        } else if (level == 2) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_2)
        } else if (level == 3) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_3)
        } else if (level == 4) {
            v.background = context.resources.getDrawable(R.mipmap.user_level_4)
        } else {
            v.background = context.resources.getDrawable(R.mipmap.user_level_1)
        }
    }
}
