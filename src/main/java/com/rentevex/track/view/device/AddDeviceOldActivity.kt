/*
 * Collects a device's name, phone, IMEI, password, vehicle type, model and two notification
 * switches, checks them, and posts them to the remote service. If the server accepts, it saves a
 * local copy and closes. The add button and the accept menu item both call addDevice. addDevice
 * either calls addDeviceService or flags the missing fields. The request runs off the main thread,
 * and its callbacks return to the main thread, where the loading state is ended in both outcomes.
 */
package com.rentevex.track.view.device

import android.app.AlertDialog
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import co.com.tricloud.utilidades.windows.Ventanas

import com.rentevex.track.DatabaseHandler
import com.rentevex.track.R
import com.rentevex.track.common.BaseActivity
import com.rentevex.track.common.showToast
import com.rentevex.track.databinding.ActivityAddDeviceBinding
import com.rentevex.track.infrastructure.service.ServiceBuilder
import com.rentevex.track.infrastructure.service.model.DevicesRequestModelV2
import com.rentevex.track.utils.PreferenceUtility

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class AddDeviceOldActivity : BaseActivity() {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var preferenceUtility: PreferenceUtility

    private lateinit var viewModel: AddDeviceViewModel
    /**
     * Lazy, so setContentView first runs when onCreate assigns the view model, after
     * super.onCreate; later accesses reuse the same binding.
     */
    private val binding: ActivityAddDeviceBinding by lazy {
        DataBindingUtil.setContentView<ActivityAddDeviceBinding>(this, R.layout.activity_add_device)
    }

    /**
     * Created in onCreate and dereferenced with !! in addDeviceService and its callbacks, so those
     * run only after onCreate.
     */
    private var ventanas: Ventanas? = null

    /**
     * Parallel to strings by spinner position: entry 0 pairs with the placeholder label, so both
     * arrays need the same length (7) and order.
     */
    private val arrImages = intArrayOf(R.mipmap.ic_configuracionn, R.mipmap.ic_moton, R.mipmap.ic_vehiculon, R.mipmap.ic_taxin, R.mipmap.ic_cambionn, R.mipmap.ic_personan, R.mipmap.ic_mascotan)
    /**
     * Parallel to stringsDevice, five entries each.
     */
    private val arrImagesDevice = intArrayOf(R.mipmap.ic_configuracionn, R.mipmap.ic_device_gt100, R.mipmap.ic_device_gt06, R.mipmap.ic_device_gt100, R.mipmap.ic_device_gt06)
    /**
     * Entry 0 of this array and of stringsDevice is a placeholder that addDevice rejects by exact
     * text match, so changing either label means changing that check.
     */
    private val strings = arrayOf("Tipo de Vehiculo", "motocicleta", "vehiculo", "taxi", "camion", "persona", "mascota")
    private val stringsDevice = arrayOf("Tipo de dispositivo", "GT100", "GT06", "JM01", "COBAN")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AddDeviceViewModel::class.java)
        binding.viewModel = viewModel

        binding.Spinnertipo.adapter = MyAdapter(applicationContext, R.layout.row, strings)

        binding.spinnerdevice.adapter = AdapterDevice(applicationContext, R.layout.row, stringsDevice)

        ventanas = Ventanas()

        binding.btnAdd.setOnClickListener { addDevice() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_device, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId === R.id.action_accept) {
            addDevice()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun addDevice() {
        val name = binding.addNombre.text.toString()
        // Whitespace is stripped from phone and IMEI only, so "300 123" becomes "300123" and an
        // all-space entry counts as empty; name and password keep their spaces.
        val celular = binding.addCelular.text.toString().replace("\\s+".toRegex(), "")
        val imei = binding.addImei.text.toString().replace("\\s+".toRegex(), "")
        val clave = binding.addClave.text.toString()
        val tipo = binding.Spinnertipo.selectedItem.toString()
        val device = binding.spinnerdevice.selectedItem.toString()
        val not1 = binding.addNot1.isChecked.toString()
        val not2 = binding.addNot2.isChecked.toString()
        // Proceeds only when all four text fields are non-empty and neither spinner is on its
        // placeholder; the switches are sent as "true" or "false".
        if (!(name.isEmpty() || imei.isEmpty() || celular.isEmpty() || clave.isEmpty()) && tipo != "Tipo de Vehiculo" && device != "Tipo de dispositivo") {
            addDeviceService(name, celular, imei, clave, tipo, device, not1, not2)
        } else {
            // Only empty text fields get an inline error; a placeholder spinner choice is reported
            // just by the dialog.
            if (name.isEmpty()) binding.addNombre.error = getString(R.string.required)
            if (celular.isEmpty()) binding.addCelular.error = getString(R.string.required)
            if (clave.isEmpty()) binding.addClave.error = getString(R.string.required)
            if (imei.isEmpty()) binding.addImei.error = getString(R.string.required)
            dialogoalerta()
        }
    }

    private fun addDeviceService(name: String, celular: String, imei: String, clave: String, tipo: String, device: String, not1: String, not2: String) {
        // Loading starts before the request is built; each observer callback below calls
        // stopLoading.
        ventanas!!.loadingIndeterminate(this, getString(R.string.dialog_titulo_cargando), getString(R.string.dialog_cargando))
        val service = ServiceBuilder.createService()
        // The IMEI is sent as a Long parsed from the stripped text, and the user id is read from
        // stored preferences.
        val observable = service.postAddVehiculo(DevicesRequestModelV2(name, preferenceUtility.getUserId(), celular, imei.toLong(), clave, tipo, not1, not2, device))
        // Network work runs on a new thread; results come back on the main thread so the callbacks
        // can show toasts and finish the activity.
        observable.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<DevicesRequestModelV2> {
                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(generalResponseResponse: DevicesRequestModelV2) {
                    ventanas!!.stopLoading()
                    // The local save happens only after the server succeeds; the response body is
                    // not read.
                    val db = DatabaseHandler(applicationContext)
                    db.addVehiculo(name, celular, clave, tipo, device, not1, not2)
                    showToast("dispositivo creado")
                    finish()
                }

                override fun onError(e: Throwable) {
                    ventanas!!.stopLoading()
                    // The activity stays open with the entered values, so the user can try again.
                    showToast("error en la conexion")
                }
            })
    }

    private fun dialogoalerta() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Por favor diligencie todos los campos")
        builder.setPositiveButton("Ok") { _, _ -> }
        builder.create().show()
    }


    /**
     * Draws each vehicle-type row from R.layout.row. The label comes from the outer strings array
     * and the icon from arrImages at the same position, not from the array passed in. Closed and
     * drop-down views share this code, and a new row is inflated on every call.
     */
    inner class MyAdapter(context: Context, textViewResourceId: Int, objects: Array<String>) : ArrayAdapter<String>(context, textViewResourceId, objects) {

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getCustomView(position, parent)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getCustomView(position, parent)
        }

        private fun getCustomView(position: Int, parent: ViewGroup): View {

            val inflater = layoutInflater
            val layout = inflater.inflate(R.layout.row, parent, false)

            val main_text = layout.findViewById<View>(R.id.company) as TextView
            main_text.text = strings[position]

            val left_icon = layout.findViewById<View>(R.id.image) as ImageView
            left_icon.setImageResource(arrImages[position])

            return layout
        }
    }

    /**
     * Same pattern as MyAdapter for the device-model spinner, reading stringsDevice and
     * arrImagesDevice.
     */
    inner class AdapterDevice(context: Context, textViewResourceId: Int, objects: Array<String>) : ArrayAdapter<String>(context, textViewResourceId, objects) {

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getCustomView(position, parent)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getCustomView(position, parent)
        }

        private fun getCustomView(position: Int, parent: ViewGroup): View {
            val inflater = layoutInflater
            val layout = inflater.inflate(R.layout.row, parent, false)

            val main_text = layout.findViewById<View>(R.id.company) as TextView
            main_text.text = stringsDevice[position]

            val left_icon = layout.findViewById<View>(R.id.image) as ImageView
            left_icon.setImageResource(arrImagesDevice[position])

            return layout
        }
    }
}
