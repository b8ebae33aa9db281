/*
 * Holds one url string, which is all that equality and hashCode compare.
 */
package com.bradano.chuanqi.entity

data class DataAgentQuery(val url:String)
