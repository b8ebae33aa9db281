/*
 * Immutable pair of lists: Category entries and Tag entries.
 */
package com.bradano.chuanqi.entity

data class LiveItemData(val category: List<Category>, val tag: List<Tag>)
