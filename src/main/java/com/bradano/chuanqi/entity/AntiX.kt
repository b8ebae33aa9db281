/*
 * Holds five non-null String fields, with title and title_en stored side by side.
 */
package com.bradano.chuanqi.entity

data class AntiX(
    val id: String,
    val slide_id: String,
    val title: String,
    val title_en: String,
    val image: String
)
