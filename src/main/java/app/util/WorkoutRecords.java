/*
 * Converts workout records between three forms: a JSON object (WorkoutRecord.load and toJson), a
 * database cursor row (fromCursor) and ContentValues for writing back (toValues, which ends in
 * putTrackValues). On the cursor side, times and heart rates are scaled by 1000 and the time
 * series are running totals. The record holds whole units and per-entry differences, and the type
 * is offset by 10 between the two forms. Records flagged deleted and not existing travel as bare
 * tombstones carrying only key and flags. Separately, showAssetPicker lists bundled assets and
 * hands the chosen one to a background thread that applies it through CloudSync and reports the
 * outcome on the UI thread.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import assets.AssetReader;
import app.media.RouteSimplifier;
import app.route.cache.RouteMapCache;
import app.sync.CloudSync;
import app.event.Counter;
import app.track.TrackRecorder;
import app.track.TrackRecorder.AltitudeSample;
import app.track.TrackRecorder.MinuteSample;
import app.track.TrackRecorder.SpeedSample;
import app.util2.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutRecords {

	/**
	 * Passed as the code table to AssetReader.read in uploadInBackground.
	 */
	public static final char[] EMPTY_CHARS = new char[0];

	/**
	 * Asset folder listed by showAssetPicker; resolved once when the class loads.
	 */
	private static final String assetDir = StringDecoder.decode("", "");

	/**
	 * Called from the picker's click handler; returns at once while the work runs on a new thread.
	 */
	static void upload(Activity activity, String assetPath) {
		uploadInBackground(activity, assetPath);
	}

	/**
	 * Data holder for one workout; the KEY_ constants name its JSON fields, and load and toJson
	 * must stay in step on them.
	 */
	public static class WorkoutRecord {
		public static final String KEY_SPARE = StringDecoder.decode("", "");
		public static final String KEY_ALT_SEGMENTS = StringDecoder.decode("", "");
		public static final String KEY_PACES = StringDecoder.decode("", "");
		public static final String KEY_SPEED_SEGMENTS = StringDecoder.decode("", "");
		public static final String KEY_HEART_RATES = StringDecoder.decode("", "");
		public static final String KEY_TITLE = StringDecoder.decode("", "");
		public static final String KEY_START_TIME = StringDecoder.decode("", "");
		public static final String KEY_IDLE_TIME = StringDecoder.decode("", "");
		public static final String KEY_DISTANCE = StringDecoder.decode("", "");
		public static final String KEY_TYPE = StringDecoder.decode("", "");
		public static final String KEY_LOCATIONS = StringDecoder.decode("", "");
		public static final String KEY_AVG_SPEED = StringDecoder.decode("", "");
		public static final String KEY_DELETED = StringDecoder.decode("", "");
		public static final String KEY_COMPACT = StringDecoder.decode("", "");
		public static final String KEY_EXISTS = StringDecoder.decode("", "");
		public static final String KEY_END_TIME = StringDecoder.decode("", "");
		public static final String KEY_START_LAT = StringDecoder.decode("", "");
		public static final String KEY_START_LNG = StringDecoder.decode("", "");
		public static final String KEY_STAT3 = StringDecoder.decode("", "");
		public static final String KEY_STAT2 = StringDecoder.decode("", "");
		public static final String KEY_STAT1 = StringDecoder.decode("", "");
		public static final String KEY_STATS_JSON = StringDecoder.decode("", "");

		public static final String KEY_NOTE1 = StringDecoder.decode("", "");
		public static final String KEY_NOTE2 = StringDecoder.decode("", "");

		/**
		 * Kept even on tombstones, so toValues can still write it for a deleted record.
		 */
		public String key;
		/**
		 * When true, stat1, stat2, stat3 and statsJson are neither read nor written by load,
		 * toJson, fromCursor or toValues.
		 */
		public boolean compact;
		/**
		 * With deleted, decides the tombstone case: deleted and not exists stops each conversion
		 * after the key and flags.
		 */
		public boolean exists;
		public boolean deleted;

		public long endTime;
		public long startTime;
		public long idleTime;
		public String title;
		public int type;
		public float distance;

		// speed
		public float avgSpeed;

		/**
		 * Encoded polyline; may be empty when the route is only a start point held in startLat and
		 * startLng.
		 */
		public String locations;
		/**
		 * Whole units here; the cursor side holds each value multiplied by 1000.
		 */
		public List<Integer> heartRates;
		/**
		 * These series hold per-entry differences; fromCursor builds them from running totals and
		 * toValues sums them back.
		 */
		public List<AltitudeSample> paces;
		public List<SpeedSample> altitudeSegments;
		public List<MinuteSample> speedSegments;

		public String note1;

		public String note2;

		// extended stats
		public int stat1;
		public int stat2;
		public int stat3;
		public String statsJson;

		/**
		 * Used only when locations is empty: a single-point route is kept here instead of as a
		 * polyline.
		 */
		public float startLat, startLng;

		/**
		 * Starts every list empty and every flag false, so a tombstone produced by an early return
		 * has no null lists.
		 */
		public WorkoutRecord() {
			heartRates = new ArrayList<>();
			title = "";
			type = 0;
			compact = false;
			exists = false;
			deleted = false;
			paces = new ArrayList<>();
			altitudeSegments = new ArrayList<>();
			speedSegments = new ArrayList<>();
		}

		public WorkoutRecord(String key, JSONObject record) {
			this();
			load(key, record);
		}

		/**
		 * Missing numbers default to 0 and missing text to empty; distance and avgSpeed arrive as
		 * the formatted strings toJson writes, which optDouble parses back.
		 */
		private void load(String key, JSONObject record) {
			this.key = key;
			deleted = record.optInt(KEY_DELETED, 0) != 0;
			exists = record.optInt(KEY_EXISTS, 0) != 0;
			// Deleted records not marked existing keep only key and flags, matching what toJson
			// writes for them.
			if (deleted && !exists) {
				return;
			}
			JSONArray hr = record.optJSONArray(KEY_HEART_RATES);
			if (hr != null) {
				for (int i = 0; i < hr.length(); i++) {
					heartRates.add(hr.optInt(i));
				}
			}
			startTime = record.optLong(KEY_START_TIME);
			title = record.optString(KEY_TITLE, "");
			type = record.optInt(KEY_TYPE);
			endTime = record.optLong(KEY_END_TIME);
			idleTime = record.optLong(KEY_IDLE_TIME);
			distance = (float) record.optDouble(KEY_DISTANCE, 0.0d);
			avgSpeed = (float) record.optDouble(KEY_AVG_SPEED, 0.0d);
			locations = record.optString(KEY_LOCATIONS, "");

			note1 = record.optString(KEY_NOTE1, "");
			note2 = record.optString(KEY_NOTE2, "");

			compact = record.optInt(KEY_COMPACT, 0) != 0;

			// Rebuilds a one-point polyline from the start coordinates that toJson writes when
			// locations is empty; two exact zeros are treated as no location and leave locations
			// empty.
			if (TextUtils.isEmpty(locations) && record.has(KEY_START_LAT) && record.has(KEY_START_LNG)) {
				startLat = (float) record.optDouble(KEY_START_LAT);
				startLng = (float) record.optDouble(KEY_START_LNG);
				if (startLat != 0 || startLng != 0) {
					List<LatLng> list = new ArrayList<>();
					list.add(new LatLng(startLat, startLng));
					locations = PolylineUtils.encodePolyline(list);
				}
			}

			// For compact records the stats stay at 0 and statsJson stays null.
			if (!compact) {
				stat1 = record.optInt(KEY_STAT1);
				stat2 = record.optInt(KEY_STAT2);
				stat3 = record.optInt(KEY_STAT3);
				statsJson = record.optString(KEY_STATS_JSON);
			}

			// The JSON form uses codecs built with true, while fromCursor and toValues use the
			// no-argument constructor.
			paces = new PolylineCodec<AltitudeSample>(true).decode(record.optString(KEY_PACES), new AltitudeSample());
			altitudeSegments = new PolylineCodec<SpeedSample>(true).decode(record.optString(KEY_ALT_SEGMENTS), new SpeedSample());
			speedSegments = new PolylineCodec<MinuteSample>(true).decode(record.optString(KEY_SPEED_SEGMENTS), new MinuteSample());
		}

		/**
		 * Checks raw JSON without building a record; an absent flag counts as not deleted because
		 * optInt returns 0.
		 */
		public static boolean isDeleted(JSONObject result) {
			return result.optInt(KEY_DELETED) == 1;
		}

		public JSONObject toJson() {
			JSONObject result = new JSONObject();
			try {
				// Flags are written only when set, so a plain record carries neither key and load
				// reads both as 0.
				int deleted = this.deleted ? 1 : 0;
				if (deleted != 0) {
					result.put(KEY_DELETED, deleted);
				}
				int exists = this.exists ? 1 : 0;
				if (exists != 0) {
					result.put(KEY_EXISTS, exists);
				}
				if (this.deleted && !this.exists) {
					return result;
				}
				if (heartRates.size() > 0) {
					JSONArray hr = new JSONArray();
					for (int i = 0;i < heartRates.size();i++) {
						hr.put(heartRates.get(i));
					}
					result.put(KEY_HEART_RATES, hr);
				}
				result.put(KEY_START_TIME, startTime);
				if (!TextUtils.isEmpty(title)) {
					result.put(KEY_TITLE, title);
				}
				result.put(KEY_TYPE, type);
				result.put(KEY_END_TIME, endTime);
				result.put(KEY_IDLE_TIME, idleTime);

				// English symbols fix the decimal separator whatever the device locale is, so load
				// can parse the number back.
				java.text.NumberFormat numberFormatter = new java.text.DecimalFormat(StringDecoder.decode("", ""), java.text.DecimalFormatSymbols.getInstance(Locale.ENGLISH));

				result.put(KEY_DISTANCE, numberFormatter.format(distance));
				result.put(KEY_AVG_SPEED, numberFormatter.format(avgSpeed));

				// Writes either the polyline or the start coordinates, never both.
				if (!TextUtils.isEmpty(locations)) {
					result.put(KEY_LOCATIONS, locations);
				}
				else {
					result.put(KEY_START_LAT, startLat);
					result.put(KEY_START_LNG, startLng);
				}
				result.put(KEY_COMPACT, compact ? 1 : 0);
				if (!compact) {
					result.put(KEY_STAT1, stat1);
					result.put(KEY_STAT2, stat2);
					result.put(KEY_STAT3, stat3);
					if (!TextUtils.isEmpty(statsJson)) {
						// Stored as a nested object; load gets it back as text through optString.
						result.put(KEY_STATS_JSON, new JSONObject(statsJson));
					}
				}

				result.put(KEY_PACES, new PolylineCodec<AltitudeSample>(true).encode(paces));
				result.put(KEY_ALT_SEGMENTS, new PolylineCodec<SpeedSample>(true).encode(altitudeSegments));
				result.put(KEY_SPEED_SEGMENTS, new PolylineCodec<MinuteSample>(true).encode(speedSegments));
				result.put(KEY_NOTE2, note2);
			}
			catch (JSONException ignore) {ignore.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Builds a record from one database row. The timestamps map is used only for its keys, which
	 * mark a record as existing.
	 */
	public static WorkoutRecord fromCursor(Cursor cursor, Map<String, String> timestamps) {
		WorkoutRecord record = new WorkoutRecord();
		record.key = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")));
		boolean deleted = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("", ""))) == 1;
		record.deleted = deleted;
		boolean isIndex = timestamps.containsKey(record.key);
		record.exists = isIndex;
		// A deleted row whose key is not in timestamps becomes a tombstone with just key, deleted
		// and exists.
		if (record.deleted && !isIndex) {
			return record;
		}
		// Column values are divided by 1000 with integer division, e.g. 1700000123456 becomes
		// 1700000123 and the remainder is lost.
		record.startTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("", ""))) / 1000;

		long timestamp = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("", "")));
		record.endTime = timestamp / 1000;
		long idleMillis = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("", "")));
		record.idleTime = idleMillis / 1000;
		float value = cursor.getFloat(cursor.getColumnIndex(StringDecoder.decode("", "")));
		record.distance = value;
		float speed = cursor.getFloat(cursor.getColumnIndex(StringDecoder.decode("", "")));
		record.avgSpeed = speed;
		String locs = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")));
		record.locations = locs;
		String title = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")));
		record.title = title;
		int type = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("", "")));
		// Stored type is offset by 10 here, and toValues subtracts it again, e.g. a column value
		// of 2 becomes type 12.
		record.type = 10 + type;

		String note1 = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")));
		record.note1 = note1;
		String note2 = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")));
		record.note2 = note2;

		// A short polyline that decodes to exactly one point is moved into startLat and startLng,
		// and locations is cleared; longer strings skip this check.
		if (record.locations != null && record.locations.length() <= 20) {
			List<LatLng> list = PolylineUtils.decodePolyline(record.locations);
			if (list != null && list.size() == 1) {
				record.startLat = (float) list.get(0).latitude;
				record.startLng = (float) list.get(0).longitude;
				record.locations = "";
			}
		}

		try {
			record.heartRates = new ArrayList<>();
			String heartRates = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")));
			// Text that is not a JSON array throws here, leaving heartRates as the empty list
			// created above.
			JSONArray hr = new JSONArray(heartRates);

			for (int i = 0;i < hr.length();i++) {
				int bpm = hr.optInt(i);
				// Entries equal to 999999999 are skipped; the rest are divided by 1000, e.g. 72000
				// becomes 72.
				if (bpm == 999999999L) { // was dummy
				}
				else {
					bpm /= 1000;
					record.heartRates.add(bpm);
				}
			}
		}
		catch (JSONException ignore) {ignore.printStackTrace();
		}
		PolylineCodec<MinuteSample> codec = new PolylineCodec<>();
		String segments_x = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")));

		// Stored values are running totals; each entry keeps its difference from the previous one,
		// e.g. 60 and 125 become 60 and 65, and the second field is copied unchanged.
		List<MinuteSample> segments = codec.decode(segments_x, new MinuteSample());
		record.speedSegments.clear();
		float lastTimestamp = 0;
		for (MinuteSample s : segments) {
			record.speedSegments.add(new MinuteSample(s.getAltitude() - lastTimestamp, s.getSpeed()));
			lastTimestamp = s.getAltitude();
		}

		PolylineCodec<AltitudeSample> codec2 = new PolylineCodec<>();
		String paces_x = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")));

		long lastPaceTimestamp = 0;
		// Times are differenced and then divided by 1000, e.g. 60000 and 130000 become 60 and 70;
		// the altitude is copied unchanged.
		List<AltitudeSample> paces2 = codec2.decode(paces_x, new AltitudeSample());
		record.paces.clear();
		for (AltitudeSample s : paces2) {
			record.paces.add(new AltitudeSample((s.getTime() - lastPaceTimestamp) / 1000, s.getAltitude()));
			lastPaceTimestamp = s.getTime();
		}

		PolylineCodec<SpeedSample> codec3 = new PolylineCodec<>();
		String segments2_x = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")));

		// Same differencing and division by 1000 as the paces above, with the speed copied
		// unchanged.
		List<SpeedSample> segments2 = codec3.decode(segments2_x, new SpeedSample());
		record.altitudeSegments.clear();
		long lastSegmentTimestamp = 0;
		for (SpeedSample s : segments2) {
			record.altitudeSegments.add(new SpeedSample((s.getTime() - lastSegmentTimestamp) / 1000, s.getSpeed()));
			lastSegmentTimestamp = s.getTime();
		}

		// compact
		record.compact = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("", ""))) != 1;
		// The column holds 1 for a full record, so any other value, including 0, marks the record
		// compact and skips the extended stats.
		if (!record.compact) {
			record.stat1 = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("", "")));
			record.stat2 = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("", "")));
			record.stat3 = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("", "")));
			record.statsJson = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")));
		}

		return record;
	}

	/**
	 * Reading, decoding and applying run off the UI thread; the toasts and the event are posted
	 * back through runOnUiThread because Toast must be shown from the UI thread.
	 */
	private static void uploadInBackground(final Activity activity, final String assetPath) {
		new Thread(
			new Runnable() {
				@Override
				public void run() {
					String contents = StorageUtils.readAssetText(activity, assetPath);
					char[] codes = EMPTY_CHARS;
					contents = AssetReader.read(contents, codes);
					// The result picks which message is shown, and only success posts Counter(101)
					// on the default EventBus.
					boolean pushed = CloudSync.applyServerData(activity, contents, "", null);
					if (pushed) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								org.greenrobot.eventbus.EventBus.getDefault().post(new Counter(101));
								Toast.makeText(activity, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
							}
						});
					}
					else {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(activity, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}
		).start();
	}


	/**
	 * Fills the track columns from an encoded route. The route is simplified with moveThreshold,
	 * then the first-pass and simplified polylines, the bounds of the simplified points and a
	 * route-cache reference are written. An empty simplification writes empty strings and -1. Any
	 * exception writes the raw polyline into both polyline columns, with empty bounds and -1.
	 */
	public static void putTrackValues(ContentValues values, String locs, String key, float moveThreshold, JSONObject trackCache) {
		try {
			List<LatLng> positions = PolylineUtils.decodePolyline(locs);
			RouteSimplifier simplifier = new RouteSimplifier(positions, moveThreshold);
			if (simplifier.getSimplified() != null && simplifier.getSimplified().size() > 0) {
				values.put(StringDecoder.decode("", ""), PolylineUtils.encodePolyline(simplifier.getFirstPass()));
				values.put(StringDecoder.decode("", ""), PolylineUtils.encodePolyline(simplifier.getSimplified()));

				LatLngBounds bounds = MapBoundsUtil.boundsOf(simplifier.getSimplified());
				values.put(StringDecoder.decode("", ""), MapBoundsUtil.encodeBounds(bounds));

				// Add to cache:
				int cacheRef = RouteMapCache.findOrAddRoute(trackCache, key, moveThreshold, bounds);
				values.put(StringDecoder.decode("", ""), cacheRef);
			}
			else {
				values.put(StringDecoder.decode("", ""), "");
				values.put(StringDecoder.decode("", ""), "");
				values.put(StringDecoder.decode("", ""), "");
				values.put(StringDecoder.decode("", ""), -1);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();

			values.put(StringDecoder.decode("", ""), locs);
			values.put(StringDecoder.decode("", ""), locs);
			values.put(StringDecoder.decode("", ""), "");
			values.put(StringDecoder.decode("", ""), -1);
		}
	}

	/**
	 * A failed asset listing leaves an empty item array, so the dialog still opens with nothing to
	 * choose.
	 */
	public static void showAssetPicker(final Activity activity) {
		String[] temp = new String[0];
		try {
			temp = activity.getAssets().list(assetDir);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		final String[] items = temp;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(StringDecoder.decode("", ""));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Builds the asset path from a decoded prefix, the platform separator and the
				// chosen name.
				upload(activity, StringDecoder.decode("", "") + File.separator + items[which]);
			}
		});
		builder.show();
	}

	/**
	 * Writes a record into ContentValues and reverses fromCursor's conversions: times are
	 * multiplied by 1000, the type is reduced by 10, heart rates are scaled up and series become
	 * running totals again. The route then goes to putTrackValues.
	 */
	public static void toValues(ContentValues values, WorkoutRecords.WorkoutRecord record, JSONObject trackCache) {
		values.put(StringDecoder.decode("", ""), record.deleted ? 1 : 0);
		values.put(StringDecoder.decode("", ""), record.key);

		// Tombstones get only the deleted flag and the key before returning.
		if (record.deleted && !record.exists) {
			app.lorlavel.Logger.logInfo(StringDecoder.decode("", ""));
			return;
		}
		// startTime less idleTime, scaled by 1000, e.g. a start of 1000 and idle of 100 give
		// 900000.
		values.put(StringDecoder.decode("", ""), 1000 * record.startTime - 1000 * record.idleTime);
		values.put(StringDecoder.decode("", ""), 1000 * record.startTime);
		values.put(StringDecoder.decode("", ""), record.distance);
		int type = record.type - 10;
		values.put(StringDecoder.decode("", ""), type);
		values.put(StringDecoder.decode("", ""), record.title);
		// An average computed by TrackRecorder.averageList over the speed segments, stored in a
		// column apart from avgSpeed.
		values.put(StringDecoder.decode("", ""), TrackRecorder.averageList(record.speedSegments));

		// text
		values.put(StringDecoder.decode("", ""), record.note1);
		values.put(StringDecoder.decode("", ""), record.note2);

		values.put(StringDecoder.decode("", ""), record.avgSpeed);

		values.put(StringDecoder.decode("", ""), 1000 * record.idleTime);
		values.put(StringDecoder.decode("", ""), 1000 * record.endTime);

		// Written as 1 for full records, matching fromCursor, which treats anything but 1 as
		// compact.
		values.put(StringDecoder.decode("", ""), !record.compact ? 1 : 0);
		if (!record.compact) {
			values.put(StringDecoder.decode("", ""), record.stat1);
			values.put(StringDecoder.decode("", ""), record.stat2);
			values.put(StringDecoder.decode("", ""), record.stat3);
			values.put(StringDecoder.decode("", ""), record.statsJson);
		}

		JSONArray heartRates = new JSONArray();
		for (Integer bpm : record.heartRates) {
			// Entries equal to 999999 are left out; the rest are multiplied by 1000, e.g. 72
			// becomes 72000.
			if (bpm != 999999L) { // dummy
				bpm *= 1000;
				heartRates.put(bpm.intValue());
			}
		}
		values.put(StringDecoder.decode("", ""), heartRates.toString());

		List<MinuteSample> analyzed = new ArrayList<>();
		float lastTimestamp = 0;
		// Per-entry differences are summed back into running totals, e.g. 60 and 65 become 60 and
		// 125, the inverse of fromCursor.
		for (MinuteSample seg : record.speedSegments) {
			lastTimestamp += seg.getAltitude();
			analyzed.add(new MinuteSample(lastTimestamp, seg.getSpeed()));
		}

		PolylineCodec<MinuteSample> codec = new PolylineCodec<>();
		values.put(StringDecoder.decode("", ""), codec.encode(analyzed));

		List<AltitudeSample> analyzed2 = new ArrayList<>();
		long lastTimestamp2 = 0;
		for (AltitudeSample seg : record.paces) {
			// Summed and then multiplied by 1000, e.g. 60 and 70 become 60000 and 130000.
			lastTimestamp2 += seg.getTime();
			analyzed2.add(new AltitudeSample(1000 * lastTimestamp2, seg.getAltitude()));
		}

		PolylineCodec<AltitudeSample> codec2 = new PolylineCodec<>();
		values.put(StringDecoder.decode("", ""), codec2.encode(analyzed2));

		List<SpeedSample> analyzed3 = new ArrayList<>();
		long lastTimestamp3 = 0;
		for (SpeedSample seg : record.altitudeSegments) {
			lastTimestamp3 += seg.getTime();
			analyzed3.add(new SpeedSample(1000 * lastTimestamp3, seg.getSpeed()));
		}

		PolylineCodec<SpeedSample> codec3 = new PolylineCodec<>();
		values.put(StringDecoder.decode("", ""), codec3.encode(analyzed3));

		// record.distance is passed as the simplification threshold and record.key as the
		// route-cache key.
		putTrackValues(values, record.locations, record.key, record.distance, trackCache);

	}


}
