/*
 * Builds and caches a table of display labels for integer indices 0 to 147, each read from a
 * string resource of the application context and often followed by a space and a number. The table
 * lives in one static SparseArray that the class initializer fills once. refreshIfChanged compares
 * the current locale code with the code stored at the last load and reloads only when they differ,
 * so the labels follow a language change. Callers read single entries through getLabel or the
 * whole shared array through getLabels.
 */
package app.history;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

public final class WorkoutLabels {
    /**
     * Single shared instance whose constructor does nothing, so all state sits in the static
     * fields below and every caller sees the same table.
     */
    public static final WorkoutLabels instance = new WorkoutLabels();

    /**
     * Keyed by label index. loadLabels clears and refills this same object, so references handed
     * out by getLabels see each reload.
     */
    private static final SparseArray<String> labels = new SparseArray<>();
    /**
     * Locale code recorded by the last loadLabels call; refreshIfChanged reloads whenever the
     * current code is not equal to it.
     */
    private static String cacheKey = "";

    static {
        // Static initializers run in text order, so this first load runs after labels and cacheKey
        // are set. Placed above them, it would meet a null array.
        instance.loadLabels();
    }

    private WorkoutLabels() { }

    /**
     * Costs one locale lookup; the 148 resource reads in loadLabels run only when the code differs
     * from cacheKey.
     */
    public static final void refreshIfChanged() {
        String s1 = app.util.LocaleUtil.getLocaleCode(running.tracker.gps.map.base.BaseApplication.instance);
        // areEqual compares with null handling, so a null code counts as different from a stored
        // non-null one and triggers a reload.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(cacheKey, s1)) {
            instance.loadLabels();
        }
    }

    public final String getLabel(int index) {
        // SparseArray.get returns the given fallback when the index has no entry, so indices
        // outside 0 to 147 get the decoded fallback instead of a stored label.
        String value = labels.get(index, app.util2.StringDecoder.decode("", ""));
       // Throws a NullPointerException if the lookup yields null. That can only happen through the
       // fallback, because loadLabels stores only getString results.
       kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, app.util2.StringDecoder.decode("", ""));
        return value;
    }

    /**
     * Returns the live shared array, not a copy. A reload empties and refills it under the caller,
     * and any change a caller makes shows up in getLabel.
     */
    public final SparseArray<String> getLabels() {
        return labels;
    }

    /**
     * Reads every label from the application's Resources, so the text follows that context's
     * current configuration.
     */
    public final void loadLabels() {
        // Clearing first leaves only the entries written below. Keys 0 to 147 are all rewritten
        // anyway, so this matters only for extra keys added through getLabels.
        labels.clear();
        Context context = running.tracker.gps.map.base.BaseApplication.instance;
        Resources resources = context.getResources();
        // The key is stored before the lookups. If a getString call throws part way, the array
        // stays partly filled and refreshIfChanged does not reload until the locale code changes
        // again.
        cacheKey = app.util.LocaleUtil.getLocaleCode(context);

        // Several entries share one resource and differ only by the appended number: key 0 and key
        // 2 give the same text followed by " 1" and " 2". Keys without a suffix hold the resource
        // text unchanged.
        labels.put(0, resources.getString(2131821700) + " 1");
        labels.put(1, resources.getString(2131820758) + " 1");
        labels.put(2, resources.getString(2131821700) + " 2");
        labels.put(3, resources.getString(2131820758) + " 2");
        labels.put(4, resources.getString(2131820758) + " 3");
        labels.put(5, resources.getString(2131821529) + " 1");
        labels.put(6, resources.getString(2131821529) + " 2");
        labels.put(7, resources.getString(2131820758) + " 4");
        labels.put(8, resources.getString(2131821529) + " 3");
        labels.put(9, resources.getString(2131821238));
        labels.put(10, resources.getString(2131821774));
        labels.put(11, resources.getString(2131821750));
        labels.put(12, resources.getString(2131821529) + " 4");
        labels.put(13, resources.getString(2131820803) + " 1");
        labels.put(14, resources.getString(2131820845));
        // Suffixes count per resource across the whole table: this resource gets " 1" at key 1 and
        // reaches " 5" here at key 15.
        labels.put(15, resources.getString(2131820758) + " 5");
        labels.put(16, resources.getString(2131820803) + " 2");
        labels.put(17, resources.getString(2131821702) + " 1");
        labels.put(18, resources.getString(2131821579));
        labels.put(19, resources.getString(2131820803) + " 3");
        labels.put(20, resources.getString(2131821702) + " 2");
        labels.put(21, resources.getString(2131821454));
        labels.put(22, resources.getString(2131820801));
        labels.put(23, resources.getString(2131820748));
        labels.put(24, resources.getString(2131821701));
        labels.put(25, resources.getString(2131821719) + " 1");
        labels.put(26, resources.getString(2131820829));
        labels.put(27, resources.getString(2131821772) + " 1");
        labels.put(28, resources.getString(2131821545) + " 1");
        labels.put(29, resources.getString(2131820804) + " 1");
        labels.put(30, resources.getString(2131821694) + " 1");
        labels.put(31, resources.getString(2131821719) + " 2");
        labels.put(32, resources.getString(2131820883));
        labels.put(33, resources.getString(2131821582));
        labels.put(34, resources.getString(2131821545) + " 2");
        labels.put(35, resources.getString(2131820844));
        labels.put(36, resources.getString(2131821772) + " 2");
        labels.put(37, resources.getString(2131821719) + " 3");
        labels.put(38, resources.getString(2131820804) + " 2");
        labels.put(39, resources.getString(2131821528));
        labels.put(40, resources.getString(2131821271) + " 1");
        labels.put(41, resources.getString(2131821772) + " 3");
        labels.put(42, resources.getString(2131821694) + " 2");
        labels.put(43, resources.getString(2131821271) + " 2");
        labels.put(44, resources.getString(2131820804) + " 3");
        labels.put(45, resources.getString(2131821694) + " 3");
        labels.put(46, resources.getString(2131821719) + " 4");
        labels.put(47, resources.getString(2131820809));
        labels.put(48, resources.getString(2131820970) + " 1");
        labels.put(49, resources.getString(2131820830));
        labels.put(50, resources.getString(2131821697));
        labels.put(51, resources.getString(2131821775) + " 1");
        labels.put(52, resources.getString(2131820970) + " 2");
        labels.put(53, resources.getString(2131821775) + " 2");
        labels.put(54, resources.getString(2131821691));
        labels.put(55, resources.getString(2131820728) + " 1");
        labels.put(56, resources.getString(2131821511));
        labels.put(57, resources.getString(2131821721));
        labels.put(58, resources.getString(2131820728) + " 2");
        labels.put(59, resources.getString(2131821692));
        labels.put(60, resources.getString(2131820964));
        labels.put(61, resources.getString(2131820970) + " 3");
        labels.put(62, resources.getString(2131821242));
        labels.put(63, resources.getString(2131821512) + " 1");
        labels.put(64, resources.getString(2131821690) + " 1");
        labels.put(65, resources.getString(2131821749));
        labels.put(66, resources.getString(2131821512) + " 2");
        // Suffixes need not rise with the key: key 67 gets " 2" and key 69 gets " 1" from the same
        // resource. Code must not infer a label's number from its index order.
        labels.put(67, resources.getString(2131821272) + " 2");
        labels.put(68, resources.getString(2131821690) + " 2");
        labels.put(69, resources.getString(2131821272) + " 1");
        labels.put(70, resources.getString(2131821512) + " 3");
        labels.put(71, resources.getString(2131821718));
        labels.put(72, resources.getString(2131820586));
        labels.put(73, resources.getString(2131821669));
        labels.put(74, resources.getString(2131821312) + " 2");
        labels.put(75, resources.getString(2131821397));
        labels.put(76, resources.getString(2131820832));
        labels.put(77, resources.getString(2131820802) + " 2");
        labels.put(78, resources.getString(2131821688));
        labels.put(79, resources.getString(2131821220));
        labels.put(80, resources.getString(2131821312) + " 1");
        labels.put(81, resources.getString(2131821581) + " 1");
        labels.put(82, resources.getString(2131820802) + " 1");
        labels.put(83, resources.getString(2131820757) + " 6");
        labels.put(84, resources.getString(2131820757) + " 1");
        labels.put(85, resources.getString(2131820805) + " 1");
        labels.put(86, resources.getString(2131820925));
        labels.put(87, resources.getString(2131820757) + " 2");
        labels.put(88, resources.getString(2131820805) + " 2");
        labels.put(89, resources.getString(2131821194));
        labels.put(90, resources.getString(2131820757) + " 3");
        labels.put(91, resources.getString(2131820817));
        labels.put(92, resources.getString(2131821581) + " 2");
        labels.put(93, resources.getString(2131820757) + " 4");
        labels.put(94, resources.getString(2131821534));
        labels.put(95, resources.getString(2131820757) + " 5");
        labels.put(96, resources.getString(2131821239) + " 2");
        labels.put(97, resources.getString(2131821239) + " 1");
        labels.put(98, resources.getString(2131821243));
        labels.put(99, resources.getString(2131821239) + " 3");
        labels.put(100, resources.getString(2131821279));
        labels.put(101, resources.getString(2131821513));
        labels.put(102, resources.getString(2131820759));
        labels.put(103, resources.getString(2131821725));
        labels.put(104, resources.getString(2131821525));
        labels.put(105, resources.getString(2131821091) + " 1");
        labels.put(106, resources.getString(2131820968));
        labels.put(107, resources.getString(2131821170));
        labels.put(108, resources.getString(2131821221) + " 1");
        labels.put(109, resources.getString(2131821125));
        labels.put(110, resources.getString(2131820847));
        labels.put(111, resources.getString(2131821091) + " 2");
        labels.put(112, resources.getString(2131821693) + " 1");
        labels.put(113, resources.getString(2131820884));
        labels.put(114, resources.getString(2131820678));
        labels.put(115, resources.getString(2131821720));
        labels.put(116, resources.getString(2131820697));
        labels.put(117, resources.getString(2131821564));
        labels.put(118, resources.getString(2131821221) + " 2");
        labels.put(119, resources.getString(2131821523));
        labels.put(120, resources.getString(2131820806) + " 2");
        labels.put(121, resources.getString(2131820923));
        labels.put(122, resources.getString(2131820818));
        labels.put(123, resources.getString(2131821876));
        labels.put(124, resources.getString(2131820963));
        labels.put(125, resources.getString(2131821464));
        labels.put(126, resources.getString(2131820833));
        labels.put(127, resources.getString(2131821689));
        labels.put(128, resources.getString(2131821580));
        labels.put(129, resources.getString(2131820846) + " 1");
        labels.put(130, resources.getString(2131821276));
        labels.put(131, resources.getString(2131821773));
        labels.put(132, resources.getString(2131820766));
        labels.put(133, resources.getString(2131821458));
        labels.put(134, resources.getString(2131821313));
        labels.put(135, resources.getString(2131820810));
        labels.put(136, resources.getString(2131821670));
        labels.put(137, resources.getString(2131821456));
        labels.put(138, resources.getString(2131820961));
        labels.put(139, resources.getString(2131820924));
        labels.put(140, resources.getString(2131821447));
        labels.put(141, resources.getString(2131821241));
        labels.put(142, resources.getString(2131821587));
        labels.put(143, resources.getString(2131821282));
        labels.put(144, resources.getString(2131820846) + " 2");
        labels.put(145, resources.getString(2131821748));
        labels.put(146, resources.getString(2131821695));
        // Last entry, so the table covers 148 consecutive keys with no gaps, and any higher index
        // falls back in getLabel.
        labels.put(147, resources.getString(2131821816));
    }
}
