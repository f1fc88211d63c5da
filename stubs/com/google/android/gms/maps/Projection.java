// Stand-in for Google Maps (Play services, not on these machines): keeps what the code adds and draws nothing.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.LatLng;

/** Web Mercator pixels of the whole world at the map's zoom. */
public final class Projection {
    private final double size;

    Projection(float zoom) {
        size = 256 * Math.pow(2, zoom);
    }

    public Point toScreenLocation(LatLng p) {
        double s = Math.sin(Math.toRadians(p.latitude));
        return new Point((int) Math.round((p.longitude + 180) / 360 * size),
                (int) Math.round((0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size));
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * p.y / size)))), p.x / size * 360 - 180);
    }
}
