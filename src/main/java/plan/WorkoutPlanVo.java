/*
 * Holds one workout plan as a serializable value object: level, resource ids, colors, texts, a
 * selected day, the plan's days, nested sub-plans and a duration range in milliseconds. Twelve
 * core fields come in through the constructors and are the only ones used by equals, hashCode and
 * toString; sub-plans, an extra id, a selected flag and the two time bounds are set only through
 * setters. getDurationText turns the time bounds into a minute text using string resources from
 * the given Context. The nested PlanStyle, shared through the static Companion instance, maps an
 * int style code and a male flag to a color value and drawable ids, and also holds fixed checks
 * for a level or style code and a days-per-week count.
 */
package plan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import math.MathUtils;
import app.util2.StringDecoder;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import running.tracker.gps.map.R;

public final class WorkoutPlanVo implements Serializable {
    /**
     * Both keys are produced once, at class initialization, by StringDecoder.decode, so they are
     * not compile-time constants and cannot be used where Java needs a constant expression, such
     * as a switch case label.
     */
    public static final String PLAN_EXTRA = StringDecoder.decode("", "");
    public static final String PLAN_TAG = StringDecoder.decode("", "");
    /**
     * The one PlanStyle instance everyone uses; its methods read no fields and only map their
     * arguments to results, so sharing it carries no state between callers.
     */
    public static final PlanStyle Companion = new PlanStyle(null);
    private int level;
    private int nameId;
    private List<Integer> gradientBg;
    private int mainColor;
    private String content;
    private int toSelectDay;
    private String toSelectString;
    private int introductionId;
    private int coverImageId;
    private String timeInfo;
    private int donePlanNum;
    /**
     * getPlan and getPlanDays both return this same list reference.
     */
    private List<PlanDay> plan;
    /**
     * This field, extraId, selected and the two time bounds below are not compared by equals,
     * hashed or printed, so two plans that differ only in them are equal and share a hash code.
     */
    private List<WorkoutPlanVo> subPlans;
    private Integer extraId;
    private boolean selected;
    /**
     * Both bounds start at 0, which getDurationText treats as unknown and answers with an empty
     * string.
     */
    private int minTimeMillis;
    private int maxTimeMillis;

    /**
     * Mask 4095 is 1+2+4+…+2048, every one of the twelve flag bits, so every field gets its
     * default: 0 for the ints and null for the strings and lists.
     */
    public WorkoutPlanVo() {
        this(0, 0, (List) null, 0, (String) null, 0, (String) null, 0, 0, (String) null, 0, (List) null, 4095, (DefaultConstructorMarker) null);
    }

    /**
     * The list arguments are assigned, not copied, so a caller that later changes its list also
     * changes this plan's lists.
     */
    public WorkoutPlanVo(int level, int nameId, List<Integer> gradientBg, int mainColor, String content, int toSelectDay, String toSelectString, int introductionId, int coverImageId, String timeInfo, int donePlanNum, List<PlanDay> plan) {
        this.level = level;
        this.nameId = nameId;
        this.gradientBg = gradientBg;
        this.mainColor = mainColor;
        this.content = content;
        this.toSelectDay = toSelectDay;
        this.toSelectString = toSelectString;
        this.introductionId = introductionId;
        this.coverImageId = coverImageId;
        this.timeInfo = timeInfo;
        this.donePlanNum = donePlanNum;
        this.plan = plan;
    }

    // Each set bit in defaultsMask replaces the matching argument with its default value
    public WorkoutPlanVo(int level, int nameId, List gradientBg, int mainColor, String content, int toSelectDay, String toSelectString, int introductionId, int coverImageId, String timeInfo, int donePlanNum, List plan, int defaultsMask, DefaultConstructorMarker marker) {
        // Worked example: a mask of 6 is bits 2 and 4, so nameId becomes 0 and gradientBg becomes
        // null while the other ten arguments are kept as passed. The marker argument is never
        // read; it only keeps this signature apart from the twelve-argument one.
        this((defaultsMask & 1) != 0 ? 0 : level,
                (defaultsMask & 2) != 0 ? 0 : nameId,
                (defaultsMask & 4) != 0 ? null : gradientBg,
                (defaultsMask & 8) != 0 ? 0 : mainColor,
                (defaultsMask & 16) != 0 ? null : content,
                (defaultsMask & 32) != 0 ? 0 : toSelectDay,
                (defaultsMask & 64) != 0 ? null : toSelectString,
                (defaultsMask & 128) != 0 ? 0 : introductionId,
                (defaultsMask & 256) != 0 ? 0 : coverImageId,
                (defaultsMask & 512) != 0 ? null : timeInfo,
                (defaultsMask & 1024) != 0 ? 0 : donePlanNum,
                (defaultsMask & 2048) != 0 ? null : plan);
    }

    public final void setTimeInfo(String timeInfo) {
        this.timeInfo = timeInfo;
    }

    public final void setToSelectDay(int toSelectDay) {
        this.toSelectDay = toSelectDay;
    }

    public final void setToSelectString(String toSelectString) {
        this.toSelectString = toSelectString;
    }

    public final List<PlanDay> getPlanDays() {
        return plan;
    }

    public final int getCoverImageId() {
        return coverImageId;
    }

    public final int getDonePlanNum() {
        return donePlanNum;
    }

    public final int getIntroductionId() {
        return introductionId;
    }

    public final int getLevel() {
        return level;
    }

    @Override
    public boolean equals(Object o) {
        // The identity check returns early; the instanceof test also rejects null, since null is
        // never an instance of any type.
        if (this == o) {
            return true;
        }
        if (!(o instanceof WorkoutPlanVo)) {
            return false;
        }
        WorkoutPlanVo other = (WorkoutPlanVo) o;
        if (level != other.level) {
            return false;
        }
        if (nameId != other.nameId) {
            return false;
        }
        // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals, so the lists
        // are compared element by element through List.equals and strings by content.
        if (!Intrinsics.areEqual(gradientBg, other.gradientBg)) {
            return false;
        }
        if (mainColor != other.mainColor) {
            return false;
        }
        if (!Intrinsics.areEqual(content, other.content)) {
            return false;
        }
        if (toSelectDay != other.toSelectDay) {
            return false;
        }
        if (!Intrinsics.areEqual(toSelectString, other.toSelectString)) {
            return false;
        }
        if (introductionId != other.introductionId) {
            return false;
        }
        if (coverImageId != other.coverImageId) {
            return false;
        }
        if (!Intrinsics.areEqual(timeInfo, other.timeInfo)) {
            return false;
        }
        if (donePlanNum != other.donePlanNum) {
            return false;
        }
        if (!Intrinsics.areEqual(plan, other.plan)) {
            return false;
        }
        return true;
    }

    public final int getMainColor() {
        return mainColor;
    }

    public final int getNameId() {
        return nameId;
    }

    public final List<PlanDay> getPlan() {
        return plan;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order equals checks them, each step multiplying by 31;
        // Integer.hashCode returns the int itself. Example: level 1 and nameId 2 give (1*31+2)*31
        // = 1023 before gradientBg's hash is added.
        int result = (Integer.hashCode(level) * 31 + Integer.hashCode(nameId)) * 31;
        List<Integer> gradientBg = this.gradientBg;
        result = ((result + (gradientBg == null ? 0 : gradientBg.hashCode())) * 31 + Integer.hashCode(mainColor)) * 31;
        String content = this.content;
        result = ((result + (content == null ? 0 : content.hashCode())) * 31 + Integer.hashCode(toSelectDay)) * 31;
        String toSelectString = this.toSelectString;
        result = (((result + (toSelectString == null ? 0 : toSelectString.hashCode())) * 31 + Integer.hashCode(introductionId)) * 31 + Integer.hashCode(coverImageId)) * 31;
        String timeInfo = this.timeInfo;
        result = ((result + (timeInfo == null ? 0 : timeInfo.hashCode())) * 31 + Integer.hashCode(donePlanNum)) * 31;
        List<PlanDay> plan = this.plan;
        // Null references add 0, matching equals, where two nulls count as equal. Large values can
        // overflow int; Java wraps them silently, and a hash code is only required to stay stable,
        // not to avoid overflow.
        return result + (plan != null ? plan.hashCode() : 0);
    }

    public final List<WorkoutPlanVo> getSubPlans() {
        return subPlans;
    }

    public final String getTimeInfo() {
        return timeInfo;
    }

    // Duration in whole minutes, as a single value or a "min - max" range; empty when unknown
    public final String getDurationText(Context context) {
        // Fails at once with an exception when context is null, before any resource lookup.
        Intrinsics.checkNotNullParameter(context, "context");
        int minTime = this.minTimeMillis;
        // Both bounds must be positive; if either is 0 or negative, the result is the empty
        // string, even when the other bound is set.
        if (minTime > 0 && maxTimeMillis > 0) {
            // Dividing by 60000.0 keeps the fraction of a minute for roundToInt; integer division
            // would cut it off. For example, 90000 ms becomes 1.5 here, not 1.
            int minMinutes = MathUtils.roundToInt(minTime / 60000.0);
            int maxMinutes = MathUtils.roundToInt(maxTimeMillis / 60000.0);
            // Reordering lets the bounds be set in either order and still print low before high.
            int min = Math.min(minMinutes, maxMinutes);
            int max = Math.max(minMinutes, maxMinutes);
            String text;
            // Worked example: 300000 and 600000 ms give 5.0 and 10.0, then 5 and 10, which differ,
            // so the range format is used. When both ints match, the text is that one number, a
            // space, and a unit string resource.
            if (min == max) {
                text = min + " " + context.getString(2131821314);
            } else {
                // The two bounds are passed as strings into a format string resource. checkNotNull
                // throws if getString returned null, so the method never returns null.
                text = context.getString(2131821645, String.valueOf(min), String.valueOf(max));
                Intrinsics.checkNotNull(text);
            }
            return text;
        }
        return "";
    }

    public final int getToSelectDay() {
        return toSelectDay;
    }

    public final void setCoverImageId(int coverImageId) {
        this.coverImageId = coverImageId;
    }

    public final void setDonePlanNum(int donePlanNum) {
        this.donePlanNum = donePlanNum;
    }

    public final void setGradientBg(List<Integer> gradientBg) {
        this.gradientBg = gradientBg;
    }

    public final void setIntroductionId(int introductionId) {
        this.introductionId = introductionId;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    /**
     * The min and max setters can be called in any order, because getDurationText sorts the two
     * values before use.
     */
    public final void setMaxTimeMillis(int maxTimeMillis) {
        this.maxTimeMillis = maxTimeMillis;
    }

    public final void setMainColor(int mainColor) {
        this.mainColor = mainColor;
    }

    @Override
    public String toString() {
        // Prints only the twelve constructor fields, the same set equals and hashCode use.
        return "WorkoutPlanVo(level=" + level + ", nameId=" + nameId + ", gradientBg=" + gradientBg + ", mainColor=" + mainColor + ", content="
                + content + ", toSelectDay=" + toSelectDay + ", toSelectString=" + toSelectString + ", introductionId=" + introductionId + ", coverImageId=" + coverImageId
                + ", timeInfo=" + timeInfo + ", donePlanNum=" + donePlanNum + ", plan=" + plan + ")";
    }

    public final void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public final void setExtraId(Integer extraId) {
        this.extraId = extraId;
    }

    public final void setPlan(List<PlanDay> plan) {
        this.plan = plan;
    }

    public final void setMinTimeMillis(int minTimeMillis) {
        this.minTimeMillis = minTimeMillis;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setSubPlans(List<WorkoutPlanVo> subPlans) {
        this.subPlans = subPlans;
    }

    /**
     * Lookups keyed by an int code plus a male flag; codes 10, 13 to 20 and anything outside 0 to
     * 22 match no case and take each method's default branch.
     */
    public static final class PlanStyle {
        private PlanStyle() {
        }

        /**
         * Public so the outer class can create Companion while the no-argument constructor stays
         * private; the marker is ignored.
         */
        public PlanStyle(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Two labeled blocks pick the value: each break resolved jumps straight to the final cast,
         * break fallback leaves only the inner block and lands on the assignment just before that
         * cast, and falling off the end of the switch lands on the assignment right after it.
         */
        public final int getThemeColor(int style, boolean isMale) {
            long color;
            resolved: {
                fallback: {
                    switch (style) {
                        case 0:
                            color = 4279660802L;
                            break resolved;
                        case 1:
                            color = 4278209651L;
                            break resolved;
                        case 2:
                            color = 4284572001L;
                            break resolved;
                        case 3:
                            if (isMale) {
                                color = 4282011488L;
                                break resolved;
                            }
                            color = 4284379517L;
                            break resolved;
                        case 4:
                            color = 4282274411L;
                            break resolved;
                        case 5:
                            if (isMale) {
                                color = 4282531155L;
                                break resolved;
                            }
                            // With isMale false, style 5 takes the break fallback path and so gets
                            // the value assigned just below the fallback block; style 7 does the
                            // same.
                            break fallback;
                        case 6:
                            color = 4287464065L;
                            break resolved;
                        case 7:
                            if (isMale) {
                                color = 4287588719L;
                                break resolved;
                            }
                            break fallback;
                        case 8:
                            if (isMale) {
                                color = 4285558069L;
                                break resolved;
                            }
                            color = 4285755780L;
                            break resolved;
                        case 9:
                            if (isMale) {
                                color = 4282274411L;
                                break resolved;
                            }

                            color = 4282277003L;
                            break resolved;
                        case 11:
                            color = 4278268458L;
                            break resolved;
                        case 12:
                            color = 4291573794L;
                            break resolved;
                        case 21:
                            color = 4283653990L;
                            break resolved;
                        case 22:
                            color = 4284115330L;
                            break resolved;
                        // Unknown codes land here. With isMale false they get their own value;
                        // with isMale true they fall out of the switch, the only case that does,
                        // and get the value assigned right after it.
                        default:
                            if (!isMale) {
                                color = 4286671166L;
                                break resolved;
                            }
                    }

                    color = 4284311160L;
                    break resolved;
                }

                color = 4285878358L;
            }

            // The narrowing cast keeps the low 32 bits. Every literal above is greater than
            // Integer.MAX_VALUE, so every result of this method is a negative int.
            return (int) color;
        }

        /**
         * Returns a drawable resource id. Unknown codes, including 10, get the same images as
         * style 0, so the method never fails on an unknown code.
         */
        public final int getCoverImageRes(int style, boolean isMale) {
            switch (style) {
                case 0:
                    if (isMale) {
                        return R.drawable.ic_plan_walking_weight_loss_cover_male;
                    }

                    return R.drawable.ic_plan_walking_weight_loss_cover_female;
                case 1:
                    if (isMale) {
                        return R.drawable.ic_plan_running_weight_loss_cover_male;
                    }

                    return R.drawable.ic_plan_running_weight_loss_cover_female;
                case 2:
                    if (isMale) {
                        return R.drawable.ic_plan_pace_cover_male;
                    }

                    return R.drawable.ic_plan_pace_cover_female;
                case 3:
                    if (isMale) {
                        return R.drawable.ic_plan_first_5k_cover_male;
                    }

                    return R.drawable.ic_plan_first_5k_cover_female;
                // For styles 4, 5, 21 and 22 this method and getHeadImageRes return the same
                // drawable ids; the other styles have separate cover and head images.
                case 4:
                    if (isMale) {
                        return R.drawable.ic_plan_hiit_male;
                    }

                    return R.drawable.ic_plan_hiit_female;
                case 5:
                    if (isMale) {
                        return R.drawable.ic_plan_upover_male;
                    }

                    return R.drawable.ic_plan_upover_female;
                case 6:
                    if (isMale) {
                        return R.drawable.ic_plan_get_fit_cover_male;
                    }

                    return R.drawable.ic_plan_get_fit_cover_female;
                case 7:
                    if (isMale) {
                        return R.drawable.ic_plan_5k_plus_cover_male;
                    }

                    return R.drawable.ic_plan_5k_plus_cover_female;
                case 8:
                    if (isMale) {
                        return R.drawable.ic_plan_10k_cover_male;
                    }

                    return R.drawable.ic_plan_10k_cover_female;
                case 9:
                    if (isMale) {
                        return R.drawable.ic_plan_performance_boost_cover_male;
                    }

                    return R.drawable.ic_plan_performance_boost_cover_female;
                case 11:
                    if (isMale) {
                        return R.drawable.ic_plan_zone_fat_loss_cover_male;
                    }

                    return R.drawable.ic_plan_zone_fat_loss_cover_female;
                case 12:
                    if (isMale) {
                        return R.drawable.ic_plan_hiit_fat_cover_male;
                    }

                    return R.drawable.ic_plan_hiit_fat_cover_female;
                case 21:
                    if (isMale) {
                        return R.drawable.ic_plan_warmup_male;
                    }

                    return R.drawable.ic_plan_warmup_female;
                case 22:
                    if (isMale) {
                        return R.drawable.ic_plan_cooldown_male;
                    }

                    return R.drawable.ic_plan_cooldown_female;
                default:
                    if (isMale) {
                        return R.drawable.ic_plan_walking_weight_loss_cover_male;
                    }

                    return R.drawable.ic_plan_walking_weight_loss_cover_female;
            }
        }

        /**
         * Handles the same codes as getCoverImageRes, and unknown codes again fall back to style
         * 0's images.
         */
        public final int getHeadImageRes(int style, boolean isMale) {
            switch (style) {
                case 0:
                    if (isMale) {
                        return R.drawable.ic_plan_walking_weight_loss_head_male;
                    }

                    return R.drawable.ic_plan_walking_weight_loss_head_female;
                case 1:
                    if (isMale) {
                        return R.drawable.ic_plan_running_weight_loss_head_male;
                    }

                    return R.drawable.ic_plan_running_weight_loss_head_female;
                case 2:
                    if (isMale) {
                        return R.drawable.ic_plan_pace_head_male;
                    }

                    return R.drawable.ic_plan_pace_head_female;
                case 3:
                    if (isMale) {
                        return R.drawable.ic_plan_first_5k_head_male;
                    }

                    return R.drawable.ic_plan_first_5k_head_female;
                case 4:
                    if (isMale) {
                        return R.drawable.ic_plan_hiit_male;
                    }

                    return R.drawable.ic_plan_hiit_female;
                case 5:
                    if (isMale) {
                        return R.drawable.ic_plan_upover_male;
                    }

                    return R.drawable.ic_plan_upover_female;
                case 6:
                    if (isMale) {
                        return R.drawable.ic_plan_get_fit_head_male;
                    }

                    return R.drawable.ic_plan_get_fit_head_female;
                case 7:
                    if (isMale) {
                        return R.drawable.ic_plan_5k_plus_head_male;
                    }

                    return R.drawable.ic_plan_5k_plus_head_female;
                case 8:
                    if (isMale) {
                        return R.drawable.ic_plan_10k_head_male;
                    }

                    return R.drawable.ic_plan_10k_head_female;
                case 9:
                    if (isMale) {
                        return R.drawable.ic_plan_performance_boost_head_male;
                    }

                    return R.drawable.ic_plan_performance_boost_head_female;
                case 11:
                    if (isMale) {
                        return R.drawable.ic_plan_zone_fat_loss_head_male;
                    }

                    return R.drawable.ic_plan_zone_fat_loss_head_female;
                case 12:
                    if (isMale) {
                        return R.drawable.ic_plan_hiit_fat_head_male;
                    }

                    return R.drawable.ic_plan_hiit_fat_head_female;
                case 21:
                    if (isMale) {
                        return R.drawable.ic_plan_warmup_male;
                    }

                    return R.drawable.ic_plan_warmup_female;
                case 22:
                    if (isMale) {
                        return R.drawable.ic_plan_cooldown_male;
                    }

                    return R.drawable.ic_plan_cooldown_female;
                default:
                    if (isMale) {
                        return R.drawable.ic_plan_walking_weight_loss_head_male;
                    }

                    return R.drawable.ic_plan_walking_weight_loss_head_female;
            }
        }

        /**
         * True only for 6, 7, 8, 9, 11 and 12; 10, every lower value and every other code give
         * false.
         */
        public final boolean isAdvanced(int level) {
            boolean result;
            switch (level) {
                case 6:
                case 7:
                case 8:
                case 9:
                case 11:
                case 12:
                    result = true;
                    break;
                default:
                    result = false;
            }

            return result;
        }

        /**
         * False only for 4, 5, 21 and 22; every other int, including codes with no plan style,
         * gives true.
         */
        public final boolean hasDistanceGoal(int style) {
            boolean result;
            switch (style) {
                case 4:
                case 5:
                case 21:
                case 22:
                    result = false;
                    break;
                default:
                    result = true;
            }

            return result;
        }

        /**
         * 7 for code 4 and 3 for any other value, including unknown codes.
         */
        public final int getWeekDays(int style) {
            return style == 4 ? 7 : 3;
        }
    }
}
