package com.bradano.chuanqi.entity

/**录播-详细信息*/
data class DataVideoLookBack(
    val attention_status: Int,
    val avatar: String,
    val channel_like: String,
    val online_num: Int,
    val record: List<String>,
    val true_name: String
){}
