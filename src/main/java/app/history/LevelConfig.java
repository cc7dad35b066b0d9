/*
 * Maps an integer plan mode to the values that describe it: resource IDs, a three-entry list, tier
 * numbers and category checks. createState combines these lookups with WorkoutPlanVo's own style
 * helpers into one configured WorkoutPlanVo, adding message text only for modes hasMessage
 * accepts. Each lookup has its own set of recognised modes and its own fallback, so a mode unknown
 * to one method may still be known to another.
 */
package app.history;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import app.util2.StringDecoder;

import plan.WorkoutPlanVo;

public class LevelConfig {

    /**
     * 委托给 WorkoutPlanVo 的封面图资源查询，isDailyRun 未使用。
     */
    public static int getLevelValue(int modeValue, boolean isRun, boolean isDailyRun) {
        return WorkoutPlanVo.Companion.getCoverImageRes(modeValue, isRun);
    }

    /** 返回 3 项渐变色列表，首项为 0。 */
    public static List<Integer> getGradientColors(int mode) {
        // Only modes 1, 2 and 3 get their own list; 0 and every other value share the default.
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
        switch (mode) {
            case 1:
                return Arrays.asList(0, 0xFFFE556F, 0xFFFF893E);
            case 2:
                return Arrays.asList(0, 0xFF0076FF, 0xFF00AEFF);
            case 3:
                return Arrays.asList(0, 0xFFFF8558, 0xFFFFB44F);
            default:
                return Arrays.asList(0, 0xFF30C0D6, 0xFF26D185);
        }
    }

    /** 返回模式标题字符串资源 ID */
    public static int getTitleRes(int mode) {
        // Modes 10 and 20 have no case here and fall to the default, unlike in getDescriptionRes.
        switch (mode) {
            case 0:  return 2131821891;
            case 1:  return 2131821615;
            case 2:  return 2131821453;
            case 3:  return 2131821595;
            case 4:  return 2131821144;
            case 5:  return 2131821871;
            case 6:  return 2131821093;
            case 7:  return 2131820965;
            case 8:  return 2131821776;
            case 9:  return 2131821477;
            case 11: return 2131822040;
            case 12: return 2131821142;
            case 21: return 2131821514;
            case 22: return 2131821510;
            default: return 2131821893;
        }
    }

    /** 1–12 与 20–22 原样返回，其余返回 0。 */
    public static int getTierId(int mode) {
        // Mode 0 and unknown modes both return 0 here; getTierIdOrDefault tells them apart.
        switch (mode) {
            case 1:  return 1;
            case 2:  return 2;
            case 3:  return 3;
            case 4:  return 4;
            case 5:  return 5;
            case 6:  return 6;
            case 7:  return 7;
            case 8:  return 8;
            case 9:  return 9;
            case 10: return 10;
            case 11: return 11;
            case 12: return 12;
            case 20: return 20;
            case 21: return 21;
            case 22: return 22;
            default: return 0;
        }
    }

    /** 返回描述字符串资源 ID */
    public static int getDescriptionRes(int mode) {
        switch (mode) {
            case 1:  return 2131821614;
            case 2:  return 2131821452;
            case 3:  return 2131820960;
            case 4:  return 2131821177;
            case 5:  return 2131821871;
            case 6:  return 2131820546;
            case 7:  return 2131820966;
            case 8:  return 2131821777;
            case 9:  return 2131821478;
            case 10: return 2131821814;
            case 11: return 2131822041;
            case 12: return 2131821143;
            case 20: return 2131821737;
            case 21: return 2131821514;
            case 22: return 2131821510;
            default: return 2131821890;
        }
    }

    /**
     * 返回模式对应的提示文本，无提示时返回空串。
     */
    private static String buildMessage(Context context, int mode) {
        // Modes 5, 21 and 22 build the same concatenation of a decoded prefix and one resource
        // string; mode 4 passes a decoded value as a format argument instead.
        switch (mode) {
            case 21:
                return StringDecoder.decode("", "") +
                       context.getResources().getString(2131821314);
            case 22:
                return StringDecoder.decode("", "") +
                       context.getResources().getString(2131821314);
            case 5:
                return StringDecoder.decode("", "") +
                       context.getResources().getString(2131821314);
            case 4:
                return context.getResources().getString(
                        2131821414,
                        StringDecoder.decode("", ""));
            // Modes 10 and 20 pass hasMessage but land here, so createState sets their time info
            // to an empty string.
            default:
                return "";
        }
    }

    /**
     * 标准化等级模式值：1–9、11、12 原样返回，其余返回 0。
     */
    public static int normalizeMode(int mode) {
        // Unlike getTierId, modes 10 and 20 to 22 collapse to 0 here.
        switch (mode) {
            case 0: case 1: case 2: case 3: case 4:
            case 5: case 6: case 7: case 8: case 9:
                return mode;
            case 11: return 11;
            case 12: return 12;
            default: return 0;
        }
    }

    /** 0–12 与 20–22 原样返回，其余返回 -1。 */
    public static int getTierIdOrDefault(int mode) {
        // -1 marks an unrecognised mode and cannot clash with the valid mode 0.
        switch (mode) {
            case 0:  return 0;
            case 1:  return 1;
            case 2:  return 2;
            case 3:  return 3;
            case 4:  return 4;
            case 5:  return 5;
            case 6:  return 6;
            case 7:  return 7;
            case 8:  return 8;
            case 9:  return 9;
            case 10: return 10;
            case 11: return 11;
            case 12: return 12;
            case 20: return 20;
            case 21: return 21;
            case 22: return 22;
            default: return -1;
        }
    }

    /** 根据模式创建 WorkoutPlanVo 配置。 */
    public static WorkoutPlanVo createState(Context context, int mode, boolean imperialUnit) {
        // The name comes from getDescriptionRes and the introduction from getTitleRes; colour and
        // cover image take imperialUnit as their second argument.
        WorkoutPlanVo vo = new WorkoutPlanVo();
        vo.setLevel(getTierId(mode));
        vo.setNameId(getDescriptionRes(mode));
        vo.setIntroductionId(getTitleRes(mode));
        WorkoutPlanVo.PlanStyle style = WorkoutPlanVo.Companion;
        vo.setMainColor(style.getThemeColor(mode, imperialUnit));
        vo.setGradientBg(getGradientColors(mode));
        vo.setCoverImageId(style.getCoverImageRes(mode, imperialUnit));
        // Other modes keep whatever time info WorkoutPlanVo starts with.
        if (hasMessage(mode)) {
            vo.setTimeInfo(buildMessage(context, mode));
        }
        return vo;
    }

    public static boolean isHardest(int mode) {
        return mode == 22;
    }

    /**
     * True for modes 2, 3, 6 to 9, 11 and 12.
     */
    public static boolean isTimed(int mode) {
        return mode == 6 || mode == 7 || mode == 8 || mode == 9
                || mode == 3 || mode == 2 || mode == 11 || mode == 12;
    }

    /**
     * Mode 4 counts as both easy and intermediate.
     */
    public static boolean isEasy(int mode) {
        return mode == 4 || mode == 1;
    }

    /**
     * True for modes 5, 21 and 22.
     */
    public static boolean isExtended(int mode) {
        return isAdvanced(mode) || mode == 5;
    }

    public static boolean hasMessage(int mode) {
        return mode == 10 || mode == 20 || mode == 5
                || mode == 4 || mode == 21 || mode == 22;
    }

    public static boolean isAdvanced(int mode) {
        return mode == 21 || mode == 22;
    }

    public static boolean isIntermediate(int mode) {
        return mode == 4 || mode == 5;
    }

    public static boolean isMedium(int mode) {
        return mode == 21;
    }
}
