/*
 * Binds the debug settings layout. A static table maps fifty-five view IDs to slots, the public
 * constructor has mapBindings fill a 56-slot array from the inflated tree, and the private
 * constructor casts each slot and passes it to the parent binding, keeping slot 0 as the root
 * LinearLayout. The layout has no binding expressions, so the dirty-flag methods only record
 * whether a rebind is pending. invalidateAll marks it, requestRebind schedules it, and
 * executeBindings clears the flag without writing to any view.
 */
package app.databinding;

import android.view.View;

public class DebugSettingsBinding extends TestWorkoutBinding {

    /**
     * Null because the layout includes no other bound layouts, so mapBindings finds views by ID
     * only.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps each resource ID to its slot in the bindings array; slots run from 1 to 55 with no
     * gaps, and slot 0 is left for the root.
     */
    private static final android.util.SparseIntArray VIEW_ID_MAP;
    static {
        INCLUDES = null;
        VIEW_ID_MAP = new android.util.SparseIntArray();
        // These slot numbers are what the private constructor indexes, so changing one here
        // without changing the matching bindings[n] hands the wrong view to the parent.
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.toolbar, 1);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_debug, 2);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_weather_delay, 3);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_weather_enabled, 4);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.ll_show_onboarding_first, 5);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.ll_show_fix_kill_dialog, 6);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.ll_show_tips_debug, 7);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.ll_jump_explain_stretch_page, 8);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.ll_m_loc, 9);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.textView2, 10);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_m_loc, 11);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_vip, 12);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.add_water_history_ll, 13);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.add_weight_history_ll, 14);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.gen_10y_ll, 15);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.gen_90d_ll, 16);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.open_admob_fan, 17);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.et_ad_test_device, 18);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.show_welcome_ll, 19);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.show_water_reminder_ll, 20);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.show_select_goal_ll, 21);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.workout_time_et, 22);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.workout_mapnum_et, 23);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.workout_num_et, 24);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.add_button, 25);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.add_history_1, 26);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.add_history_2, 27);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.location_num, 28);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.location_double, 29);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.location_android, 30);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.location_google, 31);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.ll_select_location, 32);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_select_location, 33);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.ll_select_detectmove, 34);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_select_detectmove, 35);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.show_app_stop_dialog, 36);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.ll_open_force_map_1, 37);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_select_map_width_height_1, 38);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_show_guide_iap, 39);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_for_show_autopause_tip, 40);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_audit, 41);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_subscribe, 42);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_force_foreground_exception, 43);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_enable_key_activity_service_reset, 44);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.ll_show_plan_new_dialog, 45);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.ll_force_open_plan_guide, 46);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.ll_open_weekly_achievement, 47);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_current_voice_index, 48);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.et_current_voice_index, 49);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_for_force_show_old_guide_style, 50);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_use_default_run_img, 51);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_request_notification_permission, 52);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_use_new_speed_factor, 53);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_use_async_gps_worker, 54);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.switch_use_new_iap_price_84, 55);
    }
    /**
     * Kept here because the parent takes only the fifty-five mapped views; the root comes from
     * slot 0.
     */
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout root;

    public DebugSettingsBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The count 56 covers slot 0 for the root plus slots 1 to 55 from VIEW_ID_MAP. mapBindings
        // walks the view tree once, and a slot whose ID is absent from the layout stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, INCLUDES, VIEW_ID_MAP));
    }
    private DebugSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order, and every slot from 1 to
        // 55 is passed exactly once. For example, VIEW_ID_MAP puts switch_debug at 2, so
        // bindings[2] is cast to SwitchCompat and becomes the 31st argument. A view whose layout
        // type differs from its cast throws ClassCastException here. A local field count of 0
        // means nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[25]
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[27]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[49]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.Button) bindings[30]
            , (android.widget.Button) bindings[29]
            , (android.widget.Button) bindings[31]
            , (android.widget.TextView) bindings[28]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[36]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.appcompat.widget.SwitchCompat) bindings[41]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[44]
            , (androidx.appcompat.widget.SwitchCompat) bindings[50]
            , (androidx.appcompat.widget.SwitchCompat) bindings[40]
            , (androidx.appcompat.widget.SwitchCompat) bindings[43]
            , (androidx.appcompat.widget.SwitchCompat) bindings[11]
            , (androidx.appcompat.widget.SwitchCompat) bindings[52]
            , (androidx.appcompat.widget.SwitchCompat) bindings[35]
            , (androidx.appcompat.widget.SwitchCompat) bindings[33]
            , (androidx.appcompat.widget.SwitchCompat) bindings[38]
            , (androidx.appcompat.widget.SwitchCompat) bindings[39]
            , (androidx.appcompat.widget.SwitchCompat) bindings[42]
            , (androidx.appcompat.widget.SwitchCompat) bindings[54]
            , (androidx.appcompat.widget.SwitchCompat) bindings[51]
            , (androidx.appcompat.widget.SwitchCompat) bindings[55]
            , (androidx.appcompat.widget.SwitchCompat) bindings[53]
            , (androidx.appcompat.widget.SwitchCompat) bindings[12]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[48]
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[24]
            , (android.widget.EditText) bindings[22]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings matched the root by, freeing the view's tag for the next
        // step.
        this.root.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        // Runs last so the rebind it requests sees a fully assigned binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses, so assigning it marks the one pending
                // full rebind.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later frame instead of running it now; repeated calls
        // before that frame result in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock matters because the scheduled pass clears the flag on the UI thread while
        // another thread may set or read it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing is the whole pass: with no expressions there is no view value to write.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
