package app.push;

import android.content.Context;
import android.util.Log;

import app.util.AnalyticsHelper;

import app.util2.StringDecoder;

/** Background job that performs the push-token registration request. The constructor captures the
 * context, the token, and the payload. run() posts to a primary URL, falls back to a secondary one on
 * failure, stores the entries on success and reports every result. */
class RegisterTask implements Runnable {
    final PushRegistrar registrar;
    final Context context;
    final String token;
    final String entries;

    RegisterTask(PushRegistrar registrar, Context context, String token, String entries) {
        this.registrar = registrar;
        this.context = context;
        this.token = token;
        this.entries = entries;
    }

    @Override
    public void run() {
        String str = PushRegistrar.postWith(registrar, this.context, this.token, this.entries, StringDecoder.decode("", ""));
        if (str.equals(StringDecoder.decode("", ""))) {
            Log.e(StringDecoder.decode("", ""), "" + StringDecoder.decode("", ""));
            PushStore.getInstance().replaceAll(this.context, this.token, this.entries);
            AnalyticsHelper.sendSelectContentEvent(this.context, StringDecoder.decode("", ""), str);
            return;
        }
        Log.e(StringDecoder.decode("", ""), "" + StringDecoder.decode("", "") + str);
        AnalyticsHelper.sendSelectContentEvent(this.context, StringDecoder.decode("", ""), str);
        String str2 = PushRegistrar.postWith(registrar, this.context, this.token, this.entries, StringDecoder.decode("", ""));
        if (str2.equals(StringDecoder.decode("", ""))) {
            Log.e(StringDecoder.decode("", ""), "" + StringDecoder.decode("", ""));
            PushStore.getInstance().replaceAll(this.context, this.token, this.entries);
            AnalyticsHelper.sendSelectContentEvent(this.context, StringDecoder.decode("", ""), str2);
            return;
        }
        Log.e(StringDecoder.decode("", ""), "" + StringDecoder.decode("", "") + str2);
        AnalyticsHelper.sendSelectContentEvent(this.context, StringDecoder.decode("", ""), str2);
    }
}
