/*
 * Concrete binding for a layout whose root is itself the title text view: mapBindings fills one
 * slot, and bindings[0] becomes the superclass's titleView. It binds no variables, so
 * executeBindings only clears the dirty flags and never writes to the view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TitleBinding extends ItemSettingBottomTitleBinding {
	private static final ViewDataBinding.IncludedLayouts includes = null;
	private static final SparseIntArray viewsWithIds = null;

	/**
	 * Starts at -1 so hasPendingBindings reports true before the first pass; invalidateAll
	 * replaces it with 1 and executeBindings sets it to 0.
	 */
	private long dirtyFlags = -1;
	public TitleBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
	}
	private TitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (AppCompatTextView) bindings[0]
			);
		this.titleView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}

}
