/*
 * Shows a dealer's inventory split into three pages (all, offline, third-party) that the user
 * picks with three card views, keeping the cards, the pager and the amount labels in step. On
 * startup it draws the counts cached in the "user" shared preferences, then asks the server for
 * the user's status, writes each returned field back into those preferences and redraws the counts
 * from them. The card click handlers, the hidden TabLayout listener and onItemClick all write
 * TabPosition, which the refresh button reads to decide what to redraw. EventBus messages from
 * elsewhere can close the screen or overwrite the amount and frozen-inventory labels.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.TabItemBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DefaultArticleBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.fragment.DealerInventoryAllGoodsFragment
import com.bradano.chuanqi.view.fragment.DealerInventoryGoodsFragment
import com.bradano.chuanqi.view.fragment.DealerInventoryStogGoodsFragment
import com.bradano.chuanqi.view.view.CustomViewPager
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerInventoryGoodsActivity : ToolbarActivity(), TabLayout.OnTabSelectedListener, BaseRvAdapter.OnItemClickListener {

    /**
     * Index of the selected page and card: 0 all, 1 offline, 2 third-party; written by initList,
     * setTab, onItemClick and onTabSelected, and read by the refresh branch of onClick.
     */
    var TabPosition = 0
    var Tdialog: MainListItemDialog? = null
    private lateinit var commonPageAdapter: CommonPageAdapter
    /**
     * Built in initParams; GetUpdateUserStatus and updateStock dereference it with !!, so they
     * depend on initParams having run first.
     */
    private var vCommonApi: VCommonApi? = null
    val REQUEST_STOCK_QUANTITY_S = 51256
    val REQUEST_STOCK_QUANTITY_W = 51258

    /**
     * Passed to every fragment factory in initList; nothing in this class changes it from the
     * empty string.
     */
    private var class_name: String = ""

    private val fragments: MutableList<Fragment> = arrayListOf()
    private val titles: MutableList<String> = arrayListOf()
    /**
     * One entry per page, in pager order; initList picks the fragment class by these values, so
     * the list's size fixes the page count and the pager's off-screen limit.
     */
    private val types: MutableList<String> = arrayListOf("0", "1", "2")

    /**
     * Copies of the cached counts under delivery_number_, real_number_ and virtual_number_,
     * reloaded from preferences each time a handler redraws the amount label.
     */
    var delivery_number: String = ""
    var real_number: String = ""
    var virtual_number: String = ""

    /**
     * A new intent for a running instance does not re-read tabId or rebuild the pages; it only
     * broadcasts the refresh event.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        refreshOrderList()
    }

    /**
     * Posts a BusEvent with mTarget set and tag left as BusEvent's default, while the Event
     * handler below switches on tag.
     */
    private fun refreshOrderList() {
        val mBusEvent = BusEvent()
        mBusEvent.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(mBusEvent)
    }

    /**
     * Registers for EventBus before anything can post to this screen; the isRegistered check keeps
     * a second call from throwing, since EventBus rejects duplicate registration.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        findViewById<TextView>(R.id.tv_submit2).visibility = View.GONE
        findViewById<TextView>(R.id.tv_submit3).visibility = View.VISIBLE
    }

    /**
     * 初始化库存分类页与数量
     */
    private fun initList() {
        // onClick chooses what tv_submit does by comparing its current text against string
        // resources, so this text selects the pickup-entrance branch.
        findViewById<TextView>(R.id.tv_submit).text = (getString(R.string.txt_pickup_operation_entrance))
        try {
            if (intent != null) {
                // A missing extra makes !! throw and a non-numeric one makes toInt throw; the
                // empty catch swallows both and TabPosition keeps 0. For example, tabId "2" opens
                // on the third-party page.
                val tag = intent.getStringExtra("tabId")!!
                if (!TextUtils.isEmpty(tag)) {
                    TabPosition = tag.toInt()
                }
            }
        } catch (e: Exception) {
        }
        //初始化tabLayout
        titles.add(getString(R.string.txt_all))
        titles.add(getString(R.string.txt_offline_inventory))
        titles.add(getString(R.string.txt_third_party_inventory))
        // Maps type "0" to the all-goods fragment, "1" to the offline one and any other value to
        // the third-party one, each given its type and class_name.
        for (i in types.indices) {
            if (types[i] == "0") {
                fragments.add(DealerInventoryAllGoodsFragment.getInstance(types[i], class_name))
            } else if (types[i] == "1") {
                fragments.add(DealerInventoryGoodsFragment.getInstance(types[i], class_name))
            } else {
                fragments.add(DealerInventoryStogGoodsFragment.getInstance(types[i], class_name))
            }
        }
        commonPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        findViewById<CustomViewPager>(R.id.viewPager).adapter = commonPageAdapter
        // Keeping as many off-screen pages as there are fragments (3) means switching cards never
        // destroys a page's fragment.
        findViewById<CustomViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size
        // Links the TabLayout to the pager, so each change of pager page selects the matching tab
        // and reaches onTabSelected, which calls setTab even though the TabLayout is hidden below.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<CustomViewPager>(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabLayout).tabRippleColor =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit3).setOnClickListener(this)

        // Cached values from the last successful status call, each defaulting to "0" when never
        // stored.
        delivery_number =
                SharePrefsUtils.get(this, "user", "delivery_number_", "0")//在途库存
        real_number =
                SharePrefsUtils.get(this, "user", "real_number_", "0")//已确认收货库存
        virtual_number =
                SharePrefsUtils.get(this, "user", "virtual_number_", "0")//待提货库存
        findViewById<TextView>(R.id.tv_amount).text =
                (getString(R.string.txt_amount) + "：" + 0)
        findViewById<TextView>(R.id.tv_amount).text =
                (getString(R.string.txt_amount) + "：" + real_number)
        val real_number1 =
                SharePrefsUtils.get(this, "user", "real_number_", "0")//已确认收货库存
        val virtual_number1 =
                SharePrefsUtils.get(this, "user", "virtual_number_", "0")//待提货库存
        var total: Int = 0
        // Only sums when both strings are non-empty; a non-numeric value makes parseInt throw, and
        // no catch surrounds this call. Example: real_number_ "3" and virtual_number_ "5" give
        // total 8.
        if (!TextUtils.isEmpty(real_number1) && !TextUtils.isEmpty(virtual_number1)) {
            total = Integer.parseInt(real_number1) + Integer.parseInt(virtual_number1)
        }

        // Highlights the starting card before the cards get their listeners; the card listeners
        // are routed through onClick.
        setTab(TabPosition)
        //tab点击事件
        findViewById<ConstraintLayout>(R.id.cl_item_all).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_item_third_part).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_item_offline).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_all_count).text =
                (total.toString())
        // Of the three writes to tv_amount in this method, this one comes last, so the label
        // starts as the total, e.g. "<amount>：8".
        findViewById<TextView>(R.id.tv_amount).text =
                (getString(R.string.txt_amount) + "：" + total.toString())
        findViewById<TextView>(R.id.tv_offline_count).text =
                (real_number1)
        findViewById<TextView>(R.id.tv_third_part_count).text =
                (virtual_number1)
        // Rows used by onItemClick to flag the chosen item: all with the total, offline with
        // real_number_, third-party with delivery_number_.
        orders.add(
                TabItemBean(
                        "0",
                        getString(R.string.txt_all),
                        total.toString()
                )
        )
        orders.add(
                TabItemBean(
                        "0",
                        getString(R.string.txt_offline_inventory),
                        real_number1
                )
        )
        // This entry carries delivery_number, whereas the third-party card above shows
        // virtual_number1.
        orders.add(
                TabItemBean(
                        "0",
                        getString(R.string.txt_third_party_inventory),
                        delivery_number//在途库存
                )
        )
        // The custom cards stand in for the tab strip, so the TabLayout stays linked to the pager
        // but is not shown.
        findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        // Selecting a page fires onTabSelected through the TabLayout link, which calls setTab
        // again with the same position.
        findViewById<CustomViewPager>(R.id.viewPager).currentItem = TabPosition
        // Runs after the cached counts are drawn, so the screen shows stored values first and is
        // redrawn when the server replies.
        GetUpdateUserStatus()
    }

    /**
     * 获取用户状态
     */
    private fun GetUpdateUserStatus() {
        // The map is built before the userId check; an empty userId returns without any request
        // being sent.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        val mCall =
                vCommonApi!!.updateUserStatus(map)!!
        // Fetches the user's status; on a 200 reply, non-empty fields go into the "user"
        // preferences and the count views are redrawn from them.
        mCall.enqueue(object : Callback<updateUserStatusBean> {

            override fun onResponse(
                    call: Call<updateUserStatusBean>,
                    response: Response<updateUserStatusBean>
            ) {
                // Called before the body is read, so it runs even when the code below throws.
                onDialogEnd()
                // A null body or null data makes !! throw; the empty catch drops the remaining
                // writes and the redraw, leaving the earlier stored values and views.
                try {
                    if (response.body()!!.code == 200) {

                        // Status "0" stores tourist_mode "0" and returns before any other field is
                        // saved or any view is redrawn; the stored "status" key is therefore not
                        // set to "0" here.
                        if (response.body()!!.data!!.status == "0") {
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "tourist_mode", "0"
                            )
                            return
                        }
                        // Each field below is stored only when non-empty, so an empty or missing
                        // value in the reply keeps whatever was stored before under that key.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.tencent_return_order_audit_number))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "tencent_return_order_audit_number",
                                    (response.body()!!.data!!.tencent_return_order_audit_number)
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_daan_sign))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "is_daan_sign_",
                                    response.body()!!.data!!.is_daan_sign
                            )

                        if (!TextUtils.isEmpty(response.body()!!.data!!.use_sign_system))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "use_sign_system_",
                                    response.body()!!.data!!.use_sign_system
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.delivery_number))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "delivery_number_",
                                    response.body()!!.data!!.delivery_number
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.rank_name))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "rank_name_",
                                    response.body()!!.data!!.rank_name
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_manage_dealers))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "is_manage_dealers",
                                    response.body()!!.data!!.is_manage_dealers
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.real_number))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "real_number_",
                                    response.body()!!.data!!.real_number
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.virtual_number))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "virtual_number_",
                                    response.body()!!.data!!.virtual_number
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.minimum_quantity))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "minimum_quantity_",
                                    response.body()!!.data!!.minimum_quantity
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.stock_number))
                            SharePrefsUtils.put(
                                this@DealerInventoryGoodsActivity,
                                "user",
                                "stock_number_",
                                response.body()!!.data!!.stock_number
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.limit_number))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "limit_number_",
                                    response.body()!!.data!!.limit_number
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.rank_id))
                            SharePrefsUtils.put(
                                this@DealerInventoryGoodsActivity,
                                "user",
                                "rank_id_",
                                response.body()!!.data!!.rank_id
                            )
                        // Stored under "userId" with no trailing underscore, unlike most of the
                        // count keys.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.user_id))
                            SharePrefsUtils.put(
                                this@DealerInventoryGoodsActivity,
                                "user",
                                "userId",
                                response.body()!!.data!!.user_id
                            )
                        // Reached only for statuses other than "0", which returned earlier.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.status))
                            SharePrefsUtils.put(
                                this@DealerInventoryGoodsActivity,
                                "user",
                                "status",
                                response.body()!!.data!!.status
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_real_verification))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "is_real_verification",
                                    response.body()!!.data!!.is_real_verification
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_first_login))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "is_first_login",
                                    response.body()!!.data!!.is_first_login
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_parent_sign))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "is_parent_sign",
                                    response.body()!!.data!!.is_parent_sign
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_upload_auth))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "is_upload_auth",
                                    response.body()!!.data!!.is_upload_auth
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.auth_file))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "auth_file",
                                    response.body()!!.data!!.auth_file
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_selling))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "is_selling",
                                    response.body()!!.data!!.is_selling
                            )
                        if (!TextUtils.isEmpty(response.body()!!.data!!.parent_id))
                            SharePrefsUtils.put(
                                    this@DealerInventoryGoodsActivity,
                                    "user",
                                    "parent_id_",
                                    response.body()!!.data!!.parent_id
                            )

                        // Reads back from preferences rather than the reply, so a field the server
                        // left empty is drawn from its previously stored value.
                        delivery_number =
                                SharePrefsUtils.get(this@DealerInventoryGoodsActivity, "user", "delivery_number_", "0")//在途库存
                        real_number =
                                SharePrefsUtils.get(
                                        this@DealerInventoryGoodsActivity,
                                        "user",
                                        "real_number_",
                                        "0"
                                )//已确认收货库存
                        virtual_number =
                                SharePrefsUtils.get(this@DealerInventoryGoodsActivity, "user", "virtual_number_", "0")//待提货库存
                        // Same sum as initList, but here a non-numeric count is caught by the
                        // surrounding try, and the redraw below is skipped.
                        var total: Int = 0
                        if (!TextUtils.isEmpty(real_number) && !TextUtils.isEmpty(virtual_number)) {
                            total = Integer.parseInt(real_number) + Integer.parseInt(virtual_number)
                        }
                        findViewById<TextView>(R.id.tv_all_count).text =
                                (total.toString())
                        findViewById<TextView>(R.id.tv_amount).text =
                                (getString(R.string.txt_amount) + "：" + total.toString())
                        findViewById<TextView>(R.id.tv_offline_count).text =
                                (real_number)
                        findViewById<TextView>(R.id.tv_third_part_count).text =
                                (virtual_number)
                    }
                } catch (e: Exception) {

                }
            }

            // A failed request only ends the dialog; the counts drawn from the cache stay on
            // screen.
            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Redraws the three cards for a selected index and stores it in TabPosition. An index outside
     * 0..2 leaves every card in the unselected style.
     */
    private fun setTab(tabPosition: Int) {
        TabPosition = tabPosition
        // Resets every card to the unselected style first (white background, black labels, pink
        // counts), so only the card chosen below ends up highlighted.
        findViewById<ConstraintLayout>(R.id.cl_item_all).setBackgroundResource(R.drawable.white_background_10r_1b)
        findViewById<ConstraintLayout>(R.id.cl_item_third_part).setBackgroundResource(R.drawable.white_background_10r_1b)
        findViewById<ConstraintLayout>(R.id.cl_item_offline).setBackgroundResource(R.drawable.white_background_10r_1b)

        findViewById<TextView>(R.id.tv_third_part_).setTextColor(
                ContextCompat.getColor(
                        this@DealerInventoryGoodsActivity,
                        R.color.black
                )
        )
        findViewById<TextView>(R.id.tv_offline_).setTextColor(
                ContextCompat.getColor(
                        this@DealerInventoryGoodsActivity,
                        R.color.black
                )
        )

        findViewById<TextView>(R.id.tv_all_).setTextColor(
                ContextCompat.getColor(
                        this@DealerInventoryGoodsActivity,
                        R.color.black
                )
        )

        findViewById<TextView>(R.id.tv_third_part_count).setTextColor(
                ContextCompat.getColor(
                        this@DealerInventoryGoodsActivity,
                        R.color.pink
                )
        )
        findViewById<TextView>(R.id.tv_offline_count).setTextColor(
                ContextCompat.getColor(
                        this@DealerInventoryGoodsActivity,
                        R.color.pink
                )
        )
        findViewById<TextView>(R.id.tv_all_count).setTextColor(
                ContextCompat.getColor(
                        this@DealerInventoryGoodsActivity,
                        R.color.pink
                )
        )

        findViewById<TextView>(R.id.tv_third_part).setTextColor(
                ContextCompat.getColor(
                        this@DealerInventoryGoodsActivity,
                        R.color.black
                )
        )
        findViewById<TextView>(R.id.tv_offline).setTextColor(
                ContextCompat.getColor(
                        this@DealerInventoryGoodsActivity,
                        R.color.black
                )
        )

        findViewById<TextView>(R.id.tv_all).setTextColor(
                ContextCompat.getColor(
                        this@DealerInventoryGoodsActivity,
                        R.color.black
                )
        )

        // Highlights the chosen card with a pink background and white label, count and suffix
        // text.
        when (tabPosition) {
            0 -> {
                findViewById<TextView>(R.id.tv_all).setTextColor(
                        ContextCompat.getColor(
                                this@DealerInventoryGoodsActivity,
                                R.color.white
                        )
                )
                findViewById<TextView>(R.id.tv_all_count).setTextColor(
                        ContextCompat.getColor(
                                this@DealerInventoryGoodsActivity,
                                R.color.white
                        )
                )
                findViewById<TextView>(R.id.tv_all_).setTextColor(
                        ContextCompat.getColor(
                                this@DealerInventoryGoodsActivity,
                                R.color.white
                        )
                )
                findViewById<ConstraintLayout>(R.id.cl_item_all).setBackgroundResource(R.drawable.pink_background_10r)
            }
            1 -> {
                findViewById<TextView>(R.id.tv_offline).setTextColor(
                        ContextCompat.getColor(
                                this@DealerInventoryGoodsActivity,
                                R.color.white
                        )
                )
                findViewById<TextView>(R.id.tv_offline_count).setTextColor(
                        ContextCompat.getColor(
                                this@DealerInventoryGoodsActivity,
                                R.color.white
                        )
                )
                findViewById<TextView>(R.id.tv_offline_).setTextColor(
                        ContextCompat.getColor(
                                this@DealerInventoryGoodsActivity,
                                R.color.white
                        )
                )
                findViewById<ConstraintLayout>(R.id.cl_item_offline).setBackgroundResource(R.drawable.pink_background_10r)

            }


            2 -> {
                findViewById<TextView>(R.id.tv_third_part).setTextColor(
                        ContextCompat.getColor(
                                this@DealerInventoryGoodsActivity,
                                R.color.white
                        )
                )
                findViewById<TextView>(R.id.tv_third_part_count).setTextColor(
                        ContextCompat.getColor(
                                this@DealerInventoryGoodsActivity,
                                R.color.white
                        )
                )
                findViewById<TextView>(R.id.tv_third_part_).setTextColor(
                        ContextCompat.getColor(
                                this@DealerInventoryGoodsActivity,
                                R.color.white
                        )
                )
                findViewById<ConstraintLayout>(R.id.cl_item_third_part).setBackgroundResource(R.drawable.pink_background_10r)
            }
        }

    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    /**
     * Row-click callback from BaseRvAdapter: flags the clicked row in orders, sets TabPosition and
     * redraws the labels for that page.
     */
    override fun onItemClick(itemView: View, position: Int) {
        // orders is a non-null val, so only the size check matters; a position at or past its size
        // makes orders[position] throw.
        if (orders != null && orders.size > 0) {
            for (i in 0 until orders.size) {
                orders[i].is_select = false
            }
            orders[position].is_select = true
        }
        // Only the stored position changes here; this handler does not move the pager or call
        // setTab.
        TabPosition = position
        when (position) {
            0 -> {
                val real_number1 =
                        SharePrefsUtils.get(this, "user", "real_number_", "0")//已确认收货库存
                val virtual_number1 =
                        SharePrefsUtils.get(this, "user", "virtual_number_", "0")//待提货库存
                var total: Int = 0
                if (!TextUtils.isEmpty(real_number1) && !TextUtils.isEmpty(virtual_number1)) {
                    total = Integer.parseInt(real_number1) + Integer.parseInt(virtual_number1)
                }
                Handler().postDelayed({ }, 100)
            }

            // Offline page: hides the frozen label and shows the cached real_number_ as the
            // amount.
            1 -> {
                Handler().postDelayed({ }, 100)
                findViewById<TextView>(R.id.tv_freeze_inventory).visibility = View.GONE
                try {
                    delivery_number =
                            SharePrefsUtils.get(this, "user", "delivery_number_", "0")//在途库存
                    real_number = SharePrefsUtils.get(this, "user", "real_number_", "0")//已确认收货库存
                    virtual_number =
                            SharePrefsUtils.get(this, "user", "virtual_number_", "0")//待提货库存
                    findViewById<TextView>(R.id.tv_amount).text =
                            (getString(R.string.txt_amount) + "：" + 0)
                    findViewById<TextView>(R.id.tv_amount).text =
                            (getString(R.string.txt_amount) + "：" + real_number)
                } catch (e: Exception) {
                }
            }
            // Third-party page: both labels are reset to zero and shown, waiting for an
            // inventory_total_number event to fill them in.
            2 -> {
                Handler().postDelayed({ }, 100)

                findViewById<TextView>(R.id.tv_amount).text =
                        (getString(R.string.txt_physical_inventory) + "：" + 0)
                findViewById<TextView>(R.id.tv_freeze_inventory).text =
                        (getString(R.string.txt_frozen_inventory) + "：" + 0)
                findViewById<TextView>(R.id.tv_submit).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_freeze_inventory).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sends the stock request used on first load and by the refresh button; the reply only ends
     * the dialog and stops the pull-to-refresh animations.
     */
    private fun updateStock() {
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        // The update_stock flag is added only when is_admin_login is exactly "0"; an empty or
        // other value leaves it out.
        if (!TextUtils.isEmpty(MyApplication.is_admin_login) && MyApplication.is_admin_login == "0")
            map["update_stock"] = "1"
        // The safe call yields null when vCommonApi is unset, and the following !! then throws
        // before any request is queued.
        vCommonApi?.sellManageOld(UrlConstant.putAddConstantParams(map))!!
                .enqueue(object : Callback<sellManageBean2> {
                    override fun onResponse(
                            call: Call<sellManageBean2>,
                            response: Response<sellManageBean2>
                    ) {
                        onDialogEnd()
                        // The findViewById check guards against a layout that has no pull_layout
                        // view, so finishRefresh and finishLoadMore are not called on null.
                        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                        }
                        try {
                            // The body is read only inside the try, so a null body is swallowed
                            // here.
                            if (response.body()!!.code == 200) {
                            }
                        } catch (e: Exception) {

                        }
                    }

                    // Failure does the same cleanup as success, also inside a try.
                    override fun onFailure(call: Call<sellManageBean2>, t: Throwable) {
                        try {
                            onDialogEnd()
                            if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                            }
                        } catch (e: Exception) {
                        }

                    }
                })
    }

    /**
     * Declared after the methods, but as a property initializer it is created during construction,
     * before initList fills it.
     */
    private val orders = arrayListOf<TabItemBean>()

    /**
     * Supplies the content layout for ToolbarActivity; every findViewById in this class looks up
     * views from it or from the toolbar stub.
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_inventory_gooods_dealer
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_inventory
    }

    /**
     * Fills the toolbar's view stub with the action layout, shows the refresh icon and keeps the
     * after-sales text hidden while still wiring both to onClick.
     */
    override fun onToolbarCreated() {
        // The layout has to be set before inflate(), because a ViewStub can be inflated only once.
        viewStub.layoutResource = R.layout.view_stub_shopcar_item
        viewStub.inflate()
        findViewById<ImageView>(R.id.iv_function).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_edit_product).text =
                (getString(R.string.txt_order_after_sales))
        findViewById<TextView>(R.id.tv_edit_product).visibility = View.GONE
        findViewById<TextView>(R.id.tv_edit_product).setTextColor(
                ColorStateList.valueOf(
                        ContextCompat.getColor(
                                this,
                                R.color.gray_33
                        )
                )
        )
        findViewById<TextView>(R.id.tv_edit_product).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_function).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_function).setImageResource(R.mipmap.ic_all_reset2)
    }

    /**
     * initList runs before updateStock, so the pages and cached counts are in place before the
     * stock request is sent.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        initList()
        updateStock()
    }

    /**
     * Identifies the clicked view by comparing it with the result of findViewById for each id in
     * turn; the first match wins.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        // The refresh icon: sends the stock request and redraws the labels for whichever page
        // TabPosition names.
        if (v == findViewById<ImageView>(R.id.iv_function)) {
            // Branch 1 draws the cached real_number_; branch 2 resets both labels to zero until an
            // event supplies the values.
            when (TabPosition) {
                0 -> {
                    updateStock()
                    Handler().postDelayed({ }, 100)
                    findViewById<TextView>(R.id.tv_freeze_inventory).visibility = View.GONE
                }
                1 -> {
                    updateStock()
                    Handler().postDelayed({ }, 100)
                    findViewById<TextView>(R.id.tv_freeze_inventory).visibility = View.GONE
                    try {
                        delivery_number =
                                SharePrefsUtils.get(this, "user", "delivery_number_", "0")//在途库存
                        real_number = SharePrefsUtils.get(this, "user", "real_number_", "0")//已确认收货库存
                        virtual_number =
                                SharePrefsUtils.get(this, "user", "virtual_number_", "0")//待提货库存
                        findViewById<TextView>(R.id.tv_amount).text =
                                (getString(R.string.txt_amount) + "：" + 0)
                        findViewById<TextView>(R.id.tv_amount).text =
                                (getString(R.string.txt_amount) + "：" + real_number)
                    } catch (e: Exception) {
                    }

                }
                2 -> {
                    updateStock()
                    Handler().postDelayed({ }, 100)
                    findViewById<TextView>(R.id.tv_freeze_inventory).text =
                            (getString(R.string.txt_frozen_inventory) + "：" + 0)
                    findViewById<TextView>(R.id.tv_amount).text =
                            (getString(R.string.txt_physical_inventory) + "：" + 0)
                    findViewById<TextView>(R.id.tv_freeze_inventory).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_submit).visibility = View.VISIBLE
                }
            }
        } else if (v == findViewById<TextView>(R.id.tv_edit_product)) {
            // Reachable only while tv_edit_product is visible; onToolbarCreated hides it.
            openActivity(ApplyAfterSalesActivity::class.java)
        } else if (v == findViewById<TextView>(R.id.tv_submit2)) {
            // Pickup entry, shown only while the third-party card is selected.
            openActivity(DealerNewMyOrderPickUpActivity::class.java)
        } else if (v == findViewById<TextView>(R.id.tv_submit3)) {
            // Shown with the all and third-party cards and hidden with the offline card.
            openActivity(
                    DealerExpiredProductListActivity::class.java
            )
        } else if (v == findViewById<TextView>(R.id.tv_submit)){
            // Matches the button's current text against the two resources; text that equals
            // neither leaves the click with no effect.
            when (findViewById<TextView>(R.id.tv_submit).text) {
                getString(R.string.txt_reset_inventory) -> {
                    // Requests the default article of type "5"; the reply only ends the loading
                    // dialog.
                    ToastView("5")
                }
                getString(R.string.txt_pickup_operation_entrance) -> {
                    startActivity(
                            Intent(
                                    this,
                                    InventoryGoodsManagementActivity::class.java
                            )
                    )
                }
            }
        } else if (v == findViewById<ConstraintLayout>(R.id.cl_item_all)) {
            // Each card shows or hides the two secondary buttons: all shows submit3 and hides
            // submit2, offline hides both, third-party shows both.
            findViewById<TextView>(R.id.tv_submit3).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_submit2).visibility = View.GONE
            // Changing the page also selects the linked tab and reaches onTabSelected, which calls
            // setTab(0) as well.
            findViewById<CustomViewPager>(R.id.viewPager).currentItem = 0
            setTab(0)
            val real_number1 =
                    SharePrefsUtils.get(this, "user", "real_number_", "0")//已确认收货库存
            val virtual_number1 =
                    SharePrefsUtils.get(this, "user", "virtual_number_", "0")//待提货库存
            var total: Int = 0
            if (!TextUtils.isEmpty(real_number1) && !TextUtils.isEmpty(virtual_number1)) {
                total = Integer.parseInt(real_number1) + Integer.parseInt(virtual_number1)
            }
            Handler().postDelayed({ }, 100)
        } else if (v == findViewById<ConstraintLayout>(R.id.cl_item_offline)) {
            findViewById<TextView>(R.id.tv_submit2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_submit3).visibility = View.GONE
            // The offline card draws real_number_ as the amount and hides the frozen label.
            findViewById<CustomViewPager>(R.id.viewPager).currentItem = 1
            setTab(1)
            Handler().postDelayed({ }, 100)
            findViewById<TextView>(R.id.tv_freeze_inventory).visibility = View.GONE
            try {
                delivery_number = SharePrefsUtils.get(this, "user", "delivery_number_", "0")//在途库存
                real_number = SharePrefsUtils.get(this, "user", "real_number_", "0")//已确认收货库存
                virtual_number =
                        SharePrefsUtils.get(this, "user", "virtual_number_", "0")//待提货库存
                findViewById<TextView>(R.id.tv_amount).text =
                        (getString(R.string.txt_amount) + "：" + 0)
                findViewById<TextView>(R.id.tv_amount).text =
                        (getString(R.string.txt_amount) + "：" + real_number)
            } catch (e: Exception) {
            }

        } else if (v == findViewById<ConstraintLayout>(R.id.cl_item_third_part)) {
            findViewById<TextView>(R.id.tv_submit2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_submit3).visibility = View.VISIBLE
            findViewById<CustomViewPager>(R.id.viewPager).currentItem = 2
            setTab(2)
            Handler().postDelayed({ }, 100)
            findViewById<TextView>(R.id.tv_amount).text =
                    (getText(R.string.txt_physical_inventory).toString() + "：" + 0)
            findViewById<TextView>(R.id.tv_freeze_inventory).text =
                    (getText(R.string.txt_frozen_inventory).toString() + "：" + 0)
            findViewById<TextView>(R.id.tv_submit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_freeze_inventory).visibility = View.VISIBLE
            // Restores the pickup-entrance text, so the next tv_submit click opens inventory
            // management.
            findViewById<TextView>(R.id.tv_submit).text =
                (getText(R.string.txt_pickup_operation_entrance))
        }
    }

    /**
     * Calls the default-article endpoint for the given type; an empty type returns before the
     * dialog opens.
     */
    private fun ToastView(type: String) {
        if (TextUtils.isEmpty(type)) {
            return
        }
        // Opens the loading dialog; both callbacks below close it.
        onDialogStart()

        // Builds a separate API instance instead of reusing vCommonApi; the !! throws if
        // RetrofitUtilsDealer returns no Retrofit instance.
        val api =RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        api?.defaultArticle(type)!!.enqueue(object : Callback<DefaultArticleBean> {
            override fun onResponse(
                    call: Call<DefaultArticleBean>,
                    response: Response<DefaultArticleBean>
            ) {
                onDialogEnd()
            }

            override fun onFailure(call: Call<DefaultArticleBean>, t: Throwable) {
                onDialogEnd()
            }
        })

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * Unregisters from EventBus so the destroyed activity receives no more events; any exception
     * from the dialog dismissal is swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            Tdialog?.dismiss()
        } catch (e: Exception) {
        }
    }
    /**
     * Receives BusEvents on the main thread, so the view updates below run on the UI thread;
     * events whose tag is null are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun Event(event: BusEvent) {
        // The tag picks the action, while mTarget and mMsg carry the values to draw.
        if (event.tag != null) {
            when (event.tag) {
                "returnrealverify.html" -> {
                    // Three tags close this screen when posted from elsewhere.
                    finish()
                }
                "dealer_return" -> {
                    finish()
                }
                "IncomingGoodsManagementActivity" -> {
                    finish()
                }
                "inventory_total_number" -> {
                    // mTarget becomes the physical-inventory amount and mMsg the frozen amount;
                    // each label changes only when its value is present.
                    try {
                        if (!TextUtils.isEmpty(event.mTarget)) {
                            findViewById<TextView>(R.id.tv_amount).text =
                                    getText(R.string.txt_physical_inventory).toString() + "：" + event.mTarget
                        }
                        // Only null is checked here, so an empty mMsg still produces "<frozen>：".
                        if (event.mMsg != null) {
                            findViewById<TextView>(R.id.tv_freeze_inventory).text =
                                    getText(R.string.txt_frozen_inventory).toString() + "：" + event.mMsg
                        }

                    } catch (e: Exception) {

                    }
                }
                "inventory_total_number0" -> {
                    // Both numbered tags write mTarget under the plain amount label rather than
                    // the physical-inventory label.
                    try {
                        if (!TextUtils.isEmpty(event.mTarget)) {
                            findViewById<TextView>(R.id.tv_amount).text =
                                getText(R.string.txt_amount).toString() + "：" + event.mTarget
                        }
                    } catch (e: Exception) {

                    }
                }

                "inventory_total_number1" -> {
                    try {
                        if (!TextUtils.isEmpty(event.mTarget)) {
                            findViewById<TextView>(R.id.tv_amount).text =
                                getText(R.string.txt_amount).toString() + "：" + event.mTarget
                        }
                    } catch (e: Exception) {

                    }
                }
                "inventory_total_number_" -> {
                    // Reloads the three cached counts and shows real_number_ as the amount, the
                    // same redraw as the offline card.
                    try{
                        delivery_number = SharePrefsUtils.get(this, "user", "delivery_number_", "0")//在途库存
                        real_number = SharePrefsUtils.get(this, "user", "real_number_", "0")//已确认收货库存
                        virtual_number =
                                SharePrefsUtils.get(this, "user", "virtual_number_", "0")//待提货库存
                        findViewById<TextView>(R.id.tv_amount).text =
                                (getString(R.string.txt_amount) + "：" + 0)
                            findViewById<TextView>(R.id.tv_amount).text =
                                    (getString(R.string.txt_amount) + "：" + real_number)
                    }catch (e: Exception){}
                }
                "inventory_mun_reset" -> {
                    // mTarget "2" zeroes both labels and shows them with the submit button, the
                    // same reset the third-party card does; other values change nothing.
                    try {
                        if (!TextUtils.isEmpty(event.mTarget)) {
                            if (event.mTarget == "1") {

                            } else if (event.mTarget == "2") {
                                findViewById<TextView>(R.id.tv_amount).text =
                                        (getText(R.string.txt_physical_inventory).toString() + "：" + 0)
                                findViewById<TextView>(R.id.tv_freeze_inventory).text =
                                        (getText(R.string.txt_frozen_inventory).toString() + "：" + 0)
                                findViewById<TextView>(R.id.tv_submit).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_freeze_inventory).visibility = View.VISIBLE
                            }
                        }


                    } catch (e: Exception) {

                    }
                }

            }
        }
    }

    /**
     * Fires from the hidden TabLayout whenever the linked pager changes page, keeping TabPosition
     * and the card highlight in step; tab!! throws if the callback receives null.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        TabPosition = tab!!.position
        setTab(TabPosition)
    }
}
