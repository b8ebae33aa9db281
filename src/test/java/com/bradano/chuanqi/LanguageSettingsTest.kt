/*
 * Robolectric test: stores "en" under locale_language in the user preferences, asks
 * LanguageSettings to apply it to the application, and expects the language of the resources'
 * locale to be en.
 */
package com.bradano.chuanqi

import org.robolectric.RuntimeEnvironment
import com.bradano.chuanqi.utils.LanguageSettings
import com.bradano.myliving.utils.SharePrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LanguageSettingsTest {
    @Test
    fun storedLanguageIsApplied() {
        val context = RuntimeEnvironment.getApplication() as MyApplication
        SharePrefsUtils.put(context, "user", "locale_language", "en")
        LanguageSettings.getInstance().upateCurrentLanguageActivity(context)
        assertEquals("en", context.resources.configuration.locale.language)
    }
}
