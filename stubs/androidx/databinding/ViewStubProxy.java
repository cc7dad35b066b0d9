// Stand-in for androidx.databinding.ViewStubProxy (databinding runtime, not served): holds a ViewStub
// of a binding until it is inflated, then its root view and, where the layout has one, its binding.
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {

    private ViewStub mViewStub;
    private View mRoot;
    private ViewDataBinding mViewDataBinding;
    private ViewDataBinding mContainingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        mViewStub = viewStub;
        mViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                mRoot = inflated;
                mViewStub = null;
                DataBindingComponent component = mContainingBinding == null ? null : mContainingBinding.mBindingComponent;
                // Only binds here; the library's proxy then reruns the containing binding and
                // calls a listener set through its setOnInflateListener, which this stub lacks.
                mViewDataBinding = DataBindingUtil.bind(component, inflated, stub.getLayoutResource());
            }
        });
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        mContainingBinding = containingBinding;
    }

    /** The stub while it is not inflated yet, else null. */
    public ViewStub getViewStub() {
        return mViewStub;
    }

    /** The inflated root view, or null before the stub is inflated. */
    public View getRoot() {
        return mRoot;
    }

    /** The binding of the inflated layout, or null when it is not inflated or has no binding. */
    public ViewDataBinding getBinding() {
        return mViewDataBinding;
    }
}
