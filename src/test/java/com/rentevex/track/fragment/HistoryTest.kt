/*
 * Seeds two vehicles and four history rows dated relative to today, then opens page 2 of
 * MainActivity's pager. One long test walks the history section's filter spinners, row taps into
 * the notification map, the history map from the options menu, deletion by the vehicle's key, and
 * a refresh that outlives the screen. All steps share one list and one database, so later
 * assertions depend on the filters and the deletion before them.
 */
package com.rentevex.track.fragment

import android.content.DialogInterface
import android.support.v4.view.ViewPager
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import com.google.android.gms.maps.SupportMapFragment
import com.rentevex.track.DatabaseHandler
import com.rentevex.track.MainActivity
import com.rentevex.track.R
import com.rentevex.track.TestSupport
import com.rentevex.track.VerMapaHistorico
import com.rentevex.track.actity_notificacion_mapa
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The history section of MainActivity, its filters, row taps, deletion by key and the history map. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    /**
     * Kept as the shadow so started activities can be read and cleared.
     */
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    @Test
    fun historyFiltersOpensDeletesAndMaps() {
        val db = DatabaseHandler(RuntimeEnvironment.getApplication())
        // Builds a timestamp days back from obtener_fecha's midnight. The assertions show at(0) is
        // in Hoy, at(3) is in the last seven days and at(20) is in neither.
        fun at(days: Int, time: String) = db.obtener_fecha(days).replace("00:00:00", time)
        db.addVehiculo("carro", "3001", "1234", "vehiculo", "GT06", "true", "true")
        db.addVehiculo("moto", "3002", "5678", "motocicleta", "GT06", "true", "true")
        db.addhistorico("3001", "4.2", "-74.2", "Vehiculo Localizado", "posicion", at(0, "00:00:01"))
        db.addhistorico("3001", "4.3", "-74.3", "Boton SOS Activado", "alarma", at(3, "10:00:00"))
        db.addhistorico("3001", null, null, "GPS no fijado", "info", at(20, "10:00:00"))
        db.addhistorico("3002", "5.0", "-75.0", "Vehiculo Localizado", "posicion", at(0, "00:00:02"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main.get()
        activity.findViewById<ViewPager>(R.id.pager).currentItem = 2
        TestSupport.waitUntil { true }
        // Drops anything started during setup, so the reads below only see activities started by
        // row taps and the menu.
        app.clearNextStartedActivities()
        val list = activity.findViewById<ListView>(R.id.listview_historico)
        val button = activity.findViewById<Button>(R.id.btn_filtrar)
        // In this list, "txt" holds each row's event type.
        fun rows() = (0 until list.adapter.count).map { (list.adapter.getItem(it) as Map<*, *>)["txt"] }
        fun filter(device: Int, type: Int, period: Int): List<Any?> {
            // The button is pressed once before the spinners are set and again after. Only the
            // list left by the second press is read.
            button.performClick()
            activity.findViewById<Spinner>(R.id.Spinner_select_device).setSelection(device)
            activity.findViewById<Spinner>(R.id.Spinner_select_eventos).setSelection(type)
            activity.findViewById<Spinner>(R.id.Spinner_select_tiempo).setSelection(period)
            button.performClick()
            return rows()
        }
        // Nothing is listed until a filter is applied, although rows exist.
        assertEquals(listOf("SIN HISTORICO"), rows())
        // types: 0 all, 1 Posicion, 2 Alarma, 3 Info; periods: 0 all, 1 Hoy, 3 Ultimos 7 dias
        assertEquals(listOf("posicion"), filter(1, 0, 0))
        assertEquals(listOf("posicion"), filter(0, 1, 0))
        assertEquals(listOf("alarma"), filter(0, 2, 0))
        assertEquals(listOf("info"), filter(0, 3, 0))
        assertEquals(listOf("posicion"), filter(0, 0, 1))
        assertEquals(listOf("alarma", "posicion"), filter(0, 0, 3))
        assertEquals(listOf("SIN HISTORICO"), filter(0, 3, 3))
        // Spinner index 0 lists three rows, as many as CARRO has. They run oldest first: info at
        // 20 days, alarma at 3, posicion today.
        assertEquals(listOf("info", "alarma", "posicion"), filter(0, 0, 0))

        // Row 2 is the posicion report and row 1 the alarma. Both open the notification map with
        // their latitude as the "lat" extra.
        for ((row, lat) in listOf(2 to "4.2", 1 to "4.3")) {
            list.performItemClick(null, row, 0)
            val map = app.nextStartedActivity
            assertEquals(actity_notificacion_mapa::class.java.name, map.component!!.className)
            assertEquals(lat, map.getStringExtra("lat"))
        }
        // Row 0 is the info row. It starts nothing and explains why with a toast.
        list.performItemClick(null, 0, 0)
        assertNull(app.nextStartedActivity)
        assertEquals("Este evento no se puede ver en mapa, solo los de posicion y alerta", ShadowToast.getTextOfLatestToast())

        val menu = shadowOf(activity).optionsMenu
        fun historyMap(): List<Pair<Double, Double>> {
            assertTrue(menu.performIdentifierAction(R.id.action_ver_en_mapa, 0))
            val history = Robolectric.buildActivity(VerMapaHistorico::class.java, app.nextStartedActivity).setup().get()
            val map = (history.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map
            return map.markers.map { it.position.latitude to it.position.longitude }
        }
        // The map has markers only for listed rows with a position, in list order: alarma at 4.3,
        // then posicion at 4.2.
        assertEquals(listOf(4.3 to -74.3, 4.2 to -74.2), historyMap())

        fun longPressAlarm(key: String) {
            // Long-pressing row 1 targets the alarma row, and its key is checked against its
            // vehicle's key.
            list.onItemLongClickListener.onItemLongClick(list, null, 1, 0)
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            (shadowOf(dialog).view as EditText).setText(key)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            TestSupport.waitUntil { true }
        }
        // 5678 is MOTO's key, not CARRO's, so the check fails and nothing is deleted.
        longPressAlarm("5678")
        assertEquals("CLAVE ERRADA", ShadowToast.getTextOfLatestToast())
        assertEquals(3, db.getdatohistorico("CARRO", "", "").size)
        longPressAlarm("1234")
        TestSupport.waitUntil { rows().size == 2 }
        assertEquals(listOf("info", "posicion"), rows())
        // Column 8 of each returned row is the event type, so this confirms only the alarma row
        // went.
        assertEquals(listOf("info", "posicion"), db.getdatohistorico("CARRO", "", "").map { it[8] })
        // The filters still work on the shortened history.
        assertEquals(listOf("info"), filter(0, 3, 0))
        assertEquals(emptyList<Pair<Double, Double>>(), historyMap()) // no listed row has a position

        // a refresh whose wait ends after the screen has closed
        assertTrue(menu.performIdentifierAction(R.id.menu_menuRefresh, 0))
        main.pause().stop().destroy()
        val end = System.currentTimeMillis() + 4000
        // Four seconds covers the refresh's wait, so it ends after destroy. The test only needs no
        // exception.
        TestSupport.waitUntil { System.currentTimeMillis() > end }
    }
}
