/*
 * Gives subclasses one inflated root view per fragment instance and merges the two visibility
 * signals, setUserVisibleHint from a pager and onHiddenChanged from show/hide, into one
 * dispatchVisible call. dispatchVisible keeps two flags, so onFragmentFirstVisible fires at most
 * once and onFragmentVisibleChange fires only when the state flips. Signals that arrive before the
 * root view exists are dropped, and onViewCreated then checks userVisibleHint and isHidden itself.
 * The class also owns a lazily created loading dialog and two helpers that start activities with
 * optional extras.
 */
package com.bradano.chuanqi.common

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bradano.myliving.dialog.LoadingDialog

/**
 * Fragment base for tabs and pages: initView once the layout is inflated, onFragmentFirstVisible the
 * first time the page is shown, and onFragmentVisibleChange each time it is shown or hidden (pager
 * page switches and show/hide both count).
 */
abstract class BaseLazyFragment : Fragment() {
    /**
     * Kept after the view is destroyed, so a recreated view reuses this layout instead of
     * inflating it again.
     */
    private var rootView: View? = null
    /**
     * isFirstVisible and isFragmentVisible are the only state dispatchVisible reads, and
     * isFirstVisible turns false for good on the first visible dispatch.
     */
    private var isFirstVisible = true
    private var isFragmentVisible = false
    private var loadingDialog: LoadingDialog? = null

    val lifecycleActivity: FragmentActivity?
        @JvmName("lifecycleActivity") get() = activity

    fun getLifecycleActivity(): FragmentActivity? = activity

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    open fun onFragmentFirstVisible() {}

    open fun onFragmentVisibleChange(isVisible: Boolean) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs on every view creation, even when onCreateView handed back the cached
        // root, so it must cope with being called again on the same view.
        initView(view)
        // Covers a hint that was set to true before the view existed, which setUserVisibleHint
        // ignored then.
        if (userVisibleHint && !isHidden) dispatchVisible(true)
    }

    @Deprecated("ViewPager pages still report visibility this way")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (rootView != null) dispatchVisible(isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (rootView != null) dispatchVisible(!hidden)
    }

    private fun dispatchVisible(visible: Boolean) {
        if (visible && isFirstVisible) {
            isFirstVisible = false
            onFragmentFirstVisible()
        }
        if (visible != isFragmentVisible) {
            isFragmentVisible = visible
            onFragmentVisibleChange(visible)
        }
    }

    fun onDialogStart() {
        // The !! throws when the fragment is detached, so call this only while attached; later
        // calls reuse the same dialog.
        if (loadingDialog == null) loadingDialog = LoadingDialog(lifecycleActivity!!)
        loadingDialog?.show()
    }

    fun onDialogEnd() {
        // Dismisses only when the dialog is showing and the activity is present and not finishing;
        // a null activity skips the dismiss.
        if (loadingDialog?.isShowing == true && lifecycleActivity?.isFinishing == false) loadingDialog!!.dismiss()
    }

    fun openActivity(cls: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(lifecycleActivity, cls)
        if (bundle != null) intent.putExtras(bundle)
        startActivity(intent)
    }

    fun openActivityForResult(cls: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(lifecycleActivity, cls)
        if (bundle != null) intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }
}
