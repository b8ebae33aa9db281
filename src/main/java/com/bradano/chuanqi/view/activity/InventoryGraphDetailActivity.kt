/*
 * Shows a list of stock report details, filtered by a date range and one goods item. initParams
 * sets up the list and the date and goods controls, sets both dates to today and the goods filter
 * to "0", then starts two requests. getCourseList loads goods that have stock and uses them to
 * build the goods popup and the option picker. getReportStockDetails fills relationshipList, which
 * the adapter displays. The pickers write start_time, end_time and goods_id, and the query button
 * and pull-to-refresh run the report request again with the current values.
 */
package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.github.mikephil.charting.data.Entry
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.InventoryGraphDetailAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.ReportStockDetails
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.stockManagementBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.view.TCommonPopupWindow
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_inventory_information_curve_detail.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the click listener for its own views, the refresh listener for pull_layout and the item
 * click listener for the list adapter, so every callback below runs on this activity's state.
 */
class InventoryGraphDetailActivity : ToolbarActivity(), View.OnClickListener, BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener {
    /**
     * Goods names bound to the popup ListView; position i matches courseLists[i] because both are
     * filled in the same loop.
     */
    var dataListData: java.util.ArrayList<String>? = null
    private var pvTime: TimePickerView? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_inventory_information_curve_detail

    }

    private val keywords = ""
    /**
     * Holds the report rows and is handed to the adapter at construction; a refresh clears it
     * before new rows are added.
     */
    private var relationshipList = mutableListOf<ReportStockDetails.DataBean.ListBean>()
    private var page = 1
    private lateinit var customerDetailsActivityDealerAdapter2: InventoryGraphDetailAdapter
    private var vCommonApi: VCommonApi? = null
    lateinit var tCommonPopupWindow: TCommonPopupWindow
    var dataList: ListView? = null
    var courseLists = mutableListOf<stockManagementBean.DataBean.ListBean>()
    /**
     * Upper limit for page in loadMore.
     */
    private var page_count = 10
    var rank_id = ""
    var page_size = "10"
    var relationship_id = ""
    override fun getToolBarTitle(): Int {
        return R.string.txt_purchase_details
    }

    private var isrefresh = true
    /**
     * Order matters here: the views and listeners are wired and the dates are set before the
     * requests start, because getReportStockDetails reads start_time, end_time and goods_id.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        // Uses !!, so a null instance throws here and the screen never loads.
        val initApiService = RetrofitUtilsDealer.getLiveInstanceV()!!
        vCommonApi = initApiService.create(VCommonApi::class.java)
        var dividerDrawable =
            ColorDrawable(
                ContextCompat.getColor(
                    this,
                    R.color.line_color
                )
            )

        var dividerHeight = resources.getDimensionPixelSize(R.dimen.w_0_5)
        list_dealer.addItemDecoration(NormalLLRVDecoration(dividerHeight, dividerDrawable))
        customerDetailsActivityDealerAdapter2 =
            InventoryGraphDetailAdapter(
                this,
                relationshipList
            )
        customerDetailsActivityDealerAdapter2.setOnItemClickListener(this)
        list_dealer.layoutManager = LinearLayoutManager(this)
        list_dealer.adapter = customerDetailsActivityDealerAdapter2
        dividerDrawable =
            ColorDrawable(
                ContextCompat.getColor(
                    this,
                    R.color.line_color
                )
            )

        dividerHeight = resources.getDimensionPixelSize(R.dimen.w_0_5)
        list_dealer.addItemDecoration(NormalLLRVDecoration(dividerHeight, dividerDrawable))
        // Shows the empty state until the first report response decides the visibility.
        ll_no_data.visibility = View.VISIBLE

        pull_layout.setRefreshListener(this)
        pull_layout.setCanLoadMore(false)
        cl_details.setOnClickListener(this)
        tv_date_s.setOnClickListener(this)
        tv_date_e.setOnClickListener(this)
        pull_layout.setCanLoadMore(false)
        tv_demand_.setOnClickListener(this)
        iv_function.visibility = View.GONE
        iv_function.setImageResource(R.mipmap.ic_right_search)

        // Both calendars start at now and are passed to the date pickers as their initial dates.
        startCal = Calendar.getInstance()
        endCal = Calendar.getInstance()
        iv_function.setOnClickListener(this)
        tv_good.text = getString(R.string.txt_all)
        // "0" matches the id of the "All" entry that getCourseList puts at index 0.
        goods_id = "0"
        tv_good.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down2, 0);
        tv_good.setCompoundDrawablePadding(10)
        val date = Date()
        start_time = getTime(date)
        end_time = getTime(date)
        tv_date_e.text = end_time
        tv_date_s.text = start_time
        tv_date_s.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        tv_date_s.paint.isAntiAlias = true//抗锯齿

        tv_date_e.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        tv_date_e.paint.isAntiAlias = true//抗锯齿

        tv_good.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        tv_good.paint.isAntiAlias = true//抗锯齿
        tv_good.setOnClickListener(this)
        ll_no_data.visibility = View.VISIBLE
        // The loading dialog opened here is closed by either report callback, or right away when
        // there is no user id.
        onDialogStart()
        getCourseList(true)
        getReportStockDetails()
    }

    private var start_time = ""
    private var end_time = ""
    private var startCal: Calendar? = null
    private var endCal: Calendar? = null

    /**
     * Builds a sorted parameter map from the current filters and requests report rows. It sends no
     * page number, so each call returns one full result for the range. Without a logged-in user id
     * it only closes the dialog.
     */
    private fun getReportStockDetails() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        val maps = java.util.TreeMap<String, String>()
        // Empty filter strings are left out of the request. goods_id "0" is not empty, so it is
        // always sent.
        if (!TextUtils.isEmpty(start_time)) {
            maps["start_time"] = start_time
        }
        if (!TextUtils.isEmpty(end_time)) {
            maps["end_time"] = end_time
        }
        if (!TextUtils.isEmpty(goods_id)) {
            maps["goods_id"] = goods_id
        }
        maps["user_id"] = MyApplication.userId

        val map = UrlConstant.putAddConstantParams(maps)

        vCommonApi?.GetMyReportstockDetails(map)!!
            .enqueue(object : Callback<ReportStockDetails> {
                override fun onResponse(
                    call: Call<ReportStockDetails>,
                    response: Response<ReportStockDetails>
                ) {
                    // Closed before the body is parsed, so a parse failure cannot leave the dialog
                    // open.
                    onDialogEnd()
                    try {
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        // A null body makes !! throw; the empty catch below absorbs it and the
                        // list is left as it was.
                        if (response.body()!!.code != 200) {
                            ToastUtils.showToast(
                                this@InventoryGraphDetailActivity,
                                response.body()!!.msg
                            )

                        } else {
                            // isrefresh is true for the first load, for a query and for
                            // pull-to-refresh, so new rows replace the old ones instead of being
                            // added to them.
                            if (isrefresh) {
                                relationshipList.clear()
                            }
                            if (response.body()!!.data != null) {
                                var beans: MutableList<ReportStockDetails.DataBean.ListBean>? =
                                    response.body()!!.data.list
                                if (beans != null && beans.size > 0) {
                                    relationshipList.addAll(beans)
                                }
                            }
                            customerDetailsActivityDealerAdapter2.updatalist(relationshipList)
                        }
                    } catch (e: Exception) {
                    }
                    // Runs outside the try, so the empty-state view still matches relationshipList
                    // after an error.
                    if (relationshipList.size > 0) {
                        ll_no_data.visibility = View.GONE
                    } else {
                        ll_no_data.visibility = View.VISIBLE
                    }
                }

                // On a network failure the list and empty-state view keep their previous state;
                // only the indicators and the dialog are cleared.
                override fun onFailure(call: Call<ReportStockDetails>, t: Throwable) {
                    try {
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * Divides to a whole number, rounding toward positive infinity: divide("7", "2") gives "4" and
     * divide("-7", "2") gives "-3". A zero divisor makes BigDecimal throw ArithmeticException, and
     * a non-numeric string throws NumberFormatException.
     */
    fun divide(v1: String, v2: String): String {
        val b1 = BigDecimal(v1) //构造方法的字符串
        val b2 = BigDecimal(v2)

        return b1.divide(b2, 0, BigDecimal.ROUND_CEILING).toString()
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }


    /**
     * Only moves the page counter; it makes no request. With page_count 10, page 10 becomes 11,
     * which is over the limit, so page goes back to 10 and the indicators stop.
     */
    override fun loadMore() {
        isrefresh = false
        if (page_count > 0) {
            page += 1
            if (page > page_count) {
                page -= 1
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                return
            }
        }
        isrefresh = false
    }

    /**
     * Resets to the first page and marks a refresh, so getReportStockDetails replaces the list
     * contents.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getReportStockDetails()
    }


    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_good) {
            // pvOptions stays null until getCourseList succeeds, so a tap before that does
            // nothing.
            pvOptions?.show()
        } else if (v == tv_demand_) {
                // Reruns the report with whatever dates and goods are currently selected; the
                // picker callbacks themselves never send a request.
                onDialogStart()
                getReportStockDetails()
        }else if (v == tv_date_e) {
            try {
                // A new picker is built on every tap, so its title and its callback target the
                // field that was tapped.
                initTimePicker(
                    1
                )
                //时间选择器
                pvTime!!.setDate(endCal)
                pvTime!!.show()
            } catch (e: Exception) {
            }
        } else if (v == tv_date_s) {
            try {
                initTimePicker(
                    0
                )
                //时间选择器
                pvTime!!.setDate(startCal)
                pvTime!!.show()
            } catch (e: Exception) {
            }
        }
    }


    override fun onItemChildClick(childView: View, position: Int) {
    }

    override fun onItemClick(itemView: View, position: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Accepts digit strings such as "12" or "3.50" and rejects "" and "-1".
     */
    fun isNumber(str: String) = Regex("^[0-9]+(.[0-9]+)?$").matches(str)

    private var pvOptions: OptionsPickerView<Any>? = null

    // timeType: 0 开始时间, 1 结束时间
    private fun initTimePicker(timeType: Int) {
        //时间选择器
        var title = ""
        if (timeType == 0) {
            title = resources.getString(R.string.txt_starting_time)
        } else if (timeType == 1) {
            title = resources.getString(R.string.txt_end_time)
        }

        pvTime =
            TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
                if (timeType == 0) {//起始时间
                    // The calendar is updated along with the text so the next time this picker
                    // opens, it starts on the chosen date.
                    startCal!!.time = date
                    start_time = getTime(date)
                    tv_date_s.setText(start_time)
                } else if (timeType == 1) {//结束时间
                    end_time = getTime(date)
                    endCal!!.time = date
                    tv_date_e.setText(end_time)
                }
            })
                .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                    override fun onTimeSelectChanged(date: Date?) {

                    }
                })
                .setTitleText(title)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的父控件。
                .addOnCancelClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Log.i("pvTime", "onCancelClickListener")
                    }
                })
                .build()
        // The dialog exists because isDialog(true) is set above. The container is stretched to
        // full width and aligned to the bottom, and the window slides in at the bottom with a
        // light dim.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f)//不透明度
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyy-MM-dd")//设置默认时间格式
        return format.format(date)
    }

    var goods_id = "0"

    /**
     * Labels for the option picker, filled in the same order as courseLists so a picker index can
     * be used as a courseLists index.
     */
    private var options1Items: java.util.ArrayList<String>? = java.util.ArrayList<String>()
    /**
     * Builds a popup 210dp wide, converted to pixels for this screen (for example 630px at density
     * 3.0), that lists dataListData.
     */
    private fun initPopupWindow() {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val height = dm.heightPixels
        val width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            210f,
            resources.displayMetrics
        )
        tCommonPopupWindow = object : TCommonPopupWindow(
            this@InventoryGraphDetailActivity, R.layout.popup_list, width.toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        ) {


            override fun initView() {
                val view = getContentView()
                // Stored in the activity field so initEvent can attach its listener to the same
                // ListView.
                dataList = view.findViewById<View>(R.id.data_list) as ListView
                dataList!!.adapter = ArrayAdapter<String>(
                    this@InventoryGraphDetailActivity,
                    R.layout.item_popup_list,
                    dataListData!!
                )
            }

            override fun initEvent() {
                dataList!!.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        goods_id = courseLists[position].goods_id
                        tv_good.text = courseLists[position].goods_name
                        tCommonPopupWindow.popupWindow.dismiss()
                        tv_good.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.ic_arrow_down2,
                            0
                        );
                        tv_good.setCompoundDrawablePadding(10)
                    }
            }

            override fun initWindow() {
                super.initWindow()
                // When the popup closes, the window alpha goes back to fully opaque, the dim flag
                // is cleared, and the arrow icon on tv_good is set again.
                popupWindow.setOnDismissListener(PopupWindow.OnDismissListener {
                    val lp = window.attributes
                    lp.alpha = 1f
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    window.attributes = lp
                    tv_good.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.ic_arrow_down2,
                        0
                    );
                    tv_good.setCompoundDrawablePadding(10)
                })
            }
        }
    }

    /**
     * Requests goods that have stock (is_stock "1"), 10 per page, starting from the current page.
     * On a 200 response it rebuilds the name lists and creates the popup and option picker again.
     * The refresh flag decides whether the goods list is replaced or added to.
     */
    fun getCourseList(refresh: Boolean) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val maps = java.util.TreeMap<String, String>()
        maps["user_id"] = MyApplication.userId
        maps["page"] = page.toString()
        maps["page_size"] = "10"
        maps["is_stock"] = "1"
        val map = UrlConstant.putAddConstantParams(maps)

        vCommonApi?.stockManagement(map)!!
            .enqueue(object : Callback<stockManagementBean> {
                override fun onResponse(
                    call: Call<stockManagementBean>,
                    response: Response<stockManagementBean>
                ) {

                    try {
                    if (response.body()!!.code == 200) {
                        // A null list makes !! throw, and the catch below absorbs it. An empty
                        // list skips the merge, but the pickers below are still built from
                        // whatever courseLists already holds.
                        if (response.body()?.data?.list!!.isNotEmpty()) {
                            if (refresh) {
                                courseLists.clear()
                                // Puts a synthetic "All" entry with goods_id "0" at index 0, so
                                // choosing the first picker row clears the goods filter to match
                                // the initParams default.
                                courseLists.add(
                                    0,
                                    stockManagementBean.DataBean.ListBean().apply {
                                        goods_name = getString(R.string.txt_all)
                                        goods_id = "0"
                                    })
                                courseLists.addAll(response.body()?.data?.list!!)
                            } else {
                                courseLists.addAll(response.body()?.data?.list!!)
                            }
                        }
                        if (dataListData == null) {
                            dataListData = java.util.ArrayList<String>()
                        }
                        if (options1Items == null) {
                            options1Items = java.util.ArrayList<String>()
                        }
                        // Copies each name into both label lists by index; this order is what lets
                        // picker and popup positions map back to courseLists.
                        var i = 0
                        val size = courseLists.size
                        while (i < size) {
                            dataListData!!.add(courseLists[i].goods_name)
                            options1Items!!.add(courseLists[i].goods_name)
                            i++
                        }
                        // Both are rebuilt after each successful load, so they show the labels as
                        // they stand at this point.
                        initPopupWindow()
                        initOptionPicker()
                    }
                    } catch (e: Exception) {
                }
                }

                // On failure neither picker is built, and the goods field keeps its "All" default.
                override fun onFailure(call: Call<stockManagementBean>, t: Throwable) {
                }
            })
    }


    /*-----------------------商品选择器-----------------------*/
    private fun initOptionPicker() {
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                goods_id = courseLists[options1].goods_id
                tv_good.text = courseLists[options1].goods_name
            })
            .setTitleSize(16)
            .setTitleText("")
            .setDividerColor(Color.LTGRAY)
            .setSelectOptions(0, 1)
            .setContentTextSize(18)
            .setDividerColor(Color.GRAY)
            .setBgColor(Color.WHITE)
            .setTitleBgColor(Color.WHITE)
            .setTitleColor(Color.DKGRAY)
            .setCancelColor(Color.BLACK)
            .setSubmitColor(ContextCompat.getColor(this, R.color.color_blue))
            .setTextColorCenter(Color.BLACK)
            .isRestoreItem(true)
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setLabels("", "", "")
            .setCyclic(false, false, false)
            .setOutSideColor(0x00000000) //设置外部遮罩颜色
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 ->

            })
            .build<Any>()
        // Assigned to the field only once build() has finished, so onClick never sees a picker
        // that is half configured.
        this.pvOptions = pvOptions
        pvOptions.setPicker(options1Items as List<String>)
    }

    private fun inid(entrys:List<Entry>){

    }
}
