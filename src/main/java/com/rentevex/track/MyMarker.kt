/*
 * Read-only holder for a point's labels, icon names and coordinates.
 */
package com.rentevex.track

class MyMarker(val label: String?, val subtitulo: String?, val subtitulo2: String?, val icon: String?, val latitude: Double, val longitude: Double, val iconoMapa: String)
