/*
 * Binds the splash layout, whose one bound view is a loading animation. The layout has no
 * variables and no observed fields, so a rebind only clears the dirty flags. The constructor maps
 * the root, keeps the animation view, and then marks everything dirty so that a first rebind is
 * requested.
 */
package com.rentevex.track.databinding;

public class ActivitySplashBinding extends android.databinding.ViewDataBinding {
    // views
    public final com.airbnb.lottie.LottieAnimationView animationViewLoading;

    public ActivitySplashBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Maps one binding slot, and slot 0 holds the animation view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, null, null);
        this.animationViewLoading = (com.airbnb.lottie.LottieAnimationView) bindings[0];
        this.animationViewLoading.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag in use. Any nonzero value makes hasPendingBindings report
            // true until executeBindings runs.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so this only clears the pending state.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static ActivitySplashBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted. A view inflated from any other layout
        // throws here instead of being bound with the wrong fields.
        if (!"layout/activity_splash_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySplashBinding(bindingComponent, view);
    }
}
