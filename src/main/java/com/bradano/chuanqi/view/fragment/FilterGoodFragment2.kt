/*
 * A filter panel that loads three sets of options from the server: order statuses, types, and
 * goods with search conditions. It shows them as single-select grids and collects the chosen ids,
 * a start/end date from a date picker and a keyword from a text box. On confirm it posts a
 * FilterBean through EventBus under "FilterGoodFragmentCategory"; on reset it clears every choice
 * and posts a bean with empty strings. The lists are shared by reference with their adapters, so
 * each change to a list must be followed by notifyDataSetChanged. initParams must set up the
 * views, the API service and all four adapters before the requests start, because the response
 * callbacks refresh those adapters.
 */
package com.bradano.chuanqi.view.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.FilterFramgentTypeAdapter
import com.bradano.chuanqi.adapter.FilterFramgentorderConditionAdapter
import com.bradano.chuanqi.adapter.FilterFramgentorderGoodsAdapter
import com.bradano.chuanqi.adapter.FilterFramgentorderStautsAdapter
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.FilterBean
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SearchMapBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.orderStatusListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.typeListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseFragment
import com.bradano.myliving.base.BaseRvAdapter

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One handler serves every clickable view and every grid item; onClick and onItemClick pick the
 * action by the clicked view's id.
 */
class FilterGoodFragment2 : BaseFragment(), View.OnClickListener,
    BaseRvAdapter.OnItemClickListener {
    internal var code_id = "0"

    internal var vm_category = "0"

    internal var train_category = "0"
    private var iv_sx_clear: ImageView? = null
    private var mDrawerLayout: DrawerLayout? = null
    private var mDrawerContent: FrameLayout? = null
    private var lrv_traintype_RecyclerView: RecyclerView? = null
    private var lrv_vmtype_RecyclerView: RecyclerView? = null
    private var rv_type: RecyclerView? = null
    /**
     * Created in initParams; every request method uses it with !!, so none of them may run before
     * initParams.
     */
    private var vCommonApi: VCommonApi? = null
    private var rv_filter_good: RecyclerView? = null
    private var rv_filter_g: RecyclerView? = null
    private var rl_right: RelativeLayout? = null
    private var rl_search: RelativeLayout? = null
    /**
     * Current filter choices; an empty string means no choice. Confirm copies them into the posted
     * FilterBean and reset sets them back to empty.
     */
    private var rank_id: String = ""
    private var type_id: String = ""
    private var keywords: String = ""
    private var end_time: String = ""
    private var start_time: String = ""
    /**
     * Lateinit: built in initParams. Reading one before that, including from a network callback,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var filterFramgentLevelAdapter: FilterFramgentorderStautsAdapter
    private lateinit var filterFramgentTypeAdapter: FilterFramgentTypeAdapter
    private lateinit var filterFramgentorderConditionAdapter: FilterFramgentorderConditionAdapter
    private lateinit var filterFramgentorderGoodsAdapter: FilterFramgentorderGoodsAdapter
    /**
     * The level adapter holds this same list instance, so it is refilled in place and never
     * reassigned after the adapter is built.
     */
    private var rankList: MutableList<orderStatusListBean.DataBean> = ArrayList()

    /**
     * Backs the goods grid and is filled by getGoodList; each item's isChecked flag is the
     * selection state the adapter displays.
     */
    private var goodIdList: MutableList<SearchMapBean.DataBean.GoodsBean> = ArrayList()

    /**
     * Backs the condition grid and also supplies the entries for the options picker built by
     * initScaleOptionPicker.
     */
    private var SearchTypeList: MutableList<SearchMapBean.DataBean.SearchTypeBean> = ArrayList()
    /**
     * Set either by tapping an item in the condition grid or by choosing in the options picker,
     * whichever happens last.
     */
    private var search_type = ""
    /**
     * Holds the goods_id of the single checked goods item, not a joined list of ids.
     */
    private var goods_ids = ""

    override fun getLayoutResource(): Int {
        return R.layout.fragment_patrol_filter_good2
    }

    /**
     * Order matters: initView binds the views and listeners, then the Retrofit service is created,
     * then the adapters, and only then are the three requests sent.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        initView()
        // The !! throws a NullPointerException here if getLiveInstanceV returns null, and that
        // stops the fragment's setup.
        vCommonApi =
            RetrofitUtilsDealer.getLiveInstanceV()!!.create(
                VCommonApi::class.java
            )

        // goodTypeEntity is declared further down, but property initializers run at construction,
        // so the list already exists when initParams runs.
        filterFramgentTypeAdapter = FilterFramgentTypeAdapter(requireContext(), goodTypeEntity)

        filterFramgentTypeAdapter.setOnItemClickListener(this)
        // The run block is skipped if rv_type was not found in the activity, so a missing grid
        // leaves the adapter unattached without throwing.
        rv_type?.run {
            // Three columns: with 7 types, the grid shows rows of 3, 3 and 1.
            layoutManager = GridLayoutManager(context, 3)
            adapter = filterFramgentTypeAdapter
        }
        filterFramgentLevelAdapter = FilterFramgentorderStautsAdapter(requireContext(), rankList)

        filterFramgentLevelAdapter.setOnItemClickListener(this)
        // rv_level is looked up in the fragment's own view, while the other grids come from the
        // activity's view hierarchy.
        requireView().findViewById<RecyclerView>(R.id.rv_level)?.run {
            layoutManager = GridLayoutManager(context, 3)
            adapter = filterFramgentLevelAdapter
        }
        filterFramgentorderConditionAdapter =
            FilterFramgentorderConditionAdapter(requireContext(), SearchTypeList)

        filterFramgentorderConditionAdapter.setOnItemClickListener(this)
        rv_filter_g?.run {
            // A one-column grid shows the conditions as a plain vertical list.
            layoutManager = GridLayoutManager(context, 1)
            adapter = filterFramgentorderConditionAdapter
        }
        filterFramgentorderGoodsAdapter =
            FilterFramgentorderGoodsAdapter(requireContext(), goodIdList)

        filterFramgentorderGoodsAdapter.setOnItemClickListener(this)
        rv_filter_good?.run {
            layoutManager = GridLayoutManager(context, 1)
            adapter = filterFramgentorderGoodsAdapter
        }
        // The three requests run at the same time; each callback fills only its own list, so the
        // order in which they finish does not matter.
        getRankList()
        getTypeList()
        getGoodList()
    }

    private var goodTypeEntity: MutableList<typeListBean.DataBean> = ArrayList()

    //获取类型列表
    private fun getTypeList() {
        // The TreeMap keeps keys sorted; putAddConstantParams returns the map that is actually
        // sent, so its result replaces the local map.
        var map = TreeMap<String, String>()
        map = UrlConstant.putAddConstantParams(map)
        // enqueue runs asynchronously; on Android, Retrofit delivers the callbacks on the main
        // thread, so touching adapters there is allowed.
        val call: Call<typeListBean> = vCommonApi!!.typeList(map)
        call.enqueue(object : Callback<typeListBean> {
            override fun onResponse(
                call: Call<typeListBean>,
                response: Response<typeListBean>
            ) {
                // The empty catch swallows every error, including the NullPointerException from
                // body()!! when the response has no body, so a bad reply leaves the grid unchanged
                // and silent.
                try {
                    // Only a body code of 200 counts as success; any other code leaves the list
                    // untouched and skips the refresh.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null &&
                            response.body()!!.data.size > 0
                        ) {
                            goodTypeEntity.addAll(response.body()!!.data)
                        }
                        // The adapter is refreshed even when data is empty, so an empty reply
                        // simply leaves the grid blank.
                        filterFramgentTypeAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure is ignored; the type grid stays empty and there is no retry.
            override fun onFailure(call: Call<typeListBean>, t: Throwable) {
            }
        })
    }

    //获取商品筛选条件
    private fun getGoodList() {
        // Kotlin's plus returns a new map, so the var is reassigned rather than mutated; the only
        // parameter is the current user id.
        var paramsTem: Map<String, String> = TreeMap()

        paramsTem = paramsTem + mutableMapOf("user_id" to MyApplication.getUserId())
        // Unlike getTypeList, these parameters do not go through putAddConstantParams.
        val call: Call<SearchMapBean> = vCommonApi!!.filterCondition(paramsTem)
        call.enqueue(object : Callback<SearchMapBean> {
            override fun onResponse(
                call: Call<SearchMapBean>,
                response: Response<SearchMapBean>
            ) {
                try {
                    if (response.body()!!.code == 200) {

                        if (response.body()!!.data != null) {
                            // The goods section is shown whenever the goods field exists, even if
                            // it is empty; only a non-empty list adds items.
                            if (response.body()!!.data.goods != null) {
                                requireView().findViewById<LinearLayout>(R.id.ll_task_good).visibility =
                                    View.VISIBLE
                                if (response.body()!!.data.goods != null &&
                                    response.body()!!.data.goods.size > 0
                                ) {
                                    goodIdList.addAll(response.body()!!.data.goods)
                                }
                                filterFramgentorderGoodsAdapter.notifyDataSetChanged()
                            }
                            // When search_type is present, the ll_task_order section is hidden.
                            if (response.body()!!.data.search_type != null) {
                                requireView().findViewById<LinearLayout>(R.id.ll_task_order).visibility =
                                    View.GONE
                                if (response.body()!!.data.search_type != null &&
                                    response.body()!!.data.search_type.size > 0
                                ) {
                                    SearchTypeList.addAll(response.body()!!.data.search_type)
                                    // The picker is built after addAll, so it sees the full list,
                                    // and only when the list is non-empty; otherwise
                                    // SettingmScaleHobbyPickerView stays null.
                                    initScaleOptionPicker(SearchTypeList)
                                }
                                filterFramgentorderConditionAdapter.notifyDataSetChanged()
                            }
                        }

                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<SearchMapBean>, t: Throwable) {
            }
        })
    }


    /**
     * The fragment registers with EventBus here and unregisters in onDestroy. The isRegistered
     * check avoids the exception EventBus throws when the same subscriber registers twice.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }
    }


    //时间选择器
    private var pvTime: TimePickerView? = null
    /**
     * These remember the last date picked so the picker reopens on it; both start at the current
     * time set in initView.
     */
    private var startCal: Calendar? = null
    private var endCal: Calendar? = null
    private var tv_year_s: TextView? = null
    private var tv_month_s: TextView? = null
    private var tv_day_s: TextView? = null
    private var tv_month_e: TextView? = null
    private var tv_day_e: TextView? = null
    private var tv_year_e: TextView? = null
    private var ll_starting_time: LinearLayout? = null
    private var ll_end_time: LinearLayout? = null
    private var ll_new_time: LinearLayout? = null
    private var tv_year_start: TextView? = null
    private var tv_year_end: TextView? = null
    /**
     * Runs first in initParams. Most views are looked up in the host activity's hierarchy through
     * lifecycleActivity; the !! calls below throw if any of those ids is missing there.
     */
    private fun initView() {
        startCal = Calendar.getInstance()
        endCal = Calendar.getInstance()
        tv_year_end = lifecycleActivity?.findViewById(R.id.tv_year_end)
        tv_year_start = lifecycleActivity?.findViewById(R.id.tv_year_start)

        tv_year_s = lifecycleActivity?.findViewById(R.id.tv_year_s)
        tv_month_s = lifecycleActivity?.findViewById(R.id.tv_month_s)
        tv_day_s = lifecycleActivity?.findViewById(R.id.tv_day_s)

        tv_month_e = lifecycleActivity?.findViewById(R.id.tv_month_e)
        tv_day_e = lifecycleActivity?.findViewById(R.id.tv_day_e)
        tv_year_e = lifecycleActivity?.findViewById(R.id.tv_year_e)
        rv_type = lifecycleActivity?.findViewById(
            R.id.rv_type
        )

        mDrawerLayout = lifecycleActivity?.findViewById(R.id.mDrawerLayout)
        mDrawerContent = lifecycleActivity?.findViewById(R.id.mDrawerContent)
        ll_end_time = lifecycleActivity?.findViewById(R.id.ll_end_time)
        ll_starting_time = lifecycleActivity?.findViewById(R.id.ll_starting_time)
        rv_filter_good = lifecycleActivity?.findViewById(R.id.rv_filter_good)
        rv_filter_g = lifecycleActivity?.findViewById(R.id.rv_filter_g)
        rl_right = lifecycleActivity?.findViewById(R.id.rl_right)
        iv_sx_clear = lifecycleActivity?.findViewById(R.id.iv_sx_clear)
        rl_search = lifecycleActivity?.findViewById(R.id.rl_search)
        // Every clickable view routes to this fragment's onClick, which branches on the view id.
        iv_sx_clear!!.setOnClickListener(this)
        rl_right!!.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_reset).setOnClickListener(this)
        ll_starting_time!!.setOnClickListener(this)
        ll_end_time!!.setOnClickListener(this)
        tv_year_start!!.setOnClickListener(this)
        tv_year_end!!.setOnClickListener(this)

        //输入
        requireView().findViewById<EditText>(R.id.et_search)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                // Shows the clear icon as soon as there is text, but never hides it here; only the
                // iv_sx_clear click hides it. The cursor is then moved to the end, so after typing
                // "ab" the selection sits at index 2.
                override fun afterTextChanged(editable: Editable) {
                    if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_search).text) &&
                        requireView().findViewById<EditText>(R.id.et_search).text.length > 0) {
                        iv_sx_clear!!.visibility = View.VISIBLE
                    }
                    requireView().findViewById<EditText>(R.id.et_search).setSelection(requireView().findViewById<EditText>(R.id.et_search).text.length)
                }
            })
        requireView().findViewById<EditText>(R.id.et_search).onFocusChangeListener = object :
            View.OnFocusChangeListener {
            // Focus swaps the background of both the surrounding rl_search and the text box, so
            // both always show the same border state.
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    rl_search!!.setBackgroundResource(R.drawable.shape_bg_fb_border_5r_b1)
                    requireView().findViewById<EditText>(R.id.et_search)
                        .setBackgroundResource(R.drawable.shape_bg_fb_border_5r_b1)
                } else {
                    rl_search!!.setBackgroundResource(R.drawable.shape_bg_f2_border_5r_b1)
                    requireView().findViewById<EditText>(R.id.et_search)
                        .setBackgroundResource(R.drawable.shape_bg_f2_border_5r_b1)
                }
            }
        }
    }


    /**
     * Unregistering matches the registration in onActivityCreated, so EventBus stops holding a
     * reference to this fragment once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Empties the level grid and refreshes it before sending the request, so the old entries
     * disappear while waiting. filterFramgentLevelAdapter must already exist at this point.
     */
    private fun getRankList() {
        if (rankList == null) {
            rankList = ArrayList()
        }
        rankList.clear()
        filterFramgentLevelAdapter.notifyDataSetChanged()
        var paramsTem: Map<String, String> = TreeMap()
        paramsTem = paramsTem + mutableMapOf("order_type" to "1")

        // The order_type value is sent as given; the response fills rankList, which drives the
        // level grid.
        val call: Call<orderStatusListBean> = vCommonApi!!.orderStatusList(paramsTem)
        call.enqueue(object : Callback<orderStatusListBean> {
            override fun onResponse(
                call: Call<orderStatusListBean>,
                response: Response<orderStatusListBean>,
            ) {
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null &&
                            response.body()!!.data.size > 0
                        ) {
                            // Items are appended after the clear at the top of the method, so each
                            // call ends with only the latest reply.
                            rankList.addAll(response.body()!!.data)
                        }
                        //等级
                        filterFramgentLevelAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<orderStatusListBean>, t: Throwable) {
            }
        })
    }


    /**
     * Builds a new date picker on every call. A timeType of 0 edits the start date and 1 edits the
     * end date; any other value gives an empty title and a callback that does nothing.
     */
    private fun initTimePicker(timeType: Int) {
        var text = ""
        if (timeType == 0) {
            text = resources.getString(R.string.txt_starting_time)
        } else if (timeType == 1) {
            text = resources.getString(R.string.txt_end_time)
        }
        pvTime = TimePickerBuilder(
            lifecycleActivity
        ) { date, v ->
            if (timeType == 0) {
                startCal!!.time = date
                // getTime returns yyyy-MM-dd, so characters 0–3 are the year, 5–6 the month and
                // 8–9 the day, skipping the dashes at 4 and 7.
                start_time = getTime(date)
                val year_s = start_time.substring(0, 4)
                val month_s = start_time.substring(5, 7)
                val day_s = start_time.substring(8, 10)
                tv_year_s!!.text = year_s
                tv_month_s!!.text = month_s
                tv_day_s!!.text = day_s

                // The summary field shows the same parts joined with slashes, as year/month/day.
                tv_year_start!!.text = "$year_s/$month_s/$day_s"
            } else if (timeType == 1) {
                // Start and end dates are stored separately, and nothing here compares them.
                end_time = getTime(date)
                endCal!!.time = date
                var year_e: String = end_time
                year_e = year_e.substring(0, 4)
                val month_e = end_time.substring(5, 7)
                val day_e = end_time.substring(8, 10)
                tv_year_e!!.text = year_e
                tv_month_e!!.text = month_e
                tv_day_e!!.text = day_e
                tv_year_end!!.text = "$year_e/$month_e/$day_e"
            }
        }
            .setTimeSelectChangeListener {
            }
            .setTitleText(text)
            .setType(  //年月日时分秒 的显示与否，不设置则默认全部显示

                booleanArrayOf(
                    true,
                    true,
                    true,
                    false,
                    false,
                    false
                )
            )
            .isDialog(true)
            .addOnCancelClickListener {
                Log.i(
                    "pvTime",
                    "onCancelClickListener"
                )
            }
            .build()
        // The dialog exists because the builder was set to dialog mode. The container is made
        // full-width at the bottom with zero side margins so the picker sits at the bottom edge.
        val mDialog: Dialog? = pvTime!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow: Window? = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                // A dim amount of 0.1 barely darkens the screen behind the picker.
                dialogWindow.setDimAmount(0.1f)
            }
        }
    }

    /**
     * Empty because all loading happens in initParams.
     */
    override fun initDatas(savedInstanceState: Bundle?) {}
    /**
     * Branches on the id of the clicked view; views with ids not listed here do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            (R.id.tv_year_start),  //选择时间
            (R.id.ll_starting_time),
            -> try {
                // The picker is rebuilt on each click, then setDate preselects the last start date
                // chosen, or the current date if none was chosen.
                initTimePicker(0)
                if (pvTime != null) {
                    pvTime!!.setDate(startCal)
                    pvTime!!.show()
                }
            } catch (e: Exception) {
            }


            (R.id.ll_end_time), (R.id.tv_year_end), -> try {
                initTimePicker(1)
                if (pvTime != null) {
                    pvTime!!.setDate(endCal)
                    pvTime!!.show()
                }
            } catch (e: Exception) {
            }

            R.id.rl_right,
            -> try {
                // The picker is null until a non-empty search type list has arrived, so until then
                // this click does nothing.
                SettingmScaleHobbyPickerView?.show()
            } catch (e: Exception) {
            }

            //重置
            (R.id.btn_reset),  //重置
            -> {
                // Reset closes the drawer, posts a FilterBean with empty strings, clears the local
                // choices and the search box, and unchecks every item in every grid.
                try {
                    if (mDrawerLayout != null) {
                        // mDrawerContent!! throws if the content view was not found; the catch
                        // below then skips the rest of the reset.
                        mDrawerLayout!!.closeDrawer(mDrawerContent!!)
                    }
                    val msg = FilterBean()
                    msg.end_time = ("")
                    msg.keywords = ("")
                    msg.start_time = ("")
                    msg.rank_id = ("")
                    msg.type_id = ("")
                    msg.search_type = ("")
                    msg.goods_ids = ("")
                    start_time = ""
                    end_time = ""
                    keywords = ""
                    type_id = ""
                    rank_id = ""
                    search_type = ""
                    goods_ids = ""
                    // The hint is restored because choosing in the options picker replaces it with
                    // the chosen condition's name.
                    requireView().findViewById<EditText>(R.id.et_search).setText("")
                    requireView().findViewById<EditText>(R.id.et_search)
                        .setHint(getString(R.string.txt_search_hint))
                    // Posted before the grids are unchecked, so subscribers receive the empty
                    // filter even if a later step throws.
                    EventBus.getDefault().post(MessageEvent("FilterGoodFragmentCategory", msg))

                    if (goodIdList != null) {
                        for (i in 0 until goodIdList.size) {
                            goodIdList[i].isChecked = false
                        }
                        filterFramgentorderGoodsAdapter.notifyDataSetChanged()
                    }
                    if (goodIdList != null) {
                        for (i in 0 until goodIdList.size) {
                            goodIdList[i].isChecked = false
                        }
                        filterFramgentorderGoodsAdapter.notifyDataSetChanged()
                    }
                    if (SearchTypeList != null) {
                        for (i in 0 until SearchTypeList.size) {
                            SearchTypeList[i].isChecked = false
                        }
                        filterFramgentorderConditionAdapter.notifyDataSetChanged()
                    }
                    if (rankList != null) {
                        for (i in 0 until rankList.size) {
                            rankList[i].isChecked = false
                        }
                        filterFramgentLevelAdapter.notifyDataSetChanged()
                    }
                    if (goodTypeEntity != null) {
                        for (i in 0 until goodTypeEntity.size) {
                            goodTypeEntity[i].isChecked = false
                        }
                        filterFramgentTypeAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }


            //确认
            (R.id.btn_confirm),  //确认
            -> {
                // The keyword is taken from the box only on confirm and trimmed, so "  abc " is
                // sent as "abc".
                val edit = requireView().findViewById<EditText>(R.id.et_search).text.toString()
                keywords = edit.trim()
                if (mDrawerLayout != null) {
                    mDrawerLayout!!.closeDrawer(mDrawerContent!!)
                }

                // Sends the current choices as they stand; any field never set stays an empty
                // string.
                val msg = FilterBean()
                msg.end_time = (end_time)
                msg.keywords = (keywords)
                msg.start_time = (start_time)
                msg.rank_id = (rank_id)
                msg.type_id = (type_id)
                msg.search_type = (search_type)

                msg.goods_ids = (goods_ids)
                EventBus.getDefault().post(MessageEvent("FilterGoodFragmentCategory", msg))
            }
            // Empties the search box and hides the clear icon; search_type and the hint are left
            // as they are.
            R.id.iv_sx_clear -> {
                requireView().findViewById<EditText>(R.id.et_search).setText("")
                iv_sx_clear!!.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Delivered on the main thread. A null message returns early, and both listed messages lead to
     * empty branches, so received events change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(clickBean: MessageEvent) {
        if (clickBean.message == null) {
            return
        }
        when (clickBean.message) {
            ("fragmentSendVMRoleType") -> {}
            ("fragmentSendrainRoleType") -> {}
        }

    }

    /**
     * Each grid works as single select: every item is unchecked, the item at position is checked
     * and its id is stored. For position 2 in a 5-item type list, only index 2 ends up checked and
     * type_id takes that item's type_id. If position is out of range, nothing is checked and the
     * stored id keeps its old value.
     */
    override fun onItemClick(itemView: View, position: Int) {
        // Used only by the condition branch; the other branches declare their own local list,
        // which hides this one.
        var list: MutableList<SearchMapBean.DataBean.SearchTypeBean>
        when (itemView.id) {
            R.id.cl_filter_type_item -> {
                val list: MutableList<typeListBean.DataBean> = ArrayList()
                //全部取消选中
                for (i in 0 until goodTypeEntity.size) {
                    goodTypeEntity[i].isChecked = (false)
                }
                //单选
                for (i in 0 until goodTypeEntity.size) {
                    if (position == i) {
                        goodTypeEntity[i].isChecked = (true)
                        type_id = goodTypeEntity[i].type_id//id
                    }
                }
                // Copying out, clearing and re-adding keeps the same list instance and the same
                // order, so the adapter's reference stays valid before the refresh.
                list.addAll(goodTypeEntity)
                goodTypeEntity.clear()
                goodTypeEntity.addAll(list)
                filterFramgentTypeAdapter.notifyDataSetChanged()
            }

            R.id.cl_filter_level_item -> {
                val list: MutableList<orderStatusListBean.DataBean> = ArrayList()
                //全部取消选中
                for (i in 0 until rankList.size) {
                    rankList[i].isChecked = (false)
                }
                //单选
                for (i in 0 until rankList.size) {
                    if (position == i) {
                        rankList[i].isChecked = (true)
                        // The level choice is stored from status_code, not from an id field.
                        rank_id = rankList[i].status_code
                    }
                }
                list.addAll(rankList)
                rankList.clear()
                rankList.addAll(list)
                filterFramgentLevelAdapter.notifyDataSetChanged()
            }

            R.id.cl_filter_goods_item -> {
                val list: MutableList<SearchMapBean.DataBean.GoodsBean> = ArrayList()
                //全部取消选中
                for (i in 0 until goodIdList.size) {
                    goodIdList[i].isChecked = (false)
                }
                //单选
                for (i in 0 until goodIdList.size) {
                    if (position == i) {
                        goodIdList[i].isChecked = (true)
                        // Only the tapped goods item's id is kept, replacing any earlier choice.
                        goods_ids = goodIdList[i].goods_id//id
                    }
                }
                list.addAll(goodIdList)
                goodIdList.clear()
                goodIdList.addAll(list)
                filterFramgentorderGoodsAdapter.notifyDataSetChanged()
            }
            R.id.cl_filter_condition_item -> {
                list = ArrayList()
                //全部取消选中
                for (i in 0 until SearchTypeList.size) {
                    SearchTypeList[i].isChecked = (false)
                }
                //单选
                for (i in 0 until SearchTypeList.size) {
                    if (position == i) {
                        SearchTypeList[i].isChecked = (true)
                        // Overwrites any search_type set earlier through the options picker.
                        search_type = SearchTypeList[i].id//id
                    }
                }
                list.addAll(SearchTypeList)
                SearchTypeList.clear()
                SearchTypeList.addAll(list)
                filterFramgentorderConditionAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Built by initScaleOptionPicker once search types arrive, and opened from the rl_right click.
     */
    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null
    /**
     * Formats the date as yyyy-MM-dd using the default time zone; initTimePicker's substring
     * offsets depend on this exact pattern.
     */
    private fun getTime(date: Date): String {
        Log.d("getTime()", "choice date millis: " + date.time)
        @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * The names shown in the options picker; cleared before each refill so a rebuild does not
     * append to old entries.
     */
    var modelBeanListStr: ArrayList<String> = ArrayList()
    /**
     * Does nothing for a null or empty list. Otherwise it fills the name list, builds a one-column
     * picker attached to the activity's rl_pop layout, and gives it the names.
     */
    private fun initScaleOptionPicker(scale: List<SearchMapBean.DataBean.SearchTypeBean>?) {
        if (scale != null && scale.isNotEmpty()) {
            modelBeanListStr.clear()
            val duplicates = scale.distinct() //去重
            // name!! throws if an entry has no name; when called from getGoodList, that exception
            // is swallowed by the callback's catch and the picker is not built.
            for (i in duplicates.indices) modelBeanListStr.add(scale[i].name!!)
            // options1 is the index chosen in the picker's only column and indexes scale directly.
            // Choosing sets the search box hint to that name, stores its id in search_type and
            // clears any typed text.
            SettingmScaleHobbyPickerView =
                OptionsPickerBuilder(lifecycleActivity!!) { options1, options2, options3, v ->
                    requireView().findViewById<EditText>(R.id.et_search).hint =
                        scale[options1].name
                    search_type = scale[options1].id
                    requireView().findViewById<EditText>(R.id.et_search).setText("")
                }
                    .setDecorView(lifecycleActivity!!.findViewById<View>(R.id.rl_pop) as RelativeLayout)
                    .setTitleText("") //标题文字
                    .setTitleSize(14) //标题文字大小
                    .setTitleColor(Color.parseColor("#C2C4CD")) //标题文字颜色
                    .setCancelText(getString(R.string.cancel)) //取消按钮文字
                    .setCancelColor(Color.parseColor("#2478be")) //取消按钮文字颜色
                    .setSubmitText(getString(R.string.txt_confirm_choose_language)) //确认按钮文字
                    .setSubmitColor(Color.parseColor("#2478be")) //确定按钮文字颜色
                    .setContentTextSize(16) //滚轮文字大小
                    .setTextColorCenter(Color.parseColor("#000000")) //设置选中项文字颜色
                    .setLineSpacingMultiplier(2f) //行间距
                    .setDividerColor(Color.parseColor("#eaeaea")) //间隔分割线颜色
                    .setSelectOptions(0) //默认选中第一项
                    .build()
            // Only one option list is passed, so options2 and options3 in the callback are never
            // used.
            SettingmScaleHobbyPickerView!!.setPicker(modelBeanListStr)

        }
    }

    /**
     * Clicks on child views inside grid items are ignored.
     */
    override fun onItemChildClick(childView: View, position: Int) {
    }

}
