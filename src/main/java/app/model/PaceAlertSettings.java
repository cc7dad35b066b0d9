/*
 * Holds when and how a pace alert is raised: a daily start and end time, an interval in seconds, a
 * title, a message and a ringtone URI. fromJson builds it from stored JSON or from defaults.
 * writeJson puts it back into a given object with the same keys, packing each time as hours times
 * 100 plus minutes.
 */
package app.model;

import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import app.util2.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配速警报设置
 */
public class PaceAlertSettings {

    //开始时间（小时）
    public int startHour;
    //开始时间（分钟）
    public int startMinute;
    //结束时间（小时）
    public int endHour;
    //结束时间 （分钟）
    public int endMinute;
    //时间间隔
    public int intervalSeconds;
    //标题
    public String title = "";
    //铃声地址
    public String ringtoneUri = "";
    //消息内容
    public String message = "";

    /**
     * Null or empty input gives a 10:00 to 21:00 window, a 60-second interval and the system
     * default notification sound. Unparsable JSON gives the same window and interval but an empty
     * ringtone URI. In valid JSON each missing key falls back to its own default.
     */
    public static PaceAlertSettings fromJson(String jsonStr) {

        PaceAlertSettings settings = new PaceAlertSettings();
        //没有拿到警报设置内容，采用默认配置
        if (TextUtils.isEmpty(jsonStr)) {
            //默认时间段上午10点到晚上9点
            settings.startHour = 10;
            settings.startMinute = 0;
            settings.endHour = 21;
            settings.endMinute = 0;
            //默认时间间隔
            settings.intervalSeconds = 60;
            settings.title = "";
            settings.message = "";
            // 2 is RingtoneManager.TYPE_NOTIFICATION; getDefaultUri may return null, in which case
            // ringtoneUri keeps its "" initial value.
            Uri uri = RingtoneManager.getDefaultUri(2);
            if (uri != null) {
                settings.ringtoneUri = uri.toString();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int value = jsonObject.optInt(StringDecoder.decode("", ""), 1000);
                // Times are packed as HHMM integers, so 1730 gives startHour 17 and startMinute
                // 30, and the default 1000 gives 10:00. The parts are not range-checked, so 2575
                // yields hour 25 and minute 75.
                settings.startHour = value / 100;
                settings.startMinute = value % 100;

                value = jsonObject.optInt(StringDecoder.decode("", ""), 2100);
                settings.endHour = value / 100;
                settings.endMinute = value % 100;

                settings.intervalSeconds = jsonObject.optInt(StringDecoder.decode("", ""), 60);
                settings.title = jsonObject.optString(StringDecoder.decode("", ""), "");
                settings.message = jsonObject.optString(StringDecoder.decode("", ""), "");
                settings.ringtoneUri = jsonObject.optString(StringDecoder.decode("", ""), "");
            } catch (JSONException e) {
                e.printStackTrace();
                settings.startHour = 10;
                settings.startMinute = 0;
                settings.endHour = 21;
                settings.endMinute = 0;
                settings.intervalSeconds = 60;
                settings.title = "";
                settings.message = "";
                settings.ringtoneUri = "";
            }
        }
        return settings;
    }

    public void writeJson(JSONObject out) {
        try {
            // Packs each time back into one HHMM integer, for example 21:05 becomes 2105, matching
            // how fromJson unpacks it.
            out.put(StringDecoder.decode("", ""), this.startHour * 100 + this.startMinute);
            out.put(StringDecoder.decode("", ""), this.endHour * 100 + this.endMinute);
            out.put(StringDecoder.decode("", ""), this.intervalSeconds);
            out.put(StringDecoder.decode("", ""), this.title);
            out.put(StringDecoder.decode("", ""), this.message);
            out.put(StringDecoder.decode("", ""), this.ringtoneUri);
        } catch (JSONException e) {
            new JSONObject();
            e.printStackTrace();
        }
    }
}
