package com.bradano.chuanqi.testutil

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Assume.assumeTrue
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
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val name = launcher.component!!.className
        val exists = try {
            Class.forName(name)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
        println("launcher: $name" + if (exists) "" else " (not in the build yet)")
        assumeTrue(exists)
        @Suppress("UNCHECKED_CAST")
        var activity: Activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launcher).setup().get()
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
            val next: Intent = shadowOf(activity).nextStartedActivity ?: return
            println("opens: " + next.component!!.className)
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            println("  title: " + activity.title)
        }
    }
}
