/*
 * Immutable record with id, parent_id, and name and description, each paired with an _en field.
 */
package com.bradano.chuanqi.entity

data class dataX(
    val id: String,
    val parent_id: String,
    val name: String,
    val name_en: String,
    val description: String,
    val description_en: String
)
