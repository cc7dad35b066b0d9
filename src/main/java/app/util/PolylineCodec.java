/*
 * Converts lists of track samples to and from a delta-encoded polyline string, two coordinates per
 * point. Decoding sets one template's coordinates and clones it per point; both directions set
 * each sample's scaled flag from this codec's setting.
 */
package app.util;

import app.track.TrackRecorder;

import java.util.ArrayList;
import java.util.List;

public class PolylineCodec<T extends TrackRecorder.SampleBase> {
    private boolean enabled = false;

    public PolylineCodec() {

    }

    public PolylineCodec(boolean enabled) {
        this.enabled = enabled;
    }

    public List<T> decode(String str, T template) {
        template.scaled = enabled;
        int index = 0;
        int len = str.length();
        int firstE5 = 0;
        int secondE5 = 0;
        List<T> result = new ArrayList<>();
        while (index < len) {
            // 第一个坐标
            int shift = 0;
            int result1 = 1;
            while (true) {
                // Each character holds five bits offset by 63; b of 0x1f or more means another
                // chunk follows. Starting result1 at 1 cancels the extra -1, so '?' gives 0, '@'
                // 1, 'A' 2.
                int b = str.charAt(index++) - 63 - 1;
                result1 += b << shift;
                shift += 5;
                if (b < 0x1f) {
                    break;
                }
            }
            // An odd value is negative: 2 decodes to +1, 1 to ~0 = -1.
            firstE5 += ((result1 & 1) != 0 ? ~(result1 >> 1) : (result1 >> 1));
            // 第二个坐标
            shift = 0;
            result1 = 1;
            while (true) {
                int b = str.charAt(index++) - 63 - 1;
                result1 += b << shift;
                shift += 5;
                if (b < 0x1f) {
                    break;
                }
            }
            secondE5 += ((result1 & 1) != 0 ? ~(result1 >> 1) : (result1 >> 1));
            template.setFirstE5(firstE5);
            template.setSecondE5(secondE5);
            result.add((T) template.clone());
        }
        return result;
    }

    public String encode(List<T> list) {
        StringBuffer result = new StringBuffer();

        long firstE5 = 0;
        long secondE5 = 0;
        for (T data : list) {
            data.scaled = enabled;
            long firstE5_2 = data.getFirstE5();
            long secondE5_2 = data.getSecondE5();
            // Deltas start from zero, so the first point is written in full.
            PolylineUtils.encodeValue(firstE5_2 - firstE5, result);
            PolylineUtils.encodeValue(secondE5_2 - secondE5, result);
            firstE5 = firstE5_2;
            secondE5 = secondE5_2;
        }
        return result.toString();
    }
}
