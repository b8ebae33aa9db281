package com.bradano.chuanqi.entity

/**
 * Answer of a third-party sign-in: the account under data, plus BaseEntity's shared fields.
 */
data class ThirdLoginEntity(
    val data: DataThirdLogin
) : BaseEntity()
