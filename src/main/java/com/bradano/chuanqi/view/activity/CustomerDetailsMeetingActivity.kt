/*
 * Shows how a meeting's invoices are allotted: it requests a list of entries and per-rank totals
 * for the current user and meeting, fills a RecyclerView with the entries, and draws a pie chart
 * with one slice per rank. initParams reads the ids from the bundle, builds the API, wires the
 * lists and chart, then fires the first request. The response callback refills relationshipList,
 * sets mCount, and replaces rank_total. It then builds pie entries and hands them to setData,
 * which derives colors and slice names again from the same rank_total and mCount. Refresh,
 * load-more and the level tab all re-run that one request.
 */
package com.bradano.chuanqi.view.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.CustomerDetailsActivityDealerAdapter3
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingSetInvoiceAllotNumBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import kotlinx.android.synthetic.main.activity_customer_details_meeting.*

import java.math.BigDecimal
import java.math.MathContext
import java.util.ArrayList
import java.util.Random
import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as its own click, pull-to-refresh and list-item listener, so the handlers below are wired
 * by passing this.
 */
class CustomerDetailsMeetingActivity : ToolbarActivity(), View.OnClickListener, BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener {
    /**
     * Stays null until initParams creates it, and getAgentTeamChartNew dereferences its call with
     * !!, so no request may start before initParams.
     */
    private var vCommonApi: VCommonApi? = null
    private var page = 1
    /**
     * Number of list entries in the last successful response, which is 0 when data is null. It is
     * both the denominator for every rank's share and the number shown in the chart center.
     */
    var mCount = 0
    /**
     * Upper bound that loadMore checks page against; nothing shown here changes it from 1.
     */
    private var page_count = 1
    private var keywords = ""
    private var meeting_id = ""
    private var to_user_id = ""
    private var type_id = ""
    var start_time = ""
    var end_time = ""
    /**
     * Optional rank filter, sent only when non-empty.
     */
    var rank_id = ""
    var page_size = "10"
    var relationship_id = ""
    /**
     * Built over the same relationshipList instance that the response callback clears and refills.
     */
    private lateinit var customerDetailsActivityDealerAdapter: CustomerDetailsActivityDealerAdapter3
    override fun getLayoutResource(): Int {
        return R.layout.activity_customer_details_meeting
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_customer_details
    }

    override fun initDatas(savedInstanceState: Bundle?) {}

    override fun initParams(savedInstanceState: Bundle?) {
        // Each id is copied only when the bundle has a non-empty value, so a missing key leaves
        // the field as "" and the request later sends an empty meeting_id.
        if (getBundle() != null&&!TextUtils.isEmpty(getBundle()!!.getString("meeting_id"))){
            meeting_id = getBundle()!!.getString("meeting_id")!!
        }
        if (getBundle() != null&&!TextUtils.isEmpty(getBundle()!!.getString("to_user_id"))){
            to_user_id = getBundle()!!.getString("to_user_id")!!
        }
        // The API must exist before getAgentTeamChartNew runs at the end of this method.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        setStatusBar(true, this)
        customerDetailsActivityDealerAdapter =
            CustomerDetailsActivityDealerAdapter3(this, relationshipList)
        customerDetailsActivityDealerAdapter.setOnItemClickListener(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = customerDetailsActivityDealerAdapter
        list.addItemDecoration(
            NormalLLRVDecoration(
                resources.getDimensionPixelSize(R.dimen.w_0_5),
                ColorDrawable(ContextCompat.getColor(this, R.color.line_color))
            )
        )
        list_dealer.addItemDecoration(
            NormalLLRVDecoration(
                resources.getDimensionPixelSize(R.dimen.w_0_5),
                ColorDrawable(ContextCompat.getColor(this, R.color.line_color))
            )

        )
        // Pull-to-refresh and load-more both come back through refresh() and loadMore() on this
        // activity.
        pull_layout.setRefreshListener(this@CustomerDetailsMeetingActivity)
        pull_layout.setCanLoadMore(true)
        cl_details.setOnClickListener(this@CustomerDetailsMeetingActivity)
        tv_lv_.setOnClickListener(this@CustomerDetailsMeetingActivity)
        tv_dealer_.setOnClickListener(this@CustomerDetailsMeetingActivity)
        iv_function.visibility = View.GONE
        iv_function.setImageResource(R.mipmap.ic_right_search)
        iv_function.setOnClickListener(this)

        // The chart is configured before the first request, so setData only has to supply data and
        // colors. onDialogStart is closed by onDialogEnd in either callback.
        initChart()
        onDialogStart()
        getAgentTeamChartNew()
    }

    private fun getAgentTeamChartNew() {
        // Without a user id no request is made and the screen keeps its initial empty state.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["meeting_id"] = meeting_id
        // Optional filters are added only when set, so the server receives only the keys that have
        // values; no page number is ever sent.
        if (!TextUtils.isEmpty(rank_id)){
            map["rank_id"] = rank_id
        }
        if (!TextUtils.isEmpty(to_user_id)){
            map["to_user_id"] = to_user_id
        }
        val call = vCommonApi?.myMeetingSetInvoiceAllotDetail(map)
        call!!.enqueue(object :
            Callback<MeetingSetInvoiceAllotNumBean> {
            override fun onResponse(
                call: Call<MeetingSetInvoiceAllotNumBean>,
                response: Response<MeetingSetInvoiceAllotNumBean>
            ) {
                // The loading dialog and refresh spinner are closed first, before any parsing that
                // might throw, so they end even when the body cannot be read.
                this@CustomerDetailsMeetingActivity.onDialogEnd()
                pull_layout?.finishRefresh()
                try {
                    when {
                        // A missing body makes these !! reads throw, and the outer catch swallows
                        // that, leaving the list and chart as they were.
                        response.body()!!.code === 200 -> {
                            // The old entries are dropped and mCount reset, so a response without
                            // data shows an empty list and a count of 0.
                            relationshipList.clear()
                            mCount = 0
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data.data != null) {
                                    if (response.body()!!.data.data.size > 0) {
                                        relationshipList.addAll(response.body()!!.data.data)
                                    }
                                }
                                mCount = relationshipList.size

                            }
                            var mEntries = java.util.ArrayList<PieEntry>()
                            rank_total.clear()
                            // rank_total is replaced by the server's list, and both this loop and
                            // setData iterate it in the same order.
                            rank_total = response.body()!!.data.rank_total
                            if (rank_total.size > 0) {
                                for (i in rank_total.indices) {
                                    try {
                                        if (!TextUtils.isEmpty(rank_total.get(i).allot_num))
                                            continue
                                    } catch (e: Exception) {
                                    }
                                }

                                // The adapter gets the refreshed list only inside this branch, so
                                // a response with no rank totals never calls updatalist.
                                customerDetailsActivityDealerAdapter.updatalist(
                                    relationshipList
                                )
                                for (i3 in 0 until rank_total.size) {
                                    var s ="0"
                                    var value = 0.0f
                                    // With no entries, every rank gets the same value, rank count
                                    // × 100, labelled "0". Because the chart uses percent values,
                                    // three ranks each get 300 and each show as 33.3%.
                                    if (mCount <= 0) {
                                        value =
                                            (divide(rank_total.size.toString(), "1").toFloat() * 100)
                                        mEntries.add(PieEntry(value, "0"))
                                    } else {
                                        try {
                                            if (!TextUtils.isEmpty(rank_total.get(i3).allot_num)) {
                                                s = rank_total.get(i3).allot_num
                                            }
                                        } catch (e: Exception) {
                                        }
                                        // With mCount above zero, a rank's value is 100 times
                                        // allot_num / mCount. For example, allot_num
                                        // "3" with mCount 10 gives 30. If parsing fails, value
                                        // stays 0 and the rank gets no slice.
                                        try {
                                            s?.let { mCount.toString()?.let { it1 -> divide(it, it1) }
                                                ?.let {
                                                    value = it.toFloat()
                                                }
                                            }
                                            value = 100f * value
                                        } catch (e: Exception) {
                                        }
                                        // Ranks with zero or unparsable shares get no entry.
                                        // setData applies the same value > 0 test, so its names
                                        // and colors line up with these entries in order.
                                        if (value > 0) {
                                            mEntries.add(PieEntry(value, s))
                                        }
                                    }
                                }
                            }
                            // An empty mEntries still reaches setData, which then draws a chart
                            // with no slices.
                            setData(mEntries)

                            mPieChart.animateY(1400, Easing.EaseInOutQuad)
                            // The legend is disabled at the end of this block; rank names are
                            // passed to the chart through setmValueLineText in setData instead.
                            val l: com.github.mikephil.charting.components.Legend =
                                mPieChart.legend
                            l.verticalAlignment =
                                com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.TOP//设置图例的垂直对齐
                            l.horizontalAlignment =
                                com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment.RIGHT//图例的水平对齐方式
                            l.orientation =
                                com.github.mikephil.charting.components.Legend.LegendOrientation.VERTICAL//设置图例的放向
                            l.setDrawInside(false)//图例绘制在图外
                            l.isEnabled = false;//不显示图例
                        }
                        else -> {
                            ToastUtils.showToast(
                                this@CustomerDetailsMeetingActivity,
                                response.body()!!.msg
                            )
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // Network failure only closes the loading state and leaves the previous list and chart
            // in place.
            override fun onFailure(call: Call<MeetingSetInvoiceAllotNumBean>, t: Throwable) {
                try {
                    this@CustomerDetailsMeetingActivity.onDialogEnd()
                    pull_layout?.finishRefresh()
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * Divides with MathContext.DECIMAL32 precision, so each share keeps its proportion. For
     * example, divide("3", "10") gives "0.3" and divide("12", "10") gives
     * "1.2". A zero divisor throws ArithmeticException, and a non-numeric string throws
     * NumberFormatException; callers catch both.
     */
    fun divide(v1: String, v2: String): String {
        val bd = BigDecimal(v1)
        return bd.divide(BigDecimal(v2), MathContext.DECIMAL32).toString()
    }

    /**
     * Load-more never appends rows: it either stops at page_count or re-runs the same request that
     * refresh uses.
     */
    override fun loadMore() {
        isrefresh = false
        if (page_count > 0) {
            // With page_count 1, page rises to 2, exceeds it, and is stepped back to 1. The pull
            // layout is then closed and no request is made.
            if (++page > page_count) {
                --page
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                return
            }
        }
        isrefresh = false
        getAgentTeamChartNew()
    }

    /**
     * Reloads from the first page; the whole list and chart are rebuilt by the callback.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getAgentTeamChartNew()
    }

    private var isrefresh = true
    /**
     * The parent's onClick runs first for every view. iv_function and cl_details then get nothing
     * more here.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            iv_function, cl_details ->{}
            // The level tab shows the chart panel and fetches again, so the chart reflects current
            // data each time it is shown.
            tv_lv_ -> {
                tv_lv_.setTextColor(ContextCompat.getColor(this, R.color.black))
                tv_dealer_.setTextColor(ContextCompat.getColor(this, R.color.white))
                iv_btn.setImageResource(R.mipmap.ic_cous_detail)
                ll_dealer.visibility = View.GONE
                ll_detail_dealer.visibility = View.GONE
                ll_lv.visibility = View.VISIBLE
                getAgentTeamChartNew()
            }
            // The dealer tab only switches panels and resets paging; it does not start a request.
            tv_dealer_ -> {
                tv_lv_.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_dealer_.setTextColor(ContextCompat.getColor(this, R.color.black))
                iv_btn.setImageResource(R.mipmap.ic_cous_detail2)
                ll_dealer.visibility = View.VISIBLE
                ll_detail_dealer.visibility = View.VISIBLE
                ll_lv.visibility = View.GONE
                isrefresh = true
                page = 1
            }
        }
    }

    /**
     * Matches the whole string: digits, optionally followed by one more character and further
     * digits. "12" and "3.5" match; "" and "abc" do not.
     */
    fun isNumber(str: String): Boolean {
        val pattern = "^[0-9]+(.[0-9]+)?$"
        return str.matches(pattern.toRegex())
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    private fun getAgentTeamChart() {
    }

    protected override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Filled only by the response callback and shared with the adapter.
     */
    private var relationshipList: MutableList<MeetingSetInvoiceAllotNumBean.DataBean.DataBeanX> =
        mutableListOf()
    /**
     * Read by both the entry-building loop and setData; both must see the same list for labels and
     * colors to match the slices.
     */
    private var rank_total: MutableList<MeetingSetInvoiceAllotNumBean.DataBean.RankTotalBean> =
        mutableListOf()

    /**
     * Chart setup that setData relies on. Percent mode makes slice sizes relative, so only the
     * ratios between entry values matter.
     */
    private fun initChart() {
        mPieChart.setUsePercentValues(true)
        mPieChart.getDescription().setEnabled(false)
        mPieChart.setExtraOffsets(5f, 10f, 5f, 5f)

        mPieChart.setDragDecelerationFrictionCoef(0.95f)
        mPieChart.centerText = generateCenterSpannableText()
        // This later call replaces the offsets set above, leaving 20 on left and right and 0 on
        // top and bottom.
        mPieChart.setExtraOffsets(20f, 0f, 20f, 0f)

        mPieChart.setDrawHoleEnabled(true)
        mPieChart.setHoleColor(Color.WHITE)

        mPieChart.setTransparentCircleColor(Color.WHITE)
        mPieChart.setTransparentCircleAlpha(110)

        mPieChart.holeRadius = 60f
        mPieChart.setTransparentCircleRadius(60f)

        mPieChart.setDrawCenterText(true)

        mPieChart.rotationAngle = 270f// 初始旋转角度
        mPieChart.isRotationEnabled = false// 禁止手动旋转
        mPieChart.setHighlightPerTapEnabled(true)// 点击时高亮显示
    }

    /**
     * Builds the data set and a parallel list of colors and names. size counts the slices that the
     * entry loop kept, so colors and names line up with entries by index.
     */
    private fun setData(entries: java.util.ArrayList<PieEntry>) {
        val dataSet = PieDataSet(entries, "")
        dataSet.sliceSpace = 0f
        dataSet.selectionShift = 5f
        val colors = ArrayList<Int>()
        val carList = ArrayList<String>()
        var size = 0
        // Recomputes each rank's share exactly as the response callback does, so only ranks with a
        // positive share add a name and raise size.
        if (mCount > 0) {
            for (i in rank_total.indices) {
                var s = "0"
                try {
                    if (!TextUtils.isEmpty(rank_total.get(i).allot_num)) {
                        s = rank_total.get(i).allot_num
                    }
                } catch (e: Exception) {
                }
                var value = 0.0f;
                try {
                    s?.let { mCount.toString()?.let { it1 -> divide(it, it1) } }
                        ?.toFloat()?.let {
                            value = 100f * it
                        }
                } catch (e: Exception) {
                }
                if(value>0){
                    size++
                    carList.add("  " + rank_total.get(i).rank_name + "  ");
                }
            }
        } else {
            // With no entries every rank became a slice, so all names are added. size is fixed at
            // 6 to pick the full six-color palette, which the chart reuses in turn when there are
            // more ranks.
            size = 6
            for (i in rank_total.indices) {
                carList.add("  " + rank_total.get(i).rank_name + "  ");
            }
        }
        // Sizes 0 to 6 take a prefix of the fixed palette, with at least one color, since the data
        // set needs one even with no slices. Larger sizes keep the same six and add a random color
        // per extra slice; for example, size 8 gives six fixed colors and two random ones.
        when (size) {
            0 -> {
                colors.add(Color.parseColor("#000000"))//黑
            }
            1 -> {
                colors.add(Color.parseColor("#000000"))//黑
            }
            2 -> {
                colors.add(Color.parseColor("#000000"))//黑
                colors.add(Color.parseColor("#FABB3E"))//黄
            }
            3 -> {
                colors.add(Color.parseColor("#000000"))//黑
                colors.add(Color.parseColor("#FABB3E"))//黄
                colors.add(Color.parseColor("#FF583D"))//红
            }
            4 -> {
                colors.add(Color.parseColor("#000000"))//黑
                colors.add(Color.parseColor("#FABB3E"))//黄
                colors.add(Color.parseColor("#FF583D"))//红
                colors.add(Color.parseColor("#FF7C48"))
            }
            5 -> {
                colors.add(Color.parseColor("#000000"))//黑
                colors.add(Color.parseColor("#FABB3E"))//黄
                colors.add(Color.parseColor("#FF583D"))//红
                colors.add(Color.parseColor("#FF7C48"))
                colors.add(Color.parseColor("#5B8AFC"))
            }
            6 -> {
                colors.add(Color.parseColor("#000000"))//黑
                colors.add(Color.parseColor("#FABB3E"))//黄
                colors.add(Color.parseColor("#FF583D"))//红
                colors.add(Color.parseColor("#FF7C48"))
                colors.add(Color.parseColor("#5B8AFC"))
                colors.add(Color.parseColor("#2CB692"))
            }
            else -> for (i in 0 until size) {
                // Each index beyond 5 gets a new random color, so those slices change color every
                // time setData runs.
                when (i) {
                    0 -> {
                        colors.add(Color.parseColor("#000000"))//黑
                    }
                    1 -> {
                        colors.add(Color.parseColor("#FABB3E"))//黄
                    }
                    2 -> {
                        colors.add(Color.parseColor("#FF583D"))//红
                    }

                    3 -> {
                        colors.add(Color.parseColor("#FF7C48"))//橙
                    }
                    4 -> {
                        colors.add(Color.parseColor("#5B8AFC"))//蓝
                    }
                    5 -> {
                        colors.add(Color.parseColor("#2CB692"))//绿
                    }
                    else -> {
                        // 超出预设颜色时使用随机颜色
                        colors.add(Color.parseColor(getRanDomColor()))
                    }
                }
            }
        }
        // Slices take colors in order, with the first entry in black, the second in yellow, and so
        // on.
        dataSet.colors = colors


        dataSet.valueLinePart1OffsetPercentage = 80f
        dataSet.valueLinePart1Length = 0.2f
        dataSet.valueLinePart2Length = 0.4f
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(11f)
        mPieChart.data = data

        // The value labels reuse the slice colors, so each percentage text matches its slice.
        dataSet.setValueTextColors(colors)
        // The custom chart receives the same color list and the rank names built above, in entry
        // order.
        mPieChart.setmValueLineColos(colors)
        mPieChart.setmValueLineText(carList)
        // Rebuilt here because mCount has just changed; the text set in initChart showed the count
        // as it was then.
        mPieChart.centerText = generateCenterSpannableText()

        // 默认是不高亮显示任何一块的，想高亮后再手动设置标示，没有高亮的需求，忽略
        mPieChart.highlightValues(null)
        mPieChart.invalidate()
    }

    /**
     * Returns only mCount as text, such as "12", enlarged 1.5× across its whole length.
     */
    private fun generateCenterSpannableText(): SpannableString {
        val s1 = getString(R.string.txt_total_1)
        val s2 = mCount.toString() + getString(R.string.txt_person_)
        val s: CharSequence = mCount.toString().subSequence(0, mCount.toString().length)
        val s3 = SpannableString(s)

        // 放大显示人数
        s3.setSpan(RelativeSizeSpan(1.5f), 0, s.length, 0)
        // The returned span covers only the digits of mCount.
        return s3
    }

    /**
     * Builds "#" followed by six random hex digits, such as "#a3f09c", which Color.parseColor
     * accepts as an RGB color.
     */
    fun getRanDomColor(): String {
        val color = StringBuffer()
        color.append("#")
        //颜色代码为6位字符串
        for (i in 0..5) {
            color.append(getRandomBeen())
        }
        return color.toString()
    }

    /**
     * Maps a value from 0 to 15 to one lowercase hex digit: 7 gives "7" and 12 gives "c".
     */
    fun getRandomBeen(): String {
        val num = getRandom(16)
        var b = ""
        b = if (num > 9) {
            when (num) {
                10 -> "a"
                11 -> "b"
                12 -> "c"
                13 -> "d"
                14 -> "e"
                15 -> "f"
                else -> ""
            }
        } else {
            num.toString()
        }
        return b
    }

    /**
     * Returns 0 to range − 1; getRandomBeen passes 16 to get one hex digit.
     */
    fun getRandom(range: Int): Int {
        return Random().nextInt(range)
    }

}
