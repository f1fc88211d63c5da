/*
 * Robolectric tests that push SMS texts in GT06 and COBAN tracker formats through the SMS_RECEIVED
 * broadcast, then check what reaches the local database, the notifications and the map screen.
 * Each test first registers one vehicle with DatabaseHandler.addVehiculo. It then calls receive,
 * which packs the text into an SMS-DELIVER PDU with pdu and idles the main looper so the broadcast
 * is handled before any assert. Results are read back through history, get_ultima_position and the
 * shadow NotificationManager. In these tests positions are expected under notification id 1 and
 * SOS alarms under id 2.
 */
package com.rentevex.track.sms

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.google.android.gms.maps.SupportMapFragment
import com.rentevex.track.DatabaseHandler
import com.rentevex.track.R
import com.rentevex.track.actity_notificacion_mapa
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SmsTest {
    /**
     * Robolectric sets up a new application for each test, so the database and the notifications
     * start empty in every test.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val db = DatabaseHandler(app)
    private val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** GSM SMS-DELIVER PDU: no SMSC, unknown-type sender, 7-bit text (ASCII here maps to itself, ']' is escaped). */
    private fun pdu(from: String, text: String): ByteArray {
        // Because a ']' takes two septets, the length written into the header is septets.size, not
        // text.length.
        val septets = text.flatMap { if (it == ']') listOf(0x1B, 0x3E) else listOf(it.code) }
        // Sender digits are swapped in pairs, with an F added when the count is odd: "3001112233"
        // becomes "0310112233", and "123" would become "21F3".
        val addr = (from + "F".repeat(from.length % 2)).chunked(2).joinToString("") { it.reversed() }
        // The sender length is its digit count, not its byte count, and the user-data length is
        // counted in septets.
        val hex = "0004%02X81%s00004250010000000A%02X".format(from.length, addr, septets.size)
        val ud = ByteArrayOutputStream()
        var bits = 0
        var n = 0
        for (c in septets) {
            // Each septet is ORed in above the bits still pending, and whole low bytes are
            // flushed: 'A' (0x41) then 'B' (0x42) give bits 0x2141 at n = 14, so 0x41 is written
            // and 0x21 is kept with n = 6.
            bits = bits or (c shl n); n += 7
            while (n >= 8) { ud.write(bits and 0xff); bits = bits ushr 8; n -= 8 }
        }
        // Leftover bits, 0x21 in that example, fill one last byte whose high bits are zero.
        if (n > 0) ud.write(bits)
        return hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray() + ud.toByteArray()
    }

    private fun receive(from: String, text: String) {
        // The "pdus" array and the "3gpp" format are the extras that
        // Telephony.Sms.Intents.getMessagesFromIntent reads from an SMS_RECEIVED intent.
        app.sendOrderedBroadcast(Intent("android.provider.Telephony.SMS_RECEIVED")
            .putExtra("pdus", arrayOf<Any>(pdu(from, text))).putExtra("format", "3gpp"), null)
        // The broadcast is delivered on the main looper, so the looper runs until idle before the
        // test reads any result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** History of [name] as (lat, log, msj, tipo_msj, date_time). */
    private fun history(name: String) = db.getdatohistorico(name, "", "").map { it.subList(5, 10) }

    private fun assertMapNotification(id: Int, lat: String, log: String): Intent {
        // The PendingIntent is unwrapped through its shadow to the Intent it was made from, and
        // that Intent is returned so a test can start the map screen with it.
        val intent = shadowOf(nm.getNotification(id).contentIntent).savedIntent
        assertEquals(actity_notificacion_mapa::class.java.name, intent.component!!.className)
        assertEquals(lat, intent.getStringExtra("lat"))
        assertEquals(log, intent.getStringExtra("log"))
        return intent
    }

    @Test
    fun gt06PositionIsStoredAndNotified() {
        // In these tests the last two arguments switch position notices and alarm notices on or
        // off; here only the position notice is on.
        db.addVehiculo("Moto", "3001112233", "123456", "Moto", "GT06", "true", "false")
        receive("3001112233", "Current position!\nLat:N4.60,Lon:W74.08,Course:0.00,Speed:0.00,DateTime:2024-05-10 14:07:33")
        // W makes the longitude negative and keeps the digits as sent, and the stored time is five
        // hours behind the message, with no leading zero on the hour (14:07:33 becomes 9:07:33).
        assertEquals(listOf(listOf("4.60", "-74.08", "Vehiculo Localizado", "posicion", "2024-05-10 9:07:33")), history("MOTO"))
        assertEquals("4.60", db.get_ultima_position("3001112233")[0][5])
        // After the message is handled, the SMS inbox is expected to be cleared once.
        assertEquals(listOf(Uri.parse("content://sms/inbox")), shadowOf(app.contentResolver).deletedUris)
        val screen = Robolectric.buildActivity(actity_notificacion_mapa::class.java, assertMapNotification(1, "4.60", "-74.08")).setup().get()
        // The screen is expected to put exactly one marker on its map, at the coordinates parsed
        // as doubles.
        val marker = (screen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map.markers.single()
        assertEquals(listOf(4.6, -74.08), listOf(marker.position.latitude, marker.position.longitude))
    }

    @Test
    fun cobanPositionAndSosAreStoredAndNotified() {
        db.addVehiculo("Carro", "3004445566", "123456", "Carro", "COBAN", "true", "true")
        receive("3004445566", ";lat:4.61 long:-74.07,T:24/05/10 14:07")
        // take(4) leaves out the stored date, which this test does not check.
        assertEquals(listOf("4.61", "-74.07", "Vehiculo Localizado", "posicion"), history("CARRO").single().take(4))
        assertMapNotification(1, "4.61", "-74.07")
        receive("3004445566", "help me!\nlat:4.70\nlong:-74.10\nspeed:0.00\nT:24/05/10 14:09\nbat:100%")
        assertEquals(listOf("4.70", "-74.10", "Botón SOS Activo", "alarma"), history("CARRO").first { it[2] != "Vehiculo Localizado" }.take(4))
        assertMapNotification(2, "4.70", "-74.10")
        assertMapNotification(1, "4.61", "-74.07") // each notification keeps its own point
        // A text with no leading keyword and six-decimal values is still stored as a position, its
        // digits kept as sent, and it replaces notification 1.
        receive("3004445566", "lat:4.640000\nlong:-74.070000\nspeed:0.00\nT:25/06/14 14:30\nbat:100%\nhttp://maps.google.com/maps?f=q&q=4.640000,-74.070000&z=16")
        assertEquals(listOf("4.640000", "-74.070000", "posicion"), history("CARRO").first { it[0] == "4.640000" }.let { listOf(it[0], it[1], it[3]) })
        assertMapNotification(1, "4.640000", "-74.070000")
        receive("3004445566", "low battery!\nlat:4.70\nlong:-74.10\nspeed:0.00\nT:24/05/10 14:09\nbat:10%")
        // Index 0 is expected to be the newest row, and a low-battery text is stored with type
        // "Info" rather than as an alarm.
        assertEquals(listOf("Alerta de Bateria Baja", "Info"), history("CARRO")[0].subList(2, 4))
    }

    @Test
    fun gt06SosAlarmIsStoredAndNotified() {
        db.addVehiculo("Moto", "3001112233", "123456", "Moto", "GT06", "false", "true")
        // The ']' after the time goes through the escape in pdu, and the coordinates come only
        // from the map link.
        receive("3001112233", "Sos Alarm!\nDateTime:2024-05-10 14:07:33]\nhttp://maps.google.com/maps?q=N4.60,W74.08")
        // The expected date takes the current year and zero seconds, not 2024 and :33 from the
        // text, so the year is read at run time.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertEquals(listOf(listOf("4.60", "-74.08", "Boton SOS Activado", "alarma", "$year-05-10 9:07:00")), history("MOTO"))
        assertEquals("Boton SOS Activado", nm.getNotification(2).extras.getString("android.text"))
        // Column 7 of the last-position row is expected to hold the event text.
        assertEquals("Boton SOS Activado", db.get_ultima_position("3001112233").single()[7])
        assertMapNotification(2, "4.60", "-74.08")
    }

    @Test
    fun smsFromUnknownNumberChangesNothing() {
        db.addVehiculo("Moto", "3001112233", "123456", "Moto", "GT06", "true", "true")
        // The sender matches no registered phone, so nothing is stored and nothing is notified.
        receive("3009999999", "Current position!\nLat:N4.60,Lon:W74.08,Course:0.00,Speed:0.00,DateTime:2024-05-10 14:07:33")
        assertTrue(history("MOTO").isEmpty())
        assertTrue(nm.allNotifications.isEmpty())
    }

    @Test
    fun southAndEastSetSignsAndAlarmsOffOnlyStore() {
        db.addVehiculo("Moto", "3001112233", "123456", "Moto", "GT06", "false", "false")
        // With S and E the numbers come back reformatted, "S4.60" as "-4.6", whereas the N/W case
        // keeps "4.60".
        receive("3001112233", "Last position!\nLat:S4.60,Lon:E74.08,Course:0.00,Speed:0.00,DateTime:2024-05-10 14:07:33")
        receive("3001112233", "Sos Alarm!\nDateTime:2024-05-10 14:07:33]\nhttp://maps.google.com/maps?q=S4.60,E74.08")
        // Newest row first: the SOS row, received second, comes first.
        assertEquals(listOf(listOf("-4.6", "74.08", "alarma"), listOf("-4.6", "74.08", "posicion")),
            history("MOTO").map { listOf(it[0], it[1], it[3]) })
        // With both switches off, rows are still stored but no notification is posted.
        assertTrue(nm.allNotifications.isEmpty())
    }
}
