/*
 * Wraps a DataVoteDetails payload; the generated equals and hashCode compare only the data
 * property.
 */
package com.bradano.chuanqi.entity

data class VoteDetailsEntity(
    val data: DataVoteDetails
) : BaseEntity()
