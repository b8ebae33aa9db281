/*
 * Gives every screen the same lifecycle. onCreate sets the layout from getLayoutResource and
 * applies language and status-bar styling. It then copies intent extras into bundle and calls
 * initParams and initDatas in that order. Last, it registers the activity with BaseApplication,
 * and onDestroy removes it again. Around this the class adds a reused toast, a lazily built
 * loading dialog that dismisses itself after a delay, intent helpers, an optional press-back-twice
 * exit and Umeng tracking in onResume and onPause.
 */
package com.bradano.myliving.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bradano.myliving.BaseApplication
import com.bradano.myliving.dialog.LoadingDialog
import com.bradano.chuanqi.utils.LanguageSettings
import com.bradano.myliving.utils.stateBar.StatusBarUtil
import com.umeng.analytics.MobclickAgent

/**
 * -----------------------------------
 *
 * <p>Activity基类.
 *
 * [BaseActivity]
 */
abstract class BaseActivity : AppCompatActivity() {

    /** 获取布局资源.  */
    abstract fun getLayoutResource(): Int

    /** 初始化参数.  */
    abstract fun initParams(savedInstanceState: Bundle?)

    /** 初始化数据.  */
    abstract fun initDatas(savedInstanceState: Bundle?)
    // 是否双击返回
    private var doubleBack = false
    /** 上次点击时间.  */
    private var mLastBackClickTime: Long = 0

    /**
     * Built on first use and reused by every later onDialogStart call.
     */
    private var loadingDialog: LoadingDialog? = null
    /** 双击退出间隔时间.  */
    private val mExitInterval = 2000L

    var bundle: Bundle? = null
        /**
         * Renames the JVM getter so it doesn't clash with getBundle below, which would compile to
         * the same signature.
         */
        @JvmName("bundle") get

    fun getBundle(): Bundle? = bundle

    /** 当前Activity是否活动.  */
    protected var isActive = true

    /**
     * One toast per screen: later messages replace its text instead of queueing new toasts.
     */
    private var mToast: Toast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initParams and initDatas so subclasses can look up views there.
        setContentView(getLayoutResource())
        LanguageSettings.getInstance().upateCurrentLanguageActivity(this);
        StatusBarUtil.setStatusTextColor(this,true)
        isActive = true
        if (intent.extras != null)
        { bundle = getIntent().extras }
        initParams(savedInstanceState)
        initDatas(savedInstanceState)
        // Registered last, so an exception in the init methods leaves the activity out of the
        // application list.
        BaseApplication.getInstance().addActivity(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this);
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this);
    }

    fun toast(s: String) {
        // False after onDestroy, so late callbacks show nothing.
        if (isActive) {
            if (mToast == null) {
                mToast = Toast.makeText(this@BaseActivity, s, Toast.LENGTH_LONG)
            } else {
                mToast!!.setText(s)
            }
            mToast!!.show()
        }
    }


    val androidId: String
        get() {
            return ""
        }

    fun onDialogStart() {
        if (loadingDialog == null){
            loadingDialog = LoadingDialog(this)

        }
        loadingDialog?.show()

        // Handler() binds to the calling thread's looper, so this must run on the main thread; the
        // dialog closes itself after 5 × 60 × 1000 = 300000 ms.
        Handler().postDelayed({
            if (loadingDialog != null){
                loadingDialog!!.dismiss()
            }
        }, (5*60*1000).toLong())
    }

    fun onDialogStart2(time:Long) {
        if (loadingDialog == null){
            loadingDialog = LoadingDialog(this)

        }
        loadingDialog?.show()

        Handler().postDelayed({
            if (loadingDialog != null){
                loadingDialog!!.dismiss()
            }
        }, time)
    }


    fun onDialogEnd() {
        try {
            if(loadingDialog!=null){
                // Skips this dismiss while the activity is finishing.
                if (loadingDialog!!.isShowing() && !isFinishing) {
                    loadingDialog!!.dismiss()
                }
            }

            loadingDialog?.dismiss();
        } catch (e: Exception) {

        }
    }


    /*Activity的跳转*/

    fun openActivity(cls: Class<*>,bundle: Bundle? = null) {
        val intent = Intent(this, cls)
        if (bundle!=null) intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * A one-argument call resolves here, because Kotlin prefers the overload that needs no default
     * value.
     */
    fun openActivity(cls: Class<*>) {
        val intent = Intent(this, cls)
        startActivity(intent)
    }

    fun openActivityForResult(cls: Class<out Activity>, requestCode: Int) {
        openActivityForResult(cls, null, requestCode)
    }

    fun openActivityForResult(cls: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(this, cls)
        if (bundle != null) intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }


    fun translateBottomIn(view: View) {
        view.clearAnimation()
        view.visibility = View.VISIBLE
    }

    fun translateBottomOut(view: View) {
        view.clearAnimation()
        view.visibility = View.GONE

    }

    fun setDoubleBack(doubleBack:Boolean) {
        this.doubleBack = doubleBack;
    }

    override fun onBackPressed() {
        if (doubleBack){
            // mLastBackClickTime starts at 0, so the first press always shows the toast. For
            // example, a press at 10000 ms records that time. A press at 11500 ms (1500 ≤ 2000)
            // then goes back, while one at 12500 ms would show the toast again.
            if (System.currentTimeMillis() - mLastBackClickTime > mExitInterval) {
                toast("再按一次退出程序")
                mLastBackClickTime = System.currentTimeMillis()
            } else {
                super.onBackPressed()
            }
        }else{
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isActive = false
        // Dismissed here so the dialog window isn't left attached to a destroyed activity.
        loadingDialog?.dismiss()
       try {
           BaseApplication.getInstance().removeActivity(this)
       }catch (e:Exception){

       }
    }
}
