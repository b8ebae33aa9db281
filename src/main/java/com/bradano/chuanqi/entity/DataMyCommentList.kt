/*
 * Pairs a read-only list of XMyCommentList items with a Pager; both are non-null.
 */
package com.bradano.chuanqi.entity

data class DataMyCommentList(
    val list: List<XMyCommentList>,
    val pager: Pager
)
