/*
 * Holds a single DataMyCommentList in data, as a data class extending BaseEntity.
 */
package com.bradano.chuanqi.entity

data class MyCommentListEntity(
        val data: DataMyCommentList
) : BaseEntity();
