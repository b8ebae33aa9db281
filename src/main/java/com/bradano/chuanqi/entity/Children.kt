package com.bradano.chuanqi.entity

/**
 * 金刚位
 */
data class Children(
    val id: String,
    val name: String,
    val cover_url: String,
)
