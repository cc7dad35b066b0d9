/*
 * Holds a group of similar recorded activities and passes it between Android components through a
 * Parcel. Each SimilarItemVo is built from one database row by fromCursor. It decodes the stored
 * route into a polyline, the stored bounds into LatLngBounds and a JSON array into best pace
 * integers. Both classes write their fields to a Parcel and read them back in the same order
 * through protected Parcel constructors, which their CREATOR objects call.
 */
package running.tracker.gps.map.vo;

import app.util.MapBoundsUtil;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import org.json.JSONArray;

import app.util.PolylineUtils;

public class SimilarGroupVo implements Parcelable {
    public String name;
    public int itemCount;
    public int groupSize;
    public int level;
    /**
     * Both lists start empty with the no-argument constructor, but a Parcel-built group gets
     * whatever readArrayList returns instead.
     */
    public ArrayList<SimilarItemVo> items = new ArrayList<>();
    public ArrayList<Double> samples = new ArrayList<>();

    public SimilarGroupVo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.itemCount);
        dest.writeInt(this.groupSize);
        dest.writeInt(this.level);
        // The field order here must match the Parcel constructor exactly; writeList writes each
        // item as a Parcelable value and each sample as a Double.
        dest.writeList(this.items);
        dest.writeList(this.samples);
    }

    protected SimilarGroupVo(Parcel in) {
        this.name = in.readString();
        this.itemCount = in.readInt();
        this.groupSize = in.readInt();
        this.level = in.readInt();
        this.items = in.readArrayList(SimilarItemVo.class.getClassLoader());
        this.samples = in.readArrayList(Double.class.getClassLoader());
    }

    public static final Creator<SimilarGroupVo> CREATOR = new Creator<SimilarGroupVo>() {
        @Override
        public SimilarGroupVo createFromParcel(Parcel source) {
            return new SimilarGroupVo(source);
        }

        @Override
        public SimilarGroupVo[] newArray(int size) {
            return new SimilarGroupVo[size];
        }
    };

    public static class SimilarItemVo implements Parcelable {
        public String uuid;
        public long endDate;
        public float distance;
        public long movingTime;
        public ArrayList<Integer> bestPaces;
        public PolylineOptions polyline;
        public LatLngBounds pathBounds;

        public SimilarItemVo() {

        }

        /**
         * Reads the cursor's current row, so the caller must already have moved the cursor onto a
         * row. Each column is looked up by name on every call.
         */
        public static SimilarItemVo fromCursor(Context context, Cursor cursor) {
            SimilarItemVo vo = new SimilarItemVo();
            vo.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
            vo.endDate = cursor.getLong(cursor.getColumnIndex("end_date"));
            vo.distance = cursor.getFloat(cursor.getColumnIndex("dsistance"));
            vo.movingTime = cursor.getLong(cursor.getColumnIndex("moving_time"));
            vo.polyline = PolylineUtils.decodeToGeometry(cursor.getString(cursor.getColumnIndex("locs")));
            vo.pathBounds = MapBoundsUtil.decodeBounds(cursor.getString(cursor.getColumnIndex("path_bounds")));
            // A failure here is only logged and the other fields are still returned. If the JSON
            // can't be parsed, bestPaces stays null; if an element fails mid-loop, the list keeps
            // the paces read so far.
            try {
                JSONArray paceArray = new JSONArray(cursor.getString(cursor.getColumnIndex("best_paces")));
                vo.bestPaces = new ArrayList<>();
                for (int j = 0; j < paceArray.length(); j++) {
                    vo.bestPaces.add(paceArray.getInt(j));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uuid);
            dest.writeLong(this.endDate);
            dest.writeFloat(this.distance);
            dest.writeLong(this.movingTime);
            // polyline and pathBounds are written as Parcelables with their class names, so the
            // matching readParcelable calls need those classes' loaders.
            dest.writeParcelable(this.polyline, flags);
            dest.writeParcelable(this.pathBounds, flags);
            // A null bestPaces, as left by a failed JSON parse, is written as a null list and read
            // back as null.
            dest.writeList(this.bestPaces);
        }

        protected SimilarItemVo(Parcel in) {
            this.uuid = in.readString();
            this.endDate = in.readLong();
            this.distance = in.readFloat();
            this.movingTime = in.readLong();
            this.polyline = in.readParcelable(PolylineOptions.class.getClassLoader());
            this.pathBounds = in.readParcelable(LatLngBounds.class.getClassLoader());
            this.bestPaces = in.readArrayList(Integer.class.getClassLoader());
        }

        public static final Creator<SimilarItemVo> CREATOR = new Creator<SimilarItemVo>() {
            @Override
            public SimilarItemVo createFromParcel(Parcel source) {
                return new SimilarItemVo(source);
            }

            @Override
            public SimilarItemVo[] newArray(int size) {
                return new SimilarItemVo[size];
            }
        };
    }



}
