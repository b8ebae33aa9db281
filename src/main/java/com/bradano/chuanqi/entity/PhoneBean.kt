package com.bradano.chuanqi.entity

/**
 * One digit of a phone number found in pasted address text: subscript is its index in that text,
 * mun the digit.
 */
data class PhoneBean(
    val subscript: Int,
    val position: Int,
    val mun: String
)
