/*
 * Pairs a list of MessageList items with its Pager state.
 */
package com.bradano.chuanqi.entity

data class InfoMessagelist(
        val list: List<MessageList>,
        val pager: Pager
)
