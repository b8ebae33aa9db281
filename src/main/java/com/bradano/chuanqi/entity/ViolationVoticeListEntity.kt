/*
 * Wraps one DataViolationVoticeList payload in a type that extends BaseEntity.
 */
package com.bradano.chuanqi.entity

data class ViolationVoticeListEntity(
    val data: DataViolationVoticeList
):BaseEntity()
