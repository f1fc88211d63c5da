/*
 * Shows a no-title dialog of SMS and call commands for one tracked device, and sends the chosen
 * command to it. The caller sets cel, nombre, clave and device, and must do so before show(),
 * because onCreate reads device and nombre once while cel and clave are read at click time. Each
 * button click goes through onClick. The call button starts a dial intent through the
 * OnButtonClick host. The where and relay on/off buttons first ask for the numeric clave, then
 * call comandos, while status and restart go straight to comandos. comandos sends the command text
 * by SMS to cel, and the command text comes from extension functions on the device string.
 */
package com.rentevex.track.view.dialog

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.telephony.SmsManager
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.rentevex.track.R
import com.rentevex.track.view.device.getCommandReleOff
import com.rentevex.track.view.device.getCommandReleOn
import com.rentevex.track.view.device.getCommandRestart
import com.rentevex.track.view.device.getCommandStatus
import com.rentevex.track.view.device.getCommandWhere

class MenuClick(cont: Context): Dialog(cont), View.OnClickListener {
    private var d: Dialog? = null
    private var id_cel: TextView? = null
    private var btn_comando_llamar: Button? = null
    private var btn_comando_rele: Button? = null
    private var btn_comando_rele_on: Button? = null
    private var btn_comando_rele_off: Button? = null
    private var btn_comando_where: Button? = null
    private var btn_comando_status: Button? = null
    private var btn_comando_reinciar: Button? = null
    private var btn_comando_mas_comandos: Button? = null
    private var cel: String = ""
    private var nombre: String = ""
    private var clave: String = ""
    private var device: String = ""
    private var tipo: String = ""
    private var not1: String = ""
    private var not2: String = ""
    /**
     * Fetched once when the dialog is built and reused for every send.
     */
    private val smsManager = SmsManager.getDefault()
    /**
     * While this is null, the call, more-commands, SMS permission request and wrong-key toast all
     * do nothing, though the dialog still dismisses where it normally would.
     */
    private var onClick: OnButtonClick? = null

    /**
     * Lets the host do the work a plain Dialog cannot do itself: launching activities, opening the
     * other menu and asking for runtime permissions.
     */
    interface OnButtonClick {
        fun startActivity(intent:Intent)
        fun openMenuLongClick()
        fun requestPermissionSMS()
        fun showToast(message:String)
    }

    fun setListener(onButtonClick: MenuClick.OnButtonClick) {
        onClick = onButtonClick
    }

    fun getD(): Dialog? {
        return d
    }

    fun setD(d: Dialog?) {
        this.d = d
    }

    fun getCel(): String {
        return cel
    }

    fun setCel(cel: String) {
        this.cel = cel
    }

    fun getNombre(): String {
        return nombre
    }

    fun setNombre(nombre: String) {
        this.nombre = nombre
    }

    fun getClave(): String {
        return clave
    }

    fun setClave(clave: String) {
        this.clave = clave
    }

    fun getDevice(): String {
        return device
    }

    fun setDevice(device: String) {
        this.device = device
    }

    fun getTipo(): String {
        return tipo
    }

    fun setTipo(tipo: String) {
        this.tipo = tipo
    }

    fun getNot1(): String {
        return not1
    }

    fun setNot1(not1: String) {
        this.not1 = not1
    }

    fun getNot2(): String {
        return not2
    }

    fun setNot2(not2: String) {
        this.not2 = not2
    }

    /**
     * requestWindowFeature has to run before setContentView, or Android throws. The casts fail if
     * ventana_click lacks any of these IDs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ventana_click)
        id_cel = findViewById(R.id.id_dispositivo) as TextView
        btn_comando_llamar = findViewById(R.id.comando_llamada) as Button
        btn_comando_where = findViewById(R.id.comando_where) as Button
        btn_comando_status = findViewById(R.id.comando_status) as Button
        btn_comando_rele = findViewById(R.id.comando_rele) as Button
        btn_comando_rele_on = findViewById(R.id.comando_rele_on) as Button
        btn_comando_rele_off = findViewById(R.id.comando_rele_off) as Button
        btn_comando_reinciar = findViewById(R.id.comando_reinciar) as Button
        btn_comando_mas_comandos = findViewById(R.id.comando_mas_comandos) as Button
        btn_comando_llamar!!.setOnClickListener(this)
        btn_comando_where!!.setOnClickListener(this)
        btn_comando_status!!.setOnClickListener(this)
        btn_comando_rele!!.setOnClickListener(this)
        btn_comando_rele_on!!.setOnClickListener(this)
        btn_comando_rele_off!!.setOnClickListener(this)
        btn_comando_reinciar!!.setOnClickListener(this)
        btn_comando_mas_comandos!!.setOnClickListener(this)
        // the call command is hidden for GT100 devices
        if (device == "GT100") {
            btn_comando_llamar!!.visibility = View.GONE
        }
        id_cel!!.text = "Comandos para: " + this.nombre

    }

    /**
     * Each view ID maps to one command; unknown IDs are ignored.
     */
    override fun onClick(v: View) {
        when (v.getId()) {

            R.id.comando_llamada -> {
                val callIntent = Intent(Intent.ACTION_CALL)
                // The trim drops leading and trailing spaces and control characters, so "
                // 3001234567\n" is dialled as "tel: 3001234567".
                var cel = "tel: " + this.cel.trim({ it <= ' ' })
                callIntent.data = Uri.parse(cel)
                // Without CALL_PHONE it returns before dismiss, so the menu stays open for another
                // choice.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "No tiene permisos para realizar llamadas", Toast.LENGTH_SHORT).show()
                    return
                }
                onClick?.startActivity(callIntent)
                dismiss()
            }
            R.id.comando_where-> {
                // The key prompt is its own AlertDialog, so it stays on screen after this menu is
                // dismissed, and the SMS is only sent if the key matches.
                digitar_clave_where(device.getCommandWhere())
                dismiss()
            }
            R.id.comando_status -> {
                // This toast shows before comandos runs, so the user sees it even when the send is
                // then refused for lack of permission.
                Toast.makeText(context, "Este evento solo se vera reflejado en el historico", Toast.LENGTH_LONG).show()
                comandos(device.getCommandStatus())
                dismiss()
            }
            R.id.comando_rele -> {
                // The on/off buttons' visibility is the only toggle state. The first tap explains
                // the command and reveals them, and the next tap hides them again.
                if (btn_comando_rele_on!!.visibility != View.VISIBLE) {
                    alerta("Este comando permite apagar remotamente el vehiculo en caso de emergencia o cuando lo desees")
                    btn_comando_rele_on!!.visibility = View.VISIBLE
                    btn_comando_rele_off!!.visibility = View.VISIBLE
                } else {
                    btn_comando_rele_on!!.visibility = View.GONE
                    btn_comando_rele_off!!.visibility = View.GONE
                }
            }
            // Unlike the other commands, these do not dismiss the menu. digitar_clave collapses
            // the on/off buttons instead once the key is accepted.
            R.id.comando_rele_off -> digitar_clave(device.getCommandReleOff())
            R.id.comando_rele_on ->digitar_clave(device.getCommandReleOn())
            R.id.comando_reinciar -> {
                comandos(device.getCommandRestart())
                dismiss()
            }
            // Hands over to the host's other menu and closes this one.
            R.id.comando_mas_comandos -> {
                onClick?.openMenuLongClick()
                dismiss()
            }
            else -> {
            }
        }
    }

    private fun solicitarPermisoEnviarSms() {
        onClick?.requestPermissionSMS()
    }

    /**
     * Without SEND_SMS the command is dropped rather than queued, so the user must tap again once
     * permission is granted. An empty command (a model with no such command) is not sent.
     */
    private fun comandos(comando: String) {

        // Permission is checked before the empty-command case, so without SEND_SMS even an
        // unsupported command only triggers the permission request.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "No tiene permisos enviar mensajes sms", Toast.LENGTH_SHORT).show()
            solicitarPermisoEnviarSms()
        } else if (comando.isEmpty()) {
            Toast.makeText(context, "Comando no disponible para este dispositivo", Toast.LENGTH_SHORT).show()
        } else {
            // Both PendingIntents are null, so no sent or delivered result comes back. The
            // following toast only confirms that the message was handed to the system, and any
            // reply is to be checked later in the history.
            smsManager.sendTextMessage(cel, null, comando, null, null)
            Toast.makeText(context, "Comando  enviado \n por favor espere o revise mas tarde el historial", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows an informational message with a single Ok button that only closes it. The caller's
     * flow carries on without waiting for the user.
     */
    fun alerta(mensaje: String) {
        val builder = AlertDialog.Builder(this.context)
        builder.setMessage(mensaje)
        builder.setPositiveButton("Ok") { dialog, which -> }
        val dialog = builder.create()
        val window = dialog.getWindow()
        val wlp = window!!.getAttributes()
        wlp.gravity = Gravity.TOP or Gravity.LEFT
        dialog.show()
    }

    /**
     * Prompts for the device key in a masked numeric field capped at four characters. The command
     * is sent only when the typed text equals clave exactly, for example clave "1234" and input
     * "1234". Any other input, including an empty one, shows the wrong-key message through the
     * host, and CANCELAR closes the prompt without doing anything.
     */
    fun digitar_clave(comando: String) {
        val builder = AlertDialog.Builder(this.context)
        builder.setIcon(R.mipmap.ic_password)
        builder.setTitle("CONFIGURACION " + nombre)
        builder.setMessage("Digite la clave para ingresar en la configuracion del equipo")
        val input = EditText(this.context)
        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.transformationMethod = PasswordTransformationMethod.getInstance()
        builder.setView(input)
        input.setFilters(arrayOf<InputFilter>(LengthFilter(4)))
        builder.setPositiveButton("OK") { dialog, which ->
            if (input.text.toString() == clave) {
                // After a correct key, the relay button is made clickable and the on/off pair is
                // hidden, returning the relay section to its collapsed state before the SMS goes
                // out.
                btn_comando_rele!!.isClickable = true
                btn_comando_rele_on!!.visibility = View.GONE
                btn_comando_rele_off!!.visibility = View.GONE
                comandos(comando)
            } else {
                onClick?.showToast("CLAVE ERRADA")
            }
        }
        builder.setNegativeButton("CANCELAR") { dialog, which -> }
        builder.show()
    }

    /**
     * This is the same key check as digitar_clave, but for the position request it only sends the
     * command and leaves the relay buttons alone. The menu that opened it has already been
     * dismissed by then.
     */
    private fun digitar_clave_where(comando: String) {
        val builder = AlertDialog.Builder(this.context)
        builder.setIcon(R.mipmap.ic_password)
        builder.setTitle("SOLICITAR POSICION " + nombre)
        builder.setMessage("Digite la clave para solicitar la posicion de su vehiculo")
        val input = EditText(this.context)
        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.transformationMethod = PasswordTransformationMethod.getInstance()
        builder.setView(input)
        input.setFilters(arrayOf<InputFilter>(LengthFilter(4)))
        builder.setPositiveButton("OK") { dialog, which ->
            if (input.text.toString() == clave) {
                comandos(comando)
            } else {
                onClick?.showToast("CLAVE ERRADA")
            }
        }
        builder.setNegativeButton("CANCELAR") { dialog, which -> }
        builder.show()
    }
}
