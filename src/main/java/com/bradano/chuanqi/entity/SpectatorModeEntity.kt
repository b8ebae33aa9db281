/*
 * Wraps one non-null DataSpectatorMode as data on top of BaseEntity.
 */
package com.bradano.chuanqi.entity

data class SpectatorModeEntity(
    val data: DataSpectatorMode
): BaseEntity()
