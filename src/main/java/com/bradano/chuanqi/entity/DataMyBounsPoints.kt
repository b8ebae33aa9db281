/*
 * Holds three String properties, a list of XMyBounsPoints items and a Pager; none of them are
 * numeric types.
 */
package com.bradano.chuanqi.entity

data class DataMyBounsPoints(
    val frozen_money: String,
    val integral: String,
    val list: List<XMyBounsPoints>,
    val pager: Pager,
    val surplus: String
)
