package rm.aa.adremover;

import OooOO0.AdFilterManager;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;

import running.tracker.gps.map.base.App;

public class RMApplication extends App {

    @Override
    public final void onCreate() {
        super.onCreate();

        AdFilterManager filterManager = AdFilterManager.OooO00o();
        try {
            // Read the asset, decode it and add each entry of the resulting JSON array to the filter list
            InputStream open = getAssets().open(app.util2.StringDecoder.decode("", ""));
            StringBuffer sb = new StringBuffer();
            if (open != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(open);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                open.close();
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                String decoded = app.util2.StringDecoder.decode(sb.toString(), app.util2.StringDecoder.decode("", ""));
                JSONArray rules = new JSONArray(decoded);
                for (int i = 0; i < rules.length(); i++) {
                    filterManager.blockRules.add(rules.getString(i));
                }
            }
        } catch (Exception e) {
            Log.w(app.util2.StringDecoder.decode("", ""), app.util2.StringDecoder.decode("", "") + e);
            e.printStackTrace();
        }

        registerActivityLifecycleCallbacks(new OooO.OooO00o_2());
    }
}
