// Stand-in for Fabric (crash reporting, not served): starting it with a kit reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
