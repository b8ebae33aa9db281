package com.bradano.chuanqi.entity

/**
 * One shop header menu entry; ad_code is the image path under the shop address.
 */
data class Ad1(
    val ad_code: String
)
