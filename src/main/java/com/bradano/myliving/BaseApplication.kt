/*
 * Holds app-wide state. On startup it sets up Umeng analytics and WeChat sharing. It keeps a list
 * of live activities, which BaseActivity adds to in onCreate and removes from in onDestroy.
 * Callers reach that list through getInstance, which returns this object only once onCreate has
 * stored it in context. removeAllActivity and exit walk the list to finish every registered
 * screen, and exit then ends the process. Upgrade checks start only when a screen calls
 * initBuglyUpdata.
 */
package com.bradano.myliving

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Environment

import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

import java.util.LinkedList

open class BaseApplication : Application() {
    val APP_ID: String = "YOUR_APP_ID"
val APP_KEY: String = "YOUR_APP_KEY"

    /**
     * Kept as text, starting at "0", and shared by all screens through the application instance.
     */
    var balance:String="0";//余额
    companion object {
        /**
         * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
         */
        lateinit var context: Application // application
        val APP_ID: String = "YOUR_APP_ID"
        val APP_KEY: String = "YOUR_APP_KEY"
        var WEIXIN_KEY:String="YOUR_WEIXIN_APP_ID"

        fun getInstance(): BaseApplication {
            // 返回正在运行的Application，保证Activity列表是同一个
            return if (::context.isInitialized && context is BaseApplication) context as BaseApplication else BaseApplication()
        }
    }


    override fun onCreate() {
        super.onCreate()
        context = this
        val sp = getSharedPreferences("Sysini1",
            Context.MODE_PRIVATE)
        // A missing key counts as a first launch, so only preInit runs; full Umeng init happens
        // once the flag is stored as false.
        val first = sp.getBoolean("FIRST",true)
        if (first){
            UMConfigure.preInit(context,"YOUR_UMENG_PREINIT_APP_KEY",null)
        }else{
            UMConfigure.init(context,"YOUR_UMENG_APP_KEY","umeng", UMConfigure.DEVICE_TYPE_PHONE,"")
        }
        UMConfigure.setLogEnabled(false);

        PlatformConfig.setWeixin(WEIXIN_KEY, "YOUR_WEIXIN_APP_SECRET");

    }

    /**
     * 检查更新
     *
     * @param resId
     */
    fun initBuglyUpdata(className: Class<out Activity>, resId: Int) {
        //bugly升级检查
        // 设置是否开启自动检查
        Beta.autoInit = true
        // 设置是否自动检查更新
        Beta.autoCheckUpgrade = true
        // 设置初始化延迟，单位为：ms
        Beta.initDelay = 1 * 1000.toLong()
        // 设置大图标
        Beta.largeIconId = resId
        // 设置小图标
        Beta.smallIconId = resId
        // 设置更新弹窗默认展示的banner
        Beta.defaultBannerId = resId
        //设置sd卡的Download为更新资源存储目录;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // All Beta fields are set before Bugly.init below, which reads them when it starts.
        Beta.showInterruptedStrategy = false
        //添加可显示弹窗的Activity
        Beta.canShowUpgradeActs.add(className)
        // 第三个参数为SDK调试模式开关
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true)
    }


    /**
     * Holds registered activities in creation order; each entry stays until removeActivity is
     * called from that activity's onDestroy.
     */
    private val mList: MutableList<Activity> = LinkedList()
    fun addActivity(activity: Activity) { // 在基类的oncreat方法里添加每一个创建的activity
        mList.add(activity)
    }

    //从list里面移除已经finish的activity
    fun removeActivity(activity: Activity) {
        try {
            mList.remove(activity)
        } catch (e: Exception) {
        }
    }

    //关闭所有打开的activity
    fun removeAllActivity() {
        try {
            for (activity in mList) {
                activity?.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 遍历所有Activity并finish
    fun exit() {
        try {
            for (activity in mList) {
                activity?.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // In finally, so the process ends even when finishing one of the activities throws.
            System.exit(0)
        }
    }

    /**
     * 低内存的时候执行
     */
    override fun onLowMemory() {
        super.onLowMemory()
        //回收垃圾
        System.gc()
    }

}
