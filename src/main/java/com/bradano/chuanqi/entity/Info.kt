/*
 * User profile record; is_host() just returns the is_host string, and @JvmName exposes it to Java
 * as hostFlag.
 */
package com.bradano.chuanqi.entity

data class Info(
        val user_id: String,
        val avatar: String,
        val id: String,
        val sex: String,
        val is_host: String,
        val signature: String,
        val user_nicename: String,
        val user_status: String) {
    @JvmName("hostFlag") fun is_host() = is_host
}
