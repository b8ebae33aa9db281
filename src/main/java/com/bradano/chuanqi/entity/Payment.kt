/*
 * Immutable value type for one payment method's display and identifying fields.
 */
package com.bradano.chuanqi.entity

data class Payment(
    val icon: String,
    val pay_code: String,
    val pay_desc: String,
    val pay_id: Int,
    val pay_name: String,
    val pay_short: Any,
    val selected: String
)
