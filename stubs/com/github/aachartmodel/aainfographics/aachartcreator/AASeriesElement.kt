// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel:AAChartCore-Kotlin, JitPack), not served by Maven Central:
// one data series: its name, line width and values.
package com.github.aachartmodel.aainfographics.aachartcreator

/**
 * The stub AAChartView draws only data and lineWidth; the other settings are stored and never
 * drawn.
 */
class AASeriesElement {
    var name: String? = null; private set
    var lineWidth: Float? = null; private set
    var enableMouseTracking: Boolean? = null; private set
    var showInLegend: Boolean? = null; private set
    var shadow: AAShadow? = null; private set
    var data: Array<Any>? = null; private set

    fun name(prop: String?): AASeriesElement { name = prop; return this }
    fun lineWidth(prop: Float?): AASeriesElement { lineWidth = prop; return this }
    fun enableMouseTracking(prop: Boolean?): AASeriesElement { enableMouseTracking = prop; return this }
    fun showInLegend(prop: Boolean?): AASeriesElement { showInLegend = prop; return this }
    fun shadow(prop: AAShadow?): AASeriesElement { shadow = prop; return this }
    fun data(prop: Array<Any>): AASeriesElement { data = prop; return this }
}
