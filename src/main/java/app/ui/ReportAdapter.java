/*
 * Builds the workout report list from date header rows, workout body rows and one ad row. The ad
 * row sits at adapter position 2 when there is more than one item, and never appears in
 * summary-only mode. getItemCount, getItemViewType and onBindViewHolder each apply the same
 * mapping from adapter positions to indices in the items list around that ad slot, so a change to
 * the slot must be made in all three. Body rows fill distance, speed, time and calorie views using
 * unit strings from setUnitSystem, then show either a plan cover, a route icon or a drawn route
 * map. setItems replaces the data and rebinds every row.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.home.ReportFragment;

import app.ads2.NativeAdManager;
import app.history.LevelConfig;
import app.media.UnitConverter;
import settings.AppSettings;
import app.util.DebouncedClickListener;
import app.util.FormatHelper;
import app.util.ScreenUtils;
import app.util.AppContexts;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import plan.WorkoutPlanVo;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.DetailsActivity;
import running.tracker.gps.map.maps.views.LocationTrackerReportLineView;
import running.tracker.gps.map.maps.views.ReportUpMapView;
import running.tracker.gps.map.views.TouchTextView;

/**
 * The view holder is built per view type, and only the fields for that type are looked up. A body
 * holder therefore has null date fields, and a date holder has null body fields.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {
    /**
     * The type values are 1, 2 and 4. onCreateViewHolder and the holder constructor branch on
     * them, and getItemViewType only ever returns one of these three.
     */
    private static final int TYPE_BODY = 1;
    private static final int TYPE_DATE = 2;
    private static final int TYPE_AD = 4;

    /**
     * The adapter owns this list. setItems copies entries into it, so the caller's list can change
     * later without affecting the rows.
     */
    private final List<ReportFragment.WorkoutItem> items = new ArrayList<>();
    private Activity activity;
    private boolean showSummaryOnly;
    private boolean showAds;

    /**
     * 0 means kilometres and any other value means miles, both here and in onBindViewHolder.
     */
    int unitSystem;
    /**
     * distanceUnit and durationUnit stay empty until setUnitSystem runs with a non-null activity.
     * Until then, body rows show numbers with no unit text.
     */
    private String distanceUnit = "";
    private String durationUnit = "";
    private String countUnit = "";
    private SimpleDateFormat dateFormat;
    /**
     * Selects the alternative plan head images. It is refreshed from the stored gender value in
     * the constructor, setItems and setUnitSystem.
     */
    private boolean useAltIcons = true;
    /**
     * One cached ad view, built on the first request for an ad row and returned again on every
     * later request.
     */
    private View adView;

    /**
     * These are pixel sizes from getDimension, which is why the autosize calls below pass unit 0
     * (pixels).
     */
    private int smallTextSize, bigTextSize, mediumTextSize;

    /**
     * The activity is dereferenced directly here, so it must be non-null at construction. The
     * later null checks on activity only matter if that field is cleared elsewhere.
     */
    public ReportAdapter(Activity activity, boolean showAds, boolean showSummaryOnly) {
        super();
        this.activity = activity;
        this.showSummaryOnly = showSummaryOnly;
        this.showAds = showAds;
        countUnit = activity.getString(R.string.workouts_calories_large);
        useAltIcons = NumberFormatter.getGender(activity) == 1;
        // The date pattern comes from a decoded string, and the app's configured locale is used
        // instead of the device default.
        dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), AppSettings.getInstance(activity).getLocale());
        bigTextSize = (int) activity.getResources().getDimension(R.dimen.sp_18);
        smallTextSize = (int) activity.getResources().getDimension(R.dimen.sp_10);
        mediumTextSize = (int) activity.getResources().getDimension(R.dimen.sp_28);
    }

    /**
     * Static accessors let the inner ReportViewHolder read the outer adapter's fields.
     */
    static Activity getActivity(ReportAdapter adapter) {
        return adapter.activity;
    }

    static boolean isSummaryOnly(ReportAdapter adapter) {
        return adapter.showSummaryOnly;
    }

    static ReportActionListener getActionListener(ReportAdapter adapter) {
        adapter.getClass();
        return null;
    }

    /**
     * viewType is always one of the three values returned by getItemViewType. The ad type takes
     * its view from the shared cache instead of inflating a new one.
     */
    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_DATE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_date, parent, false);
        } else if (viewType == TYPE_BODY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_body, parent, false);
        } else if (viewType == TYPE_AD) {
            view = getAdView(parent);
        }
        return new ReportViewHolder(view, viewType);
    }

    /**
     * Only values 1 to 4 reach this method, because of the range check in onBindViewHolder, so the
     * final branch is taken for 4.
     */
    private int getFeelIcon(int feel) {
        if (feel == 1) {
            return R.drawable.ic_train_feel_easy;
        } else if (feel == 2) {
            return R.drawable.ic_train_feel_moderate;
        } else if (feel == 3) {
            return R.drawable.ic_train_feel_challenge;
        } else {
            return R.drawable.ic_train_feel_exhausting;
        }
    }

    /**
     * The ad is requested only when the view is first inflated, and only if ads are enabled and an
     * activity is present. Later calls return the same view with whatever ad it already holds.
     */
    private View getAdView(ViewGroup parent) {
        if (adView == null) {
            adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_ads, parent, false);
            LinearLayout adLayout = adView.findViewById(R.id.ads_item_ll);
            if (showAds && activity !=null) {
                NativeAdManager.getInstance().showAdInto(activity, adLayout);
            }
        }
        return adView;
    }

    /**
     * Rebinds every view a row might show. Each branch sets visibility explicitly because recycled
     * holders keep the state of the row they showed before.
     */
    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        // Ad rows keep the content loaded into the cached view, so nothing is bound for them.
        if (itemType == TYPE_AD) {
            return;
        }

        // Rows after the ad slot map to one item earlier in the list; the summary-only list has no ad slot.
        if (!showSummaryOnly && position > 2) {
            position = position - 1;
        }
        // Example: with five items there are six rows. Rows 0 and 1 read items 0 and 1, row 2 is
        // the ad, and rows 3 to 5 read items 2 to 4.
        ReportFragment.WorkoutItem item = items.get(position);
        if (item == null || activity == null) {
            return;
        }

        // A date row shows item.c and item.l and always hides the no-item layout.
        if (itemType == TYPE_DATE) {
            AppContexts.setTextOrEmpty(holder.weekDateText, item.c);
            AppContexts.setTextOrEmpty(holder.workoutNumText, item.l);
            if (holder.noItemLayout != null) {
                holder.noItemLayout.setVisibility(View.GONE);
            }
            return;
        }

        // INVISIBLE rather than GONE, so the row layout keeps the icon's space when there is no
        // valid value.
        if (item.j > 0 && item.j <= 4) {
            holder.feelIcon.setVisibility(View.VISIBLE);
            holder.feelIcon.setImageResource(getFeelIcon(item.j));
        } else {
            holder.feelIcon.setVisibility(View.INVISIBLE);
        }

        // The date text is item.n, followed by a space and item.d formatted with the adapter's
        // pattern.
        AppContexts.setTextOrEmpty(holder.calendarText, item.n + (dateFormat != null ? " " + dateFormat.format(item.d) : ""));

        // Example: 5230 becomes 5.23, and then about 3.25 if unitSystem selects miles.
        float actualDistance = item.e / 1000f;
        if (unitSystem != 0) {
            actualDistance = UnitConverter.kmToMiles(actualDistance);
        }
        setUnitText(holder.distanceText, NumberFormatter.formatDistance(actualDistance), " " + distanceUnit);

        // The capped pace is truncated to whole minutes before formatting, so any fraction is
        // dropped.
        float speed = NumberFormatter.getCappedPace(item.f, unitSystem);
        int min = (int) speed;
        SpannableString spanStr = new SpannableString(FormatHelper.formatMinutes(min) + " " + durationUnit);
        // The span starts one character before the unit, covering the separating space and the
        // unit text at 80% size. If durationUnit is empty, it covers only the space.
        spanStr.setSpan(new RelativeSizeSpan(0.8f), spanStr.length() - durationUnit.length() - 1, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.speedText.setText(spanStr);

        AppContexts.setTextOrEmpty(holder.timeText, NumberFormatter.formatHoursMinutesSeconds(item.h));

        // The value is cast to int, so fractional amounts are truncated. The unit gets the same
        // 80% span as the speed text.
        SpannableString spanStr2 = new SpannableString((int) item.g + " " + countUnit);
        spanStr2.setSpan(new RelativeSizeSpan(0.8f), spanStr2.length() - countUnit.length() - 1, spanStr2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.calorieText.setText(spanStr2);

        // With no feel text, the date and time views get 6dp margins to spread the row out. With
        // feel text they get 2dp.
        if (TextUtils.isEmpty(item.m)) {
            holder.feelText.setVisibility(View.GONE);
            setVerticalMargins(holder.calendarText, holder.timeText, 6);
        } else {
            holder.feelText.setVisibility(View.VISIBLE);
            AppContexts.setTextOrEmpty(holder.feelText, item.m);
            setVerticalMargins(holder.calendarText, holder.timeText, 2);
        }

        // Reset here because the plan branch below may hide the speed view on a recycled holder.
        holder.speedText.setVisibility(View.VISIBLE);
        // Plan rows replace the route area with a plan cover image.
        if (item.k) {
            // When isAddressEmpty holds, item.s chooses the text: 5 hides both plan texts, 4 shows
            // only the day countdown, and any other value shows the week and the day.
            if (item.isAddressEmpty()) {
                if (5 == item.s) {
                    holder.planWeekText.setVisibility(View.GONE);
                    holder.planDayText.setVisibility(View.GONE);
                } else if (4 == item.s) {
                    holder.planDayText.setText(activity.getString(R.string.plan_countdown_day, "" + item.B));
                    holder.planDayText.setVisibility(View.VISIBLE);
                    holder.planWeekText.setVisibility(View.GONE);
                } else {
                    holder.planWeekText.setText(activity.getString(R.string.plan_unlock_week, "" + item.C));
                    holder.planDayText.setText(activity.getString(R.string.plan_countdown_day, "" + item.B));
                    holder.planWeekText.setVisibility(View.VISIBLE);
                    holder.planDayText.setVisibility(View.VISIBLE);
                }
                // The distance view shows a level description resource instead of a number here.
                // It autosizes between the small and big sizes instead of the medium maximum that
                // setUnitText uses.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.distanceText, smallTextSize, bigTextSize, 1, 0);
                holder.distanceText.setText(LevelConfig.getDescriptionRes(item.s));
                holder.speedText.setVisibility(View.INVISIBLE);
            } else {
                holder.planWeekText.setText(activity.getString(R.string.plan_unlock_week, "" + item.C));
                holder.planDayText.setText(activity.getString(R.string.plan_countdown_day, "" + item.B));
                holder.planWeekText.setVisibility(View.VISIBLE);
                holder.planDayText.setVisibility(View.VISIBLE);
            }
            // The cover's dimension ratio is one of two decoded values, chosen by whether
            // hasDistanceGoal holds for item.s.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.planCoverIcon.getLayoutParams();
            WorkoutPlanVo.PlanStyle planStyle = WorkoutPlanVo.Companion;
            if (planStyle.hasDistanceGoal(item.s)) {
                params.dimensionRatio = StringDecoder.decode("", "");
            } else {
                params.dimensionRatio = StringDecoder.decode("", "");
            }
            holder.planCoverIcon.setLayoutParams(params);
            // The head image depends on both item.s and the stored useAltIcons flag.
            int produceHeadImageRes = planStyle.getHeadImageRes(item.s, useAltIcons);
            holder.planCoverIcon.setImageResource(produceHeadImageRes);
            holder.planCoverLayout.setVisibility(View.VISIBLE);
            holder.planCoverIcon.setVisibility(View.VISIBLE);
            holder.planUpView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the location area's space so the cover layout does not shift.
            holder.locationLayout.setVisibility(View.INVISIBLE);
            holder.planWeekText.setVisibility(View.GONE);
            holder.planDayText.setVisibility(View.GONE);
        } else if (item.t == null || item.t.size() <= 1) {
            holder.routeIcon.setVisibility(View.VISIBLE);
            holder.locationLayout.setVisibility(View.VISIBLE);
            holder.routeMapView.setVisibility(View.GONE);
            holder.mapLineView.setVisibility(View.GONE);
            holder.planWeekText.setVisibility(View.GONE);
            holder.planDayText.setVisibility(View.GONE);
            holder.planCoverIcon.setVisibility(View.GONE);
            holder.planCoverLayout.setVisibility(View.GONE);
            holder.planUpView.setVisibility(View.GONE);
        } else {
            // Passes item.u, item.v, item.w, a fixed 0 and item.x, item.y to the map view, and
            // item.z to the line view. Both views become visible and every plan view is hidden.
            holder.routeMapView.setRoute(item.u, item.v, item.w, 0.0F, item.x, item.y);
            holder.mapLineView.setBounds(item.z);
            holder.locationLayout.setVisibility(View.VISIBLE);
            holder.routeIcon.setVisibility(View.GONE);
            holder.routeMapView.setVisibility(View.VISIBLE);
            holder.mapLineView.setVisibility(View.VISIBLE);
            holder.planWeekText.setVisibility(View.GONE);
            holder.planDayText.setVisibility(View.GONE);
            holder.planCoverIcon.setVisibility(View.GONE);
            holder.planCoverLayout.setVisibility(View.GONE);
            holder.planUpView.setVisibility(View.GONE);
        }

        // At this point position is an items index, not an adapter position.
        if (showSummaryOnly) {
            // In summary-only mode, only the last item hides its divider.
            if (items.size() - 1 <= position) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            // In the full list, the divider shows when there are exactly two items. Otherwise it
            // shows when getItemViewType(position + 1) is not a date type and this is not the last
            // item. Because position has already been shifted, that call receives an items index
            // plus one.
            if (items.size() == 2 || getItemViewType(position + 1) != TYPE_DATE && position != items.size() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }

        // A new listener is set on every bind, so the recycled root view always opens the item
        // currently bound.
        holder.rootView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (activity == null) {
                    return;
                }
                // Items with an empty b open nothing. DetailsActivity receives b and the fixed
                // flags true, false, false, false.
                if (item != null && !TextUtils.isEmpty(item.b)) {
                    DetailsActivity.start(activity, item.b, true, false, false, false);
                    getActionListener(ReportAdapter.this);
                }
            }
        });
    }

    /**
     * Sets the top margin of the first view and the bottom margin of the second view, converted
     * from dp to pixels for the current activity.
     */
    private void setVerticalMargins(TextView tv, TextView tv2, int dp) {
        if (activity == null) {
            return;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tv.getLayoutParams();
        params.topMargin = ScreenUtils.dpToPx(activity, dp);
        tv.setLayoutParams(params);
        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) tv2.getLayoutParams();
        params2.bottomMargin = ScreenUtils.dpToPx(activity, dp);
        tv2.setLayoutParams(params2);
    }

    /**
     * The number keeps full autosized size, and the unit suffix gets three spans that start at the
     * end of the number.
     */
    private void setUnitText(TextView textView, String text, String unit) {
        // The text autosizes between the small and medium pixel sizes in steps of 1px.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, smallTextSize, mediumTextSize, 1, 0);
        SpannableString spanStr = new SpannableString(text + unit);
        int unitLen = text.length();
        // Example: for "5.23" plus " km" the spans cover indices 4 to 7, so the space and unit
        // show at 43% size.
        spanStr.setSpan(new RelativeSizeSpan(0.43f), unitLen, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new TypefaceSpan(StringDecoder.decode("", "")), unitLen, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 0xffe3e3e3 is an opaque light grey.
        spanStr.setSpan(new ForegroundColorSpan(0xffe3e3e3), unitLen, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spanStr);
    }

    /**
     * The copy keeps later changes to the caller's list out of the adapter until setItems is
     * called again.
     */
    public void setItems(List<ReportFragment.WorkoutItem> list) {
        items.clear();
        items.addAll(list);
        // The gender-based icon choice is read again here so a changed setting shows on the next
        // full bind.
        useAltIcons = NumberFormatter.getGender(activity) == 1;
        notifyDataSetChanged();
    }

    /**
     * The value is stored even without an activity, but the unit strings are only updated when an
     * activity exists. This method must run before binding for units to appear.
     */
    public void setUnitSystem(int unitSystem) {
        this.unitSystem = unitSystem;
        if (activity == null) {
            return;
        }
        useAltIcons = NumberFormatter.getGender(activity) == 1;
        // Any non-zero system uses the mile strings for both distance and pace.
        if (unitSystem != 0) {
            distanceUnit = activity.getString(R.string.unit_miles_ft);
            durationUnit = activity.getString(R.string.analysis_unit_min_mi);
        } else {
            distanceUnit = activity.getString(R.string.unit_km_ft);
            durationUnit = activity.getString(R.string.analysis_unit_min_km);
        }
    }

    /**
     * Summary-only lists have no ad row. Otherwise one extra row is added only when there are at
     * least two items, for example 3 items give 4 rows.
     */
    @Override
    public int getItemCount() {
        if (showSummaryOnly) {
            return items.size();
        }
        return items.size() > 1 ? items.size() + 1 : items.size();
    }

    /**
     * Ids equal positions, so they are not stable across inserts or removals.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps an adapter position back to an items index the same way onBindViewHolder does. An item
     * counts as a date row when item.c is non-empty.
     */
    @Override
    public int getItemViewType(int position) {
        if (showSummaryOnly) {
            return TYPE_BODY;
        }
        // With one item or none there is no ad row, so position 2 is treated as an ordinary index.
        if (items.size() > 1 && position == 2) {
            return TYPE_AD;
        }
        // Only positions 3 and above reach the shift, because position 2 has already returned the
        // ad type.
        if (items.size() > 1 && position > 1) {
            position = position - 1;
        }
        // Positions outside the list, such as the one past the end that onBindViewHolder can ask
        // for, default to a body row.
        if (position >= items.size() || position < 0) {
            return TYPE_BODY; 
        }
        ReportFragment.WorkoutItem item = items.get(position);
        return (item == null || TextUtils.isEmpty(item.c)) ? TYPE_BODY : TYPE_DATE;
    }

    /**
     * Inner and non-static so it can read the adapter's activity and summary-only flag while it
     * configures views.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        public LocationTrackerReportLineView mapLineView;
        ImageView feelIcon;
        TextView calendarText, distanceText, speedText, timeText, calorieText, feelText;
        ReportUpMapView routeMapView;
        View divider;
        ImageView routeIcon;
        TextView planWeekText;
        TextView planDayText;
        ImageView planCoverIcon;
        ConstraintLayout planCoverLayout;
        View planUpView;
        RelativeLayout locationLayout;

        LinearLayout noItemLayout;
        TouchTextView startButton;
        TextView oopsText;
        TextView weekDateText;
        TextView workoutNumText;

        /**
         * Ad-type holders look up no views, since onBindViewHolder returns before touching them.
         */
        public ReportViewHolder(View view, int viewType) {
            super(view);
            if (viewType == TYPE_BODY) {
                rootView = view;
                mapLineView = view.findViewById(R.id.location_lv);
                feelIcon = view.findViewById(R.id.feel_iv);
                calendarText = view.findViewById(R.id.calender_tv);
                distanceText = view.findViewById(R.id.distance_tv);
                speedText = view.findViewById(R.id.speed_tv);
                timeText = view.findViewById(R.id.time_tv);
                calorieText = view.findViewById(R.id.cal_tv);
                feelText = view.findViewById(R.id.feel_tv);
                routeMapView = view.findViewById(R.id.upmapview);
                divider = view.findViewById(R.id.line);
                routeIcon = view.findViewById(R.id.iv_route);
                planWeekText = view.findViewById(R.id.plan_week_tv);
                planDayText = view.findViewById(R.id.plan_day_tv);
                planCoverIcon = view.findViewById(R.id.plan_cover_iv);
                planCoverLayout = view.findViewById(R.id.fl_plan_cover);
                planUpView = view.findViewById(R.id.plan_up_view);
                locationLayout = view.findViewById(R.id.location_rl);
                // Start and end pins are 10dp squares, and the route line is 3dp wide. The path
                // colour is a decoded string.
                int pinSize = ScreenUtils.dpToPx(getActivity(ReportAdapter.this), 10.0F);
                routeMapView.loadStartPointBitmap(getActivity(ReportAdapter.this), R.drawable.ic_point_green, pinSize, pinSize);
                routeMapView.loadEndPointBitmap(getActivity(ReportAdapter.this), R.drawable.ic_point_red, pinSize, pinSize);
                int left = ScreenUtils.dpToPx(getActivity(ReportAdapter.this), 3.0F);
                routeMapView.setLineWidth(left);
                routeMapView.setPathColor(StringDecoder.decode("", ""));
                // An exception from clearing the map-loaded callback is printed and ignored, so
                // the rest of the holder setup still runs.
                try {
                    mapLineView.setOnMapLoaded(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Summary-only rows use white distance and date text and a half-transparent
                // divider. Since this is set once per holder, these colours persist through
                // recycling.
                if (isSummaryOnly(ReportAdapter.this)) {
                    distanceText.setTextColor(Color.WHITE);
                    calendarText.setTextColor(Color.WHITE);
                    divider.setAlpha(0.5F);
                }
            } else if (viewType == TYPE_DATE) {
                // Only weekDateText, workoutNumText and noItemLayout are used in binding.
                // startButton and oopsText are looked up but not bound in onBindViewHolder.
                weekDateText = view.findViewById(R.id.week_date_tv);
                workoutNumText = view.findViewById(R.id.workout_num_tv);
                noItemLayout = view.findViewById(R.id.no_item_ll);
                startButton = view.findViewById(R.id.start_tv);
                oopsText = view.findViewById(R.id.oops_tv);
            }
        }
    }

    public interface ReportActionListener {
    }
}
