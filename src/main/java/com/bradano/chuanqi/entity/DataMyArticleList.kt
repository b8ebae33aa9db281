/*
 * Bundles an ArticleCategory list, a MyArticleList list and a Pager; all three are non-null.
 */
package com.bradano.chuanqi.entity

data class DataMyArticleList(
    val category: List<ArticleCategory>,
    val list: List<MyArticleList>,
    val pager: Pager
)
