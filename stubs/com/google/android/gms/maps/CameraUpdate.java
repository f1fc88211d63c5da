// Stand-in for Google Maps (Play services, not on these machines): keeps what the code adds and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Where the camera goes: a target (zoom null keeps the zoom) or bounds with padding. */
public final class CameraUpdate {
    public final LatLng target;
    public final Float zoom;
    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
