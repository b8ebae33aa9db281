/*
 * Groups an integer id and a name with a list of ArticleCategory children.
 */
package com.bradano.chuanqi.entity

data class Data(
    val children: List<ArticleCategory>,
    val id: Int,
    val name: String
)
