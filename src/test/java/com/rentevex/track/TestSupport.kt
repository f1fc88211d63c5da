package com.rentevex.track

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.app.PendingIntent
import android.os.Looper
import android.telephony.SmsManager
import backend.BackendServer
import com.sun.net.httpserver.HttpServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSmsManager
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.time.Duration

/** Shared test plumbing: the backend stand-in on the base_url setting's port, waiting, screenshots. */
object TestSupport {

    fun backend(): HttpServer =
        BackendServer.start(URI(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port)

    /** Calls the backend stand-in at [path] (relative to the base_url setting) and answers its body. */
    fun http(method: String, path: String, body: String? = null): String {
        val c = URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        return c.inputStream.bufferedReader().readText()
    }

    /** Runs the main looper in 100 ms steps, letting background threads work, until [done] holds. */
    fun waitUntil(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * Keeps every SMS sent, not just the last. Registered for all tests in robolectric.properties, since
 * SmsManager's default instance keeps the shadow it was first made with.
 */
@Implements(SmsManager::class)
class SmsLog : ShadowSmsManager() {
    @Implementation
    override fun sendTextMessage(to: String?, sc: String?, text: String?, sent: PendingIntent?, delivered: PendingIntent?) {
        super.sendTextMessage(to, sc, text, sent, delivered)
        sms += "$to $text"
    }

    companion object { val sms = mutableListOf<String>() }
}
