package com.rentevex.track

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.widget.ListView
import com.rentevex.track.utils.PermissionCallback
import com.rentevex.track.utils.PreferenceUtility
import com.rentevex.track.view.login.LoginActivity
import com.rentevex.track.view.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The launcher splash leads to login or, with a user stored, to the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh server.
     */
    private val server = TestSupport.backend()

    @After
    fun stop() = server.stop(0)

    private fun splashLeadsTo(): String {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity below still
        // returns it.
        TestSupport.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The splash finishes itself, so it is not left on the back stack.
        assertTrue(splash.isFinishing)
        return shadowOf(app).nextStartedActivity.component!!.className
    }

    @Test
    fun splashWithoutUserOpensLogin() {
        assertEquals(LoginActivity::class.java.name, splashLeadsTo())
    }

    @Test
    fun splashWithUserOpensMainWithVehicleList() {
        // Storing user 1 is the only difference from the previous test, and it switches the splash
        // to MainActivity.
        PreferenceUtility(app).login(1, "ana@mail.co")
        assertEquals(MainActivity::class.java.name, splashLeadsTo())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the MisVehiculos page to resume, because its list fills only then.
        TestSupport.waitUntil { main.supportFragmentManager.fragments.any { it is MisVehiculos && it.isResumed } }
        val list = main.findViewById(R.id.listView_misvehiculos) as ListView
        // The add row is always the last adapter item, so it is present even when the user has no
        // vehicles.
        assertEquals("AGREGAR NUEVO VEHICULO", (list.adapter.getItem(list.adapter.count - 1) as Map<*, *>)["txt"])
        val asked = shadowOf(main).lastRequestedPermission
        // Both permissions are asked in a single request, not one after the other.
        assertArrayEquals(arrayOf(Manifest.permission.RECEIVE_SMS, Manifest.permission.CALL_PHONE), asked.requestedPermissions)
    }

    /** BaseActivity hands the system's answer, or the rationale dialog's omit, to the PermissionCallback. */
    @Test
    fun permissionResultsReachTheCallback() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val results = mutableListOf<Pair<Int, List<Int>>>()
        val callback = object : PermissionCallback {
            override fun onRequestPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
                results += requestCode to grantResults.toList()
            }
        }
        val perms = arrayOf(Manifest.permission.CALL_PHONE)
        login.requestPermissions(perms, "t", "m", 5, callback)
        // Robolectric never answers a request, so the result is fed back by hand with the same
        // code, 5.
        login.onRequestPermissionsResult(5, perms, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // With a rationale due, the dialog's omit button reports a denial without asking the system.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true)
        login.requestPermissions(perms, "t", "m", 6, callback)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idles the main looper so anything the negative button posted runs before results are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf(5 to listOf(PackageManager.PERMISSION_GRANTED), 6 to listOf(PackageManager.PERMISSION_DENIED)), results)
        // Code 6 never reached the system, so the last recorded request still has code 5.
        assertEquals(5, shadowOf(login).lastRequestedPermission.requestCode)
    }
}
