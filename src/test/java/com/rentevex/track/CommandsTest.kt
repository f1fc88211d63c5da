/*
 * Drives SMS commands, tracker configuration and help dialogs through the MisVehiculos list in
 * MainActivity. Before each test, setUp registers two devices on the server and in the local
 * database for logged-in user 1, then waits until the list has finished refreshing. Tests act by
 * tapping or long-pressing rows and answering the key prompts. They then compare the exact SMS
 * log, the toasts, the local database rows and what the server returns.
 */
package com.rentevex.track

import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.SEND_SMS
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.telephony.SmsManager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.rentevex.track.utils.PreferenceUtility
import com.rentevex.track.view.dialog.MenuClick
import com.rentevex.track.view.dialog.MenuLongClick
import com.rentevex.track.view.dialogs.MenuCommands
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Commands by SMS, configuration (SOS, speed, geofence) and help texts through MisVehiculos' dialogs. */
@RunWith(RobolectricTestRunner::class)
class CommandsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * These lists run in parallel and are indexed by list row: row 0 is a GT06 with phone and key
     * at index 0, and row 1 is a COBAN with those at index 1.
     */
    private val cels = listOf("3001110000", "3002220000")
    private val keys = listOf("1234", "5678")
    private val vehicles = listOf(listOf("Moto", "motocicleta", "GT06"), listOf("Carro", "vehiculo", "COBAN"))
    private lateinit var server: HttpServer
    private lateinit var main: MainActivity
    /**
     * The getter looks the view up again on every use.
     */
    private val list get() = main.findViewById<ListView>(R.id.listView_misvehiculos)

    @Before
    fun setUp() {
        server = TestSupport.backend()
        // This property is switched on for the spinner selections made in the tests and cleared
        // again in tearDown.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // The log is cleared so each test's exact-list assertions see only its own messages.
        SmsLog.sms.clear()
        shadowOf(app).grantPermissions(SEND_SMS, CALL_PHONE)
        // User id 1 matches the id_usuario sent in the POSTs below and the devices/get/1 queries
        // in configureTracker.
        PreferenceUtility(app).login(1, "ana@rentevex.co")
        for (i in 0..1) {
            val (name, tipo, model) = vehicles[i]
            // on the server as AddDeviceOldActivity posts it (no geofence, SOS or speed), synced when the list opens
            TestSupport.http("POST", "devices/register", """{"nombre":"$name","celular":"${cels[i]}","clave":"${keys[i]}",
                "tipo":"$tipo","device":"$model","not1":"","not2":"","id_usuario":"1"}""")
            DatabaseHandler(app).addVehiculo(name, cels[i], keys[i], tipo, model, "", "")
        }
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The safe call keeps polling while the view is still missing. Setup is done only once the
        // refresh has stopped.
        TestSupport.waitUntil { main.findViewById<SwipeRefreshLayout?>(R.id.swipe_container)?.isRefreshing == false }
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection")
        server.stop(0)
    }

    /**
     * Runs the main looper's queued tasks, so the dialogs and toasts that a click produces exist
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Picks the most recently shown dialog of type T that is still open. If none is open, last
     * throws.
     */
    private inline fun <reified T : Dialog> shown() = ShadowDialog.getShownDialogs().filterIsInstance<T>().last { it.isShowing }
    /**
     * Clicks the view and then idles, returning the dialog so that presses can be chained.
     */
    private fun Dialog.press(id: Int) = apply { findViewById<View>(id).performClick(); idle() }
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Types the key into the newest alert's EditText and confirms it with the positive button.
     */
    private fun answer(key: String) {
        (shadowOf(latestAlert()).view as EditText).setText(key)
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Builds the row's view from the adapter so that performItemClick has a real view. It then
     * returns the MenuClick dialog the tap opened.
     */
    private fun tap(row: Int): MenuClick {
        list.performItemClick(list.adapter.getView(row, null, list), row, 0)
        idle()
        return shown()
    }

    /**
     * Calls the listener directly with a null view, then answers the key prompt that the long
     * press shows.
     */
    private fun longPress(row: Int, key: String) {
        list.onItemLongClickListener.onItemLongClick(list, null, row, 0)
        idle()
        answer(key)
    }

    @Test
    fun trackerCommandsBySms() {
        for (i in 0..1) {
            tap(i).press(R.id.comando_where)
            answer(keys[i])
            tap(i).press(R.id.comando_status)
            // The relay submenu is kept, so the same dialog can be pressed again after the wrong
            // key.
            val menu = tap(i).press(R.id.comando_rele).press(R.id.comando_rele_off)
            answer("0000")
            // A wrong key only shows this toast and sends nothing. Each phone therefore has
            // exactly four messages in the final assertion.
            assertEquals("CLAVE ERRADA", ShadowToast.getTextOfLatestToast())
            menu.press(R.id.comando_rele_off)
            answer(keys[i])
            menu.press(R.id.comando_reinciar)
            tap(i).press(R.id.comando_llamada)
            // The call intent carries the row's phone number as the scheme-specific part. trim
            // removes any padding around it.
            val call = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_CALL, call.action)
            assertEquals(cels[i], call.data!!.schemeSpecificPart.trim())
        }
        // A model with no commands sends nothing and says so.
        MenuClick(main).apply { setCel(cels[0]); setDevice("TK103"); show() }.press(R.id.comando_reinciar)
        assertEquals("Comando no disponible para este dispositivo", ShadowToast.getTextOfLatestToast())
        // The order is row 0's four commands, then row 1's four. The TK103 attempt adds nothing.
        assertEquals(listOf("where#", "status#", "relay,0#", "reset#").map { "${cels[0]} $it" } +
                listOf("Address123456", "check123456", "quickstop123456", "reset123456").map { "${cels[1]} $it" },
                SmsLog.sms)
    }

    @Test
    fun withoutSmsPermissionNothingIsSentAndPermissionIsAsked() {
        // This overrides the grant made in setUp, for this test only.
        shadowOf(app).denyPermissions(SEND_SMS)
        tap(0).press(R.id.comando_status)
        assertEquals(emptyList<String>(), SmsLog.sms)
        assertEquals("No tiene permisos enviar mensajes sms", ShadowToast.getTextOfLatestToast())
        assertTrue(SEND_SMS in shadowOf(main).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun configureTracker() {
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        idle()
        // A wrong key on a long press shows the toast, and the MenuLongClick menu never opens.
        answer("9999")
        assertEquals("CLAVE ERRADA", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getShownDialogs().none { it is MenuLongClick })
        for (i in 0..1) {
            longPress(i, keys[i])
            shown<MenuLongClick>().press(R.id.comando_sos)
            shown<MenuCommands>().apply {
                val second = findViewById<EditText>(R.id.sos_celular2)
                assertEquals(i == 0, second.visibility == View.VISIBLE) // numbers 2 and 3 on GT06, not on COBAN
                findViewById<EditText>(R.id.sos_celular1).setText("3105550000")
                // Only the GT06 row fills a second number and ticks chk1. In the expected list,
                // row 0 has an extra message after its SOS message.
                if (i == 0) { second.setText("3105550001"); findViewById<View>(R.id.chk1).performClick() }
            }.press(R.id.comando_enviar_menu)
            longPress(i, keys[i])
            shown<MenuLongClick>().press(R.id.comando_speed)
            // Spinner index 1 is the choice that appears as 80 in the expected SMS and as 80 km/h
            // in the database.
            shown<MenuCommands>().apply { findViewById<Spinner>(R.id.spinner_velocidad).setSelection(1) }.press(R.id.comando_enviar_menu)
            longPress(i, keys[i])
            shown<MenuLongClick>().press(R.id.comando_crear_geocerca)
            // Builds the geofence screen from the intent that the long-press menu recorded on
            // MainActivity.
            val geo = Robolectric.buildActivity(Geocerca::class.java, shadowOf(main).nextStartedActivity).setup().get()
            (geo.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map.click(LatLng(7.9, -72.5))
            geo.findViewById<Spinner>(R.id.Spiner_radio).setSelection(3)
            geo.findViewById<Spinner>(R.id.Spiner_entsal).setSelection(1)
            geo.findViewById<View>(R.id.btn_crear_geo).performClick()
            idle()
            // Pressing the negative button on the final alert is what finishes the screen, as the
            // following assertion checks.
            latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            idle()
            assertTrue(geo.isFinishing)
        }
        // The GT06 and COBAN rows expect different command formats for the same three settings.
        assertEquals(listOf("SOS,A,3105550000,3105550001,#", "CENTER,A,3105550000#", "SPEED,on,20,80,1#", "FENCE,ON,0,7.9,-72.5,5,IN,1#").map { "${cels[0]} $it" } +
                listOf("SOS,A,3105550000,,#", "Admin123456 3105550000", "speed123456 80", "area123456 7.9,-72.5 GEO_PTP,500M").map { "${cels[1]} $it" },
                SmsLog.sms)
        val db = DatabaseHandler(app)
        for (cel in cels) {
            // Both phones are expected to store the same first SOS number and a central value of
            // 1.
            assertEquals(listOf("3105550000", "1"), db.get_sos(cel).let { listOf(it["sos1"], it["sos_central"]) })
            assertEquals(listOf("on", "20 seg", "80 km/h"), db.get_velocidad(cel).let { listOf(it["on_off"], it["tiempo_maximo"], it["velocidad_maxima"]) })
            assertEquals(listOf("7.9", "-72.5", "500mts", "entrada"), db.get_geocerca(cel).let { listOf(it["latitud"], it["longitud"], it["radio"], it["configuracion"]) })
        }
        // want and fields line up index by index. For example, geo_radio is expected to be 500mts.
        val want = listOf("7.9", "-72.5", "500mts", "entrada", "3105550000", "1", "20 seg", "80 km/h")
        val fields = listOf("geo_lat", "geo_log", "geo_radio", "geo_configuracion", "sos1", "sos_central", "tiempo_velocidad", "velocidad_maxima")
        // Syncing to the server is asynchronous, so this polls until every device of user 1
        // reports all eight values.
        TestSupport.waitUntil {
            JSONArray(TestSupport.http("GET", "devices/get/1")).let { a -> (0 until a.length()).all { n -> fields.map { a.getJSONObject(n).optString(it) } == want } }
        }
        // Deleting number 2 syncs it as gone.
        longPress(0, keys[0])
        shown<MenuLongClick>().press(R.id.comando_sos)
        // Deleting number 2 should clear sos2 on the server for the first device.
        shown<MenuCommands>().press(R.id.sos_celular1_eliminar2)
        TestSupport.waitUntil { JSONArray(TestSupport.http("GET", "devices/get/1")).getJSONObject(0).optString("sos2") == "" }
        // A model with no geofence command gets no SMS, and the screen closes as usual.
        val geo = Robolectric.buildActivity(Geocerca::class.java, Geocerca.newInstance(main, cels[0], "MOTO", "TK103")).setup().get()
        (geo.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map.click(LatLng(7.9, -72.5))
        // Here the spinners are left at their defaults, and only the map point is set.
        geo.findViewById<View>(R.id.btn_crear_geo).performClick()
        idle()
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(geo.isFinishing)
    }

    @Test
    fun sosNeedsANumberAndSpeedOffSendsTheOffCommand() {
        longPress(0, keys[0])
        shown<MenuLongClick>().press(R.id.comando_sos)
        // Sending with no number leaves the SOS dialog open and shows an alert asking for at least
        // one.
        val sos = shown<MenuCommands>().press(R.id.comando_enviar_menu)
        assertTrue(sos.isShowing)
        assertEquals("Por favor digite almenos 1 numero de celular, preferiblemente el celular donde tiene la aplicación.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        longPress(0, keys[0])
        shown<MenuLongClick>().press(R.id.comando_speed)
        // Spinner index 1 turns speed alerts off, which sends only the off command and stores off.
        shown<MenuCommands>().apply { findViewById<Spinner>(R.id.spinner_on_off).setSelection(1) }.press(R.id.comando_enviar_menu)
        assertEquals(listOf("${cels[0]} SPEED,off#"), SmsLog.sms)
        assertEquals("off", DatabaseHandler(app).get_velocidad(cels[0])["on_off"])
        // A model with no speed command sends nothing.
        MenuCommands(main, cels[0], "MOTO", "TK103", "VELOCIDAD").apply { show() }.press(R.id.comando_enviar_menu)
        // The log is unchanged, so the TK103 speed dialog sent nothing.
        assertEquals(listOf("${cels[0]} SPEED,off#"), SmsLog.sms)
    }

    @Test
    fun helpDialogsShowTheTextOfTheirKey() {
        for ((key, text) in listOf("velocidad" to "Este comando te informa cuando EL GPS exceda",
                "adentro_sos" to "Para hacer uso de los comandos de TU GPS", "inicio" to "Bienvenido.")) {
            // Each key selects a help text. startsWith checks only the opening words.
            val help = VentanaExplicacion(main, key).apply { show() }
            assertTrue(help.findViewById<TextView>(R.id.txt_explicacion).text.startsWith(text))
            help.press(R.id.btn_ok)
            // The OK button closes the dialog.
            assertFalse(help.isShowing)
        }
    }
}
