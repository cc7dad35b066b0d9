/*
 * Holds one step of a training plan, measured by time in durationMs or by distance, and turns it
 * into display text and an icon. When timed is false or durationMs is 0, the formatters fall back
 * to distance, relabel it in miles when the unit setting is 1, and return an empty string if
 * distance is also 0. type picks fallback names, icons and pace templates, and a description equal
 * to a fixed marker string switches describeSpeed and getIconRes to the type-based defaults.
 * PlanVariantItem instances take their name, duration text and icon from their own hint, seconds
 * and phase. Block, index and phase are normally set by PlanBlock.addItem.
 */
package plan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.media.UnitConverter;
import app.util.FormatHelper;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import running.tracker.gps.map.R;

public class PlanItem implements Serializable, Cloneable {
    public
    final static Companion companion = new Companion(null);
    /**
     * Held in kilometres: the formatters label it km and convert it with kmToMiles for the mile
     * setting.
     */
    private double distance;
    /**
     * Milliseconds; formatDuration divides by 1000 and then 60 to get whole minutes.
     */
    public int durationMs;
    private int index;
    public String note;
    private String description;
    /**
     * formatRange reads only the first two entries; the field is public, so it can be null.
     */
    public List<Integer> range;
    private boolean timed;
    private double speed;
    private PlanBlock block;
    /**
     * -1 until a block assigns its kind through setPhase.
     */
    private Integer phase;
    public int type;
    public Integer zone;

    /**
     * Variant items return their hint, or an empty string when it is null; other items map types 0
     * to 5 to a string resource, and any other type returns an empty string.
     */
    private final String defaultName(Context context) {
        String str;
        boolean z = this instanceof PlanVariantItem;
        String str2 = "";
        if (z) {
            String hint = ((PlanVariantItem) this).getHint();
            return hint != null ? hint : str2;
        }
        switch (this.type) {
            case 0:
                str = context.getString(2131821578);
                str2 = StringDecoder.decodeAES("", "");
                break;
            case 1:
                str = context.getString(2131821885);
                str2 = StringDecoder.decodeAES("", "");
                break;
            case 2:
                str = context.getString(2131821601);
                str2 = StringDecoder.decodeAES("", "");
                break;
            case 3:
                str = context.getString(2131821599);
                str2 = StringDecoder.decodeAES("", "");
                break;
            case 4:
                str = context.getString(2131821699);
                str2 = StringDecoder.decodeAES("", "");
                break;
            case 5:
                str = context.getString(2131820760);
                str2 = StringDecoder.decodeAES("", "");
                break;
            default:
                return str2;
        }
        Intrinsics.checkNotNullExpressionValue(str, str2);
        return str;
    }

    /**
     * Starts with zone 0, an empty range, phase -1, timed true and index -1, the index before any
     * block assigns one.
     */
    public PlanItem(int type) {
        this.type = type;
        this.zone = 0;
        this.range = new ArrayList();
        this.phase = -1;
        description = StringDecoder.decodeAES("", "");
        this.timed = true;
        this.index = -1;
    }

    /**
     * Copies each field, including the block and index; range goes into a new mutable list so the
     * two lists can be changed independently, while note and description strings are shared. A
     * null range leaves the clone with the constructor's empty list.
     */
    @Override
    public PlanItem clone() {
        PlanItem planItem = new PlanItem(type);
        planItem.zone = zone;
        planItem.durationMs = durationMs;
        List<Integer> list = range;
        if (list != null) {
            planItem.range = CollectionsKt.toMutableList(list);
        }
        planItem.note = note;
        planItem.speed = speed;
        planItem.distance = distance;
        planItem.phase = phase;
        planItem.description = description;
        planItem.timed = timed;
        planItem.block = block;
        planItem.index = index;
        return planItem;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final int getIndex() {
        return this.index;
    }

    /**
     * A marker description returns the type-based name. Otherwise speed becomes a pace string with
     * kilometres for unit setting 0 and miles for any other value, placed in the template for type
     * 8, 9 or 10; other types return an empty string.
     */
    public final String describeSpeed(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        boolean zD = Intrinsics.areEqual(description, StringDecoder.decodeAES("", ""));
        String str = "";
        if (zD) {
            return defaultName(context);
        }
        boolean zD2 = NumberFormatter.getUnitType(context) == 0;
        FormatHelper formatHelper = FormatHelper.INSTANCE;
        String minutes = FormatHelper.formatMinutes(formatHelper.getSecondsPerUnit(speed, zD2));
        String string = zD2 ? context.getString(R.string.kilometer) : context.getString(R.string.mile);
        Intrinsics.checkNotNull(string);
        String str2 = minutes + string;
        switch (type) {
            case 8:
                String string2 = context.getString(R.string.speed_interval_plan_item_desc, str2);
                Intrinsics.checkNotNullExpressionValue(string2, StringDecoder.decodeAES("", ""));
                return string2;
            case 9:
                String string3 = context.getString(R.string.track_run_intervals_plan_item_desc, str2);
                Intrinsics.checkNotNullExpressionValue(string3, StringDecoder.decodeAES("", ""));
                return string3;
            case 10:
                String string4 = context.getString(R.string.track_run_intervals_plan_item_desc_mile, str2);
                Intrinsics.checkNotNullExpressionValue(string4, StringDecoder.decodeAES("", ""));
                return string4;
            default:
                return str;
        }
    }

    /**
     * For a variant item this shows its seconds times 1000 as a formatted duration, and for a
     * timed item with nonzero durationMs its duration; only in the remaining case is distance
     * shown.
     */
    public final String formatDistance(Context context) {
        String str;
        Intrinsics.checkNotNullParameter(context, "context");
        if (this instanceof PlanVariantItem) {
            str = NumberFormatter.formatDuration(((PlanVariantItem) this).getDurationSec() * 1000);
            Intrinsics.checkNotNullExpressionValue(str, StringDecoder.decodeAES("", ""));
        } else {
            if (!this.timed || this.durationMs == 0) {
                double d = this.distance;
                if (d == 0.0) {
                    return "";
                }
                String string = context.getString(R.string.word_km);
                Intrinsics.checkNotNullExpressionValue(string, StringDecoder.decodeAES("", ""));
                if (NumberFormatter.getUnitType(context) == 1) {
                    d = UnitConverter.kmToMiles((float) d);
                    String string2 = context.getString(R.string.word_mile);
                    string = string2;
                }
                str = FormatHelper.INSTANCE.formatFloatByMode(2, (float) d) + string;
            } else {
                str = NumberFormatter.formatDuration(this.durationMs);
                Intrinsics.checkNotNull(str);
            }
        }
        return str;
    }

    public final double getSpeed() {
        return this.speed;
    }

    public final PlanBlock getBlock() {
        return this.block;
    }

    public final Integer getPhase() {
        return this.phase;
    }

    public final String getDescription() {
        return this.description;
    }

    /**
     * With z true each bound is multiplied by 1.609344 before rounding, so range [6, 7] gives
     * 9.656 and 11.265, returned as "9.7-11.3". A single entry returns one value, such as "5.0"
     * for [5] with z false. Entries past the second are ignored, and a null or empty list returns
     * the marker string.
     */
    public final String formatRange(boolean z) {
        List<Integer> list = this.range;
        if (list == null) {
            return StringDecoder.decodeAES("", "");
        }
        if (list.isEmpty()) {
            return StringDecoder.decodeAES("", "");
        }
        int scheme = list.get(0);
        float f = scheme;
        // 1.609344 kilometres per mile
        if (z) {
            f *= 1.609344F;
        }
        if (list.size() == 1) {
            // The float is rounded half up to one decimal and printed through floatValue, so whole
            // numbers keep a trailing ".0".
            return String.valueOf(new BigDecimal(f).setScale(1, RoundingMode.HALF_UP).floatValue());
        }
        float scheme2 = list.get(1);
        if (z) {
            scheme2 *= 1.609344F;
        }
        BigDecimal scale = new BigDecimal(f).setScale(1, RoundingMode.HALF_UP);
        BigDecimal scale2 = new BigDecimal(scheme2).setScale(1, RoundingMode.HALF_UP);
        return scale.floatValue() + "-" + scale2.floatValue();
    }

    /**
     * A variant item gets the cooldown icon for phase 1 and the warmup icon otherwise, a null
     * phase included. With the marker description, types 0, 1 and 5 get walk, 2 and 3 running, and
     * 4 the no-faster running icon. Otherwise types 8, 9 and 10 map to those three icons in that
     * order. Every unlisted type returns 0.
     */
    public final int getIconRes() {
        int i = R.drawable.vector_ic_plan_item_running_nofaster;
        int i2 = R.drawable.vector_ic_plan_item_running;
        int i3 = R.drawable.vector_ic_plan_item_walk;
        if (this instanceof PlanVariantItem) {
            Integer num = this.phase;
            return (num != null && num.intValue() == 1) ? R.drawable.vector_ic_plan_item_cooldown : R.drawable.vector_ic_plan_item_warmup;
        }
        if (Intrinsics.areEqual(this.description, StringDecoder.decodeAES("", ""))) {
            int i4 = this.type;
            return (i4 == 0 || i4 == 1) ? i3 : (i4 == 2 || i4 == 3) ? i2 : i4 == 4 ? i : i4 == 5 ? i3 : 0;
        }
        int i5 = this.type;
        if (i5 == 8) {
            return i3;
        }
        if (i5 == 9) {
            return i2;
        }
        return i5 == 10 ? i : 0;
    }

    /**
     * Uses the same distance fallback as formatDistance but NumberFormatter.formatFloat, and has
     * no variant-item branch.
     */
    public final String formatDuration(Context context) {
        String str;
        Intrinsics.checkNotNullParameter(context, "context");
        if (!this.timed || this.durationMs == 0) {
            double d = this.distance;
            if (d == 0.0) {
                return "";
            }
            String string = context.getString(R.string.word_km);
            Intrinsics.checkNotNullExpressionValue(string, StringDecoder.decodeAES("", ""));
            if (NumberFormatter.getUnitType(context) == 1) {
                d = UnitConverter.kmToMiles((float) d);
                String string2 = context.getString(R.string.word_mile);
                string = string2;
            }
            str = NumberFormatter.formatFloat((float) d) + string;
        } else {
            // Integer division floors to whole minutes with a minimum of 1, so 59000 ms and 90000
            // ms both give 1 and 150000 ms gives 2.
            long iMax = Math.max(this.durationMs / 1000 / 60, 1L);
            str = iMax + context.getString(R.string.minute);
        }
        return str;
    }

    public final boolean isTimed() {
        return this.timed;
    }

    public final void setDistance(double d) {
        this.distance = d;
    }

    public final void setIndex(int i) {
        this.index = i;
    }

    public final void setSpeed(double d) {
        this.speed = d;
    }

    public final void setBlock(PlanBlock planBlock) {
        this.block = planBlock;
    }

    public final void setPhase(Integer num) {
        this.phase = num;
    }

    public final void setTimed(boolean z) {
        this.timed = z;
    }

    /**
     * A null argument fails the Kotlin null check.
     */
    public final void setDescription(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.description = str;
    }

    public
    static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
