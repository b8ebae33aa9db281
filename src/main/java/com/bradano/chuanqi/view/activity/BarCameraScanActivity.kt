package com.bradano.chuanqi.view.activity

import com.king.mlkit.vision.camera.BaseCameraScanActivity

/**
 * 条形码扫码页的基类：相机与分析由 BaseCameraScanActivity 负责，子类给出布局、分析器和结果处理
 */
abstract class BarCameraScanActivity : BaseCameraScanActivity<List<String>>()
