// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel:AAChartCore-Kotlin, JitPack), not served by Maven Central:
// text style (colour) of the data labels.
package com.github.aachartmodel.aainfographics.aaoptionsmodel

class AAStyle {
    var color: String? = null
        private set

    fun color(prop: String?): AAStyle {
        color = prop
        return this
    }
}
