package com.rentevex.track.sms

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat

import com.rentevex.track.DatabaseHandler
import com.rentevex.track.MainActivity
import com.rentevex.track.R
import com.rentevex.track.actity_notificacion_mapa

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.jvm.JvmStatic

/**
 * Formats timestamps and posts notifications for tracker SMS messages, all on one shared channel.
 */
object ParseoUtil {

    /**
     * Every notification here goes to this one channel, so it must exist before notify on Android
     * O and later.
     */
    private const val NOTIFICATION_CHANNEL_ID = "12001"
    private const val DEFAULT_CHANNEL_NAME = "Default"

    /**
     * escoger_tipo_not
     * Guarda el mensaje en el historico y muestra la notificacion segun el tipo de mensaje.
     * @param msj, String se recibe el msj recibido por sms del traker.
     * @param tipo_msj, String el tipo de mensaje enviado por el tracker.
     * @param not1, String valida si se notifican los mensajes de posicion
     * @param not2, String valida si se notifican las alarmas
     */
    fun escoger_tipo_not(
        context: Context,
        latitud: String?,
        longitud: String?,
        msj: String,
        tipo_msj: String,
        data_time: String,
        cel: String? = "",
        not1: String? = "",
        not2: String? = "",
        name: String? = "",
        tipo: String? = ""
    ): Unit = with(context) {
        val db = DatabaseHandler(this)

        // The history row is written before the type check, so every message is saved even when no
        // branch matches or notification is turned off.
        db.addhistorico(cel, latitud, longitud, msj, tipo_msj, data_time)
        when (tipo_msj) {
            "posicion" -> if (not1 == null || not1.toBoolean())
                // The id is also the notify id, so a new position replaces the previous position
                // notification instead of adding another.
                notificacion(
                    this,
                    name.orEmpty(),
                    msj,
                    1,
                    latitud,
                    longitud,
                    tipo_msj,
                    data_time,
                    tipo.orEmpty()
                )
            "alarma" -> if (java.lang.Boolean.valueOf(not2))
                // Unlike positions, alarms stay silent when not2 is null, because
                // Boolean.valueOf(null) is false.
                notificacion(
                    this,
                    name.orEmpty(),
                    msj,
                    2,
                    latitud,
                    longitud,
                    tipo_msj,
                    data_time,
                    tipo.orEmpty()
                )
            "alarma_sp" -> if (java.lang.Boolean.valueOf(not2))
                // Info messages always notify, with no flag check.
                notificationNormal(this, name.orEmpty(), msj, 3)
            "Info", "info" -> notificationNormal(this, name.orEmpty(), msj, 4)
        }
    }

    /**
     * getDate
     * @return retorna String con el formato yyyy-MM-dd HH:mm:ss
     */
    @JvmStatic
    fun getDate(): String {
            // All fields come from the same Calendar instant, so they agree; each part is
            // zero-padded and the hour uses the 24-hour clock.
            val c = Calendar.getInstance()
            val d = SimpleDateFormat("dd", Locale.getDefault())
            val df = d.format(c.time)

            val m = SimpleDateFormat("MM", Locale.getDefault())
            val dfm = m.format(c.time)

            val a = SimpleDateFormat("yyyy", Locale.getDefault())
            val dfa = a.format(c.time)

            val ho = SimpleDateFormat("HH", Locale.getDefault())
            val dfho = ho.format(c.time)

            val mi = SimpleDateFormat("mm", Locale.getDefault())
            val dfmi = mi.format(c.time)

            val s = SimpleDateFormat("ss", Locale.getDefault())
            val dfs = s.format(c.time)
            return "$dfa-$dfm-$df $dfho:$dfmi:$dfs"
        }

    /**
     * poner notificacion
     * @param con, Context del lugar donde se va iniciar la notificacion.
     * @param msj, String el mensaje de la notificacion.
     * @param id_notificacion, int id de la notificacion, tambien define el icono
     * @param latitud, String se envia ls latitud obtenida desde el sms
     * @param longitud, String se envia la longitud obtenida desde el sms
     */
    private fun notificacion(
        con: Context,
        titulo: String,
        msj: String,
        id_notificacion: Int,
        latitud: String?,
        longitud: String?,
        tipo_msj: String,
        date_time: String,
        tipo: String
    ) {
        // The icon depends on the id; any id other than 1 to 3 gets the info icon.
        val icono: Int
        when (id_notificacion) {
            1 -> icono = R.mipmap.ic_posicionb
            2 -> icono = R.mipmap.ic_alarmab
            3 -> icono = R.mipmap.ic_conf_velb
            else -> icono = R.mipmap.ic_infob
        }

        // The map screen reads these keys; lat and log may be null.
        val intent = Intent(con, actity_notificacion_mapa::class.java)
        intent.putExtra("lat", latitud)
        intent.putExtra("log", longitud)
        intent.putExtra("mensaje", msj)
        intent.putExtra("name", titulo)
        intent.putExtra("tipo", tipo_msj)
        intent.putExtra("tipo_vehiculo", tipo)
        intent.putExtra("date_time", date_time)

        val mNotifyBuilder = NotificationCompat.Builder(con, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(icono)
            .setContentTitle(titulo)
            .setContentText(msj)

        mNotifyBuilder.setDefaults(Notification.DEFAULT_ALL)
        mNotifyBuilder.setAutoCancel(true)

        // MainActivity's declared parent stack comes first, so Back from the map returns into the
        // app.
        val stackBuilder = TaskStackBuilder.create(con)
        stackBuilder.addParentStack(MainActivity::class.java)
        stackBuilder.addNextIntent(intent)
        // The notification id is the request code, so a later map notification replaces only the
        // extras of the one it replaces.
        val resultPendingIntent = stackBuilder.getPendingIntent(id_notificacion, PendingIntent.FLAG_UPDATE_CURRENT)
        mNotifyBuilder.setContentIntent(resultPendingIntent)

        val notificationManager = con.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // This runs on every notify; re-creating an existing channel does not change its
        // importance.
        createChannels(notificationManager)

        notificationManager.notify(/*notification id*/id_notificacion, mNotifyBuilder.build())
    }

    /**
     * poner notificacion normal
     * @param con, Context del lugar donde se va iniciar la notificacion
     * @param msj, String el mensaje de la notificacion
     * @param id_notificacion, int id de la notificacion, tambien define el icono
     */
    private fun notificationNormal(
        con: Context,
        titulo: String,
        msj: String,
        id_notificacion: Int
    ) {
        val icono: Int
        when (id_notificacion) {
            1 -> icono = R.mipmap.ic_posicionb
            2 -> icono = R.mipmap.ic_alarmab
            3 -> icono = R.mipmap.ic_conf_velb
            else -> icono = R.mipmap.ic_infob
        }

        val mNotifyBuilder = NotificationCompat.Builder(con, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(icono)
            .setContentTitle(titulo)
            .setContentText(msj)

        // Tapping opens MainActivity with no extras.
        val intent = Intent(con, MainActivity::class.java)
        mNotifyBuilder.setAutoCancel(true)

        mNotifyBuilder.setDefaults(Notification.DEFAULT_ALL)
        val stackBuilder = TaskStackBuilder.create(con)
        stackBuilder.addParentStack(MainActivity::class.java)
        stackBuilder.addNextIntent(intent)
        val resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        mNotifyBuilder.setContentIntent(resultPendingIntent)

        val notificationManager = con.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        createChannels(notificationManager)

        notificationManager.notify(/*notification id*/id_notificacion, mNotifyBuilder.build())
    }

    private fun createChannels(notificationManager: NotificationManager) {
        createChannel(
            notificationManager, NOTIFICATION_CHANNEL_ID,
            DEFAULT_CHANNEL_NAME
        )
    }

    private fun createChannel(
        notificationManager: NotificationManager, channelID: String,
        channelName: String
    ) {
        // Channels exist only from API 26; on older versions the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(channelID, channelName, importance)
            // Full content is shown on the lock screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }
}
