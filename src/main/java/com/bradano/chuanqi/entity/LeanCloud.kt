/*
 * Immutable holder of three strings: object_id, token and username.
 */
package com.bradano.chuanqi.entity

data class LeanCloud(val object_id: String, val token: String, val username: String)
