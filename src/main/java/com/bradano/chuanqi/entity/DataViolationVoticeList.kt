package com.bradano.chuanqi.entity

/**我的-违规公告-列表*/
data class DataViolationVoticeList(
    val list: List<ViolationVoticeList>
){}
