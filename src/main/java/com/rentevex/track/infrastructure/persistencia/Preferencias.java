/*
 * Wraps SharedPreferences access for the registration marker, user id, email and rate flag,
 * opening the preferences afresh on every call and committing each write synchronously.
 */
package com.rentevex.track.infrastructure.persistencia;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentevex.track.utils.PreferenceUtility;

/**
 * Accessors read or write the private "HMPrefs" SharedPreferences file through the stored Context;
 * the user's id and email are read from PreferenceUtility, where login stores them.
 */
public class Preferencias {

    /**
     * Used for every lookup for as long as this object lives, so whichever Context the caller
     * passes stays referenced here.
     */
    private Context mContext;
    private final String SHARED_PREFS_FILE = "HMPrefs";
    private final String N_registro = "n_registro";
    private final String USER_ID = "USER_ID";
    private final String N_email = "n_email";
    private final String mRate = "mRate";


    public Preferencias(Context context) {
        this.mContext = context;
    }

    private SharedPreferences getSettings() {
        return mContext.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
    }

    public String getN_registro() {
        // Returns "NO" when nothing has been stored yet, so callers test for that marker rather
        // than null.
        return getSettings().getString(N_registro, "NO");
    }

    public void setN_registrol(String contacto) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(N_registro, contacto);
        // commit() writes before returning; its boolean success result is ignored.
        editor.commit();
    }

    public int getIdUser() {
        return new PreferenceUtility(mContext).getUserId();
    }

    /**
     * Writes the USER_ID key of HMPrefs; getIdUser does not read this key but asks
     * PreferenceUtility.
     */
    public void setIdUser(int contacto) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putInt(USER_ID, contacto);
        editor.commit();
    }

    public String getN_email() {
        return new PreferenceUtility(mContext).getEmail();
    }

    public void setN_email(String contacto) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(N_email, contacto);
        editor.commit();
    }


    public void setMRate(boolean avisos) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean(mRate, avisos);
        editor.commit();
    }

    public boolean getMRate() {
        // Defaults to false when the flag has never been set.
        return getSettings().getBoolean(mRate, false);
    }

}
