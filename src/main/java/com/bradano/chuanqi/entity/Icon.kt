/*
 * Holds one menu entry's category, id, image, name, link, sort and type, all as strings.
 */
package com.bradano.chuanqi.entity

data class Icon(
        val cat_id: String,
        val id: String,
        val menu_img: String,
        val menu_name: String,
        val menu_url: String,
        val sort: String,
        val type: String
)
