/*
 * Groups stored route records by segment id, finds each segment's record with the lowest
 * endTime/1000/distance value, and builds map summaries for segments that have more than one
 * record. runImport must run first because it creates result, the maps and the routes JSON.
 * parseRecord then handles one cursor row at a time, filling segmentsById, candidates and
 * bestTimes. canImport reverses each segment's records, smooths paces and fills result. The
 * constructor's time window and interval are used only when drawing summary paths.
 */
package app.home;

import android.content.Context;
import android.database.Cursor;

import app.model.ActivitySplits;
import app.model.MapRegion;
import app.route.cache.RouteMapCache;
import app.util.PolylineRenderer;
import app.util.PolynomialFit;
import app.util2.StringDecoder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import running.tracker.gps.map.MainActivity;

public class LapLoadTask extends MainActivity.ImportTask {
  JSONObject settings;
  Map<Integer, ActivitySplits> segmentsById;
  Map<Integer, Float> bestTimes;
  List<ActivitySplits> candidates;
  LapResult result = new LapResult();

  private int endTime;
  private int startTime;
  private int interval;

  public LapLoadTask(int startTime, int endTime, int interval) {
    this.endTime = endTime;
    this.startTime = startTime;
    this.interval = interval;
  }

  @Override
  public String getKey() {
    return StringDecoder.decode("", "");
  }

  @Override
  public boolean parseRecord(Context context, Cursor dc) {
    if (dc == null) {
      return false;
    }
    int pos = dc.getColumnIndex(StringDecoder.decode("", ""));
    int segmentId = dc.getInt(pos);
    // Rows whose segment id is not a key in the routes JSON are skipped; returning true lets
    // processing continue rather than fail.
    if (!settings.has(segmentId + "")) {
      return true;
    }
    if (segmentId < 0) {
      return true;
    }
    ActivitySplits route = null;
    if (segmentsById.containsKey(segmentId)) {
      route = segmentsById.get(segmentId);
    } else {
      // The first row of a segment registers it in both the map and the candidates list, and seeds
      // bestTimes with 999999 so any smaller first value replaces it.
      route = new ActivitySplits();
      route.lapCount = segmentId;
      route.sampleCount = 0;
      segmentsById.put(segmentId, route);
      candidates.add(route);
      bestTimes.put(segmentId, 999999f);
    }
    if (route == null) {
      return true;
    }
    ActivitySplits.RouteRecord dailyTrack = ActivitySplits.RouteRecord.fromCursor(context, dc);
    route.routes.add(dailyTrack);
    // Lower wins: for example, endTime 600000 and distance 2 give 300, which replaces 999999 and
    // stores index 0 in version.
    if (bestTimes.get(segmentId) > dailyTrack.endTime / 1000L / dailyTrack.distance) {
      bestTimes.put(segmentId, dailyTrack.endTime / 1000L / dailyTrack.distance);
      route.version = route.routes.size() - 1;
    }
    return true;
  }

  @Override
  public boolean canImport(Context context) {
    List<ActivitySplits.RouteRecord> temp = new ArrayList<>();
    for (ActivitySplits route : candidates) {
      // Segments holding a single record never reach result.
      if (route.routes.size() <= 1) {
        continue;
      }
      temp.clear();

      int versionIndex = route.version;
      int maxSpeed = route.sampleCount;

      // Reverse the records and remap both stored indices to the new order
      for (int i = route.routes.size() - 1; i >= 0; --i) {
        // Example: with 3 records and version 1, i runs 2, 1, 0; at i=1 temp holds one item, so
        // version stays 1, while an index of 0 would become 2. sampleCount is remapped the same
        // way.
        if (route.version == i) {
          versionIndex = temp.size();
        }
        if (route.sampleCount == i) {
          maxSpeed = temp.size();
        }
        temp.add(route.routes.get(i));
      }
      route.version = versionIndex;
      route.sampleCount = maxSpeed;
      route.name = RouteMapCache.readRouteName(context, settings, route.lapCount);
      route.routes.clear();
      route.routes.addAll(temp);
      // Paces are computed over the reordered list, so they follow the new record order.
      route.paceValues = PolynomialFit.smoothPaces(status, route.routes);
      result.segments.add(route);
    }
    for (ActivitySplits route : result.segments) {
      // The summary is taken from the record at sampleCount and keyed by its label; segments where
      // that index is out of range are skipped.
      if (route.routes.size() <= route.sampleCount) {
        continue;
      }
      ActivitySplits.RouteRecord ans = route.routes.get(route.sampleCount);
      MapRegion summary = PolylineRenderer.createPathWithPadding(ans.location.getPoints(), startTime, endTime, interval, ans.bounds);
      result.summaries.put(ans.label, summary);
    }
    return true;
  }

  @Override
  public boolean runImport(Context context) {
    // Replaces all state so a reused task carries nothing over from an earlier run.
    result = new LapResult();
    candidates = new ArrayList<>();
    bestTimes = new HashMap<>();
    segmentsById = new HashMap<>();
    settings = RouteMapCache.getRoutesJson(context);
    return true;
  }

}
