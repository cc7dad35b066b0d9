/*
 * Lists where generated audio comes from, each with the path segment AudioParams uses; AMAZON's
 * segment is empty.
 */
package app.tts;

public enum GeneratedSource {
    AMAZON(""),
    MICROSOFT("app"),
    GEMINI("gemini");

    private static final kotlin.enums.EnumEntries<GeneratedSource> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String folder;

    GeneratedSource(String folder) {
        this.folder = folder;
    }

    public final String getFolder() {
        return this.folder;
    }
}
