/*
 * Empty class: it declares no properties, methods or constructor parameters.
 */
package com.bradano.chuanqi.entity

class VirtualGoodsCard
