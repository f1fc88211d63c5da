/*
 * Two-way binds the login form to LoginViewModel. The view model's user and password observable
 * fields fill two text boxes, edits in those boxes are written back into the fields, and the two
 * buttons call login and register. Changes are tracked as bits in mDirtyFlags, which setViewModel,
 * invalidateAll and onFieldChange set. One executeBindings pass then consumes the bits and
 * re-reads only what they cover. Registration slots 0 to 2 observe the model, its user field and
 * its password field.
 */
package com.rentevex.track.databinding;

import com.rentevex.track.BR;
import android.databinding.adapters.TextViewBindingAdapter;

public class ActivityLoginBinding extends android.databinding.ViewDataBinding implements com.rentevex.track.generated.callback.OnClickListener.Listener {
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.EditText mboundView1;
    private final android.widget.EditText mboundView2;
    private final android.widget.Button mboundView3;
    private final android.widget.Button mboundView4;
    // variables
    private com.rentevex.track.view.login.LoginViewModel mViewModel;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener mboundView1androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs on each text change in the first box and copies the text into viewModel.user. If
        // the model or the field is null, the edit stays only in the view.
        @Override
        public void onChange() {
            // Inverse of viewModel.user.get()
            //         is viewModel.user.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            com.rentevex.track.view.login.LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                android.databinding.ObservableField<java.lang.String> viewModelUser = viewModel.getUser();
                if (viewModelUser != null) {
                    viewModelUser.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same as above for the second box and viewModel.password.
     */
    private android.databinding.InverseBindingListener mboundView2androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView2);
            com.rentevex.track.view.login.LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                android.databinding.ObservableField<java.lang.String> viewModelPassword = viewModel.getPassword();
                if (viewModelPassword != null) {
                    viewModelPassword.set(callbackArg_0);
                }
            }
        }
    };

    public ActivityLoginBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // 3 is the number of registration slots, ids 0 to 2, used by setViewModel and
        // executeBindings.
        super(bindingComponent, root, 3);
        // Five slots, the root plus four children, are found without an id table, and each found
        // view's tag is cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, null, null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.rentevex.track.generated.callback.OnClickListener(this, 1);
        // These source ids are what _internalCallbackOnClick switches on: 1 calls login and 2
        // calls register.
        mCallback2 = new com.rentevex.track.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 3, the full-rebind bit. Both text masks include it, so the next pass
            // refreshes both boxes. It is also the only bit that attaches the watchers and the
            // click listeners.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.rentevex.track.view.login.LoginViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Registers the new model in slot 0 before storing it, then sets bit 0 and schedules a pass.
     * Bit 0 alone refreshes both boxes but does not reattach the listeners.
     */
    public void setViewModel(com.rentevex.track.view.login.LoginViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public com.rentevex.track.view.login.LoginViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications under BR._all mark the binding dirty; a change reported
        // under any other property id is ignored.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            // The slot id becomes the bit. For example, a change to the user field, registered in
            // slot 1, sets 0x2. That bit is in the user mask 0xb but not in the password mask 0xd,
            // so only the first box is refreshed.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> viewModelUser = null;
        java.lang.String viewModelUserGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelPassword = null;
        java.lang.String viewModelPasswordGet = null;
        com.rentevex.track.view.login.LoginViewModel viewModel = mViewModel;

        // 0xb covers bits 0, 1 and 3, so the user text is re-read when the model, its user field
        // or everything was invalidated.
        if ((dirtyFlags & 0xbL) != 0) {
            if (viewModel != null) {
                // read viewModel.user
                viewModelUser = viewModel.getUser();
            }
            // Moves the slot 1 observer to the current user field, or drops it when the field is
            // null, so a replaced field object is no longer followed.
            updateRegistration(1, viewModelUser);
            if (viewModelUser != null) {
                // read viewModel.user.get()
                viewModelUserGet = viewModelUser.get();
            }
        }
        // 0xd covers bits 0, 2 and 3, which applies the same rule to the password.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                // read viewModel.password
                viewModelPassword = viewModel.getPassword();
            }
            updateRegistration(2, viewModelPassword);
            if (viewModelPassword != null) {
                // read viewModel.password.get()
                viewModelPasswordGet = viewModelPassword.get();
            }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {
            // All values are read before any view is written.
            TextViewBindingAdapter.setText(this.mboundView1, viewModelUserGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelPasswordGet);
        }
        // The listener objects never change, so they only need attaching on the full-rebind pass.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.mboundView1, null, null, null, mboundView1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, null, null, null, mboundView2androidTextAttrChanged);
            this.mboundView3.setOnClickListener(mCallback1);
            this.mboundView4.setOnClickListener(mCallback2);
        }
    }

    // callback impls
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        com.rentevex.track.view.login.LoginViewModel viewModel = mViewModel;
        // A click before any model is set does nothing.
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                viewModel.login();
                break;
            case 2:
                viewModel.register();
                break;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.user
        flag 2 (0x4L): viewModel.password
        flag 3 (0x8L): null
    flag mapping end*/

    public static ActivityLoginBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
}
