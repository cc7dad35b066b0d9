/*
 * Shows a week or month chart of per-day items in a RecyclerView grid, with a date-range title,
 * previous/next arrows, a source label that can open a picker, reference labels placed along the
 * chart's height and a popup for a tapped item. Subclasses fill the item, title, colour and
 * data-bound lists through the protected setters and react through the hook methods, chiefly
 * onChartUpdated. thisChartTime drives everything: updateChartData turns it into the day lists,
 * the range bounds and the title, and the arrows, tab switch and state restore all change it or
 * the mode and then rebuild. The cached containerHeight lets the label placement convert a
 * fraction into a vertical bias, deferring to a pre-draw pass until the chart has a height.
 * ChartSavedState carries mode, source index and chart time across recreation.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OneShotPreDrawListener;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.ChartBarAdapter;
import app.ui.SelectableTextAdapter;
import app.home.ActivityDayData;
import app.databinding.ChartSwitchBinding;
import app.databinding.RecyclerListBinding;
import app.databinding.StatChartTopPopupBinding;
import app.pedometer.DateUtils;
import kotlin.Unit;
import app.lorlavel.Logger;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util2.StringDecoder;
import app.util.CalendarUtil;
import app.util.DebouncedClickListener;
import app.util.LocaleUtil;
import app.util.NewAnalyticsHelper;
import app.util.ScreenUtils;
import app.util.ViewUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import running.tracker.gps.map.R;

/**
 * Hooks here are empty or return 0 or an empty string, so a subclass that overrides none of them
 * gets a chart without colours, units or refresh behaviour.
 */
public class BaseChartView extends ConstraintLayout {
    public static final Companion companion = new Companion(null);
    /**
     * Height of the recycler in pixels, cached on its first positive measurement; 0 means not yet
     * known, and the label placement then waits for a pre-draw pass before positioning.
     */
    private float containerHeight;
    /**
     * True while an item popup is open; arrows and title stay hidden until its dismiss listener
     * clears it.
     */
    private boolean popupShowing;
    private ChartSwitchBinding binding;
    /**
     * Any instant inside the week or month on screen; shifting moves it by one week or month and
     * the build methods derive the whole range from it.
     */
    private long thisChartTime = System.currentTimeMillis();
    private List<ChartItem> listData = new ArrayList<>();
    private ChartBarAdapter listAdapter = new ChartBarAdapter(getContext());
    /**
     * Bounds of the available data, set by subclasses and read only by the two can-shift checks.
     */
    private long dataFirstTime;
    private long dataEndTime;
    /**
     * Start of the first day and end of the last day of the range most recently built by
     * buildWeekData or buildMonthData.
     */
    private long rangeStartTime;
    private long rangeEndTime;
    /**
     * Display titles of the data sources; the event list below is read with the same index, so
     * both must stay the same length and order.
     */
    private List<String> multiTitleStrList = new ArrayList<>();
    private List<String> multiTitleStrListForEvent = new ArrayList<>();
    /**
     * Index into both title lists and both colour lists; it is never range-checked against the
     * title lists, so setters must keep it valid.
     */
    private int selectSourceIndex;
    private String dateRangeText = "";
    /**
     * These three are rebuilt together on every build: index i of both lists and the map entry
     * under the i-th label all describe the same day, in calendar order.
     */
    private final List<String> dateChartList = new ArrayList<>();
    private final List<Long> dateLongChartList = new ArrayList<>();
    private final HashMap<String, Long> dateChartTimeMap = new HashMap<>();

    /**
     * Gradient colours per source, read with selectSourceIndex by getStartColor and getEndColor.
     */
    private List<Integer> startColorList = new ArrayList<>();
    private List<Integer> endColorList = new ArrayList<>();
    /**
     * Source picker popup; a new instance replaces it on each open, and the field lets the item
     * listener dismiss it.
     */
    private PopupWindow popupWindow;

    public BaseChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0; for example
     * mask 6 builds the view as if only a context were given.
     */
    public BaseChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public BaseChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this ConstraintLayout and
        // the binding addresses them directly.
        ViewDataBinding binding1 = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_statistics_common_chart, this, true);
        binding = (ChartSwitchBinding) binding1;
        // The hooks run before initListeners so that setupRecycler and updateSourceLabel see the
        // data they set; because this runs inside the superclass constructor, a subclass's own
        // field initializers have not run yet when its hooks execute.
        onPreInit();
        onInit();
        initListeners();
    }

    public void onPreInit() {
    }

    public void onInit() {
    }

    /**
     * The first tab is the week view; both shiftDateBy and updateChartData branch on this same
     * check.
     */
    protected final boolean isWeekMode() {
        return binding.chartSwitch.isFirstTabSelected();
    }

    private void initListeners() {
        // If the hooks set no items this returns at once, and a later setupRecycler call is needed
        // once data exists.
        setupRecycler();
        binding.tvUnit1.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(@NonNull View v) {
                showSourceSwitchPopup();
            }
        });
        // ivThird steps back one period and ivSecond steps forward; both are debounced against
        // repeated taps.
        binding.ivThird.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(@NonNull View v) {
                shiftDateBy(false);
            }
        });
        binding.ivSecond.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(@NonNull View v) {
                shiftDateBy(true);
            }
        });

        // Switching tabs keeps thisChartTime and only rebuilds the range in the new mode; the
        // event is sent first, with the current source title.
        binding.chartSwitch.setOnChartSwitchListener(new ChartSwitchView.OnChartSwitchListener() {
            @Override
            public void onChartSwitched(int selectedIndex) {
                NewAnalyticsHelper.sendEvent(getContext(), StringDecoder.decode("", ""), "click_" + getCurrentChartShowTitle());

                updateChartData();
                onChartUpdated();
            }
        });

        binding.tvHint4.setTypeface(FontCache.getInstance().getBarlowSemibold(getContext()));
        binding.tvValue1.setTypeface(FontCache.getInstance().getBarlowSemibold(getContext()));

        // Uses whatever titles the hooks set; with none, both unit labels stay gone.
        updateSourceLabel();
    }

    /**
     * Moves thisChartTime by one week or month, then rebuilds the day lists and notifies the
     * subclass in that order so onChartUpdated sees the new range.
     */
    private void shiftDateBy(boolean next) {
        NewAnalyticsHelper.sendEvent(getContext(), StringDecoder.decode("", ""), "click_" + getCurrentChartShowTitle());

        Calendar calendar = CalendarUtil.newCalendar();
        calendar.setTime(new Date(thisChartTime));
        // Calendar.add keeps the day of month where it can, so 31 January plus one month lands on
        // the last day of February, still inside the intended month.
        if (binding.chartSwitch.isFirstTabSelected()) {
            calendar.add(Calendar.WEEK_OF_YEAR, next ? 1 : -1);
        } else {
            calendar.add(Calendar.MONTH, next ? 1 : -1);
        }

        thisChartTime = calendar.getTimeInMillis();
        updateChartData();
        onChartUpdated();
    }

    /**
     * True when the shown range ends before the last data time or before now; both conditions are
     * checked against the range built last.
     */
    private boolean canShiftForward() {
        return rangeEndTime < dataEndTime || rangeEndTime < System.currentTimeMillis();
    }

    /**
     * True when the shown range starts after the first data time or after now.
     */
    private boolean canShiftBackward() {
        return rangeStartTime > dataFirstTime || rangeStartTime > System.currentTimeMillis();
    }

    /**
     * Both labels are hidden first so that an empty title list leaves neither visible; one title
     * uses the plain tvUnit2, several use tvUnit1, whose click opens the picker.
     */
    private void updateSourceLabel() {
        binding.tvUnit2.setVisibility(GONE);
        binding.tvUnit1.setVisibility(GONE);

        if (multiTitleStrList.size() == 1) {
            binding.tvUnit2.setText(multiTitleStrList.get(0));
            binding.tvUnit2.setVisibility(VISIBLE);
            binding.tvUnit1.setVisibility(GONE);
        } else if (!multiTitleStrList.isEmpty()) {
            binding.tvUnit2.setVisibility(GONE);
            binding.tvUnit1.setVisibility(VISIBLE);
            binding.tvUnit1.setText(multiTitleStrList.get(selectSourceIndex));
        }
    }

    /**
     * With hideAll true both arrows and the title become INVISIBLE, keeping their space so the
     * header does not reflow while a popup is open; enabled always follows visibility.
     */
    private void updateNavigationVisibility(boolean hideAll) {
        binding.ivThird.setVisibility((!hideAll && canShiftBackward()) ? VISIBLE : INVISIBLE);
        binding.ivThird.setEnabled(binding.ivThird.getVisibility() == VISIBLE);

        binding.ivSecond.setVisibility((!hideAll && canShiftForward()) ? VISIBLE : INVISIBLE);
        binding.ivSecond.setEnabled(binding.ivSecond.getVisibility() == VISIBLE);

        binding.tvTitle.setVisibility(!hideAll ? VISIBLE : INVISIBLE);
    }

    /**
     * Builds a fresh picker popup over the title list, marking the current source and switching on
     * selection.
     */
    private void showSourceSwitchPopup() {
        RecyclerListBinding selectFragmentFilterPopupBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_popup_switch_source, null, false);

        // Focusable plus outside-touchable makes a tap outside the popup dismiss it.
        popupWindow = new PopupWindow(selectFragmentFilterPopupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        SelectableTextAdapter adapter = new SelectableTextAdapter();
        selectFragmentFilterPopupBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        selectFragmentFilterPopupBinding.recyclerView.setAdapter(adapter);

        // The adapter gets the live title list and the current index so the selected source can be
        // marked.
        adapter.setData(multiTitleStrList, selectSourceIndex, new SelectableTextAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                selectSourceIndex = position;
                // Width left for the label: the header width minus a dp_30 gap and the tab
                // switch's width.
                int max = binding.headerLayout.getWidth() - (int) getResources().getDimension(R.dimen.dp_30) - binding.chartSwitch.getWidth();
                // Mask 12 sets bits 4 and 8, so the minimum size becomes 1.0 and the maximum 16.0
                // while the title is passed through unchanged.
                fitTextSize$default(BaseChartView.this, binding.tvUnit1, max, 0.0f, 0.0f, multiTitleStrList.get(position), 12, null);
                binding.tvUnit1.setText(multiTitleStrList.get(position));

                NewAnalyticsHelper.sendEvent(getContext(), StringDecoder.decode("", ""), "show_" + getCurrentChartShowTitle());

                // Only the source changed, not the date range, so the day lists are left as built
                // and just the subclass hook is called to redraw.
                onChartUpdated();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        if (popupWindow != null) {
            popupWindow.showAsDropDown(binding.tvUnit1, 0, (int) getResources().getDimension(R.dimen.dp_6));
        }
        // Sent after the popup shows, so it names the source selected at opening time.
        NewAnalyticsHelper.sendEvent(getContext(), StringDecoder.decode("", ""), "click_" + getCurrentChartShowTitle());
    }

    /**
     * Sets the text size to maxTextSizeSp and shrinks it by 10% steps until text fits maxWidth
     * after padding, end drawable and a dp_5 margin; the text itself is not set here.
     */
    public final void fitTextSize(TextView tv, int maxWidth, float minTextSizeSp, float maxTextSizeSp, String text) {
        Paint paint = tv.getPaint();
        int right = tv.getCompoundDrawablePadding();
        Drawable[] drawables = tv.getCompoundDrawablesRelative();
        // The relative array is ordered start, top, end, bottom, so index 2 is the end drawable
        // whose width is reserved.
        Drawable end = drawables[2];
        int endWidth = end != null ? end.getIntrinsicWidth() : 0;
        float availableWidth = maxWidth - tv.getPaddingLeft() - tv.getPaddingRight() - endWidth - right - getResources().getDimension(R.dimen.dp_5);

        // Size is kept in pixels from here on; measureText uses the TextView's own paint, which
        // each setTextSize updates.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxTextSizeSp, tv.getResources().getDisplayMetrics());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        // Reduce size until text fits
        while (paint.measureText(text) > availableWidth && size > minTextSizeSp) {
            // Starting from 32 px the steps go 28.8, 25.92, 23.33 and so on; the loop stops at the
            // first size whose measured text fits or once size is no longer above the minimum
            // argument.
            size *= 0.9f;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Shows or hides the target label, styles it, places it by diff and then hides overlapping
     * header texts; the centre label and bottom divider are always hidden first.
     */
    public final void showTargetLabel(int background, int dividerBackground, float diff, boolean isBottomShow, int textColor, String targetTvStr) {
        binding.dividerBottom.setVisibility(INVISIBLE);
        binding.tvValue3.setVisibility(INVISIBLE);
        if (!isBottomShow) {
            binding.groupSecond.setVisibility(INVISIBLE);
        } else {
            binding.groupSecond.setVisibility(VISIBLE);
            binding.dividerBottom.setVisibility(INVISIBLE);
            binding.tvUnit3.setBackground(getContext().getDrawable(background));
            binding.dividerEnd.setBackground(getContext().getDrawable(dividerBackground));
            binding.tvUnit3.setText(targetTvStr);
            binding.tvUnit3.setTextColor(textColor);
            // Height already cached: place the label now and check overlaps after the next layout,
            // once the new bias has taken effect.
            if (containerHeight > 0) {
                setTargetPosition(diff);

                AppCompatTextView tvUnit3 = binding.tvUnit3;

                OneShotPreDrawListener.add(binding.tvUnit3, () -> {
                    // tvHint1 is hidden when the label's top edge falls inside its vertical span,
                    // and tvValue2 when the label's bottom edge falls inside its span.
                    if (isTopWithin(tvUnit3, binding.tvHint1)) {
                        binding.tvHint1.setVisibility(INVISIBLE);
                    } else {
                        binding.tvHint1.setVisibility(VISIBLE);
                    }

                    if (isBottomWithin(tvUnit3, binding.tvValue2)) {
                        binding.tvValue2.setVisibility(INVISIBLE);
                    } else {
                        binding.tvValue2.setVisibility(VISIBLE);
                    }
                });
            } else {
                // Height unknown: wait for a pre-draw pass where the recycler has a height, cache
                // it, unregister, then place the label; in this path only tvHint1 is checked for
                // overlap.
                binding.recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (binding.recyclerView.getHeight() > 0) {
                            containerHeight = binding.recyclerView.getHeight();
                            binding.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                            setTargetPosition(diff);

                            AppCompatTextView tvUnit3 = binding.tvUnit3;

                            OneShotPreDrawListener.add(tvUnit3, () -> {
                                if (isTopWithin(tvUnit3, binding.tvHint1)) {
                                    binding.tvHint1.setVisibility(INVISIBLE);
                                } else {
                                    binding.tvHint1.setVisibility(VISIBLE);
                                }
                            });
                        }

                        // Returning true lets the frame draw even while the height is still 0, so
                        // the listener simply tries again on the next frame.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Fills the top, centre and value texts and shows the centre line only when diff is positive
     * and at least two items have a positive real value; for example items 0, 5, 0 hide it.
     */
    protected final void showCenterLabel(String topTv, String centerStr, float diff, String valueTvStr) {
        AppCompatTextView tvValue3 = binding.tvValue3;

        // Registered before the texts change so the overlap test runs after the next layout with
        // the new text and position.
        OneShotPreDrawListener.add(binding.tvValue3, () -> {
            if (binding.tvValue3.getVisibility() == VISIBLE && viewsIntersect(tvValue3, binding.tvValue2)) {
                binding.tvValue2.setVisibility(INVISIBLE);
            } else {
                binding.tvValue2.setVisibility(VISIBLE);
            }
        });

        binding.tvHint1.setText(topTv);
        binding.tvHint1.setVisibility(VISIBLE);

        binding.tvValue3.setText(centerStr);

        binding.tvValue2.setText(valueTvStr);

        List<ChartItem> validItems = new ArrayList<>();
        for (ChartItem item : listData) {
            if (item.getRealValue() > 0) {
                validItems.add(item);
            }
        }
        int validItemCount = validItems.size();
        if (diff <= 0 || validItemCount < 2) {
            binding.tvValue3.setVisibility(GONE);
            binding.dividerBottom.setVisibility(GONE);
        } else {
            binding.tvValue3.setVisibility(VISIBLE);
            binding.dividerBottom.setVisibility(VISIBLE);

            // Same deferral as in showTargetLabel: place now if the height is cached, otherwise
            // after the first pre-draw with a positive height.
            if (containerHeight > 0) {
                setCenterPosition(diff);
            } else {
                binding.recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (binding.recyclerView.getHeight() > 0) {
                            containerHeight = binding.recyclerView.getHeight();
                            binding.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                            setCenterPosition(diff);
                        }

                        return true;
                    }
                });
            }
        }
    }

    /**
     * The bias works out to scale × (1 − progressValue); with a 340 px container and dp_34
     * resolving to 34 px, scale is 0.9, so 0.5 gives 0.45, 0 gives 0.9 and 1 gives 0, and the min
     * caps negative inputs at scale.
     */
    private void setCenterPosition(float progressValue) {
        if (containerHeight > 0) {
            float scale = (containerHeight - getResources().getDimension(R.dimen.dp_34)) / containerHeight;
            ViewGroup.LayoutParams layoutParams = binding.tvValue3.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) layoutParams);
                params.verticalBias = Math.min(1 - ((1 - scale) + progressValue * scale), scale);
                binding.tvValue3.setLayoutParams(params);
            }
        }
    }

    /**
     * Same mapping as setCenterPosition but reserves dp_30 for the taller target label; with 300
     * px and 30 px, scale is 0.9 and progressValue 0.25 gives bias 0.675.
     */
    private void setTargetPosition(float progressValue) {
        if (containerHeight > 0) {
            float scale = (containerHeight - getResources().getDimension(R.dimen.dp_30)) / containerHeight;
            ViewGroup.LayoutParams layoutParams = binding.tvUnit3.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) layoutParams);
                params.verticalBias = Math.min(1 - ((1 - scale) + progressValue * scale), scale);
                binding.tvUnit3.setLayoutParams(params);
            }
        }
    }

    /**
     * Multiplies the current pixel sizes, so repeated calls compound; updateSummaryText therefore
     * resets all six sizes before measuring.
     */
    private void scaleTextSizes(float scale) {
        binding.tvHint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.tvHint2.getTextSize() * scale);
        binding.tvHint4.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.tvHint4.getTextSize() * scale);
        binding.tvHint3.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.tvHint3.getTextSize() * scale);
        binding.tvLabel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.tvLabel1.getTextSize() * scale);
        binding.tvValue1.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.tvValue1.getTextSize() * scale);
        binding.tvLabel2.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.tvLabel2.getTextSize() * scale);
    }

    /**
     * Shows the summary texts, or the empty state when {@code empty} is true.
     * The texts are shrunk when they do not fit the available width.
     */
    public void updateSummaryText(boolean empty, @Nullable String weekTvStr, @Nullable String weekValueStr, @Nullable String monthSubTvStr) {
        if (empty) {
            binding.groupFirst.setVisibility(View.GONE);
            binding.groupEmpty.setVisibility(View.VISIBLE);
        } else {
            // Available width is the screen width minus dp_50, dp_20, this view's side margins and
            // another dp_20.
            float margin = getResources().getDimension(R.dimen.dp_20);
            float availableWidth = ScreenUtils.getScreenWidth(getContext()) - (int) getResources().getDimension(R.dimen.dp_50) - margin;
            if (getLayoutParams() instanceof MarginLayoutParams) {
                availableWidth -= ((MarginLayoutParams) getLayoutParams()).leftMargin;
            }
            if (getLayoutParams() instanceof MarginLayoutParams) {
                availableWidth -= ((MarginLayoutParams) getLayoutParams()).rightMargin;
            }
            availableWidth -= (int) getResources().getDimension(R.dimen.dp_20);

            // Sizes are reset to their base dimensions on each call so the scale below is computed
            // from the same starting point every time.
            binding.tvHint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
            binding.tvHint4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_20));
            binding.tvHint3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
            binding.tvLabel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
            binding.tvValue1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_20));
            binding.tvLabel2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));

            binding.groupFirst.setVisibility(View.VISIBLE);
            binding.groupEmpty.setVisibility(View.GONE);

            binding.tvHint4.setText(weekTvStr);
            binding.tvValue1.setText(weekValueStr);
            binding.tvHint3.setText(monthSubTvStr);
            binding.tvLabel2.setText(monthSubTvStr);

            // measure(0, 0) passes UNSPECIFIED specs, giving each text's natural single-line
            // width.
            binding.tvHint2.measure(0, 0);
            binding.tvHint4.measure(0, 0);
            binding.tvHint3.measure(0, 0);
            binding.tvLabel1.measure(0, 0);
            binding.tvValue1.measure(0, 0);
            binding.tvLabel2.measure(0, 0);

            int totalWidth = binding.tvHint2.getMeasuredWidth() + binding.tvHint4.getMeasuredWidth() + binding.tvHint3.getMeasuredWidth() + binding.tvLabel1.getMeasuredWidth() + binding.tvValue1.getMeasuredWidth() + binding.tvLabel2.getMeasuredWidth();
            // With 600 px available and 800 px of text the scale is 0.75, turning a 60 px value
            // into 45 px; texts that already fit keep their base size.
            float scale = availableWidth / totalWidth;
            if (scale < 1.0f) {
                scaleTextSizes(scale);
            }
        }
    }

    /**
     * Rebuilds the day lists, range bounds and title for the period containing thisChartTime; it
     * does not call onChartUpdated itself, so callers do that afterwards.
     */
    public final void updateChartData() {
        Calendar now = CalendarUtil.newCalendar();
        // A fresh calendar is used because the build methods move the one they receive.
        now.setTime(new Date(thisChartTime));

        dateRangeText = "";

        SimpleDateFormat analysisChartSimpleFormat = ActivityDayData.getDateFormat(getContext());
        if (binding.chartSwitch.isFirstTabSelected()) {
            buildWeekData(now, analysisChartSimpleFormat);
        } else {
            buildMonthData(now, analysisChartSimpleFormat);
        }
        // Set after building, so it also picks up a title rewritten by buildWeekData's nested
        // rebuild.
        binding.tvTitle.setText(dateRangeText);
    }

    /**
     * Fills the lists with every day of goalCalendar's month and sets the range from the first
     * day's start to the last day's end.
     */
    public final void buildMonthData(Calendar goalCalendar, SimpleDateFormat analysisChartSimpleFormat) {
        dateChartList.clear();
        dateLongChartList.clear();
        dateChartTimeMap.clear();

        Calendar calendar = CalendarUtil.newCalendar();

        // The title is formatted before the calendar moves, choosing one of two CalendarUtil
        // formats depending on whether the year is the current one.
        if (goalCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            DateFormat format = CalendarUtil.getShortDateFormat(getContext());

            dateRangeText = format.format(goalCalendar.getTime());
        } else {
            dateRangeText = CalendarUtil.getMonthDayFormat(getContext()).format(goalCalendar.getTime());
        }

        // Moves to day 1 of the month: on the 17th this adds −16 days.
        goalCalendar.add(Calendar.DAY_OF_YEAR, -goalCalendar.get(Calendar.DATE) + 1);

        // Calendar.MONTH is zero-based, hence the +1 before asking for the number of days.
        int maxDay = CalendarUtil.daysInMonth(goalCalendar.get(Calendar.YEAR), goalCalendar.get(Calendar.MONTH) + 1);
        for (int i = 0; i < maxDay; ++i) {
            Date date = goalCalendar.getTime();
            if (i == 0) {
                rangeStartTime = CalendarUtil.startOfDayMillis(date);
            } else if (i == maxDay - 1) {
                rangeEndTime = CalendarUtil.endOfDayMillis(date);
            }
            String formatDate = analysisChartSimpleFormat.format(date);
            // Keys are the formatted labels, so if the format gives two days the same label the
            // later day's value replaces the earlier one in the map while both lists keep both.
            dateChartTimeMap.put(formatDate, CalendarUtil.getDayBoundaryMillis(date, true));

            dateChartList.add(formatDate);
            // The day's integer form is widened to long to fit the list's element type.
            dateLongChartList.add((long) DateUtils.toDateIntFromMillis(date.getTime()));

            goalCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * Fills the lists with the seven days of goalCalendar's week starting on the locale's first
     * weekday, and builds a "first day - last day" title.
     */
    public final void buildWeekData(Calendar goalCalendar, SimpleDateFormat analysisChartSimpleFormat) {
        dateChartList.clear();
        dateLongChartList.clear();
        dateChartTimeMap.clear();

        Calendar calendar = CalendarUtil.newCalendar();

        DateFormat longDateFormat;
        if (goalCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            longDateFormat = CalendarUtil.getLongDateFormat(getContext());
        } else {
            longDateFormat = CalendarUtil.getFullDateFormat(getContext());
        }

        // For a Wednesday with a Sunday-first locale this moves back to the Sunday of the same
        // week.
        goalCalendar.set(Calendar.DAY_OF_WEEK, goalCalendar.getFirstDayOfWeek());
        dateRangeText = longDateFormat.format(goalCalendar.getTime());

        for (int i = 0; i < 7; i++) {
            Date date = goalCalendar.getTime();
            if (i == 0) {
                rangeStartTime = CalendarUtil.startOfDayMillis(date);
            } else if (i == 6) {
                rangeEndTime = CalendarUtil.endOfDayMillis(date);
            }

            String formatDate = analysisChartSimpleFormat.format(date);
            dateChartList.add(formatDate);
            dateLongChartList.add((long) DateUtils.toDateIntFromMillis(date.getTime()));
            dateChartTimeMap.put(formatDate, CalendarUtil.getDayBoundaryMillis(date, true));

            // The calendar is not advanced after the seventh day, so it ends on the last day of
            // the week, which the title's end part formats.
            if (i < 6) {
                goalCalendar.add(Calendar.DATE, 1);
            }
        }

        // A week that starts after now resets the anchor to now and rebuilds; the nested call
        // writes the full title, so no end date is appended here.
        if (rangeStartTime > System.currentTimeMillis()) {
            thisChartTime = System.currentTimeMillis();

            updateChartData();
            onChartUpdated();
        } else {
            dateRangeText = dateRangeText + " - " + longDateFormat.format(goalCalendar.getTime());
        }
    }

    /**
     * Lower-cased event name of the current source: entry 0 when there is one title, otherwise the
     * selected entry; the event list must not be empty.
     */
    public final String getCurrentChartShowTitle() {
        String string;
        if (multiTitleStrList.size() == 1) {
            string = multiTitleStrListForEvent.get(0);
        } else {
            string = multiTitleStrListForEvent.get(selectSourceIndex);
        }

        // Locale.ROOT keeps the lower-casing independent of the device language, so event names
        // stay stable.
        string = string.toLowerCase(Locale.ROOT);

        return string;
    }

    protected final long getDataEndTime() {
        return dataEndTime;
    }

    protected final long getDataFirstTime() {
        return dataFirstTime;
    }

    /**
     * These getters return the live collections; the day lists are final and cleared on each
     * build, so a held reference sees the contents rebuilt in place.
     */
    protected final List<String> getDateChartList() {
        return dateChartList;
    }

    protected final HashMap<String, Long> getDateChartTimeMap() {
        return dateChartTimeMap;
    }

    protected final List<Long> getDateLongChartList() {
        return dateLongChartList;
    }

    protected final List<Integer> getEndColorList() {
        return endColorList;
    }

    protected final List<ChartItem> getListData() {
        return listData;
    }

    protected final List<String> getMultiTitleStrList() {
        return multiTitleStrList;
    }

    protected final List<String> getMultiTitleStrListForEvent() {
        return multiTitleStrListForEvent;
    }

    protected final int getSelectSourceIndex() {
        return selectSourceIndex;
    }

    protected final List<Integer> getStartColorList() {
        return startColorList;
    }

    protected final long getThisChartTime() {
        return thisChartTime;
    }

    /**
     * Applies the can-shift checks to the arrows, or hides everything while a popup is open;
     * unlike updateNavigationVisibility it leaves the title alone.
     */
    public final void updateArrowVisibility() {
        if (popupShowing) {
            updateNavigationVisibility(true);
            return;
        }

        if (!canShiftBackward()) {
            binding.ivThird.setVisibility(INVISIBLE);
            binding.ivThird.setEnabled(false);
        } else {
            binding.ivThird.setVisibility(VISIBLE);
            binding.ivThird.setEnabled(true);
        }
        if (!canShiftForward()) {
            binding.ivSecond.setVisibility(INVISIBLE);
            binding.ivSecond.setEnabled(false);
        } else {
            binding.ivSecond.setVisibility(VISIBLE);
            binding.ivSecond.setEnabled(true);
        }
    }

    /**
     * Binds the items to the grid and hands the adapter colours, width and mode; it must be called
     * again after replacing the item list.
     */
    public final void setupRecycler() {
        if (listData.isEmpty()) return;
        // The span count equals the item count, so every item gets its own column in a single row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), listData.size(), GridLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(listAdapter);
        listAdapter.setClickListener((position, clickedView) -> {
            showPopupForItem(clickedView, listData.get(position));
        });

        // Caches the height only the first time it is positive, matching the lazy caching in the
        // label methods.
        if (binding.recyclerView.getHeight() > 0 && containerHeight == 0f) {
            containerHeight = binding.recyclerView.getHeight();
        }

        // Width handed to the adapter: screen width minus dp_62.
        int screenWidth = ScreenUtils.getScreenWidth(getContext()) - (int) getResources().getDimension(R.dimen.dp_62);

        if (!listData.isEmpty()) {
            listAdapter.setData(listData, getStartColor(), getEndColor(), screenWidth, isWeekMode(), getSecondStartColor(), getSecondEndColor());
        }
    }

    /**
     * Returns 0, a fully transparent colour, when no colours are set or the index is outside the
     * list.
     */
    public final int getStartColor() {
        if (startColorList.isEmpty()) {
            return 0;
        }
        if (selectSourceIndex < 0 || selectSourceIndex >= startColorList.size()) {
            return 0;
        }
        return startColorList.get(selectSourceIndex);
    }

    public final int getEndColor() {
        if (endColorList.isEmpty()) {
            return 0;
        }

        if (selectSourceIndex < 0 || selectSourceIndex >= endColorList.size()) {
            return 0;
        }
        return endColorList.get(selectSourceIndex);
    }

    /**
     * Colour hooks for a second series; 0 here.
     */
    public int getSecondStartColor() {
        return 0;
    }

    public int getSecondEndColor() {
        return 0;
    }

    /**
     * Tests overlap of the two views' visible on-screen rectangles.
     */
    public final boolean viewsIntersect(View view1, View view2) {
        Rect rect1 = new Rect();
        Rect rect2 = new Rect();

        view1.getGlobalVisibleRect(rect1);
        view2.getGlobalVisibleRect(rect2);

        return Rect.intersects(rect1, rect2);
    }

    /**
     * Opens a value popup above a tapped item, aligned to its bar and clamped to the chart's right
     * edge; it refuses, and clears the selection, when the chart is partly outside the scroll
     * view.
     */
    private void showPopupForItem(View anchor, ChartItem dataItem) {
        View scrollView = binding.ivThird.getRootView().findViewById(R.id.scroll_view);
        View clProgress = anchor.findViewById(R.id.cl_progress);
        // The header must not have scrolled above the scroll view's top and the item's bar area
        // must end at least dp_20 above its bottom.
        boolean isTopInScrollView = isViewBelow(binding.ivThird, scrollView);
        boolean isBottomInScrollView = hasRoomBelow(clProgress, scrollView);

        Logger.logDebug$default(isTopInScrollView + " isAnchorViewBottomInB = " + isBottomInScrollView, null, 2, null);
        if (!isTopInScrollView || !isBottomInScrollView) {
            listAdapter.clearSelection();
            return;
        }

        NewAnalyticsHelper.sendEvent(getContext(), StringDecoder.decode("", ""), "click_" + getCurrentChartShowTitle());

        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        int[] rvLoc = new int[2];
        binding.recyclerView.getLocationOnScreen(rvLoc);

        // Right limit for the popup: the recycler's right edge plus dp_5.
        int rightBound = rvLoc[0] + binding.recyclerView.getWidth() + (int) getResources().getDimension(R.dimen.dp_5);

        StatChartTopPopupBinding popupBinding = StatChartTopPopupBinding.inflate(LayoutInflater.from(getContext()));
        PopupWindow popup = new PopupWindow(popupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        AppCompatTextView timeview = popupBinding.tvValue;
        // In right-to-left layouts the value text is moved to the container's first slot,
        // reversing the two texts' order.
        if (LocaleUtil.isRtl(getContext())) {
            popupBinding.container.removeView(timeview);
            popupBinding.container.addView(timeview, 0);
        }

        popupBinding.tvTitle.setText(dataItem.getShowValue());
        popupBinding.tvValue.setText(getPopupTvUnitStr());

        // A single state entry for "not pressed" means the tint applies in normal state; both
        // dividers take the source's end colour.
        ColorStateList textColor = new ColorStateList(new int[][]{{-android.R.attr.state_pressed}}, new int[]{getEndColor()});
        popupBinding.tvTitle.setTypeface(FontCache.getInstance().getBarlowSemibold(getContext()));

        popupBinding.vDividerMiddle.setBackgroundTintList(textColor);
        popupBinding.vDividerBottom.setBackgroundTintList(textColor);

        int vProgress = anchor.findViewById(R.id.v_progress).getHeight();
        ViewGroup.LayoutParams layoutParams = popupBinding.vDividerTop.getLayoutParams();
        // The top divider is sized to reach from the popup down into the anchor: anchor height
        // minus dp_34, minus the bar height, plus dp_10.
        int count = (int) (anchor.getHeight() - getResources().getDimension(R.dimen.dp_34) - vProgress + getResources().getDimension(R.dimen.dp_10));
        layoutParams.height = count;

        popupBinding.vDividerTop.setBackground(new ColorDrawable(getEndColor()));

        // Measured after the divider height is set, so popupHeight includes it.
        popupBinding.getRoot().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popupBinding.getRoot().getMeasuredHeight();
        int popupWidth = popupBinding.getRoot().getMeasuredWidth();

        // Centres the popup horizontally on the anchor.
        int xOff = anchorLoc[0] + anchor.getWidth() / 2 - popupWidth / 2;

        // Example: anchor centre 800, popup width 200, right limit 850 gives xOff 700, whose right
        // end 900 passes the limit, so xOff becomes 650 and the divider offset computed below is
        // 50.
        if (xOff + popupWidth > rightBound) {
            xOff = rightBound - popupWidth;
        }

        // Keeps the pointer lines centred on the anchor when the popup was shifted left
        int dividerTranslate = anchorLoc[0] + anchor.getWidth() / 2 - popupWidth / 2 - xOff;
        popupBinding.vDividerBottom.setTranslationX(dividerTranslate);
        popupBinding.vDividerTop.setTranslationX(dividerTranslate);

        // The top is set so the body ends dp_10 above the anchor's top and the divider hangs below
        // it, ending at the anchor's top plus anchor height minus dp_34 minus the bar height.
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, anchorLoc[1] - (popupHeight - popupBinding.vDividerTop.getLayoutParams().height) - (int) getResources().getDimension(R.dimen.dp_10));

        // Hides arrows and title while the popup is open; the dismiss listener restores them.
        popupShowing = true;
        updateNavigationVisibility(true);

        // Tapping anywhere on the popup dismisses it; the lambda returns Unit because the listener
        // is a Kotlin function type.
        ViewUtils.setDebouncedClickListener$default(popupBinding.getRoot(), 0, view -> dismissPopup$lambda$17(popup, view), 1, null);

        // The anchor is captured so its selection line can be hidden on dismiss.
        popup.setOnDismissListener(() -> onPopupDismissed$lambda$18(this, anchor));
    }

    /**
     * Compares on-screen top edges and is true when childB's top is at or below scrollViewA's top,
     * meaning childB has not scrolled above it.
     */
    private boolean isViewBelow(View childB, View scrollViewA) {
        int[] childBLocation = new int[2];
        int[] scrollViewALocation = new int[2];

        childB.getLocationOnScreen(scrollViewALocation);
        scrollViewA.getLocationOnScreen(childBLocation);

        return scrollViewALocation[1] >= childBLocation[1];
    }

    /**
     * True when the view's bottom edge is at least dp_20 above the scroll view's bottom edge on
     * screen.
     */
    private boolean hasRoomBelow(View view, View scrollView) {
        // Get scrollView's location on screen
        int[] scrollLoc = new int[2];
        int[] targetLoc = new int[2];
        scrollView.getLocationOnScreen(scrollLoc);
        view.getLocationOnScreen(targetLoc);

        // ScrollView bottom
        int scrollBottom = scrollLoc[1] + scrollView.getHeight() - (int) getResources().getDimension(R.dimen.dp_20);

        // Target view bottom
        int targetBottom = targetLoc[1] + view.getHeight();

        return targetBottom <= scrollBottom;
    }

    /**
     * Unit text for the item popup; empty here.
     */
    public String getPopupTvUnitStr() {
        return "";
    }

    /**
     * These static helpers expose private members and methods to code outside the class.
     */
    public static final void shiftDate(BaseChartView baseChartView, boolean z) {
        baseChartView.shiftDateBy(z);
    }

    public static final ChartSwitchBinding getBinding(BaseChartView baseChartView) {
        return baseChartView.binding;
    }

    public static final PopupWindow getPopupWindow(BaseChartView baseChartView) {
        return baseChartView.popupWindow;
    }

    public static final void applyCenterPosition(BaseChartView baseChartView, float f) {
        baseChartView.setCenterPosition(f);
    }

    public static final void setContainerHeight(BaseChartView baseChartView, float f) {
        baseChartView.containerHeight = f;
    }

    public static final void applyTargetPosition(BaseChartView baseChartView, float f) {
        baseChartView.setTargetPosition(f);
    }

    public static final void openItemPopup(BaseChartView baseChartView, View view, ChartItem chartItem) {
        baseChartView.showPopupForItem(view, chartItem);
    }

    public static final void openSourceSwitcher(BaseChartView baseChartView) {
        baseChartView.showSourceSwitchPopup();
    }

    /**
     * Fills omitted arguments by mask bits: 4 gives a minimum of 1.0, 8 a maximum of 16.0 and 16 a
     * null text; a non-null last argument throws.
     */
    public static void fitTextSize$default(BaseChartView baseChartView, TextView tv, int i, float f, float f2, String str, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException(StringDecoder.decode("", ""));
        } else {
            baseChartView.fitTextSize(tv, i, (i2 & 4) != 0 ? 1.0f : f, (i2 & 8) != 0 ? 16.0f : f2, (i2 & 16) != 0 ? null : str);
        }
    }

    /**
     * Mask bit 16 replaces the text colour with a parsed default colour and bit 32 replaces the
     * label with a string resource.
     */
    public static void showTargetLabel$default(BaseChartView baseChartView, int i, int i2, float f, boolean z, int i3, String str, int i4, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException(StringDecoder.decode("", ""));
        } else {
            baseChartView.showTargetLabel(i, i2, f, z, (i4 & 16) != 0 ? Color.parseColor(StringDecoder.decode("", "")) : i3, (i4 & 32) != 0 ? baseChartView.getResources().getString(2131821763) : str);
        }
    }

    /**
     * Mask bit 8 replaces the value text with a decoded default string.
     */
    public static void showCenterLabel$default(BaseChartView baseChartView, String str, String str2, float f, String str3, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException(StringDecoder.decode("", ""));
        } else {
            baseChartView.showCenterLabel(str, str2, f, (i & 8) != 0 ? StringDecoder.decode("", "") : str3);
        }
    }

    /**
     * Mask bits 2, 4 and 8 replace the three texts with null.
     */
    public static void updateSummaryText$default(BaseChartView baseChartView, boolean z, String str, String str2, String str3, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException(StringDecoder.decode("", ""));
        } else {
            baseChartView.updateSummaryText(z, (i & 2) != 0 ? null : str, (i & 4) != 0 ? null : str2, (i & 8) != 0 ? null : str3);
        }
    }

    private static Unit dismissPopup$lambda$17(PopupWindow popupWindow, View it) {
        popupWindow.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * Resets the popup flag and arrows, hides the anchor's selection line if it has one and clears
     * the adapter selection, so the next tap starts fresh.
     */
    private static void onPopupDismissed$lambda$18(BaseChartView baseChartView, View view) {
        baseChartView.popupShowing = false;
        baseChartView.updateNavigationVisibility(false);
        View findViewById = view.findViewById(R.id.v_line_bottom_select);
        if (findViewById != null) {
            findViewById.setVisibility(View.GONE);
        }
        baseChartView.listAdapter.clearSelection();
    }

    /**
     * True when view1's bottom edge lies within view2's vertical span, edges included; horizontal
     * position is ignored.
     */
    public final boolean isBottomWithin(View view1, View view2) {
        Rect rect1 = new Rect();
        Rect rect2 = new Rect();
        view1.getGlobalVisibleRect(rect1);
        view2.getGlobalVisibleRect(rect2);

        int top1 = rect2.top;
        int bottom1 = rect2.bottom;

        int bottom2 = rect1.bottom;

        return top1 <= bottom2 && bottom2 <= bottom1;
    }

    /**
     * True when view1's top edge lies within view2's vertical span, edges included; horizontal
     * position is ignored.
     */
    public final boolean isTopWithin(View view1, View view2) {
        Rect rect1 = new Rect();
        Rect rect2 = new Rect();
        view1.getGlobalVisibleRect(rect1);
        view2.getGlobalVisibleRect(rect2);

        int top1 = rect2.top;
        int bottom1 = rect2.bottom;

        int top2 = rect1.top;

        return top1 <= top2 && top2 <= bottom1;
    }

    /**
     * Rounds an axis maximum up to a step that grows with magnitude: below 10 gives 10, 437 gives
     * 440, 1234 gives 1300, 56000 stays 56000 and 123456 gives 130000.
     */
    public final int roundUpAxisMax(float maxValue) {
        return maxValue < 10.0f ? 10 : maxValue < 1000.0f ? 10 * ((int) ((maxValue + 9) / 10)) : maxValue < 10000.0f ? 100 * ((int) ((maxValue + 99) / 100)) : maxValue < 100000.0f ? 1000 * ((int) ((maxValue + 999) / 1000)) : 10000 * ((int) ((maxValue + 9999) / 10000));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        if (parcelable instanceof ChartSavedState) {
            ChartSavedState savedState = (ChartSavedState) parcelable;
            super.onRestoreInstanceState(savedState.getSuperState());

            // Source index and label are restored before the rebuild so the title and colours
            // match the saved source.
            selectSourceIndex = savedState.getSelectSourceIndex2();
            updateSourceLabel();

            thisChartTime = savedState.getChartTime();
            if (savedState.isWeekMode()) {
                binding.chartSwitch.selectFirstTab();
            } else {
                binding.chartSwitch.selectSecondTab();
            }

            // Rebuilds the range for the restored time and mode; onChartUpdated is not called
            // here.
            updateChartData();
        } else {
            super.onRestoreInstanceState(parcelable);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves mode, source index and chart time; the data lists are not saved and must be
        // supplied again by the subclass.
        Parcelable superState = super.onSaveInstanceState();
        ChartSavedState savedState = new ChartSavedState(superState);
        savedState.setWeekMode(isWeekMode());
        savedState.setSelectSourceIndex2(selectSourceIndex);
        savedState.setChartTime(thisChartTime);
        return savedState;
    }

    public void onChartUpdated() {
    }

    protected final void setDataEndTime(long dataEndTime) {
        this.dataEndTime = dataEndTime;
    }

    protected final void setDataFirstTime(long dataFirstTime) {
        this.dataFirstTime = dataFirstTime;
    }

    protected final void setEndColorList(List<Integer> list) {
        endColorList = list;
    }

    protected final void setListData(List<ChartItem> list) {
        listData = list;
    }

    protected final void setMultiTitleStrList(List<String> list) {
        multiTitleStrList = list;
    }

    protected final void setMultiTitleStrListForEvent(List<String> list) {
        multiTitleStrListForEvent = list;
    }

    protected final void setSelectSourceIndex(int index) {
        selectSourceIndex = index;
    }

    protected final void setStartColorList(List<Integer> list) {
        startColorList = list;
    }

    protected final void setThisChartTime(long time) {
        thisChartTime = time;
    }

    /**
     * Saved state for this view; the fields are written and read in the fixed order mode, source
     * index, time, so both sides must change together.
     */
    public static final class ChartSavedState extends BaseSavedState {
        public static final Companion companion = new Companion(null);
        public static final Creator<ChartSavedState> CREATOR = new Creator<ChartSavedState>() {
            @Override
            public ChartSavedState createFromParcel(Parcel parcel) {
                return new ChartSavedState(parcel);
            }

            @Override
            public ChartSavedState[] newArray(int size) {
                return new ChartSavedState[size];
            }
        };

        /**
         * Defaults to week mode when created from a super state without being set.
         */
        private boolean weekMode = true;
        private int selectSourceIndex;
        private long thisChartTime;

        public ChartSavedState(Parcelable superState) {
            super(superState);
        }

        public ChartSavedState(Parcel in) {
            super(in);
            // The mode travels as an int, 1 for week and anything else for month.
            weekMode = in.readInt() == 1;
            selectSourceIndex = in.readInt();
            thisChartTime = in.readLong();
        }

        public final long getChartTime() {
            return thisChartTime;
        }

        public final int getSelectSourceIndex2() {
            return selectSourceIndex;
        }

        public final boolean isWeekMode() {
            return weekMode;
        }

        public final void setChartTime(long chartTime) {
            thisChartTime = chartTime;
        }

        public final void setSelectSourceIndex2(int value) {
            selectSourceIndex = value;
        }

        public final void setWeekMode(boolean value) {
            weekMode = value;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(weekMode ? 1 : 0);
            out.writeInt(selectSourceIndex);
            out.writeLong(thisChartTime);
        }

        public static final class Companion {
            private Companion() {}

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns the weekday string resource for the given time, with an empty string for an
         * unmatched value.
         */
        public final String getWeekdayName(Context context, long timeInMillis) {
            String string;
            Calendar calendar = CalendarUtil.newCalendar();
            calendar.setTimeInMillis(timeInMillis);
            // Field 7 is Calendar.DAY_OF_WEEK, whose values run from 1 for Sunday to 7 for
            // Saturday.
            switch (calendar.get(7)) {
                case 1:
                    string = context.getString(2131820639);
                    return string;
                case 2:
                    string = context.getString(2131820637);
                    break;
                case 3:
                    string = context.getString(2131820641);
                    break;
                case 4:
                    string = context.getString(2131820642);
                    break;
                case 5:
                    string = context.getString(2131820640);
                    break;
                case 6:
                    string = context.getString(2131820636);
                    break;
                case 7:
                    string = context.getString(2131820638);
                    break;
                default:
                    string = "";
                    break;
            }
            return string;
        }
    }

    /**
     * Value holder for one chart column: its time, bar fractions, display texts, real and second
     * values and a start flag.
     */
    public static final class ChartItem {

        private long dataTime;
        private float fraction;
        private String showValue;
        private String bottomText;
        private float realValue;
        private float secondValue;
        private float secondFraction;

        private boolean showStart;

        public ChartItem() {
            // Mask 255 sets all eight bits, so every field takes its default: zeros, nulls and
            // false.
            this(0, 0, null, null, 0, 0, 0, false, 255, null);
        }

        public ChartItem(long dataTime, float fraction, String showValue, String bottomText, float realValue, float secondValue, float secondFraction, boolean showStart) {
            this.dataTime = dataTime;
            this.fraction = fraction;
            this.showValue = showValue;
            this.bottomText = bottomText;
            this.realValue = realValue;
            this.secondValue = secondValue;
            this.secondFraction = secondFraction;
            this.showStart = showStart;
        }

        public ChartItem(long j, float f, String str, String str2, float f2, float f3, float f4, boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
            // Each bit from 1 to 128 selects the default for one field, in declaration order from
            // dataTime to showStart.
            this((i & 1) != 0 ? 0L : j, (i & 2) != 0 ? 0.0f : f, (i & 4) != 0 ? null : str, (i & 8) != 0 ? null : str2, (i & 16) != 0 ? 0 : f2, (i & 32) != 0 ? 0 : f3, (i & 64) != 0 ? 0 : f4, (i & 128) != 0 ? false : z);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (!(other instanceof ChartItem)) {
                return false;
            }
            ChartItem chartItem = (ChartItem) other;
            if (dataTime != chartItem.dataTime) {
                return false;
            }
            // Float.compare treats NaN as equal to itself and 0.0 as different from −0.0, unlike
            // ==.
            if (Float.compare(fraction, chartItem.fraction) != 0) {
                return false;
            }
            if (!Intrinsics.areEqual(showValue, chartItem.showValue)) {
                return false;
            }
            if (!Intrinsics.areEqual(bottomText, chartItem.bottomText)) {
                return false;
            }
            if (Float.compare(realValue, chartItem.realValue) != 0) {
                return false;
            }
            if (Float.compare(secondValue, chartItem.secondValue) != 0) {
                return false;
            }
            if (Float.compare(secondFraction, chartItem.secondFraction) != 0) {
                return false;
            }
            return showStart == chartItem.showStart;
        }

        public final String getBottomText() {
            return bottomText;
        }

        public final long getDataTime() {
            return dataTime;
        }

        public final float getFraction() {
            return fraction;
        }

        public final float getRealValue() {
            return realValue;
        }

        public final float getSecondFraction() {
            return secondFraction;
        }

        public final float getSecondValue() {
            return secondValue;
        }

        public final String getShowValue() {
            return showValue;
        }

        @Override
        public int hashCode() {
            // Combines the same eight fields with the factor 31 as equals compares, so equal items
            // hash alike; null strings count as 0.
            int hashCode = (((Long.hashCode(dataTime) * 31) + Float.hashCode(fraction)) * 31) + (showValue == null ? 0 : showValue.hashCode());
            int hashCode2 = (((((((((hashCode * 31) + (bottomText != null ? bottomText.hashCode() : 0)) * 31) + Float.hashCode(realValue)) * 31) + Float.hashCode(secondValue)) * 31) + Float.hashCode(secondFraction)) * 31) + Boolean.hashCode(showStart);
            return hashCode2;
        }

        public final boolean isShowStart() {
            return showStart;
        }

        public final void setBottomText(String str) {
            bottomText = str;
        }

        public final void setDataTime(long j) {
            dataTime = j;
        }

        public final void setFraction(float f) {
            fraction = f;
        }

        public final void setRealValue(float f) {
            realValue = f;
        }

        public final void setSecondFraction(float f) {
            secondFraction = f;
        }

        public final void setSecondValue(float f) {
            secondValue = f;
        }

        public final void setShowStart(boolean z) {
            showStart = z;
        }

        public final void setShowValue(String str) {
            showValue = str;
        }

        @Override
        public String toString() {
            long j = dataTime;
            float f = fraction;
            String str = showValue;
            return "StatisticData(dataTime=" + j + ", fraction=" + f + ", showValue=" + str + ", bottomText=" + bottomText + ", realValue=" + realValue + ", secondValue=" + secondValue + ", secondFraction=" + secondFraction + ", isShowStart=" + showStart + ")";
        }
    }
}
