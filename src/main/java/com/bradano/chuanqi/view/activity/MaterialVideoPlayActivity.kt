/*
 * Plays a single video whose URL, cover image and title come from intent extras, using the JZVideo
 * player. initParams configures the player and poster; the title extra replaces the default
 * toolbar title only when it is non-empty. Back presses go to the player first, and pausing the
 * activity releases all players.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.myliving.utils.GlideUtils

class MaterialVideoPlayActivity : ToolbarActivity(), View.OnClickListener {

    override fun getLayoutResource(): Int {
        return R.layout.activity_material_video_play
    }

    override fun getToolBarTitle() = R.string.txt_video_playing

    override fun onToolbarCreated() {
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            setTvTitle(intent.getStringExtra("title")!!)
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    private var videoUrl = ""
    private var coverUrl = ""

    override fun initParams(savedInstanceState: Bundle?) {
        // Missing or empty extras leave the URLs as "". Any exception during setup is swallowed,
        // leaving the player unconfigured.
        try {
            if (!TextUtils.isEmpty(intent.getStringExtra("video_url"))) {
                videoUrl = intent.getStringExtra("video_url")!!
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("cover_url"))) {
                coverUrl = intent.getStringExtra("cover_url")!!
            }
            findViewById<JzvdStd>(R.id.jzVideo).setUp(videoUrl, "")
            GlideUtils.loadImageView(this, coverUrl, findViewById<JzvdStd>(R.id.jzVideo).posterImageView)
            // FIT_CENTER shows the whole cover inside the player bounds, keeping its aspect ratio.
            findViewById<JzvdStd>(R.id.jzVideo).posterImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        } catch (e: Exception) {
        }


    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player handled the press itself, so the activity
        // stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }
}
