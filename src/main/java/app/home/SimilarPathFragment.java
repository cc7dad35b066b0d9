/*
 * Shows a summary card for runs on the same route as the workout held by the host DetailsActivity:
 * a path chart, the route name, the number of route records, the current pace and, unless this run
 * is flagged as the best, the fastest record's pace. Data enters through setupListeners or
 * onRecordChanged into bindRecord, which fills the views at most once per instance. onResume
 * redraws the chart and re-syncs isMetric with AppContexts.isTrendsShown. updatePayViews picks one
 * of two layouts, and that choice also decides whether a tap on the card opens the similar-path
 * screen or the purchase screen.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import window.WindowHelper;
import app.base2.BaseFragment;
import app.model.ActivitySplits;
import app.model.ActivityTrack;
import app.model.IapConfig;
import app.util.DateLabelFormatter;
import app.util.FormatHelper;
import app.util.Logger;
import app.util.ScreenUtils;
import app.util.AppContexts;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import iap.purchase.ConsentHelper;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.DetailsActivity;
import running.tracker.gps.map.activity.IapActivity;
import running.tracker.gps.map.activity.SimilarPathActivity;
import running.tracker.gps.map.views.SimilarPathChart;

public class SimilarPathFragment extends BaseFragment implements View.OnClickListener  {
    public  final static String TAG= StringDecoder.decode("","");
    private SimilarPathChart similarChart;
    private TextView routeTv,recordTv,nowPaceTv,nowPaceContentTv,fastestTv;
    private LinearLayout contentLayout, payLayout,noPayLayout;
    /**
     * Mirrors AppContexts.isTrendsShown; it is passed to the chart and flipped in onResume when
     * that setting changes.
     */
    private boolean isMetric;
    /**
     * Counts successful binds; bindRecord returns once this is above zero.
     */
    private int loadCount=0;
    private View lineView;
    private ImageView arrowIv;
    /**
     * When true, the chart gets a fixed size and the arrow and divider are hidden.
     */
    private boolean isCompact=false;
    public SimilarPathFragment() {
    }

    /**
     * Shows payLayout if any of the three conditions holds, otherwise noPayLayout; onClick reads
     * payLayout's visibility to choose its target, so this must run before the card can be tapped.
     */
    private void updatePayViews() {
        if (!isAdded()) return;

        if (ConsentHelper.shouldPromptFirst(getActivity())
                || isCompact
                || DateLabelFormatter.isTodayOrFuture(getActivity())) {
            payLayout.setVisibility(View.VISIBLE);
            noPayLayout.setVisibility(View.GONE);
        } else {
            payLayout.setVisibility(View.GONE);
            noPayLayout.setVisibility(View.VISIBLE);
        }

        if (isCompact) {
            arrowIv.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
            arrowIv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Does nothing for a null track, a null summary or a missing chart view. In compact mode the
     * chart is sized to 70% of the screen width and 100 dp high, e.g. 756 px wide on a 1080 px
     * screen; otherwise the chart keeps its own size.
     */
    private void drawChart(@Nullable ActivityTrack track, int unitType){
        if(track!=null&&track.summary!=null&&similarChart!=null){
            if (isCompact) {
                similarChart.setPathDataWithSize(SimilarPathChart.toPathData(track.summary),unitType,false,isMetric,
                        (int)(ScreenUtils.getScreenWidth(getActivity())*0.7),
                        ScreenUtils.dpToPx(getActivity(),100.0F));
            } else {
                similarChart.setPathData(SimilarPathChart.toPathData(track.summary),unitType,false,isMetric);
            }
        }
    }
    /**
     * Binds only once: later calls from onRecordChanged are ignored after the first successful
     * bind.
     */
    private void bindRecord(@Nullable ActivityTrack track){
        if(loadCount>0) return;
        if(!isAdded())return;
        if(track!=null&&track.summary!=null){
            // The counter is raised only after the null checks, so a call with a null track or
            // summary does not use up the single bind.
            loadCount++;
            int unitType=NumberFormatter.getUnitType(getActivity());
            String dis ;
            // The unit label string is chosen by unitType: 0 picks one resource, any other value
            // the other.
            if(unitType==0) dis=getString(2131821859);
            else dis=getString(2131821862);
            isMetric= AppContexts.isTrendsShown(getActivity());
            drawChart(track,unitType);
            contentLayout.setOnClickListener(this);
            routeTv.setText(track.summary.name);
            recordTv.setText(getString(2131821437,""+track.summary.routes.size()));
            nowPaceTv.setText(formatPace(unitType,track.distance)+StringDecoder.decode("","")+dis);
            nowPaceContentTv.setText(StringDecoder.decode("","")+getString(2131821778));
            // When sampleCount equals version, this run is marked with the best-record icon and
            // the fastest line is hidden.
            if(track.summary.sampleCount==track.summary.version){
                nowPaceContentTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_best_record,0);
                fastestTv.setVisibility(View.GONE);
            }else{
                // version is used as an index into routes, so it must lie within the list's bounds
                // here.
                ActivitySplits.RouteRecord here=track.summary.routes.get(track.summary.version);
                // Pace input is distance divided by whole seconds, because endTime is in
                // milliseconds and is divided with long arithmetic: 5000 over 1,500,000 ms gives
                // 5000 / 1500 ≈ 3.33.
                fastestTv.setText(formatPace(unitType,here.distance/(here.endTime/1000L))
                        +StringDecoder.decode("","")+dis+StringDecoder.decode("","")+getString(2131820650));
                fastestTv.setVisibility(View.VISIBLE);
                nowPaceContentTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            }
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        WindowHelper.apply(getActivity());
        WindowHelper.apply(getActivity());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on every resume, unlike bindRecord, so the chart and layouts follow changes made on
     * other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!isAdded())return;
        updatePayViews();
        if(getActivity() instanceof DetailsActivity){
            drawChart(((DetailsActivity)getActivity()).getWorkout(),NumberFormatter.getUnitType(getActivity()));
        }
        // Only when the stored setting differs from the cached flag is the flag toggled and pushed
        // to the chart highlight.
        if(isMetric!= AppContexts.isTrendsShown(getActivity())){
            isMetric=!isMetric;
            if(similarChart!=null) similarChart.setHighlighted(isMetric);
        }
    }

    @Override
    public void initViews() {
        similarChart=findViewByIdSafe(R.id.similar_path_chart);
        routeTv=findViewByIdSafe(R.id.route_tv);
        recordTv=findViewByIdSafe(R.id.record_tv);
        nowPaceTv=findViewByIdSafe(R.id.now_pace_tv);
        nowPaceContentTv=findViewByIdSafe(R.id.now_pcae_content_tv);
        fastestTv=findViewByIdSafe(R.id.fastest_tv);
        contentLayout=findViewByIdSafe(R.id.ll_content);
        payLayout=findViewByIdSafe(R.id.pay_ll);
        noPayLayout=findViewByIdSafe(R.id.no_pay_ll);
        lineView=findViewByIdSafe(R.id.line_view);
        arrowIv=findViewByIdSafe(R.id.arraw_iv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_similarpath;
    }

    /**
     * Requires a DetailsActivity host to bind anything; with another host only the layout choice
     * is made.
     */
    @Override
    public void setupListeners() {
        updatePayViews();
        if(getActivity()!=null&&getActivity() instanceof DetailsActivity){
            bindRecord(((DetailsActivity)getActivity()).getWorkout());
        }
    }
    /**
     * The capped pace from NumberFormatter is truncated to an int before FormatHelper formats it
     * as minutes.
     */
    public String formatPace(int unitType, float distance) {
        String value;
        value = FormatHelper.formatMinutes((int) NumberFormatter.getCappedPace(distance, unitType));
        return value;
    }
    public void onRecordChanged(@Nullable ActivityTrack track){
        bindRecord(track);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ll_content){
            if(!isAdded())return;
            // Both branches log an event first. This branch casts the host to DetailsActivity, so
            // it assumes that host; a null workout launches nothing.
            if(payLayout.getVisibility()==View.VISIBLE){
                Logger.log(getActivity(),StringDecoder.decode("",""),StringDecoder.decode("",""));
                ActivityTrack track=((DetailsActivity)getActivity()).getWorkout();
                if(track!=null)SimilarPathActivity.launch(getActivity(),track.summary);
            }else{
                Logger.log(getActivity(),StringDecoder.decode("",""),StringDecoder.decode("",""));
                IapActivity.startIap(getActivity(), IapConfig.FROM_SIMILAR_PATH);
            }
        }
    }
}
