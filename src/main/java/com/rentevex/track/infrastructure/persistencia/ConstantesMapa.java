/*
 * Public static latitude, longitude and height values shared as map constants.
 */
package com.rentevex.track.infrastructure.persistencia;

public class ConstantesMapa {

    public static Double LATITUD = 7.495171;
    public static Double LONGITUD = -78.659364;
    public static Float ALTURA=3.0f;

}
