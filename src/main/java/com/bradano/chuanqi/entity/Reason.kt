/*
 * Pairs a reason id and name with a selected value typed as String rather than Boolean.
 */
package com.bradano.chuanqi.entity

data class Reason(
    val reason_id: String,
    val reason_name: String,
    val selected: String
)
