package com.bradano.chuanqi.entity

/**数据中心-设置-部门*/
data class DataSettingClassify(val data: List<dataX>,
                               val id: Int,
                               val name: String){}
