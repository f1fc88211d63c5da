/*
 * Maps a layout to the binding class that serves it, in two steps. getLayoutId turns a root view's
 * tag string into a layout resource id, and returns 0 when the tag is null or unknown.
 * getDataBinder then turns that id into a binding by calling the matching class's bind, which
 * checks the tag again. convertBrIdToString turns a variable id into its name through a fixed
 * table indexed the same way as BR.
 */
package android.databinding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * An unknown layout id falls through the switch to null rather than throwing.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch (layoutId) {
            case com.rentevex.track.R.layout.activity_splash:
                return com.rentevex.track.databinding.ActivitySplashBinding.bind(view, bindingComponent);
            case com.rentevex.track.R.layout.activity_login:
                return com.rentevex.track.databinding.ActivityLoginBinding.bind(view, bindingComponent);
            case com.rentevex.track.R.layout.activity_register:
                return com.rentevex.track.databinding.ActivityRegisterBinding.bind(view, bindingComponent);
            case com.rentevex.track.R.layout.activity_add_device:
                return com.rentevex.track.databinding.ActivityAddDeviceBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * Returns null for every layout id.
     */
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The hash code only picks a candidate. The equals check confirms it, because different
        // strings can share a hash, and a mismatch breaks out to the final return of 0.
        switch (tag.hashCode()) {
            case 1573928931: {
                if (tag.equals("layout/activity_splash_0")) {
                    return com.rentevex.track.R.layout.activity_splash;
                }
                break;
            }
            case -237232145: {
                if (tag.equals("layout/activity_login_0")) {
                    return com.rentevex.track.R.layout.activity_login;
                }
                break;
            }
            case 2013163103: {
                if (tag.equals("layout/activity_register_0")) {
                    return com.rentevex.track.R.layout.activity_register;
                }
                break;
            }
            case -1615195024: {
                if (tag.equals("layout/activity_add_device_0")) {
                    return com.rentevex.track.R.layout.activity_add_device;
                }
                break;
            }
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // An out-of-range id returns null instead of throwing. With two keys, 1 gives viewModel,
        // while -1 and 2 both give null.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        /**
         * Indices must match the BR constants: _all is 0 and viewModel is 1.
         */
        static String[] sKeys = new String[]{"_all", "viewModel"};
    }
}
