/*
 * Collects batches of fused location fixes and, on each poll, hands back one chosen fix.
 * onLocationResult sorts each valid fix three ways: fixes with a radius over 60 m go to the coarse
 * list, fine fixes that carry both speed and vertical accuracy compete directly for bestLocation,
 * and other fine fixes go to the fine list. nextLocation returns bestLocation as soon as one
 * exists. Otherwise it returns null for two polls, and on the third it falls back to pickBest,
 * which tries the fine list before the coarse one. pickBest ranks by nearness to the reference
 * when one is set, or else by smallest radius.
 */
package app.location;

import android.location.Location;

import build.BuildChecker;
import app.util.CalendarUtil;
import app.media.GeoUtils;

import com.google.android.gms.location.LocationResult;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class BestLocationPicker {

    /**
     * Candidate for the next poll, set directly by onLocationResult or by pickBest on fallback,
     * and cleared by consumeBest once it is handed out.
     */
    private Location bestLocation = null;
    /**
     * When non-null, pickBest ranks candidates by distance to this fix instead of by accuracy
     * radius.
     */
    private Location reference = null;
    private List<Location> fineLocations = new ArrayList<>();
    private List<Location> coarseLocations = new ArrayList<>();
    /**
     * Counts consecutive polls that found no bestLocation; nextLocation falls back to pickBest
     * once it reaches 2.
     */
    private int emptyPolls = 0;

    private BestLocationPicker.LogSink logger;

    /**
     * 取得した位置情報の配列から誤差が最小のものを選んで返す。
     */
    private Location pickMostAccurate(String tag, List<Location> locations) {
        // Linear scan keeping the smallest radius; the strict comparison keeps the earliest of
        // equal radii, and an empty list yields null.
        Location location = null;
        float accuracy = Float.MAX_VALUE;
        for (Location item : locations) {
            final float itemAccuracy = item.getAccuracy();
            if (accuracy > itemAccuracy) {
                accuracy = itemAccuracy;
                location = item;
            }
        }
        // Logs only when a fix was found, so an empty list logs nothing.
        if (location != null && this.logger != null) {
            this.logger.log(StringDecoder.decode("","") + tag + StringDecoder.decode("","") + accuracy);
        }
        return location;
    }

    /**
     * とっておきの１点を選定する。
     *
     * @return ベストな位置情報を返す。
     */
    // Picking a single point ...
    private Location pickBest() {
        if (this.logger != null) {
            this.logger.log(StringDecoder.decode("","") + this.fineLocations.size() + StringDecoder.decode("","") + this.coarseLocations.size());
        }
        // With a reference, the coarse list is searched only when the fine list gives nothing, and
        // that coarse result is returned even if null, without trying the accuracy ranking.
        if (this.reference != null) {
            bestLocation = this.pickClosest(StringDecoder.decode("",""),this.reference,this.fineLocations);
            if (bestLocation != null) {
                return bestLocation;
            }
            bestLocation = this.pickClosest(StringDecoder.decode("",""),this.reference,this.coarseLocations);
            return bestLocation;
        }
        // Without a reference the same fine-then-coarse order applies, ranked by radius; fine
        // radii of 12 m and 8 m give the 8 m fix whatever the coarse list holds.
        bestLocation = this.pickMostAccurate(StringDecoder.decode("",""),this.fineLocations);
        if (bestLocation != null) {
            return bestLocation;
        }
        bestLocation = this.pickMostAccurate(StringDecoder.decode("",""),this.coarseLocations);
        return  bestLocation;
    }

    private Location pickClosest(String tag, Location target, List<Location> locations) {
        // Strict less-than keeps the first of equally distant fixes; an empty list yields null.
        Double deltaLength = Double.MAX_VALUE;
        Location location = null;
        for (Location item : locations) {
            final double d = GeoUtils.distance(item, target);
            if (d < deltaLength) {
                deltaLength = d;
                location = item;
            }
        }
        if (location != null &&  this.logger != null) {
            this.logger.log(StringDecoder.decode("","") + tag + StringDecoder.decode("","") + deltaLength);
        }
        return location;
    }

    /**
     * 位置情報に精度情報が存在するか判る。
     *
     * 精度情報が存在しない場合は、基本的に使わないで見送る。
     *
     * @return 位置情報に精度情報が存在するか判る。
     */
    public static boolean isValid(Location location) {
        // The radius must be strictly positive and below the upper bound, so a zero or negative
        // radius is refused along with null and fixes without accuracy.
        if (location == null) {
            return false;
        }
        if (!location.hasAccuracy()) {
            return false;
        }

        float accuracy = location.getAccuracy();
        // 上限は Integer.MAX_VALUE 相当
        if (0f >= accuracy || accuracy >= 2.1474836E09F) {
            return false;
        }
        return true;
    }

    private Location consumeBest() {
        // Resetting the poll count and clearing both lists here means each poll that returns, or
        // reaches the fallback, starts the next collection round empty.
        emptyPolls = 0;
        this.fineLocations.clear();
        this.coarseLocations.clear();
        if (this.bestLocation == null) {
            return null;
        }
        // Returns a copy and drops the field, so the caller owns the result and the same fix is
        // not handed out twice.
        Location returnLocation = new Location(this.bestLocation);
        this.bestLocation = null;
        return returnLocation;
    }

    /**
     * 自身の変数、bestLocationまたはfineLocationsおよびcoarseLocationsに値を収める。
     */
    // 複数の位置情報を集めて、とっておきの１点を選ぶ準備 ...
    public void onLocationResult(final LocationResult locationResult) {
        if (locationResult == null) {
            return;
        }
        for (Location location : locationResult.getLocations()) {
            if (!BestLocationPicker.isValid(location)) {
                continue;
            }
            // A radius of exactly 60 m still counts as fine. A fine fix with speed and vertical
            // accuracy replaces bestLocation only when its radius is strictly smaller; for
            // example, 15 m then 10 m leaves the 10 m fix.
            final boolean isCoarse = (location.getAccuracy() > 60f);
            if (isCoarse) {
                this.coarseLocations.add(location);
            } else if (location.hasSpeedAccuracy() && location.hasVerticalAccuracy()) {
                if (this.bestLocation == null) {
                    this.bestLocation = location;
                } else if (location.getAccuracy() < this.bestLocation.getAccuracy()
                ){
                    bestLocation = location;
                }
            } else {
                this.fineLocations.add(location);
            }
        }
        if (this.logger != null) {
            this.logger.log(StringDecoder.decode("",""));
        }
        // In debug builds the log line also carries the distance from the reference to the current
        // best fix.
        if (this.bestLocation != null) {
            String errorText = "";
            if (BuildChecker.isDebugBuild()) {
                if (this.reference != null) {
                    errorText = StringDecoder.decode("","") + GeoUtils.distance(this.reference, this.bestLocation);
                }
            }
            if (this.logger != null) {
                this.logger.log(StringDecoder.decode("","")+this.bestLocation.toString()+ errorText + StringDecoder.decode("","")+ CalendarUtil.currentTimeDigits());
            }
        }
    }

    /**
     * 一定回数、自身の変数、bestLocationが空っぽならば、戻り値にnullを返す。
     *
     * 一定回数、自身の変数、bestLocationに値を見つけたならば、
     * fineLocationsおよびcoarseLocationsから値を摘出して、
     * そして自身の変数、bestLocationは空っぽになる。
     *
     * @return 位置情報を返す。nullか、または値。
     */
    public Location nextLocation() {
        // Traced from an empty state: the first and second polls return null and raise emptyPolls
        // to 1 and then 2, and the third runs pickBest and returns its result, which may still be
        // null.
        if (this.bestLocation == null) {
            if (emptyPolls >= 2) {
                this.pickBest();
                return consumeBest();
            }
            emptyPolls++;
            return null;
        }
        return consumeBest();
    }

    /**
     * 自身の変数、referenceに値を収める。
     */
    public void setReference(Location reference) {
        // Switches pickBest from ranking by accuracy to ranking by distance; null switches it
        // back.
        this.reference = reference;
    }

    public void setLogger(LogSink logger) {
        this.logger = logger;
    }

    /**
     * Receiver for diagnostic text; every log step is skipped while no sink is set.
     */
    public interface LogSink {
        void log(String msg);
    }
}
