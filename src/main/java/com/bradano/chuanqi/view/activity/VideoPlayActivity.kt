/*
 * Plays one video in a JzvdStd player. The URL and title come from the first entry of the list
 * array in video_bg_json. The poster comes from video_bg, or from thumb when video_bg is absent.
 * Back first lets the player handle it, pausing releases every player, and the toolbar shows
 * channel_title when it is set.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.myliving.utils.GlideUtils
import com.google.gson.JsonParser

/**
 * Plays a course video, a live room or a replay. Callers pass room_id, channel_title and, as they have
 * them, room_pass, video_bg (cover), type, video_bg_json (the course's videos from getCourseInfoVideo)
 * and thumb. The course videos are a list of {video_id, title, video_url}; the first one plays.
 */
class VideoPlayActivity : ToolbarActivity() {

    var roomId = ""
    /**
     * Stays empty when video_bg_json is missing, has an empty list or fails to parse; the player
     * is then set up with an empty URL.
     */
    var videoUrl = ""

    override fun getLayoutResource(): Int = R.layout.activity_material_video_play

    override fun getToolBarTitle() = R.string.txt_video_playing

    override fun onToolbarCreated() {
        if (!TextUtils.isEmpty(intent.getStringExtra("channel_title"))) {
            setTvTitle(intent.getStringExtra("channel_title")!!)
        }
    }

    override fun initParams(savedInstanceState: Bundle?) {
        roomId = intent.getStringExtra("room_id") ?: ""
        // The elvis chain falls back only on null, so an empty video_bg still wins over thumb.
        val cover = intent.getStringExtra("video_bg") ?: intent.getStringExtra("thumb") ?: ""
        var videoTitle = ""
        // Any parse fault is swallowed, such as invalid JSON, no list array, or an entry without
        // video_url or title. If video_url is read but title throws, videoUrl stays set and the
        // title stays empty.
        try {
            val json = intent.getStringExtra("video_bg_json")
            if (!TextUtils.isEmpty(json)) {
                val list = JsonParser.parseString(json).asJsonObject.getAsJsonArray("list")
                if (list.size() > 0) {
                    val first = list[0].asJsonObject
                    videoUrl = first.get("video_url").asString
                    videoTitle = first.get("title").asString
                }
            }
        } catch (e: Exception) {
        }
        findViewById<TextView>(R.id.tv_desc).text = videoTitle
        // Player setup and poster loading are guarded the same way, so a failure there leaves the
        // screen open without a player.
        try {
            val player = findViewById<JzvdStd>(R.id.jzVideo)
            player.setUp(videoUrl, videoTitle)
            GlideUtils.loadImageView(this, cover, player.posterImageView)
            player.posterImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        } catch (e: Exception) {
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun onBackPressed() {
        // When the player uses the back press, for example to leave full screen, the activity
        // stays open. Only otherwise does it go back.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releasing on pause stops playback once the screen goes to the background.
        Jzvd.releaseAllVideos()
    }
}
