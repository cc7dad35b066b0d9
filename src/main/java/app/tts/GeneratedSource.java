package app.tts;

public enum GeneratedSource {
    /**
     * The empty folder name makes getSourceFolder return "" for this source.
     */
    AMAZON(""),
    MICROSOFT("app"),
    GEMINI("gemini");

    private static final tm.a_2<GeneratedSource> entries = tm.b_2.a(values());
    private final String folder;

    GeneratedSource(String folder) {
        this.folder = folder;
    }

    public final String getFolder() {
        return this.folder;
    }
}
