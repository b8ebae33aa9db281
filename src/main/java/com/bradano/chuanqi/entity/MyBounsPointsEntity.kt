/*
 * Wraps a single DataMyBounsPoints payload in a BaseEntity subclass.
 */
package com.bradano.chuanqi.entity

data class MyBounsPointsEntity(val data:DataMyBounsPoints) : BaseEntity()
