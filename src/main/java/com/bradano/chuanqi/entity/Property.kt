/*
 * Describes one attribute by id, type and name, with its list of Value options.
 */
package com.bradano.chuanqi.entity

data class Property(
        val attr_id: String,
        val attr_type: String,
        val name: String,
        val values: List<Value>
)
