/*
 * Keeps one j1_2 and one Context and passes them on to EngineFactory.create and AdHolder.create.
 * The enabled flag, true until setEnabled changes it, is read on each createEngine call, so a
 * change affects only engines made afterwards.
 */
package ads;

import android.content.Context;

import com.my.target.j1_2;
import com.my.target.y2_2;

public final class AdComponentFactory {

    public final Context context;
    public final j1_2 adLoader;
    public boolean enabled = true;

    public AdComponentFactory(j1_2 adLoader, Context context) {
        this.adLoader = adLoader;
        this.context = context;
    }

    public static AdComponentFactory create(j1_2 adLoader, Context context) {
        return new AdComponentFactory(adLoader, context);
    }

    public y2_2 createEngine() {
        return EngineFactory.create(enabled, context);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public AdHolder createHolder(AdSection adSection) {
        return AdHolder.create(adSection, adLoader, context);
    }
}
