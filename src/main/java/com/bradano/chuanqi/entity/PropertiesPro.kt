/*
 * Name–value string pair, compared by value since it is a data class.
 */
package com.bradano.chuanqi.entity

data class PropertiesPro(
    val name: String,
    val value: String
)
