/*
 * Does for fragments what BaseActivity does for activities. onCreateView inflates
 * getLayoutResource into mRootView. onActivityCreated runs afterwards and calls initParams then
 * initDatas, so subclasses can use the inflated views there. The intent helpers, the reused toast
 * and the loading dialog all go through the host activity, so they need the fragment to be
 * attached. Unlike the activity's version, this loading dialog has no auto-dismiss timer.
 */
package com.bradano.myliving.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.bradano.myliving.dialog.LoadingDialog

/**
 * -----------------------------------
 *
 * <p>Fragment基类.
 *
 * [BaseFragment]
 */
abstract class BaseFragment: Fragment() {

    /**
     * Accessing it before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var mRootView: View
    /**
     * 返回需要填充到Fragment的布局ID
     * @return resource Id
     */
    abstract fun getLayoutResource(): Int

    /** 初始化参数.  */
    abstract fun initParams(savedInstanceState: Bundle?)

    /** 初始化数据.  */
    abstract fun initDatas(savedInstanceState: Bundle?)

    /** 当前Fragment是否活动.  */
    var isActive = true

    /**
     * Null whenever the fragment is detached; the JvmName keeps its getter apart from
     * getLifecycleActivity, which has the same JVM signature.
     */
    val lifecycleActivity: FragmentActivity?
        @JvmName("lifecycleActivity") get() = activity

    fun getLifecycleActivity(): FragmentActivity? = activity

    private var loadingDialog: LoadingDialog? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        mRootView = inflater.inflate(getLayoutResource(), container, false)
        isActive = true
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initParams(savedInstanceState)
        initDatas(savedInstanceState)
    }

    /*Activity的跳转*/

    fun openActivity(cls: Class<*>,bundle: Bundle? = null) {
        val intent = Intent(lifecycleActivity, cls)
        if (bundle!=null) intent.putExtras(bundle)
        startActivity(intent)
    }

    private var mToast: Toast? = null
    fun toast(s: String) {
        if (isActive) {
            if (mToast == null) {
                mToast = Toast.makeText(lifecycleActivity, s, Toast.LENGTH_LONG)
            } else {
                mToast!!.setText(s)
            }
            mToast!!.show()
        }
    }

    fun onDialogStart() {
        if (loadingDialog == null){
            // Throws NullPointerException when called while the fragment is detached.
            loadingDialog = LoadingDialog(lifecycleActivity!!)

        }
        loadingDialog?.show()

    }

    fun onDialogEnd() {
        try {
            if(loadingDialog!=null){
                // When detached, the !! throws and the catch swallows it, leaving the dialog as it
                // is.
                if (loadingDialog!!.isShowing() && !lifecycleActivity!!.isFinishing) {
                    loadingDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }

    fun openActivityForResult(cls: Class<*>, requestCode: Int) {
        openActivityForResult(cls, null, requestCode)
    }

    fun openActivityForResult(cls: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(lifecycleActivity, cls)
        if (bundle != null) intent.putExtras(bundle)
        // Uses the Fragment's own startActivityForResult, so the result is delivered to this
        // fragment's onActivityResult.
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

    override fun onDestroy() {
        super.onDestroy()
        // Stops toast from showing anything after destruction.
        isActive = false
    }

}
