/*
 * The activity shows a statistics summary for one meeting. It reads a meeting id from the launch
 * bundle, asks the dealer API for totals, and writes the allocation percentage and the
 * applied/received counts into a progress bar and two text views. initParams registers with
 * EventBus, builds the VCommonApi from the dealer Retrofit instance, wires the four navigation
 * tiles and then loads data. refresh and loadMore reset or advance the page before reloading.
 * Tiles and list item children open other screens carrying a meeting id, and gated actions send
 * the user to the login screen when the user id is empty or "0".
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerMeetingAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingTotalBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerMeetingStatisticsActivity : ToolbarActivity(), View.OnClickListener,
    BaseRvAdapter.OnItemClickListener, BaseRefreshListener {
    /**
     * The adapter is built over this same list, and onItemChildClick reads meeting_id from it by
     * position. loadData clears it whenever a successful response arrives while page is 1.
     */
    private var goodLists: MutableList<MeetingListBean.DataBean.DataBeanX> = ArrayList()
    private lateinit var courseAdapter: DealerMeetingAdapter
    private val titles: List<String> = ArrayList()
    private var vCommonApi: VCommonApi? = null
    /**
     * Starts at 1. refresh resets it to 1, loadMore increments it, and loadData sends it as the
     * "page" parameter next to page_size.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Stays empty unless the bundle holds a non-empty "meeting_id". An empty or missing value in a
     * later bundle keeps the previous id rather than clearing it.
     */
    private var meeting_id = ""
    private var class_name = ""
    /**
     * Reads the id from the base class bundle with the same rule as initParams before calling
     * refreshOrderList.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("meeting_id"))) meeting_id =
                bundle!!.getString("meeting_id")!!
        }
        refreshOrderList()
    }

    override fun onResume() {
        super.onResume()
        refreshOrderList()
    }

    override fun loadMore() {
        page++
        loadData()
    }

    override fun refresh() {
        page = 1
        loadData()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_dealer_meeting_statistics
    }

    /**
     * Order matters here. The EventBus registration comes first so dealer_return events can
     * arrive, and vCommonApi must exist before loadData, whose non-null assertion on the call
     * throws if it is still null.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("meeting_id"))) meeting_id =
                bundle!!.getString("meeting_id")!!
        }

        // The non-null assertion makes setup throw if the dealer Retrofit instance is unavailable.
        val instanceME = RetrofitUtilsDealer.getLiveInstanceME()!!
        vCommonApi = instanceME.create(VCommonApi::class.java)
        initList()
        loadData()
    }

    private fun loadData() {
        // TreeMap keeps the parameters sorted by key, so they are ordered meeting_id, page,
        // page_size, user_id.
        val paramsMap = TreeMap<String, String>()
        // Empty values are left out. With no user id and meeting id "12" on the first page, the
        // map is {meeting_id=12, page=1, page_size=10}.
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            paramsMap["user_id"] = MyApplication.userId!!
        }
        if (!TextUtils.isEmpty(meeting_id)) {
            paramsMap["meeting_id"] = meeting_id
        }
        paramsMap["page"] = page.toString()
        paramsMap["page_size"] = pageSize.toString()
        // Shows the loading dialog, which both onResponse and onFailure dismiss.
        onDialogStart()
        vCommonApi?.meetingTotal(paramsMap)!!.enqueue(object :
            Callback<MeetingTotalBean?> {
            override fun onResponse(
                call: Call<MeetingTotalBean?>,
                response: Response<MeetingTotalBean?>
            ) {
                // Any exception, such as a null body, is swallowed. onDialogEnd is still called
                // again after the try block.
                try {
                    onDialogEnd()
                    // Only code 200 with non-null data touches the views. Any other response
                    // leaves the previous values on screen.
                    if (response.body()!!.code == 200 && response.body()!!.data != null) {
                        if (page == 1) goodLists.clear()
                        val dataBean = response.body()!!.data!!
                        // pro stays 0 unless the percentage contains "%" and the rest parses as an
                        // integer. "45%" gives 45, "45.5%" throws inside the inner try and leaves
                        // 0, and "45" without a sign also leaves 0.
                        var pro = 0
                        findViewById<ProgressBar>(R.id.pb1).progress = 0
                        // The bottom panel becomes visible on the first successful response.
                        findViewById<ConstraintLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                        try {
                            var allot=dataBean.allot_percentage
                            if(allot.contains("%")){
                                allot=allot.replace("%","")
                                pro=allot.toInt()
                            }
                        } catch (e: Exception) {
                        }

                        // With max at 100, the parsed percentage maps straight onto the bar.
                        findViewById<ProgressBar>(R.id.pb1).max = 100
                        findViewById<ProgressBar>(R.id.pb1).progress = pro
                        // Shows the server string unchanged, including the "%" sign.
                        findViewById<TextView>(R.id.tv_pre).text = dataBean.allot_percentage!!
                        // With apply_num "8" and reception_num "20" the text is "8/20". With only
                        // reception_num it is "/20", and with both empty it is "".
                        var total = ""
                        if (!TextUtils.isEmpty(dataBean.apply_num)) {
                            total = total + dataBean.apply_num
                        }
                        if (!TextUtils.isEmpty(dataBean.reception_num)) {
                            total = total + "/" + dataBean.reception_num
                        }
                        findViewById<TextView>(R.id.tv_total).text = total

                    }
                } catch (e: java.lang.Exception) {
                }
                onDialogEnd()
            }

            // A failed request only dismisses the dialog, so the views keep their last values.
            override fun onFailure(call: Call<MeetingTotalBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

    /**
     * Each tile lambda reads meeting_id when tapped, not when it is wired, so a new intent that
     * changes the id also changes where the tiles point.
     */
    private fun initList() {
        courseAdapter = DealerMeetingAdapter(this, goodLists)
        courseAdapter.setOnItemClickListener(this)

        findViewById<ConstraintLayout>(R.id.cl_item).setOnClickListener {
            startActivity(
                Intent(this, DealerMeetingAllocationDetailsActivity::class.java).putExtra(
                    "meeting_id",
                    meeting_id
                )
            )

        }
        findViewById<ConstraintLayout>(R.id.cl_item2).setOnClickListener {
            startActivity(
                Intent(this, CustomerDetailsMeetingActivity::class.java).putExtra(
                    "meeting_id",
                    meeting_id
                )
            )

        }
        findViewById<ConstraintLayout>(R.id.cl_item3).setOnClickListener {
            startActivity(
                Intent(this, DealerMeetingCodeManagementActivitySign::class.java).putExtra(
                    "meeting_id",
                    meeting_id
                )
            )
        }
        findViewById<ConstraintLayout>(R.id.cl_item4).setOnClickListener {
            startActivity(
                Intent(this, DealerMeetingCodeManagementActivityExchange::class.java).putExtra(
                    "meeting_id",
                    meeting_id
                )
            )
        }
    }

    /**
     * The function button is hidden but still gets this activity as its click listener.
     */
    override fun onToolbarCreated() {
        findViewById<TextView>(R.id.tv_function).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {}
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<TextView>(R.id.tv_function) -> {
                // A user counts as logged in only when the user id is non-empty and not "0".
                // Otherwise the login screen opens with from_class set to "HomeFragment".
                if (!TextUtils.isEmpty(MyApplication.userId) && MyApplication.userId != "0") {
                    startActivity(Intent(this, DealerMyMeetingActivity::class.java))
                } else {
                    startActivity(
                        Intent(this, LoginActivity2::class.java).putExtra(
                            "from_class",
                            "HomeFragment"
                        )
                    )
                }
            }

        }
    }

    override fun onItemClick(itemView: View, position: Int) {}
    /**
     * Routes taps on list row children by view id. position indexes goodLists, so it must stay
     * within the current list size.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.tv_code -> {
                if (!TextUtils.isEmpty(MyApplication.userId) && MyApplication.userId != "0") {
                    startActivity(
                        Intent(this, DealerMeetingCodeManagementActivity::class.java).putExtra(
                            "meeting_id",
                            goodLists[position].meeting_id
                        )
                    )
                } else {
                    startActivity(
                        Intent(this, LoginActivity2::class.java).putExtra(
                            "from_class",
                            "HomeFragment"
                        )
                    )
                }
            }
            R.id.tv_quota -> {
                if (!TextUtils.isEmpty(MyApplication.userId) && MyApplication.userId != "0") {
                    startActivity(
                        Intent(
                            this,
                            DealerMeetingQuotaAllocationActivity::class.java
                        ).putExtra("meeting_id", goodLists[position].meeting_id)
                    )
                } else {
                    startActivity(
                        Intent(this, LoginActivity2::class.java).putExtra(
                            "from_class",
                            "HomeFragment"
                        )
                    )
                }
            }
            // For a logged-in user this branch does nothing. Otherwise it opens the login screen.
            R.id.tv_management -> {
                if (!TextUtils.isEmpty(MyApplication.userId) && MyApplication.userId != "0") {
                } else {
                    startActivity(
                        Intent(this, LoginActivity2::class.java).putExtra(
                            "from_class",
                            "HomeFragment"
                        )
                    )
                    return
                }
            }
            // Unlike the other branches, the detail screen opens without a login check.
            R.id.tv_item22 -> {
                startActivity(
                    Intent(this, DealerMeetingDetailActivity::class.java).putExtra(
                        "meeting_id",
                        goodLists[position].meeting_id
                    )
                )
            }
            else -> {}
        }
    }

    /**
     * Undoes the registration made in initParams. Any exception from EventBus is ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * EventBus delivers on the main thread. Only the "dealer_return" tag is handled, and other
     * tags and a null tag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "dealer_return" -> {
                    refreshOrderList()
                }
            }
        }
    }

    private fun refreshOrderList() {
    }

    /**
     * The toolbar title comes from a string resource id.
     */
    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_338
    }
}
