/*
 * Stores a unit choice and shows it through three mutually exclusive check boxes. initUnitSetting
 * reads the stored id at startup, and saveUnitSetting writes a new one. Both map the id onto
 * RemoteConfig.flagCounter through applyUnitSetting. bindUnitCheckBoxes sets the boxes from
 * flagCounter and saves a new id whenever a box changes. Every public method returns at once in
 * debug builds.
 */
package app.util;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.util2.StringDecoder;
import build.BuildChecker;

public class UnitPreference {

    /**
     * Evaluated once, when the class loads.
     */
    public static final boolean releaseMode = !BuildChecker.isDebugBuild();

    /**
     * Id 0 sets flagCounter to 2, ids 1 and 2 set it to 1, and any other id leaves it unchanged.
     */
    private static void applyUnitSetting(int unitId) {
        switch (unitId) {
            case 0:
                RemoteConfig.flagCounter = 2;
                break;
            case 1:
                RemoteConfig.flagCounter = 1;
                break;
            case 2:
                RemoteConfig.flagCounter = 1;
                break;
        }
    }

    public static void initUnitSetting(Context context) {
        if (!releaseMode) return;

        // A missing value defaults to id 2.
        int configValue = SettingsStore.getInt(
                context,
                StringDecoder.decode("", ""),
                2
        );
        applyUnitSetting(configValue);
    }

    /**
     * The first box is checked when flagCounter is above 1, otherwise the third. The second box is
     * never checked at start, because ids 1 and 2 both map to 1.
     */
    public static void bindUnitCheckBoxes(final CheckBox imperialCheck, final CheckBox usCheck, final CheckBox metricCheck) {
        if (!releaseMode) return;

        // The initial states are set before any listener is attached, so they save nothing.
        if (RemoteConfig.flagCounter > 1) {
            imperialCheck.setChecked(true);
            usCheck.setChecked(false);
            metricCheck.setChecked(false);
        } else {
            imperialCheck.setChecked(false);
            usCheck.setChecked(false);
            metricCheck.setChecked(true);
        }

        imperialCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UnitPreference.saveUnitSetting(buttonView.getContext(), 0);
                    // The other two listeners are detached before those boxes are unchecked.
                    // Otherwise their unchecked branch would save id 2 over the choice just made.
                    usCheck.setOnCheckedChangeListener(null);
                    metricCheck.setOnCheckedChangeListener(null);
                    usCheck.setChecked(false);
                    metricCheck.setChecked(false);
                } else {
                    // Unchecking any box saves id 2.
                    UnitPreference.saveUnitSetting(buttonView.getContext(), 2);
                }
            }
        });

        usCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UnitPreference.saveUnitSetting(buttonView.getContext(), 1);
                    imperialCheck.setOnCheckedChangeListener(null);
                    metricCheck.setOnCheckedChangeListener(null);
                    imperialCheck.setChecked(false);
                    metricCheck.setChecked(false);
                } else {
                    UnitPreference.saveUnitSetting(buttonView.getContext(), 2);
                }
            }
        });

        metricCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UnitPreference.saveUnitSetting(buttonView.getContext(), 2);
                    usCheck.setOnCheckedChangeListener(null);
                    imperialCheck.setOnCheckedChangeListener(null);
                    usCheck.setChecked(false);
                    imperialCheck.setChecked(false);
                } else {
                    UnitPreference.saveUnitSetting(buttonView.getContext(), 2);
                }
            }
        });
    }

    /**
     * Persists the id first and then applies it, so flagCounter matches the stored value.
     */
    public static void saveUnitSetting(Context context, int unitId) {
        if (!releaseMode) return;

        SettingsStore.putInt(
                context,
                StringDecoder.decode("", ""),
                unitId
        );

        applyUnitSetting(unitId);
    }
}
