/*
 * Base for the screens of a step-by-step flow. onAttach stores the host activity, onCreateView
 * inflates the layout chosen by getLayoutId into rootView, and onActivityCreated then runs
 * initData and initViews. Subclasses reach their views through getRootView, so those hooks work
 * only after onCreateView has stored the root.
 */
package tts.notfound;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public View rootView;

    protected Activity activity;

    public void initData() {
    }

    public void initViews() {
    }

    public abstract int getLayoutId();

    /**
     * Returns null when the fragment is detached or its host is any other activity, so every
     * caller must null-check before calling into the flow's activity.
     */
    public final com.google.android.ui.TTSNotFoundActivity getTtsActivity() {
        return getActivity() instanceof com.google.android.ui.TTSNotFoundActivity ? (com.google.android.ui.TTSNotFoundActivity) getActivity() : null;
    }

    /**
     * If onCreateView has not yet set rootView, the Kotlin intrinsic throws an
     * UninitializedPropertyAccessException naming rootView.
     */
    public final View getRootView() {
        View view = rootView;
        if (view != null) {
            return view;
        }

        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        return null;
    }

    protected final void setActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<set-?>");
        this.activity = activity;
    }

    public final void setRootView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        rootView = view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflating with attachToRoot false leaves adding the view to container to the fragment
        // manager.
        setRootView(inflater.inflate(getLayoutId(), container, false));
        return getRootView();
    }

    // Lifecycle callback that sets up data and then the views of the root view.
    @Override
    public void onActivityCreated(Bundle saved) {
        super.onActivityCreated(saved);
        initData();
        initViews();
    }

    @Override
    public void onAttach(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onAttach(activity);
        setActivity(activity);
    }
}
