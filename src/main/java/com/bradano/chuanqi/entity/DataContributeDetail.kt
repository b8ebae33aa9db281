package com.bradano.chuanqi.entity

// 贡献详情
data class DataContributeDetail(
    val content: String? = null
)
