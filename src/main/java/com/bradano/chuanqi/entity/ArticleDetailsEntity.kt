/*
 * Extends BaseEntity with a single DataArticleDetails payload held in the data field.
 */
package com.bradano.chuanqi.entity

data class ArticleDetailsEntity(
    val data: DataArticleDetails
): BaseEntity()
