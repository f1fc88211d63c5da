package com.rentevex.track

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.StrictMode
import android.support.v4.app.FragmentActivity
import android.telephony.SmsManager
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnMapClickListener
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.rentevex.track.clases.Sincronizacion
import com.rentevex.track.infrastructure.persistencia.ConstantesMapa.ALTURA
import com.rentevex.track.infrastructure.persistencia.ConstantesMapa.LATITUD
import com.rentevex.track.infrastructure.persistencia.ConstantesMapa.LONGITUD
import com.rentevex.track.infrastructure.persistencia.Preferencias
import com.rentevex.track.view.device.getCommandGeoFence
import org.json.JSONException
import org.json.JSONObject

class Geocerca : FragmentActivity(), OnMapClickListener, OnMarkerDragListener, View.OnClickListener {

    private val TAG = Geocerca::class.java.simpleName

    private var mMarker: Marker? = null
    private var mCircle: Circle? = null
    private var mMap: GoogleMap? = null
    private var gpsRegistrado: Int = 0
    private var smsManager: SmsManager = SmsManager.getDefault()
    private var latitud : Double? = null
    private var longitud : Double? = null
    private lateinit var db: DatabaseHandler
    internal lateinit var radius: Spinner
    internal lateinit var Spiner_entsal: Spinner
    private val cel : String by lazy { intent?.getStringExtra("cellphone") ?: "" }
    private val nombre : String by lazy { intent?.getStringExtra("name") ?: "" }
    private val device : String by lazy { intent?.getStringExtra("devce") ?: "" }
    private var geo : HashMap<String, String>? = null


    companion object {
        /**
         * Built from the application context, so the static reference does not hold this activity.
         */
        @SuppressLint("StaticFieldLeak")
        private var conf : Preferencias? = null
        /**
         * Shared across instances and only set by configurarGPS. Reading them before that throws
         * UninitializedPropertyAccessException, which is why removal is guarded by gpsRegistrado.
         */
        internal lateinit var mLocationManager: LocationManager
        internal lateinit var mLocationListener: LocationListener

        fun newInstance(context: Context, cel: String, nombre: String, device: String): Intent {
            val intent = Intent(context, Geocerca::class.java)
            intent.putExtra("cellphone", cel)
            intent.putExtra("name", nombre)
            // The key spelling "devce" must match the one read by the lazy device property.
            intent.putExtra("devce", device)
            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_geocerca)
        conf = Preferencias(this.application)
        db = DatabaseHandler(applicationContext)
        // The stored geofence is looked up by the device phone number.
        geo = db.get_geocerca(cel)
        Log.d(TAG, "" + geo!!.toString())
        try {
            if (geo != null) {
                // A missing or non-numeric coordinate throws here and falls through to the catch,
                // which uses the default position and starts GPS.
                latitud = geo!!["latitud"]!!.toDouble()
                longitud = geo!!["longitud"]!!.toDouble()
            } else {
                latitud = LATITUD
                longitud = LONGITUD
                configurarGPS()
            }
        } catch (ex: Exception) {
            Log.e(TAG,"" + ex)
            latitud  = LATITUD
            longitud = LONGITUD
            configurarGPS()
            // A value of 1 tells onPause, onStop and the tap and drag handlers that location
            // updates were registered here and must be removed.
            gpsRegistrado = 1
        }

        //Permite operaciones de red en el hilo principal
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        radius = findViewById(R.id.Spiner_radio)
        Spiner_entsal = findViewById(R.id.Spiner_entsal)
        val btncreargeo: Button = findViewById(R.id.btn_crear_geo)
        val radio = geo!!["radio"]
        val Spiner_ent_sal = geo!!["configuracion"]
        radius.setSelection(1)
        // If the stored radius matches no item, getIndex returns 0 and the first item is selected.
        radius.setSelection(getIndex(radius, radio!!))
        Spiner_entsal.setSelection(getIndex(Spiner_entsal, Spiner_ent_sal!!))
        // Must run after both spinners are set, because setUpMap reads radius.selectedItem to size
        // the circle.
        setUpMapIfNeeded()

        radius.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View, position: Int, id: Long) {
                val TextoRadio = radius.selectedItem.toString()
                val tamanio = TextoRadio.length
                // Drops the last three characters of the label before parsing, so every radius
                // item must be a number followed by a three-character suffix. Any other shape
                // throws NumberFormatException.
                val NumeroRadio = TextoRadio.substring(0, tamanio - 3)
                val NumeroRadioDouble = NumeroRadio.toDouble()
                mCircle?.radius = NumeroRadioDouble
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }
        }
        btncreargeo.setOnClickListener {
            val builder = AlertDialog.Builder(this@Geocerca)
            builder.setIcon(R.mipmap.ic_geocrearn)
            builder.setTitle("CREAR GEO CERCA")
            builder.setMessage(
                    "Confirma que desea crear la geocerca con radio: ${radius.selectedItem} y configuración ${Spiner_entsal.selectedItem}"
            )
            // The negative button carries the create action and the positive one cancels.
            builder.setNegativeButton("CREAR") { dialog, which ->

                // Spiner Entrada Salida
                var EntSal = Spiner_entsal.selectedItem.toString()
                // Only the exact lowercase labels map to IN or OUT. Any other text, including a
                // different case, sends an empty string, even though getIndex matched the stored
                // value ignoring case.
                val Ent_SAl: String = when (EntSal) {
                    "entrada" -> "IN"
                    "salida" -> "OUT"
                    else -> {
                        ""
                    }
                }
                val TextoRadioNoProcesado = radius.selectedItem.toString()
                // Saves the raw radius label and the Spanish configuration label, not the
                // processed radius or IN/OUT.
                db.edit_geocerca(cel, latitud!!.toString() , longitud!!.toString(), TextoRadioNoProcesado, EntSal)
                val tamanio = TextoRadioNoProcesado.length
                // Drops the last five characters of the radius label for the device command, while
                // the local record and the server payload keep the full label.
                val TExtoRadioProcesado : String = TextoRadioNoProcesado.substring(0, tamanio - 5)
                // Comando para crear la geocerca en el dispositivo
                val textocomandogeocerca = device.getCommandGeoFence(latitud!!, longitud!!, TExtoRadioProcesado, Ent_SAl)
                // Enviar Geocerca a servidor
                val geocerca = JSONObject()
                try {
                    geocerca.put("correo", conf!!.n_email)
                    geocerca.put("nombre", nombre)
                    geocerca.put("celular", cel)
                    // Coordinates go to the server as numbers, while the local record stores them
                    // as strings.
                    geocerca.put("geo_lat", latitud!!)
                    geocerca.put("geo_log", longitud!!)
                    geocerca.put("geo_radio", TextoRadioNoProcesado)
                    geocerca.put("geo_configuracion", EntSal)
                    geocerca.put("id_usuario", conf!!.idUser)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The server call, then the SMS, both run before finish(), so the activity closes
                // only after each has been issued.
                Sincronizacion().sincronizacion_total("geocerca", geocerca)
                // A model with no geofence command gets no SMS.
                if (textocomandogeocerca.isNotEmpty()) smsManager.sendTextMessage(cel, null, textocomandogeocerca, null, null)
                Toast.makeText(this@Geocerca.applicationContext, "Geocerca creada", Toast.LENGTH_LONG).show()
                finish()
            }
            builder.setPositiveButton("Cancelar") { dialog, which ->
            }
            // The message view exists only after show(), so it is restyled on the shown dialog.
            builder.show().findViewById<TextView>(android.R.id.message).apply {
                gravity = Gravity.CENTER_VERTICAL
                setTextColor(Color.BLACK)
            }
        }

        VentanaExplicacion (this, "adentro_de_geocerca").show()

    }

    override fun onResume() {
        super.onResume()
        setUpMapIfNeeded()
    }

    /**
     *
     * When we are no longer in focus, remove the listener.
     */
    override fun onPause() {
        super.onPause()
        if (gpsRegistrado == 1) {
            mLocationManager.removeUpdates(mLocationListener)
            mLocationManager.removeUpdates(mLocationListener)
        }
    }

    /**
     *
     * When we are no longer in focus, remove the listener.
     */
    override fun onStop() {
        super.onStop()
        if (gpsRegistrado == 1) {
            mLocationManager.removeUpdates(mLocationListener)
            mLocationManager.removeUpdates(mLocationListener)
        }
    }


    /**
     *
     * If the map is not instantiated, it is created
     */
    private fun setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            val mapFragment: SupportMapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment

            // The map arrives asynchronously. Until this callback runs, mMap, mMarker and mCircle
            // stay null; setUpMap then reads the radius spinner and the last fix.
            mapFragment.getMapAsync {
                mMap = it

                mMap!!.uiSettings.isZoomControlsEnabled = true

                //Esta linea permite mostrar la ubicación actual
                mMap!!.uiSettings.isMyLocationButtonEnabled = true
                // Check if we were successful in obtaining the map.
                if (mMap != null) {
                    setUpMap()
                }
            }
        }
    }

    /**
     *
     * Moves the camera to the given coordinates with the given zoom.
     */
    private fun animateCamara(latitud: Double?, longitud: Double?, altura: Float?) {
        mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitud!!, longitud!!), altura!!))
    }

    private fun setUpMap() {
        if (latitud == null) {
            // Only reached if latitud is still null; onCreate normally sets it from the record or
            // from LATITUD.
            latitud = 7.923404
            longitud = -72.491584
        }
        mMarker = mMap!!.addMarker(MarkerOptions().position(LatLng(latitud!!, longitud!!)))

        mMarker!!.isDraggable = true

        val Texto = radius.selectedItem.toString()
        val tamaño = Texto.length
        val NumeroTexto = Texto.substring(0, tamaño - 3)
        val NumeroConvertido = NumeroTexto.toDouble()

        // Instantiates a new CircleOptions object and defines the center and radius
        val circleOptions = CircleOptions()
                .center(LatLng(latitud!!, longitud!!))
                .radius(NumeroConvertido)
                .fillColor(0x44FF0000)
                .strokeColor(Color.RED)
                .strokeWidth(8f)
        // Get back the mutable Circle
        mCircle = mMap!!.addCircle(circleOptions)
        mCircle!!.center = LatLng(latitud!!, longitud!!)
        mCircle!!.isVisible = true

        center_map(latitud!!, longitud!!)

        mMap!!.setOnMapClickListener(this)
        mMap!!.setOnMarkerDragListener(this)
        // A zero latitude or the default LATITUD means no real position, so the camera goes to the
        // default point at ALTURA zoom instead of zoom 15.
        if (latitud != 0.0 && latitud != LATITUD) {
            mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitud!!, longitud!!), 15f))
        } else {
            animateCamara(LATITUD, LONGITUD, ALTURA)
        }
    }

    /*
     * Calcula el centro del mapa a partir de la latitud y longitud actuales,
     * desplazado displaced_x y displaced_y pixeles, y mueve la camara hacia el
     */
    fun center_map(lat: Double, log: Double) {
        val pt : LatLng = LatLng(latitud!!, longitud!!)
        val proj : Projection = mMap!!.projection
        val coord : Point = proj.toScreenLocation(pt)
        // With both offsets at zero, the target is the marker's own position after a round trip
        // through the projection.
        val displaced_x : Int = 0
        val displaced_y : Int = 0
        coord.set(coord.x + displaced_x, coord.y + displaced_y)
        val target : LatLng = proj.fromScreenLocation(coord)
        if (latitud != 0.0 && latitud != LATITUD) {
            mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(target, 15f))
        } else {
            animateCamara(LATITUD, LONGITUD, ALTURA)
        }
    }

    /**
     * Moves the marker to the clicked point, also it animates the camera
     * and moves the circle overlay
     *
     * @param point a point what are the coordinates from marker
     */
    override fun onMapClick(point: LatLng) {
        val Texto = radius.selectedItem.toString()
        val tamaño = Texto.length
        val NumeroTexto = Texto.substring(0, tamaño - 3)
        val NumeroConvertido = NumeroTexto.toDouble()
        mCircle!!.radius = NumeroConvertido

        // Once the user picks a point, location updates stop so a later fix cannot move the marker
        // away from the chosen spot.
        if (gpsRegistrado == 1) {
            mLocationManager.removeUpdates(mLocationListener)
            mLocationManager.removeUpdates(mLocationListener)
        }

        latitud = point.latitude
        longitud = point.longitude
        mMarker!!.position = point
        // Moves the circle to the new center
        mCircle!!.center = point
        mCircle!!.isVisible = true
        // Animate camera to marker.
        mMap!!.animateCamera(CameraUpdateFactory.newLatLng(point))
    }


    /**
     *
     * To change the position of the map according to user coordinates
     *
     * @param in_location: include latitude and longitude to be positioned
     */
    private fun updatescreen(in_location: Location) {
        latitud = in_location.latitude
        longitud = in_location.longitude
        mMarker?.position = LatLng(latitud!!, longitud!!)
        val cameraPosition = LatLng(latitud!!, longitud!!)

        // Moves the circle to the new center
        mCircle?.center = cameraPosition
        mCircle?.isVisible = true
        // Animate camera to marker.
        mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition, 15f))
    }


    //SETTINGS GPS
    @SuppressLint("MissingPermission")
    fun configurarGPS() {
        mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        mLocationListener = MYLocationListener()
        // A zero interval and zero distance deliver every fix from both GPS and network providers,
        // and each fix recentres the marker and circle.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, mLocationListener)
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, mLocationListener)
    }

    /*
     *	Class MYLocationListener
     */
    inner class MYLocationListener : LocationListener {
        override fun onLocationChanged(loc: Location) {
            updatescreen(loc)
        }
        override fun onProviderDisabled(provider: String) {
        }
        override fun onProviderEnabled(provider: String) {
        }
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        }
    }

    /*
     * Called when the marker is starting to be dragged. Cleaning the circle overlay
     */
    override fun onMarkerDragStart(marker: Marker) {
        // A zero radius hides the circle while dragging. onMarkerDragEnd restores it from the
        // spinner.
        mCircle!!.radius = 0.0
    }

    /*
     * Called repeatedly while the marker is being dragged.
     */
    override fun onMarkerDrag(marker: Marker) {

    }

    /*
     * Restores the circle overlay after dragging ends
     */
    override fun onMarkerDragEnd(marker: Marker) {
        val Texto = radius.selectedItem.toString()
        val tamaño = Texto.length
        val NumeroTexto = Texto.substring(0, tamaño - 3)
        val NumeroConvertido = NumeroTexto.toDouble()
        // The circle is resized from the current spinner label before it is moved to the marker's
        // drop point.
        mCircle!!.radius = NumeroConvertido
        if (gpsRegistrado == 1) {
            mLocationManager.removeUpdates(mLocationListener)
            mLocationManager.removeUpdates(mLocationListener)
        }
        latitud = marker.position.latitude
        longitud = marker.position.longitude
        mMarker!!.position = marker.position
        // setup circle
        mCircle!!.center = marker.position
        mCircle!!.isVisible = true
        // Animate camera to marker.
        mMap!!.animateCamera(CameraUpdateFactory.newLatLng(marker.position))
    }

    //Devuelve la posicion del elemento del spinner que coincide con el texto, o 0 si no hay
    private fun getIndex(spinner: Spinner, myString: String): Int {
        for (i in 0 until spinner.count) {

            // Comparison ignores case and the first match wins.
            if (spinner.getItemAtPosition(i).toString().equals(myString, ignoreCase = true)) {

                return i

            }

        }

        return 0

    }


    override fun onClick(v: View) {
    }

}
