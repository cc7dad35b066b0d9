/*
 * Keeps one workout's summary values and renders them into a view-binding layout for sharing, and
 * can mirror those texts onto another share layout. setStatData stores the values and calls
 * updateStats. setupListeners fills the fixed labels and then calls updateStats too, so values
 * given before the binding exists appear once the views are set up. updateStats writes nothing
 * while the fragment is not added or before createCustomView has stored the binding.
 * copyShareViews reads the texts back from the binding, so it copies whatever was last written to
 * them.
 */
package app.home;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import app.base2.BaseFragment;
import app.databinding.ShareStatDataBinding;
import app.util.FormatHelper;
import app.util.LocaleUtil;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.FontCache;

public final class ShareStatFragment extends BaseFragment {

    private ShareStatDataBinding binding;
    private String totalDistanceText;
    /**
     * Held in minutes: updateStats multiplies it by 60 000 to get milliseconds.
     */
    private float movingTime;
    private int calories;
    private float water;
    private float steps;
    private android.text.SpannableString avgPace;
    private int heartRate;

    public ShareStatFragment() {
        this.totalDistanceText = StringDecoder.decode("", "");
    }

    private final SpannableString buildSpannedValue(String value, String unit) {
        // The unit, with its separating space, is drawn at 69% size. For value "350" and a
        // four-character unit the string has 8 characters and the span covers indices 3 to 8.
        SpannableString result = new SpannableString(value + " " + unit);
        result.setSpan(
                new RelativeSizeSpan(0.69f),
                value.length(),
                result.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return result;
    }

    private final void updateStats() {
        if (!isAdded()) {
            return;
        }
        // Working from a local that may be null lets setStatData be called before
        // createCustomView; the values are kept and shown by a later setupListeners call.
        ShareStatDataBinding bindingValue = this.binding;
        if (bindingValue != null) {
            bindingValue.tvStat4.setText(this.totalDistanceText);
            // Float minutes times 60 000, truncated to long milliseconds: 1.5 minutes becomes 90
            // 000 ms before formatting.
            bindingValue.tvStat9.setText(NumberFormatter.formatHoursMinutesSeconds((long)(this.movingTime * 1000L * 60)));

            TextView caloriesValue = bindingValue.tvStat2;
            FormatHelper formatHelper = FormatHelper.INSTANCE;
            String caloriesNumber = formatHelper.formatFloatByMode(0, this.calories);
            String caloriesUnit = getString(2131821185);
            caloriesValue.setText(buildSpannedValue(caloriesNumber, caloriesUnit));

            // Like the distance unit in setupListeners, the water unit picks between two string
            // resources depending on whether the unit type is zero.
            String waterUnit = NumberFormatter.getUnitType(requireContext()) != 0 ? getString(2131821855) : getString(2131821865);

            bindingValue.tvStat13.setText(buildSpannedValue(formatHelper.formatFloatByMode(0, this.water), waterUnit));

            bindingValue.tvStat11.setText(formatHelper.formatFloatByMode(0, this.steps));
            bindingValue.tvSubtitle.setText(this.avgPace);
            // Heart rate is shown as a plain integer followed by a decoded unit in the smaller
            // span size.
            bindingValue.tvStat6.setText(buildSpannedValue(String.valueOf(this.heartRate), StringDecoder.decode("", "")));
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_stat_data;
    }

    @Override
    public View createCustomView() {
        ShareStatDataBinding bindingValue = ShareStatDataBinding.inflate(getLayoutInflater());
        // Kept so updateStats, setupListeners and copyShareViews can reach the inflated views.
        this.binding = bindingValue;
        return bindingValue != null ? bindingValue.getRoot() : null;
    }

    @Override
    public void setupListeners() {
		if (!isAdded()) {
			return;
		}
        ShareStatDataBinding bindingValue = this.binding;
        if (bindingValue != null) {
            // The label gets a trailing space except for one decoded language, where it is set
            // again without the space and with the medium sans typeface.
            bindingValue.tvStat7.setText(getString(2131820609) + " ");
            if (Objects.equals(LocaleUtil.getLocale(this.getContext()).getLanguage(), StringDecoder.decode("", ""))) {
                bindingValue.tvStat7.setTypeface(FontCache.getInstance().getMediumSans());
                bindingValue.tvStat7.setText(getString(2131820609));
            }

            String dunit = NumberFormatter.getUnitType(this.requireContext()) != 0 ? getString(2131821862) : getString(2131821859);

            // The distance heading ends with its unit in parentheses.
            bindingValue.tvStat3.setText(getString(2131820800) + "(" + dunit + ")");
            // Called here as well as from setStatData because values may have been stored before
            // the binding existed.
            this.updateStats();
        }
    }

    /**
     * Each of eight target views, when found in the given layout, receives the text and typeface
     * of its counterpart in the binding. A target absent from the layout is skipped, and with no
     * binding it gets null text and a null typeface. Copying the CharSequence carries the smaller
     * unit spans across.
     */
    public final void copyShareViews(View facebookShareView) {
        TextView tvDistance = (TextView)facebookShareView.findViewById(R.id.tv_distance);
        if (tvDistance != null) {
            tvDistance.setText(this.binding != null && this.binding.tvStat3 != null ? this.binding.tvStat3.getText() : null);
            tvDistance.setTypeface(this.binding != null && this.binding.tvStat3 != null ? this.binding.tvStat3.getTypeface() : null);
        }

        TextView tvDistanceValue = (TextView)facebookShareView.findViewById(R.id.tv_distance_value);
        if (tvDistanceValue != null) {
            tvDistanceValue.setText(this.binding != null && this.binding.tvStat4 != null ? this.binding.tvStat4.getText() : null);
            tvDistanceValue.setTypeface(this.binding != null && this.binding.tvStat4 != null ? this.binding.tvStat4.getTypeface() : null);
        }

        TextView tvMovingTimeValue = (TextView)facebookShareView.findViewById(R.id.tv_moving_time_value);
        if (tvMovingTimeValue != null) {
            tvMovingTimeValue.setText(this.binding != null && this.binding.tvStat9 != null ? this.binding.tvStat9.getText() : null);
            tvMovingTimeValue.setTypeface(this.binding != null && this.binding.tvStat9 != null ? this.binding.tvStat9.getTypeface() : null);
        }

        TextView tvCaloriesValue = (TextView)facebookShareView.findViewById(R.id.tv_calories_value);
        if (tvCaloriesValue != null) {
            tvCaloriesValue.setText(this.binding != null && this.binding.tvStat2 != null ? this.binding.tvStat2.getText() : null);
            tvCaloriesValue.setTypeface(this.binding != null && this.binding.tvStat2 != null ? this.binding.tvStat2.getTypeface() : null);
        }

        TextView tvWaterValue = (TextView)facebookShareView.findViewById(R.id.tv_water_value);
        if (tvWaterValue != null) {
            tvWaterValue.setText(this.binding != null && this.binding.tvStat13 != null ? this.binding.tvStat13.getText() : null);
            tvWaterValue.setTypeface(this.binding != null && this.binding.tvStat13 != null ? this.binding.tvStat13.getTypeface() : null);
        }

        TextView tvStepsValue = (TextView)facebookShareView.findViewById(R.id.tv_steps_value);
        if (tvStepsValue != null) {
            tvStepsValue.setText(this.binding != null && this.binding.tvStat11 != null ? this.binding.tvStat11.getText() : null);
            tvStepsValue.setTypeface(this.binding != null && this.binding.tvStat11 != null ? this.binding.tvStat11.getTypeface() : null);
        }

        TextView tvAvgPaceValue = (TextView)facebookShareView.findViewById(R.id.tv_avg_pace_value);
        if (tvAvgPaceValue != null) {
            tvAvgPaceValue.setText(this.binding != null && this.binding.tvSubtitle != null ? this.binding.tvSubtitle.getText() : null);
            tvAvgPaceValue.setTypeface(this.binding != null && this.binding.tvSubtitle != null ? this.binding.tvSubtitle.getTypeface() : null);
        }

        TextView tvHeartValue = (TextView)facebookShareView.findViewById(R.id.tv_heart_value);
        if (tvHeartValue != null) {
            tvHeartValue.setText(this.binding != null && this.binding.tvStat6 != null ? this.binding.tvStat6.getText() : null);
            tvHeartValue.setTypeface(this.binding != null && this.binding.tvStat6 != null ? this.binding.tvStat6.getTypeface() : null);
        }
    }

    /**
     * Values are stored even when the views are not ready; updateStats then returns early and they
     * are shown once setupListeners runs.
     */
    public final void setStatData(String totalDistanceStr, float movingTimeMinutes, int calValue, float waterValue, float stepsValue, SpannableString paceText, int hrAvg) {
        this.totalDistanceText = totalDistanceStr;
        this.movingTime = movingTimeMinutes;
        this.calories = calValue;
        this.water = waterValue;
        this.steps = stepsValue;
        this.avgPace = paceText;
        this.heartRate = hrAvg;
        this.updateStats();
    }
}
