/*
 * Groups five string fields for one shop's address and contact; not Parcelable.
 */
package com.bradano.chuanqi.entity

data class ShippingZiti(
    val address: String,
    val contact: String,
    val phone: String,
    val pickup_cn: String,
    val shop_name: String
)
