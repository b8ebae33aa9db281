/*
 * Wraps a DataVoteRecordList payload; the generated equals and hashCode compare only the data
 * property.
 */
package com.bradano.chuanqi.entity

data class VoteRecordListEntity(
    val data: DataVoteRecordList
) : BaseEntity()
