package com.rentevex.track

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.SystemClock
import android.support.v4.widget.SwipeRefreshLayout
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.rentevex.track.utils.PreferenceUtility
import com.rentevex.track.view.device.AddDeviceOldActivity
import com.rentevex.track.view.dialog.MenuClick
import com.rentevex.track.view.dialog.MenuLongClick
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Each test starts from a new server and a newly registered user.
 */
@RunWith(RobolectricTestRunner::class)
class VehiclesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = DatabaseHandler(app)
    private lateinit var server: HttpServer
    /**
     * Set in setUp from the register response; every devices request in the tests uses it.
     */
    private var user = 0

    /**
     * The device list the server now holds for the current user, parsed as a JSON array.
     */
    private fun serverDevices(): JsonArray = JsonParser.parseString(TestSupport.http("GET", "devices/get/$user")).asJsonArray

    /** A vehicle on the server and in SQLite, as login leaves it. */
    private fun vehicle(nombre: String, celular: String, tipo: String, serverNombre: String = nombre, serverTipo: String = tipo) {
        TestSupport.http("POST", "devices/register", """{"nombre":"$serverNombre","id_usuario":$user,"celular":"$celular","imei":12345,
            "clave":"1234","tipo":"$serverTipo","device":"GT06","not1":"true","not2":"false"}""")
        db.addVehiculo(nombre, celular, "1234", tipo, "GT06", "true", "false")
    }

    @Before
    fun setUp() {
        server = TestSupport.backend()
        user = JsonParser.parseString(TestSupport.http("POST", "authentication/register", """{"correo":"ana@x.co","password":"pw"}"""))
            .asJsonObject["id"].asInt
        PreferenceUtility(app).login(user, "ana@x.co")
    }

    @After
    fun tearDown() = server.stop(0)

    private fun openList(): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The safe call yields null while the layout is missing, and null is not false, so the
        // wait continues until the first sync has stopped refreshing.
        TestSupport.waitUntil { main.get().findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.isRefreshing == false }
        return main
    }

    private fun list(main: ActivityController<MainActivity>) = main.get().findViewById<ListView>(R.id.listView_misvehiculos)

    @Suppress("UNCHECKED_CAST")
    private fun rows(main: ActivityController<MainActivity>, key: String = "txt") =
        list(main).adapter.let { a -> (0 until a.count).map { (a.getItem(it) as Map<String, String>)[key] } }

    private fun longPress(main: ActivityController<MainActivity>, pos: Int, key: String) {
        // Calls the long-click listener directly with a null view, as the list would on a long
        // press, and then answers the key dialog it opens.
        list(main).onItemLongClickListener.onItemLongClick(list(main), null, pos, pos.toLong())
        answerKey(key)
    }

    private fun answerKey(key: String) {
        // The dialog's custom view is the key field itself.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText(key)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // One main-looper step lets the key check and anything it posts run.
        TestSupport.waitUntil { true }
    }

    /**
     * Null when no long-press menu has been shown, which is what the wrong-key test expects.
     */
    private fun menuLongClick() = ShadowDialog.getShownDialogs().filterIsInstance<MenuLongClick>().lastOrNull()

    /** Drags the list down. Robolectric never ends a view's own animation, so the spinner's is ended as a drawn frame would. */
    private fun pullToRefresh(view: SwipeRefreshLayout) {
        // Five events 20 ms apart: down at y 10, moves to 60, 200 and 400, then up at 400, all at
        // x 50.
        val t = SystemClock.uptimeMillis()
        for ((i, y) in listOf(10f, 60f, 200f, 400f, 400f).withIndex())
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, when (i) { 0 -> MotionEvent.ACTION_DOWN; 4 -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE }, 50f, y, 0))
        // The first child that is not the ListView is taken as the refresh spinner.
        val spinner = (0 until view.childCount).map { view.getChildAt(it) }.first { it !is ListView }
        // onAnimationEnd is not public on View, so it is looked up and made accessible before the
        // call.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    @Test
    fun listSyncsFromServerAndPullToRefreshReloads() {
        // The server row differs in name and type for the same phone. The list shows FIRULAIS with
        // the pet icon, so server values win over the local row.
        vehicle("Viejo", "3001", "vehiculo", serverNombre = "Firulais", serverTipo = "mascota")
        db.addVehiculo("Local", "3002", "1234", "", "GT100", "false", "false")
        db.addhistorico("3002", "4.6", "-74.0", "Vehiculo Localizado", "posicion", "2024-05-10 09:07:33")
        val main = openList()
        assertEquals(listOf("FIRULAIS", "LOCAL", "AGREGAR NUEVO VEHICULO"), rows(main))
        // A vehicle without history shows "Sin reportes " with a trailing space. Otherwise the row
        // shows the message, a space and the date. The add row shows an empty string.
        assertEquals(listOf("Sin reportes ", "Vehiculo Localizado 2024-05-10 09:07:33", ""), rows(main, "cur"))
        assertEquals(listOf(R.mipmap.ic_mascotab, R.mipmap.ic_vehiculob, R.mipmap.ic_registrob).map { it.toString() }, rows(main, "flag"))
        // Sync also copied the server's imei, 12345, into column 5 of the local row.
        assertEquals("12345", db.getvehiculoDetails()[0][5])

        db.addVehiculo("Moto", "3003", "1234", "motocicleta", "GT06", "false", "false")
        val swipe = main.get().findViewById<SwipeRefreshLayout>(R.id.swipe_container)
        pullToRefresh(swipe)
        TestSupport.waitUntil { rows(main).size == 4 }
        // The refresh picked up the local-only MOTO, so the pull reloads from SQLite too, and it
        // ends with the spinner stopped.
        assertEquals(listOf("FIRULAIS", "LOCAL", "MOTO", "AGREGAR NUEVO VEHICULO"), rows(main))
        assertTrue(!swipe.isRefreshing)

        pullToRefresh(swipe) // and the screen closes before the three second wait ends
        main.pause().stop().destroy()
        // Four seconds outlasts that three-second wait, so it ends against the destroyed activity.
        // The test passes if nothing throws.
        val end = System.currentTimeMillis() + 4000
        TestSupport.waitUntil { System.currentTimeMillis() > end }
    }

    @Test
    fun addRowOpensFormThatPostsAndStoresTheVehicle() {
        val main = openList()
        // With no vehicles, position 0 is the add row, and tapping it opens the form.
        list(main).performItemClick(null, 0, 0)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AddDeviceOldActivity::class.java.name, intent.component!!.className)
        val add = Robolectric.buildActivity(AddDeviceOldActivity::class.java, intent).setup().get()
        add.findViewById<EditText>(R.id.add_nombre).setText("Camion Dos")
        // Spaces are stripped before posting: "300 222 3344" is sent as 3002223344 and "86 0001"
        // as 860001.
        add.findViewById<EditText>(R.id.add_celular).setText("300 222 3344")
        add.findViewById<EditText>(R.id.add_imei).setText("86 0001")
        add.findViewById<EditText>(R.id.add_clave).setText("4321")
        // Going by the assertions, type index 4 is "camion" and device index 2 is "GT06".
        add.findViewById<Spinner>(R.id.Spinnertipo).setSelection(4)
        add.findViewById<Spinner>(R.id.spinnerdevice).setSelection(2)
        // Only not1 is checked, so not1 posts "true" and not2 posts "false".
        add.findViewById<CheckBox>(R.id.add_not1).isChecked = true
        add.findViewById<Button>(R.id.btn_add).performClick()
        TestSupport.waitUntil { add.isFinishing }

        val posted = serverDevices().single().asJsonObject
        assertEquals(listOf("Camion Dos", "3002223344", "860001", "4321", "camion", "GT06", "true", "false", user.toString()),
            listOf("nombre", "celular", "imei", "clave", "tipo", "device", "not1", "not2", "id_usuario").map { posted[it].asString })
        // The first five local columns are the upper-cased name, key, type, device and phone.
        assertEquals(listOf("CAMION DOS", "4321", "camion", "GT06", "3002223344"), db.getvehiculoDetails().single().subList(0, 5))
        // Pausing and resuming the list rebuilds it from the stored rows.
        main.pause().resume()
        assertEquals(listOf("CAMION DOS", "AGREGAR NUEVO VEHICULO"), rows(main))
        assertEquals(R.mipmap.ic_camionb.toString(), rows(main, "flag")[0])
    }

    @Test
    fun incompleteFormShowsErrorsAndDialogAndPostsNothing() {
        // Built without an intent, as a direct open of the form would be.
        val add = Robolectric.buildActivity(AddDeviceOldActivity::class.java).setup().get()
        val fields = listOf(R.id.add_nombre, R.id.add_celular, R.id.add_imei, R.id.add_clave).map { add.findViewById<EditText>(it) }
        fields[1].setText("3001")
        // The toolbar's accept item runs the same check as the add button.
        shadowOf(add).clickMenuItem(R.id.action_accept)
        assertEquals(listOf(add.getString(R.string.required), null, add.getString(R.string.required), add.getString(R.string.required)),
            fields.map { it.error?.toString() })
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Por favor diligencie todos los campos", shadowOf(dialog).message)
        dialog.dismiss()

        // every text filled but the type spinners left on their placeholder: the dialog alone
        fields.forEach { it.error = null; it.setText("1") }
        add.findViewById<Button>(R.id.btn_add).performClick()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertTrue(fields.all { it.error == null })
        // One step gives any request a chance to run, so the empty server list below is
        // meaningful.
        TestSupport.waitUntil(1) { true }
        assertEquals(0, serverDevices().size())
        assertEquals(0, db.getvehiculoDetails().size)
    }

    @Test
    fun editFromTapMenuMoreCommandsChangesRowAndServer() {
        vehicle("Carro", "3001", "vehiculo")
        val main = openList()
        list(main).performItemClick(null, 0, 0)
        // "More commands" in the tap menu asks for the key first and then opens the long-press
        // menu.
        ShadowDialog.getShownDialogs().filterIsInstance<MenuClick>().single().findViewById<Button>(R.id.comando_mas_comandos).performClick()
        answerKey("1234")
        menuLongClick()!!.findViewById<Button>(R.id.comando_reconfiguracion).performClick()
        // The reconfiguration button starts EditDevice, and the screen is built from that intent.
        val edit = Robolectric.buildActivity(EditDevice::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("CARRO", edit.findViewById<EditText>(R.id.add_nombre).text.toString())
        edit.findViewById<EditText>(R.id.add_nombre).setText("Taxi Uno")
        // Going by the assertions, type index 3 is "taxi".
        edit.findViewById<Spinner>(R.id.Spinnertipo).setSelection(3)
        edit.findViewById<EditText>(R.id.add_clave).setText("7350")
        edit.findViewById<Button>(R.id.btn_add).performClick()
        assertTrue(edit.isFinishing)
        // The local row changes before any wait, while the server update arrives later, hence the
        // wait on the next line.
        assertEquals(listOf("TAXI UNO", "7350", "taxi", "GT06", "3001"), db.getvehiculoDetails().single().subList(0, 5))
        TestSupport.waitUntil { serverDevices()[0].asJsonObject["nombre"].asString == "Taxi Uno" }
        assertEquals(listOf("taxi", "7350"), listOf("tipo", "clave").map { serverDevices()[0].asJsonObject[it].asString })
    }

    @Test
    fun deleteFromLongPressMenuRemovesRowsLocallyAndOnServer() {
        vehicle("Carro", "3001", "vehiculo")
        vehicle("Moto", "3002", "motocicleta")
        db.addhistorico("3001", "4.6", "-74.0", "Vehiculo Localizado", "posicion", "2024-05-10 09:07:33")
        val main = openList()
        // The right key, 1234, opens the long-press menu for row 0, CARRO.
        longPress(main, 0, "1234")
        menuLongClick()!!.findViewById<Button>(R.id.btn_borrar_vehiculo).performClick()
        assertEquals(listOf("MOTO", "AGREGAR NUEVO VEHICULO"), rows(main))
        // Deletion clears every row with phone 3001 in all five tables, including the history row
        // seeded above.
        for (table in listOf("vehiculos", "historico", "geocercas", "tabla_sos", "velocidad"))
            db.readableDatabase.rawQuery("SELECT count(*) FROM $table WHERE celular = ?", arrayOf("3001")).use {
                it.moveToFirst(); assertEquals(table, 0, it.getInt(0))
            }
        TestSupport.waitUntil { serverDevices().size() == 1 }
        assertEquals("3002", serverDevices()[0].asJsonObject["celular"].asString)
    }

    @Test
    fun longPressWrongKeyOpensNothingAndAddRowOpensForm() {
        vehicle("Carro", "3001", "vehiculo")
        val main = openList()
        longPress(main, 0, "9999")
        // A wrong key shows a toast and opens no menu.
        assertEquals("CLAVE ERRADA", ShadowToast.getTextOfLatestToast())
        assertNull(menuLongClick())
        // With one vehicle, position 1 is the add row, and long-pressing it opens the form without
        // asking a key.
        list(main).onItemLongClickListener.onItemLongClick(list(main), null, 1, 1)
        assertEquals(AddDeviceOldActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun offlineListKeepsLocalRowsAndAddKeepsForm() {
        // The server is stopped before the list opens, so the first sync fails.
        server.stop(0)
        db.addVehiculo("Carro", "3001", "1234", "vehiculo", "GT06", "true", "false")
        val main = openList()
        assertEquals("error en la conexion", ShadowToast.getTextOfLatestToast())
        // The failed sync keeps the local rows listed.
        assertEquals(listOf("CARRO", "AGREGAR NUEVO VEHICULO"), rows(main))

        val add = Robolectric.buildActivity(AddDeviceOldActivity::class.java).setup().get()
        listOf(R.id.add_nombre, R.id.add_celular, R.id.add_imei, R.id.add_clave).forEach { add.findViewById<EditText>(it).setText("3002") }
        add.findViewById<Spinner>(R.id.Spinnertipo).setSelection(1)
        add.findViewById<Spinner>(R.id.spinnerdevice).setSelection(1)
        add.findViewById<Button>(R.id.btn_add).performClick()
        // The list's failed sync shows the first toast, so the add attempt's failure is the
        // second.
        TestSupport.waitUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals("error en la conexion", ShadowToast.getTextOfLatestToast())
        assertTrue(!add.isFinishing)
        // A failed post leaves the form open and stores nothing locally.
        assertEquals(1, db.getvehiculoDetails().size)
    }
}
