/*
 * Binds workout records to rows of a recent-activity list. Each row shows a label with a date,
 * distance, pace, duration and calories, chooses one of three visual layouts, and opens a details
 * screen on click. Unit strings, the km/mile switch and the metric flag live in adapter fields
 * that bindItem reads, so setUnitMode should run before rows are bound. setItems replaces the data
 * and rebinds all rows. Text sizes and the date format are computed once in the constructor, and
 * each holder sets up its map view once when created. Because holders are recycled, bindItem
 * resets views that another layout may have hidden.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.home.ReportFragment.WorkoutItem;

import app.util.ScreenUtils;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.NumberFormatter;
import app.util.FormatHelper;

import app.util2.StringDecoder;

import app.media.UnitConverter;

import app.databinding.RecentActivityBinding;

import plan.WorkoutPlanVo;

import app.history.LevelConfig;

import settings.AppSettings;

import kotlin.Unit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.DetailsActivity;

public final class ResultListAdapter extends RecyclerView.Adapter<ResultListAdapter.ResultViewHolder> {

    private final Activity activity;
    /**
     * The adapter's own list. setItems copies into it, so later changes to the caller's list do
     * not appear until setItems runs again.
     */
    private final List<WorkoutItem> items = new ArrayList<>();
    private OnItemClickListener clickListener;
    /**
     * distanceUnit and paceUnit stay empty until setUnitMode runs, so rows bound before then show
     * values followed only by a space. energyUnit is filled in the constructor.
     */
    private String distanceUnit = "";
    private String paceUnit = "";
    private String energyUnit = "";
    /**
     * 0 keeps kilometre strings and values; any other value converts distances to miles, as set by
     * setUnitMode.
     */
    private int unitMode;
    /**
     * True when NumberFormatter.getGender returns 1. It is refreshed in the constructor,
     * setUnitMode and setItems, and passed to getHeadImageRes.
     */
    private boolean metric = true;
    private SimpleDateFormat dateFormat;
    /**
     * These are pixel sizes from dimension resources, used as auto-size bounds. Distances range
     * from caption to value size, plan descriptions from caption to title size.
     */
    private int titleTextSize;
    private int captionTextSize;
    private int valueTextSize;

    public ResultListAdapter(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        
        this.activity = activity;
        energyUnit = activity.getString(R.string.energy_kcal);
        // The pattern is decoded at runtime, and the locale comes from AppSettings for this
        // activity.
        dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), AppSettings.getInstance(activity).getLocale());
        titleTextSize = (int) activity.getResources().getDimension(R.dimen.sp_18);
        captionTextSize = (int) activity.getResources().getDimension(R.dimen.sp_10);
        valueTextSize = (int) activity.getResources().getDimension(R.dimen.sp_28);
        metric = NumberFormatter.getGender(activity) == 1;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecentActivityBinding binding = RecentActivityBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, StringDecoder.decode("", ""));
        return new ResultViewHolder(binding, activity);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // getOrNull returns null for a position outside the list; in that case the row keeps its
        // previous content.
        WorkoutItem item = CollectionsKt.getOrNull(items, position);
        if (item == null) return;
        bindItem(viewHolder, item, position);
    }

    private final void bindItem(ResultViewHolder viewHolder, WorkoutItem workoutItem, int position) {
        RecentActivityBinding binding = viewHolder.getBinding();

        // Only values 1 to 4 of j get an icon. 0, negative or larger values make the view
        // INVISIBLE, which keeps its space in the layout.
        if (workoutItem.j > 0 && workoutItem.j <= 4) {
            binding.ivMap.setVisibility(View.VISIBLE);
            binding.ivMap.setImageResource(getFeelIcon(workoutItem.j));
        } else {
            binding.ivMap.setVisibility(View.INVISIBLE);
        }

        String label;
        // The duration view gets n followed by a space and d formatted with dateFormat.
        String dateStr = dateFormat != null ? " " + dateFormat.format(workoutItem.d) : "";
        label = workoutItem.n;
        AppContexts.setTextOrEmpty(binding.tvDuration, label + dateStr);

        // e is divided by 1000 and then converted with kmToMiles when unitMode is nonzero. For
        // example, e = 5230 gives 5.23 before any conversion.
        float distance = workoutItem.e / 1000.0f;
        if (unitMode != 0) {
            distance = UnitConverter.kmToMiles(distance);
        }
        String distanceStr = NumberFormatter.formatDistance(distance);
        Intrinsics.checkNotNullExpressionValue(distanceStr, StringDecoder.decode("", ""));
        // The leading space separates the unit from the number, and setStyledText styles
        // everything after the number.
        setStyledText(binding.tvTitle, distanceStr, " " + distanceUnit);

        float rawPaceSec = workoutItem.f;
        // getCappedPace takes f and unitMode. The int cast then truncates the result to a whole
        // value before formatMinutes.
        float pace = NumberFormatter.getCappedPace(rawPaceSec, unitMode);
        String paceStr = FormatHelper.formatMinutes((int) pace);
        SpannableString paceSpan = new SpannableString(paceStr + " " + paceUnit);
        // The span starts one character before the unit, so it also covers the separating space.
        // With an 11-character string and a 6-character paceUnit, it spans indices 4 to 11. If
        // paceUnit is still empty, it covers only the space.
        paceSpan.setSpan(new RelativeSizeSpan(0.8f), paceSpan.length() - paceUnit.length() - 1, paceSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvSpeed.setText(paceSpan);

        AppContexts.setTextOrEmpty(binding.tvCalories, NumberFormatter.formatHoursMinutesSeconds(workoutItem.h));

        // g is truncated, not rounded, so 245.9 shows as 245. The space and unit get the same 0.8
        // scaling as the pace.
        SpannableString calorieSpan = new SpannableString(((int) workoutItem.g) + " " + energyUnit);
        calorieSpan.setSpan(new RelativeSizeSpan(0.8f), calorieSpan.length() - energyUnit.length() - 1, calorieSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvDistance.setText(calorieSpan);

        // When o has no text, the date line is hidden and the duration and calories views get 6 dp
        // margins. When o has text, the margins shrink to 2 dp.
        if (TextUtils.isEmpty(workoutItem.o)) {
            binding.tvDate.setVisibility(View.GONE);
            TextView durationView = binding.tvDuration;
            Intrinsics.checkNotNullExpressionValue(durationView, StringDecoder.decode("", ""));
            TextView caloriesView = binding.tvCalories;
            Intrinsics.checkNotNullExpressionValue(caloriesView, StringDecoder.decode("", ""));
            applyMargins(durationView, caloriesView, 6);
        } else {
            binding.tvDate.setVisibility(View.VISIBLE);
            AppContexts.setTextOrEmpty(binding.tvDate, workoutItem.o);
            TextView durationView2 = binding.tvDuration;
            Intrinsics.checkNotNullExpressionValue(durationView2, StringDecoder.decode("", ""));
            TextView caloriesView2 = binding.tvCalories;
            Intrinsics.checkNotNullExpressionValue(caloriesView2, StringDecoder.decode("", ""));
            applyMargins(durationView2, caloriesView2, 2);
        }

        // This reset must come before bindRouteState, because showTrainIcon may hide the view
        // again for this row. Without the reset, a recycled holder would keep it hidden.
        binding.tvSpeed.setVisibility(View.VISIBLE);

        // Route state is bound after the text because showTrainIcon can replace the distance title
        // set above.
        bindRouteState(viewHolder, workoutItem);
        bindRowClick(viewHolder, workoutItem);
    }

    /**
     * Rows whose b is empty ignore clicks. Otherwise DetailsActivity starts first, and then the
     * optional listener gets the row's root view. The listener is replaced on every bind, so it
     * always captures the row's current item.
     */
    private final void bindRowClick(ResultViewHolder holder, WorkoutItem item) {
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(itemView, 0, view -> {
            if (!TextUtils.isEmpty(item.b)) {
                DetailsActivity.start(activity, item.b, true, false, false, false);
                if (clickListener != null) {
                    View root = holder.itemView;
                    Intrinsics.checkNotNullExpressionValue(root, StringDecoder.decode("", ""));
                    clickListener.onItemClick(root);
                }
            }
            return Unit.INSTANCE;
        }, 1, null);
    }

    /**
     * Only views with ConstraintLayout params are changed; any other params leave the view as it
     * is. marginDp is converted to pixels and applied as the top margin of the duration view and
     * the bottom margin of the calories view.
     */
    private final void applyMargins(TextView durationView, TextView caloriesView, int marginDp) {
        ViewGroup.LayoutParams paramsDuration = durationView.getLayoutParams();
        ConstraintLayout.LayoutParams durationParams = paramsDuration instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) paramsDuration : null;
        if (durationParams != null) {
            durationParams.topMargin = ScreenUtils.dpToPx(activity, marginDp);
            durationView.setLayoutParams(durationParams);
        }

        ViewGroup.LayoutParams paramsCalories = caloriesView.getLayoutParams();
        ConstraintLayout.LayoutParams caloriesParams = paramsCalories instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) paramsCalories : null;
        if (caloriesParams != null) {
            caloriesParams.bottomMargin = ScreenUtils.dpToPx(activity, marginDp);
            caloriesView.setLayoutParams(caloriesParams);
        }
    }

    private final void setStyledText(AppCompatTextView textView, String firstText, String secondText) {
        // The last argument 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel sizes from
        // getDimension. Text auto-sizes between the caption and value sizes in 1 px steps.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, captionTextSize, valueTextSize, 1, 0);
        SpannableString spannableString = new SpannableString(firstText + secondText);
        // All three spans start at the end of firstText. Only the unit suffix is shrunk to 43%,
        // given a typeface and recoloured; the number keeps the view's own style.
        spannableString.setSpan(new RelativeSizeSpan(0.43f), firstText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TypefaceSpan(StringDecoder.decode("", "")), firstText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))), firstText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Values 1 to 3 each get their own icon, while 4 and any other value share the exhausting
     * icon. bindItem only calls this for 1 to 4.
     */
    private final int getFeelIcon(int feel) {
        switch (feel) {
            case 1: return R.drawable.ic_train_feel_easy;
            case 2: return R.drawable.ic_train_feel_moderate;
            case 3: return R.drawable.ic_train_feel_challenge;
            case 4: return R.drawable.ic_train_feel_exhausting;
            default: return R.drawable.ic_train_feel_exhausting;
        }
    }

    /**
     * k takes precedence over t: a row with k set never shows a route, even when t has points. A
     * route needs at least two entries in t; anything else falls back to the simple icon layout.
     */
    private final void bindRouteState(ResultViewHolder holder, WorkoutItem item) {
        if (item.k) {
            showTrainIcon(holder, item);
        } else if (item.t != null && item.t.size() > 1) {
            showRouteLayout(holder, item);
        } else {
            showSimpleLayout(holder);
        }
    }

    private final void showSimpleLayout(ResultViewHolder holder) {
        RecentActivityBinding binding = holder.getBinding();
        binding.ivIcon.setVisibility(View.VISIBLE);
        binding.relativeLayout.setVisibility(View.VISIBLE);
        binding.reportMapView.setVisibility(View.GONE);
        binding.similarLineView.setVisibility(View.GONE);
        hideRouteViews(holder);
    }

    /**
     * Passes u, v, w, a fixed 0.0f, x and y to the map view, and z to similarLineView, before
     * making both visible. The markers, line width and path colour were set once in the holder's
     * constructor.
     */
    private final void showRouteLayout(ResultViewHolder holder, WorkoutItem item) {
        RecentActivityBinding binding = holder.getBinding();
        binding.reportMapView.setRoute(item.u, item.v, item.w, 0.0f, item.x, item.y);
        binding.similarLineView.setBounds(item.z);
        binding.relativeLayout.setVisibility(View.VISIBLE);
        binding.ivIcon.setVisibility(View.GONE);
        binding.reportMapView.setVisibility(View.VISIBLE);
        binding.similarLineView.setVisibility(View.VISIBLE);
        hideRouteViews(holder);
    }

    /**
     * When isAddressEmpty is true, the level description for s replaces the distance title set by
     * bindItem, with a smaller maximum size, and the pace is hidden. Otherwise the distance stays.
     */
    private final void showTrainIcon(ResultViewHolder holder, WorkoutItem item) {
        RecentActivityBinding binding = holder.getBinding();
        if (item.isAddressEmpty()) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvTitle, captionTextSize, titleTextSize, 1, 0);
            binding.tvTitle.setText(LevelConfig.getDescriptionRes(item.s));
            binding.tvSpeed.setVisibility(View.INVISIBLE);
        }

        ViewGroup.LayoutParams layoutParams = binding.scalingImage.getLayoutParams();
        ConstraintLayout.LayoutParams cons = layoutParams instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) layoutParams : null;
        if (cons != null) {
            // The image's aspect ratio depends on whether s has a distance goal; both ratio
            // strings are decoded at runtime.
            if (WorkoutPlanVo.Companion.hasDistanceGoal(item.s)) {
                cons.dimensionRatio = StringDecoder.decode("", "");
            } else {
                cons.dimensionRatio = StringDecoder.decode("", "");
            }
            binding.scalingImage.setLayoutParams(cons);
        }

        binding.scalingImage.setImageResource(WorkoutPlanVo.Companion.getHeadImageRes(item.s, metric));
        binding.rootLayout.setVisibility(View.VISIBLE);
        binding.scalingImage.setVisibility(View.VISIBLE);
        binding.divider1.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps this container's space in the layout.
        binding.relativeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the image, root layout and divider that showTrainIcon makes visible. Both other
     * layouts call it so that a recycled holder does not keep them.
     */
    private final void hideRouteViews(ResultViewHolder holder) {
        RecentActivityBinding binding = holder.getBinding();
        binding.scalingImage.setVisibility(View.GONE);
        binding.rootLayout.setVisibility(View.GONE);
        binding.divider1.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only updates fields. Rows already shown keep their old units until rebound, for example by
     * setItems, which calls notifyDataSetChanged.
     */
    public final void setUnitMode(int mode) {
        metric = NumberFormatter.getGender(activity) == 1;
        unitMode = mode;
        if (mode != 0) {
            distanceUnit = activity.getString(R.string.mile);
            paceUnit = activity.getString(R.string.minute_mile);
        } else {
            distanceUnit = activity.getString(R.string.km);
            paceUnit = activity.getString(R.string.minute_km);
        }
    }

    /**
     * Clears and refills the internal list, refreshes metric and rebinds every row. An empty list
     * leaves no rows.
     */
    public final void setItems(List<? extends WorkoutItem> newItems) {
        Intrinsics.checkNotNullParameter(newItems, "lists");
        items.clear();
        items.addAll(newItems);
        metric = NumberFormatter.getGender(activity) == 1;
        notifyDataSetChanged();
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    public final void setOnItemClickListener(OnItemClickListener clickListener) {
        Intrinsics.checkNotNullParameter(clickListener, "itemClickListener");
        this.clickListener = clickListener;
    }

    /**
     * Sets up the map view once per holder with 10 dp start and end markers, a 3 dp line and a
     * decoded path colour. It also sets fixed title and duration text colours.
     */
    public final static class ResultViewHolder extends RecyclerView.ViewHolder {
        private final RecentActivityBinding binding;
        private final Activity activity;

        public ResultViewHolder(RecentActivityBinding binding, Activity activity) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
            this.binding = binding;

            int size = ScreenUtils.dpToPx(activity, 10.0f);
            binding.reportMapView.loadStartPointBitmap(activity, R.drawable.ic_point_green, size, size);
            binding.reportMapView.loadEndPointBitmap(activity, R.drawable.ic_point_red, size, size);
            binding.reportMapView.setLineWidth(ScreenUtils.dpToPx(activity, 3.0f));
            binding.reportMapView.setPathColor(StringDecoder.decode("", ""));

            // A failure here is printed and ignored so the holder is still built.
            try {
                binding.similarLineView.setOnMapLoaded(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.tvTitle.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
            binding.tvDuration.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
            this.activity = activity;
        }

        public final RecentActivityBinding getBinding() {
            return binding;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
