/*
 * Wraps a DataCommentList payload as data in a BaseEntity subclass.
 */
package com.bradano.chuanqi.entity

data class CommentListEntity(val data: DataCommentList) : BaseEntity()
