/*
 * Provides a dialog base with profile_dialog_theme whose subclasses supply a layout id and two
 * hooks. onCreate inflates the layout, sets it as the dialog view, calls initViews, runs the
 * AlertDialog creation, then calls bindData.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import running.tracker.gps.map.R;

public abstract class ProfileBaseDialog extends AlertDialog {
    public abstract void bindData();

    public abstract int getLayoutResId();

    public abstract void initViews();

    protected ProfileBaseDialog(Context context) {
        super(context, R.style.profile_dialog_theme);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        View viewInflate = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        // setView comes before super.onCreate because AlertDialog installs its custom view during
        // creation.
        setView(viewInflate);
        initViews();
        super.onCreate(bundle);
        bindData();
    }
}
