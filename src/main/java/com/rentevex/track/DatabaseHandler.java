/*
 * Keeps a local SQLite record of tracked vehicles, keyed by the vehicle's phone number (celular),
 * plus four side tables holding message history, a geofence, SOS numbers and speed-alert settings
 * for each vehicle. addVehiculo writes the vehicle row together with default rows in the three
 * settings tables, so the get_ and edit_ methods for those tables find a row to read or update.
 * editVehiculo and borrarvehiculo keep all five tables in step by matching on the old number. Each
 * method opens the database and closes it before returning, so no connection is held between
 * calls.
 */
package com.rentevex.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Name
    private static final String DATABASE_NAME = "el_solutions.db";

    // TABLAS
    private static final String TABLE_NAME = "vehiculos";
    private static final String TABLE_HISTORICO = "historico";
    private static final String TABLE_GEOCERCA = "geocercas";
    private static final String TABLE_SOS = "tabla_sos";
    private static final String TABLE_VELOCIDAD = "velocidad";


    /**
     * Raising this number makes Android call onUpgrade on the next open, which drops and recreates
     * every table.
     */
    private static final int DATABASE_VERSION = 26;
    // Vehiculos Columnas
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_MSJ = "msj";
    private static final String KEY_CELULAR = "celular";

    private static final String KEY_CLAVE = "clave";
    private static final String KEY_TIPO = "tipo";
    private static final String KEY_DEVICE = "device";
    /**
     * In the vehiculos table this column holds the IMEI written by updateimei and read back by
     * getdato_vehiculo, not a creation time.
     */
    private static final String KEY_CREATED_AT = "created_at";

    private static final String KEY_NOT1 = "not1";
    private static final String KEY_NOT2 = "not2";

    //   LATITUD LONGITUD DE TABLA HISTORICO
    private static final String KEY_LAT = "lat";
    private static final String KEY_LOG = "log";

    private static final String KEY_TIPO_MSJ = "tipo_msj";
    /**
     * Dates are stored as text in yyyy-MM-dd HH:mm:ss form, so the >= filters in getdatohistorico
     * compare them as strings and work because every field is fixed-width and zero-padded.
     */
    private static final String DATE_TIME = "date_time";


    // TABLA GEOCERCA
    private static final String KEY_RADIO = "radio";
    private static final String KEY_CONFIGURACION = "configuracion";

    // TABLA SOS
    private static final String KEY_SOS1 = "sos1";
    private static final String KEY_SOS2 = "sos2";
    private static final String KEY_SOS3 = "sos3";
    private static final String KEY_SOS_CENTRAL = "sos_central";

    //TABLA VELOCIDAD
    private static final String KEY_ON_OFF_VELOCIDAD = "on_off_velocidad";
    private static final String KEY_TIEMPO_VELOCIDAD = "tiempo_velocidad";
    private static final String KEY_MAXIMA_VELOCIDAD = "maxima_velocidad";


    Context contexbd;
    SQLiteDatabase mDataBase;
    private static String DB_PATH = "/data/data/com.rentevex.track/databases/";

    /**
     * The database file and schema version go to the helper, which creates or upgrades the tables
     * lazily on the first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.contexbd = context;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column order here fixes the cursor indexes used by the readers: 0 id, 1 name, 2
        // clave, 3 tipo, 4 device, 5 celular, 6 created_at, 7 not1, 8 not2; celular is not unique,
        // so repeated numbers give repeated rows.
        String CREATE_TABLE_VEHICULOS = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_CLAVE + " TEXT," + KEY_TIPO + " TEXT," + KEY_DEVICE + " TEXT," + KEY_CELULAR + " TEXT," + KEY_CREATED_AT + " TEXT," + KEY_NOT1 + " TEXT," + KEY_NOT2 + " TEXT" + ")";
        db.execSQL(CREATE_TABLE_VEHICULOS);

        // AUTOINCREMENT keeps ids from being reused after deletes, so ordering by historico.id
        // DESC gives the most recently inserted message first.
        String CREATE_TABLE_HISTORICO = "CREATE TABLE " + TABLE_HISTORICO + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_CELULAR + " TEXT," + KEY_LAT + " TEXT," + KEY_LOG + " TEXT," + KEY_MSJ + " TEXT," + KEY_TIPO_MSJ + " TEXT," + DATE_TIME + " DATETIME" + ")";
        db.execSQL(CREATE_TABLE_HISTORICO);

        // The geocercas, tabla_sos and velocidad tables hold one settings row per vehicle, linked
        // to vehiculos only by matching celular text; there is no foreign key.
        String CREATE_TABLE_GEOCERCAS = "CREATE TABLE " + TABLE_GEOCERCA + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CELULAR + " TEXT," + KEY_LAT + " TEXT," + KEY_LOG + " TEXT," + KEY_RADIO + " TEXT," + KEY_CONFIGURACION + " TEXT" + ")";
        db.execSQL(CREATE_TABLE_GEOCERCAS);

        String CREATE_TABLE_SOS = "CREATE TABLE " + TABLE_SOS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CELULAR + " TEXT," + KEY_SOS1 + " TEXT," + KEY_SOS2 + " TEXT," + KEY_SOS3 + " TEXT," + KEY_SOS_CENTRAL + " TEXT" + ")";
        db.execSQL(CREATE_TABLE_SOS);

        String CREATE_TABLE_VELOCIDAD = "CREATE TABLE " + TABLE_VELOCIDAD + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CELULAR + " TEXT," + KEY_ON_OFF_VELOCIDAD + " TEXT," + KEY_TIEMPO_VELOCIDAD + " TEXT," + KEY_MAXIMA_VELOCIDAD + " TEXT" + ")";
        db.execSQL(CREATE_TABLE_VELOCIDAD);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Any version increase drops all five tables, so stored vehicles, history and settings are
        // lost, and onCreate then rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORICO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GEOCERCA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SOS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VELOCIDAD);
        onCreate(db);

    }

    /**
     * Stores the IMEI in the created_at column of every vehicle row whose celular matches; no rows
     * change when the number is unknown.
     */
    public void updateimei(String celular, String imei) {
        SQLiteDatabase db = this.getWritableDatabase();
        String strSQL = "UPDATE " + TABLE_NAME + " SET " + KEY_CREATED_AT + " = ?  WHERE " + KEY_CELULAR + " = ?";
        db.execSQL(strSQL, new Object[]{imei, celular});
        db.close();
    }

    /**
     * Must be the only way a vehicle is added, because it also inserts the default geofence, SOS
     * and speed rows that the get_ and edit_ methods for those tables rely on.
     */
    public void addVehiculo(String name, String celular, String clave, String tipo, String device, String not1, String not2) {
        // Names are saved uppercase, so getdatohistorico, which matches on name, only finds rows
        // when given the uppercase form; a null name throws here before anything is written.
        name = name.toUpperCase();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_CLAVE, clave);
        values.put(KEY_TIPO, tipo);
        values.put(KEY_DEVICE, device);
        values.put(KEY_CELULAR, celular);
        values.put(KEY_NOT1, not1);
        values.put(KEY_NOT2, not2);


        // The four inserts run separately without a transaction, so a failure part way leaves the
        // earlier rows in place.
        db.insert(TABLE_NAME, null, values);

        // Default geofence: zero latitude and longitude, a 200mts radius and ent/sal
        // configuration; SOS numbers start empty and the speed alert starts on at 100 km/h after
        // 20 seconds.
        ContentValues values2 = new ContentValues();
        values2.put(KEY_CELULAR, celular);
        values2.put(KEY_LAT, "0");
        values2.put(KEY_LOG, "0");
        values2.put(KEY_RADIO, "200mts");
        values2.put(KEY_CONFIGURACION, "ent/sal");
        db.insert(TABLE_GEOCERCA, null, values2);

        ContentValues values3 = new ContentValues();
        values3.put(KEY_CELULAR, celular);
        values3.put(KEY_SOS1, "");
        values3.put(KEY_SOS2, "");
        values3.put(KEY_SOS3, "");
        values3.put(KEY_SOS_CENTRAL, "");
        db.insert(TABLE_SOS, null, values3);

        ContentValues values4 = new ContentValues();
        values4.put(KEY_CELULAR, celular);
        values4.put(KEY_ON_OFF_VELOCIDAD, "on");
        values4.put(KEY_TIEMPO_VELOCIDAD, "20 seg");
        values4.put(KEY_MAXIMA_VELOCIDAD, "100 km/h");
        db.insert(TABLE_VELOCIDAD, null, values4);

        db.close();
    }

    /**
     * Finds rows by the previous number celular_ant and rewrites the vehicle fields, then moves
     * every dependent table to the new number so history and settings stay attached.
     */
    public void editVehiculo(String celular_ant, String name, String celular, String clave, String tipo, String device, String not1, String not2) {
        name = name.toUpperCase();
        SQLiteDatabase db = this.getWritableDatabase();
        String strSQL1 = "UPDATE " + TABLE_NAME + " SET " + KEY_NAME + "= ? , " + KEY_CELULAR + " = ? , " + KEY_CLAVE + " = ? , " + KEY_TIPO + " = ? , " + KEY_DEVICE + " = ?  , " + KEY_NOT1 + " = ? , " + KEY_NOT2 + " = ? WHERE " + KEY_CELULAR + " = ?";
        db.execSQL(strSQL1, new Object[]{name, celular, clave, tipo, device, not1, not2, celular_ant});
        // If these updates were skipped, a changed number would orphan the old history and
        // settings rows, and the get_ methods would return empty maps for the new number.
        String strSQL2 = "UPDATE " + TABLE_HISTORICO + " SET " + KEY_CELULAR + "= ? WHERE " + KEY_CELULAR + " = ?";
        db.execSQL(strSQL2, new Object[]{celular, celular_ant});
        String strSQL3 = "UPDATE " + TABLE_SOS + " SET " + KEY_CELULAR + "= ? WHERE " + KEY_CELULAR + " = ?";
        db.execSQL(strSQL3, new Object[]{celular, celular_ant});
        String strSQL4 = "UPDATE " + TABLE_GEOCERCA + " SET " + KEY_CELULAR + "= ? WHERE " + KEY_CELULAR + " = ?";
        db.execSQL(strSQL4, new Object[]{celular, celular_ant});
        String strSQL5 = "UPDATE " + TABLE_VELOCIDAD + " SET " + KEY_CELULAR + "= ? WHERE " + KEY_CELULAR + " = ?";
        db.execSQL(strSQL5, new Object[]{celular, celular_ant});

        db.close();
    }

    /**
     * Appends one message; created_at goes into the date_time column and should follow the
     * yyyy-MM-dd HH:mm:ss form so the period filters and ordering compare correctly.
     */
    public void addhistorico(String celular, String latitud, String longitud, String msj, String tipo_msj, String created_at) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CELULAR, celular);
        values.put(KEY_LAT, latitud);
        values.put(KEY_LOG, longitud);
        values.put(KEY_MSJ, msj);
        values.put(KEY_TIPO_MSJ, tipo_msj);
        values.put(DATE_TIME, created_at);
        db.insert(TABLE_HISTORICO, null, values);
        db.close();
    }

    /**
     * Returns one inner list per vehicle in table order, holding columns 1 to 8: name, clave,
     * tipo, device, celular, created_at (the IMEI), not1, not2; an empty table gives an empty
     * list.
     */
    public ArrayList<ArrayList<String>> getvehiculoDetails() {
        ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
        String selectQuery = "SELECT  *  FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty result, which skips the loop without reading any
        // column.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                ArrayList<String> valor = new ArrayList<String>();
                valor.add(cursor.getString(1));
                valor.add(cursor.getString(2));
                valor.add(cursor.getString(3));
                valor.add(cursor.getString(4));
                valor.add(cursor.getString(5));
                valor.add(cursor.getString(6));
                valor.add(cursor.getString(7));
                valor.add(cursor.getString(8));
                list.add(valor);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Joins each vehicle with its history rows by celular, keeps only the vehicle whose name
     * equals name, and narrows the result by message type and by age before returning newest
     * first.
     */
    public ArrayList<ArrayList<String>> getdatohistorico(final String name, final String classify, final String period) {
        String selectQuery = "SELECT  " + TABLE_NAME + ".*," + TABLE_HISTORICO + ".*  FROM " + TABLE_HISTORICO + "," + TABLE_NAME + "   WHERE " + TABLE_NAME + "." + KEY_CELULAR + "=" + TABLE_HISTORICO + "." + KEY_CELULAR + " AND " + TABLE_NAME + "." + KEY_NAME + " = ?";
        // Alarma, Posicion and Info map to the stored lowercase types; any other classify value
        // adds no type filter, so every message type is returned.
        switch (classify) {
            case "Alarma":
                selectQuery = selectQuery + " AND " + TABLE_HISTORICO + "." + KEY_TIPO_MSJ + " = 'alarma'";
                break;
            case "Posicion":
                selectQuery = selectQuery + " AND " + TABLE_HISTORICO + "." + KEY_TIPO_MSJ + " = 'posicion'";
                break;
            case "Info":
                selectQuery = selectQuery + " AND " + TABLE_HISTORICO + "." + KEY_TIPO_MSJ + " = 'info'";
                break;
        }
        // Each period keeps rows from midnight of today minus that many days onward; Ayer uses one
        // day, so today's rows are included too, and any other value adds no date filter.
        switch (period) {
            case "Hoy":
                selectQuery = selectQuery + " AND " + TABLE_HISTORICO + "." + DATE_TIME + " >= '" + obtener_fecha(0) + "'";
                break;
            case "Ayer":
                selectQuery = selectQuery + " AND " + TABLE_HISTORICO + "." + DATE_TIME + " >= '" + obtener_fecha(1) + "'";
                break;
            case "Ultimos 7 dias":
                selectQuery = selectQuery + " AND " + TABLE_HISTORICO + "." + DATE_TIME + " >= '" + obtener_fecha(7) + "'";
                break;
            case "Ultimo mes":
                selectQuery = selectQuery + " AND " + TABLE_HISTORICO + "." + DATE_TIME + " >= '" + obtener_fecha(30) + "'";
                break;
            case "Ultimos 2 meses":
                selectQuery = selectQuery + " AND " + TABLE_HISTORICO + "." + DATE_TIME + " >= '" + obtener_fecha(60) + "'";
                break;
            case "Ultimos 3 meses":
                selectQuery = selectQuery + " AND " + TABLE_HISTORICO + "." + DATE_TIME + " >= '" + obtener_fecha(90) + "'";
                break;
        }
        // Sorting by history id puts the newest inserted message first, whatever its date_time
        // text says.
        selectQuery = selectQuery + " ORDER BY " + TABLE_HISTORICO + ".id DESC";
        ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Only the name is bound as a parameter; the type and date literals come from fixed
        // strings and obtener_fecha.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(name)});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                ArrayList<String> valor = new ArrayList<String>();
                // Join indexes: 0 to 8 are the vehiculos columns and 9 to 15 the historico ones,
                // so each row holds name, clave, tipo, device, celular, then lat, log, msj,
                // tipo_msj and date_time.
                valor.add(cursor.getString(1));
                valor.add(cursor.getString(2));
                valor.add(cursor.getString(3));
                valor.add(cursor.getString(4));
                valor.add(cursor.getString(5));
                valor.add(cursor.getString(11));
                valor.add(cursor.getString(12));
                valor.add(cursor.getString(13));
                valor.add(cursor.getString(14));
                valor.add(cursor.getString(15));
                list.add(valor);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return list;
    }


    /**
     * Same joined layout as getdatohistorico but matched on celular and limited to alarma and
     * posicion messages, the types that carry a location.
     */
    public ArrayList<ArrayList<String>> get_ultima_position(final String celular) {
        String selectQuery = "SELECT  " + TABLE_NAME + ".* , " + TABLE_HISTORICO + ".*  FROM " + TABLE_HISTORICO + "," + TABLE_NAME + "  WHERE " + TABLE_NAME + "." + KEY_CELULAR + "=" + TABLE_HISTORICO + "." + KEY_CELULAR + " AND " + TABLE_NAME + "." + KEY_CELULAR + " = ?";
        selectQuery = selectQuery + " AND (historico.tipo_msj='alarma' OR historico.tipo_msj='posicion') ";
        // Orders by the stored date_time text rather than insertion id, so a message inserted late
        // with an earlier time sorts below newer ones; callers wanting the last position take
        // element 0 of a non-empty list.
        selectQuery = selectQuery + " ORDER BY " + TABLE_HISTORICO + "." + DATE_TIME + " DESC";

        ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
        ArrayList<String> valor = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(celular)});

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                valor = new ArrayList<String>();
                valor.add(cursor.getString(1));
                valor.add(cursor.getString(2));
                valor.add(cursor.getString(3));
                valor.add(cursor.getString(4));
                valor.add(cursor.getString(5));
                valor.add(cursor.getString(11));
                valor.add(cursor.getString(12));
                valor.add(cursor.getString(13));
                valor.add(cursor.getString(14));
                valor.add(cursor.getString(15));
                list.add(valor);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns all of the vehicle's history, every message type, in the same ten-field layout,
     * newest inserted first.
     */
    public ArrayList<ArrayList<String>> get_ultimo_reporte(final String celular) {
        String selectQuery = "SELECT  " + TABLE_NAME + ".* , " + TABLE_HISTORICO + ".*  FROM " + TABLE_HISTORICO + "," + TABLE_NAME + "  WHERE " + TABLE_NAME + "." + KEY_CELULAR + "=" + TABLE_HISTORICO + "." + KEY_CELULAR + " AND " + TABLE_NAME + "." + KEY_CELULAR + " = ?";
        selectQuery = selectQuery + " ORDER BY " + TABLE_HISTORICO + ".id DESC";

        ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
        ArrayList<String> valor = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(celular)});

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                valor = new ArrayList<String>();
                valor.add(cursor.getString(1));
                valor.add(cursor.getString(2));
                valor.add(cursor.getString(3));
                valor.add(cursor.getString(4));
                valor.add(cursor.getString(5));
                valor.add(cursor.getString(11));
                valor.add(cursor.getString(12));
                valor.add(cursor.getString(13));
                valor.add(cursor.getString(14));
                valor.add(cursor.getString(15));
                list.add(valor);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return list;
    }


    /**
     * Like get_ultimo_reporte but keeps only posicion messages, newest inserted first.
     */
    public ArrayList<ArrayList<String>> getUltimoReporteMiPosicion(final String celular) {
        String selectQuery = "SELECT  " + TABLE_NAME + ".* , " + TABLE_HISTORICO + ".*  FROM " + TABLE_HISTORICO + "," + TABLE_NAME + "  WHERE " + TABLE_NAME + "." + KEY_CELULAR + "=" + TABLE_HISTORICO + "." + KEY_CELULAR + " AND " + TABLE_NAME + "." + KEY_CELULAR + " = ?";
        selectQuery = selectQuery + " AND (" + TABLE_HISTORICO + "." + KEY_TIPO_MSJ + " = 'posicion'" + " OR " + TABLE_HISTORICO + "." + KEY_TIPO_MSJ + " = 'posicion')";
        selectQuery = selectQuery + " ORDER BY " + TABLE_HISTORICO + ".id DESC";
        ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
        ArrayList<String> valor = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(celular)});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                valor = new ArrayList<String>();
                valor.add(cursor.getString(1));
                valor.add(cursor.getString(2));
                valor.add(cursor.getString(3));
                valor.add(cursor.getString(4));
                valor.add(cursor.getString(5));
                valor.add(cursor.getString(11));
                valor.add(cursor.getString(12));
                valor.add(cursor.getString(13));
                valor.add(cursor.getString(14));
                valor.add(cursor.getString(15));
                list.add(valor);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Removes the vehicle and every row in the four dependent tables that share its number; each
     * DELETE is a separate statement with no transaction around them.
     */
    public void borrarvehiculo(final String num_celular) {
        SQLiteDatabase db = this.getReadableDatabase();
        String remove_vehiculo = "DELETE FROM " + TABLE_NAME + " WHERE " + KEY_CELULAR + " = ?";
        String remove_historico = "DELETE FROM " + TABLE_HISTORICO + " WHERE " + KEY_CELULAR + " = ?";
        String remove_geocerca = "DELETE FROM " + TABLE_GEOCERCA + " WHERE " + KEY_CELULAR + " = ?";
        String remove_velocidad = "DELETE FROM " + TABLE_VELOCIDAD + " WHERE " + KEY_CELULAR + " = ?";
        String remove_tableSos = "DELETE FROM " + TABLE_SOS + " WHERE " + KEY_CELULAR + " = ?";
        Object[] args = new Object[]{num_celular};
        db.execSQL(remove_vehiculo, args);
        db.execSQL(remove_historico, args);
        db.execSQL(remove_geocerca, args);
        db.execSQL(remove_velocidad, args);
        db.execSQL(remove_tableSos, args);

        db.close();
    }

    /**
     * Deletes history rows by exact date_time text, so every message with that same timestamp is
     * removed, across all vehicles.
     */
    public void borrarregistro(final String created_at) {
        SQLiteDatabase db = this.getReadableDatabase();
        String remove = "DELETE FROM " + TABLE_HISTORICO + " WHERE " + DATE_TIME + " = ?";
        db.execSQL(remove, new Object[]{created_at});
        db.close();
    }

    /**
     * Returns the first geofence row for the number under the keys celular, latitud, longitud,
     * radio and configuracion; an unknown number gives an empty map rather than null.
     */
    public HashMap<String, String> get_geocerca(final String num_celular) {
        HashMap<String, String> map = new HashMap<>();
        String selectQuery = "SELECT  * FROM " + TABLE_GEOCERCA + " WHERE " + KEY_CELULAR + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(num_celular)});
        // Move to first row
        cursor.moveToFirst();
        // The count check guards the column reads, since moveToFirst on an empty cursor leaves it
        // with no row to read.
        if (cursor.getCount() > 0) {
            map.put("celular", cursor.getString(1));
            map.put("latitud", cursor.getString(2));
            map.put("longitud", cursor.getString(3));
            map.put("radio", cursor.getString(4));
            map.put("configuracion", cursor.getString(5));
        }
        cursor.close();
        db.close();
        return map;
    }

    /**
     * Same pattern as get_geocerca, with keys celular, sos1, sos2, sos3 and sos_central taken from
     * columns 1 to 5.
     */
    public HashMap<String, String> get_sos(final String num_celular) {
        HashMap<String, String> map = new HashMap<>();
        String selectQuery = "SELECT  * FROM " + TABLE_SOS + " WHERE " + KEY_CELULAR + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(num_celular)});
        // Move to first row
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            map.put("celular", cursor.getString(1));
            map.put("sos1", cursor.getString(2));
            map.put("sos2", cursor.getString(3));
            map.put("sos3", cursor.getString(4));
            map.put("sos_central", cursor.getString(5));
        }
        cursor.close();
        db.close();
        return map;
    }


    /**
     * Keys differ from the column names: on_off comes from on_off_velocidad, tiempo_maximo from
     * tiempo_velocidad and velocidad_maxima from maxima_velocidad.
     */
    public HashMap<String, String> get_velocidad(final String num_celular) {
        HashMap<String, String> map = new HashMap<>();
        String selectQuery = "SELECT  * FROM " + TABLE_VELOCIDAD + " WHERE " + KEY_CELULAR + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(num_celular)});
        // Move to first row
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            map.put("celular", cursor.getString(1));
            map.put("on_off", cursor.getString(2));
            map.put("tiempo_maximo", cursor.getString(3));
            map.put("velocidad_maxima", cursor.getString(4));
        }
        cursor.close();
        db.close();
        return map;
    }

    /**
     * Overwrites all four geofence fields of every row for the number; values are stored as given,
     * such as the 200mts radius text, with no parsing.
     */
    public void edit_geocerca(final String num_celular, final String lat, final String log, final String radio, final String conf) {
        SQLiteDatabase db = this.getWritableDatabase();
        String strSQL = "UPDATE " + TABLE_GEOCERCA + " SET " + KEY_LAT + "= ? , " + KEY_LOG + " = ? , " + KEY_RADIO + " = ? , " + KEY_CONFIGURACION + " = ? WHERE " + KEY_CELULAR + " = ?";
        db.execSQL(strSQL, new Object[]{lat, log, radio, conf, num_celular});
        db.close();
    }

    /**
     * Replaces all three SOS numbers and the central number together, so callers must pass the
     * unchanged ones as well.
     */
    public void edit_sos(final String num_celular, final String sos1, final String sos2, final String sos3, final String sos_central) {
        SQLiteDatabase db = this.getWritableDatabase();
        String strSQL = "UPDATE " + TABLE_SOS + " SET " + KEY_SOS1 + "= ? , " + KEY_SOS2 + " = ? , " + KEY_SOS3 + " = ? , " + KEY_SOS_CENTRAL + " = ? WHERE " + KEY_CELULAR + " = ?";
        db.execSQL(strSQL, new Object[]{sos1, sos2, sos3, sos_central, num_celular});
        db.close();
    }

    /**
     * Updates the on/off flag, the time limit and the maximum speed text in one statement for the
     * given number.
     */
    public void edit_velocidad(final String num_celular, final String on_off, final String tiempoMaximo, final String velocidadMasima) {
        SQLiteDatabase db = this.getWritableDatabase();
        String strSQL = "UPDATE " + TABLE_VELOCIDAD + " SET " + KEY_ON_OFF_VELOCIDAD + "= ? , " + KEY_TIEMPO_VELOCIDAD + " = ? , " + KEY_MAXIMA_VELOCIDAD + " = ? WHERE " + KEY_CELULAR + " = ?";
        db.execSQL(strSQL, new Object[]{on_off, tiempoMaximo, velocidadMasima, num_celular});
        db.close();
    }

    /**
     * Reads the IMEI stored by updateimei from the first vehicle row with this number; it returns
     * null when no row matches or the column was never set.
     */
    public String getdato_vehiculo(final String num_celular) {
        String selectQuery = "SELECT " + KEY_CREATED_AT + " FROM " + TABLE_NAME + " WHERE " + KEY_CELULAR + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(num_celular)});
        // Move to first row; null when no vehicle has this celular
        String imei = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        System.out.println("OBTENER IMEI SEGUN  CELULAR" + imei);
        return imei;
    }

    /**
     * Builds the cutoff used by the period filters: Calendar.add rolls month and year as needed,
     * so dias 30 in an early day of a month lands in the previous month.
     */
    public String obtener_fecha(int dias) {
        //  fecha de hoy menos "dias", a las 00:00:00
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -dias);
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String day = sdf.format(cal.getTime());
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM");
        String month = sdf2.format(cal.getTime());
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy");
        String year = sdf3.format(cal.getTime());
        // Result looks like yyyy-MM-dd 00:00:00, matching the stored date_time form, so string >=
        // keeps every row from that midnight onward.
        return year + "-" + month + "-" + day + " 00:00:00";
    }


}
