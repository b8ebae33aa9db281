/*
 * Bundles comments, tag counts, pager and rank counts into one read-only value.
 */
package com.bradano.chuanqi.entity

data class DataCommentList(
    val comment_list: List<Comment>,
    val goods_tag_num: List<GoodsTagNum>,
    val pager: Pager,
    val rank_num: RankNum
)
