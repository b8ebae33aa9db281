/*
 * Wraps a single PersonInfo, held as info, in a BaseEntity subclass.
 */
package com.bradano.chuanqi.entity

data class PersonInfoEntity(val info: PersonInfo) : BaseEntity()
