package com.bradano.chuanqi.entity

/**
 * One stock card of the inventory screen: its label, the count shown and whether it is selected.
 */
data class TabItemBean(
    val id: String,
    val name: String,
    val count: String
) {
    /**
     * Outside the constructor: equals ignores it, and copy resets it to false.
     */
    var is_select: Boolean = false
}
