package com.bradano.chuanqi.utils

import android.app.Activity
import android.content.Intent
import com.bradano.chuanqi.view.activity.UrlWebViewActivity

object ActivityUtils {

    /** Opens [url] in the app's web page screen under [title]. */
    fun launchWebActivity(activity: Activity, url: String, title: String) {
        // Renaming the "url" or "title" extra keys needs the same change wherever
        // UrlWebViewActivity reads them.
        val intent = Intent(activity, UrlWebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        activity.startActivity(intent)
    }
}
