/*
 * Holds the loaded segments and the map summaries keyed by record label, in thread-safe
 * collections.
 */
package app.home;

import app.model.ActivitySplits;
import app.model.MapRegion;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LapResult {
  List<ActivitySplits> segments = new CopyOnWriteArrayList<>();
  Map<String, MapRegion> summaries = new ConcurrentHashMap<>();


  /**
   * Shallow copy: new collections that hold the same segment and region objects.
   */
  @Override
  public LapResult clone() {
    LapResult result = new LapResult();
    result.segments.addAll(segments);
    result.summaries.putAll(summaries);
    return result;
  }
}
