/*
 * An immutable bundle of an AdSection, a j1_2 loader and a Context, built through the constructor
 * or the equivalent create factory. It holds a strong reference to the context, so an activity
 * passed in stays reachable for as long as the holder does.
 */
package ads;

import android.content.Context;

import com.my.target.j1_2;

/**
 * Holds an ad section with its loader and context.
 */
public class AdHolder {
    public final AdSection section;
    public final j1_2 loader;
    public final Context context;

    public AdHolder(AdSection section, j1_2 loader, Context context) {
        this.section = section;
        this.loader = loader;
        this.context = context;
    }

    public static AdHolder create(AdSection section, j1_2 loader, Context context) {
        return new AdHolder(section, loader, context);
    }
}
