/*
 * Wires a shared toolbar into every subclass. After the parent's onCreate, it looks up the toolbar
 * view, its title, back arrow and view stub. It then sets the title from the subclass's resource
 * id and calls onToolbarCreated last. Both the back arrow and the system back button route to
 * back(), which finishes the activity unless a subclass overrides it.
 */
package com.bradano.chuanqi.common

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bradano.chuanqi.R
import com.bradano.chuanqi.utils.StatusBarUtils
import com.bradano.myliving.base.BaseActivity
import org.greenrobot.eventbus.EventBus

abstract class ToolbarActivity : BaseActivity(), View.OnClickListener {
    private lateinit var layoutToolBar: View
    lateinit var tvTitle: TextView
    lateinit var ivBack: ImageView
    /**
     * The JvmName renames the property getter so that it does not clash on the JVM with the open
     * getViewStub() function below.
     */
    @get:JvmName("viewStubView") lateinit var viewStub: ViewStub

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must already contain the toolbar id when super.onCreate returns;
        // otherwise findViewById yields null and the assignment to a non-null property fails.
        layoutToolBar = findViewById(getToolBarId())
        tvTitle = layoutToolBar.findViewById(getToolbarTitleId())
        tvTitle.text = resources.getString(getToolBarTitle())
        ivBack = layoutToolBar.findViewById(R.id.iv_back)
        viewStub = layoutToolBar.findViewById(R.id.view_stub)
        setLeftIcon(R.mipmap.ic_left_arrow)
        ivBack.setOnClickListener(this)
        onToolbarCreated()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if a subclass registered, and in that case also clears all sticky
        // events on the default bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
            EventBus.getDefault().removeAllStickyEvents()
        }
    }

    open fun getViewStub(): ViewStub {
        return viewStub
    }

    open fun onToolbarCreated() {

    }

    open fun onToolbarfinsh() {

    }

    protected abstract fun getToolBarTitle(): Int

    private fun getToolBarId(): Int {
        return R.id.measure_success
    }

    private fun getToolbarTitleId(): Int {
        return com.cretin.www.cretinautoupdatelibrary.R.id.tv_title
    }

    open fun setLeftIcon(resId: Int) {
        ivBack.setImageResource(resId)
    }

    fun setTvTitle(title: String) {
        tvTitle.text = title
    }

    fun setStatusBar(v: Boolean, c: Activity) {
        if (v) {
            val drawable = ContextCompat.getDrawable(this, R.mipmap.ic_top_title_bg_status)
            StatusBarUtils.with(c)
                .setDrawable(drawable)
                .init()
        }
    }

    open fun back() {
        finish()
    }

    protected fun getToolBar(): View {
        return layoutToolBar
    }

    override fun onBackPressed() {
        back()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                back()
            }
        }
    }
}
