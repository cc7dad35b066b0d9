/*
 * Builds its view from a binding in createCustomView and redraws the card through initChart
 * whenever something changes. Redraws happen on setup, after the weight dialog saves or switches
 * units, and on a WeightUpdateEvent from the EventBus. The monthly change is read in kg and
 * converted to lb for display when the unit type is not 0.
 */
package app.home;

import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base2.BaseFragment;
import app.databinding.FragmentStatWeightChartBinding;
import app.format.WeightRecord;
import app.media.UnitConverter;
import app.util.NumberFormatter;
import app.util.TemperatureStore;
import running.tracker.gps.map.R;
import running.tracker.gps.map.dialog.weightdailog.WeightDialog;

/**
 * The weight card of the profile stats tab: the change over the last 30 days and the current
 * weight, from the dated weight readings. Its add button records a weight for a chosen day.
 */
public final class StatisticsWeightFragment extends BaseFragment {
    public static final Companion Companion = new Companion();

    private FragmentStatWeightChartBinding binding;

    /** Posted when a weight reading was saved, so the card shows it. */
    public static final class WeightUpdateEvent {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Uses the class name as the fragment tag.
         */
        public final String getFragmentTag() {
            return StatisticsWeightFragment.class.getName();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stat_weight_chart;
    }

    @Override
    public View createCustomView() {
        binding = FragmentStatWeightChartBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setupListeners() {
        // Registered here and unregistered in onDestroyView, so events reach the card only while
        // its view exists.
        EventBus.getDefault().register(this);
        binding.titleText.setOnClickListener(v -> new WeightDialog(requireContext(), new WeightDialog.WeightDialogCallback() {
            @Override
            public void cancel() {
            }

            @Override
            public void onSave(WeightRecord weightRecord) {
                // Stores the weight as a float reading at the chosen day's millis, then redraws.
                TemperatureStore.saveReadingAt(requireContext(), 0, weightRecord.date, (float) weightRecord.weight);
                initChart();
            }

            @Override
            public void onUnitChange(int i) {
                initChart();
            }
        }).show());
        initChart();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeightUpdateEvent event) {
        initChart();
    }

    public final View getChartContainer() {
        // Null before createCustomView has run.
        return binding != null ? binding.container : null;
    }

    public final void initChart() {
        // Skips when there is no view yet or the fragment is detached, since requireContext and
        // getString fail without a host.
        if (binding == null || !isAdded()) {
            return;
        }
        // These three views stay hidden on this card.
        binding.animation.setVisibility(View.GONE);
        binding.firstText.setVisibility(View.GONE);
        binding.divider.setVisibility(View.GONE);
        // Unit type 0 is metric; any other value shows pounds.
        boolean metric = NumberFormatter.getUnitType(requireContext()) == 0;
        float change = TemperatureStore.getMonthlyChange(requireContext());
        if (!metric) {
            change = UnitConverter.kgToLb(change);
        }
        binding.secondText.setText(NumberFormatter.formatOneDecimal(change));
        // The unit label resource is chosen by the same metric flag.
        binding.thirdText.setText(getString(metric ? 2131821857 : 2131821861));
        binding.fifthText.setText(NumberFormatter.getFormattedWeight(requireContext()));
    }
}
