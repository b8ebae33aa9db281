/*
 * Immutable wrapper whose only content is a list of ChooseAddress entries.
 */
package com.bradano.chuanqi.entity

data class DataChooseAddress(
    val list: List<ChooseAddress>
)
