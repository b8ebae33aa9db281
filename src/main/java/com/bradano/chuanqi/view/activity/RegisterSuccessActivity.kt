/*
 * Offers two choices after registering: the complete-information button only shows a toast. The
 * home-page button opens MainActivity and then finishes this activity. Nothing is loaded in
 * initDatas.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.view.View

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import kotlinx.android.synthetic.main.activity_register_success.*

class RegisterSuccessActivity : ToolbarActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.activity_register_success
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_register_success
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun initParams(savedInstanceState: Bundle?) {
        tv_complete_information.setOnClickListener(this)
        tv_go_to_home_page.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_complete_information) {
            ToastUtils.showToast(
                this,
                getString(
                    R.string.txt_mm_text_123
                )
            )

        } else if (v == tv_go_to_home_page) {
            // Finishing after opening MainActivity removes this screen from the back stack.
            openActivity(MainActivity::class.java)
            finish()
        }
    }

}
