/*
 * Names three speech engine types, each tied to the path segment returned by
 * AudioParams.getTtsTypeFolder; getEntries exposes all constants as a list.
 */
package app.tts;

public enum TtsType {
    AMAZON("tts"),
    MICROSOFT("mstts"),
    AI("aitts");

    private final String folder;
    private static final kotlin.enums.EnumEntries<TtsType> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    TtsType(String folder) {
        this.folder = folder;
    }

    public static kotlin.enums.EnumEntries<TtsType> getEntries() {
        return entries;
    }

    public final String getFolder() {
        return this.folder;
    }
}
