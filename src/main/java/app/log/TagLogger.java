/*
 * get builds a new instance on every call; its tag is fixed for its lifetime, and each log call
 * writes at debug level through android.util.Log.
 */
package app.log;

import android.util.Log;

/** A logger bound to one tag: TagLogger.get(tag).log(msg). */
public class TagLogger {
    private final String tag;

    private TagLogger(String tag) {
        this.tag = tag;
    }

    public static TagLogger get(String tag) {
        return new TagLogger(tag);
    }

    public void log(String msg) {
        Log.d(tag, msg);
    }
}
