package com.bradano.chuanqi.entity

/**
 * Paging details of a live channel list; the app reads none of its fields.
 */
class Page
