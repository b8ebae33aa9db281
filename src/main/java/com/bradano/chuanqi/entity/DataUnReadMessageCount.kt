/*
 * Wraps a single count field, which is held as a String, not a number.
 */
package com.bradano.chuanqi.entity

data class DataUnReadMessageCount(val count: String){}
