/*
 * Pairs a SectionHeader with the WorkoutPlanVo list shown under it, as an immutable value whose
 * equality, hash and text form are all built from both fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import app.util2.StringDecoder;

import java.util.List;

import plan.WorkoutPlanVo;

public final class NewScrollPlanSection {
    private final SectionHeader category;
    private final List<WorkoutPlanVo> items;
    public NewScrollPlanSection(SectionHeader category, List<WorkoutPlanVo> items) {
        Intrinsics.checkNotNullParameter(category, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(items,  StringDecoder.decode("", ""));
        this.category = category;
        // The list is stored as given, not copied, so later changes to it show through getItems
        // and alter equality and hash.
        this.items = items;
    }

    public final SectionHeader getCategory() {
        return this.category;
    }

    public final List<WorkoutPlanVo> getItems() {
        return this.items;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NewScrollPlanSection)) {
            return false;
        }
        NewScrollPlanSection other = (NewScrollPlanSection) obj;
        // Sections are equal only when both the header and the item list are equal;
        // Intrinsics.areEqual also treats two nulls as equal.
        if (!Intrinsics.areEqual(this.category, other.category)) {
            return false;
        }
        return Intrinsics.areEqual(this.items, other.items);
    }

    @Override
    public int hashCode() {
        // Combines the header hash and the list hash with the usual 31 multiplier, matching equals
        // since both use the same two fields.
        return (this.category.hashCode() * 31) + this.items.hashCode();
    }

    @Override
    public String toString() {
        SectionHeader sectionHeader = this.category;
        List<WorkoutPlanVo> list = this.items;
        return "NewScrollPlanSection(category=" + sectionHeader + ", items=" + list + ")";
    }
}
