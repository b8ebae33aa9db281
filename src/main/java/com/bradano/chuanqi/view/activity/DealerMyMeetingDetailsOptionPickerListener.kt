package com.bradano.chuanqi.view.activity

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener

//选项选中事件监听
val optionsSelectChangeListener =
    OnOptionsSelectChangeListener { options1, option2, options3 ->
    }
