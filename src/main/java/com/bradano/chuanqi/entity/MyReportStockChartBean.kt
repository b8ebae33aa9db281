package com.bradano.chuanqi.entity

/**
 * The stock chart: the x axis labels, one value per label, and the largest value (all as text).
 */
data class MyReportStockChartBean(
    val data: DataBean
) : BaseEntity() {

    /** Built empty by the chart screen before the first answer arrives. */
    data class DataBean(
        val xLine: List<String> = ArrayList(),
        val data: List<DataBeanX> = ArrayList(),
        val max: String = ""
    ) {
        /**
         * value is text; parse it, and max, before scaling the chart.
         */
        data class DataBeanX(
            val value: String
        )
    }
}
