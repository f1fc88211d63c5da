/*
 * Configures a tracking device by SMS in one of two modes, chosen by the visibilidad string: a
 * speed limit ("VELOCIDAD"), or up to three authorized phone numbers with one of them marked as
 * central ("SOS"). onCreate reads the stored rows for the device's phone number from
 * DatabaseHandler and fills the spinners or text fields from them. onClick then handles the
 * checkboxes, the per-number delete labels and the send button. Each change follows the same path:
 * the command text goes by SMS to the device number, the local row is rewritten through edit_sos
 * or edit_velocidad, and a JSONObject carrying the user's email and id from Preferencias is handed
 * to Sincronizacion. The device number is kept in the companion object, so every instance shares
 * it.
 */
package com.rentevex.track.view.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.telephony.SmsManager
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.rentevex.track.DatabaseHandler
import com.rentevex.track.R
import com.rentevex.track.clases.Sincronizacion
import com.rentevex.track.infrastructure.persistencia.Preferencias
import com.rentevex.track.view.device.getCommandAuthorized
import com.rentevex.track.view.device.getCommandSpeedOff
import com.rentevex.track.view.device.getCommandSpeedOn
import com.rentevex.track.view.device.isFeatureAuthorizedPhonesTwoThree

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

/**
 * c supplies the context for preferences, the database and toasts. cel is the device's phone
 * number; it is copied into the companion field rather than kept per instance. The device
 * extension functions read the device string to pick command formats and features. visibilidad
 * selects the mode; any value other than "VELOCIDAD" or "SOS" leaves the layout as inflated and
 * makes the send button do nothing.
 */
class MenuCommands(private val c: Context, cel: String, nombre: String, device: String, private val visibilidad: String) : Dialog(c), android.view.View.OnClickListener {
    private var id_cel: TextView? = null
    private var configurar_velocidad: LinearLayout? = null
    private var configurar_sos: LinearLayout? = null
    private var btn_enviar_menu: Button? = null
    private var sp_estado: Spinner? = null
    private var sp_velocidad: Spinner? = null
    private var sp_tiempo: Spinner? = null
    private var chk1: CheckBox? = null
    private var chk2: CheckBox? = null
    private var chk3: CheckBox? = null
    private var eliminar1: TextView? = null
    private var eliminar2: TextView? = null
    private var eliminar3: TextView? = null
    private var esos_celular1: EditText? = null
    private var esos_celular2: EditText? = null
    private var esos_celular3: EditText? = null
    private var db: DatabaseHandler? = null
    private var conf: Preferencias? = null
    /**
     * Stored SOS row for cel, read in onCreate, with keys sos1, sos2, sos3 and sos_central. Only
     * sos_central is read again later, as the fallback central when a number is deleted while no
     * box is checked.
     */
    private var db_sos: HashMap<String, String>? = null
    /**
     * Stored speed row for cel with keys on_off, tiempo_maximo and velocidad_maxima. These values
     * are matched against spinner item texts to restore the last selection.
     */
    private var db_velocidad: HashMap<String, String>? = null
    /**
     * Assigned in the second init block at the end of the class. Kotlin runs init blocks in
     * declaration order during construction, so it is set before onCreate or any command can run.
     */
    private val smsManager: SmsManager

    var d: Dialog? = null
    var device: String
    var nombre: String

    init {
        // The constructor parameter goes into the companion field. From here on, every method that
        // names cel reads the number given to the most recently constructed dialog.
        MenuCommands.cel = cel
        this.nombre = nombre
        this.device = device
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.menu_setear_comando)
        conf = Preferencias(c)
        db = DatabaseHandler(c)

        // Both rows are read up front whatever the mode; each map is used only by the branch that
        // needs it.
        db_sos = db!!.get_sos(MenuCommands.cel)
        db_velocidad = db!!.get_velocidad(MenuCommands.cel)

        id_cel = findViewById(R.id.titulo_menu_setear_comando) as TextView
        configurar_velocidad = findViewById(R.id.configurar_velocidad) as LinearLayout
        configurar_sos = findViewById(R.id.configurar_sos) as LinearLayout
        btn_enviar_menu = findViewById(R.id.comando_enviar_menu) as Button

        sp_estado = findViewById(R.id.spinner_on_off) as Spinner
        sp_velocidad = findViewById(R.id.spinner_velocidad) as Spinner
        sp_tiempo = findViewById(R.id.spinner_second) as Spinner

        chk1 = findViewById(R.id.chk1) as CheckBox
        chk2 = findViewById(R.id.chk2) as CheckBox
        chk3 = findViewById(R.id.chk3) as CheckBox

        eliminar1 = findViewById(R.id.sos_celular1_eliminar1) as TextView
        eliminar2 = findViewById(R.id.sos_celular1_eliminar2) as TextView
        eliminar3 = findViewById(R.id.sos_celular1_eliminar3) as TextView

        esos_celular1 = findViewById(R.id.sos_celular1) as EditText
        esos_celular2 = findViewById(R.id.sos_celular2) as EditText
        esos_celular3 = findViewById(R.id.sos_celular3) as EditText

        // One listener serves all seven views, and onClick tells them apart by view id.
        chk1!!.setOnClickListener(this)
        chk2!!.setOnClickListener(this)
        chk3!!.setOnClickListener(this)
        eliminar1!!.setOnClickListener(this)
        eliminar2!!.setOnClickListener(this)
        eliminar3!!.setOnClickListener(this)
        btn_enviar_menu!!.setOnClickListener(this)

        // Each mode hides the other mode's controls and sets its own title from nombre.
        when (visibilidad) {
            "VELOCIDAD" -> {

                configurar_sos!!.visibility = View.GONE
                esos_celular1!!.visibility = View.GONE
                esos_celular2!!.visibility = View.GONE
                esos_celular3!!.visibility = View.GONE
                chk1?.visibility = View.GONE
                chk2?.visibility = View.GONE
                chk3?.visibility = View.GONE

                // A missing key becomes an empty string. Unless a spinner item matches it,
                // getIndex returns 0 and the spinner shows its first entry.
                val estado = db_velocidad!!.get("on_off") ?: ""
                val tiempo = db_velocidad!!.get("tiempo_maximo") ?: ""
                val velocidad = db_velocidad!!.get("velocidad_maxima") ?: ""

                sp_velocidad!!.setSelection(getIndex(sp_velocidad!!, velocidad))
                sp_tiempo!!.setSelection(getIndex(sp_tiempo!!, tiempo))
                sp_estado!!.setSelection(getIndex(sp_estado!!, estado))

                configurar_velocidad!!.visibility = View.VISIBLE
                id_cel!!.text = "Configurar velocidad maxima  para: " + nombre
            }
            "SOS" -> {

                configurar_sos!!.visibility = View.VISIBLE
                id_cel!!.text = "Configurar Números Autorizados para: " + nombre

                val celu1 = db_sos!!.get("sos1")
                val celu2 = db_sos!!.get("sos2")
                val celu3 = db_sos!!.get("sos3")
                val centro = db_sos!!.get("sos_central")

                if (celu1 != "") {
                    esos_celular1!!.setText(celu1)
                }

                // A device whose string fails isFeatureAuthorizedPhonesTwoThree gets only the
                // first slot. Slots two and three are hidden together with their delete labels and
                // checkboxes, and the first box is checked so that the single number is the
                // central.
                if (device.isFeatureAuthorizedPhonesTwoThree()) {
                    esos_celular2!!.setText(celu2)
                    esos_celular3!!.setText(celu3)
                } else {
                    esos_celular2!!.visibility = View.GONE
                    eliminar2!!.visibility = View.GONE
                    chk2?.visibility = View.GONE
                    chk1!!.isChecked = true
                    esos_celular3!!.visibility = View.GONE
                    eliminar3!!.visibility = View.GONE
                    chk3?.visibility = View.GONE
                }

                // A stored central of "1", "2" or "3" checks the matching box; any other value
                // leaves the boxes as they are. On a one-number device chk1 is already checked
                // here, so a stored "2" or "3" leaves two boxes checked.
                when (centro) {
                    "1" -> chk1!!.isChecked = true
                    "2" -> chk2!!.isChecked = true
                    "3" -> chk3!!.isChecked = true
                }

                configurar_velocidad!!.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View) {
        // Only the delete branches fill this object; checkbox clicks and the send button ignore
        // it.
        val json = JSONObject()
        when (v.id) {
            // The three boxes act as a radio group. The clicked box is forced back to checked even
            // if the click had just unchecked it, and the other two are cleared, so after any
            // click exactly one box is checked.
            R.id.chk1 -> {
                chk1!!.isChecked = true
                chk2!!.isChecked = false
                chk3!!.isChecked = false
            }
            R.id.chk2 -> {
                chk1!!.isChecked = false
                chk2!!.isChecked = true
                chk3!!.isChecked = false
            }
            R.id.chk3 -> {
                chk1!!.isChecked = false
                chk2!!.isChecked = false
                chk3!!.isChecked = true
            }
            // A number can be deleted only if its field is not empty and it is not the current
            // central. Otherwise a toast explains the refusal, and nothing is sent or stored.
            R.id.sos_celular1_eliminar1 -> {
                val celular1 = esos_celular1!!.text.toString()

                if (celular1 == "" || chk1!!.isChecked) {
                    Toast.makeText(getContext(), "No puedes eliminar este numero", Toast.LENGTH_LONG).show()
                    return
                }

                Toast.makeText(getContext(), "eliminar celular1", Toast.LENGTH_LONG).show()
                // The delete command "SOS,D,<number>#" goes out before the field is cleared, so it
                // carries the old number. The stored row and the synced JSON then hold an empty
                // first slot.
                comandos("SOS,D,$celular1#")
                esos_celular1!!.setText("")

                // The local row takes the checked central, or with no box checked the stored one.
                if (!chk2!!.isChecked && !chk3!!.isChecked) {
                    db!!.edit_sos(cel, esos_celular1!!.getText().toString(), esos_celular2!!.getText().toString(), esos_celular3!!.getText().toString(), db_sos!!.get("sos_central"))
                }
                // When box two or three is checked, that central is both written to the row and
                // put in the JSON. When no box is checked, the JSON gets no sos_central key at
                // all.
                if (chk2!!.isChecked) {
                    try {
                        json.put("sos_central", "2")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    db!!.edit_sos(cel, esos_celular1!!.getText().toString(), esos_celular2!!.getText().toString(), esos_celular3!!.getText().toString(), "2")
                }
                if (chk3!!.isChecked) {
                    try {
                        json.put("sos_central", "3")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    db!!.edit_sos(cel, esos_celular1!!.getText().toString(), esos_celular2!!.getText().toString(), esos_celular3!!.getText().toString(), "3")
                }

                // The rest of the payload is the same in all three delete branches and in
                // sendMessage: the account email and user id from Preferencias, the display name,
                // the device number, and all three slots as they now stand.
                try {
                    json.put("correo", conf!!.getN_email())
                    json.put("nombre", nombre)
                    json.put("celular", cel)
                    json.put("sos1", esos_celular1!!.getText().toString())
                    json.put("sos2", esos_celular2!!.getText().toString())
                    json.put("sos3", esos_celular3!!.getText().toString())
                    json.put("id_usuario", conf!!.getIdUser())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                Sincronizacion().sincronizacion_total("sos", json)
            }
            // Same flow as deleting the first number, for slot two. Here the blocked case is chk2
            // being the central, and the central written is 1 or 3, taken from the other boxes.
            R.id.sos_celular1_eliminar2 -> {
                val celular2 = esos_celular2!!.text.toString()

                if (celular2.isEmpty() || chk2!!.isChecked) {
                    Toast.makeText(getContext(), "No puedes eliminar este numero", Toast.LENGTH_LONG).show()
                    return
                }

                Toast.makeText(getContext(), "eliminar celular2", Toast.LENGTH_LONG).show()
                comandos("SOS,D,$celular2#")
                esos_celular2!!.setText("")

                if (!chk1!!.isChecked && !chk3!!.isChecked) {
                    db!!.edit_sos(cel, esos_celular1!!.getText().toString(), esos_celular2!!.getText().toString(), esos_celular3!!.getText().toString(), db_sos!!.get("sos_central"))
                }
                if (chk1!!.isChecked) {
                    db!!.edit_sos(cel, esos_celular1!!.getText().toString(), esos_celular2!!.getText().toString(), esos_celular3!!.getText().toString(), "1")

                    try {
                        json.put("sos_central", "1")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                if (chk3!!.isChecked) {
                    db!!.edit_sos(cel, esos_celular1!!.getText().toString(), esos_celular2!!.getText().toString(), esos_celular3!!.getText().toString(), "3")

                    try {
                        json.put("sos_central", "3")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                try {
                    json.put("correo", conf!!.getN_email())
                    json.put("nombre", nombre)
                    json.put("celular", cel)
                    json.put("sos1", esos_celular1!!.getText().toString())
                    json.put("sos2", esos_celular2!!.getText().toString())
                    json.put("sos3", esos_celular3!!.getText().toString())
                    json.put("id_usuario", conf!!.getIdUser())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                Sincronizacion().sincronizacion_total("sos", json)
            }
            // Same flow for slot three, blocked when chk3 is the central; the central written is 1
            // or 2.
            R.id.sos_celular1_eliminar3 -> {
                val celular3 = esos_celular3!!.text.toString()

                if (celular3 == "" || chk3!!.isChecked) {
                    Toast.makeText(getContext(), "No puedes eliminar este numero", Toast.LENGTH_LONG).show()
                    return
                }

                Toast.makeText(getContext(), "eliminar celular3", Toast.LENGTH_LONG).show()
                comandos("SOS,D,$celular3#")
                esos_celular3!!.setText("")

                if (!chk1!!.isChecked && !chk2!!.isChecked) {
                    db!!.edit_sos(cel, esos_celular1!!.getText().toString(), esos_celular2!!.getText().toString(), esos_celular3!!.getText().toString(), db_sos!!.get("sos_central"))
                }
                if (chk1!!.isChecked) {
                    db!!.edit_sos(cel, esos_celular1!!.getText().toString(), esos_celular2!!.getText().toString(), esos_celular3!!.getText().toString(), "1")

                    try {
                        json.put("sos_central", "1")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                if (chk2!!.isChecked) {
                    db!!.edit_sos(cel, esos_celular1!!.getText().toString(), esos_celular2!!.getText().toString(), esos_celular3!!.getText().toString(), "2")

                    try {
                        json.put("sos_central", "2")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                try {
                    json.put("correo", conf!!.getN_email())
                    json.put("nombre", nombre)
                    json.put("celular", cel)
                    json.put("sos1", esos_celular1!!.getText().toString())
                    json.put("sos2", esos_celular2!!.getText().toString())
                    json.put("sos3", esos_celular3!!.getText().toString())
                    json.put("id_usuario", conf!!.getIdUser())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                Sincronizacion().sincronizacion_total("sos", json)
            }
            R.id.comando_enviar_menu -> sendMessage()
        }
    }

    /**
     * Builds and sends the configuration for the current mode, then closes the dialog. In SOS mode
     * a failed check shows alerta and returns early, keeping the dialog open so the user can
     * correct the input.
     */
    private fun sendMessage() {
        val json = JSONObject()
        when (visibilidad) {
            "VELOCIDAD" -> {
                // Each speed item must be at least five characters long, or substring throws. A
                // seven-character item keeps its first two characters.
                val velocidad_sp_full_selected = sp_velocidad!!.selectedItem.toString()
                // Drop the unit suffix shown in the spinner item
                val velocida_sp_selected = velocidad_sp_full_selected.substring(0, velocidad_sp_full_selected.length - 5)
                val estado_sp_selected = sp_estado!!.selectedItem.toString()
                val tiempo_sp_full_selected = sp_tiempo!!.selectedItem.toString()
                // The row is written with the full item texts, suffixes included, before the time
                // is cut down. That lets onCreate's getIndex match the stored values to spinner
                // items next time.
                db!!.edit_velocidad(cel, estado_sp_selected, tiempo_sp_full_selected, velocidad_sp_full_selected)
                // The time item loses its last four characters, so it must be at least four long.
                // An eight-character item keeps its first four characters.
                val tiempo_sp_selected = tiempo_sp_full_selected.substring(0, tiempo_sp_full_selected.length - 4)

                // Only the exact item text "on" takes the speed-on command, built from state, time
                // and speed; any other state sends the off command, built from the state alone.
                // Either builder may return an empty string, which comandos turns into a toast
                // instead of an SMS.
                if (estado_sp_selected == "on") {
                    comandos(device.getCommandSpeedOn(estado_sp_selected, tiempo_sp_selected, velocida_sp_selected))
                } else {
                    comandos(device.getCommandSpeedOff(estado_sp_selected))
                }

                try {
                    json.put("correo", conf!!.getN_email())
                    json.put("nombre", nombre)
                    json.put("celular", cel)
                    json.put("on_off", estado_sp_selected)
                    // Both are synced with their suffix, as the database stores them.
                    json.put("tiempo_velocidad", tiempo_sp_full_selected)
                    json.put("velocidad_maxima", velocidad_sp_full_selected)
                    json.put("id_usuario", conf!!.getIdUser())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The sync and dismiss run even when comandos sent no SMS because the command was
                // empty.
                Sincronizacion().sincronizacion_total("velocidad", json)

                dismiss()
            }
            "SOS" -> {
                // onClick keeps exactly one box checked, but onCreate can leave none checked when
                // the stored central is missing or not "1" to "3"; that case stops here.
                if (!chk1!!.isChecked && !chk2!!.isChecked && !chk3!!.isChecked) {
                    alerta()
                    return
                }

                val celular1 = esos_celular1!!.getText().toString()
                val celular2 = esos_celular2!!.getText().toString()
                val celular3 = esos_celular3!!.getText().toString()
                // The command always lists three slots, and a hidden or empty slot leaves an empty
                // field. With only a first number n, it reads "SOS,A,n,,#".
                var comando = "SOS,A,$celular1,$celular2,$celular3#"
                var comandoAuto = "CENTER,A,$celular1#"

                // The selected central number must not be empty
                if ((!chk1!!.isChecked || celular1.isEmpty()) && (!chk2!!.isChecked || celular2.isEmpty()) && (!chk3!!.isChecked || celular3.isEmpty())) {
                    alerta()
                    return
                }

                // If more than one box is checked, each later block overwrites the row, the
                // central command and sos_central. The highest-numbered checked box therefore
                // wins.
                if (chk1!!.isChecked) {
                    db!!.edit_sos(cel, esos_celular1!!.getText().toString(), esos_celular2!!.getText().toString(), esos_celular3!!.getText().toString(), "1")

                    comandoAuto = device.getCommandAuthorized(celular1)

                    try {
                        json.put("sos_central", "1")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                if (chk2!!.isChecked) {
                    db!!.edit_sos(cel, esos_celular1!!.getText().toString(), esos_celular2!!.getText().toString(), esos_celular3!!.getText().toString(), "2")

                    comandoAuto = device.getCommandAuthorized(celular2)

                    try {
                        json.put("sos_central", "2")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                if (chk3!!.isChecked) {
                    db!!.edit_sos(cel, esos_celular1!!.getText().toString(), esos_celular2!!.getText().toString(), esos_celular3!!.getText().toString(), "3")

                    comandoAuto = device.getCommandAuthorized(celular3)

                    try {
                        json.put("sos_central", "3")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // The full number list goes out before the central command, as two separate SMS
                // messages.
                comandos(comando)
                comandos(comandoAuto)

                try {
                    json.put("correo", conf!!.getN_email())
                    json.put("nombre", nombre)
                    json.put("celular", cel)
                    json.put("sos1", esos_celular1!!.getText().toString())
                    json.put("sos2", esos_celular2!!.getText().toString())
                    json.put("sos3", esos_celular3!!.getText().toString())
                    json.put("id_usuario", conf!!.getIdUser())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                Sincronizacion().sincronizacion_total("sos", json)

                dismiss()
            }
        }
    }

    /**
     * Picks the message from the fields. If all three are empty, it asks for at least one number.
     * Otherwise, with no box checked it asks for a central, and the remaining case is a checked
     * box whose number is empty. The Ok button only closes the alert.
     */
    fun alerta() {
        val alertDialog = AlertDialog.Builder(getContext())
        if (esos_celular1!!.getText().toString().length == 0 && esos_celular2!!.getText().toString().length == 0 && esos_celular3!!.getText().toString().length == 0) {
            alertDialog.setMessage("Por favor digite almenos 1 numero de celular, preferiblemente el celular donde tiene la aplicación.")
            alertDialog.setPositiveButton("Ok") { dialog, which -> }
            alertDialog.create().show()
            return
        }
        if (!chk1!!.isChecked && !chk2!!.isChecked && !chk3!!.isChecked) {
            alertDialog.setMessage("Por favor seleccione un numero de central")
        } else {
            alertDialog.setMessage("Por favor seleccione correctamente el numero de central")
        }

        alertDialog.setPositiveButton("Ok") { dialog, which -> }
        alertDialog.create().show()
    }

    /**
     * Sends to cel, the device number from the companion field, through the default SmsManager
     * with no sent or delivery intents. The toast therefore reports only that sending started, not
     * that the device received the message.
     */
    fun comandos(comando: String) {
        // An empty command (a model with no such command) is not sent.
        if (comando.isEmpty()) {
            Toast.makeText(getContext(), "Comando no disponible para este dispositivo", Toast.LENGTH_SHORT).show()
            return
        }
        smsManager.sendTextMessage(cel, null, comando, null, null)
        Toast.makeText(getContext(), "  Enviando Comando", Toast.LENGTH_SHORT).show()
    }

    /**
     * Linear, case-insensitive search over the spinner's items by their toString. Returns the
     * position of the first match, or 0 when nothing matches, so the first item is the default.
     */
    private fun getIndex(spinner: Spinner, myString: String): Int {
        var index = 0
        for (i in 0 until spinner.count) {
            if (spinner.getItemAtPosition(i).toString().equals(myString, ignoreCase = true)) {
                index = i
                break
            }
        }
        return index
    }

    companion object {

        /**
         * Shared by all instances. Constructing a new dialog replaces the number that every open
         * dialog uses for SMS, database reads and writes, and sync payloads.
         */
        private lateinit var cel: String
    }

    init {
        // SmsManager.getDefault sends through the device's default SMS subscription.
        smsManager = SmsManager.getDefault()
    }
}
