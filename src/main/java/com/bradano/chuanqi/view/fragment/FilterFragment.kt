/*
 * Drives a drawer filter panel: it loads rank and type options from two Retrofit endpoints into
 * grid lists, lets the user check one of each, pick start and end dates in a picker dialog and
 * type keywords, then posts the choices as a FilterBean through EventBus. The chosen ids and dates
 * live in fields that the item clicks and picker callbacks write, the reset button clears and the
 * confirm button reads. initParams must run initView first, then create the API and both adapters,
 * before starting the two requests, because the request callbacks notify those adapters.
 */
package com.bradano.chuanqi.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.FilterFramgentLevelAdapter
import com.bradano.chuanqi.adapter.FilterFramgentTypeAdapter
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.FilterBean
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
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

class FilterFragment : BaseFragment(), View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    internal var code_id = "0"
    internal var vm_category = "0"
    internal var train_category = "0"
    /**
     * Both adapters are lateinit and are assigned only in initParams, so a click or request
     * callback that reaches them before that would throw.
     */
    private lateinit var filterFramgentLevelAdapter: FilterFramgentLevelAdapter
    private lateinit var filterFramgentTypeAdapter: FilterFramgentTypeAdapter
    private var mrv_type_RecyclerView: RecyclerView? = null
    private var lrv_vmtype_RecyclerView: RecyclerView? = null
    private var lrv_traintype_RecyclerView: RecyclerView? = null
    private var rv_type: RecyclerView? = null
    private var mDrawerLayout: DrawerLayout? = null
    private var mDrawerContent: FrameLayout? = null
    private var ll_new_time: LinearLayout? = null
    private var ll_end_time: LinearLayout? = null
    private var ll_starting_time: LinearLayout? = null
    private var tv_year_e: TextView? = null
    private var tv_month_e: TextView? = null
    private var tv_day_e: TextView? = null
    private var tv_year_s: TextView? = null
    private var tv_month_s: TextView? = null
    private var tv_day_s: TextView? = null
    private var tv_year_start: TextView? = null
    private var tv_year_end: TextView? = null


    private var pvTime: TimePickerView?=null

    /**
     * These hold the last picked dates so the picker reopens on them; initView sets both to the
     * current time.
     */
    private var startCal: Calendar? = null
    private var endCal: Calendar? = null

    /**
     * An empty string means nothing is chosen; reset sets these back to empty and confirm sends
     * them as they stand.
     */
    private var rank_id:String=""
    private var type_id:String=""
    private var keywords:String=""
    private var end_time:String=""
    private var start_time:String=""

    /**
     * These lists are filled by the requests and changed in place by item clicks and reset, each
     * change followed by notifyDataSetChanged on the matching adapter.
     */
    private var rankList: MutableList<RankListBean.DataBean> = ArrayList()
    private var goodTypeEntity: MutableList<typeListBean.DataBean> = ArrayList()
    private var vCommonApi: VCommonApi?=null
    override fun getLayoutResource(): Int {
        return R.layout.fragment_patrol_filter
    }

    override fun initParams(savedInstanceState: Bundle?) {
        initView()
        // The !! throws if no instance is returned, and both requests below need this API to
        // exist.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)

        // context!! requires the fragment to be attached when initParams runs.
        filterFramgentTypeAdapter=FilterFramgentTypeAdapter(context!!, goodTypeEntity)
        filterFramgentTypeAdapter.setOnItemClickListener(this)
        // rv_type is looked up through lifecycleActivity, so if it is not found the safe calls
        // skip the setup and the type grid stays empty.
        rv_type.run {
            this?.layoutManager = GridLayoutManager(this?.context, 3)
            this?.adapter = filterFramgentTypeAdapter
        }

        filterFramgentLevelAdapter=FilterFramgentLevelAdapter(context!!, rankList)
        filterFramgentLevelAdapter.setOnItemClickListener(this)
        // Unlike rv_type, the level grid is found in the fragment's own view, so requireView()
        // must already return a view here.
        requireView().findViewById<RecyclerView>(R.id.rv_level).run {
            this?.layoutManager = GridLayoutManager(this?.context, 3)
            this?.adapter = filterFramgentLevelAdapter
        }

        // Both requests are asynchronous, so either list may arrive first, or not at all.
        getRankList()
        getTypeList()

    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    private fun getTypeList() {
        // The empty TreeMap gets only the shared parameters from putAddConstantParams, and TreeMap
        // keeps the keys in sorted order.
        val map = TreeMap<String,String>()
        val maps = UrlConstant.putAddConstantParams(map)
        val call = vCommonApi?.typeList(maps)
        call!!.enqueue(object : Callback<typeListBean> {
            override fun onResponse(
                call: Call<typeListBean>,
                response: Response<typeListBean>
            ) {
                try {
                    // body()!! throws when the response has no body; the catch swallows that and
                    // the list is left as it was.
                    val code = response.body()!!.code

                    if (code == 200) {
                        // Items are appended rather than replacing the list, so a second
                        // successful call would add the same entries again.
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            goodTypeEntity.addAll(response.body()!!.data)
                        }
                        filterFramgentTypeAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }
            // Failures are ignored, leaving the type grid empty.
            override fun onFailure(call: Call<typeListBean>, t: Throwable) {}
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // The isRegistered check avoids registering twice, which EventBus rejects with an
            // exception; onDestroy undoes this registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }
    }

    private fun initView() {
        startCal = Calendar.getInstance()
        endCal = Calendar.getInstance()

        // These lookups go through lifecycleActivity and return null for ids it cannot find; the
        // !! calls below would then throw.
        tv_year_end=lifecycleActivity?.findViewById(R.id.tv_year_end)
        tv_year_start=lifecycleActivity?.findViewById(R.id.tv_year_start)
        tv_year_s=lifecycleActivity?.findViewById(R.id.tv_year_s)
        tv_month_s=lifecycleActivity?.findViewById(R.id.tv_month_s)
        tv_day_s=lifecycleActivity?.findViewById(R.id.tv_day_s)
        tv_month_e=lifecycleActivity?.findViewById(R.id.tv_month_e)
        tv_day_e=lifecycleActivity?.findViewById(R.id.tv_day_e)
        tv_year_e=lifecycleActivity?.findViewById(R.id.tv_year_e)
        rv_type=lifecycleActivity?.findViewById(R.id.rv_type)
        mDrawerLayout=lifecycleActivity?.findViewById(R.id.right_drawer_layout)
        mDrawerContent=lifecycleActivity?.findViewById(R.id.right_drawer)

        ll_end_time=lifecycleActivity?.findViewById(R.id.ll_end_time)
        ll_starting_time=lifecycleActivity?.findViewById(R.id.ll_starting_time)
        // The confirm and reset buttons are found in the fragment's own view rather than through
        // lifecycleActivity.
        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_reset).setOnClickListener(this)
        ll_starting_time!!.setOnClickListener(this)
        ll_end_time!!.setOnClickListener(this)
        tv_year_start!!.setOnClickListener(this)
        tv_year_end!!.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Both the start label and its container open the same picker; it is rebuilt for the
            // start date on each click and preset to startCal.
            R.id.tv_year_start,R.id.ll_starting_time -> try {
                initTimePicker(0)
                pvTime?.setDate(startCal)
                pvTime?.show()
            } catch (e: Exception) {
            }
            // Same flow for the end date, rebuilt with timeType 1 and preset to endCal.
            R.id.tv_year_end,R.id.ll_end_time -> try{
                initTimePicker(1)
                pvTime?.setDate(endCal)
                pvTime?.show()
            }catch (e: Exception){

            }

            // Reset clears the ids and dates, blanks the date fields, restores the placeholder
            // labels and unchecks every item, but leaves keywords and the search box text as they
            // are.
            R.id.btn_reset ->{
                rank_id = ""
                type_id = ""
                start_time = ""
                end_time = ""
                listOf(tv_year_s, tv_month_s, tv_day_s, tv_year_e, tv_month_e, tv_day_e).forEach { it?.text = "" }
                tv_year_start?.setText(R.string.txt_starting_time)
                tv_year_end?.setText(R.string.txt_end_time)
                rankList.forEach { it.isChecked = false }
                goodTypeEntity.forEach { it.isChecked = false }
                filterFramgentLevelAdapter.notifyDataSetChanged()
                filterFramgentTypeAdapter.notifyDataSetChanged()
                // If mDrawerContent is null, the !! throws here and the catch hides it.
                try {
                mDrawerLayout?.closeDrawer(mDrawerContent!!)
            } catch (e: Exception) {
            }
            }
            R.id.btn_confirm -> {
                // Keywords are read from the search box only at confirm time and trimmed.
                val et_search = requireView().findViewById<EditText>(R.id.et_search).text.toString()
                keywords = et_search.trim()
                // Every criterion is sent as it stands. Fields never chosen, or cleared by reset,
                // are sent as an empty value.
                mDrawerLayout?.closeDrawer(mDrawerContent!!)
                // The bean carries the dates as yyyy-MM-dd strings and the ids as chosen, each
                // left empty when unset.
                var bean = FilterBean()
                bean.end_time = end_time
                bean.keywords = keywords
                bean.start_time = start_time
                bean.rank_id = rank_id
                bean.type_id = type_id
                // Subscribers tell this event apart by the "FilterFragmentCategory" message
                // string.
                EventBus.getDefault().post(MessageEvent("FilterFragmentCategory",bean))
            }
             }

    }

    /**
     * Runs on the main thread for every MessageEvent, including this fragment's own confirm post,
     * which matches neither branch, so nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: MessageEvent) {
        if (event.message != null) {
            when (event.message) {
                "fragmentSendVMRoleType" ->{
                }
                "fragmentSendrainRoleType" ->{
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering only when registered keeps a repeated onDestroy from failing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    private fun getRankList() {
        // The only parameter is is_show set to "1"; unlike getTypeList, this request does not pass
        // through putAddConstantParams.
        val maps: MutableMap<String, String> = java.util.TreeMap()
        maps["is_show"] = "1"
        val call = vCommonApi?.rankList(maps)
        call!!.enqueue(object : Callback<RankListBean> {
            override fun onResponse(call: Call<RankListBean>, response: Response<RankListBean>) {

                try {
                    val code = response.body()!!.code
                    if (code == 200) {
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            // As with the type list, data is appended, and an error response is
                            // swallowed by the catch.
                            rankList.addAll(response.body()!!.data)
                        }
                        filterFramgentLevelAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<RankListBean>, t: Throwable) {}
        })
    }
    /**
     * timeType 0 targets the start date and 1 the end date; any other value gets an empty title
     * and a selection callback that changes nothing.
     */
    private fun initTimePicker(timeType:Int) {
        val txt_title = if(timeType==0){
            resources.getString(R.string.txt_starting_time)
        }else if (timeType==1){
            resources.getString(R.string.txt_end_time)
        }else{
            ""
        }

        // The callback formats the chosen date as yyyy-MM-dd and slices it by position: characters
        // 0 to 3 are the year, 5 to 6 the month and 8 to 9 the day, skipping the hyphens at 4 and
        // 7, then joins them with "/" for the label.
        pvTime = TimePickerBuilder(lifecycleActivity, OnTimeSelectListener { date, v ->
                if(timeType==0){
                    startCal!!.time = date
                    start_time = getTime(date)
                    val year_s = start_time.substring(0, 4)
                    val tv_month_ss = start_time.substring(5, 7)
                    val day_ss = start_time.substring(8, 10)
                    tv_year_s!!.text = year_s
                    tv_month_s!!.text = tv_month_ss
                    tv_day_s!!.text = day_ss

                    tv_year_start!!.text = year_s+"/"+tv_month_ss+"/"+day_ss
                }else  if(timeType==1){
                    // Picking an end date does not check it against the start date, so an end
                    // before the start is stored as given.
                    end_time = getTime(date)
                    endCal!!.time = date
                    val year_e = end_time.substring(0, 4)
                    val month_ee = end_time.substring(5, 7)
                    val day_ee = end_time.substring(8, 10)
                    tv_year_e!!.text = year_e
                    tv_month_e!!.text = month_ee
                    tv_day_e!!.text = day_ee
                    tv_year_end!!.text = year_e+"/"+month_ee+"/"+day_ee
                }
            })
                .setTimeSelectChangeListener {  }
                .setTitleText(txt_title)
                // 只显示年月日
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isDialog(true)
                .addOnCancelClickListener {
                    Log.i("pvTime", "onCancelClickListener")
                }
                .build()
        // getDialog returns a value here because the builder was set with isDialog(true); the null
        // check guards the layout and window setup anyway.
        val dialog: Dialog? = pvTime!!.getDialog()
        if (dialog != null) {
            // The picker content spans the full width at the bottom of the dialog, matching the
            // bottom gravity set on the window below.
            val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.getDialogContainerLayout().setLayoutParams(params)
            val dialogWindow: Window? = dialog.getWindow()
            dialogWindow?.let {
                it.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                it.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                // A dim amount of 0.1 darkens the screen behind the dialog only slightly.
                it.setDimAmount(0.1f)
            }
        }
    }

    /**
     * Single choice per grid: every item is unchecked, then the one at position is checked and its
     * id is stored, so a position outside the list leaves all items unchecked and keeps the old
     * id.
     */
    override fun onItemClick(itemView: View, position: Int) {
        when (itemView.id ) {
            R.id.cl_filter_level_item ->{
                var rankListAll= ArrayList<RankListBean.DataBean>()
                for (i in rankList.indices) {
                    rankList.get(i).isChecked=false
                }
                for (i in rankList.indices) {
                    if (position == i) {
                        rankList.get(i).isChecked=true
                        rank_id=rankList.get(i).rank_id
                    }
                }
                // Copying out, clearing and re-adding leaves the same items in the same order; the
                // list contents do not change.
                rankListAll.addAll(rankList)
                rankList.clear()
                rankList.addAll(rankListAll)
                filterFramgentLevelAdapter.notifyDataSetChanged()
            }
            // Same single-choice logic for the type grid, storing the type_id of the checked item.
            R.id.cl_filter_type_item ->{
                var goodTypeEntityAll= ArrayList<typeListBean.DataBean>()
                for (i in goodTypeEntity.indices) {
                    goodTypeEntity.get(i).isChecked=false
                }
                for (i in goodTypeEntity.indices) {
                    if (position == i) {
                        goodTypeEntity.get(i).isChecked=true
                        type_id=goodTypeEntity.get(i).type_id
                    }
                }
                goodTypeEntityAll.addAll(goodTypeEntity)
                goodTypeEntity.clear()
                goodTypeEntity.addAll(goodTypeEntityAll)
                filterFramgentTypeAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * A new SimpleDateFormat is made per call and uses the device's default locale and time zone.
     */
    private fun getTime(date: Date): String {
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Child view clicks in either grid are ignored.
     */
    override fun onItemChildClick(childView: View, position: Int) {
    }
}
