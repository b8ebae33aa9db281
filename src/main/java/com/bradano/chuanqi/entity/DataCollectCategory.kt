/*
 * Immutable id-and-name pair; data class equality compares both fields.
 */
package com.bradano.chuanqi.entity

data class DataCollectCategory(
    val id: Int,
    val name: String
)
