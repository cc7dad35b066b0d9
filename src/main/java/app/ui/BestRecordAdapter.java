/*
 * Shows a list of best-record rows in a RecyclerView. setData stores the pace precision, the pace
 * unit text and a copy of the items, then onBindViewHolder fills each row in one of two ways: an
 * empty-state group, or the record's date, a computed pace and a click handler. The two date
 * formats are built once in the constructor from the locale in AppSettings. setData must run
 * before rows with a record are bound, because the pace text reads the precision and unit it
 * stores. A click on a filled row sends an analytics event and opens BestRecordActivity for that
 * row's position.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.BestRecordUtils;
import app.util.CalendarUtil;
import app.util.FormatHelper;
import app.util.NewAnalyticsHelper;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.NumberFormatter;

import app.util2.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import running.tracker.gps.map.activity.BestRecordActivity;

import app.databinding.StatFastestItemBinding;

import app.model.BestRecordItem;

import app.function.Function1;

import kotlin.Unit;

import settings.AppSettings;

public final class BestRecordAdapter extends RecyclerView.Adapter<BestRecordAdapter.BestRecordHolder> {
    private final Context context;
    /**
     * Used for record dates outside the current year; dateFormatToday is used for dates within the
     * current year.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat dateFormatToday;
    /**
     * Owned by the adapter and refilled by setData, which copies the caller's entries into it
     * rather than keeping the caller's list.
     */
    private final List<BestRecordItem> items;
    /**
     * Text appended after the pace number; it stays null until setData runs.
     */
    private String paceUnitString;
    private int precision;

    public static final class BestRecordHolder extends RecyclerView.ViewHolder {
        private final StatFastestItemBinding binding;

        public final StatFastestItemBinding getBinding() {
            return this.binding;
        }

        public BestRecordHolder(StatFastestItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.binding = binding;
        }
    }

    /**
     * Click handler for rows with a record; it returns Unit so it fits the Function1 listener
     * type. The event label is one-based, so position 0 sends "click_fastest1". BestRecordActivity
     * is launched only when the adapter's context is an Activity; with any other context only the
     * event is sent.
     */
    private static final Unit onBestRecordClicked(BestRecordAdapter bestRecordAdapter, int position, View receiver) {
        Intrinsics.checkNotNullParameter(receiver, StringDecoder.decode("", ""));
        NewAnalyticsHelper.sendEvent(bestRecordAdapter.context, StringDecoder.decode("", ""), "click_fastest" + (position + 1));
        Context context = bestRecordAdapter.context;
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            BestRecordActivity.launch(activity, position, false);
        }
        return Unit.INSTANCE;
    }

    public BestRecordAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        this.context = context;
        this.items = new ArrayList<>();
        Locale locale = AppSettings.getInstance(context).getLocale();
        this.dateFormatToday = new SimpleDateFormat(StringDecoder.decode("", ""), locale);
        this.dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), locale);
    }

    @Override
    public void onBindViewHolder(BestRecordHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        BestRecordItem item = this.items.get(position);
        // For a null entry nothing is set, so the holder keeps whatever an earlier bind put into
        // it.
        if (item != null) {
            holder.getBinding().firstText.setText(item.title);
            holder.getBinding().fourthText.setText(item.title);
            // Rows with a record hide firstGroup and show secondGroup; rows without one fall
            // through to the opposite settings at the end.
            if (item.hasRecord) {
                holder.getBinding().firstGroup.setVisibility(8);
                holder.getBinding().secondGroup.setVisibility(0);
                // recordId is read as epoch milliseconds to get the record's date.
                Date bestDate = new Date(item.recordId);
                Date now = new Date();
                // Same-year dates use dateFormatToday and the rest use dateFormat; if the chosen
                // format were null, the text would be set to null.
                if (CalendarUtil.isSameYear(bestDate, now)) {
                    TextView textView = holder.getBinding().thirdText;
                    SimpleDateFormat it = this.dateFormatToday;
                    textView.setText(it != null ? it.format(bestDate) : null);
                } else {
                    TextView textView2 = holder.getBinding().thirdText;
                    SimpleDateFormat it2 = this.dateFormat;
                    textView2.setText(it2 != null ? it2.format(bestDate) : null);
                }
                // The pace is EMPTY_INTS[index] * 100 divided by item.time / 1000, then capped by
                // getCappedPace with the stored precision. For example, a table value of 5 and a
                // time of 2000 give min 500 and distanceKm 2, so the raw value is 250 before
                // capping. index must lie inside the table.
                float distanceKm = item.time / 1000;
                float min = (float) (BestRecordUtils.EMPTY_INTS[item.index] * 100);
                float speed = NumberFormatter.getCappedPace(min / distanceKm, this.precision);
                TextView textView3 = holder.getBinding().secondText;
                StringBuilder sb = new StringBuilder();
                // The capped value is truncated to an int before formatMinutes, then a space and
                // the unit text are appended.
                sb.append(FormatHelper.formatMinutes((int) speed)).append(' ').append(this.paceUnitString);
                AppContexts.setTextOrEmpty(textView3, sb.toString());
                View view = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(view, StringDecoder.decode("", ""));
                // Only rows with a record get this debounced listener. The lambda captures the
                // position at bind time, so it keeps that value until the row is bound again.
                ViewUtils.setDebouncedClickListener$default(view, 0,
                        (Function1<View, Unit>) v -> onBestRecordClicked(BestRecordAdapter.this, position, v), 1, null);
                return;
            }
            // Rows without a record show only firstGroup, and the method ends here.
            holder.getBinding().firstGroup.setVisibility(0);
            holder.getBinding().secondGroup.setVisibility(8);
        }
    }

    @Override
    public BestRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        StatFastestItemBinding binding = StatFastestItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, StringDecoder.decode("", ""));
        return new BestRecordHolder(binding);
    }

    /**
     * Stores the pace settings, replaces the items and redraws every row. A null list fails at
     * checkNotNull after the old items have already been cleared.
     */
    public final void setData(int precision, String paceUnitString, List<? extends BestRecordItem> list) {
        Intrinsics.checkNotNullParameter(paceUnitString, "paceUnitString");
        this.precision = precision;
        this.paceUnitString = paceUnitString;
        this.items.clear();
        List<BestRecordItem> items = this.items;
        Intrinsics.checkNotNull(list);
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
