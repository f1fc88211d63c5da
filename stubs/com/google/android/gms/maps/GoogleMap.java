// Stand-in for Google Maps (Play services, not on these machines): keeps what the code adds and draws nothing.
package com.google.android.gms.maps;

import android.view.View;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public final List<Marker> markers = new ArrayList<>();
    public final List<Circle> circles = new ArrayList<>();
    /** Camera moves and animations, in order. */
    public final List<CameraUpdate> cameraUpdates = new ArrayList<>();
    /** The open info window's view, or null. */
    public View infoWindow;
    private final UiSettings uiSettings = new UiSettings();
    private float zoom = 2;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener mapClickListener;
    private OnMarkerDragListener markerDragListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        // This projection maps to pixels of the whole world at the current zoom and ignores the
        // camera target, while a real map's Projection works in screen coordinates of the visible
        // map.
        return new Projection(zoom);
    }

    public void moveCamera(CameraUpdate update) {
        cameraUpdates.add(update);
        // A bounds update leaves the zoom unchanged here, whereas a real map changes its zoom to
        // fit the bounds.
        if (update.zoom != null) zoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public void clear() {
        markers.clear();
        circles.clear();
        infoWindow = null;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    /** Opens the marker's info window (Marker.showInfoWindow), built by the adapter. */
    public void showInfoWindow(Marker marker) {
        View v = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        infoWindow = v != null || infoWindowAdapter == null ? v : infoWindowAdapter.getInfoContents(marker);
    }

    /** Test access: a tap on the map at point. */
    public void click(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }
}
