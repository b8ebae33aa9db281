/*
 * Base class for the app's dialogs: a subclass supplies a layout through setLayoutId, and the
 * constructors inflate that layout, apply the shared style and size the window before any subclass
 * init block runs. Subclasses can therefore read view in their own init blocks and attach
 * listeners there.
 */
package com.bradano.chuanqi.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.bradano.chuanqi.R
import com.bradano.chuanqi.utils.ScreenUtils

/**
 * 主要用于dialog的封装
 */
abstract class CommonDialog : Dialog {
    //定义上下文对象
    var mContext: Context
    //定义视图对象
    var view: View? = null
    //定义高度
    var height = 0
    //定义显示的位置  默认为中央显示
    private var gravity = Gravity.CENTER

    constructor(context: Context) : super(context, R.style.CustomDialogStyle) {
        mContext = context
        init()
    }

    constructor(context: Context, gravity: Int) : super(context, R.style.CustomDialogStyle) {
        mContext = context
        this.gravity = gravity
        init()
    }

    constructor(context: Context, gravity: Int, high: Int) : super(
        context,
        R.style.CustomDialogStyle
    ) {
        mContext = context
        this.gravity = gravity
        this.height = high
        // The fields are assigned before init because init reads gravity and height.
        init()
    }

    /**
     * 初始化
     */
    private fun init() {
        // setLayoutId is called while the superclass is being constructed, so an override must not
        // depend on subclass properties, which are not yet assigned.
        view = LayoutInflater.from(mContext).inflate(setLayoutId(), null)
        setContentView(view!!)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = window!!
        val attributes = window.attributes
        //获取屏幕宽度适用于
        val width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(mContext, 40f) * 2
        // For example, if dp2px returns 120 on a 1080-pixel screen, the width is 1080 - 240 = 840.
        attributes.width = width
        attributes.gravity = gravity
        // A zero or negative height leaves the layout's own height in place.
        if (height > 0) attributes.height = height
    }

    /**
     * 显示
     */
    fun showDialog() {
        show()
    }

    /**
     * 设置布局
     */
    abstract fun setLayoutId(): Int
}
