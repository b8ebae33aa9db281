// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel:AAChartCore-Kotlin, JitPack), not served by Maven Central:
// the chart, marker and animation kinds the app names.
package com.github.aachartmodel.aainfographics.aachartcreator

enum class AAChartType(val value: String?) {
    Column("column"),
    Spline("spline")
}

enum class AAChartSymbolStyleType(val value: String?) {
    BorderBlank("borderBlank")
}

enum class AAChartAnimationType(val value: String?) {
    SwingFromTo("swingFromTo")
}
