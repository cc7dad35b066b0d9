/*
 * A NestedScrollView that guards the two places where it maps a child view's rectangle into its
 * own coordinates. It first checks, by walking up the parent chain, that the view belongs to this
 * hierarchy. It also swallows the IllegalArgumentException that the platform's descendant
 * rectangle mapping throws for views outside it. A stray focus or scroll request is then dropped
 * instead of ending the app.
 */
package running.tracker.gps.map.views;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;

public final class SafeNestedScrollView extends NestedScrollView {
    public SafeNestedScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public /* synthetic */ SafeNestedScrollView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public SafeNestedScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Walks up from the view and returns true on reaching this view, including when view is this
     * itself. It returns false once a parent is null or not a View.
     */
    private final boolean isDescendant(View view) {
        View view2 = view;
        while (view2 != null) {
            View view3;
            if (view2 == this) {
                return true;
            }
            ViewParent parent = view2.getParent();
            if (parent instanceof View) {
                view3 = (View) parent;
            } else {
                view3 = null;
            }
            view2 = view3;
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        try {
            View findFocus = findFocus();
            if (findFocus != null && !isDescendant(findFocus)) {
                clearFocus();
            }
            super.onSizeChanged(i, i2, i3, i4);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View view, Rect rect, boolean z) {
        try {
            if (!isDescendant(view)) {
                return false;
            }
            return super.requestChildRectangleOnScreen(view, rect, z);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
