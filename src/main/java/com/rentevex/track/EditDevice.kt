/*
 * Lets the user edit a stored tracked device. newInstance packs the current values into Intent
 * extras, and onCreate reads them lazily to pre-fill the text fields, two icon spinners and two
 * checkboxes. Saving starts from either the button or the action-bar accept item and goes through
 * agregar_dispositivo. That method validates the input, updates the local database through
 * DatabaseHandler and hands a JSON copy to Sincronizacion under "edit_vehiculo". The two inner
 * adapters draw each spinner row from parallel label and icon arrays, so those arrays must keep
 * the same length and order.
 */
package com.rentevex.track

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.rentevex.track.clases.Sincronizacion
import com.rentevex.track.infrastructure.persistencia.Preferencias

import org.json.JSONException
import org.json.JSONObject

class EditDevice : AppCompatActivity(), View.OnClickListener {

	private lateinit var inputName: EditText
	private lateinit var inputCel: EditText
	private lateinit var inputImei: EditText
	private lateinit var inputclave: EditText
	private lateinit var input_tipo: Spinner
	private lateinit var input_device: Spinner
	private lateinit var input_not1: CheckBox
	private lateinit var input_not2: CheckBox

	private lateinit var conf: Preferencias

	/**
	 * Read lazily from the launching Intent. A missing extra becomes "", which makes getIndex fall
	 * back to position 0, the prompt row.
	 */
	private val nombre: String by lazy { intent?.getStringExtra("name") ?: "" }
	private val cellphone: String by lazy { intent?.getStringExtra("cellphone") ?: "" }
	private val tipo: String by lazy { intent?.getStringExtra("tipo") ?: "" }
	private val device: String by lazy { intent?.getStringExtra("device") ?: "" }
	private val not1: String by lazy { intent?.getStringExtra("not1") ?: "" }
	private val not2: String by lazy { intent?.getStringExtra("not2") ?: "" }
	private val clave: String by lazy { intent?.getStringExtra("clave") ?: "" }

	/**
	 * Parallel to strings: index i holds the icon shown for strings[i], and index 0 is the prompt
	 * entry's icon.
	 */
	internal var arr_images = intArrayOf(R.mipmap.ic_configuracionn, R.mipmap.ic_moton, R.mipmap.ic_vehiculon, R.mipmap.ic_taxin, R.mipmap.ic_cambionn, R.mipmap.ic_personan, R.mipmap.ic_mascotan)
	/**
	 * Parallel to strings_device, with GT06, JM01 and COBAN sharing one icon.
	 */
	internal var arr_images_device = intArrayOf(R.mipmap.ic_configuracionn, R.mipmap.ic_device_gt100, R.mipmap.ic_device_gt06, R.mipmap.ic_device_gt06, R.mipmap.ic_device_gt06)
	/**
	 * Position 0 is a prompt rather than a real type, and agregar_dispositivo refuses to save
	 * while it is selected.
	 */
	internal var strings = arrayOf("Tipo de Vehiculo", "motocicleta", "vehiculo", "taxi", "camion", "persona", "mascota")
	internal var strings_device = arrayOf("Tipo de dispositivo", "GT100", "GT06", "JM01", "COBAN")

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_add_device)

		conf = Preferencias(applicationContext)
		val button = this.findViewById<View>(R.id.btn_add) as Button
		this.inputName = this.findViewById<View>(R.id.add_nombre) as EditText
		this.inputCel = this.findViewById<View>(R.id.add_celular) as EditText
		this.inputImei = findViewById<View>(R.id.add_imei) as EditText
		// The shared layout's IMEI field is disabled and hidden, and this screen never reads it.
		inputImei.isEnabled = false
		inputImei.visibility = View.GONE
		this.inputclave = findViewById<View>(R.id.add_clave) as EditText
		this.input_tipo = findViewById<View>(R.id.Spinnertipo) as Spinner
		this.input_tipo.adapter = MyAdapter(applicationContext, R.layout.row, strings)
		this.input_device = findViewById<View>(R.id.spinnerdevice) as Spinner
		this.input_device.adapter = MyAdapter_device(applicationContext, R.layout.row, strings_device)
		this.input_not1 = this.findViewById<View>(R.id.add_not1) as CheckBox
		this.input_not2 = this.findViewById<View>(R.id.add_not2) as CheckBox

		this.inputName.setText(this.nombre)
		this.inputCel.setText(this.cellphone)
		// Matching ignores case, so a stored "Taxi" still selects "taxi". An unknown value selects
		// the prompt row, which blocks saving until the user picks a type.
		this.input_tipo.setSelection(this.getIndex(this.input_tipo, this.tipo))
		this.input_device.setSelection(this.getIndex(this.input_device, this.device))
		this.inputclave.setText(this.clave)
		// Boolean.valueOf yields true only for "true" in any case, so "" or any other text leaves
		// the box unchecked.
		this.input_not1.isChecked = java.lang.Boolean.valueOf(this.not1)
		this.input_not2.isChecked = java.lang.Boolean.valueOf(this.not2)

		button.setOnClickListener(this)
	}

	// Position of the first item equal to myString (ignoring case), or 0 if none matches.
	private fun getIndex(spinner: Spinner, myString: String): Int {
		var index = 0
		for (i in 0 until spinner.count) {
			// toString of each item is its label, because these adapters hold the label arrays
			// themselves.
			if (spinner.getItemAtPosition(i).toString().equals(myString, ignoreCase = true)) {
				index = i
				break
			}
		}
		return index
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		// Inflate the menu; this adds items to the action bar if it is present.
		menuInflater.inflate(R.menu.menu_add_device, menu)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		val id = item.itemId

		// The accept item saves the same way as btn_add in onClick.
		if (id == R.id.action_accept) {
			this.agregar_dispositivo()
			return true
		}

		return super.onOptionsItemSelected(item)
	}

	override fun onClick(v: View) {
		val id = v.id
		if (id == R.id.btn_add) {
			this.agregar_dispositivo()
		}
	}

	private fun agregar_dispositivo() {
		val nombre = this.inputName.text.toString()
		val cel = this.inputCel.text.toString()
		val clave = inputclave.text.toString()
		val tipo = this.input_tipo.selectedItem.toString()
		val device = this.input_device.selectedItem.toString()
		// Stored and sent as the text "true" or "false", the same form newInstance expects for
		// not1 and not2.
		val not1 = this.input_not1.isChecked.toString()
		val not2 = this.input_not2.isChecked.toString()

		// Fields holding only whitespace count as filled. For example, name "Moto" with an empty
		// clave takes the else branch, which marks clave and shows the dialog.
		if (nombre != "" && cel != "" && clave != "" && tipo != "Tipo de Vehiculo" && device != "Tipo de dispositivo") {
			val hand = DatabaseHandler(applicationContext)
			// The cellphone this screen was opened with is passed ahead of the edited values.
			hand.editVehiculo(this.cellphone, nombre, cel, clave, tipo, device, not1, not2)
			val obj = JSONObject()
			try {
				obj.put("correo", this.conf.n_email)
				obj.put("nombre", nombre)
				obj.put("celular", cel)
				obj.put("clave", clave)
				obj.put("tipo", tipo)
				obj.put("device", device)
				obj.put("not1", not1)
				obj.put("not2", not2)
				obj.put("id_usuario", this.conf.idUser)
			} catch (e: JSONException) {
				e.printStackTrace()
			}

			Sincronizacion().sincronizacion_total("edit_vehiculo", obj)

			Toast.makeText(applicationContext, "dispositivo editado", Toast.LENGTH_SHORT).show()
			finish()
		} else {
			// Every empty field gets its own error in one pass. The spinner prompts get no field
			// error, so only the dialog reports them.
			if (nombre == "") {
				this.inputName.error = getString(R.string.required)
			}
			if (cel == "") {
				this.inputCel.error = getString(R.string.required)
			}
			if (clave == "") {
				inputclave.error = getString(R.string.required)
			}
			dialogoalerta()
		}

	}

	/**
	 * Shows a modal message whose Ok button only dismisses it.
	 */
	private fun dialogoalerta() {
		val builder = AlertDialog.Builder(this)
		builder.setMessage("Por favor diligencie todos los campos")
				.setPositiveButton("Ok") { dialog, which -> }
		val dialog = builder.create()
		dialog.show()
	}

	/**
	 * Inner class, so it can reach strings_device, arr_images_device and the activity's inflater.
	 * Its position indexes into those arrays, so they must match the objects array that sets the
	 * row count.
	 */
	internal inner class MyAdapter_device(context: Context, textViewResourceId: Int, objects: Array<String>) : ArrayAdapter<String>(context, textViewResourceId, objects) {

		override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
			return this.getCustomView(position, convertView, parent)
		}

		override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
			return this.getCustomView(position, convertView, parent)
		}

		fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
			val inflater = this@EditDevice.layoutInflater
			// A new row is inflated on every call and convertView is not reused.
			val row = inflater.inflate(R.layout.row, parent, false)
			val label = row.findViewById<View>(R.id.company) as TextView
			label.text = this@EditDevice.strings_device[position]
			val icon = row.findViewById<View>(R.id.image) as ImageView
			icon.setImageResource(this@EditDevice.arr_images_device[position])

			return row
		}
	}

	/**
	 * Same row drawing as MyAdapter_device, but for vehicle types through strings and arr_images.
	 */
	internal inner class MyAdapter(context: Context, textViewResourceId: Int, objects: Array<String>) : ArrayAdapter<String>(context, textViewResourceId, objects) {

		override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
			return this.getCustomView(position, convertView, parent)
		}

		override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
			return this.getCustomView(position, convertView, parent)
		}

		fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
			val inflater = this@EditDevice.layoutInflater
			val row = inflater.inflate(R.layout.row, parent, false)
			val label = row.findViewById<View>(R.id.company) as TextView
			label.text = this@EditDevice.strings[position]
			val icon = row.findViewById<View>(R.id.image) as ImageView
			icon.setImageResource(this@EditDevice.arr_images[position])

			return row
		}
	}

	companion object {

		/**
		 * The extra keys must match the lazy readers above. Here cellphone doubles as the value
		 * later passed first to editVehiculo.
		 */
		fun newInstance(context: Context, nombre: String, cellphone: String, tipo: String, device: String, not1: String, not2: String, clave: String): Intent {
			val intent = Intent(context, EditDevice::class.java)
			intent.putExtra("name", nombre)
			intent.putExtra("cellphone", cellphone)
			intent.putExtra("tipo", tipo)
			intent.putExtra("device", device)
			intent.putExtra("not1", not1)
			intent.putExtra("not2", not2)
			intent.putExtra("clave", clave)
			return intent
		}
	}
}
