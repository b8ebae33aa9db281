/*
 * Pairs one InfoShareConfig value, named info, with the BaseEntity supertype.
 */
package com.bradano.chuanqi.entity

data class ShareConfigEntity(
        val info: InfoShareConfig
) : BaseEntity()
