package com.bradano.chuanqi.view.activity

import android.util.Log
import android.view.View

//取消点击监听
val onCancelClickListener =
    View.OnClickListener { v ->
        Log.i(
            "pvTime",
            "onCancelClickListener"
        )
    }
