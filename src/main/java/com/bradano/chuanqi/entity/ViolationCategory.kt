/*
 * Holds a title with integer s_time and e_time values, compared by value.
 */
package com.bradano.chuanqi.entity

data class ViolationCategory(
    val e_time: Int,
    val s_time: Int,
    val title: String
)
