/*
 * Holds a sign result, where sign_time is a plain Int and uid a String.
 */
package com.bradano.chuanqi.entity

data class SignSuccessInfo(
    val score: Int,
    val sign_time: Int,
    val uid: String,
    val week_sign_total: Int
)
