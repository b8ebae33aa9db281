/*
 * Adds one push_status String to BaseEntity; being a plain class, it gets no generated equals or
 * copy.
 */
package com.bradano.chuanqi.entity

class CheckLiveStatusEntity(
    val push_status: String
) : BaseEntity() {
}
