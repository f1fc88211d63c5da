// Stand-in for Google Maps (Play services, not on these machines): keeps what the code adds and draws nothing.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static void initialize(Context context) {
    }
}
