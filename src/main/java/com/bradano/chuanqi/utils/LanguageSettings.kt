/*
 * Holds a language code, starting as "zh", in one lazily created instance. It applies that code to
 * a Context by putting a Locale built from it into the context's resources configuration, and
 * upateCurrentLanguageActivity first refreshes the code from SharePrefsUtils.
 */
package com.bradano.chuanqi.utils

import android.content.Context

import com.bradano.myliving.utils.SharePrefsUtils

import java.util.Locale

class LanguageSettings private constructor() {

    private var currentLanguage = "zh"

    companion object {
        private var language: LanguageSettings? = null
        fun getInstance(): LanguageSettings {
            if (language == null) {
                language = LanguageSettings()
            }
            return language!!
        }
    }

    /**
     * 更新activity锁绑定的语言
     *
     * @param context
     */
    fun upateCurrentLanguageActivity(context: Context) {
        // Passes "user", "locale_language" and the current code to SharePrefsUtils, and the
        // returned value becomes the current code for this and later calls.
        currentLanguage = SharePrefsUtils.get(context, "user", "locale_language", currentLanguage)
        updateActivity(context, currentLanguage)
    }

    /**
     * 更新指定的语言
     *
     * @param context
     * @param sta
     */
    fun updateActivity(context: Context, sta: String) {
        val locale = Locale(sta)// 设置上下文语言区域信息
        val res = context.resources// 获得res资源对象
        val dm = res.displayMetrics// 获得屏幕参数：主要是分辨率，像素等。
        val conf = context.resources.configuration// 获得设置对象
        conf.locale = locale// 语言
        // Writes the changed configuration back, so later lookups through these resources use the
        // new locale.
        context.resources.updateConfiguration(conf, dm)
    }


}
