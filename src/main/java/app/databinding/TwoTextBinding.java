/*
 * Concrete binding for a LinearLayout holding two text views, which mapBindings finds through the
 * id table built in the static block. With no variables to bind, executeBindings only clears the
 * dirty flags, and invalidateAll sets them and requests a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class TwoTextBinding extends TextPairBinding {
	private static final ViewDataBinding.IncludedLayouts includes = null;
	private static final SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new SparseIntArray();
		// Values are slot numbers in the bindings array: slot 0 is the root, tv_left lands in 1
		// and tv_right in 2. That is why mapBindings is asked for 3 slots.
		viewsWithIds.put(R.id.tv_left, 1);
		viewsWithIds.put(R.id.tv_right, 2);
	}
	private final LinearLayout rootLayout;

	private long dirtyFlags = -1;
	public TwoTextBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
	}
	private TwoTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (AppCompatTextView) bindings[1]
			, (AppCompatTextView) bindings[2]
			);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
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
