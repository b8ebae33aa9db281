package com.bradano.chuanqi.entity

/**
 * One ID-document type of the picker: type is the code sent to the server, type_name the label.
 */
data class ModelBean(
    val type: String?,
    val type_name: String?
)
