/*
 * Serializable holder of a type, a tag and an action, plus four maps from integer keys to Intents
 * for resume, pause, stop and start.
 */
package share;

import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

public class ShareIntents implements Serializable {
    public int type;
    public String tag;

    public Map<Integer, Intent> resumeIntents;
    public Map<Integer, Intent> pauseIntents;
    public Map<Integer, Intent> stopIntents;
    public Map<Integer, Intent> startIntents;
    public String action;
}
