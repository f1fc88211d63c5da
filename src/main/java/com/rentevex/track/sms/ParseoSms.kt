/*
 * Turns the text of tracker SMS messages into notification calls. parseo_sms_interno stores the
 * sender number, name, type and two notification settings in fields, then picks a private handler
 * by the message's first nine characters. Each handler tokenizes the text, builds a "date
 * hour:minutes:seconds" string shifted back five hours, and, where the message carries a location,
 * turns hemisphere-prefixed coordinates into signed decimals. It then passes these with a Spanish
 * label and a category string to ParseoUtil.escoger_tipo_not. Handlers read the fields that the
 * entry method sets, so on any instance that method must run first.
 */
package com.rentevex.track.sms

import android.content.Context

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.StringTokenizer

/**
 * Holds the settings of the message being parsed; each call to parseo_sms_interno overwrites every
 * field, so one instance serves one message at a time.
 */
class ParseoSms {
    private var not2: String? = null
    /**
     * Stays null until parseo_sms_interno runs; every handler sends through context?.let, so with
     * a null context nothing is sent.
     */
    private var context: Context? = null
    private var cel: String? = null

    private var name: String? = null

    private var tipo: String? = null
    private var not1: String? = null

    fun parseo_sms_interno(cel:String,mensaje:String, context: Context, name:String, tipo:String, not1:String, not2:String){
        // Keeping the application context rather than the caller's context avoids holding a
        // shorter-lived component such as an Activity in a field.
        this.context=context.applicationContext
        this.cel = cel
        this.name = name
        this.tipo = tipo
        this.not1 = not1
        this.not2 = not2

        // take(9) returns the whole string when it is shorter, so a message of fewer than nine
        // characters matches no branch.
        var valorString=mensaje.take(9)

        try {
            // Matching is exact and case-sensitive on nine characters. "Enter The" and "Out The F"
            // share geocerca, which tells them apart by the first three characters. "Last posi"
            // and "Current p" share donde.
            when(valorString){
                "GPS not f" ->{
                    sinPosicionGps(mensaje)
                    return
                }
                "Battery:4" ->{
                    estado(mensaje)
                    return
                }
                "Speeding!"->{
                    velocidades(mensaje)
                    return
                }
                "Enter The"->{
                    geocerca(mensaje)
                    return
                }
                "Out The F"->{
                    geocerca(mensaje)
                    return
                }
                "Vibration"->{
                    alertVibracion(mensaje)
                    return
                }
                "Sos Alarm"->{
                    panico(mensaje)
                    return
                }
                "The termi"->{
                    reiniciarDispositivo(mensaje)
                    return
                }
                "Attention"->{
                    bajaBateria(mensaje)
                    return
                }
                "Last posi"->{
                    donde(mensaje)
                    return
                }
                "Current p"->{
                    donde(mensaje)
                    return
                }
                "Cut Power"->{
                    corte_energiagt(mensaje)
                    return
                }
                "Cut off P"->{
                    cortesEnergia(mensaje)
                    return
                }
                "Cut off t"->{
                    apagadoSatisfactorio(mensaje)
                    return
                }
                "Restore f"->{
                    prendido_satisfactorio(mensaje)
                    return
                }
            }
            // Reached only when no prefix matched, because every branch returns after its handler.
            var valorString2=mensaje.take(4)
            if(valorString2.equals("IMEI")){
                obtenerImei(mensaje)
            }
        } catch (e: IndexOutOfBoundsException) {
            println("Mensaje con formato no reconocido")
        } catch (e: NoSuchElementException) {
            println("Mensaje con formato no reconocido")
        } catch (e: NumberFormatException) {
            println("Mensaje con formato no reconocido")
        }

    }

    private fun obtenerImei(sms_interno: String) {
        // Needs at least 20 characters and takes the 15 characters at indices 5 to 19, which skips
        // "IMEI" and the one character after it.
        var imei=sms_interno.substring(5,20)
    }

    /**
     * Expects the text after the first "!" to hold comma-separated fields: latitude, longitude,
     * speed, a fourth field, then the date and time. Only latitude, longitude and the date-time
     * are used.
     */
    private fun donde(donde: String) {
        //sacando la fecha actual
        var calendario: Calendar = GregorianCalendar()
        var fecha = ""
        var fecha_sms = ""

        var linea: StringTokenizer
        // The limit of 2 splits only at the first "!", so later "!" characters stay inside
        // numeros[1]. Without any "!", numeros has one element, and numeros[1] throws an index
        // exception.
        var numeros: Array<String> = donde.split(Regex("!"), 2).toTypedArray()
        var latitudes: String = ""
        var longitudes: String = ""

        // Runs exactly once, with i = 1.
        for (i in 1..1) {
                linea = StringTokenizer(numeros[i], ",")
                latitudes = linea.nextElement().toString()
                longitudes = linea.nextElement().toString()
                var speed: String = linea.nextElement().toString()
                var sin: String = linea.nextElement().toString()
                fecha = linea.nextElement().toString()
        }
        println("Tiempossss $fecha")


        // The date-time field must contain a space. The part before it is split at ":", and the
        // text after the first colon becomes the date. The part after it must contain hours,
        // minutes and seconds separated by ":".
        linea = StringTokenizer(fecha, " ")
        var fecha_imp: String = linea.nextElement().toString()
        var hora_imp: String = linea.nextElement().toString()
        linea = StringTokenizer(fecha_imp, ":")
        var etiqueta = linea.nextElement().toString()
        fecha_sms = linea.nextElement().toString()
        println("fechassssssss meses " +  fecha_sms)
        linea = StringTokenizer(hora_imp, ":")
        var hora_txt: String = linea.nextElement().toString()
        var minutos: String = linea.nextElement().toString()
        var segundos: String = linea.nextElement().toString()
        var separar_fecha = fecha.substring(0, 5)
        // The sixth character (index 5) of the latitude token is the hemisphere, and the number
        // starts at index 6. Any letter other than "N" negates the value, so a token whose sixth
        // character is "S", followed by 12.5, becomes "-12.5". On the "N" path the text passes
        // through unchanged.
        if (latitudes.substring(5, 6) == "N") {
            latitudes = latitudes.substring(6, latitudes.length)
        } else {
            var valor = latitudes.substring(6, latitudes.length)
            latitudes = valor.toDouble().times(-1).toString()

        }
        // Longitude uses the fifth character (index 4) as the hemisphere and reads the number from
        // index 5. Any letter other than "E" is treated as west and negated.
        if (longitudes.substring(4, 5) == "E") {
            longitudes = longitudes.substring(5, longitudes.length)

        } else {
            var valor = longitudes.substring(5, longitudes.length)
            longitudes = valor.toDouble().times(-1).toString()

        }

        var separar_horas = hora_txt

        var horas = separar_horas.toInt()

        // Resta 5 horas; si cruza la medianoche se toma la fecha de ayer
        if (horas < 5) {
            horas = 24 + horas
            horas = horas - 5
            // Only this branch parses the date, so only here must it match yyyy-MM-dd. The other
            // branch copies the date text as is.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            // The previous day is taken from the date in the message.
            calendario.time = dateFormat.parse(fecha_sms)
            calendario.add(Calendar.DATE, -1)
            fecha_sms = dateFormat.format(calendario.time)
        } else {
            horas = horas - 5

        }
        hora_txt = horas.toString()

        var fecha_hora = hora_txt + ":" + minutos + ":" + segundos + ""
        fecha_hora = fecha_sms + " " + fecha_hora


        // Category "posicion", label "Vehiculo Localizado", with the signed coordinates and the
        // shifted message time.
        context?.let { ParseoUtil.escoger_tipo_not(it,latitudes,longitudes, "Vehiculo Localizado","posicion", fecha_hora,cel,not1,not2,name,tipo) }

    }

    /**
     * Needs at least six ";"-separated tokens, or nextElement throws. Empty tokens are skipped, so
     * the appended ";" adds no token. The time sent comes from ParseoUtil.getDate(), not from the
     * message.
     */
    private fun estado(estado: String) {
        var cadena: String = "$estado;"
        var linea = StringTokenizer(cadena, ";")

        var movimiento: String = linea.nextElement().toString()
        var gps: String = linea.nextElement().toString()
        var bateria: String = linea.nextElement().toString()
        var gsm: String = linea.nextElement().toString()
        // Shadows the parameter. This is the fifth token.
        var estado: String = linea.nextElement().toString()
        var voltaje: String = linea.nextElement().toString()
        // The fifth token from index 5 on is compared with "ON". Exactly "ON" gives "Vehiculo
        // Encendido". Anything else, including extra spaces, gives "Vehiculo apagado".
        var valor: String = estado.substring(5, estado.length)
        var move = ""
        if (valor != "ON") {
            move = "Vehiculo apagado"

        } else {
            move = "Vehiculo Encendido"

        }

            context?.let { ParseoUtil.escoger_tipo_not(it,null,null, move, "Info",ParseoUtil.getDate(),cel,not1,not2,name,tipo) }

    }

    /**
     * Takes the text before the first comma and sends everything from index 23 on as the speed,
     * with no coordinates and category "alarma_sp". A first field shorter than 23 characters
     * throws.
     */
    private fun velocidades(velocidad: String) {
        var linea = StringTokenizer(velocidad, ",")
        var primer_campo = linea.nextElement().toString()
        var vel = primer_campo.substring(23, primer_campo.length)

        println()
        println("alarma sin posicion")
       context?.let { ParseoUtil.escoger_tipo_not(it,null,null, "Exceso de velocidad: $vel", "alarma_sp",ParseoUtil.getDate(),cel,not1,not2,name,tipo) }

    }

    /**
     * Splits the text after the first "!" at ">". The first piece, minus its first two characters,
     * must be "MM-DD hh:mm". The second piece must read "prefix=lat,lon", with the prefix
     * discarded.
     */
    private fun cortesEnergia(corte_energia: String) {
        var calendario: Calendar = Calendar.getInstance()
        // The year comes from the phone's clock, not from the message, and is used only when the
        // hour is 5 or later.
        var año: String = calendario.get(Calendar.YEAR).toString()
        var sms_int = "$corte_energia!"
        // Now holds the phone's current date and time. The before-5 branch shifts this value, not
        // the message's month and day.
        calendario = GregorianCalendar()
        var linea = StringTokenizer(sms_int, "!")
        var porcentaje_bat = linea.nextElement().toString()
        sms_int = linea.nextElement().toString()
        sms_int += ">"
        linea = StringTokenizer(sms_int, ">")
        var hora_sms_inte = linea.nextElement().toString()
        var ubicacion = linea.nextElement().toString()
        hora_sms_inte = hora_sms_inte.substring(2, hora_sms_inte.length)
        linea = StringTokenizer(ubicacion, "=")
        var imei_int = linea.nextElement().toString()
        ubicacion = linea.nextElement().toString()
        linea = StringTokenizer(hora_sms_inte, " ")
        var fecha_imp = linea.nextElement().toString()
        var hora_imp = linea.nextElement().toString()

        //Parsear la fecha
        linea = StringTokenizer(fecha_imp, "-")
        var mes = linea.nextElement().toString()
        fecha_imp = mes
        var dia = linea.nextElement().toString()
        //Parsear la hora
        hora_imp = "$hora_imp:"
        linea = StringTokenizer(hora_imp, ":")
        var hora_txt: String = linea.nextElement().toString()
        var minutos: String = linea.nextElement().toString()

        var horas = hora_txt.toInt()
        var numero_dia: Int = dia.toInt()


        var separar_horas = hora_sms_inte.substring(0, 5)
        hora_sms_inte = separar_horas
        var fecha = ""
        // Resta 5 horas; si cruza la medianoche se toma la fecha de ayer
        if (horas < 5) {
            horas = 24 + horas
            horas = horas - 5
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            calendario.add(Calendar.DATE, -1)
            fecha = dateFormat.format(calendario.time)
        } else {
            horas = horas - 5

            fecha = "$año-$fecha_imp-$dia"


        }
        hora_imp = horas.toString()
        hora_sms_inte = hora_imp
        fecha_imp = dia


        hora_txt = "$hora_sms_inte:$minutos:00"


        fecha = "$fecha $hora_txt"
        println(fecha)

        var ubic = ubicacion
        linea = StringTokenizer(ubic, ",")
        var latitud =linea.nextElement().toString()
        var longitud =linea.nextElement().toString()


        // The first character is the hemisphere letter, and the rest is the number. Only "N" keeps
        // the sign, so "S0.25" becomes "-0.25".
        var son = latitud.substring(0, 1)
        latitud = latitud.substring(1, latitud.length)
        if (son == "N") {

        } else {
            latitud = latitud.toDouble().times(-1).toString()


        }
        println(latitud)
        son = longitud.substring(0, 1)
        longitud = longitud.substring(1, longitud.length)
        // The same rule for longitude: only "E" stays positive, and every other letter is negated.
        if (son == "E") {

        } else {
            longitud = longitud.toDouble().times(-1).toString()


        }

        // Sent as category "alarma" with the label "Voltaje Bateria Bajo", the signed coordinates
        // and the shifted time.
        context?.let { ParseoUtil.escoger_tipo_not(it,latitud,longitud, "Voltaje Bateria Bajo", "alarma",fecha,cel,not1,not2,name,tipo) }



    }

    /**
     * The part after the first "!" is split on each "<" and ">" character, since StringTokenizer
     * treats every character of the delimiter string separately. The first token is "MM-DD hh:mm",
     * and the second is "prefix=lat,lon". The date and coordinates then follow the same rules as
     * cortesEnergia.
     */
    private fun geocerca(geocerca: String) {
        var calendario: Calendar = Calendar.getInstance()
        var año: String = calendario.get(Calendar.YEAR).toString()
        var sms_int = "$geocerca!"
        calendario = GregorianCalendar()
        var linea = StringTokenizer(sms_int, "!")
        var telefono_im = linea.nextElement().toString()
        sms_int = linea.nextElement().toString()
        linea = StringTokenizer(sms_int, "<>")
        var hr_imp = linea.nextElement().toString()
        var coordenadas = linea.nextElement().toString()
        linea = StringTokenizer(hr_imp, " ")
        var fecha_imp = linea.nextElement().toString()

        var hora_imp = linea.nextElement().toString()
        linea = StringTokenizer(fecha_imp, "-")
        var mes = linea.nextElement().toString()
        fecha_imp = mes
        var dia = linea.nextElement().toString()
        hora_imp = hora_imp + ":"
        linea = StringTokenizer(hora_imp, ":")
        var hora_txt: String = linea.nextElement().toString()
        var minutos: String = linea.nextElement().toString()
        // Only hours and minutes are read from the message. Seconds are always written as "00".
        var horas = hora_txt.toInt()
        var separar_horas = hr_imp.substring(0, 5)
        var numero_dia: Int = dia.toInt()

        hr_imp = separar_horas
        var fecha = ""
        var hora = ""
        // Resta 5 horas; si cruza la medianoche se toma la fecha de ayer
        if (horas < 5) {
            horas = 24 + horas
            horas = horas - 5
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            calendario.add(Calendar.DATE, -1)
            fecha = dateFormat.format(calendario.time)

        } else {
            horas = horas - 5
            fecha = año + "-" + fecha_imp + "-" + dia


        }
        hora_imp = horas.toString()
        hr_imp = hora_imp
        fecha_imp = dia

        hora = "$hora_imp:$minutos:00"
        fecha = "$fecha $hora"


        // Appending "=" adds no token. If the coordinate text has no "=", only one token exists,
        // and the second nextElement throws.
        var ubic = "$coordenadas="
        linea = StringTokenizer(ubic, "=")
        var google_coord = linea.nextElement().toString()
        ubic = linea.nextElement().toString()
        linea = StringTokenizer(ubic, ",")
        var latitud = linea.nextElement().toString()
        var longitud = linea.nextElement().toString()

        var son = latitud.substring(0, 1)
        latitud = latitud.substring(1, latitud.length)
        if (son == "N") {

        } else {
            latitud = latitud.toDouble().times(-1).toString()


        }
        son = longitud.substring(0, 1)
        longitud = longitud.substring(1, longitud.length)
        if (son == "E") {

        } else {
            longitud = longitud.toDouble().times(-1).toString()


        }
        // The dispatcher sends only "Enter The" and "Out The F" prefixes here, so "Out" gives the
        // exit label and everything else gives the entry label.
        val sub = "$geocerca!".substring(0,3)
        if(sub.equals("Out")){
            context?.let { ParseoUtil.escoger_tipo_not(it,latitud,longitud, "Salida de geocerca", "alarma",fecha,cel,not1,not2,name,tipo) }
        }else{
            context?.let { ParseoUtil.escoger_tipo_not(it,latitud,longitud, "Entrada de geocerca", "alarma",fecha,cel,not1,not2,name,tipo) }
        }


    }

    /**
     * Uses the same layout as geocerca: text after "!", split at "<" and ">" into the time and
     * "prefix=lat,lon". The date, hour shift and coordinate signs follow the same rules, and the
     * label is "Alerta de vibración".
     */
    private fun alertVibracion(vibracion: String) {
        var calendario: Calendar = Calendar.getInstance()
        var año: String = calendario.get(Calendar.YEAR).toString()
        calendario = GregorianCalendar()
        var sms_int = "$vibracion!"
        var linea  = StringTokenizer(sms_int, "!")
        var telefono_im:String = linea.nextElement().toString()
        sms_int = linea.nextElement().toString()
        linea = StringTokenizer(sms_int, "<>")
        var hr_imp: String = linea.nextElement().toString()
        var coordenadas:String = linea.nextElement().toString()
        linea = StringTokenizer(hr_imp, " ")
        var fecha_imp: String = linea.nextElement().toString()

        var hora_imp:String = linea.nextElement().toString()
        linea = StringTokenizer(fecha_imp, "-")
        var mes:String = linea.nextElement().toString()
        fecha_imp = mes
        var dia:String = linea.nextElement().toString()
        hora_imp = hora_imp + ":"
        linea = StringTokenizer(hora_imp, ":")
        var hora_txt:String = linea.nextElement().toString()
        var minutos:String = linea.nextElement().toString()
        var horas:Int = hora_txt.toInt()
        var separar_horas:String = hr_imp.substring(0, 5)
        var numero_dia = dia.toInt()

        hr_imp = separar_horas
        var fecha:String
        var hora:String
        // Resta 5 horas; si cruza la medianoche se toma la fecha de ayer
        if (horas < 5) {
            horas = 24 + horas
            horas = horas - 5
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            calendario.add(Calendar.DATE, -1)
            fecha = dateFormat.format(calendario.time)

        } else {
            horas = horas - 5
            fecha = año + "-" + fecha_imp + "-" + dia

        }
        hora_imp = horas.toString()
        hr_imp = hora_imp
        fecha_imp = dia

        hora = "$hr_imp:$minutos:00"
        fecha = "$fecha $hora"
        println(fecha)
        var ubic : String = "$coordenadas="
        linea = StringTokenizer(ubic, "=")
        var google_coord:String = linea.nextElement().toString()
        ubic  = linea.nextElement().toString()
        linea = StringTokenizer(ubic, ",")
        var latitud:String = linea.nextElement().toString()
        var longitud:String = linea.nextElement().toString()

        var son:String = latitud.substring(0, 1)
        latitud = latitud.substring(1, latitud.length)
        if (son == "N") {

        } else {
            latitud = latitud.toDouble().times(-1).toString()


        }
        println(latitud)
        son = longitud.substring(0, 1)
        longitud = longitud.substring(1, longitud.length)
        if (son == "E") {

        } else {
            longitud = longitud.toDouble().times(-1).toString()


        }
        println(longitud)
        println("Alerta de vibración")
        context?.let { ParseoUtil.escoger_tipo_not(it,latitud,longitud, "Alerta de vibración", "alarma",fecha,cel,not1,not2,name,tipo) }




    }

    /**
     * Needs at least 13 characters. Only the exact text "GPS not fixed" triggers the "info"
     * notification; other texts that share the nine-character prefix are dropped silently.
     */
    private fun sinPosicionGps(sin_Gps: String) {
        val no_Fijado = sin_Gps.substring(0,13)
        if(no_Fijado == "GPS not fixed"){
            println("GPS no fijado")

            context?.let { ParseoUtil.escoger_tipo_not(it,null,null, "GPS no fijado", "info",ParseoUtil.getDate(),cel,not1,not2,name,tipo) }


        }
    }

    /**
     * Checks ten characters, one more than the dispatcher, so the tenth must be "!". Otherwise
     * nothing is sent.
     */
    private fun bajaBateria(bateria_baja: String) {
        val bajaBateria = bateria_baja.substring(0,10)
        if(bajaBateria == "Attention!"){
            context?.let { ParseoUtil.escoger_tipo_not(it,null,null, "Dispositivo con Bateria Baja", "info",ParseoUtil.getDate(),cel,not1,not2,name,tipo) }
        }
    }


    /**
     * After the first "!", the text is split at "]". The first token, from index 10 on, must be
     * "yyyy-mm-dd hh:mm", and the second token must be "prefix=lat,lon". The year in the message
     * is read but not used; the date takes the phone's current year with the message's month and
     * day.
     */
    private fun panico(boton_sos: String) {
        var calendario: Calendar = Calendar.getInstance()
        var año: String = calendario.get(Calendar.YEAR).toString()
        calendario = GregorianCalendar()
        var sms_int = "$boton_sos!"
        var linea  = StringTokenizer(sms_int, "!")
        var imei_sms = linea.nextElement().toString()
        sms_int = linea.nextElement().toString()
        sms_int = sms_int + "]";
        linea = StringTokenizer(sms_int, "]")
        var fecha_sms_sos_all: String = linea.nextElement().toString()
        sms_int = linea.nextElement().toString()
        // Skips the first ten characters of the bracketed part. A part shorter than ten characters
        // throws.
        var fecha_sms_sos = fecha_sms_sos_all.substring(10, fecha_sms_sos_all.length)
        linea = StringTokenizer(fecha_sms_sos, " ")
        var fecha_imp: String = linea.nextElement().toString()

        var hora_imp = linea.nextElement().toString()
        println("fechassss" + fecha_imp)
        println("horasssss" + hora_imp)
        linea = StringTokenizer(fecha_imp, "-")
        var anio_sms = linea.nextElement().toString()
        var mes = linea.nextElement().toString()
        var dia = linea.nextElement().toString()
        fecha_imp = mes + "-" + dia
        hora_imp = hora_imp + ":"
        linea = StringTokenizer(hora_imp, ":")
        var hora_txt: String = linea.nextElement().toString()
        var minutos: String = linea.nextElement().toString()
        var separar_horas: String = fecha_sms_sos.substring(0, 5)
        var horas: Int = hora_txt.toInt()

        fecha_sms_sos = separar_horas
        var fecha = ""
        var hora = ""
        // Resta 5 horas; si cruza la medianoche se toma la fecha de ayer
        if (horas < 5) {
            horas = 24 + horas
            horas = horas - 5
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            calendario.add(Calendar.DATE, -1)
            fecha = dateFormat.format(calendario.time)

        } else {
            horas = horas - 5
            fecha = año + "-" + fecha_imp

        }
        hora_imp = horas.toString()
        fecha_sms_sos = hora_imp


        // The result is "H:mm:00". For example, hour 20 and minutes 07 give "15:07:00".
        hora = "$fecha_sms_sos:$minutos"
        hora = "$hora:00"

        fecha = "$fecha $hora"
        println(fecha)

        var ubic:String = "$sms_int="
        linea = StringTokenizer(ubic, "=")
        var google_coord:String = linea.nextElement().toString()
        ubic = linea.nextElement().toString()
        linea = StringTokenizer(ubic, ",")
        var latitud:String = linea.nextElement().toString()
        var longitud:String = linea.nextElement().toString()

        var son:String = latitud.substring(0, 1)
        latitud = latitud.substring(1, latitud.length)
        if (son == "N") {

        } else {
            latitud = latitud.toDouble().times(-1).toString()


        }
        println(latitud)
        son = longitud.substring(0, 1)
        longitud = longitud.substring(1, longitud.length)
        if (son == "E") {

        } else {
            longitud = longitud.toDouble().times(-1).toString()


        }

        // Category "alarma", label "Boton SOS Activado", with the signed coordinates.
        context?.let { ParseoUtil.escoger_tipo_not(it,latitud,longitud, "Boton SOS Activado", "alarma",fecha,cel,not1,not2,name,tipo) }

    }

    private fun reiniciarDispositivo(reiniciar: String) {
        // The tenth character must be "n", extending the nine-character dispatch match. Messages
        // shorter than ten characters throw and are caught by the entry method.
        val reiniciar_equipo = reiniciar.substring(0,10)
        if(reiniciar_equipo == "The termin"){
            context?.let { ParseoUtil.escoger_tipo_not(it,null,null, "Localizador Reiniciado", "info",ParseoUtil.getDate(),cel,not1,not2,name,tipo) }
            println("Localizador Reiniciado")
        }

    }

    private fun apagadoSatisfactorio(apagado: String) {
        // Requires "Cut off th" in the first ten characters. "Cut off P" messages never reach this
        // method, since the dispatcher sends them to cortesEnergia.
        val apagado_equipo = apagado.substring(0,10)
        if(apagado_equipo == "Cut off th"){
            context?.let { ParseoUtil.escoger_tipo_not(it,null,null, "Apagado Satisfactorio", "info",ParseoUtil.getDate(),cel,not1,not2,name,tipo) }
            println("Apagado Satisfactorio")
        }

    }

    /**
     * Parses the same layout as panico: the date after ten characters inside the part before "]",
     * then "prefix=lat,lon". It sends "Bateria desconectada" as category "alarma".
     */
    private fun corte_energiagt(cortegt: String) {
        var calendario: Calendar = Calendar.getInstance()
        var año: String = calendario.get(Calendar.YEAR).toString()
        calendario = GregorianCalendar()
        var sms_int = "$cortegt!"
        var linea  = StringTokenizer(sms_int, "!")
        var imei_sms = linea.nextElement().toString()
        sms_int = linea.nextElement().toString()
        sms_int += "]";
        linea = StringTokenizer(sms_int, "]")
        var fecha_sms_sos_all = linea.nextElement().toString()
        sms_int = linea.nextElement().toString()
        var fecha_sms_sos = fecha_sms_sos_all.substring(10, fecha_sms_sos_all.length)
        linea = StringTokenizer(fecha_sms_sos, " ")
        var fecha_imp = linea.nextElement().toString()
        var hora_imp = linea.nextElement().toString()
        linea = StringTokenizer(fecha_imp, "-")
        var anio_sms = linea.nextElement().toString()
        // Immediately overwritten with the month and day, so the message's year does not reach the
        // output.
        fecha_imp = anio_sms
        var mes = linea.nextElement().toString()
        var dia = linea.nextElement().toString()
        fecha_imp = mes + "-" + dia
        hora_imp = hora_imp + ":"
        linea = StringTokenizer(hora_imp, ":")
        var hora_txt: String = linea.nextElement().toString()
        var minutos: String = linea.nextElement().toString()
        var separar_horas: String = fecha_sms_sos.substring(0, 5)
        fecha_sms_sos = separar_horas
        var horas: Int = hora_txt.toInt()
        var fecha = ""
        var hora = ""
        // Resta 5 horas; si cruza la medianoche se toma la fecha de ayer
        if (horas < 5) {
            horas = 24 + horas
            horas = horas - 5
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            calendario.add(Calendar.DATE, -1)
            fecha = dateFormat.format(calendario.time)

        } else {
            horas = horas - 5
            fecha = año + "-" + fecha_imp

        }
        hora_imp = horas.toString()
        fecha_sms_sos = hora_imp
        hora = "$fecha_sms_sos:$minutos"
        hora = "$hora:00"
        fecha = "$fecha $hora"
        println(fecha)


        var ubic = "$sms_int="
        linea = StringTokenizer(ubic, "=")
        var google_coord = linea.nextElement().toString()
        ubic = linea.nextElement().toString()
        linea = StringTokenizer(ubic, ",")
        var latitud = linea.nextElement().toString()
        var longitud = linea.nextElement().toString()

        var son = latitud.substring(0, 1)
        latitud = latitud.substring(1, latitud.length)
        if (son == "N") {

        } else {
            latitud = latitud.toDouble().times(-1).toString()

        }
        println(latitud)
        son = longitud.substring(0, 1)
        longitud = longitud.substring(1, longitud.length)
        if (son == "E") {

        } else {
            longitud = longitud.toDouble().times(-1).toString()

        }
        println(longitud)
        println("Bateria desconectada")

        context?.let { ParseoUtil.escoger_tipo_not(it,latitud,longitud, "Bateria desconectada", "alarma",fecha,cel,not1,not2,name,tipo) }



    }

    private fun prendido_satisfactorio(prendido: String) {

        // Requires the first ten characters to be "Restore fu" before sending the "info"
        // notification "Prendido Satisfactorio" with the time from ParseoUtil.getDate().
        val prendido_equipo = prendido.substring(0,10)
        if(prendido_equipo == "Restore fu"){
            context?.let { ParseoUtil.escoger_tipo_not(it,null,null, "Prendido Satisfactorio", "info",ParseoUtil.getDate(),cel,not1,not2,name,tipo) }
        }

    }
}
