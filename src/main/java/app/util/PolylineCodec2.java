/*
 * Converts a list of CountBase values into a string of per-value differences and back. encode
 * hands each difference to PolylineUtils.encodeValue, while decode parses the characters itself
 * and keeps a running total.
 */
package app.util;

import app.track.TrackRecorder;

import java.util.ArrayList;
import java.util.List;

public class PolylineCodec2<T extends TrackRecorder.CountBase> {

    /**
     * Copied into the scaled field of every item that encode or decode touches, and nothing here
     * sets it to true.
     */
    private boolean isScaled = false;

    /**
     * The prototype t is set and cloned once per value, so the returned items are the clones and
     * not t itself.
     */
    public List<T> decode(String encoded, T t) {
        t.scaled = isScaled;
        List<T> dataList = new ArrayList<T>();
        int encodedPos = 0;
        int encodedLen = encoded.length();
        int lat = 0;
        while (encodedPos < encodedLen) {
            // Each delta is zig-zag encoded in 5-bit chunks offset by 64
            int result = 1;
            for (int shift = 0; ; shift += 5) {
                int b = encoded.charAt(encodedPos++) - 64;
                result += b << shift;
                // A chunk below 0x1f ends the value, and a larger chunk carries on into the next
                // five bits.
                if (b < 0x1f) break;
            }
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            t.setValue(lat);
            dataList.add((T) t.clone());
        }
        return dataList;
    }

    public String encode(List<T> dataList) {
        StringBuffer encoded = new StringBuffer();
        // Starts at 0, so the first difference written is the first value itself.
        long preValue = 0;
        for (T t : dataList) {
            t.scaled = isScaled;
            long lat = t.getValue();
            long diff = (lat - preValue);
            PolylineUtils.encodeValue(diff, encoded);
            preValue = lat;
        }
        return encoded.toString();
    }


}
