/*
 * Plain record whose only mutable property is selected.
 */
package com.bradano.chuanqi.entity

data class Option(
    val option: String,
    val is_right: Int,
    val user_checked: Int,
    var selected: Boolean,
    val text: String
)
