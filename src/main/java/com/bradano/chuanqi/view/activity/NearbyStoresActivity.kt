/*
 * Lets the user pick a province and browse stores in two tabs, nearby stores and saved stores,
 * each tab a ChooseAStoreFragment. The province list comes from JSON cached under
 * "store_province", or from the getShopProvinceList request when nothing is cached or nothing
 * matches. titles holds the display names and titlesList holds the entries they came from, and
 * every lookup reads both lists at the same index. The chosen entry's province field is saved
 * under "lo_province" and its name is shown in tv_province. Changes are broadcast on the event
 * bus, and incoming bus events either open a full-screen image pager or match a located address to
 * a province.
 */
package com.bradano.chuanqi.view.activity

import android.content.res.ColorStateList
import android.graphics.Color
import android.location.Address
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.ShopProvinceListBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.HackyViewPager
import com.bradano.chuanqi.view.fragment.ChooseAStoreFragment
import com.bradano.chuanqi.view.view.CustomViewPager
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_my_order2.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The nearby stores
 */
class NearbyStoresActivity : ToolbarActivity() {

    /**
     * Serves the two fragments in fragments, with the tab labels from titles2.
     */
    private lateinit var commonViewager: CommonPageAdapter
    /**
     * Stays null until initScaleOptionPicker gets a non-empty list, so tapping tv_province before
     * that does nothing.
     */
    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null
    private var vCommonApi: VCommonApi? = null

    /**
     * Province display names fed to the picker; index i here is read together with titlesList[i].
     */
    private var titles: MutableList<String> = ArrayList()
    private var titles2: MutableList<String> = ArrayList()
    /**
     * Province entries whose province field is what gets saved under "lo_province" when a title at
     * the same index is chosen or matched.
     */
    private var titlesList = ArrayList<ShopProvinceListBean.DataBean.ListBean>()
    private var provider = ""

    /**
     * Either rebuilds the lists from the cached JSON or fetches them. With a cache, the stored
     * "lo_province" is matched against the names, either exactly or by containing one: a stored
     * "Guangdong Province" matches the title "Guangdong".
     */
    override fun onToolbarCreated() {
        val store_province = SharePrefsUtils.get(this@NearbyStoresActivity, "user", "store_province", "")
        // Becomes true only when the cached list matches the stored province; when it stays false
        // the list is fetched again.
        var isJurisdiction = false
        if (TextUtils.isEmpty(store_province)) {
            onDialogStart()
            getArea()
        } else {

            // Parses the same DataBean shape that getArea writes to "store_province".
            val bean = Gson().fromJson(store_province, ShopProvinceListBean.DataBean::class.java)
            if (bean != null) {
                titlesList.clear()
                titles.clear()
                if (bean.list != null && bean.list.size > 0) {

                    titlesList.addAll(bean.list)

                    val testProvince = SharePrefsUtils.get(this@NearbyStoresActivity, "user", "lo_province", "")

                    // Entries that are null or have a null name are left out of titles but kept in
                    // titlesList.
                    for (i in bean.list.indices) {
                        if (bean.list[i] != null) {
                            if (bean.list[i].province_name != null) {
                                titles.add(bean.list[i].province_name)
                            }
                        }
                    }

                    for (i in titles.indices) {
                        // When no province is stored, the first pass stops at once, isJurisdiction
                        // stays false and the else branch fetches from the network.
                        if (TextUtils.isEmpty(testProvince)) {
                            break
                        }
                        // The stored value may be longer than the title, because the test is
                        // whether the stored value contains the title, not the other way round.
                        if (testProvince == titles[i] || testProvince.contains(titles[i])) {
                            SharePrefsUtils.put(
                                this@NearbyStoresActivity,
                                "user",
                                "lo_province",
                                (titlesList[i].province).toString()
                            )
                            tv_province.text = titles[i]
                            isJurisdiction = true
                            break
                        }
                    }

                    // The picker is built only from a cached list that has entries.
                    initScaleOptionPicker(titles)
                }
            }
            // This second pass reads "lo_province" after the first pass has just overwritten it
            // with the matched entry's province field, so it matches on that field as well as on
            // the province names.
            if (isJurisdiction) {
                val testProvince = SharePrefsUtils.get(this@NearbyStoresActivity, "user", "lo_province", "")
                if (titles != null && titles.isNotEmpty()) {
                    var bool = false
                    for (i in titles.indices) {
                        if (TextUtils.isEmpty(testProvince)) {
                            break
                        }
                        if (testProvince == titles[i] || testProvince.contains(titles[i]) || testProvince == (titlesList[i].province).toString()) {
                            SharePrefsUtils.put(
                                this@NearbyStoresActivity,
                                "user",
                                "lo_province",
                                (titlesList[i].province).toString()
                            )
                            tv_province.text = titles[i]
                            bool = true
                            break
                        }
                    }
                    // When nothing matches, the first province is used for both the label and the
                    // stored value.
                    if (!bool) {
                        tv_province.text = titles[0]
                        SharePrefsUtils.put(
                            this@NearbyStoresActivity,
                            "user",
                            "lo_province",
                            (titlesList[0].province).toString()
                        )
                    }
                    // Marks this event with mTarget rather than tag, unlike the
                    // "refresh_the_store_list" event that getArea sends.
                    val busEvent = BusEvent()
                    busEvent.mTarget = "refresh_order_list"
                    EventBusUtil.sendEvent(busEvent)
                }
            } else {
                //获取覆盖城市及所在省
                onDialogStart()
                getArea()
            }
        }

    }

    /**
     * Unregisters the bus subscription made in initParams and closes any image dialog still open,
     * so neither outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
        if (imageViewDialog != null) {
            imageViewDialog!!.dismiss()
        }
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_choose_a_store
    }

    /**
     * titles2 and fragments must be filled before initViewPager, because the adapter is built from
     * these two lists and the tab labels follow their order.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        titles2.clear()
        titles2.add(getString(R.string.txt_nearby_stores))
        titles2.add(getString(R.string.txt_my_collect))

        EventBusManager.getInstance().Register(this)

        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)

        // The arguments "0" and "1" line up with the tab labels nearby stores and my collect, in
        // that order.
        fragments.add(ChooseAStoreFragment.getInstance("0"))
        fragments.add(ChooseAStoreFragment.getInstance("1"))

        initViewPager()

        // Opens the province picker only once a non-empty list has built it.
        tv_province.setOnClickListener {
            if (SettingmScaleHobbyPickerView != null) {
                SettingmScaleHobbyPickerView!!.show()
            }
        }

        //搜索监听
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Sends the search text under "search_key", and an empty field is sent as a single
                // space; returning true consumes the search action, while other editor actions
                // fall through with false.
                val busEvent = BusEvent()
                busEvent.tag = "search_key"
                if (!TextUtils.isEmpty(et_search.text)) {
                    busEvent.mMsg = et_search.text.toString()
                } else {
                    busEvent.mMsg = " "
                }
                EventBusUtil.sendEvent(busEvent)
                return@setOnEditorActionListener true
            }
            false
        }

    }

    /**
     * 获取覆盖城市及所在省
     */
    private fun getArea() {
        // The TreeMap keeps parameters sorted by key before putAddConstantParams adds the shared
        // ones; user_id is sent only when MyApplication.userId is non-empty.
        val paramsMap = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            paramsMap["user_id"] = MyApplication.userId
        }

        val map = UrlConstant.putAddConstantParams(paramsMap)
        val call = vCommonApi?.getShopProvinceList(map)
        call!!.enqueue(object : Callback<ShopProvinceListBean> {
            // Closes the progress dialog first, then clears both lists before refilling them. Any
            // exception in this block, including one from a null body, is caught and ignored,
            // which leaves the lists empty.
            override fun onResponse(call: Call<ShopProvinceListBean>, response: Response<ShopProvinceListBean>) {
                onDialogEnd()
                try {
                    titlesList.clear()
                    titles.clear()
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            val data = response.body()!!.data
                            // Caches the whole data object as JSON, so the next onToolbarCreated
                            // can skip the request.
                            SharePrefsUtils.put(this@NearbyStoresActivity, "user", "store_province", Gson().toJson(data))
                            if (data.list != null && data.list.size > 0) {

                                titlesList.addAll(data.list)
                            }

                            if (data.list != null) {
                                if (data.list.size > 0) {
                                    for (i in data.list.indices) {
                                        titles.add(data.list[i].province_name)
                                    }
                                }

                            }
                            if (titles != null && titles.size > 0) {
                                val telTest = SharePrefsUtils.get(
                                    this@NearbyStoresActivity,
                                    "user",
                                    "longitude",
                                    ""
                                )
                                val nameTest = SharePrefsUtils.get(
                                    this@NearbyStoresActivity,
                                    "user",
                                    "latitude",
                                    ""
                                )
                                val provinceTest = SharePrefsUtils.get(
                                    this@NearbyStoresActivity,
                                    "user",
                                    "lo_province",
                                    ""
                                )

                                var bool = false
                                if (titles != null && titles.isNotEmpty()) {
                                    for (i in titles.indices) {
                                        if (TextUtils.isEmpty(provinceTest)) {
                                            break
                                        }
                                        // Accepts a stored value that equals a name, contains a
                                        // name or equals the entry's province field, then rewrites
                                        // the stored value to the province field.
                                        if (provinceTest == titles[i] || provinceTest.contains(titles[i]) || provinceTest == (titlesList[i].province).toString()) {
                                            SharePrefsUtils.put(
                                                this@NearbyStoresActivity,
                                                "user",
                                                "lo_province",
                                                (titlesList[i].province).toString()
                                            )
                                            tv_province.text = titles[i]
                                            bool = true
                                            break
                                        }
                                    }
                                    // With no stored province, or none that matches, the first
                                    // entry becomes the selection.
                                    if (!bool) {
                                        tv_province.text = titles[0]
                                        SharePrefsUtils.put(
                                            this@NearbyStoresActivity,
                                            "user",
                                            "lo_province",
                                            (titlesList[0].province).toString()
                                        )
                                    }
                                    // Tells the fragments to reload their store lists for the
                                    // selected province.
                                    val busEvent = BusEvent()
                                    busEvent.tag = "refresh_the_store_list"
                                    EventBusUtil.sendEvent(busEvent)
                                }

                            }
                        }
                        // Runs for every code-200 response; with an empty list the picker is left
                        // as it was.
                        initScaleOptionPicker(titles)

                    } else {
                        // For a non-200 code, the server's msg is shown and the lists stay
                        // cleared.
                        ToastUtils.showToast(this@NearbyStoresActivity, response.body()!!.msg)
                    }

                } catch (e: Exception) {
                }
            }

            // On failure only the dialog is closed; the lists, picker and label keep whatever they
            // held before.
            override fun onFailure(call: Call<ShopProvinceListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_my_order2
    }


    override fun initDatas(savedInstanceState: Bundle?) {

    }

    /**
     * Gives the adapter to the pager and links the tab layout to it. With two pages, an
     * offscreenPageLimit of 1 keeps both fragments alive while the user switches tabs.
     */
    private fun initViewPager() {
        commonViewager = CommonPageAdapter(supportFragmentManager, fragments, titles2)

        val qcViewPager = viewPager
        qcViewPager.adapter = commonViewager

        val mVPager = viewPager as CustomViewPager
        mVPager.adapter = commonViewager
        mVPager.offscreenPageLimit = 1


        val mTabLayout = tabLayout as TabLayout
        mTabLayout.setupWithViewPager(viewPager)
        mTabLayout.tabRippleColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))

    }

    /**
     * 省份选择器
     */
    private fun initScaleOptionPicker(list: List<String>) {

        // An empty list builds no picker. options1 is the selected index and is used for both
        // titles and titlesList.
        if (list.isNotEmpty()) {
            //条件选择器
            val builder = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                    val name = titles[options1]
                    tv_province.text = name
                    val province = titlesList[options1].province
                    //注意是: province
                    SharePrefsUtils.put(
                        this@NearbyStoresActivity,
                        "user",
                        "lo_province",
                        province.toString()
                    )

                    // Receivers get the province field, not the display name, under the
                    // "select_province" tag.
                    val busEvent = BusEvent()
                    busEvent.tag = "select_province"
                    busEvent.mMsg = province
                    EventBusUtil.sendEvent(busEvent)
                }
            })
                .setDecorView(findViewById(R.id.rl_my_order2) as ViewGroup)
                .setTitleText("")
                .setTitleSize(14)
                .setTitleColor(Color.parseColor("#C2C4CD"))
                .setCancelText(getString(R.string.cancel))
                .setCancelColor(Color.parseColor("#489df3"))
                .setSubmitText(getString(R.string.txt_confirm_choose_language))
                .setSubmitColor(Color.parseColor("#489df3"))
                .setContentTextSize(16)
                .setTextColorCenter(Color.parseColor("#000000"))
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(Color.parseColor("#eaeaea"))
                .setSelectOptions(0)
                .build<String>()
            // setSelectOptions(0) opens the picker on the first province each time it is built,
            // whatever is currently selected.
            SettingmScaleHobbyPickerView = builder
            SettingmScaleHobbyPickerView!!.setPicker(list)//一级选择器
        }
    }

    /**
     * Kept in a field so onDestroy and the close button can dismiss it.
     */
    private var imageViewDialog: MainListItemDialog? = null
    var imgList = mutableListOf<String>()

    /**
     * Shows a full-screen dialog that pages through the image URLs, starting at index m. The
     * counter reads position plus one over the count: m = 2 with 5 images shows "3/5". When m is
     * past the last index, the pager stays on page 0 and the counter is never set.
     */
    private fun ToastImgView(data: List<String>, m: Int) {
        imgList.clear()
        if (data != null && data.size > 0) {
            imgList.addAll(data)
        }

        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_tips_view_pager_img, null, false)
        val window_width = FrameLayout.LayoutParams.MATCH_PARENT
        val window_height = FrameLayout.LayoutParams.MATCH_PARENT
        FrameLayout.LayoutParams(window_width, window_height)
        imageViewDialog = MainListItemDialog(
            this,
            dialogView,
            true,
            Gravity.CENTER,
            R.style.DialogCenterEnter
        )

        dialogView.bringToFront()
        imageViewDialog!!.setCancelable(true)
        imageViewDialog!!.setCanceledOnTouchOutside(true)
        try {
            // The dialog is shown before its views are looked up and wired; any exception from
            // this point on is printed and the dialog stays open.
            imageViewDialog!!.show()

            val tvPageIndex = dialogView.findViewById(R.id.tv_page_index) as TextView
            val ivClose = dialogView.findViewById(R.id.ivClose) as ImageView
            val mViewPager = dialogView.findViewById(R.id.view_pager) as HackyViewPager

            val mSamplePagerAdapter = SamplePagerAdapter()
            // Fills the adapter before it is attached; SetData does not notify the pager, so data
            // set later would not show.
            mSamplePagerAdapter.SetData(data)
            mViewPager.adapter = mSamplePagerAdapter


            mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageScrollStateChanged(state: Int) {

                }

                // Shows the new position as a one-based number over the total.
                override fun onPageSelected(position: Int) {

                    if (data.isNotEmpty() && m <= data.size - 1) {
                        val currentPagerNum = (position + 1).toString() + "/" + data.size.toString()
                        tvPageIndex.text = currentPagerNum
                    }

                }
            })

            if (data.isNotEmpty() && m <= data.size - 1) {
                mViewPager.currentItem = m
                val currentPagerNum = (m + 1).toString() + "/" + data.size.toString()
                tvPageIndex.text = currentPagerNum
            }

            // Closes the dialog held in imageViewDialog, which is the one just shown.
            ivClose.setOnClickListener {
                imageViewDialog!!.dismiss()
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates one zoomable PhotoView per URL and loads it through GlideUtils; an empty URL yields
     * a blank page.
     */
    class SamplePagerAdapter : PagerAdapter() {
        var imgList = mutableListOf<String>()
        override fun getCount(): Int {
            return imgList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val photoView = PhotoView(container.context)
            if (!TextUtils.isEmpty(imgList[position])) {
                GlideUtils.loadImageView(container.context, imgList[position], photoView)
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return photoView
        }

        /**
         * instantiateItem returns the view itself as the page key, so an identity check is enough
         * here.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Replaces the contents of imgList in place and returns that same list.
         */
        fun SetData(data: List<String>): List<String> {
            imgList.clear()
            imgList.addAll(data)
            return imgList
        }

        /**
         * Removes the page view, and a failed removal is ignored.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            try {
                container.removeView(`object` as View?)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Filled in initParams before initViewPager reads it.
     */
    var fragments = mutableListOf<Fragment>()

    /**
     * Runs on the main thread, so it can touch the views directly. "show_pictures" expects a list
     * of URLs in mMsg and the start index in num, and "get_location_information" expects an
     * Address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(busEvent: BusEvent) {
        if (busEvent.tag != null) {
            when (busEvent.tag) {
                "show_pictures" -> {
                    if (busEvent.mMsg != null) {
                        // The cast is unchecked, so a list holding anything other than strings
                        // only fails later, when an item is read as a String.
                        val data = busEvent.mMsg as List<String>
                        val m = busEvent.num
                        if (data != null && data.size > 0) {
                            ToastImgView(data, m)
                        }
                    }
                }
                "get_location_information" -> {
                    if (busEvent.mMsg != null) {
                        val address: Address = busEvent.mMsg as Address
                        var province = ""
                        // Only the address's admin area is compared, and a missing one leaves
                        // province empty so the loop ends at once.
                        if (!TextUtils.isEmpty(address.adminArea)) {
                            province = address.adminArea
                        }
                        if (titles != null && titles.size > 0) {
                            // The loop does not stop at the first match. Every title that the
                            // admin area contains is saved in turn, the last one stays, and each
                            // match sends its own refresh.
                            for (i in titles.indices) {
                                if (TextUtils.isEmpty(province)) {
                                    break
                                }
                                if (province == titles[i] || province.contains(titles[i])) {
                                    SharePrefsUtils.put(
                                        this@NearbyStoresActivity,
                                        "user",
                                        "lo_province",
                                        (titlesList[i].province).toString()
                                    )
                                    tv_province.text = titles[i]

                                    val busEvent = BusEvent()
                                    busEvent.tag = "refresh_the_store_list"
                                    EventBusUtil.sendEvent(busEvent)
                                }
                            }

                        }
                    }
                }
            }
        }
    }

}
