/*
 * Looks up a view by id inside a layout, searching each direct child's subtree of the root in
 * index order.
 */
package app.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Finds the views of a bound layout below its root view. */
public final class ViewFinder {

    private ViewFinder() {
    }

    /** The view with this id among the root view's children and their descendants, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        // A root that is not a ViewGroup gives null, and the root's own id is never matched.
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            // findViewById also checks the child itself, so the first child in index order whose
            // subtree holds the id wins. The cast to T is unchecked, so a wrong type fails at the
            // caller.
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
