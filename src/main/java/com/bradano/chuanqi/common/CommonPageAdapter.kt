package com.bradano.chuanqi.common

/** The tab pager adapter the tabbed screens name CommonPageAdapter is CommonPageAdapter2. */
typealias CommonPageAdapter = CommonPageAdapter2
