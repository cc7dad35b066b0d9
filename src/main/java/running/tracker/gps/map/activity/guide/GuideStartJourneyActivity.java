package running.tracker.gps.map.activity.guide;

import kotlin.text.StringsKt;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.base2.BaseActivity;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import app.util2.StringDecoder;

import kotlin.collections.CollectionsKt;

import guide.GuideAnswers;


import io.DisplayUtils;
import app.util.EventLogger;
import io.IapConfig;
import io.TargetPrefs;
import io.UserPrefs;
import io.ViewClicks;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import settings.AppSettings;

import purchase.PurchaseState;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.IapActivity;


import viewbinding.GuideStartJourneyBinding;

public final class GuideStartJourneyActivity
extends BaseActivity
{
  public static final Companion companion = new Companion();
  private GuideStartJourneyBinding binding;
  private float targetValue;
  private int unitType;
  private int guideType;

  // Entry point for the layout listener once the spacer has been measured.
  public static final void applyMarginsFrom(GuideStartJourneyActivity activity)
  {
    activity.applyMargins();
  }

  private final int getMinPickerValue()
  {
    return 1;
  }

  private final int getMaxPickerValue()
  {
    return unitType == 1 ? 300 : 500;
  }

  private final float convertValue(float paramFloat, int paramInt, boolean paramBoolean)
  {
    return units.UnitConverter.convert(paramFloat, paramInt, paramBoolean, getMinPickerValue(), getMaxPickerValue());
  }

  private final void launchNext(boolean paramBoolean)
  {
    saveSettings(paramBoolean);
    if (shouldShowIap()) {
      EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      EventLogger.logPage(this, StringDecoder.decode("", ""));
      IapActivity.startIapFull(this, app.model.IapConfig.GUIDE_FIRST, -1, -1, true);
    } else {
      EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      EventLogger.logPage(this, StringDecoder.decode("", ""));
      MainActivity.start(this, false, false, true, 5, -1);
    }
  }

  private final void setupPickers()
  {
    GuideStartJourneyBinding binding = this.binding;
    if (binding != null)
    {
      String[] labels = new String[2];
      Locale locale = AppSettings.getInstance(this).getLocale();

      String unitMetric = getString(2131821713);

      String unitImperial = getString(2131821716);

      labels[0] = unitMetric.toLowerCase(locale);
      labels[1] = unitImperial.toLowerCase(locale);

      NumberPickerView unitPicker = binding.unitPicker;
      setPickerValues(unitPicker, labels);

      NumberPickerView valuePicker = binding.valuePicker;
      setPickerRange(valuePicker, getMinPickerValue(), getMaxPickerValue());

      binding.valuePicker.setContentTextTypeface(Typeface.create(
              getString(2131821464), 1));

      binding.unitPicker.setContentTextTypeface(Typeface.create(
              getString(2131821307), 0));

      GuideStartJourneyActivity self = this;

      binding.valuePicker.setOnValueChangedListener((picker, oldVal, newVal) ->
      {
        onValuePicked(self, binding, picker, oldVal, newVal);
      });

      binding.unitPicker.setOnValueChangedListener((picker, oldVal, newVal) ->
      {
        onUnitPicked(self, picker, oldVal, newVal);
      });

      targetValue = TargetPrefs.getTarget(this, unitType);

      updatePickerFromValue(targetValue);
    }
  }

  private static void onValuePicked(GuideStartJourneyActivity activity, GuideStartJourneyBinding binding,
                                  NumberPickerView picker, int oldVal, int newVal)
  {
    activity.targetValue = (binding.unitPicker.getValue() == 0)
            ? (float) binding.valuePicker.getValue()
            : (float) activity.getConvertedPickerValue();
  }

  private static void onUnitPicked(GuideStartJourneyActivity activity,NumberPickerView picker, int oldVal, int newVal)
  {
    activity.onPickerChanged(oldVal, newVal);
  }

  private static Unit onCloseClick(GuideStartJourneyActivity activity, View it)
  {
    activity.finish();
    return Unit.INSTANCE;
  }

  private static Unit onFirstOptionClick(GuideStartJourneyActivity activity, View it)
  {
    activity.updateOptionViews(true);
    return Unit.INSTANCE;
  }

  private static Unit onSecondOptionClick(GuideStartJourneyActivity activity, View it)
  {
    activity.updateOptionViews(false);
    return Unit.INSTANCE;
  }

  private static Unit onFirstActionClick(GuideStartJourneyActivity activity, View it)
  {
    EventLogger.log(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    activity.launchNext(false);
    return Unit.INSTANCE;
  }

  private static Unit onSecondActionClick(GuideStartJourneyActivity activity, View it)
  {
    EventLogger.log(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    activity.launchNext(true);
    return Unit.INSTANCE;
  }

  private final boolean shouldShowIap()
  {
    return IapConfig.isEnabled(this) && !PurchaseState.isPurchased(this);
  }

  private final void onPickerChanged(int oldUnit, int newUnit)
  {
    unitType = (newUnit == 0) ? 0 : 1;
    targetValue = convertValue(targetValue, oldUnit, true);
    updatePickerFromValue(targetValue);
    updateLabels();
  }

  private final void saveSettings(boolean isWeeklyTarget)
  {
    if (!isWeeklyTarget) {
      String unit = (unitType == 1)
              ? StringDecoder.decode("", "")
              : StringDecoder.decode("", "");

      EventLogger.log(this, StringDecoder.decode("", ""), "click_" + unit);

      String guideTypeName = (guideType == 0)
              ? StringDecoder.decode("", "")
              : StringDecoder.decode("", "");

      EventLogger.log(this, StringDecoder.decode("", ""), "click_" + guideTypeName);
    }

    if (!isWeeklyTarget)
    {
      TargetPrefs.setTarget(this, targetValue, unitType);
      UserPrefs.setGoalType(this, guideType);
    }

    UserPrefs.setUnit(this, unitType, true);

    GuideAnswers cache = GuideAnswers.INSTANCE;

    Number activity = cache.getActivity();
    if (activity != null) UserPrefs.setActivityLevel(this, activity.intValue());

    Number target = cache.getTarget();
    if (target != null) UserPrefs.setTargetLevel(this, target.intValue());

    String goal = cache.getGoal();
    if (goal != null) UserPrefs.setGoal(this, goal);

    CharSequence rawDays = cache.getWorkoutDays();
    if (rawDays != null)
    {
      if (rawDays.length() == 0)
      {
        List<Integer> defaultDays = UserPrefs.getDefaultDays();

        cache.setWorkoutDays(CollectionsKt.joinToString(defaultDays, StringDecoder.decode("", ""), "", "", -1, "...", null));
      }
    }

    rawDays = cache.getWorkoutDays();
    if (rawDays != null && rawDays.length() > 0)
    {
      List<String> splitDays = StringsKt.split(rawDays,
              new String[]{ StringDecoder.decode("", "") }, false, 0);

      ArrayList<Integer> parsed = new ArrayList<>();

      for (String day : splitDays)
      {
        String trimmed = StringsKt.trim((CharSequence) day).toString();

        Integer value = StringsKt.toIntOrNull(trimmed);

        if (value != null) parsed.add(value);
      }

      ArrayList valid = new ArrayList();

      // Keep only valid day-of-week indices.
      for (Number number : parsed)
      {
        if (number.intValue() >= 0 && number.intValue() < 7) valid.add(number);
      }

      if (!valid.isEmpty()) UserPrefs.setWorkoutDays(this, valid, Boolean.TRUE);
    }
  }

  private final void setPickerRange(NumberPickerView picker, int min, int max)
  {
    int count = max - min + 1;
    String[] values = new String[count];

    for (int i = 0; i < count; i++) values[i] = String.valueOf(min + i);

    // Collapse the range first so the new displayed values can be applied.
    picker.setMinValue(0);
    picker.setMaxValue(0);
    picker.setDisplayedValues(values);
    picker.setMinValue(min);
    picker.setMaxValue(max);
  }

  private final void setPickerValues(NumberPickerView picker, String[] values)
  {
    picker.setDisplayedValues(values);
    picker.setMinValue(0);
    picker.setMaxValue(values.length - 1);
  }

  private final void updateLabels()
  {
    String titleArg1 = unitType == 1
            ? StringDecoder.decode("", "")
            : StringDecoder.decode("", "");

    String titleArg2 = unitType == 1
            ? StringDecoder.decode("", "")
            : StringDecoder.decode("", "");

    String hintArg = unitType == 1
            ? StringDecoder.decode("", "")
            : StringDecoder.decode("", "");

    int titleRes = (unitType == 1) ? 2131821737 : 2131821738;
    int valueRes = (unitType == 1) ? 2131821354 : 2131821355;

    GuideStartJourneyBinding binding = this.binding;
    if (binding != null)
    {
      binding.titleText.setText(getString(titleRes, new Object[]{ titleArg1, titleArg2 }));
      binding.hintText.setText(getString(valueRes, new Object[]{ hintArg }));
    }
  }

  private final void clampPickerValue(NumberPickerView picker, int target)
  {
    int min = picker.getMinValue();
    int max = picker.getMaxValue();

    if (target < min)
    {
      picker.setValue(min);
    }

    else if (target > max)
    {
      picker.setValue(max);
    }

    else
    {
      picker.setValue(target);
    }
  }

  private final void updateOptionViews(boolean selectWeeklyTarget)
  {
    GuideStartJourneyBinding binding = this.binding;
    if (binding != null)
    {
      if (selectWeeklyTarget)
      {
        binding.firstOptionText.setTextColor(
                ContextCompat.getColor(this, R.color.white));

        binding.firstOptionIndicator.setVisibility(View.VISIBLE);
        binding.firstOptionDetail.setVisibility(View.VISIBLE);

        binding.secondOptionText.setTextColor(
                ContextCompat.getColor(this, R.color.white_50));

        binding.secondOptionIndicator.setVisibility(View.GONE);
        binding.secondOptionDetail.setVisibility(View.GONE);
      }

      else
      {
        binding.firstOptionText.setTextColor(
                ContextCompat.getColor(this, R.color.white_50));

        binding.firstOptionIndicator.setVisibility(View.GONE);
        binding.firstOptionDetail.setVisibility(View.GONE);

        binding.secondOptionText.setTextColor(
                ContextCompat.getColor(this, R.color.white));

        binding.secondOptionIndicator.setVisibility(View.VISIBLE);
        binding.secondOptionDetail.setVisibility(View.VISIBLE);
      }
    }
  }

  private final void applyMargins()
  {
    GuideStartJourneyBinding binding = this.binding;

    if (binding != null)
    {
      ViewGroup.MarginLayoutParams params =
              (ViewGroup.MarginLayoutParams) binding.headerView.getLayoutParams();

      params.topMargin = app.util.ScreenUtils.dpToPx(this, 10.0F);
      binding.headerView.setLayoutParams((ViewGroup.LayoutParams) params);

      params = (ViewGroup.MarginLayoutParams) binding.firstOptionText.getLayoutParams();

      params.topMargin = app.util.ScreenUtils.dpToPx(this, 10.0F);
      binding.firstOptionText.setLayoutParams((ViewGroup.LayoutParams) params);

      params = (ViewGroup.MarginLayoutParams) binding.secondActionButton.getLayoutParams();

      params.bottomMargin = app.util.ScreenUtils.dpToPx(this, 20.0F);
      binding.secondActionButton.setLayoutParams((ViewGroup.LayoutParams) params);
    }
  }

  @Override
  public View getLayoutView()
  {
    GuideStartJourneyBinding inflated =
            GuideStartJourneyBinding.inflate(this.getLayoutInflater());

    binding = inflated;
    return inflated != null ? inflated.getRoot() : null;
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.activity_guide_start_journey;
  }

  @Override
  public void setupContent()
  {
    unitType = UserPrefs.getUnit(this);
    guideType = UserPrefs.getGoalType(this);

    GuideStartJourneyBinding binding = this.binding;
    if (binding == null) return;

    int h = DisplayUtils.getScreenHeight(this);

    if (h <= 1280 || io.ScreenUtils.isSmallScreen(this)) applyMargins();

    View layout = binding.spacerView;

    if (!layout.isLaidOut() || layout.isLayoutRequested())
    {
      layout.addOnLayoutChangeListener(new GuideLayoutChangeListener(binding, this));
    }

    else if (binding.spacerView.getHeight() != 0
            && binding.spacerView.getHeight() <= getResources().getDimension(R.dimen.dp_10))
    {
      applyMargins();
    }

    EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    EventLogger.logPage(this, StringDecoder.decode("", ""));

    GuideStartJourneyActivity self = this;
    AppCompatImageView close = binding.closeButton;

    ViewClicks.setOnClick(close, 0, (v) ->
    {
      return onCloseClick(self, v);
    }, 1, (Object) null);

    updateOptionViews(guideType == 0);
    setupPickers();
    updateLabels();

    View option1 = binding.firstOptionLayout;
    ViewClicks.setOnClick(option1, 0, (v) ->
    {
      return onFirstOptionClick(self, v);
    }, 1, (Object) null);

    View option2 = binding.secondOptionLayout;
    ViewClicks.setOnClick(option2, 0, (v) ->
    {
      return onSecondOptionClick(self, v);
    }, 1, (Object) null);

    binding.unitPicker.setValue(unitType);

    AppCompatTextView action1 = binding.firstActionButton;
    ViewClicks.setOnClick(action1, 0, (v) ->
    {
      return onFirstActionClick(self, v);
    }, 1, (Object) null);

    AppCompatTextView action2 = binding.secondActionButton;
    ViewClicks.setOnClick(action2, 0, (v) ->
    {
      return onSecondActionClick(self, v);
    }, 1, (Object) null);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    syncFromSettings();
  }

  private final void syncFromSettings()
  {
    int cachedUnit = UserPrefs.getUnit(this);

    if (cachedUnit != unitType)
    {
      onPickerChanged(unitType, cachedUnit);

      GuideStartJourneyBinding binding = this.binding;

      if (binding != null)
      {
        NumberPickerView unit = binding.unitPicker;
        if (unit != null) unit.setValue(cachedUnit);
      }
    }
  }

  private final void updatePickerFromValue(float valueToDisplay)
  {
    int min = getMinPickerValue();
    int max = getMaxPickerValue();

    GuideStartJourneyBinding binding = this.binding;
    if (binding != null)
    {
      NumberPickerView picker = binding.valuePicker;
      if (picker != null)
      {
        setPickerRange(picker, min, max);
        clampPickerValue(picker, (int) valueToDisplay);
      }
    }
  }

  public final int getConvertedPickerValue()
  {
    GuideStartJourneyBinding binding = this.binding;
    int picker = (binding != null && binding.valuePicker != null) ? binding.valuePicker.getValue() : 0;

    return (int) convertValue((float) picker, 1, false);
  }

  public static final class Companion
  {
    private Companion() {}
  }
}
