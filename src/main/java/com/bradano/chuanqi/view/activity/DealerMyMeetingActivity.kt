/*
 * Shows a dealer's meeting list as five tabs. Each tab is a DealerMyMeetingFragment built with a
 * status type and the optional class_name from the launch bundle, paged by a ViewPager that is
 * linked to a TabLayout with custom tab views. The screen broadcasts a "refresh_order_list"
 * BusEvent whenever it resumes or receives a new intent. It also listens on EventBus: a
 * "myMeetingDel" event with an id opens a bottom confirmation dialog, and confirming posts a
 * delete request that broadcasts the refresh again on code 200. Registration starts in initParams
 * and ends in onDestroy.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.fragment.DealerMyMeetingFragment
import com.bradano.chuanqi.view.view.MainListItemDialog
import java.util.TreeMap
import kotlinx.android.synthetic.main.activity_my_meeting_dealer.*
import kotlinx.android.synthetic.main.view_stub_shopcar_item.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerMyMeetingActivity : ToolbarActivity(), TabLayout.OnTabSelectedListener {

    private lateinit var commonPageAdapter: CommonPageAdapter2
    /**
     * Filled once in initList, in the same order as titles, so that index i of each list describes
     * the same tab.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    private var titles: MutableList<String> = ArrayList()

    private var delDialog: MainListItemDialog? = null

    /**
     * An activity that is reused for a new launch does not go through initList again, so the lists
     * are only asked to reload.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        refreshOrderList()
    }

    /**
     * onResume also runs right after the first creation, so a refresh is broadcast on every return
     * to this screen.
     */
    override fun onResume() {
        super.onResume()
        refreshOrderList()
    }

    private fun refreshOrderList() {
        val event = BusEvent()
        event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(event)
    }


    override fun getLayoutResource(): Int {
        return R.layout.activity_my_meeting_dealer
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_235

    }

    /**
     * The isRegistered check stops a second registration, which EventBus would reject.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initList()
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    /**
     * Stays empty unless the launch bundle holds a non-empty "class_name". The same value is
     * passed to every tab's fragment.
     */
    private var class_name = ""
    private fun initList() {

        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("class_name"))
        ) {
            class_name = bundle!!.getString("class_name")!!
        }

        titles.add(getString(R.string.txt_order_all))
        titles.add(getString(R.string.txt_mm_text_254))
        titles.add(getString(R.string.txt_mm_text_255))
        titles.add(getString(R.string.txt_order_already_finish))
        titles.add(getString(R.string.txt_mm_text_256))

        // The types property is already set by the time this runs, because property initializers
        // finish before initParams is called. Its five values "0" to "4" pair by index with the
        // five titles.
        for (i in types) {
            val fragment = DealerMyMeetingFragment.getInstance(i, class_name)
            fragments.add(fragment)
        }

        commonPageAdapter = CommonPageAdapter2(
            supportFragmentManager,
            fragments, titles
        )
        viewPager.adapter = commonPageAdapter
        // A limit equal to the page count keeps all five fragments alive, so switching tabs does
        // not rebuild them.
        viewPager.offscreenPageLimit = fragments.size
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.setTabRippleColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
        )
        // Must run after setupWithViewPager, because getTabAt only returns tabs once the TabLayout
        // is linked to the adapter.
        setTabView("")
        tabLayout.addOnTabSelectedListener(this)
    }

    private fun setTabView(msg: String) {
        for (i in titles.indices) {
            val customView = tabLayout.getTabAt(i)
            customView!!.customView = commonPageAdapter.getCustomTabView(i, this)
            // Only tab 0 gets the selected icon and pink text at start. This matches the
            // ViewPager's initial page, and later changes go through onTabSelected.
            if (i == 0) {
                val iv_item = customView.customView!!.findViewById<ImageView>(R.id.iv_item)
                val tv_item = customView.customView!!.findViewById<TextView>(R.id.tv_item)
                iv_item.setImageResource(R.mipmap.ic_tab_alls)
                tv_item.setTextColor(ContextCompat.getColor(this, R.color.pink))
            }
        }
    }


    private val types = mutableListOf<String>("0", "1", "2", "3", "4")


    /**
     * Fills the toolbar's view stub with the shop-car item layout. The tv_edit_product button is
     * labelled for after-sales and then hidden, so its click path only matters if something makes
     * it visible.
     */
    override fun onToolbarCreated() {
        viewStub.layoutResource = R.layout.view_stub_shopcar_item
        viewStub.inflate()


        tv_edit_product.text = getString(R.string.txt_order_after_sales)
        tv_edit_product.visibility = View.GONE
        tv_edit_product.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this, R.color.gray_33
                )
            )
        )
        tv_edit_product.setOnClickListener(this)
    }


    /**
     * Calls super first so that the base class can handle its own toolbar clicks.
     */
    override fun onClick(v: View) {
        super.onClick(v)

        if (v === tv_edit_product) {
            openActivity(
                ApplyAfterSalesActivity::class.java
            )
        }
    }


    /**
     * The adapter restyles the tab views to mark the chosen position; it receives the titles and
     * the tabLayout to do this.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        commonPageAdapter.setCustomTabView(
            tab!!.position,
            this,
            titles,
            tabLayout
        )
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Builds the delete confirmation dialog lazily. A layout inflation failure returns before
     * anything is shown.
     */
    private fun DelToastView(data: String) {
        val view: View
        try {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_hnint, null, false)
            // The dialog is created only once and reused by later calls. It opens at the bottom
            // and can be cancelled by back press or by an outside touch.
            if (delDialog == null) {
                delDialog = MainListItemDialog(
                    this,
                    view,
                    true,
                    Gravity.BOTTOM,
                    R.style.DialogBottomEnter
                )
                view.bringToFront()
                delDialog!!.setCancelable(true)
                delDialog!!.setCanceledOnTouchOutside(true)
            }
        } catch (e: Exception) {
            return
        }
        try {
            delDialog!!.show()
            val cancel: TextView = view.findViewById(R.id.tv_hint_1)
            val msg: TextView = view.findViewById(R.id.cb_service_rules)
            val qu: TextView = view.findViewById(R.id.tv_hint_2)

            msg.text = getString(R.string.txt_mm_text_294)
            qu.text = getString(R.string.txt_item_q_)

            cancel.setOnClickListener {
                this.delDialog!!.dismiss()
            }

            // Confirming deletes the meeting whose id is held in apply_id, which the
            // "myMeetingDel" event set just before this dialog opened.
            qu.setOnClickListener {
                setMyeetingDel(apply_id)
                this.delDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var apply_id = ""

    /**
     * Sends a delete request for goodid as the current user. onDialogStart is paired with
     * onDialogEnd in both callbacks.
     */
    private fun setMyeetingDel(goodid: String) {
        // Without a logged-in user id, nothing is sent and no loading dialog is opened.
        if (TextUtils.isEmpty(MyApplication.userId)) return
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        // An empty id is left out of the map rather than sent as an empty value.
        if (!TextUtils.isEmpty(goodid)) map["apply_id"] = goodid
        onDialogStart()
        RetrofitUtilsDealer.getLiveInstanceV()!!.create(
            VCommonApi::class.java
        ).myMeetingSetdelMeeting(
            UrlConstant.putAddConstantParams(map)
        )
            .enqueue(object : Callback<BaseBean> {
                override fun onResponse(
                    call: Call<BaseBean>,
                    response: Response<BaseBean>
                ) {
                    onDialogEnd()
                    try {
                        // Any response body's msg is shown as a toast. Only code 200 also
                        // broadcasts the list refresh. A null body throws inside the try, and the
                        // catch block swallows it.
                        if (response.body()!!.code == 200) {
                            val event = BusEvent()
                            event.mTarget = "refresh_order_list"
                            EventBusUtil.sendEvent(event)
                            ToastUtils.showToast(
                                this@DealerMyMeetingActivity,
                                response.body()!!.msg
                            )
                        } else ToastUtils.showToast(
                            this@DealerMyMeetingActivity,
                            response.body()!!.msg
                        )
                    } catch (e: Exception) {
                    }
                }

                // On a network failure, only the loading dialog is closed; no toast is shown.
                override fun onFailure(
                    call: Call<BaseBean>,
                    t: Throwable
                ) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * Unregisters from EventBus and closes a dialog that is still showing, so no events or windows
     * outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
            delDialog?.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Runs on the main thread, so the dialog and refresh can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        when (event.tag) {
            "returnrealverify.html" -> {
                refreshOrderList()
            }

            "myMeetingDel" -> {
                // Clearing first means an event without a message leaves apply_id empty. In that
                // case no dialog opens.
                apply_id = ""
                if (event.mMsg != null) {
                    apply_id = event.mMsg as String
                    DelToastView(apply_id)
                }
            }

            "IncomingGoodsManagementActivity" -> refreshOrderList()

        }
    }
}
