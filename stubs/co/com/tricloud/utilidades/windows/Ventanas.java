// Stand-in for the tricloud utilities library (not served): its indeterminate loading dialog.
package co.com.tricloud.utilidades.windows;

import android.app.Activity;
import android.app.ProgressDialog;

public class Ventanas {

    private ProgressDialog loading;

    public void loadingIndeterminate(Activity activity, String title, String message) {
        stopLoading();
        loading = ProgressDialog.show(activity, title, message, true);
    }

    public void stopLoading() {
        if (loading != null) loading.dismiss();
        loading = null;
    }
}
