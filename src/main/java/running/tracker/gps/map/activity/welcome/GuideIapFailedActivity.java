/*
 * Shows one message screen whose text comes from a string resource, tints the part after a
 * separator green, and sends the user to the main activity from every exit. launch stores an int
 * source in the intent, setupContent reads it back, and exitToMain hands it to
 * MainActivity.launchMainFlags. setupContent uses the views that initData looks up, so initData
 * has to run first.
 */
package running.tracker.gps.map.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base2.BaseActivity;

import app.util2.StringDecoder;

import window.WindowHelper;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;

import window.WindowHelper;

import app.util.ViewUtils;

public class GuideIapFailedActivity extends BaseActivity {
    private ImageView backButton;
    private TextView nextButton;
    private TextView contentText;
    private int source;

    public static void launch(Activity activity, int source) {
        Intent intent = new Intent(activity, GuideIapFailedActivity.class);
        // Uses the same decoded key that setupContent reads, so a key mismatch would leave source
        // at 0.
        intent.putExtra(StringDecoder.decode("", ""), source);
        activity.startActivity(intent);
    }

    /**
     * Static bridge that the anonymous click listeners call to reach the private exitToMain.
     */
    static void exitOnClick(GuideIapFailedActivity guideIapFailedActivity) { guideIapFailedActivity.exitToMain(); }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Other keys get the default handling; back is consumed by returning true, so it goes
        // through exitToMain rather than just closing the screen.
        if (i != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i, keyEvent);
        }
        exitToMain();
        return true;
    }

    @Override
    public void setupContent() {
        source = getIntent().getIntExtra(StringDecoder.decode("", ""), 0);
        String string = getString(2131821127);
        String[] IapWarningTit = string.split(StringDecoder.decode("", ""));
        // String.split takes a regex and drops trailing empty pieces, so text ending in the
        // separator yields one piece and turns wholly green below. With two pieces, a 20-char text
        // whose last piece has 6 chars gets the span over indices 14 to 20.
        if (IapWarningTit.length == 2) {
            SpannableString share = new SpannableString(string);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.green_5a));
            // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, and the separator itself stays in the
            // shown text.
            share.setSpan(foregroundColorSpan, string.length() - IapWarningTit[IapWarningTit.length - 1].length(), string.length(), 17);
            contentText.setText(share);
        } else {
            contentText.setText(string);
            contentText.setTextColor(getResources().getColor(R.color.green_5a));
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitOnClick(GuideIapFailedActivity.this);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitOnClick(GuideIapFailedActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.apply(this);
        WindowHelper.apply(this);
    }

    @Override
    public void initData() {
        nextButton = findViewById(R.id.button_next);
        backButton = findViewById(R.id.back_iv);
        contentText = findViewById(R.id.content_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_iap_failed;
    }

    private void exitToMain() {
        MainActivity.launchMainFlags(this, false, false, 5, source);
        ViewUtils.overrideTransition(this, false, R.anim.slide_in_right, R.anim.slide_out_left);
        // Finishing after the launch keeps this screen off the back stack.
        finish();
    }
}
