/*
 * Lists groups of similar routes, one ActivitySplits per row, with name, run count, a trend icon,
 * an optional map preview, date and pace. setData swaps in the groups together with the map
 * regions keyed by record label, and refreshUnit re-reads the unit setting and rebinds. Each bind
 * picks records by the group's sampleCount. Tapping a row launches SimilarPathActivity with that
 * group when the context is an Activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ActivitySplits;
import app.model.MapRegion;
import app.util.CalendarUtil;
import app.util.DebouncedClickListener;
import app.util.FormatHelper;
import app.util.ScreenUtils;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.SimilarPathActivity;
import running.tracker.gps.map.maps.views.LocationTrackerSimilarLineView;
import running.tracker.gps.map.maps.views.ReportUpMapView;

/**
 * 相似路线适配器
 */
public class SimilarRouteAdapter extends RecyclerView.Adapter<SimilarRouteAdapter.RouteViewHolder> {

    private Context context;

    /**
     * Zero selects one unit label resource and any other value selects the other. The same value
     * goes to getCappedPace.
     */
    private int unitType;
    private String unitLabel = "";

    /**
     * dateFormat is used for dates outside the current year, and timeFormat for earlier days in
     * the same year.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private Calendar calendar = CalendarUtil.newCalendar();
    /**
     * Fixed at construction, so same-day and same-year checks compare with this instant, not the
     * time of each bind. calendar is reused as scratch by every bindTimeAndPace call.
     */
    private Date today = new Date();

    private List<ActivitySplits> routes = new ArrayList<>();
    private Map<String, MapRegion> similarLines = new HashMap<>();

    public SimilarRouteAdapter(Context context) {
        this.context = context;
        dateFormat = CalendarUtil.getFullDateFormat(context);
        timeFormat = CalendarUtil.getLongDateFormat(context);

        unitType = NumberFormatter.getUnitType(context);
        if (unitType != 0) {
            unitLabel = context.getString(2131821862);
        }else {
            unitLabel = context.getString(2131821859);
        }
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RouteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_analysis_route, parent, false));
    }

    @Override
    public void onBindViewHolder(RouteViewHolder holder, int position) {
        ActivitySplits model;
        // An index that throws is logged and the row is left as an earlier bind set it. A null
        // group also returns early.
        try {
            model = routes.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }
        if (model==null) {
            return;
        }

        holder.nameView.setText(model.name);
        holder.numView.setText(context.getString(2131821437, "" + model.routes.size()));

        // The record at sampleCount drives the trend comparison and, through its label, the map
        // preview.
        ActivitySplits.RouteRecord item = model.routes.get(model.sampleCount);

        // Compares distance over endTime of the previous record with this one; a higher value
        // means more distance per unit of time. Example: previous 5000/1000 = 5 and current
        // 6000/1000 = 6, so the up icon shows. With sampleCount 0 there is no previous record and
        // both icons hide.
        int lastPosition = model.sampleCount - 1;
        if (lastPosition>=0) {
            ActivitySplits.RouteRecord lastItem = model.routes.get(lastPosition);
            float lastPace = lastItem.distance/lastItem.endTime;
            float pace = item.distance/item.endTime;
            if (lastPace > pace) {
                holder.downIcon.setVisibility(View.VISIBLE);
                holder.upIcon.setVisibility(View.GONE);
            }else if (lastPace < pace) {
                holder.downIcon.setVisibility(View.GONE);
                holder.upIcon.setVisibility(View.VISIBLE);
            }else {
                holder.downIcon.setVisibility(View.GONE);
                holder.upIcon.setVisibility(View.GONE);
            }
        }else {
            holder.downIcon.setVisibility(View.GONE);
            holder.upIcon.setVisibility(View.GONE);
        }

        // Alternates backgrounds: odd positions get a fixed ARGB color, even positions the
        // up_view_bg resource.
        if (position%2==1) {
            holder.mapView.setBackgroundColor(0xE004133B);
        }else {
            holder.mapView.setBackgroundColor(context.getResources().getColor(R.color.up_view_bg));
        }

        MapRegion region = similarLines.get(item.label);
        // Both branches set visibility because recycled holders may carry the state of another
        // row.
        if (region == null) {
            holder.mapView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
        }else {
            holder.mapView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.mapView.setRoute(region.path, region.start, region.end, 0.0f, region.offsetX, region.offsetY);
            holder.lineView.setPolyline(item.location, item.bounds);
        }

        // Only the first row gets the leading drawable; other rows clear it for the same recycling
        // reason.
        if (position==0) {
            holder.numView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.bg_my_route_select), null, null, null);
        }else {
            holder.numView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }

        // Date and pace normally come from the record at sampleCount. When version equals
        // sampleCount, the record before it is used, falling back to index 0 if that is out of
        // range. Example: sampleCount 0 and version 0 give -1, so index 0; sampleCount 3, version
        // 3 and five records give 2.
        int rIndex = model.sampleCount;
        if (model.version == rIndex) {
            rIndex--;
            if (rIndex<0 || rIndex>=model.routes.size()) {
                rIndex = 0;
            }
        }
        bindTimeAndPace(model.routes.get(rIndex), holder.dateView, holder.paceView);

        // A final copy lets the anonymous listener capture this row's group.
        final ActivitySplits selectedModel = model;
        holder.constraintLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (context instanceof Activity) {
                    SimilarPathActivity.launch((Activity) context, selectedModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    /**
     * Stores both references as given, without copying, and rebinds every row.
     */
    public void setData(List<ActivitySplits> sports, Map<String, MapRegion> lines) {
        this.routes = sports;
        this.similarLines = lines;

        notifyDataSetChanged();
    }

    public void refreshUnit() {
        unitType = NumberFormatter.getUnitType(context);
        if (unitType != 0) {
            unitLabel = context.getString(2131821862);
        }else {
            unitLabel = context.getString(2131821859);
        }
        notifyDataSetChanged();
    }

    /**
     * The same calendar day shows a fixed string, the same year uses timeFormat, and anything
     * older uses dateFormat.
     */
    private void bindTimeAndPace(ActivitySplits.RouteRecord item, TextView timeView, TextView paceView) {
        calendar.setTime(new Date(item.startTime));
        if (CalendarUtil.isSameDay(today, calendar.getTime())) {
            timeView.setText(context.getString(2131821787));
        } else if (CalendarUtil.isSameYear(today, calendar.getTime())) {
            timeView.setText(timeFormat.format(calendar.getTime()));
        } else {
            timeView.setText(dateFormat.format(calendar.getTime()));
        }

        // The pace input is distance divided by endTime/1000, capped for unitType, truncated to
        // int and formatted as minutes. The text ends with unitLabel.
        int unitPace = (int) NumberFormatter.getCappedPace(item.distance / (item.endTime / 1000L), unitType);
        paceView.setText(FormatHelper.formatMinutes(unitPace) + StringDecoder.decode("", "") + unitLabel);
    }

    /**
     * Inner class, so it can use the adapter's context. The constructor sets up the map view once
     * per holder, with 9 dp start and end markers, a 3 dp line and a four-color path shader.
     */
    public class RouteViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout constraintLayout;
        public LocationTrackerSimilarLineView lineView;
        ReportUpMapView mapView;
        TextView nameView;
        TextView numView;
        TextView dateView;
        TextView paceView;
        ImageView downIcon;
        ImageView upIcon;
        View divider;

        public RouteViewHolder(View itemView) {
            super(itemView);

            constraintLayout = itemView.findViewById(R.id.constrain_layout);
            lineView = itemView.findViewById(R.id.location_lv);
            mapView = itemView.findViewById(R.id.upmapview);
            nameView = itemView.findViewById(R.id.name_tv);
            numView = itemView.findViewById(R.id.num_tv);
            dateView = itemView.findViewById(R.id.date_tv);
            paceView = itemView.findViewById(R.id.pace_tv);
            downIcon = itemView.findViewById(R.id.down_iv);
            upIcon = itemView.findViewById(R.id.up_iv);
            divider = itemView.findViewById(R.id.line);

            lineView.setOnMapLoaded(null);

            int markSize = ScreenUtils.dpToPx(context, 9);
            mapView.loadStartPointBitmap(context, R.drawable.ic_point_start_blue, markSize, markSize);
            mapView.loadEndPointBitmap(context, R.drawable.ic_point_end_red, markSize, markSize);
            mapView.setLineWidth(ScreenUtils.dpToPx(context, 3));
            mapView.setPathShaderColor(new int[]{0xFF7BFF80, 0xFF7BBEFF, 0xFF7BFF80, 0xFFFFFB7B});
        }
    }
}
