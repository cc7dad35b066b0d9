/*
 * Fills a workout-details screen with a route map and summary figures for one ActivityTrack, and
 * opens a full-screen map when the map area is tapped. initViews binds the views, and
 * setupListeners sizes the map area, sets placeholders and fills the figures from the host
 * DetailsActivity. setTrackData can also fill them. setViewValues fills the screen at most once
 * per cycle, guarded by rCount, which onActivityCreated resets. Each lifecycle callback is
 * forwarded to lineView inside try/catch. After onDestroyView, lineView is null, so the later
 * forwards skip it.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.base2.BaseFragment;
import app.media.UnitConverter;
import app.model.ActivityTrack;
import app.share.ShareText;
import app.util.FormatHelper;
import app.util.GoalPrefs;
import app.util.Logger;
import app.util.ScreenUtils;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import sdk.SdkInitializer;

import java.math.BigDecimal;
import java.math.RoundingMode;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.DetailsActivity;
import running.tracker.gps.map.activity.GoogleMapsActivity;
import running.tracker.gps.map.activity.ResultActivity;
import running.tracker.gps.map.maps.views.LocationTrackerLineView;

/**
 * 详情页－地图子碎片
 */
public class DetailsMapFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = StringDecoder.decode("", "");
    /**
     * Public so other code can reach the map view; it is set to null in onDestroyView, which is
     * why the lifecycle forwards check it first.
     */
    public LocationTrackerLineView lineView;

    private RelativeLayout mapLayout;
    private LinearLayout mapBgLayout;
    private TextView timeTv, moderateModeTv, heightModeTv, lowModeTv, distanceTv, distanceUnitTv;
    private TextView kcalTv, avgPaceTv, avgPaceUnitTv, elevTv, movingTimeTv,timeUnitTv;
    private TextView distanceTitleTv, paceTitleTv;
    private CardView locateCardView;
    private View timeLayout,rightView, leftView, elevView, elevLayout,
            kcalView, kcalLayout, moveTimeView, moveTimeLayout, avgSpeedView, avgSpeedLayout;
    private TextView avgSpeedTv;
    /**
     * Counts how many times setViewValues got past its checks; a fill happens only while this is
     * 0, and onActivityCreated resets it to 0.
     */
    private int rCount = 0;
    /**
     * Built on the first map tap and then reused for later taps.
     */
    private String routeName;
    /**
     * Read from the launching intent in setupListeners and passed on to the full-screen map.
     */
    private String sourceName;

    /**
     * Set only through setTrackData; it is read again on map taps to build routeName.
     */
    private ActivityTrack trackData;
    /**
     * Parcelable read from the launching intent; it is null when the intent lacks it or there is
     * no activity.
     */
    private ResultActivity.ResultTimeInfo resultExtra;

    /**
     * Stores the track before filling, so routeName can still use it when rCount already blocks a
     * second fill.
     */
    public void setTrackData(ActivityTrack workout) {
        trackData = workout;
        setViewValues(trackData);
    }

    /**
     * Splits the formatted time and picks one of two strings by piece count: three or more pieces
     * give the first resource, and two or fewer give the second. Any exception, such as a null
     * argument, is printed and an empty string is returned.
     */
    private String pickPaceUnit(String time) {
        // 根据时间字符串的分段数取对应的单位（时/分）
        try {
            String[] split = time.split(StringDecoder.decode("", ""));
            return split.length > 2 ? getString(2131821149) : getString(2131821314);
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }


    private void setViewValues(ActivityTrack track) {
        // Once a fill has happened, later calls do nothing until onActivityCreated resets the
        // counter.
        if (rCount > 0) {
            return;
        }
        // Returns without raising the counter, so a call made before the views are bound or while
        // detached leaves a later call free to fill.
        if (track == null || !isFragmentAttached() || distanceTv == null || timeTv == null ||
                kcalTv == null || avgPaceTv == null || avgSpeedTv == null || elevTv == null || lineView == null||movingTimeTv==null) {
            return;
        }
        // The counter is raised before any work is done, so a failure partway through still blocks
        // another fill.
        rCount ++;
        int unitType = NumberFormatter.getUnitType(getActivity());
        String unit;
        String paceUnit;
        String speedUnit;
        // Any non-zero unit type selects the second set of strings and the mile conversion below.
        if (unitType != 0) {
            unit = getString(2131821862);
            paceUnit = getString(2131821475);
            speedUnit = getString(2131821333);
        } else {
            unit = getString(2131821859);
            paceUnit = getString(2131821474);
            speedUnit = getString(2131821193);
        }
        // Scales the stored value down by 1000; for example 5000 becomes 5.0, which kmToMiles then
        // converts when the unit type is non-zero.
        float maxSpeed = track.maxSpeed / 1000.0F;
        if (unitType != 0) {
            maxSpeed = UnitConverter.kmToMiles(maxSpeed);
        }
        String maxSpeedStr = NumberFormatter.formatDistance(maxSpeed);
        //配速
        String pace = FormatHelper.formatMinutes((int)
                NumberFormatter.getCappedPace(track.distance, unitType));
        // Rounds half-up to one decimal place, so 2.25 becomes "2.3".
        String avgSpeedStr = String.valueOf(new BigDecimal(track.avgSpeed).setScale(1, RoundingMode.HALF_UP).floatValue());
        //总用时
        String s = NumberFormatter.formatDuration(track.elapsedTime);
        // The unit label depends on how many pieces the formatted duration has.
        timeUnitTv.setText(pickPaceUnit(s));
        timeTv.setText(s);
        String s2 = NumberFormatter.formatDuration(track.movingTime);
        movingTimeTv.setText(s2+" "+pickPaceUnit(s2));
        // Shows ascent cut down to a whole number, followed by a resource suffix.
        kcalTv.setText((int)track.ascent+" "+getString(2131821185));
        float avgSpeed = 0;
        // Divides by 3,600,000 to turn movingTime into hours; 5.0 over 1,800,000 gives 0.5 h and
        // so 10.0. When movingTime is 0 or negative, the value stays 0 and there is no division by
        // zero.
        if (track.movingTime>0){
            avgSpeed =  maxSpeed / (track.movingTime / 3600000f);
        }
        avgSpeedTv.setText(NumberFormatter.formatDistance(avgSpeed) + " " + speedUnit);
        elevTv.setText(avgSpeedStr + " " + getString(2131820548));
        // Hands the track's settings and bounds to the map view so it can draw the route.
        lineView.setPolyline(track.settings,track.bounds);
        int []size = new int[3];
        // Fills three counts; the texts change only when this returns true, otherwise the
        // placeholders set in setupListeners stay.
        if(GoalPrefs.countBySpeedBuckets(track.points,size)){
            lowModeTv.setText(size[0]+" "+EMPTY);
            moderateModeTv.setText(size[1]+" "+EMPTY);
            heightModeTv.setText(size[2]+" "+EMPTY);
        }
        // Exceptions in the visibility and text changes are printed and swallowed; the counter
        // stays raised.
        try {
            //是否计时模式
            if (track.isIncomplete()) {
                mapLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                rightView.setVisibility(View.VISIBLE);
                leftView.setVisibility(View.VISIBLE);
                elevView.setVisibility(View.GONE);
                elevLayout.setVisibility(View.GONE);
                avgSpeedView.setVisibility(View.GONE);
                avgSpeedLayout.setVisibility(View.GONE);
                kcalView.setVisibility(View.GONE);
                kcalLayout.setVisibility(View.GONE);
                moveTimeView.setVisibility(View.GONE);
                moveTimeLayout.setVisibility(View.GONE);
                distanceTitleTv.setText(2131820781);
                distanceTv.setText(s);
                distanceUnitTv.setText(pickPaceUnit(s));
                paceTitleTv.setText(2131821185);
                avgPaceTv.setText(""+(int)track.ascent);
                avgPaceUnitTv.setText(2131821185);
            } else {
                // The normal case restores the map and all rows. The distance slot shows the
                // scaled and converted value with its unit, and the pace slot shows the formatted
                // pace.
                mapLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                rightView.setVisibility(View.GONE);
                leftView.setVisibility(View.GONE);
                elevView.setVisibility(View.VISIBLE);
                elevLayout.setVisibility(View.VISIBLE);
                avgSpeedView.setVisibility(View.VISIBLE);
                avgSpeedLayout.setVisibility(View.VISIBLE);
                kcalView.setVisibility(View.VISIBLE);
                kcalLayout.setVisibility(View.VISIBLE);
                moveTimeView.setVisibility(View.VISIBLE);
                moveTimeLayout.setVisibility(View.VISIBLE);
                distanceTitleTv.setText(2131820800);
                distanceTv.setText(maxSpeedStr);
                distanceUnitTv.setText(unit);
                paceTitleTv.setText(2131821451);
                avgPaceTv.setText(pace);
                avgPaceUnitTv.setText(paceUnit);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        SdkInitializer.init(context);
        SdkInitializer.init(context);
    }

    @Override
    public void initViews() {
        // Binds every view that setViewValues checks for null, so a fill can only succeed after
        // this has run.
        lineView = (LocationTrackerLineView) findViewByIdSafe(R.id.locationtv);
        distanceTv = (TextView) findViewByIdSafe(R.id.distance_tv);
        distanceUnitTv = (TextView) findViewByIdSafe(R.id.distance_unit_tv);
        timeTv = (TextView) findViewByIdSafe(R.id.time_tv);
        movingTimeTv = (TextView) findViewByIdSafe(R.id.moving_time_tv);
        kcalTv = (TextView) findViewByIdSafe(R.id.kcal_tv);
        avgPaceUnitTv = (TextView) findViewByIdSafe(R.id.avg_pace_unit_tv);
        avgPaceTv = (TextView) findViewByIdSafe(R.id.avg_pace_tv);
        avgSpeedTv = (TextView) findViewByIdSafe(R.id.avg_speed_tv);
        elevTv = (TextView) findViewByIdSafe(R.id.elev_tv);
        locateCardView = (CardView) findViewByIdSafe(R.id.cv_map_locate);
        mapBgLayout = (LinearLayout) findViewByIdSafe(R.id.map_bg_ll);
        mapLayout =  (RelativeLayout) findViewByIdSafe(R.id.map_rl);
        timeUnitTv = (TextView) findViewByIdSafe(R.id.time_unit_tv);
        lowModeTv = (TextView) findViewByIdSafe(R.id.low_mode_tv);
        moderateModeTv = (TextView) findViewByIdSafe(R.id.moderate_mode_tv);
        heightModeTv = (TextView) findViewByIdSafe(R.id.height_mode_tv);
        distanceTitleTv = (TextView) findViewByIdSafe(R.id.distance_title_tv);
        paceTitleTv = (TextView) findViewByIdSafe(R.id.pace_title_tv);
        timeLayout =  findViewByIdSafe(R.id.time_ll);
        rightView = findViewByIdSafe(R.id.right_view);
         leftView = findViewByIdSafe(R.id.left_view);
         elevView = findViewByIdSafe(R.id.elev_view);
         elevLayout = findViewByIdSafe(R.id.elev_cl);
         avgSpeedView = findViewByIdSafe(R.id.avg_speed_view);
         avgSpeedLayout = findViewByIdSafe(R.id.avg_speed_cl);
         kcalView = findViewByIdSafe(R.id.kcal_view);
         kcalLayout = findViewByIdSafe(R.id.kcal_cl);
         moveTimeView = findViewByIdSafe(R.id.move_time_view);
         moveTimeLayout = findViewByIdSafe(R.id.move_time_cl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detailsmap;
    }

    /**
     * Starts as "" and is replaced in setupListeners by a resource string, which is appended to
     * the three bucket counts.
     */
    private String EMPTY = "";

    @Override
    public void setupListeners() {
        int width = ScreenUtils.getScreenWidth(getActivity());
        // The map area takes the full screen width and 0.56 of it as height; a width of 1080 gives
        // 604 after truncation.
        int height = (int) (0.56 * width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        mapLayout.setLayoutParams(params);
        mapLayout.setOnClickListener(this);
        locateCardView.setOnClickListener(this);

        // Runs after layout, so the measured text size is known; the attach check matters because
        // it runs later.
        distanceTv.post(new Runnable() {
            @Override
            public void run() {
                if(!isFragmentAttached()){
                    return;
                }
                float size =  distanceTv.getTextSize();
                // Integer division of the screen width by 8 gives the cap, 135 px for a width of
                // 1080. All three large figures are shrunk only when distanceTv's size is above
                // it.
                float defaultSize = ScreenUtils.getScreenWidth(getActivity())/8;
                if(size >defaultSize){
                    distanceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultSize);
                    timeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultSize);
                    avgPaceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultSize);
                }
            }
        });

        lineView.setIsOnTouch(false);
        // Assigned before the placeholders and before setViewValues, so both use the resource
        // suffix and not the initial "".
        EMPTY = getString(2131821314);
        lowModeTv.setText(StringDecoder.decode("", "") + EMPTY);
        moderateModeTv.setText(StringDecoder.decode("", "") + EMPTY);
        heightModeTv.setText(StringDecoder.decode("", "") + EMPTY);
        // Only a DetailsActivity host supplies the workout here; other hosts rely on setTrackData.
        if (getActivity() != null && getActivity() instanceof DetailsActivity) {
            ActivityTrack w = ((DetailsActivity) getActivity()).getWorkout();
            setViewValues(w);
        }
        //配置界面大小比例
        lineView.setOnlySize(width, height, 0);
        int minSize = Math.min(width, height);
        lineView.setBoundsSize(width, height, (int) (minSize * 0.3));
        //刷新地图范围
        lineView.updateCamera();
        //解决滚动冲突
        mapBgLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Both extras stay null when there is no activity or intent.
        if(getActivity()!=null&&getActivity().getIntent()!=null){
            resultExtra = getActivity().getIntent().getParcelableExtra(StringDecoder.decode("", ""));
            sourceName = getActivity().getIntent().getStringExtra(StringDecoder.decode("", ""));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        //重回正位
        if (i == R.id.cv_map_locate) {
            // Logging needs an attached activity, but the camera refresh below runs either way.
            if(isFragmentAttached()){
                Logger.log(getActivity(),StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            }
            lineView.refreshCamera();
        } else if (i == R.id.map_rl) {
            //地图缩放
            if (!isFragmentAttached()|| lineView == null || lineView.getPolylineOptions() == null ||
                    lineView.getLatLngBounds() == null) {
                return;
            }
            if (getActivity() != null) {
                // Starts from formatCode(-1,0), is overwritten from resultExtra when present, and
                // then from trackData, so trackData wins when both exist.
                if (TextUtils.isEmpty(routeName)){
                    routeName = ShareText.formatCode(-1,0);
                    if (resultExtra!=null){
                        routeName = ShareText.buildMessage(resultExtra.workoutType,resultExtra.planId,resultExtra.dayIndex);
                    }
                    if (trackData!=null){
                        routeName = ShareText.buildMessage(trackData.startIndex,trackData.lapIndex,trackData.sampleIndex);
                    }
                }
                // Passes the route, its bounds, the view itself for the transition, and both names
                // to the full-screen map.
                GoogleMapsActivity.startWithTransition(getActivity(), lineView.getPolylineOptions(),
                        lineView.getLatLngBounds(),lineView,sourceName,routeName);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // This and the forwards below call lineView only while it exists, and print any
            // exception without rethrowing.
            if (lineView != null) {
                lineView.onStart();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (lineView != null) {
                lineView.onResume();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (lineView != null) {
                lineView.onPause();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (lineView != null) {
                lineView.onStop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (lineView!=null){
                // The map view is destroyed and the field set to null, so the callbacks after this
                // skip it until a new view is bound.
                lineView.onDestroy();
                lineView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (lineView != null) {
                // Lets the map view write its own state into the same bundle.
                lineView.onSaveInstanceState(outState);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            if (lineView != null) {
                lineView.onLowMemory();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Resetting before anything else lets the new view be filled again. The saved bundle is
        // handed to lineView.onCreate, and any exception there is printed and swallowed.
        rCount = 0;
        super.onActivityCreated(savedInstanceState);
        try {
            lineView.onCreate(savedInstanceState);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
