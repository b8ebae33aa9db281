/*
 * Immutable value holding two strings: a channel status and its title.
 */
package com.bradano.chuanqi.entity

data class DataCheckState(
    val channel_status: String,
    val channel_title: String
)
