/*
 * Binds the add-device layout only as a view holder. It locates nine child views by id, plus the
 * root, and exposes the children as public fields, while the view model it stores drives nothing.
 * The dirty flag still goes through a cycle: invalidateAll sets one bit and executeBindings clears
 * it, but no view is written and no field change is observed.
 */
package com.rentevex.track.databinding;

import com.rentevex.track.BR;

public class ActivityAddDeviceBinding extends android.databinding.ViewDataBinding {
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to its slot in the bindings array. Slot 0 is left for the root layout,
        // so the array needs 10 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rentevex.track.R.id.add_nombre, 1);
        sViewsWithIds.put(com.rentevex.track.R.id.add_celular, 2);
        sViewsWithIds.put(com.rentevex.track.R.id.add_imei, 3);
        sViewsWithIds.put(com.rentevex.track.R.id.add_clave, 4);
        sViewsWithIds.put(com.rentevex.track.R.id.Spinnertipo, 5);
        sViewsWithIds.put(com.rentevex.track.R.id.spinnerdevice, 6);
        sViewsWithIds.put(com.rentevex.track.R.id.add_not1, 7);
        sViewsWithIds.put(com.rentevex.track.R.id.add_not2, 8);
        sViewsWithIds.put(com.rentevex.track.R.id.btn_add, 9);
    }
    // views
    public final android.widget.Spinner Spinnertipo;
    public final android.widget.EditText addCelular;
    public final android.widget.EditText addClave;
    public final android.widget.EditText addImei;
    public final android.widget.EditText addNombre;
    public final android.widget.CheckBox addNot1;
    public final android.widget.CheckBox addNot2;
    public final android.widget.Button btnAdd;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.Spinner spinnerdevice;
    // variables
    private com.rentevex.track.view.device.AddDeviceViewModel mViewModel;

    public ActivityAddDeviceBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The last argument is 0 because this binding registers no observable fields.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, null, sViewsWithIds);
        this.Spinnertipo = (android.widget.Spinner) bindings[5];
        this.addCelular = (android.widget.EditText) bindings[2];
        this.addClave = (android.widget.EditText) bindings[4];
        this.addImei = (android.widget.EditText) bindings[3];
        this.addNombre = (android.widget.EditText) bindings[1];
        this.addNot1 = (android.widget.CheckBox) bindings[7];
        this.addNot2 = (android.widget.CheckBox) bindings[8];
        this.btnAdd = (android.widget.Button) bindings[9];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag once it has been mapped; setRootTag below then ties the root to
        // this binding.
        this.mboundView0.setTag(null);
        this.spinnerdevice = (android.widget.Spinner) bindings[6];
        setRootTag(root);
        // Replaces the all-ones initial flag value with 0x1, because field initializers run before
        // the constructor body.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used here. Any nonzero value keeps hasPendingBindings true until
            // executeBindings runs.
            mDirtyFlags = 0x1L;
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
            setViewModel((com.rentevex.track.view.device.AddDeviceViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Only stores the model. No dirty bit is set and no rebind is requested, so the views are
     * unaffected.
     */
    public void setViewModel(com.rentevex.track.view.device.AddDeviceViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    public com.rentevex.track.view.device.AddDeviceViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass; no view is updated.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static ActivityAddDeviceBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Stops a view from another layout from being bound here. The error message includes the
        // tag that was actually found.
        if (!"layout/activity_add_device_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddDeviceBinding(bindingComponent, view);
    }
}
