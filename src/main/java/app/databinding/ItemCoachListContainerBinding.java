/*
 * Binds a LinearLayout whose only looked-up child is the coach RecyclerView. inflate builds
 * R.layout.item_new_voice_coach_list_container, optionally attaches it to the given parent, then
 * calls bind. bind throws rather than return a binding without the list.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.StringDecoder;
import app.viewbinding.ViewFinder;
import running.tracker.gps.map.R;

public final class ItemCoachListContainerBinding {

    private final LinearLayout rootView;

    public final RecyclerView rvCoachList;

    private ItemCoachListContainerBinding(LinearLayout linearLayout, RecyclerView recyclerView) {
        this.rootView = linearLayout;
        this.rvCoachList = recyclerView;
    }

    public static ItemCoachListContainerBinding bind(View view) {
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(view, R.id.rv_coach_list);
        if (recyclerView != null) {
            // The root cast throws ClassCastException if the view is not a LinearLayout.
            return new ItemCoachListContainerBinding((LinearLayout) view, recyclerView);
        }
        // The message is StringDecoder's result followed by the resource name of rv_coach_list,
        // the only id checked here.
        throw new NullPointerException(StringDecoder.decode("", "").concat(view.getResources().getResourceName(R.id.rv_coach_list)));
    }

    /**
     * The parent is still passed to inflate so the root gets that parent's layout params. z true
     * with a null viewGroup fails at addView.
     */
    public static ItemCoachListContainerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.item_new_voice_coach_list_container, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
