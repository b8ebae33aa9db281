/*
 * Holds one message's content, ids, receive time, title and readed field, all as strings.
 */
package com.bradano.chuanqi.entity

data class MessageList(
    val content: String,
    val l_id: String,
    val receive_time: String,
    val title: String,
    val readed: String
)
