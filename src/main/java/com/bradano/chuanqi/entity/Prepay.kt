/*
 * Holds signed prepay parameters; `package` needs backquotes as a Kotlin keyword.
 */
package com.bradano.chuanqi.entity

data class Prepay(
    val appid: String,
    val noncestr: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: Int
)
