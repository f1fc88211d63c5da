/*
 * Shared string names for the synchronization, mail and tag services, kept as mutable public
 * static fields.
 */
package com.rentevex.track.infrastructure.persistencia;

public class Constans {

    public static String SERVICE_SINCRONIZACION = "Sincronizacion" ;

    public static String SERVICE_CORREO = "correo" ;

    public static String SERVICE_TAG = "tag" ;

}
