/*
 * Drives the positions section of MainActivity, the position-notification map and the geofence
 * screen under Robolectric, and reads back the GoogleMap's markers, info window and circles. Each
 * test seeds its own vehicles and reports through DatabaseHandler, which the screens then read. In
 * the positions section, a vehicle gets a marker at its latest report that has coordinates, and
 * the filter and refresh menu items change that set. The geofence test also checks the SMS sent
 * for a tapped point and the point stored afterwards.
 */
package com.rentevex.track

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.support.v4.view.ViewPager
import android.telephony.SmsManager
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.rentevex.track.sms.ParseoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The positions map and the map screens of the geofence and of a position notification. */
@RunWith(RobolectricTestRunner::class)
class MapsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Opened on the test application, so rows written here are the rows the activities read.
     */
    private val db = DatabaseHandler(app)

    /**
     * Pairs follow marker order, so the assertions on these lists also check the order in which
     * markers are drawn.
     */
    private fun GoogleMap.points() = markers.map { it.position.latitude to it.position.longitude }
    /**
     * waitUntil runs one 100 ms main-looper step before it tests the condition, so an always-true
     * condition gives exactly one step.
     */
    private fun idle() = TestSupport.waitUntil { true }

    @Test
    fun positionsSectionFilterAndRefresh() {
        db.addVehiculo("carro", "3001", "1234", "vehiculo", "GT06", "true", "true")
        // A vehicle with no reports must get neither a marker nor an entry in the filter dialog.
        db.addVehiculo("nuevo", "3003", "1234", "vehiculo", "JM01", "true", "true") // no reports yet
        db.addVehiculo("moto", "3002", "1234", "motocicleta", "GT06", "true", "true")
        db.addhistorico("3001", "4.1", "-74.1", "Antes", "posicion", "2024-01-01 10:00:00")
        db.addhistorico("3001", "4.2", "-74.2", "En ruta", "posicion", "2024-01-02 10:00:00")
        // This report is the newest for 3001 but has no coordinates, so the marker stays at 4.2
        // and the snippet stays "En ruta".
        db.addhistorico("3001", null, null, "Bateria baja", "info", "2024-01-03 10:00:00")
        db.addhistorico("3002", "5.0", "-75.0", "Parada", "posicion", "2024-01-02 11:00:00")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 1 of the pager is the positions section. One idle step lets it load its markers.
        activity.findViewById<ViewPager>(R.id.pager).currentItem = 1
        idle()
        val section = activity.supportFragmentManager.fragments.filterIsInstance<MiPosicion>().single()
        val map = section.view!!.findViewById<MapView>(R.id.map).map
        // The 3001 marker is at 4.2, -74.2 because its 01-02 report beats 01-01 and the 01-03 row
        // has no fix. 3003 has no marker, and 3002 is at 5.0, -75.0.
        assertEquals(listOf(4.2 to -74.2, 5.0 to -75.0), map.points())

        map.markers.first { it.position.latitude == 4.2 }.showInfoWindow()
        assertEquals("CARRO", map.infoWindow.findViewById<TextView>(R.id.title).text.toString())
        // The snippet is the report's message, one space, then its date.
        assertEquals("En ruta 2024-01-02 10:00:00", map.infoWindow.findViewById<TextView>(R.id.snippet).text.toString())

        val menu = shadowOf(activity).optionsMenu
        assertTrue(menu.performIdentifierAction(R.id.filtrar_vehiculos_mapa, 0))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // NUEVO, which has no reports, is not offered. Names appear upper-cased, as in the info
        // window title.
        assertEquals(listOf("CARRO", "MOTO"), shadowOf(dialog).items.map { it.toString() })
        // Choosing item 1 (MOTO) and confirming leaves only MOTO's marker.
        shadowOf(dialog).clickOnItem(1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf(5.0 to -75.0), map.points())

        db.addhistorico("3001", "4.3", "-74.3", "Llegando", "posicion", "2024-01-04 10:00:00")
        db.addVehiculo("gps", "3004", "1234", "persona", "COBAN", "true", "true")
        // An empty latitude and longitude count as no fix, like the null pair above.
        db.addhistorico("3004", "", "", "Vehiculo Localizado", "posicion", "2024-01-04 11:00:00") // no fix: no marker
        assertTrue(menu.performIdentifierAction(R.id.menu_menuRefresh, 0))
        // The refresh rereads the database and drops the MOTO-only filter. CARRO moves to its new
        // 4.3 report, MOTO is back, and 3004 has no marker. No idle step runs between the menu
        // call and this assertion.
        assertEquals(listOf(4.3 to -74.3, 5.0 to -75.0), map.points())
    }

    @Test
    fun positionNotificationOpensMapOnPoint() {
        ParseoUtil.escoger_tipo_not(app, "4.6", "-74.08", "Vehiculo Localizado", "posicion",
            "2024-01-02 10:00:00", "3001", "true", "true", "CARRO", "vehiculo")
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The last saved intent of notification 1's content PendingIntent is the one a tap would
        // deliver, so the screen is built from it.
        val intent = shadowOf(shadowOf(nm).getNotification(1).contentIntent).savedIntents.last()
        val screen = Robolectric.buildActivity(actity_notificacion_mapa::class.java, intent).setup().get()
        val map = (screen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map
        assertEquals(listOf(4.6 to -74.08), map.points())
        // The info window is already showing the name passed to escoger_tipo_not, without a marker
        // tap.
        assertEquals("CARRO", map.infoWindow.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun geofenceOpensOnStoredPointAndSendsTappedPoint() {
        db.addVehiculo("carro", "3001", "1234", "vehiculo", "GT06", "true", "true")
        // The stored fence has point 4.6, -74.08, a "300mts" radius and the "entrada" mode.
        db.edit_geocerca("3001", "4.6", "-74.08", "300mts", "entrada")
        val screen = Robolectric.buildActivity(Geocerca::class.java,
            Geocerca.newInstance(app, "3001", "CARRO", "GT06")).setup().get()
        val map = (screen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map
        assertEquals(listOf(4.6 to -74.08), map.points())
        val circle = map.circles.single()
        // "300mts" is drawn as a 300 m circle centred on the stored point.
        assertEquals(300.0, circle.radius, 0.0)
        assertEquals(4.6 to -74.08, circle.center.latitude to circle.center.longitude)

        map.click(LatLng(4.7, -74.1))
        // A tap replaces the single marker rather than adding a second one.
        assertEquals(listOf(4.7 to -74.1), map.points())
        screen.findViewById<Button>(R.id.btn_crear_geo).performClick()
        // The confirmation dialog's negative button is the one that goes on to send.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        val sms = shadowOf(SmsManager.getDefault()).lastSentTextMessageParams
        assertEquals("3001", sms.destinationAddress)
        // The message carries the tapped point 4.7, -74.1, not the stored one. "IN" goes with the
        // stored "entrada" mode.
        assertEquals("FENCE,ON,0,4.7,-74.1,3,IN,1#", sms.text)
        // After sending, the stored fence point is the tapped latitude.
        assertEquals("4.7", db.get_geocerca("3001")["latitud"])
    }
}
