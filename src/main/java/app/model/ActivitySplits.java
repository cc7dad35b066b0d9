/*
 * Holds one activity's split data (a name, two counts, a version, route records and pace values)
 * and carries it between Android components as a Parcelable. Each nested RouteRecord holds one
 * route's label, time span, distance, map polyline, map bounds and lap indexes. A RouteRecord is
 * rebuilt either from a parcel or from a database cursor row by fromCursor. Parceling is
 * positional, so each writeToParcel and its matching Parcel constructor must handle the same
 * fields in the same order.
 */
package app.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.PolylineOptions;
import app.util.MapBoundsUtil;
import app.util.PolylineUtils;
import app.util2.StringDecoder;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 活动分割线条
 */
public class ActivitySplits implements Parcelable {

    //名称
    public String name;
    public int lapCount;
    public int sampleCount;
    //版本号
    public int version;

    //路线相关信息
    public ArrayList<RouteRecord> routes = new ArrayList();
    //配速
    public ArrayList<Double> paceValues = new ArrayList();

    /**
     * Returning 0 declares no special contents, such as file descriptors, in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    //数据序列化
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is name, lapCount, sampleCount, version, routes, paceValues, which is
        // exactly the read order in ActivitySplits(Parcel); a new field must be added at the same
        // position in both.
        parcel.writeString(this.name);
        parcel.writeInt(this.lapCount);
        parcel.writeInt(this.sampleCount);
        parcel.writeInt(this.version);
        // writeList writes each RouteRecord as a Parcelable through its own writeToParcel, so
        // nested records follow the RouteRecord field order.
        parcel.writeList(this.routes);
        parcel.writeList(this.paceValues);
    }

    /**
     * Parcel uses this to rebuild instances; newArray only allocates an empty array of the
     * requested length.
     */
    public static final Creator<ActivitySplits> CREATOR = new Parcelable.Creator<ActivitySplits>() {
        public ActivitySplits createFromParcel(Parcel parcel) {
            return new ActivitySplits(parcel);
        }

        public ActivitySplits[] newArray(int i) {
            return new ActivitySplits[i];
        }
    };

    protected ActivitySplits(Parcel parcel) {
        this.name = parcel.readString();
        this.lapCount = parcel.readInt();
        this.sampleCount = parcel.readInt();
        this.version = parcel.readInt();
        // The RouteRecord class loader lets the nested records be found and created through
        // RouteRecord.CREATOR. The read list replaces the empty list set by the field initializer,
        // and a list written as null comes back as null.
        this.routes = parcel.readArrayList(ActivitySplits.RouteRecord.class.getClassLoader());
        this.paceValues = parcel.readArrayList(Double.class.getClassLoader());
    }

    /**
     * Leaves the public fields for the caller to fill; routes and paceValues start as empty lists.
     */
    public ActivitySplits() {
    }

    /**
     * One route inside a split set; location, bounds and lapIndexes start null until the Parcel
     * constructor or fromCursor fills them.
     */
    public static class RouteRecord implements Parcelable {
        //距离
        public float distance;
        //开始时间
        public long startTime;
        //结束时间
        public long endTime;
        //活动标签
        public String label;
        //路线信息
        public PolylineOptions location;
        //地图区域
        public LatLngBounds bounds;
        //圈索引
        public ArrayList<Integer> lapIndexes;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here is label, startTime, distance, endTime, location, bounds, lapIndexes,
            // which differs from the field declaration order; the Parcel constructor must keep
            // this exact sequence.
            dest.writeString(this.label);
            dest.writeLong(this.startTime);
            dest.writeFloat(this.distance);
            dest.writeLong(this.endTime);
            // PolylineOptions and LatLngBounds are Parcelable map types, so they are written with
            // their class name and restored with the matching class loader below.
            dest.writeParcelable(this.location, flags);
            dest.writeParcelable(this.bounds, flags);
            dest.writeList(this.lapIndexes);
        }

        public static final Creator<ActivitySplits.RouteRecord> CREATOR = new Parcelable.Creator<ActivitySplits.RouteRecord>() {
            public ActivitySplits.RouteRecord createFromParcel(Parcel parcel) {
                return new ActivitySplits.RouteRecord(parcel);
            }

            public ActivitySplits.RouteRecord[] newArray(int i) {
                return new ActivitySplits.RouteRecord[i];
            }
        };

        protected RouteRecord(Parcel parcel) {
            this.label = parcel.readString();
            this.startTime = parcel.readLong();
            this.distance = parcel.readFloat();
            this.endTime = parcel.readLong();
            this.location = parcel.readParcelable(PolylineOptions.class.getClassLoader());
            this.bounds = parcel.readParcelable(LatLngBounds.class.getClassLoader());
            this.lapIndexes = parcel.readArrayList(Integer.class.getClassLoader());
        }

        public RouteRecord() {
        }

        /**
         * Builds a record from the cursor's current row, so the cursor must already be on a row.
         * Each field comes from a column looked up by a decoded name, and the polyline and bounds
         * strings are turned into map objects by PolylineUtils and MapBoundsUtil.
         */
        public static ActivitySplits.RouteRecord fromCursor(Context context, Cursor cursor) {
            ActivitySplits.RouteRecord record = new ActivitySplits.RouteRecord();
            // getColumnIndex returns -1 when the name is not in the result set, so each lookup
            // relies on the query having selected these columns.
            int columnIndex = cursor.getColumnIndex(StringDecoder.decode("", ""));
            record.label = cursor.getString(columnIndex);
            columnIndex = cursor.getColumnIndex(StringDecoder.decode("", ""));
            record.startTime = cursor.getLong(columnIndex);
            columnIndex = cursor.getColumnIndex(StringDecoder.decode("", ""));
            record.distance = cursor.getFloat(columnIndex);
            columnIndex = cursor.getColumnIndex(StringDecoder.decode("", ""));
            record.endTime = cursor.getLong(columnIndex);
            columnIndex = cursor.getColumnIndex(StringDecoder.decode("", ""));
            record.location = PolylineUtils.decodeToGeometry(cursor.getString(columnIndex));
            columnIndex = cursor.getColumnIndex(StringDecoder.decode("", ""));
            record.bounds = MapBoundsUtil.decodeBounds(cursor.getString(columnIndex));

            // Lap indexes are parsed on their own so a bad value still lets the record be
            // returned. If parsing fails before the list is made, lapIndexes stays null; if a
            // later element is not an int, the list keeps the values read so far. For example, the
            // text [0,3,7] gives lapIndexes [0, 3, 7].
            try {
                columnIndex = cursor.getColumnIndex(StringDecoder.decode("", ""));
                JSONArray jsonArray = new JSONArray(cursor.getString(columnIndex));
                record.lapIndexes = new ArrayList<>();

                for(int i = 0; i < jsonArray.length(); ++i) {
                    Integer laps = jsonArray.getInt(i);
                    record.lapIndexes.add(laps);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return record;
        }
    }}
