/*
 * Immutable data class of eight string fields; equality, hashing and copy use every field.
 */
package com.bradano.chuanqi.entity

data class BannerIndex(
        val id: String,
        val slide_id: String,
        val title: String,
        val title_en: String,
        val image: String,
        val jump: String,
        val pic: String,
        val type: String
)
