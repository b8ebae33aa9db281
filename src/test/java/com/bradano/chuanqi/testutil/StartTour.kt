package com.bradano.chuanqi.testutil

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Run by Start: the launcher (WelcomeActivity) and the screens it leads to, as a new user sees them. */
@RunWith(RobolectricTestRunner::class)
class StartTour {
    @Test
    fun tour() {
        println("stand-in server at " + TestServer.start())
        val app = RuntimeEnvironment.getApplication()
        // Read from the merged manifest, so the tour starts where the installed app would.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val name = launcher.component!!.className
        println("launcher: $name")
        @Suppress("UNCHECKED_CAST")
        var activity: Activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launcher).setup().get()
        // At most three screens are followed after the launcher.
        repeat(3) {
            // Moves the clock 2.1 s on so a screen's delayed start of the next one runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
            if (activity.javaClass.simpleName == "ChooseLanguageActivity") {
                println("  picks 中文 and confirms")
                activity.findViewById<View>(id(app, "rl_choose_chinese")).performClick()
                activity.findViewById<View>(id(app, "tv_confirm")).performClick()
            }
            // No screen started: the tour ends here.
            val next: Intent = shadowOf(activity).nextStartedActivity ?: return
            // the main screen's permission request is a system dialog, not a screen of the app
            val screen = next.component?.className ?: return
            println("opens: $screen")
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(screen) as Class<Activity>, next).setup().get()
            for (tab in listOf("tv_tab_home", "tv_tab_course", "tv_tab_dealer", "tv_tab_mine")) {
                // Only screens with these tabs print them. On others the lookup gives null and the
                // let is skipped.
                activity.findViewById<TextView>(id(app, tab))?.let { println("  tab: " + it.text) }
            }
        }
    }

    private fun id(app: android.content.Context, name: String) = app.resources.getIdentifier(name, "id", app.packageName)
}
