/*
 * Wraps a list of DataPayway items as a BaseEntity subclass.
 */
package com.bradano.chuanqi.entity

data class PaywayEntity(val data: List<DataPayway>) : BaseEntity()
