/*
 * Lists the row kinds whose ordinal SettingItem stores. fromOrdinal and fromId map an int back to
 * a constant and give NONE for anything out of range, so inserting or reordering constants would
 * change what stored ordinals mean.
 */
package app.model;

/**
 * What a row of the older settings lists stands for; rows keep it as its ordinal.
 */
public enum SettingType {
    NONE,
    DEFAULT,
    PROFILE,
    REMINDER,
    UNIT,
    LANGUAGE,
    FIRST_DAY_OF_WEEK,
    AUTO_PAUSE,
    AUDIO_FEEDBACK,
    VOICE_FEEDBACK,
    VOICE_OPTION,
    VOLUME,
    VOLUME_LEVEL,
    FIX_ISSUE,
    TROUBLESHOOTING,
    MUSIC_PLAYER,
    OPTIONAL_TOGGLE,
    TRAINING_MODE,
    PAUSE_WHEN_CALL,
    STEP_TRACKING,
    STEP_LENGTH,
    STRENGTH_LEVEL,
    WIDGET,
    FEEDBACK,
    RATE,
    PRIVACY,
    VERSION,
    GENDER,
    WEIGHT,
    SCALE,
    TOGGLE_0,
    TOGGLE_1,
    TOGGLE_2,
    TOGGLE_3,
    TEST_VOICE,
    SPEED,
    SYSTEM_TTS,
    ENGINE,
    PITCH;

    public static SettingType fromOrdinal(int ordinal) {
        SettingType[] types = values();
        // With 39 constants, -1 or 39 gives NONE, while 3 gives REMINDER.
        return ordinal >= 0 && ordinal < types.length ? types[ordinal] : NONE;
    }

    public static SettingType fromId(int id) {
        return fromOrdinal(id);
    }
}
