/*
 * Wraps a single verify_code string and carries no other fields.
 */
package com.bradano.chuanqi.entity

data class DataVphoneEntity(
    val verify_code: String
)
