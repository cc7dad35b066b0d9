/*
 * Shows a slide-up dialog asking whether to add the home-screen widget. Confirm logs the choice,
 * asks AppWidgetHelper to pin the widget and closes the dialog; cancel only closes it with the
 * dismiss animation. findContentViews assigns both buttons, so it must run before onViewsReady
 * registers this activity as their click listener.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.dialog2.SlideUpDialogActivity;
import running.tracker.gps.map.R;
import app.util2.StringDecoder;
import app.util.AppWidgetHelper;
import app.util.Logger;
import app.util.ViewUtils;
import window.WindowHelper;

public class QueryWidgetDialogActivity extends SlideUpDialogActivity implements View.OnClickListener {
    TextView confirmButton;

    TextView cancelButton;

    public static void start(Activity act) {
        act.startActivity(new Intent(act, QueryWidgetDialogActivity.class));
        ViewUtils.overrideTransition(act, false, R.anim.slide_in_bottom, 0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_query_widget;
    }

    @Override
    public float getInitialBias() {
        return 0.82F;
    }

    @Override
    public void onViewsReady() {
        // Logs once the views are ready, before the user makes any choice.
        Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    @Override
    public void findContentViews(View rootView) {
        this.confirmButton = (TextView)rootView.findViewById(R.id.tv_confirm_button);
        this.cancelButton = (TextView)rootView.findViewById(R.id.tv_cancel_button);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel_button) {
            dismissWithAnimation();
        } else if (id == R.id.tv_confirm_button) {
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // The pin request is made before the dismiss call, while this activity is still
            // showing.
            AppWidgetHelper.requestPinWidget(this, false, "");
            dismissWithAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.attach(this);
        WindowHelper.attach(this);
    }
}
