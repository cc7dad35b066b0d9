/*
 * Concrete binding for the warm skip bottom dialog layout, rooted at a FrameLayout with an image
 * and four text views. Its only binding step calls ViewUtils.applyBoldTypeface on confirmView when
 * the first dirty bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.ViewUtils;
import running.tracker.gps.map.R;

public class WarmSkipBinding extends LayoutBottomDialogWarmSkipBinding {
	private static final ViewDataBinding.IncludedLayouts includes = null;
	private static final SparseIntArray viewsWithIds;
	static {
		// Four views are found by id into slots 2 to 5; slot 0 is the root, and slot 1 has no id
		// entry here, which is why mapBindings is asked for 6 slots.
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.iv_warm_skip, 2);
		viewsWithIds.put(R.id.content_tv, 3);
		viewsWithIds.put(R.id.skip_tv, 4);
		viewsWithIds.put(R.id.resume_tv, 5);
	}
	private final FrameLayout contentFrame;

	private long dirtyFlags = -1;
	public WarmSkipBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
	}
	private WarmSkipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (TextView) bindings[3]
			, (AppCompatImageView) bindings[2]
			, (TextView) bindings[5]
			, (TextView) bindings[4]
			, (TextView) bindings[1]
			);
		this.contentFrame = (FrameLayout) bindings[0];
		this.contentFrame.setTag(null);
		this.confirmView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		// Copies and clears the flags under the lock, then works on the copy outside it, so an
		// invalidateAll that arrives meanwhile leaves fresh flags for the next pass instead of
		// having them wiped. The initial -1 has bit 0x1 set, so the first pass also applies the
		// typeface.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		if ((dirtyFlags & 0x1L) != 0) {
			ViewUtils.applyBoldTypeface(this.confirmView, true);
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
