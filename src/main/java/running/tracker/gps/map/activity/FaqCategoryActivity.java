/*
 * Shows a FAQ hub screen with two category cards, a list of featured FAQ items and a
 * contact-support button. The cards open FaqDetailActivity for FaqCategory.PRIMARY or SECONDARY.
 * The featured items come from FaqRepository and sit in an ExpandableItemAdapter. setupContent
 * wires the back icon, then runs bindContent, setupRecyclerView and setupHelpButton, and each of
 * these reads the binding built in getLayoutView, so inflation has to come first. Expanding an
 * item scrolls the outer NestedScrollView to reveal it, and a one-time pre-draw pass shrinks both
 * card titles to a shared size that fits.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base2.BaseActivity;
import app.databinding.ActivityFaqCategoryBinding;
import app.faq.FaqCategory;
import app.faq.FaqItem;
import app.faq.FaqRepository;
import feedback.FeedbackService;
import listener.FeedbackCallback;
import listener.FeedbackComposer;
import adapter.ReasonType;
import app.share.ShareText;
import app.ui.ExpandableItemAdapter;
import app.ui.FeedbackDialogHandler;
import app.util.FeedbackReporter;
import app.util.TrackingManager;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import running.tracker.gps.map.R;

public final class FaqCategoryActivity extends BaseActivity {

    /**
     * Shared launcher instance; the private constructor of Launcher keeps callers from creating
     * others.
     */
    public static final Launcher Companion = new Launcher();

    /**
     * Assigned in getLayoutView and read by every setup method and listener, so it is null until
     * that call has run.
     */
    private ActivityFaqCategoryBinding binding;
    private ExpandableItemAdapter adapter;

    @Override
    public View getLayoutView() {
        binding = ActivityFaqCategoryBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_faq_category;
    }

    @Override
    public void setupContent() {
        // The back icon closes the screen; the lambda returns Unit because the listener it is
        // passed as is a Kotlin function type.
        ViewUtils.setDebouncedClickListener$default(binding.backIcon, 0, view -> {
            finish();
            return Unit.INSTANCE;
        }, 1, null);
        bindContent();
        setupRecyclerView();
        setupHelpButton();
    }

    @Override
    public void initData() {

    }

    private void setupRecyclerView() {
        // Only the featured items are listed here, while the full per-category lists live on
        // FaqDetailActivity.
        List<FaqItem> quickItems = FaqRepository.INSTANCE.getFeaturedItems(this);
        adapter = new ExpandableItemAdapter(quickItems);
        adapter.setListener(new ExpandableItemAdapter.OnExpandListener() {
            @Override
            public void onExpand(View expandedView) {
                // Scroll so that the expanded item becomes visible below the top layout
                ActivityFaqCategoryBinding binding = FaqCategoryActivity.this.binding;
                NestedScrollView scrollView = binding.scrollView;
                // Height of the top layout, subtracted below so the item is measured against the
                // space left under it.
                int topHeight = binding.topLayout.getHeight();
                Rect rect = new Rect();
                expandedView.getDrawingRect(rect);
                // Converts the item's own drawing rect into the scroll view's content coordinates,
                // so top and bottom can be compared with scrollY.
                scrollView.offsetDescendantRectToMyCoords(expandedView, rect);
                int top = rect.top;
                int bottom = rect.bottom;
                // An item taller than the space under the top layout cannot be shown whole, so its
                // top is scrolled into view instead.
                if (bottom - top > scrollView.getHeight() - topHeight) {
                    scrollView.smoothScrollTo(0, top);
                } else {
                    int scrollY = scrollView.getScrollY();
                    int height = scrollView.getHeight();
                    int viewBottom = scrollY + height;
                    // Example: scrollY 200 and height 800 give viewBottom 1000, and an item ending
                    // at 1150 is scrolled by 150; an item ending at 950 is already visible and
                    // nothing moves.
                    if (bottom > viewBottom) {
                        int delta = bottom - viewBottom;
                        scrollView.smoothScrollBy(0, delta);
                    }
                }
            }
        });
        binding.faqList.setLayoutManager(new LinearLayoutManager(this));
        binding.faqList.setAdapter(adapter);
    }

    private void bindContent() {
        binding.trainingCard.titleText.setText(getString(R.string.faq_general_training));
        binding.trainingCard.subtitleText.setText(getString(R.string.faq_general_training_desc));
        binding.trainingCard.iconView.setImageResource(R.drawable.ic_faq_training);
        // The training card opens the detail screen for PRIMARY, and the subscription card below
        // opens it for SECONDARY.
        binding.trainingCard.getRoot().setOnClickListener(view -> FaqDetailActivity.LAUNCHER.launch(this, FaqCategory.PRIMARY));

        binding.subscriptionCard.titleText.setText(getString(R.string.faq_title_subscription));
        binding.subscriptionCard.subtitleText.setText(getString(R.string.faq_subscription_desc));
        binding.subscriptionCard.iconView.setImageResource(R.drawable.ic_faq_subscription);
        binding.subscriptionCard.getRoot().setOnClickListener(view -> FaqDetailActivity.LAUNCHER.launch(this, FaqCategory.SECONDARY));

        // Called after both titles have their text, since the measuring pass reads that text.
        fitTitleText();
    }

    private void fitTitleText() {
        AppCompatTextView titleView = binding.trainingCard.titleText;
        AppCompatTextView subscriptionTitleView = binding.subscriptionCard.titleText;

        // Sizing waits for a pre-draw callback because only after layout does the title have a
        // real width.
        titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                float availableWidth = titleView.getWidth();
                // Before layout the width is 0; returning true lets the frame draw and keeps the
                // listener for the next pass.
                if (availableWidth <= 0) {
                    return true;
                }

                // The listener is removed as soon as a width is known, so the sizing runs only
                // once.
                titleView.getViewTreeObserver().removeOnPreDrawListener(this);

                // Shrink both titles in half-sp steps until both fit the available width
                float textSizeSp = 22f;
                float minSizeSp = 14f;
                // Tries 22sp, 21.5sp, 21sp and so on down to 14sp (at most 17 sizes) and stops at
                // the first size where both titles fit.
                while (textSizeSp >= minSizeSp) {
                    float textSizePx = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        textSizeSp,
                        getResources().getDisplayMetrics()
                    );

                    // Both titles are checked against the training title's width.
                    float titleWidth = measureText(
                        titleView.getText().toString(),
                        textSizePx,
                        titleView.getPaint()
                    );
                    float subscriptionTitleWidth = measureText(
                        subscriptionTitleView.getText().toString(),
                        textSizePx,
                        subscriptionTitleView.getPaint()
                    );

                    if (titleWidth <= availableWidth && subscriptionTitleWidth <= availableWidth) {
                        break;
                    }
                    textSizeSp -= 0.5f;
                }

                // The same size goes to both titles so the two cards match.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                subscriptionTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);

                return true;
            }
        });
    }

    private float measureText(String text, float textSizePx, TextPaint paint) {
        // Measures with a copy so the trial size does not change the paint the view draws with.
        TextPaint paintCopy = new TextPaint(paint);
        paintCopy.setTextSize(textSizePx);
        return paintCopy.measureText(text);
    }

    private void setupHelpButton() {
        // Each tap builds seven reason options, all created with false, and opens FeedbackService
        // with them. It then applies a slide transition, calls ShareText.MessageHelper.showMode
        // with 1 and calls TrackingManager.track.
        binding.contactSupport.setOnClickListener(view -> {
            ArrayList<ReasonType> items = new ArrayList<>();
            items.add(new ReasonType(getString(R.string.type_missing_track), false));
            items.add(new ReasonType(getString(R.string.type_loss_of_minutes), false));
            items.add(new ReasonType(getString(R.string.type_required_to_connect_sensor), false));
            items.add(new ReasonType(getString(R.string.type_track_path), false));
            items.add(new ReasonType(getString(R.string.type_unable_to_record), false));
            items.add(new ReasonType(getString(R.string.large_battery), false));
            items.add(new ReasonType(getString(R.string.subscription_issue), false));
            FeedbackService.INSTANCE.open(this, false, items, new FeedbackCallback() {
                @Override
                public void onComposerReady(Context context, FeedbackComposer data) {
                    // Runs once the feedback composer is ready and hands it, with the given
                    // context, to FeedbackReporter.sendAccountInfo.
                    FeedbackReporter.sendAccountInfo(context, data);
                }
            }, FeedbackDialogHandler.class, null);
            ViewUtils.overrideTransition(this, false, R.anim.slide_in_right, R.anim.slide_out_left);
            ShareText.MessageHelper.showMode(this, 1);
            TrackingManager.INSTANCE.track();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes directly and returns true, so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home/up button closes the screen the same way as Back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    /**
     * Starts this screen with no extras, since it reads nothing from its intent.
     */
    public static final class Launcher {
        private Launcher() {}

        public final void launch(Activity activity) {
            activity.startActivity(new Intent(activity, FaqCategoryActivity.class));
        }
    }

}
