/*
 * A plain holder whose public fields describe one guide. layoutRes starts at -1 and both event
 * names start as empty strings until a caller fills them in.
 */
package config;

import android.content.Intent;

/**
 * One permission guide: the layout it shows, its kind (1, 2 or the video guides' type), the
 * settings screen it opens and the names its events are logged under.
 */
public class GuideConfig {
    public int layoutRes = -1;
    public int type;
    public boolean showDescription;
    public Intent intent;
    public String eventName = "";
    public String eventLabel = "";
}
