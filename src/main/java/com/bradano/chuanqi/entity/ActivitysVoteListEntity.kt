/*
 * Response wrapper extending BaseEntity that carries a DataActivitysVoteList payload.
 */
package com.bradano.chuanqi.entity

data class ActivitysVoteListEntity(
    val data: DataActivitysVoteList
) : BaseEntity()
