/*
 * Wraps an InfoMessagelist, and its generated equality compares only data, not BaseEntity state.
 */
package com.bradano.chuanqi.entity

data class MessagelistEntity(
    val data: InfoMessagelist
) : BaseEntity()
