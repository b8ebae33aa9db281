/*
 * Shows a spline chart of the current user's stock report and, under it, a paged list of agent
 * team members that loads through pull-to-refresh. initParams sets up both lists, the listeners
 * and the chart view, shows the progress dialog and requests the chart data. getReportStockChart
 * stores the response in myReportStockChartBean, and configureAAChartModel reads that field to
 * build the series; the response's max field decides whether the empty placeholder stays visible.
 * refresh and loadMore share page, page_count and isrefresh, which getAgentTeamAgent reads to
 * decide whether a response replaces or extends relationshipList2.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartAnimationType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolStyleType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aachartcreator.AAShadow
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAStyle
import com.github.mikephil.charting.data.Entry
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.CustomerDetailsActivityDealerAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.MyAgentTeamAgentBean
import com.bradano.chuanqi.entity.MyReportStockChartBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_inventory_information_curve.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity passes itself as the click listener for its views, the refresh listener for
 * pull_layout and the item listener for the dealer adapter.
 */
class InventoryGraphActivity : ToolbarActivity(), View.OnClickListener, BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener {

    private var vCommonApi: VCommonApi? = null
    /**
     * page is the next page to request, and page_count is its upper bound; page_count stays 1
     * until a response carries a positive numeric page count.
     */
    private var page: Int = 1
    private var page_count: Int = 1
    private var keywords: String = ""
    private var type_id: String = ""
    var start_time = ""
    var end_time = ""
    var rank_id = ""
    var page_size = "10"
    var relationship_id = ""
    var mCount: Int = 0
    /**
     * When true, the next agent-list response clears relationshipList2 before appending; refresh
     * sets it and loadMore clears it.
     */
    private var isrefresh = true
    /**
     * Holds the last chart payload; configureAAChartModel reads only this field, so it must be
     * assigned before that call.
     */
    var myReportStockChartBean: MyReportStockChartBean.DataBean = MyReportStockChartBean.DataBean()
    private var relationshipList: MutableList<MyReportStockChartBean.DataBean.DataBeanX> =
        mutableListOf()
    private var relationshipList2: MutableList<MyAgentTeamAgentBean.DataBean.ListBean> =
        mutableListOf()
    private lateinit var customerDetailsActivityDealerAdapter2: CustomerDetailsActivityDealerAdapter2
    /**
     * One model instance is reused, because configureAAChartModel changes it in place and returns
     * the same object.
     */
    private var aaChartModel = AAChartModel()
    override fun initParams(savedInstanceState: Bundle?) {
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        list.addItemDecoration(
            NormalLLRVDecoration(
                resources.getDimensionPixelSize(R.dimen.w_0_5),
                ContextCompat.getColor(this, R.color.line_color).toDrawable()
            )
        )
        // The adapter gets relationshipList2 itself, and the same list is passed again to
        // updatalist after each response.
        customerDetailsActivityDealerAdapter2 = CustomerDetailsActivityDealerAdapter2(
            this, relationshipList2
        )
        customerDetailsActivityDealerAdapter2!!.setOnItemClickListener(this)
        list_dealer.layoutManager = LinearLayoutManager(this)
        list_dealer.adapter = customerDetailsActivityDealerAdapter2
        list_dealer.addItemDecoration(
            NormalLLRVDecoration(
                resources.getDimensionPixelSize(R.dimen.w_0_5),
                ContextCompat.getColor(this, R.color.line_color).toDrawable()
            )
        )
        pull_layout.setRefreshListener(this)
        pull_layout.setCanLoadMore(true)
        tv_switch_purchase.setOnClickListener(this)
        tv_switch_purchase.setOnClickListener(this)
        iv_function.visibility = View.GONE
        iv_function.setImageResource(R.mipmap.ic_right_search)
        iv_function.setOnClickListener(this)
        nothing_layout.visibility = View.VISIBLE
        // The dialog is closed by onDialogEnd in the chart request's callbacks.
        onDialogStart()
        setUpAAChartView()
        // At start only the chart is requested; the agent list is fetched only from refresh and
        // loadMore.
        getReportStockChart()
    }

    private fun setUpAAChartView() {
        // Making both the background colour and the background alpha transparent lets the layout
        // behind show through around the chart.
        aaChartView?.setBackgroundColor(0)
        //让 aaChartView 里面自适应宽度的部分背景透明
        aaChartView?.background?.alpha = 0
        aaChartView?.setCallBack(null)
    }

    private fun configureAAChartModel(): AAChartModel {
        // The type is always Spline, so the branch below always runs, and convertStringToEnum
        // always returns Spline here.
        val enumChartType: String = AAChartType.Spline.value!!
        val type = convertStringToEnum(enumChartType)
        aaChartModel.markerSymbolStyle(AAChartSymbolStyleType.BorderBlank)
            .markerRadius(6F)
        if (enumChartType == AAChartType.Spline.value) {
            val xData: MutableList<String> = ArrayList()
            var yData: MutableList<Any> = mutableListOf()
            if (myReportStockChartBean != null) {
                if (myReportStockChartBean.xLine != null && myReportStockChartBean.xLine.size > 0) {
                    xData.addAll(myReportStockChartBean.xLine)
                }
                if (myReportStockChartBean.data != null && myReportStockChartBean.data.size > 0) {
                    // skipped counts the labels already removed, so i - skipped is where entry i's
                    // label now sits; for xLine [a,b,c] and values ["5","","7"], b is removed at
                    // i=1, which gives x [a,c] and y [5,7].
                    var skipped = 0
                    for (i in 0 until myReportStockChartBean.data.size) {
                        if (!TextUtils.isEmpty(myReportStockChartBean.data[i].value)) {
                            // Entries with an empty value are skipped together with their x
                            // label; a non-numeric
                            // value throws NumberFormatException, which the caller's catch
                            // swallows and leaves the old chart in place.
                            yData.add(Integer.parseInt(myReportStockChartBean.data[i].value))
                        } else if (i - skipped < xData.size) {
                            // The bound check stops a removal when data has more entries than
                            // xLine has labels.
                            xData.removeAt(i - skipped)
                            skipped++
                        }
                    }
                }
            }
            // Both lists are reversed together so each label keeps its value, and the chart runs
            // in the reverse of the server's order.
            Collections.reverse(xData)
            Collections.reverse(yData)
            val element = AASeriesElement()
                .name("")
                .lineWidth(7f)
                .enableMouseTracking(false)
                .showInLegend(true)
                .shadow(
                    AAShadow()
                        .offsetX(10f)
                        .offsetY(10f)
                        .opacity(0.05f)
                        .width(8f)
                        .color("#468CFF")
                )
            // Because dataLabelsEnabled is called twice, the later call with true is the one in
            // effect, and labels are drawn in #468CFF.
            aaChartModel.chartType(type)
                .backgroundColor("#FFFFFF")
                .dataLabelsEnabled(false)
                .legendEnabled(false)
                .touchEventEnabled(false)
                .yAxisTitle("")
                .yAxisVisible(true)
                .yAxisLineWidth(0f)
                .yAxisGridLineWidth(1f)
                .colorsTheme(arrayOf("#468CFF"))
                .animationType(AAChartAnimationType.SwingFromTo)
                .dataLabelsEnabled(true)
                .dataLabelsStyle(
                    AAStyle()
                        .color("#468CFF")
                )
            // The series and categories are replaced only when both lists are non-empty; otherwise
            // the reused model keeps whatever series it held before.
            if (xData.size > 0 && yData.size > 0) {
                aaChartModel.series(arrayOf(element.data(yData.toTypedArray())))
                    .categories(xData.toTypedArray())
            }
        }
        return aaChartModel
    }

    /**
     * Only the Spline value maps to Spline; any other string falls back to Column.
     */
    private fun convertStringToEnum(chartTypeStr: String): AAChartType {
        var chartType = AAChartType.Column
        when (chartTypeStr) {
            AAChartType.Spline.value -> chartType = AAChartType.Spline
        }
        return chartType
    }
    /**
     *  -- 经销商仓库报表库存统计图形接口
     */
    private fun getReportStockChart() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // A TreeMap keeps the request parameters sorted by key.
        val maps = TreeMap<String, String>()
        maps["user_id"] = MyApplication.userId
        // The !! throws if vCommonApi was never created.
        vCommonApi?.GetMyReportStockChart(maps)!!.enqueue(object : Callback<MyReportStockChartBean> {
            override fun onFailure(call: Call<MyReportStockChartBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

            override fun onResponse(
                call: Call<MyReportStockChartBean>,
                response: Response<MyReportStockChartBean>
            ) {
                // The dialog is closed before parsing, so it closes even when parsing below throws
                // and the catch swallows the error.
                onDialogEnd()
                try {
                    if (response.body()!!.code != null && response.body()!!.code.toInt() == 200) {
                        relationshipList.clear()
                        // data holds the parsed max; it stays 0 when the payload or its max is
                        // empty, and then the placeholder stays visible.
                        var data = 0
                        if (response.body()!!.data != null) {
                            val xData: MutableList<String> = ArrayList()
                            var yData: MutableList<Int> = mutableListOf()
                            // Assigned before configureAAChartModel, because that method reads
                            // this field and not the response.
                            myReportStockChartBean = response.body()!!.data!!

                            aaChartModel = configureAAChartModel()
                            aaChartView?.aa_drawChartWithChartModel(aaChartModel)
                            if (!TextUtils.isEmpty(response.body()!!.data!!.max)) {
                                // A non-numeric max throws here after the chart has already been
                                // drawn, and the catch then leaves the placeholder unchanged.
                                data = Integer.parseInt(response.body()!!.data!!.max)
                            }
                        }
                        if (data <= 0) {
                            // The null check skips the visibility change when the placeholder view
                            // is not in the current layout.
                            if (findViewById<ConstraintLayout>(R.id.nothing_layout) != null) {
                                nothing_layout.visibility = View.VISIBLE
                            }
                        } else {
                            if (findViewById<ConstraintLayout>(R.id.nothing_layout) != null) {
                                nothing_layout.visibility = View.GONE
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@InventoryGraphActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

        })
    }
    /**
     * Divides with zero decimal places, rounding toward positive infinity; "7","2" gives "4", and
     * "-7","2" gives "-3". A zero divisor throws ArithmeticException, and a non-numeric string
     * throws NumberFormatException.
     */
    fun divide(v1: String, v2: String): String {

        var bd1 = BigDecimal(v1)
        var bd2 = BigDecimal(v2)
        return bd1.divide(bd2, 0, BigDecimal.ROUND_CEILING).toString()
    }

    private fun inid(entries: MutableList<Entry>) {

    }

    /**
     *  -- 经销商代理团队成员接口
     */
    private fun getAgentTeamAgent() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val maps = TreeMap<String, String>()
        maps["user_id"] = MyApplication.userId
        // The page number goes out as a string; refresh resets it to 1 and loadMore advances it.
        maps["page"] = page.toString()
        vCommonApi?.GetMyAgentTeamAgent(maps)!!
            .enqueue(object : Callback<MyAgentTeamAgentBean> {
                override fun onFailure(call: Call<MyAgentTeamAgentBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                        // Both finish calls are made whichever gesture started the request, so
                        // neither spinner is left running.
                        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onResponse(
                    call: Call<MyAgentTeamAgentBean>,
                    response: Response<MyAgentTeamAgentBean>
                ) {
                    onDialogEnd()
                    try {
                        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        if (response.body()!!.code == 200) {
                            // A refresh replaces the list contents, while a load-more response is
                            // appended to what is already there.
                            if (isrefresh) {
                                relationshipList2.clear()
                            }
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data!!.list != null && response.body()!!.data!!.list.size > 0) {
                                    relationshipList2.addAll(response.body()!!.data!!.list)
                                }
                                // page_count changes only for a non-empty, numeric, positive
                                // value; a missing pager throws at the !!, and the catch swallows
                                // it before updatalist runs.
                                if (!TextUtils.isEmpty(response.body()!!.data!!.pager!!.page_count) &&
                                    FileUtil.isNumber(response.body()!!.data!!.pager!!.page_count) &&
                                    Integer.valueOf(response.body()!!.data!!.pager!!.page_count) > 0
                                ) {
                                    page_count =
                                        Integer.valueOf(response.body()!!.data!!.pager!!.page_count)
                                }
                            }
                            customerDetailsActivityDealerAdapter2!!.updatalist(relationshipList2)
                        } else {
                            ToastUtils.showToast(
                                this@InventoryGraphActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

            })
    }

    /**
     * For example, with page 3 and page_count 3, page becomes 4, which exceeds the bound, so it
     * drops back to 3, the spinners stop, and no request is made. With page 2, page becomes 3 and
     * that page is requested.
     */
    override fun loadMore() {
        isrefresh = false
        if (page_count > 0) {
            page++
            if (page > page_count) {
                page--
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                return
            }
        }
        isrefresh = false
        getAgentTeamAgent()
    }

    /**
     * Going back to page 1 with isrefresh set makes the response replace the whole list.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getAgentTeamAgent()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_inventory_information_curve
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_purchase_statistics
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View) {
        super.onClick(v)
        // The view is matched by reference against the synthetic views; tapping iv_function does
        // nothing here.
        when (v) {
            iv_function -> {//搜索
            }
            tv_switch_purchase -> {
                // tv_switch_purchase opens InventoryGraphDetailActivity.
                openActivity(InventoryGraphDetailActivity::class.java)
            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {

    }


    override fun onItemChildClick(childView: View, position: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Matches one or more digits, optionally followed by any single character and more digits,
     * because the dot is unescaped; "12.5" and "1x5" match, while "", "-3" and "1." do not.
     */
    fun isNumber(str: String): Boolean {
        val pattern = "^[0-9]+(.[0-9]+)?$"
        return str.matches(pattern.toRegex())
    }
}
