/*
 * Plots the event history held in MiHistorico.aList as markers on a Google map, each with a custom
 * info window. onCreate takes the shared list, and setUpMapIfNeeded asks the map fragment for its
 * map asynchronously. When the map is ready, iniciar turns each row that has coordinates into a
 * MyMarker and moves the camera. plotMarkers then adds the markers and records each one in
 * mMarkersHashMap, which the info window adapter reads when a marker is tapped. A list whose first
 * row has txt "SIN HISTORICO" yields a single placeholder marker at 0,0.
 */
package com.rentevex.track;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rentevex.track.fragment.MiHistorico;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VerMapaHistorico  extends FragmentActivity {

    private GoogleMap mMap;
    private Double latitud,longitud;
    ImageView icono_info;
    TextView txt_not_mapa;
    /**
     * Refers to the same list object as MiHistorico.aList, since it is assigned and not copied.
     * Its rows are maps keyed txt, cur, tipo_msj, lat, log and tipo, and it is read again on every
     * iniciar.
     */
    List<HashMap<String, String>> aList2;
    HashMap<String, String> hm;
    int[] iconos_eventos = {R.drawable.ic_add,R.mipmap.ic_alarman,R.mipmap.ic_ubicacionn,R.mipmap.ic_infon};
    /**
     * Links each map Marker to the MyMarker it was built from. iniciar recreates it and
     * plotMarkers fills it, so it always reflects the last plot.
     */
    private HashMap<Marker, com.rentevex.track.MyMarker> mMarkersHashMap;
    private ArrayList<com.rentevex.track.MyMarker> mMyMarkersArray = new ArrayList<com.rentevex.track.MyMarker>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notificacion_mapa);
        txt_not_mapa=(TextView) findViewById(R.id.txt_not_mapa);
        txt_not_mapa.setText("Historico de Eventos");
        hm=new HashMap<String, String>();
        // The list must hold at least one row, because iniciar reads get(0) to test for the
        // no-history row.
        aList2=MiHistorico.aList;
        setUpMapIfNeeded();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // mMap is set only inside the map callback, so a call here before the first callback
        // arrives requests the map a second time.
        setUpMapIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            mMap = googleMap;
                            mMap.getUiSettings().setZoomControlsEnabled(true);
                            mMap.getUiSettings().setMyLocationButtonEnabled(true);
                            // Check if we were successful in obtaining the map.
                             if (mMap != null) {
                                    setUpMap();
                                }

                        }
                    });
        }
    }

    private void setUpMap() {
        iniciar();
    }

    public void iniciar() {
        mMap.clear();
        mMyMarkersArray.clear();
        mMarkersHashMap = new HashMap<Marker, com.rentevex.track.MyMarker>();

        if(!aList2.get(0).get("txt").equals("SIN HISTORICO")){


            for(int i=0;i<aList2.size();i++){
                // Rows with a null or empty lat, or an empty log, are skipped without stopping the
                // loop, so only rows with coordinates become markers.
                if (aList2.get(i).get("lat") != null && !aList2.get(i).get("lat").equals("") && !aList2.get(i).get("log").equals("")) {
                  String nombre_vehiculo = aList2.get(i).get("txt");
                  String mensaje = aList2.get(i).get("cur");
                  String icon = aList2.get(i).get("tipo_msj");
                  latitud = Double.parseDouble(aList2.get(i).get("lat"));
                  longitud = Double.parseDouble((aList2.get(i).get("log")));
                  String tipo = aList2.get(i).get("tipo");
                  // The third argument joins the parsed doubles, so lat "4.60" and log "-74.08"
                  // give the text "4.6,-74.08".
                  mMyMarkersArray.add(new com.rentevex.track.MyMarker(nombre_vehiculo, mensaje+" ", latitud+","+longitud, icon, latitud, longitud, tipo));
                }
            }
            // latitud/longitud keep the last parsed row, so the camera centres on the last row
            // that had coordinates. With none, the camera stays where it is.
            if (latitud != null) {
                LatLng coordinate = new LatLng(latitud, longitud);
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 15));
            }

        }else{

            // The placeholder sits at 0,0 with an empty icon key, so manageicon_mapa falls back to
            // the info icon.
            latitud = 0.0;
            longitud = 0.0;
            mMyMarkersArray.add(new com.rentevex.track.MyMarker("No hay nada que ver", "Vuelva atras y filtre de nuevo ", "", "", latitud, longitud, ""));
            LatLng coordinate = new LatLng(latitud, longitud);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 15));
        }

       // The map and mMyMarkersArray are cleared at the start, so a second run of iniciar (a second
       // map callback) plots each row once.
       plotMarkers(mMyMarkersArray);
    }

    /**
     * Adds one marker per MyMarker, using the icon chosen by manageicon_mapa from getIcon, and
     * maps the new Marker to its data for the info window. An empty list adds nothing and sets no
     * adapter.
     */
    private void plotMarkers(ArrayList<com.rentevex.track.MyMarker> markers) {
        ArrayList<LatLng> marcadores=new ArrayList<LatLng>();
        if(markers.size() > 0)
        {
            for (com.rentevex.track.MyMarker myMarker : markers)
            {

                LatLng coordinate = new LatLng(myMarker.getLatitude(), myMarker.getLongitude());

                MarkerOptions markerOption = new MarkerOptions().position(coordinate);
                markerOption.icon(BitmapDescriptorFactory.fromResource(manageicon_mapa((myMarker.getIcon()))));
                Marker currentMarker = mMap.addMarker(markerOption);
                marcadores.add(coordinate);
                mMarkersHashMap.put(currentMarker, myMarker);

                // Each pass installs a new adapter of the same kind, so the last one set handles
                // every marker.
                mMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
            }
        }
    }

    private void center_map(ArrayList<LatLng> marcadores){
        if(marcadores.size()>1) {
            LatLngBounds.Builder bc = new LatLngBounds.Builder();

            for (LatLng item : marcadores) {
                bc.include(item);
            }

            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bc.build(), 0);

            mMap.moveCamera(cu);
            mMap.animateCamera(cu);
        }else{
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marcadores.get(0), 12));
        }
    }

    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
    {

        /**
         * Returning null makes the map keep its default window frame and call getInfoContents for
         * the inside.
         */
        @Override
        public View getInfoWindow(Marker marker)
        {

            return null;

        }
        @Override
        public View getInfoContents(Marker marker)
        {
            // Getting view from the layout file
            View v = getLayoutInflater().inflate(R.layout.ventana_info_mapa, null);

            // Getting the data linked to the marker
            com.rentevex.track.MyMarker clickedMarker = mMarkersHashMap.get(marker);
            ImageView icono_info = (ImageView) v.findViewById(R.id.icono_info);
            TextView tvLabel = (TextView) v.findViewById(R.id.title);
            TextView tvSubtitulo = (TextView) v.findViewById(R.id.snippet);
            TextView tvSubtitulo2 = (TextView) v.findViewById(R.id.snippet2);


            // A marker missing from mMarkersHashMap keeps the layout's default picture and texts.
            if(clickedMarker != null)
            {
                icono_info.setImageResource(manageMarkerIcon(clickedMarker.getIconoMapa()));
                tvLabel.setText(clickedMarker.getLabel());
                tvSubtitulo.setText(clickedMarker.getSubtitulo());
                tvSubtitulo2.setText(clickedMarker.getSubtitulo2());
            }
            // Returning the view containing InfoWindow contents
            return v;
        }


        /**
         * Maps a vehicle kind to its icon. Any string not listed, including the empty string, gets
         * the info icon.
         */
        private int manageMarkerIcon(String label)
        {
            switch (label)
            {
                case "motocicleta":
                    return R.mipmap.ic_moton;
                case "vehiculo":
                    return R.mipmap.ic_vehiculon;
                case "taxi":
                    return R.mipmap.ic_taxin;
                case "camion":
                    return R.mipmap.ic_cambionn;
                case "persona":
                    return R.mipmap.ic_personan;
                case "mascota":
                    return R.mipmap.ic_mascotan;
                default:
                    return R.mipmap.ic_infon;
            }
        }
    }



    /**
     * Maps an event kind ("alarma" or "posicion") to its marker icon, and any other value to the
     * info icon.
     */
    private int manageicon_mapa(String label)
    {
        switch (label)
        {
            case "alarma":
                return R.mipmap.ic_alarman;
            case "posicion":
                return R.mipmap.ic_ubicacionn;
            default:
                return R.mipmap.ic_infon;
        }
    }
}
