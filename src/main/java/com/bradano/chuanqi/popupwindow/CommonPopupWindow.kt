/*
 * Base popup that inflates its subclass's layout from the constructor, shows it full width and
 * dims the host activity's window while it is open. Each show override dims the window to half
 * alpha when isAlpha is set and hides the soft keyboard; dismiss restores full alpha. The context
 * must be an Activity, because keyboard hiding and dimming both cast it.
 */
package com.bradano.chuanqi.popupwindow

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.bradano.chuanqi.utils.SoftInputUtil

/*
自定义：PopupWindow基类
 */
abstract class CommonPopupWindow(context: Context) : PopupWindow() {

    var isAlpha = true
    var context: Context
    var view: View

    // 布局文件ID
    abstract fun setLayoutId(): Int

    init {
        this.context = context
        // setLayoutId is called while the base class is being built, before subclass fields are
        // set, so overrides must return a value that needs no subclass state.
        this.view = LayoutInflater.from(context).inflate(setLayoutId(), null)
        colseKeyBoard()
        intitPop()
    }

    protected open fun intitPop() {
        // 加载布局
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // With isFocusable set, a touch outside the window closes it, and that goes through
        // dismiss and so restores the alpha.
        isOutsideTouchable = true
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        if (isAlpha) {
            backgroundAlpha(0.5f)
        }
        colseKeyBoard()
    }

    override fun showAsDropDown(anchor: View) {
        super.showAsDropDown(anchor)
        if (isAlpha) {
            backgroundAlpha(0.5f)
        }
        colseKeyBoard()
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
        if (isAlpha) {
            backgroundAlpha(0.5f)
        }
        colseKeyBoard()
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        if (isAlpha) {
            backgroundAlpha(0.5f)
        }
        colseKeyBoard()
    }

    override fun dismiss() {
        super.dismiss()
        if (isAlpha) {
            backgroundAlpha(1f)
        }
    }

    fun colseKeyBoard() {
        SoftInputUtil.hideSoftKeyboard(context as Activity)
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    fun backgroundAlpha(bgAlpha: Float) {
        val lp = (context as Activity).window.attributes
        // Applies to the whole activity window: 0.5 while shown and 1 after dismiss.
        lp.alpha = bgAlpha //0.0-1.0
        (context as Activity).window.attributes = lp
    }
}
