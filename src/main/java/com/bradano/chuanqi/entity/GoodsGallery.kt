/*
 * Immutable holder of three strings per gallery entry; data class equality compares all three.
 */
package com.bradano.chuanqi.entity

data class GoodsGallery(
        val img_original: String,
        val img_url: String,
        val thumb_url: String)
