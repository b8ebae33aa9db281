/*
 * Pairs a read-only list of MyCollectList items with a Pager; both are non-null.
 */
package com.bradano.chuanqi.entity

data class DataMyCollectList(
    val list: List<MyCollectList>,
    val pager: Pager
)
