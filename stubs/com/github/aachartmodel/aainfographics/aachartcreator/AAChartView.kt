// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel:AAChartCore-Kotlin, JitPack), not served by Maven Central:
// a View (the real one renders in a WebView) that draws the model's first series as a line (Spline) or columns
// (Column) over its categories, with data labels when enabled.
package com.github.aachartmodel.aainfographics.aachartcreator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class AAChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var callBack: AAChartViewCallBack? = null
    private var model: AAChartModel? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setCallBack(callBack: AAChartViewCallBack?) {
        this.callBack = callBack
    }

    fun aa_drawChartWithChartModel(chartModel: AAChartModel) {
        model = chartModel
        invalidate()
        // The callback fires at once, before the view has drawn, unlike the library, which reports
        // after its WebView has loaded the chart.
        callBack?.chartViewDidFinishLoad(this)
    }

    private fun color(value: Any?, fallback: Int): Int =
        (value as? String)?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: fallback

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val m = model ?: return
        // Only the first series is drawn; the library draws every series in the model.
        val element = m.series?.firstOrNull() as? AASeriesElement ?: return
        val values = element.data?.map { (it as? Number)?.toFloat() ?: 0f } ?: return
        if (values.isEmpty()) return
        val density = resources.displayMetrics.density
        val left = paddingLeft + 24 * density
        val right = width - paddingRight - 8 * density
        val top = paddingTop + 16 * density
        val bottom = height - paddingBottom - 20 * density
        if (right <= left || bottom <= top) return
        val max = values.maxOrNull()!!.coerceAtLeast(1f)
        val step = (right - left) / values.size
        val seriesColor = color(m.colorsTheme?.firstOrNull(), Color.BLUE)
        val textColor = color(m.dataLabelsStyle?.color, Color.DKGRAY)
        paint.textSize = 10 * density
        paint.textAlign = Paint.Align.CENTER
        val categories = m.categories
        val path = Path()
        values.forEachIndexed { i, v ->
            val x = left + step * (i + 0.5f)
            val y = bottom - (bottom - top) * v / max
            paint.color = seriesColor
            if (m.chartType == AAChartType.Column) {
                paint.style = Paint.Style.FILL
                canvas.drawRect(x - step * 0.3f, y, x + step * 0.3f, bottom, paint)
            } else if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            if (m.dataLabelsEnabled == true) {
                paint.style = Paint.Style.FILL
                paint.color = textColor
                // Labels come from Float.toString, so a value of 3 shows as 3.0.
                canvas.drawText(v.toString(), x, y - 4 * density, paint)
            }
            if (categories != null && i < categories.size) {
                paint.style = Paint.Style.FILL
                paint.color = Color.GRAY
                canvas.drawText(categories[i], x, bottom + 14 * density, paint)
            }
        }
        if (m.chartType != AAChartType.Column) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = (element.lineWidth ?: 2f) * density / 2
            paint.color = seriesColor
            canvas.drawPath(path, paint)
        }
    }
}
