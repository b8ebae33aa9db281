/*
 * Wraps a list of ViolationCategory items in one object.
 */
package com.bradano.chuanqi.entity

data class DataViolationCategory(val list: List<ViolationCategory>)
