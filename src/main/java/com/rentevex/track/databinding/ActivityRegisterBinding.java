/*
 * Two-way binds the registration form to RegisterViewModel. Four observable string fields (names,
 * phone, email and password) fill four text boxes, edits flow back into the same fields, and one
 * button calls register. In mDirtyFlags, bits 0 to 4 stand for the model and its four fields, and
 * bit 5 stands for a full rebind. setViewModel, invalidateAll and onFieldChange set these bits.
 * executeBindings consumes them in one pass that re-reads only the fields whose mask is hit.
 */
package com.rentevex.track.databinding;

import com.rentevex.track.BR;
import android.databinding.adapters.TextViewBindingAdapter;

public class ActivityRegisterBinding extends android.databinding.ViewDataBinding implements com.rentevex.track.generated.callback.OnClickListener.Listener {
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.EditText mboundView1;
    private final android.widget.EditText mboundView2;
    private final android.widget.EditText mboundView3;
    private final android.widget.EditText mboundView4;
    private final android.widget.Button mboundView5;
    // variables
    private com.rentevex.track.view.register.RegisterViewModel mViewModel;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener mboundView1androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs on each text change in the first box and copies its text into viewModel.names. If
        // the model or the field is null, the edit stays only in the view.
        @Override
        public void onChange() {
            // Inverse of viewModel.names.get()
            //         is viewModel.names.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            com.rentevex.track.view.register.RegisterViewModel viewModel = mViewModel;
            if (viewModel != null) {
                android.databinding.ObservableField<java.lang.String> viewModelNames = viewModel.getNames();
                if (viewModelNames != null) {
                    viewModelNames.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same for the second box and viewModel.phone.
     */
    private android.databinding.InverseBindingListener mboundView2androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phone.get()
            //         is viewModel.phone.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView2);
            com.rentevex.track.view.register.RegisterViewModel viewModel = mViewModel;
            if (viewModel != null) {
                android.databinding.ObservableField<java.lang.String> viewModelPhone = viewModel.getPhone();
                if (viewModelPhone != null) {
                    viewModelPhone.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same for the third box and viewModel.email.
     */
    private android.databinding.InverseBindingListener mboundView3androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.email.get()
            //         is viewModel.email.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView3);
            com.rentevex.track.view.register.RegisterViewModel viewModel = mViewModel;
            if (viewModel != null) {
                android.databinding.ObservableField<java.lang.String> viewModelEmail = viewModel.getEmail();
                if (viewModelEmail != null) {
                    viewModelEmail.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same for the fourth box and viewModel.password.
     */
    private android.databinding.InverseBindingListener mboundView4androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView4);
            com.rentevex.track.view.register.RegisterViewModel viewModel = mViewModel;
            if (viewModel != null) {
                android.databinding.ObservableField<java.lang.String> viewModelPassword = viewModel.getPassword();
                if (viewModelPassword != null) {
                    viewModelPassword.set(callbackArg_0);
                }
            }
        }
    };

    public ActivityRegisterBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // There are 5 registration slots: 0 for the model, then 1 to 4 for names, phone, email and
        // password in that order.
        super(bindingComponent, root, 5);
        // Six slots, the root plus five children, are located without an id table, and each view's
        // tag is cleared once it is found.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, null, null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.rentevex.track.generated.callback.OnClickListener(this, 1);
        // Also replaces the all-ones initial value of mDirtyFlags, which field initializers set
        // before this body runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 5. All four field masks include that bit, so the first pass refreshes
            // every box. It is also the only pass that attaches the text watchers and the button's
            // click listener.
            mDirtyFlags = 0x20L;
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
        // Any other variable id returns false, which tells the caller this binding has no such
        // variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.rentevex.track.view.register.RegisterViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(com.rentevex.track.view.register.RegisterViewModel ViewModel) {
        // The new model takes slot 0 before it is stored. Bit 0 then marks every field for
        // re-reading, because each mask includes 0x1, but the listeners are not reattached.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public com.rentevex.track.view.register.RegisterViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications under BR._all mark the binding dirty; other property ids
        // are ignored.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            // The slot id becomes the bit. For example, the email field in slot 3 sets 0x8. Only
            // the 0x29 mask contains that bit, so the pass rewrites just the third box.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change made while this pass runs sets bits
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> viewModelNames = null;
        java.lang.String viewModelNamesGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelPhone = null;
        java.lang.String viewModelPhoneGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelEmail = null;
        java.lang.String viewModelEmailGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelPassword = null;
        java.lang.String viewModelPasswordGet = null;
        com.rentevex.track.view.register.RegisterViewModel viewModel = mViewModel;

        // Each field mask is the field's own bit plus 0x1 for the model and 0x20 for a full
        // rebind: 0x23 for names, 0x25 for phone, 0x29 for email and 0x31 for password.
        if ((dirtyFlags & 0x23L) != 0) {
            if (viewModel != null) {
                // read viewModel.names
                viewModelNames = viewModel.getNames();
            }
            // Points slot 1 at the current names field, dropping the old one, so value changes on
            // a replaced field object stop marking this binding.
            updateRegistration(1, viewModelNames);
            if (viewModelNames != null) {
                // read viewModel.names.get()
                viewModelNamesGet = viewModelNames.get();
            }
        }

        if ((dirtyFlags & 0x25L) != 0) {
            if (viewModel != null) {
                // read viewModel.phone
                viewModelPhone = viewModel.getPhone();
            }
            updateRegistration(2, viewModelPhone);
            if (viewModelPhone != null) {
                // read viewModel.phone.get()
                viewModelPhoneGet = viewModelPhone.get();
            }
        }

        if ((dirtyFlags & 0x29L) != 0) {
            if (viewModel != null) {
                // read viewModel.email
                viewModelEmail = viewModel.getEmail();
            }
            updateRegistration(3, viewModelEmail);
            if (viewModelEmail != null) {
                // read viewModel.email.get()
                viewModelEmailGet = viewModelEmail.get();
            }
        }

        if ((dirtyFlags & 0x31L) != 0) {
            if (viewModel != null) {
                // read viewModel.password
                viewModelPassword = viewModel.getPassword();
            }
            // Slot 4 follows the password field in the same way.
            updateRegistration(4, viewModelPassword);
            if (viewModelPassword != null) {
                // read viewModel.password.get()
                viewModelPasswordGet = viewModelPassword.get();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x23L) != 0) {
            // Every read has finished before the first view is written.
            TextViewBindingAdapter.setText(this.mboundView1, viewModelNamesGet);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelPhoneGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelEmailGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelPasswordGet);
        }
        // Attached only on the full-rebind pass, because the watcher and click listener objects
        // are never reassigned.
        if ((dirtyFlags & 0x20L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.mboundView1, null, null, null, mboundView1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, null, null, null, mboundView2androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView3, null, null, null, mboundView3androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView4, null, null, null, mboundView4androidTextAttrChanged);
            // The single button's callback carries source id 1.
            this.mboundView5.setOnClickListener(mCallback1);
        }
    }

    // callback impls
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        com.rentevex.track.view.register.RegisterViewModel viewModel = mViewModel;
        // The source id is not checked. Any click that reaches this method calls register, unless
        // no model has been set.
        if (viewModel != null) {
            viewModel.register();
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.names
        flag 2 (0x4L): viewModel.phone
        flag 3 (0x8L): viewModel.email
        flag 4 (0x10L): viewModel.password
        flag 5 (0x20L): null
    flag mapping end*/

    public static ActivityRegisterBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must be exactly the one that DataBinderMapper.getLayoutId maps to
        // activity_register; any other view is rejected before construction.
        if (!"layout/activity_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterBinding(bindingComponent, view);
    }
}
