package com.bradano.myliving.living

import android.os.Bundle
import com.bradano.myliving.R
import com.bradano.myliving.base.BaseActivity
import kotlinx.android.synthetic.main.activity_publish_stop.*

/**
 * Shown when the host's live stream has ended; the button closes it.
 */
class PublishStopActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.activity_publish_stop

    // This screen reads no extras.
    override fun initParams(savedInstanceState: Bundle?) {
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // finish closes only this screen and goes back to whatever is below it.
        publish_stop_close.setOnClickListener { finish() }
    }
}
