/*
 * Holds three String fields as an immutable data class with value-based equality.
 */
package com.bradano.chuanqi.entity

data class Chat(
    val cus_name: String,
    val cus_no: String,
    val cus_type: String
)
