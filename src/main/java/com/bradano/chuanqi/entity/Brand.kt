package com.bradano.chuanqi.entity

/**
 * One entry of a category's brand_list; the app reads none of its fields.
 */
class Brand
