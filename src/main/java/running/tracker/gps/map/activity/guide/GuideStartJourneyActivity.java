/*
 * A setup screen where the user picks a unit and a target number on two number pickers, chooses
 * one of two goal options, and then continues with one of two actions. setupContent reads the
 * saved unit and goal type, adjusts margins for short screens, wires the debounced click listeners
 * and builds the pickers. Changing the unit picker converts targetValue into the new unit and
 * rebuilds the value picker's range. Changing the value picker writes back to targetValue.
 * launchNext saves settings, including the day list held in GoalRepository, and then opens either
 * the purchase screen or the main screen. The methods share binding, targetValue, unitType and
 * guideType, and each one does nothing with the views when binding is null.
 */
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

import app.goal.GoalRepository;
import app.media.UnitConverter;


import app.util.ScreenUtils;
import app.util.AppContexts;
import app.util.EventLogger;
import app.util.RemoteConfig;
import app.util.ScaleCache;
import app.util.NumberFormatter;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import settings.AppSettings;

import purchase.PurchaseState;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.IapActivity;


import app.databinding.PlanSettingsBinding;

public final class GuideStartJourneyActivity
extends BaseActivity
{
  public static final Companion companion = new Companion();
  private PlanSettingsBinding binding;
  /**
   * When the unit picker is at index 0, this holds the value picker's number as is. Otherwise it
   * holds that number converted from unit 1 by getConvertedPickerValue. After a unit switch it can
   * be fractional.
   */
  private float targetValue;
  /**
   * Follows the unit picker's index. Value 1 caps the value picker at 300; any other value caps it
   * at 500.
   */
  private int unitType;
  /**
   * 0 for the first option and 1 for the second. It is stored as the user goal unit.
   */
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
    // Example: unitType 1 gives the range 1..300 (300 entries), and unitType 0 gives 1..500.
    return unitType == 1 ? 300 : 500;
  }

  private final float convertValue(float paramFloat, int paramInt, boolean paramBoolean)
  {
    // The bounds passed here come from unitType at the time of the call. That is why
    // onPickerChanged updates unitType before it converts.
    return UnitConverter.convertAndClamp(paramFloat, paramInt, paramBoolean, getMinPickerValue(), getMaxPickerValue());
  }

  private final void launchNext(boolean paramBoolean)
  {
    // Settings are saved before navigating, so the next screen reads the updated values. The flag
    // goes straight to saveSettings.
    saveSettings(paramBoolean);
    // The purchase screen is shown only when remote config enables it and no purchase is recorded.
    // Otherwise the app goes to the main screen.
    if (shouldShowIap()) {
      EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      EventLogger.logPage(this, StringDecoder.decode("", ""));
      IapActivity.startIapFull(this, app.model.IapConfig.GUIDE_FIRST, -1, -1, true);
    } else {
      EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      EventLogger.logPage(this, StringDecoder.decode("", ""));
      MainActivity.launchMainFull(this, false, false, true, 5, -1);
    }
  }

  private final void setupPickers()
  {
    // The method works on a local copy of the binding. Without a binding, the pickers stay unset
    // and targetValue is not loaded.
    PlanSettingsBinding binding = this.binding;
    if (binding != null)
    {
      String[] labels = new String[2];
      Locale locale = AppSettings.getInstance(this).getLocale();

      String unitMetric = getString(2131821713);

      String unitImperial = getString(2131821716);

      // The first label sits at index 0 and the second at index 1, so the unit picker's index is
      // used directly as unitType.
      labels[0] = unitMetric.toLowerCase(locale);
      labels[1] = unitImperial.toLowerCase(locale);

      NumberPickerView unitPicker = binding.startPicker;
      setPickerValues(unitPicker, labels);

      NumberPickerView valuePicker = binding.endPicker;
      setPickerRange(valuePicker, getMinPickerValue(), getMaxPickerValue());

      binding.endPicker.setContentTextTypeface(Typeface.create(
              getString(2131821464), 1));

      binding.startPicker.setContentTextTypeface(Typeface.create(
              getString(2131821307), 0));

      GuideStartJourneyActivity self = this;

      binding.endPicker.setOnValueChangedListener((picker, oldVal, newVal) ->
      {
        onValuePicked(self, binding, picker, oldVal, newVal);
      });

      binding.startPicker.setOnValueChangedListener((picker, oldVal, newVal) ->
      {
        onUnitPicked(self, picker, oldVal, newVal);
      });

      // This restores the last saved target for the current unit. updatePickerFromValue rebuilds
      // the range before setting the value, so the value lands inside the unit's bounds.
      targetValue = ScaleCache.getCachedScale(this, unitType);

      updatePickerFromValue(targetValue);
    }
  }

  private static void onValuePicked(GuideStartJourneyActivity activity, PlanSettingsBinding binding,
                                  NumberPickerView picker, int oldVal, int newVal)
  {
    // When the unit picker is at index 0, the picker number is taken as is. Otherwise it is
    // converted from unit 1 and truncated to an int.
    activity.targetValue = (binding.startPicker.getValue() == 0)
            ? (float) binding.endPicker.getValue()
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
    // Picking an option sets guideType and swaps the visible layout. The first option shows the
    // middle layout and the second shows the top layout.
    activity.guideType = 0;
    activity.updateOptionViews(true);
    return Unit.INSTANCE;
  }

  private static Unit onSecondOptionClick(GuideStartJourneyActivity activity, View it)
  {
    activity.guideType = 1;
    activity.updateOptionViews(false);
    return Unit.INSTANCE;
  }

  private static Unit onFirstActionClick(GuideStartJourneyActivity activity, View it)
  {
    EventLogger.log(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    // The first action saves everything, including the picked target and goal type.
    activity.launchNext(false);
    return Unit.INSTANCE;
  }

  private static Unit onSecondActionClick(GuideStartJourneyActivity activity, View it)
  {
    EventLogger.log(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    // The second action skips saving the target and goal type, but it still saves the unit and the
    // repository data.
    activity.launchNext(true);
    return Unit.INSTANCE;
  }

  private final boolean shouldShowIap()
  {
    return RemoteConfig.isIapEnabled(this) && !PurchaseState.isPurchased(this);
  }

  private final void onPickerChanged(int oldUnit, int newUnit)
  {
    // Any index other than 0 counts as 1. unitType changes before the conversion, so convertValue
    // gets the new unit's bounds (1..300 when switching to 1).
    unitType = (newUnit == 0) ? 0 : 1;
    targetValue = convertValue(targetValue, oldUnit, true);
    // The value picker is rebuilt for the new range, and the converted value is truncated and
    // clamped into it.
    updatePickerFromValue(targetValue);
    updateLabels();
  }

  private final void saveSettings(boolean isWeeklyTarget)
  {
    // Only the first action's path logs the chosen unit and option and stores the target and goal
    // type.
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
      ScaleCache.setScale(this, targetValue, unitType);
      NumberFormatter.saveUserGoalUnit(this, guideType);
    }

    // The unit is saved on both paths.
    NumberFormatter.saveUnitType(this, unitType, true);

    // Repository fields that are null are skipped, so the values already stored for them stay
    // unchanged.
    GoalRepository cache = GoalRepository.INSTANCE;

    Number activity = cache.getRunTimes();
    if (activity != null) NumberFormatter.saveRunTimes(this, activity.intValue());

    Number target = cache.getSelectedIndex();
    if (target != null) NumberFormatter.saveMainGoal(this, target.intValue());

    String goal = cache.getRunWhere();
    if (goal != null) NumberFormatter.saveRunWhere(this, goal);

    CharSequence rawDays = cache.getSelectedDays();
    if (rawDays != null)
    {
      // An empty day string is replaced with the default workout days joined by the separator, so
      // the parse below still has input. A null string stays null and no days are saved.
      if (rawDays.length() == 0)
      {
        List<Integer> defaultDays = NumberFormatter.getDefaultWorkoutDays();

        cache.setSelectedDays(CollectionsKt.joinToString(defaultDays, StringDecoder.decode("", ""), "", "", -1, "...", null));
      }
    }

    rawDays = cache.getSelectedDays();
    if (rawDays != null && rawDays.length() > 0)
    {
      // The string is split on the same separator used for joining. Each piece is trimmed, and
      // pieces that do not parse as integers are dropped.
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
        // Example: parsed values 2, 7 and -1 leave only 2.
        if (number.intValue() >= 0 && number.intValue() < 7) valid.add(number);
      }

      // If no day survives the filter, the stored workout days are left unchanged.
      if (!valid.isEmpty()) NumberFormatter.saveWorkoutDays(this, valid, Boolean.TRUE);
    }
  }

  private final void setPickerRange(NumberPickerView picker, int min, int max)
  {
    // Example: min 1 and max 300 give 300 labels, "1" to "300", so label i shows min + i.
    int count = max - min + 1;
    String[] values = new String[count];

    for (int i = 0; i < count; i++) values[i] = String.valueOf(min + i);

    // Collapse the range first so the new displayed values can be applied.
    picker.setMinValue(0);
    picker.setMaxValue(0);
    picker.setDisplayedValues(values);
    // The bounds are set only after the labels, so the range matches the new label count.
    picker.setMinValue(min);
    picker.setMaxValue(max);
  }

  private final void setPickerValues(NumberPickerView picker, String[] values)
  {
    // Labels go in before the range, which gives indices 0..length-1. An empty array would set max
    // to -1.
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

    // The title and hint text both follow unitType. They must be refreshed after every unit
    // change, as onPickerChanged does.
    int titleRes = (unitType == 1) ? 2131821737 : 2131821738;
    int valueRes = (unitType == 1) ? 2131821354 : 2131821355;

    PlanSettingsBinding binding = this.binding;
    if (binding != null)
    {
      binding.labelEight.setText(getString(titleRes, new Object[]{ titleArg1, titleArg2 }));
      binding.labelSeven.setText(getString(valueRes, new Object[]{ hintArg }));
    }
  }

  private final void clampPickerValue(NumberPickerView picker, int target)
  {
    // A value outside the picker's current range is pinned to the nearest end. For example, 450 on
    // a 1..300 range shows 300, and 0 shows 1.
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
    // True brightens the second label, shows the middle layout, dims the first label and hides the
    // top layout. False does the reverse, so exactly one layout is visible.
    PlanSettingsBinding binding = this.binding;
    if (binding != null)
    {
      if (selectWeeklyTarget)
      {
        binding.labelTwo.setTextColor(
                ContextCompat.getColor(this, R.color.white));

        binding.sideDividerFive.setVisibility(View.VISIBLE);
        binding.middleLayout.setVisibility(View.VISIBLE);

        binding.labelOne.setTextColor(
                ContextCompat.getColor(this, R.color.white_50));

        binding.sideDividerThree.setVisibility(View.GONE);
        binding.topLayout.setVisibility(View.GONE);
      }

      else
      {
        binding.labelTwo.setTextColor(
                ContextCompat.getColor(this, R.color.white_50));

        binding.sideDividerFive.setVisibility(View.GONE);
        binding.middleLayout.setVisibility(View.GONE);

        binding.labelOne.setTextColor(
                ContextCompat.getColor(this, R.color.white));

        binding.sideDividerThree.setVisibility(View.VISIBLE);
        binding.topLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  private final void applyMargins()
  {
    // Sets a 10 dp top margin on the title label and the second label, and a 20 dp bottom margin
    // on the second action, each passed through ScreenUtils.dpToPx. setupContent can reach this
    // twice; the second call only reapplies the same values.
    PlanSettingsBinding binding = this.binding;

    if (binding != null)
    {
      ViewGroup.MarginLayoutParams params =
              (ViewGroup.MarginLayoutParams) binding.labelEight.getLayoutParams();

      params.topMargin = app.util.ScreenUtils.dpToPx(this, 10.0F);
      binding.labelEight.setLayoutParams((ViewGroup.LayoutParams) params);

      params = (ViewGroup.MarginLayoutParams) binding.labelTwo.getLayoutParams();

      params.topMargin = app.util.ScreenUtils.dpToPx(this, 10.0F);
      binding.labelTwo.setLayoutParams((ViewGroup.LayoutParams) params);

      params = (ViewGroup.MarginLayoutParams) binding.labelSix.getLayoutParams();

      params.bottomMargin = app.util.ScreenUtils.dpToPx(this, 20.0F);
      binding.labelSix.setLayoutParams((ViewGroup.LayoutParams) params);
    }
  }

  @Override
  public View getLayoutView()
  {
    // The inflated binding is stored in the field the other methods read. A null binding gives a
    // null root.
    PlanSettingsBinding inflated =
            PlanSettingsBinding.inflate(this.getLayoutInflater());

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
    // These are read before any view setup, because updateOptionViews, setupPickers and
    // updateLabels depend on them.
    unitType = NumberFormatter.getUnitType(this);
    guideType = NumberFormatter.getUserGoalUnit(this);

    PlanSettingsBinding binding = this.binding;
    if (binding == null) return;

    int h = ScreenUtils.getScreenHeight(this);

    // A screen height of 1280 or less, or a screen flagged as small, gets the compact margins
    // straight away.
    if (h <= 1280 || AppContexts.isSmallScreen(this)) applyMargins();

    View layout = binding.indicatorOne;

    // If the indicator has not been measured yet, its height is checked after the next layout by
    // GuideLayoutChangeListener. Otherwise it is checked now. A measured height of zero never
    // triggers the margins.
    if (!layout.isLaidOut() || layout.isLayoutRequested())
    {
      layout.addOnLayoutChangeListener(new GuideLayoutChangeListener(binding, this));
    }

    else if (binding.indicatorOne.getHeight() != 0
            && binding.indicatorOne.getHeight() <= getResources().getDimension(R.dimen.dp_10))
    {
      applyMargins();
    }

    EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    EventLogger.logPage(this, StringDecoder.decode("", ""));

    GuideStartJourneyActivity self = this;
    AppCompatImageView close = binding.iconOne;

    ViewUtils.setDebouncedClickListener$default(close, 0, (v) ->
    {
      return onCloseClick(self, v);
    }, 1, (Object) null);

    // guideType 0 shows the middle layout. setupPickers must run before updateLabels and before
    // the unit picker's value is set below, because it installs the labels and listeners.
    updateOptionViews(guideType == 0);
    setupPickers();
    updateLabels();

    View option1 = binding.sideDividerTwo;
    ViewUtils.setDebouncedClickListener$default(option1, 0, (v) ->
    {
      return onFirstOptionClick(self, v);
    }, 1, (Object) null);

    View option2 = binding.sideDividerOne;
    ViewUtils.setDebouncedClickListener$default(option2, 0, (v) ->
    {
      return onSecondOptionClick(self, v);
    }, 1, (Object) null);

    // The unit picker moves to the saved unit, whose index matches unitType.
    binding.startPicker.setValue(unitType);

    AppCompatTextView action1 = binding.titleText;
    ViewUtils.setDebouncedClickListener$default(action1, 0, (v) ->
    {
      return onFirstActionClick(self, v);
    }, 1, (Object) null);

    AppCompatTextView action2 = binding.labelSix;
    ViewUtils.setDebouncedClickListener$default(action2, 0, (v) ->
    {
      return onSecondActionClick(self, v);
    }, 1, (Object) null);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // The saved unit may have changed while this screen was paused, so it is checked again on
    // every resume.
    syncFromSettings();
  }

  private final void syncFromSettings()
  {
    int cachedUnit = NumberFormatter.getUnitType(this);

    if (cachedUnit != unitType)
    {
      // targetValue is converted from the current unit to the saved one and the value picker is
      // rebuilt. Then the unit picker moves to match.
      onPickerChanged(unitType, cachedUnit);

      PlanSettingsBinding binding = this.binding;

      if (binding != null)
      {
        NumberPickerView unit = binding.startPicker;
        if (unit != null) unit.setValue(cachedUnit);
      }
    }
  }

  private final void updatePickerFromValue(float valueToDisplay)
  {
    int min = getMinPickerValue();
    int max = getMaxPickerValue();

    PlanSettingsBinding binding = this.binding;
    if (binding != null)
    {
      NumberPickerView picker = binding.endPicker;
      if (picker != null)
      {
        setPickerRange(picker, min, max);
        // The value is truncated, not rounded: 12.9 shows as 12.
        clampPickerValue(picker, (int) valueToDisplay);
      }
    }
  }

  public final int getConvertedPickerValue()
  {
    PlanSettingsBinding binding = this.binding;
    // Reads 0 when the picker is missing, and that 0 is then converted as well.
    int picker = (binding != null && binding.endPicker != null) ? binding.endPicker.getValue() : 0;

    // The picker value is treated as unit 1, converted with the current bounds, and truncated to
    // an int.
    return (int) convertValue((float) picker, 1, false);
  }

  public static final class Companion
  {
    private Companion() {}
  }
}
