/*
 * Walks the app from its launcher screen with the test HTTP server running. Each loop builds the
 * current activity from its intent, screenshots it to a numbered PNG, and waits up to ten seconds
 * for it to start another activity. The loop ends when a screen starts nothing. The server is
 * stopped even if a screen throws.
 */
package com.rentevex.track

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: launches the manifest's launcher activity with the backend stand-in running
 * and follows each screen it opens, saving a PNG of each under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = TestSupport.backend()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // If the package has no launcher intent, this is null, the loop never runs and no
        // screenshots are taken.
        var intent: Intent? = RuntimeEnvironment.getApplication().packageManager
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().packageName)
        var screen = 0
        try {
            while (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                TestSupport.waitUntil(2) { true }
                // The counter is incremented before use, so the launcher screen is saved as
                // 1-<SimpleName>.png.
                TestSupport.screenshot(activity, File("target/screens/${++screen}-${type.simpleName}.png"))
                // runCatching swallows a failed wait. A screen that opens nothing therefore leaves
                // nextStartedActivity null and ends the loop instead of failing the test.
                runCatching { TestSupport.waitUntil(10) { app.peekNextStartedActivity() != null } }
                // Unlike peekNextStartedActivity, this removes the intent it returns, so the same
                // screen is never visited twice.
                intent = app.nextStartedActivity
                println("Screen $screen: ${type.simpleName}")
            }
        } finally {
            // A delay of 0 stops the server immediately, on success or on failure.
            server.stop(0)
        }
    }
}
