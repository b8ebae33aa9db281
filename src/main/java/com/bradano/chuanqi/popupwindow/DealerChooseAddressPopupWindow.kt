/*
 * Implements a bottom popup where the user picks an address step by step (country, province, city,
 * district) from a nested list given at construction. Each list choice goes to one of the four
 * on-choose callbacks. These record the chosen id and name, clear the deeper levels, add or reset
 * a tab, and put the next level's adapter into the single shared RecyclerView. Tab taps go through
 * onTabSelected, which reloads the list for that level unless the `isValue` flag says the
 * selection came from a list choice. On confirm, `defaultSetting` fills any missing deeper level,
 * and the joined names and the four ids are passed to the listener.
 */
package com.bradano.chuanqi.popupwindow

import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerChooseCityAddressAdapter
import com.bradano.chuanqi.adapter.DealerChooseCountryAddressAdapter
import com.bradano.chuanqi.adapter.DealerChooseDistrictAddressAdapter
import com.bradano.chuanqi.adapter.DealerChooseProvinceAddressAdapter
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean
import com.bradano.chuanqi.utils.ScreenUtils

/**
 * Acts as the tab listener and as the choice listener for all four adapters. Tab positions 0 to 3
 * map to country, province, city and district.
 */
class DealerChooseAddressPopupWindow(context: Context, val mDatas: List<ChooseAddressBean.DataBean>) : CommonPopupWindow(context), TabLayout.OnTabSelectedListener, DealerChooseCountryAddressAdapter.OnChooseCountryListener, DealerChooseProvinceAddressAdapter.OnChooseProvinceListener, DealerChooseCityAddressAdapter.OnChooseCityListener, DealerChooseDistrictAddressAdapter.OnChooseDistrictListener {

    /**
     * Only one of these adapters is attached at a time, because each init*List method replaces the
     * adapter of the same RecyclerView.
     */
    private lateinit var chooseCountryAddressAdapter: DealerChooseCountryAddressAdapter
    private lateinit var chooseProvinceAddressAdapter: DealerChooseProvinceAddressAdapter
    private lateinit var chooseCityAddressAdapter: DealerChooseCityAddressAdapter
    private lateinit var chooseDistrictAdapter: DealerChooseDistrictAddressAdapter
    /**
     * Display names of the chosen levels, joined with no separator when confirm is pressed; an
     * empty string means that level is not chosen.
     */
    private var strCountry: String = ""
    private var strProvince: String = ""
    private var strCity: String = ""
    private var strDistrict: String = ""
    /**
     * Index path into mDatas for the current choice, read as
     * mDatas[country].province[province].city[city].district[district].
     */
    private var currentProvincePosition: Int = 0
    private var currentCountryPosition: Int = 0
    private var currentCityPosition: Int = 0
    private var currentDistrictPosition: Int = 0
    private var mListener: OnSelectAddressListener? = null
    /**
     * Region ids of the chosen levels. An empty id is the "not chosen" test used by defaultSetting
     * and onTabSelected.
     */
    private var provinceId: String = ""
    private var cityId: String = ""
    private var districtId: String = ""
    private var CountryId: String = ""
    fun getMListener(): OnSelectAddressListener? {
        return mListener
    }

    fun setMListener(mListener: OnSelectAddressListener?) {
        this.mListener = mListener
    }

    /**
     * Receives the joined address names, then the country id in the `id` slot, followed by the
     * province, city and district ids, which may be empty.
     */
    interface OnSelectAddressListener {
        fun onSelectAddress(address: String, id: String, provinceId: String, cityId: String, districtId: String)
    }

    init {
        initView()
    }
    private fun initView() {
        // The popup is sized to half the screen height, and only one "please select" tab exists at
        // first. Further tabs are added as each level is chosen.
        setAnimationStyle(R.style.AnimationChooseImage)
        height = ScreenUtils.getScreenHeight(context) / 2

        val layout = view.findViewById<TabLayout>(R.id.tabLayout)
        layout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)))
        view.findViewById<TabLayout>(R.id.tabLayout).addTab(view.findViewById<TabLayout>(R.id.tabLayout).newTab().setText(context.getString(R.string.txt_please_select)))
        view.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)

        // The adapters take a MutableList, so the constructor list is cast before the country
        // level is shown.
        initCountryList(mDatas as MutableList<ChooseAddressBean.DataBean>)

        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                // Dismissal is posted 10 ms later, so the fill-in and listener call below run
                // first while the popup is still showing.
                Handler().postDelayed({
                    dismiss()
                }, 10)

                // Defaults are only filled once a country has been chosen. With no country, every
                // part of the result stays empty.
                if(!TextUtils.isEmpty(CountryId)){
                    defaultSetting()
                }
                if (mListener != null) {
                    // Example: country "A" and province "B", with no city chosen, become "AB" plus
                    // the first city and district names under B. Those come from defaultSetting,
                    // if B has any cities.
                    mListener!!.onSelectAddress(strCountry+strProvince + strCity + strDistrict, CountryId, provinceId, cityId, districtId)
                }
            }

        })
    }

    // Fills every level left unselected with the first entry of the chosen parent.
    fun defaultSetting() {
        // Any exception inside the cascade is caught and ignored, so fields filled before the
        // failure keep their values.
        try {
            // Pass 1, with no province chosen, takes province[0] of the matching country, then its
            // city[0] and district[0] where those lists are non-empty. The isEmpty(provinceId)
            // test inside the loop stops a second matching country from overwriting it.
            if(TextUtils.isEmpty(provinceId))
                for (i in 0 until mDatas.size){
                    if (mDatas[i].region_id.equals(CountryId) && TextUtils.isEmpty(provinceId) && mDatas[i].province != null && mDatas[i].province.size > 0) {
                        provinceId = mDatas[i].province[0].region_id
                        strProvince = mDatas[i].province[0].region_name
                        if (mDatas[i].province[0].city != null) {
                            if (mDatas[i].province[0].city.size > 0) {
                                cityId = mDatas[i].province[0].city[0].region_id
                                strCity = mDatas[i].province[0].city[0].region_name
                                if (mDatas[i].province[0].city[0].district != null) {
                                    if (mDatas[i].province[0].city[0].district.size > 0) {
                                        districtId = mDatas[i]!!.province!!.get(0).city!!.get(0).district!!.get(0)!!.region_id
                                        strDistrict = mDatas[i]!!.province!!.get(0).city!!.get(0).district!!.get(0)!!.region_name
                                    }
                                }
                            }
                        }
                    }
                }
            // Pass 2 runs only when pass 1 left cityId empty, for example when the user chose a
            // province by hand. It finds that province by id and takes its first city and first
            // district.
            if(TextUtils.isEmpty(cityId))
                for (i in 0 until mDatas.size){
                    if (mDatas[i].region_id.equals(CountryId)) {
                        if (mDatas[i]!!.province != null && mDatas[i]!!.province!!.size > 0)
                            for (x in mDatas[i]!!.province!!.indices) {
                                if (mDatas[i]!!.province!!.get(x)!!.region_id.equals(provinceId)) {
                                    if (mDatas[i]!!.province!!.get(x).city != null) {
                                        if (mDatas[i]!!.province!!.get(x).city!!.size > 0) {
                                            cityId = mDatas[i]!!.province!!.get(x)!!.city!!.get(0).region_id
                                            strCity = mDatas[i]!!.province!!.get(x)!!.city!!.get(0).region_name
                                            if (mDatas[i]!!.province!!.get(x)!!.city!!.get(0).district != null) {
                                                if (mDatas[i]!!.province!!.get(x)!!.city!!.get(0).district!!.size > 0) {
                                                    districtId = mDatas[i]!!.province!!.get(x)!!.city!!.get(0).district!!.get(0)!!.region_id
                                                    strDistrict = mDatas[i]!!.province!!.get(x)!!.city!!.get(0).district!!.get(0)!!.region_name
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                    }
                }
            // Pass 3 handles a city chosen without a district: it finds the chosen city by
            // province id and city id, and takes its first district. Once an earlier pass has set
            // districtId, this pass is skipped.
            if(TextUtils.isEmpty(districtId))
                for (i in 0 until mDatas.size){
                    if (mDatas[i].region_id.equals(CountryId)) {
                        if (mDatas[i]!!.province != null && mDatas[i]!!.province!!.size > 0)
                            for (x in mDatas[i]!!.province!!.indices) {
                                if (mDatas[i]!!.province!!.get(x).region_id.equals(provinceId)) {
                                    if (mDatas[i]!!.province!!.get(x)!!.city != null) {
                                        if (mDatas[i]!!.province!!.get(x)!!.city!!.size > 0)
                                            for (s in mDatas[i]!!.province!!.get(x)!!.city!!.indices) {
                                                if (mDatas[i]!!.province!!.get(x)!!.city!!.get(s).region_id.equals(cityId)) {
                                                    if (mDatas[i]!!.province!!.get(x)!!.city!!.get(s).district != null) {
                                                        if (mDatas[i]!!.province!!.get(x)!!.city!!.get(s).district!!.size > 0) {
                                                            districtId = mDatas[i]!!.province!!.get(x)!!.city!!.get(s).district!!.get(0).region_id
                                                            strDistrict = mDatas[i]!!.province!!.get(x)!!.city!!.get(s).district!!.get(0).region_name
                                                        }
                                                    }
                                                }
                                            }
                                    }
                                }
                            }
                    }
                }
        }catch (e: Exception){}
    }
    // Skips the list reload on tab selections triggered by a choice in the list itself.
    private var isValue: Boolean = false

    /**
     * Each init*List call builds a new adapter over the given list, makes this popup its choice
     * listener and attaches it to the shared list view. The old adapter is dropped.
     */
    private fun initCountryList(mDatas: MutableList<ChooseAddressBean.DataBean>) {
        chooseCountryAddressAdapter = DealerChooseCountryAddressAdapter(context!!, mDatas)
        chooseCountryAddressAdapter.mListener = this
        view.findViewById<RecyclerView>(R.id.listAddress).adapter = chooseCountryAddressAdapter
    }
    private fun initProvinceList(mDatas: MutableList<ChooseAddressBean.DataBean.ProvinceBean>) {
        chooseProvinceAddressAdapter = DealerChooseProvinceAddressAdapter(context!!, mDatas)
        chooseProvinceAddressAdapter.mListener = this
        view.findViewById<RecyclerView>(R.id.listAddress).adapter = chooseProvinceAddressAdapter
    }

    private fun initCityList(mDatas: MutableList<ChooseAddressBean.DataBean.ProvinceBean.CityBean>) {
        chooseCityAddressAdapter = DealerChooseCityAddressAdapter(context!!, mDatas)
        chooseCityAddressAdapter.mListener = this
        view.findViewById<RecyclerView>(R.id.listAddress).adapter = chooseCityAddressAdapter
    }

    private fun initDistrictList(mDatas: MutableList<ChooseAddressBean.DataBean.ProvinceBean.CityBean.DistrictBean>) {
        chooseDistrictAdapter = DealerChooseDistrictAddressAdapter(context!!, mDatas)
        chooseDistrictAdapter.mListener = this
        view.findViewById<RecyclerView>(R.id.listAddress).adapter = chooseDistrictAdapter
    }
    /**
     * The layout must contain tabLayout, listAddress and tv_confirm, since initView and the
     * callbacks look them up by these ids.
     */
    override fun setLayoutId(): Int {
        return R.layout.popupwindow_choose_address_dealer
    }


    /**
     * Called by the country adapter with the tapped row index into mDatas.
     */
    override fun onChooseCountry(position: Int) {
        try {
            // Clearing the flag makes the delayed tab 1 selection below skip its own list reload,
            // because the province list is attached directly at the end of this method.
            isValue = false
            currentCountryPosition = position
            view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.setText(mDatas[position].region_name)
            CountryId = mDatas[position].region_id
            strCountry = mDatas[position].region_name
            // Only the chosen country keeps its selection flag, and the adapter is refreshed below
            // to show the change.
            for (i in 0 until mDatas.size) {
                mDatas[i].setSelect(false)
            }
            mDatas[currentCountryPosition].setSelect(true)
            // When tab 1 does not exist yet this is the first country choice, and only a new tab
            // is added. Otherwise the user is changing country, so every deeper id and name is
            // cleared and any existing deeper tabs go back to "please select".
            if (view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1) == null) {
                view.findViewById<TabLayout>(R.id.tabLayout).addTab(view.findViewById<TabLayout>(R.id.tabLayout).newTab().setText(context.getString(R.string.txt_please_select)))
            } else {
                provinceId = ""
                cityId = ""
                districtId = ""
                strProvince = ""
                strCity = ""
                strDistrict = ""
                view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.setText(context.getString(R.string.txt_please_select))
                if (view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2) != null) {
                    view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.setText(context.getString(R.string.txt_please_select))
                }
                if (view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3) != null) {
                    view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.setText(context.getString(R.string.txt_please_select))
                }
            }
            // The tab is selected after 100 ms, not at once. By then the tab added above exists,
            // and the province adapter set at the end of this method is already attached.
            Handler().postDelayed({
                view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
            }, 100)
            // Selection flags on the new country's provinces are cleared before that list is
            // shown.
            setAllUnSelectedProvince(mDatas[currentCountryPosition].province)
            chooseCountryAddressAdapter.notifyDataSetChanged()
            initProvinceList(mDatas[currentCountryPosition].province as MutableList<ChooseAddressBean.DataBean.ProvinceBean>)
        }catch (e: Exception){}
    }

    /**
     * Works like onChooseCountry one level down. The province index is relative to the current
     * country's province list.
     */
    override fun onChooseProvince(position: Int) {
        try {
            isValue = false
            currentProvincePosition = position
            setAllUnSelectedProvince(mDatas[currentCountryPosition].province)
            mDatas[currentCountryPosition].province[position].setSelect(true)
            view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.setText(mDatas[currentCountryPosition].province[currentProvincePosition].region_name)
            provinceId = mDatas[currentCountryPosition].province[currentProvincePosition].region_id
            strProvince = mDatas[currentCountryPosition].province[currentProvincePosition].region_name
            // If tab 2 already exists, city and district are reset because they belonged to the
            // previous province; the country choice is kept.
            if (view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2) == null) {
                view.findViewById<TabLayout>(R.id.tabLayout).addTab(view.findViewById<TabLayout>(R.id.tabLayout).newTab().setText(context.getString(R.string.txt_please_select)))
            } else {
                cityId = ""
                districtId = ""
                strCity = ""
                strDistrict = ""
                view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.setText(context.getString(R.string.txt_please_select))
                if (view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3) != null) {
                    view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.setText(context.getString(R.string.txt_please_select))
                }
            }
            // Delayed for the same reason as in onChooseCountry, so the tab exists and isValue is
            // still false when onTabSelected runs.
            Handler().postDelayed({
                view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
            }, 100)
            chooseProvinceAddressAdapter.notifyDataSetChanged()
            // Clears selection flags on the new province's cities before attaching them as the
            // list.
            setAllUnSelectedCity(mDatas[currentCountryPosition].province[currentProvincePosition].city)
            initCityList(mDatas[currentCountryPosition].province[currentProvincePosition].city as MutableList<ChooseAddressBean.DataBean.ProvinceBean.CityBean>)
        }catch (e: Exception){}
    }

    /**
     * Works like onChooseProvince one level down, and opens tab 3 for districts.
     */
    override fun onChooseCity(position: Int) {
        try {
            isValue = false
            currentCityPosition = position
            setAllUnSelectedCity(mDatas[currentCountryPosition].province[currentProvincePosition].city)
            mDatas[currentCountryPosition].province[currentProvincePosition].city[position].setSelect(true)
            view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.setText(mDatas[currentCountryPosition].province[currentProvincePosition].city[currentCityPosition].region_name)
            cityId = mDatas[currentCountryPosition].province[currentProvincePosition].city[currentCityPosition].region_id
            strCity = mDatas[currentCountryPosition].province[currentProvincePosition].city[currentCityPosition].region_name
            // Tab 3 is the last tab, so only the district fields are cleared when the city
            // changes.
            if (view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3) == null) {
                view.findViewById<TabLayout>(R.id.tabLayout).addTab(view.findViewById<TabLayout>(R.id.tabLayout).newTab().setText(context.getString(R.string.txt_please_select)))
            } else {
                districtId = ""
                strDistrict = ""
                view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.setText(context.getString(R.string.txt_please_select))
            }
            Handler().postDelayed({
                view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select()
            }, 100)
            chooseCityAddressAdapter.notifyDataSetChanged()
            // The district list comes from the tapped position, which equals currentCityPosition
            // set above.
            setAllUnSelectedDistrict(mDatas[currentCountryPosition].province[currentProvincePosition].city[position].district)
            initDistrictList(mDatas[currentCountryPosition].province[currentProvincePosition].city[position].district)
        }catch (e: Exception){}
    }

    /**
     * Ends the chain: this method records the district without adding a tab or changing isValue.
     */
    override fun onChooseDistrict(position: Int) {
        try {
            view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.setText(mDatas[currentCountryPosition].province[currentProvincePosition].city[currentCityPosition].district[position].region_name)
            currentDistrictPosition = position
            // Only the tapped district keeps its selection flag, and the id and name stored below
            // are what confirm passes on.
            setAllUnSelectedDistrict(mDatas[currentCountryPosition].province[currentProvincePosition].city[currentCityPosition].district)
            mDatas[currentCountryPosition].province[currentProvincePosition].city[currentCityPosition].district[position].setSelect(true)
            chooseDistrictAdapter.notifyDataSetChanged()
            districtId = mDatas[currentCountryPosition].province[currentProvincePosition].city[currentCityPosition].district[currentDistrictPosition].region_id
            strDistrict = mDatas[currentCountryPosition].province[currentProvincePosition].city[currentCityPosition].district[currentDistrictPosition].region_name
        }catch (e: Exception){}
        // Runs even when the block above threw, so the district list is redrawn either way.
        chooseDistrictAdapter.notifyDataSetChanged()
    }



    /**
     * Clears the selection flag on every entry before one entry is marked. The city and district
     * versions below do the same for their levels.
     */
    private fun setAllUnSelectedProvince(datas: List<ChooseAddressBean.DataBean.ProvinceBean>) {
        for (index in datas.indices) {
            val countryBean = datas[index]
            countryBean.setSelect(false)
        }
    }

    private fun setAllUnSelectedCity(datas: List<ChooseAddressBean.DataBean.ProvinceBean.CityBean>) {
        for (index in datas.indices) {
            val countryBean = datas[index]
            countryBean.setSelect(false)
        }
    }

    private fun setAllUnSelectedDistrict(datas: MutableList<ChooseAddressBean.DataBean.ProvinceBean.CityBean.DistrictBean>) {
        for (index in datas.indices) {
            val countryBean = datas[index]
            countryBean.setSelect(false)
        }
    }
    /**
     * Reloads the list that belongs to the tapped tab. The checks make sure the parent level has
     * data before a list is attached.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        try {
            // The flag guards only the `when`. The assignment at the end always runs, so the next
            // tab selection reloads unless a choice callback clears the flag again. The flag also
            // starts false, which skips the first selection.
            if(isValue)
            when (tab!!.position) {
                1 -> {
                    if (mDatas[currentCountryPosition] != null && mDatas[currentCountryPosition].province != null) {
                        if (mDatas[currentCountryPosition].province.size > 0) {
                            initProvinceList(mDatas[currentCountryPosition].province as MutableList<ChooseAddressBean.DataBean.ProvinceBean>)
                        }
                    }

                }
                // The city list is shown only after a province has been chosen, judged by
                // provinceId, and only when that province has cities.
                2 -> {
                    if (mDatas[currentCountryPosition] != null && mDatas[currentCountryPosition].province != null && !TextUtils.isEmpty(provinceId)) {
                        if (mDatas[currentCountryPosition].province.size > 0) {
                            if (mDatas[currentCountryPosition].province[currentProvincePosition].city != null) {
                                if (mDatas[currentCountryPosition].province[currentProvincePosition].city.size > 0) {
                                    initCityList(mDatas[currentCountryPosition].province[currentProvincePosition].city)
                                }
                            }
                        }
                    }
                }
                // The district list is shown only when cityId is set, and it uses the current
                // city's district list.
                3 -> {
                    if (mDatas[currentCountryPosition] != null && mDatas[currentCountryPosition].province != null && !TextUtils.isEmpty(cityId)) {
                        if (mDatas[currentCountryPosition].province.size > 0) {
                            if (mDatas[currentCountryPosition].province[currentProvincePosition].city != null) {
                                if (mDatas[currentCountryPosition].province[currentProvincePosition].city.size > 0) {
                                    if (mDatas[currentCountryPosition].province != null) {
                                        if (mDatas[currentCountryPosition].province[currentProvincePosition].city != null) {
                                            if (mDatas[currentCountryPosition].province[currentProvincePosition].city[currentCityPosition] != null) {
                                                initDistrictList(mDatas[currentCountryPosition].province[currentProvincePosition].city[currentCityPosition].district)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Going back to tab 0 shows the whole country list again, with the current choices
                // still set until a new country is chosen.
                0 -> {
                    if (mDatas.size > 0) {
                        initCountryList(mDatas as MutableList<ChooseAddressBean.DataBean>)
                    }
                }
            }
            // Set after the `when`, so a tab selection made later by the user reloads its list.
            isValue = true
        }catch (e: Exception){}
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}


    override fun onTabReselected(tab: TabLayout.Tab?) {}



}
