/*
 * Wraps a single DataMyArticleList payload in a BaseEntity subclass.
 */
package com.bradano.chuanqi.entity

data class MyArticleListEntity(val data: DataMyArticleList) : BaseEntity()
