/*
 * Open class whose three nullable string fields default to null, so callers may omit any.
 */
package com.bradano.chuanqi.entity

open class BaseAddressEntity(
    val parent_id: String? = null,
    val region_id: String? = null,
    val region_name: String? = null
)
