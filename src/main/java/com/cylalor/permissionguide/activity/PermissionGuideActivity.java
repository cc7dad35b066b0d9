/*
 * Shows a guide screen that sends the user to a system settings page described by a shared guide
 * configuration. onCreate reads that configuration from the GuideManager singleton, inflates the
 * chosen layout into a ViewStub and fills in the app name and icon. For the video layout it loads
 * guide items for a folder and language, then shows a swipeable pager, a three-step text
 * description, or goes straight to settings when nothing loads. The guide button and the cancel
 * link share one click listener that leads to openSettings, which starts the configured intent,
 * logs events, and reports and finishes on failure. The started flag, set by the guide button,
 * lets onResume close a pager-less screen once the user comes back.
 */
package com.cylalor.permissionguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import config.GuideConfig;
import guide.GuideManager;
import guide.R;
import pager.GuideItem;
import pager.GuidePageHolder;
import pager.GuidePagerAdapter;
import pager.ItemFactory;
import app.util2.StringDecoder;
import window.WindowHelper;
import app.util.EventLogger;
import util.GuideLoader;
import util.StatsRecorder;
import settings.AppSettings;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

public class PermissionGuideActivity extends AppCompatActivity {
    /**
     * Copied from guide.type only in the video branch, before loadGuides passes it to GuideLoader;
     * for other layouts it keeps its default of 0.
     */
    private int guideType;

    /**
     * Category tag passed to EventLogger by openSettings and onStart.
     */
    static final String EVENT_TAG = StringDecoder.decode("", "");
    /**
     * Assigned only for the video layout, in both the pager and the description case; it stays
     * null for other layouts, and onResume and openSettings branch on that.
     */
    ViewPager viewPager = null;
    /**
     * Configuration taken from the manager in onCreate; when it is null the activity finishes at
     * once.
     */
    GuideConfig guide;
    /**
     * Becomes true only when the guide button is pressed; onResume reads it.
     */
    boolean started = false;
    /**
     * -1 means no layout was chosen; onStart compares this against the video layout.
     */
    private int layoutRes = -1;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so every resource lookup here goes
        // through the wrapped context.
        super.attachBaseContext(AppSettings.wrapContext(newBase));
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so it acts on the window before any view is attached.
        WindowHelper.prepare(this);
        guide = GuideManager.getInstance().guideConfig;
        if (guide != null) {
            this.layoutRes = guide.layoutRes;
            // With -1 no content view is set, and the activity is not finished either.
            if (layoutRes != -1) {
                setContentView(R.layout.activity_permission_guide);
                ViewStub dataBinding = findViewById(R.id.container);
                // The stub needs its layout resource before inflate, which replaces the stub with
                // the inflated view.
                dataBinding.setLayoutResource(this.layoutRes);
                View inflated = dataBinding.inflate();
                // Looked up on the whole activity, so these ids may live in the outer layout or in
                // the inflated one.
                findViewById(R.id.bt_guide).setOnClickListener(clickListener);
                findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
                // Each branch fills only the views its own layout contains.
                if (layoutRes == R.layout.layout_guide_top) {
                    ((TextView) inflated.findViewById(R.id.tv_guide_top)).setText(getString(R.string.guide_top_title, GuideManager.getInstance().appInfo.appName));
                    ((TextView) inflated.findViewById(R.id.tv_guide_name)).setText(GuideManager.getInstance().appInfo.appName);
                    ((ImageView) inflated.findViewById(R.id.iv_guide_icon)).setImageResource(GuideManager.getInstance().appInfo.iconRes);
                } else if (layoutRes == R.layout.layout_guide_dialog) {
                    ((TextView) inflated.findViewById(R.id.tv_guide_top_dialog)).setText(getString(R.string.guide_top_dialog_title, GuideManager.getInstance().appInfo.appName));
                    ((TextView) inflated.findViewById(R.id.tv_guide_name)).setText(GuideManager.getInstance().appInfo.appName);
                    ((ImageView) inflated.findViewById(R.id.iv_guide_icon)).setImageResource(GuideManager.getInstance().appInfo.iconRes);
                } else if (layoutRes == R.layout.layout_guide_icon) {
                    ((TextView) inflated.findViewById(R.id.tv_guide_name)).setText(GuideManager.getInstance().appInfo.appName);
                    ((ImageView) inflated.findViewById(R.id.iv_guide_icon)).setImageResource(GuideManager.getInstance().appInfo.iconRes);
                } else if (layoutRes == R.layout.layout_guide_video) {
                    // Must be set before loadGuides, which reads it.
                    guideType = guide.type;
                    File videoFolder = new File(GuideManager.getInstance().videoFolderPath);
                    String lang = GuideManager.getInstance().getLanguage();
                    List<GuideItem> infoList = loadGuides(videoFolder, lang);
                    // No guide items could be loaded.
                    if (infoList.size() == 0) {
                        // Without a description, the screen skips itself: it opens settings and
                        // finishes, and the return stops the rest of onCreate.
                        if (!guide.showDescription) {
                            openSettings(true);
                            finish();
                            return;
                        } else {
                            // In description mode the pager is hidden but viewPager is not null,
                            // so onResume will not finish the screen and openSettings still
                            // schedules its page reset.
                            final LinearLayout layoutDescription = (LinearLayout) inflated.findViewById(R.id.ll_description);
                            layoutDescription.setVisibility(View.VISIBLE);
                            viewPager = inflated.findViewById(R.id.view_pager);
                            viewPager.setVisibility(View.GONE);
                            TextView tvGuideDesStep1 = inflated.findViewById(R.id.tv_guide_description_step_1);
                            TextView tvGuideDesStep2 = inflated.findViewById(R.id.tv_guide_description_step_2);
                            TextView tvGuideDesStep3 = inflated.findViewById(R.id.tv_guide_description_step_3);
                            // Each step string is a format resource; step 2 also takes the app
                            // name as its third argument.
                            String step1 = getResources().getString(R.string.guide_description_step_1, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            String step2 = getResources().getString(R.string.guide_description_step_2, StringDecoder.decode("", ""), StringDecoder.decode("", ""), GuideManager.getInstance().appInfo.appName);
                            String step3 = getResources().getString(R.string.guide_description_step_3, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            // passThrough returns the text unchanged; the legacy HTML mode flag
                            // needs API level 24 or higher.
                            tvGuideDesStep1.setText(Html.fromHtml(passThrough(step1), Html.FROM_HTML_MODE_LEGACY));
                            tvGuideDesStep2.setText(Html.fromHtml(passThrough(step2), Html.FROM_HTML_MODE_LEGACY));
                            tvGuideDesStep3.setText(Html.fromHtml(passThrough(step3), Html.FROM_HTML_MODE_LEGACY));
                            ((TextView) inflated.findViewById(R.id.next)).setVisibility(View.GONE);
                            TextView tvGuideButton = inflated.findViewById(R.id.bt_guide);
                            tvGuideButton.setVisibility(View.VISIBLE);
                            tvGuideButton.setText(R.string.guide_button_text);
                        }
                    } else {
                        // At least one item was loaded, so the pager is built.
                        setupPager(inflated, infoList);
                    }
                }
            }
        } else {
            finish();
        }
    }

    /**
     * 加载引导信息
     *
     * @param videoPath 视频路径
     * @param lang      语言
     * @return 引导信息
     */
    private List<GuideItem> loadGuides(File videoPath, final String lang) {

        // loadJson reads the config for this folder, language and guide type, and parseGuides
        // fills the list in place; the list may come back empty.
        List<GuideItem> guides = new ArrayList<>();
        JSONObject guideConfig = GuideLoader.getInstance().loadJson(videoPath, lang, guideType);
        GuideLoader.getInstance().parseGuides(guideConfig, guides, videoPath, lang, guideType);
        return guides;
    }

    private void setupPager(final View dialogView, List<GuideItem> guides) {
        viewPager = dialogView.findViewById(R.id.view_pager);
        // Raw adapter type bound to the pager.
        GuidePagerAdapter<GuidePageHolder> pagerAdapter = new GuidePagerAdapter(viewPager);
        CircleIndicator indicator = dialogView.findViewById(R.id.indicator);
        // The factory makes a new holder each time the adapter asks for one.
        pagerAdapter.setItems(guides, new ItemFactory<GuidePageHolder>() {
            @Override
            public GuidePageHolder create() {
                return new GuidePageHolder();
            }
        });
        // Attached after setItems, so the indicator is set up once the adapter holds its items.
        indicator.setViewPager(viewPager);

        final View actionButton = dialogView.findViewById(R.id.bt_guide);
        final View prevButton = dialogView.findViewById(R.id.previous);
        final View nextButton = dialogView.findViewById(R.id.next);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = viewPager.getCurrentItem();
                // Does nothing on the first page.
                if (currentItem > 0) {
                    viewPager.setCurrentItem(currentItem - 1);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = viewPager.getCurrentItem();
                // Moves forward only while the current index is below the pager's current child
                // view count minus one.
                if (currentItem < viewPager.getChildCount() - 1) {
                    viewPager.setCurrentItem(currentItem + 1);
                }

            }
        });
        // With a single page there is nowhere to move, so only the action button is shown.
        if (guides.size() == 1) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Button state follows the child count: with 3 children, position 0 hides
                // Previous, position 1 shows Previous and Next, and position 2 shows the action
                // button and hides Next.
                int childCount = viewPager.getChildCount();
                if (childCount > 1) {
                    if (position == 0) {
                        prevButton.setVisibility(View.GONE);
                    } else {
                        prevButton.setVisibility(View.VISIBLE);
                    }
                    if (position == childCount - 1) {
                        actionButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.GONE);
                    } else {
                        actionButton.setVisibility(View.GONE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    prevButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns its argument unchanged.
     */
    private String passThrough(String str) {
        return str;
    }

    /**
     * One instance handles both the guide button and the cancel link; it reads the activity's
     * guide and started fields.
     */
    class GuideClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.bt_guide) {
                if (guide != null) {
                    // An event is logged before leaving for settings.
                    EventLogger.getInstance().log(PermissionGuideActivity.this, StringDecoder.decode("", ""), guide.eventName + StringDecoder.decode("", "") + guide.type + StringDecoder.decode("", "") + guide.eventLabel, StringDecoder.decode("", ""), null);
                }
                // Set before openSettings, so when the user returns from settings, onResume can
                // finish a screen that has no pager.
                started = true;
                openSettings(true);
            } else if (view.getId() == R.id.tv_cancel) {
                if (guide != null) {
                    EventLogger.getInstance().log(PermissionGuideActivity.this, StringDecoder.decode("", ""), guide.eventName + StringDecoder.decode("", "") + guide.type + StringDecoder.decode("", "") + guide.eventLabel, StringDecoder.decode("", ""), null);
                }
                // Cancel only finishes the screen, since openSettings(false) calls finish.
                openSettings(false);
            }
        }
    }

    /**
     * 打开设置
     *
     * @param needOpenSetting 是否需要打开设置
     */
    private void openSettings(boolean needOpenSetting) {
        if (needOpenSetting) {
            try {
                // startActivity throws, for example ActivityNotFoundException, when no activity
                // handles the intent; the catch then logs two events, the second with the
                // exception class name appended, and calls reportAndFinish.
                startActivity(guide.intent);
                if (guide != null) {
                    EventLogger.getInstance().log(this, EVENT_TAG, guide.eventName + StringDecoder.decode("", "") + guide.type + StringDecoder.decode("", "") + guide.eventLabel, StringDecoder.decode("", ""), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EventLogger.getInstance().log(this, EVENT_TAG, guide.eventName + StringDecoder.decode("", "") + guide.type + StringDecoder.decode("", "") + guide.eventLabel, StringDecoder.decode("", ""), null);
                EventLogger.getInstance().log(this, EVENT_TAG, guide.eventName + StringDecoder.decode("", "") + guide.type + StringDecoder.decode("", "") + guide.eventLabel, StringDecoder.decode("", "") + e.getClass().getName(), null);
                reportAndFinish();
            }
            // After settings opens, the pager jumps back to the first page without animation 350
            // ms later, so the guide starts over if the user returns.
            if (viewPager != null) {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the runnable runs later.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(0, false);
                        }
                    }
                }, 350);
            }
        } else {
            // False means the user cancelled, so the screen just closes.
            finish();
        }
    }

    /**
     * 上报并结束
     */
    private void reportAndFinish() {
        // Types 2 and 1 each log the device brand, model and OS release, record a stat, write an
        // error log and send a local broadcast; any other type only finishes.
        if (2 == guide.type) {
            EventLogger.getInstance().log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), Build.BRAND + " " + Build.MODEL + StringDecoder.decode("", "") + Build.VERSION.RELEASE, null);
            StatsRecorder.record(this, StringDecoder.decode("", ""), 1, 0);
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(StringDecoder.decode("", "")));
        } else if (1 == guide.type) {
            EventLogger.getInstance().log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), Build.BRAND + " " + Build.MODEL + StringDecoder.decode("", "") + Build.VERSION.RELEASE, null);
            StatsRecorder.record(this, StringDecoder.decode("", ""), 1, 0);
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(StringDecoder.decode("", "")));
        }

        // Runs for every type.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only pager-less screens close here, and only after the guide button was pressed; a pager
        // screen stays open for another try.
        if (viewPager == null) {
            if (started) {
                finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts with a default label and swaps in another for the video layout; the label is
        // appended to the event logged each time the activity becomes visible.
        String start = StringDecoder.decode("", "");
        if (layoutRes == R.layout.layout_guide_video) {
            start = StringDecoder.decode("", "");
        }

        if (guide != null) {
            EventLogger.getInstance().log(this, EVENT_TAG, guide.eventName + StringDecoder.decode("", "") + guide.type + StringDecoder.decode("", "") + guide.eventLabel, StringDecoder.decode("", "") + start, null);
        }


    }

    @Override
    public void onStop() {
        super.onStop();

    }
    /**
     * Field initialisers run before onCreate, so the listener exists when onCreate attaches it.
     */
    private final GuideClickListener clickListener = new GuideClickListener();
}
