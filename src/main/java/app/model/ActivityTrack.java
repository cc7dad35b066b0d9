/*
 * Holds one recorded activity: sampled series from TrackRecorder, headline totals, progress
 * indexes and state, map polyline settings and bounds, and an ActivitySplits summary. toJson packs
 * five of the series into one JSON object, encoding each list to a string with PolylineCodec or
 * PolylineCodec2 under its own key, and adds extraJson. fromJson reads the same keys back with the
 * same codecs. points, events, markers, notices, zones and the totals are not part of that JSON.
 * describe renders the fields and list sizes as one text line.
 */
package app.model;

import android.text.TextUtils;

import app.track.TrackRecorder;
import app.util.PolylineCodec;
import app.util.PolylineCodec2;
import app.util2.StringDecoder;

import com.google.android.gms.maps.model.PolylineOptions;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动轨迹
 */
public class ActivityTrack {

    //每分钟数据
    public List<TrackRecorder.MinuteSample> points;
    //每公里数据
    public List<TrackRecorder.CountSample> kilometers;
    //间隔
    public List<TrackRecorder.IntervalSample> samples;
    public List<TrackRecorder.CountSample> intervals;
    //事件点
    public List<TrackRecorder.AltitudeSample> events;
    public List<TrackRecorder.CountSample> laps;
    public List<TrackRecorder.SpeedSample> markers;
    //分段
    public List<TrackRecorder.CountSample> splits;
    //最佳记录
    public List<BestRecordItem> notices = new ArrayList();

    public int routeId;
    public String name;
    public long startTime;
    public float distance;
    public float maxSpeed;
    public float avgSpeed;
    public float ascent;
    public long elapsedTime;
    public long movingTime;

    public boolean finished;
    /**
     * startIndex, lapIndex and sampleIndex hold -1 until they are assigned.
     */
    public int startIndex = -1;
    public int lapIndex = -1;
    public int sampleIndex = -1;

    public Map<Integer, TrackRecorder.RouteSegment> zones;
    public int state;
    public boolean paused = false;
    //备注
    public String notes;
    //扩展数据
    public String extraJson;

    /**
     * settings starts as an empty PolylineOptions while bounds starts null, so a new track reports
     * isIncomplete until bounds is set.
     */
    public PolylineOptions settings = new PolylineOptions();
    public LatLngBounds bounds;
    public ActivitySplits summary;

    /**
     * Concatenates labelled fields and the sizes of nine lists into one string closed by a brace.
     * Every list field except notices starts null, so if one is still null its size call throws;
     * the catch then prints the stack trace and an empty string is returned.
     */
    public String describe() {

        try {
            String desc = StringDecoder.decode("", "") + this.routeId + StringDecoder.decode("", "") + this.name + "'" +
                    StringDecoder.decode("", "") + this.startTime + StringDecoder.decode("", "") + this.distance +
                    StringDecoder.decode("", "") + this.maxSpeed + StringDecoder.decode("", "") + this.avgSpeed +
                    StringDecoder.decode("", "") + this.ascent + StringDecoder.decode("", "") + this.elapsedTime +
                    StringDecoder.decode("", "") + this.movingTime + StringDecoder.decode("", "") + this.finished +
                    StringDecoder.decode("", "") + this.startIndex + StringDecoder.decode("", "") + this.lapIndex +
                    StringDecoder.decode("", "") + this.sampleIndex + StringDecoder.decode("", "") + this.zones +
                    StringDecoder.decode("", "") + this.state + StringDecoder.decode("", "") + this.paused +
                    StringDecoder.decode("", "") + this.notes + "'" + StringDecoder.decode("", "") + this.extraJson + "'" +
                    StringDecoder.decode("", "") + this.bounds + StringDecoder.decode("", "") + this.points.size() +
                    StringDecoder.decode("", "") + this.kilometers.size() + StringDecoder.decode("", "")
                    + this.samples.size() + StringDecoder.decode("", "") + this.intervals.size() + StringDecoder.decode("", "") + this.events.size()
                    + StringDecoder.decode("", "") + this.laps.size() + StringDecoder.decode("", "") + this.markers.size() + StringDecoder.decode("", "") +
                    this.splits.size() + StringDecoder.decode("", "") + this.notices.size() + "}";
            return desc;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }

    /**
     * Restores samples, kilometers, intervals, laps, splits and extraJson from text made by
     * toJson, and leaves every field unchanged for a null or empty string. samples goes through
     * PolylineCodec and the four CountSample lists through PolylineCodec2, each given a fresh
     * sample instance. If the text does not parse as a JSON object, the exception is printed
     * before any field is assigned.
     */
    public void fromJson(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject json = new JSONObject(s);
                // optString returns a default instead of throwing for a missing key, so an absent
                // series reaches the codec rather than aborting the method.
                this.samples = (new PolylineCodec<TrackRecorder.IntervalSample>()).decode(json.optString(StringDecoder.decode("", ""))
                        , new TrackRecorder.IntervalSample());

                this.kilometers = (new PolylineCodec2<TrackRecorder.CountSample>()).decode(json.optString(StringDecoder.decode("", ""))
                        , new TrackRecorder.CountSample());

                this.intervals = (new PolylineCodec2<TrackRecorder.CountSample>()).decode(json.optString(StringDecoder.decode("", ""))
                        , new TrackRecorder.CountSample());

                this.laps = (new PolylineCodec2<TrackRecorder.CountSample>()).decode(json.optString(StringDecoder.decode("", ""))
                        , new TrackRecorder.CountSample());

                this.splits = (new PolylineCodec2<TrackRecorder.CountSample>()).decode(json.optString(StringDecoder.decode("", ""))
                        , new TrackRecorder.CountSample());

                // Because optString supplies a default, extraJson is overwritten even when its key
                // is absent.
                this.extraJson = json.optString(StringDecoder.decode("", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 转Json字符串
     */
    public String toJson() {
        // Writes each non-null series as an encoded string under its key and skips null ones, so
        // fromJson later finds no key for them. Each list uses the same codec as in fromJson,
        // which keeps the two methods symmetric.
        JSONObject out = new JSONObject();
        try {
            if (this.samples != null) {
                out.put(StringDecoder.decode("", ""), new PolylineCodec<TrackRecorder.IntervalSample>().encode(this.samples));
            }
            if (this.kilometers != null) {
                out.put(StringDecoder.decode("", ""), new PolylineCodec2<TrackRecorder.CountSample>().encode(this.kilometers));
            }
            if (this.intervals != null) {
                out.put(StringDecoder.decode("", ""), new PolylineCodec2<TrackRecorder.CountSample>().encode(this.intervals));
            }
            if (this.laps != null) {
                out.put(StringDecoder.decode("", ""), new PolylineCodec2<TrackRecorder.CountSample>().encode(this.laps));
            }
            if (this.splits != null) {
                out.put(StringDecoder.decode("", ""), new PolylineCodec2<TrackRecorder.CountSample>().encode(this.splits));
            }
            // extraJson has no null check; org.json's put removes the key when the value is null,
            // so a null extraJson is simply left out.
            out.put(StringDecoder.decode("", ""), this.extraJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException the object holds only the keys added before it, and that partial
        // text is still returned.
        return out.toString();
    }

    /**
     * True when drawing data is missing, meaning settings or bounds is null.
     */
    public boolean isIncomplete() {
        return this.settings == null || this.bounds == null;
    }

}
