/*
 * Holds four non-null String properties; being a data class, it gets equals, hashCode and copy.
 */
package com.bradano.chuanqi.entity

data class DataLiveGift(
    val giftname: String,
    val num: String,
    val user_nicename: String,
    val avatar:String
)
