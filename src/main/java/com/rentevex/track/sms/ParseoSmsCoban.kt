/*
 * Turns text messages received from a tracker unit into actions: a history entry through
 * DatabaseHandler, a fixed reply SMS back to the sender, or a call to ParseoUtil.escoger_tipo_not
 * with coordinates. parseoSmsInterno stores the sender number, application context and
 * notification settings in fields. It then dispatches on a short key from tipoMensaje to one
 * handler, and the handlers read those fields. Multi-line replies are split by msjparseado. Before
 * any substring, handlers check the line count and line lengths, so a malformed message is dropped
 * with no record.
 */
package com.rentevex.track.sms

import android.content.Context
import android.telephony.SmsManager
import com.rentevex.track.DatabaseHandler
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ParseoSmsCoban {
    private var tipo: String? = null
    private var not2: String? = null
    private var not1: String? = null
    private var name: String? = null
    private var cel: String? = null
    private var context: Context? = null
    /**
     * Built on first use from whatever context is stored at that moment, so parseoSmsInterno must
     * have set context before any handler touches db.
     */
    private val db: DatabaseHandler by lazy { DatabaseHandler(context) }

    fun parseoSmsInterno(
        cel: String, mensaje: String, context: Context,
        name: String, tipo: String, not1: String, not2: String
    ) {
        this.context = context.applicationContext
        this.cel = cel
        this.name = name
        this.tipo = tipo
        this.not1 = not1
        this.not2 = not2
        // Keys are the first three characters, except "corte" and "check" from tipoMensaje. "hel"
        // and "corte" share conPosicion, and a key with no branch does nothing.
        when (tipoMensaje(mensaje)) {
            ";la" -> position(mensaje)
            "are" -> resp_set_geo()
            "GEO" -> info_Geo(mensaje)
            "low" -> low_battery()
            "hel" -> conPosicion(mensaje)
            "lat" -> otraFormaUbicacion(mensaje)
            "corte" -> conPosicion(mensaje)
            "Sto" -> ap_remote()
            "qui" -> en_remote()
            "adm" -> setAdmin()
            "res" -> reiniciar()
            "beg" -> inicializar()
            "APN" -> resp_set_apn()
            "check" -> estatus(mensaje)
        }
    }

    // Message kind from its first characters; "Pow..." replies are either a power cut or a status check
    private fun tipoMensaje(msj: String): String {
        // A message shorter than three characters yields "", which matches no branch of the
        // dispatch.
        if (msj.length < 3) return ""
        var inicio = msj.substring(0, 3)
        if (inicio == "Pow") {
            // "Power alarm!..." becomes "corte"; any other text starting with "Pow" becomes
            // "check".
            if (msj.startsWith("Power a")) {
                inicio = "corte"
            } else {
                inicio = "check"
            }
        }
        return inicio
    }

    private fun msjparseado(msj: String): Array<String> {
        val nuevoMsj: Array<String>
        // Interior empty lines are kept, so a blank line mid-message shifts every later index.
        // Only trailing empties are removed, so "a\nb\n\n" gives ["a", "b"].
        val lineas: List<String> = msj.split(Regex("\n"), 0)
        nuevoMsj = lineas.dropLastWhile { it.isEmpty() }.toTypedArray()
        return nuevoMsj
    }

    private fun inicializar() {
        db.addhistorico(cel, "", "", "Unidad Iniciada", "Info", ParseoUtil.getDate())
    }

    private fun setAdmin() {
        val sms = SmsManager.getDefault()
        val num = cel
        db.addhistorico(cel, "", "", "N° Admin configurado", "Info", ParseoUtil.getDate())
        // No sent or delivery intents are given, so whether the reply went out is not tracked.
        sms.sendTextMessage(num, null, "monitor123456", null, null)
    }

    private fun reiniciar() {
        db.addhistorico(cel, "", "", "Unidad Reiniciada", "Info", ParseoUtil.getDate())
    }

    private fun conPosicion(mensaje: String) {
        var evento = ""

        // Lines: alert, latitude, longitude, ..., date and time, ...
        val msj = msjparseado(mensaje)
        // These checks keep the substrings and the msj[5] read below from throwing on short
        // messages.
        if (msj.size < 6 || msj[1].length < 4 || msj[2].length < 5 || msj[4].length < 2) return
        val alerta = msj[0]
        val latitud = msj[1]
        // The first four characters of the latitude line and the first five of the longitude line
        // are cut off. The remainders are passed on as the coordinates.
        var ns = latitud.substring(4)
        val longitud = msj[2]
        var ew = longitud.substring(5)
        val fecha = msj[4]
        // The first two characters are dropped and slashes become dashes, so "yy/MM/dd HH:mm"
        // turns into the "yy-MM-dd HH:mm" form that aj_hour parses.
        val feat = fecha.substring(2)
        val fechaS = feat.replace("/", "-")
        val hora = msj[5]

        val nuevaHora = aj_hour(fechaS)
        println(nuevaHora)

        var msjnot = ""
        // Any first line other than these two exact texts leaves evento and msjnot as empty
        // strings.
        if (alerta == "help me!") {
            evento = "alarma"
            msjnot = "Botón SOS Activo"
        }

        if (alerta == "Power alarm!") {
            evento = "posicion"
            msjnot = "Corte de Energia"
        }

        // Skipped when no context was stored. The time passed on is ParseoUtil.getDate(), not the
        // time read from the message.
        if (context != null) ParseoUtil.escoger_tipo_not(
            context!!,
            ns,
            ew,
            msjnot,
            evento,
            ParseoUtil.getDate(),
            cel,
            not1,
            not2,
            name,
            tipo
        )
    }

    private fun estatus(mensaje: String) {
        // The status reply is expected to carry at least eleven lines
        val msj = msjparseado(mensaje)
        if (msj.size < 11) return
        val estado = msj[0]
        val linea1 = msj[1]
        val linea2 = msj[2]
        val linea3 = msj[3]
        val linea4 = msj[4]
        val linea5 = msj[5]
        val linea6 = msj[6]
        val linea7 = msj[7]
        val linea8 = msj[8]
        val linea9 = msj[9]
        val linea10 = msj[10]
        val st = estado + " " + linea4 + " +" + linea1 + " +" + linea5
        db.addhistorico(cel, "", "", st, "Info", ParseoUtil.getDate())
    }

    private fun ap_remote() {
        val msjnot = "Apagado Satisfactorio"
        val tipo = "Info"
        db.addhistorico(cel, "", "", msjnot, tipo, ParseoUtil.getDate())
    }

    private fun en_remote() {
        val msjnot = "Encendido Satisfactorio"
        val tipo = "Info"
        db.addhistorico(cel, "", "", msjnot, tipo, ParseoUtil.getDate())
    }

    /**
     * Public, but it reads cel, which only parseoSmsInterno assigns.
     */
    fun resp_set_apn() {
        val msjnot = "Apn Configurado"
        val tipo = "Info"
        db.addhistorico(cel, "", "", msjnot, tipo, ParseoUtil.getDate())
    }

    private fun position(mensaje: String) {
        // Space separated fields; the second and third are split again on commas
        val partes: List<String> = mensaje.split(Regex(" "), 0)
        val nuevoMsj = partes.dropLastWhile { it.isEmpty() }.toTypedArray()
        if (nuevoMsj.size < 3) return

        val latitud = nuevoMsj[0]
        if (latitud.length < 5) return
        // A latitude exactly five characters long gives an empty ns.
        val ns = latitud.substring(5)

        val partesLon: List<String> = nuevoMsj[1].split(Regex(","), 0)
        val msjLon = partesLon.dropLastWhile { it.isEmpty() }.toTypedArray()
        if (msjLon.size < 2) return
        val longitud = msjLon[0]
        if (longitud.length < 5) return
        val ew = longitud.substring(5)

        val partesHora: List<String> = nuevoMsj[2].split(Regex(","), 0)
        val msjHora = partesHora.dropLastWhile { it.isEmpty() }.toTypedArray()
        if (msjHora.isEmpty()) return
        // Date part and time are joined with a space, and then the first two characters are
        // dropped. Unlike the other handlers, no slash replacement is made here.
        val fecha = msjLon[1] + " " + msjHora[0]
        if (fecha.length < 2) return
        val fechaS = fecha.substring(2)

        val nuevaHora = aj_hour(fechaS)
        if (context != null) ParseoUtil.escoger_tipo_not(
            context!!,
            ns,
            ew,
            "Vehiculo Localizado",
            "posicion",
            ParseoUtil.getDate(),
            cel,
            not1,
            not2,
            name,
            tipo
        )
    }

    private fun info_Geo(msj: String) {
        // First line names the geofence and ends with "in!" or "out!"
        val nuevoMsj = msjparseado(msj)
        if (nuevoMsj.size < 5 || nuevoMsj[0].length < 8 || nuevoMsj[1].length < 4 ||
            nuevoMsj[2].length < 5 || nuevoMsj[4].length < 2
        ) return
        var inf = nuevoMsj[0]
        // esel is where the last three characters start. The check for length at least 8 keeps a
        // at four or more, so substring(4, a) cannot throw. With a 12-character line, inout is
        // characters 9 to 11 and geout is characters 4 to 7.
        val esel = inf.length - 3
        val inout = inf.substring(esel)
        val a = esel - 1
        val geout = inf.substring(4, a)
        // Only an exact "in!" counts as entry; any other ending is reported as an exit.
        val msjnot = if (inout == "in!") {
            "Ingreso GEO $geout"
        } else {
            "Salida GEO $geout"
        }
        inf = nuevoMsj[1]
        val ns = inf.substring(4)
        inf = nuevoMsj[2]
        val ew = inf.substring(5)
        inf = nuevoMsj[4]
        val feat = inf.substring(2)
        val fechaS = feat.replace("/", "-")

        val nuevaHora = aj_hour(fechaS)
        println(nuevaHora)
        if (context != null) ParseoUtil.escoger_tipo_not(
            context!!,
            ns,
            ew,
            msjnot,
            "Info",
            ParseoUtil.getDate(),
            cel,
            not1,
            not2,
            name,
            tipo
        )
    }

    /**
     * Parses "yy-MM-dd HH:mm", moves it back 13 hours and formats it again. For example, 10:30
     * becomes 21:30 of the previous day.
     */
    private fun aj_hour(hora2: String): String {
        val fecsdf = SimpleDateFormat("yy-MM-dd HH:mm")
        val c = Calendar.getInstance()
        try {
            val date: Date = fecsdf.parse(hora2)
            println(date)
            c.time = date
            c.add(Calendar.HOUR, -13) // shift by -13 hours
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // If parsing failed, c still holds the current time, so the current time is returned in
        // the same format.
        return fecsdf.format(c.time)
    }

    /**
     * Records the geofence confirmation, then sends a fixed command text back to the unit's own
     * number.
     */
    private fun resp_set_geo() {
        val msjnot = "Geocerca configurada"
        val tipo = "Info"
        db.addhistorico(cel, "", "", msjnot, tipo, ParseoUtil.getDate())
        val sms = SmsManager.getDefault()
        val num = cel
        sms.sendTextMessage(num, null, "area123456 on", null, null)
    }

    private fun low_battery() {
        val msjnot = "Alerta de Bateria Baja"
        val tipo = "Info"
        db.addhistorico(cel, "", "", msjnot, tipo, ParseoUtil.getDate())
    }

    /**
     * Public, and like resp_set_apn it relies on fields set by parseoSmsInterno. The lines are
     * latitude, longitude, a data line, the date, the time and an extra value.
     */
    fun otraFormaUbicacion(mensaje: String) {
        val nuevoMsj = msjparseado(mensaje)
        // Line lengths are checked so that substrings 4, 5, 6 and 2 below cannot throw.
        if (nuevoMsj.size < 6 || nuevoMsj[0].length < 4 || nuevoMsj[1].length < 5 ||
            nuevoMsj[2].length < 6 || nuevoMsj[3].length < 2
        ) return
        val latitud = nuevoMsj[0]
        val ns = latitud.substring(4)
        val longitud = nuevoMsj[1]
        val ew = longitud.substring(5)
        val dato = nuevoMsj[2]
        val feat = dato.substring(6)
        val fecha = nuevoMsj[3]
        val fechaS = fecha.substring(2).replace("/", "-")
        val hora = nuevoMsj[4]
        val extra = nuevoMsj[5]
        // Built only for console output; the notification below uses the fixed text and
        // ParseoUtil.getDate().
        val prueba = "$ns//$ew--$feat--${aj_hour(fechaS)}--$hora--$extra"
        println(prueba)

        if (context != null) ParseoUtil.escoger_tipo_not(
            context!!,
            ns,
            ew,
            "Vehiculo Localizado",
            "posicion",
            ParseoUtil.getDate(),
            cel,
            not1,
            not2,
            name,
            tipo
        )
    }
}
