package com.bradano.chuanqi.entity

/**
 * One live category of LiveItemData: a first-level term with its second-level terms in child.
 */
data class Category(
    val term_id: String,
    val name: String,
    val child: List<ChildData>
)
