/*
 * Holds a related category's id, name and url, each a non-null String.
 */
package com.bradano.chuanqi.entity

data class RelativeCategory(
    val id: String,
    val name: String,
    val url: String
)
