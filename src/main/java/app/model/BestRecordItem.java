/*
 * A plain mutable holder with public fields and no logic; callers fill and read every field
 * directly.
 */
package app.model;

/** One best-time record: which distance (index), its labels, the best time and the workout that set it. */
public class BestRecordItem {
    public int index;
    public String name;
    public String title;
    public long time;
    public long recordId;
    public String date;
    public boolean hasRecord;
}
