/*
 * Hosts four tab fragments in a pager that cannot be swiped, driven by a row of TextView tabs, and
 * runs startup work: a permission request, saving the location, a first-launch article dialog and
 * a user status check. vCommonApi is created in initParams and is later dereferenced with !!, so
 * initParams must run before DToastView or getUpdateUserStatus. A tab's position in tabs matches
 * its fragment's page in the pager. HttpObserver results trigger delayed refresh events to the
 * dealer and home pages. commdDialog is shared with MainActivityToastViewCallback, which replaces
 * it, and it is dismissed in onDestroy.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.fragment.DealerFragment
import com.bradano.chuanqi.view.fragment.HomeFragment
import com.bradano.chuanqi.view.fragment.MineFragment
import com.bradano.chuanqi.view.fragment.NewLivingFragment2
import com.bradano.chuanqi.view.view.CustomViewPager
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseActivity
import com.bradano.myliving.utils.SharePrefsUtils
import com.qifan.powerpermission.PowerPermission
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

/**
 * 主页：首页、课程、经销商工作台、我的四个标签
 */
class MainActivity : BaseActivity(), View.OnClickListener, HttpObserver {
    /**
     * Written by MainActivityToastViewCallback, which dismisses any earlier dialog before storing
     * the new one.
     */
    var commdDialog: MainListItemDialog? = null
    /**
     * Null until initParams runs. Every use dereferences it with !!, so a call made before
     * initParams throws.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Holds the tab views in the same order as the fragments list, so a tab's index here is its
     * pager page.
     */
    private val tabs = arrayListOf<TextView>()
    /**
     * Index of the last tab passed to selectTab, from 0 to 3.
     */
    private var currentTab = 0

    override fun getLayoutResource(): Int = R.layout.activity_main

    override fun initParams(savedInstanceState: Bundle?) {
        setDoubleBack(true)
        // Throws a NullPointerException if getLiveInstanceV returns null.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        val fragments = arrayListOf<Fragment>(
            HomeFragment.getInstance(), NewLivingFragment2.getInstance(),
            DealerFragment.getInstance(), MineFragment.getInstance()
        )
        val titles = arrayListOf(
            getString(R.string.txt_tab_home), getString(R.string.txt_tab_course),
            getString(R.string.txt_tab_dealer), getString(R.string.txt_tab_mine)
        )
        val viewPager = findViewById<CustomViewPager>(R.id.viewPager)
        // Swiping is turned off, so pages change only through selectTab.
        viewPager.setCanScroll(false)
        // The limit equals the page count (4), so every page stays attached once it is created and
        // switching tabs does not recreate fragments.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        tabs.add(findViewById(R.id.tv_tab_home))
        tabs.add(findViewById(R.id.tv_tab_course))
        tabs.add(findViewById(R.id.tv_tab_dealer))
        tabs.add(findViewById(R.id.tv_tab_mine))
        tabs.forEach { it.setOnClickListener(this) }
        // Starts on the home page and colours the tabs to match.
        selectTab(0)
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getPermission()
        // 首次进入弹出说明
        val sysini = getSharedPreferences("Sysini1", Context.MODE_PRIVATE)
        // Defaults to true, so a missing key counts as the first launch. The flag is written false
        // right after the request is queued, so the dialog is attempted only once even if the
        // request fails.
        if (sysini.getBoolean("FIRST", true)) {
            DToastView()
            sysini.edit().putBoolean("FIRST", false).apply()
        }
        // Checked again on every onResume as well.
        getUpdateUserStatus()
    }

    override fun onClick(v: View) {
        // indexOf compares views by equality, which for views means identity. A click from a view
        // that is not in tabs gives -1 and is ignored.
        val index = tabs.indexOf(v)
        if (index < 0) return
        // Index 2 is the dealer page. Handler() binds to this thread's looper, so the refresh
        // event is sent on a later pass of the loop, after selectTab below has already switched
        // the page.
        if (index == 2) {
            Handler().post(MainActivityDealerTabRefreshRunnable)
        }
        selectTab(index)
    }

    private fun selectTab(index: Int) {
        currentTab = index
        findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(index, false)
        for (i in tabs.indices) {
            // Example: for index 2, tabs 0, 1 and 3 are deselected and get the normal colour, and
            // tab 2 gets the selected colour.
            tabs[i].isSelected = i == index
            tabs[i].setTextColor(ContextCompat.getColor(this, if (i == index) R.color.main_tab_selected else R.color.main_tab_normal))
        }
    }

    //说明弹窗
    fun DToastView() {
        // MainActivityToastViewCallback handles the reply and shows the article in commdDialog.
        vCommonApi!!.defaultArticle("3").enqueue(MainActivityToastViewCallback(this))
    }

    private fun getPermission() {
        // The result lambda passes the result to MainActivityPermissionResultHandler and then
        // checks fine location on its own. saveLocation therefore runs whenever that one
        // permission is granted, whatever happened to the storage permission.
        PowerPermission.init().requestPermissions(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            result = {
                MainActivityPermissionResultHandler(it)
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) saveLocation()
            }
        )
    }

    //定位：附近门店读取的经纬度与所在省份
    private fun saveLocation() {
        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // A cached GPS fix is preferred, with the network fix as the fallback. If neither provider
        // has a cached location, nothing is saved. A cached value may be stale.
        val location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ?: return
        // Both coordinates are stored as strings in the "user" preferences.
        SharePrefsUtils.put(this, "user", "longitude", location.longitude.toString())
        SharePrefsUtils.put(this, "user", "latitude", location.latitude.toString())
        // A Geocoder lookup can block on the network, so it runs on a plain background thread. Any
        // exception, such as an IOException, is swallowed and the stored province stays as it was.
        Thread {
            try {
                // Asks for one result. A null or empty list leaves province null, and then nothing
                // is stored.
                val province = Geocoder(this).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()?.adminArea
                if (!TextUtils.isEmpty(province)) SharePrefsUtils.put(this, "user", "lo_province", province)
            } catch (e: Exception) {
            }
        }.start()
    }

    //用户状态（消息红点）
    private fun getUpdateUserStatus() {
        // Skips the request when userId is empty or equal to "0".
        if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
            return
        }
        // TreeMap keeps the parameter keys in sorted order.
        val parameters = TreeMap<String, String>()
        parameters["user_id"] = MyApplication.userId
        val param = UrlConstant.putAddConstantParams(parameters)
        vCommonApi!!.updateUserStatus(param).enqueue(object : Callback<updateUserStatusBean> {
            override fun onResponse(call: Call<updateUserStatusBean>, response: Response<updateUserStatusBean>) {
                try {
                    // A null body or null data throws inside the try and is dropped. When new_mess
                    // is present, the prompt is posted 100 ms later and reads the same response
                    // again.
                    if (response.body()!!.code == 200 && response.body()!!.data!!.new_mess != null) {
                        Handler().postDelayed(MainActivityUpdateUserStatusPromptRunnable(response), 100)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {}
        })
    }

    override fun onResume() {
        super.onResume()
        // Fetched again on every resume, in addition to the call in initDatas.
        getUpdateUserStatus()
    }

    override fun onSuccess(value: BaseEntity?) {
        // The loading dialog is ended first, on success and on failure alike.
        onDialogEnd()
        if (value != null && value.code == 200) {
            // On code 200 two dealer refreshes go out, at 200 ms and 500 ms, and one home refresh
            // at 200 ms. Each is posted through its own Handler on the calling thread's looper.
            Handler().postDelayed(MainActivityDealerRefreshRunnable, 200)
            Handler().postDelayed(MainActivityLateDealerRefreshRunnable, 500)
            Handler().postDelayed(MainActivityHomeRefreshRunnable, 200)
        }
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any article dialog still showing so that it does not outlive the activity.
        commdDialog?.dismiss()
    }
}
