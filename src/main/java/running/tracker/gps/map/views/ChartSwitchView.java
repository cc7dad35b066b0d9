/*
 * A two-tab switch that inflates view_chart_switch and tracks the selected tab as 1 or 2, starting
 * at 1. A debounced click on either tab calls selectFirstTab or selectSecondTab. Each does nothing
 * if its tab is already selected or no listener is set; otherwise it stores the index, notifies
 * the listener, and then restyles both tabs through setViewSelectOrNo.
 */
package running.tracker.gps.map.views;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import app.util.DebouncedClickListener;

import running.tracker.gps.map.R;

import app.databinding.TextPairBinding;

public final class ChartSwitchView extends LinearLayout {
    private OnChartSwitchListener listener;
    private TextPairBinding binding;
    private int selectedIndex;
    public static final Companion companion = new Companion(null);

    public ChartSwitchView(Context context, AttributeSet attrs) {
        // Mask 4 marks defStyleAttr as defaulted, so this ends up as (context, attrs, 0).
        this(context, attrs, 0, 4, null);
    }

    public ChartSwitchView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 replaces the attribute set with null and bit 4 replaces defStyleAttr with 0; the
        // marker is ignored.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ChartSwitchView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_chart_switch, this, true);
        // The layout's generated binding must be a TextPairBinding, or this cast throws
        // ClassCastException.
        binding = (TextPairBinding) inflated;
        // Only the index is set here; the tabs look as the layout defines them until the first
        // switch.
        selectedIndex = 1;
        bindClickListeners();
    }

    public final void bindClickListeners() {
        this.binding.firstView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View view) {
                selectFirstTab();
            }
        });
        this.binding.secondView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View view) {
                selectSecondTab();
            }
        });
    }

    public final boolean isFirstTabSelected() {
        return this.selectedIndex == 1;
    }

    public final void selectSecondTab() {
        OnChartSwitchListener listener;
        // Without a listener the click is dropped completely, and both the index and the styling
        // stay unchanged.
        if (this.selectedIndex == 2 || (listener = this.listener) == null) {
            return;
        }
        this.selectedIndex = 2;
        // The listener runs after the index changes, so isFirstTabSelected already returns the new
        // state, but before the tabs are restyled.
        listener.onChartSwitched(2);
        setViewSelectOrNo(false);
    }

    public final void selectFirstTab() {
        OnChartSwitchListener listener;
        if (this.selectedIndex == 1 || (listener = this.listener) == null) {
            return;
        }
        this.selectedIndex = 1;
        listener.onChartSwitched(1);
        setViewSelectOrNo(true);
    }

    public final void setOnChartSwitchListener(OnChartSwitchListener listener) {
        this.listener = listener;
    }

    public final void setViewSelectOrNo(boolean isFirst) {
        // The selected tab gets white_80 text and the rounded white_a10 background; the other gets
        // white_60 text and no background.
        this.binding.firstView.setTextColor(isFirst ? getResources().getColor(R.color.white_80) : getResources().getColor(R.color.white_60));
        this.binding.firstView.setBackground(isFirst ? getResources().getDrawable(R.drawable.shape_rect_white_a10_corner7) : null);
        this.binding.secondView.setTextColor(isFirst ? getResources().getColor(R.color.white_60) : getResources().getColor(R.color.white_80));
        this.binding.secondView.setBackground(!isFirst ? getResources().getDrawable(R.drawable.shape_rect_white_a10_corner7) : null);
    }

    public interface OnChartSwitchListener {
        void onChartSwitched(int index);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
