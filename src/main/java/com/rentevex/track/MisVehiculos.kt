/*
 * Lists the user's vehicles from the local DatabaseHandler in a ListView and keeps that database
 * in step with the remote device service. onCreateView first fills the list from the database,
 * then starts sincronizacion. That call fetches the devices with RxJava, writes each one into
 * several tables and rebuilds the list from the database through listarOptions. Pull-to-refresh
 * and the refresh menu item only wait in the background and then rebuild the list. A tap opens
 * MenuClick, while a long press first asks for the vehicle's key and then opens MenuLongClick; the
 * trailing "agregar" row opens AddDeviceOldActivity instead.
 */
package com.rentevex.track

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.Toast

import co.com.tricloud.utilidades.windows.Ventanas

import com.rentevex.track.infrastructure.persistencia.Constans
import com.rentevex.track.infrastructure.service.ClientService
import com.rentevex.track.infrastructure.service.ServiceBuilder
import com.rentevex.track.infrastructure.service.model.DevicesModelV2
import com.rentevex.track.utils.PreferenceUtility
import com.rentevex.track.view.device.AddDeviceOldActivity
import com.rentevex.track.view.dialog.MenuClick
import com.rentevex.track.view.dialog.MenuLongClick

import dagger.android.support.AndroidSupportInjection

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

/**
 * A fragment whose list state is rebuilt on every listarOptions call, so the adapter and click
 * listeners always point at the newest aList.
 */
class MisVehiculos : Fragment() {

    /**
     * Created in onCreateView; this class only ever calls stopLoading on it, from both sync
     * callbacks.
     */
    private var ventanas: Ventanas? = null
    /**
     * Kept from onCreateOptionsMenu so setRefreshActionButtonState can find the refresh item;
     * stays null until the menu is created.
     */
    internal var menu: Menu? = null
    private var v: View? = null
    /**
     * Used only by sincronizacion to write synced devices; listarOptions and onResume open their
     * own handlers for reading.
     */
    private var db: DatabaseHandler? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var service: ClientService? = null
    /**
     * Captured once in onCreateView and used for toasts, intents and the MenuClick dialog.
     */
    private var mContext: Context? = null
    /**
     * Filled by AndroidSupportInjection in onAttach, before onCreateView runs, so sincronizacion
     * can read the email and user id from it.
     */
    @Inject
    lateinit var preferenceUtility: PreferenceUtility
    /**
     * Each instance keeps its own list, adapter and ListView, so none outlives its view. Reading
     * aList before the first listarOptions call throws UninitializedPropertyAccessException.
     */
    internal lateinit var aList: MutableList<HashMap<String, String>>
    internal lateinit var adapter: SimpleAdapter
    internal lateinit var list: ListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The handler needs the hosting activity, which is available here because the fragment is
        // already attached.
        db = DatabaseHandler(activity)
        // The inflated root is kept in v because listarOptions looks up the ListView inside it on
        // every rebuild.
        v = inflater.inflate(R.layout.fragment_mis_vehiculos, container, false)
        ventanas = Ventanas()
        mContext = context
        swipeRefresh = v!!.findViewById(R.id.swipe_container) as SwipeRefreshLayout

        // Setup refresh listener which triggers new data loading
        // Configura el RefreshLayout y agrega el listener de acción para refrescar
        swipeRefresh!!.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light)
        // Building the list before syncing shows stored vehicles at once and initializes aList,
        // which onSuccess later clears.
        listarOptions()
        // The pull gesture runs initiateRefresh, not sincronizacion, so pulling only reloads from
        // the local database.
        swipeRefresh!!.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { initiateRefresh() })
        setHasOptionsMenu(true)
        // The first network sync runs once for each view creation.
        sincronizacion()
        return v
    }

    private fun sincronizacion() {
        service = ServiceBuilder.createService()
        val param = HashMap<String, String>()
        param[Constans.SERVICE_TAG] = Constans.SERVICE_SINCRONIZACION
        param[Constans.SERVICE_CORREO] = preferenceUtility.getEmail()
        // The spinner is turned on before the request, and both onSuccess and onError turn it off.
        swipeRefresh!!.isRefreshing = true
        // The request runs on a new thread, and results are delivered on the main thread because
        // the callbacks touch views and the database handler.
        service!!
                .getDevices(preferenceUtility.getUserId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<List<DevicesModelV2>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // Every device from the server is written locally, keyed by its celular,
                    // before the list is rebuilt.
                    override fun onSuccess(listDevices: List<DevicesModelV2>) {
                        swipeRefresh!!.isRefreshing = false
                        ventanas!!.stopLoading()
                        for (i in 0 until listDevices.size) {
                            // celular is passed twice, once as the row key and once as the phone
                            // value, followed by the name, key, type, device and both notification
                            // fields.
                            db!!.editVehiculo(listDevices[i].celular,
                                    listDevices[i].nombre,
                                    listDevices[i].celular,
                                    listDevices[i].clave,
                                    listDevices[i].tipo,
                                    listDevices[i].device,
                                    listDevices[i].not1,
                                    listDevices[i].not2)
                            // The geofence data (latitude, longitude, radius, configuration) is
                            // written under the same celular key.
                            db!!.edit_geocerca(listDevices[i].celular,
                                    listDevices[i].geo_lat,
                                    listDevices[i].geo_log,
                                    listDevices[i].geo_radio,
                                    listDevices[i].geo_configuracion)
                            // The three SOS contacts and the central SOS value are stored for the
                            // same vehicle.
                            db!!.edit_sos(listDevices[i].celular,
                                    listDevices[i].sos1,
                                    listDevices[i].sos2,
                                    listDevices[i].sos3,
                                    listDevices[i].sos_central)
                            // Speed alert settings: the on/off flag, the time and the maximum
                            // speed.
                            db!!.edit_velocidad(listDevices[i].celular,
                                    listDevices[i].on_off,
                                    listDevices[i].tiempo_velocidad,
                                    listDevices[i].velocidad_maxima)
                            // The imei is converted to text before it is stored.
                            db!!.updateimei(listDevices[i].celular, listDevices[i].imei.toString())
                        }
                        // The list is rebuilt from the database rather than from the response, so
                        // it shows every stored vehicle, unless the fragment has left its activity.
                        if (!isAdded) return
                        aList.clear()
                        listarOptions()
                    }

                    // A failed request only shows a toast and stops both spinners; the list keeps
                    // whatever the database already held.
                    override fun onError(e: Throwable) {
                        ventanas!!.stopLoading()
                        Toast.makeText(mContext, "error en la conexion", Toast.LENGTH_SHORT).show()
                        swipeRefresh!!.isRefreshing = false

                    }
                })
    }

    // Trigger new loads when user does a pull gesture
    // Cuando el usuario recarga el listado vamos a ejecutar la actualización de ítems
    private fun initiateRefresh() {
        // Each call starts a new task instance, because an AsyncTask can run only once.
        DummyBackgroundTask().execute()
    }

    // Called when the refresh finishes: reloads the list
    // Se llama al terminar la actualización: recarga el listado
    private fun onRefreshComplete(result: List<String>?) {
        // The result argument is not read, so the list is rebuilt purely from the database.
        aList.clear()
        listarOptions()
        // Puts back the normal refresh icon that onOptionsItemSelected swapped for a progress bar.
        setRefreshActionButtonState(false)
        swipeRefresh!!.isRefreshing = false
    }

    // Fake content loader. It simply waits 3 seconds and returns no items
    private inner class DummyBackgroundTask : AsyncTask<Void, Void, List<String>>() {

        /**
         * Milliseconds that doInBackground sleeps.
         */
        private val TASK_DURATION = 3000 // 3 seconds

        override fun doInBackground(vararg params: Void): List<String>? {

            // Sleep for a while to show loading spinner
            try {
                Thread.sleep(TASK_DURATION.toLong())
            } catch (e: InterruptedException) {
                // An interruption is only logged, and the task still returns null and completes
                // normally.
                e.printStackTrace()
            }

            return null

        }

        override fun onPostExecute(result: List<String>?) {
            super.onPostExecute(result)
            // Tell the Fragment that the refresh has completed, unless it has left its activity
            if (isAdded) onRefreshComplete(result)
        }
    }

    /**
     * Reads every stored vehicle, builds one map per row plus a final "agregar" row, and creates a
     * new adapter and new listeners, so the list is never empty. Each vehicle row uses columns 0
     * to 4, 6 and 7 of getvehiculoDetails; column 5 is not read here.
     */
    fun listarOptions() {
        val myfragment: MisVehiculos = this
        val db = DatabaseHandler(this.activity)
        aList = ArrayList<HashMap<String, String>>()
        val vehiculos = db.getvehiculoDetails()
        for (i in 0 until vehiculos.size) {
            val vehiculo = vehiculos[i][0]
            val clave = vehiculos[i][1]
            var tipo: String? = vehiculos[i][2]
            val devices = vehiculos[i][3]
            val id_vehiculo = vehiculos[i][4]
            val not1 = vehiculos[i][6]
            val not2 = vehiculos[i][7]


            // A missing or empty type is shown as "vehiculo", which falls through the when below
            // to the default index.
            if (tipo == "" || tipo == null)
                tipo = "vehiculo"
            // tipos is a one-based index into flags. For example, "taxi" gives 4 and therefore
            // flags[3], while "vehiculo" or any unknown type keeps 3 and uses flags[2].
            var tipos = 3
            when (tipo) {
                "avion" -> tipos = 1
                "motocicleta" -> tipos = 2
                "taxi" -> tipos = 4
                "camion" -> tipos = 5
                "persona" -> tipos = 6
                "mascota" -> tipos = 7
            }
            // Only the first returned report is used, and its columns 7 and 9 become the date and
            // time shown under the name.
            val reportes = db.get_ultimo_reporte(id_vehiculo)
            var fecha = ""
            var hora = ""
            if (reportes.size > 0) {
                fecha = reportes[0][7]
                hora = reportes[0][9]
            } else {
                // With no reports, the subtitle becomes "Sin reportes" followed by a space,
                // because it is still joined with the empty hora.
                fecha = "Sin reportes"
                hora = ""
            }

            val hm = HashMap<String, String>()
            hm.put("txt", "" + vehiculo)
            hm.put("cur", fecha + " " + hora)
            hm.put("flag", Integer.toString(flags[tipos - 1]))
            hm.put("id", id_vehiculo)
            hm.put("device", devices)
            hm.put("tipo", tipo)
            hm.put("clave", clave)
            hm.put("not1", not1)
            hm.put("not2", not2)

            aList.add(hm)


        }
        // The add row carries the id "agregar", which ventanaClick and ventanaClickLong compare
        // against to open AddDeviceOldActivity. Its icon is flags[0].
        val hm = HashMap<String, String>()
        hm.put("txt", "AGREGAR NUEVO VEHICULO")
        hm.put("cur", "")
        hm.put("flag", Integer.toString(flags[0]))
        hm.put("id", "agregar")
        hm.put("device", "")
        hm.put("tipo", "")
        hm.put("clave", "")
        hm.put("not1", "")
        hm.put("not2", "")

        aList.add(hm)

        // Keys used in Hashmap
        // Keys utilizadas en el hashmap

        val from = arrayOf("flag", "txt", "cur", "id", "device", "tipo", "clave", "not1", "not2")

        // Ids of views in listview_layout
        // Ids de las vistas en listview_layout
        val to = intArrayOf(R.id.flag, R.id.txt, R.id.cur)

        // Instantiating an adapter to store each items
        // R.layout.listview_layout defines the layout of each item

        list = v!!.findViewById(R.id.listView_misvehiculos) as ListView
        // SimpleAdapter binds from[i] to to[i], so only flag, txt and cur appear on screen. The
        // other six keys stay in each map only so the click listeners can read them back.
        adapter = SimpleAdapter(this.activity!!.baseContext, aList, R.layout.listview_layout, from, to)


        // Setting the adapter to the listView
        list.adapter = adapter


        // Each field is read back from the row's map by key. The "agregar" row has empty strings
        // everywhere, so none of the casts meets a null.
        list.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val item = list.getItemAtPosition(position) as Map<String, Any>
            val selectedItem = item["txt"] as String
            val identificador = item["id"] as String
            val dev = item["device"] as String
            val tipo = item["tipo"] as String
            val clave = item["clave"] as String
            val not1 = item["not1"] as String
            val not2 = item["not2"] as String
            // The row name is passed as the third argument (nombre), and dev is passed both as dev
            // and as device.
            myfragment.ventanaClick(identificador, dev, selectedItem, clave, dev, tipo, not1, not2)


        }

        // ListView Item Long Click Listener
        list.onItemLongClickListener = AdapterView.OnItemLongClickListener { parent, view, position, id ->

            // Getting the selected item
            val item = list.getItemAtPosition(position) as Map<String, Any>
            val selectedItem = item["txt"] as String
            val identificador = item["id"] as String
            val dev = item["device"] as String
            val tipo = item["tipo"] as String
            val clave = item["clave"] as String
            val not1 = item["not1"] as String
            val not2 = item["not2"] as String

            // ventanaClickLong expects clave before nombre, so the argument order differs from the
            // short-click call.
            myfragment.ventanaClickLong(identificador, dev, clave, selectedItem, dev, tipo, not1, not2)
            // Returning true consumes the long press, so the short click does not fire after it.
            true
        }


    }


    /**
     * For a vehicle row, opens a MenuClick dialog loaded with that vehicle's data and routes its
     * callbacks back into this fragment: toasts, activity starts, the SMS permission request, and
     * the switch to the key-protected long menu.
     */
    private fun ventanaClick(identificador: String, dev: String, nombre: String, clave: String, device: String,
                             tipo: String, not1: String, not2: String) {
        if (identificador === "agregar") {
            val newForm = Intent(mContext, AddDeviceOldActivity::class.java)
            startActivity(newForm)
        } else {

            val context = mContext
            if (context != null) {
                val click = MenuClick(context)

                click.setCel(identificador)
                click.setNombre(nombre.toUpperCase())
                click.setClave(clave)
                click.setDevice(device)
                click.setTipo(tipo)
                click.setNot1(not1)
                click.setNot2(not2)

                click.show()


                click.setListener(object : MenuClick.OnButtonClick {
                    override fun showToast(message: String) {
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                    }

                    override fun openMenuLongClick() {
                        ventanaClickLong(identificador, dev, clave, nombre, dev, tipo, not1, not2)
                    }

                    override fun startActivity(intent: Intent) {
                        this@MisVehiculos.startActivity(intent)
                    }

                    override fun requestPermissionSMS() {
                        solicitarPermisoEnviarSms()
                    }

                })
                // The explanation window keyed "menu_click_inicial" is opened on top of the menu
                // that was just shown.
                VentanaExplicacion(activity, "menu_click_inicial").show()
            }
        }
    }

    /**
     * For a vehicle row, the long menu is never opened directly; digitarClave checks the key
     * first.
     */
    private fun ventanaClickLong(identificador: String, dev: String, clave: String, nombre: String, device: String,
                                 tipo: String, not1: String, not2: String) {
        if (identificador === "agregar") {
            val intent = Intent()
            startActivity(intent.setClass(this.activity!!, AddDeviceOldActivity::class.java))
        } else {
            digitarClave(identificador, dev, clave, nombre, device, tipo, not1, not2)
        }

    }

    /**
     * Clears any items already in the menu. setRefreshActionButtonState does nothing when the
     * refresh item cannot be found.
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        this.menu = menu
        menu!!.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (item!!.itemId == R.id.menu_menuRefresh) {
            // Cuando se solicite un refresh, se activa el ActionView
            setRefreshActionButtonState(true)
            initiateRefresh()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Swaps the refresh item's action view for a progress layout while refreshing, and sets it
     * back to null to restore the icon.
     */
    private fun setRefreshActionButtonState(refreshing: Boolean) {

        if (this.menu != null) {
            val refreshItem = this.menu!!.findItem(R.id.menu_menuRefresh)
            if (refreshItem != null) {
                if (refreshing) {
                    refreshItem.setActionView(R.layout.layout_action_progress_bar)
                } else {
                    refreshItem.setActionView(null)
                }
            }
        }
    }


    /**
     * Shows a numeric, masked input of at most 4 digits. The text must equal the stored clave
     * exactly, so a stored key longer than 4 characters can never match.
     */
    private fun digitarClave(identificador: String, dev: String, clave: String, nombre: String, device: String,
                             tipo: String, not1: String, not2: String) {
        val builder: android.app.AlertDialog.Builder
        builder = android.app.AlertDialog.Builder(activity)
        builder.setIcon(R.mipmap.ic_password)
        builder.setTitle("CONFIGURACION $nombre")
        builder.setMessage("Digite la clave para ingresar en la configuracion del equipo")

        val input = EditText(activity)

        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.transformationMethod = PasswordTransformationMethod.getInstance()
        builder.setView(input)
        input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
        builder.setPositiveButton("OK") { dialog, which ->
            if (input.text.toString() == clave) {
                // On a correct key, MenuLongClick gets the vehicle's fields, and its refresh
                // callback rebuilds the list after changes.
                val click = MenuLongClick(requireContext())
                click.cel = identificador
                click.nombre = nombre.toUpperCase()
                click.clave = clave
                click.device = device
                click.tipo = tipo
                click.not1 = not1
                click.not2 = not2
                click.setListener(object : MenuLongClick.OnButtonClick {
                    override fun refresh() {
                        aList.clear()
                        listarOptions()
                    }
                })
                click.show()
                VentanaExplicacion(activity, "MenuLongClick").show()

            } else {
                Toast.makeText(activity, "CLAVE ERRADA", Toast.LENGTH_LONG).show()
            }
        }
        // The cancel button only closes the dialog.
        builder.setNegativeButton("CANCELAR") { dialog, which -> }
        builder.show()

    }

    /**
     * The view is created before onResume runs, so aList is already set here. An empty vehicle
     * table also opens the "inicio" explanation before the list, which then holds only the add
     * row.
     */
    override fun onResume() {
        super.onResume()
        aList.clear()
        val db = DatabaseHandler(activity)
        val vehiculos = db.getvehiculoDetails()
        if (vehiculos.size == 0)
            VentanaExplicacion(activity, "inicio").show()
        listarOptions()
    }


    /**
     * Injection runs before super.onAttach, so preferenceUtility is set before any view code reads
     * it.
     */
    override fun onAttach(context: Context?) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    private fun solicitarPermisoEnviarSms() {
        // Uses request code 1; this class does not override onRequestPermissionsResult.
        requestPermissions(arrayOf(Manifest.permission.SEND_SMS), 1)

    }


    companion object {
        /**
         * The fragment argument representing the section number for the
         * fragment.
         */
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        fun newInstance(sectionNumber: Int): MisVehiculos {
            // The section number is stored in the arguments Bundle under ARG_SECTION_NUMBER, and
            // this class never reads it back.
            val fragment = MisVehiculos()
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            fragment.arguments = args
            return fragment
        }

        // Array of integers pointing to the icon of each vehicle type
        internal var flags = intArrayOf(R.mipmap.ic_registrob, R.mipmap.ic_motob, R.mipmap.ic_vehiculob, R.mipmap.ic_taxib, R.mipmap.ic_camionb, R.mipmap.ic_personab, R.mipmap.ic_mascotab)

    }


}
