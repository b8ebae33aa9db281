/*
 * Applies the app's display language to a Context's resources. A single shared instance reads the
 * saved language code from the "user" preferences file and writes it as the locale of the
 * resources' configuration. Callers get `instance`, then call upateCurrentLanguageActivity, or
 * call updateActivity directly with a language code.
 */
package com.bradano.myliving.utils

import android.content.Context

import java.util.Locale

class LanguageSettings private constructor() {
    /**
     * Starts as the Chinese code "zh" and is kept as the fallback passed to the preference lookup.
     */
    private var currentLanguage: String = SharePreferenceKey.CHINESE

    fun upateCurrentLanguageActivity(context: Context) {
        currentLanguage = SharePrefsUtils[context, SharePreferenceKey.FILE_NAME, SharePreferenceKey.LOCALE_LANGUAGE, currentLanguage]
        updateActivity(context, currentLanguage)
    }

    fun updateActivity(context: Context, sta: String) {
        //设置应用语言类型
        val locale = Locale(sta)
        // The display metrics are passed back unchanged, so only the locale in the configuration
        // actually changes.
        val resources = context.resources
        ///获取显示参数
        val config = resources.displayMetrics
        ///获取配置对象
        val conf = context.resources.configuration
        ///更改配置
        conf.locale = locale
        ///更新配置
        context.resources.updateConfiguration(conf, config)
    }

    companion object {
        private var language: LanguageSettings? = null
        val instance: LanguageSettings
            get() {
                if (language == null) {
                    language = LanguageSettings()
                }
                return language!!
            }
    }
}
