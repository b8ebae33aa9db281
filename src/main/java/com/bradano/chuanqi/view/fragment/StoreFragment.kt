/*
 * Runs the store screen: two tab pages of ChooseAStoreFragment (arguments "0" and "1") under the
 * nearby-stores and my-collect labels, a search box, and a province picker. The province list
 * comes from the JSON cached under "store_province", or from getShopProvinceList when nothing is
 * cached or no cached province matches. The chosen province is saved as "lo_province" and
 * announced with "refresh_the_store_list" or "select_province" bus events. titles and titlesList
 * are shared by the cache path, the network callback and the picker listener, and are read by the
 * same index. A dialog of zoomable images can also be shown through SamplePagerAdapter.
 */
package com.bradano.chuanqi.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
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
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.entity.ShopProvinceListBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.HackyViewPager
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.view.view.CustomViewPager
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 商城
 */
class StoreFragment : BaseLazyFragment(), View.OnClickListener {

    /**
     * Stays null until onFragmentFirstVisible creates it, which happens before any getArea call.
     */
    private  var vCommonApi: VCommonApi? = null
    /**
     * Province display names: they fill the picker and are matched against the stored
     * "lo_province" value.
     */
    private var titles: MutableList<String> = ArrayList<String>()
    /**
     * Tab labels, in the same order as the two pages in fragments.
     */
    private var titles2: MutableList<String> = ArrayList<String>()
    private var fragments: MutableList<Fragment> = ArrayList<Fragment>()
    private lateinit var commonViewager: CommonPageAdapter
    /**
     * Built only by initScaleOptionPicker from a non-empty name list; while it is null, tapping
     * the province text does nothing.
     */
    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null
    private var provider: String = ""

    /**
     * Copy of the image URLs last passed to ToastImgView.
     */
    var imgList: MutableList<String> = ArrayList<String>()
    private var imageViewDialog: MainListItemDialog?=null

    companion object {
        /**
         * Arguments are an empty Bundle, so the fragment reads nothing from them.
         */
        fun getInstance(): StoreFragment {
            val fragment = StoreFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(view: View) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_store

    /**
     * Runs once, on first visibility, so the tabs, listeners and province state are set up lazily.
     * The API client is created before getArea can be reached on either branch below.
     */
    override fun onFragmentFirstVisible() {
        requireView().findViewById<ImageView>(R.id.ib_back).visibility = View.INVISIBLE
        val sharedPreferences: SharedPreferences =
            requireActivity().getSharedPreferences("Sysini1", Context.MODE_PRIVATE)
        val nX = sharedPreferences.getBoolean("FIRST", true)//获取是第几次运行，第一次运行的话就返回true

        titles2.clear()
        titles2.add(getString(R.string.txt_nearby_stores))
        titles2.add(getString(R.string.txt_my_collect))

        // Registration lets Event receive bus posts on the main thread; it is undone in both
        // onDestroyView and onDestroy.
        EventBusManager.getInstance().Register(this)

        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)

        // Page order matters: index 0 pairs with the nearby-stores label and index 1 with
        // my-collect.
        fragments.add(ChooseAStoreFragment.getInstance("0"))
        fragments.add(ChooseAStoreFragment.getInstance("1"))
        initViewPager()

        MyUtil.isLocationServicesAvailable(requireActivity())

//        设置省份
        requireView().findViewById<TextView>(R.id.tv_province).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The picker exists only after a province list has been loaded from cache or
                // server.
                SettingmScaleHobbyPickerView?.let {
                    it.show()
                }
            }
        })

        requireView().findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard search action is consumed; any other action returns false so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 对于搜索事件的处理
                    val busEvent = BusEvent()
                    busEvent.tag = "search_key"
                    if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_search).text)) {
                        busEvent.mMsg = requireView().findViewById<EditText>(R.id.et_search).text.toString()
                    } else {
                        // Empty input is sent as a single space rather than as an empty string.
                        busEvent.mMsg =" "
                    }
                    EventBusUtil.sendEvent(busEvent)
                    return true
                }
                return false
            }
        })

        // JSON of the province DataBean written by getArea; an empty value means no list has been
        // cached, so it is fetched instead.
        var store_province: String = SharePrefsUtils.get(requireActivity(), "user", "store_province", "") //门店省份（S门店切换）
        // Set only when the stored "lo_province" value matches one of the cached province names.
        var bl: Boolean = false //门店切换时的省份是否获取的有
        var dataBeanStore: ShopProvinceListBean.DataBean?
        if (TextUtils.isEmpty(store_province)) {//由于缺失缓存的门店列表
            onDialogStart()
            getArea()
        } else {//有缓存的省份
            dataBeanStore = Gson().fromJson<ShopProvinceListBean.DataBean>(store_province, ShopProvinceListBean.DataBean::class.java)
            if (dataBeanStore != null) {
                titlesList?.clear()
                titles?.clear()
                if (dataBeanStore.list != null && dataBeanStore.list.size > 0) {
                    titlesList.addAll(dataBeanStore.list)

                    var longitude: String = SharePrefsUtils.get(requireActivity(), "user", "longitude", "") //定位地址经度
                    var latitude: String = SharePrefsUtils.get(requireActivity(), "user", "latitude", "") //定位地址纬度

                    var ProvinceName: String = SharePrefsUtils.get(requireActivity(), "user", "lo_province", "") //所属省份

                    // Entries that are null or have no province_name add no name, so titles can be
                    // shorter than titlesList.
                    for (i in dataBeanStore.list.indices) {
                        if (dataBeanStore.list.get(i) != null) {
                            if (dataBeanStore.list.get(i).province_name != null) {
                                titles?.add(dataBeanStore.list.get(i).province_name)
                            }
                        }
                    }

                    for (i in titles!!.indices) {
                        // A name matches if it is equal to the stored value or contained in it;
                        // for example, a stored "广东省" matches the title "广东".
                        if (!TextUtils.isEmpty(ProvinceName) && (ProvinceName == titles[i] || ProvinceName.contains(titles[i]))) {
                            // Overwrites "lo_province" with that entry's province field and shows
                            // the matched name.
                            SharePrefsUtils.put(requireActivity(), "user", "lo_province", titlesList.get(i).province.toString())//所属省份
                            requireView().findViewById<TextView>(R.id.tv_province).text = titles.get(i)
                            bl = true
                            break
                        }
                    }

                    // The picker is built from the cached names whether or not a match was found.
                    initScaleOptionPicker(titles)
                }
            }

            // With a match, the location check below decides whether a refresh is sent. Without
            // one, the list is fetched again from the server.
            if (bl) {
                var longitude: String = SharePrefsUtils.get(requireActivity(), "user", "longitude", "") //定位地址经度
                var latitude: String = SharePrefsUtils.get(requireActivity(), "user", "latitude", "") //定位地址纬度
                var ProvinceName: String = SharePrefsUtils.get(requireActivity(), "user", "lo_province", "") //所属省份

                // Coordinates count as present only if non-empty and not equal to the text
                // "4.9E-324", which is Double.MIN_VALUE.toString().
                if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude) && longitude != 4.9E-324.toString() && latitude != 4.9E-324.toString()) {
                    if (titles != null && titles.size > 0) {
                        var found: Boolean = false //所属省份是否在列表中
                        for (i in titles.indices) {
                            if (!TextUtils.isEmpty(ProvinceName) && (ProvinceName == titles[i] || ProvinceName.contains(titles[i]))) {
                                SharePrefsUtils.put(requireActivity(), "user", "lo_province", titlesList.get(i).province.toString())//所属省份
                                requireView().findViewById<TextView>(R.id.tv_province).text = titles.get(i)
                                found = true
                                break
                            }
                        }

                        // When no name matches, the first province becomes the selection.
                        if (!found) {
                            requireView().findViewById<TextView>(R.id.tv_province).text = titles.get(0)
                            SharePrefsUtils.put(requireActivity(), "user", "lo_province", titlesList.get(0).province.toString())//所属省份
                        }

                        // Tells subscribers to reload stores for the province now stored; the
                        // return skips the rest of this method.
                        val busEvent = BusEvent()
                        busEvent.tag = "refresh_the_store_list"
                        EventBusUtil.sendEvent(busEvent)
                        return
                    }
                }
            } else {
                // Paired with onDialogEnd, which both getArea callbacks call.
                onDialogStart()
                getArea()
            }

        }
    }

    /**
     * Binds the two pages to the pager; setupWithViewPager takes the tab text from the adapter's
     * titles, that is, titles2.
     */
    private fun initViewPager() {
        commonViewager = CommonPageAdapter(childFragmentManager, fragments, titles2)
        requireView().findViewById<CustomViewPager>(R.id.viewPager).adapter = commonViewager
        requireView().findViewById<CustomViewPager>(R.id.viewPager).adapter = commonViewager
        // With only two pages, a limit of 1 keeps both page fragments alive while switching tabs.
        requireView().findViewById<CustomViewPager>(R.id.viewPager).offscreenPageLimit = 1
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<CustomViewPager>(R.id.viewPager))

        // White ripple color for tab presses.
        requireView().findViewById<TabLayout>(R.id.tabLayout).tabRippleColor = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.white))
    }

    /**
     * Province entries from cache or server; the picker listener reads the entry at the selected
     * index to get its province value.
     */
    private var titlesList: MutableList<ShopProvinceListBean.DataBean.ListBean> = ArrayList()

    /**
     * Requests the province list. The TreeMap keeps query keys sorted, and user_id is added only
     * when a user id is set.
     */
    private fun getArea() {
        val options: MutableMap<String, String> = TreeMap<String, String>();
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            options["user_id"] = MyApplication.getUserId()
        }

        vCommonApi?.getShopProvinceList(options)!!.enqueue(object : Callback<ShopProvinceListBean> {
            // On failure only the dialog is closed; titles, titlesList and the picker are left
            // unchanged.
            override fun onFailure(call: Call<ShopProvinceListBean>?, t: Throwable?) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

            override fun onResponse(call: Call<ShopProvinceListBean>?, response: Response<ShopProvinceListBean>?) {
                onDialogEnd()
                try {
                    // Both lists are cleared on every response, before the result code is checked.
                    titlesList?.clear()
                    titles?.clear()

                    // Code 200 is success; any other code shows the server's msg as a toast.
                    if (response!!.body()!!.code?.toInt() == 200) { //成功
                        if (response!!.body()!!.data != null) {
                            val data = response!!.body()!!.data
                            // Caching here makes the next first-visible call take the cached path
                            // instead of the network.
                            SharePrefsUtils.put(requireActivity(), "user", "store_province", Gson().toJson(data))
                            if (data.list != null && data.list.size > 0) {
                                titlesList.addAll(data.list)
                            }
                            if (data.list != null && data.list.size > 0) {
                                for (i in data.list.indices) {
                                    titles?.add(data.list.get(i).province_name)
                                }

                            }

                            if (titles != null && titles.size > 0) {

                                var longitude: String = SharePrefsUtils.get(requireActivity(), "user", "longitude", "") //定位地址经度
                                var latitude: String = SharePrefsUtils.get(requireActivity(), "user", "latitude", "") //定位地址纬度
                                var ProvinceName: String = SharePrefsUtils.get(requireActivity(), "user", "lo_province", "") //所属省份

                                var bl: Boolean = false //定位地址是否获取的有
                                // Without usable coordinates, no province is chosen and no refresh
                                // event is sent, but the picker is still rebuilt below.
                                if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude) || longitude == 4.9E-324.toString() || latitude == 4.9E-324.toString()) {

                                } else {

                                    if (titles != null && titles.size > 0) {

                                        for (i in titles!!.indices) {
                                            if (!TextUtils.isEmpty(ProvinceName) && (ProvinceName == titles[i] || ProvinceName.contains(titles[i]))) {
                                                SharePrefsUtils.put(requireActivity(), "user", "lo_province", titlesList.get(i).province.toString())//所属省份
                                                requireView().findViewById<TextView>(R.id.tv_province).text = titles.get(i)
                                                bl = true
                                                break
                                            }
                                        }

                                        // Falls back to the first province when the stored name
                                        // matches none.
                                        if (!bl) {
                                            requireView().findViewById<TextView>(R.id.tv_province).text = titles.get(0)
                                            SharePrefsUtils.put(requireActivity(), "user", "lo_province", titlesList.get(0).province.toString())//所属省份
                                        }

                                        val busEvent = BusEvent()
                                        busEvent.tag = "refresh_the_store_list"
                                        EventBusUtil.sendEvent(busEvent)
                                    }
                                }
                            }
                        }

                        // If titles is empty, initScaleOptionPicker does nothing and the
                        // previously built picker stays.
                        initScaleOptionPicker(titles)
                    } else {
                        ToastUtils.showToast(requireActivity(), response!!.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

        })
    }

    /**
     * Builds a one-level picker over the given names. Its listener captures this list but reads
     * the province value from the titlesList field at the same index. A null or empty list leaves
     * the picker unchanged.
     */
    private fun initScaleOptionPicker(titles: MutableList<String>?) {
        if (!titles.isNullOrEmpty()) {
            SettingmScaleHobbyPickerView = OptionsPickerBuilder(lifecycleActivity, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    // options1 is the selected row; for example, row 2 shows titles[2] and stores
                    // titlesList[2].province.
                    var tx = titles[options1]
                    requireView().findViewById<TextView>(R.id.tv_province).text = tx

                    var lo_province = titlesList.get(options1).province.toString()
                    SharePrefsUtils.put(lifecycleActivity, "user", "lo_province", lo_province)//所属省份

                    var busEvent = BusEvent()
                    busEvent.tag = "select_province"
                    // The province value goes out with the "select_province" event as well as
                    // being saved to preferences.
                    busEvent.mMsg = lo_province
                    EventBusUtil.sendEvent(busEvent)
                }
            }).setDecorView(requireActivity().findViewById(R.id.rl_my_order2))
                .setTitleText("")
                .setTitleSize(14)
                .setTitleColor(Color.parseColor("#C2C4CD"))
                .setCancelText(getString(R.string.cancel))
                .setCancelColor(Color.parseColor("#489df3"))
                .setSubmitText(getString(R.string.txt_confirm_choose_language))
                .setSubmitColor(Color.parseColor("#489df3"))
                .setContentTextSize(16)//滚轮文字大小
                .setTextColorCenter(Color.parseColor("#000000"))
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(Color.parseColor("#eaeaea"))
                .setSelectOptions(0)
                .build()

            // Only the first-level list is set, so the wheel shows a single column of province
            // names.
            SettingmScaleHobbyPickerView!!.setPicker(titles) //一级选择器
        }
    }

    /**
     * Shows a cancelable dialog that pages through data, starting at index m with an "index/total"
     * counter. For example, 3 images with m = 1 start on the second page and show "2/3". If m is
     * outside the list, paging starts at 0 and the counter keeps its layout text until a page is
     * selected.
     */
    @SuppressLint("SetTextI18n")
    private fun ToastImgView(data: List<String>, m:Int) {

        imgList.clear()
        if (data != null && data.size > 0) {
            imgList.addAll(data)
        }

        // The view is inflated without a parent; its size comes from the dialog that hosts it.
        val view = LayoutInflater.from(lifecycleActivity).inflate(R.layout.dialog_tips_view_pager_img, null, false)

        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        imageViewDialog = MainListItemDialog(lifecycleActivity, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
        view.bringToFront()
        imageViewDialog?.setCancelable(true)
        imageViewDialog?.setCanceledOnTouchOutside(true)
        try {
            imageViewDialog?.show()

            val tv_num: TextView = view.findViewById(R.id.tv_num)
            val iv_close: ImageView = view.findViewById(R.id.iv_close)
            val pager: HackyViewPager = view.findViewById(R.id.view_pager)

            // The adapter keeps its own list, filled from data, separate from imgList.
            val instance = SamplePagerAdapter()
            instance.SetData(data)
            pager!!.setAdapter(instance)

            pager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {
                }

                override fun onPageScrollStateChanged(i: Int) {
                }

                override fun onPageSelected(pos: Int) {
                    // Uses the same guard as the initial counter, so an out-of-range m also stops
                    // the counter from updating on page changes.
                    if (data.size > 0 && m <= data.size - 1) {
                        val num = (pos + 1).toString() + "/" + data.size.toString()
                        tv_num.text = num
                    }
                }
            })

            if (data.size > 0 && m <= data.size - 1) {
                pager.setCurrentItem(m)
                val num = (m + 1).toString() + "/" + data.size.toString()
                tv_num.text = num
            }

            // Closing only dismisses the dialog; the adapter and pager are built again on the next
            // call.
            iv_close.setOnClickListener { view -> imageViewDialog?.dismiss() }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<ImageView>(R.id.ib_back) -> {
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Dismissing here keeps the image dialog from outliving the fragment's view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusManager.getInstance().Unregister(this)
        imageViewDialog?.dismiss()
    }

//    *****************************EventBus 定义事件*****************************************

    /**
     * 事件响应方法
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // The only listed tag has an empty branch, so no received event causes any action here.
        if (event != null) {
            if (event.tag != null) {
                when (event.tag) {
                    "ShoppingFragment_refresh" -> {
                    }
                }
            }
        }
    }


//    ************************************************************************************************
    class SamplePagerAdapter : PagerAdapter() {
        /**
         * Page URLs; their size is the page count.
         */
        var imgList: MutableList<String> = ArrayList<String>()
        override fun getCount(): Int {
            return imgList?.size!!
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Each page's key object is the PhotoView returned by instantiateItem, so identity
            // comparison is enough.
            return view === `object`
        }

        /**
         * Replaces the contents in place and returns the same list object; call it before the
         * adapter is attached so getCount matches.
         */
        fun SetData(data: List<String>): List<String> {
            imgList?.clear()
            imgList?.addAll(data)
            return imgList
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoView = PhotoView(container.context)
            // An empty URL still yields a blank PhotoView page, so the page count stays equal to
            // the list size.
            if (!TextUtils.isEmpty(imgList[position])) {
                GlideUtils.loadImageView(container.context, imgList[position], photoView)
            }

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            try {
                // The key object is the PhotoView added in instantiateItem; any exception from
                // removal is ignored.
                container.removeView(`object` as View)
            } catch (e: Exception) {
            }
        }
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters again here, as well as in onDestroyView.
        EventBusManager.getInstance().Unregister(this)
    }

}
