/*
 * Shows a long-press options dialog for one tracked vehicle. The caller fills the public string
 * fields before showing it. onCreate binds a header and five buttons, with this dialog as their
 * shared click handler, and onClick routes each button to a screen, a command dialog or deletion.
 * Deletion removes the vehicle locally, posts a sync request with account and vehicle data, and
 * asks the registered listener to refresh. Every button branch then dismisses the dialog.
 */
package com.rentevex.track.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.rentevex.track.DatabaseHandler
import com.rentevex.track.EditDevice
import com.rentevex.track.Geocerca
import com.rentevex.track.R
import com.rentevex.track.VentanaExplicacion
import com.rentevex.track.clases.Sincronizacion
import com.rentevex.track.infrastructure.persistencia.Preferencias
import com.rentevex.track.view.dialogs.MenuCommands
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * The string fields must be set before the first show(), because onCreate reads nombre only once
 * when it builds the header.
 */
class MenuLongClick(var c: Context) : Dialog(c), View.OnClickListener {
    private lateinit var conf : Preferencias
    var d: Dialog? = null
    var cel:String = ""
    var nombre:String = ""
    var clave:String = ""
    var device:String = ""
    var tipo:String = ""
    var not1:String = ""
    var not2:String = ""

    private lateinit var id_cel : TextView
    lateinit var btn_crear_geocerca: Button
    lateinit var btn_comando_sos: Button
    lateinit var btn_comando_speed: Button
    lateinit var btn_borrar_vehiculo: Button
    lateinit var btn_reconfiguracion: Button

    /**
     * Optional; if setListener is never called, deletion still works but nothing is refreshed.
     */
    private var onClick: OnButtonClick? = null

    interface OnButtonClick {
        fun refresh()
    }

    fun setListener(onButtonClick: OnButtonClick) {
        onClick= onButtonClick
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preferences are created here rather than in the constructor, and the delete branch reads
        // them later; the buttons exist only after this method runs.
        conf = Preferencias(c)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.menu_long_click)

        id_cel = findViewById<View>(R.id.id_dispositivo) as TextView

        btn_crear_geocerca = findViewById<View>(R.id.comando_crear_geocerca) as Button
        btn_comando_sos = findViewById<View>(R.id.comando_sos) as Button
        btn_comando_speed = findViewById<View>(R.id.comando_speed) as Button
        btn_borrar_vehiculo = findViewById<View>(R.id.btn_borrar_vehiculo) as Button
        btn_reconfiguracion = findViewById<View>(R.id.comando_reconfiguracion) as Button


        btn_crear_geocerca.setOnClickListener(this)
        btn_comando_sos.setOnClickListener(this)
        btn_comando_speed.setOnClickListener(this)
        btn_borrar_vehiculo.setOnClickListener(this)
        btn_reconfiguracion.setOnClickListener(this)

        // Set once at creation, so later changes to nombre do not update the header.
        id_cel.text = "Programación para: $nombre"

    }


    override fun onClick(v: View) {

        when (v.id) {
            R.id.comando_crear_geocerca -> {
                c.startActivity( Geocerca.newInstance(c,cel, nombre, device))
                dismiss()
            }

            R.id.comando_sos -> {
                // Uses the default locale, so "moto" becomes "MOTO" before it is passed to the
                // command dialog.
                val nombreUpper = nombre.uppercase(Locale.getDefault())
                MenuCommands(c, cel, nombreUpper, device, "SOS").show()
                VentanaExplicacion(c,"adentro_sos").show()
                dismiss()
            }

            R.id.comando_speed -> {
                val nombreUpper = nombre.uppercase(Locale.getDefault())
                MenuCommands(c, cel, nombreUpper, device, "VELOCIDAD").show()
                VentanaExplicacion(c,"velocidad").show()
                dismiss()
            }

            R.id.btn_borrar_vehiculo -> {
                // The local record is keyed only by cel, so every vehicle row matching that phone
                // is targeted.
                val db = DatabaseHandler(context)
                db.borrarvehiculo(cel)

                val jsonBody = JSONObject()
                try {
                    jsonBody.put("correo", conf.n_email)
                    jsonBody.put("nombre", nombre)
                    jsonBody.put("celular", cel)
                    jsonBody.put("id_usuario", conf.idUser)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val sincronizacion = Sincronizacion()
                sincronizacion.sincronizacion_total("borrar_vehiculo", jsonBody)

                // Lets the owner reload its vehicle list after deletion; with no listener this is
                // skipped.
                onClick?.refresh()
                dismiss()
            }

            R.id.comando_reconfiguracion -> {
                // The argument order differs from Geocerca: here the name comes before cel.
                c.startActivity(EditDevice.newInstance(context, nombre, cel, tipo, device, not1, not2, clave))
                dismiss()
            }

            else -> {
            }
        }

    }

}
