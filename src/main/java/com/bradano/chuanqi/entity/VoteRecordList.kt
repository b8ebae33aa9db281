package com.bradano.chuanqi.entity

/**
 * @param option_name 作品
 * @param thumb 图片路径
 * @param add_time 时间
 * @param log 投票记录
 */
data class VoteRecordList(
    val add_time: String,
    val log: String,
    val option_name: String,
    val thumb: String
)
