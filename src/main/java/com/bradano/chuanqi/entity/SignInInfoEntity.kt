/*
 * Wraps one non-null SignInInfo as info on top of BaseEntity.
 */
package com.bradano.chuanqi.entity

data class SignInInfoEntity(
    val info: SignInInfo
): BaseEntity()
