/*
 * Before the activity gets its context, the context is wrapped with the stored language setting.
 * On creation the activity inflates the layout its subclass gives, then runs the pre and post
 * setup hooks in that order.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import settings.AppSettings;

/**
 * Base Activity that applies the app's language setting to its context.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        int languageCode = AppSettings.getInstance(newBase).language;
        Context context = AppSettings.wrap(newBase, languageCode);

        super.attachBaseContext(context);
    }

    public abstract int getLayoutResId();

    public void onPreSetup() {
    }

    public void onPostSetup() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hooks run, so both hooks can already find its views.
        setContentView(getLayoutResId());
        onPreSetup();
        onPostSetup();
    }
}
