/*
 * A fragment shows a Google Map with a marker at the latest stored position of each vehicle kept
 * in the local database. onCreateView inflates the layout and starts the MapView, and
 * setUpMapIfNeeded gets the map asynchronously. Once the map is ready, loadMapa moves the camera
 * to fixed coordinates and agregar_marker_vehiculos turns database rows into MyMarker entries.
 * plotMarkers adds them to the map and records each Marker in mMarkersHashMap so the info window
 * adapter can find its data. The filter menu opens a multi-choice dialog fed by obtener_items, and
 * the chosen numbers go to iniciar_marker, which rebuilds the same shared marker state.
 */
package com.rentevex.track

import android.app.AlertDialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.rentevex.track.infrastructure.persistencia.ConstantesMapa

class MiPosicion : Fragment() {
    private var v: View? = null
    internal var menu: Menu? = null
    private var mapView: MapView? = null
    private var mInflater: LayoutInflater? = null
    /**
     * Marker data for the current load, cleared and refilled on every refresh or filter before
     * plotting.
     */
    private val mMyMarkersArray = ArrayList<MyMarker>()
    /**
     * Recreated on each load, keyed by the Marker instances that addMarker returns, so only
     * markers from the latest plot resolve in the info window.
     */
    private var mMarkersHashMap: HashMap<Marker, MyMarker>? = null
    private var googleMap: GoogleMap? = null
    private var db: DatabaseHandler? = null
    /**
     * celchar, tipochar and nameschar start with placeholder items until obtener_items replaces
     * them; a dialog position is an index into celchar.
     */
    private var celchar = arrayListOf<CharSequence>("Item 1")
    private var tipochar = arrayListOf<CharSequence>("Item 1")
    private var nameschar = arrayListOf<CharSequence>("")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mInflater = inflater
        // The layout is inflated only once and the same view is returned on later calls.
        if (v == null) {
            v = inflater.inflate(R.layout.layout_mi_posicion, container, false)
        }
        mapView = v?.findViewById(R.id.map) as MapView?
        mapView?.onCreate(savedInstanceState)
        // Resuming here lets the map render right away, before the fragment's own onResume runs.
        mapView?.onResume()
        try {
            // A failed initialization is only printed, and setup carries on.
            MapsInitializer.initialize(this.activity!!.applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The map arrives later through a callback, so this runs before db is assigned; the marker
        // loading creates its own DatabaseHandler.
        setUpMapIfNeeded()
        db = DatabaseHandler(activity)
        setHasOptionsMenu(true)
        return v
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        // When the map already exists, coming back resets the camera and reloads every marker from
        // the database.
        setUpMapIfNeeded()
    }

    private fun setUpMapIfNeeded() {
        // Until this callback runs, googleMap stays null and marker loading returns early.
        if (googleMap == null) {
            mapView?.getMapAsync { mMap ->
                googleMap = mMap
                googleMap?.getUiSettings()?.setZoomControlsEnabled(true)
                googleMap?.getUiSettings()?.setMyLocationButtonEnabled(true)
                loadMapa()
            }
        } else {
            loadMapa()
        }
    }

    private fun loadMapa() {
        // The camera starts at the fixed default, and plotting markers may then re-center it
        // through center_map.
        animateCamara(ConstantesMapa.LATITUD, ConstantesMapa.LONGITUD, ConstantesMapa.ALTURA)
    }

    private fun animateCamara(latitud: Double?, longitud: Double?, altura: Float?) {
        if (googleMap != null) {
            // All three arguments must be non-null, or !! throws.
            var latLng = LatLng(latitud!!, longitud!!)
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, altura!!))
        }
        // This runs even without a map; in that case it returns at once at the clear.
        agregar_marker_vehiculos()
    }

    fun agregar_marker_vehiculos() {
        // Clearing the map removes the old markers. The hash map is rebuilt so the info window
        // never resolves a Marker that no longer exists. Before the map arrives there is nothing to
        // plot on; its callback loads the markers.
        googleMap?.clear() ?: return
        mMarkersHashMap = HashMap()
        mMarkersHashMap!!.clear()
        mMyMarkersArray.clear()
        db = DatabaseHandler(activity)
        // Vehicle rows use index 4 for the number that keys the report lookup.
        val celulares_bd: ArrayList<ArrayList<String>> = db!!.getvehiculoDetails()
        for (i in 0 until celulares_bd.size) {
            val numero_cel = celulares_bd[i][4]

            // Only the first report row is used here. Column 0 is the name, 2 the type, 5 and 6
            // latitude and longitude as text, and 7 to 9 the subtitle, message type and detail.
            // For example, "4.6" and "-74.1" give the text "4.6,-74.1".
            val posicion_v: ArrayList<ArrayList<String>> = db!!.getUltimoReporteMiPosicion(numero_cel)
            if(posicion_v.size>0) {
                if (!posicion_v[0][5].isNullOrEmpty()) {
                    val nombre_marker = posicion_v[0][0]
                    val tipo_marker = posicion_v[0][2]
                    val latitud = posicion_v[0][5].toDouble()
                    val longitud = posicion_v[0][6].toDouble()
                    val subtitulo_marker = posicion_v[0][7]
                    val tipo_msj_marker = posicion_v[0][8]
                    val detalle_marker = posicion_v[0][9]
                    mMyMarkersArray.add(MyMarker(nombre_marker, subtitulo_marker + " " + detalle_marker, latitud.toString() + "," + longitud, tipo_msj_marker, latitud, longitud, tipo_marker))
                }
            }
        }
        // center_map reads point[0], so plotting is skipped when nothing was found.
        if(mMyMarkersArray.size>0) {
            plotMarkers(mMyMarkersArray)
        }
    }

    /**
     * Lists vehicle names with none checked, and reads the selection only when "Ver" is pressed.
     */
    fun alerta() {
        val items = obtener_items()
        val listItems = ArrayList<CharSequence>()
        val checkedItem = BooleanArray(items.size) // initially no item is checked

        val alertDialog = AlertDialog.Builder(this.activity, R.style.escoger_vehiculos)
        alertDialog.setTitle("Escoga los vehiculos?")
        alertDialog.setIcon(R.mipmap.ic_donden)
        for (h in items) {
            listItems.add(h.toString())
        }
        // The listener is empty because the ListView keeps the checked state that the positive
        // button reads.
        alertDialog.setMultiChoiceItems(listItems.toTypedArray(), checkedItem) { dialogInterface, item, state -> }
        alertDialog.setPositiveButton("Ver") { dialog, which ->
            val list = (dialog as AlertDialog).listView
            // This sparse array can hold false entries for unchecked rows. For example, checking
            // rows 0 and 2 and then unchecking 0 leaves {0:false, 2:true}, so only celchar[2] is
            // added.
            val checkedItemPositions = list.checkedItemPositions
            val obt = ArrayList<String>()
            val n = checkedItemPositions.size()
            for (i in 0..n - 1) {
                if (checkedItemPositions.valueAt(i)) {
                    try {
                        // The position matches celchar because obtener_items fills names and
                        // numbers in the same order. An index that fails is skipped silently.
                        obt.add(celchar[checkedItemPositions.keyAt(i)].toString())
                    } catch (e: Exception) {
                    }
                }
            }
            // With nothing selected, the map is cleared and no markers are plotted.
            iniciar_marker(obt)
        }
        alertDialog.setNegativeButton("Cancelar") { dialog, which -> dialog.cancel() }

        val customAlertDialog = alertDialog.create()
        customAlertDialog.show()
    }

    /**
     * Does the same as agregar_marker_vehiculos, but only for the chosen numbers, and picks the
     * first report that has a position.
     */
    private fun iniciar_marker(celmarker: ArrayList<String>) {
        googleMap?.clear() ?: return
        db = DatabaseHandler(activity)
        mMarkersHashMap = HashMap()
        mMarkersHashMap!!.clear()
        mMyMarkersArray.clear()
        for (cels in celmarker) {
            val posicion_v: ArrayList<ArrayList<String>> = db!!.getUltimoReporteMiPosicion(cels)
            if(posicion_v.size>0) {
                // skip reports without a position, stopping at the last one
                var x = 0
                // For rows whose latitude is "", "", "4.6", x stops at 2. If every row is empty, x
                // ends on the last row and the next check rejects it.
                while (x < posicion_v.size - 1 && posicion_v[x][5].isEmpty()) {
                    x++
                }
                if (!posicion_v[x][5].isEmpty()) {
                    val nombre_marker = posicion_v[x][0]
                    val tipo_marker = posicion_v[x][2]
                    val latitud = posicion_v[x][5].toDouble()
                    val longitud = posicion_v[x][6].toDouble()
                    val subtitulo_marker = posicion_v[x][7]
                    val tipo_msj_marker = posicion_v[x][8]
                    val detalle_marker = posicion_v[x][9]
                    mMyMarkersArray.add(MyMarker(nombre_marker, subtitulo_marker + " " + detalle_marker, latitud.toString() + "," + longitud, tipo_msj_marker, latitud, longitud, tipo_marker))
                }
            }
        }
        if (mMyMarkersArray.size > 0) {
            plotMarkers(mMyMarkersArray)
        }
    }

    private fun plotMarkers(markers: ArrayList<MyMarker>) {
        val point = ArrayList<LatLng>()
        if (markers.size > 0) {
            for (myMarker in markers) {

                // Create user marker with custom icon and other options
                val latLng = LatLng(myMarker.latitude, myMarker.longitude)
                var markerOption = MarkerOptions().position(latLng)

                // The map icon is chosen from the vehicle type string through manageicon_mapa.
                markerOption.icon(BitmapDescriptorFactory.fromResource(manageicon_mapa(myMarker.iconoMapa,myMarker.iconoMapa)))

                val currentMarker = googleMap!!.addMarker(markerOption)
                point.add(latLng)
                // getInfoContents looks up this same Marker instance to fill the window.
                mMarkersHashMap!!.put(currentMarker, myMarker)

                // The same kind of adapter is set again on each pass, so the last one set serves
                // every marker.
                googleMap!!.setInfoWindowAdapter(MarkerInfoWindowAdapter())
            }
        }
        center_map(point)
    }

    /**
     * Returning null from getInfoWindow keeps the default window frame and uses getInfoContents
     * for its content.
     */
    inner class MarkerInfoWindowAdapter : GoogleMap.InfoWindowAdapter {

        override fun getInfoWindow(marker: Marker): View? {
            return null
        }

        override fun getInfoContents(marker: Marker): View {

            val v = mInflater!!.inflate(R.layout.ventana_info_mapa, null)

            // If the marker is not found, the texts are set to null and the icon falls back to the
            // info icon.
            val markerInfo = mMarkersHashMap!![marker]

            val markerIcon = v.findViewById(R.id.icono_info) as ImageView

            val markerLabel = v
                    .findViewById(R.id.title) as TextView

            val markerSnippet = v
                    .findViewById(R.id.snippet) as TextView
            val markerSnippet2 = v
                    .findViewById(R.id.snippet2) as TextView

            // The message type picks the icon: "alarma" or "posicion", with any other value shown
            // as info.
            markerIcon.setImageResource(manageMarkerIcon(markerInfo?.icon ?: ""))

            // Check for null in case it is null

            markerSnippet.setText(markerInfo?.subtitulo)
            markerLabel.setText(markerInfo?.label)
            markerSnippet2.setText(if(markerInfo  != null) markerInfo.subtitulo2 else null)

            return v
        }
    }

    /**
     * point must be non-empty, because a single point is read at index 0.
     */
    private fun center_map(point: ArrayList<LatLng>) {

        // Put all the Latitude and longitude together to zoom the camera in a level where all the markers can fit in screen
        if (point.size > 1) {
            val builder = LatLngBounds.Builder()
            for (latLng in point) {
                builder.include(latLng)
            }

            // Define bounds using bounds builder.
            val bounds = builder.build()


            // Keeps 100 pixels between the outermost markers and the map edge.
            val padding = 100
            val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)
            // The camera jumps to the bounds first, and the same update is then animated.
            googleMap!!.moveCamera(cu)
            googleMap!!.animateCamera(cu)

        } else {
            // A single marker is centered at zoom level 12 instead of fitting bounds.
            googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(point[0], 12f))
        }
    }

    private fun manageicon_mapa(tipo_v: String, tipo_vehiculo: String): Int {
        // Any unknown type, including an empty one, gets the info icon.
        return when (tipo_vehiculo) {
            "motocicleta" -> R.mipmap.ic_moton
            "persona" -> R.mipmap.ic_personan
            "taxi" -> R.mipmap.ic_taxin
            "vehiculo" -> R.mipmap.ic_vehiculon
            "camion" -> R.mipmap.ic_cambionn
            "mascota" -> R.mipmap.ic_mascotan
            else -> R.mipmap.ic_infon
        }
    }

    private fun manageMarkerIcon(markerIcon: String): Int {
        return when (markerIcon) {
            "alarma" -> R.mipmap.ic_alarman
            "posicion" -> R.mipmap.ic_ubicacionn
            else -> R.mipmap.ic_infon
        }
    }

    override fun onCreateOptionsMenu(_menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(_menu, inflater)
        menu=_menu
        // Clearing first means only the items from these two menu resources are shown.
        menu!!.clear();
        var menuInflater = activity!!.menuInflater
        menuInflater.inflate(R.menu.menu_historico, _menu);
        menuInflater.inflate(R.menu.menu_mi_posicion, _menu);
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Handle item selection
        return when (item!!.itemId) {
            R.id.filtrar_vehiculos_mapa -> {
                alerta()
                true
            }
            R.id.menu_menuRefresh -> {
                // A refresh reloads all vehicles, which undoes any filter.
                agregar_marker_vehiculos()
                true
            }
            else -> {
                // If we got here, the user's action was not recognized.
                false
            }
        }
    }

    /**
     * A vehicle adds its name, number and type to nameschar, celchar and tipochar only when
     * get_ultima_position returns at least one row, so the three lists stay parallel. With no
     * vehicles, all three lists keep their previous contents, which start as the placeholder items.
     */
    private fun obtener_items(): ArrayList<CharSequence> {
        // db is set in onCreateView, so this needs the view to have been created first.
        val celulares_bd = db!!.getvehiculoDetails()
        if (celulares_bd.size > 0) {
            nameschar.clear()
            celchar.clear()
            tipochar.clear()
            for (i in 0 until celulares_bd.size) {
                val nombre_v = celulares_bd[i][0]
                val cel = celulares_bd[i][4]
                val tipo = celulares_bd[i][2]

                // Only the number of rows is used, to decide whether the vehicle is listed; the
                // count is printed to standard output.
                val ultimo_reportet = db!!.get_ultima_position(cel)
                val reporte = "cel: " + cel + " longitud: " + ultimo_reportet.size
                println(reporte)
                if(ultimo_reportet.size>0) {
                    nameschar.add(nombre_v)
                    tipochar.add(tipo)
                    celchar.add(cel)
                }
            }
        }
        // This returns the same list held in the field, so dialog positions line up with celchar.
        return nameschar
    }

    override fun onPause() {
        super.onPause()
        // MapView needs each of these lifecycle calls passed on from its host.
        mapView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }


    companion object {

        /**
         * The key under which newInstance stores the section number in the arguments.
         */
        private var ARG_SECTION_NUMBER = "section_number"

        /* Returns a new instance of this fragment for the given section number. */
        fun newInstance(sectionNumber: Int): MiPosicion {
            val fragment = MiPosicion()
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            fragment.arguments = args
            return fragment
        }
    }
}
