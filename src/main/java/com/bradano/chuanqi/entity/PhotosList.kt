/*
 * Despite the plural name, each instance holds one url and name.
 */
package com.bradano.chuanqi.entity

data class PhotosList(val url: String, val name: String)
