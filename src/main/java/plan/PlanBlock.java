/*
 * Groups plan items into one block that is repeated a given number of times and has a numeric
 * kind, and derives the block's totals, color and heading from them. The block owns its item list,
 * and addItem stamps each item with a back-reference to the block, its position and the block kind
 * as its phase. Totals add up one pass over the items and multiply by the repeat count, so items
 * with distances 400 and 200 repeated 3 times give 1800. copy re-adds clones of each item through
 * addItem, so the clones point at the new block and get fresh indices.
 */
package plan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;

import app.util2.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import running.tracker.gps.map.R;

public final class PlanBlock implements Serializable {
    public
    final static Companion companion = new Companion(null);
    /**
     * Kept in insertion order; getItems hands out this same list, so adding to it directly skips
     * the stamping done by addItem.
     */
    private final ArrayList<PlanItem> items;
    private final int repeats;
    private final int kind;
    private final String name;

    /**
     * Parameters are repeat count, kind and name, in that order; a null name fails the Kotlin null
     * check.
     */
    public PlanBlock(int i, int i2, String str) {
        Intrinsics.checkNotNullParameter(str, StringDecoder.decodeAES("", ""));
        this.repeats = i;
        this.kind = i2;
        this.name = str;
        this.items = new ArrayList<>();
    }

    /**
     * Index is the list size before the add, so the first item gets 0 and the second 1; the item's
     * previous phase is replaced by this block's kind.
     */
    public final void addItem(PlanItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        item.setBlock(this);
        item.setIndex(this.items.size());
        this.items.add(item);
        item.setPhase(Integer.valueOf(this.kind));
    }

    public final PlanBlock copy() {
        PlanBlock planBlock = new PlanBlock(this.repeats, this.kind, this.name);
        Iterator<PlanItem> it = this.items.iterator();
        Intrinsics.checkNotNullExpressionValue(it, StringDecoder.decodeAES("", ""));
        while (it.hasNext()) {
            PlanItem next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, StringDecoder.decodeAES("", ""));
            // The clone still carries the old block and index, and addItem then points it at the
            // new block and renumbers it.
            planBlock.addItem(next.clone());
        }
        return planBlock;
    }

    public final ArrayList<PlanItem> getItems() {
        return this.items;
    }

    public final int getRepeats() {
        return this.repeats;
    }

    public final double totalDistance() {
        double sum = 0;
        Iterator<PlanItem> it = this.items.iterator();
        while (it.hasNext()) {
            sum += it.next().getDistance();
        }
        // A repeat count of 0 makes the total 0 whatever the items hold.
        return sum * this.repeats;
    }

    public final int totalDuration() {
        int sum = 0;
        Iterator<PlanItem> it = this.items.iterator();
        while (it.hasNext()) {
            // Sum and product are int arithmetic, so totals beyond Integer.MAX_VALUE wrap around.
            sum += it.next().durationMs;
        }
        return sum * this.repeats;
    }

    public final int getColor() {
        int i = this.kind;
        // Kind 0 and kind 1 each get their own color string and every other kind shares a third;
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        return Color.parseColor(i != 0 ? i != 1 ? StringDecoder.decodeAES("", "") : StringDecoder.decodeAES(
                "", "") : StringDecoder.decodeAES(
                "", ""));
    }

    public final String describe(Context context) {
        String str = "";
        Intrinsics.checkNotNullParameter(context, "context");
        int i = this.kind;
        // Kind 0 gives the preparatory text, kind 1 a fixed string resource, kinds 2 to 5 the
        // main-set text with the repeat count filled in, and any other kind an empty string.
        if (i != 0) {
            if (i != 1) {
                if (i != 2 && i != 3 && i != 4 && i != 5) {
                    return str;
                }
                str = context.getString(R.string.main_set_lap_set, String.valueOf(this.repeats));
                Intrinsics.checkNotNullExpressionValue(str, StringDecoder.decodeAES("", ""));
            } else {
                str = context.getString(2131820760);
                Intrinsics.checkNotNullExpressionValue(str, StringDecoder.decodeAES("", ""));
            }
        } else {
            str = context.getString(R.string.preparatory_activities_for_the_main_set);
            Intrinsics.checkNotNullExpressionValue(str, StringDecoder.decodeAES("", ""));
        }
        return str;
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
