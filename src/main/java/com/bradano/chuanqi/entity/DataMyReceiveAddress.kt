/*
 * One page of XMyReceiveAddress entries with the Pager for that page.
 */
package com.bradano.chuanqi.entity

data class DataMyReceiveAddress (val list:List<XMyReceiveAddress>, val pager: Pager)
