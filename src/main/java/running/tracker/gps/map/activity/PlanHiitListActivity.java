/*
 * Shows a HIIT plan as a snake-shaped grid of day cells under a fading header, with controls to
 * start, reset or leave the plan. setupContent relies on the views that initData looks up. It
 * reads the serialized PlanDay from the intent, closes the screen if the plan is incomplete,
 * computes todayIndex, and then builds the header and the grid. todayIndex is the shared state
 * that picks the highlighted cell, the day the start card opens and which cells may be tapped. The
 * reset dialog clears completion flags off the UI thread and then rebuilds the adapter on it.
 */
package running.tracker.gps.map.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseActivity;
import app.history.HistoryStore;
import app.history.PlanUtils;
import app.util.LoadingController;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util2.StringDecoder;
import window.WindowHelper;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import plan.PlanDay;
import plan.WorkoutPlanVo;
import running.tracker.gps.map.R;

public class PlanHiitListActivity extends BaseActivity implements View.OnClickListener {

    private ConstraintLayout titleLayout;
    private ConstraintLayout introLayout;
    private ImageView headCoverImage;
    private ImageView backImage;
    private ImageView resetImage;
    private TextView titleNameText;
    private TextView titleNumText;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private CardView startCard;
    private PlanDay planData;
    /**
     * Zero-based position of the first day after the last completed one. It equals the list size
     * once the last day is done, so no cell matches it.
     */
    private int todayIndex = 0;
    private LoadingController lifecycleHelper;
    private View snackbarView;
    /**
     * Set from the intent in setupContent. It chooses the source tag and is passed on to the
     * unlock dialog.
     */
    private boolean isFromList = false;


    private static String planExtraKey = StringDecoder.decode("", "");
    private static String fromListExtraKey = StringDecoder.decode("", "");
    /**
     * Columns of the day grid. The adapter's row mirroring, connector rules and padding count all
     * use this value, so the GridLayoutManager must use it too.
     */
    private static int spanCount = 4;


    @Override
    public void initData() {
        // The other setup methods dereference these views without null checks, so these lookups
        // must happen before them.
        titleLayout = (ConstraintLayout) findViewById(R.id.title_cl);
        headCoverImage = (ImageView) findViewById(R.id.head_cover_iv);
        backImage = (ImageView) findViewById(R.id.back_iv);
        titleNameText = (TextView) findViewById(R.id.title_name_tv);
        titleNumText = (TextView) findViewById(R.id.title_num_tv);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        startCard = (CardView) findViewById(R.id.cv_start);
        snackbarView = findViewById(R.id.snackbar_rl);
        resetImage = (ImageView) findViewById(R.id.reset_iv);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        introLayout = (ConstraintLayout) findViewById(R.id.introduction_ll);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_hiitlist;
    }

    /**
     * Finishes, then applies the slide-left/slide-right pair. The home item, back key, back image
     * and the missing-plan path all exit here, so they share one animation.
     */
    private void exitWithTransition() {
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home leaves with the custom animation. The reset item opens the same confirmation dialog
        // as the reset image.
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            exitWithTransition();
            return true;
        } else if (itemId == R.id.action_reset) {
            showResetDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consuming the back key stops the default finish from running, so the custom slide
            // transition is used instead.
            case KeyEvent.KEYCODE_BACK: {
                exitWithTransition();
                return true;
            }
            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    /**
     * Picks one of two tags by isFromList. startTraining passes the tag on to the training screen
     * or to the unlock dialog.
     */
    private String getSourceTag() {
        return isFromList ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
    }

    /**
     * The height check is posted instead of run inline because the new text has not been measured
     * yet. The posted runnable reads getHeight once layout has run.
     */
    private void setIntroText(String introText, TextView introTextView, View upview, ImageView arrow) {
        introTextView.setText(introText);
        introTextView.post(new IntroHeightChecker(this,introTextView, upview, arrow));
    }

    /**
     * Sets todayIndex to one past the highest enabled day and ignores gaps: with days 0, 1 and 4
     * enabled it becomes 5. Null entries are skipped. If nothing is enabled, the old value stays,
     * which is why the reset path zeroes it first.
     */
    private void updateTodayState() {
        if (!isPlanReady()) {
            return;
        }
        List<PlanDay> planDayList = planData.getPlan().getPlan();
        for (int pos = 0; pos < planDayList.size(); pos++) {
            PlanDay planDay = planDayList.get(pos);
            if (planDay!=null) {
                if (planDay.enabled) {
                    todayIndex = pos + 1;
                }
            }
        }

        // When every day is done, for example ten days with day 9 enabled, todayIndex is 10, past
        // the last index, so the start card is hidden.
        if (todayIndex > (planDayList.size()-1)) {
            startCard.setVisibility(View.GONE);
        }
    }

    private void setupRecycler() {
        if (!isPlanReady()) {
            return;
        }
        try {
            // These intro views are looked up here and passed to the intro helpers, which switch
            // the text between its clamped height and its natural height.
            TextView introductionText = (TextView) findViewById(R.id.instructions_tv);
            ImageView arrow = (ImageView) findViewById(R.id.arrow_iv);
            View upview = findViewById(R.id.up_view);

            setIntroText(getString(R.string.hiit_hit_intro), introductionText, upview, arrow);

            // plan items
            GridLayoutManager gridLayout = new GridLayoutManager(this, spanCount);
            if (isPlanReady()) {
                recyclerView.setAdapter(new PlanHiitAdapter(planData.getPlan()));
            }
            // Uses the same spanCount as the adapter, so the adapter's index maths matches the
            // grid's columns.
            recyclerView.setLayoutManager(gridLayout);
            // With nested scrolling off, the grid moves with the outer scrolling layout and app
            // bar instead of scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupHeader() {
        if (!isPlanReady()) {
            return;
        }
        // header
        headCoverImage.setImageResource(planData.getPlan().getCoverImageId());
        titleNameText.setText(planData.getPlan().getNameId());
        titleNumText.setText(planData.getPlan().getTimeInfo());
        toolbar.setBackgroundResource(R.color.colorPrimary);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when the bar is expanded to minus the total scroll
                // range when collapsed, so percentage goes from 0 to 1. At offset -150 with a
                // range of 300 it is 0.5, and the toolbar and title block are each half opaque.
                // The toolbar fades in as the large title fades out.
                float percentage = Math.abs(((float) verticalOffset) / ((float) appBarLayout.getTotalScrollRange()));
                toolbar.setAlpha(percentage);
                titleLayout.setAlpha(1 - percentage);
            }
        });
    }

    /**
     * Releases the text to its natural height, hides the overlay view and shows the up arrow. It
     * is reached through collapseIntro from the height checker and its listener.
     */
    private void applyCollapsedLayout(TextView introductionText, View upview, ImageView arrow) {
        try {
            ViewGroup.LayoutParams introductionParams = introductionText.getLayoutParams();
            introductionParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            introductionText.setLayoutParams(introductionParams);
            upview.setVisibility(View.GONE);
            arrow.setImageResource(R.drawable.ic_text_arrow_up);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps the text to the dp_70 height, with the pixel value truncated to int. It shows the
     * overlay view over the text and shows the down arrow.
     */
    private void applyExpandedLayout(TextView introductionText, View upview, ImageView arrow) {
        try {
            ViewGroup.LayoutParams introductionParams = introductionText.getLayoutParams();
            introductionParams.height = (int) getResources().getDimension(R.dimen.dp_70);
            introductionText.setLayoutParams(introductionParams);
            upview.setVisibility(View.VISIBLE);
            arrow.setImageResource(R.drawable.ic_text_arrow_down);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static entry points let the helper classes in this package reach the private layout
     * methods.
     */
    static void collapseIntro(PlanHiitListActivity activity, TextView introductionText, View upview, ImageView arrow) {
        activity.applyCollapsedLayout(introductionText, upview, arrow);
    }

    static void expandIntro(PlanHiitListActivity activity, TextView introductionText, View upview, ImageView arrow) {
        activity.applyExpandedLayout(introductionText, upview, arrow);
    }

    /**
     * The height checker attaches its toggle listener to this layout, so the whole intro area
     * becomes clickable, but only when the text needed clamping.
     */
    ConstraintLayout getIntroLayout() {
        return introLayout;
    }

    /**
     * The PlanDay, its WorkoutPlanVo and the day list must all be non-null. Setup and action
     * methods return early otherwise, and setupContent closes the screen.
     */
    private boolean isPlanReady() {
        return planData != null && planData.getPlan() != null && planData.getPlan().getPlan() != null;
    }

    private void showResetDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.reset_hint)
                .setPositiveButton(R.string.ok_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A confirmed reset runs on a new thread. It removes history entries,
                        // clears every day's enabled flag in the shared planData list, and then
                        // hands the UI work to the UI thread. A missing plan throws inside the try
                        // and is only printed, so the UI step is skipped.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HistoryStore.removeEntries(PlanHiitListActivity.this, 4);

                                try {
                                    for (PlanDay planDay : planData.getPlan().getPlan()) {
                                        planDay.enabled = false;
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Zeroed first because updateTodayState only moves
                                                // todayIndex when some day is enabled, and after the
                                                // reset none are.
                                                todayIndex = 0;
                                                updateTodayState();
                                                // A new adapter rebinds every cell, so the
                                                // completion backgrounds and the today marker show
                                                // the cleared flags.
                                                recyclerView.setAdapter(new PlanHiitAdapter(planData.getPlan()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                })
                .setNegativeButton(R.string.ok_no, null)
                .show();
    }

    private void startTraining(int pos) {
        if (!isPlanReady()) {
            return;
        }
        try {
            // After the last day is done, todayIndex equals the list size, so a tap on the start
            // card stops here.
            if (pos >= planData.getPlan().getPlan().size()) {
                return;
            }

            // Days 0 to 6 always open the training info screen. Later days open it only when
            // PlanUtils.isRecentlyShown returns true for them, and otherwise go to the unlock
            // dialog with the day and the source tag.
            if (pos < 7 || PlanUtils.isRecentlyShown(this, 4, pos)) {
                PlanTrainingInfoActivity.start(this, pos, planData.getPlan().getPlan().get(pos), getSourceTag());
            } else {
                AppContexts.showWatchAdUnlockDialog(this, getSupportFragmentManager(), lifecycleHelper, snackbarView, 4, pos, planData.getPlan().getPlan().get(pos), isFromList, getSourceTag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hitt_plan, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setupContent() {
        // The plan arrives as a serialized PlanDay extra. An absent or incomplete one closes the
        // screen before any view setup.
        planData = (PlanDay) getIntent().getSerializableExtra(planExtraKey);
        isFromList = getIntent().getBooleanExtra(fromListExtraKey, false);

        if (!isPlanReady()) {
            exitWithTransition();
            return;
        }

        // Created before anything can call startTraining, which passes it to the unlock dialog.
        // The lifecycle overrides skip it while it is still null.
        lifecycleHelper = new LoadingController();
        // Runs before setupRecycler so the adapter's first bind already knows today's cell.
        updateTodayState();

        // grow the header by the status bar height
        int statusBarHeight = 0;
        // getIdentifier returns 0 when no resource matches. In that case the header keeps its
        // layout height and the posted margins add nothing.
        int statusBarHeightId = getResources().getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (statusBarHeightId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        }
        // Adds pixels to the declared height, so title_cl needs a fixed height in the layout. The
        // WRAP_CONTENT and MATCH_PARENT constants are negative and would be shifted rather than
        // grown.
        titleLayout.getLayoutParams().height = titleLayout.getLayoutParams().height + statusBarHeight;
        setupHeader();

        // intro
        setupRecycler();

        final int actionBarHeight = statusBarHeight;
        // Posted to run after the current setup. The back image, toolbar and reset image all move
        // down by the same status bar height.
        backImage.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppContexts.addTopMargin(backImage, actionBarHeight);
                    AppContexts.addTopMargin(toolbar, actionBarHeight);
                    AppContexts.addTopMargin(resetImage, actionBarHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        backImage.setOnClickListener(this);
        startCard.setOnClickListener(this);
        resetImage.setOnClickListener(this);
    }

    @Override
    public void onAfterCreate() {
        // The title is set only when the plan is present; the up button is enabled either way.
        if (isPlanReady()) {
            getSupportActionBar().setTitle(planData.getPlan().getNameId());
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowHelper.onCreate(this);

        WindowHelper.onCreate(this);
    }

    @Override
    public void onClick(View v) {
        // The start card opens the day at todayIndex. Back and reset go through the same paths the
        // menu uses.
        int id = v.getId();
        if (id == R.id.back_iv) {
            exitWithTransition();
        } else if (id == R.id.cv_start) {
            startTraining(todayIndex);
        } else if (id == R.id.reset_iv) {
            showResetDialog();
        }
    }

    /**
     * Lays the days out as a snake. Even rows run left to right and odd rows right to left,
     * connector lines join consecutive days, and blank cells pad the last row.
     */
    class PlanHiitAdapter extends RecyclerView.Adapter<PlanHiitAdapter.ItemViewHolder> {

        private WorkoutPlanVo planList;

        public PlanHiitAdapter(WorkoutPlanVo channelList) {
            this.planList = channelList;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            return new ItemViewHolder(inflater.inflate(R.layout.item_planhiit_content, viewGroup, false));
        }

        /**
         * Returns true for positions in even-numbered rows (row = pos / spanCount), which are the
         * rows that run left to right.
         */
        private boolean isLeftColumn(int pos) {
            return ((pos / spanCount) % 2 == 0);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int pos) {
            int p;
            // Odd rows are mirrored. With spanCount 4, position 4 maps to day 7, 5 to day 6, 6 to
            // day 5 and 7 to day 4, so day 4 sits directly below day 3.
            if (((pos / spanCount) % 2) != 0) {
                p = (pos / spanCount) * spanCount + (spanCount - (pos % spanCount)) - 1;
            } else {
                p = pos;
            }

            if (!isPlanReady()) {
                return;
            }

            final int i = p;

            // A recycled holder keeps the previous cell's visibility, so every connector and icon
            // is reset before this cell is decided.
            holder.rightView.setVisibility(View.INVISIBLE);
            holder.leftView.setVisibility(View.INVISIBLE);
            holder.topView.setVisibility(View.INVISIBLE);
            holder.bottomView.setVisibility(View.INVISIBLE);
            holder.completeIcon.setVisibility(View.GONE);
            holder.numText.setVisibility(View.VISIBLE);
            holder.bgView.setVisibility(View.VISIBLE);
            holder.numText.setVisibility(View.VISIBLE);

            // Padding cells past the last day show no background or number.
            if (p >= planList.getPlan().size()) {
                holder.bgView.setVisibility(View.GONE);
                holder.numText.setVisibility(View.GONE);
                return;
            }
            PlanDay planDay = planList.getPlan().get(p);
            if (planDay == null) {
                return;
            }

            boolean isStart = p == 0;
            boolean isEnd = p == (planList.getPlan().size() - 1);

            // First column: the right line always joins the row neighbour. On a mirrored row this
            // cell holds the row's last day, so a bottom line turns down to the next row. On a
            // left-to-right row, a top line takes the turn from the row above, except for day 0.
            if (pos % spanCount == 0) {
                if (!isLeftColumn(pos) && !isStart && !isEnd) {
                    holder.bottomView.setVisibility(View.VISIBLE);
                }
                if (isLeftColumn(pos) && !isStart) {
                    holder.topView.setVisibility(View.VISIBLE);
                }
                holder.rightView.setVisibility(View.VISIBLE);
            } else if (pos % spanCount == (spanCount - 1)) {
                if (!isEnd) {
                    holder.leftView.setVisibility(View.VISIBLE);
                }
                if (isLeftColumn(pos) && !isStart && !isEnd) {
                    holder.bottomView.setVisibility(View.VISIBLE);
                }
                if (!isLeftColumn(pos) && !isStart) {
                    holder.topView.setVisibility(View.VISIBLE);
                }
            } else {
                // Middle columns join both neighbours. The final day only links back toward the
                // previous day: to the left on a left-to-right row and to the right on a mirrored
                // one.
                if (isEnd) {
                    if (isLeftColumn(pos)) {
                        holder.leftView.setVisibility(View.VISIBLE);
                    } else {
                        holder.rightView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.leftView.setVisibility(View.VISIBLE);
                    holder.rightView.setVisibility(View.VISIBLE);
                }
            }

            // Today's cell shows the today icon even if it is the last day. Otherwise the last day
            // shows the cup, and other days show their one-based number, so day 0 reads 1.
            if (i == todayIndex) {
                holder.completeIcon.setVisibility(View.VISIBLE);
                holder.numText.setVisibility(View.GONE);
                holder.completeIcon.setImageResource(R.drawable.ic_list_today);
            } else if (isEnd) {
                holder.completeIcon.setImageResource(R.drawable.ic_challenge_cup);
                holder.completeIcon.setVisibility(View.VISIBLE);
                holder.numText.setVisibility(View.GONE);
            } else {
                holder.numText.setText(i + 1 + "");
            }



            // Completed days get the complete background whichever icon was chosen above.
            if (planDay.enabled) {
                holder.bgView.setBackgroundResource(R.drawable.bg_planhiit_content_item_complete);
            } else {
                holder.bgView.setBackgroundResource(R.drawable.bg_planhiit_content_item);
            }

            holder.bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Days up to and including today can be opened; later ones only show a toast.
                    if (i <= todayIndex) {
                        startTraining(i);
                    } else {
                        Toast.makeText(v.getContext(), getString(R.string.please_complete_first), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Rounds the cell count up to fill the last row, so mirrored rows have slots for their
            // reversed positions: 10 days give 12 cells. When the size is already a multiple of
            // spanCount, such as 8, a whole blank row is added, giving 12.
            int remain = planList.getPlan().size() % spanCount;
            return planList.getPlan().size() + (spanCount - remain);
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            ImageView completeIcon;
            View bgView;
            View leftView;
            View rightView;
            View topView;
            View bottomView;
            TextView numText;

            /**
             * Views are looked up once per inflated item and reused on every bind.
             */
            public ItemViewHolder(View planHiitItemView) {
                super(planHiitItemView);

                leftView = planHiitItemView.findViewById(R.id.left_view);
                rightView = planHiitItemView.findViewById(R.id.right_view);
                bgView = planHiitItemView.findViewById(R.id.bg_view);
                topView = planHiitItemView.findViewById(R.id.top_view);
                bottomView = planHiitItemView.findViewById(R.id.bottom_view);
                numText = (TextView) planHiitItemView.findViewById(R.id.num_tv);
                completeIcon = (ImageView) planHiitItemView.findViewById(R.id.complete_iv);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each lifecycle override forwards to lifecycleHelper only if setupContent got far enough
        // to create it. A screen closed for an incomplete plan skips these calls.
        if (lifecycleHelper != null) {
            lifecycleHelper.onPause(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (lifecycleHelper != null) {
            lifecycleHelper.onStart(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (lifecycleHelper != null) {
            lifecycleHelper.onResume(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (lifecycleHelper != null) {
            lifecycleHelper.onDestroy(this);
        }
    }
}
