/*
 * Turns an inflated home screen view tree into typed view references. A static table gives each
 * view id a slot, the public constructor has mapBindings fill an array of those slots, and the
 * private constructor casts each slot and hands it to the superclass in the order that constructor
 * expects. After that the object only tracks one dirty flag, shared under the object's lock:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

/**
 * Binds the home screen layout's 107 id'd views into the fields declared by FragmentHomeNewBinding. There
 * are no variables or expressions, so binding work consists only of clearing the dirty flag.
 */
public class HomeFragmentBinding extends FragmentHomeNewBinding {

    /**
     * Null tells mapBindings there are no included layouts whose own bindings must be created
     * alongside this one.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view's resource id to its slot in the bindings array. Slot 0 is left out because it
     * holds the layout root, so the id'd views start at slot 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each slot number must be unique and below the array size passed to mapBindings. For
        // example, title_cl lands in slot 1 and reaches the superclass as the ConstraintLayout
        // cast from bindings[1], near the end of the argument list.
        sViewsWithIds.put(R.id.title_cl, 1);
        sViewsWithIds.put(R.id.iv_map_runner, 2);
        sViewsWithIds.put(R.id.app_name_tv, 3);
        sViewsWithIds.put(R.id.iv_calendar, 4);
        sViewsWithIds.put(R.id.tv_calendar, 5);
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.cl_weather_header, 7);
        sViewsWithIds.put(R.id.iv_header_weather_status, 8);
        sViewsWithIds.put(R.id.tv_weather_temperature, 9);
        sViewsWithIds.put(R.id.v_point_first, 10);
        sViewsWithIds.put(R.id.tv_header_weather_city, 11);
        sViewsWithIds.put(R.id.v_point_second, 12);
        sViewsWithIds.put(R.id.tv_weather_aqi, 13);
        sViewsWithIds.put(R.id.v_weather_cover, 14);
        sViewsWithIds.put(R.id.date_list_viewpager, 15);
        sViewsWithIds.put(R.id.content_container, 16);
        sViewsWithIds.put(R.id.cl_permission_req, 17);
        sViewsWithIds.put(R.id.iv_map, 18);
        sViewsWithIds.put(R.id.tv_permission_req_title, 19);
        sViewsWithIds.put(R.id.iv_close_permission_req, 20);
        sViewsWithIds.put(R.id.switch_permission_req, 21);
        sViewsWithIds.put(R.id.tv_permission_req_desc, 22);
        sViewsWithIds.put(R.id.ll_todays_workout, 23);
        sViewsWithIds.put(R.id.cl_workout_loading, 24);
        sViewsWithIds.put(R.id.ll_workout_datas, 25);
        sViewsWithIds.put(R.id.tv_todays_workout_title, 26);
        sViewsWithIds.put(R.id.rv_workout_items, 27);
        sViewsWithIds.put(R.id.cl_plan_completed, 28);
        sViewsWithIds.put(R.id.iv_plan_completed, 29);
        sViewsWithIds.put(R.id.tv_plan_completed_title, 30);
        sViewsWithIds.put(R.id.tv_plan_completed_subtitle, 31);
        sViewsWithIds.put(R.id.btn_add_new_plan, 32);
        sViewsWithIds.put(R.id.cl_no_training_plan, 33);
        sViewsWithIds.put(R.id.iv_no_training_plan, 34);
        sViewsWithIds.put(R.id.tv_no_training_plan_title, 35);
        sViewsWithIds.put(R.id.tv_no_training_plan_subtitle, 36);
        sViewsWithIds.put(R.id.btn_start_running, 37);
        sViewsWithIds.put(R.id.ll_todays_habit, 38);
        sViewsWithIds.put(R.id.tv_todays_habit_title, 39);
        sViewsWithIds.put(R.id.cl_steps, 40);
        sViewsWithIds.put(R.id.gcpv_steps, 41);
        sViewsWithIds.put(R.id.tv_steps_count, 42);
        sViewsWithIds.put(R.id.tv_steps_label, 43);
        sViewsWithIds.put(R.id.cl_water, 44);
        sViewsWithIds.put(R.id.gcpv_water, 45);
        sViewsWithIds.put(R.id.tv_water_count, 46);
        sViewsWithIds.put(R.id.tv_water_label, 47);
        sViewsWithIds.put(R.id.ll_weekly_goal, 48);
        sViewsWithIds.put(R.id.tv_weekly_goal_title, 49);
        sViewsWithIds.put(R.id.cl_heart_health, 50);
        sViewsWithIds.put(R.id.tv_heart_health_title, 51);
        sViewsWithIds.put(R.id.tv_heart_health_percentage, 52);
        sViewsWithIds.put(R.id.dpbv_heart_health, 53);
        sViewsWithIds.put(R.id.iv_moderate_icon, 54);
        sViewsWithIds.put(R.id.iv_high_icon, 55);
        sViewsWithIds.put(R.id.iv_distance_icon, 56);
        sViewsWithIds.put(R.id.tv_moderate_time, 57);
        sViewsWithIds.put(R.id.tv_high_time, 58);
        sViewsWithIds.put(R.id.tv_distance, 59);
        sViewsWithIds.put(R.id.cl_workout_day, 60);
        sViewsWithIds.put(R.id.tv_workout_day_title, 61);
        sViewsWithIds.put(R.id.tv_workout_day_count, 62);
        sViewsWithIds.put(R.id.ll_workout_day_indicators, 63);
        sViewsWithIds.put(R.id.iv_completed_icon, 64);
        sViewsWithIds.put(R.id.barrier_goal, 65);
        sViewsWithIds.put(R.id.iv_goal_icon, 66);
        sViewsWithIds.put(R.id.tv_completed_time, 67);
        sViewsWithIds.put(R.id.tv_goal_time, 68);
        sViewsWithIds.put(R.id.ll_weather_module, 69);
        sViewsWithIds.put(R.id.ll_weather_title, 70);
        sViewsWithIds.put(R.id.tv_weather_title, 71);
        sViewsWithIds.put(R.id.tv_weather_change_units, 72);
        sViewsWithIds.put(R.id.v_bottom_weather_title, 73);
        sViewsWithIds.put(R.id.cl_weather_card, 74);
        sViewsWithIds.put(R.id.cl_weather_success, 75);
        sViewsWithIds.put(R.id.tv_weather_city, 76);
        sViewsWithIds.put(R.id.iv_weather_status, 77);
        sViewsWithIds.put(R.id.tv_weather_temp_card, 78);
        sViewsWithIds.put(R.id.tv_weather_aqi_card, 79);
        sViewsWithIds.put(R.id.barrier_status_temp, 80);
        sViewsWithIds.put(R.id.tv_weather_type, 81);
        sViewsWithIds.put(R.id.tv_weather_sunset_value, 82);
        sViewsWithIds.put(R.id.tv_weather_sunrise_value, 83);
        sViewsWithIds.put(R.id.tv_weather_rain_value, 84);
        sViewsWithIds.put(R.id.tv_weather_wind_value, 85);
        sViewsWithIds.put(R.id.tv_weather_humidity_value, 86);
        sViewsWithIds.put(R.id.cl_weather_no_permission, 87);
        sViewsWithIds.put(R.id.btn_weather_permission, 88);
        sViewsWithIds.put(R.id.cl_weather_failed, 89);
        sViewsWithIds.put(R.id.tv_weather_failed_desc, 90);
        sViewsWithIds.put(R.id.btn_weather_retry, 91);
        sViewsWithIds.put(R.id.cl_weather_loading, 92);
        sViewsWithIds.put(R.id.v_loading_city, 93);
        sViewsWithIds.put(R.id.v_loading_aqi, 94);
        sViewsWithIds.put(R.id.v_loading_status, 95);
        sViewsWithIds.put(R.id.v_loading_temp, 96);
        sViewsWithIds.put(R.id.v_loading_type, 97);
        sViewsWithIds.put(R.id.v_loading_sun, 98);
        sViewsWithIds.put(R.id.v_loading_rain, 99);
        sViewsWithIds.put(R.id.v_loading_wind, 100);
        sViewsWithIds.put(R.id.v_loading_humidity, 101);
        sViewsWithIds.put(R.id.ll_recent_activities, 102);
        sViewsWithIds.put(R.id.tv_recent_activities_title, 103);
        sViewsWithIds.put(R.id.tv_recent_activities_more, 104);
        sViewsWithIds.put(R.id.rv_recent_activities, 105);
        sViewsWithIds.put(R.id.fl_best_records_container, 106);
        // The highest slot is 107, and with the root in slot 0 that is why the constructor asks
        // for an array of 108. A view added after this line needs slot 108 and a size of 109.
        sViewsWithIds.put(R.id.kv_robbin, 107);
    }
    // views
    private final ConstraintLayout rootLayout;

    /**
     * mapBindings walks root's view tree and puts each view whose id is in sViewsWithIds at its
     * slot in a new 108-element array. A slot whose view is not in the inflated layout stays null,
     * and the cast in the private constructor passes that null on to the superclass.
     */
    public HomeFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 108, sIncludes, sViewsWithIds));
    }
    /**
     * The 0 passed as the local field count means no observable fields are registered for change
     * tracking, so the dirty flag below is the only state this binding keeps.
     */
    private HomeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow FragmentHomeNewBinding's constructor parameter order, which mixes slots freely.
        // For example, the first argument is slot 3 as a TextView, then slots 65 and 80 as
        // Barriers. Custom views such as DualProgressBarView (53), GradientCircularProgressView
        // (41, 45), SafeNestedScrollView (6) and KonfettiView (107) must match the layout exactly,
        // or a ClassCastException is thrown during construction.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Barrier) bindings[65]
            , (androidx.constraintlayout.widget.Barrier) bindings[80]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[88]
            , (android.widget.TextView) bindings[91]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
            , (android.widget.FrameLayout) bindings[74]
            , (android.widget.LinearLayout) bindings[89]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[92]
            , (android.widget.LinearLayout) bindings[87]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[75]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[60]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.viewpager2.widget.ViewPager2) bindings[15]
            , (running.tracker.gps.map.views.DualProgressBarView) bindings[53]
            , (android.widget.FrameLayout) bindings[106]
            , (running.tracker.gps.map.views.GradientCircularProgressView) bindings[41]
            , (running.tracker.gps.map.views.GradientCircularProgressView) bindings[45]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[64]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[56]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[66]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[55]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[54]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[77]
            , (nl.dionsegijn.konfetti.xml.KonfettiView) bindings[107]
            , (android.widget.LinearLayout) bindings[102]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[69]
            , (android.widget.LinearLayout) bindings[70]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[63]
            , (androidx.recyclerview.widget.RecyclerView) bindings[105]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (running.tracker.gps.map.views.SafeNestedScrollView) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[104]
            , (android.widget.TextView) bindings[103]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[79]
            , (android.widget.TextView) bindings[72]
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[90]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[86]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[84]
            , (android.widget.TextView) bindings[83]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[82]
            , (android.widget.TextView) bindings[78]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[81]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[85]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[61]
            , (android.view.View) bindings[73]
            , (android.view.View) bindings[94]
            , (android.view.View) bindings[93]
            , (android.view.View) bindings[101]
            , (android.view.View) bindings[99]
            , (android.view.View) bindings[95]
            , (android.view.View) bindings[98]
            , (android.view.View) bindings[96]
            , (android.view.View) bindings[97]
            , (android.view.View) bindings[100]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[14]
        );
        // Slot 0 holds the layout root, so the root element of the layout must be a
        // ConstraintLayout or this cast throws ClassCastException.
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the root's plain tag removes the marker data binding used to recognise the root
        // while mapping. setRootTag on the next line then stores this binding on root, so it can
        // be looked up again from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Field initializers run only after super() returns, so mDirtyFlags already holds all ones
        // here; this call replaces that with 0x1 and schedules the first rebind. That rebind only
        // resets the flag, because no view values are bound.
        invalidateAll();
    }

    /**
     * The framework calls this to apply pending changes, for example after invalidateAll or from
     * executePendingBindings. Here applying them means only marking the state clean, so
     * hasPendingBindings returns false until invalidateAll sets the flag again.
     */
    @Override
    protected void executeBindings() {
        // This is the same monitor that invalidateAll and hasPendingBindings lock. The flag is a
        // non-volatile long, and Java does not guarantee that unsynchronized reads and writes of
        // such a field are atomic.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Reports dirty state from the single flag; with no included bindings there is nothing else to
     * check. Example: right after construction the flag is 0x1, so this returns true; once
     * executeBindings sets it to 0, it returns false.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when the flag read inside the lock was 0.
        return false;
    }
    /**
     * hasPendingBindings treats any nonzero value as pending, so setting just bit 0 is enough to
     * mark the whole binding dirty.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // This runs after the lock is released, so the flag already reads as dirty when the rebind
        // is scheduled. requestRebind is the framework call that arranges for executeBindings to
        // run.
        requestRebind();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
