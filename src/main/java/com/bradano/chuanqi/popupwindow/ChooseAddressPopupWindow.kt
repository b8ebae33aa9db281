/*
 * Lets the user pick a province, then a city, then a district from the nested lists in mDatas,
 * showing one level at a time in a single RecyclerView under a TabLayout with one tab per level.
 * Each pick handler sets the chosen item's select flag, writes its name onto its tab, adds or
 * resets the next tab, swaps in a fresh adapter for the child list and selects the next tab 100 ms
 * later. Tapping an earlier tab goes through onTabSelected, which rebuilds that level's adapter
 * from the remembered positions; the isValue flag makes it skip the selection that each pick
 * schedules. Picking a district reports the joined names and the three ids to mListener and closes
 * the window.
 */
package com.bradano.chuanqi.popupwindow

import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ChooseCityAddressAdapter
import com.bradano.chuanqi.adapter.ChooseDistrictAddressAdapter
import com.bradano.chuanqi.adapter.ChooseProvinceAddressAdapter
import com.bradano.chuanqi.entity.ChooseAddress
import com.bradano.chuanqi.entity.City
import com.bradano.chuanqi.entity.DataChooseAddress
import com.bradano.chuanqi.entity.District
import com.bradano.chuanqi.utils.ScreenUtils

/*
选择地址
 */
class ChooseAddressPopupWindow(context: Context, val mDatas: DataChooseAddress) :
        CommonPopupWindow(context),
        TabLayout.OnTabSelectedListener,
        ChooseProvinceAddressAdapter.OnChooseProvinceListener,
        ChooseCityAddressAdapter.OnChooseCityListener,
        ChooseDistrictAddressAdapter.OnChooseDistrictListener {

    private lateinit var chooseProvinceAddressAdapter: ChooseProvinceAddressAdapter
    private lateinit var chooseCityAddressAdapter: ChooseCityAddressAdapter
    /**
     * onChooseDistrict calls notifyDataSetChanged on this, so it relies on it being the adapter
     * built by the last onChooseCity or district-tab selection.
     */
    private lateinit var chooseDistrictAdapter: ChooseDistrictAddressAdapter

    /**
     * False makes the next onTabSelected call do nothing; that call sets it back to true, so only
     * one selection is skipped.
     */
    private var isValue = false     //去除初始化时加载TabLayout的onTabSelected方法

    /**
     * Indexes into mDatas.list and its nested city lists; onChooseCity, onChooseDistrict and
     * onTabSelected use them to find the current level's list, so they must stay in range of the
     * lists chosen last.
     */
    private var currentProvincePosition = 0
    private var currentCityPosition = 0
    private var currentDistrictPosition = 0

    private var strProvince = ""
    private var strCity = ""
    private var strDistrict = ""

    //省/市/区的id
    private var provinceId = ""
    private var cityId = ""
    private var districtId = ""



    /**
     * Runs after CommonPopupWindow's init has already inflated view and set width and height, so
     * initView can look up views and override height.
     */
    init {
        initView()
    }

    override fun setLayoutId(): Int = R.layout.popupwindow_choose_address

    interface OnSelectAddressListener {
        fun onSelectAddress(address: String,provinceId: String,cityId: String,districtId: String)
    }

    private fun initView() {
        setAnimationStyle(R.style.AnimationChooseImage)

        // Overrides the WRAP_CONTENT set in intitPop; a 1920 px tall screen gives 960.
        height = ScreenUtils.getScreenHeight(context) / 2

        view.findViewById<TabLayout>(R.id.tabLayout).tabRippleColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
        //默认加载的是省份的数据
        view.findViewById<TabLayout>(R.id.tabLayout).addTab(view.findViewById<TabLayout>(R.id.tabLayout).newTab().apply {
            text = context.getString(R.string.txt_please_select)
        })
        // Registered after the first tab is added, so adding that tab never reaches onTabSelected.
        view.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)

        initProvinceList(mDatas.list as MutableList<ChooseAddress>)
    }

    var mListener : OnSelectAddressListener? = null

    //设置省份
    private fun initProvinceList(mDatas: MutableList<ChooseAddress>) {
        // The province adapter gets mDatas.list itself, so the select flags set in
        // onChooseProvince are what it shows.
        chooseProvinceAddressAdapter = ChooseProvinceAddressAdapter(context, mDatas)
        chooseProvinceAddressAdapter.mListener = this
        view.findViewById<RecyclerView>(R.id.listAddress).adapter = chooseProvinceAddressAdapter
    }

    //设置城市
    private fun initCityList(mDatas: MutableList<City>) {
        chooseCityAddressAdapter = ChooseCityAddressAdapter(context, mDatas)
        chooseCityAddressAdapter.mListener = this
        view.findViewById<RecyclerView>(R.id.listAddress).adapter = chooseCityAddressAdapter
    }

    //设置区
    private fun initDistrictList(mDatas: MutableList<District>) {
        chooseDistrictAdapter = ChooseDistrictAddressAdapter(context, mDatas)
        chooseDistrictAdapter.mListener = this
        view.findViewById<RecyclerView>(R.id.listAddress).adapter = chooseDistrictAdapter
    }

    //点击了省
    override fun onChooseProvince(position: Int) {
        isValue = false     //设置到这的状态，防止子数据点击时会触发Tab监听

        currentProvincePosition = position
        view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.text = mDatas.list[position].region_name

        provinceId = mDatas.list[position].region_id
        strProvince = mDatas.list[position].region_name


        //所有重置未选中
        for (s in mDatas.list) {
            // Clearing every flag first leaves exactly one province marked as chosen.
            s.select = false
        }
        mDatas.list[position].select = true

        //创建二级tab标签
        if (view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1) == null) {
            view.findViewById<TabLayout>(R.id.tabLayout).addTab(view.findViewById<TabLayout>(R.id.tabLayout).newTab().apply {
                text = context.getString(R.string.txt_please_select)
            })
        } else {
            // Re-choosing a province resets the city tab label and drops the district tab; the
            // city id and name keep the old values until a new pick overwrites them.
            view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.text = context.getString(R.string.txt_please_select)

            // Without this, a district tab from the earlier province would stay as a third tab.
            if (view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2) != null){
                view.findViewById<TabLayout>(R.id.tabLayout).removeTabAt(2)
            }
        }

        //延时，点击第一个省后，会自动切换到这边
        val mHandler = Handler()
        // Handler() binds to the calling thread's Looper, here the UI thread that delivered the
        // click; because isValue is false, the delayed select does not rebuild the city list that
        // initCityList sets below.
        mHandler.postDelayed({
            view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        }, 100)

        // Clears flags left from an earlier visit to this province's cities, so none shows as
        // chosen in the new list.
        setAllUnSelectedCity(mDatas.list[position].city)

        initCityList(mDatas.list[position].city as MutableList<City>)
    }

    //点击了城市
    override fun onChooseCity(position: Int) {
        isValue = false     //设置到这的状态，防止子数据点击时会触发Tab监听

        // position indexes the city list of the province at currentProvincePosition, the list
        // currently shown.
        currentCityPosition = position

        setAllUnSelectedCity(mDatas.list[currentProvincePosition].city)

        mDatas.list[currentProvincePosition].city[position].select = true
        view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.text = mDatas.list[currentProvincePosition].city[position].region_name

        cityId = mDatas.list[currentProvincePosition].city[position].region_id
        strCity = mDatas.list[currentProvincePosition].city[position].region_name

        if (view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2) == null) {
            view.findViewById<TabLayout>(R.id.tabLayout).addTab(view.findViewById<TabLayout>(R.id.tabLayout).newTab().apply {
                text = context.getString(R.string.txt_please_select)
            })
        } else {
            // A district tab left from an earlier city is reset to the prompt instead of adding a
            // fourth tab.
            view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.text = context.getString(R.string.txt_please_select)
        }

        //延时，点击城市后，会自动切换到区
        val mHandler = Handler()
        mHandler.postDelayed({
            view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        }, 100)

        setAllUnSelectedDistrict(mDatas.list[currentProvincePosition].city[position].district)

        initDistrictList(mDatas.list[currentProvincePosition].city[position].district as MutableList<District>)
    }

    //点击了区
    override fun onChooseDistrict(position: Int) {
        view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.text = mDatas.list[currentProvincePosition].city[currentCityPosition].district[position].region_name

        currentDistrictPosition = position

        setAllUnSelectedDistrict(mDatas.list[currentProvincePosition].city[currentCityPosition].district)

        mDatas.list[currentProvincePosition].city[currentCityPosition].district[position].select = true

        // Unlike the other levels, the district list keeps its adapter and only redraws to show
        // the new flag.
        chooseDistrictAdapter.notifyDataSetChanged()

        districtId = mDatas.list[currentProvincePosition].city[currentCityPosition].district[position].region_id
        strDistrict = mDatas.list[currentProvincePosition].city[currentCityPosition].district[position].region_name

        val mHandler = Handler()
        // The window closes 10 ms later, so the listener below is called while it is still
        // showing.
        mHandler.postDelayed({
            dismiss()
        }, 10)

        if (mListener != null) {
            // Names are joined with no separator, so "A", "B" and "C" give "ABC"; the ids go out
            // as separate strings.
            mListener!!.onSelectAddress(strProvince + strCity + strDistrict, provinceId, cityId,districtId)
        }
    }

    private fun setAllUnSelectedCity(datas: List<City>) {
        //处理城市
        for (s in datas) {
            s.select = false
        }
    }

    private fun setAllUnSelectedDistrict(datas: List<District>) {
        //处理区
        for (s in datas) {
            s.select = false
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (isValue) {
            // Tab positions match the levels: 0 province, 1 city, 2 district; any other position
            // does nothing.
            when (tab!!.position) {
                0 -> {
                    initProvinceList(mDatas.list as MutableList<ChooseAddress>)
                }
                1 -> {  //初始化选择城市
                    initCityList(mDatas.list[currentProvincePosition].city as MutableList<City>)
                }
                2 -> {  //初始化选择区
                    initDistrictList(mDatas.list[currentProvincePosition].city[currentCityPosition].district as MutableList<District>)
                }
            }
        }

        // Set after every call, whether or not the list was rebuilt.
        isValue = true
    }

}
