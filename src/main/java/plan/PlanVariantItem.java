/*
 * A PlanItem subtype that is always built with type 0 and carries its own caption, hint, seconds
 * duration, text options, laps, sets, target zone and a nested ItemList target. PlanItem checks
 * for this subtype so that it can use the hint as the name, the seconds as the displayed duration
 * and the phase for the warmup or cooldown icon. pickOption draws one option at random. clone
 * copies the variant fields and only some inherited ones.
 */
package plan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.util.RandomSource;
import app.util2.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

public final class PlanVariantItem extends PlanItem implements Serializable {
    public
    final static Companion companion = new Companion(null);
    private String caption;
    private int laps;
    /**
     * Starts empty; setOptions rejects null, so pickOption can call isEmpty without a null check.
     */
    private ArrayList<String> options = new ArrayList<>();
    private String hint;
    private int rest;
    private int durationSec;
    private ItemList target;
    private int sets;
    private int targetZone;

    public PlanVariantItem() {
        super(0);
    }

    public final String getHint() {
        return this.hint;
    }

    public final int getDurationSec() {
        return this.durationSec;
    }

    /**
     * Returns an empty string when there are no options; otherwise it returns the entry at the
     * index that RandomSource gives for the list size.
     */
    public final String pickOption() {
        String option = "";
        if (this.options.isEmpty()) {
            return "";
        }
        int size = this.options.size();
        if (size > 0) {
            String picked = this.options.get(RandomSource.getInstance().nextIntBounded(size));
            Intrinsics.checkNotNullExpressionValue(picked, StringDecoder.decodeAES("", ""));
            option = picked;
        }
        return option;
    }

    public final ArrayList<String> getOptions() {
        return this.options;
    }

    public final void setTarget(ItemList itemList) {
        this.target = itemList;
    }

    public final void setLaps(int i) {
        this.laps = i;
    }

    public final void setCaption(String str) {
        this.caption = str;
    }

    public final void setHint(String str) {
        this.hint = str;
    }

    public final void setTargetZone(int i) {
        this.targetZone = i;
    }

    public final void setSets(int i) {
        this.sets = i;
    }

    /**
     * Both fields get the same number, and clone sets the duration through this method so that the
     * two stay equal.
     */
    public final void setDurationSec(int i) {
        this.durationSec = i;
        this.durationMs = i;
    }

    public final void setOptions(ArrayList<String> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.options = arrayList;
    }

    /**
     * Options go into a new list, and a non-null target is cloned. Of the inherited fields only
     * type, the duration and phase are carried over, so zone, range, note, speed, distance,
     * description, timed, block and index return to constructor defaults, with a null block and
     * index -1. PlanBlock.copy sets the block and index again through addItem.
     */
    @Override
    public PlanVariantItem clone() {
        PlanVariantItem planVariantItem = new PlanVariantItem();
        planVariantItem.type = type;
        planVariantItem.caption = caption;
        planVariantItem.hint = hint;
        planVariantItem.setDurationSec(durationSec);
        planVariantItem.targetZone = targetZone;
        planVariantItem.options = new ArrayList<>(options);
        planVariantItem.rest = rest;
        ItemList itemList = target;
        planVariantItem.target = itemList != null ? itemList.clone() : null;
        planVariantItem.laps = laps;
        planVariantItem.sets = sets;
        planVariantItem.setPhase(getPhase());
        return planVariantItem;
    }

    public final ItemList getTarget() {
        return this.target;
    }

    public final String getCaption() {
        return this.caption;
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
