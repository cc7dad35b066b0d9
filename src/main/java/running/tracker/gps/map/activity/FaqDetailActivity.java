/*
 * Shows the FAQ items of one FaqCategory, chosen by a string extra holding the enum name that
 * Launcher.launch puts on the intent. onCreate resolves category before calling super.onCreate and
 * falls back to PRIMARY when the lookup throws. bindCategory and setupRecyclerView then read it to
 * pick the header title, the icon and the FaqRepository list. Expanding an item scrolls the
 * NestedScrollView to reveal it below the app bar. The support button opens the same feedback flow
 * as the category hub.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base2.BaseActivity;
import app.databinding.FaqDetailBinding;
import app.faq.FaqCategory;
import app.faq.FaqItem;
import app.faq.FaqRepository;
import feedback.FeedbackService;
import listener.FeedbackCallback;
import listener.FeedbackComposer;
import adapter.ReasonType;
import app.share.ShareText;
import app.util2.StringDecoder;
import app.ui.ExpandableItemAdapter;
import app.ui.FeedbackDialogHandler;
import app.util.FeedbackReporter;
import app.util.TrackingManager;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import running.tracker.gps.map.R;

public final class FaqDetailActivity extends BaseActivity {

    /**
     * Extra key that onCreate reads the category name from.
     */
    public static final String EXTRA_CATEGORY = StringDecoder.decode("", "");
    public static final Launcher LAUNCHER = new Launcher();

    private FaqDetailBinding binding;

    private ExpandableItemAdapter adapter;
    /**
     * Defaults to PRIMARY and is overwritten in onCreate from the intent.
     */
    private FaqCategory category = FaqCategory.PRIMARY;

    @Override
    public View getLayoutView() {
        binding = FaqDetailBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_faq_detail;
    }

    @Override
    public void setupContent() {
        binding.icBack.setOnClickListener(view -> finish());
        // bindCategory and setupRecyclerView both depend on category, so it has to be resolved
        // before this point.
        bindCategory();
        setupRecyclerView();
        setupHelpButton();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // valueOf throws for a name that matches no constant; the catch turns that, or any other
        // failure while reading the intent, into PRIMARY.
        try {
            String stored = getIntent().getStringExtra(EXTRA_CATEGORY);
            category = FaqCategory.valueOf(stored == null ? StringDecoder.decode("", "") : stored);
        } catch (Exception e) {
            category = FaqCategory.PRIMARY;
        }
        // Called after category is set, so anything super.onCreate runs sees the intent's category
        // rather than the field default.
        super.onCreate(savedInstanceState);
    }

    private void bindCategory() {
        // Each category sets its own header title and icon, and the icons are the same ones the
        // hub cards use.
        switch (category) {
            case PRIMARY:
                binding.tvCategoryTitle.setText(getString(2131820912));
                binding.ivCategoryIcon.setImageResource(R.drawable.ic_faq_training);
                break;
            case SECONDARY:
                binding.tvCategoryTitle.setText(getString(2131821742));
                binding.ivCategoryIcon.setImageResource(R.drawable.ic_faq_subscription);
                break;
            default:
                // Reached only by a FaqCategory constant that has no case here.
                throw new NoWhenBranchMatchedException();
        }
    }

    private void setupRecyclerView() {
        // Unlike the hub's featured list, this is the full list for the chosen category.
        List<FaqItem> items = FaqRepository.INSTANCE.getItems(this, category);
        adapter = new ExpandableItemAdapter(items);
        adapter.setListener(new ExpandableItemAdapter.OnExpandListener() {
            @Override
            public void onExpand(View expandedView) {
                // Scroll so that the expanded item becomes visible below the app bar
                FaqDetailBinding binding = FaqDetailActivity.this.binding;
                NestedScrollView scrollView = binding.nestedScrollView;
                // The app bar height plays the role of the hub's top layout in the fit check
                // below.
                int topHeight = binding.appBar.getHeight();
                Rect rect = new Rect();
                expandedView.getDrawingRect(rect);
                scrollView.offsetDescendantRectToMyCoords(expandedView, rect);
                int top = rect.top;
                int bottom = rect.bottom;
                // Example: a 900px viewport with a 150px app bar leaves 750px, so an 800px item is
                // scrolled to its top. A 300px item is only nudged up if its bottom lies past
                // scrollY plus the viewport height.
                if (bottom - top > scrollView.getHeight() - topHeight) {
                    scrollView.smoothScrollTo(0, top);
                } else {
                    int scrollY = scrollView.getScrollY();
                    int height = scrollView.getHeight();
                    int viewBottom = scrollY + height;
                    if (bottom > viewBottom) {
                        int delta = bottom - viewBottom;
                        scrollView.smoothScrollBy(0, delta);
                    }
                }
            }
        });
        binding.rvFaqList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvFaqList.setAdapter(adapter);
    }

    private void setupHelpButton() {
        // Uses the same seven reasons, callback and follow-up calls as the hub's support button.
        binding.btnContactSupport.setOnClickListener(view -> {
            ArrayList<ReasonType> feedbackItems = new ArrayList<>();
            feedbackItems.add(new ReasonType(getString(R.string.type_missing_track), false));
            feedbackItems.add(new ReasonType(getString(R.string.type_loss_of_minutes), false));
            feedbackItems.add(new ReasonType(getString(R.string.type_required_to_connect_sensor), false));
            feedbackItems.add(new ReasonType(getString(R.string.type_track_path), false));
            feedbackItems.add(new ReasonType(getString(R.string.type_unable_to_record), false));
            feedbackItems.add(new ReasonType(getString(R.string.large_battery), false));
            feedbackItems.add(new ReasonType(getString(R.string.subscription_issue), false));
            FeedbackService.INSTANCE.open(this, false, feedbackItems, new FeedbackCallback() {
                @Override
                public void onComposerReady(Context context, FeedbackComposer data) {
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back and toolbar home both route through closeScreen.
            closeScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Single exit point for both back paths; it only finishes the activity.
     */
    private void closeScreen() {
        finish();
    }

    public static final class Launcher {
        private Launcher() {}

        public final void launch(Activity activity, FaqCategory category) {
            Intent intent = new Intent(activity, FaqDetailActivity.class);
            // Stores category.name() so onCreate can rebuild the enum with valueOf.
            intent.putExtra(StringDecoder.decode("", ""), category.name());
            activity.startActivity(intent);
        }
    }

}
