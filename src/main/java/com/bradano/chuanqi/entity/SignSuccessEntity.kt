/*
 * Wraps one non-null SignSuccessInfo as info on top of BaseEntity.
 */
package com.bradano.chuanqi.entity

data class SignSuccessEntity(
    val info: SignSuccessInfo
): BaseEntity()
