/*
 * Shows a paged grid of gifts inside LivingActivity, lets the viewer pick one and sends it to the
 * server. init loads the gift list through Api.getGifts, splits it into pages of eight, gives each
 * page an inflated GridView with its own GiftGridViewAdapter, and hands the pages to the ViewPager
 * adapter. Taps on any grid go to onItemClick, which keeps one selection across all pages using
 * mPage from onPageSelected. The send button calls liveBtnSend, which posts the selected gift and,
 * on success, updates the host activity, plays the gift animation and sends a DanmuModel message.
 * onActivityCreated must set up views, temp and the pager adapter before init runs.
 */
package com.bradano.myliving.living

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.bradano.myliving.BaseApplication
import com.bradano.myliving.R
import com.bradano.myliving.base.BaseFragment
import com.bradano.myliving.intf.OnRequestDataListener
import com.bradano.myliving.living.ui.LivingActivity
import com.bradano.myliving.utils.Api
import com.bradano.myliving.view.GiftViewPager

import java.util.ArrayList

/**
 * Serves as its own grid item, button click and page change listener, so all three event sources
 * share the fields below.
 */
class GiftFragment : BaseFragment(), AdapterView.OnItemClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Host activity, cast from context in onActivityCreated; the callbacks and showGiftAnim1
     * dereference it with !!, so they need the fragment attached to a LivingActivity.
     */
    private var temp: LivingActivity? = null
    lateinit var app: BaseApplication
    /**
     * Count used for the animation and for continuousNum in the sent message; the request body
     * itself sends num as the string "1".
     */
    private val containueNum = 1
    private var giftCount: Int = 0
    private var mPagerAdapter: GiftViewPagerAdapter? = null
    private var mGiftViewPager: GiftViewPager? = null
    private val giftItems = ArrayList<GiftModel>()
    /**
     * Passed by reference to the pager adapter, so pages appended later by init appear after
     * notifyDataSetChanged; entry i here and in mGiftGridViewAdapterList belong to the same page
     * i.
     */
    private val gridItems = ArrayList<LinearLayout>()
    private val mGiftGridViewAdapterList = ArrayList<GiftGridViewAdapter>()
    /**
     * Number of pages of eight gifts, set when the gift list arrives; zero until then, so
     * onItemClick loops over nothing before loading.
     */
    private var mPageCount: Int = 0
    /**
     * Index of the currently selected ViewPager page.
     */
    private var mPage: Int = 0

    private fun findView() {
        mGiftViewPager = mRootView.findViewById<GiftViewPager>(R.id.gift_viewPager)
        // Looked up through getView(), which is non-null only once the view exists, as it is by
        // onActivityCreated.
        getView()!!.findViewById<Button>(R.id.live_btn_send).setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        findView()
        temp = context as LivingActivity?
        app = activity!!.application as BaseApplication
        mPagerAdapter = GiftViewPagerAdapter(gridItems)
        // The adapter starts over the still-empty gridItems; the pages are filled in
        // asynchronously by init.
        mGiftViewPager!!.adapter = mPagerAdapter
        mGiftViewPager!!.addOnPageChangeListener(this)

        mPage = 0
        mGiftViewPager!!.currentItem = 0

        getView()!!.findViewById<TextView>(R.id.gift_balances).text = app.balance
        // Runs last because it reads temp and later calls mPagerAdapter.
        init()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_gift
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        model = null
        // Read before any update, so it is the state before this tap: tapping a checked gift
        // clears model and unchecks it, tapping an unchecked one selects it.
        val isCheck = (parent.adapter as GiftGridViewAdapter).isChecked(position)
        model = if (isCheck) {
            null
        } else {
            parent.adapter.getItem(position) as GiftModel
        }

        // Clear the selection on every other page and toggle the tapped item on the current one
        for (i in 0 until mPageCount) {
            val pPageAdapter = mGiftGridViewAdapterList.get(i)
            if (i != mPage) {
                pPageAdapter.resetAll()
            } else {
                pPageAdapter.updateStatus(position, !isCheck)
            }
        }
    }

    /**
     * Currently selected gift; null means nothing is chosen, which liveBtnSend rejects with a
     * toast.
     */
    private var model: GiftModel? = null
    /**
     * Copies sender details from danmuModel and icon and id from giftModel into a GiftSendModel
     * and hands it to the activity for animation; giftModel must be non-null.
     */
    fun showGiftAnim1(temp: LivingActivity?, danmuModel: DanmuModel, giftModel: GiftModel?, num: Int) {
        val giftSendModel = GiftSendModel(num)
        giftSendModel.setGiftCount(num)
        giftSendModel.gift_id = giftModel!!.giftid
        giftSendModel.setUserId(danmuModel.getUserId())
        giftSendModel.setNickname(danmuModel.getUserName())
        giftSendModel.setSig(danmuModel.getContent())
        giftSendModel.setUserAvatarRes(danmuModel.getAvatar())
        giftSendModel.setGiftRes(giftModel.gifticon)

        temp!!.starGiftAnimation(giftSendModel)
    }

    fun liveBtnSend() {
        if (model == null) {
            toast("\u8bf7\u5148\u9009\u62e9\u8981\u8d60\u9001\u7684\u793c\u7269")
            return
        }
        // Captured so the success callback uses the gift that was actually sent, even if the
        // selection changes while the request runs.
        val sentModel = model
        val body = JSONObject()
        body["token"] = temp!!.getToken()
        body["room_id"] = temp!!.getRoomId()
        body["gift_id"] = model!!.giftid
        body["num"] = "1"
        // The button is disabled while the request runs so it cannot be sent twice; both the
        // success and failure callbacks enable it again, only while isActive() holds.
        getView()!!.findViewById<Button>(R.id.live_btn_send).text = "\u8d60\u9001\u4e2d"
        getView()!!.findViewById<Button>(R.id.live_btn_send).setBackgroundColor(-0x404041)
        getView()!!.findViewById<Button>(R.id.live_btn_send).isEnabled = false

        Api.sendGift(context, body, object : OnRequestDataListener {
            override fun requestSuccess(code: Int, data: JSONObject) {
                val model = sentModel
                if (isActive) {
                    getView()!!.findViewById<TextView>(R.id.tv_username).text = temp!!.live_user_nicename.text.toString()
                    getView()!!.findViewById<TextView>(R.id.tv_gift).text = model!!.giftname
                    getView()!!.findViewById<Button>(R.id.live_btn_send).text = "\u8d60\u9001"
                    getView()!!.findViewById<Button>(R.id.live_btn_send).setBackgroundColor(-0xbf7f)
                    getView()!!.findViewById<Button>(R.id.live_btn_send).isEnabled = true
                    // Parses the activity's gift total text as an Int and adds one, e.g. "4"
                    // becomes "5"; non-numeric text throws NumberFormatException.
                    val i = temp!!.live_gift_total.text.toString().toInt()+1
                    temp!!.live_gift_total.setText(i.toString())

                    val danmuModel = DanmuModel()
                    danmuModel.setType("2")
                    danmuModel.setUserLevel(temp!!.user_level)
                    danmuModel.setUserName(temp!!.user_nicename)
                    danmuModel.setAvatar(temp!!.avatar)
                    danmuModel.setUserId(temp!!.userId_2)
                    // Message text is built from fixed strings plus the gift name, matching the
                    // single gift sent.
                    danmuModel.setContent("\u8d60\u9001" + "1\u4e2a" + model!!.giftname )

                    val gift = JSONObject()
                    gift["gifticon"] = model!!.gifticon
                    gift["giftname"] = model!!.giftname
                    gift["needcoin"] = model!!.needcoin
                    gift["giftid"] = model!!.giftid
                    gift["continuous"] = model!!.continuous
                    gift["continuousNum"] = containueNum

                    // Gift details are wrapped under giftInfo in the message's extra data;
                    // totalEarn is sent as an empty string.
                    val other = JSONObject()
                    other["giftInfo"] = gift
                    other["totalEarn"] = ""
                    danmuModel.setOther(other)

                    // The local animation plays before the message goes out to others.
                    showGiftAnim1(temp, danmuModel, model, containueNum)
                    temp!!.sendMessage(danmuModel)
                }
            }

            override fun requestFailure(code: Int, msg: String) {
                // The toast is shown even when the fragment is no longer active; only the button
                // reset depends on isActive.
                toast(msg)
                if (isActive) {
                    getView()!!.findViewById<Button>(R.id.live_btn_send).text = "\u8d60\u9001"
                    getView()!!.findViewById<Button>(R.id.live_btn_send).setBackgroundColor(-0xbf7f)
                    getView()!!.findViewById<Button>(R.id.live_btn_send).isEnabled = true
                }
            }

        })
    }

    override fun onClick(view: View) {
        liveBtnSend()
    }

    private fun init() {
        // All three lists are cleared before loading, so a second call starts from empty lists
        // and the adapters are indexed by page from the start.
        giftItems.clear()
        gridItems.clear()
        mGiftGridViewAdapterList.clear()
        val body = JSONObject()
        body["token"] = temp!!.getToken()

        Api.getGifts(context, body, object : OnRequestDataListener {
            override fun requestSuccess(code: Int, data: JSONObject) {
                if (isActive) {
                    val jsonArray = data.getJSONArray("data")
                    // Total gift count, kept for the page count below.
                    giftCount = jsonArray.size
                    val size = jsonArray.size
                    for (i in 0 until size) {
                        val giftData = jsonArray.getJSONObject(i)
                        val modle = GiftModel()
                        modle.giftid = giftData.getString("giftid")
                        modle.continuous = giftData.getString("continuous")
                        modle.gifticon = giftData.getString("gifticon")
                        modle.giftname = giftData.getString("giftname")
                        modle.needcoin = giftData.getString("needcoin")
                        modle.setChecked(false)
                        giftItems.add(modle)
                    }
                    // Eight gifts per page
                    mPageCount = if (giftCount % 8 > 0) giftCount / 8 + 1 else giftCount / 8
                    for (j in 0 until mPageCount) {
                        val rootView = LayoutInflater.from(context).inflate(R.layout.gift_pager, null) as LinearLayout
                        val pagerAdapter = rootView.findViewById<GridView>(R.id.gift_grid)
                        // Page j covers indexes j*8 up to min((j+1)*8, size); with 17 gifts page 2
                        // holds only index 16. subList is a view over giftItems, not a copy.
                        val gridViewAdapter = GiftGridViewAdapter(context!!, giftItems.subList(j * 8, if ((j + 1) * 8 > giftItems.size)  giftItems.size else (j + 1) * 8))
                        pagerAdapter.adapter = gridViewAdapter
                        // Every grid shares this fragment as listener, so the position onItemClick
                        // receives is relative to the tapped page.
                        pagerAdapter.onItemClickListener = this@GiftFragment
                        mGiftGridViewAdapterList.add(gridViewAdapter)
                        gridItems.add(rootView)
                    }
                    // Pages are only shown once this notifies the pager; without it the pager
                    // keeps the empty list.
                    mPagerAdapter!!.notifyDataSetChanged()

                }
            }

            override fun requestFailure(code: Int, msg: String) {
                // On failure the lists stay empty, so the pager shows no pages.
                toast(msg)
            }

        })
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun initParams(savedInstanceState: Bundle?) {
    }

    override fun onPageSelected(position: Int) {
        // Read by onItemClick to decide which page's adapter keeps the tap and which are reset.
        mPage = position
    }

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {

    }

    override fun onPageScrollStateChanged(i: Int) {

    }
}
