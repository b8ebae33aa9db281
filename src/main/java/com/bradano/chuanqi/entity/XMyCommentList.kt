package com.bradano.chuanqi.entity

//评论列表
data class XMyCommentList(
    val add_time: String,
    val comment_id: String,
    val comment_rank: String,
    val content: String,
    val goods_id: String,
    val goods_info: GoodsInfo,
    val is_real: String,
    val shaidan_img: List<Any>
)
