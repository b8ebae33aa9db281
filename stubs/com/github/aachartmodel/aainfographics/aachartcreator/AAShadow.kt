// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel:AAChartCore-Kotlin, JitPack), not served by Maven Central:
// a series' shadow.
package com.github.aachartmodel.aainfographics.aachartcreator

/**
 * The stub AAChartView never draws shadows, so these values have no effect.
 */
class AAShadow {
    var offsetX: Float? = null; private set
    var offsetY: Float? = null; private set
    var opacity: Float? = null; private set
    var width: Float? = null; private set
    var color: String? = null; private set

    fun offsetX(prop: Float?): AAShadow { offsetX = prop; return this }
    fun offsetY(prop: Float?): AAShadow { offsetY = prop; return this }
    fun opacity(prop: Float?): AAShadow { opacity = prop; return this }
    fun width(prop: Float?): AAShadow { width = prop; return this }
    fun color(prop: String?): AAShadow { color = prop; return this }
}
