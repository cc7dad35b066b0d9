/*
 * Turns a layout id into the matching generated ViewDataBinding for the data binding runtime. The
 * static layoutIdMap translates each layout id into a dense internal number from 1 to 148.
 * getDataBinder reads the root view's tag, divides that number into blocks of 50 to pick one of
 * three create methods, and that method's switch builds the binding after matching the tag. Layout
 * ids absent from the table give null, and collectDependencies hands back the library's
 * base-adapters mapper for the runtime to consult as well. The numbers in the table and the case
 * labels must stay in step.
 */
package running.tracker.gps.map;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import app.databinding.AccountLoginBinding;
import app.databinding.ActivityNewVoiceSettingBindingImpl;
import app.databinding.ActivityFeelBinding;
import app.databinding.ActivityGuideSlideBinding;
import app.databinding.ActivityShareResultBinding;
import app.databinding.ActivitySummaryBinding;
import app.databinding.AutoProtectBinding;
import app.databinding.CategoryTextBindingImpl;
import app.databinding.ChartCardBindingImpl;
import app.databinding.CongratulationBindingImpl;
import app.databinding.CropImageBinding;
import app.databinding.DaysSettingBinding;
import app.databinding.DebugSettingsBinding;
import app.databinding.DialogCardBinding;
import app.databinding.EditHeaderBindingImpl;
import app.databinding.EmptyActivitiesBinding;
import app.databinding.EmptyRoutesBinding;
import app.databinding.EmptyRoutesBinding2;
import app.databinding.FastestTimeBinding;
import app.databinding.FeelingItemBinding;
import app.databinding.FinishDialogBinding;
import app.databinding.FragmentHealthDetailBinding;
import app.databinding.GainItemBinding;
import app.databinding.GainsLevelBindingImpl;
import app.databinding.GenderSelectBindingImpl;
import app.databinding.GoalBinding;
import app.databinding.GuideDialogBinding;
import app.databinding.GuideProgressBinding;
import app.databinding.GuideTailorPlanBinding2;
import app.databinding.GuideTailorPlanItemBinding;
import app.databinding.GuideTimesBinding;
import app.databinding.GuideTopBindingImpl;
import app.databinding.HeaderTitleBinding;
import app.databinding.HomeFragmentBinding;
import app.databinding.HorizontalPlansBinding;
import app.databinding.IconTitleValueItemBinding;
import app.databinding.IncludeWarmUpBinding;
import app.databinding.ItemCourseBinding;
import app.databinding.ItemGoalBinding;
import app.databinding.ItemProgressBinding;
import app.databinding.ItemRepeatUnitBindingImpl;
import app.databinding.ItemSpaceValueBinding;
import app.databinding.ItemSwitchSettingBindingImpl;
import app.databinding.ItemTwoLineArrowBinding;
import app.databinding.LanguageItemBinding;
import app.databinding.LanguageListBindingImpl;
import app.databinding.LogoutDialogBinding;
import app.databinding.MapLapStatsBindingImpl;
import app.databinding.MapPanelBinding;
import app.databinding.MedalValueBinding;
import app.databinding.ModelDialogBinding;
import app.databinding.NotificationPreviewBinding;
import app.databinding.OnboardingGoalBindingImpl;
import app.databinding.PaceCellBinding;
import app.databinding.PaceStatBinding;
import app.databinding.PauseSwitchBinding;
import app.databinding.PhotoItemBinding;
import app.databinding.PlanDetailBinding;
import app.databinding.PlanItemBinding;
import app.databinding.PlanLogoBinding;
import app.databinding.PlanProgressBinding;
import app.databinding.PlanTabsBindingImpl;
import app.databinding.PlanWeeksDayBindingImpl;
import app.databinding.PlanWorkoutMapBinding;
import app.databinding.PopupDataBinding;
import app.databinding.PopupDataListBinding;
import app.databinding.FrameListBindingImpl;
import app.databinding.PremiumBannerBinding;
import app.databinding.PremiumUpsellBinding;
import app.databinding.ProfileBinding;
import app.databinding.ProfileBindingImpl;
import app.databinding.ProfileRouteBinding;
import app.databinding.ProfileStatItemBinding;
import app.databinding.ProgressBinding;
import app.databinding.RecentTrendsBinding;
import app.databinding.RecordStatsBindingImpl;
import app.databinding.RemoveTrainingBinding;
import app.databinding.ReportCardBindingImpl;
import app.databinding.ReportShareBinding;
import app.databinding.ReminderSettingsBinding;
import app.databinding.RestartDialogBinding;
import app.databinding.ResultsPanelBinding;
import app.databinding.RoomGuideBinding;
import app.databinding.RouteItemBinding;
import app.databinding.RouteListBinding;
import app.databinding.RunSummaryBinding;
import app.databinding.SettingCardBindingImpl;
import app.databinding.SettingListBinding;
import app.databinding.ImageTextPairBindingImpl;
import app.databinding.SettingsBinding;
import app.databinding.ShareCardBinding;
import app.databinding.ShareCardBinding2;
import app.databinding.ShareCardBinding3;
import app.databinding.ShareCardBinding4;
import app.databinding.ShareEditBinding;
import app.databinding.ShareStatActivityBinding;
import app.databinding.RunSummaryCardBinding;
import app.databinding.SimilarPathBinding2;
import app.databinding.SingleViewBinding;
import app.databinding.SourceItemBinding;
import app.databinding.SourceLabelBinding;
import app.databinding.SourceLineBinding;
import app.databinding.SourceListBindingImpl;
import app.databinding.SplashBindingImpl;
import app.databinding.SplitsAnalysisBinding;
import app.databinding.StatsChartsBinding;
import app.databinding.StatsOverviewBinding;
import app.databinding.StepPageBinding;
import app.databinding.SubscribeBinding;
import app.databinding.SummaryCardBinding;
import app.databinding.SwitchItemBinding2;
import app.databinding.TailorPlanItemBinding;
import app.databinding.TipsBinding;
import app.databinding.TitleBarBinding;
import app.databinding.TitleBinding;
import app.databinding.TitleBindingImpl;
import app.databinding.TitleIconItemBinding;
import app.databinding.ToolbarBindingImpl;
import app.databinding.TrainingDataBinding;
import app.databinding.TrainingDataBinding2;
import app.databinding.TrainingPlanBinding;
import app.databinding.TrainingPlanBinding2;
import app.databinding.TrainingPlanBindingImpl;
import app.databinding.TrainingPlanItemBinding;
import app.databinding.TrainingPlanItemBinding2;
import app.databinding.TwoTextBinding;
import app.databinding.UnitSwitchBindingImpl;
import app.databinding.UpgradeProBinding;
import app.databinding.UserSummaryCardBinding;
import app.databinding.ValueItemBinding;
import app.databinding.VipAccessBindingImpl;
import app.databinding.VolumeSettingBindingImpl;
import app.databinding.WarmSkipBinding;
import app.databinding.WarmupCountdownBinding;
import app.databinding.WaterTrackerBindingImpl;
import app.databinding.WatchAdUnlockBindingImpl;
import app.databinding.WeightChangeBinding;
import app.databinding.WeightChartBinding;
import app.databinding.WeightSettingBinding;
import app.databinding.WelcomeCoachBinding;
import app.databinding.WorkoutChartsBindingImpl;
import app.databinding.WorkoutChoiceBinding;
import app.databinding.WorkoutDayBinding;
import app.databinding.WorkoutPlayerBinding;
import app.databinding.WorkoutShareCardBinding;
import app.databinding.WorkoutStatsBinding;
import app.databinding.WorkoutStatsBinding2;
import app.databinding.WorkoutTargetBinding;

/**
 * Holds no instance state. Everything a lookup needs is the static layoutIdMap plus the call's
 * arguments, so the result depends only on the layout id passed in and the view or views handed
 * over. The three create methods are private and are reached only through the single-view
 * getDataBinder, which does the translation and the null-tag check that they rely on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are the internal numbers 1 to 148 that the create
   * methods switch on. The initial capacity of 148 equals the number of puts below, so filling the
   * table does not grow its arrays, and one extra layout only costs a single resize.
   * SparseIntArray.get returns 0 for a missing key, which is why no layout is numbered 0 and why
   * getDataBinder treats any value not above 0 as unknown.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(148);

  static {
    // The numbers run from 1 to 148 with no gaps or repeats. Only the stored value decides which
    // create method and case handle a layout, not the order of these puts, because SparseIntArray
    // keeps its keys sorted and finds them by binary search. A new layout needs the next free
    // number and a case with that number in the block that (id - 1) / 50 selects. Putting the same
    // layout id twice keeps only the last number.
    layoutIdMap.put(R.layout.activity_adjust_goal, 1);
    layoutIdMap.put(R.layout.activity_edit_photo, 2);
    layoutIdMap.put(R.layout.activity_explain_stretch, 3);
    layoutIdMap.put(R.layout.activity_guide_current_weight, 4);
    layoutIdMap.put(R.layout.activity_guide_days, 5);
    layoutIdMap.put(R.layout.activity_guide_gender, 6);
    layoutIdMap.put(R.layout.activity_guide_generate_goal, 7);
    layoutIdMap.put(R.layout.activity_guide_height, 8);
    layoutIdMap.put(R.layout.activity_guide_main_goal, 9);
    layoutIdMap.put(R.layout.activity_guide_notification, 10);
    layoutIdMap.put(R.layout.activity_guide_plan_rec, 11);
    layoutIdMap.put(R.layout.activity_guide_run_times, 12);
    layoutIdMap.put(R.layout.activity_guide_run_where, 13);
    layoutIdMap.put(R.layout.activity_guide_start_journey, 14);
    layoutIdMap.put(R.layout.activity_guide_tailor_plan, 15);
    layoutIdMap.put(R.layout.activity_guide_tailor_plan_79, 16);
    layoutIdMap.put(R.layout.activity_guide_welcome_2, 17);
    layoutIdMap.put(R.layout.activity_heart_health, 18);
    layoutIdMap.put(R.layout.activity_iap_79_style_b, 19);
    layoutIdMap.put(R.layout.activity_language_setting, 20);
    layoutIdMap.put(R.layout.activity_new_app_setting, 21);
    layoutIdMap.put(R.layout.activity_new_myprofile, 22);
    layoutIdMap.put(R.layout.activity_new_step_tracker, 23);
    layoutIdMap.put(R.layout.activity_new_water_tracker, 24);
    layoutIdMap.put(R.layout.activity_new_workout_setting, 25);
    layoutIdMap.put(R.layout.activity_plan_day_detail, 26);
    layoutIdMap.put(R.layout.activity_plan_week_detail, 27);
    layoutIdMap.put(R.layout.activity_result_new, 28);
    layoutIdMap.put(R.layout.activity_setting_autopause, 29);
    layoutIdMap.put(R.layout.activity_share_multi_mode, 30);
    layoutIdMap.put(R.layout.activity_share_staistics, 31);
    // For example, activity_splash gets 32, and (32 - 1) / 50 is 0, so createGroupOneBinding
    // handles it and its case 32 builds SplashBindingImpl. All numbers from 1 to 50 follow the
    // same route.
    layoutIdMap.put(R.layout.activity_splash, 32);
    layoutIdMap.put(R.layout.activity_testworkout, 33);
    layoutIdMap.put(R.layout.activity_tips_debug, 34);
    layoutIdMap.put(R.layout.activity_weekly_achievement, 35);
    layoutIdMap.put(R.layout.dialog_home_new_training_days_added, 36);
    layoutIdMap.put(R.layout.dialog_onboarding_first, 37);
    layoutIdMap.put(R.layout.dialog_permission_required, 38);
    layoutIdMap.put(R.layout.dialog_plan_watch_ad_unlock, 39);
    layoutIdMap.put(R.layout.dialog_skip_planned_workout, 40);
    layoutIdMap.put(R.layout.dialog_splits_analysis, 41);
    layoutIdMap.put(R.layout.dialog_splits_marker, 42);
    layoutIdMap.put(R.layout.fragment_analysis, 43);
    layoutIdMap.put(R.layout.fragment_home_new_81, 44);
    layoutIdMap.put(R.layout.fragment_my_profile, 45);
    layoutIdMap.put(R.layout.fragment_my_profile_new, 46);
    layoutIdMap.put(R.layout.fragment_new_scroll_plan, 47);
    layoutIdMap.put(R.layout.fragment_profile_activity, 48);
    layoutIdMap.put(R.layout.fragment_profile_route, 49);
    layoutIdMap.put(R.layout.fragment_share_mode_four, 50);
    // This is the first entry of the second block. (51 - 1) / 50 = 1, so this number and every
    // following one up to 100 go to createGroupTwoBinding, where case 51 builds ShareCardBinding.
    layoutIdMap.put(R.layout.fragment_share_mode_four_facebook, 51);
    layoutIdMap.put(R.layout.fragment_share_mode_one, 52);
    layoutIdMap.put(R.layout.fragment_share_mode_one_facebook, 53);
    layoutIdMap.put(R.layout.fragment_share_mode_three, 54);
    layoutIdMap.put(R.layout.fragment_share_mode_three_facebook, 55);
    layoutIdMap.put(R.layout.fragment_share_mode_two, 56);
    layoutIdMap.put(R.layout.fragment_share_mode_two_facebook, 57);
    layoutIdMap.put(R.layout.fragment_share_stat_chart, 58);
    layoutIdMap.put(R.layout.fragment_share_stat_chart_facebook, 59);
    layoutIdMap.put(R.layout.fragment_share_stat_data, 60);
    layoutIdMap.put(R.layout.fragment_share_stat_data_facebook, 61);
    layoutIdMap.put(R.layout.fragment_share_stat_trends, 62);
    layoutIdMap.put(R.layout.fragment_share_stat_trends_facebook, 63);
    layoutIdMap.put(R.layout.fragment_share_stat_weight, 64);
    layoutIdMap.put(R.layout.fragment_stat_best_records, 65);
    layoutIdMap.put(R.layout.fragment_stat_fastest_time, 66);
    layoutIdMap.put(R.layout.fragment_stat_weight_chart, 67);
    layoutIdMap.put(R.layout.fragment_statistics, 68);
    layoutIdMap.put(R.layout.fragment_statistics_new, 69);
    layoutIdMap.put(R.layout.fragment_trainingplan_added_plan, 70);
    layoutIdMap.put(R.layout.fragment_warm_up_new, 71);
    layoutIdMap.put(R.layout.fragment_workout_content_v2, 72);
    layoutIdMap.put(R.layout.include_guide_plan_rec_gains, 73);
    layoutIdMap.put(R.layout.include_guide_plan_rec_gains_rtl, 74);
    layoutIdMap.put(R.layout.include_guide_top, 75);
    layoutIdMap.put(R.layout.include_layout_plan_logo_new_hot, 76);
    layoutIdMap.put(R.layout.include_plan_week_unlock_tip, 77);
    layoutIdMap.put(R.layout.include_plan_workout_map_data, 78);
    layoutIdMap.put(R.layout.include_profile_iap_new, 79);
    layoutIdMap.put(R.layout.include_profile_iap_old, 80);
    layoutIdMap.put(R.layout.include_profile_route_empty, 81);
    layoutIdMap.put(R.layout.include_profile_route_noiap_noempty, 82);
    layoutIdMap.put(R.layout.include_profile_route_vip, 83);
    layoutIdMap.put(R.layout.include_profile_stat_info, 84);
    layoutIdMap.put(R.layout.include_splits_similar_module, 85);
    layoutIdMap.put(R.layout.include_toolbar_dark, 86);
    layoutIdMap.put(R.layout.include_toolbar_top, 87);
    layoutIdMap.put(R.layout.include_warm_up_other, 88);
    layoutIdMap.put(R.layout.include_warm_up_start, 89);
    layoutIdMap.put(R.layout.item_common_chart, 90);
    layoutIdMap.put(R.layout.item_guide_main_goal, 91);
    layoutIdMap.put(R.layout.item_guide_tailor_plan, 92);
    layoutIdMap.put(R.layout.item_home_recent_activities, 93);
    layoutIdMap.put(R.layout.item_language_setting, 94);
    layoutIdMap.put(R.layout.item_new_scroll_plan_category, 95);
    layoutIdMap.put(R.layout.item_new_scroll_plan_header, 96);
    layoutIdMap.put(R.layout.item_new_scroll_plan_section, 97);
    layoutIdMap.put(R.layout.item_new_scroll_plan_standard, 98);
    layoutIdMap.put(R.layout.item_new_scroll_plan_stretching, 99);
    layoutIdMap.put(R.layout.item_new_scroll_plan_treadmill, 100);
    // Number 101 starts the third block, because (101 - 1) / 50 = 2. createGroupThreeBinding holds
    // the cases for 101 through 148.
    layoutIdMap.put(R.layout.item_new_setting_space, 101);
    layoutIdMap.put(R.layout.item_new_setting_text_switch, 102);
    layoutIdMap.put(R.layout.item_new_setting_title_premium, 103);
    layoutIdMap.put(R.layout.item_new_trainingplans_course, 104);
    layoutIdMap.put(R.layout.item_new_trainingplans_plan, 105);
    layoutIdMap.put(R.layout.item_new_tts_text_click, 106);
    layoutIdMap.put(R.layout.item_new_voice_setting_volume, 107);
    layoutIdMap.put(R.layout.item_plan_day_repeat, 108);
    layoutIdMap.put(R.layout.item_plan_day_repeat_child, 109);
    layoutIdMap.put(R.layout.item_plan_weeks_day, 110);
    layoutIdMap.put(R.layout.item_popup_data_new_setting, 111);
    layoutIdMap.put(R.layout.item_popup_data_white, 112);
    layoutIdMap.put(R.layout.item_popup_switch_source, 113);
    layoutIdMap.put(R.layout.item_profile_activity, 114);
    layoutIdMap.put(R.layout.item_profile_item, 115);
    layoutIdMap.put(R.layout.item_setting_bottom_title, 116);
    layoutIdMap.put(R.layout.item_setting_card, 117);
    layoutIdMap.put(R.layout.item_setting_dropdown, 118);
    layoutIdMap.put(R.layout.item_setting_list_item, 119);
    layoutIdMap.put(R.layout.item_setting_section_title, 120);
    layoutIdMap.put(R.layout.item_setting_switch, 121);
    layoutIdMap.put(R.layout.item_share_calorie_chart, 122);
    layoutIdMap.put(R.layout.item_share_mode_pic, 123);
    layoutIdMap.put(R.layout.item_splits_pace, 124);
    layoutIdMap.put(R.layout.item_stat_fastest, 125);
    layoutIdMap.put(R.layout.item_workout_home, 126);
    layoutIdMap.put(R.layout.item_workout_schedule, 127);
    layoutIdMap.put(R.layout.layout_bottom_dialog_warm_finish, 128);
    layoutIdMap.put(R.layout.layout_bottom_dialog_warm_skip, 129);
    layoutIdMap.put(R.layout.layout_confirm_adjust_save_dialog, 130);
    layoutIdMap.put(R.layout.layout_dialog_log_out, 131);
    layoutIdMap.put(R.layout.layout_dialog_profile_common, 132);
    layoutIdMap.put(R.layout.layout_item_training_data_default, 133);
    layoutIdMap.put(R.layout.layout_item_training_data_treadmill, 134);
    layoutIdMap.put(R.layout.layout_plan_workout_map_v2, 135);
    layoutIdMap.put(R.layout.layout_remove_plan_dialog, 136);
    layoutIdMap.put(R.layout.layout_restart_plan_dialog, 137);
    layoutIdMap.put(R.layout.layout_training_feeling_item, 138);
    layoutIdMap.put(R.layout.layout_view_select_unit, 139);
    layoutIdMap.put(R.layout.popup_stat_chart_top, 140);
    layoutIdMap.put(R.layout.view_chart_switch, 141);
    layoutIdMap.put(R.layout.view_popup_data_dark, 142);
    layoutIdMap.put(R.layout.view_popup_data_new_setting, 143);
    layoutIdMap.put(R.layout.view_popup_data_white, 144);
    layoutIdMap.put(R.layout.view_popup_switch_source, 145);
    layoutIdMap.put(R.layout.view_statistics_common_chart, 146);
    layoutIdMap.put(R.layout.view_step_water_chart, 147);
    // This is the highest number. Its place after the other puts has no effect on lookup, because
    // only the value 148 matters: (148 - 1) / 50 = 2 selects createGroupThreeBinding, whose last
    // case builds ActivityNewVoiceSettingBindingImpl.
    layoutIdMap.put(R.layout.activity_new_voice_setting, 148);
  }

  /**
   * Builds the binding for internal numbers 1 to 50. The caller passes the translated number, not
   * the raw layout id, together with a tag it has already checked is non-null. A number outside 1
   * to 50 matches no case and falls through to the null return, so this method gives meaningful
   * results only when reached through the block arithmetic in getDataBinder.
   */
  private final ViewDataBinding createGroupOneBinding(DataBindingComponent bindingComponent,
      View view, int layoutId, Object tag) {
    // Each case here has the same three steps. It compares the decoded expected tag with the
    // view's tag, constructs the binding class tied to that number on a match, and throws
    // otherwise. The binding constructors receive the component and the root view exactly as
    // getDataBinder was given them.
    switch(layoutId) {
      // Case 1 is reached for layout activity_adjust_goal, which layoutIdMap numbers 1. The
      // binding class is chosen by that number alone, which here gives ReminderSettingsBinding.
      case  1 :{
        // equals is called on the decoded value rather than on tag. A tag of some other type, such
        // as an Integer, therefore compares unequal and reaches the throw below rather than being
        // cast. The view's tag must equal the expected value exactly for the binding to be built.
        if (StringDecoder.decode("", "").equals(tag)) {
          // A new binding object is built on every call and nothing is cached in this class.
          // Inflating the same layout twice therefore yields two independent bindings, each tied
          // to its own root view.
          return new ReminderSettingsBinding(bindingComponent, view);
        }
        // A mismatched tag is a hard error here, not a null result. The message is the decoded
        // prefix followed by the tag's string form, so it shows which tag the view actually
        // carried. It fires when a layout numbered in this block is inflated with a root tag other
        // than the one its binding expects.
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  2 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new CropImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  3 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ActivityGuideSlideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  4 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WeightSettingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  5 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new DaysSettingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      // The number, not the layout name, picks the class. activity_guide_gender was put with 6, so
      // inflating it builds GenderSelectBindingImpl in this case.
      case  6 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new GenderSelectBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  7 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new PlanProgressBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  8 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new RoomGuideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  9 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new GuideTopBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  10 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new NotificationPreviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  11 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ResultsPanelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  12 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new GuideTimesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  13 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new GoalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  14 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new OnboardingGoalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  15 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new GuideTailorPlanBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  16 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new TailorPlanItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  17 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WelcomeCoachBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  18 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new FragmentHealthDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  19 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new PremiumUpsellBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  20 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new LanguageListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  21 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new SettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  22 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new AccountLoginBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  23 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new StepPageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  24 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WaterTrackerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  25 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new SettingListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  26 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WorkoutDayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  27 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new PlanDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  28 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ActivityShareResultBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  29 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new PauseSwitchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  30 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ShareEditBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  31 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ShareStatActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  32 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new SplashBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  33 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new DebugSettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  34 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new TipsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  35 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new CongratulationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  36 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new DialogCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  37 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ModelDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  38 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new AutoProtectBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      // The return type of this method is only ViewDataBinding, whether the class built is an Impl
      // class like WatchAdUnlockBindingImpl or a plain one. A caller knows the concrete class only
      // through the layout it asked for.
      case  39 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WatchAdUnlockBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  40 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WorkoutChoiceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  41 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new SplitsAnalysisBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  42 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ValueItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  43 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ProfileRouteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  44 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new HomeFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      // Numbers 45 and 46 give two different layouts two different classes: ProfileBindingImpl
      // here and ProfileBinding in the next case. Swapping their values in layoutIdMap would hand
      // each view the other layout's binding class.
      case  45 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ProfileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  46 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  47 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new TrainingPlanBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  48 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new EmptyActivitiesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  49 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new RouteListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  50 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new RunSummaryCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
    }
    // This line is reached only when the number is outside 1 to 50, because every case above
    // either returns or throws. getDataBinder passes this null straight on to its own caller.
    return null;
  }

  /**
   * Same contract as createGroupOneBinding, but for numbers 51 to 100. With the cases split into
   * three methods, each switch holds at most 50 cases. The (id - 1) / 50 in getDataBinder must
   * agree with the method in which each case lives.
   */
  private final ViewDataBinding createGroupTwoBinding(DataBindingComponent bindingComponent,
      View view, int layoutId, Object tag) {
    switch(layoutId) {
      // Case 51 is the lower edge of this block. (51 - 1) / 50 = 1 sends it here, while 50 gives
      // 49 / 50 = 0 and stays in createGroupOneBinding.
      case  51 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ShareCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  52 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ReportCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  53 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ReportShareBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      // ShareCardBinding, ShareCardBinding2, ShareCardBinding3 and ShareCardBinding4 are separate
      // classes reached by 51, 54, 55 and 56. The trailing digit belongs to the class name and has
      // no link to the internal number.
      case  54 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ShareCardBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  55 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ShareCardBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  56 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ShareCardBinding4(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  57 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WorkoutShareCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      // WorkoutChartsBindingImpl is built for fragment_share_stat_chart, which is numbered 58. Its
      // neighbour 59 builds a different class, WorkoutStatsBinding, even though the two layout
      // names differ only in a suffix.
      case  58 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WorkoutChartsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  59 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WorkoutStatsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  60 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WorkoutStatsBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  61 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new RunSummaryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  62 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ActivitySummaryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  63 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new UserSummaryCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  64 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WeightChartBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  65 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new RecordStatsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  66 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new FastestTimeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  67 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WeightChangeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  68 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new StatsOverviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  69 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new StatsChartsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  70 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new PlanTabsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  71 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new IncludeWarmUpBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  72 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new PlanWorkoutMapBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  73 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new GainsLevelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  74 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new GainItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  75 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new GuideProgressBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  76 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new PlanLogoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  77 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new SubscribeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  78 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new MapLapStatsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  79 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new PremiumBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  80 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new UpgradeProBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  81 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new EmptyRoutesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  82 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new EmptyRoutesBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  83 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new VipAccessBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  84 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new SummaryCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  85 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new SimilarPathBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  86 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ToolbarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  87 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new TitleBarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  88 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WorkoutPlayerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  89 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WarmupCountdownBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  90 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ProgressBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  91 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ItemGoalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  92 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new GuideTailorPlanItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  93 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new RouteItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  94 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new LanguageItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  95 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new CategoryTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  96 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new HeaderTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  97 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new HorizontalPlansBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  98 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new TrainingPlanBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  99 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new TrainingPlanItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  100 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new TrainingPlanItemBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
    }
    // Only an out-of-range number falls through to this null. The routing in getDataBinder sends
    // this method numbers 51 to 100 and nothing else.
    return null;
  }

  /**
   * Handles 101 to 148, the last and shortest block, with 48 cases. A number 149 or 150 would
   * still land here, since (149 - 1) / 50 and (150 - 1) / 50 are both 2. Number 151 gives 3, which
   * would need a fourth method and a matching case in getDataBinder's switch.
   */
  private final ViewDataBinding createGroupThreeBinding(DataBindingComponent bindingComponent,
      View view, int layoutId, Object tag) {
    switch(layoutId) {
      // Case 101 is the first number for which (id - 1) / 50 equals 2. Every case from here to 148
      // is built with the same tag check as in the other two blocks.
      case  101 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new SingleViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  102 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new SwitchItemBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  103 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new TitleIconItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  104 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ItemCourseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  105 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new TrainingPlanBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  106 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ItemTwoLineArrowBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  107 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new VolumeSettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  108 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ItemRepeatUnitBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  109 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ItemSpaceValueBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      // PlanWeeksDayBindingImpl is built for item_plan_weeks_day, which is numbered 110. (110 - 1)
      // / 50 = 2, so the lookup lands in this method.
      case  110 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new PlanWeeksDayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  111 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new SourceLabelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  112 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new SourceLineBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  113 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new SourceItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  114 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ActivityFeelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  115 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ProfileStatItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  116 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new TitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  117 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new SettingCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  118 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new IconTitleValueItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  119 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ImageTextPairBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      // TitleBinding (number 116) and TitleBindingImpl (number 120) are two distinct classes
      // reached by different numbers. Changing the class built in one of these cases leaves the
      // other layout unaffected.
      case  120 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new TitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  121 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ItemSwitchSettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  122 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ItemProgressBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  123 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new PhotoItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  124 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new PaceStatBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  125 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new MedalValueBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  126 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new PlanItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  127 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WorkoutTargetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  128 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new FinishDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  129 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new WarmSkipBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  130 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new GuideDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  131 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new LogoutDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      // Number 132 belongs to layout_dialog_profile_common and builds EditHeaderBindingImpl. The
      // tag check and the exception work the same way here as for every other number.
      case  132 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new EditHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  133 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new TrainingDataBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  134 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new TrainingDataBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  135 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new MapPanelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  136 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new RemoveTrainingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  137 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new RestartDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  138 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new FeelingItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  139 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new UnitSwitchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  140 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new PaceCellBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  141 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new TwoTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  142 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new PopupDataBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  143 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new PopupDataListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  144 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new FrameListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  145 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new SourceListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  146 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ChartCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      case  147 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new RecentTrendsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
      // This is the highest number in use. A further layout would continue from 149, which needs
      // both a put in layoutIdMap and a case in this switch.
      case  148 :{
        if (StringDecoder.decode("", "").equals(tag)) {
          return new ActivityNewVoiceSettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringDecoder.decode("",
            "") + tag);
      }
    }
    // As in the other two blocks, only a number outside this method's range of 101 to 148 can fall
    // through to this null.
    return null;
  }

  /**
   * The data binding runtime merges the mappers returned here with this one. Layouts that this
   * class does not know, for which getDataBinder returns null, can then still be resolved by the
   * base-adapters mapper from the library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency added below. A new list is built on each
    // call, so changes a caller makes to one returned list do not carry over to later calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The name is fully qualified because the library class shares the simple name
    // DataBinderMapperImpl with this class. An import of it would clash with the class being
    // declared.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves one root view in three steps. It translates layoutId through layoutIdMap, requires a
   * non-null tag, then chooses the create method by block. The result is null for layouts not in
   * the table; otherwise it is a new binding, or an exception when the tag does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Any layout id that was never put in the table reads back as 0, the default SparseIntArray
    // returns for a missing key. The internal numbering therefore starts at 1.
    int id = layoutIdMap.get(layoutId);
    // The id > 0 guard lets unknown layouts return null without touching the view, which leaves
    // them to the dependency mappers. The view's tag is read only for layouts that this class
    // numbers.
    if(id > 0) {
      // The tag is read once here and handed down. The create method therefore compares the same
      // object that was checked for null, rather than reading the view a second time.
      Object tag = view.getTag();
      // A missing tag stops the lookup with an exception before any block is chosen, so the create
      // methods can assume a non-null tag. A view of a numbered layout whose tag was never set, or
      // was cleared with setTag(null), ends up here.
      if(tag == null) {
        // Unlike the mismatched-tag exception in the create methods, this message includes no tag,
        // because there is none to show.
        throw new RuntimeException(StringDecoder.decode("", ""));
      }
      // Integer division of id - 1 by 50 maps 1..50 to 0, 51..100 to 1 and 101..148 to 2.
      // Subtracting 1 first puts the block edges at multiples of 50. Without it, 50 / 50 = 1 would
      // send number 50 to createGroupTwoBinding, which has no case 50 and would return null.
      switch((id - 1) / 50) {
        // Block 0 covers numbers 1 to 50. The create method's result, whether a binding or its
        // fall-through null, is returned unchanged.
        case  0:  {
          return createGroupOneBinding(bindingComponent, view, id, tag);
        }
        // Block 1 covers numbers 51 to 100. The same pass-through applies: a binding, an
        // exception, or null comes back as the create method produced it.
        case  1:  {
          return createGroupTwoBinding(bindingComponent, view, id, tag);
        }
        // Block 2 covers numbers 101 to 148. A future number up to 150 would also arrive here
        // under the same division.
        case  2:  {
          return createGroupThreeBinding(bindingComponent, view, id, tag);
        }
      }
    }
    // This line is reached for layout ids not in the table. It would also be reached for a block
    // outside 0 to 2, which cannot happen while every stored number lies between 1 and 148. The
    // null tells the runtime that this mapper has no binding for the layout.
    return null;
  }

  /**
   * Overload that takes several root views instead of one. It applies the same checks in the same
   * order as the single-view version: no views gives null, an unknown layout gives null, and a
   * known layout requires a tag on the first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The array is checked before views[0] is read, so a null or empty array returns null instead
    // of raising NullPointerException or ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // The translation is the same as in the single-view overload. A layout id missing from the
    // table reads as 0 and skips the tag check entirely.
    int id = layoutIdMap.get(layoutId);
    if(id > 0) {
      // Only the first view's tag is examined here; the other elements of the array are not read.
      Object tag = views[0].getTag();
      // A null tag on the first view throws the same kind of exception as in the single-view
      // overload, with a message that carries no tag.
      if(tag == null) {
        throw new RuntimeException(StringDecoder.decode("", ""));
      }
    }
    return null;
  }
}
