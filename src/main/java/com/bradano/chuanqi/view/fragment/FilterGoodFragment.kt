/*
 * Builds a filter panel shown in a drawer, with four single-choice grids (order statuses, types,
 * goods and search conditions), a start and end date chosen through a dialog picker, and a keyword
 * box. Three Retrofit calls fill the grids' lists. Item clicks and date picks store the chosen ids
 * and dates in string fields, where an empty string means no choice. Confirm packs these fields
 * and the trimmed keyword into a FilterBean and posts it on EventBus under the tag
 * "FilterGoodFragmentCategory". Reset clears the fields, unchecks every item and posts an
 * all-empty bean. initParams must run initView first, then build the adapters, and only then start
 * the requests.
 */
package com.bradano.chuanqi.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
import com.bigkoo.pickerview.listener.OnTimeSelectListener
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
import java.util.Calendar
import java.util.Date
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FilterGoodFragment : BaseFragment(), View.OnClickListener ,BaseRvAdapter.OnItemClickListener{
    internal var code_id : String ="0"
    /**
     * These lateinit adapters are assigned only in initParams, so a network callback or click
     * handled before that throws UninitializedPropertyAccessException.
     */
    private lateinit var filterFramgentTypeAdapter: FilterFramgentTypeAdapter
    private lateinit var filterFramgentorderGoodsAdapter: FilterFramgentorderGoodsAdapter
    private lateinit var filterFramgentorderConditionAdapter: FilterFramgentorderConditionAdapter

    /**
     * Most view fields are looked up through lifecycleActivity in initView and stay null if the id
     * is not found there.
     */
    private var lrv_traintype_RecyclerView: RecyclerView? = null
    private var lrv_vmtype_RecyclerView: RecyclerView? = null
    private var mrv_type_RecyclerView: RecyclerView? = null
    private var ll_new_time: LinearLayout? = null

    internal var vm_category: String = "0"
    internal var train_category: String = "0"
    private var rv_type: RecyclerView? = null
    private var mDrawerLayout: DrawerLayout? = null
    private var mDrawerContent: FrameLayout? = null
    private var ll_starting_time: LinearLayout? = null
    private var rv_filter_good: RecyclerView? = null
    private var rv_filter_g: RecyclerView? = null
    private var rl_right: RelativeLayout? = null
    private var iv_sx_clear: ImageView? = null
    private var rl_search: RelativeLayout? = null
    /**
     * rank_id, type_id, keywords, end_time and start_time hold the current choices as strings,
     * with "" meaning no choice; they are read only when confirm or reset builds a FilterBean.
     */
    private var rank_id: String = ""
    private var type_id: String = ""
    private var keywords: String = ""
    private var end_time: String = ""
    private var start_time: String = ""
    /**
     * rankList is handed to filterFramgentLevelAdapter in initParams. After that the code only
     * changes it in place (clear, addAll, isChecked) and then calls notifyDataSetChanged.
     */
    private var rankList: MutableList<orderStatusListBean.DataBean> = mutableListOf()
    private var tv_year_start: TextView? = null
    private lateinit var filterFramgentLevelAdapter: FilterFramgentorderStautsAdapter
    /**
     * goodTypeEntity backs the type grid. It is filled by getTypeList and marked by clicks on
     * cl_filter_type_item.
     */
    private var goodTypeEntity: MutableList<typeListBean.DataBean> = mutableListOf()
    /**
     * goodIdList backs the goods list. It is filled by getGoodList and marked by clicks on
     * cl_filter_goods_item.
     */
    private var goodIdList: MutableList<SearchMapBean.DataBean.GoodsBean> = mutableListOf()
    /**
     * SearchTypeList backs the condition list and is also the list passed to
     * initScaleOptionPicker, so picker indices point into this same list.
     */
    private var SearchTypeList: MutableList<SearchMapBean.DataBean.SearchTypeBean> = mutableListOf()
    private var tv_year_end: TextView? = null
    private var ll_end_time: LinearLayout? = null
    private var tv_year_s: TextView? = null
    private var tv_month_s: TextView? = null
    private var tv_day_s: TextView? = null
    private var tv_year_e: TextView? = null
    private var tv_month_e: TextView? = null
    private var tv_day_e: TextView? = null
    /**
     * search_type can be set in two ways: from a condition-list click or from the option picker
     * opened by rl_right. goods_ids holds only the single goods_id that was last clicked.
     */
    private var search_type: String = ""
    private var goods_ids: String = ""
    /**
     * 时间选择器
     */
    private var pvTime: TimePickerView? = null
    /**
     * startCal and endCal are set to the current time in initView and updated on each pick, so
     * each date dialog opens on the last chosen date.
     */
    private var startCal: Calendar? = null
    private var endCal: Calendar? = null

    /**
     * vCommonApi is created in initParams. The request methods use ?. followed by !!, so calling
     * them before it exists throws a NullPointerException.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Child-view clicks from the four adapters are ignored. Only whole-item clicks, handled in
     * onItemClick, change the selection.
     */
    override fun onItemChildClick(childView: View, position: Int) {
    }


    override fun getLayoutResource(): Int {
        return R.layout.fragment_patrol_filter_good
    }

    /**
     * The order matters here: initView fills the RecyclerView fields used below, and getRankList
     * notifies filterFramgentLevelAdapter at once, so every adapter must exist before the requests
     * start.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        initView()
        // The !! throws if getLiveInstanceV returns null, which stops the rest of setup.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(
            VCommonApi::class.java)

        filterFramgentTypeAdapter =
            FilterFramgentTypeAdapter(
                context!!,
                goodTypeEntity
            )
        filterFramgentTypeAdapter.setOnItemClickListener(this)
        // If rv_type was not found, ?.apply skips the setup silently. The adapter still gets data
        // but nothing is shown.
        rv_type?.apply {
            layoutManager =
                GridLayoutManager(context, 3)
            adapter = filterFramgentTypeAdapter
        }


        filterFramgentLevelAdapter =
            FilterFramgentorderStautsAdapter(
                context!!,
                rankList
            )
        filterFramgentLevelAdapter.setOnItemClickListener(this)
        // Unlike the other grids, rv_level is looked up in the fragment's own view, not through
        // lifecycleActivity.
        requireView().findViewById<RecyclerView>(R.id.rv_level)?.apply {
            layoutManager =
                GridLayoutManager(context, 3)
            adapter = filterFramgentLevelAdapter
        }


        filterFramgentorderConditionAdapter =
            FilterFramgentorderConditionAdapter(
                context!!,
                SearchTypeList
            )
        filterFramgentorderConditionAdapter.setOnItemClickListener(this)
        rv_filter_g?.apply {
            // A span count of 1 makes the condition grid a single-column list. The goods list
            // below uses the same layout.
            layoutManager =
                GridLayoutManager(context, 1)
            adapter = filterFramgentorderConditionAdapter
        }


        filterFramgentorderGoodsAdapter =
            FilterFramgentorderGoodsAdapter(
                context!!,
                goodIdList
            )
        filterFramgentorderGoodsAdapter.setOnItemClickListener(this)
        rv_filter_good?.apply {
            layoutManager =
                GridLayoutManager(context, 1)
            adapter = filterFramgentorderGoodsAdapter
        }
        // All three requests are asynchronous and may complete in any order. Each callback touches
        // only its own list and adapter, except that getGoodList also builds the option picker.
        getRankList()
        getTypeList()
        getGoodList()
    }

    /**
     * Sends an empty TreeMap, extended by UrlConstant.putAddConstantParams, and appends the
     * returned types to goodTypeEntity without clearing it first.
     */
    private fun getTypeList() {
        val paramsVCOm = TreeMap<String, String>()
        vCommonApi?.typeList(
            UrlConstant.putAddConstantParams(paramsVCOm)
        )!!.enqueue(object : Callback<typeListBean> {
            override fun onResponse(call: Call<typeListBean>, response: Response<typeListBean>) {
                try {
                    // A null body makes !! throw. The catch below swallows it, and the list is
                    // left unchanged.
                    if (response.body()!!.getCode() == 200) {
                        if (response.body()!!.getData() != null) {
                            if (response.body()!!.getData().size > 0) {
                                goodTypeEntity.addAll(
                                    response.body()!!.getData()
                                )
                            }
                        }
                        // The grid is refreshed on any code-200 reply, even when the data is empty
                        // or null.
                        filterFramgentTypeAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }

            // On failure the type grid simply stays as it was.
            override fun onFailure(call: Call<typeListBean>, t: Throwable) {}
        })

    }

    /**
     * Sends only user_id, without putAddConstantParams. The goods part and the search_type part of
     * the reply are handled independently, so either may be present without the other.
     */
    private fun getGoodList() {
        val paramsVCOm = TreeMap<String, String>()
        paramsVCOm["user_id"] = MyApplication.getUserId()

        vCommonApi?.filterCondition(
            paramsVCOm
        )!!.enqueue(object : Callback<SearchMapBean> {
            override fun onResponse(call: Call<SearchMapBean>, response: Response<SearchMapBean>) {
                try {
                    if (response.body()!!.getCode() == 200) {
                        if (response.body()!!.getData() != null) {
                            if (response.body()!!.getData().getGoods() != null) {
                                // ll_task_good is made visible whenever the goods array is
                                // non-null, even if it is empty.
                                requireView().findViewById<LinearLayout>(R.id.ll_task_good).visibility =View.VISIBLE
                                if (response.body()!!.getData().getGoods() != null) {
                                    if (response.body()!!.getData().getGoods().size > 0) {
                                        goodIdList.addAll(
                                            response.body()!!.getData().getGoods()
                                        )
                                    }
                                }
                                filterFramgentorderGoodsAdapter.notifyDataSetChanged()
                            }

                            if (response.body()!!.getData().getSearch_type() != null) {
                                // When search types arrive, ll_task_order is hidden. The types go
                                // both into the condition list and into the rl_right option
                                // picker.
                                requireView().findViewById<LinearLayout>(R.id.ll_task_order).visibility =View.GONE
                                if (response.body()!!.getData().getSearch_type() != null) {
                                    if (response.body()!!.getData().getSearch_type().size > 0) {
                                        SearchTypeList.addAll(
                                            response.body()!!.getData().getSearch_type()
                                        )
                                        // The picker is built only when at least one search type
                                        // arrived. Until then, clicking rl_right does nothing
                                        // because of the null check in onClick.
                                        initScaleOptionPicker(SearchTypeList)
                                    }
                                }
                                filterFramgentorderConditionAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<SearchMapBean>, t: Throwable) {}
        })
    }

    /**
     * The isRegistered guard keeps a repeated onActivityCreated from calling register twice, which
     * EventBus rejects with an exception.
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

    private fun initView() {
        // Both calendars start at the current moment.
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
        rv_type = lifecycleActivity?.findViewById(R.id.rv_type)
        mDrawerLayout = lifecycleActivity?.findViewById(R.id.dl_regulatory)
        mDrawerContent = lifecycleActivity?.findViewById(R.id.fl_drawerContent)
        ll_end_time = lifecycleActivity?.findViewById(R.id.ll_end_time)
        ll_starting_time = lifecycleActivity?.findViewById(R.id.ll_starting_time)
        rv_filter_good = lifecycleActivity?.findViewById(R.id.rv_filter_good)
        rv_filter_g = lifecycleActivity?.findViewById(R.id.rv_filter_g)
        rl_right = lifecycleActivity?.findViewById(R.id.rl_right)
        iv_sx_clear = lifecycleActivity?.findViewById(R.id.iv_sx_clear)
        rl_search = lifecycleActivity?.findViewById(R.id.rl_search)
        // These !! calls throw if any of the ids were not found through lifecycleActivity. That
        // exception propagates out of initParams.
        iv_sx_clear!!.setOnClickListener(this)
        rl_right!!.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_reset).setOnClickListener(this)
        ll_starting_time!!.setOnClickListener(this)
        ll_end_time!!.setOnClickListener(this)
        tv_year_start!!.setOnClickListener(this)
        tv_year_end!!.setOnClickListener(this)

        requireView().findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // The clear icon is only ever made visible here; nothing in this watcher hides it
            // again. The cursor is then moved to the end of the text, which gives position 0 after
            // reset's setText("").
            override fun afterTextChanged(editable: Editable) {
                if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_search).text) && requireView().findViewById<EditText>(
                        R.id.et_search
                    ).text.length > 0
                ) {
                    iv_sx_clear!!.visibility = View.VISIBLE
                }
                requireView().findViewById<EditText>(R.id.et_search)
                    .setSelection(requireView().findViewById<EditText>(R.id.et_search).text.length)
            }
        })

        // Focus swaps the same pair of background drawables on both rl_search and the field, so
        // the box and the field always change together.
        requireView().findViewById<EditText>(R.id.et_search).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, b: Boolean) {
                    if (b) { //此处为得到焦点时的处理内容
                        rl_search!!.setBackgroundResource(R.drawable.shape_bg_fb_border_5r_b1)
                        requireView().findViewById<EditText>(R.id.et_search)
                            .setBackgroundResource(R.drawable.shape_bg_fb_border_5r_b1)
                    } else { //此处为失去焦点时的处理内容
                        rl_search!!.setBackgroundResource(R.drawable.shape_bg_f2_border_5r_b1)
                        requireView().findViewById<EditText>(R.id.et_search)
                            .setBackgroundResource(R.drawable.shape_bg_f2_border_5r_b1)
                    }
                }
            }
    }

    /**
     * Dispatches on the clicked view's id. The text label and its container open the same date
     * dialog.
     */
    override fun onClick(view: View?) {
        when (view?.getId()) {
            R.id.rl_right -> {
                try {
                    // SettingmScaleHobbyPickerView stays null until getGoodList has returned a
                    // non-empty search_type list.
                    if (SettingmScaleHobbyPickerView != null) {
                        SettingmScaleHobbyPickerView!!.show()
                    }
                } catch (e: java.lang.Exception) {
                }
            }
            R.id.tv_year_end -> {
                try {
                    // timeType 1 rebuilds pvTime for the end date and presets it to endCal. The
                    // three cases below work the same way.
                    initTimePicker(1)
                    if (pvTime != null) {
                        pvTime!!.setDate(endCal)
                        pvTime!!.show()
                    }
                } catch (e: java.lang.Exception) {
                }
            }
            R.id.ll_end_time -> {
                try {
                    initTimePicker(1)
                    if (pvTime != null) {
                        pvTime!!.setDate(endCal)
                        pvTime!!.show()
                    }
                } catch (e: java.lang.Exception) {
                }
            }
            R.id.tv_year_start -> {
                try {
                    // timeType 0 rebuilds pvTime for the start date and presets it to startCal, so
                    // each dialog opens on its own last value.
                    initTimePicker(0)
                    if (pvTime != null) {
                        pvTime!!.setDate(startCal)
                        pvTime!!.show()
                    }
                } catch (e: java.lang.Exception) {
                }
            }
            R.id.ll_starting_time -> {
                try {
                    initTimePicker(0)
                    if (pvTime != null) {
                        pvTime!!.setDate(startCal)
                        pvTime!!.show()
                    }
                } catch (e: java.lang.Exception) {
                }
            }
            // Reset closes the drawer and blanks the six selection fields. It posts a bean whose
            // fields are all "", restores the search hint that the option picker may have
            // replaced, clears the text, and unchecks every item in all four lists. startCal,
            // endCal and the date labels keep their values.
            R.id.btn_reset -> {
                try {
                    if (mDrawerLayout != null) {
                        // mDrawerContent must be non-null here. Otherwise !! throws, the catch
                        // takes it, and none of the later reset steps run.
                        mDrawerLayout?.closeDrawer(mDrawerContent!!)
                    }
                    val bean = FilterBean()
                    end_time = ""
                    start_time = ""
                    rank_id = ""
                    type_id = ""
                    goods_ids = ""
                    search_type = ""
                    bean.setEnd_time(end_time)
                    bean.setKeywords("")
                    bean.setStart_time(start_time)
                    bean.setRank_id(rank_id)
                    bean.setType_id(type_id)
                    bean.setSearch_type(search_type)
                    bean.setGoods_ids(goods_ids)

                    requireView().findViewById<EditText>(R.id.et_search)
                        .setHint(getString(R.string.txt_search_hint))
                    requireView().findViewById<EditText>(R.id.et_search).setText("")
                    // The empty bean is posted before the lists are unchecked. A subscriber on the
                    // main thread runs during this call, and it may see the old checkmarks.
                    EventBus.getDefault().post(MessageEvent("FilterGoodFragmentCategory", bean))

                    if (goodIdList != null) {
                        for (i in goodIdList.indices) {
                            goodIdList[i].isChecked = false
                        }
                        filterFramgentorderGoodsAdapter.notifyDataSetChanged()
                    }

                    if (goodIdList != null) {
                        for (i in goodIdList.indices) {
                            goodIdList[i].isChecked = false
                        }
                        filterFramgentorderGoodsAdapter.notifyDataSetChanged()
                    }

                    if (SearchTypeList != null) {
                        for (i in SearchTypeList.indices) {
                            SearchTypeList[i].isChecked = false
                        }
                        filterFramgentorderConditionAdapter.notifyDataSetChanged()
                    }

                    if (rankList != null) {
                        for (i in rankList.indices) {
                            rankList[i].isChecked = false
                        }
                        filterFramgentLevelAdapter.notifyDataSetChanged()
                    }

                    if (goodTypeEntity != null) {
                        for (i in goodTypeEntity.indices) {
                            goodTypeEntity[i].isChecked = false
                        }
                        filterFramgentTypeAdapter.notifyDataSetChanged()
                    }
                } catch (e: java.lang.Exception) {
                }
            }
            // Confirm trims the keyword, so "  abc " is sent as "abc". It sends the current
            // choices but does not clear them, so a later confirm resends them. This branch has no
            // try, so a null mDrawerContent throws from here.
            R.id.btn_confirm -> {
                val e = requireView().findViewById<EditText>(R.id.et_search).text.toString()
                keywords = e.trim()
                if (mDrawerLayout != null) {
                    mDrawerLayout?.closeDrawer(mDrawerContent!!)
                }
                val bean = FilterBean()
                bean.setEnd_time(end_time)
                bean.setKeywords(keywords)
                bean.setStart_time(start_time)
                bean.setRank_id(rank_id)
                bean.setType_id(type_id)
                bean.setSearch_type(search_type)
                bean.setGoods_ids(goods_ids)
                EventBus.getDefault().post(MessageEvent("FilterGoodFragmentCategory", bean))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: MessageEvent) {
        if (event.getMessage() != null) {
            when (event.getMessage()) {
                "fragmentSendVMRoleType" -> {
                }
                "fragmentSendrainRoleType" -> {
                }
            }
        }
    }

    /**
     * Unregistering is guarded the same way as registering, so a fragment that never registered
     * does not cause an error here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)
        ) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The list is cleared and the grid refreshed before the request is sent, so old statuses
     * disappear until the reply arrives. order_type is sent as the fixed string "2".
     */
    private fun getRankList() {
        if (rankList == null) {
            rankList = ArrayList()
        }
        rankList.clear()
        filterFramgentLevelAdapter.notifyDataSetChanged()

        val paramsVCOm = TreeMap<String, String>()
        paramsVCOm["order_type"] = "2"

        vCommonApi?.orderStatusList(
            paramsVCOm
        )!!.enqueue(object : Callback<orderStatusListBean> {
            override fun onResponse(call: Call<orderStatusListBean>, response: Response<orderStatusListBean>) {
                try {
                    if (response.body()!!.getCode() == 200) {
                        if (response.body()!!.getData() != null) {
                            if (response.body()!!.getData().size > 0) {
                                // Statuses are appended to the list cleared above, so each call
                                // shows only the latest reply.
                                rankList.addAll(
                                    response.body()!!.getData()
                                )
                            }
                        }

                        filterFramgentLevelAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<orderStatusListBean>, t: Throwable) {}
        })
    }

    /**
     * 初始化时间选择器
     */
    private fun initTimePicker(timeType: Int) {
        var timeTitle = ""
        if (timeType == 0) {
            timeTitle = resources.getString(R.string.txt_starting_time)
        } else if (timeType == 1) {
            timeTitle = resources.getString(R.string.txt_end_time)
        }
        pvTime = TimePickerBuilder(
            lifecycleActivity,
            object : OnTimeSelectListener {
                // getTime returns yyyy-MM-dd text. Fixed offsets 0-4, 5-7 and 8-10 split it into
                // year, month and day, and the label joins them with slashes.
                override fun onTimeSelect(date: Date, v: View?) { // 选中事件回调
                    if (timeType == 0) {
                        startCal!!.time = date
                        start_time = getTime(date)
                        val year = start_time.substring(0, 4)
                        val month = start_time.substring(5, 7)
                        val day = start_time.substring(8, 10)
                        tv_year_s!!.text = year
                        tv_month_s!!.text = month
                        tv_day_s!!.text = day
                        tv_year_start!!.text = "$year/$month/$day"
                    } else if (timeType == 1) {
                        end_time = getTime(date)
                        endCal!!.time = date
                        // day1 holds the first four characters (the year) and year1 holds
                        // characters 8-10 (the day). The label order matches the start branch.
                        val day1 = end_time.substring(0, 4)
                        val month1 = end_time.substring(5, 7)
                        val year1 = end_time.substring(8, 10)
                        tv_year_e!!.text = day1
                        tv_month_e!!.text = month1
                        tv_day_e!!.text = year1
                        tv_year_end!!.text = "$day1/$month1/$year1"
                    }
                }
            })
            .setTimeSelectChangeListener { date ->
                //选中时间更改回调
            }
            .setTitleText(timeTitle)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(true)
            .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
            .build()
        // The dialog is placed full width at the bottom of the screen, slides in with
        // picker_view_slide_anim, and dims the screen behind it lightly (0.1).
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f)
            }
        }
    }

    /**
     * Nothing is loaded here; all loading starts from initParams.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
    }

    /**
     * Each list is single-choice. Every item is unchecked, then the item at position is checked
     * and its id stored. For example, a click at position 2 of 5 leaves only index 2 checked. If
     * position is outside the list, nothing is checked and the stored id keeps its old value.
     */
    override fun onItemClick(itemView: View, position: Int) {
        when (itemView.id) {
            R.id.cl_filter_condition_item -> {
                val data = ArrayList<SearchMapBean.DataBean.SearchTypeBean>()
                for (i in SearchTypeList.indices) {
                    SearchTypeList[i].isChecked = false
                }
                for (i in SearchTypeList.indices) {
                    if (position == i) {
                        SearchTypeList[i].isChecked = true
                        search_type = SearchTypeList[i].id
                    }
                }
                // Copying out, clearing and re-adding keeps the same order and the same list
                // object, so indices into the list stay valid.
                data.addAll(SearchTypeList)
                SearchTypeList.clear()
                SearchTypeList.addAll(data)
                filterFramgentorderConditionAdapter.notifyDataSetChanged()
            }
            R.id.cl_filter_goods_item -> {
                val data = ArrayList<SearchMapBean.DataBean.GoodsBean>()
                for (i in goodIdList.indices) {
                    goodIdList[i].isChecked = false
                }
                for (i in goodIdList.indices) {
                    if (position == i) {
                        goodIdList[i].isChecked = true
                        goods_ids = goodIdList[i].goods_id
                    }
                }
                data.addAll(goodIdList)
                goodIdList.clear()
                goodIdList.addAll(data)
                filterFramgentorderGoodsAdapter.notifyDataSetChanged()
            }
            R.id.cl_filter_level_item -> {
                val data = ArrayList<orderStatusListBean.DataBean>()
                for (i in rankList.indices) {
                    rankList[i].isChecked = false
                }
                for (i in rankList.indices) {
                    if (position == i) {
                        rankList[i].isChecked = true
                        // The stored rank_id is the item's status_code, not its position.
                        rank_id = rankList[i].status_code
                    }
                }
                data.addAll(rankList)
                rankList.clear()
                rankList.addAll(data)
                filterFramgentLevelAdapter.notifyDataSetChanged()
            }
            R.id.cl_filter_type_item -> {
                val data = ArrayList<typeListBean.DataBean>()
                for (i in goodTypeEntity.indices) {
                    goodTypeEntity[i].isChecked = false
                }
                for (i in goodTypeEntity.indices) {
                    if (position == i) {
                        goodTypeEntity[i].isChecked = true
                        // type_id takes the clicked type's type_id, which replaces any earlier
                        // choice.
                        type_id = goodTypeEntity[i].type_id
                    }
                }
                data.addAll(goodTypeEntity)
                goodTypeEntity.clear()
                goodTypeEntity.addAll(data)
                filterFramgentTypeAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * A new SimpleDateFormat is built on each call in the default locale. The chosen time in
     * milliseconds is logged before formatting.
     */
    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * 搜索类型选项
     */
    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null
    /**
     * Holds the names shown on the picker wheel. It is cleared and refilled each time the picker
     * is built.
     */
    var modelBeanListStr = ArrayList<String>()

    /**
     * An empty list leaves both the existing picker and modelBeanListStr untouched.
     */
    private fun initScaleOptionPicker(scale: List<SearchMapBean.DataBean.SearchTypeBean>) {
        if (!scale.isEmpty()) {
            modelBeanListStr.clear()
            // The loop runs scale.distinct().size times, reading scale from index 0, so the wheel
            // lists that many names in scale's order. A null name makes !! throw, which the
            // caller's catch swallows.
            for (i in 0 until scale.distinct().size) {
                modelBeanListStr.add(scale[i].name!!)
            }
            SettingmScaleHobbyPickerView =
                OptionsPickerBuilder(
                    lifecycleActivity!!
                ) { options1, _, _, _ ->
                    val tx = scale[options1].name
                    requireView().findViewById<EditText>(R.id.et_search).setHint(tx)
                    search_type = scale[options1].id
                    requireView().findViewById<EditText>(R.id.et_search).setText("")
                }
                    .setDecorView(lifecycleActivity!!.findViewById<View>(R.id.rl_data) as RelativeLayout
                    )
                    .setTitleText("")
                    .setTitleSize(14)
                    .setTitleColor(Color.parseColor("#C2C4CD"))
                    .setCancelText(getString(R.string.cancel))
                    .setCancelColor(Color.parseColor("#2478be"))
                    .setSubmitText(getString(R.string.txt_confirm_choose_language))
                    .setSubmitColor(Color.parseColor("#2478be"))
                    .setContentTextSize(16)
                    .setTextColorCenter(Color.parseColor("#000000"))
                    .setLineSpacingMultiplier(2.0f)
                    .setDividerColor(Color.parseColor("#eaeaea"))
                    .setSelectOptions(0)
                    .build<String>()
            // The names are attached after build. The wheel shows what modelBeanListStr holds at
            // this point.
            SettingmScaleHobbyPickerView!!.setPicker(modelBeanListStr)
        }
    }


}
