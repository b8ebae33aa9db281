package com.bradano.chuanqi.entity

/**
 * One live category of LiveItemData; the app reads none of its fields.
 */
class Category
