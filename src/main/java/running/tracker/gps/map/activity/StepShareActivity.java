/*
 * Shows a share card with a step count, a weekly average and the previous day's date, and lets the
 * user share it through one of four targets. start() puts the step count and average into the
 * launching intent, and setupContent reads them back. setupContent then adjusts the layout on
 * small screens, creates a ShareCallback over the card and wires the icon clicks. Finally it calls
 * setShareMode to fill the card. setupContent and setShareMode use views bound in initData and
 * bindView, so those must run first. Permission and activity results go to the share helper, and
 * onDestroy releases it.
 */
package running.tracker.gps.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.base2.BaseActivity;
import app.util.AppContexts;
import app.util.CalendarUtil;
import app.util.CameraUriHelper;
import app.util.ViewUtils;
import app.util2.StringDecoder;

import java.util.Calendar;

import running.tracker.gps.map.R;

import share.ShareCallback;

import app.card.CardViewListener;

public class StepShareActivity extends BaseActivity implements CardViewListener, View.OnClickListener {
    CardView shareCard;
    ImageView fbIcon;
    ImageView twitterIcon;
    ImageView insIcon;
    ImageView moreIcon;
    private TextView titleTv;
    private ImageView backIcon;
    TextView weekAverageTv;
    TextView stepNumTv;
    TextView dateTv;
    ConstraintLayout bgLayout;
    TextView stepTv;
    DisplayMetrics displayMetrics;
    private ShareCallback shareHelper;
    /**
     * Stays 0 when the launching intent carries no step extra, because getIntExtra falls back to
     * 0.
     */
    private int steps = 0;
    private String weekAverage;

    /**
     * Does nothing for a null context. The extra keys written here must match the keys read in
     * setupContent, or the screen shows 0 steps and no average.
     */
    public static void start(Context context, int steps, String weekAverage) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, StepShareActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), steps);
        intent.putExtra(StringDecoder.decode("", ""), weekAverage);

        context.startActivity(intent);
    }

    /**
     * The back icon and the back key both come here, so they close the screen with the same
     * slide-left transition.
     */
    private void exitActivity() {
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void setupContent() {
        this.steps = getIntent().getIntExtra(StringDecoder.decode("", ""), 0);
        // A missing average extra leaves this null, and setShareMode passes it to the text view
        // unchanged.
        this.weekAverage = getIntent().getStringExtra(StringDecoder.decode("", ""));
        displayMetrics = getResources().getDisplayMetrics();

        // On small screens the title loses its bottom constraint (-1 is ConstraintLayout's unset
        // value). The card is then anchored below the title with a top spacing margin instead.
        if (AppContexts.isSmallScreen(this)) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleTv.getLayoutParams();
            params.bottomToTop = -1;
            params = (ConstraintLayout.LayoutParams) shareCard.getLayoutParams();
            params.topToBottom = titleTv.getId();
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.share_area_top_spacing);
        }

        // The helper is created only after the layout tweak. Every later handler checks it for
        // null, so events that arrive before this point are ignored.
        this.shareHelper = new ShareCallback(this, shareCard, this);

        fbIcon.setOnClickListener(this);
        twitterIcon.setOnClickListener(this);
        insIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        // Size 2 takes the non-1 branch in setShareMode, so the background gets the dp_50 negative
        // margin.
        setShareMode(2);
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    @Override
    public View bindView(View viewRoot) {
        // This looks up the same id that initData binds to shareCard, so the text views filled
        // here live inside the card the helper shares.
        View shareImgContent = viewRoot.findViewById(R.id.cs_share_image);

        weekAverageTv = shareImgContent.findViewById(R.id.week_average_tv);
        stepNumTv = shareImgContent.findViewById(R.id.step_num_tv);
        dateTv = shareImgContent.findViewById(R.id.date_tv);
        bgLayout = shareImgContent.findViewById(R.id.bg_cl);
        stepTv = shareImgContent.findViewById(R.id.step_tv);

        return shareImgContent;
    }

    @Override
    public void setShareMode(int size) {

        weekAverageTv.setText(weekAverage);
        stepNumTv.setText(steps + "");

        // The date shown is yesterday. On the first day of a year, yesterday falls in the previous
        // year, so the full format with the year is used; otherwise the long format is used.
        Calendar calendar = CalendarUtil.newCalendar();
        int nowYear = calendar.get(Calendar.YEAR);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        if (nowYear == calendar.get(Calendar.YEAR)) {
            dateTv.setText(CalendarUtil.getLongDateFormat(this).format(calendar.getTime()));
        } else {
            dateTv.setText(CalendarUtil.getFullDateFormat(this).format(calendar.getTime()));
        }

        try {
            ((FrameLayout.LayoutParams)bgLayout.getLayoutParams()).bottomMargin = (int)-getResources().getDimension(size == 1 ? R.dimen.dp_150 : R.dimen.dp_50);
            ((LinearLayout.LayoutParams) dateTv.getLayoutParams()).bottomMargin = (int) -getResources().getDimension(R.dimen.dp_8);
            ((LinearLayout.LayoutParams) stepTv.getLayoutParams()).topMargin = (int) -getResources().getDimension(R.dimen.dp_6);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.common_step_share_rectangle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Each icon maps to a channel number for ShareCallback.share: Facebook 0, Instagram 1,
        // Twitter 2, more 3. All four share the same title string.
        switch (view.getId()) {
            case R.id.iv_fb:
                if (shareHelper != null) {
                    shareHelper.share(0, getShareTitle(), StringDecoder.decode("", ""));
                }
                break;
            case R.id.iv_twitter:
                if (shareHelper != null) {
                    shareHelper.share(2, getShareTitle(), StringDecoder.decode("", ""));
                }
                break;
            case R.id.iv_ins:
                if (shareHelper != null) {
                    shareHelper.share(1, getShareTitle(), StringDecoder.decode("", ""));
                }
                break;
            case R.id.iv_more:
                if (shareHelper != null) {
                    shareHelper.share(3, getShareTitle(), StringDecoder.decode("", ""));
                }
                break;
            case R.id.back_iv:
                exitActivity();
                break;
        }
    }

    private String getShareTitle() {
        return getString(R.string.share_description_step);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        window.WindowHelper.apply(this);
        window.WindowHelper.apply(this);

        // The capture URI is prepared first, and the camera state is cleared afterwards.
        CameraUriHelper.prepareCameraCaptureUri(this, StringDecoder.decode("", ""));
        CameraUriHelper.clearCameraState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            // The helper is released only if setupContent created it.
            shareHelper.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through exitActivity, so its transition matches the
        // back icon's.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (shareHelper != null) {
            // The base class sees the permission result before the share helper does.
            shareHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void initData() {
        // Every id here must exist in activity_step_share, or the later listener setup fails on a
        // null view.
        shareCard = findViewById(R.id.cs_share_image);
        fbIcon = findViewById(R.id.iv_fb);
        twitterIcon = findViewById(R.id.iv_twitter);
        insIcon = findViewById(R.id.iv_ins);
        moreIcon = findViewById(R.id.iv_more);
        titleTv = findViewById(R.id.tv_title);
        backIcon = findViewById(R.id.back_iv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_step_share;
    }
}
