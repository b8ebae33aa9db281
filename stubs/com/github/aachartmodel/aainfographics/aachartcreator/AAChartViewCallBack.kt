// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel:AAChartCore-Kotlin, JitPack), not served by Maven Central:
// told when the chart has been drawn.
package com.github.aachartmodel.aainfographics.aachartcreator

interface AAChartViewCallBack {
    fun chartViewDidFinishLoad(aaChartView: AAChartView)
}
