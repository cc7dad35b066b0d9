/*
 * Picks an icon code for the main goal type, which is read either from NumberFormatter or from
 * GoalRepository's selected index, depending on fromRepo.
 */
package app.util;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import app.goal.GoalRepository;

public final class IconCodeMapper {
    public static final IconCodeMapper INSTANCE = new IconCodeMapper();

    private IconCodeMapper() {
    }

    // Maps the main goal type to an icon code; unknown or negative types fall back to 11.
    public final int getIconCode(Context ctx, boolean fromRepo) {
        Intrinsics.checkNotNullParameter(ctx, "context");

        int goalType;
        if (!fromRepo) {
            goalType = NumberFormatter.getMainGoal(ctx);
        } else {
            Integer repoGoal = GoalRepository.INSTANCE.getSelectedIndex();
            // A null selection counts as type 0, which matches no branch and so yields 11.
            goalType = repoGoal != null ? repoGoal.intValue() : 0;
        }

        // Mapping: 1 to 3, 2 to 7, 3 to 8, 4 to 6 and 5 to 9; every other type keeps 11.
        int result = 11;
        if (goalType >= 0) {
            if (goalType != 1) {
                if (goalType == 2) {
                    result = 7;
                } else if (goalType == 3) {
                    result = 8;
                } else if (goalType == 4) {
                    result = 6;
                } else if (goalType == 5) {
                    result = 9;
                }
            } else {
                result = 3;
            }
        }
        return result;
    }
}
