/*
 * Holds one delivery record, with every field a String.
 */
package com.bradano.chuanqi.entity

/**
 * Only status is a var, so it can change after creation, and changing it alters equals and
 * hashCode.
 */
data class DeliveryList(
        val delivery_sn: String,
        val delivery_id: String,
        val send_number: String,
        val add_time: String,
        var status: String,
        val logistics_number: String,

        val status_name: String,
        val logistics_sn: String,
        val logistic_code: String,

        val shipping_name: String
)
