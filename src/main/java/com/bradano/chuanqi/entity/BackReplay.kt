/*
 * Immutable record of five non-null String fields, add_time among them, all kept as text.
 */
package com.bradano.chuanqi.entity

data class BackReplay(
    val add_time: String,
    val back_id: String,
    val id: String,
    val message: String,
    val type: String
)
