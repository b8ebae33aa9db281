// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel:AAChartCore-Kotlin, JitPack), not served by Maven Central:
// the chart description that AAChartView draws.
package com.github.aachartmodel.aainfographics.aachartcreator

import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAStyle

/**
 * In this stub, AAChartView draws only chartType, colorsTheme, dataLabelsEnabled, dataLabelsStyle,
 * series and categories; the other settings are stored but have no effect.
 */
class AAChartModel {
    var chartType: AAChartType? = AAChartType.Column; private set
    var markerSymbolStyle: AAChartSymbolStyleType? = null; private set
    var markerRadius: Float? = null; private set
    var backgroundColor: Any? = null; private set
    var dataLabelsEnabled: Boolean? = null; private set
    var legendEnabled: Boolean? = null; private set
    var touchEventEnabled: Boolean? = null; private set
    var yAxisTitle: String? = null; private set
    var yAxisVisible: Boolean? = null; private set
    var yAxisLineWidth: Float? = null; private set
    var yAxisGridLineWidth: Float? = null; private set
    var colorsTheme: Array<Any>? = null; private set
    var animationType: AAChartAnimationType? = null; private set
    var dataLabelsStyle: AAStyle? = null; private set
    var series: Array<Any>? = null; private set
    var categories: Array<String>? = null; private set

    fun markerSymbolStyle(prop: AAChartSymbolStyleType?): AAChartModel { markerSymbolStyle = prop; return this }
    fun markerRadius(prop: Float?): AAChartModel { markerRadius = prop; return this }
    fun chartType(prop: AAChartType?): AAChartModel { chartType = prop; return this }
    fun backgroundColor(prop: Any?): AAChartModel { backgroundColor = prop; return this }
    fun dataLabelsEnabled(prop: Boolean?): AAChartModel { dataLabelsEnabled = prop; return this }
    fun legendEnabled(prop: Boolean?): AAChartModel { legendEnabled = prop; return this }
    fun touchEventEnabled(prop: Boolean?): AAChartModel { touchEventEnabled = prop; return this }
    fun yAxisTitle(prop: String?): AAChartModel { yAxisTitle = prop; return this }
    fun yAxisVisible(prop: Boolean?): AAChartModel { yAxisVisible = prop; return this }
    fun yAxisLineWidth(prop: Float?): AAChartModel { yAxisLineWidth = prop; return this }
    fun yAxisGridLineWidth(prop: Float?): AAChartModel { yAxisGridLineWidth = prop; return this }
    fun colorsTheme(prop: Array<Any>): AAChartModel { colorsTheme = prop; return this }
    fun animationType(prop: AAChartAnimationType?): AAChartModel { animationType = prop; return this }
    fun dataLabelsStyle(prop: AAStyle?): AAChartModel { dataLabelsStyle = prop; return this }
    fun series(prop: Array<Any>): AAChartModel { series = prop; return this }
    fun categories(prop: Array<String>): AAChartModel { categories = prop; return this }
}
