/*
 * Base fragment that takes its view from createCustomView or else inflates getLayoutId. It calls
 * initViews and then setupListeners once the host activity has been created, and logs the class
 * name on each start. It also offers null-safe view lookup and a stored flag for a one-time map
 * hint.
 */
package app.base2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util2.StringDecoder;
import logging.LogWriter;

public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void setupListeners();

    public View createCustomView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null custom view replaces the layout resource completely.
        View view = createCustomView();
        if(view != null) {
            return view;
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so view lookups here already find the inflated views.
        initViews();
        setupListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Any Throwable from logging is caught, so logging can never stop the fragment from
            // starting.
            LogWriter.logActivity(StringDecoder.decode("", "") + this.getClass().getSimpleName());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final boolean isFragmentAttached() {
        // True only when the fragment is added and still has a host activity.
        return isAdded() && getActivity() != null;
    }

    public final android.app.Activity getHostActivity() {
        return getActivity();
    }

    // Returns null while the fragment has no view.
    protected final <T extends View> T findViewByIdSafe(int id) {
        if(this.getView() != null) {
            return this.getView().findViewById(id);
        }
        return null;
    }

    // The map button pulses until the user has once opened the map page; a non-null seen stores it
    public static boolean needMapHint(android.content.Context context, Boolean seen) {
        if (context == null) {
            return false;
        }
        if (seen != null) {
            // needMapHint(ctx, null) first returns true. After needMapHint(ctx, true) it returns
            // false, and passing false turns the hint back on.
            app.util.SettingsStore.putBoolean(context, "map_hint_seen", seen);
        }
        return !app.util.SettingsStore.getBoolean(context, "map_hint_seen", false);
    }
}
