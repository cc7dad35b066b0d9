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
        ShareStatDataBinding bindingValue = this.binding;
        if (bindingValue != null) {
            bindingValue.tvDistanceValue.setText(this.totalDistanceText);
            bindingValue.tvMovingTimeValue.setText(NumberFormatter.formatHoursMinutesSeconds((long)(this.movingTime * 1000L * 60)));

            TextView caloriesValue = bindingValue.tvCaloriesValue;
            FormatHelper formatHelper = FormatHelper.INSTANCE;
            String caloriesNumber = formatHelper.formatFloatByMode(0, this.calories);
            String caloriesUnit = getString(2131821185);
            caloriesValue.setText(buildSpannedValue(caloriesNumber, caloriesUnit));

            String waterUnit = NumberFormatter.getUnitType(requireContext()) != 0 ? getString(2131821855) : getString(2131821865);

            bindingValue.tvWaterValue.setText(buildSpannedValue(formatHelper.formatFloatByMode(0, this.water), waterUnit));

            bindingValue.tvStepsValue.setText(formatHelper.formatFloatByMode(0, this.steps));
            bindingValue.tvAvgPaceValue.setText(this.avgPace);
            bindingValue.tvHeartValue.setText(buildSpannedValue(String.valueOf(this.heartRate), StringDecoder.decode("", "")));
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
            bindingValue.tvTitle.setText(getString(2131820609) + " ");
            if (Objects.equals(LocaleUtil.getLocale(this.getContext()).getLanguage(), StringDecoder.decode("", ""))) {
                bindingValue.tvTitle.setTypeface(FontCache.getInstance().getTypeface());
                bindingValue.tvTitle.setText(getString(2131820609));
            }

            String dunit = NumberFormatter.getUnitType(this.requireContext()) != 0 ? getString(2131821862) : getString(2131821859);

            bindingValue.tvDistance.setText(getString(2131820800) + "(" + dunit + ")");
            this.updateStats();
        }
    }

    public final void copyShareViews(View facebookShareView) {
        TextView tvDistance = (TextView)facebookShareView.findViewById(R.id.tv_distance);
        if (tvDistance != null) {
            tvDistance.setText(this.binding != null && this.binding.tvDistance != null ? this.binding.tvDistance.getText() : null);
            tvDistance.setTypeface(this.binding != null && this.binding.tvDistance != null ? this.binding.tvDistance.getTypeface() : null);
        }

        TextView tvDistanceValue = (TextView)facebookShareView.findViewById(R.id.tv_distance_value);
        if (tvDistanceValue != null) {
            tvDistanceValue.setText(this.binding != null && this.binding.tvDistanceValue != null ? this.binding.tvDistanceValue.getText() : null);
            tvDistanceValue.setTypeface(this.binding != null && this.binding.tvDistanceValue != null ? this.binding.tvDistanceValue.getTypeface() : null);
        }

        TextView tvMovingTimeValue = (TextView)facebookShareView.findViewById(R.id.tv_moving_time_value);
        if (tvMovingTimeValue != null) {
            tvMovingTimeValue.setText(this.binding != null && this.binding.tvMovingTimeValue != null ? this.binding.tvMovingTimeValue.getText() : null);
            tvMovingTimeValue.setTypeface(this.binding != null && this.binding.tvMovingTimeValue != null ? this.binding.tvMovingTimeValue.getTypeface() : null);
        }

        TextView tvCaloriesValue = (TextView)facebookShareView.findViewById(R.id.tv_calories_value);
        if (tvCaloriesValue != null) {
            tvCaloriesValue.setText(this.binding != null && this.binding.tvCaloriesValue != null ? this.binding.tvCaloriesValue.getText() : null);
            tvCaloriesValue.setTypeface(this.binding != null && this.binding.tvCaloriesValue != null ? this.binding.tvCaloriesValue.getTypeface() : null);
        }

        TextView tvWaterValue = (TextView)facebookShareView.findViewById(R.id.tv_water_value);
        if (tvWaterValue != null) {
            tvWaterValue.setText(this.binding != null && this.binding.tvWaterValue != null ? this.binding.tvWaterValue.getText() : null);
            tvWaterValue.setTypeface(this.binding != null && this.binding.tvWaterValue != null ? this.binding.tvWaterValue.getTypeface() : null);
        }

        TextView tvStepsValue = (TextView)facebookShareView.findViewById(R.id.tv_steps_value);
        if (tvStepsValue != null) {
            tvStepsValue.setText(this.binding != null && this.binding.tvStepsValue != null ? this.binding.tvStepsValue.getText() : null);
            tvStepsValue.setTypeface(this.binding != null && this.binding.tvStepsValue != null ? this.binding.tvStepsValue.getTypeface() : null);
        }

        TextView tvAvgPaceValue = (TextView)facebookShareView.findViewById(R.id.tv_avg_pace_value);
        if (tvAvgPaceValue != null) {
            tvAvgPaceValue.setText(this.binding != null && this.binding.tvAvgPaceValue != null ? this.binding.tvAvgPaceValue.getText() : null);
            tvAvgPaceValue.setTypeface(this.binding != null && this.binding.tvAvgPaceValue != null ? this.binding.tvAvgPaceValue.getTypeface() : null);
        }

        TextView tvHeartValue = (TextView)facebookShareView.findViewById(R.id.tv_heart_value);
        if (tvHeartValue != null) {
            tvHeartValue.setText(this.binding != null && this.binding.tvHeartValue != null ? this.binding.tvHeartValue.getText() : null);
            tvHeartValue.setTypeface(this.binding != null && this.binding.tvHeartValue != null ? this.binding.tvHeartValue.getTypeface() : null);
        }
    }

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
