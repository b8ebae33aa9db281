/*
 * Immutable holder of four Strings; numeric-looking values need parsing before arithmetic.
 */
package com.bradano.chuanqi.entity

data class DataChangeIntegral(
        val integral: String,
        val integral_formated: String,
        val integral_money: String,
        val order_total: String
)
