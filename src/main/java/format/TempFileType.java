/*
 * Lists temp file kinds, each holding its file extension, which it uses to build a temp name.
 */
package format;

public enum TempFileType {

    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    TempFileType(String extension) {
        this.extension = extension;
    }

    /**
     * Example: JSON gives ".temp.json" and ZIP gives ".temp.zip".
     */
    public String getTempName() {
        return ".temp" + extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
