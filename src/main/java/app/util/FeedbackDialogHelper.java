/*
 * Shows a themed dialog with a text box and two buttons. Send passes the typed text to
 * FeedbackReporter.submitFeedback with an empty third argument and closes the dialog; cancel just
 * closes it. Button labels come from string resources, upper-cased. Any exception while building
 * or showing the dialog is printed and swallowed, so the caller gets no dialog and no error.
 */
package app.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dialog2.ThemedAlertDialog;

import running.tracker.gps.map.R;

/**
 * 反馈辅助类
 */
public class FeedbackDialogHelper {

    public static void showFeedbackDialog(final Activity ctx) {

        try {
            // Created before the listeners so they can capture it; the inflated view is attached
            // afterwards with setView.
            final AlertDialog dialog = new ThemedAlertDialog.Builder(ctx).create();
            View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_feedback, null);
            final EditText editText = (EditText) view.findViewById(R.id.edit_text);
            TextView ok = (TextView) view.findViewById(R.id.rate_3_send);
            TextView cancel = (TextView) view.findViewById(R.id.rate_3_cancle);

            ok.setText(ctx.getString(2131821648).toUpperCase());
            cancel.setText(ctx.getString(2131820663).toUpperCase());

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedbackReporter.submitFeedback(ctx, editText.getText().toString(), "");

                    dialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.setView(view);


            dialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
