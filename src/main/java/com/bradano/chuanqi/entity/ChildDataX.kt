/*
 * Holds one child term with its name, parent id and a checked flag that, unlike the other fields,
 * can be changed.
 */
package com.bradano.chuanqi.entity

data class ChildDataX(
    val term_id: String,
    val name: String,
    val parent: String,
    var is_check : Boolean
)
