package com.bradano.chuanqi.entity

/**
 * One live tag of LiveItemData; the app reads none of its fields.
 */
class Tag
