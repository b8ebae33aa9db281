/*
 * Groups sixteen order-related values, including address, payment, shipping, bonus and integral
 * settings, into one immutable record.
 */
package com.bradano.chuanqi.entity

/**
 * Every property is a non-null String, so callers must parse any amount or flag themselves; as a
 * data class, it compares by value and supports copy.
 */
data class OrderInfo(
    val address_id: String,
    val allow_use_bonus: String,
    val allow_use_integral: String,
    val allow_use_surplus: String,
    val bonus: String,
    val can_invoice: String,
    val extension_code: String,
    val extension_id: String,
    val integral: String,
    val integral_scale: String,
    val max_use_integral: String,
    val max_use_integral_price: String,
    val pay_id: String,
    val pay_name: String,
    val shipping_id: String,
    val surplus: String
)
