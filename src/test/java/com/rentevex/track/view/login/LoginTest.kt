/*
 * Robolectric tests that drive the login and register screens by typing into their fields, against
 * the HTTP server returned by TestSupport.backend. They then check the stored session, the local
 * vehicle table, toasts, the loading dialog and which screen gets started. fill builds a screen,
 * optionally recreates it, fills its EditTexts and clicks one of its buttons. opened only peeks at
 * the next started activity, so tests take that activity off the queue with nextStartedActivity
 * before waiting for another one. Each test has its own server, stopped after the test; the
 * register test also replaces it partway through.
 */
package com.rentevex.track.view.login

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.rentevex.track.DatabaseHandler
import com.rentevex.track.MainActivity
import com.rentevex.track.R
import com.rentevex.track.TestSupport
import com.rentevex.track.common.BaseActionsUiModel
import com.rentevex.track.utils.PreferenceUtility
import com.rentevex.track.view.register.RegisterActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Log in and register, through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * It is a var because the register test stops it and starts a new one, and stop then acts on
     * whichever server is current.
     */
    private var server = TestSupport.backend()

    @After
    fun stop() = server.stop(0)

    /** Types [texts] into the screen's fields (in layout order), presses the [button]-th button. */
    private fun <T : Activity> fill(type: Class<T>, vararg texts: String, button: Int = 0, rotate: Boolean = false): T {
        // setup runs create, start and resume; recreate then rebuilds the activity as a rotation
        // would, and get returns the new instance.
        val activity = Robolectric.buildActivity(type).setup().apply { if (rotate) recreate() }.get()
        // The form is the first child of the content view, and its first children must be
        // EditTexts in the order of texts, or the cast fails.
        val form = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        texts.forEachIndexed { i, t -> (form.getChildAt(i) as EditText).setText(t) }
        (0 until form.childCount).map(form::getChildAt).filterIsInstance<Button>()[button].performClick()
        return activity
    }

    /**
     * Peeking does not remove the intent, so the same result keeps showing until
     * nextStartedActivity takes it.
     */
    private fun opened() = shadowOf(app).peekNextStartedActivity()?.component?.className

    private fun toastIs(text: String) = TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == text }

    /**
     * A dialog that was created and then dismissed passes; only a dialog still showing fails the
     * check.
     */
    private fun assertNoLoading() = assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })

    @Test
    fun loginStoresUserAndDevicesAndOpensMain() {
        // Seeds the backend: the first user registered gets id 1, which the device's id_usuario
        // refers to.
        TestSupport.http("POST", "authentication/register", """{"nombres":"Ana","correo":"ana@mail.co","password":"s3cret"}""")
        TestSupport.http("POST", "devices/register", """{"id_usuario":1,"nombre":"Moto","celular":"3001234567","clave":"123456","tipo":"motocicleta","device":"GT06","imei":5}""")
        fill(LoginActivity::class.java, "ana@mail.co", "s3cret")
        TestSupport.waitUntil { opened() == MainActivity::class.java.name }
        assertEquals(1, PreferenceUtility(app).getUserId())
        assertEquals("ana@mail.co", PreferenceUtility(app).getEmail())
        val row = DatabaseHandler(app).getvehiculoDetails().single()
        // The name comes back in upper case and the numeric imei as text.
        assertEquals(listOf("MOTO", "123456", "motocicleta", "GT06", "3001234567", "5"), row.take(6))
        // The password must not appear in any log message.
        assertTrue(ShadowLog.getLogs().none { "s3cret" in it.msg })
    }

    @Test
    fun loginRejectedOrIncompleteShowsMessage() {
        TestSupport.http("POST", "authentication/register", """{"nombres":"Ana","correo":"ana@mail.co","password":"s3cret"}""")
        // A wrong password is refused and shown as the login error toast, with no loading dialog
        // left open.
        fill(LoginActivity::class.java, "ana@mail.co", "wrong")
        toastIs(app.getString(R.string.copy_error_login))
        assertNoLoading()
        // An empty field is caught by the screen itself: nothing is opened and no session is
        // stored.
        fill(LoginActivity::class.java, "ana@mail.co", "")
        toastIs("Por favor diligencia todos los campos")
        assertEquals(null, opened())
        assertFalse(PreferenceUtility(app).isLogged())
    }

    @Test
    fun registerFromLoginLogsInAndOpensMain() {
        // The second button on the login form opens registration.
        fill(LoginActivity::class.java, button = 1)
        TestSupport.waitUntil { opened() == RegisterActivity::class.java.name }
        // Takes the register intent off the queue so later checks see only what comes after it.
        shadowOf(app).nextStartedActivity
        fill(RegisterActivity::class.java, "Luis", "3000000000", "luis@mail.co", "")
        toastIs("Por favor diligencia todos los campos")
        // With the server down, the register call fails.
        server.stop(0)
        // On one thread the failure's events are all posted before the screen runs: only the last is delivered.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        fill(RegisterActivity::class.java, "Luis", "3000000000", "luis@mail.co", "clave1")
        // Reset right away so only that one submission ran on the trampoline.
        RxJavaPlugins.reset()
        toastIs(app.getString(R.string.copy_error_login))
        assertNoLoading()
        // A new server has no users, so the new user again gets id 1, which is checked at the end.
        server = TestSupport.backend()
        // Turned once: the screen from before the turn no longer gets the result and opens nothing.
        fill(RegisterActivity::class.java, "Luis", "3000000000", "luis@mail.co", "clave1", rotate = true)
        TestSupport.waitUntil { opened() == MainActivity::class.java.name }
        shadowOf(app).nextStartedActivity
        // After MainActivity is taken off the queue, one more wait must leave nothing else
        // started, so only one screen opened it.
        TestSupport.waitUntil { true }
        assertEquals(null, opened())
        assertEquals("luis@mail.co", PreferenceUtility(app).getEmail())
        assertEquals(1, PreferenceUtility(app).getUserId())
    }

    @Test
    fun showLoadingTogglesOneDialog() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.handleBaseActions(BaseActionsUiModel.ShowLoading(true))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        login.handleBaseActions(BaseActionsUiModel.ShowLoading(false))
        assertFalse(dialog.isShowing)
        login.handleBaseActions(BaseActionsUiModel.ShowLoading(true))
        // Showing the loading dialog again reuses the same dialog instead of building a second
        // one.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertTrue(dialog.isShowing)
        // An error or a message also hides the loading dialog, and the message is shown as a
        // toast.
        login.handleBaseActions(BaseActionsUiModel.ShowError(R.string.copy_error_login))
        assertFalse(dialog.isShowing)
        login.handleBaseActions(BaseActionsUiModel.ShowLoading(true))
        login.handleBaseActions(BaseActionsUiModel.ShowMessage(R.string.copy_omit))
        assertFalse(dialog.isShowing)
        assertEquals(app.getString(R.string.copy_omit), ShadowToast.getTextOfLatestToast())
    }
}
