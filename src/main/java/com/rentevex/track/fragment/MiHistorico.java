/*
 * Shows the locally stored event history of tracked vehicles as a list, with spinners for vehicle,
 * event type and time range that filter what the database returns. listaropciones queries
 * DatabaseHandler.getdatohistorico, turns each row into a map in the static aList, and binds that
 * list to the ListView together with tap and long-press handlers. Tapping an alarm or position row
 * opens a map activity, and long-pressing asks for a numeric code that, when it equals the row's
 * stored clave, deletes the record and starts a refresh. A refresh, from the swipe gesture or the
 * action bar item, waits three seconds on an AsyncTask and then reruns the query with the current
 * spinner selections.
 */
package com.rentevex.track.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevex.track.DatabaseHandler;
import com.rentevex.track.R;
import com.rentevex.track.actity_notificacion_mapa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click listener, and onClick handles only the filter button.
 */
public class MiHistorico extends Fragment implements View.OnClickListener {
    /**
     * Recreated by both additems and listaropciones, so the delete in digitar_clave uses the
     * handler from whichever of them ran last.
     */
    private DatabaseHandler db;
    private SwipeRefreshLayout swipeRefresh;
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Set in onCreateOptionsMenu and null until then, which is why setRefreshActionButtonState
     * checks it first.
     */
    Menu menu;
    private View v;
    private Button btn_filtrar;
    private Spinner spinner_select_device, spinner_select_eventos, spinner_select_tiempo;
    /**
     * Static, so these are shared by every instance; aList is replaced with a new list on each
     * listaropciones call, and hm holds the last row map built.
     */
    public static HashMap<String, String> hm;
    public static List<HashMap<String, String>> aList;
    /**
     * Indexed by the FLAG value from listaropciones: 0 for the placeholder row or an unrecognised
     * type, 1 for alarma, 2 for posicion, 3 for info.
     */
    int flags[] = new int[]{R.mipmap.ic_sin_reportes, R.mipmap.ic_alarmab, R.mipmap.ic_posicionb, R.mipmap.ic_infob};
    /**
     * Parallel to strings: MyAdapter uses one position to index both arrays, so the two must stay
     * the same length (4) and in the same order.
     */
    private int arr_images[] = new int[]{R.mipmap.ic_reportesn, R.mipmap.ic_ubicacionn, R.mipmap.ic_alarman, R.mipmap.ic_infon};
    /**
     * Parallel to strings_filtro_fecha with 7 entries each, indexed together by
     * MyAdapter_filtro_fecha.
     */
    private int arr_images_filtro_fecha[] = new int[]{R.mipmap.ic_reportesn, R.mipmap.ic_buscar_hoy, R.mipmap.ic_buscar_ayer, R.mipmap.ic_buscar_7_dias, R.mipmap.ic_buscar_1_mes, R.mipmap.ic_buscar_2_meses, R.mipmap.ic_buscar_3_meses};
    private String[] strings = new String[]{"Todos los reportes", "Posicion", "Alarma", "Info"};
    private String[] strings_filtro_fecha = new String[]{"Todos los reportes", "Hoy", "Ayer", "Ultimos 7 dias", "Ultimo mes", "Ultimos 2 meses", "Ultimos 3 meses"};

    /**
     * Stores the section number in the fragment's arguments bundle, so it survives re-creation of
     * the fragment.
     */
    public static MiHistorico newInstance(int sectionNumber) {
        MiHistorico fragment = new MiHistorico();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mi_historico, container, false);
        v = root;

        // The refresh listener below calls initiateRefresh, which reloads the list after the
        // background delay.
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container2);

        // Set the color scheme of the SwipeRefreshLayout by providing 4 color resource ids
        swipeRefresh.setColorScheme(
                R.color.blue,
                R.color.purple,
                R.color.green,
                R.color.orange);

        // Set a listener to be invoked when the list should be refreshed.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initiateRefresh();
            }
        });


        // Must come after v is assigned, because listaropciones looks up the ListView through v;
        // empty strings are passed for all three filters on this first load.
        listaropciones("", "", "");
        additems();
        // additems has already set the device spinner's adapter before this lookup, so the field
        // refers to a populated spinner.
        btn_filtrar = (Button) v.findViewById(R.id.btn_filtrar);
        spinner_select_device = (Spinner) v.findViewById(R.id.Spinner_select_device);
        spinner_select_eventos = (Spinner) v.findViewById(R.id.Spinner_select_eventos);
        spinner_select_eventos.setAdapter(new MyAdapter(getActivity(), R.layout.row, strings));
        spinner_select_tiempo = (Spinner) v.findViewById(R.id.Spinner_select_tiempo);
        spinner_select_tiempo.setAdapter(new MyAdapter_filtro_fecha(getActivity(), R.layout.row, strings_filtro_fecha));
        // The spinners start hidden; onClick reveals or applies them depending on the button's
        // label.
        btn_filtrar.setVisibility(View.VISIBLE);
        spinner_select_device.setVisibility(View.GONE);
        spinner_select_eventos.setVisibility(View.GONE);
        spinner_select_tiempo.setVisibility(View.GONE);
        btn_filtrar.setOnClickListener(this);

        setHasOptionsMenu(true);//PARA DIRIGIR EVENTOS DE ACTION BAR ACA
        return root;
    }


    /**
     * Method to initiate a refresh
     */
    private void initiateRefresh() {
        /**
         * Execute the background task, which uses {@link android.os.AsyncTask} to wait before reloading the list.
         */
        new DummyBackgroundTask().execute();
    }

    /**
     * Method to complete the refresh
     */
    private void onRefreshComplete(List<String> result) {
        // Rereads all three spinners even while they are hidden; additems always gives the device
        // spinner at least one entry and the other two have fixed arrays, so each has a selected
        // item.
        aList.clear();
        String device = spinner_select_device.getSelectedItem().toString();
        String eventos = spinner_select_eventos.getSelectedItem().toString();
        String tiempo = spinner_select_tiempo.getSelectedItem().toString();
        listaropciones(device, eventos, tiempo);
        // Stop the refreshing indicator
        swipeRefresh.setRefreshing(false);
    }


    /**
     * Fills the device spinner with column 0 of each vehicle row from the database, or with the
     * single entry "sin vehiculo" when there are none.
     */
    public void additems() {

        Spinner spinner = (Spinner) v.findViewById(R.id.Spinner_select_device);

        List<String> list = new ArrayList<String>();
        db = new DatabaseHandler(getActivity());
        ArrayList<ArrayList<String>> valores_vehiculo = db.getvehiculoDetails();
        String[] items = new String[valores_vehiculo.size()];
        if (valores_vehiculo.size() != 0) {
            for (int i = 0; i < valores_vehiculo.size(); i++) {
                String modelo = valores_vehiculo.get(i).get(0);

                list.add(modelo);
                items[i] = modelo;

            }
        } else {
            list.add("sin vehiculo");
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);


    }

    /**
     * Each row from getdatohistorico must have at least ten columns: vehicle, clave, tipo, speed,
     * direction, latitude, longitude, fecha, event type and time, read by position.
     */
    public void listaropciones(String opciones_device_historico, String opciones_device_eventos, String opciones_device_tiempo) {

        db = new DatabaseHandler(getActivity());


        aList = new ArrayList<HashMap<String, String>>();

        ArrayList<ArrayList<String>> valores_tabla = db.getdatohistorico(opciones_device_historico, opciones_device_eventos, opciones_device_tiempo);


        if (valores_tabla.size() != 0) {
            for (int i = 0; i < valores_tabla.size(); i++) {

                String vehiculo = valores_tabla.get(i).get(0);
                String clave = valores_tabla.get(i).get(1);
                String tipo = valores_tabla.get(i).get(2);
                String velocidad = valores_tabla.get(i).get(3);
                String direccion = valores_tabla.get(i).get(4);
                String latitud = valores_tabla.get(i).get(5);
                String longitud = valores_tabla.get(i).get(6);
                String fecha = valores_tabla.get(i).get(7);
                // Lowercased so the switch matches regardless of case, for example "Alarma"
                // becomes "alarma" and selects FLAG 1.
                String type = valores_tabla.get(i).get(8).toLowerCase();
                String date_time = valores_tabla.get(i).get(9);
                //HISTORICO DE NOTIFICACIONES
                int FLAG = 0;
                // Any other type, such as "otro", leaves FLAG at 0 and shows the no-reports icon
                // while still being listed.
                switch (type) {
                    case "alarma":
                        FLAG = 1;
                        break;
                    case "posicion":
                        FLAG = 2;
                        break;
                    case "info":
                        FLAG = 3;
                        break;

                }
                hm = new HashMap<String, String>();
                hm.put("txt", "" + type);
                // The second line of the row shows fecha, a space, then date_time.
                hm.put("cur", fecha + " " + date_time);
                // Stored as a string because SimpleAdapter binds string values; for an ImageView
                // it treats a numeric string as a drawable resource id.
                hm.put("flag", Integer.toString(flags[FLAG]));
                hm.put("lat", latitud);
                hm.put("log", longitud);
                hm.put("tipo", tipo);
                hm.put("tipo_msj", type);
                hm.put("data_time", date_time);
                hm.put("clave", clave);
                aList.add(hm);
            }
        } else {
            // Placeholder row; its txt value "SIN HISTORICO" is the marker ventana_click and
            // ventana_click_long check to ignore taps on it, and it has no data_time key.
            hm = new HashMap<String, String>();
            hm.put("txt", "SIN HISTORICO");
            hm.put("cur", "Presiona buscar y selecciona el vehiculo");
            hm.put("flag", Integer.toString(flags[0]));
            hm.put("lat", "");
            hm.put("log", "");
            hm.put("tipo", "");
            hm.put("tipo_msj", "");
            hm.put("clave", "");


            aList.add(hm);
        }

        // Only the first three keys pair with the three view ids in to; SimpleAdapter binds as
        // many entries as to holds, so the other keys just travel in the map for the click
        // handlers.
        String[] from = {"flag", "txt", "cur", "lat", "log", "tipo", "tipo_msj", "data_time", "clave"};
        int[] to = {R.id.flag, R.id.txt, R.id.cur};

        final ListView list = (ListView) v.findViewById(R.id.listview_historico);
        SimpleAdapter simp = new SimpleAdapter(getActivity().getBaseContext(),
                aList, R.layout.listview_layout, from, to);
        list.setAdapter(simp);


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The item is the HashMap built above for that position in aList.
                Map o = (Map) list.getItemAtPosition(position);
                String titulo = (String) o.get("txt");
                String mensaje = (String) o.get("cur");
                String lat = (String) o.get("lat");
                String log = (String) o.get("log");
                String data_time = (String) o.get("data_time");
                String tipo = (String) o.get("tipo");
                String tipo_msj = (String) o.get("tipo_msj");
                // The fifth argument is the lowercased event type and the sixth the tipo column,
                // matching ventana_click's type and tipo parameters.
                ventana_click(titulo, mensaje, lat, log, tipo_msj, tipo, data_time);

            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                                            public boolean onItemLongClick(AdapterView<?> parent, View v,
                                                                           int position, long id) {
                                                Map o = (Map) list.getItemAtPosition(position);
                                                String titulo = (String) o.get("txt");
                                                String mensaje = (String) o.get("cur");
                                                String clave = (String) o.get("clave");
                                                String data_time = (String) o.get("data_time");
                                                ventana_click_long(titulo, mensaje, clave, data_time);
                                                // Returning true consumes the long press, so no
                                                // ordinary click fires after it.
                                                return true;
                                            }
                                        }

        );
    }

    /**
     * Only alarma and posicion rows open the map; every other type shows a toast, and the
     * placeholder row does nothing.
     */
    public void ventana_click(String titulo, String mensaje, String lat, String log, String type, String tipo, String date_time) {

        boolean vista_mapa = false;
        if (titulo.equals("SIN HISTORICO")) {

        } else {
            switch (type) {
                case "alarma":
                    vista_mapa = true;
                    break;
                case "posicion":
                    vista_mapa = true;
                    break;
                default:
                    Toast.makeText(getActivity(), "Este evento no se puede ver en mapa, solo los de posicion y alerta", Toast.LENGTH_LONG).show();
                    break;
            }

            if (vista_mapa == true) {
                // The map activity receives the coordinates as the original strings plus the row's
                // text, type, vehicle tipo and time.
                Intent i = new Intent().setClass(getActivity(), actity_notificacion_mapa.class);
                i.putExtra("lat", lat);
                i.putExtra("log", log);
                i.putExtra("mensaje", mensaje);
                i.putExtra("name", titulo);
                i.putExtra("tipo", type);
                i.putExtra("tipo_vehiculo", tipo);
                i.putExtra("date_time", date_time);
                startActivity(i);
            }
        }
    }

    /**
     * Ignores the placeholder row; any other row goes to the key prompt before deletion.
     */
    public void ventana_click_long(String titulo, String mensaje, String clave, String data_time) {
        if (titulo.equals("SIN HISTORICO")) {

        } else {
            digitar_clave(titulo, mensaje, clave, data_time);
        }
    }

    /**
     * The entered text must equal clave exactly as a string; on a match the record keyed by
     * data_time is deleted and a refresh is started, which reloads the list about three seconds
     * later.
     */
    public void digitar_clave(String titulo, String mensaje, final String clave, final String data_time) {

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setIcon(R.mipmap.ic_password);
        // data_time is appended directly to the title with no separating space.
        alert.setTitle("BORRAR REGISTRO DE LA FECHA" + data_time);
        alert.setMessage("Digite la clave para borrar el registro");
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        alert.setView(input);
        // The number-only, masked input accepts at most four characters, so only a clave of four
        // characters or fewer can ever match.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                final Editable value = input.getText();
                if (value.toString().equals(clave)) {
                    // Shows the progress view in the action bar; onPostExecute clears it once the
                    // reload finishes.
                    setRefreshActionButtonState(true);
                    // Uses the db field set by the most recent additems or listaropciones call.
                    db.borrarregistro(data_time);
                    initiateRefresh();
                    Toast.makeText(getActivity(), "REGISTRO BORRADO" + data_time, Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getActivity(), "CLAVE ERRADA", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The empty handler just lets the dialog close without deleting anything.
        alert.setNegativeButton("CANCELAR",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        alert.show();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_filtrar) {
            // A label of "Filtrar" means the spinners are showing, so this click reads them, hides
            // them, reloads the list and switches the label to "Buscar"; any other label reveals
            // them instead.
            if (btn_filtrar.getText().equals("Filtrar")) {
                String opciones_device_historico = spinner_select_device.getSelectedItem().toString();
                String opciones_device_evento = spinner_select_eventos.getSelectedItem().toString();
                String opciones_device_tiempo = spinner_select_tiempo.getSelectedItem().toString();

                spinner_select_device.setVisibility(View.GONE);
                spinner_select_eventos.setVisibility(View.GONE);
                spinner_select_tiempo.setVisibility(View.GONE);
                listaropciones(opciones_device_historico, opciones_device_evento, opciones_device_tiempo);
                btn_filtrar.setText("Buscar");
            } else {
                // Reloading the device spinner here picks up vehicles stored since the last load
                // and resets its selection to the first entry.
                additems();
                spinner_select_device.setVisibility(View.VISIBLE);
                spinner_select_eventos.setVisibility(View.VISIBLE);
                spinner_select_tiempo.setVisibility(View.VISIBLE);
                btn_filtrar.setText("Filtrar");
            }
        }

    }

    /**
     * Builds both the closed spinner view and each dropdown row from the row layout, taking label
     * and icon from the outer strings and arr_images arrays rather than from the objects passed to
     * the constructor.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        MyAdapter(Context context, int textViewResourceId,
                  String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        View getCustomView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getActivity().getLayoutInflater();
            // A fresh row is inflated on each call; position must be below 4 to stay inside both
            // arrays.
            View row = inflater.inflate(R.layout.row, parent, false);
            TextView label = (TextView) row.findViewById(R.id.company);
            label.setText(strings[position]);

            ImageView icon = (ImageView) row.findViewById(R.id.image);
            icon.setImageResource(arr_images[position]);

            return row;
        }
    }

    /**
     * Same rendering as MyAdapter but for the date-range choices, reading strings_filtro_fecha and
     * arr_images_filtro_fecha.
     */
    public class MyAdapter_filtro_fecha extends ArrayAdapter<String> {

        MyAdapter_filtro_fecha(Context context, int textViewResourceId,
                               String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        private View getCustomView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getActivity().getLayoutInflater();
            // position must be below 7 to stay inside both date arrays.
            View row = inflater.inflate(R.layout.row, parent, false);
            TextView label = (TextView) row.findViewById(R.id.company);
            label.setText(strings_filtro_fecha[position]);

            ImageView icon = (ImageView) row.findViewById(R.id.image);
            icon.setImageResource(arr_images_filtro_fecha[position]);

            return row;
        }
    }

    /**
     * Class with a dummy task to demonstrate SwipeRefreshLayout
     */
    private class DummyBackgroundTask extends AsyncTask<Void, Void, List<String>> {

        /**
         * The background step only waits this long and returns null, so onRefreshComplete always
         * receives null as its result.
         */
        static final int TASK_DURATION = 3 * 1000; // 3 seconds

        @Override
        protected List<String> doInBackground(Void... params) {
            // Sleep for a small amount of time to simulate a background-task
            try {
                // Runs off the UI thread; if interrupted, the trace is printed and the task still
                // finishes and triggers the reload.
                Thread.sleep(TASK_DURATION);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            super.onPostExecute(result);

            // Tell the Fragment that the refresh has completed, unless it has left its activity
            if (isAdded()) {
                // Reloads the list first, then replaces the progress view with the normal refresh
                // icon.
                onRefreshComplete(result);
                setRefreshActionButtonState(false);
            }
        }

    }

    /**
     * true puts the progress layout in the refresh item's place, false restores the item's own
     * icon; it does nothing before the menu exists or when the item is absent.
     */
    public void setRefreshActionButtonState(final boolean refreshing) {

        if (menu != null) {
            final MenuItem refreshItem = menu.findItem(R.id.menu_menuRefresh);
            if (refreshItem != null) {
                if (refreshing) {
                    refreshItem.setActionView(R.layout.layout_action_progress_bar);
                } else {

                    refreshItem.setActionView(null);
                }
            }
        }
    }

    //ACTION BAR
    @Override
    public void onCreateOptionsMenu(Menu mymenu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(mymenu, menuInflater);
        // Kept so setRefreshActionButtonState can find the refresh item later.
        menu = mymenu;
        menu.clear();//BORRAR ITEMS DE ACTION BAR DE FRAGMENT ACTUAL PARA QUE NO SE REPITA

        // Gets a MenuInflater with the ActionBar plugged in
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_historico, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // Opens the history map screen with no extras.
            case R.id.action_ver_en_mapa:
                // VerMapaHistorico shows the rows listaropciones put in aList.
                startActivity(new Intent(getActivity(), com.rentevex.track.VerMapaHistorico.class));
                return true;
            case R.id.menu_menuRefresh:
                // Shows the progress view before starting the task; the task's onPostExecute turns
                // it off after the reload.
                setRefreshActionButtonState(true);
                initiateRefresh();
                return true;

            default:
                break;
        }

        // Returning false leaves items this fragment does not handle to other menu handlers.
        return false;
    }
}
