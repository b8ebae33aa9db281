/*
 * Extends BaseEntity, adding one non-null DataContributeDetail held in data.
 */
package com.bradano.chuanqi.entity

data class ContributeDetailEntity(val data: DataContributeDetail) : BaseEntity()
