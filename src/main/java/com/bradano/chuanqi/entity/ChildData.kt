/*
 * Pairs term_id, name and parent Strings with a nested list of ChildDataX records.
 */
package com.bradano.chuanqi.entity

data class ChildData(
    val term_id: String,
    val name: String,
    val parent: String,
    val child: List<ChildDataX>
)
