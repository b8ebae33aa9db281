/*
 * Holds one attribute value's price, label and thumbnail; isSelect is the only mutable field and
 * starts false.
 */
package com.bradano.chuanqi.entity

data class Value(
        val format_price: String,
        val goods_attr_thumb: String,
        val id: String,
        val label: String,
        val price: String,
        var isSelect: Boolean = false
)
