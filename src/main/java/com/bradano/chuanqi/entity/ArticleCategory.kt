/*
 * Minimal id-and-name pair, both kept as Strings; data class equality compares both fields.
 */
package com.bradano.chuanqi.entity

data class ArticleCategory(
    val id: String,
    val name: String
)
