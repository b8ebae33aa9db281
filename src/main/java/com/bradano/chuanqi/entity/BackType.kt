/*
 * Three-field value in which type_id is an Int while selected stays a String.
 */
package com.bradano.chuanqi.entity

data class BackType (val selected: String, val type_id: Int, val type_name: String)
