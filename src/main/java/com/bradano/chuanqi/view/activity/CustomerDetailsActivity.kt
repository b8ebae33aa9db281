/*
 * Shows a user's team in two tabs: a pie chart of member counts per rank, and a paged list of
 * agents, each filled from its own VCommonApi request. initParams builds the API client, wires
 * both RecyclerViews and the pull-to-refresh layout, configures the chart, then loads the chart
 * data. relationshipList feeds both the chart slices and the first adapter, and mCount, the sum of
 * its numbers, must be computed before setData and the center text read it. page, page_count and
 * isrefresh coordinate paging between refresh, loadMore and the agent-list callbacks. Tapping
 * tv_lv_ or tv_dealer_ swaps the visible panels and reloads that tab's data.
 */
package com.bradano.chuanqi.view.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.CustomerDetailsActivityDealerAdapter
import com.bradano.chuanqi.adapter.CustomerDetailsActivityDealerAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.MyAgentTeamAgentBean
import com.bradano.chuanqi.entity.MyAgentTeamChartBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.utils.MyPieChart
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.math.BigDecimal
import java.math.MathContext
import java.util.ArrayList
import java.util.Random
import java.util.TreeMap

import kotlin.text.Regex

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

/**
 * 我的客户详情
 */
class CustomerDetailsActivity : ToolbarActivity(), View.OnClickListener, BaseRefreshListener, BaseRvAdapter.OnItemClickListener {


    /**
     * Holds the same relationshipList instance that the chart callback clears and refills before
     * calling updatalist.
     */
    private lateinit var customerDetailsActivityDealerAdapter: CustomerDetailsActivityDealerAdapter
    private lateinit var customerDetailsActivityDealerAdapter2: CustomerDetailsActivityDealerAdapter2
    /**
     * Sum of every parsable number in relationshipList. It is reset on each successful chart
     * response with non-null data, then read by setData and generateCenterSpannableText.
     */
    var mCount = 0
    /**
     * Assigned in initParams; the !! in both request methods depends on initParams having run
     * first.
     */
    private var vCommonApi: VCommonApi? = null

    /**
     * 1-based page that is requested next. loadMore advances it before the request, and the
     * callbacks step it back when a load-more fails, so a retry asks for the same page.
     */
    private var page = 1
    /**
     * Starts at 1, so load-more is capped at page 1 until a response supplies a positive page
     * count.
     */
    private var page_count = 1
    private var keywords = ""
    private var type_id = ""
    var start_time = ""
    var end_time = ""
    var rank_id = ""
    /**
     * Sent as the page_size request parameter.
     */
    var page_size = "10"
    var relationship_id = ""
    /**
     * True means the next agent response replaces relationshipList2; false means it is appended.
     */
    private var isrefresh = true
    private var relationshipList: MutableList<MyAgentTeamChartBean.DataBean> = mutableListOf()
    private var relationshipList2: MutableList<MyAgentTeamAgentBean.DataBean.ListBean> =
        mutableListOf()

    /**
     * Both adapters are lateinit, so they must be assigned before getAgentTeamChart, whose
     * callback calls updatalist on them.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        // The !! throws if the helper returns null, before any view is wired.
        val retrofitGoods: Retrofit = RetrofitUtilsDealer.getLiveInstanceV()!!
        vCommonApi = retrofitGoods.create(VCommonApi::class.java)
        setStatusBar(true, this)

        customerDetailsActivityDealerAdapter =
            CustomerDetailsActivityDealerAdapter(this, relationshipList)
        customerDetailsActivityDealerAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = customerDetailsActivityDealerAdapter
        // Row dividers are w_0_5 thick, drawn in line_color; the second list below uses the same
        // divider.
        findViewById<RecyclerView>(R.id.list).addItemDecoration(
            NormalLLRVDecoration(
                resources.getDimensionPixelSize(R.dimen.w_0_5),
                ColorDrawable(ContextCompat.getColor(this, R.color.line_color))
            )
        )

        customerDetailsActivityDealerAdapter2 =
            CustomerDetailsActivityDealerAdapter2(this, relationshipList2)
        customerDetailsActivityDealerAdapter2.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list_dealer).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list_dealer).adapter = customerDetailsActivityDealerAdapter2
        findViewById<RecyclerView>(R.id.list_dealer).addItemDecoration(
            NormalLLRVDecoration(
                resources.getDimensionPixelSize(R.dimen.w_0_5),
                ColorDrawable(ContextCompat.getColor(this, R.color.line_color))
            )
        )
        // With load-more enabled, the layout calls loadMore at the bottom of the list and refresh
        // on a pull.
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setCanLoadMore(true)
        findViewById<ConstraintLayout>(R.id.cl_details).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_lv_).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dealer_).setOnClickListener(this)
        // The icon stays hidden, and its onClick branch does nothing.
        findViewById<ImageView>(R.id.iv_function).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_function).setImageResource(R.mipmap.ic_right_search)
        findViewById<ImageView>(R.id.iv_function).setOnClickListener(this)
        // Chart styling is applied first, so setData later only swaps the data and labels.
        initChart()
        // Opens the progress dialog that the chart callbacks close with onDialogEnd.
        onDialogStart()
        getAgentTeamChart()
    }

    /**
     * Sends user_id and, on code 200, rebuilds relationshipList, totals mCount, turns each rank's
     * share into a PieEntry and hands the entries to setData. It returns without a request when
     * the user id is empty.
     */
    private fun getAgentTeamChart() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        // TreeMap keeps the parameters ordered by key.
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.getUserId()
        val call = vCommonApi!!.GetMyAgentTeamChart(params)
        call.enqueue(object : retrofit2.Callback<MyAgentTeamChartBean> {
            override fun onResponse(
                call: Call<MyAgentTeamChartBean>,
                response: Response<MyAgentTeamChartBean>
            ) {
                // Closes the dialog before the body is touched, so it also closes when parsing
                // throws.
                onDialogEnd()
                try {
                    // A missing body makes body()!! throw; the outer catch swallows it, and the
                    // list and chart keep their previous content.
                    if (response.body()!!.code == 200) {
                        // Cleared before the null check, so a null data field empties the rank
                        // list.
                        relationshipList.clear()
                        if (response.body()!!.data == null) {
                            customerDetailsActivityDealerAdapter.updatalist(
                                relationshipList
                            )
                            return
                        }
                        val data = response.body()!!.data!!
                        // Reset so repeated loads do not add to the previous total.
                        mCount = 0
                        if (data.size > 0) {
                            relationshipList.addAll(data)
                            val entries = ArrayList<PieEntry>()
                            if (relationshipList.size > 0) {
                                // Numbers that toInt rejects, such as "2.5" or "x", are skipped.
                                // For example, "3", "", "x" and "7" give mCount 10.
                                for (i in 0 until relationshipList.size) {
                                    try {
                                        if (!TextUtils.isEmpty(relationshipList.get(i).number)) {
                                            mCount += relationshipList.get(i).number.toInt()
                                        }
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                            try {
                                if (mCount > 0) {
                                    for (i in relationshipList.indices) {
                                        // A blank number becomes "0", which gives vGroup 0, so
                                        // that rank gets no slice.
                                        val number = try {
                                            if (!TextUtils.isEmpty(relationshipList.get(i).number)) {
                                                relationshipList.get(i).number
                                            } else {
                                                "0"
                                            }
                                        } catch (e: Exception) {
                                            "0"
                                        }
                                        var vGroup = 0f
                                        try {
                                            // With a total of 10 and entries "3" and "7", the
                                            // quotients are 0.3 and 0.7, so the slices get values
                                            // 30 and 70. Only
                                            // entries with vGroup above zero become slices.
                                            val v = divide(number, mCount.toString() + "")
                                            vGroup = v.toFloat() * 100
                                        } catch (e: java.lang.Exception) {
                                        }
                                        // Because zero shares are dropped, entries can be shorter
                                        // than relationshipList. setData repeats this test so its
                                        // colors and labels line up with the slices.
                                        if (vGroup > 0) {
                                            entries.add(
                                                PieEntry(vGroup, number)
                                            )
                                        }
                                    }
                                } else {
                                    // When the total is zero, each rank gets an equal slice of
                                    // size*100 labelled "0". For example, 3 ranks give three
                                    // slices of 300, which the percent chart shows as equal
                                    // thirds.
                                    for (i in relationshipList.indices) {
                                        val v =
                                            divide(relationshipList.size.toString() + "", "1")
                                        val vGroup = v.toFloat() * 100
                                        entries.add(
                                            PieEntry(vGroup, "0")
                                        )
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                // An exception here returns before setData and before updatalist,
                                // so neither the chart nor the list changes.
                                return
                            }
                            setData(entries)
                            // Slices grow in over 1400 ms.
                            findViewById<MyPieChart>(R.id.mPieChart).animateY(
                                1400,
                                Easing.EaseInOutQuad
                            )
                            val l = findViewById<MyPieChart>(R.id.mPieChart).getLegend()
                            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP)
                            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT)
                            l.setOrientation(Legend.LegendOrientation.VERTICAL)
                            l.setDrawInside(false)
                            // The legend is hidden; slice names come from the labels that setData
                            // passes to setmValueLineText.
                            l.setEnabled(false)
                        }
                        // Also runs when data is empty, so the list shows the cleared state.
                        customerDetailsActivityDealerAdapter.updatalist(
                            relationshipList
                        )
                    } else {
                        // A code other than 200 only shows the server message; the list and the
                        // chart stay as they were.
                        ToastUtils.showToast(this@CustomerDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // Only closes the dialog; the chart and the list keep their earlier content.
            override fun onFailure(call: Call<MyAgentTeamChartBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Divides with DECIMAL64 precision, so a share below one keeps its fraction. For example,
     * number "3" and mCount 10 give "0.3", and the slice value is 30. A non-numeric string throws
     * NumberFormatException and a zero
     * divisor throws ArithmeticException; callers catch both and treat the share as 0.
     */
    fun divide(v1: String, v2: String): String {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.divide(b2, MathContext.DECIMAL64).toString()
    }


    /**
     * Sends user_id, page and page_size. On code 200 it replaces or appends relationshipList2,
     * depending on isrefresh, and adopts the server's page count. Both callbacks end any running
     * refresh or load-more animation.
     */
    private fun getAgentTeamAgent() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.getUserId()
        params["page"] = page.toString() + ""
        params["page_size"] = page_size + ""
        val call = vCommonApi!!.GetMyAgentTeamAgent(params)
        call.enqueue(object : retrofit2.Callback<MyAgentTeamAgentBean> {
            override fun onResponse(
                call: Call<MyAgentTeamAgentBean>,
                response: Response<MyAgentTeamAgentBean>
            ) {
                onDialogEnd()
                // Runs before the try block, so a failed load-more rolls back page even if parsing
                // later throws. A null body also counts as a failure here, because ?.code is then
                // null.
                if (!isrefresh && response.body()?.code != 200) --page
                try {
                    // The view lookup is checked for null before the finish calls.
                    if (findViewById<PullToRefreshLayout?>(R.id.pull_layout) != null) {
                        // Both finish calls are made, so whichever gesture started the request
                        // stops animating.
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    if (response.body()!!.code == 200) {
                        if (isrefresh) {
                            // Cleared only on refresh, so load-more pages accumulate.
                            relationshipList2.clear()
                        }
                        if (response.body()!!.data != null) {
                            val mList = response.body()!!.data!!.list

                            // An empty or null page leaves the list unchanged, but the adapter is
                            // still refreshed below.
                            if (mList != null && mList.size > 0) {
                                relationshipList2.addAll(mList!!)
                            }
                            // page_count changes only when FileUtil.isNumber accepts the value and
                            // toInt gives a positive number; otherwise the previous limit stays.
                            if (!TextUtils.isEmpty(response.body()!!.data!!.pager!!.page_count))
                                if (FileUtil.isNumber(response.body()!!.data!!.pager!!.page_count) && response.body()!!.data!!.pager!!.page_count.toInt() > 0)
                                    page_count =
                                        response.body()!!.data!!.pager!!.page_count.toInt()
                        }
                        customerDetailsActivityDealerAdapter2.updatalist(
                            relationshipList2
                        )
                    } else {
                        ToastUtils.showToast(this@CustomerDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }

            }

            override fun onFailure(call: Call<MyAgentTeamAgentBean>, t: Throwable) {
                // A network failure during load-more steps page back to the page last loaded.
                if (!isrefresh) --page
                try {
                    if (findViewById<PullToRefreshLayout?>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }


    /**
     * For example, with page_count 3 and page 3, ++page gives 4, which is above 3, so page returns
     * to 3, the spinner stops and no request is sent. From page 2 it goes to 3 and loads.
     */
    override fun loadMore() {
        isrefresh = false
        if (page_count > 0) {
            if (++page > page_count) {
                --page
                if (findViewById<PullToRefreshLayout?>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                return
            }
        }
        isrefresh = false
        getAgentTeamAgent()
    }

    /**
     * Resets to page 1 in replace mode, so the response overwrites the list.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getAgentTeamAgent()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_customer_details
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_customer_details
    }

    override fun initDatas(savedInstanceState: Bundle?) {}

    /**
     * super.onClick runs first. The when block compares v with each looked-up view, and the
     * cl_details and iv_function branches do nothing.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<ConstraintLayout>(R.id.cl_details) -> {

            }
            findViewById<ImageView>(R.id.iv_function) -> {

            }
            // Rank tab: highlights its label, shows ll_lv, hides both agent panels and reloads the
            // chart.
            findViewById<TextView>(R.id.tv_lv_) -> {
                findViewById<TextView>(R.id.tv_lv_).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black
                    )
                )
                findViewById<TextView>(R.id.tv_dealer_).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                findViewById<ImageView>(R.id.iv_btn).setImageResource(R.mipmap.ic_cous_detail)
                findViewById<LinearLayout>(R.id.ll_dealer).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.ll_detail_dealer).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.ll_lv).visibility =
                    View.VISIBLE
                getAgentTeamChart()
            }
            // Agent tab: shows the agent panels and hides the chart. It reloads from page 1 in
            // replace mode, the same as refresh.
            findViewById<TextView>(R.id.tv_dealer_) -> {
                findViewById<TextView>(R.id.tv_lv_).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv_dealer_).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black
                    )
                )
                findViewById<ImageView>(R.id.iv_btn).setImageResource(R.mipmap.ic_cous_detail2)
                findViewById<LinearLayout>(R.id.ll_dealer).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_detail_dealer).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_lv).visibility =
                    View.GONE

                isrefresh = true
                page = 1
                getAgentTeamAgent()

            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {}

    override fun onItemChildClick(childView: View, position: Int) {}

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The whole string must match: "12" and "3.5" pass, while "", "-1" and "3." fail.
     */
    fun isNumber(str: String): Boolean {
        val pattern = Regex("^[0-9]+(.[0-9]+)?$")
        return pattern.matches(str)
    }


    //--------------------------------------------------------------代理人占比 ---------------------------------------------
    private fun initChart() {
        // With percent values on, each slice shows its share of the total, so only the ratios
        // between entry values matter.
        findViewById<MyPieChart>(R.id.mPieChart).setUsePercentValues(true)
        findViewById<MyPieChart>(R.id.mPieChart).getDescription().setEnabled(false)
        // Overridden by the later setExtraOffsets call below, which sets the offsets that apply.
        findViewById<MyPieChart>(R.id.mPieChart).setExtraOffsets(5f, 10f, 5f, 5f)
        findViewById<MyPieChart>(R.id.mPieChart).setDragDecelerationFrictionCoef(0.95f)
        //图标圆心文字
        findViewById<MyPieChart>(R.id.mPieChart).setCenterText(generateCenterSpannableText())
        findViewById<MyPieChart>(R.id.mPieChart).setExtraOffsets(20f, 0f, 20f, 0f)
        findViewById<MyPieChart>(R.id.mPieChart).setDrawHoleEnabled(true)
        findViewById<MyPieChart>(R.id.mPieChart).setHoleColor(Color.WHITE)
        findViewById<MyPieChart>(R.id.mPieChart).setTransparentCircleColor(Color.WHITE)
        findViewById<MyPieChart>(R.id.mPieChart).setTransparentCircleAlpha(110)
        // The hole and the transparent circle have the same radius.
        findViewById<MyPieChart>(R.id.mPieChart).setHoleRadius(60f)
        findViewById<MyPieChart>(R.id.mPieChart).setTransparentCircleRadius(60f)
        findViewById<MyPieChart>(R.id.mPieChart).setDrawCenterText(true)
        findViewById<MyPieChart>(R.id.mPieChart).setRotationAngle(270f)
        // 触摸旋转
        findViewById<MyPieChart>(R.id.mPieChart).setRotationEnabled(false)
        findViewById<MyPieChart>(R.id.mPieChart).setHighlightPerTapEnabled(true)
    }

    /**
     * 设置数据
     *
     */
    private fun setData(entries: java.util.ArrayList<PieEntry>) {
        val dataSet = PieDataSet(entries, "")
        dataSet.sliceSpace = 0f
        dataSet.selectionShift = 5f
        val colors = java.util.ArrayList<Int>()
        var colorCount = 0
        val v_texts = java.util.ArrayList<String>()
        // Recomputes which ranks got a slice, using the same rule as the chart callback, so
        // colorCount and v_texts match the entries one to one.
        if (mCount > 0) {
            for (i in relationshipList.indices) {
                val number = try {
                    if (!TextUtils.isEmpty(relationshipList.get(i).number)) {
                        relationshipList.get(i).number
                    } else {
                        "0"
                    }
                } catch (e: Exception) {
                    "0"
                }
                var vGroup = 0f
                try {
                    val v =
                        divide(number, mCount.toString() + "")
                    vGroup = v.toFloat() * 100
                } catch (e: java.lang.Exception) {
                }
                if (vGroup > 0) {
                    ++colorCount
                    v_texts.add("  " + relationshipList.get(i).rank_name + "  ")
                }
            }
        } else {
            // The zero-total case uses all six fixed colors, whatever the number of ranks, and
            // labels every rank.
            colorCount = 6
            for (i in relationshipList.indices) {
                v_texts.add("  " + relationshipList.get(i).rank_name + "  ")
            }
        }
        // Counts 0 to 6 take the first n colors of a fixed six-color sequence, with at least one
        // for 0. Larger counts keep those six and add a random color for each extra slice. For
        // example, 8 slices give six fixed colors and two random ones.
        when (colorCount) {
            0 -> {
                colors.add(Color.parseColor("#000000"))
            }
            1 -> {
                colors.add(Color.parseColor("#000000"))
            }
            2 -> {
                colors.add(Color.parseColor("#000000"))
                colors.add(Color.parseColor("#FABB3E"))
            }
            3 -> {
                colors.add(Color.parseColor("#000000"))
                colors.add(Color.parseColor("#FABB3E"))
                colors.add(Color.parseColor("#FF583D"))
            }
            4 -> {
                colors.add(Color.parseColor("#000000"))
                colors.add(Color.parseColor("#FABB3E"))
                colors.add(Color.parseColor("#FF583D"))
                colors.add(Color.parseColor("#FF7C48"))
            }
            5 -> {
                colors.add(Color.parseColor("#000000"))
                colors.add(Color.parseColor("#FABB3E"))
                colors.add(Color.parseColor("#FF583D"))
                colors.add(Color.parseColor("#FF7C48"))
                colors.add(Color.parseColor("#5B8AFC"))
            }
            6 -> {
                colors.add(Color.parseColor("#000000"))
                colors.add(Color.parseColor("#FABB3E"))
                colors.add(Color.parseColor("#FF583D"))
                colors.add(Color.parseColor("#FF7C48"))
                colors.add(Color.parseColor("#5B8AFC"))
                colors.add(Color.parseColor("#2CB692"))
            }
            else -> for (i in 0 until colorCount) {
                when (i) {
                    0 -> {
                        colors.add(Color.parseColor("#000000"))
                    }
                    1 -> {
                        colors.add(Color.parseColor("#FABB3E"))
                    }
                    2 -> {
                        colors.add(Color.parseColor("#FF583D"))
                    }
                    3 -> {
                        colors.add(Color.parseColor("#FF7C48"))
                    }
                    4 -> {
                        colors.add(Color.parseColor("#5B8AFC"))
                    }
                    5 -> {
                        colors.add(Color.parseColor("#2CB692"))
                    }
                    else -> {
                        colors.add(Color.parseColor(getRanDomColor()))
                    }
                }
            }
        }

        // The same color list also colors the value text and the value lines, so each label
        // matches its slice.
        dataSet.colors = colors
        dataSet.valueLinePart1OffsetPercentage = 80f
        dataSet.valueLinePart1Length = 0.2f
        dataSet.valueLinePart2Length = 0.4f
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

        val data = PieData(dataSet)
        // PercentFormatter shows the percent values with a percent sign.
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(11f)
        findViewById<MyPieChart>(R.id.mPieChart).setData(data)
        dataSet.setValueTextColors(colors)
        findViewById<MyPieChart>(R.id.mPieChart).setmValueLineColos(colors)
        findViewById<MyPieChart>(R.id.mPieChart).setmValueLineText(v_texts)
        // Rebuilt now that mCount holds the new total.
        findViewById<MyPieChart>(R.id.mPieChart).setCenterText(generateCenterSpannableText())
        // undo all highlights
        findViewById<MyPieChart>(R.id.mPieChart).highlightValues(null)
        findViewById<MyPieChart>(R.id.mPieChart).invalidate()
    }

    /**
     * Joins txt_total_1, mCount and txt_person_, then enlarges the whole text by 1.5x.
     */
    private fun generateCenterSpannableText(): SpannableString {
        val v = getString(R.string.txt_total_1) + mCount.toString() + getString(R.string.txt_person_)
        val s = SpannableString(v)
        s.setSpan(RelativeSizeSpan(1.5f), 0, v.length, 0)
        return s
    }

    /**
     * Builds "#" plus six random hex digits. For example, draws of 1, 10, 15, 0, 3 and 12 give
     * "#1af03c", which Color.parseColor reads as an opaque RRGGBB color.
     */
    fun getRanDomColor(): String {
        val stringBuffer = StringBuffer()
        stringBuffer.append("#")
        for (i in 0..5) {
            stringBuffer.append(getRandomBeen())
        }
        return stringBuffer.toString()
    }

    /**
     * Maps a draw from 0 to 15 to one lowercase hex digit: 0 to 9 stay decimal, and 10 to 15
     * become a to f.
     */
    fun getRandomBeen(): String {
        val anInt: Int = getRandom(16)
        var string = ""
        when (anInt) {
            10 -> {
                string = "a"
            }
            11 -> {
                string = "b"
            }
            12 -> {
                string = "c"
            }
            13 -> {
                string = "d"
            }
            14 -> {
                string = "e"
            }
            15 -> {
                string = "f"
            }
            else -> {
                string = anInt.toString() + ""
            }
        }
        return string
    }

    /**
     * Returns a value from 0 to range-1. A new Random is made on each call, and a range of 0 or
     * less throws IllegalArgumentException.
     */
    fun getRandom(range: Int): Int {
        val random = Random()
        return random.nextInt(range)
    }

}
