/*
 * Builds a filter drawer whose option lists come from the server, and sends the user's chosen
 * filter to other screens over EventBus. initParams runs first: initView finds the views and wires
 * their listeners, then the Retrofit service and four grid adapters are created, and three
 * requests fill the shared lists in place. Taps on list items, the three origin buttons, the two
 * date pickers, the search-type picker and the search field each write one selection string into
 * the fragment. On confirm those strings are copied into a FilterBean and posted as
 * "FilterGoodFragmentCategory". Reset posts an empty bean and unchecks every item. Most views are
 * looked up through lifecycleActivity rather than the fragment's own view, so the host layout must
 * contain them.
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

import androidx.core.content.ContextCompat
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
 * All four adapters report item taps to the same onItemClick, which tells the lists apart by the
 * id of the tapped item view, so each item layout needs its own root id.
 */
class FilterGoodFragment2_2 : BaseFragment(), View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Bound to rv_level and backed by rankList, which getRankList fills with order statuses.
     */
    private lateinit var filterFramgentLevelAdapter: FilterFramgentorderStautsAdapter
    private lateinit var filterFramgentTypeAdapter: FilterFramgentTypeAdapter
    private lateinit var filterFramgentorderConditionAdapter: FilterFramgentorderConditionAdapter
    private lateinit var filterFramgentorderGoodsAdapter: FilterFramgentorderGoodsAdapter
    /**
     * Rebuilt by initTimePicker on every tap of a date row; the timeType captured in its callback
     * decides whether the start date or the end date is written.
     */
    private var pvTime: TimePickerView? = null
    /**
     * Stays null until getGoodList receives a non-empty search_type list, so taps on rl_right
     * before then do nothing.
     */
    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null
    private var lrv_vmtype_RecyclerView: RecyclerView? = null  // vm类型
    private var lrv_traintype_RecyclerView: RecyclerView? = null
    internal var code_id = "0"
    internal var vm_category = "0"
    internal var train_category = "0"
    /**
     * The selection strings from here to start_time are read only when confirm is pressed; an
     * empty string means no choice was made for that field.
     */
    private var rank_id = ""
    private var type_id = ""
    private var keywords = ""
    private var end_time = ""
    private var start_time = ""
    /**
     * Hold the last picked start and end dates so a reopened picker starts on them; both begin at
     * the current time in initView.
     */
    private var endCal: Calendar? = null
    private var startCal: Calendar? = null
    private var vCommonApi: VCommonApi? = null

    private var rv_type: RecyclerView? = null
    private var rv_filter_g: RecyclerView? = null
    private var rv_filter_good: RecyclerView? = null
    private var tv_year_start: TextView? = null
    private var tv_year_end: TextView? = null
    private var tv_year_s: TextView? = null
    private var tv_month_s: TextView? = null
    private var tv_day_s: TextView? = null
    private var tv_year_e: TextView? = null
    private var tv_month_e: TextView? = null
    private var tv_day_e: TextView? = null
    private var tv_order_all: TextView? = null
    private var tv_order_a: TextView? = null
    private var tv_order_s: TextView? = null
    private var ll_end_time: android.widget.LinearLayout? = null
    private var ll_starting_time: android.widget.LinearLayout? = null
    private var ll_order_state: android.widget.LinearLayout? = null
    private var iv_sx_clear: ImageView? = null
    private var rl_right: RelativeLayout? = null
    private var rl_search: RelativeLayout? = null
    /**
     * These lists are the same instances the adapters were built with, so they are only changed in
     * place with clear and addAll; assigning a new list would leave an adapter showing stale rows.
     */
    private var rankList: MutableList<orderStatusListBean.DataBean> = ArrayList()
    private var goodIdList: MutableList<SearchMapBean.DataBean.GoodsBean> = ArrayList()
    private var SearchTypeList: MutableList<SearchMapBean.DataBean.SearchTypeBean> = ArrayList()
    /**
     * search_type is written both by the condition list and by the option picker, and whichever is
     * used last wins. be_from is "", "0" or "1" as set by filterStatus.
     */
    private var search_type = ""
    private var goods_ids = ""
    private var be_from = ""
    private var mDrawerLayout: DrawerLayout? = null
    private var mDrawerContent: FrameLayout? = null

    /**
     * Names shown by the option picker; rebuilt from the search types in initScaleOptionPicker.
     */
    var modelBeanListStr = ArrayList<String>()
    private var goodTypeEntity: MutableList<typeListBean.DataBean> = ArrayList()
    /**
     * Order matters: initView must run before the adapters are attached to the views it finds.
     * vCommonApi and filterFramgentLevelAdapter must both exist before getRankList runs, because
     * it calls notifyDataSetChanged synchronously and then starts a request.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        initView()
        // The !! throws if the Retrofit instance is null, which stops the rest of initParams.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        filterFramgentTypeAdapter = FilterFramgentTypeAdapter(requireContext(), goodTypeEntity)
        filterFramgentTypeAdapter.setOnItemClickListener(this)
        rv_type?.apply {
            // Three columns for the type grid; the condition and goods lists below use one column,
            // so they show as plain vertical lists.
            layoutManager = GridLayoutManager(context, 3)
            adapter = filterFramgentTypeAdapter
        }
        filterFramgentLevelAdapter = FilterFramgentorderStautsAdapter(requireContext(), rankList)
        filterFramgentLevelAdapter.setOnItemClickListener(this)
        // Unlike rv_type, the level list is looked up in the fragment's own view, so it must be in
        // fragment_patrol_filter_good2.
        requireView().findViewById<RecyclerView>(R.id.rv_level)?.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = filterFramgentLevelAdapter
        }
        filterFramgentorderConditionAdapter =  FilterFramgentorderConditionAdapter(requireContext(), SearchTypeList)
        filterFramgentorderConditionAdapter.setOnItemClickListener(this)
        rv_filter_g?.apply {
            layoutManager = GridLayoutManager(context, 1)
            adapter = filterFramgentorderConditionAdapter
        }
        filterFramgentorderGoodsAdapter = FilterFramgentorderGoodsAdapter(requireContext(), goodIdList)
        filterFramgentorderGoodsAdapter.setOnItemClickListener(this)
        rv_filter_good?.apply {
            layoutManager = GridLayoutManager(context, 1)
            adapter = filterFramgentorderGoodsAdapter
        }
        // The three requests run independently, and each callback refreshes only its own adapter,
        // so they can finish in any order.
        getRankList()
        getTypeList()
        getGoodList()
    }

    private fun getTypeList() {
        var map = TreeMap<String, String>()
        // The sorted map is filled with the shared constant parameters, and the returned map is
        // what gets sent.
        map = UrlConstant.putAddConstantParams(map)
        val call = vCommonApi?.typeList(map)
        // Retrofit on Android delivers these callbacks on the main thread, so the adapters can be
        // notified directly.
        call!!.enqueue(object : Callback<typeListBean> {
            override fun onResponse(call: Call<typeListBean>, response: Response<typeListBean>) {
                // A null body (through !!) or any other exception is swallowed, leaving the type
                // list unchanged. Results are appended rather than replacing the list, so each
                // call adds its rows to what is already there.
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.size > 0) {
                                goodTypeEntity.addAll(response.body()!!.data)
                            }
                        }
                        // Notifies even when the server returns no types, so the grid redraws in
                        // either case.
                        filterFramgentTypeAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<typeListBean>, t: Throwable) {

            }
        })
    }

    private fun getGoodList() {
        // This request sends only user_id and does not add the constant parameters that
        // getTypeList adds.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        val call = vCommonApi?.filterCondition(map)
        call!!.enqueue(object : Callback<SearchMapBean> {
            override fun onResponse(call: Call<SearchMapBean>, response: Response<SearchMapBean>) {
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // The goods section is made visible when the response carries a goods
                            // list at all, even an empty one. Rows are added only when the list
                            // has entries.
                            if (response.body()!!.data.goods != null) {
                                (requireView().findViewById<View>(R.id.ll_task_good) as LinearLayout).visibility =
                                    View.VISIBLE
                                if (response.body()!!.data.goods != null) {
                                    if (response.body()!!.data.goods.size > 0) {
                                        goodIdList.addAll(response.body()!!.data.goods)
                                    }
                                }
                                filterFramgentorderGoodsAdapter.notifyDataSetChanged()
                            }
                            // Any non-null search_type list hides the ll_task_order section. The
                            // option picker is built only when that list is non-empty, so with an
                            // empty list rl_right stays inert.
                            if (response.body()!!.data.search_type != null) {

                                (requireView().findViewById<View>(R.id.ll_task_order) as LinearLayout).visibility =
                                    View.GONE
                                if (response.body()!!.data.search_type != null) {
                                    if (response.body()!!.data.search_type.size>0){
                                        SearchTypeList.addAll(response.body()!!.data.search_type)
                                        // Runs after the addAll, so the picker indexes into the
                                        // filled list that the condition adapter also shows.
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

            override fun onFailure(call: Call<SearchMapBean>, t: Throwable) {

            }
        })
    }

    /**
     * EventBus throws if the same subscriber registers twice; the isRegistered check keeps this
     * call harmless if the activity is created again.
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

    /**
     * Each !! below throws if the host activity's layout lacks that id. Because initParams calls
     * this first, such a failure also stops the service, adapters and requests from being set up.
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
        rv_type = lifecycleActivity?.findViewById<RecyclerView>(R.id.rv_type)
        mDrawerLayout = lifecycleActivity?.findViewById(R.id.layout_drawer)
        mDrawerContent = lifecycleActivity?.findViewById(R.id.layout_content)
        ll_end_time = lifecycleActivity?.findViewById(R.id.ll_end_time)
        ll_starting_time = lifecycleActivity?.findViewById(R.id.ll_starting_time)
        ll_order_state = lifecycleActivity?.findViewById(R.id.ll_order_state)
        // The order-origin row is always shown by this fragment.
        ll_order_state!!.visibility = View.VISIBLE
        tv_order_all = lifecycleActivity?.findViewById(R.id.tv_order_all)
        tv_order_a = lifecycleActivity?.findViewById(R.id.tv_order_a)
        tv_order_s = lifecycleActivity?.findViewById(R.id.tv_order_s)
        rv_filter_good = lifecycleActivity?.findViewById(R.id.rv_filter_good)
        rv_filter_g = lifecycleActivity?.findViewById(R.id.rv_filter_g)
        rl_right = lifecycleActivity?.findViewById(R.id.rl_right)
        iv_sx_clear = lifecycleActivity?.findViewById(R.id.iv_sx_clear)
        rl_search = lifecycleActivity?.findViewById(R.id.rl_search)
        iv_sx_clear!!.setOnClickListener(this@FilterGoodFragment2_2)
        rl_right!!.setOnClickListener(this@FilterGoodFragment2_2)
        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener (this@FilterGoodFragment2_2)
        requireView().findViewById<Button>(R.id.btn_reset).setOnClickListener(this@FilterGoodFragment2_2)
        tv_order_all!!.setOnClickListener(this@FilterGoodFragment2_2)
        tv_order_s!!.setOnClickListener(this@FilterGoodFragment2_2)
        tv_order_a!!.setOnClickListener(this@FilterGoodFragment2_2)
        ll_starting_time!!.setOnClickListener(this@FilterGoodFragment2_2)
        ll_end_time!!.setOnClickListener(this@FilterGoodFragment2_2)
        tv_year_start!!.setOnClickListener(this@FilterGoodFragment2_2)
        tv_year_end!!.setOnClickListener(this@FilterGoodFragment2_2)
        // The watcher shows the clear icon as soon as the field has text, and only the clear
        // button hides it again. After every change it moves the cursor to the end of the text.
        requireView().findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_search).text)) {
                    if (requireView().findViewById<EditText>(R.id.et_search).text.length > 0) {
                        iv_sx_clear!!.visibility = View.VISIBLE
                    }
                }
                requireView().findViewById<EditText>(R.id.et_search).setSelection(requireView().findViewById<EditText>(R.id.et_search).text.length)
            }
        })
        // Focus changes swap the border drawable on both the field and its container, so the two
        // always look the same.
        requireView().findViewById<EditText>(R.id.et_search).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    rl_search!!.setBackgroundResource(R.drawable.shape_bg_fb_border_5r_b1)
                    requireView().findViewById<EditText>(R.id.et_search).setBackgroundResource(R.drawable.shape_bg_fb_border_5r_b1)
                } else {
                    rl_search!!.setBackgroundResource(R.drawable.shape_bg_f2_border_5r_b1)
                    requireView().findViewById<EditText>(R.id.et_search).setBackgroundResource(R.drawable.shape_bg_f2_border_5r_b1)
                }
            }
        }
    }

    /**
     * One handler for every clickable view; it dispatches by view id, and a null view matches no
     * branch.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_sx_clear -> {
                requireView().findViewById<EditText>(R.id.et_search).setText("")
                iv_sx_clear!!.visibility = View.GONE
            }
            // Opens the search-type picker only after getGoodList has built it; any error while
            // showing it is ignored.
            R.id.rl_right -> try {
                if (SettingmScaleHobbyPickerView != null) {
                    SettingmScaleHobbyPickerView!!.show()
                }
            } catch (e: Exception) {
            }

            // A fresh picker is built on each tap, titled for the end date and preset to the last
            // chosen end date.
            R.id.tv_year_end, R.id.ll_end_time -> try {
                initTimePicker(1)
                if (pvTime != null) {
                    pvTime!!.setDate(endCal)
                    pvTime!!.show()
                }
            } catch (e: Exception) {
            }

            // Same as above for the start date, using startCal and timeType 0.
            R.id.tv_year_start, R.id.ll_starting_time -> try {
                initTimePicker(0)
                if (pvTime != null) {
                    pvTime!!.setDate(startCal)
                    pvTime!!.show()
                }
            } catch (e: Exception) {
            }
            // Reset closes the drawer, clears every selection string and the search field, and
            // posts a bean whose filter fields are all empty. It then unchecks the rows of all
            // four lists and refreshes each adapter.
            R.id.btn_reset ->
                try {
                    if (mDrawerLayout != null) {
                        mDrawerLayout!!.closeDrawer(mDrawerContent!!)
                    }
                    val bean = FilterBean()
                    bean.end_time = ("")
                    bean.keywords = ("")
                    bean.start_time = ("")
                    bean.rank_id = ("")
                    bean.type_id = ("")
                    bean.search_type = ("")
                    bean.goods_ids = ("")
                    start_time = ""
                    end_time = ""
                    keywords = ""
                    type_id = ""
                    rank_id = ""
                    search_type = ""
                    goods_ids = ""
                    be_from = ""
                    requireView().findViewById<EditText>(R.id.et_search).setText("")
                    // Restores the default hint, which the option picker may have replaced with a
                    // search-type name.
                    requireView().findViewById<EditText>(R.id.et_search).setHint(getString(R.string.txt_search_hint))
                    EventBus.getDefault().post(MessageEvent("FilterGoodFragmentCategory", bean))
                    if (goodIdList != null) {
                        for (a in goodIdList.indices) {
                            goodIdList[a].setChecked(false)
                        }
                        filterFramgentorderGoodsAdapter.notifyDataSetChanged()
                    }
                    if (goodIdList != null) {
                        for (a in goodIdList.indices) {
                            goodIdList[a].setChecked(false)
                        }
                        filterFramgentorderGoodsAdapter.notifyDataSetChanged()
                    }
                    if (SearchTypeList != null) {
                        for (a in SearchTypeList.indices) {
                            SearchTypeList[a].setChecked(false)
                        }
                        filterFramgentorderConditionAdapter.notifyDataSetChanged()
                    }
                    if (rankList != null) {
                        for (a in rankList.indices) {
                            rankList[a].setChecked(false)
                        }
                        filterFramgentLevelAdapter.notifyDataSetChanged()
                    }
                    if (goodTypeEntity != null) {
                        for (a in goodTypeEntity.indices) {
                            goodTypeEntity[a].setChecked(false)
                        }
                        filterFramgentTypeAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }

            R.id.btn_confirm -> {
                // The keyword is read and trimmed from the field at the moment of confirm, so
                // typing alone changes no state until this button is pressed.
                keywords = requireView().findViewById<EditText>(R.id.et_search).text.toString().trim()
                if (mDrawerLayout != null) {
                    mDrawerLayout!!.closeDrawer(mDrawerContent!!)
                }
                // Every selection string is copied into the bean, including be_from, and all of
                // them go out in one event.
                val bean = FilterBean()
                bean.end_time = (end_time)
                bean.keywords = (keywords)
                bean.start_time = (start_time)
                bean.rank_id = (rank_id)
                bean.type_id = (type_id)
                bean.search_type = (search_type)
                bean.goods_ids = (goods_ids)
                bean.be_from = (be_from)
                EventBus.getDefault().post(MessageEvent("FilterGoodFragmentCategory", bean))
            }

            R.id.tv_order_all -> filterStatus(R.id.tv_order_all)
            R.id.tv_order_a -> filterStatus(R.id.tv_order_a)
            R.id.tv_order_s -> filterStatus(R.id.tv_order_s)
        }
    }

    /**
     * First draws all three origin buttons as unselected, then highlights the chosen one and sets
     * be_from. For example, tv_order_a gives "0" and tv_order_all gives "". An id not listed
     * leaves all three unselected and be_from unchanged.
     */
    private fun filterStatus(id: Int) {
        tv_order_all!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        tv_order_all!!.setBackgroundResource(R.drawable.white_background_30r_1b)
        tv_order_a!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        tv_order_a!!.setBackgroundResource(R.drawable.white_background_30r_1b)
        tv_order_s!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        tv_order_s!!.setBackgroundResource(R.drawable.white_background_30r_1b)
        when (id) {
            R.id.tv_order_all -> {
                be_from = ""
                tv_order_all!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                tv_order_all!!.setBackgroundResource(R.drawable.accent_background_30r)
            }
            R.id.tv_order_a -> {
                be_from = "0"
                tv_order_a!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                tv_order_a!!.setBackgroundResource(R.drawable.accent_background_30r)
            }
            R.id.tv_order_s -> {
                be_from = "1"
                tv_order_s!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                tv_order_s!!.setBackgroundResource(R.drawable.accent_background_30r)
            }
        }
    }

    /**
     * Because this fragment is registered on the default bus, it also receives the MessageEvents
     * it posts itself; those fall into the else branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: MessageEvent) {
        // The role type messages are recognised here but not acted on
        when (event.message) {
            "fragmentSendrainRoleType" -> {
            }
            "fragmentSendVMRoleType" -> {
            }
            else -> {
            }
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {}
    /**
     * Unregisters in onDestroy to match the registration made in onActivityCreated; the check
     * avoids unregistering a subscriber that never registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    /**
     * This layout must hold rv_level, et_search, btn_confirm, btn_reset, ll_task_good and
     * ll_task_order, since those are looked up through requireView.
     */
    override fun getLayoutResource(): Int {
        return R.layout.fragment_patrol_filter_good2
    }

    /**
     * Clears the status list and refreshes the grid before the request, so a repeated call does
     * not append duplicates. The request always asks for order_type "1".
     */
    private fun getRankList() {
        if (rankList == null) {
            rankList = ArrayList()
        }
        rankList.clear()
        filterFramgentLevelAdapter.notifyDataSetChanged()
        val map: MutableMap<String, String> = TreeMap()
        map["order_type"] = "1"
        val call = vCommonApi?.orderStatusList(map)
        call!!.enqueue(object : Callback<orderStatusListBean> {
            override fun onResponse(
                call: Call<orderStatusListBean>,
                response: Response<orderStatusListBean>
            ) {
                try {
                    // As with the other requests, a null body or non-200 code leaves the list
                    // empty, and the exception is dropped.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.size > 0) {
                                rankList.addAll(response.body()!!.data)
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
     * timeType 0 builds the start-date picker, 1 the end-date picker, and any other value gives an
     * empty title and a callback that writes nothing.
     */
    private fun initTimePicker(timeType: Int) {
        var title = ""
        title = if (timeType == 0) {
            resources.getString(R.string.txt_starting_time)
        } else if (timeType == 1) {
            resources.getString(R.string.txt_end_time)
        } else {
            ""
        }
        pvTime = TimePickerBuilder(
            lifecycleActivity
        ) { date, v -> if (timeType == 0) {
            startCal!!.time = date //用来保存上次选择的时间
            start_time = getTime(date)

            val year = start_time.substring(0, 4) //起止时间年
            val months = start_time.substring(5, 7) //起止时间月
            val days = start_time.substring(8, 10) //起止时间日
            tv_year_s!!.text = year
            tv_month_s!!.text = months
            tv_day_s!!.text = days
            tv_year_start!!.text = "$year/$months/$days"
        } else if (timeType == 1) {
            // Same split as for the start date, written into the end-date fields and endCal.
            end_time = getTime(date)
            endCal!!.time = date //用来保存上次选择的时间
            val year = end_time.substring(0, 4) //起止时间年
            val months = end_time.substring(5, 7) //起止时间月
            val days = end_time.substring(8, 10) //起止时间日
            tv_year_e!!.text = year
            tv_month_e!!.text = months
            tv_day_e!!.text = days
            tv_year_end!!.text = "$year/$months/$days"
        } }.setTimeSelectChangeListener { date ->
        }
            .setTitleText(title)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(true)
            .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
            .build()
        // In dialog mode the picker's container is stretched to full width at the bottom of the
        // window. The window gets a slide animation and only a light dim.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )

            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.setLayoutParams(params)
            mDialog.window?.apply {
                setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                setDimAmount(0.1f) //设置灰度
            }

        }
    }

    /**
     * Each list allows one selected row. Every row is unchecked, then the row at position is
     * checked and its id is stored. A position outside the list checks nothing and keeps the
     * previous id. The copy, clear and re-add keeps the same objects in the same list instance the
     * adapter holds.
     */
    override fun onItemClick(itemView: View, position: Int) {
        when (itemView.id) {
            R.id.cl_filter_type_item -> {
                val TypeList2: MutableList<typeListBean.DataBean> = ArrayList()
                for (a in goodTypeEntity.indices) {
                    goodTypeEntity[a].setChecked(false)
                }
                for (a in goodTypeEntity.indices) {
                    if (position == a) {
                        goodTypeEntity[a].setChecked(true)
                        // For example, tapping the third cell of the type grid (position 2) stores
                        // that item's type_id.
                        type_id = goodTypeEntity[a].type_id
                    }
                }
                TypeList2.addAll(goodTypeEntity)
                goodTypeEntity.clear()
                goodTypeEntity.addAll(TypeList2)
                filterFramgentTypeAdapter.notifyDataSetChanged()
            }
            R.id.cl_filter_level_item -> {
                val oldList2: MutableList<orderStatusListBean.DataBean> = ArrayList()
                for (a in rankList.indices) {
                    rankList[a].setChecked(false)
                }
                for (a in rankList.indices) {
                    if (position == a) {
                        rankList[a].setChecked(true)
                        // The order status is stored in rank_id through its status_code.
                        rank_id = rankList[a].status_code
                    }
                }
                oldList2.addAll(rankList)
                rankList.clear()
                rankList.addAll(oldList2)
                filterFramgentLevelAdapter.notifyDataSetChanged()
            }
            R.id.cl_filter_condition_item -> {
                val SearchTypeList2: MutableList<SearchMapBean.DataBean.SearchTypeBean> = ArrayList()
                for (a in SearchTypeList.indices) {
                    SearchTypeList[a].setChecked(false)
                }
                for (a in SearchTypeList.indices) {
                    if (position == a) {
                        SearchTypeList[a].setChecked(true)
                        // This overwrites any search_type chosen earlier through the option
                        // picker.
                        search_type = SearchTypeList[a].id
                    }
                }
                SearchTypeList2.addAll(SearchTypeList)
                SearchTypeList.clear()
                SearchTypeList.addAll(SearchTypeList2)
                filterFramgentorderConditionAdapter.notifyDataSetChanged()
            }
            R.id.cl_filter_goods_item -> {
                val goodIdList2: MutableList<SearchMapBean.DataBean.GoodsBean> = ArrayList()
                for (a in goodIdList.indices) {
                    goodIdList[a].setChecked(false)
                }
                for (a in goodIdList.indices) {
                    if (position == a) {
                        goodIdList[a].setChecked(true)
                        // Only one goods id is kept, although the field is named for several.
                        goods_ids = goodIdList[a].goods_id
                    }
                }
                goodIdList2.addAll(goodIdList)
                goodIdList.clear()
                goodIdList.addAll(goodIdList2)
                filterFramgentorderGoodsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Formats with the pattern yyyy-MM-dd; the initTimePicker callback relies on this fixed layout
     * for its substrings.
     */
    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }
    /**
     * Does nothing for an empty list, so SettingmScaleHobbyPickerView keeps its previous value. A
     * null name makes the !! throw, and getGoodList's catch then swallows the exception before the
     * picker is assigned.
     */
    private fun initScaleOptionPicker(scale: List<SearchMapBean.DataBean.SearchTypeBean>) {
        if (scale.isNotEmpty()) {
            modelBeanListStr.clear()
            // The loop runs for as many indices as distinct() counts and reads names by index from
            // the original list.
            for (i in 0 until scale.distinct().size) {
                val s = scale[i].name!!
                modelBeanListStr.add(s)
            }
            val pvOptions = OptionsPickerBuilder(
                requireActivity()
            ) { options1: Int, option2: Int, options3: Int, view: View? ->
                val s = scale[options1].name
                requireView().findViewById<EditText>(R.id.et_search).setHint(s)
                search_type = scale[options1].id
                requireView().findViewById<EditText>(R.id.et_search).setText("")
            }
                .setDecorView(requireActivity().findViewById<View>(R.id.fl_layout) as RelativeLayout)
                .setTitleText("")
                .setTitleSize(14)
                .setTitleColor(Color.parseColor("#C2C4CD"))
                .setCancelText(getString(R.string.cancel)) //取消按钮文字
                .setCancelColor(Color.parseColor("#2478be"))
                .setSubmitText(getString(R.string.txt_confirm_choose_language)) //确定按钮文字
                .setSubmitColor(Color.parseColor("#2478be"))
                .setContentTextSize(16) //设置滚轮文字大小
                .setTextColorCenter(Color.parseColor("#000000")) //设置选中项文字颜色
                .setLineSpacingMultiplier(2f)
                .setDividerColor(Color.parseColor("#eaeaea"))
                .setSelectOptions(0) //默认选中项
                .build<String>()
            SettingmScaleHobbyPickerView = pvOptions
            pvOptions.setPicker(modelBeanListStr)
        }
    }
}
