package com.bradano.chuanqi.view.activity

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener

//时间选中事件监听
val timeSelectChangeListener =
    OnTimeSelectChangeListener { date ->
    }
