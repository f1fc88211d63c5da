/*
 * Shows one notified event on a Google map as a single marker, with its info window opened.
 * onCreate reads the extras lat, log, name, mensaje, tipo and tipo_vehiculo into fields and parses
 * the coordinates. setUpMapIfNeeded then requests the map asynchronously, and when it is ready
 * iniciar builds one MyMarker, zooms to it and hands it to plotMarkers. Both icon helpers take
 * their icon from the fields tipo_vehiculo and tipo, whatever argument they receive.
 */
package com.rentevex.track;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class actity_notificacion_mapa extends FragmentActivity  {

    private GoogleMap mMap;
    private Double latitud,longitud;

    /**
     * These fields are filled from the intent extras and stay null when the extras, or a given
     * key, are absent.
     */
    String name;
    String mensaje;
    String tipo;
    String tipo_vehiculo;
    String lat;
    String log;
    ImageView icono_info;
    TextView txt_not_mapa;

    int[] iconos_eventos = {R.drawable.ic_add,R.mipmap.ic_alarman,R.mipmap.ic_ubicacionn,R.mipmap.ic_infon};
    private HashMap<Marker, MyMarker> mMarkersHashMap;
    private ArrayList<MyMarker> mMyMarkersArray = new ArrayList<MyMarker>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notificacion_mapa);
        Bundle extras = getIntent().getExtras();
        txt_not_mapa=(TextView) findViewById(R.id.txt_not_mapa);
         if (extras != null) {
            // Obtener parametros.
             lat = extras.getString("lat");
             log = extras.getString("log");
             name= extras.getString("name");
             mensaje= extras.getString("mensaje");
             tipo= extras.getString("tipo");
             tipo_vehiculo= extras.getString("tipo_vehiculo");
         }
        // A missing name extra is concatenated as the text "null".
        txt_not_mapa.setText("Vehiculo: " + name);
        // The lat and log extras must hold numbers, because Double.parseDouble throws on a null or
        // non-numeric string.
        latitud = Double.parseDouble(lat);
        longitud = Double.parseDouble((log));
        setUpMapIfNeeded();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // mMap is set only in the callback, so a call here before the map arrives requests it
        // again.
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
                            // Check if we were successful in obtaining the map.
                            if (mMap != null) {
                                mMap.getUiSettings().setZoomControlsEnabled(true);
                                mMap.getUiSettings().setMyLocationButtonEnabled(true);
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
        // Clearing first means a second map callback still leaves exactly one marker.
        mMap.clear();
        mMyMarkersArray.clear();
        mMarkersHashMap = new HashMap<Marker, MyMarker>();
        // The third argument is rebuilt from the parsed doubles, so an extra "4.60" shows as "4.6"
        // in the "lat,lng" text.
        mMyMarkersArray.add(new MyMarker(name, mensaje, latitud+","+longitud, tipo, latitud, longitud, tipo_vehiculo));

           LatLng coordinate = new LatLng(latitud, longitud);
           mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 15));

        plotMarkers(mMyMarkersArray);

    }

    private void plotMarkers(ArrayList<MyMarker> markers) {

        if(markers.size() > 0)
        {

            for (MyMarker myMarker : markers)
            {

                // Create user marker with custom icon and other options
                MarkerOptions markerOption = new MarkerOptions().position(new LatLng(myMarker.getLatitude(), myMarker.getLongitude()));

                // The argument is not used for the choice: manageicon_mapa picks the icon from
                // tipo_vehiculo, so every marker here shares that icon.
                markerOption.icon(BitmapDescriptorFactory.fromResource(manageicon_mapa((myMarker.getIconoMapa()))));
                Marker currentMarker = mMap.addMarker(markerOption);
                mMarkersHashMap.put(currentMarker, myMarker);

                // The adapter has to be set before showInfoWindow below, so the opened window uses
                // the custom contents.
                mMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());

                // Opens the window without a tap. The map shows one info window at a time, so with
                // a single marker that marker's window stays open.
                currentMarker.showInfoWindow();
            }

        }

    }


    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
    {

        @Override
        public View getInfoWindow(Marker marker)
        {

            // Returning null keeps the default frame and makes the map ask getInfoContents for the
            // inner view.
            return null;

        }
        @Override
        public View getInfoContents(Marker marker)
        {
            // Getting view from the layout file
            View v = getLayoutInflater().inflate(R.layout.ventana_info_mapa, null);

            // Getting the data linked to the marker
            MyMarker clickedMarker = mMarkersHashMap.get(marker);
            ImageView icono_info = (ImageView) v.findViewById(R.id.icono_info);
            TextView tvLabel = (TextView) v.findViewById(R.id.title);
            TextView tvSubtitulo = (TextView) v.findViewById(R.id.snippet);
            TextView tvSubtitulo2 = (TextView) v.findViewById(R.id.snippet2);


            // A marker missing from mMarkersHashMap keeps the layout's default picture and texts.
            if(clickedMarker != null)
            {
                icono_info.setImageResource(manageMarkerIcon(clickedMarker.getIcon()));
                tvLabel.setText(clickedMarker.getLabel());
                tvSubtitulo.setText(clickedMarker.getSubtitulo());
                tvSubtitulo2.setText(clickedMarker.getSubtitulo2());
            }
            // Returning the view containing InfoWindow contents
            return v;
        }


        /**
         * Picks the info-window picture from the tipo extra: "alarma" or "posicion" get their own
         * icons and anything else gets the info icon. tipo must not be null, since a switch on a
         * null String throws.
         */
        private int manageMarkerIcon(String label)
        {
            switch (tipo)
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


    /**
     * Picks the marker icon from the tipo_vehiculo extra, with unknown kinds getting the info
     * icon. A null tipo_vehiculo throws when the switch runs.
     */
    private int manageicon_mapa(String label)
    {
        switch (tipo_vehiculo)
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
