/*
 * The constructor stores the page's activity, chooser title, reasons, typed text and image URIs;
 * compose adds the caller's subject, instruction and info and starts a chooser for a send intent.
 */
package listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import adapter.ReasonType;

// Gathers what the user wrote on the feedback page and hands it to a mail app.
public class FeedbackComposer {
    private final Activity activity;
    private final String title;
    private final List<ReasonType> reasons;
    private final String text;
    private final ArrayList<Uri> images;

    public FeedbackComposer(Activity activity, String title, List<ReasonType> reasons, String text, ArrayList<Uri> images) {
        this.activity = activity;
        this.title = title;
        this.reasons = reasons;
        this.text = text;
        this.images = images;
    }

    public void compose(String subject, String instruction, String info, String logDir) {
        // Body order is instruction, selected reasons, typed text, info; empty or null parts are
        // skipped, e.g. instruction "Hi" and one selected reason "Slow" give "Hi\n\n- Slow\n".
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(instruction)) {
            body.append(instruction).append("\n\n");
        }
        if (reasons != null) {
            for (ReasonType reason : reasons) {
                if (reason.isSelected()) {
                    body.append("- ").append(reason.getText()).append('\n');
                }
            }
        }
        if (!TextUtils.isEmpty(text)) {
            body.append(text).append("\n\n");
        }
        if (!TextUtils.isEmpty(info)) {
            body.append(info).append('\n');
        }
        boolean withImages = images != null && !images.isEmpty();
        Intent intent = new Intent(withImages ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setType(withImages ? "image/*" : "message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (withImages) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
            // Lets the chosen app read the content URIs in EXTRA_STREAM.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Any failure to start the chooser is printed and compose returns normally.
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
